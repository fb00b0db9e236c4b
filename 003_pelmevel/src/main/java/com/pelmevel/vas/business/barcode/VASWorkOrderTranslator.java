/*
 * Turns scanned barcode data into work order context for an organization's node. getDataList finds
 * open work orders whose work order number, LPN or serial number equals the barcode, adds those
 * matched only through an activity detail's LPN or serial number, and drops duplicates.
 * translateOneObject fills contextual, work order, shipment and item elements for one order, sorts
 * its activities by sequence and splits off the completed ones. On a direct match it names the
 * first incomplete activity as eligible; otherwise getTranslationFromActivities compares
 * per-activity completed quantities for the barcode to pick the eligible activity and quantity.
 * LPN matches also add container info and run the registered extensions.
 */
package com.pelmevel.vas.business.barcode;

import com.pelmevel.shared.dbclasses.YFS_Shipment_ContainerDBHome;
import com.pelmevel.shared.dbclasses.YFS_Work_OrderDBHome;
import com.pelmevel.shared.dbclasses.YFS_Work_Order_Activity_DtlDBHome;
import com.pelmevel.shared.dbi.YFS_Shipment;
import com.pelmevel.shared.dbi.YFS_Shipment_Container;
import com.pelmevel.shared.dbi.YFS_Work_Order;
import com.pelmevel.shared.dbi.YFS_Work_Order_Activity;
import com.pelmevel.shared.dbi.YFS_Work_Order_Activity_Dtl;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ycp.struct.YCPGenericOutputStruct;
import com.pelmevel.shared.ydm.YDMFactory;
import com.pelmevel.ycp.business.barcode.YCPBarcodeTranslatorImpl;
import com.pelmevel.ycp.core.YCPExtensionPointRegistry;
import com.pelmevel.ycp.util.YCPComplexQuery;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dblayer.YFCQueryBuilder;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class VASWorkOrderTranslator extends YCPBarcodeTranslatorImpl {

    private static YFCLogCategory cat = YFCLogCategory.instance(VASWorkOrderTranslator.class);

    /**
     * Returns the merged direct and detail-level matches from getWorkOrdersForPassedData.
     */
    public List getDataList() {
        return getWorkOrdersForPassedData(getContext());
    }

    public YFCElement translateOneObject(YFCElement translationElem, Object dataObject) {
        String sBarCodeData = getBarCodeData();
        // Expects one of the work orders produced by getDataList.
        YFS_Work_Order oWorkOrder = (YFS_Work_Order) dataObject;
        YFCElement contextualInfoElem = translationElem.getChildElement("ContextualInfo", true);
        contextualInfoElem.setAttribute("BuyerOrganizationCode", oWorkOrder.getBuyer_Organization_Code());
        contextualInfoElem.setAttribute("EnterpriseCode", oWorkOrder.getEnterprise_Code());
        // OrganizationCode is filled from the work order's node key.
        contextualInfoElem.setAttribute("OrganizationCode", oWorkOrder.getNode_Key());
        YFCElement workOrderInfoElem = translationElem.createChild("WorkOrderContextualInfo");
        workOrderInfoElem.setAttribute("NodeKey", oWorkOrder.getNode_Key());
        workOrderInfoElem.setAttribute("WorkOrderNo", oWorkOrder.getWork_Order_No());
        workOrderInfoElem.setAttribute("WorkOrderKey", oWorkOrder.getWork_Order_Key());
        // Shipment context is added only for work orders tied to a shipment, using a shipment
        // fetched by that key.
        if (!YFCObject.isVoid(oWorkOrder.getShipment_Key())) {
            YFCElement shipmentInfoElem = translationElem.createChild("ShipmentContextualInfo");
            YFS_Shipment oShipment = YDMFactory.getInstance().getShipment(getContext(), oWorkOrder.getShipment_Key());
            shipmentInfoElem.setAttribute("SellerOrganizationCode", oShipment.getSeller_Organization_Code());
            shipmentInfoElem.setAttribute("ShipNode", oShipment.getShipnode_Key());
            shipmentInfoElem.setAttribute("ShipmentKey", oShipment.getShipment_Key());
            shipmentInfoElem.setAttribute("ShipmentNo", oShipment.getShipment_No());
        }
        if (!YFCObject.isVoid(oWorkOrder.getItem_ID())) {
            YFCElement itemInfoElem = translationElem.createChild("ItemContextualInfo");
            itemInfoElem.setAttribute("ItemID", oWorkOrder.getItem_ID());
            // Remaining quantity is requested minus completed minus removed, floored at zero:
            // requested 10, completed 6, removed 5 gives -1, reported as 0.
            double dQtyToConfirm = (oWorkOrder.getQuantity_Requested() - oWorkOrder.getQuantity_Completed()) - oWorkOrder.getQuantity_Removed();
            if (dQtyToConfirm < 0.0D)
                dQtyToConfirm = 0.0D;
            itemInfoElem.setDoubleAttribute("Quantity", dQtyToConfirm);
        }
        List oActivityList = oWorkOrder.getWorkOrderActivityList();
        // Ascending sequence order makes index 0 of the remaining list the next activity to
        // perform.
        if (oActivityList.size() > 0)
            Collections.sort(oActivityList, new CompareActivitySeqNo());
        List oCompletedActivityList = new ArrayList();
        // Completed activities move out of oActivityList, and i-- keeps the shifted next entry
        // from being skipped. Each one goes to the front of oCompletedActivityList, so completed
        // sequences 10 and 20 end up as [20, 10], with the latest completed activity at index 0.
        for (int i = 0; i < oActivityList.size(); i++) {
            YFS_Work_Order_Activity oActivity = (YFS_Work_Order_Activity) oActivityList.get(i);
            if (YFCObject.equals(oActivity.getIs_Complete(), "Y")) {
                oActivityList.remove(i);
                oCompletedActivityList.add(0, oActivity);
                i--;
            }
        }

        // Direct match on the work order itself; otherwise the barcode matched only through
        // activity details.
        if (YFCObject.equals(oWorkOrder.getWork_Order_No(), sBarCodeData) || YFCObject.equals(oWorkOrder.getLPN_No(), sBarCodeData) || YFCObject.equals(oWorkOrder.getSerial_No(), sBarCodeData)) {
            // With every activity complete, no EligibleActivityCode is set.
            if (oActivityList.size() > 0) {
                YFS_Work_Order_Activity oActivity = (YFS_Work_Order_Activity) oActivityList.get(0);
                workOrderInfoElem.setAttribute("EligibleActivityCode", oActivity.getActivity_Code());
            }
            // Container context is added only when the scan was an LPN or serial number and the
            // work order carries an LPN.
            if ((YFCObject.equals(oWorkOrder.getLPN_No(), sBarCodeData) || YFCObject.equals(oWorkOrder.getSerial_No(), sBarCodeData)) && !YFCObject.isVoid(oWorkOrder.getLPN_No())) {
                YFCElement containerInfoElem = translationElem.createChild("ContainerContextualInfo");
                containerInfoElem.setAttribute("LPNType", oWorkOrder.getLPN_Type());
                containerInfoElem.setAttribute("LPNNo", oWorkOrder.getLPN_No());
                YFSContext oCtx = getContext();
                YCPExtensionPointRegistry epr = YCPExtensionPointRegistry.getInstance();
                YCPGenericOutputStruct outputStruct = new YCPGenericOutputStruct();
                outputStruct.setOutputElement(containerInfoElem);
                // Registered extensions receive the container element through the output struct
                // and may add to it.
                epr.invokeExtensions(oCtx, "com.pelmevel.vas.ep.vasworkordertranslator", outputStruct);
                if (!YFCObject.isVoid(oWorkOrder.getShipment_Key())) {
                    // Looks up at most one container on the work order's shipment whose SCM and
                    // type equal the work order's LPN number and type; with no match, the shipment
                    // key, container number and tracking number are left unset.
                    YFCElement queryElem = YFCDocument.createDocument(YFS_Shipment_ContainerDBHome.getInstance().getXMLName()).getDocumentElement();

                    queryElem.setAttribute("ShipmentKey", oWorkOrder.getShipment_Key());
                    queryElem.setAttribute("ContainerScm", oWorkOrder.getLPN_No());
                    queryElem.setAttribute("ContainerType", oWorkOrder.getLPN_Type());
                    List oContainerList = YFS_Shipment_ContainerDBHome.getInstance().listWithWhere(getContext(), getWhereClauseShipmentContainer(queryElem), 1);
                    if (oContainerList.size() > 0) {
                        YFS_Shipment_Container oContainer = (YFS_Shipment_Container) oContainerList.get(0);
                        containerInfoElem.setAttribute("ShipmentKey", oContainer.getShipment_Key());
                        containerInfoElem.setAttribute("ContainerNo", oContainer.getContainer_No());
                        containerInfoElem.setAttribute("TrackingNo", oContainer.getTracking_No());
                    }
                }

            }
        } else {
            // Fills the eligible activity and quantity from per-activity detail quantities for
            // this barcode.
            getTranslationFromActivities(sBarCodeData, translationElem, oCompletedActivityList, oActivityList);
        }
        return translationElem;
    }

    private PLTQueryBuilder getWhereClauseShipmentContainer(YFCElement queryElem) {
        PLTQueryBuilder qBldr = YFS_Shipment_ContainerDBHome.getInstance().getWhereClausePS(queryElem);
        qBldr.appendWhereByDefault();
        return qBldr;
    }

    /**
     * Iterates over both the work order activity list as well as the work order
     * details and then decides what part of the overall quantity of the work
     * order can be done. Hence the contextual information can be filled with
     * the proper quantity.
     * 
     * @param sBarCodeData
     * @param translationElem
     * @param oCompletedActivityList
     * @param oActivityList
     */
    private void getTranslationFromActivities(String sBarCodeData,
            YFCElement translationElem, List oCompletedActivityList,
            List oActivityList) {
        // bWhatToCompare is 0 before any detail matches, 1 once an LPN matched and 2 once a serial
        // number matched. The first matching detail fixes it for both loops, and an LPN match
        // takes precedence when a detail matches both ways.
        int bWhatToCompare = 0;
        String sLPNNo = "";
        String sLPNType = "";
        String sEligibleActCode = "";
        double dQtyToConfirm = 0.0D;
        double dPrevQuantityCompleted = 0.0D;
        double dQuantityCompleted = 0.0D;
        YFS_Work_Order_Activity oActivity = null;
        // The baseline quantity comes from the latest completed activity (index 0); with no
        // completed activity it stays 0.
        if (oCompletedActivityList.size() > 0) {
            oActivity = (YFS_Work_Order_Activity) oCompletedActivityList.get(0);
            List oActivityDtlList = oActivity.getWork_Order_Activity_DtlList();
            int j = 0;
            while (j < oActivityDtlList.size()) {
                YFS_Work_Order_Activity_Dtl oActivityDtl = (YFS_Work_Order_Activity_Dtl) oActivityDtlList.get(j);
                switch (bWhatToCompare) {
                    case 0:
                        // Until a detail matches, non-matching details add nothing to the
                        // quantity.
                        if (!YFCObject.equals(oActivityDtl.getLPN_No(), sBarCodeData) && !YFCObject.equals(oActivityDtl.getSerial_No(), sBarCodeData))
                            break;
                        bWhatToCompare = 2;
                        if (YFCObject.equals(oActivityDtl.getLPN_No(), sBarCodeData)) {
                            sLPNNo = sBarCodeData;
                            if (!YFCObject.isVoid(oActivityDtl.getLPN_Type()))
                                sLPNType = oActivityDtl.getLPN_Type();
                            bWhatToCompare = 1;
                        }
                        dPrevQuantityCompleted += oActivityDtl.getQuantity_Completed();
                        break;

                    case 1:
                        if (YFCObject.equals(oActivityDtl.getLPN_No(), sBarCodeData))
                            dPrevQuantityCompleted += oActivityDtl.getQuantity_Completed();
                        break;

                    case 2:
                        if (YFCObject.equals(oActivityDtl.getSerial_No(), sBarCodeData))
                            dPrevQuantityCompleted += oActivityDtl.getQuantity_Completed();
                        break;

                    default:
                        break;
                }
                j++;
            }
        }
        // Walks incomplete activities in sequence order and sums the quantity each completed for
        // this barcode. The first activity with less than its predecessor is eligible for the
        // difference: the last completed activity did 5 for the LPN and the next did 2, so the
        // quantity is 3. If it also did 5, the baseline becomes 5 and the next activity is
        // checked.
        for (int i = 0; i < oActivityList.size(); i++) {
            oActivity = (YFS_Work_Order_Activity) oActivityList.get(i);
            List oActivityDtlList = oActivity.getWork_Order_Activity_DtlList();
            // Reset per activity so each sum covers only that activity's details.
            dQuantityCompleted = 0.0D;
            for (int j = 0; j < oActivityDtlList.size(); j++) {
                YFS_Work_Order_Activity_Dtl oActivityDtl = (YFS_Work_Order_Activity_Dtl) oActivityDtlList.get(j);
                switch (bWhatToCompare) {
                    case 0:
                        if (!YFCObject.equals(oActivityDtl.getLPN_No(), sBarCodeData) && !YFCObject.equals(oActivityDtl.getSerial_No(), sBarCodeData))
                            break;
                        bWhatToCompare = 2;
                        if (YFCObject.equals(oActivityDtl.getLPN_No(), sBarCodeData)) {
                            sLPNNo = sBarCodeData;
                            if (!YFCObject.isVoid(oActivityDtl.getLPN_Type()))
                                sLPNType = oActivityDtl.getLPN_Type();
                            bWhatToCompare = 1;
                        }
                        dQuantityCompleted += oActivityDtl.getQuantity_Completed();
                        break;

                    case 1:
                        if (YFCObject.equals(oActivityDtl.getLPN_No(), sBarCodeData))
                            dQuantityCompleted += oActivityDtl.getQuantity_Completed();
                        break;

                    case 2:
                        if (YFCObject.equals(oActivityDtl.getSerial_No(), sBarCodeData))
                            dQuantityCompleted += oActivityDtl.getQuantity_Completed();
                        break;

                    default:
                        break;
                }
            }

            if (dPrevQuantityCompleted > dQuantityCompleted) {
                dQtyToConfirm = dPrevQuantityCompleted - dQuantityCompleted;
                sEligibleActCode = oActivity.getActivity_Code();
                break;
            }
            // The comparison is always against the immediately preceding activity, not the first
            // one.
            dPrevQuantityCompleted = dQuantityCompleted;
        }

        if (bWhatToCompare == 0) {
            cat.verbose("This can never happen --  if so then it is a bug in confirm work order activity");
        }
        // An LPN match gets the same container context and extension call as a direct LPN match,
        // with the type taken from the matching detail.
        if (bWhatToCompare == 1) {
            YFCElement containerInfoElem = translationElem.getChildElement("ContainerContextualInfo", true);
            containerInfoElem.setAttribute("LPNType", sLPNType);
            containerInfoElem.setAttribute("LPNNo", sLPNNo);
            YFSContext oCtx = getContext();
            YCPExtensionPointRegistry epr = YCPExtensionPointRegistry.getInstance();
            YCPGenericOutputStruct outputStruct = new YCPGenericOutputStruct();
            outputStruct.setOutputElement(containerInfoElem);
            epr.invokeExtensions(oCtx, "com.pelmevel.vas.ep.vasworkordertranslator", outputStruct);
        }
        // WorkOrderContextualInfo was created in translateOneObject before this call, so the
        // lookup without creation finds it.
        YFCElement workOrderInfoElem = translationElem.getChildElement("WorkOrderContextualInfo");
        workOrderInfoElem.setAttribute("EligibleActivityCode", sEligibleActCode);
        // ItemContextualInfo is created here if the work order had no item ID. With no eligible
        // activity the quantity is 0, otherwise it is the computed difference.
        YFCElement itemInfoElem = translationElem.getChildElement("ItemContextualInfo", true);
        if (YFCObject.isVoid(sEligibleActCode))
            itemInfoElem.setDoubleAttribute("Quantity", 0.0D);
        else
            itemInfoElem.setDoubleAttribute("Quantity", dQtyToConfirm);

    }

    /**
     * Orders activities by ascending sequence number; any two instances of this comparator count
     * as equal.
     */
    static class CompareActivitySeqNo implements Comparator {

        public int compare(Object o1, Object o2) {
            long seq1 = ((YFS_Work_Order_Activity) o1).getActivity_Seq_No();
            long seq2 = ((YFS_Work_Order_Activity) o2).getActivity_Seq_No();
            return (int) (seq1 - seq2);
        }

        public boolean equals(Object o) {
            return o instanceof CompareActivitySeqNo;
        }

    }

    /**
     * Finds out the list of work orders that match the input barcode, either
     * directly or through their activity details.
     * 
     * @param oCtx
     * @return
     */
    private List getWorkOrdersForPassedData(YFSContext oCtx) {
        String sBarCodeData = getBarCodeData();
        // Direct matches on work order number, LPN or serial number, with no row limit
        // (Integer.MAX_VALUE).
        List oWorkOrderList = YFS_Work_OrderDBHome.getInstance().listWithWhere(oCtx, getWhereClauseWorkOrder(sBarCodeData), 0x7fffffff);

        // Work orders whose activity details carry the barcode as LPN or serial number; these can
        // overlap the direct matches.
        List oInnerWorkOrderList = YFS_Work_OrderDBHome.getInstance().listWithWhere(oCtx, getWhereClauseInnerWorkOrder(oCtx, sBarCodeData), 0x7fffffff);
        // Inner matches already in the direct list are removed by equals, and i-- compensates for
        // the shift after removal.
        for (int i = 0; i < oInnerWorkOrderList.size(); i++) {
            YFS_Work_Order oInnerWorkOrder = (YFS_Work_Order) oInnerWorkOrderList.get(i);
            if (oWorkOrderList.contains(oInnerWorkOrder)) {
                oInnerWorkOrderList.remove(oInnerWorkOrder);
                i--;
            }
        }

        // Direct matches come first in the combined list, followed by detail-only matches.
        oWorkOrderList.addAll(oInnerWorkOrderList);
        return oWorkOrderList;
    }

    /**
     * Builds the where clause matching work orders on work order number, LPN
     * number or serial number.
     * 
     * @param sBarCodeData
     * @return
     */
    private PLTQueryBuilder getWhereClauseWorkOrder(String sBarCodeData) {
        // NodeKey restricts to the current organization, and the OR block matches the barcode on
        // any of the three fields.
        YFCElement workOrderElem = getWorkOrderElemForWhereClause();
        YFCElement complexQryElem = YCPComplexQuery.createComplexQuery(workOrderElem);
        YFCElement expParentElem = YCPComplexQuery.createORElement(complexQryElem);
        YCPComplexQuery.createExpElement(expParentElem, "WorkOrderNo", sBarCodeData);
        YCPComplexQuery.createExpElement(expParentElem, "LPNNo", sBarCodeData);
        YCPComplexQuery.createExpElement(expParentElem, "SerialNo", sBarCodeData);
        PLTQueryBuilder qBldr = YFS_Work_OrderDBHome.getInstance().getWhereClausePS(workOrderElem).appendQueryBuilder(getWhereClauseWorkOrderCommon());

        qBldr.appendWhereByDefault();
        return qBldr;
    }

    private PLTQueryBuilder getWhereClauseInnerWorkOrder(YFSContext oCtx, String sBarCodeData) {
        YFCElement workOrderElem = getWorkOrderElemForWhereClause();
        // The detail condition sits on a nested activity detail list element under the work order,
        // so the OR applies to detail LPN and serial numbers.
        YFCElement activityDtlsElem = workOrderElem.createChild(YFS_Work_Order_Activity_DtlDBHome.getInstance().getListXMLName());

        YFCElement activityDtlElem = activityDtlsElem.createChild(YFS_Work_Order_Activity_DtlDBHome.getInstance().getXMLName());
        YFCElement complexQryElem = YCPComplexQuery.createComplexQuery(activityDtlElem);
        YFCElement expParentElem = YCPComplexQuery.createORElement(complexQryElem);

        YCPComplexQuery.createExpElement(expParentElem, "LPNNo", sBarCodeData);
        YCPComplexQuery.createExpElement(expParentElem, "SerialNo", sBarCodeData);
        com.pelmevel.yfc.dblayer.YFCQueryBuilder.EntityNode oNode = YFS_Work_OrderDBHome.getInstance().getWhereClauseNodePS(oCtx, workOrderElem);
        // Built from an entity node so the nested detail condition becomes part of the work order
        // where clause, followed by the shared open-order filter.
        return (new YFCQueryBuilder()).getWhereClausePS(oNode).appendQueryBuilder(getWhereClauseWorkOrderCommon());

    }

    private YFCElement getWorkOrderElemForWhereClause() {
        YFCElement workOrderElem = YFCDocument.createDocument(YFS_Work_OrderDBHome.getInstance().getXMLName()).getDocumentElement();
        // The organization code is compared to the work order's node key.
        workOrderElem.setAttribute("NodeKey", getOrganizationCode());
        return workOrderElem;
    }

    private PLTQueryBuilder getWhereClauseWorkOrderCommon() {
        PLTQueryBuilder qBldr = new PLTQueryBuilder(YFS_Work_OrderDBHome.getInstance(), false);
        // Keeps work orders with status below '1400' that either request no quantity or still have
        // some left: requested 10, completed 4, removed 6 leaves 0 and is excluded.
        return qBldr.append(" AND (YFS_WORK_ORDER.STATUS < '1400' AND (YFS_WORK_ORDER.QUANTITY_REQUESTED = 0 OR (YFS_WORK_ORDER.QUANTITY_REQUESTED - YFS_WORK_ORDER.QUANTITY_COMPLETED - YFS_WORK_ORDER.QUANTITY_REMOVED) > 0)) ");
    }


}
