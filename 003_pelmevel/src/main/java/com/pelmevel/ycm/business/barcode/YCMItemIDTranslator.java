/*
 * Turns barcode data into item translations by treating the barcode value as an item ID.
 * translateBarcode reads BarCodeData and the enterprise code, builds a getItemList input, and sets
 * a narrow output template on the environment. It then calls getItemList through the factory and
 * afterwards restores the template it found or clears it. modelAPIOutput maps each returned item
 * to a Translation, gathers inventory organization codes per catalog organization, and passes them
 * to YCMCommonBarcodeTranslator to enrich the result. The sEnterpriseCode field carries the
 * enterprise code from translateBarcode into modelAPIOutput.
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

public class YCMItemIDTranslator implements YCPBarcodeTranslator {

	private static YFCLogCategory cat = YFCLogCategory
			.instance(YCMItemIDTranslator.class);

	/**
	 * Overwritten on each call with non-void barcode data; holds an empty string when the input
	 * gives no EnterpriseCode.
	 */
	private String sEnterpriseCode;

	public YCMItemIDTranslator() {
		super();
	}

	@Override
	public YFCDocument translateBarcode(YFSContext oEnv, YFCDocument inDoc) {
		// Stays null when no template was set before, which tells clearItemListAPITemplate to
		// clear rather than restore.
		YFCDocument templateDoc = null;
		String sBarCodeData = inDoc.getDocumentElement().getAttribute(
				"BarCodeData");
		if (!YFCUtils.isVoid(sBarCodeData)) {
			sEnterpriseCode = getEnterpriseCode(inDoc);
			YFCDocument oAPIInput = getInDocForItemListAPI(sBarCodeData,
					inDoc.getDocumentElement().getChildElement(
							"BarCodeTranslation"));
			// keep any template already set so it can be restored afterwards
			if (oEnv.getApiTemplate("getItemList") != null)
				templateDoc = YFCDocument.getDocumentFor((Document) oEnv
						.getApiTemplate("getItemList"));

			// The template is set immediately before getItemList so the call returns only the
			// attributes that modelAPIOutput reads.
			setItemListAPITemplate(oEnv);
			YFCDocument oAPIOutput = YCMFactory.getInstance().getItemFactory()
					.getItemList(oEnv, oAPIInput);
			// This runs before modelAPIOutput, so later getItemList calls on the same environment
			// see the caller's template again, or none.
			clearItemListAPITemplate(oEnv, templateDoc);
			return modelAPIOutput(oEnv, oAPIOutput);
		}

		return null;
	}

	/**
	 * The template asks for TotalNumberOfRecords, the Item's OrganizationCode, ItemID and
	 * UnitOfMeasure, and PrimaryInformation/KitCode, each with a single-space placeholder value.
	 */
	private void setItemListAPITemplate(YFSContext oEnv) {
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
			cat.debug("Setting Template to getItemList API "
					+ oTemplateDoc.getString());
		}
		oEnv.setApiTemplate("getItemList", oTemplateDoc.getDocument());
	}

	private void clearItemListAPITemplate(YFSContext oEnv,
			YFCDocument templateDoc) {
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
		YFCElement oContextualInfo = indoc.getDocumentElement()
				.getChildElement("ContextualInfo");
		if (!YFCUtils.isVoid(oContextualInfo
				.getAttribute("EnterpriseCode"))) {
			String sEnterpriseCode = oContextualInfo
					.getAttribute("EnterpriseCode");
			return sEnterpriseCode;
		}
		return "";
	}

	/**
	 * The barcode text becomes the ItemID unchanged; CallingOrganizationCode is copied from the
	 * translation element's OrganizationCode.
	 */
	private YFCDocument getInDocForItemListAPI(String sItemID,
			YFCElement oSourceTraslationElem) {
		YFCDocument indoc = YFCDocument.createDocument("Item");
		// Without a BarCodeTranslation element, the Item input carries no
		// CallingOrganizationCode.
		indoc.getDocumentElement().setAttribute("ItemID", sItemID);
		if (oSourceTraslationElem != null) {
			YFCElement inElem = indoc.getDocumentElement();
			inElem.setAttribute("CallingOrganizationCode",
					oSourceTraslationElem
							.getAttribute("OrganizationCode"));
		}
		return indoc;
	}

	/**
	 * Returns null when the API output has no root element; otherwise builds BarCode/Translations
	 * with one Translation per child of that root.
	 */
	private YFCDocument modelAPIOutput(YFSContext oEnv, YFCDocument traslatorDoc) {
		YFCDocument outDoc = null;
		YCMCommonBarcodeTranslator oCommonBarcodeTran = new YCMCommonBarcodeTranslator();
		YFCElement oTraslatorElem = traslatorDoc.getDocumentElement();
		int count = 0;
		if (oTraslatorElem != null) {
			outDoc = YFCDocument.createDocument("BarCode");
			YFCElement outElem = outDoc.getDocumentElement();
			YFCElement oTranslations = outElem
					.createChild("Translations");

			Map catOrgInvOrgMap = new HashMap();

			Iterator i = oTraslatorElem.getChildren();
			while (i.hasNext()) {
				// The count drives TotalNumberOfRecords, so two returned items give "2".
				count++;
				YFCElement oItemElem = (YFCElement) i.next();
				YFCElement oTranslation = oTranslations
						.createChild("Translation");
				YFCElement oContextualInfoElem = oTranslation
						.createChild("ContextualInfo");
				oContextualInfoElem
						.setAttribute(
								"OrganizationCode",
								oItemElem
										.getAttribute("OrganizationCode"));
				// EnterpriseCode is written only when the input supplied one, so the attribute is
				// otherwise absent.
				if (!YFCUtils.isVoid(sEnterpriseCode)) {
					oContextualInfoElem.setAttribute(
							"EnterpriseCode", sEnterpriseCode);
				}
				YFCElement oItemContextualElem = oTranslation
						.createChild("ItemContextualInfo");
				oItemContextualElem.setAttribute("ItemID",
						oItemElem.getAttribute("ItemID"));
				oItemContextualElem
						.setAttribute(
								"InventoryUOM",
								oItemElem
										.getAttribute("UnitOfMeasure"));
				// KitCode is copied only when the item came back with a PrimaryInformation
				// element.
				if (oItemElem.getChildElement("PrimaryInformation") != null) {
					oItemContextualElem
							.setAttribute(
									"KitCode",
									oItemElem
											.getChildElement(
													"PrimaryInformation")
											.getAttribute("KitCode"));
				}

				String sCatOrgCode = oItemElem
						.getAttribute("OrganizationCode");
				// The lookup runs for every item, but only the first list stored per organization
				// is kept. For example, three items from two organizations leave two map entries.
				List invOrgCodeList = oCommonBarcodeTran
						.getInventoryOrgCodeList(oEnv, sCatOrgCode);
				if (!catOrgInvOrgMap.containsKey(sCatOrgCode)) {
					catOrgInvOrgMap.put(sCatOrgCode, invOrgCodeList);
				}
			}

			oTranslations.setAttribute("TotalNumberOfRecords",
					Integer.toString(count));
			// The map is empty only when no items came back; the document then has no Translation
			// elements and TotalNumberOfRecords "0".
			if (!catOrgInvOrgMap.isEmpty()) {
				outDoc = oCommonBarcodeTran
						.updateItemTranslationWithInventoryOrgCode(oEnv, outDoc,
								catOrgInvOrgMap);
			}
			return outDoc;
		}

		return null;
	}
}
