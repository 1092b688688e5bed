/*
 * Shows one checkbox per vendor name and keeps the inherited appliedFilters list in step with the
 * user's ticks, pushing each change to the controller as a vendor filter. updatePanel rebuilds the
 * boxes from a list of names and restores their ticks from appliedFilters. Each user toggle resets
 * the vendor filter, re-sets every applied vendor, applies it, and then requests fresh class or
 * vendor lists. askListToObserver runs after the base class's Check/Uncheck All button has changed
 * appliedFilters. Those bulk changes set resetOnGoing so this listener skips them.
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

public class FilterVendorPanel extends AbstractPanel {

  // Logger
  private static final Logger LOGGER = Logger.getLogger(FilterVendorPanel.class.getName());

  // the listener of all checkbox
  private ItemListener checkboxListener = new ItemListener() {

    @Override
    public void itemStateChanged(ItemEvent e) {
      // resetOnGoing is set during the base class's bulk check, uncheck and reset loops, so their
      // events do not trigger a request per box.
      if (!resetOnGoing) {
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
        // The vendor filter is rebuilt each time: reset, one SET per applied vendor, then apply.
        // For example, with "V1" and "V2" ticked, unticking "V1" sends only SET "V2".
        controler.processRequest(obs, MvcConstants.RESET_VENDOR_FILTER_CTE);
        for (String vendor : appliedFilters) {
          LOGGER.debug(" ==> vendor selected: " + vendor);
          controler.processRequest(obs, MvcConstants.SET_VENDOR_FILTER_CTE, vendor);
        }
        controler.processRequest(obs, MvcConstants.APPLY_FILTER_CTE, "");
        controler.processRequest(obs, MvcConstants.GET_FILTERED_COMPONENTS_CTE);
        // request to change filters

        if (updateFilterDynamically) {
          // After a deselection with no box left ticked and an empty search field, the full class
          // list and the vendor list are requested. In every other case only the class list is
          // refreshed.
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
              controler.processRequest(obs, MvcConstants.GET_ALL_CLASS_LIST_CTE);
              controler.processRequest(obs, MvcConstants.GET_VENDOR_LIST_CTE);
            } else {
              controler.processRequest(obs, MvcConstants.GET_CLASS_LIST_CTE);
            }
          } else {
            controler.processRequest(obs, MvcConstants.GET_CLASS_LIST_CTE);
          }
        }
      }
    }
  };

  public FilterVendorPanel(AbstractThirdPartyUI gui, AbstractControler controler, String titled,FilterPanel filterPanel) {
    super(gui, controler,titled,filterPanel);
  }

  /**
   * ask the list of the vendor on stub to the observer
   */
  @Override
  void askListToObserver() {
    // Clears the vendor filter, applies, fetches filtered components, and requests both lists so
    // both panels are rebuilt.
    controler.processRequest(obs, MvcConstants.RESET_VENDOR_FILTER_CTE);
    controler.processRequest(obs, MvcConstants.APPLY_FILTER_CTE, "");
    controler.processRequest(obs, MvcConstants.GET_FILTERED_COMPONENTS_CTE);
    controler.processRequest(obs, MvcConstants.GET_VENDOR_LIST_CTE);
    controler.processRequest(obs, MvcConstants.GET_CLASS_LIST_CTE);
  }

  /**
   * Rebuilds the panel as the Check/Uncheck All button followed by one checkbox per name, in list
   * order.
   */
  public void updatePanel(List<String> strings) {
    LOGGER.debug("VENDORS:" + strings);

    removeAll();
    checkboxList.clear();
    add(uncheckButton);
    LOGGER.debug(appliedFilters);

    for (String name : strings) {
      JCheckBox myCheckBox = new JCheckBox(name);
      // The tick is set before the listener is added, so restoring a selection fires nothing and
      // does not touch appliedFilters.
      myCheckBox.setSelected(isBoxSelected(name));
      myCheckBox.addItemListener(checkboxListener);
      add(myCheckBox);

      // add it to the list to access later
      checkboxList.add(myCheckBox);
    }
    // An empty incoming list still shows each applied vendor as a ticked, disabled box. These
    // boxes are outside checkboxList and have no listener, so they cannot be toggled. For example,
    // appliedFilters ["V1"] yields the button plus a greyed, ticked "V1".
    if (checkboxList.isEmpty()) {
      LOGGER.debug("NO VENDORS in panel!");
      LOGGER.debug("VENDORS still applied: " + appliedFilters.toString());
      // put checkbox already clicked and assign names because as the list is empty it's impossible to know.
      for (String filter : appliedFilters) {
        JCheckBox myCheckBox = new JCheckBox(filter);
        myCheckBox.setSelected(true);
        myCheckBox.setEnabled(false);
        add(myCheckBox);
      }

    }
  }

  /**
   * With no call to defaultWriteObject, serialization writes none of this class's own fields.
   */
  private void writeObject(ObjectOutputStream out) throws IOException {
  }

  private void readObject(ObjectInputStream in) throws IOException,
      ClassNotFoundException {
  }

}
