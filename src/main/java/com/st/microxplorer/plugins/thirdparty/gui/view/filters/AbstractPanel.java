package com.st.microxplorer.plugins.thirdparty.gui.view.filters;

import com.st.microxplorer.customgui.STGraphicChart;
import com.st.microxplorer.plugins.thirdparty.gui.controler.AbstractControler;
import com.st.microxplorer.plugins.thirdparty.gui.view.AbstractThirdPartyUI;
import com.st.microxplorer.plugins.thirdparty.gui.view.FilterPanel;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.ConcurrentModificationException;
import java.util.List;

import javax.swing.ButtonModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.apache.log4j.Logger;
import org.jdesktop.swingx.JXTaskPane;

/**
 * This class give a mini interface for the ThirdPartyUi so that the combo can
 * interact with them!
 */
public abstract class AbstractPanel extends JXTaskPane {
  protected JButton uncheckButton;
  private final static String UNCHECK_BUTTON_STRING = "Check/Uncheck All";

  /**
   * Holds only the boxes built from the latest list; bulk check, uncheck and reset act on these
   * boxes alone.
   */
  protected List<JCheckBox> checkboxList = new ArrayList<>();

  private static final Logger LOGGER = Logger.getLogger(AbstractPanel.class.getName());
  // The Controler to update the model in case of modification
  protected AbstractControler controler;
  // The observer for the model
  protected AbstractThirdPartyUI obs = null;

  /**
   * used to keep the ones that have been applied
   */
  protected List<String> appliedFilters = new ArrayList<>();

  /**
   * reset on going to prevent further problems if a clear all button is
   * pressed
   */
  protected boolean resetOnGoing = false;
  
  
  /**
   * Unchecked is the default state; checkAll selects the negation of this value.
   */
  protected static final boolean DEFAULT_FILTER_VALUE = false;
  
  /**
   * use to disable the fact that the filter update automatically the GUI.
   * If it's true, the pack lists are refreshed on each selection change,
   * false mean that they will not be dynamically updated
   */
  protected boolean updateFilterDynamically=true;
  
  /**
   * Panel holding the search field
   */
  protected FilterPanel filterPanel;
  
  /**
   * 
   * @param gui
   *            The observer for the model 
   * @param controler
   *            The controler to update the model in case of modification
   * @param titled the panel title
   * @param filterPanel used to retrieve information from the search field
   */
  public AbstractPanel(AbstractThirdPartyUI gui, AbstractControler controler,String titled,FilterPanel filterPanel) {
    this.controler = controler;
    this.obs = gui;
    this.filterPanel=filterPanel;
    setTitle(titled);
    // Built before createActionListeners, which attaches its listeners to this button.
    uncheckButton=createButton(UNCHECK_BUTTON_STRING);
    // Runs during construction, before subclass field initializers, so an override must not rely
    // on subclass fields.
    createActionListeners();
  }
  
  
  /**
   * reset the filter panel graphically
   */
  public void reset() {
    // resetOnGoing is not set here, so each box whose state changes fires its item listener.
    try {
      for (JCheckBox box : checkboxList) {
        box.setSelected(DEFAULT_FILTER_VALUE);
        box.setEnabled(true);
      }
    } catch (ConcurrentModificationException e) {
      LOGGER.error("ConcurrentModificationException occurred in reset()");
    } catch (Exception e2){
      LOGGER.error("Exception caught: "+e2.getMessage());
    }
  }
  
  
  /**
   * reset the whole panel 
   */
  public void resetPanel(){
    // Set while boxes are changed in bulk so the item listeners ignore the resulting events
    // instead of editing appliedFilters and sending requests per box.
    resetOnGoing = true;
      for (JCheckBox box : checkboxList) {
        box.setSelected(DEFAULT_FILTER_VALUE);
        box.setEnabled(true);
      }
    resetOnGoing = false;
    // Cleared after the loop; the boxes stay in the panel but bulk actions no longer reach them.
    appliedFilters.clear();
    checkboxList.clear();
  }
  
  
  /**
   * @param name the name to check in the list
   * @return true if the name is inside the appliedFilter
   */
  protected boolean isBoxSelected(String name){
    // Used when rebuilding boxes so that names applied before the rebuild come back checked.
    return appliedFilters.contains(name);
  }
  
  /**
   * simple way to access information
   * @return true if the search field is empty
   */
  protected boolean isSearchFieldEmpty(){
    return filterPanel.getSearchField().isEmpty();
  }
  
  /**
   * creates a button
   * @param name the button name
   * @return the button
   */
  private JButton createButton(String name){
    // A borderless, transparent button drawn as plain left-aligned text; its colour is then driven
    // by the rollover listener.
    JButton local = new JButton(name);
    local.setContentAreaFilled(false);
    local.setBorderPainted(false);
    local.setOpaque(false);
    local.setRolloverEnabled(true);
    local.setForeground(STGraphicChart.Black.getColor());
    local.setVisible(true);
    local.setHorizontalAlignment(SwingConstants.LEFT);
    return local;
  }
  
  protected void createActionListeners(){
    uncheckButton.getModel().addChangeListener(new ChangeListener() {
      
      @Override
      public void stateChanged(ChangeEvent e) {
        // Rollover is read from the model, which setRolloverEnabled in createButton makes report
        // hover.
        ButtonModel model = (ButtonModel)e.getSource();
        if (model.isRollover()){
          uncheckButton.setForeground(STGraphicChart.Orange.getColor());
        } else {
          uncheckButton.setForeground(STGraphicChart.Black.getColor());
        }
        
      }
    });
    
    
    uncheckButton.addMouseListener( new MouseAdapter() {
      @Override
      public void mouseClicked(MouseEvent e) {
        // Selection is rebuilt from scratch: unCheckAll leaves appliedFilters empty, checkAll
        // refills it with every box text.
        appliedFilters.clear();
        // With no boxes isAllChecked returns true, so a click takes the uncheck path.
        if (isAllChecked()){
          unCheckAll();
        } else {
          checkAll();
        }
        // Requests go out only once all boxes are settled, since the flag kept the per-box
        // listeners silent.
        askListToObserver();
        obs.reset();
      }
       
       private void unCheckAll(){
         resetOnGoing=true;
         for (JCheckBox box : checkboxList) {
           box.setSelected(DEFAULT_FILTER_VALUE);
           box.setEnabled(true);
         }
         resetOnGoing=false;
       }
       
       private void checkAll(){
         resetOnGoing=true;
         for (JCheckBox box : checkboxList) {
           box.setSelected(!DEFAULT_FILTER_VALUE);
           box.setEnabled(true);
           appliedFilters.add(box.getText());
         }
         resetOnGoing=false;
       }
       
       // True only when every box in checkboxList is selected; a single unchecked box leads to
       // check all.
       private boolean isAllChecked(){
         boolean allSelected =true;
         for (JCheckBox box : checkboxList) {
           allSelected=allSelected&&box.isSelected();
         }
         return allSelected;
       };
    });
  }

  
  /**
   * ask the list of the data on stub to the observer
   */
  abstract void askListToObserver();
      
  /**
   * Writes and reads no state at this class level, so its fields are skipped on serialization.
   */
  private void writeObject(ObjectOutputStream out) throws IOException { }
  
  private void readObject(ObjectInputStream in) throws IOException,
    ClassNotFoundException { }
  
}
