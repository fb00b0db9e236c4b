package com.pelmevel.ypm.business.pricelist;

import com.pelmevel.shared.dbclasses.YFS_Category_ItemDBHome;
import com.pelmevel.shared.dbclasses.YFS_ItemDBHome;
import com.pelmevel.shared.dbclasses.YPM_Pricelist_HeaderDBHome;
import com.pelmevel.shared.dbclasses.YPM_Pricelist_LineDBHome;
import com.pelmevel.shared.dbi.YFS_Organization;
import com.pelmevel.shared.dbi.YPM_Pricelist_Line;
import com.pelmevel.shared.ycm.YCMFactory;
import com.pelmevel.shared.ycp.YCPFactory;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ysc.util.YSCExecuteSqlUtil;
import com.pelmevel.ycp.core.YCPTemplateManager;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.datasecurity.YFCDSExtensionPointRegistry;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dblayer.YFCDBException;
import com.pelmevel.yfc.dblayer.YFCEntityDBHome;
import com.pelmevel.yfc.dblayer.YFCQueryBuilder;
import com.pelmevel.yfc.dblayer.page.YFCDBPageManager;
import com.pelmevel.yfc.dblayer.page.YFCPageData;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfs.core.YFSEntityDBHome;
import com.pelmevel.ypm.business.pricelist.customdb.YPM_Pricelist_Line_For_ItemCustomDBHome;
import com.pelmevel.ypm.util.YPMUtils;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

/**
 * This class implements the API getPricelistLineListForItem(), which lists
 * the pricelist lines together with the items matching the given criteria.
 */
public class YPMGetPricelistLineForItem {

	private static YFCLogCategory _cat = YFCLogCategory
			.instance(YPMGetPricelistLineForItem.class);

	private static final YPMGetPricelistLineForItem _instance = new YPMGetPricelistLineForItem();

	private YPMGetPricelistLineForItem() {
	}

	public static YPMGetPricelistLineForItem getInstance() {
		return _instance;
	}

	/*-----------------   Service Methods -------------------*/

	/**
	 * This method gets the pricelist line for a given pricelist header or
	 * organization code and all items which match the 'getItemList' criteria
	 * returns output in getPricelistLineListForItem format
	 * 
	 * @param oCtx
	 *            : YFC Context
	 * @param inDoc
	 *            : this is getPricelistLineList format input document
	 * @return document in getPricelistLineListForItem XML format
	 */
	public YFCDocument getPricelistLineListForItem(YFSContext oCtx,
			YFCDocument inDoc) {
		YFCElement inDocElem = inDoc.getDocumentElement();

		// Rewrites the input in place: the PricelistHeader organization becomes the pricing org
		// and the Item organization becomes the catalog org. Both query builders below read these
		// values, so this call must come first.
		populatePricingAndCatalogOrgs(oCtx, inDocElem);

		YPM_Pricelist_Line_For_ItemCustomDBHome lineCustomDBHome = new YPM_Pricelist_Line_For_ItemCustomDBHome();

		//  prepare pricequery statement for pricelisthdr, item and pricelistline
		PLTQueryBuilder sItemPricelistQry = getItemPricelistQry(oCtx, inDocElem);
		// The item query is built before the line query because getItemPricelistQry removes the
		// Item element from the input; the line where clause is then built without it.
		PLTQueryBuilder sPricelistLineQry = getPricelistLineQry(oCtx, inDocElem);

		lineCustomDBHome
				.setPricelistLineQry(sPricelistLineQry.getReadableWhereClause(true));
		lineCustomDBHome
				.setItemPricelistQry(sItemPricelistQry.getReadableWhereClause(true));

		// The comment marker must stay first: the custom DB home and countWithWhere both append
		// this clause after their own FROM part.
		StringBuffer sWhereClause = new StringBuffer(" /*PLACEHOLDER*/ WHERE ");

		boolean bListUnassignedOnly = inDocElem.getBooleanAttribute(
				"ExcludeItemsAlreadyInPricelist", false);
		if (bListUnassignedOnly) {
			// PRICELIST_LINE_KEY is null only where the outer join found no line, so only items
			// not yet in a pricelist are listed.
			sWhereClause.append(" PRICELIST_LINE_KEY IS NULL ");
		}
		else {
			// Always-true condition keeps the text after WHERE valid when no filter applies.
			sWhereClause.append(" (1 = 1) ");
		}

		YFCDocument pageDataDoc = YFCDocument.createDocument("Page");
		List<YPM_Pricelist_Line> oLineList = getPricelistLineList(oCtx,
				lineCustomDBHome, sWhereClause.toString(), inDocElem,
				pageDataDoc);

		YFCDocument outDoc = processPriceLineListForXML(oCtx, oLineList,
				inDocElem, pageDataDoc, sItemPricelistQry, sPricelistLineQry,
				sWhereClause.toString());
		return outDoc;
	}

	/*-----------------   Helper Methods -------------------*/

	
	private void populatePricingAndCatalogOrgs(YFSContext oCtx,
			YFCElement inDocElem) {
		String sOrgCode = inDocElem.getAttribute("OrganizationCode");
		String sPricingOrgCode = YPMUtils.getPricingOrganizationCode(oCtx,
				sOrgCode);
		// Create <PricelistHeader> element if none exists
		YFCElement pricelistHdrElem = inDocElem
				.getChildElement(
						YPM_Pricelist_HeaderDBHome.getInstance().getXMLName(),
						true);

		// Set the OrganizationCode as pricing org code in <PricelistHeader> element
		pricelistHdrElem.setAttribute("OrganizationCode", sPricingOrgCode);

		// Based on the OrgCode, get the Org's Catalog Org code and set it to the Item element
		YFS_Organization oOrg = YCPFactory.getInstance().getOrganization(
				oCtx, sOrgCode);

		// No null check on oOrg, so an unknown OrganizationCode fails here.
		String sCatalogOrgCode = oOrg.getCatalog_Organization_Code();

		YFCElement itemElem = inDocElem.getChildElement("Item", true);
		itemElem.setAttribute("OrganizationCode", sCatalogOrgCode);
	}

	private YFCDocument processPriceLineListForXML(YFSContext oCtx,
			List<YPM_Pricelist_Line> oLineList, YFCElement inDocElem,
			YFCDocument pageDataDoc, PLTQueryBuilder sItemPricelistQry,
			PLTQueryBuilder sPricelistLineQry, String sWhereClause) {
		// get the template contents for the 'getPricelistLineListForItem'
		// API
		YFCDocument templateDoc = YCPTemplateManager.getInstance()
				.getAPITemplate(oCtx, "getPricelistLineListForItem",
						inDocElem.getOwnerDocument(), null);
		// A template whose root is not the list element name is discarded, and the full default
		// XML is produced.
		if (templateDoc != null
				&& !YFCObject
					.equals(
						templateDoc.getDocumentElement().getNodeName(),
						YPM_Pricelist_LineDBHome.getInstance()
								.getListXMLName())) {
			// if the template document does not conform to template
			// pattern expected for a list, setting this document to null
			templateDoc = null;
		}

		YFCElement templateListElem = templateDoc == null ? null : templateDoc
				.getDocumentElement();
		YFCElement templateElem = templateListElem == null ? null
				: templateListElem
						.getChildElement(YPM_Pricelist_LineDBHome.getInstance()
								.getXMLName());
		_cat.verbose("Template element is : " + templateElem);
		// initialize the output document
		YFCDocument outDoc = YFCDocument.createDocument(
				YPM_Pricelist_LineDBHome.getInstance().getListXMLName(),
				oCtx.getYFCLocale());
		YFCElement pricelistLineListElem = outDoc.getDocumentElement();

		int iTotalRecords = 0;
		/* Populate total count of records */
		boolean bSetTotalRecords = false;
		if (templateListElem != null) {
			bSetTotalRecords = templateListElem
					.hasAttribute("TotalNumberOfRecords".intern());
		}
		if (bSetTotalRecords) {
			// Counting is skipped for an empty page, which leaves the total at 0 without running a
			// second query.
			if (oLineList.size() > 0) {
				iTotalRecords = countWithWhere(oCtx, inDocElem,
						sItemPricelistQry, sPricelistLineQry, sWhereClause);
			}
			pricelistLineListElem.setAttribute("TotalNumberOfRecords",
					iTotalRecords);
		}

		// A template that has the list root but no line child gives an output with no line
		// elements, only the count and page data.
		if (templateDoc == null || templateElem != null) {
			// sort the pricelist lines list before putting it into output
			// document
			List<YPM_Pricelist_Line> oSortedLineList = new ArrayList<YPM_Pricelist_Line>(
					oLineList);
			// Sorting a copy leaves the caller's list untouched. Collections.sort is stable, so
			// lines that are both primary or both non-primary keep the database or OrderBy order.
			Collections.sort(oSortedLineList, PLLPrimarySorter.getInstance());

			// now work on the sorted list to put all pricelist_line elements in output document in correct order
			for (Iterator<YPM_Pricelist_Line> iterator = oSortedLineList
					.iterator(); iterator.hasNext();) {
				YPM_Pricelist_Line aLine = iterator.next();
				YFCElement pricelistLineElem = aLine.getXML(outDoc,
						templateElem);
				pricelistLineListElem.appendChild(pricelistLineElem);
			}
		}

		if (pageDataDoc != null && pageDataDoc.getDocumentElement() != null) {
			YFCElement pageDataElem = pageDataDoc.getDocumentElement()
					.getChildElement("PageData");
			if (pageDataElem != null) {
				pricelistLineListElem.importNode(pageDataElem);
			}
		}

		return outDoc;
	}

	/**
	 * @param oCtx
	 *            : YFS context
	 * @param pricelistLineDBHome
	 *            YFCEntityDBHome for PricelistLine entity
	 * @param sWhereClause
	 * @param inDocElem
	 * @param pageDataDoc
	 *            : output parameter for page related document
	 * @return list of pricelist_line_for_item entities
	 */
	private List<YPM_Pricelist_Line> getPricelistLineList(YFSContext oCtx,
			YPM_Pricelist_LineDBHome pricelistLineDBHome, String sWhereClause,
			YFCElement inDocElem, YFCDocument pageDataDoc) {
		List<YPM_Pricelist_Line> colLineList = new ArrayList<YPM_Pricelist_Line>();

		// get pagination information
		YFCElement ePageInfoElem = inDocElem.getChildElement("Paginate");
		// get OrderBy information, if any
		YFCElement eOrderBy = inDocElem.getChildElement("OrderBy");

		// With Paginate present, MaximumRecords is ignored and the page manager decides the page
		// size and fills colLineList.
		if (ePageInfoElem != null) {
			// Pagination information exists, get the page information for the
			// given query
			_cat.debug("Calling getPage with Page information: "
					+ ePageInfoElem.getString());
			YFCPageData oPageData = YFCDBPageManager.getPage(oCtx,
					pricelistLineDBHome, colLineList, sWhereClause,
					ePageInfoElem, eOrderBy, null);
			// pageDataDoc is an output parameter; it stays an empty Page document when no page
			// data is returned.
			if (oPageData != null) {
				// extract information and populate it in the output
				// document
				YFCElement ePageDataRoot = pageDataDoc.getDocumentElement();
				YFCDBPageManager.formPageOutput(oCtx, oPageData, pageDataDoc,
						ePageDataRoot);
			}
		}
		else {
			// no pagination information exists, fetch the list up to a
			// maximum of 1000 records or maximum record specified in the
			// input
			int iMaxRecords = inDocElem.getIntAttribute("MaximumRecords", 1000); // default to maximum of 1000 records
			if (eOrderBy == null) {
				pricelistLineDBHome.listWithWhere(oCtx, sWhereClause,
						colLineList, iMaxRecords);
			}
			else {
				pricelistLineDBHome.listWithWhere(oCtx, sWhereClause,
						pricelistLineDBHome.getOrderByClause(eOrderBy),
						colLineList, iMaxRecords);
			}
		}
		return colLineList;
	}

	/**
	 * method to get the total count of usable pricelist
	 * 
	 * @param oCtx :
	 *            YFS Context
	 * @param inDocElem :
	 *            this is getPricelistLineListForItem format input document
	 * @param sItemPricelistQry
	 * @param sPricelistLineQry
	 * @param sWhereClause
	 * @return total count of records
	 */
	private int countWithWhere(YFSContext oCtx, YFCElement inDocElem,
			PLTQueryBuilder sItemPricelistQry, PLTQueryBuilder sPricelistLineQry,
			String sWhereClause) {

		boolean bListUnassignedOnly = inDocElem.getBooleanAttribute(
				"ExcludeItemsAlreadyInPricelist", false);

		PLTQueryBuilder sbuf = new PLTQueryBuilder(false).append(
				" SELECT  ").append(YFSEntityDBHome.YANTRA_IDENTIFIER);

		// count the ItemPriceList query with left outer join to pricelist line query
		sbuf.append(" COUNT(1) FROM (");
		sbuf.appendQueryBuilder(sPricelistLineQry).append(
				") YPM_PRICELIST_LINE ");
		// The right outer join keeps every item and pricelist pair even when it has no line,
		// matching the rows the list query returns.
		sbuf.append(" RIGHT OUTER JOIN (");
		sbuf.appendQueryBuilder(sItemPricelistQry).append(
				") YPM_ITEM_PRICELIST ");
		sbuf.append(" ON YPM_ITEM_PRICELIST.ITEM_ID = YPM_PRICELIST_LINE.ITEM_ID AND ")
		.append(" YPM_ITEM_PRICELIST.UOM = YPM_PRICELIST_LINE.UOM ")
		.append(" AND YPM_ITEM_PRICELIST.PRICELIST_HDR_KEY = YPM_PRICELIST_LINE.PRICELIST_HDR_KEY ");


		// The same where clause as the list query, so the count agrees with
		// ExcludeItemsAlreadyInPricelist.
		sbuf.append(sWhereClause);

		Statement stmt = null;
		YPM_Pricelist_LineDBHome oPLDBhome = YPM_Pricelist_LineDBHome.getInstance();
		try {
			YPM_Pricelist_LineDBHome.getInstance().sqlLog(sbuf.getReadableWhereClause());
			_cat.beginTimer(this.getClass().getName() + "countWithWhere");

			// Execute the raw sql query
			stmt = YSCExecuteSqlUtil.getConnectionForEntity( oCtx, 
					oPLDBhome ).createStatement();
			ResultSet rs = stmt.executeQuery(sbuf.getReadableWhereClause(true));
			// A COUNT query always returns exactly one row, so the result of next() is not
			// checked.
			rs.next();
			int retVal = rs.getInt(1);
			rs.close();
			return retVal;
		}
		catch (SQLException ex ) {
			YFCDBException dbex = YFCEntityDBHome.getYFCException(oCtx, ex,
					oCtx.getDBType( oPLDBhome ), oPLDBhome
					.getTableCode());

			dbex.setSqlStatement(sbuf.toString());
			throw dbex;
		}
		finally {
			_cat.endTimer(this.getClass().getName() + "countWithWhere");
			try {
				// stmt is null if getting the connection or creating the statement failed; the
				// resulting exception is only printed, and the original error is still thrown.
				stmt.close();
			}
			catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	/*-----------------   Query Methods -------------------*/

	private PLTQueryBuilder getPricelistLineQry(YFSContext oCtx,
			YFCElement inDocElem) {
		// Now get the pricelist where clause
		YPM_Pricelist_LineDBHome pricelistLineDBHome = YPM_Pricelist_LineDBHome
				.getInstance();
		YFCQueryBuilder.EntityNode qryNode = pricelistLineDBHome.getWhereClauseNodePS(oCtx,
				inDocElem);
		PLTQueryBuilder sPricelistLineQry = new PLTQueryBuilder(false)
				.append(pricelistLineDBHome.getSelectStmt(null))
				.append(" ")
				.appendQueryBuilder(
						new YFCQueryBuilder().getWhereClausePS(qryNode));
		// Data security extensions may add conditions to the line query before it is used as a
		// subquery.
		YFCDSExtensionPointRegistry.getInstance().invokeExtensions(oCtx,
				"beforeList", sPricelistLineQry,
				pricelistLineDBHome.getTableName());
		return sPricelistLineQry;
	}

	/**
	 * method to get the pricelist and items applicable for pricing process
	 * 
	 * @param oCtx :
	 *            YFS Contex
	 * @param inDocElem :
	 *            this is getPricelistLineListForItem format input document
	 * @return PLTQueryBuilder
	 */
	private PLTQueryBuilder getItemPricelistQry(YFSContext oCtx,
			YFCElement inDocElem) {
		// check for item attributes and create a where clause from the
		// related element
		YFS_ItemDBHome itemDBHome = YFS_ItemDBHome.getInstance();
		YFCElement itemElem = inDocElem.getChildElement("Item");
		// Throws if the input has no Item element; populatePricingAndCatalogOrgs always creates
		// one.
		YFCElement categoryElem = itemElem.getChildElement("CategoryFilter");
		YFS_Category_ItemDBHome oCIDBHome = YFS_Category_ItemDBHome
				.getInstance();
		if (categoryElem != null) {
			// move the category node as child of a list element
			itemElem.removeChild(categoryElem);
			// Wraps CategoryFilter in the category-item list element and renames it, so the item
			// where clause builder sees it as a child entity list.
			YFCElement categoryListElem = itemElem.createChild(oCIDBHome
					.getListXMLName());
			categoryListElem.appendChild(categoryElem);
			categoryListElem.renameChildElement(categoryElem, oCIDBHome
					.getXMLName());
		}

		// restrict to items the pricelist organization is entitled to sell
		PLTQueryBuilder sSellingEntClause = YCMFactory.getInstance()
				.getItemFactory().getEntitlementWhereClause(
				oCtx, null, inDocElem.getChildElement("PricelistHeader")
						.getAttribute("OrganizationCode"),
				"SELLING", itemDBHome.getTableName(), true);
		_cat.verbose("Selling entitlement where clause is: "
				+ sSellingEntClause);

		if (sSellingEntClause != null) {
			// When an entitlement clause exists, it decides the allowed items, so the catalog
			// organization filter is dropped.
			itemElem.removeAttribute("OrganizationCode");
		}

		PLTQueryBuilder sItemWhereClause = new YFCQueryBuilder()
				.getWhereClausePS(itemDBHome.getWhereClauseNodePS(oCtx,
						itemElem));
		sItemWhereClause.removeWhere();
		if (sSellingEntClause != null) {
			// selling entitlement where clause has to be appeneded at the end
			// of where clause
			sItemWhereClause.appendAND().appendQueryBuilder(sSellingEntClause);
		}

		// remove the item Element
		inDocElem.removeChild(itemElem);

		// now get the pricelist where clause
		YPM_Pricelist_HeaderDBHome pricelistDBHome = YPM_Pricelist_HeaderDBHome
				.getInstance();
		PLTQueryBuilder sPricelistWhereClause = new YFCQueryBuilder()
				.getWhereClausePS(pricelistDBHome.getWhereClauseNodePS(oCtx,
						inDocElem
								.getChildElement(pricelistDBHome.getXMLName())));

		YFCDSExtensionPointRegistry.getInstance().invokeExtensions(oCtx,
				"beforeList", sPricelistWhereClause,
				pricelistDBHome.getTableName());

		sPricelistWhereClause.removeWhere();

		// strip a leading " WHERE" still left in the clause
		if (sPricelistWhereClause.getReadableWhereClause().startsWith(" WHERE")) {
			StringBuilder qryBuff = new StringBuilder();

			qryBuff.append(sPricelistWhereClause.getReadableWhereClause());

			// The rebuilt builder holds only the readable text, so any bind parameters from the
			// earlier builder are not carried over.
			sPricelistWhereClause = new PLTQueryBuilder(pricelistDBHome, false);
			sPricelistWhereClause.append(qryBuff.substring(6,
					qryBuff.length()));
		}

		PLTQueryBuilder sItemPricelistQry = new PLTQueryBuilder(false);
		sItemPricelistQry
				.append(
						" SELECT YFS_ITEM.ITEM_ID, YFS_ITEM.UOM, YFS_ITEM.SHORT_DESCRIPTION, YPM_PRICELIST_HDR.PRICELIST_HDR_KEY ")
				.append(" FROM YFS_ITEM, YPM_PRICELIST_HDR WHERE ").appendQueryBuilder(
						sItemWhereClause).append(" AND ").appendQueryBuilder(
						sPricelistWhereClause);
		return sItemPricelistQry;
	}

	/**
	 * This is used to sort the pricelist_line list so that primary lines
	 * come before the other lines.
	 */
	private static class PLLPrimarySorter implements
			Comparator<YPM_Pricelist_Line> {

		private static PLLPrimarySorter instance = new PLLPrimarySorter();

		public static PLLPrimarySorter getInstance() {
			return instance;
		}

		@Override
		public int compare(YPM_Pricelist_Line o1, YPM_Pricelist_Line o2) {
			// Gives only two ranks: primary lines first, with all other pairs treated as equal.
			if (o1.isPrimaryLine() == o2.isPrimaryLine()) {
				return 0;
			}
			else if (o1.isPrimaryLine()) {
				return -1;
			}
			else {
				return 1;
			}
		}

	}

}
