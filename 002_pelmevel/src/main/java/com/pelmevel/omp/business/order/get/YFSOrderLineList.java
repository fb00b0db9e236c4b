/*
 * Answers the getOrderLineList call. It checks that the input root is OrderLine and may override
 * the transaction select method for the length of the call. It then turns the root's attributes
 * and its child filter elements into one prepared where clause and queries either the current or
 * the history order line tables; in mode "B" it queries both and merges the results. Found lines
 * are rendered through their order headers, which are bulk-loaded into the transaction cache first
 * and removed afterwards, and the API template decides the output attributes. The instance fields
 * carry values between steps of one call: _rootNode, bReadFromHistory, oSet, oPageData and the
 * record-count pair.
 */
package com.pelmevel.omp.business.order.get;

import com.pelmevel.omp.business.YFSBusinessCommon;
import com.pelmevel.omp.business.YFSDataFilter;
import com.pelmevel.omp.business.order.YFSOrderUtil;
import com.pelmevel.omp.business.order.manage.YFSManageOrder;
import com.pelmevel.omp.customdbhelper.YFSGetXMLHelper;
import com.pelmevel.shared.dbclasses.YFS_Distinct_Order_Line_VwDBHome;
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
import com.pelmevel.shared.dbclasses.YFS_Order_Line_ExtensionDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_Line_Extension_HDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_Line_HDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_Line_RelationshipDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_Line_Relationship_HDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_Line_Req_TagDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_Line_Req_Tag_HDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_ReleaseDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_Release_HDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_Release_StatusDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_Release_Status_HDBHome;
import com.pelmevel.shared.dbi.YFS_Distinct_Order_Line_Vw;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.dbi.YFS_Order_Line_Extension;
import com.pelmevel.shared.dbi.YFS_Order_Line_Relationship;
import com.pelmevel.shared.dbi.YFS_Order_Release_Status;
import com.pelmevel.shared.dbi.YFS_User;
import com.pelmevel.shared.omp.OMPFactory;
import com.pelmevel.shared.omp.OMPTransactionCache;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ysc.YSCFactory;
import com.pelmevel.shared.ysc.util.YSCDistinctAttributeHelper;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.ycp.core.YCPDataFilter;
import com.pelmevel.ycp.core.YCPTemplateManager;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dblayer.SCIndexedEntityList;
import com.pelmevel.yfc.dblayer.YFCQueryBuilder;
import com.pelmevel.yfc.dblayer.page.YFCDBPageManager;
import com.pelmevel.yfc.dblayer.page.YFCPageData;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.dom.YFCNodeList;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.log.YFCLogUtil;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.core.YFSDatabaseTypes;
import com.pelmevel.yfs.core.YFSSystem;
import com.pelmevel.yfs.util.YFSAPILiterals;
import com.pelmevel.yfs.util.YFSConsts;
import com.pelmevel.yfs.util.YFSErrors;
import com.pelmevel.yfs.util.YFSRulesDefn;
import com.pelmevel.yfs.util.YFSStatusDefns;
import com.pelmevel.yfs.util.YFSTransactionEvents;
import com.pelmevel.ysc.business.attribute.YSCCustomAttributeCacheManager;
import com.pelmevel.ysc.core.YSCDataFilter;
import com.pelmevel.ysc.core.accesspolicy.YSCDataAccessPolicyUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/*******************************************************************************
 *
 * This takes the documents for getOrderLineList API and returns the
 * document for getOrderLineList
 *
 *******************************************************************************/

@SuppressWarnings("unused")
public class YFSOrderLineList implements YFSAPILiterals, YFSConsts, YFSErrors, YFSTransactionEvents, 
                                         YFSRulesDefn, YFSStatusDefns, YFSDatabaseTypes {

	private static YFCLogCategory cat = YFCLogCategory.instance(YFSOrderLineList.class);
	/**
	 * Name of the system property read in addOrderHeaderToCache. Its value is how many order
	 * header keys go into one IN clause when headers are bulk-loaded; a missing or non-positive
	 * value falls back to 999.
	 */
	private static final String ORDER_HEADER_IN_CLAUSE_THRESHOLD = "yfs.orderheaderinclause.threshold";
	
	/**
	 * Holds the countWithWhere result from handleMaximumRecords. It is written as
	 * TotalNumberOfRecords on the list element, including on the empty list, only while
	 * totalNumberRequired is true.
	 */
	private int maximumNumberOfRecords = 0;
	/**
	 * Set by handleMaximumRecords on every pass from the template root. It tells the list builders
	 * whether to write TotalNumberOfRecords.
	 */
	private boolean totalNumberRequired = false;
	/**
	 * The input root, set at the start of getDocumentLineList and read by every clause builder. It
	 * is also changed in place: filter children are removed and re-added, MaximumRecords is
	 * rewritten in mode B, OrderHeaderKey is copied in from OrderLineRelationship, and
	 * CustomAttributes is dropped or enriched.
	 */
	YFCElement _rootNode = null;
	/**
	 * Chooses between the _H history tables and homes and the current ones in every query and
	 * clause built below. Each pass in getDocumentLineList sets it before querying.
	 */
	boolean bReadFromHistory = false;
	/**
	 * Set to true in callChangeOrderToRecordPendingChanges just before changeOrder is called.
	 */
	boolean bWithPendingChanges = false;
	// Pagination Implementation
	private YFCPageData oPageData = null;
	/**
	 * DistinctAttributes child of the input. When GetDistinctOrderLineList is N, the Attribute
	 * names listed here are taken off the line clause and applied only through the distinct view
	 * subquery.
	 */
	private	YFCElement  eDistinctAttributes;
	
	/**
	 * Bound to the distinct order line view entity, its home and the order line home. It is
	 * initialized only when GetDistinctOrderLineList is Y, receives each rendered line key through
	 * addEntity, and adds its own output to the final document through appendOutput.
	 */
	YSCDistinctAttributeHelper oDistAttrHelper = new YSCDistinctAttributeHelper(YFS_Distinct_Order_Line_Vw.newInstance().getEntityClassName(),
			                                                                    YFS_Distinct_Order_Line_VwDBHome.getInstance(),
			                                                                    YFS_Order_LineDBHome.getInstance());

	/**
	 * True when the API template has no OrderLine element. In that case lines are not rendered to
	 * XML and only their keys are handed to the distinct attribute helper.
	 */
	boolean isOrderLineTemplateNull = false;
	
	/**
	 * This method is used to retrieve list from the order lines.
	 *
	 * <h3>Input document:</h3>
	 * The root element must be <i>OrderLine</i>. Besides the order line attributes it accepts:
	 * <ul>
	 * <li><b>ReadFromHistory</b> - Y reads the history tables, N the current tables,
	 *     B reads the current tables first and fills up the remaining records from history.</li>
	 * <li><b>SelectMethod</b> - overrides the transaction select method for this call.</li>
	 * <li><b>LatestFirst</b> - if set to "Y" records are fetched in descending order.</li>
	 * <li><b>OrderByOrderLineKey</b> - if set to "Y" records are ordered by ORDER LINE KEY.</li>
	 * <li><b>Status, FromStatus, ToStatus</b> - status filter on the order release status;
	 *     status 8000 returns held lines.</li>
	 * <li><b>ParentOrderLineKey</b> - returns the child lines related to the given parent line.</li>
	 * <li><b>GetDistinctOrderLineList</b> - Y returns the distinct order lines; N together with
	 *     <i>DistinctAttributes</i> filters through the distinct order line view.</li>
	 * <li><b>MaximumRecords</b> - maximum number of records, 500 when not passed.</li>
	 * </ul>
	 * Child elements used as filters: <i>Order</i> (with <i>PaymentMethod</i> and <i>OrderHoldType</i>),
	 * <i>BundleParentLine</i>, <i>OrderLineInvAttRequest</i>, <i>OrderLineRelationship</i>,
	 * <i>OrderHoldType</i>, <i>OrderDate</i>, <i>CustomAttributes</i> (only used when EnterpriseCode
	 * and DocumentType are passed), <i>OrderBy</i>, <i>Paginate</i>, and
	 * <i>Item/ItemAttributeGroupTypeList</i> to restrict the item attribute group types loaded.
	 *
	 * <h3>Output document structure:</h3>
	 *
	 * This method returns the list of order lines. If any record is not found it returns an empty
	 * <pre>
	 *		&lt;OrderLineList/&gt;
	 * </pre>
	 * Depending on the template the list carries LastOrderLineKey, LastRecordSet,
	 * TotalNumberOfRecords, TotalLineList and ReadFromHistory.
	 *
	 * @param oEnv environnement tag passed for each call to different components
	 * @param inDoc input document for this method
	 *
	 * @return output document
	 *
	 */
	public YFCDocument getDocumentLineList(YFSContext oEnv,
			YFCDocument inDoc) throws YFCException {

		// The timer is ended in the finally block, so it is closed even when an exception leaves
		// the method.
		cat.beginTimer("getDocumentLineList");

		if (cat.isVerboseEnabled()) {
			cat.verbose("Parameters :" + YFCLogUtil.toString(inDoc));
		}

		YFCDocument outDoc = null;

		_rootNode = inDoc.getDocumentElement();
		String newSelectMethod = null;
		String oldSelectMethod = null;
		boolean selectMethodOverridden = false;

		// An input SelectMethod replaces the cached transaction select method, upper-cased. The
		// old value is kept here and put back in the finally block, so the override only lasts for
		// this call.
		if(_rootNode != null && _rootNode.getAttribute("SelectMethod") != null){
			newSelectMethod = _rootNode.getAttribute("SelectMethod").toUpperCase();
			oldSelectMethod = YSCFactory.getCache(oEnv).getTransactionSelectMethod();
			cat.verbose("setting transaction SelectMethod as: "+newSelectMethod);
			YSCFactory.getCache(oEnv).setTransactionSelectMethod(newSelectMethod);
			selectMethodOverridden = true;
		}

		try {

			// 1 is the element node type
			if (_rootNode.getNodeType() != 1 || !YFCUtils.equals(YFSBusinessCommon
					.getNodeName(_rootNode), "OrderLine")) {
				// Parsing document and expected root not found
				YFCException ex = new YFCException("YFS10013");
				ex.setAttribute("Expected Root YFCNode", "OrderLine");
				ex.setAttribute("Actually received YFCNode", YFSBusinessCommon
						.getNodeName(_rootNode));
				throw ex;
			}
			// Read before any query runs, because getOrderLineListWhereClause needs it while
			// building the line clause.
			eDistinctAttributes =  _rootNode.getChildElement("DistinctAttributes");
			// Only Y initializes the helper. With N, DistinctAttributes is used as a query filter
			// instead.
			if (YFCCommon.equals(_rootNode.getAttribute("GetDistinctOrderLineList"),"Y")) {
				oDistAttrHelper.initialize(_rootNode);
			}
			
			// The value is trimmed and upper-cased, so " b " is treated the same as "B".
			String sTmpStr = _rootNode.getAttribute("ReadFromHistory");

			if (!YFCUtils.isVoid(sTmpStr)) {
				sTmpStr = sTmpStr.trim().toUpperCase();

				// Mode B reads the current tables first and fills the remaining space from
				// history. Example: MaximumRecords 100 with 30 current lines leads to a history
				// pass limited to 70.
				if (YFCUtils.equals(sTmpStr, "B")) {
					// Fetch all applicable order lines from DB 
					bReadFromHistory = false;
					this.addAccountManagementFilter(oEnv, bReadFromHistory);
					outDoc = processGetOrderLineList(oEnv);
					
					// Read before MaximumRecords is overwritten so that it can be restored
					// afterwards. A missing or zero value counts as 500.
					int iOldNumMaxRecords = getMaxRecords(_rootNode);
					
					int iNumCurrentRecords = getNumberOfOrderLinesFound(outDoc); 

					// Get more records from history if required
					int iMaxHistoryRecords = (iOldNumMaxRecords-iNumCurrentRecords)> 0 ?(iOldNumMaxRecords-iNumCurrentRecords):1;
					
					// The root attribute is how the limit reaches processGetOrderLineList, which
					// reads MaximumRecords from _rootNode.
					_rootNode.setAttribute("MaximumRecords",iMaxHistoryRecords);
					
					bReadFromHistory = true;
					// The account filter is added again with the history flag set, so the filter
					// placed on the Order element matches the history header tables.
					this.addAccountManagementFilter(oEnv, bReadFromHistory);
					YFCDocument outHistoryDoc = processGetOrderLineList(oEnv);
					int iNumHistoryRecords = getNumberOfOrderLinesFound(outHistoryDoc); 

					//RESET MAXIMUM RECORDS
					_rootNode.setAttribute("MaximumRecords",iOldNumMaxRecords);

					// Merge the records and return.
					if(YFCCommon.equals(0, iNumCurrentRecords)) {
						oDistAttrHelper.appendOutput(oEnv,outHistoryDoc);
						return outHistoryDoc;
					}

					if(YFCCommon.equals(0, iNumHistoryRecords)) {
						oDistAttrHelper.appendOutput(oEnv,outDoc);
						return outDoc;	
					}

					// READ THE RECORDS FROM THE HISTORY AND ADD TO CURRENT LIST
					YFCElement outDocElem = outDoc.getDocumentElement();
					// These OrderLine elements of the history result are copied one by one into
					// the current result.
					YFCNodeList<YFCElement> historyRecords = outHistoryDoc.getDocumentElement().getElementsByTagName("OrderLine");
					// Copies at most the space left under the original limit. Example: limit 100,
					// 30 current and 80 history lines gives 70 imported; when the current side
					// already filled the limit, nothing is imported.
					for(int i=0; i<(iOldNumMaxRecords-iNumCurrentRecords) && i<iNumHistoryRecords; i++)
					{
						outDocElem.importNode((YFCElement)historyRecords.item(i));
					}

					// SET NEW TOTAL RECORDS NUMBER
					if (outDocElem.hasAttribute("TotalNumberOfRecords")) {
						int iNumberOfMatchingRecords = outDoc.getDocumentElement().getIntAttribute("TotalNumberOfRecords")
									+ outHistoryDoc.getDocumentElement().getIntAttribute("TotalNumberOfRecords");

						outDocElem.setAttribute("TotalNumberOfRecords", iNumberOfMatchingRecords);
					}

					// SET NEW TOTAL LIST COUNT ( ACCORDING TO MAX RECORDS )
					if (outDocElem.hasAttribute("TotalLineList")){
						int totalList;

						// When the current side already reached the limit, its line count stands
						// alone. Otherwise the history count is added, e.g. 30 + 70 = 100.
						if(outDoc.getDocumentElement().getIntAttribute("TotalLineList") >= iOldNumMaxRecords) 
							totalList = outDoc.getDocumentElement().getIntAttribute("TotalLineList");
						else
							totalList = outDoc.getDocumentElement().getIntAttribute("TotalLineList")
											+ outHistoryDoc.getDocumentElement().getIntAttribute("TotalLineList");

						outDocElem.setAttribute("TotalLineList", totalList);
					}

				} else {

					// Only Y and N change the flag. Any other value leaves it as it was, which is
					// false on a new instance.
					if (YFCUtils.equals(sTmpStr, "Y"))
						bReadFromHistory = true;
					else if (YFCUtils.equals(sTmpStr, "N"))
						bReadFromHistory = false;

					this.addAccountManagementFilter(oEnv, bReadFromHistory);

					outDoc = processGetOrderLineList(oEnv);
				}
			} else {
				this.addAccountManagementFilter(oEnv, bReadFromHistory);

				// Default behavior
				outDoc = processGetOrderLineList(oEnv);

			}		
			// The distinct attribute helper appends its output to whichever document was produced
			// by the single-pass paths and the merge path.
			oDistAttrHelper.appendOutput(oEnv,outDoc);
			if (cat.isVerboseEnabled()) {
				cat.verbose("outDoc" + YFCLogUtil.toString(outDoc));
			}

		} catch (YFCException ex) {
			// Tags the exception with the API name under key YFS10000 and throws it again
			// unchanged.
			ex.setAttribute("YFS10000", getApiName());
			throw ex;
		} finally {
			// restoring back old select method if it was overriden
			if(selectMethodOverridden){
				cat.verbose("restoring transaction SelectMethod to: "+oldSelectMethod);
				YSCFactory.getCache(oEnv).setTransactionSelectMethod(oldSelectMethod);
			}

			cat.endTimer("getDocumentLineList");
		}

		return outDoc;
	}

	// Adds the data access filter on the order header
	private void addAccountManagementFilter(YFSContext ctx, boolean bReadFromHistory) {
		// Retrieve the user information
		YFS_User oUser = YCPDataFilter.getUser(ctx);

		// The account filter is skipped unless customer access is required and data filtering is
		// needed for this context.
		if ( !YFSDataFilter.customerAccessRequired(ctx) ) {
			// Filter not required
			return;
		}

		if ( !YCPDataFilter.filterRequired(ctx) ) {
			return;
		}

		// The condition holds when the old data access behaviour is in use, or when the new
		// behaviour is in use and the API is overridden for data access.
		if ( YSCDataAccessPolicyUtil.getInstance(ctx).useOldDataAccessFunctionality(ctx) || 
				!YSCDataAccessPolicyUtil.getInstance(ctx).useOldDataAccessFunctionality(ctx) && 
				YSCDataAccessPolicyUtil.getInstance(ctx).isApiOverridenForDataAccess(ctx) )
		{
			// The filter is written onto the input's Order element, so it takes effect through the
			// header clause built later from that element.
			YSCDataFilter.addAccountManagementOrderHeaderFilter(ctx, _rootNode.getChildElement("Order", true), oUser, bReadFromHistory, YFS_Order_HeaderBase.getTableCode());
		}
	}

	/**
	 * Used both as the template lookup name and on exceptions. Being protected, a subclass can
	 * return another name, which changes both.
	 */
	protected String getApiName() {
		return "getOrderLineList";
	}

	/**
	 * This method processes the order line and returns the filtered list
	 *
	 * @param oEnv envirnonment tag used across YFC API calls.
	 * @return translated XML
	 */
	private YFCDocument processGetOrderLineList(YFSContext oEnv)
	throws YFCException {

		cat.beginTimer("YFSOrderLineList.processGetOrderLineList");
		// Placeholder only. It is replaced by the clause built from the input before any query
		// runs.
		PLTQueryBuilder sWhereClause = new PLTQueryBuilder(false);
		int iMaxRecords = 500;
		List<YFS_Order_Line> aOrderLine = new ArrayList<YFS_Order_Line>();
		YFCDocument outDoc = YFCDocument.createDocument(); 
	        outDoc.setLocale(oEnv.getYFCLocale());	
		if (_rootNode != null) { 

			// Modified to retreive attributes from template
			YFCElement templateRootNode = null;
			YFCNodeList templateOrderLineNodeList = null;
			YFCElement templateOrderLineNode = null;
			
                	// The DocumentType of the Order child is passed to the template lookup, so the
                	// template can differ per document type; it is empty when there is no Order
                	// child.
                	YFCElement orderHeaderNode = _rootNode.getChildElement("Order");

		        String sAPIName = getApiName(); //get the API Name
		        String docType = "";
		        if (orderHeaderNode != null) {
		            docType = orderHeaderNode.getAttribute("DocumentType");
		        }

		        Map bufParams = new HashMap();
		        bufParams.put("DocumentType", docType);

		        YFCDocument sInTemplateXML = YCPTemplateManager.getInstance().getAPITemplate(oEnv, sAPIName,
		                _rootNode.getOwnerDocument(), bufParams);
		        // Without an API template there is nothing to shape the output, so error YFS10379
		        // is raised with the API name.
		        if (sInTemplateXML == null) {
		            throw new YFCException("YFS10379", sAPIName);
		        }
		        templateRootNode = sInTemplateXML.getDocumentElement();
		        templateOrderLineNodeList = templateRootNode.getElementsByTagName("OrderLine");
		        // Takes the first OrderLine element anywhere in the template and uses it as the
		        // template for each line.
		        templateOrderLineNode = (YFCElement)templateOrderLineNodeList.item(0);
		        isOrderLineTemplateNull = false;
		        // With no OrderLine in the template, the template is registered with the distinct
		        // helper and the root child named by the history home's XML name is tried instead.
		        // If that child is also missing, no query runs.
		        if ( templateOrderLineNode == null ){
		        	isOrderLineTemplateNull = true;
		        	// Adding template to entity list 
		        	oDistAttrHelper.addEntityTemplate(sInTemplateXML);
		        	templateOrderLineNode = templateRootNode.getChildElement(YFS_Order_Line_HDBHome.getInstance().getXMLName());
		        }

			boolean addOrderBy = true;

			YFSBusinessCommon.setSCACAndService(oEnv, _rootNode);

			YFCElement eOrderBy = _rootNode.getChildElement("OrderBy");

			// The default ORDER BY is added only when the caller set neither IgnoreOrdering=Y nor
			// an OrderBy element, and did not paginate. A Paginate element hands ordering to the
			// page manager together with eOrderBy.
			if (YFCUtils.equals("Y", _rootNode.getAttribute("IgnoreOrdering"))
					|| eOrderBy != null ) {
				addOrderBy = false;
			}

			YFCElement ePageInfoElem = _rootNode.getChildElement("Paginate");
			if ( ePageInfoElem != null) {
				addOrderBy = false;
			}

			// First build of the clause, with ordering, used for the main fetch. The clause is
			// built again further down without ordering for counting.
			sWhereClause = getOrderLineListWhereClause(oEnv,
					addOrderBy,
					eOrderBy);


			// if max record is not defined then use default
			iMaxRecords = _rootNode.getIntAttribute("MaximumRecords");
			if (iMaxRecords == 0) iMaxRecords = 500;

			// Only query when an order line template is present
			if ( templateOrderLineNode != null ) {
				cat.beginTimer("YFSOrderLineList.listWithWhereDB");
				if (bReadFromHistory) {
					// A paginated fetch fills aOrderLine and returns page data. That page data is
					// later turned into the PageData element of the output.
					if (ePageInfoElem != null) {
					 	
		    				if (cat.isDebugEnabled()) {
		    					cat.debug("Calling getPage with Page information on history: " + 
							ePageInfoElem.getString());
		    				}
					 	oPageData = YFCDBPageManager.getPage(oEnv, 
									YFS_Order_Line_HDBHome.getInstance(),
									aOrderLine, 
									sWhereClause, 
									ePageInfoElem,
									eOrderBy,
									null);
					}else{
						// A query bound to the history home is given the built clause. An explicit
						// OrderBy element is turned into SQL ordering by the home from the root
						// element.
						PLTQueryBuilder query = new PLTQueryBuilder(YFS_Order_Line_HDBHome.getInstance(), false);
					        query.appendQueryBuilder(sWhereClause);
					        if(eOrderBy != null){
						   query.appendOrderBy(YFS_Order_Line_HDBHome.getInstance().getOrderByClause(_rootNode));	
				                }
						// Asks for one row more than the limit. The extra row tells
						// getOrderLineListXML that more records exist, and it is dropped there.
						YFS_Order_Line_HDBHome.getInstance().listWithWhere(oEnv,query, aOrderLine, iMaxRecords + 1);
					}
				} else {
					if (ePageInfoElem != null) {
					 	
		 				if (cat.isDebugEnabled()) {
		  					cat.debug("Calling getPage with Page information: " +
							ePageInfoElem.getString());
		 				}
					 	oPageData = YFCDBPageManager.getPage(oEnv, 
									YFS_Order_LineDBHome.getInstance(),
									aOrderLine, 
									sWhereClause, 
									ePageInfoElem,
									eOrderBy,
									null);
					} else {
						// Same as the history branch, but on the current order line home.
						PLTQueryBuilder query = new PLTQueryBuilder(YFS_Order_LineDBHome.getInstance(), false);
					        query.appendQueryBuilder(sWhereClause);
					        if(eOrderBy != null){
						   query.appendOrderBy(YFS_Order_LineDBHome.getInstance().getOrderByClause(_rootNode));	
				                }
						// One row past the limit, as in the history branch: with a limit of 10, an
						// 11th row means LastRecordSet="N".
						YFS_Order_LineDBHome.getInstance().listWithWhere(oEnv,query, aOrderLine, iMaxRecords + 1);
					}
				}
				cat.endTimer("YFSOrderLineList.listWithWhereDB");
			}
			// Builds the clause again without ORDER BY so it can be used for the count. Every
			// build removes and restores the same filter children on _rootNode.
			sWhereClause =
				getOrderLineListWhereClause(oEnv,
				false,
				eOrderBy);


			// Runs even when no lines were fetched, so an empty list can still report the total
			// count.
			handleMaximumRecords(oEnv,sWhereClause,bReadFromHistory,templateRootNode);

			// if any records are found
			if (aOrderLine.size() > 0) {

				// Headers and their lines go into the transaction cache before rendering so that
				// the lookups by header key hit the cache. The returned list names only the
				// headers this call added.
				List<YFS_Order_Header> myAddedList = addOrderHeaderToCache(oEnv, aOrderLine, bReadFromHistory,templateOrderLineNode);

				// A template without OrderLine collects keys only. The extra row fetched above is
				// not trimmed on this path.
				if(isOrderLineTemplateNull){
					getOnlyOrderLineKeys(oEnv, aOrderLine, outDoc, templateOrderLineNode);
				}else{
					// The limit plus one is passed so the builder can tell whether the extra row
					// arrived.
					getOrderLineListXML(oEnv,
							aOrderLine,
							outDoc,
							iMaxRecords + 1,templateOrderLineNode);
				}
				// Only headers added here are cleared, so headers already in the cache before this
				// call stay there.
				cleanupTransactionCache(oEnv, myAddedList);
			} else {
				// If no records are found return an empty <OrderLineList>
				YFCElement orderLineListElement = outDoc.createElement("OrderLineList");
				if (totalNumberRequired) {
					orderLineListElement.setAttribute("TotalNumberOfRecords",
							maximumNumberOfRecords);
				}
				outDoc.appendChild(orderLineListElement);
			}

			if( oPageData != null )
			{
				// The page manager writes into a temporary Page document. Only its PageData child
				// is copied into the output list.
				YFCDocument oPageDataDoc = YFCDocument.createDocument("Page");
				YFCElement ePageDataRoot = oPageDataDoc.getDocumentElement();
				YFCDBPageManager.formPageOutput(oEnv, oPageData, oPageDataDoc, ePageDataRoot);

				if( oPageDataDoc != null &&  oPageDataDoc.getDocumentElement()!= null)
				{
					YFCElement ePageDataElem = oPageDataDoc.getDocumentElement().getChildElement("PageData");

					if( ePageDataElem != null )
						outDoc.getDocumentElement().importNode(ePageDataElem);
				}
			} 
		}
		cat.endTimer("YFSOrderLineList.processGetOrderLineList");
		return outDoc;
	}

	/**
	 * Collects only the order line keys when the order line template is null.
	 * @param oEnv
	 * @param aOrderLine
	 * @param outDoc
	 * @param templateOrderLineNode
	 */
	private void getOnlyOrderLineKeys(YFSContext oEnv,
			List<YFS_Order_Line> aOrderLine, YFCDocument outDoc, YFCElement templateOrderLineNode) {
		try {
			YFS_Order_Line oOrderLine;

			// The list element gets no line children on this path. The keys go only to the
			// distinct attribute helper.
			YFCElement orderLineListElement = outDoc.createElement("OrderLineList");
			if (totalNumberRequired) {
				orderLineListElement.setAttribute("TotalNumberOfRecords", maximumNumberOfRecords);
			}

			YFS_Order_Header oHdr = null;
			for (int i = 0; i < aOrderLine.size(); i++) {
				YFS_Order_Line oDuplicateOrderLine = aOrderLine.get(i);
				// The header comes from the transaction cache filled by addOrderHeaderToCache, and
				// the line is read through that header.
				oHdr = OMPFactory.getCache(oEnv).getOrderHeader(oEnv, oDuplicateOrderLine.getOrder_Header_Key(), "","","","");						
				oOrderLine = oHdr.getOrderLine(oEnv, oDuplicateOrderLine.getOrder_Line_Key(),0,0);
				oDistAttrHelper.addEntity(oOrderLine.getOrder_Line_Key());
			}

			outDoc.appendChild(orderLineListElement);
		} catch (Exception e) {
			// Any exception, checked or not, is rethrown wrapped in a YFCException.
			throw new YFCException(e);
		}

	}

	/**
	* This method calls the changeOrder API to record all the pending changes on
	* the order
	*
	* @param oEnv Environnement tag passed for each call to different components
	* @param orderHeaderNode Order Header node to filter the order line list
	*
	*/
	@SuppressWarnings("unused") 
	private void callChangeOrderToRecordPendingChanges(YFSContext oEnv,
			YFCElement orderHeaderNode) {

		String sDocType = null;
		String sOrderNo = null;
		String sEnterpriseCode = null;

		if (orderHeaderNode != null) {

			sDocType = orderHeaderNode.getAttribute("DocumentType");
			sOrderNo = orderHeaderNode.getAttribute("OrderNo");
			sEnterpriseCode = orderHeaderNode.getAttribute("EnterpriseCode");
		}

		// Check for the mandatory inputs
		if (YFCCommon.isVoid(_rootNode.getAttribute("OrderHeaderKey")) &&
				(YFCCommon.isVoid(sDocType) ||
					YFCCommon.isVoid(sOrderNo) ||
					YFCCommon.isVoid(sEnterpriseCode))) {

			YFCException ex = new YFCException("YFS10460");

			ex.setAttribute("OrderHeaderKey", _rootNode.getAttribute("OrderHeaderKey"));
			ex.setAttribute("DocumentType", null);
			ex.setAttribute("OrderNo", null);
			ex.setAttribute("EnterpriseCode", null);

			throw ex;

		} else {

			// Set before changeOrder runs, whatever changeOrder then does.
			bWithPendingChanges = true;

			// Create the changeOrder document
			YFCDocument changeOrderDoc = YFCDocument.createDocument();

			YFCElement eOrder = changeOrderDoc.createElement("Order");
			eOrder.setAttribute("OrderHeaderKey", _rootNode.getAttribute("OrderHeaderKey"));
			eOrder.setAttribute("DocumentType", sDocType);
			eOrder.setAttribute("OrderNo", sOrderNo);
			eOrder.setAttribute("EnterpriseCode", sEnterpriseCode);

			// PendingChanges with ApplyPendingChanges=Y is the only change the request carries
			// beyond identifying the order.
			YFCElement ePendingChange = eOrder.createChild("PendingChanges");
			ePendingChange.setAttribute("ApplyPendingChanges", "Y");

			changeOrderDoc.appendChild(eOrder);

			YFCDocument outDoc = YFCDocument.createDocument();
                        outDoc.setLocale(oEnv.getYFCLocale());

			// Call the changeOrder API.
			YFSManageOrder.changeOrder(oEnv, changeOrderDoc, outDoc);
		}
	}

	private int getNumberOfOrderLinesFound(YFCDocument aDoc)
	{
		// A null document or a document without a root counts as zero lines.
		if(YFCCommon.isVoid(aDoc))
			return 0;

		YFCElement aDocElem = aDoc.getDocumentElement();
		if(YFCCommon.isVoid(aDocElem))
			return 0;

		// Prefers the TotalLineList attribute, which is the count after trimming. Otherwise it
		// counts the OrderLine elements, for templates that leave the attribute out.
		return aDocElem.hasAttribute("TotalLineList")?aDocElem.getIntAttribute("TotalLineList"):aDocElem.getElementsByTagName("OrderLine").getLength();
	}

	private int getMaxRecords(YFCElement oElem)
	{
		// Same default of 500 as processGetOrderLineList, so both agree on the limit when
		// MaximumRecords is missing or 0.
		if(YFCCommon.isVoid(oElem))
			return 500;

		int iMax = oElem.getIntAttribute("MaximumRecords");

		return YFCCommon.equals(iMax, 0)?500:iMax;
	}

	/**
	 * Obtains the total number of matching records when the template asks for it.
	 * @param oEnv
	 * @param sWhereClause where clause used for the count
	 * @param bReadFromHistory
	 * @param templateRootNode
     **/
	private void handleMaximumRecords(YFSContext oEnv,
			PLTQueryBuilder  sWhereClause, 
			boolean bReadFromHistory, 
			YFCElement templateRootNode) {

		// Only an attribute on the template root triggers the count. The count runs on the current
		// or history home with the clause built without ORDER BY.
		if ( templateRootNode.hasAttribute("TotalNumberOfRecords") ) {
			totalNumberRequired = true;
			if (bReadFromHistory) {

				maximumNumberOfRecords =
					YFS_Order_Line_HDBHome.getInstance()
					.countWithWhere(oEnv, sWhereClause);
			} else {

				maximumNumberOfRecords =
					YFS_Order_LineDBHome.getInstance().countWithWhere(oEnv,
							sWhereClause);

			}

		} else {
			totalNumberRequired = false;
		}
	} // end of handleMaximumRecords method

	/**
	 * This method returns the where clause for order line dtls.
	 *
	 * @param oEnv envirnonment tag used across YFC API calls.
	 * @return string where clause for order where clause.
	 */
	private PLTQueryBuilder getOrderLineListWhereClause (
			YFSContext oEnv,
			boolean addOrderBy,
			YFCElement elemOrderBy)
	throws YFCException {

		// The outer clause starts in the mode that appends the WHERE keyword by default. The
		// partial clauses below do not, so they can be nested inside it.
		PLTQueryBuilder sWhereClause = new PLTQueryBuilder(true);
		// Each partial clause stays empty when its input is absent. The assembly below joins only
		// the non-empty ones with AND.
		PLTQueryBuilder sOrderLineClause = new PLTQueryBuilder(false);
		PLTQueryBuilder sOrderHeaderClause = new PLTQueryBuilder(false);
		PLTQueryBuilder sOrderReleaseClause = new PLTQueryBuilder(false);
		PLTQueryBuilder sBundleParentClause = new PLTQueryBuilder(false);
		PLTQueryBuilder sInvAttRequestClause = new PLTQueryBuilder(false);
		PLTQueryBuilder sOrderHeldClause = new PLTQueryBuilder(false);
		PLTQueryBuilder sOrderReleaseStatusClause = new PLTQueryBuilder(false);
		PLTQueryBuilder sOrderLineRelationshipsClause = new PLTQueryBuilder(false);
		String sItemID = "";
		String shipNode = "";
		String sOrderStatus = "";
		String sTmpStr = "";

		PLTQueryBuilder stsWhereClause = new PLTQueryBuilder(false);

		boolean bVoidFlag = false;
		boolean bLatestFirst = false;
		boolean bOrderByOrderLineKey = false;

		// The returned builder. When a header clause exists, it starts with the header table so
		// the header join condition can be added to the FROM list.
		PLTQueryBuilder aWhereClause = new PLTQueryBuilder(false);

		if (_rootNode != null) {

			sItemID = _rootNode.getAttribute("ItemID");
			shipNode = _rootNode.getAttribute("ShipNode");
			sOrderStatus = _rootNode.getAttribute("Status");
			sTmpStr = _rootNode.getAttribute("LatestFirst");
			if (!YFCUtils.isVoid(sTmpStr)) {
				sTmpStr = sTmpStr.trim().toUpperCase();
				if (YFCUtils.equals(sTmpStr, "Y")) {
					bLatestFirst = true;
				} else {
					bLatestFirst = false;
				}
			}

			YFCElement orderNode = null;
			// The Order child gives the header clause. The payment and header hold type EXISTS
			// subqueries are added to that same clause, so they only apply when the header table
			// is joined.
			orderNode = (YFCElement)_rootNode.getChildElement("Order");
			if (orderNode != null) {
				if (bReadFromHistory) {
					sOrderHeaderClause =
						YFS_Order_Header_HDBHome.getInstance()
						.getWhereClausePS(orderNode);
				} else {
					sOrderHeaderClause =
						YFS_Order_HeaderDBHome.getInstance()
						.getWhereClausePS(orderNode);
				}

				// Append payment if passed in as part of order.
				appendPaymentWhereClause(oEnv, orderNode,
						sOrderHeaderClause);

				// Append order hold type if passed in as part of order.
				appendOrderHoldTypeWhereClause(oEnv, orderNode,
						sOrderHeaderClause);
			}
			// Bundle parent filter
			YFCElement bundleParentNode = null;
			// The parent line is matched under the alias that the bundle EXISTS subquery declares
			// further down. The element is removed so the line clause does not read it, and it is
			// put back after that clause is built.
			bundleParentNode= (YFCElement)_rootNode.getChildElement("BundleParentLine");
			
			if(bundleParentNode != null) {
				if (bReadFromHistory) {
					sBundleParentClause = 
						YFS_Order_Line_HDBHome.getInstance()
						.getWhereClausePS(bundleParentNode, "YFS_BUNDLE_PARENT_ORDER_LINE_H");
				
				}else{

					sBundleParentClause =
						YFS_Order_LineDBHome.getInstance()
						.getWhereClausePS(bundleParentNode, "YFS_BUNDLE_PARENT_ORDER_LINE");
					
				}
				_rootNode.removeChild(bundleParentNode);
			}
			
			// get order line req tag 
			YFCElement InvAttRequestNode = null;
			// Inventory attribute request filters become an EXISTS on the requirement tag table.
			// The element is taken off the root, like the bundle parent, and restored later.
			InvAttRequestNode = 
				(YFCElement)_rootNode.getChildElement("OrderLineInvAttRequest");
			if (InvAttRequestNode != null) {

				if (bReadFromHistory) {
					sInvAttRequestClause =
						YFS_Order_Line_Req_Tag_HDBHome.getInstance()
						.getWhereClausePS(InvAttRequestNode);
				} else {

					sInvAttRequestClause =
						YFS_Order_Line_Req_TagDBHome.getInstance()
						.getWhereClausePS(InvAttRequestNode);

				}
				
				_rootNode.removeChild(InvAttRequestNode);
			}
			
			// get order line relationship for the passed order line
			// if GetChildLines attribute is set to N.
			
			YFCElement orderLineRelationship = null;
			// With GetChildLines=N this keeps only lines that are not the child in any
			// relationship matching the element's filters. The NOT EXISTS opened here is closed by
			// appendCloseParenthesis when the clause is added to the where clause.
			orderLineRelationship = (YFCElement)_rootNode.getChildElement("OrderLineRelationship");
			if (orderLineRelationship != null) {
				if(YFCUtils.equals("N", orderLineRelationship.getAttribute("GetChildLines"))){
					PLTQueryBuilder relWhereclause = new PLTQueryBuilder(false);
					if (bReadFromHistory) {
						relWhereclause = YFS_Order_Line_Relationship_HDBHome.getInstance()
								.getWhereClausePS(orderLineRelationship);
					} else {
						relWhereclause =
							YFS_Order_Line_RelationshipDBHome.getInstance()
								.getWhereClausePS(orderLineRelationship);
					}
					
					// Copying OrderHeaderKey onto the root makes the line clause also limit the
					// lines to that order.
					if(orderLineRelationship.hasAttribute("OrderHeaderKey"))
						_rootNode.setAttribute("OrderHeaderKey", orderLineRelationship.getAttribute("OrderHeaderKey"));
					
					if(bReadFromHistory){
						sOrderLineRelationshipsClause.append(" NOT EXISTS ( SELECT 1 FROM YFS_ORDER_LINE_RELATIONSHIP_H WHERE YFS_ORDER_LINE_H.ORDER_LINE_KEY = YFS_ORDER_LINE_RELATIONSHIP_H.CHILD_ORDER_LINE_KEY");
					}else{
						sOrderLineRelationshipsClause.append(" NOT EXISTS ( SELECT 1 FROM YFS_ORDER_LINE_RELATIONSHIP WHERE YFS_ORDER_LINE.ORDER_LINE_KEY = YFS_ORDER_LINE_RELATIONSHIP.CHILD_ORDER_LINE_KEY");
					}
						if (relWhereclause.hasQueryAdded()) {
							sOrderLineRelationshipsClause
							.appendAND()
							.appendQueryBuilder(relWhereclause);
						}
					
				}
				
				_rootNode.removeChild(orderLineRelationship);
			}
			// A deep clone, so distinct attribute names can be removed for the line clause without
			// changing the input.
			YFCElement rootNodeClone = (YFCElement)_rootNode.cloneNode(true);
			PLTQueryBuilder sDistinctViewWhereClause = new PLTQueryBuilder(false);
			// With GetDistinctOrderLineList=N, each listed attribute filters only inside the view
			// subquery. Example: Attribute Name="ItemID" with ItemID="X" on the root leaves ItemID
			// out of the line clause and puts it in the view EXISTS.
			if(YFCCommon.equals(rootNodeClone.getAttribute("GetDistinctOrderLineList"), "N") && !YFCCommon.isVoid(eDistinctAttributes)){
				// get order line distinct view 
				// if GetDistinctOrderLineList attribute is set to N.
				sDistinctViewWhereClause = getOrderLineDistinctViewWhereClause(oEnv);
				// if inline attributes any thing specified along with distinct attribute, remove them
				for(YFCElement attributeElem: eDistinctAttributes.getChildren("Attribute")) {
					String attr = attributeElem.getAttribute("Name");
					if(rootNodeClone.hasAttribute(attr)){
						rootNodeClone.removeAttribute(attr);
					}
				}
			}
		
			// The line clause is built from the clone, so the removed distinct attributes and the
			// detached filter children are not part of it.
			if (bReadFromHistory) {
				sOrderLineClause =
					YFS_Order_Line_HDBHome.getInstance().getWhereClausePS(rootNodeClone);
			} else {
				sOrderLineClause =
					YFS_Order_LineDBHome.getInstance().getWhereClausePS(rootNodeClone);
			}	
			// The removed filter children are put back on _rootNode after the line clause is
			// built, so the input keeps them for the next pass in "B" mode and for later calls.
			if (!YFCCommon.isVoid(orderLineRelationship)){
			       // The filter children go back onto _rootNode after the line clause is built. A
			       // second build, such as the count build or the history pass, finds them again.
			       _rootNode.appendChild(orderLineRelationship); 
			}
			if (bundleParentNode != null){
			       _rootNode.appendChild(bundleParentNode);
			}
			if (InvAttRequestNode != null){
			       _rootNode.appendChild(InvAttRequestNode);
			}
			
			  PLTQueryBuilder sDerivedFrom=null;
			  // The fourth argument tells getDerivedFromWhereClause whether the line clause
			  // already holds conditions. Its result is added to the line clause only when it is
			  // non-empty.
			  if(sOrderLineClause.hasQueryAdded())
			  {
			      sDerivedFrom = YFSBusinessCommon.getDerivedFromWhereClause(oEnv,
					                                                         _rootNode,
					                                                         bReadFromHistory,
					                                                         true);
			  }else{
		              sDerivedFrom = YFSBusinessCommon.getDerivedFromWhereClause(oEnv,
	                                                                     _rootNode,
	                                                                     bReadFromHistory,
	                                                                     false);
			  }
			 if(sDerivedFrom.hasQueryAdded())
			       sOrderLineClause.appendQueryBuilder(sDerivedFrom);
			
			// order date 
			PLTQueryBuilder sOrderDateClause =
				getOrderDateWhereClause(oEnv, _rootNode, bReadFromHistory);

			YFCElement orderReleaseNode = null;
			orderReleaseNode = (YFCElement)_rootNode.getChildElement("OrderRelease");
			if (orderReleaseNode != null) {
				if (bReadFromHistory) {
					sOrderReleaseClause =
						YFS_Order_Release_HDBHome.getInstance()
						.getWhereClausePS(orderReleaseNode);
				} else {

					sOrderReleaseClause =
						YFS_Order_ReleaseDBHome.getInstance()
						.getWhereClausePS(orderReleaseNode);

				}
			}

			// Status 8000 is answered from the line hold flag alone and never through the release
			// status table.
			if (YFCUtils.equals(sOrderStatus, "8000")) {

				if (bReadFromHistory) {
					sOrderHeldClause.append(" YFS_ORDER_LINE_H.HOLD_FLAG = 'Y' ");
				} else {
					sOrderHeldClause.append(" YFS_ORDER_LINE.HOLD_FLAG = 'Y' ");
				}

			}
			// Any other status filter, or FromStatus/ToStatus, becomes an EXISTS on release status
			// rows for the line with a positive quantity and a status other than '1400'.
			if ( !YFCUtils.equals(sOrderStatus, "8000") &&
					(_rootNode.hasAttribute("FromStatus") || _rootNode.hasAttribute("ToStatus") || 
							_rootNode.hasAttribute("Status"))) {

				if (bReadFromHistory) {
					stsWhereClause =
						YFS_Order_Release_Status_HDBHome.getInstance()
						.getWhereClausePS(_rootNode);
				} else {
					stsWhereClause =
						YFS_Order_Release_StatusDBHome.getInstance()
						.getWhereClausePS(_rootNode);
				}

				if (stsWhereClause.hasQueryAdded()) {
					if (bReadFromHistory) {
						sOrderReleaseStatusClause.append(" EXISTS ( SELECT YFS_ORDER_RELEASE_STATUS_H.ORDER_LINE_KEY FROM YFS_ORDER_RELEASE_STATUS_H WHERE  YFS_ORDER_LINE_H.ORDER_LINE_KEY = YFS_ORDER_RELEASE_STATUS_H.ORDER_LINE_KEY AND ");
						sOrderReleaseStatusClause.appendQueryBuilder(stsWhereClause);
						sOrderReleaseStatusClause.append(" AND YFS_ORDER_RELEASE_STATUS_H.STATUS_QUANTITY > 0 AND YFS_ORDER_RELEASE_STATUS_H.STATUS <> '1400' )");

					} else {
						sOrderReleaseStatusClause.append(" EXISTS ( SELECT YFS_ORDER_RELEASE_STATUS.ORDER_LINE_KEY FROM YFS_ORDER_RELEASE_STATUS WHERE YFS_ORDER_LINE.ORDER_LINE_KEY = YFS_ORDER_RELEASE_STATUS.ORDER_LINE_KEY AND ");
						sOrderReleaseStatusClause.appendQueryBuilder(stsWhereClause);
						sOrderReleaseStatusClause.append(" AND YFS_ORDER_RELEASE_STATUS.STATUS_QUANTITY > 0 AND YFS_ORDER_RELEASE_STATUS.STATUS <> '1400' )");
					}

				}
			}

			// Line-level OrderHoldType, joined on the line key. The Order child's hold type is
			// joined on the header key instead.
			PLTQueryBuilder sOrderHoldClause = getOrderHoldTypeClause(oEnv);

			if (YFCUtils.equals("Y", _rootNode.getAttribute("OrderByOrderLineKey"))) {
				bOrderByOrderLineKey = true;
			}

			// Adds an audit subquery only when OrderAuditKey is passed. Otherwise the clause is
			// empty.
			PLTQueryBuilder queryOrderAuditClause = getOrderAuditWhereClause(oEnv, _rootNode, bReadFromHistory);
			
			// Restrict to the child lines of the given parent line
			PLTQueryBuilder relatedOrderLineKeys = new PLTQueryBuilder(false);
			
			// ParentOrderLineKey restricts the result to all descendants of that line. When there
			// are none, "1=2" is used so no rows come back, rather than the filter being dropped.
			if(!YFCUtils.isVoid(_rootNode.getAttribute("ParentOrderLineKey"))){
				
				List<String> orderLineKeys = getChildLineKeysForRelationships(oEnv,_rootNode.getAttribute("ParentOrderLineKey"),_rootNode.getAttribute("OrderHeaderKey"));
				
				if(orderLineKeys.size() > 0){
					
					relatedOrderLineKeys.appendStringForIN("ORDER_LINE_KEY", orderLineKeys.toArray(new String[orderLineKeys.size()]));
				}
				else{
					
					relatedOrderLineKeys.append("1=2");
				}
			}
			
			// Assembly order for history: header join, header clause, line clause, release status,
			// date, audit, line hold type, held flag, then the EXISTS subqueries. The first
			// non-empty part is added without AND and the rest with AND.
			if (bReadFromHistory) {

				// The join condition goes first only when header filters exist. Otherwise the
				// default WHERE keyword is emitted instead.
				if (sOrderHeaderClause.hasQueryAdded()) {
					sWhereClause.append(
					" YFS_ORDER_HEADER_H.ORDER_HEADER_KEY = YFS_ORDER_LINE_H.ORDER_HEADER_KEY ");

				} else {
					sWhereClause.appendWhereByDefault();
				}

				if (sOrderHeaderClause.hasQueryAdded()) {
					sWhereClause.appendAND().appendQueryBuilder(
							sOrderHeaderClause);
				}

				if (sOrderLineClause.hasQueryAdded() && !sWhereClause.hasQueryAdded()) {
					sWhereClause.appendQueryBuilder(sOrderLineClause);
				} else if (sOrderLineClause.hasQueryAdded()) {
					sWhereClause.appendAND().appendQueryBuilder(
							sOrderLineClause);
				}
				if (sOrderReleaseStatusClause.hasQueryAdded() && !sWhereClause.hasQueryAdded()) {
					sWhereClause.appendQueryBuilder(sOrderReleaseStatusClause);
				} else if(sOrderReleaseStatusClause.hasQueryAdded()) {
					sWhereClause.appendAND().appendQueryBuilder(
							sOrderReleaseStatusClause);
				}

				if (sOrderDateClause.hasQueryAdded() && !sWhereClause.hasQueryAdded()) {
					sWhereClause.appendQueryBuilder(sOrderDateClause);
				} else if (sOrderDateClause.hasQueryAdded()) {
					sWhereClause.appendAND().appendQueryBuilder(sOrderDateClause);
				}

				if (queryOrderAuditClause.hasQueryAdded() && !sWhereClause.hasQueryAdded()) {
					sWhereClause.appendQueryBuilder(queryOrderAuditClause);
				} else if (queryOrderAuditClause.hasQueryAdded()) {
					sWhereClause.appendAND().appendQueryBuilder(queryOrderAuditClause);
				}

				if (sOrderHoldClause.hasQueryAdded() && !sWhereClause.hasQueryAdded()) {
					sWhereClause.appendQueryBuilder(sOrderHoldClause);
				} else if (sOrderHoldClause.hasQueryAdded()) {
					sWhereClause.appendAND().appendQueryBuilder(
							sOrderHoldClause);
				}

				if (sOrderHeldClause.hasQueryAdded() && !sWhereClause.hasQueryAdded()) {
					sWhereClause.appendQueryBuilder(sOrderHeldClause);
				} else if (sOrderHeldClause.hasQueryAdded()) {
					sWhereClause.appendAND().appendQueryBuilder(sOrderHeldClause);
				}
				
				if (sBundleParentClause.hasQueryAdded()) {
					if (sWhereClause.hasQueryAdded()) {
						sWhereClause.appendAND();
					}
					sWhereClause.append(" EXISTS ( SELECT 1 FROM YFS_ORDER_LINE_H YFS_BUNDLE_PARENT_ORDER_LINE_H WHERE YFS_ORDER_LINE_H.BUNDLE_PARENT_ORDER_LINE_KEY=YFS_BUNDLE_PARENT_ORDER_LINE_H.ORDER_LINE_KEY AND ");
					sWhereClause.appendQueryBuilder(sBundleParentClause).append(" ) ");
				}
				
				if (sInvAttRequestClause.hasQueryAdded()){
					if (sWhereClause.hasQueryAdded()) {
						sWhereClause.appendAND();
					}
					
					sWhereClause.append(" EXISTS ( SELECT 1 FROM YFS_ORDER_LINE_REQ_TAG_H YFS_ORDER_LINE_REQ_TAG_H WHERE YFS_ORDER_LINE_H.ORDER_LINE_KEY=YFS_ORDER_LINE_REQ_TAG_H.ORDER_LINE_KEY AND ");
					sWhereClause.appendQueryBuilder(sInvAttRequestClause).append(" ) ");
				}
				
				if (sOrderLineRelationshipsClause.hasQueryAdded()){
					if (sWhereClause.hasQueryAdded()) {
						sWhereClause.appendAND();
					}
					// The extra parenthesis closes the NOT EXISTS left open when the relationship
					// clause was built.
					sWhereClause.appendQueryBuilder(sOrderLineRelationshipsClause).appendCloseParenthesis();
				}
				
				if (relatedOrderLineKeys.hasQueryAdded())
				{
					if(sWhereClause.hasQueryAdded())
					{
						sWhereClause.appendAND();
					}

					sWhereClause.appendQueryBuilder(relatedOrderLineKeys);
				}
				
				// These two may add more conditions to the same builder, after the others.
				appendOrderApprovalDetailsClause(sWhereClause);
				appendLineCustomAttributesClause(oEnv, _rootNode, sWhereClause);

				// Prefixing with the header table adds it to the FROM list so the join condition
				// written first can refer to it.
				if (sWhereClause.hasQueryAdded()) {
					if (sOrderHeaderClause.hasQueryAdded()) {
						aWhereClause
								.append(" , YFS_ORDER_HEADER_H YFS_ORDER_HEADER_H ")
								.appendQueryBuilder(sWhereClause);
					} else {
						aWhereClause.appendQueryBuilder(sWhereClause);
					}
				}

				// Default ordering when the caller gave none and the caller did not ask for no
				// ordering or paginate. LatestFirst=Y sorts descending by header and line key;
				// otherwise lines sort by header, prime line and sub line number;
				// OrderByOrderLineKey=Y sorts by line key alone.
				if ( elemOrderBy == null && addOrderBy) {
					if (bLatestFirst) {
						if (bOrderByOrderLineKey) {
							aWhereClause
							.appendOrderBy(" ORDER BY YFS_ORDER_LINE_H.ORDER_LINE_KEY DESC ");
						} else {
							aWhereClause
							.appendOrderBy(" ORDER BY YFS_ORDER_LINE_H.ORDER_HEADER_KEY DESC, YFS_ORDER_LINE_H.ORDER_LINE_KEY DESC ");
						}
					} else {
						if (bOrderByOrderLineKey) {
							aWhereClause
							.appendOrderBy(" ORDER BY YFS_ORDER_LINE_H.ORDER_LINE_KEY ");
						} else {
							aWhereClause
							.appendOrderBy(" ORDER BY YFS_ORDER_LINE_H.ORDER_HEADER_KEY, YFS_ORDER_LINE_H.PRIME_LINE_NO, YFS_ORDER_LINE_H.SUB_LINE_NO ");
						}
					}
				}


			} else {

				// Same assembly as the history branch, on the current tables.
				if (sOrderHeaderClause.hasQueryAdded()) {
					sWhereClause.append(" YFS_ORDER_HEADER.ORDER_HEADER_KEY = YFS_ORDER_LINE.ORDER_HEADER_KEY ");
				} else {
					sWhereClause.appendWhereByDefault();
				}

				if (sOrderHeaderClause.hasQueryAdded()) {
					sWhereClause.appendAND().appendQueryBuilder(
							sOrderHeaderClause);
				}


				if (sOrderLineClause.hasQueryAdded() && !sWhereClause.hasQueryAdded()) {
					sWhereClause.appendQueryBuilder(sOrderLineClause);
				} else if (sOrderLineClause.hasQueryAdded()) {
					sWhereClause.appendAND().appendQueryBuilder(
							sOrderLineClause);
				}

				if (sOrderReleaseStatusClause.hasQueryAdded() && !sWhereClause.hasQueryAdded() ) {
					sWhereClause.appendQueryBuilder(sOrderReleaseStatusClause);
				} else if(sOrderReleaseStatusClause.hasQueryAdded()) {
					sWhereClause.appendAND().appendQueryBuilder(
							sOrderReleaseStatusClause);
				}

				if (sOrderDateClause.hasQueryAdded() && !sWhereClause.hasQueryAdded()) {
					sWhereClause.appendQueryBuilder(sOrderDateClause);
				} else if (sOrderDateClause.hasQueryAdded()) {
					sWhereClause.appendAND().appendQueryBuilder(sOrderDateClause);
				}

				if (queryOrderAuditClause.hasQueryAdded() && !sWhereClause.hasQueryAdded()) {
					sWhereClause.appendQueryBuilder(queryOrderAuditClause);
				} else if (queryOrderAuditClause.hasQueryAdded()) {
					sWhereClause.appendAND().appendQueryBuilder(queryOrderAuditClause);
				}

				if (sOrderHoldClause.hasQueryAdded() &&
						 !sWhereClause.hasQueryAdded()) {

					sWhereClause.appendQueryBuilder(sOrderHoldClause);
				} else if (sOrderHoldClause.hasQueryAdded()) {
					sWhereClause.appendAND().appendQueryBuilder(
							sOrderHoldClause);
				}

				if (sOrderHeldClause.hasQueryAdded() &&
						 !sWhereClause.hasQueryAdded()) {

					sWhereClause.appendQueryBuilder(sOrderHeldClause);
				} else if (sOrderHeldClause.hasQueryAdded()) {
					sWhereClause.appendAND().appendQueryBuilder(sOrderHeldClause);
				}
				
				if (sBundleParentClause.hasQueryAdded()) {
					if (sWhereClause.hasQueryAdded()) {
						sWhereClause.appendAND();
					}
					sWhereClause.append(" EXISTS ( SELECT 1 FROM YFS_ORDER_LINE YFS_BUNDLE_PARENT_ORDER_LINE WHERE YFS_ORDER_LINE.BUNDLE_PARENT_ORDER_LINE_KEY=YFS_BUNDLE_PARENT_ORDER_LINE.ORDER_LINE_KEY AND ");
					sWhereClause.appendQueryBuilder(sBundleParentClause).append(" ) ");
				}
				
				if (sInvAttRequestClause.hasQueryAdded()){
					if (sWhereClause.hasQueryAdded()) {
						sWhereClause.appendAND();
					}
					
					sWhereClause.append(" EXISTS ( SELECT 1 FROM YFS_ORDER_LINE_REQ_TAG YFS_ORDER_LINE_REQ_TAG WHERE YFS_ORDER_LINE.ORDER_LINE_KEY=YFS_ORDER_LINE_REQ_TAG.ORDER_LINE_KEY AND ");
					sWhereClause.appendQueryBuilder(sInvAttRequestClause).append(" ) ");
				}
				
				if (sOrderLineRelationshipsClause.hasQueryAdded()){
					if (sWhereClause.hasQueryAdded()) {
						sWhereClause.appendAND();
					}
					// Closes the NOT EXISTS opened in the current-table relationship clause.
					sWhereClause.appendQueryBuilder(sOrderLineRelationshipsClause).appendCloseParenthesis();
				}
				if (relatedOrderLineKeys.hasQueryAdded())
				{
					if(sWhereClause.hasQueryAdded())
					{
						sWhereClause.appendAND();
					}

					sWhereClause.appendQueryBuilder(relatedOrderLineKeys);
				}
				
				appendOrderApprovalDetailsClause(sWhereClause);
				appendLineCustomAttributesClause(oEnv, _rootNode, sWhereClause);
				
				// The distinct view subquery is added only in this branch, because the view is
				// joined to YFS_ORDER_LINE.
				if(sDistinctViewWhereClause.hasQueryAdded()){
					if (sWhereClause.hasQueryAdded())
						sWhereClause.appendAND();
					sWhereClause.appendQueryBuilder(sDistinctViewWhereClause);
				}

				if (sWhereClause.hasQueryAdded()) {
					if (sOrderHeaderClause.hasQueryAdded()) {
						aWhereClause
								.append(" , YFS_ORDER_HEADER YFS_ORDER_HEADER ")
								.appendQueryBuilder(sWhereClause);
					} else {
						aWhereClause.appendQueryBuilder(sWhereClause);
					}
				}

				if (elemOrderBy == null && addOrderBy) {
					if (bLatestFirst) {
						if (bOrderByOrderLineKey) {
							aWhereClause
							.appendOrderBy(" ORDER BY YFS_ORDER_LINE.ORDER_LINE_KEY DESC ");
						} else {
							aWhereClause
							.appendOrderBy(" ORDER BY YFS_ORDER_LINE.ORDER_HEADER_KEY DESC, YFS_ORDER_LINE.ORDER_LINE_KEY DESC ");
						}
					} else {
						if (bOrderByOrderLineKey) {
							aWhereClause
							.appendOrderBy(" ORDER BY YFS_ORDER_LINE.ORDER_LINE_KEY ");
						} else {
							aWhereClause
							.appendOrderBy(" ORDER BY YFS_ORDER_LINE.ORDER_HEADER_KEY, YFS_ORDER_LINE.PRIME_LINE_NO, YFS_ORDER_LINE.SUB_LINE_NO ");
						}
					}
				}

			}
		}
		// Logs the readable form of the final clause at debug level.
		cat.debug(aWhereClause.getReadableWhereClause());
		
		return aWhereClause;
	}
	
	/**
	 * Fetches all the order relationship records for the given order header key and returns the list of child lines of a given parent line in that order.
	 *
	 * @param oEnv environment tag used across YFC API calls
	 * @param parentOrderLineKey The lines for which we need the children for
	 * @param orderHeaderKey The order header key to fetch the Order Line Relationship records for
	 * 
	 * @return list of children to a given parent line
	 */
	
	private List<String> getChildLineKeysForRelationships(YFSContext oEnv, String parentOrderLineKey, String orderHeaderKey)
	{
		// Loads every relationship of one order in a single query, indexed by parent and child
		// key, so getLineKeys can walk descendants in memory without further queries.
		List<String> lineKeys = new ArrayList<String>();
		Set<String> columns = new HashSet<String>();
		
		columns.add("ParentOrderLineKey");
		columns.add("ChildOrderLineKey");
		
		PLTQueryBuilder relClause = new PLTQueryBuilder(); 
		
		// With an OrderHeaderKey, every relationship of that order is read directly, with no limit
		// on the number of rows.
		if(!YFCCommon.isVoid(orderHeaderKey)){
			
			relClause.appendString("ORDER_HEADER_KEY", "=", orderHeaderKey);
			
			SCIndexedEntityList<YFS_Order_Line_Relationship> olrs;

			if (bReadFromHistory)
			{
				olrs = YFS_Order_Line_Relationship_HDBHome.getInstance().indexedListWithWhere(oEnv, relClause, Integer.MAX_VALUE, null, columns);
			}
			else
			{
				olrs = YFS_Order_Line_RelationshipDBHome.getInstance().indexedListWithWhere(oEnv, relClause, Integer.MAX_VALUE, null, columns);
			}
			
			getLineKeys(oEnv, olrs, parentOrderLineKey, lineKeys);
		}
		// In case orderHeaderKey is not passed we will fetch the relationship records for that particular
		// order header key based on parent line.
		else
		{
			// Without a header key, a first query by parent key yields the order's header key. All
			// relationships of that order are then reloaded, so grandchildren, whose parent key
			// differs, are found too.
			relClause.appendString("PARENT_ORDER_LINE_KEY", "=", parentOrderLineKey);
			
			SCIndexedEntityList<YFS_Order_Line_Relationship> olrs;

			if (bReadFromHistory)
			{
				olrs = YFS_Order_Line_Relationship_HDBHome.getInstance().indexedListWithWhere(oEnv, relClause, Integer.MAX_VALUE, null, columns);
			}
			else
			{
				olrs = YFS_Order_Line_RelationshipDBHome.getInstance().indexedListWithWhere(oEnv, relClause, Integer.MAX_VALUE, null, columns);
			}
			
			// Add a check to see if the retrieved list is empty.
			if(olrs.size() > 0 && !YFCCommon.isVoid((Object) olrs.get(0)))
			{
				relClause.clear();
				
				relClause.appendString("ORDER_HEADER_KEY", "=", ((YFS_Order_Line_Relationship) olrs.get(0)).getOrder_Header_Key());
				
				if (bReadFromHistory)
				{
					olrs = YFS_Order_Line_Relationship_HDBHome.getInstance().indexedListWithWhere(oEnv, relClause, Integer.MAX_VALUE, null, columns);
				}
				else
				{
					olrs = YFS_Order_Line_RelationshipDBHome.getInstance().indexedListWithWhere(oEnv, relClause, Integer.MAX_VALUE, null, columns);
				}
			}
			
			getLineKeys(oEnv, olrs, parentOrderLineKey, lineKeys);
		}
		
		return lineKeys;
	}

	/**
	 * Recursively traverses through the list of given order relationship records to get all the children of 
	 * a particular parent line and adds them to the List of line keys.
	 *
	 * @param oEnv environment tag used across YFC API calls
	 * @param olrs Sorted list of relationship records
	 * @param parentOrderLineKey The lines for which we need the children for
	 * @param lineKeys The list of line keys
	 */
	
	private void getLineKeys(YFSContext oEnv, SCIndexedEntityList<YFS_Order_Line_Relationship> olrs, String parentOrderLineKey, List<String> lineKeys)
	{
		// Depth-first walk over the indexed list. Example: A→B, A→D, B→C returns [B, C, D] for A.
		// A child reached through two parents is added once for each path.
		List<YFS_Order_Line_Relationship> parentLine = olrs.getList("ParentOrderLineKey",parentOrderLineKey);
			
		if(!YFCCommon.isVoid(parentLine))
		{
			for (Iterator<YFS_Order_Line_Relationship> iter = parentLine.iterator(); iter.hasNext();)
			{
				YFS_Order_Line_Relationship olr = iter.next();
					
				lineKeys.add(olr.getChild_Order_Line_Key());
					
				getLineKeys(oEnv, olrs, olr.getChild_Order_Line_Key(), lineKeys);
			}
		}
	}
	
	private void appendOrderApprovalDetailsClause(PLTQueryBuilder aWhereClause)
	{
	    // HasPendingApprovals adds an EXISTS for an approval detail of the line that either has no
	    // approval key or belongs to an approval of the order's current approval cycle with status
	    // 1100 or 1150.
	    if (_rootNode.getBooleanAttribute("HasPendingApprovals"))
	    {
	        if (aWhereClause.hasQueryAdded())
	            aWhereClause.appendAND();

	        if (bReadFromHistory)
	        {
	            aWhereClause.append(" EXISTS ( SELECT YFS_ORDER_APPROVAL_DTL_H.ORDER_APPROVAL_DTL_KEY FROM YFS_ORDER_APPROVAL_DTL_H, YFS_ORDER_APPROVAL_H, YFS_ORDER_LINE_H, YFS_ORDER_HEADER_H WHERE");
	            aWhereClause.append(" (YFS_ORDER_APPROVAL_DTL_H.ORDER_LINE_KEY = YFS_ORDER_LINE_H.ORDER_LINE_KEY AND (");  
	            aWhereClause.append(" (YFS_ORDER_APPROVAL_DTL_H.ORDER_APPROVAL_KEY IS NULL ) OR ");
	            aWhereClause.append(" (YFS_ORDER_APPROVAL_DTL_H.ORDER_APPROVAL_KEY = YFS_ORDER_APPROVAL_H.ORDER_APPROVAL_KEY AND ");
	            aWhereClause.append(" YFS_ORDER_APPROVAL_H.APPROVAL_CYCLE = YFS_ORDER_HEADER_H.APPROVAL_CYCLE AND ");
	            aWhereClause.append(" YFS_ORDER_APPROVAL_H.STATUS IN (1100, 1150) )))) ");
	        }
	        else
	        {
	            aWhereClause.append(" EXISTS ( SELECT YFS_ORDER_APPROVAL_DTL.ORDER_APPROVAL_DTL_KEY FROM YFS_ORDER_APPROVAL_DTL, YFS_ORDER_APPROVAL, YFS_ORDER_LINE, YFS_ORDER_HEADER WHERE");
	            aWhereClause.append(" (YFS_ORDER_APPROVAL_DTL.ORDER_LINE_KEY = YFS_ORDER_LINE.ORDER_LINE_KEY AND (");  
	            aWhereClause.append(" (YFS_ORDER_APPROVAL_DTL.ORDER_APPROVAL_KEY IS NULL ) OR ");
	            aWhereClause.append(" (YFS_ORDER_APPROVAL_DTL.ORDER_APPROVAL_KEY = YFS_ORDER_APPROVAL.ORDER_APPROVAL_KEY AND ");
	            aWhereClause.append(" YFS_ORDER_APPROVAL.APPROVAL_CYCLE = YFS_ORDER_HEADER.APPROVAL_CYCLE AND ");
	            aWhereClause.append(" YFS_ORDER_APPROVAL.STATUS IN (1100, 1150) )))) ");
	        }
	    }
	    else
	    {
	        if (cat.isDebugEnabled())
	        {
	            if (cat.isDebugEnabled())
	            {
	                cat.debug("HasPendingApproval" + _rootNode.getBooleanAttribute("HasPendingApprovals"));
	            }   
	        }
	    }
	}
	
	private void appendLineCustomAttributesClause(YFSContext oEnv,
            YFCElement element, PLTQueryBuilder sWhereClause) {

        cat.debug("appendLineCustomAttributesClause");

        YFCElement custAttrNode = null;
        // Must run first. It removes CustomAttributes when EnterpriseCode or DocumentType is
        // missing, and otherwise fills in the element that the extension clause is built from.
        setLineCustomAttributesXML(oEnv, element);
        custAttrNode = (YFCElement) element.getChildElement("CustomAttributes");
        
        if (cat.isDebugEnabled())
        {
        	cat.debug("custAttrNode : " + custAttrNode);        	
        }
        
        PLTQueryBuilder sCustAttrClause = new PLTQueryBuilder(false);
        if (custAttrNode != null) {
            if (bReadFromHistory) {
                sCustAttrClause =
                    YFS_Order_Line_Extension_HDBHome.getInstance()
                            .getWhereClausePS(custAttrNode);
            } else {
                sCustAttrClause =
                    YFS_Order_Line_ExtensionDBHome.getInstance()
                            .getWhereClausePS(custAttrNode);
            }

        }
        // Custom attribute values match through an EXISTS on the line extension table, joined on
        // the order line key.
        if (sCustAttrClause.hasQueryAdded()) {
            if (sWhereClause.hasQueryAdded()) {
                sWhereClause.appendAND();
            }

            if (bReadFromHistory) {
                sWhereClause.append(" EXISTS ( SELECT 'Y' FROM ");
                sWhereClause.append(" YFS_ORDER_LINE_EXTENSION_H  WHERE ");
                sWhereClause.appendQueryBuilder(sCustAttrClause);
                sWhereClause
                        .append(" AND YFS_ORDER_LINE_H.ORDER_LINE_KEY = YFS_ORDER_LINE_EXTENSION_H.ORDER_LINE_KEY )");
            } else {

                sWhereClause.append(" EXISTS ( SELECT 'Y' FROM ");
                sWhereClause.append(" YFS_ORDER_LINE_EXTENSION  WHERE ");
                sWhereClause.appendQueryBuilder(sCustAttrClause);
                sWhereClause
                        .append(" AND YFS_ORDER_LINE.ORDER_LINE_KEY = YFS_ORDER_LINE_EXTENSION.ORDER_LINE_KEY )");
            }

        }
        
        if (cat.isDebugEnabled())
        {
            cat.debug("sCustAttrClause : " + sCustAttrClause);        	
        }

    }
	
    private void setLineCustomAttributesXML(YFSContext oEnv, YFCElement element)
    {
    	if (cat.isDebugEnabled())
    	{
        	cat.debug("LineElement Before readCustomAttributes : " + element);    		
    	}
    	
    	String entCode = element.getAttribute("EnterpriseCode");
        String docType = element.getAttribute("DocumentType");
    	
        YFCElement CustomAttributesElement = element.getChildElement("CustomAttributes");    	
    	
        // EnterpriseCode and DocumentType are read from the line root, not from the Order child.
        // When either is missing, the element is removed from the input and no custom attribute
        // filter applies.
        if ( CustomAttributesElement != null ) {
            if ( YFCCommon.isVoid(entCode) || YFCCommon.isVoid(docType) ) {
            	element.removeChild(CustomAttributesElement);
            	return;
            }
            else {
                // The attributes returned by the custom attribute cache replace those on the
                // element, and OrganizationCode and DocumentType are set on it for the extension
                // clause.
                YFCElement inElem = YSCCustomAttributeCacheManager.getInstance().readCustomAttributes(
                                            oEnv, YFS_Order_Line_ExtensionDBHome.getInstance(), YFS_Order_Line_Extension.getXMLAttributeNames(),              
        			                        entCode, YFS_Order_Line.getTableCode(), docType,
                                            CustomAttributesElement );
            	// Now put the attributes on the CustomAttributes element.
        		CustomAttributesElement.setAttributes(inElem.getAttributes());
            	CustomAttributesElement.setAttribute("OrganizationCode", entCode);
            	CustomAttributesElement.setAttribute("DocumentType", docType);
            }
        }
    	if (cat.isDebugEnabled())
    	{
    		cat.debug("LineElement After readCustomAttributes : " + element); 
    	}
    }
    
	private PLTQueryBuilder getOrderAuditWhereClause(YFSContext oEnv, YFCElement rootNode, boolean bReadFromHistory)
	{
		
		// Only an OrderAuditKey on the root turns on the audit filter. The audit home then builds
		// its clause from the whole root element.
		if(rootNode != null && !YFCCommon.isVoid(rootNode.getAttribute("OrderAuditKey")))
		{
			PLTQueryBuilder queryOrderAudit = new PLTQueryBuilder(false);
	
			if (bReadFromHistory)
			{
				queryOrderAudit = YFS_Order_Audit_Level_HDBHome.getInstance().getWhereClausePS(rootNode);
			}
			else
			{
				queryOrderAudit = YFS_Order_Audit_LevelDBHome.getInstance().getWhereClausePS(rootNode);
			}
			
			if (cat.isDebugEnabled()) 
			{
				cat.debug("Order audit clause:" + queryOrderAudit.getReadableWhereClause());
			}
			
			PLTQueryBuilder sFinalWhereClause = new PLTQueryBuilder(false);
			// Only append when there is a clause
			if(!YFCUtils.isVoid(queryOrderAudit.getReadableWhereClause())){
				if (bReadFromHistory)
				{
					sFinalWhereClause
						.append(" EXISTS ( SELECT YFS_ORDER_AUDIT_LEVEL_H.ORDER_LINE_KEY FROM ")
						.append(" YFS_ORDER_AUDIT_LEVEL_H WHERE ")
						.appendQueryBuilder(queryOrderAudit)
						.append(" AND YFS_ORDER_LINE_H.ORDER_LINE_KEY = YFS_ORDER_AUDIT_LEVEL_H.ORDER_LINE_KEY )");
				}
				else
				{
					sFinalWhereClause
						.append(" EXISTS ( SELECT YFS_ORDER_AUDIT_LEVEL.ORDER_LINE_KEY FROM ")
						.append(" YFS_ORDER_AUDIT_LEVEL WHERE ")
						.appendQueryBuilder(queryOrderAudit)
						.append(" AND YFS_ORDER_LINE.ORDER_LINE_KEY = YFS_ORDER_AUDIT_LEVEL.ORDER_LINE_KEY )");
				}
			}
			if (cat.isDebugEnabled()) 
			{
				cat.debug("Final Order Audit clause: " + sFinalWhereClause.getReadableWhereClause());
			}

			return sFinalWhereClause;
		}
		else
		{
			return new PLTQueryBuilder(false);
		}
	
	}
	/**
	* This method generates the formatted document from the order, order lines
	* List.
	*
	* @param oEnv - To get the address and manifestations.
	* @param aOrderLine - To get the order Lines.
	* @param outDoc - Output document.
	*
	*/
	private void getOrderLineListXML(YFSContext oEnv,
			List<YFS_Order_Line> aOrderLine,
			YFCDocument outDoc,
			int iMaxRcdsPlusOne,
			YFCElement templateOrderLineNode) throws YFCException {

			String sOrderLineKey  = "";
	        try {
	            // The list-level template is the parent of the line template. A root without
	            // attributes makes every list attribute below appear in the output.
	            YFCElement templateRootNode = templateOrderLineNode.getParentElement();
	            boolean hasNoAttributes = templateRootNode.getAttributes().isEmpty();
			
	            // add LastRecordSet to Output
	            YFCElement orderLineListElement =  outDoc.createElement("OrderLineList");
			// Size equal to the limit plus one means the extra row arrived. Example: limit 10, 11
			// rows gives LastRecordSet="N" and the 11th row is dropped before rendering.
			if (iMaxRcdsPlusOne == aOrderLine.size()) {
	                if ( hasNoAttributes || templateRootNode.hasAttribute("LastRecordSet")) orderLineListElement.setAttribute("LastRecordSet", "N");
				// Delete the last element
				aOrderLine.remove(aOrderLine.size()-1);
			} else {
	                if ( hasNoAttributes || templateRootNode.hasAttribute("LastRecordSet")) orderLineListElement.setAttribute("LastRecordSet", "Y");
			}
			if (totalNumberRequired) 
			{
				orderLineListElement.setAttribute("TotalNumberOfRecords",
							  maximumNumberOfRecords);
			}
			// Counted after the extra row is dropped, so it never goes above the limit.
			if (hasNoAttributes || templateRootNode.hasAttribute("TotalLineList")) 
			{
	
				orderLineListElement.setAttribute("TotalLineList",
						String.valueOf(aOrderLine.size()));
			}
	
			if (hasNoAttributes || templateRootNode.hasAttribute("ReadFromHistory")) 
			{
	
				// Echoes the caller's ReadFromHistory value as it was given, including B.
				orderLineListElement.setAttribute("ReadFromHistory",
			   _rootNode.getAttribute("ReadFromHistory"));
			}
			YFS_Order_Line oOrderLine = null;
			
			// Fetched once and set on each header before its line is rendered.
			YFCElement eItemAttrGrpTypeLst = applyFilterForItemAttributeGroupType();
			
			YFS_Order_Header oHdr = null;
	
			for (int i = 0; i < aOrderLine.size(); i++) { // for loop, aOrderLine
	
				YFS_Order_Line oDuplicateOrderLine = 
					aOrderLine.get(i);
	
				oHdr = 
					OMPFactory.getCache(oEnv).getOrderHeader(
					oEnv,
					oDuplicateOrderLine.getOrder_Header_Key(),
					"",
					"",
					"",
					"");
	
					oOrderLine = 
					oHdr.getOrderLine(oEnv, oDuplicateOrderLine.getOrder_Line_Key(), 0, 0);
					sOrderLineKey = oOrderLine.getOrder_Line_Key();
					oDistAttrHelper.addEntity(sOrderLineKey);

				// The input ApproverUserID, or the context user when none is passed, is set on
				// both the line and its header before rendering.
				String sApproverUserID = (String)_rootNode.getAttribute("ApproverUserID");
				if(YFCObject.isVoid(sApproverUserID)) sApproverUserID = oEnv.getUserID();
				oOrderLine.setAttribute("ApproverUserID", sApproverUserID);
				oHdr.setAttribute("ApproverUserID", sApproverUserID);
	
	            // Line prices are computed only when the template asks for a price or totals
	            // element, so plain templates avoid the pricing work.
	            if (templateOrderLineNode.getChildElement("LinePriceInfo") != null ||
	                templateOrderLineNode.getChildElement("LineOverallTotals") != null ||
	                 templateOrderLineNode.getChildElement("LineInvoicedTotals") != null ||
	                 templateOrderLineNode.getChildElement("LineRemainingTotals") != null ||
	                 templateOrderLineNode.getChildElement("BundleOverallTotals") != null ||
	                 templateOrderLineNode.getChildElement("ComputedPrice") != null) {
					// Get the Line pricing information.
					oOrderLine.getLinePriceData(oEnv, false);
				}
				
				// Bundle totals are added only for templates asking for BundleOverallTotals or
				// ComputedPrice.
				if (templateOrderLineNode.getChildElement("BundleOverallTotals") != null ||
	            	templateOrderLineNode.getChildElement("ComputedPrice") != null) {
					 	YFSGetXMLHelper.setBundleOverallTotalsForLineIfNecessary(oOrderLine);
				}
				oHdr.setAttribute("ItemAttributeGroupTypeList", eItemAttrGrpTypeLst);
				YFCElement orderLineNode = getOrderLineXML(oOrderLine, oHdr, aOrderLine, outDoc, templateOrderLineNode);
					if (orderLineNode != null) {
					orderLineListElement.appendChild(orderLineNode);
	
				}
	            // On the last iteration this records the key of the last line processed. Example:
	            // three lines give the key of the third.
	            if ((hasNoAttributes || templateRootNode.hasAttribute("LastOrderLineKey")) && i == aOrderLine.size() - 1)
	            {
	 	    	    orderLineListElement.setAttribute("LastOrderLineKey", sOrderLineKey);            			
	            }
	         
			}				// for loop, aOrderLine
				outDoc.appendChild(orderLineListElement);
	        } catch (Exception e) {
	                // Like the key-only path, every exception is rethrown wrapped.
	                throw new YFCException(e);
	        }
	}

   /**
    * Returns the XML of the given order line built from the order line template.
    *
    * @param oOrderLine current Order Line element
    * @param oHdr Order Header of the Order Line element
    * @param aOrderLine list of the order lines
    * @param outDoc Output XML document
    * @param templateOrderLineNode order line template
    *
    * @return element containing XML information
    */
   protected YFCElement getOrderLineXML(YFS_Order_Line oOrderLine,
                                        YFS_Order_Header oHdr,
                                        List<YFS_Order_Line> aOrderLine,
                                        YFCDocument outDoc, 
                                        YFCElement templateOrderLineNode){
       // Protected, so a subclass can change how one line is rendered. Here the line renders
       // itself against the template into outDoc.
       YFCElement eOutDoc = oOrderLine.getXML(outDoc, templateOrderLineNode);
    return eOutDoc;
   }

	/**
	* This method appends the where clause related to Payment.
	*
	* @param oEnv environnement tag used across YFC API calls.
	* @param orderNode Order Node to filter the order line list.
	* @param sWhereClause Query builder for order line list immediate result.
	*
	*/
	private void appendPaymentWhereClause(YFSContext oEnv,
                                          YFCElement orderNode,
                                          PLTQueryBuilder sWhereClause) {

		// The PaymentMethod under Order becomes an EXISTS on the payment table joined to the
		// header, appended to the header clause passed in.
		YFCElement ePaymentNode = null;
		ePaymentNode = (YFCElement)orderNode.getChildElement("PaymentMethod");

		PLTQueryBuilder sPaymentClause = new PLTQueryBuilder(false);

		if (ePaymentNode != null) {

			sPaymentClause = YFSOrderUtil.getInstance()
									.getPaymentNodeWhereClause(oEnv, 
															   ePaymentNode,
															   bReadFromHistory);
		}

		if (sPaymentClause.hasQueryAdded()) {

			if (sWhereClause.hasQueryAdded()) {
				sWhereClause.appendAND();
			}

			if (bReadFromHistory) {
				sWhereClause.append(" EXISTS ( SELECT YFS_PAYMENT_H.ORDER_HEADER_KEY FROM ");
				sWhereClause.append(" YFS_PAYMENT_H  WHERE ");
				sWhereClause.appendQueryBuilder(sPaymentClause);
				sWhereClause.append(" AND YFS_ORDER_HEADER_H.ORDER_HEADER_KEY = YFS_PAYMENT_H.ORDER_HEADER_KEY )");
			} else {
				sWhereClause.append(" EXISTS ( SELECT YFS_PAYMENT.ORDER_HEADER_KEY FROM ");
				sWhereClause.append(" YFS_PAYMENT  WHERE ");
				sWhereClause.appendQueryBuilder(sPaymentClause);
				sWhereClause.append(" AND YFS_ORDER_HEADER.ORDER_HEADER_KEY = YFS_PAYMENT.ORDER_HEADER_KEY )");
			}
		}
	}

	/**
	* This method appends the where clause related to Order hold types
	*
	* @param oEnv environnement tag used across YFC API calls.
	* @param orderNode Order Node to filter the order line list.
	* @param sWhereClause Query builder for order line list immediate result.
	*
	*/
	private void appendOrderHoldTypeWhereClause(YFSContext oEnv,
                                                YFCElement orderNode,
                                                PLTQueryBuilder sWhereClause) {

		YFCElement eHoldTypeNode = null;
		eHoldTypeNode = (YFCElement)orderNode.getChildElement("OrderHoldType");

		PLTQueryBuilder sHoldTypeClause = new PLTQueryBuilder(false);

		if (eHoldTypeNode != null) {
			if (bReadFromHistory) {
				// The hold type element is first turned into an entity node. A fresh query builder
				// then produces its clause.
				YFCQueryBuilder.EntityNode en = YFS_Order_Hold_Type_HDBHome.getInstance().getWhereClauseNodePS(oEnv, eHoldTypeNode);
				sHoldTypeClause = new YFCQueryBuilder().getWhereClausePS(en);
			} else {
				YFCQueryBuilder.EntityNode en = YFS_Order_Hold_TypeDBHome.getInstance().getWhereClauseNodePS(oEnv, eHoldTypeNode);
				sHoldTypeClause = new YFCQueryBuilder().getWhereClausePS(en);
			}
		}

		if (cat.isDebugEnabled()) {
			cat.debug("Append Order Holdtype clause:" + sHoldTypeClause.getReadableWhereClause());
		}

		// The readable text decides emptiness. An empty text leaves the header clause unchanged.
		if (!YFCUtils.isVoid(sHoldTypeClause.getReadableWhereClause())) {

			if (sWhereClause.hasQueryAdded()) {
				sWhereClause.appendAND();
			}

			if (bReadFromHistory) {
				sWhereClause.append(" EXISTS ( SELECT YFS_ORDER_HOLD_TYPE_H.ORDER_HEADER_KEY FROM ");
				sWhereClause.append(" YFS_ORDER_HOLD_TYPE_H ");
				sWhereClause.appendQueryBuilder(sHoldTypeClause);
				sWhereClause.append(" AND YFS_ORDER_HEADER_H.ORDER_HEADER_KEY = YFS_ORDER_HOLD_TYPE_H.ORDER_HEADER_KEY )");
			} else {
				sWhereClause.append(" EXISTS ( SELECT YFS_ORDER_HOLD_TYPE.ORDER_HEADER_KEY FROM ");
				sWhereClause.append(" YFS_ORDER_HOLD_TYPE ");
				sWhereClause.appendQueryBuilder(sHoldTypeClause);
				sWhereClause.append(" AND YFS_ORDER_HEADER.ORDER_HEADER_KEY = YFS_ORDER_HOLD_TYPE.ORDER_HEADER_KEY )");
			}
		}
	}

	/**
	* This method adds order header to the cache. For each Order Header number we
	* will get the collection of Order Lines and Order Line Trans quantity.
	*
	* @param oEnv Environnement tag passed for each call to different components
	* @param aOrderLine Order Line List to get the Order Header List
	* @param bReadFromHistory Indicates whether processing is from history tables
	*
	* @return list of the order headers added to the cache.
	*
	*/
	private List<YFS_Order_Header> addOrderHeaderToCache(YFSContext oEnv,
                                                         List<YFS_Order_Line> aOrderLine,
                                                         boolean bReadFromHistory,
                                                         YFCElement templateOrderLineNode) {
		
		// Pagination Implementation
		List<YFS_Order_Header> addedList = new ArrayList<YFS_Order_Header>();

		List<YFS_Order_Header> oHdrlst = new ArrayList<YFS_Order_Header>();
		List<YFS_Order_Line> oOrderLinelst = new ArrayList<YFS_Order_Line>();
		Map<String, List<YFS_Order_Line>> mHdrLineMap = new HashMap<String, List<YFS_Order_Line>>();
		Map<String, List<YFS_Order_Release_Status>> mHdrStsMap =  new HashMap<String, List<YFS_Order_Release_Status>>();
		List<YFS_Order_Release_Status> colHeaderStatus = new ArrayList<YFS_Order_Release_Status>();

		// Load all the order   header info into memory that are referenced.
		OMPTransactionCache oCache = OMPFactory.getCache(oEnv);
		// Collects the distinct header keys into oSet, which the batching loop below reads.
		loadOrderHeadersFromOrderLines(oEnv, aOrderLine, bReadFromHistory);

		// the IN clause is split into batches of the threshold size
		String inClauseThreshold = YFSSystem.getProperty(ORDER_HEADER_IN_CLAUSE_THRESHOLD);
		// A missing, zero or negative property value uses 999 keys per IN clause.
		if(YFCCommon.isVoid(inClauseThreshold) || YFCCommon.intfromString(inClauseThreshold) <=0) {
			inClauseThreshold = "999";
			cat.debug("Either threshold value is not provided or Value set is not positive number, uses the default value:"+inClauseThreshold);
			
		}
		
		List<String> threholdHeaderKeyList = new ArrayList<String>();
		int intInClauseThreshold =Integer.parseInt(inClauseThreshold);
		if (cat.isDebugEnabled()) {
		cat.debug("ORDER_HEADER_KEY IN clause threshold value : " + intInClauseThreshold);
		}

		int counter=0;

		// Splits the header keys into batches. Example: 2500 keys with threshold 999 give batches
		// of 999, 999 and 502, since a batch closes at each multiple of the threshold and at the
		// last key.
		if(oSet !=null && !oSet.isEmpty()){ 
				Iterator<String> i = oSet.iterator();
				while (i.hasNext()) {
						threholdHeaderKeyList.add(i.next());
						counter++;
				if(counter % intInClauseThreshold ==0 || counter==oSet.size()) {
						// Two separate builders from the same keys, one for the header query and
						// one for the line query, so each query has its own builder.
						PLTQueryBuilder qry = getWhereClauseForOrderHeaders(threholdHeaderKeyList,true);
						PLTQueryBuilder qryOrderLine = getWhereClauseForOrderHeaders(threholdHeaderKeyList,true);

						//Load Order Header Status Collection if required
						boolean bLoadStatusCollection = false;
						PLTQueryBuilder qryStatusCol = null;
						// Status rows are loaded only when the line template, or its Order child,
						// asks for a status or quantity value that needs them.
						bLoadStatusCollection = isStatusCollectionLoadRequired(oEnv, templateOrderLineNode);
						
						// Also check the order part of the template
						if(!bLoadStatusCollection)
						{
							bLoadStatusCollection = isStatusCollectionLoadRequired(oEnv, templateOrderLineNode.getChildElement("Order"));
						}
						
						if(bLoadStatusCollection){
							qryStatusCol = new PLTQueryBuilder();
							// Only rows with positive quantity are loaded. They are ordered by
							// header, line, release, status and schedule keys before being
							// attached.
							qryStatusCol.appendInteger("STATUS_QUANTITY", ">", 0);
							qryStatusCol.appendAND()
										.appendQueryBuilder(getWhereClauseForOrderHeaders(threholdHeaderKeyList, 
												false));
										qryStatusCol.appendOrderBy(" ORDER BY ORDER_HEADER_KEY, ORDER_LINE_KEY, " +
											"ORDER_RELEASE_KEY, STATUS, ORDER_LINE_SCHEDULE_KEY ");
						}

						if (bReadFromHistory) {

							// For each batch, all headers and all of their lines are loaded, not
							// just the lines found by the search.
							oHdrlst.addAll(YFS_Order_Header_HDBHome.getInstance()
										.listWithWhere(oEnv, qry, Integer.MAX_VALUE));

							oOrderLinelst.addAll(YFS_Order_Line_HDBHome.getInstance()
												.listWithWhere(oEnv, qryOrderLine, Integer.MAX_VALUE));
							if(bLoadStatusCollection){
							   colHeaderStatus.addAll(YFS_Order_Release_Status_HDBHome.getInstance()
						 									.listWithWhere(oEnv, qryStatusCol, Integer.MAX_VALUE));
							}

						} else {

							oHdrlst.addAll(YFS_Order_HeaderDBHome.getInstance()
										.listWithWhere(oEnv, qry, Integer.MAX_VALUE));
							
							oOrderLinelst.addAll(YFS_Order_LineDBHome.getInstance()
								.listWithWhere(oEnv, qryOrderLine, Integer.MAX_VALUE));
							if(bLoadStatusCollection){
								colHeaderStatus.addAll(YFS_Order_Release_StatusDBHome.getInstance()
																.listWithWhere(oEnv, qryStatusCol, Integer.MAX_VALUE));
							}
						}
					// reset the key batch
					threholdHeaderKeyList.clear();
					}
					}
		} // end if


		YFS_Order_Header oHdr = null;

		// Groups the loaded lines by header key so each header receives its full line list.
		for (int i = 0; i < oOrderLinelst.size(); i++) {

			YFS_Order_Line oLine = oOrderLinelst.get(i);

			List<YFS_Order_Line> orderLinesPerHdrLst = mHdrLineMap.get(oLine.getOrder_Header_Key());

			if (YFCCommon.isVoid(orderLinesPerHdrLst)) {
				orderLinesPerHdrLst = new ArrayList<YFS_Order_Line>();
			}

			// Add the value to the List for the Order Header Key

			orderLinesPerHdrLst.add(oLine);
	
			mHdrLineMap.put(oLine.getOrder_Header_Key() , orderLinesPerHdrLst);
		}
	
		// Groups status rows by header key the same way. The map stays empty when status rows were
		// not loaded.
		for (int i = 0; i < colHeaderStatus.size(); i++) {

			YFS_Order_Release_Status oSts = colHeaderStatus.get(i);

			List<YFS_Order_Release_Status> orderStatusPerHdrLst = mHdrStsMap.get(oSts.getOrder_Header_Key());

			if (YFCCommon.isVoid(orderStatusPerHdrLst)) {
				orderStatusPerHdrLst = new ArrayList<YFS_Order_Release_Status>();
			}

			// Add the value to the List for the Order Header Key

			orderStatusPerHdrLst.add(oSts);
	
			mHdrStsMap.put(oSts.getOrder_Header_Key() , orderStatusPerHdrLst);
		}

		for (int i = 0; i < oHdrlst.size(); i++) {

			oHdr = oHdrlst.get(i);
	
			String orderHdrKey = oHdr.getOrder_Header_Key();
			// Marks each loaded header with NotLocked=Y before it is cached.
			oHdr.setAttribute("NotLocked", "Y");

			if (mHdrLineMap.containsKey(orderHdrKey)) {

				oHdr.setOrderLineList(mHdrLineMap.get(orderHdrKey));
			}
		
			if (mHdrStsMap.containsKey(orderHdrKey)) 
			{
				List<YFS_Order_Release_Status> orderStatusPerHdrLst = mHdrStsMap.get(orderHdrKey);
				for(int j=0; j < orderStatusPerHdrLst.size();j++) 
				{
					YFS_Order_Release_Status oSts = orderStatusPerHdrLst.get(j);
					// Each status row is linked back to its header before the collection is set on
					// that header.
					oSts.setOrderHeader(oHdr);
				}
				oHdr.setStatusCollection(orderStatusPerHdrLst);
			}

			YFS_Order_Header oCacheOrder =
			(YFS_Order_Header)oCache.getObjectFromCache(
			YFS_Order_Header.getTableCode(), orderHdrKey);

			// Pagination Implementation
			if (oCacheOrder == null) {
				oCache.addObjectToCache(
				YFS_Order_Header.getTableCode(), orderHdrKey, oHdr);
				addedList.add(oHdr);
			}
		}
		// Pagination Implementation
		return addedList;
	}

	/**
	 * A null template, for example a line template without an Order child, never needs status
	 * rows.
	 */
	private boolean isStatusCollectionLoadRequired(YFSContext oEnv, YFCElement template) {
		if(template != null){
		
			if(template.hasAttribute("Status") 
			   || template.hasAttribute("MaxOrderStatus")
			   || template.hasAttribute("MaxOrderStatusDesc")
			   || template.hasAttribute("MinOrderStatus")
			   || template.hasAttribute("MinOrderStatusDesc")
			   || template.hasAttribute("SubstituteItemID")
			   || template.hasAttribute("SubstituteItemUOM")
			   || template.hasAttribute("OpenQty")
			   || template.hasAttribute("RemainingQty")
			   || template.hasAttribute("InvoicedQty")
			   || template.hasAttribute("MaxLineStatus")
			   || template.hasAttribute("MaxLineStatusDesc")
			   || template.hasAttribute("MinLineStatus")
			   || template.hasAttribute("MinLineStatusDesc")
			   || template.hasAttribute("StatusQuantity")
			   || template.getChildElement("OrderLineTranQuantity") != null)
			{
				return true;
			}
			else
			{
				// An OrderStatus element under OrderStatuses also needs status rows, even when
				// none of the listed attributes are present.
				YFCElement oStatuses = template.getChildElement("OrderStatuses");
			
				if(oStatuses != null)
				{
					YFCElement oTemplateOrderLineStatus = oStatuses.getChildElement("OrderStatus");
				
					if(oTemplateOrderLineStatus != null)
					{
						return true;
					}
				}
			}
		}
		
		return false;
	}

	/**
	 * Distinct header keys of the found lines, in first-seen order. It is filled by
	 * loadOrderHeadersFromOrderLines and read by addOrderHeaderToCache.
	 */
	private Set<String> oSet = null;

	private PLTQueryBuilder getWhereClauseForOrderHeaders(List<String> thresholdHeaderList, boolean appendWhereByDefault) {
		PLTQueryBuilder sbuf= new PLTQueryBuilder(appendWhereByDefault);

		//check if list is empty
		if(thresholdHeaderList !=null  && !thresholdHeaderList.isEmpty()) {
				sbuf.appendStringForIN("ORDER_HEADER_KEY", thresholdHeaderList.toArray(new String[thresholdHeaderList.size()]));
		} else {	
				sbuf.append("1=2");
		}
		return sbuf;
	}

	// Collects the distinct order header keys of the order lines
	private void loadOrderHeadersFromOrderLines(YFSContext oEnv, 
			List<YFS_Order_Line> aOrderLine,
			boolean bReadFromHistory){

			// A new LinkedHashSet on each call, so keys from an earlier pass are gone and batches
			// follow the order of the lines.
			oSet = new LinkedHashSet<String>();

			YFS_Order_Line aLine;

					for(int i=0; i < aOrderLine.size(); i++) {
							aLine = aOrderLine.get(i);

							String orderHeaderKey = aLine.getOrder_Header_Key();

							if(!oSet.contains(orderHeaderKey)) {
								oSet.add(orderHeaderKey);
							}
					}
		}


	/**
	 * This method cleans up the transaction cache of the list of the
	 * order headers added to the cache in the pagination implementation.
	 *
	 * @param oEnv environnement tag used across YFC API calls.
	 * @param aList List of the order headers to cleanup.
	 *
	 */
	private void cleanupTransactionCache(YFSContext oEnv,
			List<YFS_Order_Header> aList) {

		OMPTransactionCache oCache = OMPFactory.getCache(oEnv);

		// Nothing to clear when no header was added by this call.
		if (aList == null || aList.size() == 0) {
			return;
		}

		for (int i = 0; i < aList.size(); i++) {

			YFS_Order_Header oHdr = aList.get(i);

			oCache.clear(
			YFS_Order_Header.getTableCode(),
			oHdr.getOrder_Header_Key());
		}
	}

	/**
	* This method returns the where clause for order date related fields.
	*
	* @param oEnv environnement tag used across YFC API calls.
	* @param rootNode order line root Node.
	* @return queryBuilder for order date.
	*/

	private PLTQueryBuilder getOrderDateWhereClause(
			YFSContext oEnv,
			YFCElement rootNode,
			boolean bReadFromHistory) {

		if (rootNode == null) {
			return new PLTQueryBuilder(false);
		}

		// The date filter is the child element named by the order date home's XML name. Without
		// it, an empty builder is returned.
		YFCElement orderDateElem = (YFCElement)rootNode.getChildElement(YFS_Order_DateDBHome.getInstance().getXMLName());

		if (orderDateElem == null) {

			return new PLTQueryBuilder(false);
		}

		PLTQueryBuilder sOrderDateClause = new PLTQueryBuilder(false);

		if (bReadFromHistory) {
			sOrderDateClause = YFS_Order_Date_HDBHome.getInstance().getWhereClausePS(orderDateElem);
		} else {
			sOrderDateClause = YFS_Order_DateDBHome.getInstance().getWhereClausePS(orderDateElem);
		}

		if (cat.isDebugEnabled()) {

			cat.debug("Order date clause:" + sOrderDateClause);
		}

		PLTQueryBuilder sFinalWhereClause = new PLTQueryBuilder(false);

		// Only append when there is a clause
		if(!YFCUtils.isVoid(sOrderDateClause.getReadableWhereClause())){		
			if (bReadFromHistory) {
				sFinalWhereClause
				.append(" EXISTS ( SELECT YFS_ORDER_DATE_H.ORDER_LINE_KEY FROM ")
				.append(" YFS_ORDER_DATE_H WHERE ")
				.appendQueryBuilder(sOrderDateClause)
				.append(" AND YFS_ORDER_LINE_H.ORDER_LINE_KEY = YFS_ORDER_DATE_H.ORDER_LINE_KEY )");
			} else {
				sFinalWhereClause.append(" EXISTS ( SELECT YFS_ORDER_DATE.ORDER_LINE_KEY FROM ")
				.append(" YFS_ORDER_DATE WHERE ")
				.appendQueryBuilder(sOrderDateClause)
				.append(" AND YFS_ORDER_LINE.ORDER_LINE_KEY = YFS_ORDER_DATE.ORDER_LINE_KEY )");
			}
		}

		if (cat.isDebugEnabled()) 
		{
			cat.debug("Final Order Date clause: " + sFinalWhereClause.getReadableWhereClause());        
		}

		return sFinalWhereClause;
	}

	/**
	 * This method returns the where clause for hold type of the order line.
	 *
	 * @param oEnv envirnonment tag used across YFC API calls.
	 * @return queryBuilder for hold types.
	 */
	private PLTQueryBuilder getOrderHoldTypeClause (YFSContext oEnv) {

		YFCElement orderHoldTypeNode = null;

		if (_rootNode == null) {
			return new PLTQueryBuilder(false);
		}

		// Line-level hold type filter. It is built the same way as the header-level one, but
		// joined on the order line key.
		orderHoldTypeNode =
		(YFCElement)_rootNode.getChildElement("OrderHoldType");

		PLTQueryBuilder sOrderHoldTypeClause = new PLTQueryBuilder(false);

		if (orderHoldTypeNode != null) {

			if (bReadFromHistory) {

				YFCQueryBuilder.EntityNode en = YFS_Order_Hold_Type_HDBHome.getInstance().getWhereClauseNodePS(oEnv, orderHoldTypeNode);

				sOrderHoldTypeClause = new YFCQueryBuilder().getWhereClausePS(en);

			} else {

				YFCQueryBuilder.EntityNode en =
				YFS_Order_Hold_TypeDBHome.getInstance().getWhereClauseNodePS(oEnv, orderHoldTypeNode);

				sOrderHoldTypeClause = new YFCQueryBuilder().getWhereClausePS(en);
			}
		}

		PLTQueryBuilder sFinalWhereClause = new PLTQueryBuilder(false);

		if(cat.isDebugEnabled()){
		     cat.debug("Holdtype clause:" + sOrderHoldTypeClause.getReadableWhereClause());
		}

		// Only append when there is a clause
		if(!YFCUtils.isVoid(sOrderHoldTypeClause.getReadableWhereClause())){	

			if (bReadFromHistory) {
				sFinalWhereClause
				.append(" EXISTS ( SELECT YFS_ORDER_HOLD_TYPE_H.ORDER_LINE_KEY FROM ")
				.append(" YFS_ORDER_HOLD_TYPE_H ")
				.appendQueryBuilder(sOrderHoldTypeClause)
				.append(" AND YFS_ORDER_LINE_H.ORDER_LINE_KEY = YFS_ORDER_HOLD_TYPE_H.ORDER_LINE_KEY )");
			} else {
				sFinalWhereClause
				.append(" EXISTS ( SELECT YFS_ORDER_HOLD_TYPE.ORDER_LINE_KEY FROM ")
				.append(" YFS_ORDER_HOLD_TYPE ")
				.appendQueryBuilder(sOrderHoldTypeClause)
				.append(" AND YFS_ORDER_LINE.ORDER_LINE_KEY = YFS_ORDER_HOLD_TYPE.ORDER_LINE_KEY )");

			}
		}



		return sFinalWhereClause;
	}

	/**
	 * This method returns the where clause for order line distinct view.
	 *
	 * @param oEnv envirnonment tag used across YFC API calls.
	 */

	private PLTQueryBuilder getOrderLineDistinctViewWhereClause (YFSContext oEnv) {
		PLTQueryBuilder sDistinctViewClause = new PLTQueryBuilder(false);
		PLTQueryBuilder sDistinctViewWhereClause = new PLTQueryBuilder(false);
		// Built from _rootNode rather than the clone, so the distinct attributes removed from the
		// line clause still filter here.
		sDistinctViewClause = YFS_Distinct_Order_Line_VwDBHome.getInstance().getWhereClausePS(_rootNode);
		// The EXISTS is always produced, even with no view conditions. Its opening parenthesis is
		// closed just before return.
		sDistinctViewWhereClause.append(" EXISTS ( SELECT 1 FROM YFS_DISTINCT_ORDER_LINE_VW " +
										"WHERE YFS_DISTINCT_ORDER_LINE_VW.ORDER_LINE_KEY = " +
										"YFS_ORDER_LINE.ORDER_LINE_KEY");
		if(sDistinctViewClause.hasQueryAdded()){
			sDistinctViewWhereClause.appendAND();
			sDistinctViewWhereClause.appendQueryBuilder(sDistinctViewClause);
		}
		sDistinctViewWhereClause.appendCloseParenthesis();
		return sDistinctViewWhereClause;
	}
	
	// Returns the ItemAttributeGroupTypeList passed under the Item element, if any
	private YFCElement applyFilterForItemAttributeGroupType()
	{
		// Returns null when Item or its ItemAttributeGroupTypeList is missing. That null is then
		// set on each header.
		YFCElement eTemp = _rootNode.getChildElement("Item");
		if (!YFCCommon.isVoid(eTemp)) 
		{
			eTemp = (YFCElement)eTemp.getChildElement("ItemAttributeGroupTypeList");
			if (!YFCCommon.isVoid(eTemp)) 
			{
				
				return eTemp;
			}
		}
		return null;
	}
}
