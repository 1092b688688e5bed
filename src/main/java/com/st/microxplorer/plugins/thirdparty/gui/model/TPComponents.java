/*
 * Holds one pack's metadata (vendor, name, version, descriptions, license, download status,
 * offered classes, keywords, APIs, supported cores and label) and builds the pack's tree of
 * TPComponent nodes from flat component records. The roots in components are class nodes. Each
 * root links through addNext/setPrevious to group nodes, and below them to subgroup and/or variant
 * nodes, which carry the leaf data. insertComponent sends each record either to addComponent,
 * which extends an existing root with the same bundle and class, or to createClassNode, which
 * builds a fresh root. Leaf lookups walk the roots again on every call. The static filters at the
 * end select roots by class, or select packs by offered class, vendor or version.
 */
package com.st.microxplorer.plugins.thirdparty.gui.model;

import com.st.components.pdscmanager.xml.apis.Api;
import com.st.microxplorer.mcu.ThirdPartySw;
import com.st.microxplorer.plugins.thirdparty.gui.MvcConstants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

/**
 * A node built here takes this pack's cVersion as its pack version at creation time, so
 * setcVersion must be called before components are inserted.
 */
public class TPComponents {
  
  private String cVendor ;
  private String cName;
  private String cVersion ;
  private String packDescription;
  private String description;
  private String id;
  private String license ;
  private String ipMode ;
  private String downloaded;
  private boolean selected ;
  private List<String> offeredClassList;
  /**
   * Roots of the tree in insertion order. insertComponent appends a root only when addComponent
   * finds no root with the same bundle and class.
   */
  private List<TPComponent> components ;
  private List<String> keyWords;
  private List<Api> apis;
  /**
   * Keyed by each leaf's getId(). Only insertComponent writes to it, and the first leaf seen for
   * an id is kept.
   */
  private HashMap<Long, TPComponent> leaves ;
 
  private List<String> supportedCores;  
  
  private boolean label  ;
  private String labelVersion;

  public TPComponents(final String ipMode)
  {
    // initialize data
    this.cVendor = "";
    this.cName = "";
    this.cVersion = "";
    this.packDescription = "";
    this.description = "";
    this.id = "";
    this.license = "";
    this.ipMode  = "";
    // isDownloaded reads only "PackDownloaded" and "PackDownloadedWithIpMode" as downloaded, so
    // this default and any other value read as not downloaded.
    this.downloaded = "PackNotDownloaded"; // By default
    this.selected = false;
    this.offeredClassList = new ArrayList<String>();
    this.components = new ArrayList<TPComponent>();
    this.keyWords = new ArrayList<String>();
    this.apis = new ArrayList<Api>();
    this.leaves = new HashMap<Long, TPComponent>();
    
    this.supportedCores =  new ArrayList<String>();
    this.label = false ;
    this.labelVersion = "";

    // The constructor argument is the value kept. There is no setter, so ipMode is fixed for the
    // life of the object.
    this.ipMode = ipMode;
  }

  public TPComponent insertComponent(final TPComponent newTPComponent)
  {
    // addComponent returns the existing class root it extended, or null when no root matches the
    // bundle and class. Only in the null case is a new root built, linked back to this pack with
    // setRoot, and appended.
    TPComponent tpComponent = addComponent(newTPComponent);
    if (tpComponent == null)
    {
      tpComponent = createClassNode(newTPComponent);
      tpComponent.setRoot(this);
      components.add(tpComponent);
    }
    // All leaves of the root are scanned again, old and new. The containsKey check skips ids that
    // are already registered, so only the new leaf ids are added.
    final List<TPComponent> cmpList = tpComponent.getLeafComponents();
    // Add to HashMap
    for (final TPComponent cmp : cmpList)
    {
      if (!leaves.containsKey(cmp.getId()))
      {
        leaves.put(cmp.getId(), cmp);
      }
    }
    return tpComponent;
  }

  public List<String> getSupportedCores() {
    return this.supportedCores;
  }

  /**
   * Stores the caller's list itself rather than a copy, so later changes the caller makes to that
   * list show here. setApi and setKeyWords behave the same way.
   */
  public void setSupportedCores(final List<String> supportedCores) {
    this.supportedCores = supportedCores;
  }

  public boolean isLabel() {
    return this.label;
  }
  
  public void setLabel(final boolean label) {
    this.label = label;
  }
  
  public String getLabelVersion() {
    return this.labelVersion;
  }
  
  public void setLabelVersion(final String labelVersion) {
    this.labelVersion = labelVersion;
  }
    
  public void setApi(final List<Api> apis) {
    this.apis = apis;
  }
  
  public List<Api> getApi()
  {
    return apis;
  }
  
  public String getReport()
  {
    // Lists selected nodes from every root, via getSelectedComponent. Each node always adds Class
    // and Group lines; SubGroup, Variant and Version lines appear only when non-empty. Example:
    // class "X", group "Y", empty subgroup, variant "V", empty version gives "Class : X\nGroup :
    // Y\nVariant : V\n". The result is "" when nothing is selected.
    String report = "";
    final List<TPComponent> cmps = getSelectedComponent();
    for (final TPComponent cmp : cmps)
    {
      report += "Class : " + cmp.getcClass() + "\n";
      report += "Group : " + cmp.getGroup() + "\n";
      if (!cmp.getSubGroup().isEmpty())
        report += "SubGroup : " + cmp.getSubGroup() + "\n";
      if (!cmp.getcVariant().isEmpty())
        report += "Variant : " + cmp.getcVariant() + "\n";
      if (!cmp.getVersion().isEmpty())
        report += "Version : " + cmp.getVersion() + "\n";
    }
    return report;
  }
  
  public List<String> getKeyWords()
  {
    return keyWords;
  }
  
  public void setKeyWords(final List<String> keyWords)
  {
    this.keyWords = keyWords;
  }

  public String getcVendor()
  {
    return cVendor;
  }

  public void setcVendor(final String cVendor)
  {
    this.cVendor = cVendor;
  }
  
  public String getcName()
  {
    return cName;
  }

  public void setcName(final String cName)
  {
    this.cName = cName;
  }

  public String getcVersion()
  {
    return cVersion;
  }

  public void setcVersion(final String cVersion)
  {
    this.cVersion = cVersion;
  }

  public String getIpMode()
  {
    return ipMode;
  }

  public boolean isDownloaded() {
    boolean bRes = false ;
    // contentEquals is an exact, case-sensitive match against the two downloaded states.
    if ( ( downloaded.contentEquals("PackDownloaded")) || (downloaded.contentEquals("PackDownloadedWithIpMode")) )
     bRes = true ;
   return bRes;
  }
  
  public String getPackStatus()
  {
    return downloaded;
  }

  public void setDownloaded(final String downloaded)
  {
    this.downloaded = downloaded;
  }

  public String getDescription()
  {
    return description;
  }

  public void setDescription(final String description)
  {
    this.description = description;
  }

  public String getPackDescription()
  {
    return packDescription;
  }

  public void setPackDescription(final String packDescription)
  {
    this.packDescription = packDescription;
  }

  public String getLicense()
  {
    return license;
  }

  public void setLicense(final String license)
  {
    this.license = license;
  }
  
  public boolean isSelected() {
    return selected;
  }

  public void setSelected(final boolean selected) {
    this.selected = selected;
  }
  
  public String getId()
  {
    return id;
  }

  public void setId(final String id)
  {
    this.id = id;
  }

  public void setOfferedClasses(final List<String> clOfferedClassList)
  {
    // Copies into the existing list instead of replacing it, so a list obtained earlier from
    // getOfferedClassList stays valid and sees the new contents.
    offeredClassList.clear();
    offeredClassList.addAll(clOfferedClassList);
  }
  
  
  public  List<String> getOfferedClassList()
  {
    return offeredClassList;
  }
  
  public HashMap<Long, TPComponent> getLeaves()
  {
    // Builds a fresh map from the current tree on each call rather than returning the leaves
    // field. When ids repeat, the first leaf in root order wins.
    final HashMap<Long, TPComponent>  cuurentLeaves = new HashMap<Long, TPComponent>();
    for ( final TPComponent tpComponent  : components)
    {
      final List<TPComponent> cmpList = tpComponent.getLeafComponents();
      for (final TPComponent cmp : cmpList)
      {
        if ( !cuurentLeaves.containsKey(cmp.getId()))
          cuurentLeaves.put(cmp.getId(), cmp);
      }
    }
    return cuurentLeaves;
  }
  
  public void createInternalLink()
  {
    // Asks every leaf of every root to build its own links. What each link is depends on
    // TPComponent.createInternalLink.
    for ( final TPComponent tpComponent  : components)
    {
      final List<TPComponent> currentLeaves = tpComponent.getLeafComponents();
      for (final TPComponent cmp : currentLeaves)
      {
        cmp.createInternalLink();
      }
    }
  }
  
  public void createInternalLink(final HashMap<Long, TPComponent> map)
  {
    // Works on whatever map is passed, for example one from getLeaves. A null value in the map
    // would throw a NullPointerException at the call below.
    final Set<Long> ids = map.keySet();
    for (final Long currentId : ids)
    {
      map.get(currentId).createInternalLink();
    }
  }

  public boolean isSameVendor(final String vendor)
  {
    // Vendor and name compare ignoring case, while version and id compare exactly. A null argument
    // throws in every one of these checks.
    return cVendor.compareToIgnoreCase(vendor) == 0 ;
  }

  public boolean isSameVersion(final String version) {
    return cVersion.contentEquals(version);
  }
  
  public boolean isSameName(final String name)
  {
    return cName.compareToIgnoreCase(name) == 0 ;
  }
  
  public boolean isSameId(final String id) {
    return this.id.contentEquals(id) ;
  }

  public boolean isClassSupported(final String cClass)
  {
    boolean bRes = false ;
    // Linear scan with exact, case-sensitive matching. An empty offered list gives false.
    for (final String s : offeredClassList)
    {
      if ( s.contentEquals(cClass) )
      {
        bRes = true;
        break;
      }
    }
    return bRes;
  }

  public List<TPComponent> getComponent()
  {
    return components;
  }

  public TPComponent getComponent(final String id)
  {
    TPComponent tpComponent = null;
     // The incoming id is passed through ThirdPartySw.unnormalizePdscString, and that result is
     // what each leaf's key is compared against.
     String idNormalyze = ThirdPartySw.unnormalizePdscString(id);
    
    for (final TPComponent cmp : getLeafComponents()) {
      final String bundle = cmp.getBundle();
      final String cClass = cmp.getcClass();
      final String group = cmp.getGroup();
      final String sub = cmp.getSubGroup();
      
      // The key is an optional bundle plus "Cc", then class + "Jj" + group, then "Jj" + subgroup
      // if present. Example: bundle "", class "A", group "B", subgroup "C" gives "AJjBJjC". The
      // variant is not part of the key, so among leaves that differ only by variant, the first in
      // leaf order is returned. The method returns null when nothing matches.
      StringBuilder toFound = new StringBuilder();
      if (!bundle.isEmpty())
        toFound.append(bundle+"Cc");
      toFound.append(cClass + "Jj" + group);
      if ( !sub.isEmpty())
          toFound.append("Jj"+sub);
      if ( idNormalyze.contentEquals(toFound.toString())  )
      {
        tpComponent = cmp;
        break ;
      }
    }
    return tpComponent;
  }
  
  public TPComponent getComponent(final String id, final String value)
  {
    TPComponent tpComponent = null;
     // id and value are joined with "Jj" before unnormalizing, and the leaf key below also appends
     // "Jj" + variant when one is set. Example: class "A", group "B", variant "V" and no bundle or
     // subgroup gives key "AJjBJjV". That leaf matches when the unnormalized "idJjvalue" text
     // equals the key.
     String paramName = id + "Jj" + value ;
     paramName = ThirdPartySw.unnormalizePdscString(paramName) ;
    
    for (final TPComponent cmp : getLeafComponents()) {
      final String bundle = cmp.getBundle();
      final String cClass = cmp.getcClass();
      final String group = cmp.getGroup();
      final String sub = cmp.getSubGroup();
      final String variant = cmp.getcVariant();
      
      StringBuilder toFound = new StringBuilder();
      if (!bundle.isEmpty())
        toFound.append(bundle+"Cc");
      toFound.append(cClass + "Jj" + group);
      if ( !sub.isEmpty())
          toFound.append("Jj"+sub);
      if ( !variant.isEmpty())
          toFound.append("Jj"+variant);
      if ( paramName.contentEquals(toFound.toString())  )
      {
        tpComponent = cmp;
        break ;
      }
    }
    return tpComponent;
  }
 
  
  public List<TPComponent> getSelectedTopComponent() {
    // Checks only the root nodes' own isSelected flag. getSelectedComponent below instead gathers
    // whatever each root reports as selected within its subtree.
    final List<TPComponent> selected = new ArrayList<TPComponent>();
    for (final TPComponent cmp : components) {
      if (cmp.isSelected())
        selected.add(cmp);
    }
    return selected;
  }

  public List<TPComponent> getSelectedComponent()
  {
    final List<TPComponent> selectedComponents = new ArrayList<TPComponent>();
    for (final TPComponent cmp : components)
    {
      selectedComponents.addAll(cmp.getSelectedComponent());
    }
    return selectedComponents;
  }

  
  public TPComponent getComponentByClass(final String cClass)
  {
    // Returns the first root whose class matches, or null. The bundle is not checked, so if the
    // same class exists under two bundles, the root inserted earlier is returned.
    TPComponent cmp = null ;
    
    for ( final TPComponent component : components)
    {
      if ( component.isSameClass(cClass))
      {
        cmp = component ;
        break;
      }
    }
    return cmp;
  }
  
  public TPComponent getComponentById(final Long id)
  {
    TPComponent tpComponent = null;
    
    // Quick test
    final List<Long> ids = getLeafIds();
    if ( ids.contains(id))
    {
      // Search 
      final List<TPComponent> tpComponentList = getLeafComponents();
      for (final TPComponent component : tpComponentList)
      {
        if ( component.isSameId(id))
        {
          tpComponent = component;
          break;
        }
      }
    }
   return tpComponent;
  }
  
  public List<Long> getLeafIds()
  {
    List<Long> leafIdsList = new ArrayList<Long>();
    final List<TPComponent> tpComponentList = getLeafComponents();
    for (final TPComponent component : tpComponentList)
    {
      // Each leaf may contribute several ids through getLeafId. The list is not de-duplicated.
      leafIdsList.addAll(component.getLeafId());
    }
    return leafIdsList;
  }
  
  public List<TPComponent> getLeafComponents()
  {
    // Returns a new list on each call, ordered by root insertion and then by each root's own leaf
    // order. Changing the returned list does not change the tree.
    List<TPComponent> tpComponentList = new ArrayList<TPComponent>();
    for (final TPComponent component : components)
    {
      tpComponentList.addAll(component.getLeafComponents());
    }
    return tpComponentList;
  }
  

  /**
   * Extends an existing class root with a new branch for newComponent, or returns null when no
   * root shares its bundle and class. The caller then builds a new root.
   */
  private TPComponent addComponent(final TPComponent newComponent) {
    TPComponent classComponent = null;
    TPComponent groupComponent = null;
    TPComponent subGroupComponent = null;
    TPComponent variant = null;
    TPComponent subGroup = null;
    TPComponent subGroupWithVariant = null;
    boolean bFound = false;
    boolean bVariant = false;
    boolean bSubGroup = false;
    
    final String newBundle = newComponent.getBundle();
    final String newcClass = newComponent.getcClass() ;
    final String newGroup = newComponent.getGroup();
    final String newSubGroup = newComponent.getSubGroup();
    final String newVariant = newComponent.getcVariant();
    
    // search segment 
    for (final TPComponent component : components) {
      // The first root matching both bundle and class is used. The same class under another bundle
      // counts as a different root.
      if (component.isSameBundle(newBundle) && component.isSameClass(newcClass)) {
        classComponent = component;
        bFound = true;
        break;
      }
    }
    if (!bFound)
    {
      return null ;
    }

    if (!classComponent.getBundle().isEmpty()) {
      
    }
    List<TPComponent> listCmp = classComponent.getNext();
    for (final TPComponent component : listCmp) {
      // A non-terminal group node with the same group is reused only when the new component has a
      // variant or a subgroup. A plain group record never reuses a node, so it falls to the else
      // branch and gets its own group node.
      if (component.isSameGroup(newGroup) && !component.isTerminal()) {

        if (!newVariant.isEmpty()) {
          bVariant = true;
          if (!newSubGroup.isEmpty()) {
            bSubGroup = true;
          }
          groupComponent = component;
          break;
        }

        if (!newSubGroup.isEmpty()) {
          bSubGroup = true;
          groupComponent = component;
          break;
        }
      }
    }
    // The three cases give: variant only, where a variant node goes under the group; subgroup
    // only, where a subgroup leaf node goes under the group; both, where the matching subgroup is
    // looked up first. Example: group "G" exists and the record has subgroup "S" and variant "V".
    // If "S" is already under "G", the variant is added to it; otherwise a new "S" node with child
    // "V" is added.
    if (groupComponent != null) {
      if (bVariant && !bSubGroup) {
        // Create variant section
        variant = createVariantNode(newComponent);
        variant.setPrevious(groupComponent);
        groupComponent.addNext(variant);
      } else if (bSubGroup && !bVariant) {
        // Create subgroup section
        subGroup = createSubGroupNode(newComponent);
        subGroup.setPrevious(groupComponent);
        groupComponent.addNext(subGroup);
      } else if (bSubGroup && bVariant) {
        // Look for subGroup 
        
        listCmp = groupComponent.getNext();
        for (final TPComponent component : listCmp) {
          if (component.isSameSubGroup(newSubGroup)) {
            subGroupComponent = component;
            break;
          }
        }
        // No subgroup with that name exists yet, so a two-level branch is made: a subgroup node
        // with a variant child holding the leaf data.
        if (subGroupComponent == null)
        {
          // Create subcomponents with variant 
          subGroupWithVariant = createSubGroupWithVariant(newComponent);
          subGroupWithVariant.setPrevious(groupComponent);
          groupComponent.addNext(subGroupWithVariant);
        }
        else
        {
          // Add new variant 
          variant = createVariantNode(newComponent);
          variant.setPrevious(subGroupComponent);
          subGroupComponent.addNext(variant);
        }
      }
    } else {
      // No reusable group was found, so createGroupNode builds the whole group branch, including
      // any subgroup or variant below it, under the root.
      final TPComponent group = createGroupNode(newComponent);
      group.setPrevious(classComponent);
      classComponent.addNext(group);
    }
    // The root is returned even when it was only extended, so that insertComponent can re-scan its
    // leaves.
    return classComponent;
  }
  
  
  private TPComponent createClassNode(final TPComponent component)
  {
    // The class node carries an empty group and copies the descriptive fields of the record. Its
    // pack version comes from this pack's cVersion, not from the record.
    final TPComponent cClass = new TPComponent( component.getBundle(),component.getcClass(), "");
    cClass.setCvendor(component.getCvendor());
    cClass.setVersion(component.getVersion());
    cClass.setMaxInstances(component.getMaxInstances());
    cClass.setcCapiversion(component.getcCapiversion());
    cClass.setDoc(component.getDoc());
    cClass.setComponentsDoc(component.getComponentsDoc());
    cClass.setPackVersion( cVersion);
    // Without a group, no child is attached and only a message is printed, so the returned root
    // has no branch beneath it.
    if ( !component.getGroup().isEmpty())
    {
      final TPComponent group = createGroupNode(component);
      group.setPrevious(cClass);
      cClass.addNext(group);
    }
    else
    {
      System.out.println("Error Group is required");
    }
    return cClass ;
  }
  
  private TPComponent createGroupNode(final TPComponent component)
  {
    // The emptiness of the variant and subgroup picks one of four shapes. Only in the last case,
    // where both are empty, does the group node itself become the leaf and take the id,
    // dependencies, description and RTE components.
    final TPComponent group = new TPComponent(component.getBundle(), component.getcClass(),component.getGroup());
    group.setCvendor(component.getCvendor());
    group.setcCapiversion(component.getcCapiversion());
    group.setVersion(component.getVersion());
    group.setCondition(component.getCondition());
    group.setDoc(component.getDoc());
    group.setComponentsDoc(component.getComponentsDoc());
    group.setMaxInstances(component.getMaxInstances());
    group.setPackVersion( cVersion);

    if (!component.getcVariant().isEmpty() && component.getSubGroup().isEmpty())
    {
      // Create a variant
      final TPComponent variant = createVariantNode(component);
      variant.setPrevious(group);
      variant.setComponentsDoc(component.getComponentsDoc());
      group.addNext(variant);

    } else if (!component.getSubGroup().isEmpty() && component.getcVariant().isEmpty())
    {
      // Create a subgroup
      final TPComponent subGroup = createSubGroupNode(component);
      subGroup.setPrevious(group);
      subGroup.setComponentsDoc(component.getComponentsDoc());
      group.addNext(subGroup);
    } else if ( !component.getSubGroup().isEmpty() && !component.getcVariant().isEmpty() )
    {
      // create subgroup with variant
      final TPComponent subGroup = createSubGroupWithVariant(component);
      subGroup.setPrevious(group);
      subGroup.setComponentsDoc(component.getComponentsDoc());
      group.addNext(subGroup);
    } else
    {
      // Mark as leaf
      group.setId(component.getId());
      group.setDependencies(component.getDependencies());
      group.setDescription(component.getDescription());
      group.setRteComponents(component.getRteComponents());
      group.setComponentsDoc(component.getComponentsDoc());
    }
    return group;
  }
  
  private TPComponent createVariantNode(final TPComponent component)
  {
    // Variant nodes hold the full leaf data: id, dependencies, condition and RTE components. They
    // also copy the subgroup, so a variant placed under a subgroup keeps that name.
    final TPComponent variant = new TPComponent(component.getBundle(), component.getcClass(),component.getGroup());
    variant.setCvendor(component.getCvendor());
    variant.setVersion(component.getVersion());
    variant.setPackVersion( cVersion);
    variant.setSubGroup(component.getSubGroup());
    variant.setcVariant(component.getcVariant());
    variant.setcCapiversion(component.getcCapiversion());
    variant.setIsDefaultVariant(component.getIsDefaultVariant());
    variant.setDescription(component.getDescription());
    variant.setDoc(component.getDoc());
    variant.setComponentsDoc(component.getComponentsDoc());
    variant.setId(component.getId());
    variant.setDependencies(component.getDependencies());
    variant.setCondition(component.getCondition());
    variant.setRteComponents(component.getRteComponents());
    return variant;
  }

  private  TPComponent createSubGroupNode(final TPComponent component)
  {
    TPComponent subGroup = null ;
    // Subgroup nodes made here are leaves themselves and take the id, dependencies, condition and
    // RTE components directly.
    subGroup = new TPComponent(component.getBundle(), component.getcClass(),component.getGroup());
    subGroup.setCvendor(component.getCvendor());
    subGroup.setPackVersion( cVersion);
    subGroup.setVersion(component.getVersion());
    subGroup.setSubGroup(component.getSubGroup());
    subGroup.setcVariant(component.getcVariant());
    subGroup.setIsDefaultVariant(component.getIsDefaultVariant());
    subGroup.setcCapiversion(component.getcCapiversion());
    subGroup.setDescription(component.getDescription());
    subGroup.setDoc(component.getDoc());
    subGroup.setComponentsDoc(component.getComponentsDoc());
    subGroup.setId(component.getId());
    subGroup.setDependencies(component.getDependencies());
    subGroup.setCondition(component.getCondition());
    subGroup.setRteComponents(component.getRteComponents());
    return subGroup;
  }
  
  private TPComponent createSubGroupWithVariant(final TPComponent component) {
    // Two nodes are made. The subgroup node holds only identity fields and no id. The variant
    // child holds the leaf data and is linked to the subgroup here, while linking the subgroup to
    // its group is left to the caller.
    final TPComponent subGroup = new TPComponent(component.getBundle(), component.getcClass(),component.getGroup());
    final TPComponent variant = new TPComponent(component.getBundle(), component.getcClass(),component.getGroup());

    subGroup.setCvendor(component.getCvendor());
    subGroup.setVersion(component.getVersion());
    subGroup.setSubGroup(component.getSubGroup());
    subGroup.setPackVersion( cVersion);

    variant.setCvendor(component.getCvendor());
    variant.setVersion(component.getVersion());
    variant.setPackVersion( cVersion);
    variant.setSubGroup(component.getSubGroup());
    variant.setcCapiversion(component.getcCapiversion());
    variant.setDescription(component.getDescription());
    variant.setDoc(component.getDoc());
    variant.setComponentsDoc(component.getComponentsDoc());
    variant.setMaxInstances(component.getMaxInstances());
    variant.setcVariant(component.getcVariant());
    variant.setIsDefaultVariant(component.getIsDefaultVariant());
    variant.setPrevious(subGroup);
    variant.setCondition(component.getCondition());
    variant.setDependencies(component.getDependencies());
    variant.setId(component.getId());
    variant.setRteComponents(component.getRteComponents());
    subGroup.addNext(variant);
    return subGroup;
  }
  
  private TPComponent searchComponent(final String cClass, final String cGroup)
  {
    TPComponent tpComponent = null;
    for (final TPComponent cmp : components) {
      List<TPComponent> list = cmp.getNext();
      for (final TPComponent cmp1 : list) {
        if ((cmp1.getcClass().contentEquals(cClass)) &&
            (cmp1.getGroup().contentEquals(cGroup))) {
          if (cmp1.getSubGroup().isEmpty() && cmp1.getAllVariants().isEmpty()) {
            tpComponent = cmp1;
            break;
          }
        }
      }
    }
    return tpComponent;
  }
  
  private TPComponent searchComponent(final String cClass, final String cGroup, final String cSubOrcVariant)
  {
    TPComponent tpComponent = null;
    for (final TPComponent cmp : components) {
      List<TPComponent> list = cmp.getNext();
      for (final TPComponent cmp1 : list) {
        if ((cmp1.getcClass().contentEquals(cClass)) && (cmp1.getGroup().contentEquals(cGroup))) {
          if (cmp1.getSubGroup().contentEquals(cSubOrcVariant)) {
            if (cmp1.getAllVariants().isEmpty()) {
              tpComponent = cmp1;
              break;
            }
          } else {
            if (cmp1.getcVariant().contains(cSubOrcVariant)) {
              tpComponent = cmp1;
              break;
            }
          }
        }
      }
    }
    return tpComponent;
  }
  
  private TPComponent searchComponent(final String cClass, final String cGroup, final String cSub, final String cVariant) {
    TPComponent tpComponent = null;
    for (final TPComponent cmp : components) {
      List<TPComponent> list = cmp.getNext();
      for (final TPComponent cmp1 : list) {
        if ((cmp1.getcClass().contentEquals(cClass)) &&
            (cmp1.getGroup().contentEquals(cGroup)) &&
            (cmp1.getSubGroup().contentEquals(cSub)) &&
            (cmp1.getcVariant().contentEquals(cVariant))) {
          tpComponent = cmp1;
          break;
        }
      }
    }
    return tpComponent;
  }
    
  public void dump() {
    
    // Roots are printed with a 1-based index, and each root prints its own subtree through
    // TPComponent.dump.
    int i = 1;
    System.out.println("-------- Top Component -----------");
    System.out.println("cVendor : " + cVendor);
    System.out.println("cName : " + cName);
    System.out.println("cVersion : " + cVersion );
    System.out.println("Number of component : " + components.size());
    for (final TPComponent component : components)
    {
      component.dump(i);
      i++;

    }

  }

	// -------------------------------------------------------------------------------------------
	// Additionnal methods
	// -------------------------------------------------------------------------------------------

	// filterKey 2 filters on the component class
	public static List<TPComponent> filterSubComponentList( final TPComponents components, final int filterKey, final String filterValue) {

		// Reads the pack's components field directly. Only the class filter key selects anything,
		// with each root tested through isSameClass. Any other key returns an empty list.
		final List<TPComponent> resComponents = new ArrayList<TPComponent>();

		for (TPComponent tpComponent : components.components) {

			switch (filterKey) {
			
				case MvcConstants.FILTERED_BY_CLASS_CTE:
					if (tpComponent.isSameClass(filterValue)) {
						resComponents.add(tpComponent);
					} 
					break;
					
				default:
					break;
				
			}

		}

		return resComponents;
	}

	// filterKey 31: offered class list, 32: pack vendor, 33: pack version
	public static List<TPComponents> filterComponentList( final List<TPComponents> componentList, final int filterKey, final String filterValue) {

		// Keeps the input order. Offered class, vendor and version use exact, case-sensitive
		// matches, unlike isSameVendor, which ignores case. Any key not listed returns an empty
		// list.
		final List<TPComponents> resComponentList = new ArrayList<TPComponents>();

		for (TPComponents tpComponent : componentList) {

			switch (filterKey) {
			
				case MvcConstants.GET_CLASS_FILTERED_COMPONENTS_CTE:
					if ( tpComponent.getOfferedClassList().contains(filterValue) ) {
						resComponentList.add(tpComponent);
					} 
					break;
					
				case MvcConstants.GET_VENDOR_FILTERED_COMPONENTS_CTE:
					if ( tpComponent.cVendor.equals(filterValue) ) {
						resComponentList.add(tpComponent);
					} 
					break;

				case MvcConstants.GET_VERSION_FILTERED_COMPONENTS_CTE:
					if ( tpComponent.cVersion.equals(filterValue) ) {
						resComponentList.add(tpComponent);
					} 
					break;
					
				default:
					break;
					
			}
			
		}

		return resComponentList;
	}



}
