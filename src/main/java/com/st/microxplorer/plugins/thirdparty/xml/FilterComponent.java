/*
 * Holds one filter or offer for a software component: component attributes (C-prefixed), target
 * device attributes (D-prefixed), a compiler, comma-separated id lists of matching components, and
 * nested accept, require and deny lists. An instance is built from plain values, from a
 * FilterDevice, or from an XML element. addNode writes it back with the same attribute names.
 * isMatching and searchMatchingComponent treat this object as a requirement: its empty fields
 * match anything, and versions are compared by checkNumber. isDeviceMatching, isDriverMatching and
 * getDriverMatching test the component against the MCU from MxSystem and the peripheral tables in
 * EngineConstants. Ids come from a static atomic counter, so they are unique across threads.
 */
package com.st.microxplorer.plugins.thirdparty.xml;

import com.st.microxplorer.mcu.IP;
import com.st.microxplorer.mcu.Mcu;
import com.st.microxplorer.mxsystem.MxSystem;
import com.st.microxplorer.plugins.thirdparty.engine.EngineConstants;
import com.st.microxplorer.plugins.thirdparty.gui.PackComponentInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Every string attribute starts empty, and empty means "not set". addNode, fillMap, dump and
 * display skip empty values, and the matching methods treat them as wildcards.
 */
public final class FilterComponent {

	private String description = ""; 

	private String doc = ""; 

	private String api = ""; 

	private String cVendor = ""; 

	private String cBundle = ""; 

	private String cClass = ""; 

	private String cGroup = ""; 

	private String cVersion = ""; 

	private String cSub = ""; 

	private String cVariant = ""; 

	private String cApiversion = ""; 
	
	/**
	 * Device and toolchain attributes. isDevice reports true when any of them except dTz is
	 * non-empty. isDeviceMatching checks each non-empty one in a fixed order.
	 */
	private String dCore = ""; 
	
	private String dEndian = ""; 
	
	private String dFamily = ""; 
	
	private String dSubFamily = ""; 
	
	private String dVendor = ""; 
	
	private String dName = ""; 
	
	private String dFpu = "";

	private String dTz = ""; 

	/**
	 * Lines of the RTE_Components_h child text. The Node constructor drops blank lines, and
	 * addNode joins the lines back into one text node.
	 */
	private List<String> RteComponents = new ArrayList<>();
	/**
	 * Documentation names in insertion order, without duplicates, as kept by addComponentDoc.
	 * addNode writes each one as a ComponentDoc child.
	 */
	private List<String> componentsDoc = new ArrayList<>();
	/**
	 * List of API names that addApis keeps free of duplicates. It is separate from the single api
	 * string set by addApi.
	 */
	private List<String> componentsApis = new ArrayList<>();
	/**
	 * Defaults to 1. addNode always writes this value, even when it has not been changed.
	 */
	private int maxInstances = 1;
	/**
	 * Kept as text. isDefaultVariant() turns it into a boolean by looking for the substring
	 * "true".
	 */
	private String isDefaultVariant = "";
	
	private String tCompiler = ""; 
	
	/**
	 * Comma-separated ids of matching components, as built by addMatchingCmp, for example "17,42".
	 */
	private String matching = ""; 
	
	/**
	 * When either internalMatching or externalMatching is non-empty, isDriver treats the component
	 * as a sub component and does not count it as a driver.
	 */
	private String internalMatching = ""; 
	
	private String externalMatching = ""; 

	private String dependencies = "";

	private String condition = ""; 
	
	/**
	 * Set by uniqueCurrentTimeMS in the value-based constructors. The Node constructor keeps 0
	 * unless an id attribute is present. addNode skips writing it only when it is -1.
	 */
	private long id; 
	
	private boolean compliant = true;
	
	/**
	 * Last id handed out, shared by all instances. uniqueCurrentTimeMS keeps each new id strictly
	 * greater than this value.
	 */
	private static final AtomicLong LAST_TIME_MS = new AtomicLong();

	private String name = ""; 
	
	/**
	 * These three lists have no initializer. Each constructor must create them before the add
	 * methods or isEqual can use them.
	 */
	private List<FilterComponent> acceptList;
	private List<FilterComponent> requireList;
	private List<FilterComponent> denyList;

	/**
	 * Cache for getDriverMatching, keyed by "class_group_sub". Only non-empty results are stored.
	 */
	private HashMap<String, String> peripheralStatus  = new HashMap<>();
	/**
	 * Constructor
	 */
	public FilterComponent() 
	{
		acceptList = new ArrayList<>();
		requireList = new ArrayList<>();
		denyList = new ArrayList<>();
		// Two objects created in the same millisecond still get different ids, because
		// uniqueCurrentTimeMS bumps the value past the last one issued.
		id = uniqueCurrentTimeMS();
	}

	/**
	 * Copies only the device attributes. The component attributes stay empty, so as a requirement
	 * this object puts no limit on them.
	 */
	public FilterComponent(FilterDevice filterDevice) 
	{		
		dCore = filterDevice.getCore();
		dEndian = filterDevice.getEndian();
		dFamily = filterDevice.getFamily();
		dSubFamily = filterDevice.getSubFamily();
		dVendor = filterDevice.getVendor();
		dName = filterDevice.getName();
		dFpu = filterDevice.getFpu();
		dTz = filterDevice.getDtz();

		acceptList = new ArrayList<>();
		requireList = new ArrayList<>();
		denyList = new ArrayList<>();
		id = uniqueCurrentTimeMS();
	}

	/**
	 * Constructor
	 * @param vendor
	 * @param bundle
	 * @param _class
	 * @param group
	 * @param version
	 */
	public FilterComponent(String vendor, String bundle, String _class, String group, String version) 
	{
		// Sets the five identifying attributes. Sub, variant, API version and condition stay empty
		// until setSubComponent or setCondition fills them.
		cVendor = vendor;
		cBundle = bundle;
		cClass = _class;
		cGroup = group;
		cVersion = version;

		acceptList = new ArrayList<>();
		requireList = new ArrayList<>();
		denyList = new ArrayList<>();
		id = uniqueCurrentTimeMS();
	}

	/**
	 * Constructor
	 * @param vendor
	 * @param bundle
	 * @param _class
	 * @param group
	 * @param version
	 * @param sub
	 * @param variant
	 * @param apiVersion
	 * @param _condition
	 */
	public FilterComponent(String vendor, String bundle, String _class, String group, String version, String sub, String variant, String apiVersion, String _condition) 
	{
		cVendor = vendor;
		cBundle = bundle;
		cClass = _class;
		cGroup = group;
		cVersion = version;
		cSub = sub;
		cVariant  = variant;
		cApiversion = apiVersion;
		condition = _condition;

		acceptList = new ArrayList<>();
		requireList = new ArrayList<>();
		denyList = new ArrayList<>();
		id = uniqueCurrentTimeMS();
	}


	/**
	 * Constructor
	 * Parse a Node of XML file
	 * @param node
	 */
	public FilterComponent(Node node)
	{
		// The lists are still null at this point, because the field declarations have no
		// initializer. These checks are what create them.
		if(acceptList == null)
		{
			acceptList = new ArrayList<>();
		}
		if(requireList == null)
		{
			requireList = new ArrayList<>();
		}
		if(denyList == null)
		{
			denyList = new ArrayList<>();
		}
		
		// A null node gives an object with all defaults, empty lists and id 0.
		if (node != null)
		{
			// Each attribute is copied only when present, so absent ones keep their default. The
			// names are the same ones addNode writes, so an element written there reads back into
			// the same values.
			NamedNodeMap nodeMap = node.getAttributes();
			
			if(nodeMap.getNamedItem("description") != null) description = nodeMap.getNamedItem("description").getNodeValue();
			if(nodeMap.getNamedItem("doc") != null) doc = nodeMap.getNamedItem("doc").getNodeValue();
			if(nodeMap.getNamedItem("Cvendor") != null) cVendor = nodeMap.getNamedItem("Cvendor").getNodeValue();
			if(nodeMap.getNamedItem("Cbundle") != null) cBundle = nodeMap.getNamedItem("Cbundle").getNodeValue();
			if(nodeMap.getNamedItem("Cclass") != null) cClass = nodeMap.getNamedItem("Cclass").getNodeValue();
			if(nodeMap.getNamedItem("Cgroup") != null) cGroup = nodeMap.getNamedItem("Cgroup").getNodeValue();
			if(nodeMap.getNamedItem("Cversion") != null) cVersion = nodeMap.getNamedItem("Cversion").getNodeValue();
			if(nodeMap.getNamedItem("Csub") != null) cSub = nodeMap.getNamedItem("Csub").getNodeValue();
			if(nodeMap.getNamedItem("Cvariant") != null) cVariant = nodeMap.getNamedItem("Cvariant").getNodeValue();
			if(nodeMap.getNamedItem("Capiversion") != null) cApiversion = nodeMap.getNamedItem("Capiversion").getNodeValue();
			if(nodeMap.getNamedItem("Dependencies") != null) dependencies = nodeMap.getNamedItem("Dependencies").getNodeValue();
			if(nodeMap.getNamedItem("Condition") != null) condition = nodeMap.getNamedItem("Condition").getNodeValue();
			// Long.parseLong throws NumberFormatException for a non-numeric id, and that aborts
			// construction.
			if(nodeMap.getNamedItem("id") != null) id = Long.parseLong(nodeMap.getNamedItem("id").getNodeValue());			
			if(nodeMap.getNamedItem("Dcore") != null) dCore = nodeMap.getNamedItem("Dcore").getNodeValue();
			if(nodeMap.getNamedItem("Dendian") != null) dEndian = nodeMap.getNamedItem("Dendian").getNodeValue();
			if(nodeMap.getNamedItem("Dfamily") != null) dFamily = nodeMap.getNamedItem("Dfamily").getNodeValue();
			if(nodeMap.getNamedItem("DsubFamily") != null) dSubFamily = nodeMap.getNamedItem("DsubFamily").getNodeValue();
			if(nodeMap.getNamedItem("Tcompiler") != null) tCompiler = nodeMap.getNamedItem("Tcompiler").getNodeValue();
			if(nodeMap.getNamedItem("Dvendor") != null) dVendor = nodeMap.getNamedItem("Dvendor").getNodeValue();
			if(nodeMap.getNamedItem("Dname") != null) dName = nodeMap.getNamedItem("Dname").getNodeValue();
			if(nodeMap.getNamedItem("Dfpu") != null) dFpu = nodeMap.getNamedItem("Dfpu").getNodeValue();
			if(nodeMap.getNamedItem("MatchingComponents") != null) matching = nodeMap.getNamedItem("MatchingComponents").getNodeValue();
			if(nodeMap.getNamedItem("InternalMatchingComponents") != null) internalMatching = nodeMap.getNamedItem("InternalMatchingComponents").getNodeValue();
			if(nodeMap.getNamedItem("ExternalMatchingComponents") != null) externalMatching = nodeMap.getNamedItem("ExternalMatchingComponents").getNodeValue();
			// Integer.valueOf also throws on non-numeric text. When the attribute is absent,
			// maxInstances stays 1.
			if(nodeMap.getNamedItem("maxInstances") != null) {
				String maxInstances = nodeMap.getNamedItem("maxInstances").getNodeValue();
				this.maxInstances = Integer.valueOf(maxInstances);
			}
			if(nodeMap.getNamedItem("isDefaultVariant") != null) isDefaultVariant = nodeMap.getNamedItem("isDefaultVariant").getNodeValue();
			
		
			// Only RTE_Components_h and ComponentDoc children are read. Whitespace text nodes and
			// any other elements fall through to the default case.
			NodeList subNodeList = node.getChildNodes(); 
			for (int count = 0 ; count < subNodeList.getLength() ; count++)
			{
				Node subNode = subNodeList.item(count);

				switch (subNode.getNodeName())
				{
				case "RTE_Components_h" :
					// Splitting on "\n" keeps leading spaces and any trailing "\r". Only lines
					// that are blank after trimming are dropped. For example, "\n  #define X\n"
					// yields the single line "  #define X".
					String[] s = subNode.getTextContent().split("\n");
					for(int i = 0; i < s.length; i++)
					{
						if(!s[i].trim().isEmpty())
						{
							RteComponents.add(s[i]);
						}
					}
					break;
				case "ComponentDoc" :
					// A ComponentDoc child without a Name attribute is skipped.
					Node docName = subNode.getAttributes().getNamedItem("Name");
					// The local doc shadows the description-like field of the same name. Only the
					// list is changed here.
					String doc = (docName != null) ? docName.getNodeValue() : null;
					if(doc != null)
					{
						addComponentDoc(doc);
					}

					break;


				default : 
					break;
				}
			}
		}
	}
	

	public List<String> getComponentsDoc() {return componentsDoc;}
	/**
	 * Uses equals to skip a name that is already listed, so the first-seen order is kept.
	 */
	public void addComponentDoc(String componentsDoc)
	{
		if(!this.componentsDoc.contains(componentsDoc))
		  this.componentsDoc.add(componentsDoc);
	}	

	public void addApis(String api) {
		if(!componentsApis.contains(api))
			componentsApis.add(api);
	}
	public List<String> getApis() {return componentsApis;}
	
	/**
	 * Replaces the single api string. addApis adds to the separate list instead.
	 */
	public void addApi(String api) {this.api = api;}
	public String getApi() {return api;}

	public void setIsDefaultVariant(String isDefaultVariant)
	{
		this.isDefaultVariant = isDefaultVariant;
	}
	
	/**
	 * This is a substring test and is case sensitive. "true" and "istrue" give true, while "TRUE"
	 * and an empty value give false.
	 */
	public boolean isDefaultVariant() {
		
		boolean result = false;
		if(!isDefaultVariant.isEmpty() && isDefaultVariant.contains("true")) {
			result = true;
		}
		return result;
	}
	public String getIsDefaultVariant() {return isDefaultVariant;}
	

	/**
	 * Only the device fields and the compiler count here. dTz and all component attributes are not
	 * consulted.
	 */
	public boolean isDevice()
	{
		boolean result = false; 
		
		// Check fillter para
		if(!dCore.isEmpty() || !dEndian.isEmpty() || !dFamily.isEmpty() || !dSubFamily.isEmpty() || !tCompiler.isEmpty() || !dVendor.isEmpty() || !dName.isEmpty() || !dFpu.isEmpty()) 
		{
			result = true;
		}
		
		return result; 
		
	}
	
	/**
	 * True whenever a compiler is set, whatever else the filter holds.
	 */
	public boolean isIDE()
	{
		boolean bRes = false; 
		
		// Check fillter para
		if(!tCompiler.isEmpty()) 
		{
			bRes = true;
		}
		
		return bRes; 
		
	}
	
	/**
	 * Checks each non-empty device attribute in turn (core, name, family, vendor, FPU, endian) and
	 * returns false at the first that fails. With none set, the result is true. Core and name need
	 * the MCU value to contain the filter value. Family needs the filter value to contain the MCU
	 * family. Vendor, FPU and endian test only the filter's own text for fixed substrings and do
	 * not read the MCU.
	 */
	public boolean isDeviceMatching()
	{		
		boolean bRes = true;
		String core = ""; //  Cortex-M0,-M0+,-M3,-M4 or -M7
		String name = "";
		String family = "";
		
		Mcu mcu = MxSystem.getMxMcu();
		
		// The core is read once here because the name fallback below switches on it.
		core = mcu.getCore();
		if(!dCore.isEmpty())
		{
			bRes = mcu.getCore().contains(dCore);
			if(!bRes) return bRes;
		}
		
		if(!dName.isEmpty())
		{
			name = mcu.getName();
			
			// When the MCU name does not contain dName, the switch accepts a generic device name
			// tied to the MCU core. Each core label maps to exactly one name, and dName must equal
			// it in full (contentEquals), so a prefix of it is rejected.
			bRes = name.contains(dName);
			if(!bRes){
				
				// check dName if one of these list 
				// ARMCM0
				// ARMCM0P
				// ARMCM3
				// ARMCM4
				// ARMCM7
				switch(core) {
				case "ARM Cortex-M0" :
					if(dName.contentEquals("ARMCM0")) bRes = true;
					break;
				case "ARM Cortex-M0+" :
					if(dName.contentEquals("ARMCM0P")) bRes = true;
					break;
				case "ARM Cortex-M3" :
					if(dName.contentEquals("ARMCM3")) bRes = true;
					break;
				case "ARM Cortex-M4" :
					if(dName.contentEquals("ARMCM4")) bRes = true;
					break;
				case "ARM Cortex-M7" :
					if(dName.contentEquals("ARMCM7")) bRes = true;
					break;
					default : 
						break;
				}					
			}
			if(!bRes) return bRes;
		}
		if(!dFamily.isEmpty())
		{
			family = mcu.getFamily();
			
			// The containment is reversed here, so dFamily can list several families. For example,
			// dFamily "AB CD" passes for MCU family "CD".
			bRes = dFamily.contains(family);
			if(!bRes)return bRes;
		}
		if(!dVendor.isEmpty())
		{
			bRes = dVendor.contains("STMicroelectronics:13") ||dVendor.contains("ARM:82") || dVendor.contains("ARM");
			if(!bRes)return bRes;
		}
		if(!dFpu.isEmpty())
		{
			bRes = dFpu.contains("FPU");
			if(!bRes)return bRes;
		}
		if(!dEndian.isEmpty())
		{
			bRes = dEndian.contains("Little-endian");
			if(!bRes)return bRes;
		}
		
		return bRes;
		
	}
	
	/**
	 * True when cClass contains one of the driver or Device substrings and neither matching id
	 * list is set. The second branch runs only when the first test fails, so there cClass must
	 * contain lowercase "device" and cGroup must contain "Startup".
	 */
	public boolean isDriver()
	{
		boolean  bRes = false;
		// to have Driver base on Cclass -> peripheral
		// need to check other category class like Echart, FreeRTOS,...
		
		if(cClass.contains("driver") || cClass.contains("Driver") || cClass.contains("drivers") || cClass.contains("Device")) {
			if(internalMatching.isEmpty() && externalMatching.isEmpty()) // Not a sub component
				bRes = true;
		} else if ((cClass.contains("Device")  || cClass.contains("device")) && cGroup.contains("Startup") ){
			bRes = true;
		}
		return bRes;
	}
	
	/**
	 * Result is true when ip appears, ignoring case, in group or subGroup. For example, ip "spi"
	 * and group "SPI" match. An empty ip matches any group, because every string contains "". The
	 * space test and findBestMatching do not change the result.
	 */
	private boolean getBestMatches(String group, String subGroup, String ip, boolean findBestMatching) {
		boolean bRes = false;
		boolean bFindBestMatch = false;
		if(group.contains(" ") || subGroup.contains(" ")) {
			bFindBestMatch = true;
		}
		if(group.toLowerCase().contains(ip.toLowerCase()) || subGroup.toLowerCase().contains(ip.toLowerCase())) {
			bRes = true;
		}
		return bRes;
		
	}
	/**
	 * Needs cClass to contain "Board Support" and cGroup to equal one of the four BSP group names
	 * exactly. The match is case sensitive.
	 */
	public boolean isBsp() {
		
		boolean result = false;
		if(cClass.contains("Board Support")) {
			// <CMSIS-Pack:BundleDescription Cbundle="BSP_STM32F746G-DISCOVERY Demonstrations" Cclass="Board Support" Cgroup="BSP_CLASS_DRIVER" Version="1.0.0"/>
			switch(cGroup) {
			case "BSP_IO_DRIVER" :  result = true; break;
			case "BSP_COMPONENT_DRIVER" :  result = true; break;
			case "BSP_CLASS_DRIVER" :  result = true; break;
			case "BSP_COMMON_DRIVER" :  result = true; break;
			default : break;
			}
		}
		return result;
	}

	/**
	 * Row i of PerihperiqueCompatibleListCte lists aliases for the peripheral named at index i of
	 * PerihperiqueListCte, so the two tables must stay index-aligned. The first alias found in
	 * group or sub whose peripheral exists on the MCU returns true. Without such a peripheral,
	 * only a Device/device class with a Startup group gives true.
	 */
	public boolean isDriverMatching(boolean searchBestMatchingMcu)
	{
		boolean bRes = false;
		String Cclass = cClass;
		String group = cGroup;
		String subGroup = cSub;
		String ipName = null;
		IP ip = null;
		Mcu mcu = MxSystem.getMxMcu();
		for(int iIndex = 0; iIndex < EngineConstants.PerihperiqueCompatibleListCte.length; iIndex++) {
			String[] periph = EngineConstants.PerihperiqueCompatibleListCte[iIndex];
			for(String s : periph) 
			{
				// Reset for each alias, so a name matched earlier but missing on the MCU does not
				// carry over to the next alias.
				ipName = "";
				if(getBestMatches(group, subGroup, s, searchBestMatchingMcu)) {
					ipName = EngineConstants.PerihperiqueListCte[iIndex];
				}
				if(!ipName.isEmpty()) {
				ip = mcu.getIpByName(ipName);
					if(ip != null) return true;
				}
			}
		}
		
		if((Cclass.contains("Device")  || Cclass.contains("device")) && cGroup.contains("Startup"))
		{

			bRes = true;
		}
		
		return bRes;
	}
	
/**
 * Returns the peripheral name of the first table row with an alias in cGroup or cSub, without
 * checking the MCU, or "" when none matches. For example, class "Drivers", group "SPI" and empty
 * sub give the cache key "Drivers_SPI_". An empty result is not cached, so the table is scanned
 * again on each call.
 */
public String getDriverMatching()
{
	String driver = "";	
	String Cclass = cClass;
	String group = cGroup;
	String subGroup = cSub;
	String key = Cclass+"_"+group+"_"+subGroup;
	
	if(this.peripheralStatus.get(key) != null) {		
		driver = this.peripheralStatus.get(key);
		return driver;		
	}
	
	for(int iIndex = 0; iIndex < EngineConstants.PerihperiqueCompatibleListCte.length; iIndex++) {
		String[] periph = EngineConstants.PerihperiqueCompatibleListCte[iIndex];
		for(String s : periph) 
		{
			if(getBestMatches(group, subGroup, s, true)) {
				driver = EngineConstants.PerihperiqueListCte[iIndex];
				this.peripheralStatus.put(key, driver);
				return driver;
			}
		}
	}
	
	return driver;
}
	public void setName(String name) 
	{
		this.name = name;
	}

	public String getName() {
		return name;
	}
	
	public void setMaxInstances(int maxInstances)
	{
		this.maxInstances = maxInstances;
	}
	
	public int getMaxInstances() {return maxInstances;}

	/** 
	 * the function adds a sub-node to a father node in xml file
	 * @param document
	 * @param typeNode
	 * @return
	 */
	public Node addNode(Document document, String typeNode)
	{
		// The element is created but not attached. The caller must append the returned node to its
		// parent. Attribute names match those read by the Node constructor.
		Element nodeElement = document.createElement(typeNode);
		if(!description.isEmpty()) nodeElement.setAttribute("description", description);
		if(!doc.isEmpty()) nodeElement.setAttribute("doc", doc);
		if(!cVendor.isEmpty()) nodeElement.setAttribute("Cvendor", cVendor);
		if(!cBundle.isEmpty()) nodeElement.setAttribute("Cbundle", cBundle);
		if(!cClass.isEmpty()) nodeElement.setAttribute("Cclass", cClass);
		if(!cGroup.isEmpty()) nodeElement.setAttribute("Cgroup", cGroup);
		if(!cVersion.isEmpty()) nodeElement.setAttribute("Cversion", cVersion);
		if(!cSub.isEmpty()) nodeElement.setAttribute("Csub", cSub);
		if(!cVariant.isEmpty()) nodeElement.setAttribute("Cvariant", cVariant);
		if(!cApiversion.isEmpty()) nodeElement.setAttribute("Capiversion", cApiversion);
		if(!dependencies.isEmpty()) nodeElement.setAttribute("Dependencies", dependencies);
		if(!condition.isEmpty()) nodeElement.setAttribute("Condition", condition);
		// Written in decimal, so the Node constructor's Long.parseLong reads it back.
		if(id != -1) nodeElement.setAttribute("id", new Long(id).toString());
		if(!dCore.isEmpty()) nodeElement.setAttribute("Dcore", dCore);
		if(!dEndian.isEmpty()) nodeElement.setAttribute("Dendian", dEndian);
		if(!dFamily.isEmpty()) nodeElement.setAttribute("Dfamily", dFamily);
		if(!dSubFamily.isEmpty()) nodeElement.setAttribute("DsubFamily", dSubFamily);
		if(!tCompiler.isEmpty()) nodeElement.setAttribute("Tcompiler", tCompiler);
		if(!dVendor.isEmpty()) nodeElement.setAttribute("Dvendor", dVendor);
		if(!dName.isEmpty()) nodeElement.setAttribute("Dname", dName);
		if(!dFpu.isEmpty()) nodeElement.setAttribute("Dfpu", dFpu);
		if(!matching.isEmpty()) nodeElement.setAttribute("MatchingComponents", matching);
		if(!internalMatching.isEmpty()) nodeElement.setAttribute("InternalMatchingComponents", internalMatching);
		if(!externalMatching.isEmpty()) nodeElement.setAttribute("ExternalMatchingComponents", externalMatching);
		String maxInstance = String.valueOf(maxInstances);
		nodeElement.setAttribute("maxInstances", maxInstance);
		if(!isDefaultVariant.isEmpty()) nodeElement.setAttribute("isDefaultVariant", isDefaultVariant);
		
		// Of the lines holding "<!--", only the last is kept. It becomes an XML comment with its
		// markers removed, and it is placed before the text. Each other non-blank line is written
		// after a "\n", with one more "\n" at the end. For example, ["<!-- c -->", "A", "B"] gives
		// comment " c " and text "\nA\nB\n". getTextContent skips comment nodes, so reading the
		// element back does not restore that line.
		if(!RteComponents.isEmpty()) 
		{
			Element refComponentElement = document.createElement("RTE_Components_h");
			String comment="";
			String value = "";
			for(int i = 0; i < RteComponents.size(); i++) {
				if(RteComponents.get(i).contains("<!--")) {
					comment = RteComponents.get(i); 	
				} else if(!RteComponents.get(i).trim().isEmpty()) {
					value = value + "\n"+ RteComponents.get(i);
				}
			}
			value = value + "\n";
			Node nodeComment = null;
			if(!comment.isEmpty()) {
				comment = comment.replace("<!--", "");
				comment = comment.replace("-->", "");
				nodeComment = document.createComment(comment);
				refComponentElement.appendChild(nodeComment);
			}
			refComponentElement.appendChild(document.createTextNode(value));					

			nodeElement.appendChild(refComponentElement);
		}
		if(!componentsDoc.isEmpty()) 
		{
			// Written as empty ComponentDoc elements with a Name attribute, which is the form the
			// Node constructor reads back.
			for(String doc : componentsDoc) {
				Element docElement = document.createElement("ComponentDoc");
				docElement.setAttribute("Name", doc);
				nodeElement.appendChild(docElement);
			}
		}

		return nodeElement;
	}

	/**
	 * Overwrites all three fields, including with empty strings, which turns those fields back
	 * into wildcards for matching.
	 */
	public void setSubComponent(String sub, String variantType, String apiVersion)
	{
		cSub = sub;
		cVariant = variantType;
		cApiversion = apiVersion;
	}

	public void setDescription(String description) 
	{
		this.description = description;
	}

	public void setDoc(String doc) 
	{
		this.doc = doc;
	}

	public String getDescription() 
	{
		return description;
	}

	public String getDoc() 
	{
		return doc;
	}

	public String getCvendor() 
	{
		return cVendor;
	}

	public String getCbundle() 
	{
		return cBundle;
	}

	public String getCclass() 
	{
		return cClass;
	}

	public String getCgroup() 
	{
		return cGroup;
	}

	public String getCversion() 
	{
		return cVersion;
	}

	public String getCsub() 
	{
		return cSub;
	}

	public String getCvariantType() 
	{
		return cVariant;
	}

	public String getCapiversion() 
	{
		return cApiversion;
	}

	public long getId() 
	{
		return id;
	}

	public void setId(long _id) 
	{
		id = _id;
	}

	/**
	 * add Matching CMP id
	 * @param id
	 */
	public void addMatchingCmp(Long id) 
	{
		// The duplicate test is a substring check on the whole list. Once "123" is present, adding
		// 12 or 23 is skipped. A null id adds the text "null".
		String s = String.valueOf(id);
		if(matching.isEmpty()) 
		{
			matching = s;
		} 
		else 
		{
			if( !matching.contains(s))
			{
				matching = matching + "," + s;
			}
		}
	}
	
	/**
	 * Empties all three id lists, so isDriver may again treat the component as a driver.
	 */
	public void clearMatchingCmp()
	{
		matching = "";
		internalMatching = "";
		externalMatching = "";		
	}

	/**
	 * Same comma-joined, substring-checked scheme as addMatchingCmp. A non-empty value makes
	 * isDriver treat the component as a sub component.
	 */
	public void addInternalMatchingCmp(Long id) 
	{
		String s = String.valueOf(id);
		if(internalMatching.isEmpty()) 
		{
			internalMatching = s;

		} 
		else 
		{
			if( !internalMatching.contains(s))
			{
				internalMatching = internalMatching + "," + s;
			}
		}
	}

	public String getMatchingCmp() 
	{
		return matching;
	}
	
	public String getInternalMatchingCmp() 
	{
		return internalMatching;
	}

	/**
	 * Same scheme as addMatchingCmp. A non-empty value also marks the component as a sub component
	 * for isDriver.
	 */
	public void addExternalMatchingCmp(Long id) 
	{
		String s = String.valueOf(id);
		if(externalMatching.isEmpty()) 
		{
			externalMatching = s;
		} 
		else 
		{
			if( !externalMatching.contains(s))
			{
				externalMatching = externalMatching + "," + s;
			}
		}
	}

	public String getExternalMatchingCmp() 
	{
		return externalMatching;
	}

	public String getCmpDependencies() 
	{
		return dependencies;
	}

	public void setCmpDependencies(String cmpDependencies) 
	{
		this.dependencies = cmpDependencies;
	}
	
	public void setCondition(String _condition) 
	{
		condition = _condition;
	}

	public String getCondition() 
	{
		return condition;
	}
	
	/**
	 * Appends to the lines already held rather than replacing them. Calling it twice with the same
	 * list doubles every line.
	 */
	public void setRteComponent(List<String> RteComponents) 
	{
		this.RteComponents.addAll(RteComponents);
	}
	
	public List<String> getRteComponents() 
	{
		return RteComponents;
	}
	
	/**
	 * These getters return the live lists, so changes made by the caller affect isEqual and dump.
	 */
	public List<FilterComponent> getAccept()
	{
		return acceptList;
	}

	public List<FilterComponent> getRequire() 
	{
		return requireList;
	}

	public List<FilterComponent> getDeny() 
	{
		return denyList;
	}

	/**
	 * Keeps the caller's list itself. Later addAccept calls change that list, and passing null
	 * makes them throw NullPointerException. The same holds for setRequire and setDeny.
	 */
	public void setAccept(List<FilterComponent> accept) 
	{
		acceptList = accept;

	}
	public void addAccept(FilterComponent accept) 
	{
		acceptList.add(accept);

	}
	public void addAccepts(List<FilterComponent> accept) 
	{
		acceptList.addAll(accept);

	}


	public void setRequire(List<FilterComponent> require) 
	{
		requireList = require;

	}
	public void addRequire(FilterComponent require) 
	{
		requireList.add(require);

	}
	
	public void addRequires(List<FilterComponent> require) 
	{
		requireList.addAll(require);

	}

	public void setDeny(List<FilterComponent> deny) 
	{
		denyList = deny;

	}
	public void addDeny(FilterComponent deny) 
	{
		denyList.add(deny);

	}
	public void addDenies(List<FilterComponent> deny) 
	{
		denyList.addAll(deny);

	}
	public  void setCore(String core)
	{
		this.dCore = core;
	}
	
	public  void setEndian(String endian)
	{
		this.dEndian = endian;
	}
	
	public  void setFamily(String family)
	{
		this.dFamily = family;
	}
	
	/**
	 * Sets dSubFamily. It is the only setter for that field apart from the constructors.
	 */
	public  void setSbuFamily(String subFamily)
	{
		this.dSubFamily = subFamily;
	}
	public  void setCompiler(String compiler)
	{
		this.tCompiler = compiler;
	}
	
	/**
	 * True only when the other component is not isEqual to this one but still satisfies
	 * isMatching. This excludes an identical entry while keeping more specific or newer ones.
	 */
	public boolean isMatchingNotEqual(FilterComponent fComponent)
	{
		boolean retVal = false;
		if(!this.isEqual(fComponent))
		{
			retVal = this.isMatching(fComponent);
		}
		return retVal;
	}

	/**
	 * Every non-empty string field of this object must equal the offer's field, ignoring case.
	 * Both version fields go through checkNumber, so the offer needs an equal or higher version.
	 * For example, a requirement with only cClass "Device" and cVersion "1.2" accepts an offer
	 * "device" with version "1.10". Condition, description, doc and the nested lists are not
	 * compared.
	 */
	public boolean isMatching(FilterComponent offer)
	{
		boolean retVal = false;
		
		if(  (this.cBundle.isEmpty()  || this.cBundle.compareToIgnoreCase(offer.cBundle) == 0)
			&&
			 (this.cClass.isEmpty()  || this.cClass.compareToIgnoreCase(offer.cClass) == 0)
			&& 
			 (this.cGroup.isEmpty()  || this.cGroup.compareToIgnoreCase(offer.cGroup) == 0)
			&&
			 (this.cSub.isEmpty()  || this.cSub.compareToIgnoreCase(offer.cSub) == 0)
			&&	 (this.cVariant.isEmpty()  || this.cVariant.compareToIgnoreCase(offer.cVariant) == 0)
			&&	 (this.cVendor.isEmpty()  || this.cVendor.compareToIgnoreCase(offer.cVendor) == 0)
			&&	 (this.dCore.isEmpty()  || this.dCore.compareToIgnoreCase(offer.dCore) == 0)
			&&	 (this.dEndian.isEmpty()  || this.dEndian.compareToIgnoreCase(offer.dEndian) == 0)
			&&	 (this.dFamily.isEmpty()  || this.dFamily.compareToIgnoreCase(offer.dFamily) == 0)
			&&	 (this.dSubFamily.isEmpty()  || this.dSubFamily.compareToIgnoreCase(offer.dSubFamily) == 0)
			&&	 (this.dVendor.isEmpty()  || this.dVendor.compareToIgnoreCase(offer.dVendor) == 0)
			&&	 (this.dName.isEmpty()  || this.dName.compareToIgnoreCase(offer.dName) == 0)
			&&	 (this.dFpu.isEmpty()  || this.dFpu.compareToIgnoreCase(offer.dFpu) == 0)
			&&	 (this.tCompiler.isEmpty()  || this.tCompiler.compareToIgnoreCase(offer.tCompiler) == 0)
			&&	 (this.dependencies.isEmpty()  || this.dependencies.compareToIgnoreCase(offer.dependencies) == 0)
			&&	this.checkVersion(offer.cVersion) && this.checkApiVersion(offer.cApiversion)
			)
		    {
			  retVal = true;
			}
		return retVal;
	}

	/**
	 * True when any element passes isMatchingNotEqual. An empty list gives false.
	 */
	public boolean isMatchingNotEqual(List<FilterComponent> fComponentList)
	{
		for(FilterComponent fcomp : fComponentList)
		{
			if(this.isMatchingNotEqual(fcomp))
				{
				return true;
				}
		}
		return false;
	}
	
	/**
	 * True when any element satisfies this requirement. An empty list gives false.
	 */
	public boolean isMatching(List<FilterComponent> fComponentList)
	{
		for(FilterComponent fcomp : fComponentList)
		{
			if(this.isMatching(fcomp))
				{
				return true;
				}
		}
		return false;
	}
	
	/**
	 * Returns the first element that no non-empty field of this object rules out, or null. The
	 * fields match isMatching except that dependencies are not compared, and versions are checked
	 * only when this object sets them.
	 */
	public FilterComponent searchMatchingComponent(List<FilterComponent> fComponentList)
	{
			for(FilterComponent fcomp : fComponentList)
			{
				if(   (!this.cBundle.isEmpty()  && this.cBundle.compareToIgnoreCase(fcomp.cBundle) != 0)	|| 
					  (!this.cClass.isEmpty()   && this.cClass.compareToIgnoreCase(fcomp.cClass) != 0)		|| 
					  (!this.cGroup.isEmpty()   && this.cGroup.compareToIgnoreCase(fcomp.cGroup) != 0)		|| 
					  (!this.cSub.isEmpty()     && this.cSub.compareToIgnoreCase(fcomp.cSub) != 0)			||
					  (!this.cVersion.isEmpty() && !this.checkVersion(fcomp.cVersion))	||
					  (!this.cVendor.isEmpty() && this.cVendor.compareToIgnoreCase(fcomp.cVendor) != 0)	||
					  (!this.cApiversion.isEmpty() && !this.checkApiVersion(fcomp.cApiversion))	||
					  (!this.cVariant.isEmpty() && this.cVariant.compareToIgnoreCase(fcomp.cVariant) != 0)	||
					  (!this.dCore.isEmpty() && this.dCore.compareToIgnoreCase(fcomp.dCore) != 0)	||
					  (!this.dEndian.isEmpty() && this.dEndian.compareToIgnoreCase(fcomp.dEndian) != 0)	||
					  (!this.dFamily.isEmpty() && this.dFamily.compareToIgnoreCase(fcomp.dFamily) != 0)	||
					  (!this.dSubFamily.isEmpty() && this.dSubFamily.compareToIgnoreCase(fcomp.dSubFamily) != 0)	||
					  (!this.tCompiler.isEmpty() && this.tCompiler.compareToIgnoreCase(fcomp.tCompiler) != 0)	||
					  (!this.dVendor.isEmpty() && this.dVendor.compareToIgnoreCase(fcomp.dVendor) != 0)	||
					  (!this.dName.isEmpty() && this.dName.compareToIgnoreCase(fcomp.dName) != 0)	||
					  (!this.dFpu.isEmpty() && this.dFpu.compareToIgnoreCase(fcomp.dFpu) != 0)	)
						    {
							  continue;
							}
				return fcomp;
			}
		return null;
	}
	
	/**
	 * Returns the first element that isEqual accepts, or null when none does.
	 */
	public FilterComponent searchEqualComponent(List<FilterComponent> fComponentList)
	{
		FilterComponent f = null;
		for(FilterComponent fcomp : fComponentList)
		{
			if(this.isEqual(fcomp))
				{
				f =  fcomp;
				break;
				}
		}
		return f;
	}
	
	/**
	 * Compares sixteen attributes as text, ignoring case, so "1.0" and "1.00" differ here even
	 * though checkNumber ranks them. Both objects must also have empty accept, require and deny
	 * lists. Because of that, a component with nested entries is never equal to anything, not even
	 * to itself. Id, condition, dependencies and description are ignored.
	 */
	public boolean isEqual(FilterComponent fComponent)
	{
		boolean retVal = false;
		if(
			 this.cClass.compareToIgnoreCase(fComponent.cClass) == 0  
			&&
			 this.cGroup.compareToIgnoreCase(fComponent.cGroup) == 0 
			&&
			 this.cSub.compareToIgnoreCase(fComponent.cSub) == 0  
			&&
			 this.cVersion.compareToIgnoreCase(fComponent.cVersion) == 0  
			&&
			 this.cVendor.compareToIgnoreCase(fComponent.cVendor) == 0  
			&&
			 this.cBundle.compareToIgnoreCase(fComponent.cBundle) == 0  
			&&
			 this.cApiversion.compareToIgnoreCase(fComponent.cApiversion) == 0  
			&&
			 this.cVariant.compareToIgnoreCase(fComponent.cVariant) == 0  
			&&
			 this.dCore.compareToIgnoreCase(fComponent.dCore) == 0  
			&&
			 this.dEndian.compareToIgnoreCase(fComponent.dEndian) == 0  
			&&
			 this.dFamily.compareToIgnoreCase(fComponent.dFamily) == 0  
			&&
			 this.dSubFamily.compareToIgnoreCase(fComponent.dSubFamily) == 0  
			&&
			 this.tCompiler.compareToIgnoreCase(fComponent.tCompiler) == 0  
			&&
			 this.dVendor.compareToIgnoreCase(fComponent.dVendor) == 0  
			&&
			 this.dName.compareToIgnoreCase(fComponent.dName) == 0  
			&&
			 this.dFpu.compareToIgnoreCase(fComponent.dFpu) == 0  
			&&
			 
			 this.acceptList.isEmpty() && fComponent.getAccept().isEmpty()
			&& 
			 this.requireList.isEmpty() && fComponent.getRequire().isEmpty()
			&& 
			 this.denyList.isEmpty() && fComponent.getDeny().isEmpty()
		)
		{
			retVal = true;
		}
	
	
		
		return retVal;
	}
	
	/**
	 * Uses isEqual, so a component with non-empty nested lists is never found.
	 */
	public boolean isInList(List<FilterComponent> fComponentList)
	{
		for(FilterComponent fcomp : fComponentList)
		{
			if(this.isEqual(fcomp))
				{
				return true;
				}
		}
		return false;
	}
	
	/**
	 * Keeps the first of each group of isEqual components, in input order, and returns a new list.
	 * Components with nested lists are always kept. Each element is compared against all kept
	 * ones, so the work grows with the square of the size.
	 */
	public static List<FilterComponent> getUniqueFilterComponentList(List<FilterComponent> fComponentList)
	{
		List<FilterComponent> retFilterComponentList = new ArrayList<>();
		
		for(FilterComponent currFilterComponent : fComponentList)
		{
			if(!currFilterComponent.isInList(retFilterComponentList))
			{
				retFilterComponentList.add(currFilterComponent);
			}
		}
		return retFilterComponentList;
	}
	
	public boolean isCompliant()
	{
		return this.compliant;
	}
	
	/**
	 * Only non-empty fields become entries, under fixed keys such as "sub-group" and "api
	 * version".
	 */
	public PackComponentInfo fillMap() 
	{
		HashMap<String , String> objectsMap = new HashMap<String , String>();
		if(!cVendor.isEmpty()) objectsMap.put("vendor", cVendor);
		if(!cVersion.isEmpty()) objectsMap.put("version", cVersion);
		if(!cClass.isEmpty()) objectsMap.put("class", cClass);
		if(!cGroup.isEmpty()) objectsMap.put("group", cGroup);
		if(!cSub.isEmpty()) objectsMap.put("sub-group",cSub);
		if(!cVariant.isEmpty()) objectsMap.put("variant", cVariant);
		if(!description.isEmpty()) objectsMap.put("description",description);
		if(!cApiversion.isEmpty()) objectsMap.put("api version",cApiversion);
		if(!doc.isEmpty()) objectsMap.put("documentation",doc);
		if(!this.cBundle.isEmpty()) objectsMap.put("bundle",this.cBundle);
		
		return new PackComponentInfo(objectsMap);
	}
	
	/**
	 * Prints the set fields, then recurses into the accept, require and deny entries. The
	 * numbering restarts at 1 for each list.
	 */
	public void dump()
	{
		if(!condition.isEmpty()) System.out.println("Condition --> : "+ condition);
		if(!cVendor.isEmpty()) System.out.println("Component --> Cvendor : "+ cVendor);
		if(!cBundle.isEmpty()) System.out.println("Component --> Cbundle : "+ cBundle);
		if(!cClass.isEmpty()) System.out.println("Component -->  Cclass: "+ cClass);
		if(!cGroup.isEmpty()) System.out.println("Component --> Cgroup : "+ cGroup);
		if(!cVersion.isEmpty()) System.out.println("Component --> Cversion : "+ cVersion);
		if(!cSub.isEmpty()) System.out.println("Component --> Csub : "+ cSub);
		if(!cVariant.isEmpty()) System.out.println("Component --> CvariantType : "+ cVariant);
		if(!cApiversion.isEmpty()) System.out.println("Component --> Capiversion : "+ cApiversion);

		if(!dCore.isEmpty()) System.out.println("Component --> Dcore : "+ dCore);
		if(!dEndian.isEmpty()) System.out.println("Component --> Dendian : "+ dEndian);
		if(!dFamily.isEmpty()) System.out.println("Component --> Dfamily : "+ dFamily);
		if(!dSubFamily.isEmpty()) System.out.println("Component --> DsubFamily : "+ dSubFamily);
		if(!tCompiler.isEmpty()) System.out.println("Component --> Tcompiler : "+ tCompiler);
		if(!dVendor.isEmpty()) System.out.println("Component --> Dvendor : "+ dVendor);
		if(!dName.isEmpty()) System.out.println("Component --> Dname : "+ dName);
		if(!dFpu.isEmpty()) System.out.println("Component --> Dfpu : "+ dFpu);

		if(!dependencies.isEmpty()) ;
		if(id != -1) ;

		int i = 1;
		if(!acceptList.isEmpty())
		{
			for(FilterComponent f : acceptList) 
			{
				System.out.println("****************** Accept Component i:"+i+" **********************");
				f.dump();
				i++;
			}
		}

		i = 1;
		if(!requireList.isEmpty())
		{
			for(FilterComponent f : requireList) 
			{
				System.out.println("****************** Require Component i:"+i+" **********************");
				f.dump();
				i++;			
			}
		}

		i = 1;
		if(!denyList.isEmpty())
		{
			for(FilterComponent f : denyList) 
			{
				System.out.println("****************** Deny Component i:"+i+" **********************");
				f.dump();
				i++;
			}
		}
	}
	/**
	 * Prints like dump, but the returned string holds only this component's own fields. Nested
	 * entries are printed and are not added to it. The condition is followed by a newline, while
	 * the other fields share one line.
	 */
	public String display()
	{
		String value = "";
		if(!condition.isEmpty()) {
			System.out.println("Condition --> : "+ condition);
			value = value + "Condition --> : "+ condition;
		}
		if(!cVendor.isEmpty())
		{
			System.out.print("Cvendor="+ cVendor+" ");
			value = value + "Cvendor="+ cVendor+" ";
		}
		if(!cBundle.isEmpty())
		{
			System.out.print("Cbundle="+ cBundle+" ");
			value = value + "Cbundle="+ cBundle+" ";
		}
		if(!cClass.isEmpty())
		{
			System.out.print("Cclass="+ cClass+" ");
			value = value + "Cclass="+ cClass+" ";
		}
		if(!cGroup.isEmpty())
		{
			System.out.print("Cgroup="+ cGroup+" ");
			value = value + "Cgroup="+ cGroup+" ";
		}
		if(!cVersion.isEmpty())
		{
			System.out.print("Cversion="+ cVersion+" ");
			value = value + "Cversion="+ cVersion+" ";
		}
		if(!cSub.isEmpty())
		{
			System.out.print("Csub="+ cSub+" ");
			value = value + "Csub="+ cSub+" ";
		}
		if(!cVariant.isEmpty())
		{
			System.out.print("CvariantType="+ cVariant+" ");
			value = value + "CvariantType="+ cVariant+" ";
		}
		if(!cApiversion.isEmpty())
		{
			System.out.print("Capiversion="+ cApiversion+" ");
			value = value + "Capiversion="+ cApiversion+" ";
		}
		if(!dCore.isEmpty())
		{
			System.out.print("Dcore="+ dCore+" ");
			value = value + "Dcore="+ dCore+" ";
		}
		if(!dEndian.isEmpty())
		{
			System.out.print("Dendian="+ dEndian+" ");
			value = value + "Dendian="+ dEndian+" ";
		}
		if(!dFamily.isEmpty())
		{
			System.out.print("Dfamily="+ dFamily+" ");
			value = value + "Dfamily="+ dFamily+" ";
		}
		if(!dSubFamily.isEmpty())
		{
			System.out.print("DsubFamily="+ dSubFamily+" ");
			value = value + "DsubFamily="+ dSubFamily+" ";
		}
		if(!tCompiler.isEmpty())
		{
			System.out.print("Tcompiler="+ tCompiler+" ");
			value = value + "Tcompiler="+ tCompiler+" ";
		}
		if(!dVendor.isEmpty())
		{
			System.out.print("Dvendor="+ dVendor+" ");
			value = value + "Dvendor="+ dVendor+" ";
		}
		if(!dName.isEmpty())
		{
			System.out.print("Dname="+ dName+" ");
			value = value + "Dname="+ dName+" ";
		}
		if(!dFpu.isEmpty())
		{
			System.out.print("Dfpu="+ dFpu+" ");
			value = value + "Dfpu="+ dFpu+" ";
		}

		if(!dependencies.isEmpty());
		if(id != -1) ;

		int i = 1;
		if(!acceptList.isEmpty())
		{
			for(FilterComponent f : acceptList) 
			{
				System.out.println("****************** Accept Component i:"+i+" **********************");
				f.display();
				i++;
			}
		}

		i = 1;
		if(!requireList.isEmpty())
		{
			for(FilterComponent f : requireList) 
			{
				System.out.println("****************** Require Component i:"+i+" **********************");
				f.display();
				i++;			
			}
		}

		i = 1;
		if(!denyList.isEmpty())
		{
			for(FilterComponent f : denyList) 
			{
				System.out.println("****************** Deny Component i:"+i+" **********************");
				f.display();
				i++;
			}
		}
		System.out.println();
		return value;
	}
	
	// API to get unique id

	public static long  uniqueCurrentTimeMS() {
		// In the compare-and-set loop, a retry rereads the last value. For example, if the last id
		// was 1000 and the clock reads 1000, the result is 1001. Ids can therefore run ahead of
		// the clock when many are taken quickly.
		long now = System.currentTimeMillis();
		while(true) {
			long lastTime = LAST_TIME_MS.get();
			if (lastTime >= now)
				now = lastTime+1;
			if (LAST_TIME_MS.compareAndSet(lastTime, now))
				return now;
		}
	}
	
	/**
	 * Passes when the offer's version is equal to or newer than this component's cVersion.
	 */
	private boolean checkVersion(String offerVersion)
	{
		return checkNumber(this.cVersion, offerVersion);
	}
	
	private boolean checkApiVersion(String offerApiVersion)
	{
		return checkNumber(this.cApiversion, offerApiVersion);
	}
	
	private boolean checkNumber(String dependency, String offer)
	{
		boolean bRes = false;
		// Versions are compared part by part, numeric parts as numbers and others as strings; the
		// offer passes when it sorts at or after the requirement, e.g. "1.9.0" against "1.10.0"
		// gives a negative result and passes. An empty requirement sorts before everything, so it
		// accepts any offer.
		String[] d = dependency.split("\\.");
		String[] o = offer.split("\\.");
		int res = 0;
		// Stops at the first part that differs or at the end of the shorter array. A run of more
		// than nineteen digits makes Long.parseLong throw NumberFormatException.
		for (int i = 0; (res == 0) && (i < d.length) && (i < o.length); i++)
			res = (d[i].matches("\\d+") && o[i].matches("\\d+"))
					? Long.compare(Long.parseLong(d[i]), Long.parseLong(o[i])) : d[i].compareTo(o[i]);
		// When all shared parts are equal, the version with more parts ranks higher. "1.2" against
		// offer "1.2.0" gives -1 and passes, while "1.2.0" against offer "1.2" fails.
		if(res == 0)
			res = Integer.compare(d.length, o.length);
		if(res <= 0)
			bRes = true;
		return bRes;
	}
}
