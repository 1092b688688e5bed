/* Stand-in for the host program's MCU: its name, family, cores and the IPs on it. */
package com.st.microxplorer.mcu;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.st.microxplorer.util.LogicalParser;

public class Mcu implements Serializable {

  private static final long serialVersionUID = 1L;
  private final String name;
  private final String family;
  private final String subFamily;
  private final List<String> cores;
  private final Map<String, IP> ips = new LinkedHashMap<>();
  private final LogicalParser parser = new LogicalParser();

  /** @param cores in the host's form, e.g. "ARM Cortex-M4" */
  public Mcu(final String name, final String family, final String subFamily, final List<String> cores) {
    this.name = name;
    this.family = family;
    this.subFamily = subFamily;
    this.cores = new ArrayList<>(cores);
  }

  public String getName() {
    return name;
  }

  public String getFamily() {
    return family;
  }

  public String getMcuSubFamily() {
    return subFamily;
  }

  public String getCore() {
    return cores.isEmpty() ? "" : cores.get(0);
  }

  public List<String> getCores() {
    return cores;
  }

  public LogicalParser getParser() {
    return parser;
  }

  /** Adds a peripheral IP instance, e.g. "USART1". */
  public void addIp(final String ipName) {
    ips.put(ipName, new IP(ipName));
  }

  public IP getIP(final String ipName) {
    return ips.get(ipName);
  }

  /** The first peripheral instance of that IP type ("USART" finds "USART1"), or null. */
  public IP getIpByName(final String ipName) {
    for (IP ip : ips.values()) {
      if (!(ip instanceof ThirdPartySw) && ip.getName().toUpperCase().matches(java.util.regex.Pattern.quote(ipName.toUpperCase()) + "\\d*")) {
        return ip;
      }
    }
    return null;
  }

  public IP addThirdParty(final String packId) {
    ThirdPartySw ip = new ThirdPartySw(packId);
    ips.put(packId, ip);
    return ip;
  }

  public boolean removeThirdParty(final String packId) {
    return ips.get(packId) instanceof ThirdPartySw && ips.remove(packId) != null;
  }

  public List<String> getAllThirdPartyIp() {
    List<String> names = new ArrayList<>();
    for (ThirdPartySw ip : getThirdParties()) {
      names.add(ip.getName());
    }
    return names;
  }

  public List<ThirdPartySw> getThirdParties() {
    List<ThirdPartySw> list = new ArrayList<>();
    for (IP ip : ips.values()) {
      if (ip instanceof ThirdPartySw) {
        list.add((ThirdPartySw) ip);
      }
    }
    return list;
  }
}
