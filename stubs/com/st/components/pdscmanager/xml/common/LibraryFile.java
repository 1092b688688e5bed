/* Part of the stand-in for the maker's pack-description library: one files/file of a component. */
package com.st.components.pdscmanager.xml.common;

import org.w3c.dom.Element;

public class LibraryFile {

  private String name;
  private String category;
  private String condition = "";
  private String version = "";
  private String attr = "";
  private String select = "";
  private String src = "";

  /** A pattern for isMatching: empty fields match anything. */
  public LibraryFile(final String name, final String category) {
    this.name = name;
    this.category = category;
  }

  public LibraryFile(final Element element) {
    name = element.getAttribute("name");
    category = element.getAttribute("category");
    condition = element.getAttribute("condition");
    version = element.getAttribute("version");
    attr = element.getAttribute("attr");
    select = element.getAttribute("select");
    src = element.getAttribute("src");
  }

  /** True when every non-empty field of this pattern equals the other file's. */
  public boolean isMatching(final LibraryFile other) {
    return (name.isEmpty() || name.equals(other.name)) && (category.isEmpty() || category.equals(other.category))
        && (attr.isEmpty() || attr.equals(other.attr));
  }

  public String getName() {
    return name;
  }

  public String getCategory() {
    return category;
  }

  public String getCondition() {
    return condition;
  }

  public void setCondition(final String condition) {
    this.condition = condition;
  }

  public String getVersion() {
    return version;
  }

  public String getFileAttr() {
    return attr;
  }

  public void setFileAttr(final String attr) {
    this.attr = attr;
  }

  public String getSelect() {
    return select;
  }

  public String getFileSrc() {
    return src;
  }
}
