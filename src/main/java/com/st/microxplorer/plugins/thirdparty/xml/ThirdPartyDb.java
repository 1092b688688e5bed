package com.st.microxplorer.plugins.thirdparty.xml;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * The plug-in's pack database: one XML file holding a ThirdPartySoftwarePack element per pack.
 */
public class ThirdPartyDb {

	private static final String ROOT = "ThirdPartySoftwarePacks";
	static final Logger LOGGER = Logger.getLogger(ThirdPartyDb.class.getName());

	private String dbName = null;
	private boolean open = false;
	private final List<ThirdPartySwPack> packs = new ArrayList<>();

	/**
	 * Loads the file, or starts empty when there is none. Already open on that file, it keeps
	 * what it holds.
	 */
	public synchronized boolean openDb(String name) {
		if (open && name.equals(dbName)) return true;
		dbName = name;
		packs.clear();
		File file = new File(name);
		if (file.isFile()) {
			try {
				NodeList nodes = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file).getDocumentElement().getChildNodes();
				for (int i = 0; i < nodes.getLength(); i++) {
					Node node = nodes.item(i);
					if (node.getNodeName().equals("ThirdPartySoftwarePack")) {
						ThirdPartySwPack pack = new ThirdPartySwPack(node);
						if (pack.isCompliant()) packs.add(pack);
					}
				}
			} catch (Exception e) {
				LOGGER.error("Cannot read the pack database " + name + " : " + e.getMessage());
				return false;
			}
		}
		open = true;
		return true;
	}

	/** Writes the file first when asked, then forgets the packs: the next openDb reloads them. */
	public synchronized boolean closeDb(boolean save) {
		boolean result = true;
		if (save && open) result = saveDb();
		open = false;
		packs.clear();
		return result;
	}

	public synchronized boolean saveDb() {
		try {
			Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
			Element root = document.createElement(ROOT);
			for (ThirdPartySwPack pack : packs) root.appendChild(pack.addNode(document));
			document.appendChild(root);
			File file = new File(dbName);
			File tmp = new File(dbName + ".tmp");
			if (file.getAbsoluteFile().getParentFile() != null) file.getAbsoluteFile().getParentFile().mkdirs();
			Transformer transformer = TransformerFactory.newInstance().newTransformer();
			transformer.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
			transformer.setOutputProperty(OutputKeys.INDENT, "yes");
			transformer.transform(new DOMSource(document), new StreamResult(tmp));
			Files.move(tmp.toPath(), file.toPath(), StandardCopyOption.REPLACE_EXISTING);
			return true;
		} catch (Exception e) {
			LOGGER.error("Cannot write the pack database " + dbName + " : " + e.getMessage());
			return false;
		}
	}

	/** The pack itself, or null. */
	public synchronized ThirdPartySwPack getSwPack(String vendor, String name, String version) {
		int index = indexOf(vendor, name, version);
		return index < 0 ? null : packs.get(index);
	}

	/** Adds the pack, or replaces the one with the same vendor, name and version. */
	public synchronized boolean addSwPack(ThirdPartySwPack pack) {
		if (!updateSwPack(pack)) packs.add(pack);
		return true;
	}

	/** Replaces the pack with the same vendor, name and version; false when there is none. */
	public synchronized boolean updateSwPack(ThirdPartySwPack pack) {
		int index = indexOf(pack.getVendor(), pack.getName(), pack.getVersion());
		if (index < 0) return false;
		packs.set(index, pack);
		return true;
	}

	public synchronized boolean removeSwPackFromDb(String vendor, String name, String version) {
		int index = indexOf(vendor, name, version);
		if (index >= 0) packs.remove(index);
		return index >= 0;
	}

	public synchronized List<ThirdPartySwPack> getAllSwPack() {
		return new ArrayList<>(packs);
	}

	private int indexOf(String vendor, String name, String version) {
		for (int i = 0; i < packs.size(); i++) {
			ThirdPartySwPack pack = packs.get(i);
			if (pack.getVendor().equals(vendor) && pack.getName().equals(name) && pack.getVersion().equals(version)) return i;
		}
		return -1;
	}
}
