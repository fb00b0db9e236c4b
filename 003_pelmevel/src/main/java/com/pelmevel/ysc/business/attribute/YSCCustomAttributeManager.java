package com.pelmevel.ysc.business.attribute;

import com.pelmevel.shared.dbclasses.YFS_Entity_Attribute_DomainDBHome;
import com.pelmevel.shared.dbclasses.YFS_Entity_Custom_AttributeDBHome;
import com.pelmevel.shared.dbi.YFS_Entity_Attribute_Domain;
import com.pelmevel.shared.dbi.YFS_Entity_Custom_Attribute;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.ycp.common.YCPConfigurationManager;
import com.pelmevel.ycp.core.YCPEntityApi;
import com.pelmevel.ycp.core.YCPTemplateManager;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.log.YFCLogManager;
import com.pelmevel.yfc.log.YFCLogUtil;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDataBuf;
import com.pelmevel.yfc.util.YFCException;

import java.util.Iterator;
import java.util.List;

/**
 * This is the class for basic operations on Entity Custom Attributes
 */
public class YSCCustomAttributeManager {

	private static YFCLogCategory cat = YFCLogCategory
			.instance(YSCCustomAttributeManager.class);

	/**
	 * 
	 * This method does an add/modify (based on the Action flag) of the
	 * Entity Custom Attributes passed in. It invokes the
	 * manageEntityCustomAttribute API through YCP for each element.
	 * 
	 * Sample Input XML :  
	 * <EntityCustomAttributeList>
	 *     <EntityCustomAttribute Action="" Status="" ColumnName="" Description="" DocumentType="" OrganizationCode="" Searchable="" TableName="" UnitKey=""/>
	 * </EntityCustomAttributeList>
	 *
	 */
	public YFCDocument manageEntityCustomAttribute(YFSContext oEnv,
			YFCDocument inXMLDoc) {
		// Input Doc
		// <EntityCustomAttributeList>
		//   <EntityCustomAttribute Action="IN" Status="" ColumnName="" Description="" DocumentType="" OrganizationCode="" Searchable="" TableName="" UnitKey=""/>
		// </EntityCustomAttributeList>
		// Output Doc
		// <EntityCustomAttributeList>
		//   <EntityCustomAttribute Action="IN" Status="" ColumnName="" Description="" DocumentType="" OrganizationCode="" Searchable="" TableName="" UnitKey=""/>
		// </EntityCustomAttributeList>
		if (YFCLogManager.verboseEnabled) {
			cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":"
					+ YFCLogUtil.toString(inXMLDoc));
		}
		YFCElement groupNode = null;
		YFCDocument outDoc = null;
		// A null document throws YCP0042, but a document with no root element returns a null
		// output.
		if (inXMLDoc != null) {

			YFCElement root = inXMLDoc.getDocumentElement();

			if (root != null) {
				// The root must be named EntityCustomAttributeList; any other name fails with
				// YCP0042 and carries the input XML.
				if (!YFCCommon.equals("EntityCustomAttributeList", root
						.getNodeName())) {
					throw new YFCException("YCP0042", inXMLDoc.getString());
				}
				outDoc = YFCDocument.createDocument("EntityCustomAttributeList");
				YFCDocument docTemplate = getAPITemplate(oEnv,
						"manageEntityCustomAttribute");
				YFCElement templateRootNode = docTemplate
						.getDocumentElement();
				// If the template has no root, a null element template is passed on to each call.
				YFCElement templateElem = templateRootNode != null ? templateRootNode
						.getChildElement("EntityCustomAttribute")
						: null;

				// Children with any other name are skipped silently. Each matching child makes a
				// separate API call, and its result is appended in input order.
				Iterator i = root.getChildren();
				while (i.hasNext()) {
					groupNode = (YFCElement) i.next();
					if (YFCCommon.equals(groupNode.getNodeName(),
							"EntityCustomAttribute")) {
						processManageOneCustomAttribute(oEnv, groupNode, outDoc,
								templateElem);
					}
				}
			}

			return outDoc;

		} else
			throw new YFCException("YCP0042");

	}

	/**
	 * Runs the API for one element and appends its root to outDoc. A null result adds nothing.
	 */
	private void processManageOneCustomAttribute(YFSContext oEnv,
			YFCElement groupNode, YFCDocument outDoc, YFCElement template) {
		cat.beginTimer("processManageOneCustomAttribute");
		if (YFCLogManager.verboseEnabled) {
			cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":"
					+ YFCLogUtil.toString(groupNode) + ":"
					+ YFCLogUtil.toString(outDoc) + ":"
					+ YFCLogUtil.toString(template));
		}
		YFCDocument inputDoc = YFCDocument.createDocument();

		// This is the input of the actual API call qualified with a template
		inputDoc.appendChild(inputDoc.importNode(groupNode, true));
		setInputStatus(oEnv, inputDoc.getDocumentElement());
		YFCDocument temp = YCPEntityApi.getInstance().invoke(oEnv,
				"manageEntityCustomAttribute", inputDoc, template);

		if (temp != null) {
			outDoc.getDocumentElement().appendChild(
					outDoc.getDocumentElement().importNode(
							temp.getDocumentElement()));
		}

		cat.endTimer("processManageOneCustomAttribute");
	}

	// This function will be used to set a valid status to the input element.
	// This will be valid for Modify/Delete calls.
	private void setInputStatus(YFSContext oEnv, YFCElement element) {

		// Get the action type, Modify.
		if (!YFCCommon.isVoid(element.getAttribute("Action"))) {
			// The existing row is looked up only when Action is set, Status or ColumnName is
			// missing, and no EntityCustomAttributeKey is given. An element that carries a key
			// skips the lookup.
			if ((YFCCommon.isVoid(element.getAttribute("Status"))
					|| YFCCommon.isVoid(element
							.getAttribute("ColumnName")))
					&& YFCCommon.isVoid(element
							.getAttribute("EntityCustomAttributeKey"))) {
				// The filter is built on a separate copy so that removing attributes here leaves
				// the outgoing element intact. Searchable, ColumnName and OrganizationCode are
				// dropped so they do not narrow the match.
				YFCElement elem = YFCDocument.getDocumentFor(element.toString())
						.getDocumentElement();
				if (elem.hasAttribute("Searchable"))
					elem.removeAttribute("Searchable");
				if (elem.hasAttribute("ColumnName"))
					elem.removeAttribute("ColumnName");
				if (elem.hasAttribute("OrganizationCode"))
					elem.removeAttribute("OrganizationCode");

				/*
				 * Look up the existing record to take over its status and column
				 */
				PLTQueryBuilder bldr = new PLTQueryBuilder(
						YFS_Entity_Custom_AttributeDBHome.getInstance());
				bldr
						.appendQueryBuilder(YFS_Entity_Custom_AttributeDBHome
								.getInstance().getWhereClausePS(elem));

				List oList = YFS_Entity_Custom_AttributeDBHome.getInstance()
						.listWithWhere(oEnv, bldr, Integer.MAX_VALUE);
				// When several rows match, the first one returned supplies Status and ColumnName.
				// When none match, the element is left as it was.
				if (oList.size() > 0) {
					YFS_Entity_Custom_Attribute obj = (YFS_Entity_Custom_Attribute) oList
							.get(0);
					element.setAttribute("Status", obj
							.getStatus());
					element
							.setAttribute("ColumnName", obj
									.getColumn_Name());
				}
			}
		}
	}

	/**
	 * 
	 * Gets the Entity custom Attribute List. Looks at the EntityAttributeDomain
	 * key and if present uses it directly. Else it creates a lookup qry
	 * to the database.
	 * 
	 * insuch a case, it depends on TableName, DocumentType and OrgCode / or
	 * CallingOrgCode.
	 * @param oEnv
	 * @param inDoc
	 * @return
	 */
	public YFCDocument getEntityCustomAttributeList(YFSContext oEnv,
			YFCDocument inDoc) {
		cat.beginTimer("getEntityCustomAttributeList");
		if (YFCLogManager.verboseEnabled) {
			cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":"
					+ YFCLogUtil.toString(inDoc));
		}
		try {
			// The work is done on a copy, so the domain key and qualifier written below never
			// reach the caller's document.
			YFCDocument inputDoc = YFCDocument.getDocumentFor(inDoc.toString());
			// first check for present org / calling org code.
			validateInput(oEnv, inputDoc.getDocumentElement());

			// resolve the attribute domain key.

			setEntityAttributeDomain(oEnv, inputDoc.getDocumentElement());
			YFCDocument docTemplate = YCPTemplateManager.getInstance()
					.getAPITemplate(oEnv, "getEntityCustomAttributeList",
							inputDoc, new YFCDataBuf());
			YFCDocument outDoc = YCPEntityApi
					.getInstance()
					.invoke(oEnv, "listEntityCustomAttribute", inputDoc,
							docTemplate.getDocumentElement());
			return outDoc;

		} finally {
			cat.endTimer("getEntityCustomAttributeList");
		}

	}

	private void validateInput(YFSContext oEnv, YFCElement root) {
		String sCallingOrgCode = root
				.getAttribute("CallingOrganizationCode");

		// CallingOrganizationCode takes precedence. OrganizationCode is used only when the calling
		// code is void.
		if (YFCCommon.isVoid(sCallingOrgCode))
			sCallingOrgCode = root
					.getAttribute("OrganizationCode");

		// if still void then throw exception
		if (YFCCommon.isVoid(sCallingOrgCode)) {

			// Both original values are attached to the error, even when both are void.
			YFCException ex = new YFCException("YSC91A_006");
			ex.setAttribute("OrganizationCode", root
					.getAttribute("OrganizationCode"));
			ex.setAttribute("CallingOrganizationCode", root
					.getAttribute("CallingOrganizationCode"));
			throw ex;
		}
	}

	private void setEntityAttributeDomain(YFSContext oEnv, YFCElement inElem) {
		// If we are passing the EntityAttributeDomainKey(whose value is not
		// void) then just return
		if (!YFCCommon.isVoid(inElem
				.getAttribute("EntityAttributeDomainKey")))
			return;

		// we need to get the domain
		String doctype = inElem
				.getAttribute("DocumentType");
		String tablename = inElem
				.getAttribute("TableName");
		String sOrgCode = inElem
				.getAttribute("OrganizationCode");
		String sCallingOrgCode = inElem
				.getAttribute("CallingOrganizationCode");
		YFS_Entity_Attribute_Domain oEntityDomain = null;

		// without an organization code, derive it from the calling organization.
		if (!YFCCommon.isVoid(tablename) && !YFCCommon.isVoid(doctype)
				&& (!YFCCommon.isVoid(sOrgCode) || !YFCCommon.isVoid(sCallingOrgCode))) {
			// When only the calling organization is given, the owning organization is resolved
			// through the configuration manager for this document type and entity.
			if (YFCCommon.isVoid(sOrgCode)) {
				new YCPConfigurationManager();
				sOrgCode = YCPConfigurationManager.getInstance()
						.getCallingOrgCodeWithEntity(oEnv, sCallingOrgCode,
								doctype, YFS_Entity_Attribute_DomainDBHome.getInstance());
			}
			PLTQueryBuilder qry = new PLTQueryBuilder();
			qry.appendString("DOCUMENT_TYPE", "=", doctype);
			qry.appendAND().appendString(
					"ORGANIZATION_CODE", "=", sOrgCode);
			qry.appendAND().appendString("TABLE_NAME", "=",
					tablename);
			// The domain is looked up on all three of document type, organization and table name.
			oEntityDomain = YFS_Entity_Attribute_DomainDBHome.getInstance()
					.selectWithWhere(oEnv, qry);
		}

		// When both TableName and DocumentType are void, nothing is written, and the list call
		// runs on the input as given.
		if (!YFCCommon.isVoid(tablename)
				|| !YFCCommon.isVoid(doctype))
			if (oEntityDomain != null) {
				inElem.setAttribute(
						"EntityAttributeDomainKey",
						oEntityDomain.getEntity_Attribute_Domain_Key());
			} else {
				// assume that the qry does not return a row, then pass it to
				// YCP and get a zero row back.
				inElem.setAttribute(
						"EntityAttributeDomainKey", "");
				inElem.setAttribute("EntityAttributeDomainKeyQryType",
						"VOID");

			}

	}

	/**
	 * Fails with YCP0048 and the API name when no template is configured, so callers never get a
	 * null template.
	 */
	private YFCDocument getAPITemplate(YFSContext oEnv, String sAPIName) {
		YFCDocument template = null;

		template = YCPTemplateManager.getInstance().getAPITemplate(oEnv,
				sAPIName, null, null);

		if (template == null) {
			throw new YFCException("YCP0048", sAPIName);
		}
		return template;
	}

}
