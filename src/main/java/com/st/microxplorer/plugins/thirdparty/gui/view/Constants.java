package com.st.microxplorer.plugins.thirdparty.gui.view;

import com.st.microxplorer.customgui.IconsList;
import com.st.microxplorer.customgui.STGraphicChart;
import com.st.microxplorer.customgui.STGuiConst;

import java.awt.Color;

import javax.swing.Icon;

/**
 * Container class for constants which are specific to the UI
 *
 */
public final class Constants {

	/**
	 * The color used for the backgrounds of the panels
	 */
	public static final Color BACKGROUND = STGraphicChart.VeryLightGray25percent.getColor();

	/**
	 * The height of each row
	 */
	public static final int ROW_HEIGHT = STGuiConst.resizeInt(25.0);

	/**
	 * The string sent by the UI and received by the manager when a pack is in
	 * charge
	 */
	public static final String UI_SELECT_PACK_EVENT = "SELECT PACK";

	/**
	 * The string sent by the UI and received by the manager when a pack has to
	 * be dropped
	 */
	public static final String UI_UNSELECT_PACK_EVENT = "UNSELECT PACK";

	/** Type of event sent when a component is selected */
	public static final String UI_SELECT_COMPONENT_EVENT = "SELECT COMPONENT";
	/** Type of event sent when a component is unselected */
	public static final String UI_UNSELECT_COMPONENT_EVENT = "UNSELECT COMPONENT";
	/** Type of event sent when a pack download is requested */
	public static final String UI_DOWNLOAD_PACK = "DOWNLOAD_PACK";
	/** Requests Dependency condition */
	public static final String UI_GET_DEPENDENCY_CTE = "GET_DEPENDENCY_CTE";
	/* Drops a selection */
	public static final String UI_CLEAR_DEPENDENCY = "CLEAR_DEPENDENCY";

	public static final String SELECT_CHOICE = "--Select--";

	/**
	 * Sizes are scaled once, when the class loads, and stay fixed afterwards.
	 */
	public static final int ICON_SMALL = STGuiConst.resizeInt(12.0);
	public static final int ICON_LARGE = STGuiConst.resizeInt(18.0);
	public static final int ICON_15 = STGuiConst.resizeInt(15.0);
	public static final int ICON_20 = STGuiConst.resizeInt(20.0);
	public static final int ICON_26 = STGuiConst.resizeInt(26.0);

	/**
	 * Aliases, so resizing ICON_SMALL or ICON_LARGE also changes these.
	 */
	public static final int ICON_WIDTH = Constants.ICON_SMALL;
	public static final int ICON_HEIGHT = Constants.ICON_SMALL;

	public static final int ICON_WIDTH_18 = Constants.ICON_LARGE;
	public static final int ICON_HEIGHT_18 = Constants.ICON_LARGE;

	/**
	 * Static fields initialise in the order they are written, so the sizes above must stay
	 * declared before the icons that use them.
	 */
	public static final Icon LEAF_ICON_SMALL = IconsList.Leaf.getIcon(ICON_SMALL);
	public static final Icon SMALLCUBE_ICON_SMALL = IconsList.SmallCube.getIcon(ICON_SMALL);
	public static final Icon OPENFOLDER_ICON_FALL = IconsList.OpenFolder.getIcon(ICON_SMALL);

	public static final Icon EXPAND_ICON_15 = IconsList.Expand.getIcon(ICON_15);
	public static final Icon COLLAPSE_ICON_15 = IconsList.Collapse.getIcon(ICON_15);
	public static final Icon HELP_ICON_15 = IconsList.PaneQuestion.getIcon(ICON_15);

	public static final Icon RESET_ICON_26 = IconsList.Reset.getIcon(ICON_26);
	public static final Icon RESETGRAY_ICON_26 = IconsList.ResetGray.getIcon(ICON_26);

	public static final Icon SEARCH_ICON_20 = IconsList.Search.getIcon(ICON_20);
	
	/**
	 * Forbids instantiation of this constants class
	 */
	private Constants() {
		// Throwing here also blocks instantiation through reflection.
		throw new AssertionError();
	}
}
