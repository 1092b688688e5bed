/*
 * Wraps a software pack error code, and optionally the pack's name, in a checked exception. The
 * message is the code's text from describe, followed by " : name" when a name is given.
 */
package com.st.microxplorer.plugins.thirdparty.util;

/**
 * Error on a software pack, identified by a code and, when known, the pack.
 */
public class SwPackException extends Exception {

  private static final long serialVersionUID = 1L;
  private final int code;
  private final String packName;

  public SwPackException(final int code) {
    // Uses "" as the pack name, so the message gets no name suffix and getPackName returns "".
    this("", code);
  }

  public SwPackException(final String packName, final int code) {
    // For example, pack "P" with code 11 gives "[11] CMSIS Pack not found : P"; packName must not
    // be null, since isEmpty is called on it.
    super(describe(code) + (packName.isEmpty() ? "" : " : " + packName));
    this.code = code;
    this.packName = packName;
  }

  public int getException() {
    return code;
  }

  public String getPackName() {
    return packName;
  }

  private static String describe(final int code) {
    switch (code) {
      case 0:
        return "[0] Engine error: no single readable .pdsc";
      case 3:
        return "[3] CMSIS Pack version not supported (up to 1.4.0)";
      case 10:
        return "[10] CMSIS Pack already exist";
      case 11:
        return "[11] CMSIS Pack not found";
      case 13:
        return "[13] CMSIS Pack cannot be populated";
      case 16:
        return "[16] malformed pack name, vendor.name.version expected";
      case 20:
        return "[20] Cannot create CMSIS Pack component";
      case 21:
        return "[21] Cannot add CMSIS Pack containing IPMode/IPConfig component";
      case 30:
        return "[30] Updater plugin not available";
      // Unlisted codes still carry their number; for example 7 gives "[7] software pack error".
      default:
        return "[" + code + "] software pack error";
    }
  }
}
