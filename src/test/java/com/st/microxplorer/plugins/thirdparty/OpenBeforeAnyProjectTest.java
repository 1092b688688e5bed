package com.st.microxplorer.plugins.thirdparty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;

import com.st.microxplorer.plugins.thirdparty.gui.view.treetable.TreeTableRework;

/** The dialog opened before any project, on a new database or, by a second start, on a consistent one. */
public class OpenBeforeAnyProjectTest {

  @Rule
  public PluginFixture host = new PluginFixture();

  @Test
  public void openingTheDialogAtASecondStartBeforeAnyProjectShowsNothing() throws Exception {
    ThirdParty plugin = new ThirdParty();
    PluginFixture.awaitBackground();
    assertEquals(1, plugin.getSpecificTask(2, null));
  }

  @Test
  public void openingTheDialogBeforeAnyProjectListsNoPack() throws Exception {
    DialogFixture d = new DialogFixture().open(() -> host.task(2, null), "Additional Software Components selection");
    assertTrue(d.find(TreeTableRework.class).isEmpty());
    d.press("Cancel");
  }
}
