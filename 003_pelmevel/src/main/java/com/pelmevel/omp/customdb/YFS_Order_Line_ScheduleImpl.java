/*
 * Extends an order line schedule record. Item, UOM, product class, addresses, carrier codes and
 * promised appointment dates are resolved from the schedule first, then from its order line and
 * finally from the order. Transit calculation and best-path lookups can read the schedule through
 * those resolved values. It builds the input XML for delivery lead time lookups and strips
 * placeholder high dates from the standard output XML. It also keeps transient per-instance state
 * that is not stored in the record: a chained-order flag, chained line keys, an accumulated
 * reserved quantity, a product availability date and the names of extension attributes passed with
 * values.
 */
package com.pelmevel.omp.customdb;

import com.pelmevel.omp.util.OMPAPILiterals;
import com.pelmevel.shared.dbi.YFS_Item_Tag;
import com.pelmevel.shared.dbi.YFS_Order_Kit_Line_Schedule;
import com.pelmevel.shared.dbi.YFS_Order_Line_Schedule;
import com.pelmevel.shared.dbi.YFS_Order_Release_Status;
import com.pelmevel.shared.dbi.YFS_Organization;
import com.pelmevel.shared.dbi.YFS_Person_Info;
import com.pelmevel.shared.dbi.YFS_Ship_Node;
import com.pelmevel.shared.ycp.YCPFactory;
import com.pelmevel.shared.ycp.YCPTransitCalculationInterface;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ysc.util.YSCBestPathLine;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.yfc.date.YDate;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDataBuf;
import com.pelmevel.yfc.util.YFCDate;
import com.pelmevel.yfc.util.YFCDateUtils;
import com.pelmevel.yfc.util.YFCDoubleUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class YFS_Order_Line_ScheduleImpl extends YFS_Order_Line_Schedule implements OMPAPILiterals,
YCPTransitCalculationInterface
{

    /**
     * Logger registered under the base schedule class, used for verbose output in getXML.
     */
    private static YFCLogCategory cat = YFCLogCategory.instance(YFS_Order_Line_Schedule.class);

    // Whether this schedule belongs to a chained order.
    private boolean bIsOfChainedOrder = false;

    // Names of extension attributes passed with a value.
    private ArrayList listOverrideExtnAttrs = new ArrayList();

    public void setIsOfChainedOrder(boolean bVal) {
        this.bIsOfChainedOrder = bVal;
    }

    public boolean isOfChainedOrder() {
        return this.bIsOfChainedOrder;
    }

    /**
     * Builds the standard XML through the superclass, then passes it through massageStandardGetXML
     * so placeholder high dates are dropped.
     */
    public YFCElement getXML(YFCDocument doc, YFCElement template, String elementName) 
    {
        YFCElement root = super.getXML(doc, template, elementName);
        cat.verbose("OverrideUOM is :" + this.getOverride_UOM() + "OverrideItemId is" + this.getOverride_Item_Id());
        return massageStandardGetXML(doc, root, template);
    }

    public YFCElement massageStandardGetXML(YFCDocument doc, YFCElement root, YFCElement template)
    {
        YFCDate tmpDate = root.getDateAttribute("ExpectedShipmentDate");
        // A date equal to YFCDate.HIGH_DATE is removed from the element rather than output; the
        // same check runs for the expected shipment date, the expected delivery date and the
        // ship-by date, and a missing attribute is left alone.
        if(tmpDate!=null && YFCDateUtils.EQ( tmpDate,YFCDate.HIGH_DATE,true))
        {
            root.removeAttribute("ExpectedShipmentDate");
        }
        tmpDate = root.getDateAttribute("ExpectedDeliveryDate");
        if(tmpDate!=null && YFCDateUtils.EQ( tmpDate,YFCDate.HIGH_DATE,true))
        {
            root.removeAttribute("ExpectedDeliveryDate");
        }
        tmpDate = root.getDateAttribute("ShipByDate");
        if(tmpDate!=null && YFCDateUtils.EQ( tmpDate,YFCDate.HIGH_DATE,true))
        {
            root.removeAttribute("ShipByDate");
        }
        return root;
    }
    /**
     * Copies every field into a new schedule and then clears the schedule key, header key and line
     * key and sets the schedule number to 0, so the copy carries none of this schedule's identity
     * and can be attached to another line.
     */
    public YFS_Order_Line_Schedule copyObject() {
        YFS_Order_Line_Schedule obj = YFS_Order_Line_Schedule.newInstance((YFSContext) getDBContext());
        obj.copyFrom(this);
        obj.setOrder_Line_Schedule_Key(null);
        obj.setOrder_Header_Key(null);
        obj.setOrder_Line_Key(null);
        obj.setSchedule_No((long) 0);
        return obj;
    }

    /**
     * Appends only the override product class and the disposition code to the buffer; the
     * environment argument is not used.
     */
    public void getOrderLineScheduleBuf(YFSContext oEnv, YFCDataBuf bufOrderLineSchedule) {
        bufOrderLineSchedule.append("ProductClass", getOverride_Product_Class());
        bufOrderLineSchedule.append("DispositionCode", getDisposition_Code());
    }

    /**
     * Caller-defined mapping from a key to the line key this schedule is chained to; lookups of
     * unknown keys return null.
     */
    private Map chainedToKeyMap = new HashMap();

    public void appendChainedToLineKey(String key, String value) {
        this.chainedToKeyMap.put(key, value);
    }

    public String getChainedToLineKey(String key) {
        return (String) this.chainedToKeyMap.get(key);
    }

    public void setShip_Node(String s) {
        // For an empty value on an unset node, set a dummy value and reset it to null.
        if (YFCUtils.isVoid(s) && getShip_Node() == null)
        {
            super.setShip_Node("aa");
            super.setShip_Node(null);
        } else {
            super.setShip_Node(s);
        }
    }

    /**
     * Uses the same two-step path as setShip_Node for an empty value when no receiving node is
     * set; the procure-from node and merge node setters below follow the same pattern.
     */
    public void setReceiving_Node(String s) {
        if (YFCUtils.isVoid(s) && getReceiving_Node() == null)
        {
            super.setReceiving_Node("aa");
            super.setReceiving_Node(null);
        } else {
            super.setReceiving_Node(s);
        }
    }

    public void setProcure_From_Node(String s) {
        if (YFCUtils.isVoid(s) && getProcure_From_Node() == null)
        {
            super.setProcure_From_Node("aa");
            super.setProcure_From_Node(null);
        } else {
            super.setProcure_From_Node(s);
        }
    }

    public void setMerge_Node(String s) {
        if (YFCUtils.isVoid(s) && getMerge_Node() == null)
        {
            super.setMerge_Node("aa");
            super.setMerge_Node(null);
        } else {
            super.setMerge_Node(s);
        }
    }

    /**
     * Unlike the node setters, this path is taken only for a void but non-null value, and the
     * second call stores that value rather than null; a null value goes straight to the
     * superclass.
     */
    public void setTag_Number(String s) {
        if (YFCUtils.isVoid(s) && s != null && getTag_Number() == null)
        {
            super.setTag_Number("aa");
            super.setTag_Number(s);
        } else {
            super.setTag_Number(s);
        }
    }

    /**
     * The schedule's own promised appointment start wins; if it is void, the order line's value is
     * used. The end date below follows the same rule.
     */
    public YTimestamp getEffPromised_Start_Date() {
        if (YFCCommon.isVoid(this.getPromised_Appt_Start_Date())) {
            return this.getOrderLine().getPromised_Appt_Start_Date();
        }
        return this.getPromised_Appt_Start_Date();
    }

    public YTimestamp getEffPromised_End_Date() {
        if (YFCCommon.isVoid(this.getPromised_Appt_End_Date())) {
            return this.getOrderLine().getPromised_Appt_End_Date();
        }
        return this.getPromised_Appt_End_Date();

    }

    public String getEnterpriseKey()
    {
        return this.getOrderLine().getOrder().getEnterprise_Key();
    }

    /**
     *	SCAC of the order line, falling back to the order's.
     */

    public String getScacCode()
    {
        String sScac = this.getOrderLine().getScac() ;
        if (YFCUtils.isVoid(sScac))
        {
            sScac = this.getOrderLine().getOrder().getScac() ;
        }
        return sScac;
    }

    /**
     *	Carrier service of the order line, or the order's when the line has no SCAC.
     */

    public String getCarrierServiceCode()
    {
        String sServiceName = this.getOrderLine().getCarrier_Service_Code() ;
        // The fallback depends on the line's SCAC, not on its service code: a line without a SCAC
        // takes the order's carrier service, even when the line has its own service code.
        if ( YFCUtils.isVoid (this.getOrderLine().getScac() ))
        {
            sServiceName = this.getOrderLine().getOrder().getCarrier_Service_Code() ;
        }
        return sServiceName;
    }

    /**
     *	Address of the ship node, or the seller's corporate address when none is found.
     */

    public YFS_Person_Info getShipFromAddress()
    {
        YFS_Person_Info oShipFrom=null;
        YFS_Ship_Node oShipnode = null;
        YFS_Organization sellerOrganization = null;
        String sShipNode = this.getShip_Node();
        YFSContext oEnv = (YFSContext) this.getDBContext() ;
        // The address comes from the ship node; if the node does not resolve or has no address,
        // the seller organisation's corporate address is used, and null is returned when neither
        // is found.
        oShipnode = YCPFactory.getInstance().getShipNode(oEnv, sShipNode);
        if ( oShipnode != null)
        {
            oShipFrom  = oShipnode.getShipNodePersonInfo();
        }

        if ((oShipnode == null) || (oShipFrom == null)) {
            sellerOrganization = getOrderLine().getOrder().getSellerOrganization();
            if ( sellerOrganization != null)
            {
                oShipFrom = sellerOrganization.getCorporatePersonInfo();
            }
        }


        return oShipFrom ;
    }

    /**
     *	Ship-to address of the order line, falling back to the order's.
     */

    public YFS_Person_Info getShipToAddress()
    {
        YFS_Person_Info oShipTo = this.getOrderLine().getPersonInfoShipTo() ;
        if (oShipTo ==null) {
            oShipTo = this.getOrderLine().getOrder().getPersonInfoShipTo();
        }
        return oShipTo ;
    }

    public String getToNodeKey() 
    {
        // A void receiving node gives null; otherwise the node is looked up and its key returned.
        String sReceivingNode = this.getReceiving_Node();
        if ( !YFCCommon.isVoid(sReceivingNode) )
        {
            YFSContext oEnv = (YFSContext) getDBContext();
            YFS_Ship_Node oReceivingNode = YCPFactory.getInstance().getShipNode(oEnv,sReceivingNode);
            return oReceivingNode.getShipnode_Key();
        }
        return null;
    }

    public String getFromNodeKey()
    {
        YFS_Ship_Node oShipnode = null;
        String sShipNode = this.getShip_Node();
        YFSContext oEnv = (YFSContext) this.getDBContext() ;
        // As in getShipFromAddress, a ship node that does not resolve yields no key.
        oShipnode = YCPFactory.getInstance().getShipNode(oEnv, sShipNode);
        if (oShipnode == null)
        {
            return null;
        }
        return oShipnode.getShipnode_Key();
    }


    /**
     * Builds the GetDeliveryLeadTime input: EnterpriseCode is filled with the enterprise key and
     * ShipNode with the key from getFromNodeKey. The requested dates come from the order line's
     * earliest delivery and ship dates, with ship-to and ship-from children added only when an
     * address exists.
     */
    public YFCDocument getDeliveryLeadTimeUserExitInXML()
    {
        YFSContext oEnv = (YFSContext) this.getDBContext() ;
        YFCDocument inDoc = YFCDocument.createDocument() ;
        inDoc.setLocale(oEnv.getYFCLocale());
        YFCElement eShipTo = null ;
        YFCElement eShipFrom = null ;

        YFCElement root = inDoc.createElement("GetDeliveryLeadTime");
        inDoc.appendChild(root);
        root.setAttribute("EnterpriseCode",this.getEnterpriseKey());
        root.setAttribute("SCAC",this.getScacCode());
        root.setAttribute("CarrierServiceCode",this.getCarrierServiceCode());
        root.setAttribute("SellerOrganizationCode",this.getOrderLine().getOrder().getSeller_Organization_Code());
        root.setDateAttribute("ReqDeliveryDate",this.getOrderLine().getEarliest_Delivery_Date());
        root.setDateAttribute("ReqShipDate",this.getOrderLine().getEarliest_Ship_Date());
        root.setAttribute("ShipNode", this.getFromNodeKey()  );

        // Both address children are taken from the order line's getShipToAddress and
        // getShipFromAddress, not from the schedule methods of the same names above.
        eShipTo = this.getShipToElement( oEnv,  inDoc) ;
        if ( eShipTo != null)
        {
            root.appendChild( eShipTo) ;
        }
        eShipFrom = this.getShipFromElement( oEnv,  inDoc) ;
        if  ( eShipFrom != null)
        {
            root.appendChild( eShipFrom ) ;
        }
        return inDoc;
    }

    private YFCElement getShipToElement(YFSContext oEnv,YFCDocument inDoc)
    {
        YFCElement eShipTo = null;
        YFS_Person_Info oShipTo = this.getOrderLine().getShipToAddress() ;
        if ( oShipTo != null)
        {
            eShipTo = oShipTo.getXML( inDoc, null, "PersonInfoShipTo" );
        }
        return eShipTo;
    }

    private YFCElement getShipFromElement(YFSContext oEnv,YFCDocument inDoc)
    {
        YFCElement eShipFrom = null;
        YFS_Person_Info oShipFrom = this.getOrderLine().getShipFromAddress() ;
        if ( oShipFrom != null)
        {
            eShipFrom = oShipFrom.getXML( inDoc,null,"PersonInfoShipFrom" );
        }
        return eShipFrom;
    }

    public void populateKitLineScheduleFromHeader(YFSContext oEnv, List colHeaderRecord, boolean bRefresh) 
    {
        // The kit detail list is rebuilt only on refresh or when it is not yet loaded; otherwise
        // the existing list is kept and colHeaderRecord is ignored.
        if ( bRefresh || !this.isKitDetailListLoaded() )
        {
            List col = new ArrayList();
            YFS_Order_Kit_Line_Schedule oHeaderRecord = null ;
            for ( int i=0;i<colHeaderRecord.size();i++)
            {
                oHeaderRecord = (YFS_Order_Kit_Line_Schedule) colHeaderRecord.get(i);
                // Keeps only the header records whose schedule key equals this schedule's key; for
                // three records with one match, the kit list holds that one record.
                if ( YFCUtils.equals( this.getOrder_Line_Schedule_Key() , oHeaderRecord.getOrder_Line_Schedule_Key() ) )
                {
                    col.add( oHeaderRecord ) ;
                }
            }
            this.setKitDetailList(col);
        }
    }

    /**
     * Defers to the order line's setting and defaults to true when the schedule has no order line.
     */
    public boolean isUseTransferSch()
    {
        if ( this.getOrderLine() != null )
        {
            return ((YCPTransitCalculationInterface) this.getOrderLine()).isUseTransferSch();
        }
        return true;
    }

    /**
     * This method checks if all attributes of this schedule are empty. This is done by iterating over all possible
     * attribute names and getting the value and checking if they are not null, not equal to 0 (if the underlying object
     * type is of Long or Double) and if they are an Item Tag Attribute.
     * 
     * @return true if all attributes are empty. False otherwise
     */
    public boolean areAllAttributesEmpty()
    {
        boolean retVal = true;
        String sName = "";

        // Any non-void Long or Double attribute equal to 0 counts as empty. The result turns false
        // only when a non-void, non-zero attribute is also an item tag attribute; other set
        // attributes leave it true.
        Set attrNames = this.getXMLAttributeNames();

        for (Iterator i = attrNames.iterator(); i.hasNext();)
        {
            sName = (String) i.next();
            if (YFCCommon.isVoid(this.getAttrForXMLName(sName)) != true)
            {
                if (this.getAttributeType(sName) == Long.class && ((Long) this.getAttrForXMLName(sName)).doubleValue() == 0)
                {
                    continue;
                }
                else if (this.getAttributeType(sName) == Double.class && ((Double) this.getAttrForXMLName(sName)).doubleValue() == 0)
                {
                    continue;
                }
                else if (isTagAttribute(sName))
                {
                    retVal = false;
                    break;
                }
            }
        }
        return retVal;
    }

    /**
     * Convenience method to check if an attribute is a Tag Attribute
     * @param sName Name of the attribute
     * @return true if this is a tag Attribute
     */
    private boolean isTagAttribute(String sName)
    {
        // Checks the name against the item tag record's XML attribute names; a null name set gives
        // false.
        Set colItemTagExtnAttrNames = YFS_Item_Tag.getXMLAttributeNames();
        if (colItemTagExtnAttrNames != null && colItemTagExtnAttrNames.contains(sName))
        {
            return true;
        }
        return false;
    }

    public YTimestamp getOldEffectivePromisedApptStartDate()
    {
        // The schedule's own start date is returned first. Otherwise, if the line's start date
        // changed, the line's value from before the change is returned, else its current value.
        // The end date method below mirrors this.
        if ( !YFCCommon.isVoid( this.getPromised_Appt_Start_Date() ) )
        {
            return this.getPromised_Appt_Start_Date() ;
        }
        else if ( this.getOrderLine().hasAttributeChanged( "", "PromisedApptStartDate" ) )
        {
            return (YTimestamp)this.getOrderLine().getOldValue("PromisedApptStartDate");
        }
        return this.getOrderLine().getPromised_Appt_Start_Date();
    }

    public YTimestamp getOldEffectivePromisedApptEndDate()
    {
        if ( !YFCCommon.isVoid( this.getPromised_Appt_End_Date() ) )
        {
            return this.getPromised_Appt_End_Date() ;
        }
        else if ( this.getOrderLine().hasAttributeChanged( "", "PromisedApptEndDate" ) )
        {
            return (YTimestamp)this.getOrderLine().getOldValue("PromisedApptEndDate");
        }
        return this.getOrderLine().getPromised_Appt_End_Date();
    }

    /**
     * Reserved quantity kept only in this object; addReservedQty adds to it, so adding 2 and then
     * 3 gives 5.
     */
    private double dReservedQty = 0;
    public void addReservedQty(double dQty) 
    {
        dReservedQty += dQty ;
    }

    public double getReservedQty() 
    {
        return dReservedQty;
    }
    /**
     * Product availability date held in this object; null until set.
     */
    private YDate oPAD = null;
    public void setProdAvailabilityDate(YDate o) 
    {
        this.oPAD = o ;
    }

    public YDate getProdAvailabilityDate() 
    {
        return oPAD;
    }

    /**
     * Sums the status quantities of the order line's statuses that belong to this schedule, have a
     * quantity above 0 and have a status code starting with one of four listed prefixes. For
     * example, matching statuses of 3 and 2 give 5, and no status collection gives 0.
     */
    public double getQuantityInReservedStatus() 
    {
        double retVal = 0;
        List colStatus =this.getOrderLine().getStatusCollection();
        if ( colStatus != null )
        {
            for (Iterator i = colStatus.iterator(); i.hasNext();)
            {
                YFS_Order_Release_Status oStatus = (YFS_Order_Release_Status) i.next();
                if ( YFCCommon.equals( oStatus.getOrder_Line_Schedule_Key() , this.getOrder_Line_Schedule_Key()  ))
                {
                    if ( YFCDoubleUtils.greaterThan( oStatus.getStatus_Quantity() , 0 ) )
                    {
                        if ( oStatus.getStatus().startsWith("1050") || oStatus.getStatus().startsWith("1200")
                                || oStatus.getStatus().startsWith("1040") || oStatus.getStatus().startsWith("1140") )
                        {
                            retVal += oStatus.getStatus_Quantity() ;
                        }
                    }
                }
            }

        }

        return retVal;
    }

    /**
     * After setListOverrideExtnAttrs(null), a new empty list is returned on each call, so adding
     * to it does not change this schedule.
     */
    public ArrayList getListOverrideExtnAttrs() {
        if (listOverrideExtnAttrs == null) {
            return new ArrayList();
        } else {
            return listOverrideExtnAttrs;
        }
    }

    /**
     * Appends without checking for duplicates, and fails if the list was set to null.
     */
    public void addAttributeToListOvereride(String attr) {
        listOverrideExtnAttrs.add(attr);
    }

    public void setListOverrideExtnAttrs(ArrayList ListOverrideExtnAttrs) {
        this.listOverrideExtnAttrs = ListOverrideExtnAttrs;
    }

    /**
     * Adds to the existing list without clearing it. A name is recorded only when the schedule
     * knows the attribute "Extn_" plus that name and the passed value is not void.
     */
    public void setListOverrideExtnAttrs(YFCElement extn) {
        Map extnAttributes = extn.getAttributes();
        for (Iterator itr = extnAttributes.keySet().iterator(); itr.hasNext();) {
            String eAttribute = (String) itr.next();

            if (this.getAttrForXMLName("Extn_" + eAttribute) != null) {
                String oPassedvalue = extn.getAttribute(eAttribute);
                // Only attributes passed with a value are recorded
                if (!YFCCommon.isVoid(oPassedvalue)) {
                    this.addAttributeToListOvereride(eAttribute);
                }
            }
        }

    }

    /**
     * The schedule itself is returned as the best-path line, answering through the item, line ID,
     * product class and UOM accessors below.
     */
    public YSCBestPathLine getBestPathLine() {

        return this;
    }

    /**
     * The override item wins when set; otherwise the order line's item is used. Product class and
     * UOM below follow the same override-first rule.
     */
    public String getItem_Id(){
        if(!YFCCommon.isVoid(this.getOverride_Item_Id())) {
            return this.getOverride_Item_Id();
        } else {
            return this.getOrderLine().getItem_Id();
        }
    }

    /**
     * The line ID reported for path lookups is this schedule's primary key.
     */
    public String getLineId() {
        return this.getPrimaryKey();
    }

    public String getProduct_Class() {
        if(!YFCCommon.isVoid(this.getOverride_Product_Class())) {
            return this.getOverride_Product_Class();
        } else {
            return this.getOrderLine().getProduct_Class();
        }
    }

    public String getUom() {
        if(!YFCCommon.isVoid(this.getOverride_UOM())) {
            return this.getOverride_UOM();
        } else {
            return this.getOrderLine().getUom();
        }
    }
    /**
     * The seller organisation code is read from the parent order through the order line.
     */
    public String getSellerOrganizationCode()
    {
        return this.getOrderLine().getOrder().getSeller_Organization_Code();
    }
}
