package com.pelmevel.ydm.business;

import com.pelmevel.shared.dbi.YFS_Container_Details;
import com.pelmevel.shared.dbi.YFS_Item;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.dbi.YFS_Order_Line_Schedule;
import com.pelmevel.shared.dbi.YFS_Order_Release;
import com.pelmevel.shared.dbi.YFS_Shipment;
import com.pelmevel.shared.dbi.YFS_Shipment_Container;
import com.pelmevel.shared.dbi.YFS_Shipment_Line;
import com.pelmevel.shared.dbi.YFS_Shipment_Tag_Serial;
import com.pelmevel.shared.omp.OMPFactory;
import com.pelmevel.shared.ycp.YCPConstants;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ycp.YSharedConsts;
import com.pelmevel.shared.ycp.wf.YFSWorkFlowMessageLine;
import com.pelmevel.shared.ydm.YDMChangeShipment;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCDate;
import com.pelmevel.yfc.util.YFCDoubleUtils;
import com.pelmevel.yfc.util.YFCException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Change-shipment logic for shipment lines. Order status message lines are built up in
 * _oOrderStatusMap, and the lines set aside in the two lists are checked again during validation.
 */
public class YDMChangeShipmentImpl
    implements YDMChangeShipment, YSharedConsts, YCPConstants {

    private static YFCLogCategory _cat =
        YFCLogCategory.instance(YDMChangeShipmentImpl.class.getName());
    /**
     * Zero-quantity lines kept apart from the shipment's line list. doValidations checks them
     * together with the live lines.
     */
    private List _oZeroQtyLineList = new ArrayList();
    /**
     * Lines being deleted. validateDeletedShipmentLines rejects any of them that still has
     * container details.
     */
    private List _deletedShipmentLineList = new ArrayList();
    /**
     * Fixed default ship-by date for tag serial records that arrive without one.
     */
    private static YFCDate _oHighShipDate =
        new YFCDate("25000101000000");
    /**
     * Maps the key from getOrderStatusMapKey to one YFSWorkFlowMessageLine. Shipment lines that
     * share a key are merged into a single message line whose quantity is the sum of their added
     * quantities.
     */
    private HashMap _oOrderStatusMap = new HashMap();

    /**
     * Adds dQtyAdded to the order status message line for this shipment line. It does nothing when
     * the order flag is off, when the line's order is not on the system, for component and bundle
     * parent lines, or when the create-confirm-ship attribute is set.
     */
    private void addShipmentLineToOrderMap(
        YFSContext oEnv,
        YFS_Shipment_Line oShipmentLine,
        double dQtyAdded,
        List<YFS_Order_Line_Schedule> usedOlsList)
        {
            _cat.debug("inside shipmentLinetoOrderMap");
            if (!(getOrderAvailableOnSystemFlag()))
                return;
            if (!oShipmentLine.isOrderAvailableOnSystem())
                return;
            if ((oShipmentLine.isComponentLine())
                || (oShipmentLine.isBundleParentLine()))
                return;
            _cat.verbose(
                "Forming ShipmentLine msg whose KitCode is: "
                    + oShipmentLine.getKit_Code()
                    + " and line# is : "
                    + oShipmentLine.getShipment_Line_No());
            if (!(getCreateConfirmShipAttr())) {
                String sKey = getOrderStatusMapKey(oEnv, oShipmentLine);
                YFS_Order_Line oOrderLine = null;
                oOrderLine =
                    (YFS_Order_Line) getOrderLineFromCache(
                        oEnv,
                        oShipmentLine.getOrder_Line_Key());
                YFS_Order_Line_Schedule ols =
                    getOrderLineScheduleForShipmentLine(oEnv, oShipmentLine, usedOlsList, oOrderLine);
                // Uses the schedule's item when a schedule was matched, otherwise the order line's
                // item. The order line from the cache must then be non-null.
                String itemId = (ols == null) ? oOrderLine.getItem_Id() : ols.getItem_Id();
                // A shipment line whose item differs from the ordered item is reported as
                // YFS10345, with both the found and the expected value.
                if (!YFCObject.equals(oShipmentLine.getItem_Id(),itemId)) {
                    Map oErrorDetails = new HashMap();
                    oErrorDetails.put("Found Value ", oShipmentLine.getItem_Id());
                    oErrorDetails.put("Expected Value ", itemId);
                    throwErrorForShipmentLine(
                        oEnv,
                        oShipmentLine,
                        "YFS10345",
                        oErrorDetails);
                }
                YFSWorkFlowMessageLine oMessageLine = null;
                // Only the first line seen for a key builds the key map, so its expected dates and
                // attributes apply to every later line with the same key.
                if (_oOrderStatusMap.containsKey(sKey))
                    oMessageLine =
                        (YFSWorkFlowMessageLine) _oOrderStatusMap.get(sKey);
                else {
                    oMessageLine = new YFSWorkFlowMessageLine();
                    HashMap oMap = new HashMap();
                    oMap.put(
                        "OrderHeaderKey",
                        oShipmentLine.getOrder_Header_Key());
                    oMap.put("OrderLineKey", oShipmentLine.getOrder_Line_Key());
                    oMap.put(
                        "OrderReleaseKey",
                        oShipmentLine.getOrder_Release_Key());
                    oMap.put("TagNumber", oShipmentLine.getRequested_Tag_No());
                    oMap.put("ExactMatchFromTagNo", "Y");
                    // Expected ship and delivery dates are copied unless the shipment action is
                    // Cancel and the back-order-removed-quantity attribute is set.
                    if (!YFCObject.equals(
                            oShipmentLine.getShipment().getAction(),
                            "Cancel")
                        || !(getBackOrderRemovedQtyAttr())) {
                        _cat.debug("Set expected dates on ordermessagelines from shipment");
                        oMap.put(
                            "FromExpectedShipDate",
                            oShipmentLine
                                .getShipment()
                                .getExpected_Shipment_Date());
                        oMap.put(
                            "FromExpectedDeliveryDate",
                            oShipmentLine
                                .getShipment()
                                .getExpected_Delivery_Date());
                    }
                    oMap.put("ItemID", oShipmentLine.getItem_Id());
                    oMap.put("UnitOfMeasure", oShipmentLine.getUom());
                    oMap.put(
                        "ProductClass",
                        oShipmentLine.getProduct_Class());
                    _cat.debug("creating message line key = " + sKey);
                    oMessageLine.setKeyMap(oMap);
                }
                _cat.debug("adding qty = " + dQtyAdded);
                oMessageLine.setQuantity(
                    oMessageLine.getQuantity() + dQtyAdded);
                // Putting the line back is what stores a newly created message line. For an
                // existing one it only replaces the entry with itself.
                _oOrderStatusMap.put(sKey, oMessageLine);
            }
        }

    /**
     * Builds the key "header|line|release|tag|item" from the trimmed values. For example H1, L1,
     * R1, T1 and I1 give "H1|L1|R1|T1|I1". Two lines that differ in any part get separate message
     * lines.
     */
    private String getOrderStatusMapKey(
        YFSContext oEnv,
        YFS_Shipment_Line oShipmentLine) {
        String sKey =
            getTrimmedString(oShipmentLine.getOrder_Header_Key())
                + "|"
                + getTrimmedString(oShipmentLine.getOrder_Line_Key())
                + "|"
                + getTrimmedString(oShipmentLine.getOrder_Release_Key())
                + "|"
                + getTrimmedString(oShipmentLine.getRequested_Tag_No())
                + "|"
                + getTrimmedString(oShipmentLine.getItem_Id());
        return sKey;
    }
    
    /**
     * A deleted shipment line that still has container details is rejected with YDM00112.
     */
    private void validateDeletedShipmentLines(
        YFSContext oEnv,
        YFS_Shipment oShipment) {
        YFS_Shipment_Line oShipmentLine = null;
        Iterator oIter = _deletedShipmentLineList.iterator();
        while (oIter.hasNext()) {
            oShipmentLine = (YFS_Shipment_Line) oIter.next();
            if (oShipmentLine.getContainerDetailList().size() > 0)
                throwErrorForShipmentLine(
                    oEnv,
                    oShipmentLine,
                    "YDM00112",
                    null);
        }
    }

    /**
     * Enforces two quantity rules. A line's actual quantity must cover its containerized plus
     * tagged quantity (YDM00120). Each container detail's quantity must cover its tag serial
     * quantity (YDM00121).
     */
    private void doValidations(YFS_Shipment oShipment) {
        _cat.debug("Do Quantity Validations");
        YFS_Shipment_Line oShipmentLine = null;
        YFS_Shipment_Container oContainer = null;
        YFS_Container_Details oContainerDetail = null;
        List oShipmentLineList = oShipment.getShipmentLineList();
        List oTempShipmentLineList = new ArrayList();
        // Zero-quantity lines are added to the list so that lines reduced to nothing are still
        // checked against their containers and tags.
        oTempShipmentLineList.addAll(oShipmentLineList);
        oTempShipmentLineList.addAll(_oZeroQtyLineList);
        boolean bShipmentContainerized = false;
        Iterator oIter = oTempShipmentLineList.iterator();
        while (oIter.hasNext()) {
            oShipmentLine = (YFS_Shipment_Line) oIter.next();
            // Recomputed for every line. After the loop the check further down sees the value from
            // the last line, and it stays false when there are no lines.
            bShipmentContainerized =
                ((oShipment.getContainerized_Quantity() > 0.0)
                    || oShipmentLine.isContainerDetailListLoaded());
            _cat.debug("bShipmentContainerized: " + bShipmentContainerized);
            boolean shipmentLineQtyChanged = oShipmentLine.hasAttributeChanged(getCheckPointId(), "Quantity") || oShipmentLine.hasAttributeChanged(getCheckPointId(), "OverShipQuantity");
            // Parent lines are skipped. Other lines are checked only when Quantity or
            // OverShipQuantity changed since the checkpoint, or when containerization is in play.
            if (!oShipmentLine.isParentLine()
                && (shipmentLineQtyChanged || bShipmentContainerized)) {
                double actualLineQty = oShipmentLine.getShipmentLineActualQuantity();
                double cntrzQty = 0.0;
                if (bShipmentContainerized) {
                    cntrzQty = oShipmentLine.getContainerizedQty();
                }
                double tagQty = 0.0;
                // A new line counts tagged quantity only if its tag serial list is loaded. An
                // existing line counts it only if its quantities changed or its list is loaded.
                // Otherwise tagQty stays 0.
                if (oShipmentLine.isNewRecord()) {
                    if (oShipmentLine.isShipmentTagSerialListLoaded())
                        tagQty = oShipmentLine.getShipmentLineTagQty();
                }
                else if (oShipmentLine.hasAttributeChanged("","Quantity")
                         || oShipmentLine.hasAttributeChanged("","OverShipQuantity")
                         || oShipmentLine.isShipmentTagSerialListLoaded()) {
                        tagQty = oShipmentLine.getShipmentLineTagQty();
                }
                // Example: actual 10, containerized 6 and tagged 5 give 11, which exceeds 10, so
                // YDM00120 is thrown.
                if (YFCDoubleUtils.lessThan(
                    actualLineQty,
                    cntrzQty + tagQty)) {
                    YFCException yex = new YFCException("YDM00120");
                    yex.setAttribute(
                        "ShipmentLineNo",
                        Long.toString(oShipmentLine.getShipment_Line_No()));
                    yex.setAttribute(
                        "ShipmentSubLineNo",
                        Long.toString(oShipmentLine.getShipment_Sub_Line_No()));
                    // The error reports the full containerized and tagged quantities, even where 0
                    // was used in the comparison above.
                    yex.setAttribute(
                        "ContainerDetails Quantity",
                        Double.toString(oShipmentLine.getContainerizedQty()));
                    yex.setAttribute(
                        "Tagged Quantity",
                        Double.toString(oShipmentLine.getShipmentLineTagQty()));
                    yex.setAttribute(
                        "ShipmentLine Quantity",
                        Double.toString(oShipmentLine.getQuantity()));
                    yex.setAttribute(
                        "ShipmentLine OverShipQuantity",
                        Double.toString(oShipmentLine.getOver_Ship_Quantity()));
                    throw yex;
                }
            }
            if (bShipmentContainerized) {
                Iterator oIter2 =
                    oShipmentLine.getContainerDetailList().iterator();
                while (oIter2.hasNext()) {
                    oContainerDetail =
                        (YFS_Container_Details) oIter2.next();
                    double tagSerialQty = 0.0;
                    double cntrDtlQty = oContainerDetail.getQuantity();
                    _cat.debug("oContainerDetail.isNewRecord() --> "
                        + oContainerDetail.isNewRecord() + " | " + oContainerDetail.isShipmentTagSerialListLoaded());
                    // Same rule as for lines: tag serial quantity is counted only when it is
                    // loaded, the record is new, the quantity changed, or the list is non-empty.
                    if (oContainerDetail.isNewRecord()) {
                        if (oContainerDetail.isShipmentTagSerialListLoaded())
                            tagSerialQty =
                                oContainerDetail.getTagSerialQty();
                    }
                    else if (oContainerDetail.hasAttributeChanged("","Quantity")
                             || oContainerDetail.isShipmentTagSerialListLoaded()
                             || (!YFCObject.isVoid(oContainerDetail.getShipmentTagSerialList()) &&
                          oContainerDetail.getShipmentTagSerialList().size() > 0)
                             ) {
                        _cat.debug("oContainerDetail.isNewRecord() --> "
                            + oContainerDetail.hasAttributeChanged("","Quantity") + " | " + oContainerDetail.isShipmentTagSerialListLoaded());
                        tagSerialQty = oContainerDetail.getTagSerialQty();
                    }
                    _cat.debug("cntrDtlQty | tagSerialQty --> "+cntrDtlQty+" | "+tagSerialQty);
                    // Plain comparison, with no YFCDoubleUtils tolerance as used for the line
                    // check.
                    if (cntrDtlQty < tagSerialQty)
                    {
                        YFCException yex = new YFCException("YDM00121");
                        yex.setAttribute(
                            "ShipmentTagSerial Quantity",
                            Double.toString(
                                oContainerDetail.getTagSerialQty()));
                        yex.setAttribute(
                            "ContainerDetail Quantity",
                            Double.toString(oContainerDetail.getQuantity()));
                        throw yex;
                    }
                }
            }
        }
        // When nothing was containerized through the lines, every container of the shipment is
        // walked so that container details are still checked against their tags.
        if (!bShipmentContainerized) {
            Iterator oIter1 = oShipment.getContainerList().iterator();
            while (oIter1.hasNext()) {
                oContainer = (YFS_Shipment_Container) oIter1.next();
                Iterator oIter2 =
                    oContainer.getContainerDetailList().iterator();
                while (oIter2.hasNext()) {
                    oContainerDetail =
                        (YFS_Container_Details) oIter2.next();
                    double tagSerialQty = 0.0;
                    double cntrDtlQty = oContainerDetail.getQuantity();
                    _cat.debug("2oContainerDetail.isNewRecord() --> "
                        + oContainerDetail.isNewRecord() + " | " + oContainerDetail.isShipmentTagSerialListLoaded());
                    if (oContainerDetail.isNewRecord()) {
                        if (oContainerDetail.isShipmentTagSerialListLoaded())
                            tagSerialQty =
                                oContainerDetail.getTagSerialQty();
                    }
                    else if (oContainerDetail.hasAttributeChanged("","Quantity")
                             || oContainerDetail.isShipmentTagSerialListLoaded()
                             || (!YFCObject.isVoid(oContainerDetail.getShipmentTagSerialList()) && 
                          oContainerDetail.getShipmentTagSerialList().size() > 0)
                             ) {
                        _cat.debug("2oContainerDetail.isNewRecord() --> "
                            + oContainerDetail.hasAttributeChanged("","Quantity") + " | " + oContainerDetail.isShipmentTagSerialListLoaded());
                        tagSerialQty = oContainerDetail.getTagSerialQty();
                    }
                    _cat.debug("2cntrDtlQty | tagSerialQty --> "+cntrDtlQty+" | "+tagSerialQty);
                    if (cntrDtlQty < tagSerialQty)
                    {
                        YFCException yex = new YFCException("YDM00121");
                        yex.setAttribute(
                            "ShipmentTagSerial Quantity",
                            Double.toString(
                                oContainerDetail.getTagSerialQty()));
                        yex.setAttribute(
                            "ContainerDetail Quantity",
                            Double.toString(oContainerDetail.getQuantity()));
                        throw yex;
                    }
                }
            }
        }
    }

    /**
     * Gives tag serial records with no ship-by date the fixed default date.
     */
    private void setDefaultsForTagSerial(
        YFSContext oEnv,
        YFS_Shipment_Tag_Serial oTagSerial) {
        if (YFCObject.isVoid(oTagSerial.getShip_By_Date()))
            oTagSerial.setShip_By_Date(_oHighShipDate);
    }


    /**
     * Fills empty shipment line fields from the order header, order line, schedule and release
     * when the order is on the system. It then applies item-based defaults, pickability, line
     * numbering and the component kit quantity.
     */
    private void setDefaultsForShipmentLine(
        YFSContext oEnv,
        YFS_Shipment_Line oShipmentLine,
        List<YFS_Order_Line_Schedule> usedOlsList) {
        _cat.debug("Inside setDefaultsForShipmentLine ");
        YFS_Order_Header oOrder = null;
        YFS_Order_Line oOrderLine = null;
        YFS_Order_Line_Schedule ols = null;
        YFS_Order_Release oOrderRelease = null;
        // The order counts as on the system if either the shipment or the line says so.
        if (YFCObject.equals(oShipmentLine.getShipment().getOrder_Available_On_System(),"Y")
            || oShipmentLine.isOrderAvailableOnSystem()) {
            if (YFCObject.isVoid(oShipmentLine.getOrder_Header_Key())) {
                // Without a header key, the order is looked up by enterprise, order number and
                // document type. If none is found, the key stays empty.
                oOrder = OMPFactory.getInstance().getOrderHeader(oEnv,
                    "",
                    oShipmentLine.getShipment().getEnterprise_Code(),
                    oShipmentLine.getOrder_No(),
                    oShipmentLine.getShipment().getDocument_Type(),
                    "NONE");
                if (oOrder != null) {
                    oShipmentLine.setOrder_Header_Key(
                        oOrder.getOrder_Header_Key());
                    oShipmentLine.setOrderHeader(oOrder);
                }
            } 
            // The order line is found by prime and sub line number within the header key, which
            // may have been set just above.
            oOrderLine = OMPFactory.getInstance().findLineInReadOrders(oEnv,
                "",
                oShipmentLine.getPrime_Line_No(),
                oShipmentLine.getSub_Line_No(),
                oShipmentLine.getOrder_Header_Key());
            if (oOrderLine != null) {
                if (!oShipmentLine.isComponentLine() && (YFCObject.isVoid(oShipmentLine.getKit_Code()))) {
                    oShipmentLine.setKit_Code(oOrderLine.getKit_Code());
                }
                // Kit quantity is always overwritten when the order line has one. Most other
                // fields are set only when empty.
                if (oOrderLine.getKit_Qty() != null) {
                    oShipmentLine.setKit_Qty(oOrderLine.getKit_Qty());
                }
                if (YFCObject.isVoid(oShipmentLine.getOrder_Line_Key())) {
                    oShipmentLine.setOrder_Line_Key(
                        oOrderLine.getOrder_Line_Key());
                    oShipmentLine.setOrderLine(oOrderLine);
                }
                ols = getOrderLineScheduleForShipmentLine(oEnv, oShipmentLine, usedOlsList, oOrderLine);
                // UOM is defaulted only when the line's kit code matches the order line's. A line
                // with a different kit code keeps an empty UOM.
                if (YFCObject.isVoid(oShipmentLine.getUom()) && 
                    YFCObject.equals(oShipmentLine.getKit_Code(),oOrderLine.getKit_Code())) {
                    oShipmentLine.setUom((ols == null) ? oOrderLine.getUom() : ols.getUom());
                }
                String itemId = (ols == null) ? oOrderLine.getItem_Id() : ols.getItem_Id();
                if (YFCObject.isVoid(oShipmentLine.getItem_Id())) {
                    oShipmentLine.setItem_Id(itemId);
                    oShipmentLine.setProduct_Class((ols == null) ? oOrderLine.getProduct_Class() : ols.getProduct_Class());
                }
                else if (!YFCObject.equals(oShipmentLine.getItem_Id(),itemId)
                         && (oShipmentLine.getShipment_Sub_Line_No() == 0)) {
                    setLineNosFromAndToParent(oEnv, oShipmentLine);
                }
                if (YFCObject.isVoid(
                    oShipmentLine.getItem_Description())) {
                    oShipmentLine.setItem_Description(
                        oOrderLine.getItem_Description());
                }
                // Serial number, segment and segment type are always taken from the order line,
                // replacing any value sent in.
                oShipmentLine.setRequested_Serial_No(
                    oOrderLine.getSerial_No());
                oShipmentLine.setSegment(oOrderLine.getSegment());
                oShipmentLine.setSegment_Type(oOrderLine.getSegment_Type());
                // Mark-for values fall back to the order header when the order line has none.
                if (YFCObject.isVoid(oShipmentLine.getMark_For_Key())) {
                    if (!YFCObject.isVoid(oOrderLine.getMark_For_Key()))
                        oShipmentLine.setMark_For_Key(
                            oOrderLine.getMark_For_Key());
                    else
                        oShipmentLine.setMark_For_Key(
                            oOrderLine.getOrder().getMark_For_Key());
                }
                if (YFCObject.isVoid(oShipmentLine.getBuyer_Mark_For_Node_Id())) {
                    if (!YFCObject.isVoid(oOrderLine.getBuyer_Mark_For_Node_Id()))
                        oShipmentLine.setBuyer_Mark_For_Node_Id(
                            oOrderLine.getBuyer_Mark_For_Node_Id());
                    else
                        oShipmentLine.setBuyer_Mark_For_Node_Id(
                            oOrderLine.getOrder().getBuyer_Mark_For_Node_Id());
                }                
                if (YFCObject.isVoid(oShipmentLine.getShipment_Consolidation_Group_Id())) {
                    oShipmentLine.setShipment_Consolidation_Group_Id(oOrderLine.getShipment_Consolidation_Group_Id());
                }
                if (YFCObject.isVoid(oShipmentLine.getShip_To_Customer_Id())) {
                    oShipmentLine.setShip_To_Customer_Id(oOrderLine.getShip_To_Id());
                }
                if (YFCObject.isVoid(oShipmentLine.getCustomer_Po_No())){
                    if (!YFCObject.isVoid(oOrderLine.getCustomer_Po_No()))
                        oShipmentLine.setCustomer_Po_No(oOrderLine.getCustomer_Po_No());
                    else
                        oShipmentLine.setCustomer_Po_No(oOrderLine.getOrder().getCustomer_Po_No());
                }
                if (YFCObject.isVoid(oShipmentLine.getCustomer_Po_Line_No())) {
                    oShipmentLine.setCustomer_Po_Line_No(oOrderLine.getCustomer_Po_Line_No());
                }
                if (YFCObject.isVoid(oShipmentLine.getDepartment_Code())) {
                    oShipmentLine.setDepartment_Code(oOrderLine.getDepartment_Code());
                }
                if (YFCObject.isVoid(oShipmentLine.getCountry_Of_Origin())) {
                    oShipmentLine.setCountry_Of_Origin(oOrderLine.getCountry_Of_Origin());
                }
            }
            if (YFCObject.isVoid(oShipmentLine.getOrder_Release_Key())) {
                // Bundle parent lines never get a release key from this lookup.
                if (!oShipmentLine.isBundleParentLine()) {
                    oOrderRelease =
                        OMPFactory.getInstance().getOrderRelease(oEnv,
                            "",
                            oShipmentLine.getOrder_Header_Key(),
                            oShipmentLine.getRelease_No(),
                            "NONE");
                    if (oOrderRelease != null) {
                        oShipmentLine.setOrder_Release_Key(
                            oOrderRelease.getOrder_Release_Key());
                    }
                }
            }
        }
        // The item is looked up whether or not the order is on the system, and it must be non-null
        // for the steps below.
        YFS_Item oItem =
            YDMItemUtils.getItem(oEnv, oShipmentLine, oShipmentLine.getShipment());
        // The item's kit code is used only when no order line was found.
        if ((YFCObject.isVoid(oOrderLine) && !oShipmentLine.isComponentLine() &&
             (YFCObject.isVoid(oShipmentLine.getKit_Code())))) {
                oShipmentLine.setKit_Code(oItem.getKit_Code());
        }
        if (YFCObject.isVoid(oShipmentLine.getItem_Description())) {
            oShipmentLine.setItem_Description(oItem.getDescription());
        }
        String sIsItemHazmat = oItem.getIs_Hazmat();
        String sShipmentLineHazmat = oShipmentLine.getIs_Hazmat();
        // If the item is hazmat, or the line already has a value, the item's value replaces the
        // line's. For example, item "N" and line "Y" give "N".
        if ("Y".equals(sIsItemHazmat) || !YFCObject.isVoid(sShipmentLineHazmat)) {
            oShipmentLine.setIs_Hazmat(sIsItemHazmat);
        }
        // LK and BUNDLE lines are not pickable, and their sub line number is reset to 0, which
        // makes them eligible for the renumbering check below.
        if (YFCObject.equals(oShipmentLine.getKit_Code(),"LK")
            || YFCObject.equals(oShipmentLine.getKit_Code(),"BUNDLE")) {
            oShipmentLine.setIs_Pickable("N");
            oShipmentLine.setShipment_Sub_Line_No(0L);
        }
        else
            oShipmentLine.setIs_Pickable("Y");
        if (!oShipmentLine.isOrderAvailableOnSystem()
            && !oShipmentLine.isParentLine()
            && (oShipmentLine.getShipment_Sub_Line_No() == 0)) {
            setLineNosFromAndToParent(oEnv, oShipmentLine);
        }
        if (oShipmentLine.isComponentLine()
            && (oShipmentLine.getKitParentShipmentLine() != null)) {
            // Kit quantity = component actual ÷ parent actual; 6 ÷ 2 = 3. A parent with quantity 0
            // is skipped so no Infinity or NaN is stored.
            if (!YFCDoubleUtils.equals(
                oShipmentLine
                    .getKitParentShipmentLine()
                    .getShipmentLineActualQuantity(),
                0.0))
                oShipmentLine.setKit_Qty(
                    oShipmentLine.getShipmentLineActualQuantity()
                        / oShipmentLine
                            .getKitParentShipmentLine()
                            .getShipmentLineActualQuantity());
        }
        if (oShipmentLine.isBundleComponentLine()) {
            oShipmentLine.getBundleParentLine();
        }
    }

}
