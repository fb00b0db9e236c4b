/*
 * Holds one item attribute as domain, group, ID, text value and an optional integer or double
 * value, built from plain arguments or from several attribute record types. Every identity
 * operation runs through a single string key: hashCode, equals and toString all derive from
 * constructKey, so two structs are equal exactly when their keys match. equals also accepts the
 * related attribute record types and converts each one to a struct before comparing.
 * getPricingRuleTargetAttributeValue turns a struct back into a target attribute record.
 */
package com.pelmevel.shared.ypm.struct;

import com.pelmevel.shared.dbi.YFS_Additional_Attribute;
import com.pelmevel.shared.dbi.YPM_Pricing_Rule_Attribute_Value;
import com.pelmevel.shared.dbi.YPM_Pricing_Rule_Target_Attribute_Value;
import com.pelmevel.shared.ycm.YCMAttributeValueInputStruct;
import com.pelmevel.yfc.core.YFCObject;

public class ItemAttributeStruct extends YFCObject
{
  private String sDomainID   = "";
  private String sGroupID    = "";
  private String sID         = "";
  private String sValue      = "";
  private Long   sIntegerValue = null;
  private Double sDoubleValue  = null;
  /**
   * @return Returns the sDomainID.
   */
  public String getsDomainID()
  {
    return sDomainID;
  }
  /**
   * @return Returns the sGroupID.
   */
  public String getGroupID()
  {
    return sGroupID;
  }
  /**
   * @return Returns the sID.
   */
  public String getID()
  {
    return sID;
  }
  /**
   * @return Returns the sValue.
   */
  public String getValue()
  {
    return sValue;
  }
  
  public Long getIntegerValue() {
      return sIntegerValue;
  }
  
  public Double getDoubleValue() {
      return sDoubleValue;
  }
  
  /**
   * Maps each string argument that isVoid reports as void to an empty string and each void number
   * to null.
   */
  public ItemAttributeStruct(String sDomainID, String sGroupID, String sID, String sValue, Long sIntegerValue, Double sDoubleValue)
  {
    this.sDomainID = isVoid(sDomainID) ? "" : sDomainID;
    this.sGroupID  = isVoid(sGroupID)  ? "" : sGroupID;
    this.sID       = isVoid(sID)       ? "" : sID;
    this.sValue    = isVoid(sValue)    ? "" : sValue;
    this.sIntegerValue = isVoid(sIntegerValue) ? null : sIntegerValue;
    this.sDoubleValue  = isVoid(sDoubleValue)  ? null : sDoubleValue;
  }

  public ItemAttributeStruct(YFS_Additional_Attribute oAttr)
  {
    oAttr.getAttribute("");
    sDomainID = oAttr.getAttribute_Domain_ID();
    sGroupID  = oAttr.getAttribute_Group_ID();
    sID       = oAttr.getName();
    
    sIntegerValue = oAttr.getInteger_Value();
    sDoubleValue  = oAttr.getDouble_Value();
    // The text value is taken only when neither numeric value is set, so a numeric attribute keeps
    // an empty text value and its key carries just the number.
    if (isVoid(sIntegerValue) && isVoid(sDoubleValue)) {
      sValue        = oAttr.getValue();
    }
  }
  
  /**
   * Unlike the argument constructor, this copies values as they are without mapping void ones;
   * constructKey normalizes them later, so keys still compare consistently.
   */
  public ItemAttributeStruct(YPM_Pricing_Rule_Target_Attribute_Value oAttr)
  {
    sDomainID = oAttr.getTarget_Attribute_Domain_ID();
    sGroupID  = oAttr.getTarget_Attribute_Group_ID();
    sID       = oAttr.getTarget_Attribute_ID();
    sValue    = oAttr.getTarget_Attribute_Value();
    
    sIntegerValue = oAttr.getTarget_Attribute_Integer_Value();
    sDoubleValue  = oAttr.getTarget_Attribute_Double_Value();
  }
  
  public ItemAttributeStruct(YPM_Pricing_Rule_Attribute_Value oAttr)
  {
    sDomainID = oAttr.getTrigger_Attribute_Domain_ID();
    sGroupID  = oAttr.getTrigger_Attribute_Group_ID();
    sID       = oAttr.getTrigger_Attribute_ID();
    sValue    = oAttr.getTrigger_Attribute_Value();
    
    sIntegerValue = oAttr.getTrigger_Attribute_Integer_Value();
    sDoubleValue  = oAttr.getTrigger_Attribute_Double_Value();
  }
  
  public ItemAttributeStruct(YCMAttributeValueInputStruct oAttr)
  {
    sDomainID     = oAttr.sDomainID;
    sGroupID      = oAttr.sGroupID;
    sID           = oAttr.sAttributeID;
    sIntegerValue = oAttr.integerValue;
    sDoubleValue  = oAttr.doubleValue;
    if (isVoid(sIntegerValue) && isVoid(sDoubleValue)) {
      sValue      = oAttr.sValue;
    }
  }
  
  /**
   * Creates a new target attribute record and copies all six fields into it, including the text
   * value even when a numeric value is set.
   */
  public YPM_Pricing_Rule_Target_Attribute_Value getPricingRuleTargetAttributeValue()
  {
    YPM_Pricing_Rule_Target_Attribute_Value oAttr = YPM_Pricing_Rule_Target_Attribute_Value.newInstance();
    oAttr.setTarget_Attribute_Domain_ID(sDomainID);
    oAttr.setTarget_Attribute_Group_ID(sGroupID);
    oAttr.setTarget_Attribute_ID(sID);
    oAttr.setTarget_Attribute_Value(sValue);
    oAttr.setTarget_Attribute_Integer_Value(sIntegerValue);
    oAttr.setTarget_Attribute_Double_Value(sDoubleValue);
    
    return oAttr;
  }
  
  /**
   * Joins the six parts with "::" and writes void parts as empty; for example ("D", "G", "Size",
   * null, 5L, null) gives "D::G::Size::::5::".
   */
  public static final String constructKey(String sDomainID, String sGroupID, String sID, String sValue, Long sIntegerValue, Double sDoubleValue)
  {
    sDomainID = isVoid(sDomainID) ? "" : sDomainID;
    sGroupID  = isVoid(sGroupID)  ? "" : sGroupID;
    sID       = isVoid(sID)       ? "" : sID;
    sValue    = isVoid(sValue)    ? "" : sValue;
    
    return  sDomainID+"::"+sGroupID+"::"+sID+"::"+sValue+"::"+(isVoid(sIntegerValue) ? "" : sIntegerValue)+"::"+(isVoid(sDoubleValue) ? "" : sDoubleValue);
  }
  
  public String getKey()
  {
    return constructKey(sDomainID, sGroupID, sID, sValue, sIntegerValue, sDoubleValue);
  }
  
  /**
   * Hashes the key, so structs that are equal under equals also share a hash code, as hash-based
   * sets and maps require.
   */
  public int hashCode()
  {
    return getKey().hashCode();
  }
  
  public boolean equals(Object obj)
  {
    if (obj == null || !(
                        (obj instanceof ItemAttributeStruct) || 
                        (obj instanceof YFS_Additional_Attribute) ||
                        (obj instanceof YPM_Pricing_Rule_Target_Attribute_Value) ||
                        (obj instanceof YPM_Pricing_Rule_Attribute_Value)
                        ))
    {
      return false;
    }
    
    // Record arguments are converted to a struct and compared by key, so an additional attribute
    // with a numeric value matches regardless of its text value.
    if (obj instanceof YFS_Additional_Attribute)
    {
      YFS_Additional_Attribute oAttr = (YFS_Additional_Attribute)obj;
      ItemAttributeStruct oIAStruct = new ItemAttributeStruct(oAttr);
      return YFCObject.equals(getKey(), oIAStruct.getKey());
    }
    else if (obj instanceof YPM_Pricing_Rule_Target_Attribute_Value)
    {
      YPM_Pricing_Rule_Target_Attribute_Value oAttr = (YPM_Pricing_Rule_Target_Attribute_Value)obj;
      return YFCObject.equals(getKey(), oAttr.getItemAttributeStruct().getKey());
    }
    else if (obj instanceof YPM_Pricing_Rule_Attribute_Value)
    {
      YPM_Pricing_Rule_Attribute_Value oAttr = (YPM_Pricing_Rule_Attribute_Value)obj;
      return YFCObject.equals(getKey(), oAttr.getItemAttributeStruct().getKey());
    }
    else 
    {
      ItemAttributeStruct oAttr = (ItemAttributeStruct)obj;
      return YFCObject.equals(getKey(), oAttr.getKey());
    }
    
  }
  
  public String toString()
  {
    return getKey();
  }
  
}
