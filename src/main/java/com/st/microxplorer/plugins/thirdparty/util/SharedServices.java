/*
 * Reads two display flags from JVM system properties, maps dependency status codes to labels, and
 * maps those labels to small coloured icons. getStatusIcon tests the label text that
 * statusToString returns, so a label changed in one method must be matched in the other. The
 * private constructor keeps the class from being instantiated.
 */
package com.st.microxplorer.plugins.thirdparty.util;

import com.st.microxplorer.plugins.thirdparty.gui.MvcConstants;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;

/**
 * Services shared by the views: display flags (system properties thirdparty.advancedMode and
 * thirdparty.versionFilterPanel) and the text and icon of a dependency status.
 */
public final class SharedServices {

  private SharedServices() {
  }

  public static boolean isAdvancedModeEnabled() {
    // Boolean.getBoolean is true only when the property exists and equals "true" ignoring case,
    // and it is read again on each call.
    return Boolean.getBoolean("thirdparty.advancedMode");
  }

  public static boolean isVersionFilterPanelEnabled() {
    return Boolean.getBoolean("thirdparty.versionFilterPanel");
  }

  /** The label of a dependency status (codes of MvcConstants). */
  public static String statusToString(final int status) {
    switch (status) {
      case MvcConstants.DEPENDENCY_UNKNWON:
        return "Unknown";
      case MvcConstants.NO_DEPENDENCY:
        return "No dependency";
      case MvcConstants.DEPENDENCY_OK:
        return "OK";
      case MvcConstants.DEPENDENCY_OK_WITH_INTERNAL:
        return "OK (internal)";
      case MvcConstants.DEPENDENCY_OK_WITH_EXTERNAL:
        return "OK (external)";
      case MvcConstants.DEPENDENCY_KO:
        return "KO, not resolved";
      case MvcConstants.DEPENDENCY_OK_WITH_INTERNAL_OR_EXTERNAL:
        return "OK (internal or external)";
      case MvcConstants.DEPENDENCY_MCU_INCOMPATIBLE:
        return "MCU incompatible";
      case MvcConstants.DEPENDENCY_PERIPHERAL_INCOMPATIBLE:
        return "Peripheral incompatible";
      // An unlisted code, for example 42, gives "Unknown (42)", which getStatusIcon treats like
      // "Unknown" and so gives no icon.
      default:
        return "Unknown (" + status + ")";
    }
  }

  /** A coloured dot for a status label: green when solved, orange when external, red otherwise. */
  public static Icon getStatusIcon(final String status) {
    final Color color;
    // This test must come before the general "OK" test, because "OK (external)" also starts with
    // "OK"; "OK (internal or external)" does not start with "OK (external", so it gets green.
    if (status.startsWith("OK (external")) {
      color = Color.ORANGE;
    } else if (status.startsWith("OK") || status.equals("No dependency")) {
      color = new Color(0, 150, 0);
    } else if (status.startsWith("Unknown")) {
      // Any label starting with "Unknown" gets no icon at all; the status must not be null, since
      // startsWith is called on it.
      return null;
    } else {
      color = Color.RED;
    }
    return new Icon() {
      @Override
      public void paintIcon(final Component c, final Graphics g, final int x, final int y) {
        g.setColor(color);
        // The 10-pixel dot is inset by 2 pixels in the 14-pixel icon, which leaves a 2-pixel
        // margin on each side (2 + 10 + 2 = 14).
        g.fillOval(x + 2, y + 2, 10, 10);
      }

      @Override
      public int getIconWidth() {
        return 14;
      }

      @Override
      public int getIconHeight() {
        return 14;
      }
    };
  }
}
