package com.pelmevel.ysc.customdb;

import com.pelmevel.shared.dbi.YFS_Activity;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.ycp.core.YCPExtensionPointRegistry;
import com.pelmevel.yfc.log.YFCLogCategory;

//Begin-AutodocProtect-JavaBeans
//End-AutodocProtect-JavaBeans
/**
 * The YFS_Activity db class
 */
//Begin-AutodocProtect-IntervalDataClass
//End-AutodocProtect-IntervalDataClass
// Yantra Object - BEGIN
// TEMPLATE-CODEGEN-IGNORE-BEGIN
// TEMPLATE-CODEGEN-IGNORE-END
//Yantra:Object YantraSubClass="true" TableName="YFS_Activity"
public class YFS_ActivityImpl extends YFS_Activity {
	//Yantra:Object-Interface-Start
	//Yantra:Object-Interface-End

	private static YFCLogCategory cat = YFCLogCategory.instance(YFS_ActivityImpl.class);
	// Begin Operations/ Methods Section
	//Yantra:Object-Operations-Start
	//Yantra:Objects-Operation Name="deleteRecursive" 
	// Begin deleteRecursive
	@Override
	public void deleteRecursive() {
		// The extension point runs before the parent delete, so any extension sees this activity
		// and its children while they still exist; the timer brackets both steps.
		cat.beginTimer("deleteRecursive:" + this.getClass().getName());
		
        YCPExtensionPointRegistry epr = YCPExtensionPointRegistry.getInstance(); 
        // An exception thrown by an extension skips the parent delete and leaves the timer open.
        epr.invokeExtensions((YFSContext)getDBContext(), "com.pelmevel.ysc.ep.beforeDeleteRecursiveActivityEP", this); 
        super.deleteRecursive();
		
		cat.endTimer("deleteRecursive:" + this.getClass().getName());
	}
	// End deleteRecursive
	//Yantra:Objects-Operation-End
	//Yantra:Object-Operations-End
	// End Operations/ Methods Section
}
