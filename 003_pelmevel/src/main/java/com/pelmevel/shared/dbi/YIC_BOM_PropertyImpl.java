package com.pelmevel.shared.dbi;

/**
 * The concrete YIC_BOM_Property that YIC_BOM_PropertyBase makes for each row.
 */
public class YIC_BOM_PropertyImpl extends YIC_BOM_Property {
}
