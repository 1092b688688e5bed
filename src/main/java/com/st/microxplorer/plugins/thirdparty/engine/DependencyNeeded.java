package com.st.microxplorer.plugins.thirdparty.engine;

import java.util.HashMap;
import java.util.Map;

import com.st.microxplorer.plugins.thirdparty.xml.FilterComponent;

/**
 * What one component condition needs: the ids of the required, accepted and denied components,
 * one {@link Term} per token.
 */
public class DependencyNeeded {

	private final String condition;
	private final Map<String, Term> terms = new HashMap<>();
	private final HashMap<FilterComponent, Long> dependency = new HashMap<>();

	public DependencyNeeded(String condition) {
		this.condition = condition;
	}

	/** Records the ids of one node of the condition under its token ("require", "accept" or "deny"). */
	public void addDependency(long componentId, DependencyNode node, String keilToken, HashMap<FilterComponent, Long> nodeDeps) {
		Term term = terms.computeIfAbsent(keilToken, k -> new Term());
		for (Long id : nodeDeps.values()) {
			if (!term.getId().contains(id))
				term.setId(id);
		}
	}

	public void setDependency(HashMap<FilterComponent, Long> all) {
		dependency.clear();
		dependency.putAll(all);
	}
}
