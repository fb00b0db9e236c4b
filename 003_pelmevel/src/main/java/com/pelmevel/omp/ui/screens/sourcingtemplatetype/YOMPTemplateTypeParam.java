/*
 * Holds one rule parameter: its ArgID and name, a default value and display description that fill
 * a message placeholder, direction data, and the relationship type, node and distribution group
 * values chosen for it. YOMPTemplateType copies instances through the copy constructor and changes
 * the copies through the setters. argId, name, valueElement and defaultValue start null, while the
 * direction, description and value strings start empty.
 */
package com.pelmevel.omp.ui.screens.sourcingtemplatetype;

import com.pelmevel.yfc.dom.YFCElement;

/**
 * Class for holding parameter data of rule parameters.  Contains display info for UI.  If a copy of a parameter is required, use the constructor which takes another parameter
 * as an argument.
 * 
 */
public class YOMPTemplateTypeParam {
    private String argId;
    private String name;
    private YFCElement valueElement;
    private String displayDirectionOnUI = "";
    /**
     * Set from the element's Direction attribute by YOMPTemplateType.updateRuleParam.
     */
    private String direction = "";
    /**
     * Written onto the element as its DirectionFilter attribute by updateRuleParam.
     */
    private String directionFilter = "";
    /**
     * Used as a resource key: YOMPTemplateType shows YFCFrame.getString of it when the description
     * is void or equals it.
     */
    private String defaultValue;
    private boolean isDefaultValueValid = false;
    /**
     * The value shown in the rule message unless it equals defaultValue; resetRuleParams sets it
     * back to the default.
     */
    private String displayDescription = "";
    /**
     * These three are filled by updateRuleParam from the ...Value attributes when initializing, or
     * from RelationshipTypeID, ShipNode and DistributionRuleId otherwise.
     */
    private String relationshipTypeValue = "";
    private String nodeValue = "";
    private String distributionGroupValue = "";
    /**
     * When true, YOMPTemplateType links this parameter by its own ArgID instead of looking it up
     * in its fixed link map.
     */
    private boolean isAdditionalAttribute = false;
    // for additional data 
    private Object attributeValue = null;
    private String attributeType = null;

    /**
     * Empty constructor
     */
    public YOMPTemplateTypeParam() {
    	// Leaves every field at its declared initial value.
    	super();
    }

    /**
     * Constructor to make a copy of an instance of this object.
     */
    public YOMPTemplateTypeParam(YOMPTemplateTypeParam param) {
        // Copies field by field; valueElement and attributeValue are references, so the copy and
        // the source share those objects, while the string and boolean fields can later change
        // independently.
        this.argId = param.getArgId();
        this.name = param.getName();
        this.valueElement = param.getValueElement();
        this.displayDirectionOnUI = param.getDisplayDirectionOnUI();
        this.direction = param.getDirection();
        this.directionFilter = param.getDirectionFilter();
        this.defaultValue = param.getDefaultValue();
        this.isDefaultValueValid = param.isDefaultValueValid();
        this.displayDescription = param.getDisplayDescription();
        this.relationshipTypeValue = param.getRelationshipTypeValue();
        this.nodeValue = param.getNodeValue();
        this.distributionGroupValue = param.getDistributionGroupValue();
        this.isAdditionalAttribute = param.isAdditionalAttribute();
        this.attributeValue = param.getAttributeValue();
        this.attributeType = param.getAttributeType();
    }

    /**
     * Get the value of datatype argId
     * 
     * @return Value of datatype argId.
     */
    public String getArgId() {
        return this.argId;
    }

    /**
     * Set the value of datatype argId
     * 
     * @param argId
     *            New value of datatype argId.
     */
    public void setArgId(String argId) {
        this.argId = argId;
    }

    /**
     * @return the name
     */
    public String getName() {
        return this.name;
    }

    /**
     * @param name
     *            the name to set
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * @return the value template element.
     */
    public YFCElement getValueElement() {
        return this.valueElement;
    }

    /**
     * @param valueElement
     *            the value template element to set
     */
    public void setValueElement(YFCElement valueElement) {
        this.valueElement = valueElement;
    }

    public void setDirection(String direction) {
        this.direction = direction;
    }

    public String getDirection() {
        return this.direction;
    }

    public void setDirectionFilter(String directionFilter) {
        this.directionFilter = directionFilter;
    }

    public String getDirectionFilter() {
        return this.directionFilter;
    }

    public String getDefaultValue() {
        return this.defaultValue;
    }

    public void setDefaultValue(String defaultValue) {
        this.defaultValue = defaultValue;
    }

    public String getDisplayDirectionOnUI() {
        return this.displayDirectionOnUI;
    }

    public void setDisplayDirectionOnUI(String displayDirectionOnUI) {
        this.displayDirectionOnUI = displayDirectionOnUI;
    }

    /**
     * YOMPTemplateType.resetRuleParams calls this with the default value to undo a chosen
     * description.
     */
    public void setDisplayDescription(String displayDescription) {
        this.displayDescription = displayDescription;
    }

    public String getDisplayDescription() {
        return this.displayDescription;
    }

    public boolean isDefaultValueValid() {
        return this.isDefaultValueValid;
    }

    public void setIsDefaultValueValid(boolean isDefaultValueValid) {
        this.isDefaultValueValid = isDefaultValueValid;
    }

    public String getRelationshipTypeValue() {
        return relationshipTypeValue;
    }

    public void setRelationshipTypeValue(String relationshipTypeValue) {
        this.relationshipTypeValue = relationshipTypeValue;
    }

    public String getNodeValue() {
        return nodeValue;
    }

    public void setNodeValue(String nodeValue) {
        this.nodeValue = nodeValue;
    }

    public String getDistributionGroupValue() {
        return distributionGroupValue;
    }

    public void setDistributionGroupValue(String distributionGroupValue) {
        this.distributionGroupValue = distributionGroupValue;
    }

    @Override
    public String toString() {
        // Builds a multi-line block that YOMPTemplateType.toString concatenates; attributeValue
        // and attributeType are not part of it.
        StringBuffer buf = new StringBuffer();
        buf.append("Template Type Parameters:###########\n");
        buf.append("ArgId :" + getArgId() + ":\n");
        buf.append("Name :" + getName() + ":\n");
        buf.append("Direction :" + getDirection() + ":\n");
        buf.append("DirectionFilter :" + getDirectionFilter() + ":\n");
        buf.append("DisplayDirectionOnUI :" + getDisplayDirectionOnUI() + ":\n");
        buf.append("Default value :" + getDefaultValue() + ":\n");
        buf.append("Is Default Value Valid :" + isDefaultValueValid() + ":\n");
        buf.append("DisplayDescription :" + getDisplayDescription() + ":\n");
        buf.append("Node :" + getNodeValue() + ":\n");
        buf.append("RelationshipType :" + getRelationshipTypeValue() + ":\n");
        buf.append("DistributionGroup :" + getDistributionGroupValue() + ":\n");
        buf.append("ValueElement :" + getValueElement() + ":\n");
        buf.append("IsAdditionalAttribute :" + isAdditionalAttribute() + ":\n");
        buf.append("End:###########\n");
        return buf.toString();
    }

	public boolean isAdditionalAttribute() {
		return isAdditionalAttribute;
	}

	/**
	 * Set here or through the copy constructor; it decides whether the parameter's HTML value
	 * becomes a link without a link map entry.
	 */
	public void setAdditionalAttribute(boolean isAdditionalAttribute) {
		this.isAdditionalAttribute = isAdditionalAttribute;
	}
	
	public Object getAttributeValue() {
		return attributeValue;
	}
	
	public void setAttributeValue(Object attributeValue) {
		this.attributeValue = attributeValue;
	}

	/**
	 * @return Returns the attributeType.
	 */
	public String getAttributeType() {
		return attributeType;
	}

	/**
	 * @param attributeType The attributeType to set.
	 */
	public void setAttributeType(String attributeType) {
		this.attributeType = attributeType;
	}	
}
