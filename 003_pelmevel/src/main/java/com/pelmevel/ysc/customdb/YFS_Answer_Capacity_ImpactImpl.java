package com.pelmevel.ysc.customdb;

import com.pelmevel.shared.dbi.YFS_Answer_Capacity_Impact;

//Begin-AutodocProtect-JavaBeans
//End-AutodocProtect-JavaBeans
/**
 * The YFS_Answer_Capacity_Impact db class
 */
//Begin-AutodocProtect-IntervalDataClass
//End-AutodocProtect-IntervalDataClass
// Yantra Object - BEGIN
// TEMPLATE-CODEGEN-IGNORE-BEGIN
// TEMPLATE-CODEGEN-IGNORE-END
//Yantra:Object YantraSubClass="true" TableName="YFS_Answer_Capacity_Impact"
public class YFS_Answer_Capacity_ImpactImpl extends YFS_Answer_Capacity_Impact {
}
