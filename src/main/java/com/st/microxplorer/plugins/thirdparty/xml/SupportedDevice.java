package com.st.microxplorer.plugins.thirdparty.xml;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * The devices a pack supports: the devices it accepts, requires and denies.
 */
public class SupportedDevice {

	private String id = "";
	private final List<FilterDevice> acceptList = new ArrayList<>();
	private final List<FilterDevice> requireList = new ArrayList<>();
	private final List<FilterDevice> denyList = new ArrayList<>();

	/** @param id vendor.name.version of the pack */
	public SupportedDevice(String id) {
		this.id = id;
	}

	/** Reads a SupportedDevices element written by addNode. */
	public SupportedDevice(Node node) {
		id = ((Element) node).getAttribute("Id");
		NodeList subNodeList = node.getChildNodes();
		for (int count = 0; count < subNodeList.getLength(); count++) {
			Node subNode = subNodeList.item(count);
			switch (subNode.getNodeName()) {
			case "Accept": acceptList.add(new FilterDevice(subNode)); break;
			case "Require": requireList.add(new FilterDevice(subNode)); break;
			case "Deny": denyList.add(new FilterDevice(subNode)); break;
			default: break;
			}
		}
	}

	public void setAccecptList(List<FilterDevice> list) {
		acceptList.clear();
		acceptList.addAll(list);
	}

	public void setRequireList(List<FilterDevice> list) {
		requireList.clear();
		requireList.addAll(list);
	}

	public void setDenyList(List<FilterDevice> list) {
		denyList.clear();
		denyList.addAll(list);
	}

	public List<FilterDevice> getAcceptList() {return acceptList;}
	public List<FilterDevice> getRequireList() {return requireList;}
	public List<FilterDevice> getDenyList() {return denyList;}

	public boolean hasConstraints() {
		return !acceptList.isEmpty() || !requireList.isEmpty() || !denyList.isEmpty();
	}

	/** True when a denied device matches the MCU. */
	public boolean isDeny(String vendor, String core, String family, String subFamily, String name) {
		return anyMatches(denyList, vendor, core, family, subFamily, name);
	}

	/**
	 * True when the pack accepts or requires no device, or when one of the devices it accepts or
	 * requires matches the MCU: the pack's require list gathers the requirements of all its
	 * components, so one matching device is enough.
	 */
	public boolean isAccept(String vendor, String core, String family, String subFamily, String name) {
		List<FilterDevice> devices = new ArrayList<>(acceptList);
		devices.addAll(requireList);
		return devices.isEmpty() || anyMatches(devices, vendor, core, family, subFamily, name);
	}

	/** The same rules, against both the MCU's values and the user's filter values. */
	public boolean isDeny(String mcuVendor, String filterVendor, String mcuCore, String filterCore, String mcuFamily, String filterFamily,
			String mcuSubFamily, String filterSubFamily, String mcuName, String filterName) {
		return isDeny(mcuVendor, mcuCore, mcuFamily, mcuSubFamily, mcuName)
				|| isDeny(filterVendor, filterCore, filterFamily, filterSubFamily, filterName);
	}

	public boolean isRequire(String mcuVendor, String filterVendor, String mcuCore, String filterCore, String mcuFamily, String filterFamily,
			String mcuSubFamily, String filterSubFamily, String mcuName, String filterName) {
		return requireList.isEmpty() || (anyMatches(requireList, mcuVendor, mcuCore, mcuFamily, mcuSubFamily, mcuName)
				&& anyMatches(requireList, filterVendor, filterCore, filterFamily, filterSubFamily, filterName));
	}

	public boolean isAccept(String mcuVendor, String filterVendor, String mcuCore, String filterCore, String mcuFamily, String filterFamily,
			String mcuSubFamily, String filterSubFamily, String mcuName, String filterName) {
		return isAccept(mcuVendor, mcuCore, mcuFamily, mcuSubFamily, mcuName)
				&& isAccept(filterVendor, filterCore, filterFamily, filterSubFamily, filterName);
	}

	private static boolean anyMatches(List<FilterDevice> devices, String vendor, String core, String family, String subFamily, String name) {
		for (FilterDevice device : devices) {
			if (device.matches(vendor, core, family, subFamily, name)) return true;
		}
		return false;
	}

	/** The devices as a detached SupportedDevices element. */
	public Node addNode(Document document) {
		Element element = document.createElement("SupportedDevices");
		element.setAttribute("Id", id);
		for (FilterDevice device : acceptList) element.appendChild(device.addNode(document, "Accept"));
		for (FilterDevice device : requireList) element.appendChild(device.addNode(document, "Require"));
		for (FilterDevice device : denyList) element.appendChild(device.addNode(document, "Deny"));
		return element;
	}

	public void dump() {
		System.out.println("Supported Devices --> Id : " + id);
		for (FilterDevice device : acceptList) device.dump();
		for (FilterDevice device : requireList) device.dump();
		for (FilterDevice device : denyList) device.dump();
	}
}
