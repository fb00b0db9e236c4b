package com.pelmevel.omp.customdb;

import com.pelmevel.omp.business.YFSBusinessCommon;
import com.pelmevel.omp.business.YFSCharge;
import com.pelmevel.omp.business.order.YFSPushFromHeader;
import com.pelmevel.omp.business.order.YFSTransitTimeCalculationInterface;
import com.pelmevel.omp.business.order.manage.YFSManageOrderUtils;
import com.pelmevel.omp.business.order.manage.YFSOrderLineValidator;
import com.pelmevel.omp.business.payment.YFSChargeSummary;
import com.pelmevel.omp.util.OMPErrors;
import com.pelmevel.shared.dbclasses.YFS_Order_DateDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_HeaderBase;
import com.pelmevel.shared.dbclasses.YFS_Status_MilestoneDBHome;
import com.pelmevel.shared.dbi.YFS_Charge_Name;
import com.pelmevel.shared.dbi.YFS_Header_Charges;
import com.pelmevel.shared.dbi.YFS_Opportunity;
import com.pelmevel.shared.dbi.YFS_Order_Date;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Status_Milestone;
import com.pelmevel.shared.dbi.YFS_Tax_Breakup;
import com.pelmevel.shared.omp.OMPConstants;
import com.pelmevel.shared.omp.OMPLiterals;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.util.YFCProcessTypes;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.ycp.wf.server.YCPAttrModHelper;
import com.pelmevel.ycp.wf.server.YCPStatusModification;
import com.pelmevel.ycp.wf.util.YCPWorkFlowConsts;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.date.YDate;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dblayer.YFCAttrType;
import com.pelmevel.yfc.dblayer.YFCEntityDBHome;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.dom.YFCNodeList;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDate;
import com.pelmevel.yfc.util.YFCDoubleUtils;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.util.YFSAPILiterals;
import com.pelmevel.yfs.util.YFSConsts;
import com.pelmevel.yfs.util.YFSErrors;
import com.pelmevel.yfs.util.YFSRulesDefn;
import com.pelmevel.yfs.util.YFSStatusDefns;
import com.pelmevel.yfs.util.YFSTransactionEvents;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

public class YFS_Order_HeaderImpl extends YFS_Order_Header implements YFSAPILiterals, YFSConsts, YFSErrors, YFSRulesDefn, YFSStatusDefns, YFSTransactionEvents, YFCProcessTypes, YCPAttrModHelper, YFSTransitTimeCalculationInterface, YCPWorkFlowConsts, OMPLiterals, OMPConstants, OMPErrors {

    private static YFCLogCategory cat = YFCLogCategory.instance(YFS_Order_Header.class);

    private List HeaderOrderDateList = null;

    private boolean HeaderOrderDateListLoaded = false;

    private String sReasonCode = null;

    private String sReasonText = null;

    boolean bPaymentStatusSet = false;

    @Override
    public void setReasonCode(String reasonCode) {

        sReasonCode = reasonCode;

    }

    @Override
    public String getReasonText() {

        return sReasonText;

    }

    @Override
    public void setReasonText(String reasonText) {

        sReasonText = reasonText;

    }

    private void setModifiedChargeList(YFCElement element) {

        cat.debug("<----------------- begin setModifiedChargeList ------------------>");

        YFCElement eHeaderCharges = element.getChildElement("HeaderCharges");

        List colModifiedCharge = new ArrayList();

        if (eHeaderCharges != null) {

            boolean bReset = false;

            // Only "Y" turns on reset; a missing or any other value passes false.
            if (YFCObject.equals(eHeaderCharges.getAttribute("Reset"), "Y")) {

                bReset = true;

            }

            cat.debug("<----------------- eHeaderCharges != null ------------------>");

            YFCNodeList eChargeList = eHeaderCharges.getElementsByTagName("HeaderCharge");

            // Returning here skips matchAndUpdateHeaderCharges entirely.
            if (eChargeList == null)

                return;

            if (cat.isDebugEnabled()) {

                cat.debug("<----------------- eChargeList.size(): " + eChargeList.getLength());
            }

            // Duplicates are checked only among the charges in this input, not against charges
            // already on the order.
            Set colUniqueCharges = new HashSet();

            for (int i = 0; i < eChargeList.getLength(); i++) {

                YFCElement eCharge = (YFCElement) eChargeList.item(i);

                YFS_Header_Charges oCharge = YFS_Header_Charges.newInstance((YFSContext) this.getDBContext());

                oCharge.readXML(eCharge);

                // The source element stays on the charge entity for the matching step.
                oCharge.setAttribute("XMLRead", eCharge);

                String sChargeNameKey = eCharge.getAttribute("ChargeNameKey");

                if (!YFCUtils.isVoid(sChargeNameKey)) {

                    YFS_Charge_Name oChargeName = YFSBusinessCommon.getChargeName((YFSContext) this.getDBContext(), sChargeNameKey);

                    oCharge.setCharge_Name(oChargeName.getCharge_Name());

                    oCharge.setCharge_Category(oChargeName.getCharge_Category());
                }

                // Charges are unique per name and category pair within one request. A second
                // charge with name A and category B builds the same key "A::B" and fails with
                // YFS10332. The pair is taken after any ChargeNameKey lookup, so a key-based
                // charge can collide with an explicitly named one.
                String uniqueKey = oCharge.getCharge_Name() + "::" + oCharge.getCharge_Category();

                if (colUniqueCharges.contains(uniqueKey)) {

                    YFCException ex = new YFCException("YFS10332");

                    ex.setAttribute("OrderHeaderKey", this.getOrder_Header_Key());

                    ex.setAttribute("OrderNo", this.getOrder_No());

                    ex.setAttribute("EnterpriseCode", this.getEnterprise_Key());

                    ex.setAttribute("DocumentType", this.getDocument_Type());

                    ex.setAttribute("ChargeName", oCharge.getCharge_Name());

                    ex.setAttribute("ChargeCategory", oCharge.getCharge_Category());

                    throw ex;
                }

                colUniqueCharges.add(uniqueKey);

                colModifiedCharge.add(oCharge);

            }

            cat.debug("<----------------- colModifiedCharge.size(): %s", colModifiedCharge.size());

            // Existing header charges are passed in alongside the new list, with "ORD" as the
            // charge context.
            YFSCharge.matchAndUpdateHeaderCharges((YFSContext) this.getDBContext(), this.getOrder_Header_Key(), "ORD", this.getCharges((YFSContext) this.getDBContext(), false), colModifiedCharge, bReset);

        }

    }

    private void setModifiedTaxList(YFCElement element) {

        cat.debug("<----------------- begin setModifiedTaxList ------------------>");

        YFCElement eHeaderTaxes = element.getChildElement("HeaderTaxes");

        // The flag is reset to FALSE on every read. It becomes TRUE only when at least one
        // HeaderTax is present, so an empty HeaderTaxes element still calls matchAndUpdateTax with
        // an empty list while the flag stays FALSE.
        setAttribute("isHeaderTaxesElemPassed", Boolean.FALSE);

        if (eHeaderTaxes != null) {

            List colModifiedTax = new ArrayList();

            YFCNodeList eTaxList = eHeaderTaxes.getElementsByTagName("HeaderTax");

            if (eTaxList == null)

                return;

            if (eTaxList.getLength() > 0) {
                setAttribute("isHeaderTaxesElemPassed", Boolean.TRUE);
            }

            for (int i = 0; i < eTaxList.getLength(); i++) {

                YFCElement eTax = (YFCElement) eTaxList.item(i);

                YFS_Tax_Breakup oTax = YFS_Tax_Breakup.newInstance((YFSContext) this.getDBContext());

                oTax.readXML(eTax);

                oTax.setAttribute("XMLRead", eTax);

                String sChargeNameKey = eTax.getAttribute("ChargeNameKey");

                if (!YFCUtils.isVoid(sChargeNameKey)) {

                    YFS_Charge_Name oChargeName = YFSBusinessCommon.getChargeName((YFSContext) this.getDBContext(), sChargeNameKey);

                    oTax.setCharge_Name(oChargeName.getCharge_Name());

                    oTax.setCharge_Category(oChargeName.getCharge_Category());
                }

                colModifiedTax.add(oTax);
            }

            YFSCharge.matchAndUpdateTax((YFSContext) this.getDBContext(), this.getOrder_Header_Key(), null, "ORD", this.getTaxes((YFSContext) this.getDBContext(), false), colModifiedTax, this);

        }

        cat.debug("<----------------- end setModifiedTaxList ------------------>");

    }

    @Override
    protected void readAnswerSetsXML(YFCElement element, YFS_Order_HeaderBase retVal) {

        YFCElement AnswerSetListElement = element.getChildElement("AnswerSets");

        if (AnswerSetListElement != null) {

            Iterator i = AnswerSetListElement.getChildren();

            while (i.hasNext()) {

                YFCElement AnswerSetElement = (YFCElement) i.next();

                // Every AnswerSet child must carry a PersonInfoKey attribute, even an empty one,
                // or the whole read fails before the base class runs. Children with other tags are
                // not checked.
                if (AnswerSetElement.getTagName().equals("AnswerSet")) {

                    if (!AnswerSetElement.hasAttribute("PersonInfoKey")) {

                        YFCException ex = new YFCException("OMP73_10000");

                        throw ex;

                    }

                }

            }

        }

        super.readAnswerSetsXML(element, retVal);

    }

    @Override
    public YFS_Order_Header readXML(YFCElement element) {

        setAttribute("ForShortage", element.getAttribute("ForShortage"));
        // Defaults to "N" when the input omits it.
        setAttribute("IsOrderCreatedFromAnotherOrder", element.getAttribute("IsOrderCreatedFromAnotherOrder", "N"));

        setAttribute("ReplaceBundleCalled", element.getAttribute("ReplaceBundleCalled"));

        setAttribute("CallDelete", element.getAttribute("CallDelete"));

        // Only "Y" or "N" overwrite the stored flag; any other value leaves the previous one in
        // place.
        if (YFCObject.equals(element.getAttribute("SuppressDerivedFromOrderUpdate"), "Y")) {

            setAttribute("SuppressDerivedFromOrderUpdate", "Y");

        } else if (YFCObject.equals(element.getAttribute("SuppressDerivedFromOrderUpdate"), "N")) {

            setAttribute("SuppressDerivedFromOrderUpdate", "N");

        }

        if (YFCObject.equals(element.getAttribute("YFS_SUPPRESS_CHAINED_FROM_ORDER_UPDATE"), "Y")) {

            setAttribute("YFS_SUPPRESS_CHAINED_FROM_ORDER_UPDATE", "Y");

        } else if (YFCObject.equals(element.getAttribute("YFS_SUPPRESS_CHAINED_FROM_ORDER_UPDATE"), "N")) {

            setAttribute("YFS_SUPPRESS_CHAINED_FROM_ORDER_UPDATE", "N");

        }

        setDisplayFutureAuths(YFCCommon.equals(element.getAttribute("YFS_DISPLAY_FUTURE_AUTHS"), "Y"));

        setRetain_Answer_Sets(element.getAttribute("RetainAnswerSets"));

        setAction(element.getAttribute("Action"));

        //Invoke push-from-header here only if some template information is passed in input doc.
        if (element != null) {

            YFSContext oEnv = (YFSContext) this.getDBContext();

            YFSPushFromHeader oPush = new YFSPushFromHeader();

            oPush.checkTemplateAndPushToLines(oEnv, this, element);

        }

        // Set the reference list.
        YFCElement elemInputReferenceList = element.getChildElement("References");

        if (elemInputReferenceList != null) {

            YFSManageOrderUtils.setReferences(element, // tagname is same in both input ME and this API.
                    "References", getOrderReferenceList());

        }

        setModifiedChargeList(element);

        setModifiedTaxList(element);

        //Set SCAC and Service in order
        YFSContext oEnv = ((YFSContext) this.getDBContext());

        YFSBusinessCommon.setSCACAndService(oEnv, element);

        //Reset SCAC and Service on the order when required
        YFSBusinessCommon.resetSCACAndServiceIfRequired(element);

        // This flag is only ever set to true here and is never cleared by a later read.
        if (!YFCUtils.isVoid(element.getAttribute("PaymentStatus"))) {

            bPaymentStatusSet = true;

        }

        YFS_Opportunity oOpportunity = YFSManageOrderUtils.getOpportunity(oEnv, element, "Opportunity");

        if (oOpportunity != null) {

            this.setOpportunity_Key(oOpportunity.getOpportunity_Key());

            this.setOpportunity(oOpportunity);

        }

        readReturnPaymentProcessingFlags(element);

        // Bundle replacement applies only to orders that already exist.
        if (!isNewRecord()) {

            processForBundleReplace(element);

        }

        //Order audits are detached while the base class reads the element and are read separately afterwards
        YFCElement orderAuditsElem = element.getChildElement("OrderAudits");

        // The audits must stay out of the element during the base read. They are re-appended
        // afterwards and read once by readOrderAuditsXML.
        if (orderAuditsElem != null) {

            element.removeChild(orderAuditsElem);

        }

        YFS_Order_Header o = super.readXML(element);

        // The References child captured before the base read replaces whatever References child
        // the element now holds, and it moves to the end of the children.
        if (elemInputReferenceList != null) {

            element.removeChild(element.getChildElement("References"));

            element.appendChild(elemInputReferenceList);

        }

        if (orderAuditsElem != null) {

            element.appendChild(orderAuditsElem);

        }

        super.readOrderAuditsXML(element, o);

        readQuoteAndOpportunityXML(oEnv, element, oOpportunity);

        readRemainingFinancialTotalsXML(element);

        //when pending changes are applied set record pending change flag to 'N'.
        if ("Y".equalsIgnoreCase(getApply_Pending_Changes())) {
            setRecord_Pending_Change("N");
        }

        // Line keys must be on the association and relationship elements before the base class
        // reads them. The results are then pushed to the order lines.
        setLineKeysOnAssociationElements(oEnv, element);

        super.readProductServiceAssocsXML(element, o);

        pushProdServAssocToOrderLine(oEnv, true);

        setLineKeysOnRelationElements(oEnv, element);

        super.readOrderLineRelationshipsXML(element, o);

        pushOrderLineRelationshipToOrderLine(oEnv, true);

        //Set bundle parent line OrderLineKey for all bundle components and then check circular dependency
        setLineKeysForBundleParents(oEnv);

        checkBundleCircularDependency(oEnv);

        pushBundleParentFlagToLines(true);

        setQuantityOnBundleComponents();

        pushOrderOverrideToLines();

        //setting Modification Reference on the Order
        setReference1(element.getAttribute("ModificationReference1"));

        setReference2(element.getAttribute("ModificationReference2"));

        setReference3(element.getAttribute("ModificationReference3"));

        setReference4(element.getAttribute("ModificationReference4"));

        setAuditTxnId(element.getAttribute("AuditTransactionId"));

        setReasonCode(element.getAttribute("ModificationReasonCode"));

        setReasonText(element.getAttribute("ModificationReasonText"));

        //Default the requested cancel date to a far future date
        if (this.getReq_Cancel_Date() == null) {

            this.setReq_Cancel_Date(new YFCDate("25000101000000"));

        }

        setSplitLine45Mode(element.getBooleanAttribute("SplitLine45Mode"));

        //Synchronize Dates with Requested Date when the order rule is enabled
        String sSyncDate = "N";

        // A failure to read the rule is treated the same as the rule being off.
        try {

            sSyncDate = getOrderRule(oEnv, "SYNCHRONIZE_DATES");

        } catch (YFCException ex) {

            sSyncDate = "N";

        }

        if (YFCUtils.equals(sSyncDate, "Y")) {

            // New orders and existing orders are synchronized differently.
            if (isNewRecord()) {

                synchRequestedDate();

            } else {

                synchRequestedDateForExistingRecord();
            }

        }

        synchDepartmentCode();

        // Only "Y", in any case, sets the flag; an absent, empty or other value stores "N" on
        // every read.
        if (element.hasAttribute("MaskPaymentInfoWhenLoggingAudits") && !YFCCommon.isVoid(element.getAttribute("MaskPaymentInfoWhenLoggingAudits")) && "Y".equalsIgnoreCase(element.getAttribute("MaskPaymentInfoWhenLoggingAudits"))) {

            setAttribute("MaskPaymentInfoWhenLoggingAudits", "Y");

        } else {

            setAttribute("MaskPaymentInfoWhenLoggingAudits", "N");
        }

        setDefaultCustomerInformation(element.getAttribute("DefaultCustomerInformation"));

        setBypassPricing(element.getAttribute("BypassPricing"));

        // Only "Y" is copied; the flag is never set to "N" here.
        if (YFCObject.equals(element.getAttribute("SuppressRepricingUE"), "Y")) {

            setAttribute("SuppressRepricingUE", "Y");

        }

        setApplyOnlyItemLevelPricingRules(element.getAttribute("ApplyOnlyItemLevelPricingRules"));

        setAttribute("SkipBOMValidations", element.getAttribute("SkipBOMValidations"));

        setCustomAttributesXML(element);

        super.readCustomAttributesXML(element, o);

        //Set all the default values for each entrytype.
        if (!YFCCommon.isVoid(element.getAttribute("EntryType"))) {

            setEntryTypeAttributes(element.getAttribute("EntryType"));

        } else {

            setEntryTypeAttributes(o.getEntry_Type());
        }

        if (YFCObject.equals(element.getAttribute("ValidateExternalCoupons"), "Y")) {

            setValidateExternalCoupon(true);

        }

        // This runs after the base read because it loads and edits the header order dates from the
        // database.
        readOrderDatesXMLForMileStoneStatus(element, this);

        //Set the customer date of birth and derive the customer age from it
        if (element.hasAttribute("CustomerDOB")) {

            YDate dob = element.getYDateAttribute("CustomerDOB");

            this.setCustomer_DOB(dob);

            this.setCustomer_Age(YFSOrderLineValidator.calculateAge(oEnv, this));

        }

        return o;

    }

    //Prefetch the items of the order lines before the lines are read
    @Override
    protected void readOrderLinesXML(YFCElement element, YFS_Order_HeaderBase retVal, boolean recursiveBasic) {

        YFCElement OrderLineListElement = element.getChildElement("OrderLines");

        if (null != OrderLineListElement) {

            // Items for all line elements are fetched before the base class reads the lines one by
            // one.
            YFSManageOrderUtils.prefetchItemsForLineElements(this, OrderLineListElement.getChildren());

        }

        super.readOrderLinesXML(element, retVal, recursiveBasic);

    }

    //Removes the header order dates whose date types belong to the milestones of the ResetMileStoneStatus status
    protected void readOrderDatesXMLForMileStoneStatus(YFCElement element, YFS_Order_HeaderBase retVal) {

        YFCElement OrderDateListElement = element.getChildElement("OrderDates");

        if (OrderDateListElement != null) {

            String resetMilestoneStatus = OrderDateListElement.getAttribute("ResetMileStoneStatus");

            boolean bResetMilestoneStatus = !YFCCommon.isVoid(resetMilestoneStatus);

            if (bResetMilestoneStatus) {

                String sProcessTypeKey = YCPStatusModification.getProcessType((YFSContext) this.getDBContext(), this.getDocument_Type()
                        , "ORDER_FULFILLMENT");

                // Fetch the status milestone data based on Process-Type and Status
                List sortedStatusMilestoneList = getStatusMilestoneList((YFSContext) this.getDBContext(), resetMilestoneStatus, sProcessTypeKey);

                // getOrderDateForHeader returns the cached list itself, so the j.remove below
                // edits that cache. Later callers see the dates without the removed ones.
                if (sortedStatusMilestoneList.size() > 0 && getOrderDateForHeader().size() > 0) {

                    for (Iterator i = sortedStatusMilestoneList.iterator(); i.hasNext();) {

                        YFS_Status_Milestone obj = (YFS_Status_Milestone) i.next();

                        for (Iterator j = getOrderDateForHeader().iterator(); j.hasNext();) {

                            YFS_Order_Date temp = (YFS_Order_Date) j.next();

                            // A matched date is removed at once, so a later milestone with the
                            // same date type cannot add it to the deleted list twice.
                            if (obj.getDate_Type_Id().equals(temp.getDate_Type_Id())) {

                                // Add the deleted milestone dates in the container OrderDate list
                                getDeletedOrderDateList().add(temp);

                                //Remove the deleted milestone dates from header date list.
                                j.remove();

                            }

                        }

                    }

                }

            }

        }

    }

    // Fetch the status milestone data based on Process-Type and Status, sorted by milestone level
    private List getStatusMilestoneList(YFSContext oEnv, String sToStatus, String sProcessTypeKey) {

        PLTQueryBuilder sWhereClause = new PLTQueryBuilder(YFS_Status_MilestoneDBHome.getInstance());

        sWhereClause.appendString("YFS_STATUS_MILESTONE.PROCESS_TYPE_KEY", "=", sProcessTypeKey);

        sWhereClause.appendAND().appendOpenParenthesis().appendOpenParenthesis();

        sWhereClause.appendString("YFS_STATUS_MILESTONE.STATUS", "=", sToStatus).appendCloseParenthesis();

        sWhereClause.appendCloseParenthesis();

        // Lowest milestone level first; within a level, statuses run in descending order.
        sWhereClause.appendOrderBy(" ORDER BY YFS_STATUS_MILESTONE.MILESTONE_LEVEL ASC, YFS_STATUS_MILESTONE.STATUS DESC ");

        if (cat.isDebugEnabled()) {

            cat.debug(" getStatusMilestoneList : sWhereClause = " + sWhereClause.getReadableWhereClause());

        }

        // Integer.MAX_VALUE places no practical limit on the rows returned.
        List statusMilestoneList = YFS_Status_MilestoneDBHome.getInstance().listWithWhere(oEnv, sWhereClause, Integer.MAX_VALUE);

        return statusMilestoneList;

    }

    /**
     * The dates are loaded once per header instance. Later calls return the same list, including
     * any edits made to it.
     */
    protected List getOrderDateForHeader() {

        if (!HeaderOrderDateListLoaded)
            loadOrderDateForHeader();

        return HeaderOrderDateList;

    }

    protected void loadOrderDateForHeader() {

        String whereClause = getOrderDateListWhereClauseForHeader();

        // The header key is bound to the single placeholder in the where clause.
        Object arr[] = { new YFCAttrType("OrderHeaderKey", YFCEntityDBHome.fixDBStringForPS(this.getOrder_Header_Key()), "String") };

        HeaderOrderDateList = YFS_Order_DateDBHome.getInstance().listEntitiesWithWhereClausePS_NODSG(this.getDBContext(), whereClause, Integer.MAX_VALUE, null, arr);

        for (Iterator i = HeaderOrderDateList.iterator(); i.hasNext();) {

            YFS_Order_Date o = (YFS_Order_Date) i.next();

            // Each date keeps a back reference to this header.
            o.setOrderHeader(this);

        }

        if (HeaderOrderDateList == null)
            HeaderOrderDateList = new ArrayList();

        HeaderOrderDateListLoaded = true;

    }

    protected String getOrderDateListWhereClauseForHeader() {

        StringBuilder sbuf = new StringBuilder();

        sbuf.append(" WHERE ");

        sbuf.append("YFS_ORDER_DATE.ORDER_HEADER_KEY=  ? ");

        return sbuf.toString();

    }

    //To fetch the details of the Filter element passed in API XML and form a key set
    // for the remaining amounts on the Header.
    private void readRemainingFinancialTotalsXML(YFCElement element) {

        if (element != null && element.getChildElement("RemainingFinancialTotals") != null) {

            YFCElement remElem = element.getChildElement("RemainingFinancialTotals");

            // A TreeSet removes duplicate keys and keeps them sorted. Two filters that yield the
            // same key count once.
            Set<String> remainingAmtFilterKeySet = new TreeSet<String>();

            for (YFCElement filterElem : remElem.getChildren("Filter")) {

                // Each attribute name must match a YFSChargeSummary.Filters constant exactly;
                // valueOf throws IllegalArgumentException for any other name. Attributes with
                // empty values are skipped first.
                for (String filter : filterElem.getAttributes().keySet()) {

                    String filterValue = filterElem.getAttribute(filter);

                    if (isVoid(filterValue))
                        continue;

                    String key = YFSChargeSummary.getFilterKeyString(YFSChargeSummary.Filters.valueOf(filter), filterValue);

                    if (!isVoid(key)) {

                        remainingAmtFilterKeySet.add(key);

                    }

                }

            }

            // The attribute is set only when at least one key was built; otherwise any earlier
            // value stays.
            if (YFCDoubleUtils.greaterThan(remainingAmtFilterKeySet.size(), 0.0)) {

                setAttribute("RemainingFinancialTotals", remainingAmtFilterKeySet);

            }

        }

    }

    private void readReturnPaymentProcessingFlags(YFCElement element) {

        boolean hasReturnByGiftRecipient = element.hasAttribute("ReturnByGiftRecipient");

        // ReturnByGiftRecipient takes precedence. ProcessPaymentOnReturnOrder is used only when
        // ReturnByGiftRecipient is absent, and then ignored even if present.
        boolean hasProcessPaymentOnReturnOrder = (!hasReturnByGiftRecipient) && element.hasAttribute("ProcessPaymentOnReturnOrder");

        // Both attributes are removed from the element here, before the base read at the end of
        // readXML, so the base class never sees them. Their values are applied only through the
        // rules below.
        String valueReturnByGiftRecipient = element.removeAttribute("ReturnByGiftRecipient");

        String valueProcessPaymentOnReturnOrder = element.removeAttribute("ProcessPaymentOnReturnOrder");

        // The value "Y" is stored as "S"; any other value is passed on unchanged. For example,
        // ProcessPaymentOnReturnOrder="Y" with no ReturnByGiftRecipient sets "S". When neither
        // attribute is present, the stored value is left untouched.
        if (YFCCommon.equals(valueProcessPaymentOnReturnOrder, "Y")) {

            valueProcessPaymentOnReturnOrder = "S";

        }

        if (hasReturnByGiftRecipient) {

            setReturn_By_Gift_Recipient(valueReturnByGiftRecipient);

        } else if (hasProcessPaymentOnReturnOrder) {

            setReturn_By_Gift_Recipient(valueProcessPaymentOnReturnOrder);

        }

    }

}
