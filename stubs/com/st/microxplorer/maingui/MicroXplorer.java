/*
 * Stand-in for the host program's main class: its settings, folders and main window, and main(),
 * which registers the stand-in plug-ins and starts the typed-command loop once the plug-in under
 * debug is registered. Settings are Java system properties:
 *   thirdparty.home        the plug-in's home folder (database and preferences inside), default ~/.thirdparty
 *   thirdparty.repository  the pack repository folder, default <home>/repository
 *   thirdparty.compiler    the project's compiler name, default GCC
 *   thirdparty.deny        packs the Updater marks denied, comma separated, default none
 *   thirdparty.labels      pack=labelVersion pairs the Updater reports, comma separated, default none
 */
package com.st.microxplorer.maingui;

import java.awt.Frame;
import java.awt.GraphicsEnvironment;
import java.io.File;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.apache.log4j.BasicConfigurator;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;

import com.st.components.util.CommandLineManager;
import com.st.microxplorer.plugin.PluginManage;

public final class MicroXplorer {

  private static JFrame mainFrame = null;
  private static final IMainFrame I_MAIN_FRAME = new IMainFrame() {
    private final MainPanel mainPanel = new MainPanel();

    @Override
    public MainPanel getMainPanel() {
      return mainPanel;
    }

    @Override
    public Frame getRootFrame() {
      return getMainFrame();
    }
  };

  private MicroXplorer() {
  }

  public static String getSetting(final String name, final String defaultValue) {
    return System.getProperty("thirdparty." + name, defaultValue);
  }

  public static String getThirdPartyInstallationPath() {
    return new File(getSetting("home", System.getProperty("user.home") + "/.thirdparty")).getAbsolutePath() + File.separator;
  }

  public static String getThirdPartyPreferencePath() {
    return getThirdPartyInstallationPath() + "preferences" + File.separator;
  }

  public static String getThirdPartyDataBaseInstallationPath() {
    return getThirdPartyInstallationPath() + "db" + File.separator;
  }

  public static String getRepositoryPath() {
    return new File(getSetting("repository", getThirdPartyInstallationPath() + "repository")).getAbsolutePath() + File.separator;
  }

  public static IMainFrame getIMainFrame() {
    return I_MAIN_FRAME;
  }

  /** The plain main window; null without a display. */
  public static synchronized Frame getMainFrame() {
    if (mainFrame == null && !GraphicsEnvironment.isHeadless()) {
      mainFrame = new JFrame("Host stand-in");
      mainFrame.add(new JLabel("  Type the host's commands in the console.  "));
      mainFrame.pack();
    }
    return mainFrame;
  }

  public static void main(final String[] args) {
    BasicConfigurator.configure();
    Logger.getRootLogger().setLevel(Level.toLevel(getSetting("log", "INFO")));
    if (getMainFrame() != null) {
      SwingUtilities.invokeLater(() -> mainFrame.setVisible(true));
    }
    PluginManage.addPluginView(new UpdaterStandIn());
    PluginManage.addPluginView(new ProjectManagerStandIn());
    HostCommands.register(System.out);
    PluginManage.onDebugPluginView(() -> new Thread(() -> {
      try {
        CommandLineManager.run(System.in, System.out);
      } catch (java.io.IOException e) {
        Logger.getRootLogger().error(e.getMessage());
      }
      HostCommands.exit();
    }, "host-commands").start());
  }
}
