package com.st.microxplorer.plugins.thirdparty;

import static org.junit.Assert.assertNotNull;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.SwingUtilities;

import com.st.microxplorer.plugins.thirdparty.gui.view.treetable.TreeTableRework;

/**
 * Drives the plug-in's modal windows as a user would: what opens them runs in the background
 * while the test finds the window, edits its cells and presses its buttons on the event thread.
 */
public final class DialogFixture {

  private FutureTask<Object> pending = null;
  private JDialog dialog = null;

  /** Starts what opens a modal window, and waits until a window whose title holds that text shows. */
  public DialogFixture open(final Callable<Object> opener, final String title) throws Exception {
    pending = new FutureTask<>(opener);
    new Thread(pending, "opens-" + title).start();
    for (int i = 0; i < 300 && dialog == null; i++) {
      for (Window w : Window.getWindows()) {
        if (w instanceof JDialog && w.isShowing() && ((JDialog) w).getTitle().contains(title)) {
          dialog = (JDialog) w;
        }
      }
      Thread.sleep(50);
    }
    assertNotNull("no window " + title, dialog);
    return this;
  }

  public static void onEdt(final Runnable r) throws Exception {
    SwingUtilities.invokeAndWait(r);
  }

  public <T> List<T> find(final Class<T> type) {
    List<T> found = new ArrayList<>();
    collect(dialog, type, found);
    return found;
  }

  private static <T> void collect(final Component c, final Class<T> type, final List<T> found) {
    if (type.isInstance(c)) {
      found.add(type.cast(c));
    }
    if (c instanceof Container) {
      for (Component child : ((Container) c).getComponents()) {
        collect(child, type, found);
      }
    }
  }

  public TreeTableRework table() {
    return find(TreeTableRework.class).get(0);
  }

  /** The view row of the component whose Group/Subgroup cell holds that text, all bundles expanded. */
  public int row(final String groupSubgroup) throws Exception {
    int[] row = {-1};
    onEdt(() -> {
      TreeTableRework t = table();
      t.expandAll();
      for (int i = 0; i < t.getRowCount() && row[0] < 0; i++) {
        if (groupSubgroup.equals(t.getValueAt(i, t.convertColumnIndexToView(5)))) {
          row[0] = i;
        }
      }
    });
    return row[0];
  }

  /** A cell's value, in model column terms. */
  public Object cell(final int row, final int modelColumn) throws Exception {
    Object[] value = new Object[1];
    onEdt(() -> value[0] = table().getValueAt(row, table().convertColumnIndexToView(modelColumn)));
    return value[0];
  }

  /** Clicks the selection cell of a plain component: its check box toggles. */
  public void tick(final String groupSubgroup) throws Exception {
    int row = row(groupSubgroup);
    onEdt(() -> {
      TreeTableRework t = table();
      t.editCellAt(row, t.convertColumnIndexToView(6));
      ((JCheckBox) t.getEditorComponent()).doClick();
      t.getCellEditor().stopCellEditing();
    });
  }

  /** Chooses a variant in the selection cell of a component with variants. */
  public void choose(final String groupSubgroup, final String variant) throws Exception {
    int row = row(groupSubgroup);
    onEdt(() -> {
      TreeTableRework t = table();
      t.editCellAt(row, t.convertColumnIndexToView(6));
      ((JComboBox<?>) t.getEditorComponent()).setSelectedItem(variant);
      t.getCellEditor().stopCellEditing();
    });
  }

  /** Presses the button with that text, then waits for what opened the window to return. */
  public Object press(final String text) throws Exception {
    onEdt(() -> {
      for (AbstractButton b : find(AbstractButton.class)) {
        if (b.getText() != null && b.getText().trim().equals(text)) {
          b.doClick();
          return;
        }
      }
      throw new AssertionError("no button " + text);
    });
    return pending.get(30, TimeUnit.SECONDS);
  }
}
