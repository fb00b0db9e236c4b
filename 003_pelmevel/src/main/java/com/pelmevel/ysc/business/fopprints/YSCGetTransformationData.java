/*
 * Builds the getTransformationData output along one of two paths. When the input carries a
 * TransformationHeader child, the organization and keys are checked and the config key is resolved
 * from the root's DocumentType and TemplateCode. Transformation headers are then listed and
 * reshaped under a single TransformationConfig, keeping only the localized entries that match an
 * optional locale. Without that child, transformation data is listed through the entity API under
 * an API template. Both paths then look up document type descriptions and stamp them onto every
 * TransformationConfig element.
 */
package com.pelmevel.ysc.business.fopprints;

import com.pelmevel.shared.dbclasses.YFS_Document_ParamsDBHome;
import com.pelmevel.shared.dbclasses.YFS_OrganizationDBHome;
import com.pelmevel.shared.dbclasses.YFS_Transformation_ConfigDBHome;
import com.pelmevel.shared.dbi.YFS_Document_Params;
import com.pelmevel.shared.dbi.YFS_Organization;
import com.pelmevel.shared.dbi.YFS_Transformation_Config;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.ycp.core.YCPEntityApi;
import com.pelmevel.ycp.core.YCPTemplateManager;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.dom.YFCNodeList;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCDataBuf;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.japi.YFSEnvironment;
import com.pelmevel.ysc.util.YSCApiUtils;

import java.util.HashMap;
import java.util.Iterator;

import org.w3c.dom.Document;

/**
 * This class gets the data when getTransformationData API is called.
 */
public class YSCGetTransformationData {
	
	public static final String COPYRIGHT = "Copyright Sample Vendor 2011.";

	private static YFCLogCategory cat = YFCLogCategory.instance(YSCGetTransformationData.class.getName());
	/**
	 * The query builder is held by the instance and receives its DocumentType and TemplateCode
	 * conditions inside massageInputDocument.
	 */
	PLTQueryBuilder pltObj = new PLTQueryBuilder(true);

	/**
	 * The getTransformationData method checks the input and calls the desired methods to create the API output.
	 * 
	 * @param env
	 *            YFSEnvironment Object.
	 * @param inDoc
	 *            Document Object containing API attributes.
	 */

	public Document getTransformationData(YFSEnvironment env, Document inDoc) {
		cat.beginTimer("getTransformationData");

		try {
			YFSContext ctx = (YFSContext) env;
			YFCDocument outDoc = null;
			HashMap docMap = new HashMap();
			if (YFCObject.isVoid(inDoc)) {
				throw new YFCException("YFS10198");
			}
			YFCDocument inpDoc = YFCDocument.getDocumentFor(inDoc);
			YFCElement inpElem = inpDoc.getDocumentElement();
			YFCElement tranHeadElem = inpElem.getChildElement("TransformationHeader");
			if (!YFCObject.isVoid(tranHeadElem)) {
				// The organization is checked only when a code is supplied. A code with no
				// matching organization record fails with YFS10395.
				if (!YFCObject.isVoid(tranHeadElem.getAttribute("OrganizationCode"))) {
					YFS_Organization orgObj = (YFS_Organization) YFS_OrganizationDBHome.getInstance().selectWithPK(ctx,
							tranHeadElem.getAttribute("OrganizationCode"));
					if (YFCObject.isVoid(orgObj)) {
						throw new YFCException("YFS10395");
					}
				}
				// If OrganizationCode is void, the inner OR is already true. The whole test
				// therefore fails only when both TransformationHeaderKey and OrganizationCode are
				// void. For example, a header holding just TemplateName throws, while one holding
				// only OrganizationCode passes.
				if (YFCObject.isVoid(tranHeadElem.getAttribute("TransformationHeaderKey"))
						&& YFCObject.isVoid(tranHeadElem.getAttribute("OrganizationCode"))
						&& (YFCObject.isVoid(tranHeadElem.getAttribute("TransformationConfigKey"))
								|| YFCObject.isVoid(tranHeadElem.getAttribute("OrganizationCode")) || YFCObject
								.isVoid(tranHeadElem.getAttribute("TemplateName")))) {
					throw new YFCException("YFS10460");
				}
				// The returned document has the TransformationHeader element as its root, with
				// TransformationConfigKey stamped on it. That root becomes the input to
				// listTransformationHeader.
				YFCDocument indoc = massageInputDocument(ctx, inpDoc);
				outDoc = processDocFromTransformationHeader(env, indoc);
			} else {
				YCPTemplateManager.getInstance().setEntityTemplate(ctx, "getTransformationData", inpDoc,
						"listTransformationData");
				YFCElement emptyTemplateElement = YCPTemplateManager.getInstance()
						.getAPITemplate((YFSContext) env, "getTransformationData", null, null).getDocumentElement();
				outDoc = YCPEntityApi.getInstance().invoke(ctx, "listTransformationData", inpDoc, emptyTemplateElement);
			}
			// Descriptions come from a separate getDocumentTypeList call on every request,
			// whichever path built outDoc.
			docMap = getDocumentDescriptionFromAPI(env);
			outDoc = stampDocumentDesc(env, outDoc, docMap);
			if (YFCObject.isVoid(outDoc)) {
				cat.debug("getTransformationData  API output is NULL.");
				outDoc = YFCDocument.createDocument("TransformationConfig");
				outDoc.getDocumentElement().setAttribute("TotalNumberOfRecords", "0");
				return outDoc.getDocument();
			}
			return outDoc.getDocument();

		} finally {
			// Runs on normal return and on any exception, so each beginTimer is matched by an
			// endTimer.
			cat.endTimer("getTransformationData");
		}

	}

	/**
	 * This method gets list of transformation data 
	 * @param env
	 * @param inpdoc
	 * @return
	 */
	private YFCDocument processDocFromTransformationHeader(YFSEnvironment env, YFCDocument inpdoc) {
		YFCDocument outDocHeader = null;

		YFCElement emptyTemplateElement = YCPTemplateManager.getInstance()
				.getResourceTemplate((YFSContext) env, "getTransformationHeaderList", null, new YFCDataBuf())
				.getDocumentElement();
		outDocHeader = YCPEntityApi.getInstance().invoke((YFSContext) env, "listTransformationHeader", inpdoc,
				emptyTemplateElement);
		String sLocaleCode = inpdoc.getDocumentElement().getAttribute("DisplayLocalizedFieldInLocale");
		// DisplayLocalizedFieldInLocale is read from the header-rooted document built by
		// massageInputDocument, not from the original input root.
		return massageOutputDocumentForAPI(env, outDocHeader.getDocumentElement(), sLocaleCode);
	}

	/**
	 * This method massage output document.
	 * @param env
	 * @param outElem
	 * @param sLocaleCode
	 * @return
	 */
	private YFCDocument massageOutputDocumentForAPI(YFSEnvironment env, YFCElement outElem, String sLocaleCode) {
		// Every header is placed under one TransformationConfig. Its DocumentType, TemplateCode
		// and TransformationConfigKey are overwritten on each pass, so the last header's config
		// values are the ones kept.
		YFCElement outputElem = YFCDocument.createDocument("TransformationConfigList").getDocumentElement();
		YFCElement tranConfigElem = outputElem.createChild("TransformationConfig");
		YFCElement tranHeaderListElem = tranConfigElem.createChild("TransformationHeaderList");
		YFCNodeList<YFCElement> headerList = outElem.getElementsByTagName("TransformationHeader");
		Iterator<YFCElement> itr=headerList.iterator();
		while (itr.hasNext()) {
			YFCElement tranHeaderElemOld = itr.next();
			YFCElement tranHeaderElem = tranHeaderListElem.createChild("TransformationHeader");
			YFCElement tranConfigElemOld = tranHeaderElemOld.getChildElement("TransformationConfig");
			tranConfigElem.setAttribute("DocumentType", tranConfigElemOld.getAttribute("DocumentType"));
			tranConfigElem.setAttribute("TemplateCode", tranConfigElemOld.getAttribute("TemplateCode"));
			tranConfigElem.setAttribute("TransformationConfigKey", tranConfigElemOld.getAttribute("TransformationConfigKey"));
			tranHeaderElem.setAttribute("TransformationHeaderKey", tranHeaderElemOld.getAttribute("TransformationHeaderKey"));
			tranHeaderElem.setAttribute("Description", tranHeaderElemOld.getAttribute("Description"));
			tranHeaderElem.setAttribute("OrganizationCode", tranHeaderElemOld.getAttribute("OrganizationCode"));
			tranHeaderElem.setAttribute("Template", tranHeaderElemOld.getAttribute("Template"));
			tranHeaderElem.setAttribute("TemplateName", tranHeaderElemOld.getAttribute("TemplateName"));
			if (!YFCObject.isVoid(sLocaleCode)) {
				YFCElement locheadElem = tranHeaderElem.createChild("TransformationHeaderLocaleList");
				String language = null;
				String country = null;
				// Worked cases: "en_US" gives language "en" and country "US". "en" gives language
				// only. Any other number of parts, such as "a_b_c", leaves both values null.
				String[] result = sLocaleCode.split("_");
				if (result.length == 2) {
					language = result[0];
					country = result[1];
				} else if (result.length == 1) {
					language = result[0];
				}
				
				YFCNodeList<YFCElement> headerLocaleList = tranHeaderElemOld.getChildElement("TransformationHeaderLocaleList")
						.getElementsByTagName("TransformationHeaderLocale");
				
				Iterator<YFCElement> iter = headerLocaleList.iterator();
				while (iter.hasNext()) {
					YFCElement locElem = iter.next();
					String lang = locElem.getAttribute("Language");
					String count = locElem.getAttribute("Country");
					// With no country but a language, every entry whose Language matches is
					// imported, and the loop does not stop early. With both values null, nothing
					// is imported here. With both values set, only the first exact match is
					// imported before the break.
					if (YFCObject.isVoid(language) || YFCObject.isVoid(country)) {
						if (language != null && country == null) {
							if (lang.equals(language)) {
								locheadElem.importNode(locElem);
							}
						}
						continue;
					} else {
						if (lang.equals(language) && count.equals(country)) {
							locheadElem.importNode(locElem);
							break;
						}
					}
				}
				// When no localized entry matches, all original locale entries are copied
				// into the TransformationHeaderLocaleList created above.
				if (YFCObject.isVoid(locheadElem.getChildElement("TransformationHeaderLocale"))) {
					Iterator<YFCElement> allIter = headerLocaleList.iterator();
					while (allIter.hasNext()) {
						locheadElem.importNode(allIter.next());
					}
				}
			}

			else {
				// Without a locale, the header's whole original locale list is copied as it is.
				tranHeaderElem.importNode(tranHeaderElemOld.getChildElement("TransformationHeaderLocaleList"));
			}

		}
		// The result is a new document parsed from the serialized output element.
		return YFCDocument.getDocumentFor(outputElem.toString());
	}

	/**
	 * This method gets the document description from API
	 * @param env
	 * @return
	 */
	private HashMap getDocumentDescriptionFromAPI(YFSEnvironment env) {
		// Maps each DocumentType to its Description. If a type appears twice, the later entry
		// replaces the earlier one in the map.
		HashMap docTypeMap = new HashMap();
		YFCDocument getDocListOutputDoc = null;
		YFCDocument docTypeInpDoc = YFCDocument.createDocument("DocumentParamsList");
		YFSContext ctx = YSCApiUtils.getContext(env);
		// The template is set on the context just before the call, which limits the
		// getDocumentTypeList output to the two attributes read below.
		ctx.setApiTemplate("getDocumentTypeList", getTemplateForDocList());
		getDocListOutputDoc = YSCApiUtils.invokeAPI(env, "getDocumentTypeList", docTypeInpDoc, false);
		YFCNodeList<YFCElement> templateDocElems = getDocListOutputDoc.getDocumentElement().getElementsByTagName(
				"DocumentParams");

		Iterator<YFCElement> itd=templateDocElems.iterator();
		while (itd.hasNext()) {
			YFCElement docElem = itd.next();
			String documentType = docElem.getAttribute("DocumentType");
			String description = docElem.getAttribute("Description");
			docTypeMap.put(documentType, description);
		}
		return docTypeMap;
	}

	/**
	 * This method stamps document description for document types.
	 * @param env
	 * @param outDocHeader
	 * @param docMap
	 * @return
	 */
	private YFCDocument stampDocumentDesc(YFSEnvironment env, YFCDocument outDocHeader, HashMap docMap) {
		// Works in place on the given document and returns that same object. Every
		// TransformationConfig element at any depth is visited.
		YFCElement outDocElem = outDocHeader.getDocumentElement();
		YFCNodeList<YFCElement> templateConfigElems = outDocElem.getElementsByTagName("TransformationConfig");
		Iterator<YFCElement> itc=templateConfigElems.iterator();
		while (itc.hasNext()) {
			YFCElement templateConElem = itc.next();
			String documentType = templateConElem.getAttribute("DocumentType");
			if (documentType != null) {
				// A document type that is missing from the map gets no description.
				Object docDesc = docMap.get(documentType);
				if (docDesc != null) {
					templateConElem.setAttribute("DocumentDescription", docDesc.toString());
				}
			}

		}
		return outDocHeader;

	}

	/**
	 * An output template that lists only DocumentType and Description on DocumentParams.
	 */
	private Document getTemplateForDocList() {
		String templateDocList = "<DocumentParamsList><DocumentParams DocumentType=\"\" Description=\"\" /></DocumentParamsList>";
		return YFCDocument.getDocumentFor(templateDocList).getDocument();
	}

	/**
	 * The massageInputDocument Method validates the DocumentType and Template code and returns the document.
	 * 
	 * @param ctx
	 *            YFSContext Object.
	 * @param inpDoc
	 *            Document Object containing API attributes.
	 * @return outDoc
	 *            Document Object massaged with TransformationConfigKey attribute..
	 */

	private YFCDocument massageInputDocument(YFSContext ctx, YFCDocument inpDoc) {
		YFCElement inpElem = inpDoc.getDocumentElement();
		// Both values are read from the root element, not from the TransformationHeader child.
		String docType = inpElem.getAttribute("DocumentType");
		String templateCode = inpElem.getAttribute("TemplateCode");
		YFS_Document_Params docParam = (YFS_Document_Params) YFS_Document_ParamsDBHome.getInstance().selectWithPK(ctx,
				docType);
		if (YFCObject.isVoid(docParam)) {
			// The document type must exist as a document parameters record before the
			// transformation config is looked up.
			throw new YFCException("YFS10367");
		}
		YFS_Transformation_ConfigDBHome tranConfigDBObj = YFS_Transformation_ConfigDBHome.getInstance();
		// Combines the two conditions with AND, so the query matches configs with this exact
		// DocumentType and TemplateCode.
		pltObj.appendWHERE().appendString(tranConfigDBObj.getColumnName("DocumentType"), "=", docType).appendAND()
				.appendString(tranConfigDBObj.getColumnName("TemplateCode"), "=", templateCode);
				
		YFS_Transformation_Config tranConfig = (YFS_Transformation_Config) tranConfigDBObj.selectWithWhere(ctx,
				pltObj);
		// A missing config fails with YSC91B_012 and reports both lookup values.
		if (YFCObject.isVoid(tranConfig)) {
			YFCException ex = new YFCException("YSC91B_012");
			ex.setAttribute("DocumentType", docType);
			ex.setAttribute("TemplateCode", templateCode);
			throw ex;
		}
		// The caller reaches this method only after confirming that the header element is present.
		YFCElement tranHeadElem = inpElem.getChildElement("TransformationHeader");
		// Writes the key onto the header inside the caller's input document, then returns a new
		// document parsed from that header alone.
		tranHeadElem.setAttribute("TransformationConfigKey", tranConfig.getTransformation_Config_Key());
		return YFCDocument.getDocumentFor(tranHeadElem.toString());
	}
}
