package com.pelmevel.ydm.customdb;

import com.pelmevel.shared.dbclasses.YFS_Container_DetailsBase;
import com.pelmevel.shared.dbclasses.YFS_Inbound_Vas_ComplianceDBHome;
import com.pelmevel.shared.dbi.YFS_Container_Details;
import com.pelmevel.shared.dbi.YFS_Inbound_Vas_Compliance;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.dbi.YFS_Order_Release;
import com.pelmevel.shared.dbi.YFS_Shipment;
import com.pelmevel.shared.dbi.YFS_Shipment_Container;
import com.pelmevel.shared.dbi.YFS_Shipment_Line;
import com.pelmevel.shared.dbi.YFS_Shipment_Tag_Serial;
import com.pelmevel.shared.omp.OMPFactory;
import com.pelmevel.shared.ycm.YCMFactory;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ydm.YDMFactory;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.ydm.business.YDMTagUtils;
import com.pelmevel.yfc.core.YFCIterable;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDate;
import com.pelmevel.yfs.util.YFSAPILiterals;
import com.pelmevel.yfs.util.YFSConsts;
import com.pelmevel.yfs.util.YFSErrors;

import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * The custom DB class is created to facilitate customization of the DB calls. Customizations like getter methods for
 * parent objects can be done here.
 */
public class YFS_Container_DetailsImpl extends YFS_Container_Details implements YFSAPILiterals, YFSConsts, YFSErrors {
    // cat for log4j
    private static YFCLogCategory cat = YFCLogCategory.instance(YFS_Container_Details.class);
    /**
     * Empty until readXML calls setCheckPointId, so getXML before any readXML looks up old values
     * under the empty id.
     */
    private String sCheckPointId = "";
    /**
     * helper method to populate xml
     */
    public YFCElement getXML(YFCDocument doc, YFCElement template, String elementName) {
        YFCElement root = super.getXML(doc, template, elementName);
        /*************************************************************************************
         * Get OrderNo by calling getOrderRelease method and append that to element OrderNo.
         *************************************************************************************/
        if (template == null || template.hasAttribute("OrderNo")) {
            cat.debug("Calling loadOrderRelease............");
            if (getOrderRelease() != null) {
                root.setAttribute("OrderNo", getOrderRelease().getSales_Order_No());
            }
        }
        /***************************************************************************************************
         * Get DocumentType by calling getOrderHeader method and append that to element DocumentType.
         ***************************************************************************************************/
        if (template == null || template.hasAttribute("DocumentType")) {
            cat.debug("Calling loadOrderRelease............");
            if (getOrderHeader() != null) {
                root.setAttribute("DocumentType", getOrderHeader().getDocument_Type());
            }
        }
        /*************************************************************************************
         * Get ReleaseNo by calling getOrderRelease method and append that to element ReleaseNo.
         *************************************************************************************/
        if (template == null || template.hasAttribute("ReleaseNo")) {
            if (getOrderRelease() != null) {
                root.setAttribute("ReleaseNo", getOrderRelease().getRelease_No());
            }
        }
        /*************************************************************************************
         * Get PrimeLineNo by calling getOrderLine method and append that to element PrimeLineNo.
         *************************************************************************************/
        if (template == null || template.hasAttribute("PrimeLineNo")) {
            if (getOrderLine() != null) {
                root.setAttribute("PrimeLineNo", getOrderLine().getPrime_Line_No());
            }
        }
        /*************************************************************************************
         * Get SubLineNo by calling getOrderLine method and append that to element SubLineNo.
         *************************************************************************************/
        if (template == null || template.hasAttribute("SubLineNo")) {
            if (getOrderLine() != null) {
                root.setAttribute("SubLineNo", getOrderLine().getSub_Line_No());
            }
        }
        /**************************************************************************************
         *  Get old value of QuantityPlaced and stamp it in element OldQuantity.
         *  Falls back to the current QuantityPlaced when no old value was recorded.
         ***************************************************************************************/
        if ((template == null) || template.hasAttribute("OldQuantity")) {
            // Falls back to the current Quantity_Placed when no checkpoint value exists, so
            // OldQuantity is always stamped when the template asks for it.
            if (!YFCObject.isVoid(getOldValue(getCheckPointId(), "QuantityPlaced"))) {
                root.setAttribute("OldQuantity", getOldValue(getCheckPointId(), "QuantityPlaced").toString());
            }
            else {
                root.setAttribute("OldQuantity", getQuantity_Placed());
            }
        }
        return root;
    }
    /**
     * This will contain logic to get the OrderHeader from OrderHeaderKey
     */
    public YFS_Order_Header getOrderHeader() {
        // Test for the data being loaded before hitting the DB
        YFS_Order_Header oObj = null;
        // Loads only once and only with a non-void key; a void key returns whatever the base
        // holds, possibly null.
        if (!isOrderHeaderLoaded() && !YFCUtils.isVoid(getOrder_Header_Key())) {
            YFSContext oEnv = (YFSContext) getDBContext();
            oObj = OMPFactory.getInstance().getOrderManager().getOrderHeader(oEnv, null, null, null, getOrder_Header_Key(),
                    "NONE");
            setOrderHeader(oObj);
        }
        return super.getOrderHeader();
    }
    /**
     * This will contain logic to get the OrderLine from OrderLineKey
     */
    public YFS_Order_Line getOrderLine() {
        // Test for the data being loaded before hitting the DB
        YFS_Order_Line oObj = null;
        // The line is looked up through the order header, so a void or unloadable header key
        // leaves the line unloaded and the result null.
        if (!isOrderLineLoaded() && !YFCUtils.isVoid(getOrder_Line_Key())) {
            YFSContext oEnv = (YFSContext) getDBContext();
            // The header is fetched (and cached) first because the line lookup hangs off it.
            YFS_Order_Header oOrder = getOrderHeader();
            if (oOrder != null) {
                oObj = oOrder.getOrderLine(oEnv, getOrder_Line_Key(), 0, 0);
                setOrderLine(oObj);
            }
        }
        return super.getOrderLine();
    }
    /**
     * This will contain logic to get the OrderRelease from OrderReleaseKey
     */
    public YFS_Order_Release getOrderRelease() {
        // Test for the data being loaded before hitting the DB
        YFS_Order_Release oObj = null;
        // Like getOrderLine, the release is resolved through the header and stays null if the
        // header cannot be loaded.
        if (!isOrderReleaseLoaded() && !YFCUtils.isVoid(getOrder_Release_Key())) {
            YFSContext oEnv = (YFSContext) getDBContext();
            YFS_Order_Header oOrder = getOrderHeader();
            if (oOrder != null) {
                oObj = oOrder.getOrderRelease(oEnv, getOrder_Release_Key(), 0);
                setOrderRelease(oObj);
            }
        }
        return super.getOrderRelease();
    }
    /**
     * Gets the portion of the line quantity that has been tagged
     * @return tagged quantity
     */
    public double getTaggedQty() {
        double dQty = 0;
        // A record counts as tagged if lot, batch or revision is set, or failing that if any
        // extended attribute that the item factory reports as a tag has a value.
        Iterator oIter = getShipmentTagSerialList().iterator();
        while (oIter.hasNext()) {
            YFS_Shipment_Tag_Serial oTagSerial = (YFS_Shipment_Tag_Serial) oIter.next();
            boolean bIsTag = !YFCObject.isVoid(oTagSerial.getLot_Number())
                    || !YFCObject.isVoid(oTagSerial.getBatch_No()) || !YFCObject.isVoid(oTagSerial.getRevision_No());
            if (!bIsTag) {
                Set extnAttrNames = YFS_Shipment_Tag_Serial.getXMLExtendedAttributeNames();
                if (!YFCObject.isVoid(extnAttrNames)) {
                    for (Iterator i = extnAttrNames.iterator(); i.hasNext();) {
                        String sAttrName = (String) i.next();
                        // bIsTag is overwritten on each attribute, so only a tag attribute with a
                        // non-void value ends the loop as true.
                        bIsTag = YCMFactory.getInstance().getItemFactory().IsAttrbuteAnExtendedTag(sAttrName);
                        if (bIsTag) {
                            bIsTag = !YFCObject.isVoid(oTagSerial.getAttrForXMLName(sAttrName));
                            if (bIsTag) {
                                // no need to check all attrs, one is sufficient to say it is a tag
                                break;
                            }
                        }
                    }
                }
            }
            if (bIsTag) {
                dQty += oTagSerial.getQuantity();
            }
        }
        return dQty;
    }
    /**
     * Gets the portion of the line quantity that has tag and serial
     * @return tag and serial quantity
     */
    public double getTagSerialQty() {
        double dQty = 0;
        // Sums every tag/serial record regardless of content; e.g. records of 2 and 3 give 5.
        Iterator oIter = getShipmentTagSerialList().iterator();
        while (oIter.hasNext()) {
            YFS_Shipment_Tag_Serial oTagSerial = (YFS_Shipment_Tag_Serial) oIter.next();
            dQty += oTagSerial.getQuantity();
        }
        return dQty;
    }
    /**
     * Gets the portion of the line quantity that has been serialized
     * @return serialized quantity
     */
    public double getSerializedQty() {
        double dQty = 0;
        Iterator oIter = getShipmentTagSerialList().iterator();
        while (oIter.hasNext()) {
            YFS_Shipment_Tag_Serial oTagSerial = (YFS_Shipment_Tag_Serial) oIter.next();
            // Only records carrying a serial number count, so records with a tag but no serial are
            // excluded.
            if (!YFCObject.isVoid(oTagSerial.getSerial_No())) {
                dQty += oTagSerial.getQuantity();
            }
        }
        return dQty;
    }
    // "high" ship by date value that is not counted as a real ship by date
    private static YFCDate _oHighShipDate = new YFCDate("25000101000000");
    /**
     * Gets the portion of the line quantity that has been ship by date
     * @return ship by date quantity
     */
    public double getShipByDateQty() {
        double dQty = 0;
        Iterator oIter = getShipmentTagSerialList().iterator();
        while (oIter.hasNext()) {
            YFS_Shipment_Tag_Serial oTagSerial = (YFS_Shipment_Tag_Serial) oIter.next();
            // Both a void date and the high sentinel date are treated as no ship-by date.
            if (!YFCObject.isVoid(oTagSerial.getShip_By_Date())
                    && !YFCObject.equals(oTagSerial.getShip_By_Date(), _oHighShipDate)) {
                dQty += oTagSerial.getQuantity();
            }
        }
        return dQty;
    }
    /**
     * helper method to read xml
     */
    public YFS_Container_Details readXML(YFCElement oElem) {
    	YFS_Container_Details oldContainerDetails = super.readXML(oElem);
    	// The checkpoint id must be set before the checkpoint is created, since createCheckPoint
    	// is keyed by it and getXML reads OldQuantity through the same id.
    	setCheckPointId();
    	createCheckPoint(getCheckPointId());
        return oldContainerDetails;
    }
    /**
     * Stamps tag numbers and shipment line keys onto the incoming XML before the base class parses
     * it, so the change must come before the super call.
     */
    protected void readShipmentTagSerialsXML(YFCElement oElem, YFS_Container_DetailsBase retVal) {
        YFCElement oShipmentTagSerialListElement = oElem.getChildElement("ShipmentTagSerials");
        if (oShipmentTagSerialListElement != null) {
            YFS_Shipment_Container oContainer = getShipmentContainer();
            for (Iterator i = (Iterator) oShipmentTagSerialListElement.getChildren(); i.hasNext();) {
                YFCElement oTagElem = (YFCElement) i.next();
                // get the tag number for all records except existing ones
                // that are being deleted or modified
                if (!((!YFCObject.isVoid(oTagElem.getAttribute("ShipmentTagSerialKey")) && (YFCObject.equals("Delete",
                        oTagElem.getAttribute("Action")) || YFCObject.equals("Modify", oTagElem.getAttribute("Action")))))) {
                    String sTagNo = YDMTagUtils.getTagNo((YFSContext) getDBContext(), oContainer.getShipment(), this, oTagElem);
                    // set the tag number on the ship tag serial record
                    if (!YFCObject.isVoid(sTagNo)) {
                        oTagElem.setAttribute("TagNumber", sTagNo);
                    }
                    // For an existing container detail, child records without a line key inherit
                    // this record's shipment line key.
                    if (!this.isNewRecord() && YFCObject.isVoid(oTagElem.getAttribute("ShipmentLineKey"))) {
                        oTagElem.setAttribute("ShipmentLineKey", this.getShipment_Line_Key());
                    }
                }
            }
        }
        super.readShipmentTagSerialsXML(oElem, retVal);
    }

    /**
     * @see com.pelmevel.shared.dbi.YFS_Container_Details#getDeletedShipmentTagSerialList()
     */
    public List getDeletedShipmentTagSerialList() {
        return super.getDeletedShipmentTagSerialList();
    }
    /**
     * @see com.pelmevel.shared.dbi.YFS_Container_Details#getServiceItemID()
     */
    public String getServiceItemID() {
        // Throws if no shipment container is attached, since every lookup dereferences it.
        String sBuyerOrgCode = getShipmentContainer().getBuyer_Organization_Code();
        String sEnterpriseCode = getShipmentContainer().getEnterprise_Code();
        String sItemClassification = getShipmentContainer().getClassification(this, "VAS");
        YFSContext oEnv = (YFSContext) getDBContext();
        String serviceItemId = getServiceItemID(oEnv, sBuyerOrgCode, sEnterpriseCode, sItemClassification);
        return serviceItemId;
    }
    /**
     * Returns an empty string when no compliance record matches either the classified or the
     * unclassified lookup.
     */
    public String getServiceItemID(YFSContext oEnv, String sBuyerOrgCode, String sEnterpriseCode,
            String sItemClassification) {
        String sServiceItemId = "";
        YFS_Inbound_Vas_Compliance oInbVasCompliance = null;
        PLTQueryBuilder builder;
        builder = new PLTQueryBuilder();
        builder = getWhereForInBoundVasComp(builder, sBuyerOrgCode, sEnterpriseCode, sItemClassification);
        oInbVasCompliance = YFS_Inbound_Vas_ComplianceDBHome.getInstance().selectWithWhere(oEnv, builder);
        if (oInbVasCompliance != null) {
            sServiceItemId = oInbVasCompliance.getService_Item_ID();
        }
        // fall back to the compliance record without an item classification
        if (YFCCommon.isVoid(sServiceItemId) && !YFCCommon.isVoid(sItemClassification)) {
            PLTQueryBuilder builderIn;
            builderIn = new PLTQueryBuilder();
            builderIn = getWhereForInBoundVasComp(builderIn, sBuyerOrgCode, sEnterpriseCode, "");
            oInbVasCompliance = YFS_Inbound_Vas_ComplianceDBHome.getInstance().selectWithWhere(
                    oEnv, builderIn);
            if (oInbVasCompliance != null)
                sServiceItemId = oInbVasCompliance.getService_Item_ID();
        }
        return sServiceItemId;
    }
    PLTQueryBuilder getWhereForInBoundVasComp(PLTQueryBuilder builder, String sBuyerOrgCode, String sEnterpriseCode,
            String sItemClassification) {
        builder.appendString("BUYER_ORGANIZATION_CODE", "=", sBuyerOrgCode);
        builder.appendAND();
        builder.appendString("ENTERPRISE_CODE", "=", sEnterpriseCode);
        builder.appendAND();
        // A void classification is matched as a single space, the value blank columns hold in this
        // table.
        if (!YFCObject.isVoid(sItemClassification))
            builder.appendString("ITEM_CLASSIFICATION", "=", sItemClassification);
        else
            builder.appendString("ITEM_CLASSIFICATION", "=", " ");
        return builder;
    }
    /**
     * helper method to set unique attributes
     */
    public void setUniqueAttributes(YFCElement element) {
        super.setUniqueAttributes(element);
        if (element.hasAttribute("ShipmentContainerKey")) {
            String Shipment_Container_KeyValue = element.getAttribute("ShipmentContainerKey");
            // A present but null attribute is stored as a single space rather than null.
            Shipment_Container_KeyValue = Shipment_Container_KeyValue == null ? " " : Shipment_Container_KeyValue;
            setShipment_Container_Key(Shipment_Container_KeyValue);
        }
        if (element.hasAttribute("ShipmentLineKey")) {
            String Shipment_Line_KeyValue = element.getAttribute("ShipmentLineKey");
            Shipment_Line_KeyValue = Shipment_Line_KeyValue == null ? " " : Shipment_Line_KeyValue;
            setShipment_Line_Key(Shipment_Line_KeyValue);
        }
    }
    /**
     * checks for the object equality
     * 
     * @param o
     *            object to be validated
     */
    public boolean equals(Object o) {
        // Accepts any YFS_Container_DetailsBase, not only this class, so it compares against base
        // instances too.
        if (o == null || o instanceof YFS_Container_DetailsBase == false) {
            return false;
        }
        YFS_Container_DetailsBase other = (YFS_Container_DetailsBase) o;
        // When both sides have a primary key, that key alone decides equality.
        if (getContainer_Details_Key() != null && other.getContainer_Details_Key() != null) {
            return equals(getContainer_Details_Key(), other.getContainer_Details_Key());
        }
        // Records with neither container key nor line key never equal anything, not even
        // themselves.
        if ((getShipment_Container_Key() == null && getShipment_Line_Key() == null)
                || (other.getShipment_Container_Key() == null && other.getShipment_Line_Key() == null)) {
            return false;
        }
        return equals(getShipment_Container_Key(), other.getShipment_Container_Key())
                && equals(getShipment_Line_Key(), other.getShipment_Line_Key());

    }
    public String getCheckPointId() {
        return sCheckPointId;
    }
    public void setCheckPointId() {
        // Combines this object's identity string with the DB date so each read gets a distinct
        // checkpoint id.
        sCheckPointId = this.toString() + getDBContext().getDBDate();
        if (cat.isDebugEnabled())
            cat.debug("inside setCheckPointId sCheckPointId : " + sCheckPointId);
       
    }
    public void readShipmentLineXML (YFCElement element,
            YFS_Container_DetailsBase retVal) {
       YFCElement ShipmentLineElement = element.getChildElement("ShipmentLine");
            if (ShipmentLineElement != null) {
                YFS_Shipment_Line shipmentLine = getShipmentLine();
                YFS_Shipment_Line newShipmentLine = null;
                // Creates a stub shipment line only when none is attached, filling the fields
                // later DB calls need before the base class parses the XML.
                if (shipmentLine == null){
                    newShipmentLine = YFS_Shipment_Line.newInstance(getDBContext(), isHistory());
                    // Throws if no shipment container is attached.
                    newShipmentLine.setShipment(getShipmentContainer().getShipment());
                    // populate essential attributes for calls to YantraDB API's
                    newShipmentLine.setItem_Id(getItem_Id());
                    newShipmentLine.setProduct_Class(getProduct_Class());
                    newShipmentLine.setUom(getUom());
                    setShipmentLine(newShipmentLine);                
                }
            }  
        super.readShipmentLineXML(element, retVal);
    }
	public YFS_Shipment getShipment() {
        // Loads through the shared cache once per object and only when a shipment key is present.
        if (!isShipmentLoaded() && !YFCObject.isVoid(getShipment_Key())) {
            setShipment(YDMFactory.getCache((YFSContext) getDBContext()).getShipment((YFSContext) getDBContext(),
                    getShipment_Key()));
        }
		return super.getShipment();
	}
}
