package com.st.microxplorer.plugins.thirdparty.xml;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.w3c.dom.NodeList;

import com.st.microxplorer.plugins.thirdparty.util.XmlFileManage;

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
		if (new File(name).isFile()) {
			XmlFileManage xml = new XmlFileManage();
			if (!xml.openXml(name)) return false;
			NodeList nodes = xml.getRoot().getChildNodes();
			for (int i = 0; i < nodes.getLength(); i++) {
				if (nodes.item(i).getNodeName().equals("ThirdPartySoftwarePack")) {
					ThirdPartySwPack pack = new ThirdPartySwPack(nodes.item(i));
					if (pack.isCompliant()) packs.add(pack);
				}
			}
			xml.closeXml();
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

	/** Writes the packs to a temporary file, then puts it in the database file's place. */
	public synchronized boolean saveDb() {
		File tmp = new File(dbName + ".tmp");
		XmlFileManage xml = new XmlFileManage();
		if (!xml.createXml(tmp.getPath(), "1.0")) return false;
		xml.setRoot(ROOT, "");
		for (ThirdPartySwPack pack : packs) xml.getRoot().appendChild(pack.addNode(xml.getDocument()));
		xml.saveRoot();
		try {
			return xml.closeXml() && Files.move(tmp.toPath(), new File(dbName).toPath(), StandardCopyOption.REPLACE_EXISTING) != null;
		} catch (IOException e) {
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
