package com.pelmevel.omp.business.order.get;

import com.pelmevel.omp.business.YFSBusinessCommon;
import com.pelmevel.omp.business.YFSDataFilter;
import com.pelmevel.shared.dbclasses.YFS_Order_HeaderBase;
import com.pelmevel.shared.dbclasses.YFS_Order_HeaderDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_Header_HDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_InvoiceDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_Invoice_HDBHome;
import com.pelmevel.shared.dbi.YFS_Order_Invoice;
import com.pelmevel.shared.dbi.YFS_User;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.util.YFCUtils;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * This class is responsible for doing a get order invoice list
 * 
 * Business Control Flow Overview for get order invoice list. Create an xml
 * shell model for the OrderInvoiceList document element.
 * 
 * If an Order element was passed within the input Than: 1) Create the where
 * clause from the order element and orderinvoice elements passed within the
 * input
 * 
 * else: 1) Create the where clause from the orderinvoice elements passed
 * within the input
 * 
 * fetch the list. if list size > 0 construct the xml document using the
 * getXML method of YFS_Order_Invoice for each record in the list.
 */
public class YFSOrderInvoiceList implements YFSAPILiterals,YFSConsts,YFSErrors,YFSTransactionEvents
		  ,YFSRulesDefn, YFSStatusDefns, YFSDatabaseTypes
{
	
	private static YFCLogCategory cat = YFCLogCategory.instance(YFSOrderInvoiceList.class);

	private int maximumNumberOfRecords = 0;

	private boolean totalNumberRequired = false;

	private boolean isHistoryRequired = false;

	YFCElement _rootNode = null;

	boolean bReadFromHistory = false;
	
	/****
	 * method which is responsible for doing a get order invoice list
	 * 
	 * @param oEnv
	 *            YFSContext
	 * @param inDoc
	 *            YFCDocument with the document element OrderInvoice. Its
	 *            attributes filter the invoices; ReadFromHistory (Y, N or B)
	 *            selects the live tables, the history tables or both. An
	 *            optional Order child element filters on the order header.
	 * @return YFCDocument. The returned document has the document element
	 *         OrderInvoiceList holding the matching OrderInvoice elements.
	 *         Unless MaximumRecords is passed, the list is restricted to 500
	 *         records. TotalOrderInvoiceList holds the number of invoices in
	 *         the list.
	 ***/

	public YFCDocument getOrderInvoiceList(YFSContext oEnv, YFCDocument inDoc)
			throws YFCException {
		cat.beginTimer("getOrderInvoiceList");
		if(YFCLogManager.verboseEnabled)
		cat.verbose("Parameters :" + YFCLogUtil.toString(inDoc));
		YFCDocument outDoc = null;
		try {
			// _rootNode and bReadFromHistory are instance state read by the helper methods. This
			// makes one instance unsafe to share across concurrent calls.
			_rootNode = inDoc.getDocumentElement();
			// node type 1 is an element node
			if ((_rootNode.getNodeType() != 1)
					|| (!YFCUtils.equals(YFSBusinessCommon.getNodeName(_rootNode),
							"OrderInvoice"))) {

				YFCException ex = new YFCException("YFS10013");
				ex.setAttribute("Expected Root YFCNode", "OrderInvoice");
				ex.setAttribute("Actually received YFCNode",
						YFSBusinessCommon.getNodeName(_rootNode));
				throw ex;
			}
			
			// Y reads only history and N only the live tables. Any other non-blank value leaves
			// bReadFromHistory as it was on this instance.
			String sTmpStr = _rootNode.getAttribute("ReadFromHistory");
			if (!YFCUtils.isVoid(sTmpStr)) {
				sTmpStr = sTmpStr.trim().toUpperCase();
				if (YFCUtils.equals(sTmpStr, "B")) {
					bReadFromHistory = false;
					outDoc = processGetOrderInvoiceList(oEnv);
					int iOldNumMaxRecords = getMaxRecords(_rootNode);
					int iNumCurrentRecords = getNumberOfRecordsFound(outDoc);
					// modify the MaximumRecords attribute
					int iMaxHistoryRecords = (iOldNumMaxRecords
							- iNumCurrentRecords > 0) ? (iOldNumMaxRecords - iNumCurrentRecords)
							: 1;
					_rootNode.setAttribute("MaximumRecords",
							iMaxHistoryRecords);
					bReadFromHistory = true;
					YFCDocument outHistoryDoc = processGetOrderInvoiceList(oEnv);
					int iNumHistoryRecords = getNumberOfRecordsFound(outHistoryDoc);
					// reset the MaximumRecords to old value
					_rootNode.setAttribute("MaximumRecords",
							iOldNumMaxRecords);
					// When either side is empty the other document is returned untouched, with its
					// own LastRecordSet and totals.
					if (YFCCommon.equals(0L, iNumCurrentRecords)) {
						return outHistoryDoc;
					} else if (YFCCommon.equals(0L, iNumHistoryRecords)) {
						return outDoc;
					} else {
						YFCElement outDocElem = outDoc.getDocumentElement();
						YFCNodeList historyRecords = outHistoryDoc
								.getDocumentElement().getElementsByTagName("OrderInvoice");
						// At most max minus the live count history rows are appended, so a list
						// with live rows stays within the requested maximum. If the live query
						// already filled it, nothing is appended.
						for (int i = 0; ((i < (iOldNumMaxRecords - iNumCurrentRecords)) && (i < iNumHistoryRecords)); i++) {
							outDocElem.importNode((YFCElement) historyRecords
									.item(i));
						}
						if ((iNumHistoryRecords > (iOldNumMaxRecords - iNumCurrentRecords))
								|| YFCUtils.equals("N", outHistoryDoc
										.getDocumentElement().getAttribute("LastRecordSet"))) {
							outDocElem.setAttribute("LastRecordSet", "N");
						}
						// The counted totals are only present when the API template asks for
						// TotalNumberOfRecords, so they are summed only in that case.
						if (outDocElem.hasAttribute("TotalNumberOfRecords")) {
							int iNumberOfMatchingRecords = outDoc
									.getDocumentElement().getIntAttribute(
											"TotalNumberOfRecords")
									+ outHistoryDoc.getDocumentElement()
											.getIntAttribute(
													"TotalNumberOfRecords");
							outDocElem.setAttribute("TotalNumberOfRecords",
									iNumberOfMatchingRecords);
						}
						if (outDocElem
								.hasAttribute("TotalOrderInvoiceList")) {
							// If the live list alone reached the maximum, its count is kept;
							// otherwise the history count is added.
							int totalList = (outDoc.getDocumentElement()
									.getIntAttribute("TotalOrderInvoiceList") >= iOldNumMaxRecords) ? outDoc
									.getDocumentElement().getIntAttribute(
											"TotalOrderInvoiceList")
									: (outDoc.getDocumentElement()
											.getIntAttribute(
													"TotalOrderInvoiceList") + outHistoryDoc
											.getDocumentElement()
											.getIntAttribute(
													"TotalOrderInvoiceList"));
							outDocElem.setAttribute("TotalOrderInvoiceList",
									totalList);
						}
					}
				}

				else {
					if (YFCUtils.equals(sTmpStr, "Y")) {
						bReadFromHistory = true;
					}

					else if (YFCUtils.equals(sTmpStr, "N")) {
						bReadFromHistory = false;
					}
					outDoc = processGetOrderInvoiceList(oEnv);
				}
			} else { // blank keeps the current history setting
				outDoc = processGetOrderInvoiceList(oEnv);
			}
			if(YFCLogManager.verboseEnabled)
			cat.verbose("outDoc" + YFCLogUtil.toString(outDoc));

		} catch (YFCException ex) {
			// The API name is tagged on every YFCException before it is rethrown, including
			// validation failures.
			ex.setAttribute("YFS10000", "getOrderInvoiceList");
			throw ex;
		} finally {
			cat.endTimer("getOrderInvoiceList");
		}
		return outDoc;
	}

	/**
	 * The parameter shadows the field of the same name. The caller passes the field, so both
	 * always agree.
	 */
	private void addAccountManagementFilter(YFSContext ctx,
			boolean bReadFromHistory) {

		YFS_User oUser = YCPDataFilter.getUser(ctx);
		// set the datafilter to restrict the data to what a customer can see
		if (YFSDataFilter.customerAccessRequired(ctx)) {
			// call add Account Management filter from YSCDataFilter
			// this is to add the filter to Order Header table.
			YSCDataFilter.addAccountManagementOrderHeaderFilter(ctx,
					_rootNode.getChildElement("Order", true), oUser,
					bReadFromHistory, YFS_Order_HeaderBase.getTableCode());
		}
	}

	/**
	 * The count comes from TotalOrderInvoiceList when it is present, otherwise from the
	 * OrderInvoice elements. An absent document or root counts as 0.
	 */
	private int getNumberOfRecordsFound(YFCDocument aDoc) {

		if (YFCCommon.isVoid(aDoc))
			return 0;
		YFCElement aDocElem = aDoc.getDocumentElement();
		if (YFCCommon.isVoid(aDocElem))
			return 0;
		return aDocElem.hasAttribute("TotalOrderInvoiceList") ? aDocElem
				.getIntAttribute("TotalOrderInvoiceList") : aDocElem
				.getElementsByTagName("OrderInvoice").getLength();

	}

	/**
	 * A missing or zero MaximumRecords means the default of 500, matching
	 * processGetOrderInvoiceList.
	 */
	private int getMaxRecords(YFCElement oElem) {
		if (YFCCommon.isVoid(oElem))
			return 500;
		int iMax = oElem.getIntAttribute("MaximumRecords");
		return YFCCommon.equals(iMax, 0L) ? 500 : iMax;
	}

	private YFCDocument processGetOrderInvoiceList(YFSContext oEnv)
			throws YFCException {
		cat.beginTimer("processGetOrderInvoiceList");
		if(YFCLogManager.verboseEnabled)
		cat.verbose("Parameters :" + _rootNode.getNodeName());
		try {
			PLTQueryBuilder sWhereClause = null;
			int iMaxRecords = 500;
			List aOrderInvoice = new ArrayList();
			YFCDocument outDoc = YFCDocument.createDocument();
			outDoc.setLocale(oEnv.getYFCLocale());
			if (_rootNode != null) {
				boolean addOrderBy = true;
				if (YFCUtils.equals("Y", _rootNode
						.getAttribute("IgnoreOrdering"))) {
					addOrderBy = false;
				}
				addAccountManagementFilter(oEnv, bReadFromHistory);
				// The ordered clause is used only for the list fetch. The count below is rebuilt
				// without ORDER BY, which a count does not need.
				sWhereClause = getOrderInvoiceListWhereClause(oEnv, addOrderBy);
				iMaxRecords = _rootNode.getIntAttribute("MaximumRecords");
				if (iMaxRecords == 0)
					iMaxRecords = 500;
				YFCElement templateRootNode = null;
				YFCNodeList templateOrderInvoiceNodeList = null;
				YFCElement templateOrderInvoiceNode = null;
				YFCElement orderHeaderNode = _rootNode
						.getChildElement("Order");
				String sAPIName = "getOrderInvoiceList";
				// DocumentType from the Order child lets the template manager pick a
				// document-type-specific output template. It is empty when there is no Order
				// child.
				String docType = "";
				if (orderHeaderNode != null)
					docType = orderHeaderNode.getAttribute("DocumentType");
				Map bufParams = new HashMap();
				bufParams.put("DocumentType", docType);
				YFCDocument sInTemplateXML = YCPTemplateManager.getInstance()
						.getAPITemplate(oEnv, sAPIName,
								_rootNode.getOwnerDocument(), bufParams);
				if (sInTemplateXML == null)
					throw new YFCException("YFS10379", sAPIName);
				/*
				 * Found the API template to use for APIName
				 */
				templateRootNode = sInTemplateXML.getDocumentElement();
				templateOrderInvoiceNodeList = templateRootNode
						.getElementsByTagName("OrderInvoice");
				// Only the first OrderInvoice element of the template shapes each output record. A
				// template without one yields a null node passed to getXML.
				templateOrderInvoiceNode = (YFCElement) templateOrderInvoiceNodeList
						.item(0);
				/*
				 * Fetch one record more than the maximum to find out whether
				 * more records exist.
				 */
				if (bReadFromHistory)
					YFS_Order_Invoice_HDBHome.getInstance().listWithWhere(oEnv,
							sWhereClause, aOrderInvoice,
							iMaxRecords + 1);
				else
					YFS_Order_InvoiceDBHome.getInstance().listWithWhere(oEnv,
							sWhereClause, aOrderInvoice,
							iMaxRecords + 1);
				// Building the clause again also re-runs the order header where clause against the
				// current _rootNode.
				sWhereClause = getOrderInvoiceListWhereClause(oEnv, false);
				// handle max records now
				handleMaximumRecords(oEnv, sWhereClause, bReadFromHistory,
						templateRootNode);
				if (aOrderInvoice.size() > 0) {
					// The max plus one is passed so the XML builder can tell whether the extra
					// probe row came back.
					getOrderInvoiceListXML(oEnv, aOrderInvoice, outDoc,
							iMaxRecords + 1, templateOrderInvoiceNode);
				} else {
					// With no rows, the list carries no LastRecordSet or total attributes.
					// getNumberOfRecordsFound then falls back to counting elements, giving 0.
					YFCElement orderInvoiceListElement = outDoc
							.createElement("OrderInvoiceList");
					outDoc.appendChild(orderInvoiceListElement);
				}
			}
			return outDoc;
		} finally {
			cat.endTimer("processGetOrderInvoiceList");
		}
	}

	/**
	 * The counts go to fields shared with getOrderInvoiceListXML rather than being returned.
	 */
	private void handleMaximumRecords(YFSContext oEnv,
			PLTQueryBuilder sWhereClause, boolean bReadFromHistory,
			YFCElement templateRootNode) {
		// if Total Number of Records is required than fire count using the given where clause
		if (templateRootNode.hasAttribute("TotalNumberOfRecords")) {
			totalNumberRequired = true;
			if (bReadFromHistory)
				maximumNumberOfRecords = YFS_Order_Invoice_HDBHome.getInstance()
						.countWithWhere(oEnv, sWhereClause);
			else
				maximumNumberOfRecords = YFS_Order_InvoiceDBHome.getInstance()
						.countWithWhere(oEnv, sWhereClause);
		} else
			totalNumberRequired = false;
		// The isHistory attribute is added per record only when the template names it.
		isHistoryRequired = templateRootNode.hasAttribute("isHistory");
	}

	private PLTQueryBuilder getOrderInvoiceListWhereClause(YFSContext oEnv,
			boolean addOrderBy) throws YFCException {

		PLTQueryBuilder sWhereClause = new PLTQueryBuilder(false);
		PLTQueryBuilder sOrderHeaderClause = new PLTQueryBuilder(false);
		PLTQueryBuilder sOrderInvoiceClause = new PLTQueryBuilder(false);
		String sTmpStr = "";
		boolean bVoidFlag = false;
		boolean bLatestFirst = false;
		// LatestFirst affects only ordering, and only when addOrderBy is set.
		if (_rootNode != null) {
			sTmpStr = _rootNode.getAttribute("LatestFirst");
			if (!YFCUtils.isVoid(sTmpStr)) {
				sTmpStr = sTmpStr.trim().toUpperCase();
				if (YFCUtils.equals(sTmpStr, "Y")) {
					bLatestFirst = true;
				} else {
					bLatestFirst = false;
				}
			}
			/* Create where clause for Order Header table*/
			YFCElement orderNode = null;
			orderNode = _rootNode.getChildElement("Order");
			if (orderNode != null) {
				if (bReadFromHistory)
					sOrderHeaderClause = YFS_Order_Header_HDBHome.getInstance()
							.getWhereClausePS(orderNode);
				else
					sOrderHeaderClause = YFS_Order_HeaderDBHome.getInstance()
							.getWhereClausePS(orderNode);
			}
			/* Create where clause for Order Invoice table*/
			YFCElement orderInvoiceNode = _rootNode;
			if (orderInvoiceNode != null) {
				if (bReadFromHistory)
					sOrderInvoiceClause = YFS_Order_Invoice_HDBHome
							.getInstance().getWhereClausePS(orderInvoiceNode);
				else
					sOrderInvoiceClause = YFS_Order_InvoiceDBHome.getInstance()
							.getWhereClausePS(orderInvoiceNode);
			}
			// The text appended starts with a comma and the header table alias, so it extends the
			// FROM clause of the invoice query before WHERE. The header join is therefore added
			// only when order filters exist; otherwise only the invoice filters are used.
			if (bReadFromHistory) {
				if (!YFCUtils.isVoid(sOrderHeaderClause
						.getReadableWhereClause())) {
					sWhereClause
							.append(" , YFS_ORDER_HEADER_H YFS_ORDER_HEADER_H WHERE YFS_ORDER_HEADER_H.ORDER_HEADER_KEY = YFS_ORDER_INVOICE_H.ORDER_HEADER_KEY AND ")
							.appendQueryBuilder(sOrderHeaderClause);
					if (!YFCUtils.isVoid(sOrderInvoiceClause
							.getReadableWhereClause()))
						sWhereClause.appendAND().appendQueryBuilder(
								sOrderInvoiceClause);
				} else if (!YFCUtils.isVoid(sOrderInvoiceClause
						.getReadableWhereClause())) {
					// WHERE is added only when there are invoice filters, so no filters give an
					// unrestricted list.
					sWhereClause.appendWhereByDefault();
					sWhereClause.appendQueryBuilder(sOrderInvoiceClause);
				}
				if (addOrderBy) {
					if (bLatestFirst)
						sWhereClause
								.appendOrderBy(" ORDER BY YFS_ORDER_INVOICE_H.ORDER_HEADER_KEY DESC, YFS_ORDER_INVOICE_H.INVOICE_NO DESC ");
					else
						sWhereClause
								.appendOrderBy(" ORDER BY YFS_ORDER_INVOICE_H.ORDER_HEADER_KEY , YFS_ORDER_INVOICE_H.INVOICE_NO ");
				}
			} else {
				if (!YFCUtils.isVoid(sOrderHeaderClause
						.getReadableWhereClause())) {
					sWhereClause
							.append(" , YFS_ORDER_HEADER YFS_ORDER_HEADER WHERE YFS_ORDER_HEADER.ORDER_HEADER_KEY = YFS_ORDER_INVOICE.ORDER_HEADER_KEY AND ")
							.appendQueryBuilder(sOrderHeaderClause);
					if (!YFCUtils.isVoid(sOrderInvoiceClause
							.getReadableWhereClause()))
						sWhereClause.appendAND().appendQueryBuilder(
								sOrderInvoiceClause);
				} else if (!YFCUtils.isVoid(sOrderInvoiceClause
						.getReadableWhereClause())) {
					sWhereClause.appendWhereByDefault();
					sWhereClause.appendQueryBuilder(sOrderInvoiceClause);
				}
				if (addOrderBy) {
					if (bLatestFirst)
						sWhereClause
								.appendOrderBy(" ORDER BY YFS_ORDER_INVOICE.ORDER_HEADER_KEY DESC, YFS_ORDER_INVOICE.INVOICE_NO DESC ");
					else
						sWhereClause
								.appendOrderBy(" ORDER BY YFS_ORDER_INVOICE.ORDER_HEADER_KEY , YFS_ORDER_INVOICE.INVOICE_NO ");
				}
			}
		}
		return sWhereClause;
	}

	private void getOrderInvoiceListXML(YFSContext oEnv, List aOrderInvoice,
			YFCDocument outDoc, int iMaxRcdsPlusOne,
			YFCElement templateOrderInvoiceNode) throws YFCException {
		String sOrderInvoiceKey = "";
		try {
			YFCElement orderInvoiceListElement = outDoc
					.createElement("OrderInvoiceList");
			// Receiving exactly max plus one rows means more remain. The probe row is dropped, so
			// at most max rows are returned with LastRecordSet set to N.
			if (iMaxRcdsPlusOne == aOrderInvoice.size()) {
				orderInvoiceListElement.setAttribute("LastRecordSet",
						"N");
				aOrderInvoice.remove(aOrderInvoice.size() - 1);
			} else
				orderInvoiceListElement.setAttribute("LastRecordSet",
						"Y");
			/*
			 * If total number of records is required, than set it in output document
			 */
			if (totalNumberRequired)
				orderInvoiceListElement.setAttribute(
						"TotalNumberOfRecords", maximumNumberOfRecords);
			// This counts the rows actually returned, after the probe row is dropped.
			// TotalNumberOfRecords instead holds the full matching count.
			orderInvoiceListElement.setAttribute("TotalOrderInvoiceList",
					String.valueOf(aOrderInvoice.size()));
			orderInvoiceListElement.setAttribute("ReadFromHistory",
					_rootNode.getAttribute("ReadFromHistory"));
			for (int i = 0; i < aOrderInvoice.size(); i++) {
				YFS_Order_Invoice oOrderInvoice = (YFS_Order_Invoice) (YFS_Order_Invoice) aOrderInvoice
						.get(i);
				YFCElement orderInvoiceNode = oOrderInvoice.getXML(outDoc,
						templateOrderInvoiceNode);
				sOrderInvoiceKey = oOrderInvoice.getOrder_Invoice_Key();
				// set the attribute about whether the record was derived from history
				if (isHistoryRequired && orderInvoiceNode != null) {
					// Every record in one call gets the same flag, because each call reads a
					// single source.
					String sIsHistory = (bReadFromHistory) ? "Y"
							: "N";
					orderInvoiceNode.setAttribute("isHistory", sIsHistory);
				}
				// Records whose getXML returns null are skipped, here and in the isHistory step
				// above.
				if (orderInvoiceNode != null) {
					orderInvoiceListElement.appendChild(orderInvoiceNode);
				}
				// The last key can serve as a paging marker. It is taken from the last fetched
				// record even if its node was skipped.
				if (i == aOrderInvoice.size() - 1)
					orderInvoiceListElement.setAttribute(
							"LastOrderInvoiceKey", sOrderInvoiceKey);
			}
			outDoc.appendChild(orderInvoiceListElement);
		} catch (Exception e) {
			// Any failure, including a ClassCastException from the list, surfaces as a
			// YFCException.
			throw new YFCException(e);
		}
	}

}
