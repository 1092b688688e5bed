/*
 * Wraps an engine error code in a checked exception whose message is built from the code by
 * describe, so the code is kept both in getException and as the "[code]" prefix of the message.
 */
package com.st.microxplorer.plugins.thirdparty.util;

/**
 * Error of the ThirdParty engine, identified by a code.
 */
public class EngineException extends Exception {

  private static final long serialVersionUID = 1L;
  private final int code;

  public EngineException(final int code) {
    super(describe(code));
    this.code = code;
  }

  public int getException() {
    return code;
  }

  private static String describe(final int code) {
    switch (code) {
      case 0:
        return "[0] no dependency solution could be removed";
      case 2:
        return "[2] invalid argument or no current MCU";
      case 4:
        return "[4] a populate is already running";
      case 11:
        return "[11] CMSIS Pack not in the database";
      case 16:
        return "[16] malformed pack name, vendor.name.version expected";
      case 17:
        return "[17] CMSIS Pack cannot be removed from the database";
      // Codes not listed still get a message with their number; for example 5 gives "[5] engine
      // error".
      default:
        return "[" + code + "] engine error";
    }
  }
}
