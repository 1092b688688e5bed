package com.st.microxplorer.plugins.thirdparty.util;

import java.io.File;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.apache.log4j.Logger;
import org.w3c.dom.Comment;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Creates, saves and reads an IP XML file (the IP Configs file) with the JDK's DOM. The root
 * element is attached to the document only by saveRoot: the engine's addNode methods first append
 * each node to the document, then move it under the root.
 */
public class XmlFileManage {

  static final Logger LOGGER = Logger.getLogger(XmlFileManage.class.getName());

  private Document document = null;
  private Element root = null;
  private Comment comment = null;
  private String path = null;
  private boolean createMode = false;

  public boolean openXml(final String filePath) {
    try {
      DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
      factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
      document = factory.newDocumentBuilder().parse(new File(filePath));
      root = document.getDocumentElement();
      path = filePath;
      createMode = false;
      return true;
    } catch (Exception e) {
      LOGGER.error("Cannot read " + filePath + " : " + e.getMessage());
      document = null;
      return false;
    }
  }

  public boolean createXml(final String filePath, final String xmlVersion) {
    try {
      document = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
      document.setXmlVersion(xmlVersion);
      File parent = new File(filePath).getAbsoluteFile().getParentFile();
      if (parent != null) {
        parent.mkdirs();
      }
      path = filePath;
      createMode = true;
      root = null;
      comment = null;
    } catch (Exception e) {
      LOGGER.error("Cannot create " + filePath + " : " + e.getMessage());
      document = null;
    }
    return document != null;
  }

  public Document getDocument() {
    return document;
  }

  /** Creates the (detached) root element, and a comment put before it when not empty. */
  public void setRoot(final String rootName, final String rootComment) {
    root = document.createElement(rootName);
    comment = rootComment.isEmpty() ? null : document.createComment(rootComment);
  }

  public Element getRoot() {
    return root;
  }

  public void setRootAttributes(final String name, final String version, final String dbVersion) {
    root.setAttribute("Name", name);
    root.setAttribute("Version", version);
    root.setAttribute("DBVersion", dbVersion);
  }

  public void setRootAttributesExt(final String includeFiles, final String codeTemplates, final String rootFolder) {
    setIfNotEmpty("IncludeFile", includeFiles);
    setIfNotEmpty("CodeTemplate", codeTemplates);
    setIfNotEmpty("RootFolder", rootFolder);
  }

  protected void setIfNotEmpty(final String attribute, final String value) {
    if (!value.isEmpty()) {
      root.setAttribute(attribute, value);
    }
  }

  /** Attaches the root, after its comment, to the document. */
  public void saveRoot() {
    if (root.getParentNode() == null) {
      if (comment != null) {
        document.appendChild(comment);
      }
      document.appendChild(root);
    }
  }

  /** Writes a created document to its file, then drops the document. */
  public boolean closeXml() {
    boolean result = true;
    if (createMode && document != null) {
      try {
        TransformerFactory factory = TransformerFactory.newInstance();
        Transformer transformer = factory.newTransformer();
        transformer.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
        transformer.setOutputProperty(OutputKeys.INDENT, "yes");
        transformer.transform(new DOMSource(document), new StreamResult(new File(path)));
      } catch (Exception e) {
        LOGGER.error("Cannot write " + path + " : " + e.getMessage());
        result = false;
      }
    }
    document = null;
    root = null;
    return result;
  }
}
