/*
 * Stand-in for the host's "Updater" plug-in over a pack repository folder in the CMSIS layout:
 * <repo>/<vendor>/<name>/<version>/<vendor>.<name>.pdsc for installed packs, and
 * <repo>/.Web/<vendor>.<name>.pdsc for packs that are known but not installed. Nothing can be
 * downloaded here.
 */
package com.st.microxplorer.maingui;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import com.st.components.pdscmanager.xml.PdscPackages;
import com.st.microxplorer.plugin.PluginView;

public class UpdaterStandIn extends PluginView {

  @Override
  public String getName() {
    return "Updater";
  }

  @Override
  public Object getSpecificTask(final int typeTask, final Object paramTask) {
    switch (typeTask) {
      case 21:
        return getInstalledPacks().contains(paramTask) ? 1 : (getKnownPacks().contains(paramTask) ? 0 : 23);
      case 22:
        return Boolean.TRUE.equals(paramTask) ? getKnownPacks() : getInstalledPacks();
      case 23:
        return MicroXplorer.getRepositoryPath();
      case 24:
        return MicroXplorer.getRepositoryPath() + String.join("/", ((String) paramTask).split("\\.", 3));
      case 25:
        System.out.println("Updater: " + paramTask + " can't be downloaded here: no pack server");
        return -1;
      case 26:
        return filter((List<?>) paramTask, settingList("deny"));
      case 27:
        HashMap<String, String> labels = new HashMap<>();
        for (String pair : settingList("labels")) {
          String[] kv = pair.split("=", 2);
          if (kv.length == 2 && ((List<?>) paramTask).contains(kv[0])) {
            labels.put(kv[0], kv[1]);
          }
        }
        return labels;
      default:
        return null;
    }
  }

  private static List<String> settingList(final String name) {
    String value = MicroXplorer.getSetting(name, "").trim();
    return value.isEmpty() ? new ArrayList<>() : Arrays.asList(value.split("\\s*,\\s*"));
  }

  private static List<String> filter(final List<?> packs, final List<String> selected) {
    List<String> list = new ArrayList<>();
    for (String s : selected) {
      if (packs.contains(s)) {
        list.add(s);
      }
    }
    return list;
  }

  /** vendor.name.version of each folder <repo>/<vendor>/<name>/<version> holding a .pdsc. */
  private static List<String> getInstalledPacks() {
    List<String> packs = new ArrayList<>();
    for (File vendor : list(new File(MicroXplorer.getRepositoryPath()))) {
      for (File name : list(vendor)) {
        for (File version : list(name)) {
          File[] pdsc = version.listFiles((d, n) -> n.endsWith(".pdsc"));
          if (!vendor.getName().startsWith(".") && pdsc != null && pdsc.length > 0) {
            packs.add(vendor.getName() + "." + name.getName() + "." + version.getName());
          }
        }
      }
    }
    return packs;
  }

  /** The installed packs, and the latest release of each .pdsc under <repo>/.Web. */
  private static List<String> getKnownPacks() {
    List<String> packs = getInstalledPacks();
    File[] web = new File(MicroXplorer.getRepositoryPath(), ".Web").listFiles((d, n) -> n.endsWith(".pdsc"));
    PdscPackages pdsc = new PdscPackages();
    for (File f : web == null ? new File[0] : web) {
      if (pdsc.readFile(f.getPath(), 0)) {
        String id = pdsc.getPackVendor() + "." + pdsc.getPackName() + "." + pdsc.getLatestReleaseVersion();
        if (!packs.contains(id)) {
          packs.add(id);
        }
      }
    }
    return packs;
  }

  private static File[] list(final File dir) {
    File[] files = dir.listFiles(File::isDirectory);
    return files == null ? new File[0] : files;
  }
}
