package com.pelmevel.omp.customdb;

import com.pelmevel.omp.business.YFSBusinessCommon;
import com.pelmevel.omp.business.YFSCharge;
import com.pelmevel.omp.business.order.YFSTransitTimeCalculationInterface;
import com.pelmevel.omp.business.order.charges.OMPChargeOverallTotals;
import com.pelmevel.omp.customdbhelper.YFSGetXMLHelper;
import com.pelmevel.omp.util.OMPErrors;
import com.pelmevel.shared.dbi.YFS_Customer;
import com.pelmevel.shared.dbi.YFS_Customer_Contact;
import com.pelmevel.shared.dbi.YFS_Order_Date;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Release_Status;
import com.pelmevel.shared.omp.OMPConstants;
import com.pelmevel.shared.omp.OMPLiterals;
import com.pelmevel.shared.omp.YFSHeaderPriceSummary;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.util.YFCProcessTypes;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.ycp.wf.server.YCPAttrModHelper;
import com.pelmevel.ycp.wf.util.YCPWorkFlowConsts;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.dom.YFCNode;
import com.pelmevel.yfc.dom.YFCNodeList;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfs.util.YFSAPILiterals;
import com.pelmevel.yfs.util.YFSConsts;
import com.pelmevel.yfs.util.YFSErrors;
import com.pelmevel.yfs.util.YFSRulesDefn;
import com.pelmevel.yfs.util.YFSStatusDefns;
import com.pelmevel.yfs.util.YFSTransactionEvents;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.omg.CORBA.StringHolder;

public class YFS_Order_HeaderImpl extends YFS_Order_Header implements
        YFSAPILiterals, YFSConsts, YFSErrors, YFSRulesDefn, YFSStatusDefns,
        YFSTransactionEvents, YFCProcessTypes, YCPAttrModHelper,
        YFSTransitTimeCalculationInterface, YCPWorkFlowConsts, OMPLiterals,
        OMPConstants, OMPErrors {
    private static YFCLogCategory cat = YFCLogCategory
            .instance(YFS_Order_Header.class);

    /**
     * Holds YFS_Order_Release_Status rows; null or empty sends appendOrderStatus to the draft
     * branch.
     */
    private List colHeaderStatus = null;

    /**
     * Writes status attributes, filtered by template, where null means all; without status rows
     * and without the draft flag nothing is written.
     */
    private void appendOrderStatus(YFSContext oEnv, YFCElement template,
            YFCElement root) {
        cat.beginTimer("appendOrderStatus");

        // Resolved once and used for both the min and max descriptions.
        String sProcessType = getFulfillmentProcessType(oEnv);
        if (colHeaderStatus != null && colHeaderStatus.size() > 0) {
            StringHolder sStatusPreFix = new StringHolder();
            StringHolder sMinStatus = new StringHolder();
            StringHolder sMaxStatus = new StringHolder();

            getMinMaxStatus(sMinStatus, sMaxStatus, sStatusPreFix);
            StringHolder sMaxStatusDesc = new StringHolder();
            YFSBusinessCommon.getStatusDescFromStatus(oEnv, sMaxStatus.value,
                    sProcessType, sMaxStatusDesc);
            StringHolder sMinStatusDesc = new StringHolder();
            YFSBusinessCommon.getStatusDescFromStatus(oEnv, sMinStatus.value,
                    sProcessType, sMinStatusDesc);

            if (template == null || template.hasAttribute("Status")) {
                String sStatus = sMaxStatusDesc.value;
                // With the prefix set, Status carries the partial form of the max description, and
                // MultipleStatusesExist below follows the same test.
                if (!YFCCommon.isVoid(sStatusPreFix.value)) {
                    sStatus = YFSBusinessCommon.getPartialStatus(oEnv,
                            sMaxStatusDesc);
                }
                root.setAttribute("Status", sStatus);
            }
            if (template == null || template.hasAttribute("MultipleStatusesExist")) {
                if (!YFCCommon.isVoid(sStatusPreFix.value)) {
                    root.setAttribute("MultipleStatusesExist", "Y");
                } else {
                    root.setAttribute("MultipleStatusesExist", "N");
                }
            }
            if (template == null || template.hasAttribute("MaxOrderStatus"))
                root.setAttribute("MaxOrderStatus", sMaxStatus.value);
            if (template == null || template.hasAttribute("MaxOrderStatusDesc"))
                root.setAttribute("MaxOrderStatusDesc", sMaxStatusDesc.value);
            if (template == null || template.hasAttribute("MinOrderStatus"))
                root.setAttribute("MinOrderStatus", sMinStatus.value);
            if (template == null || template.hasAttribute("MinOrderStatusDesc"))
                root.setAttribute("MinOrderStatusDesc", sMinStatusDesc.value);
        }

        else if (YFCUtils.equals(getDraft_Order_Flag(), "Y")) {
            // A draft order without status rows is reported as status 1000 for both min and max,
            // with one description.
            StringHolder sStatusDesc = new StringHolder();
            YFSBusinessCommon.getStatusDescFromStatus(oEnv, "1000",
                    sProcessType, sStatusDesc);
            if (template == null || template.hasAttribute("Status")) {
                root.setAttribute("Status", sStatusDesc.value);
            }
            if (template == null || template.hasAttribute("MaxOrderStatus")) {
                root.setAttribute("MaxOrderStatus", "1000");
            }
            if (template == null
                    || template.hasAttribute("MaxOrderStatusDesc")) {
                root.setAttribute("MaxOrderStatusDesc", sStatusDesc.value);
            }
            if (template == null || template.hasAttribute("MinOrderStatus")) {
                root.setAttribute("MinOrderStatus", "1000");
            }
            if (template == null
                    || template.hasAttribute("MinOrderStatusDesc")) {
                root.setAttribute("MinOrderStatusDesc", sStatusDesc.value);
            }
        }
        cat.endTimer("appendOrderStatus");

    }

    /**
     * Folds every row of colHeaderStatus into one min status, one max status and a "Partially "
     * prefix; rows with status 1400 or 9100 are ignored, and rows starting with 9000 count only as
     * cancelled.
     */
    private void getMinMaxStatus(StringHolder sMinStatus,
            StringHolder sMaxStatus, StringHolder sStatusPreFix) {
        cat.beginTimer("getMinMaxStatus");

        // "0" and "99999999999" are sentinels that any counted status replaces; they are cleared
        // or copied at the end, so callers never see them.
        sStatusPreFix.value = " ";
        sMaxStatus.value = "0";
        sMinStatus.value = "99999999999";

        StringHolder sCancelledStatus = new StringHolder();
        // The baseline "9000" is reported when every cancelled status compares no higher than it.
        sCancelledStatus.value = "9000";

        if (colHeaderStatus != null) {
            List aOrderSts = colHeaderStatus;
            if (aOrderSts.size() > 0) {
                String sInitialStatus = "";
                boolean bCancelledOrder = false;
                boolean bOtherThanCancelledOrder = false;
                YFS_Order_Release_Status oOrdStat = null;
                for (int i = 0; i < aOrderSts.size(); i++) {
                    oOrdStat = (YFS_Order_Release_Status) aOrderSts.get(i);
                    // Status 1400 is skipped entirely, so it neither sets the flags nor affects
                    // min, max or the prefix.
                    if (!YFCUtils.equals(oOrdStat.getStatus(), "1400")) {
                        // Checking for cancelled Order.
                        if (oOrdStat.getStatus().startsWith("9000")) {
                            // Cancelled rows never set the prefix or touch min or max; only the
                            // highest of them is kept, starting from "9000", and it is used only
                            // when nothing else was counted.
                            bCancelledOrder = true;
                            if (YFCUtils.compareStrings(oOrdStat.getStatus(),
                                    sCancelledStatus.value) > 0) {
                                sCancelledStatus.value = oOrdStat.getStatus();
                            }
                        } else {
                            // 9100 is excluded the same way, so it cannot make an order look
                            // partial or set the initial status.
                            if (!YFCUtils.equals(oOrdStat.getStatus(), "9100")) {

                                // The prefix compares every counted status with the first one
                                // seen. For example 3200, 3200 leaves it unset, while 3200, 3350
                                // sets "Partially ".
                                if (!bOtherThanCancelledOrder) {
                                    sInitialStatus = oOrdStat.getStatus();
                                }
                                bOtherThanCancelledOrder = true;
                                if (!YFCUtils.equals(oOrdStat.getStatus(),
                                        sInitialStatus)) {
                                    sStatusPreFix.value = "Partially ";
                                }

                                // 3700.01 and 3700.02 outrank 3700.7777 for the maximum whichever
                                // order they arrive in: a higher 3700.7777 cannot displace them,
                                // and a lower 3700.01 or 3700.02 does displace 3700.7777.
                                if (YFCUtils.compareStrings(
                                        oOrdStat.getStatus(), sMaxStatus.value) > 0) {
                                    if (oOrdStat.getStatus().startsWith(
                                            "3700.7777")
                                            && (sMaxStatus.value
                                                    .startsWith("3700.01") || sMaxStatus.value
                                                    .startsWith("3700.02"))) {
                                        ;// 3700.01 & 3700.02 are kept
                                         // over 3700.7777
                                    } else {
                                        sMaxStatus.value = oOrdStat.getStatus();
                                    }
                                } else {
                                    if ((oOrdStat.getStatus()
                                            .startsWith("3700.01") || oOrdStat
                                            .getStatus().startsWith("3700.02"))
                                            && sMaxStatus.value
                                                    .startsWith("3700.7777")) {
                                        sMaxStatus.value = oOrdStat.getStatus();
                                    }
                                }
                                // For the minimum the rule is reversed: 3700.7777 outranks 3700.01
                                // and 3700.02, so a current 3700.7777 minimum survives them and
                                // replaces them when it arrives later.
                                if (YFCUtils.compareStrings(
                                        oOrdStat.getStatus(), sMinStatus.value) < 0) {
                                    if ((oOrdStat.getStatus().startsWith(
                                            "3700.01") || oOrdStat.getStatus()
                                            .startsWith("3700.02"))
                                            && sMinStatus.value
                                                    .startsWith("3700.7777")) {
                                        ;// 3700.7777 is kept over
                                         // 3700.01 & 3700.02
                                    } else {
                                        sMinStatus.value = oOrdStat.getStatus();
                                    }
                                } else {
                                    if (oOrdStat.getStatus().startsWith(
                                            "3700.7777")
                                            && (sMinStatus.value
                                                    .startsWith("3700.01") || sMinStatus.value
                                                    .startsWith("3700.02"))) {
                                        sMinStatus.value = oOrdStat.getStatus();
                                    }
                                }
                            }
                        }
                    }
                }

                // For example 3700 plus 9000 gives max 3700 with no prefix, while 9000 alone gives
                // max 9000 and, through the next step, min 9000.
                if (bCancelledOrder && !bOtherThanCancelledOrder) {
                    sMaxStatus.value = sCancelledStatus.value;
                }
                // When only cancelled, 1400 or 9100 rows exist, min is still the sentinel and
                // takes the max. If nothing was counted at all, that copies "0", which the steps
                // below turn into an empty string.
                if (YFCUtils.equals(sMinStatus.value, "99999999999"))
                    sMinStatus.value = sMaxStatus.value;
            }
        }
        // "0" means no status was counted; it becomes empty rather than a status code.
        if (YFCUtils.equals(sMaxStatus.value, "0"))
            sMaxStatus.value = "";
        if (YFCUtils.equals(sMinStatus.value, "0"))
            sMinStatus.value = "";
        cat.endTimer("getMinMaxStatus");
    }

    /**
     * Syncs the actual dates of the persisted order dates.
     * 
     * @param actualShipDate
     * @param actualDeliveryDate
     */
    @Override
    public void syncActualDatesforExistingRecords(YTimestamp actualShipDate,
            YTimestamp actualDeliveryDate) {
        List orderDates = this.getOrderDateList();
        Iterator i = orderDates.iterator();
        YFS_Order_Date oOrderDate = null;
        while (i.hasNext()) {
            oOrderDate = (YFS_Order_Date) i.next();
            /*
             * If the date is still transient, please do not update
             */
            if (oOrderDate.getOrder_Date_Key() == null) {
                continue;
            }

            // MIN_SHIPMENT keeps the earliest actual date; a low timestamp marks it unset, so any
            // supplied date fills it.
            if (YFCUtils.equals(oOrderDate.getDate_Type_Id(), "MIN_SHIPMENT")) {
                // The high timestamp means no actual ship date was supplied, so this date type is
                // left alone.
                if (!YFCCommon.equals(actualShipDate,
                        YTimestamp.getHighTimestamp())) {
                    if ((actualShipDate.lt(oOrderDate.getActual_Date(), false))
                            || ((YFCCommon.equals(oOrderDate.getActual_Date(),
                                    YTimestamp.getLowTimestamp())))) {
                        oOrderDate.setActual_Date(actualShipDate);
                    }
                }
            }

            if (YFCUtils.equals(oOrderDate.getDate_Type_Id(), "MAX_SHIPMENT")) {
                if (!YFCCommon.equals(actualShipDate,
                        YTimestamp.getHighTimestamp())) {
                    // MAX_SHIPMENT keeps the latest date; an equal date is written again.
                    if (!actualShipDate.lt(oOrderDate.getActual_Date(), false)) {
                        oOrderDate.setActual_Date(actualShipDate);
                    }
                }
            }

            // Same earliest-date rule as MIN_SHIPMENT, driven by the delivery date.
            if (YFCUtils.equals(oOrderDate.getDate_Type_Id(), "MIN_DELIVERY")) {
                if (!YFCCommon.equals(actualDeliveryDate,
                        YTimestamp.getHighTimestamp())) {
                    if ((actualDeliveryDate.lt(oOrderDate.getActual_Date(),
                            false))
                            || ((YFCCommon.equals(oOrderDate.getActual_Date(),
                                    YTimestamp.getLowTimestamp())))) {
                        oOrderDate.setActual_Date(actualDeliveryDate);
                    }
                }
            }

            // Same latest-date rule as MAX_SHIPMENT, driven by the delivery date.
            if (YFCUtils.equals(oOrderDate.getDate_Type_Id(), "MAX_DELIVERY")) {
                if (!YFCCommon.equals(actualDeliveryDate,
                        YTimestamp.getHighTimestamp())) {
                    if (!actualDeliveryDate.lt(oOrderDate.getActual_Date(),
                            false)) {
                        oOrderDate.setActual_Date(actualDeliveryDate);
                    }
                }
            }
            // Every persisted row is updated, changed or not; date types not matched above keep
            // their values.
            oOrderDate.update();
        }

    }

    private void appendOverallTotalsNode(YFSContext oEnv, YFCElement root,
            YFCElement tmpOverallTotals) {
        // With no template, or a template element without attributes, every optional attribute is
        // written; otherwise only the ones named in it.
        boolean bIncludeAll = tmpOverallTotals == null
                || !tmpOverallTotals.hasAttributes();
        YFCElement priceElement;
        // The summary may be null, in which case every shipping figure below is written as 0.0.
        YFSHeaderPriceSummary oHeaderPrice = getHeaderPriceSummaryFromCache(oEnv);
        priceElement = root.getOwnerDocument().createElement("OverallTotals");
        // These nine attributes are written on every call, whatever the template asks for.
        priceElement.setAttribute("HdrDiscount", getDiscount());
        priceElement.setAttribute("HdrTax", getTax());
        priceElement.setAttribute("HdrCharges", getOtherChargesNoDiscount());
        priceElement.setAttribute("HdrTotal", getHeaderOnlyTotal());
        priceElement.setAttribute("GrandTax", getGrandTax());
        priceElement.setAttribute("GrandTotal", getTotal_Amount());
        priceElement.setAttribute("GrandCharges",
                getGrandOtherChargesNoDiscount());
        priceElement.setAttribute("GrandDiscount", getGrandDiscount());
        priceElement.setAttribute("LineSubTotal", getGrandLineSubTotal());
        if (bIncludeAll
                || tmpOverallTotals.hasAttribute("ManualDiscountPercentage")) {
            priceElement.setAttribute("ManualDiscountPercentage",
                    getManual_Discount_Percentage());
        }
        if (bIncludeAll || tmpOverallTotals.hasAttribute("PercentProfitMargin")) {
            // A null margin leaves the attribute out rather than writing an empty value.
            if(getProfitMargin() != null)
            {
                priceElement.setAttribute("PercentProfitMargin",
                        getProfitMargin());
            }
        }
        if (bIncludeAll || tmpOverallTotals.hasAttribute("HdrShippingCharges")) {
            priceElement
                    .setAttribute(
                            "HdrShippingCharges",
                            oHeaderPrice != null ? oHeaderPrice.dHdrShippingCharges
                                    : 0.0D);
        }
        if (bIncludeAll
                || tmpOverallTotals.hasAttribute("HdrShippingDiscount")) {
            priceElement.setAttribute("HdrShippingDiscount",
                    oHeaderPrice != null ? oHeaderPrice.dHdrShippingDiscount
                            : 0.0D);
        }
        if (bIncludeAll
                || tmpOverallTotals.hasAttribute("HdrShippingBaseCharge")) {
            priceElement.setAttribute("HdrShippingBaseCharge",
                    oHeaderPrice != null ? oHeaderPrice.dHdrShippingActualCharge
                            : 0.0D);
        }
        if (bIncludeAll || tmpOverallTotals.hasAttribute("HdrShippingTotal")) {
            priceElement
                    .setAttribute(
                            "HdrShippingTotal",
                            oHeaderPrice != null ? oHeaderPrice.dHdrShippingTotal
                                    : 0.0D);
        }
        if (bIncludeAll
                || tmpOverallTotals.hasAttribute("GrandShippingCharges")) {
            priceElement
                    .setAttribute(
                            "GrandShippingCharges",
                            oHeaderPrice != null ? oHeaderPrice.dGrandShippingCharges
                                    : 0.0D);
        }
        if (bIncludeAll
                || tmpOverallTotals.hasAttribute("GrandShippingDiscount")) {
            priceElement.setAttribute("GrandShippingDiscount",
                    oHeaderPrice != null ? oHeaderPrice.dGrandShippingDiscount
                            : 0.0D);
        }
        if (bIncludeAll
                || tmpOverallTotals
                        .hasAttribute("GrandShippingBaseCharge")) {
            priceElement.setAttribute("GrandShippingBaseCharge",
                    oHeaderPrice != null ? oHeaderPrice.dGrandShippingActualCharge
                            : 0.0D);
        }
        if (bIncludeAll || tmpOverallTotals.hasAttribute("GrandShippingTotal")) {
            priceElement
                    .setAttribute(
                            "GrandShippingTotal",
                            oHeaderPrice != null ? oHeaderPrice.dGrandShippingTotal
                                    : 0.0D);
        }
        YFCElement tmpOverallChargeTotals = tmpOverallTotals != null ? tmpOverallTotals
                .getChildElement("OverallChargeTotals") : null;
        // Charge totals are computed only when the template contains an OverallChargeTotals child,
        // so a null template never produces them even though bIncludeAll is true.
        if (tmpOverallChargeTotals != null) {
            OMPChargeOverallTotals totals = YFSCharge.calcOverallChargeTotals(
                    oEnv, this, false);
            YFCElement elemOverallChargeTotals = totals.getXML(root
                    .getOwnerDocument(), tmpOverallChargeTotals,
                    "OverallChargeTotal");
            priceElement.appendChild(elemOverallChargeTotals);
        }
        if (bIncludeAll
                || tmpOverallTotals.hasAttribute("AdditionalLinePriceTotal")) {
            priceElement
                    .setAttribute(
                            "AdditionalLinePriceTotal",
                            oHeaderPrice != null ? oHeaderPrice.dAddnlLinePriceTotal
                                    : 0.0D);
        }

        root.appendChild(priceElement);
    }

    private void appendOverallChargeTotalsElement(YFSContext ctx,
            YFCElement elemList, YFCElement tmpList) {
    }

    /**
     * Writes every invoiced figure with no template filtering.
     */
    private void appendInvoicedTotalsNode(YFSContext oEnv, YFCElement root) {
        YFCElement priceElement;
        priceElement = root.getOwnerDocument()
                .createElement("InvoicedTotals");
        // loads the header price summary into the cache
        getHeaderPriceSummaryFromCache(oEnv);

        priceElement.setAttribute("HdrDiscount", getInvoicedDiscount());
        priceElement.setAttribute("HdrTax", getInvoicedTax());
        priceElement.setAttribute("HdrCharges",
                getInvoicedOtherChargesNoDiscount());
        priceElement.setAttribute("HdrTotal", getInvoicedHeaderOnlyTotal());
        priceElement.setAttribute("GrandTax", getInvoicedGrandTax());
        priceElement.setAttribute("GrandTotal", getInvoicedGrandAmount());
        priceElement.setAttribute("GrandCharges",
                getInvoicedGrandOtherChargesNoDiscount());
        priceElement.setAttribute("GrandDiscount",
                getInvoicedGrandDiscount());
        priceElement.setAttribute("LineSubTotal",
                getInvoicedGrandLineSubTotal());

        root.appendChild(priceElement);
    }

    /**
     * Writes every remaining figure with no template filtering.
     */
    private void appendRemainingTotalsNode(YFSContext oEnv, YFCElement root) {
        YFCElement priceElement;

        priceElement = root.getOwnerDocument().createElement(
                "RemainingTotals");
        // loads the header price summary into the cache
        getHeaderPriceSummaryFromCache(oEnv);

        priceElement.setAttribute("HdrDiscount", getRemainingDiscount());
        priceElement.setAttribute("HdrTax", getRemainingTax());
        priceElement.setAttribute("HdrCharges",
                getRemainingOtherChargesNoDiscount());
        priceElement.setAttribute("HdrTotal", getRemainingHeaderOnlyTotal());
        priceElement.setAttribute("GrandTax", getRemainingGrandTax());
        priceElement.setAttribute("GrandTotal", getRemainingGrandAmount());
        priceElement.setAttribute("GrandCharges",
                getRemainingGrandOtherChargesNoDiscount());
        priceElement.setAttribute("GrandDiscount",
                getRemainingGrandDiscount());
        priceElement.setAttribute("LineSubTotal",
                getRemainingGrandLineSubTotal());

        root.appendChild(priceElement);
    }

    /**
     * Returns the allowed modification types for the order's current status rows.
     */
    public YFCElement getModificationsElement(YFCDocument aDoc) {
        YFSContext oEnv = (YFSContext) getDBContext();
        YFCElement modElm;
        modElm = null;
        List ordStsList = getStatusCollection();
        if (ordStsList.size() > 0) {
            modElm = YFSGetXMLHelper.getAllowedModificationTypesElement(oEnv,
                    this, null, aDoc, "ORDER", getEnterprise_Key(),
                    getDocument_Type(), "ORDER_FULFILLMENT", ordStsList);
        } else {
            // Without status rows, a single unsaved row with status 1000 stands in, so the order
            // is treated as status 1000, the same value appendOrderStatus gives a draft order.
            List col = new ArrayList();
            YFS_Order_Release_Status o = YFS_Order_Release_Status
                    .newInstance(oEnv);
            cat.debug("Setting status to:%s", "1000");
            o.setStatus("1000");
            col.add(o);
            modElm = YFSGetXMLHelper.getAllowedModificationTypesElement(oEnv,
                    this, null, aDoc, "ORDER", getEnterprise_Key(),
                    getDocument_Type(), "ORDER_FULFILLMENT", col);
        }
        return modElm;

    }

    private void removeList(YFCElement ele, YFCNodeList nodeList) {
        int k = nodeList.getLength();
        // The loop ends only if removing a child also shrinks nodeList, so nodeList must reflect
        // ele's live children; items are taken from the end.
        while (nodeList.getLength() > 0) {
            k = nodeList.getLength() - 1;
            YFCNode ele1 = nodeList.item(k);
            ele.removeChild(ele1);
        }
    }

    private String action = null;

    @Override
    public String getAction() {
        return action;
    }

    @Override
    public void setAction(String s) {
        action = s;
    }

    private YFS_Customer_Contact oBuyerContact = null;
    private boolean isBuyerContactLoaded = false;

    @Override
    public YFS_Customer_Contact getBuyerContact() {
        // Loaded lazily, at most once, unless loadBuyerContact is called directly.
        if (isBuyerContactLoaded == false) {
            loadBuyerContact();
        }
        return oBuyerContact;
    }

    /**
     * Setting, even to null, marks the contact loaded, so getBuyerContact will not run a lookup
     * afterwards.
     */
    public void setBuyerContact(YFS_Customer_Contact oContact) {
        oBuyerContact = oContact;
        isBuyerContactLoaded = true;
    }

    protected void loadBuyerContact() {
        YFS_Customer oCustomer = getCustomer();
        if (oCustomer != null) {
            YFS_Customer_Contact oContact = null;
            YFS_Customer_Contact oUserIdContact = null;
            if (!YFCCommon.isVoid(getCustomer_Contact_ID())
                    && !YFCCommon.isVoid(getBuyer_User_Id())) {
                // Get details for both
                oContact = oCustomer
                        .getCustomerContactForId(getCustomer_Contact_ID());
                oUserIdContact = oCustomer
                        .getCustomerContactForUser(getBuyer_User_Id());
                // With both a contact ID and a buyer user ID, a contact is set only when both
                // resolve and point to the same contact key; any mismatch or failed lookup gives
                // null. The first three clauses ensure both are non-void before the keys are
                // compared.
                if ((YFCCommon.isVoid(oContact) && YFCCommon
                        .isVoid(oUserIdContact))
                        || (YFCCommon.isVoid(oContact) && !YFCCommon
                                .isVoid(oUserIdContact))
                        || (!YFCCommon.isVoid(oContact) && YFCCommon
                                .isVoid(oUserIdContact))
                        || !YFCCommon.equals(oUserIdContact
                                .getCustomer_Contact_Key(), oContact
                                .getCustomer_Contact_Key())) {
                    setBuyerContact(null);
                } else {
                    setBuyerContact(oContact);
                }
            }// only customer contact id is there
            else if (!YFCCommon.isVoid(getCustomer_Contact_ID())) {
                oContact = oCustomer
                        .getCustomerContactForId(getCustomer_Contact_ID());
                setBuyerContact(oContact);
            } else if (!YFCCommon.isVoid(getBuyer_User_Id())) {
                oContact = oCustomer
                        .getCustomerContactForUser(getBuyer_User_Id());
                setBuyerContact(oContact);
            }
        }// no customer
        else {
            setBuyerContact(null);
        }
        // Marked loaded even when a customer exists but neither ID is given, in which case the
        // contact is left as it was and no lookup repeats.
        isBuyerContactLoaded = true;
    }

    // Transient Attributes
    private String sReference1 = null;
    private String sReference2 = null;
    private String sReference3 = null;
    private String sReference4 = null;
    private String sAuditTxnId = null;
    private String sReasonCode = null;
    private String sReasonText = null;

    @Override
    public String getReference1() {
        return sReference1;
    }

    @Override
    public void setReference1(String s) {
        sReference1 = s;
    }

    @Override
    public String getReference2() {
        return sReference2;
    }

    @Override
    public void setReference2(String s) {
        sReference2 = s;
    }

    @Override
    public String getReference3() {
        return sReference3;
    }

    @Override
    public void setReference3(String s) {
        sReference3 = s;
    }

    @Override
    public String getReference4() {
        return sReference4;
    }

    @Override
    public void setReference4(String s) {
        sReference4 = s;
    }

    @Override
    public String getAuditTxnId() {
        return sAuditTxnId;
    }

    @Override
    public void setAuditTxnId(String s) {
        sAuditTxnId = s;
    }

    @Override
    public String getReasonCode() {
        return sReasonCode;
    }

}
