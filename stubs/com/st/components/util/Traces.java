/* Stand-in for the host library's trace helper: writes to log4j. */
package com.st.components.util;

import org.apache.log4j.Logger;

public final class Traces {

  private static final Logger LOGGER = Logger.getLogger(Traces.class);

  private Traces() {
  }

  public static void debugTrace(final String msg) {
    LOGGER.debug(msg);
  }

  public static void warningTrace(final String msg) {
    LOGGER.warn(msg);
  }
}
