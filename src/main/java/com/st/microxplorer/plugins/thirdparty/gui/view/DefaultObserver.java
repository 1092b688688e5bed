package com.st.microxplorer.plugins.thirdparty.gui.view;

import com.st.microxplorer.plugins.thirdparty.gui.PackComponentInfo;

import java.util.List;
import java.util.Map;

/**
 * Every Observer callback is a no-op here, so a subclass overrides only the events it handles. The
 * class is declared abstract, so it is used only through subclasses.
 */
public abstract class DefaultObserver implements Observer {

	/**
	 * Creates a new instance of the class
	 */
	public DefaultObserver() {
		super();
	}

	/**
	 * Does nothing by default
	 *
	 * @param eventType
	 *            -- The event type
	 * @param objects
	 *            -- The classes of the pack
	 */
	@Override
	public void updatePackClassList(int eventType, String Vendor, String name,
			String version, List<String> objects) {
	}

	/**
	 * Does nothing by default
	 *
	 * @param eventType
	 *            -- The event type
	 * @param objects
	 * 			-- The ids / names of the components corresponding to the pack
	 * 			-- name, vendor, version
	 */
	@Override
	public void updateComponentList(int eventType, String Vendor, String name,
			String version, Map<String, List<PackComponentInfo>> objects) {
	}

	/**
	 * Does nothing by default
	 *
	 * @param eventType
	 *            -- The event type
	 * @param objects
	 * 			--contains the pack versions of the current vendor
	 */
	@Override
	public void updateVersionList(int eventType, String Vendor,Map<String,List<String>> objects) {
	}

	/**
	 * Does nothing by default
	 * @param eventType
	 *            -- The event type
	 */
	@Override
	public void update(int eventType) {
	}

	/**
	 * Does nothing by default
	 * @param eventType
	 *            -- The event type
	 * @param id
	 * 				--the packComponent ID
	 * @param objects
	 */
	@Override
	public void update(int eventType, Long id, List<String> objects) {
	}

	/**
	 * Does nothing by default
	 * @param eventType
	 *            -- The event type
	 * @param id
	 * 				--the packComponent ID
	 * @param selectedState
	 */
	@Override
	public void update(int eventType, Long id, int selectedState) {
	}

	/**
	 * Updates the classes list; does nothing by default
	 *
	 * @param eventType
	 *            -- The event type
	 * @param objects
	 *            -- The new list
	 */
	@Override
	public void updateVendorClassList(int eventType, List<String> objects) {
	}

	/**
	 * Select a component; does nothing by default
	 *
	 * @param eventType
	 *            -- The event type
	 * @param id
	 *            -- The component ID
	 * @param parentId
	 */
	@Override
	public void selectComponent(int eventType, Long id, int parentId) {
	}

	/**
	 * Receives the dependencies for the given group or subgroup; does nothing
	 * by default
	 *
	 * @param eventType --
	 *            The event type
	 * @param parentId --
	 *            ID
	 * @param condition --
	 * @param dependencies --
	 */
	@Override
	public void getDependency(int eventType, Long parentId,
			String condition, List<PackComponentInfo> dependencies) {

	}
	/**
	 * update each component provided by the objects map; does nothing by default
	 * @param eventType -- The event type
	 * @param objects-- all components to be updated
	 */
	@Override
	public void updateComponent(int eventType, Map<Long, PackComponentInfo> objects) {


	}

	/**
	 * Does nothing by default, like the other callbacks. The two update(int, Long, ...) overloads
	 * differ only in their last parameter, a List or an int.
	 */
	@Override
	public void getSubComponent(int eventType, Long id,
								Map<Long, PackComponentInfo> objects) {

	}

}
