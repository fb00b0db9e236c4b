/*
 * Builds a list of order releases as an XML document from a request whose root is OrderRelease. It
 * checks the root, adds an account filter to the request's Order child, composes a SQL where
 * clause from the root and its Order, OrderLine and status criteria, and queries either the
 * current release tables or their _H history counterparts. Each fetched release is rendered
 * through YFSOrderReleaseDetail into an OrderReleaseList element. getDocumentReleaseList stores
 * the request root and the history flag in instance fields, and every private method reads them
 * from there. With ReadFromHistory set to B it runs the query on current tables, then on history
 * with the remaining record budget, and merges the two results.
 */
package com.pelmevel.omp.business.order.get;

import com.pelmevel.omp.business.YFSBusinessCommon;
import com.pelmevel.omp.business.YFSDataFilter;
import com.pelmevel.shared.dbclasses.YFS_Order_HeaderBase;
import com.pelmevel.shared.dbclasses.YFS_Order_HeaderDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_Header_HDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_LineDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_Line_HDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_ReleaseDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_Release_HDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_Release_StatusDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_Release_Status_HDBHome;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Release;
import com.pelmevel.shared.dbi.YFS_User;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.ycp.core.YCPContext;
import com.pelmevel.ycp.core.YCPDataFilter;
import com.pelmevel.ycp.core.YCPTemplateManager;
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
import com.pelmevel.yfs.util.YFSAPILiterals;
import com.pelmevel.yfs.util.YFSConsts;
import com.pelmevel.yfs.util.YFSErrors;
import com.pelmevel.yfs.util.YFSRulesDefn;
import com.pelmevel.yfs.util.YFSStatusDefns;
import com.pelmevel.yfs.util.YFSTransactionEvents;
import com.pelmevel.ysc.core.YSCDataFilter;
import com.pelmevel.ysc.core.accesspolicy.YSCDataAccessPolicyUtil;

import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The fields below carry the request root, the history flag and the count result between methods
 * of one call, so two concurrent calls on one instance would overwrite each other's state.
 */
public class YFSOrderReleaseList implements  YFSAPILiterals, YFSConsts, YFSErrors,
                                           YFSTransactionEvents, YFSRulesDefn,
                                           YFSStatusDefns, YFSDatabaseTypes {
	

    private static YFCLogCategory cat = YFCLogCategory.instance(YFSOrderReleaseList.class);
	
    /**
     * Row count from handleMaximumRecords, written out as TotalNumberOfRecords; it is read only
     * while totalNumberRequired is true.
     */
    private int maximumNumberOfRecords = 0 ; 
    private boolean totalNumberRequired = false ; 
    /**
     * Request root, set at the start of getDocumentReleaseList; the where-clause builder, the
     * template lookup and the renderer all read it, and the B path rewrites its MaximumRecords for
     * a while.
     */
    YFCElement _rootNode = null ;
    
    /**
     * Chooses base or _H tables everywhere. When ReadFromHistory is absent, or is not B, Y or N,
     * the field keeps whatever value it already had, which is false on a new instance.
     */
    boolean  bReadFromHistory = false;

	/**
	 * Entry point: validates the root, chooses current, history or both, and returns the rendered
	 * list; any YFCException thrown on the way gets the API name attached before it is rethrown.
	 */
	public YFCDocument getDocumentReleaseList(YFSContext oEnv, YFCDocument inDoc) throws YFCException {
		
		cat.beginTimer("getDocumentReleaseList");		
		if (YFCLogManager.verboseEnabled) {
			cat.verbose("Parameters :" + YFCLogUtil.toString(inDoc));
		}
		
		YFCDocument outDoc = null;
		try {	
		    _rootNode = inDoc.getDocumentElement();
		    
			// Node type 1 is the DOM element node type, so a root that is not an element or not
			// named OrderRelease fails with YFS10013, carrying the expected and received names.
			if (! (_rootNode.getNodeType() == 1 &&
					YFCUtils.equals(YFSBusinessCommon.getNodeName(_rootNode), "OrderRelease")) ) {
				
				YFCException ex = new YFCException("YFS10013");
				ex.setAttribute("Expected Root YFCNode", "OrderRelease" );
				ex.setAttribute("Actually received YFCNode", YFSBusinessCommon.getNodeName(_rootNode));
				throw ex;
			}
			
		    String sTmpStr = _rootNode.getAttribute("ReadFromHistory");
		    if (!(YFCUtils.isVoid(sTmpStr))) {
		    	// Trimming and upper-casing means values such as " b" or "y" are accepted as B and
		    	// Y.
		    	sTmpStr = sTmpStr.trim().toUpperCase();
				if(YFCUtils.equals(sTmpStr, "B")) {
					// Read the current tables first, then fill the remaining slots from history
					bReadFromHistory = false;
					addAccountManagementFilter( oEnv,bReadFromHistory );
					outDoc = processGetOrderReleaseList(oEnv);
					// Read before MaximumRecords is rewritten below; a missing or zero value
					// counts as 500.
					int iOldNumMaxRecords = getMaxRecords(_rootNode);
					int iNumCurrentRecords = getNumberOfOrderReleasesFound(outDoc);

					// Remaining budget for history, e.g. max 100 with 30 current rows gives 70.
					// When the current rows already fill the page, the result is 1 rather than 0,
					// because processGetOrderReleaseList would treat 0 as 500.
					int iMaxHistoryRecords = (iOldNumMaxRecords - iNumCurrentRecords) > 0 ? (iOldNumMaxRecords - iNumCurrentRecords) :1;
					
					// processGetOrderReleaseList takes its limit from _rootNode, so the request
					// itself is changed to cap the history query.
					_rootNode.setAttribute( "MaximumRecords", iMaxHistoryRecords );
					bReadFromHistory = true;
					// The account filter is applied again with the history flag, so it matches the
					// history tables that are queried next.
					addAccountManagementFilter( oEnv,bReadFromHistory  );
					
					YFCDocument outHistoryDoc = processGetOrderReleaseList(oEnv);
					int iNumHistoryRecords = getNumberOfOrderReleasesFound(outHistoryDoc);
					
					// Restores the caller's value before merging, so the request leaves this
					// method with its original MaximumRecords.
					_rootNode.setAttribute( "MaximumRecords", iOldNumMaxRecords );
					// When one side is empty, the other document is returned unchanged, and its
					// totals are not combined.
					if( YFCCommon.equals( 0L,iNumCurrentRecords ) ) {
						return outHistoryDoc;
					}
					if( YFCCommon.equals( 0L,iNumHistoryRecords ) ) {
						return outDoc;	
					}
					YFCElement outDocElem = outDoc.getDocumentElement();
					
					YFCNodeList historyRecords = outHistoryDoc.getDocumentElement().getElementsByTagName("OrderRelease");
					// Appends history rows after the current rows, up to the remaining budget,
					// e.g. 30 current plus at most 70 history for a max of 100.
					for(int i = 0; ( i < iOldNumMaxRecords - iNumCurrentRecords ) && ( i < (iNumHistoryRecords)); i++)
						outDocElem.importNode( (YFCElement) historyRecords.item(i) );
					if(outDocElem.hasAttribute("TotalNumberOfRecords"))
					{
						// Combined match count: each side's count was taken with its own where
						// clause on its own table set.
						int iNumberOfMatchingRecords = (int) (outDoc.getDocumentElement().getIntAttribute("TotalNumberOfRecords") + outHistoryDoc.getDocumentElement().getIntAttribute("TotalNumberOfRecords") );
						outDocElem.setAttribute("TotalNumberOfRecords", iNumberOfMatchingRecords  );
					}
					
					if(outDocElem.hasAttribute("TotalOrderReleaseList"))
					{ 
						// If the current rows alone reached the limit, their count stands;
						// otherwise both counts are added, e.g. 30 + 70 = 100 for a max of 100.
						int totalList = (outDoc.getDocumentElement().getIntAttribute("TotalOrderReleaseList") >= iOldNumMaxRecords) ? outDoc.getDocumentElement().getIntAttribute("TotalOrderReleaseList") : (outDoc.getDocumentElement().getIntAttribute("TotalOrderReleaseList") + outHistoryDoc.getDocumentElement().getIntAttribute("TotalOrderReleaseList") ) ;
						outDocElem.setAttribute("TotalOrderReleaseList", totalList);
					}
					
				} else {
					
					// Only Y and N change the flag here; any other value falls through to a single
					// query with the flag unchanged.
					if (YFCUtils.equals(sTmpStr, "Y"))
						bReadFromHistory = true;
					else if (YFCUtils.equals(sTmpStr, "N"))
						bReadFromHistory = false;
				
					addAccountManagementFilter( oEnv,bReadFromHistory );
					outDoc = processGetOrderReleaseList(oEnv);
				}
		    } else {
				addAccountManagementFilter( oEnv,bReadFromHistory );
				outDoc = processGetOrderReleaseList(oEnv);
		    }
			
			if (YFCLogManager.verboseEnabled) {
				cat.verbose("outDoc" + YFCLogUtil.toString(outDoc));
			}
		} catch (YFCException ex) {
			// Tags every YFCException with the API name; the finally block ends the timer on both
			// success and failure.
			ex.setAttribute("YFS10000", "getOrderReleaseList");
			throw ex;
		} finally {
			cat.endTimer("getDocumentReleaseList");
		}
		
		return outDoc;
	}
	
	/**
	 * Adds the account-management header filter to the request's Order child, passing the history
	 * flag and the header table code. Callers run it before each processGetOrderReleaseList call,
	 * so the filter matches the table set about to be queried.
	 */
	private void addAccountManagementFilter( YFSContext ctx, boolean bReadFromHistory ){
		YFS_User oUser = YCPDataFilter.getUser(ctx);
		if(YFSDataFilter.customerAccessRequired(ctx)) {
			// The filter is added only when customer access and data filtering are both required
			// for this context.
			if(YCPDataFilter.filterRequired(ctx))
			{
				// Add the account filter when the old data access functionality is used,
				// or when data access policies are used and the API is overridden for data access
				
				if((YSCDataAccessPolicyUtil.getInstance(ctx).useOldDataAccessFunctionality(ctx))||
						(!YSCDataAccessPolicyUtil.getInstance(ctx).useOldDataAccessFunctionality(ctx) && 
								YSCDataAccessPolicyUtil.getInstance(ctx).isApiOverridenForDataAccess(ctx))) {
					YSCDataFilter.addAccountManagementOrderHeaderFilter(ctx, _rootNode.getChildElement("Order", true),oUser,bReadFromHistory, YFS_Order_HeaderBase.getTableCode());
				}
			}
		}
	}
	
	/**
	 * Number of releases in a result: it prefers the TotalOrderReleaseList attribute written by
	 * getOrderReleaseListXML, and otherwise counts OrderRelease elements. The empty-result
	 * document has no such attribute and so yields 0. A null document or root also yields 0.
	 */
	private int getNumberOfOrderReleasesFound(YFCDocument aDoc) {
		if(YFCCommon.isVoid(aDoc))
			return 0;
		YFCElement aDocElem = aDoc.getDocumentElement();
		if(YFCCommon.isVoid(aDocElem))
			return 0;
		return (aDocElem.hasAttribute("TotalOrderReleaseList") ? aDocElem.getIntAttribute("TotalOrderReleaseList")
				: aDocElem.getElementsByTagName("OrderRelease").getLength() );
	}
	
	/**
	 * Effective page size: a null element or a zero MaximumRecords gives 500, and any other value,
	 * negative included, is returned as is.
	 */
	private int getMaxRecords(YFCElement oElem) {
		if(YFCCommon.isVoid(oElem))
			return 500;
		int iMax = oElem.getIntAttribute( "MaximumRecords" );
		return  YFCCommon.equals(iMax, 0L) ? 500 : iMax;
	}
	
	/**
	 * Runs one query pass. It builds the where clause, looks up the API template by DocumentType,
	 * fetches up to MaximumRecords + 1 rows, optionally counts all matches, and renders the list.
	 * When _rootNode is null it returns an empty document.
	 */
	private YFCDocument processGetOrderReleaseList(YFSContext oEnv)
			throws YFCException {
		cat.beginTimer("processGetOrderReleaseList");		
		if (YFCLogManager.verboseEnabled) {
			cat.verbose("Parameters :" + _rootNode.getNodeName());
		}
		
		PLTQueryBuilder sWhereClause = new PLTQueryBuilder();
		int iMaxRecords = 500;
		List aOrderRelease = new ArrayList();
		YFCDocument outDoc = YFCDocument.createDocument();
		boolean addOrderBy=true;
		outDoc.setLocale(oEnv.getYFCLocale());
		
		

		if (_rootNode != null) {
			// IgnoreOrdering=Y leaves out the ORDER BY, so rows come back in whatever order the
			// database returns them.
			if(YFCUtils.equals("Y",_rootNode.getAttribute("IgnoreOrdering")))
				addOrderBy=false;
			
			sWhereClause = getOrderReleaseListWhereClause(oEnv,addOrderBy);
			//Retrieve the required no. of records if specified
			iMaxRecords = _rootNode.getIntAttribute("MaximumRecords");
			
			//If MaximumRecords is not set, default it to 500.
			if (iMaxRecords==0) 
				iMaxRecords = 500;
			
			//Template manager implementation
			YFCElement templateRootNode = null;
			YFCNodeList templateOrderReleaseNodeList = null;
			YFCElement templateOrderReleaseNode = null;
			YFCElement orderHeaderNode = _rootNode.getChildElement("Order");
			String sAPIName = "getOrderReleaseList";
			
			//Get the Document Type for which template has to be obtained
			String docType = "";
			if (orderHeaderNode != null)
			    docType = orderHeaderNode.getAttribute("DocumentType");
			
			Map bufParams = new HashMap();
			bufParams.put("DocumentType",docType);
			
			// The template is looked up by API name and by the DocumentType of the Order child,
			// which is an empty string when there is no Order child.
			YFCDocument sInTemplateXML = YCPTemplateManager.getInstance().getAPITemplate(oEnv,sAPIName,_rootNode.getOwnerDocument(),bufParams);
			// If no template set/found, throw an exception
			if (sInTemplateXML== null) {
			    throw new YFCException("YFS10379",sAPIName);
			}
			//Get the Input Template Document Root Element
			templateRootNode = sInTemplateXML.getDocumentElement();
			
			//Get the Order Release Child from Input Template Document
			templateOrderReleaseNodeList = templateRootNode.getElementsByTagName("OrderRelease");
			// Only the first OrderRelease element of the template is used; when the template has
			// none, no rows are fetched and an empty list is returned.
			templateOrderReleaseNode = (YFCElement)templateOrderReleaseNodeList.item(0);
		
			if (templateOrderReleaseNode != null) {
				// One row more than the limit is fetched so the renderer can tell whether more
				// exist, e.g. limit 500 fetches up to 501.
				if(bReadFromHistory)
					YFS_Order_Release_HDBHome.getInstance().listWithWhere(oEnv, sWhereClause, aOrderRelease, iMaxRecords + 1 );
				else
					YFS_Order_ReleaseDBHome.getInstance().listWithWhere(oEnv, sWhereClause, aOrderRelease, iMaxRecords + 1 );
			}
			
			// The clause is rebuilt without ORDER BY because it is used only for counting, where
			// ordering has no effect.
			sWhereClause = getOrderReleaseListWhereClause(oEnv,false);
			
			// Must run before either branch below, since both read totalNumberRequired and
			// maximumNumberOfRecords.
			handleMaximumRecords(oEnv,sWhereClause,bReadFromHistory,templateRootNode);

			//If there are records to send back, send back the XML
			if (aOrderRelease.size() > 0) {
				getOrderReleaseListXML(oEnv, aOrderRelease, outDoc, iMaxRecords + 1, templateOrderReleaseNode);
			} else {
				// An empty result still returns an OrderReleaseList root, with
				// TotalNumberOfRecords only when the template asks for it and without
				// LastRecordSet.
				YFCElement orderReleaseListElement = outDoc.createElement("OrderReleaseList");
				if (totalNumberRequired){
					orderReleaseListElement.setAttribute("TotalNumberOfRecords",maximumNumberOfRecords);
				}
				outDoc.appendChild(orderReleaseListElement);
			}
		}
		cat.endTimer("processGetOrderReleaseList");
		return outDoc;
	}
	
	/**
	 * Runs a count query only when the template root carries TotalNumberOfRecords. Otherwise it
	 * clears the flag, so a count left over from an earlier pass on this instance is not written
	 * out.
	 */
	private void handleMaximumRecords(YFSContext oEnv,PLTQueryBuilder sWhereClause,boolean bReadFromHistory,YFCElement templateRootNode){
	    if ( templateRootNode.hasAttribute("TotalNumberOfRecords")) {
	            totalNumberRequired = true ;
	            if (bReadFromHistory)
	            	maximumNumberOfRecords = YFS_Order_Release_HDBHome.getInstance().countWithWhere(oEnv, sWhereClause);
	            else
	            	maximumNumberOfRecords = YFS_Order_ReleaseDBHome.getInstance().countWithWhere(oEnv, sWhereClause);
	    }else{
	        totalNumberRequired = false ;
	    }
	}
	
	
	/**
	 * Composes up to four optional parts: a header EXISTS subquery, an order-line subquery, the
	 * release's own columns, and a status EXISTS subquery. The first part present opens with WHERE
	 * and each later part with AND. Table names switch to _H when bReadFromHistory is set, and a
	 * null _rootNode gives an empty builder.
	 */
	private PLTQueryBuilder getOrderReleaseListWhereClause(YFSContext oEnv,boolean addOrderBy)
			throws YFCException {
		PLTQueryBuilder sWhereClause = new PLTQueryBuilder(false);
		PLTQueryBuilder sDerivedFrom = new PLTQueryBuilder(false);
		PLTQueryBuilder sOrderLineClause = new PLTQueryBuilder(false);
		PLTQueryBuilder sOrderHeaderClause = new PLTQueryBuilder(false);
		PLTQueryBuilder sOrderReleaseClause = new PLTQueryBuilder(false);
		PLTQueryBuilder sOrderReleaseStatusClause = new PLTQueryBuilder(false);
		
		String sOrderStatus = "";
		String sTmpStr = "";
		boolean bVoidFlag = false;
		boolean bLatestFirst = false;
		
		//Get the Order Attributes
		if (_rootNode != null) {
			sOrderStatus = _rootNode.getAttribute("Status");
			// LatestFirst=Y sorts by release key descending; any other non-empty value sorts
			// ascending.
			sTmpStr = _rootNode.getAttribute("LatestFirst");
			if (!(YFCUtils.isVoid(sTmpStr))) {
			    sTmpStr = sTmpStr.trim().toUpperCase(); 
	            if (YFCUtils.equals(sTmpStr,"Y")) 
	                bLatestFirst = true;
	            else
				    bLatestFirst = false;
	        }
			
			//Get the Order Child where clause
			YFCElement orderNode = null;
			orderNode = _rootNode.getChildElement("Order");
			if (orderNode != null){
			    if(bReadFromHistory)
			    	sOrderHeaderClause = YFS_Order_Header_HDBHome.getInstance().getWhereClausePS(orderNode);
			    else
			    	sOrderHeaderClause = YFS_Order_HeaderDBHome.getInstance().getWhereClausePS(orderNode);
			    
			    // Header criteria are wrapped in a subquery correlated on ORDER_HEADER_KEY; the
			    // prefix " WHERE exists " is added later, when the parts are joined.
			    if(sOrderHeaderClause.hasQueryAdded()) {
			    	PLTQueryBuilder sClause = new PLTQueryBuilder(false);
			    	if(bReadFromHistory) {
			    		
			    		sClause
			    		.append("( SELECT YFS_ORDER_HEADER_H.ORDER_HEADER_KEY FROM YFS_ORDER_HEADER_H YFS_ORDER_HEADER_H WHERE ")
			    		.appendQueryBuilder(sOrderHeaderClause)
			    		.append(" AND YFS_ORDER_RELEASE_H.ORDER_HEADER_KEY=YFS_ORDER_HEADER_H.ORDER_HEADER_KEY )");
			    		sOrderHeaderClause = sClause;
			    	} else {
			    		sClause
			    		.append("( SELECT YFS_ORDER_HEADER.ORDER_HEADER_KEY FROM YFS_ORDER_HEADER YFS_ORDER_HEADER WHERE ")
			    		.appendQueryBuilder(sOrderHeaderClause)
			    		.append(" AND YFS_ORDER_RELEASE.ORDER_HEADER_KEY=YFS_ORDER_HEADER.ORDER_HEADER_KEY )");
			    		sOrderHeaderClause = sClause;
			    	}
			    	
			    }
			    
			}
			
			//Get the OrderLine child where clause
			YFCElement orderLineNode = _rootNode.getChildElement("OrderLine");		
			if (orderLineNode != null) {

				// A DerivedFrom child under OrderLine gives header criteria for the orders that
				// lines were derived from.
				sDerivedFrom= getCustomDerivedFromWhereClause(oEnv, orderLineNode,bReadFromHistory);
				
				if(bReadFromHistory)
					sOrderLineClause = YFS_Order_Line_HDBHome.getInstance().getWhereClausePS(orderLineNode);
				else
					sOrderLineClause = YFS_Order_LineDBHome.getInstance().getWhereClausePS(orderLineNode);
				
			    if(sOrderLineClause.hasQueryAdded() || sDerivedFrom.hasQueryAdded() ) {
			    	PLTQueryBuilder sClause = new PLTQueryBuilder(false);
			    	// Derived case: it keeps releases whose header has a line whose
			    	// DERIVED_FROM_ORDER_HEADER_KEY points at a header matching the DerivedFrom
			    	// criteria. The subquery's parenthesis is left open so that line criteria can
			    	// be ANDed in before it closes.
			    	if(sDerivedFrom!=null && sDerivedFrom.hasQueryAdded()) {
			    		if(bReadFromHistory) {
			    			sClause.append(" YFS_ORDER_RELEASE_H.ORDER_HEADER_KEY IN ");
			    			sClause.append(" (SELECT  YFS_ORDER_LINE_H.ORDER_HEADER_KEY FROM YFS_ORDER_HEADER_H YFS_ORDER_HEADER_H,YFS_ORDER_LINE_H YFS_ORDER_LINE_H "+
			    			"WHERE YFS_ORDER_HEADER_H.ORDER_HEADER_KEY =  ");
			    			sClause.append(" YFS_ORDER_LINE_H.DERIVED_FROM_ORDER_HEADER_KEY  ");
			    		} else {
			    			sClause.append(" YFS_ORDER_RELEASE.ORDER_HEADER_KEY IN ");
			    			sClause.append(" (SELECT  YFS_ORDER_LINE.ORDER_HEADER_KEY FROM YFS_ORDER_HEADER YFS_ORDER_HEADER,YFS_ORDER_LINE YFS_ORDER_LINE "+
			    					"WHERE YFS_ORDER_HEADER.ORDER_HEADER_KEY =  ");
			    			sClause.append(" YFS_ORDER_LINE.DERIVED_FROM_ORDER_HEADER_KEY  ");
			    		}
			    		sDerivedFrom=
			    			sClause.appendAND().appendQueryBuilder(sDerivedFrom);
			    		if(sOrderLineClause.hasQueryAdded())
			    			sOrderLineClause = 	sDerivedFrom.appendAND().appendQueryBuilder(sOrderLineClause).appendCloseParenthesis();
			    		else
			    			sOrderLineClause = sDerivedFrom.appendCloseParenthesis();
			    		
			    	}else {
			    		
			    		// Without DerivedFrom, it keeps releases that have a status row with
			    		// positive quantity on a line matching the line criteria.
			    		PLTQueryBuilder temp = new PLTQueryBuilder(false);
			    		if(bReadFromHistory) {
			    		temp
			    		.append(" YFS_ORDER_RELEASE_H.ORDER_RELEASE_KEY IN (SELECT YFS_ORDER_RELEASE_STATUS_H.ORDER_RELEASE_KEY FROM YFS_ORDER_RELEASE_STATUS_H YFS_ORDER_RELEASE_STATUS_H WHERE YFS_ORDER_RELEASE_STATUS_H.ORDER_LINE_KEY IN (SELECT YFS_ORDER_LINE_H.ORDER_LINE_KEY FROM YFS_ORDER_LINE_H YFS_ORDER_LINE_H WHERE YFS_ORDER_LINE_H.ORDER_LINE_KEY = YFS_ORDER_RELEASE_STATUS_H.ORDER_LINE_KEY AND ")
			    		.appendQueryBuilder(sOrderLineClause)
			    		.append(" ) AND YFS_ORDER_RELEASE_STATUS_H.STATUS_QUANTITY > 0 )");
			    		sOrderLineClause = temp;
			    		
			    		} else {
			    			temp
 			    		.append(" YFS_ORDER_RELEASE.ORDER_RELEASE_KEY IN (SELECT YFS_ORDER_RELEASE_STATUS.ORDER_RELEASE_KEY FROM YFS_ORDER_RELEASE_STATUS YFS_ORDER_RELEASE_STATUS WHERE YFS_ORDER_RELEASE_STATUS.ORDER_LINE_KEY IN (SELECT YFS_ORDER_LINE.ORDER_LINE_KEY FROM YFS_ORDER_LINE YFS_ORDER_LINE WHERE YFS_ORDER_LINE.ORDER_LINE_KEY = YFS_ORDER_RELEASE_STATUS.ORDER_LINE_KEY AND ")
 			    		.appendQueryBuilder(sOrderLineClause)
 			    		.append(" ) AND YFS_ORDER_RELEASE_STATUS.STATUS_QUANTITY > 0 )");
 			    		sOrderLineClause = temp;
			    		}
			    		}
			    }
			
				
			}
			
			//Get the OrderRelease Child where clause
			YFCElement orderReleaseNode = _rootNode;
			// The release's own column criteria come from the root element itself.
			if(orderReleaseNode != null){
			    if(bReadFromHistory)
			    	sOrderReleaseClause = YFS_Order_Release_HDBHome.getInstance().getWhereClausePS(orderReleaseNode);
			    else
			    	sOrderReleaseClause = YFS_Order_ReleaseDBHome.getInstance().getWhereClausePS(orderReleaseNode);
			}
			//Get the OrderRelease Status Child where clause
			PLTQueryBuilder stsWhereClause = new PLTQueryBuilder(false);
			
			// Status 8000 selects releases on hold
			if (!YFCUtils.isVoid(sOrderStatus) && YFCUtils.equals(sOrderStatus, "8000"))
			{
			    // When earlier release criteria exist, the hold-flag test is ANDed to them.
			    if(sOrderReleaseClause.hasQueryAdded())
			    	sOrderReleaseClause.appendAND();
			    if(bReadFromHistory)
			    	sOrderReleaseClause.append("  YFS_ORDER_RELEASE_H.HOLD_FLAG = 'Y' ");
			    else
			    	sOrderReleaseClause.append("  YFS_ORDER_RELEASE.HOLD_FLAG = 'Y' ");
			}

			// For any other status, including none, status-table criteria are read from the root
			// and wrapped in an EXISTS that also requires positive status quantity.
			if (!YFCUtils.equals(sOrderStatus, "8000")) {
			    if(bReadFromHistory)
			    	stsWhereClause = YFS_Order_Release_Status_HDBHome.getInstance().getWhereClausePS(_rootNode);
			    else
			    	stsWhereClause = YFS_Order_Release_StatusDBHome.getInstance().getWhereClausePS(_rootNode);
				
			    if(stsWhereClause.hasQueryAdded()) {
			    	PLTQueryBuilder temp = new PLTQueryBuilder(false);
			    	if(bReadFromHistory) {
			    	temp
			    		.append(" EXISTS ( SELECT YFS_ORDER_RELEASE_STATUS_H.ORDER_RELEASE_KEY FROM YFS_ORDER_RELEASE_STATUS_H WHERE YFS_ORDER_RELEASE_H.ORDER_RELEASE_KEY = YFS_ORDER_RELEASE_STATUS_H.ORDER_RELEASE_KEY AND ")
			    		.appendQueryBuilder(stsWhereClause).append("  AND YFS_ORDER_RELEASE_STATUS_H.STATUS_QUANTITY > 0 )");
			    		sOrderReleaseStatusClause = temp;
			    	} else {
			    	temp
 			    		.append(" EXISTS ( SELECT YFS_ORDER_RELEASE_STATUS.ORDER_RELEASE_KEY FROM YFS_ORDER_RELEASE_STATUS WHERE YFS_ORDER_RELEASE.ORDER_RELEASE_KEY = YFS_ORDER_RELEASE_STATUS.ORDER_RELEASE_KEY AND ")
 			    		.appendQueryBuilder(stsWhereClause).append(" AND YFS_ORDER_RELEASE_STATUS.STATUS_QUANTITY > 0 )");
 			    		sOrderReleaseStatusClause = temp;
			    	}
			    	
			    }
			}
			
			// The header part is always appended first, so when present it carries the WHERE.
			if(sOrderHeaderClause.hasQueryAdded()) {
				sOrderHeaderClause = new PLTQueryBuilder(false).append(" WHERE exists ").appendQueryBuilder(sOrderHeaderClause);
				sWhereClause.appendQueryBuilder(sOrderHeaderClause);
			}
			if (sOrderLineClause.hasQueryAdded()) {
				if(!sOrderHeaderClause.hasQueryAdded()) {
					sWhereClause.appendWHERE().appendQueryBuilder(sOrderLineClause);
				}else {
					sWhereClause.appendAND().appendQueryBuilder(sOrderLineClause);
				}
			}
			
			//OrderRelease child
			if (sOrderReleaseClause.hasQueryAdded()) {
				// WHERE or AND is chosen by whether the header or line part was already appended.
				if(!sOrderLineClause.hasQueryAdded() && !sOrderHeaderClause.hasQueryAdded()){
					sOrderReleaseClause = new PLTQueryBuilder(false).appendWHERE().appendQueryBuilder(sOrderReleaseClause);
				}else {
					sOrderReleaseClause = new PLTQueryBuilder(false).appendAND().appendQueryBuilder(sOrderReleaseClause);
				}
				sWhereClause.appendQueryBuilder(sOrderReleaseClause);
			}
			
			//OrderReleaseStatus child
			if (stsWhereClause.hasQueryAdded()) {
				if(!sOrderLineClause.hasQueryAdded() && !sOrderHeaderClause.hasQueryAdded() && !sOrderReleaseClause.hasQueryAdded()){
					sOrderReleaseStatusClause = new PLTQueryBuilder(false).appendWHERE().appendQueryBuilder(sOrderReleaseStatusClause);
				}else {
					sOrderReleaseStatusClause = new PLTQueryBuilder(false).appendAND().appendQueryBuilder(sOrderReleaseStatusClause);
				}
				sWhereClause.appendQueryBuilder(sOrderReleaseStatusClause);
			}
			// Orders by release key on whichever table set is queried, so the page order can be
			// repeated.
			if(addOrderBy) {
				if(!bReadFromHistory) {
					if (bLatestFirst)
						sWhereClause.appendOrderBy(" ORDER BY YFS_ORDER_RELEASE.ORDER_RELEASE_KEY DESC ");
					else
						sWhereClause.appendOrderBy(" ORDER BY YFS_ORDER_RELEASE.ORDER_RELEASE_KEY ");
			    }
				else {
					if (bLatestFirst)
							sWhereClause.appendOrderBy(" ORDER BY YFS_ORDER_RELEASE_H.ORDER_RELEASE_KEY DESC ");
					else
							sWhereClause.appendOrderBy(" ORDER BY YFS_ORDER_RELEASE_H.ORDER_RELEASE_KEY ");
			}
			}
			
		}
		return sWhereClause;
	}
	

	
	
	/**
	 * Renders fetched releases into an OrderReleaseList element. It trims the extra row, sets the
	 * paging and count attributes, copies ReadFromHistory, and attaches each release's header
	 * before building its node.
	 */
	private void getOrderReleaseListXML(YFSContext oEnv, List aOrderRelease, YFCDocument outDoc,
	        							int iMaxRcdsPlusOne, YFCElement templateOrderReleaseNode)
	    									throws YFCException {
		String sOrderReleaseKey = "" ;
		try {
			YFCElement orderReleaseListElement = (YFCElement) outDoc.createElement("OrderReleaseList");				
			// A full fetch means more rows exist, e.g. limit 500 with 501 rows gives
			// LastRecordSet=N and the 501st row is dropped; 320 rows gives Y.
			if (iMaxRcdsPlusOne == aOrderRelease.size()) {
				orderReleaseListElement.setAttribute("LastRecordSet", "N");
				aOrderRelease.remove(aOrderRelease.size()-1);
			} else {
				orderReleaseListElement.setAttribute("LastRecordSet", "Y");
			}
			
			if (totalNumberRequired)
				orderReleaseListElement.setAttribute("TotalNumberOfRecords",maximumNumberOfRecords);
			
			// Counted after trimming; getNumberOfOrderReleasesFound reads this value back in the B
			// path.
			orderReleaseListElement.setAttribute("TotalOrderReleaseList",String.valueOf(aOrderRelease.size()));
			
			orderReleaseListElement.setAttribute("ReadFromHistory", _rootNode.getAttribute("ReadFromHistory"));
	    
			YFS_Order_Header oOrder = null;
			// Caches headers by key so releases of the same order share one select; a key whose
			// header is not found is not stored, so it is looked up again for the next release
			// with that key.
			Map oOrderMap = new HashMap();
			for (int i = 0; i < aOrderRelease.size(); i++) {
			    YFS_Order_Release oOrderRelease = (YFS_Order_Release) (YFS_Order_Release) aOrderRelease.get(i);
			    
				if(!oOrderMap.containsKey(oOrderRelease.getOrder_Header_Key())) {
					if(bReadFromHistory)
						oOrder = (YFS_Order_Header_HDBHome.getInstance()).selectWithPK(oEnv,oOrderRelease.getOrder_Header_Key());
					else
						oOrder = (YFS_Order_HeaderDBHome.getInstance()).selectWithPK(oEnv,oOrderRelease.getOrder_Header_Key());

					if (!YFCCommon.isVoid(oOrder))
					{
						oOrderMap.put(oOrderRelease.getOrder_Header_Key(),oOrder);
						oOrderRelease.setOrderHeader(oOrder);
					}
				}
				else{
					oOrder = (YFS_Order_Header) oOrderMap.get(oOrderRelease.getOrder_Header_Key());
					if(!YFCCommon.isVoid(oOrder))
						oOrderRelease.setOrderHeader(oOrder);
				}
	    		
			    // A new detail builder per release produces the node from the template; a null
			    // node is skipped, but its key still counts for LastOrderReleaseKey.
			    YFSOrderReleaseDetail oDocumentReleaseDetail = new YFSOrderReleaseDetail();
			    YFCElement orderReleaseNode = (YFCElement) oDocumentReleaseDetail.getReleaseNode(oEnv, 
			            	oOrderRelease, templateOrderReleaseNode, outDoc, bReadFromHistory);
					sOrderReleaseKey = oOrderRelease.getOrder_Release_Key(); 
			    if (orderReleaseNode != null) {
			        orderReleaseListElement.appendChild(orderReleaseNode );
			    }
			    // LastOrderReleaseKey takes the key of the last release in the list, after
			    // trimming.
			    if(i == (aOrderRelease.size()-1)){
			    	orderReleaseListElement.setAttribute("LastOrderReleaseKey",sOrderReleaseKey);
			    }
			
			}
			outDoc.appendChild(orderReleaseListElement);
		} catch (Exception e) {
			throw new YFCException(e);
		}
	}
	
	/**
	 * Fills DerivedFromOrderHeaderKey on an OrderLine element when it is empty. It does this by
	 * looking up the current header table by DerivedFromOrderNo and the enterprise value compared
	 * to ENTERPRISE_KEY, and it marks the element with Error=true when no header matches. Nothing
	 * happens when the order number is also empty.
	 */
	private void setDerivedOrderDetails(YFSContext oEnv, YFCElement orderLineNode) {
		if (orderLineNode == null) return;
		String sDerivedFromOrderNo = orderLineNode.getAttribute("DerivedFromOrderNo");
		String sDerivedFromEnt = orderLineNode.getAttribute("DerivedFromEnterpriseCode");
		// A missing enterprise is queried as a single blank
		if (sDerivedFromEnt == null) sDerivedFromEnt = " ";
		String sDerivedFromOrderKey = orderLineNode.getAttribute("DerivedFromOrderHeaderKey");
		if (YFCUtils.isVoid(sDerivedFromOrderKey)) {
			if (!YFCUtils.isVoid(sDerivedFromOrderNo)) {
				PLTQueryBuilder qry = new PLTQueryBuilder();
				qry.appendString("ORDER_NO","=",sDerivedFromOrderNo);
				qry.appendAND().appendString("ENTERPRISE_KEY","=",sDerivedFromEnt);
				YFS_Order_Header oOrder = (YFS_Order_Header) (YFS_Order_HeaderDBHome.getInstance()).selectWithWhere(oEnv,qry);
				if (oOrder != null) {
					orderLineNode.setAttribute("DerivedFromOrderHeaderKey", oOrder.getOrder_Header_Key());
				} else {
					orderLineNode.setAttribute("Error", true);
				}
				cat.debug("Derived:" + qry.getReadableWhereClause()); 
			}
		}
	}
	
	/**
	 * Returns header criteria from the DerivedFrom child of an OrderLine. It returns an empty
	 * builder when there is no line, no DerivedFrom child or no criteria, so callers can test
	 * hasQueryAdded without a null check.
	 */
	private PLTQueryBuilder getCustomDerivedFromWhereClause(YFSContext oEnv, YFCElement orderLineNode,boolean bReadFromHistory) {
		
		PLTQueryBuilder sWhere = new PLTQueryBuilder(false);
		if (orderLineNode == null) return sWhere;
		YFCElement eDerived = orderLineNode.getChildElement("DerivedFrom");

		if (eDerived == null)
			return sWhere;
		
		if(bReadFromHistory)
			sWhere = YFS_Order_Header_HDBHome.getInstance().getWhereClausePS(eDerived);
		else
			sWhere = YFS_Order_HeaderDBHome.getInstance().getWhereClausePS(eDerived);
		
		if (!sWhere.hasQueryAdded()) {return new PLTQueryBuilder(false);} else {return sWhere;}
}
	
	/**
	 * Standalone runner: parses a request from a local XML file, runs the list call with a new
	 * context, commits, and prints any exception's stack trace.
	 */
	public static void main(String[] args) {
		try {
		YFSContext oEnv = new YCPContext("YFS","YFS");
		File x = new File("c:/sample/XMLs/getOrderReleaseList.xml");
		FileReader xml = new FileReader(x);
		YFCDocument doc = YFCDocument.parse(xml);
		YFSOrderReleaseList obj = new YFSOrderReleaseList();
		obj.getDocumentReleaseList(oEnv,doc);
		oEnv.commit();
		System.out.println("committed");
		} catch (Exception ex) {ex.printStackTrace();}
	}
}
