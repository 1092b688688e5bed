package com.st.microxplorer.plugins.thirdparty.engine;

import java.util.ArrayList;
import java.util.List;

/**
 * Represent a generic condition (i.e. requirement term, deny term, and accept term among a condition)
 */
public class Term {
	private List<Long> ids = new ArrayList<Long>();
	
	/**
	 * Adds rather than replaces; repeated calls accumulate ids.
	 */
	public void setId(Long id) {
		ids.add(id);
	}
	
	public void setId(List<Long> id) {
		ids.addAll(id);
	}
	
	/**
	 * Returns the live list, so changes made through it change this term.
	 */
	public List<Long> getId() {
		return ids;
	}
	
	/**
	 * Terminal once at least one id has been added.
	 */
	public boolean isTerminal() {
		return !ids.isEmpty();
	}
	
	/**
	 * These are inner, non-static classes, so creating one needs an enclosing Term instance.
	 */
	public class Require extends Term {
		private String token = "require"; 
	}
	
	public class Accept extends Term {
		private String token = "accept";
	}
	
	public class Deny extends Term {
		private String token = "deny";
	}
}
