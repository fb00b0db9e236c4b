/*
 * Extends the work-order service line record with derived values for XML output, capacity
 * calculation and input validation. Most derived values come from the linked order line, which
 * getOrderLine fetches either from the database or through the transaction cache, depending on the
 * parent work order's state. getAssociatedProductLines chooses by item group code between two
 * sources. One filters the work order's existing product delivery lines against the order line's
 * product associations. The other builds transient delivery lines from those associations and
 * product items. readXML assigns a missing line number from the sibling lines, rejects unsupported
 * actions and order line key changes, and can drop product delivery associations on delete.
 */
package com.pelmevel.vas.customdb;

import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.dbi.YFS_Order_Prod_Ser_Assoc;
import com.pelmevel.shared.dbi.YFS_Order_Ser_Prod_Item;
import com.pelmevel.shared.dbi.YFS_Person_Info;
import com.pelmevel.shared.dbi.YFS_Work_Order_Prod_Del;
import com.pelmevel.shared.dbi.YFS_Work_Order_Service_Line;
import com.pelmevel.shared.omp.OMPFactory;
import com.pelmevel.shared.omp.OMPTransactionCache;
import com.pelmevel.shared.vas.VASLiterals;
import com.pelmevel.shared.ycm.YCMCapcityCalcSrvcLine;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.vas.business.workorder.VASWorkOrderCommon;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

@SuppressWarnings("unchecked")
public class YFS_Work_Order_Service_LineImpl extends YFS_Work_Order_Service_Line
        implements YCMCapcityCalcSrvcLine, VASLiterals {

    /**
     * Starts from the base element and adds computed attributes only for those the template names;
     * with a null template the base element is returned unchanged.
     */
    public YFCElement getXML(YFCDocument oDoc, YFCElement oTemplate, String sName) {
        YFCElement outElem = super.getXML(oDoc, oTemplate, sName);
        YFSContext oEnv = (YFSContext) getDBContext();
        if (oTemplate != null) {
            if (oTemplate.hasAttribute("ItemDescription")) {
                String sDescription = "";
                YFS_Order_Line oLine = getOrderLine();
                if (oLine != null) {
                    sDescription = oLine.getItem_Description();
                }
                // Without an order line the attribute is still written, as an empty string.
                outElem.setAttribute("ItemDescription", sDescription);
            }

            if (oTemplate.hasAttribute("ItemShortDescription")) {
                String sShortDescription = "";
                YFS_Order_Line oLine = getOrderLine();
                if (oLine != null) {
                    sShortDescription = oLine.getItem_Short_Description();
                }
                outElem.setAttribute("ItemShortDescription", sShortDescription);
            }

            if (oTemplate.hasAttribute("IsBeingCompleted")) {
                String sIsBeingCompleted = (String) this.getAttribute("IsBeingCompleted");
                // Any value other than Y (ignoring case), null included, produces N, so a
                // requested attribute is always Y or N.
                if (sIsBeingCompleted != null && "Y".equalsIgnoreCase(sIsBeingCompleted)) {
                    outElem.setAttribute("IsBeingCompleted", "Y");
                } else {
                    outElem.setAttribute("IsBeingCompleted", "N");
                }
            }

            // When there is no order line this block is skipped, so the attribute is absent even
            // if the template asks for it; otherwise it reflects whether the work order holds a
            // new audit key for this line's order line key.
            if (oTemplate.hasAttribute("HasChangedByThisTransaction") && !YFCCommon.isVoid(getOrderLine())) {
                if (getWork_Order().hasNewAuditKeyOnWorkOrder(getOrderLine().getOrder_Line_Key())) {
                    outElem.setAttribute("HasChangedByThisTransaction", "Y");
                } else {
                    outElem.setAttribute("HasChangedByThisTransaction", "N");
                }
            }

        }
        return outElem;
    }

    // Falls back to the order line's item when no item id is set on this line.
    public String getItem_Id() {
        if (YFCObject.isVoid(getItem_ID()) && getOrderLine() != null) {
            return getOrderLine().getItem_Id();
        } else {
            return getItem_ID();
        }
    }

    /**
     * Capacity is based on the quantity required on this service line, not on the order line's
     * ordered quantity.
     */
    public double getOrderedQtyForCapacityCalc() {
        return getQuantity_Required();
    }

    public Collection getOptions() {
        YFS_Order_Line oLine = getOrderLine();
        // A missing order line gives an empty list rather than null.
        return oLine == null ? new ArrayList() : oLine.getOrderLineOptionList();
    }

    public Collection getAssociatedProductLines() {
        // PS builds transient delivery lines and DS filters existing ones; any other code returns
        // null rather than an empty collection.
        if (getItem_Group_Code().equals("PS")) {
            return getAssociatedProductLinesForPS();
        } else if (getItem_Group_Code().equals("DS")) {
            return getAssociatedProductLinesForDS();
        }
        return null;
    }

    /**
     * For each product delivery line on the work order, the line is kept if its order line key
     * equals the product line key of any association on this service's order line. The break stops
     * a delivery line from being added twice when several associations match. For example,
     * delivery lines A (key 1) and B (key 2) with one association to key 2 give [B]. The result
     * keeps the work order's delivery line order and is empty if either list is null or empty.
     */
    private Collection getAssociatedProductLinesForDS() {
        Collection retProds = new ArrayList();
        List colWOProdLines = getWork_Order().getWorkOrderProdDelList();
        YFS_Order_Line oSrvcLine = getOrderLine();
        List colAssos = oSrvcLine.getProductLineAssociationList();
        if (colAssos != null && colAssos.size() > 0) {
            if (colWOProdLines != null && colWOProdLines.size() > 0) {
                Iterator itrProds = colWOProdLines.iterator();
                while (itrProds.hasNext()) {
                    YFS_Work_Order_Prod_Del oWOProdLine = (YFS_Work_Order_Prod_Del) itrProds.next();
                    Iterator itrAssoc = colAssos.iterator();
                    while (itrAssoc.hasNext()) {
                        YFS_Order_Prod_Ser_Assoc oProdSerAssoc = (YFS_Order_Prod_Ser_Assoc) itrAssoc.next();
                        YFS_Order_Line oProductOrderLine = oProdSerAssoc.getProductLine();
                        if (YFCCommon.equals(oProductOrderLine.getOrder_Line_Key(), oWOProdLine.getOrder_Line_Key())) {
                            retProds.add(oWOProdLine);
                            break;
                        }
                    }
                }
            }
        }
        return retProds;
    }

    /**
     * Builds unsaved delivery lines in two passes. Each product line association adds a line from
     * the product line's fulfilled item, UOM and ordered quantity. Each product item of the
     * service order line adds one from its item, UOM and quantity. Both passes add to the same
     * collection, so two associations and one product item give three lines.
     */
    private Collection getAssociatedProductLinesForPS() {
        Collection retProds = new ArrayList();
        // Check for any associated product lines.
        YFS_Order_Line oSrvcLine = getOrderLine();
        List colAssos = oSrvcLine.getProductLineAssociationList();
        if (colAssos != null && colAssos.size() > 0) {
            Iterator itrAssoc = colAssos.iterator();
            while (itrAssoc.hasNext()) {
                YFS_Order_Prod_Ser_Assoc oProdSerAssoc = (YFS_Order_Prod_Ser_Assoc) itrAssoc.next();
                YFS_Order_Line oProductOrderLine = oProdSerAssoc.getProductLine();
                // create a new product line which will not be saved but only
                // used in this transaction.
                YFS_Work_Order_Prod_Del oWOProdLine = YFS_Work_Order_Prod_Del.newInstance(getDBContext());
                oWOProdLine.setWork_Order(getWork_Order());
                //TODO: How this should depend on Item substitution and
                // Recommendations
                oWOProdLine.setItem_ID(oProductOrderLine.getFulfilledItemID());
                oWOProdLine.setUom(oProductOrderLine.getFulfilledItemUOM());
                oWOProdLine.setQuantity_Required(oProductOrderLine.getOrdered_Qty());
                retProds.add(oWOProdLine);
            }
        }
        // Check for items_prod_ser_item as well
        List colProdItems = oSrvcLine.getProductItemsList();
        ArrayList retList = new ArrayList();
        if (colProdItems != null && colProdItems.size() > 0) {
            Iterator itrAssoc = colProdItems.iterator();
            while (itrAssoc.hasNext()) {
                YFS_Order_Ser_Prod_Item oProdItem = (YFS_Order_Ser_Prod_Item) itrAssoc.next();
                // create a new product line which will not be saved but only
                // used in this transaction.
                YFS_Work_Order_Prod_Del oWOProdLine = YFS_Work_Order_Prod_Del.newInstance(getDBContext());
                oWOProdLine.setWork_Order(getWork_Order());
                oWOProdLine.setItem_ID(oProdItem.getItem_Id());
                oWOProdLine.setUom(oProdItem.getUom());
                oWOProdLine.setQuantity_Required(oProdItem.getQuantity());
                retProds.add(oWOProdLine);
            }
        }
        return retProds;
    }

    public boolean isCapacityOverriden() {
        // This is always for the service line total
        if (getOrderLine() != null) {
            // Only a flag equal to Y, ignoring case, counts as overridden; without an order line
            // the answer is false.
            return getOrderLine().getIs_Capacity_Overridden().equalsIgnoreCase("Y");
        }
        return false;
    }

    public double overridenCapacity() {
        // This is always for the service line total
        if (getOrderLine() != null) {
            // The overridden capacity is basic plus option capacity, e.g. 2.5 basic and 1.0 option
            // give 3.5; it is 0 without an order line.
            return (getOrderLine().getBasic_Capacity_Required() + getOrderLine().getOption_Capacity_Required());
        }
        return 0;
    }

    /**
     * The per-UOM variants always report no override and zero capacity, whatever UOM is passed.
     */
    public boolean isCapacityOverriden(String sUOM) {
        return false;
    }

    public double overridenCapacity(String sUOM) {
        return 0;
    }

    // Reads the line, generates a line number if missing and validates the action
    // and order line key.
    public YFS_Work_Order_Service_Line readXML(YFCElement element) {
        // Base parsing runs first, so the checks below see the incoming values.
        YFS_Work_Order_Service_Line retval = super.readXML(element);
        // A line number of zero means none was supplied; the next free number is taken from the
        // work order's service lines.
        if (getLine_No() == 0) {
            setLine_No(getNextLineNo());
        }

        // A blank action passes; any other action than Create or Delete throws YFS10423 with the
        // rejected action attached.
        if (!YFCCommon.isVoid(getAction()) && !YFCCommon.equals(getAction(), "Create") && !YFCCommon.equals(getAction(), "Delete")) {
            YFCException ex = VASWorkOrderCommon.createWorkOrderException(getWork_Order(),
                    "YFS10423");
            ex.setAttribute("Action", getAction());
            throw ex;
        }

        // On an existing record a changed order line key is refused, and the error carries both
        // the old and the new key.
        if ((!isNewRecord()) && hasAttributeChanged("", "OrderLineKey")) {
            YFCException ex = VASWorkOrderCommon.createWorkOrderException(getWork_Order(),
                    "VAS75_00001");
            ex.setAttribute("Old OrderLineKey: ", (String) getOldValue("", "OrderLineKey"));
            ex.setAttribute("New OrderLineKey: ", getOrder_Line_Key());
            throw ex;
        }

        // Remove product delivery associations for service if it is not
        // applicable any longer
        if (getWork_Order().removeProdDelServiceAssociationBasedOnRules() && YFCCommon.equals(getAction(), "Delete")) {
            getWork_Order().removeProdDelServiceLineAssociation(getOrder_Line_Key(), true);
        }
        return retval;
    }

    /**
     * Returns one more than the highest line number among the work order's service lines, or 1
     * when none is 1 or higher; existing numbers 1, 4 and 2 give 5, and gaps are never reused.
     */
    private long getNextLineNo() {
        long iRetVal = 1;
        Iterator i = getWork_Order().getWorkOrderServiceLineList().iterator();
        while (i.hasNext()) {
            YFS_Work_Order_Service_Line oServiceLine = (YFS_Work_Order_Service_Line) i.next();
            if (oServiceLine.getLine_No() >= iRetVal) {
                iRetVal = oServiceLine.getLine_No() + 1;
            }
        }
        return iRetVal;
    }

    /**
     * Overwrites any line number already set.
     */
    public void setGeneratedLineNo() {
        setLine_No(getNextLineNo());
    }

    /**
     * The lookup runs only while the order line is not yet loaded. The header comes from the
     * transaction cache using this line's header key, or the work order's if blank. The order line
     * is then read from that header by key. A missing header stores a null line.
     */
    public YFS_Order_Line getOrderLineFromCache() {
        if (!isOrderLineLoaded()) {
            YFS_Order_Line oOL = null;
            YFSContext oEnv = (YFSContext) getDBContext();
            OMPTransactionCache oCache = OMPFactory.getCache(oEnv);
            String sOrderHeaderKey = (YFCCommon.isVoid(getOrder_Header_Key()) ? getWork_Order().getOrder_Header_Key()
                    : getOrder_Header_Key());
            YFS_Order_Header oOH = oCache.getOrderHeader(oEnv, sOrderHeaderKey, null, null, null, "");
            if (oOH != null) {
                oOL = oOH.getOrderLine(oEnv, getOrder_Line_Key(), 0, 0);
            }
            setOrderLine(oOL);
        }
        return this.orderLine;
    }

    public YFS_Order_Line getOrderLine() {
        // The database path is used only for an already persisted work order that carries neither
        // LoadWoFromCache nor IsLoadedFromCache equal to Y; new or cache-flagged work orders go
        // through the cache.
        if ((!getWork_Order().isNewRecord())
                && !YFCObject.equals((Object) getWork_Order().getAttribute("LoadWoFromCache"), "Y")
                && !YFCObject.equals((Object) getWork_Order().getAttribute("IsLoadedFromCache"), "Y")) {
            return getOrderLineFromDB();
        }
        return getOrderLineFromCache();
    }

    /**
     * Loads lazily, then, when the line belongs to the same order as the work order, attaches the
     * work order's header object so both refer to the same header.
     */
    public YFS_Order_Line getOrderLineFromDB() {
        if (!isOrderLineLoaded()) {
            loadorderLine();
        }
        // If the order line belongs to the work order's order, set the
        // work order's order header on it.
        if ((orderLine != null) && YFCCommon.equals(orderLine.getOrder_Header_Key(), getWork_Order().getOrder_Header_Key())) {
            orderLine.setOrder(getWork_Order().getOrderHeader());
        }
        return orderLine;
    }

    public String getCapacityUom() {
        // Stays empty when the order line or its item details are missing.
        String sCapacityUom = "";
        if (getOrderLine() != null) {
            if (getOrderLine().getItemDetails(true) != null) {
                sCapacityUom = getOrderLine().getItemDetails(true).getCapacity_UOM();
            }
        }
        return sCapacityUom;
    }

    public YFS_Person_Info getPersonInfo() {
        return getWork_Order().getPersonInfo();
    }

    /**
     * Prefers this line's own header key, then the work order's, then an empty string, so callers
     * never get null from this override.
     */
    public String getOrder_Header_Key() {
        if (!YFCCommon.isVoid(super.getOrder_Header_Key())) {
            return super.getOrder_Header_Key();
        }
        if (!YFCCommon.isVoid(getWork_Order().getOrder_Header_Key())) {
            return getWork_Order().getOrder_Header_Key();
        }
        return "";
    }

    /**
     * Looks only at this line's own stored key, ignoring the work order fallback used by
     * getOrder_Header_Key.
     */
    public boolean isOrderHeaderKeyVoid() {
        return YFCCommon.isVoid(super.getOrder_Header_Key());
    }

}
