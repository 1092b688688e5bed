package com.st.microxplorer.plugins.thirdparty.util;

/**
 * Creates the IP Modes file: an IP XML file whose root also names the IP's type and group.
 */
public class XmlIPModeFileManage extends XmlFileManage {

  public void setRootAttributesExt(final String ipType, final String ipGroup) {
    setIfNotEmpty("IPType", ipType);
    setIfNotEmpty("IpGroup", ipGroup);
  }
}
