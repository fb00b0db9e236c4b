/*
 * Extends the item node definition record with checks on input and with safety factor values
 * chosen per delivery method. readXML first confirms that the item exists when no ItemNodeDefnKey
 * is given. It then lets the superclass fill the record and validates the safety factor values
 * that were read. Inserts and updates look up the ship node before writing, except for inserts
 * flagged as copy-node calls. The three overloaded getters start from the record's own value and
 * replace it with the first matching safety factor definition after filtering and sorting.
 */
package com.pelmevel.ycm.customdb;

import com.pelmevel.shared.dbclasses.YFS_Item_Node_DefnBase;
import com.pelmevel.shared.dbi.YFS_Item;
import com.pelmevel.shared.dbi.YFS_Item_Node_Defn;
import com.pelmevel.shared.dbi.YFS_Sku_Safety_Factor_Defn;
import com.pelmevel.shared.ycm.YCMSafetyFactorDefnManager;
import com.pelmevel.shared.ycp.YCPFactory;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.ycm.business.YCMItemManager;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.dom.YFCNodeList;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDoubleUtils;
import com.pelmevel.yfc.util.YFCException;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class YFS_Item_Node_DefnImpl
extends YFS_Item_Node_Defn {

    private static YFCLogCategory cat = YFCLogCategory.instance(YFS_Item_Node_Defn.class);

    public YFS_Item_Node_DefnImpl() {
    }

    public YFS_Item_Node_Defn readXML(YFCElement elem) {
        // Without an ItemNodeDefnKey, the item is looked up by ItemID, OrganizationCode and
        // UnitOfMeasure with an empty product class. A missing item raises YCM0033 carrying all
        // three lookup values, before the superclass reads anything.
        if( YFCUtils.isVoid(elem.getAttribute("ItemNodeDefnKey")) ) {
            String sItemID = elem.getAttribute("ItemID");
            String sOrgCode = elem.getAttribute("OrganizationCode");
            String sUom = elem.getAttribute("UnitOfMeasure");
            YCMItemManager oItemMgr = new YCMItemManager();
            YFS_Item oItem = oItemMgr.getItemDetails((YFSContext)getDBContext(),sOrgCode,sItemID,"",sUom );
            if(oItem == null) {
                YFCException ex = new YFCException("YCM0033");
                ex.setAttribute("ItemID",sItemID);
                ex.setAttribute("OrganizationCode", sOrgCode);
                ex.setAttribute("UnitOfMeasure", sUom);
                throw ex;
            }
        }


        // Validation must run after super.readXML, because it reads the values that this call has
        // just populated; in the other order it would check the values held before the read.
        YFS_Item_Node_Defn itemNode = super.readXML(elem);
        validateItemNodeSafetyFactor();
        return itemNode;

    }

    public void insertNoKeyGen() {
        String isCopyNodeCall = (String)getAttribute("isCopyNodeCall");
        // Only the exact value Y skips the ship node check; null or any other value runs it.
        if(!(YFCObject.equals(isCopyNodeCall,"Y"))) {
            validateNode();
        }
        super.insertNoKeyGen();
    }

    public void update() {
        validateNode();
        super.update();
    }

    /**
     * The returned ship node is discarded, so only the lookup's own behaviour for this record's
     * node affects the insert or update, and it runs before the superclass writes.
     */
    private void validateNode() {
        YCPFactory.getInstance().getShipNode((YFSContext)(getDBContext()), getNode());
    }

    /**
     * Null values skip their checks. The checks run in a fixed order, so the first failure wins.
     * For example, Qty 5 with Pct 150 reports YCM75_0001 (both on-hand forms set), not the range
     * error. Percentages pass at exactly 0.0 and 100.0, because the comparisons are strict: 100.0
     * passes and 100.5 raises YCM75_0002.
     */
    private void validateItemNodeSafetyFactor() {
        Double dOnhand_Safety_Factor_Qty = this.getOnhand_Safety_Factor_Qty();
        Double dOnhand_Safety_Factor_Pct = this.getOnhand_Safety_Factor_Pct();
        Double dFuture_Safety_Factor_Pct = this.getFuture_Safety_Factor_Pct();

        if (dOnhand_Safety_Factor_Qty != null && dOnhand_Safety_Factor_Pct != null) {

            YFCException ex = new YFCException("YCM75_0001");
            ex.setAttribute("OnhandSafetyFactorQuantity", dOnhand_Safety_Factor_Qty.toString());
            ex.setAttribute("OnhandSafetyFactorPercentage", dOnhand_Safety_Factor_Pct.toString());
            throw ex;
        }
        if ((dOnhand_Safety_Factor_Pct != null)
		&& ((YFCDoubleUtils.greaterThan(dOnhand_Safety_Factor_Pct,100.0))
			|| (YFCDoubleUtils.lessThan(dOnhand_Safety_Factor_Pct, 0.0)))) {

            YFCException ex = new YFCException("YCM75_0002");
            ex.setAttribute("OnhandSafetyFactorPercentage", dOnhand_Safety_Factor_Pct.toString());
            throw ex;
        }
        if ((dFuture_Safety_Factor_Pct != null)
		&& ((YFCDoubleUtils.greaterThan(dFuture_Safety_Factor_Pct,100.0))
			|| (YFCDoubleUtils.lessThan(dFuture_Safety_Factor_Pct, 0.0)))) {

            YFCException ex = new YFCException("YCM75_0002");
            ex.setAttribute("FutureSafetyFactorPercentage", dFuture_Safety_Factor_Pct.toString());
            throw ex;
        }
	// A quantity of zero is accepted; only values below 0.0 raise YCM93_012.
	if( (!YFCCommon.isVoid(dOnhand_Safety_Factor_Qty) )
		&& (YFCDoubleUtils.lessThan(dOnhand_Safety_Factor_Qty,0.0)) ) {
		 YFCException ex = new YFCException("YCM93_012");
		 ex.setAttribute("OnhandSafetyFactorQuantity", dOnhand_Safety_Factor_Qty.toString());
		 throw ex;
	}
    }

    /**
     * Each SafetyFactorDefinition child of the first SafetyFactorDefinitions element is passed
     * through validateAndMassageInputXML on a fresh object, which is then dropped. Whatever that
     * call checks or changes happens before the superclass reads the same element.
     */
    public void readSafetyFactorDefinitionsXML(YFCElement element, YFS_Item_Node_DefnBase retVal)
    {
       YFCNodeList sfDefnNodeList = element.getElementsByTagName("SafetyFactorDefinitions");
       if (sfDefnNodeList.getLength() > 0)
       {
           YFCElement sfDefns = (YFCElement) sfDefnNodeList.item(0);
           YFCNodeList sfNodeList = sfDefns.getElementsByTagName("SafetyFactorDefinition");

           if (sfNodeList !=null && sfNodeList.getLength() > 0)
           {
                Iterator i = sfNodeList.iterator();
                while (i.hasNext())
                {
                    YFCElement sf = (YFCElement)i.next();
                    YFS_Sku_Safety_Factor_Defn oSFDefn = YFS_Sku_Safety_Factor_Defn.newInstance();
                    oSFDefn.validateAndMassageInputXML(sf);
                }
           }
       }
       super.readSafetyFactorDefinitionsXML(element, retVal);
    }

    /**
     * Returns the record's own on-hand quantity when the set is null or empty or nothing matches.
     * Otherwise it returns the quantity of the first match after sorting with the on-hand quantity
     * comparator, so that comparator decides which of several matches wins. Example: definitions
     * (A, x) and (A, y), with sAttributeName A and set {y}, leave only (A, y), and its quantity is
     * returned.
     */
    public Double getOnhand_Safety_Factor_Qty(String sAttributeName, Set colDeliveryMethod)
    {
	Double sf = super.getOnhand_Safety_Factor_Qty();
        if(!(YFCCommon.isVoid(colDeliveryMethod)) && colDeliveryMethod.size() > 0)
	{
	    List<YFS_Sku_Safety_Factor_Defn> match  = filterSafetyFactor(sAttributeName, colDeliveryMethod);
	    sortMatchingSF(match, "OnhandSafetyFactorQuantity");
	    if((match != null) && (match.size() > 0) ) {
		sf = (match.get(0)).getOnhand_Safety_Factor_Qty();
	    }
	}
	return sf;
    }

    /**
     * Uses the same filter-then-sort selection as the quantity overload, but ranks the matches
     * with the on-hand percentage comparator.
     */
    public Double getOnhand_Safety_Factor_Pct(String sAttributeName, Set colDeliveryMethod)
    {
	Double sf = super.getOnhand_Safety_Factor_Pct();
        if(!(YFCCommon.isVoid(colDeliveryMethod)) && colDeliveryMethod.size() > 0)
	{
	    List<YFS_Sku_Safety_Factor_Defn> match  = filterSafetyFactor(sAttributeName, colDeliveryMethod);
	    sortMatchingSF(match, "OnhandSafetyFactorPercentage");
	    if((match != null) && (match.size() > 0) ) {
		sf = (match.get(0)).getOnhand_Safety_Factor_Pct();
	    }
	}
	return sf;
    }


    /**
     * Uses the same selection again, ranking the matches with the future percentage comparator.
     */
    public Double getFuture_Safety_Factor_Pct(String sAttributeName, Set colDeliveryMethod)
    {
	Double sf = super.getFuture_Safety_Factor_Pct();
        if(!(YFCCommon.isVoid(colDeliveryMethod)) && colDeliveryMethod.size() > 0)
	{
	    List<YFS_Sku_Safety_Factor_Defn> match  = filterSafetyFactor(sAttributeName, colDeliveryMethod);
	    sortMatchingSF(match, "FutureSafetyFactorPercentage");
	    if((match != null) && (match.size() > 0) ) {
		sf = (match.get(0)).getFuture_Safety_Factor_Pct();
	    }
	}
	return sf;
    }

    /**
     * Removes entries in place, through the iterator, from the list that
     * getSafetyFactorDefinitionList returns, and hands back that same list. An entry stays only if
     * its attribute name equals sAttributeName and its attribute value is in the set. A null list
     * is returned as null.
     */
    private List<YFS_Sku_Safety_Factor_Defn> filterSafetyFactor(String sAttributeName, Set colDeliveryMethod)
    {
	List<YFS_Sku_Safety_Factor_Defn> sfList = getSafetyFactorDefinitionList();
	if (sfList  != null)
	{
	    for(Iterator i = sfList.iterator(); i.hasNext();)
	    {
		YFS_Sku_Safety_Factor_Defn temp = (YFS_Sku_Safety_Factor_Defn)i.next();
		if(! ( (YFCCommon.equals(temp.getAttribute_Name(), sAttributeName))
			&& (colDeliveryMethod.contains(temp.getAttribute_Value()))
		    )
		   )
		{
		    i.remove();
		}
	    }
	}

        return sfList;
    }

    /**
     * The column name picks one of three comparators, and any other name leaves the order
     * unchanged. The sort is in place, so it fixes which element the caller reads with get(0).
     */
    private void sortMatchingSF(List<YFS_Sku_Safety_Factor_Defn> match, String column)
    {
	YCMSafetyFactorDefnManager manager = new YCMSafetyFactorDefnManager();
	if(column.equals("OnhandSafetyFactorQuantity")) {
	    Collections.sort(match,manager.getOnhandQtyComparator());
	}
	if(column.equals("OnhandSafetyFactorPercentage")) {
	    Collections.sort(match,manager.getOnhandPctComparator());
	}
	if(column.equals("FutureSafetyFactorPercentage")) {
	    Collections.sort(match,manager.getFuturePctComparator());
	}
    }

}
