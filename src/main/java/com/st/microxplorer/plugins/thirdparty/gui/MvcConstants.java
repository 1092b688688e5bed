package com.st.microxplorer.plugins.thirdparty.gui;

/**
* This class holds constants used to dialog between the MVC components
*/
public final class MvcConstants {

	private MvcConstants() {
		// The constructor is private and always throws, so even reflection cannot create an
		// instance.
		throw new AssertionError();
	}

	/** used to inform the UI to have THE mode update enable (or not):
	 * {@link MvcConstants#MODE_PULL_CTE} is passed a parameter*/
	public final static int SET_MODE_CTE = 0;
	/** the View will request the model to ask the UI for its update */
	public final static int MODE_PULL_CTE = 0;
	/** the ui will request the model to have new content (pushed models)*/
	public final static int MODE_PUSH_CTE = 1;

	/** Used to indicate which attribute needs to be filtered*/
	public final static int FILTERED_BY_VENDOR_CTE = 1;
	/**
	 * FILTERED_BY values 1 to 8 form their own set and reuse numbers that mean other things here.
	 * For example, 1 is also MODE_PUSH_CTE, so an int is read according to the call it is passed
	 * to.
	 */
	public final static int FILTERED_BY_CLASS_CTE = 2;
	public final static int FILTERED_BY_NAME_CTE = 3;
	public final static int FILTERED_BY_VERSION_CTE = 4;
	public final static int FILTERED_BY_DOWNLOAD_CTE = 5;
	public final static int FILTERED_BY_GROUP_CTE = 6;
	public final static int FILTERED_BY_SUBGROUP_CTE = 7;
	/**
	 * The filter attributes run 1 to 8 with no gaps. 9 is the only value left before the SET
	 * filter ids start at 10.
	 */
	public final static int FILTERED_BY_KEY_WORD_CTE = 8;

	/** The passed parameter now contains the list of vendor claimed 
	 * (List <String>) vendors*/
	public final static int SET_VENDOR_FILTER_CTE = 10;
	
	/** The object is a list of selected class (String : "name-value")*/
	public final static int SET_CLASS_FILTER_CTE = 11;

	/** The object is a list of selected version (StdVersion)*/
	public final static int SET_VERSION_FILTERED_CTE = 12;

	/** List of labels used for filtering*/
	public final static int SET_LABEL_FILTERED_CTE = 14;
	
	/** Apply filter*/
	public final static int APPLY_FILTER_CTE = 19;
	/** Reset filter on vendor attribute*/
	public final static int RESET_VENDOR_FILTER_CTE = 20;
	/** Reset filter on class attribute*/
	public final static int RESET_CLASS_FILTER_CTE = 21;
	/** Reset filter on version attribute*/
	public final static int RESET_VERSION_FILTER_CTE = 22;
	/** Reset filter on label attribute*/
	public final static int RESET_LABEL_FILTER_CTE = 23;
	/** Remove all the filters*/
	public final static int RESET_ALL_FILTER_CTE = 24;


	/** Request the filtered About which has been filtered
	 * <p>
	 * Needs to retrieved the list of vendor to display the filtered object to the vendor
	 * 
	 * {@link AbstractControler#getFilteredComponents()}
	 * {@link StdComp}
	 * 
	 *<p> The set of filtered pack is stored within the controler
	 */
	public final static int GET_FILTERED_COMPONENTS_CTE = 30;
	/** Request the filtered {@link StdComp} which has been filtered by class
	 * {@link AbstractControler#getClassFilteredComponents()}
	 * {@link StdComp}
	 */
	public final static int GET_CLASS_FILTERED_COMPONENTS_CTE = 31;

	/** Request the filtered {@link StdComp} which has been filtered by Vendor
	 * {@link AbstractControler#getClassFilteredComponents()}
	 * {@link StdComp}
	 */
	public final static int GET_VENDOR_FILTERED_COMPONENTS_CTE = 32;
	/** Request the filtered {@link StdComp} which has been filtered by Version
	 * {@link AbstractControler#getVersionFilteredComponents()}
	 */
	public final static int GET_VERSION_FILTERED_COMPONENTS_CTE = 33;	


	/** The passed parameter of the call backed is an {@link AbstractModel} representing the selected group<br
	 * of the f component
	 */
	public final static int GET_GROUP_BELONG_TO_COMPONENT_CTE = 34;

	/** The passed parameter of the call backed is an {@link AbstractModel} representing a vector
	 * of {@link AbstractModel} representing the selected sub group of the f component
	 */
	public final static int GET_SUBGROUP_BELONG_TO_COMPONENT_CTE = 35;

	/** The passed parameter of the call backed is an {@link AbstractModel} representing the selected variant<br
	 * of the f component
	 */
	public final static int GET_VARIANT_BELONG_TO_COMPONENT_CTE = 36;

	/**
	 * Request id 37, in the 30 to 39 block of requests for filtered or selected components.
	 */
	public final static int GET_SEARCH_POSSIBLE_KEYWORD_CTE = 37;
	
	/** Get selected root element 
	 * radio button due to root element information
	 */
	public final static int GET_SELECTED_COMPONENT_CTE = 38;
	
	/**
	 * 39 ends the 30 to 39 request block; 40 onwards are pack and component selection ids.
	 */
	public final static int GET_ROOT_COMPONENT_CTE = 39;
	
    /** Add a new pack to the packList
     * The attached object should be a pack
     */
    public final static int SELECT_PACK_CTE = 40;
    /** Remove a pack to the packList
     * The attached object should be a pack
     */
    public final static int UNSELECT_PACK_CTE = 41;


	/** The passed parameter represents a valid selected element (e.g. rootV_StdComp, rootNV_StdComp)
	 * the conditions have been applied to the other elements of the tree, the dependencies have been updated
	 */
    public final static int SELECT_COMPONENT_CTE = 42;
	
	/** The passed parameter represents an unselected element (e.g. V_StdComp, rootNV_StdComp)
	 * the conditions have been applied to the other elements of the tree, the dependencies have been updated and more
	 */
	public final static int UNSELECT_COMPONENT_CTE = 43;


	/** The parameter is either an {@link AbstractModel} describing the model or null
	 * <pre>
	 * if (obj == null) then the user adleady cancel the project cration (or selection)
	 * else the user has edited the model.
	 * depending on {@link MvcItem#modelType} the action is made when crating a new project or modifying an existing one
	 * </pre>
	 */
	public final static int ON_OK_CTE = 50;

	/**
	 * The passed object is null
	 */
	public final static int ON_CANCEL_CTE = 51;
	
	/**
	 * Message id 60. Its companion values LINK_COMPONENT_CTE and UNLINK_COMPONENT_CTE are 0 and 1.
	 */
	public final static int SET_LINK_COMPONENT_CTE = 60;
	
	/**
	 * 0 and 1 are also SET_MODE_CTE/MODE_PULL_CTE and MODE_PUSH_CTE, so these two must only be
	 * compared in the link context.
	 */
	public final static int LINK_COMPONENT_CTE = 0;
	public final static int UNLINK_COMPONENT_CTE = 1;
	

	/**
	 * Notify listeners that a pack has been added (has been loaded)
	 */
	public final static int PACK_ADDED_CTE = 70;

	/**
	 * Notify listeners that all the {@link Component} object handled have
	 * to be removed (clear)...
	 */
	public final static int CLEAR_COMPONENTS_CTE = 71;

	/**
	 * Used mainly when displaying the tree
	 * If the system is no more selected (an associated SW project is then assigned)
	 * then the whole tree needs to be refreshed (though all the selected elements remains
	 * so the model need to notify the components to being updated
	 */
	public final static int MODEL_HAVE_BEEN_UPDATED_CTE = 72;
	/** Notify listeners that the model states have changed
	 * 
	 */
	public final static int IOC_HAVE_BEEN_LOADED_CTE = 73;


	/**
	 * Notify the component/subcomp which belong to the pack that the dependency established with a component owner has been
	 * updated (VALID or INVALID 
	 * the object is a {@link ChangedCLassification}
	 */
	public final static int DEPENDENCY_HAVE_BEEN_UPDATE_CTE = 74;

	/**
	 * Notify the component/subcomp which belong to the pack that  a sleected pack/component
	 * as modifed the status of the component owner (VALID or INVALID 
	 * the object is a {@link Integer} : the new state
	 */
	public final static int STATE_HAVE_BEEN_UPDATE_CTE = 75;
	
	/**
	 * Notify any model that an existing project is going to be displayed (or that a new one is going to be created)
	 * the object is the new {@link TpProjectModel}
	 */
	public final static int NEW_PROJECT_CTE = 76;

	/** The given package file (attached available from the xml list of packages) must be removed
	 * (is the content of ComponentList model set from subset of messages). This Id
	 * is given one the user has requested the removal of a given CMSIS pack from the list
	 * of available CMSIS)
	 */
	public final static int PACK_REMOVED_CTE = 77;

	/**
	 * Notify listeners that a label has been added
	 */
	public final static int LABEL_ADDED_CTE = 78;
	/**
	 * Notify listeners that a label has been removed
	 */
	public final static int LABEL_REMOVED_CTE = 79;

	/** Service used by the ModelListController in order to request the String List
	 * and complete its list of model
	 * the return is of type {@link List<String>} */
	public final static int GET_VENDOR_LIST_CTE = 80;
	/** Service used by the ModelListController in order to request the String List
	 * and complete its list of model
	 * the return is of type {@link List<String>} */
	public final static int GET_CLASS_LIST_CTE = 81;
	/** Service used by the ModelListController in order to request the String List
	 * and complete its list of model
	 * the return is of type {@link List<String>} */
	public final static int GET_VERSION_LIST_CTE = 82;
	/** Service used by the ModelListController in order to request the String List
	 * and complete its list of model
	 * the return is of type {@link List<String>} */
	public final static int GET_POSSIBLE_KEYWORD_LIST_CTE = 83;
	/** Service used by the ModelListController in order to request the String List
	 * and complete its list of model
	 * the return is of type {@link List<String>} */
	public final static int GET_PACK_NAME_LIST_CTE = 84;
	/** Service used by the ModelListController in order to request the String List
	 * and complete its list of model
	 * the return is of type {@link List<String>} */
	public final static int GET_PACK_CLASS_LIST_CTE = 85;
	/** Service used by the ModelListController in order to request the List of {@link Component}
	 * and complete its list of model
	 * the return is of type {@link List<Component>} */
	public final static int GET_COMPONENTS_LIST_CTE = 86;
	/** Service used by the ModelListController in order to request the List of {@link Component}
	 * and complete its list of model
	 * the return is of type {@link List<Component>} */
	public final static int GET_COMPONENTS_FROM_FILTERED_LIST_CTE = 87;
	/** Check and valid the items list*/
	public final static int VALID_ITEM_LIST_CTE = 89;

	/** Request the {@link Component} owner of this sub component
	 */
	public final static int GET_COMPONENT_BELONGS_TO_PACK_CTE = 90;

	/** Request The list of {@link Component} (C) supporting this vendor/class
	 */
	public final static int GET_CLASS_SUPPORTED_BY_THIS_VENDOR_CTE = 91;
	/** Request The list of vendor supporting this {@link Component} (C) class
	 */
	public final static int GET_VENDOR_SUPPORTING_THIS_CLASS_CTE = 92;
	/** Get the filtered list (vendor,class) for our vendor
	 *<br> This is used when the user want to select one of the Vendor (tree of filters, gives the list of values)<br>
	 */
	public final static int GET_ALL_VENDOR_LIST_CTE = 93;
	/** Get the filtered list (vendor,class) for our vendor
	 *<br> This is used when the user want to select one of the Vendor (tree of filters, gives the list of values)<br>
	 */
	public final static int GET_ALL_CLASS_LIST_CTE = 94;
	/** Get the List of condition attached to the selected component
	 */
	public final static int GET_CONDITION_DESCRIPTION_CTE = 100;
	/** Get the List of condition attached to the selected component
	 */
	public final static int GET_DEPENDENCY_CTE = 101;

	/** Get the List of condition attached to the selected component
	 */
	public final static int GET_DEPENDENCY_COMPONENT_CTE = 102;
	/** Select a dependent component to be added to the main component tree
	 */
	public final static int SELECT_DEPENDENCY_COMPONENT_CTE = 103;
	/** UnSelect a dependent component to be removed from thie main component tree
	 */
	public final static int UNSELECT_DEPENDENCY_COMPONENT_CTE = 104;
	/** Solve dependency means: once a dependency has been selected and a component (to solve it) has
	 * been selected (checked) then remove from the table all the internal dependencies.
	 * Internal dependency means dependency on component (attached to the current component which owns the selected dependency
	 * Remove all the components which are selected to solve this dependency and will consequently
	 * not solve any other dependency in the whole tree
	 */
	public final static int RESOLVE_CONDITON_CTE = 105;
	/** Get The status must be called after each add/remove component on the tree as it will compute
	 * both the global status of the third party object as well as component by component status
	 */
	public final static int GET_DEPENDENCY_STATUS_CTE = 106;
	/** Download selected pp after selecting the matching mcu model
	 */
	public final static int DOWNLOAD_PACK_CTE = 110;	
	/**Internal use, no pack available
	 */
	public final static int NO_CMSIS_PACK_AVAILABLE_CTE = 120;

	/* ACTION RESULTS */
	/** This is an action result in {@link ActionOutputImpl#getStatusId()}  (can be used as a bolean for other methods*/
	public final static int ERROR_CODE = -1;
	/**This is an action result in {@link ActionOutputImpl#getStatusId()} */
	public final static int SUCCESS_CODE = 0;
	/**This is an action result in {@link ActionOutputImpl#getStatusId()} */
	public final static int HAS_CHANGED_CODE = 2;
	/**This is an action result in {@link ActionOutputImpl#getStatusId()} */
	public final static int HAS_NOT_CHANGED_CODE = 3;
	/**
	 * Action results are -1, 0, 2, 3 and 4; no result constant takes 1. ERROR_CODE shares -1 with
	 * DEPENDENCY_UNKNWON, so results and dependency states must not be mixed in one check.
	 */
	public final static int ONLY_ONE_VARIANT_SELECTED = 4;

	/** UNKNOWN STATUS: meaning the {@link Components} is not ready : Solutions associated to problem*/
	public final static int DEPENDENCY_UNKNWON = -1;
	/** NO status : meaning no dependency are requested.*/
	public final static int NO_DEPENDENCY = 10;
	/** STATUS OK : meaning that for all the dependency the solution requested is fulfilled
	 * this status is global which means it is maintained from components to its children until elemental component.
	 * This status is established automaticaly (inform parent) each time a component (and is internal children are created)
	 * That status may be overrided when a dependency modify the dependency of a component
	
	 */
	public final static int DEPENDENCY_OK = 11;
	/** STATUS OK with an internal source mode: meaning that for all the dependency the solution requested is fulfilled
	 * internally (NOT BY AN EXTERNAL COMPONENT)
	 * this status is global which means it is maintained from components to its children until elemental component.
	 * This status is established automaticaly (inform parent) each time a component (and is internal children are created)
	 * That status may be overrided when a dependency modify the dependency of a component
	 */
	public final static int DEPENDENCY_OK_WITH_INTERNAL = 12;
	/** STATUS OK with an external source mode: meaning that for all the dependency the solution requested is fulfilled
	 * externally (i.e. one at least requested an external source).
	 * this status is global which means it is maintained from components to its children until elemental component.
	 * This status is established automatically (inform parent) each time a component (and is internal children are created)
	 * That status may be overrided when a dependency modify the dependency of a component
	 */
	public final static int DEPENDENCY_OK_WITH_EXTERNAL = 13;
	/** STATUS KO meaning that for all the dependency the solution requested is NOT fulfilled*/
	public final static int DEPENDENCY_KO = 14;
	/** STATUS OK meaning that for all the dependencies the solution requested is fulfilled
	 * BY A MCU which has internal AND external sources OR a combinaison of MOCKUP and REAL 
	 */
	public final static int DEPENDENCY_OK_WITH_INTERNAL_OR_EXTERNAL = 15;

	// If there is INFORMATION ABOUT WHY THE DEPENDENCY IS KO
	/** STATUS MCU_KO: Not Valid in regards to MCU*/
	public final static int DEPENDENCY_MCU_INCOMPATIBLE = 20;
	/** STATUS PERIPHERAL_KO: Not Valid in regards to a listed peripheral*/
	public final static int DEPENDENCY_PERIPHERAL_INCOMPATIBLE = 21;




	/** view vendor selection (condition combo box)*/
	public final static int VENDOR_KEY_CTE = 0;
	/** view name selection (condition combo box)*/
	public final static int NAME_KEY_CTE = 1;
	/** view version selection (condition combo box)*/
	public final static int VERSION_KEY_CTE = 2;
	/** view class selection (condition combo box)*/
	public final static int CLASS_KEY_CTE = 3;
	/** view group selection (condition combo box)*/
	public final static int GROUP_KEY_CTE = 4;
	/** view sub-group selection (condition combo box)*/
	public final static int SUB_GROUP_KEY_CTE = 5;
	/** view variant selection (condition combo box)*/
	public final static int VARIANT_KEY_CTE = 6;
	/** view download selection (condition combo box)*/
	public final static int DOWNLOAD_KEY_CTE = 7;
	/** view description selection (condition combo box)*/
	public final static int DESCRIPTION_KEY_CTE = 8;
	/** view license selection (condition combo box)*/
	public final static int LICENSE_KEY_CTE = 9;
	/** view api version selection (condition combo box)*/
	public final static int API_VERSION_KEY_CTE = 10;
	/** view documentation selection (condition combo box)*/
	public final static int DOC_KEY_CTE = 11;
	/** view max instances selection (condition combo box)*/
	public final static int MAX_INSTANCES_KEY_CTE = 12;
	/**
	 * View keys run from 0 to 13 with no gaps; a new key takes 14. They share 0 to 13 with other
	 * constant sets here.
	 */
	public final static int BUNDLE_KEY_CTE = 13;
	/**
	 * A marker string distinct from BUNDLE_CTE ("bundle"); the two must not be compared as if one
	 * held the other.
	 */
	public final static String NO_BUNDLE_CTE = "noBundle";


	// STRING FOR table of properties
	public final static String VENDOR_CTE = "vendor";
	/**
	 * These strings are property table keys. They are case-sensitive, and several hold spaces or
	 * other separators ("api version", "sub-group", "component_doc"), so use the constants rather
	 * than retyped text.
	 */
	public final static String NAME_CTE = "name";
	public final static String VERSION_CTE = "version";
	public final static String CLASS_CTE = "class";
	public final static String GROUP_CTE = "group";
	public final static String SUB_GROUP_CTE = "sub-group";
	public final static String VARIANT_CTE = "variant";
	/**
	 * Written in camel case, unlike the lower-case keys around it; any stored key must match
	 * exactly.
	 */
	public final static String IS_DEFAULT_VARIANT_CTE = "isDefaultVariant";
	public final static String DOWNLOADED_CTE = "downloaded";
	public final static String DESCRIPTION_CTE = "description";
	public final static String LICENSE_CTE = "license";
	public final static String API_VERSION_CTE = "api version";
	public final static String DOCUMENTATION_CTE = "documentation";
	public final static String COMPONENT_DOC_CTE = "component_doc";
	public final static String MAX_INSTANCES_CTE = "max instances";
	public final static String PACK_VERSION_CTE = "packVersion";// specific to pack attributes
	public final static String PACK_DESCRIPTION_CTE = "packDescription";// specific to pack attributes
	public final static String SELECTED_CTE = "selected";// specific to pack attributes
	public final static String BUNDLE_CTE = "bundle";// specific to pack attributes
	/**
	 * The stored key string is not the constant name spelled out, so lookups must go through the
	 * constant.
	 */
	public final static String DEPENDENCY_STATUS_CTE ="dependencySatus";
	public final static String PERIPHERAL_STATUS_CTE ="peripheralSatus";
	/**
	 * State, condition and label keys share one table with the component attributes above, so a
	 * new key must not repeat any existing string.
	 */
	public final static String STATE_CTE ="state";
	public final static String CONDITION_CTE ="condition";
	public final static String LABEL_CTE ="label";
	/**
	 * Kept separate from LABEL_CTE so a label and its version are stored under two keys.
	 */
	public final static String LABEL_VERSION_CTE ="labelVersion";
	// Pack download states
	public final static String PACK_MUST_BE_DOWNLOADED = "PackMustBeDownloaded";
	/**
	 * Download states are strings, not ints, so compare them with equals; no numeric state here
	 * stands for them.
	 */
	public final static String PACK_NOT_DOWNLOADED = "PackNotDownloaded";
	public final static String PACK_DOWNLOADED = "PackDownloaded";// pack has been downloaded
	public final static String PACK_DOWNLOADED_WITH_IPMODE = "PackDownloadedWithIpMode";// pack has been downloaded and unsolved dependency is of type external


	// Matching component separator
	public final static String MATCHING_CMP_SEPARATOR = ",";



	/* Condiiton editor attributes*/
	public final static int CONDITION_KEY_CTE = 0;
	/** Require term for a {@link Condition} (condition combo box)*/
	public final static int REQUIRED = 1;
	/** Accept term for a {@link Condition} (condition combo box)*/
	public final static int ACCEPT = 2;
	/** Deny term for a {@link Condition} (condition combo box)*/
	public final static int DENY = 3;


	/* Component UI state*/
	/** unknown state*/
	public final static int UNKNOWN_STATE = 0;
	/** Enable state*/
	public final static int ENABLED = 1;
	/** Disable state*/
	public final static int DISABLED = 2;

	/* possible solutions attributes for an unresolved dependency*/
	/** unknown solution*/
	public final static int NO_SOLUTION = 0;
	/** a solution internal to the MCU is available*/
	public final static int INTERNAL_SOLUTION = 1;
	/** a solution external to the MCU is available*/
	public final static int EXTERNAL_SOLUTION = 2;

	/* HTML formating*/
	public final static String HTML_BEGIN = "<html>";
	/**
	 * Used as a pair around one text; a prefix without the closing tag leaves the text unclosed.
	 */
	public final static String HTML_END = "</html>";		

}
