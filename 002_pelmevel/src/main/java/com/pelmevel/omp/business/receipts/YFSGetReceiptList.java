/*
 * Answers a receipt list request by querying live receipt headers, history receipt headers, or
 * both, and returns a ReceiptList document. getReceiptList is the entry point; for ReadFromHistory
 * of B it queries live first, then history, and merges history receipts into the live result up to
 * MaximumRecords. Each query passes through invokeReceiptListApi, which checks for a Receipt root,
 * runs the before-extension for each receipt line and loads the API output template, and then
 * through getReceiptListFromInput, which builds the where clause, lists or pages the headers and
 * renders each one through the template. An optional Order child limits the results to receipts
 * whose shipment key appears in matching shipment or shipment line rows.
 */
package com.pelmevel.omp.business.receipts;

import com.pelmevel.shared.dbclasses.YFS_Receipt_HeaderDBHome;
import com.pelmevel.shared.dbclasses.YFS_Receipt_Header_HDBHome;
import com.pelmevel.shared.dbclasses.YFS_ShipmentDBHome;
import com.pelmevel.shared.dbclasses.YFS_Shipment_HDBHome;
import com.pelmevel.shared.dbclasses.YFS_Shipment_LineDBHome;
import com.pelmevel.shared.dbclasses.YFS_Shipment_Line_HDBHome;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ycp.struct.YCPGenericInputStruct;
import com.pelmevel.ycp.core.YCPExtensionPointRegistry;
import com.pelmevel.ycp.core.YCPTemplateManager;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dblayer.YFCEntity;
import com.pelmevel.yfc.dblayer.YFCQueryBuilder;
import com.pelmevel.yfc.dblayer.page.YFCDBPageManager;
import com.pelmevel.yfc.dblayer.page.YFCPageData;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.dom.YFCNodeList;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.core.YFSSystem;
import com.pelmevel.yfs.util.YFSAPILiterals;
import com.pelmevel.yfs.util.YFSConsts;
import com.pelmevel.yfs.util.YFSErrors;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Has no instance fields, so the one shared instance can serve every caller.
 */
public class YFSGetReceiptList implements YFSAPILiterals, YFSErrors, YFSConsts {

	/**
	 * Created eagerly when the class loads; the private constructor stops anyone building another.
	 */
	private static YFSGetReceiptList _instance = new YFSGetReceiptList();

	private static YFCLogCategory cat = YFCLogCategory
			.instance(YFSGetReceiptList.class);

	private YFSGetReceiptList() {};

	public static YFSGetReceiptList getInstance() {
		return _instance;
	}
	
	
	
	/**
	 * Edits the caller's root element in place; in the B case the root is left with
	 * ReadFromHistory set to Y and MaximumRecords restored to its original value.
	 */
	public YFCDocument getReceiptList(YFSContext oEnv, YFCDocument inDoc) {
		final String apiName = "getReceiptList";
		final String entityApiName = "listReceipt";

		YFCElement inDocElem = inDoc.getDocumentElement();
		if (!YFCCommon.isVoid(inDocElem)) {
			String readFromHistory = inDocElem.getAttribute("ReadFromHistory");
			if (!YFCCommon.isVoid(readFromHistory)) {
				readFromHistory = readFromHistory.trim().toUpperCase();
				// The value is trimmed and upper-cased first, so " b " also selects the combined
				// live-plus-history path.
				if (YFCCommon.equals(readFromHistory, "B")) {
					inDocElem.setAttribute("ReadFromHistory", "N");
					// The live query runs first, and its count decides how many history rows may
					// still be added.
					YFCDocument outDoc = invokeReceiptListApi(oEnv, inDoc, apiName, entityApiName);
					// A missing or zero MaximumRecords counts as 500 here, although a single query
					// with no limit would fetch without a cap.
					int iOldNumMaxRecords = getMaxRecords(inDocElem);
					int iNumCurrentRecords = getNumberOfOrdersFound(outDoc);
					int iMaxHistoryRecords = 0;
					// With MaximumRecords 10 and 7 live receipts, history may add 3; with 10 or
					// more live receipts the difference is not positive, so history is still
					// queried but with a limit of 1.
					if (iOldNumMaxRecords - iNumCurrentRecords > 0){
						iMaxHistoryRecords = iOldNumMaxRecords - iNumCurrentRecords;
					}else{
						iMaxHistoryRecords = 1;
					}
					inDocElem.setAttribute("MaximumRecords", iMaxHistoryRecords);
					inDocElem.setAttribute("ReadFromHistory", "Y");
					YFCDocument outHistoryDoc = invokeReceiptListApi(oEnv, inDoc, apiName, entityApiName);
					int iNumHistoryRecords = getNumberOfOrdersFound(outHistoryDoc);
					// MaximumRecords goes back to the caller's value so that the merge loop below
					// and later readers see the original limit.
					inDocElem.setAttribute("MaximumRecords", iOldNumMaxRecords);
					// When one side is empty the other document is returned as it is, with no
					// merging and no summing of totals.
					if (YFCCommon.equals(Long.valueOf(0), Long.valueOf(iNumCurrentRecords))) {
						return outHistoryDoc;
					}
					if (YFCCommon.equals(Long.valueOf(0), Long.valueOf(iNumHistoryRecords))) {
						return outDoc;
					}
					YFCElement outDocElem = outDoc.getDocumentElement();
					YFCNodeList historyRecords = 
						outHistoryDoc.getDocumentElement().getElementsByTagName(
								"Receipt");
					// Runs once for each free slot left after the live results and stops when the
					// history records run out, so the live document grows to at most the original
					// maximum.
					for (int i = 0; i < (iOldNumMaxRecords - iNumCurrentRecords); i++) {
						if(i < iNumHistoryRecords) {
							YFCElement receiptElement = (YFCElement)historyRecords.item(i);
							// Copies the history receipt into the live document; outHistoryDoc
							// itself is not changed.
							outDocElem.importNode(receiptElement);
							continue;
						}
						break;
					}
					// The totals are summed only when the live result carries a count; the history
					// document is assumed to carry one as well.
					if (outDocElem.hasAttribute("TotalNumberOfRecords")) {
						int iNumberOfMatchingRecords = outDoc.getDocumentElement().getIntAttribute("TotalNumberOfRecords");
						iNumberOfMatchingRecords += outHistoryDoc.getDocumentElement().getIntAttribute("TotalNumberOfRecords");
						outDocElem.setAttribute("TotalNumberOfRecords", iNumberOfMatchingRecords);
					}
					return outDoc;
				}
			}
		}
		// Any other ReadFromHistory value, including none, runs a single query, and
		// getReceiptListFromInput treats only Y as history.
		return invokeReceiptListApi(oEnv, inDoc, apiName, entityApiName);
	}

	/**
	 * Throws YCP0042 when the document or its root is missing, or when the root tag differs from
	 * rootNodeName; in the mismatch case it attaches the expected and found tag names under labels
	 * looked up through YFSSystem.
	 */
	private void validateInputXML(YFSContext oEnv, YFCDocument inDoc,
			String rootNodeName) {
		if ((inDoc == null || inDoc.getDocumentElement() == null)) {
			throw new YFCException("YCP0042");
		} else if (!YFCObject.equals(inDoc.getDocumentElement().getTagName(),
				rootNodeName)) {
			YFCException yex = new YFCException("YCP0042");
			yex.setAttribute(YFSSystem.getString(oEnv, "Expected_Node"),
					rootNodeName);
			yex.setAttribute(YFSSystem.getString(oEnv, "Found_Node"), inDoc
					.getDocumentElement().getTagName());
			throw yex;
		}
	}
	
	private YFCDocument invokeReceiptListApi(YFSContext oCtx, YFCDocument inDoc, final String apiName, final String entityApiName) {
		YFCDocument outDoc = null;
		// Runs before any extension or query, so a request with the wrong root fails early.
		validateInputXML(oCtx, inDoc, "Receipt");
		YFCElement root = inDoc.getDocumentElement();

		YFCElement rcptLinesElem = root.getChildElement("ReceiptLines");
		if (!YFCObject.isVoid(rcptLinesElem)) {
			YFCNodeList oNodeList = null;
			// The extension point is called once for each ReceiptLine, and each call gets a fresh
			// input struct that wraps that line element and starts with no error flag.
			oNodeList = rcptLinesElem.getElementsByTagName("ReceiptLine");
			if (!YFCObject.isVoid(oNodeList)) {
				for (int i = 0; i < oNodeList.getLength(); i++) {
					YFCElement rcptLineElem = (YFCElement) oNodeList.item(i);
					YCPExtensionPointRegistry epr = YCPExtensionPointRegistry
							.getInstance();
					YCPGenericInputStruct inputStruct = new YCPGenericInputStruct();
					inputStruct.setInputElement(rcptLineElem);
					inputStruct.setError(false);
					epr.invokeExtensions(oCtx,
							"com.pelmevel.omp.ep.beforeGetReceiptList",
							inputStruct);
				}
			}
		}
		// The output template is looked up by API name only, so the live and history queries
		// render with the same template.
		YFCDocument oTemplate = YCPTemplateManager.getInstance().
		getAPITemplate(oCtx, apiName, null, null);
		YFCElement template = (oTemplate == null) ? null : oTemplate
		.getDocumentElement();
		return getReceiptListFromInput(oCtx, root, template);
	}

	/**
	 * Returns 0 for a missing document or root. Otherwise it counts the Receipt elements under the
	 * root, unless the root has a Receipt attribute, in which case it reads TotalReceiptList
	 * instead.
	 */
	private int getNumberOfOrdersFound(YFCDocument aDoc) {
		if (YFCCommon.isVoid(aDoc)) {
			return 0;
		}
		YFCElement aDocElem = aDoc.getDocumentElement();
		if (YFCCommon.isVoid(aDocElem)) {
			return 0;
		}
		if (aDocElem.hasAttribute("Receipt")) {
			return aDocElem.getIntAttribute("TotalReceiptList");
		}
		return aDocElem.getElementsByTagName("Receipt").getLength();
	}

	/**
	 * Falls back to 500 for a void element or when MaximumRecords reads as 0.
	 */
	private int getMaxRecords(YFCElement oElem) {
		if (YFCCommon.isVoid(oElem)) {
			return 500;
		}
		int iMax = oElem.getIntAttribute("MaximumRecords");
		return (YFCCommon.equals(iMax, 0L)) ? 500 : iMax;
	}
	
	/**
	 * Always returns a document rooted at ReceiptList. The template's TotalNumberOfRecords
	 * attribute is removed for the query and put back before returning, so the shared template
	 * object ends up unchanged.
	 */
	private YFCDocument getReceiptListFromInput(YFSContext ctx, YFCElement input, YFCElement template) {

		YFCDocument outDoc = YFCDocument.createDocument("ReceiptList");
		String readFromHistory = input.getAttribute("ReadFromHistory");
		String listXMLName = "";
		String xmlName = "";
		
		if(YFCObject.equals(readFromHistory, "Y")) {
			listXMLName = YFS_Receipt_Header_HDBHome.getInstance().getListXMLName();
			xmlName = YFS_Receipt_Header_HDBHome.getInstance().getXMLName();
		} else {
			listXMLName = YFS_Receipt_HeaderDBHome.getInstance().getListXMLName();
			xmlName = YFS_Receipt_HeaderDBHome.getInstance().getXMLName();	
		}

		// The root element is added here only if the new document has none.
		if ( outDoc.getDocumentElement() == null )
			outDoc.appendChild(outDoc.createElement(listXMLName));

		YFCElement ePageInfoElem = input.getChildElement("Paginate");
		YFCElement retVal = outDoc.getDocumentElement();
		// With no non-blank MaximumRecords on the input, listing is effectively unlimited.
		int maxRecords = Integer.MAX_VALUE;
		boolean getTotalRecords = false;

		YFCElement listTemplate = null;
		YFCElement savedElement = null;
		String savedValue = null;

		if (input.hasAttribute("MaximumRecords")
				&& !("".equals(input.getAttribute("MaximumRecords").trim()))){
			maxRecords = input.getIntAttribute("MaximumRecords");
		}
		// A count is produced when either the input or the template asks for TotalNumberOfRecords.
		// The template attribute is removed so that the rendered records do not inherit it.
		if (input.hasAttribute("TotalNumberOfRecords")
				|| (template != null  && template.hasAttribute("TotalNumberOfRecords") )) {
			getTotalRecords = true;
			if(template != null) {
				if(template.hasAttribute("TotalNumberOfRecords")) {
					savedElement = template;
					savedValue = template.getAttribute("TotalNumberOfRecords");
				}
				template.removeAttribute("TotalNumberOfRecords");
			}
		}
		// When the template is a list-level template, the per-record template is its child with
		// the record XML name, and that child may be null.
		if (template != null && template.getTagName().equals(listXMLName)) {
			listTemplate = template;
			template = listTemplate.getChildElement(xmlName);
		}

		YFCQueryBuilder.EntityNode oNode = null;
		String orderBy = " ";

		if ( YFCObject.equals(readFromHistory, "Y") ) {
			oNode = YFS_Receipt_Header_HDBHome.getInstance().
					getWhereClauseNodePS(ctx, input);
			orderBy = YFS_Receipt_Header_HDBHome.getInstance().getOrderByClause(input);
		} else {
			oNode = YFS_Receipt_HeaderDBHome.getInstance().
			getWhereClauseNodePS(ctx,input);
			orderBy = YFS_Receipt_HeaderDBHome.getInstance().getOrderByClause(input);
		}

		YFCElement eOrderBy = null;

		// OrderBy is ignored only when IgnoreOrdering is exactly Y; it feeds only the paged fetch.
		if (!YFCCommon.equals("Y", input.getAttribute("IgnoreOrdering"))) {
			eOrderBy = input.getChildElement("OrderBy");
		}

		// Combines the header criteria with the optional Order subquery, and the same clause is
		// reused for the count below.
		PLTQueryBuilder where = getWhereClauseReceiptHeader(ctx, input, oNode);
		YFCPageData oPageData = null;
		List l = new ArrayList();

		// Records are fetched when there is no template at all or when a per-record template
		// exists. A list template with no record child fetches nothing, and only the count and
		// page data can be filled in.
		if      ((listTemplate == null  && template == null) || (template != null)) {
			// With IgnoreOrdering the unpaged calls leave out the computed order-by clause.
			// Otherwise they pass orderBy, and a Paginate element switches to the page manager in
			// both cases.
			if ( input.getBooleanAttribute("IgnoreOrdering") ){
				if ( YFCObject.equals(readFromHistory, "Y") ) {
					// The history home is held through the live home type, which the assignment
					// shows is allowed.
					YFS_Receipt_HeaderDBHome receiptHeaderHDBHome = YFS_Receipt_Header_HDBHome.getInstance();
					if (ePageInfoElem != null) {
						if (cat.isDebugEnabled())
							cat.debug("Calling getPage with Page information: " + ePageInfoElem.getString());
						oPageData = YFCDBPageManager.getPage(ctx, receiptHeaderHDBHome, l, where, ePageInfoElem,	eOrderBy, null);
					} else {
						YFS_Receipt_Header_HDBHome.getInstance().listWithWhere(ctx, where, l, maxRecords);
					}
				} else {
					YFS_Receipt_HeaderDBHome receiptHeaderDBHome = YFS_Receipt_HeaderDBHome.getInstance();
					if (ePageInfoElem != null) {
						if (cat.isDebugEnabled())
							cat.debug("Calling getPage with Page information: "	+ ePageInfoElem.getString());
						oPageData = YFCDBPageManager.getPage(ctx, receiptHeaderDBHome, l, where, ePageInfoElem, eOrderBy, null);
					} else {
						YFS_Receipt_HeaderDBHome.getInstance().listWithWhere(ctx, where, l, maxRecords);
					}
				}
			} else {
				if ("Y".equals(readFromHistory)) {
					YFS_Receipt_HeaderDBHome receiptHeaderHDBHome = YFS_Receipt_Header_HDBHome.getInstance();
					if (ePageInfoElem != null) {
						if (cat.isDebugEnabled())
							cat.debug("Calling getPage with Page information: "	+ ePageInfoElem.getString());
						oPageData = YFCDBPageManager.getPage(ctx, receiptHeaderHDBHome, l, where, ePageInfoElem,	eOrderBy, null);
					} else {
						YFS_Receipt_Header_HDBHome.getInstance().
							listWithWhere(ctx, where, orderBy, l, maxRecords);
					}
				} else {
					YFS_Receipt_HeaderDBHome receiptHeaderDBHome = YFS_Receipt_HeaderDBHome.getInstance();
					if (ePageInfoElem != null) {
						if (cat.isDebugEnabled())
							cat.debug("Calling getPage with Page information: "	+ ePageInfoElem.getString());
						oPageData = YFCDBPageManager.getPage(ctx, receiptHeaderDBHome, l, where, ePageInfoElem,	eOrderBy, null);
					} else {
						YFS_Receipt_HeaderDBHome.getInstance().
							listWithWhere(ctx, where, orderBy, l, maxRecords);
					}					
				}
			}

			// Each fetched entity is rendered with the per-record template and appended in list
			// order under the ReceiptList root.
			for (Iterator i = l.iterator(); i.hasNext();) {
				YFCEntity entity = (YFCEntity) i.next();
				YFCElement el = entity.getXML(outDoc, template);
				retVal.appendChild(el);
			}
		}

		// The count runs its own query with the same where clause, so it ignores MaximumRecords
		// and paging.
		if (getTotalRecords) {
			int totalCount = 0;
			if ( YFCObject.equals(readFromHistory, "Y") ) {
				totalCount = YFS_Receipt_Header_HDBHome.getInstance().countWithWhere(ctx, where);
			} else {
				totalCount = YFS_Receipt_HeaderDBHome.getInstance().countWithWhere(ctx, where);
			}
			retVal.setAttribute("TotalNumberOfRecords", totalCount);
		}
		//If TotalNumberOfRecords attribute was added to the template then
		//set it back to its original value.
		if(savedElement != null) {
			savedElement.setAttribute("TotalNumberOfRecords", savedValue);
		}

		if (oPageData != null) {
			YFCDocument oPageDataDoc = YFCDocument.createDocument("Page");
			YFCElement ePageDataRoot = oPageDataDoc.getDocumentElement();
			// The page manager writes into a temporary Page document, and only its PageData child
			// is copied into the result.
			YFCDBPageManager.formPageOutput(ctx, oPageData, oPageDataDoc,ePageDataRoot);
			if (oPageDataDoc != null
					&& oPageDataDoc.getDocumentElement() != null) {
				YFCElement ePageDataElem = oPageDataDoc.getDocumentElement().getChildElement("PageData");
				if (ePageDataElem != null) {
					outDoc.getDocumentElement().importNode(ePageDataElem);
				}
			}
		}
		return outDoc;
	}

	/**
	 * Starts from the clause built from the entity node and, when an Order child is present,
	 * appends the shipment-key subquery with AND, or with WHERE if the base clause was void.
	 */
	private PLTQueryBuilder getWhereClauseReceiptHeader(YFSContext ctx,
			YFCElement input, YFCQueryBuilder.EntityNode oNode) {
		PLTQueryBuilder qBldr = new YFCQueryBuilder().getWhereClausePS(oNode);
		YFCElement orderElem = input.getChildElement("Order");
		if (orderElem != null) {
			validateOrderElement(orderElem);
			// Copies the caller's history flag onto the Order element, which is changed in place,
			// so that the subquery reads the same set of tables as the header query.
			orderElem.setAttribute("ReadFromHistory", 
					input.getAttribute("ReadFromHistory") );
			PLTQueryBuilder qBldrOrderClause = getWhereClauseForReceipts(ctx, orderElem);
			if (!YFCCommon.isVoid(qBldrOrderClause)) {
				if (!YFCCommon.isVoid(qBldr)) {
					qBldr.appendAND();
				} else {
					qBldr.appendWHERE();
				}
				qBldr.appendQueryBuilder(qBldrOrderClause);
			}
		}
		return qBldr;
	}
	
    /**
     * This method forms the where clause for receipts based on the Order element passed to getReceiptList()
     */
    private static PLTQueryBuilder getWhereClauseForReceipts(YFSContext oEnv, YFCElement rootNode) {
        String sOrderHeaderKey = rootNode.getAttribute("OrderHeaderKey");
        String sOrderNo = rootNode.getAttribute("OrderNo");
        String sOrderReleaseKey = rootNode.getAttribute("OrderReleaseKey");
        String sReleaseNo = rootNode.getAttribute("ReleaseNo");
        String sReceiptHeaderTableName = "YFS_RECEIPT_HEADER";
        String sShipmentTableName = "YFS_SHIPMENT";
        String sShipmentLineTableName = "YFS_SHIPMENT_LINE";
        PLTQueryBuilder sWhereClause = new PLTQueryBuilder(false);

        //determine whether to read from history tables
        if ( rootNode.getBooleanAttribute("ReadFromHistory") ) {
			sReceiptHeaderTableName = "YFS_RECEIPT_HEADER_H";
			sShipmentTableName = "YFS_SHIPMENT_H";
			sShipmentLineTableName = "YFS_SHIPMENT_LINE_H";
		}

        if (YFCCommon.isVoid(sOrderReleaseKey) && YFCCommon.isVoid(sReleaseNo)
                && YFCCommon.isVoid(sOrderHeaderKey) && YFCCommon.isVoid(sOrderNo)) {
            //no order criteria passed, just return
            return sWhereClause;
        }

        //get the where clauses from YFS_Shipment and YFS_Shipment_Line
        PLTQueryBuilder sShipmentClause = new PLTQueryBuilder(false);
        PLTQueryBuilder sShipLineLineClause = new PLTQueryBuilder(false);
		if ( rootNode.getBooleanAttribute("ReadFromHistory") ) {
        	sShipmentClause = YFS_Shipment_HDBHome.getInstance().getWhereClausePS(rootNode);
        	sShipLineLineClause = YFS_Shipment_Line_HDBHome.getInstance().getWhereClausePS(rootNode);        	
		} else {
        	sShipmentClause = YFS_ShipmentDBHome.getInstance().getWhereClausePS(rootNode);
        	sShipLineLineClause = YFS_Shipment_LineDBHome.getInstance().getWhereClausePS(rootNode);
		}

        // The subquery is added only when both the shipment clause and the shipment line clause
        // are non-void. Otherwise the builder comes back empty and adds no Order restriction.
        if (!YFCCommon.isVoid(sShipmentClause) && !YFCCommon.isVoid(sShipLineLineClause)) {

	        // The result has the form HEADER.SHIPMENT_KEY IN ((SELECT DISTINCT line keys WHERE
	        // line criteria) UNION (SELECT DISTINCT shipment keys WHERE shipment criteria)), so a
	        // receipt matches if either source matches.
	        sWhereClause.append(sReceiptHeaderTableName + ".SHIPMENT_KEY IN ( (" +
	                " SELECT DISTINCT " + sShipmentLineTableName + ".SHIPMENT_KEY ");
	        // Each table is aliased to its own name, so the qualified SHIPMENT_KEY in the select
	        // list refers to that alias.
	        sWhereClause.append(" FROM " + sShipmentLineTableName + " " + sShipmentLineTableName + "");
	        sWhereClause.append(" WHERE ").appendQueryBuilder(sShipLineLineClause).append(")");

	        sWhereClause.append(" UNION " + "(" +
	                " SELECT DISTINCT " + sShipmentTableName + ".SHIPMENT_KEY ");
	        sWhereClause.append(" FROM " + sShipmentTableName + " " + sShipmentTableName + "");
	        sWhereClause.append(" WHERE ").appendQueryBuilder(sShipmentClause).append(") )");
        }
        return sWhereClause;
    }
        
    /**
     * Each failure throws YFS10013, with a More Info message and a copy of all of the Order
     * element's attributes.
     */
    private void validateOrderElement(YFCElement rootNode) {

        String sOrderHeaderKey = rootNode.getAttribute("OrderHeaderKey");
        String sOrderNo = rootNode.getAttribute("OrderNo");
        String sEnterpriseCode = rootNode.getAttribute("EnterpriseCode");
        String sOrderNoQryType = rootNode.getAttribute("OrderNoQryType");

        String sOrderReleaseKey = rootNode.getAttribute("OrderReleaseKey");
        String sReleaseNo = rootNode.getAttribute("ReleaseNo");

        // OrderNoQryType only makes sense together with an OrderNo to apply it to.
        if (!YFCCommon.isVoid(sOrderNoQryType) && YFCCommon.isVoid(sOrderNo)) {
            YFCException ex = new YFCException("YFS10013");
            ex.setAttribute("More Info:", "OrderNo can not be blanks when OrderNoQryType is passed.");
            ex.setAttributes(rootNode.getAttributes());
            throw(ex);
        }

        // A ReleaseNo needs an order, given by key or number, to belong to, and it cannot be
        // combined with an OrderNo query type.
        if (!YFCCommon.isVoid(sReleaseNo)) {
            if (YFCCommon.isVoid(sOrderHeaderKey) && YFCCommon.isVoid(sOrderNo)) {
                YFCException ex = new YFCException("YFS10013");
                ex.setAttribute("More Info:", "Either OrderHeaderKey or OrderNo should be passed, when ReleaseNo is passed.");
                ex.setAttributes(rootNode.getAttributes());
                throw(ex);
            }
            if (!YFCCommon.isVoid(sOrderNoQryType)) {
                YFCException ex = new YFCException("YFS10013");
                ex.setAttribute("More Info:", "OrderNoQryType should not be passed when ReleaseNo is passed.");
                ex.setAttributes(rootNode.getAttributes());
                throw(ex);
            }
        }
    }	
	

}
