package com.pelmevel.ydm.business;
import com.pelmevel.shared.dbclasses.YFS_Shipment_StatisticsDBHome;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Release;
import com.pelmevel.shared.dbi.YFS_Ship_Node;
import com.pelmevel.shared.dbi.YFS_Shipment;
import com.pelmevel.shared.dbi.YFS_Shipment_Line;
import com.pelmevel.shared.dbi.YFS_Shipment_Statistics;
import com.pelmevel.shared.ycp.YCPConstants;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ycp.YSharedConsts;
import com.pelmevel.shared.ydm.YDMChangeShipment;
import com.pelmevel.yfc.core.YFCIterable;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.date.YDate;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.log.YFCLogUtil;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDate;
import com.pelmevel.yfc.util.YFCDateUtils;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class YDMChangeShipmentImpl implements YDMChangeShipment, YSharedConsts, YCPConstants {

    private static YFCLogCategory _cat = YFCLogCategory.instance(YDMChangeShipmentImpl.class.getName());

    /**
     * oOrderHeader is always null when passed on. The work order keys end up on the shipment only
     * when exactly one release is given, or when every release agrees with the key already on the
     * shipment.
     */
    private void fillWorkOrderDetailsFromOrderRelease(YFSContext OEnv,
            YFCElement oShipmentElem, YFS_Shipment oShipment) {
        YFS_Order_Release oOrderRelease = null;
        YFS_Order_Header oOrderHeader = null;

        YFCElement oOrderReleasesElem = oShipmentElem
                .getChildElement("OrderReleases");
        int count = 0;
        if (oOrderReleasesElem != null) {
            // count goes up before next() is called. On the second child the loop breaks before
            // that child is read, so only the first release is ever looked up. Every child of
            // OrderReleases is counted, whatever its tag.
            for (YFCIterable iter = oOrderReleasesElem.getChildren(); ((Iterator) iter)
                    .hasNext(); ) {
                count++;
                // With two or more releases the work order link is cleared on both the element and
                // the entity, even if the first release had already set it.
                if (count > 1) {
                    // multiple order releases associated with shipment
                    // found. Can't associate work order to shipment
                    oShipmentElem.setAttribute("WorkOrderKey", "");
                    oShipmentElem.setAttribute("WorkOrderApptKey", "");
                    oShipment.setWork_Order_Key(null);
                    oShipment.setWork_Order_Appt_Key(null);
                    break;
                }
                YFCElement oOrderReleaseElem = (YFCElement) ((Iterator) iter).next();
                if (oOrderReleaseElem != null) {
                    oOrderRelease = getOrderReleaseFromElement(OEnv,
                            oOrderReleaseElem, oOrderHeader, oShipmentElem);
                }
                // if order release is tied to a work order appointment
                if (oOrderRelease != null
                        && (!YFCCommon.isVoid(oOrderRelease.getWork_Order_Key()) && !YFCCommon
                                .isVoid(oOrderRelease.getWork_Order_Appt_Key()))) {
                    if (YFCCommon.isVoid(oShipment.getWork_Order_Key())) {
                        oShipment.setWork_Order_Key(oOrderRelease
                                .getWork_Order_Key());
                        oShipment.setWork_Order_Appt_Key(oOrderRelease
                                .getWork_Order_Appt_Key());
                    } else if (!YFCCommon.equals(oOrderRelease
                            .getWork_Order_Key(), oShipment.getWork_Order_Key())) {
                        /**
                         * shipment already has a work order key
                         * which is different from what we found in the
                         * order release - setting both workorderkey and
                         * workorderapptkey to null since we cannot associate the
                         * shipment to any particular work order appointment
                         */
                        oShipment.setWork_Order_Key(null);
                        oShipment.setWork_Order_Appt_Key(null);
                    }
                }
            }
        }

    }

    /**
     * oOrderRelease must not be null, since its header is read first. The work order attributes
     * are set after fillShipmentAttributes, so these are the values left on the element.
     */
    public void fillShipmentAttributesFromOrderRelease(YFSContext oEnv,
            YFCElement oShipmentElem, YFS_Order_Release oOrderRelease) {
        YFS_Order_Header oOrderHeader = oOrderRelease.getOrderHeader();

        fillShipmentAttributes(oEnv, oShipmentElem, oOrderHeader, null,
                oOrderRelease);

        oShipmentElem.setAttribute("WorkOrderKey", oOrderRelease
                .getWork_Order_Key());
        oShipmentElem.setAttribute("WorkOrderApptKey", oOrderRelease
                .getWork_Order_Appt_Key());

    }

    private String _sCheckPointId = null;

    private String getCheckPointId() {
        return _sCheckPointId;
    }

    private void setCheckPointId(String sCheckPointId) {
        _sCheckPointId = sCheckPointId;
    }

    /**
     * Order matters here. The checkpoint and the SCAC, statistics and planned-date checks all run
     * before readXML, because they compare the stored entity values with the incoming element.
     * After readXML the entity would already hold the new values, and every comparison would see
     * no change.
     */
    private void readShipmentFromXML(YFSContext oEnv, YFS_Shipment oShipment,
            YFCElement oShipmentElem, String sAPIName) {
        _cat.beginTimer(" readShipmentFromXML "
                + oShipment.getShipment_Key());
        // ShipmentLines have to be read before the ShipmentContainers can be
        // read because the ShipmentLines are linked to the ContainerDetails.
        // Maps of the ShipmentLine elements are built for that purpose.
        resetShipmentAndRelations(oShipment);

        validateXMLForOrderNotOnSystem(oEnv, oShipment,
                oShipmentElem);

        setConfirmShipAttr(oShipmentElem.getAttribute("ConfirmShip"));
        setCreateConfirmShipAttr(oShipment,
                oShipmentElem.getAttribute("ConfirmShip"));
        setShipmentLinesElem(oEnv, oShipment, oShipmentElem);

        Map oShipmentLineOrderMap = new HashMap();
        Map oShipmentLineNumberMap = new HashMap();

        addShipmentLinesToMap(oShipmentElem, oShipmentLineOrderMap,
                oShipmentLineNumberMap);

        setContainerDetailsElem(oEnv, oShipment, oShipmentElem,
                oShipmentLineOrderMap, oShipmentLineNumberMap);

        createCheckPoint(oShipment);
        // An ExpectedShipmentDate that is present but empty is removed, so the checks below treat
        // it as absent rather than as a value.
        if (oShipmentElem.hasAttribute("ExpectedShipmentDate")
                && YFCCommon.isVoid(oShipmentElem
                        .getAttribute("ExpectedShipmentDate"))) {
            oShipmentElem.removeAttribute("ExpectedShipmentDate");
        }
        checkAndRemoveScacAttributes(oEnv, oShipment, oShipmentElem, sAPIName);
        // Runs after checkAndRemoveScacAttributes, so an unchanged SCAC and carrier service code
        // have already been removed from the element when the statistics check compares them.
        checkAndUpdateStatistics(oEnv, oShipment, oShipmentElem);
        checkForModifiedPlannedDates(oEnv, oShipment, oShipmentElem);

        if (_cat.isDebugEnabled()) {
            _cat.debug(("before readXML in changeShipment : " + oShipmentElem.toString()));
        }
        YFS_Shipment oOldShipment = oShipment
                .readXML(oShipmentElem);

        // For a new shipment without a requested delivery date, take it from
        // DeliveryTS
        if ((oShipment.isNewRecord())
                && ((oShipment.getRequested_Delivery_Date() == null) || YFCDateUtils
                        .EQ(oShipment.getRequested_Delivery_Date(),
                                _oHighShipDate, false))) {
            oShipment.setRequested_Delivery_Date(oShipmentElem
                    .getYTimestampAttribute("DeliveryTS"));
        }
        // oOldShipment is what readXML returned and is needed to find the items the input deleted.
        addDeletedItemsToEntityLists(oEnv, oShipment, oOldShipment);
        setFlagsFromXML(oEnv, oShipment, oShipmentElem);
        setWMSUpdatesOffline(oEnv, oShipmentElem
                .getBooleanAttribute("DoInventoryUpdatesOffline"));
        setIsManifestAtContainerLevel();
        _cat.endTimer(" readShipmentFromXML ");
    }

    private void checkForModifiedPlannedDates(YFSContext oEnv,
            YFS_Shipment oShipment, YFCElement oShipmentElem) {
        // Only existing shipments are adjusted. The rule kept is that the expected pick date must
        // not be later than the expected ship date, compared by date part only. Corrections are
        // written to the element, so readXML picks them up later. A date attribute that is absent
        // counts as unchanged. For example, if the pick date moves to day 5 while the stored ship
        // date is day 3, the ship date becomes day 5.
        if (!oShipment.isNewRecord()) {
            // Get the original dates from the database
            YTimestamp oActualExpectedPickDate = oShipment
                    .getExpected_Pick_Date();
            // get the changes, if any, dates from the XML
            YTimestamp oChangedExpectedPickDate = oShipmentElem
                    .getYTimestampAttribute("ExpectedPickDate");
            // Determine if the dates have changed
            boolean expectedPickDateChanged = oChangedExpectedPickDate == null
                    ? false
                    : !YFCObject.equals(oActualExpectedPickDate,
                            oChangedExpectedPickDate);

            // Get the original dates from the database
            YTimestamp oActualExpectedShipDate = oShipment
                    .getExpected_Shipment_Date();
            // get the changes, if any, dates from the XML
            YTimestamp oChangedExpectedShipDate = oShipmentElem
                    .getYTimestampAttribute("ExpectedShipmentDate");
            // Determine if the dates have changed
            boolean expectedShipmentDateChanged = oChangedExpectedShipDate == null
                    ? false
                    : !YFCObject.equals(oActualExpectedShipDate,
                            oChangedExpectedShipDate);

            boolean isNotInSequence = false;
            boolean ignoreTimePart = true;
            // if both dates changed
            if (expectedShipmentDateChanged && expectedPickDateChanged) {
                isNotInSequence = (oChangedExpectedPickDate.gt(
                        oChangedExpectedShipDate, ignoreTimePart));
                // if pick date is greater than ship date
                if (isNotInSequence) {
                    // set ship date to pick date
                    oShipmentElem.setAttribute("ExpectedShipmentDate",
                            oChangedExpectedPickDate);
                }
            } else if (expectedPickDateChanged) {
                isNotInSequence = (oChangedExpectedPickDate.gt(
                        oActualExpectedShipDate, ignoreTimePart));
                // if pick date is greater than ship date
                if (isNotInSequence) {
                    // set ship date to pick date
                    oShipmentElem.setAttribute("ExpectedShipmentDate",
                            oChangedExpectedPickDate);
                }
            } else if (expectedShipmentDateChanged) {
                if (!YFCObject.isVoid(oActualExpectedPickDate)) {
                    isNotInSequence = (oChangedExpectedShipDate.lt(
                            oActualExpectedPickDate, ignoreTimePart));
                    // if pick date is greater than ship date
                    if (isNotInSequence) {
                        // set pick date to ship date
                        oShipmentElem.setAttribute("ExpectedPickDate",
                                oChangedExpectedShipDate);
                    }
                } else {
                    oShipmentElem.setAttribute("ExpectedPickDate",
                            oChangedExpectedShipDate);
                }
            }

        }

    }

    private boolean requireShipmentPlanning(YFSContext oEnv,
            YFS_Shipment oShipment) {
        // Planning is needed only for outbound shipments whose ship node exists and has
        // Resource_Planning_Enabled set to "Y".
        if (!oShipment.isOutbound()) {
            // only outbound shipments need planning.
            return false;
        }

        YFS_Ship_Node node = oShipment.getShipNode();
        if (YFCObject.isNull(node)) {
            return false;
        }

        if (!YFCObject.equals(node.getResource_Planning_Enabled(), "Y")) {
            // if the node doesn't do resource planning, then there's no need
            // to do planning.
            return false;
        }

        return true;
    }

    private void createCheckPoint(YFS_Shipment oShipment) {
        // The checkpoint id is this instance's toString(), so every checkpoint made by one
        // instance shares the same id. Only lines already on the entity before readXML get a
        // checkpoint.
        setCheckPointId(((Object) this).toString());
        oShipment.createCheckPoint(getCheckPointId());
        List oShipLines = oShipment.getShipmentLineList();
        if (!(YFCObject.isVoid(oShipLines))) {
            Iterator i = oShipLines.iterator();
            while (i.hasNext()) {
                YFS_Shipment_Line oLine = (YFS_Shipment_Line) i.next();
                oLine.createCheckPoint(getCheckPointId());
            }
        }
    }

    public void checkAndRemoveScacAttributes(YFSContext oEnv,
            YFS_Shipment oShipment, YFCElement oShipmentElem, String sAPIName) {

        // Both values must match for either one to be removed. If only one matches, both stay in
        // the input.
        if (YFCObject.equals(oShipment.getScac(),
                oShipmentElem.getAttribute("SCAC"))
                && YFCObject.equals(oShipment.getCarrier_Service_Code(),
                        oShipmentElem.getAttribute("CarrierServiceCode"))) {
            // SCAC and carrier service code are unchanged, so drop them
            // from the input
            oShipmentElem.removeAttribute("SCAC");
            oShipmentElem.removeAttribute("CarrierServiceCode");
        }

    }

    // Shipment Statistics
    private void checkAndUpdateStatistics(YFSContext oEnv,
            YFS_Shipment oShipment, YFCElement oShipmentElem) {
        if (YFCLogUtil.isVerboseEnabled()) {
            _cat.verbose(" Inside CheckAndUpdateStatistics "
                    + oShipment.getAction());
        }

        if (hasStatisticsAttributesChanged(oShipment, oShipmentElem)) {

            if (YFCLogUtil.isVerboseEnabled()) {
                _cat.verbose(" Statistics Attribute Changed");
            }
            YFS_Shipment_Statistics oStats = null;
            oStats = getStatisticsRecordForShipment(oEnv, oShipment);

            // The row is looked up by the stored expected shipment date, not the incoming one,
            // because this runs before readXML. If no row exists for that day, nothing is flagged.
            if (oStats != null) {

                if (YFCLogUtil.isVerboseEnabled()) {
                    _cat.verbose(" Statistics Obtained "
                            + oStats.getShipment_Statistics_Key());
                }

                oStats.setReprocess_Required("Y");
                oStats.update();
            }
        }

    }

    /**
     * All checks run with no early exit. A single difference in any of the six attributes is
     * enough to return true.
     */
    private boolean hasStatisticsAttributesChanged(YFS_Shipment oShipment,
            YFCElement oShipmentElem) {
        boolean hasChanged = false;

        YTimestamp oChangedExpectedDate = oShipmentElem
                .getYTimestampAttribute("ExpectedShipmentDate");
        if (!YFCObject.equals(oShipment.getExpected_Shipment_Date(),
                oChangedExpectedDate)) {
            hasChanged = true;
        }

        if (!YFCObject.equals(oShipment.getScac(),
                oShipmentElem.getAttribute("SCAC"))) {
            hasChanged = true;
        }

        if (!YFCObject.equals(oShipment.getEnterprise_Code(),
                oShipmentElem.getAttribute("EnterpriseCode"))) {
            hasChanged = true;
        }

        if (!YFCObject.equals(oShipment.getShip_Mode(),
                oShipmentElem.getAttribute("ShipMode"))) {
            hasChanged = true;
        }

        if (!YFCObject.equals(oShipment.getShipnode_Key(),
                oShipmentElem.getAttribute("ShipNode"))) {
            hasChanged = true;
        }
        if (!YFCObject.equals(oShipment.getDocument_Type(),
                oShipmentElem.getAttribute("DocumentType"))) {
            hasChanged = true;
        }

        return hasChanged;
    }

    private YFS_Shipment_Statistics getStatisticsRecordForShipment(
            YFSContext oEnv, YFS_Shipment oShipment) {
        YFS_Shipment_Statistics oStatistics = null;

        YTimestamp oHighDate = YTimestamp.getHighTimestamp();
        YTimestamp oShipmentDate = YTimestamp.newTimestamp(oShipment
                .getExpected_Shipment_Date());

        YTimestamp oExpectedShipDate = oHighDate;
        // A missing expected shipment date, or one equal to the high date, means no statistics row
        // is queried and null is returned.
        if (oShipmentDate != null
                && !YFCDateUtils.EQ(oShipmentDate, YDate.getHighDate(), false)) {
            oExpectedShipDate = oShipmentDate;

            // Statistics rows are keyed by day, so the time part is cleared before the
            // STATISTICS_DATE equality match.
            oExpectedShipDate.setBeginOfDay();

            PLTQueryBuilder builder = new PLTQueryBuilder();
            getStatisticsWhereClauseForShipment(oExpectedShipDate, builder);

            oStatistics = YFS_Shipment_StatisticsDBHome.getInstance()
                    .selectWithWhere(oEnv, builder);

        }

        return oStatistics;
    }

    PLTQueryBuilder getStatisticsWhereClauseForShipment(
            YTimestamp oExpectedShipDate, PLTQueryBuilder builder) {
        // This appends an equality on STATISTICS_DATE to the caller's builder and returns that
        // same builder.
        builder.appendYTimestamp("STATISTICS_DATE", "=", oExpectedShipDate);
        return builder;
    }

    private void addShipmentLinesToMap(YFCElement oShipmentElem,
            Map oShipmentLineOrderMap, Map oShipmentLineNumberMap) {
        YFCElement oShipmentLinesElem = oShipmentElem
                .getChildElement("ShipmentLines");
        if (oShipmentLinesElem != null) {
            for (YFCIterable iter = oShipmentLinesElem.getChildren(); ((Iterator) iter)
                    .hasNext(); ) {
                YFCElement oShipmentLineElem = (YFCElement) ((Iterator) iter).next();
                // Only ShipmentLine children are mapped. A later line with the same key replaces
                // an earlier one in either map.
                if (YFCObject.equals(oShipmentLineElem.getTagName(),
                        "ShipmentLine")) {
                    String sKey = getShipmentLineMapKey(oShipmentLineElem);
                    String sNumKey = getShipmentLineNumMapKey(oShipmentLineElem);
                    oShipmentLineOrderMap.put(sKey, oShipmentLineElem);
                    // A key of just "|" means both the line and subline numbers came out empty.
                    // Such lines are kept out of the number map.
                    if (!YFCObject.equals(sNumKey, "|")) {
                        // Do not store a blank map key.
                        oShipmentLineNumberMap.put(sNumKey, oShipmentLineElem);
                    }
                }
            }
        }
    }

    private String getShipmentLineNumMapKey(YFCElement oShipmentLineElem) {
        String sLineNo = oShipmentLineElem.getAttribute("ShipmentLineNo");
        String sSubLineNo = oShipmentLineElem
                .getAttribute("ShipmentSubLineNo");

        return getTrimmedString(sLineNo) + "|" + getTrimmedString(sSubLineNo);
    }

    private String getShipmentLineMapKey(YFCElement oShipmentLineElem) {
        String sOrderNo = oShipmentLineElem.getAttribute("OrderNo");
        long lPrimeLineNo = oShipmentLineElem.getLongAttribute(
                "PrimeLineNo", 0L);
        long lSubLineNo = oShipmentLineElem.getLongAttribute("SubLineNo",
                0L);
        long lReleaseNo = oShipmentLineElem
                .getLongAttribute("ReleaseNo", 0L);
        String sRequestedTagNo = oShipmentLineElem
                .getAttribute("RequestedTagNo");
        String sItemId = oShipmentLineElem.getAttribute("ItemID");
        String sUom = oShipmentLineElem.getAttribute("UnitOfMeasure");

        // A numeric attribute that is absent or zero becomes an empty segment, so the two give the
        // same key. For example, OrderNo "A", PrimeLineNo 2, SubLineNo 1, ReleaseNo 0,
        // RequestedTagNo "T", ItemID "I" and UnitOfMeasure "EA" give "A|2|1||T|I|EA".
        String sKey = getTrimmedString(sOrderNo) + "|"
                + (lPrimeLineNo != 0
                        ? getTrimmedString(Long.toString(lPrimeLineNo))
                        : "") + "|"
                + (lSubLineNo != 0
                        ? getTrimmedString(Long.toString(lSubLineNo))
                        : "") + "|"
                + (lReleaseNo != 0
                        ? getTrimmedString(Long.toString(lReleaseNo))
                        : "") + "|" + getTrimmedString(sRequestedTagNo) + "|"
                + getTrimmedString(sItemId) + "|" + getTrimmedString(sUom);

        _cat.debug((" formed key = " + sKey));
        return sKey;
    }

    private boolean _bIsIntransit = false;

    private boolean getIntransitFlag() {
        return _bIsIntransit;
    }

    /**
     * This only ever sets the flag to true and never resets it. A void current node leaves it
     * unchanged, so once set it stays true for the life of the instance.
     */
    private void setIntransitFlag(String sShipnode) {
        if (!YFCObject.isVoid(getCurrNode())
                && !YFCObject.equals(getCurrNode(), sShipnode)) {
            _bIsIntransit = true;
        }
    }

    private boolean _bLoadBeingConfirmed = false;

    private boolean getLoadBeingConfirmed() {
        return _bLoadBeingConfirmed;
    }

    private void setLoadBeingConfirmed(String sLoadBeingConfirmed) {
        _bLoadBeingConfirmed = YFCObject.equals(sLoadBeingConfirmed, "Y");
    }

    private String _sCurrNode = null;

    private String getCurrNode() {
        return _sCurrNode;
    }

    private void setCurrNode(String sNode) {
        _sCurrNode = sNode;
    }

    private boolean _bGenBolNo = false;

    private boolean getGenerateBolFlag() {
        return _bGenBolNo;
    }

    private void setGenerateBolFlag(String sGenBolNo) {
        // Only "Y" enables this. Null or any other value means false, and the same holds for the
        // other "Y" flag setters below.
        _bGenBolNo = YFCObject.equals(sGenBolNo, "Y");
    }

    private boolean _bShipmentPackComplete = false;

    private boolean getShipmentPackCompleteFlag() {
        return _bShipmentPackComplete;
    }

    private void setShipmentPackCompleteFlag(String sShipmentPackCompleteFlag) {
        _bShipmentPackComplete = YFCObject.equals(
                sShipmentPackCompleteFlag, "Y");
    }

    private YFCElement _oStatusAuditElem = null;

    public void setStatusAuditElem(YFCElement oStatusAuditElem) {
        _oStatusAuditElem = oStatusAuditElem;
    }

    private YFCElement getStatusAuditElem() {
        return _oStatusAuditElem;
    }

    private long _lNumOfCartons = 0;

    private void setNumOfCartonsPassed(long lNumOfCartons) {
        _lNumOfCartons = lNumOfCartons;
    }

    private long getNumOfCartonsPassed() {
        return _lNumOfCartons;
    }

    private boolean _bWeightPassed = false;

    private void setHasTotalWeightPassed(boolean bWeightPassed) {
        _bWeightPassed = bWeightPassed;
    }

    private boolean hasTotalWeightPassed() {
        return _bWeightPassed;
    }

    private boolean _bVolumePassed = false;

    private void setHasTotalVolumePassed(boolean bVolumePassed) {
        _bVolumePassed = bVolumePassed;
    }

    private boolean hasTotalVolumePassed() {
        return _bVolumePassed;
    }

    private boolean _bOverrideShippingWindow = true;

    private void setOverrideShippingWindow(String sOverrideShippingWindow) {
        // The default is true. Only an explicit "N" turns it off, so null or any other value keeps
        // the override on.
        _bOverrideShippingWindow = !YFCObject.equals(
                sOverrideShippingWindow, "N");
    }

    private boolean getOverrideShippingWindow() {
        return _bOverrideShippingWindow;
    }

    private boolean _bShippingDatesCalculated = false;

    private void setIsShippingDatesCalculated(String sShippingDatesCalculated) {
        _bShippingDatesCalculated = YFCObject.equals(
                sShippingDatesCalculated, "Y");
    }

    private boolean getIsShippingDatesCalculated() {
        return _bShippingDatesCalculated;
    }

    private boolean _bDoNotMixEnterprisesInLoad = false;

    private void setDoNotMixEnterprisesInLoad(
            String bDoNotMixEnterprisesInLoad) {
        _bDoNotMixEnterprisesInLoad = YFCObject.equals(
                bDoNotMixEnterprisesInLoad, "Y");
    }

    private boolean isDoNotMixEnterprisesInLoadEnabled() {
        return _bDoNotMixEnterprisesInLoad;
    }

    private boolean _bOverrideAddnOfShipmentsToLoad = false;

    private void setOverrideAddnOfShipmentsToLoad(
            String sOverrideAddnOfShipmentsToLoad) {
        _bOverrideAddnOfShipmentsToLoad = YFCObject.equals(
                sOverrideAddnOfShipmentsToLoad, "Y");
    }

    /**
     * Returns the flag that indicates whether the shipment/container addition
     * to the load should be overridden.
     *
     * @return true if the addition to the load is overridden
     */
    private boolean isAddnOfShipmentsToLoadOverridden() {
        _cat.debug("isAddnOfShipmentsToLoadOverridden ---> "
                + _bOverrideAddnOfShipmentsToLoad);
        return _bOverrideAddnOfShipmentsToLoad;
    }

    // the user can inform the system that the receiving node is different to
    // the node specified on the container shipment.
    private boolean bOverrideReceivingNode = false;

    private boolean isOverrideReceivingNode() {
        return bOverrideReceivingNode;
    }

    private void setOverrideReceivingNode(String sOverrideReceivingNode) {
        bOverrideReceivingNode = YFCObject.equals(sOverrideReceivingNode,
                "Y");
    }

    /**
     * This starts as an empty string, not null.
     */
    private String sContainerBeingModified = "";

    private String getContainerBeingModified() {
        return sContainerBeingModified;
    }

    private void setContainerBeingModified(String containerModified) {
        sContainerBeingModified = containerModified;
    }

    /**
     * This is static and shared by all instances. It is compared in readShipmentFromXML as the
     * value meaning no requested delivery date.
     */
    private static YFCDate _oHighShipDate = new YFCDate("25000101000000");
}
