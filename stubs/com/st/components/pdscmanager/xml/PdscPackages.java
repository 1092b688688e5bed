/*
 * Stand-in for the maker's pack-description library: reads a CMSIS-Pack .pdsc file with the JDK's
 * DOM. One instance serves many files: each read replaces the last.
 */
package com.st.components.pdscmanager.xml;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;

import com.st.components.pdscmanager.xml.apis.Api;
import com.st.components.pdscmanager.xml.common.Description;
import com.st.components.pdscmanager.xml.common.PdscXml;
import com.st.components.pdscmanager.xml.components.Component;
import com.st.components.pdscmanager.xml.conditions.Condition;

public class PdscPackages {

  private Element root = null;

  /** Parses the file; false when it can't be read or isn't a package description. */
  public boolean readFile(final String pdscPath, final int mode) {
    root = null;
    try {
      DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
      factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
      Element e = factory.newDocumentBuilder().parse(new File(pdscPath)).getDocumentElement();
      if (e.getNodeName().equals("package")) {
        root = e;
      }
    } catch (Exception e) {
      root = null;
    }
    return root != null;
  }

  public String getSchemaVersion() {
    return PdscXml.attr(root, "schemaVersion");
  }

  public String getPackVendor() {
    return PdscXml.text(root, "vendor");
  }

  public String getPackName() {
    return PdscXml.text(root, "name");
  }

  /** The version of the first release, the newest by the format's convention. */
  public String getLatestReleaseVersion() {
    return PdscXml.attr(PdscXml.child(PdscXml.child(root, "releases"), "release"), "version");
  }

  public String getPackLicense() {
    return PdscXml.text(root, "license");
  }

  public String getPackDescription() {
    return PdscXml.text(root, "description");
  }

  public List<String> getKeywordList() {
    List<String> list = new ArrayList<>();
    for (Element e : PdscXml.children(PdscXml.child(root, "keywords"), "keyword")) {
      list.add(e.getTextContent().trim());
    }
    return list;
  }

  public List<Api> getApiList() {
    List<Api> list = new ArrayList<>();
    for (Element e : PdscXml.children(PdscXml.child(root, "apis"), "api")) {
      list.add(new Api(e));
    }
    return list;
  }

  public List<Condition> getConditionList() {
    List<Condition> list = new ArrayList<>();
    for (Element e : PdscXml.children(PdscXml.child(root, "conditions"), "condition")) {
      list.add(new Condition(e));
    }
    return list;
  }

  /** Every component, those of a bundle with the bundle's class, version and vendor. */
  public List<Component> getComponentList(final boolean flattenBundles) {
    List<Component> list = new ArrayList<>();
    Element components = PdscXml.child(root, "components");
    for (Element e : PdscXml.children(components, null)) {
      if (e.getNodeName().equals("component")) {
        list.add(new Component(e, null, getPackVendor()));
      } else if (e.getNodeName().equals("bundle") && flattenBundles) {
        for (Element c : PdscXml.children(e, "component")) {
          list.add(new Component(c, e, getPackVendor()));
        }
      }
    }
    return list;
  }

  public List<Description> getTaxonomyDescriptionList() {
    List<Description> list = new ArrayList<>();
    for (Element e : PdscXml.children(PdscXml.child(root, "taxonomy"), "description")) {
      list.add(new Description(e));
    }
    return list;
  }
}
