package com.st.microxplorer.plugins.thirdparty;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Stream;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.rules.ExternalResource;
import org.junit.rules.TemporaryFolder;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import com.st.components.util.CommandLineManager;
import com.st.microxplorer.maingui.HostCommands;
import com.st.microxplorer.maingui.MicroXplorer;
import com.st.microxplorer.maingui.ProjectManagerStandIn;
import com.st.microxplorer.maingui.UpdaterStandIn;
import com.st.microxplorer.mxsystem.MxSystem;
import com.st.microxplorer.plugin.PluginManage;
import com.st.microxplorer.plugins.thirdparty.engine.IntegrityCheckThread;
import com.st.microxplorer.plugins.thirdparty.engine.PopulateThirdPartyThread;

/**
 * The plug-in as the host stand-in runs it, on a fresh home folder and a copy of the sample pack
 * repository (Acme.MiniLib.1.0.0 installed, Acme.ExtPack.1.1.0 known). The plug-in is started once
 * per JVM, as the host does; each test then points it at its own folders and lets it check them.
 */
public class PluginFixture extends ExternalResource {

  public static final String MINILIB = "Acme.MiniLib.1.0.0";
  public static final String EXTPACK = "Acme.ExtPack.1.1.0";
  /** The packs the plug-in asked the Updater to download (task 25). */
  public static final List<Object> DOWNLOADS = new CopyOnWriteArrayList<>();
  private static ThirdParty plugin = null;

  private final TemporaryFolder tmp = new TemporaryFolder();
  public File home;
  public File repo;

  @Override
  protected void before() throws Throwable {
    tmp.create();
    home = tmp.newFolder("home");
    repo = tmp.newFolder("repo");
    copy(Paths.get("stubs/sample-repo"), repo.toPath());
    System.setProperty("thirdparty.home", home.getPath());
    System.setProperty("thirdparty.repository", repo.getPath());
    PluginManage.addPluginView(new UpdaterStandIn() {
      @Override
      public Object getSpecificTask(final int typeTask, final Object paramTask) {
        if (typeTask == 25) {
          DOWNLOADS.add(paramTask);
        }
        return super.getSpecificTask(typeTask, paramTask);
      }
    });
    PluginManage.addPluginView(new ProjectManagerStandIn());
    HostCommands.register(System.out);
    if (plugin == null) {
      plugin = new ThirdParty();
      PluginManage.addPluginView(plugin);
    } else {
      ThirdParty.getEngine().setDbPath(MicroXplorer.getThirdPartyDataBaseInstallationPath());
      plugin.getSpecificTask(12, null);
    }
    awaitBackground();
  }

  @Override
  protected void after() {
    MxSystem.getMxSystem().setMcu(null);
    System.clearProperty("thirdparty.deny");
    System.clearProperty("thirdparty.labels");
    DOWNLOADS.clear();
    tmp.delete();
  }

  public ThirdParty plugin() {
    return plugin;
  }

  public Object task(final int n, final Object param) {
    return plugin.getSpecificTask(n, param);
  }

  /** Runs a typed command of the host or of the plug-in. */
  public boolean command(final String line) {
    return CommandLineManager.execute(line, System.out);
  }

  /** Opens a project on an STM32F4 (Cortex-M4) or an STM32F0 (Cortex-M0) with a USART. */
  public boolean load(final boolean cortexM4) {
    return command(cortexM4 ? "load STM32F407VGTx STM32F4 STM32F407/417 Cortex-M4 USART1" : "load STM32F030R8Tx STM32F0 STM32F0x0 Cortex-M0 USART1");
  }

  /** Waits for the integrity check and populate threads the plug-in started. */
  public static void awaitBackground() throws InterruptedException {
    for (Thread t : Thread.getAllStackTraces().keySet()) {
      if (t instanceof IntegrityCheckThread || t instanceof PopulateThirdPartyThread) {
        t.join(60000);
      }
    }
  }

  /** Installs a pack of the test resources into the repository. */
  public File install(final String vendorNameVersion) throws IOException {
    Path relative = Paths.get(String.join("/", vendorNameVersion.split("\\.", 3)));
    copy(Paths.get("src/test/resources/repo").resolve(relative), repo.toPath().resolve(relative));
    return repo.toPath().resolve(relative).toFile();
  }

  /** Replaces a piece of the installed MiniLib's .pdsc; gives the pack's folder, to add it again. */
  public String editMiniLib(final String piece, final String replacement) throws IOException {
    Path pdsc = repo.toPath().resolve("Acme/MiniLib/1.0.0/Acme.MiniLib.pdsc");
    Files.write(pdsc, new String(Files.readAllBytes(pdsc), "UTF-8").replace(piece, replacement).getBytes("UTF-8"));
    return pdsc.getParent().toString();
  }

  public File dbFolder(final String vendorNameVersion) {
    return new File(MicroXplorer.getThirdPartyDataBaseInstallationPath(), String.join("/", vendorNameVersion.split("\\.", 3)));
  }

  /** The pack's record in the plug-in's database file, or null. */
  public Element record(final String vendorNameVersion) throws Exception {
    String[] id = vendorNameVersion.split("\\.", 3);
    File db = new File(MicroXplorer.getThirdPartyDataBaseInstallationPath(), "thirdparties_db.xml");
    NodeList packs = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(db).getElementsByTagName("ThirdPartySoftwarePack");
    for (int i = 0; i < packs.getLength(); i++) {
      Element e = (Element) packs.item(i);
      if (e.getAttribute("Vendor").equals(id[0]) && e.getAttribute("Name").equals(id[1]) && e.getAttribute("Version").equals(id[2])) {
        return e;
      }
    }
    return null;
  }

  public static void delete(final File file) {
    File[] children = file.listFiles();
    for (File child : children == null ? new File[0] : children) {
      delete(child);
    }
    file.delete();
  }

  public static void copy(final Path from, final Path to) throws IOException {
    try (Stream<Path> paths = Files.walk(from)) {
      for (Path p : (Iterable<Path>) paths::iterator) {
        Path target = to.resolve(from.relativize(p).toString());
        if (Files.isDirectory(p)) {
          Files.createDirectories(target);
        } else {
          Files.copy(p, target, StandardCopyOption.REPLACE_EXISTING);
        }
      }
    }
  }
}
