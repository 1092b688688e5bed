/* Stand-in for the host program's reference parameter of an IP. */
package com.st.microxplorer.mcu;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class RefParameter implements Serializable {

  private static final long serialVersionUID = 1L;
  private final String name;
  private final String type;
  private final String defaultValue;
  private final List<String> possibleValues = new ArrayList<>();

  public RefParameter(final String name, final String type, final String defaultValue) {
    this.name = name;
    this.type = type;
    this.defaultValue = defaultValue;
  }

  public String getName() {
    return name;
  }

  public String getType() {
    return type;
  }

  public String getDefaultValue() {
    return defaultValue;
  }

  public List<String> getPossibleValues() {
    return possibleValues;
  }

  /** A value is accepted when it is one of the possible values (any case), or any value without a list. */
  public boolean accepts(final String value) {
    if (possibleValues.isEmpty()) {
      return !"boolean".equals(type) || "true".equals(value) || "false".equals(value);
    }
    for (String v : possibleValues) {
      if (v.equalsIgnoreCase(value)) {
        return true;
      }
    }
    return false;
  }
}
