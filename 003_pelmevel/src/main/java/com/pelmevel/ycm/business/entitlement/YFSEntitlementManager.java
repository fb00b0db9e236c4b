/*
 * Answers entitlement API calls and turns the entitlement rules that apply to a caller into SQL
 * restrictions on items or categories. Manage and detail calls check the root element and hand the
 * document to the entity API. List calls join a configuration-visibility clause for the calling
 * organization with a clause built from the input attributes, query with optional paging, and
 * shape the result through an API template. The buying and selling rule finders pick rules in
 * effect on a date and assigned to the customer, its traits, its region or the caller, and
 * getEntitlementWhereClause turns each picked rule and its details into nested IN, NOT IN or
 * EXISTS subqueries. The class keeps no state besides its logger, and several helpers write
 * attributes back into the input elements they are given.
 */
package com.pelmevel.ycm.business.entitlement;

import com.pelmevel.shared.dbclasses.YFS_CategoryDBHome;
import com.pelmevel.shared.dbclasses.YFS_CustomerDBHome;
import com.pelmevel.shared.dbclasses.YFS_Entitle_Rule_AssignmentDBHome;
import com.pelmevel.shared.dbclasses.YFS_Entitle_Rule_Dtl_ItemDBHome;
import com.pelmevel.shared.dbclasses.YFS_Entitlement_Rule_DtlDBHome;
import com.pelmevel.shared.dbclasses.YFS_Entitlement_Rule_HdrDBHome;
import com.pelmevel.shared.dbclasses.YFS_ItemDBHome;
import com.pelmevel.shared.dbclasses.YFS_Sub_Cat_Org_AssignDBHome;
import com.pelmevel.shared.dbclasses.YPM_Item_VwDBHome;
import com.pelmevel.shared.dbi.YFS_Category;
import com.pelmevel.shared.dbi.YFS_Customer;
import com.pelmevel.shared.dbi.YFS_Entitle_Rule_Assignment;
import com.pelmevel.shared.dbi.YFS_Entitle_Rule_Dtl_Item;
import com.pelmevel.shared.dbi.YFS_Entitlement_Rule_Dtl;
import com.pelmevel.shared.dbi.YFS_Entitlement_Rule_Hdr;
import com.pelmevel.shared.dbi.YFS_Organization;
import com.pelmevel.shared.dbi.YFS_Person_Info;
import com.pelmevel.shared.dbi.YFS_Region;
import com.pelmevel.shared.dbi.YFS_Sub_Cat_Org_Assign;
import com.pelmevel.shared.dbi.YPM_Category_Item_Vw;
import com.pelmevel.shared.ycp.YCPFactory;
import com.pelmevel.shared.ycm.YCMConstants;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.ycm.util.YCMRulesDefn;
import com.pelmevel.ycm.util.YCMUtils;
import com.pelmevel.ycp.business.region.YCPRegionManager;
import com.pelmevel.ycp.common.YCPConfigurationManager;
import com.pelmevel.ycp.core.YCPEntityApi;
import com.pelmevel.ycp.core.YCPTemplateManager;
import com.pelmevel.yfc.core.YFCIterable;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dblayer.YFCQueryBuilder;
import com.pelmevel.yfc.dblayer.page.YFCDBPageManager;
import com.pelmevel.yfc.dblayer.page.YFCPageData;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDataBuf;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.common.YFSRuleManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Holds no instance state, so the instance methods and the static helpers can be mixed freely;
 * callers of the static finders need only a context and the input element or keys.
 */
public class YFSEntitlementManager {
	/**
	 * Shared logger; most methods bracket their work with beginTimer and endTimer under their own
	 * name and write debug text through it.
	 */
	private static YFCLogCategory cat = YFCLogCategory.instance(YFSEntitlementManager.class);

	/**
	 This method checks the input document element and calls the Entity API to perform
	 the manage operation for the entitlement rule.
	 @param ctx YFSContext of the call.
	 @param inDoc xml document with an EntitlementRule root element
	 @return the document returned by the Entity API.
	*/
	public YFCDocument manageEntitlementRule(YFSContext ctx, YFCDocument inDoc) {
		cat.beginTimer("manageEntitlementRule");
		YFCDocument outDoc = null;
		YFCElement inDocElem = inDoc.getDocumentElement();
		// Only a document whose root is EntitlementRule is accepted; a missing root or any other
		// tag raises YCP0073 before any template or entity call is made.
		if (inDocElem == null || !inDocElem.getTagName().equals("EntitlementRule")) {
			throw new YFCException("YCP0073");
		} else {
			// The API template for manageEntitlementRule is registered as the entity template
			// before invoke runs under the same name.
			YCPTemplateManager.getInstance().setEntityTemplate(ctx, "manageEntitlementRule", inDoc,
					"manageEntitlementRule");
			outDoc = YCPEntityApi.getInstance().invoke(ctx, "manageEntitlementRule", inDoc, (YFCElement) null);
			cat.endTimer("manageEntitlementRule");
			return outDoc;
		}
	}

	/**
	 This method parses the input document element and returns a list of entitlement rules
	 @param ctx YFSContext of the call.
	 @param inDoc xml document describing what is being asked of the API
	 @return list of entitlement rules
	*/
	public YFCDocument getEntitlementRuleList(YFSContext ctx, YFCDocument inDoc) {
		cat.beginTimer("getEntitlementRuleList");

		YFCDocument outDoc = YFCDocument.createDocument();
		YFCElement root = inDoc.getDocumentElement();
		// Holds paging output; getEntitlementRuleListWithWhere fills it only when a Paginate child
		// is given, and the XML step copies its PageData child into the result.
		YFCDocument oPageDataDoc = YFCDocument.createDocument("Page");
		// Starts empty; if neither the caller clause nor the attribute clause adds anything, no
		// query runs and the result list is empty.
		PLTQueryBuilder oWhere = new PLTQueryBuilder(false);
		String sPurpose = root.getAttribute("Purpose");
		// Throws for any Purpose other than BUYING or SELLING, so the visibility clause below is
		// always built for one of the two rule families.
		validatePurpose(sPurpose);

		// The caller comes from CallingOrganizationCode, falling back to OrganizationCode; when
		// neither names a known organization no visibility clause is added and only the other
		// attributes filter the rules.
		YFS_Organization oCallingOrg = YFSEntitlementManager.getCallingOrganization(ctx, root);
		if (oCallingOrg != null) {
			String sCallingOrgCode = oCallingOrg.getOrganization_Code();
			// The configuration clause limits headers to those visible to the caller's
			// organization for the given purpose.
			oWhere.appendWHERE();
			oWhere.appendQueryBuilder(YCPConfigurationManager.getInstance().getWhereClauseForConfigTablesPS(ctx,
					sCallingOrgCode, null, null, sPurpose, YFS_Entitlement_Rule_HdrDBHome.getInstance()));
		}

		// Construct WHERE clause from the remaining input attributes
		root.removeAttribute("OrganizationCode");
		// OrganizationCode was just removed from the input element, so the generic clause does not
		// filter on it again; the removal changes the caller's document as well.
		YFCQueryBuilder.EntityNode oWhereClauseNode = YFS_Entitlement_Rule_HdrDBHome.getInstance()
				.getWhereClauseNodePS(root);
		// The generic builder turns each remaining header attribute into a condition and gives
		// readable text starting with WHERE, or nothing when no attribute maps to a column.
		String sEntlRuleWhere = new YFCQueryBuilder().getWhereClausePS(oWhereClauseNode).getReadableWhereClause();
		if (!YFCCommon.isVoid(sEntlRuleWhere)) {
			if (oWhere.getReadableWhereClause().length() > 0) {
				// With both clauses present the first WHERE is stripped from the attribute clause
				// and it is ANDed in parentheses, giving 'WHERE <visibility> AND ( <attributes>
				// )'; otherwise the attribute clause, keyword included, becomes the whole filter.
				oWhere.appendAND().appendOpenParenthesis()
						.append(sEntlRuleWhere.replaceFirst("WHERE", "")).appendCloseParenthesis();
			} else {
				oWhere.append(sEntlRuleWhere);
			}
		}

		// Runs the query and, when paging was asked for, fills oPageDataDoc as a side effect for
		// the XML step.
		List<YFS_Entitlement_Rule_Hdr> oEntitleRuleList = this.getEntitlementRuleListWithWhere(ctx, root, oWhere,
				oPageDataDoc);

		// Now build the output XML for the retrieved Entitlement Rule List
		this.getEntitlementRuleListXML(ctx, inDoc, outDoc, oEntitleRuleList, oPageDataDoc, oWhere);

		cat.endTimer("getEntitlementRuleList");
		return outDoc;
	}

	/*
	 * Provide a list of entitlement rules matching the supplied Where criteria
	 */
	private List getEntitlementRuleListWithWhere(YFSContext ctx, YFCElement root, PLTQueryBuilder oWhere,
			YFCDocument oPageDataDoc) {
		cat.beginTimer("getEntitlementRuleListWithWhere");
		List<YFS_Entitlement_Rule_Hdr> oEntitleRuleList = new ArrayList<>();
		// An empty clause means no query and an empty list, so an unfiltered scan of the header
		// table never runs from here.
		if (oWhere.getReadableWhereClause().length() > 0) {
			YFCElement eOrderBy = null;
			// Ordering comes from an OrderBy child unless IgnoreOrdering is Y, in which case
			// OrderBy is ignored even if present.
			if (!YFCCommon.equals("Y", root.getAttribute("IgnoreOrdering"))) {
				eOrderBy = root.getChildElement("OrderBy");
			}
			YFCElement ePageInfoElem = root.getChildElement("Paginate");
			if (ePageInfoElem != null) {
				if (cat.isDebugEnabled()) {
					cat.debug("Calling getPage with Page information: " + ePageInfoElem.getString());
				}
				// With a Paginate child the page manager fills oEntitleRuleList itself and returns
				// page data, which formPageOutput writes under the Page root for later import.
				YFCPageData oPageData = YFCDBPageManager.getPage(ctx, YFS_Entitlement_Rule_HdrDBHome.getInstance(),
						oEntitleRuleList, oWhere, ePageInfoElem, eOrderBy, null);
				if (oPageData != null) {
					YFCElement ePageDataRoot = oPageDataDoc.getDocumentElement();
					YFCDBPageManager.formPageOutput(ctx, oPageData, oPageDataDoc, ePageDataRoot);
				}
			} else {
				cat.debug("No Page information requested...");
				if (eOrderBy != null) {
					// Without paging at most 1000 rows are read, ordered only when an OrderBy
					// element was kept.
					YFS_Entitlement_Rule_HdrDBHome.getInstance().listWithWhere(ctx, oWhere,
							YFS_Entitlement_Rule_HdrDBHome.getInstance().getOrderByClause(eOrderBy), oEntitleRuleList,
							1000);
				} else {
					YFS_Entitlement_Rule_HdrDBHome.getInstance().listWithWhere(ctx, oWhere, oEntitleRuleList,
							1000);
				}
			}
		}
		cat.endTimer("getEntitlementRuleListWithWhere");
		return oEntitleRuleList;
	}

	/*
	 * Provide the XML representation of the provided list in the specified source XML
	 */
	private void getEntitlementRuleListXML(YFSContext ctx, YFCDocument inDoc, YFCDocument outDoc,
			List<YFS_Entitlement_Rule_Hdr> oEntitleRuleList, YFCDocument oPageDataDoc, PLTQueryBuilder oWhere) {
		cat.beginTimer("getEntitlementRuleListXML");
		YFCElement entlRuleListElem = outDoc.createElement("EntitlementRuleList");

		YFCDocument templDoc = YCPTemplateManager.getInstance().getAPITemplate(ctx,
				"getEntitlementRuleList", inDoc, null);
		if (templDoc == null) {
			// A missing API template is an error (YCP0048) rather than a reason to return
			// untemplated records.
			throw new YFCException("YCP0048", "getEntitlementRuleList");
		}
		YFCElement templElem = templDoc.getDocumentElement().getChildElement("EntitlementRule", true);

		if (oEntitleRuleList != null && oEntitleRuleList.size() > 0) {
			for (YFS_Entitlement_Rule_Hdr oEntlRule : oEntitleRuleList) {
				YFCElement entlRuleElem = oEntlRule.getXML(outDoc, templElem);
				entlRuleListElem.appendChild(entlRuleElem);
			}

			if (templDoc.getDocumentElement().hasAttribute("TotalEntitlementRuleList")) {
				// TotalEntitlementRuleList counts the elements just rendered, so under paging or
				// the 1000-row cap it is the size of this batch, not of the whole match.
				entlRuleListElem.setAttribute("TotalEntitlementRuleList", oEntitleRuleList.size());
			}
		}

		if (templDoc.getDocumentElement().hasAttribute("TotalNumberOfRecords")) {
			int iTotalRecords = 0;
			if (oEntitleRuleList != null && oEntitleRuleList.size() > 0) {
				// TotalNumberOfRecords re-counts with the same where clause, so it can exceed the
				// rendered list; with 1500 matching rows and no paging the list holds 1000 while
				// the count reports the full match. An empty list skips the count and reports 0.
				iTotalRecords = YFS_Entitlement_Rule_HdrDBHome.getInstance().countWithWhere(ctx, oWhere);
			}
			entlRuleListElem.setAttribute("TotalNumberOfRecords", iTotalRecords);
		}
		if (oPageDataDoc != null && oPageDataDoc.getDocumentElement() != null) {
			YFCElement ePageData = oPageDataDoc.getDocumentElement().getChildElement("PageData");
			if (ePageData != null) {
				// Page metadata from getPage is copied under the list element, so a paged call
				// returns its paging details next to the records.
				entlRuleListElem.importNode(ePageData);
			}
		}
		outDoc.appendChild(entlRuleListElem);
		cat.endTimer("getEntitlementRuleListXML");
	}

	/**
	 This method checks the input document element and returns the Entitlement Rule details
	 from the Entity API
	 @param ctx YFSContext of the call.
	 @param inDoc xml document describing what is being asked of the API
	 @return the document returned by the Entity API.
	*/
	public YFCDocument getEntitlementRuleDetails(YFSContext ctx, YFCDocument inDoc) {
		cat.beginTimer("getEntitlementRuleDetails");
		YFCDocument outDoc = null;
		YFCElement inDocElem = inDoc.getDocumentElement();
		// Same root check as manageEntitlementRule; the detail template is registered under
		// getEntitlementRule, the name invoke uses next.
		if (inDocElem == null || !inDocElem.getTagName().equals("EntitlementRule")) {
			throw new YFCException("YCP0073");
		} else {
			YCPTemplateManager.getInstance().setEntityTemplate(ctx, "getEntitlementRuleDetails", inDoc,
					"getEntitlementRule");
			outDoc = YCPEntityApi.getInstance().invoke(ctx, "getEntitlementRule", inDoc, (YFCElement) null);
			cat.endTimer("getEntitlementRuleDetails");
			return outDoc;
		}
	}

	/**
	 This method parses the input document element and returns the Entitlement Rule Assignment records
	 @param ctx YFSContext of the call.
	 @param inDoc xml document describing what is being asked of the API
	 @return list of entitlement rule assignments
	*/
	public static YFCDocument getEntitlementAssignmentList(YFSContext ctx, YFCDocument inDoc) {
		// Follows getEntitlementRuleList step for step on the assignment table: purpose check,
		// caller visibility clause, removal of OrganizationCode, generic attribute clause and
		// paging, producing EntitlementRuleAssignment elements.
		cat.beginTimer("getEntitlementAssignmentList");

		YFCDocument outDoc = YFCDocument.createDocument();
		YFCElement root = inDoc.getDocumentElement();
		YFCDocument oPageDataDoc = YFCDocument.createDocument("Page");
		PLTQueryBuilder oWhere = new PLTQueryBuilder(false);
		String sPurpose = root.getAttribute("Purpose");
		validatePurpose(sPurpose);

		YFS_Organization oCallingOrg = YFSEntitlementManager.getCallingOrganization(ctx, root);
		if (oCallingOrg != null) {
			String sCallingOrgCode = oCallingOrg.getOrganization_Code();
			oWhere.appendWHERE();
			oWhere.appendQueryBuilder(YCPConfigurationManager.getInstance().getWhereClauseForConfigTablesPS(ctx,
					sCallingOrgCode, null, null, sPurpose, YFS_Entitle_Rule_AssignmentDBHome.getInstance()));
		}

		// Construct WHERE clause from the remaining input attributes
		root.removeAttribute("OrganizationCode");
		// Assignment attributes from the input, minus OrganizationCode, become the filter; the
		// stripped-WHERE merge below works as in the rule list.
		YFCQueryBuilder.EntityNode oWhereClauseNode = YFS_Entitle_Rule_AssignmentDBHome.getInstance()
				.getWhereClauseNodePS(root);
		String sEntlRuleWhere = new YFCQueryBuilder().getWhereClausePS(oWhereClauseNode).getReadableWhereClause();
		if (!YFCCommon.isVoid(sEntlRuleWhere)) {
			if (oWhere.getReadableWhereClause().length() > 0) {
				oWhere.appendAND().appendOpenParenthesis()
						.append(sEntlRuleWhere.replaceFirst("WHERE", "")).appendCloseParenthesis();
			} else {
				oWhere.append(sEntlRuleWhere);
			}
		}

		List<YFS_Entitle_Rule_Assignment> oEntitleRuleList = YFSEntitlementManager
				.getEntitlementAssignmentListWithWhere(ctx, root, oWhere, oPageDataDoc);

		// Now build the output XML for the retrieved Entitlement Rule
		// Assignment List
		YFSEntitlementManager.getEntitlementAssignmentListXML(ctx, inDoc, outDoc, oEntitleRuleList, oPageDataDoc,
				oWhere);

		cat.endTimer("getEntitlementAssignmentList");
		return outDoc;
	}

	/*
	 * Provide a list of entitlement rule assignments matching the supplied Where criteria
	 */
	private static List getEntitlementAssignmentListWithWhere(YFSContext ctx, YFCElement root, PLTQueryBuilder oWhere,
			YFCDocument oPageDataDoc) {
		// Same rules as the header variant: no query on an empty clause, the page manager when
		// Paginate is present, otherwise up to 1000 rows with optional ordering.
		cat.beginTimer("getEntitlementAssignmentListWithWhere");
		List<YFS_Entitle_Rule_Assignment> oEntitleRuleList = new ArrayList<>();
		if (oWhere.getReadableWhereClause().length() > 0) {
			YFCElement eOrderBy = null;
			if (!YFCCommon.equals("Y", root.getAttribute("IgnoreOrdering"))) {
				eOrderBy = root.getChildElement("OrderBy");
			}
			YFCElement ePageInfoElem = root.getChildElement("Paginate");
			if (ePageInfoElem != null) {
				if (cat.isDebugEnabled()) {
					cat.debug("Calling getPage with Page information: " + ePageInfoElem.getString());
				}
				YFCPageData oPageData = YFCDBPageManager.getPage(ctx, YFS_Entitle_Rule_AssignmentDBHome.getInstance(),
						oEntitleRuleList, oWhere, ePageInfoElem, eOrderBy, null);
				if (oPageData != null) {
					YFCElement ePageDataRoot = oPageDataDoc.getDocumentElement();
					YFCDBPageManager.formPageOutput(ctx, oPageData, oPageDataDoc, ePageDataRoot);
				}
			} else {
				cat.debug("No Page information requested...");
				if (eOrderBy != null) {
					YFS_Entitle_Rule_AssignmentDBHome.getInstance().listWithWhere(ctx, oWhere,
							YFS_Entitle_Rule_AssignmentDBHome.getInstance().getOrderByClause(eOrderBy),
							oEntitleRuleList, 1000);
				} else {
					YFS_Entitle_Rule_AssignmentDBHome.getInstance().listWithWhere(ctx, oWhere, oEntitleRuleList,
							1000);
				}
			}
		}
		cat.endTimer("getEntitlementAssignmentListWithWhere");
		return oEntitleRuleList;
	}

	/*
	 * Provide the XML representation of the provided list in the specified source XML
	 */
	private static void getEntitlementAssignmentListXML(YFSContext ctx, YFCDocument inDoc, YFCDocument outDoc,
			List<YFS_Entitle_Rule_Assignment> oEntitleRuleList, YFCDocument oPageDataDoc, PLTQueryBuilder oWhere) {
		// Differs from the header variant only in table, element names and
		// TotalEntitlementAssignmentList, which counts the rendered elements.
		cat.beginTimer("getEntitlementAssignmentListXML");

		YFCElement entlRuleListElem = outDoc.createElement("EntitlementRuleAssignmentList");

		YFCDocument templDoc = YCPTemplateManager.getInstance().getAPITemplate(ctx,
				"getEntitlementAssignmentList", inDoc, null);
		if (templDoc == null) {
			throw new YFCException("YCP0048", "getEntitlementAssignmentList");
		}
		YFCElement templElem = templDoc.getDocumentElement().getChildElement("EntitlementRuleAssignment", true);

		if (oEntitleRuleList != null && oEntitleRuleList.size() > 0) {
			for (YFS_Entitle_Rule_Assignment oEntlRule : oEntitleRuleList) {
				YFCElement entlRuleElem = oEntlRule.getXML(outDoc, templElem);
				entlRuleListElem.appendChild(entlRuleElem);
			}

			if (templDoc.getDocumentElement().hasAttribute("TotalEntitlementAssignmentList")) {
				entlRuleListElem.setAttribute("TotalEntitlementAssignmentList", oEntitleRuleList.size());
			}
		}

		if (templDoc.getDocumentElement().hasAttribute("TotalNumberOfRecords")) {
			int iTotalRecords = 0;
			if (oEntitleRuleList != null && oEntitleRuleList.size() > 0) {
				// Re-count over the full filter, so paging or the row cap can make it larger than
				// the rendered list; 0 when nothing was read.
				iTotalRecords = YFS_Entitle_Rule_AssignmentDBHome.getInstance().countWithWhere(ctx, oWhere);
			}
			entlRuleListElem.setAttribute("TotalNumberOfRecords", iTotalRecords);
		}
		if (oPageDataDoc != null && oPageDataDoc.getDocumentElement() != null) {
			YFCElement ePageData = oPageDataDoc.getDocumentElement().getChildElement("PageData");
			if (ePageData != null) {
				entlRuleListElem.importNode(ePageData);
			}
		}
		outDoc.appendChild(entlRuleListElem);
		cat.endTimer("getEntitlementAssignmentListXML");
	}

	/**
	 * This 'getAssignedEntitlementList' API provides a list of assigned entitlement rules given the information of the calling organization (caller), and
	 * information of the current customer 
	 * @param ctx YFSContext of the call.
	 * @param inDoc xml document describing the caller who is trying to enumerate the assigned entitlement rules
	 * @return the set of buying entitlement rules that have been assigned for the calling organization and customer
	 */
	public static YFCDocument getAssignedEntitlementList(YFSContext ctx, YFCDocument inDoc) {
		cat.beginTimer("getAssignedEntitlementList");

		YFCDocument outDoc = YFCDocument.createDocument("EntitlementRuleList");
		YFCElement entlRuleListElem = outDoc.getDocumentElement();

		YFCDocument templDoc = YCPTemplateManager.getInstance().getAPITemplate(ctx,
				"getAssignedEntitlementList", inDoc, null);
		if (templDoc == null) {
			throw new YFCException("YCP0048", "getAssignedEntitlementList");
		}

		// The EntitlementRule child may be absent from the template; then only the total is
		// written and no rule elements are rendered.
		YFCElement templEntitlementRule = templDoc.getDocumentElement().getChildElement("EntitlementRule");
		YFCElement root = inDoc.getDocumentElement();
		// The calling organization is resolved as in the list calls; its code drives the
		// configuration visibility and the DIRECT_ASSIGNMENT_IF_EXISTS lookup in the rule finder.
		String sCallingOrgCode = YFSEntitlementManager.getCallingOrganization(ctx, root).getOrganization_Code();

		// Always asks for buying rules, with a null date so the finder uses the database date.
		List<YFS_Entitlement_Rule_Hdr> oEntitleRuleList = YFSEntitlementManager.getBuyingEntitlementRuleList(ctx,
				root, sCallingOrgCode, null);
		if (templDoc.getDocumentElement().hasAttribute("TotalNumberOfRecords")) {
			// The total here is just the number of rules found, 0 when the finder returned null,
			// since the finder does no paging.
			entlRuleListElem.setAttribute("TotalNumberOfRecords",
					oEntitleRuleList == null ? 0L : oEntitleRuleList.size());
		}

		if (oEntitleRuleList != null && oEntitleRuleList.size() > 0 && templEntitlementRule != null) {
			for (YFS_Entitlement_Rule_Hdr oEntlRule : oEntitleRuleList) {
				YFCElement entlRuleElem = oEntlRule.getXML(outDoc, templEntitlementRule);
				entlRuleListElem.appendChild(entlRuleElem);
			}
		}
		cat.endTimer("getAssignedEntitlementList");
		return outDoc;
	}  

	public static List getBuyingEntitlementRuleList(YFSContext ctx, YFCElement inElem, String sCallingOrgCode,
			YTimestamp entitlementDate) {
		// Derives the customer, its address and an explicit region key from the element, then
		// delegates to the variant that takes them. The region is read from CustomerInformation,
		// or from the element itself when it is an EntitlementRuleAssignment, matching how
		// getCustomer picks its source element.
		cat.beginTimer("getBuyingEntitlementRuleListWithXML");

		YFS_Customer oCustomer = YFSEntitlementManager.getCustomer(ctx, inElem);
		YFS_Person_Info oPersonInfo = YFSEntitlementManager.getPersonInfo(inElem, oCustomer);
		String regionKeyPassed = null;
		YFCElement eCustomerInfo = inElem;
		if (inElem != null) {
			if (!YFCCommon.equals(inElem.getTagName(), "EntitlementRuleAssignment")) {
				eCustomerInfo = inElem.getChildElement("CustomerInformation");
			}
			if (eCustomerInfo != null) {
				regionKeyPassed = eCustomerInfo.getAttribute("Region");
			}
		}

		List listResult = YFSEntitlementManager.getBuyingEntitlementRuleList(ctx, sCallingOrgCode, oCustomer,
				oPersonInfo, regionKeyPassed, entitlementDate);
		cat.endTimer("getBuyingEntitlementRuleListWithXML");
		return listResult;
	}

	public static YFS_Person_Info getPersonInfo(YFCElement inElem, YFS_Customer oCustomer) {
		// Picks the address used for region matching. Without a ShipToAddress child the customer's
		// default address is used by type: sold-to for 01, bill-to for 02, and null for any other
		// type such as the anonymous 03. A ShipToAddress child takes precedence and is read into a
		// new person-info object. A null element or customer gives null.
		YFS_Person_Info oPersonInfo = null;
		if (inElem != null && oCustomer != null) {
			if (inElem.getChildElement("ShipToAddress") == null) {
				if (oCustomer.getCustomer_Type().equals("01")) {
					// customer is a soldTo
					oPersonInfo = oCustomer.getDefaultSoldToAddress();
				} else if (oCustomer.getCustomer_Type().equals("02")) {
					// customer is a BillTo
					oPersonInfo = oCustomer.getDefaultBillToAddress();
				}
			} else {
				YFCElement personInfoElem = inElem.getChildElement("ShipToAddress");
				// use the address passed in ShipToAddress.
				oPersonInfo = YFS_Person_Info.newInstance();
				oPersonInfo.readXML(personInfoElem);
			}
		}

		return oPersonInfo;
	}

	public static List getBuyingEntitlementRuleList(YFSContext ctx, String sCallingOrgCode, YFS_Customer oCustomer,
			YFS_Person_Info oAddressForEntitlement, String sRegion, YTimestamp entitlementDate) {
		// Finds buying rules in effect on the date and assigned to the customer. The base clause
		// limits headers to caller visibility, the effective window and purpose BUYING, then opens
		// an IN subquery on the assignment table and leaves it open; each branch below adds
		// assignment conditions and the closing parenthesis. Direct assignments by CUSTOMER_ID are
		// tried first when the enterprise rule says Y; otherwise, or when that finds nothing,
		// assignments are matched by customer traits and region. Returns null when no query runs.
		cat.beginTimer("getBuyingEntitlementRuleList");

		PLTQueryBuilder oRuleListWhere = new PLTQueryBuilder(false);
		List oEntitleRuleList = null;

		cat.debug("getBuyingEntitlementRuleList : " + sCallingOrgCode);
		oRuleListWhere.appendWHERE().appendQueryBuilder(YCPConfigurationManager.getInstance()
				.getWhereClauseForConfigTablesPS(ctx, sCallingOrgCode, null, null, null,
						YFS_Entitlement_Rule_HdrDBHome.getInstance()));
		// A void date means the database's current date, so callers can pass null.
		if (YFCCommon.isVoid(entitlementDate)) {
			entitlementDate = ctx.getDBDate();
		}
		oRuleListWhere.setCurrentDBHome(YFS_Entitlement_Rule_HdrDBHome.getInstance());
		// A rule is in effect when its from date is on or before the date or unset, and its to
		// date is on or after it or unset; both bounds are inclusive.
		oRuleListWhere.appendAND().appendOpenParenthesis().appendYDate("EFFECTIVE_FROM_DATE", "<=",
				entitlementDate.getYDate());
		oRuleListWhere.appendOR().appendVoid("EFFECTIVE_FROM_DATE");
		oRuleListWhere.appendCloseParenthesis();
		oRuleListWhere.appendAND().appendOpenParenthesis().appendYDate("EFFECTIVE_TO_DATE", ">=",
				entitlementDate.getYDate());
		oRuleListWhere.appendOR().appendVoid("EFFECTIVE_TO_DATE");
		oRuleListWhere.appendCloseParenthesis();
		oRuleListWhere.appendAND().appendString("PURPOSE", "=", "BUYING");

		// The subquery stays open here; its closing parenthesis is appended by whichever branch
		// below adds the assignment conditions.
		oRuleListWhere.appendAND().append("ENTITLEMENT_RULE_HDR_KEY IN " + "(SELECT ENTITLEMENT_RULE_HDR_KEY FROM "
				+ "YFS_ENTITLE_RULE_ASSIGNMENT WHERE ");
		// In case the attribute "DIRECT_ASSIGNMENT_IF_EXISTS" is configured to
		// Y, entitlements assigned to this customer will get higher priority.

		YFCDataBuf oDataBuf = new YFCDataBuf();
		oDataBuf.append("EnterpriseCode", sCallingOrgCode);
		// Only Y enables the direct query; the trait query runs on N or whenever no rules came
		// back, so any other value, including none, also ends in the trait query.
		String sDirectAssignmentOnly = YFSRuleManager.getSystemRules(ctx, oDataBuf, null,
				"DIRECT_ASSIGNMENT_IF_EXISTS");

		if (YFCCommon.equals(sDirectAssignmentOnly, "Y") && oCustomer != null
				&& !YFCCommon.isVoid(oCustomer.getCustomer_ID())) {
			// The base clause is copied into a new builder so the base stays unchanged and
			// reusable for the trait query if this one finds nothing.
			PLTQueryBuilder oWhere = new PLTQueryBuilder(false);
			oWhere.appendQueryBuilder(oRuleListWhere);
			// Switching the current DB home makes the following column names resolve against the
			// assignment table inside the subquery; it is switched back before listing.
			oWhere.setCurrentDBHome(YFS_Entitle_Rule_AssignmentDBHome.getInstance());
			oWhere.appendQueryBuilder(YCPConfigurationManager.getInstance().getWhereClauseForConfigTablesPS(ctx,
					sCallingOrgCode, null, null, null, YFS_Entitle_Rule_AssignmentDBHome.getInstance()));
			// Build the where clause..
			oWhere.appendAND();
			// Resulting subquery: '... IN (SELECT ENTITLEMENT_RULE_HDR_KEY FROM
			// YFS_ENTITLE_RULE_ASSIGNMENT WHERE <assignment visibility> AND CUSTOMER_ID = <id>)'.
			oWhere.appendString("CUSTOMER_ID", "=", oCustomer.getCustomer_ID()).appendCloseParenthesis();
			// Reset the current DBHome
			oWhere.setCurrentDBHome(YFS_Entitlement_Rule_HdrDBHome.getInstance());
			// Up to 1000 headers; an empty result falls through to the trait query below.
			oEntitleRuleList = YFS_Entitlement_Rule_HdrDBHome.getInstance().listWithWhere(ctx, oWhere, 1000);
		}
		// If direct assignment flag is set to N, OR the entitle rule list
		// computed above is empty, then make a fresh query based on customer
		// traits //
		if (YFCCommon.equals(sDirectAssignmentOnly, "N") || oEntitleRuleList == null
				|| oEntitleRuleList.size() == 0) {
			PLTQueryBuilder oWhere = new PLTQueryBuilder(false);
			// The customer clause matches assignments whose customer columns equal the customer's
			// values or are void, plus assignments for parent customers and CUSTOMER_TYPE 04;
			// without a customer only the region part can remain.
			if (oCustomer != null) {
				// Get the customer where clause
				oWhere.appendQueryBuilder(getCustAttrWhereClause(ctx, oCustomer));
			}
			// Get the Region where clause if the person info is passed.
			PLTQueryBuilder sRegionWhereClause = getRegionWhereClause(ctx, oAddressForEntitlement,
					sRegion, sCallingOrgCode);

			if (oWhere.getReadableWhereClause().length() > 0) {
				oWhere.appendAND();
			}
			// Shape with both parts: '<customer> AND ( REGION_KEY void OR REGION_KEY IN (...) )';
			// with only regions: '( REGION_KEY void OR REGION_KEY IN (...) )'. An assignment with
			// no region therefore matches any address.
			if (oWhere.getReadableWhereClause().length() > 0
					|| !YFCCommon.equals(sRegionWhereClause.getReadableWhereClause(), "")) {
				// One of the criteria has data else WHERE clause remains empty
				// and is ignored as attributes cannot be void.
				oWhere.setCurrentDBHome(YFS_Entitle_Rule_AssignmentDBHome.getInstance());
				oWhere.appendOpenParenthesis().appendVoid("REGION_KEY");
			}

			if (!YFCCommon.equals(sRegionWhereClause.getReadableWhereClause(), "")) {
				oWhere.appendOR().appendQueryBuilder(sRegionWhereClause);
			}

			if (oWhere.getReadableWhereClause().length() > 0) {
				oWhere.appendCloseParenthesis();
			}

			// When any condition was built it is added to the open subquery along with the
			// assignment visibility clause, and the subquery is closed; with no customer and no
			// region the trait query is skipped and the result stays as the direct query left it.
			if (oWhere.getReadableWhereClause().length() > 0) {
				oRuleListWhere.appendQueryBuilder(oWhere);
				oRuleListWhere.appendAND().appendQueryBuilder(
						YCPConfigurationManager.getInstance().getWhereClauseForConfigTablesPS(ctx, sCallingOrgCode,
								null, null, null, YFS_Entitle_Rule_AssignmentDBHome.getInstance()));
				oRuleListWhere.appendCloseParenthesis();
				oEntitleRuleList = YFS_Entitlement_Rule_HdrDBHome.getInstance().listWithWhere(ctx, oRuleListWhere,
						1000);
			} else if (cat.isDebugEnabled()) {
				cat.debug("Where clause is empty: " + oRuleListWhere.getReadableWhereClause());
			}
		}

		cat.endTimer("getBuyingEntitlementRuleList");
		return oEntitleRuleList;
	}

	public static List getSellingEntitlementRuleList(YFSContext ctx, String sCallingOrgCode,
			YTimestamp entitlementDate) {
		// Finds selling rules: headers visible to the caller for purpose SELLING, in effect on the
		// date (database date when void), and assigned with ASSIGN_TO_ORGANIZATION_CODE equal to
		// the caller. Unlike the buying finder there is no customer or region matching and no
		// fallback query.
		cat.beginTimer("getSellingEntitlementRuleList");
		PLTQueryBuilder oRuleListWhere = new PLTQueryBuilder(false);
		List oEntitleRuleList = null;

		oRuleListWhere.appendWHERE().appendQueryBuilder(YCPConfigurationManager.getInstance()
				.getWhereClauseForConfigTablesPS(ctx, sCallingOrgCode, null, null, "SELLING",
						YFS_Entitlement_Rule_HdrDBHome.getInstance()));
		if (YFCCommon.isVoid(entitlementDate)) {
			entitlementDate = ctx.getDBDate();
		}
		oRuleListWhere.setCurrentDBHome(YFS_Entitlement_Rule_HdrDBHome.getInstance());
		oRuleListWhere.appendAND().appendOpenParenthesis().appendYDate("EFFECTIVE_FROM_DATE", "<=",
				entitlementDate.getYDate());
		oRuleListWhere.appendOR().appendVoid("EFFECTIVE_FROM_DATE");
		oRuleListWhere.appendCloseParenthesis();
		oRuleListWhere.appendAND().appendOpenParenthesis().appendYDate("EFFECTIVE_TO_DATE", ">=",
				entitlementDate.getYDate());
		oRuleListWhere.appendOR().appendVoid("EFFECTIVE_TO_DATE");
		oRuleListWhere.appendCloseParenthesis();
		oRuleListWhere.appendAND().appendString("PURPOSE", "=", "SELLING");
		oRuleListWhere.append(" AND ENTITLEMENT_RULE_HDR_KEY IN (SELECT ENTITLEMENT_RULE_HDR_KEY FROM "
				+ "YFS_ENTITLE_RULE_ASSIGNMENT WHERE ");
		// Column names inside the subquery resolve against the assignment table; the header home
		// is restored before the list call so the outer clause is read against headers.
		oRuleListWhere.setCurrentDBHome(YFS_Entitle_Rule_AssignmentDBHome.getInstance());
		oRuleListWhere.appendString("ASSIGN_TO_ORGANIZATION_CODE", "=", sCallingOrgCode);
		oRuleListWhere.appendCloseParenthesis();
		oRuleListWhere.setCurrentDBHome(YFS_Entitlement_Rule_HdrDBHome.getInstance());
		oEntitleRuleList = YFS_Entitlement_Rule_HdrDBHome.getInstance().listWithWhere(ctx, oRuleListWhere, 1000);

		cat.endTimer("getSellingEntitlementRuleList");
		return oEntitleRuleList;
	}

	private static PLTQueryBuilder getCustAttrWhereClause(YFSContext ctx, YFS_Customer oCustomer) {
		// Builds the customer-trait part of the assignment match. For each assignment attribute
		// that is not housekeeping or OrganizationCode and maps to a customer column, it adds
		// '(COL = customer value OR COL void)', ANDed together, so an assignment matches when
		// every trait it sets equals the customer's and unset traits act as wildcards.
		cat.beginTimer("getCustAttrWhereClause");
		PLTQueryBuilder oCustWhere = new PLTQueryBuilder(false);
		PLTQueryBuilder oWhere = new PLTQueryBuilder(false);
		Set<String> attrNames = YFS_Entitle_Rule_Assignment.getXMLAttributeNames();
		YFS_Entitle_Rule_Assignment oEntitleRuleAssgn = YFS_Entitle_Rule_Assignment.newInstance();

		PLTQueryBuilder oTempWhere = new PLTQueryBuilder(false);
		for (String sAttrName : attrNames) {
			if (!oEntitleRuleAssgn.isHouseKeepingField(sAttrName) && !YFCCommon.equals("OrganizationCode", sAttrName)) {
				Object oAttrValue = oCustomer.getAttrForXMLName(sAttrName);
				String sColName = YFS_CustomerDBHome.getInstance().getColumnName(sAttrName);
				if (sColName != null) {
					oWhere.setCurrentDBHome(YFS_Entitle_Rule_AssignmentDBHome.getInstance());

					if (oWhere.getReadableWhereClause().length() > 0) {
						oWhere.appendAND();
					}
					oWhere.appendOpenParenthesis();
					// A void customer value is compared with a single space, so that trait matches
					// only assignments that leave the column void or hold a single blank.
					if (YFCCommon.isVoid(oAttrValue)) {
						oWhere.append(sColName).append(" = ' ' ");
					} else {
						oWhere.appendString(sColName, "=", (String) oAttrValue);
					}
					oWhere.appendOR().appendVoid(sColName);
					oWhere.appendCloseParenthesis();
				}
			}
		}

		// Result shape: '( ( <traits> ) OR ( CUSTOMER_ID = P1 OR CUSTOMER_ID = P2 ) OR (
		// CUSTOMER_TYPE = '04' ) )', so assignments for any ancestor customer and CUSTOMER_TYPE 04
		// assignments also apply.
		oTempWhere.appendOpenParenthesis().appendQueryBuilder(oWhere).appendCloseParenthesis();
		oTempWhere.appendQueryBuilder(getParentCustomersWhereClause(ctx, oCustomer));
		if (oTempWhere.getReadableWhereClause().length() > 0) {
			oTempWhere.appendOR().appendOpenParenthesis();
			oTempWhere.appendString("CUSTOMER_TYPE", "=", "04");
			oTempWhere.appendCloseParenthesis();
		} else {
			oTempWhere.appendString("CUSTOMER_TYPE", "=", "04");
		}
		oCustWhere.appendOpenParenthesis().appendQueryBuilder(oTempWhere).appendCloseParenthesis();
		cat.endTimer("getCustAttrWhereClause");
		return oCustWhere;
	}

	private static PLTQueryBuilder getRegionWhereClause(YFSContext ctx, YFS_Person_Info oPersonInfo,
			String sInpRegionKey, String sOrganizationCode) {
		// Returns 'REGION_KEY IN (...)' for the regions that apply, or an empty builder. With an
		// address, regions come from the region manager for the organization's region schema
		// looked up with SELLING and PROD; without one, a passed region key is used alone. An
		// address takes precedence over the key.
		cat.beginTimer("getRegionWhereClause");
		PLTQueryBuilder oWhere = new PLTQueryBuilder(false);
		List oRegionList = null;

		if (oPersonInfo != null) {
			String regionSchemaKey = YFSRuleManager.getRegionSchemaKey(ctx, sOrganizationCode, "SELLING", "PROD");
			List<String> lRegionSchemaKey = new ArrayList<String>();
			if (!YFCCommon.isVoid(regionSchemaKey)){
				lRegionSchemaKey.add(regionSchemaKey);
			}
			YCPRegionManager cRegion = new YCPRegionManager();
			Map mRegionMap = cRegion.getRegionMap(ctx, oPersonInfo, lRegionSchemaKey);
			// The map is keyed by schema key; the loop below accepts both region objects from this
			// map and the plain key string from the input.
			oRegionList = (List) mRegionMap.get(regionSchemaKey);
		} else if (!YFCCommon.isVoid(sInpRegionKey)) {
			oRegionList = new ArrayList();
			oRegionList.add(sInpRegionKey);
		}
		
		List<String> colRegionKey = new ArrayList<String>();
		if (oRegionList != null && oRegionList.size() > 0) {
			int counter = 0;

			for (Object obj : oRegionList) {
				counter++;
				String sRegionKey = null;
				if (!(obj instanceof String)) {
					sRegionKey = ((YFS_Region) obj).getRegion_Key();
				} else {
					sRegionKey = (String) obj;
				}

				cat.debug("Adding region to entitlement regions: " + sRegionKey);
				colRegionKey.add(sRegionKey);
			}
			oWhere.appendStringForIN("REGION_KEY", (String[]) colRegionKey.toArray(new String[colRegionKey.size()]));
		}

		cat.endTimer("getRegionWhereClause");
		return oWhere;
	}

	public static PLTQueryBuilder getEntitlementWhereClause(YFSContext oEnv, YFCElement inElem,
			String sCallingOrgCode, String sPurpose, String sTableName, boolean bForPricing) {
		// Overload without an entitlement date; the rule finders then use the database date.
		return getEntitlementWhereClause(oEnv, inElem, sCallingOrgCode, sPurpose, sTableName, bForPricing, null);
	}

	public static PLTQueryBuilder getEntitlementWhereClause(YFSContext oEnv, YFCElement inElem,
			String sCallingOrgCode, String sPurpose, String sTableName, boolean bForPricing,
			YTimestamp entitlementDate) {
		// Turns the caller's rules into one clause over sEntityKey. BUYING uses YFS_ITEM.ITEM_KEY
		// on YFS_ITEM, SELLING uses CATEGORY_KEY on YFS_CATEGORY, and pricing uses the item-view
		// key column on the table passed in. Returns null when no rule contributes, a NOT IN
		// exclusion when only selling rules without usable details exist, and otherwise '( KEY IN
		// (...) OR KEY IN (...) ... )' with one subquery per contributing rule.
		cat.beginTimer("getEntitlementWhereClause");
		String sEntityKey = null;
		if (YFCCommon.equals(sPurpose, "BUYING") && !bForPricing) {
			sEntityKey = "YFS_ITEM.ITEM_KEY";
			sTableName = "YFS_ITEM";
		} else if (YFCCommon.equals(sPurpose, "SELLING") && !bForPricing) {
			sEntityKey = "CATEGORY_KEY";
			sTableName = "YFS_CATEGORY";
		} else if (bForPricing) {
			sEntityKey = YPM_Item_VwDBHome.getInstance().getColumnName("ItemVwKey");
		}

		PLTQueryBuilder oEntlWhere = new PLTQueryBuilder(false);
		List<YFS_Entitlement_Rule_Hdr> entlRuleList = null;

		// Any purpose other than BUYING, pricing calls included, goes to the selling finder, which
		// does not read the element.
		if (YFCCommon.equals(sPurpose, "BUYING")) {
			entlRuleList = getBuyingEntitlementRuleList(oEnv, inElem, sCallingOrgCode, entitlementDate);
		} else {
			entlRuleList = getSellingEntitlementRuleList(oEnv, sCallingOrgCode, entitlementDate);
		}

		boolean bSellingExclRuleOnly = false;

		if (!YFCCommon.isVoid(entlRuleList) && entlRuleList.size() > 0) {
			int entlCount = 0;
			for (YFS_Entitlement_Rule_Hdr oEntlRuleHdr : entlRuleList) {
				PLTQueryBuilder oRuleWhere = new PLTQueryBuilder(false);
				PLTQueryBuilder oDetailWhere = new PLTQueryBuilder(false);
				PLTQueryBuilder oListDtlWhere = new PLTQueryBuilder();

				// Each rule's details are loaded separately, at most 1000 per rule.
				oListDtlWhere.appendString("ENTITLEMENT_RULE_HDR_KEY", "=", oEntlRuleHdr.getEntitlement_Rule_Hdr_Key());

				List<YFS_Entitlement_Rule_Dtl> entlRuleDetailList = new ArrayList<YFS_Entitlement_Rule_Dtl>();
				YFS_Entitlement_Rule_DtlDBHome.getInstance().listWithWhere(oEnv, oListDtlWhere, null,
						entlRuleDetailList, 1000);

				// StartWithAllItems Y means the rule starts from every visible row and details
				// exclude; N means it starts from nothing and details include.
				boolean bStartWithAllItems = YFCCommon.equals(oEntlRuleHdr.getStart_With_All_Catalog_Items(), "Y");
				cat.debug("Start with all items: " + bStartWithAllItems);

				if (!YFCCommon.isVoid(entlRuleDetailList) && entlRuleDetailList.size() > 0) {
					cat.debug("Entitlement rule details found");
					oDetailWhere.appendQueryBuilder(getEntitlementDetailWhereClause(oEnv,
							oEntlRuleHdr.getOrganization_Code(), entlRuleDetailList, bStartWithAllItems, sPurpose,
							sTableName, sEntityKey, bForPricing, inElem));
				}

				// IF start w/ all items is false and the where clause from the detail is empty
				// THEN ignore the rule as there is essentially a catalog entitlement defined
				// (WHERE clause is empty)
				if (bStartWithAllItems || oDetailWhere.getReadableWhereClause().length() > 0) {
					cat.debug("Appending to rule where clause");

					oRuleWhere.appendOpenParenthesis();
					// Example for BUYING with a detail clause D: '(SELECT YFS_ITEM.ITEM_KEY FROM
					// YFS_ITEM WHERE <item visibility for the rule's organization> AND D)'. With
					// StartWithAllItems and no details the subquery keeps only the visibility
					// clause.
					oRuleWhere.append("SELECT ").append(sEntityKey).append(" FROM ").append(sTableName);
					oRuleWhere.appendWHERE();
					oRuleWhere.appendQueryBuilder(YCPConfigurationManager.getInstance()
							.getWhereClauseForConfigTablesPS(oEnv, oEntlRuleHdr.getOrganization_Code(), null, null,
									null, YFS_ItemDBHome.getInstance()));
					if (oDetailWhere.getReadableWhereClause().length() > 0) {
						oRuleWhere.appendAND().appendQueryBuilder(oDetailWhere);
					}
					oRuleWhere.appendCloseParenthesis();
				} else if (!bStartWithAllItems && (oDetailWhere.getReadableWhereClause().length() <= 0 && YFCCommon.equals(sPurpose, "SELLING"))) {
					// IF the entitlement detail does not return anything and the
					// purpose is selling, an exclusion-only query is applied.
					bSellingExclRuleOnly = true;
				}
				
				// Only rules that produced a subquery are added; the first is written 'KEY IN
				// (...)', later ones are ORed, and the opening parenthesis is written once, before
				// the first. Once any rule contributes, the exclusion branch below cannot be
				// reached because the clause is non-empty.
				if (oRuleWhere.getReadableWhereClause().length() > 0) {
					PLTQueryBuilder oOuterWhere = new PLTQueryBuilder(false);
					if (entlCount++ == 0) {
						oOuterWhere.append(sEntityKey).append(" IN");
					} else {
						oOuterWhere.appendOR().append(sEntityKey).append(" IN");
					}
					oOuterWhere.appendQueryBuilder(oRuleWhere);

					if (YFCCommon.equals(oEntlWhere.getReadableWhereClause(), ""))
						oEntlWhere.appendOpenParenthesis();

					oEntlWhere.appendQueryBuilder(oOuterWhere);
					bSellingExclRuleOnly = false;
				}
			}
			// End of Entitlement Rule Loop

			if (!YFCCommon.equals(oEntlWhere.getReadableWhereClause(), "")) {
				// For SELLING or pricing, a caller set up as a sub-catalog organization also gets
				// 'OR KEY IN (SELECT KEY FROM table WHERE SUB_CAT_ORG_CODE = caller [OR
				// AUTH_SUB_CAT_ORG_CODE = caller])', the second test only for selling outside
				// pricing.
				if (YFCCommon.equals(sPurpose, "SELLING") || bForPricing) {
					// Append sub category requirement if applicable
					if (isSubCatalogOrg(oEnv, null, sCallingOrgCode)) {
						oEntlWhere.appendOR().append(sEntityKey).appendSpace().append("IN").appendOpenParenthesis();
						oEntlWhere.setCurrentTable(sTableName);
						oEntlWhere.append("SELECT ").append(sEntityKey).append(" FROM ").append(sTableName);
						oEntlWhere.appendWHERE().appendString("SUB_CAT_ORG_CODE", "=", sCallingOrgCode);
						if (YFCCommon.equals(sPurpose, "SELLING") && !bForPricing) {
							oEntlWhere.appendOR().appendString("AUTH_SUB_CAT_ORG_CODE", "=", sCallingOrgCode);
						}
						oEntlWhere.appendCloseParenthesis();
					}
				}
				// Closes the parenthesis opened before the first rule, so the whole OR list reads
				// as one condition.
				oEntlWhere.appendCloseParenthesis();
			} else if (bSellingExclRuleOnly) {
				// WE run a different query for selling
				oEntlWhere.append(sEntityKey).appendSpace().append("NOT IN").appendOpenParenthesis();
				oEntlWhere.setCurrentTable(sTableName);
				oEntlWhere.append("SELECT ").append(sEntityKey).append(" FROM ").append(sTableName)
						.appendWHERE();
				oEntlWhere.appendQueryBuilder(YCPConfigurationManager.getInstance()
						.getWhereClauseForConfigTablesPS(oEnv, sCallingOrgCode, null, null, null,
								YFS_CategoryDBHome.getInstance()));
				oEntlWhere.appendAND().appendString("SUB_CAT_ORG_CODE", "=", "");
				if (!bForPricing) {
					oEntlWhere.appendAND().appendString("AUTH_SUB_CAT_ORG_CODE", "=", "");
				}
				oEntlWhere.appendCloseParenthesis();
				// Append sub category requirement if applicable
				if (isSubCatalogOrg(oEnv, null, sCallingOrgCode)) {
					oEntlWhere.appendAND();
					oEntlWhere.append(sEntityKey).appendSpace().append("IN").appendOpenParenthesis();
					oEntlWhere.setCurrentTable(sTableName);
					oEntlWhere.append("SELECT ").append(sEntityKey).append(" FROM ").append(sTableName)
							.appendWHERE();
					oEntlWhere.appendQueryBuilder(YCPConfigurationManager.getInstance()
							.getWhereClauseForConfigTablesPS(oEnv, sCallingOrgCode, null, null, null,
									YFS_CategoryDBHome.getInstance()));
					oEntlWhere.appendAND().appendString("SUB_CAT_ORG_CODE", "=", sCallingOrgCode);
					if (YFCCommon.equals(sPurpose, "SELLING") && !bForPricing) {
						oEntlWhere.appendOR().appendString("AUTH_SUB_CAT_ORG_CODE", "=", sCallingOrgCode);
					}
					oEntlWhere.appendCloseParenthesis();
				}
			}
		}

		if (cat.isDebugEnabled()) {
			cat.debug("Entitlement Where Clause: " + oEntlWhere.getReadableWhereClause());
		}
		cat.endTimer("getEntitlementWhereClause");
		
		// Null when no rule produced anything and no exclusion applies, including when no rules
		// were found at all.
		if (oEntlWhere.getReadableWhereClause().length() <= 0 && !bSellingExclRuleOnly){
			return null;
		} else {
			return oEntlWhere;
		}
	}

	private static PLTQueryBuilder getEntitlementDetailWhereClause(YFSContext oEnv, String sOrganizationCode,
			List<YFS_Entitlement_Rule_Dtl> entlRuleDetailList, boolean bStartWithAllItems, String sPurpose,
			String sTableName, String sEntityKey, boolean bForPricing, YFCElement inElem) {
		// Combines one rule's details in list order. The first detail that fits the rule's
		// direction starts the expression: an inclusion (Y) when StartWithAllItems is N, an
		// exclusion (N) when it is Y; details before it are skipped. After that inclusions are
		// ORed and exclusions ANDed, each detail adding one opening parenthesis at the front and
		// one closing after its condition, so the expression reads left to right.
		cat.beginTimer("getEntitlementDetailWhereClause");
		PLTQueryBuilder oEntlDtlWhere = new PLTQueryBuilder(false);
		PLTQueryBuilder oWhere = new PLTQueryBuilder(false);

		boolean bFoundValidInclFlag = false;
		boolean bExistsItemIDInComplextQuery = YCMUtils.existsItemIDInComplexQuery(inElem);
		for (YFS_Entitlement_Rule_Dtl oEntlRuleDtl : entlRuleDetailList) {
			String inclusionFlag = oEntlRuleDtl.getInclusion_Flag();
			cat.debug("Inclusion flag: " + inclusionFlag);

			StringBuffer sInJoin = new StringBuffer();
			StringBuffer sNotInJoin = new StringBuffer();
			// if entity type is item and an item ID is passed in the input
			// or in the complex query.
			if (YFCCommon.equals(oEntlRuleDtl.getSource_Type(), "03")
					&& (inElem != null && (!YFCCommon.isVoid(inElem.getAttribute("ItemID"))
							|| bExistsItemIDInComplextQuery))) {
				sInJoin.append(" EXISTS ");
				sNotInJoin.append(" NOT EXISTS ");
			} else {
				sInJoin.append(sEntityKey).append(" IN ");
				sNotInJoin.append(sEntityKey).append(" NOT IN ");
			}

			// If start with all then a inclusion flag exclude starts filtering
			if (!bFoundValidInclFlag) {
				// Example with StartWithAllItems N and details [Y category C, N item list L, Y
				// attribute A]: the result is '((( KEY IN (C) ) AND KEY NOT IN (L) ) OR KEY IN (A)
				// )'.
				if (!bStartWithAllItems && YFCCommon.equals(inclusionFlag, "Y")) {
					bFoundValidInclFlag = true;
					oWhere.append(sInJoin.toString());
				} else if (bStartWithAllItems && YFCCommon.equals(inclusionFlag, "N")) {
					bFoundValidInclFlag = true;
					oWhere.append(sNotInJoin.toString());
				} else {
					cat.debug("Ignoring rule because StartWithAllItems = " + bStartWithAllItems
							+ " and InclusionFlag = " + inclusionFlag);
				}
			} else if (YFCCommon.equals(inclusionFlag, "Y")) {
				oWhere.appendOR().append(sInJoin.toString());
			} else if (YFCCommon.equals(inclusionFlag, "N")) {
				oWhere.appendAND().append(sNotInJoin.toString());
			}

			if (bFoundValidInclFlag) {
				if (YFCCommon.equals(oEntlRuleDtl.getSource_Type(), "01")) {
					// Category Check
					oWhere.appendQueryBuilder(getEntlCategoryWhereClause(oEnv, sOrganizationCode, oEntlRuleDtl,
							sPurpose, sTableName, sEntityKey, bForPricing));
				}
				if (YFCCommon.equals(oEntlRuleDtl.getSource_Type(), "02")) {
					// Attribute Check
					oWhere.appendQueryBuilder(getEntlAttributeWhereClause(oEntlRuleDtl));
				}
				if (YFCCommon.equals(oEntlRuleDtl.getSource_Type(), "03")) {
					// Item List Check
					oWhere.appendQueryBuilder(getEntlItemListWhereClause(oEntlRuleDtl, inElem, sOrganizationCode,
							bExistsItemIDInComplextQuery));
				}

				oEntlDtlWhere.appendOpenParenthesis();
				oWhere.appendCloseParenthesis();
			}
		}

		if (oWhere.getReadableWhereClause().length() > 0) {
			oEntlDtlWhere.appendQueryBuilder(oWhere);
		}
		cat.endTimer("getEntitlementDetailWhereClause");
		return oEntlDtlWhere;
	}

	// TODO: Move this to YFSCategory bean
	private static PLTQueryBuilder getEntlCategoryWhereClause(YFSContext oEnv, String sOrganizationCode,
			YFS_Entitlement_Rule_Dtl oEntlRuleDtl, String sPurpose, String sTableName, String sEntityKey,
			boolean bForPricing) {
		cat.beginTimer("getEntlCategoryWhereClause");
		PLTQueryBuilder oWhere = new PLTQueryBuilder(false);
		YFS_Category oCategory = oEntlRuleDtl.getCategory();

		// Pricing reads the category-item view and filters only on the path; no organization
		// visibility clause is added.
		if (bForPricing) {
			oWhere.append(" (SELECT ").append(sEntityKey).append(" FROM ")
					.append(YPM_Category_Item_Vw.getTableCode()).append(" WHERE ");
		} else {
			// BUYING wraps the category select in 'SELECT ITEM_KEY FROM YFS_CATEGORY_ITEM WHERE
			// CATEGORY_KEY IN (...)' so the subquery yields item keys; SELLING yields category
			// keys directly.
			if (YFCCommon.equals(sPurpose, "BUYING")) {
				oWhere.append("(SELECT ITEM_KEY FROM YFS_CATEGORY_ITEM WHERE CATEGORY_KEY IN");
			}

			oWhere.append(" (SELECT CATEGORY_KEY FROM YFS_CATEGORY WHERE ");
			oWhere.appendQueryBuilder(YCPConfigurationManager.getInstance().getWhereClauseForConfigTablesPS(oEnv,
					sOrganizationCode, null, null, null, YFS_CategoryDBHome.getInstance()));
			oWhere.appendAND();
		}
		// A detail whose category path is P gives CATEGORY_PATH LIKE 'P%', which also matches
		// every path that continues P; the parenthesis closes the innermost select.
		oWhere.appendString("CATEGORY_PATH", "LIKE", oCategory.getCategory_Path() + "%").appendCloseParenthesis();

		// BUYING outside pricing opened two selects, so a second parenthesis closes the item
		// select.
		if (YFCCommon.equals(sPurpose, "BUYING") && !bForPricing)
			oWhere.appendCloseParenthesis();

		cat.endTimer("getEntlCategoryWhereClause");
		return oWhere;
	}

	private static PLTQueryBuilder getEntlAttributeWhereClause(YFS_Entitlement_Rule_Dtl oEntlRuleDtl) {
		cat.beginTimer("getEntlAttributeWhereClause");
		// Matches rows by additional attribute: PARENT_KEY of YFS_ADDITIONAL_ATTRIBUTE rows whose
		// NAME is the detail's attribute id, narrowed by domain when set.
		PLTQueryBuilder oWhere = new PLTQueryBuilder(false);
		oWhere.append("(SELECT PARENT_KEY FROM YFS_ADDITIONAL_ATTRIBUTE ");
		oWhere.appendWHERE();
		oWhere.appendString("NAME", "=", oEntlRuleDtl.getAttribute_Id());
		if (!YFCCommon.isVoid(oEntlRuleDtl.getAttribute_Domain_Id())) {
			oWhere.appendAND().appendString("ATTRIBUTE_DOMAIN_ID", "=", oEntlRuleDtl.getAttribute_Domain_Id());
		}
		// Only one value test is used, chosen in the order string Value, then DoubleValue, then
		// IntegerValue; the first non-void one wins.
		if (!YFCCommon.isVoid(oEntlRuleDtl.getValue())) {
			oWhere.appendAND().appendString("VALUE", "=", oEntlRuleDtl.getValue()).appendCloseParenthesis();
		} else if (!YFCCommon.isVoid(oEntlRuleDtl.getDouble_Value())) {
			oWhere.appendAND().appendDouble("DOUBLE_VALUE", "=", oEntlRuleDtl.getDouble_Value()).appendCloseParenthesis();
		} else if (!YFCCommon.isVoid(oEntlRuleDtl.getInteger_Value())) {
			oWhere.appendAND().appendLong("INTEGER_VALUE", "=", oEntlRuleDtl.getInteger_Value()).appendCloseParenthesis();
		}
		cat.endTimer("getEntlAttributeWhereClause");
		return oWhere;
	}

	private static PLTQueryBuilder getEntlItemListWhereClause(YFS_Entitlement_Rule_Dtl oEntlRuleDtl, YFCElement inElem,
			String sOrganizationCode, boolean bExistsItemIDInComplextQuery) {
		cat.beginTimer("getEntlItemListWhereClause");
		PLTQueryBuilder oWhere = new PLTQueryBuilder(false);
		// To get rule details for ItemID filter if ItemID exists
		if (inElem != null && (!YFCCommon.isVoid(inElem.getAttribute("ItemID"))
				|| bExistsItemIDInComplextQuery)) {
			inElem.setAttribute("EntitlementRuleDetailKey", oEntlRuleDtl.getEntitlement_Rule_Dtl_Key());
			oWhere.append(" (SELECT 1 FROM YFS_ENTITLE_RULE_DTL_ITEM WHERE ");
			oWhere.appendQueryBuilder(YFS_Entitle_Rule_Dtl_ItemDBHome.getInstance().getWhereClausePS(inElem));
			// Under a complex query the detail rows are tied to the outer YFS_ITEM row by ITEM_ID,
			// UOM and the rule's organization, which makes the EXISTS correlated.
			if (bExistsItemIDInComplextQuery) {
				oWhere.appendAND().append(
						" YFS_ITEM.ITEM_ID = YFS_ENTITLE_RULE_DTL_ITEM.ITEM_ID AND YFS_ITEM.UOM = YFS_ENTITLE_RULE_DTL_ITEM.UOM"
								+ " AND YFS_ITEM.ORGANIZATION_CODE = '" + sOrganizationCode + "' ");
			}
			oWhere.appendCloseParenthesis();
		} else {
			// Otherwise the item keys are listed: entries (I1, U1) and (I2, U2) give '(SELECT
			// ITEM_KEY FROM YFS_ITEM WHERE (ITEM_ID = I1 AND UOM = U1) OR (ITEM_ID = I2 AND UOM =
			// U2))'.
			oWhere.append("(SELECT ITEM_KEY FROM YFS_ITEM WHERE ");
			List<YFS_Entitle_Rule_Dtl_Item> entlRuleDtlItemList = oEntlRuleDtl.getEntitlementRuleDetailItemList();
			int counter = 0;

			for (YFS_Entitle_Rule_Dtl_Item oEntlRuleDtlItem : entlRuleDtlItemList) {
				if (counter++ > 0) {
					oWhere.appendOR();
				}
				oWhere.appendOpenParenthesis().appendString("ITEM_ID", "=", oEntlRuleDtlItem.getItem_Id());
				oWhere.appendAND().appendString("UOM", "=", oEntlRuleDtlItem.getUom()).appendCloseParenthesis();
			}
			oWhere.appendCloseParenthesis();
		}
		if (cat.isVerboseEnabled()) {
			cat.debug("Item entitlement where clause: " + oWhere.getReadableWhereClause());
		}
		cat.endTimer("getEntlItemListWhereClause");
		return oWhere;
	}

	private static PLTQueryBuilder getParentCustomersWhereClause(YFSContext oEnv, YFS_Customer oCustomer) {
		// Returns ' OR (CUSTOMER_ID = P1 OR CUSTOMER_ID = P2 ...)' over every ancestor collected
		// by getAllParentCustomers, or an empty builder when there are none; the leading OR lets
		// it follow the trait group directly.
		PLTQueryBuilder oWhere = new PLTQueryBuilder(false);
		List<YFS_Customer> colParentCustomerList = new ArrayList<YFS_Customer>();
		oCustomer.getAllParentCustomers(oEnv, colParentCustomerList);

		if (colParentCustomerList != null && colParentCustomerList.size() > 0) {
			PLTQueryBuilder oCustWhere = new PLTQueryBuilder(false);
			int count = 0;
			for (YFS_Customer oParentCustomer : colParentCustomerList) {
				count++;
				oCustWhere.appendString("CUSTOMER_ID", "=", oParentCustomer.getCustomer_ID());
				if (count < colParentCustomerList.size()) {
					oCustWhere.appendOR();
				}
			}
			oWhere.appendOR().appendOpenParenthesis().appendQueryBuilder(oCustWhere).appendCloseParenthesis();
		}

		return oWhere;
	}

	public static YFS_Customer getCustomer(YFSContext ctx, YFCElement inElem) {
		// Resolves the customer to match entitlements for, reading from CustomerInformation, or
		// from the element itself when it is an EntitlementRuleAssignment. A null element gives
		// null; an element without customer information gives an anonymous 03 customer.
		cat.beginTimer("getCustomer");
		YFS_Customer oCustomer = null;
		if (inElem != null) {
			YFCElement eCustomerInfo = inElem;
			if (!YFCCommon.equals(inElem.getTagName(), "EntitlementRuleAssignment"))
				eCustomerInfo = inElem.getChildElement("CustomerInformation");
			if (eCustomerInfo != null) {
				// When CallingOrganizationCode is given it is mapped to the organization whose
				// customer records apply to it, and that code keys the lookup; otherwise the
				// element's OrganizationCode is used.
				if (inElem.getAttribute("CallingOrganizationCode") != null) {
					String sConfigOrgCode = YCPConfigurationManager.getInstance().getCallingOrgCodeWithEntity(ctx,
							inElem.getAttribute("CallingOrganizationCode"), "",
							YFS_CustomerDBHome.getInstance());
					// This writes into the caller's element, so the OrganizationCode set here
					// stays on it after the call.
					eCustomerInfo.setAttribute("OrganizationCode", sConfigOrgCode);
				} else {
					eCustomerInfo.setAttribute("OrganizationCode", inElem.getAttribute("OrganizationCode"));
				}
				oCustomer = YFS_CustomerDBHome.getInstance().selectWithKey(ctx, eCustomerInfo);
				// Fallback when not found and either no CustomerID and no CustomerType, or
				// CustomerType 03. Example: CustomerID C9 with no type and no stored match returns
				// null, while an element with neither attribute yields an anonymous customer built
				// from the element.
				if (oCustomer == null && (YFCCommon.isVoid(eCustomerInfo.getAttribute("CustomerID"))
						&& YFCCommon.isVoid(eCustomerInfo.getAttribute("CustomerType"))
						|| YFCCommon.equals(eCustomerInfo.getAttribute("CustomerType"), "03"))) {
					// No customer found so fall back to an anonymous
					// (03) customer
					cat.debug("Customer not found and looking for anonymous");
					oCustomer = YFS_Customer.newInstance(ctx);
					oCustomer.setCustomer_Type("03");
					oCustomer.basicReadXML(eCustomerInfo);
				} else if (!YFCCommon.isVoid(oCustomer)) {
					cat.debug("Customer found and overriding attributes");
					// Element attributes are read over the stored customer's fields before its
					// traits are used for matching.
					oCustomer.basicReadXML(eCustomerInfo);
				} else if (cat.isDebugEnabled()) {
					cat.debug("Customer not found for element matching: " + eCustomerInfo);
				}
			} else {
				cat.debug("No customer information provided, default to everyone");
				oCustomer = YFS_Customer.newInstance(ctx);
				oCustomer.setCustomer_Type("03"); // Default case is to assign an
													// anonymous 03
														// customer
			}
		}
		cat.endTimer("getCustomer");
		return oCustomer;
	}

	public static YFS_Organization getCallingOrganization(YFSContext oEnv, YFCElement inElem) {
		// Reads CallingOrganizationCode, falling back to OrganizationCode when void, and loads
		// that organization through the factory; the result can be null, which the list methods
		// treat as no visibility clause. inElem must not be null.
		cat.beginTimer("getCallingOrganization");
		YFS_Organization oCallingOrg = null;
		String sCallingOrgCode = null;
		if (YFCCommon.isVoid(sCallingOrgCode)) {
			sCallingOrgCode = inElem.getAttribute("CallingOrganizationCode");
		}
		if (YFCCommon.isVoid(sCallingOrgCode)) {
			sCallingOrgCode = inElem.getAttribute("OrganizationCode");
		}

		oCallingOrg = YCPFactory.getInstance().getOrganization(oEnv, sCallingOrgCode);
		if (oCallingOrg != null) {
			cat.debug("Calling Organization: " + oCallingOrg.getOrganization_Code());
		}
		cat.endTimer("getCallingOrganization");
		return oCallingOrg;
	}

	/**
	 * The buying entitlement strategy of the organization: its ORG_ITEM_ENTITLEMENT_STRATEGY rule,
	 * or, where that is not set or is "00" (use the enterprise's), the ITEM_ENTITLEMENT_STRATEGY
	 * rule of its primary enterprise.
	 */
	public static String getBuyingEntitlementStrategy(YFSContext oEnv, YFS_Organization oOrg) {
		YFCDataBuf oDataBuf = new YFCDataBuf();
		oDataBuf.append("OrganizationCode", oOrg.getOrganization_Code());
		String sStrategy = YFSRuleManager.getSystemRules(oEnv, oDataBuf, null, YCMRulesDefn.RSN_ORG_SPECIFIC_ITEM_ENTITLEMENT_STRATEGY);
		if (YFCCommon.isVoid(sStrategy) || YFCCommon.equals(sStrategy, YCMConstants.YCM_ITEM_ENTITLEMENT_STRATEGY_USE_ENTERPRISE)) {
			oDataBuf = new YFCDataBuf();
			oDataBuf.append("EnterpriseCode", oOrg.getPrimary_Enterprise_Key());
			sStrategy = YFSRuleManager.getSystemRules(oEnv, oDataBuf, null, YCMRulesDefn.RSN_ITEM_ENTITLEMENT_STRATEGY);
		}
		return sStrategy;
	}

	/**
	 * Rejects anything but BUYING or SELLING, a missing Purpose included, with YCM83_006 carrying
	 * the rejected value.
	 */
	private static void validatePurpose(String sPurpose) {
		// Validate purpose values
		if (!YFCCommon.equals(sPurpose, "BUYING") && !YFCCommon.equals(sPurpose, "SELLING")) {
			YFCException ex = new YFCException("YCM83_006");
			ex.setAttribute("Purpose", sPurpose);
			throw ex;
		}
	}

	// This is in lieu of a behavior style function of determine if a org is a
	// sub cat org.
	private static boolean isSubCatalogOrg(YFSContext oEnv, String sOrgCode, String sSubCatOrgCode) {
		// True when any sub-catalog assignment row names sSubCatOrgCode, narrowed to sOrgCode when
		// given; both callers in this class pass null for sOrgCode.
		PLTQueryBuilder pltSubCatOrgWhere = new PLTQueryBuilder();
		if (!YFCCommon.isVoid(sOrgCode)) {
			pltSubCatOrgWhere.appendString("ORGANIZATION_CODE", "=", sOrgCode).appendAND();
		}
		pltSubCatOrgWhere.appendString("SUB_CAT_ORG_CODE", "=", sSubCatOrgCode);
		YFS_Sub_Cat_Org_Assign oSubCatOrg = YFS_Sub_Cat_Org_AssignDBHome.getInstance().selectWithWhere(oEnv,
				pltSubCatOrgWhere);
		if (!YFCCommon.isVoid(oSubCatOrg)) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 This method checks the input document element and calls the Entity API to perform
	 the manage operation for each Entitlement Rule Assignment. 
	 @param ctx YFSContext of the call.
	 @param yfcInDoc xml document with an EntitlementRuleAssignmentList root element
	 @return list of the entitlement rule assignments returned by the Entity API.
	*/
	public YFCDocument manageEntitlementRuleAssignment(YFSContext ctx, YFCDocument yfcInDoc){
		cat.beginTimer("manageEntitlementRuleAssignment");
		try {
			YFCElement inDocElem = yfcInDoc.getDocumentElement();
			if (inDocElem == null || !inDocElem.getTagName().equals("EntitlementRuleAssignmentList")) {
				throw new YFCException("YCP0073");
			}

			String sOrgCode = inDocElem.getAttribute("OrganizationCode");
			String sEntlRuleKey = inDocElem.getAttribute("EntitlementRuleKey");

			// Both OrganizationCode and EntitlementRuleKey must be present on the list root; they
			// are then copied onto every child so each assignment belongs to that rule and
			// organization.
			if (sOrgCode == null || sEntlRuleKey == null) {
				YFCException ex = new YFCException("YCM0002");
				ex.setAttribute("EntitlementRuleKey", sEntlRuleKey);
				ex.setAttribute("OrganizationCode", sOrgCode);
				throw ex;
			}

			YFCDocument outDoc = YFCDocument.createDocument();
			YFCElement outListElem = outDoc.createElement("EntitlementRuleAssignmentList");

			// In case of reset, all records that are no longer applicable
			// to this entitle rule should be deleted.
			if (inDocElem.getBooleanAttribute("Reset")) {
				deleteEntitleAssignmentsForReset(ctx, inDocElem);
			}

			YFCDocument docTempl = YCPTemplateManager.getInstance().getAPITemplate(ctx,
					"manageEntitlementRuleAssignment", yfcInDoc, null);
			YFCElement eTempl = docTempl.getDocumentElement().getChildElement("EntitlementRuleAssignment", true);
			YFCIterable<YFCElement> inElemList = inDocElem.getChildren("EntitlementRuleAssignment");
			YFCElement outElem;
			for (YFCElement inElem : inElemList) {
				// Load the keys into the element so that the entity api can
				// number it appropriately
				inElem.setAttribute("OrganizationCode", sOrgCode);
				inElem.setAttribute("EntitlementRuleKey", sEntlRuleKey);

				// A copy of the element is passed to the invoke API so that
				// the input document element is not written to.
				YFCDocument inEntitleRuleAssignDoc = YFCDocument.getDocumentFor(inElem.toString());
				YFCDocument outDocElem = YCPEntityApi.getInstance().invoke(ctx, "manageEntitlementRuleAssignment",
						inEntitleRuleAssignDoc, eTempl);
				outElem = outDoc.createElement("EntitlementRuleAssignment");
				outElem = outDocElem.getDocumentElement();
				// Each result comes from a separate document, so it is imported into outDoc before
				// being appended to the list.
				outElem = outDoc.importNode(outElem, true);
				outListElem.appendChild(outElem);
			}
			outDoc.appendChild(outListElem);
			return outDoc;
		} finally {
			cat.endTimer("manageEntitlementRuleAssignment");
		}
	}

	/*
	  Delete any existing entitlement rule assignments that do not have a matching assignment
	  that was specified in this single API call.
	*/
	private void deleteEntitleAssignmentsForReset(YFSContext ctx, YFCElement inDocElem) {
		cat.beginTimer("deleteEntitleAssignmentsForReset");
		try {
			YFCIterable<YFCElement> inElemList = inDocElem.getChildren("EntitlementRuleAssignment");
			PLTQueryBuilder pltListWhere = new PLTQueryBuilder();

			pltListWhere
					.appendQueryBuilder(YFS_Entitle_Rule_AssignmentDBHome.getInstance().getWhereClausePS(inDocElem));
			List<YFS_Entitle_Rule_Assignment> colDBEntitleAssigns = new ArrayList<YFS_Entitle_Rule_Assignment>();
			YFS_Entitle_Rule_AssignmentDBHome.getInstance().listWithWhere(ctx, pltListWhere, colDBEntitleAssigns,
					1000);
			for (YFS_Entitle_Rule_Assignment oEntitleAssign : colDBEntitleAssigns) {
				boolean bOldRecord = true;
				for (YFCElement inElem : inElemList) {
					// A stored assignment is kept when it equals any input child under the bean's
					// element comparison; a single match is enough.
					if (oEntitleAssign.equals(inElem)) {
						bOldRecord = false;
					}
				}
				if (bOldRecord) {
					// Deletes each stored assignment that no input child matched.
					oEntitleAssign.delete();
				}
			}
		} finally {
			cat.endTimer("deleteEntitleAssignmentsForReset");
		}
	}
}
