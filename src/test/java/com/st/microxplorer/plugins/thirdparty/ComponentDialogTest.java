/*
 * Tests of the component selection dialog on a real display, driven through DialogFixture, with a
 * Cortex-M4 project opened by PluginFixture.load(true). Each test opens the modal dialog with task
 * 2 on a background thread and edits rows found by their Group/Subgroup text: model column 6 holds
 * the selection, 8 the dependency status and 4 the install button. It then presses Ok or Cancel,
 * and press returns what task 2 gave back. Afterwards it checks the MCU's third-party IP, the
 * events MxSystem fired, or the plug-in's task answers. The rule gives each test fresh folders and
 * resets the MCU, while the plug-in object itself lives across tests.
 */
package com.st.microxplorer.plugins.thirdparty;

import static com.st.microxplorer.plugins.thirdparty.PluginFixture.EXTPACK;
import static com.st.microxplorer.plugins.thirdparty.PluginFixture.MINILIB;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JTextField;
import javax.swing.JTree;

import org.junit.Rule;
import org.junit.Test;

import com.st.microxplorer.customgui.STGraphicChart;
import com.st.microxplorer.mcu.ThirdPartySw;
import com.st.microxplorer.mxsystem.MxSystem;
import com.st.microxplorer.plugins.thirdparty.gui.view.treetable.TreeTableModelRework;

/** The component dialog (tasks 2 and 11) on a display, from a project opened on an STM32F4. */
public class ComponentDialogTest {

  /**
   * Gives each test its own home folder and repository copy, and clears the MCU and DOWNLOADS once
   * the test ends.
   */
  @Rule
  public PluginFixture host = new PluginFixture();

  /**
   * Task 2 blocks until the modal dialog closes, so it runs on its own thread; press later waits
   * up to 30 seconds for its result.
   */
  private DialogFixture dialog() throws Exception {
    return new DialogFixture().open(() -> host.task(2, null), "Additional Software Components selection");
  }

  /**
   * List equality compares contents in order, so this matches any returned list holding the same
   * items.
   */
  private static ArrayList<String> list(final String... items) {
    return new ArrayList<>(Arrays.asList(items));
  }

  private static ThirdPartySw ip(final String pack) {
    return (ThirdPartySw) MxSystem.getMxMcu().getIP(pack);
  }

  /**
   * Ok must write the ticked components and the chosen variant into the MCU's IP and fire
   * EventMcuAddThirdParty exactly once, with a list holding MINILIB. The listener is removed
   * before the asserts because MxSystem is shared by every test.
   */
  @Test
  public void okAppliesTheSelectionToTheMcu() throws Exception {
    assertTrue(host.load(true));
    List<Object> added = new ArrayList<>();
    PropertyChangeListener listener = e -> {
      if (e.getPropertyName().equals("EventMcuAddThirdParty")) {
        added.add(e.getNewValue());
      }
    };
    MxSystem.getMxSystem().addPropertyChangeListener(listener);
    DialogFixture d = dialog();
    d.tick("MiniLib/Core");
    d.tick("MiniLib/Utils");
    d.choose("Transport", "SPI");
    assertEquals(1, d.press("Ok"));
    MxSystem.getMxSystem().removePropertyChangeListener(listener);

    assertEquals("true", ip(MINILIB).getParameterValue("MiniBundleCcUtilityJjMiniLibJjCore", null));
    assertEquals("true", ip(MINILIB).getParameterValue("MiniBundleCcUtilityJjMiniLibJjUtils", null));
    assertEquals("SPI", ip(MINILIB).getParameterValue("UtilityJjTransport", null));
    // Only Core is expected to contribute an RTE define, although Utils is ticked too.
    assertEquals(Arrays.asList("#define RTE_MINILIB_CORE"), ip(MINILIB).getRteComponents("UtilityJjMiniBundle"));
    assertTrue(ip(MINILIB).getMode("UtilityJjMiniBundle").getSubMode("UtilityJjMiniBundle").isModeVisible());
    assertEquals(Arrays.asList(list(MINILIB)), added);
    // After this Ok, task 6 on MiniLib's vendor, name and version is expected to give 1, and task
    // 5 an empty list.
    assertEquals(1, host.task(6, list("Acme", "MiniLib", "1.0.0")));
    assertEquals(list(), host.task(5, null));
  }

  /**
   * Two ticks on Utils bring it back to unticked, and Cancel still returns 1. The second dialog,
   * closed with Ok and nothing ticked, must add no IP, and task 6 then gives 0, so nothing from
   * the first dialog stayed.
   */
  @Test
  public void cancelLeavesTheMcuAndTheSelectionAsTheyWere() throws Exception {
    assertTrue(host.load(true));
    DialogFixture d = dialog();
    d.tick("MiniLib/Utils");
    d.tick("MiniLib/Utils");
    assertEquals(1, d.press("Cancel"));
    assertEquals(list(), MxSystem.getMxMcu().getAllThirdPartyIp());

    dialog().press("Ok");
    assertEquals(list(), MxSystem.getMxMcu().getAllThirdPartyIp());
    assertEquals(0, host.task(6, list("Acme", "MiniLib", "1.0.0")));
  }

  /**
   * Three ticks leave Utils unticked (an odd count), so the Cancel must restore both the MCU
   * parameter and the ticked check box that a reopened dialog shows.
   */
  @Test
  public void cancelUndoesEveryToggleSinceTheLastOk() throws Exception {
    assertTrue(host.load(true));
    DialogFixture d = dialog();
    d.tick("MiniLib/Utils");
    d.press("Ok");
    d = dialog();
    d.tick("MiniLib/Utils");
    d.tick("MiniLib/Utils");
    d.tick("MiniLib/Utils");
    d.press("Cancel");
    assertEquals("true", ip(MINILIB).getParameterValue("MiniBundleCcUtilityJjMiniLibJjUtils", null));

    d = dialog();
    assertTrue(((JCheckBox) d.cell(d.row("MiniLib/Utils"), 6)).isSelected());
    d.press("Ok");
    assertEquals("true", ip(MINILIB).getParameterValue("MiniBundleCcUtilityJjMiniLibJjUtils", null));
  }

  /**
   * The edited .pdsc splits Utils into a Slow and a Fast variant, with Fast as the default. Task 7
   * drops MiniLib's record and task 0 adds it again from the folder editMiniLib returns. The
   * selection cell must then be a combo box showing Fast.
   */
  @Test
  public void aSubgroupPreselectsItsDefaultVariantAndEditedCellsKeepOneListener() throws Exception {
    String miniLib = host.editMiniLib("<component Cgroup=\"MiniLib\" Csub=\"Utils\" condition=\"CM4Dev\">",
        "<component Cgroup=\"MiniLib\" Csub=\"Utils\" Cvariant=\"Slow\" condition=\"CM4Dev\"><description>Slow</description></component>"
            + "<component Cgroup=\"MiniLib\" Csub=\"Utils\" Cvariant=\"Fast\" isDefaultVariant=\"true\" condition=\"CM4Dev\">");
    host.task(7, MINILIB);
    host.task(0, list(miniLib));
    assertTrue(host.load(true));
    DialogFixture d = dialog();
    assertEquals("Fast", ((JComboBox<?>) d.cell(d.row("MiniLib/Utils"), 6)).getSelectedItem());
    d.tick("MiniLib/Core");
    d.tick("MiniLib/Core");
    // Each edit of the Core cell must not stack another item listener on its check box: after two
    // ticks there is still exactly one.
    assertEquals(1, ((JCheckBox) d.cell(d.row("MiniLib/Core"), 6)).getItemListeners().length);
    TreeTableModelRework model = d.table().getTheModel();
    assertEquals(0, model.getIndexOfChild(model.getRoot(), model.getChild(model.getRoot(), 0)));
    d.press("Cancel");
  }

  /**
   * Column 8 is expected to hold 12 for Core and 11 for Utils, and 14 for Transport once UART is
   * chosen. Editing Core's status cell opens a tree of candidates. Expanding row 1 and selecting
   * row 2, the [MiniLib/Utils] entry, paints Utils' selection cell in DarkGray.
   */
  @Test
  public void eachComponentShowsItsDependencyStatusAndTheCandidatesThatSolveIt() throws Exception {
    assertTrue(host.load(true));
    DialogFixture d = dialog();
    int core = d.row("MiniLib/Core");
    assertEquals(12, d.cell(core, 8));
    assertEquals(11, d.cell(d.row("MiniLib/Utils"), 8));
    d.choose("Transport", "UART");
    assertEquals(14, d.cell(d.row("Transport"), 8));
    // Model column 8 is converted to its view index, since the table may show columns in another
    // order.
    DialogFixture.onEdt(() -> d.table().editCellAt(core, d.table().convertColumnIndexToView(8)));
    JTree tree = d.find(JTree.class).get(0);
    DialogFixture.onEdt(() -> tree.expandRow(1));
    assertTrue(tree.getPathForRow(1).getLastPathComponent().toString().contains("Utility : MiniLib : Utils"));
    assertTrue(tree.getPathForRow(2).getLastPathComponent().toString().contains("[MiniLib/Utils]"));
    DialogFixture.onEdt(() -> tree.setSelectionRow(2));
    int utils = d.row("MiniLib/Utils");
    Color[] background = new Color[1];
    DialogFixture.onEdt(() -> {
      int column = d.table().convertColumnIndexToView(6);
      background[0] = d.table().prepareRenderer(d.table().getCellRenderer(utils, column), utils, column).getBackground();
    });
    assertEquals(STGraphicChart.DarkGray.getColor(), background[0]);
    d.press("Cancel");

    // a codec comes with another pack: the view gets it when its populate ends
    host.task(3, list(new File(host.repo, ".Web/Acme.ExtPack.pdsc").getPath()));
    PluginFixture.awaitBackground();
    DialogFixture again = dialog();
    again.choose("Transport", "UART");
    assertEquals(13, again.cell(again.row("Transport"), 8));
    assertTrue(again.row("Codec/") >= 0);
    again.press("Cancel");
  }

  @Test
  public void theInstallButtonOfAPackNotDownloadedAsksTheUpdaterForIt() throws Exception {
    host.task(3, list(new File(host.repo, ".Web/Acme.ExtPack.pdsc").getPath()));
    PluginFixture.awaitBackground();
    assertTrue(host.load(true));
    DialogFixture d = dialog();
    int codec = d.row("Codec/");
    DialogFixture.onEdt(() -> {
      int column = d.table().convertColumnIndexToView(4);
      Rectangle cell = d.table().getCellRect(codec - 1, column, false);
      d.table().editCellAt(codec - 1, column, new MouseEvent(d.table(), MouseEvent.MOUSE_PRESSED, 0, 0, cell.x + 1, cell.y + 1, 1, false));
    });
    for (int i = 0; i < 100 && PluginFixture.DOWNLOADS.isEmpty(); i++) {
      Thread.sleep(50);
    }
    d.press("Cancel");
    assertEquals(Arrays.asList(EXTPACK), PluginFixture.DOWNLOADS);
  }

  /**
   * Beta's OldPack is installed and added with task 0, so the table holds rows from two vendors.
   */
  @Test
  public void theFiltersKeepTheRowsOfAKeywordVendorOrClass() throws Exception {
    host.task(0, list(host.install("Beta.OldPack.1.0.0").getPath()));
    assertTrue(host.load(true));
    DialogFixture d = dialog();
    JTextField search = d.find(JTextField.class).get(0);
    // setText fires no key event, so keyReleased is called by hand on each listener to make the
    // search filter run.
    DialogFixture.onEdt(() -> {
      search.setText("Utils");
      for (KeyListener l : search.getKeyListeners()) {
        l.keyReleased(new KeyEvent(search, KeyEvent.KEY_RELEASED, 0, 0, KeyEvent.VK_S, 's'));
      }
    });
    assertTrue(d.row("MiniLib/Utils") >= 0);
    assertEquals(-1, d.row("Old/"));
    DialogFixture.onEdt(() -> {
      search.setText("");
      for (KeyListener l : search.getKeyListeners()) {
        l.keyReleased(new KeyEvent(search, KeyEvent.KEY_RELEASED, 0, 0, KeyEvent.VK_BACK_SPACE, '\b'));
      }
    });
    assertTrue(d.row("Old/") >= 0);
    // Ticking either the Beta or the Data check box must keep the Old/ rows and hide
    // MiniLib/Utils. The box is clicked again to clear it before the next filter is tried.
    for (String filter : Arrays.asList("Beta", "Data")) {
      DialogFixture.onEdt(() -> d.find(JCheckBox.class).stream().filter(b -> filter.equals(b.getText())).findFirst().get().doClick());
      assertTrue(d.row("Old/") >= 0);
      assertEquals(-1, d.row("MiniLib/Utils"));
      DialogFixture.onEdt(() -> d.find(JCheckBox.class).stream().filter(b -> filter.equals(b.getText())).findFirst().get().doClick());
    }
    d.press("Cancel");
  }
}
