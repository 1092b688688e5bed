/*
 * Stand-in for the host program's own typed commands: open and close a project on an MCU, call a
 * plug-in task, fire a system event, list the MCU's third-party IPs, write the PDF report, exit.
 */
package com.st.microxplorer.maingui;

import java.io.FileOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import com.lowagie.text.Document;
import com.lowagie.text.pdf.PdfWriter;
import com.st.components.util.CommandLineManager;
import com.st.microxplorer.mcu.Mcu;
import com.st.microxplorer.mcu.RefParameter;
import com.st.microxplorer.mcu.ThirdPartySw;
import com.st.microxplorer.mxsystem.MxSystem;
import com.st.microxplorer.plugin.PluginManage;
import com.st.microxplorer.plugin.PluginView;

public final class HostCommands {

  private HostCommands() {
  }

  public static void register(final PrintStream out) {
    CommandLineManager.addCommand("load", "load <mcu> <family> <subfamily> <core>[,<core>…] [<ip>,…]", 4, args -> {
      List<String> cores = new ArrayList<>();
      for (String core : args[3].split(",")) {
        cores.add(core.startsWith("ARM ") ? core : "ARM " + core);
      }
      Mcu mcu = new Mcu(args[0], args[1], args[2], cores);
      if (args.length > 4) {
        for (String ip : args[4].split(",")) {
          mcu.addIp(ip);
        }
      }
      MxSystem.getMxSystem().firePropertyChange("EventMxSystemStartNewProject", null, null);
      MxSystem.getMxSystem().setMcu(mcu);
      MxSystem.getMxSystem().firePropertyChange("EventMxSystemChangeProject", null, null);
      return true;
    });
    CommandLineManager.addCommand("close", "close", 0, args -> {
      MxSystem.getMxSystem().firePropertyChange("EventMxSystemCloseProject", null, null);
      MxSystem.getMxSystem().setMcu(null);
      return true;
    });
    CommandLineManager.addCommand("task", "task <n> [<arg> …]", 1, args -> {
      PluginView plugin = PluginManage.getPlugin("ThirdParty");
      Object result = plugin.getSpecificTask(Integer.parseInt(args[0]), taskParameter(Arrays.copyOfRange(args, 1, args.length)));
      out.println("task " + args[0] + " returned " + result);
      return true;
    });
    CommandLineManager.addCommand("event", "event <name> [<arg> …]", 1, args -> {
      if (args[0].equals("EventMxSystemLoadProjectMissedPack")) {
        MxSystem.getMxSystem().firePropertyChange(args[0], new ArrayList<>(Arrays.asList(args).subList(1, args.length)), null);
      } else {
        MxSystem.getMxSystem().firePropertyChange(args[0], args.length > 1 ? args[1] : null, args.length > 2 ? args[2] : null);
      }
      return true;
    });
    CommandLineManager.addCommand("ips", "ips", 0, args -> {
      Mcu mcu = MxSystem.getMxMcu();
      if (mcu == null) {
        out.println("no project");
        return false;
      }
      for (ThirdPartySw ip : mcu.getThirdParties()) {
        out.println(ip.getName());
        for (RefParameter p : ip.getAllRefParameters()) {
          out.println("  " + p.getName() + " = " + ip.getParameterValue(p.getName(), null));
        }
      }
      return true;
    });
    CommandLineManager.addCommand("report", "report <file.pdf>", 1, args -> {
      Document document = new Document();
      try (FileOutputStream file = new FileOutputStream(args[0])) {
        PdfWriter.getInstance(document, file);
        document.open();
        int chapter = 0;
        for (PluginView plugin : PluginManage.getPlugins()) {
          chapter = plugin.generatePdfReport(document, chapter);
        }
        document.close();
      } catch (Exception e) {
        out.println("report failed: " + e.getMessage());
        return false;
      }
      out.println("report written to " + args[0]);
      return true;
    });
    CommandLineManager.addCommand("exit", "exit", 0, args -> {
      exit();
      return true;
    });
  }

  /** Like the host's plug-ins: no argument gives null, name=value arguments a HashMap, others an ArrayList. */
  public static Object taskParameter(final String[] args) {
    if (args.length == 0) {
      return null;
    }
    HashMap<String, String> map = new HashMap<>();
    for (String arg : args) {
      String[] kv = arg.split("=", 2);
      if (kv.length < 2) {
        return new ArrayList<>(Arrays.asList(args));
      }
      map.put(kv[0], kv[1]);
    }
    return map;
  }

  public static void exit() {
    for (PluginView plugin : PluginManage.getPlugins()) {
      plugin.exit();
    }
    System.exit(0);
  }
}
