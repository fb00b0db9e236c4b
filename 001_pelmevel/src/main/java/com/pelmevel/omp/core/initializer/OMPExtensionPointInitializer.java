/*
 * Registers extension-point handlers with the instance returned by
 * YCPExtensionPointRegistry.getInstance, pairing each string key with a handler object. The keys
 * name a catalog category delete event, database-class events on approval plans, order approval
 * rules and user group lists, and a receive-order hook.
 */
package com.pelmevel.omp.core.initializer;

import com.pelmevel.omp.business.extensions.impl.omp.OMPMatchReceiptLineBeforeReceiveOrderEP;
import com.pelmevel.omp.business.extensions.impl.ycm.OMPCatalogBeforeDeleteCategoryEP;
import com.pelmevel.omp.ep.OMPApprovalPlanEP;
import com.pelmevel.omp.ep.OMPOrderApprovalRuleEP;
import com.pelmevel.omp.ep.OMPUserGroupListEP;
import com.pelmevel.ycp.core.YCPExtensionPointRegistry;
import com.pelmevel.yfc.mdm.YFCModuleInitializer;

public class OMPExtensionPointInitializer implements YFCModuleInitializer {
	
	/**
	 * Each registration constructs its own handler, so even where one handler class serves several
	 * keys, no handler instance is shared between keys.
	 */
	public void initialize() {

		// The same registry reference receives every registration below, one call per key.
		YCPExtensionPointRegistry epr = YCPExtensionPointRegistry.getInstance(); 
				
		// Catalog Extensions
		epr.registerExtension("com.pelmevel.ycm.ep.YFS_Category.beforeDelete", 
   			new OMPCatalogBeforeDeleteCategoryEP());
		
		// Approval Plan Extensions
		epr.registerExtension("dbclasses.YFS_Approval_Plan.BEFORE_INSERT", 
   			new OMPApprovalPlanEP());
		// Approval plans get one handler for each of insert, update and delete.
		epr.registerExtension("dbclasses.YFS_Approval_Plan.BEFORE_UPDATE", 
   			new OMPApprovalPlanEP());
		epr.registerExtension("dbclasses.YFS_Approval_Plan.BEFORE_DELETE", 
	   			new OMPApprovalPlanEP());

		// Order Approval Rule Extensions
		epr.registerExtension("dbclasses.YFS_Order_Approval_Rule.BEFORE_INSERT", 
   			new OMPOrderApprovalRuleEP());
		// Order approval rules are hooked on insert, update and XML read, but not on delete.
		epr.registerExtension("dbclasses.YFS_Order_Approval_Rule.BEFORE_UPDATE", 
			new OMPOrderApprovalRuleEP());
		epr.registerExtension("dbclasses.YFS_Order_Approval_Rule.BEFORE_READ_XML", 
			new OMPOrderApprovalRuleEP());

		// User Group Extensions	
		epr.registerExtension("dbclasses.YFS_User_Group_List.BEFORE_INSERT", 
   			new OMPUserGroupListEP());
		// User group lists are hooked only on insert and update.
		epr.registerExtension("dbclasses.YFS_User_Group_List.BEFORE_UPDATE", 
				new OMPUserGroupListEP());

		// Receipt Extensions: receiveOrder matches each receipt line to a line it may receive
		epr.registerExtension("com.pelmevel.omp.ep.processReceiveOrderEP",
			new OMPMatchReceiptLineBeforeReceiveOrderEP());
		
	}	

}
