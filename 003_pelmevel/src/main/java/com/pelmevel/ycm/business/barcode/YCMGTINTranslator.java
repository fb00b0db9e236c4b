/*
 * Translates a GTIN barcode into item translations by querying getItemList on the GlobalItemID and
 * reshaping the result. translateBarcode stores the enterprise code in an instance field and
 * builds the query. It puts a narrow output template in place around the getItemList call and
 * afterwards restores the caller's template. It then hands the item list to modelAPIOutput, which
 * writes one Translation per returned item using that stored enterprise code.
 * YCMCommonBarcodeTranslator then expands each translation once per inventory organization of its
 * catalog organization.
 */
package com.pelmevel.ycm.business.barcode;

import com.pelmevel.shared.ycm.YCMFactory;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ycp.bct.YCPBarcodeTranslator;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.log.YFCLogUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Document;

public class YCMGTINTranslator implements YCPBarcodeTranslator {

	/**
	 * Set by translateBarcode before modelAPIOutput reads it, so the two must run in that order on
	 * the same instance.
	 */
	private String sEnterpriseCode;

	private static YFCLogCategory cat = YFCLogCategory
			.instance(YCMGTINTranslator.class);

	@Override
	public YFCDocument translateBarcode(YFSContext oEnv, YFCDocument inDoc) {
		// Holds the template the environment had for getItemList before this call, so it can be
		// put back afterwards.
		YFCDocument templateDoc = null;
		String sBarCodeData = inDoc.getDocumentElement().getAttribute(
				"BarCodeData");
		// With no barcode data nothing is queried and null is returned.
		if (!YFCUtils.isVoid(sBarCodeData)) {
			sEnterpriseCode = getEnterpriseCode(inDoc);
			YFCDocument oAPIInput = getInDocForItemListAPI(sBarCodeData, inDoc.getDocumentElement().getChildElement("BarCodeTranslation"));
			// The existing template must be captured here, before setItemListAPITemplate
			// overwrites it.
			if (oEnv.getApiTemplate("getItemList") != null) {
				templateDoc = YFCDocument.getDocumentFor((Document) oEnv.getApiTemplate("getItemList"));
			}
			setItemListAPITemplate(oEnv);
			YFCDocument oAPIOutput = YCMFactory.getInstance().getItemFactory()
					.getItemList(oEnv, oAPIInput);
			// Restoring or clearing right after the call keeps this narrow output template from
			// affecting later getItemList calls in the same environment.
			clearItemListAPITemplate(oEnv, templateDoc);
			return modelAPIOutput(oEnv, oAPIOutput);
		}
		return null;

	}

	private void setItemListAPITemplate(YFSContext oEnv) {
		// The template asks only for the fields modelAPIOutput reads: record count, organization
		// code, item ID, unit of measure and kit code.
		YFCDocument oTemplateDoc = YFCDocument.createDocument("ItemList");
		oTemplateDoc.getDocumentElement().setAttribute(
				"TotalNumberOfRecords", " ");
		YFCElement oItemElem = oTemplateDoc.getDocumentElement().createChild(
				"Item");
		oItemElem.setAttribute("OrganizationCode", " ");
		oItemElem.setAttribute("ItemID", " ");
		oItemElem.setAttribute("UnitOfMeasure", " ");
		YFCElement oPrimaryInfoElem = oItemElem
				.createChild("PrimaryInformation");
		oPrimaryInfoElem.setAttribute("KitCode", " ");
		if (YFCLogUtil.isVerboseEnabled()) {
			cat.debug("Setting Template to getItemList API " + oTemplateDoc.getString());
		}
		oEnv.setApiTemplate("getItemList", oTemplateDoc.getDocument());

	}
	
	private void clearItemListAPITemplate(YFSContext oEnv, YFCDocument templateDoc){
		// A saved template is put back; with none saved, the entry is removed rather than left
		// set.
		if (templateDoc != null) {
			oEnv.setApiTemplate("getItemList", templateDoc.getDocument());
		} else {
			if (cat.isDebugEnabled()) {
				cat.debug("clearing API template set in the Env");
			}
			oEnv.clearApiTemplate("getItemList");
		}
	}

	private String getEnterpriseCode(YFCDocument indoc) {
		YFCElement oContextualInfo = indoc.getDocumentElement().getChildElement(
				"ContextualInfo");
		if (!YFCUtils.isVoid(oContextualInfo.getAttribute("EnterpriseCode"))) {
			String sEnterpriseCode = oContextualInfo
					.getAttribute("EnterpriseCode");
			return sEnterpriseCode;
		}
		return "";
	}

	private YFCDocument getInDocForItemListAPI(String sGTIN, YFCElement oSourceTraslationElem) {
		YFCDocument indoc = YFCDocument.createDocument("Item");
		// Without a BarCodeTranslation element, the Item element carries no CallingOrganizationCode.
		indoc.getDocumentElement().setAttribute("GlobalItemID", sGTIN);
		if(oSourceTraslationElem != null){
		YFCElement inElem = indoc.getDocumentElement();
		inElem.setAttribute("CallingOrganizationCode", oSourceTraslationElem.getAttribute("OrganizationCode"));
		}
		return indoc;

	}

	private YFCDocument modelAPIOutput(YFSContext oEnv,
			YFCDocument traslatorDoc) {

		YFCDocument outDoc = null;
		
		YCMCommonBarcodeTranslator oCommonBarcodeTran = new YCMCommonBarcodeTranslator();

		YFCElement oTraslatorElem = traslatorDoc.getDocumentElement();

		int count = 0;

		if (oTraslatorElem != null) {

			outDoc = YFCDocument.createDocument("BarCode");
			YFCElement outElem = outDoc.getDocumentElement();
			YFCElement oTranslations = outElem.createChild("Translations");

			// Map <catalogOrgCode, List
			// <InventoryOrgCode>>
			Map catOrgInvOrgMap = new HashMap();

			Iterator i = oTraslatorElem.getChildren();

			while (i.hasNext()) {

				// This count is the total before expansion;
				// updateItemTranslationWithInventoryOrgCode recounts it.
				count++;

				YFCElement oItemElem = (YFCElement) i.next();

				YFCElement oTranslation = oTranslations
						.createChild("Translation");
				YFCElement oContextualInfoElem = oTranslation
						.createChild("ContextualInfo");

				oContextualInfoElem.setAttribute("OrganizationCode", oItemElem
						.getAttribute("OrganizationCode"));

				if (!YFCUtils.isVoid(sEnterpriseCode))

					oContextualInfoElem.setAttribute("EnterpriseCode",
							sEnterpriseCode);

				YFCElement oItemContextualElem = oTranslation
						.createChild("ItemContextualInfo");

				oItemContextualElem.setAttribute("ItemID", oItemElem
						.getAttribute("ItemID"));
				oItemContextualElem.setAttribute("InventoryUOM", oItemElem
						.getAttribute("UnitOfMeasure"));

				if (oItemElem.getChildElement("PrimaryInformation") != null)
					oItemContextualElem.setAttribute(
							"KitCode",oItemElem.getChildElement("PrimaryInformation").getAttribute("KitCode"));

				String sCatOrgCode = oItemElem.getAttribute("OrganizationCode");

				// The list holds organizations whose catalog organization is this item's
				// organization and whose inventory organization is themselves.
				List invOrgCodeList = oCommonBarcodeTran.getInventoryOrgCodeList(oEnv,sCatOrgCode);

				//Value is the list of distinct inventory orgs that use the given catalog org

				if (!catOrgInvOrgMap.containsKey(sCatOrgCode)) {
					catOrgInvOrgMap.put(sCatOrgCode, invOrgCodeList);
				}
			}

			oTranslations.setAttribute("TotalNumberOfRecords", Integer
					.toString(count));
			
			// Example: an item in catalog org C whose inventory orgs are A and B, with no
			// enterprise code, becomes two translations with InventoryOrganizationCode A and B and
			// a total of 2. If the enterprise's inventory org is B, only the B copy is kept.
			if (!catOrgInvOrgMap.isEmpty()) {				
				outDoc = oCommonBarcodeTran.updateItemTranslationWithInventoryOrgCode(oEnv, outDoc, catOrgInvOrgMap);
			}		
			return outDoc;

		} else

			return null;
	}

}
