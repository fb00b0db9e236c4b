package com.pelmevel.shared.dbi;

/**
 * The concrete PLT_Index_Config that PLT_Index_ConfigBase makes for each row.
 */
public class PLT_Index_ConfigImpl extends PLT_Index_Config {
}
