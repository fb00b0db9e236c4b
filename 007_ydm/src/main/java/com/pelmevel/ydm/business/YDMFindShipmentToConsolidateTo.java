/*
 * Works out which existing open shipments an order release could be added to, and returns a
 * "Shipments" document that lists them or asks for a new shipment. findShipmentToConsolidateTo
 * builds an in-memory shipment from the release and sets its pipeline and drop status, then uses
 * it as the criteria for a database query. That query has fixed filters plus matching on the
 * do-not-mix attributes. The resulting list is narrowed in place by status and input-shipment
 * checks and then written out through the user exit template. The release's must-ship-before date
 * and a chosen shipment's shipping, delivery and pick dates are computed by separate public date
 * methods that the find path does not call.
 */
package com.pelmevel.ydm.business;

import com.pelmevel.shared.dbclasses.YFS_ShipmentDBHome;
import com.pelmevel.shared.dbclasses.YFS_Shipment_LineDBHome;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Release;
import com.pelmevel.shared.dbi.YFS_Shipment;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ycp.wf.YFSPipelineStatusStruct;
import com.pelmevel.shared.ydm.YDMFactory;
import com.pelmevel.shared.ydm.struct.YDMShipmentConsolidatorStruct;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.ycp.core.YCPExtensionPointRegistry;
import com.pelmevel.ycp.core.YCPTemplateManager;
import com.pelmevel.ycp.wf.server.YFSWorkFlowManager;
import com.pelmevel.ycp.wf.server.YSCStatusModification;
import com.pelmevel.ydm.business.routing.YDMRoutingUtils;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dblayer.YFCEntityDBHome;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.log.YFCLogUtil;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDataBuf;
import com.pelmevel.yfc.util.YFCDate;
import com.pelmevel.yfc.util.YFCDateUtils;
import com.pelmevel.yfc.util.YFCException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class YDMFindShipmentToConsolidateTo {
    private static YFCLogCategory cat = YFCLogCategory.instance(YDMFindShipmentToConsolidateTo.class.getName());
    /**
     * Used only by getShipments; the static populateOrderTypeAttribute cannot reach this field and
     * builds its own YDMRoutingUtils.
     */
    private YDMRoutingUtils oRtUtils = new YDMRoutingUtils();

    /**
     * Same as the three-argument form with bOrderOnSystem set to true.
     */
    public YFCDocument findShipmentToConsolidateTo(YFSContext oEnv, YFS_Order_Release oOrderRelease) {
        return findShipmentToConsolidateTo(oEnv, oOrderRelease, true);
    }

    public YFCDocument findShipmentToConsolidateTo(YFSContext oEnv, YFS_Order_Release oOrderRelease, boolean bOrderOnSystem) {
        // Nothing in this class saves this shipment; it only carries the release's values that the
        // query, the status lookup and the do-not-mix clause read back.
        YFS_Shipment oShipment = YFS_Shipment.newInstance(oEnv);
        setShipmentForOrder(oEnv, oOrderRelease, oShipment);
        // Set after setShipmentForOrder, so the order header's document type replaces any value
        // the fill step gave.
        oShipment.setDocument_Type(oOrderRelease.getOrderHeader().getDocument_Type());

        //Implies order is on system
        if (bOrderOnSystem) {
            // The flag becomes a query condition (ORDER_AVAILABLE_ON_SYSTEM equal to it), so only
            // shipments with the same availability mode are candidates.
            oShipment.setOrder_Available_On_System("Y");
        } else {
            cat.debug("When order is NOT available on system");
            oShipment.setOrder_Available_On_System("N");
        }

        // The same list object is narrowed in place by the filter step, and processShipments then
        // sees only the survivors.
        List colShipments = getShipments(oEnv, oShipment, oOrderRelease);
        cat.debug("Inside findShipmentToConsolidateTo:colShipments.size : " + colShipments.size());
        // Can throw YDM00247 when the order is not on the system, a shipment key or number was
        // given on the release, and no candidate is left.
        filterShipmentsForCriteria(oEnv, oShipment, colShipments, oOrderRelease, bOrderOnSystem);

        YFCDocument outDoc = processShipments(oEnv, colShipments, oOrderRelease);

        return outDoc;
    }

   // This method creates a shipment structure from bean to be used by rules as a context sensitive data
    private void setShipmentForOrder(YFSContext oEnv, YFS_Order_Release oOrderRelease, YFS_Shipment oShipment) {
        oShipment.setDBContext(oEnv);

        YFCDocument oShipmentDoc = YFCDocument.createDocument(YFS_Shipment.getTableCode());
        YFCElement oShipmentElem = oShipmentDoc.getDocumentElement();

        YDMChangeShipmentImpl objChgShp = new YDMChangeShipmentImpl();
        objChgShp.fillShipmentAttributesFromOrderRelease(oEnv, oShipmentElem, oOrderRelease);

        // Makes its own do-not-mix lookup from the release, so OrderType is put on the shipment
        // only when that list names it; formDoNotMixAttrWhereClause later reads it back with
        // getValue.
        boolean breqd = populateOrderTypeAttribute(oEnv, oOrderRelease);
		if (breqd) {
			oShipmentElem.setAttribute("OrderType", oOrderRelease.getOrder_Type());
		}

        // Attributes have to be on the shipment before the pipeline is determined, because
        // determinePipelineForShipment is given this same shipment.
        oShipment.setAttributes(oShipmentElem);
        YDMWorkflowBridge.determinePipelineForShipment(oEnv, oShipment);
        // The transaction id for CREATE_SHIPMENT is resolved within the pipeline just chosen, so
        // this line depends on the call before it.
        String sTransactionId = YDMWorkflowBridge.getTransactionIdForBaseTransactionId(oEnv, oShipment.getPipeline_Key(), null, "CREATE_SHIPMENT");

        // The resulting drop status becomes the shipment's status, which the status-based
        // condition data relies on.
        setDropStatus(oEnv, sTransactionId, oShipment);
    }

    /**
     * Asks the workflow manager for the status a new shipment would drop into for the given
     * transaction; the shipment's key data map is the condition data.
     */
    private void setDropStatus(YFSContext oEnv, String sTransactionId, YFS_Shipment oShipment) {
        YFSPipelineStatusStruct oPipelineDropStatus = null;
        List colPipelineDropStatusList = new ArrayList();
        List colPipeline = null;

        // Pickup status, base drop status and the pipeline list are passed as null, and the drop
        // status list starts empty.
        String sPickupStatus = null;
        String sBaseDropStatus = null;

        Map shipmentConditionDataMap = oShipment.getShipmentKeyDataMap();

        YFCDataBuf oShipmentConditionDatBuf = new YFCDataBuf(shipmentConditionDataMap);

        oPipelineDropStatus = YFSWorkFlowManager.getDropStatus(oEnv, sPickupStatus, sTransactionId, sBaseDropStatus, oShipmentConditionDatBuf, oShipment.getPipeline_Key(), colPipelineDropStatusList, colPipeline);

        oShipment.setStatus(oPipelineDropStatus.sDropStatus);
    }

    private List getShipments(YFSContext oEnv, YFS_Shipment oShipment, YFS_Order_Release oOrderRelease) {
        List colShipments = new ArrayList();
        PLTQueryBuilder sDoNoMixWhereClause = null;
        // The do-not-mix list here is keyed on the shipment's enterprise, buyer, seller and
        // freight terms, while populateOrderTypeAttribute uses the release's enterprise key and
        // FOB.
        List oDoNotMixAttrList = oRtUtils.populateDoNoMixAttributesListForReleaseToShipmentConsolidation(oEnv, oShipment.getEnterprise_Code(), oShipment.getBuyer_Organization_Code(), oShipment.getSeller_Organization_Code(), oShipment.getFreight_Terms());
        // Filled before the do-not-mix clause is built, so a currency among those attributes is
        // matched by the ship node's currency instead of a blank.
        if (YFCObject.isVoid(oShipment.getCurrency()))
            oShipment.setCurrency(oShipment.getShipNodeCurrency(oEnv));
        // Pack-and-hold, order number and mark-for key are set here for the same reason:
        // formDoNotMixAttrWhereClause reads its values from this shipment.
        oShipment.setPack_And_Hold(oOrderRelease.getPack_And_Hold());
        oShipment.setOrder_No(oOrderRelease.getOrderHeader().getOrder_No());
        if (YFCObject.isVoid(oShipment.getMark_For_Key()))
            oShipment.setMark_For_Key(oOrderRelease.getOrderHeader().getMark_For_Key());

        // Callers in this class have already set the flag; this only supplies "Y" when it is void.
        if (YFCObject.isVoid(oShipment.getOrder_Available_On_System())) {
            oShipment.setOrder_Available_On_System("Y");
        }

        // Only logged below; it does not take part in the query.
        YFCDate oExpShipDate = oOrderRelease.getReq_Ship_Date();

        YFS_ShipmentDBHome oShipDB = YFS_ShipmentDBHome.getInstance();
        PLTQueryBuilder sWhereBuilder = new PLTQueryBuilder(oShipDB);
        // Fixed conditions: the shipment is open, not marked do-not-consolidate, not invoice
        // complete (or that column is null), routing source outside the two listed codes, carrier
        // type not TL, and the same availability flag.
        sWhereBuilder.appendString("SHIPMENT_CLOSED_FLAG", "=", "N");

        //Handling non consolidatable shipments
        sWhereBuilder.appendAND().appendString("DO_NOT_CONSOLIDATE", "<>", "Y");

        sWhereBuilder.appendAND().appendOpenParenthesis().appendString("INVOICE_COMPLETE", "<>", "Y").appendOR().appendVoid("INVOICE_COMPLETE").appendCloseParenthesis();
        sWhereBuilder.appendAND()
                .appendStringForNotIN("ROUTING_SOURCE", new String[] { "02", "04" });

        sWhereBuilder.appendAND().appendString("CARRIER_TYPE", "<>", "TL");
        sWhereBuilder.appendAND().appendString("ORDER_AVAILABLE_ON_SYSTEM", "=", oShipment.getOrder_Available_On_System());

        // A blank or null manifest key both count as not yet manifested.
        sWhereBuilder.appendAND().append("(MANIFEST_KEY = ' ' OR MANIFEST_KEY IS NULL)");

        // Only shipments still in the 1100 status range are considered
        sWhereBuilder.appendAND().append("STATUS LIKE '1100%'");

        if (null != oExpShipDate) {
            cat.debug("Inside getShipments:oExpShipDate is " + oExpShipDate.toString());
        }
        // Adds one equality per do-not-mix attribute, so a candidate has to share every one of
        // those values with the release's shipment.
        sDoNoMixWhereClause = formDoNotMixAttrWhereClause(oEnv, oShipment, oDoNotMixAttrList);

        // Sorting by status makes lower statuses come first; the later steps only remove entries,
        // so the output keeps this order.
        sWhereBuilder.appendAND().appendQueryBuilder(sDoNoMixWhereClause).appendOrderBy("STATUS");
        cat.debug("Inside getShipments:sWhereClause is - " + sWhereBuilder.getReadableWhereClause());
        // Integer.MAX_VALUE means every matching row is fetched, with no cap.
        colShipments = YFS_ShipmentDBHome.getInstance().listWithWhere(oEnv, sWhereBuilder, Integer.MAX_VALUE);
        return colShipments;
    }

    /**
     * Builds the output: each remaining shipment becomes an element shaped by the user exit
     * template, and the root's CreateNewShipment is "N" when at least one remains and "Y"
     * otherwise.
     */
    private YFCDocument processShipments(YFSContext oEnv, List colShipments, YFS_Order_Release oOrderRelease) {
        YFCDocument outDoc = YFCDocument.createDocument("Shipments");
        YFCElement oOutElem = outDoc.getDocumentElement();

        YFCDocument userExitTemplate = YCPTemplateManager.getInstance().getUserExitTemplate(oEnv, "ydm.ue.determineShipmentToConsolidateWith.class");

        // The template is required even when the list is empty; without it YFS10430 is thrown with
        // the user exit name.
        if (YFCObject.isVoid(userExitTemplate)) {
            YFCException ex = new YFCException("YFS10430");
            ex.setAttribute("UserExitName", "ydm.ue.determineShipmentToConsolidateWith.class");
            throw ex;
        }
        YFCElement ueTemplateElem = userExitTemplate.getDocumentElement();

        cat.debug("The template for determineShipmentToConsolidateWith UE " + ueTemplateElem);

		// Repeats the do-not-mix lookup so that OrderType is only written out when it is a
		// consolidation constraint.
		boolean breqd = populateOrderTypeAttribute(oEnv, oOrderRelease);

        // Both null and an empty list take the else branch and give a "Shipments" root with no
        // children.
        if ((colShipments != null) && (colShipments.size() > 0)) {
            cat.debug("When shipment to consolidate to is not null");
            oOutElem.setAttribute("CreateNewShipment", "N");

            for (Iterator i = colShipments.iterator(); i.hasNext();) {
                YFS_Shipment oShipmentToConsolidateTo = (YFS_Shipment) i.next();
                // The template limits which shipment attributes go into the element; the release's
                // priority code is then stamped on each candidate.
                YFCElement eShipmentElem = oShipmentToConsolidateTo.getXML(outDoc, ueTemplateElem);
                eShipmentElem.setAttribute("PriorityCode", oOrderRelease.getPriority_Code());

				// OrderType is added only when it is a do-not-mix attribute and the release
				// actually has a value.
				if(breqd&& !YFCCommon.isVoid(oOrderRelease.getOrder_Type())){
					eShipmentElem.setAttribute("OrderType", oOrderRelease.getOrder_Type());
				}

                // Each element is built against outDoc and then imported under the root, so the
                // children keep the query order.
                oOutElem.importNode(eShipmentElem);
            }
        } else {
            oOutElem.setAttribute("CreateNewShipment", "Y");
        }

        return outDoc;
    }

    //Verify whether the shipment that can be consolidated to can have this release.
    private void filterShipmentsForCriteria(YFSContext oEnv, YFS_Shipment oShipment, List colShipments, YFS_Order_Release oOrderRelease, boolean bOrderOnSystem) {
        YFCDate oReqShpDate = oOrderRelease.getReq_Ship_Date();
        cat.debug("******* oReqShpDate in filterShipmentsForCriteria is " + ((oReqShpDate == null) ? "" : oReqShpDate.toString()));
        YFS_Shipment oShp = null;
        boolean bSkipShipment = false;
        cat.debug("The shipment's order no which we are trying to consolidate is " + oShipment.getOrder_No());
        for (Iterator i = colShipments.iterator(); i.hasNext();) {
            oShp = (YFS_Shipment) i.next();
            cat.debug("Inside filterShipmentsForCriteria:oShp:" + oShp.getShipment_Key() + ":No:" + oShp.getShipment_No() + ":Doc:" + oShp.getDocument_Type());
            bSkipShipment = filterShipmentForStatusCheck(oEnv, oShp);
            if (bSkipShipment) {
                i.remove();
            } else if(!bOrderOnSystem && !isShipmentMatchingWithInput(oEnv, oOrderRelease, oShp,bOrderOnSystem)){
                i.remove();
            }
        }
        // The empty-list check runs after filtering, so it covers both an empty query result and a
        // list emptied by the filters.
        if (colShipments.size() <= 0)
        {
            throwErrorIfShipmentInInput(oOrderRelease,bOrderOnSystem);
        }
    }

	/**
	 * When the order is not on the system and an input shipment key or
	 * shipment no was passed, throws an error since no matching shipment
	 * was found.
	 */
    private void throwErrorIfShipmentInInput(YFS_Order_Release oOrderRelease, boolean bOrderOnSystem) 
    {
    	if(bOrderOnSystem)
    		return;
    	if (cat.isDebugEnabled())
            cat.debug("inside throwErrorIfShipmentInInput order not is sytem.");
    	
    	// Both values are read by attribute name from the release and both go into the error, even
    	// when only one of them was given.
    	String sInputShipmentKey = (String)oOrderRelease.getAttribute("ShipmentKey");
    	String sInputShipmentNo = (String)oOrderRelease.getAttribute("ShipmentNo");
    	if (YFCObject.isVoid(sInputShipmentKey)&&YFCObject.isVoid(sInputShipmentNo))
    	{
    		if (cat.isDebugEnabled())
                cat.debug("inside throwErrorIfShipmentInInput No input shipment params set.");
    		return;
    	}
    	
		YFCException ex = new YFCException("YDM00247");
		ex.setAttribute("ShipmentKey", sInputShipmentKey);
		ex.setAttribute("ShipmentNo", sInputShipmentNo);
		throw ex;
	}

	/**
	 * Used when the order is not on the system: if a shipment key or
	 * shipment no is passed on the release, the shipment has to match it,
	 * and its special services have to match the order's.
	 */
	private boolean isShipmentMatchingWithInput(YFSContext oEnv, YFS_Order_Release oOrderRelease, YFS_Shipment oShip,boolean bOrderAvailableOnSystem)
	{
		// The only caller passes false, so the check that follows always runs there.
		if(bOrderAvailableOnSystem){
			return true;
		}
		boolean bInputMatched = false;
		String sInputShipmentKey = (String)oOrderRelease.getAttribute("ShipmentKey");
		String sInputShipmentNo = (String)oOrderRelease.getAttribute("ShipmentNo");
		// A key takes precedence: with key "K1" and a shipment number also given, only the key is
		// compared and the number is ignored. With neither given, every shipment passes this step.
		if (YFCObject.isVoid(sInputShipmentKey)&&YFCObject.isVoid(sInputShipmentNo))
			bInputMatched = true;
		else if (!YFCObject.isVoid(sInputShipmentKey))
			bInputMatched = YFCObject.equals(sInputShipmentKey, oShip.getShipment_Key());
		else
			bInputMatched = YFCObject.equals(sInputShipmentNo, oShip.getShipment_No());
		
		//If shipment matched with Input, then check for Input release with special services
		if(bInputMatched && this.isSpecialServicesMatchWithInput(oEnv, oOrderRelease, oShip)){
			bInputMatched = true;
		}
		else{
			bInputMatched =false;
		}
		
		if (cat.isDebugEnabled())
            cat.debug("isShipmentMatchingWithInput : " + bInputMatched);
		return bInputMatched;
	}

	private boolean isSpecialServicesMatchWithInput(YFSContext oEnv, YFS_Order_Release oOrderRelease,
			YFS_Shipment oShip) {
		
		// Special services are read from the shipment taken from the factory cache by key, not
		// from the list entry passed in.
		YFS_Shipment oCachedShipment =  YDMFactory.getCache(oEnv).getShipment(oEnv, oShip.getShipment_Key());
		
		YFS_Order_Header oOrderHeader = oOrderRelease.getOrderHeader();
	    
	    List oSplServiceListOfOrder = oOrderHeader.getSpecial_Service_RefList();
	    List oSplServiceListOfShipment = oCachedShipment.getSpecial_Service_RefList();
    
	    int iInputSize = oSplServiceListOfOrder.size();
	    int iShipmentSize = oSplServiceListOfShipment.size();
	    
	    cat.debug("isSpecialServicesMatchWithInput - InputSize: "+ iInputSize);
	    cat.debug("isSpecialServicesMatchWithInput - ShipmentSize: "+ iShipmentSize);
		boolean retVal = true;
		//Special services are only compared when both the order and the shipment have some
		if(iInputSize > 0 && iShipmentSize > 0) {
			retVal =  YDMSCACUtils.isSpecialServicesMatch(oSplServiceListOfOrder, oSplServiceListOfShipment);
		} 
	    if(cat.isDebugEnabled())
	    	cat.debug("Special services match with input: "+retVal);
		
		return retVal;
		
	}

    /**
     * Returns true when the shipment must be dropped, meaning adding a line is not allowed at its
     * status.
     */
    private boolean filterShipmentForStatusCheck(YFSContext oEnv, YFS_Shipment oShp) {
        String sEnterpriseCode = oShp.getEnterprise_Code();
        String sDocumentType = oShp.getDocument_Type();
        String sStatus = oShp.getStatus();

        boolean bRetVal = false;
        boolean bIsOverrideMode = false;
        
        // The four-digit status prefix is only logged. A status shorter than four characters, or
        // one whose prefix is not numeric, throws here.
        int iShipmentStatus = new Integer(sStatus.substring(0, 4)).intValue();

        // The SHIPMENT_ADD_LINE modification rules decide this for the shipment's enterprise and
        // document type, with override mode off.
        boolean bAllowed = YSCStatusModification.isModificationValidForStatus
								(oEnv, "SHIPMENT_ADD_LINE", "SHIPMENT", 
								sEnterpriseCode, sDocumentType, "ORDER_DELIVERY", 
								sStatus, bIsOverrideMode, oShp);
        cat.debug("bAllowed is " + bAllowed);
        if (cat.isDebugEnabled())
            cat.debug("Inside filterShipmentForStatusCheck:iShipmentStatus is " + iShipmentStatus);

        cat.debug("status comparison value is " + sStatus.compareTo("1100.70"));
        // The comparison is on strings, not numbers. "1100.8" is at or past "1100.70" because '8'
        // > '7', but "1100.100" is below it because '1' < '7'. Only shipments that are already
        // allowed are checked again through the extension point.
        if (bAllowed && (sStatus.compareTo("1100.70") >= 0)) {
            //statuses from 1100.70 onwards are checked through the extension point
            bAllowed = validateStatusForAddLineThroughtWMS(oEnv, bIsOverrideMode, oShp);
        }

        if (cat.isDebugEnabled())
            cat.debug("Inside filterShipmentForStatusCheck|ShipmentStatus:" + sStatus + " |isModificationValidForStatus is: " + bAllowed);
        if (!bAllowed) {
            bRetVal = true;
        }
        return bRetVal;
    }

    /**
     * Returns true when the shipment should be ignored because the release's latest ship date
     * falls before the shipment's requested ship date. Otherwise it changes the shipment's dates
     * to take in the release.
     */
    public boolean performESPDateCalculations(YFSContext oEnv, YFS_Shipment oConsolidateToShp, YFS_Order_Release oOrderRelease, int iDelayDays) {
        boolean bIgnoreRecord = false;

        YFCDate oRequestedShipDate = oConsolidateToShp.getRequested_Shipment_Date();
        YFCDate mustShipBeforeDate = oConsolidateToShp.getMust_Ship_Before_Date();
        YFCDate oInputReqCancelDate = oOrderRelease.getReq_Cancel_Date();
        YFCDate oInputReqShipDate = oOrderRelease.getReq_Ship_Date();
        YFCDate oCustReqShipDate = oOrderRelease.getCust_Req_Ship_Date();
        YFCDate oInputReqDeliveryDate = oOrderRelease.getReq_Delivery_Date();

        // A non-null result is the release's must-ship-before date and means the release fits;
        // null means it does not.
        YFCDate oMustShipBeforeDateForRelease = isReleaseWithinDateRange(oEnv, oRequestedShipDate, oCustReqShipDate, mustShipBeforeDate, oInputReqShipDate, oInputReqCancelDate, iDelayDays);

        cat.debug("********Inside performESPDateCalculations:bWithinRange-" + (oMustShipBeforeDateForRelease != null));
        if (!(oMustShipBeforeDateForRelease == null)) {
            // The order matters: setDeliveryDates reads the requested shipment date set here, and
            // setPickDates reads the expected shipment date this step may raise.
            setShippingDates(oEnv, oConsolidateToShp, mustShipBeforeDate, oMustShipBeforeDateForRelease, oRequestedShipDate, oInputReqShipDate);
            setDeliveryDates(oEnv, oConsolidateToShp, oInputReqShipDate, oInputReqDeliveryDate);
            setPickDates(oEnv, oConsolidateToShp);
        } else
            bIgnoreRecord = true;

        return bIgnoreRecord;
    }

    /**
     * Moves the expected pick date forward to the expected shipment date when the latter is later;
     * if either date is void, nothing changes.
     */
    private void setPickDates(YFSContext oEnv, YFS_Shipment oConsolidateToShp) {
        YFCDate oExpectedPickDate = oConsolidateToShp.getExpected_Pick_Date();
        YFCDate oExpectedShipmentDate = oConsolidateToShp.getExpected_Shipment_Date();

        if (!(YFCObject.isVoid(oExpectedPickDate) || YFCObject.isVoid(oExpectedShipmentDate))) {
            if (YFCDateUtils.GT(oExpectedShipmentDate, oExpectedPickDate, true)) {
                oConsolidateToShp.setExpected_Pick_Date(oExpectedShipmentDate);
            }
        }

        if (cat.isDebugEnabled())
            cat.debug("inside setPickDates oConsolidateToShp.getExpected_Pick_Date: " + oConsolidateToShp.getExpected_Pick_Date());
    }

    public void setDeliveryDates(YFSContext oEnv, YFS_Shipment oConsolidateToShp, YFCDate oInputReqShipDate, YFCDate oInputReqDeliveryDate) {
        // The release's lead time in days, as computed by diffDays from its ship date to its
        // delivery date, is added to the shipment's updated requested shipment date.
        int iDeliveryTime = YFCDateUtils.diffDays(oInputReqShipDate, oInputReqDeliveryDate);
        oConsolidateToShp.setRequested_Delivery_Date((YFCDate) YFCDateUtils.getNewDate(oConsolidateToShp.getRequested_Shipment_Date(), iDeliveryTime));

        // The expected delivery date is only ever moved later, never earlier.
        if (YFCDateUtils.GT(oConsolidateToShp.getRequested_Delivery_Date(), oConsolidateToShp.getExpected_Delivery_Date(), true)) {
            oConsolidateToShp.setExpected_Delivery_Date(oConsolidateToShp.getRequested_Delivery_Date());
        }

    }

    public void setShippingDates(YFSContext oEnv, YFS_Shipment oConsolidateToShp, YFCDate mustShipBeforeDate, YFCDate oMustShipBeforeDateForRelease, YFCDate oRequestedShipDate, YFCDate oInputReqShipDate) {
        // Takes the earlier of the two must-ship-before dates; the minimum does not depend on the
        // order of the arguments, so it doesn't matter that they are passed in the opposite order
        // to computeMustShipBeforeDate's parameter names.
        YFCDate oComputedMustShipBeforeDate = computeMustShipBeforeDate(oEnv, mustShipBeforeDate, oMustShipBeforeDateForRelease);

        // Takes the later of the two requested ship dates. For example, with the shipment's limit
        // on the 20th and the release's on the 18th, the result is the 18th; with requested dates
        // of the 12th and the 14th, it is the 14th.
        YFCDate oComputedRequestedShipDate = computeRequestedShipDate(oEnv, oRequestedShipDate, oInputReqShipDate);

        if (cat.isDebugEnabled()) {
            cat.debug("inside setShippingDates oComputedMustShipBeforeDate: " + oComputedMustShipBeforeDate);
            cat.debug("inside setShippingDates oComputedRequestedShipDate: " + oComputedRequestedShipDate);
        }
        oConsolidateToShp.setRequested_Shipment_Date(oComputedRequestedShipDate);
        oConsolidateToShp.setMust_Ship_Before_Date(oComputedMustShipBeforeDate);

        // The expected shipment date is raised to the new requested date when it is earlier, and
        // never lowered.
        if (YFCDateUtils.GT(oConsolidateToShp.getRequested_Shipment_Date(), oConsolidateToShp.getExpected_Shipment_Date(), true)) {
            oConsolidateToShp.setExpected_Shipment_Date(oConsolidateToShp.getRequested_Shipment_Date());
        }

        if (cat.isDebugEnabled())
            cat.debug("inside setShippingDates oConsolidateToShp.getExpected_Shipment_Date: " + oConsolidateToShp.getExpected_Shipment_Date());

    }

    /**
     * Returns the release's must-ship-before date when it is on or after the shipment's requested
     * ship date, and null otherwise. MustShipBeforeDate is only logged here.
     */
    public YFCDate isReleaseWithinDateRange(YFSContext oEnv, YFCDate oRequestedShipDate, YFCDate oCustReqShipDate, YFCDate MustShipBeforeDate, YFCDate oInputReqShipDate, YFCDate oInputReqCancelDate, int iDelayDays) {
        cat.beginTimer("isReleaseWithinDateRange");
        // The finally block closes the timer on both return paths and when an exception is thrown.
        try {
            cat.debug("Inside isReleaseWithinDateRange:iDelayDays-" + iDelayDays);
            YFCDate oMustShipBeforeDateForRelease = getMustShipBeforeDateForRelease(oEnv, oCustReqShipDate, oInputReqShipDate, oInputReqCancelDate, iDelayDays);

            if (cat.isDebugEnabled()) {
                cat.debug("Inside isReleaseWithinDateRange:oMustShipBeforeDateForRelease-" + oMustShipBeforeDateForRelease.toString());
                cat.debug("Inside isReleaseWithinDateRange:oRequestedShipDate-" + oRequestedShipDate.toString());
                cat.debug("Inside isReleaseWithinDateRange:oInputReqShipDate-" + ((oInputReqShipDate == null) ? ("NULL") : (oInputReqShipDate.toString())));
                cat.debug("Inside isReleaseWithinDateRange:MustShipBeforeDate-" + ((MustShipBeforeDate == null) ? ("NULL") : (MustShipBeforeDate.toString())));
                cat.debug("Inside isReleaseWithinDateRange:oCustReqShipDate-" + ((oCustReqShipDate == null) ? ("NULL") : (oCustReqShipDate.toString())));
                cat.debug("Inside isReleaseWithinDateRange:oInputReqCancelDate-" + ((oInputReqCancelDate == null) ? ("NULL") : (oInputReqCancelDate.toString())));
            }

            if (YFCDateUtils.GTE(oMustShipBeforeDateForRelease, oRequestedShipDate, true)) {
                return oMustShipBeforeDateForRelease;
            }
            return null;
        } finally {
            cat.endTimer("isReleaseWithinDateRange");
        }
    }

    /**
     * Starts from the customer requested ship date, or from the database date when that is void or
     * HIGH_DATE, adds the delay days, takes the later of that and the release ship date plus the
     * delay, and caps the result at the cancel date. For example, 10th + 2 = 12th, release 13th +
     * 2 = 15th, later is the 15th, cancel on the 14th gives the 14th.
     */
    public YFCDate getMustShipBeforeDateForRelease(YFSContext oEnv, YFCDate oCustReqShipDate, YFCDate oInputReqShipDate, YFCDate oInputReqCancelDate, int iDelayDays) {
        YFCDate oTempDate = null;

        if ((YFCCommon.isVoid(oCustReqShipDate)) || (YFCDateUtils.EQ(oCustReqShipDate, YFCDate.HIGH_DATE, false))) {
            oTempDate = oEnv.getDBDate();
        } else {
            oTempDate = oCustReqShipDate;
        }

        oTempDate = YFCDateUtils.getNewDate(oTempDate, iDelayDays);

        if (!(YFCCommon.isVoid(oInputReqShipDate))) {
            YFCDate oTempInpReqShipDate = YFCDateUtils.getNewDate(oInputReqShipDate, iDelayDays);
            // When the two dates are equal, the shifted release ship date is taken.
            oTempDate = (YFCDateUtils.GT(oTempDate, oTempInpReqShipDate, true)) ? oTempDate : oTempInpReqShipDate;
        }

        cat.debug("Inside isReleaseWithinDateRange:oCustRequShipDateForRelease-" + ((YFCCommon.isVoid(oCustReqShipDate)) ? " " : oCustReqShipDate.toString()));

        YFCDate oMustShipBeforeDateForRelease = oTempDate;

        if (!(YFCCommon.isVoid(oInputReqCancelDate))) {
            // When the cancel date is the same as or earlier than the computed date, the cancel
            // date is returned instead.
            oMustShipBeforeDateForRelease = (YFCDateUtils.LT(oTempDate, oInputReqCancelDate, true)) ? oTempDate : oInputReqCancelDate;
        }
        if (YFCLogUtil.isDebugEnabled()) {
            cat.debug("Inside isReleaseWithinDateRange:oMustShipBeforeDateForRelease-" + ((YFCCommon.isVoid(oMustShipBeforeDateForRelease)) ? " " : oMustShipBeforeDateForRelease.toString()));
        }

        return oMustShipBeforeDateForRelease;
    }

    private YFCDate computeMustShipBeforeDate(YFSContext oEnv, YFCDate oMustShipBeforeDateForRelease, YFCDate oMustShipBeforeDate) {
        // Returns the second argument when the two dates are equal.
        return (YFCDateUtils.LT(oMustShipBeforeDateForRelease, oMustShipBeforeDate, true)) ? oMustShipBeforeDateForRelease : oMustShipBeforeDate;

    }

    private YFCDate computeRequestedShipDate(YFSContext oEnv, YFCDate oRequestedShipDate, YFCDate oInputReqShipDate) {
        // Returns the shipment's requested date when the two dates are equal.
        return (YFCDateUtils.GT(oInputReqShipDate, oRequestedShipDate, true)) ? oInputReqShipDate : oRequestedShipDate;
    }

    /**
     * Extensions registered for the beforeConsolidateToShipment point get the shipment and the
     * override mode in a struct and set whether a line may be added; the flag is read back once
     * they have run.
     */
    private boolean validateStatusForAddLineThroughtWMS(YFSContext oEnv, boolean bIsOverrideMode, YFS_Shipment oShp) {
        YCPExtensionPointRegistry epr = YCPExtensionPointRegistry.getInstance();
        YDMShipmentConsolidatorStruct struct = new YDMShipmentConsolidatorStruct();
        struct.setShipment(oShp);
        struct.setOverrideMode(bIsOverrideMode);

        epr.invokeExtensions(oEnv, "com.pelmevel.ydm.ep.beforeConsolidateToShipment", struct);

        return struct.isCanAddline();
    }

	/**
	 * Builds the where clause that restricts the shipments to those having the
	 * same values for the do-not-mix attributes. Shipment level attributes are
	 * matched on YFS_SHIPMENT, shipment line level attributes through an
	 * EXISTS subquery on YFS_SHIPMENT_LINE. A void value matches a blank or
	 * null column.
	 */
    public PLTQueryBuilder formDoNotMixAttrWhereClause(YFSContext oEnv, YFS_Shipment oShipment, List oDoNotMixAttrList) {
        int iCntr = 0;
        int i;
        Map shipmentLineAttrMap = new HashMap();
        boolean bShipmentLineAttr = true;
        String sAttrName = "";
        String sAttrValue = "";
        String sColumnName = "";

        YFS_ShipmentDBHome oShipDB = YFS_ShipmentDBHome.getInstance();

        // Shipment-level conditions are joined directly with AND, while line-level ones are
        // gathered first and added inside a single EXISTS subquery after the loop.
        PLTQueryBuilder sWhereBuilder = new PLTQueryBuilder(oShipDB, false);
        YFCEntityDBHome.Attribute oAttr = null;
        for (i = 0; i < oDoNotMixAttrList.size(); i++) {
            sAttrName = (String) (oDoNotMixAttrList.get(i));
            sAttrValue = (String) (oShipment.getValue(sAttrName));

            // A void value is replaced by a single space before it is matched.
            if (YFCUtils.isVoid(sAttrValue)) {
                sAttrValue = " ";
            }

            sColumnName = "";
            // The shipment line table is checked first, so a name known to both tables is matched
            // at line level. A name known to neither table gets no column and is skipped.
            oAttr = YFS_Shipment_LineDBHome.getInstance().getAttribute(sAttrName);
            if (oAttr != null) {
                sColumnName = oAttr.getColumnName();
                bShipmentLineAttr = true;
            } else {
                bShipmentLineAttr = false;

                oAttr = YFS_ShipmentDBHome.getInstance().getAttribute(sAttrName);
                if (oAttr != null)
                    sColumnName = oAttr.getColumnName();
            }

            if (!YFCUtils.isVoid(sColumnName)) {
                if (bShipmentLineAttr) {
                    // Keyed by column, so two attributes that resolve to the same line column
                    // leave only the last value. HashMap iteration order decides the order of the
                    // subquery conditions.
                    shipmentLineAttrMap.put(sColumnName, sAttrValue);
                } else {
                    // AND is added only when a condition is already there, so the first
                    // shipment-level condition is not preceded by one.
                    if (!YFCUtils.isVoid(sWhereBuilder.getWhereClause()))
                        sWhereBuilder.appendAND();

                    if (YFCObject.isVoid(sAttrValue)) {
                        sWhereBuilder.appendOpenParenthesis().appendString("YFS_SHIPMENT." + sColumnName, "=", sAttrValue);
                        sWhereBuilder.appendOR().append("YFS_SHIPMENT." + sColumnName + " IS NULL");
                        sWhereBuilder.appendCloseParenthesis();
                    } else
                        sWhereBuilder.appendString("YFS_SHIPMENT." + sColumnName, "=", sAttrValue);
                }
            }

        }

        Set shipmentLineAttrEntrySet = shipmentLineAttrMap.entrySet();
        Map.Entry e;
        for (Iterator i1 = shipmentLineAttrEntrySet.iterator(); i1.hasNext();) {
            e = (Map.Entry) i1.next();
            sColumnName = (String) e.getKey();
            sAttrValue = (String) e.getValue();

            // The first line attribute opens the subquery, which is tied to the outer shipment by
            // SHIPMENT_KEY.
            if (iCntr == 0) {
                sWhereBuilder
                        .append("AND EXISTS ( SELECT 'CONST' FROM YFS_SHIPMENT_LINE WHERE YFS_SHIPMENT_LINE.SHIPMENT_KEY = YFS_SHIPMENT.SHIPMENT_KEY ");
            }

            // Once the subquery has been opened the clause is never void, so each line condition
            // is joined with AND after the key correlation.
            if (!YFCUtils.isVoid(sWhereBuilder.getWhereClause()))
                sWhereBuilder.appendAND();

            if (YFCObject.isVoid(sAttrValue)) {
                sWhereBuilder.appendOpenParenthesis().appendString("YFS_SHIPMENT_LINE." + sColumnName, "=", sAttrValue);
                sWhereBuilder.appendOR().append("YFS_SHIPMENT_LINE." + sColumnName + " IS NULL");
                sWhereBuilder.appendCloseParenthesis();
            } else
                sWhereBuilder.appendString("YFS_SHIPMENT_LINE." + sColumnName, "=", sAttrValue);

            // closes the EXISTS subquery after the last line attribute
            if ((iCntr) == shipmentLineAttrMap.size() - 1) {
                sWhereBuilder.appendCloseParenthesis();
            }

            iCntr++;
        }
        if (cat.isDebugEnabled())
            cat.debug("Inside formDoNotMixAttrWhereClause:sWhereClause is - " + sWhereBuilder.getReadableWhereClause());

        return sWhereBuilder;
    }

    /*
     * This function takes oOrderRelease as input.
     * if OrderType is among the do-not-mix attributes then this function
     * returns true else false.
     */
    public static  boolean populateOrderTypeAttribute (YFSContext oEnv,YFS_Order_Release oOrderRelease){
		String sAttrName = "";
		boolean bOrderTypeIsOptionalConstraint=false;
		
		YDMRoutingUtils oRtUtils = new YDMRoutingUtils();
		// The list is looked up from the release's enterprise key, the header's buyer and seller,
		// and the release's FOB, and the loop stops at the first "OrderType".
		List oDoNotMixAttrList = oRtUtils.populateDoNoMixAttributesListForReleaseToShipmentConsolidation(oEnv, oOrderRelease.getEnterprise_Key(), oOrderRelease.getOrderHeader().getBuyer_Organization_Code(), oOrderRelease.getOrderHeader().getSeller_Organization_Code(), oOrderRelease.getFob());
		
		for (int i=0; i<oDoNotMixAttrList.size();i++){
			sAttrName = (String)oDoNotMixAttrList.get(i);
			if (YFCCommon.equals(sAttrName,"OrderType")) {
				bOrderTypeIsOptionalConstraint=true;
				break;
			}
		}
		
		return bOrderTypeIsOptionalConstraint;
	}

}
