/* Part of the stand-in for the maker's pack-description library: one accept, require or deny test. */
package com.st.components.pdscmanager.xml.conditions;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;

public class Test {

  private final Map<String, String> attributes = new LinkedHashMap<>();

  public Test(final Element element) {
    NamedNodeMap map = element.getAttributes();
    for (int i = 0; i < map.getLength(); i++) {
      attributes.put(map.item(i).getNodeName(), map.item(i).getNodeValue());
    }
  }

  /** The names of the attributes present. */
  public List<String> getAttributeList() {
    return new ArrayList<>(attributes.keySet());
  }

  /** The name of the attribute at that index. */
  public String getAttribute(final int index) {
    return getAttributeList().get(index);
  }

  /** The value of that attribute, "" when absent. */
  public String getValue(final String attributeName) {
    return attributes.getOrDefault(attributeName, "");
  }
}
