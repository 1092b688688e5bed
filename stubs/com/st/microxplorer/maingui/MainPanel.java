/* Stand-in for the host program's main panel, which holds the loaded plug-ins. */
package com.st.microxplorer.maingui;

import com.st.microxplorer.plugin.PluginManage;
import com.st.microxplorer.plugin.PluginView;

public class MainPanel {

  public static boolean IsUsedInEclipse() {
    return false;
  }

  public PluginView getPlugin(final String name) {
    return PluginManage.getPlugin(name);
  }
}
