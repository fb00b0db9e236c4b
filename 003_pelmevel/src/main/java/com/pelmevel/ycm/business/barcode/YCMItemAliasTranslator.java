/*
 * Translates barcode data into item translations by looking the value up as an item alias through
 * getItemList and reshaping each returned item into a Translation. translateBarcode reads the
 * request flags into instance fields and stores the enterprise code before calling the list API.
 * modelAPIOutput reads those fields to decide whether to add ItemKey and Quantity.
 * YCMCommonBarcodeTranslator then expands each translation per inventory organization of its
 * catalog organization. It copies whole Translation elements, so the added attributes are kept.
 */
package com.pelmevel.ycm.business.barcode;

import com.pelmevel.shared.ycm.YCMFactory;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ycp.bct.YCPBarcodeTranslator;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class YCMItemAliasTranslator implements YCPBarcodeTranslator {

	private String sEnterpriseCode;
	/**
	 * Set to true when the input has IsItemKeyRequired true; nothing in this class sets it back to
	 * false, so a reused instance keeps it.
	 */
	private boolean isItemKeyRequired = false;
	/**
	 * Set by translateBarcode for the UPCCodeWithQtyDefault source and read by modelAPIOutput;
	 * like isItemKeyRequired, it is never reset here.
	 */
	private boolean isQtyRequired = false;

	/*
	 * This method will check for an ALIAS in the item master and then return
	 * the barcode translation based on item Alias.
	 * 
	 * The alias name is taken from the AliasName attribute of the
	 * BarCodeTranslation element; the source "UPCCodeWithQtyDefault" uses the
	 * alias name "UPCCode" and adds a Quantity of 1 to each translation.
	 * 
	 * Internally the api used is getItemList() with an EQ query on the alias
	 * value.
	 * 
	 * Sample Output <BarCode
	 * 
	 * <Translations> <Translation> <ContextualInfo
	 * OrganizationCode="Organization" EnterpriseCode="Enterprise"/>
	 * <ItemContextualInfo ItemKey="ItemKey"
	 * InventoryUOM="EACH" KitCode="BUNDLE" ItemID="ITEM0001"/>
	 * </Translation> </Translations> </BarCode>
	 */

	@Override
	public YFCDocument translateBarcode(YFSContext oEnv, YFCDocument inDoc) {
		String sBarCodeData = inDoc.getDocumentElement().getAttribute(
				"BarCodeData");
		
		YFCElement oInElem = inDoc.getDocumentElement();
		if(oInElem.getBooleanAttribute("IsItemKeyRequired", false))
			isItemKeyRequired = true;
		// This rewrite changes the caller's input document and runs before the barcode data is
		// checked, so it happens even when nothing is translated.
		if(oInElem.getChildElement("BarCodeTranslation") != null && oInElem.getChildElement("BarCodeTranslation").getAttribute("BarCodeTranslationSource").equals("UPCCodeWithQtyDefault")){
			oInElem.getChildElement("BarCodeTranslation").setAttribute("AliasName", "UPCCode");
			isQtyRequired = true;
			
		}
		if (!YFCUtils.isVoid(sBarCodeData)) {
			sEnterpriseCode = getEnterpriseCode(inDoc);
			YFCElement oinData = inDoc.getDocumentElement().getChildElement(
					"BarCodeTranslation");
			// Without a BarCodeTranslation element or an AliasName, no query is made and null is
			// returned; null is also returned when getItemList gives no document.
			if (oinData != null
					&& !YFCUtils.isVoid(oinData.getAttribute("AliasName"))) {
				YFCDocument oListAPIinDoc = getInDocForItemListAPI(
						sBarCodeData, oinData.getAttribute("AliasName"));
				YFCDocument oAPIOutput = YCMFactory.getInstance()
						.getItemFactory().getItemList(oEnv, oListAPIinDoc);
				if (oAPIOutput != null) {
					return modelAPIOutput(oEnv, oAPIOutput);
				}
			}
			return null;

		}
		return null;

	}

	private YFCDocument getInDocForItemListAPI(String sBarCodeData,
			String sAliasName) {
		// For barcode ARB0001 and alias name UPCCode this builds an Item with one ItemAlias whose
		// AliasName is UPCCode and AliasValue is ARB0001.
		YFCDocument indoc = YFCDocument.createDocument("Item");
		YFCElement inElem = indoc.getDocumentElement();
		YFCElement oAliasList = inElem.createChild("ItemAliasList");
		YFCElement oAlias = oAliasList.createChild("ItemAlias");
		oAlias.setAttribute("AliasName", sAliasName);
		oAlias.setAttribute("AliasValue", sBarCodeData);
		oAlias.setAttribute("AliasValueQryType", "EQ");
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
			Map catOrgInvOrgMap = new HashMap();
			Iterator i = oTraslatorElem.getChildren();
			while (i.hasNext()) {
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
				
				// ItemKey is copied only on request, and Quantity is the literal 1 only when the
				// source called for it.
				if(isItemKeyRequired)
					oItemContextualElem.setAttribute("ItemKey", oItemElem.getAttribute("ItemKey"));
				
				oItemContextualElem.setAttribute("ItemID", oItemElem.getAttribute("ItemID"));
				oItemContextualElem.setAttribute("InventoryUOM", oItemElem.getAttribute("UnitOfMeasure"));
				if(isQtyRequired)
					oItemContextualElem.setAttribute("Quantity","1");

				if (oItemElem.getChildElement("PrimaryInformation") != null)
					oItemContextualElem.setAttribute(
							"KitCode",oItemElem.getChildElement("PrimaryInformation").getAttribute("KitCode"));

				String sCatOrgCode = oItemElem.getAttribute("OrganizationCode");

				List invOrgCodeList = oCommonBarcodeTran
						.getInventoryOrgCodeList(oEnv, sCatOrgCode);

				// Only the first inventory organization list stored per catalog organization is
				// kept.
				if (!catOrgInvOrgMap.containsKey(sCatOrgCode)) {
					catOrgInvOrgMap.put(sCatOrgCode, invOrgCodeList);
				}

			}

			oTranslations.setAttribute("TotalNumberOfRecords", Integer
					.toString(count));
			// The map is non-empty once any item is returned. The rebuild then replaces outDoc and
			// recounts TotalNumberOfRecords. That total can rise when a catalog organization has
			// several inventory organizations. It can fall when a translation's enterprise maps to
			// an inventory organization not in its list.
			if (!catOrgInvOrgMap.isEmpty()) {
				outDoc = oCommonBarcodeTran
						.updateItemTranslationWithInventoryOrgCode(oEnv,
								outDoc, catOrgInvOrgMap);
			}
			return outDoc;

		} else
			return null;
	}

	private String getEnterpriseCode(YFCDocument indoc) {
		YFCElement oContextualInfo = indoc.getDocumentElement().getChildElement(
				"ContextualInfo");
		// Returns an empty string when ContextualInfo carries no EnterpriseCode value.
		if (!YFCUtils.isVoid(oContextualInfo.getAttribute("EnterpriseCode"))) {
			String sEnterpriseCode = oContextualInfo
					.getAttribute("EnterpriseCode");
			return sEnterpriseCode;
		}
		return "";
	}

}
