/* Stand-in for the host program's always-true named semaphore. */
package com.st.microxplorer.util;

import java.io.Serializable;

public class SemaphoreTrue implements Serializable {

  private static final long serialVersionUID = 1L;
  private final String name;

  public SemaphoreTrue(final String name) {
    this.name = name;
  }

  public String getName() {
    return name;
  }
}
