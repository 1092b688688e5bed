/*
 * Writes packs into a database file in a temporary folder and reads them back three ways: by
 * reopening the file, by filtering for an MCU, and after removing one pack. The write helper keeps
 * the staging order: createSwPack starts a pack, the add and set calls fill it, and push commits
 * it. This order lets one database object write several packs in turn.
 */
package com.st.microxplorer.plugins.thirdparty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.st.microxplorer.mcu.Mcu;
import com.st.microxplorer.plugins.thirdparty.xml.FilterComponent;
import com.st.microxplorer.plugins.thirdparty.xml.FilterDevice;
import com.st.microxplorer.plugins.thirdparty.xml.ThirdPartySwPack;

public class ThirdPartyApiDbTest {

  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  /**
   * A device filter with only the vendor and the core set.
   */
  private static FilterDevice core(final String core) {
    return new FilterDevice("STMicroelectronics:13", "", "", "", core, "", "", "");
  }

  private static void write(final ThirdPartyApiDb db, final String name, final List<FilterDevice> accept, final List<FilterDevice> deny) {
    assertEquals(1, db.createSwPack("Acme", name, "1.0.0"));
    db.addPackDescription(name + " pack");
    db.addKeyWords(Arrays.asList("k1", "k2"));
    db.addLicense("License.txt");
    FilterComponent offer = new FilterComponent("Acme", "B", "Utility", name, "1.0.0", "S", "", "", "C1");
    FilterComponent dependency = new FilterComponent(core("Cortex-M4"));
    // The dependency expression of the offered component names the dependency by its numeric id,
    // and the same id must come back after reopening.
    offer.setCmpDependencies("((AND " + dependency.getId() + "))");
    db.addComponents(Arrays.asList(offer), Arrays.asList(dependency));
    // Accepted devices come first and the deny list last; the middle argument is left null.
    db.addSupportedDevices(accept, null, deny);
    db.setDownloadRequired();
    db.getSwPack().setLabel("true");
    db.push();
  }

  @Test
  public void aPackComesBackAfterTheDatabaseIsReopened() throws Exception {
    ThirdPartyApiDb db = new ThirdPartyApiDb("thirdparties_db.xml", tmp.getRoot().getPath());
    write(db, "Dev", Arrays.asList(core("Cortex-M4")), null);
    assertEquals(true, db.close());

    ThirdPartySwPack pack = new ThirdPartyApiDb("thirdparties_db.xml", tmp.getRoot().getPath()).getAllSoftwarePack().get(0);
    assertEquals("Acme.Dev.1.0.0", pack.getVendor() + "." + pack.getName() + "." + pack.getVersion());
    assertEquals("Dev pack", pack.getPackDescription());
    assertEquals(Arrays.asList("k1", "k2"), pack.getKeyWords());
    assertEquals(0, pack.getPopulateState());
    assertEquals("true", pack.getLabel());
    FilterComponent offer = pack.getComponentList().get(0).getOfferComponents().get(0);
    FilterComponent dependency = pack.getComponentList().get(0).getDependencyComponents().get(0);
    assertEquals("((AND " + dependency.getId() + "))", offer.getCmpDependencies());
    assertEquals("Dev", offer.getCgroup());
    assertEquals(Arrays.asList("Cortex-M4"), pack.getSupportedCores());
  }

  @Test
  public void packsAreFilteredByTheDevicesTheyAcceptOrDeny() throws Exception {
    ThirdPartyApiDb db = new ThirdPartyApiDb("thirdparties_db.xml", tmp.getRoot().getPath());
    write(db, "ForM4", Arrays.asList(core("Cortex-M4")), null);
    write(db, "NotM0", Collections.emptyList(), Arrays.asList(core("Cortex-M0")));
    // The MCU names its core "ARM Cortex-M4" while the filters say "Cortex-M4", and the expected
    // counts show that they still match.
    Mcu m4 = new Mcu("STM32F407VGTx", "STM32F4", "STM32F407/417", Arrays.asList("ARM Cortex-M4"));
    Mcu m0 = new Mcu("STM32F030R8Tx", "STM32F0", "STM32F0x0", Arrays.asList("ARM Cortex-M0"));

    // For the M4, both packs pass: ForM4 accepts it and NotM0 denies only the M0. For the M0,
    // ForM4 has no accepting device and NotM0 denies it, which gives 0.
    assertEquals(2, db.getAllSoftwarePack(m4).size());
    assertEquals(0, db.getAllSoftwarePack(m0).size());
  }

  @Test
  public void removeDowngradesTheNamedPackWhicheverPackIsCurrent() throws Exception {
    ThirdPartyApiDb db = new ThirdPartyApiDb("thirdparties_db.xml", tmp.getRoot().getPath());
    write(db, "Installed", Arrays.asList(core("Cortex-M4")), null);
    db.setPopulated(false);
    db.push();
    write(db, "Known", Arrays.asList(core("Cortex-M4")), null);
    // Known was written last, yet removing Installed by name must act on Installed. After
    // reopening, Installed is no longer reported as existing.
    assertTrue(db.removeSwPack("Acme", "Installed", "1.0.0"));
    db.open();
    assertEquals(0, db.isSwPackExist("Acme", "Installed", "1.0.0"));
  }
}
