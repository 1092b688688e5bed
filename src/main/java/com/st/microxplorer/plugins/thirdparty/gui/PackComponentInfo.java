/*
 * Holds the descriptive key/value attributes of one software-pack component, plus its UI state,
 * solution and dependency codes, an id and root id, version numbers by id, and three lists of
 * related components (variants, accepts, requires). The constructor copies the attribute map, and
 * the named getters search its keys case-insensitively. The string builders (toStringLite,
 * formatProposal, extractTabName) combine those values into display labels. compareTo orders
 * components by vendor, then name, then bundle, using the exact-case lookup getInfo.
 */
package com.st.microxplorer.plugins.thirdparty.gui;

import com.st.microxplorer.plugins.thirdparty.util.SharedServices;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

public final class PackComponentInfo implements Comparable
{
	/**
	 * Private copy of the caller's map, so later changes to the map passed in are not seen here;
	 * setInfo and setPackVersion(String) are the only writers.
	 */
	private final HashMap<String,String> info;
	/**
	 * The constructor always replaces this initial value with ENABLED.
	 */
	private int state =MvcConstants.UNKNOWN_STATE;
	private int solution =MvcConstants.NO_SOLUTION;
	private int dependencyStatus=MvcConstants.NO_DEPENDENCY;
	private Long id;
	private Long root=new Long(-1);
	private List<PackComponentInfo> listOfVariant;
	private List<PackComponentInfo> listOfAccept;
	private List<PackComponentInfo> listOfRequire;
	private HashMap<Long,String> packVersions;
	
	/**
	 * Ids start at -1 (id here, root from its field initializer), meaning none assigned yet.
	 */
	public PackComponentInfo (HashMap<String,String> info)
	{
		super();
		this.info=new HashMap<>();
		this.info.putAll(info);
		this.state=MvcConstants.ENABLED;
		this.solution=MvcConstants.NO_SOLUTION;
		this.id=new Long(-1);
		this.listOfVariant=new ArrayList<>();
		this.listOfAccept =new ArrayList<>();
		this.listOfRequire= new ArrayList<>();
		this.packVersions = new HashMap<>();
	}
	public Set<String> getKey()
	{
		
		return info.keySet();
	}
	/**
	 * Exact-case lookup: a missing key gives "" instead of null, which lets compareTo call
	 * toLowerCase and equals on absent attributes.
	 */
	public String getInfo(String index)
	{
		String s="";
		if(info.containsKey(index))
		{
			s=info.get(index);
		}
		return s;
	}
	public void setInfo(String index,String value)
	{
		info.put(index,value);
	}

	/**
	 * Keeps the first version recorded for an id: a later call with the same id leaves the stored
	 * value as it is.
	 */
	public void addPackVersion(Long id,String version) {
		
		if (this.packVersions.get(id)==null)
			this.packVersions.put(id, version);
	}
	/**
	 * Unlike addPackVersion, putAll overwrites versions already stored under the same ids.
	 */
	public void setPackVersion(HashMap<Long,String> packVersions) {
		this.packVersions.putAll(packVersions);
		
	}
	/**
	 * Returns the live map, so callers' edits change this component.
	 */
	public HashMap<Long,String> getPackVersions()
	{
		return this.packVersions;
	}

	public int getDependencyStatus()
	{
		return dependencyStatus;
	}
	public void setDependencyStatus(int dependencyStatus)
	{
		this.dependencyStatus=dependencyStatus;
	}
	 
	/**
	 * Values outside the ENABLED..DISABLED range are silently ignored, leaving the previous state;
	 * this relies on those constants bounding the valid codes numerically.
	 */
	public void setState(int state)
	{
		if(state >=MvcConstants.ENABLED && state<=MvcConstants.DISABLED)
			this.state=state;
	}
	public int getState(){
		return state;
	}
	/**
	 * Stores into the attribute map under "packVersion", which getPackVersion then finds; null or
	 * empty input leaves any earlier value in place.
	 */
	public void setPackVersion(String version)
	{
		if (version!= null && !version.isEmpty())
			info.put("packVersion",version);
	}
	public void setSolution(int solution)
	{
		this.solution=solution;
	}
	public int getSolution()
	{
		return solution;
	}
	public Long getId()
	{
		return this.id;
	}
	public void setId(Long id)
	{
		this.id=id;
	}
	public Long getRoot()
	{
		return this.root;
	}
	public void setRoot(Long root)
	{
		this.root=root;
	}
	/**
	 * This class does not override equals, so contains compares by identity: the same object is
	 * added only once, but two equal-looking instances are both kept.
	 */
	public void addVariant(PackComponentInfo packInfo) {
		  if (!this.listOfVariant.contains(packInfo)) this.listOfVariant.add(packInfo);
		 }
	
	public void clearVariant() {
		if (this.listOfVariant!=null)this.listOfVariant.clear();
	}
	/**
	 * Returns the live list; changes made through it affect this component.
	 */
	public List<PackComponentInfo> getVariantList()
	{
		return listOfVariant;
	}
	public void addAccept(PackComponentInfo packInfo) {
		  if (!this.listOfAccept.contains(packInfo)) this.listOfAccept.add(packInfo);
		 }
	
	public void clearAcceptList() {
		if (this.listOfAccept!=null)this.listOfAccept.clear();
	}
	public List<PackComponentInfo> getAcceptList()
	{
		return this.listOfAccept;
	}
	public void addRequire(PackComponentInfo packInfo) {
		  if (!this.listOfRequire.contains(packInfo)) this.listOfRequire.add(packInfo);
		 }
	
	public void clearRequireList() {
		if (this.listOfRequire!=null)this.listOfRequire.clear();
	}
	public List<PackComponentInfo> getRequireList()
	{
		return this.listOfRequire;
	}
	
	/**
	 * The loop has no break, so if the map holds several case variants of one key (e.g. "Name" and
	 * "name"), the last one in HashMap iteration order wins; absent attributes print as "null",
	 * except bundle, which defaults to "".
	 */
	public String toStringLite()
	{
		String vendorName=null;
		String packName=null;
		String packVersion=null;
		String bundle="";
		String downloaded=null;
		Set<String> keySet = this.info.keySet();
		for(String key: keySet )
		{
			if(key.equalsIgnoreCase("name"))
			{
				packName=info.get(key); 
			}
			if(key.equalsIgnoreCase("packVersion"))
			{
				packVersion=info.get(key); 
			}
			if(key.equalsIgnoreCase("vendor"))
			{
				vendorName=info.get(key); 
			}
			if(key.equalsIgnoreCase("bundle"))
			{
				bundle=info.get(key); 
			}
			if(key.equalsIgnoreCase("downloaded"))
			{
				downloaded=info.get(key); 
			}
		}
		return " [Vendor: "+vendorName+ "] "+ " [Pack/Bundle/Version: " +packName+"/"+ bundle+"/"+packVersion+ "] "+" [Class: " +getClassName() + "] "+" [ Group: " +getGroup() + "] "+" [ Variant: " +getVariant()+ "] "+
			   " [ Downloaded: " +downloaded + "] "+ " Id: "+this.id+" Root: "+this.root  ;
		
		
	}
	
	/**
	 * Builds the proposal label: a missing sub-group prints as an empty slot, the variant block is
	 * added only when a variant exists, and the id is appended only in advanced mode.
	 */
	public String formatProposal()
	{
		String vendorName=null;
		String packName=null;
		String packVersion=null;
		String bundle="";
		Set<String> keySet = this.info.keySet();
		for(String key: keySet )
		{
			if(key.equalsIgnoreCase("name"))
			{
				packName=info.get(key); 
			}
			if(key.equalsIgnoreCase("packVersion"))
			{
				packVersion=info.get(key); 
			}
			if(key.equalsIgnoreCase("vendor"))
			{
				vendorName=info.get(key); 
			}
			if(key.equalsIgnoreCase("bundle"))
			{
				bundle=info.get(key); 
			}
		}
		String subgroup = getSubGroup();
		if (subgroup == null)
		  subgroup = "";
		String s=" [" + vendorName + "] "+" [" + packName + "/" + bundle+ "] "+
				 " [" + packVersion + "] "+ " [" + getClassName() + "] "+" [" + getGroup() + "/" + subgroup + "] ";
		String var = getVariant();
		if (var != null )s+=" [" + var + "] ";
		if( SharedServices.isAdvancedModeEnabled() )	
 return s
	+" [" + getId() + "] "
 ;		
 return s;
		
	}
	
	
	@Override
	public String toString() {
		return "PackComponentInfo [info = " + info + ", state = " + state
				+ ", solution = " + solution + ", dependencyStatus = "
				+ dependencyStatus + ", id = " + id + ", root = "
				+ root + "]";
	}
	
	/**
	 * Tab label as "name/bundle version [class]"; missing name, version or class appear as "null".
	 */
	public String extractTabName()
	{
		String name=null;
		String className=null;
		String packVersion=null;
		String bundle="";
		Set<String> keySet = this.info.keySet();
		for(String key: keySet )
		{
			if(key.equalsIgnoreCase("name"))
			{
				name=info.get(key); 
			}
			if(key.equalsIgnoreCase("class"))
			{
				className=info.get(key); 
			}
			if(key.equalsIgnoreCase("packVersion"))
			{
				packVersion=info.get(key); 
			}
			if(key.equalsIgnoreCase("bundle"))
			{
				bundle=info.get(key); 
			}
		}	
		return name+"/"+bundle+" "+packVersion+" [" +className+"] ";
		
	}
	/**
	 * This getter and the similar ones below match keys case-insensitively and stop at the first
	 * hit in HashMap iteration order, returning null when no key matches.
	 */
	public String getPackName()
	{
		String packName=null;
		Set<String> keySet = this.info.keySet();
		for(String key: keySet )
		{
			if(key.equalsIgnoreCase("name"))
			{
				packName=info.get(key); 
				break;
			}
		
		}	
		return packName;
		
	}
	public String getVendorName()
	{
		String vendorName=null;
		Set<String> keySet = this.info.keySet();
		for(String key: keySet )
		{
			if(key.equalsIgnoreCase("vendor"))
			{
				vendorName=info.get(key); 
				break;
			}
		
		}	
		return vendorName;
		
	}
	public String getPackVersion()
	{
		String versionName=null;
		Set<String> keySet = this.info.keySet();
		for(String key: keySet )
		{
			if(key.equalsIgnoreCase("packVersion"))
			{
				versionName=info.get(key); 
				break;
			}
		
		}	
		return versionName;
		
	}
	
	public String getClassName()
	{
		String groupName=null;
		Set<String> keySet = this.info.keySet();
		for(String key: keySet )
		{
			if(key.equalsIgnoreCase("class"))
			{
				groupName=info.get(key); 
				break;
			}
		
		}	
		return groupName;
		
	}
	public String getGroup()
	{
		String groupName=null;
		Set<String> keySet = this.info.keySet();
		for(String key: keySet )
		{
			if(key.equalsIgnoreCase("group"))
			{
				groupName=info.get(key); 
				break;
			}
		
		}	
		return groupName;
		
	}
	public String getSubGroup()
	{
		String subgroupName=null;
		Set<String> keySet = this.info.keySet();
		for(String key: keySet )
		{
			if(key.equalsIgnoreCase("sub-group"))
			{
				subgroupName=info.get(key); 
				break;
			}
		
		}	
		return subgroupName;
		
	}
	
	public String getVariant()
	{
		String variantName=null;
		Set<String> keySet = this.info.keySet();
		for(String key: keySet )
		{
			if(key.equalsIgnoreCase("variant"))
			{
				variantName=info.get(key);
				break;
			}
				
		}	
		return variantName;
		
	}
	public String getSelected()
	{
		String variantName=null;
		Set<String> keySet = this.info.keySet();
		for(String key: keySet )
		{
			if(key.equalsIgnoreCase("selected"))
			{
				variantName=info.get(key);
				break;
			}
				
		}	
		return variantName;
		
	}
	
	public String getCondition()
	{
		String condition=null;
		Set<String> keySet = this.info.keySet();
		for(String key: keySet )
		{
			if(key.equalsIgnoreCase("condition"))
			{
				condition=info.get(key);
				break;
			}
				
		}	
		return condition;
		
	}
	public String getPeripheralStatus(){
		String status = null;
		Set<String> keySet = info.keySet();
		for(String key: keySet )
		{
			// Matches the key exactly as spelled here, in any letter case.
			if(key.equalsIgnoreCase("peripheralSatus"))
			{
				status=info.get(key);
				break;
			}
				
		}	
		return status;
	}
	
	
	/**
	 * Vendors compare case-insensitively, names and bundles case-sensitively: "ABC"/"pack1"
	 * against "abc"/"pack2" gives equal vendors, so the result is "pack1".compareTo("pack2"),
	 * which is negative. Passing anything other than a PackComponentInfo throws ClassCastException
	 * at the cast.
	 */
	@Override
	public int compareTo(Object o) {
		 String currentVendor = getInfo("vendor").toLowerCase();
	     String vendor = ((PackComponentInfo)o).getInfo("vendor").toLowerCase();
		 if( ! currentVendor.equals(vendor) ) return  currentVendor.compareTo(vendor);
		
		 String currentName = getInfo("name");
	     String name = ((PackComponentInfo)o).getInfo("name");
		 if( ! currentName.equals(name) ) return  currentName.compareTo(name);
		 
		 String currentBundle = getInfo("bundle");
	     String bundle = ((PackComponentInfo)o).getInfo("bundle");
	     return currentBundle.compareTo(bundle);
	}
	
	

	
	
}
