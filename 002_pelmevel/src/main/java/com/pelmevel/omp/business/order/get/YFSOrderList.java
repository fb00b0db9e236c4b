/*
 * Answers the getOrderList API: it checks that the input root is an Order element, loads the API
 * output template for its DocumentType, and returns an OrderList document of matching order
 * headers rendered through YFSOrderDetail_New. One query pass runs getOrderList, then
 * processgetOrderList, then getEligibleOrders, and ends in getOrderListXML, which builds the
 * output. getEligibleOrders assembles a single SQL where clause from the root's attributes and
 * child elements (lines, releases, holds, payments, dates, shipments, approvals, opportunities,
 * custom attributes, promotions, release statuses, negotiations), adds ordering, and lists the
 * live or history header table. The input root, template nodes, history flag and count results are
 * instance fields shared by all these methods, and several helpers rewrite the input element while
 * building the clause. With ReadFromHistory=B the pass runs first on live tables and then on
 * history tables, and the two results are merged up to MaximumRecords.
 */
package com.pelmevel.omp.business.order.get;

import com.pelmevel.omp.business.YFSDataFilter;
import com.pelmevel.omp.business.order.YFSOrderUtil;
import com.pelmevel.omp.business.order.approval.OMPApprovalUtils;
import com.pelmevel.omp.customdb.history.base.YFS_Order_Line_HBase;
import com.pelmevel.shared.dbclasses.YFS_OpportunityDBHome;
import com.pelmevel.shared.dbclasses.YFS_Opportunity_HDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_ApprovalDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_Approval_HDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_DateDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_Date_HDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_HeaderBase;
import com.pelmevel.shared.dbclasses.YFS_Order_HeaderDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_Header_ExtensionDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_Header_Extension_HDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_Header_HDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_Hold_TypeDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_Hold_Type_HDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_LineDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_Line_ExtensionDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_Line_HDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_ReleaseDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_Release_HDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_Release_StatusDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_Release_Status_HDBHome;
import com.pelmevel.shared.dbclasses.YFS_PaymentDBHome;
import com.pelmevel.shared.dbclasses.YFS_PromotionDBHome;
import com.pelmevel.shared.dbclasses.YFS_Promotion_HDBHome;
import com.pelmevel.shared.dbclasses.YFS_ShipmentDBHome;
import com.pelmevel.shared.dbclasses.YFS_Shipment_HDBHome;
import com.pelmevel.shared.dbclasses.YFS_User_DelegateDBHome;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Header_Extension;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.dbi.YFS_Order_Line_Extension;
import com.pelmevel.shared.dbi.YFS_Order_Release_Status;
import com.pelmevel.shared.dbi.YFS_User;
import com.pelmevel.shared.omp.OMPFactory;
import com.pelmevel.shared.omp.OMPLiterals;
import com.pelmevel.shared.omp.OMPTransactionCache;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ysc.YSCFactory;
import com.pelmevel.shared.ysc.util.YSCExecuteSqlUtil;
import com.pelmevel.shared.ysc.util.YSCMultiSchemaHelper;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.ycp.core.YCPContext;
import com.pelmevel.ycp.core.YCPDataFilter;
import com.pelmevel.ycp.core.YCPTemplateManager;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dblayer.YFCEntityDBHome;
import com.pelmevel.yfc.dblayer.YFCQueryBuilder;
import com.pelmevel.yfc.dblayer.page.YFCDBPageManager;
import com.pelmevel.yfc.dblayer.page.YFCPageData;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.dom.YFCNodeList;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.log.YFCLogUtil;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDoubleUtils;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.core.YFSDatabaseTypes;
import com.pelmevel.yfs.core.YFSEntityDBHome;
import com.pelmevel.yfs.dblaypgm.YFSDBHome;
import com.pelmevel.yfs.japi.util.YFSInitializer;
import com.pelmevel.yfs.util.YFSAPILiterals;
import com.pelmevel.yfs.util.YFSConsts;
import com.pelmevel.yfs.util.YFSErrors;
import com.pelmevel.yfs.util.YFSRulesDefn;
import com.pelmevel.yfs.util.YFSStatusDefns;
import com.pelmevel.yfs.util.YFSTransactionEvents;
import com.pelmevel.ysc.business.attribute.YSCCustomAttributeCacheManager;
import com.pelmevel.ysc.core.YSCDataFilter;
import com.pelmevel.ysc.core.accesspolicy.YSCDataAccessPolicyUtil;

import java.io.File;
import java.io.FileReader;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Each getOrderList call stores its input root, template nodes and history flag in instance fields
 * that the query-building and rendering methods below read and change, so one instance must not
 * serve two calls at the same time.
 */
public class YFSOrderList implements YFSAPILiterals, OMPLiterals, YFSConsts, YFSErrors, YFSTransactionEvents,
		YFSRulesDefn, YFSStatusDefns, YFSDatabaseTypes {
	private static YFCLogCategory cat = YFCLogCategory.instance(YFSOrderList.class);
	/**
	 * Row count from the count query in handleMaximumRecords; it is written out as
	 * TotalNumberOfRecords only while totalNumberRequired is true.
	 */
	private int maximumNumberOfRecords = 0;
	/**
	 * Set on every query pass by handleMaximumRecords from whether the template root has
	 * TotalNumberOfRecords, and read by getOrderListXML in that same pass.
	 */
	private boolean totalNumberRequired = false;

	/**
	 * Runs getOrderList once from the command line: it initializes the platform, creates a
	 * context, parses an Order document from a fixed local file and prints the returned document.
	 */
	public static void main(String args[]) throws Exception {
		System.out.println("jandsakjhcsdjk");
		YFSContext oEnv = null;
		YFSInitializer.initialize();
		oEnv = new YCPContext("YFSOrderList", "YFSOrderList");
		File x = new File("C:/TestData/getOrderList.txt");
		FileReader xml = new FileReader(x);
		YFCDocument doc = YFCDocument.parse(xml);
		YFSOrderList xx = new YFSOrderList();
		YFCDocument outDoc = xx.getOrderList(oEnv, doc);
		System.out.println("outdoc: " + outDoc.getDocumentElement().toString());
	}

	/**
	 * Input Order element of the current call. Helpers read it, and some add, remove or rewrite
	 * its attributes and children; those changes stay in place for the second pass in
	 * ReadFromHistory=B mode.
	 */
	YFCElement _rootNode = null;
	/**
	 * Selects the history (_H) tables instead of the live ones in every clause builder and in the
	 * list and count queries. getOrderList sets it before each addAccountManagementFilter and
	 * processgetOrderList pair.
	 */
	boolean bReadFromHistory = false;

	static Map APINameMap = new HashMap();
	YFCDocument sInTemplateXML = null;
	String sAPIName = "getOrderList";

	/**
	 * Template root, its Order elements and the first of them, set once per call by getOrderList.
	 * templateOrderNode decides whether the list query runs at all and how each order is rendered.
	 */
	YFCElement templateRootNode = null;
	YFCNodeList templateOrderNodeList = null;
	YFCElement templateOrderNode = null;
	/**
	 * Side results passed from getEligibleOrders to getOrderListXML. PageData holds the
	 * YFCPageData of a paginated query. Entries are never removed, so they last as long as the
	 * instance.
	 */
	Map addtlData = new HashMap();

	/**
	 * ReadFromHistory is trimmed and uppercased. A blank value or N reads live tables, Y reads
	 * history tables, and B reads both and merges them. Any other value leaves bReadFromHistory at
	 * its current value, which is false on a new instance.
	 */
	public YFCDocument getOrderList(YFSContext oEnv, YFCDocument inDoc) throws YFCException {
		cat.beginTimer("getOrderList");
		if (cat.isVerboseEnabled())
			cat.verbose("Parameters :" + YFCLogUtil.toString(inDoc));

		YFCDocument outDoc = null;
		try {
			if (cat.isVerboseEnabled()) {
				cat.verbose("Input XML:" + inDoc.getString());
			}

			_rootNode = inDoc.getDocumentElement();

			// Node type 1 is the DOM element type. A root that is not an element named Order
			// raises YFS10013, which carries the expected and received root names.
			if (_rootNode.getNodeType() != 1
					|| !YFCUtils.equals(_rootNode.getTagName(), "Order")) {
				YFCException ex = new YFCException("YFS10013");
				ex.setAttribute("Expected Root Node", "Order");
				ex.setAttribute("Received Root Node", _rootNode.getTagName());
				throw ex;
			}
			// The template is looked up with the input's DocumentType, so different document types
			// can produce different output shapes. If no template is found, YFS10379 is raised.
			Map bufParams = new HashMap();
			bufParams.put("DocumentType", _rootNode.getAttribute("DocumentType"));
			sInTemplateXML = YCPTemplateManager.getInstance().getAPITemplate(oEnv, sAPIName,
					_rootNode.getOwnerDocument(), bufParams);
			if (sInTemplateXML == null) {
				throw new YFCException("YFS10379", sAPIName);
			}
			templateRootNode = sInTemplateXML.getDocumentElement();
			templateOrderNodeList = templateRootNode.getElementsByTagName("Order");
			// Only the first Order element of the template is used, and it renders every order in
			// the list.
			templateOrderNode = (YFCElement) templateOrderNodeList.item(0);

			String sTmpStr = _rootNode.getAttribute("ReadFromHistory");

			if (!YFCUtils.isVoid(sTmpStr)) {
				sTmpStr = sTmpStr.trim().toUpperCase();
				if (YFCUtils.equals(sTmpStr, "B")) {
					bReadFromHistory = false;
					addAccountManagementFilter(oEnv, bReadFromHistory);
					outDoc = processgetOrderList(oEnv);

					// calculate how many records were fetched for live orders
					// and how many more extra to call from History tables
					int iOldNumMaxRecords = getMaxRecords(_rootNode);
					int iNumCurrentRecords = getNumberOfOrdersFound(outDoc);
					int iMaxHistoryRecords = iOldNumMaxRecords - iNumCurrentRecords > 0 ? iOldNumMaxRecords
							- iNumCurrentRecords : 1;
					_rootNode.setAttribute("MaximumRecords", iMaxHistoryRecords);

					// The history pass rebuilds the clause from the same _rootNode, which still
					// carries the edits the live pass made to it, such as added query-type
					// attributes or a removed CustomAttributes element.
					bReadFromHistory = true;
					addAccountManagementFilter(oEnv, bReadFromHistory);
					YFCDocument outHistoryDoc = processgetOrderList(oEnv);
					int iNumHistoryRecords = getNumberOfOrdersFound(outHistoryDoc);

					// reset the rootNode back to the old value of
					// MaximumRecords
					_rootNode.setAttribute("MaximumRecords", iOldNumMaxRecords);

					// When the live pass found nothing, the history document is returned on its
					// own. Its TotalNumberOfRecords still gets the live document's count added to
					// it.
					if (YFCCommon.equals(0L, iNumCurrentRecords)) {
						// no orders found from YFS_ORDER_HEADER, return
						// outHistoryDoc

						if (outHistoryDoc.getDocumentElement().hasAttribute("TotalNumberOfRecords")) {
							int iNumberOfMatchingRecords = outDoc.getDocumentElement()
									.getIntAttribute("TotalNumberOfRecords")
									+ outHistoryDoc.getDocumentElement().getIntAttribute("TotalNumberOfRecords");

							outHistoryDoc.getDocumentElement().setAttribute("TotalNumberOfRecords",
									iNumberOfMatchingRecords);
						}
						return outHistoryDoc;
					} else if (YFCCommon.equals(0L, iNumHistoryRecords)) {
						// no orders found from YFS_ORDER_HEADER_H, return
						// outDoc

						if (outDoc.getDocumentElement().hasAttribute("TotalNumberOfRecords")) {
							// Reached when the live pass found orders but the history pass found
							// none. The live document is returned, and its total gets the history
							// count query's result added to it.
							int iNumberOfMatchingRecords = outDoc.getDocumentElement()
									.getIntAttribute("TotalNumberOfRecords")
									+ outHistoryDoc.getDocumentElement().getIntAttribute("TotalNumberOfRecords");
							outDoc.getDocumentElement().setAttribute("TotalNumberOfRecords",
									iNumberOfMatchingRecords);
						}
						return outDoc;
					} else {
						// fetch and append remaining records from
						// YFS_ORDER_HEADER_H

						YFCElement outDocElem = outDoc.getDocumentElement();
						YFCNodeList historyRecords = outHistoryDoc.getDocumentElement().getElementsByTagName(
								"Order");
						// At most the original limit minus the live count is appended, and never
						// more than the history pass returned. Example: with a limit of 50 and 30
						// live orders, up to 20 history orders are copied in.
						for (int i = 0; i < iOldNumMaxRecords - iNumCurrentRecords && i < iNumHistoryRecords; i++)
							outDocElem.importNode((YFCElement) historyRecords.item(i));

						if (outDocElem.hasAttribute("TotalNumberOfRecords")) {
							int iNumberOfMatchingRecords = outDoc.getDocumentElement().getIntAttribute(
									"TotalNumberOfRecords")
									+ outHistoryDoc.getDocumentElement().getIntAttribute("TotalNumberOfRecords");
							outDocElem.setAttribute("TotalNumberOfRecords", iNumberOfMatchingRecords);
						}
						if (outDocElem.hasAttribute("TotalOrderList")) {
							// TotalOrderList keeps the live count when that count already reaches
							// the limit; otherwise the two counts are added. Example: a limit of
							// 50 with 30 live and 20 history gives 50, because the history pass
							// was itself capped at 20.
							int totalList = outDoc.getDocumentElement().getIntAttribute("TotalOrderList") >= iOldNumMaxRecords ? outDoc
									.getDocumentElement().getIntAttribute("TotalOrderList")
									: outDoc.getDocumentElement().getIntAttribute("TotalOrderList")
											+ outHistoryDoc.getDocumentElement().getIntAttribute(
													"TotalOrderList");
							outDocElem.setAttribute("TotalOrderList", totalList);
						}
					}
				} else {
					// Any value other than Y or N reaches neither branch, so the history flag
					// keeps whatever value it had.
					if (YFCUtils.equals(sTmpStr, "Y"))
						bReadFromHistory = true;
					else if (YFCUtils.equals(sTmpStr, "N"))
						bReadFromHistory = false;

					addAccountManagementFilter(oEnv, bReadFromHistory);
					outDoc = processgetOrderList(oEnv);
				}
			} else {
				addAccountManagementFilter(oEnv, false);
				outDoc = processgetOrderList(oEnv);
			}

			if (cat.isVerboseEnabled()) {
				cat.verbose("outDoc" + YFCLogUtil.toString(outDoc));
			}

		} catch (YFCException ex) {
			// Every YFCException that leaves the method is tagged with the API name under YFS10000
			// and then rethrown.
			ex.setAttribute("YFS10000", "getOrderList");
			throw ex;
		} finally {
			cat.endTimer("getOrderList");
		}
		return outDoc;
	}

	/**
	 * The filter is added to _rootNode only when customer access and filtering are both required.
	 * The data-access test then reduces to: the old functionality is in use, or the API is
	 * overridden for data access. The live header table code is always passed, together with the
	 * current history flag.
	 */
	private void addAccountManagementFilter(YFSContext ctx, boolean bReadFromHistory) {
		YFS_User oUser = YCPDataFilter.getUser(ctx);
		if (YFSDataFilter.customerAccessRequired(ctx) && YCPDataFilter.filterRequired(ctx)) {
			if (YSCDataAccessPolicyUtil.getInstance(ctx).useOldDataAccessFunctionality(ctx)
					|| !YSCDataAccessPolicyUtil.getInstance(ctx).useOldDataAccessFunctionality(ctx)
					&& YSCDataAccessPolicyUtil.getInstance(ctx).isApiOverridenForDataAccess(ctx))
				YSCDataFilter.addAccountManagementOrderHeaderFilter(ctx, _rootNode, oUser, bReadFromHistory,
						YFS_Order_HeaderBase.getTableCode());
		}
	}

	/**
	 * This method is used to get the Number of orders found in a Document. This
	 * method will return the value of TotalOrderList if present, else it will
	 * return the Length of "Order" Node List.
	 * 
	 * @param aDoc
	 * @return
	 */
	private int getNumberOfOrdersFound(YFCDocument aDoc) {
		// getOrderListXML always sets TotalOrderList on the OrderList root. For documents from
		// processgetOrderList this method therefore returns that attribute, which is already
		// reduced by the extra probe record.
		if (YFCCommon.isVoid(aDoc))
			return 0;

		YFCElement aDocElem = aDoc.getDocumentElement();
		if (YFCCommon.isVoid(aDocElem))
			return 0;

		if (aDocElem.hasAttribute("TotalOrderList"))
			return aDocElem.getIntAttribute("TotalOrderList");
		else
			return aDocElem.getElementsByTagName("Order").getLength();
	}

	/**
	 * This method is used to get the value of Max records.
	 * 
	 * @param oElem
	 * @return
	 */
	private int getMaxRecords(YFCElement oElem) {
		// A null element or a MaximumRecords of 0 gives 500. That is the same default
		// processgetOrderList and getEligibleOrders use, so the B-mode arithmetic matches the
		// limit that is actually applied.
		if (YFCCommon.isVoid(oElem))
			return 500;

		int iMax = oElem.getIntAttribute("MaximumRecords");
		return YFCCommon.equals(iMax, 0L) ? 500 : iMax;
	}

	/**
	 * Runs one query pass against the table chosen by bReadFromHistory. It fetches the matching
	 * headers and renders them into a new document whose root is OrderList.
	 */
	private YFCDocument processgetOrderList(YFSContext oEnv) throws YFCException {
		cat.beginTimer("processgetOrderList");
		if (cat.isVerboseEnabled())
			cat.verbose("Parameters :" + _rootNode.getNodeName());

		try {
			List aOrder = getEligibleOrders(oEnv);
			YFCDocument outDoc = YFCDocument.createDocument();

			// get the max no of records and increase by 1 to check if remainder
			// is returned
			int iMaxRecords = _rootNode.getIntAttribute("MaximumRecords");
			if (iMaxRecords == 0)
				iMaxRecords = 500;

			getOrderListXML(oEnv, aOrder, outDoc, iMaxRecords + 1, templateOrderNode, addtlData);

			return outDoc;
		} finally {
			cat.endTimer("processgetOrderList");
		}
	}

	/**
	 * Builds the header clause, adds ordering, and runs either a paginated query or a capped list,
	 * filling aOrder with header objects. Nothing is queried when the template has no Order
	 * element, and the list stays empty. The TotalNumberOfRecords count is taken afterwards, using
	 * the clause without ORDER BY.
	 */
	private List getEligibleOrders(YFSContext oEnv) {

		PLTQueryBuilder sWhereClause = new PLTQueryBuilder(false);
		PLTQueryBuilder sWhereClauseNoOrderBy = null;
		int iMaxRecords = 500;
		List aOrder = new ArrayList();

		if (_rootNode != null) {

			boolean addOrderBy = true;

			// IgnoreOrdering=Y removes the ORDER BY and also withholds the OrderBy element.
			// Paginate removes only the ORDER BY text, and the OrderBy element is then passed to
			// the page manager.
			if (YFCUtils.equals("Y", _rootNode.getAttribute("IgnoreOrdering")))
				addOrderBy = false;

			YFCElement ePageInfoElem = _rootNode.getChildElement("Paginate");
			// Both keys are stored with null values here. getOrderListXML reads only PageData,
			// which becomes non-null only when a page query runs below.
			if (templateRootNode.hasAttribute("TotalNumberOfRecords"))
				addtlData.put("TotalNumberOfRecords", null);

			if (ePageInfoElem != null) {
				addtlData.put("PageData", null);
				addOrderBy = false;
			}

			sWhereClauseNoOrderBy = getOrderListWhereClause(oEnv);

			YFCElement eOrderBy = null;

			if (!YFCCommon.equals("Y", _rootNode.getAttribute("IgnoreOrdering")))
				eOrderBy = _rootNode.getChildElement("OrderBy");

			sWhereClause = addOrderByClause(sWhereClauseNoOrderBy, addOrderBy, eOrderBy, bReadFromHistory);

			if (cat.isDebugEnabled())
				cat.debug("Where:" + sWhereClause.getReadableWhereClause());

			iMaxRecords = _rootNode.getIntAttribute("MaximumRecords");
			if (iMaxRecords == 0)
				iMaxRecords = 500;

			if (templateOrderNode != null) {
				if (bReadFromHistory) {
					YFS_Order_HeaderDBHome orderHeaderHDBHome = YFS_Order_Header_HDBHome.getInstance();
					// If the dbType is Oracle, set the Index RIle hint
					if (_rootNode.hasAttribute("OracleHint") && oEnv.getDBType(orderHeaderHDBHome) == 1)
						orderHeaderHDBHome.setIndexHint(_rootNode.getAttribute("OracleHint"));
					if (ePageInfoElem != null) {
						if (cat.isDebugEnabled())
							cat.debug("Calling getPage with Page information" + ": " + ePageInfoElem.getString());
						YFCPageData oPageData = YFCDBPageManager.getPage(oEnv, orderHeaderHDBHome, aOrder, sWhereClause,
								ePageInfoElem, eOrderBy, null);
						addtlData.put("PageData", oPageData);
					} else {
						// Fetching one more header than the limit lets getOrderListXML tell
						// whether further matches exist.
						orderHeaderHDBHome.listWithWhere(oEnv, sWhereClause, aOrder, iMaxRecords + 1);
					}
				} else {
					YFS_Order_HeaderDBHome orderHeaderDBHome = YFS_Order_HeaderDBHome.getInstance();
					// If the dbType is Oracle, set the Index RIle hint
					if (_rootNode.hasAttribute("OracleHint") && oEnv.getDBType(orderHeaderDBHome) == 1)
						orderHeaderDBHome.setIndexHint(_rootNode.getAttribute("OracleHint"));
					if (ePageInfoElem != null) {
						if (cat.isDebugEnabled())
							cat.debug("Calling getPage with Page information" + ": " + ePageInfoElem.getString());
						YFCPageData oPageData = YFCDBPageManager.getPage(oEnv, orderHeaderDBHome, aOrder, sWhereClause,
								ePageInfoElem, eOrderBy, null);
						addtlData.put("PageData", oPageData);
					} else {
						orderHeaderDBHome.listWithWhere(oEnv, sWhereClause, aOrder, iMaxRecords + 1);
					}
				}
			}

			// The count runs even when templateOrderNode is null. It uses the clause without ORDER
			// BY and the same history flag as the list.
			handleMaximumRecords(oEnv, sWhereClauseNoOrderBy, bReadFromHistory, templateRootNode);
		}
		return aOrder;
	}

	/**
	 * Puts the filter and the ORDER BY text into a new builder and applies appendWhereByDefault to
	 * it. An OrderBy element takes priority over LatestFirst. Without either, the order is
	 * ORDER_HEADER_KEY ascending, and LatestFirst=Y (trimmed, any case) makes it descending. With
	 * no filter and no ordering the result is an empty builder. A null _rootNode returns the input
	 * builder unchanged.
	 */
	private PLTQueryBuilder addOrderByClause(PLTQueryBuilder sWhereClause, boolean addOrderBy, YFCElement eOrderBy,
			boolean readFromHistory) {
		PLTQueryBuilder sFinalWhereClause = new PLTQueryBuilder(false);
		if (_rootNode != null) {
			boolean bLatestFirst = false;
			String sTmpStr = _rootNode.getAttribute("LatestFirst");
			if (!YFCUtils.isVoid(sTmpStr)) {
				sTmpStr = sTmpStr.trim().toUpperCase();
				if (YFCUtils.equals(sTmpStr, "Y"))
					bLatestFirst = true;
				else
					bLatestFirst = false;
			}
			String sOrderBy = " ";
			if (addOrderBy) {
				if (eOrderBy != null) {
					if (!readFromHistory)
						sOrderBy = YFS_Order_HeaderDBHome.getInstance().getOrderByClause(eOrderBy);
					else
						sOrderBy = YFS_Order_Header_HDBHome.getInstance().getOrderByClause(eOrderBy);
				} else if (bLatestFirst) {
					sOrderBy = " ORDER BY " + "ORDER_HEADER_KEY DESC";
				} else {
					sOrderBy = " ORDER BY " + "ORDER_HEADER_KEY ";
				}
			}
			if (sWhereClause.hasQueryAdded()) {
				sFinalWhereClause.appendQueryBuilder(sWhereClause).appendOrderBy(sOrderBy);
				sFinalWhereClause.appendWhereByDefault();
			} else if(addOrderBy){
				sFinalWhereClause.appendOrderBy(sOrderBy);
			}
			return sFinalWhereClause;
		}
		return sWhereClause;
	}

	/**
	 * This method is used to set the flag for getting the total number of records
	 * and populating the value for the same.
	 * 
	 */
	private void handleMaximumRecords(YFSContext oEnv, PLTQueryBuilder sWhereClause, boolean bReadFromHistory,
			YFCElement templateRootNode) {
		// Runs only when the template root has TotalNumberOfRecords; otherwise the flag is cleared
		// and no count query runs. The builder it receives is the same object getEligibleOrders
		// earlier gave to addOrderByClause, and appendWhereByDefault is applied to it here.
		if (templateRootNode.hasAttribute("TotalNumberOfRecords")) {
			totalNumberRequired = true;
			if (sWhereClause.hasQueryAdded())
				sWhereClause.appendWhereByDefault();
			if (bReadFromHistory) {
				YFS_Order_HeaderDBHome orderHeaderHDBHome = YFS_Order_Header_HDBHome.getInstance();
				// If the dbType is Oracle, set the Index RIle hint
				if (_rootNode.hasAttribute("OracleHint") && oEnv.getDBType(orderHeaderHDBHome) == 1)
					orderHeaderHDBHome.setIndexHint(_rootNode.getAttribute("OracleHint"));
				maximumNumberOfRecords = YFS_Order_Header_HDBHome.getInstance().countWithWhere(oEnv, sWhereClause);
			} else {
				YFS_Order_HeaderDBHome orderHeaderDBHome = YFS_Order_HeaderDBHome.getInstance();
				// If the dbType is Oracle, set the Index RIle hint
				if (_rootNode.hasAttribute("OracleHint") && oEnv.getDBType(orderHeaderDBHome) == 1)
					orderHeaderDBHome.setIndexHint(_rootNode.getAttribute("OracleHint"));
				maximumNumberOfRecords = orderHeaderDBHome.countWithWhere(oEnv, sWhereClause);
			}
		} else
			totalNumberRequired = false;
	}

	/**
	 * Builds the complete header filter. Header columns come from the entity's getWhereClausePS.
	 * Each related table then adds an EXISTS or IN test, joined with AND only when something comes
	 * before it. Release-status tests come last; when present, the whole filter is nested inside
	 * an IN subquery over the header joined to release status.
	 */
	private PLTQueryBuilder getOrderListWhereClause(YFSContext oEnv) throws YFCException {

		PLTQueryBuilder sOrderStsWhereClause = new PLTQueryBuilder(false);
		PLTQueryBuilder sWhereClause = new PLTQueryBuilder(false);

		String sItemID = "";
		String shipNode = "";
		String sOrderStatus = "";
		String sNegStatus = "";
		String sTmpStr = "";
		boolean bVoidFlag = false;
		String sTransactionId = "";

		if (_rootNode != null) {

			sItemID = _rootNode.getAttribute("ItemID");
			shipNode = _rootNode.getAttribute("ShipNode");
			sOrderStatus = _rootNode.getAttribute("Status");
			sNegStatus = _rootNode.getAttribute("NegotiationStatus");
			sTransactionId = _rootNode.getAttribute("TransactionId");

			boolean attributeAdded = false;
			// The temporary Status copy lets both the header filter and getStatusElementFromRoot
			// treat OrderStatus as Status. It is removed again once those have read it.
			if (YFCUtils.isVoid(sOrderStatus)) {
				// fall back to OrderStatus and query it as Status
				sOrderStatus = _rootNode.getAttribute("OrderStatus");
				if (!YFCUtils.isVoid(sOrderStatus)) {
					_rootNode.setAttribute("Status", sOrderStatus);
					attributeAdded = true;
				}
			}
			if (_rootNode.hasAttribute("SaleVoided")) {
				String sSaleVoided = _rootNode.getAttribute("SaleVoided");
				if (YFCUtils.isVoid(sSaleVoided)) {
					// an empty SaleVoided is dropped so that it does not
					// filter the query
					_rootNode.removeAttribute("SaleVoided");
				}
			}
			// Header columns are filtered from the root's attributes on the live or history header
			// table.
			if (bReadFromHistory)
				sWhereClause.appendQueryBuilder(YFS_Order_Header_HDBHome.getInstance().getWhereClausePS(_rootNode));
			else
				sWhereClause.appendQueryBuilder(YFS_Order_HeaderDBHome.getInstance().getWhereClausePS(_rootNode));

			// prepare where clause for address & append to temp work area.

			YFCElement searchByAddressNode = _rootNode.getChildElement("SearchByAddress");
			if (searchByAddressNode != null) {
				PLTQueryBuilder sSearchByAddressWhereClause = getWhereClauseForSearchByAddress(oEnv, searchByAddressNode,
						bReadFromHistory);
				if (sSearchByAddressWhereClause.hasQueryAdded()) {
					if (sWhereClause.hasQueryAdded())
						sWhereClause.appendAND();
					sWhereClause.appendQueryBuilder(sSearchByAddressWhereClause);
				}
			}

			YFCElement orderLineNode = null;

			orderLineNode = _rootNode.getChildElement("OrderLine");

			// prepare where clause for orderline & append to temp work area.
			String sOrderLineClause = "";

			// Order line filters become an EXISTS test on the line table; the builder is extended
			// in place.
			appendOrderLineWhereClause(oEnv, orderLineNode, sWhereClause, bReadFromHistory);

			YFCElement orderReleaseNode = null;

			orderReleaseNode = _rootNode.getChildElement("OrderRelease");
			PLTQueryBuilder sOrderReleaseClause = new PLTQueryBuilder(false);

			if (orderReleaseNode != null) {

				if (bReadFromHistory)
					sOrderReleaseClause = YFS_Order_Release_HDBHome.getInstance().getWhereClausePS(orderReleaseNode);
				else
					sOrderReleaseClause = YFS_Order_ReleaseDBHome.getInstance().getWhereClausePS(orderReleaseNode);
			}
			// Release filters become an EXISTS test on the release table, correlated to the header
			// by ORDER_HEADER_KEY.
			if (sOrderReleaseClause.hasQueryAdded()) {
				if (sWhereClause.hasQueryAdded())
					sWhereClause.append(" AND ");

				if (bReadFromHistory) {
					sWhereClause.append(" EXISTS ( SELECT YFS_ORDER_RELEASE_H.ORDER_HEADER_KEY FROM ");
					sWhereClause.append(" YFS_ORDER_RELEASE_H  WHERE ");
					sWhereClause.appendQueryBuilder(sOrderReleaseClause);
					sWhereClause
							.append(" AND YFS_ORDER_HEADER_H.ORDER_HEADER_KEY = YFS_ORDER_RELEASE_H.ORDER_HEADER_KEY )");
				} else {
					sWhereClause.append(" EXISTS ( SELECT YFS_ORDER_RELEASE.ORDER_HEADER_KEY FROM ");
					sWhereClause.append(" YFS_ORDER_RELEASE  WHERE ");
					sWhereClause.appendQueryBuilder(sOrderReleaseClause);
					sWhereClause
							.append(" AND YFS_ORDER_HEADER.ORDER_HEADER_KEY = YFS_ORDER_RELEASE.ORDER_HEADER_KEY )");
				}
			}

			// Each helper appends its own test with a leading AND when needed. CustomAttributes is
			// resolved inside appendHeaderCustomAttributesClause, and hold-type and promotion
			// helpers add attributes to the input element.
			appendOrderHoldTypeClause(oEnv, _rootNode, sWhereClause);
			appendOrderOnHoldClause(oEnv, _rootNode, sWhereClause);

			appendPaymentWhereClause(oEnv, _rootNode, sWhereClause);

			appendOrderDateClause(oEnv, _rootNode, sWhereClause);
			appendShipmentClause(oEnv, _rootNode, sWhereClause);
			appendCurrentOrderApprovalClause(oEnv, _rootNode, sWhereClause);
			appendOpportunityClause(oEnv, _rootNode, sWhereClause);
			appendHeaderCustomAttributesClause(oEnv, _rootNode, sWhereClause);
			appendPromotionClause(oEnv, _rootNode, sWhereClause);

			PLTQueryBuilder sStsWhereClause = new PLTQueryBuilder(false);

			// WHERE clause for Order level status
			// status 8000 is matched through the header hold flag
			if (YFCUtils.equals(sOrderStatus, "8000")) {
				// The HOLD_FLAG test is added only when the clause already holds a condition, and
				// for this value no release-status filter is built.
				if (sWhereClause.hasQueryAdded())
					sWhereClause.append(" AND HOLD_FLAG = 'Y' ");
			} else {

				YFCElement statusElem = getStatusElementFromRoot(_rootNode);

				if (statusElem != null) {

					if (bReadFromHistory)
						sStsWhereClause = YFS_Order_Release_Status_HDBHome.getInstance().getWhereClausePS(statusElem);
					else
						sStsWhereClause = YFS_Order_Release_StatusDBHome.getInstance().getWhereClausePS(statusElem);

				}
			}
			// A TransactionId adds the status filter produced by YFSOrderLineStatusList, in
			// parentheses and ANDed with any status filter built above, against the live or
			// history release-status table.
			if (!YFCCommon.isVoid(sTransactionId)) {
				PLTQueryBuilder sTranIdWhere = YFSOrderLineStatusList.getStatusWhereForTransactionId(oEnv,
						sTransactionId, bReadFromHistory ? "YFS_ORDER_RELEASE_STATUS_H" : "YFS_ORDER_RELEASE_STATUS");
				if (!sStsWhereClause.hasQueryAdded())
					sStsWhereClause.appendOpenParenthesis().appendQueryBuilder(sTranIdWhere).appendCloseParenthesis();
				else
					sStsWhereClause.appendAND().appendOpenParenthesis().appendQueryBuilder(sTranIdWhere)
							.appendCloseParenthesis();

			}

			// Removes the Status copy made above so that the caller's element gets its original
			// attributes back. This runs after the header and status filters have used it.
			if (attributeAdded)
				_rootNode.removeAttribute("Status");

			// WHERE clause for release level status
			if (sStsWhereClause.hasQueryAdded()) {
				if (!YFCUtils.isVoid(sWhereClause.getReadableWhereClause()))
					sWhereClause.appendAND();

				// The IN-subquery head goes into sOrderStsWhereClause, while the status conditions
				// are appended to sWhereClause. The final step writes the head, then WHERE, then
				// sWhereClause, so every header filter is evaluated inside the subquery. Only
				// status rows with STATUS_QUANTITY above 0 and STATUS other than '1400' can match.
				if (bReadFromHistory) {
					sOrderStsWhereClause
							.append(" YFS_ORDER_HEADER_H.ORDER_HEADER_KEY IN ( SELECT  YFS_ORDER_HEADER_H.ORDER_HEADER_KEY FROM YFS_ORDER_HEADER_H YFS_ORDER_HEADER_H, YFS_ORDER_RELEASE_STATUS_H  YFS_ORDER_RELEASE_STATUS_H ");
					sWhereClause
							.append(" ( YFS_ORDER_RELEASE_STATUS_H.STATUS_QUANTITY >0 AND YFS_ORDER_RELEASE_STATUS_H.STATUS <> '1400' AND ");
					sWhereClause.appendQueryBuilder(sStsWhereClause);
					sWhereClause
							.append(" AND YFS_ORDER_HEADER_H.ORDER_HEADER_KEY = YFS_ORDER_RELEASE_STATUS_H.ORDER_HEADER_KEY )");
				} else {
					sOrderStsWhereClause
							.append(" YFS_ORDER_HEADER.ORDER_HEADER_KEY IN (\tSELECT  YFS_ORDER_HEADER.ORDER_HEADER_KEY FROM YFS_ORDER_HEADER YFS_ORDER_HEADER, YFS_ORDER_RELEASE_STATUS  YFS_ORDER_RELEASE_STATUS ");
					sWhereClause
							.append(" ( YFS_ORDER_RELEASE_STATUS.STATUS_QUANTITY >0 AND YFS_ORDER_RELEASE_STATUS.STATUS <> '1400' AND ");
					sWhereClause.appendQueryBuilder(sStsWhereClause);
					sWhereClause
							.append(" AND YFS_ORDER_HEADER.ORDER_HEADER_KEY = YFS_ORDER_RELEASE_STATUS.ORDER_HEADER_KEY)");
				}
			}

			// WHERE clause for Negotiation status
			if (!YFCUtils.isVoid(sNegStatus)) {
				if (!YFCUtils.isVoid(sWhereClause.getReadableWhereClause()))
					sWhereClause.appendAND();
				if (bReadFromHistory) {
					sWhereClause.append("EXISTS (SELECT 'Y' FROM YFS_NEGOTIATION_HDR_H ");
					sWhereClause.append(" WHERE STATUS = '");
					sWhereClause.append(YFCEntityDBHome.fixDBString(sNegStatus));
					sWhereClause
							.append("' AND YFS_ORDER_HEADER_H.ORDER_HEADER_KEY = YFS_NEGOTIATION_HDR_H.HEADER_ENTITY_KEY )");
				} else {
					sWhereClause.append("EXISTS (SELECT 'Y' FROM YFS_NEGOTIATION_HDR ");
					sWhereClause.append(" WHERE STATUS = '");
					sWhereClause.append(YFCEntityDBHome.fixDBString(sNegStatus));
					sWhereClause
							.append("' AND YFS_ORDER_HEADER.ORDER_HEADER_KEY = YFS_NEGOTIATION_HDR.HEADER_ENTITY_KEY )");
				}
			}
		}

		// consolidate where clause so that order_line & order_status where
		// conditions are also appended to where clause, if any.
		if (sWhereClause.hasQueryAdded() && sOrderStsWhereClause.hasQueryAdded()) {
			// Example shape: HEADER.ORDER_HEADER_KEY IN ( SELECT HEADER.ORDER_HEADER_KEY FROM
			// HEADER, RELEASE_STATUS WHERE <header filters> AND ( QTY>0 AND STATUS<>'1400' AND
			// <status filter> AND join )). Without a status filter, the plain clause is returned
			// instead.
			sOrderStsWhereClause.appendWHERE().appendQueryBuilder(sWhereClause).appendCloseParenthesis();
		} else
			sOrderStsWhereClause.appendQueryBuilder(sWhereClause);

		return sOrderStsWhereClause;
	}

	/**
	 * Matches approval rows of the order's current cycle, since APPROVAL_CYCLE must equal the
	 * header's, through an EXISTS subquery. ApproverUserID is removed before the approval filter
	 * is built, so it is not matched as a plain column. An empty value means the context user,
	 * whose record is then loaded and passed to appendUserClause.
	 */
	private void appendCurrentOrderApprovalClause(YFSContext ctx, YFCElement rootNode, PLTQueryBuilder sWhereClause) {
		YFCElement currentOrderApproval = rootNode.getChildElement("CurrentOrderApproval");
		PLTQueryBuilder sOrderApprovalClause = new PLTQueryBuilder(false);

		YFS_User apprUser = null;
		String approverUserId = null;
		if (currentOrderApproval != null) {
			if (currentOrderApproval.hasAttribute("ApproverUserID")) {
				approverUserId = currentOrderApproval.removeAttribute("ApproverUserID");
				if (YFCObject.isVoid(approverUserId))
					approverUserId = ctx.getUserID();
				apprUser = YSCFactory.getInstance().getUser(ctx, approverUserId, false);
			}
			if (bReadFromHistory) {
				sOrderApprovalClause = YFS_Order_Approval_HDBHome.getInstance().getWhereClausePS(currentOrderApproval);
			} else {
				sOrderApprovalClause = YFS_Order_ApprovalDBHome.getInstance().getWhereClausePS(currentOrderApproval);
			}
			// Writes the resolved ID back. appendUserClause later reads it as the delegate user
			// ID. If the attribute was absent to begin with, the value written is null.
			currentOrderApproval.setAttribute("ApproverUserID", approverUserId);
		}
		if (sOrderApprovalClause.hasQueryAdded() || apprUser != null) {
			if (sWhereClause.hasQueryAdded())
				sWhereClause.appendAND();
			if (bReadFromHistory) {
				sWhereClause.append(" EXISTS ( SELECT 'Y' FROM YFS_ORDER_APPROVAL_H WHERE ");
				// appendUserClause ends with an open AND, which the approval filter or the join
				// condition below completes.
				if (apprUser != null) {
					appendUserClause(ctx, sWhereClause, apprUser);
				}
				if (sOrderApprovalClause.hasQueryAdded())
					sWhereClause.appendQueryBuilder(sOrderApprovalClause).appendAND();

				sWhereClause
						.append(" ( YFS_ORDER_HEADER_H.ORDER_HEADER_KEY = YFS_ORDER_APPROVAL_H.ORDER_HEADER_KEY");
				sWhereClause
						.append(" AND YFS_ORDER_HEADER_H.APPROVAL_CYCLE = YFS_ORDER_APPROVAL_H.APPROVAL_CYCLE ))");
			} else {
				sWhereClause.append(" EXISTS ( SELECT 'Y' FROM YFS_ORDER_APPROVAL WHERE ");

				if (apprUser != null) {
					appendUserClause(ctx, sWhereClause, apprUser);
				}
				if (sOrderApprovalClause.hasQueryAdded())
					sWhereClause.appendQueryBuilder(sOrderApprovalClause).appendAND();

				sWhereClause
						.append(" ( YFS_ORDER_HEADER.ORDER_HEADER_KEY = YFS_ORDER_APPROVAL.ORDER_HEADER_KEY");
				sWhereClause
						.append(" AND YFS_ORDER_HEADER.APPROVAL_CYCLE = YFS_ORDER_APPROVAL.APPROVAL_CYCLE ))");
			}
		}
	}

	/**
	 * This method is used to form the approver user filter. It should include all
	 * the groups and the team for the user. For Delegated users, return the
	 * delegated approval as well.
	 * 
	 * @param ctx
	 * @param sWhereClause
	 * @param apprUser
	 */
	private void appendUserClause(YFSContext ctx, PLTQueryBuilder sWhereClause, YFS_User apprUser) {
		// Produces ( USER_ID = login [OR (DELEGATE_USER_ID = d AND delegate check)] [OR
		// (USER_GROUP_ID = g AND TEAM_CODE IN teams)] ) AND on the live or _H approval table. Here
		// d is the CurrentOrderApproval ApproverUserID that the caller wrote back.
		sWhereClause.appendOpenParenthesis();
		String userGroup = OMPApprovalUtils.getPrimaryUserGroup(ctx, apprUser);
		String sHistorySubfix = bReadFromHistory ? "_H" : "";
		YFCElement oCurrentApprovalElement = _rootNode.getChildElement("CurrentOrderApproval");
		String oApprovalDelegateUser = YFCCommon.isVoid(oCurrentApprovalElement) ? null
				: oCurrentApprovalElement.getAttribute("ApproverUserID");
		sWhereClause.appendString("YFS_ORDER_APPROVAL" + sHistorySubfix + ".USER_ID", "=", apprUser.getLoginid());

		if (oApprovalDelegateUser != null) {
			sWhereClause.appendOR();
			sWhereClause.appendOpenParenthesis();
			sWhereClause.appendString("YFS_ORDER_APPROVAL" + sHistorySubfix + ".DELEGATE_USER_ID", "=", oApprovalDelegateUser);
			sWhereClause.appendAND();

			// The delegate check looks only at YFS_USER_DELEGATE rows for that delegate: the
			// active flag must be Y, and the database date must fall between the effective start
			// and end dates, where a void date counts as open. It is not correlated to the
			// approval row.
			PLTQueryBuilder oExistsClause = new PLTQueryBuilder(YFS_Order_ApprovalDBHome.getInstance(), false)
					.append(" EXISTS (SELECT 1 FROM YFS_USER_DELEGATE ");
			YFS_User_DelegateDBHome oUDDBHome = YFS_User_DelegateDBHome.getInstance();
			PLTQueryBuilder qryDelegateWhereClause = new PLTQueryBuilder(oUDDBHome);

			if (!YFCCommon.isVoid(oApprovalDelegateUser)) {
				qryDelegateWhereClause.appendString("YFS_USER_DELEGATE.ACTIVE_FLAG", "=", "Y");
				qryDelegateWhereClause.appendAND();
				qryDelegateWhereClause.appendString("YFS_USER_DELEGATE.DELEGATE_USER_ID", "=", oApprovalDelegateUser);
				qryDelegateWhereClause.appendAND();
				qryDelegateWhereClause.appendOpenParenthesis();
				qryDelegateWhereClause.appendOpenParenthesis();
				qryDelegateWhereClause.appendYTimestamp("YFS_USER_DELEGATE.EFFECTIVE_START_DATE", "<=", ctx.getDBDate());
				qryDelegateWhereClause.appendOR();
				qryDelegateWhereClause.appendVoid("EFFECTIVE_START_DATE");
				qryDelegateWhereClause.appendCloseParenthesis();
				qryDelegateWhereClause.appendAND();
				qryDelegateWhereClause.appendOpenParenthesis();
				qryDelegateWhereClause.appendYTimestamp("YFS_USER_DELEGATE.EFFECTIVE_END_DATE", ">=", ctx.getDBDate());
				qryDelegateWhereClause.appendOR();
				qryDelegateWhereClause.appendVoid("EFFECTIVE_END_DATE");
				qryDelegateWhereClause.appendCloseParenthesis();
				qryDelegateWhereClause.appendCloseParenthesis();
			}

			// with both tables in one schema the delegate check is a sub-query,
			// otherwise it is evaluated up front
			if (YSCMultiSchemaHelper.areEntitiesOnInSameSchema(ctx, new YFCEntityDBHome[] {
					YFS_Order_ApprovalDBHome.getInstance(), YFS_User_DelegateDBHome.getInstance() })) {
				// When both tables are in one schema, the EXISTS subquery is placed in the SQL.
				// Otherwise the check runs immediately with countWithWhere and is reduced to the
				// constant 1=1 when a delegation is found or 1=2 when none is.
				sWhereClause.appendQueryBuilder(oExistsClause);
				sWhereClause.appendQueryBuilder(qryDelegateWhereClause);
				sWhereClause.appendCloseParenthesis();
			} else if (oUDDBHome.countWithWhere(ctx, qryDelegateWhereClause) > 0)
				sWhereClause.append(" 1=1 ");
			else
				sWhereClause.append(" 1=2 ");

			sWhereClause.appendCloseParenthesis();
		}
		// The group and team alternative is added only when a primary user group and at least one
		// child team are both found; otherwise it is left out and only logged at debug level.
		if (!YFCObject.isVoid(userGroup)) {
			Set<String> teamCodes = OMPApprovalUtils.getChildTeamsForUser(ctx, apprUser);
			if (teamCodes != null && teamCodes.size() > 0) {
				String[] dsgIDs = teamCodes.toArray(new String[teamCodes.size()]);
				sWhereClause.appendOR().appendOpenParenthesis();
				sWhereClause.appendString("YFS_ORDER_APPROVAL" + sHistorySubfix + ".USER_GROUP_ID", "=", userGroup);
				sWhereClause.appendAND();
				sWhereClause.appendStringForIN("YFS_ORDER_APPROVAL" + sHistorySubfix + ".TEAM_CODE", dsgIDs);
				sWhereClause.appendCloseParenthesis();
			} else {
				if (cat.isDebugEnabled())
					cat.debug("Child Teams [DSGs] Could not be determined for User: " + apprUser.getLoginid());
			}
		} else {
			if (cat.isDebugEnabled())
				cat.debug("User Group Could not be determined for User: " + apprUser.getLoginid());
		}
		// The trailing AND must be followed by another condition, which the caller always appends.
		sWhereClause.appendCloseParenthesis().appendAND();
	}

	/**
	 * An order matches when the shipment filter hits either a shipment linked to it through a
	 * shipment line or a shipment whose own ORDER_HEADER_KEY points to it. The same filter text is
	 * used in both subqueries.
	 */
	private void appendShipmentClause(YFSContext oEnv, YFCElement element, PLTQueryBuilder sWhereClause) {
		YFCElement shipmentNode = null;

		shipmentNode = element.getChildElement("Shipment");
		PLTQueryBuilder sShipmentClause = new PLTQueryBuilder(false);

		if (shipmentNode != null) {

			if (bReadFromHistory)
				sShipmentClause = YFS_Shipment_HDBHome.getInstance().getWhereClausePS(shipmentNode);
			else
				sShipmentClause = YFS_ShipmentDBHome.getInstance().getWhereClausePS(shipmentNode);
		}
		if (sShipmentClause.hasQueryAdded()) {
			if (!YFCUtils.isVoid(sWhereClause.getReadableWhereClause()))
				sWhereClause.appendAND();
			if (bReadFromHistory) {
				sWhereClause.append(" ( YFS_ORDER_HEADER_H.ORDER_HEADER_KEY IN ");
				sWhereClause
						.append(" (SELECT DISTINCT YFS_SHIPMENT_LINE_H.ORDER_HEADER_KEY FROM ");
				sWhereClause
						.append(" YFS_SHIPMENT_LINE_H, YFS_SHIPMENT_H WHERE  YFS_SHIPMENT_LINE_H.SHIPMENT_KEY=YFS_SHIPMENT_H.SHIPMENT_KEY AND ");
				sWhereClause.appendQueryBuilder(sShipmentClause);
				sWhereClause.append(" ) OR ");
				sWhereClause.append(" YFS_ORDER_HEADER_H.ORDER_HEADER_KEY IN ");
				sWhereClause
						.append(" (SELECT DISTINCT YFS_SHIPMENT_H.ORDER_HEADER_KEY FROM ");
				sWhereClause.append(" YFS_SHIPMENT_H WHERE ");
				sWhereClause.appendQueryBuilder(sShipmentClause);
				sWhereClause.append(" ) ) ");
			} else {
				sWhereClause.append(" ( YFS_ORDER_HEADER.ORDER_HEADER_KEY IN ");
				sWhereClause
						.append(" (SELECT DISTINCT YFS_SHIPMENT_LINE.ORDER_HEADER_KEY FROM ");
				sWhereClause
						.append(" YFS_SHIPMENT_LINE, YFS_SHIPMENT WHERE YFS_SHIPMENT_LINE.SHIPMENT_KEY=YFS_SHIPMENT.SHIPMENT_KEY AND ");
				sWhereClause.appendQueryBuilder(sShipmentClause);
				sWhereClause.append(" ) OR ");
				sWhereClause.append(" YFS_ORDER_HEADER.ORDER_HEADER_KEY IN ");
				sWhereClause.append(" (SELECT DISTINCT YFS_SHIPMENT.ORDER_HEADER_KEY FROM ");
				sWhereClause.append(" YFS_SHIPMENT WHERE ");
				sWhereClause.appendQueryBuilder(sShipmentClause);
				sWhereClause.append(" ) ) ");
			}

		}
	}

	/**
	 * The order qualifies when any of its order date records satisfies the date-entity filter.
	 */
	private void appendOrderDateClause(YFSContext oEnv, YFCElement element, PLTQueryBuilder sWhereClause) {
		YFCElement orderDateNode = null;

		orderDateNode = element.getChildElement("OrderDate");
		PLTQueryBuilder sOrderDateClause = new PLTQueryBuilder(false);

		if (orderDateNode != null) {

			if (bReadFromHistory)
				sOrderDateClause = YFS_Order_Date_HDBHome.getInstance().getWhereClausePS(orderDateNode);
			else
				sOrderDateClause = YFS_Order_DateDBHome.getInstance().getWhereClausePS(orderDateNode);

		}
		if (sOrderDateClause.hasQueryAdded()) {
			if (!YFCUtils.isVoid(sWhereClause.getReadableWhereClause()))
				sWhereClause.appendAND();
			if (bReadFromHistory) {
				sWhereClause.append(" EXISTS ( SELECT 'Y' FROM ");
				sWhereClause.append(" YFS_ORDER_DATE_H  WHERE ");
				sWhereClause.appendQueryBuilder(sOrderDateClause);
				sWhereClause
						.append(" AND YFS_ORDER_HEADER_H.ORDER_HEADER_KEY = YFS_ORDER_DATE_H.ORDER_HEADER_KEY )");
			} else {
				sWhereClause.append(" EXISTS ( SELECT 'Y' FROM ");
				sWhereClause.append(" YFS_ORDER_DATE  WHERE ");
				sWhereClause.appendQueryBuilder(sOrderDateClause);
				sWhereClause
						.append(" AND YFS_ORDER_HEADER.ORDER_HEADER_KEY = YFS_ORDER_DATE.ORDER_HEADER_KEY )");
			}
		}
	}

	/**
	 * Unlike the other related tables, opportunities are joined on the header's OPPORTUNITY_KEY,
	 * not on ORDER_HEADER_KEY.
	 */
	private void appendOpportunityClause(YFSContext oEnv, YFCElement element, PLTQueryBuilder sWhereClause) {
		YFCElement opportunityNode = null;

		opportunityNode = element.getChildElement("Opportunity");
		PLTQueryBuilder sOpportunityClause = new PLTQueryBuilder(false);

		if (opportunityNode != null) {

			if (bReadFromHistory)
				sOpportunityClause = YFS_Opportunity_HDBHome.getInstance().getWhereClausePS(opportunityNode);
			else
				sOpportunityClause = YFS_OpportunityDBHome.getInstance().getWhereClausePS(opportunityNode);

		}
		if (sOpportunityClause.hasQueryAdded()) {
			if (!YFCUtils.isVoid(sWhereClause.getReadableWhereClause()))
				sWhereClause.appendAND();
			if (bReadFromHistory) {
				sWhereClause.append(" EXISTS ( SELECT 'Y' FROM ");
				sWhereClause.append(" YFS_OPPORTUNITY_H  WHERE ");
				sWhereClause.appendQueryBuilder(sOpportunityClause);
				sWhereClause
						.append(" AND YFS_ORDER_HEADER_H.OPPORTUNITY_KEY = YFS_OPPORTUNITY_H.OPPORTUNITY_KEY )");
			} else {
				sWhereClause.append(" EXISTS ( SELECT 'Y' FROM ");
				sWhereClause.append(" YFS_OPPORTUNITY  WHERE ");
				sWhereClause.appendQueryBuilder(sOpportunityClause);
				sWhereClause
						.append(" AND YFS_ORDER_HEADER.OPPORTUNITY_KEY = YFS_OPPORTUNITY.OPPORTUNITY_KEY )");
			}
		}
	}
	
	/**
	 * setHeaderCustomAttributesXML runs first because it can remove or rewrite the
	 * CustomAttributes element that is read next.
	 */
	private void appendHeaderCustomAttributesClause(YFSContext oEnv, YFCElement element, PLTQueryBuilder sWhereClause) {
		YFCElement custAttrNode = null;
		
		setHeaderCustomAttributesXML(oEnv, element);

		custAttrNode = element.getChildElement("CustomAttributes");
		PLTQueryBuilder sCustAttrClause = new PLTQueryBuilder(false);

		if (custAttrNode != null) {

			if (bReadFromHistory)
				sCustAttrClause = YFS_Order_Header_Extension_HDBHome.getInstance().getWhereClausePS(custAttrNode);
			else
				sCustAttrClause = YFS_Order_Header_ExtensionDBHome.getInstance().getWhereClausePS(custAttrNode);
			
		}
		if (sCustAttrClause.hasQueryAdded()) {
			if (!YFCUtils.isVoid(sWhereClause.getReadableWhereClause()))
				sWhereClause.appendAND();
			if (bReadFromHistory) {
				sWhereClause.append(" EXISTS ( SELECT 'Y' FROM ");
				sWhereClause.append(" YFS_ORDER_HEADER_EXTENSION_H  WHERE ");
				sWhereClause.appendQueryBuilder(sCustAttrClause);
				sWhereClause
						.append(" AND YFS_ORDER_HEADER_H.ORDER_HEADER_KEY = YFS_ORDER_HEADER_EXTENSION_H.ORDER_HEADER_KEY )");
			} else {
				sWhereClause.append(" EXISTS ( SELECT 'Y' FROM ");
				sWhereClause.append(" YFS_ORDER_HEADER_EXTENSION  WHERE ");
				sWhereClause.appendQueryBuilder(sCustAttrClause);
				sWhereClause
						.append(" AND YFS_ORDER_HEADER.ORDER_HEADER_KEY = YFS_ORDER_HEADER_EXTENSION.ORDER_HEADER_KEY )");
			}
		}
	}
	
	/**
	 * Resolves the input's CustomAttributes through YSCCustomAttributeCacheManager for the
	 * enterprise and document type. The resolved attributes, plus OrganizationCode and
	 * DocumentType, are copied onto the element. Without both EnterpriseCode and DocumentType the
	 * element is removed from the input, so no custom-attribute filter is applied.
	 */
	private void setHeaderCustomAttributesXML(YFSContext oEnv, YFCElement element) {
		String entCode = element.getAttribute("EnterpriseCode");
		String docType = element.getAttribute("DocumentType");
		YFCElement CustomAttributesElement = element.getChildElement("CustomAttributes");
		if (CustomAttributesElement != null) {
			if (YFCCommon.isVoid(entCode) || YFCCommon.isVoid(docType)) {
				element.removeChild(CustomAttributesElement);
				return;
			}
			YFCElement inElem = YSCCustomAttributeCacheManager.getInstance().readCustomAttributes(oEnv, YFS_Order_Header_ExtensionDBHome.getInstance(), YFS_Order_Header_Extension.getXMLAttributeNames(), entCode, YFS_Order_Header.getTableCode(), docType, CustomAttributesElement);
			CustomAttributesElement.setAttributes(inElem.getAttributes());
			CustomAttributesElement.setAttribute("OrganizationCode", entCode);
			CustomAttributesElement.setAttribute("DocumentType", docType);
		}		
	}

	/**
	 * An OrderStatus child element is used as it is. Otherwise a new Status element collects
	 * whichever of Status, FromStatus, ToStatus and StatusQryType are non-void on the root. If
	 * none are, null is returned and no release-status filter is built.
	 */
	private YFCElement getStatusElementFromRoot(YFCElement rootNode) {

		YFCDocument statusDoc = YFCDocument.createDocument("Status");
		YFCElement statusElem = statusDoc.getDocumentElement();

		if (YFCCommon.isVoid(rootNode.getChildElement("OrderStatus"))) {

			if (!YFCObject.isVoid(rootNode.getAttribute("Status")))
				statusElem.setAttribute("Status", rootNode.getAttribute("Status"));
			if (!YFCObject.isVoid(rootNode.getAttribute("FromStatus")))
				statusElem.setAttribute("FromStatus", rootNode.getAttribute("FromStatus"));
			if (!YFCObject.isVoid(rootNode.getAttribute("ToStatus")))
				statusElem.setAttribute("ToStatus", rootNode.getAttribute("ToStatus"));
			if (!YFCObject.isVoid(rootNode.getAttribute("StatusQryType")))
				statusElem.setAttribute("StatusQryType", rootNode
						.getAttribute("StatusQryType"));

			if (statusElem.getAttributes(true).size() > 0)
				return statusElem;
			else
				return null;
		} else
			return rootNode.getChildElement("OrderStatus");

	}

	/**
	 * Adds a child entity node that joins the order line table to itself under a bundle-parent
	 * alias, linking each line's BUNDLE_PARENT_ORDER_LINE_KEY to the parent's ORDER_LINE_KEY. The
	 * parent's filter is built from the BundleParentLine element.
	 */
	private static void appendBundleParentClause(YFSContext oEnv, YFCQueryBuilder.EntityNode olen,
			YFCElement queryBundleElem, boolean isHistory) {
		YFCQueryBuilder.EntityNode en;
		if (isHistory) {
			en = YFS_Order_Line_HDBHome.getInstance().getWhereClauseNodePS(oEnv, queryBundleElem);
			en.setName("YFS_ORDER_LINE_H YFS_BUNDLE_PARENT_ORDER_LINE_H");
			en.setRelationShip("YFS_ORDER_LINE_H.BUNDLE_PARENT_ORDER_LINE_KEY=YFS_BUNDLE_PARENT_ORDER_LINE_H.ORDER_LINE_KEY");
		} else {
			en = YFS_Order_LineDBHome.getInstance().getWhereClauseNodePS(oEnv, queryBundleElem);
			en.setName("YFS_ORDER_LINE YFS_BUNDLE_PARENT_ORDER_LINE");
			en.setRelationShip("YFS_ORDER_LINE.BUNDLE_PARENT_ORDER_LINE_KEY=YFS_BUNDLE_PARENT_ORDER_LINE.ORDER_LINE_KEY");
		}
		olen.addChild(en);
	}

	/**
	 * Builds the line filter from a reshaped copy of OrderLine as an entity-node tree, so the
	 * bundle-parent join can be attached under it. BundleParentLine is taken off the copy first
	 * and becomes that child join rather than part of the line's own filter.
	 */
	private void appendOrderLineWhereClause(YFSContext oEnv, YFCElement orderLineNode, PLTQueryBuilder sWhereClause,
			boolean bReadFromHistory) {

		if (orderLineNode == null)
			return;

		YFCElement queryOrderLineElem = getOrderLineElemWithModifications(oEnv, orderLineNode);

		if (cat.isDebugEnabled())
			cat.debug("OrderLine element modified for query : " + queryOrderLineElem);

		YFCElement queryBundleParentLineElem = queryOrderLineElem.getChildElement("BundleParentLine");

		if (queryBundleParentLineElem != null)
			queryOrderLineElem.removeChild(queryBundleParentLineElem);
		PLTQueryBuilder sOrderLineClause = new PLTQueryBuilder(false);
		if (bReadFromHistory) {
			YFCQueryBuilder.EntityNode en = YFS_Order_Line_HDBHome.getInstance().getWhereClauseNodePS(oEnv,
					queryOrderLineElem);
			if (queryBundleParentLineElem != null)
				appendBundleParentClause(oEnv, en, queryBundleParentLineElem, bReadFromHistory);

			sOrderLineClause = new YFCQueryBuilder().getWhereClausePS(en);
		} else {
			YFCQueryBuilder.EntityNode en = YFS_Order_LineDBHome.getInstance().getWhereClauseNodePS(oEnv,
					queryOrderLineElem);
			if (queryBundleParentLineElem != null)
				appendBundleParentClause(oEnv, en, queryBundleParentLineElem, bReadFromHistory);

			sOrderLineClause = new YFCQueryBuilder().getWhereClausePS(en);
		}

		if (cat.isDebugEnabled())
			cat.debug("OrderLine clause: " + sOrderLineClause.getReadableWhereClause());
		if (sOrderLineClause.hasQueryAdded()) {
			if (!YFCUtils.isVoid(sWhereClause.getReadableWhereClause()))
				sWhereClause.appendAND();

			if (bReadFromHistory) {
				sWhereClause.append(" EXISTS ( SELECT YFS_ORDER_LINE_H.ORDER_HEADER_KEY FROM ");
				sWhereClause.append(" YFS_ORDER_LINE_H  ");
				sWhereClause.appendQueryBuilder(sOrderLineClause);
				sWhereClause
						.append(" AND YFS_ORDER_HEADER_H.ORDER_HEADER_KEY = YFS_ORDER_LINE_H.ORDER_HEADER_KEY )");
			} else {
				sWhereClause.append(" EXISTS ( SELECT YFS_ORDER_LINE.ORDER_HEADER_KEY FROM ");
				sWhereClause.append(" YFS_ORDER_LINE  ");
				sWhereClause.appendQueryBuilder(sOrderLineClause);
				sWhereClause
						.append(" AND YFS_ORDER_HEADER.ORDER_HEADER_KEY = YFS_ORDER_LINE.ORDER_HEADER_KEY )");
			}
		}
	}

	/**
	 * Renders the OrderList element: page data, the more-records flag, counts, first and last
	 * header keys, and one order element per header from YFSOrderDetail_New. iMaxRcdsPlusOne is
	 * the probe size. Any exception, a YFCException included, is rethrown wrapped in a new
	 * YFCException.
	 */
	private void getOrderListXML(YFSContext oEnv, List aOrder, YFCDocument outDoc, int iMaxRcdsPlusOne,
			YFCElement templateOrderNode, Map addtlData) throws YFCException {
		String sWhere = "";
		try {

			YFCElement orderListElement = outDoc.createElement("OrderList");

			YFCPageData oPageData = (YFCPageData) addtlData.get("PageData");
			if (oPageData != null) {
				YFCDocument oPageDataDoc = YFCDocument.createDocument("Page");
				YFCElement ePageDataRoot = oPageDataDoc.getDocumentElement();
				YFCDBPageManager.formPageOutput(oEnv, oPageData, oPageDataDoc, ePageDataRoot);
				if (oPageDataDoc != null && oPageDataDoc.getDocumentElement() != null) {
					YFCElement ePageDataElem = oPageDataDoc.getDocumentElement().getChildElement("PageData");
					if (ePageDataElem != null)
						orderListElement.importNode(ePageDataElem);
				}
			}
			// Example: with a limit of 10 the probe size is 11. Eleven headers give LastRecordSet
			// N and the last one is dropped; ten or fewer give Y and all are kept.
			if (iMaxRcdsPlusOne == aOrder.size()) {
				orderListElement.setAttribute("LastRecordSet", "N");
				aOrder.remove(aOrder.size() - 1);
			} else
				orderListElement.setAttribute("LastRecordSet", "Y");

			if (totalNumberRequired)
				orderListElement.setAttribute("TotalNumberOfRecords", maximumNumberOfRecords);

			// Set after the probe record is removed, so it counts the headers that are kept.
			// getNumberOfOrdersFound reads it back in B mode.
			orderListElement.setAttribute("TotalOrderList", String.valueOf(aOrder.size()));

			orderListElement.setAttribute("ReadFromHistory", _rootNode.getAttribute("ReadFromHistory"));

			if (templateOrderNode != null) {

				// FirstOrderHeaderKey is written only when the template element enclosing Order
				// asks for it and at least one header was found.
				if (templateOrderNode.getParentElement().hasAttribute("FirstOrderHeaderKey")) {
					if (aOrder.size() > 0)
						orderListElement.setAttribute("FirstOrderHeaderKey",
								((YFS_Order_Header) aOrder.get(0)).getOrder_Header_Key());
				}

				String sTmpStr = _rootNode.getAttribute("ShowStatusDetails");
				if (!YFCUtils.isVoid(sTmpStr))
					sTmpStr = sTmpStr.trim().toUpperCase();

				OMPTransactionCache oCache = OMPFactory.getCache(oEnv);
				for (int i = 0; i < aOrder.size(); i++) {

					YFS_Order_Header oOrderHeader = (YFS_Order_Header) aOrder.get(i);
					String sOrderHeaderKey = oOrderHeader.getOrder_Header_Key();

					// A header already held in this transaction's cache replaces the one just
					// read, and its zero-quantity release-status records are removed before it is
					// rendered.
					YFS_Order_Header oCacheOrder = (YFS_Order_Header) oCache.getObjectFromCache(YFS_Order_Header
							.getTableCode(), sOrderHeaderKey);
					if (oCacheOrder != null) {
						oOrderHeader = oCacheOrder;
						removeZeroQtyOrderReleaseStsRecs(oOrderHeader);
					}

					// Unless ShowStatusDetails is N (trimmed, any case), the header's status
					// collection is fetched before rendering.
					if (!YFCUtils.equals(sTmpStr, "N")) {
						List aOrderSts = new ArrayList();
						aOrderSts = oOrderHeader.getStatusCollection();
					}
					handleApproverUserID(oEnv, oOrderHeader);
					YFCElement orderNode = YFSOrderDetail_New.getOrderDetailElement(oEnv, oOrderHeader,
							templateOrderNode, outDoc);
					if (orderNode != null)
						orderListElement.appendChild(orderNode);

					// Taken from the last header in the kept list, whether or not its order
					// element came back null.
					if (i == (aOrder.size() - 1))
						orderListElement.setAttribute("LastOrderHeaderKey", oOrderHeader
								.getOrder_Header_Key());
				}
			}
			outDoc.appendChild(orderListElement);

		} catch (Exception e) {
			throw new YFCException(e);
		}
	}

	/**
	 * Loads price data for the order and its lines when there is no template, or when the template
	 * has an OverallTotals, InvoicedTotals or RemainingTotals child; bRefreshData is passed on
	 * unchanged.
	 */
	@Deprecated
	private void loadPriceDataIfReqd(YFSContext oEnv, YFS_Order_Header oOrderHeader, YFCElement template,
			boolean bRefreshData) {
		boolean bLoad = false;
		if (template == null)
			bLoad = true;
		else {
			if (template.getChildElement("OverallTotals") != null
					|| template.getChildElement("InvoicedTotals") != null
					|| template.getChildElement("RemainingTotals") != null)
				bLoad = true;

		}

		if (bLoad)
			oOrderHeader.getPriceDataForOrderAndLines(oEnv, bRefreshData, template);
	}

	// Sets ApproverUserID on the order from the input, else from the current user
	private void handleApproverUserID(YFSContext oEnv, YFS_Order_Header oOrderHeader) {
		// Reads ApproverUserID from the root element; the attribute under CurrentOrderApproval,
		// which is used for filtering, is not consulted here.
		if (!YFCObject.isVoid(_rootNode.getAttribute("ApproverUserID")))
			oOrderHeader.setAttribute("ApproverUserID", _rootNode.getAttribute("ApproverUserID"));
		else
			oOrderHeader.setAttribute("ApproverUserID", oEnv.getUserID());
	}

	/**
	 * Drops release-status records whose quantity is zero or less, first from the header's status
	 * collection and then from each line's. Removal goes through the iterators of the returned
	 * lists, so those lists are changed in place.
	 */
	private void removeZeroQtyOrderReleaseStsRecs(YFS_Order_Header oOrderHeader) {

		List oOrderSts = new ArrayList();
		oOrderSts = oOrderHeader.getStatusCollection();
		Iterator i = oOrderSts.iterator();

		while (i.hasNext()) {
			YFS_Order_Release_Status oSts = (YFS_Order_Release_Status) i.next();
			if (YFCDoubleUtils.lessThanEqualTo(oSts.getStatus_Quantity(), 0.0))
				i.remove();
		}

		List oOrderLineList = new ArrayList();
		oOrderLineList = oOrderHeader.getOrderLineList();

		Iterator i1 = oOrderLineList.iterator();
		while (i1.hasNext()) {
			YFS_Order_Line oline = (YFS_Order_Line) i1.next();
			List oOrderLineRelSts = new ArrayList();
			oOrderLineRelSts = oline.getStatusCollection();
			Iterator j = oOrderLineRelSts.iterator();
			while (j.hasNext()) {
				YFS_Order_Release_Status oSts = (YFS_Order_Release_Status) j.next();
				if (YFCDoubleUtils.lessThanEqualTo(oSts.getStatus_Quantity(), 0.0))
					j.remove();
			}
		}
	}

	/**
	 * When the payment entity's database type is 2, a WITH (NOLOCK) table hint follows the payment
	 * table name; for other types nothing is added. The payment filter itself comes from
	 * YFSOrderUtil for the live or history table.
	 */
	private void appendPaymentWhereClause(YFSContext oEnv, YFCElement _rootNode, PLTQueryBuilder sWhereClause) {
		String nolock;
		if (oEnv.getDBType(YFS_PaymentDBHome.getInstance()) == 2)
			nolock = "WITH (NOLOCK)";
		else
			nolock = "";

		YFCElement ePaymentNode = null;

		ePaymentNode = _rootNode.getChildElement("PaymentMethod");
		PLTQueryBuilder sPaymentClause = new PLTQueryBuilder(false);

		if (ePaymentNode != null) {
			sPaymentClause = YFSOrderUtil.getInstance().getPaymentNodeWhereClause(oEnv, ePaymentNode, bReadFromHistory);
		}
		if (sPaymentClause.hasQueryAdded()) {
			if (!YFCUtils.isVoid(sWhereClause.getReadableWhereClause()))
				sWhereClause.appendAND();

			if (bReadFromHistory) {
				sWhereClause.append(" EXISTS ( SELECT YFS_PAYMENT_H.ORDER_HEADER_KEY FROM ");
				sWhereClause.append(" YFS_PAYMENT_H " + nolock + " WHERE ");
				sWhereClause.appendQueryBuilder(sPaymentClause);
				sWhereClause
						.append(" AND YFS_ORDER_HEADER_H.ORDER_HEADER_KEY = YFS_PAYMENT_H.ORDER_HEADER_KEY )");
			} else {
				sWhereClause.append(" EXISTS ( SELECT YFS_PAYMENT.ORDER_HEADER_KEY FROM ");
				sWhereClause.append(" YFS_PAYMENT " + nolock + " WHERE ");
				sWhereClause.appendQueryBuilder(sPaymentClause);
				sWhereClause
						.append(" AND YFS_ORDER_HEADER.ORDER_HEADER_KEY = YFS_PAYMENT.ORDER_HEADER_KEY )");
			}

		}

	}

	/**
	 * Returns a header filter built from the OrderLine's DerivedFrom element. It returns null when
	 * there is no line, no DerivedFrom child, or the resulting clause is empty.
	 */
	private PLTQueryBuilder getCustomDerivedFromWhereClause(YFSContext oEnv, YFCElement orderLineNode,
			boolean bReadFromHistory) {

		if (orderLineNode == null)
			return null;

		YFCElement eDerived = orderLineNode.getChildElement("DerivedFrom");
		if (eDerived == null)
			return null;

		PLTQueryBuilder qBldr = null;

		if (bReadFromHistory)
			qBldr = YFS_Order_Header_HDBHome.getInstance().getWhereClausePS(eDerived);
		else
			qBldr = YFS_Order_HeaderDBHome.getInstance().getWhereClausePS(eDerived);

		if (!qBldr.hasQueryAdded())
			return null;

		return qBldr;
	}

	/**
	 * Builds an OR over the header's MARK_FOR_KEY, SHIP_TO_KEY and BILL_TO_KEY for whichever keys
	 * are given. When a ship-to or mark-for key is given, header keys found through matching order
	 * lines are ORed in as well. A null node returns null, and a node with no keys returns an
	 * empty builder.
	 */
	private PLTQueryBuilder getWhereClauseForSearchByAddress(YFSContext oEnv, YFCElement searchByAddressNode,
			boolean bReadFromHistory) {

		if (searchByAddressNode == null)
			return null;

		String sShipToKey = searchByAddressNode.getAttribute("ShipToKey");
		String sBillToKey = searchByAddressNode.getAttribute("BillToKey");
		String sMarkForKey = searchByAddressNode.getAttribute("MarkForKey");

		PLTQueryBuilder sWhereClause = new PLTQueryBuilder(false);
		PLTQueryBuilder sTempWhere = new PLTQueryBuilder(false);

		String sOrderHeaderTableName = bReadFromHistory ? "YFS_ORDER_HEADER_H" : "YFS_ORDER_HEADER";

		boolean bSearchByFieldAdded = false;

		// append fields on header to temp work area.

		if (!YFCCommon.isVoid(sMarkForKey) || !YFCCommon.isVoid(sShipToKey) || !YFCCommon.isVoid(sBillToKey)) {
			// match the keys against the order header record
			sWhereClause.appendOpenParenthesis();
			// Each key after the first is preceded by OR. Example: mark-for M and bill-to B give
			// (MARK_FOR_KEY='M' OR BILL_TO_KEY='B').
			if (!YFCCommon.isVoid(sMarkForKey)) {
				sWhereClause.appendString(sOrderHeaderTableName + ".MARK_FOR_KEY", "=", sMarkForKey);
				bSearchByFieldAdded = true;
			}
			if (!YFCCommon.isVoid(sShipToKey)) {
				if (bSearchByFieldAdded)
					sWhereClause.appendOR();
				sWhereClause.appendString(sOrderHeaderTableName + ".SHIP_TO_KEY", "=", sShipToKey);
				bSearchByFieldAdded = true;
			}
			if (!YFCCommon.isVoid(sBillToKey)) {
				if (bSearchByFieldAdded)
					sWhereClause.appendOR();
				sWhereClause.appendString(sOrderHeaderTableName + ".BILL_TO_KEY", "=", sBillToKey);
				bSearchByFieldAdded = true;
			}
			sWhereClause.appendCloseParenthesis();
		}

		// append fields on orderline to temp work area.
		String sOrderLineTableName = bReadFromHistory ? YFS_Order_Line_HBase.getTableCode() : YFS_Order_Line
				.getTableCode();

		// order lines are searched only when a ship-to or mark-for key is given
		sTempWhere.clear();
		if (!YFCCommon.isVoid(sShipToKey) || !YFCCommon.isVoid(sMarkForKey)) {
			PLTQueryBuilder sInClause = getOrderHeaderKeyInClause(oEnv, sOrderLineTableName, sShipToKey, sMarkForKey);
			if (sInClause.hasQueryAdded()) {
				sTempWhere.append(" " + sOrderHeaderTableName + ".ORDER_HEADER_KEY IN ( ")
						.appendQueryBuilder(sInClause).append(" ) ");

				// When no header part exists, the line lookup stands alone. Otherwise the two are
				// ORed, for example ((SHIP_TO_KEY='S' OR BILL_TO_KEY='B') OR ( ORDER_HEADER_KEY IN
				// ('k1','k2') )). If the lookup finds nothing, only the header part remains.
				if (!sWhereClause.hasQueryAdded())
					sWhereClause.appendOpenParenthesis().appendQueryBuilder(sTempWhere).appendCloseParenthesis();
				else {
					PLTQueryBuilder temp = new PLTQueryBuilder(false);
					temp.appendOpenParenthesis().appendQueryBuilder(sWhereClause).appendOR().appendOpenParenthesis()
							.appendQueryBuilder(sTempWhere).appendCloseParenthesis().appendCloseParenthesis();
					sWhereClause = temp;
				}
			}
		}
		return sWhereClause;
	}

	/**
	 * Runs the order line lookup immediately over JDBC instead of as a subquery and returns the
	 * distinct ORDER_HEADER_KEY values as a quoted, comma-separated list for an IN clause. The
	 * search keys go through fixDBString before being quoted into the SQL. The connection belongs
	 * to the line or history-line entity, chosen by comparing table names.
	 */
	private PLTQueryBuilder getOrderHeaderKeyInClause(YFSContext oEnv, String sOrderLineTableName, String sShipToKey,
			String sMarkForKey) {
		cat.beginTimer("getOrderHeaderKeyInClause");
		PLTQueryBuilder sbRetVal = new PLTQueryBuilder(false);
		int iMaxRecords = _rootNode.getIntAttribute("MaximumRecords");
		if (iMaxRecords == 0)
			iMaxRecords = 500;

		PLTQueryBuilder qSelect = new PLTQueryBuilder(false);
		qSelect.append("SELECT " + YFSEntityDBHome.YANTRA_IDENTIFIER + " DISTINCT " + sOrderLineTableName
				+ ".ORDER_HEADER_KEY AS ORDER_HEADER_KEY");
		qSelect.append(" FROM " + sOrderLineTableName + " " + sOrderLineTableName);
		qSelect.append(" WHERE ");
		if (!YFCCommon.isVoid(sShipToKey)) {
			qSelect.append(sOrderLineTableName + ".SHIP_TO_KEY = '").append(
					YFCEntityDBHome.fixDBString(sShipToKey)).append("'");
		}
		if (!YFCCommon.isVoid(sMarkForKey)) {
			if (!YFCCommon.isVoid(sShipToKey))
				qSelect.appendOR();
			qSelect.append(sOrderLineTableName + ".MARK_FOR_KEY = '").append(
					YFCEntityDBHome.fixDBString(sMarkForKey)).append("'");
		}

		Statement stmt = null;
		try {
			if (YFCObject.equals(YFS_Order_Line_HBase.getTableCode(), sOrderLineTableName)) {
				stmt = YSCExecuteSqlUtil.getConnectionForEntity(oEnv, YFS_Order_Line_HDBHome.getInstance())
						.createStatement();
			} else {
				stmt = YSCExecuteSqlUtil.getConnectionForEntity(oEnv, YFS_Order_LineDBHome.getInstance())
						.createStatement();
			}

			if (cat.isDebugEnabled()) {
				cat.debug("Executing: " + qSelect.getReadableWhereClause());
			}
			ResultSet rs = stmt.executeQuery(qSelect.getReadableWhereClause(true));

			boolean bFirst = true;
			// At most MaximumRecords keys are collected, or 500 if it is unset. For example, a
			// limit of 3 with five matching rows gives 'a','b','c'. Each key is trimmed, and no
			// rows leave the builder empty.
			for (int counter = 0; rs.next() && counter < iMaxRecords; counter++) {
				if (bFirst) {
					bFirst = false;
				} else {
					sbRetVal.append(",");
				}
				sbRetVal.append("'" + rs.getString("ORDER_HEADER_KEY").trim() + "'");
			}

			rs.close();
		} catch (Exception ex) {
			throw new YFCException(ex);
		} finally {
			cat.endTimer("getOrderHeaderKeyInClause");
			// The statement is closed here on both success and failure; any exception was already
			// wrapped in a YFCException.
			YFSDBHome.closeStatement(stmt);
		}
		return sbRetVal;
	}

	private void appendOrderHoldTypeClause(YFSContext oEnv, YFCElement _rootNode, PLTQueryBuilder sWhereClause) {

		YFCElement orderHoldTypeNode = null;

		orderHoldTypeNode = _rootNode.getChildElement("OrderHoldType");
		PLTQueryBuilder sOrderHoldTypeClause = new PLTQueryBuilder(false);

		// OrderLineKeyQryType=ISNULL is written into the caller's OrderHoldType element before the
		// filter is built. It therefore becomes part of the hold-type filter and stays on the
		// input for any later pass.
		if (orderHoldTypeNode != null) {
			orderHoldTypeNode.setAttribute("OrderLineKeyQryType", "ISNULL");
			if (bReadFromHistory) {
				YFCQueryBuilder.EntityNode en = YFS_Order_Hold_Type_HDBHome.getInstance().getWhereClauseNodePS(oEnv,
						orderHoldTypeNode);
				sOrderHoldTypeClause = new YFCQueryBuilder().getWhereClausePS(en);
			} else {
				YFCQueryBuilder.EntityNode en = YFS_Order_Hold_TypeDBHome.getInstance().getWhereClauseNodePS(oEnv,
						orderHoldTypeNode);
				sOrderHoldTypeClause = new YFCQueryBuilder().getWhereClausePS(en);
			}
		}

		if (cat.isDebugEnabled())
			cat.debug("Holdtype clause:" + sOrderHoldTypeClause.getReadableWhereClause());

		if (sOrderHoldTypeClause.hasQueryAdded()) {
			if (!YFCUtils.isVoid(sWhereClause.getReadableWhereClause(true)))
				sWhereClause.appendAND();

			if (bReadFromHistory) {
				sWhereClause.append(" EXISTS ( SELECT YFS_ORDER_HOLD_TYPE_H.ORDER_HEADER_KEY FROM ");
				sWhereClause.append(" YFS_ORDER_HOLD_TYPE_H  ");
				sWhereClause.appendQueryBuilder(sOrderHoldTypeClause);
				sWhereClause
						.append(" AND YFS_ORDER_HEADER_H.ORDER_HEADER_KEY = YFS_ORDER_HOLD_TYPE_H.ORDER_HEADER_KEY )");
			} else {
				sWhereClause.append(" EXISTS ( SELECT YFS_ORDER_HOLD_TYPE.ORDER_HEADER_KEY FROM ");
				sWhereClause.append(" YFS_ORDER_HOLD_TYPE  ");
				sWhereClause.appendQueryBuilder(sOrderHoldTypeClause);
				sWhereClause
						.append(" AND YFS_ORDER_HEADER.ORDER_HEADER_KEY = YFS_ORDER_HOLD_TYPE.ORDER_HEADER_KEY )");
			}

		}

	}

	/**
	 * Returns a deep copy of the OrderLine input in its own document, reshaped for the line query.
	 * DerivedFrom's attributes move to a new DerivedFromOrder child. OrderDate, Promotion and
	 * OrderHoldType are each copied into a new OrderDates, Promotions or OrderHoldTypes child,
	 * while the original child also stays in the copy.
	 */
	private YFCElement getOrderLineElemWithModifications(YFSContext oEnv, YFCElement orderLineNode) {

		YFCDocument aOrderLineDoc = YFCDocument.createDocument();
		YFCElement aOrderLineDocElem = aOrderLineDoc.importNode(orderLineNode, true);
		aOrderLineDoc.appendChild(aOrderLineDocElem);

		// modify DerivedFrom to DerivedFromOrder
		YFCElement eDerivedFromElem = orderLineNode.getChildElement("DerivedFrom");
		if (eDerivedFromElem != null) {
			// The copy's own DerivedFrom is the one removed; looking it up on the input only tells
			// whether one exists.
			eDerivedFromElem = aOrderLineDocElem.getChildElement("DerivedFrom");
			aOrderLineDocElem.removeChild(eDerivedFromElem);
			YFCElement eDerivedFromOrderElem = aOrderLineDocElem.createChild("DerivedFromOrder");
			eDerivedFromOrderElem.setAttributes(eDerivedFromElem.getAttributes());
		}

		// modify OrderDate to OrderDates
		YFCElement eOrderDateElem = orderLineNode.getChildElement("OrderDate");
		if (eOrderDateElem != null) {
			YFCElement aOrdLineDatesElem = aOrderLineDocElem.createChild("OrderDates");
			aOrdLineDatesElem.importNode(eOrderDateElem);
		}

		// modify Promotion to Promotions
		YFCElement ePromotionElem = orderLineNode.getChildElement("Promotion");
		if (ePromotionElem != null) {
			YFCElement aPromotionsElem = aOrderLineDocElem.createChild("Promotions");
			aPromotionsElem.importNode(ePromotionElem);
		}

		// modify OrderHoldType to OrderHoldTypes
		YFCElement eOrderLineHoldElem = orderLineNode.getChildElement("OrderHoldType");
		if (eOrderLineHoldElem != null) {
			YFCElement aOrdLineHoldsElem = aOrderLineDocElem.createChild("OrderHoldTypes");
			aOrdLineHoldsElem.importNode(eOrderLineHoldElem);
		}
		
		setLineCustomAttributesXML(oEnv, orderLineNode, aOrderLineDocElem);
		
		return aOrderLineDocElem;

	}

	/**
	 * Uses the root's EnterpriseCode and DocumentType. Without both, the CustomAttributes child is
	 * removed from the input line element and the copy is left as built. Otherwise the resolved
	 * attributes, plus OrganizationCode and DocumentType, are copied onto the copy's
	 * CustomAttributes element.
	 */
	private void setLineCustomAttributesXML(YFSContext oEnv, YFCElement element, YFCElement newElement) {
		String entCode = _rootNode.getAttribute("EnterpriseCode");
		String docType = _rootNode.getAttribute("DocumentType");
		YFCElement CustomAttributesElement = element.getChildElement("CustomAttributes");
		if (CustomAttributesElement != null) {
			if (YFCCommon.isVoid(entCode) || YFCCommon.isVoid(docType)) {
				element.removeChild(CustomAttributesElement);
				return;
			}
			YFCElement aOrdLineCustAttrElem = newElement.getChildElement("CustomAttributes", true);
			YFCElement inElem = YSCCustomAttributeCacheManager.getInstance().readCustomAttributes(oEnv, YFS_Order_Line_ExtensionDBHome.getInstance(), YFS_Order_Line_Extension.getXMLAttributeNames(), entCode, YFS_Order_Line.getTableCode(), docType, CustomAttributesElement);
			aOrdLineCustAttrElem.setAttributes(inElem.getAttributes());
			aOrdLineCustAttrElem.setAttribute("OrganizationCode", entCode);
			aOrdLineCustAttrElem.setAttribute("DocumentType", docType);
		}
	}
	
	/**
	 * Builds the same EXISTS test on the hold-type table as appendOrderHoldTypeClause, but from
	 * the OrderOnHold element and without the ISNULL line-key setting. Both tests can appear in
	 * one query.
	 */
	private void appendOrderOnHoldClause(YFSContext oEnv, YFCElement _rootNode, PLTQueryBuilder sWhereClause) {

		YFCElement orderOnHoldNode = null;

		orderOnHoldNode = _rootNode.getChildElement("OrderOnHold");
		PLTQueryBuilder sOrderHoldTypeClause = new PLTQueryBuilder(false);

		if (orderOnHoldNode != null) {

			if (bReadFromHistory) {
				YFCQueryBuilder.EntityNode en = YFS_Order_Hold_Type_HDBHome.getInstance().getWhereClauseNodePS(oEnv,
						orderOnHoldNode);
				sOrderHoldTypeClause = new YFCQueryBuilder().getWhereClausePS(en);
			} else {
				YFCQueryBuilder.EntityNode en = YFS_Order_Hold_TypeDBHome.getInstance().getWhereClauseNodePS(oEnv,
						orderOnHoldNode);
				sOrderHoldTypeClause = new YFCQueryBuilder().getWhereClausePS(en);
			}
		}

		if (cat.isDebugEnabled())
			cat.debug("OrderOnHold clause:" + sOrderHoldTypeClause.getReadableWhereClause());

		if (sOrderHoldTypeClause.hasQueryAdded()) {
			if (!YFCUtils.isVoid(sWhereClause.getReadableWhereClause(true)))
				sWhereClause.appendAND();

			if (bReadFromHistory) {
				sWhereClause.append(" EXISTS ( SELECT YFS_ORDER_HOLD_TYPE_H.ORDER_HEADER_KEY FROM ");
				sWhereClause.append(" YFS_ORDER_HOLD_TYPE_H  ");
				sWhereClause.appendQueryBuilder(sOrderHoldTypeClause);
				sWhereClause
						.append(" AND YFS_ORDER_HEADER_H.ORDER_HEADER_KEY = YFS_ORDER_HOLD_TYPE_H.ORDER_HEADER_KEY )");
			} else {
				sWhereClause.append(" EXISTS ( SELECT YFS_ORDER_HOLD_TYPE.ORDER_HEADER_KEY FROM ");
				sWhereClause.append(" YFS_ORDER_HOLD_TYPE  ");
				sWhereClause.appendQueryBuilder(sOrderHoldTypeClause);
				sWhereClause
						.append(" AND YFS_ORDER_HEADER.ORDER_HEADER_KEY = YFS_ORDER_HOLD_TYPE.ORDER_HEADER_KEY )");
			}

		}

	}

	private void appendPromotionClause(YFSContext oEnv, YFCElement _rootNode, PLTQueryBuilder sWhereClause) {
		YFCElement promotionNode = null;

		promotionNode = _rootNode.getChildElement("Promotion");
		PLTQueryBuilder sPromotionClause = new PLTQueryBuilder(false);

		// OrderLineKeyQryType=VOID is written into the caller's Promotion element before the
		// filter is built, and it stays on the input for any later pass.
		if (promotionNode != null) {
			promotionNode.setAttribute("OrderLineKeyQryType", "VOID");
			if (bReadFromHistory) {
				YFCQueryBuilder.EntityNode en = YFS_Promotion_HDBHome.getInstance().getWhereClauseNodePS(oEnv,
						promotionNode);
				sPromotionClause = new YFCQueryBuilder().getWhereClausePS(en);
			} else {
				YFCQueryBuilder.EntityNode en = YFS_PromotionDBHome.getInstance().getWhereClauseNodePS(oEnv,
						promotionNode);
				sPromotionClause = new YFCQueryBuilder().getWhereClausePS(en);
			}
		}

		if (cat.isDebugEnabled())
			cat.debug("Header promotion clause:" + sPromotionClause.getReadableWhereClause());

		if (sPromotionClause.hasQueryAdded()) {
			if (!YFCUtils.isVoid(sWhereClause.getReadableWhereClause(true)))
				sWhereClause.appendAND();

			if (bReadFromHistory) {
				sWhereClause.append(" EXISTS ( SELECT YFS_PROMOTION_H.ORDER_HEADER_KEY FROM ");
				sWhereClause.append(" YFS_PROMOTION_H  ");
				sWhereClause.appendQueryBuilder(sPromotionClause);
				sWhereClause
						.append(" AND YFS_ORDER_HEADER_H.ORDER_HEADER_KEY = YFS_PROMOTION_H.ORDER_HEADER_KEY )");
			} else {
				sWhereClause.append(" EXISTS ( SELECT YFS_PROMOTION.ORDER_HEADER_KEY FROM ");
				sWhereClause.append(" YFS_PROMOTION  ");
				sWhereClause.appendQueryBuilder(sPromotionClause);
				sWhereClause
						.append(" AND YFS_ORDER_HEADER.ORDER_HEADER_KEY = YFS_PROMOTION.ORDER_HEADER_KEY )");
			}

		}

	}

}
