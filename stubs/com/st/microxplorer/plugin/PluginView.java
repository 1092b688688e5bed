/* Stand-in for the host program's plug-in base class: the host itself can't be had here. */
package com.st.microxplorer.plugin;

import java.awt.Component;
import java.io.PrintWriter;

import javax.swing.JTabbedPane;

import com.lowagie.text.Document;

public abstract class PluginView {

  public Component getUI() {
    return null;
  }

  public boolean isVisible() {
    return false;
  }

  public boolean isBusy() {
    return false;
  }

  public String getBusyText() {
    return "";
  }

  public void addToRibbonBar(IPluginRibbonBar ribbon) {
  }

  public void UpdateRibbonBar(String newCurrentRibbonLocation, String newMcuButtonLbl, String newProjectButtonLbl,
      String newConfigurationButtonLbl) {
  }

  public String getPathName() {
    return "";
  }

  public String getViewName() {
    return getName();
  }

  public void resize() {
  }

  /** Adds the plug-in's chapter to the host's PDF report; returns the chapter number reached. */
  public int generatePdfReport(Document document, int chapterNb) {
    return chapterNb;
  }

  public boolean generateTextReport(PrintWriter out) {
    return true;
  }

  public void skipToError(String error) {
  }

  public void addToToolBar(IPluginToolBar toolbar) {
  }

  public void addToMenuBar(IPluginMenuBar menu) {
  }

  public void exit() {
  }

  public void addToOutputTab(JTabbedPane outputTab) {
  }

  public abstract String getName();

  public abstract Object getSpecificTask(int typeTask, Object paramTask);
}
