package com.st.microxplorer.plugins.thirdparty.engine;

/**
 * Constants of the engine: the logical operators of IP mode conditions, and the MCU peripherals
 * a driver component may need.
 */
public final class EngineConstants {

	private EngineConstants() {
	}

	/**
	 * Logical operators, with their text in a condition expression. ANDNOT and ORNOT carry the
	 * negation of their right side.
	 */
	public enum LogicalOperator {
		NOOP(""), AND("&"), OR("|"), NOT("!"), ANDNOT("&!"), ORNOT("|!");

		private final String operStr;

		LogicalOperator(String operStr) {
			this.operStr = operStr;
		}

		public String getOperStr() {
			return operStr;
		}
	}

	/** The MCU's IP names; entry i is the IP of the aliases at entry i of PerihperiqueCompatibleListCte. */
	public static final String[] PerihperiqueListCte = {"USART", "SPI", "I2C", "CAN", "ETH", "SDIO", "USB_OTG_FS", "SAI"};

	/** The names a driver's group or sub-group may give each IP; longer names first. */
	public static final String[][] PerihperiqueCompatibleListCte = {
		{"USART", "UART"}, {"SPI"}, {"I2C"}, {"CAN"}, {"Ethernet", "EMAC", "ETH"}, {"SDMMC", "SDIO", "MCI"},
		{"USB Device", "USB Host", "USBD", "USBH"}, {"SAI"}};
}
