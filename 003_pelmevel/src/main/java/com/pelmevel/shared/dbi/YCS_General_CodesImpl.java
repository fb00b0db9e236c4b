package com.pelmevel.shared.dbi;

/**
 * The concrete YCS_General_Codes that YCS_General_CodesBase makes for each row.
 */
public class YCS_General_CodesImpl extends YCS_General_Codes {
}
