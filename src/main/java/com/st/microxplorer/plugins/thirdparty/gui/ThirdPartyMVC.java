/*
 * Builds the model–view–controller set for the third-party pack UI and acts as the single entry
 * point the parent window calls. The constructor creates the model, a controller bound to it, and
 * two observers: a tree-table window and a command-line view. Every data operation is forwarded
 * directly to the model, which is expected to notify its observers. Only the windowed view is kept
 * in viewList, so setVisible and setInVisible never touch the command-line view.
 */
package com.st.microxplorer.plugins.thirdparty.gui;

import com.st.microxplorer.plugins.thirdparty.gui.controler.AbstractControler;
import com.st.microxplorer.plugins.thirdparty.gui.controler.ThirdPartyCtrl;
import com.st.microxplorer.plugins.thirdparty.gui.model.AbstractModel;
import com.st.microxplorer.plugins.thirdparty.gui.model.TPComponent;
import com.st.microxplorer.plugins.thirdparty.gui.model.TPComponents;
import com.st.microxplorer.plugins.thirdparty.gui.model.ThirdPartyModel;
import com.st.microxplorer.plugins.thirdparty.gui.view.AbstractThirdPartyUI;
import com.st.microxplorer.plugins.thirdparty.gui.view.ThirdPartyCli;
import com.st.microxplorer.plugins.thirdparty.gui.view.UITreeTableRework;
import com.st.microxplorer.plugins.thirdparty.xml.ThirdPartySwPack;

import java.awt.Frame;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

/**Model View Controler factory:
 * create the MVC pattern and manage the call from the parent
 * windows
 */

public class ThirdPartyMVC {
  /**
   * Views whose visibility this class controls; the observer registrations themselves are held by
   * the model.
   */
  private  List<AbstractThirdPartyUI> viewList; 
  private AbstractControler controler;
  private AbstractModel model;
  static final Logger LOGGER = Logger.getLogger(ThirdPartyMVC.class.getName());
  /**
   * 
   * @param pw parent windows
   */
  public ThirdPartyMVC(Frame pw) {
	  // The model is created first because the controller and both views depend on it, the views
	  // through the controller.
	  this.model=new ThirdPartyModel();    
	  this.controler=new ThirdPartyCtrl(model);
	  
	  this.viewList = new ArrayList<>();
	  AbstractThirdPartyUI view1 = new UITreeTableRework(pw, controler);
	  
	  this.model.addObserver(view1);
	  viewList.add(view1);
      // Registered only as an observer and never added to viewList, so it gets model updates but
      // no visibility calls.
      this.model.addObserver(new ThirdPartyCli(controler)); 
   		
  }
 
  public boolean isOnOk()
 {
	// The initial true is always overwritten by the model's answer.
	boolean isOnOk=true;
		
	isOnOk=this.model.isOnOk();
	 
	return isOnOk;
 }
  public void setSwPackLabel(String swPack, String version) {
  
	  this.model.setSwPackLabel(swPack, version);
  }
  public void removeSwPackLabel(String swPack) {
	  
	  this.model.removeSwPackLabel(swPack);
  }
  public void refresh(int updateId) {
	  this.model.refresh(updateId);
  }
  public void clear() {
	  this.model.clearModel();
  }  
  public void reset() {
	  this.model.reset();
  }
  public void setComponent(List<ThirdPartySwPack> swPacks) {
	  this.model.setSwPacks(swPacks);
  }
  public void selectCmp(List<TPComponent> cmps)
  {
	    this.model.selectCmp(cmps);
	
  }
  public void addComponent(ThirdPartySwPack swPack) {
	  this.model.addSwPack(swPack);
  }
  public void updateComponent(ThirdPartySwPack swPack) {
	  this.model.updateSwPack(swPack); 
  }
  public void removeComponent(String swPack) {
	 this.model.removeSwPack(swPack);
  }
  public void init() {
	  this.model.init();
  }
  public void setVisible() {
	  LOGGER.debug("before");
	  
	  for (AbstractThirdPartyUI view:this.viewList)
	  {
	    LOGGER.debug("before setVisible");
		view.setVisible(true);
		 LOGGER.debug("after setVisible");  
	  }
	  LOGGER.debug("after");
  }
  public void setInVisible() { 
	  for (AbstractThirdPartyUI view:this.viewList)
	  {
		view.setVisible(false);  
	  }
  }
  /**
   * Result comes straight from the model; this class neither copies nor filters it.
   */
  public List<TPComponents> getSelectedComponents()
  {
	  return this.model.getSelectedComponents();
  }

  
  /**
   * Any exception thrown by the model's lookup is passed on to the caller unchanged.
   */
  public TPComponents getComponents(String component)throws Exception
  {

		return this.model.getComponents(component);
  }

}
