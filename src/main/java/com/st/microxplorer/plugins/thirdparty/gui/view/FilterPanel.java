/*
 * Builds the left "Filters" scroll pane: a search field, a reset button and the filter sub-panels
 * (vendor, class, and version when SharedServices enables it). Each key release in the search
 * field sends the keyword to the controller and, while dynamic updating is on, asks for fresh
 * vendor, class and version lists and then resets the owning window. The reset button clears the
 * search text and every filter panel, then sends its reset, filter and list requests before
 * resetting the window. The update methods pass incoming lists to the sub-panel of the matching
 * type, and initPane must run before getPane returns anything but null.
 */
package com.st.microxplorer.plugins.thirdparty.gui.view;

import com.st.microxplorer.customgui.STGraphicChart;
import com.st.microxplorer.plugins.thirdparty.gui.MvcConstants;
import com.st.microxplorer.plugins.thirdparty.gui.controler.AbstractControler;
import com.st.microxplorer.plugins.thirdparty.gui.view.filters.AbstractPanel;
import com.st.microxplorer.plugins.thirdparty.gui.view.filters.FilterClassPanel;
import com.st.microxplorer.plugins.thirdparty.gui.view.filters.FilterVendorPanel;
import com.st.microxplorer.plugins.thirdparty.gui.view.filters.FilterVersionPanel;
import com.st.microxplorer.plugins.thirdparty.util.SharedServices;
import com.st.microxplorer.stobjects.STScrollPane;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

import org.apache.log4j.Logger;
import org.jdesktop.swingx.JXTaskPane;
import org.jdesktop.swingx.JXTaskPaneContainer;

/**
 * Manage the left panel of the user interface
 *
 */
public class FilterPanel {

	private static final Logger LOGGER=Logger.getLogger(FilterPanel.class.getName());
	/**
	 * Stays null until initPane builds it through setPane.
	 */
	private STScrollPane pane; //The final scroll pane
	/** The button resetting all filters */
	private JButton resetAllButton;
	/** The panel containing the search field */
	private JXTaskPane searchSelectionPanel = new JXTaskPane();
	/** The text field containing the search request */
	private JTextField searchField = new JTextField();

	/**
	 * The panels which build the tree
	 */
	private List<AbstractPanel> filterPanels = new ArrayList<AbstractPanel>();

	private AbstractControler controler; // package manager

	/**
	 * The window passed to every controller request as its observer, and also the target of
	 * reset() after each filter change.
	 */
	private AbstractThirdPartyUI obs = null; // GUI

	// refreshes the filters on each search key stroke
	private boolean updateFilterDynamically = true;

	/** The listner for the key press */
	private MyKeyListener searchKeyListener = new MyKeyListener();

	/**
	 * This listener resets all the filters
	 */
	private ActionListener resetAllButtonListener = new ActionListener() {

		@Override
		public void actionPerformed(ActionEvent e) {

			// The text is cleared first so the field agrees with the empty keyword sent below; the
			// sub-panels are reset locally before any request goes out.
			searchField.setText("");
			for (AbstractPanel ap : filterPanels) {
				ap.resetPanel();
			}
			// The order is reset, then an empty filter and an empty keyword, then the three list
			// requests so the sub-panels can be refilled, and only then the window reset.
			controler.processRequest(obs, MvcConstants.RESET_ALL_FILTER_CTE);
			controler.processRequest(obs, MvcConstants.APPLY_FILTER_CTE,"");
			controler.processRequest(obs, MvcConstants.FILTERED_BY_KEY_WORD_CTE, "");
			controler.processRequest(obs, MvcConstants.GET_VENDOR_LIST_CTE);
			controler.processRequest(obs, MvcConstants.GET_CLASS_LIST_CTE);
			controler.processRequest(obs, MvcConstants.GET_VERSION_LIST_CTE);
			obs.reset();
		}
	};

	/**
	 * The constructor
	 *
	 * @param mainFrame
	 *            -- The window we want to update
	 * @param man
	 *            -- The plugin
	 */
	public FilterPanel(AbstractThirdPartyUI mainFrame, AbstractControler man) {
		controler = man;
		obs = mainFrame;
		// Created here rather than in setPane because createButtonsPanel needs an existing button
		// to attach the reset listener to.
		resetAllButton=createResetButton();
		// Create all tree filtering panels
		filterPanels.add(new FilterVendorPanel(mainFrame, man, "Pack Vendor", this));
		filterPanels.add(new FilterClassPanel(mainFrame, man, "Software Component Class", this));
        // When this is false, no FilterVersionPanel exists, so both updateVersionsPanel overloads
        // find no match and do nothing.
        if(SharedServices.isVersionFilterPanelEnabled()){
		filterPanels.add(new FilterVersionPanel(mainFrame, man, "Pack versions", this));
        }
	}

	/**
	 * An icon-only button with no border, margin, fill or focus, so only the reset icon shows,
	 * switching to the gray icon on rollover.
	 */
	private JButton createResetButton() {
		JButton resetAll = new JButton();
		resetAll.setIcon(Constants.RESET_ICON_26);
		resetAll.setRolloverIcon(Constants.RESETGRAY_ICON_26);
		resetAll.setSelectedIcon(Constants.RESET_ICON_26);
		resetAll.setDisabledIcon(Constants.RESET_ICON_26);
		resetAll.setOpaque(false);
		resetAll.setName("Reset");
		resetAll.setToolTipText("Reset all filters");
		resetAll.setBorderPainted(false);
		resetAll.setBorder(null);
		resetAll.setMargin(new Insets(0, 0, 0, 0));
		resetAll.setContentAreaFilled(false);
		resetAll.setFocusPainted(false);
		resetAll.setFocusable(false);
		return resetAll;
	}

	/**
	 * Rebuilds the panels
	 */
	void reset() {
		// Unlike the reset button listener, this sends no request to the controller; it only
		// rebuilds each sub-panel and empties the search text.
		for (AbstractPanel ap : filterPanels) {
			ap.reset();
		}
		searchField.setText(""); //$NON-NLS-1$
	}

	/**
	 * Initialize the panel
	 */
	public void initPane() {
		setPane();
	}

	/**
	 * Returns the final <code>JScrollPane</code>
	 * @return JScrollPane
	 */
	public STScrollPane getPane() {
		return pane;
	}

	/**
	 * Returns the content of the <code>searchField</code>
	 * @return String -- content of <code>searchField</code>
	 */
	public String getSearchField() {
		return searchField.getText();
	}

	/**
	 * Builds the scroll pane
	 */
	private void setPane() {
		Border loweredetched = BorderFactory
				.createEtchedBorder(EtchedBorder.LOWERED);
		JXTaskPaneContainer leftSelectionPanel= new JXTaskPaneContainer();
		// The key listener is attached here, so typing triggers no requests before initPane has
		// run.
		searchField.addKeyListener(searchKeyListener);

		JPanel searchPanel = new JPanel();
		searchPanel.setLayout(new BoxLayout(searchPanel, BoxLayout.X_AXIS));

		JLabel searchIconLabel= new JLabel();
		searchIconLabel.setIcon(Constants.SEARCH_ICON_20);
		// Spacing is 10 pixels on each side of the search icon and 20 pixels after the text field.
		searchPanel.add(Box.createRigidArea(new Dimension(10, 0)));
		searchPanel.add(searchIconLabel);
		searchPanel.add(Box.createRigidArea(new Dimension(10, 0)));

		searchPanel.add(searchField);
		searchPanel.add(Box.createRigidArea(new Dimension(20, 0)));

		searchSelectionPanel.add(searchPanel);
		searchSelectionPanel.setTitle("Search");
		leftSelectionPanel.add(searchSelectionPanel);
		// Sub-panels are added in the order they were created in the constructor: vendor, class,
		// then version when present.
		for (AbstractPanel ap : filterPanels) {
			leftSelectionPanel.add(ap);

		}

		JPanel left = new JPanel();
		left.setLayout(new BorderLayout());
		TitledBorder borderTemp = BorderFactory.createTitledBorder(
				loweredetched, "Filters");
		borderTemp.setTitleColor(STGraphicChart.Black.getColor());
		left.setBorder(borderTemp);
		left.add(createButtonsPanel(), BorderLayout.NORTH);
		left.add(leftSelectionPanel, BorderLayout.CENTER);
		pane = new STScrollPane(left);
	}

	/**
	 * Creates the panel containing the buttons
	 * @return JPanel -- the panel
	 */
	private JPanel createButtonsPanel() {
		JPanel buttonPanel = new JPanel();
		buttonPanel.setMaximumSize(new Dimension(200, 50));
		buttonPanel.setBorder(new EmptyBorder(0, 0, 5, 0));
		// A 1 by 4 grid with three empty labels in cells 0 to 2 pushes the reset button into the
		// rightmost cell.
		buttonPanel.setLayout(new GridLayout(1, 4));
		buttonPanel.add(new JLabel(""), 0);
		buttonPanel.add(new JLabel(""), 1);
		buttonPanel.add(new JLabel(""), 2);
		resetAllButton.addActionListener(resetAllButtonListener);
		buttonPanel.add(resetAllButton, 3);

		return buttonPanel;
	}

	/**
	 * Updates the vendors panel
	 *
	 * @param frameworks
	 *            -- The vendors
	 */
	void updateVendorsPanel(List<String> frameworks) {
		// The list goes to every panel of the matching type; with no such panel the call has no
		// effect.
		for (AbstractPanel ap : filterPanels) {
			if (ap instanceof FilterVendorPanel) {
				((FilterVendorPanel) ap).updatePanel(frameworks);
			}

		}
	}

	/**
	 * Updates the panel
	 *
	 * @param input for <code>classes</code>List
	 */
	void updateClassesPanel(List<String> classes) {
		for (AbstractPanel ap : filterPanels) {
			if (ap instanceof FilterClassPanel) {
				((FilterClassPanel) ap).updatePanel(classes);
			}

		}
	}

	/**
	 * Updates the versions panel
	 *
	 * @param input
	 *            for <code>versions</code>List
	 */
	void updateVersionsPanel(List<String> versions) {
		for (AbstractPanel ap : filterPanels) {
			if (ap instanceof FilterVersionPanel) {
				((FilterVersionPanel) ap).updatePanel(versions);
			}

		}
	}
	/**
	 * Updates the versions panel
	 *
	 * @param input --String name of pack, map of pack versions
	 */
	void updateVersionsPanel(HashMap<String,List<String>> packVersions) {
		// Overload for a map of version lists keyed by name, passed to the version panel's map
		// form of updatePanel.
		for (AbstractPanel ap : filterPanels) {
			if (ap instanceof FilterVersionPanel) {
				((FilterVersionPanel) ap).updatePanel(packVersions);
			}
		}
	}

	/**
	 * Listens to the keys pressed
	 */
	class MyKeyListener implements KeyListener {

		@Override
		public void keyTyped(KeyEvent e) {
		}

		@Override
		public void keyPressed(KeyEvent e) {
		}

		@Override
		public void keyReleased(KeyEvent e) {
			// By key release the field already holds the typed character; any key, including
			// arrows or Shift, sends the current text again.
			String toLookFor = searchField.getText();
			LOGGER.debug("***********SEARCH FOR ************: " + toLookFor);
			controler.processRequest(obs, MvcConstants.FILTERED_BY_KEY_WORD_CTE, toLookFor);
			// Nothing in this class changes this flag, so the lists are requested again and the
			// window is reset after every key release.
			if (updateFilterDynamically) {
				controler.processRequest(obs, MvcConstants.GET_VENDOR_LIST_CTE);
				controler.processRequest(obs, MvcConstants.GET_CLASS_LIST_CTE);
				controler.processRequest(obs, MvcConstants.GET_VERSION_LIST_CTE);
				obs.reset();
			}
		}
	}
}
