package com.st.microxplorer.plugins.thirdparty.engine;

import java.beans.PropertyChangeSupport;

import org.apache.log4j.Logger;

import com.st.microxplorer.plugins.thirdparty.util.SwPackException;

/**
 * Populates in the background the packs whose .pdsc files the engine holds, then tells the
 * engine each pack it populated ("endPopulateThread") and lets a later populate start.
 */
public class PopulateThirdPartyThread extends Thread {

	private static final Logger LOGGER = Logger.getLogger(PopulateThirdPartyThread.class.getName());

	private final Engine engine;
	private final PropertyChangeSupport parentSignal;

	public PopulateThirdPartyThread(Engine engine) {
		this.engine = engine;
		parentSignal = new PropertyChangeSupport(this);
		parentSignal.addPropertyChangeListener(engine);
	}

	@Override
	public void run() {
		java.util.List<String> populated = new java.util.ArrayList<>();
		try {
			for (String pdsc : engine.getSwPackList()) {
				try {
					populated.add(engine.doPopulateSwPack(pdsc));
				} catch (SwPackException e) {
					LOGGER.error("Cannot populate " + pdsc + " : " + e.getMessage());
				}
			}
			engine.updateDependency();
		} finally {
			engine.close();
			engine.setMainStatus(0);
		}
		if (populated.isEmpty()) {
			populated.add("");
		}
		for (String pack : populated) {
			parentSignal.firePropertyChange("endPopulateThread", null, pack);
		}
	}
}
