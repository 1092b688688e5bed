/*
 * Mutable holder for one subgroup of a pack component tree: its name, id, description, selection
 * flag, dependency status, condition and state, plus the Variant objects added to it; copy builds
 * an independent duplicate whose list holds a copy of each variant.
 */
package com.st.microxplorer.plugins.thirdparty.gui.view;

import java.util.ArrayList;
import java.util.List;

public final class Subgroup
{
  private String name;
  private Long id;
  private String description;
  /**
   * The "" default survives only in the no-argument constructor; the full constructor overwrites
   * it with the passed condition, null included.
   */
  private String condition = "";
  private List<Variant> variants;
  private String isSelected;
  private Integer dependencyStatus;
  private Integer state;

  public Subgroup(String name, Long id, String description, String isSelected, Integer dependencyStatus, String condition, Integer state)
  {
    this.name = name;
    this.isSelected = isSelected;
    this.id = id;
    this.description = description;
    this.variants = new ArrayList();
    this.dependencyStatus = dependencyStatus;
    this.condition = condition;
    this.state = state;
  }

  /**
   * Only the name is set and variants stays null, so addVariant and copy need an instance built by
   * the full constructor.
   */
  public Subgroup() {
    this.name = "";
  }

  public Integer getDependencyStatus() {
    return this.dependencyStatus; } 
  public void addVariant(Variant variant) { this.variants.add(variant); } 
  public String getName() { return this.name; } 
  public Long getId() { return this.id; } 
  /**
   * Returns the live list, so changes made through it alter this subgroup.
   */
  public List<Variant> getVariants() { return this.variants; } 
  public String getDescription() { return this.description; } 
  public String getIsSelected() { return this.isSelected; } 
  public String getCondition() { return this.condition; } 
  public void setCondition(String condition) { this.condition = condition; } 
  public String toString() { return "Subgroup [name = " + this.name + ", id = " + this.id + ", description = " + this.description + ", condition = " + this.condition + ", variants = " + this.variants + ", isSelected = " + this.isSelected + ", dependencyStatus = " + this.dependencyStatus + "]"; } 
  public Integer getState() { return this.state; } 
  public void setState(Integer state) { this.state = state; }

  public Subgroup copy()
  {
    Subgroup subGroup = new Subgroup(this.name, this.id, this.description, this.isSelected, this.dependencyStatus, this.condition, this.state);
    // Replaces the list the constructor made so the copy never shares the source's list; strings
    // and boxed numbers are immutable and are shared as they are.
    subGroup.variants = new ArrayList();
    for (Variant variant : this.variants) {
      subGroup.variants.add(variant.copy());
    }
    return subGroup;
  }
}
