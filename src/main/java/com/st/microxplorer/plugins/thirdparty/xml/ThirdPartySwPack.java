package com.st.microxplorer.plugins.thirdparty.xml;

import com.st.components.pdscmanager.xml.apis.Api;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * This class is responsible for reading a {@link ThirdPartySwPack} of a Software pack.
 *
 */
public final class ThirdPartySwPack {

    /*CTE Connection between view and Model values*/
    public static final int PACK_MUST_BE_DOWNLOADED_CTE =  0;
    public static final int PACK_NOT_DOWNLOADED_CTE     =  1;
    public static final int PACK_DOWNLOADED_CTE         =  2;
    /**
     * This value maps to the populate string PackDownloadedWithIpMode. IpConfig has no populate
     * string of its own.
     */
    public static final int PACK_DOWNLOADED_WITH_IPMODE_IPCONFIG_CTE       =  3;

    /** Name of the pack. */
    private String name = "";

    /** Version of the pack. */
    private String version = "";

    /** Vendor Name of the pack. */
    private String vendor = "";

    /** Ip mode  for the pack. */
    private String ipMode = "";
    /** Ip config for the pack. */
    private String ipConfig = "";

    /** Compliance of the pack. */
    private boolean isCompliant = true;

    /** Populate state of the pack. */
    private String populate = "PackNotDownloaded";

    /** PackDescription attribute of the pack. */
    private String packDescription = "";

    /** Description attribute of the pack. */
    private String description = "";

    /** License attribute of the pack. */
    private String license = "";

    /** keyWords  of the pack. */
    private List<String> keyWords = new ArrayList<String>();

    /** List of apis  of the pack. */
    private List<Api> apis  = new ArrayList<Api>();

    /** is made for STM32 ? */
    private String label = "false";

    /** version for the label */
    private String labelVersion = "";

    /** list of SupportedDevice. */
    private List<SupportedDevice> devices = new ArrayList<SupportedDevice>();

    /** List of required component. */
    private List<Components> components = new ArrayList<Components>();

    /**
     * Constructor for Third Party Software pack.
     * @param vendor : Vendor Name
     * @param name : Pack Name
     * @param version : Pack Version
     */
    public ThirdPartySwPack(final String vendor, final String name,  final String version) {
        // The other fields keep their defaults: populate is PackNotDownloaded, label is "false",
        // and the pack is compliant.
        this.name = name;
        this.version = version;
        this.vendor = vendor;
    }

    /**
     * Constructor for Software Pack.
     *
     * @param node
     *            the xml node with all the information that is referred to the pack.
     */
    public ThirdPartySwPack(final Node node) {

        String sversion;
        String sname;
        String svendor;
        String sipMode;
        String sipConfig;
        String slabel;
        String slabelVersion;

        // Any other element name leaves every field at its default and marks the pack
        // non-compliant. Vendor, name and version stay empty strings and every list stays empty.
        if (node.getNodeName().equals("ThirdPartySoftwarePack")) {
            final NamedNodeMap nodeMap = node.getAttributes();

            // Retrieve the attributes of the pack that are present.
            if (nodeMap.getNamedItem("Version") != null) {
                sversion = nodeMap.getNamedItem("Version").getNodeValue();
                version = sversion;
            }
            if (nodeMap.getNamedItem("Name") != null) {
                sname = nodeMap.getNamedItem("Name").getNodeValue();
                this.name = sname;
            }
            if (nodeMap.getNamedItem("Vendor") != null) {
                svendor = nodeMap.getNamedItem("Vendor").getNodeValue();
                vendor = svendor;
            }
            if (nodeMap.getNamedItem("IpMode") != null) {
                sipMode = nodeMap.getNamedItem("IpMode").getNodeValue();
                ipMode = sipMode;
            }
            if (nodeMap.getNamedItem("IpConfig") != null) {
                sipConfig = nodeMap.getNamedItem("IpConfig").getNodeValue();
                ipConfig = sipConfig;
            }
            if (nodeMap.getNamedItem("Populate") != null) {
                populate = nodeMap.getNamedItem("Populate").getNodeValue();
            }
            if (nodeMap.getNamedItem("License") != null) {
                license = nodeMap.getNamedItem("License").getNodeValue();
            }
            if (nodeMap.getNamedItem("MadeForSTM32") != null) {
                slabel = nodeMap.getNamedItem("MadeForSTM32").getNodeValue();
                if (slabel != null) {
                    label = slabel;
                    // LabelVersion is read only when MadeForSTM32 is present. Without
                    // MadeForSTM32, labelVersion stays empty even if LabelVersion exists.
                    if (nodeMap.getNamedItem("LabelVersion") != null) {
                        slabelVersion = nodeMap.getNamedItem("LabelVersion").getNodeValue();
                        if (slabelVersion != null) {
                            labelVersion = slabelVersion;
                        }
                    }
                }
            }
            final NodeList subNodeList = node.getChildNodes();
            // Children not listed, including text and comment nodes, fall to default and are
            // ignored. Each repeated SupportedDevices or Components element adds one more entry,
            // while a later PackDescription replaces an earlier one.
            for (int count = 0; count < subNodeList.getLength(); count++) {
                final Node subNode = subNodeList.item(count);
                switch (subNode.getNodeName()) {
                case "KeyWords":
                    getAllKeyWords(subNode);
                    break;
                case "SupportedDevices":
                    getAllSupportedDevice(subNode);
                    break;
                case "Components":
                    getAllReqComponent(subNode);
                    break;
                case "PackDescription":
                    packDescription = subNode.getTextContent();
                    break;
                case "apis":
                    getAllApis(subNode);
                    break;
                default:
                    break;
                }

            }
        } else {
            isCompliant = false;
        }


    }

    /**
     * This method returns the cores accepted by the supported devices of the pack.
     *
     * @return the return list string of supported cores.
     */
    public List<String> getSupportedCores() {
        // Cores keep first-seen order, with duplicates and empty cores dropped. For example,
        // accept lists with cores X, Y, X and an empty core give [X, Y].
        final List<String> cores = new ArrayList<String>();

        for (final SupportedDevice device : devices) {
            if (!device.getAcceptList().isEmpty()) {
                final List<FilterDevice> filterDevices = device.getAcceptList();
                for (final FilterDevice filterDevice : filterDevices) {
                    if (!filterDevice.getCore().isEmpty()) {
                        final String core = filterDevice.getCore();
                        if (!cores.contains(core)) {
                            cores.add(core);
                        }
                    }
                }
            }
        }
        return cores;
    }

    /**
     * Returns keyWords for the pack
     * @return : list of key words
     */
    public List<String> getKeyWords() {
        // This returns the live list, so changes made by callers alter the pack and what addNode
        // writes.
        return keyWords;
    }

    /**
     * adds keyWords to the pack
     * @param keyWords : key words to be added
     */
    public void setKeyWords(final List<String> keyWords) {
        // This appends to the current list instead of replacing it. Unlike getAllKeyWords, it
        // keeps duplicates.
        this.keyWords.addAll(keyWords);
    }

    /**
     * adds apis to the pack
     * @param apiList : apis to be added
     */
    public void setApis(final List<Api> apiList) {
        // This appends to the current list instead of replacing it, and duplicates are kept.
        this.apis.addAll(apiList);
    }

    /**
     * Returns apis of the pack
     * @return : list of apis
     */
    public List<Api> getApis() {
        return apis;
    }

    /**
     * Returns license for the pack
     * @return : string license name
     */
    public String getLicense() {
        return license;
    }

    /**
     * sets license of the pack
     * @param license : string license name
     */
    public void setLicense(final String license) {
        this.license = license;
    }

    /**
     * sets label of the pack
     * @param label : can be "true" if the pack is made for STM32
     * false if not.
     */
    public void setLabel(final String label) {
        this.label = label;
    }

    /**
     * Returns label mode for STM32
     * @return : true if the pack is made for STM32
     * false if not.
     */
    public boolean hasLabelModeForSTM32() {
        boolean hasLabel = false;
        // Only the exact lowercase "true" counts, so "True" or "yes" give false. A null label set
        // through setLabel throws here, since a switch on a null String throws
        // NullPointerException.
        switch (label) {
        case "true":
            hasLabel = true;
            break;
        case "false":
            hasLabel = false;
            break;
        default:
            hasLabel = false;
            break;
        }

        return hasLabel;
    }

    /**
     * Returns label attribute of the pack
     * @return "true" if the pack is made for STM32
     * "false" if not.
     */
    public String getLabel() {
        return label;
    }

    /**
     * Returns label version for the pack
     * @return the label version
     */
    public String getLabelVersion() {
        return labelVersion;
    }

    /** sets labelVersion attribute of the pack
     * @param labelVersion associated with the pack
     */
    public void setLabelVersion(final String labelVersion) {
        this.labelVersion = labelVersion;
    }

    /**
     * Creates the xml node describing this pack.
     * @param document the document used to create the node.
     * @return The {@link Node} that refers to this.
     */
    public Node addNode(final Document document) {

        // The description field is never written. Only packDescription survives writing this node
        // and reading it back through the Node constructor.
        final Element nodeElement = document.createElement("ThirdPartySoftwarePack");

        // These attributes are written even when empty. A pack built with the three-argument
        // constructor therefore writes IpMode="" and IpConfig="", which read back as the same
        // empty strings.
        nodeElement.setAttribute("Vendor", vendor);
        nodeElement.setAttribute("Name", name);
        nodeElement.setAttribute("Version", version);
        nodeElement.setAttribute("IpMode", ipMode);
        nodeElement.setAttribute("IpConfig", ipConfig);
        nodeElement.setAttribute("Populate", populate);

        // License is the only attribute left out when empty. Reading back an element without it
        // leaves license at its default empty string, so the round trip keeps the value.
        if (!license.isEmpty()) {
            nodeElement.setAttribute("License", license);
        }

        // MadeForSTM32 is always written, so reading the node back also reads LabelVersion.
        nodeElement.setAttribute("MadeForSTM32", label);
        nodeElement.setAttribute("LabelVersion", labelVersion);

        /**
         * Add KeyWords.
         */
        if (!keyWords.isEmpty()) {
            final Element keyWordsEt = document.createElement("KeyWords");
            for (final String s : keyWords) {
                final Element clKeyWordElt = document.createElement("KeyWord");
                clKeyWordElt.setTextContent(s);
                keyWordsEt.appendChild(clKeyWordElt);
            }
            nodeElement.appendChild(keyWordsEt);
        }
        /**
         * Add apis
         * Add apis information.
         */
        if (!apis.isEmpty()) {
            final Element apisElt = document.createElement("apis");
            for (final Api api : apis) {
                final Node node = api.createNode(document);
                apisElt.appendChild(node);
            }
            nodeElement.appendChild(apisElt);
        }

        /**
         * Add SupportedDevice.
         */
        for (final SupportedDevice supportedDevice : devices) {
            final Node subNode  = supportedDevice.addNode(document);
            nodeElement.appendChild(subNode);
        }
        /**
         * Add ComponentReq list.
         */
        for (final Components reqComponent : components) {
            final Node subNode  = reqComponent.addNode(document);
            nodeElement.appendChild(subNode);
        }

        /**
         * Add packDescription information.
         */
        if (!packDescription.isEmpty()) {
            final Node subNode = document.createElement("PackDescription");
            subNode.setTextContent(packDescription);
            nodeElement.appendChild(subNode);
        }

        return nodeElement;
    }

    /**
     * Add SupportedDevice to the list.
     * @param supportedDevice that need to be added.
     */
    public void addSupportedDevice(final SupportedDevice supportedDevice) {
        devices.add(supportedDevice);
    }

    /**
     * Add Components to the list.
     * @param reqComponent that need to be added.
     */
    public void addComponents(final Components reqComponent) {
        components.add(reqComponent);
    }

    /**
     * sets IpMode attribute for the pack
     * @param sipMode : IpMode attribute
     */
    public void setIpMode(final String sipMode) {
        ipMode = sipMode;
    }

    /**
     * sets IpConfig attribute for the pack
     * @param sipConfig : IpConfig attribute
     */
    public void setIpConfig(final String sipConfig) {
        ipConfig = sipConfig;
    }

    /**
     * Returns whether the pack is downloaded
     * @return true if the pack is downloaded (with or without ip mode)
     */
    public boolean isPopulate() {
        boolean bRet = false;

        // PackMustBeDownloaded and PackNotDownloaded both count as not populated.
        if ((populate.equalsIgnoreCase("PackDownloaded")) || (populate.equalsIgnoreCase("PackDownloadedWithIpMode"))) {
            bRet = true;
        }

        return bRet;
    }

    /**
     * Returns the populate state of the pack
     * @return one of the *_CTE populate state values
     */
    public int getPopulateState() {
        int state = PACK_NOT_DOWNLOADED_CTE;

        // The match is case-sensitive, unlike isPopulate, which ignores case. An unknown or
        // differently cased string yields PACK_NOT_DOWNLOADED_CTE. For example, "packdownloaded"
        // reports not downloaded here but counts as populated in isPopulate.
        switch (populate) {
        case "PackDownloaded":
            state = PACK_DOWNLOADED_CTE;
            break;
        case "PackMustBeDownloaded":
            state = PACK_MUST_BE_DOWNLOADED_CTE;
            break;
        case "PackNotDownloaded":
            state = PACK_NOT_DOWNLOADED_CTE;
            break;
        case "PackDownloadedWithIpMode":
            state = PACK_DOWNLOADED_WITH_IPMODE_IPCONFIG_CTE;
            break;
        default:

            state = PACK_NOT_DOWNLOADED_CTE;
            break;
        }
        return state;
    }

    /**
     * Get populate attribute of the pack
     * @return populate attribute
     */
    public String getPopulate() {
        return populate;
    }

    /**
     * Checks whether the given pack has the same vendor, name and version
     * @param swPack to be compared to
     * @return true if vendor, name and version are equal, ignoring case
     */
    public boolean isSame(final ThirdPartySwPack swPack) {
        boolean bRet = false;

        // All three fields compare case-insensitively, so X/Y/1.0 and x/y/1.0 are the same pack.
        // swPack must not be null.
        if (vendor.equalsIgnoreCase(swPack.getVendor())
                && name.equalsIgnoreCase(swPack.getName())
                && version.equalsIgnoreCase(swPack.getVersion())) {
            bRet = true;
        }

        return bRet;
    }

    /**
     * sets populate attribute of the pack
     * @param state of the pack
     */
    public void setPopulate(final int state) {
        // The stored string is kept across a remove and re-download cycle. From
        // PackDownloadedWithIpMode, setPopulate(PACK_NOT_DOWNLOADED_CTE) gives
        // PackMustBeDownloaded, and setPopulate(PACK_DOWNLOADED_CTE) then gives
        // PackDownloadedWithIpMode again. The two steps cannot be reordered without losing that
        // state.
        switch (state) {
        case PACK_MUST_BE_DOWNLOADED_CTE:
            populate  = "PackMustBeDownloaded";
            break;
        case PACK_NOT_DOWNLOADED_CTE:
            // Removing a pack that was downloaded with IP mode does not go back to
            // PackNotDownloaded. It is parked as PackMustBeDownloaded.
            if (populate.contentEquals("PackDownloadedWithIpMode")) {
                populate = "PackMustBeDownloaded";
            } else {
                populate = "PackNotDownloaded";
            }
            break;
        case PACK_DOWNLOADED_CTE:
            // Downloading from PackMustBeDownloaded restores the IP-mode state rather than plain
            // PackDownloaded.
            if (populate.contentEquals("PackMustBeDownloaded")) {
                populate = "PackDownloadedWithIpMode";
            } else {
                populate = "PackDownloaded";
            }
            break;
        case PACK_DOWNLOADED_WITH_IPMODE_IPCONFIG_CTE:
            populate = "PackDownloadedWithIpMode";
            break;
        // Any int outside 0..3 resets the state to PackNotDownloaded.
        default:
            populate = "PackNotDownloaded";
            break;
        }
    }

    /**
     * Returns the description of the pack.
     *
     * @return the description of the pack.
     */
    public String getDescription() {
        return description;
    }

    /**
     * Sets description for the pack.
     *
     * @param sdescription
     *            The description that must be set as the pack.
     */
    public void setDescription(final String sdescription) {
        description = sdescription;
    }

    /**
     * Returns the pack description of the pack.
     *
     * @return the pack description of the pack.
     */
    public String getPackDescription() {
        return packDescription;
    }

    /**
     * Sets pack description for the pack.
     *
     * @param spackDescription
     *            The pack description that must be set as the pack.
     */
    public void setPackDescription(final String spackDescription) {
        packDescription = spackDescription;
    }

    /**
     * Returns the compliance of the pack.
     *
     * @return true, if the pack is compliant, otherwise false.
     */
    public boolean isCompliant() {
        return isCompliant;
    }

    /**
     * Returns the name of the pack.
     *
     * @return the name of the pack.
     */
    public String getName() {
        return name;
    }

    /**
     * Returns the version of the pack.
     *
     * @return the version of the pack.
     */
    public String getVersion() {
        return version;
    }

    /**
     * Returns the vendor of the pack.
     *
     * @return the vendor of the pack.
     */
    public String getVendor() {
        return vendor;
    }

    /**
     * Returns the ip mode of the pack.
     *
     * @return the ip mode of the pack.
     */
    public String getIpMode() {
        return ipMode;
    }

    /**
     * Returns the ip config of the pack.
     *
     * @return the ip config of the pack.
     */
    public String getIpConfig() {
        return ipConfig;
    }

    /**
     * @return the Supported device list.
     */
    public List<SupportedDevice> getSupportedDeviceList() {
        // This returns the live list. Adding to it has the same effect as addSupportedDevice, and
        // isVerified and addNode see the change.
        return devices;
    }

    /**
     * @return the Components list.
     */
    public List<Components> getComponentList() {
        return components;
    }

    /**
     * @return the offered component class list.
     */
    public List<String> getOfferedClassList() {
        // Duplicate classes are dropped in first-seen order, but an empty class name is kept once.
        final List<String> cClassList = new ArrayList<String>();
        String cClass;

        for (final Components component : components) {

            final List<FilterComponent> filterComponents = component.getOfferComponents();
            for (final FilterComponent filterComponent : filterComponents) {
                cClass = filterComponent.getCclass();
                if (!cClassList.contains(cClass)) {
                    cClassList.add(cClass);
                }
            }
        }
        return cClassList;
    }

    /**
     * Checks whether the given micro-controller is supported by this pack.
     *
     * @param mcuVendor
     *            The vendor, for which the compliance must be verified.
     * @param mcuCors
     *            The cores, for which the compliance must be verified.
     * @param mcuFamil
     *            The family, for which the compliance must be verified.
     * @param mcuSubFamil
     *            The sub family, for which the compliance must be verified.
     * @param mcuDnam
     *            The Dname, for which the compliance must be verified.
     * @return true if one of the {@code SupportedDevice} of the pack
     *         is compliant with the arguments, otherwise false.
     */
    public boolean isVerified(final String mcuVendor,
            final List<String> mcuCors,
            final String mcuFamil,
            final String mcuSubFamil,
            final String mcuDnam) {
        boolean bRet = false;
        int isDenyNumber = 0;
        boolean isAccept = false;

        for (final SupportedDevice device : devices) {
            isDenyNumber = 0;
            isAccept = false;

            if (!device.hasConstraints()) {
                // no constraint for this software pack, and okay for all micro-controller except for MP1
                if (mcuFamil.contains("STM32MP1")) {
                    bRet = false;
                } else {
                    bRet = true;
                }
                // The first device without constraints decides the result alone, and later devices
                // are never examined. An STM32MP1 family gives false here even if an earlier
                // device had accepted.
                break;
            } else {
                // constraints exist -> stop when every core of the micro-controller is denied,
                //                   -> otherwise check isAccept() on the cores.
                for (final String mcuCo : mcuCors) {
                    if (device.isDeny(mcuVendor, mcuCo, mcuFamil, mcuSubFamil, mcuDnam)) {
                        isDenyNumber++;
                    }
                }
                // Breaking here stops at the first device that denies every core, and bRet keeps
                // whatever earlier devices set. With an empty core list, 0 equals 0, so the loop
                // always stops here and a constrained device never accepts.
                if (isDenyNumber == mcuCors.size()) {
                    break;
                } else { //Check isAccept
                    for (final String mcuCo : mcuCors) {
                        if (device.isAccept(mcuVendor, mcuCo, mcuFamil, mcuSubFamil, mcuDnam)) {
                            isAccept = true;
                            break;
                        }
                    }
                    if (isAccept == true) {
                        // This branch only raises bRet and never lowers it. One accepting device
                        // is enough unless a later device without constraints overrides it.
                        bRet = true;
                    }
                }
            }
        }
        return bRet;
    }

    /**
     * Checks whether the "mcuCore" parameter is supported by this
     * component.
     *
     * @param mcuVendor
     *            The vendor, for which the compliance must be verified.
     * @param filterVendor
     *            The vendor, for which the compliance must be verified.
     * @param mcuCore
     *            The core, for which the compliance must be verified.
     * @param filterCore
     *            The core, for which the compliance must be verified.
     * @param mcuFamil
     *            The family, for which the compliance must be verified.
     * @param filterFamil
     *            The family, for which the compliance must be verified.
     * @param mcuSubFamil
     *            The sub familly, for which the compliance must be verified.
     * @param filterSubFamil
     *            The sub familly, for which the compliance must be verified.
     * @param mcuDnam
     *            The Dname, for which the compliance must be verified.
     * @param filterDnam
     *            The dname, for which the compliance must be verified.
     * @return true if the first {@code SupportedDevice} of the pack
     *         is compliant with the arguments, otherwise false.
     */
    public boolean isVerified(final String mcuVendor,
            final String filterVendor,
            final String mcuCore,
            final String filterCore,
            final String mcuFamil,
            final String filterFamil,
            final String mcuSubFamil,
            final String filterSubFamil,
            final String mcuDnam,
            final String filterDnam) {
        // With no supported devices the result is false.
        boolean bRet = false;

        // only the first supported device is considered
        for (final SupportedDevice device : devices) {

            // A first device without constraints accepts any arguments.
            if (!device.hasConstraints()) {
                bRet = true;
            } else {
                // The && operator short-circuits. isRequire runs only when isDeny is false, and
                // isAccept runs only when isRequire holds.
                if ((false == device.isDeny(mcuVendor, filterVendor, mcuCore, filterCore, mcuFamil, filterFamil, mcuSubFamil, filterSubFamil,
                        mcuDnam, filterDnam))
                        && (true == device.isRequire(mcuVendor, filterVendor, mcuCore, filterCore, mcuFamil, filterFamil, mcuSubFamil, filterSubFamil,
                                mcuDnam, filterDnam))
                        && (true == device.isAccept(mcuVendor, filterVendor, mcuCore, filterCore, mcuFamil, filterFamil, mcuSubFamil, filterSubFamil,
                                mcuDnam, filterDnam))) {
                    bRet = true;
                }
            }
            break;
        }
        return bRet;
    }

    /**
     * Prints the content of the pack.
     */
    public void dump() {
        System.out.println("Software Pack --> Attributes");
        System.out.println("Software Pack --> Vendor : " + vendor);
        System.out.println("Software Pack --> Name : " + name);
        System.out.println("Software Pack --> Version : " + version);
        System.out.println("Software Pack --> IpMode : " + ipMode);
        System.out.println("Software Pack --> IpConfig : " + ipConfig);
        System.out.println("Software Pack --> Populate : " + populate);
        System.out.println("Software Pack --> Description : " + description);
        System.out.println("Software Pack --> PackDescription : " + packDescription);

        for (int i = 0; i < devices.size(); i++) {
            System.out.println("Software Pack --> Supported Devices n : " + i);
            devices.get(i).dump();
        }

        for (int i = 0; i < components.size(); i++) {
            System.out.println("Software Pack --> Requested Component n : " + i);
            components.get(i).dump();
        }

    }


    /**
     * Extracts the Key Words associated to the Software Pack.
     *
     * @param node
     *            The {@link Node} containing the key words; each new key word
     *            found is added to the key words of the pack.
     */
    private void getAllKeyWords(final Node node) {
        String keyWord ;

        if (node.getNodeName().equals("KeyWords")) {
            final NodeList subNodeList = node.getChildNodes();
            for (int count = 0; count < subNodeList.getLength(); count++) {
                final Node subNode = subNodeList.item(count);
                if (subNode.getNodeName().equals("KeyWord")) {
                    keyWord = subNode.getTextContent();

                    // A keyword repeated in the XML is kept once, in first-seen order.
                    if (!keyWords.contains(keyWord)) {
                        keyWords.add(keyWord);
                    }
                }
            }
        }
    }

    /**
     * Extracts the {@link SupportedDevice} associated to the Software Pack.
     *
     * @param node
     *            The {@link Node} containing the supported devices; the
     *            created {@code SupportedDevice} is added to the pack.
     */
    private void getAllSupportedDevice(final Node node) {

        SupportedDevice supportedDevice ;

        if (node.getNodeName().equals("SupportedDevices")) {
            // The whole SupportedDevices element becomes one SupportedDevice. Its children are
            // left to that class.
            supportedDevice = new SupportedDevice(node);
            devices.add(supportedDevice);
        }
    }

    /**
     * Extracts all the {@link Api} associated to the Software Pack.
     *
     * @param node
     *            The {@link Node} containing the apis; each api found is
     *            added to the apis of the pack.
     */
    private void getAllApis(final Node node) {
        Api api ;

        if (node.getNodeName().equals("apis")) {
            final NodeList subNodeList = node.getChildNodes();
            for (int count = 0; count < subNodeList.getLength(); count++) {
                final Node subNode = subNodeList.item(count);
                if (subNode.getNodeName().equals("api")) {
                    api = new Api(subNode);
                    apis.add(api);
                }
            }
        }
    }

    /**
     * Extracts the {@link Components} associated to the Software Pack.
     *
     * @param node
     *            The {@link Node} containing the components; the created
     *            {@code Components} is added to the pack.
     */
    private void getAllReqComponent(final Node node) {
        Components reqComponent;

        if (node.getNodeName().equals("Components")) {
            // The whole Components element becomes one Components entry, whatever children it
            // holds.
            reqComponent = new Components(node);
            components.add(reqComponent);
        }
    }

}
