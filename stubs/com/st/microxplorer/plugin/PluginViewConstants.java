/* Stand-in for the host program's PluginViewConstants interface: the host itself can't be had here. */
package com.st.microxplorer.plugin;

public interface PluginViewConstants {
}
