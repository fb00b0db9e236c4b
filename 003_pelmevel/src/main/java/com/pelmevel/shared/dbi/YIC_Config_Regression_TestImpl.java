package com.pelmevel.shared.dbi;

/**
 * The concrete YIC_Config_Regression_Test that YIC_Config_Regression_TestBase makes for each row.
 */
public class YIC_Config_Regression_TestImpl extends YIC_Config_Regression_Test {
}
