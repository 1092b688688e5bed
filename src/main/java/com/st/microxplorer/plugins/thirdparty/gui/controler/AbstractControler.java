package com.st.microxplorer.plugins.thirdparty.gui.controler;

import com.st.microxplorer.plugins.thirdparty.gui.model.AbstractModel;
import com.st.microxplorer.plugins.thirdparty.gui.view.Observer;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * @brief Abstract controller for Abstract model
 * 
 */
public abstract class AbstractControler {
	/**
	 * Every request ends in control(), which subclasses use to forward the stored fields to this
	 * model.
	 */
	protected AbstractModel model;
	// Action id
	protected int id = -1;
	// Value to set in the model
	protected String value = "";
	// ComponentId used by the request
	protected Long componentId = -1L;
	/**
	 * -1 marks an id that the current request did not supply.
	 */
	protected Long dependencyId = -1L;
	protected Long requesterId = -1L;
	protected List<Object> values = new ArrayList<Object>();
	// Element from which an action is done to set notify element
	protected Observer obs = null;
	
	/**
	 * Controller constructor
	 * @param model : model to interact with
	 */
	public AbstractControler(AbstractModel model) {
		this.model = model;
	}

	/**
	 * Specific processRequest API for an action with a string value
	 * @param obs: GUI element
	 * @param id : Id of action
	 * @param selection : string value
	 */
	public void processRequest(Observer obs, int id, String selection) {
		// Request data is kept in fields so control() can read it. Fields that this overload does
		// not assign keep their values from earlier requests.
		this.id = id;
		value = selection;		
		this.obs = obs;
		control();
	}
	/**
	 * Specific processRequest API for simple action
	 * @param obs: GUI element
	 * @param id : Id of action
	 */
	public void processRequest(Observer obs, int id) {
		this.id = id;
		value = "";
		// Reset so that control() never forwards a component id left by an earlier request.
		componentId = -1L;
		this.obs = obs;
		control();
	}
	
	/**
	 * Specific processRequest API for simple action
	 * @param obs: GUI element
	 * @param id : Id of action
	 * @param componentId : Component Id
	 */
	public void processRequest(Observer obs, int id, Long componentId) {
		this.id = id;
		value = "";
		this.componentId = componentId;
		// requesterId is not reset here and keeps its previous value.
		dependencyId = -1L;
		this.obs = obs;
		control();
	}
	
	public void processRequest(Observer obs, int id, Long dependencyId, Long requesterId) {
		this.id = id;
		value = "";
		componentId = -1L;
		this.dependencyId = dependencyId;
		this.requesterId = requesterId;
		this.obs = obs;
		control();
	}
	
	/**
	 * The solution id is carried in componentId. value is not reset and keeps its previous
	 * content.
	 */
	public void processRequest(Observer obs, int id, Long solutionId, Long dependencyId, Long requesterId) {
		this.id = id;
		componentId = solutionId;
		this.dependencyId = dependencyId;
		this.requesterId = requesterId;
		this.obs = obs;
		control();
	}
	
	/**
	 * Specific processRequest API for set Package configuration
	 * @param obs: GUI element
	 * @param id : Id of action
	 * @param vendor : vendor of pack
	 * @param name : name of pack
	 * @param version : version of pack
	 */
	public abstract void processRequest(Observer obs, int id, String vendor, String name, String version);
	/**
	 * Method call to control all value before to interact with model
	 */
	protected abstract void control();
}
