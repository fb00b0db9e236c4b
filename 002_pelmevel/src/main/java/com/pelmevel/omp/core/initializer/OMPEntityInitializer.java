/*
 * Registers this module's parts with shared registries reached through singletons and a static
 * method: one extension point implementation, a map from entity names to entity API objects, and
 * three entity validators keyed by table code. initialize() is the single entry point. It
 * registers the extension, has populateEntityMap fill a fresh map, hands the finished map to
 * YCPEntityApi in one call, and then has populateEntityValidator add the validators. A static flag
 * is set only after all of these return, and it makes later calls return at once.
 */
package com.pelmevel.omp.core.initializer;

import com.pelmevel.omp.core.initializer.validator.OMPDocumentTypeValidator;
import com.pelmevel.omp.core.initializer.validator.OMPPipelineValidator;
import com.pelmevel.omp.core.initializer.validator.OMPStatusValidators;
import com.pelmevel.omp.customdb.YFS_Additional_Line_PriceImpl;
import com.pelmevel.omp.customdb.YFS_Allocation_RuleImpl;
import com.pelmevel.omp.customdb.YFS_Charge_TransactionImpl;
import com.pelmevel.omp.customdb.YFS_Charge_Transaction_RequestImpl;
import com.pelmevel.omp.customdb.YFS_Disposition_TransitionImpl;
import com.pelmevel.omp.customdb.YFS_IBA_Sequence_DetailImpl;
import com.pelmevel.omp.customdb.YFS_IBA_Sequence_HeaderImpl;
import com.pelmevel.omp.customdb.YFS_IBA_TriggerImpl;
import com.pelmevel.omp.customdb.YFS_Item_Price_SetImpl;
import com.pelmevel.omp.customdb.YFS_Item_Price_Set_DtlImpl;
import com.pelmevel.omp.customdb.YFS_Negotiation_RuleImpl;
import com.pelmevel.omp.customdb.YFS_Node_Transfer_ScheduleImpl;
import com.pelmevel.omp.customdb.YFS_Node_Transfer_Schedule_OverrideImpl;
import com.pelmevel.omp.customdb.YFS_OpportunityImpl;
import com.pelmevel.omp.customdb.YFS_Order_ApprovalImpl;
import com.pelmevel.omp.customdb.YFS_Order_AuditImpl;
import com.pelmevel.omp.customdb.YFS_Order_HeaderImpl;
import com.pelmevel.omp.customdb.YFS_Order_Hold_TypeImpl;
import com.pelmevel.omp.customdb.YFS_Order_InvoiceImpl;
import com.pelmevel.omp.customdb.YFS_Order_Invoice_DetailImpl;
import com.pelmevel.omp.customdb.YFS_Order_LineImpl;
import com.pelmevel.omp.customdb.YFS_Order_Line_TypeImpl;
import com.pelmevel.omp.customdb.YFS_Order_ValidationImpl;
import com.pelmevel.omp.customdb.YFS_PaymentImpl;
import com.pelmevel.omp.customdb.YFS_Payment_RuleImpl;
import com.pelmevel.omp.customdb.YFS_Price_ProgramImpl;
import com.pelmevel.omp.customdb.YFS_Price_Program_DefnImpl;
import com.pelmevel.omp.customdb.YFS_Price_SetImpl;
import com.pelmevel.omp.customdb.YFS_Receipt_HeaderImpl;
import com.pelmevel.omp.customdb.YFS_Receipt_LineImpl;
import com.pelmevel.omp.customdb.YFS_Receiving_Discr_ReasonImpl;
import com.pelmevel.omp.customdb.YFS_Receiving_DiscrepancyImpl;
import com.pelmevel.omp.customdb.YFS_Receiving_PreferenceImpl;
import com.pelmevel.omp.customdb.YFS_Reference_TableImpl;
import com.pelmevel.omp.customdb.YFS_Region_UsageImpl;
import com.pelmevel.omp.customdb.YFS_ResponseImpl;
import com.pelmevel.omp.customdb.YFS_Response_HdrImpl;
import com.pelmevel.omp.customdb.YFS_Response_LineImpl;
import com.pelmevel.omp.customdb.YFS_Return_DispositionImpl;
import com.pelmevel.omp.customdb.YFS_Shipping_PreferenceImpl;
import com.pelmevel.omp.customdb.YFS_Sourcing_ConfigImpl;
import com.pelmevel.omp.customdb.YFS_Sourcing_Rule_DetailImpl;
import com.pelmevel.omp.customdb.YFS_Sourcing_Rule_HeaderImpl;
import com.pelmevel.omp.customdb.YFS_Stop_Del_Req_DtlImpl;
import com.pelmevel.omp.customdb.YFS_Stop_Del_Req_HdrImpl;
import com.pelmevel.omp.customdb.YFS_Transactional_RelationshipImpl;
import com.pelmevel.omp.customdb.history.impl.YFS_Additional_Line_Price_HImpl;
import com.pelmevel.omp.customdb.history.impl.YFS_Charge_Transaction_HImpl;
import com.pelmevel.omp.customdb.history.impl.YFS_Charge_Transaction_Request_HImpl;
import com.pelmevel.omp.customdb.history.impl.YFS_Opportunity_HImpl;
import com.pelmevel.omp.customdb.history.impl.YFS_Order_Approval_Detail_HImpl;
import com.pelmevel.omp.customdb.history.impl.YFS_Order_Approval_HImpl;
import com.pelmevel.omp.customdb.history.impl.YFS_Order_Invoice_Detail_HImpl;
import com.pelmevel.omp.customdb.history.impl.YFS_Receipt_Header_HImpl;
import com.pelmevel.omp.customdb.history.impl.YFS_Receipt_Line_HImpl;
import com.pelmevel.omp.customdb.history.impl.YFS_Reference_Table_HImpl;
import com.pelmevel.omp.customdb.history.impl.YFS_Transactional_Relationship_HImpl;
import com.pelmevel.omp.ep.OMPMgrOverridesOnAPISuccessEPImpl;
import com.pelmevel.shared.dbclasses.YFS_Additional_Line_PriceDBHome;
import com.pelmevel.shared.dbclasses.YFS_Additional_Line_Price_HDBHome;
import com.pelmevel.shared.dbclasses.YFS_Allocation_RuleDBHome;
import com.pelmevel.shared.dbclasses.YFS_Charge_TransactionDBHome;
import com.pelmevel.shared.dbclasses.YFS_Charge_Transaction_HDBHome;
import com.pelmevel.shared.dbclasses.YFS_Charge_Transaction_RequestDBHome;
import com.pelmevel.shared.dbclasses.YFS_Charge_Transaction_Request_HDBHome;
import com.pelmevel.shared.dbclasses.YFS_Disposition_TransitionDBHome;
import com.pelmevel.shared.dbclasses.YFS_Document_ParamsDBHome;
import com.pelmevel.shared.dbclasses.YFS_IBA_Sequence_DetailDBHome;
import com.pelmevel.shared.dbclasses.YFS_IBA_Sequence_HeaderDBHome;
import com.pelmevel.shared.dbclasses.YFS_IBA_TriggerDBHome;
import com.pelmevel.shared.dbclasses.YFS_Item_Price_SetDBHome;
import com.pelmevel.shared.dbclasses.YFS_Item_Price_Set_DtlDBHome;
import com.pelmevel.shared.dbclasses.YFS_Negotiation_RuleDBHome;
import com.pelmevel.shared.dbclasses.YFS_Node_Transfer_ScheduleDBHome;
import com.pelmevel.shared.dbclasses.YFS_Node_Transfer_Schedule_OverrideDBHome;
import com.pelmevel.shared.dbclasses.YFS_OpportunityDBHome;
import com.pelmevel.shared.dbclasses.YFS_Opportunity_HDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_ApprovalDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_Approval_Detail_HDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_Approval_HDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_AuditDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_HeaderDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_Hold_TypeDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_InvoiceDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_Invoice_DetailDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_Invoice_Detail_HDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_LineDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_Line_TypeDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_ValidationDBHome;
import com.pelmevel.shared.dbclasses.YFS_PaymentDBHome;
import com.pelmevel.shared.dbclasses.YFS_Payment_RuleDBHome;
import com.pelmevel.shared.dbclasses.YFS_PipelineDBHome;
import com.pelmevel.shared.dbclasses.YFS_Price_ProgramDBHome;
import com.pelmevel.shared.dbclasses.YFS_Price_Program_DefnDBHome;
import com.pelmevel.shared.dbclasses.YFS_Price_SetDBHome;
import com.pelmevel.shared.dbclasses.YFS_Receipt_HeaderDBHome;
import com.pelmevel.shared.dbclasses.YFS_Receipt_Header_HDBHome;
import com.pelmevel.shared.dbclasses.YFS_Receipt_LineDBHome;
import com.pelmevel.shared.dbclasses.YFS_Receipt_Line_HDBHome;
import com.pelmevel.shared.dbclasses.YFS_Receiving_Discr_ReasonDBHome;
import com.pelmevel.shared.dbclasses.YFS_Receiving_DiscrepancyDBHome;
import com.pelmevel.shared.dbclasses.YFS_Receiving_PreferenceDBHome;
import com.pelmevel.shared.dbclasses.YFS_Reference_TableDBHome;
import com.pelmevel.shared.dbclasses.YFS_Reference_Table_HDBHome;
import com.pelmevel.shared.dbclasses.YFS_Region_UsageDBHome;
import com.pelmevel.shared.dbclasses.YFS_ResponseDBHome;
import com.pelmevel.shared.dbclasses.YFS_Response_HdrDBHome;
import com.pelmevel.shared.dbclasses.YFS_Response_LineDBHome;
import com.pelmevel.shared.dbclasses.YFS_Return_DispositionDBHome;
import com.pelmevel.shared.dbclasses.YFS_Shipping_PreferenceDBHome;
import com.pelmevel.shared.dbclasses.YFS_Sourcing_ConfigDBHome;
import com.pelmevel.shared.dbclasses.YFS_Sourcing_Rule_DetailDBHome;
import com.pelmevel.shared.dbclasses.YFS_Sourcing_Rule_HeaderDBHome;
import com.pelmevel.shared.dbclasses.YFS_StatusDBHome;
import com.pelmevel.shared.dbclasses.YFS_Stop_Del_Req_DtlDBHome;
import com.pelmevel.shared.dbclasses.YFS_Stop_Del_Req_HdrDBHome;
import com.pelmevel.shared.dbclasses.YFS_Transactional_RelationshipDBHome;
import com.pelmevel.shared.dbclasses.YFS_Transactional_Relationship_HDBHome;
import com.pelmevel.ycp.business.YCPEntityValidator;
import com.pelmevel.ycp.core.YCPEntityApi;
import com.pelmevel.ycp.core.YCPExtensionPointRegistry;
import com.pelmevel.yfc.entityapi.YFCEntityApiImpl;
import com.pelmevel.yfc.mdm.YFCModuleInitializer;

import java.util.HashMap;
import java.util.Map;

/**
 * Implements YFCModuleInitializer, so all of its work runs from initialize(). The class keeps no
 * per-instance state and its only field is static, so every instance shares the same
 * initialized-or-not state.
 */
public class OMPEntityInitializer implements YFCModuleInitializer{
    /**
     * Static, so the guard covers all instances of this class. Once any instance finishes
     * initialize(), a call on a brand-new instance also returns early. It becomes true only after
     * the last step, never on a path that threw.
     */
    private static boolean _initialized = false;    // indicate whether the module has been initialized or not
    
    /**
     * The order is fixed: the extension point first, then the entity APIs, then the validators,
     * and the flag last. For example, if populateEntityValidator throws, the entity APIs have
     * already gone to YCPEntityApi, the exception leaves this method, and _initialized stays
     * false.
     */
    public void initialize() {
        // After one complete run, a later call does nothing, so callers may invoke initialize()
        // more than once without registering anything twice.
        if(_initialized){
            return;
        }
        
        // The registry is a singleton, fetched once and used for the single registration below.
        YCPExtensionPointRegistry epr = YCPExtensionPointRegistry.getInstance();
        
        // Binds a new OMPMgrOverridesOnAPISuccessEPImpl under the string key
        // YCP_HANDLE_API_OUTPUT_EP. The key is a plain string, so it must match the one used
        // wherever the registry is read, and the compiler cannot check that.
        epr.registerExtension("YCP_HANDLE_API_OUTPUT_EP", new OMPMgrOverridesOnAPISuccessEPImpl());
        
        // Keys are the entity names that callers use. Each value wraps a database home singleton
        // together with an implementation class. A HashMap is used only as a carrier and is not
        // kept after the call below.
        Map< String, YFCEntityApiImpl > oMap = new HashMap<String,YFCEntityApiImpl>();
        // The map is filled completely before it is handed over in one addEntityApis call. An
        // exception inside populateEntityMap is rethrown there, so a partial map is never passed on.
        populateEntityMap(oMap);
        // All entries go in at once from the map just filled. This line runs only if
        // populateEntityMap returned normally.
        YCPEntityApi.addEntityApis(oMap);
        
        // Validators are registered after the entity APIs. This method has no catch, so an
        // exception from here passes straight out of initialize() with the flag still false.
        populateEntityValidator();
        
        // Set last, so that it only ever records a run in which every earlier step returned.
        _initialized = true; 
    }
    
    /**
     * Adds one new validator per table, keyed by the table code that the matching DBHome singleton
     * reports. This ties each validator to a table code, not to an entity name from the map. Three
     * tables are covered: those of YFS_Document_ParamsDBHome, YFS_PipelineDBHome and
     * YFS_StatusDBHome. Nothing is caught here.
     */
    private void populateEntityValidator() {
        OMPDocumentTypeValidator oDValidator = new OMPDocumentTypeValidator();
        // The key comes from getTableCode() on the document params home, so a change to that code
        // in the DBHome class moves this validator to the new key with no edit here.
        YCPEntityValidator.getInstance().addEntityValidator(YFS_Document_ParamsDBHome.getInstance().getTableCode(),oDValidator);
        
        OMPPipelineValidator oPValidator = new OMPPipelineValidator();
        // Same pattern as above. A separate validator instance is created for each table, and none
        // is shared between registrations.
        YCPEntityValidator.getInstance().addEntityValidator(YFS_PipelineDBHome.getInstance().getTableCode(),oPValidator);
        
        OMPStatusValidators oSValidator = new OMPStatusValidators();
        // Last of the three. If this call throws, the first two validators stay registered while
        // the flag in initialize() remains false.
        YCPEntityValidator.getInstance().addEntityValidator(YFS_StatusDBHome.getInstance().getTableCode(),oSValidator);
        
    }

    /**
     * Fills the caller's map in place and returns nothing, so the map must be mutable. Each entry
     * pairs a DBHome singleton from getInstance() with its Impl class. History tables get the key
     * suffix H, a history DBHome and a class from the history.impl package. Every key below is
     * distinct, so no put overwrites another. A new entry with an existing key would replace the
     * earlier one, because HashMap keeps only the last value per key.
     */
    private void populateEntityMap (Map<String,YFCEntityApiImpl > entityMap){
        
        // Class.forName with a single argument loads and initializes each named class, so their
        // static initializers run before any entity is added. A class that cannot be found throws
        // ClassNotFoundException, which the catch below wraps. No reference to the loaded classes
        // is kept, because the loading itself is the effect.
        try 
        {
            // load the custom order audit home classes
            Class.forName("com.pelmevel.omp.customdb.CustomOrder_AuditDBHome");
            Class.forName("com.pelmevel.omp.customdb.CustomOrder_Audit_LevelDBHome");
            // All three loads sit in the same try block as the map entries. If any one of them
            // fails, the remaining loads and every put below are skipped.
            Class.forName("com.pelmevel.omp.customdb.CustomOrder_Audit_DetailDBHome");
            
            
            //===================================
            //OMP Tables Configurations
            //Region Usage
            entityMap.put("RegionUsage", new YFCEntityApiImpl(YFS_Region_UsageDBHome.getInstance(), YFS_Region_UsageImpl.class));
            //Allocation Rule
            entityMap.put("AllocationRule", new YFCEntityApiImpl(YFS_Allocation_RuleDBHome.getInstance(), YFS_Allocation_RuleImpl.class));
            //Charge Transaction
            entityMap.put("ChargeTransaction", new YFCEntityApiImpl(YFS_Charge_TransactionDBHome.getInstance(), YFS_Charge_TransactionImpl.class));
            //Charge Transaction History
            entityMap.put("ChargeTransactionH", new YFCEntityApiImpl(YFS_Charge_Transaction_HDBHome.getInstance(), YFS_Charge_Transaction_HImpl.class));
            //Item Price Set
            entityMap.put("ItemPriceSet", new YFCEntityApiImpl(YFS_Item_Price_SetDBHome.getInstance(), YFS_Item_Price_SetImpl.class));
            //Item Price Set Dtl
            entityMap.put("ItemPriceSetDtl", new YFCEntityApiImpl(YFS_Item_Price_Set_DtlDBHome.getInstance(), YFS_Item_Price_Set_DtlImpl.class));
            //Negotiation Rule
            entityMap.put("NegotiationRule", new YFCEntityApiImpl(YFS_Negotiation_RuleDBHome.getInstance(), YFS_Negotiation_RuleImpl.class));
            //Order Audit
            entityMap.put("OrderAudit", new YFCEntityApiImpl(YFS_Order_AuditDBHome.getInstance(), YFS_Order_AuditImpl.class));
            //Order Header
            entityMap.put("OrderHeader", new YFCEntityApiImpl(YFS_Order_HeaderDBHome.getInstance(), YFS_Order_HeaderImpl.class));
            //Order Invoice
            entityMap.put("OrderInvoice", new YFCEntityApiImpl(YFS_Order_InvoiceDBHome.getInstance(), YFS_Order_InvoiceImpl.class));
            //Order Invoice Detail
            entityMap.put("OrderInvoiceDetail", new YFCEntityApiImpl(YFS_Order_Invoice_DetailDBHome.getInstance(), YFS_Order_Invoice_DetailImpl.class));
            //Order Invoice Detail History
            entityMap.put("OrderInvoiceDetailH", new YFCEntityApiImpl(YFS_Order_Invoice_Detail_HDBHome.getInstance(), YFS_Order_Invoice_Detail_HImpl.class));
            //Order Line
            entityMap.put("OrderLine", new YFCEntityApiImpl(YFS_Order_LineDBHome.getInstance(), YFS_Order_LineImpl.class));
            //Order Line Type
            entityMap.put("OrderLineType", new YFCEntityApiImpl(YFS_Order_Line_TypeDBHome.getInstance(), YFS_Order_Line_TypeImpl.class));
            //Payment
            entityMap.put("Payment", new YFCEntityApiImpl(YFS_PaymentDBHome.getInstance(), YFS_PaymentImpl.class));
            //Payment Rule
            entityMap.put("PaymentRule", new YFCEntityApiImpl(YFS_Payment_RuleDBHome.getInstance(), YFS_Payment_RuleImpl.class));
            //Price Program
            entityMap.put("PriceProgram", new YFCEntityApiImpl(YFS_Price_ProgramDBHome.getInstance(), YFS_Price_ProgramImpl.class));
            //Price Program Defn
            entityMap.put("PriceProgramDefn", new YFCEntityApiImpl(YFS_Price_Program_DefnDBHome.getInstance(), YFS_Price_Program_DefnImpl.class));
            //Price Set
            entityMap.put("PriceSet", new YFCEntityApiImpl(YFS_Price_SetDBHome.getInstance(), YFS_Price_SetImpl.class));
            //Receipt Header
            entityMap.put("Receipt", new YFCEntityApiImpl(YFS_Receipt_HeaderDBHome.getInstance(), YFS_Receipt_HeaderImpl.class));
            //Receipt Header History
            entityMap.put("ReceiptH", new YFCEntityApiImpl(YFS_Receipt_Header_HDBHome.getInstance(), YFS_Receipt_Header_HImpl.class));
            //Receipt Line
            entityMap.put("ReceiptLine", new YFCEntityApiImpl(YFS_Receipt_LineDBHome.getInstance(), YFS_Receipt_LineImpl.class));
            //Receipt Line History
            entityMap.put("ReceiptLineH", new YFCEntityApiImpl(YFS_Receipt_Line_HDBHome.getInstance(), YFS_Receipt_Line_HImpl.class));
            //Reference Table
            entityMap.put("ReferenceTable", new YFCEntityApiImpl(YFS_Reference_TableDBHome.getInstance(), YFS_Reference_TableImpl.class));
            //Reference Table History
            entityMap.put("ReferenceTableH", new YFCEntityApiImpl(YFS_Reference_Table_HDBHome.getInstance(), YFS_Reference_Table_HImpl.class));
            //Response
            entityMap.put("Response", new YFCEntityApiImpl(YFS_ResponseDBHome.getInstance(), YFS_ResponseImpl.class));
            //Response Header
            entityMap.put("HeaderResponse", new YFCEntityApiImpl(YFS_Response_HdrDBHome.getInstance(), YFS_Response_HdrImpl.class));
             //Response Line
            entityMap.put("LineResponse", new YFCEntityApiImpl(YFS_Response_LineDBHome.getInstance(), YFS_Response_LineImpl.class));
            //Return Disposition
            entityMap.put("ReturnDisposition", new YFCEntityApiImpl(YFS_Return_DispositionDBHome.getInstance(), YFS_Return_DispositionImpl.class));
            
            //Receiving Preference
            entityMap.put("ReceivingPreference", new YFCEntityApiImpl(YFS_Receiving_PreferenceDBHome.getInstance(), YFS_Receiving_PreferenceImpl.class));
             //Sourcing Rule Header
            entityMap.put("SourcingRuleHeader", new YFCEntityApiImpl(YFS_Sourcing_Rule_HeaderDBHome.getInstance(), YFS_Sourcing_Rule_HeaderImpl.class));
            //Sourcing Rule Detail
            entityMap.put("SourcingRuleDetail", new YFCEntityApiImpl(YFS_Sourcing_Rule_DetailDBHome.getInstance(), YFS_Sourcing_Rule_DetailImpl.class));
            
            //Receiving Discr Reason
            entityMap.put("ReceivingDiscrReason", new YFCEntityApiImpl(YFS_Receiving_Discr_ReasonDBHome.getInstance(), YFS_Receiving_Discr_ReasonImpl.class));
            
            //Shipping Preference
            entityMap.put("ShippingPreference", new YFCEntityApiImpl(YFS_Shipping_PreferenceDBHome.getInstance(), YFS_Shipping_PreferenceImpl.class));
            
            // Entries from here down have no label comment, so the key alone names them. Here the
            // key is the table class name without the YFS prefix and without underscores:
            // YFS_Receiving_DiscrepancyDBHome pairs with ReceivingDiscrepancy.
            entityMap.put("ReceivingDiscrepancy", new YFCEntityApiImpl(YFS_Receiving_DiscrepancyDBHome.getInstance(), YFS_Receiving_DiscrepancyImpl.class));
            
            // NodeTransferSchedule and the next key, NodeTransferScheduleOverride, are separate
            // entries with separate homes and Impl classes, side by side in the map.
            entityMap.put("NodeTransferSchedule", new YFCEntityApiImpl(YFS_Node_Transfer_ScheduleDBHome.getInstance(), YFS_Node_Transfer_ScheduleImpl.class));
            
            entityMap.put("NodeTransferScheduleOverride", new YFCEntityApiImpl(YFS_Node_Transfer_Schedule_OverrideDBHome.getInstance(), YFS_Node_Transfer_Schedule_OverrideImpl.class));
                        
            // Lookups must use this exact string. YCPEntityApi receives keys only as strings, and
            // nothing here checks them against the table names.
            entityMap.put("OrderValidation", new YFCEntityApiImpl(YFS_Order_ValidationDBHome.getInstance(), YFS_Order_ValidationImpl.class));
            
            // Same pairing rule: DisposiitionTransition would not match. The key must be spelled
            // exactly DispositionTransition, matching YFS_Disposition_TransitionDBHome and
            // YFS_Disposition_TransitionImpl.
            entityMap.put("DispositionTransition", new YFCEntityApiImpl(YFS_Disposition_TransitionDBHome.getInstance(), YFS_Disposition_TransitionImpl.class));
            
            entityMap.put("SourcingConfig", new YFCEntityApiImpl(YFS_Sourcing_ConfigDBHome.getInstance(), YFS_Sourcing_ConfigImpl.class));
            
            // The key ItemBasedAllocationTrigger does not follow the table class name
            // YFS_IBA_Trigger, so callers must use this string. The sequence entries further down
            // keep IBA in their keys instead.
            entityMap.put("ItemBasedAllocationTrigger", new YFCEntityApiImpl(YFS_IBA_TriggerDBHome.getInstance(), YFS_IBA_TriggerImpl.class));
            
            // StopDeliveryRequest maps to the header table YFS_Stop_Del_Req_Hdr and carries no
            // Header word. The detail table, on the next line, is the one that gets a suffix.
            entityMap.put("StopDeliveryRequest", new YFCEntityApiImpl(YFS_Stop_Del_Req_HdrDBHome.getInstance(), YFS_Stop_Del_Req_HdrImpl.class));
            
            entityMap.put("StopDeliveryRequestDetail", new YFCEntityApiImpl(YFS_Stop_Del_Req_DtlDBHome.getInstance(), YFS_Stop_Del_Req_DtlImpl.class));
            
            // The current table and its history twin on the next line use separate DBHome
            // singletons and separate Impl classes. The history class comes from the history.impl
            // package.
            entityMap.put("ChargeTransactionRequest", new YFCEntityApiImpl(YFS_Charge_Transaction_RequestDBHome.getInstance(), YFS_Charge_Transaction_RequestImpl.class));
            
            entityMap.put("ChargeTransactionRequestH", new YFCEntityApiImpl(YFS_Charge_Transaction_Request_HDBHome.getInstance(), YFS_Charge_Transaction_Request_HImpl.class));
            
            // IBASequenceHeader and IBASequenceDetail keep the header and detail words in full,
            // unlike the stop delivery pair above.
            entityMap.put("IBASequenceHeader", new YFCEntityApiImpl(YFS_IBA_Sequence_HeaderDBHome.getInstance(), YFS_IBA_Sequence_HeaderImpl.class));
            
            entityMap.put("IBASequenceDetail", new YFCEntityApiImpl(YFS_IBA_Sequence_DetailDBHome.getInstance(), YFS_IBA_Sequence_DetailImpl.class));
            
            // OrderApproval is followed by two history keys: one for the approval table and one
            // for its detail table.
            entityMap.put("OrderApproval", new YFCEntityApiImpl(YFS_Order_ApprovalDBHome.getInstance(), YFS_Order_ApprovalImpl.class));
            
            entityMap.put("OrderApprovalH", new YFCEntityApiImpl(YFS_Order_Approval_HDBHome.getInstance(), YFS_Order_Approval_HImpl.class));
            
            entityMap.put("OrderApprovalDetailH", new YFCEntityApiImpl(YFS_Order_Approval_Detail_HDBHome.getInstance(), YFS_Order_Approval_Detail_HImpl.class));
            
            // Opportunity and OpportunityH follow the usual current-plus-history pattern, with a
            // plain key and the H suffix.
            entityMap.put("Opportunity", new YFCEntityApiImpl(YFS_OpportunityDBHome.getInstance(), YFS_OpportunityImpl.class));
            
            entityMap.put("OpportunityH", new YFCEntityApiImpl(YFS_Opportunity_HDBHome.getInstance(), YFS_Opportunity_HImpl.class));
            
            entityMap.put("OrderHoldType", new YFCEntityApiImpl(YFS_Order_Hold_TypeDBHome.getInstance(), YFS_Order_Hold_TypeImpl.class));
            
            // AdditionalLinePrice and its H twin close the price-related entries, again with a
            // current and a history home.
            entityMap.put("AdditionalLinePrice", new YFCEntityApiImpl(YFS_Additional_Line_PriceDBHome.getInstance(), YFS_Additional_Line_PriceImpl.class));
            
            entityMap.put("AdditionalLinePriceH", new YFCEntityApiImpl(YFS_Additional_Line_Price_HDBHome.getInstance(), YFS_Additional_Line_Price_HImpl.class));
            
           
           // This line is indented differently but sits in the same try block as every put from
           // the top of the method.
           entityMap.put("TransactionalRelationship", new YFCEntityApiImpl(YFS_Transactional_RelationshipDBHome.getInstance(), YFS_Transactional_RelationshipImpl.class));
            
            // This is the last entry. Once it returns, the map is complete and control goes back
            // to initialize(), which passes the map on.
            entityMap.put("TransactionalRelationshipH", new YFCEntityApiImpl(YFS_Transactional_Relationship_HDBHome.getInstance(), YFS_Transactional_Relationship_HImpl.class));
            
            
        }
        catch (Exception ex){
            // Any exception from the class loads or the registrations is printed and rethrown, so
            // initialize() stops before adding the map or setting the flag, and a later call runs
            // the whole sequence again.
            ex.printStackTrace();
            // The RuntimeException keeps the original exception as its cause, so the first
            // failure's stack trace stays reachable. Because RuntimeException is unchecked, the
            // method signature needs no throws clause.
            throw new RuntimeException(ex);
        }   
    }
}
