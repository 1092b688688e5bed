/*
 * Reads a small inline pack description with PdscPackages and runs ConditionMgr over its
 * conditions and components. The calls come in this order: initLists, then each component is
 * offered and referenced, then genDependencies, genDepencenciesModel and computeDependencies. The
 * expressions hold numeric ids, so each id is mapped to its group name, or to "device", before
 * comparing. A second test checks how a required version is matched.
 */
package com.st.microxplorer.plugins.thirdparty.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.st.components.pdscmanager.xml.PdscPackages;
import com.st.components.pdscmanager.xml.components.Component;
import com.st.microxplorer.plugins.thirdparty.xml.FilterComponent;

public class ConditionMgrTest {

  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  /**
   * Full requires the device condition Dev and group X, accepts Y or Z, and denies W. Main uses
   * Full, X uses Dev, and Y and W have no condition.
   */
  private static final String PDSC = "<package schemaVersion='1.4'><vendor>V</vendor><name>N</name>"
      + "<releases><release version='1.0.0'/></releases><conditions>"
      + "<condition id='Dev'><description>M4</description><require Dvendor='STMicroelectronics:13' Dcore='Cortex-M4'/></condition>"
      + "<condition id='Full'><description>full</description><require condition='Dev'/><require Cclass='A' Cgroup='X'/>"
      + "<accept Cclass='A' Cgroup='Y'/><accept Cclass='A' Cgroup='Z'/><deny Cclass='A' Cgroup='W'/></condition>"
      + "</conditions><components>"
      + "<component Cclass='A' Cgroup='Main' condition='Full'/><component Cclass='A' Cgroup='X' condition='Dev'/>"
      + "<component Cclass='A' Cgroup='Y'/><component Cclass='A' Cgroup='W'/></components></package>";

  @Test
  public void conditionsBecomeDependencyExpressionsRequiredComponentsAndDevices() throws Exception {
    File pdsc = tmp.newFile("V.N.pdsc");
    Files.write(pdsc.toPath(), PDSC.getBytes("UTF-8"));
    PdscPackages pack = new PdscPackages();
    assertTrue(pack.readFile(pdsc.getPath(), 0));
    ConditionMgr mgr = new ConditionMgr();
    mgr.initLists(pack.getConditionList());
    // Components come in document order (Main, X, Y, W), and the indexes below rely on that order.
    for (Component c : pack.getComponentList(true)) {
      mgr.addOfferedComponent(c);
      mgr.addComponentReference(c);
    }
    mgr.genDependencies();
    mgr.genDepencenciesModel();
    mgr.computeDependencies();

    Map<String, String> required = new HashMap<>();
    for (FilterComponent f : mgr.getRequiredFilterComponentList()) {
      required.put(Long.toString(f.getId()), f.getCgroup().isEmpty() ? "device" : f.getCgroup());
    }
    String main = mgr.getOfferedFilterComponentList().get(0).getCmpDependencies();
    String x = mgr.getOfferedFilterComponentList().get(1).getCmpDependencies();
    for (Map.Entry<String, String> e : required.entrySet()) {
      main = main.replace(e.getKey(), e.getValue());
      x = x.replace(e.getKey(), e.getValue());
    }
    assertEquals("((AND X device) (OR Y Z) (NOT W))", main);
    assertEquals("((AND device))", x);
    // There are five required entries: X, device, Y, Z and W. Dev is reached both through Full and
    // through X, yet it yields only one device entry.
    assertEquals(5, required.size());
    assertEquals("Cortex-M4", mgr.getRequiredDeviceList().get(0).getCore());
    assertEquals("", mgr.getOfferedFilterComponentList().get(2).getCmpDependencies());

    // The three lists hold, in order: the accepted Y; the required X plus one entry each for Dev's
    // core and vendor; and the denied W. An unknown condition gives three empty lists.
    List<List<List<String>>> lists = mgr.getConditionList("Full");
    assertEquals(Arrays.asList(Arrays.asList("SEMAJjY")), lists.get(0));
    assertEquals(Arrays.asList(Arrays.asList("SEMAJjX"), Arrays.asList("SIiDcoreIiCortexAaM4"), Arrays.asList("SIiDvendorIiSTMicroelectronicsIi13")),
        lists.get(1));
    assertEquals(Arrays.asList(Arrays.asList("SEMAJjW")), lists.get(2));
    assertEquals(new ArrayList<>(Arrays.asList(new ArrayList<>(), new ArrayList<>(), new ArrayList<>())), mgr.getConditionList("Unknown"));
  }

  @Test
  public void aRequiredVersionIsComparedPartByPartAsNumbers() {
    FilterComponent required = new FilterComponent("Acme", "", "Utility", "Codec", "1.9.0");
    // Versions are compared part by part as numbers. 10 beats 9 in the second part, though
    // "1.10.0" sorts before "1.9.0" as text, and 8 is below 9.
    assertTrue(required.isMatching(new FilterComponent("Acme", "", "Utility", "Codec", "1.10.0")));
    assertFalse(required.isMatching(new FilterComponent("Acme", "", "Utility", "Codec", "1.8.9")));
  }
}
