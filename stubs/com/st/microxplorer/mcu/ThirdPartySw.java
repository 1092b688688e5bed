/*
 * Stand-in for the host program's IP of one software pack on the MCU. When it is created it reads
 * the modes and parameters from the _Modes.xml file that the plug-in wrote for the pack in its
 * database folder; it then keeps the parameter values, semaphores, conditions, RTE lines,
 * peripherals and the component description that the plug-in sets.
 */
package com.st.microxplorer.mcu;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.log4j.Logger;
import org.w3c.dom.Element;

import com.st.components.pdscmanager.xml.common.PdscXml;
import com.st.microxplorer.maingui.MicroXplorer;

public class ThirdPartySw extends IP {

  private static final long serialVersionUID = 1L;
  private static final Logger LOGGER = Logger.getLogger(ThirdPartySw.class);
  /** Codes of the characters a pack string may hold; "Cc" and "Jj" are the plug-in's own separators. */
  private static final String[][] CODES = {{"_", "Ii"}, {"-", "Aa"}, {"+", "Hh"}, {" ", "Bb"}, {".", "Dd"}, {"/", "Ee"},
      {"(", "Ff"}, {")", "Gg"}, {",", "Kk"}, {"&", "Ll"}, {"$", "Mm"}, {"=", "Nn"}, {"#", "Oo"}, {"!", "Pp"}, {"*", "Qq"},
      {"'", "Rr"}, {"\"", "Ss"}, {"\\", "Tt"}, {"<", "Uu"}, {">", "Vv"}, {"[", "Ww"}, {"]", "Xx"}, {"|", "Yy"}, {"%", "Zz"},
      {":", "Ii"}};
  private static final List<String> RTE_CODE_INPUT = new ArrayList<>();

  private String dbPath = "";
  private String description = "";
  private String license = "";
  private boolean populated = false;
  private String diagnostic = "";
  private final List<String> peripherals = new ArrayList<>();
  private final Map<String, List<String>> rteComponents = new HashMap<>();
  private final List<String> conditions = new ArrayList<>();
  private final List<String> semaphores = new ArrayList<>();
  private HashMap<String, HashMap<String, String>> cmpDescription = new HashMap<>();
  private final Map<String, Mode> modes = new LinkedHashMap<>();
  private final Map<String, RefParameter> refParameters = new LinkedHashMap<>();
  private final Map<String, String> values = new HashMap<>();

  public ThirdPartySw(final String packId) {
    super(packId);
    readModesFile(packId);
  }

  public static String normalizePdscString(final String s) {
    StringBuilder sb = new StringBuilder();
    for (char c : s.toCharArray()) {
      String code = null;
      for (String[] pair : CODES) {
        if (pair[0].charAt(0) == c) {
          code = pair[1];
          break;
        }
      }
      sb.append(code != null ? code : String.valueOf(c));
    }
    return sb.toString();
  }

  /** The inverse of normalizePdscString; "Ii" gives back '_'. */
  public static String unnormalizePdscString(final String s) {
    StringBuilder sb = new StringBuilder();
    int i = 0;
    while (i < s.length()) {
      String found = null;
      if (i + 1 < s.length()) {
        String two = s.substring(i, i + 2);
        for (String[] pair : CODES) {
          if (pair[1].equals(two)) {
            found = pair[0];
            break;
          }
        }
      }
      if (found != null) {
        sb.append(found);
        i += 2;
      } else {
        sb.append(s.charAt(i));
        i++;
      }
    }
    return sb.toString();
  }

  public static void clearRteCodeInput() {
    RTE_CODE_INPUT.clear();
  }

  /** Reads <db>/<vendor>/<name>/<version>/<packId>_Modes.xml, as the plug-in wrote it. */
  private void readModesFile(final String packId) {
    String db = MicroXplorer.getThirdPartyDataBaseInstallationPath();
    String[] ids = packId.split("\\.", 3);
    if (ids.length < 3) {
      return;
    }
    File file = new File(db, ids[0] + "/" + ids[1] + "/" + ids[2] + "/" + packId + "_Modes.xml");
    if (!file.isFile()) {
      LOGGER.warn("No modes file for " + packId + ": " + file);
      return;
    }
    try {
      Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file).getDocumentElement();
      for (Element param : PdscXml.children(root, "RefParameter")) {
        String name = param.getAttribute("Name");
        if (!refParameters.containsKey(name)) {
          RefParameter refParameter = new RefParameter(name, param.getAttribute("Type"), param.getAttribute("DefaultValue"));
          for (Element value : PdscXml.children(param, "PossibleValue")) {
            refParameter.getPossibleValues().add(value.getAttribute("Value"));
          }
          refParameters.put(name, refParameter);
        }
      }
      for (Element operator : PdscXml.children(root, "ModeLogicOperator")) {
        for (Element father : PdscXml.children(operator, "Mode")) {
          Mode mode = new Mode(father.getAttribute("Name"), null);
          for (Element subOperator : PdscXml.children(father, "ModeLogicOperator")) {
            for (Element sub : PdscXml.children(subOperator, "Mode")) {
              new Mode(sub.getAttribute("Name"), mode);
            }
          }
          modes.put(mode.getName(), mode);
        }
      }
      for (Element refMode : PdscXml.children(root, "RefMode")) {
        modes.putIfAbsent(refMode.getAttribute("Name"), new Mode(refMode.getAttribute("Name"), null));
      }
    } catch (Exception e) {
      LOGGER.error("Cannot read " + file + ": " + e.getMessage());
    }
  }

  public String getUserName() {
    return getName();
  }

  public String getInstanceName() {
    return getName();
  }

  /** The host marks the IP in its tree; the stand-in shows nothing. */
  public void setUnCompatible() {
  }

  /** Resets what the plug-in sets again on each apply. */
  public void clear() {
    conditions.clear();
    semaphores.clear();
  }

  /** The host restricts the IP to these cores; the stand-in has no core context. */
  public void setSupportedCores(final List<String> cores) {
  }

  public void updateContext() {
    // the host recomputes the core context of the IP here; the stand-in has none
  }

  /** Clears the previous selection: parameter values and visible modes. */
  public void clean() {
    values.clear();
    for (Mode mode : modes.values()) {
      mode.setModeVisible(false);
      for (Mode sub : mode.getSubModes()) {
        sub.setModeVisible(false);
      }
    }
  }

  /** The host generates code from the pack's files there; the stand-in generates no code. */
  public void setRootFolder(final String path) {
  }

  public void setDbPath(final String path) {
    dbPath = path;
  }

  public String getDbPath() {
    return dbPath;
  }

  public void setDescription(final String description) {
    this.description = description;
  }

  public String getDescription() {
    return description;
  }

  public void setLicense(final String license) {
    this.license = license;
  }

  public String getLicense() {
    return license;
  }

  public void setPopulated(final boolean populated) {
    this.populated = populated;
  }

  public boolean isPopulated() {
    return populated;
  }

  public void setDiagnostic(final String diagnostic) {
    this.diagnostic = diagnostic;
  }

  public String getDiagnostic() {
    return diagnostic;
  }

  public void clearPeripherals() {
    peripherals.clear();
  }

  public void setPeripherals(final List<String> list) {
    for (String p : list) {
      if (!peripherals.contains(p)) {
        peripherals.add(p);
      }
    }
  }

  public List<String> getPeripherals() {
    return peripherals;
  }

  public void clearRteComponents() {
    rteComponents.clear();
  }

  public void addRteComponents(final String modeUserName, final List<String> rteLines) {
    List<String> lines = rteComponents.computeIfAbsent(modeUserName, k -> new ArrayList<>());
    for (String line : rteLines) {
      if (!lines.contains(line)) {
        lines.add(line);
        RTE_CODE_INPUT.add(line);
      }
    }
  }

  public void removeRteComponents(final String modeUserName, final List<String> rteLines) {
    List<String> lines = rteComponents.get(modeUserName);
    if (lines != null) {
      lines.removeAll(rteLines);
    }
    RTE_CODE_INPUT.removeAll(rteLines);
  }

  public void setRteComponents(final String modeUserName, final List<String> rteLines) {
    rteComponents.put(modeUserName, rteLines == null ? new ArrayList<>() : new ArrayList<>(rteLines));
  }

  public List<String> getRteComponents(final String modeUserName) {
    return rteComponents.getOrDefault(modeUserName, new ArrayList<>());
  }

  /** Middleware names for the host's code generation, which the stand-in has not. */
  public void addMwName(final List<String> bundleNames) {
  }

  public void addVendorClass(final String key, final String cVendor) {
    // the host's code generation reads it; the stand-in has none
  }

  /** The diagnostic is the host's message for an unmet condition, which the stand-in does not show. */
  public void addConditions(final String semName, final String diag) {
    addConditions(semName);
  }

  public void addConditions(final String semName) {
    if (!conditions.contains(semName)) {
      conditions.add(semName);
    }
  }

  public List<String> getConditions() {
    return conditions;
  }

  public void addSemaphore(final String semName) {
    setSemaphore(semName);
  }

  public void setSemaphore(final String semName) {
    if (!semaphores.contains(semName)) {
      semaphores.add(semName);
    }
  }

  public List<String> getSemaphores() {
    return semaphores;
  }

  public void setCmpDescription(final HashMap<String, HashMap<String, String>> description) {
    cmpDescription = description;
  }

  public HashMap<String, HashMap<String, String>> getCmpDescription() {
    return cmpDescription;
  }

  public Mode getMode(final String name) {
    return modes.get(name);
  }

  public List<Mode> getAllModesSet() {
    List<Mode> set = new ArrayList<>();
    for (Mode mode : modes.values()) {
      if (mode.isModeVisible()) {
        set.add(mode);
      }
      for (Mode sub : mode.getSubModes()) {
        if (sub.isModeVisible()) {
          set.add(sub);
        }
      }
    }
    return set;
  }

  public RefParameter getRefParameter(final String name) {
    return refParameters.get(name);
  }

  public List<RefParameter> getAllRefParameters() {
    return new ArrayList<>(refParameters.values());
  }

  /** The current value of a parameter, its default when unset, or null for an unknown name. */
  public String getParameterValue(final String name, final String context) {
    RefParameter parameter = refParameters.get(name);
    if (parameter == null) {
      return null;
    }
    return values.getOrDefault(name, parameter.getDefaultValue());
  }

  public boolean initOriginalParameterValueMap(final String name, final String value) {
    // the host compares later values with it; the stand-in only checks the name
    return refParameters.containsKey(name);
  }

  public boolean setParameterValueNoFire(final String name, final String value) {
    RefParameter parameter = refParameters.get(name);
    if (parameter == null || value == null || !(parameter.accepts(value) || "disable".equals(value))) {
      return false;
    }
    values.put(name, value);
    return true;
  }
}
