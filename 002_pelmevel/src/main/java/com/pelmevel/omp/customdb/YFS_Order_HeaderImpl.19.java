package com.pelmevel.omp.customdb;
import com.pelmevel.omp.business.order.YFSTransitTimeCalculationInterface;
import com.pelmevel.omp.util.OMPErrors;
import com.pelmevel.shared.dbi.YFS_Order_Date;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.omp.OMPConstants;
import com.pelmevel.shared.omp.OMPLiterals;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.util.YFCProcessTypes;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.ycp.core.YCPTemplateManager;
import com.pelmevel.ycp.wf.server.YCPAttrModHelper;
import com.pelmevel.ycp.wf.util.YCPWorkFlowConsts;
import com.pelmevel.yfc.date.YDate;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDateUtils;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.core.YFSEventManager;
import com.pelmevel.yfs.util.YFSAPILiterals;
import com.pelmevel.yfs.util.YFSConsts;
import com.pelmevel.yfs.util.YFSErrors;
import com.pelmevel.yfs.util.YFSRulesDefn;
import com.pelmevel.yfs.util.YFSStatusDefns;
import com.pelmevel.yfs.util.YFSTransactionEvents;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class YFS_Order_HeaderImpl extends YFS_Order_Header
        implements YFSAPILiterals, YFSConsts, YFSErrors, YFSRulesDefn,
        YFSStatusDefns, YFSTransactionEvents, YFCProcessTypes,
        YCPAttrModHelper, YFSTransitTimeCalculationInterface, YCPWorkFlowConsts, OMPLiterals, OMPConstants, OMPErrors {
    private static YFCLogCategory cat = YFCLogCategory.instance(YFS_Order_Header.class);
   /**
    * Maps each YFS_Order_Line to the list passed to getFromOrderReleaseStatusXML when building the
    * release status change event. It is cleared after every raiseEvent call.
    */
   private Map orderDateEvent = new HashMap();


    // Copies the given min/max ship and delivery dates onto the matching order date records as expected dates.
    private void synchDateAtOrderDate(List orderDates, YTimestamp maxShipDate, YTimestamp minShipDate, YTimestamp maxDeliveryDate, YTimestamp minDeliveryDate) {
        for (Iterator i = orderDates.iterator(); i.hasNext();) {
            YFS_Order_Date oOrderDate = (YFS_Order_Date) i.next();

            // A null or null-date value leaves the record untouched. The expected date is set only
            // when it differs, so the setter is called only for a real change.
            if(minShipDate != null) {
                if(YFCUtils.equals(oOrderDate.getDate_Type_Id(), "MIN_SHIPMENT")) {
                    if (cat.isDebugEnabled())
                         cat.debug("******syncDateIfRecordExist*******"+minShipDate+":"+oOrderDate.getExpected_Date()+":"+oOrderDate.getOrder_Date_Key());

                    if(!YFCCommon.equals(minShipDate, YDate.getNullDate())) {
                        if(!YFCCommon.equals(minShipDate, oOrderDate.getExpected_Date()))
                            oOrderDate.setExpected_Date(minShipDate);
                    }
                }
            }
            if(maxShipDate != null) {
                if(YFCUtils.equals(oOrderDate.getDate_Type_Id(), "MAX_SHIPMENT")) {
                    if(!YFCCommon.equals(maxShipDate, YDate.getNullDate())) {
                        if(!YFCCommon.equals(maxShipDate, oOrderDate.getExpected_Date()))
                            oOrderDate.setExpected_Date(maxShipDate);
                    }
                }
            }
            if(minDeliveryDate != null) {
                if(YFCUtils.equals(oOrderDate.getDate_Type_Id(), "MIN_DELIVERY")) {
                    if(!YFCCommon.equals(minDeliveryDate, YDate.getNullDate())) {
                        if(!YFCCommon.equals(minDeliveryDate, oOrderDate.getExpected_Date()))
                            oOrderDate.setExpected_Date(minDeliveryDate);
                    }
                }
            }
            if(maxDeliveryDate != null) {
                if(YFCUtils.equals(oOrderDate.getDate_Type_Id(), "MAX_DELIVERY")) {
                    if(!YFCCommon.equals(maxDeliveryDate, YDate.getNullDate())) {
                        if(!YFCCommon.equals(maxDeliveryDate, oOrderDate.getExpected_Date()))
                            oOrderDate.setExpected_Date(maxDeliveryDate);
                    }
                }
            }
        }
    }

    /**
     * Returns null for an empty list. The first element is also compared with itself, and because
     * GTE is inclusive, a later element wins a tie.
     */
    private YTimestamp maximumOfDate(List expectedDate){
        YTimestamp date = null; YTimestamp temp = null;
        if (expectedDate.size() > 0 ){
            temp = (YTimestamp) expectedDate.get(0);
            for (Iterator i=expectedDate.iterator();i.hasNext();){
                date = (YTimestamp) i.next();
                temp = YFCDateUtils.GTE(date,temp,true)?date:temp;
            }
            return temp;
        }else
            return null;
    }

    /**
     * Mirrors maximumOfDate but keeps the earliest date. Returns null for an empty list, and a
     * later element wins a tie.
     */
    private YTimestamp minimumOfDate(List expectedDate){
        YTimestamp date = null; YTimestamp temp = null;
        if (expectedDate.size() > 0 ){
            temp = (YTimestamp) expectedDate.get(0);

            for (Iterator i=expectedDate.iterator();i.hasNext();){
                date = (YTimestamp) i.next();
                temp = YFCDateUtils.LTE(date,temp,true)?date:temp;
            }
            return temp;
        }else return  null;
    }


    private void synchRequestedDate() {
        List orderDates= getOrderDateList();

        List oDateTypeList=getDateTypeIdList(orderDates);

        String sDateTypeId= null;
        for (Iterator i = orderDates.iterator(); i.hasNext();) {
            YFS_Order_Date oOrderDate = (YFS_Order_Date) i.next();
            sDateTypeId= oOrderDate.getDate_Type_Id();
            // Header dates are filled in only while still null, and a low-timestamp requested date
            // counts as no date. So for ship and delivery dates the first usable record of that
            // type wins.
            if(getReq_Ship_Date()== null) {
                if(YFCUtils.equals(sDateTypeId, "MIN_SHIPMENT")) {
                    if(!YFCDateUtils.EQ(oOrderDate.getRequested_Date(), YTimestamp.getLowTimestamp(), true))
                        super.setReq_Ship_Date(oOrderDate.getRequested_Date());
                 }
            }
            if(getReq_Delivery_Date() == null) {
                if(YFCUtils.equals(sDateTypeId, "MIN_DELIVERY")) {
                    if(!YFCDateUtils.EQ(oOrderDate.getRequested_Date(), YTimestamp.getLowTimestamp(), true))
                        super.setReq_Delivery_Date(oOrderDate.getRequested_Date());
                 }
            }
            // A high-timestamp cancel date counts as unset and may be replaced. For MAX_DELIVERY,
            // a void or low-timestamp requested date sets the cancel date to the high timestamp.
            if(getReq_Cancel_Date()== null || YFCDateUtils.EQ(getReq_Cancel_Date(), YTimestamp.getHighTimestamp(), true)   ) {
                if(YFCUtils.equals(sDateTypeId, "MAX_DELIVERY"))  {
                    if(!YFCCommon.isVoid(oOrderDate.getRequested_Date()) && !YFCDateUtils.EQ(oOrderDate.getRequested_Date(), YTimestamp.getLowTimestamp(), true))
                        super.setReq_Cancel_Date(oOrderDate.getRequested_Date());
                    else
                        super.setReq_Cancel_Date(YTimestamp.getHighTimestamp());
                }
            }
        }
        // Both calls test the type list taken before either one adds records. This works because,
        // for each date type, one call needs the header date non-null and the other needs it null.
        // So each missing type gets exactly one record.
        synchRequestedOrderDateIfOrderdateIsnotPassed(oDateTypeList,orderDates);
        createOrderDatesIfBothAreNotPassed(oDateTypeList,orderDates);


    }


    private void createOrderDatesIfBothAreNotPassed(List oDateTypeList, List orderDates) {
        if(!oDateTypeList.contains("MIN_SHIPMENT")) {
            if( getReq_Ship_Date() == null )
                createDateObjectForDateType(orderDates,"MIN_SHIPMENT", YTimestamp.getLowTimestamp());
         }
        if(!oDateTypeList.contains("MAX_SHIPMENT")) {
            if( getReq_Cancel_Date()== null )
                createDateObjectForDateType(orderDates,"MAX_SHIPMENT",  YTimestamp.getLowTimestamp());
         }

        if(!oDateTypeList.contains("MAX_DELIVERY") ) {
            if( getReq_Cancel_Date()== null )
                createDateObjectForDateType(orderDates,"MAX_DELIVERY",  YTimestamp.getLowTimestamp());
         }
        if(!oDateTypeList.contains("MIN_DELIVERY")  ) {
            if( getReq_Delivery_Date()== null )
                createDateObjectForDateType(orderDates,"MIN_DELIVERY", YTimestamp.getLowTimestamp());
         }
    }

        private void createDateObjectForDateType(List orderDates, String sDateTypeId, YTimestamp oRequestedDate ) {
            YFS_Order_Date orderDate= YFS_Order_Date.newInstance(getDBContext());
            orderDate.setOrder_Header_Key(getOrder_Header_Key());
            // A blank line key and a blank release key make this a header-level date record.
            orderDate.setOrder_Line_Key(" ");
            orderDate.setOrder_Release_Key(" ");

            orderDate.setDate_Type_Id(sDateTypeId);
            // A null requested date is stored as the low timestamp, the "no date" value used
            // throughout. The actual, expected and committed dates also start at the low
            // timestamp.
            if(oRequestedDate != null)
                orderDate.setRequested_Date(oRequestedDate);
            else
                orderDate.setRequested_Date(YTimestamp.getLowTimestamp());

            orderDate.setActual_Date(YTimestamp.getLowTimestamp());
            orderDate.setExpected_Date(YTimestamp.getLowTimestamp());
            orderDate.setCommitted_Date(YTimestamp.getLowTimestamp());
            // The record is only added to the given list; nothing in this method saves it.
            orderDates.add(orderDate);

    }

    private void synchRequestedOrderDateIfOrderdateIsnotPassed(List oDateTypeList, List orderDates) {
        if(!oDateTypeList.contains("MIN_SHIPMENT")) {
            if( getReq_Ship_Date() != null )
                createDateObjectForDateType(orderDates,"MIN_SHIPMENT", getReq_Ship_Date());
         }
        if(!oDateTypeList.contains("MAX_SHIPMENT")) {
            if( getReq_Cancel_Date() != null ){
                // The high timestamp on the header means no cancel date, so the record gets the
                // low timestamp instead. For example, a cancel date equal to the high timestamp
                // gives RequestedDate equal to the low timestamp, and any other cancel date is
                // copied as it is.
                if(YFCDateUtils.EQ(getReq_Cancel_Date(), YTimestamp.getHighTimestamp(), true))
                    createDateObjectForDateType(orderDates,"MAX_SHIPMENT",  YTimestamp.getLowTimestamp());
                else
                    createDateObjectForDateType(orderDates,"MAX_SHIPMENT", getReq_Cancel_Date());
            }
         }
        if(!oDateTypeList.contains("MAX_DELIVERY") ) {
            if( getReq_Cancel_Date() != null ){
                if(YFCDateUtils.EQ(getReq_Cancel_Date(), YTimestamp.getHighTimestamp(), true))
                    createDateObjectForDateType(orderDates,"MAX_DELIVERY",  YTimestamp.getLowTimestamp());
                else
                    createDateObjectForDateType(orderDates,"MAX_DELIVERY", getReq_Cancel_Date());
            }
         }
        if(!oDateTypeList.contains("MIN_DELIVERY")  ) {
            if( getReq_Delivery_Date() != null )
                createDateObjectForDateType(orderDates,"MIN_DELIVERY", getReq_Delivery_Date());
         }
}

    private void synchRequestedDateForExistingRecord() {
        List orderDates= getOrderDateList();
        YFS_Order_Date oMinShipOrderDate = null;
        YFS_Order_Date oMaxShipOrderDate = null;
        YFS_Order_Date oMinDeliveryOrderDate = null;
        YFS_Order_Date oMaxDeliveryOrderDate = null;
        for (Iterator i = orderDates.iterator(); i.hasNext();) {
            YFS_Order_Date oOrderDate = (YFS_Order_Date) i.next();

            String sDateTypeId= oOrderDate.getDate_Type_Id();

            if(YFCUtils.equals(sDateTypeId, "MIN_SHIPMENT"))
                oMinShipOrderDate=oOrderDate;
            if(YFCUtils.equals(sDateTypeId, "MAX_SHIPMENT"))
                oMaxShipOrderDate=oOrderDate;
            if(YFCUtils.equals(sDateTypeId, "MAX_DELIVERY"))
                oMaxDeliveryOrderDate=oOrderDate;
            if(YFCUtils.equals(sDateTypeId, "MIN_DELIVERY"))
                oMinDeliveryOrderDate=oOrderDate;
        }


        if(oMinShipOrderDate != null) {
            // This is a two-way sync. If only the header date changed, it is pushed to the record.
            // If only the record changed, it is pulled to the header. If both changed, neither
            // side is overwritten. A null header date is stored on the record as the low
            // timestamp.
            if(hasAttributeChanged("", "ReqShipDate") && !oMinShipOrderDate.hasAttributeChanged("", "RequestedDate")){
                if(getReq_Ship_Date() != null)
                    oMinShipOrderDate.setRequested_Date(getReq_Ship_Date());
                else
                    oMinShipOrderDate.setRequested_Date(YTimestamp.getLowTimestamp());
            }
            // A void or low-timestamp requested date on the record clears the header date to null.
            if(!hasAttributeChanged("", "ReqShipDate") && oMinShipOrderDate.hasAttributeChanged("", "RequestedDate")){
                if(!YFCCommon.isVoid(oMinShipOrderDate.getRequested_Date()) && !YFCDateUtils.EQ(oMinShipOrderDate.getRequested_Date(), YTimestamp.getLowTimestamp(), true))
                    super.setReq_Ship_Date(oMinShipOrderDate.getRequested_Date());
                else
                    setReq_Ship_Date(null);
            }
        }else {
            if(hasAttributeChanged("", "ReqShipDate"))
                createDateObjectForDateType(orderDates,"MIN_SHIPMENT",  getReq_Ship_Date());
        }



        // MAX_SHIPMENT and MAX_DELIVERY records are created from the cancel date only when both
        // are missing. If just one exists, the other is not created here, and only the existing
        // one is kept in step with the cancel date.
        if(oMaxShipOrderDate == null && oMaxDeliveryOrderDate==null) {
            if(hasAttributeChanged( "", "ReqCancelDate" ) && (oMaxShipOrderDate == null || oMaxDeliveryOrderDate==null)) {

                if(oMaxShipOrderDate == null) {
                    if(YFCDateUtils.EQ(getReq_Cancel_Date(), YTimestamp.getHighTimestamp(), true))
                        createDateObjectForDateType(orderDates,"MAX_SHIPMENT",  YTimestamp.getLowTimestamp());
                    else
                        createDateObjectForDateType(orderDates,"MAX_SHIPMENT", getReq_Cancel_Date());
                }

                if(oMaxDeliveryOrderDate == null) {
                    if(YFCDateUtils.EQ(getReq_Cancel_Date(), YTimestamp.getHighTimestamp(), true))
                        createDateObjectForDateType(orderDates,"MAX_DELIVERY",  YTimestamp.getLowTimestamp());
                    else
                        createDateObjectForDateType(orderDates,"MAX_DELIVERY", getReq_Cancel_Date());
                }
            }
        }else {
            // A high-timestamp cancel date is written to the record as the low timestamp, so each
            // side keeps its own "no date" marker.
            if( oMaxShipOrderDate != null  && hasAttributeChanged( "", "ReqCancelDate" ) && !oMaxShipOrderDate.hasAttributeChanged("", "RequestedDate")){
                //Only cancel date is changed
                if(YFCDateUtils.EQ(getReq_Cancel_Date(), YTimestamp.getHighTimestamp(), true))
                    oMaxShipOrderDate.setRequested_Date(YTimestamp.getLowTimestamp());
                else
                    oMaxShipOrderDate.setRequested_Date(getReq_Cancel_Date());
            }
            if(oMaxDeliveryOrderDate != null  && hasAttributeChanged( "", "ReqCancelDate" ) && !oMaxDeliveryOrderDate.hasAttributeChanged("", "RequestedDate")){
                if(YFCDateUtils.EQ(getReq_Cancel_Date(), YTimestamp.getHighTimestamp(), true))
                    oMaxDeliveryOrderDate.setRequested_Date(YTimestamp.getLowTimestamp());
                else
                    oMaxDeliveryOrderDate.setRequested_Date(getReq_Cancel_Date());
            }
            // The header cancel date is pulled back only from MAX_DELIVERY, never from
            // MAX_SHIPMENT. A void or low-timestamp requested date becomes the high timestamp,
            // which is how the header marks no cancel date.
            if( oMaxDeliveryOrderDate != null  && !hasAttributeChanged( "", "ReqCancelDate" ) && oMaxDeliveryOrderDate.hasAttributeChanged("", "RequestedDate")){
                if(!YFCCommon.isVoid(oMaxDeliveryOrderDate.getRequested_Date()) && !YFCDateUtils.EQ(oMaxDeliveryOrderDate.getRequested_Date(), YTimestamp.getLowTimestamp(), true))
                    setReq_Cancel_Date(oMaxDeliveryOrderDate.getRequested_Date());
                else
                    setReq_Cancel_Date(YTimestamp.getHighTimestamp());
            }

        }


        if(oMinDeliveryOrderDate != null) {
            // The delivery date follows the same two-way rule as the ship date above.
            if(hasAttributeChanged("", "ReqDeliveryDate") && !oMinDeliveryOrderDate.hasAttributeChanged("", "RequestedDate")){
                if(getReq_Delivery_Date() != null)
                    oMinDeliveryOrderDate.setRequested_Date(getReq_Delivery_Date());
                else
                    oMinDeliveryOrderDate.setRequested_Date(YTimestamp.getLowTimestamp());
            }
            if(!hasAttributeChanged("", "ReqDeliveryDate") && oMinDeliveryOrderDate.hasAttributeChanged("", "RequestedDate")){
                if(!YFCCommon.isVoid(oMinDeliveryOrderDate.getRequested_Date()) && !YFCDateUtils.EQ(oMinDeliveryOrderDate.getRequested_Date(), YTimestamp.getLowTimestamp(), true))
                    super.setReq_Delivery_Date(oMinDeliveryOrderDate.getRequested_Date());
                else
                    setReq_Delivery_Date(null);
            }
        }else {
            if(hasAttributeChanged("", "ReqDeliveryDate"))
                createDateObjectForDateType(orderDates,"MIN_DELIVERY",  getReq_Delivery_Date());
        }
    }



    @Override
    public String getEnterprise_Code() {
        // Returns the enterprise key value as the enterprise code.
        return this.getEnterpriseKey();
    }

    /**
     * The request lines are the status collection itself.
     */
    public List getRequestLines(){
        return  getStatusCollection();
    }

    private void raiseEvent() {

        // The event is considered only when this flag attribute is "Y".
        if(!YFCCommon.equals(getAttribute("ON_ORDER_RELEASE_STATUS_CHANGE_EventRequired"),"Y"))
        return;
        YFSEventManager oEventManager = new YFSEventManager();
        String sTranId=getOrderChangeTransactionId((YFSContext)getDBContext());
        boolean bEventRequired=oEventManager.isRaiseEventReqd((YFSContext)getDBContext(),
                sTranId, "ON_ORDER_RELEASE_STATUS_CHANGE");
        YFCDocument inDoc=null;
        if (cat.isDebugEnabled())
                cat.debug("isEventRequired: " + bEventRequired + ":"+sTranId);


       if (bEventRequired){

          inDoc = createOutputDoc(sTranId);

          if (cat.isVerboseEnabled())
              cat.verbose("Event XML:" + inDoc.getString());

          oEventManager.raiseEvent((YFSContext)getDBContext(), getOrderHeaderBuf((YFSContext)getDBContext()),
                  inDoc,sTranId, "ON_ORDER_RELEASE_STATUS_CHANGE", null);

       }

         // The line map is cleared and the flag reset to "N" even when no event was required. So
         // the collected data is used at most once per setting of the flag.
         orderDateEvent.clear();
         setAttribute("ON_ORDER_RELEASE_STATUS_CHANGE_EventRequired","N");
    }

    private YFCDocument createOutputDoc(String sTranId) {
       Map bufParams = new HashMap();
        bufParams.put("EnterpriseCode", getEnterprise_Key());
        bufParams.put("DocumentType", getDocument_Type());
        YFCDocument templateDoc = YCPTemplateManager.getInstance().getEventTemplate((YFSContext)getDBContext(),sTranId,"ON_ORDER_RELEASE_STATUS_CHANGE",bufParams);
        // No event document can be built without a template, so error YFS10379 is raised carrying
        // the transaction id and the event id.
        if(templateDoc==null) {
            YFCException ex = new YFCException("YFS10379");
            ex.setAttribute("TransactionId",sTranId);
            ex.setAttribute("EventId","ON_ORDER_RELEASE_STATUS_CHANGE");
            throw ex;
        }
        YFCElement template = templateDoc.getDocumentElement();
        YFCElement tmpNode = null;
        YFCDocument inDoc = YFCDocument.createDocument("Order");
        YFCElement root = inDoc.getDocumentElement();
        String tagName = null;
        getMyXML(root, template);
        if(template==null){
            getOrderLinesXMLForEventGeneration(root,null);
        }else {
          // Only the OrderLines child of the template is expanded here; header attributes come
          // from getMyXML above.
          for(Iterator i1=template.getChildren(); i1.hasNext(); ){
            tmpNode = (YFCElement)i1.next();
            tagName = tmpNode.getTagName();
            if("OrderLines".equals(tagName)){
                getOrderLinesXMLForEventGeneration(root,tmpNode);
            }
          }
        }
        return inDoc;
    }


    private void getOrderLinesXMLForEventGeneration(YFCElement order, YFCElement template) {
        YFCElement tmpNode = null;
        YFCElement orderLines = (order.getOwnerDocument()).createElement("OrderLines");
        order.appendChild(orderLines);
        YFCElement OrderLineTemplate= template == null? null : template.getChildElement("OrderLine", true);
        YFS_Order_Line anObj = null;
        YFCElement orderLine = null;
        List colStruct = null;
        // HashMap key order is unspecified, so order lines appear in the event document in no
        // fixed order.
        Collection col=orderDateEvent.keySet();
        for (Iterator i = col.iterator();i.hasNext();) {
                anObj = (YFS_Order_Line)i.next();
                orderLine = anObj.getXML((orderLines.getOwnerDocument()), OrderLineTemplate);
                orderLines.appendChild(orderLine);
                colStruct=(List)orderDateEvent.get(anObj);
                String tagName=null;
                // For each line, only the FromOrderReleaseStatuses children of the template get
                // the status data for that line.
                for (Iterator iter = OrderLineTemplate.getChildren(); iter.hasNext(); ) {
                    tmpNode = (YFCElement) iter.next();
                    tagName = tmpNode.getTagName();
                    if ("FromOrderReleaseStatuses".equals(tagName))
                        getFromOrderReleaseStatusXML(orderLine, tmpNode, colStruct);
                }
        }
    }

}
