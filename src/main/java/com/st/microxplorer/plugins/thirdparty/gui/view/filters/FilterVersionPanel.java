/*
 * Shows one checkbox per version name with ticks restored from appliedFilters. Neither its
 * checkbox listener nor askListToObserver sends any request, so Check/Uncheck All only changes the
 * boxes and appliedFilters before calling the observer's reset.
 */
package com.st.microxplorer.plugins.thirdparty.gui.view.filters;

import com.st.microxplorer.plugins.thirdparty.gui.controler.AbstractControler;
import com.st.microxplorer.plugins.thirdparty.gui.view.AbstractThirdPartyUI;
import com.st.microxplorer.plugins.thirdparty.gui.view.FilterPanel;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.HashMap;
import java.util.List;

import javax.swing.JCheckBox;

import org.apache.log4j.Logger;

public class FilterVersionPanel extends AbstractPanel {

  // Logger
  private static final Logger LOGGER = Logger.getLogger(FilterVersionPanel.class.getName());
  
  // the listener of all checkbox; version selection has no effect
  private ItemListener checkboxListener = new ItemListener() {

    @Override
    public void itemStateChanged(ItemEvent e) {
    }
  };

  public FilterVersionPanel(AbstractThirdPartyUI gui, AbstractControler controler,String titled,FilterPanel filterPanel) {
    super(gui, controler,titled,filterPanel);
  }
  

  @Override
  void askListToObserver() {
  }
  
  /**
   * Rebuilds the panel as the Check/Uncheck All button followed by one checkbox per name in list
   * order. Each tick is restored before the listener is added.
   */
  public void updatePanel(List<String> strings) {
    LOGGER.debug("VERSIONS:" + strings);

    removeAll();
    checkboxList.clear();
    add(uncheckButton);
    LOGGER.debug(appliedFilters);

    for (String name : strings) {
      JCheckBox myCheckBox = new JCheckBox(name);
      myCheckBox.setSelected(isBoxSelected(name));
      myCheckBox.addItemListener(checkboxListener);
      add(myCheckBox);

      // add it to the list to access later
      checkboxList.add(myCheckBox);
    }
  }

  /**
   * This map overload leaves the panel as it is; only the list overload rebuilds the boxes.
   */
  public void updatePanel(HashMap<String, List<String>> packVersions) {
  }

  /**
   * Without defaultWriteObject, none of this class's own fields are serialized.
   */
  private void writeObject(ObjectOutputStream out) throws IOException {
  }

  private void readObject(ObjectInputStream in) throws IOException,
      ClassNotFoundException {
  }

}
