/* Stand-in for the host program's button without roll-over effect. */
package com.st.microxplorer.stobjects;

import javax.swing.JButton;

public class STNoHoverButton extends JButton {

  private static final long serialVersionUID = 1L;

  public STNoHoverButton() {
    setRolloverEnabled(false);
  }
}
