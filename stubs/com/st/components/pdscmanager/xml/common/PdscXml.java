/* Part of the stand-in for the maker's pack-description library: DOM helpers of the .pdsc reader, which the host stand-in uses too. */
package com.st.components.pdscmanager.xml.common;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public final class PdscXml {

  private PdscXml() {
  }

  /** The child elements of that name, in document order; every child element for a null name. */
  public static List<Element> children(final Node parent, final String name) {
    List<Element> list = new ArrayList<>();
    if (parent != null) {
      NodeList nodes = parent.getChildNodes();
      for (int i = 0; i < nodes.getLength(); i++) {
        if (nodes.item(i) instanceof Element && (name == null || nodes.item(i).getNodeName().equals(name))) {
          list.add((Element) nodes.item(i));
        }
      }
    }
    return list;
  }

  public static Element child(final Node parent, final String name) {
    List<Element> list = children(parent, name);
    return list.isEmpty() ? null : list.get(0);
  }

  /** The trimmed text of the first child of that name, "" when absent. */
  public static String text(final Node parent, final String name) {
    Element e = child(parent, name);
    return e == null ? "" : e.getTextContent().trim();
  }

  /** The attribute's value, "" when absent. */
  public static String attr(final Node node, final String name) {
    return node instanceof Element ? ((Element) node).getAttribute(name) : "";
  }
}
