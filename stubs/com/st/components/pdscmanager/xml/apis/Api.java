/* Part of the stand-in for the maker's pack-description library: one /package/apis/api. */
package com.st.components.pdscmanager.xml.apis;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import com.st.components.pdscmanager.xml.common.PdscXml;

public class Api {

  private final String cClass;
  private final String cGroup;
  private final String capiVersion;
  private final String exclusive;
  private final String description;
  private final List<String[]> files = new ArrayList<>();

  /** Reads an api element, of a .pdsc or as createNode wrote it. */
  public Api(final Node node) {
    cClass = PdscXml.attr(node, "Cclass");
    cGroup = PdscXml.attr(node, "Cgroup");
    capiVersion = PdscXml.attr(node, "Capiversion");
    exclusive = PdscXml.attr(node, "exclusive");
    description = PdscXml.text(node, "description");
    for (Element file : PdscXml.children(PdscXml.child(node, "files"), "file")) {
      files.add(new String[] {file.getAttribute("category"), file.getAttribute("name")});
    }
  }

  public Node createNode(final Document doc) {
    Element api = doc.createElement("api");
    api.setAttribute("Cclass", cClass);
    api.setAttribute("Cgroup", cGroup);
    if (!capiVersion.isEmpty()) {
      api.setAttribute("Capiversion", capiVersion);
    }
    if (!exclusive.isEmpty()) {
      api.setAttribute("exclusive", exclusive);
    }
    Element desc = doc.createElement("description");
    desc.setTextContent(description);
    api.appendChild(desc);
    Element filesElement = doc.createElement("files");
    for (String[] file : files) {
      Element f = doc.createElement("file");
      f.setAttribute("category", file[0]);
      f.setAttribute("name", file[1]);
      filesElement.appendChild(f);
    }
    api.appendChild(filesElement);
    return api;
  }

  public String getCClass() {
    return cClass;
  }

  public String getGroup() {
    return cGroup;
  }

  public List<String> getFilesPathList() {
    List<String> paths = new ArrayList<>();
    for (String[] file : files) {
      paths.add(file[1]);
    }
    return paths;
  }
}
