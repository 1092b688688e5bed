/* Stand-in for the host's "Project Manager" plug-in: task 24 gives the project's compiler name. */
package com.st.microxplorer.maingui;

import com.st.microxplorer.plugin.PluginView;

public class ProjectManagerStandIn extends PluginView {

  @Override
  public String getName() {
    return "Project Manager";
  }

  @Override
  public Object getSpecificTask(final int typeTask, final Object paramTask) {
    return typeTask == 24 ? MicroXplorer.getSetting("compiler", "GCC") : null;
  }
}
