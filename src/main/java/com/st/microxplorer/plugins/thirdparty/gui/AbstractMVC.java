package com.st.microxplorer.plugins.thirdparty.gui;

import com.st.microxplorer.plugins.thirdparty.gui.controler.AbstractControler;
import com.st.microxplorer.plugins.thirdparty.gui.model.AbstractModel;
import com.st.microxplorer.plugins.thirdparty.gui.view.AbstractThirdPartyUI;

/**
 * This class provides a specialized model and a specialized view. This object is used to<br>
 * provide a generic interface in order to display a model independent of its representation
 * <p>
 * Note That this class has nothing to do with a &quot;classical&quot; MVC
 * </p>
 */
public abstract class AbstractMVC{
	/** The controler of this model*/
	protected AbstractControler controler;
	/** The model*/
	protected AbstractModel model;
	/** Activation flag*/
	protected boolean activate;
	
	/**
	 * Each subclass pairs its own view with a model; getView and getModel are the only access the
	 * generic code has to them.
	 */
	public abstract AbstractThirdPartyUI getView();
	public abstract AbstractModel getModel();
	
}
