package com.pelmevel.ydm.business;
import com.pelmevel.shared.dbi.YFS_Container_Details;
import com.pelmevel.shared.dbi.YFS_Container_Inner_Pack;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.dbi.YFS_Order_Line_Schedule;
import com.pelmevel.shared.dbi.YFS_Shipment;
import com.pelmevel.shared.dbi.YFS_Shipment_Container;
import com.pelmevel.shared.dbi.YFS_Shipment_Line;
import com.pelmevel.shared.dbi.YFS_Shipment_Tag_Serial;
import com.pelmevel.shared.ycp.YCPConstants;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ycp.YSharedConsts;
import com.pelmevel.shared.ydm.YDMChangeShipment;
import com.pelmevel.ycp.common.YCPAuditHeaderHandler;
import com.pelmevel.ydm.business.pack.YDMContainerCommon;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.log.YFCLogUtil;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDoubleUtils;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.SortedSet;
import java.util.TreeSet;

/**
 * Applies changes to a shipment's lines, container details, inner packs and tag serials. The lists
 * and flags below are instance state that fills up while lines are processed, and nothing here
 * clears them, so one instance carries them from call to call.
 */
public class YDMChangeShipmentImpl implements YDMChangeShipment, YSharedConsts, YCPConstants {
    
    private static YFCLogCategory _cat = YFCLogCategory.instance(YDMChangeShipmentImpl.class.getName());

    private List _oZeroQtyLineList = new ArrayList();
    private List _deletedShipmentLineList = new ArrayList();
    private List _deletedComponentList = new ArrayList();
    private List _oZeroQtyComponentList = new ArrayList();

    /**
     * Set to true when any line is deleted, cancelled or created. Modifying an existing line
     * leaves it unchanged.
     */
    private boolean dPerformTaskQUpdates = false;
    private boolean bIsAnyLineQtyReduced = false;

    private boolean _bWMSNode = false;

    // Lines passed on for inventory tag updates, ordered by lineTagComparator
    private SortedSet oReqTagLineSet = new TreeSet(lineTagComparator);

    /*
     * Get the Order Line Schedule for the shipment line
     */
    public YFS_Order_Line_Schedule getOrderLineScheduleForShipmentLine(YFSContext oEnv,
            YFS_Shipment_Line oShipmentLine, List<YFS_Order_Line_Schedule> usedOlsList, YFS_Order_Line oOrderLine) {
        YFS_Shipment shipment = oShipmentLine.getShipment();
        double changeInQty = 0;
        if (hasAttributeChanged(oShipmentLine, "Quantity")) {
            // Signed change in line quantity. For example, old 10 and new 7 gives -3. It stays 0
            // when Quantity was not changed.
            changeInQty = oShipmentLine.getQuantity() - (Double) oShipmentLine.getOldValue("Quantity");
        }

        // The first flag marks a create path: a new shipment record, action "Create", or the
        // create-confirm-ship attribute. The transaction id chosen here decides which schedule the
        // next call picks.
        String sTranId = YDMInventoryUtil.getTranIdForPickupStatuses(oEnv,
                shipment.isNewRecord() || YFCCommon.equals("Create", shipment.getAction())
                        || getCreateConfirmShipAttr(), getConfirmShipAttr(), shipment.getDocument_Type(), shipment
                        .getAction(), oShipmentLine.getAction(), changeInQty);

        YFS_Order_Line_Schedule ols = YDMInventoryUtil.getOrderLineScheduleForShipmentLine(oEnv, usedOlsList, sTranId,
                oOrderLine, oShipmentLine.getOrder_Release_Key(), oShipmentLine, shipment);

        return ols;
    }

    /**
     * Shares the shipment line no between the line and its kit parent line and
     * gives the line the next sub line no of the parent.
     * 
     * @param oEnv
     * @param oShipmentLine
     */
    public void setLineNosFromAndToParent(YFSContext oEnv, YFS_Shipment_Line oShipmentLine) {
        YFS_Shipment_Line oParentShipmentLine = oShipmentLine.getKitParentShipmentLine(true);
        if (oParentShipmentLine != null) {

            // A parent with no line number takes the child's number. Otherwise the child takes the
            // parent's. Either way, parent and child end up sharing one shipment line number.
            if (oParentShipmentLine.getShipment_Line_No() == 0) {
                oParentShipmentLine.setShipment_Line_No(oShipmentLine.getShipment_Line_No());
            } else {
                oShipmentLine.setShipment_Line_No(oParentShipmentLine.getShipment_Line_No());
            }

            // The child gets the next free sub line number under the parent. For example, if the
            // parent's highest sub line is 2, the child gets 3.
            oShipmentLine.setShipment_Sub_Line_No(oParentShipmentLine.getMaxShipmentSubLineNo() + 1);
        }
    }

    private void setDefaultsForContainerDetails(YFSContext oEnv, YFS_Container_Details oContainerDetail,
            YFS_Shipment_Line oShipmentLine) {
        _cat.debug("set defaults for containerDetails");
        // Each key left blank is taken from the shipment line. A key that is set but differs
        // raises an error. Order line and header keys are copied together, but only the line key
        // is compared.
        if (YFCObject.isVoid(oContainerDetail.getOrder_Line_Key())) {
            oContainerDetail.setOrder_Line_Key(oShipmentLine.getOrder_Line_Key());
            oContainerDetail.setOrder_Header_Key(oShipmentLine.getOrder_Header_Key());
        } else {
            if (!YFCObject
                    .equals(oContainerDetail.getOrder_Line_Key(), oShipmentLine.getOrder_Line_Key())) {
                throwErrorForContainerDetail(oEnv, oContainerDetail, "YFS10125", null);
            }
        }

        if (YFCObject.isVoid(oContainerDetail.getOrder_Release_Key())) {
            oContainerDetail.setOrder_Release_Key(oShipmentLine.getOrder_Release_Key());
        } else {
            if (!YFCObject.equals(oContainerDetail.getOrder_Release_Key(), oShipmentLine
                    .getOrder_Release_Key())) {
                throwErrorForContainerDetail(oEnv, oContainerDetail, "YFS10127", null);
            }
        }

        if (YFCObject.isVoid(oContainerDetail.getItem_Id())) {
            oContainerDetail.setItem_Id(oShipmentLine.getItem_Id());
        } else {
            if (!YFCObject.equals(oContainerDetail.getItem_Id(), oShipmentLine.getItem_Id())) {
                Map oErrorDetails = new HashMap();
                oErrorDetails.put("ContainerDetail ItemID", oContainerDetail.getItem_Id());
                oErrorDetails.put("ShipmentLine ItemID", oShipmentLine.getItem_Id());
                throwErrorForContainerDetail(oEnv, oContainerDetail, "YFS10345", oErrorDetails);
            }
        }

        // Product class and UOM are only filled in when blank. A value that differs from the
        // shipment line is kept and not reported.
        if (YFCObject.isVoid(oContainerDetail.getProduct_Class())) {
            oContainerDetail.setProduct_Class(oShipmentLine.getProduct_Class());
        }

        if (YFCObject.isVoid(oContainerDetail.getUom())) {
            oContainerDetail.setUom(oShipmentLine.getUom());
        }
    }

    private void updateContainerDetails(YFSContext oEnv, YFS_Shipment_Container oShipmentContainer) {
        List oContainerDetailList = oShipmentContainer.getContainerDetailList();
        List oParentContainerDtlList = new ArrayList();
        YFS_Shipment oShipment = oShipmentContainer.getShipment();

        for (Iterator oIter = oContainerDetailList.iterator(); oIter.hasNext();) {
            YFS_Container_Details oContainerDetail = (YFS_Container_Details) oIter.next();
            oContainerDetail.setShipment(oShipment);
            
            // On a WMS node, any deleted, new or changed container detail is rejected. This check
            // runs before the action branches below, so no write happens first.
            if (_bWMSNode
                    && (YFCObject.equals(oContainerDetail.getAction(), "Delete")
                            || oContainerDetail.isNewRecord() || oContainerDetail.hasChanged())) {
                Map oErrorDetails = new HashMap();
                oErrorDetails.put("TableName", YFS_Container_Details.getTableCode());
                oErrorDetails.put("Action", oContainerDetail.getAction());
                throwErrorForContainerDetail(oEnv, oContainerDetail, "YDM00218",
                        oErrorDetails);
            }
            _cat.debug("updating container Detail " + oContainerDetail.getShipment_Line_Key());
            if (YFCObject.equals(oContainerDetail.getAction(), "Delete")) {
                deleteContainerDetail(oEnv, oContainerDetail, oShipment);
                // The deleted detail is dropped from the container's list. Continuing skips the
                // shipment line lookup and the tag serial update for it.
                oIter.remove();
                continue;
            } else if (oContainerDetail.isNewRecord()) {
                _cat.debug("containerDetails is new"
                        + oContainerDetail.getContainer_Details_Key());
                oContainerDetail.setShipment_Key(oShipmentContainer.getShipment_Key());
                oContainerDetail.setShipment_Container_Key(oShipmentContainer
                        .getShipment_Container_Key());

                if (YFCObject.isVoid(oContainerDetail.getShipment_Line_Key())) {
                    YFS_Shipment_Line oReadShipmentLine = oContainerDetail.getShipmentLine();
                    if (YFCObject.isVoid(oReadShipmentLine)){
                        _cat.debug("containerDetails doesn't have shipment line info...");
                    }
                    if (!YFCObject.isVoid(oReadShipmentLine)
                            && YFCObject.isVoid(oReadShipmentLine.getShipment_Key())) {
                        oReadShipmentLine.setShipment_Key(oContainerDetail.getShipment_Key());
                    }

                    // The detail's line must already be in this shipment's line list. A line that
                    // is not there raises YDM00073.
                    int iIndex = oShipment.getShipmentLineList().indexOf(oReadShipmentLine);
                    if (iIndex < 0) {
                        throwErrorForContainerDetail(oEnv, oContainerDetail, "YDM00073", null);
                    }

                    YFS_Shipment_Line oShipmentLine = (YFS_Shipment_Line) oShipment
                            .getShipmentLineList().get(iIndex);

                    oContainerDetail.setShipment_Line_Key(oShipmentLine.getShipment_Line_Key());

                    oContainerDetail.setShipmentLine(oShipmentLine);
                }

                // Details that createContainerDetail reports as kit parents are collected and
                // expanded after the loop. Expanding them here would remove them from the list
                // this iterator is walking.
                if (createContainerDetail(oEnv, oContainerDetail, oShipment)) {
                    oParentContainerDtlList.add(oContainerDetail);
                }
            } else if (oContainerDetail.hasChanged()) {
                _cat.debug("containerDetails is modified "
                        + oContainerDetail.getContainer_Details_Key());
                updateContainerDetail(oEnv, oContainerDetail, oShipment);
            }

            // This runs for new, changed and unchanged details alike, so every remaining detail is
            // relinked to its shipment line.
            saveShipmentLineForContainerDetail(oEnv, oContainerDetail);
            // ************* Shipment Tag Serials for Container Details ********
            if (oContainerDetail.isShipmentTagSerialListLoaded()) {
                updateTagSerials(oEnv, null, oContainerDetail);
            }
        }// end loop

        handleKitContainerDetails(oEnv, oShipment, oShipmentContainer, oParentContainerDtlList);
    }

    /**
     * This method updates InnerPack of the container. Whenever an InnerPack is created, INSERT is performed. There is
     * no check for wms capability for InnerPacks.
     * 
     * @param oEnv
     * @param oShipmentContainer
     */

    private void updateInnerPacks(YFSContext oEnv, YFS_Shipment_Container oShipmentContainer)
    {
        List oContainerInnerPackList = oShipmentContainer.getContainerInnerPackList();

        YFS_Shipment oShipment = oShipmentContainer.getShipment();

        for (Iterator oIter = oContainerInnerPackList.iterator(); oIter.hasNext();)
        {
            YFS_Container_Inner_Pack oContainerInnerPack = (YFS_Container_Inner_Pack) oIter.next();
            oContainerInnerPack.setShipment(oShipment);

            _cat.debug("updating container inner pack " + oContainerInnerPack.getShipment_Key());

            if (oContainerInnerPack.isNewRecord())
            {
                _cat.debug("oContainerInnerPack is new"
                        + oContainerInnerPack.getContainer_Inner_Pack_Key());
                oContainerInnerPack.setShipment_Key(oShipmentContainer.getShipment_Key());
                oContainerInnerPack.setShipment_Container_Key(oShipmentContainer
                        .getShipment_Container_Key());

                createContainerInnerPack(oEnv, oContainerInnerPack, oShipment);

            }

            //Shipment Tag Serials for the inner pack

            if (oContainerInnerPack.isShipmentTagSerialListLoaded())
            {
                // The returned tag number becomes the inner pack's requested tag, and the pack is
                // updated whether or not any serial changed. If no serial is new or changed, the
                // tag stays as the initial value of sTagNo.
                String sTag = updateTagSerialsForInnerPack(oEnv, oContainerInnerPack, oShipment);
                oContainerInnerPack.setRequested_Tag_No(sTag);
                oContainerInnerPack.update();
            }
        }
    }

    private boolean createContainerInnerPack(YFSContext oEnv,
            YFS_Container_Inner_Pack oContainerInnerPack, YFS_Shipment oShipment)
    {
        oContainerInnerPack.insert();
        _cat.debug("after inserting oContainerInnerPack"
                + oContainerInnerPack.getContainer_Inner_Pack_Key());

        // Always returns false; the inner pack is inserted unconditionally.
        return false;
    }

    /**
     * Method updates the Shipment Tag serials for container inner pack. If it is a new tag serial, the tag number is
     * populated and a CREATE is performed. If it is already present in database the tag serial is updated.
     * 
     * @param oEnv
     * @param oContainerInnerPack
     * @param oShipment
     * @return the tag number of the last created or updated tag serial
     */

    private String updateTagSerialsForInnerPack(YFSContext oEnv,
            YFS_Container_Inner_Pack oContainerInnerPack, YFS_Shipment oShipment)
    {
        List tagSerialList = oContainerInnerPack.getShipmentTagSerialList();
        String sTagNo = "";

        // When several serials are new or changed, only the tag number of the last one processed
        // is returned.
        for (Iterator oIter = tagSerialList.iterator(); oIter.hasNext();) {
            YFS_Shipment_Tag_Serial oTagSerial = (YFS_Shipment_Tag_Serial) oIter.next();
            if (oTagSerial.isNewRecord()) {

                sTagNo = YDMTagUtils.getTagNo(oEnv, oShipment, oContainerInnerPack, oTagSerial);

                oTagSerial.setContainer_Inner_Pack_Key(oContainerInnerPack
                        .getContainer_Inner_Pack_Key());
                oTagSerial.setTag_Number(sTagNo);
                YDMContainerCommon.getInstance().validateShipmentTagSerial(oEnv, oTagSerial);

                _cat.debug("<-------creating tag serial------->");
                oTagSerial.setContainerInnerPack(oContainerInnerPack);
                // Tag serial quantity is the quantity per inner pack times the number of packs.
                // For example, 6 per pack and 4 packs gives 24.
                oTagSerial.setQuantity(oContainerInnerPack.getInner_Pack_Quantity()
                        * oContainerInnerPack.getNo_Of_Inner_Packs());
                createShipmentTagSerialForInnerPack(oEnv, oTagSerial);
            }

            else
                if (oTagSerial.hasChanged()) {
                    YDMContainerCommon.getInstance().validateShipmentTagSerial(oEnv, oTagSerial);
                    _cat.debug("<-------updating tag serial------->");
                    sTagNo = oTagSerial.getTag_Number();
                    oTagSerial.update();
                }

        }// end for oIter

        return sTagNo;
    }

    /**
     * This method takes care of creation of the ShipmentTagSerialForInnerPack.
     * 
     * @param oEnv
     * @param oTagSerial
     */
    private void createShipmentTagSerialForInnerPack(YFSContext oEnv,
            YFS_Shipment_Tag_Serial oTagSerial) {
        YDMContainerCommon.getInstance().setDefaultsForTagSerial(oEnv, oTagSerial);
        oTagSerial.insert();

        if (YFCLogUtil.isVerboseEnabled()) {

            _cat.debug("after inserting shipment Tag serial in create Tag serial "
                    + oTagSerial.getTag_Number() + oTagSerial.getContainer_Inner_Pack_Key());
        }
    }

    private void handleKitContainerDetails(YFSContext oEnv, YFS_Shipment oShipment,
            YFS_Shipment_Container oShipmentContainer, List oParentContainerDtlList) {
        // Each kit parent detail is replaced by its component details: components are created
        // first, then the parent is removed from the container's list.
        for (Iterator oIter = oParentContainerDtlList.iterator(); oIter.hasNext();) {
            YFS_Container_Details oContainerDetail = (YFS_Container_Details) oIter.next();
            createComponentContainerDetails(oEnv, oContainerDetail, oShipmentContainer);
            oShipmentContainer.getContainerDetailList().remove(oContainerDetail);
        }
    }

    private void saveShipmentLineForContainerDetail(YFSContext oEnv,
            YFS_Container_Details oContainerDetail) {
        YFS_Shipment oShipment = oContainerDetail.getShipment();
        YFS_Shipment_Line oTempShipmentLine = YFS_Shipment_Line.newInstance(oEnv);
        // A throwaway line that carries only the key is used to find the real line in the
        // shipment's list.
        oTempShipmentLine.setShipment_Line_Key(oContainerDetail.getShipment_Line_Key());
        int iIndex = oShipment.getShipmentLineList().indexOf(oTempShipmentLine);
        _cat.debug("checking for deleted Shipment Line. Index value is:: " + iIndex);
        // A detail whose line is no longer on the shipment is tolerated only when its quantity is
        // 0 or less.
        if (iIndex < 0 && oContainerDetail.getQuantity() > 0) {
            throwErrorForContainerDetail(oEnv, oContainerDetail, "YDM00073", null);
        }
        if (iIndex >= 0) {
            YFS_Shipment_Line oShipmentLine = (YFS_Shipment_Line) oShipment.getShipmentLineList()
                    .get(iIndex);
            oContainerDetail.setShipmentLine(oShipmentLine);
        }
    }

    /**
     * Returns 0 for a shipment with no lines. For example, lines numbered 1, 3 and 7 give 7, so
     * the next new line gets 8.
     */
    private long getMaxShipmentLineNo(YFS_Shipment oShipment) {
        List oShipmentLineList = oShipment.getShipmentLineList();
        long lMaxLineNo = 0;
        for (Iterator oIter = oShipmentLineList.iterator(); oIter.hasNext();) {
            YFS_Shipment_Line oShipmentLine = (YFS_Shipment_Line) oIter.next();
            if (oShipmentLine.getShipment_Line_No() > lMaxLineNo) {

                lMaxLineNo = oShipmentLine.getShipment_Line_No();
            }

        }
        return lMaxLineNo;
    }

    /*
     * Returns true if any of the property that influences shipment total weight or shipment total volume has changed and
     * returns false otherwise. The property could be line addition, line cancelation, line qty modification but not
     * line attribute modification.
     */
    private boolean hasShipmentWeightVolumeChanged(YFSContext oEnv, YFS_Shipment oShipment) {
        boolean bRecomputeWeightVolume = false;
        // When both total weight and total volume were passed in, nothing is recomputed and the
        // lines are not scanned.
        if (hasTotalWeightPassed() && hasTotalVolumePassed()) {
            return bRecomputeWeightVolume;
        }
        List oShipmentLineList = oShipment.getShipmentLineList();
        for (Iterator oIter = oShipmentLineList.iterator(); oIter.hasNext();) {
            YFS_Shipment_Line oShipmentLine = (YFS_Shipment_Line) oIter.next();

            if ((YFCObject.equals(oShipmentLine.getAction(), "Delete"))
                    || (YFCObject.equals(oShipmentLine.getAction(), "Cancel"))) {
                bRecomputeWeightVolume = true;
                // once one line is deleted or cancelled we can
                // break
                break;
            }
            // after change line and after add line the attribute that influences
            // total weight and total volume is line qty
            if ((oShipmentLine.hasChanged() && (hasAttributeChanged(oShipmentLine, "Quantity")))
                    || (oShipmentLine.isNewRecord() && oShipmentLine.getQuantity() > 0)) {
                bRecomputeWeightVolume = true;
                // once one line is added or modified we can break
                break;
            }
        }

        return bRecomputeWeightVolume;
    }

    /**
     * Package-private and mutable. It is set to true when a line is deleted, cancelled or
     * modified, and never reset in this code.
     */
    boolean recomputeShipmentAttributes = false;

    /**
     * @param aValue
     *            the recomputeShipmentAttributes to set
     */
    private void setRecomputeShipmentAttributes(boolean aValue) {
        recomputeShipmentAttributes = aValue;
    }

    /**
     * @return the recomputeShipmentAttributes
     */
    private boolean recomputeShipmentAttributes() {
        return recomputeShipmentAttributes;
    }

    private void updateShipmentLines(YFSContext oEnv, YFS_Shipment oShipment) {

        // Bundle preparation and invoice handling run before the lines are sorted and walked.
        beforeHandleBundleLines(oEnv, oShipment);
        handleInvoices(oEnv, oShipment);

        List oShipmentLineList = oShipment.getShipmentLineList();
        sortShipmentLines(oShipmentLineList);
        Map oModifiedKitParentMap = new HashMap();
        List oCreatedLineList = new ArrayList();
        YDMInventoryUtil oInvUtil = new YDMInventoryUtil();

        int count = 0;
        boolean computeNumOfCartons = false;

        List<YFS_Order_Line_Schedule> usedOlsList = new ArrayList<YFS_Order_Line_Schedule>();
        for (Iterator oIter = oShipmentLineList.iterator(); oIter.hasNext();) {
            YFS_Shipment_Line oShipmentLine = (YFS_Shipment_Line) oIter.next();
            oShipmentLine.setShipment(oShipment);

            _cat.debug("no of lines = " + ++count);
            // A deleted line is recorded in the deleted list before it is removed from the
            // shipment. Continuing skips tag serials, requested tags, instructions and the audit
            // header for it.
            if (YFCObject.equals(oShipmentLine.getAction(), "Delete")) {
                dPerformTaskQUpdates = true;
                // Line Deletion..
                _deletedShipmentLineList.add(oShipmentLine);
                deleteShipmentLine(oEnv, oShipmentLine, false, usedOlsList);
                oIter.remove();
                setRecomputeShipmentAttributes(true);
                computeNumOfCartons = true;
                continue;
            } else if (YFCObject.equals(oShipmentLine.getAction(), "Cancel")) {
                // Line Cancellation..
                dPerformTaskQUpdates = true;
                // Only a cancelled line with positive quantity counts as a quantity reduction.
                // Deleting a line never sets this flag.
                if (oShipmentLine.getQuantity() > 0) {
                    bIsAnyLineQtyReduced = true;
                }
                deleteShipmentLine(oEnv, oShipmentLine, true, usedOlsList);
                oIter.remove();
                setRecomputeShipmentAttributes(true);
                computeNumOfCartons = true;
                continue;
            } else {
                // Catch weight is checked on confirm-ship for every remaining line whose order is
                // on the system, including unchanged lines.
                if (getConfirmShipAttr() && oShipmentLine.isOrderAvailableOnSystem()) {
                    YDMShipmentCatchWeightHandler oCatchWeight = new YDMShipmentCatchWeightHandler();
                    oCatchWeight.validateShipmentLineForCatchWeight(oEnv, oShipmentLine);
                }

                if (oShipmentLine.isNewRecord()) {
                    // Line Creation..
                    dPerformTaskQUpdates = true;
                    // Set the shipment key and no ...
                    oShipmentLine.setShipment_Key(oShipment.getShipment_Key());

                    // If lineNo is not set, use the max line no of the shipment + 1
                    // as shipment line no.
                    if (oShipmentLine.getShipment_Line_No() == 0) {
                        // The next number is max plus one over the current list, so several new
                        // unnumbered lines get consecutive numbers in list order.
                        long lNextLineNo = getMaxShipmentLineNo(oShipment) + 1;
                        oShipmentLine.setShipment_Line_No(lNextLineNo);
                    }

                    // Zero quantity is allowed only for bundle parent lines.
                    if (oShipmentLine.getQuantity() == 0 && !oShipmentLine.isBundleParentLine()) {
                        throwErrorForShipmentLine(oEnv, oShipmentLine, "YDM00110", null);
                    }

                    createShipmentLine(oEnv, oShipmentLine, usedOlsList);

                    oCreatedLineList.add(oShipmentLine);

                    computeNumOfCartons = true;

                } else {
                    if (oShipmentLine.hasChanged()) {

                        // Line modification..
                        _cat.debug(oShipmentLine.getShipment_Line_No() + " has changed ");

                        updateShipmentLine(oEnv, oShipmentLine, oModifiedKitParentMap, usedOlsList);

                        // A line updated to zero actual quantity is taken off the shipment's list
                        // but not deleted. It is kept in the zero-quantity list, and tag serials
                        // and the audit header below still run for it.
                        if (YFCDoubleUtils.equals(oShipmentLine.getShipmentLineActualQuantity(), 0.0)) {
                            oIter.remove();
                            // create a list for zeroqtylines..
                            _oZeroQtyLineList.add(oShipmentLine);
                        }
                        setRecomputeShipmentAttributes(true);

                        // if qty changes on line, number of cartons changes as
                        // well
                        computeNumOfCartons = true;
                    }
                }
            }

            if (oShipmentLine.isShipmentTagSerialListLoaded()) {
                _cat.debug(" updating tag serials for line ");
                updateTagSerials(oEnv, oShipmentLine, null);
            }

            if (oShipmentLine.isShipmentLineInvAttRequestLoaded()) {
                _cat.debug(" updating requested tags ");
                updateShipmentLineRequestedTag(oEnv, oShipmentLine);
            }

            if (oShipmentLine.isShipmentLineInstructionListLoaded())
            {
                // Shipment Line Instructions
                _cat.debug("its getting updated here");
                updateShipmentLineInstructions(oEnv, oShipmentLine);
            }

            // An audit header is written for every line still present, changed or not.
            YCPAuditHeaderHandler.createAuditHeaderRecord(oEnv, oShipmentLine, oShipment
                    .getReasonCode(), oShipment.getReasonText());
        }

        // Now that the processing of ShipmentLine is over,
        // check if the bundle parent & child are present in LineList!
        validateBundleHierarchyChange(oEnv, oShipment);

        // Remove the deleted components and the components w/ zero Qty from
        // ShipmentLineList and move the deleted ones to the deleted list...
        oShipment.getShipmentLineList().removeAll(_deletedComponentList);
        oShipment.getShipmentLineList().removeAll(_oZeroQtyComponentList);
        _deletedShipmentLineList.addAll(_deletedComponentList);
        handleKitLines(oEnv, oShipment, oModifiedKitParentMap, oCreatedLineList);
        afterHandleBundleLines(oEnv, oShipment, true);

        // Shipping dates are set using only the lines created in this call.
        setShippingDates(oEnv, oShipment, oCreatedLineList);

        // Update InventoryTag if required...
        if (IsInventoryTagRequired() && !getOrderAvailableOnSystemFlag()) {
            oInvUtil.updateInventoryTagIfRequired(oEnv, oShipment, oReqTagLineSet);
        }

        // recompute the number of cartons when the totals were not passed in..
        if (!hasTotalVolumePassed() || !hasTotalWeightPassed()) {

            if (computeNumOfCartons) {
                setNumberOfCartonsOnShipment(oEnv, oShipment);
            }
        }
    }
}
