/* Stand-in for the host library's command listener: the host itself can't be had here. */
package com.st.components.util;

public interface CommandLineListener {

  /** @param args the words typed after the command name; returns whether the command succeeded */
  boolean onCommandEntered(String[] args);
}
