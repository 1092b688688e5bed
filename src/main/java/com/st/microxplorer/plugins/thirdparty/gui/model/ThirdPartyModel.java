package com.st.microxplorer.plugins.thirdparty.gui.model;

import com.st.microxplorer.maingui.MicroXplorer;
import com.st.microxplorer.plugin.PluginView;
import com.st.microxplorer.plugin.PluginViewConstants;
import com.st.microxplorer.plugins.thirdparty.engine.DependencyParser;
import com.st.microxplorer.plugins.thirdparty.engine.DependencySolver;
import com.st.microxplorer.plugins.thirdparty.engine.DownloadThirdPartyThread;
import com.st.microxplorer.plugins.thirdparty.gui.MvcConstants;
import com.st.microxplorer.plugins.thirdparty.gui.PackComponentInfo;
import com.st.microxplorer.plugins.thirdparty.gui.view.Observer;
import com.st.microxplorer.plugins.thirdparty.util.EngineException;
import com.st.microxplorer.plugins.thirdparty.xml.Components;
import com.st.microxplorer.plugins.thirdparty.xml.FilterComponent;
import com.st.microxplorer.plugins.thirdparty.xml.ThirdPartySwPack;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import org.apache.log4j.Logger;

/**
 * @brief	Model for ThirdParty plugin
 * 
 */
public class ThirdPartyModel extends AbstractModel implements PluginViewConstants {
	// maintain the list of all components, each component consist of a software
	// pack(s) with the dependency tree
	private PluginView     				                    updater = null;
	private List<TPComponents>                              allComponents = new ArrayList<TPComponents>();
	private List<ThirdPartySwPack>                          currentSwPacks = new ArrayList<ThirdPartySwPack>();
	private List<String>                                    vendorList = new ArrayList<String>();
	private HashMap<Observer, List<String>>                 vendorMap = new HashMap<Observer, List<String>>();
	private List<String>                                    classList = new ArrayList<String>();
	private HashMap<Observer, List<String>>                 classMap = new HashMap<Observer, List<String>>();
	private List<String>                                    versionList = new ArrayList<String>();
	private HashMap<Observer, List<String>>                 versionMap = new HashMap<Observer, List<String>>();
	private List<String>                                    labelList = new ArrayList<String>();
	private HashMap<Observer, List<String>>                 labelMap = new HashMap<Observer, List<String>>();
	private List<String>                                    possibleKeyWordList = new ArrayList<String>();
	private HashMap<Observer, List<String>>                 keyWordMap = new HashMap<Observer, List<String>>();
	private HashMap<Observer,List<TPComponent>>             filteredComponentMap = new HashMap<Observer,List<TPComponent>>();
	private HashMap<Observer,List<TPComponent>>             searchComponentMap = new HashMap<Observer,List<TPComponent>>();
	/**
	 * Id to component for every component loaded or sent to a view. Id-based requests resolve only
	 * through this map.
	 */
	private HashMap<Long, TPComponent>                      mapComponent = new HashMap<Long, TPComponent>();
	/**
	 * Dependency conditions registered by request 101, looked up by requests 102 to 104.
	 */
	private HashMap<Long, TPComponent>                      mapDependency = new HashMap<Long, TPComponent>();
	// maintain the list of vendor(s) for each observer
	private HashMap<Observer,List<String>>                  vendorFilterList = new HashMap<Observer,List<String>>();
	private HashMap<Observer,List<String>>                  classFilterList = new HashMap<Observer,List<String>>();
	private HashMap<Observer,List<String>>                  versionFilterList = new HashMap<Observer,List<String>>();
	private HashMap<Observer,List<String>>                  labelFilterList = new HashMap<Observer,List<String>>();
	private DependencySolver                                solver = null;
	// map used to fill the view
	private HashMap<Long, PackComponentInfo>                observerData = new HashMap<Long, PackComponentInfo>();
	private List<PackComponentInfo>                         dependencies = new ArrayList<PackComponentInfo>();
	private HashMap<Long, PackComponentInfo>                solutions = new HashMap<Long, PackComponentInfo>();
	private HashMap<TPComponents, HashMap<Long, TPComponent>> leaves = new HashMap<TPComponents, HashMap<Long, TPComponent>>();
	/**
	 * 1 enables tree mode in requests 40, 42 and 43; set by request 0.
	 */
	private int                                             mode = MvcConstants.MODE_PULL_CTE;
	/**
	 * 1 sends components one by one; other values send them grouped. Set by request 60.
	 */
	private int                                             linkComponent = MvcConstants.UNLINK_COMPONENT_CTE;
	private HashMap<String, PackComponentInfo>              linkedMap = new HashMap<String, PackComponentInfo>();
	// list of selected component. Used to detect if component has been removed
	// or added form one .swpk file to another
	private List<TPComponents>                              listOfPreviousSelectedCmp;
	private List<TPComponents>                              listOfCurrentSelectedCmp;
	private boolean                                         bOnOk = true;
	//list of component corresponding to a selection.
	//usefull to reset successfully the status is cancellation is done.
	private List<TPComponent>                               listOfSelectedCmp;
	// map to compute the component status. Used to verify the component status upon deletion.
	private HashMap<Long,HashMap<Long,List<String>>>        requesterMap = new HashMap<Long,HashMap<Long,List<String>>>();
	/**
	 * Filled by getDependencyStatus and read by addSolution and removeSolution; see
	 * getDependencyStatus for the layout.
	 */
	private HashMap<String,HashMap<Long,List<Long>>>        solutionMap = new HashMap<String,HashMap<Long,List<Long>>>();
	/**
	 * Always lowercase when set through request 8; empty means no keyword filtering.
	 */
	private String                                          keyWord = "";
	private List<DownloadThirdPartyThread>                  dwlThreadList  = new ArrayList<DownloadThirdPartyThread>();

	
	static final Logger log = Logger.getLogger(ThirdPartyModel.class.getName());
	
	/**
	 * Constructor
	 */
	public ThirdPartyModel() {
		// The solver comes from getInstance, so clearing it also clears parsers and components
		// held by any other user of that instance.
		solver = DependencySolver.getInstance();
		// reset the dependency solver to start from a clean state
		solver.clear();
		listOfCurrentSelectedCmp = new ArrayList<TPComponents>();
		listOfPreviousSelectedCmp = new ArrayList<TPComponents>();
		listOfSelectedCmp = new ArrayList<TPComponent>();
	}
	
	/*
	 * @see com.st.microxplorer.plugins.thirdparty.gui.model.AbstractModel#init()
	 */
	@Override
	public void init() {
		log.debug("ThirdPartyModel init");
		List<String> objects=new LinkedList<String>() ;
		vendorFilterList.clear();
		classFilterList.clear();
		versionFilterList.clear();
		labelFilterList.clear();
		objects.clear();
		// Per observer, the filters are reapplied and the global vendor, class and version lists
		// are copied, so per-observer edits leave the globals intact. Ids 80 to 82 are the same
		// ids an observer uses to request these lists.
		for(Observer observer : observerList) {
			// vendor with full propagation
			applyComponentFilters(observer);
		    List<String> obsVendorList = new ArrayList<String>();
		    // add all vendor to maintain the list
		    obsVendorList.addAll(vendorList);
		    vendorMap.put(observer, obsVendorList);
			objects.addAll(vendorMap.get(observer));
			notifyVendorClassList(observer, MvcConstants.GET_VENDOR_LIST_CTE, objects);
			objects.clear();
			// class with full propagation
		    List<String> obsClassList = new ArrayList<String>();
		    // add all class to maintain the list
		    obsClassList.addAll(classList);
		    classMap.put(observer, obsClassList);
		    objects.addAll(classMap.get(observer));
			notifyVendorClassList(observer, MvcConstants.GET_CLASS_LIST_CTE, objects);
			objects.clear();
			// version with full propagation
		    List<String> obsVersionList = new ArrayList<String>();
		    // add all version to maintain the list
		    obsVersionList.addAll(versionList);
		    versionMap.put(observer, obsVersionList);
			objects.addAll(versionMap.get(observer));
			notifyVendorClassList(observer, MvcConstants.GET_VERSION_LIST_CTE, objects);
			objects.clear();
			// keyword with full propagation
		    keyWordMap.put(observer, possibleKeyWordList);
			objects.addAll(keyWordMap.get(observer));
			notifyVendorClassList(observer, MvcConstants.GET_POSSIBLE_KEYWORD_LIST_CTE, objects);
		}
	}
	
	/*
	 * @see com.st.microxplorer.plugins.thirdparty.gui.model.AbstractModel#reset()
	 */
	@Override
	public void reset() {
		log.debug("Model reset");
		allComponents.clear();
		leaves.clear();
		listOfPreviousSelectedCmp.clear();
		listOfCurrentSelectedCmp.clear();
		filteredComponentMap.clear();
		searchComponentMap.clear();
		mapComponent.clear();
		mapDependency.clear();
		observerData.clear();
		dependencies.clear();
		solutions.clear();
		currentSwPacks.clear();
		solver.clear();
		vendorList.clear();
		versionList.clear();
		possibleKeyWordList.clear();
		classList.clear();
	}

	/*
	 * @see com.st.microxplorer.plugins.thirdparty.gui.model.AbstractModel#refresh(int)
	 */
	@Override
	public void refresh(int updateId) {
		computeDependencies(updateId);
		for(Observer obs : observerList) {
			notifyObserver(obs, updateId);
		}
	}

	/*
	 * @see com.st.microxplorer.plugins.thirdparty.gui.model.AbstractModel#setSwPackLabel(java.lang.String, java.lang.String)
	 */
	@Override
	public void setSwPackLabel(String swPackName, String labelVersion) {
	    // Limit 3 keeps any further dots in the version: "ven.pack.1.2.0" gives vendor "ven", name
	    // "pack", version "1.2.0".
	    String[] s = swPackName.split("\\.", 3);
	    if(s.length>0){
	        String vendor = s[0];
	        String name = s[1];
	        String version = s[2];
	        ThirdPartySwPack swPack = null;
	        TPComponents tpComponents = null;
                // check if the software has been added or not
                for(ThirdPartySwPack currentSwPack : currentSwPacks){
                    if(currentSwPack.getVendor().contentEquals(vendor) && currentSwPack.getName().contentEquals(name) && currentSwPack.getVersion().contentEquals(version)){
                        swPack = currentSwPack;
                        break;
                    }
                }
                if(swPack != null){
                    // The pack keeps the label as the string "true", the component as a boolean.
                    // removeSwPackLabel leaves the label version in place.
                    swPack.setLabel("true");
                    swPack.setLabelVersion(labelVersion);
                }
                // check if the software has been  populated
                for(TPComponents cmp : allComponents){
                    if(cmp.getcVendor().contentEquals(vendor) && cmp.getcName().contentEquals(name) && cmp.getcVersion().contentEquals(version)){
                        tpComponents = cmp;
                        break;
                    }
                }
                if(tpComponents != null){
                    tpComponents.setLabel(true);
                    tpComponents.setLabelVersion(labelVersion);
                }
	    }
	}
	
    /*
     * @see com.st.microxplorer.plugins.thirdparty.gui.model.AbstractModel#removeSwPackLabel(java.lang.String)
     */
    @Override
    public void removeSwPackLabel(String swPackName) {
        String[] s = swPackName.split("\\.", 3);
        if(s.length>0){
            String vendor = s[0];
            String name = s[1];
            String version = s[2];
            ThirdPartySwPack swPack = null;
            TPComponents tpComponents = null;
                // check if the software has been added or not
                for(ThirdPartySwPack currentSwPack : currentSwPacks){
                    if(currentSwPack.getVendor().contentEquals(vendor) && currentSwPack.getName().contentEquals(name) && currentSwPack.getVersion().contentEquals(version)){
                        swPack = currentSwPack;
                        break;
                    }
                }
                if(swPack != null){
                    swPack.setLabel("false");
                }
                // check if the software has been  populated
                for(TPComponents cmp : allComponents){
                    if(cmp.getcVendor().contentEquals(vendor) && cmp.getcName().contentEquals(name) && cmp.getcVersion().contentEquals(version)){
                        tpComponents = cmp;
                        break;
                    }
                }
                if(tpComponents != null){
                    tpComponents.setLabel(false);
                }
        }
    }
	
	/*
	 * @see com.st.microxplorer.plugins.thirdparty.gui.model.AbstractModel#setSwPacks(java.util.List)
	 */
	@Override
	public void setSwPacks(List<ThirdPartySwPack> swPacks) {
		// load all .swpk by build all software description
        currentSwPacks.addAll(swPacks);
		// Every allowed pack goes to the solver before any top component is built. Building runs
		// checkMcuCompatible, and its dependency check is handed the solver, so it can see packs
		// other than the one being built. Packs labelled "deny" are skipped in both passes. The
		// solver gets every held pack, but top components are built only for the packs given here.
		for(ThirdPartySwPack swPack : currentSwPacks){
		    // packs denied for STM32 are not managed
		    if(swPack.getLabel().contentEquals("deny")) continue;
			solver.addComponents(swPack);
		}
		for(ThirdPartySwPack swPack : swPacks){
			if(swPack.getLabel().contentEquals("deny")) continue;
			TPComponents cmp = createTopComponent(swPack);
	        // Each keyword enters possibleKeyWordList once; addSwPack does not add keywords.
	        if( !cmp.getKeyWords().isEmpty()) {
	            List<String> keyWords =  cmp.getKeyWords();
	            for(String keyword : keyWords){
	                if(!(possibleKeyWordList.contains(keyword))) {
	                    possibleKeyWordList.add(keyword);
	                }
	            }
	        }
			allComponents.add(cmp);
			HashMap<Long, TPComponent> fils = cmp.getLeaves();
			// leaves keeps the first leaf map stored for an equal pack. mapComponent takes every
			// leaf id so that requests by id can find them.
			if(!leaves.containsKey(cmp)){
				leaves.put(cmp, fils);
			}
			mapComponent.putAll(fils);
		}
        // Sorted in String natural order, which is case sensitive: "USB" sorts before "audio".
        Collections.sort(possibleKeyWordList);
        // compute dependencies status once for all
        computeDependencies(-1);
	}

	/*
	 * @see com.st.microxplorer.plugins.thirdparty.gui.model.AbstractModel#addSwPack(com.st.microxplorer.plugins.thirdparty.xml.ThirdPartySwPack)
	 */
	@Override
	public void addSwPack(ThirdPartySwPack swPack) {
		if(swPack.getLabel().contentEquals("deny")) return;
		if(!currentSwPacks.contains(swPack)){
			currentSwPacks.add(swPack);
			solver.addComponents(swPack);
			TPComponents cmp = createTopComponent(swPack);
			allComponents.add(cmp);
			HashMap<Long, TPComponent> fils = cmp.getLeaves();
			if(!leaves.containsKey(cmp)){
				leaves.put(cmp, fils);
			}
			mapComponent.putAll(fils);
			// An observer is notified with 70 only when its refiltered view gained a component it
			// did not show before, which applyComponentFilters reports as 2.
			for(Observer obs : observerList) {
				// for all observer, check if the component pack is visible
				if(applyComponentFilters(obs) == MvcConstants.HAS_CHANGED_CODE) notifyObserver(obs, MvcConstants.PACK_ADDED_CTE);
			}
		}
	}

	/*
	 * @see com.st.microxplorer.plugins.thirdparty.gui.model.AbstractModel#removeSwPack(java.lang.String)
	 */
	@Override
	public void removeSwPack(String swPackName) {
		boolean bVendorExist = false;
		List<String> swPackClassList = new ArrayList<String>();
		List<String> listOfClassToBeRemoved = new ArrayList<String>();
		String[] s = swPackName.split("\\.", 3);
		if(s.length>0){
			String vendor = s[0];
			String name = s[1];
			String version = s[2];
			ThirdPartySwPack swPack = null;
			TPComponents tpComponents = null;
			// retrieve software description from the current list
			for(ThirdPartySwPack currentSwPack : currentSwPacks){
				if(currentSwPack.getVendor().contentEquals(vendor) && currentSwPack.getName().contentEquals(name) && currentSwPack.getVersion().contentEquals(version)){
					swPack = currentSwPack;
					break;
				}
			}
			if(swPack != null){
				currentSwPacks.remove(swPack);
				swPackClassList = swPack.getOfferedClassList();
			}
			// retrieve all component from the local list
			for(TPComponents cmp : allComponents){
				if(cmp.getcVendor().contentEquals(vendor) && cmp.getcName().contentEquals(name) && cmp.getcVersion().contentEquals(version)){
					tpComponents = cmp;
					break;
				}
			}
			if(tpComponents != null){
				allComponents.remove(tpComponents);
				// remove all component from the filtered list for each observer
				Set<Observer> keys = filteredComponentMap.keySet();
				for(Observer key : keys){
					if(filteredComponentMap.get(key) != null){
						List<TPComponent> filteredComponentList = filteredComponentMap.get(key);
						List<TPComponent> cmps = tpComponents.getComponent();
						for(TPComponent cmp : cmps){
							if(filteredComponentList.contains(cmp)) filteredComponentList.remove(cmp);
						}
						filteredComponentMap.put(key, filteredComponentList);
					}
				}
			}
            // check if still another component with this vendor still exist
			for(ThirdPartySwPack currentSwPack : currentSwPacks){
				// The vendor is dropped from the global and per-observer lists only when no
				// remaining pack has it.
				if(currentSwPack.getVendor().contentEquals(vendor)){
					bVendorExist = true;
					break;
				}
			}
			// if the current vendor is no more defined, remove this vendor from the global vendor list, and for all observer
			if(!bVendorExist){
				Set<Observer> obs = vendorMap.keySet();
				for(Observer currentObs : obs){
					if(vendorMap.containsKey(currentObs)){
						List<String> vendorList = vendorMap.get(currentObs);
						if(vendorList.contains(vendor)){
							vendorList.remove(vendor);
							vendorMap.put(currentObs, vendorList);
						}
					}
				}
				if(this.vendorList.contains(vendor)) this.vendorList.remove(vendor);
			}
			
			// check if all component to be removed are also supported by another pack
			for(String classToBeRemoved : swPackClassList){
				boolean found = false;
				for(ThirdPartySwPack currentSwPack : currentSwPacks){
					if(currentSwPack.getOfferedClassList().contains(classToBeRemoved)) found = true;
				}
				if(!found)listOfClassToBeRemoved.add(classToBeRemoved);
			}
			// here, check if this class is not used by all remaining component
			if(!listOfClassToBeRemoved.isEmpty()){
				// everything is fine, remove all class to be removed from the filter
				for(String classToBeRemoved : listOfClassToBeRemoved){
					Set<Observer> obs = classMap.keySet();
					for(Observer currentObs : obs){
						if(classMap.containsKey(currentObs)){
							List<String> classList = classMap.get(currentObs);
							if(classList.contains(classToBeRemoved)){
								classList.remove(classToBeRemoved);
								classMap.put(currentObs, classList);
							}
						}
					}
					if(this.classList.contains(classToBeRemoved)) this.classList.remove(classToBeRemoved);
				}
			}
		}
	}

    @Override
    public void updateSwPack(ThirdPartySwPack swPack) {
        String vendor = swPack.getVendor();
        String name = swPack.getName();
        String version = swPack.getVersion();
        // if swPack is not labels for STM32, so it shall not be managed
        if(swPack.getLabel().contentEquals("deny")) return;
        for(TPComponents cmp : allComponents){
            if(cmp.getcVendor().contentEquals(vendor) && cmp.getcName().contentEquals(name) && cmp.getcVersion().contentEquals(version)){
                // Only the downloaded flag is copied from the pack.
                cmp.setDownloaded(swPack.getPopulate());
                break;
            }
        }
    }
	
	/*
	 * @see com.st.microxplorer.plugins.thirdparty.gui.model.AbstractModel#clearModel()
	 */
	@Override
	public void clearModel() {
		// Clears less than reset: mapComponent, the status maps and the per-observer lists are
		// kept.
		allComponents.clear();
		solver.clear();
		currentSwPacks.clear();
		leaves.clear();
	}

    /*
     * @see com.st.microxplorer.plugins.thirdparty.gui.model.AbstractModel#getComponents(java.lang.String)
     */
	@Override
	public TPComponents getComponents(String id) throws Exception {
		TPComponents component = null;
		for(TPComponents cmp : allComponents){
			if(cmp.getId().contentEquals(id)){
				component = cmp;
				break;
			}
		}
		// A plain Exception signals that no pack has this id; selectPack turns it into false and a
		// console message.
		if(component == null) throw new Exception();
		return component;
	}
	
	/**
	 * @brief	Select the pack corresponding to the given id
	 */
	public boolean selectPack(String id) {
		boolean result = false;
		try {
			TPComponents pack = getComponents(id);
			if(pack != null) {
				pack.setSelected(true);
				result = true;
			}
		} catch (Exception e) {
			System.out.println("Invalid pack id : " + id);
		}
		return result;
	}

	/*
	 * @see com.st.microxplorer.plugins.thirdparty.gui.model.AbstractModel#selectCmp(java.util.List)
	 */
	@Override
	public void selectCmp(List<TPComponent> cmps){
		for(TPComponent cmp : cmps) cmp.select(true);
		for(TPComponent cmp : cmps){
			int status = getDependencyStatus(cmp);
			cmp.setDependencyStatus(status);
		}
		for(TPComponent cmp : cmps) {
			addSolution(cmp);
			getState(cmp, true);
        }	
	}

    /*
     * @see com.st.microxplorer.plugins.thirdparty.gui.model.AbstractModel#getSelectedComponents()
     */
	@Override
    public List<TPComponents> getSelectedComponents() {
		List<TPComponents> selectedPack = new ArrayList<TPComponents>();
        listOfCurrentSelectedCmp.clear();
		for(TPComponents cmp : allComponents){
			if(cmp.isSelected()) selectedPack.add(cmp);
		}
		listOfCurrentSelectedCmp.addAll(selectedPack);
		//  first time we call this method
		if(listOfPreviousSelectedCmp.isEmpty()) listOfPreviousSelectedCmp.addAll(selectedPack);
		selectedPack.clear();
		selectedPack = merge();
		// A later cancel then has nothing to undo.
		listOfSelectedCmp.clear();
		return selectedPack;
	}

    @Override
	public boolean isOnOk() {
		// False after a cancel (51) until the next commit (50).
		return bOnOk;
	}

	/*
	 * @see com.st.microxplorer.plugins.thirdparty.gui.model.AbstractModel#processRequest(com.st.microxplorer.plugins.thirdparty.gui.view.Observer, int, java.lang.String)
	 */
	@Override
	public void processRequest(Observer obs, int requestId, String value) {
		List<String> objects=new LinkedList<String>();
		String vendor = "";
		String name = "";
		String version = "";
		String cClass = "";
		String cGroup = "";
		Long cmpId = 0L;
		// These lookups create and store empty lists for an observer seen for the first time, so
		// the cases below can add to them directly.
		List<String> vendorFilterListByView = getVendorFilteredList(obs);
		List<String> classFilterListByView = getClassFilteredList(obs);
		List<String> versionFilterListByView = getVersionFilteredList(obs);
		List<String> labelFilterListByView = getLabelFilteredList(obs);
		List<TPComponent> filteredComponentView = getFilteredList(obs);
		List<TPComponent> searchComponentView = getSearchFilteredList(obs);
		switch (requestId) {
			case MvcConstants.SET_MODE_CTE :
			    // Mode 1 makes requests 40, 42 and 43 also push the component's children. parseInt
			    // throws NumberFormatException on a non-numeric value.
			    mode = Integer.parseInt(value);
			    break;
			case MvcConstants.FILTERED_BY_VENDOR_CTE :
				vendor = value;
				observerData = computeAllComponentForView(allComponents, vendor, MvcConstants.FILTERED_BY_VENDOR_CTE);
				notifyComponent(obs,requestId,observerData);
				break;
			case MvcConstants.FILTERED_BY_CLASS_CTE :
				cClass = value;
				observerData = computeAllComponentForView(allComponents, cClass, MvcConstants.FILTERED_BY_CLASS_CTE);
				notifyComponent(obs,requestId,observerData);
				break;
			case MvcConstants.FILTERED_BY_NAME_CTE :
				name = value;
				observerData = computeAllComponentForView(allComponents, name, MvcConstants.FILTERED_BY_NAME_CTE);
				notifyComponent(obs,requestId,observerData);
				break;
			case MvcConstants.FILTERED_BY_VERSION_CTE :
				version = value;
				observerData = computeAllComponentForView(allComponents, version, MvcConstants.FILTERED_BY_VERSION_CTE);
				notifyComponent(obs,requestId,observerData);
				break;
            case MvcConstants.FILTERED_BY_DOWNLOAD_CTE :
                observerData = computeAllComponentForView(allComponents, "true", MvcConstants.FILTERED_BY_DOWNLOAD_CTE);
                notifyComponent(obs,requestId,observerData);
                break;
			case MvcConstants.FILTERED_BY_GROUP_CTE :
			    cGroup = value;
			    observerData = computeAllComponentForView(allComponents, cGroup, MvcConstants.FILTERED_BY_GROUP_CTE);
				notifyComponent(obs,requestId,observerData);
				break;
			case MvcConstants.FILTERED_BY_KEY_WORD_CTE :
                // Stored lowercased and used by every later filter and view build until it
                // changes. An empty value turns keyword filtering off.
                keyWord = value.toLowerCase(); //case insensitive
                // if keyword is empty, it is simpler to reapply all new filters
                if(keyWord.isEmpty())applyComponentFilters(obs);
                // The search matches class, vendor or any leaf keyword. The observer's view is
                // replaced only when something is found, so a search with no hit leaves the
                // previous view.
                searchComponentView = computeFilteredComponentForView(filteredComponentView, keyWord, MvcConstants.FILTERED_BY_KEY_WORD_CTE);
                // in the current search view, propagate only search component for this view
                if(!searchComponentView.isEmpty()){
                    filteredComponentView.clear();
                    filteredComponentView.addAll(searchComponentView);
                    filteredComponentMap.put(obs,filteredComponentView);
                }
			    setSupportedClassList(obs);
                setSupportedVendorList(obs);
                notifyComponent(obs, requestId, observerData);
                break;
			case MvcConstants.SET_VENDOR_FILTER_CTE :
                // Cases 10 to 14 only record a filter value, without duplicates. Nothing is
                // recomputed until request 19 or one of the clear requests 20 to 24 reapplies the
                // filters.
                if(!vendorFilterListByView.contains(value)) vendorFilterListByView.add(value);
				break;
			case MvcConstants.SET_CLASS_FILTER_CTE :
                if(!classFilterListByView.contains(value)) classFilterListByView.add(value);
				break;
			case MvcConstants.SET_VERSION_FILTERED_CTE :
                if(!versionFilterListByView.contains(value)) versionFilterListByView.add(value);
				break;
			case MvcConstants.SET_LABEL_FILTERED_CTE :
			    if(!labelFilterListByView.contains(value)) labelFilterListByView.add(value);
			    break;
			case MvcConstants.APPLY_FILTER_CTE :
                applyComponentFilters(obs);
				break;
			case MvcConstants.RESET_VENDOR_FILTER_CTE :
			    vendorFilterListByView.clear();
				applyComponentFilters(obs);
				break;
			case MvcConstants.RESET_CLASS_FILTER_CTE :
			    classFilterListByView.clear();
				applyComponentFilters(obs);
				break;
			case MvcConstants.RESET_VERSION_FILTER_CTE :
			    versionFilterListByView.clear();
				applyComponentFilters(obs);
				break;
			case MvcConstants.RESET_LABEL_FILTER_CTE :
			    labelFilterListByView.clear();
			    applyComponentFilters(obs);
			    break;
			case MvcConstants.RESET_ALL_FILTER_CTE :
			    vendorFilterListByView.clear();
                classFilterListByView.clear();
                versionFilterListByView.clear();
                labelFilterListByView.clear();
                applyComponentFilters(obs);
				break;
			case MvcConstants.GET_FILTERED_COMPONENTS_CTE :
			    computeFilteredComponentForView(filteredComponentView,"", MvcConstants.GET_FILTERED_COMPONENTS_CTE);
	            setSupportedClassList(obs);
	            setSupportedVendorList(obs);
	            notifyComponent(obs, requestId, observerData);
				break;
			case MvcConstants.GET_CLASS_FILTERED_COMPONENTS_CTE :
				cClass = value;
				// Requests 31 to 33 act only on a value already in the observer's filter list;
				// otherwise nothing is sent.
				if (classFilterListByView.contains(cClass)) {
					computeFilteredComponentForView(filteredComponentView, cClass, MvcConstants.GET_CLASS_FILTERED_COMPONENTS_CTE);
					notifyComponent(obs, requestId, observerData);
				}
				break;
			case MvcConstants.GET_VENDOR_FILTERED_COMPONENTS_CTE :
				vendor = value;
				if (vendorFilterListByView.contains(vendor)) {
					computeFilteredComponentForView(filteredComponentView, vendor, MvcConstants.GET_VENDOR_FILTERED_COMPONENTS_CTE);
					notifyComponent(obs, requestId, observerData);
				}
				break;
			case MvcConstants.GET_VERSION_FILTERED_COMPONENTS_CTE :
				version = value;
				if (versionFilterListByView.contains(version)) {
					computeFilteredComponentForView(filteredComponentView, version, MvcConstants.GET_VERSION_FILTERED_COMPONENTS_CTE);
					notifyComponent(obs, requestId, observerData);
				}
				break;
			case MvcConstants.GET_SEARCH_POSSIBLE_KEYWORD_CTE :
                // compute a list of all possible key words
			    computeFilteredComponentForView(filteredComponentView,"", MvcConstants.GET_SEARCH_POSSIBLE_KEYWORD_CTE);
	            objects.clear();
	            objects.addAll(keyWordMap.get(obs));
	            notifyVendorClassList(obs,requestId, objects);
				break;
			case MvcConstants.GET_SELECTED_COMPONENT_CTE :
				// Rebuilds the view from the selected components of selected packs. Each one is
				// put in mapComponent so later id requests find it.
				observerData.clear();
                List<TPComponents> listOfTpComponents = getSelectedComponentsForUi();
		        for(TPComponents tpComponents : listOfTpComponents){
		            List<TPComponent> listOfTpComponent = new ArrayList<TPComponent>();
		            listOfTpComponent.addAll(tpComponents.getSelectedComponent());
	                for(TPComponent tpComponent : listOfTpComponent){
	                    cmpId = tpComponent.getId();
	                    mapComponent.put(cmpId, tpComponent);
	                    PackComponentInfo pack = tpComponent.fillMap();
	                    linkedPackComponentInfo(pack, "");
	                    observerData.put(cmpId, pack);
	                }
		        }
	            notifyComponent(obs,requestId,observerData);
				break;
			case MvcConstants.ON_OK_CTE :
			    log.debug("ON_OK_CTE " + listOfSelectedCmp.size());
			    // Once committed, a later cancel has nothing to undo.
			    listOfSelectedCmp.clear();
				bOnOk = true;
				break;
			case MvcConstants.ON_CANCEL_CTE :
			    log.debug("ON_CANCEL_CTE " + listOfSelectedCmp.size());
				// Undoes every toggle since the last commit. Selected components are unselected
				// before removeSolution, and unselected ones reselected before addSolution, since
				// each of those acts only in that state. A pack whose last selected component goes
				// is unselected too.
				bOnOk = false;
			    for(TPComponent cmp : listOfSelectedCmp){
			        if(cmp.isSelected()){
			            cmp.select(false);
                        removeSolution(cmp);
                        TPComponents root = cmp.getRoot();
                        if(root.getSelectedComponent().isEmpty()) root.setSelected(false);
		            }
		            else {
		                cmp.select(true);
                        addSolution(cmp);
		            }
			    }
			    // notify observer only if some modification has been done
			    if(!listOfSelectedCmp.isEmpty()) {
			        // Update 72 resets every cached status, so all statuses are fully recomputed
			        // before all observers are notified.
			        refresh(MvcConstants.MODEL_HAVE_BEEN_UPDATED_CTE);
	            }
			    listOfSelectedCmp.clear();
				break;
			case MvcConstants.SET_LINK_COMPONENT_CTE :
				// Value 1 sends one entry per component. Any other value sends components grouped
				// by vendor, name and bundle, as linkedPackComponentInfo builds them.
				linkComponent = Integer.parseInt(value);
				break;
			case MvcConstants.GET_VENDOR_LIST_CTE :
			    objects.clear();
				if(vendorMap.containsKey(obs)){
					objects.addAll(vendorMap.get(obs));
				}
				notifyVendorClassList(obs,requestId,objects);
				break;
			case MvcConstants.GET_CLASS_LIST_CTE :
			    objects.clear();
				if(classMap.containsKey(obs)){
					objects.addAll(classMap.get(obs));
				}
				notifyVendorClassList(obs,requestId,objects);
				break;
			case MvcConstants.GET_VERSION_LIST_CTE :
			    objects.clear();
				if(versionMap.containsKey(obs)){
					objects.addAll(versionMap.get(obs));
				}
				notifyVendorClassList(obs,requestId,objects);
				break;
			case MvcConstants.GET_PACK_NAME_LIST_CTE :
				{
					vendor = value;
					HashMap<String, List<String>> packNameVersion = null;
					packNameVersion = getPackNameVersionForVendor(vendor);
					if(packNameVersion != null) notifyPackNameList(obs, requestId, vendor, packNameVersion);
				}
				break;
			case MvcConstants.GET_CLASS_SUPPORTED_BY_THIS_VENDOR_CTE :
				vendor = value;
				objects = getClassSupportedByVendor(obs,vendor);
	            notifyVendorClassList(obs,requestId,objects);
				break;
			case MvcConstants.GET_VENDOR_SUPPORTING_THIS_CLASS_CTE :
				cClass = value;
				objects = getVendorSupportingClass(obs,cClass);
	            notifyVendorClassList(obs,requestId,objects);
				break;
			case MvcConstants.GET_ALL_VENDOR_LIST_CTE :
				objects.clear();
                objects.addAll(vendorList);
                notifyVendorClassList(obs,requestId,objects);
				break;
			case MvcConstants.GET_ALL_CLASS_LIST_CTE :
			    objects.clear();
                objects.addAll(classList);
                notifyVendorClassList(obs,requestId,objects);
				break;
			default :
				break;
		}
	}

	/*
	 * @see com.st.microxplorer.plugins.thirdparty.gui.model.AbstractModel#processRequest(com.st.microxplorer.plugins.thirdparty.gui.view.Observer, int, java.lang.Long)
	 */
    @Override
    public void processRequest(Observer obs, int requestId, Long componentId) {
        TPComponent tpComponent = null;
        PackComponentInfo pack=null;
        Long cmpId = 0L;
        int result = 0 ;
        switch (requestId) {
        case MvcConstants.GET_GROUP_BELONG_TO_COMPONENT_CTE :
            observerData.clear();
            // Groups of the component are sent. Terminal ones get their status set, cached values
            // kept, and status 20 is left out. Each group is put in mapComponent.
            tpComponent = mapComponent.get(componentId);
            if(tpComponent != null){
                List<TPComponent> groups = tpComponent.getAllGroups();
                for(TPComponent cmp : groups){
                    cmpId = cmp.getId();
                    mapComponent.put(cmpId, cmp);
                    if(cmp.isTerminal())  {
                        result = getDependencyStatus(cmp);
                        cmp.setDependencyStatus(result);
                        // do not manage not compatible component
                        if(result == MvcConstants.DEPENDENCY_MCU_INCOMPATIBLE) continue;
                    }
                    pack = cmp.fillMap();
                    observerData.put(cmpId, pack);
                }
            }
            notifyGetComponent(obs, requestId, componentId,observerData);
            break;
        case MvcConstants.GET_SUBGROUP_BELONG_TO_COMPONENT_CTE :
            observerData.clear();
            tpComponent = mapComponent.get(componentId);
            if(tpComponent != null){
                List<TPComponent> subGroups = tpComponent.getAllSubGroups();
                for(TPComponent cmp : subGroups){
                    cmpId = cmp.getId();
                    mapComponent.put(cmpId, cmp);
                    if(cmp.isTerminal())  {
                        result = getDependencyStatus(cmp);
                        cmp.setDependencyStatus(result);
                        // do not manage not compatible component
                        if(result == MvcConstants.DEPENDENCY_MCU_INCOMPATIBLE) continue;
                    }
                    pack = cmp.fillMap();
                    observerData.put(cmpId, pack);
                }
            }
            notifyGetComponent(obs, requestId, componentId,observerData);
            break;
        case MvcConstants.GET_VARIANT_BELONG_TO_COMPONENT_CTE :
            PackComponentInfo packForVariant = null;
            observerData.clear();
            linkedMap.clear();
            tpComponent = mapComponent.get(componentId);
            if(tpComponent != null){
                List<TPComponent> variants = tpComponent.getAllVariants();
                for(TPComponent cmp : variants){
                    cmpId = cmp.getId();
                    if(cmp.isTerminal()) {
                        result = getDependencyStatus(cmp);
                        cmp.setDependencyStatus(result);
                        // do not manage not compatible component
                        if(result == MvcConstants.DEPENDENCY_MCU_INCOMPATIBLE) continue;
                    }
                    pack = cmp.fillMap();
                    // Variants are merged into the first accepted pack, and the result is stored
                    // under the requested component id, not a variant's own id. An empty map is
                    // sent when no variant is accepted.
                    if(packForVariant == null)packForVariant = pack;
                    else packForVariant.addVariant(pack);
                    cmpId = cmp.getId();
                    mapComponent.put(cmpId, cmp);
                }
                // in case of empty variant, we do not return anything
                if(!variants.isEmpty() && packForVariant != null) observerData.put(componentId, packForVariant);
            }
            notifyGetComponent(obs, requestId, componentId,observerData);
            break;
        case MvcConstants.SELECT_PACK_CTE :
            tpComponent = mapComponent.get(componentId);
            if(tpComponent != null) {
                TPComponents top = tpComponent.getRoot();
                // Request 40 marks only the root pack as selected; component selection and
                // solutions are not touched. An unknown id is answered with -1.
                top.setSelected(true);
                notifySelectComponent(obs, requestId, componentId, MvcConstants.SUCCESS_CODE);
            }
            else notifySelectComponent(obs, requestId, componentId, MvcConstants.ERROR_CODE);
            if(mode == MvcConstants.MODE_PUSH_CTE) {
                pushChild(obs, componentId, tpComponent);
            }
            break;
        case MvcConstants.UNSELECT_PACK_CTE :
            tpComponent = mapComponent.get(componentId);
            if(tpComponent != null) {
                // Request 41 unselects without removing solutions or recording the change for
                // cancel.
                tpComponent.select(false);
                notifySelectComponent(obs, requestId, componentId, tpComponent.getDependencyStatus());
            }
            break;
        case MvcConstants.SELECT_COMPONENT_CTE :
            tpComponent = mapComponent.get(componentId);
            if(tpComponent != null)     {
                // select this component
                tpComponent.select(true);
                // add this component to the list of component selected on cancel
                // Recorded on each selection, as 43 records each unselection, so that request 51
                // reverses every toggle.
                listOfSelectedCmp.add(tpComponent);
                notifySelectComponent(obs, requestId, componentId, tpComponent.getDependencyStatus());
                // add component id to the list of solution
                observerData = addSolution(tpComponent);
                if(!observerData.isEmpty()) notifyComponent(obs, MvcConstants.DEPENDENCY_HAVE_BEEN_UPDATE_CTE,observerData);
                // set this component
                observerData = getState(tpComponent, true);
                if(!observerData.isEmpty()) notifyComponent(obs, MvcConstants.STATE_HAVE_BEEN_UPDATE_CTE,observerData);
                if(mode == MvcConstants.MODE_PUSH_CTE) {
                    pushChild(obs, componentId, tpComponent);
                }
            }
            break;
        case MvcConstants.UNSELECT_COMPONENT_CTE :
            tpComponent = mapComponent.get(componentId);
            if(tpComponent != null) {
                tpComponent.select(false);
                // Recorded so that cancel can reselect it. select(false) above must come before
                // removeSolution, which acts only on unselected components. result is still 0 in
                // this notification.
                listOfSelectedCmp.add(tpComponent);
                notifySelectComponent(obs, requestId, componentId, result);
                // remove component id from the solution list
                observerData = removeSolution(tpComponent);
                if(!observerData.isEmpty()) notifyComponent(obs, MvcConstants.DEPENDENCY_HAVE_BEEN_UPDATE_CTE,observerData);
                // reset the component
                observerData = getState(tpComponent, false);
                if(!observerData.isEmpty()) notifyComponent(obs, MvcConstants.STATE_HAVE_BEEN_UPDATE_CTE,observerData);
                if(mode == MvcConstants.MODE_PUSH_CTE) {
                    pushChild(obs, componentId, tpComponent);
                }
                // if no more component is selected at root level, status shall reflect this condition
                TPComponents root = tpComponent.getRoot();
                if(root.getSelectedComponent().isEmpty()) root.setSelected(false);
            }
            break;
        case MvcConstants.GET_COMPONENT_BELONGS_TO_PACK_CTE :
            observerData.clear();
            List<String> ids = new ArrayList<String>();
            tpComponent = mapComponent.get(componentId);
            if(tpComponent != null && tpComponent.getRoot() != null) {
                List<TPComponent> sibling = tpComponent.getRoot().getComponent();
                for(TPComponent next : sibling){
                    // Only siblings with an empty group are sent, as id strings.
                    if(next.getGroup().isEmpty()){
                        ids.add(Long.toString(next.getId()));
                    }
                }
                
                notifyObserver(null, MvcConstants.GET_COMPONENT_BELONGS_TO_PACK_CTE, componentId, ids);
            }
            break;
        case MvcConstants.GET_CONDITION_DESCRIPTION_CTE :
            tpComponent = mapComponent.get(componentId);
            if(tpComponent != null) {
                List<String> condition = new ArrayList<String>();
                condition.add(tpComponent.getCondition());
                notifyObserver(obs, MvcConstants.GET_CONDITION_DESCRIPTION_CTE, componentId, condition);
            }
            break;
        case MvcConstants.GET_DEPENDENCY_CTE :
            observerData.clear();
            linkedMap.clear();
            tpComponent = mapComponent.get(componentId);
            if(tpComponent != null) {
                if(!tpComponent.getDependencies().isEmpty()){
                    // Also registers each condition in mapDependency, which requests 102 to 104
                    // need to find a dependency id.
                    dependencies = getDependency(tpComponent);
                }
                notifyComponentDependency(obs, requestId, componentId,tpComponent.getDependencies(), dependencies);
            }
            break;
        case MvcConstants.GET_DEPENDENCY_STATUS_CTE :
            observerData.clear();
            tpComponent = mapComponent.get(componentId);
            if(tpComponent != null) {
                notifyObserver(obs, requestId, componentId, tpComponent.getDependencyStatus());
            }
            break;
        case MvcConstants.DOWNLOAD_PACK_CTE :
            {
                String packName = "";
                tpComponent = mapComponent.get(componentId);
                if(tpComponent != null && tpComponent.getRoot() != null) {
                    TPComponents root = tpComponent.getRoot();
                    // Pack name in the same "vendor.name.version" form as the pack id, e.g.
                    // "ven.pack.1.0.0".
                    packName = root.getcVendor() + "." + root.getcName() + "." + root.getcVersion();
                    List<String> listOfPack = new ArrayList<String>();
                    listOfPack.add(packName);
                    DownloadThirdPartyThread dwlThread = new DownloadThirdPartyThread(listOfPack);
                    if(dwlThread != null){
                        // The thread is kept in dwlThreadList and started. This call does not wait
                        // for it.
                        dwlThreadList.add(dwlThread);
                        dwlThread.start();
                        result = MvcConstants.SUCCESS_CODE;
                    }
                    else result = MvcConstants.ERROR_CODE;
                    notifySelectComponent(obs, requestId, componentId, result);
                }
            }
            break;
        default :
            break;
        } // end switch
    }


	/*
	 * @see com.st.microxplorer.plugins.thirdparty.gui.model.AbstractModel#processRequest(com.st.microxplorer.plugins.thirdparty.gui.view.Observer, int, java.lang.Long, java.lang.Long)
	 */
    @Override
    public void processRequest(Observer obs, int requestId, Long dependencyId, Long requesterId) {
        switch (requestId) {
            case MvcConstants.GET_DEPENDENCY_COMPONENT_CTE :
                observerData.clear();
                linkedMap.clear();
                // Answered from the solutions field. It is empty when request 101 never registered
                // the dependency id, or when the requester is already at status 11.
                observerData = getDependencyComponent(dependencyId, requesterId);
                notifyGetComponent(obs, requestId, dependencyId, observerData);
                break;
            default: 
                break;
        }
    }

	/*
	 * @see com.st.microxplorer.plugins.thirdparty.gui.model.AbstractModel#processRequest(com.st.microxplorer.plugins.thirdparty.gui.view.Observer, int, java.lang.Long, java.lang.Long, java.lang.Long)
	 */
    @Override
    public void processRequest(Observer obs, int requestId, Long solutionId, Long dependencyId, Long requesterId) {
        TPComponent tpRequester = null;
        TPComponent tpSolution = null;
        TPComponent dependency = null;
        DependencyParser parser = null;
        String id = "";
        // 14 is sent when the requester or the dependency is unknown, and -1 when the parser
        // reports an engine error.
        int conditionStatus = MvcConstants.DEPENDENCY_KO;
        boolean bSelected = true;
        switch (requestId) {
            case MvcConstants.UNSELECT_DEPENDENCY_COMPONENT_CTE :
                bSelected = false;
                // no break since SELECT and DESELECT use the same code
            case MvcConstants.SELECT_DEPENDENCY_COMPONENT_CTE :
                // first, try to select/unselect solution
                tpSolution = mapComponent.get(solutionId);
                if(tpSolution != null) {
                    // Selected or unselected first, so that DESELECT checks the root afterwards.
                    tpSolution.select(bSelected);
                    if (bSelected) {
                        // required by SELECT only
                        TPComponents top = tpSolution.getRoot();
                        top.setSelected(true);
                        // Both branches record the solution so that request 51 can reverse it.
                        listOfSelectedCmp.add(tpSolution);
                    } else {
                        // required by DESELECT only
                        if(tpSolution.getRoot().getSelectedComponent().isEmpty()) {
                            tpSolution.getRoot().setSelected(false);
                        }
                        listOfSelectedCmp.add(tpSolution);
                    }
                    tpSolution.setUsedByDependency(bSelected, requesterId);
                }
                // add a new condition to resolve and check if solution is compatible or not
                tpRequester = mapComponent.get(requesterId);
                // The condition and the semaphore are added for both select and deselect.
                if(tpRequester != null) tpRequester.addCondition(dependencyId);  
                dependency = mapDependency.get(dependencyId); 
                if(tpSolution != null) tpSolution.addSemaphore(dependencyId);
                // time to try to resolve !!!
                if(tpRequester != null && dependency != null) {
                    id = String.valueOf(dependency.getId());
                    parser = getParser(tpRequester);
                    if(bSelected) {
                        try {
                            // add this solution
                            parser.addSolution(id);
                            // Only a full resolution sets 11 on the requester; otherwise the
                            // status sent is its current one.
                            if(parser.isResolved()) {
                                conditionStatus = MvcConstants.DEPENDENCY_OK;
                                tpRequester.setDependencyStatus(conditionStatus);
                            }
                            else conditionStatus = tpRequester.getDependencyStatus();
                        } catch (EngineException e) {
                            conditionStatus = MvcConstants.DEPENDENCY_UNKNWON;
                        }
                    }
                    else {
                        // remove this solution
                        try {
                            parser.removeSolution(id);
                            // getDependencyStatus keeps a non -1 cached status unless the parser
                            // is resolved.
                            conditionStatus = getDependencyStatus(tpRequester);
                            tpRequester.setDependencyStatus(conditionStatus);
                        } catch (EngineException e) {
                            conditionStatus = MvcConstants.DEPENDENCY_UNKNWON;
                        }
                    }
                }
                notifySelectComponent(obs, requestId, requesterId, conditionStatus);
                break;
            default: 
                break;
        } // end switch
    }       

    /*
     * @see com.st.microxplorer.plugins.thirdparty.gui.model.AbstractModel#processRequest(com.st.microxplorer.plugins.thirdparty.gui.view.Observer, int, java.lang.String, java.lang.String, java.lang.String)
     */
    @Override
    public void processRequest(Observer obs, int requestId, String vendor, String name, String version) {
        long cmpId = -1L;
        int result = 0;
        String packVendor = "";
        String packName = "";
        String packVersion = "";
        String bundle = "noBundle";
        PackComponentInfo pack = null;
        HashMap<String, List<PackComponentInfo>> componentByBundle = new HashMap<String, List<PackComponentInfo>>();
        List<PackComponentInfo> packInfoByBundle = new ArrayList<PackComponentInfo>();
        // Leaves without a bundle go under "noBundle", which is always present even when empty.
        // Bundles "A", "" and "A" give {"noBundle":[second], "A":[first, third]}.
        componentByBundle.put(bundle, packInfoByBundle);
        switch (requestId) {
            case MvcConstants.GET_PACK_CLASS_LIST_CTE :
                List<String> classSuported = new ArrayList<String>();
                for(TPComponents cmp : allComponents){
                    packVendor = cmp.getcVendor();
                    packName = cmp.getcName();
                    packVersion = cmp.getcVersion();
                    if(packVendor.contentEquals(vendor) && packName.contentEquals(name) && packVersion.contentEquals(version)){
                        classSuported = cmp.getOfferedClassList();
                    }
                }
                notifyPackClassList(obs, requestId, vendor, name, version, classSuported);
                break;
            case MvcConstants.GET_COMPONENTS_LIST_CTE :
                for(TPComponents cmp : allComponents){
                    packVendor = cmp.getcVendor();
                    packName = cmp.getcName();
                    packVersion = cmp.getcVersion();
                    // we have found the component pack to be populated
                    if(packVendor.contentEquals(vendor) && packName.contentEquals(name) && packVersion.contentEquals(version)){
                        List<TPComponent> leaves = cmp.getLeafComponents();
                        for(TPComponent leaf : leaves){
                            String cmpBundle = leaf.getBundle();
                            cmpId = leaf.getId();
                            mapComponent.put(cmpId, leaf);
                            if(leaf.isTerminal()) {
                                result = getDependencyStatus(leaf);
                                leaf.setDependencyStatus(result);
                                // do not manage not compatible component
                                if(result == MvcConstants.DEPENDENCY_MCU_INCOMPATIBLE) continue;
                            }
                            pack = leaf.fillMap();
                            if(!cmpBundle.isEmpty()){
                                if(componentByBundle.get(cmpBundle) == null){
                                    packInfoByBundle = new  ArrayList<PackComponentInfo>();
                                    componentByBundle.put(cmpBundle, packInfoByBundle);
                                }
                                else packInfoByBundle = componentByBundle.get(cmpBundle);
                                packInfoByBundle.add(pack);
                            }
                            else { 
                                packInfoByBundle = componentByBundle.get(bundle);
                                packInfoByBundle.add(pack);
                            }
                        }
                    }
                }
                notifyComponentsPack(obs, requestId, vendor, name, version, componentByBundle);
                break;
            case MvcConstants.GET_COMPONENTS_FROM_FILTERED_LIST_CTE :
                // Starts from the observer's filtered view, so its filters and the keyword already
                // apply.
                List<TPComponent> filteredComponentView = getFilteredList(obs);
                for(TPComponent cmp : filteredComponentView){
                    if(cmp.isSameVendor(vendor) && cmp.isSameName(name) && cmp.isSameVersion(version)){
                        List<TPComponent> leaves = cmp.getLeafComponents();
                        for(TPComponent leaf : leaves){
                            String cmpBundle = leaf.getBundle();
                            cmpId = leaf.getId();
                            mapComponent.put(cmpId, leaf);
                            if(leaf.isTerminal()) {
                                result = getDependencyStatus(leaf);
                                leaf.setDependencyStatus(result);
                                // do not manage not compatible component
                                if(result == MvcConstants.DEPENDENCY_MCU_INCOMPATIBLE) continue;
                            }
                            pack = leaf.fillMap();
                            if(!cmpBundle.isEmpty()){
                                if(componentByBundle.get(cmpBundle) == null){
                                    packInfoByBundle = new  ArrayList<PackComponentInfo>();
                                    componentByBundle.put(cmpBundle, packInfoByBundle);
                                }
                                else packInfoByBundle = componentByBundle.get(cmpBundle);
                                packInfoByBundle.add(pack);
                            }
                            else { 
                                packInfoByBundle = componentByBundle.get(bundle);
                                packInfoByBundle.add(pack);
                            }
                        }
                    }
                }
                notifyComponentsPack(obs, requestId, vendor, name, version, componentByBundle);
                break;
            default: 
                break;
        } // end switch
    }

	/**
	 * @brief	Print all components
	 */
	public void dump() {
		for (TPComponents c : allComponents) {
			System.out.println("************************* Next Component ********************************");
			c.dump();
		}
	}

	/**********************************************************************************************
	 * Private methods
	 **********************************************************************************************/

	/**
	 * @brief   Utility method to return all selected component for display
	 * @return  List of selected component(s) for ui display
     */
    private List<TPComponents> getSelectedComponentsForUi() {
        List<TPComponents> selectedPack = new ArrayList<TPComponents>();
        for(TPComponents cmp : allComponents){
            if(cmp.isSelected()) selectedPack.add(cmp);
        }
        return selectedPack;
    }

   /**
	 * @brief	get all name and version corresponding to a vendor
	 */
	private HashMap<String, List<String>> getPackNameVersionForVendor(String vendor) {
		// Packs (v,a,1), (v,a,2) and (v,b,1) give {a:[1,2], b:[1]} for vendor v. An unknown vendor
		// gives an empty map, never null.
		HashMap<String, List<String>> packNameVersion = new HashMap<String, List<String>>();
		List<String> versionList = null;
		for(TPComponents c : allComponents) {
			if(c.getcVendor().contentEquals(vendor)) {
				String name = c.getcName();
				if(!packNameVersion.containsKey(name)) {
					versionList = new ArrayList<String>();
					versionList.add(c.getcVersion());
					packNameVersion.put(name, versionList);
				}		
				else {
					versionList = packNameVersion.get(name);
					if(!versionList.contains(c.getcVersion())) versionList.add(c.getcVersion());
				}
			}
		}
		return packNameVersion;
	}
	
	/**
	 * @brief	Compute the component status based on all selected components
	 */
    private void computeDependencies(int id) {
        // Recomputes the status of every component in mapComponent. For update ids 72, 70 and 77
        // the cached status is reset to -1 first. Other ids, such as the -1 used after loading
        // packs, keep cached values except where the parser is resolved or the component has no
        // conditions.
        Set<Long> keys = mapComponent.keySet();
        for(Long l : keys){
            TPComponent cmp = mapComponent.get(l);
            // for these messages the status is reset so that it is fully recomputed
            if( id == MvcConstants.MODEL_HAVE_BEEN_UPDATED_CTE || id == MvcConstants.PACK_ADDED_CTE || id == MvcConstants.PACK_REMOVED_CTE) cmp.setDependencyStatus(MvcConstants.DEPENDENCY_UNKNWON);
            int result = getDependencyStatus(cmp);
            cmp.setDependencyStatus(result);
        }
    }
	
	/**
	 * @brief   Check is the componnet is MCU compatible or not. If some API offered by this component is
	 *			used anywhere, So The solution shall be compatible with the MCU.
	 * @param   offer : The component for which the status is searched
	 * @return  The component MCU status
	 */
	private int checkMcuCompatible(TPComponent offer) {
		// Non-terminal components count as 11. For leaves, the parser is reset after the check,
		// while it stays registered in the solver.
		int result = MvcConstants.DEPENDENCY_OK;
		// check Api only for leaf components
		if(offer.isTerminal()){
			// check dependency status
			result = getDependencyStatus(offer);
			// discard this dependency parser
			DependencyParser parser = getParser(offer);
			parser.reset();
		}
		return result;
	}
	
    /**
     * @brief Get the component dependency status. 
     * @param  tpComponent Component for which the dependency status is requested
     * @return : The component status. (selectable, needed, compatible ...)
     */
    private int getDependencyStatus(TPComponent tpComponent){
        List<String> peripherals = new ArrayList<String>();
        int result = MvcConstants.DEPENDENCY_UNKNWON;
        Set<Long> keys = null;
        boolean bExternalMatching = false;
        HashMap<Long, List<String>> internalMatching = new HashMap<Long, List<String>>();
        HashMap<Long, List<String>> externalMatching = new HashMap<Long, List<String>>();
        // retrieve the dependency parser for this component
        if(!tpComponent.getCondition().isEmpty() && !tpComponent.getDependencies().isEmpty()){
            DependencyParser parser = getParser(tpComponent);
            List<String> denyComponent = parser.getDenyComponent();
            if(!denyComponent.isEmpty()){
            }
            // if a solution is found statically, final dependency status shall be compatible 
            if(parser.isResolved()){
                result = MvcConstants.DEPENDENCY_OK;
            }
            else {
                // any component for which a condition is on going, we don't try to parse the tree.
                // selecting/unselecting a component will set/unset this component as solution for
                // this condition. So its status shall not change
                if(tpComponent.getDependencyStatus() != MvcConstants.DEPENDENCY_UNKNWON) result = tpComponent.getDependencyStatus();
                else {
                    // Only reached while the cached status is -1. The parser may narrow the
                    // permitted peripherals into this list, which is copied onto the component
                    // only when it is not empty.
                    result = parser.getDependencyStatus(solver, peripherals);
                    // if an API was discard during parsing, then we set the list of
                    // permissible API(s) to the component
                    if(!peripherals.isEmpty()) tpComponent.setPeripheral(peripherals);
                    switch(result){
                        case MvcConstants.DEPENDENCY_OK_WITH_INTERNAL :
                            internalMatching = parser.getInternalMatching();
                            keys = internalMatching.keySet();
                            break;
                        case MvcConstants.DEPENDENCY_OK_WITH_EXTERNAL :
                            // outside the pack a solution can be selected to resolve a dependency.
                            // if no component is found in the model, the result is SELECTABLE.
                            externalMatching = parser.getExternalMatching();
                            keys = externalMatching.keySet();
                            for(Long l : keys){
                                List<String> solutions = externalMatching.get(l);
                                for(String solution : solutions){
                                   Long id = Long.parseLong(solution);
                                   if(mapComponent.containsKey(id)) {
                                       bExternalMatching = true;
                                       break;
                                   }
                                }
                            }
                            if(!bExternalMatching) {
                                externalMatching.clear();
                                result = MvcConstants.DEPENDENCY_KO;
                            }
                            // falls through
                        case MvcConstants.DEPENDENCY_OK_WITH_INTERNAL_OR_EXTERNAL :
                            // some solutions shall be selected to the condition. Those solutions can be
                            // used by a parent component, so we shall verify that at least one solution
                            // is defined for those external components.
                            internalMatching = parser.getInternalMatching();
                            // When entered from case 13 the flag is already set, so this second
                            // scan cannot reverse the first decision. When the parser returned 15
                            // directly, this is the only scan.
                            externalMatching = parser.getExternalMatching();
                            keys = externalMatching.keySet();
                            for(Long l : keys){
                                List<String> solutions = externalMatching.get(l);
                                for(String solution : solutions){
                                   Long id = Long.parseLong(solution);
                                   if(mapComponent.containsKey(id)) {
                                       bExternalMatching = true;
                                       break;
                                   }
                                }
                            }
                            if(!bExternalMatching) {
                                externalMatching.clear();
                                result = MvcConstants.DEPENDENCY_KO;
                            }
                            // External candidates are merged into the internal map per dependency
                            // id without duplicates. Internal {5:["7"]} plus external
                            // {5:["7","9"], 6:["8"]} gives {5:["7","9"], 6:["8"]}. keys now reads
                            // the external key set, which is empty when the clear above ran.
                            keys = externalMatching.keySet();
                            for(Long l : keys){
                                if(!internalMatching.containsKey( l)){
                                    internalMatching.put( l, externalMatching.get(l));
                                }
                                else {
                                    List<String> internal = internalMatching.get(l);
                                    List<String> external = externalMatching.get(l);
                                    for(String s : external) {
                                        if(!internal.contains(s)) internal.add(s);
                                    }
                                }
                            }
                            break;
                        default :
                            break;
                    }
                    // update the requester map. This map is used when solution is removed
                    // to discard the dependency associated to this solution
                    if(!requesterMap.containsKey(tpComponent.getId())) {
                        // requesterMap keeps the first non-empty matching found for a component;
                        // later recomputations do not overwrite it.
                        if(!internalMatching.isEmpty()) requesterMap.put(tpComponent.getId(),internalMatching);
                    }
                    // update the solution map. This map is used when solution is added for a specific dependency.
                    if(keys != null){
                        // solutionMap goes from solution component id (as a string) to dependency
                        // id to requester ids. For example, "9" → {5:[42]} once component 42 finds
                        // 9 as a candidate for dependency 5. addSolution and removeSolution walk
                        // it from a solution back to its requesters. keys is null for statuses
                        // other than 12, 13 and 15, which leave the map untouched.
                        for(Long l : keys){
                            List<String> solutions =  internalMatching.get(l);
                            for(String solution : solutions){
                                if(!solutionMap.containsKey(solution)) {
                                    HashMap<Long,List<Long>> dependency = new HashMap<Long,List<Long>>();
                                    List<Long> requester = new ArrayList<Long>();
                                    requester.add(tpComponent.getId());
                                    dependency.put(l, requester);
                                    solutionMap.put(solution, dependency);
                                }
                                else {
                                    HashMap<Long,List<Long>> dependency = solutionMap.get(solution);
                                    if(dependency.containsKey(l)) {
                                        List<Long> requester = dependency.get(l);
                                        if(!requester.contains(tpComponent.getId()))requester.add(tpComponent.getId());

                                    }
                                    else {
                                        List<Long> requester = new ArrayList<Long>();
                                        requester.add(tpComponent.getId());
                                        dependency.put(l, requester);
                                    }
                                }
                            }
                        }
                    }                    
                }
            }
        }
        else result = MvcConstants.DEPENDENCY_OK;
        return result; 
    }

    /**
     * @brief	the user select this solution
     */
    private HashMap<Long, PackComponentInfo> addSolution(TPComponent tpComponent) {
        // Acts only when the component is already selected, so select(true) must come first, as in
        // selectCmp, request 42 and request 51. Returns the requesters that became fully resolved,
        // with status 11.
        String id = Long.toString(tpComponent.getId());
        DependencyParser parser = null;
        TPComponent cmp = null;
        // observerData is a shared field that removeSolution, getState and the view builders also
        // clear and refill. A returned map is valid only until the next such call, so callers
        // notify before calling again.
        observerData.clear();
        linkedMap.clear();
        int result = tpComponent.getDependencyStatus();
        // get the list of dependency for this solution
        if(tpComponent.isSelected() && solutionMap.containsKey(id)){
            // try to reset the dependency context : set the new solution and try to resolve
            HashMap<Long, List<Long>> dependencies = solutionMap.get(id);
            Set<Long> keys = dependencies.keySet();
            // loop on all sub-dependency 
            for(Long dependency : keys){
                List<Long> requesters = dependencies.get(dependency);
                // loop on all requester to reset the status
                for(Long requester : requesters){
                    // Requesters come from solutionMap. A missing parser is built and registered
                    // here so later lookups through the solver or getParser find it.
                    parser = solver.getParser(requester);           // may be null since parser is only stored when a dependency exist
                    try {
                        if(parser == null) {
                            cmp = mapComponent.get(requester);
                            if(cmp != null){
                                parser = new DependencyParser(cmp.getDependencies());
                                solver.setParser(parser, cmp.getId());
                            }
                        }
                        if(!parser.isParsed()) parser.parse();
                        // The dependency id is added as the met condition. Only a requester that
                        // becomes fully resolved changes status and is pushed to observerData; the
                        // others keep their current status.
                        parser.addSolution(Long.toString(dependency));
                        // try to resolve this solution and manage the new status
                        if(parser.isResolved()){
                            result = MvcConstants.DEPENDENCY_OK;
                            cmp = mapComponent.get(requester);
                            cmp.setDependencyStatus(result);
                            PackComponentInfo pack = cmp.fillMap();
                            observerData.put(pack.getId(), pack);
                        }
                    } catch (EngineException e) {
                        // An engine error only changes the local result. The requester keeps its
                        // status and the loop moves on to the next requester.
                        result = MvcConstants.DEPENDENCY_UNKNWON;
                     }
                }
            }
        }
        return observerData;
    }
    
    /**
     * @brief	the user unselect this solution
     */
    private HashMap<Long, PackComponentInfo> removeSolution(TPComponent tpComponent) {
        // Mirror of addSolution. It acts only when the component is already unselected, so
        // select(false) must come first, as in requests 43 and 51. A requester is recomputed only
        // when no other selected component still meets the same dependency, and it is pushed to
        // observerData only when its status changes.
        int result = MvcConstants.DEPENDENCY_UNKNWON;
        boolean solutionExist = false;
        List<String> peripherals = new ArrayList<String>();
        HashMap<Long, List<String>> externalMatching = new HashMap<Long, List<String>>();
        boolean bExternalMatching = false;
        String id = Long.toString(tpComponent.getId());
        DependencyParser parser = null;
        TPComponent cmp = null;
        observerData.clear();
        linkedMap.clear();
        result = tpComponent.getDependencyStatus();
        // get the list of dependency for this solution
        if(!tpComponent.isSelected() && solutionMap.containsKey(id)){
            // try to reset the dependency context for the current component
            HashMap<Long, List<Long>> dependencies = solutionMap.get(id);
            Set<Long> keys = dependencies.keySet();
            // loop on all dependency(s) for this component
            for(Long dependency : keys){
                solutionExist = false;
                List<Long> requesters = dependencies.get(dependency);
                // loop on all requester for this dependency
                for(Long requester : requesters){
                    // check if another solution is defined or not
                    solutionExist = isAnotherSolutionExist(requester, dependency);
                    // a solution already existing for this dependency means the parser is kept as is
                    if(!solutionExist){
                        try {
                            parser = solver.getParser(requester); // may be null since parser is only stored when a dependency exist
                            parser.removeSolution(Long.toString(dependency));
                            // try to resolve this solution and manage the new status
                            if(!parser.isResolved()){
                                cmp = mapComponent.get(requester);
                                // unset the user solution
                                result = parser.getDependencyStatus(solver, peripherals);
                                // Same rule as in getDependencyStatus: 13 with no external
                                // candidate present in mapComponent becomes 14.
                                if(result == MvcConstants.DEPENDENCY_OK_WITH_EXTERNAL){
                                    externalMatching = parser.getExternalMatching();
                                    // check if the external solution is already available in the model
                                    bExternalMatching = false;
                                    Set<Long> externalMatchingKeys = externalMatching.keySet();
                                    for(Long l : externalMatchingKeys){
                                        List<String> solutions = externalMatching.get(l);
                                        for(String solution : solutions){
                                           Long externalId = Long.parseLong(solution);
                                           if(mapComponent.containsKey(externalId)) {
                                               bExternalMatching = true;
                                               break;
                                           }
                                        }
                                    }
                                    // no external solution is available so the status shall be SELECTABLE
                                    if(!bExternalMatching) {
                                        externalMatching.clear();
                                        result = MvcConstants.DEPENDENCY_KO;
                                    }
                                }
                                // if status change, so we need to push this change to the item interested by this status change
                                if(result != cmp.getDependencyStatus()){
                                    cmp.setDependencyStatus(result);
                                    PackComponentInfo pack = cmp.fillMap();
                                    observerData.put(pack.getId(), pack);
                                }
                            }
                        } catch (EngineException e) {
                            result = MvcConstants.DEPENDENCY_UNKNWON;
                        }
                    }
                }
            }
        }
        return observerData;
    }

    /**
     * @brief   Check if another solution is already set for this same dependency
     * @param	requester : the component which request to resolve a dependency
     * @param	dependency : the requester dependency to remove
     * @return  true if another selected solution exist, false otherwise
	 */
	private boolean isAnotherSolutionExist(Long requester, Long dependency) {
		// Only called after the removed component is unselected, so it does not count as its own
		// alternative. External candidates are checked before internal ones, and only ids present
		// in mapComponent and currently selected count. For example, dependency 5 with external
		// ["9","12"], where 12 is selected, gives true.
		boolean result = false;
		TPComponent cmp = null;
		// Requesters reaching this point were put in solutionMap by getDependencyStatus right
		// after getParser registered their parser.
		DependencyParser parser = solver.getParser(requester); 
		HashMap<Long, List<String>> matchingCmp = parser.getExternalMatching();
		if(matchingCmp.get(dependency) != null && !matchingCmp.get(dependency).isEmpty()){
			List<String> solutions = matchingCmp.get(dependency);
            for(String solution : solutions){
               Long externalId = Long.parseLong(solution);
               if(mapComponent.containsKey(externalId)) {
                   cmp = mapComponent.get(externalId);
                   if(cmp.isSelected()){
                	   result = true;
                	   break;
                   }
               }
            }
		}
		if(!result){
			matchingCmp = parser.getInternalMatching();
			if(matchingCmp.get(dependency) != null && !matchingCmp.get(dependency).isEmpty()){
				List<String> solutions = matchingCmp.get(dependency);
				for(String solution : solutions){
				   Long externalId = Long.parseLong(solution);
				   if(mapComponent.containsKey(externalId)) {
					   cmp = mapComponent.get(externalId);
					   if(cmp.isSelected()){
						   result = true;
						   break;
					   }
				   }
				}
			}
		}
		return result;
	}

    /**
	 * @brief   Function used to restore or remove all dependencies matching component
	 * @param   tpComponent : the component dependency matching shall be changed
	 * @param   select : The status (true : selected, false : no selected)
	 */
	private HashMap<Long, PackComponentInfo> getState(TPComponent tpComponent, boolean select) {
		int state = MvcConstants.ENABLED;
		List<TPComponent> matchingCmp = new ArrayList<TPComponent>();
		FilterComponent f = null;
		DependencyParser parser = null;
		observerData.clear();
		linkedMap.clear();
		// define the status of all components in dependencies
		if(select) state = MvcConstants.DISABLED;
		if(!tpComponent.getCondition().isEmpty()){
			parser = getParser(tpComponent);
			List<String> denyCmp = parser.getDenyComponent();
			if(!denyCmp.isEmpty()){
				for(String deny : denyCmp){
					matchingCmp.clear();
					f = solver.getDependency(Long.valueOf(Long.parseLong(deny)));
					if(f != null) {
						String internal = f.getInternalMatchingCmp();
						if(!internal.isEmpty()){
							matchingCmp = parseMatchingCmp(internal);
							for(TPComponent cmp : matchingCmp){
								cmp.setState(state);
								PackComponentInfo pack = cmp.fillMap();
								observerData.put(pack.getId(), pack);
							}
						}
					}
				}
			}
		}
		return observerData;
	}

	
	/**
	 * @brief	Tree mode management. Called when we push parent child. Just send to ui the list of all child.
	 */
	private int pushChild(Observer obs, Long id, TPComponent tpComponent) {
		int result = 0;
		Long cmpId = 0L;
		observerData.clear();
		if(tpComponent != null && !tpComponent.getAllGroups().isEmpty()){
			List<TPComponent> groups = tpComponent.getAllGroups();
			for(TPComponent cmp : groups){
				cmpId = cmp.getId();
				mapComponent.put(cmpId, cmp);
				observerData.put(cmpId, cmp.fillMap());
			}
		}
		// Always sent as 34, even with no groups, so the view gets an empty answer. The return
		// value is always 0.
		notifyGetComponent(obs, MvcConstants.GET_GROUP_BELONG_TO_COMPONENT_CTE, id, observerData);
		return result;
	}
	
	/*
	 * @brief	retrieve the dependency condition for a specific component
	 * 
	 */
	private List<PackComponentInfo> getDependency(TPComponent tpComponent) {
		HashMap<String, String> info = new HashMap<String, String>();
		PackComponentInfo pack = new PackComponentInfo(info);
		TPComponent cmp = null;
		List<PackComponentInfo> dependencies = new ArrayList<PackComponentInfo> ();
		HashMap<Long, FilterComponent> dependencyMap = solver.getDependency();
		Long cmpId = 0L;
		FilterComponent f = null;
		// The list holds one pack: OR conditions become its accepts, AND conditions its requires.
		// Device and IDE conditions are left out, and drivers also carry a peripheral status.
		dependencies.add(pack);
    	DependencyParser parser = getParser(tpComponent);
    	List<String> ids = parser.getSelectableConditionIds("OR");
		for(String s : ids){
			Long l = Long.parseLong(s);
			f = dependencyMap.get(l);
			if(f == null) {
				log.error("null dependency for id : " + l);
				continue;
			}else if(f.isDevice() || f.isIDE()) continue;
			cmp  = new TPComponent(f);
			cmpId = cmp.getId();
			// The first TPComponent built for a dependency id stays in mapDependency.
			if(!mapDependency.containsKey(cmpId)) mapDependency.put(cmpId, cmp);
			pack.addAccept(cmp.fillDependency());
		}
		ids = parser.getSelectableConditionIds("AND");
		for(String s : ids){
			Long l = Long.parseLong(s);
			f = dependencyMap.get(l);
			if(f == null || f.isDevice() || f.isIDE()) continue;
			cmp  = new TPComponent(f);
            if(f.isDriver()){
                cmp.setPeripheralStatus(f);
            }
			cmpId = cmp.getId();
			if(!mapDependency.containsKey(cmpId)) mapDependency.put(cmpId, cmp);
			pack.addRequire(cmp.fillDependency());
		}
		return dependencies;
	}

	/*
	 * @brief	retrieve the solutions of a dependency for a specific requester
	 * 
	 */
	private HashMap<Long, PackComponentInfo> getDependencyComponent(Long dependencyId, Long requesterId) {
		HashMap<Long, FilterComponent> dependencies = solver.getDependency();
		String matching = "";
		boolean findInternal = false;
		solutions.clear();
		if(mapDependency.containsKey(dependencyId) && mapComponent.containsKey(requesterId)){
			TPComponent requester = mapComponent.get(requesterId);
			if(requester.getDependencyStatus() == MvcConstants.DEPENDENCY_OK) {
				solutions.clear();
			}
			else {
				FilterComponent dependency = dependencies.get(dependencyId);
				if(dependency != null) {
					if(!dependency.isDevice() && dependency.isIDE()){
					}
					// Internal candidates are added first, then external ones. findSolution marks
					// them 1 and 2.
					if(!dependency.getInternalMatchingCmp().isEmpty()) {
						// first, try to find a solution inside the current .fwlib : the corresponding component ID is here, so not difficult
						matching = dependency.getInternalMatchingCmp();
						solutions.putAll(findSolution(matching, true, requesterId));
						findInternal = true;
					}
					if(!dependency.getExternalMatchingCmp().isEmpty()) {
						// then try to find a solution outside the current .swpk : warning, the corresponding component ID(s) are here
						// but multiple ID can be managed. All of them shall be checked and returned
						matching = dependency.getExternalMatchingCmp();
						solutions.putAll(findSolution(matching, false, requesterId));
					}
				}
			}
		}
		return solutions;
	}

	/**
	 * @brief   Check if the component corresponding to the matching condition exist or not and
	 *          compute its status.
     * @param   matching : list of possible component
     * @param   internal : is the search done locally (inside the current pack) or remotely
     * @return  component for which an api and class match
     */
    private HashMap<Long, PackComponentInfo> findSolution(String matching , boolean internal, Long requesterId) {
        HashMap<Long, PackComponentInfo> solution = new HashMap<Long, PackComponentInfo>();
        Long cmpId = 0L;
        TPComponent cmp = null;
        PackComponentInfo pack = null;
        PackComponentInfo acceptPack = null;
        int status = MvcConstants.DEPENDENCY_UNKNWON;
        if(matching.isEmpty()) return solution;
        // Comma-separated ids such as "12,15,31". Ids not in mapComponent and statuses 20 or 21
        // are skipped. The first accepted pack is the head and the rest become its accepts. The
        // single entry is keyed by the last id found in mapComponent. A piece like " 15" with a
        // space throws NumberFormatException.
        String[] v = matching.split(",");
        for (int i = 0; i < v.length; i++) {
            String id = v[i];
            Long l = Long.parseLong(id);
            if(mapComponent.get(l) != null){
                cmp = mapComponent.get(l);
                cmpId = cmp.getId();
                // only compute the dependency status if needed
                if(cmp.getDependencyStatus() == MvcConstants.DEPENDENCY_UNKNWON) {
                    status = getDependencyStatus(cmp);
                    cmp.setDependencyStatus(status);
                }
                else status = cmp.getDependencyStatus();
                // don't manage not compatible component
                if(status == MvcConstants.DEPENDENCY_MCU_INCOMPATIBLE || status == MvcConstants.DEPENDENCY_PERIPHERAL_INCOMPATIBLE) continue;
                // add the accept solution
                pack = cmp.fillMap();
                if(internal) pack.setSolution(MvcConstants.INTERNAL_SOLUTION);
                else pack.setSolution(MvcConstants.EXTERNAL_SOLUTION);
                mapComponent.put(cmpId, cmp);
                if(acceptPack == null) acceptPack = pack;
                else acceptPack.addAccept(pack);
            }
        }
        if(acceptPack != null) solution.put(cmpId, acceptPack);
        return solution;
	}

	/**
	 * @brief   Utility method to convert corresponding component ID to a list of component
	 * @param   matching : list of possible component
	 * @return  component for which an api and class match
	 */
	private List<TPComponent> parseMatchingCmp(String matching){
		List<TPComponent> matchingCmp = new ArrayList<TPComponent>();
		if(matching.isEmpty()) return matchingCmp;
		String[] v = matching.split(",");
		for (int i = 0; i < v.length; i++) {
			String id = v[i];
			Long l = Long.parseLong(id);
			if(mapComponent.get(l) != null){
				matchingCmp.add(mapComponent.get(l));
			}
		}
		return matchingCmp;	
	}

	/**
	 * @brief   Utility method to get the vendor list filter for specified observer.
	 * @param obs : observer whose vendor filter is requested
	 * @ return the vendor filter list for specified observer 
	 */
	private List<String> getVendorFilteredList(Observer obs) {
		List<String> vendorFilterListByView = null;
		// Created on first use and stored, so changes to the returned list persist per observer.
		if(vendorFilterList.containsKey(obs)) {
			vendorFilterListByView = vendorFilterList.get(obs);
		}
		else {
			vendorFilterListByView = new ArrayList<String>();
			vendorFilterList.put(obs, vendorFilterListByView);
		}
		return vendorFilterListByView;
	}

	/**
	 * @brief   Utility method to get the class list filter for specified observer.
	 * @param obs : observer whose class filter is requested
	 * @ return the class filter list for specified observer 
	 */
	private List<String> getClassFilteredList(Observer obs) {
		List<String> classFilterListByView = null;
		if(classFilterList.containsKey(obs)) {
			classFilterListByView = classFilterList.get(obs);
		}
		else {
			classFilterListByView = new ArrayList<String>();
			classFilterList.put(obs, classFilterListByView);
		}
		return classFilterListByView;
	}

	/**
	 * @brief   Utility method to get the version list filter for specified observer.
	 * @param obs : observer whose version filter is requested
	 * @ return the version filter list for specified observer 
	 */
	private List<String> getVersionFilteredList(Observer obs) {
		List<String> versionFilterListByView = null;
		if(versionFilterList.containsKey(obs)) {
			versionFilterListByView = versionFilterList.get(obs);
		}
		else {
			versionFilterListByView = new ArrayList<String>();
			versionFilterList.put(obs, versionFilterListByView);
		}
		return versionFilterListByView;
	}

    /**
	 * @brief   Utility method to get the label list filter for specified observer.
	 * @param obs : observer whose label filter is requested
	 * @ return the label filter list for specified observer 
	 */
    private List<String> getLabelFilteredList(Observer obs) {
        List<String> labelFilterListByView = null;
        if(labelFilterList.containsKey(obs)) {
            labelFilterListByView = labelFilterList.get(obs);
        }
        else {
            labelFilterListByView = new ArrayList<String>();
            labelFilterList.put(obs, labelFilterListByView);
        }
        return labelFilterListByView;
    }

	/**
	 * @brief   Utility method to get the component list filter for the specified observer.
	 * @param obs : observer whose searched components are requested
	 * @ return the searched components list corresponding to the filters defined for the specified observer 
	 */
    private List<TPComponent> getSearchFilteredList(Observer obs) {
        List<TPComponent> searchComponentList = null;
        if(searchComponentMap.containsKey(obs)) {
            searchComponentList = searchComponentMap.get(obs);
        }
        else {
            searchComponentList = new ArrayList<TPComponent>();
            searchComponentMap.put(obs, searchComponentList);
        }
        return searchComponentList;
    }

    /**
     * @brief   Utility method to get the filtered component list for the specified observer.
     * @param obs : observer whose filtered components are requested
     * @ return the filtered components list corresponding to the filters defined for the specified observer 
     */
    private List<TPComponent> getFilteredList(Observer obs) {
        List<TPComponent> filteredComponentList = null;
        if(filteredComponentMap.containsKey(obs)) {
            filteredComponentList = filteredComponentMap.get(obs);
        }
        else {
            filteredComponentList = new ArrayList<TPComponent>();
            filteredComponentMap.put(obs, filteredComponentList);
        }
        return filteredComponentList;
    }

    /**
     * @brief   Utility method to set all class list supported by the filtered component list for the specified observer.
     * @param obs : observer whose filtered classes list are computed
     */
    private void setSupportedClassList(Observer obs) {
        // Rebuilt from the observer's view, reusing the stored list object when there is one.
        List<String> classList = classMap.get(obs);
        if(classList == null) classList = new ArrayList<String>();
        classList.clear();
        List<TPComponent> filteredComponentView = getFilteredList(obs);
        for (TPComponent comp : filteredComponentView) {
            if (!classList.contains(comp.getcClass())) {
                classList.add(comp.getcClass());
            }
        }
        classMap.put(obs, classList);
    }

    /**
     * @brief   Utility method to set all vendors supporting filtered classes for the specified observer.
     * @param obs : observer whose vendors are computed
     */
    private void setSupportedVendorList(Observer obs) {
        List<String> vendorList =  vendorMap.get(obs);
        // Reads the observer's class list from classMap, so setSupportedClassList has to have run
        // for this observer.
        List<String> classList = classMap.get(obs);
        List<String> supportedClassList;
        boolean atLeastOneClassFound = false;
        if(vendorList == null) vendorList = new ArrayList<String>();
        vendorList.clear();
        List<TPComponent> filteredComponentView = getFilteredList(obs);
        for (TPComponent comp : filteredComponentView) {
            supportedClassList = comp.getRoot().getOfferedClassList();
            for(String currentClass : classList) {
                if(supportedClassList.contains(currentClass)) {
                    atLeastOneClassFound = true;
                    break;
                }
            }
            if(atLeastOneClassFound){
                if(!vendorList.contains(comp.getRoot().getcVendor())) vendorList.add(comp.getRoot().getcVendor());
            }
        }
        vendorMap.put(obs, vendorList);
    }

    /**
	 * @brief   Utility method to retrieve available class for a specified vendor.
	 * @param obs :  the observer to whom propeties should be computed
	 * @param vendor : the current vendor
	 * @return The class available inside this vendor
	 */
	private List<String>  getClassSupportedByVendor(Observer obs, String vendor) {
		List<String> classes = new ArrayList<String>();
        List<TPComponent> filteredComponentView = getFilteredList(obs);
		// Uses the observer's view, so only components currently shown count.
		for(TPComponent cmp : filteredComponentView){
			if(cmp.getRoot().getcVendor().contentEquals(vendor)){
				if(!classes.contains(cmp.getcClass())) classes.add(cmp.getcClass());
			}
		}
		return classes;
	}

	/**
	 * @brief   Utility method to retrieve all vendors which can manage a specified class.
     * @param obs :  the observer to whom propeties should be computed
	 * @param cClass : the current class
	 * @return All available vendor for a specified class 
	 */
	private List<String> getVendorSupportingClass(Observer obs, String cClass) {
		List<String> vendor = new ArrayList<String>();
        List<TPComponent> filteredComponentView = getFilteredList(obs);
		for(TPComponent cmp : filteredComponentView){
			if(cmp.getcClass().contentEquals(cClass)){
				if(!vendor.contains(cmp.getRoot().getcVendor())){
					vendor.add(cmp.getRoot().getcVendor());
				}
			}
		}
		return vendor;
	}

	/**
	 * @brief   Utility method to apply all filter to the current observer
	 * @param obs :  the observer for which the filter are applied
	 */
    private int applyComponentFilters(Observer obs) {
		// Rebuilds the observer's view in the order vendor, class, version, label. A vendor filter
		// picks from all packs; the later filters only narrow the result. Returns 2 when the new
		// view holds a component absent before, otherwise 3, so a view that only shrinks gives 3.
		// Previous [A,B] and new [B,C] gives 2; new [B] gives 3.
		List<TPComponent> temp = new ArrayList<TPComponent>();
		List<String> vendorFilterListByView = getVendorFilteredList(obs);
		List<String> classFilterListByView = getClassFilteredList(obs);
		List<String> versionFilterListByView = getVersionFilteredList(obs);
		List<String> labelFilterListByView = getLabelFilteredList(obs);
		List<TPComponent> filteredComponentView = getFilteredList(obs);
		List<TPComponent> filteredComponentPrevious = new ArrayList<TPComponent>();
		int result = MvcConstants.HAS_NOT_CHANGED_CODE;
        boolean atLeastOneFilterIsSet = false;
        boolean verifyKeyWord = false;
        if(!keyWord.isEmpty()) verifyKeyWord = true;
        filteredComponentPrevious.addAll(filteredComponentView);
        // The list stored in filteredComponentMap is cleared and refilled, not replaced, so a
        // caller holding it, such as processRequest, sees the new content.
        filteredComponentView.clear();
        // Apply vendor filter
        if (!vendorFilterListByView.isEmpty()) {
            // The keyword is checked inside this filter and each later one. temp is not cleared
            // between vendors; the contains check keeps entries unique.
            atLeastOneFilterIsSet = true;
            for (String vendor : vendorFilterListByView) {
                for (TPComponents cmp1 : allComponents) {
                    if (cmp1.isSameVendor(vendor)) {
                        temp.addAll(cmp1.getComponent());
                        for(TPComponent cmp : temp){
    	                    // both checks on keyword and class must be valid
    	                    if(verifyKeyWord) {
    	                        if(!cmp.isSameKeyWord(keyWord)) continue;
    	                    }
    	                    if(filteredComponentView.contains(cmp))continue;
                            filteredComponentView.add(cmp);
                        }
                    }
                }
            }
        } else {
        	// in this case, all classes shall be selected : select all components from the destination class
            for (TPComponents cmp1 : allComponents) {
            	// With no vendor filter, every component of every pack is the starting set, and
            	// the keyword is not checked yet.
            	filteredComponentView.addAll(cmp1.getComponent());
            }
        }
        // Apply class filter
        if (!classFilterListByView.isEmpty()) {
            atLeastOneFilterIsSet = true;
            temp.clear();
            for(String cClass : classFilterListByView) {
                for (TPComponent component : filteredComponentView) {
                    if (component.isSameClass(cClass)) {
                        // both checks on keyword and class must be valid
                        if(verifyKeyWord) {
                            if(!component.isSameKeyWord(keyWord)) continue;
                        }
                        if(temp.contains(component)) continue;
                        // in this case, we have found a matching software package. Select it but continue to analyse the rest !!!
                        temp.add(component);
                    }
                }
            }
            filteredComponentView.clear();
            filteredComponentView.addAll(temp);
            // reset. Don't change the order !!!
            temp.clear();
        }
        else if(filteredComponentView.isEmpty()){
            if(!atLeastOneFilterIsSet){
            	// in this case, all classes shall be selected : select all components from the destination class
                for (TPComponents cmp1 : allComponents) {
                	filteredComponentView.addAll(cmp1.getComponent());
                }
            }
        }
        // Apply version filter
        if (!versionFilterListByView.isEmpty()) {
            atLeastOneFilterIsSet = true;
            temp.clear();
            for (String version : versionFilterListByView) {
                for (TPComponent component : filteredComponentView) {
                    if (component.isSameVersion(version)) {
                        // both checks on keyword and class must be valid
                        if(verifyKeyWord) {
                            if(!component.isSameKeyWord(keyWord)) continue;
                        }
                        if(temp.contains(component)) continue;
                        // in this case, we have found a matching software package. Select it but continue to analyse the rest !!!
                        temp.add(component);
                    }
                }
            }
            filteredComponentView.clear();
            filteredComponentView.addAll(temp);
            // reset. Don't change the order !!!
            temp.clear();
        }
        // Apply Label filter for STM32
        if (!labelFilterListByView.isEmpty()) {
            atLeastOneFilterIsSet = true;
            temp.clear();
            for (String label : labelFilterListByView) {
                for (TPComponent component : filteredComponentView) {
                    if (component.isSameLabel(label)) {
                        // both checks on keyword and class must be valid
                        if(verifyKeyWord) {
                            if(!component.isSameKeyWord(keyWord)) continue;
                        }
                        if(temp.contains(component)) continue;
                        // in this case, we have found a matching software package. Select it but continue to analyse the rest !!!
                        temp.add(component);
                    }
                }
            }
            filteredComponentView.clear();
            filteredComponentView.addAll(temp);
            // reset. Don't change the order !!!
            temp.clear();
        }
        // A keyword with no filter set is applied on its own here. When filters are set, it was
        // already checked inside each of them.
        if(verifyKeyWord && !atLeastOneFilterIsSet){
            temp.clear();
            for(TPComponent component : filteredComponentView){
                if(component.isSameKeyWord(keyWord)) {
                    if(temp.contains(component)) continue;
                    temp.add(component);
                }
            }
            filteredComponentView.clear();
            filteredComponentView.addAll(temp);
        }
        if(filteredComponentView.isEmpty()){
            // When nothing matches and no filter is set, the view falls back to all components, so
            // a keyword alone that matches nothing shows everything.
            if(!atLeastOneFilterIsSet){
            	// in this case, all classes shall be selected : select all components from the destination class
                for (TPComponents cmp1 : allComponents) {
                	filteredComponentView.addAll(cmp1.getComponent());
                }
            }
        }
        // Must run before setSupportedVendorList, which reads this observer's class list from
        // classMap.
        setSupportedClassList(obs);
        setSupportedVendorList(obs);
        if(!filteredComponentPrevious.containsAll(filteredComponentView)) result = MvcConstants.HAS_CHANGED_CODE;
		return result;
	}

    /**
	 * @brief   Utility method to create  component. The component is all component of all packs merge into a ignle 
	 *          component for vendors, name, class and version. So the component is completely agnostic from the package.
	 * @param     swPack : the pack for which a component is built.
	 * @return    The built component.
	 */
    private TPComponents createTopComponent(ThirdPartySwPack swPack) {
		boolean bStatus = false;
		TPComponents tpComponents = new TPComponents(swPack.getIpMode());
        tpComponents.setSupportedCores(swPack.getSupportedCores());
		// initialisation
		tpComponents.setcVendor(swPack.getVendor());
		tpComponents.setcName(swPack.getName());
		tpComponents.setcVersion(swPack.getVersion());
		tpComponents.setDownloaded(swPack.getPopulate());
		tpComponents.setDescription(swPack.getDescription());
		tpComponents.setPackDescription(swPack.getPackDescription());
		tpComponents.setKeyWords(swPack.getKeyWords());
		tpComponents.setLicense(swPack.getLicense());
		if(swPack.hasLabelModeForSTM32()){
		    tpComponents.setLabel(true);
		    tpComponents.setLabelVersion(swPack.getLabelVersion());
		}
		// Id form "vendor.name.version", the same form that setSwPackLabel, removeSwPackLabel and
		// removeSwPack split and getComponents looks up.
		tpComponents.setId(tpComponents.getcVendor()+"."+tpComponents.getcName()+"."+tpComponents.getcVersion());
		tpComponents.setOfferedClasses(swPack.getOfferedClassList());
        tpComponents.setApi(swPack.getApis());
		List<Components> components = swPack.getComponentList();
		for(Components component : components){
			bStatus = false;
			// Only Components entries whose id equals the pack id are built into this pack.
			if(component.getId().contentEquals(tpComponents.getId())){
				// feed component not API managed
				List<FilterComponent> offerComponents = component.getOfferComponents();
				List<FilterComponent> requireComponents = component.getDependencyComponents();
				bStatus = createComponent(tpComponents, offerComponents, requireComponents);
			}
		}
        // The vendor and version enter the global lists only when bStatus is true at the end of
        // the loop.
        if(bStatus) {
	    	// in this case, this component has its API supported by at least one component so we can add this vendor to the list
	    	if(!vendorList.contains(tpComponents.getcVendor()))vendorList.add(tpComponents.getcVendor());
            if(!versionList.contains(tpComponents.getcVersion()))versionList.add(tpComponents.getcVersion());
        }
        return tpComponents;
	}
    
    /**
	 * @brief   Private method to create a component.
	 * @param tpComponents       : The top component, children component shall be inserted
	 * @param offerComponents    : All offer component(s) for this structure
	 * @param requireComponents  : All requirement(s) for this structure
	 * @return True if this component can be added to the pack, false otherwise
	 */
	private boolean createComponent(TPComponents tpComponents, List<FilterComponent> offerComponents, List<FilterComponent> requireComponents) {
		boolean bStatus = false;
		TPComponent offerComponent = null;
		int res = MvcConstants.DEPENDENCY_OK;
		// Only offers whose status is not 20 enter the pack and the global class list. Returns
		// true when at least one did.
		for(FilterComponent offer : offerComponents){
			offerComponent  = new TPComponent(offer);
			// check if this component is MCU compatible //
			res = checkMcuCompatible(offerComponent);
			if(res != MvcConstants.DEPENDENCY_MCU_INCOMPATIBLE) { 
				if(!classList.contains(offerComponent.getcClass()))classList.add(offerComponent.getcClass());
				tpComponents.insertComponent(offerComponent);
				bStatus = true;
			}
		}
		return bStatus;
	}
	
	/**
	 * @brief	compute the list of current component : selected and unselected
	 */
	private List<TPComponents> merge() {
		// Previous {P,Q} and current {Q,R} give [Q,R,P], with P unselected.
		List<TPComponents> retList = new ArrayList<TPComponents>();
		// merge the two list
        retList.addAll(listOfCurrentSelectedCmp);
		for(TPComponents cmp : listOfPreviousSelectedCmp){
			if(!retList.contains(cmp)) {
			    // previously selected component no more selected
			    cmp.setSelected(false);
			    retList.add(cmp);
			}
		}
		return retList;
	}

    /**
	 * @brief   Utility method to compute all components to be displayed in UI
	 * @param cmpList     : the list of component(s) which must be displayed in UI 
	 * @param value       : keyword used for component filtering
     * @param msgId       : the message ID which indicate the filter for this search
	 * @return list of all component to be displayed
	 */
    private List<TPComponent> computeFilteredComponentForView(List<TPComponent> cmpList, String value, int msgId) {
        // Fills the shared observerData with the accepted components and returns them as a list.
        // Ids 31, 32 and 33 match class, vendor and version plus the stored keyword; 30 accepts
        // all; 37 accepts none.
        HashMap<Long, PackComponentInfo> map = new HashMap<Long, PackComponentInfo>();
        HashMap<Long, String> packVersion = new HashMap<Long, String>();
        List<TPComponent> leaves = null;
        Long cmpId = 0L;
        boolean cmpAccepted = false;
        List<TPComponent> listOfCmpAccepted = new ArrayList<TPComponent>();
        observerData.clear();
        linkedMap.clear();
        for (TPComponent tpComponent : cmpList) {
            cmpAccepted = false;
            switch(msgId) {
                case MvcConstants.GET_CLASS_FILTERED_COMPONENTS_CTE:
                    if (tpComponent.isSameClass(value)) {
                        if(keyWord.isEmpty()) cmpAccepted = true;
                        else if(tpComponent.isSameKeyWord(keyWord)) cmpAccepted = true;
                    }
                    break;
                case MvcConstants.GET_VENDOR_FILTERED_COMPONENTS_CTE:
                    if (tpComponent.isSameVendor(value)) {
                        if(keyWord.isEmpty()) cmpAccepted = true;
                        else if(tpComponent.isSameKeyWord(keyWord)) cmpAccepted = true;
                    }
                    break;
                case MvcConstants.GET_VERSION_FILTERED_COMPONENTS_CTE:
                    if (tpComponent.isSameVersion(value)) {
                        if(keyWord.isEmpty()) cmpAccepted = true;
                        else if(tpComponent.isSameKeyWord(keyWord)) cmpAccepted = true;
                    }
                    break;
                case MvcConstants.FILTERED_BY_KEY_WORD_CTE:
                    // if a component match this value, select return all used components to search the right one
                    if (tpComponent.isSameClass(value) || tpComponent.isSameVendor(value)) {
                        cmpAccepted = true;
                    }
                    else {
                        leaves = tpComponent.getLeafComponents();
                        // search in custom description if any string matched with this value
                        for(TPComponent leave : leaves){
                            if(leave.isSameKeyWord(value)){
                                cmpAccepted = true;
                                break;
                            }
                        }
                    }
                    break;
                case MvcConstants.GET_FILTERED_COMPONENTS_CTE:
                    cmpAccepted = true;
                    break;
                case MvcConstants.GET_SEARCH_POSSIBLE_KEYWORD_CTE:
                    leaves = tpComponent.getLeafComponents();
                    for(TPComponent leave : leaves){
                        // add group, sub-group and variant of all leaves to the possible key words
                        if(!leave.getGroup().isEmpty()){
                            if( !(possibleKeyWordList.contains(leave.getGroup()))) possibleKeyWordList.add(leave.getGroup());
                        }
                        if(!leave.getSubGroup().isEmpty()){
                            if( !(possibleKeyWordList.contains(leave.getSubGroup()))) possibleKeyWordList.add(leave.getSubGroup());
                        }
                        if(!leave.getcVariant().isEmpty()){
                            if( !(possibleKeyWordList.contains(leave.getcVariant()))) possibleKeyWordList.add(leave.getcVariant());
                        }
                    }
                    Collections.sort(possibleKeyWordList);
                    break;
                default:
                    cmpAccepted = false;
                    break;
            }
            // notify view that a filtered component is available
            if(cmpAccepted) {
            	if(!listOfCmpAccepted.contains(tpComponent)) listOfCmpAccepted.add(tpComponent);
                cmpId = tpComponent.getId();
                mapComponent.put(cmpId, tpComponent);
                if(!map.containsKey(cmpId)){
                    PackComponentInfo pack = tpComponent.fillMap();
                    linkedPackComponentInfo(pack,"");
                    map.put(cmpId,pack);
                }
                packVersion.put(cmpId, tpComponent.getPackVersion());
            }
        }
        // for all component which match this filter, add the corresponding versions
        Set<Long> k = map.keySet();
        for(Long l : k){
            PackComponentInfo pack = map.get(l);
            // Every accepted pack receives the same full id-to-pack-version map, not only its own
            // entry.
            pack.setPackVersion(packVersion);
        }
        // linkedMap is filled for every accepted component but read only when linkComponent is not
        // 1.
        if(linkComponent == MvcConstants.UNLINK_COMPONENT_CTE) observerData.putAll(map);
        else {
            Set<String> keys = linkedMap.keySet();
            for(String s : keys){
                PackComponentInfo pack = linkedMap.get(s);
                observerData.put(pack.getId(), pack);
            }
        }
        return listOfCmpAccepted;
    }

    /**
	 * @brief   Utility method to compute all component to be displayed in UI (Display all Component)
	 * @param cmpList : the list of component which must be displayed in UI 
	 * @param value   : keyword used for component filtering
     * @param msgId   : the message ID which indicate the filter for this search
	 * @return list of all component to be displayed
	 */
    private HashMap<Long, PackComponentInfo> computeAllComponentForView(List<TPComponents> cmpList, String value, int msgId) {
        // Scans the leaves of every pack, not the observer's view. Returns a new map, but also
        // clears observerData and linkedMap, so callers assign the result to observerData.
        HashMap<Long, PackComponentInfo> data = new HashMap<Long, PackComponentInfo>();
        HashMap<Long, PackComponentInfo> map = new HashMap<Long, PackComponentInfo>();
        HashMap<Long, String> packVersion = new HashMap<Long, String>();
        Long cmpId = 0L;
        boolean cmpAccepted = false;
        observerData.clear();
        linkedMap.clear();
        for (TPComponents cmp1 : cmpList) {
            List<TPComponent> cmps = cmp1.getLeafComponents();
            for(TPComponent cmp : cmps) {
            cmpAccepted = false;
            switch(msgId) {
                case MvcConstants.FILTERED_BY_VENDOR_CTE:
                    if (cmp.isSameVendor(value)) {
                        if(keyWord.isEmpty()) cmpAccepted = true;
                        else if(cmp.isSameKeyWord(keyWord)) cmpAccepted = true;
                    }
                    break;
                case MvcConstants.FILTERED_BY_CLASS_CTE:
                    if (cmp.isSameClass(value)) {
                        if(keyWord.isEmpty()) cmpAccepted = true;
                        else if(cmp.isSameKeyWord(keyWord)) cmpAccepted = true;
                    }
                    break;
                case MvcConstants.FILTERED_BY_NAME_CTE:
                    if (cmp.isSameName(value)) {
                        if(keyWord.isEmpty()) cmpAccepted = true;
                        else if(cmp.isSameKeyWord(keyWord)) cmpAccepted = true;
                    }
                    break;
                case MvcConstants.FILTERED_BY_VERSION_CTE:
                    if (cmp.isSameVersion(value)) {
                        if(keyWord.isEmpty()) cmpAccepted = true;
                        else if(cmp.isSameKeyWord(keyWord)) cmpAccepted = true;
                    }
                    break;
                case MvcConstants.FILTERED_BY_DOWNLOAD_CTE:
                    // Request 5 passes "true", so this accepts the leaves of downloaded packs.
                    if(value.contains("true")) {
                        if(cmp.getRoot().isDownloaded()) {
                            if(keyWord.isEmpty()) cmpAccepted = true;
                            else if(cmp.isSameKeyWord(keyWord)) cmpAccepted = true;
                        }
                    }
                    break;
                case MvcConstants.FILTERED_BY_GROUP_CTE:
                    if (cmp.isSameGroup(value)) {
                        if(keyWord.isEmpty()) cmpAccepted = true;
                        else if(cmp.isSameKeyWord(keyWord)) cmpAccepted = true;
                    }
                    break;
                case MvcConstants.FILTERED_BY_KEY_WORD_CTE:
                    if (cmp.isSameKeyWord(value)) {
                        cmpAccepted = true;
                    }
                    break;
                default:
                    break;
                }
                // notify view that a filtered component is available
            if(cmpAccepted){
                cmpId = cmp.getId();
                mapComponent.put(cmpId, cmp);
                PackComponentInfo pack = cmp.fillMap();
                linkedPackComponentInfo(pack,"");
                map.put(cmpId,pack);
                packVersion.put(cmpId, cmp.getPackVersion());
            }
            }
        }
        // for all component which match this filter, add the corresponding versions
        Set<Long> k = map.keySet();
        for(Long l : k){
            PackComponentInfo pack = map.get(l);
            pack.setPackVersion(packVersion);
        }
        // insert all leaf term to display in UI
        if(linkComponent == MvcConstants.UNLINK_COMPONENT_CTE) data.putAll(map);
        else {
            Set<String> keys = linkedMap.keySet();
            for(String s : keys){
                PackComponentInfo pack = linkedMap.get(s);
                data.put(pack.getId(), pack);
            }
        }
        return data;
    }

    /**
	 * @brief   Utility method to link a component to the components sharing its vendor, name and bundle
	 * @param pack     : the component to be linked
	 * @param value    : suffix of the link key
	 */
	private void linkedPackComponentInfo(PackComponentInfo pack, String  value) {
		// Vendor "v", name "n", bundle "b" and suffix "" give the key "v_n_b_". The first pack
		// with a key is the head; later ones become its variants.
		String vendorNameVersion = pack.getInfo("vendor") + "_"+  pack.getInfo("name") + "_" + pack.getInfo("bundle") + "_" + value;
		if(linkedMap.containsKey(vendorNameVersion)) {
			PackComponentInfo pack1 = linkedMap.get(vendorNameVersion);
			pack1.addVariant(pack);
    	}
    	else linkedMap.put(vendorNameVersion, pack);
	}

    /**
	 * @brief   Utility method to get the parsed dependency parser of a component
	 * @param cmp     : the component from which a parser is searched
	 * @return the dependency parser of this component
	 */
	private DependencyParser getParser(TPComponent cmp) {
		// Creates and registers a parser on first use and parses it once, so callers always get a
		// parsed parser.
		DependencyParser parser = solver.getParser(cmp.getId());
		if(parser == null) {
			parser = new DependencyParser(cmp.getDependencies());
			solver.setParser(parser, cmp.getId());
		}
		if(!parser.isParsed()) parser.parse();
		return parser;
	}

	/**
	 * @brief retrieves the updater plugin from the main frame
	 * 
	 */
	private void getUpdaterPlugin() {
		// updater is left unchanged when the main frame or its panel is missing.
		if (MicroXplorer.getIMainFrame() != null && MicroXplorer.getIMainFrame().getMainPanel() != null) {
			updater = MicroXplorer.getIMainFrame().getMainPanel().getPlugin("Updater");
		}
	}

}
