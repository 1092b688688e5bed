/*
 * Registers two command-line commands that drive the third-party controller. "pack enable"
 * requests the component list for a vendor, pack and version, then narrows the list by bundle,
 * class, group, optional subgroup and optional variant. For a single match, it asks the controller
 * to select that component's pack and then the component. "pack validate" sends the OK request and
 * asks the "ThirdParty" plugin view for a specific task. The searched list lives in a field that
 * updateComponentList replaces.
 */
package com.st.microxplorer.plugins.thirdparty.gui.view;

import com.st.components.util.CommandLineListener;
import com.st.components.util.CommandLineManager;
import com.st.microxplorer.maingui.STM32CubeMX;
import com.st.microxplorer.plugin.PluginView;
import com.st.microxplorer.plugins.thirdparty.gui.MvcConstants;
import com.st.microxplorer.plugins.thirdparty.gui.PackComponentInfo;
import com.st.microxplorer.plugins.thirdparty.gui.controler.AbstractControler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class ThirdPartyCli extends DefaultObserver
{
  /**
   * Bundle name to components; it starts empty, so a lookup before any update finds nothing.
   */
  private Map<String, List<PackComponentInfo>> components = new HashMap();
  private AbstractControler controler;

  public ThirdPartyCli(AbstractControler controler) { this.controler = controler;

    addCommands(); }

  private void addCommands()
  {
    // Six arguments are required and a seventh names the variant; for example "pack enable V P 1.0
    // B C G/S Debug" picks the component in group G, subgroup S whose variant is "Debug".
    CommandLineManager.addCommand("pack enable", "pack enable <vendor> <pack> <version> <bundle> <class> <group/subgroup> [variant]", 6, new CommandLineListener()
    {
      public boolean onCommandEntered(String[] args)
      {
        PackComponentInfo selectedComponent = null;

        String vendor = args[0];
        String pack = args[1];
        String version = args[2];
        String bundle = args[3];
        String bundleClass = args[4];
        String group = args[5];
        List<PackComponentInfo> foundComponents = ThirdPartyCli.this.findComponentVariants(vendor, pack, version, bundle, bundleClass, group);
        if (!foundComponents.isEmpty())
        {
          // With a variant name, the first candidate whose variant equals it wins; no match leaves
          // the selection null.
          if (args.length == 7)
          {
            String variantName = args[6];
            if (!foundComponents.isEmpty()) {
              for (PackComponentInfo variant : foundComponents)
              {
                if (variant.getVariant().equals(variantName)) {
                  selectedComponent = variant;
                  break;
                }
              }
            }
          }
          else if (foundComponents.size() == 1) {
            selectedComponent = foundComponents.get(0);
          }
        }
        boolean status = true;
        if (selectedComponent != null)
        {
          // The pack is selected through the component's root before the component itself is
          // selected by its id.
          ThirdPartyCli.this.controler.processRequest(ThirdPartyCli.this, MvcConstants.SELECT_PACK_CTE, selectedComponent.getRoot());

          ThirdPartyCli.this.controler.processRequest(ThirdPartyCli.this, MvcConstants.SELECT_COMPONENT_CTE, selectedComponent.getId());
        }
        else {
          // False covers no candidates, an unknown variant name, and several candidates with no
          // variant given.
          status = false;
        }
        return status;
      }
    });
    CommandLineManager.addCommand("pack validate", "pack validate", 0, new CommandLineListener()
    {
      public boolean onCommandEntered(String[] arg0)
      {
        ThirdPartyCli.this.controler.processRequest(null, MvcConstants.ON_OK_CTE, "");
        PluginView thirdPartyPlugin = STM32CubeMX.getIMainFrame().getMainPanel().getPlugin("ThirdParty");
        if (thirdPartyPlugin != null) {
          thirdPartyPlugin.getSpecificTask(13, null);
        }
        return true;
      }
    });
  }

  private List<PackComponentInfo> findComponentVariants(String vendorCriteria, String packCriteria, String versionCriteria, String bundleCriteria, String classCriteria, String groupCriteria)
  {
    // The list request goes out first; the filtering below then reads this.components, which
    // updateComponentList replaces.
    this.controler.processRequest(this, MvcConstants.GET_COMPONENTS_LIST_CTE, vendorCriteria, packCriteria, versionCriteria);
    List<PackComponentInfo> foundComponents = getComponentsFromBundle(getComponents(), bundleCriteria, classCriteria);
    List<PackComponentInfo> variants = new ArrayList<>();
    if (!foundComponents.isEmpty())
    {
      // Limit 2 splits only at the first slash: "G/S/T" gives group "G" and subgroup "S/T", while
      // "G" alone leaves the subgroup null.
      String[] groupTokens = groupCriteria.split("/", 2);
      String groupName = groupTokens[0];
      String subGroupName = null;
      if (groupTokens.length == 2)
        subGroupName = groupTokens[1];
      for (PackComponentInfo info : foundComponents)
      {
        // A null subgroup name matches every component of the group whatever its subgroup.
        if ((groupName.equals(info.getGroup())) && ((
          (subGroupName == null) || (subGroupName.equals(info.getSubGroup()))))) {
          variants.add(info);
        }
      }
    }
    return variants;
  }

  private List<PackComponentInfo> getComponentsFromBundle(Map<String, List<PackComponentInfo>> bundles, String bundleName, String bundleClass)
  {
    List<PackComponentInfo> foundComponents = new ArrayList<>();
    for (Map.Entry<String, List<PackComponentInfo>> foundBundle : bundles.entrySet())
    {
      // Map keys are unique, so at most one entry's components are scanned; class names must match
      // exactly.
      if (foundBundle.getKey().equals(bundleName))
        for (PackComponentInfo comp : foundBundle.getValue())
        {
          if (comp.getClassName().equals(bundleClass))
            foundComponents.add(comp);
        }
    }
    return foundComponents;
  }

  public Map<String, List<PackComponentInfo>> getComponents()
  {
    return this.components;
  }

  public void updateComponentList(int id, String vendor, String name, String version, Map<String, List<PackComponentInfo>> objects)
  {
    // The whole map is replaced, not merged, so only the latest list is searched.
    this.components = objects;
  }
}
