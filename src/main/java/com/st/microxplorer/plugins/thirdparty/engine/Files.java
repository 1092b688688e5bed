/*
 * Files holds the strings that describe a library file (name, category, condition, version, attr,
 * select, src) plus an integer flag. It can be built from plain values, copied from another
 * instance, filled from a LibraryFile, or read from the attributes of an XML node, and addNode
 * writes it back as a "File" element. Only the name, category and flag take part in equals. The
 * node constructor is the only path that can clear the compliant marker.
 */
package com.st.microxplorer.plugins.thirdparty.engine;

import com.st.components.pdscmanager.xml.common.LibraryFile;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * Class to describe a library file
 */
public class Files {
  /**
   * Empty-string defaults stand for any attribute the XML node does not carry, so addNode still
   * writes every attribute.
   */
  private String    m_sName = "";
  private String    category = "";
  private String    condition = "";
  private String    version = "";
  private String    m_sAttr = "";
  private String    m_sSelect = "";
  private String    m_sSrc = "";

  /**
   * Stays true unless the node constructor finds no usable name; no other constructor or setter
   * changes it.
   */
  private boolean   compliant = true;
  private int       m_iFlag = 0;

  // constructor
  public Files(String filename, String category) {
    m_sName = filename;
    this.category = category;
  }

  // constructor
  public Files(String sName, String category, int flag) {
    m_sName = sName;
    this.category = category;
    m_iFlag = flag;
  }

  // copy Constructor
  public Files(Files file) {
    // The copy does not take compliant from the source, so it always starts out compliant.
    m_sName = file.m_sName;
    category = file.category;
    m_iFlag = file.m_iFlag;
    condition = file.condition;
    version = file.version;
    m_sAttr = file.m_sAttr;
    m_sSelect = file.m_sSelect;
    m_sSrc = file.m_sSrc;
  }

  // constructor from library file description
  public Files(LibraryFile libFile) {
    m_sName = libFile.getName();
    category = libFile.getCategory();
    // The flag is not part of the LibraryFile description, so it always starts at 0 here.
    m_iFlag = 0;
    condition = libFile.getCondition();
    version = libFile.getVersion();
    m_sAttr = libFile.getFileAttr();
    m_sSelect = libFile.getSelect();
    m_sSrc = libFile.getFileSrc();
  }

  // constructor from xml file
  public Files(Node node) {
    NamedNodeMap nodeMap;

    // get attributes
    nodeMap = node.getAttributes();

    // Name is read first because it decides the rest: with no Name attribute, or Name="", every
    // other field keeps its empty default and the instance is marked not compliant.
    if (nodeMap.getNamedItem("Name") != null) {
      m_sName = nodeMap.getNamedItem("Name").getNodeValue();
    }

    if (!m_sName.isEmpty()) {
      if (nodeMap.getNamedItem("Category") != null) {
        category = nodeMap.getNamedItem("Category").getNodeValue();
      }
      if (nodeMap.getNamedItem("Condition") != null) {
        condition = nodeMap.getNamedItem("Condition").getNodeValue();
      }
      if (nodeMap.getNamedItem("Version") != null) {
        version = nodeMap.getNamedItem("Version").getNodeValue();
      }
      if (nodeMap.getNamedItem("attr") != null) {
        m_sAttr = nodeMap.getNamedItem("attr").getNodeValue();
      }
      if (nodeMap.getNamedItem("select") != null) {
        m_sSelect = nodeMap.getNamedItem("select").getNodeValue();
      }
      if (nodeMap.getNamedItem("src") != null) {
        m_sSrc = nodeMap.getNamedItem("src").getNodeValue();
      }
    }
    else {
      compliant = false;
    }

  }

  public boolean isCompliant() {
    return compliant;
  }

  // compare each String
  @Override
  public boolean equals(Object obj) {
    if (this == obj)
      return true;
    if (obj == null)
      return false;
    if (getClass() != obj.getClass())
      return false;

    Files other = (Files) obj;
    // Condition, version, attr, select, src and compliant are ignored, so ("a.c", "Source", 0)
    // equals another ("a.c", "Source", 0) even if their versions differ.
    if (!m_sName.equals(other.m_sName))
      return false;
    if (!category.equals(other.category))
      return false;
    if (m_iFlag != other.m_iFlag)
      return false;

    return true;
  }

  @Override
  public int hashCode() {
    final int iPrime = 31;
    int iResult = 1;

    // add each String
    iResult = iPrime * iResult + ((m_sName == null) ? 0 : m_sName.hashCode());
    iResult = iPrime * iResult + ((category == null) ? 0 : category.hashCode());
    iResult = iPrime * iResult + (m_iFlag ^ (m_iFlag >>> 32));

    return iResult;
  }

  // getter setter
  // -------------
  public void setName(String sName) {
    m_sName = sName;
  }

  public String getName() {
    return m_sName;
  }

  public void setCategory(String category) {
    this.category = category;
  }

  public String getCategory() {
    return category;
  }

  @Override
  public String toString() {
    // Returns only the name, so two Files that differ only in category print the same.
    return m_sName;
  }

  public void setFlag(int iFlag) {
    m_iFlag = iFlag;
  }

  public int getFlag() {
    return m_iFlag;
  }

  public void setCondition(String condition) {
    this.condition = condition;
  }

  public String getCondition() {
    return condition;
  }

  public void setVersion(String version) {
    this.version = version;
  }

  public String getVersion() {
    return version;
  }

  // add node to Xml file
  public Node addNode(Document document) {
    Element elementNode = document.createElement("File");

    // All seven attributes are written, empty ones included, using the same names that the node
    // constructor reads back.
    elementNode.setAttribute("Name", m_sName);
    elementNode.setAttribute("Category", category);
    elementNode.setAttribute("Condition", condition);
    elementNode.setAttribute("Version", version);
    elementNode.setAttribute("attr", m_sAttr);
    elementNode.setAttribute("select", m_sSelect);
    elementNode.setAttribute("src", m_sSrc);

    Node node = document.appendChild(elementNode);

    return node;
  }

}
