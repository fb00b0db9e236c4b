package com.pelmevel.omp.business.order.manage;
import com.pelmevel.omp.business.order.graph.YFSOrderGraph;
import com.pelmevel.omp.business.order.graph.YFSOrderGraphNode;
import com.pelmevel.omp.business.order.graph.YFSOrderRelGraph;
import com.pelmevel.omp.business.order.graph.YFSOrderRelGraphNode;
import com.pelmevel.shared.dbclasses.YFS_Distribution_RuleDBHome;
import com.pelmevel.shared.dbi.YFS_Distribution_Rule;
import com.pelmevel.shared.dbi.YFS_Item;
import com.pelmevel.shared.dbi.YFS_Item_Service_Assoc;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Kit_Line;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.dbi.YFS_Order_Prod_Ser_Assoc;
import com.pelmevel.shared.omp.OMPConstants;
import com.pelmevel.shared.omp.OMPErrorCodes;
import com.pelmevel.shared.ycm.YCMConstants;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.ycp.common.YCPConfigurationManager;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDateUtils;
import com.pelmevel.yfc.util.YFCDoubleUtils;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.util.YFSAPILiterals;
import com.pelmevel.yfs.util.YFSConsts;
import com.pelmevel.yfs.util.YFSErrors;
import com.pelmevel.yfs.util.YFSRulesDefn;
import com.pelmevel.yfs.util.YFSStatusDefns;
import com.pelmevel.yfs.util.YFSTransactionEvents;
import java.util.Iterator;
import java.util.List;

/**
 * Line-level checks and defaulting for order lines. Each check throws a YFCException that carries
 * the line's identifying attributes, and defaulting methods write onto the line passed in.
 */
public class YFSOrderLineValidator extends YFCObject implements YFSAPILiterals, YFSConsts, YFSErrors,
        YFSTransactionEvents, YFSRulesDefn, YFSStatusDefns, OMPConstants, OMPErrorCodes, YCMConstants {
    private static YFCLogCategory cat = YFCLogCategory.instance(YFSOrderLineValidator.class);

    /**
     * Copies values from the parent line onto a kit line. The weight UOM is filled for every kit
     * line, but descriptions are filled only for records that are not yet saved.
     */
    public void fillKitLineAttr(YFSContext oEnv, YFS_Order_Line oLine, YFS_Order_Kit_Line anObj) {
        if (YFCUtils.isVoid(anObj.getItem_Weight_Uom())) {
            anObj.setItem_Weight_Uom(oLine.getItem_Weight_Uom());
        }
        // Existing kit lines keep whatever descriptions they already have, even empty ones.
        if (!anObj.isNewRecord()) {
            return;
        }
        YFS_Item descriptionBase = null;
        if (YFCUtils.isVoid(anObj.getItem_Description())) {
            descriptionBase = anObj.getItemDetails(oLine.getOrder().getEnterprise_Key());
            anObj.setItem_Description(descriptionBase.getDescription());
        }
        // Item details are fetched at most once; if the description branch already loaded them,
        // they are reused here.
        if (YFCUtils.isVoid(anObj.getItem_Short_Description())) {
            if (YFCCommon.isVoid(descriptionBase)) {
                descriptionBase = anObj.getItemDetails(oLine.getOrder().getEnterprise_Key());
            }
            anObj.setItem_Short_Description(descriptionBase.getShort_Description());
        }
    }

    public void validateEachLine(YFSContext oEnv, YFS_Order_Header oOrderHeader, YFS_Order_Line oLine) {}

    /**
     * Only an ItemID change triggers revalidation here; every other property passes through
     * untouched.
     */
    public void validateDraftAllowedFields(YFSContext oEnv, YFS_Order_Header oOrderHeader, YFS_Order_Line oLine,
            String sPropname) {
        if (YFCUtils.equals(sPropname, "ItemID")) {
            getAndValidateItemDetails(oEnv, oOrderHeader, oLine, false);
            // The inventory attribute request is rechecked only when the ITEM_ID column itself
            // changed, not on every ItemID update.
            if (oLine.hasAttributeChanged("", "ITEM_ID")) {
                validateOrderLineInvAttRequest(oEnv, oOrderHeader, oLine);
            }
        }
    }

    /**
     * Returns false for quantity, address-key and hold properties, so those changes never settle
     * the modification type here. Any other name, including null, returns true.
     */
    public boolean canModificationTypeBeDetermined(YFSContext oEnv, YFS_Order_Header oOrderHeader, YFS_Order_Line oLine,
            String sPropname) {
        cat.debug("Propname:" + sPropname);
        if (YFCUtils.equals(sPropname, "OrderedQty")) {
            return false;
        }
        if (YFCUtils.equals(sPropname, "ShipToKey")) {
            return false;
        }
        if (YFCUtils.equals(sPropname, "BillToKey")) {
            return false;
        }
        if (YFCUtils.equals(sPropname, "MarkForKey")) {
            return false;
        }
        if (YFCUtils.equals(sPropname, "OrderedPricingQty")) {
            return false;
        }
        if (YFCUtils.equals(sPropname, "RepricingQty")) {
            return false;
        }
        if (YFCUtils.equals(sPropname, "HoldFlag")) {
            return false;
        }
        return true;
    }

    /**
     * Skips lookup when the line has no distribution rule ID. Otherwise the rule must exist within
     * the order enterprise's configuration scope.
     */
    public void validateDistributionRuleId(YFSContext oEnv, YFS_Order_Header oOrder, YFS_Order_Line oLine) {
        cat.debug("Inside  validateDistributionRuleId:" + oLine.getDistribution_Rule_Id());
        if (!YFCUtils.isVoid(oLine.getDistribution_Rule_Id())) {
            PLTQueryBuilder sConfigMrgQuery = YCPConfigurationManager.getInstance()
                    .getWhereClauseForConfigTablesPS(oEnv, oOrder.getEnterprise_Key(), null, null, null,
                    YFS_Distribution_RuleDBHome.getInstance());
            // Default conditions are appended before the ID match so the lookup stays within the
            // configuration query's normal filters.
            sConfigMrgQuery.appendWhereByDefault();
            sConfigMrgQuery.appendAND().appendString("DISTRIBUTION_RULE_ID", "=", oLine.getDistribution_Rule_Id());
            cat.debug("sWhereClause: " + sConfigMrgQuery.getReadableWhereClause());
            YFS_Distribution_Rule oDistributionRule = YFS_Distribution_RuleDBHome.getInstance()
                    .selectWithWhere(oEnv, sConfigMrgQuery);
            if (oDistributionRule == null) {
                YFCException ex = new YFCException("YFS10495");
                ex.setAttribute("OrderNo", oOrder.getOrder_No());
                ex.setAttribute("EnterpriseCode", oOrder.getEnterprise_Key());
                ex.setAttribute("PrimeLineNo", String.valueOf(oLine.getPrime_Line_No()));
                ex.setAttribute("SubLineNo", String.valueOf(oLine.getSub_Line_No()));
                ex.setAttribute("DistributionRuleId", oLine.getDistribution_Rule_Id());
                throw ex;
            }
        }
    }

    /**
     * Accepts 0 <= fill quantity <= ordered quantity. With ordered 10, a fill of 0 or 10 passes,
     * while -1 or 10.5 throws YFS10498.
     */
    public void validateFillQuantity(YFSContext oEnv, YFS_Order_Header oOrder, YFS_Order_Line oLine) {
        if (!YFCDoubleUtils.lessThan(oLine.getFill_Quantity(), 0.0)
                && !YFCDoubleUtils.greaterThan(oLine.getFill_Quantity(), oLine.getOrdered_Qty())) {
            return;
        }
        YFCException ex = new YFCException("YFS10498");
        ex.setAttribute("OrderNo", oOrder.getOrder_No());
        ex.setAttribute("EnterpriseCode", oOrder.getEnterprise_Key());
        ex.setAttribute("OrderHeaderKey", oOrder.getOrder_Header_Key());
        ex.setAttribute("PrimeLineNo", String.valueOf(oLine.getPrime_Line_No()));
        ex.setAttribute("SubLineNo", String.valueOf(oLine.getSub_Line_No()));
        ex.setAttribute("FillQuantity", String.valueOf(oLine.getFill_Quantity()));
        throw ex;
    }

    public void validateItemGroupCode(YFSContext oEnv, YFS_Order_Header oOrder, YFS_Order_Line oOrderLine) {
        cat.debug("  ------------ entered validateItemGroupCode -------------- ");
        // An empty group code is allowed. A non-empty one must be PROD, PS or DS.
        if (!YFCUtils.isVoid(oOrderLine.getItem_Group_Code())
                && !YFCUtils.equals(oOrderLine.getItem_Group_Code(), "PROD")
                && !YFCUtils.equals(oOrderLine.getItem_Group_Code(), "PS")
                && !YFCUtils.equals(oOrderLine.getItem_Group_Code(), "DS")) {
            YFCException ex = new YFCException("OMP10019");
            ex.setAttribute("ItemGroupCode", oOrderLine.getItem_Group_Code());
            ex.setAttribute("OrderLineKey", oOrderLine.getOrder_Line_Key());
            ex.setAttribute("PrimeLineNo", String.valueOf(oOrderLine.getPrime_Line_No()));
            ex.setAttribute("SubLineNo", String.valueOf(oOrderLine.getSub_Line_No()));
            throw ex;
        }
    }

    /**
     * Either validates an explicit delivery method or derives one when it is empty.
     */
    public void validateAndSetDeliveryMethod(YFSContext oEnv, YFS_Order_Header oOrder, YFS_Order_Line oOrderLine) {
        cat.debug("  ------------ entered validateAndSetDeliveryMethod -------------- ");
        if (!YFCCommon.isVoid(oOrderLine.getDelivery_Method())) {
            if (!YFCCommon.equals(oOrderLine.getDelivery_Method(), "SHP")
                    && !YFCCommon.equals(oOrderLine.getDelivery_Method(), "DEL")
                    && !YFCCommon.equals(oOrderLine.getDelivery_Method(), "PICK")) {
                YFCException ex = new YFCException("OMP10020");
                ex.setAttribute("DeliveryMethod", oOrderLine.getDelivery_Method());
                ex.setAttribute("OrderLineKey", oOrderLine.getOrder_Line_Key());
                ex.setAttribute("PrimeLineNo", String.valueOf(oOrderLine.getPrime_Line_No()));
                ex.setAttribute("SubLineNo", String.valueOf(oOrderLine.getSub_Line_No()));
                throw ex;
            }
            // An existing line cannot leave DEL while it still has delivery associations or a
            // current work order. New lines and unchanged values skip this check.
            if (oOrderLine.hasAttributeChanged("", "DeliveryMethod") && !oOrderLine.isNewRecord()
                    && YFCCommon.equals(oOrderLine.getOldValue("", "DeliveryMethod"), "DEL")) {
                List oDeliveryLineAssociationList = oOrderLine.getDeliveryLineAssociationList();
                // && binds tighter than ||, so this reads as (associations present) or (work order
                // key set).
                if (oDeliveryLineAssociationList != null && oDeliveryLineAssociationList.size() > 0
                        || !YFCCommon.isVoid(oOrderLine.getCurrent_Work_Order_Key())) {
                    YFCException ex = new YFCException("OMP10042");
                    ex.setAttribute("PrimeLineNo", String.valueOf(oOrderLine.getPrime_Line_No()));
                    ex.setAttribute("SubLineNo", String.valueOf(oOrderLine.getSub_Line_No()));
                    ex.setAttribute("OrderLineKey", oOrderLine.getOrder_Line_Key());
                    ex.setAttribute("DeliveryMethod", oOrderLine.getDelivery_Method());
                    ex.setAttribute("CurrentWorkOrderKey", oOrderLine.getCurrent_Work_Order_Key());
                    throw ex;
                }
            }
        } else if (YFCCommon.isVoid(oOrderLine.getDelivery_Method())) {
            List lProdDelAssocList = oOrderLine.getDeliveryLineAssociationList();
            // Delivery associations force DEL, whatever the document or item defaults say.
            if (lProdDelAssocList != null && lProdDelAssocList.size() > 0) {
                oOrderLine.setDelivery_Method("DEL");
            } else {
                // Without document defaulting, the method falls to SHP. With it, the item flags
                // are tried in the order shipping, delivery, pickup, and SHP is still used if none
                // is set or no item is found.
                boolean bDefaultDeliveryMethod = oOrder.getDocument().getDefaultDeliveryMethod();
                if (bDefaultDeliveryMethod) {
                    YFS_Item oItem = oOrderLine.getItemDetails(false);
                    if (oItem != null && !YFCCommon.isVoid(oItem.getItem_Id())) {
                        if (YFCCommon.equals(oItem.getIs_Shipping_Allowed(), "Y")) {
                            oOrderLine.setDelivery_Method("SHP");
                        } else if (YFCCommon.equals(oItem.getIs_Delivery_Allowed(), "Y")) {
                            oOrderLine.setDelivery_Method("DEL");
                        } else if (YFCCommon.equals(oItem.getIs_Pickup_Allowed(), "Y")) {
                            oOrderLine.setDelivery_Method("PICK");
                        } else {
                            oOrderLine.setDelivery_Method("SHP");
                        }
                    } else {
                        oOrderLine.setDelivery_Method("SHP");
                    }
                } else {
                    oOrderLine.setDelivery_Method("SHP");
                }
            }
        }
    }

    /**
     * Only PROD lines can get Y. Everything else, including a line with no group code, gets N.
     */
    public void setCanAddServiceLinesFlag(YFSContext oEnv, YFS_Order_Header oOrder, YFS_Order_Line oOrderLine) {
        cat.debug(" ------------------------  entered setCanAddServiceLinesFlag --------");
        if (!YFCCommon.equals(oOrderLine.getItem_Group_Code(), "PROD")) {
            oOrderLine.setCan_Add_Service_Lines("N");
        } else {
            YFS_Item oItem = oOrderLine.getItemDetails(false);
            if (oItem != null && !YFCCommon.isVoid(oItem.getItem_Id())) {
                List oPossibleServiceAssociations = oItem.getPossibleServiceAssociations(oEnv, "PS");
                // N is set first and changed to Y on the first service item that fits. If the loop
                // finds none, the early return leaves N.
                if (oPossibleServiceAssociations.size() > 0) {
                    oOrderLine.setCan_Add_Service_Lines("N");
                    for (int j = 0; j < oPossibleServiceAssociations.size(); j++) {
                        YFS_Item_Service_Assoc oItemServAssoc = (YFS_Item_Service_Assoc) oPossibleServiceAssociations.get(j);
                        YFS_Item oServiceItem = oItemServAssoc.getService_Item();
                        // Return documents need a return service (flag Y). Other documents need a
                        // service whose return flag is not Y.
                        if (oOrderLine.getOrder().getDocument().isReturnDocument()
                                ? YFCCommon.equals(oServiceItem.getIs_Return_Service(), "Y")
                                : !YFCCommon.equals(oServiceItem.getIs_Return_Service(), "Y")) {
                            oOrderLine.setCan_Add_Service_Lines("Y");
                            return;
                        }
                    }
                    return;
                }
                oOrderLine.setCan_Add_Service_Lines("N");
            } else {
                oOrderLine.setCan_Add_Service_Lines("N");
            }
        }
    }

    /**
     * Product items may only be attached to PS lines.
     */
    public void validateProdItemList(YFSContext oEnv, YFS_Order_Header oOrder, YFS_Order_Line oOrderLine) {
        cat.debug(" ------------------------  entered validateProdItemList --------");
        List oProdItems = oOrderLine.getProductItemsList();
        if (oProdItems != null && oProdItems.size() > 0) {
            if (!YFCCommon.equals(oOrderLine.getItem_Group_Code(), "PS")) {
                YFCException ex = new YFCException("OMP11048_55SP2");
                ex.setAttribute("OrderLineKey", oOrderLine.getOrder_Line_Key());
                ex.setAttribute("PrimeLineNo", String.valueOf(oOrderLine.getPrime_Line_No()));
                ex.setAttribute("SubLineNo", String.valueOf(oOrderLine.getSub_Line_No()));
                ex.setAttribute("TransactionalLineId", oOrderLine.getTransactional_Line_Id());
                throw ex;
            }
            // A PS line that is not standalone may carry only removed product items. Any
            // non-removed entry throws the same error as a wrong group code.
            if (!YFCCommon.equals(oOrderLine.getIs_Standalone_Service(), "Y")) {
                List nonRemovedProdItemList = getNonRemovedProductItemsList(oProdItems);
                if (nonRemovedProdItemList.size() > 0) {
                    YFCException ex = new YFCException("OMP11048_55SP2");
                    ex.setAttribute("OrderLineKey", oOrderLine.getOrder_Line_Key());
                    ex.setAttribute("PrimeLineNo", String.valueOf(oOrderLine.getPrime_Line_No()));
                    ex.setAttribute("SubLineNo", String.valueOf(oOrderLine.getSub_Line_No()));
                    ex.setAttribute("TransactionalLineId", oOrderLine.getTransactional_Line_Id());
                    throw ex;
                }
            }
        }
    }

    /**
     * The standalone flag is derived from product associations: Y when none exist, N otherwise. A
     * caller's value is always overwritten.
     */
    public void setIsStandaloneServiceFlag(YFSContext oEnv, YFS_Order_Line oOrderLine) {
        List lstProdAssocs = oOrderLine.getProductLineAssociationList();
        if (lstProdAssocs != null && lstProdAssocs.size() != 0) {
            oOrderLine.setIs_Standalone_Service("N");
            // Mod types are added only when the derived flag actually changed, so re-running on an
            // unchanged line adds nothing. Any group code other than PS is treated as DS.
            if (oOrderLine.hasAttributeChanged("", "IsStandaloneService")) {
                if (YFCCommon.equals(oOrderLine.getItem_Group_Code(), "PS")) {
                    oOrderLine.addModType("PS_CHECK_FOR_PS_PROD_ASSC");
                } else {
                    oOrderLine.addModType("DS_CHECK_FOR_DS_PROD_ASSC");
                }
            }
        } else {
            oOrderLine.setIs_Standalone_Service("Y");
            if (oOrderLine.hasAttributeChanged("", "IsStandaloneService")) {
                if (YFCCommon.equals(oOrderLine.getItem_Group_Code(), "PS")) {
                    oOrderLine.addModType("PS_CHECK_FOR_PS_PROD_DISASSC");
                } else {
                    oOrderLine.addModType("DS_CHECK_FOR_DS_PROD_DISASSC");
                }
                // Only disassociation marks LineAssociationChanged. Becoming associated does not
                // set it.
                oOrderLine.setAttribute("LineAssociationChanged", "Y");
            }
        }
    }

    /**
     * Copies the graph node's date window onto the line as is, including null values.
     */
    public void setCannotCompleteBeforeAndAfterDates(YFSContext oEnv, YFS_Order_Line oOrderLine,
            YFSOrderGraphNode oNode) {
        oOrderLine.setCannot_Complete_Before_Date(oNode.getDontCompleteBeforeDate());
        oOrderLine.setCannot_Complete_After_Date(oNode.getDontCompleteAfterDate());
    }

    /**
     * All lines in the cycle go into one exception, with suffixes counted from 1 in the graph's
     * node order. For example, two lines give OrderLineKey1/PrimeLineNo1 and
     * OrderLineKey2/PrimeLineNo2.
     */
    public void checkCircularDependency(YFSContext oEnv, YFS_Order_Line oOrderLine, YFSOrderGraph graph) {
        if (graph.isCircularDependency()) {
            int j = 1;
            YFCException ex = new YFCException("YFS10446");
            Iterator i = graph.getNodes().iterator();
            while (i.hasNext()) {
                YFSOrderGraphNode oNode = (YFSOrderGraphNode) i.next();
                if (oNode.isPartOfCircularDependency()) {
                    ex.setAttribute("OrderLineKey" + j, oNode.getName());
                    ex.setAttribute("PrimeLineNo" + j, String.valueOf(oNode.getOrderLine().getPrime_Line_No()));
                    ex.setAttribute("SubLineNo" + j, String.valueOf(oNode.getOrderLine().getSub_Line_No()));
                    ex.setAttribute("TransactionalLineId" + j, oNode.getOrderLine().getTransactional_Line_Id());
                    j++;
                }
            }
            throw ex;
        }
    }

    /**
     * Same reporting as checkCircularDependency, using the same error code, but for the order
     * relationship graph.
     */
    public void checkOrderRelCircularDependency(YFSContext oEnv, YFS_Order_Line oOrderLine, YFSOrderRelGraph graph) {
        if (graph.isCircularDependency()) {
            int j = 1;
            YFCException ex = new YFCException("YFS10446");
            Iterator i = graph.getNodes().iterator();
            while (i.hasNext()) {
                YFSOrderRelGraphNode oNode = (YFSOrderRelGraphNode) i.next();
                if (oNode.isPartOfCircularDependency()) {
                    ex.setAttribute("OrderLineKey" + j, oNode.getName());
                    ex.setAttribute("PrimeLineNo" + j, String.valueOf(oNode.getOrderLine().getPrime_Line_No()));
                    ex.setAttribute("SubLineNo" + j, String.valueOf(oNode.getOrderLine().getSub_Line_No()));
                    ex.setAttribute("TransactionalLineId" + j, oNode.getOrderLine().getTransactional_Line_Id());
                    j++;
                }
            }
            throw ex;
        }
    }

    public void setPromisedApptDates(YFSContext oEnv, YFS_Order_Header oOrder, YFS_Order_Line oOrderLine) {
        cat.debug(" ------------------  entered setPromisedApptDates ----------");
        // Read as (new line with both dates) or (any existing line). New lines with a missing date
        // skip the range check and propagation and are caught by the pairing check below.
        if (oOrderLine.isNewRecord() && !YFCCommon.isVoid(oOrderLine.getPromised_Appt_Start_Date())
                && !YFCCommon.isVoid(oOrderLine.getPromised_Appt_End_Date()) || !oOrderLine.isNewRecord()) {
            // The start date must not come after the end date.
            if (!YFCCommon.isVoid(oOrderLine.getPromised_Appt_Start_Date())
                    && !YFCCommon.isVoid(oOrderLine.getPromised_Appt_End_Date())
                    && !YFCDateUtils.LTE(oOrderLine.getPromised_Appt_Start_Date(),
                    oOrderLine.getPromised_Appt_End_Date(), true)) {
                YFCException ex = new YFCException("OMP10056");
                ex.setAttribute("OrderLineKey", oOrderLine.getOrder_Line_Key());
                ex.setAttribute("PrimeLineNo", String.valueOf(oOrderLine.getPrime_Line_No()));
                ex.setAttribute("SubLineNo", String.valueOf(oOrderLine.getSub_Line_No()));
                ex.setAttribute("TransactionalLineId", oOrderLine.getTransactional_Line_Id());
                ex.setAttribute("PromisedApptStartDate", String.valueOf(oOrderLine.getPromised_Appt_Start_Date()));
                ex.setAttribute("PromisedApptEndDate", String.valueOf(oOrderLine.getPromised_Appt_End_Date()));
                throw ex;
            }
            // DS lines push their appointment window onto every associated product line. For
            // existing lines this happens even when both dates are empty, which clears them on the
            // products.
            if (YFCCommon.equals(oOrderLine.getItem_Group_Code(), "DS")
                    && oOrderLine.getProductLineAssociationList() != null) {
                Iterator i = oOrderLine.getProductLineAssociationList().iterator();
                while (i.hasNext()) {
                    YFS_Order_Prod_Ser_Assoc oProductServiceAssoc = (YFS_Order_Prod_Ser_Assoc) i.next();
                    YFS_Order_Line oProductLine = oProductServiceAssoc.getProductLine();
                    oProductLine.setPromised_Appt_Start_Date(oOrderLine.getPromised_Appt_Start_Date());
                    oProductLine.setPromised_Appt_End_Date(oOrderLine.getPromised_Appt_End_Date());
                }
            }
        }
        // Runs for every line: setting only one of the two dates is rejected.
        if (!YFCCommon.isVoid(oOrderLine.getPromised_Appt_Start_Date())
                && YFCCommon.isVoid(oOrderLine.getPromised_Appt_End_Date())
                || YFCCommon.isVoid(oOrderLine.getPromised_Appt_Start_Date())
                && !YFCCommon.isVoid(oOrderLine.getPromised_Appt_End_Date())) {
            YFCException ex = new YFCException("OMP11047_55SP2");
            ex.setAttribute("OrderLineKey", oOrderLine.getOrder_Line_Key());
            ex.setAttribute("PrimeLineNo", String.valueOf(oOrderLine.getPrime_Line_No()));
            ex.setAttribute("SubLineNo", String.valueOf(oOrderLine.getSub_Line_No()));
            ex.setAttribute("TransactionalLineId", oOrderLine.getTransactional_Line_Id());
            // The missing side is reported as an empty string so both attributes are always
            // present.
            if (!YFCCommon.isVoid(oOrderLine.getPromised_Appt_Start_Date())) {
                ex.setAttribute("PromisedApptStartDate", String.valueOf(oOrderLine.getPromised_Appt_Start_Date()));
            } else {
                ex.setAttribute("PromisedApptStartDate", "");
            }
            if (!YFCCommon.isVoid(oOrderLine.getPromised_Appt_End_Date())) {
                ex.setAttribute("PromisedApptEndDate", String.valueOf(oOrderLine.getPromised_Appt_End_Date()));
            } else {
                ex.setAttribute("PromisedApptEndDate", "");
            }
            throw ex;
        }
    }
}
