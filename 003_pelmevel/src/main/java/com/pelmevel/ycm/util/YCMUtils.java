/*
 * Static helpers for catalog-management code. They build SQL fragments for filtered and paged
 * reads: one comparison condition, an ORDER BY list, and a "rows after the last key" clause. They
 * check that master catalogs, organizations, suppliers and units of measure exist through the
 * database home singletons, reconcile or check additional-attribute lists and XML, and assemble
 * item attribute names for classification and inheritance. Most public methods pair beginTimer
 * with an endTimer in a finally block on the shared log category, so timing closes even when a
 * YFCException escapes. getNextOrderBy and getNextWhereClause only agree when both get the same
 * key array in the same order.
 */
package com.pelmevel.ycm.util;

import com.pelmevel.shared.dbclasses.YFS_Category_DomainDBHome;
import com.pelmevel.shared.dbclasses.YFS_ItemBase;
import com.pelmevel.shared.dbclasses.YFS_Master_CatalogDBHome;
import com.pelmevel.shared.dbclasses.YFS_OrganizationDBHome;
import com.pelmevel.shared.dbclasses.YFS_UomDBHome;
import com.pelmevel.shared.dbi.YFS_Additional_Attribute;
import com.pelmevel.shared.dbi.YFS_Category_Domain;
import com.pelmevel.shared.dbi.YFS_Common_Code;
import com.pelmevel.shared.dbi.YFS_Organization;
import com.pelmevel.shared.dbi.YFS_Uom;
import com.pelmevel.shared.ycp.YCPFactory;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.ycp.core.YCPTemplateManager;
import com.pelmevel.ycp.uom.UOMHelper;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.date.YDate;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.dom.YFCNode;
import com.pelmevel.yfc.dom.YFCNodeList;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.log.YFCLogManager;
import com.pelmevel.yfc.log.YFCLogUtil;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.common.YFSRuleManager;
import com.pelmevel.yfs.core.YFSSystem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class YCMUtils extends YFCObject {

	/**
	 * Shared by every static method for verbose parameter logging, debug messages and per-method
	 * timers.
	 */
	private static YFCLogCategory cat = YFCLogCategory.instance(YCMUtils.class);

	/**
	 * Every method is static; an instance only writes a verbose log line when it is created.
	 */
	public YCMUtils() {
		super();
		if (YFCLogManager.verboseEnabled) {
			cat.verbose("YCMUtils- No Parameters");
		}
	}

	/*
	 * Construct the where clause to be used Parameters QryType -> enter as EQ
	 * GE LE FLIKE ELIKE LIKE NE QryString --> ItemID ObjValue 11
	 */
	public static PLTQueryBuilder buildQryString(String QryType,
			String QryString, String objValue) {
		cat.beginTimer("buildQryString");
		if (YFCLogManager.verboseEnabled) {
			cat.verbose("Parameters:" + QryType + ":" + QryString + ":"
					+ objValue);
		}
		PLTQueryBuilder sqlStmnt = new PLTQueryBuilder(false);
		try {
			String sQryType = null;
			// A void query type falls back to equality, so callers may leave the type unset for
			// exact matches.
			if (isVoid(QryType)) {
				sQryType = "EQ";
			} else {
				sQryType = QryType;
			}
			// The type strings are compared case-sensitively, and a value outside the seven listed
			// ones matches no branch, so the builder comes back with nothing appended. For
			// example, FLIKE on ItemID with value AB appends ItemID LIKE with pattern AB%, while
			// ELIKE would use %AB.
			if (sQryType.equals("EQ")) {
				sqlStmnt.appendString(QryString, "=", objValue);
			} else if (sQryType.equals("GE")) {
				sqlStmnt.appendString(QryString, ">=", objValue);
			} else if (sQryType.equals("LE")) {
				sqlStmnt.appendString(QryString, "<=", objValue);
			} else if (sQryType.equals("FLIKE")) {
				sqlStmnt.appendString(QryString, "LIKE", objValue + "%");
			} else if (sQryType.equals("ELIKE")) {
				sqlStmnt.appendString(QryString, "LIKE", "%" + objValue);
			} else if (sQryType.equals("LIKE")) {
				sqlStmnt.appendString(QryString, "LIKE", "%" + objValue + "%");
			} else if (sQryType.equals("NE")) {
				sqlStmnt.appendString(QryString, "<>", objValue);
			}

			return sqlStmnt;
		}

		finally {
			cat.endTimer("buildQryString");
		}
	}

	/*
	 * Construct the orderby clause to be used
	 */
	public static String getNextOrderBy(YFSContext oEnv, String[] sOrderByList) {
		cat.beginTimer("getNextOrderBy");
		if (YFCLogManager.verboseEnabled) {
			cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":"
					+ sOrderByList);
		}
		// With keys ITEM_ID and UOM this yields " ORDER BY ITEM_ID,UOM ASC ". ASC is written once
		// after the last column, and earlier columns sort ascending by SQL default.
		StringBuffer sBuf = new StringBuffer("");
		sBuf.append(" ORDER BY ");
		try {
			for (int i = 0; i < sOrderByList.length; i++) {
				if (i != 0) {
					sBuf.append(',');
				}
				sBuf.append(sOrderByList[i]);
			}
			sBuf.append(" ASC ");
			return sBuf.toString();
		} finally {
			cat.endTimer("getNextOrderBy");
		}
	}

	/*
	 * Build the where clause to get the next set of records
	 */
	public static String getNextWhereClause(YFSContext oEnv, Map map,
			String[] sUniqueKeyList) {
		cat.beginTimer("getNextWhereClause");
		if (YFCLogManager.verboseEnabled) {
			cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":"
					+ YFCLogUtil.toString(map) + ":" + sUniqueKeyList);
		}
		StringBuffer sBuf = new StringBuffer();
		try {
			// A null key list returns an empty string, so no paging condition is added.
			if (sUniqueKeyList != null) {
				sBuf.append(" ( ");
				// Builds a keyset condition that selects rows sorting after the last row read.
				// Each key i must be greater than its last value while all earlier keys stay
				// equal. With keys A,B and last values a1,b1 the result is " ( A > 'a1' OR ( B >
				// 'b1' AND A = 'a1' ) ) ". Values come from the map by key name and are always
				// compared as quoted string literals.
				for (int i = 0; i < sUniqueKeyList.length; i++) {
					if (i != 0) {
						sBuf.append(" OR ( ");
					}
					sBuf.append(sUniqueKeyList[i]);
					sBuf.append(" > ");
					sBuf.append('\'');
					// quotes inside the value are doubled so it stays a single SQL literal
					sBuf.append(String.valueOf(map.get(sUniqueKeyList[i])).replace("'", "''"));
					sBuf.append('\'');
					for (int j = 0; j < i; j++) {
						sBuf.append(" AND ");
						sBuf.append(sUniqueKeyList[j]);
						sBuf.append(" = ");
						sBuf.append('\'');
						sBuf.append(String.valueOf(map.get(sUniqueKeyList[j])).replace("'", "''"));
						sBuf.append('\'');
					}
					if (i != 0) {
						sBuf.append(" ) ");
					}
				}
				sBuf.append(" ) ");
			}
			return sBuf.toString();
		} finally {
			cat.endTimer("getNextWhereClause");
		}
	}

	/*
	 * calls YCPTemplateManager's getTemplateDocument method
	 */
	public static YFCDocument getTemplateXML(YFSContext oEnv,
			String sAPIName, YFCDocument inDoc) {
		cat.beginTimer("getTemplateXML");
		if (YFCLogManager.verboseEnabled) {
			cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":"
					+ sAPIName + ":" + YFCLogUtil.toString(inDoc));
		}
		try {
			// Returns whatever template document the template manager singleton produces for this
			// API name and input.
			return YCPTemplateManager.getInstance().getTemplateDocument(oEnv,
					sAPIName, inDoc);
		} finally {
			cat.endTimer("getTemplateXML");
		}
	}

	/**
	 * Modifies a current list of additional attributes to the passed list of
	 * modified additional attributes
	 * 
	 * @param oEnv
	 * @param currentAdditionalAttrList
	 * @param modifiedAdditionalAttrList
	 */
	public static void ModifyAdditionalAttributes(YFSContext oEnv,
			List currentAdditionalAttrList, List modifiedAdditionalAttrList) {

		cat.beginTimer("ModifyAdditionalAttributes");
		if (YFCLogManager.verboseEnabled) {
			cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":"
					+ YFCLogUtil.toString(currentAdditionalAttrList) + ":"
					+ YFCLogUtil.toString(modifiedAdditionalAttrList));
		}

		try {
			// The first pass walks a copy, so removing entries from the caller's list does not
			// shift the indexes being read.
			List tmpCurrentAddAttrList = new ArrayList();
			tmpCurrentAddAttrList.addAll(currentAdditionalAttrList);
			// First pass: any current entry whose name matches no modified entry is taken out of
			// the list. It is only dropped from the list here, not deleted from storage.
			for (int t = 0; t < tmpCurrentAddAttrList.size(); t++) {
				YFS_Additional_Attribute oCurrentAddtnlAttr = (YFS_Additional_Attribute) (YFS_Additional_Attribute) tmpCurrentAddAttrList
						.get(t);

				boolean bIsModified = false;
				for (int s = 0; s < modifiedAdditionalAttrList.size(); s++) {
					YFS_Additional_Attribute oModifiedAddtnlAttr = (YFS_Additional_Attribute) (YFS_Additional_Attribute) modifiedAdditionalAttrList
							.get(s);
					if (equals(oCurrentAddtnlAttr.getName(),
							oModifiedAddtnlAttr.getName()))
					{
						bIsModified = true;
					}
				}
				if (!bIsModified) {
					currentAdditionalAttrList.remove(oCurrentAddtnlAttr);
				}
			}
			// Second pass: each modified entry either updates or deletes the current entry with
			// the same name, or is appended as new.
			for (Iterator i = modifiedAdditionalAttrList.iterator(); i
					.hasNext();) {

				YFS_Additional_Attribute modifiedAddtnlAttr = (YFS_Additional_Attribute) i
						.next();
				boolean bNewAdditionalAttrFound = true;

				// An entry with neither name nor value is rejected with YCM0002, and both
				// localized field labels are listed as missing.
				if (isVoid(modifiedAddtnlAttr.getName())
						&& isVoid(modifiedAddtnlAttr.getValue()))
				{
					YFCException ex = new YFCException("YCM0002");
					String sMissingParams = YFSSystem.getString(oEnv
							.getYFCLocale(), "YCM_ADDITIONAL_ATTRIBUTE_NAME")
							+ ", "
							+ YFSSystem.getString(oEnv.getYFCLocale(),
									"YCM_ADDITIONAL_ATTRIBUTE_VALUE");
					ex.setAttribute("ErrorInfo", sMissingParams);
					throw ex;
				}

				for (Iterator j = currentAdditionalAttrList.iterator(); j
						.hasNext();) {
					YFS_Additional_Attribute currentAddtnlAttr = (YFS_Additional_Attribute) j
							.next();

					if (equals(currentAddtnlAttr.getName(),
							modifiedAddtnlAttr.getName())) {
						// A matching entry whose text, double and integer values all equal "" is
						// read as a delete request. It leaves the list and its persisted row is
						// removed.
						if (equals(modifiedAddtnlAttr.getValue(),"")
								&& equals(modifiedAddtnlAttr.getDouble_Value(), "")
								&& equals(modifiedAddtnlAttr.getInteger_Value(), ""))
						{
							currentAdditionalAttrList.remove(currentAddtnlAttr);
							
							bNewAdditionalAttrFound = false;
							try {
								// Any failure from the delete is wrapped, so callers only see
								// YFCException.
								currentAddtnlAttr.delete();
							} catch (Exception e) {
								throw new YFCException(e);
							}
						} else {
							// Only the text value is copied onto the existing entry; its double
							// and integer values stay as they were.
							currentAddtnlAttr.setValue(modifiedAddtnlAttr.getValue());
							bNewAdditionalAttrFound = false;
						}
						// Stopping at the first match also keeps the iterator from advancing after
						// remove changed the list beneath it.
						break;
					} else if (isVoid(modifiedAddtnlAttr.getName())
							&& !isVoid(modifiedAddtnlAttr.getValue())) {
						YFCException ex = new YFCException("YCM0002");
						String sMissingParams = YFSSystem.getString(oEnv
								.getYFCLocale(), "YCM_ADDITIONAL_ATTRIBUTE_NAME");
						ex.setAttribute("ErrorInfo", sMissingParams);
						throw ex;
					} else {
						continue;
					}
				} // for j over CurrentAddtnlAttr

				// An unmatched entry is appended when its Value or either numeric value is set.
				if (bNewAdditionalAttrFound
						&& (!isVoid(modifiedAddtnlAttr.getValue())
								|| !isVoid(modifiedAddtnlAttr.getDouble_Value())
								|| !isVoid(modifiedAddtnlAttr.getInteger_Value()))) {
					// The modified object itself is added, so both lists then refer to the same
					// instance.
					currentAdditionalAttrList.add(modifiedAddtnlAttr);
				}

			}// end of for i

		} finally {
			cat.endTimer("ModifyAdditionalAttributes");
		}

	}

	public static void validateAndRemoveAdditionalAttr(YFSContext oEnv,
			YFCElement parentNode) {
		cat.beginTimer("validateAndRemoveAdditionalAttr");
		if (YFCLogManager.verboseEnabled) {
			cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":"
					+ YFCLogUtil.toString(parentNode));
		}
		
		try {
			// Only the first AdditionalAttributeList element found under the parent is checked.
			YFCNodeList addAttrListNodeList = parentNode
					.getElementsByTagName("AdditionalAttributeList");
			if (addAttrListNodeList.getLength() > 0) {
				YFCElement addAttrListNode = (YFCElement) addAttrListNodeList
						.item(0);
				YFCNodeList addAttrNodeList = addAttrListNode
						.getElementsByTagName("AdditionalAttribute");
				for (int i = 0; i < addAttrNodeList.getLength(); i++) {
					YFCElement addAttrNode = (YFCElement) addAttrNodeList
							.item(i);
					// Validation only: the element is left unchanged, and the method returns
					// normally unless an entry lacks a name. A missing name with a missing value
					// reports both labels; a missing name alone reports only the name label.
					if (isVoid(addAttrNode.getAttribute("Name"))
							&& isVoid(addAttrNode.getAttribute("Value")))
					{
						YFCException ex = new YFCException("YCM0002");
						String sMissingParams = YFSSystem.getString(oEnv
								.getYFCLocale(), "YCM_ADDITIONAL_ATTRIBUTE_NAME")
								+ ", "
								+ YFSSystem.getString(oEnv.getYFCLocale(),
										"YCM_ADDITIONAL_ATTRIBUTE_VALUE");
						ex.setAttribute("ErrorInfo", sMissingParams);
						throw ex;
					} else if (isVoid(addAttrNode.getAttribute("Name"))
							&& !isVoid(addAttrNode.getAttribute("Value"))) {
						YFCException ex = new YFCException("YCM0002");
						String sMissingParams = YFSSystem.getString(oEnv
								.getYFCLocale(), "YCM_ADDITIONAL_ATTRIBUTE_NAME");
						ex.setAttribute("ErrorInfo", sMissingParams);
						throw ex;
					} else if (!isVoid(addAttrNode.getAttribute("Name"))
							&& (isVoid(addAttrNode.getAttribute("Value"))
									&& isVoid(addAttrNode.getAttribute("IntegerValue"))
									&& isVoid(addAttrNode.getAttribute("DoubleValue"))
							)) {
						// named attributes without any value are left in place
					}
				} // end of for i

			} // end of if for AdditionalAttributeList present

		} finally {
			cat.endTimer("validateAndRemoveAdditionalAttr");
		}
	}

	public static YFCElement removeChildNodes(YFSContext oEnv,
			YFCElement parentNode) {
		cat.beginTimer("removeChildNodes");
		if (YFCLogManager.verboseEnabled) {
			cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":"
					+ YFCLogUtil.toString(parentNode));
		}
		try {

			YFCNode childNode = null;
			// Each child element is removed in turn, and the same parent element is returned for
			// chaining.
			Iterator itr = parentNode.getChildren(); 
			
			while(itr.hasNext()){
				childNode = (YFCNode) itr.next();
				parentNode.removeChild(childNode);
			}
			return parentNode;
		} finally {
			cat.endTimer("removeChildNodes");
		}
	}

	public static YFCElement getTemplateNode(YFSContext oEnv,
			YFCElement templateRootNode, String sNodeName) {
		cat.beginTimer("getTemplateNode");
		if (YFCLogManager.verboseEnabled) {
			cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":"
					+ YFCLogUtil.toString(templateRootNode) + ":" + sNodeName);
		}
		try {
			YFCElement templateChildNode = null;
			// A null root gives null, and so does a root with no element of that tag name.
			// Otherwise the first element in the returned list is used.
			if (templateRootNode != null) {
				YFCNodeList templateChildNodeList = templateRootNode
						.getElementsByTagName(sNodeName);
				if (templateChildNodeList.getLength() > 0) {
					templateChildNode = (YFCElement) templateChildNodeList
							.item(0);
				}
			}
			return templateChildNode;
		} finally {
			cat.endTimer("getTemplateNode");
		}
	}

	public static YFCElement getTemplateNode(YFSContext oEnv,
			YFCDocument templateDoc, String sNodeName) {
		cat.beginTimer("getTemplateNode1");
		if (YFCLogManager.verboseEnabled) {
			cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":"
					+ YFCLogUtil.toString(templateDoc) + ":" + sNodeName);
		}
		try {
			YFCElement templateChildNode = null;
			// templateDoc itself must be non-null. A document without a root element yields null
			// instead of searching.
			YFCElement templateRootNode = templateDoc.getDocumentElement();

			if (templateRootNode != null) {
				templateChildNode = getTemplateNode(oEnv, templateRootNode,
						sNodeName);
			}
			return templateChildNode;
		} finally {
			cat.endTimer("getTemplateNode1");
		}
	}

	/**
	 * To check whether the master catalog id exists.
	 * 
	 * @param oEnv
	 * @param sCatalogID
	 * @param sOrgCode
	 */
	public static void checkMasterCatalogId(YFSContext oEnv, String sCatalogID,
			String sOrgCode) {
		cat.beginTimer("checkMasterCatalogId");
		if (YFCLogManager.verboseEnabled) {
			cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":"
					+ sCatalogID + ":" + sOrgCode);
		}
		try {
			// The organization filter is added only when an organization code is given, so a void
			// code matches the catalog ID under any organization.
			PLTQueryBuilder pltQryBuilder = new PLTQueryBuilder();
			pltQryBuilder.appendWHERE().appendString("MASTER_CATALOG_ID", "=",
					sCatalogID);
			if (!isVoid(sOrgCode)) {
				pltQryBuilder.appendAND().appendString("ORGANIZATION_CODE",
						"=", sOrgCode);
			}
			// A void catalog ID skips the query, so the method returns without error.
			if (!isVoid(sCatalogID)) {
				// One record is enough to prove existence, so at most one row is fetched.
				List MasterCatalogList = YFS_Master_CatalogDBHome.getInstance()
						.listWithWhere(oEnv, pltQryBuilder, 1);
				if (MasterCatalogList.size() <= 0)
				{
					YFCException ex = new YFCException("YCM0018");
					// The exception attributes are keyed by localized labels, not fixed names.
					ex.setAttribute(YFSSystem.getString(oEnv.getYFCLocale(),
							"YCM_MASTERCATALOG_ID"), sCatalogID);
					ex.setAttribute(YFSSystem.getString(oEnv.getYFCLocale(),
							"YCM_ORGANIZATION_CODE"), sOrgCode);
					throw ex;
				}
			}
		} finally {
			cat.endTimer("checkMasterCatalogId");
		}
	}

	/**
	 * To check whether the organization code exists.
	 * 
	 * @param oEnv
	 * @param sOrgCode
	 */
	public static void checkOrganizationCode(YFSContext oEnv, String sOrgCode)
	{
		cat.beginTimer("checkOrganizationCode");
		if (YFCLogManager.verboseEnabled) {
			cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":"
					+ sOrgCode);
		}
		try {
			PLTQueryBuilder pltQryBuilder = new PLTQueryBuilder();
			pltQryBuilder.appendWHERE().appendString("ORGANIZATION_CODE", "=",
					sOrgCode);
			// A void organization code is not checked and passes silently.
			if (!isVoid(sOrgCode)) {
				List OrgKeyList = YFS_OrganizationDBHome.getInstance()
						.listWithWhere(oEnv, pltQryBuilder, 1);
				if (OrgKeyList.size() <= 0)
				{
					YFCException ex = new YFCException("YCM0019");
					ex.setAttribute(YFSSystem.getString(oEnv.getYFCLocale(),
							"YCM_ORGANIZATION_CODE"), sOrgCode);
					throw ex;
				}
			}
		} finally {
			cat.endTimer("checkOrganizationCode");
		}
	}

	/**
	 * To check whether the supplier organization exists and is a seller
	 * 
	 * @param oEnv
	 * @param sOrgCode
	 * @throws YFCException
	 */
	public static void checkSupplierOrganizationCode(YFSContext oEnv, String sOrgCode) {
		cat.beginTimer("checkSupplierOrganizationCode");
		if (YFCLogManager.verboseEnabled) {
			cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":"
					+ sOrgCode);
		}
		try {
			PLTQueryBuilder pltQryBuilder = new PLTQueryBuilder();
			pltQryBuilder.appendWHERE().appendString("ORGANIZATION_CODE", "=",
					sOrgCode);
			// Unlike checkOrganizationCode, the lookup always runs.
			YFS_Organization oSupplier = YFS_OrganizationDBHome.getInstance()
					.selectWithWhere(oEnv, pltQryBuilder);
			// A missing organization and one that is not a seller raise the same code,
			// YCM0041_50SP3, with the same attribute.
			if (oSupplier == null) {
				YFCException ex = new YFCException("YCM0041_50SP3");
				ex.setAttribute(YFSSystem.getString(oEnv.getYFCLocale(),
						"YCM_ORGANIZATION_CODE"), sOrgCode);
				throw ex;
			}
			if (!oSupplier.isSeller())
			{
				YFCException ex = new YFCException("YCM0041_50SP3");
				ex.setAttribute(YFSSystem.getString(oEnv.getYFCLocale(),
						"YCM_ORGANIZATION_CODE"), sOrgCode);
				throw ex;
			}
		} finally {
			cat.endTimer("checkSupplierOrganizationCode");
		}
	}

	/**
	 * To get organization code used for catalog management
	 * 
	 * @param oEnv
	 * @param sOrgCode
	 * @return
	 */
	public static String getCatalogOrganizationCode(YFSContext oEnv, String sOrgCode) {
		try {
			cat.beginTimer("getCatalogOrganizationCode");
			if (YFCLogManager.verboseEnabled) {
				cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":"
						+ sOrgCode);
			}

			String sCatalogOrgCode = "";
			// A void organization code returns "" without any lookup.
			if (!isVoid(sOrgCode)) {

				// An unknown code raises YCM0019, the same error checkOrganizationCode uses.
				// Otherwise the organization's own catalog organization code is returned as
				// stored.
				YFS_Organization oOrganization = YCPFactory.getInstance()
						.getOrganization(oEnv, sOrgCode);
				if (oOrganization == null) {
					YFCException ex = new YFCException("YCM0019");
					ex.setAttribute(YFSSystem.getString(oEnv.getYFCLocale(),
							"YCM_ORGANIZATION_CODE"), sOrgCode);
					throw ex;
				}
				sCatalogOrgCode = oOrganization.getCatalog_Organization_Code();
			}
			return sCatalogOrgCode;

		} finally {
			cat.endTimer("getCatalogOrganizationCode");
		}

	}

	/*
	 * Returns the list of item attributes that can be inherited
	 */
	public static List getItemClassificationAttributesForInheritance(YFSContext env,
			String sCatOrg) {
		// The 15 standard names come first, then extended ones. Because env and sCatOrg are
		// passed, extended names are limited to those marked for classification in that
		// organization's category domains.
		List attribListForInherit = new ArrayList();
		addStandardClassificationAttributes(attribListForInherit);
		addExtendedClassificationAttributes(env, sCatOrg, attribListForInherit);
		return attribListForInherit;
	}

	/*
	 * Returns the list of item attributes that can be inherited
	 */
	public static List getItemClassificationAttributes() {
		List attribList = new ArrayList();
		addStandardClassificationAttributes(attribList);
		// With null context and organization the classification filter is skipped, so every
		// extended attribute that is not a date is included.
		addExtendedClassificationAttributes(null, null, attribList);
		return attribList;
	}

	/*
	 * Returns the list of item attributes that can be used for classification
	 */
	private static void addExtendedClassificationAttributes(YFSContext oEnv,
			String sCatOrg, List attribList) {
		Set colItemExtnAttrNames = YFS_ItemBase
				.getXMLExtendedAttributeNames();
		// A null or empty set of extended names adds nothing.
		if (colItemExtnAttrNames != null && colItemExtnAttrNames.size() > 0) {
			Set oSet = null;
			// The classification set is read only when both the context and the catalog
			// organization are non-void.
			if ((!YFCCommon.isVoid(oEnv)) && (!YFCCommon.isVoid(sCatOrg))) {
				oSet = getItemExtnClassificationAttrList(oEnv, sCatOrg,
						colItemExtnAttrNames);
			}

			for (Iterator i = colItemExtnAttrNames.iterator(); i.hasNext();) {
				String sName = (String) i.next();
				// Date-typed extended attributes are always skipped. When sCatOrg is void every
				// other name is kept; otherwise the name must be in the classification set. Kept
				// names get the Extn_ prefix, so Color becomes Extn_Color.
				if (YFS_ItemBase.getAttributeType("Extn_" + sName)
						.equals(YDate.class) == false
						&& (isVoid(sCatOrg) || oSet.contains(sName))) {
					attribList.add("Extn_" + sName);
				} else {
					cat.debug("Ignoring extended attribute '"
							+ sName
							+ "' because it's data type is Date OR it is not used for classification");
				}
			}
		}
	}

	private static Set getItemExtnClassificationAttrList(YFSContext oEnv, String sCatOrg,
			Set colItemExtnAttrNames) {
		List CategoryDomainList = new ArrayList();
		Set<String> oSet = new HashSet<String>();
		// The filter is written as an XML element, OrganizationCode plus IsClassification=Y, and
		// turned into a readable where clause by the category domain home.
		YFCElement root = YFCDocument.createDocument("CategoryDomainList")
				.getDocumentElement();
		root.setAttribute("OrganizationCode", sCatOrg);
		root.setAttribute("IsClassification", "Y");
		PLTQueryBuilder pltQryBuilder = new PLTQueryBuilder(false);
		String sWhereClause = YFS_Category_DomainDBHome.getInstance()
				.getWhereClausePS(root).getReadableWhereClause();
		// An empty where clause leaves the query unfiltered instead of appending empty
		// parentheses.
		if (!YFCCommon.isVoid(sWhereClause)) {
			pltQryBuilder.appendWHERE().appendOpenParenthesis().append(
					sWhereClause).appendCloseParenthesis();
		}

		// At most 1000 category domains are read; any beyond that are not considered.
		int maxRecords = 1000;
		YFS_Category_DomainDBHome.getInstance().listWithWhere(oEnv,
				pltQryBuilder, CategoryDomainList, maxRecords);

		YFS_Category_Domain oCategoryDomain = null;
		String sCategoryDomainAttribute = null;
		for (int i = 0; i < CategoryDomainList.size(); i++) {
			oCategoryDomain = (YFS_Category_Domain) CategoryDomainList.get(i);
			sCategoryDomainAttribute = oCategoryDomain.getAttribute_Name();
			sCategoryDomainAttribute = (sCategoryDomainAttribute
					.startsWith("Extn_")) ? sCategoryDomainAttribute
					.substring(5) : sCategoryDomainAttribute; // strip off Extn_
			// Only names that really are extended item attributes are kept. For example, a domain
			// attribute Extn_Color is reduced to Color and kept only if Color is among the
			// extended names.
			if (colItemExtnAttrNames.contains(sCategoryDomainAttribute)) {
				oSet.add(sCategoryDomainAttribute);
			}
		}

		return oSet;
	}

	/**
	 * Appends the same 15 fixed names in this order each time, so calling it twice on one list
	 * duplicates them.
	 */
	private static void addStandardClassificationAttributes(List attribList) {
		attribList.add("HarmonizedCode");
		attribList.add("Schedule_B_Code");
		attribList.add("NMFCCode");
		attribList.add("NMFCClass");
		attribList.add("ECCNNo");
		attribList.add("NAICSCode");
		attribList.add("UNSPSC");
		attribList.add("HazmatClass");
		attribList.add("ProductLine");
		attribList.add("VelocityCode");
		attribList.add("TaxProductCode");
		attribList.add("ItemType");
		attribList.add("StorageType");
		attribList.add("PickingType");
		attribList.add("CommodityCode");
	}

	public static List getAllItemAttributes(YFSContext oEnv,
			boolean allowAddnlAttrib, String codeType, String orgCode,
			String sAliasCodeType) {
		List attribList = new ArrayList();

		Set itemAttrNames = YFS_ItemBase.getXMLAttributeNames();
		if (itemAttrNames != null && itemAttrNames.size() > 0) {
			for (Iterator iter = itemAttrNames.iterator(); iter.hasNext();) {
				String attrib = (String) iter.next();
				// A fresh item instance is created for each attribute to read its XML group.
				// Attributes grouped under Extn are left out here because the extended names are
				// added below.
				String xmlGroupName = YFS_ItemBase.newInstance().getXMLGroup(
						attrib);
				if (!YFCCommon.equals("Extn", xmlGroupName)) {
					attribList.add(attrib);
				}
			}
		}

		Set colItemExtnAttrNames = YFS_ItemBase
				.getXMLExtendedAttributeNames();

		if (colItemExtnAttrNames != null && colItemExtnAttrNames.size() > 0) {
			// Extended names are added as-is, without the Extn_ prefix the classification lists
			// use.
			for (Iterator i = colItemExtnAttrNames.iterator(); i.hasNext();) {
				attribList.add((String) i.next());
			}
		}

		// Lock, audit timestamp, user and program columns are dropped. List.remove drops only the
		// first occurrence, and an absent name changes nothing.
		attribList.remove("Lockid");
		attribList.remove("Createts");
		attribList.remove("Modifyts");
		attribList.remove("Createuserid");
		attribList.remove("Modifyuserid");
		attribList.remove("Createprogid");
		attribList.remove("Modifyprogid");

		return attribList;
	}

	public static Map getAdditionalItemAttributes(YFSContext oEnv,
			boolean allowAddnlAttrib, String codeType, String orgCode,
			String sAliasCodeType) {
		HashMap attribMap = new HashMap();

		// When additional attributes are not allowed the map is returned empty.
		if (allowAddnlAttrib) {
			// Only codeType is required; sAliasCodeType is passed on unchecked.
			if (YFCCommon.isVoid(codeType)) {
				throw new YFCException("CodeType cannot be null");
			}

			List commonCodeList = YFSRuleManager.getCommonCodeList(oEnv,
					codeType, orgCode);
			for (Iterator iter = commonCodeList.iterator(); iter.hasNext();) {
				YFS_Common_Code oCommonCode = (YFS_Common_Code) iter.next();
				String addlAttrName = oCommonCode.getCode_Value();
				String addlAttrDesc = oCommonCode.getCode_Short_Description();
				// Keys are code values and values are short descriptions. A repeated code value
				// keeps the last description put.
				attribMap.put(addlAttrName, addlAttrDesc);
			}

			// Alias codes are loaded second, so an alias sharing a code value with a regular code
			// replaces its description. For example, if both lists contain COLOR, the alias
			// description wins.
			commonCodeList = YFSRuleManager.getCommonCodeList(oEnv,
					sAliasCodeType, orgCode);
			for (Iterator iter = commonCodeList.iterator(); iter.hasNext();) {
				YFS_Common_Code oCommonCode = (YFS_Common_Code) iter.next();
				String addlAttrName = oCommonCode.getCode_Value();
				String addlAttrDesc = oCommonCode.getCode_Short_Description();
				attribMap.put(addlAttrName, addlAttrDesc);
			}
		}

		return attribMap;
	}

	/**
	 * Converts the source value to the target UOM, or returns the source value
	 * unchanged if it is already in the target UOM or not positive
	 * 
	 * @param oEnv
	 * @param sTargetUOM
	 * @param sSourceUOM
	 * @param dSourceValue
	 * @return
	 */
	public static double convertToTargetUOM(YFSContext oEnv, String sTargetUOM,
			String sSourceUOM, double dSourceValue) {
		// Zero and negative values skip conversion too. For example, 0.0 in KG asked for LB is
		// returned as 0.0.
		if (!equals(sSourceUOM, sTargetUOM) && dSourceValue > 0.0)
		{
			// A new helper is made for every conversion; the context is passed as the last
			// argument.
			UOMHelper oUomHelper = new UOMHelper();
			return oUomHelper.convertUOM(sSourceUOM, sTargetUOM, dSourceValue,
					oEnv);
		}

		return dSourceValue;
	}

	public static String getVolumeUOM(YFSContext oEnv, String sBaseUom) {
		String sVolumeUOM = "";
		YFS_Uom oUom = null;

		// Every UOM row is read, using an empty where clause and Integer.MAX_VALUE as the limit,
		// and the match is found by an in-memory scan.
		List oList = YFS_UomDBHome.getInstance().listWithWhere(oEnv, "",
				java.lang.Integer.MAX_VALUE);
		for (int i = 0; i < oList.size(); i++) {
			oUom = (YFS_Uom) oList.get(i);
			// The first row whose UOM equals the base UOM decides the result. If no row matches,
			// "" is returned without an error.
			if (equals(oUom.getUom(), sBaseUom))
			{
				sVolumeUOM = oUom.getVolume_Uom();
				// A matching UOM with no volume UOM raises YCM0063, with UnitOfMeasure set to that
				// UOM.
				if (isVoid(sVolumeUOM))
				{
					YFCException ex = new YFCException("YCM0063");
					ex.setAttribute("UnitOfMeasure", oUom.getUom());
					throw ex;
				}
				break;
			}
		}
		return sVolumeUOM;
	}

	/**
	 * To check the presence of ItemID attribute in the QueryXML for complex
	 * query
	 * 
	 * @param rootItem
	 * @return
	 */
	public static boolean existsItemIDInComplexQuery(YFCElement rootItem) {
		// A void root element yields false.
		if (!YFCCommon.isVoid(rootItem)) {

			YFCNodeList<YFCElement> listExp = rootItem
					.getElementsByTagName("Exp");

			if (!YFCCommon.isVoid(listExp)) {
				for (Iterator i = listExp.iterator(); i.hasNext();) {
					YFCElement elemExp = (YFCElement) i.next();
					// Exp elements at any depth under the root are checked. Only those with both a
					// non-void Name and a non-void Value count, so an Exp with Name ItemID and an
					// empty Value does not return true.
					if (!YFCCommon.isVoid(elemExp.getAttribute("Name"))
							&& !YFCCommon.isVoid(elemExp.getAttribute("Value"))) {
						if (YFCCommon.equals(elemExp.getAttribute("Name"),
								"ItemID")) {
							return true;
						}
					}
				}
			}
		}
		return false;
	}

}
