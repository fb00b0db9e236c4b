/*
 * Starts this module inside the platform. initialize first builds a map from entity names to
 * database homes and their implementation classes and gives it to YCPEntityApi. It then runs a
 * fixed sequence of private helpers. These register cache classes, extenders, task-queue
 * selectors, hold-type lookups, organization levels and types, data security and named extension
 * points with static platform registries. Most helpers pass anonymous implementations of platform
 * interfaces, so their logic runs later, when the registries call back. The static _initialized
 * flag is the only state the class holds. getSpecialOrganizationList is reached only through the
 * master-data extensions, and the Store level resolves chains of store configuration organizations
 * by recursion.
 */
package com.pelmevel.ysc.core.initializer;

import com.ibm.sterling.afc.colony.util.EntityShardUtil;
import com.ibm.sterling.afc.colony.util.PreviousShardResolver;
import com.pelmevel.app.config.ConfigServletExtensions;
import com.pelmevel.shared.dbclasses.YFS_ActivityDBHome;
import com.pelmevel.shared.dbclasses.YFS_Additional_AttributeDBHome;
import com.pelmevel.shared.dbclasses.YFS_Answer_Capacity_ImpactDBHome;
import com.pelmevel.shared.dbclasses.YFS_Answer_OptionDBHome;
import com.pelmevel.shared.dbclasses.YFS_Approval_GroupDBHome;
import com.pelmevel.shared.dbclasses.YFS_Approval_PlanDBHome;
import com.pelmevel.shared.dbclasses.YFS_Asyncronous_RequestDBHome;
import com.pelmevel.shared.dbclasses.YFS_Attr_Allowed_ValueDBHome;
import com.pelmevel.shared.dbclasses.YFS_AttributeDBHome;
import com.pelmevel.shared.dbclasses.YFS_Attribute_DomainDBHome;
import com.pelmevel.shared.dbclasses.YFS_Attribute_GroupDBHome;
import com.pelmevel.shared.dbclasses.YFS_Awaiting_IndexDBHome;
import com.pelmevel.shared.dbclasses.YFS_BarCode_TranslationDBHome;
import com.pelmevel.shared.dbclasses.YFS_Base_Activity_GroupDBHome;
import com.pelmevel.shared.dbclasses.YFS_Base_Config_TaskDBHome;
import com.pelmevel.shared.dbclasses.YFS_BatchDBHome;
import com.pelmevel.shared.dbclasses.YFS_Batch_HDBHome;
import com.pelmevel.shared.dbclasses.YFS_Batch_RuleDBHome;
import com.pelmevel.shared.dbclasses.YFS_Buyer_InstructionDBHome;
import com.pelmevel.shared.dbclasses.YFS_CarrierDBHome;
import com.pelmevel.shared.dbclasses.YFS_Carrier_Adapter_ImplDBHome;
import com.pelmevel.shared.dbclasses.YFS_Carrier_ServiceDBHome;
import com.pelmevel.shared.dbclasses.YFS_Carrier_Service_DowDBHome;
import com.pelmevel.shared.dbclasses.YFS_Carrier_Service_OverrideDBHome;
import com.pelmevel.shared.dbclasses.YFS_Change_ProjectDBHome;
import com.pelmevel.shared.dbclasses.YFS_Change_Project_ApproverDBHome;
import com.pelmevel.shared.dbclasses.YFS_Change_RequestDBHome;
import com.pelmevel.shared.dbclasses.YFS_Change_Request_AssignmentDBHome;
import com.pelmevel.shared.dbclasses.YFS_Change_Request_UserDBHome;
import com.pelmevel.shared.dbclasses.YFS_Charge_CategoryDBHome;
import com.pelmevel.shared.dbclasses.YFS_Charge_NameDBHome;
import com.pelmevel.shared.dbclasses.YFS_Class_Item_AttrDBHome;
import com.pelmevel.shared.dbclasses.YFS_CustomerDBHome;
import com.pelmevel.shared.dbclasses.YFS_Customer_Additional_AddressDBHome;
import com.pelmevel.shared.dbclasses.YFS_Customer_AnalyticsDBHome;
import com.pelmevel.shared.dbclasses.YFS_Customer_AssignmentDBHome;
import com.pelmevel.shared.dbclasses.YFS_Customer_Assignment_LookupDBHome;
import com.pelmevel.shared.dbclasses.YFS_Customer_ContactDBHome;
import com.pelmevel.shared.dbclasses.YFS_Customer_GradeDBHome;
import com.pelmevel.shared.dbclasses.YFS_Customer_Payment_MethodDBHome;
import com.pelmevel.shared.dbclasses.YFS_Customer_Sch_PreferenceDBHome;
import com.pelmevel.shared.dbclasses.YFS_Customer_Slot_PreferenceDBHome;
import com.pelmevel.shared.dbclasses.YFS_Data_Access_Policy_OverrideDBHome;
import com.pelmevel.shared.dbclasses.YFS_Data_Access_Policy_RulesDBHome;
import com.pelmevel.shared.dbclasses.YFS_DeviceDBHome;
import com.pelmevel.shared.dbclasses.YFS_Device_Sub_TypeDBHome;
import com.pelmevel.shared.dbclasses.YFS_Device_TypeDBHome;
import com.pelmevel.shared.dbclasses.YFS_Device_Type_TemplateDBHome;
import com.pelmevel.shared.dbclasses.YFS_Enterprise_Colony_MapDBHome;
import com.pelmevel.shared.dbclasses.YFS_Entity_Attribute_DomainDBHome;
import com.pelmevel.shared.dbclasses.YFS_Entity_ChangeDBHome;
import com.pelmevel.shared.dbclasses.YFS_Entity_Custom_AttributeDBHome;
import com.pelmevel.shared.dbclasses.YFS_Entity_LockDBHome;
import com.pelmevel.shared.dbclasses.YFS_Index_StatusDBHome;
import com.pelmevel.shared.dbclasses.YFS_Index_SyncDBHome;
import com.pelmevel.shared.dbclasses.YFS_Inventory_Org_RelationshipDBHome;
import com.pelmevel.shared.dbclasses.YFS_ItemDBHome;
import com.pelmevel.shared.dbclasses.YFS_Label_FormatDBHome;
import com.pelmevel.shared.dbclasses.YFS_Label_PreferenceDBHome;
import com.pelmevel.shared.dbclasses.YFS_LoadDBHome;
import com.pelmevel.shared.dbclasses.YFS_Negotiation_HdrDBHome;
import com.pelmevel.shared.dbclasses.YFS_Node_NotificationDBHome;
import com.pelmevel.shared.dbclasses.YFS_Node_Notification_DowDBHome;
import com.pelmevel.shared.dbclasses.YFS_Node_Notification_PeriodDBHome;
import com.pelmevel.shared.dbclasses.YFS_Node_Service_Pickup_DowDBHome;
import com.pelmevel.shared.dbclasses.YFS_Node_Service_Pickup_OverrideDBHome;
import com.pelmevel.shared.dbclasses.YFS_NotesDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_Approval_RuleDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_ReleaseDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_Tag_DetmnDBHome;
import com.pelmevel.shared.dbclasses.YFS_Org_ThemeDBHome;
import com.pelmevel.shared.dbclasses.YFS_OrganizationDBHome;
import com.pelmevel.shared.dbclasses.YFS_Participant_NoteDBHome;
import com.pelmevel.shared.dbclasses.YFS_Payment_Card_TypeDBHome;
import com.pelmevel.shared.dbclasses.YFS_Payment_TypeDBHome;
import com.pelmevel.shared.dbclasses.YFS_Planned_TaskDBHome;
import com.pelmevel.shared.dbclasses.YFS_Planned_Task_CondDBHome;
import com.pelmevel.shared.dbclasses.YFS_Planned_Task_Cond_RsltDBHome;
import com.pelmevel.shared.dbclasses.YFS_Planned_Task_Cond_SetDBHome;
import com.pelmevel.shared.dbclasses.YFS_Print_AdapterDBHome;
import com.pelmevel.shared.dbclasses.YFS_Print_DocumentDBHome;
import com.pelmevel.shared.dbclasses.YFS_Printer_Type_Prnt_DocsDBHome;
import com.pelmevel.shared.dbclasses.YFS_ProductivityDBHome;
import com.pelmevel.shared.dbclasses.YFS_Productivity_ReferenceDBHome;
import com.pelmevel.shared.dbclasses.YFS_Productivity_TypeDBHome;
import com.pelmevel.shared.dbclasses.YFS_QuestionDBHome;
import com.pelmevel.shared.dbclasses.YFS_Receipt_HeaderDBHome;
import com.pelmevel.shared.dbclasses.YFS_RegionDBHome;
import com.pelmevel.shared.dbclasses.YFS_Region_DetailDBHome;
import com.pelmevel.shared.dbclasses.YFS_Region_LevelDBHome;
import com.pelmevel.shared.dbclasses.YFS_Region_Level_AssocDBHome;
import com.pelmevel.shared.dbclasses.YFS_Region_Match_PrefDBHome;
import com.pelmevel.shared.dbclasses.YFS_Region_SchemaDBHome;
import com.pelmevel.shared.dbclasses.YFS_Res_PoolDBHome;
import com.pelmevel.shared.dbclasses.YFS_SCACDBHome;
import com.pelmevel.shared.dbclasses.YFS_SCAC_And_ServiceDBHome;
import com.pelmevel.shared.dbclasses.YFS_SCAC_ExDBHome;
import com.pelmevel.shared.dbclasses.YFS_Scac_Adapter_SupportDBHome;
import com.pelmevel.shared.dbclasses.YFS_ShipmentDBHome;
import com.pelmevel.shared.dbclasses.YFS_Sync_DB_ExportDBHome;
import com.pelmevel.shared.dbclasses.YFS_Sync_DB_ImportDBHome;
import com.pelmevel.shared.dbclasses.YFS_Sync_ProfileDBHome;
import com.pelmevel.shared.dbclasses.YFS_Sync_SubscriptionDBHome;
import com.pelmevel.shared.dbclasses.YFS_Sync_TargetDBHome;
import com.pelmevel.shared.dbclasses.YFS_TaskDBHome;
import com.pelmevel.shared.dbclasses.YFS_Task_HDBHome;
import com.pelmevel.shared.dbclasses.YFS_Task_ReferenceDBHome;
import com.pelmevel.shared.dbclasses.YFS_Task_TypeDBHome;
import com.pelmevel.shared.dbclasses.YFS_Task_Type_Res_PoolDBHome;
import com.pelmevel.shared.dbclasses.YFS_Transformation_ConfigDBHome;
import com.pelmevel.shared.dbclasses.YFS_Transformation_HeaderDBHome;
import com.pelmevel.shared.dbclasses.YFS_Transformation_Header_LocaleDBHome;
import com.pelmevel.shared.dbclasses.YFS_Upload_JobDBHome;
import com.pelmevel.shared.dbclasses.YFS_Upload_Job_RecordDBHome;
import com.pelmevel.shared.dbclasses.YFS_User_DelegateDBHome;
import com.pelmevel.shared.dbclasses.YFS_User_Printer_PreferenceDBHome;
import com.pelmevel.shared.dbclasses.YFS_User_Task_TypeDBHome;
import com.pelmevel.shared.dbclasses.YFS_User_Tran_ConstraintsDBHome;
import com.pelmevel.shared.dbclasses.YFS_ValidationDBHome;
import com.pelmevel.shared.dbclasses.YFS_Validation_DomainDBHome;
import com.pelmevel.shared.dbclasses.YFS_Validation_ReferenceDBHome;
import com.pelmevel.shared.dbclasses.YFS_Validation_RuleDBHome;
import com.pelmevel.shared.dbclasses.YFS_VendorDBHome;
import com.pelmevel.shared.dbclasses.YFS_Work_OrderDBHome;
import com.pelmevel.shared.dbi.YFS_Class_Item_Attr;
import com.pelmevel.shared.dbi.YFS_Customer;
import com.pelmevel.shared.dbi.YFS_Header_Charges;
import com.pelmevel.shared.dbi.YFS_Inbox;
import com.pelmevel.shared.dbi.YFS_Item;
import com.pelmevel.shared.dbi.YFS_Load;
import com.pelmevel.shared.dbi.YFS_Negotiation_Hdr;
import com.pelmevel.shared.dbi.YFS_Negotiation_Line;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Kit_Line;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.dbi.YFS_Order_Line_Schedule;
import com.pelmevel.shared.dbi.YFS_Order_Release;
import com.pelmevel.shared.dbi.YFS_Organization;
import com.pelmevel.shared.dbi.YFS_Payment;
import com.pelmevel.shared.dbi.YFS_Receipt_Header;
import com.pelmevel.shared.dbi.YFS_Res_Pool;
import com.pelmevel.shared.dbi.YFS_Shipment;
import com.pelmevel.shared.dbi.YFS_Tax_Breakup;
import com.pelmevel.shared.dbi.YFS_Work_Order;
import com.pelmevel.shared.omp.OMPFactory;
import com.pelmevel.shared.vas.VASFactory;
import com.pelmevel.shared.ycp.YCPFactory;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ydm.YDMFactory;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.ycp.api.YCPApiImpl;
import com.pelmevel.ycp.common.YCPConfigurationManager;
import com.pelmevel.ycp.common.YCPOrgConfiguration;
import com.pelmevel.ycp.core.YCPContext;
import com.pelmevel.ycp.core.YCPEntityApi;
import com.pelmevel.ycp.core.YCPExtensionPointRegistry;
import com.pelmevel.ycp.core.YCPTemplateManager;
import com.pelmevel.ycp.core.cache.YCPTransactionCacheManager;
import com.pelmevel.ycp.customdb.YFS_Base_Config_TaskImpl;
import com.pelmevel.ycp.customdb.YFS_InboxImpl;
import com.pelmevel.ycp.customdb.YFS_NotesImpl;
import com.pelmevel.ycp.customdb.YFS_OrganizationImpl;
import com.pelmevel.ycp.customdb.YFS_Ship_NodeImpl;
import com.pelmevel.ycp.customdb.YFS_Task_QueueImpl;
import com.pelmevel.ycp.datasecurity.PLTDataSecurityUtil;
import com.pelmevel.ycp.datasecurity.YCPDSExtensionPointRegistry;
import com.pelmevel.ycp.em.server.YCPInboxManager;
import com.pelmevel.ycp.holdtype.YCPHoldTypeUtils;
import com.pelmevel.ycp.pm.server.YCPGetOrganizationListManager;
import com.pelmevel.ycp.pm.server.YCPOrganizationManager;
import com.pelmevel.ycp.pm.server.YCPStatusModifications;
import com.pelmevel.ycp.pm.ui.backend.YCPCustomModificationDescriptorRepos;
import com.pelmevel.ycp.pm.ui.backend.YCPRuleSetExtender;
import com.pelmevel.ycp.question.YCPAnswerSetUtil;
import com.pelmevel.ycp.sm.server.PLTLoginExtensionRegistry;
import com.pelmevel.ycp.ui.backend.YCPBackendUtils;
import com.pelmevel.ycp.ui.backend.YCPGenericMasterDataExtensions;
import com.pelmevel.ycp.wf.server.YCPStatusModification;
import com.pelmevel.ycp.wf.ui.backend.YCPDocumentTypesUtil;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dblayer.YFCDBContext;
import com.pelmevel.yfc.dblayer.YFCEntity;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.entityapi.YFCEntityApiImpl;
import com.pelmevel.yfc.mdm.YFCModuleInitializer;
import com.pelmevel.yfc.util.AppContextInfoUtil;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDataBuf;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.common.YFSRuleManager;
import com.pelmevel.yfs.core.YFSSystem;
import com.pelmevel.ysc.business.YSCOrgRelationshipHandler;
import com.pelmevel.ysc.business.datasync.YSCDataSyncCacheManager;
import com.pelmevel.ysc.core.accesspolicy.YSCDataAccessPolicyUtil;
import com.pelmevel.ysc.customdb.YFS_ActivityImpl;
import com.pelmevel.ysc.customdb.YFS_Additional_AttributeImpl;
import com.pelmevel.ysc.customdb.YFS_Answer_Capacity_ImpactImpl;
import com.pelmevel.ysc.customdb.YFS_Answer_OptionImpl;
import com.pelmevel.ysc.customdb.YFS_Approval_GroupImpl;
import com.pelmevel.ysc.customdb.YFS_Approval_PlanImpl;
import com.pelmevel.ysc.customdb.YFS_Asyncronous_RequestImpl;
import com.pelmevel.ysc.customdb.YFS_Attr_Allowed_ValueImpl;
import com.pelmevel.ysc.customdb.YFS_AttributeImpl;
import com.pelmevel.ysc.customdb.YFS_Attribute_DomainImpl;
import com.pelmevel.ysc.customdb.YFS_Attribute_GroupImpl;
import com.pelmevel.ysc.customdb.YFS_Awaiting_IndexImpl;
import com.pelmevel.ysc.customdb.YFS_BarCode_TranslationImpl;
import com.pelmevel.ysc.customdb.YFS_Base_Activity_GroupImpl;
import com.pelmevel.ysc.customdb.YFS_BatchImpl;
import com.pelmevel.ysc.customdb.YFS_Batch_RuleImpl;
import com.pelmevel.ysc.customdb.YFS_Buyer_InstructionImpl;
import com.pelmevel.ysc.customdb.YFS_CarrierImpl;
import com.pelmevel.ysc.customdb.YFS_Carrier_Adapter_ImplImpl;
import com.pelmevel.ysc.customdb.YFS_Carrier_ServiceImpl;
import com.pelmevel.ysc.customdb.YFS_Carrier_Service_DowImpl;
import com.pelmevel.ysc.customdb.YFS_Carrier_Service_OverrideImpl;
import com.pelmevel.ysc.customdb.YFS_Change_ProjectImpl;
import com.pelmevel.ysc.customdb.YFS_Change_Project_ApproverImpl;
import com.pelmevel.ysc.customdb.YFS_Change_RequestImpl;
import com.pelmevel.ysc.customdb.YFS_Change_Request_AssignmentImpl;
import com.pelmevel.ysc.customdb.YFS_Change_Request_UserImpl;
import com.pelmevel.ysc.customdb.YFS_Charge_CategoryImpl;
import com.pelmevel.ysc.customdb.YFS_Charge_NameImpl;
import com.pelmevel.ysc.customdb.YFS_CustomerImpl;
import com.pelmevel.ysc.customdb.YFS_Customer_Additional_AddressImpl;
import com.pelmevel.ysc.customdb.YFS_Customer_AnalyticsImpl;
import com.pelmevel.ysc.customdb.YFS_Customer_AssignmentImpl;
import com.pelmevel.ysc.customdb.YFS_Customer_Assignment_LookupImpl;
import com.pelmevel.ysc.customdb.YFS_Customer_ContactImpl;
import com.pelmevel.ysc.customdb.YFS_Customer_GradeImpl;
import com.pelmevel.ysc.customdb.YFS_Customer_Payment_MethodImpl;
import com.pelmevel.ysc.customdb.YFS_Customer_Sch_PreferenceImpl;
import com.pelmevel.ysc.customdb.YFS_Customer_Slot_PreferenceImpl;
import com.pelmevel.ysc.customdb.YFS_Data_Access_Policy_OverrideImpl;
import com.pelmevel.ysc.customdb.YFS_Data_Access_Policy_RulesImpl;
import com.pelmevel.ysc.customdb.YFS_DeviceImpl;
import com.pelmevel.ysc.customdb.YFS_Device_Sub_TypeImpl;
import com.pelmevel.ysc.customdb.YFS_Device_TypeImpl;
import com.pelmevel.ysc.customdb.YFS_Device_Type_TemplateImpl;
import com.pelmevel.ysc.customdb.YFS_Enterprise_Colony_MapImpl;
import com.pelmevel.ysc.customdb.YFS_Entity_Attribute_DomainImpl;
import com.pelmevel.ysc.customdb.YFS_Entity_ChangeImpl;
import com.pelmevel.ysc.customdb.YFS_Entity_Custom_AttributeImpl;
import com.pelmevel.ysc.customdb.YFS_Entity_LockImpl;
import com.pelmevel.ysc.customdb.YFS_Index_StatusImpl;
import com.pelmevel.ysc.customdb.YFS_Index_SyncImpl;
import com.pelmevel.ysc.customdb.YFS_Inventory_Org_RelationshipImpl;
import com.pelmevel.ysc.customdb.YFS_Label_FormatImpl;
import com.pelmevel.ysc.customdb.YFS_Label_PreferenceImpl;
import com.pelmevel.ysc.customdb.YFS_Node_NotificationImpl;
import com.pelmevel.ysc.customdb.YFS_Node_Notification_DowImpl;
import com.pelmevel.ysc.customdb.YFS_Node_Notification_PeriodImpl;
import com.pelmevel.ysc.customdb.YFS_Node_Service_Pickup_DowImpl;
import com.pelmevel.ysc.customdb.YFS_Node_Service_Pickup_OverrideImpl;
import com.pelmevel.ysc.customdb.YFS_Order_Approval_RuleImpl;
import com.pelmevel.ysc.customdb.YFS_Order_Tag_DetmnImpl;
import com.pelmevel.ysc.customdb.YFS_Org_ThemeImpl;
import com.pelmevel.ysc.customdb.YFS_Participant_NoteImpl;
import com.pelmevel.ysc.customdb.YFS_Payment_Card_TypeImpl;
import com.pelmevel.ysc.customdb.YFS_Payment_TypeImpl;
import com.pelmevel.ysc.customdb.YFS_Planned_TaskImpl;
import com.pelmevel.ysc.customdb.YFS_Planned_Task_CondImpl;
import com.pelmevel.ysc.customdb.YFS_Planned_Task_Cond_RsltImpl;
import com.pelmevel.ysc.customdb.YFS_Planned_Task_Cond_SetImpl;
import com.pelmevel.ysc.customdb.YFS_Print_AdapterImpl;
import com.pelmevel.ysc.customdb.YFS_Print_DocumentImpl;
import com.pelmevel.ysc.customdb.YFS_Printer_Type_Prnt_DocsImpl;
import com.pelmevel.ysc.customdb.YFS_ProductivityImpl;
import com.pelmevel.ysc.customdb.YFS_Productivity_ReferenceImpl;
import com.pelmevel.ysc.customdb.YFS_Productivity_TypeImpl;
import com.pelmevel.ysc.customdb.YFS_QuestionImpl;
import com.pelmevel.ysc.customdb.YFS_RegionImpl;
import com.pelmevel.ysc.customdb.YFS_Region_DetailImpl;
import com.pelmevel.ysc.customdb.YFS_Region_LevelImpl;
import com.pelmevel.ysc.customdb.YFS_Region_Level_AssocImpl;
import com.pelmevel.ysc.customdb.YFS_Region_Match_PrefImpl;
import com.pelmevel.ysc.customdb.YFS_Region_SchemaImpl;
import com.pelmevel.ysc.customdb.YFS_SCACImpl;
import com.pelmevel.ysc.customdb.YFS_SCAC_And_ServiceImpl;
import com.pelmevel.ysc.customdb.YFS_SCAC_ExImpl;
import com.pelmevel.ysc.customdb.YFS_Scac_Adapter_SupportImpl;
import com.pelmevel.ysc.customdb.YFS_Sync_DB_ExportImpl;
import com.pelmevel.ysc.customdb.YFS_Sync_DB_ImportImpl;
import com.pelmevel.ysc.customdb.YFS_Sync_ProfileImpl;
import com.pelmevel.ysc.customdb.YFS_Sync_SubscriptionImpl;
import com.pelmevel.ysc.customdb.YFS_Sync_TargetImpl;
import com.pelmevel.ysc.customdb.YFS_TaskImpl;
import com.pelmevel.ysc.customdb.YFS_Task_ReferenceImpl;
import com.pelmevel.ysc.customdb.YFS_Task_TypeImpl;
import com.pelmevel.ysc.customdb.YFS_Task_Type_Res_PoolImpl;
import com.pelmevel.ysc.customdb.YFS_Transformation_ConfigImpl;
import com.pelmevel.ysc.customdb.YFS_Transformation_HeaderImpl;
import com.pelmevel.ysc.customdb.YFS_Transformation_Header_LocaleImpl;
import com.pelmevel.ysc.customdb.YFS_Upload_JobImpl;
import com.pelmevel.ysc.customdb.YFS_Upload_Job_RecordImpl;
import com.pelmevel.ysc.customdb.YFS_User_DelegateImpl;
import com.pelmevel.ysc.customdb.YFS_User_Printer_PreferenceImpl;
import com.pelmevel.ysc.customdb.YFS_User_Task_TypeImpl;
import com.pelmevel.ysc.customdb.YFS_User_Tran_ConstraintsImpl;
import com.pelmevel.ysc.customdb.YFS_ValidationImpl;
import com.pelmevel.ysc.customdb.YFS_Validation_DomainImpl;
import com.pelmevel.ysc.customdb.YFS_Validation_ReferenceImpl;
import com.pelmevel.ysc.customdb.YFS_Validation_RuleImpl;
import com.pelmevel.ysc.customdb.YFS_VendorImpl;
import com.pelmevel.ysc.customdb.history.impl.YFS_Batch_HImpl;
import com.pelmevel.ysc.customdb.history.impl.YFS_Task_HImpl;
import com.pelmevel.ysc.ep.MassageAPIInputEPImpl;
import com.pelmevel.ysc.ep.MassageAPIOutputEPImpl;
import com.pelmevel.ysc.ep.MassageFactAPIInputEPImpl;
import com.pelmevel.ysc.ep.YSCCatalogOrganizationEPImpl;
import com.pelmevel.ysc.ep.YSCDocumentParamsEPImpl;
import com.pelmevel.ysc.ep.YSCEnterpriseEPImpl;
import com.pelmevel.ysc.ep.YSCHoldTypeEPImpl;
import com.pelmevel.ysc.ep.YSCHoldTypeTranEPImpl;
import com.pelmevel.ysc.ep.YSCInventoryOrgRelationshipEPImpl;
import com.pelmevel.ysc.ep.YSCLoginIDEPImpl;
import com.pelmevel.ysc.ep.YSCOrgEnterpriseEPImpl;
import com.pelmevel.ysc.ep.YSCOrganizationEPImpl;
import com.pelmevel.ysc.ep.YSCShipNodeEPImpl;
import com.pelmevel.ysc.ep.YSCUserEPImpl;
import com.pelmevel.ysc.util.YSCPreviousShardResolverImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * The entry point of YSC code
 */
public class YSCEntityInitializer implements YFCModuleInitializer {
	
	/**
	 * Static, so every instance sees the same value; initialize returns before doing anything when
	 * it is true.
	 */
	private static boolean _initialized = false;
	
	/**
	 * Call this method to initialize this module
	 */
	public void initialize() {
		// check if _initialized is already true
		if (_initialized)
			return;

        // Raw map from an entity name such as "Region" to a YFCEntityApiImpl that pairs a DB home
        // singleton with its implementation class; it is filled before addEntityApis receives it.
        Map oMap = new HashMap();
        // populateEntityMap catches and prints any exception, so the map may hold only the entries
        // put before a failure, and startup carries on with it.
        populateEntityMap(oMap);
        // Hands every collected entity over in one call, so the map must be complete at this
        // point; entries added to oMap afterwards are not part of this call.
        YCPEntityApi.addEntityApis(oMap);
        // Registers transaction cache class names per module code before any of the organization,
        // customer or task registrations below.
        initializeTransactionCache();
        
        //loading rules java class
        YFSRuleManager.getInstance();
        // From here, each helper mainly registers objects with a platform registry; the anonymous
        // methods inside them run only when the registry later calls them.
        initializeOrganization();
        initializeCustomer();
        initializeInbox();
        initializeShipNode();
        initializeTaskQueue();
		// Maps data key names such as OrderHeaderKey to the factory that lists hold types for that
		// kind of record.
		initializeHoldTypes();
		// Adds the level, process type and prototype descriptors used for custom modifications of
		// orders, releases, lines, loads, shipments and negotiations.
		initializeCustomModifications();
		// Registers extended tables, application codes and one module with YCPBackendUtils.
		initializeBackendUtils();
        // Registers process types with their level names and prototype instances for status
        // modification.
        initializeStatusModifications();
        // Registers the extended XML attribute names of eight transactional tables.
        initializeDocumentTypesUtil();
		// Adds the extender that deletes transfer schedules when an organization relationship
		// changes.
		initializeOrgRelationshipExtenders();
		// Registers how each named organization level resolves an organization code to the
		// organizations it inherits configuration from.
		initializeOrganizationLevel();
		// Pairs each role code with the attribute name used by the organization list manager.
		initializeOrgRole();
		// Adds the extender that contributes extra where clause fragments to organization list
		// queries.
		initializeOrgWhereClause();
		// Registers where clause fragments that pick the organizations of each organization type.
		initializeOrganizationType();
		initializeOrganizationManager();
		initializeStatusModification();
		// Adds the extender that narrows document types to return types and limits ship nodes to
		// real-time integrated ones.
		initializeDocumentTypeProcessing();
		// Adds the extender that sets the catalog organization code on user information.
		initializeUserInformation();
		// Adds the three master-data handlers that build organization lists through
		// getSpecialOrganizationList.
		initializeOrganizationListMasterData();
        // Runs before the extension points below. When data security is active,
        // MassageAPIInputEPImpl is registered under YCP_HANDLE_API_INPUT_EP before
        // MassageFactAPIInputEPImpl is registered under the same name near the end. If this helper
        // throws, its RuntimeException ends initialize here and nothing after it is registered.
        initializeDataSecurity();
		// The returned instance is not kept; the call is made only for the effect of obtaining the
		// singleton during startup.
		YSCDataSyncCacheManager.getInstance();
		// This resolver instance is handed to the static EntityShardUtil registry on the next
		// line.
		PreviousShardResolver resolver = new YSCPreviousShardResolverImpl();
		EntityShardUtil.registerPreviousShardResolver(resolver);
		// One registry instance receives every named extension point below; each name joins a
		// table or hook with an event, and each registration creates a new implementation object.
		YCPExtensionPointRegistry epr = YCPExtensionPointRegistry.getInstance();
		// Runs YSCHoldTypeEPImpl after a hold type record is read into XML.
		epr.registerExtension(
				"dbclasses.YFS_Hold_Type.AFTER_READ_XML", new YSCHoldTypeEPImpl());
		// Same hook for the hold type transaction table, with its own implementation class.
		epr.registerExtension(
				"dbclasses.YFS_Hold_Type_Tran.AFTER_READ_XML", new YSCHoldTypeTranEPImpl());
		// Named hook on document params rather than a dbclasses event; YSCDocumentParamsEPImpl
		// answers whether a document is a template document.
		epr.registerExtension(
				"YFS_Document_Params.IS_TEMPLATE_DOCUMENT", new YSCDocumentParamsEPImpl());
		// Runs YSCEnterpriseEPImpl after an enterprise record is read into XML.
		epr.registerExtension(
				"dbclasses.YFS_Enterprise.AFTER_READ_XML", new YSCEnterpriseEPImpl());

		//for user
		epr.registerExtension(
				"YFS_UserImpl.EP_USER_ALLOW_LOGIN", new YSCUserEPImpl());
		// YSCUserEPImpl serves three user points: the login allowance check above, and before
		// insert and before update here; each gets a separate instance.
		epr.registerExtension(
				"dbclasses.YFS_User.BEFORE_INSERT", new YSCUserEPImpl());
		epr.registerExtension(
				"dbclasses.YFS_User.BEFORE_UPDATE", new YSCUserEPImpl());
		// Insert uses the NO_KEY_GEN variant of the event name for YSCLoginIDEPImpl, unlike
		// YSCUserEPImpl, which is bound to plain BEFORE_INSERT.
		epr.registerExtension(
				"dbclasses.YFS_User.BEFORE_INSERT_NO_KEY_GEN", new YSCLoginIDEPImpl());
		// Same BEFORE_UPDATE name as the YSCUserEPImpl registration above, now with
		// YSCLoginIDEPImpl.
		epr.registerExtension(
				"dbclasses.YFS_User.BEFORE_UPDATE", new YSCLoginIDEPImpl());
		
		//For Org
		epr.registerExtension(
				"dbclasses.YFS_Org_Enterprise.BEFORE_INSERT", new YSCOrgEnterpriseEPImpl());
		// The enterprise hook covers both insert and update with separate instances.
		epr.registerExtension(
				"dbclasses.YFS_Org_Enterprise.BEFORE_UPDATE", new YSCOrgEnterpriseEPImpl());
		// YSCOrganizationEPImpl is bound to three organization events: before read XML, before
		// insert and before update.
		epr.registerExtension(
				"dbclasses.YFS_Organization.BEFORE_READ_XML", new YSCOrganizationEPImpl());
		epr.registerExtension(
				"dbclasses.YFS_Organization.BEFORE_INSERT", new YSCOrganizationEPImpl());
		epr.registerExtension(
				"dbclasses.YFS_Organization.BEFORE_UPDATE", new YSCOrganizationEPImpl());
		// The inventory organization relationship gets its own implementation for insert and
		// update.
		epr.registerExtension(
				"dbclasses.YFS_Inventory_Org_Relationship.BEFORE_INSERT", new YSCInventoryOrgRelationshipEPImpl());
		epr.registerExtension(
				"dbclasses.YFS_Inventory_Org_Relationship.BEFORE_UPDATE", new YSCInventoryOrgRelationshipEPImpl());
		// YSCCatalogOrganizationEPImpl is bound to two differently named events: AFTER_INSERT on
		// the organization entity and AFTER_DB_UPDATE on the organization DB home.
		epr.registerExtension(
				"dbclasses.YFS_Organization.AFTER_INSERT", new YSCCatalogOrganizationEPImpl());
		epr.registerExtension(
				"dbclasses.YFS_OrganizationDBHome.AFTER_DB_UPDATE", new YSCCatalogOrganizationEPImpl());
		
		// Registered by fully qualified class name under "HUB", unlike the instances above, so a
		// rename of that class is not caught when compiling.
		PLTLoginExtensionRegistry.getInstance().registerExtension(
				"HUB", "com.pelmevel.ysc.ep.YSCLoginInputEPImpl");
		
		//shipnode
		epr.registerExtension(
				"dbclasses.YFS_Ship_Node.AFTER_READ_XML", new YSCShipNodeEPImpl());
		
		//register the output extension unless the property is set to N
		if (!"N".equalsIgnoreCase(
				YFSSystem.getProperty("yfs.massageapioutput.registerextnpoint"))) {
			// Registered unless the property equals "N", ignoring case. An unset property gives
			// null, and "N".equalsIgnoreCase(null) is false, so the extension is registered by
			// default; the value "n" also turns it off.
			epr.registerExtension(
					"YCP_HANDLE_API_OUTPUT_EP", new MassageAPIOutputEPImpl());
		}
		// Registered with no property check, so this input hook is always present.
		epr.registerExtension(
				"YCP_HANDLE_API_INPUT_EP", new MassageFactAPIInputEPImpl());
        
        // Enabled last, after every registration above has completed.
        AppContextInfoUtil.enableAppContext(true); // enables Application Context
	}

	/**
	 * Turns on the data security extension points only when the data access policy says processing
	 * is not ignored. Any exception is printed and rethrown, so startup does not continue without
	 * data security.
	 */
	private void initializeDataSecurity() {
		try {
			// A SYSTEM context, used here only to ask the access policy whether data access
			// processing is ignored; it is closed at the end of the try block.
			YFSContext ctx = new YCPContext("SYSTEM", "SYSTEM");
			//skip the data security registration when data access processing is ignored
			if (!YSCDataAccessPolicyUtil.getInstance(ctx).ignoreDataAccessProcessing(ctx)) {
				//DataSecurity
				PLTDataSecurityUtil.getInstance().setDataSecurityExtensionEnabled(true);
				// The data security registry is separate from YCPExtensionPointRegistry and takes
				// class names as strings, not instances.
				YCPDSExtensionPointRegistry dsepr = YCPDSExtensionPointRegistry.getInstance();
				
				//Register the extension point here.
				dsepr.setDefaultImplementation("beforeList", "com.pelmevel.ysc.ep.YSCDataSecurityEPImpl");
				// The same implementation class is set for all eight operations through the
				// two-argument form, covering list, update, insert, delete, count, select and the
				// two with-where variants.
				dsepr.setDefaultImplementation("beforeUpdate", "com.pelmevel.ysc.ep.YSCDataSecurityEPImpl");
				dsepr.setDefaultImplementation("beforeInsert", "com.pelmevel.ysc.ep.YSCDataSecurityEPImpl");
				dsepr.setDefaultImplementation("beforeDelete", "com.pelmevel.ysc.ep.YSCDataSecurityEPImpl");
				dsepr.setDefaultImplementation("beforeCount", "com.pelmevel.ysc.ep.YSCDataSecurityEPImpl");
				dsepr.setDefaultImplementation("beforeSelect", "com.pelmevel.ysc.ep.YSCDataSecurityEPImpl");
				dsepr.setDefaultImplementation("beforeUpdateWithWhere", "com.pelmevel.ysc.ep.YSCDataSecurityEPImpl");
				dsepr.setDefaultImplementation("beforeDeleteWithWhere", "com.pelmevel.ysc.ep.YSCDataSecurityEPImpl");
				// The same class is set again for five operations through the three-argument form
				// with false: list, count, select and the with-where update and delete. Plain
				// insert, update and delete are not repeated.
				dsepr.setDefaultImplementation("beforeList", "com.pelmevel.ysc.ep.YSCDataSecurityEPImpl", false);
				dsepr.setDefaultImplementation("beforeCount", "com.pelmevel.ysc.ep.YSCDataSecurityEPImpl", false);
				dsepr.setDefaultImplementation("beforeSelect", "com.pelmevel.ysc.ep.YSCDataSecurityEPImpl", false);
				dsepr.setDefaultImplementation("beforeUpdateWithWhere", "com.pelmevel.ysc.ep.YSCDataSecurityEPImpl",
						false);
				dsepr.setDefaultImplementation("beforeDeleteWithWhere", "com.pelmevel.ysc.ep.YSCDataSecurityEPImpl",
						false);
				
				//if flag is not defined or not set to N it will register the extension.
				if (!"N".equalsIgnoreCase(YFSSystem.getProperty("yfs.massageapiintput.registerextnpoint"))) {
					// Reached only when data security is active and the property is not "N". An
					// unset property counts as not "N", so by default the input extension is
					// registered.
					YCPExtensionPointRegistry epr = YCPExtensionPointRegistry.getInstance();
					epr.registerExtension(
							"YCP_HANDLE_API_INPUT_EP", new MassageAPIInputEPImpl());
				}
			}
			// Reached after the check whether or not data security was enabled, so the context is
			// closed on both outcomes of the if.
			ctx.close();
		} catch (Exception ex) {
			// The stack trace is printed first, then the exception is wrapped unchecked, so
			// startup stops instead of running without this configuration.
			ex.printStackTrace();
			throw new RuntimeException(ex);
		}
	}

	/**
	 * Adds one ConfigServletExtender whose addUserInformation writes CatalogOrganizationCode on
	 * the root element for the given organization.
	 */
	private void initializeUserInformation() {
		ConfigServletExtensions.addExtender(new ConfigServletExtensions.ConfigServletExtender() {
			public void addUserInformation(YFCElement root, YFSContext ctx, String organization) {
				String orgCode = "";
				// The organization argument is used as the primary key of the organization table.
				YFS_Organization org = YFS_OrganizationDBHome.getInstance().selectWithPK(ctx, organization);
				// When no record is found, the literal "DEFAULT" is written. For example, an
				// organization "ORG1" whose catalog organization is "CAT1" yields
				// CatalogOrganizationCode="CAT1", and an unknown code yields "DEFAULT".
				if(org != null)
					orgCode = org.getCatalog_Organization_Code();
				else
					orgCode = "DEFAULT";
					
				root.setAttribute("CatalogOrganizationCode", orgCode);
			}
		});
	}

	/**
	 * Queries the organizations selected by codeType and appends their XML list as a child of
	 * dataElement. thisOrgCode is excluded from the result, and xmlName chooses the list element
	 * name. codeType is expected to be one of the three constants checked below, each of which
	 * adds one condition and one suffix for the template transaction name.
	 */
	private void getSpecialOrganizationList(YFSContext ctx,
			YFCElement dataElement, String thisOrgCode, String codeType, String xmlName) {
		PLTQueryBuilder oPLT = new PLTQueryBuilder();
		// Base of the template transaction name. For codeType "PricingOrganizationCode" it becomes
		// "listPricingOrganizationCode".
		String tranName = "list";
		
		// The three checks use equals against distinct constants, so at most one of them adds a
		// condition.
		if (YFCCommon.equals(codeType, "CustomerMasterOrganizationCode")) {
			oPLT.append(" ORGANIZATION_CODE  = CUSTOMER_MASTER_ORG_CODE ");
			tranName += "CustomerMasterOrganizationCode";
		}		
		if (YFCCommon.equals(codeType, "PricingOrganizationCode")) {
			oPLT.append(" ORGANIZATION_CODE  = PRICING_ORGANIZATION_CODE ");
			tranName += "PricingOrganizationCode";
		}		
		if (YFCCommon.equals(codeType, "StoreConfigOrganizationCode")) {
			// Store config organizations are those that point to themselves, plus every template
			// organization.
			oPLT.append(" (ORGANIZATION_CODE  = STORE_CONFIG_ORGANIZATION_CODE OR IS_TEMPLATE = 'Y') ");
			tranName += "StoreConfigOrganizationCode";
		}		
		// Leaves the calling organization out of its own list. For example, codeType
		// "PricingOrganizationCode" with thisOrgCode "ORG1" selects organizations that are their
		// own pricing organization, other than ORG1.
		if (!YFCCommon.isVoid(thisOrgCode)) {
			oPLT.appendAND();
			oPLT.appendString("ORGANIZATION_CODE", "<>", thisOrgCode);
		}
		// Ordered by organization code, so the list comes out in code order.
		oPLT.appendOrderBy("ORGANIZATION_CODE");
		List aOrganization = new ArrayList();
		// Integer.MAX_VALUE as the row limit returns every matching organization.
		aOrganization = YFS_OrganizationDBHome.getInstance().listWithWhere(ctx, oPLT, Integer.MAX_VALUE);	
	    // The template for the transaction name built above decides which attributes getXML writes
	    // for each organization.
	    YFCDocument templateDoc = YCPTemplateManager.getInstance().getAPITemplate(
	    		ctx, tranName, null, null);
	    // The list element name is xmlName with an "s" appended, so "Organization" gives
	    // "Organizations". A void xmlName gives "OrganizationList".
	    if(!YFCCommon.isVoid(xmlName)) {
	    	xmlName += "s";
	    } else {
	    	xmlName = "OrganizationList";
	    }
	    YFCDocument listDoc = YFCDocument.createDocument(xmlName);
	    YFCElement listElem = listDoc.getDocumentElement();
	    // A null list leaves the list element empty, and it is still appended to dataElement.
	    if (aOrganization != null) {
	    	Iterator i = aOrganization.iterator();
	    	while (i.hasNext()) {
	    		YFS_Organization oOrg = (YFS_Organization) i.next();
	    		// Each organization is written into listDoc's own document using the template's
	    		// root element, then added in query order.
	    		YFCElement elem = oOrg.getXML(listElem.getOwnerDocument(),
	    				templateDoc.getDocumentElement());
	    		listElem.appendChild(elem);
	    	}
	    }
	    // listElem belongs to a separate document, so it is imported into dataElement's document
	    // before it can be appended.
	    dataElement.appendChild(dataElement.importNode(listElem));
	}
    
    /**
     * Registers three extensions that differ only in the name they handle and the codeType they
     * pass. Each returns true when it builds the list and false for any other name.
     */
    private void initializeOrganizationListMasterData() {
    	YCPGenericMasterDataExtensions.addExtension(new YCPGenericMasterDataExtensions.Extension() {
    		public boolean handleTableName(YFSContext ctx, String orgCode,
    				String sName, String xmlName, String sCallingOrgCode, YFCElement eRoot) {
    			// "OrganizationForCustomer" maps to codeType "CustomerMasterOrganizationCode".
    			// orgCode becomes thisOrgCode, so the requesting organization is left out of the
    			// list.
    			if (YFCObject.equals("OrganizationForCustomer", sName)) {
    				YSCEntityInitializer.this.getSpecialOrganizationList(
    						ctx, eRoot, orgCode, "CustomerMasterOrganizationCode", xmlName);
    				return true;
    			} else
    				return false;
    		}
    	});
    	YCPGenericMasterDataExtensions.addExtension(new YCPGenericMasterDataExtensions.Extension() {
    		public boolean handleTableName(YFSContext ctx, String orgCode,
    				String sName, String xmlName, String sCallingOrgCode, YFCElement eRoot) {
    			// "OrganizationForPricing" maps to codeType "PricingOrganizationCode" and uses the
    			// same exclusion of orgCode.
    			if (YFCObject.equals("OrganizationForPricing", sName)) {
    				YSCEntityInitializer.this.getSpecialOrganizationList(
    						ctx, eRoot, orgCode, "PricingOrganizationCode", xmlName);
    				return true;
    			} else
    				return false;
    		}
    	});
    	YCPGenericMasterDataExtensions.addExtension(new YCPGenericMasterDataExtensions.Extension() {
    		public boolean handleTableName(YFSContext ctx, String orgCode,
    				String sName, String xmlName, String sCallingOrgCode, YFCElement eRoot) {
    			// "OrganizationForStoreConfig" maps to codeType "StoreConfigOrganizationCode",
    			// whose query also takes in template organizations.
    			if (YFCObject.equals("OrganizationForStoreConfig", sName)) {
    				YSCEntityInitializer.this.getSpecialOrganizationList(
    						ctx, eRoot, orgCode, "StoreConfigOrganizationCode", xmlName);
    				return true;
    			} else
    				return false;
    		}
    	});
	}
    
    private void initializeOrgRole() {
    	// Each call pairs a role code with the attribute name the organization list manager
    	// associates with it; four roles are registered.
    	YCPGetOrganizationListManager.getInstance().registerOrgRole(
    			"BUYER", "IsBuyer");
    	YCPGetOrganizationListManager.getInstance().registerOrgRole(
    			"SELLER", "IsSeller");
    	YCPGetOrganizationListManager.getInstance().registerOrgRole(
    			"CARRIER", "IsCarrier");
    	YCPGetOrganizationListManager.getInstance().registerOrgRole(
    			"TEMPLATE", "IsTemplate");
    }

    private void initializeOrgWhereClause() {
    	YCPGetOrganizationListManager.getInstance().addExtender(
    			new YCPGetOrganizationListManager.OrgListExtender() {
    		// Builds extra where clause text from flags on the list input; each fragment starts
    		// with " AND " so it can follow an existing clause. For example,
    		// OnlyCatalogOrganizations="Y" and no GetTemplateOrganizations gives the catalog
    		// condition followed by the template filter. With GetTemplateOrganizations true and no
    		// other flags, the result is an empty string.
    		public String getExtraWhereClause(YFSContext oEnv, YFCElement input) {
    			String whereClause = "";
    			if (input.getBooleanAttribute("OnlyCatalogOrganizations")) {
    				whereClause += " AND ORGANIZATION_CODE = CATALOG_ORGANIZATION_CODE ";
    			}
    			if (input.getBooleanAttribute("OnlyCapacityOrganizations")) {
    				whereClause += " AND ORGANIZATION_CODE = CAPACITY_ORGANIZATION_CODE ";
    			}
    			if (input.getBooleanAttribute("OnlyInventoryOrganizations")) {
    				whereClause += " AND ORGANIZATION_CODE = INVENTORY_ORGANIZATION_CODE ";
    			}
    			/*
    			 * Unless the input asks for template organizations, exclude
    			 * templates that are not sellers, enterprises or nodes.
    			 */
    			if(!input.hasAttribute("GetTemplateOrganizations")
    					|| (input.hasAttribute("GetTemplateOrganizations") 
    							&& !input.getBooleanAttribute("GetTemplateOrganizations")))
    				whereClause += " AND (IS_TEMPLATE IS NULL OR IS_TEMPLATE = 'N' OR " +
    								"(IS_TEMPLATE = 'Y' AND (IS_SELLER = 'Y' OR " +
    									"IS_ENTERPRISE = 'Y' OR IS_NODE = 'Y'))) ";
    			// The three Only* flags can combine, and each adds its own condition; all of them
    			// are joined with AND.
    			return whereClause;
    		}
    	});
    }

	
	/**
	 * Registers the organization levels that resolve an organization
	 * to its Catalog, Inventory, Capacity, Customer, Pricing and Store
	 * organizations.
	 */
    private void initializeOrganizationLevel() {
    	YCPConfigurationManager.registerOrganizationLevel("CatalogOrg",
    			new YCPConfigurationManager.OrgLevelConfig(){

    				// Resolves an organization to its catalog organization. A void orgCode returns
    				// without adding anything, so this level gets no organization.
    				public void setOrganizationForLevel(YFCDBContext oEnv,
    						YCPOrgConfiguration oOrgConfig, String orgCode) {
    					if(YFCCommon.isVoid(orgCode)) {
    						return;
    					}
                        // oEnv is cast to YFSContext, so callers must pass a YFSContext or the
                        // cast throws ClassCastException.
                        YFS_Organization oOrg = YCPFactory.getInstance().getOrganization((YFSContext)oEnv, orgCode);
                        // A second lookup uses the catalog organization code stored on the first
                        // record. When an organization is its own catalog organization, that same
                        // organization is added.
                        YFS_Organization oCatOrg = YCPFactory.getInstance().getOrganization((YFSContext)oEnv, oOrg.getCatalog_Organization_Code());
                        oOrgConfig.addOrg(oCatOrg);
    				}                			
    		
    	});
    	YCPConfigurationManager.registerOrganizationLevel("InventoryOrg",
    			new YCPConfigurationManager.OrgLevelConfig() {

    				// Same pattern as CatalogOrg, but it follows the inventory organization code
    				// of the given organization.
    				public void setOrganizationForLevel(YFCDBContext oEnv,
    						YCPOrgConfiguration oOrgConfig, String orgCode) {
    					if(YFCCommon.isVoid(orgCode)) {
    						return;
    					}
                        YFS_Organization oOrg = YCPFactory.getInstance().getOrganization((YFSContext)oEnv, orgCode);
                        YFS_Organization oInvOrg = YCPFactory.getInstance().getOrganization((YFSContext)oEnv, oOrg.getInventory_Organization_Code());
                        oOrgConfig.addOrg(oInvOrg);
    				}
    				
    		
    	});
    	YCPConfigurationManager.registerOrganizationLevel("CapacityOrg",
    			new YCPConfigurationManager.OrgLevelConfig() {

    				// Same pattern, following the capacity organization code.
    				public void setOrganizationForLevel(YFCDBContext oEnv,
    						YCPOrgConfiguration oOrgConfig, String orgCode) {
    					if(YFCCommon.isVoid(orgCode)) {
    						return;
    					}
                        YFS_Organization oOrg = YCPFactory.getInstance().getOrganization((YFSContext)oEnv, orgCode);
                        YFS_Organization oCapOrg = YCPFactory.getInstance().getOrganization((YFSContext)oEnv, oOrg.getCapacity_Organization_Code());
                        oOrgConfig.addOrg(oCapOrg);
    				}
    				
    		
    	});
    	YCPConfigurationManager.registerOrganizationLevel("CustomerOrg",
    			new YCPConfigurationManager.OrgLevelConfig() {

    				// Same pattern, following the customer master organization code; the level is
    				// registered as "CustomerOrg".
    				public void setOrganizationForLevel(YFCDBContext oEnv,
    						YCPOrgConfiguration oOrgConfig, String orgCode) {
    					if(YFCCommon.isVoid(orgCode)) {
    						return;
    					}
                        YFS_Organization oOrg = YCPFactory.getInstance().getOrganization((YFSContext)oEnv, orgCode);
                        YFS_Organization oCustMastOrg = YCPFactory.getInstance().getOrganization((YFSContext)oEnv, oOrg.getCustomer_Master_Org_Code());
                        oOrgConfig.addOrg(oCustMastOrg);
    				}
    		
    	});
    	YCPConfigurationManager.registerOrganizationLevel("PricingOrg",
    			new YCPConfigurationManager.OrgLevelConfig() {

    				// Same pattern, following the pricing organization code.
    				public void setOrganizationForLevel(YFCDBContext oEnv,
    						YCPOrgConfiguration oOrgConfig, String orgCode) {
    					if(YFCCommon.isVoid(orgCode)) {
    						return;
    					}
                        YFS_Organization oOrg = YCPFactory.getInstance().getOrganization((YFSContext)oEnv, orgCode);
                        YFS_Organization oPricingOrg = YCPFactory.getInstance().
                        	getOrganization((YFSContext)oEnv, oOrg.getPricing_Organization_Code());
                        oOrgConfig.addOrg(oPricingOrg);
    				}
    				
    			
    	});
    	YCPConfigurationManager.registerOrganizationLevel("Store",
    			new YCPConfigurationManager.OrgLevelConfig() {

    				// Resolves the store configuration organization for orgCode, then adds
    				// organizations through setTemplateOrgsForLevel. The inheritable flag and
    				// extended mode are read once from oOrgConfig and passed unchanged through
    				// every recursive step.
    				public void setOrganizationForLevel(YFCDBContext oEnv,
    						YCPOrgConfiguration oOrgConfig, String orgCode) {
    					if (YFCCommon.isVoid(orgCode)) 	{
    						return;
    					}
    					YCPConfigurationManager oConfigManager = YCPConfigurationManager.getInstance();
    					String sInheritable = oOrgConfig.getInheritable();
    					boolean bExtendedMode = oOrgConfig.getExtendedMode();

    					// The starting record for the precedence checks below.
    					YFS_Organization oOrg = getOrganizationRecord(oEnv, orgCode);

    					YFS_Organization oStoreOrg = null;
    					// Precedence: a template organization is its own store org; otherwise its
    					// store config organization; otherwise its primary enterprise's store
    					// config organization; otherwise the primary enterprise itself.
    					if (oOrg.isTemplate()) {
    						oStoreOrg = oOrg;
    					} else if (!YFCUtils.isVoid(oOrg.getStore_Config_Organization_Code())) {
    						//If Org has a Store Config Org and is not a template, add that Organization to the list
    						oStoreOrg = getOrganizationRecord(oEnv, oOrg.getStore_Config_Organization_Code());
    					} else if (!YFCUtils.isVoid(oOrg.getPrimary_Enterprise_Key())) {
    						// The enterprise is looked up through the primary enterprise key,
    						// which getOrganizationRecord receives in place of an organization
    						// code.
    						YFS_Organization oPrimaryEnterprise = 
    							getOrganizationRecord(oEnv, oOrg.getPrimary_Enterprise_Key());
    						//If Org's Enterprise has a Store Config Org, add that Organization to the list
    						if (!YFCCommon.isVoid(oPrimaryEnterprise.getStore_Config_Organization_Code())) {
    							oStoreOrg = getOrganizationRecord(oEnv, 
    									oPrimaryEnterprise.getStore_Config_Organization_Code());
    						} else {
    							//Finally, if there are no other options, use the Enterprise
    							oStoreOrg = oPrimaryEnterprise;
    						}
    					}
    					// Reached when the organization is not a template and has neither a store
    					// config code nor a primary enterprise key. The error carries both codes,
    					// and the store config code is void in this case.
    					if (YFCCommon.isVoid(oStoreOrg)) {
    						YFCException oError = new YFCException("YCP921_0003"); 
    						oError.setAttribute("OrganizationCode", oOrg.getOrganization_Code());
    						oError.setAttribute("StoreConfigOrganizationCode", oOrg.getStore_Config_Organization_Code());
    						throw oError;
    					}
    					// Adds the chosen store org, or the organization it leads to, to
    					// oOrgConfig.
    					setTemplateOrgsForLevel(oEnv, oOrgConfig, oStoreOrg, oConfigManager,
    							sInheritable, bExtendedMode);
    				}
    			
    				// Adds organizations for the store level by following store config links. It
    				// recurses while inheritance is "Y", the current org points to a different org
    				// and the current org is not the owner. Otherwise it adds the current org and,
    				// in extended mode or override mode "02", the DEFAULT organization. For
    				// example, with Inheritable "Y", S1 pointing to S2, S2 pointing to itself and
    				// mode "02", the result is S1, S2, DEFAULT.
    				private void setTemplateOrgsForLevel(YFCDBContext oEnv, YCPOrgConfiguration oOrgConfig,
    						YFS_Organization oStoreOrg, YCPConfigurationManager oConfigManager, 
    						String sInheritable, boolean bExtendedMode) {
    					/*
    					 * If the store org points to another store config organization (that isn't itself)
    					 * and is not the owner, recurse to that organization.
    					 */
    					if (YFCCommon.equals(sInheritable, "Y") &&
    							!YFCUtils.isVoid(oStoreOrg.getStore_Config_Organization_Code()) &&
    							(!YFCUtils.equals(oStoreOrg.getStore_Config_Organization_Code(), 
    									oStoreOrg.getOrganization_Code())) &&
    							(!oConfigManager.isOwner(
    									oEnv, oOrgConfig, oStoreOrg.getOrganization_Code(), ""))) {
    						// In override mode "02", each intermediate organization on the chain
    						// is added before moving on; in other modes only the end of the chain
    						// is added.
    						if (YFCCommon.equals(oOrgConfig.getOverrideMode(), "02")) {
    							oOrgConfig.addOrg(oStoreOrg);
    						}
    						// Each step follows the current org's store config code, so the walk
    						// moves one link per call until a stop condition holds.
    						setTemplateOrgsForLevel(oEnv, oOrgConfig, 
    								getOrganizationRecord(oEnv, oStoreOrg.getStore_Config_Organization_Code()), 
    								oConfigManager, sInheritable, bExtendedMode);
    					} else {
    						// The end of the chain, or the starting org when inheritance is not
    						// "Y", is always added here.
    						oOrgConfig.addOrg(oStoreOrg);
    						if (bExtendedMode || 
    								YFCCommon.equals(oOrgConfig.getOverrideMode(), 
    										"02")) {
    							// DEFAULT is added after the store org, so it comes last in the
    							// list for this level.
    							oOrgConfig.addOrg(getOrganizationRecord(oEnv, "DEFAULT"));
    						}
    					}
    				}

    		
    	});
    	

    }

	/**
	 * Registers the organization types with the where clauses
	 * that select their organizations.
	 */
    private void initializeOrganizationType() {
    	YCPConfigurationManager.registerOrganizationType("OrganizationForCatalog",
    			new YCPConfigurationManager.OrgTypeConfig(){
    		// Both overloads append identical text, so StringBuffer and PLTQueryBuilder callers
    		// get the same filter; a change must be made in both.
    		public void appendWhereClauseForOrgType(StringBuffer whereClause) {
    					whereClause.append(" ORGANIZATION_CODE  = CATALOG_ORGANIZATION_CODE ");
    				}
    		public void appendWhereClauseForOrgType(PLTQueryBuilder pltQuery) {
				pltQuery.append(" ORGANIZATION_CODE  = CATALOG_ORGANIZATION_CODE ");
			}
    	});
    	YCPConfigurationManager.registerOrganizationType("OrganizationForCapacity",
    			new YCPConfigurationManager.OrgTypeConfig() {
    		// Organizations that are their own capacity organization.
    		public void appendWhereClauseForOrgType(StringBuffer whereClause) {
    					whereClause.append(" ORGANIZATION_CODE  = CAPACITY_ORGANIZATION_CODE ");
	    			}
    		public void appendWhereClauseForOrgType(PLTQueryBuilder pltQuery) {
				pltQuery.append(" ORGANIZATION_CODE  = CAPACITY_ORGANIZATION_CODE ");
			}
    	});
    	YCPConfigurationManager.registerOrganizationType("OrganizationForInventory",
    			new YCPConfigurationManager.OrgTypeConfig(){
    		// Inventory organizations must also not keep inventory externally and must publish it;
    		// both overloads add the same two extra conditions.
    		public void appendWhereClauseForOrgType(StringBuffer whereClause) {
    					whereClause.append(" ORGANIZATION_CODE  = INVENTORY_ORGANIZATION_CODE ");
    					// Each fragment starts with a space, so the appended conditions stay
    					// separated from the previous text.
    					whereClause.append(" AND INVENTORY_KEPT_EXTERNALLY <> '").append("Y").append("' ");
    					whereClause.append(" AND INVENTORY_PUBLISHED = '").append("Y").append("' ");
    				}
    		public void appendWhereClauseForOrgType(PLTQueryBuilder pltQuery) {
    			pltQuery.append(" ORGANIZATION_CODE  = INVENTORY_ORGANIZATION_CODE ");
				pltQuery.append(" AND INVENTORY_KEPT_EXTERNALLY <> '").append("Y").append("' ");
				pltQuery.append(" AND INVENTORY_PUBLISHED = '").append("Y").append("' ");
			}
    	});


    	YCPConfigurationManager.registerOrganizationType("OrganizationForCustomer",
    			new YCPConfigurationManager.OrgTypeConfig(){
    		// Organizations that are their own customer master organization.
    		public void appendWhereClauseForOrgType(StringBuffer whereClause) {
    					whereClause.append(" ORGANIZATION_CODE  = CUSTOMER_MASTER_ORG_CODE ");
    		}
    		public void appendWhereClauseForOrgType(PLTQueryBuilder pltQuery) {
    			pltQuery.append(" ORGANIZATION_CODE  = CUSTOMER_MASTER_ORG_CODE ");
    		}
    	});
    	
    	YCPConfigurationManager.registerOrganizationType("OrganizationForPricing",
    			new YCPConfigurationManager.OrgTypeConfig(){
    		// Organizations that are their own pricing organization.
    		public void appendWhereClauseForOrgType(StringBuffer whereClause) {
    					whereClause.append(" ORGANIZATION_CODE  = PRICING_ORGANIZATION_CODE ");
    				}
    		public void appendWhereClauseForOrgType(PLTQueryBuilder pltQuery) {
    			pltQuery.append(" ORGANIZATION_CODE  = PRICING_ORGANIZATION_CODE ");
			}
    	});

    	YCPConfigurationManager.registerOrganizationType("OrganizationForStoreConfig",
    			new YCPConfigurationManager.OrgTypeConfig(){
    		public void appendWhereClauseForOrgType(StringBuffer whereClause) {
    					// Besides self-referencing store config organizations, every template
    					// organization matches. This is the same condition
    					// getSpecialOrganizationList uses for "StoreConfigOrganizationCode".
    					whereClause.append(" (ORGANIZATION_CODE  = STORE_CONFIG_ORGANIZATION_CODE  OR IS_TEMPLATE = 'Y') ");
    				}
    		public void appendWhereClauseForOrgType(PLTQueryBuilder pltQuery) {
    			pltQuery.append(" (ORGANIZATION_CODE  = STORE_CONFIG_ORGANIZATION_CODE  OR IS_TEMPLATE = 'Y') ");
			}
    	});
    	

    }

	private void initializeOrgRelationshipExtenders() {
		YCPApiImpl.addOrgRelationshipExtender(new YCPApiImpl.OrgRelationshipExtender() {
			// A new handler is created on each call, so the extender keeps no state between
			// relationship changes.
			public void handleOrgRelationship(YFSContext ctx, YFCDocument oDoc) {
				new YSCOrgRelationshipHandler().deleteTransferScheduleIfRequired(ctx, oDoc);
			}
		});
	}

	
	private void initializeTransactionCache() {
		// Class names are given as strings, one per module code; eight modules are registered
		// here.
		YCPTransactionCacheManager.addTransactionCacheClass
			("YSC", "com.pelmevel.ysc.core.YSCTransactionCacheImpl");
		YCPTransactionCacheManager.addTransactionCacheClass
			("YCM", "com.pelmevel.ycm.core.YCMTransactionCacheImpl");
		YCPTransactionCacheManager.addTransactionCacheClass
			("YDM", "com.pelmevel.ydm.core.YDMTransactionCacheImpl");
		YCPTransactionCacheManager.addTransactionCacheClass
			("INV", "com.pelmevel.inv.core.INVTransactionCacheImpl");
		YCPTransactionCacheManager.addTransactionCacheClass
			("OMP", "com.pelmevel.omp.core.OMPTransactionCacheImpl");
		YCPTransactionCacheManager.addTransactionCacheClass
			("VAS", "com.pelmevel.vas.core.VASTransactionCacheImpl");
		YCPTransactionCacheManager.addTransactionCacheClass
		("YPM", "com.pelmevel.ypm.core.YPMTransactionCacheImpl");
		YCPTransactionCacheManager.addTransactionCacheClass
			("YIC", "com.pelmevel.yic.core.YICTransactionCacheImpl");
	}

	private void initializeDocumentTypesUtil() {		
		// An instance is created with a null context and not kept. The extended attribute names
		// are then read from the class and registered under the table name.
		YFS_Order_Header.newInstance(null);
		YCPDocumentTypesUtil.registerExtendedTable(
				"YFS_Order_Header",		
				YFS_Order_Header.getXMLExtendedAttributeNames()
		);		
		// The same create-then-register pattern repeats for each of the eight tables.
		YFS_Order_Line.newInstance(null);
		YCPDocumentTypesUtil.registerExtendedTable(
				"YFS_Order_Line",		
				YFS_Order_Line.getXMLExtendedAttributeNames()
		);		
		YFS_Shipment.newInstance(null);
		YCPDocumentTypesUtil.registerExtendedTable(
				"YFS_Shipment",		
				YFS_Shipment.getXMLExtendedAttributeNames()
		);		
		
		YFS_Order_Kit_Line.newInstance(null);
		YCPDocumentTypesUtil.registerExtendedTable(
				"YFS_Order_Kit_Line",		
				YFS_Order_Kit_Line.getXMLExtendedAttributeNames()
		);
		
		YFS_Tax_Breakup.newInstance(null);
		YCPDocumentTypesUtil.registerExtendedTable(
				"YFS_Tax_Breakup",		
				YFS_Tax_Breakup.getXMLExtendedAttributeNames()
		);
		
		YFS_Order_Line_Schedule.newInstance(null);
		YCPDocumentTypesUtil.registerExtendedTable(
				"YFS_Order_Line_Schedule",		
				YFS_Order_Line_Schedule.getXMLExtendedAttributeNames()
		);
		
		YFS_Header_Charges.newInstance(null);
		YCPDocumentTypesUtil.registerExtendedTable(
				"YFS_Header_Charges",		
				YFS_Header_Charges.getXMLExtendedAttributeNames()
		);
		
		YFS_Payment.newInstance(null);
		YCPDocumentTypesUtil.registerExtendedTable(
				"YFS_Payment",		
				YFS_Payment.getXMLExtendedAttributeNames()
		);
		}

	private void initializeStatusModifications() {
		// The Object array alternates level name and prototype instance; ORDER_FULFILLMENT has
		// three levels: order, order line and order release.
		YCPStatusModification.registerProcessType(
				"ORDER_FULFILLMENT"
				,new Object [] {
						"ORDER", 	YFS_Order_Header.newInstance(null)
						,"ORDER_LINE", YFS_Order_Line.newInstance(null)
						,"ORDER_RELEASE", YFS_Order_Release.newInstance(null)
				});
		
		// Negotiation has two levels, header and line.
		YCPStatusModification.registerProcessType(
				"ORDER_NEGOTIATION"
				,new Object [] {
						"NEGOTIATION", 	YFS_Negotiation_Hdr.newInstance(null)
						,"NEGOTIATION_LINE", YFS_Negotiation_Line.newInstance(null)
				});
		
		// Load delivery, shipment delivery and VAS have one level each, built from a null-context
		// instance.
		YCPStatusModification.registerProcessType(
				"LOAD_DELIVERY"
				,new Object [] {
						"LOAD", YFS_Load.newInstance(null)
				});
		
		YCPStatusModification.registerProcessType(
				"ORDER_DELIVERY"
				, new Object[] {
					"SHIPMENT", YFS_Shipment.newInstance(null)
				});
		
		YCPStatusModification.registerProcessType(
				"VAS",
				new Object[]{
					"WORK_ORDER", YFS_Work_Order.newInstance(null)
					});
		

	}


	private void initializeBackendUtils() {
		// The item home is fetched into a local variable here, while the next two tables pass
		// their homes directly.
		YFS_ItemDBHome instance = YFS_ItemDBHome.getInstance();
		YFS_Item.newInstance(null);
		// Each extended table is registered under a short name, with its DB home and its extended
		// XML attribute names.
		YCPBackendUtils.registerExtendedTable("Item",instance,	YFS_Item.getXMLExtendedAttributeNames());
		YCPBackendUtils.registerExtendedTable("Class_Item_Attr",YFS_Class_Item_AttrDBHome.getInstance(), 	YFS_Class_Item_Attr.getXMLExtendedAttributeNames());

		YCPBackendUtils.registerExtendedTable("ResourcePool",YFS_Res_PoolDBHome.getInstance(), 	YFS_Res_Pool.getXMLExtendedAttributeNames());
		// Maps application codes to application names; eight applications are registered.
		YCPBackendUtils.registerApp("api", "API_Security"); 
		YCPBackendUtils.registerApp("omd", "Distributed_Order_Management");
		YCPBackendUtils.registerApp("oms", "Supply_Collaboration");
		YCPBackendUtils.registerApp("omr", "Reverse_Logistics");

		YCPBackendUtils.registerApp("ydm", "Logistics_Management");
		YCPBackendUtils.registerApp("ycm", "Product_Management");
		YCPBackendUtils.registerApp("inv", "Inventory_Synchronization");
		YCPBackendUtils.registerApp("wms", "Warehouse_Management");
				
		// Registers module "inb" with the label "Inbound" under application "wms".
		YCPBackendUtils.registerModule("wms", "inb", "Inbound" );
		
			
	}

	private void initializeCustomModifications() {
		// Each descriptor joins a modification level, its process type and a null-context
		// prototype; level names match those used in initializeStatusModifications.
		YCPCustomModificationDescriptorRepos.addModLevelDescriptor(
				new YCPCustomModificationDescriptorRepos.ModLevelDescriptor(
						"ORDER","ORDER_FULFILLMENT", YFS_Order_Header.newInstance(null)));
		YCPCustomModificationDescriptorRepos.addModLevelDescriptor(
				new YCPCustomModificationDescriptorRepos.ModLevelDescriptor("ORDER_RELEASE","ORDER_FULFILLMENT",YFS_Order_Release.newInstance(null)));
		YCPCustomModificationDescriptorRepos.addModLevelDescriptor(
				new YCPCustomModificationDescriptorRepos.ModLevelDescriptor("ORDER_LINE","ORDER_FULFILLMENT",YFS_Order_Line.newInstance(null)));
		YCPCustomModificationDescriptorRepos.addModLevelDescriptor(
				new YCPCustomModificationDescriptorRepos.ModLevelDescriptor("LOAD","LOAD_DELIVERY",YFS_Load.newInstance(null)));
		YCPCustomModificationDescriptorRepos.addModLevelDescriptor(
				new YCPCustomModificationDescriptorRepos.ModLevelDescriptor("SHIPMENT","ORDER_DELIVERY",YFS_Shipment.newInstance(null)));
		YCPCustomModificationDescriptorRepos.addModLevelDescriptor(
				new YCPCustomModificationDescriptorRepos.ModLevelDescriptor("NEGOTIATION","ORDER_NEGOTIATION",YFS_Negotiation_Hdr.newInstance(null)));
		YCPCustomModificationDescriptorRepos.addModLevelDescriptor(
				new YCPCustomModificationDescriptorRepos.ModLevelDescriptor("NEGOTIATION_LINE","ORDER_NEGOTIATION",YFS_Negotiation_Line.newInstance(null)));

	}

	private void initializeHoldTypes() {
		// Order hold types come from OMPFactory, including the per-sub-element map keyed by
		// transaction id.
		YCPHoldTypeUtils.HoldTypeListImpl impl = new YCPHoldTypeUtils.HoldTypeListImpl() {
			public List getHoldTypeList(YFSContext oEnv, String dataType, String dataKey) {
					return OMPFactory.getInstance().getHoldTypeList(oEnv, dataType, dataKey);
			}
			public Map getHoldTypeListForSubElements(YFSContext oEnv, String dataType,
				String dataKey, String tranid) {
				return OMPFactory.getInstance().getHoldTypeListForSubElements(oEnv, dataType, dataKey, tranid);
			}
		};
		// One instance serves both order header and order release keys.
		YCPHoldTypeUtils.registerHoldTypeListImpl("OrderHeaderKey",impl);
		YCPHoldTypeUtils.registerHoldTypeListImpl("OrderReleaseKey",impl);

		// The local variable is reused. The earlier instance stays registered because
		// registerHoldTypeListImpl has already received it.
		impl = new YCPHoldTypeUtils.HoldTypeListImpl() {
			public List getHoldTypeList(YFSContext oEnv, String dataType, String dataKey) {
					return VASFactory.getInstance().getHoldTypeList(oEnv, dataType, dataKey);
			}
			public Map getHoldTypeListForSubElements(YFSContext oEnv, String dataType,
				String dataKey, String tranid) {
				// Work orders report no sub-element hold types; null is returned instead of an
				// empty map.
				return null;
			}
		};
		YCPHoldTypeUtils.registerHoldTypeListImpl("WorkOrderKey",impl);

		impl = new YCPHoldTypeUtils.HoldTypeListImpl() {
			public List getHoldTypeList(YFSContext oEnv, String dataType, String dataKey) {
					return YDMFactory.getInstance().getHoldTypeList(oEnv, dataType, dataKey);
			}
			public Map getHoldTypeListForSubElements(YFSContext oEnv, String dataType,
				String dataKey, String tranid) {
				return null;
			}
		};
		// One YDMFactory-backed instance serves both shipment and load keys, and it also returns
		// null for sub-elements.
		YCPHoldTypeUtils.registerHoldTypeListImpl("ShipmentKey",impl);
		YCPHoldTypeUtils.registerHoldTypeListImpl("LoadKey",impl);

	}

	private void initializeTaskQueue() {
		//Register the selector for orders
		YFS_Task_QueueImpl.registerSelector(
				YFS_Order_Header.getTableCode(),
				"OrderHeaderKey",
				new YFS_Task_QueueImpl.DBObjectSelector() {
			// Orders are read through OMPFactory with empty strings and nulls for the extra
			// arguments, while every other selector here reads by primary key from its DB home.
			public YFCEntity select(YFSContext ctx, String dataKey) {
					return OMPFactory.getInstance().
						getOrderHeader(ctx, dataKey, "", "", null, null);
			}
		});
		// Each registration joins a table code and its key attribute name with a selector that
		// loads the record for a data key.
		YFS_Task_QueueImpl.registerSelector(
				YFS_Order_Release.getTableCode(),
				"OrderReleaseKey",
				new YFS_Task_QueueImpl.DBObjectSelector() {
			public YFCEntity select(YFSContext ctx, String dataKey) {
					return YFS_Order_ReleaseDBHome.getInstance().selectWithPK(ctx,dataKey);
			}
		});
		YFS_Task_QueueImpl.registerSelector(
				YFS_Negotiation_Hdr.getTableCode(),
				"NegotiationHeaderKey",
				new YFS_Task_QueueImpl.DBObjectSelector() {
					public YFCEntity select(YFSContext ctx, String dataKey) {
						return YFS_Negotiation_HdrDBHome.getInstance().selectWithPK(ctx,dataKey);
						}
				});
		YFS_Task_QueueImpl.registerSelector(
				YFS_Load.getTableCode(),
				"LoadKey",
				new YFS_Task_QueueImpl.DBObjectSelector() {
					public YFCEntity select(YFSContext ctx, String dataKey) {
						return YFS_LoadDBHome.getInstance().selectWithPK(ctx,dataKey);
						}
				});
		YFS_Task_QueueImpl.registerSelector(
				YFS_Shipment.getTableCode(),
				"ShipmentKey",
				new YFS_Task_QueueImpl.DBObjectSelector() {
					public YFCEntity select(YFSContext ctx, String dataKey) {
						return YFS_ShipmentDBHome.getInstance().selectWithPK(ctx,dataKey);
						}
				});
		//receipts
		YFS_Task_QueueImpl.registerSelector(
				YFS_Receipt_Header.getTableCode(),
				"ReceiptHeaderKey",
				new YFS_Task_QueueImpl.DBObjectSelector() {
					public YFCEntity select(YFSContext ctx, String dataKey) {
						return YFS_Receipt_HeaderDBHome.getInstance().selectWithPK(ctx,dataKey);
					}
				});
		
		//vas
		YFS_Task_QueueImpl.registerSelector(
				YFS_Work_Order.getTableCode(),
				"WorkOrderKey",
				new YFS_Task_QueueImpl.DBObjectSelector() {
					public YFCEntity select(YFSContext ctx, String dataKey) {
						return YFS_Work_OrderDBHome.getInstance().selectWithPK(ctx,dataKey);
						}
				});
	}

	private void initializeShipNode() {
		YFS_Ship_NodeImpl.addExtender(new YSCShipNodeExtender());
	}

	/**
	 * Registers an XML massager on the inbox implementation, then an extender that converts
	 * between inbox records and key data.
	 */
	private void initializeInbox() {
		YFS_InboxImpl.addInboxXMLMassager(new YSCInboxExtender());
		YCPInboxManager.addExtender(new YCPInboxManager.InboxExtender(){
			// Writes six name-value pairs from the inbox record into the key data buffer.
			public void inboxToKeyData(YFS_Inbox yfsInbox, YFCDataBuf sKeyData) {

				// The supplier key is stored under the name "SupplierCode"; keyDataToInbox reads
				// that name back into the SupplierKey attribute.
				sKeyData.append("SupplierCode", yfsInbox.getSupplier_Key());
				sKeyData.append("OrderHeaderKey", yfsInbox.getOrder_Header_Key());
				sKeyData.append("OrderNo",yfsInbox.getOrder_No());
				sKeyData.append("ItemID",yfsInbox.getItem_Id());
				sKeyData.append("BillToID",yfsInbox.getBill_To_Id());
				sKeyData.append("TeamCode",yfsInbox.getTeam_Code());
				
				
			}
			// Reads eight names from key data into attributes. OrderLineKey and ShipmentNo are
			// read too, although inboxToKeyData does not write them, so they carry values only if
			// the key data already holds them. ItemID is written back as ItemId.
			public void keyDataToInbox(YFCDataBuf sKeyData, YFCElement eRoot) {
				eRoot.setAttribute(
						"SupplierKey", sKeyData.getValue("SupplierCode"));
				eRoot.setAttribute(
						"OrderHeaderKey", sKeyData.getValue("OrderHeaderKey"));
				eRoot.setAttribute(
						"OrderLineKey", sKeyData.getValue("OrderLineKey"));
				eRoot.setAttribute(
						"OrderNo", sKeyData.getValue("OrderNo"));
				eRoot.setAttribute(
						"ShipmentNo", sKeyData.getValue("ShipmentNo"));
				eRoot.setAttribute(
						"ItemId", sKeyData.getValue("ItemID"));
				eRoot.setAttribute(
						"BillToID", sKeyData.getValue("BillToID"));
				eRoot.setAttribute(
						"TeamCode", sKeyData.getValue("TeamCode"));
				
			}
		});
	}

	private void initializeCustomer() {
		// Runs each time a customer is updated through YFS_CustomerImpl's update handlers.
		YFS_CustomerImpl.addUpdateHandler(new YFS_CustomerImpl.CustomerUpdateHandler(){
			public void updateObjects(YFS_Customer customer){
                // Saves the customer's current and deleted answer sets against the customer table
                // code and customer key, using the customer's own DB context cast to YFSContext.
                YCPAnswerSetUtil.updateAnswerSets((YFSContext)customer.getDBContext(),false,
                    customer.getAnswerSetList(),
                    customer.getDeletedAnswerSetList(),
                    YFS_Customer.getTableCode(),
                    customer.getCustomer_Key());
			}
		});
	}
	
	private void initializeOrganization() {
		// Only one extender instance is created and added.
		YFS_OrganizationImpl.addOrganizationExtender(new YSCOrganizationExtender());
	}
	
	private void initializeOrganizationManager() {
		YCPOrganizationManager.addExtender(new YSCOrganizationManagerExtender());
	}
	
	/**
	 * Fills entityMap with entity names mapped to YFCEntityApiImpl objects. It first loads three
	 * classes by name so their static initializers run. Any exception is printed and swallowed, so
	 * entries after the failing step are not added.
	 */
	private void populateEntityMap(Map entityMap) {
		
    	// The whole body is in one try, so a failure at any put skips every later entry.
    	try{
    		//load the extended DB home classes
    		Class.forName("com.pelmevel.ycp.customdb.YFS_Person_Info_HDBHomeEx");
    		// Class.forName initializes the class and runs its static initializers. A missing
    		// class throws ClassNotFoundException, and since these calls come first, the map is
    		// left empty.
    		Class.forName("com.pelmevel.ycp.customdb.YFS_Person_InfoDBHomeExtn");
    		Class.forName("com.pelmevel.ycp.customdb.YFS_Customer_ContactDBHomeExtn");
   	
       	// Each entry pairs the DB home singleton with the implementation class; the key is the
       	// name callers use for the entity.
       	entityMap.put("RegionSchema", new YFCEntityApiImpl(YFS_Region_SchemaDBHome.getInstance(),YFS_Region_SchemaImpl.class));
        entityMap.put("Region"      , new YFCEntityApiImpl(YFS_RegionDBHome.getInstance(),YFS_RegionImpl.class                     ));
        entityMap.put("RegionLevel" , new YFCEntityApiImpl(YFS_Region_LevelDBHome.getInstance(),YFS_Region_LevelImpl.class         ));
        entityMap.put("RegionDetail", new YFCEntityApiImpl(YFS_Region_DetailDBHome.getInstance(),YFS_Region_DetailImpl.class        ));
        entityMap.put("Task"                          , new YFCEntityApiImpl(YFS_TaskDBHome.getInstance(),YFS_TaskImpl.class                         ));
        // History entities such as TaskH and BatchH use implementation classes from the history
        // package.
        entityMap.put("TaskH"                         , new YFCEntityApiImpl(YFS_Task_HDBHome.getInstance(),YFS_Task_HImpl.class                         ));
        entityMap.put("TaskType"                      , new YFCEntityApiImpl(YFS_Task_TypeDBHome.getInstance(),YFS_Task_TypeImpl.class                      ));
        entityMap.put("BaseActivityGroup"                      , new YFCEntityApiImpl(YFS_Base_Activity_GroupDBHome.getInstance(),YFS_Base_Activity_GroupImpl.class                      ));
        entityMap.put("RegionLevelAssoc"              , new YFCEntityApiImpl(YFS_Region_Level_AssocDBHome.getInstance(),YFS_Region_Level_AssocImpl.class               ));
        entityMap.put("Batch"                         , new YFCEntityApiImpl(YFS_BatchDBHome.getInstance(),YFS_BatchImpl.class                         ));
        entityMap.put("BatchH"                        , new YFCEntityApiImpl(YFS_Batch_HDBHome.getInstance(),YFS_Batch_HImpl.class                         ));

        entityMap.put("TaskReference"                 , new YFCEntityApiImpl(YFS_Task_ReferenceDBHome.getInstance(),YFS_Task_ReferenceImpl.class               ));
        entityMap.put("UserTaskType"                  , new YFCEntityApiImpl(YFS_User_Task_TypeDBHome.getInstance(),YFS_User_Task_TypeImpl.class                ));
        entityMap.put("UserTranConstraint"            , new YFCEntityApiImpl(YFS_User_Tran_ConstraintsDBHome.getInstance(),YFS_User_Tran_ConstraintsImpl.class));
        entityMap.put("BatchRule"                     , new YFCEntityApiImpl(YFS_Batch_RuleDBHome.getInstance(),YFS_Batch_RuleImpl.class               ));
        entityMap.put("ProductivityType"              , new YFCEntityApiImpl(YFS_Productivity_TypeDBHome.getInstance(),YFS_Productivity_TypeImpl.class                ));
        entityMap.put("ProductivityReference"         , new YFCEntityApiImpl(YFS_Productivity_ReferenceDBHome.getInstance(),YFS_Productivity_ReferenceImpl.class               ));
        entityMap.put("Productivity"                  , new YFCEntityApiImpl(YFS_ProductivityDBHome.getInstance(),YFS_ProductivityImpl.class                ));

        entityMap.put("BarCodeTranslation"            , new YFCEntityApiImpl(YFS_BarCode_TranslationDBHome.getInstance(),YFS_BarCode_TranslationImpl.class               ));
        entityMap.put("LabelFormat"                   , new YFCEntityApiImpl(YFS_Label_FormatDBHome.getInstance(),YFS_Label_FormatImpl.class                ));
        entityMap.put("PrintAdapter"                  , new YFCEntityApiImpl(YFS_Print_AdapterDBHome.getInstance(),YFS_Print_AdapterImpl.class                ));
        entityMap.put("PrintDocument"                 , new YFCEntityApiImpl(YFS_Print_DocumentDBHome.getInstance(),YFS_Print_DocumentImpl.class                ));
        entityMap.put("PrinterTypePrintDocument"      , new YFCEntityApiImpl(YFS_Printer_Type_Prnt_DocsDBHome.getInstance(),YFS_Printer_Type_Prnt_DocsImpl.class                ));
        entityMap.put("UserPrinterPreference"         , new YFCEntityApiImpl(YFS_User_Printer_PreferenceDBHome.getInstance(),YFS_User_Printer_PreferenceImpl.class                ));
        entityMap.put("LabelPreference"               , new YFCEntityApiImpl(YFS_Label_PreferenceDBHome.getInstance(),YFS_Label_PreferenceImpl.class                ));

        entityMap.put("Device"                        , new YFCEntityApiImpl(YFS_DeviceDBHome.getInstance(),YFS_DeviceImpl.class                ));
        entityMap.put("DeviceType"                    , new YFCEntityApiImpl(YFS_Device_TypeDBHome.getInstance(),YFS_Device_TypeImpl.class                ));
        entityMap.put("DeviceTypeTemplate"            , new YFCEntityApiImpl(YFS_Device_Type_TemplateDBHome.getInstance(),YFS_Device_Type_TemplateImpl.class                ));
        entityMap.put("DeviceSubType"                 , new YFCEntityApiImpl(YFS_Device_Sub_TypeDBHome.getInstance(),YFS_Device_Sub_TypeImpl.class                ));
        entityMap.put("Activity"                      , new YFCEntityApiImpl(YFS_ActivityDBHome.getInstance(),YFS_ActivityImpl.class              ));
        entityMap.put("RegionMatchPref"               , new YFCEntityApiImpl(YFS_Region_Match_PrefDBHome.getInstance(),YFS_Region_Match_PrefImpl.class               ));

        entityMap.put("Question"                      , new YFCEntityApiImpl(YFS_QuestionDBHome.getInstance(),YFS_QuestionImpl.class               ));
        entityMap.put("AnswerOption"                  , new YFCEntityApiImpl(YFS_Answer_OptionDBHome.getInstance(),YFS_Answer_OptionImpl.class               ));
        entityMap.put("AnswerCapacityImpact"          , new YFCEntityApiImpl(YFS_Answer_Capacity_ImpactDBHome.getInstance(),YFS_Answer_Capacity_ImpactImpl.class               ));


        entityMap.put("Scac"                          , new YFCEntityApiImpl(YFS_SCACDBHome.getInstance(),YFS_SCACImpl.class                         ));

        
        entityMap.put("CustomerSlotPreference", new YFCEntityApiImpl(YFS_Customer_Slot_PreferenceDBHome.getInstance(),YFS_Customer_Slot_PreferenceImpl.class));
        entityMap.put("CustomerSchedulingPreferences", new YFCEntityApiImpl(YFS_Customer_Sch_PreferenceDBHome.getInstance(),YFS_Customer_Sch_PreferenceImpl.class));
        entityMap.put("CustomerContact", new YFCEntityApiImpl(YFS_Customer_ContactDBHome.getInstance(),YFS_Customer_ContactImpl.class));
        entityMap.put("BuyerInstruction", new YFCEntityApiImpl(YFS_Buyer_InstructionDBHome.getInstance(),YFS_Buyer_InstructionImpl.class));

        entityMap.put("Carrier", new YFCEntityApiImpl(YFS_CarrierDBHome.getInstance(),YFS_CarrierImpl.class));
        entityMap.put("CarrierService", new YFCEntityApiImpl(YFS_Carrier_ServiceDBHome.getInstance(),YFS_Carrier_ServiceImpl.class));

        entityMap.put("Customer", new YFCEntityApiImpl(YFS_CustomerDBHome.getInstance(),YFS_CustomerImpl.class));
        
        entityMap.put("CustomerAssignment"	, new YFCEntityApiImpl(YFS_Customer_AssignmentDBHome.getInstance(), YFS_Customer_AssignmentImpl.class));
        entityMap.put("CustomerAssignmentLookup", new YFCEntityApiImpl(YFS_Customer_Assignment_LookupDBHome.getInstance(), YFS_Customer_Assignment_LookupImpl.class));	
        
        entityMap.put("CustomerPaymentMethod", new YFCEntityApiImpl(YFS_Customer_Payment_MethodDBHome.getInstance(),YFS_Customer_Payment_MethodImpl.class));
        entityMap.put("CustomerAdditionalAddress", new YFCEntityApiImpl(YFS_Customer_Additional_AddressDBHome.getInstance(),YFS_Customer_Additional_AddressImpl.class));

        
        entityMap.put("ScacAndService"                          , new YFCEntityApiImpl(YFS_SCAC_And_ServiceDBHome.getInstance(),YFS_SCAC_And_ServiceImpl.class));
        entityMap.put("ScacEx"                          , new YFCEntityApiImpl(YFS_SCAC_ExDBHome.getInstance(),YFS_SCAC_ExImpl.class));
        
        entityMap.put("Vendor"                          , new YFCEntityApiImpl(YFS_VendorDBHome.getInstance(),YFS_VendorImpl.class));

        entityMap.put("PlannedTaskCondition"                  , new YFCEntityApiImpl(YFS_Planned_Task_CondDBHome.getInstance(),YFS_Planned_Task_CondImpl.class));
        entityMap.put("PlannedTaskConditionSet"       , new YFCEntityApiImpl( YFS_Planned_Task_Cond_SetDBHome.getInstance(), YFS_Planned_Task_Cond_SetImpl.class ) );
        entityMap.put("PlannedTaskConditionResult"       , new YFCEntityApiImpl( YFS_Planned_Task_Cond_RsltDBHome.getInstance(), YFS_Planned_Task_Cond_RsltImpl.class ) );
        entityMap.put("PlannedTask"                  , new YFCEntityApiImpl( YFS_Planned_TaskDBHome.getInstance(), YFS_Planned_TaskImpl.class ));


        // Both keys map to the task type resource pool entity.
        entityMap.put("PlannedTaskResourcePool", new YFCEntityApiImpl( YFS_Task_Type_Res_PoolDBHome.getInstance(), YFS_Task_Type_Res_PoolImpl.class ) );
        // A put with an existing key would replace the entry; here the two keys differ, so both
        // names stay available.
        entityMap.put("TaskTypeResourcePool",    new YFCEntityApiImpl( YFS_Task_Type_Res_PoolDBHome.getInstance(), YFS_Task_Type_Res_PoolImpl.class ) );

        entityMap.put("InventoryOrgRelationship",    new YFCEntityApiImpl( YFS_Inventory_Org_RelationshipDBHome.getInstance(), YFS_Inventory_Org_RelationshipImpl.class ) );
        entityMap.put("ParticipantNote",    new YFCEntityApiImpl( YFS_Participant_NoteDBHome.getInstance(), YFS_Participant_NoteImpl.class ) );
        entityMap.put("NodeNotificationPeriod",    new YFCEntityApiImpl( YFS_Node_Notification_PeriodDBHome.getInstance(), YFS_Node_Notification_PeriodImpl.class ) );
        entityMap.put("NodeNotification",    new YFCEntityApiImpl( YFS_Node_NotificationDBHome.getInstance(), YFS_Node_NotificationImpl.class ) );
        entityMap.put("NodeNotificationSchedule",   new YFCEntityApiImpl( YFS_Node_Notification_DowDBHome.getInstance(), YFS_Node_Notification_DowImpl.class ) );
        entityMap.put("CarrierServiceSchedule",   new YFCEntityApiImpl( YFS_Carrier_Service_DowDBHome.getInstance(), YFS_Carrier_Service_DowImpl.class ) );
        entityMap.put("CarrierServiceOverride",   new YFCEntityApiImpl( YFS_Carrier_Service_OverrideDBHome.getInstance(), YFS_Carrier_Service_OverrideImpl.class ) );
        entityMap.put("NodeCarrierServicePickupSchedule",   new YFCEntityApiImpl( YFS_Node_Service_Pickup_DowDBHome.getInstance(), YFS_Node_Service_Pickup_DowImpl.class ) );
        entityMap.put("NodeCarrierServicePickupOverride",   new YFCEntityApiImpl( YFS_Node_Service_Pickup_OverrideDBHome.getInstance(), YFS_Node_Service_Pickup_OverrideImpl.class ) );

        //Attributes
        entityMap.put("AttributeDomain", new YFCEntityApiImpl(YFS_Attribute_DomainDBHome.getInstance(), YFS_Attribute_DomainImpl.class));
        entityMap.put("AttributeGroup", new YFCEntityApiImpl(YFS_Attribute_GroupDBHome.getInstance(), YFS_Attribute_GroupImpl.class));
        entityMap.put("Attribute", new YFCEntityApiImpl(YFS_AttributeDBHome.getInstance(), YFS_AttributeImpl.class));
        entityMap.put("AttributeAllowedValue", new YFCEntityApiImpl(YFS_Attr_Allowed_ValueDBHome.getInstance(), YFS_Attr_Allowed_ValueImpl.class));

        entityMap.put("AdditionalAttribute", new YFCEntityApiImpl(YFS_Additional_AttributeDBHome.getInstance(), YFS_Additional_AttributeImpl.class));
		entityMap.put("AsyncronousRequest", new YFCEntityApiImpl(YFS_Asyncronous_RequestDBHome.getInstance(), YFS_Asyncronous_RequestImpl.class));

        entityMap.put("OrgTheme", new YFCEntityApiImpl(YFS_Org_ThemeDBHome.getInstance(), YFS_Org_ThemeImpl.class));

        entityMap.put("CarrierAdapterImpl", new YFCEntityApiImpl(YFS_Carrier_Adapter_ImplDBHome.getInstance(), YFS_Carrier_Adapter_ImplImpl.class));
        entityMap.put("ScacAdapterSupport", new YFCEntityApiImpl(YFS_Scac_Adapter_SupportDBHome.getInstance(), YFS_Scac_Adapter_SupportImpl.class));

        entityMap.put("DataAccessPolicyRules", new YFCEntityApiImpl(
        		YFS_Data_Access_Policy_RulesDBHome.getInstance(), YFS_Data_Access_Policy_RulesImpl.class));
        entityMap.put("DataAccessPolicyOverride", new YFCEntityApiImpl(
        		YFS_Data_Access_Policy_OverrideDBHome.getInstance(), YFS_Data_Access_Policy_OverrideImpl.class));
        
        entityMap.put("OrderTagDetermination", new YFCEntityApiImpl(YFS_Order_Tag_DetmnDBHome.getInstance(),
				YFS_Order_Tag_DetmnImpl.class));        

        
        entityMap.put("CustomerGrade", new YFCEntityApiImpl(YFS_Customer_GradeDBHome.getInstance(), YFS_Customer_GradeImpl.class));
        entityMap.put("CustomerAnalytics", new YFCEntityApiImpl(YFS_Customer_AnalyticsDBHome.getInstance(), YFS_Customer_AnalyticsImpl.class));
        entityMap.put("EntityCustomAttribute", new YFCEntityApiImpl(YFS_Entity_Custom_AttributeDBHome.getInstance(), YFS_Entity_Custom_AttributeImpl.class));
        entityMap.put("EntityAttributeDomain", new YFCEntityApiImpl(YFS_Entity_Attribute_DomainDBHome.getInstance(), YFS_Entity_Attribute_DomainImpl.class));
        
        entityMap.put("ChangeProject", new YFCEntityApiImpl(YFS_Change_ProjectDBHome.getInstance(), YFS_Change_ProjectImpl.class));
        entityMap.put("ChangeProjectApprover", new YFCEntityApiImpl(YFS_Change_Project_ApproverDBHome.getInstance(), YFS_Change_Project_ApproverImpl.class));
        entityMap.put("ChangeRequest", new YFCEntityApiImpl(YFS_Change_RequestDBHome.getInstance(), YFS_Change_RequestImpl.class));
        entityMap.put("ChangeRequestAssignment", new YFCEntityApiImpl(YFS_Change_Request_AssignmentDBHome.getInstance(), YFS_Change_Request_AssignmentImpl.class));
        entityMap.put("ChangeRequestUser", new YFCEntityApiImpl(YFS_Change_Request_UserDBHome.getInstance(), YFS_Change_Request_UserImpl.class));
        entityMap.put("EntityLock", new YFCEntityApiImpl(YFS_Entity_LockDBHome.getInstance(), YFS_Entity_LockImpl.class));
        entityMap.put("EntityChange", new YFCEntityApiImpl(YFS_Entity_ChangeDBHome.getInstance(), YFS_Entity_ChangeImpl.class));
        
        entityMap.put("BaseConfigTask", new YFCEntityApiImpl(YFS_Base_Config_TaskDBHome.getInstance(), YFS_Base_Config_TaskImpl.class));
        entityMap.put("UserDelegate", new YFCEntityApiImpl(YFS_User_DelegateDBHome.getInstance(), YFS_User_DelegateImpl.class));
        entityMap.put("Note", new YFCEntityApiImpl(YFS_NotesDBHome.getInstance(), YFS_NotesImpl.class));
        entityMap.put("UploadJob", new YFCEntityApiImpl(YFS_Upload_JobDBHome.getInstance(), YFS_Upload_JobImpl.class));
        entityMap.put("UploadJobRecord", new YFCEntityApiImpl(YFS_Upload_Job_RecordDBHome.getInstance(), YFS_Upload_Job_RecordImpl.class));
        // TransformationData and TransformationConfig both use the transformation config home and
        // implementation class.
        entityMap.put("TransformationData", new YFCEntityApiImpl(YFS_Transformation_ConfigDBHome.getInstance(), YFS_Transformation_ConfigImpl.class));
        entityMap.put("TransformationHeader", new YFCEntityApiImpl(YFS_Transformation_HeaderDBHome.getInstance(), YFS_Transformation_HeaderImpl.class));
        entityMap.put("TransformationHeaderLocale", new YFCEntityApiImpl(YFS_Transformation_Header_LocaleDBHome.getInstance(), YFS_Transformation_Header_LocaleImpl.class));
        entityMap.put("TransformationConfig", new YFCEntityApiImpl(YFS_Transformation_ConfigDBHome.getInstance(), YFS_Transformation_ConfigImpl.class));

        entityMap.put("SyncProfile", new YFCEntityApiImpl(YFS_Sync_ProfileDBHome.getInstance(), YFS_Sync_ProfileImpl.class));
        entityMap.put("SyncSubscription", new YFCEntityApiImpl(YFS_Sync_SubscriptionDBHome.getInstance(), YFS_Sync_SubscriptionImpl.class));
        entityMap.put("SyncTarget", new YFCEntityApiImpl(YFS_Sync_TargetDBHome.getInstance(), YFS_Sync_TargetImpl.class));
        entityMap.put("SyncDBImport", new YFCEntityApiImpl(YFS_Sync_DB_ImportDBHome.getInstance(), YFS_Sync_DB_ImportImpl.class));
        entityMap.put("SyncDBExport", new YFCEntityApiImpl(YFS_Sync_DB_ExportDBHome.getInstance(), YFS_Sync_DB_ExportImpl.class));
        entityMap.put("EnterpriseColonyMap", new YFCEntityApiImpl(YFS_Enterprise_Colony_MapDBHome.getInstance(), YFS_Enterprise_Colony_MapImpl.class));
        entityMap.put("AwaitingIndex", new YFCEntityApiImpl(YFS_Awaiting_IndexDBHome.getInstance(), YFS_Awaiting_IndexImpl.class));
        entityMap.put("IndexStatus", new YFCEntityApiImpl(YFS_Index_StatusDBHome.getInstance(), YFS_Index_StatusImpl.class));
        entityMap.put("IndexSync", new YFCEntityApiImpl(YFS_Index_SyncDBHome.getInstance(), YFS_Index_SyncImpl.class));
          //Approvals
          entityMap.put("ApprovalPlan", new YFCEntityApiImpl(YFS_Approval_PlanDBHome.getInstance(), YFS_Approval_PlanImpl.class));
          entityMap.put("OrderApprovalRule", new YFCEntityApiImpl(YFS_Order_Approval_RuleDBHome.getInstance(), YFS_Order_Approval_RuleImpl.class));
          entityMap.put("ApprovalGroup", new YFCEntityApiImpl(YFS_Approval_GroupDBHome.getInstance(), YFS_Approval_GroupImpl.class));
          
          //Validation
          entityMap.put("Validation", new YFCEntityApiImpl(YFS_ValidationDBHome.getInstance(), YFS_ValidationImpl.class));
          entityMap.put("ValidationDomain", new YFCEntityApiImpl(YFS_Validation_DomainDBHome.getInstance(), YFS_Validation_DomainImpl.class));
          entityMap.put("ValidationReference", new YFCEntityApiImpl(YFS_Validation_ReferenceDBHome.getInstance(), YFS_Validation_ReferenceImpl.class));
          entityMap.put("ValidationRule", new YFCEntityApiImpl(YFS_Validation_RuleDBHome.getInstance(), YFS_Validation_RuleImpl.class));
          // OverriddenRule reuses the order approval rule home and class already registered as
          // OrderApprovalRule.
          entityMap.put("OverriddenRule", new YFCEntityApiImpl(YFS_Order_Approval_RuleDBHome.getInstance(), YFS_Order_Approval_RuleImpl.class));

        //Payment types
        entityMap.put("PaymentType", new YFCEntityApiImpl(YFS_Payment_TypeDBHome.getInstance(),YFS_Payment_TypeImpl.class));
        entityMap.put("PaymentCardType", new YFCEntityApiImpl(YFS_Payment_Card_TypeDBHome.getInstance(),YFS_Payment_Card_TypeImpl.class));

        //Charges
        entityMap.put("ChargeCategory", new YFCEntityApiImpl(YFS_Charge_CategoryDBHome.getInstance(), YFS_Charge_CategoryImpl.class));
        entityMap.put("ChargeName", new YFCEntityApiImpl(YFS_Charge_NameDBHome.getInstance(), YFS_Charge_NameImpl.class));
    	}catch(Exception ex){
    		// Only printed, so initialize continues with whatever the map held at the failure.
    		ex.printStackTrace();
    	}

	}
	
	private void initializeStatusModification() {
		YCPStatusModifications.addExtender(new YCPStatusModifications.StatModExtender() {
			
			// Adds a filter only for ORDER_FULFILLMENT. For example, statuses "1400" and
			// "1400.100" both match the pattern and are left out of the status list. Other process
			// types leave the clause unchanged.
			public void appendWCForgetStatusList(String sBaseProcessType, StringBuffer sWhereClause)
			{
				//exclude statuses starting with 1400 for order fulfillment
				if (YFCObject.equals(sBaseProcessType, "ORDER_FULFILLMENT"))
                	sWhereClause.append(" AND STATUS NOT LIKE '1400%'");
			}
		
			public String getAllowValueField(YFCElement rootElem, YFCElement target)
			{
				// Returns "02" only when the root's BaseProcessType is ORDER_NEGOTIATION; every
				// other process type gets null.
				if (rootElem.getAttribute("BaseProcessType").equals("ORDER_NEGOTIATION"))
					return "02";
				return null;
			}
		});
	}

	/**
	 * Register ourself as an extender for categorize the set of document types
	 * that are allowed to be displayed by the UI.  In particular, we are
	 * removing all non-return document types when the current
	 * document type is a return type.
	 */
	private void initializeDocumentTypeProcessing() {
		YCPRuleSetExtender.addExtender(new YCPRuleSetExtender.RuleSetExtender() {

			/**
			 * Do the filtration as documented.
			 */
			public void filterAssociatedDocumentTypes(YFCElement assocDocInputElem, YFCDocument assocDocOutDoc) {
				// The filter applies only when the input flag is "Y"; otherwise the output
				// document is left as is.
				String isReturn = assocDocInputElem.getAttribute("isReturnDocument");
				if (YFCObject.equals("Y", isReturn)) {
					// MasterData or DocumentParamss being absent leaves the output untouched.
					YFCElement masterDataElem = assocDocOutDoc.getDocumentElement().getChildElement("MasterData");
					if (null != masterDataElem) {
						YFCElement docParamsMasterElem = masterDataElem.getChildElement("DocumentParamss");
						if (null != docParamsMasterElem) {
							// Each child of DocumentParamss is one document type; every type that
							// is not a return type is removed from the output.
							Iterator i = docParamsMasterElem.getChildren();
							while (i.hasNext()) {
								YFCElement singleDocType = (YFCElement)i.next();
								if (!isReturnDocumentType(singleDocType)) { 
									docParamsMasterElem.removeChild(singleDocType);
								}
							}
						}
					}
				}
			}

			/**
			 * Determine if this single document type is a return document
			 * type.
			 */
			private boolean isReturnDocumentType(YFCElement docTypeElem) {
				// A type counts as a return type only when its parsed DocumentParams has an
				// ORDER_FULFILLMENT child whose isReturnDocument is true. A missing child or a
				// false flag gives false, so that type is removed.
				boolean isReturn = false;
				
				// DocumentParams holds XML as a string attribute and is parsed into its own
				// document before its children can be read.
				YFCDocument docParamsAttrDoc = YFCDocument.getDocumentFor(docTypeElem.getAttribute("DocumentParams"));
				YFCElement docParamsAttrElem = docParamsAttrDoc.getDocumentElement();
				YFCElement orderFulFillmentProcType = docParamsAttrElem.getChildElement("ORDER_FULFILLMENT");
				if (null != orderFulFillmentProcType) {
					if (orderFulFillmentProcType.getBooleanAttribute("isReturnDocument")) {
						isReturn = true;
					}
				}
				
				return isReturn;
			}

			// Appends " AND DCM_INTEGRATION_REAL_TIME='Y' AND INTERFACE_TYPE='INTEGRATED_WMS'", so
			// only real-time integrated nodes of that interface type remain in the ship node list.
			public void addWCForShipNodeList(StringBuffer whereClause) {
				whereClause.append(" AND ").append("DCM_INTEGRATION_REAL_TIME").
					append("='").append("Y").append("'");
				whereClause.append(" AND ").append("INTERFACE_TYPE").
					append("='").append("INTEGRATED_WMS").append("'"); //explicitly look for WMS
			}
			
		});
	}

}
