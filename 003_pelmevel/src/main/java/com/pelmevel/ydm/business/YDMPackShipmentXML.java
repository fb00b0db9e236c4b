/*
 * Prepares a pack-shipment input document before it is applied to a shipment. modifyXML walks each
 * Container and its ContainerDetail children, strips attributes that the system derives itself,
 * and drops details whose quantity is not positive after checking their tag serial quantities. The
 * setDefaults methods then fill gaps in a container detail or its tag serials from the
 * YFS_Shipment passed in, resolving the shipment line key and looking up tag numbers. Only the
 * static logger and default ship date are shared; instances hold no state.
 */
package com.pelmevel.ydm.business;

import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.dbi.YFS_Order_Line_Schedule;
import com.pelmevel.shared.dbi.YFS_Shipment;
import com.pelmevel.shared.dbi.YFS_Shipment_Line;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.core.YFCIterable;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCDate;
import com.pelmevel.yfc.util.YFCDoubleUtils;
import com.pelmevel.yfc.util.YFCException;

import java.util.List;

public class YDMPackShipmentXML {
    
    private static YFCLogCategory cat;
    /**
     * A single static date shared by all instances; setDefaultsForTagSerialsElem writes it as
     * ShipByDate when a tag serial gives none.
     */
    private static YFCDate _oHighShipDate;
    
    static {
        cat = YFCLogCategory.instance(YDMPackShipmentXML.class.getName());
        _oHighShipDate = new YFCDate("25000101000000");
    }
    
    public YDMPackShipmentXML() {
    }
    
    /**
     * A null element is skipped without error, and children with other tag names are left
     * untouched at both levels.
     */
    public void modifyXML(YFSContext oEnv, YFCElement eContainersElem) {
        if(!YFCElement.isNull(eContainersElem)) {
            YFCIterable origContainersIterable = eContainersElem.getChildren();
            do {
                if(!origContainersIterable.hasNext()) {
                    break;
                }
                YFCElement eContainerElem = (YFCElement)origContainersIterable.next();
                if(YFCObject.equals(eContainerElem.getTagName(), "Container")) {
                    removeContainerDerivedAttributes(oEnv, eContainerElem);
                    YFCElement eContainerDetailsElem = eContainerElem.getChildElement("ContainerDetails");
                    if(!YFCObject.isNull(eContainerDetailsElem)) {
                        YFCIterable origContainerDetailIterable = eContainerDetailsElem.getChildren();
                        do {
                            if(!origContainerDetailIterable.hasNext()) {
                                break;
                            }
                            YFCElement eContainerDetailElem = (YFCElement)origContainerDetailIterable.next();
                            if(YFCObject.equals(eContainerDetailElem.getTagName(), "ContainerDetail")) {
                                // Details with a positive Quantity are kept and cleaned; a
                                // Quantity of 0, negative or absent sends the detail to the else
                                // branch, where it is removed from ContainerDetails after its
                                // serials are validated.
                                if(eContainerDetailElem.getDoubleAttribute("Quantity") > 0.0D) {
                                    removeContainerDetailsDerivedAttributes(oEnv, eContainerDetailElem);
                                    if(eContainerDetailElem.getChildElement("ShipmentTagSerials") != null)
                                        setDefaultQuantityForTagSerialElement(eContainerDetailElem);
                                } else {
                                    // Validation happens before removal, so a dropped detail whose
                                    // serials still carry quantity raises an error instead of
                                    // vanishing.
                                    if(eContainerDetailElem.getChildElement("ShipmentTagSerials") != null)
                                        validateTagSerialQty(eContainerDetailElem.getDoubleAttribute("Quantity"), eContainerDetailElem.getChildElement("ShipmentTagSerials"));
                                    eContainerDetailsElem.removeChild(eContainerDetailElem);
                                }
                            }
                        } while(true);
                    }
                }
            } while(true);
        }
    }
    
    /**
     * Each tag serial with a SerialNo gets Quantity 1, overwriting any value given; entries
     * without a SerialNo keep their quantity.
     */
    private void setDefaultQuantityForTagSerialElement(YFCElement eContainerDetailElem) {
        YFCIterable itShipTagSerial = eContainerDetailElem.getChildElement("ShipmentTagSerials").getChildren();
        do {
            if(!itShipTagSerial.hasNext())
                break;
            YFCElement eShipmentTagSerial = (YFCElement)itShipTagSerial.next();
            if(!YFCObject.isVoid(eShipmentTagSerial.getAttribute("SerialNo")))
                eShipmentTagSerial.setAttribute("Quantity", 1L);
        } while(true);
    }
    
    /**
     * Sums the Quantity of every tag serial and throws YDM00121 when the sum exceeds the detail
     * quantity. Called from modifyXML only for details with quantity at most 0, so any positive
     * total fails: detail 0 with two serials of quantity 1 gives a total of 2, which is greater
     * than 0.
     */
    private void validateTagSerialQty(double dContainerDetailQuantity, YFCElement oTagSerialsElem) {
        double dTotQty = 0.0D;
        YFCIterable serialIterable = oTagSerialsElem.getChildren();
        do {
            if(!serialIterable.hasNext())
                break;
            YFCElement oTagSerialElem = (YFCElement)serialIterable.next();
            double dTagSerialQty = oTagSerialElem.getDoubleAttribute("Quantity");
            // Entries without a SerialNo and with quantity at most 0 are removed through the
            // iterator, yet their quantity is still added to the total below.
            if(YFCObject.isVoid(oTagSerialElem.getAttribute("SerialNo"))) {
                // Drop tag entries without serial number and with no quantity.
                if(YFCDoubleUtils.lessThanEqualTo(dTagSerialQty, 0.0D))
                    serialIterable.remove();
            } else
            if(!YFCDoubleUtils.equals(dTagSerialQty, 1.0D) && !YFCDoubleUtils.equals(dTagSerialQty, 0.0D)) {
                YFCException yex = new YFCException("YDM00110");
                yex.setAttribute("SerialNo", oTagSerialElem.getAttribute("SerialNo"));
                yex.setAttribute("Quantity", Double.toString(dTagSerialQty));
                throw yex;
            }
            dTotQty += dTagSerialQty;
        } while(true);
        if(dTotQty > dContainerDetailQuantity) {
            YFCException yex = new YFCException("YDM00121");
            yex.setAttribute("ShipmentTagSerial Quantity", Double.toString(dTotQty));
            yex.setAttribute("ContainerDetail Quantity", Double.toString(dContainerDetailQuantity));
            throw yex;
        } else {
            return;
        }
    }
    
    /**
     * Removing these lets the system fill them from its own records rather than accepting caller
     * values.
     */
    private void removeContainerDerivedAttributes(YFSContext oEnv, YFCElement eContainerElem) {
        eContainerElem.removeAttribute("ManifestKey");
        eContainerElem.removeAttribute("ShipToKey");
        eContainerElem.removeAttribute("ContainerSeqNo");
        eContainerElem.removeAttribute("Ucc128code");
        eContainerElem.removeAttribute("ManifestNo");
        eContainerElem.removeAttribute("HasOtherContainers");
        eContainerElem.removeAttribute("MasterContainerNo");
        eContainerElem.removeAttribute("SCAC");
        eContainerElem.removeAttribute("ShipMode");
        eContainerElem.removeAttribute("CarrierBillAccount");
        eContainerElem.removeAttribute("CarrierPaymentType");
        eContainerElem.removeAttribute("CarrierServiceCode");
        eContainerElem.removeAttribute("FreightTerms");
        eContainerElem.removeAttribute("DeliveryCode");
        eContainerElem.removeAttribute("CustCarrierAccountNo");
    }
    
    private void removeContainerDetailsDerivedAttributes(YFSContext oEnv, YFCElement eContainerDetailElem) {
        eContainerDetailElem.removeAttribute("ShipmentKey");
        eContainerDetailElem.removeAttribute("ShipmentContainerKey");
        eContainerDetailElem.removeAttribute("OrderReleaseStatusKey");
        eContainerDetailElem.removeAttribute("ItemID");
        eContainerDetailElem.removeAttribute("ProductClass");
        eContainerDetailElem.removeAttribute("UnitOfMeasure");
        eContainerDetailElem.removeAttribute("EnterpriseKey");
        eContainerDetailElem.removeAttribute("OrigOrderLineScheduleKey");
    }
    
    /**
     * Fills ItemID, ProductClass and UnitOfMeasure on the shipment line element. When the shipment
     * is flagged as having no order in the system, nothing can be looked up, so the caller must
     * have supplied ItemID or YFS10050 is raised.
     */
    private void setItem(YFSContext oEnv, YFCElement oShipmentLineElem, YFS_Shipment oShipment, List<YFS_Order_Line_Schedule> usedOlsList) {
        if(YFCObject.equals(oShipment.getOrder_Available_On_System(), "N")) {
            if(YFCObject.isVoid(oShipmentLineElem.getAttribute("ItemID"))) {
                YFCException yex = new YFCException("YFS10050");
                yex.setAttribute("ShipmentLineNo", oShipmentLineElem.getAttribute("ShipmentLineNo"));
                yex.setAttribute("ShipmentLineKey", oShipmentLineElem.getAttribute("ShipmentLineKey"));
                throw yex;
            } else {
                return;
            }
        }
        YFS_Order_Header oOrderHeader = YDMCacheUtil.getOrderHeader(oEnv, oShipmentLineElem);
        YFS_Order_Line oOrderLine = YDMCacheUtil.getOrderLine(oEnv, oShipmentLineElem, oOrderHeader);
        // The transaction id selects pickup statuses for the shipment's document type; it feeds
        // the schedule lookup on the next line, which may reuse or extend usedOlsList.
        String sTranId = YDMInventoryUtil.getTranIdForPickupStatuses(oEnv, false, false, oShipment.getDocument_Type(), null, null, null);
        YFS_Order_Line_Schedule ols = YDMInventoryUtil.getOrderLineScheduleForShipmentLine(oEnv, usedOlsList, sTranId, oOrderLine, oShipmentLineElem.getAttribute("OrderReleaseKey"), oShipmentLineElem, oShipment);
        // Values come from the matched order line schedule when one is found, otherwise from the
        // order line itself.
        oShipmentLineElem.setAttribute("ItemID", ols != null ? ols.getItem_Id() : oOrderLine.getItem_Id());
        oShipmentLineElem.setAttribute("ProductClass", ols != null ? ols.getProduct_Class() : oOrderLine.getProduct_Class());
        oShipmentLineElem.setAttribute("UnitOfMeasure", ols != null ? ols.getUom() : oOrderLine.getUom());
    }
    
    /**
     * Resolves ShipmentLineKey for a detail that names its line by a nested ShipmentLine element
     * rather than by key; a detail that already has the key, or has no nested line, is left
     * unchanged.
     */
    public void setDefaultsForContainerDetailElem(YFSContext oEnv, YFCElement oContainerDetailElem, YFS_Shipment oShipment, List<YFS_Order_Line_Schedule> usedOlsList) {
        YFCElement oShipmentLineElem = oContainerDetailElem.getChildElement("ShipmentLine");
        oContainerDetailElem.getAttribute("ContainerDetailsKey");
        String sShipmentLineKey = oContainerDetailElem.getAttribute("ShipmentLineKey");
        if(oShipmentLineElem != null && YFCObject.isVoid(sShipmentLineKey)) {
            oShipmentLineElem.setAttribute("ShipmentKey", oShipment.getShipment_Key());
            if(YFCObject.isVoid(oShipmentLineElem.getAttribute("ShipmentLineNo"))) {
                // A requested tag is looked up from inventory only when the line has no
                // ShipmentLineNo, carries a ShipmentLineInvAttRequest child and gives no
                // RequestedTagNo.
                String sTagNoFromXML = oShipmentLineElem.getAttribute("RequestedTagNo");
                YFCElement oReqTagElem = oShipmentLineElem.getChildElement("ShipmentLineInvAttRequest");
                if(oReqTagElem != null && YFCObject.isVoid(sTagNoFromXML)) {
                    oShipmentLineElem.setAttribute("EnterpriseCode", oShipment.getEnterprise_Code());
                    setItem(oEnv, oShipmentLineElem, oShipment, usedOlsList);
                    YDMTagUtils.getRequestedTagFromInv(oEnv, oShipment, oShipmentLineElem);
                    // ItemID and EnterpriseCode are set only for the tag lookup and removed
                    // afterwards; ProductClass and UnitOfMeasure written by setItem stay on the
                    // element.
                    oShipmentLineElem.removeAttribute("ItemID");
                    oShipmentLineElem.removeAttribute("EnterpriseCode");
                }
            }
            // The element's attributes are copied into a throwaway shipment line so it can be
            // located in the shipment's line list with indexOf; no match raises YDM00073 carrying
            // all the element's attributes.
            YFS_Shipment_Line oTmpShipmentLine = YFS_Shipment_Line.newInstance(oEnv);
            oTmpShipmentLine.setAttributes(oShipmentLineElem);
            int iIndex = oShipment.getShipmentLineList().indexOf(oTmpShipmentLine);
            if(iIndex < 0) {
                YFCException yex = new YFCException("YDM00073");
                yex.setAttributes(oShipmentLineElem.getAttributes());
                throw yex;
            }
            YFS_Shipment_Line oShipmentLine = (YFS_Shipment_Line)oShipment.getShipmentLineList().get(iIndex);
            sShipmentLineKey = oShipmentLine.getShipment_Line_Key();
            // Writing the key back means a later call for the same detail skips this whole block.
            oContainerDetailElem.setAttribute("ShipmentLineKey", sShipmentLineKey);
        }
    }
    
    /**
     * Only missing values are filled: a void ShipByDate gets the shared static date, and a void
     * TagNumber is set only if YDMTagUtils returns a non-empty number, so an empty result leaves
     * the attribute as it was.
     */
    public void setDefaultsForTagSerialsElem(YFSContext oEnv, YFCElement eTagSerialsElem, YFS_Shipment_Line oShipmentLine, YFS_Shipment oShipment) {
        YFCIterable itShipTagSerial = eTagSerialsElem.getChildren();
        do {
            if(!itShipTagSerial.hasNext())
                break;
            YFCElement eTagSerialElem = (YFCElement)itShipTagSerial.next();
            if(YFCObject.isVoid(eTagSerialElem.getDateAttribute("ShipByDate"))) {
                cat.debug(" setting default for tag serial ");
                eTagSerialElem.setDateAttribute("ShipByDate", _oHighShipDate);
            }
            if(YFCObject.isVoid(eTagSerialElem.getAttribute("TagNumber"))) {
                String sTagNo = YDMTagUtils.getTagNo(oEnv, oShipment, oShipmentLine, eTagSerialElem);
                if(!YFCObject.isVoid(sTagNo))
                    eTagSerialElem.setAttribute("TagNumber", sTagNo);
            }
        } while(true);
    }
    
    /**
     * Removes an attribute that is present but void, so later code sees it as absent rather than
     * blank; a missing or non-empty attribute is left alone.
     */
    public void fixAttribute(YFCElement elem, String attribute) {
        if(elem.hasAttribute(attribute) && YFCObject.isVoid(elem.getAttribute(attribute)))
            elem.removeAttribute(attribute);
    }
}
