/*
 * Drives the plug-in through the PluginFixture rule: load starts a project, command sends console
 * lines such as "pack enable", "pack validate", "event ..." or "report", and task calls numbered
 * plug-in tasks. Each test then checks one result: the parameters of the MCU's ThirdPartySw, the
 * semaphores of the parser, the selection dialog, the fixture's download record or the text of the
 * generated PDF.
 */
package com.st.microxplorer.plugins.thirdparty;

import static com.st.microxplorer.plugins.thirdparty.PluginFixture.EXTPACK;
import static com.st.microxplorer.plugins.thirdparty.PluginFixture.MINILIB;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import javax.swing.JCheckBox;

import org.junit.Rule;
import org.junit.Test;

import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.PdfTextExtractor;
import com.st.microxplorer.mcu.ThirdPartySw;
import com.st.microxplorer.mxsystem.MxSystem;
import com.st.microxplorer.util.LogicalParser;

/** Applying a selection without the dialog, the project events, and the PDF report. */
public class ProjectAndConsoleTest {

  @Rule
  public PluginFixture host = new PluginFixture();

  private static ArrayList<String> list(final String... items) {
    return new ArrayList<>(Arrays.asList(items));
  }

  /**
   * Gives null both while MiniLib is not an IP of the MCU and while the parameter has no value, so
   * the check before validation holds in either case.
   */
  private String utils() {
    ThirdPartySw ip = (ThirdPartySw) MxSystem.getMxMcu().getIP(MINILIB);
    return ip == null ? null : ip.getParameterValue("MiniBundleCcUtilityJjMiniLibJjUtils", null);
  }

  @Test
  public void packEnableThenValidateAppliesTheSelection() throws Exception {
    assertTrue(host.load(true));
    assertFalse(host.command("pack enable Acme MiniLib 1.0.0 MiniBundle Utility MiniLib/Missing"));
    assertTrue(host.command("pack enable Acme MiniLib 1.0.0 MiniBundle Utility MiniLib/Utils"));
    // Enabling only records the choice, and the MCU parameter changes only once the selection is
    // validated.
    assertEquals(null, utils());
    assertTrue(host.command("pack validate"));
    assertEquals("true", utils());
  }

  @Test
  public void task13AppliesTheCurrentSelection() throws Exception {
    assertTrue(host.load(true));
    // No validate is sent here, so task 13 alone must carry the Transport choice into the MCU.
    host.command("pack enable Acme MiniLib 1.0.0 noBundle Utility Transport UART");
    assertEquals(1, host.task(13, null));
    assertEquals("UART", ((ThirdPartySw) MxSystem.getMxMcu().getIP(MINILIB)).getParameterValue("UtilityJjTransport", null));
  }

  @Test
  public void selectedPacksNotInstalledAreListedAndPacksInUseFound() throws Exception {
    // ExtPack is only registered from its description under .Web, so it is known but not
    // installed. That is why task 5 lists it and not the installed MiniLib.
    host.task(3, list(new File(host.repo, ".Web/Acme.ExtPack.pdsc").getPath()));
    PluginFixture.awaitBackground();
    assertTrue(host.load(true));
    assertTrue(host.command("pack enable Acme ExtPack 1.1.0 noBundle Utility Codec"));
    assertTrue(host.command("pack enable Acme MiniLib 1.0.0 MiniBundle Utility MiniLib/Utils"));

    assertEquals(list(EXTPACK), host.task(5, null));
    // Task 6 answers 1 for the version in use and 0 for another version of the same pack.
    assertEquals(1, host.task(6, list("Acme", "ExtPack", "1.1.0")));
    assertEquals(0, host.task(6, list("Acme", "ExtPack", "2.0.0")));
  }

  @Test
  public void aProjectChangeRestoresTheSelectionFromTheMcuAndClosingRemovesTheSemaphores() throws Exception {
    assertTrue(host.load(true));
    host.command("pack enable Acme MiniLib 1.0.0 MiniBundle Utility MiniLib/Utils");
    host.command("pack validate");
    LogicalParser parser = MxSystem.getMxMcu().getParser();

    // The selection is rebuilt from what validation stored in the MCU: task 6, the checkbox in
    // column 6 of the dialog and the semaphores must all show it.
    assertTrue(host.command("event EventMxSystemChangeProject"));
    assertEquals(1, host.task(6, list("Acme", "MiniLib", "1.0.0")));
    DialogFixture d = new DialogFixture().open(() -> host.task(11, null), "Additional Software Components selection");
    assertTrue(((JCheckBox) d.cell(d.row("MiniLib/Utils"), 6)).isSelected());
    d.press("Cancel");
    for (String semaphore : Arrays.asList("SIiTcompilerIiGCC", "SIiDcoreIiCortexAaM4", "SIiDfpuIiFPU", "SIiDfamilyIiSTM32F4", "SIiDnameIiARMCM4")) {
      assertTrue(semaphore, parser.isSemaphoreSet(semaphore));
    }

    // Closing the project must clear the semaphores that the selection set.
    assertTrue(host.command("close"));
    assertFalse(parser.isSemaphoreSet("SIiDcoreIiCortexAaM4"));
  }

  @Test
  public void aPackMissingFromALoadedProjectIsOfferedForDownload() throws Exception {
    assertTrue(host.load(true));
    DialogFixture d = new DialogFixture().open(() -> host.command("event EventMxSystemLoadProjectMissedPack " + EXTPACK),
        "Additional software Manager Settings");
    assertEquals(true, d.press("Download now"));
    assertEquals(Arrays.asList(EXTPACK), PluginFixture.DOWNLOADS);
  }

  @Test
  public void theReportHasAChapterOfTheSelectedPacks() throws Exception {
    assertTrue(host.load(true));
    host.command("pack enable Acme MiniLib 1.0.0 MiniBundle Utility MiniLib/Utils");
    // The selection is only enabled, not validated, yet the report must still list it. Only page 1
    // is read, so all three strings must fit on that page.
    File pdf = new File(host.home, "report.pdf");
    assertTrue(host.command("report " + pdf.getPath()));

    String text = new PdfTextExtractor(new PdfReader(pdf.getPath())).getTextFromPage(1);
    assertTrue(text, text.contains("Software Pack Report"));
    assertTrue(text, text.contains("MiniLib"));
    assertTrue(text, text.contains("Group : MiniLib"));
  }
}
