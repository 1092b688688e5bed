/* Part of the stand-in for the maker's pack-description library: one /package/taxonomy/description. */
package com.st.components.pdscmanager.xml.common;

import org.w3c.dom.Element;

public class Description {

  private final String cClass;
  private final String cGroup;
  private final String text;

  public Description(final Element element) {
    cClass = element.getAttribute("Cclass");
    cGroup = element.getAttribute("Cgroup");
    text = element.getTextContent().trim();
  }

  public Description(final Description other) {
    cClass = other.cClass;
    cGroup = other.cGroup;
    text = other.text;
  }

  public String getCclass() {
    return cClass;
  }

  public String getCgroup() {
    return cGroup;
  }

  public String getTextDescription() {
    return text;
  }
}
