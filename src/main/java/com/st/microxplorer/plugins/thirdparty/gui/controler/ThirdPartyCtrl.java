package com.st.microxplorer.plugins.thirdparty.gui.controler;

import com.st.microxplorer.plugins.thirdparty.gui.model.AbstractModel;
import com.st.microxplorer.plugins.thirdparty.gui.view.Observer;

public class ThirdPartyCtrl extends AbstractControler {
	
	/**
	 * Third party plugin control constructor
	 * @param model
	 */
	public ThirdPartyCtrl(AbstractModel model) {
		super(model);
	}
	
	/**
	 * Method call to control all value before to interact with model
	 * Check that an observer is set before to process a request
	 */
	@Override
	public void control() {
		// Without an observer the request is dropped and the model is not called.
		if (obs != null) {
			// The id decides which stored fields reach the model. Ids not listed, such as 9, are
			// ignored.
			switch(id) {
			case 0:
			case 1:
			case 2:
			case 3:
			case 4:
			case 5:
			case 6:
			case 7:
			case 8:
			case 10:
			case 11:
			case 12:
			case 19:
			case 20:
			case 21:
			case 22:
			case 24:
			case 30:
			case 31:
			case 32:
			case 33:
			case 37:
			case 38:
			case 50:
			case 51:
			case 80:
			case 81:
			case 84:
			case 91:
			case 92:
			case 93:
			case 94:
				model.processRequest(obs,id,value);
				break;
			case 34:
			case 35:
			case 36:
			case 40:
			case 41:
			case 42:
			case 43:
			case 90:
			case 100:
			case 101:
			case 110:
				model.processRequest(obs,id,componentId);
				break;
			case 102:
				model.processRequest(obs,id,dependencyId, requesterId);
				break;
			case 103:
				// componentId holds the solution id set by the five-argument processRequest.
				model.processRequest(obs,id,componentId, dependencyId, requesterId);
				break;
			default: break;
			}
		}
	}
	
	/**
	 * Check if it requested id is valid
	 * @param id
	 * @return true if id is in the list
	 */
	protected boolean isValid(int id) {
		// Only ids 1 to 5 and 86 are accepted. For example, 3 passes, while 0 and 6 do not.
		return (id >= 1 && id <= 5) || id == 86;
	}
	
	/**
	 * Process the specific action to set Pack configuration
	 * Inherited from AbstractControler
	 */
	@Override
	public void processRequest(Observer obs, int id, String vendor, String name, String version) {
		// These are stored even when the id is rejected, so the fields always reflect the last
		// call. Unlike control(), obs is not checked for null here.
		this.obs = obs;
		this.id = id;
		if (isValid(this.id)) {
			model.processRequest(this.obs,this.id, vendor, name, version);
		}
	}
}
