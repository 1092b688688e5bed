/*
 * Models one node of a software-pack component tree, holding the pack attributes (bundle, class,
 * group, sub-group, variant, versions, condition, dependencies) plus selection and dependency
 * state. Nodes are linked upward through previous and downward through next, and the owning
 * TPComponents is stored only on nodes passed to setRoot or resolved by fillMap. getRoot, fillMap
 * and selectRoot climb previous links until they find a node that holds a root, while keyword
 * search, leaf collection and dump descend through next. fillMap and fillDependency turn a node
 * into cached PackComponentInfo maps for display, and fillMap refreshes the volatile entries on
 * every call.
 */
package com.st.microxplorer.plugins.thirdparty.gui.model;

import com.st.microxplorer.plugins.thirdparty.engine.DependencySolver;
import com.st.microxplorer.plugins.thirdparty.gui.MvcConstants;
import com.st.microxplorer.plugins.thirdparty.gui.PackComponentInfo;
import com.st.microxplorer.plugins.thirdparty.xml.FilterComponent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class TPComponent {
	/**
	 * Copied from the root in setRoot; setPackVersion fills it only while it is still empty, so
	 * the first non-empty value it receives wins.
	 */
	private String packVersion = ""; //$NON-NLS-1$

	private String cBundle = ""; //$NON-NLS-1$

	private String Cvendor = ""; //$NON-NLS-1$

	private String cClass = ""; //$NON-NLS-1$

	private String cGroup = ""; //$NON-NLS-1$

	private String cSub = ""; //$NON-NLS-1$

	private String cVariant = ""; //$NON-NLS-1$

	private String isDefaultVariant = ""; //$NON-NLS-1$

	private String cVersion = ""; //$NON-NLS-1$

	private String cApiVersion = ""; //$NON-NLS-1$

	private String description = ""; //$NON-NLS-1$

	/**
	 * Only ever appended to: both the FilterComponent constructor and setRteComponents use addAll,
	 * so repeated calls accumulate entries rather than replace them.
	 */
	private List<String> rteComponents = new ArrayList<>();

	private String doc = ""; //$NON-NLS-1$

	private List<String> componentsDoc = new ArrayList<>();

	/**
	 * Zero means no pack id, and getId then falls back to uiId; getLeafComponent and getLeafId
	 * treat -1 as a node without an id of its own.
	 */
	private Long id = Long.valueOf(0);

	/**
	 * A non-empty value is what makes createInternalLink parse anything and what makes
	 * hasDependency return true.
	 */
	private String dependencies = ""; //$NON-NLS-1$

	private int maxInstances = 1;

	private boolean selected = false;

	private boolean usedForDependency = false;

	/**
	 * Ids of the components that asked for this one through setUsedByDependency, kept without
	 * duplicates.
	 */
	private List<Long> requesterDependency = new ArrayList<>();

	/**
	 * Set only through setRoot or by fillMap; other nodes reach the root by climbing previous
	 * links.
	 */
	private TPComponents root = null;

	private TPComponent previous = null;

	private List<TPComponent> next = new ArrayList<>();

	private String condition = ""; //$NON-NLS-1$

	/**
	 * Fallback identifier, generated lazily by getId when id is zero.
	 */
	private Long uiId = Long.valueOf(0);
	
	/**
	 * Built once by fillMap, after which only the volatile entries are updated.
	 */
	private PackComponentInfo info = null;

	/**
	 * Built once by fillDependency and never rebuilt, so a later setPeripheralStatus call does not
	 * show up in it.
	 */
	private PackComponentInfo dependency = null;
	
	private DependencySolver solver = null;
	
	private 	List<TPComponent> internalMatching	=	new ArrayList<>();
	
	/**
	 * Filled as a side effect of getLeafComponent, keyed by id, and keeps the first component seen
	 * for each id.
	 */
	private HashMap<Long,TPComponent> leaves	=	new HashMap<>();

	private int dependencyStatus = MvcConstants.DEPENDENCY_UNKNWON;

	private int state = MvcConstants.ENABLED; 
	
	private String diagnostic = ""; //$NON-NLS-1$
	
	/**
	 * Changed only inside getDiagnostic, so getSeverity returns whatever the most recent
	 * getDiagnostic call left behind.
	 */
	private String severity	=	"none"; //$NON-NLS-1$
	
	private List<String> peripheral	=	new ArrayList<>();
	
	private String peripheralStatus ="";//$NON-NLS-1$
	
	/**
	 * Semaphore and condition ids are kept as decimal strings, without duplicates.
	 */
	private List<String> semaphores	=	new ArrayList<>();
	
	private List<String> conditions	=	new ArrayList<>();
	


	/**
	 * Texts that setPeripheralStatus stores and fillDependency publishes.
	 */
	public static final String MISSING_COMPONENTS	=	"missing components";  //$NON-NLS-1$
	public static final String CAN_BE_SOLVED_USING_HAL_DRIVER = "this condition can be solved by using STM32 HAL driver for the peripheral";  //$NON-NLS-1$
	
	
	
	/**
	 * A null argument leaves that field as the empty string, so the later isEmpty and
	 * equalsIgnoreCase calls on it stay valid.
	 */
	public TPComponent(String cBundle, String cClass, String cGroup) {

		if(cBundle!=null) {
			this.cBundle = cBundle;
		}
		if(cClass!=null) {
			this.cClass = cClass;
		}
		if(cGroup!= null) {
			this.cGroup = cGroup;
		}
	}

	/**
	 * A null filter leaves every attribute at its default; otherwise every attribute is copied,
	 * and the RTE component names are appended to the existing list.
	 */
	public TPComponent(FilterComponent filterComponent) {

		if (filterComponent != null) {
			this.cBundle = filterComponent.getCbundle();
			this.cClass = filterComponent.getCclass();
			this.cGroup = filterComponent.getCgroup();
			this.cSub = filterComponent.getCsub();
			this.cVariant = filterComponent.getCvariantType();
			this.cVersion = filterComponent.getCversion();
			this.cApiVersion = filterComponent.getCapiversion();
			this.isDefaultVariant = filterComponent.getIsDefaultVariant();
			this.description = filterComponent.getDescription();
			this.doc = filterComponent.getDoc();
			this.componentsDoc = filterComponent.getComponentsDoc();
			this.id = filterComponent.getId();
			this.condition = filterComponent.getCondition();
			this.dependencies = filterComponent.getCmpDependencies();
			this.rteComponents.addAll(filterComponent.getRteComponents());
			this.maxInstances = filterComponent.getMaxInstances();
			this.Cvendor	=	filterComponent.getCvendor();
		}

	}

	public String getCvendor() {
		return Cvendor;
	}

	public void setCvendor(String cvendor) {
		Cvendor = cvendor;
	}

	public String getIsDefaultVariant() {
		return isDefaultVariant;
	}

	public void setIsDefaultVariant(String isDefaultVariant) {
		this.isDefaultVariant = isDefaultVariant;
	}

	/**
	 * Stores the id as text, so 42L becomes "42" and a second add of 42L is ignored; a null
	 * argument fails when it is unboxed for Long.toString.
	 */
	public void addSemaphore(Long semaphore) {
		String s	=	Long.toString(semaphore);
		if(semaphores.contains(s)==false) {
			semaphores.add(s);
		}
	}
	
	public List<String>	getSemaphores() {
		return semaphores;
	}
	
	public List<String> getComponentsDoc() {
		return componentsDoc;
	}
	
	/**
	 * When the filter reports a matching driver, the status becomes the HAL-driver text, followed
	 * by " : " and the driver name if that name is non-empty; otherwise it becomes
	 * MISSING_COMPONENTS. It must run before the first fillDependency call to be published.
	 */
	public void setPeripheralStatus(FilterComponent f) {
		
		if(f.isDriverMatching(true)==true) {
			String	driver	=	f.getDriverMatching();
			peripheralStatus	=	CAN_BE_SOLVED_USING_HAL_DRIVER;
			if(!driver.isEmpty()) {
				peripheralStatus	+=	" : "+driver;   //$NON-NLS-1$
			}
			
		}
		else {
			peripheralStatus	=	MISSING_COMPONENTS;	
		}
	}

	public void setComponentsDoc(List<String> componentsDoc) {
		this.componentsDoc = componentsDoc;
	}
	
	public void addCondition(Long apiCondition) {
		String s	=	Long.toString(apiCondition);
		if(conditions.contains(s)==false) {
			conditions.add(s);
		}
	}
	
	public List<String>	getConditions() {
		return conditions;
	}
	
	public List<String> getPeripheral() {
		return peripheral;
	}

	public void setPeripheral(List<String> peripheral) {
		this.peripheral = peripheral;
	}

	/**
	 * Besides returning the text, this also sets severity. UNKNWON and KO share the same message,
	 * and a status that matches no case leaves the previous diagnostic and severity unchanged.
	 */
	public String getDiagnostic() {
		
		switch(dependencyStatus) {
			case MvcConstants.DEPENDENCY_UNKNWON :
			case MvcConstants.DEPENDENCY_KO : {
				 diagnostic	=	"This component cannot operate correctly as it contains one or more unresolved condition.";   //$NON-NLS-1$
				 severity	=	"medium";   //$NON-NLS-1$
				break;
			}
			case MvcConstants.DEPENDENCY_OK : {
				 diagnostic	=	"This component should operate correctly.";   //$NON-NLS-1$
				 severity	=	"none";   //$NON-NLS-1$
				break;
			}
			case MvcConstants.DEPENDENCY_OK_WITH_INTERNAL : {
				 diagnostic	=	"This component requires one or more component from the same SW pack to operate correctly";	 //$NON-NLS-1$
				 severity	=	"minor";  //$NON-NLS-1$
				break;
			}
			case MvcConstants.DEPENDENCY_OK_WITH_EXTERNAL : {
				 diagnostic	=	"This component requires one or more component from the other SW pack to operate correctly";  //$NON-NLS-1$
				 severity	=	"minor";  //$NON-NLS-1$
				break;
			}
			case MvcConstants.DEPENDENCY_OK_WITH_INTERNAL_OR_EXTERNAL : {
				 diagnostic	=	"This component requires one or more component from the same or other SW pack to operate correctly";   //$NON-NLS-1$
				 severity	=	"minor"; //$NON-NLS-1$
				break;
			}
			case MvcConstants.DEPENDENCY_MCU_INCOMPATIBLE : {
				 diagnostic	=	"This component is not compatible with the selected MCU, please choose another MCU.";  //$NON-NLS-1$
				 severity	=	"major";   //$NON-NLS-1$
				break;
			}
			case MvcConstants.DEPENDENCY_PERIPHERAL_INCOMPATIBLE : {
				 diagnostic	=	"This component requires a Peripheral that is not present on the MCU. Please choose another MCU."; //$NON-NLS-1$
				 severity	=	"medium";  //$NON-NLS-1$
				break;
			}
			
		}
		
		return diagnostic;
	}

	public String getSeverity() {
		
		return severity;
	}

	/**
	 * Reads the version from root straight away, so root must not be null; unlike setPackVersion,
	 * it overwrites packVersion unconditionally.
	 */
	public void setRoot(TPComponents root) {
		this.root = root;
		this.packVersion	=	root.getcVersion();

	}

	public void setPrevious(TPComponent previous) {
		this.previous = previous;
	}

	public void addNext(TPComponent next) {
		this.next.add(next);
	}

	public List<String> getRteComponents() {
		return rteComponents;
	}

	public void setRteComponents(List<String> rteComponents) {
		this.rteComponents.addAll(rteComponents);
	}
	
	/**
	 * Runs only when dependencies is non-empty and needs a reachable root. The solver is fetched
	 * once and cached, parses this node's condition and dependencies under its id, and returns the
	 * ids of matching components. Each id is looked up in the root, and ids the root does not
	 * know, or components already linked, are skipped, so repeated calls add no duplicates.
	 */
	public void createInternalLink() {
		
		if(!dependencies.isEmpty()) {
			TPComponents 	myRoot	=	this.getRoot();
			if(solver==null) {
				solver	=	DependencySolver.getInstance();
			}
			solver.parse(condition, dependencies, id);
			List<Long> links	=	solver.getInternalMatching(dependencies, id);
			// create the links if any
			if(!links.isEmpty()) {
				TPComponent		cmp	=	null;
				for(Long link : links) {
					cmp	=	myRoot.getComponentById(link);
					if(cmp!=null && !internalMatching.contains(cmp)) {
						this.internalMatching.add(cmp);
					}
				}
			}
		}
	}

	public String getBundle() {
		return cBundle;
	}

	public boolean hasBundle() {
		return !cBundle.isEmpty();
	}

	public String getcClass() {
		return cClass;
	}

	public void setGroup(String cGroup) {
		this.cGroup = cGroup;
	}

	public String getGroup() {
		return cGroup;
	}

	public void setSubGroup(String cSub) {
		this.cSub = cSub;
	}

	public String getSubGroup() {
		return cSub;
	}

	public void setDependencyStatus(int dependencyStatus) {
		this.dependencyStatus = dependencyStatus;
	}

	public int getDependencyStatus() {
		return dependencyStatus;
	}

	public void setState(int state) {
		this.state = state;
	}

	public int getState() {
		return state;
	}

	/**
	 * Puts the status back to UNKNWON, which getDiagnostic reports as an unresolved condition with
	 * medium severity.
	 */
	public void resetDependencyStatus() {
		dependencyStatus = MvcConstants.DEPENDENCY_UNKNWON;
	}

	public List<TPComponent> getNext() {
		return next;
	}

	/**
	 * True for a node without children, whether or not it has an id.
	 */
	public boolean isTerminal() {
		return next.isEmpty();
	}

	public void setuiId(long temp) {
		this.uiId = temp;

	}

	public Long getUiId() {
		return uiId;
	}

	public void setVersion(String version) {
		this.cVersion = version;

	}

	public String getVersion() {
		return cVersion;
	}
	
	public String getPackVersion() {
		return packVersion;
	}

	/**
	 * Ignores null and empty values, and ignores everything once a version is set. For example, ""
	 * followed by "1.2.0" stores "1.2.0", and a later "2.0.0" is dropped.
	 */
	public void setPackVersion(String version) {
		if(this.packVersion.isEmpty() && version!=null && !version.isEmpty()) {
			this.packVersion	=	version;
		}
	}


	public void setMaxInstances(int value) {
		maxInstances = value;

	}

	public int getMaxInstances() {
		return maxInstances;
	}

	public String getcCapiversion() {
		return cApiVersion;
	}

	public void setcCapiversion(String cCapiversion) {
		this.cApiVersion = cCapiversion;
	}

	public String getDoc() {
		return doc;
	}

	public void setDoc(String doc) {
		this.doc = doc;
	}

	public String getcVariant() {
		return cVariant;
	}

	public void setcVariant(String cVariant) {
		this.cVariant = cVariant;
	}

	public String getDependencies() {
		return dependencies;
	}

	public void setDependencies(String dependencies) {
		this.dependencies = dependencies;
	}
	
	
	
	public String getCondition() {
		return condition;
	}

	public void setCondition(String condition) {
		this.condition = condition;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setId(Long id) {
		this.id = id;

	}

	/**
	 * A non-zero id is returned as is. When id is 0, uiId is returned instead and generated on
	 * first use from FilterComponent.uniqueCurrentTimeMS, so later calls on the same node return
	 * the same value.
	 */
	public Long getId() {
		
		if(id.longValue()==0) {
			if(uiId == 0) {
				this.uiId	=	FilterComponent.uniqueCurrentTimeMS();
			}
			return uiId;
		}
		return id;

	}

	/**
	 * Compares the stored id field, not getId, so a node without a pack id matches only 0; a null
	 * argument fails in compareTo.
	 */
	public boolean isSameId(Long id) {

		boolean res = false;

		if (this.id.compareTo(id) == 0) {
			res = true;
		}

		return res;
	}

	/**
	 * Each field is lowercased, but keyWord is used as given, so only a lowercase keyword can
	 * match; for example, "Spi" never matches "SPI". It checks class, the root's vendor, group,
	 * sub-group, variant and description, then recurses into the children, returning true at the
	 * first hit.
	 */
	public boolean isSameKeyWord(String keyWord) {

		boolean res = false;

		String search = ""; //$NON-NLS-1$

		search = cClass.toLowerCase();

		if (search.contains(keyWord))
			return true;
		search = getRoot().getcVendor().toLowerCase();
		if (search.contains(keyWord))
			return true;

		search = cGroup.toLowerCase();

		if (search.contains(keyWord))
			return true;

		search = cSub.toLowerCase();

		if (search.contains(keyWord))
			return true;

		search = cVariant.toLowerCase();

		if (search.contains(keyWord))
			return true;

		search = description.toLowerCase();

		if (search.contains(keyWord))
			return true;

		for (TPComponent cmp : next) {
			if (cmp.isSameKeyWord(keyWord) == true)
				return true;
		}

		return res;
	}

	/**
	 * These three delegate to the root field directly rather than to getRoot, so they need setRoot
	 * or fillMap to have run on this node.
	 */
	public boolean isSameVendor(String keyWord) {

		return root.isSameVendor(keyWord);

	}

	public boolean isSameVersion(String keyWord) {

		return this.root.isSameVersion(keyWord);

	}

	public boolean isSameName(String keyWord) {

		return this.root.isSameName(keyWord);

	}

	/**
	 * Case-insensitive whole-value matches on this node's own attributes.
	 */
	public boolean isSameBundle(String keyWord) {

		return this.cBundle.equalsIgnoreCase(keyWord);

	}

	public boolean isSameClass(String keyWord) {

		return this.cClass.equalsIgnoreCase(keyWord);

	}

	public boolean isSameGroup(String keyWord) {

		return this.cGroup.equalsIgnoreCase(keyWord);

	}

	public boolean isSameSubGroup(String keyWord) {

		return this.cSub.equalsIgnoreCase(keyWord);

	}

	/**
	 * Matches only when the root is labelled: a keyword containing "true" matches any labelled
	 * root, and any other keyword must be contained in the label version. A node with no root
	 * field returns false.
	 */
	public boolean isSameLabel(String keyWord) {

		boolean		res	= false;

		if (this.root != null) {
			if (this.root.isLabel() == true) {
				if (keyWord.contains("true") == true) { //$NON-NLS-1$
					res = true;
				} else {
					String version = this.root.getLabelVersion();
					if (version.contains(keyWord) == true) {
						res = true;
					}
				}
			} else {
				// label info not exist nor label attributes
			}
		}
		return res;

	}
	
	public boolean hasDependency() {
		return !this.dependencies.isEmpty();
	}

	public boolean isSelected() {

		return this.selected;

	}

	/**
	 * Both branches set selected the same way whatever the condition, and the result is always 0.
	 */
	public int select(boolean b) {
		int		status	=	0;
		if (condition.isEmpty()) {
			this.selected = b;
		} else {
			this.selected=b;
		}
		
		return status;

	}
	
	/**
	 * true records the requester once, and false removes it. The flag reflects only the latest
	 * call, not whether any requesters remain in the list.
	 */
	public void setUsedByDependency(boolean value,Long requester) {
		
		usedForDependency	=	value;
		if(usedForDependency) {
			if(requesterDependency.contains(requester)==false) {
				requesterDependency.add(requester);
			}
		}
		else {
			requesterDependency.remove(requester);
		}	
	}
	
	public boolean isUsedByDependency() {

		return this.usedForDependency;

	}

	/**
	 * "true" selects; "false", "disable" and "DISABLE" deselect; any other non-empty keyword
	 * selects; an empty keyword leaves selection unchanged. contentEquals is case-sensitive, so
	 * "False" selects.
	 */
	public void select(String keyWord) {

		if (keyWord.contentEquals("true")) { //$NON-NLS-1$
			select(true);
		} else {
			if (keyWord.contentEquals("false")) { //$NON-NLS-1$
				select(false);
			} else if (keyWord.contentEquals("disable") || keyWord.contentEquals("DISABLE")) { //$NON-NLS-1$ //$NON-NLS-2$
				select(false);
			} else {
				if(!keyWord.isEmpty())
					select(true);
			}
		}
		
		

	}

	/**
	 * Looks only at direct children.
	 */
	public List<TPComponent> getAllGroups() {

		List<TPComponent> allGroupsList = new ArrayList<>();

		for (TPComponent tpComponent : next) {

			if (!tpComponent.cGroup.isEmpty()) {
				allGroupsList.add(tpComponent);
			}
		}

		return allGroupsList;

	}

	public List<TPComponent> getAllSubGroups() {

		List<TPComponent> allSubGroupsList = new ArrayList<>();

		for (TPComponent component : next) {

			if (!component.cGroup.isEmpty() && !component.cSub.isEmpty()) {

				allSubGroupsList.add(component);
			}
		}

		return allSubGroupsList;
	}

	/**
	 * A direct child qualifies when it has a variant and either a group or a sub-group. For
	 * example, group "", sub "X", variant "V" is added, but group "", sub "", variant "V" is not.
	 */
	public List<TPComponent> getAllVariants() {

		List<TPComponent> allVariantsList = new ArrayList<>();
		for (TPComponent tpComponent : next) {
			
			if (!tpComponent.cGroup.isEmpty() && !tpComponent.cVariant.isEmpty()) {
				allVariantsList.add(tpComponent);
			}
			else {
				if(!tpComponent.cSub.isEmpty() && !tpComponent.cVariant.isEmpty()) {
					allVariantsList.add(tpComponent);				
				}
			}
			
		}

		return allVariantsList;

	}

	/**
	 * Returns the first direct child whose group matches ignoring case, or null if none does.
	 */
	public TPComponent getComponentByGroup(String cGroup2) {

		TPComponent cmp = null;
		for (TPComponent component : next) {

			if (component.isSameGroup(cGroup2)) {
				cmp = component;
				break;
			}
		}

		return cmp;

	}

	public TPComponent getComponentBySubGroup(String cSubGroup) {

		TPComponent cmp = null;
		for (TPComponent component : next) {

			if (component.isSameSubGroup(cSubGroup)) {
				cmp = component;
				break;
			}
		}

		return cmp;

	}

	/**
	 * Only leaves count, so an inner node whose selected flag is true is not returned.
	 */
	public List<TPComponent> getSelectedComponent() {

		List<TPComponent> selectComponentList = new ArrayList<>();
		List<TPComponent> leaves	=	getLeafComponents();
		
		for(TPComponent cmp : leaves) {
			if(cmp.isSelected()) {
				selectComponentList.add(cmp);
			}
		}
		

		return selectComponentList;

	}

	public List<TPComponent> getLeafComponents() {
		
		List<TPComponent> leafComponentList	=	getLeafComponent(this);
		
		return leafComponentList;
	}
	
	public List<TPComponent>	getInternalMatchingcomponents()
	{
		return internalMatching;
	}

	
	public List<Long> getLeafId() {
		
		List<Long> leafIdList	=	getLeafId(this);
		
		return leafIdList;
	}

	/**
	 * Finds the root by climbing previous links and caches it in this.root. On the first call it
	 * builds the info map, adding attributes only when they are non-empty, except "downloaded",
	 * "selected" and "max instances", which are always added.
	 */
	public PackComponentInfo fillMap() {
		
		TPComponents root = this.root;
		TPComponent previous = this.previous;
		if (root == null) {
			do {
				if (previous != null) {
					root = previous.root;
					previous = previous.previous;
				}
			} while (root == null);
			this.root = root;
		}
		
		if (info == null) {
			HashMap<String, String> objectsMap = new HashMap<>();

			if(!root.getcVendor().isEmpty()) {
				objectsMap.put("vendor", root.getcVendor()); //$NON-NLS-1$
			}
			if(!root.getcName().isEmpty()) {
				objectsMap.put("name", root.getcName()); //$NON-NLS-1$
			}
			if (!root.getPackDescription().isEmpty()) {
				objectsMap.put("packDescription",root.getPackDescription()); //$NON-NLS-1$
			}
			if(!packVersion.isEmpty()) {
				objectsMap.put("packVersion", packVersion); //$NON-NLS-1$
			}
			if (!cVersion.isEmpty()) {
				objectsMap.put("version", cVersion); //$NON-NLS-1$
			}

			if (!cBundle.isEmpty()) {
				objectsMap.put("bundle", cBundle); //$NON-NLS-1$
			}

			if (!cClass.isEmpty()) {
				objectsMap.put("class", cClass); //$NON-NLS-1$
			}

			if (!cGroup.isEmpty()) {
				objectsMap.put("group", cGroup); //$NON-NLS-1$
			}
			if (!cSub.isEmpty()) {
				objectsMap.put("sub-group", cSub); //$NON-NLS-1$
			}
			if (!cVariant.isEmpty()) {
				objectsMap.put("variant", cVariant); //$NON-NLS-1$
			}
			
			if (!isDefaultVariant.isEmpty()) {
				objectsMap.put("isDefaultVariant", isDefaultVariant); //$NON-NLS-1$
			}
			
			if(!condition.isEmpty()) {
				objectsMap.put("condition",condition); //$NON-NLS-1$
			}
			String	status	= root.getPackStatus();
			objectsMap.put("downloaded", status);  //$NON-NLS-1$
			if(!description.isEmpty()) {
				objectsMap.put("description", description); //$NON-NLS-1$
			}
			
			if(!root.getLicense().isEmpty()) {
				objectsMap.put("license", root.getLicense()); //$NON-NLS-1$
			}
						
			if (!cApiVersion.isEmpty()) {
				objectsMap.put("api version", cApiVersion); //$NON-NLS-1$
			}
			if(!doc.isEmpty()) {
				objectsMap.put("documentation",doc); //$NON-NLS-1$
			}
			if(componentsDoc.isEmpty()==false) {
				// Only the first component document is shown.
				String componentDoc	=	componentsDoc.get(0);
				objectsMap.put("component_doc",componentDoc); //$NON-NLS-1$
			}
			objectsMap.put("selected", Boolean.toString(selected)); //$NON-NLS-1$
			
			objectsMap.put("max instances", Integer.toString(maxInstances)); //$NON-NLS-1$
			this.info = new PackComponentInfo(objectsMap);
			// Uses the uiId field rather than getId, so a node whose uiId was never generated is
			// published with id 0.
			if(this.id.longValue()!=0) {
				this.info.setId(this.id);
			}
			else {
				this.info.setId(this.uiId);
			}
			
			// Climbs to the top ancestor, whose uiId becomes the info's root id; a node without a
			// parent uses its own uiId.
			if(this.previous!=null) {
				TPComponent	cmp	=	this;
				do {
					cmp	=	cmp.previous;
				} while(cmp.previous!=null);
				
				if(cmp.previous==null) {
					this.info.setRoot(cmp.getUiId());
				}
			}
			else {
				this.info.setRoot(this.getUiId());
			}
		}
		
		// These entries are refreshed on every call, because selection, dependency status, state,
		// download status and label can change after the map is cached.
		info.setInfo("selected", Boolean.toString(selected)); //$NON-NLS-1$
		info.setDependencyStatus(this.dependencyStatus);
		info.setState(this.state);
		info.setInfo("dependencySatus", Integer.toString(dependencyStatus));  //$NON-NLS-1$
		String	status	= root.getPackStatus();
		info.setInfo("downloaded", status);  //$NON-NLS-1$
		info.setInfo("label", Boolean.toString(root.isLabel())); //$NON-NLS-1$
		info.setInfo("labelVersion", root.getLabelVersion()); //$NON-NLS-1$
		info.clearVariant();
		
		return info;
	}

	/**
	 * Builds a smaller map than fillMap, with no pack-level entries and no selection, and adds the
	 * peripheral status when one is set.
	 */
	public PackComponentInfo fillDependency() {

		if (dependency == null) {
			HashMap<String, String> objectsMap = new HashMap<>();

			if (!cVersion.isEmpty()) {
				objectsMap.put("version", cVersion); //$NON-NLS-1$
			}

			if (!cBundle.isEmpty()) {
				objectsMap.put("bundle", cBundle); //$NON-NLS-1$
			}

			if (!cClass.isEmpty()) {
				objectsMap.put("class", cClass); //$NON-NLS-1$
			}

			if (!cGroup.isEmpty()) {
				objectsMap.put("group", cGroup); //$NON-NLS-1$
			}
			if (!cSub.isEmpty()) {
				objectsMap.put("sub-group", cSub); //$NON-NLS-1$
			}
			if (!cVariant.isEmpty()) {
				objectsMap.put("variant", cVariant); //$NON-NLS-1$
			}

			if (!cApiVersion.isEmpty()) {
				objectsMap.put("api version", cApiVersion); //$NON-NLS-1$
			}
			
			if(!peripheralStatus.isEmpty()) {
				objectsMap.put("peripheralSatus", peripheralStatus); //$NON-NLS-1$
			}

			this.dependency = new PackComponentInfo(objectsMap);
			if(this.id.longValue()!=0) {
				this.dependency.setId(this.id);
			}
			else {
				this.dependency.setId(this.uiId);
			}
		}

		return dependency;
	}

	/**
	 * When this node has no root, every ancestor visited is marked, up to and including the first
	 * one that holds a root; this node's own flag is not changed. The pack root is then marked
	 * too.
	 */
	public void selectRoot(boolean selected) {

		TPComponents root = this.root;
		TPComponent previous = this.previous;
		if (root == null) {
			do {
				if (previous != null) {
					previous.selected = selected;
					root = previous.root;
					previous = previous.previous;
				}
			} while (root == null);
		}

		root.setSelected(selected);

	}

	/**
	 * Returns this node's root, or else the root of the nearest ancestor that holds one.
	 */
	public TPComponents getRoot() {

		TPComponents root = this.root;
		TPComponent tmp = this.previous;
		// walks the parent chain through the field, then restores it
		if (root == null) {
			do {
				if (previous != null) {
					root = previous.root;
					previous = previous.previous;
				}
			} while (root == null);
		}
		this.previous = tmp;
		return root;

	}

	/**
	 * Prints this node and then each child recursively; the number passed to a child is its
	 * position among its siblings, starting at 1, not its depth.
	 */
	public void dump(int level) {

		System.out.println("-------- Component " + level + " -----------"); //$NON-NLS-1$ //$NON-NLS-2$
		System.out.println("cBundle : " + cBundle); //$NON-NLS-1$
		System.out.println("cClass : " + cClass); //$NON-NLS-1$
		System.out.println("cGroup : " + cGroup); //$NON-NLS-1$
		System.out.println("cSub : " + cSub); //$NON-NLS-1$
		System.out.println("cVariant : " + cVariant); //$NON-NLS-1$
		System.out.println("cVersion : " + cVersion); //$NON-NLS-1$
		System.out.println("cCapiversion : " + cApiVersion); //$NON-NLS-1$
		System.out.println("maxInstances : " + maxInstances); //$NON-NLS-1$
		System.out.println("id : " + id); //$NON-NLS-1$

		System.out.println("condition : " + condition); //$NON-NLS-1$
		System.out.println("dependencies : " + dependencies); //$NON-NLS-1$

		System.out.println("number of component : " + next.size()); //$NON-NLS-1$
		int i = 1;
		if (next.size() > 0) {

			for (TPComponent component : next) {
				component.dump(i);
				i++;
			}

		}

	}
	
	/**
	 * A childless node whose id is not -1 is a leaf, and a childless node with id -1 contributes
	 * nothing. After each child, the whole list gathered so far is merged into leaves, and
	 * containsKey keeps the first entry for each id.
	 */
	private	List<TPComponent>	getLeafComponent(TPComponent	tpComponent) {
		List<TPComponent>	tpComponentList	=	new ArrayList<>();
		if(tpComponent.next.isEmpty() && (tpComponent.id.longValue()!=-1L) ){
				tpComponentList.add(tpComponent);
				if(!leaves.containsKey(tpComponent.id)) {
					leaves.put(tpComponent.id,tpComponent);
				}
			
		}
		else {
			if(tpComponent.next!=null && !tpComponent.next.isEmpty()) {
				Iterator<TPComponent> iter	=	tpComponent.next.iterator();
				List<TPComponent>	allLeaves;
				while(iter.hasNext()) {
					TPComponent	o	=	iter.next();
					allLeaves	=	getLeafComponent(o);
					tpComponentList.addAll(allLeaves);
					List<TPComponent> listComponent	=	tpComponentList;
					for(TPComponent cmp : listComponent) {
						if(!leaves.containsKey(cmp.id)) {
								leaves.put(cmp.id, cmp);
						}
					}
				}
			}
		}
		return tpComponentList;
	}
	
	/**
	 * Any node whose id is not -1 contributes its own id, and its children are not visited; only
	 * -1 nodes descend. For example, a -1 node with children 5 and 7 yields [5, 7], while calling
	 * this on node 5 yields [5] whatever its children are.
	 */
	private	List<Long>	getLeafId(TPComponent	tpComponent) {
		List<Long>	leafIdsList	=	new ArrayList<>();
		if(tpComponent.id.longValue()!=-1L) {
			leafIdsList.add(tpComponent.id);
		}
		else {
			if(tpComponent.next!=null && !tpComponent.next.isEmpty()) {
				Iterator<TPComponent> iter	=	tpComponent.next.iterator();
				List<Long>	allLeaves;
				while(iter.hasNext()) {
					TPComponent	o	=	iter.next();
					
					allLeaves	=	getLeafId(o);
					leafIdsList.addAll(allLeaves);
				}
			}
		}
		
		return leafIdsList;
	}
	

}
