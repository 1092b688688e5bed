/*
 * Tests of the plug-in's pack jobs, each run through a task number: add (0) from an installed
 * folder, populate (3) from a .pdsc in the background, remove (1), forced remove (7), labels (8
 * and 9) and list (10). Results are read back from the pack's record in thirdparties_db.xml
 * through PluginFixture.record, and from the _Modes.xml and _Configs.xml files under the pack's
 * database folder. The fixture's start leaves MINILIB recorded, which is why several tests
 * force-remove it with task 7 before adding it again.
 */
package com.st.microxplorer.plugins.thirdparty;

import static com.st.microxplorer.plugins.thirdparty.PluginFixture.EXTPACK;
import static com.st.microxplorer.plugins.thirdparty.PluginFixture.MINILIB;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import javax.xml.XMLConstants;
import javax.xml.transform.stream.StreamSource;
import javax.xml.validation.SchemaFactory;
import javax.xml.validation.Validator;

import org.junit.Rule;
import org.junit.Test;
import org.w3c.dom.Element;
import org.xml.sax.SAXException;

import com.st.microxplorer.plugins.thirdparty.engine.Engine;
import com.st.microxplorer.plugins.thirdparty.util.EngineException;
import com.st.microxplorer.plugins.thirdparty.xml.MxPackages;
import com.st.microxplorer.plugins.thirdparty.xml.ThirdPartySwPack;

public class PackJobsTest {

  @Rule
  public PluginFixture host = new PluginFixture();

  private static ArrayList<String> list(final String... items) {
    return new ArrayList<>(Arrays.asList(items));
  }

  /**
   * A path inside this test's copy of the sample repository.
   */
  private String folder(final String relative) {
    return new File(host.repo, relative).getPath();
  }

  /**
   * getElementsByTagName matches every descendant with that tag, not only direct children. A
   * missing attribute yields an empty string, so two Offers without Cbundle give "[MiniBundle,
   * MiniBundle, , ]".
   */
  private static String children(final Element record, final String tag, final String attribute) {
    List<String> values = new ArrayList<>();
    for (int i = 0; i < record.getElementsByTagName(tag).getLength(); i++) {
      Element e = (Element) record.getElementsByTagName(tag).item(i);
      values.add(attribute == null ? e.getTextContent() : e.getAttribute(attribute));
    }
    return values.toString();
  }

  /**
   * MINILIB is force-removed first, because adding a pack that is already recorded fails with 0.
   */
  @Test
  public void addRecordsAnInstalledPackFromItsPdscAndWritesItsIpFiles() throws Exception {
    assertEquals(1, host.task(7, MINILIB));
    assertEquals(1, host.task(0, list(folder("Acme/MiniLib/1.0.0"))));

    Element record = host.record(MINILIB);
    assertEquals("PackDownloaded", record.getAttribute("Populate"));
    assertEquals("License.txt", record.getAttribute("License"));
    assertEquals("Tiny middleware sample", record.getElementsByTagName("PackDescription").item(0).getTextContent());
    assertEquals("[sample, transport]", children(record, "KeyWord", null));
    assertEquals("[MiniApi]", children(record, "api", "Cgroup"));
    // Four Offer elements are expected, and the last two carry no Cbundle or Csub.
    assertEquals("[MiniBundle, MiniBundle, , ]", children(record, "Offer", "Cbundle"));
    assertEquals("[Core, Utils, , ]", children(record, "Offer", "Csub"));
    // Only two Offers have a Cvariant, so the empty entries are stripped: "[, , UART, SPI]" loses
    // ", , " and becomes "[UART, SPI]".
    assertEquals("[UART, SPI]", children(record, "Offer", "Cvariant").replace(", , ", "").replace("[, ", "["));
    assertEquals("[CoreReqUtils, CM4Dev, TrReqCodec, TrReqCodec]", children(record, "Offer", "Condition"));
    assertEquals("[Cortex-M4]", children(record, "Require", "Dcore"));
    String modes = new String(Files.readAllBytes(new File(host.dbFolder(MINILIB), MINILIB + "_Modes.xml").toPath()));
    assertTrue(modes.contains("CONDITIONIiCoreReqUtils"));
    assertTrue(new File(host.dbFolder(MINILIB), MINILIB + "_Configs.xml").isFile());
  }

  /**
   * A pack that ships its own IP files is expected to be recorded as PackDownloadedWithIpMode,
   * with those files copied into its database folder.
   */
  @Test
  public void addCopiesTheIpFilesAPackShips() throws Exception {
    File extPack = host.install(EXTPACK);
    assertEquals(1, host.task(0, list(extPack.getPath())));

    assertEquals("PackDownloadedWithIpMode", host.record(EXTPACK).getAttribute("Populate"));
    String modes = new String(Files.readAllBytes(new File(host.dbFolder(EXTPACK), EXTPACK + "_Modes.xml").toPath()));
    assertTrue(modes.contains("shipped by the pack"));
  }

  /**
   * The added deny test must appear negated in the Configs file, after the accept part; the &
   * there is XML-escaped as &amp;.
   */
  @Test
  public void aFileConditionNegatesItsDenyTestsAlsoWithoutRequireTests() throws Exception {
    String miniLib = host.editMiniLib("<accept Tcompiler=\"ARMCC\"/>", "<accept Tcompiler=\"ARMCC\"/><deny Tcompiler=\"IAR\"/>");
    assertEquals(1, host.task(7, MINILIB));
    assertEquals(1, host.task(0, list(miniLib)));
    String configs = new String(Files.readAllBytes(new File(host.dbFolder(MINILIB), MINILIB + "_Configs.xml").toPath()), "UTF-8");
    assertTrue(configs.contains(")&amp; !("));
  }

  /**
   * These checks use the files the fixture's start produced for MINILIB. Validating the Configs
   * file against the Modes schema must throw SAXException.
   */
  @Test
  public void generatedIpFilesPassTheirSchemasAndAFileOfAnotherShapeFails() throws Exception {
    File modes = new File(host.dbFolder(MINILIB), MINILIB + "_Modes.xml");
    File configs = new File(host.dbFolder(MINILIB), MINILIB + "_Configs.xml");
    validator("IP_Modes.xsd").validate(new StreamSource(modes));
    validator("IP_Configs.xsd").validate(new StreamSource(configs));
    try {
      validator("IP_Modes.xsd").validate(new StreamSource(configs));
      fail();
    } catch (SAXException e) {
      // a Configs file is not a Modes file
    }
  }

  /**
   * Loads the schema as a class-path resource relative to MxPackages, with the W3C XML Schema
   * factory.
   */
  private static Validator validator(final String xsd) throws SAXException {
    return SchemaFactory.newInstance(XMLConstants.W3C_XML_SCHEMA_NS_URI).newSchema(MxPackages.class.getResource(xsd)).newValidator();
  }

  /**
   * Three folders must each give status 0: one with no .pdsc, one with two .pdsc files, and
   * MiniLib's folder, already recorded. ExtPack must stay unrecorded afterwards.
   */
  @Test
  public void addFailsWithStatus0ForAFolderWithoutExactlyOnePdscOrAPackAlreadyThere() throws Exception {
    File empty = new File(host.repo, "Acme/Empty");
    empty.mkdirs();
    assertEquals(0, host.task(0, list(empty.getPath())));
    File two = host.install(EXTPACK);
    Files.copy(new File(host.repo, ".Web/Acme.ExtPack.pdsc").toPath(), new File(two, "Acme.Other.pdsc").toPath());
    assertEquals(0, host.task(0, list(two.getPath())));
    assertEquals(0, host.task(0, list(folder("Acme/MiniLib/1.0.0"))));
    assertNull(host.record(EXTPACK));
  }

  /**
   * Both calls run while this thread holds the engine's monitor. The first must return 2 and the
   * second, made before the background run is awaited, 0.
   */
  @Test
  public void populateRecordsAKnownPackInTheBackgroundAndRefusesASecondRunMeanwhile() throws Exception {
    Engine engine = ThirdParty.getEngine();
    synchronized (engine) {
      assertEquals(2, host.task(3, list(folder(".Web/Acme.ExtPack.pdsc"))));
      assertEquals(0, host.task(3, list(folder(".Web/Acme.ExtPack.pdsc"))));
    }
    PluginFixture.awaitBackground();

    assertEquals("PackNotDownloaded", host.record(EXTPACK).getAttribute("Populate"));
    assertTrue(new File(host.dbFolder(EXTPACK), EXTPACK + "_Configs.xml").isFile());
    // Once the run ends, passing the path as a plain String instead of a list is expected to
    // return 1.
    assertEquals(1, host.task(3, folder(".Web/Acme.ExtPack.pdsc")));
  }

  /**
   * The second populate must record the pack again and recreate the Modes file that was deleted.
   */
  @Test
  public void populatingAKnownPackAgainRecordsItAfresh() throws Exception {
    host.task(3, list(folder(".Web/Acme.ExtPack.pdsc")));
    PluginFixture.awaitBackground();
    new File(host.dbFolder(EXTPACK), EXTPACK + "_Modes.xml").delete();

    host.task(3, list(folder(".Web/Acme.ExtPack.pdsc")));
    PluginFixture.awaitBackground();
    assertEquals("PackNotDownloaded", host.record(EXTPACK).getAttribute("Populate"));
    assertTrue(new File(host.dbFolder(EXTPACK), EXTPACK + "_Modes.xml").isFile());
  }

  @Test
  public void populatingAgainAPackThatShipsItsIpFilesSucceeds() throws Exception {
    // The .pdsc is taken from the installed copy, not from .Web, so this pack is on disk. Calling
    // doPopulateSwPack directly returns the pack's name and leaves it as PackMustBeDownloaded.
    String pdsc = new File(host.install(EXTPACK), "Acme.ExtPack.pdsc").getPath();
    host.task(3, list(pdsc));
    PluginFixture.awaitBackground();
    assertEquals(EXTPACK, ThirdParty.getEngine().doPopulateSwPack(pdsc));
    assertEquals("PackMustBeDownloaded", host.record(EXTPACK).getAttribute("Populate"));
  }

  /**
   * Task 1 keeps the record and marks it PackNotDownloaded, and gives 0 for an unknown pack. Task
   * 7 with a list removes both the record and the database folder.
   */
  @Test
  public void removeMarksAPackNotInstalledAndForcedRemoveDeletesIt() throws Exception {
    assertEquals(1, host.task(1, MINILIB));
    assertEquals("PackNotDownloaded", host.record(MINILIB).getAttribute("Populate"));
    assertEquals(0, host.task(1, "Acme.Unknown.1.0.0"));

    assertEquals(1, host.task(7, list(MINILIB)));
    assertNull(host.record(MINILIB));
    assertFalse(host.dbFolder(MINILIB).exists());
  }

  /**
   * Task 8 takes a map from pack name to label version and returns 2. Task 9 returns 2 for a list
   * and 1 for a plain String.
   */
  @Test
  public void labelsAreSetAndCleared() throws Exception {
    HashMap<String, String> labels = new HashMap<>();
    labels.put(MINILIB, "1.0.0");
    assertEquals(2, host.task(8, labels));
    assertEquals("true", host.record(MINILIB).getAttribute("MadeForSTM32"));
    assertEquals("1.0.0", host.record(MINILIB).getAttribute("LabelVersion"));

    assertEquals(2, host.task(9, list(MINILIB)));
    assertEquals("false", host.record(MINILIB).getAttribute("MadeForSTM32"));
    assertEquals(1, host.task(9, MINILIB));
  }

  /**
   * Task 10 returns the pack names and also fills the list it is given with the pack objects.
   */
  @Test
  public void listGivesThePackNamesAndFillsAGivenList() throws Exception {
    List<ThirdPartySwPack> packs = new ArrayList<>();
    assertEquals(Arrays.asList(MINILIB), host.task(10, packs));
    assertEquals("Tiny middleware sample", packs.get(0).getPackDescription());
  }

  /**
   * A name with only vendor and pack, no version, must make getSoftWarePack throw EngineException
   * with code 16.
   */
  @Test
  public void aMalformedPackNameFailsWithCode16() throws Exception {
    try {
      ThirdParty.getEngine().getSoftWarePack("Acme.MiniLib");
      fail();
    } catch (EngineException e) {
      assertEquals(16, e.getException());
    }
  }
}
