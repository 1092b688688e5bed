package com.st.microxplorer.plugins.thirdparty.gui.model;

import com.st.microxplorer.plugins.thirdparty.gui.PackComponentInfo;
import com.st.microxplorer.plugins.thirdparty.gui.view.Observer;

import java.util.HashMap;
import java.util.List;

/**
 * Observable interface to notify information to Observer
 *
 */
public interface Observable {
	
	/**
	 * Add object in the list of notifier elements
	 * @param obs
	 */
	public void addObserver(Observer obs);
	/**
	 * Remove all element in the list of notifier objects
	 */
	public void removeObserver();
	
	/**
	 * Notify to Observer to update the list of distinct VendorName
	 */
	public void notifyVendorClassList(Observer allObs, int id, List<String> objects) ;
	/**
	 * Notify to Observer to update the list of distinct PackName
	 */
	public void notifyPackNameList(Observer allObs, int id,String vendor, HashMap<String, List<String>> packVersion) ;
	/**
	 * Notify to Observer to update the list of distinct VendorName / PackName of PackVersion
	 * @param vendor
	 * @param packName
	 * @param packVersion
	 */
	public void notifyPackClassList(Observer allObs, int id, String vendor, String packName, String packVersion, List<String> objects) ;
	/**
	 * Notify to Observer to generate the HMI component depending on the pack
	 * @param vendor
	 * @param packName
	 * @param packVersion
	 */
	public void notifyComponentsPack(Observer allObs, int id,String vendor, String packName,String packVersion, HashMap<String, List<PackComponentInfo>> list) ;
	
	/**
	 * As implemented in AbstractModel, a null target broadcasts to all registered observers.
	 * Components are keyed by their Long id.
	 */
	public void notifyComponent(Observer allObs, int id, HashMap<Long,PackComponentInfo> objects) ;
	
	/**
	 * cmpId names the component whose sub components are passed in objects, keyed by their Long
	 * id.
	 */
	public void notifyGetComponent(Observer allObs, int id, Long cmpId, HashMap<Long, PackComponentInfo> objects);
	
}
