/*
 * Reads a store-availability promise request from XML into this header and writes it back out in
 * the same shape. readXML first sets the primary store, the next-day transfer flag and the
 * optional fulfillment types, then keeps a copy of the ship-to address, and last builds the
 * promise lines. Lines are read last because each line's readXML calls back into this header for
 * the primary store and the ship-to-home type, and registers its pickup stores in the header's
 * unique-stores list. getXML writes the header attributes and then either every section or only
 * the sections a template names, in the template's order.
 */
package com.pelmevel.omp.business.promising.storeavail;

import com.pelmevel.omp.business.promising.YFSPromiseHeaderFI;
import com.pelmevel.omp.business.promising.YFSPromiseLine;
import com.pelmevel.shared.dbi.YFS_Person_Info;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class YFSPromiseHeaderStoreAvail extends YFSPromiseHeaderFI {

    private String expeditedProcureCarrierServiceCode = null;
    /**
     * Replaced as a whole by readLines with a list sorted by item, product class and UOM;
     * getOriginalLine and getPromiseLinesXML walk it in that sorted order.
     */
    private List originalPromiseLines = new ArrayList();
    /**
     * Created on the first addStoreToUniqueStoresList call, so getUniqueStoresList returns null
     * until a line registers a store; after that it holds each store once, in first-seen order.
     */
    private List colUniqueStores = null;

    /**
     * The four fulfillment types default to empty strings and change only when
     * readFulfillmentTypes finds the matching attribute; a line adds a ship-to-home option only
     * when getShipToHomeFT is not void.
     */
    private String stdPickupFT = "";
    private String expPickupFT = "";
    private String shipToHomeFT = "";
    private String spclOrderFT = "";

    /**
     * Lines compare each evaluation's node with this value to decide whether it is written as a
     * current-store pickup or an alternate-node pickup.
     */
    private String primaryStore = "";

    /**
     * Detached copy of the input ShipToAddress element; getShipToAddrXML writes back only its
     * attributes.
     */
    private YFCElement _eShipToAddr = null;

    private boolean ConsiderNextDayForTransfer = false;
    private static YFCLogCategory cat = YFCLogCategory.instance(YFSPromiseHeaderStoreAvail.class);

    /**
     * The order is required: readLines creates lines whose evaluations read the primary store and
     * the ship-to-home type set by the two calls before it. Reading fails with a YFCException when
     * no promise lines are found.
     */
    public void readXML(YFCElement element) {

        setAttribute(element);

        readFulfillmentTypes(element);

        readShipToAddress(element);
        readLines(element);

    }

    /**
     * Lets the parent read the shared header attributes, then adds Store as the primary store and
     * ConsiderNextDayForTransfer.
     */
    public void setAttribute(YFCElement element) {
        super.setAttribute(element);

        String s = element.getAttribute("Store");
        // A missing Store becomes a single space, not null, and that space is still added as a
        // pickup store by every line.
        s = (s == null) ? (" ") : s;
        this.setPrimaryStore(s);

        boolean bVal = element.getBooleanAttribute("ConsiderNextDayForTransfer");
        this.setConsiderNextDayForTransfer(bVal);

    }

    /**
     * When the FulfillmentTypes child is missing, all four types keep their defaults; a present
     * attribute is stored as read.
     */
    private void readFulfillmentTypes(YFCElement element) {

        YFCElement LineListElement = element.getChildElement("FulfillmentTypes");

        if (LineListElement != null) {
            // Each fulfillment type is only overridden when its attribute is present;
            // otherwise the field keeps its default empty string.
            if (LineListElement.hasAttribute("StdTransferPickupFulfillmentType")) {
                String s = LineListElement.getAttribute("StdTransferPickupFulfillmentType");
                s = (s == null) ? (" ") : s;
                this.setStdPickupFT(s);
            }
            if (LineListElement.hasAttribute("ExpeditedTransferPickupFulfillmentType")) {
                String s = LineListElement.getAttribute("ExpeditedTransferPickupFulfillmentType");
                s = (s == null) ? (" ") : s;
                this.setExpPickupFT(s);
            }
            if (LineListElement.hasAttribute("ShipToHomeFulfillmentType")) {
                String s = LineListElement.getAttribute("ShipToHomeFulfillmentType");
                s = (s == null) ? (" ") : s;
                this.setShipToHomeFT(s);
            }
            if (LineListElement.hasAttribute("SpecialOrderFulfillmentType")) {
                String s = LineListElement.getAttribute("SpecialOrderFulfillmentType");
                s = (s == null) ? (" ") : s;
                this.setSpclOrderFT(s);
            }
        }

    }

    /**
     * Keeps the address in two forms: an imported deep copy in a separate document, used only for
     * output, and a parsed YFS_Person_Info set on the header.
     */
    protected void readShipToAddress(YFCElement element) {
        YFCElement PersonInfoShipToElement = element.getChildElement("ShipToAddress");
        if (PersonInfoShipToElement != null) {
            YFCDocument shipToAddrDoc = YFCDocument.createDocument("InputShipToAddress");
            _eShipToAddr = shipToAddrDoc.importNode(PersonInfoShipToElement, true);

            YFS_Person_Info shipToPersonInfo = YFS_Person_Info.newInstance(null);
            shipToPersonInfo.readXML(PersonInfoShipToElement);
            setShipToPersonInfo(shipToPersonInfo);
        }
    }

    /**
     * Builds every child of PromiseLines as a line bound to this header, sorts the lines and
     * stores them, then rejects an empty result.
     */
    private void readLines(YFCElement element) {

        List newList = new ArrayList();

        YFCElement LineListElement = element.getChildElement("PromiseLines");
        YFSPromiseLineStoreAvailImpl promiseLine = null;

        if (LineListElement != null) {

            int iCnt = 1;
            for (Iterator i = LineListElement.getChildren(); i.hasNext();) {
                YFCElement LineElement = ((YFCElement) i.next());

                // setPromiseHeader must run before readXML, because the line's readXML casts
                // getPromiseHeader to this class while building its evaluations.
                promiseLine = new YFSPromiseLineStoreAvailImpl(this);
                promiseLine.setPromiseHeader(this);
                promiseLine.setItemGroupCode("PROD");
                promiseLine.readXML(LineElement);

                // A line without a LineId gets its 1-based position among the PromiseLines
                // children, so a third child without an id becomes "3". The counter also advances
                // for lines with their own ids, and an explicit id can equal a generated one;
                // getOriginalLine then returns whichever comes first after sorting.
                if (YFCCommon.isVoid(promiseLine.getLineId())) {
                    promiseLine.setLineId(String.valueOf(iCnt));
                }

                newList.add(promiseLine);
                iCnt++;
            }
        }

        // Sort the lines by itemID, productClass, and UOM
        Collections.sort(newList, new PromiseLineComparator());
        // The list is stored before the size check, so a failed read still leaves an empty line
        // list set on the header.
        setOriginalPromiseLines(newList);

        if (newList.size() == 0) {
            YFCException ex = new YFCException("YFS10047");
            throw ex;
        }
    }

    public String getExpeditedProcureCarrierServiceCode() {
        return expeditedProcureCarrierServiceCode;
    }

    public void setExpeditedProcureCarrierServiceCode(String string) {
        expeditedProcureCarrierServiceCode = string;
    }

    public String getExpPickupFT() {
        return expPickupFT;
    }

    public String getShipToHomeFT() {
        return shipToHomeFT;
    }

    public String getSpclOrderFT() {
        return spclOrderFT;
    }

    public String getStdPickupFT() {
        return stdPickupFT;
    }

    public void setExpPickupFT(String string) {
        expPickupFT = string;
    }

    public void setShipToHomeFT(String string) {
        shipToHomeFT = string;
    }

    public void setSpclOrderFT(String string) {
        spclOrderFT = string;
    }

    public void setStdPickupFT(String string) {
        stdPickupFT = string;
    }

    public List getOriginalPromiseLines() {
        return originalPromiseLines;
    }

    public void setOriginalPromiseLines(List list) {
        originalPromiseLines = list;
    }

    public String getPrimaryStore() {
        return primaryStore;
    }

    public void setPrimaryStore(String string) {
        primaryStore = string;
    }

    /**
     * Linear scan in sorted order that returns the first line whose LineId matches, or null when
     * none does.
     */
    public YFSPromiseLineStoreAvailImpl getOriginalLine(String lineId) {
        YFSPromiseLineStoreAvailImpl line = null;

        for (int i = 0; i < originalPromiseLines.size(); i++) {
            line = (YFSPromiseLineStoreAvailImpl) originalPromiseLines.get(i);
            if (YFCUtils.equals(lineId, line.getLineId())) {
                return line;
            }
        }

        return null;

    }

    /**
     * Duplicates are detected with List.contains, so each store is kept once and in the order it
     * was first added.
     */
    public void addStoreToUniqueStoresList(String sStore) {
        if (colUniqueStores == null) {
            colUniqueStores = new ArrayList();
        }

        if (!colUniqueStores.contains(sStore)) {
            colUniqueStores.add(sStore);
        }
    }

    public List getUniqueStoresList() {
        return colUniqueStores;
    }

    /**
     * Returns false before any store has been added, because the list does not exist yet.
     */
    public boolean isStoreInUniqueStoresList(String sStore) {
        if (colUniqueStores == null) {
            return false;
        }

        if (colUniqueStores.contains(sStore)) {
            return true;
        }

        return false;
    }

    // Comparator to sort promise lines using ItemId, ProductClass, UOM
    static class PromiseLineComparator implements Comparator {

        /**
         * Each key is padded to a fixed width (item 40, product class 10, UOM 40), and the keys
         * are joined into one string. For values within those widths, each field then starts at
         * the same offset in both strings, so the order is by item, then by product class, then by
         * UOM. A null field counts as empty.
         */
        public int compare(Object o1, Object o2) {

            YFSPromiseLine oPromiseLine1 = (YFSPromiseLine) o1;
            YFSPromiseLine oPromiseLine2 = (YFSPromiseLine) o2;

            String item1 = oPromiseLine1.getItem_Id();
            item1 = (item1 == null) ? "" : item1;
            item1 = YFCUtils.RPAD(item1, 40);

            String pc1 = oPromiseLine1.getProduct_Class();
            pc1 = (pc1 == null) ? "" : pc1;
            pc1 = YFCUtils.RPAD(pc1, 10);

            String uom1 = oPromiseLine1.getUom();
            uom1 = (uom1 == null) ? "" : uom1;
            uom1 = YFCUtils.RPAD(uom1, 40);

            String item2 = oPromiseLine2.getItem_Id();
            item2 = (item2 == null) ? "" : item2;
            item2 = YFCUtils.RPAD(item2, 40);

            String pc2 = oPromiseLine2.getProduct_Class();
            pc2 = (pc2 == null) ? "" : pc2;
            pc2 = YFCUtils.RPAD(pc2, 10);

            String uom2 = oPromiseLine2.getUom();
            uom2 = (uom2 == null) ? "" : uom2;
            uom2 = YFCUtils.RPAD(uom2, 40);

            String str1 = item1 + pc1 + uom1;
            String str2 = item2 + pc2 + uom2;

            // The comparison result is reduced to -1, 0 or 1.
            if (YFCUtils.compareStrings(str1, str2) < 0) {
                return -1;
            } else if (YFCUtils.compareStrings(str1, str2) == 0) {
                return 0;
            } else{
                return 1;
            }
        }
    }

    /**
     * Uses Promise as the root element name.
     */
    public YFCElement getXML(YFCDocument doc, YFCElement template) {
        return getXML(doc, template, "Promise");
    }

    /**
     * Without a template, all four sections are written in a fixed order. With a template, only
     * the sections named by its children are written, in the template's order, and each section
     * gets that child as its own template. Unknown child names are ignored, and a repeated name
     * writes its section again.
     */
    public YFCElement getXML(YFCDocument doc, YFCElement template,
            String elementName) {
        YFCElement retVal = doc.createElement(elementName);
        super.getMyXML(retVal, template);

        if (template == null) {
            getFulfillmentTypesXML(retVal, null);
            getShipToAddrXML(retVal, null);
            getPromiseLinesXML(retVal, null);
            super.getInventorySuppliesXML(retVal, null);
        } else {
            for (Iterator i = template.getChildren(); i.hasNext();) {
                YFCElement tmpNode = (YFCElement) i.next();
                String tagName = tmpNode.getTagName();
                if ("FulfillmentTypes".equals(tagName)) {
                    getFulfillmentTypesXML(retVal, tmpNode);
                } else if ("ShipToAddress".equals(tagName)) {
                    getShipToAddrXML(retVal, tmpNode);
                } else if ("PromiseLines".equals(tagName)) {
                    getPromiseLinesXML(retVal, tmpNode);
                } else if ("InventorySupplies".equals(tagName)) {
                    super.getInventorySuppliesXML(retVal, tmpNode);
                }
            }
        }
        return retVal;
    }

    /**
     * The template is ignored. Only the attributes of the saved address are copied, so child
     * elements of the input address are not written, and nothing is written when no address was
     * read.
     */
    private void getShipToAddrXML(YFCElement retVal, YFCElement template) {
        if (_eShipToAddr != null) {
            YFCElement eShipToAddressOut = retVal.getOwnerDocument()
                    .createElement("ShipToAddress");
            eShipToAddressOut.setAttributes(_eShipToAddr.getAttributes());
            retVal.appendChild(eShipToAddressOut);
        }
    }

    /**
     * FulfillmentTypes is always appended. A null template, or one without attributes, writes all
     * four types; otherwise only the named ones are written. For example, a template with only
     * ShipToHomeFulfillmentType produces an element with just that attribute.
     */
    protected void getFulfillmentTypesXML(YFCElement retVal, YFCElement template) {
        YFCElement listChild = retVal.getOwnerDocument().createElement("FulfillmentTypes");

        boolean includeAll = false;
        Map amap = template == null ? null : template.getAttributes();
        if (amap == null || amap.size() == 0)
            includeAll = true;

        if (includeAll || template.hasAttribute("StdTransferPickupFulfillmentType"))
            listChild.setAttribute("StdTransferPickupFulfillmentType",
                    getStdPickupFT());

        if (includeAll || template.hasAttribute("ExpeditedTransferPickupFulfillmentType"))
            listChild.setAttribute("ExpeditedTransferPickupFulfillmentType",
                    getExpPickupFT());

        if (includeAll || template.hasAttribute("ShipToHomeFulfillmentType"))
            listChild.setAttribute("ShipToHomeFulfillmentType",
                    getShipToHomeFT());

        if (includeAll || template.hasAttribute("SpecialOrderFulfillmentType"))
            listChild.setAttribute("SpecialOrderFulfillmentType",
                    getSpclOrderFT());

        retVal.appendChild(listChild);
    }

    /**
     * The PromiseLines element is appended even when empty. Each line is written in sorted order
     * with the template's PromiseLine child as its template, or with none.
     */
    protected void getPromiseLinesXML(YFCElement retVal, YFCElement template) {
        YFCElement listChild = retVal.getOwnerDocument().createElement("PromiseLines");
        retVal.appendChild(listChild);

        YFCElement childTemplate = template != null ? template.getChildElement("PromiseLine") : null;

        for (Iterator i = originalPromiseLines.iterator(); i.hasNext();) {
            YFSPromiseLine anObj = (YFSPromiseLine) i.next();
            YFCElement child = anObj.getXML(listChild.getOwnerDocument(), childTemplate, "PromiseLine");
            listChild.appendChild(child);
        }
    }

    public boolean isConsiderNextDayForTransfer() {
        return ConsiderNextDayForTransfer;
    }

    public void setConsiderNextDayForTransfer(boolean b) {
        ConsiderNextDayForTransfer = b;
    }

}
