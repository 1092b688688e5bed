/* Part of the stand-in for the maker's pack-description library: one /package/conditions/condition. */
package com.st.components.pdscmanager.xml.conditions;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;

import com.st.components.pdscmanager.xml.common.PdscXml;

public class Condition {

  private final String id;
  private final String description;
  private final List<Test> acceptList = new ArrayList<>();
  private final List<Test> requireList = new ArrayList<>();
  private final List<Test> denyList = new ArrayList<>();

  public Condition(final Element element) {
    id = element.getAttribute("id");
    description = PdscXml.text(element, "description");
    for (Element e : PdscXml.children(element, "accept")) {
      acceptList.add(new Test(e));
    }
    for (Element e : PdscXml.children(element, "require")) {
      requireList.add(new Test(e));
    }
    for (Element e : PdscXml.children(element, "deny")) {
      denyList.add(new Test(e));
    }
  }

  public String getId() {
    return id;
  }

  public String getDescription() {
    return description;
  }

  public List<Test> getAcceptList() {
    return acceptList;
  }

  public List<Test> getRequireList() {
    return requireList;
  }

  public List<Test> getDenyList() {
    return denyList;
  }
}
