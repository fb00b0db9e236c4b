/*
 * Creates, modifies or deletes a payment-terms record, stored as a common code of type
 * PAYMENT_TERMS that is identified by document type, organization code and code value, and returns
 * its fields in the managePaymentTerms API template. managePaymentTerms first has valInputXML
 * check the root element and the referenced document type and organization. For every action
 * except Create it then loads the existing record, applies the action and fills the template,
 * while Delete instead returns an ApiSuccess document. getContext supplies the context used for
 * the template lookup.
 */
package com.pelmevel.omp.negotiation.server;

import com.pelmevel.shared.dbclasses.YFS_Common_CodeDBHome;
import com.pelmevel.shared.dbclasses.YFS_Document_ParamsDBHome;
import com.pelmevel.shared.dbclasses.YFS_OrganizationDBHome;
import com.pelmevel.shared.dbi.YFS_Common_Code;
import com.pelmevel.shared.dbi.YFS_Document_Params;
import com.pelmevel.shared.dbi.YFS_Organization;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.ycp.core.YCPContext;
import com.pelmevel.ycp.core.YCPTemplateManager;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dblayer.YFCDBContext;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.log.YFCLogManager;
import com.pelmevel.yfc.log.YFCLogUtil;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.japi.YFSEnvironment;
import com.pelmevel.yfs.util.YFSAPILiterals;
import com.pelmevel.yfs.util.YFSErrors;

import org.w3c.dom.Document;

public class YCPManagePaymentTerms implements YFSErrors, YFSAPILiterals {

	private static YFCLogCategory cat = YFCLogCategory
			.instance(YCPManagePaymentTerms.class);

	/**
	 * This method is used to create, modify and delete Payment Terms.
	 * 
	 * @param oEnv
	 * @param inXMLDoc
	 * @return
	 */

	public YFCDocument managePaymentTerms(YFSEnvironment oEnv,
			Document inXMLDoc) {
		cat.beginTimer("YCPManagePaymentTerms.managePaymentTerms");
		/***
		 * If the Log level is verbose, display the parms.
		 */
		if (YFCLogManager.verboseEnabled)
			cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":"
					+ YFCLogUtil.toString(inXMLDoc));

		/**
		 * Get the Common Code Database Instance Object
		 */
		YFS_Common_Code oCommonCode = YFS_Common_Code
				.newInstance((YFCDBContext) oEnv);

		// getContext yields null if building a context fails, and that value goes straight into
		// the template lookup.
		YFSContext oCtx = getContext(oEnv);
		YFCDocument oTemplate = YCPTemplateManager.getInstance()
				.getAPITemplate(oCtx, "managePaymentTerms", null, null);
		// template is the root of the returned document, and the non-Delete branch below writes
		// the record's fields onto it.
		YFCElement template = oTemplate == null ? null : oTemplate
				.getDocumentElement();

		/**
		 * Get the action and check Validity of Input
		 */
		String Action = inXMLDoc.getDocumentElement().getAttribute("Action");
		// A missing or empty Action is treated as Modify, so an input without Action updates the
		// descriptions of an existing record.
		if (YFCObject.isVoid(Action))
			Action = "Modify";
		// valInputXML either returns true or throws, so this block runs whenever validation
		// passes, and its YFCException propagates to the caller.
		if (valInputXML(oEnv, inXMLDoc, Action)) {

			YFCDocument inpXML = YFCDocument.getDocumentFor(inXMLDoc);
			YFCElement oElem = inpXML.getDocumentElement();

			/**
			 * For Non-Create Operations, Check whether Common Code Exists
			 */
			if (!(Action.equalsIgnoreCase("Create"))) {
				// A supplied CommonCodeKey wins: the record is fetched by primary key alone and
				// the other identifying attributes are not used for the lookup.
				if (!(YFCObject.isVoid(oElem.getAttribute("CommonCodeKey")))) {
					oCommonCode = YFS_Common_CodeDBHome.getInstance()
							.selectWithPK((YFCDBContext) oEnv,
									oElem.getAttribute("CommonCodeKey"));
				} else {
					// Without a key, the record is found by document type, organization code, the
					// fixed code type PAYMENT_TERMS and code value.
					PLTQueryBuilder qry = new PLTQueryBuilder();
					qry.appendString("DOCUMENT_TYPE", "=",
							(oElem.getAttribute("DocumentType")));
					qry.appendAND();
					qry.appendString("ORGANIZATION_CODE", "=",
							(oElem.getAttribute("OrganizationCode")));
					qry.appendAND();
					qry.appendString("CODE_TYPE", "=",
							("PAYMENT_TERMS"));
					if (!(YFCObject.isVoid(oElem.getAttribute("CodeValue")))) {
						qry.appendAND()
								.appendString("CODE_VALUE", "=",
										(oElem.getAttribute("CodeValue")));
					} else {
						// A blank CodeValue is matched against a single space, so an input with no
						// CodeValue finds the record stored with a one-space code value.
						qry.appendAND().appendString("CODE_VALUE", "=", " ");
					}
					oCommonCode = YFS_Common_CodeDBHome.getInstance()
							.selectWithWhere((YFCDBContext) oEnv, qry);
				}
				// Both lookups give null when nothing matches, and YCP0045 then carries the
				// identifying attributes from the input, even when the key was used.
				if (oCommonCode == null) {

					YFCException ex = new YFCException("YCP0045");
					ex.setAttribute("DocumentType",
							oElem.getAttribute("DocumentType"));
					ex.setAttribute("OrganizationCode",
							oElem.getAttribute("OrganizationCode"));
					ex.setAttribute("CodeValue", oElem
							.getAttribute("CodeValue"));
					throw ex;

				}
			}

			/**
			 * Creating the Payment Terms Common Code
			 */
			if ("Create".equalsIgnoreCase(Action)) {
				// Create fills the fresh instance made at the top; a caller-supplied key is kept
				// through insertNoKeyGen, otherwise insert generates one.
				boolean useinsertNoKeyGen = false;
				if (!(YFCObject.isVoid(oElem.getAttribute("CommonCodeKey")))) {
					oCommonCode.setCommon_Code_Key(oElem
							.getAttribute("CommonCodeKey"));
					useinsertNoKeyGen = true;
				}

				// Absent attributes become empty strings here, unlike Modify, which leaves
				// unspecified fields as stored.
				oCommonCode.setCode_Long_Description(oElem.getAttribute(
						"CodeLongDescription", ""));
				oCommonCode.setCode_Short_Description(oElem.getAttribute(
						"CodeShortDescription", ""));
				oCommonCode.setCode_Type("PAYMENT_TERMS");
				oCommonCode.setCode_Value(oElem.getAttribute("CodeValue", ""));
				oCommonCode.setDocument_Type(oElem.getAttribute("DocumentType",
						""));
				oCommonCode.setOrganization_Code(oElem.getAttribute(
						"OrganizationCode", ""));
				if (useinsertNoKeyGen)
					oCommonCode.insertNoKeyGen();
				else
					oCommonCode.insert();
			}

			/**
			 * Modifying the Payment Terms Common Code
			 */
			if ("Modify".equalsIgnoreCase(Action)) {

				// Presence is tested rather than emptiness, so an attribute given as an empty
				// string clears that description.
				if (oElem.hasAttribute("CodeLongDescription")) {
					oCommonCode.setCode_Long_Description(oElem
							.getAttribute("CodeLongDescription"));
				}
				if (oElem.hasAttribute("CodeShortDescription")) {
					oCommonCode.setCode_Short_Description(oElem
							.getAttribute("CodeShortDescription"));
				}

				oCommonCode.update();
			}

			/**
			 * Deleting the Common Code
			 */
			if ("Delete".equalsIgnoreCase(Action)) {

				oCommonCode.delete();
			}
			/**
			 * Fill the Template Details except for Delete
			 */
			if (!(Action.equalsIgnoreCase("Delete"))) {
				// For Create and Modify this echoes the stored values, including a key generated
				// by insert; an Action other than Create, Modify or Delete reaches here after the
				// lookup alone and returns the existing record unchanged.
				template.setAttribute("CommonCodeKey", oCommonCode
						.getCommon_Code_Key());
				template
						.setAttribute("CodeType", oCommonCode.getCode_Type());
				template
						.setAttribute("CodeValue", oCommonCode.getCode_Value());
				template.setAttribute("CodeShortDescription", oCommonCode
						.getCode_Short_Description());
				template.setAttribute("CodeLongDescription", oCommonCode
						.getCode_Long_Description());
				template.setAttribute("OrganizationCode", oCommonCode
						.getOrganization_Code());
				template.setAttribute("DocumentType", oCommonCode
						.getDocument_Type());

			/**
			 * Create Template Information for Delete Operation
			 */
			}
			// Delete discards the API template and answers with a bare ApiSuccess document.
			if ("Delete".equalsIgnoreCase(Action)) {
				oTemplate = null;
				oTemplate = YFCDocument.createDocument("ApiSuccess");
			}
		}
		cat.endTimer("YCPManagePaymentTerms.managePaymentTerms");
		return oTemplate;
	}

	/**
	 * This Method Validates the Input XML Document, checking the root element
	 * name, the DocumentType and the OrganizationCode. If all of them are
	 * valid then returns true else throws exception back to the main method
	 */

	private boolean valInputXML(YFSEnvironment oEnv, Document inXMLDoc,
			String Action) {

		// Checks run in a fixed order and the first failure throws: root name, then (unless a key
		// identifies an existing record) DocumentType presence and existence, then
		// OrganizationCode presence and existence.
		YFCDocument inpXML = YFCDocument.getDocumentFor(inXMLDoc);
		if (inpXML == null || inpXML.getDocumentElement() == null) {
			throw new YFCException("YCP0042");
		}
		YFCElement oElem = inpXML.getDocumentElement();
		String NodeName = oElem.getNodeName();
		// The root must be exactly PaymentTerms, compared case-sensitively; any other name, like a
		// missing document, gives YCP0042.
		if (!(NodeName.equals("PaymentTerms"))) {
			throw new YFCException("YCP0042");
		}

		else if (!(YFCElement.isVoid(oElem.getAttribute("CommonCodeKey")))
				&& !("Create".equalsIgnoreCase(Action))) {

			// With a CommonCodeKey on a non-Create call, document type and organization are not
			// checked, matching the key-only lookup in managePaymentTerms.
			return true;

		}

		else if (YFCElement.isVoid(oElem.getAttribute("DocumentType"))) {

			YFCException yex = new YFCException("YCP0046");
			yex.setAttribute("DocumentType", oElem.getAttribute("DocumentType"));

			throw yex;
		} else {

			PLTQueryBuilder qry = new PLTQueryBuilder();

			qry.appendString("DOCUMENT_TYPE", "=", (oElem
					.getAttribute("DocumentType")));

			YFS_Document_Params oDocument = YFS_Document_ParamsDBHome
					.getInstance().selectWithWhere((YFCDBContext) oEnv, qry);

			// No document parameter row for the type means the DocumentType is unknown.
			if (oDocument == null) {
				throw new YFCException("YFS10367", oElem
						.getAttribute("DocumentType"));
			}

			else {

				if (YFCDocument.isVoid(oElem.getAttribute("OrganizationCode"))) {

					YFCException yex = new YFCException("YFS10513");
					yex.setAttribute("OrganizationCode", oElem
							.getAttribute("OrganizationCode"));
					throw yex;
				} else {

					YFS_Organization oOrg = YFS_Organization
							.newInstance((YFCDBContext) oEnv);

					// clear() drops the DOCUMENT_TYPE condition so the reused builder matches only
					// on ORGANIZATION_CODE.
					qry.clear();
					qry.appendString("ORGANIZATION_CODE", "=", (oElem
							.getAttribute("OrganizationCode")));

					oOrg = YFS_OrganizationDBHome.getInstance()
							.selectWithWhere((YFCDBContext) oEnv, qry);

					if (oOrg == null) {
						YFCException yex = new YFCException("YFS10514");
						yex.setAttribute("OrganizationCode", oElem
								.getAttribute("OrganizationCode"));
						throw yex;
					}
				}

			}
		}
		return true;
	}

	/**
	 * Returns the context for the given environment, creating one when the
	 * environment is not a context itself.
	 * 
	 * @param env
	 * @return
	 */
	private YFSContext getContext(YFSEnvironment env) {
		// An environment that already is a YFSContext is returned as is; otherwise a new
		// YCPContext is built from its user and program ids, and any failure there yields null
		// instead of an exception.
		if (env instanceof YFSContext)
			return (YFSContext) env;
		else
			try {
				return new YCPContext(env.getUserId(), env.getProgId());
			} catch (Exception e) {
				return null;
			}
	}
}
