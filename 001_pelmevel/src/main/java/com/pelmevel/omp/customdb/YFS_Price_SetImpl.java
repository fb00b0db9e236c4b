package com.pelmevel.omp.customdb;

import com.pelmevel.shared.dbclasses.YFS_Item_Price_SetDBHome;
import com.pelmevel.shared.dbclasses.YFS_Item_Price_Set_DtlDBHome;
import com.pelmevel.shared.dbclasses.YFS_OrganizationDBHome;
import com.pelmevel.shared.dbclasses.YFS_Price_SetBase;
import com.pelmevel.shared.dbi.YFS_Item_Price_Set;
import com.pelmevel.shared.dbi.YFS_Item_Price_Set_Dtl;
import com.pelmevel.shared.dbi.YFS_Organization;
import com.pelmevel.shared.dbi.YFS_Price_Program_Defn;
import com.pelmevel.shared.dbi.YFS_Price_Set;
import com.pelmevel.shared.omp.OMPConstants;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDate;
import com.pelmevel.yfc.util.YFCException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Price set entity that checks currency and organization on create, keeps OrganizationCode,
 * PriceSetName and Currency fixed on update, and merges ItemPriceSet children from XML.
 */
public class YFS_Price_SetImpl extends YFS_Price_Set implements OMPConstants {

	// Used to hold list of ItemPriceSetDtl records, read by this object
	private List colItemPriceSetDtls = null;

	public YFS_Price_SetImpl() {
		super();
	}

	/**
	 * Do any preprocessing in here If you don't override this method then the
	 * super one will be called Don't forget to call super.readXML()
	 */
	public YFS_Price_Set readXML(YFCElement element) {

		// Call super
		YFS_Price_Set oldRec = super.readXML(element);

		// The currency check must run after super.readXML so getCurrency() and isNewRecord()
		// reflect the input; both checks apply only to new records.
		validateCurrency();
		validateOrganization();

		return oldRec;
	}

	/**
	 * Add in item price set dtls
	 * 
	 * @param doc
	 * @param template
	 * @param elementName
	 * @return
	 */
	public YFCElement getXML(YFCDocument doc, YFCElement template, String elementName) {

		// Do the optimisation for getting ItemPriceSetDtl records
		if (template != null) {
			YFCElement eItemPriceSetList = template.getChildElement(YFS_Item_Price_SetDBHome.getInstance()
					.getListXMLName());
			if (eItemPriceSetList != null) {
				YFCElement eItemPriceSet = eItemPriceSetList.getChildElement(YFS_Item_Price_SetDBHome.getInstance()
						.getXMLName());
				if (eItemPriceSet != null) {
					YFCElement eItemPriceSetDtlList = eItemPriceSet
							.getChildElement(YFS_Item_Price_Set_DtlDBHome.getInstance().getListXMLName());
					if (eItemPriceSetDtlList != null) {
						YFCElement eItemPriceSetDtl = eItemPriceSetDtlList.getChildElement(YFS_Item_Price_Set_DtlDBHome
								.getInstance().getXMLName());
						if (eItemPriceSetDtl != null) {
							// Only when the template asks for ItemPriceSet/ItemPriceSetDtl down to
							// the detail element are all details loaded in one query and handed to
							// each item price set, instead of one query per item price set.
							pushItemPriceSetDtls((YFSContext) getDBContext());
						}
					}
				}
			}
		}

		// Call super
		YFCElement outEl = super.getXML(doc, template, elementName);

		// set the enterprise key when there is no template or the template asks for it
		setEnterpriseKey(doc, template, outEl);

		return outEl;
	}

	public void update() {
		// Any change to a fixed attribute throws before super.update(), so nothing is written.
		fixedAttributesChanged();
		super.update();
	}

	private void fixedAttributesChanged() {
		orgCodeChanged();
		priceSetNameChanged();
		currencyNotChange();
	}

	private void orgCodeChanged() {
		if (hasAttributeChanged("", "OrganizationCode")) {
			YFCException e = new YFCException("YFS10525", "OrganizationCode");
			throw e;
		}
	}

	private void priceSetNameChanged() {
		if (hasAttributeChanged("", "PriceSetName")) {
			YFCException e = new YFCException("YFS10525", "PriceSetName");
			throw e;
		}
	}

	private void currencyNotChange() {
		if (hasAttributeChanged("", "Currency")) {
			YFCException e = new YFCException("YFS10525", "Currency");
			throw e;
		}
	}

	private void validateCurrency() {
		// A new record without a currency fails with YFS10364; existing records are not checked
		// here, and update() refuses a currency change.
		if (isNewRecord() && YFCCommon.isVoid(getCurrency())) {
			YFCException e = new YFCException("YFS10364", "Currency");
			throw e;
		}
	}

	private void validateOrganization() {
		if (isNewRecord()) {
			String sOrgCode = getEnterprise_Key();
			// The enterprise key must point to an existing organization, otherwise creation fails
			// with YFS10395 naming that key.
			YFS_Organization oOrg = YFS_OrganizationDBHome.getInstance().selectWithPK(getDBContext(), sOrgCode);

			if (oOrg == null) {
				YFCException ye = new YFCException("YFS10395", sOrgCode);
				throw ye;
			}

		}
	}

	public void setValidTillDate(YFCDate aValue) {
		super.setValidTillDate(aValue);
		// Validation runs after the value is stored so that hasAttributeChanged and
		// getValidTillDate see the new date.
		validateTillDate();
	}

	private void validateTillDate() {
		// on update
		if (!isNewRecord() && hasAttributeChanged("", "ValidTillDate")) {
			List lPriceProgDefn = getPriceSetList();

			Iterator i = lPriceProgDefn.iterator();
			while (i.hasNext()) {
				YFS_Price_Program_Defn oPriceProgDefn = (YFS_Price_Program_Defn) i.next();
				// shouldn't update Expiration date to be less than the end date
				// of any program
				if (oPriceProgDefn.getEnd_Date().gt(getValidTillDate(), false)) {
					// throw exception
					YFCException e = new YFCException("OMP10018");
					e.setAttribute("EndDate", oPriceProgDefn.getEnd_Date().getString());
					e.setAttribute("ValidTillDate", getValidTillDate().getString());
					throw e;
				}
			}
		}
	}

	/**
	 * Sets the enterprise key on the output element when there is no
	 * template or the template contains the EnterpriseKey attribute
	 * 
	 * @param doc
	 * @param template
	 * @param outEl
	 */
	private void setEnterpriseKey(YFCDocument doc, YFCElement template, YFCElement outEl) {
		if (template == null || template.hasAttribute("EnterpriseKey")) {
			outEl.setAttribute("EnterpriseKey", getEnterprise_Key());
		}
	}

	/**
	 * push item price set dtls into the item price sets
	 * 
	 * @param oEnv
	 */
	public void pushItemPriceSetDtls(YFSContext oEnv) {
		// Every item price set gets an empty list first, so sets with no details end up with an
		// empty list rather than no entry.
		List colItemPriceSet = getItem_Price_SetList();

		// add an arraylist for each item price set
		Map mapItemPriceSet = getMap(colItemPriceSet);

		// use bulk fetch optimization
		List colItemPriceSetDtl = getItemPriceSetDtls(oEnv, false);

		// Place each item price dtl into the list corresponding to the item
		// price set
		for (int i = 0; i < colItemPriceSetDtl.size(); i++) {
			YFS_Item_Price_Set_Dtl oItemPriceSetDtl = (YFS_Item_Price_Set_Dtl) colItemPriceSetDtl.get(i);

			// add to corresponding item price set list
			List colDtls = (List) mapItemPriceSet.get(oItemPriceSetDtl.getItem_Price_Set_Key());
			// A detail whose item price set key is missing from this price set's list would find
			// no map entry, giving a null list here.
			colDtls.add(oItemPriceSetDtl);

		}

		// go thru each item price set and push in the itemprice set dtl
		for (int i = 0; i < colItemPriceSet.size(); i++) {
			YFS_Item_Price_Set oItemPriceSet = (YFS_Item_Price_Set) colItemPriceSet.get(i);
			// Sets whose detail list is already loaded are left untouched, so earlier loaded data
			// is not replaced.
			if (!oItemPriceSet.isItem_Price_Set_DtlListLoaded()) {
				oItemPriceSet.populateItemPriceSetDtls(oEnv, mapItemPriceSet);
			}

		}

	}

	/**
	 * Utility method to get a map from item price set key to an empty list, to be filled with item price set dtls
	 * 
	 * @param colItemPriceSet
	 * @return
	 */
	private Map getMap(List colItemPriceSet) {
		Map retMap = new HashMap(colItemPriceSet.size());
		for (int i = 0; i < colItemPriceSet.size(); i++) {
			YFS_Item_Price_Set oItemPriceSet = (YFS_Item_Price_Set) colItemPriceSet.get(i);
			retMap.put(oItemPriceSet.getItem_Price_Set_Key(), new ArrayList());
		}

		return retMap;
	}

	/**
	 * Get ItemPriceSetDtls
	 * 
	 * @param oEnv
	 * @param bRefresh
	 * @return List
	 */
	public List getItemPriceSetDtls(YFSContext oEnv, boolean bRefresh) {
		// The result is cached on this object; pass bRefresh true to query again after details
		// have changed.
		if (colItemPriceSetDtls == null || bRefresh) {
			readItemPriceSetDtls(oEnv);
		}
		return colItemPriceSetDtls;
	}

	/**
	 * Helper method to fetch ItemPriceSetDtl records
	 * 
	 */
	private void readItemPriceSetDtls(YFSContext oEnv) {
		PLTQueryBuilder qry = new PLTQueryBuilder();
		qry.appendString("PRICE_SET_KEY", "=", getPrice_Set_Key());
		// Integer.MAX_VALUE removes the row limit, so every detail of this price set is returned.
		colItemPriceSetDtls = YFS_Item_Price_Set_DtlDBHome.getInstance().listWithWhere(oEnv, qry, Integer.MAX_VALUE);
	}

	/**
	 * Merges the ItemPriceSetList element into the current children. Matched records are updated
	 * in place, unmatched elements become inserts, and with Reset="Y" existing records missing
	 * from the XML are deleted. retVal receives the previous state of every touched record.
	 */
	protected void readItemPriceSetListXML(YFCElement element, YFS_Price_SetBase retVal) {
		YFCElement Item_Price_SetListElement = element.getChildElement("ItemPriceSetList");
		if (Item_Price_SetListElement != null) {
			boolean resetFlag = Item_Price_SetListElement.getBooleanAttribute("Reset");
			// to maintain all the items that are deleted from the newList
			List deletedItems = resetFlag ? new ArrayList() : null;
			List newList = getItem_Price_SetList();

			// Index the existing records by key and by unique key
			HashMap keyMap = new HashMap(newList.size());
			HashMap uniqueMap = new HashMap(newList.size());
			convertToMaps(newList, keyMap, uniqueMap);

			List oldList = new ArrayList();
			Set oldKeyset = new HashSet();
			Iterator i = Item_Price_SetListElement.getChildren();
			while (i.hasNext()) {

				YFCElement Item_Price_SetElement = (YFCElement) i.next();

				// Child component tables need to have parent key present
				Item_Price_SetElement.setAttribute("PriceSetKey", getPrice_Set_Key());

				if (Item_Price_SetElement.getTagName().equals("ItemPriceSet")) {
					// Lookup tries the primary key first and falls back to the concatenated unique
					// key, so elements without a key can still match an existing row.
					YFS_Item_Price_Set Item_Price_Set = getFromMaps(keyMap, uniqueMap, Item_Price_SetElement);
					if (Item_Price_Set != null) {
						// existing instance found
						oldList.add(Item_Price_Set.readXML(Item_Price_SetElement));
						oldKeyset.add(Item_Price_Set.getItem_Price_Set_Key());
						continue;
					}
					// new instance to insert
					Item_Price_Set = YFS_Item_Price_Set.newInstance(getDBContext());
					Item_Price_Set.setPriceSet(this);
					Item_Price_Set.readXML(Item_Price_SetElement);
					newList.add(Item_Price_Set);
				}
			}

			// need to keep track of those records in the existing list that
			// don't have
			// corresponding elements in the xml.
			Iterator i1 = newList.iterator();
			while (i1.hasNext()) {
				YFS_Item_Price_Set temp = (YFS_Item_Price_Set) i1.next();
				// validate the existing to mark for delete
				temp.validateYFCEntity("Item_Price_Set");

				// Only persisted records can be missing from the XML; new ones were just added
				// from it.
				if (!temp.isNewRecord() && !oldKeyset.contains(temp.getItem_Price_Set_Key())) {
					if (resetFlag) {
						// on reset, records missing from the xml are deleted
						i1.remove();
						deletedItems.add(temp);
					}
					oldList.add(temp);
					oldKeyset.add(temp.getItem_Price_Set_Key());
				}

				// Without Reset, a record is removed only when its XML asked for Delete. On reset,
				// removal is decided by presence in the XML alone.
				if (!resetFlag && "Delete".equals(temp.getDBAction())) {
					i1.remove();
					if (deletedItems == null) {
						deletedItems = new ArrayList();
					}
					deletedItems.add(temp);
				}

			}

			// set the removed list to be deleted
			setDeletedItem_Price_SetList(deletedItems);

			// Now set the oldList in retVal and the unaffected, new and
			// modified ones
			// in the current entity.
			retVal.setItem_Price_SetList(oldList);
			setItem_Price_SetList(newList);
		}
	}

	/**
	 * Convert the list to maps.
	 */
	private void convertToMaps(List newList, HashMap keyMap, HashMap uniqueMap) {
		Iterator j = newList.iterator();
		while (j.hasNext()) {
			YFS_Item_Price_Set temp = (YFS_Item_Price_Set) j.next();
			// Use the concatenated keys
			if (!temp.isNewRecord()) {
				// Records with a void key go only into the unique-key map.
				if (!YFCCommon.isVoid(temp.getItem_Price_Set_Key())) {
					keyMap.put(temp.getItem_Price_Set_Key(), temp);
				}
				uniqueMap.put(temp.getConcatUniqueKey(), temp);

			}
		}
	}

	/**
	 * Fetch the item price set from maps.
	 */
	private YFS_Item_Price_Set getFromMaps(HashMap keyMap, HashMap uniqueMap, YFCElement Item_Price_SetElement) {
		YFS_Item_Price_Set oItemPriceSet = null;
		// tempobject is only for extracting keys.

		YFS_Item_Price_Set temp = YFS_Item_Price_Set.newInstance(getDBContext());
		// remove item_price_set_dtllist
		YFCElement eItemPriceSetDtlList = Item_Price_SetElement.getChildElement("ItemPriceSetDtlList");
		if (eItemPriceSetDtlList != null) {
			Item_Price_SetElement.removeChild(eItemPriceSetDtlList);
		}
		temp.readXML(Item_Price_SetElement);
		// append the item price set dtl list back
		if (eItemPriceSetDtlList != null) {
			Item_Price_SetElement.appendChild(eItemPriceSetDtlList);
		}
		String sKey = temp.getItem_Price_Set_Key();
		if (!YFCCommon.isVoid(sKey) && keyMap.containsKey(sKey)) {
			oItemPriceSet = (YFS_Item_Price_Set) keyMap.get(sKey);
		} else {
			String sUniqueKey = temp.getConcatUniqueKey();
			if (!YFCCommon.isVoid(sUniqueKey) && uniqueMap.containsKey(sUniqueKey)) {
				oItemPriceSet = (YFS_Item_Price_Set) uniqueMap.get(sUniqueKey);
			}
		}

		return oItemPriceSet;
	}

	private static YFCLogCategory cat = YFCLogCategory.instance(YFS_Price_SetImpl.class);

}
