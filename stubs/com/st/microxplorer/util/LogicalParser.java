/* Stand-in for the host program's logical parser: the table of named semaphores of one MCU. */
package com.st.microxplorer.util;

import java.io.Serializable;
import java.util.Map;
import java.util.TreeMap;

public class LogicalParser implements Serializable {

  private static final long serialVersionUID = 1L;
  private final Map<String, SemaphoreTrue> semaphores = new TreeMap<>();

  public void addSemaphore(final String name, final SemaphoreTrue sem) {
    semaphores.put(name, sem);
  }

  public void removeSemaphore(final String name) {
    semaphores.remove(name);
  }

  public boolean isSemaphoreSet(final String name) {
    return semaphores.containsKey(name);
  }
}
