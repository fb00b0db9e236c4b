/*
 * Lists the order lines that match the criteria in an OrderLine input element, reading the current
 * tables, the history tables, or both. getDocumentLineList checks the root, keeps it in _rootNode
 * and the read mode in bReadFromHistory, then runs processGetOrderLineList once, or twice for mode
 * B, merging the two results. processGetOrderLineList loads the API output template and builds SQL
 * criteria through getOrderLineListWhereClause and its helpers. It then fetches one row beyond the
 * limit (or a page), counts matches when the template asks for a total, and caches the parent
 * headers. Each line is rendered through the template, and afterwards only the cache entries this
 * call added are cleared. The helpers read the per-call state held in the instance fields, so
 * those fields must be set before the helpers run.
 */
package com.pelmevel.omp.business.order.get;

import com.pelmevel.omp.business.YFSBusinessCommon;
import com.pelmevel.omp.business.YFSDataFilter;
import com.pelmevel.omp.business.order.YFSOrderUtil;
import com.pelmevel.omp.customdbhelper.YFSGetXMLHelper;
import com.pelmevel.shared.dbclasses.YFS_Order_Audit_LevelDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_Audit_Level_HDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_DateDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_Date_HDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_HeaderBase;
import com.pelmevel.shared.dbclasses.YFS_Order_HeaderDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_Header_HDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_Hold_TypeDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_Hold_Type_HDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_LineDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_Line_HDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_Line_Req_TagDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_Line_Req_Tag_HDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_ReleaseDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_Release_HDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_Release_StatusDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_Release_Status_HDBHome;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.dbi.YFS_User;
import com.pelmevel.shared.omp.OMPFactory;
import com.pelmevel.shared.omp.OMPTransactionCache;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.ycp.core.YCPDataFilter;
import com.pelmevel.ycp.core.YCPTemplateManager;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dblayer.YFCQueryBuilder;
import com.pelmevel.yfc.dblayer.page.YFCDBPageManager;
import com.pelmevel.yfc.dblayer.page.YFCPageData;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.w3c.dom.Element;

/**
 * This class lists list of order lines based on the parameters passed.
*/
public class YFSOrderLineList
	implements 	YFSAPILiterals,   	// yfs interfaces
				YFSConsts,			// yfs interfaces
				YFSErrors,			// yfs interfaces
				YFSTransactionEvents, 			// yfs interfaces
				YFSRulesDefn, 		// yfs interfaces
				YFSStatusDefns, 	// yfs interfaces
				YFSDatabaseTypes 	// yfs interfaces
{
	// instance variables
	//--------------------------------------------------------------------------------
	private static YFCLogCategory cat = YFCLogCategory.instance(YFSOrderLineList.class);
	
	/**
	 * Count of all rows matching the criteria, set by handleMaximumRecords and written as
	 * TotalNumberOfRecords; it is only meaningful while totalNumberRequired is true.
	 */
	private int maximumNumberOfRecords = 0;
	/**
	 * True when the output template's root carries TotalNumberOfRecords; set by
	 * handleMaximumRecords before the XML is built, and read both when lines were found and when
	 * none were.
	 */
	private boolean totalNumberRequired = false;
	
	/**
	 * The input OrderLine element, set at the start of getDocumentLineList; every helper reads its
	 * attributes and children, and getOrderLineListWhereClause briefly detaches and reattaches
	 * some of its children.
	 */
	YFCElement _rootNode = null;
	/**
	 * Chooses the history tables (true) or the current tables (false) for every query and clause
	 * built on this instance; helpers read this field directly, even where a parameter of the same
	 * name is also passed.
	 */
	boolean bReadFromHistory = false;
	/**
	 * Paging result from YFCDBPageManager.getPage, set only when the input has a Paginate child;
	 * while it is non-null, processGetOrderLineList copies its PageData element into the output.
	 */
	private YFCPageData oPageData = null;
	

	// Public methods
	//--------------------------------------------------------------------------------
	/**
	 * Gets the list of order lines matching the criteria in the root element of the input document.
	 * ReadFromHistory decides whether the current tables, the history tables or both are read.
	 * @param oEnv The Environment object to be passed to any API.
	 * @param inDoc Document with the criteria in its OrderLine root element.
	 *				All filtering is done using the parameters passed.
	 * @exception YFCException If any error occurs in the process.
	 */	
	public YFCDocument getDocumentLineList(YFSContext oEnv, YFCDocument inDoc)
						throws YFCException
	{
		// The timer is closed in the finally block, so it ends even when validation or a query
		// throws.
		cat.beginTimer("getDocumentLineList");
		if (YFCLogManager.verboseEnabled) 
			cat.verbose("Parameters :" + YFCLogUtil.toString(inDoc));

		// Stays null only if an exception is thrown; every successful branch below assigns it or
		// returns another document.
		YFCDocument outDoc = null;
		
		try
		{
			// set the global attributes up
			_rootNode = inDoc.getDocumentElement();
			// The root must be an element named OrderLine; anything else throws YFCException
			// YFS10013, which carries the expected and actual node names as attributes.
			if ((_rootNode.getNodeType() != Element.ELEMENT_NODE) ||
							(!YFCUtils.equals(YFSBusinessCommon.getNodeName(_rootNode), "OrderLine")) )
			{
				YFCException ex = new YFCException("YFS10013");
				ex.setAttribute("Expected Root YFCNode", "OrderLine");
				ex.setAttribute("Actually received YFCNode", YFSBusinessCommon.getNodeName(_rootNode));
				throw ex;
			}
			
			// ReadFromHistory decides the mode: B reads both table sets and merges them, Y reads
			// history, N reads current, and absent leaves the field as it is.
			String		sTmpStr	= _rootNode.getAttribute("ReadFromHistory");
			if (!YFCUtils.isVoid(sTmpStr))
			{
				// Trimming and upper-casing lets values such as " b" or "y" select the same mode
				// as B or Y.
				sTmpStr = sTmpStr.trim().toUpperCase();
				if(YFCUtils.equals(sTmpStr, "B"))
				{
					// Since read-from-history = B, 
					// 1.	set readfromhistory =N
					// 2.	find the records from primary
					// 3.	set readfromhistory = Y, and read the remaining records (at least one) from history
					// 4.	combine the results.
					bReadFromHistory = false;
					// The access filter is added to the Order criteria before each query, with the
					// table set that the query will use.
					addAccountManagementFilter(oEnv,bReadFromHistory);
					outDoc = processGetOrderLineList(oEnv);
					
					// Reset the MaxRecords
					int iOldNumMaxRecords = getMaxRecords(_rootNode);
					// Counts lines from the current tables, using TotalLineList when present; that
					// count excludes the extra row fetched to detect more data.
					int iNumCurrentRecords = getNumberOfOrderLinesFound(outDoc);
					// The history query is limited to the slots left over, with a minimum of one.
					// Example: MaximumRecords 10 and 4 current lines give a history limit of 6; 10
					// current lines give a limit of 1.
					int iMaxHistoryRecords = ((iOldNumMaxRecords - iNumCurrentRecords) > 0) ? (iOldNumMaxRecords - iNumCurrentRecords) : 1;
					// The temporary limit is written into the input, because
					// processGetOrderLineList reads MaximumRecords from _rootNode.
					_rootNode.setAttribute("MaximumRecords", iMaxHistoryRecords);

					// Run with history
					bReadFromHistory = true;
					// Called again with the history flag, so the access filter added for this
					// second query targets the history table set.
					addAccountManagementFilter(oEnv,bReadFromHistory);
					YFCDocument outHistoryDoc = processGetOrderLineList(oEnv);
					
					// reset maxrecords back to the old value
					int iNumHistoryRecords = getNumberOfOrderLinesFound(outHistoryDoc);
					// The caller's original limit is restored in the input right after the history
					// read, before either early return below.
					_rootNode.setAttribute("MaximumRecords", iOldNumMaxRecords);

					// Return logic below
					if (YFCCommon.equals(0l, iNumCurrentRecords))
						return outHistoryDoc;	// because nothing found from the primary
					// When both reads found lines, the merge below runs; when one side is empty,
					// the other document is returned whole.
					if (YFCCommon.equals(0l, iNumHistoryRecords))
						return outDoc;			// because nothing found from the history

					// Time to manipulate the output doc pick up records from history to fill up the remaining slots for the max record limit
					// 1. Find out the number of records requested and than found in the current table (C), 
					// 2. requested - C is the number of records we need from the history table (H)
					// 3. fill up outDoc with those H records 
					YFCElement outDocElem = outDoc.getDocumentElement();
					// Only the history document's OrderLine elements are copied; its other root
					// attributes, such as LastRecordSet or LastOrderLineKey, are not carried over.
					YFCNodeList historyRecords = outHistoryDoc.getDocumentElement().getElementsByTagName("OrderLine");
					// Copies no more history lines than the free slots or the lines found.
					// Example: limit 10, 4 current and 9 history lines, so 6 are imported.
					for (int i=0; i<(iOldNumMaxRecords-iNumCurrentRecords) && i<iNumHistoryRecords; i++)
					{
						// Each history line is appended after the current lines, so current-table
						// lines always come first in the merged list.
						outDocElem.importNode((YFCElement)historyRecords.item(i));
					}
					
					// Overwrite TotalNumberOfRecords and TotalLineList with the totals of both documents
					if (outDocElem.hasAttribute("TotalNumberOfRecords"))
					{
			            // The total is the sum of both matching counts, read from the two
			            // documents' own TotalNumberOfRecords attributes.
			            int iNumberOfMatchingRecords =  outDoc.getDocumentElement().getIntAttribute("TotalNumberOfRecords") + 
												outHistoryDoc.getDocumentElement().getIntAttribute("TotalNumberOfRecords");
			            outDocElem.setAttribute("TotalNumberOfRecords", iNumberOfMatchingRecords);
					}
					if (outDocElem.hasAttribute("TotalLineList"))
					{
						// TotalLineList is read from the current document, which the import does
						// not change. If it already reaches the limit it stays; otherwise both
						// counts are added. Example: 4 current and 6 history gives 10.
						int totalList = (outDoc.getDocumentElement().getIntAttribute("TotalLineList") >= iOldNumMaxRecords) ?
											(outDoc.getDocumentElement().getIntAttribute("TotalLineList")) :
											(outDoc.getDocumentElement().getIntAttribute("TotalLineList") + outHistoryDoc.getDocumentElement().getIntAttribute("TotalLineList")) ;
		            // Because the import is capped by the free slots, the sum equals the number of
		            // lines actually in the merged output whenever the history read returned no
		            // more lines than those slots.
		            outDocElem.setAttribute("TotalLineList", totalList);
					}
				}
				else
				{
					// Any value other than Y, N or B leaves bReadFromHistory as it already is on
					// this instance.
					if (YFCUtils.equals(sTmpStr, "Y"))
					{
						bReadFromHistory = true;
					}
					else if (YFCUtils.equals(sTmpStr, "N"))
					{
						bReadFromHistory = false;
					}
					// The single-read path: one access filter, one query against the chosen table
					// set.
					addAccountManagementFilter(oEnv,bReadFromHistory);
					outDoc = processGetOrderLineList(oEnv);
				}
			}
			else
			{
				// With no ReadFromHistory attribute the read uses the field's current value, which
				// is false on a new instance.
				addAccountManagementFilter(oEnv, bReadFromHistory);
				outDoc = processGetOrderLineList(oEnv);
			}
			// The result is logged only with verbose logging on, since turning the document into a
			// string can be costly.
			if (YFCLogManager.verboseEnabled) 
				cat.verbose("outDoc" + YFCLogUtil.toString(outDoc));
		}
		catch (YFCException ex)
		{
			// The API name is attached to every YFCException leaving this method, including the
			// root-name check above, before it is rethrown.
			ex.setAttribute("YFS10000", "getOrderLineList");
			throw ex;
		}
		finally
		{
			// Runs on success and on failure, so each beginTimer has a matching endTimer.
			cat.endTimer("getDocumentLineList");
		}
		// On the B path with lines on both sides, this returns the merged current document.
		return outDoc;
	}

    /**
     * Adds the account management filter to the Order element of the input
     * when customer access is restricted.
     * 
     * @param ctx
     * @param bReadFromHistory
     */
    private void addAccountManagementFilter(YFSContext ctx, boolean bReadFromHistory) {
      // The user is fetched before the condition is checked, and it is only used if the filter is
      // added.
      YFS_User oUser = YCPDataFilter.getUser(ctx);
      // The filter is added only if customer access and filtering are both required and either the
      // old data-access behaviour is on or this API is overridden for data access; otherwise the
      // Order criteria are left unchanged.
      if (YFSDataFilter.customerAccessRequired(ctx) && YCPDataFilter.filterRequired(ctx) &&
   				
   				( 
   				   (YSCDataAccessPolicyUtil.getInstance(ctx).useOldDataAccessFunctionality(ctx)) ||
   				   (!YSCDataAccessPolicyUtil.getInstance(ctx).useOldDataAccessFunctionality(ctx) && 
   						   YSCDataAccessPolicyUtil.getInstance(ctx).isApiOverridenForDataAccess(ctx))
   				)
   			)
      {
        // The filter is written into the Order child of the input, so the where clause built later
        // from that element picks it up; the flag passed in selects the table set it targets.
        YSCDataFilter.addAccountManagementOrderHeaderFilter(
           ctx,
           _rootNode.getChildElement("Order", true),
           oUser,
           bReadFromHistory, 
           YFS_Order_HeaderBase.getTableCode());
       }
    }
    
    
    
	
	// Private methods
	//--------------------------------------------------------------------------------

	/**
	 * Process to get the order lines from the orderlinelist
	 * @param oEnv YFSContext object to be passed to any API.
	 * @returns YFCDocument with the OrderLineList
	 * @exception YFCException if one is thrown from any method used 
								within this method or itself 
	 */
	private YFCDocument processGetOrderLineList(YFSContext oEnv)
		throws YFCException
	{
		// Runs one read against the table set in bReadFromHistory and returns an OrderLineList
		// document. If _rootNode is null, it returns an empty document with only its locale set.
		cat.beginTimer("YFSOrderLineList.processGetOrderLineList");

		// Initialise all local instances
		//--------------------------------------------------------------------------------------
		PLTQueryBuilder sWhereClause = new PLTQueryBuilder (false); 	// where clauses used to filter the data
		// 500 is the fallback limit used whenever MaximumRecords is missing or zero.
		int iMaxRecords = 500;
		
		// variables used to contain data to be returned
		List aOrderLine = new ArrayList();
		// The output document takes the caller's locale, so values rendered into it follow that
		// locale.
		YFCDocument outDoc = YFCDocument.createDocument();
		outDoc.setLocale(oEnv.getYFCLocale());

		// Guards against being called before getDocumentLineList has set the root.
		if (_rootNode != null)
		{
			// get the template that is used for the output for a getOrderLineList API
			//--------------------------------------------------------------------------------------
			YFCElement templateRootNode = null;
			YFCNodeList templateOrderLineNodeList = null;
			YFCElement templateOrderLineNode = null;
			// The Order child's DocumentType picks which getOrderLineList template is loaded; with
			// no Order child an empty document type is passed.
			YFCElement orderHeaderNode = _rootNode.getChildElement("Order");
			String sAPIName = "getOrderLineList";
			// An empty string, never null, is passed to the template lookup when there is no Order
			// child.
			String docType = "";
			if(orderHeaderNode != null)
			{
				docType = orderHeaderNode.getAttribute("DocumentType");
			}
			Map bufParams = new HashMap();
			bufParams.put("DocumentType",docType);
			// The template is looked up for this API using the input document and the document
			// type; a missing template is an error, since it defines what the output contains.
			YFCDocument sInTemplateXML = (YFCDocument) YCPTemplateManager.getInstance().getAPITemplate(oEnv,sAPIName,_rootNode.getOwnerDocument(),bufParams);
			if (sInTemplateXML == null)
			{
				// if there is no template for the API within the document then it is an error
				throw new YFCException("YFS10379", sAPIName);
			}
			
			// The template's root element later decides which root attributes are written, and its
			// first OrderLine element decides how each line is rendered.
			templateRootNode = sInTemplateXML.getDocumentElement();
			templateOrderLineNodeList = templateRootNode.getElementsByTagName("OrderLine");
			// If the template has no OrderLine element this stays null, and no lines are read; the
			// output then holds only an empty OrderLineList.
			templateOrderLineNode = (YFCElement)templateOrderLineNodeList.item(0);

			// get some information from the rootNode
			boolean addOrderBy = true;
			// Called before the where clause is built, so that any SCAC and service values it
			// places on the root are included in the line criteria.
			YFSBusinessCommon.setSCACAndService(oEnv,_rootNode);
			YFCElement eOrderBy = _rootNode.getChildElement("OrderBy");
			// The default ORDER BY is dropped when the caller sets IgnoreOrdering to Y or supplies
			// an OrderBy element.
			if(YFCUtils.equals("Y", _rootNode.getAttribute("IgnoreOrdering")) || eOrderBy != null) 
				addOrderBy = false;
			YFCElement ePageInfoElem = _rootNode.getChildElement("Paginate");
			// Paginated reads also skip the default ORDER BY; the page manager receives eOrderBy
			// for ordering instead.
			if(ePageInfoElem!=null)addOrderBy=false;
			// set-up the where clause for the data base filtering
			sWhereClause = getOrderLineListWhereClause(oEnv, addOrderBy, eOrderBy);	
			// The limit is read from the input after the where clause is built; in mode B
			// getDocumentLineList has already replaced it for the history read.
			iMaxRecords = _rootNode.getIntAttribute("MaximumRecords");
			if (iMaxRecords == 0)
				iMaxRecords = 500;
				
			// do the whole population of the data objects from the DB
			//--------------------------------------------------------------------------------------
			if (templateOrderLineNode != null)
			{
				cat.beginTimer("YFSOrderLineList.listWithWhereDB");
				if(bReadFromHistory)
				{
					if(ePageInfoElem != null)
					{
						if(cat.isDebugEnabled())
						{
							cat.debug("Calling getPage with Page information on history: "+ePageInfoElem.getString());
						}
						// A paginated history read: the page manager fills aOrderLine and returns
						// paging details, and MaximumRecords is not applied here.
						oPageData =	YFCDBPageManager.getPage(oEnv, YFS_Order_Line_HDBHome.getInstance(), aOrderLine, sWhereClause, ePageInfoElem,eOrderBy,null);
					}
					else
					{
						// A query builder for the history order line table, to which the criteria
						// and any caller ordering are appended.
						PLTQueryBuilder query = new PLTQueryBuilder (YFS_Order_Line_HDBHome.getInstance(), false);
						query.appendQueryBuilder(sWhereClause);
						if(eOrderBy!=null)
							query.appendOrderBy(YFS_Order_Line_HDBHome.getInstance().getOrderByClause(_rootNode));
						// Asks for one row more than the limit so getOrderLineListXML can tell
						// whether more data exists. Example: limit 10 fetches up to 11 rows.
						YFS_Order_Line_HDBHome.getInstance().listWithWhere(oEnv, query, aOrderLine, iMaxRecords + 1);
					}
				}
				else
				{
					if(ePageInfoElem != null)
					{					
						if(cat.isDebugEnabled())
						{
							cat.debug("Calling getPage with Page information: "+ePageInfoElem.getString());
						}
						// Same as the history paginated read, but against the current order line
						// table.
						oPageData =	YFCDBPageManager.getPage(oEnv, YFS_Order_LineDBHome.getInstance(), aOrderLine, sWhereClause, ePageInfoElem, eOrderBy,null);
					}
					else
					{
						// This query is not paginated: Standard query flow
						PLTQueryBuilder query = new PLTQueryBuilder (YFS_Order_LineDBHome.getInstance(), false);
						// The current-table counterpart of the history query above; the two
						// branches must stay in step.
						query.appendQueryBuilder(sWhereClause);
						if(eOrderBy!=null)
							query.appendOrderBy(YFS_Order_LineDBHome.getInstance().getOrderByClause(_rootNode));
						// As with history, one extra row is requested beyond the limit to detect
						// whether more data exists.
						YFS_Order_LineDBHome.getInstance().listWithWhere(oEnv, query, aOrderLine, iMaxRecords + 1);
					}
				}	
				// Closes the timer begun for the fetch; it only runs when a template OrderLine
				// element exists.
				cat.endTimer("YFSOrderLineList.listWithWhereDB");
			}

			// Don't have any ordering for the counting of records
			//----------------------------------------------------------------------------------------------
			sWhereClause = getOrderLineListWhereClause(oEnv, false, eOrderBy);	
			// Sets totalNumberRequired and maximumNumberOfRecords, which both output paths below
			// read, so this must run before either of them.
			handleMaximumRecords(oEnv, sWhereClause, bReadFromHistory, templateRootNode);

			// add the order headers of the found lines to the transaction cache
			//--------------------------------------------------------------------------------------
			if (aOrderLine.size() > 0)
			{
				// Headers are cached before the XML is built, because getOrderLineListXML looks up
				// each line's header through the transaction cache; the returned list holds only
				// headers this call added.
				List myAddedList = addOrderHeaderToCache(oEnv, aOrderLine,bReadFromHistory );
	
				// build the order line list XML
				//--------------------------------------------------------------------------------------
				
				getOrderLineListXML(oEnv, aOrderLine, outDoc, iMaxRecords+1, templateOrderLineNode);	

				// get rid of the found orderheaders from the transaction cache
				//--------------------------------------------------------------------------------------
				cleanupTransactionCache(oEnv, myAddedList);	
			}
			else
			{
				// The empty result gets TotalNumberOfRecords only when the template asks for it;
				// no LastRecordSet or TotalLineList is written.
				YFCElement orderLineListElement = outDoc.createElement("OrderLineList");
				if (totalNumberRequired)
					orderLineListElement.setAttribute("TotalNumberOfRecords", maximumNumberOfRecords);
				outDoc.appendChild(orderLineListElement);				
			}
			// Non-null only after a paginated read on this instance, and it makes the output carry
			// a PageData element.
			if(oPageData!=null)
			{
				YFCDocument oPageDataDoc = YFCDocument.createDocument("Page");
				YFCElement ePageDataRoot = oPageDataDoc.getDocumentElement();

				// The page manager writes its output under a temporary Page document, from which
				// only the PageData child is copied.
				YFCDBPageManager.formPageOutput(oEnv, oPageData, oPageDataDoc, ePageDataRoot);
				
				if (oPageDataDoc != null && oPageDataDoc.getDocumentElement()!=null)
				{
					YFCElement ePageDataElem = oPageDataDoc.getDocumentElement().getChildElement("PageData");
					
					if(ePageDataElem!=null)
					{
						// PageData is appended to the OrderLineList root, after the line elements.
						outDoc.getDocumentElement().importNode(ePageDataElem);
					}
				}
			}
		}
		// Paired with the beginTimer at the top of this method; no finally block is used, so an
		// exception skips it.
		cat.endTimer("YFSOrderLineList.processGetOrderLineList");
		return outDoc;
	}

	/**
	 * Returns the line count of a result: TotalLineList when present, otherwise the number of
	 * OrderLine elements, and 0 for a null document or root.
	 */
	private int getNumberOfOrderLinesFound(YFCDocument aDoc)
	{
		if (YFCCommon.isVoid(aDoc))
			return 0;
		YFCElement aDocElem = aDoc.getDocumentElement();
		if (YFCCommon.isVoid(aDocElem))
			return 0;
		if (aDocElem.hasAttribute("TotalLineList"))
			return aDocElem.getIntAttribute("TotalLineList");
		else
			return aDocElem.getElementsByTagName("OrderLine").getLength();
	}
	/**
	 * Returns the caller's MaximumRecords, or 500 when the element is null or the attribute is
	 * zero or missing.
	 */
	private int getMaxRecords(YFCElement oElem)
	{
		if (YFCCommon.isVoid(oElem))
			return 500;
		int iMax = oElem.getIntAttribute("MaximumRecords");
		// Zero is treated as "not given". Example: MaximumRecords="0" yields 500, and
		// MaximumRecords="25" yields 25.
		return (YFCCommon.equals(iMax, 0l)) ? 500 : iMax;
	}
	
	/**
	 * Runs a COUNT only when the output template's root carries TotalNumberOfRecords, choosing the
	 * history or current line table by the flag.
	 */
	private void handleMaximumRecords(YFSContext oEnv, PLTQueryBuilder sWhereClause, boolean bReadFromHistory, YFCElement templateRootNode)
	{
		// Without TotalNumberOfRecords on the template, no count query runs, and
		// maximumNumberOfRecords keeps any value from an earlier call but is not written.
		if (templateRootNode.hasAttribute("TotalNumberOfRecords"))
		{
			totalNumberRequired = true;
            if (bReadFromHistory)
            {
                // The count uses the full criteria without a row limit, so it can exceed
                // MaximumRecords. Example: 37 matches with a limit of 10 gives 37.
                maximumNumberOfRecords = YFS_Order_Line_HDBHome.getInstance().countWithWhere(oEnv, sWhereClause);
            }
            else
            {
                maximumNumberOfRecords = YFS_Order_LineDBHome.getInstance().countWithWhere(oEnv, sWhereClause);
            }
		}
		else
			totalNumberRequired = false;
	}
	
	/**
	 * This builds the full WHERE clause for the current or history tables from the input element.
	 * It adds the header join, correlated EXISTS subqueries for the related tables, and, when
	 * allowed, the default ORDER BY. It also removes the BundleParentLine and
	 * OrderLineInvAttRequest children from the input while the line criteria are built, then puts them back.
	 */
	private PLTQueryBuilder getOrderLineListWhereClause(YFSContext oEnv, boolean addOrderBy, YFCElement elemOrderBy)
		throws YFCException
	{
		// temp local variables used for quick access
		//--------------------------------------------------------------------------------

		PLTQueryBuilder sWhereClause = new PLTQueryBuilder(true);
		// Each clause below is built on its own and starts empty; only clauses whose hasQueryAdded
		// is true are joined into the final WHERE text.
		PLTQueryBuilder sOrderLineClause = new PLTQueryBuilder(false);
		PLTQueryBuilder sOrderHeaderClause = new PLTQueryBuilder(false);
		PLTQueryBuilder sOrderReleaseClause = new PLTQueryBuilder(false);
		PLTQueryBuilder sBundleParentClause = new PLTQueryBuilder(false);
		PLTQueryBuilder	sInvAttRequestClause = new PLTQueryBuilder(false);
		PLTQueryBuilder	sOrderHeldClause = new PLTQueryBuilder(false);
		PLTQueryBuilder sOrderReleaseStatusClause = new PLTQueryBuilder(false);
		// These defaults apply when the root is null, in which case an empty builder is returned.
		String			sItemID = "";
		String			shipNode = "";
		String			sOrderStatus = "";
		String			sTmpStr = "";
		PLTQueryBuilder		stsWhereClause = new PLTQueryBuilder(false);
		boolean			bVoidFlag = false;
		boolean			bLatestFirst = false;
		boolean			bOrderByOrderLineKey = false;

		// Local variables
		PLTQueryBuilder aWhereClause = new PLTQueryBuilder(false);

		// set-up order clauses for order lines and release lines
		//--------------------------------------------------------------------------------
			if (_rootNode != null)
			{
				// get information from the rootNode
				//--------------------------------------------------------------------------------
				sItemID = _rootNode.getAttribute("ItemID");
				// ShipNode and ItemID are read here but are not used when building the clauses
				// below.
				shipNode = _rootNode.getAttribute("ShipNode");
				// Status drives two choices: 8000 adds the hold-flag test, and any other status
				// set with From/To attributes adds a release-status subquery.
				sOrderStatus	= _rootNode.getAttribute("Status");
				// LatestFirst set to Y, in any case and with spaces trimmed, makes the default
				// ordering descending; any other value keeps it ascending.
				sTmpStr	= _rootNode.getAttribute("LatestFirst");
				if (!YFCUtils.isVoid(sTmpStr))
				{
					sTmpStr = sTmpStr.trim().toUpperCase();
					if(YFCUtils.equals(sTmpStr, "Y"))
						bLatestFirst = true;
					else
						bLatestFirst = false;
				}

				// check to see if there is an order element
				YFCElement orderNode = null;
				
				orderNode = _rootNode.getChildElement("Order");
				// Header criteria come from the Order child, and payment criteria are folded into
				// the same clause; a non-empty header clause later adds the header table and its
				// join.
				if (orderNode != null)
				{
					if (bReadFromHistory)
						sOrderHeaderClause = YFS_Order_Header_HDBHome.getInstance().getWhereClausePS(orderNode);
					else
						sOrderHeaderClause = YFS_Order_HeaderDBHome.getInstance().getWhereClausePS(orderNode);
					// Payment EXISTS text refers to the header table, and placing it inside the
					// header clause ensures that the header join is also added.
					appendPaymentWhereClause(oEnv, orderNode, sOrderHeaderClause);
				}

				// check for BundleParentNode
				YFCElement bundleParentNode = null;

				// The bundle-parent criteria are built against the aliased bundle parent table
				// named here, which matches the alias in the EXISTS subquery added later.
				bundleParentNode = _rootNode.getChildElement("BundleParentLine");
				if (bundleParentNode != null)
				{
					if (bReadFromHistory)
						sBundleParentClause = YFS_Order_Line_HDBHome.getInstance().getWhereClausePS(bundleParentNode,"YFS_BUNDLE_PARENT_ORDER_LINE_H");
					else
						sBundleParentClause = YFS_Order_LineDBHome.getInstance().getWhereClausePS(bundleParentNode,"YFS_BUNDLE_PARENT_ORDER_LINE");
					// The child is removed after its clause is built, presumably so that the order
					// line getWhereClausePS below does not treat it as line criteria. It is put
					// back after that, so a second build of this clause still sees it.
					_rootNode.removeChild(bundleParentNode);
				}

				// check for InvAttRequest node
				YFCElement InvAttRequestNode = null;

				// Inventory attribute request criteria are built against the request tag table and
				// later wrapped in an EXISTS subquery on the line key.
				InvAttRequestNode = _rootNode.getChildElement("OrderLineInvAttRequest");
				if (InvAttRequestNode != null)
				{
					if (bReadFromHistory)
						sInvAttRequestClause = YFS_Order_Line_Req_Tag_HDBHome.getInstance().getWhereClausePS(InvAttRequestNode);
					else
						sInvAttRequestClause = YFS_Order_Line_Req_TagDBHome.getInstance().getWhereClausePS(InvAttRequestNode);
					// Detached like the bundle parent node, so the line-level criteria below are
					// built from the root without this child.
					_rootNode.removeChild(InvAttRequestNode);
				}
				
				// get the order lines criteria
				//--------------------------------------------------------------------------------
				if (bReadFromHistory)
					sOrderLineClause = YFS_Order_Line_HDBHome.getInstance().getWhereClausePS(_rootNode);
				else
					sOrderLineClause = YFS_Order_LineDBHome.getInstance().getWhereClausePS(_rootNode);
				// Both children are reattached after the line criteria are built, because this
				// method runs twice per read and the second build needs them too.
				if (bundleParentNode != null)
					_rootNode.appendChild(bundleParentNode);
				// Reattachment appends at the end, so these children may change position among the
				// root's children.
				if (InvAttRequestNode != null)
					_rootNode.appendChild(InvAttRequestNode);
					
				// add Derived From node criteria here 
				PLTQueryBuilder sDerivedFrom =
					YFSBusinessCommon.getDerivedFromWhereClause(oEnv, _rootNode,bReadFromHistory);
				// Derived-from criteria are AND-ed into the line clause, not added as a separate
				// clause.
				if (sDerivedFrom.hasQueryAdded())
				{
						sOrderLineClause.appendQueryBuilder(sDerivedFrom);
				}

				// add order date criteria here
				//--------------------------------------------------------------------------------
				PLTQueryBuilder sOrderDateClause = getOrderDateWhereClause(oEnv, _rootNode, bReadFromHistory);

				YFCElement orderReleaseNode = null;

				// get the orderRelease information
				//--------------------------------------------------------------------------------
				orderReleaseNode = _rootNode.getChildElement("OrderRelease");
				if (orderReleaseNode != null)
				{
					if (bReadFromHistory)
						sOrderReleaseClause = YFS_Order_Release_HDBHome.getInstance().getWhereClausePS(orderReleaseNode);
					else
						sOrderReleaseClause = YFS_Order_ReleaseDBHome.getInstance().getWhereClausePS(orderReleaseNode);
				}

				// Order Held status is a special case so handle here
				//--------------------------------------------------------------------------------
				if (YFCUtils.equals(sOrderStatus, "8000"))
				{
					if (bReadFromHistory)
						sOrderHeldClause.append(" YFS_ORDER_LINE_H.HOLD_FLAG = 'Y' ");
					else
						sOrderHeldClause.append(" YFS_ORDER_LINE.HOLD_FLAG = 'Y' ");
				}

				// add stsWhereClause ANY adjustments here 
				//--------------------------------------------------------------------------------
				if (!YFCUtils.equals(sOrderStatus, "8000") )
				if(_rootNode.hasAttribute("FromStatus") ||
					_rootNode.hasAttribute("ToStatus") ||
					_rootNode.hasAttribute("Status"))
				{
					if (bReadFromHistory)
						stsWhereClause = YFS_Order_Release_Status_HDBHome.getInstance().getWhereClausePS(_rootNode); 
					else
						stsWhereClause = YFS_Order_Release_StatusDBHome.getInstance().getWhereClausePS(_rootNode); 
						
					// The line matches if at least one release status row for it satisfies the
					// status criteria, has a positive quantity, and is not in status 1400.
					if (stsWhereClause.hasQueryAdded())
					{
						if (bReadFromHistory)
						{
							sOrderReleaseStatusClause.append(
							" EXISTS ( SELECT YFS_ORDER_RELEASE_STATUS_H.ORDER_LINE_KEY FROM " +
							"YFS_ORDER_RELEASE_STATUS_H WHERE  YFS_ORDER_LINE_H.ORDER_LINE_KEY = " +
							"YFS_ORDER_RELEASE_STATUS_H.ORDER_LINE_KEY AND ").appendQueryBuilder(
							 stsWhereClause).append(
							 " AND YFS_ORDER_RELEASE_STATUS_H.STATUS_QUANTITY > 0 AND YFS_ORDER_RELEASE_STATUS_H.STATUS <> '1400' )");
						}
						else
						{
							sOrderReleaseStatusClause.append(
							" EXISTS ( SELECT YFS_ORDER_RELEASE_STATUS.ORDER_LINE_KEY FROM " +
							"YFS_ORDER_RELEASE_STATUS WHERE YFS_ORDER_LINE.ORDER_LINE_KEY = " +
							"YFS_ORDER_RELEASE_STATUS.ORDER_LINE_KEY AND ").appendQueryBuilder(
							 stsWhereClause).append(
							 " AND YFS_ORDER_RELEASE_STATUS.STATUS_QUANTITY > 0 AND YFS_ORDER_RELEASE_STATUS.STATUS <> '1400' )");
						}
					}
				}

				// Hold type criteria come from an OrderHoldType child and become an EXISTS
				// subquery; empty when that child is absent.
				PLTQueryBuilder sOrderHoldClause = getOrderHoldTypeClause(oEnv);
				
				// OrderByOrderLineKey set to Y makes the default ordering use only the line key.
				if(YFCUtils.equals("Y", _rootNode.getAttribute("OrderByOrderLineKey")))
					bOrderByOrderLineKey = true;

				// get the order audit information
				//--------------------------------------------------------------------------------
				PLTQueryBuilder queryOrderAuditClause = getOrderAuditWhereClause(oEnv, _rootNode, bReadFromHistory);
				
                // aggregate all sWhereClauses properly here
				//--------------------------------------------------------------------------------
                if (bReadFromHistory)
                {
                    // The history branch mirrors the current branch below, but every table name
                    // carries the _H suffix; a change to one must be matched in the other.
                    if(sOrderHeaderClause.hasQueryAdded())
                        sWhereClause.append(" YFS_ORDER_HEADER_H.ORDER_HEADER_KEY = YFS_ORDER_LINE_H.ORDER_HEADER_KEY ");
                    else
                        sWhereClause.appendWhereByDefault();

                    // Each following clause is appended bare when nothing has been added yet, and
                    // prefixed with AND otherwise, so the text never begins with AND.
                    if(sOrderHeaderClause.hasQueryAdded()) sWhereClause.appendAND().appendQueryBuilder(sOrderHeaderClause);
                    if(sOrderLineClause.hasQueryAdded() && !sWhereClause.hasQueryAdded()) sWhereClause.appendQueryBuilder(sOrderLineClause);
                    else if(sOrderLineClause.hasQueryAdded()) sWhereClause.appendAND().appendQueryBuilder(sOrderLineClause);
                    if(sOrderReleaseStatusClause.hasQueryAdded() && !sWhereClause.hasQueryAdded()) sWhereClause.appendQueryBuilder(sOrderReleaseStatusClause);
                    else if(sOrderReleaseStatusClause.hasQueryAdded()) sWhereClause.appendAND().appendQueryBuilder(sOrderReleaseStatusClause);
                    if(sOrderDateClause.hasQueryAdded() && !sWhereClause.hasQueryAdded()) sWhereClause.appendQueryBuilder(sOrderDateClause);
                    else if(sOrderDateClause.hasQueryAdded()) sWhereClause.appendAND().appendQueryBuilder(sOrderDateClause);
                    if(queryOrderAuditClause.hasQueryAdded() && !sWhereClause.hasQueryAdded()) sWhereClause.appendQueryBuilder(queryOrderAuditClause);
                    else if(queryOrderAuditClause.hasQueryAdded()) sWhereClause.appendAND().appendQueryBuilder(queryOrderAuditClause);
                    if(sOrderHoldClause.hasQueryAdded() && !sWhereClause.hasQueryAdded()) sWhereClause.appendQueryBuilder(sOrderHoldClause);
                    else if(sOrderHoldClause.hasQueryAdded()) sWhereClause.appendAND().appendQueryBuilder(sOrderHoldClause);
                    if(sOrderHeldClause.hasQueryAdded() && !sWhereClause.hasQueryAdded()) sWhereClause.appendQueryBuilder(sOrderHeldClause);
                    else if(sOrderHeldClause.hasQueryAdded()) sWhereClause.appendAND().appendQueryBuilder(sOrderHeldClause);
                    // The bundle parent is the same line table under an alias, joined by
                    // BUNDLE_PARENT_ORDER_LINE_KEY, so a line matches only if its parent line
                    // meets those criteria.
                    if(sBundleParentClause.hasQueryAdded()) {
                    	if(sWhereClause.hasQueryAdded())sWhereClause.appendAND();
                    	sWhereClause.append(" EXISTS ( SELECT 1 FROM YFS_ORDER_LINE_H YFS_BUNDLE_PARENT_ORDER_LINE_H " +
						                         "WHERE YFS_ORDER_LINE_H.BUNDLE_PARENT_ORDER_LINE_KEY=YFS_BUNDLE_PARENT_ORDER_LINE_H.ORDER_LINE_KEY AND ").
                    	appendQueryBuilder(sBundleParentClause).
                    	append(" ) ");
                    }
                    if(sInvAttRequestClause.hasQueryAdded()) {
                    	if(sWhereClause.hasQueryAdded())sWhereClause.appendAND();
                    	sWhereClause.append(" EXISTS ( SELECT 1 FROM YFS_ORDER_LINE_REQ_TAG_H YFS_ORDER_LINE_REQ_TAG_H " +
						                         "WHERE YFS_ORDER_LINE_H.ORDER_LINE_KEY=YFS_ORDER_LINE_REQ_TAG_H.ORDER_LINE_KEY AND ").
                    	appendQueryBuilder(sInvAttRequestClause).
                    	append(" ) ");
                    }
                    
                    // Approval criteria go last and follow the same AND rule.
                    appendOrderApprovalDetailsClause(sWhereClause);
                    
                    // With header criteria present, the header table is added to the query with a
                    // leading comma, ahead of the WHERE text that joins it to the line.
                    if(sWhereClause.hasQueryAdded())
                    {
                    	if(sOrderHeaderClause.hasQueryAdded())
                        	aWhereClause.append(" , YFS_ORDER_HEADER_H YFS_ORDER_HEADER_H ").appendQueryBuilder(sWhereClause);
                    	else
                    		aWhereClause.appendQueryBuilder(sWhereClause);
                    }
                    // The default ordering is added only when the caller gave no OrderBy element
                    // and addOrderBy is true. Example: with no flags, the order is header key,
                    // prime line number, then sub line number.
                    if(elemOrderBy == null && addOrderBy)
                    {
                    	if(bLatestFirst)
						{
							if(bOrderByOrderLineKey)
								aWhereClause.appendOrderBy(" ORDER BY YFS_ORDER_LINE_H.ORDER_LINE_KEY DESC ");
							else
								aWhereClause.appendOrderBy(" ORDER BY YFS_ORDER_LINE_H.ORDER_HEADER_KEY DESC, YFS_ORDER_LINE_H.ORDER_LINE_KEY DESC ");
						}
						else
						{
							if(bOrderByOrderLineKey)
								aWhereClause.appendOrderBy(" ORDER BY YFS_ORDER_LINE_H.ORDER_LINE_KEY ");
							else
								aWhereClause.appendOrderBy(" ORDER BY YFS_ORDER_LINE_H.ORDER_HEADER_KEY, YFS_ORDER_LINE_H.PRIME_LINE_NO, YFS_ORDER_LINE_H.SUB_LINE_NO ");
						}
                    }
                }
                else
                {
                    // The header join is the first condition whenever header criteria exist, so
                    // the header criteria are AND-ed after it.
                    if(sOrderHeaderClause.hasQueryAdded()) 
					{
						sWhereClause.append(" YFS_ORDER_HEADER.ORDER_HEADER_KEY = YFS_ORDER_LINE.ORDER_HEADER_KEY ");
					}
                    else 
					{
						// With no header criteria, the builder's default WHERE handling is applied
						// before any line-level clause.
						sWhereClause.appendWhereByDefault();
					}

                    if(sOrderHeaderClause.hasQueryAdded()) 
					{
						sWhereClause.appendAND().appendQueryBuilder(sOrderHeaderClause);
					}
                    if(sOrderLineClause.hasQueryAdded() && !sWhereClause.hasQueryAdded()) 
					{
						sWhereClause.appendQueryBuilder(sOrderLineClause);
					}
                    else if(sOrderLineClause.hasQueryAdded()) 
					{
						sWhereClause.appendAND().appendQueryBuilder(sOrderLineClause);
					}
                    if(sOrderReleaseStatusClause.hasQueryAdded() && !sWhereClause.hasQueryAdded()) 
					{
						sWhereClause.appendQueryBuilder(sOrderReleaseStatusClause);
					}
                    else if(sOrderReleaseStatusClause.hasQueryAdded()) 
					{
						sWhereClause.appendAND().appendQueryBuilder(sOrderReleaseStatusClause);
					}
                    if(sOrderDateClause.hasQueryAdded() && !sWhereClause.hasQueryAdded()) 
					{
						sWhereClause.appendQueryBuilder(sOrderDateClause);
					}
                    else if(sOrderDateClause.hasQueryAdded()) 
					{
						sWhereClause.appendAND().appendQueryBuilder(sOrderDateClause);
					}
                    if(queryOrderAuditClause.hasQueryAdded() && !sWhereClause.hasQueryAdded()) 
					{
						sWhereClause.appendQueryBuilder(queryOrderAuditClause);
					}
                    else if(queryOrderAuditClause.hasQueryAdded()) 
					{
						sWhereClause.appendAND().appendQueryBuilder(queryOrderAuditClause);
					}
                    if(sOrderHoldClause.hasQueryAdded() && !sWhereClause.hasQueryAdded()) 
					{
						sWhereClause.appendQueryBuilder(sOrderHoldClause);
					}
                    else if(sOrderHoldClause.hasQueryAdded()) 
					{
						sWhereClause.appendAND().appendQueryBuilder(sOrderHoldClause);
					}
                    if(sOrderHeldClause.hasQueryAdded() && !sWhereClause.hasQueryAdded()) 
					{
						sWhereClause.appendQueryBuilder(sOrderHeldClause);
					}
                    else if(sOrderHeldClause.hasQueryAdded()) 
					{
						sWhereClause.appendAND().appendQueryBuilder(sOrderHeldClause);
					}
                    // The bundle parent EXISTS uses the alias YFS_BUNDLE_PARENT_ORDER_LINE, which
                    // must match the alias given to getWhereClausePS when the criteria were built.
                    if(sBundleParentClause.hasQueryAdded()) 
					{
						if(sWhereClause.hasQueryAdded())
						{
							sWhereClause.appendAND();
						}
                    	sWhereClause.append(" EXISTS ( SELECT 1 FROM YFS_ORDER_LINE YFS_BUNDLE_PARENT_ORDER_LINE " +
						        "WHERE YFS_ORDER_LINE.BUNDLE_PARENT_ORDER_LINE_KEY=YFS_BUNDLE_PARENT_ORDER_LINE.ORDER_LINE_KEY AND ");
                    	sWhereClause.appendQueryBuilder(sBundleParentClause).append(" ) ");
                    }
                    // A line matches if at least one request tag row for it meets the inventory
                    // attribute criteria.
                    if(sInvAttRequestClause.hasQueryAdded()) 
					{
						if(sWhereClause.hasQueryAdded()) sWhereClause.appendAND();
                    	sWhereClause.append(" EXISTS ( SELECT 1 FROM YFS_ORDER_LINE_REQ_TAG YFS_ORDER_LINE_REQ_TAG " +
                         "WHERE YFS_ORDER_LINE.ORDER_LINE_KEY=YFS_ORDER_LINE_REQ_TAG.ORDER_LINE_KEY AND ").
                    	appendQueryBuilder(sInvAttRequestClause).
                    	append(" ) ");
                    }
                    
                    appendOrderApprovalDetailsClause(sWhereClause);
                    
                    // Nothing is added when no clause has been built, and the returned builder
                    // then stays empty.
                    if(sWhereClause.hasQueryAdded())
                    {
                    	if(sOrderHeaderClause.hasQueryAdded())
                        	aWhereClause.append(" , YFS_ORDER_HEADER YFS_ORDER_HEADER ").appendQueryBuilder(sWhereClause);
                    	else
                    		aWhereClause.appendQueryBuilder(sWhereClause);
                    }
                    // Same ordering rules as the history branch, using the current table names.
                    if(elemOrderBy == null && addOrderBy)
                    {
                    	if(bLatestFirst)
						{
							if(bOrderByOrderLineKey)
								aWhereClause.appendOrderBy(" ORDER BY YFS_ORDER_LINE.ORDER_LINE_KEY DESC ");
							else
								aWhereClause.appendOrderBy(" ORDER BY YFS_ORDER_LINE.ORDER_HEADER_KEY DESC, YFS_ORDER_LINE.ORDER_LINE_KEY DESC ");
						}
						else
						{
							if(bOrderByOrderLineKey)
								aWhereClause.appendOrderBy(" ORDER BY YFS_ORDER_LINE.ORDER_LINE_KEY ");
							else
								aWhereClause.appendOrderBy(" ORDER BY YFS_ORDER_LINE.ORDER_HEADER_KEY, YFS_ORDER_LINE.PRIME_LINE_NO, YFS_ORDER_LINE.SUB_LINE_NO ");
						}
                    }
                }
            }
			// Logs the readable form of the finished clause.
			cat.debug(aWhereClause.getReadableWhereClause());
	
			return aWhereClause;
		}


	/**
	 * When the root's HasPendingApprovals is true, adds an EXISTS test for approval details on the
	 * line, using the table set chosen by the bReadFromHistory field.
	 */
	private void appendOrderApprovalDetailsClause( PLTQueryBuilder aWhereClause) {
        
        // An absent or false HasPendingApprovals adds nothing, and only a debug line is logged.
        if(_rootNode.getBooleanAttribute("HasPendingApprovals"))
        {
            // AND is added only if there is text already, keeping the clause valid when this is
            // the first condition.
            if(aWhereClause.hasQueryAdded())
            {
            	aWhereClause.appendAND();
            }
            if(bReadFromHistory)
            {
                // The subquery brings in its own header table, so it works whether or not the
                // outer query joined the header.
                aWhereClause.append(" EXISTS ( SELECT YFS_ORDER_APPROVAL_DTL_H.ORDER_APPROVAL_DTL_KEY FROM " +
                        "YFS_ORDER_APPROVAL_DTL_H, YFS_ORDER_APPROVAL_H, YFS_ORDER_HEADER_H WHERE");
                aWhereClause.append(" (YFS_ORDER_APPROVAL_DTL_H.ORDER_LINE_KEY = YFS_ORDER_LINE_H.ORDER_LINE_KEY AND YFS_ORDER_HEADER_H.ORDER_HEADER_KEY = YFS_ORDER_LINE_H.ORDER_HEADER_KEY AND (");
                // A detail matches if it has no approval key, or if its approval is in the
                // header's current approval cycle with status 1100 or 1150.
                aWhereClause.append(" (YFS_ORDER_APPROVAL_DTL_H.ORDER_APPROVAL_KEY IS NULL ) OR ");
                aWhereClause.append(" (YFS_ORDER_APPROVAL_DTL_H.ORDER_APPROVAL_KEY = YFS_ORDER_APPROVAL_H.ORDER_APPROVAL_KEY AND ");
                aWhereClause.append(" YFS_ORDER_APPROVAL_H.APPROVAL_CYCLE = YFS_ORDER_HEADER_H.APPROVAL_CYCLE AND ");
                aWhereClause.append(" YFS_ORDER_APPROVAL_H.STATUS IN (1100, 1150) )))) ");
            }
            else
            {
                aWhereClause.append(" EXISTS ( SELECT YFS_ORDER_APPROVAL_DTL.ORDER_APPROVAL_DTL_KEY FROM " +
                        "YFS_ORDER_APPROVAL_DTL, YFS_ORDER_APPROVAL, YFS_ORDER_HEADER WHERE");
                aWhereClause.append(" (YFS_ORDER_APPROVAL_DTL.ORDER_LINE_KEY = YFS_ORDER_LINE.ORDER_LINE_KEY AND YFS_ORDER_HEADER.ORDER_HEADER_KEY = YFS_ORDER_LINE.ORDER_HEADER_KEY AND (");
                aWhereClause.append(" (YFS_ORDER_APPROVAL_DTL.ORDER_APPROVAL_KEY IS NULL ) OR ");
                aWhereClause.append(" (YFS_ORDER_APPROVAL_DTL.ORDER_APPROVAL_KEY = YFS_ORDER_APPROVAL.ORDER_APPROVAL_KEY AND ");
                aWhereClause.append(" YFS_ORDER_APPROVAL.APPROVAL_CYCLE = YFS_ORDER_HEADER.APPROVAL_CYCLE AND ");
                aWhereClause.append(" YFS_ORDER_APPROVAL.STATUS IN (1100, 1150) )))) ");
            }
        }
        else if(cat.isDebugEnabled())
        {
            cat.debug("HasPendingApproval"+_rootNode.getBooleanAttribute("HasPendingApprovals"));
        }
    }
    

	/**
	 * Returns an EXISTS test on the audit level table for the line, or an empty builder when the
	 * root is null or has no OrderAuditKey.
	 */
	private PLTQueryBuilder getOrderAuditWhereClause(YFSContext oEnv, YFCElement rootNode, boolean bReadFromHistory)
	{
		if(rootNode==null || YFCCommon.isVoid(rootNode.getAttribute("OrderAuditKey")))
		{
			return new PLTQueryBuilder(false);
		}

		// If history read, read from history tables
		// If not, read from main ones
		PLTQueryBuilder queryOrderAudit = new PLTQueryBuilder(false);
		if(bReadFromHistory)
		{
			// The audit criteria are built from the whole root element, not from a child element.
			queryOrderAudit = YFS_Order_Audit_Level_HDBHome.getInstance().getWhereClausePS(rootNode);
		}
		else
		{
			queryOrderAudit = YFS_Order_Audit_LevelDBHome.getInstance().getWhereClausePS(rootNode);
		}

		if (cat.isDebugEnabled()) cat.debug("Order audit clause:" + queryOrderAudit.getReadableWhereClause());
		
		PLTQueryBuilder sFinalWhereClause = new PLTQueryBuilder(false);
		// An empty readable clause means no usable audit criteria, and the returned builder then
		// stays empty.
		if(!YFCUtils.isVoid(queryOrderAudit.getReadableWhereClause()))
		{
			if(bReadFromHistory)
			{
				// The subquery ties each audit level row to the outer line by ORDER_LINE_KEY.
				sFinalWhereClause.append(" EXISTS ( SELECT YFS_ORDER_AUDIT_LEVEL_H.ORDER_LINE_KEY FROM ");
				sFinalWhereClause.append(" YFS_ORDER_AUDIT_LEVEL_H WHERE ").appendQueryBuilder(queryOrderAudit);
				sFinalWhereClause.append(" AND YFS_ORDER_LINE_H.ORDER_LINE_KEY = YFS_ORDER_AUDIT_LEVEL_H.ORDER_LINE_KEY )");
			}
			else
			{
				sFinalWhereClause.append(" EXISTS ( SELECT YFS_ORDER_AUDIT_LEVEL.ORDER_LINE_KEY FROM ");
				sFinalWhereClause.append(" YFS_ORDER_AUDIT_LEVEL WHERE ").appendQueryBuilder(queryOrderAudit);
				sFinalWhereClause.append(" AND YFS_ORDER_LINE.ORDER_LINE_KEY = YFS_ORDER_AUDIT_LEVEL.ORDER_LINE_KEY )");
			}

		}
		cat.debug("Final Order Audit clause: "+sFinalWhereClause.getReadableWhereClause());
		return sFinalWhereClause;
	}

	/**
	 * Method to convert from object list to XML based on template supplied
	 * @param oEnv The Environment object to be passed to any API.
	 * @param aOrderLine ArrayList with the YFS_Order_Line objects to be populated XML based on template.
	 * @param outDoc YFCDocument to be return to the caller
	 * @param iMaxRcdsPlusOne Used to know if need to add last record indicator
	 * @param templateOrderLineNode OrderLine element of the output template
	 * @exception YFCException If any error occurs in the process.
	 */
	private void getOrderLineListXML(YFSContext oEnv, List aOrderLine, YFCDocument outDoc, int iMaxRcdsPlusOne, YFCElement templateOrderLineNode) 	throws YFCException
	{
		// Rendering the line list: the template root's attributes decide which list attributes are
		// written, and an empty attribute set writes all of them.
		String sOrderHeaderKey = "";
		String sOrderLineKey = "";
		try
		{
			YFCElement templateRootNode = (YFCElement) templateOrderLineNode.getParentElement();
			// A template root with no attributes is taken to mean "write every root attribute" in
			// the checks below.
			boolean hasNoAttributes = templateRootNode.getAttributes().isEmpty();

			// construct the recordset root element
			//--------------------------------------------------------------------------------
			YFCElement orderLineListElement = outDoc.createElement("OrderLineList");

			if (hasNoAttributes || templateRootNode.hasAttribute("LastRecordSet"))
			{
				// A full limit-plus-one list means more rows exist. Example: limit 10 and 11 rows
				// gives LastRecordSet N, and the 11th row is dropped before rendering.
				if (iMaxRcdsPlusOne == aOrderLine.size())
				{
					orderLineListElement.setAttribute("LastRecordSet", "N");
					// The extra row is removed before TotalLineList is set, so TotalLineList
					// counts only the rows actually returned.
					aOrderLine.remove(aOrderLine.size()-1); // get rid of the un-wanted extra for knowing if the returned number of records from the DB is the last set of data in the table
				}
				else
				{
					orderLineListElement.setAttribute("LastRecordSet", "Y");
				}
			}

			// add the fact that there are the total number of the selected records for this query
			//--------------------------------------------------------------------------------
			if (totalNumberRequired)
				orderLineListElement.setAttribute("TotalNumberOfRecords", maximumNumberOfRecords);

			// TotalLineList is the size of this batch, not the total match count held in
			// TotalNumberOfRecords.
			if (hasNoAttributes || templateRootNode.hasAttribute("TotalLineList"))
			{
				// add the fact that there are the total number of records returned in this batch
				//--------------------------------------------------------------------------------
				orderLineListElement.setAttribute("TotalLineList", String.valueOf(aOrderLine.size()));
			}
			
			if (hasNoAttributes || templateRootNode.hasAttribute("ReadFromHistory"))
			{
				// Echoes the caller's ReadFromHistory value, which stays B on a merged result.
				orderLineListElement.setAttribute("ReadFromHistory", _rootNode.getAttribute("ReadFromHistory"));
			}
				
			// The ShowStatusDetails value is read and normalised, but nothing below uses it.
			String		sTmpStr	= _rootNode.getAttribute("ShowStatusDetails");
				if (!YFCUtils.isVoid(sTmpStr))
				{
					sTmpStr = sTmpStr.trim().toUpperCase();
				}

			YFCElement eItemAttrGrpTypeLst	= null;
			// Fetched once, before the loop, and set on each line's header so rendering can see
			// the caller's item attribute group filter, or null.
			eItemAttrGrpTypeLst	=	applyFilterForItemAttributeGroupType();	
			
			for (int i=0; i<aOrderLine.size(); i++)
			{
				YFS_Order_Line oDuplicateOrderLine = (YFS_Order_Line) aOrderLine.get(i);
				YFS_Order_Line oOrderLine = null;
				// Each listed row is used only for its keys; the header is fetched through the
				// transaction cache that addOrderHeaderToCache has filled.
				YFS_Order_Header oHdr = OMPFactory.getCache(oEnv).getOrderHeader(oEnv,oDuplicateOrderLine.getOrder_Header_Key(),"","","","");
				// The line that gets rendered is the one held by the header, not the listed row,
				// so values computed on the header's line appear in the output.
				oOrderLine = oHdr.getOrderLine(oEnv,oDuplicateOrderLine.getOrder_Line_Key(),0L,0L);
				
				// ApproverUserID defaults to the context user when the input omits it, and is set
				// on both the line and its header.
				String sApproverUserID = _rootNode.getAttribute("ApproverUserID");
	            if(YFCObject.isVoid(sApproverUserID))
	                sApproverUserID = oEnv.getUserID();
	            oOrderLine.setAttribute("ApproverUserID", sApproverUserID);
	            oHdr.setAttribute("ApproverUserID", sApproverUserID);
	            
				sOrderLineKey = oOrderLine.getOrder_Line_Key();
				sOrderHeaderKey = oOrderLine.getOrder_Header_Key();

				// Line pricing is loaded only when the template asks for a price or totals
				// element, which avoids the cost on other requests.
				if ((templateOrderLineNode.getChildElement("LinePriceInfo") != null) ||
						(templateOrderLineNode.getChildElement("LineOverallTotals") != null) ||
						(templateOrderLineNode.getChildElement("LineInvoicedTotals") != null) ||
						(templateOrderLineNode.getChildElement("LineRemainingTotals") != null) ||
						(templateOrderLineNode.getChildElement("BundleOverallTotals") != null) ||
						(templateOrderLineNode.getChildElement("ComputedPrice") != null)
					)
				{
					oOrderLine.getLinePriceData(oEnv,false);
				}
				
				// Bundle totals are prepared only for templates that ask for BundleOverallTotals
				// or ComputedPrice.
				if ((templateOrderLineNode.getChildElement("BundleOverallTotals") != null) || (templateOrderLineNode.getChildElement("ComputedPrice") != null))
				{
					YFSGetXMLHelper.setBundleOverallTotalsForLineIfNecessary(oOrderLine);
				}
				
				oHdr.setAttribute("ItemAttributeGroupTypeList", eItemAttrGrpTypeLst);
				
				// A null return adds no element for that line, so fewer lines than TotalLineList
				// may appear.
				YFCElement orderLineNode = oOrderLine.getXML(outDoc, templateOrderLineNode);
				if (orderLineNode != null)
					orderLineListElement.appendChild(orderLineNode);

				// LastOrderLineKey holds the key of the last rendered line, which a caller can use
				// to continue the list.
				if (hasNoAttributes || templateRootNode.hasAttribute("LastOrderLineKey"))
				{
					if (i == aOrderLine.size()-1)
						orderLineListElement.setAttribute("LastOrderLineKey", sOrderLineKey);
				}
			}
			// wrap the structure
			//--------------------------------------------------------------------------------
			outDoc.appendChild(orderLineListElement);
		}
		catch (Exception e)
		{
			// Any exception, including a YFCException, is wrapped in a new YFCException.
			throw new YFCException(e);
		}
	}


	/**
	 * Adds an EXISTS test for payment rows of the order to the header clause when the Order
	 * element has a PaymentMethod child.
	 */
	private void appendPaymentWhereClause(YFSContext oEnv, YFCElement orderNode, PLTQueryBuilder sWhereClause)
	{
		YFCElement ePaymentNode = null;

		ePaymentNode = orderNode.getChildElement("PaymentMethod");
		// Add payment node related part of the where clause
		PLTQueryBuilder sPaymentClause = new PLTQueryBuilder(false);
		if (ePaymentNode != null)
		sPaymentClause = YFSOrderUtil.getInstance().getPaymentNodeWhereClause(oEnv,ePaymentNode,bReadFromHistory);
		if (sPaymentClause.hasQueryAdded())
		{
			// AND is added only when the header clause already holds criteria.
			if (sWhereClause.hasQueryAdded()) sWhereClause.appendAND();
			if (bReadFromHistory)
			{
				sWhereClause.append(" EXISTS ( SELECT YFS_PAYMENT_H.ORDER_HEADER_KEY FROM ");
				sWhereClause.append(" YFS_PAYMENT_H  WHERE ").appendQueryBuilder(sPaymentClause);
				// The subquery refers to the outer header table, which is valid because a
				// non-empty header clause makes getOrderLineListWhereClause add that table and its
				// join.
				sWhereClause.append(" AND YFS_ORDER_HEADER_H.ORDER_HEADER_KEY = YFS_PAYMENT_H.ORDER_HEADER_KEY )");
			}
			else
			{
				sWhereClause.append(" EXISTS ( SELECT YFS_PAYMENT.ORDER_HEADER_KEY FROM ");
				sWhereClause.append(" YFS_PAYMENT  WHERE ").appendQueryBuilder(sPaymentClause);
				sWhereClause.append(" AND YFS_ORDER_HEADER.ORDER_HEADER_KEY = YFS_PAYMENT.ORDER_HEADER_KEY )");
			}
		}
	}


	/**
	 * Method to make all the parent orders that have been retrieved fit into the transaction cache for the duration of this transaction
	 * @param oEnv The Environment object to be passed to any API.
	 * @param aOrderLine List contains all the YFS_Order_Lines
	 * @return List of the order headers added to the transaction cache
	 */
	private List addOrderHeaderToCache(YFSContext oEnv, List aOrderLine, boolean bReadFromHistory) {
        
        // Collects only the headers this call put into the cache, so cleanup leaves existing
        // entries alone.
        List addedList = new ArrayList();
		List oHdrlst = null;

		OMPTransactionCache oCache = OMPFactory.getCache(oEnv);

		// One IN query loads every distinct parent header at once, not one query per line.
		PLTQueryBuilder lineWhereClause = getLineWhereClause(oEnv,aOrderLine, bReadFromHistory);
		PLTQueryBuilder qry = new PLTQueryBuilder(false);
		qry.appendQueryBuilder(lineWhereClause);
		// Integer.MAX_VALUE means the header fetch has no row limit; the number of headers is
		// bounded by the distinct keys in the line list.
		if (bReadFromHistory)
            oHdrlst = YFS_Order_Header_HDBHome.getInstance().listWithWhere(oEnv, qry, Integer.MAX_VALUE);
        else
            oHdrlst = YFS_Order_HeaderDBHome.getInstance().listWithWhere(oEnv, qry,Integer.MAX_VALUE);

        for(int i=0;i<oHdrlst.size();i++)
        {
            YFS_Order_Header oHdr = (YFS_Order_Header)oHdrlst.get(i);
            String orderHdrKey = oHdr.getOrder_Header_Key();
            // Every loaded header is marked NotLocked, including those that are then skipped
            // because the cache already holds them.
            oHdr.setAttribute("NotLocked", "Y");
            YFS_Order_Header oCacheOrder = (YFS_Order_Header)oCache.getObjectFromCache(YFS_Order_Header.getTableCode(),orderHdrKey);
            // A header already in the cache is kept, and this call's copy is dropped, so the
            // cached version is the one rendered.
            if(oCacheOrder == null) 
            {
                oCache.addObjectToCache(YFS_Order_Header.getTableCode(),orderHdrKey,oHdr);
                addedList.add(oHdr);
            }
        }
        return addedList;
     }
    

	/**
	 * Builds a filter on ORDER_HEADER_KEY listing each distinct header key of the given lines
	 * once.
	 */
	private PLTQueryBuilder getLineWhereClause(YFSContext oEnv, List aOrderLine, boolean bReadFromHistory)
	{
		// The set removes duplicates. Example: five lines from two orders give an IN list of two
		// keys, in no fixed order.
		Set<String> oSet = new HashSet<String>();
		PLTQueryBuilder sbuf = new PLTQueryBuilder(true);
		for(int i=0;i<aOrderLine.size();i++)
		{
			YFS_Order_Line aLine = (YFS_Order_Line)aOrderLine.get(i);
			String orderHeaderKey = aLine.getOrder_Header_Key();
			if(!oSet.contains(orderHeaderKey)){
				oSet.add(orderHeaderKey);
			}
		}

		if(!oSet.isEmpty()){
			sbuf.appendStringForIN("ORDER_HEADER_KEY",oSet.toArray(new String[oSet.size()]));
		}else{
			// An empty line list gives a condition that matches no rows, so the header query
			// returns nothing.
			sbuf.append("1=2");
		}
		return sbuf;
	}
	    
	/**
	 * Method to remove all order headers added to the transaction cache
	 * @param oEnv The Environment object to be passed to any API.
	 * @param aList List of all order headers added to the transaction cache
	 */
	private void cleanupTransactionCache(YFSContext oEnv, List aList) 
	{

		OMPTransactionCache oCache = OMPFactory.getCache(oEnv);
		// A null or empty list means nothing was added, so nothing is cleared.
		if(aList==null||aList.size()==0)
		{
			return;
		}
		else
		{
			for(int i=0;i<aList.size();++i)
			{
				YFS_Order_Header oHdr =(YFS_Order_Header)aList.get(i);
				// Clears each entry by table code and header key, the same pair used when it was
				// added.
				oCache.clear(YFS_Order_Header.getTableCode(),oHdr.getOrder_Header_Key());
			}
		}
	}


	/**
	 * Returns an EXISTS test on the order date table for the line, or an empty builder when the
	 * root is null or has no order date child element.
	 */
	private PLTQueryBuilder getOrderDateWhereClause(YFSContext oEnv, YFCElement rootNode, boolean bReadFromHistory)
	{
		if(rootNode==null)
		{
			return new PLTQueryBuilder(false);
		}

		// The child element name comes from the order date table's XML name, not from a literal.
		YFCElement orderDateElem = rootNode.getChildElement(YFS_Order_DateDBHome.getInstance().getXMLName());
		if(orderDateElem==null)
		{
			return new PLTQueryBuilder(false);
		}

		PLTQueryBuilder sOrderDateClause = new PLTQueryBuilder(false);
		// If history read, read from history tables
		// If not, read from main ones
		if(bReadFromHistory)
		{
			sOrderDateClause = YFS_Order_Date_HDBHome.getInstance().getWhereClausePS(orderDateElem);
		}
		else
		{
			sOrderDateClause = YFS_Order_DateDBHome.getInstance().getWhereClausePS(orderDateElem);
		}

		cat.debug("Order date clause:" + sOrderDateClause);
		
		PLTQueryBuilder sFinalWhereClause = new PLTQueryBuilder(false);
		// An empty readable clause means the date element had no usable criteria, and nothing is
		// added.
		if(!YFCUtils.isVoid(sOrderDateClause.getReadableWhereClause()))
		{
			if(bReadFromHistory)
			{

				// The subquery ties each order date row to the outer line by ORDER_LINE_KEY.
				sFinalWhereClause.append(" EXISTS ( SELECT YFS_ORDER_DATE_H.ORDER_LINE_KEY FROM ");
				sFinalWhereClause.append(" YFS_ORDER_DATE_H WHERE ").appendQueryBuilder(sOrderDateClause);
				sFinalWhereClause.append(" AND YFS_ORDER_LINE_H.ORDER_LINE_KEY = YFS_ORDER_DATE_H.ORDER_LINE_KEY )");
				
			}
			else
			{
				sFinalWhereClause.append(" EXISTS ( SELECT YFS_ORDER_DATE.ORDER_LINE_KEY FROM ");
				sFinalWhereClause.append(" YFS_ORDER_DATE WHERE ").appendQueryBuilder(sOrderDateClause);
				sFinalWhereClause.append(" AND YFS_ORDER_LINE.ORDER_LINE_KEY = YFS_ORDER_DATE.ORDER_LINE_KEY )");

			}

		}
		cat.debug("Final Order Date clause: "+sFinalWhereClause.getReadableWhereClause());
		return sFinalWhereClause;
	}
	
	/**
	 * Builds the EXISTS clause for the OrderHoldType element of the input.
	 * @param oEnv
	 * @return
	 */
	private PLTQueryBuilder getOrderHoldTypeClause(YFSContext oEnv)
	{
		YFCElement orderHoldTypeNode = null;
		if(_rootNode==null)
		{
			return new PLTQueryBuilder(false);
		}

		orderHoldTypeNode = _rootNode.getChildElement("OrderHoldType");
		PLTQueryBuilder sOrderHoldTypeClause = new PLTQueryBuilder(false);
		if(orderHoldTypeNode != null)
		{
			// Hold type criteria are built as an entity node, then turned into a clause by a fresh
			// query builder.
			if (bReadFromHistory)
			{
				YFCQueryBuilder.EntityNode en = YFS_Order_Hold_Type_HDBHome.getInstance().getWhereClauseNodePS(oEnv, orderHoldTypeNode);
				sOrderHoldTypeClause = new YFCQueryBuilder().getWhereClausePS(en);
			}
			else
			{
				YFCQueryBuilder.EntityNode en = YFS_Order_Hold_TypeDBHome.getInstance().getWhereClauseNodePS(oEnv, orderHoldTypeNode);
				sOrderHoldTypeClause = new YFCQueryBuilder().getWhereClausePS(en);
			}
			
		}

		PLTQueryBuilder sFinalWhereClause = new PLTQueryBuilder(false);
		cat.debug("Holdtype clause:" + sOrderHoldTypeClause.getReadableWhereClause());
		// An absent OrderHoldType child or empty criteria leave the returned builder empty.
		if(!YFCUtils.isVoid(sOrderHoldTypeClause.getReadableWhereClause()))
		{
			if(bReadFromHistory)
			{
				sFinalWhereClause.append(" EXISTS ( SELECT YFS_ORDER_HOLD_TYPE_H.ORDER_LINE_KEY FROM ");
				// Unlike the date and audit helpers, no WHERE keyword is written here; the
				// builder's text follows the table name directly.
				sFinalWhereClause.append(" YFS_ORDER_HOLD_TYPE_H ").appendQueryBuilder(sOrderHoldTypeClause);
				sFinalWhereClause.append(" AND YFS_ORDER_LINE_H.ORDER_LINE_KEY = YFS_ORDER_HOLD_TYPE_H.ORDER_LINE_KEY )");
				
			}
			else
			{
				sFinalWhereClause.append(" EXISTS ( SELECT YFS_ORDER_HOLD_TYPE.ORDER_LINE_KEY FROM ");
				sFinalWhereClause.append(" YFS_ORDER_HOLD_TYPE ").appendQueryBuilder(sOrderHoldTypeClause);
				sFinalWhereClause.append(" AND YFS_ORDER_LINE.ORDER_LINE_KEY = YFS_ORDER_HOLD_TYPE.ORDER_LINE_KEY )");

			}

		}
		return sFinalWhereClause;
	}	
	
	/**
	 * Returns the ItemAttributeGroupTypeList element under the Item element of the input, if present.
	 */
	
	private YFCElement applyFilterForItemAttributeGroupType(){
			// Returns the ItemAttributeGroupTypeList under the root's Item child, or null when
			// either element is missing.
			YFCElement eTemp = _rootNode.getChildElement("Item");
			if(!YFCCommon.isVoid(eTemp)){
				eTemp	=	eTemp.getChildElement("ItemAttributeGroupTypeList");
				if(!YFCCommon.isVoid(eTemp)){
					return eTemp;
				}
			}
		return null;		
	}

}
