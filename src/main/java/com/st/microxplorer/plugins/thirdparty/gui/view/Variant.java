/*
 * Holds one selectable variant of a group or subgroup: its id, name, description, condition,
 * selection flag as text, dependency status, state and whether it is the default. Only the
 * condition and the default flag can change after construction, and copy builds an equal new
 * instance.
 */
package com.st.microxplorer.plugins.thirdparty.gui.view;

public final class Variant {

    private String name;

    private Long id;

    private String description;

    private String condition;

    /**
     * Text flag; the panel treats only the exact string "true" as selected.
     */
    private String isSelected;

    private Integer dependencyStatus;

    private Integer state;
    
    private boolean isDefaultVariant;

    public Variant(String name, Long id, String description, String isSelected,
                   Integer dependencyStatus, String condition, Integer state, boolean isDefaultVariant) {

        this.name = name;
        this.id = id;
        this.description = description;
        this.condition = condition;
        this.isSelected = isSelected;
        this.dependencyStatus = dependencyStatus;
        setState(state);
        this.isDefaultVariant = isDefaultVariant;
        
    }

    public String getName() {
        return name;
    }

    public Long getId() {
        return id;
    }

    public String getCondition() {
        return condition;
    }

    public void setCondition(String condition) {
        this.condition = condition;
    }

    /**
     * Returns the text after the first comma when there is one, for example "x,y,z" gives "y,z";
     * the stored description keeps the full text.
     */
    public String getDescription() {
        if (description.contains(",") ) {
            return description.substring(description.indexOf(',')+1);
        }
        else  {
            return description;

        }
    }

    public String getIsSelected() {
        return isSelected;
    }

    public Integer getDependencyStatus() {
        return dependencyStatus;
    }

    public Integer getState() {
        return state;
    }

    private void setState(Integer state) {
        this.state = state;
    }

    public boolean isDefaultVariant() {
        return isDefaultVariant;
    }

    public void setDefaultVariant(boolean isDefaultVariant) {
        this.isDefaultVariant = isDefaultVariant;
    }

    @Override
    public String toString() {
        return "Variant [name = " + name + ", id = " + id + ", description = " + description + ", condition = " + condition
                + ", isSelected = " + isSelected + ", dependencyStatus = " + dependencyStatus + ", state = " + state
                + ", isDefaultVariant = " + isDefaultVariant + "]";
    }
    
    
    /**
     * Passes the raw description, so the copy keeps the text before the comma too.
     */
    public Variant copy() {
        return new Variant(name, id, description, isSelected, dependencyStatus, condition, 
                           state, isDefaultVariant);
    }
}
