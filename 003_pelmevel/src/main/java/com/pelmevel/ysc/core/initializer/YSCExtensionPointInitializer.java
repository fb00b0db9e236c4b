/*
 * Registers handler objects with the shared extension point registry under string keys, so the
 * platform can call them at named hook points; most keys follow the form
 * "dbclasses.<class>.<event>", and the rest name servlet, colony, organization and
 * post-initialization hooks. initialize first builds two rule cache managers when running inside
 * an app server, then registers its own keys, and finally hands the same registry to two private
 * helpers for change-project and approval/validation keys. Each registration creates a new handler
 * instance, and several handler classes are registered under more than one key. Timings are taken
 * on the log category, with each beginTimer label matched by an endTimer label.
 */
package com.pelmevel.ysc.core.initializer;

import com.pelmevel.ycp.core.YCPAppSingleTon;
import com.pelmevel.ycp.core.YCPExtensionPointRegistry;
import com.pelmevel.ycp.servlets.extensions.impl.ycp.YCPAddFactsCognosServletEP;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.mdm.YFCModuleInitializer;
import com.pelmevel.ysc.business.extensions.impl.ycp.YSCSCPlatformServeltAuthEP;
import com.pelmevel.ysc.business.extensions.impl.ysc.YSCAfterGetXmlInboxEP;
import com.pelmevel.ysc.business.extensions.impl.ysc.YSCAfterGetXmlShipNodeEP;
import com.pelmevel.ysc.business.extensions.impl.ysc.YSCAfterInsertCanShipNodeBeUpdatedEP;
import com.pelmevel.ysc.business.extensions.impl.ysc.YSCBeforeCommonCodeAttributeEP;
import com.pelmevel.ysc.business.extensions.impl.ysc.YSCBeforeInsertNoKeyGenPersonInfoEP;
import com.pelmevel.ysc.business.extensions.impl.ysc.YSCBeforeInsertOrUpdateCustomerAnalyticsEP;
import com.pelmevel.ysc.business.extensions.impl.ysc.YSCBeforeInsertOrUpdateCustomerGradeEP;
import com.pelmevel.ysc.business.extensions.impl.ysc.YSCBeforeReadXmlInboxEP;
import com.pelmevel.ysc.business.extensions.impl.ysc.YSCEnterpriseColonyMapEP;
import com.pelmevel.ysc.business.extensions.impl.ysc.YSCGetColoniesForEnterpriseEP;
import com.pelmevel.ysc.business.extensions.impl.ysc.YSCSCPlatformBeforeInsertOrUpdateAdditionalAttributeEP;
import com.pelmevel.ysc.business.extensions.impl.ysc.YSCSCPlatformBeforeReadXmlShipNodeEP;
import com.pelmevel.ysc.business.extensions.impl.ysc.YSCValidateBeforeDeleteCommonCodeEP;
import com.pelmevel.ysc.config.YSCOverriddenRulesCacheManager;
import com.pelmevel.ysc.config.YSCValidationRulesCacheManager;
import com.pelmevel.ysc.ep.YSCAgentColonyFilterEP;
import com.pelmevel.ysc.ep.YSCApprovalPlanEP;
import com.pelmevel.ysc.ep.YSCContextUserFactHandlerEP;
import com.pelmevel.ysc.ep.YSCOrderApprovalRuleEP;
import com.pelmevel.ysc.ep.YSCValidationDomainEP;
import com.pelmevel.ysc.ep.YSCValidationEP;
import com.pelmevel.ysc.ep.YSCValidationRuleEP;
import com.pelmevel.ysc.ep.changeproject.YSCChangeProjectApproverEP;
import com.pelmevel.ysc.ep.changeproject.YSCChangeProjectEP;
import com.pelmevel.ysc.ep.changeproject.YSCChangeRequestAssignmentEP;
import com.pelmevel.ysc.ep.changeproject.YSCChangeRequestEP;
import com.pelmevel.ysc.ep.changeproject.YSCChangeRequestUserEP;
import com.pelmevel.ysc.ep.changeproject.YSCPostInitializationEPImpl;

/**
 * This class will register extension points to extension point manager
 */
public class YSCExtensionPointInitializer implements YFCModuleInitializer 	{
    /**
     * Default category for logging
     */
	private static YFCLogCategory cat = YFCLogCategory.instance(YSCExtensionPointInitializer.class);

	/**
	 * Runs the cache setup before the timer starts, so time spent building the caches is left out
	 * of the "YSCExtensionPointInitializer.initialize" timing.
	 */
	public void initialize() {
		initMgrOvrRuleCaches();
		cat.beginTimer("YSCExtensionPointInitializer.initialize");
		// This one registry instance receives every registration in this method and is also passed
		// to both helper methods at the end.
		final YCPExtensionPointRegistry epr = YCPExtensionPointRegistry.getInstance();

		// The key is joined into "dbclasses.YFS_Ship_Node.BEFORE_READ_XML"; a handler is only
		// reached when the hook code looks up this exact string.
		epr.registerExtension(
				"dbclasses.YFS_Ship_Node" + "." + "BEFORE_READ_XML",
				new YSCSCPlatformBeforeReadXmlShipNodeEP());
		
		
			epr.registerExtension(
					"dbclasses.YFS_Ship_Node" + "." + "AFTER_GET_XML",
					new YSCAfterGetXmlShipNodeEP());
		
    	// The same handler class is bound to both the plain insert event and the no-key-generation
    	// insert event, so a ship node gets the same after-insert handling whichever insert path
    	// is taken.
    	epr.registerExtension(
    			 "dbclasses.YFS_Ship_Node" + "." + "AFTER_INSERT", 
    			 new YSCAfterInsertCanShipNodeBeUpdatedEP());
    	
    	epr.registerExtension(
    			"dbclasses.YFS_Ship_Node" + "." + "AFTER_INSERT_NO_KEY_GEN", 
    			new YSCAfterInsertCanShipNodeBeUpdatedEP());
    	
    	// The no-key-generation insert and the update of additional attributes share one handler
    	// class, each with its own instance.
    	epr.registerExtension(
   			 "dbclasses.YFS_Additional_Attribute" + "." +  "BEFORE_INSERT_NO_KEY_GEN",
   			 new YSCSCPlatformBeforeInsertOrUpdateAdditionalAttributeEP());

    	epr.registerExtension(
   			 "dbclasses.YFS_Additional_Attribute" + "." +  "BEFORE_UPDATE",
   			 new YSCSCPlatformBeforeInsertOrUpdateAdditionalAttributeEP());

		epr.registerExtension("dbclasses.YFS_Common_Code" + "." + "BEFORE_DELETE",
								new YSCValidateBeforeDeleteCommonCodeEP());
	
		// This handler comes from the ycp servlet package rather than from ysc, but it is
		// registered under the servlet fact key here.
		epr.registerExtension(
				"ServletFactContext" + "." + "EP_ADD_SERVLET_FACTS",
				new YCPAddFactsCognosServletEP());

		epr.registerExtension(
				"ColonyUtil" + "." + "EP_ADD_FACTS_FOR_USER", 
				new YSCContextUserFactHandlerEP());
		
		//Extension point for YFS_PERSON_INFO table
		epr.registerExtension(
				"dbclasses.YFS_Person_Info" + "." + "BEFORE_INSERT_NO_KEY_GEN",
				new YSCBeforeInsertNoKeyGenPersonInfoEP());
		
		//Extensions for YFS_COMMON_CODE_ATTRIBUTE table
		epr.registerExtension(
				"dbclasses.YFS_Common_Code_Attribute" + "." + "BEFORE_UPDATE",
				new YSCBeforeCommonCodeAttributeEP());
		// Update, delete and no-key-generation insert of common code attributes all go to the same
		// handler class.
		epr.registerExtension(
				"dbclasses.YFS_Common_Code_Attribute" + "." + "BEFORE_DELETE",
				new YSCBeforeCommonCodeAttributeEP());
		epr.registerExtension(
				"dbclasses.YFS_Common_Code_Attribute" + "." + "BEFORE_INSERT_NO_KEY_GEN",
				new YSCBeforeCommonCodeAttributeEP());
		
		
		epr.registerExtension(
				"ColonyEnterpriseFilterContext" + "." + "EP_COLONY_ENTERPRISE_FILTER",
				new YSCAgentColonyFilterEP());
		
		// register a local YCP_VALIDATE_PARENT_ORGANIZATION
		epr.registerExtension(
				"YCP_VALIDATE_PARENT_ORGANIZATION",
				new YSCNodeValidationEx());       

		//// Begin - Customer Grade and Customer Analytics
		epr.registerExtension(
				"dbclasses.YFS_Customer_Grade.BEFORE_INSERT",
				new YSCBeforeInsertOrUpdateCustomerGradeEP());
	
		// These keys are written as one literal instead of a concatenation, giving the same
		// "dbclasses.<class>.<event>" form as the other keys.
		epr.registerExtension(
				"dbclasses.YFS_Customer_Grade.BEFORE_UPDATE",
				new YSCBeforeInsertOrUpdateCustomerGradeEP());
		
		epr.registerExtension(
				"dbclasses.YFS_Customer_Analytics.BEFORE_INSERT",
				new YSCBeforeInsertOrUpdateCustomerAnalyticsEP());
	
		epr.registerExtension(
				"dbclasses.YFS_Customer_Analytics.BEFORE_UPDATE",
				new YSCBeforeInsertOrUpdateCustomerAnalyticsEP());
		//// End - Customer Grade and Customer Analytics
		
		epr.registerExtension(
				"ServletAuthEP",
				new YSCSCPlatformServeltAuthEP());

		// Inbox records get one handler after XML is produced and another before XML is read.
		epr.registerExtension("dbclasses.YFS_Inbox" + "." + "AFTER_GET_XML",
					new YSCAfterGetXmlInboxEP());
			
		epr.registerExtension("dbclasses.YFS_Inbox" + "." + "BEFORE_READ_XML",
								new YSCBeforeReadXmlInboxEP());

		// Insert, update and delete of organizations all go to the enterprise-to-colony mapping
		// handler.
		epr.registerExtension(	"dbclasses.YFS_Organization" + "." + "AFTER_INSERT",
						    		new YSCEnterpriseColonyMapEP());

		epr.registerExtension(	"dbclasses.YFS_Organization" + "." + "BEFORE_UPDATE",
								new YSCEnterpriseColonyMapEP());

		epr.registerExtension(	"dbclasses.YFS_Organization" + "." + "BEFORE_DELETE",
								new YSCEnterpriseColonyMapEP());

		// This key has no "dbclasses." prefix; it names a utility call point, not a database
		// event.
		epr.registerExtension( "enterpriseColonyUtils" + "." + "getColoniesForEnterprise",
				new YSCGetColoniesForEnterpriseEP());

		// The helpers run after every key above, change-project keys first and then approval and
		// validation keys.
		registerChangeProjectManagementEPs(epr);
		registerApprovalValidationEPs(epr);

		// The label must match the one passed to beginTimer for the timing to close.
		cat.endTimer("YSCExtensionPointInitializer.initialize");
	}//End of initialize method.



	/**
	 * Registering Change project management extension points. 
	 * 
	 * @param epr
	 */
	private void registerChangeProjectManagementEPs(
			YCPExtensionPointRegistry epr) {
		// This timer is nested inside the initialize timer, so its span is also counted there.
		cat.beginTimer("registerChangeProjectManagementEPs");
		epr.registerExtension(
				"POST_INITIALIZATION_EP",
				new YSCPostInitializationEPImpl());
		// Change projects get one handler class for insert, update and delete.
		epr.registerExtension("dbclasses.YFS_Change_Project" + "." + "BEFORE_INSERT",
		new YSCChangeProjectEP());
		epr.registerExtension("dbclasses.YFS_Change_Project" + "." + "BEFORE_UPDATE",
		new YSCChangeProjectEP());
		epr.registerExtension("dbclasses.YFS_Change_Project" + "." + "BEFORE_DELETE",
		new YSCChangeProjectEP());

		// Only insert and update are bound for change project approvers; no delete handler is
		// registered.
		epr.registerExtension("dbclasses.YFS_Change_Project_Approver" + "." + "BEFORE_INSERT",
		new YSCChangeProjectApproverEP());
		epr.registerExtension("dbclasses.YFS_Change_Project_Approver" + "." + "BEFORE_UPDATE",
		new YSCChangeProjectApproverEP());
		
		// Change requests get handlers for insert, update and delete.
		epr.registerExtension("dbclasses.YFS_Change_Request" + "." + "BEFORE_INSERT",
				new YSCChangeRequestEP());
				epr.registerExtension("dbclasses.YFS_Change_Request" + "." + "BEFORE_UPDATE",
				new YSCChangeRequestEP());
				epr.registerExtension("dbclasses.YFS_Change_Request" + "." + "BEFORE_DELETE",
				new YSCChangeRequestEP());
		
		// Change request assignments get insert and update handlers only.
		epr.registerExtension("dbclasses.YFS_Change_Request_Assignment" + "." + "BEFORE_INSERT",
				new YSCChangeRequestAssignmentEP());
		epr.registerExtension("dbclasses.YFS_Change_Request_Assignment" + "." + "BEFORE_UPDATE",
				new YSCChangeRequestAssignmentEP());
		
		// Change request users get insert, update and delete handlers.
		epr.registerExtension("dbclasses.YFS_Change_Request_User" + "." + "BEFORE_INSERT",
				new YSCChangeRequestUserEP());
				epr.registerExtension("dbclasses.YFS_Change_Request_User" + "." + "BEFORE_UPDATE",
				new YSCChangeRequestUserEP());
				epr.registerExtension("dbclasses.YFS_Change_Request_User" + "." + "BEFORE_DELETE",
				new YSCChangeRequestUserEP());
		// Ends the timer started at the top of this helper, using the same label.
		cat.endTimer("registerChangeProjectManagementEPs");
	}

	/**
	 * 
	 * Utility method to register the approval management related business EPs.
	 * 
	 * @param epr - YCPExtensionPointRegistry
	 */
	private void registerApprovalValidationEPs(
			YCPExtensionPointRegistry epr) {
		
		//Approval plan
		epr.registerExtension("dbclasses.YFS_Approval_Plan" + "." + "BEFORE_INSERT",
						new YSCApprovalPlanEP());
		// This helper starts no timer of its own, so its time shows up only in the initialize
		// timing.
		epr.registerExtension("dbclasses.YFS_Approval_Plan" + "." + "BEFORE_UPDATE",
						new YSCApprovalPlanEP());
		epr.registerExtension("dbclasses.YFS_Approval_Plan" + "." + "BEFORE_DELETE",
						new YSCApprovalPlanEP());
		// Approval rule
		epr.registerExtension("dbclasses.YFS_Order_Approval_Rule" + "." + "BEFORE_INSERT",
						new YSCOrderApprovalRuleEP());
		// Order approval rules have handlers for insert, update and reading XML, but none for
		// delete.
		epr.registerExtension("dbclasses.YFS_Order_Approval_Rule" + "." + "BEFORE_UPDATE",
						new YSCOrderApprovalRuleEP());
		epr.registerExtension("dbclasses.YFS_Order_Approval_Rule" + "." + "BEFORE_READ_XML",
						new YSCOrderApprovalRuleEP());
				
		// Validation
		epr.registerExtension("dbclasses.YFS_Validation" + "." + "BEFORE_INSERT",
						new YSCValidationEP());
		// Validations get one handler class for insert, update and delete.
		epr.registerExtension("dbclasses.YFS_Validation" + "." + "BEFORE_UPDATE",
				new YSCValidationEP());
		epr.registerExtension("dbclasses.YFS_Validation" + "." + "BEFORE_DELETE",
				new YSCValidationEP());
			
		// Validation rule
		epr.registerExtension("dbclasses.YFS_Validation_Rule" + "." + "BEFORE_INSERT",
					new YSCValidationRuleEP());
		epr.registerExtension("dbclasses.YFS_Validation_Rule" + "." + "BEFORE_UPDATE",
						new YSCValidationRuleEP());
		// Validation rules, like order approval rules, also get a handler before their XML is
		// read.
		epr.registerExtension("dbclasses.YFS_Validation_Rule" + "." + "BEFORE_READ_XML",
						new YSCValidationRuleEP());
		
		// Validation domain
		epr.registerExtension("dbclasses.YFS_Validation_Domain" + "." + "BEFORE_INSERT",
						new YSCValidationDomainEP());
		// Validation domains get insert and update handlers only.
		epr.registerExtension("dbclasses.YFS_Validation_Domain" + "." + "BEFORE_UPDATE",
						new YSCValidationDomainEP());
	}
	
	/**
	 * The two getInstance results are discarded; the calls are made only so that the cache
	 * managers get built.
	 */
	private void initMgrOvrRuleCaches(){
		// Outside an app server neither cache manager is built here, so they are only created when
		// some later code asks for them.
		if(YCPAppSingleTon.isInAppServer()){
			YSCValidationRulesCacheManager.getInstance();
			YSCOverriddenRulesCacheManager.getInstance();
		}	
		
	}

}
