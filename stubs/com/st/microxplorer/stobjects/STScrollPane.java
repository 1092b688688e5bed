/* Stand-in for the host program's styled scroll pane. */
package com.st.microxplorer.stobjects;

import java.awt.Component;

import javax.swing.JScrollPane;

public class STScrollPane extends JScrollPane {

  private static final long serialVersionUID = 1L;

  public STScrollPane(final Component view) {
    super(view);
  }
}
