/*
 * Callback contract through which results are pushed to a view; every method takes an int id
 * first, followed by the data for that kind of update, such as vendor lists, version maps,
 * component maps, subcomponents or dependency lists.
 */
package com.st.microxplorer.plugins.thirdparty.gui.view;

import com.st.microxplorer.plugins.thirdparty.gui.PackComponentInfo;

import java.util.List;
import java.util.Map;

public interface Observer
{
  public abstract void update(int id);

  public abstract void update(int id, Long componentId, List<String> values);

  public abstract void update(int id, Long componentId, int value);

  public abstract void updateVendorClassList(int id, List<String> vendorClasses);

  public abstract void updateVersionList(int id, String vendor, Map<String, List<String>> versions);

  /**
   * The components map is keyed by bundle name; ThirdPartyCli stores it whole and later matches
   * its keys against a bundle argument.
   */
  public abstract void updateComponentList(int id, String vendor, String name, String version, Map<String, List<PackComponentInfo>> components);

  public abstract void updatePackClassList(int id, String vendor, String name, String version, List<String> packClasses);

  public abstract void selectComponent(int id, Long componentId, int value);

  public abstract void updateComponent(int id, Map<Long, PackComponentInfo> components);

  public abstract void getSubComponent(int id, Long componentId, Map<Long, PackComponentInfo> subComponents);

  public abstract void getDependency(int id, Long componentId, String condition, List<PackComponentInfo> dependencies);
}
