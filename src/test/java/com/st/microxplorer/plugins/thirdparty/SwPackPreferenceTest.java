/*
 * Checks that the preferred flags written by save are read back by the next getInstance, under the
 * home set in thirdparty.home.
 */
package com.st.microxplorer.plugins.thirdparty;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class SwPackPreferenceTest {

  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  @After
  public void home() {
    // Cleared so that later tests do not use this temporary home.
    System.clearProperty("thirdparty.home");
  }

  @Test
  public void preferredPacksAreKeptAndReadBackAcrossRuns() throws Exception {
    System.setProperty("thirdparty.home", tmp.getRoot().getPath() + "/home");
    SwPackPreference first = SwPackPreference.getInstance();
    first.setPreferred("Acme.MiniLib.1.0.0");
    // A pack that has not been added yet can't be made preferred.
    assertFalse(first.isPreferredPack("Acme.MiniLib.1.0.0"));
    first.addPack("Acme.MiniLib.1.0.0");
    first.addPack("Acme.ExtPack.1.1.0");
    first.setPreferred("Acme.MiniLib.1.0.0");
    first.save();

    SwPackPreference next = SwPackPreference.getInstance();
    assertTrue(next.isPreferredPack("Acme.MiniLib.1.0.0"));
    assertFalse(next.isPreferredPack("Acme.ExtPack.1.1.0"));
    // As in the first run, the pack is added to this instance before its flag is changed.
    next.addPack("Acme.MiniLib.1.0.0");
    next.removePreferred("Acme.MiniLib.1.0.0");
    next.save();
    assertFalse(SwPackPreference.getInstance().isPreferredPack("Acme.MiniLib.1.0.0"));
  }
}
