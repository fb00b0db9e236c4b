/*
 * Answers an OrderLineStatus request with an OrderLineStatusList document of order release status
 * rows. getDocumentLineStatusList checks the root element and then calls
 * processGetOrderLineStatusList, which reads the record limit and the API output template, queries
 * the status rows, and writes them to XML. The query step resolves the order header, then the
 * line, then the release from the input attributes. Each lookup can set the shared fields
 * _oOrderHeader, _oOrderLine, _oOrderRelease and readFromHistory, and readFromHistory decides
 * whether history or live tables are queried. While writing the XML, rows can be split into kept
 * and filtered lists by a per-line transaction dependency check, and drop statuses for the
 * transaction can be appended.
 */
package com.pelmevel.omp.business.order.get;

import com.pelmevel.omp.business.order.YFSSuperOrderManager;
import com.pelmevel.omp.business.order.trandep.YFSOrderTranDepGraph;
import com.pelmevel.omp.business.order.trandep.YFSOrderTransactionDependencyEvaluator;
import com.pelmevel.omp.business.order.trandep.YFSOrderTransactionDependencyUtils;
import com.pelmevel.shared.dbclasses.YFS_Order_Line_ScheduleDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_Line_Schedule_HDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_Release_StatusDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_Release_Status_HDBHome;
import com.pelmevel.shared.dbclasses.YFS_PipelineDBHome;
import com.pelmevel.shared.dbclasses.YFS_TransactionDBHome;
import com.pelmevel.shared.dbclasses.YFS_Transaction_Drop_StatusDBHome;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.dbi.YFS_Order_Release;
import com.pelmevel.shared.dbi.YFS_Order_Release_Status;
import com.pelmevel.shared.dbi.YFS_Pipeline;
import com.pelmevel.shared.dbi.YFS_Status;
import com.pelmevel.shared.dbi.YFS_Transaction;
import com.pelmevel.shared.dbi.YFS_Transaction_Drop_Status;
import com.pelmevel.shared.ycp.YCPFactory;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ysc.util.YSCExecuteSqlUtil;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.ycp.core.YCPContext;
import com.pelmevel.ycp.core.YCPTemplateManager;
import com.pelmevel.ycp.wf.server.YFSWorkFlowManager;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.dom.YFCNodeList;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.log.YFCLogManager;
import com.pelmevel.yfc.log.YFCLogUtil;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.core.YFSDatabaseTypes;
import com.pelmevel.yfs.core.YFSEntityDBHome;
import com.pelmevel.yfs.util.YFSAPILiterals;
import com.pelmevel.yfs.util.YFSConsts;
import com.pelmevel.yfs.util.YFSErrors;

import java.io.File;
import java.io.FileReader;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class YFSOrderLineStatusList implements YFSErrors, YFSConsts,
		YFSAPILiterals, YFSDatabaseTypes {
	

    /**
     * Logger used for the entry-point timer, verbose dumps of the input and output documents, and
     * the SQL debug line in fireQuery.
     */
    private static YFCLogCategory cat  = 
    	YFCLogCategory.instance(YFSOrderLineStatusList.class);
    private int maximumNumberOfRecords = 0 ;
    private boolean totalNumberRequired = false ;
    /**
     * Set only from isHistory() of the header, line or release that the load methods find. When
     * true, the _H table homes are used for the select, the statement connection and the row
     * mapping.
     */
    private boolean readFromHistory = false ;
    /**
     * Input root element, assigned at the start of getDocumentLineStatusList; every later step
     * reads its request attributes from here.
     */
    private YFCElement _rootNode = null ;
    /**
     * Resolved order header. It is either found directly by loadOrderHeader, or taken from the
     * line or release when only those identify the order.
     */
    private YFS_Order_Header _oOrderHeader = null ;
    private YFS_Order_Line _oOrderLine = null ;
    private YFS_Order_Release _oOrderRelease = null ;
    /**
     * Test driver that runs the entry point once on a document read from a local file; the finally
     * block closes the context even when the call throws.
     */
    public static void main(String[] args) throws Exception {
        YFSContext oEnv = null;
        
        try {
            String s = " ";
            oEnv = new YCPContext("sas", "sdsd" );
            File x = new File("c:/Client/XMLs/getOrderLineStatusList.xml");
            FileReader xml = new FileReader(x);
            YFCDocument doc = YFCDocument.parse (xml);
            YFSOrderLineStatusList o = new YFSOrderLineStatusList();
            o.getDocumentLineStatusList(oEnv, doc);
            System.out.println("commit");
        } finally {
            if (oEnv != null ) { 
                oEnv.close() ;
                
            }
        }
    }    
	//=========================================================================
	/**
	 * public YFCDocument getDocumentLineStatusList(
	 		YFSContext oEnv,
	 			YFCDocument inDoc 
	 			) 
	 	This is the main entry point for the YFSOrderLineStatusList.
	 * @return YFCDocument
	 * @param oEnv YFSContext 
	 * @param inDoc YFCDocument
	 */
	//---------------------------------------------------------------------------
	
	public YFCDocument getDocumentLineStatusList( YFSContext oEnv, YFCDocument inDoc ) {
		// The matching endTimer sits in the finally block, so the timer is closed even when
		// validation or the query throws.
		cat.beginTimer("getDocumentLineStatusList" );
		if (YFCLogManager.verboseEnabled) {
			cat.verbose("Parameters :" + YFCLogUtil.toString (inDoc));
		}
		try {
            YFCDocument outDoc = null ;
		    // Must be assigned before handleAllValidations, since validation and every later step
		    // read attributes from _rootNode.
		    _rootNode = inDoc.getDocumentElement();
		    handleAllValidations (oEnv) ;
			outDoc = processGetOrderLineStatusList (oEnv);			
			if (YFCLogManager.verboseEnabled) {
				cat.verbose("OutDoc :" + YFCLogUtil.toString (outDoc));
			}
			return outDoc;
		} finally {
			cat.endTimer("getDocumentLineStatusList" );
		}
	}
	//=========================================================================
	/**
	 * private void handleAllValidations(YFSContext oEnv) 
	 * @param oEnv
	 */
	//---------------------------------------------------------------------------	
	private void handleAllValidations(YFSContext oEnv) {
	    // A document without a root element fails with YFS10013 and no detail attributes.
	    if (_rootNode == null ) {
            YFCException yex = new YFCException ("YFS10013");
            throw yex;			    
	    }
        // root must be an element node named OrderLineStatus
        if (!(_rootNode.getNodeType() == 1 
                        && YFCCommon.equals (_rootNode.getNodeName(), "OrderLineStatus"))
           ){
            // Same error code as the null case, but it carries the expected and actual root names
            // so the caller can see what was sent.
            YFCException yex = new YFCException ("YFS10013");
            yex.setAttribute ("Expected Root Node", "OrderLineStatus");
            yex.setAttribute ("Actually received Node", _rootNode.getNodeName());
            throw yex;
        }
        
	}
	//=========================================================================
	/**
	 * private YFCDocument processGetOrderLineStatusList(YFSContext oEnv)
	 * @param oEnv
	 * @return
	 */
	//---------------------------------------------------------------------------	
	private YFCDocument processGetOrderLineStatusList(YFSContext oEnv) {
		//check if MaxRecords are sent in the call
		//else set it to the Default Record Count
		int iMaxRecords=getMaxRecs();
		//get the output template from the template manager
		YFCElement templateElement = getTemplateElement(oEnv);
		
		// Lookups, key validation and the query all run here, before the output document exists,
		// so any of their exceptions leaves nothing half built.
		List oStsList=getOrderLineStatusListFromDb(oEnv);
		
        YFCDocument outDoc = YFCDocument.createDocument();
        // set locale in created document
        outDoc.setLocale(oEnv.getYFCLocale());
        YFCElement root = outDoc.createElement("OrderLineStatusList") ;
        outDoc.appendChild(root);
        // Fills root in place; the rows written are limited by iMaxRecords and shaped by the
        // template's child elements.
        getOrderLineStatusListXML(oEnv, oStsList, root, iMaxRecords, templateElement);
		return outDoc;
	}
	//=========================================================================
	private int getMaxRecs(){
	    // The 500 is overwritten at once by the attribute, and only a zero value falls back to
	    // 500. A negative MaximumRecords passes through, and because the output loop stops on i !=
	    // iMaxRecords, a negative limit is never reached and every fetched row is written.
	    int iMaxRecords = 500;
//		get Max record attribute
		iMaxRecords =  _rootNode.getIntAttribute("MaximumRecords");	
//		check for default Max records
		if(iMaxRecords == 0)
			iMaxRecords = 500;
		return iMaxRecords;
	}
	//=========================================================================
	/**
	 * get template from the template manager
	 * @param oEnv
	 * @return
	 */
	private YFCElement getTemplateElement(YFSContext oEnv){
		// The template is looked up by this API name with DocumentType as the parameter, so
		// different document types can get different output shapes.
		String sAPIName = "getOrderLineStatusList";
		
        Map bufParams = new HashMap();
        bufParams.put("DocumentType",
            _rootNode.getAttribute("DocumentType"));

        YFCDocument sInTemplateXML =
        	YCPTemplateManager.getInstance().getAPITemplate(oEnv,
                sAPIName, _rootNode.getOwnerDocument(), bufParams);

		// Without a template there is no output shape, so the call fails with YFS10379 naming the
		// API.
		if ( sInTemplateXML == null) {
            throw new YFCException("YFS10379", sAPIName);
		}
		
//		 Get the document element
		YFCElement templateRootNode = sInTemplateXML.getDocumentElement();
		
		// Child elements OrderStatus, FilteredStatusList and DropStatuses, and the
		// TotalNumberOfRecords attribute, of this root decide what getOrderLineStatusListXML
		// writes.
		return  templateRootNode;
	}
	//=========================================================================
	private List getOrderLineStatusListFromDb(YFSContext oEnv) {
/* Order release status rows are filtered by order header, line and release keys when known.
 * The order line schedule table is joined only if a ship node or procure from node is passed.
 * Statuses picked up by the transaction are added only if a transaction id is passed.
 */
		
		String sOrderHeaderKey = loadOrderHeader(oEnv);
		// Order matters. loadOrderHeader sets _oOrderHeader and readFromHistory first.
		// loadOrderLine then chooses its history argument from whether a header key was found.
		// loadOrderRelease fills the header and history only when they are still unset.
		String sOrderLineKey = loadOrderLine (oEnv, sOrderHeaderKey);
		String sOrderReleaseKey = loadOrderRelease (oEnv, sOrderHeaderKey);
		
		String _sTransactionId = _rootNode.getAttribute("TransactionId");
		
		// At least one of the three resolved keys or a TransactionId is required; with none of
		// them the query would not be narrowed, so OMP11068 is raised carrying all four values.
		validateEitherTranIdOrOrderInfoPassed(sOrderHeaderKey, sOrderLineKey, sOrderReleaseKey, _sTransactionId) ;

		List colOrderStatus = new ArrayList();
        // select holds the SELECT and FROM part and sbWhereClause the conditions; qry joins them
        // with the ORDER BY at the end.
        PLTQueryBuilder qry = new PLTQueryBuilder (false);
		PLTQueryBuilder sbWhereClause = new PLTQueryBuilder (false);
		PLTQueryBuilder select = new PLTQueryBuilder (false);
        //get table name of order release status
        String sORSTableName = 
        	((readFromHistory)?YFS_Order_Release_Status_HDBHome.getInstance().getTableName():YFS_Order_Release_StatusDBHome.getInstance().getTableName());
        // readFromHistory has already been set by the load methods above, so the table names
        // chosen here follow the history state of the order found.
        String sORSTable = "ORS";
		// Only ORS columns are selected, so adding the OLS join later does not change the row
		// shape that getObjectFromRS maps.
		select.append("SELECT " + YFSEntityDBHome.YANTRA_IDENTIFIER + " " + sORSTable + ".* FROM " + sORSTableName + " " + sORSTable +  " ");
        sbWhereClause.appendWhereByDefault();
		//exclude status 1400
		sbWhereClause.append (sORSTable + ".STATUS <>'" + "1400" + "'");
		// Rows with a zero status quantity are never returned, nor are rows whose status is the
		// one excluded above.
		sbWhereClause.append (" AND " + sORSTable + ".STATUS_QUANTITY <>0 ");

//		add only additional conditions
        if (!YFCCommon.isVoid(sOrderHeaderKey))
            sbWhereClause.append(getAnd("ORDER_HEADER_KEY", sORSTable, sOrderHeaderKey, true));

        // Each key adds a quoted equality term through getAnd; for example key K1 adds " AND
        // ORS.ORDER_LINE_KEY ='K1' ".
        if (!YFCCommon.isVoid(sOrderLineKey))
            sbWhereClause.append(getAnd("ORDER_LINE_KEY", sORSTable, sOrderLineKey, true));
        
        if (!YFCCommon.isVoid(sOrderReleaseKey))
            sbWhereClause.append(getAnd("ORDER_RELEASE_KEY", sORSTable, sOrderReleaseKey, true));
       
		// Records whether any condition refers to the OLS alias; the schedule table is joined only
		// in that case.
		boolean found = false ;
        String sOLSTableName = 
        	(readFromHistory)?YFS_Order_Line_Schedule_HDBHome.getInstance().getTableName():YFS_Order_Line_ScheduleDBHome.getInstance().getTableName();
        String sOLSTable = "OLS";
		if (!YFCCommon.isVoid (_rootNode.getAttribute ("ShipNode"))){
            found = true ;
			// This term uses the OLS alias, which is valid only because found forces the join
			// below.
			sbWhereClause.append(getAnd("SHIP_NODE", sOLSTable, _rootNode.getAttribute ("ShipNode"), true));
		}
		if (!YFCCommon.isVoid (_rootNode.getAttribute ("ProcureFromNode"))){
            found = true ;
			sbWhereClause.append(getAnd("PROCURE_FROM_NODE", sOLSTable, _rootNode.getAttribute ("ProcureFromNode"), true));
		}
		// The join term passes bQuotes false, so its right side stays the column
		// ORS.ORDER_LINE_SCHEDULE_KEY rather than a quoted literal.
		if (found) {
		    //need to join the tables - do so only if necessary
            select.append(" , " +
                sOLSTableName + " " + sOLSTable +  " ");
	        sbWhereClause.append(// join order line schedule
	                        getAnd(
	                        		"ORDER_LINE_SCHEDULE_KEY",
	                               sOLSTable, sORSTable+"."+"ORDER_LINE_SCHEDULE_KEY", false));
		}	
		// Logged before the transaction status clause is added, so this debug text lacks that
		// part.
		if (YFCLogManager.verboseEnabled) {
			cat.verbose("STATEMENT W/O STATUS: " + 
                        new PLTQueryBuilder(false).appendQueryBuilder(select)
                          .appendQueryBuilder(sbWhereClause));
		}

        // Each pipeline of the transaction maps to its set of pickup statuses, which become
        // OR-joined terms. Wrapping them in parentheses keeps those ORs from binding with the
        // earlier ANDs; for example {P1:{A}} adds "AND ( (ORS.STATUS IN ('A', ' ') AND
        // ORS.PIPELINE_KEY ='P1' )) ".
        if (!YFCCommon.isVoid(_sTransactionId)) {
    		List colPipelineKeys = YFSWorkFlowManager.getPipelineKeysForTransaction(oEnv, _sTransactionId);
    		Map colPipelinePickupStatus = YFSWorkFlowManager.getPipelinePickupStatusMap(oEnv, colPipelineKeys, _sTransactionId) ;
    		PLTQueryBuilder sAndStatus = getClauseForPipelineMap(oEnv, sORSTable, colPipelinePickupStatus);
    		sbWhereClause.append(" AND ( ")
                .append(sAndStatus.getReadableWhereClause(true)).append(") ") ;
    	}
        // Sorting by header, line and release keeps rows of one order and line together in the
        // list that is returned.
        String sOrderBy = " ORDER BY " 
                  + sORSTable + ".ORDER_HEADER_KEY, "
                  + sORSTable + ".ORDER_LINE_KEY, " 
                  + sORSTable + ".ORDER_RELEASE_KEY" ;
        qry.appendQueryBuilder(select).appendQueryBuilder(sbWhereClause)
            .appendOrderBy(sOrderBy);
        // fireQuery caps rows at MaximumRecords; the ItemGroupCode filter then runs in memory on
        // those capped rows, so fewer rows than the cap may remain.
        colOrderStatus = fireQuery(oEnv, qry);
        colOrderStatus = getFilteredCollection(colOrderStatus);
		return colOrderStatus;
	}
	//=========================================================================
	// Gets the where clause for the given transaction id
	// This restricts the statuses to the ones the given transaction id
	// picks up in each of its pipelines.
	//---------------------------------------------------------------------------
    public static PLTQueryBuilder getStatusWhereForTransactionId(YFSContext oEnv, String sTransactionId, String sTableName) {
        // Builds the same pipeline and status condition as the transaction branch of the query,
        // but under a caller-supplied table alias and without the leading AND or outer
        // parentheses.
        List colPipelineKeys = YFSWorkFlowManager.getPipelineKeysForTransaction(oEnv, sTransactionId);
        Map colPipelinePickupStatus = YFSWorkFlowManager.getPipelinePickupStatusMap(oEnv, colPipelineKeys, sTransactionId);
        return getClauseForPipelineMap(oEnv, sTableName, colPipelinePickupStatus);
    }
	//=========================================================================	
			private List fireQuery(
			    YFSContext oEnv, 
			    PLTQueryBuilder select) {
		// Runs the finished SQL on the connection for the status entity, live or history to match
		// readFromHistory, and maps each row back to a status object.
		List colOrderStatus = new ArrayList();
		Statement stmt = null ;
		try {
			long selectedRecs = 0;

			//use the history entity when reading from history
			if (readFromHistory) {

			    YFS_Order_Release_Status_HDBHome.getInstance();
			    // Isolation is set to read uncommitted for the context before the statement is
			    // created, in both branches.
			    YFS_Order_Release_StatusDBHome.setIsolationLevelUncommited(oEnv );
			    stmt = YSCExecuteSqlUtil.getConnectionForEntity(
			        oEnv,
			        YFS_Order_Release_Status_HDBHome.getInstance())
				        .createStatement();

			} else {
                YFS_Order_Release_StatusDBHome.getInstance();
                YFS_Order_Release_StatusDBHome.setIsolationLevelUncommited(oEnv );
			    stmt = YSCExecuteSqlUtil.getConnectionForEntity(
			            oEnv,
			            YFS_Order_Release_StatusDBHome.getInstance())
				        .createStatement();
			}
			cat.sqldebug("Executing: " + select.getReadableWhereClause());

			// Unlike getMaxRecs, an explicit 0 here is kept; JDBC setMaxRows(0) means no row
			// limit, while a missing attribute gives 500.
			int iMaxRecs = _rootNode.getIntAttribute("MaximumRecords", 500);
			stmt.setMaxRows(iMaxRecs);//setting the maxResults
			ResultSet rs = stmt.executeQuery(select.getReadableWhereClause(true));
			int rnum = 0;
			
			if (rs != null) {
				// fetch all entries from each row of the resultset and populate
				// the list
			while (rnum<Integer.MAX_VALUE && rs.next()) {
			    rnum++ ;
                if (readFromHistory){
                    colOrderStatus.add(YFS_Order_Release_Status_HDBHome.getInstance().getObjectFromRS(oEnv, rs));
                }
                else {
                  colOrderStatus.add(YFS_Order_Release_StatusDBHome.getInstance().getObjectFromRS(oEnv, rs));
                }
			}
			}
			rs.close();
			stmt.close();
			return colOrderStatus ;
		} catch (Exception ex) {
			// Any failure, including SQL errors, is rethrown as a YFCException wrapping the cause.
			throw new YFCException (ex);
		}
	}

/* Creates a clause of the form
 *			(sTable.STATUS IN (all available status) and sTable.PIPELINE_KEY = pipeline) 
 * OR		(sTable.STATUS IN (all available status) and sTable.PIPELINE_KEY = pipeline)
 *	Each pipeline key takes its own statuses. 
 */
	    private static PLTQueryBuilder getClauseForPipelineMap(YFSContext oEnv, String sTable, Map colPipes){
	        // Pipelines whose status set is null or empty add no term. A null or empty map gives
	        // the bare term PIPELINE_KEY='' with no table alias.
	        PLTQueryBuilder sbAndClause = new PLTQueryBuilder (false);
	        Iterator itrStatuses = null ;
	        if (colPipes != null && colPipes.size()>0 ){
	            Set colPipeKey = colPipes.keySet();
	            if (colPipeKey != null && colPipeKey.size() > 0) {
	    	        String sPipelineKey ;
	    	        String sStatus ;
	    	        // An OR is written only before the second and later terms that are actually
	    	        // added, so skipped pipelines leave no dangling OR.
	    	        boolean first = true;
	                Iterator itrKeys = colPipeKey.iterator();
	                while (itrKeys.hasNext()){
	                    sPipelineKey = (String)itrKeys.next();
	        			Set colStatus = (Set)colPipes.get(sPipelineKey);
	        			if (colStatus != null && colStatus.size()>0){
	                        // OR is appended only before a key whose status set adds a term
	                        if (!first)
	                            sbAndClause.appendOR();
	                        first = false ;
	                        // For pipeline P1 with statuses {A, B} and table ORS this writes
	                        // (ORS.STATUS IN ('A', 'B', ' ') AND ORS.PIPELINE_KEY ='P1' ), with
	                        // the blank literal after the last comma.
	                        sbAndClause.append("("+ sTable + "." +
	                                    "STATUS"
	                                    + " IN (");
	        			    itrStatuses = colStatus.iterator();
		        			while (itrStatuses.hasNext()){
		        				sStatus = (String)itrStatuses.next();
                                sbAndClause.append("'").append(sStatus)
                                           .append("', ");
		        			}
		                    // added space just to terminate the "IN" clause
                            sbAndClause.append("' ') " + 
                                                    getAnd("PIPELINE_KEY", sTable, sPipelineKey, true)
                                     + ")");
	        			} //colstatus
	                } // end of keys of pipeline 
	            }
	        }
	        else {
		        // no pipelines for the transaction: restrict to an empty pipeline key
		        sbAndClause.append("PIPELINE_KEY" + "=''");
		        }
	        return sbAndClause;
	    }
	//=========================================================================
	private static String getAnd( String sColumnName, String sTableName, String sColumnValue,
	            						boolean bQuotes){
		// With bQuotes true the value becomes a quoted literal, so
		// getAnd("SHIP_NODE","OLS","N1",true) gives " AND OLS.SHIP_NODE ='N1' ". With false the
		// value is inserted as written, for column-to-column joins.
		String sValue = "";
		if (bQuotes)
			// quotes inside the value are doubled so the literal can't be closed early
			sValue = "'" + (sColumnValue == null ? null : sColumnValue.replace("'", "''")) + "'";
	    else
	    	sValue = sColumnValue;
		return " AND " + sTableName+"."+sColumnName+" =" + sValue + " ";
	}
	
	private void validateEitherTranIdOrOrderInfoPassed(String sOrderHeaderKey, String sOrderLineKey, 
									String sOrderReleaseKey, String sTransactionId) {
		
		// isVoid is checked on each key, so an attribute sent as an empty string counts as absent.
		if (YFCCommon.isVoid (sOrderHeaderKey) && YFCCommon.isVoid(sOrderLineKey) && 
				YFCCommon.isVoid(sOrderReleaseKey) && YFCCommon.isVoid(sTransactionId)){	
			YFCException e = new YFCException ("OMP11068") ;
			e.setAttribute("TransactionId", sTransactionId) ;
			e.setAttribute("OrderHeaderKey", sOrderHeaderKey) ;
			e.setAttribute("OrderLineKey", sOrderLineKey) ;
			e.setAttribute("OrderReleaseKey", sOrderReleaseKey) ;
			throw e ;
			
		}
	}
	private String loadOrderLine (YFSContext oEnv, String sOrderHeaderKey){
        // A line lookup happens only if a line key, PrimeLineNo or SubLineNo is given; otherwise
        // the line stays unresolved and null is returned.
        String sOrderLineKey = _rootNode.getAttribute ("OrderLineKey");
        
        String primeLine =  _rootNode.getAttribute ("PrimeLineNo");
        String subLine =  _rootNode.getAttribute ("SubLineNo");
        if (!YFCCommon.isVoid (sOrderLineKey)
        || !YFCCommon.isVoid (primeLine)
        || !YFCCommon.isVoid (subLine)){
            // With no header key the lookup gets true as its last argument; with one, it gets the
            // history flag that loadOrderHeader set.
            if (YFCCommon.isVoid(sOrderHeaderKey))
                _oOrderLine = YFSSuperOrderManager.getOrderLine (
                                oEnv, 
                                sOrderHeaderKey, 
                                primeLine, 
                                subLine, 
                                sOrderLineKey,
                                null,
                                true);
            else
                _oOrderLine = YFSSuperOrderManager.getOrderLine (
                        oEnv, 
                        sOrderHeaderKey, 
                        primeLine, 
                        subLine, 
                        sOrderLineKey,
                                null,
                        readFromHistory);

            
            
            // A line that cannot be found fails with YFS10009, carrying the header key and line
            // numbers from the input.
            if (_oOrderLine == null){
	            YFCException yex = new YFCException ("YFS10009");
	    		yex.setAttribute ("OrderHeaderKey", sOrderHeaderKey);
	            yex.setAttribute ("PrimeLineNo", _rootNode.getAttribute("PrimeLineNo"));
	            yex.setAttribute ("SubLineNo", _rootNode.getAttribute("SubLineNo"));
	            throw yex;
	            }
        }

        // A header and history flag found by loadOrderHeader take precedence; they are taken from
        // the line only when no header was resolved.
        if (_oOrderLine != null) {
            if (_oOrderHeader == null)  {
                _oOrderHeader = _oOrderLine.getOrder();
                readFromHistory = _oOrderLine.isHistory();
            }
            return _oOrderLine.getOrder_Line_Key();
        }
        return null;
	}
	private String loadOrderRelease (YFSContext oEnv, String sOrderHeaderKey){
	    String sOrderReleaseKey = _rootNode.getAttribute("OrderReleaseKey");
	    String sReleaseNo = _rootNode.getAttribute("ReleaseNo");
	    // A release lookup happens only if OrderReleaseKey or ReleaseNo is given. The true
	    // argument is used only when neither a header nor a line was resolved earlier.
	    if (!YFCCommon.isVoid (sOrderReleaseKey) || !YFCCommon.isVoid (sReleaseNo) ) {
	        if (YFCCommon.isVoid(_oOrderHeader) && YFCCommon.isVoid(_oOrderLine))
	            _oOrderRelease = YFSSuperOrderManager.getOrderRelease(
	                        oEnv, 
	                        sOrderHeaderKey, 
	                        sOrderReleaseKey, 
	                        sReleaseNo,
	                        null,
	                        true);
	        else
	            _oOrderRelease = YFSSuperOrderManager.getOrderRelease(
	                    oEnv, 
	                    sOrderHeaderKey, 
	                    sOrderReleaseKey, 
	                    sReleaseNo, 
	                    null,
	                    readFromHistory);
	        
	        // A release that cannot be found fails with YFS10128, carrying the header key and
	        // ReleaseNo.
	        if (_oOrderRelease == null) {
	            YFCException yex = new YFCException ("YFS10128");
	            yex.setAttribute ("OrderHeaderKey", sOrderHeaderKey);
	            yex.setAttribute ("ReleaseNo", _rootNode.getAttribute("ReleaseNo"));
	            throw yex;
	        }
	    }
	    // The release fills the header only when neither earlier lookup did, and it sets the
	    // history flag only when no line was found either.
	    if (_oOrderRelease != null) {
	        if (_oOrderHeader == null)  {
	            _oOrderHeader = _oOrderRelease.getOrderHeader() ;

	            if (_oOrderLine == null)  // we check for this - to avoid overriding the value
	                readFromHistory = _oOrderRelease.isHistory();
	        }
	        return _oOrderRelease.getOrder_Release_Key();
	    }
	    return null;
	}
	
	private String loadOrderHeader (YFSContext oEnv ) {
	    String sOrderHeaderKey = null;

        // An empty OrderHeaderKey attribute leaves sOrderHeaderKey null instead of an empty
        // string.
        if (!YFCCommon.isVoid (_rootNode.getAttribute ("OrderHeaderKey"))){

            sOrderHeaderKey = _rootNode.getAttribute ("OrderHeaderKey") ;
        }
        String orderNo = _rootNode.getAttribute ("OrderNo");
        String enterpriseKey = _rootNode.getAttribute ("EnterpriseCode");
        // Any one of header key, OrderNo or EnterpriseCode triggers the lookup, with DocumentType
        // also passed; an order that cannot be found fails with YFS10106.
        if (!YFCCommon.isVoid (sOrderHeaderKey)
                || !YFCCommon.isVoid (orderNo) 
                || !YFCCommon.isVoid (enterpriseKey)){
            _oOrderHeader = YFSSuperOrderManager.getOrderHeader (
                oEnv, 
                enterpriseKey, 
                orderNo, 
                sOrderHeaderKey,
                null,
                _rootNode.getAttribute ("DocumentType")
                );
            if (_oOrderHeader == null){
	            YFCException yex = new YFCException ("YFS10106");
	            yex.setAttribute ("OrderNo", orderNo);
	            yex.setAttribute ("EnterpriseCode", _rootNode.getAttribute ("EnterpriseCode"));
	            throw yex;
	            }
	        }

        // The found header sets readFromHistory, which later decides the tables used by
        // loadOrderLine, loadOrderRelease and the status query.
        if (_oOrderHeader != null) {
            readFromHistory = _oOrderHeader.isHistory();
            return _oOrderHeader.getOrder_Header_Key();
        }
        return null;
	}
	//=========================================================================
	private void getOrderLineStatusListXML(YFSContext oEnv,
			List oStsList, YFCElement root, int iMaxRecords, YFCElement templateElement){
//		preparing output document
		if (templateElement.hasAttribute("TotalNumberOfRecords")){
			// The count is the size of the fetched and item-group-filtered list, taken before the
			// loop's iMaxRecords limit and before dependency filtering.
			root.setAttribute("TotalNumberOfRecords", oStsList.size());
		}
		
		// transaction key for the dependency check, if a transaction id is passed. else null
		String sTransactionKey = null ;
        
        if (!YFCUtils.isVoid(_rootNode.getAttribute("TransactionId")))
            sTransactionKey = YFSOrderTransactionDependencyUtils.getTranKeyFromID(
                    oEnv,
                    _rootNode.getAttribute("TransactionId"));
        // The dependency check runs only when a TransactionId resolves to a key and
        // IgnoreTransactionDependencies is not true.
        boolean bCheckTranDep = !_rootNode.getBooleanAttribute("IgnoreTransactionDependencies") && !YFCUtils.isVoid(sTransactionKey);
        // ProcessedLines holds line keys that passed the check and FilteredLines those that
        // failed. tranDepGraphs caches one graph per order header key, so each order's graph is
        // built once.
        Set ProcessedLines = null ;
        Set FilteredLines = null ;
        Map tranDepGraphs = null ;
        if (bCheckTranDep) {
            ProcessedLines = new HashSet();
            FilteredLines = new HashSet();
            tranDepGraphs = new HashMap();
        }
		
		YFCElement aElm = null;
		// Kept rows are written only when the template has an OrderStatus child.
		boolean bHasOrderStatusElement = (templateElement == null || templateElement.getChildElement("OrderStatus") != null);
		// Filtered rows are written only when the template has FilteredStatusList with an
		// OrderStatus child.
		boolean bHasFilteredOrderStatusElement = (templateElement == null || 
											      ((templateElement.getChildElement("FilteredStatusList") != null) && 
											      (templateElement.getChildElement("FilteredStatusList").getChildElement("OrderStatus") != null)));
		YFCElement elmFilteredOrderStatus = null;
		YFCElement elmFilteredOutput = null;
		// The FilteredStatusList wrapper is created here but appended only after the loop, so it
		// follows all kept rows in the output.
		if (templateElement.getChildElement("FilteredStatusList") != null) {
			elmFilteredOrderStatus = templateElement.getChildElement("FilteredStatusList").getChildElement("OrderStatus");
			elmFilteredOutput = root.getOwnerDocument().createElement("FilteredStatusList");
		}
		
		// Stops at the end of the list or when i reaches iMaxRecords; for 800 rows and a limit of
		// 500, rows 0 to 499 are handled.
		for (int i = 0; i < oStsList.size() && i != iMaxRecords; i++) {
				YFS_Order_Release_Status oOrs = (YFS_Order_Release_Status)oStsList.get(i);
				boolean bLineIsFiltered = false ;
					if (oOrs.getOrderHeader() != null) {
						List lForColumn = new ArrayList() ;
						// This local shadows the field, so the line resolved in loadOrderLine is
						// left unchanged while each row gets its own line.
						YFS_Order_Line _oOrderLine = oOrs.getOrderHeader().getOrderLine(
						    oEnv,
						    oOrs.getOrder_Line_Key(),
						    0,
						    0);
						if(_oOrderLine != null) {
							oOrs.setOrderLine(_oOrderLine);
							if (!YFCCommon.isVoid(oOrs.getOrder_Release_Key()))
							    _oOrderLine.setOrderReleaseKey(oOrs.getOrder_Release_Key());
							//if transaction dependency flag is not set => no check is requested
							if (bCheckTranDep) {
							    String sLineKey = _oOrderLine.getOrder_Line_Key();
							    String sHeaderKey = _oOrderLine.getOrder_Header_Key();
							    // The outcome is cached per line key, so a line with several
							    // status rows is evaluated once and every one of its rows follows
							    // that first result.
							    if (FilteredLines.contains(sLineKey))
							        bLineIsFiltered = true;
							    else if (!ProcessedLines.contains(sLineKey)) {
							        // check transaction dependency condition
						            YFSOrderTranDepGraph oGraph = (YFSOrderTranDepGraph)tranDepGraphs.get(sHeaderKey);
						            if (oGraph==null) {
						                oGraph = new YFSOrderTranDepGraph(oEnv, _oOrderLine.getOrder());
						                tranDepGraphs.put(sHeaderKey, oGraph);
						            }
						            // get date and compare to graph date
						            YTimestamp tReadyDate = YFSOrderTransactionDependencyEvaluator.getEarliestDateForLineWithDependencies(oEnv, _oOrderLine, sTransactionKey, oGraph);
						            // A line passes only when it has a ready date strictly before
						            // the graph date. A null date, or one equal to the graph date,
						            // sends the line and all its rows to the filtered list.
						            if (tReadyDate != null && tReadyDate.lt(oGraph.getGraphDate())) {
	                                    ProcessedLines.add(sLineKey);
						            } else {
						                FilteredLines.add(sLineKey);
							            bLineIsFiltered = true;
						            }
						        }
							}
						}
					}
					if (!bLineIsFiltered) {
						if(bHasOrderStatusElement) {
							aElm = oOrs.getXML(root.getOwnerDocument(), templateElement.getChildElement("OrderStatus"));
							
							//show the quantity of this status on OrderLineTranQuantity
							YFCElement childElm = null;
							// StatusQuantity is overwritten with this row's status quantity only
							// when the rendered OrderLineTranQuantity already carries that
							// attribute.
							if ( ((YFCElement)aElm).getChildElement("OrderLine") != null ){
								childElm =  ((YFCElement)aElm).getChildElement("OrderLine").getChildElement("OrderLineTranQuantity");
							}
	
							if ( childElm != null && childElm.hasAttribute("StatusQuantity") ){
								childElm.setAttribute("StatusQuantity", oOrs.getStatus_Quantity());
							}
													
							root.appendChild(aElm);
						}
					} else {
						// Filtered rows use the FilteredStatusList OrderStatus template and are
						// collected in elmFilteredOutput rather than root.
						if(bHasFilteredOrderStatusElement) {
							aElm = oOrs.getXML(root.getOwnerDocument(), elmFilteredOrderStatus);
							
							//show the quantity of this status on OrderLineTranQuantity
							YFCElement childElm = null;
							if ( ((YFCElement)aElm).getChildElement("OrderLine") != null ){
								childElm =  ((YFCElement)aElm).getChildElement("OrderLine").getChildElement("OrderLineTranQuantity");
							}
	
							if ( childElm != null && childElm.hasAttribute("StatusQuantity") ){
								childElm.setAttribute("StatusQuantity", oOrs.getStatus_Quantity());
							}
													
							elmFilteredOutput.appendChild(aElm);
						}
					}
		}
		if (elmFilteredOutput != null)
			root.appendChild(elmFilteredOutput);
		
		// add the drop statuses, if asked for in the template
		if (oStsList.size()>0 && templateElement.getChildElement("DropStatuses") != null) {
		    YFCElement stsElm;
		    String sPipelineKey = ((YFS_Order_Release_Status)oStsList.get(0)).getPipeline_Key();
		    String processTypeKey = null;
		    // get the process type key for getting the status list
		    YFS_Pipeline oPline = YFS_PipelineDBHome.getInstance()
		        .selectWithPK(oEnv, sPipelineKey);
		    // If the pipeline is not found, processTypeKey stays null and is passed on unchanged.
		    if (oPline != null)
		        processTypeKey = oPline.getProcess_Type_Key();
		    // get the drop statuses for the process type of this status and append elm
		    stsElm = getDropStatusElement(
		        								oEnv, 
					    						root.getOwnerDocument(),
					    						processTypeKey,
		    									templateElement.getChildElement("DropStatuses"));
		    if (stsElm != null)
			    root.appendChild(stsElm);
		}
	}
	
	private YFCElement getDropStatusElement(
	    	    						YFSContext oEnv,
										YFCDocument oDoc,
										String sProcessType,
										YFCElement templateElement) {
		// Without a TransactionId an empty DropStatuses element is returned. With one, each drop
		// status of the transaction is resolved to a status of the process type and rendered with
		// the first DropStatus template element; statuses that do not resolve are skipped.
		if (templateElement != null) {
		    List colTranDropStatus = null;
		    YFCElement statusesElm = oDoc.createElement("DropStatuses");
		    if (!YFCCommon.isVoid(_rootNode.getAttribute("TransactionId"))) {
    			// <DropStatuses TransactionId="IntransitShip">
		        statusesElm.setAttribute("TransactionId", _rootNode.getAttribute("TransactionId"));
    		    colTranDropStatus = getStatusListFromTransactionDropStatus(
    		        oEnv,
    		        _rootNode.getAttribute("TransactionId"),
    		        sProcessType);
    			YFCNodeList oNd = templateElement==null?null:templateElement.getElementsByTagName("DropStatus");
    			YFCElement aElm = null;
    			YFCElement stsTemplateElement = oNd==null?null:(YFCElement)oNd.item(0);

    			Iterator i = colTranDropStatus.iterator();
    			while (i.hasNext()) {
    			    YFS_Transaction_Drop_Status oTranDropStatus = (YFS_Transaction_Drop_Status)i.next();
                    YFS_Status oStatus = YCPFactory.getInstance().getStatus(
                            oEnv,
                            sProcessType,
                            oTranDropStatus.getStatus());
    			    if (oStatus != null) {
        			    aElm = oStatus.getXML(oDoc, stsTemplateElement, "DropStatus");
        				statusesElm.appendChild(aElm);
    			    }
    			}
		    }
			return statusesElm;
		} else {
			return null;
		}
	}
    /**
     * Looks up the transaction by its id and lists every drop status row for its key and the given
     * process type, with no row cap.
     */
    private List getStatusListFromTransactionDropStatus(
            YFSContext oEnv,
            String transactionId,
            String processTypeKey) {
        YFS_Transaction oTransaction = YFS_TransactionDBHome.getInstance()
            .selectWithTranID(oEnv, transactionId);
        PLTQueryBuilder whereClause = getTransactionDropStsWhereClause(
            processTypeKey,
            oTransaction.getTransaction_Key());
        return YFS_Transaction_Drop_StatusDBHome.getInstance()
            .listWithWhere(oEnv, whereClause, Integer.MAX_VALUE) ;
    }
    
    /**
     * Produces "<code>.PROCESS_TYPE_KEY = 'p' AND <code>.TRANSACTION_KEY = 't'", prefixing both
     * columns with the drop status table code.
     */
    private PLTQueryBuilder getTransactionDropStsWhereClause(
            String processTypeKey,
            String transactionKey) {
        PLTQueryBuilder qry = new PLTQueryBuilder();
        qry.append(" "
                    + YFS_Transaction_Drop_Status.getTableCode()
                    + ".PROCESS_TYPE_KEY = '")
            .append(processTypeKey)
            .append("' ");
        qry.appendAND()
            .append(YFS_Transaction_Drop_Status.getTableCode()
                    + ".TRANSACTION_KEY = '")
            .append(transactionKey)
            .append("' ");
        return qry;
    }
    /**
     * With no ItemGroupCode every row is kept in order; otherwise only rows whose order line has
     * an equal item group code are kept, which needs getOrderLine() on each status row.
     */
    private List getFilteredCollection(List colOrderStatus) {
        List colFilteredStatus = new ArrayList();
        String sItemGroupCode = _rootNode.getAttribute("ItemGroupCode");
        for (int i=0; i<colOrderStatus.size(); i++) {
            YFS_Order_Release_Status oStatus = (YFS_Order_Release_Status)colOrderStatus.get(i);
            if (YFCCommon.isVoid(sItemGroupCode) ||
                YFCCommon.equals(sItemGroupCode, oStatus.getOrderLine().getItem_Group_Code()))
                colFilteredStatus.add(oStatus);
        }
        return colFilteredStatus ;
    }

}
