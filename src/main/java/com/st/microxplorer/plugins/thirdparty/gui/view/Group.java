package com.st.microxplorer.plugins.thirdparty.gui.view;

import java.util.ArrayList;
import java.util.List;

/**
 * The class is final; copy() deep-copies the subgroups and variants through their own copy().
 */
public final class Group {
	private String name;
	private Long id;
	private String description;
	private String condition= "";
	private List<Variant> variants;
	private List<Subgroup> subgroups;
	private String isSelected;
	private Integer dependencyStatus;
	private Integer state;

	/**
	 * Creates non empty group
	 *
	 * @param name
	 * @param id
	 * @param description
	 * @param condition
	 * @param isSelected
	 * @param dependencyStatus
	 * @param state
	 */
	public Group(String name, Long id, String description, String isSelected,
			Integer dependencyStatus, String condition, Integer state) {

		this.name = name;
		this.isSelected = isSelected;
		this.id=id;
		this.description = description;
		this.variants = new ArrayList<Variant>();
		this.subgroups = new ArrayList<Subgroup>();
		this.dependencyStatus = dependencyStatus;
		this.condition=condition;
		// state is set through the setter, not assigned directly.
		setState(state);
	}



	/**
	 * Creates an empty group
	 */
	public Group() {
		// This is the not-found result of AbstractThirdPartyUI.getGroup, recognised by its empty
		// name. id and both lists stay null, so callers must check the name before using the
		// group.
		this.name = "";
	}

	/**
	 * Adds a subgroup to current group
	 *
	 * @param s
	 *            the Subgroup to be added
	 */
	public void addSubgroup(Subgroup s) {
		this.subgroups.add(s);

	}

	/**
	 * Adds a variant to current group
	 *
	 * @param v
	 *            the Variant to be added

	 */
	public void addVariant(Variant v) {
		this.variants.add(v);
	}

	public String getName() {
		return name;
	}

	public Long getId() {
		return id;
	}

	public List<Subgroup> getSubgroups() {
		// The list is a copy: adding to it leaves the group unchanged, so use addSubgroup instead.
		// The elements themselves are shared.
		return new ArrayList<Subgroup>(this.subgroups);
	}

	public List<Variant> getVariants() {
		// The list is a copy with shared elements; use addVariant to change the group.
		return new ArrayList<Variant>(this.variants);
	}

	public String getDescription() {
		return description;
	}

	public String getIsSelected() {
		return this.isSelected;
	}



	public String getCondition() {
		return condition;
	}

	public Integer getDependencyStatus() {
		return dependencyStatus;
	}
	public Integer getState() {
		return state;
	}


	public void setCondition(String condition) {
		this.condition = condition;
	}



	public void setState(Integer state) {
		this.state = state;
	}



	@Override
	public String toString() {
		return "Group [name = " + name + ", id = " + id + ", description = "
				+ description + ", condition = " + condition
				+ ", variants = " + variants
				+ ", subgroups = " + subgroups + ", isSelected = " + isSelected
				+ ", dependencyStatus = " + dependencyStatus + "]";
	}

	public Group copy() {
		// Every constructor field is passed through, including state. The lists are then replaced
		// by copies, so the result shares no Subgroup or Variant with this group.
		Group ret = new Group(this.name, this.id, this.description,
				this.isSelected, this.dependencyStatus, this.condition,
				this.state);

		// add subgroup's and variant's relationship as well
		List<Subgroup> copySubgroups = new ArrayList<Subgroup>();
		for (Subgroup sg : this.subgroups)
			copySubgroups.add(sg.copy());
		ret.subgroups = copySubgroups;

		List<Variant> copyVariants = new ArrayList<Variant>();
		for (Variant v : this.variants)
			copyVariants.add(v.copy());
		ret.variants = copyVariants;

		return ret;
	}
}
