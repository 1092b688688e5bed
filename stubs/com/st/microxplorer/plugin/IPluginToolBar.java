/* Stand-in for the host program's IPluginToolBar interface: the host itself can't be had here. */
package com.st.microxplorer.plugin;

public interface IPluginToolBar {
}
