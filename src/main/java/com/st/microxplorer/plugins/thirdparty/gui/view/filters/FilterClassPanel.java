/*
 * Shows one checkbox per class name and keeps the inherited appliedFilters list in step with what
 * the user ticks, sending each change to the controller. updatePanel rebuilds the boxes from a
 * list of names and restores their ticks from appliedFilters. Each user toggle rebuilds the
 * controller's class filter, applies it, and then asks for fresh vendor or class lists.
 * askListToObserver runs when the base class's Check/Uncheck All button is clicked, after
 * appliedFilters has been updated. Those bulk changes set resetOnGoing, so this listener ignores
 * them.
 */
package com.st.microxplorer.plugins.thirdparty.gui.view.filters;

import com.st.microxplorer.plugins.thirdparty.gui.MvcConstants;
import com.st.microxplorer.plugins.thirdparty.gui.controler.AbstractControler;
import com.st.microxplorer.plugins.thirdparty.gui.view.AbstractThirdPartyUI;
import com.st.microxplorer.plugins.thirdparty.gui.view.FilterPanel;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.List;

import javax.swing.JCheckBox;

import org.apache.log4j.Logger;

public class FilterClassPanel extends AbstractPanel {

  // Logger
  private static final Logger LOGGER = Logger.getLogger(FilterClassPanel.class.getName());
  
  // the listener of all checkbox
  private ItemListener checkboxListener = new ItemListener() {

    @Override
    public void itemStateChanged(ItemEvent e) {
      // Bulk changes from the base class set resetOnGoing, so their per-box events are skipped
      // here instead of each one sending a full round of requests.
      if (!resetOnGoing){  
        JCheckBox myCheckBox = (JCheckBox) e.getItemSelectable();
        String name = myCheckBox.getText();
        //get the event's state (if its a selection or a de-selection)
        int itemEvent = e.getStateChange();
        LOGGER.debug(name + " selected status == " + (itemEvent == ItemEvent.SELECTED));
        if (itemEvent == ItemEvent.SELECTED) {
          appliedFilters.add(name);
        } else {
          appliedFilters.remove(name);
        }
        // The class filter is rebuilt from scratch: reset, one SET per applied name, then apply.
        // For example, with "A" and "B" ticked, unticking "B" sends only SET "A" before the apply.
        controler.processRequest(obs, MvcConstants.RESET_CLASS_FILTER_CTE);
        for (String oneClass : appliedFilters) {
          LOGGER.debug(" ==> class selected: " + oneClass);
          controler.processRequest(obs, MvcConstants.SET_CLASS_FILTER_CTE, oneClass);
        }
        controler.processRequest(obs, MvcConstants.APPLY_FILTER_CTE, "");
        controler.processRequest(obs, MvcConstants.GET_FILTERED_COMPONENTS_CTE);
        // request to change filters
        if (updateFilterDynamically) {
          // Only a deselection can leave nothing ticked. In that case, if the search field is also
          // empty, both the full vendor list and the class list are requested. Otherwise only the
          // vendor list is requested.
          if (itemEvent != ItemEvent.SELECTED) {
            //check if there are still checkbox selected
            boolean noSelections = true;
            for (JCheckBox box : checkboxList) {
              if (box.isSelected()) {
                noSelections = false;
                break;
              }
            }
            if (noSelections && isSearchFieldEmpty()) {
              controler.processRequest(obs, MvcConstants.GET_ALL_VENDOR_LIST_CTE);
              controler.processRequest(obs, MvcConstants.GET_CLASS_LIST_CTE);
            } else {
              controler.processRequest(obs, MvcConstants.GET_VENDOR_LIST_CTE);
            }
          } else {
            controler.processRequest(obs, MvcConstants.GET_VENDOR_LIST_CTE);
          }
        }
      }
    }
  };

  
  
  public FilterClassPanel(AbstractThirdPartyUI gui, AbstractControler controler, String titled,FilterPanel filterPanel) {
    super(gui, controler,titled,filterPanel);
  }
  

  /**
   * ask the list of the class on stub to the observer
   */
  @Override
  void askListToObserver() {
    // Clears the class filter in the controller, applies, fetches filtered components, then
    // requests both lists so the panels can be rebuilt.
    controler.processRequest(obs, MvcConstants.RESET_CLASS_FILTER_CTE);
    controler.processRequest(obs, MvcConstants.APPLY_FILTER_CTE, "");
    controler.processRequest(obs, MvcConstants.GET_FILTERED_COMPONENTS_CTE);
    controler.processRequest(obs, MvcConstants.GET_VENDOR_LIST_CTE);
    controler.processRequest(obs, MvcConstants.GET_CLASS_LIST_CTE);

  }

  /**
   * Replaces every child with the Check/Uncheck All button followed by one checkbox per name, in
   * the given order.
   */
  public void updatePanel(List<String> strings) {
    LOGGER.debug("CLASSES:" + strings);
    removeAll();
    // removeAll has detached the old boxes, so the list is cleared to hold only the new ones that
    // the base class iterates over.
    checkboxList.clear();
    add(uncheckButton);
    LOGGER.debug(appliedFilters);

    for (String name : strings) {
      
      JCheckBox myCheckBox = new JCheckBox(name);
      // The tick is restored before the listener is attached, so restoring it fires no event and
      // never adds the name to appliedFilters a second time.
      myCheckBox.setSelected(isBoxSelected(name));
      myCheckBox.addItemListener(checkboxListener);
      add(myCheckBox);

      // add it to the list to access later
      checkboxList.add(myCheckBox);
    }
    // With no incoming names, each still-applied name gets a ticked, disabled box. It has no
    // listener and is not put in checkboxList, so it shows the active filter but cannot be toggled
    // or changed by Check/Uncheck All.
    if (checkboxList.isEmpty()) {
      LOGGER.debug("NO CLASSES in panel!");
      LOGGER.debug("CLASSES still applied: " + appliedFilters.toString());
      // put checkbox already clicked and assign names because as the list is empty it's impossible to know.
      for (String filter : appliedFilters) {
        JCheckBox myCheckBox = new JCheckBox(filter);
        myCheckBox.setSelected(true);
        myCheckBox.setEnabled(false);
        add(myCheckBox);
      }

    }
  }
      
  private void writeObject(ObjectOutputStream out) throws IOException { }
  
  private void readObject(ObjectInputStream in) throws IOException,
    ClassNotFoundException { }


}
