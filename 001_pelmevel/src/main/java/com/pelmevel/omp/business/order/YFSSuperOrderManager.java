/*
 * Static helpers that find order headers, lines and releases, build query conditions from input
 * XML elements, and find or create line and kit schedules. Lookups go through OMPFactory first.
 * They fall back to direct table reads, including history tables, only when that returns nothing.
 * A failed lookup raises a YFCException that carries the search values. The schedule helpers match
 * an incoming schedule against the line's schedules before creating one, and they write to the
 * database only when the order has no pending change. The validation helpers copy flags from an
 * input element onto header attributes, and their reset counterparts clear or default the same
 * attributes.
 */
package com.pelmevel.omp.business.order;

import com.pelmevel.omp.business.order.get.OMPOrderDetailOptimizerImpl;
import com.pelmevel.shared.dbclasses.YFS_Order_HeaderDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_Header_HDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_Kit_Line_ScheduleDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_LineDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_Line_HDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_Line_ScheduleDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_Release_HDBHome;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Kit_Line_Schedule;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.dbi.YFS_Order_Line_Schedule;
import com.pelmevel.shared.dbi.YFS_Order_Release;
import com.pelmevel.shared.inv.INVFactory;
import com.pelmevel.shared.inv.YFSAvailabilityManager;
import com.pelmevel.shared.inv.YFS_INVENTORY_MAIN_STRUCT;
import com.pelmevel.shared.omp.OMPFactory;
import com.pelmevel.shared.omp.OMPOrderDetailOptimizer;
import com.pelmevel.shared.omp.OMPTransactionCache;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.date.YDate;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.log.YFCLogManager;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDate;
import com.pelmevel.yfc.util.YFCDateUtils;
import com.pelmevel.yfc.util.YFCDoubleUtils;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.core.YFSObject;
import com.pelmevel.yfs.core.YFSSystem;

import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Holds no instance state; every method is static. Methods that time themselves open a named timer
 * on entry and close it in a finally block, so the timer still ends when an exception escapes.
 */
public class YFSSuperOrderManager extends YFSObject
{

    /**
     * Class-wide log category used for verbose parameter dumps, debug messages and the named
     * timers.
     */
    private static YFCLogCategory cat = YFCLogCategory.instance(YFSSuperOrderManager.class);
	
    public YFSSuperOrderManager()
    {
    }

    /**
     * Fetches a header through OMPFactory, either by key or by enterprise, order number and
     * document type, and passes sSelectMethod through unchanged. It never returns null: a missing
     * header raises YFS10003 with all four search values attached.
     */
    public static YFS_Order_Header getOrderHeader(YFSContext oEnv, String sEnterprise, String sOrderNo,
                                                  String sOrderHeaderKey, String sSelectMethod, String sDocumentType)
    {
        cat.beginTimer("getOrderHeader");
        // The guard means the parameter string is only built when verbose logging is on.
        if (YFCLogManager.verboseEnabled) {
            cat.verbose("Parameters :" + sEnterprise + ":" + sOrderNo + ":" + sOrderHeaderKey + ":" + sSelectMethod);
        }
        try
        {
            YFS_Order_Header oOrderHeader = OMPFactory.getInstance().getOrderHeader(oEnv, sOrderHeaderKey, sEnterprise, sOrderNo, sDocumentType, sSelectMethod);
            if(oOrderHeader == null)
            {
                YFCException ex = new YFCException("YFS10003");
                ex.setAttribute("OrderHeaderKey", sOrderHeaderKey);
                ex.setAttribute("EnterpriseCode", sEnterprise);
                ex.setAttribute("OrderNo", sOrderNo);
                ex.setAttribute("DocumentType", sDocumentType);
                throw ex;
            }
            return oOrderHeader;
        } finally {
        	cat.endTimer("getOrderHeader");
        }
    }
    
    /**
     * Same lookup with a pending-changes flag and no optimizer. Passing null sends the full
     * overload down its plain OMPFactory path.
     */
    public static YFS_Order_Header getOrderHeader(YFSContext oEnv, String sEnterprise, String sOrderNo,
            String sOrderHeaderKey, String sSelectMethod, String sDocumentType,
            boolean withPendingChanges)
    {
    	return getOrderHeader(oEnv, sEnterprise, sOrderNo,sOrderHeaderKey, sSelectMethod, sDocumentType, withPendingChanges,null);
    }
    
    /**
     * Chooses between two OMPFactory overloads. The optimizer is passed on only when it is
     * non-null and reports optimization enabled; otherwise it is ignored. As in the basic form, a
     * null result becomes YFS10003 rather than a null return.
     */
    public static YFS_Order_Header getOrderHeader(YFSContext oEnv, String sEnterprise, String sOrderNo,
            String sOrderHeaderKey, String sSelectMethod, String sDocumentType,
            boolean withPendingChanges, OMPOrderDetailOptimizer oOpt)
    {
    	
        cat.beginTimer("getOrderHeader");
        if (YFCLogManager.verboseEnabled) {
            cat.verbose("Parameters :" + sEnterprise + ":" + sOrderNo + ":" + sOrderHeaderKey + ":" + sSelectMethod);
        }
        try
        {
        	YFS_Order_Header oOrderHeader = null;
        	if(oOpt!=null && oOpt.isOrderOptimizationEnabled()){
        		oOrderHeader = OMPFactory.getInstance().getOrderHeader(oEnv, sOrderHeaderKey, 
                        sEnterprise, sOrderNo, sDocumentType, sSelectMethod, withPendingChanges,oOpt);
        	} else {
	            oOrderHeader = OMPFactory.getInstance().getOrderHeader(oEnv, sOrderHeaderKey, 
	                    sEnterprise, sOrderNo, sDocumentType, sSelectMethod, withPendingChanges);
        	}
            if(oOrderHeader == null)
            {
                YFCException ex = new YFCException("YFS10003");
                ex.setAttribute("OrderHeaderKey", sOrderHeaderKey);
                ex.setAttribute("EnterpriseCode", sEnterprise);
                ex.setAttribute("OrderNo", sOrderNo);
                ex.setAttribute("DocumentType", sDocumentType);
                throw ex;
            }
            return oOrderHeader;
        } finally {
        	cat.endTimer("getOrderHeader");
        }
    }
    
    /**
     * Convenience form that never reads the history table and uses neither pending changes nor an
     * optimizer.
     */
    public static YFS_Order_Line getOrderLine(YFSContext oEnv, String sOrderHeaderKey, 
            String sOrderPrimeLine, String sOrderSubLine, String sOrderLineKey, String sSelectMethod)
    {
        return getOrderLine(oEnv, sOrderHeaderKey, sOrderPrimeLine, sOrderSubLine, sOrderLineKey, sSelectMethod, false);
    }
    
    /**
     * Allows the history-table fallback, but still passes no pending changes and a null optimizer.
     */
    public static YFS_Order_Line getOrderLine(YFSContext oEnv, String sOrderHeaderKey, 
            String sOrderPrimeLine, String sOrderSubLine, String sOrderLineKey, String sSelectMethod,
            boolean bReadFromHistory)
    {
    	return getOrderLine(oEnv, sOrderHeaderKey, sOrderPrimeLine, sOrderSubLine, sOrderLineKey, sSelectMethod,
                bReadFromHistory,false, null);
    }
    
    /**
     * Resolves a line by its key, or by header key plus prime and sub line numbers. It searches
     * orders already read in this context first. On a miss it takes the header key from the line
     * row when none was given, loads the header with getOrderHeader, and searches the read orders
     * a second time. A line still not found raises YFS10185 with every search value attached.
     */
    public static YFS_Order_Line getOrderLine(YFSContext oEnv, String sOrderHeaderKey, 
            String sOrderPrimeLine, String sOrderSubLine, String sOrderLineKey, String sSelectMethod,
            boolean bReadFromHistory, boolean withPendingChanges, OMPOrderDetailOptimizerImpl oOpt)
    {
        cat.beginTimer("getOrderLine");
        cat.debug("OrderLineKey:" + sOrderLineKey);
        cat.debug("OrderHeaderKey:" + sOrderHeaderKey);
        if (YFCLogManager.verboseEnabled) {
            cat.verbose("Parameters :"+ sOrderHeaderKey + ":" + sOrderPrimeLine + ":" + sOrderSubLine + ":" +  sOrderLineKey + ":" + sSelectMethod);
        }
        try
        {
            // Line numbers default to 0 when blank. Non-numeric text makes Long.parseLong throw
            // NumberFormatException before any lookup.
            long lPrimeLineNo = 0;
            long lSubLineNo = 0;
            if (!YFCUtils.isVoid(sOrderPrimeLine)) lPrimeLineNo = Long.parseLong(sOrderPrimeLine);
            if (!YFCUtils.isVoid(sOrderSubLine)) lSubLineNo = Long.parseLong(sOrderSubLine);
            
            // A hit here returns the line without any of the direct table reads below.
            YFS_Order_Line oLine = OMPFactory.getInstance().findLineInReadOrders(oEnv, sOrderLineKey, lPrimeLineNo, lSubLineNo, sOrderHeaderKey);
            if(oLine == null)
            {
                // Without a header key, the line row itself must be read to learn its header, and
                // that needs the line key. With neither key, the branch below raises YFS10009.
                if(YFCUtils.isVoid(sOrderHeaderKey))
                {
                    if (isVoid(sOrderLineKey))
                    {
                        if(isVoid(sOrderHeaderKey) || isVoid(sOrderPrimeLine))
                        {
                            YFCException ex = new YFCException("YFS10009");
                            ex.setAttribute("OrderHeaderKey", sOrderHeaderKey);
                            ex.setAttribute("PrimeLineNo", sOrderPrimeLine);
                            throw ex;
                        }
                    } else {
	                	// When the optimizer supplies a column set, the PK select is given that
	                	// set. Without an optimizer or a set, the plain PK select runs.
	                	Set <String> columnNameSet = null;
	                	if(oOpt!=null){
	                		columnNameSet = oOpt.getOrderLineColumnSet();
	                	}
	                	if(columnNameSet!=null){
		                     oLine = (YFS_Order_Line) YFS_Order_LineDBHome.getInstance().selectWithPK(oEnv, sOrderLineKey, columnNameSet);
		                  } else {
		                	  oLine = (YFS_Order_Line)YFS_Order_LineDBHome.getInstance().selectWithPK(oEnv, sOrderLineKey);
		                  }
	                     // The history table is tried only when the current table has no row and
	                     // the caller asked for history, with the same column-set choice.
	                     if(oLine == null && bReadFromHistory)
	                     {
	                    	if(columnNameSet!=null){
	                    		oLine = (YFS_Order_Line) YFS_Order_Line_HDBHome.getInstance().selectWithPK(oEnv, sOrderLineKey, columnNameSet);
	                    	} else {
	                    		oLine = (YFS_Order_Line) YFS_Order_Line_HDBHome.getInstance().selectWithPK(oEnv, sOrderLineKey);
	                    	}
	                     }
	                     if (oLine == null)
	                     {
		                    YFCException ex = new YFCException("YFS10009");
		                    ex.setAttribute("OrderHeaderKey", sOrderHeaderKey);
		                    ex.setAttribute("PrimeLineNo", sOrderPrimeLine);
		                    ex.setAttribute("SubLineNo", sOrderSubLine);
		                    throw ex;
	                    }
                    	// The header key from the found row replaces the blank parameter, so the
                    	// header load and the second search below use it.
                    	sOrderHeaderKey = oLine.getOrder_Header_Key();
                    }
                }
                // Blank enterprise and order number make this a lookup by header key alone.
                // getOrderHeader itself throws YFS10003 when nothing is found.
                YFS_Order_Header oOrderHeader = getOrderHeader(oEnv,"","",sOrderHeaderKey,sSelectMethod,null,withPendingChanges,oOpt);
                if(oOrderHeader == null)
                {
                    YFCException ex = new YFCException("YFS10126");
                    ex.setAttribute("OrderHeaderKey", sOrderHeaderKey);
                    throw ex;
                    
                }
                // The read-order search is repeated after the header load with the same key and
                // line numbers; its result decides whether YFS10185 is raised below.
                oLine = OMPFactory.getInstance().findLineInReadOrders(oEnv, sOrderLineKey, lPrimeLineNo, lSubLineNo, sOrderHeaderKey);
            }

            if(oLine == null)
            {
                YFCException ex = new YFCException("YFS10185");
                ex.setAttribute("OrderHeaderKey", sOrderHeaderKey);
                ex.setAttribute("OrderLineKey", sOrderLineKey) ;
                ex.setAttribute("PrimeLineNo", sOrderPrimeLine);
                ex.setAttribute("SubLineNo", sOrderSubLine);
                throw ex;
            }
            return oLine;
        } finally {
        	cat.endTimer("getOrderLine");
        }
    }

    /**
     * Release lookup that never falls back to the history table. It delegates to the six-argument
     * form with that flag false.
     */
    public static YFS_Order_Release getOrderRelease(YFSContext oEnv, String sOrderHeaderKey, String sOrderReleaseKey, String sOrderReleaseNo, String sSelectMethod) throws YFCException
    {
        cat.beginTimer("getOrderRelease");
        if(YFCLogManager.verboseEnabled) {
            cat.verbose("Parameters :"+ sOrderHeaderKey + ":" + sOrderReleaseKey + ":"+ sOrderReleaseNo + ":" + sSelectMethod);
        }
        try
        {
            YFS_Order_Release ret = getOrderRelease(oEnv,sOrderHeaderKey,sOrderReleaseKey,sOrderReleaseNo,sSelectMethod,false);
            return ret;
        } finally {
        	cat.endTimer("getOrderRelease");
        }
    }

    /**
     * Looks up a release through OMPFactory by key, or by header key and release number. When
     * nothing is found and bCheckHistoryIfNoCurrentRecord is true, the history table is read
     * instead. The header is then loaded, and the release is taken from it, linked to it and
     * cached. A miss raises YFS10128, except inside the history branch, where a missing history
     * row returns null.
     */
    public static YFS_Order_Release getOrderRelease(YFSContext oEnv, String sOrderHeaderKey, 
                String sOrderReleaseKey, String sOrderReleaseNo, String sSelectMethod,boolean bCheckHistoryIfNoCurrentRecord)throws YFCException
        {
            cat.beginTimer("getOrderRelease");
            if(YFCLogManager.verboseEnabled) {
                cat.verbose("Parameters :"+ sOrderHeaderKey + ":" + sOrderReleaseKey + ":"+ sOrderReleaseNo + ":" + sSelectMethod);
            }
            try
            {
                long lReleaseNo = 0;
                // A blank release number stays 0; non-numeric text throws NumberFormatException.
                if (!YFCUtils.isVoid(sOrderReleaseNo)) lReleaseNo = Long.parseLong(sOrderReleaseNo);
                YFS_Order_Release oOrderRelease = OMPFactory.getInstance().getOrderRelease(oEnv, sOrderReleaseKey, sOrderHeaderKey, lReleaseNo, sSelectMethod);
                if(YFCCommon.isVoid(oOrderRelease) && bCheckHistoryIfNoCurrentRecord) 
                // fall back to the release history table
                {
                    // Without a release key, the history row is found by header key and release
                    // number, and its key feeds the PK reads below. The header key is
                    // quote-escaped, and the number is appended as a long, e.g. ORDER_HEADER_KEY
                    // ='H1' AND RELEASE_NO = 2. If no row is found, the key stays blank.
                    if(YFCCommon.isVoid(sOrderReleaseKey))
                    {
                        String sWhere = " WHERE ORDER_HEADER_KEY ='"+escapeLiteral(sOrderHeaderKey) + "' AND  RELEASE_NO = "+lReleaseNo;
                        YFS_Order_Release oTmpHdr = YFS_Order_Release_HDBHome.getInstance().selectWithWhere(oEnv,sWhere);
                        if (oTmpHdr != null)
                            sOrderReleaseKey = oTmpHdr.getOrder_Release_Key();
                    }
                    // The select method picks the locking variant: WAIT uses
                    // selectWithPKForUpdWait, NO_WAIT uses selectWithPKForUpd, and any other value
                    // does a plain PK read.
                    if(YFCCommon.equals("WAIT", sSelectMethod))
                    {
                        oOrderRelease = YFS_Order_Release_HDBHome.getInstance().selectWithPKForUpdWait( oEnv,sOrderReleaseKey );
                    }
                    else if(YFCCommon.equals("NO_WAIT", sSelectMethod))
                    {
                        oOrderRelease = YFS_Order_Release_HDBHome.getInstance().selectWithPKForUpd( oEnv,sOrderReleaseKey );
                    }
                    else{
                        oOrderRelease = YFS_Order_Release_HDBHome.getInstance().selectWithPK(oEnv, sOrderReleaseKey);
                    }
                    
                    // Here a missing history row ends the call with null, not with the YFS10128
                    // exception raised further down.
                    if (oOrderRelease == null) return oOrderRelease;
                    
                    // The header is loaded by the header key on the history row, using the same
                    // select method. The release is then taken from that header by key, replacing
                    // the row just read.
                    YFS_Order_Header oOrderHeader = YFSSuperOrderManager.getOrderHeader( oEnv, null, null,
                                                                oOrderRelease.getOrder_Header_Key(), sSelectMethod,null);
                    oOrderRelease = oOrderHeader.getOrderRelease(oEnv, sOrderReleaseKey, 0);
                    oOrderRelease.setOrderHeader(oOrderHeader);
                    // The resolved release is stored in the OMP transaction cache under the
                    // release table code and its key.
                    OMPTransactionCache oCache = (OMPTransactionCache)oEnv.getTransactionCache("OMP"); 
                    oCache.addObjectToCache(YFS_Order_Release.getTableCode(),sOrderReleaseKey,oOrderRelease);
                       
                }
                // Reached on an OMPFactory miss when history is not consulted. YFS10128 carries
                // the header key, release key and release number.
                if(oOrderRelease == null)
                {
                    YFCException yex = new YFCException("YFS10128");
                    yex.setAttribute("OrderHeaderKey", sOrderHeaderKey);
                    yex.setAttribute("OrderReleaseKey", sOrderReleaseKey);
                    yex.setAttribute("ReleaseNo", sOrderReleaseNo);
                    throw yex;
                }
    
                return oOrderRelease;
            } finally {
            	cat.endTimer("getOrderRelease");
            }
        }    
    
    /**
     * Builds the inventory structure for a line. It passes the line's item, unit of measure,
     * product class, segment, segment type and ship node to the availability manager, plus the
     * header's enterprise and seller organizations, each as both code and object. The earliest
     * ship date is converted to a YDate only when present, so a line without one passes null.
     */
    public static YFS_INVENTORY_MAIN_STRUCT getInvMainStruct(YFSContext oEnv, YFS_Order_Header oOrderHeader, YFS_Order_Line oOrderLine)
    {
        
        YFSAvailabilityManager oAvl = INVFactory.getInstance().getAvailabilityManager();
        YDate earliestShipDate = null;
        if(oOrderLine.getEarliest_Ship_Date()!=null)
        {
        	earliestShipDate = oOrderLine.getEarliest_Ship_Date().getYDate();
        }
        YFS_INVENTORY_MAIN_STRUCT oInv = oAvl.getInvMainStruct(oEnv, oOrderLine.getItem_Id(), oOrderLine.getUom(), 
                                            oOrderLine.getProduct_Class(), oOrderLine.getSegment(), oOrderLine.getSegment_Type(),
                                            oOrderLine.getShipnode_Key(),earliestShipDate, 
                                            oOrderHeader.getEnterpriseOrganization(oEnv,false).getOrganization_Code(), 
                                            oOrderHeader.getEnterpriseOrganization(oEnv,false),
                                            oOrderHeader.getSellerOrganization(oEnv,false).getOrganization_Code(),
                                            oOrderHeader.getSellerOrganization(oEnv,false));
        
        return oInv;     
        
    }
    
    /**
     * Returns a header condition: the header key alone when given, else enterprise key and order
     * number joined by AND. In that second case a blank order number raises YFS10106 with a
     * localized message. A blank enterprise code is replaced by a single-space string before it is
     * compared with ENTERPRISE_KEY.
     */
    public static PLTQueryBuilder getOrderHeaderWhereClauseFromElement(YFSContext oEnv, YFCElement rootNode)
    {
    	PLTQueryBuilder qry = new PLTQueryBuilder();
        
        if(YFCUtils.isVoid(rootNode.getAttribute("OrderHeaderKey")))
        {
            String orderNo = rootNode.getAttribute("OrderNo");
            if (YFCUtils.isVoid(orderNo))
            {
                YFCException ex = new YFCException("YFS10106");
                ex.setAttribute("ErrorInfo", YFSSystem.getString(oEnv.getYFCLocale(), "OrderNo_can_not_be_void"));
                throw ex;
            }
            String sEntCode = null;
            if (YFCUtils.isVoid(rootNode.getAttribute("EnterpriseCode"))) sEntCode = " ";            
            else sEntCode = rootNode.getAttribute("EnterpriseCode");
            
            qry.appendString("ENTERPRISE_KEY","=",sEntCode);
            qry.appendAND().appendString("ORDER_NO", "=", orderNo);
        }
        else
        {
            qry.appendString("ORDER_HEADER_KEY","=",rootNode.getAttribute("OrderHeaderKey"));
            
        }
        return qry;
    }
    
    /**
     * Builds a raw WHERE string for order lines. A line key alone is enough. Otherwise both prime
     * and sub line numbers are required, together with either a header key or both order number
     * and enterprise code; any gap raises YFS10413. For header key H1, PrimeLineNo 2 and SubLineNo
     * 1, the result is WHERE ORDER_HEADER_KEY = 'H1' followed by AND PRIME_LINE_NO = 2 and AND
     * SUB_LINE_NO = 1.
     */
    public static String getOrderLineWhereClauseFromElement(YFSContext oEnv, YFCElement rootNode)
    {
        String sWhere = "";

        if (YFCUtils.isVoid(rootNode.getAttribute("OrderLineKey")))
        {
            if (YFCUtils.isVoid(rootNode.getAttribute("OrderHeaderKey")))
            {
                if (YFCUtils.isVoid(rootNode.getAttribute("OrderNo"))
                    || YFCUtils.isVoid(rootNode.getAttribute("EnterpriseCode")))
                {
                    YFCException ex = new YFCException("YFS10413");
                    throw ex;
                }
                
                if (YFCUtils.isVoid(rootNode.getAttribute("PrimeLineNo")) 
                    || YFCUtils.isVoid(rootNode.getAttribute("SubLineNo")))
                {
                    YFCException ex = new YFCException("YFS10413");
                    throw ex;
                }
            }
            else
            {
                if (YFCUtils.isVoid(rootNode.getAttribute("PrimeLineNo")) 
                    || YFCUtils.isVoid(rootNode.getAttribute("SubLineNo")))
                {
                    YFCException ex = new YFCException("YFS10413");
                    throw ex; 
                }
            }
            
        }
    
        // A line key wins over every other attribute. The method returns at once and ignores the
        // header and line numbers, even when they are present.
        if (!YFCUtils.isVoid(rootNode.getAttribute("OrderLineKey")))
        {
            sWhere = "WHERE ORDER_LINE_KEY = '";
            sWhere = sWhere + escapeLiteral(rootNode.getAttribute("OrderLineKey"));
            sWhere = sWhere + "'";

            return sWhere;
        }

        if (!YFCUtils.isVoid(rootNode.getAttribute("OrderHeaderKey")))
        {
            sWhere = "WHERE ORDER_HEADER_KEY = '";
            sWhere = sWhere + escapeLiteral(rootNode.getAttribute("OrderHeaderKey"));
            sWhere = sWhere + "'";
        }
        else
        {
            // With only order number and enterprise, the header is read from the current table and
            // then, on a miss, from the history table to obtain its key. If neither table has it,
            // YFS10001 is raised.
            PLTQueryBuilder orderClause = new PLTQueryBuilder();
            orderClause.appendString("ORDER_NO", "=", rootNode.getAttribute("OrderNo"));
            orderClause.appendAND();
            orderClause.appendString("ENTERPRISE_KEY", "=", rootNode.getAttribute("EnterpriseCode"));

            YFS_Order_Header oOrderHeaderObj = null;
            oOrderHeaderObj= (YFS_Order_Header) YFS_Order_HeaderDBHome.getInstance().selectWithWhere(oEnv,orderClause);
            
            if(oOrderHeaderObj == null)
            oOrderHeaderObj = YFS_Order_Header_HDBHome.getInstance().selectWithWhere(
                oEnv, orderClause);

            if (oOrderHeaderObj == null)
            {
                YFCException ex = new YFCException("YFS10001");
                ex.setAttribute("EnterpriseCode", rootNode.getAttribute("EnterpriseCode"));
                ex.setAttribute("OrderNo", rootNode.getAttribute("OrderNo"));
                throw ex;
            }
            
            sWhere = "WHERE ORDER_HEADER_KEY = '";
            sWhere = sWhere + escapeLiteral(oOrderHeaderObj.getOrder_Header_Key());
            sWhere = sWhere + "'";
        }
        // Line numbers are parsed as longs before being appended, so only numeric text reaches the
        // string; anything else throws NumberFormatException.
        if (!YFCUtils.isVoid(rootNode.getAttribute("PrimeLineNo")))
        {
            sWhere = sWhere + " AND PRIME_LINE_NO = ";
            sWhere = sWhere + Long.parseLong(rootNode.getAttribute("PrimeLineNo"));
            sWhere = sWhere + " ";
        }
        if (!YFCUtils.isVoid(rootNode.getAttribute("SubLineNo")))
        {
            sWhere = sWhere + " AND SUB_LINE_NO = ";
            sWhere = sWhere + Long.parseLong(rootNode.getAttribute("SubLineNo"));
            sWhere = sWhere + " ";
        }

        return sWhere;
    }

    /**
     * Doubles each single quote so the value can sit inside a quoted SQL literal, e.g. O'K becomes
     * O''K. Null passes through as null.
     */
    private static String escapeLiteral(String sValue)
    {
        return sValue == null ? null : sValue.replace("'", "''");
    }

    /**
     * Finds a matching schedule on the line or creates one from oIn. First oIn gets the line's
     * header and line keys and defaulted dates, and is matched exactly through getScheduleRecord.
     * If that finds a schedule, it is returned and oIn is dropped. Otherwise oIn gets a schedule
     * number if it has none, is inserted or keyed depending on pending changes, and is attached to
     * both the order's schedule list and the line.
     */
    public static YFS_Order_Line_Schedule getAndUpdateScheduleRecord(YFSContext oEnv, YFS_Order_Line oLine, YFS_Order_Line_Schedule oIn) throws YFCException {
    	    	
        cat.beginTimer("getAndUpdateScheduleRecord");
        try {
	        // A null input returns null before any defaulting or lookup.
	        if (oIn == null) {
	            return null;
	        }
	        oIn.setOrder_Header_Key(oLine.getOrder_Header_Key());
	        oIn.setOrder_Line_Key(oLine.getOrder_Line_Key());
	        // Missing shipment and delivery dates come from the line's earliest ship and delivery
	        // dates, and a missing ship-by date gets the fixed default timestamp. This happens
	        // before the match, so the exact comparison sees the filled values.
	        if (oIn.getExpected_Shipment_Date() == null) {
	            oIn.setExpected_Shipment_Date(oLine.getEarliest_Ship_Date());
	        }
	        if (oIn.getExpected_Delivery_Date() == null) {
	            oIn.setExpected_Delivery_Date(oLine.getEarliest_Delivery_Date());
	        }
	        if (oIn.getShip_By_Date() == null) {
	            oIn.setShip_By_Date(new YFCDate("25000101000000"));
	        }
	        YFS_Order_Line_Schedule oOut = getScheduleRecord(oEnv, oLine, oIn, true);
	        // An existing match is returned untouched; none of oIn's values are copied onto it.
	        if (oOut != null) {
	            return oOut;
	        }
	        // A schedule number of 0 is replaced by the next number from getNextScheduleNo; any
	        // non-zero number is kept as given.
	        long lScheduleNo = 0;
	        if (oIn.getSchedule_No() == 0) {
	            lScheduleNo = getNextScheduleNo(oEnv, oLine);
	            oIn.setSchedule_No(lScheduleNo);        
	        }
	        // The shipment date can still be null here only if the line had no earliest ship date.
	        // Then both shipment and delivery dates are set to the fixed timestamp, overwriting a
	        // delivery date copied from the line.
	        if (oIn.getExpected_Shipment_Date() == null) {
	            oIn.setExpected_Shipment_Date((YFCDate) YFCUtils.StringToTimestamp(YFCUtils.APP_FORMAT, "25000101000000"));
	            oIn.setExpected_Delivery_Date((YFCDate) YFCUtils.StringToTimestamp(YFCUtils.APP_FORMAT, "25000101000000"));
	        }
	        if (oIn.getShip_By_Date() == null) {
	            oIn.setShip_By_Date((YFCDate) YFCUtils.StringToTimestamp(YFCUtils.APP_FORMAT, "25000101000000"));
	        }
	        // Without pending changes the schedule is inserted at once. With pending changes
	        // nothing is written; the schedule only receives a randomized unique key when its key
	        // is blank.
	        if(!oLine.getOrder().isPendingChangeOnOrder())
	        {
	        	YFS_Order_Line_ScheduleDBHome.getInstance().insert(oEnv,oIn);
	        }         
	        else if(YFCUtils.isVoid(oIn.getOrder_Line_Schedule_Key()))
	        {
	        	String sKey = YFS_Order_Line_ScheduleDBHome.getInstance().getRandomizedUniqueKey(oEnv, YFS_Order_Line_Schedule.getTableCode());
	        	oIn.setOrder_Line_Schedule_Key(sKey);
	        }
	        // In either case, the new schedule is added to the order's schedule collection and to
	        // the line, and linked back to the line.
	        oLine.getOrder().getSchedules(oEnv).add(oIn);
	        oLine.addSchedule(oIn);
	        oIn.setOrderLine(oLine);
	        return oIn;
        } finally {
        	cat.endTimer("getAndUpdateScheduleRecord");
        }
    } 

    /**
     * Called only when oIn has schedule number 0. It scans oLine.getScheduleList() for the highest
     * number.
     */
    private static long getNextScheduleNo(YFSContext oEnv, YFS_Order_Line oLine) throws YFCException {
        
        cat.beginTimer("getNextScheduleNo");
        long lMaxScheduleNo;
        try {
        	lMaxScheduleNo=0;
	        List oList = oLine.getScheduleList(); 
	
	        // Both persisted and new in-memory schedules are considered, so with 3 saved schedules
	        // and 2 new in-memory ones the next number is 6.
	        for (int i = 0; i < oList.size(); i++) {
	        	YFS_Order_Line_Schedule oSch = (YFS_Order_Line_Schedule)oList.get(i);
	        	if (oSch.getSchedule_No() > lMaxScheduleNo) // track the highest schedule number on the line
	        		lMaxScheduleNo = oSch.getSchedule_No();
	        }
	        
        } finally {
        	cat.endTimer("getNextScheduleNo");
        }
        // Returns the highest schedule number plus one, so a line with no schedules gets schedule
        // number 1.
        return lMaxScheduleNo + 1; 
    }
    
    /**
     * Merges a kit line schedule into an existing row with the same schedule key, kit line key,
     * tag number and ship-by date, or creates it. On a match, a non-null tag number and ship-by
     * date from oIn overwrite the stored ones and the quantities are added: an existing 3 plus an
     * incoming 2 becomes 5. The database is updated or inserted only when the order behind oIn's
     * line has no pending change.
     */
    public static YFS_Order_Kit_Line_Schedule getAndUpdateKitScheduleRecord(YFSContext oEnv, YFS_Order_Kit_Line_Schedule oIn) throws YFCException 
    {
    	cat.beginTimer("getAndUpdateKitScheduleRecord");
    	try {
	        if (oIn == null)  return null;
	        
	        YFS_Order_Kit_Line_Schedule oOut = getKitScheduleRecord(oEnv,oIn) ;
	        if(oOut != null)
	        {
	            if(oIn.getTag_Number()  != null)  oOut.setTag_Number(oIn.getTag_Number());
	            if(oIn.getShip_By_Date() != null)  oOut.setShip_By_Date( oIn.getShip_By_Date()); 
	            oOut.setQuantity( oIn.getQuantity()+oOut.getQuantity()) ;
	            // The pending-change check reaches the order through oIn's order line, so oIn must
	            // be linked to a line even on the update path.
	            if(!oIn.getOrderLine().getOrder().isPendingChangeOnOrder()) YFS_Order_Kit_Line_ScheduleDBHome.getInstance().update(oEnv, oOut);
	            return oOut;
	        }
	        
	        if(oOut != null)  return null;
	        // A new kit schedule with no ship-by date gets the fixed default timestamp before the
	        // insert check.
	        if(oIn.getShip_By_Date() == null)  oIn.setShip_By_Date((YFCDate) YFCUtils.StringToTimestamp(YFCUtils.APP_FORMAT, "25000101000000"));
	                   
	        if(!oIn.getOrderLine().getOrder().isPendingChangeOnOrder() ) YFS_Order_Kit_Line_ScheduleDBHome.getInstance().insert(oEnv,oIn);         
	        return oIn;
    	} finally {
    		cat.endTimer("getAndUpdateKitScheduleRecord");
    	}
    } 

    /**
     * Reads a kit schedule by schedule key and kit line key, both quote-escaped. A blank tag
     * number is matched against a single-space value rather than left out. A null ship-by date
     * drops that condition entirely.
     */
    public static YFS_Order_Kit_Line_Schedule getKitScheduleRecord(YFSContext oEnv,YFS_Order_Kit_Line_Schedule oIn) 
    {
      StringBuffer sSql = new StringBuffer(" WHERE ORDER_LINE_SCHEDULE_KEY = '"+escapeLiteral(oIn.getOrder_Line_Schedule_Key()) + "' ");
      sSql.append(" AND ORDER_KIT_LINE_KEY = '"+escapeLiteral(oIn.getOrder_Kit_Line_Key()) + "'");
      
      if(!YFCUtils.isVoid(oIn.getTag_Number()))   sSql.append(" AND TAG_NUMBER ='"+escapeLiteral(oIn.getTag_Number()) +"'");
      else  sSql.append(" AND TAG_NUMBER =' ' ");
      
      if(oIn.getShip_By_Date() != null)   sSql.append(" AND SHIP_BY_DATE = "+YFCCommon.formatTimestampForSQL(oIn.getShip_By_Date()) );
      YFS_Order_Kit_Line_Schedule oSchedule = (YFS_Order_Kit_Line_Schedule) YFS_Order_Kit_Line_ScheduleDBHome.getInstance()
      								.selectWithWhere(oEnv, sSql.toString());
      
      return oSchedule;      
    } 

    /**
     * Derives the schedule's expected delivery date from the line's ship-to-delivery gap.
     * iDiffDays is the day difference the line's earliest ship date reports against its earliest
     * delivery date. When it is positive and the schedule's shipment date differs from the fixed
     * timestamp by at least a day, the delivery date becomes the shipment date offset by iDiffDays
     * days through YFCDateUtils.getNewDate. With a non-null line, both earliest dates must be set.
     */
    public static void setExpectedDeliverytDate(YFS_Order_Line_Schedule oIn, YFS_Order_Line oLine)
    {
    	if(oLine != null)
    	{
            int iDiffDays = oLine.getEarliest_Ship_Date().diffDays(oLine.getEarliest_Delivery_Date() );
            
            if (oIn.getExpected_Shipment_Date() != null)
            {
                if(YFCUtils.StringToTimestamp(YFCUtils.APP_FORMAT, "25000101000000").diffDays(oIn.getExpected_Shipment_Date())!= 0
                    && iDiffDays>0)
                {
                    cat.debug("Setting date");
                    YFCDate tTemp = oIn.getExpected_Shipment_Date();
                    oIn.setExpected_Delivery_Date((YFCDate)YFCDateUtils.getNewDate(tTemp, iDiffDays));
                } else {
                    cat.debug("Did not");
                }
            }
            else {
                // A schedule with no shipment date gets the fixed timestamp for both shipment and
                // delivery dates.
                cat.debug("Did not set as getExpected_Shipment_Date was null");
                oIn.setExpected_Delivery_Date((YFCDate) YFCUtils.StringToTimestamp(YFCUtils.APP_FORMAT,"25000101000000"));
                oIn.setExpected_Shipment_Date((YFCDate) YFCUtils.StringToTimestamp(YFCUtils.APP_FORMAT,"25000101000000"));
            }
    	}

        // Runs even for a null line: a delivery date that is still missing copies the shipment
        // date, which may itself be null.
        if(oIn.getExpected_Delivery_Date() == null)  oIn.setExpected_Delivery_Date(oIn.getExpected_Shipment_Date());
        
    }
    
    /**
     * Returns the first schedule on the line that matches oIn, or null. A positive schedule number
     * on oIn matches by number alone, whatever bExactMatch says. Otherwise, bExactMatch requires
     * every compared attribute to be equal, nulls included, while the loose mode treats each null
     * attribute on oIn as a wildcard.
     */
    public static YFS_Order_Line_Schedule getScheduleRecord(YFSContext oEnv, YFS_Order_Line oLine, YFS_Order_Line_Schedule oIn, boolean bExactMatch)
    {

        List colSchedules = oLine.getScheduleList();
        cat.debug("***********colSchedules.size(): " + colSchedules.size());

        Iterator i = colSchedules.iterator();
        while(i.hasNext())
        {
            YFS_Order_Line_Schedule o = (YFS_Order_Line_Schedule)i.next();

            if (oIn.getSchedule_No() > 0)
            {
                if (oIn.getSchedule_No() == o.getSchedule_No()) 
                {
                        return o;
                }
            } 
            else 
            if(bExactMatch)
            {
                // Shipment and delivery dates are compared with equals on the stored schedule's
                // dates, so those must be non-null on o. Ship-by dates use YFCDateUtils.EQ with
                // false, and the promised appointment dates go through promisedDatesEqual.
                boolean bAttributesMatch =  YFCUtils.equals(o.getTag_Number(),oIn.getTag_Number())
                        && (o.getExpected_Shipment_Date().equals(oIn.getExpected_Shipment_Date()))
                        && (o.getExpected_Delivery_Date().equals(oIn.getExpected_Delivery_Date()))
                        && YFCUtils.equals(o.getShip_Node(),oIn.getShip_Node())
                        && YFCUtils.equals(o.getReceiving_Node(),oIn.getReceiving_Node())
                        && YFCUtils.equals(o.getMerge_Node(),oIn.getMerge_Node())
                        && YFCUtils.equals(o.getOverride_Item_Id(),oIn.getOverride_Item_Id())
                        && YFCUtils.equals(o.getOverride_UOM(),oIn.getOverride_UOM())
                        && YFCUtils.equals(o.getDisposition_Code(),oIn.getDisposition_Code()) 
                        && YFCDateUtils.EQ(o.getShip_By_Date(),oIn.getShip_By_Date(),false)
                        && promisedDatesEqual(oIn.getPromised_Appt_Start_Date(), o.getPromised_Appt_Start_Date())
                        && promisedDatesEqual(oIn.getPromised_Appt_End_Date(), o.getPromised_Appt_End_Date())
                        && YFCUtils.equals(oIn.getProcure_From_Node(), o.getProcure_From_Node());
                        
                        
                // When oIn is flagged with sMovingToBakOrderStatus Y and its quantity to move,
                // which must be a Double, differs from the line's ordered quantity, the match is
                // decided again by product availability date alone. This only runs after the
                // attributes matched, so it can only turn a match into a mismatch. Moving 4 of an
                // ordered 10 needs equal availability dates; moving all 10 does not.
                if (bAttributesMatch && oIn.getAttribute("sMovingToBakOrderStatus") != null && YFCCommon.equals(oIn.getAttribute("sMovingToBakOrderStatus"),"Y") && !YFCCommon.isVoid(oIn.getAttribute("dQuantityToMoveForStatusChange")) && !YFCDoubleUtils.equals(oLine.getOrdered_Qty(),((Double) oIn.getAttribute("dQuantityToMoveForStatusChange")).doubleValue()))
                {
                	bAttributesMatch =  promisedDatesEqual(oIn.getProduct_Availability_Date(),o.getProduct_Availability_Date());
                }
                        
                if (bAttributesMatch)	
                    return o; 
            }            
            else // match only on the attributes given in oIn
            {
                    // Each attribute left null on oIn is skipped, so an oIn with only a ship node
                    // set returns the first schedule at that node.
                    if((oIn.getTag_Number() == null || YFCUtils.equals(o.getTag_Number(),oIn.getTag_Number()))
                      && (oIn.getExpected_Shipment_Date() == null || o.getExpected_Shipment_Date().equals(oIn.getExpected_Shipment_Date()))
                      && (oIn.getExpected_Delivery_Date() == null || o.getExpected_Delivery_Date().equals(oIn.getExpected_Delivery_Date()))
                      && (oIn.getShip_Node() == null || YFCUtils.equals(o.getShip_Node(),oIn.getShip_Node()))
                      && (oIn.getReceiving_Node() == null || YFCUtils.equals(o.getReceiving_Node(),oIn.getReceiving_Node()))
                      && (oIn.getMerge_Node() == null || YFCUtils.equals(o.getMerge_Node(),oIn.getMerge_Node()))
                      && (oIn.getProcure_From_Node() == null || YFCUtils.equals(o.getProcure_From_Node(),oIn.getProcure_From_Node()))
                      && (oIn.getOverride_Item_Id() == null || YFCUtils.equals(o.getOverride_Item_Id(),oIn.getOverride_Item_Id()))
                      && (oIn.getOverride_UOM() == null || YFCUtils.equals(o.getOverride_UOM(),oIn.getOverride_UOM()))
                      && (oIn.getDisposition_Code() == null || YFCUtils.equals(o.getDisposition_Code(),oIn.getDisposition_Code())) 
                      && (oIn.getShip_By_Date() == null || YFCDateUtils.EQ(o.getShip_By_Date(),oIn.getShip_By_Date(),false)))
                    {
                        return o;
                    }
                
            }
        }

        return null;


    }
    
	/**
	 * Two void timestamps count as equal. Otherwise YFCDateUtils.EQ decides with its flag set to
	 * true, including when only one value is void.
	 */
	private static boolean promisedDatesEqual(YTimestamp ts1, YTimestamp ts2)
	{
		if(YFCCommon.isVoid(ts1) && YFCCommon.isVoid(ts2))
		{
			return true;
		}
		else
		{
			return YFCDateUtils.EQ(ts1,ts2,true);
		}
	}
    
    /* ----------------------------------------------------
     * OrderRelease Specific functions Starts here
     * ----------------------------------------------------
     */
    public static PLTQueryBuilder getOrderReleaseWhereClause(YFSContext oEnv, YFCElement _rootNode)
    {
    	//Check for void elements...
    	PLTQueryBuilder qry = new PLTQueryBuilder(false);
    	
        // A null element leaves the builder empty, without appendWhereByDefault. Otherwise,
        // without a release key, ReleaseNo is required along with either a header key or both
        // order number and enterprise code, else YFS10412. The condition then uses, in order of
        // preference: the release key; the release number with the header key; or the release
        // number with the key of a header found by order number, enterprise and optional document
        // type, first in the current table and then in the history table. If neither table has
        // that header, YFS10001 is raised.
        if (_rootNode != null)
        {
        	qry.appendWhereByDefault();
            if(YFCUtils.isVoid(_rootNode.getAttribute("OrderReleaseKey")))
            {
                if(YFCUtils.isVoid(_rootNode.getAttribute("ReleaseNo")))
                {
                    YFCException ex = new YFCException("YFS10412");
                    ex.setAttribute("OrderReleaseKey", _rootNode.getAttribute("OrderReleaseKey"));
                    ex.setAttribute("ReleaseNo", _rootNode.getAttribute("ReleaseNo"));
                    throw ex;
                }
                if (YFCUtils.isVoid(_rootNode.getAttribute("OrderHeaderKey"))) {
                	if(YFCUtils.isVoid(_rootNode.getAttribute("OrderNo")) || YFCUtils.isVoid(_rootNode.getAttribute("EnterpriseCode"))){
	                	YFCException ex = new YFCException("YFS10412");
	                    ex.setAttribute("OrderReleaseKey", _rootNode.getAttribute("OrderReleaseKey"));
	                    ex.setAttribute("ReleaseNo", _rootNode.getAttribute("ReleaseNo"));
	                    ex.setAttribute("EnterpriseCode", _rootNode.getAttribute("EnterpriseCode"));
	                    throw ex;
                	}
                }
            }
            
                        
        
            if (!YFCUtils.isVoid(_rootNode.getAttribute("OrderReleaseKey"))) 
            {
            	qry.appendString("ORDER_RELEASE_KEY","=",_rootNode.getAttribute("OrderReleaseKey"));
            	
            } 
            else if(!YFCUtils.isVoid(_rootNode.getAttribute("ReleaseNo")) && !YFCUtils.isVoid(_rootNode.getAttribute("OrderHeaderKey"))) 
            {
                
                // ReleaseNo is read with getIntAttribute, so it is compared as an integer.
                qry.appendInteger("RELEASE_NO", "=", _rootNode.getIntAttribute("ReleaseNo"));
                qry.appendAND().appendString("ORDER_HEADER_KEY","=",_rootNode.getAttribute("OrderHeaderKey"));
            	
            } 
            else 
            {
            		PLTQueryBuilder orderClause = new PLTQueryBuilder();
                orderClause.appendString("ORDER_NO", "=", _rootNode.getAttribute("OrderNo"));
                orderClause.appendAND();
                orderClause.appendString("ENTERPRISE_KEY", "=", _rootNode.getAttribute("EnterpriseCode"));
                if(!YFCObject.isVoid(_rootNode.getAttribute("DocumentType")))
                {
                    orderClause.appendAND();
                    orderClause.appendString("DOCUMENT_TYPE","=", _rootNode.getAttribute("DocumentType"));
                }
            	YFS_Order_Header oOrderHeaderObj = YFS_Order_HeaderDBHome.getInstance().selectWithWhere(oEnv,orderClause);
            	if (oOrderHeaderObj == null)   oOrderHeaderObj = YFS_Order_Header_HDBHome.getInstance().selectWithWhere(oEnv,orderClause);
            	if (oOrderHeaderObj == null)
            	{
                    YFCException ex = new YFCException("YFS10001");
                    ex.setAttribute("EnterpriseCode", _rootNode.getAttribute("EnterpriseCode"));
                    ex.setAttribute("OrderNo", _rootNode.getAttribute("OrderNo"));
                    ex.setAttribute("DocumentType", _rootNode.getAttribute("DocumentType"));
                    throw ex;
                }

                qry.appendInteger("RELEASE_NO", "=", _rootNode.getIntAttribute("ReleaseNo"));
                qry.appendAND().appendString("ORDER_HEADER_KEY","=",oOrderHeaderObj.getOrder_Header_Key());
                
            }
            
        } 
        return qry;
        
    }
    
  /*
   * Sets the order validation attributes on the order header
   *  	* ValidateItem
   *  	* SkipBOMValidations
   *  	* ValidatePromotionAward
   *  from the values provided in the input xml.
   * 
   * @param rootNode
   * @param oOrderHeader
   */
   public static void readXMLforOrderValdiation(YFCElement rootNode,
			YFS_Order_Header oOrderHeader) {

	  // Delegates with no default, so ValidateItem follows the input alone.
	  readXMLforOrderValdiation (rootNode, oOrderHeader, null );
	   
   	}
   
   public static void resetforOrderValidation(YFCElement rootNode,
		   	YFS_Order_Header oOrderHeader) {
	   // Delegates with no default, so ValidateItem is cleared to null.
	   resetforOrderValidation(rootNode, oOrderHeader, null );
	   
	   }
  /*
   * Sets the order validation attributes on the order header
   *  	* ValidateItem
   *  	* SkipBOMValidations
   *  	* ValidatePromotionAward
   *  from the values provided in the input xml, using bDefaultVal
   *  for ValidateItem when the input does not decide it.
   * 
   * @param rootNode
   * @param oOrderHeader
   * @param bDefaultVal
   */
    public static void readXMLforOrderValdiation(YFCElement rootNode,
				YFS_Order_Header oOrderHeader, Boolean bDefaultVal) {
	  //--Setting the ValidateItem from the header attribute, we need to check that
	  //if this value is y then the item must be validated
		  String sItemValidation = rootNode.getAttribute("ValidateItem");
		  // Either side saying yes wins: input Y or a true default sets Y, even when the other
		  // says no, e.g. input N with default true gives Y. Input N or a false default gives N. A
		  // blank or other input with no default clears the attribute.
		  if(YFCCommon.equals(sItemValidation,"Y") || (!YFCCommon.isVoid(bDefaultVal) && bDefaultVal)){
			  oOrderHeader.setAttribute("ValidateItem","Y");
		  }else if(YFCCommon.equals(sItemValidation,"N") || (!YFCCommon.isVoid(bDefaultVal) && !bDefaultVal))  {
			  oOrderHeader.setAttribute("ValidateItem","N");
		  }else {
			  oOrderHeader.setAttribute("ValidateItem",null);
		  }
		  // SkipBOMValidations and ValidatePromotionAward are copied as read from the input, with
		  // no defaulting.
		  oOrderHeader.setAttribute("SkipBOMValidations",rootNode.getAttribute("SkipBOMValidations"));
		  oOrderHeader.setAttribute("ValidatePromotionAward",rootNode.getAttribute("ValidatePromotionAward"));
      	}
    
    public static void resetforOrderValidation(YFCElement rootNode,
			YFS_Order_Header oOrderHeader, Boolean bDefault) {
	  	//--Resetting the ValidateItem on the header to the given default
	  	
		  if(YFCCommon.isVoid(bDefault))  {
			  oOrderHeader.setAttribute("ValidateItem",null);
		  }
		  else if(bDefault)  {
			  oOrderHeader.setAttribute("ValidateItem","Y");
		  }else {
			  oOrderHeader.setAttribute("ValidateItem","N");
		  }
		
		  // The two copied flags are cleared, whatever their earlier values.
		  oOrderHeader.setAttribute("SkipBOMValidations",null);
		  oOrderHeader.setAttribute("ValidatePromotionAward",null);
    }
    
    


	/**
	 * Builds a header object in the context from input XML and makes sure each line read has an
	 * order line key, generating one where needed. Any exception from reading or key generation is
	 * wrapped in a YFCException with code OMP921_0101, and the timer closes in every case.
	 */
	public static YFS_Order_Header createInMemoryOrder(YFSContext oEnv,
			YFCElement elemInput) {
		cat.beginTimer("createInMemoryOrder");
		YFS_Order_Header oReturnOrder = YFS_Order_Header
				.newInstance(oEnv);
		try {
			oReturnOrder.readXML(elemInput);
			for (Iterator iterator = oReturnOrder.getOrderLineList()
					.iterator(); iterator
					.hasNext();) {
				YFS_Order_Line oLine = (YFS_Order_Line) iterator.next();
				oLine.getOrderLineKeyGenerateIfReq();
			}
		} catch (Exception e) {

			YFCException ex = new YFCException(e, "OMP921_0101");
			throw ex;
		} finally {
			cat.endTimer("createInMemoryOrder");
		}
		return oReturnOrder;
	}


	/**
	 * Copies the order validation flags from the input element to the order.
	 * 
	 * @param oEnv
	 * @param rootNode
	 * @param oOrderHeader
	 */
	public static void readXMLforOrderValdiation(YFSContext oEnv,
			YFCElement rootNode, YFS_Order_Header oOrderHeader) {
		// Applies the base flag copy with no ValidateItem default, then copies two more flags for
		// one value each: EnableBundleHangoffPropagation only when N, and the edge-deployment
		// payment flag only when Y. Other values leave whatever the header already holds.
		readXMLforOrderValdiation(rootNode, oOrderHeader, null);
		if (YFCCommon.equals("N", rootNode
				.getAttribute("EnableBundleHangoffPropagation"))) {

			oOrderHeader.setAttribute("EnableBundleHangoffPropagation", "N");

		}
		if (YFCCommon.equals("Y", rootNode
				.getAttribute("EdgeDeploymentInvokeChangeOrderForPaymentMethod"))) {
			oOrderHeader.setAttribute(
					"EdgeDeploymentInvokeChangeOrderForPaymentMethod", "Y");
		}
	}

	/**
	 * Clears the order validation flags set by readXMLforOrderValdiation.
	 * 
	 * @param oEnv
	 * @param rootNode
	 * @param oOrderHeader
	 */
	public static void resetforOrderValidation(YFSContext oEnv,
			YFCElement rootNode, YFS_Order_Header oOrderHeader) {
		// Resets the base flags with a null default, which clears ValidateItem, then clears the
		// two extra attributes that the context-taking read may set.
		resetforOrderValidation(rootNode, oOrderHeader, null);
		oOrderHeader.setAttribute("EnableBundleHangoffPropagation", null);
		oOrderHeader.setAttribute(
				"EdgeDeploymentInvokeChangeOrderForPaymentMethod", null);
	}
}
