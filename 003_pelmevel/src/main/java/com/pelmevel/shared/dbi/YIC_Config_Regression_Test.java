/*
 * Abstract subclass of YIC_Config_Regression_TestBase that declares no members of its own.
 */
package com.pelmevel.shared.dbi;

public abstract class YIC_Config_Regression_Test extends com.pelmevel.shared.dbclasses.YIC_Config_Regression_TestBase{

}
