/*
 * Translates a UPC case-code barcode by splitting off a two-character packaging indicator and
 * passing the remaining UPC to the ItemAlias/UPCCode translator. Before that call it rewrites the
 * caller's input document in place, asking for item keys. For each translation that carries an
 * ItemKey, it then looks up the item's case unit of measure and quantity for that indicator.
 * Finally it strips the keys and adds inventory organization codes through
 * YCMCommonBarcodeTranslator.
 */
package com.pelmevel.ycm.business.barcode;

import com.pelmevel.shared.dbclasses.YFS_Item_UOMDBHome;
import com.pelmevel.shared.dbclasses.YFS_Item_UOM_MasterDBHome;
import com.pelmevel.shared.dbi.YFS_Item_UOM;
import com.pelmevel.shared.dbi.YFS_Item_UOM_Master;
import com.pelmevel.shared.ycm.YCMFactory;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ycp.bct.YCPBarcodeTranslator;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.util.YFCException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

@SuppressWarnings("unchecked")
public class YCMUPCCaseCodeTranslator implements YCPBarcodeTranslator {

	public YCMUPCCaseCodeTranslator() {
		super();
	}

	@Override
	public YFCDocument translateBarcode(YFSContext oEnv,final YFCDocument inDoc) {
		String sBarCodeData = inDoc.getDocumentElement().getAttribute("BarCodeData");
		if (!YFCUtils.isVoid(sBarCodeData)) {
			// Data of two characters or fewer leaves no UPC after the indicator. For example, "10"
			// returns null, while "1001234" gives indicator "10" and data "01234".
			if (sBarCodeData.length() <= 2) {
				return null;
			}
			// first two characters are the packaging indicator, the rest is the UPC code
			String sPackagingIndicator = sBarCodeData.substring(0, 2);
			String sActualData = sBarCodeData.substring(2, sBarCodeData.length());

			// These changes are made to the caller's inDoc, not to a copy, and the delegate
			// translator receives that same document.
			inDoc.getDocumentElement().setAttribute("BarCodeData", sActualData);
			// modelAPIOutput looks up a case UOM only for translations that carry ItemKey.
			inDoc.getDocumentElement().setAttribute("IsItemKeyRequired", "Y");
			inDoc.getDocumentElement().getChildElement("BarCodeTranslation").setAttribute("AliasName", "UPCCode");

			YFCDocument oItemInfo = YCMFactory.getInstance().getTranslator("ItemAlias", "UPCCode").translateBarcode(oEnv, inDoc);
			// A null result from the delegate yields null here too.
			if (oItemInfo != null)
				return modelAPIOutput(oEnv, oItemInfo, sPackagingIndicator);
		}

		return null;
	}

	/**
	 * Mutates and returns the delegate's document rather than building a new one.
	 */
	private YFCDocument modelAPIOutput(final YFSContext oEnv, YFCDocument traslatorDoc, final String sPackagingIndicator) {
		if (traslatorDoc != null && traslatorDoc.getDocumentElement() != null) {
			YCMCommonBarcodeTranslator oCommonBarcodeTran = new YCMCommonBarcodeTranslator();
			YFCElement oTranslations = traslatorDoc.getDocumentElement().getChildElement("Translations");

			Map catOrgInvOrgMap = new HashMap();

			for (Iterator i = oTranslations.getChildren(); i.hasNext();) {
				YFCElement oTranslation = (YFCElement) i.next();
				YFCElement oItemInfo = oTranslation.getChildElement("ItemContextualInfo");
				// Translations without an ItemKey skip the lookup and get no AlternateUOM or
				// Quantity attributes.
				if (oItemInfo != null && oItemInfo.hasAttribute("ItemKey")) {
					YFS_Item_UOM uomAndQtyInfo = getBarcodeSourceList(oEnv, sPackagingIndicator, oItemInfo.getAttribute("ItemKey"));
					if (uomAndQtyInfo != null) {
						oItemInfo.setAttribute("AlternateUOM", uomAndQtyInfo.getUom());
						oItemInfo.setAttribute("Quantity", uomAndQtyInfo.getQuantity());
					}
					else {
						// When no case UOM matches, both attributes are still written, as empty
						// strings.
						oItemInfo.setAttribute("AlternateUOM", "");
						oItemInfo.setAttribute("Quantity","");
					}

					// ItemKey is removed once used, so it does not appear in the returned
					// document.
					oItemInfo.removeAttribute("ItemKey");
				}
				// The catalog organization is read from the Translation element itself, not from
				// its ContextualInfo child.
				String sCatOrgCode = oTranslation.getAttribute("OrganizationCode");
				List invOrgCodeList = oCommonBarcodeTran.getInventoryOrgCodeList(oEnv, sCatOrgCode);
				if (!catOrgInvOrgMap.containsKey(sCatOrgCode)) {
					catOrgInvOrgMap.put(sCatOrgCode, invOrgCodeList);
				}
			}

			if (!catOrgInvOrgMap.isEmpty()) {
				traslatorDoc = oCommonBarcodeTran.updateItemTranslationWithInventoryOrgCode(oEnv, traslatorDoc, catOrgInvOrgMap);
			}
			return traslatorDoc;
		}

		return null;
	}

	/**
	 * Runs two queries: first the UOM master rows with this packaging indicator and LPN_TYPE
	 * "Case", then the item's UOM row whose UOM is among those codes. Returns null when the first
	 * query finds nothing.
	 */
	private YFS_Item_UOM getBarcodeSourceList(final YFSContext oEnv,final String sPackagingIndicator ,final String sItemKey)
			throws YFCException {
		PLTQueryBuilder itemUomMasterQB = new PLTQueryBuilder();
		itemUomMasterQB.appendString("PACKAGING_INDICATOR", "=", sPackagingIndicator);
		itemUomMasterQB.appendAND();
		itemUomMasterQB.appendString("LPN_TYPE", "=", "Case");
		Set<String> columnSet = new HashSet<String>();
		columnSet.add("UnitOfMeasure");

		// Integer.MAX_VALUE removes the row limit, and the column set restricts the fetch to
		// UnitOfMeasure.
		List<YFS_Item_UOM_Master> itemUomMasterList = YFS_Item_UOM_MasterDBHome.getInstance().listWithWhere(oEnv, itemUomMasterQB, Integer.MAX_VALUE, columnSet);

		if (itemUomMasterList == null || itemUomMasterList.size() == 0) {
			return null;
		}

		List<String> uomList = new ArrayList<String>();
		for (YFS_Item_UOM_Master itemUomMaster : itemUomMasterList) {
			uomList.add(itemUomMaster.getUom());
		}
		String[] uomArray = uomList.toArray(new String[uomList.size()]);

		PLTQueryBuilder itemUomQB = new PLTQueryBuilder();
		itemUomQB.appendString("ITEM_KEY", "=", sItemKey);
		itemUomQB.appendAND();
		// Builds an IN clause over the collected codes, for example UOM IN ("CS12", "CS24").
		itemUomQB.appendStringForIN("UOM", uomArray);

		return YFS_Item_UOMDBHome.getInstance().selectWithWhere(oEnv, itemUomQB);
	}
}
