/* Stand-in for the host program's GUI helpers. */
package com.st.microxplorer.util;

import java.awt.Image;

public final class MXGuiUtils {

  private MXGuiUtils() {
  }

  /** The host's window icon; the stand-in has none. */
  public static Image getApplicationIcon() {
    return null;
  }
}
