/*
 * Adds abstract accessors to YFS_Additional_AttributeBase: a master YFS_Attribute with setter and
 * loaded check, the assigned value as String, Double or Long, and its allowed value, domain ID and
 * group ID.
 */
package com.pelmevel.shared.dbi;

public abstract class YFS_Additional_Attribute extends com.pelmevel.shared.dbclasses.YFS_Additional_AttributeBase {

  public abstract boolean isMasterAttributeLoaded();

  public abstract YFS_Attribute getMasterAttribute();

  public abstract void setMasterAttribute(YFS_Attribute myAttribute);

  public abstract String getAssignedValue();

  public abstract YFS_Attr_Allowed_Value getAttrAllowedValue();

  public abstract String getAttrDomainID();

  public abstract String getAttrGroupID();

  public abstract Double getDoubleValue();
  
  public abstract Long getIntegerValue();

}
