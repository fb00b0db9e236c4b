package com.pelmevel.shared.dbi;

/**
 * The concrete YFS_Common_Code_Attribute that YFS_Common_Code_AttributeBase makes for each row.
 */
public class YFS_Common_Code_AttributeImpl extends YFS_Common_Code_Attribute {
}
