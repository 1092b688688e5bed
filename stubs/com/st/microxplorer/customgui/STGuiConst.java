/* Stand-in for the host program's GUI constants: no display scaling. */
package com.st.microxplorer.customgui;

public final class STGuiConst {

  private STGuiConst() {
  }

  public static int resizeInt(final double px) {
    return (int) Math.round(px);
  }
}
