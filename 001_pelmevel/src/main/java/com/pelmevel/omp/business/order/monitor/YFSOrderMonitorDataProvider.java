package com.pelmevel.omp.business.order.monitor;

import com.pelmevel.omp.business.order.YFSSuperOrderManager;
import com.pelmevel.shared.dbclasses.YFS_Ship_NodeDBHome;
import com.pelmevel.shared.dbi.YFS_Monitor_Rule;
import com.pelmevel.shared.dbi.YFS_Order_Date;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Hold_Type;
import com.pelmevel.shared.dbi.YFS_Order_Line_Schedule;
import com.pelmevel.shared.dbi.YFS_Order_Release_Status;
import com.pelmevel.shared.dbi.YFS_Ship_Node;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.ycp.core.YCPTemplateManager;
import com.pelmevel.ycp.monitor.YCPMonitorDataProvider;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDataBuf;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.common.YFSCondition;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

@SuppressWarnings("rawtypes")
public class YFSOrderMonitorDataProvider implements YCPMonitorDataProvider {

  private static YFCLogCategory cat = YFCLogCategory.instance(YFSOrderMonitorDataProvider.class.getName());

  private YFS_Order_Release_Status oSt = null;
  private boolean bDateCollectionLoaded = false;
  private Map mDateMap = new HashMap();
  private boolean bConditionBufLoaded = false;
  private YFCDataBuf mConditionBuf = null;
  private YFS_Order_Hold_Type oOrderHoldType = null;

  public YFSOrderMonitorDataProvider(YFS_Order_Release_Status anObj, YFS_Order_Hold_Type anHoldObj) {
    oSt = anObj;
    oOrderHoldType = anHoldObj;
  }

  /**
   *  This method returns YFS_Order_Release_Status object used by Rules Engine
   **/
  public YFS_Order_Release_Status getReleaseStatus() {
    return (oSt);
  }

  /**
   *  This method specifies API used by rule engine to call Business Object layer and get the date
   **/
  public YTimestamp getDate(YFSContext ctx, String sDateTypeId, String sDateSubType) {
    YFS_Order_Date oAddDate = null;
    YTimestamp dDate = null;

    cat.beginTimer("getDate");

    cat.debug("sDateTypeId: " + sDateTypeId + "|| sDateSubType: " + sDateSubType);

    if ("SHIPMENT".equals(sDateTypeId)) {
      // if the date type requested for is shipment date then,
      dDate = getShipmentDate(sDateSubType);
    }
    else if ("DELIVERY".equals(sDateTypeId)) {
      // if the date type requested for is delivery date then,
      dDate = getDeliveryDate(sDateSubType);
    }
    else if (("ORDER".equals(sDateTypeId)) || ("RETURN_DATE".equals(sDateTypeId))) {
      // If Date Type is Order Date and then sub type is ignored.
      dDate = oSt.getOrderHeader().getOrder_Date();
    }
    else if ("APPTSTARTDATE".equals(sDateTypeId)) {
      // If Date Type is APPTSTARTDATE and then sub type is ignored.
      dDate = oSt.getOrderLine().getPromised_Appt_Start_Date();
      cat.debug("APPTSTARTDATE: " + (dDate != null ? dDate.getString() : "null"));
    }
    else if ("APPTENDDATE".equals(sDateTypeId)) {
      // If Date Type is APPTENDDATE and then sub type is ignored.
      dDate = oSt.getOrderLine().getPromised_Appt_End_Date();
      cat.debug("APPTENDDATE: " + (dDate != null ? dDate.getString() : "null"));
    }
    else if ("NEXT_ITER_DATE".equals(sDateTypeId) && YFCCommon.equals(sDateSubType, "03")) {
      dDate = oSt.getOrderHeader().getNext_Iter_Date();
    }
    else if (("EXPIRATION_DATE".equals(sDateTypeId)) && (YFCCommon.equals(sDateSubType, "03"))) {
      dDate = oSt.getOrderHeader().getExpirationDate(ctx);
    }
    else {
      // Any date type not handled above is looked up among the header, line and release date
      // records. A missing record or an unknown sub type yields null.
      oAddDate = getDateRecord(ctx, sDateTypeId);

      if (oAddDate != null) {

        // Sub types 01 to 04 select requested, expected, actual and committed dates. Any other
        // value leaves dDate null.
        if ("01".equals(sDateSubType)) {
          dDate = oAddDate.getRequested_Date();
        }

        if ("02".equals(sDateSubType)) {
          dDate = oAddDate.getExpected_Date();
        }

        if ("03".equals(sDateSubType)) {
          dDate = oAddDate.getActual_Date();
        }

        if ("04".equals(sDateSubType)) {
          dDate = oAddDate.getCommitted_Date();
        }

        // Check for system date
        if ((dDate != null)
            && ((dDate.getTime() == YTimestamp.getHighTimestamp().getTime()) || (dDate.getTime() == YTimestamp.getLowTimestamp()
                .getTime()))) {
          dDate = null;

        }
      }
    }

    cat.endTimer("getDate");

    return (dDate);
  }

  /**
   *  This method specifies API used by rule engine to call Business Object layer and get the date for milestone
   **/
  public YTimestamp getMilestone(YFSContext ctx, String sDateTypeId) {
    YFS_Order_Date oAddDate = getDateRecord(ctx, sDateTypeId);
    YTimestamp dDate = null;
    if (oAddDate != null) {
      dDate = oAddDate.getActual_Date();
    }
    // Only the low timestamp counts as unset for a milestone here. An actual date equal to the
    // high timestamp is still returned.
    if ((dDate != null) && (dDate.getTime() == YTimestamp.getLowTimestamp().getTime()))
      dDate = null;

    return (dDate);
  }

  /**
   * This method implements the getLastStatusDate in YCPMonitorDataProvider
   * API used by rule engine to call Business Object layer to get the status date.
   * Returns the status date of the release status.
   **/
  public YTimestamp getLastStatusDate(YFSContext ctx, String sStatus) {

    // return the status date of the release status
    return (oSt.getStatus_Date());
  }

  /**
   *  This method specifies API used by rule engine to call Business Object layer and whether rule condition is matching or not
   **/
  public boolean conditionMatch(YFSContext ctx, String conditionKey, YFS_Monitor_Rule oMonitorRule) {

    // Load up the data for condition evaluation
    loadConditionBuf(ctx);

    YFCElement eOrderTemplate = getOrderTemplate(ctx);

    // Build an XML document out of the OrderHeader to get data from a standard common location.
    YFCDocument oOrderDoc = YFCDocument.createDocument();
    // The template picked by getOrderTemplate decides which attributes of the order reach the
    // condition. The same template also decides whether the monitor rule element is added.
    YFCElement eOrderElem = oSt.getOrderHeader().getXML(oOrderDoc, eOrderTemplate);
    // Add the evaluating monitor rule to the order element
    YFCElement eEvaluatingMonitorRule = getEvaluatingMonitorRuleElem(oOrderDoc, eOrderTemplate, oMonitorRule);
    if (eEvaluatingMonitorRule != null) {
      eOrderElem.appendChild(eEvaluatingMonitorRule);
    }
    // The monitor rule element is attached before the order element is placed in the document, so
    // the condition sees it as a child of the order.
    oOrderDoc.appendChild(eOrderElem);

    // Evaluate the rule
    YFSCondition oCondition = new YFSCondition();
    // The condition is checked against both the flat buffer and the XML document, so
    // loadConditionBuf must run before this call.
    return (oCondition.checkMatch(ctx, mConditionBuf, 1, oOrderDoc, conditionKey));

  }

  private YFCElement getOrderTemplate(YFSContext ctx) {
    // ORDER_MONITOR_EX_CONDITION has the order as its root element. The fallback template wraps
    // it, so only there is the Order child taken out.
    YFCDocument eTemplateDoc = YCPTemplateManager.getInstance().getMonitorTemplate(
        ctx,
        null,
        "ORDER_MONITOR_EX_CONDITION",
        oSt.getOrderHeader().getOrderHeaderBufNoReferences(ctx));
    YFCElement eOrderTemplate = null;
    if (eTemplateDoc != null) {
      eOrderTemplate = eTemplateDoc.getDocumentElement();
    }
    else {
      // Fall back to the ORDER_MONITOR_EX template. If that is also not found, an exception is thrown
      eTemplateDoc = YCPTemplateManager.getInstance().getMonitorTemplate(
          ctx,
          "ORDER_MONITOR_EX",
          oSt.getOrderHeader().getOrderHeaderBufNoReferences(ctx));
      if (eTemplateDoc == null) {
        YFCException ex = new YFCException("YCP0048");
        ex.setAttribute("Tranid", "ORDER_MONITOR_EX");
        ex.setAttribute("EnterpriseCode", oSt.getOrderHeader().getEnterprise_Key());
        ex.setAttribute("DocumentType", oSt.getOrderHeader().getDocument_Type());
        throw ex;
      }
      YFCElement template = eTemplateDoc.getDocumentElement();
      // The second argument true is passed so that an Order child is returned even when the
      // fallback template lacks one.
      eOrderTemplate = template.getChildElement("Order", true);
    }
    return eOrderTemplate;
  }

  private YFCElement getEvaluatingMonitorRuleElem(YFCDocument oOutDoc, YFCElement eOrderTemplate,
      YFS_Monitor_Rule oMonitorRule) {
    YFCElement eEvaluatingMonitorRuleTemplate = null;
    YFCElement eEvaluatingMonitorRule = null;
    // With no order template, the rule is serialized with a null template and the
    // CalendarException attribute is always added.
    if (eOrderTemplate == null)
      eEvaluatingMonitorRuleTemplate = null;
    else {
      // When a template exists but names no EvaluatingMonitorRule element, the rule is left out of
      // the document entirely.
      if (eOrderTemplate.getChildElement("EvaluatingMonitorRule") == null)
        return null;
      eEvaluatingMonitorRuleTemplate = eOrderTemplate.getChildElement("EvaluatingMonitorRule");
    }

    eEvaluatingMonitorRule = oMonitorRule.getXML(oOutDoc, eEvaluatingMonitorRuleTemplate, "EvaluatingMonitorRule");
    boolean includeAll = false;
    Map amap = (
        eEvaluatingMonitorRuleTemplate == null) ? null : eEvaluatingMonitorRuleTemplate.getAttributes();
    // A template element with no attributes is treated as asking for all attributes.
    if ((amap == null) || (amap.size() == 0)) {
      includeAll = true;
    }
    if (includeAll || eEvaluatingMonitorRuleTemplate.hasAttribute("CalendarException")) {
      // CalendarException is true for every age type except 00.
      eEvaluatingMonitorRule.setAttribute("CalendarException", !YFCCommon.equals("00", oMonitorRule
          .getAge_Type()));
    }

    return eEvaluatingMonitorRule;
  }

  /**
   *  This method specifies API used by rule engine to call Business Object layer to get Data from the underlying app to get condition
   **/
  public String getValue(YFSContext ctx, String XMLName)
  {
    // Load up the data for condition evaluation
    loadConditionBuf(ctx);

    // The stored value is cast to String, so a non-string value held under the XML name would fail
    // at this cast.
    return ((String) mConditionBuf.get(XMLName));
  }

  /**
   * This method implements the isStatusMatched in YCPMonitorDataProvider
   * API used by rule engine to call Business Object layer and whether status matches or not
   **/
  public boolean isStatusMatched(YFSContext ctx, String inStatus)
  {
    // in this case check only for the status
    return (oSt.getStatus().equals(inStatus));
  }

  /**
  	 *  This method loads up the YFCDataBuf needed for the condition evaluation
  	 **/
  private void loadConditionBuf(YFSContext ctx) {
    // The buffer is built once per provider instance and then reused, so later changes to the
    // order objects are not seen by getValue or conditionMatch. Header values go in first, then
    // line, then release. Keys that occur at several levels therefore take the release value if
    // the buffer keeps the last put.
    if (bConditionBufLoaded == false) {
      mConditionBuf = new YFCDataBuf();
      if (null != (oSt.getOrderHeader())) {
        oSt.getOrderHeader().getOrderHeaderBufNoReferences(ctx, mConditionBuf);
      }
      if (null != (oSt.getOrderLine())) {
        oSt.getOrderLine().getOrderLineBufNoReferences(ctx, mConditionBuf);
      }
      if (null != (oSt.getOrderRelease())) {
        oSt.getOrderRelease().getOrderReleaseBuf(ctx, mConditionBuf);
      }
      bConditionBufLoaded = true;
    }
  }

  /**
  	 *  This method loads up the YFS_Order_Date collection needed for the condition evaluation
  	 **/
  private void loadDateCollection(YFSContext ctx) {
    if (bDateCollectionLoaded == false) {

      List colOrderDates = oSt.getOrderHeader().getOrderDateList();
      Iterator it = colOrderDates.iterator();
      while (it.hasNext()) {
        YFS_Order_Date oDt = (YFS_Order_Date) it.next();
        mDateMap.put(oDt.getDate_Type_Id(), oDt);
      }

      // Order line dates are put in after header dates and release dates after line dates, so when
      // a date type appears at more than one level the most specific record wins. Reordering these
      // loops changes which record getDate and getMilestone return.
      List colOrderLineDates = oSt.getOrderLine().getOrderDateList();
      Iterator it1 = colOrderLineDates.iterator();
      while (it1.hasNext()) {
        YFS_Order_Date oDt = (YFS_Order_Date) it1.next();
        mDateMap.put(oDt.getDate_Type_Id(), oDt);
      }

      // A release is optional, but the header and the line are used here without a null check.
      // This differs from loadConditionBuf, which checks all three.
      if (oSt.getOrderRelease() != null) {
        List colOrderReleaseDates = oSt.getOrderRelease().getOrderDateList();
        Iterator it2 = colOrderReleaseDates.iterator();
        while (it2.hasNext()) {
          YFS_Order_Date oDt = (YFS_Order_Date) it2.next();
          mDateMap.put(oDt.getDate_Type_Id(), oDt);
        }
      }
      bDateCollectionLoaded = true;
    }
  }

  /**
  	 *  This method returns the appropriate OrderDate by searching through the three objects
  	 **/
  private YFS_Order_Date getDateRecord(YFSContext ctx, String sDateTypeId) {
    if (bDateCollectionLoaded == false)
      loadDateCollection(ctx);
    return ((YFS_Order_Date) mDateMap.get(sDateTypeId));
  }

  /**
  	 *  This method returns the shipment date
  	 **/
  private YTimestamp getShipmentDate(String sDateSubType) {
    YFS_Order_Line_Schedule oSch = null;
    YTimestamp shipDate = null;
    // For sub type 01 the release requested ship date is preferred. The line earliest ship date is
    // used only when there is no release.
    if ("01".equals(sDateSubType)) {
      // Always prefer the Order Release date when available
      if (oSt.getOrderRelease() != null) {
        shipDate = oSt.getOrderRelease().getReq_Ship_Date();
        cat.debug("shipDate set from order release" + shipDate);
      }
      else {
        shipDate = oSt.getOrderLine().getEarliest_Ship_Date();
        cat.debug("shipDate set from order line" + shipDate);
      }
    }
    else if ("02".equals(sDateSubType)) {
      oSch = oSt.getSchedule();
      // The high timestamp on the schedule marks an expected shipment date that is not set. Sub
      // type 02 then falls back to the requested date, while sub type 03 returns null.
      if (!(oSch.getExpected_Shipment_Date()).equals(YTimestamp.getHighTimestamp())) {
        shipDate = oSch.getExpected_Shipment_Date();
        cat.debug("shipDate set from schedule" + shipDate);
      }
      else {
        // Always prefer the Order Release date when available
        if (oSt.getOrderRelease() != null) {
          shipDate = oSt.getOrderRelease().getReq_Ship_Date();
          cat.debug("shipDate set from order release" + shipDate);
        }
        else {
          shipDate = oSt.getOrderLine().getEarliest_Ship_Date();
          cat.debug("shipDate set from order line" + shipDate);
        }
      }
    }
    else if ("03".equals(sDateSubType)) {
      oSch = oSt.getSchedule();
      if (!(oSch.getExpected_Shipment_Date()).equals(YTimestamp.getHighTimestamp())) {
        shipDate = oSch.getExpected_Shipment_Date();
        cat.debug("shipDate set from schedule" + shipDate);
      }
    }

    return (shipDate);
  }

  /**
   * This method returns the delivery date from the release status object
   **/
  private YTimestamp getDeliveryDate(String sDateSubType) {
    YFS_Order_Line_Schedule oSch = null;
    YTimestamp deliveryDate = null;
    // Delivery dates follow the same source order as shipment dates: release first, then line,
    // with the schedule used for sub types 02 and 03.
    if ("01".equals(sDateSubType)) {
      // Always prefer the Order Release date when available
      if (oSt.getOrderRelease() != null) {
        deliveryDate = oSt.getOrderRelease().getReq_Delivery_Date();
        cat.debug("deliveryDate set from order release" + deliveryDate);
      }
      else {
        deliveryDate = oSt.getOrderLine().getEarliest_Delivery_Date();
        cat.debug("deliveryDate set from order line" + deliveryDate);
      }
    }
    else if ("02".equals(sDateSubType)) {
      oSch = oSt.getSchedule();
      // The high timestamp on the schedule means no expected delivery date. Sub type 02 falls back
      // to the release or line date, while sub type 03 leaves the result null.
      if (!(oSch.getExpected_Delivery_Date()).equals(YTimestamp.getHighTimestamp())) {
        deliveryDate = oSch.getExpected_Delivery_Date();
        cat.debug("deliveryDate set from schedule" + deliveryDate);
      }
      else {
        // Always prefer the Order Release date when available
        if (oSt.getOrderRelease() != null) {
          deliveryDate = oSt.getOrderRelease().getReq_Delivery_Date();
          cat.debug("deliveryDate set from order release" + deliveryDate);
        }
        else {
          deliveryDate = oSt.getOrderLine().getEarliest_Delivery_Date();
          cat.debug("deliveryDate set from order line" + deliveryDate);
        }
      }
    }
    else if ("03".equals(sDateSubType)) {
      oSch = oSt.getSchedule();
      if (!(oSch.getExpected_Delivery_Date()).equals(YTimestamp.getHighTimestamp())) {
        deliveryDate = oSch.getExpected_Delivery_Date();
        cat.debug("deliveryDate set from schedule" + deliveryDate);
      }
    }
    return deliveryDate;
  }

  /*
   *  This method returns the order header data of the release status object, without references.
   */
  public Map getHeaderKeyData(YFSContext ctx) {
    return oSt.getOrderHeader().getOrderHeaderBufNoReferences(ctx);
  }

  /*
   *  This method gets the calendar key required by the caller
   */
  public String getCalendarKey(String calendarType) {

    // Calendar types map as follows: 01 buyer, 02 seller and 03 enterprise business calendars.
    // Types 04 and 07 give the node shipping calendar, and types 06 and 08 give the receiving node
    // calendar. Any other value returns null.
    if (YFCCommon.equals(calendarType, "01")) {
      if (oSt.getOrderHeader().getBuyerOrganization() != null)
        return (oSt.getOrderHeader().getBuyerOrganization().getBusiness_Calendar_Key());
      else
        return null;
    }

    if (YFCCommon.equals(calendarType, "03")) {
      return (oSt.getOrderHeader().getEnterpriseOrganization().getBusiness_Calendar_Key());
    }

    if (YFCCommon.equals(calendarType, "02")) {
      if (oSt.getOrderHeader().getSellerOrganization() != null)
        return (oSt.getOrderHeader().getSellerOrganization().getBusiness_Calendar_Key());
      else
        return null;
    }

    if (YFCCommon.equals(calendarType, "07")) {
      if (oSt.getOrderRelease() != null) {
        // The release ship node is used without a null check. The line branch, by contrast,
        // returns null when no node is found.
        return (oSt.getOrderRelease().getShipNode((YFSContext)oSt.getDBContext(), false).getShipping_Calendar_Key());
      }
      else {
        YFS_Ship_Node sn = getShipNode(oSt.getOrderLine().getShipnode_Key());
        if (sn != null)
          return (sn.getShipping_Calendar_Key());
        else
          return null;
      }
    }

    if (YFCCommon.equals(calendarType, "08")) {
      if (oSt.getOrderRelease() != null) {
        YFS_Ship_Node sn = getShipNode(oSt.getOrderRelease().getReceiving_Node());
        if (sn != null)
          return (sn.getReceiving_Calendar_Key());
        else
          return null;
      }
      else {
        YFS_Ship_Node sn = getShipNode(oSt.getOrderLine().getReceiving_Node());
        if (sn != null)
          return (sn.getReceiving_Calendar_Key());
        else
          return null;
      }
    }
    if (YFCCommon.equals(calendarType, "04")) {
      if (oSt.getOrderRelease() != null) {
        return (oSt.getOrderRelease().getShipNode((YFSContext)oSt.getDBContext(), false).getShipping_Calendar_Key());
      }
      else {
        YFS_Ship_Node sn = getShipNode(oSt.getOrderLine().getShipnode_Key());
        if (sn != null)
          return (sn.getShipping_Calendar_Key());
        else
          return null;
      }
    }

    if (YFCCommon.equals(calendarType, "06")) {
      if (oSt.getOrderRelease() != null) {
        YFS_Ship_Node sn = getShipNode(oSt.getOrderRelease().getReceiving_Node());
        if (sn != null)
          return (sn.getReceiving_Calendar_Key());
        else
          return null;
      }
      else {
        YFS_Ship_Node sn = getShipNode(oSt.getOrderLine().getReceiving_Node());
        if (sn != null)
          return (sn.getReceiving_Calendar_Key());
        else
          return null;
      }
    }
    return null;
  }

  /*
   *  This method returns the ship node of the order.
   */
  private YFS_Ship_Node getShipNode(String key) {
    // The node is read by primary key using the database context of the release status.
    return YFS_Ship_NodeDBHome.getInstance().selectWithPK(oSt.getDBContext(), key);
  }

  /*
   *  Returns false if the order no longer exists, is marked for removal, or cannot be read.
   */
  public boolean ifMonitoringSubAlive() {
    YFS_Order_Header oOrder;
    boolean isAlive = true;
    // With no release status or no header, the subscription is reported as alive.
    if (oSt != null && oSt.getOrderHeader() != null){
        try{
        	
            // The order is read again with the WAIT option, so that monitoring stops once the
            // order is gone or marked REMOVE.
            oOrder = YFSSuperOrderManager.getOrderHeader((YFSContext)oSt.getDBContext(), "",
                    "", oSt.getOrderHeader().getOrder_Header_Key(), "WAIT",
                    null);
            if (oOrder != null && oOrder.getAction() != null){
               if ("REMOVE".equalsIgnoreCase(oOrder.getAction())){
            		isAlive = false;
               }
            }
            
            if (oOrder == null)
            	isAlive = false;
         
        }catch (Exception e){
        	// Any failure while reading the order is taken to mean the order is no longer alive.
        	isAlive = false;
        }
    }
    
    return isAlive;
  }

  /**
   * This method specifies API used by the rules engine to call business object layer, to find
   * the HoldTypeDate. returns the HoldTypeDate.
   */
  @Override
  public YTimestamp getLastHoldTypeDate() {
    // oOrderHoldType can be null from the constructor, and it is used here without a check.
    return oOrderHoldType.getLast_Hold_Type_Date();
  }

  /**
   * This method specifies API used by rule engine to call Business Object layer, to find
   * a particular holdtype for the order, which are in a particular status.
   */
  @Override
  public boolean isHoldTypeStatusMatched(String sHoldTypeKey, String sHoldStatus) {
    // The match requires both the hold type key and the hold status to be equal, with
    // YFCCommon.equals used for the comparison.
    return (YFCCommon.equals(oOrderHoldType.getHoldType().getHold_Type_Key(), sHoldTypeKey) && (YFCCommon.equals(
        oOrderHoldType.getStatus(), sHoldStatus)));
  }

}
