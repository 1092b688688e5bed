/* Stand-in for the host program's IPluginRibbonBar interface: the host itself can't be had here. */
package com.st.microxplorer.plugin;

public interface IPluginRibbonBar {
}
