/*
 * Checks the database that the plug-in builds under the fixture's home at start, and how the
 * integrity check (task 12) brings that database in line with the repository. The second test
 * first registers packs through tasks 0 and 3. It then changes the repository and the label and
 * deny properties behind the database's back before it runs task 12. The third test checks that a
 * consistent database file is left byte for byte unchanged.
 */
package com.st.microxplorer.plugins.thirdparty;

import static com.st.microxplorer.plugins.thirdparty.PluginFixture.EXTPACK;
import static com.st.microxplorer.plugins.thirdparty.PluginFixture.MINILIB;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;

public class StartAndIntegrityTest {

  @Rule
  public PluginFixture host = new PluginFixture();

  @Test
  public void startOpensTheDatabaseInTheHomeAndAddsTheInstalledPacks() throws Exception {
    // No load is called, so the fixture's start alone must create the database and record the
    // installed MiniLib.
    assertTrue(new File(host.home, "db/thirdparties_db.xml").isFile());
    assertEquals("PackDownloaded", host.record(MINILIB).getAttribute("Populate"));
    assertTrue(new File(host.dbFolder(MINILIB), MINILIB + "_Modes.xml").isFile());
    assertEquals(Arrays.asList(MINILIB), host.task(10, null));
  }

  @Test
  public void integrityCheckRepairsTheDatabaseAgainstTheRepository() throws Exception {
    File oldPack = host.install("Beta.OldPack.1.0.0");
    assertEquals(1, host.task(0, new ArrayList<>(Arrays.asList(oldPack.getPath()))));
    // ExtPack ships its own IP files: known, it must be downloaded before use
    assertEquals(2, host.task(3, new ArrayList<>(Arrays.asList("src/test/resources/repo/Acme/ExtPack/1.1.0/Acme.ExtPack.pdsc"))));
    PluginFixture.awaitBackground();
    assertEquals("PackMustBeDownloaded", host.record(EXTPACK).getAttribute("Populate"));
    // OldPack leaves the repository, MiniLib is only known, ExtPack gets installed
    PluginFixture.delete(oldPack.getParentFile().getParentFile());
    File miniLib = new File(host.repo, "Acme/MiniLib/1.0.0/Acme.MiniLib.pdsc");
    Files.move(miniLib.toPath(), new File(host.repo, ".Web/Acme.MiniLib.pdsc").toPath());
    host.install(EXTPACK);
    // Task 12 picks up both properties: MiniLib gets its label version and ExtPack is marked as
    // denied.
    System.setProperty("thirdparty.labels", MINILIB + "=1.0.0");
    System.setProperty("thirdparty.deny", EXTPACK);

    assertEquals(1, host.task(12, null));
    PluginFixture.awaitBackground();

    assertNull(host.record("Beta.OldPack.1.0.0"));
    assertEquals("PackNotDownloaded", host.record(MINILIB).getAttribute("Populate"));
    assertEquals("true", host.record(MINILIB).getAttribute("MadeForSTM32"));
    assertEquals("1.0.0", host.record(MINILIB).getAttribute("LabelVersion"));
    assertEquals("PackDownloadedWithIpMode", host.record(EXTPACK).getAttribute("Populate"));
    assertTrue(new String(Files.readAllBytes(new File(host.dbFolder(EXTPACK), EXTPACK + "_Modes.xml").toPath())).contains("shipped by the pack"));
    assertEquals("deny", host.record(EXTPACK).getAttribute("MadeForSTM32"));
    // Task 10 still lists MiniLib, though it is no longer installed, and leaves out the denied
    // ExtPack.
    assertEquals(Arrays.asList(MINILIB), host.task(10, null));
  }

  @Test
  public void integrityCheckLeavesAConsistentDatabaseAsItIs() throws Exception {
    byte[] before = Files.readAllBytes(new File(host.home, "db/thirdparties_db.xml").toPath());
    host.task(12, null);
    PluginFixture.awaitBackground();
    assertFalse(host.record(MINILIB) == null);
    assertEquals(new String(before), new String(Files.readAllBytes(new File(host.home, "db/thirdparties_db.xml").toPath())));
  }
}
