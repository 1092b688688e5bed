package com.st.microxplorer.plugins.thirdparty.engine;

import com.st.components.pdscmanager.xml.common.Description;
import com.st.components.pdscmanager.xml.components.Component;

import java.util.ArrayList;
import java.util.List;

/**
 * Manage description for a third party object requirement : display text related to the class &
 * group<br>
 * are not related to concrete component or group, difference should be made between the text
 * referred<br>
 * to a class and the one refer to a concrete element<br>
 *
 */
  public class TaxonomyMgr{
	  //  The description from the CMSIS-Pack
	  private List<Description> descriptionList = null;


	  public TaxonomyMgr(){
	    descriptionList = new ArrayList<Description>();
	  }
	  
	  /**
	   * A null list leaves the current descriptions untouched. Otherwise they are replaced by new
	   * Description objects built from each entry.
	   */
	  public void initLists(List<Description> descriptionList) {
		  if (descriptionList != null) {
			  this.descriptionList.clear();
			  for (int index=0;index< descriptionList.size();index++) {
				  this.descriptionList.add(new Description(descriptionList.get(index)));
			  }
		  }
	  }

	  /**
	   * @param cmp
	   * @return The description based on the component class (and group)
	   * <br>Note that provided text are considered more specific when class & group are given respect to the ones 
	   * with only the class
	   */
	  public String getTaxononomyDescription(Component cmp){
	    String description="";
	    String defaultDescription = "";
	    String cClass = cmp.getCClass();
	    String cGroup = cmp.getCGroup();
	    // Class names are compared ignoring case. An exact group match wins and ends the loop. A
	    // same-class entry with an empty group is the fallback, and the last such entry wins.
	    // Example: class "Device", group "Startup", entries (Device,"") and (Device,"Startup")
	    // give the second text; with group "Other" they give the first.
	    for (Description desc:descriptionList){
	      if(desc.getCclass().equalsIgnoreCase(cClass)){
	    	String currGroup = desc.getCgroup();
	        if (currGroup.equalsIgnoreCase(cGroup)){
	          description = desc.getTextDescription();
	          break;
	        } else {
	        	// get the information about this class
	        	if (currGroup.isEmpty()) {defaultDescription =  desc.getTextDescription();}
	        }
	      } 
	    }
	    // An exact match whose text is empty still falls back to the class text. With no class
	    // match the result is "".
	    if (description.isEmpty()) {description = defaultDescription;}
	    return description;
	  }

	  

}
