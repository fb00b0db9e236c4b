/*
 * Registers this module's entity APIs and entity validators once. initialize builds a local map
 * from 56 entity names to YFCEntityApiImpl objects, each pairing a DB home from getInstance with
 * its Impl class, and hands the finished map to YCPEntityApi. It then adds three validators to the
 * YCPEntityValidator instance, keyed by table code. A static flag, set only after both steps
 * return, makes later calls return at once, and a failure while filling the map is wrapped in a
 * RuntimeException that leaves the flag false.
 */
package com.pelmevel.omp.core.initializer;

import com.pelmevel.omp.core.initializer.validator.OMPDocumentTypeValidator;
import com.pelmevel.omp.core.initializer.validator.OMPPipelineValidator;
import com.pelmevel.omp.core.initializer.validator.OMPStatusValidators;
import com.pelmevel.omp.customdb.YFS_Allocation_RuleImpl;
import com.pelmevel.omp.customdb.YFS_Approval_PlanImpl;
import com.pelmevel.omp.customdb.YFS_Charge_CategoryImpl;
import com.pelmevel.omp.customdb.YFS_Charge_NameImpl;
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
import com.pelmevel.omp.customdb.YFS_Order_Approval_RuleImpl;
import com.pelmevel.omp.customdb.YFS_Order_AuditImpl;
import com.pelmevel.omp.customdb.YFS_Order_HeaderImpl;
import com.pelmevel.omp.customdb.YFS_Order_Hold_TypeImpl;
import com.pelmevel.omp.customdb.YFS_Order_InvoiceImpl;
import com.pelmevel.omp.customdb.YFS_Order_LineImpl;
import com.pelmevel.omp.customdb.YFS_Order_Line_TypeImpl;
import com.pelmevel.omp.customdb.YFS_Order_ValidationImpl;
import com.pelmevel.omp.customdb.YFS_PaymentImpl;
import com.pelmevel.omp.customdb.YFS_Payment_RuleImpl;
import com.pelmevel.omp.customdb.YFS_Payment_TypeImpl;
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
import com.pelmevel.omp.customdb.history.impl.YFS_Charge_Transaction_HImpl;
import com.pelmevel.omp.customdb.history.impl.YFS_Charge_Transaction_Request_HImpl;
import com.pelmevel.omp.customdb.history.impl.YFS_Opportunity_HImpl;
import com.pelmevel.omp.customdb.history.impl.YFS_Order_Approval_Detail_HImpl;
import com.pelmevel.omp.customdb.history.impl.YFS_Order_Approval_HImpl;
import com.pelmevel.omp.customdb.history.impl.YFS_Receipt_Header_HImpl;
import com.pelmevel.omp.customdb.history.impl.YFS_Receipt_Line_HImpl;
import com.pelmevel.omp.customdb.history.impl.YFS_Reference_Table_HImpl;
import com.pelmevel.shared.dbclasses.YFS_Allocation_RuleDBHome;
import com.pelmevel.shared.dbclasses.YFS_Approval_PlanDBHome;
import com.pelmevel.shared.dbclasses.YFS_Charge_CategoryDBHome;
import com.pelmevel.shared.dbclasses.YFS_Charge_NameDBHome;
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
import com.pelmevel.shared.dbclasses.YFS_Order_Approval_RuleDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_AuditDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_HeaderDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_Hold_TypeDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_InvoiceDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_LineDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_Line_TypeDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_ValidationDBHome;
import com.pelmevel.shared.dbclasses.YFS_PaymentDBHome;
import com.pelmevel.shared.dbclasses.YFS_Payment_RuleDBHome;
import com.pelmevel.shared.dbclasses.YFS_Payment_TypeDBHome;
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
import com.pelmevel.ycp.business.YCPEntityValidator;
import com.pelmevel.ycp.core.YCPEntityApi;
import com.pelmevel.yfc.entityapi.YFCEntityApiImpl;
import com.pelmevel.yfc.mdm.YFCModuleInitializer;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds no instance state. Every instance shares the one static flag, so only the first initialize
 * that runs to the end does any registering.
 */
public class OMPEntityInitializer
        implements YFCModuleInitializer {
    /**
     * Static, so the guard spans every instance of the class. It turns true only as the last step
     * of initialize, after both registration steps have returned normally.
     */
    private static boolean _initialized = false;

    /**
     * @see com.pelmevel.yfc.mdm.YFCModuleInitializer#initialize()
     */
    public void initialize() {
        // Once the flag is true, further calls do nothing, so entity APIs and validators are not
        // registered a second time.
        if (_initialized) {
            return;
        }
        // The map is local and filled completely before anything else sees it. YCPEntityApi gets
        // the finished map in one call rather than entry by entry.
        Map<String, YFCEntityApiImpl> oMap = new HashMap<String, YFCEntityApiImpl>();
        // Any exception raised while building the map is rethrown by populateEntityMap, so a
        // partial map is never registered.
        populateEntityMap(oMap);
        // This is reached only when populateEntityMap returns normally, which it does only if
        // every one of the 56 puts succeeded.
        YCPEntityApi.addEntityApis(oMap);

        // Validators are added after the entity APIs. If this step throws, the flag stays false,
        // and a later initialize starts over: it builds a new map and registers it again.
        populateEntityValidator();

        // Because the flag is set last, a failed run leaves it false and allows a retry. A
        // successful run leaves it true for as long as the class stays loaded.
        _initialized = true;
    }

    /**
     * Adds three validators, one per table code. Each code is read from its DB home, so the key
     * follows whatever code that table reports rather than a literal written in this class.
     */
    private void populateEntityValidator() {
        // The document-params table gets this validator. A new validator instance is made for each
        // registration, and none is shared among the three tables.
        OMPDocumentTypeValidator oDValidator = new OMPDocumentTypeValidator();
        YCPEntityValidator.getInstance().addEntityValidator(YFS_Document_ParamsDBHome.getInstance().getTableCode(),
                                                            oDValidator);

        // Registered under the table code of the pipeline DB home.
        OMPPipelineValidator oPValidator = new OMPPipelineValidator();
        YCPEntityValidator.getInstance().addEntityValidator(YFS_PipelineDBHome.getInstance().getTableCode(), oPValidator);

        // The class name is plural, but one instance is registered under the single status table
        // code.
        OMPStatusValidators oSValidator = new OMPStatusValidators();
        YCPEntityValidator.getInstance().addEntityValidator(YFS_StatusDBHome.getInstance().getTableCode(), oSValidator);

    }

    /**
     * Fills the caller's map with entity-name keys. The 56 keys here are all distinct, so no put
     * overwrites another. A new key that repeated an existing one would quietly replace the
     * earlier pair, because HashMap keeps only the last value for a key.
     */
    private void populateEntityMap(Map<String, YFCEntityApiImpl> entityMap) {
        // One try covers every put. A failure in any getInstance call or constructor skips all the
        // entries after it and goes to the catch below.
        try {

            // Insertion order carries no meaning, since HashMap keeps none. What counts is each
            // key and its pair, and each pair uses the DB home and Impl class of the same table
            // name.
            entityMap.put("RegionUsage",
                          new YFCEntityApiImpl(YFS_Region_UsageDBHome.getInstance(), YFS_Region_UsageImpl.class));
            entityMap.put("AllocationRule",
                          new YFCEntityApiImpl(YFS_Allocation_RuleDBHome.getInstance(), YFS_Allocation_RuleImpl.class));

            // The charge entries each get their own key, so category, name and transaction are
            // looked up separately.
            entityMap.put("ChargeCategory",
                          new YFCEntityApiImpl(YFS_Charge_CategoryDBHome.getInstance(), YFS_Charge_CategoryImpl.class));
            entityMap.put("ChargeName",
                          new YFCEntityApiImpl(YFS_Charge_NameDBHome.getInstance(), YFS_Charge_NameImpl.class));
            entityMap.put("ChargeTransaction",
                          new YFCEntityApiImpl(YFS_Charge_TransactionDBHome.getInstance(),
                                               YFS_Charge_TransactionImpl.class));
            // Keys ending in H pair a history DB home with an Impl class from the history.impl
            // package. There are eight such keys in this map.
            entityMap.put("ChargeTransactionH",
                          new YFCEntityApiImpl(YFS_Charge_Transaction_HDBHome.getInstance(),
                                               YFS_Charge_Transaction_HImpl.class));
            entityMap.put("ItemPriceSet",
                          new YFCEntityApiImpl(YFS_Item_Price_SetDBHome.getInstance(), YFS_Item_Price_SetImpl.class));
            entityMap.put("ItemPriceSetDtl",
                          new YFCEntityApiImpl(YFS_Item_Price_Set_DtlDBHome.getInstance(),
                                               YFS_Item_Price_Set_DtlImpl.class));
            entityMap.put("NegotiationRule",
                          new YFCEntityApiImpl(YFS_Negotiation_RuleDBHome.getInstance(), YFS_Negotiation_RuleImpl.class));
            entityMap.put("OrderAudit",
                          new YFCEntityApiImpl(YFS_Order_AuditDBHome.getInstance(), YFS_Order_AuditImpl.class));
            // OrderHeader and OrderLine keep the names of their tables, unlike Receipt below,
            // which names the header table without saying so.
            entityMap.put("OrderHeader",
                          new YFCEntityApiImpl(YFS_Order_HeaderDBHome.getInstance(), YFS_Order_HeaderImpl.class));
            entityMap.put("OrderHoldType",
                          new YFCEntityApiImpl(YFS_Order_Hold_TypeDBHome.getInstance(), YFS_Order_Hold_TypeImpl.class));
            entityMap.put("OrderInvoice",
                          new YFCEntityApiImpl(YFS_Order_InvoiceDBHome.getInstance(), YFS_Order_InvoiceImpl.class));
            entityMap.put("OrderLine",
                          new YFCEntityApiImpl(YFS_Order_LineDBHome.getInstance(), YFS_Order_LineImpl.class));
            entityMap.put("OrderLineType",
                          new YFCEntityApiImpl(YFS_Order_Line_TypeDBHome.getInstance(), YFS_Order_Line_TypeImpl.class));
            entityMap.put("Payment", new YFCEntityApiImpl(YFS_PaymentDBHome.getInstance(), YFS_PaymentImpl.class));
            entityMap.put("PaymentRule",
                          new YFCEntityApiImpl(YFS_Payment_RuleDBHome.getInstance(), YFS_Payment_RuleImpl.class));
            entityMap.put("PaymentType",
                          new YFCEntityApiImpl(YFS_Payment_TypeDBHome.getInstance(), YFS_Payment_TypeImpl.class));
            entityMap.put("PriceProgram",
                          new YFCEntityApiImpl(YFS_Price_ProgramDBHome.getInstance(), YFS_Price_ProgramImpl.class));
            entityMap.put("PriceProgramDefn",
                          new YFCEntityApiImpl(YFS_Price_Program_DefnDBHome.getInstance(),
                                               YFS_Price_Program_DefnImpl.class));
            entityMap.put("PriceSet", new YFCEntityApiImpl(YFS_Price_SetDBHome.getInstance(), YFS_Price_SetImpl.class));
            // Keys do not always follow the table name. Receipt maps to the receipt header table,
            // while ReceiptLine keeps the line table's name and ReceiptH maps to the header
            // history table.
            entityMap.put("Receipt",
                          new YFCEntityApiImpl(YFS_Receipt_HeaderDBHome.getInstance(), YFS_Receipt_HeaderImpl.class));
            entityMap.put("ReceiptH",
                          new YFCEntityApiImpl(YFS_Receipt_Header_HDBHome.getInstance(), YFS_Receipt_Header_HImpl.class));
            entityMap.put("ReceiptLine",
                          new YFCEntityApiImpl(YFS_Receipt_LineDBHome.getInstance(), YFS_Receipt_LineImpl.class));
            entityMap.put("ReceiptLineH",
                          new YFCEntityApiImpl(YFS_Receipt_Line_HDBHome.getInstance(), YFS_Receipt_Line_HImpl.class));
            entityMap.put("ReferenceTable",
                          new YFCEntityApiImpl(YFS_Reference_TableDBHome.getInstance(), YFS_Reference_TableImpl.class));
            entityMap.put("ReferenceTableH",
                          new YFCEntityApiImpl(YFS_Reference_Table_HDBHome.getInstance(),
                                               YFS_Reference_Table_HImpl.class));
            // Response, HeaderResponse and LineResponse are three distinct entities. They map to
            // the response table, the response header table and the response line table.
            entityMap.put("Response", new YFCEntityApiImpl(YFS_ResponseDBHome.getInstance(), YFS_ResponseImpl.class));
            entityMap.put("HeaderResponse",
                          new YFCEntityApiImpl(YFS_Response_HdrDBHome.getInstance(), YFS_Response_HdrImpl.class));
            entityMap.put("LineResponse",
                          new YFCEntityApiImpl(YFS_Response_LineDBHome.getInstance(), YFS_Response_LineImpl.class));
            entityMap.put("ReturnDisposition",
                          new YFCEntityApiImpl(YFS_Return_DispositionDBHome.getInstance(),
                                               YFS_Return_DispositionImpl.class));
            // Receiving and shipping preferences are separate keys with separate Impl classes,
            // even though they sit apart in this list.
            entityMap.put("ReceivingPreference",
                          new YFCEntityApiImpl(YFS_Receiving_PreferenceDBHome.getInstance(),
                                               YFS_Receiving_PreferenceImpl.class));
            entityMap.put("SourcingRuleHeader",
                          new YFCEntityApiImpl(YFS_Sourcing_Rule_HeaderDBHome.getInstance(),
                                               YFS_Sourcing_Rule_HeaderImpl.class));
            entityMap.put("SourcingRuleDetail",
                          new YFCEntityApiImpl(YFS_Sourcing_Rule_DetailDBHome.getInstance(),
                                               YFS_Sourcing_Rule_DetailImpl.class));
            entityMap.put("ReceivingDiscrReason",
                          new YFCEntityApiImpl(YFS_Receiving_Discr_ReasonDBHome.getInstance(),
                                               YFS_Receiving_Discr_ReasonImpl.class));
            entityMap.put("ShippingPreference",
                          new YFCEntityApiImpl(YFS_Shipping_PreferenceDBHome.getInstance(),
                                               YFS_Shipping_PreferenceImpl.class));
            entityMap.put("ReceivingDiscrepancy",
                          new YFCEntityApiImpl(YFS_Receiving_DiscrepancyDBHome.getInstance(),
                                               YFS_Receiving_DiscrepancyImpl.class));
            // The schedule and its override are two entities. Callers that need both must look up
            // both keys.
            entityMap.put("NodeTransferSchedule",
                          new YFCEntityApiImpl(YFS_Node_Transfer_ScheduleDBHome.getInstance(),
                                               YFS_Node_Transfer_ScheduleImpl.class));
            entityMap.put("NodeTransferScheduleOverride",
                          new YFCEntityApiImpl(YFS_Node_Transfer_Schedule_OverrideDBHome.getInstance(),
                                               YFS_Node_Transfer_Schedule_OverrideImpl.class));
            entityMap.put("OrderValidation",
                          new YFCEntityApiImpl(YFS_Order_ValidationDBHome.getInstance(),
                                               YFS_Order_ValidationImpl.class));

            entityMap.put("DispositionTransition",
                          new YFCEntityApiImpl(YFS_Disposition_TransitionDBHome.getInstance(),
                                               YFS_Disposition_TransitionImpl.class));
            entityMap.put("SourcingConfig",
                          new YFCEntityApiImpl(YFS_Sourcing_ConfigDBHome.getInstance(), YFS_Sourcing_ConfigImpl.class));
            // This key is spelled differently from its DB home and Impl class, so callers must use
            // the key string, not the class name.
            entityMap.put("ItemBasedAllocationTrigger",
                          new YFCEntityApiImpl(YFS_IBA_TriggerDBHome.getInstance(), YFS_IBA_TriggerImpl.class));
            // StopDeliveryRequest maps to the header table and StopDeliveryRequestDetail to the
            // detail table, so the key for the header drops the header suffix.
            entityMap.put("StopDeliveryRequest",
                          new YFCEntityApiImpl(YFS_Stop_Del_Req_HdrDBHome.getInstance(),
                                               YFS_Stop_Del_Req_HdrImpl.class));
            entityMap.put("StopDeliveryRequestDetail",
                          new YFCEntityApiImpl(YFS_Stop_Del_Req_DtlDBHome.getInstance(),
                                               YFS_Stop_Del_Req_DtlImpl.class));

            // This is a separate key from ChargeTransaction above, with its own Impl class. Its
            // history variant is registered next.
            entityMap.put("ChargeTransactionRequest",
                          new YFCEntityApiImpl(YFS_Charge_Transaction_RequestDBHome.getInstance(),
                                               YFS_Charge_Transaction_RequestImpl.class));

            entityMap.put("ChargeTransactionRequestH",
                          new YFCEntityApiImpl(YFS_Charge_Transaction_Request_HDBHome.getInstance(),
                                               YFS_Charge_Transaction_Request_HImpl.class));

            // The sequence header and detail are registered under two keys. These keys keep the
            // IBA prefix as written, while the trigger entry above uses a different key spelling.
            entityMap.put("IBASequenceHeader",
                          new YFCEntityApiImpl(YFS_IBA_Sequence_HeaderDBHome.getInstance(),
                                               YFS_IBA_Sequence_HeaderImpl.class));
            entityMap.put("IBASequenceDetail",
                          new YFCEntityApiImpl(YFS_IBA_Sequence_DetailDBHome.getInstance(),
                                               YFS_IBA_Sequence_DetailImpl.class));

            // Order Approvals
            entityMap.put("ApprovalPlan",
                          new YFCEntityApiImpl(YFS_Approval_PlanDBHome.getInstance(), YFS_Approval_PlanImpl.class));
            // Of the approval history keys, OrderApprovalH has its current-table partner
            // OrderApproval here, while OrderApprovalDetailH has no current-table entry in this
            // map.
            entityMap.put("OrderApprovalRule",
                          new YFCEntityApiImpl(YFS_Order_Approval_RuleDBHome.getInstance(),
                                               YFS_Order_Approval_RuleImpl.class));
            entityMap.put("OrderApproval",
                          new YFCEntityApiImpl(YFS_Order_ApprovalDBHome.getInstance(), YFS_Order_ApprovalImpl.class));
            entityMap.put("OrderApprovalH",
                          new YFCEntityApiImpl(YFS_Order_Approval_HDBHome.getInstance(),
                                               YFS_Order_Approval_HImpl.class));
            entityMap.put("OrderApprovalDetailH",
                          new YFCEntityApiImpl(YFS_Order_Approval_Detail_HDBHome.getInstance(),
                                               YFS_Order_Approval_Detail_HImpl.class));
            // These are the last entries. Because order has no effect, a new entity may go
            // anywhere inside the try, as long as its key is not already present.
            entityMap.put("Opportunity",
                          new YFCEntityApiImpl(YFS_OpportunityDBHome.getInstance(), YFS_OpportunityImpl.class));
            entityMap.put("OpportunityH",
                          new YFCEntityApiImpl(YFS_Opportunity_HDBHome.getInstance(), YFS_Opportunity_HImpl.class));
        } catch (Exception ex) {
            // The exception is printed and rethrown, so initialize stops before registering the
            // partial map or setting the flag.
            ex.printStackTrace();
            // Wrapping lets a checked exception leave this method and initialize, neither of which
            // declares one. The original exception is kept as the cause, so callers see the real
            // failure.
            throw new RuntimeException(ex);
        }
    }

}
