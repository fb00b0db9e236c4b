/*
 * Extends the receipt line record with lazy loading of its related records, XML input and output
 * hooks, and shipment lookups. The order header, line and release can be matched from lists the
 * caller has already loaded, through the populate methods. Otherwise they are fetched on first
 * access. getOrderLine depends on getOrderHeader, and the shipment line, container and container
 * detail lookups all go through getReceipt and then that receipt's shipment. readXML keeps the
 * inventory status, kit lines and serial detail taken from the input element; other code reads
 * them back through getters and clears them through reset methods. getXML runs extension points
 * before and after the base serialization, then strips placeholder dates and converts quantities.
 */
package com.pelmevel.omp.customdb;

import com.pelmevel.omp.business.order.YFSQtyUomConversion;
import com.pelmevel.omp.business.receipts.YFSSuperReceiptManager;
import com.pelmevel.omp.util.OMPAPILiterals;
import com.pelmevel.shared.dbclasses.YFS_TransactionDBHome;
import com.pelmevel.shared.dbi.YFS_Container_Details;
import com.pelmevel.shared.dbi.YFS_Item;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.dbi.YFS_Order_Release;
import com.pelmevel.shared.dbi.YFS_Receipt_Header;
import com.pelmevel.shared.dbi.YFS_Receipt_Line;
import com.pelmevel.shared.dbi.YFS_Shipment;
import com.pelmevel.shared.dbi.YFS_Shipment_Container;
import com.pelmevel.shared.dbi.YFS_Shipment_Line;
import com.pelmevel.shared.dbi.YFS_Shipment_Tag_Serial;
import com.pelmevel.shared.dbi.YFS_Transaction;
import com.pelmevel.shared.omp.OMPFactory;
import com.pelmevel.shared.ycm.YCMFactory;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ycp.struct.YCPGenericOutputStruct;
import com.pelmevel.shared.ycp.struct.YCPGenericTemplateStruct;
import com.pelmevel.ycp.core.YCPExtensionPointRegistry;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDate;
import com.pelmevel.yfc.util.YFCDateUtils;

import java.util.ArrayList;
import java.util.List;

public class YFS_Receipt_LineImpl extends YFS_Receipt_Line implements OMPAPILiterals {

    /**
     * Both elements are children of the element last passed to readXML and stay set until the
     * matching reset method is called. serialDtlElem is taken only when the line has a serial
     * number after parsing.
     */
    private YFCElement kitlinesElm = null, serialDtlElem = null;
    /**
     * Starts empty. setInventoryStatus ignores void values, so once a status is set it cannot be
     * cleared back to empty through the setter.
     */
    private String sInventoryStatus = "";
    private boolean bIsComponent = false, bReceivedAsComponents = false;
    private String sOriginalProductClass = "";


    /**
     * Populate the Order Line DB data from the incoming collection.
     * @param oEnv
     * @param colOrderLineList
     * @param bRefresh
     *
     */
    public void populateOrderLineRecordFromHeader(YFSContext oEnv,
            List colOrderLineList, boolean bRefresh) {
        // The scan is skipped when the order line is already loaded, unless bRefresh is true. If
        // no key in the list matches, nothing is set, and getOrderLine will still fetch the order
        // line itself later.
        if (!this.isOrderLineLoaded() || bRefresh) {
            for (int i = 0; i < colOrderLineList.size(); i++) {
                YFS_Order_Line oOrderLine = (YFS_Order_Line) colOrderLineList
                        .get(i);
                // Only the first entry with an equal key is used; any later duplicates are
                // ignored.
                if (YFCObject.equals(this.getOrder_Line_Key(), oOrderLine
                        .getOrder_Line_Key())) {
                    this.setOrderLine(oOrderLine);
                    break;
                }
            }
        }
    }

    /**
     * Populate the Order Header DB data from the incoming collection.
     * @param oEnv
     * @param colOrderHeaderList
     * @param bReferesh
     *
     */
    public void populateOrderHeaderRecordFromHeader(YFSContext oEnv,
            List colOrderHeaderList, boolean bReferesh) {
        // Same pattern as the order line: scan only when not loaded or when refreshing, and take
        // the first header whose key matches.
        if (!this.isOrderHeaderLoaded() || bReferesh) {
            for (int i = 0; i < colOrderHeaderList.size(); i++) {
                YFS_Order_Header oOrderHeader = (YFS_Order_Header) colOrderHeaderList
                        .get(i);
                if (YFCObject.equals(this.getOrder_Header_Key(), oOrderHeader
                        .getOrder_Header_Key())) {
                    this.setOrderHeader(oOrderHeader);
                    break;
                }
            }
        }
    }

    /**
     * Populate the Order Release DB data from the incoming collection.
     * @param oEnv
     * @param colOrderReleaseList
     * @param bReferesh
     *
     */
    public void populateOrderReleaseRecordFromHeader(YFSContext oEnv,
            List colOrderReleaseList, boolean bReferesh) {
        // Same pattern for the release; if nothing matches, the release stays as it was.
        if (!this.isOrderReleaseLoaded() || bReferesh) {
            for (int i = 0; i < colOrderReleaseList.size(); i++) {
                YFS_Order_Release oOrderRelease = (YFS_Order_Release) colOrderReleaseList
                        .get(i);
                if (YFCObject.equals(this.getOrder_Release_Key(), oOrderRelease
                        .getOrder_Release_Key())) {
                    this.setOrderRelease(oOrderRelease);
                    break;
                }
            }
        }
    }

    /**
     * @param element
     * @return YFS_Receipt_Line
     */
    @Override
    public YFS_Receipt_Line readXML(YFCElement element) {
        // The base parse runs first, so the getSerial_No check below sees the serial number from
        // this element.
        YFS_Receipt_Line oOldLine = super.readXML(element);
        // A void element leaves sInventoryStatus and kitlinesElm holding their previous values.
        if (!YFCObject.isVoid(element)) {
            sInventoryStatus = element.getAttribute("InventoryStatus");
            kitlinesElm = element.getChildElement("KitLines");
        }

        /* Code to handle Serial product class items */
        if (!YFCObject.isVoid(this.getSerial_No()))
            serialDtlElem = element.getChildElement("SerialDetail");

        // Returns whatever the base readXML returned, unchanged.
        return oOldLine;
    }

    /**
     * ::Kit Processing ::
     * @return
     */
    public YFCElement getKitLinesElement() {
        // readXML takes the kit lines element from the KitLines child. resetKitLinesElement()
        // clears it again.
        return kitlinesElm;
    }


    /**
     * Clears the kit lines so a later getKitLinesElement returns null until readXML runs again.
     */
    public void resetKitLinesElement() {
        kitlinesElm = null;
    }

    @Override
    public YFCElement getSerialDetailElement() {
        return serialDtlElem;
    }

    /**
     * Clears the serial detail in the same way.
     */
    public void resetSerialDetailElement() {
        serialDtlElem = null;
    }

    @Override
    public YFCElement getXML(YFCDocument doc, YFCElement template,
            String elementName) {

        YCPExtensionPointRegistry epr = YCPExtensionPointRegistry.getInstance();
        YFSContext oCtx = (YFSContext) this.getDBContext();
        YCPGenericTemplateStruct struct = new YCPGenericTemplateStruct();
        struct.setTemplateElement(template);
        // The before-getXml extension receives the template, so it can adjust the template before
        // the base class serializes with it.
        epr.invokeExtensions(oCtx, "com.pelmevel.omp.ep.YFS_Receipt_Line.beforeGetXml", struct);

        YFCElement root = super.getXML(doc, template, elementName);

        // Post-processing runs last, on the element the base class produced.
        this.massageStandardGetXML(root, template); // finally this
        return root;
    }

    private void massageStandardGetXML(YFCElement root, YFCElement template) {

        // With no root there is nothing to post-process, so the after-getXml extension is not
        // invoked either.
        if (root == null)
            return;

        YFSContext oEnv = (YFSContext) this.getDBContext();

        YCPExtensionPointRegistry epr = YCPExtensionPointRegistry.getInstance();
        YFSContext oCtx = (YFSContext) this.getDBContext();
        YCPGenericOutputStruct struct = new YCPGenericOutputStruct();
        struct.setOutputElement(root);
        // The after-getXml extension runs before the date cleanup and quantity conversion, so
        // those steps act on whatever the extension left in root.
        epr.invokeExtensions(oCtx, "com.pelmevel.omp.ep.YFS_Receipt_Line.afterGetXml", struct);

        // A ShipByDate equal to HIGH_DATE is treated as a placeholder and the attribute is removed
        // entirely.
        YFCDate tmpDate = root.getDateAttribute("ShipByDate");
        if (tmpDate != null) // kill the HighDate
            if (YFCDateUtils.EQ(tmpDate, YFCDate.HIGH_DATE, true)
                    || YFCCommon.isVoid(tmpDate))
                root.removeAttribute("ShipByDate");

        // A ManufacturingDate equal to the null timestamp is set to an empty string, so the
        // attribute stays but is blank.
        tmpDate = root.getDateAttribute("ManufacturingDate");
        YFCDate nullDate = YTimestamp.getNullTimestamp().getYDate();
        if (tmpDate != null)
            if (YFCDateUtils.EQ(tmpDate, nullDate, true))
                root.setAttribute("ManufacturingDate", "");

        YFSQtyUomConversion oConv = new YFSQtyUomConversion();
        // Quantity and unit-of-measure conversion is applied to the output last, using this line
        // and the template.
        oConv.convertReceiptLine(oEnv, this, root, template);

    }

    /**
     * @return String
     */
    @Override
    public String getTransaction_Name() {
        // The name is resolved lazily from the transaction ID and cached through the setter, so
        // later calls skip the lookup. If both the name and the ID are void, the base value is
        // returned as is.
        if (this.isVoid(super.getTransaction_Name())) {
            if (!this.isVoid(getTranid())) {
                YFS_Transaction oTransaction = YFS_TransactionDBHome
                        .getInstance().selectWithTranID(
                                (YFSContext) this.getDBContext(), getTranid());
                this.setTransaction_Name(oTransaction.getTranname());
            }
        }
        return super.getTransaction_Name();
    }


    /**
     * @return YFS_Order_Header
     */
    @Override
    public YFS_Order_Header getOrderHeader() {
        // The header is fetched by key only on first access and cached. A void key leaves it
        // unloaded, and the base getter's value is returned.
        if (!this.isOrderHeaderLoaded()) {
            if (!YFCObject.isVoid(this.getOrder_Header_Key())) {
                YFS_Order_Header oOrder = OMPFactory.getInstance().getOrderHeader(
                                        (YFSContext) this.getDBContext(),
                                        this.getOrder_Header_Key(), "", "",
                                        null, "NONE");
                this.setOrderHeader(oOrder);
            }
        }
        return super.getOrderHeader();
    }

    /**
     * @return YFS_Order_Line
     */
    @Override
    public YFS_Order_Line getOrderLine() {
        // The order line is looked up through the order header, so this depends on getOrderHeader.
        // If the header is void, nothing is set.
        if (!this.isOrderLineLoaded()) {
            //get the order header.
            YFS_Order_Header oOrder = this.getOrderHeader();
            if (!YFCObject.isVoid(oOrder)) {
                YFS_Order_Line oOrderLine = oOrder.getOrderLine(
                        (YFSContext) this.getDBContext(), this
                                .getOrder_Line_Key(), 0L, 0L);
                this.setOrderLine(oOrderLine);
            }
        }
        return super.getOrderLine();
    }

    /**
     * Method to check for the item is a catch weight item or not
     */

    public boolean isCatchWeightItem() {
        // Returns true only when the order line's invoice-based-on-actuals value equals "Y".
        String sCatchWeight = getOrderLine().getInvoice_Based_On_Actuals();
        return (YFCCommon.equals(sCatchWeight, "Y")) ? true : false;
    }

    /**
     * @return YFS_Item
     */
    @Override
    public YFS_Item getReceiptLineItem() {
        YFSContext oCtx = (YFSContext) getDBContext();
        YFS_Item oItem = null;
        // The item details are fetched on every call, using the enterprise, item, product class
        // and UOM; nothing is cached on this line.
        oItem = YCMFactory.getInstance().getItemFactory().getItemDetails(
                oCtx, getEnterprise_Key(), getItem_Id(), getProduct_Class(),
                getUom());
        return oItem;
    }

    /**
     * @return YFS_Receipt_Header
     */
    @Override
    public YFS_Receipt_Header getReceipt() {
        // The receipt header is fetched by its key on first access and cached for later calls.
        if (!this.isReceiptLoaded()) {
            YFSContext oCtx = (YFSContext) getDBContext();
            YFS_Receipt_Header oReceipt = OMPFactory.getInstance()
                    .getReceiptHeader(oCtx, getReceipt_Header_Key(), "", "", "", false);
            this.setReceipt(oReceipt);
        }
        return super.getReceipt();
    }

    /**
     * @return YFS_Shipment_Line
     */
    @Override
    public YFS_Shipment_Line getShipmentLine() {
        // get the shipment line ..
        if (!YFCObject.isVoid(getShipment_Line_Key())) {
            //get the receipt ..
            YFS_Receipt_Header oReceipt = this.getReceipt();
            // The shipment line is found within the receipt's shipment. null is returned when this
            // line has no shipment line key.
            YFS_Shipment oShipment = oReceipt.getShipment();
            return YFSSuperReceiptManager.getShipmentLine((YFSContext) this.getDBContext(),
                                                       oShipment,
                                                       getShipment_Line_Key());
        }
        return (YFS_Shipment_Line)null;
    }

     /**
     * @return YFS_Shipment_Container
     */
    public YFS_Shipment_Container getShipmentContainer() {
        // get the shipment Container ..
        if (!YFCObject.isVoid(getShipment_Container_Key())) {
            //get the receipt ..
            YFS_Receipt_Header oReceipt = this.getReceipt();
            YFS_Shipment oShipment = oReceipt.getShipment();
            // Linear scan of the shipment's containers; the first container whose key matches this
            // line's container key is returned, otherwise null.
            List oContainerList = oShipment.getContainerList();
            YFS_Shipment_Container oShipmentContainer = null;
            for (int i = 0; i < oContainerList.size(); i++) {
                oShipmentContainer =
                        (YFS_Shipment_Container)oContainerList.get(i);
                if (YFCObject.equals(oShipmentContainer.getShipment_Container_Key(),
                                     getShipment_Container_Key())) {
                    return oShipmentContainer;
                }
            }
        }
        return (YFS_Shipment_Container)null;
    }

     /**
     * @return YFS_Container_Details
     */
    public YFS_Container_Details getContainerDetails() {
        // get the shipment Container ..
        YFS_Shipment_Container oShipmentContainer = this.getShipmentContainer();
        if (!YFCObject.isVoid(oShipmentContainer)) {
             // A detail matches only when both the item ID and the shipment line key equal this
             // line's values. The first match wins.
             List oContainerDetailList = oShipmentContainer.getContainerDetailList();
             YFS_Container_Details oContainerDetails = null;
             for (int i = 0; i < oContainerDetailList.size(); i++) {
                 oContainerDetails =
                         (YFS_Container_Details)oContainerDetailList.get(i);
                 if (YFCObject.equals(oContainerDetails.getItem_Id(), getItem_Id())
                     && YFCObject.equals(oContainerDetails.getShipment_Line_Key(), getShipment_Line_Key())) {
                     return oContainerDetails;
                 }
             }
        }
        return (YFS_Container_Details)null;
    }

    /**
     * @return List
     */
    @Override
    public List getExpectedTagSerialList() {
        // The default variant does not filter by serial number.
        return this.getExpectedTagSerialList(false);
    }


    /* Getting oTagSerialList from container Details or from shipment line. It may happen that
     * the item is serial item and the container itself contains multiple LPN. Then we put
     * all of them in the container but those LPNs might not have anything to do with this item.
     * So for serial item, we need to find out serial list of (which contains <LPN, Serial_No> pair)
     * that item against every LPN and then match the Serial no with that of receipt line.*/
     /*
     * @param bConsiderSerialNo: considers serial No only when this flag is true and returns
     * only those tag_serial entries that matches the serial No at receipt line level.
     *
     * @return the List<YFS_Shipment_Tag_Serial> not the List<YFS_Container_Details>
     */
    @Override
    public List getExpectedTagSerialList(boolean bConsiderSerialNo)  {
        List oTagSerialList   = null;
        // get the tagserial list from shipment Line.
        YFS_Container_Details oContainerDetails = this.getContainerDetails();
        // Without serial filtering, a matching container detail's tag serial list is returned
        // directly, with no per-item filtering.
        if (!YFCObject.isVoid(oContainerDetails) && !bConsiderSerialNo) {
            return oContainerDetails.getShipmentTagSerialList();
        }
        // With serial filtering, entries come from the container detail if one matched, otherwise
        // from every tag serial on the shipment line.
        if (!YFCObject.isVoid(oContainerDetails)) {
            oTagSerialList = oContainerDetails.getShipmentTagSerialList();
        } else {
            YFS_Shipment_Line oShipmentLine = getShipmentLine();
            if (YFCObject.isVoid(oShipmentLine)) {
                // Returns null rather than an empty list when there is neither a container detail
                // nor a shipment line.
                return null;
            }
            oTagSerialList = oShipmentLine.getAllShipmentTagSerialList();
        }
        List retVal = new ArrayList();
        YFS_Shipment_Tag_Serial oTagSerial;
        for (int i = 0; i < oTagSerialList.size(); i++) {
            oTagSerial = (YFS_Shipment_Tag_Serial)oTagSerialList.get(i);
            // Entries with no container detail key are kept. Entries whose container detail
            // belongs to a different item are dropped.
            if (!YFCObject.isVoid(oTagSerial.getContainer_Detail_Key())) {
                YFS_Container_Details oContainerDtls = oTagSerial.getContainerDetail();
                // skip entries whose container detail belongs to another item
                if (!YFCObject.isVoid(oContainerDtls)
                        && !YFCObject.equals(oContainerDtls.getItem_Id(),getItem_Id()))
                    continue;
            }
            // When filtering, for example for a line with serial S1 and entries S1 and S2, only
            // the S1 entry is kept.
            if ((bConsiderSerialNo) && (!YFCObject.equals(oTagSerial.getSerial_No(), getSerial_No())))
                continue;
            retVal.add(oTagSerial);
        }
        return retVal;
    }

    /**
     * @return boolean
     */
    @Override
    public boolean isInspectionPending() {
        // Compares with "Y" ignoring case, so "y" also counts as pending.
        return
            "Y".equalsIgnoreCase( this.getIs_Inspection_Pending() );
    }

    @Override
    public String getInventoryStatus() { return sInventoryStatus; }
    
    @Override
    public void setInventoryStatus(String sInventoryStatus) {
        // Void input is ignored; otherwise a new String copy of the value is stored.
        if (!YFCObject.isVoid(sInventoryStatus))
            this.sInventoryStatus = new String(sInventoryStatus);
    }
    
    @Override
    public void setComponentFlag(boolean bIsComponent) {
        this.bIsComponent = bIsComponent;
    }
    
    @Override
    public boolean isKitComponent() {
        return this.bIsComponent;
    }
    
    @Override
    public boolean isReceivedAsComponents() {
        return bReceivedAsComponents;
    }
    
    @Override
    public void setReceivedAsComponents(boolean bIsRcvdAsComp) {
        bReceivedAsComponents = bIsRcvdAsComp;        
    }
    
    @Override
    public void setOriginalProductClass(String sProductClass) {
        sOriginalProductClass = sProductClass;
    }
    
    @Override
    public String getOriginalProductClass() {
        return this.sOriginalProductClass;
    }
    
    /**
     * True whenever the line carries an order line key; the order itself is not loaded to check.
     */
    @Override
    public boolean isOrderAvailableOnSystem() {
        return !YFCObject.isVoid(this.getOrder_Line_Key());
    }
}
