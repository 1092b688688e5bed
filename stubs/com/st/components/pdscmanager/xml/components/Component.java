/* Part of the stand-in for the maker's pack-description library: one component of a .pdsc. */
package com.st.components.pdscmanager.xml.components;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;

import com.st.components.pdscmanager.xml.common.LibraryFile;
import com.st.components.pdscmanager.xml.common.PdscXml;

public class Component {

  private String cVendor = "";
  private String cBundle = "";
  private String cClass;
  private String cGroup;
  private String cSub = "";
  private String cVariant = "";
  private String cVersion;
  private String capiVersion = "";
  private String condition = "";
  private String description = "";
  private String rteComponents = "";
  private String maxInstances = "";
  private String defaultVariant = "";
  private String doc = "";
  private final List<LibraryFile> files = new ArrayList<>();

  /** A pattern for isMatching. */
  public Component(final String cClass, final String cGroup, final String cVersion) {
    this.cClass = cClass;
    this.cGroup = cGroup;
    this.cVersion = cVersion;
  }

  /**
   * @param element the component element
   * @param bundle its enclosing bundle element, or null
   * @param packVendor the pack's vendor, used when neither gives a Cvendor
   */
  public Component(final Element element, final Element bundle, final String packVendor) {
    cVendor = firstOf(element, bundle, "Cvendor", packVendor);
    cBundle = bundle == null ? "" : bundle.getAttribute("Cbundle");
    cClass = firstOf(element, bundle, "Cclass", "");
    cGroup = element.getAttribute("Cgroup");
    cSub = element.getAttribute("Csub");
    cVariant = element.getAttribute("Cvariant");
    cVersion = firstOf(element, bundle, "Cversion", "");
    capiVersion = element.getAttribute("Capiversion");
    condition = element.getAttribute("condition");
    description = PdscXml.text(element, "description");
    rteComponents = PdscXml.text(element, "RTE_Components_h");
    maxInstances = element.getAttribute("maxInstances");
    defaultVariant = element.getAttribute("isDefaultVariant");
    doc = bundle == null ? "" : PdscXml.text(bundle, "doc");
    for (Element file : PdscXml.children(PdscXml.child(element, "files"), "file")) {
      files.add(new LibraryFile(file));
    }
  }

  private static String firstOf(final Element element, final Element bundle, final String name, final String fallback) {
    if (!element.getAttribute(name).isEmpty()) {
      return element.getAttribute(name);
    }
    if (bundle != null && !bundle.getAttribute(name).isEmpty()) {
      return bundle.getAttribute(name);
    }
    return fallback;
  }

  public void setCVendor(final String cVendor) {
    this.cVendor = cVendor;
  }

  /** True when the other component has this pattern's class and group (any case). */
  public boolean isMatching(final Component other) {
    return (cClass.isEmpty() || cClass.equalsIgnoreCase(other.cClass)) && (cGroup.isEmpty() || cGroup.equalsIgnoreCase(other.cGroup));
  }

  public String getParentBundleName() {
    return cBundle;
  }

  public String getCVendor() {
    return cVendor;
  }

  public String getCClass() {
    return cClass;
  }

  public String getCGroup() {
    return cGroup;
  }

  public String getCSub() {
    return cSub;
  }

  public String getCVariant() {
    return cVariant;
  }

  public String getCVersion() {
    return cVersion;
  }

  public String getCApiVersion() {
    return capiVersion;
  }

  public String getCondition() {
    return condition;
  }

  public String getDescription() {
    return description;
  }

  public String getRteComponents() {
    return rteComponents;
  }

  /** The maxInstances attribute, 1 when absent. */
  public int getMaxInstances() {
    return maxInstances.matches("\\d+") ? Integer.parseInt(maxInstances) : 1;
  }

  public boolean isDefaultVariant() {
    return "true".equals(defaultVariant) || "1".equals(defaultVariant);
  }

  public String getDoc() {
    return doc;
  }

  public List<LibraryFile> getFilesList() {
    return files;
  }
}
