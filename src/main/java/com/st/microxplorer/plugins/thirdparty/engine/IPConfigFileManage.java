package com.st.microxplorer.plugins.thirdparty.engine;

import com.st.microxplorer.plugins.thirdparty.util.XmlFileManage;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Class to manage a configuration file for an IP
 */
public class IPConfigFileManage {

  /**
   * xml file manager
   */
  private XmlFileManage                 m_clXmlFileManage;

  /**
   * xml file path name
   */
  private String                        m_sFilePathName;

  /**
   * list of reference configuration
   */
  private List<RefConfig>               m_RefConfigList     = new ArrayList<>();

  /**
   * list of library method
   */
  private List<LibMethod>               m_LibMethodList     = new ArrayList<>();

  /**
   * list of reference component
   */
  private List<RefComponent>            m_RefComponentList  = new ArrayList<>();

  /**
   * list of Used Functions
   */
  private List<String>                  m_UsedFunctionsList = new ArrayList<>();

  /**
   * list of include file path name
   */
  private List<String>                  m_IncludeFileList   = new ArrayList<>();

  /**
   * list of code templates path name
   */
  private List<String>                  m_CodeTemplateList  = new ArrayList<>();

  /**
   * reference configuration file
   */
  private RefConfigFile                 m_RefConfigFile;

  /**
   * config reduce mode
   */
  private int                           m_iConfigReduce     = 0;

  /**
   * root folder path name
   */
  private String                        m_sRootFolderPathName = "";

  /**
   * constructor
   * @param sFilePathName xml file path name
   */
  public IPConfigFileManage(String sFilePathName) {
    // No file is opened here. The XML manager exists only during readFile or createFile, so the
    // private node helpers do nothing outside createFile.
    m_clXmlFileManage = null;
    m_iConfigReduce = 0;
    m_sRootFolderPathName = "";
    m_sFilePathName = sFilePathName;
  }

  /**
   * read file configuration
   * @return true is read is ok
   */
  public boolean readFile() {
    // Clears only the config, method and component lists; include files, code templates and the
    // root folder are kept. Returns true only if at least one compliant RefConfig or RefComponent
    // was read.
    boolean bReturn = false;

    // clear lists
    m_RefConfigList.clear();
    m_LibMethodList.clear();
    m_RefComponentList.clear();

    if (m_sFilePathName != null) {
      m_clXmlFileManage = new XmlFileManage();

      if (m_clXmlFileManage.openXml(m_sFilePathName)) {
        FileParser clFileParser = new FileParser();
        bReturn = clFileParser.readFileInformations(m_clXmlFileManage.getDocument());

        // and close
        m_clXmlFileManage.closeXml();
      }
      // Dropped whether or not the file opened, so no manager outlives the call.
      m_clXmlFileManage = null;
    }

    return bReturn;
  }

  /**
   * prepare a string list to write in xml file
   * @param clList list of string
   * @return final string
   */
  private static String csvStringFromList(List<String> clList) {
    // Joins items with ';' and no trailing separator, e.g. ["a.h", "b.h"] gives "a.h;b.h". An
    // empty list gives "". An item that itself holds ';' cannot be told apart after joining.
    boolean bFirst = true;
    String sRetStr = "";

    for (String sItem : clList) {
      if (!bFirst) {
        sRetStr += ";";
      }
      else {
        bFirst = false;
      }

      sRetStr += sItem;
    }

    return sRetStr;
  }

  /**
   * create configuration xml file
   * @param sLibName library name
   * @param sLibVersion library version
   * @return true is file is created
   */
  public boolean createFile(String sLibName, String sLibVersion) {
    // The node order below is also the order in the file. addConfigsNodes must run before
    // addLibMethodNodes: in reduce mode 4 it fills the used function list that decides which
    // library methods are written.
    boolean bRet = false;

    if (m_sFilePathName != null) {
      m_clXmlFileManage = new XmlFileManage();
      bRet = m_clXmlFileManage.createXml(m_sFilePathName, "1.0");

      if (bRet) {
        // set base information
        m_clXmlFileManage.setRoot("IP", "");
        m_clXmlFileManage.setRootAttributes(sLibName, sLibVersion, "V4.0");

        String clIncludeFileList = csvStringFromList(m_IncludeFileList);
        String clCodeTemplateList = csvStringFromList(m_CodeTemplateList);

        m_clXmlFileManage.setRootAttributesExt(clIncludeFileList, clCodeTemplateList, m_sRootFolderPathName);

        // add new node to root
        addConfigsNodes();

        addLibMethodNodes();

        addRefComponentNodes();

        // add node
        addRefConfigFileNode();

        // save change before to close
        m_clXmlFileManage.saveRoot();

        // close the document
        bRet = m_clXmlFileManage.closeXml();
      }
      m_clXmlFileManage = null;
    }

    return bRet;
  }

  /**
   * get size of reference configuration list
   * @return size
   */
  public int sizeOfRefConfigList() {
    return m_RefConfigList.size();
  }

  /**
   * get reference configuration list (implicit)
   * @return list of reference configuration
   */
  public List<RefConfig> getRefConfigList() {
    // Returns the live list, so changes made through it are what createFile writes.
    return m_RefConfigList;
  }

  /**
   * set reference configuration list
   * @param clRefConfigList reference configuration list
   * @param iConfigReduce config reduce mode
   */
  public void setRefConfigList(List<RefConfig> clRefConfigList, int iConfigReduce) {
    // Copies the elements, so later changes to the caller's list are not seen. Only mode 4 changes
    // behaviour in this class.
    m_RefConfigList.clear();
    m_RefConfigList.addAll(clRefConfigList);
    m_iConfigReduce = iConfigReduce;
  }

  /**
   * get reference configuration thanks to an index
   * @param iIndice index
   * @return reference configuration
   * @throws Exception if index is invalid
   */
  public RefConfig getRefConfig(int iIndice) throws Exception {
    RefConfig clRefConfig;
    // Out of range indexes throw here, while setRefConfig ignores them. Neither can append.
    if ((iIndice >= 0) && (iIndice < m_RefConfigList.size())) {
      clRefConfig = m_RefConfigList.get(iIndice);
    }
    else {
      throw new Exception("Invalid index : " + iIndice);
    }
    return clRefConfig;
  }

  /**
   * set reference configuration thanks to an index
   * @param iIndice index
   * @param clRefConfig reference configuration
   */
  public void setRefConfig(int iIndice, RefConfig clRefConfig) {
    if ((iIndice >= 0) && (iIndice < m_RefConfigList.size())) {
      m_RefConfigList.set(iIndice, clRefConfig);
    }
  }

  /**
   * set reference configuration file
   * @param clRefConfigFile reference configuration file
   */
  public void setRefConfigFile(RefConfigFile clRefConfigFile) {
    m_RefConfigFile = clRefConfigFile;
  }

  /**
   * add a reference configuration to the list
   * @param clRefConfig reference configuration
   */
  public void addRefConfig(RefConfig clRefConfig) {
    m_RefConfigList.add(clRefConfig);
  }

  /**
   * set library method list
   * @param clLibMethodList Library method list
   */
  public void setLibMethodList(List<LibMethod> clLibMethodList) {
    m_LibMethodList.clear();
    m_LibMethodList.addAll(clLibMethodList);
  }

  /**
   * get size of reference component list
   * @return size
   */
  public int sizeOfRefComponentList() {
    return m_RefComponentList.size();
  }

  /**
   * get reference component list (implicit)
   * @return list of reference component
   */
  public List<RefComponent> getRefComponentList() {
    return m_RefComponentList;
  }

  /**
   * set RefComponent list which need to be added to xml file
   * @param clRefComponentList Reference component list
   */
  public void setRefComponentList(List<RefComponent> clRefComponentList) {
    m_RefComponentList.clear();
    m_RefComponentList.addAll(clRefComponentList);
  }

  /**
   * get RefComponent thanks to an index
   * @param iIndice index
   * @return RefComponent
   * @throws Exception if index is invalid
   */
  public RefComponent getRefComponent(int iIndice) throws Exception {
    RefComponent clRefComponent;
    if ((iIndice >= 0) && (iIndice < m_RefComponentList.size())) {
      clRefComponent = m_RefComponentList.get(iIndice);
    }
    else {
      throw new Exception("Invalid index : " + iIndice);
    }
    return clRefComponent;
  }

  /**
   * set RefComponent thanks to an index
   * @param iIndice index
   * @param clRefComponent RefComponent
   */
  public void setRefComponent(int iIndice, RefComponent clRefComponent) {
    if ((iIndice >= 0) && (iIndice < m_RefComponentList.size())) {
      m_RefComponentList.set(iIndice, clRefComponent);
    }
  }

  /**
   * add a refComponent to the list
   * @param clRefComponent reference component
   */
  public void addRefComponent(RefComponent clRefComponent) {
    m_RefComponentList.add(clRefComponent);
  }

  /**
   * add include file to the list
   * @param clIncludeFile include file
   */
  public void addIncludeFile(String clIncludeFile) {
    m_IncludeFileList.add(clIncludeFile);
  }

  /**
   * add code template to the list
   * @param clCodeTemplate code templates
   */
  public void addCodeTemplate(String clCodeTemplate) {
    m_CodeTemplateList.add(clCodeTemplate);
  }
 
  /**
   * set root folder
   * @param clRootFolderPathName path name of the root folder 
   */
  public void setRootFolder(String clRootFolderPathName) {
    m_sRootFolderPathName = clRootFolderPathName;
  }

  // --------------
  // private method
  // --------------

  /**
   * add reference configuration nodes to xml file
   */
  private void addConfigsNodes() {
    if (m_clXmlFileManage != null) {

      // Rebuilt on each call so names from a previous createFile do not carry over.
      if (m_iConfigReduce == 4) {
        m_UsedFunctionsList.clear();
      }

      for (RefConfig clRefConfig : m_RefConfigList) {
        Node node = clRefConfig.addNode(m_clXmlFileManage.getDocument());
        m_clXmlFileManage.getRoot().appendChild(node);

        if (m_iConfigReduce == 4) {
          // get used functions
          int iCount = 0;
          // Collects names from both called library methods and implemented callbacks, without
          // duplicates. An entry that throws is printed and skipped, and the loop goes on.
          while (iCount < clRefConfig.sizeOfCallLibMethodList()) {
            try {
              String sFunctionName = clRefConfig.getCallLibMethod(iCount).getName();
              if (!m_UsedFunctionsList.contains(sFunctionName)) {
                m_UsedFunctionsList.add(sFunctionName);
              }
            }
            catch (Exception e) {
              System.out.println(e.getMessage());
            }
            iCount++;
          }

          iCount = 0;
          while (iCount < clRefConfig.sizeOfImplementCallBackList()) {
            try {
              String sFunctionName = clRefConfig.getImplementCallBack(iCount).getName();
              if (!m_UsedFunctionsList.contains(sFunctionName)) {
                m_UsedFunctionsList.add(sFunctionName);
              }
            }
            catch (Exception e) {
              System.out.println(e.getMessage());
            }
            iCount++;
          }
        }
      }
    }
  }

  /**
   * add library method nodes to xml file
   */
  private void addLibMethodNodes() {
    if (m_clXmlFileManage != null) {
      // Outside mode 4 every library method is written; in mode 4 only those whose name some
      // RefConfig uses.
      boolean bSave = true;

      for (LibMethod clLibMethod : m_LibMethodList) {
        if (m_iConfigReduce == 4) {
          bSave = m_UsedFunctionsList.contains(clLibMethod.getName());
        }

        if (bSave) {
          Node node = clLibMethod.addNode(m_clXmlFileManage.getDocument());
          m_clXmlFileManage.getRoot().appendChild(node);
        }
      }
    }
  }

  /**
   * add reference component nodes to xml file
   */
  private void addRefComponentNodes() {
    if (m_clXmlFileManage != null) {
      for (RefComponent refComponent : m_RefComponentList) {
        Node node = refComponent.addNode(m_clXmlFileManage.getDocument());
        m_clXmlFileManage.getRoot().appendChild(node);
      }
    }
  }

  /**
   * add reference configuration file node to xml file
   */
  private void addRefConfigFileNode() {
    // The reference configuration file node is optional and written only when one was set.
    if (m_clXmlFileManage != null && m_RefConfigFile != null) {
      Node node = m_RefConfigFile.addNode(m_clXmlFileManage.getDocument());
      m_clXmlFileManage.getRoot().appendChild(node);
    }
  }

  /**
   * Inner class to parse xml file for an IP
   */
  private class FileParser {

    /**
     * constructor
     */
    public FileParser() {
    }

    /**
     * read configuration file information
     * @param clDocument xml file as document
     * @return true if informations have been readed
     */
    public boolean readFileInformations(Document clDocument) {
      // scan node by node
      NodeList clRootNodeList = clDocument.getElementsByTagName("IP");
      // Every IP element in the document is scanned, not just the root, and the lists grow across
      // all of them.
      int nbRootNode = clRootNodeList.getLength();

      for (int indexNode = 0; indexNode < nbRootNode; indexNode++) {
        Node node = clRootNodeList.item(indexNode);

        NodeList clNodeList = node.getChildNodes();

        // Only direct children named RefConfig or RefComponent are kept, and non-compliant ones
        // are dropped silently. Other nodes, including text, are skipped. Library methods are
        // never read back.
        int indexNodeInRoot = 0;
        while (indexNodeInRoot < clNodeList.getLength()) {
          Node subNode = clNodeList.item(indexNodeInRoot);
          String sNodeName = subNode.getNodeName();

          if (sNodeName.equals("RefConfig")) {
            RefConfig clRefConfig = new RefConfig(subNode);

            if (clRefConfig.isCompliant()) {
              m_RefConfigList.add(clRefConfig);
            }
          }

          if (sNodeName.equals("RefComponent")) {
            RefComponent refComponent = new RefComponent(subNode);

            if (refComponent.isCompliant()) {
              m_RefComponentList.add(refComponent);
            }
          }

          indexNodeInRoot++;
        }
      }

      return !m_RefConfigList.isEmpty() || !m_RefComponentList.isEmpty();
    }
  }

}
