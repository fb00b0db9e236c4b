/*
 * Resolves resource-planning requests against stored orders, treating an order header as the
 * request and its release statuses as request lines. Loading by document fails with YFS10003 when
 * no order matches; otherwise it runs three push steps on the order before returning it. getNodes
 * gathers the ship nodes, and filterRequestLines keeps statuses within a status window whose
 * schedule ships from one node. The schedule for a release status is fetched once and stored on
 * that status, and getDate reuses it. findRequests loads many headers with one IN query and adds
 * each to the transaction cache.
 */
package com.pelmevel.ysc.business.resourceplanning.helper.order;

import com.pelmevel.shared.dbclasses.YFS_Order_HeaderDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_Line_ScheduleDBHome;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.dbi.YFS_Order_Line_Schedule;
import com.pelmevel.shared.dbi.YFS_Order_Release_Status;
import com.pelmevel.shared.omp.OMPFactory;
import com.pelmevel.shared.omp.OMPTransactionCache;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ysc.resourceplanning.YSCRPRequest;
import com.pelmevel.shared.ysc.resourceplanning.YSCRPRequestLine;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.date.YDate;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.ysc.business.resourceplanning.helper.common.YSCRPAbstractRequestHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class YSCRPOrderRequestHelper extends YSCRPAbstractRequestHelper
{
   public YSCRPRequest findRequest ( YFSContext oEnv, YFCDocument inDoc ) {
     if ( inDoc != null && inDoc.getDocumentElement() != null ) {
       YFCElement root = inDoc.getDocumentElement();

       // The order is selected from key attributes on the root element. When none matches, the
       // exception carries the order key, enterprise, order number and document type from the
       // input.
       YFS_Order_Header oOrder = YFS_Order_HeaderDBHome.getInstance ().selectWithKey ( oEnv, root );
       if ( YFCObject.isVoid ( oOrder ) ) {
         YFCException ex = new YFCException ( "YFS10003" );
         ex.setAttribute ( "OrderHeaderKey", root.getAttribute ( "OrderHeaderKey" ) );
         ex.setAttribute ( "EnterpriseCode", root.getAttribute ( "EnterpriseCode" ) );
         ex.setAttribute ( "OrderNo", root.getAttribute ( "OrderNo" ) );
         ex.setAttribute ( "DocumentType", root.getAttribute ( "DocumentType" ) );
         throw ex;
       }

       oOrder.pushStatusRecordToOrderRelease ( oEnv );
       oOrder.pushStatusRecordToOrderLine ( oEnv );
       oOrder.pushSchedulesToOrderLine ( oEnv );
       
       return oOrder;
     }
     else {
       // A missing document or root element throws YCP0073, the same error as the default helper.
       throw new YFCException( "YCP0073" );
     }
   }

   protected String[] getNodes ( YSCRPRequest request ) {
     YFS_Order_Header order = ( YFS_Order_Header ) request;
     // A set, so a node shared by the header and several schedules appears once; the array order
     // is not defined.
     Set plannedNode = new HashSet();
     // The header ship node is added only when it is not void.
     if ( ! YFCObject.isVoid ( order.getShip_Node () ) ) {
       plannedNode.add ( order.getShip_Node () );
     }
     // Every schedule of every order line contributes its ship node.
     for(Iterator i = order.getOrderLineList ().iterator (); i.hasNext ();) {
       YFS_Order_Line oLine = (YFS_Order_Line) i.next();
       for(Iterator olsi = oLine.getScheduleList ().iterator (); olsi.hasNext ();) {
          YFS_Order_Line_Schedule ols = (YFS_Order_Line_Schedule) olsi.next(); 
          plannedNode.add ( ols.getShip_Node () );
        }
     }
     return (String[])plannedNode.toArray(new String[]{});
   }

   //========================================================================================
   //keeps the lines with a status from 1500 up to (not including) 3350 whose schedule
   //ships from the given node.
   protected List filterRequestLines ( YFSContext oEnv, String nodeKey, YSCRPRequest request ) {
     List filteredList = new ArrayList();
     for(Iterator i = request.getRequestLines().iterator(); i.hasNext();) {
       YFS_Order_Release_Status oRS = (YFS_Order_Release_Status) i.next();
       
       // The comparison is between strings, not numbers; for example "1500.10" sorts after "1500"
       // and before "3350", so it is kept, while "3350" itself is skipped.
       if (oRS.getStatus().compareTo("1500") < 0 || oRS.getStatus().compareTo("3350") >= 0) {
         continue; // skip status below 1500 or from 3350 on
       }

       // The schedule is memoized on the release status, so repeated filtering for other nodes
       // reuses it.
       YFS_Order_Line_Schedule oLS = getSchedule(oEnv, oRS);
       // A release status with no schedule yields null here and is skipped.
       if (oLS == null || ! YFCObject.equals ( oLS.getShip_Node(), nodeKey ) )  { 
         continue; // skip if node doesnt match
       } 
   
       filteredList.add(oRS);
     }

     return filteredList;
   }

   private YFS_Order_Line_Schedule getSchedule ( YFSContext oEnv, YFS_Order_Release_Status oRS ) {
     // A void release status has no schedule.
     if ( YFCObject.isVoid(oRS)) {
       return null;
     }

     // The schedule is looked for first on the status under the schedule table code; only when it
     // is absent is it read by the status's schedule key and then stored back there.
     YFS_Order_Line_Schedule oLS = (YFS_Order_Line_Schedule) oRS.getAttribute(YFS_Order_Line_Schedule.getTableCode() );
     if (oLS == null) {
       oLS = YFS_Order_Line_ScheduleDBHome.getInstance ().selectWithPK ( oEnv, oRS.getOrder_Line_Schedule_Key () );
       oRS.setAttribute(YFS_Order_Line_Schedule.getTableCode(), oLS);
     }

     return oLS;
   }
   
   //=============================================
   public YDate getDate( YFSContext oEnv, String dateType, YSCRPRequestLine line ) {
     // The line must be a release status, or the cast throws ClassCastException.
     YFS_Order_Line_Schedule oLS = getSchedule ( oEnv, (YFS_Order_Release_Status) line);
     
     if (YFCObject.isVoid(oLS)) {
       // A line with no schedule gets the low date.
       return YDate.getLowDate();
     }

     // the date type is ignored; the shipment date is always used
     return ( ( YTimestamp ) oLS.getAttrForXMLName ( getXMLDateAttribute ( "Shipment" ) ) ).getYDate();
   }

   public YDate getDate( YFSContext oEnv, String dateType, YSCRPRequest request ) {
     // Request-level dates are not tracked here; the low date is always returned.
     return YDate.getLowDate();
   }

   public int getDateTypeSequence ( YFSContext oEnv, String dateType ){
     // Every date type gets sequence 0.
     return 0;
   }

   //====================================
   public YSCRPRequest findRequest( YFSContext oEnv, String requestKey ) {
     // The header is fetched by key through the context's transaction cache.
     return OMPFactory.getCache(oEnv).getOrderHeader(oEnv, requestKey, "", "", "", "NONE"); 
   }

   public Map findRequests( YFSContext oEnv, List requestKeys ) {
     // An empty key list returns an empty map without querying; a null list throws
     // NullPointerException.
     if (requestKeys.size () == 0) {
       return new HashMap();
     } 
     
     PLTQueryBuilder oPLT = new PLTQueryBuilder();
     // All keys go into one IN clause on ORDER_HEADER_KEY.
     oPLT.appendWHERE ().appendStringForIN ( "ORDER_HEADER_KEY", ( String[] ) requestKeys.toArray ( new String[requestKeys.size ()] ) );
      
     // The row limit is Integer.MAX_VALUE, so every matching header is returned.
     List orders = YFS_Order_HeaderDBHome.getInstance ().listWithWhere (oEnv, oPLT, Integer.MAX_VALUE);
     Map keyEntityMap = new HashMap();

     YFS_Order_Header order = null;
     OMPTransactionCache oCache = OMPFactory.getCache ( oEnv );
     for(Iterator iter = orders.iterator(); iter.hasNext();) {
       order = (YFS_Order_Header) iter.next();
       
       // Keys with no stored order are absent from the map, and a key passed twice yields one
       // entry.
       keyEntityMap.put ( order.getOrder_Header_Key (), order );
       // Each loaded order is also put into the context's transaction cache under the order header
       // table code and its key.
       oCache.addObjectToCache ( YFS_Order_Header.getTableCode () , order.getOrder_Header_Key (), order );
     }

     return keyEntityMap;
   }
}
