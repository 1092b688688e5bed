/* Stand-in for the host program's IP mode: one node of an IP's mode tree. */
package com.st.microxplorer.mcu;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Mode implements Serializable {

  private static final long serialVersionUID = 1L;
  private final String name;
  private final Mode parent;
  private final List<Mode> subModes = new ArrayList<>();
  private boolean visible = false;

  public Mode(final String name, final Mode parent) {
    this.name = name;
    this.parent = parent;
    if (parent != null) {
      parent.subModes.add(this);
    }
  }

  public String getName() {
    return name;
  }

  public String getInternalName() {
    return name;
  }

  public boolean isFatherMode() {
    return !subModes.isEmpty();
  }

  public Mode getSubMode(final String subName) {
    for (Mode mode : subModes) {
      if (mode.name.equals(subName)) {
        return mode;
      }
    }
    return null;
  }

  public List<Mode> getSubModes() {
    return subModes;
  }

  public Mode getParentMode() {
    return parent;
  }

  public void setModeVisible(final boolean visible) {
    this.visible = visible;
  }

  public boolean isModeVisible() {
    return visible;
  }

  /** Deselects the mode: it is no longer set. */
  public void disable() {
    visible = false;
  }

  public void disableAll() {
    disable();
    for (Mode mode : subModes) {
      mode.disableAll();
    }
  }
}
