/* Stand-in for the host program's system model: holds the current MCU and broadcasts its events. */
package com.st.microxplorer.mxsystem;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

import com.st.microxplorer.mcu.Mcu;

public final class MxSystem {

  private static final MxSystem INSTANCE = new MxSystem();

  private final PropertyChangeSupport pcs = new PropertyChangeSupport(this);
  private Mcu mcu = null;

  private MxSystem() {
  }

  public static MxSystem getMxSystem() {
    return INSTANCE;
  }

  /** The MCU of the current project, or null when none is open. */
  public static Mcu getMxMcu() {
    return INSTANCE.mcu;
  }

  public void setMcu(final Mcu mcu) {
    this.mcu = mcu;
  }

  public void addPropertyChangeListener(final PropertyChangeListener l) {
    pcs.addPropertyChangeListener(l);
  }

  public void removePropertyChangeListener(final PropertyChangeListener l) {
    pcs.removePropertyChangeListener(l);
  }

  public void firePropertyChange(final String name, final Object oldValue, final Object newValue) {
    pcs.firePropertyChange(new PropertyChangeEvent(this, name, oldValue, newValue));
  }
}
