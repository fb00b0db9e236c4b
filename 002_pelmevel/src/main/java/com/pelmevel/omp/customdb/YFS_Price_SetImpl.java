/*
 * Extends the price set record with input checks and with handling of its item price set children.
 * Reading XML checks that a new record has a currency and that its enterprise key matches an
 * existing organization. An update is rejected if the organization code, price set name or
 * currency has changed, and a changed ValidTillDate is compared with the end dates of the linked
 * price program definitions. For output whose template asks for item price set details, getXML
 * loads all detail rows of the price set in one query and groups them by item price set key.
 * Incoming ItemPriceSetList XML is merged into the stored item price sets, matched by key or by
 * unique key, and removals are decided after the merge.
 */
package com.pelmevel.omp.customdb;

import com.pelmevel.shared.dbclasses.YFS_Item_Price_SetDBHome;
import com.pelmevel.shared.dbclasses.YFS_Item_Price_Set_DtlDBHome;
import com.pelmevel.shared.dbclasses.YFS_OrganizationDBHome;
import com.pelmevel.shared.dbclasses.YFS_Price_SetBase;
import com.pelmevel.shared.dbclasses.YFS_Price_SetDBHome;
import com.pelmevel.shared.dbi.YFS_Item_Price_Set;
import com.pelmevel.shared.dbi.YFS_Item_Price_Set_Dtl;
import com.pelmevel.shared.dbi.YFS_Organization;
import com.pelmevel.shared.dbi.YFS_Price_Program_Defn;
import com.pelmevel.shared.dbi.YFS_Price_Set;
import com.pelmevel.shared.omp.OMPConstants;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.ycp.core.YCPTemplateManager;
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

public class YFS_Price_SetImpl extends YFS_Price_Set implements OMPConstants {

    /**
     * Cache of all detail rows under this price set. readItemPriceSetDtls fills it, and
     * getItemPriceSetDtls reuses it until a refresh is requested.
     */
    private List                colItemPriceSetDtls     = null;

    /*
     * Read data from XML into this object
     */
    public YFS_Price_Set readXML(YFCElement oElement) {

        // The base read runs first, so the checks below see the currency and enterprise key that
        // came from the XML.
        YFS_Price_Set oldRec = super.readXML(oElement);

        // validate the Currency
        validateCurrency();

        // validate the Organization
        validateOrganization();

        return oldRec;
    }

    public YFCElement getXML(YFCDocument auPLTDoc, YFCElement oPLTOpElem, String sInputXMLPath) {

        if (oPLTOpElem != null) {
            // Each level of the template is checked in turn: the item price set list and element,
            // then the detail list and element inside it. Details are pushed only when all four
            // are present, so output without detail elements runs no detail query.
            YFCElement eItemPriceSetList = oPLTOpElem.getChildElement(YFS_Item_Price_SetDBHome.getInstance().getListXMLName());
            if (eItemPriceSetList != null) {
                YFCElement eItemPriceSet = eItemPriceSetList.getChildElement(YFS_Item_Price_SetDBHome.getInstance().getXMLName());
                if (eItemPriceSet != null) {
                    YFCElement eItemPriceSetDtlList = eItemPriceSet.getChildElement(YFS_Item_Price_Set_DtlDBHome.getInstance().getListXMLName());
                    if (eItemPriceSetDtlList != null) {
                        YFCElement eItemPriceSetDtl = eItemPriceSetDtlList.getChildElement(YFS_Item_Price_Set_DtlDBHome.getInstance().getXMLName());
                        if (eItemPriceSetDtl != null) {
                            pushItemPriceSetDtls((YFSContext) this.getDBContext());
                        }
                    }
                }
            }
        }
        // Details are pushed before the base output is built, so each item price set already holds
        // its detail list when the output is built.
        YFCElement outEl = super.getXML(auPLTDoc, oPLTOpElem, sInputXMLPath);
        // EnterpriseKey is written onto the finished element after the base output, as a separate
        // step.
        setEnterpriseKey(auPLTDoc, oPLTOpElem, outEl);
        return outEl;
    }

    public void update() {
        // The fixed attribute checks run before super.update, so a forbidden change throws before
        // the base update is reached.
        this.fixedAttributesChanged();
        super.update();
    }

    /**
     * The attributes are checked in this order, and the first one that changed throws YFS10525
     * with that attribute's name.
     */
    private void fixedAttributesChanged() {
        this.orgCodeChanged();
        this.priceSetNameChanged();
        this.currencyNotChange();

    }

    private void orgCodeChanged() {
        // An empty string is passed as the first argument to hasAttributeChanged, and this is the
        // same for all three fixed attribute checks.
        if (this.hasAttributeChanged("", "OrganizationCode")) {
            YFCException e = new YFCException("YFS10525", "OrganizationCode");
            throw e;
        }
    }

    private void priceSetNameChanged() {
        if (this.hasAttributeChanged("", "PriceSetName")) {
            YFCException e = new YFCException("YFS10525", "PriceSetName");
            throw e;
        }
    }

    private void currencyNotChange() {
        if (this.hasAttributeChanged("", "Currency")) {
            YFCException e = new YFCException("YFS10525", "Currency");
            throw e;
        }
    }

    private void validateCurrency() {
        // Only new records need a currency here, because any later change to currency is rejected
        // by update.
        if (this.isNewRecord()) {
            if (YFCCommon.isVoid(this.getCurrency())) {
                YFCException e = new YFCException("YFS10364", "Currency");
                throw e;
            }
        }
    }

    private void validateOrganization() {
        if (this.isNewRecord()) {

            // The enterprise key is used as the organization's primary key. If no organization row
            // is found, YFS10395 is thrown and carries that key.
            String sOrgCode = this.getEnterprise_Key();
            YFS_Organization oOrg = YFS_OrganizationDBHome.getInstance().selectWithPK(this.getDBContext(), sOrgCode);

            if (oOrg == null) {
                YFCException ye = new YFCException("YFS10395", sOrgCode);
                throw ye;
            }
        }
    }

    public void setValidTillDate(YFCDate aValue) {

        // The check runs after the value is stored, so hasAttributeChanged and getValidTillDate
        // both see the new date.
        super.setValidTillDate(aValue);
        validateTillDate();
    }

    private void validateTillDate() {

        // Only an existing record whose ValidTillDate has actually changed is checked against its
        // program definitions.
        if (!this.isNewRecord()) {
            if (this.hasAttributeChanged("", "ValidTillDate")) {

                List lPriceProgDefn = this.getPriceSetList();
                Iterator i = lPriceProgDefn.iterator();
                while (i.hasNext()) {
                    YFS_Price_Program_Defn oPriceProgDefn = (YFS_Price_Program_Defn) i.next();

                    // If any program definition ends later than the new till date, OMP10018 is
                    // thrown. The exception carries both dates as EndDate and ValidTillDate, and
                    // the first such definition stops the loop.
                    if (oPriceProgDefn.getEnd_Date().gt(this.getValidTillDate(), false)) {

                        YFCException e = new YFCException("OMP10018");
                        e.setAttribute("EndDate", oPriceProgDefn.getEnd_Date().getString());
                        e.setAttribute("ValidTillDate", this.getValidTillDate().getString());

                        throw e;
                    }
                }
            }
        }
    }

    private void setEnterpriseKey(YFCDocument doc, YFCElement template, YFCElement outEl) {

        // A null template means no attribute filtering, so EnterpriseKey is always written.
        // Otherwise it is written only when the template lists it.
        if (template == null || template.hasAttribute("EnterpriseKey"))
            outEl.setAttribute("EnterpriseKey", this.getEnterprise_Key());
    }

    /**
     * All details of the price set are read with one query, using the cache unless it is empty.
     * Each detail row is added to the list kept under its item price set key. Item price sets
     * whose detail list is not yet loaded are then populated from that map, and loaded ones are
     * left as they are. For example, sets K1 and K2 with details d1(K1), d2(K1), d3(K2) give
     * K1→[d1,d2] and K2→[d3].
     */
    public void pushItemPriceSetDtls(YFSContext oEnv) {
        List colItemPriceSet = this.getItem_Price_SetList();
        // With no item price sets there is nothing to populate, so the detail query is skipped.
        if (colItemPriceSet.isEmpty())
            return;

        Map mapItemPriceSet = getMap(colItemPriceSet);

        List colItemPriceSetDtl = getItemPriceSetDtls(oEnv, false);
        for (int i = 0; i < colItemPriceSetDtl.size(); i++) {
            YFS_Item_Price_Set_Dtl oItemPriceSetDtl = (YFS_Item_Price_Set_Dtl) colItemPriceSetDtl.get(i);
            List colDtls = (List) mapItemPriceSet.get(oItemPriceSetDtl.getItem_Price_Set_Key());
            colDtls.add(oItemPriceSetDtl);
        }

        for (int i = 0; i < colItemPriceSet.size(); i++) {
            YFS_Item_Price_Set oItemPriceSet = (YFS_Item_Price_Set) colItemPriceSet.get(i);
            if (!oItemPriceSet.isItem_Price_Set_DtlListLoaded())
                oItemPriceSet.populateItemPriceSetDtls(oEnv, mapItemPriceSet);
        }
    }

    private Map getMap(List colItemPriceSet) {
        // Every item price set key gets an empty list up front. Sets with no detail rows still get
        // an empty list, and the adds in pushItemPriceSetDtls have a list to append to.
        Map retMap = new HashMap(colItemPriceSet.size());
        for (int i = 0; i < colItemPriceSet.size(); i++) {
            YFS_Item_Price_Set oItemPriceSet = (YFS_Item_Price_Set) colItemPriceSet.get(i);
            retMap.put(oItemPriceSet.getItem_Price_Set_Key(), new ArrayList());
        }
        return retMap;
    }

    public List getItemPriceSetDtls(YFSContext oEnv, boolean bRefresh) {
        // The first call, or a call with bRefresh true, queries the database. Later calls return
        // the cached list, even if rows have changed since it was read.
        if (colItemPriceSetDtls == null || bRefresh)
            readItemPriceSetDtls(oEnv);
        return colItemPriceSetDtls;
    }

    private void readItemPriceSetDtls(YFSContext oEnv) {
        PLTQueryBuilder qry = new PLTQueryBuilder();
        qry.appendString("PRICE_SET_KEY", "=", this.getPrice_Set_Key());
        // Integer.MAX_VALUE sets the row limit, so no limit applies below that value.
        colItemPriceSetDtls = YFS_Item_Price_Set_DtlDBHome.getInstance().listWithWhere(oEnv, qry, Integer.MAX_VALUE);
    }
    
    /**
     * Method readItemPriceSetListXML
     * @param auPLTDoc
     * @param retVal
     */
    protected void readItemPriceSetListXML(YFCElement auPLTDoc, YFS_Price_SetBase retVal) {
      // Nothing happens unless the input has an ItemPriceSetList. If the getPriceSetList API
      // template has no ItemPriceSetList, the child list is not loaded and Reset is false, only
      // the item price sets named by ItemID in the input are fetched. Every other case merges
      // against the full child list.
      YFCElement Item_Price_SetListElement = auPLTDoc.getChildElement("ItemPriceSetList");
      if (Item_Price_SetListElement != null) {
        boolean resetFlag = Item_Price_SetListElement.getBooleanAttribute("Reset");

        YFCDocument templDoc = null;

        // The API template is looked up through the template manager, with the last two arguments
        // passed as null.
        templDoc = YCPTemplateManager.getInstance().getAPITemplate((YFSContext) this.getDBContext(), "getPriceSetList", null, null);
        if (templDoc != null) {
          YFCElement templElemt = templDoc.getDocumentElement();
          if ((templElemt.getChildElement("ItemPriceSetList") == null) && (!this.isItem_Price_SetListLoaded()) && !resetFlag) {
            this.handleItemPriceSetListSelection(auPLTDoc, retVal);
          } else {
                List oDBList = this.getItem_Price_SetList();
            List newList = oDBList;
            this.readItemPriceSetListXml(auPLTDoc, retVal, newList);
          }
        } else
        {
            List oDBList = this.getItem_Price_SetList();
          List newList = oDBList;
          this.readItemPriceSetListXml(auPLTDoc, retVal, newList);
        }
      } // If XML requires item_list
    }

    /**
     * Method handleItemPriceSetListSelection
     * @param auPLTDoc
     * @param retVal
     */
    private void handleItemPriceSetListSelection(YFCElement auPLTDoc, YFS_Price_SetBase retVal) {

      // ItemIDs are gathered from the ItemPriceSet children only, and duplicates are dropped.
      // Input naming items A, B, A gives the list [A, B].
      YFCElement Item_Price_SetListElement = auPLTDoc.getChildElement("ItemPriceSetList");

      if (Item_Price_SetListElement != null) {
        List<String> ItemIDList = new ArrayList<String>();
        for (YFCElement Item_Price_SetElement : Item_Price_SetListElement.getChildren()) {
          if (Item_Price_SetElement.getTagName().equals("ItemPriceSet")) {
            String tempItemId = Item_Price_SetElement.getAttribute("ItemID");
            if (!ItemIDList.contains(tempItemId)) {
                ItemIDList.add(tempItemId);
            }
          }
        }

        PLTQueryBuilder whereClause = this.getItem_Price_SetListWhereClause(ItemIDList);
        List<YFS_Item_Price_Set> newList = YFS_Item_Price_SetDBHome.getInstance().listWithWhere(this.getDBContext(), whereClause, Integer.MAX_VALUE);
        // Each fetched row is linked back to this price set before the merge, in the same way new
        // entries are linked later.
        for (YFS_Item_Price_Set o : newList)
          o.setPriceSet(this);
        // The targeted rows take the place of the full child list as the merge base.
        readItemPriceSetListXml(auPLTDoc, retVal, newList);
      }

    }

    /**
     * Method getItem_Price_SetListWhereClause
     * @param itemIDList
     * @return
     */
    private PLTQueryBuilder getItem_Price_SetListWhereClause(List<String> itemIDList) {

      PLTQueryBuilder whereClause = new PLTQueryBuilder();
      // Without a price set key, the key is looked up by enterprise key and price set name, taking
      // at most one row. If nothing is found, the key stays empty for the item query below.
      if (YFCCommon.isVoid(this.getPrice_Set_Key())) {
        PLTQueryBuilder priceWhereClause = new PLTQueryBuilder();
        priceWhereClause.appendString("ENTERPRISE_KEY", "=", this.getEnterprise_Key());
        priceWhereClause.appendAND();
        priceWhereClause.appendString("PRICE_SET_NAME", "=", this.getPrice_Set_Name());
        List<YFS_Price_Set> priceSet = YFS_Price_SetDBHome.getInstance().listWithWhere(this.getDBContext(), priceWhereClause, 1);
        for (YFS_Price_Set temp : priceSet) {
          this.setPrice_Set_Key(temp.getPrice_Set_Key());
        }
      }

      whereClause.appendString("PRICE_SET_KEY", "=", this.getPrice_Set_Key());
      whereClause.appendAND();
      // The IN list has one entry for each distinct ItemID collected by the caller.
      whereClause.appendStringForIN("ITEM_ID", itemIDList.toArray(new String[0]));
      return whereClause;
    }

    /**
     * Method readItemPriceSetListXml
     * @param auPLTDoc
     * @param retVal
     * @param newList
     */
    private void readItemPriceSetListXml(YFCElement auPLTDoc, YFS_Price_SetBase retVal, List newList) {

      // Stored entries are indexed first. Each ItemPriceSet element is then either read into its
      // matching stored entry or added to newList as a new entry. The final loop decides which
      // stored entries are removed.
      YFCElement Item_Price_SetListElement = auPLTDoc.getChildElement("ItemPriceSetList");
      if (Item_Price_SetListElement != null) {
        boolean resetFlag = Item_Price_SetListElement.getBooleanAttribute("Reset");

        // The deleted list is created up front only for Reset. Without Reset it is created later,
        // and only if an entry's DB action is Delete.
        List  deletedItems = resetFlag ? new ArrayList() : null;
        HashMap keyMap = new HashMap(newList.size());
        HashMap uniqueMap = new HashMap(newList.size());

        this.convertToMaps(newList, keyMap, uniqueMap);

        // Read values into the list
        List oldList = new ArrayList();
        Set oldKeyset = new HashSet();

        for (Iterator i = Item_Price_SetListElement.getChildren(); i.hasNext();) {
          YFCElement Item_Price_SetElement = (YFCElement) i.next();

            // PriceSetKey is stamped onto every child, including ones that are not ItemPriceSet,
            // before the tag check. This makes the key available when the child is read.
            Item_Price_SetElement.setAttribute("PriceSetKey", getPrice_Set_Key());

            if (Item_Price_SetElement.getTagName().equals("ItemPriceSet")) {

                YFS_Item_Price_Set Item_Price_Set = this.getFromMaps(keyMap, uniqueMap, Item_Price_SetElement);

                if (Item_Price_Set != null) {
                    // Matched entries are updated in place. oldList collects what readXML returns
                    // for each of them, and oldKeyset records which stored keys the input named.
                    oldList.add(Item_Price_Set.readXML(Item_Price_SetElement));
                    oldKeyset.add(Item_Price_Set.getItem_Price_Set_Key());
                } else {
                    Item_Price_Set = YFS_Item_Price_Set.newInstance(this.getDBContext());
                    Item_Price_Set.setPriceSet(this);
                    Item_Price_Set.readXML(Item_Price_SetElement);
                    newList.add(Item_Price_Set);
                }
            } // If child element is Item
        } //for each child element

        // After the list has been read, we have to check if any objects in the
        // list need to be deleted
        for (Iterator i = newList.iterator(); i.hasNext();) {
          // For example, with stored A and B and input naming only A: under Reset, B is removed
          // from newList into deletedItems and newList ends as [A]. Without Reset, B stays, and it
          // is removed only if its DB action is Delete. In both cases B is added to oldList.
          YFS_Item_Price_Set temp = (YFS_Item_Price_Set) i.next();
          temp.validateYFCEntity("Item_Price_Set");
          if (!temp.isNewRecord() && !oldKeyset.contains(temp.getItem_Price_Set_Key())) {
            //When new list is being used for set return, deleted items
            //are removed from new list.
            if (resetFlag) {
              i.remove();
              deletedItems.add(temp);
            }
            oldList.add(temp);
            oldKeyset.add(temp.getItem_Price_Set_Key());
          }

          // Under Reset, a Delete action is not checked here. Only entries left out of the input
          // are treated as deleted.
          if (!resetFlag && "Delete".equals(temp.getDBAction())) {
            i.remove();
            if (deletedItems == null)
              deletedItems = new ArrayList();
            deletedItems.add(temp);
          }
        }
        // deletedItems stays null when Reset is false and no entry carries Delete.
        this.setDeletedItem_Price_SetList(deletedItems);
        // retVal receives oldList and this object keeps newList, so the caller holds both lists
        // after the merge.
        retVal.setItem_Price_SetList(oldList);
        this.setItem_Price_SetList(newList);
      } // If XML requires item_list
    }

    /**
     * Method convertToMaps
     * @param newList
     * @param keyMap
     * @param uniqueMap
     */
    private void convertToMaps(List newList, HashMap keyMap, HashMap uniqueMap) {
      // Only stored records are indexed, so new entries can never be matched. An entry with an
      // empty key goes into uniqueMap only. On duplicate keys, the later entry replaces the
      // earlier one.
      for (Iterator j = newList.iterator(); j.hasNext();) {
        YFS_Item_Price_Set temp = (YFS_Item_Price_Set) j.next();
        if (!temp.isNewRecord()) {
          if (!YFCCommon.isVoid(temp.getItem_Price_Set_Key())) {
            keyMap.put(temp.getItem_Price_Set_Key(), temp);
          }
          uniqueMap.put(temp.getConcatUniqueKey(), temp);
        }
      }
    }

    /**
     * Method getFromMaps
     * @param keyMap
     * @param uniqueMap
     * @param Item_Price_SetElement
     * @return
     */
    private YFS_Item_Price_Set getFromMaps(HashMap keyMap, HashMap uniqueMap, YFCElement Item_Price_SetElement) {
      String sKey = null;
      String sUniqueKey = null;
      YFS_Item_Price_Set oItemPriceSet = null;
      // A temporary record is read from the element only to learn its key and unique key. Existing
      // entries are not touched.
      YFS_Item_Price_Set temp = YFS_Item_Price_Set.newInstance(this.getDBContext());

      //Remove the Item Price Set Dtl List from the Item Set element so that it is not read into the temporary object
      YFCElement eItemPriceSetDtlList = Item_Price_SetElement.getChildElement("ItemPriceSetDtlList");
      // The detail list is taken off during the temporary read and appended back afterwards, which
      // makes it the last child of the element.
      if (eItemPriceSetDtlList != null)
        Item_Price_SetElement.removeChild(eItemPriceSetDtlList);
      temp.readXML(Item_Price_SetElement);
      if (eItemPriceSetDtlList != null)
        Item_Price_SetElement.appendChild(eItemPriceSetDtlList);

      //Now try to retrieve the Item Price Set using the key provided
      sKey = temp.getItem_Price_Set_Key();
      // A known item price set key takes priority. The unique key is tried only when the key is
      // empty or unknown. A null return makes the caller create a new entry.
      if (!YFCCommon.isVoid(sKey) && keyMap.containsKey(sKey)) {
        oItemPriceSet = (YFS_Item_Price_Set) keyMap.get(sKey);
      } else {
        sUniqueKey = temp.getConcatUniqueKey();
        if (!YFCCommon.isVoid(sUniqueKey) && uniqueMap.containsKey(sUniqueKey)) {
          oItemPriceSet = (YFS_Item_Price_Set) uniqueMap.get(sUniqueKey);
        }
      }

      return oItemPriceSet;
    }
    
    
    
    /**
     * Log category for this class, shared by all of its instances.
     */
    private static YFCLogCategory cat = YFCLogCategory.instance(YFS_Price_SetImpl.class);
}
