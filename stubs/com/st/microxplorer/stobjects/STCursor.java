/* Stand-in for the host program's wait-cursor helper. */
package com.st.microxplorer.stobjects;

import java.awt.Component;
import java.awt.Cursor;

public final class STCursor {

  private STCursor() {
  }

  public static void startWaitCursor(final Component frame) {
    if (frame != null) {
      frame.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
    }
  }

  public static void stopWaitCursor(final Component frame) {
    if (frame != null) {
      frame.setCursor(Cursor.getDefaultCursor());
    }
  }
}
