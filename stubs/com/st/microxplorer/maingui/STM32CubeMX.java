/* Stand-in for the host program's main class, as gui/view/ThirdPartyCli imports it. */
package com.st.microxplorer.maingui;

public final class STM32CubeMX {

  private STM32CubeMX() {
  }

  public static IMainFrame getIMainFrame() {
    return MicroXplorer.getIMainFrame();
  }
}
