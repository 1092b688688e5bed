/* Stand-in for the host program's IP (one peripheral or software instance on the MCU). */
package com.st.microxplorer.mcu;

import java.io.Serializable;

public class IP implements Serializable {

  private static final long serialVersionUID = 1L;
  private final String name;

  public IP(final String name) {
    this.name = name;
  }

  public String getName() {
    return name;
  }
}
