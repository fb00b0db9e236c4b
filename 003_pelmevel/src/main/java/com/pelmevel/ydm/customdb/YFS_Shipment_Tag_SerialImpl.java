/*
 * Shipment tag serial record that fills in link keys and a default ShipByDate on read, and drops
 * default dates on output. readXML sets a checkpoint ID built from the object and the database
 * date, and creates a checkpoint under it. getXML later reads the old Quantity from that
 * checkpoint to report OldQuantity, and uses the current quantity when the old value is void.
 */
package com.pelmevel.ydm.customdb;

import com.pelmevel.shared.dbi.YFS_Shipment_Tag_Serial;
import com.pelmevel.ydm.business.YDMDBDateUtils;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCDate;

public class YFS_Shipment_Tag_SerialImpl extends YFS_Shipment_Tag_Serial
{
	private static YFCLogCategory cat = YFCLogCategory.instance(YFS_Shipment_Tag_SerialImpl.class);
    /**
     * Empty until setCheckPointId runs from readXML.
     */
    private String sCheckPointId = "";

	public YFS_Shipment_Tag_SerialImpl()
	{
	    super();
	}

	public YFCElement getXML(YFCDocument doc, YFCElement template, String elementName)
	{
		YFCElement root = super.getXML(doc, template, elementName);

		YDMDBDateUtils.removeDefaultDate(root, "ShipByDate");
        removeDefaultManufactureDate(root, "ManufacturingDate");

        // For calls when the old quantity is requested in the template and it was not updated prior to the call,
        // add the quantity to the return call.  This ensures the old quantity is always set correctly if requested.
        if (template == null
            || template.hasAttribute("OldQuantity")) {
            // OldQuantity is written when there is no template or the template asks for it. It
            // takes the checkpoint value if that is non-void, otherwise the current quantity.
            if (!YFCObject.isVoid(getOldValue(getCheckPointId(),"Quantity")))
                root.setAttribute("OldQuantity", getOldValue(getCheckPointId(),"Quantity").toString());
            else
                root.setAttribute("OldQuantity", this.getQuantity());
        }

		return root;
	}

    /*
     * Overridden so that ContainerDetailKey and/or ShipmentLineKey get set on
     * the input element from this object when they are loaded
     */
    public YFS_Shipment_Tag_Serial readXML(YFCElement oElem)
    {
    	// A loaded container detail supplies both ContainerDetailKey and ShipmentLineKey. A loaded
    	// shipment line supplies ShipmentLineKey only when no container detail is loaded. Void
    	// keys are never written.
    	if(isContainerDetailLoaded())
    	{
    		String sContainerDetailKey = getContainerDetail().getContainer_Details_Key();
    		if(!YFCObject.isVoid(sContainerDetailKey))
                oElem.setAttribute("ContainerDetailKey",sContainerDetailKey);
            String sShipmentLineKey = getContainerDetail().getShipment_Line_Key();
            if(!YFCObject.isVoid(sShipmentLineKey))
                oElem.setAttribute("ShipmentLineKey", sShipmentLineKey);
        }
        else
        {
        	if(isShipmentLineLoaded())
        	{
        		String sShipmentLineKey = getShipmentLine().getShipment_Line_Key();
        		if(!YFCObject.isVoid(sShipmentLineKey))
        			oElem.setAttribute("ShipmentLineKey", sShipmentLineKey);
        	}
        }

		// Only new records that arrive without a ShipByDate get the default date.
		if (isNewRecord() && YFCObject.isVoid(oElem.getAttribute("ShipByDate")))
			YDMDBDateUtils.defaultDate(oElem, "ShipByDate");

		// The ID is set and the checkpoint created before super.readXML applies the element.
		// getXML reads old values under this same ID.
		setCheckPointId();

		createCheckPoint(getCheckPointId());
    
        return super.readXML(oElem);
    }
    
    public String getCheckPointId() {
        return this.sCheckPointId;
    }

    public void setCheckPointId() {
        sCheckPointId = this.toString() + this.getDBContext().getDBDate() ;
        if(cat.isDebugEnabled())
            cat.debug("inside setCheckPointId sCheckPointId : " + sCheckPointId);
    }
    
    private void removeDefaultManufactureDate(YFCElement elem, String attributeName)
    {
        YFCDate dateVal = elem.getDateAttribute(attributeName);
        // A missing date, or one equal to NULL_DATE, is removed from the output element.
        if (dateVal == null || NULL_DATE.equals(dateVal))
        {
            elem.removeAttribute(attributeName);
        }
    }

    protected static final YFCDate NULL_DATE = new YFCDate("24000101000000");
}
