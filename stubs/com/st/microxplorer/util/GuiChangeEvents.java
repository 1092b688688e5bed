/* Stand-in for the host program's GUI event interface (names only). */
package com.st.microxplorer.util;

public interface GuiChangeEvents {
}
