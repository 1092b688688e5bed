/* Stand-in for the host program's main-window type: the host itself can't be had here. */
package com.st.microxplorer.maingui;

import java.awt.Frame;

public interface IMainFrame {

  MainPanel getMainPanel();

  Frame getRootFrame();
}
