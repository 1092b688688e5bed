/*
 * Loads packs from the plug-in's engine into ThirdPartyModel and sends the model numbered
 * requests. The observer turns each callback into one line in heard, so a test can check both
 * which answers came and how many. Before each test, ExtPack is registered through task 3 and the
 * project is loaded, so both packs are in the engine. Only then is the observer attached.
 */
package com.st.microxplorer.plugins.thirdparty.gui.model;

import static com.st.microxplorer.plugins.thirdparty.PluginFixture.EXTPACK;
import static com.st.microxplorer.plugins.thirdparty.PluginFixture.MINILIB;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;

import com.st.microxplorer.plugins.thirdparty.PluginFixture;
import com.st.microxplorer.plugins.thirdparty.ThirdParty;
import com.st.microxplorer.plugins.thirdparty.gui.PackComponentInfo;
import com.st.microxplorer.plugins.thirdparty.gui.view.DefaultObserver;
import com.st.microxplorer.plugins.thirdparty.gui.view.Observer;
import com.st.microxplorer.plugins.thirdparty.xml.ThirdPartySwPack;

/** The component model as the dialog's views drive it, on the packs of the plug-in's database. */
public class ThirdPartyModelTest {

  @Rule
  public PluginFixture host = new PluginFixture();

  private final ThirdPartyModel model = new ThirdPartyModel();
  private final List<String> heard = new ArrayList<>();
  /**
   * Only these three callbacks are recorded; the others keep the behaviour of DefaultObserver.
   * Each line starts with the request id, and the component-list line ends with the number of
   * components summed over all map entries.
   */
  private final Observer view = new DefaultObserver() {
    @Override
    public void updatePackClassList(final int id, final String vendor, final String name, final String version, final List<String> classes) {
      heard.add(id + " " + name + " " + classes);
    }

    @Override
    public void updateComponentList(final int id, final String vendor, final String name, final String version, final Map<String, List<PackComponentInfo>> components) {
      heard.add(id + " " + name + " " + components.values().stream().mapToInt(List::size).sum());
    }

    @Override
    public void updateComponent(final int id, final Map<Long, PackComponentInfo> components) {
      heard.add(id + " " + components.size());
    }
  };

  @Before
  public void bothPacks() throws Exception {
    host.task(3, new ArrayList<>(Arrays.asList(new File(host.repo, ".Web/Acme.ExtPack.pdsc").getPath())));
    PluginFixture.awaitBackground();
    host.load(true);
    model.addObserver(view);
  }

  private static List<ThirdPartySwPack> pack(final String name) throws Exception {
    return Arrays.asList(ThirdParty.getEngine().getSoftWarePack(name));
  }

  @Test
  public void aSecondSetOfPacksAddsOnlyItsOwnComponents() throws Exception {
    // Setting ExtPack after MiniLib must neither drop nor double MiniLib's components, so its list
    // still counts 4.
    model.setSwPacks(pack(MINILIB));
    model.setSwPacks(pack(EXTPACK));
    model.processRequest(view, 86, "Acme", "MiniLib", "1.0.0");
    assertEquals(Arrays.asList("86 MiniLib 4"), heard);
  }

  @Test
  public void eachRequestIsAnsweredOnceAndOneForAnUnknownComponentNotAtAll() throws Exception {
    List<ThirdPartySwPack> packs = new ArrayList<>(pack(MINILIB));
    packs.addAll(pack(EXTPACK));
    model.setSwPacks(packs);
    // Three requests give two lines: the class list for MiniLib, two components for "Transport",
    // and nothing for id -1.
    model.processRequest(view, 85, "Acme", "MiniLib", "1.0.0");
    model.processRequest(view, 6, "Transport");
    model.processRequest(view, 101, Long.valueOf(-1));
    assertEquals(Arrays.asList("85 MiniLib [Utility]", "6 2"), heard);
  }

  @Test
  public void unselectingTheLastComponentOfAPackUnselectsThePack() throws Exception {
    model.setSwPacks(pack(MINILIB));
    // isSelected is read on the object fetched before the requests, so the test relies on
    // getComponents handing out the model's own instance.
    TPComponents miniLib = model.getComponents(MINILIB);
    Long utils = miniLib.getLeafComponents().stream().filter(c -> c.getSubGroup().equals("Utils")).findFirst().get().getId();
    model.processRequest(view, 103, utils, Long.valueOf(-1), Long.valueOf(-1));
    model.processRequest(view, 104, utils, Long.valueOf(-1), Long.valueOf(-1));
    assertFalse(miniLib.isSelected());
  }
}
