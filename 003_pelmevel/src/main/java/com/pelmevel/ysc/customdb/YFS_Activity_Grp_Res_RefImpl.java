package com.pelmevel.ysc.customdb;

import com.pelmevel.shared.dbi.YFS_Activity_Grp_Res_Ref;

//Begin-AutodocProtect-JavaBeans
//End-AutodocProtect-JavaBeans
/**
 * The YFS_Activity_Grp_Res_Ref db class
 */
//Begin-AutodocProtect-IntervalDataClass
//End-AutodocProtect-IntervalDataClass
// Yantra Object - BEGIN
// TEMPLATE-CODEGEN-IGNORE-BEGIN
// TEMPLATE-CODEGEN-IGNORE-END
//Yantra:Object YantraSubClass="true" TableName="YFS_Activity_Grp_Res_Ref"
public class YFS_Activity_Grp_Res_RefImpl extends YFS_Activity_Grp_Res_Ref {
	//Yantra:Object-Interface-Start
	//Yantra:Object-Interface-End

	// Begin Operations/ Methods Section
	//Yantra:Object-Operations-Start
	//Yantra:Object-Operations-End
	// End Operations/ Methods Section
}
