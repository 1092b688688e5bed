/*
 * Routes GUI requests to the model by action id. Each processRequest overload of the base class
 * stores the observer, the action id and its parameters in shared fields and then calls control,
 * which picks the model overload that takes those parameters: a string value, one Long, two Longs
 * or three Longs. Requests with no observer, or with an id not listed, are dropped without notice.
 * The five-string pack request skips control and reaches the model only when isValid accepts its
 * id.
 */
package com.st.microxplorer.plugins.thirdparty.gui.controler;

import com.st.microxplorer.plugins.thirdparty.gui.MvcConstants;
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
		// With no observer set, nothing reaches the model, so a caller passing null gets no update
		// and no error.
		if (obs != null) {
			switch(id) {
			case MvcConstants.SET_MODE_CTE:
			case MvcConstants.FILTERED_BY_VENDOR_CTE:
			case MvcConstants.FILTERED_BY_CLASS_CTE:
			case MvcConstants.FILTERED_BY_NAME_CTE:
			case MvcConstants.FILTERED_BY_VERSION_CTE:
			case MvcConstants.FILTERED_BY_DOWNLOAD_CTE:
			case MvcConstants.FILTERED_BY_GROUP_CTE:
			case MvcConstants.FILTERED_BY_SUBGROUP_CTE:
			case MvcConstants.FILTERED_BY_KEY_WORD_CTE:
			case MvcConstants.SET_VENDOR_FILTER_CTE:
			case MvcConstants.SET_CLASS_FILTER_CTE:
			case MvcConstants.SET_VERSION_FILTERED_CTE:
			case MvcConstants.APPLY_FILTER_CTE:
			case MvcConstants.RESET_VENDOR_FILTER_CTE:
			case MvcConstants.RESET_CLASS_FILTER_CTE:
			case MvcConstants.RESET_VERSION_FILTER_CTE:
			case MvcConstants.RESET_ALL_FILTER_CTE:
			case MvcConstants.GET_FILTERED_COMPONENTS_CTE:
			case MvcConstants.GET_CLASS_FILTERED_COMPONENTS_CTE:
			case MvcConstants.GET_VENDOR_FILTERED_COMPONENTS_CTE:
			case MvcConstants.GET_VERSION_FILTERED_COMPONENTS_CTE:
			case MvcConstants.GET_SEARCH_POSSIBLE_KEYWORD_CTE:
			case MvcConstants.GET_SELECTED_COMPONENT_CTE:
			case MvcConstants.ON_OK_CTE:
			case MvcConstants.ON_CANCEL_CTE:
			case MvcConstants.GET_VENDOR_LIST_CTE:
			case MvcConstants.GET_CLASS_LIST_CTE:
			case MvcConstants.GET_PACK_NAME_LIST_CTE:
			case MvcConstants.GET_CLASS_SUPPORTED_BY_THIS_VENDOR_CTE:
			case MvcConstants.GET_VENDOR_SUPPORTING_THIS_CLASS_CTE:
			case MvcConstants.GET_ALL_VENDOR_LIST_CTE:
			case MvcConstants.GET_ALL_CLASS_LIST_CTE:
				// These ids read the string value field, which is "" when the request came through
				// the id-only or Long overloads.
				model.processRequest(obs,id,value);
				break;
			case MvcConstants.GET_GROUP_BELONG_TO_COMPONENT_CTE:
			case MvcConstants.GET_SUBGROUP_BELONG_TO_COMPONENT_CTE:
			case MvcConstants.GET_VARIANT_BELONG_TO_COMPONENT_CTE:
			case MvcConstants.SELECT_PACK_CTE:
			case MvcConstants.UNSELECT_PACK_CTE:
			case MvcConstants.SELECT_COMPONENT_CTE:
			case MvcConstants.UNSELECT_COMPONENT_CTE:
			case MvcConstants.GET_COMPONENT_BELONGS_TO_PACK_CTE:
			case MvcConstants.GET_CONDITION_DESCRIPTION_CTE:
			case MvcConstants.GET_DEPENDENCY_CTE:
			case MvcConstants.DOWNLOAD_PACK_CTE:
				// componentId is -1 when the request came through the id-only or the two-Long
				// overload, so the model receives -1 there.
				model.processRequest(obs,id,componentId);
				break;
			case MvcConstants.GET_DEPENDENCY_COMPONENT_CTE:
				// Both ids come from the two-Long overload.
				model.processRequest(obs,id,dependencyId, requesterId);
				break;
			case MvcConstants.SELECT_DEPENDENCY_COMPONENT_CTE:
				// The five-argument base overload stores the solution id in componentId, so it is
				// passed first here.
				model.processRequest(obs,id,componentId, dependencyId, requesterId);
				break;
			// Ids not listed above are ignored.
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
		// The range test depends on the numeric order of the constants: any id from
		// FILTERED_BY_VENDOR_CTE to FILTERED_BY_DOWNLOAD_CTE inclusive passes, so adding or
		// renumbering constants in that span changes what is accepted.
		return (id >= MvcConstants.FILTERED_BY_VENDOR_CTE && id <= MvcConstants.FILTERED_BY_DOWNLOAD_CTE) || id == MvcConstants.GET_COMPONENTS_LIST_CTE;
	}
	
	/**
	 * Process the specific action to set Pack configuration
	 * Inherited from AbstractControler
	 */
	@Override
	public void processRequest(Observer obs, int id, String vendor, String name, String version) {
		// The observer and id are stored before the check, so they stay overwritten even when the
		// id is rejected.
		this.obs = obs;
		this.id = id;
		if (isValid(this.id)) {
			model.processRequest(this.obs,this.id, vendor, name, version);
		}
	}
}
