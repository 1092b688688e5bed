package com.st.microxplorer.plugins.thirdparty.gui.model;

import com.st.microxplorer.plugins.thirdparty.gui.PackComponentInfo;
import com.st.microxplorer.plugins.thirdparty.gui.view.Observer;
import com.st.microxplorer.plugins.thirdparty.xml.ThirdPartySwPack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Abstract model which extends Observable interface for notification method
 *
 */
public abstract class AbstractModel implements Observable{
	// List of registered objects to notify a update
	protected ArrayList<Observer> observerList = new ArrayList<Observer>();
	
	/**
	 * Abstract method to set the information on the software packs
	 * @param swPacks
	 */
	public abstract void setSwPacks(List<ThirdPartySwPack> swPacks);
	
	/**
	 * Abstract method to add a software pack in the model information
	 * @param swPack 
	 */
	public abstract void addSwPack(ThirdPartySwPack swPack);
	
	/**
	 * Abstract method to remove the software pack from the model information named 
	 * @param name
	 */
	public abstract void removeSwPack(String name);
	
	/**
	 * Abstract method to set the label of the a software pack named and already added
	 * @param name
	 * @param label
	 */
	public abstract void setSwPackLabel(String name, String label);
	
	/**
	 * Abstract method to remove the label of the software pack named
	 * @param name
	 */
	public abstract void removeSwPackLabel(String name);
	
	/**
	 * Abstract method to update software pack information
	 * @param swPack
	 */
	public abstract void updateSwPack(ThirdPartySwPack swPack);
	
	/**
	 * Abstract method to clear the model from the list of software packs added
	 */
	public abstract void clearModel();
	
	/**
	 * Abstract method to initialized the third party model
	 */
	public abstract void init();
	/**
	 * Abstract method to reset the model
	 */
	public abstract void reset();
	
	/**
	 * Abstract method to refresh the model for a given action id
	 */
	public abstract void refresh(int id);

	/**
	 * Abstract method to set the selected components from the main tree
	 * @param components
	 */
	public abstract void selectCmp(List<TPComponent> components);

	/**
	 * Abstract method to retrieve the selected components from the main tree
	 * @return the list of TPComponents selected in the tree
	 */
	public abstract List<TPComponents> getSelectedComponents();
	
	/**
	 * Abstract method to retrieve the components for a given software pack
	 * @param name corresponding to the software pack
	 * @return the components for these software pack
	 */
	public abstract TPComponents getComponents(String name) throws Exception;
	
	/**
	 * Abstract method to process an action with a string parameter
	 * @param obs: Observer requesting the action
	 * @param id : identification of action
	 * @param value : string value as parameter
	 */
	public abstract void processRequest(Observer obs, int id, String value);
	/**
	 * Abstract method to process an action with a Long idParam parameter
	 * @param obs: Observer requesting the action
	 * @param id : identification of action
	 * @param idParam : "Long" id value as parameter
	 */
	public abstract void processRequest(Observer obs, int id, Long idParam);
	
	/**
	 * As called by ThirdPartyCtrl, idParam is the dependency id and idParam1 is the requester id.
	 */
	public abstract void processRequest(Observer obs, int id, Long idParam, Long idParam1);
	
	/**
	 * As called by ThirdPartyCtrl, idParam is the solution id, idParam1 is the dependency id and
	 * idParam2 is the requester id.
	 */
	public abstract void processRequest(Observer obs, int id, Long idParam, Long idParam1, Long idParam2);
	/**
	 * Abstract method to process an action with a three string as parameters 
	 * @param obs: Observer requesting the action
	 * @param id : identification of action
	 * @param vendor : vendor of pack
	 * @param name : name of pack
	 * @param version : version of pack
	 */
	public abstract void processRequest(Observer obs, int id, String vendor, String name,String version);
	
	/**
	 * Abstract method to know the state of the OK button
	 * @return true if the OK button could be enable
	 */
	public abstract boolean isOnOk();
	
	/**
	 * Add the observer in the list
	 */
	@Override
	public void addObserver(Observer obs) {
		// Duplicates are kept, so an observer added twice is notified twice. A null entry makes
		// every broadcast throw NullPointerException.
		observerList.add(obs);
	}
	
	/**
	 * Empty the list of registered observer
	 */
	@Override
	public void removeObserver() {
		// The list is replaced instead of cleared, so a broadcast already looping over the old
		// list still finishes over the old observers.
		observerList = new ArrayList<Observer>();
	}

	/**
	 * Notify update to all Observer from the list
	 */
	@Override
	public void notifyVendorClassList(Observer allObs, int id, List<String> objects) {
		// A null target broadcasts to every registered observer. A non-null target is the only one
		// notified, even if it was never registered. Every notify method below follows this rule.
		if (allObs == null) {
			// Adding an observer from inside a callback during this loop can throw
			// ConcurrentModificationException.
			for (Observer obs:observerList) {
				obs.updateVendorClassList(id, objects);
			}
		}
		else {
			allObs.updateVendorClassList(id, objects);
		}
	}
	
	/**
	 * Notify update to all Observer from the list
	 */
	@Override
	public void notifyPackNameList(Observer allObs, int id,String vendor, HashMap<String,List<String>> packVersion) {
		if (allObs == null) {
			for (Observer obs:observerList) {
				obs.updateVersionList(id,vendor,packVersion);
			}
		}
		else {
			allObs.updateVersionList(id,vendor,packVersion);
		}
	}
	
	/**
	 * Notify update to all Observer from the list
	 */
	@Override
	public void notifyComponentsPack(Observer allObs, int id, String vendor, String packName,String packVersion, HashMap<String,List<PackComponentInfo>> objects) {
		if (allObs == null) {
			for (Observer obs:observerList) {
				obs.updateComponentList(id,vendor,packName,packVersion,objects);
			}
		}
		else {
			allObs.updateComponentList(id, vendor,packName,packVersion, objects);
		}
	}
	
	/**
	 * Notify update to all Observer from the list
	 */
	@Override
	public void notifyPackClassList(Observer allObs, int id, String vendor,String packName,String packVersion, List<String> objects) {
		if (allObs == null) {
			for (Observer obs:observerList) {
				obs.updatePackClassList(id,vendor,packName,packVersion,objects);
			}
		}
		else {
			allObs.updatePackClassList(id,vendor,packName,packVersion,objects);
		}
	}
	
	/**
	 * Notify update to all Observer from the list
	 */
	public void notifySelectComponent(Observer allObs, int id, Long cmpId, int result) {
		// This method, the notifyObserver overloads and notifyComponentDependency are not declared
		// in Observable, so callers need an AbstractModel reference to use them.
		if (allObs == null) {
			for (Observer obs:observerList) {
				obs.selectComponent(id, cmpId, result);
			}
		}
		else {
			allObs.selectComponent(id,cmpId, result);
		}
	}
	
	/**
	 * Notify update to all Observer from the list
	 */
	public void notifyObserver(Observer allObs, int id, Long idParam, List<String> objects) {
		if (allObs == null) {
			for (Observer obs:observerList) {
				obs.update(id,idParam, objects);
			}
		}
		else {
			allObs.update(id,idParam, objects);
		}
	}
	
	/**
	 * Notify update to all Observer from the list
	 */
	public void notifyObserver(Observer allObs, int id, Long idParam, int status) {
		if (allObs == null) {
			for (Observer obs:observerList) {
				obs.update(id,idParam, status);
			}
		}
		else {
			allObs.update(id,idParam, status);
		}
	}
	
	/**
	 * Notify update to all Observer from the list
	 */
	public void notifyObserver(Observer allObs, int id) {
		if (allObs == null) {
			for (Observer obs:observerList) {
				obs.update(id);
			}
		}
		else {
			allObs.update(id);
		}
	}

	/**
	 * Notify update to all Observer from the list
	 */
	@Override
	public void notifyComponent(Observer allObs, int id, HashMap<Long,PackComponentInfo> objects) {
		if (allObs == null) {
			for (Observer obs:observerList) {
				obs.updateComponent(id,objects);
			}
		}
		else {
			allObs.updateComponent(id,objects);
		}
	}
	
	/**
	 * Notify the sub components of a component to all Observer from the list
	 */
	@Override
	public void notifyGetComponent(Observer allObs, int id, Long cmpId, HashMap<Long, PackComponentInfo> objects) {
		// cmpId identifies the component whose sub components are sent.
		if (allObs == null) {
			for (Observer obs:observerList) {
				obs.getSubComponent(id,cmpId,objects);
			}
		}
		else {
			allObs.getSubComponent(id,cmpId,objects);
		}
	}

	/**
	 * requesterId and value are passed to getDependency unchanged, together with the dependency
	 * list.
	 */
	public void notifyComponentDependency(Observer allObs, int id, Long requesterId, String value, List<PackComponentInfo> objects) {
		if (allObs == null) {
			for (Observer obs:observerList) {
				obs.getDependency(id,requesterId, value, objects);
			}
		}
		else {
			allObs.getDependency(id,requesterId, value, objects);
		}
	}
}
