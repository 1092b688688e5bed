package com.st.microxplorer.plugins.thirdparty.gui;

/**
 * A StdComp belongs to a unique class, this interface provides those class
 */
public interface CMSISPackConstants {
/** Class name for a {@link Component} available in ARM CMSIS pack documentation then*/
	// The class
	public final static String CMSIS_CLASS_BOARD_SUPPORT_CTE = "Board Support";
	/**
	 * Values hold spaces and capitals, such as "CMSIS Driver", and must stay exactly as written
	 * wherever they are compared as class names.
	 */
	public final static String CMSIS_CLASS_CMSIS_CTE = "CMSIS";
	public final static String CMSIS_CLASS_DEVICE_CTE = "Device";
	public final static String CMSIS_CLASS_CMSIS_DRIVER_CTE = "CMSIS Driver";
	public final static String CMSIS_CLASS_FILE_SYSTEM_CTE = "File System";
	public final static String CMSIS_CLASS_GRAPHICS_CTE = "Graphics";
	public final static String CMSIS_CLASS_NETWORK_CTE = "Network";	
	/**
	 * A new class constant must also be added to CMSISClassList by hand; the array is not built
	 * from the constants.
	 */
	public final static String CMSIS_CLASS_USB_CTE = "USB";
	// All the classes, in declaration order
	public final static String[] CMSISClassList = {
		CMSIS_CLASS_BOARD_SUPPORT_CTE,
		CMSIS_CLASS_CMSIS_CTE,
		CMSIS_CLASS_DEVICE_CTE ,
		CMSIS_CLASS_CMSIS_DRIVER_CTE,
		CMSIS_CLASS_FILE_SYSTEM_CTE, 
		CMSIS_CLASS_GRAPHICS_CTE, 
		CMSIS_CLASS_NETWORK_CTE, 
		CMSIS_CLASS_USB_CTE};
	
}
