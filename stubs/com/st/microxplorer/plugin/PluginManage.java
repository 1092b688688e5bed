/* Stand-in for the host program's registry of loaded plug-ins: the host itself can't be had here. */
package com.st.microxplorer.plugin;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class PluginManage {

  private static final List<PluginView> PLUGINS = new CopyOnWriteArrayList<>();
  private static final List<Runnable> ON_DEBUG_PLUGIN = new CopyOnWriteArrayList<>();

  private PluginManage() {
  }

  public static PluginView getPlugin(final String name) {
    for (PluginView plugin : PLUGINS) {
      if (plugin.getName().equals(name)) {
        return plugin;
      }
    }
    return null;
  }

  public static List<PluginView> getPlugins() {
    return PLUGINS;
  }

  public static void addPluginView(final PluginView plugin) {
    PLUGINS.removeIf(p -> p.getName().equals(plugin.getName()));
    PLUGINS.add(plugin);
  }

  /** Registers the plug-in under debug, then runs what the host waits to start on it. */
  public static void addDebugPluginView(final PluginView plugin) {
    addPluginView(plugin);
    for (Runnable r : ON_DEBUG_PLUGIN) {
      r.run();
    }
    ON_DEBUG_PLUGIN.clear();
  }

  public static void onDebugPluginView(final Runnable r) {
    ON_DEBUG_PLUGIN.add(r);
  }
}
