/*
 * Order service product item record that resolves its item from the item catalog and adds item
 * descriptions and audit details to its XML. Item weight, volume and their UOMs are read from the
 * order line's item details. The capacity methods report the plain quantity, no override and zero
 * association capacity.
 */
package com.pelmevel.omp.customdb;

import com.pelmevel.shared.dbi.YFS_Item;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.dbi.YFS_Order_Ser_Prod_Item;
import com.pelmevel.shared.omp.OMPLiterals;
import com.pelmevel.shared.ycm.YCMFactory;
import com.pelmevel.shared.ycm.YCMItemFactory;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.util.YFCCommon;

public class YFS_Order_Ser_Prod_ItemImpl extends YFS_Order_Ser_Prod_Item implements OMPLiterals {

	@Override
	public YFS_Item getProductItemObject() {
		YFS_Item oItem = null;
		YFS_Order_Line oLine = this.getOrderLine();
		YCMItemFactory oItemMgr = YCMFactory.getInstance().getItemFactory();

		// Looks up the item by the order's enterprise key and this record's item ID and UOM. When
		// nothing is found, an empty new item is returned, so callers can read descriptions
		// without a null check.
		oItem = oItemMgr.getItemDetails((YFSContext) oLine.getDBContext(), oLine.getOrder()
				.getEnterprise_Key(), this.getItem_Id(), "", this.getUom());

		if (oItem == null) {
			YFSContext oEnv = (YFSContext) this.getDBContext();
			oItem = YFS_Item.newInstance(oEnv);
		}
		
		return oItem;
	}

	@Override
	public YFCElement getXML(YFCDocument doc, YFCElement yfcXMLTemplate, String elementName) {
		YFCElement element = super.getXML(doc, yfcXMLTemplate, elementName);
		// With no template, both descriptions are set; with a template, only the ones it names are
		// set.
		if ((yfcXMLTemplate == null) || yfcXMLTemplate.hasAttribute("ItemDesc")
				|| yfcXMLTemplate.hasAttribute("ItemShortDesc")) {
			YFS_Item oProdItem = getProductItemObject();
			if (yfcXMLTemplate == null) {
				element.setAttribute("ItemDesc", oProdItem.getDescription());
				element.setAttribute("ItemShortDesc", oProdItem.getShort_Description());
				return element;
			}
			if (yfcXMLTemplate.hasAttribute("ItemDesc"))
				element.setAttribute("ItemDesc", oProdItem.getDescription());
			if (yfcXMLTemplate.hasAttribute("ItemShortDesc"))
				element.setAttribute("ItemShortDesc", oProdItem.getShort_Description());
		}
		return element;
	}
	
	public double getOrderedQtyForCapacityCalc() {
		return getQuantity();
	}
	
	public boolean isAssociationCapacityOverriden() {
		return false;
	}

	/**
	 * @return my Item Weight 
	 */
	public double getItem_Weight() {
		// Reads item details through the order line, passing false to getItemDetails, as the other
		// three item accessors do.
		return this.getOrderLine().getItemDetails(false).getUnit_Weight();	
	}

	/**
	 * @return my Item Volume 
	 */
	public double getItem_Volume() {
		return this.getOrderLine().getItemDetails(false).getUnit_Volume();
	}

	
	/**
	 * @return item weight UOM 
	 */
	public String getItem_Weight_Uom() {
		return this.getOrderLine().getItemDetails(false).getUnit_Weight_Uom();
	}
	/**
	 * @return Item Volume UOM 
	 */
	public String getItem_Volume_Uom() {
		return this.getOrderLine().getItemDetails(false).getUnit_Volume_Uom();
	}
	
	public double associationCapacity() {
		return 0.0;
	}
	
	/*
	 * Appends an OrderAuditDetail with the item ID and the changed attributes to retVal,
	 * if anything was audited.
	 */
	@Override
	public void getAuditXML(YFCElement retVal, String sAuditType)
    {
        YFCDocument doc = retVal.getOwnerDocument();

        // The detail element is built first but attached to retVal only if at least one attribute
        // or a hangoff table was audited. A set Action alone opens the block but does not cause an
        // append.
        YFCElement orderAuditDetail = doc.createElement("OrderAuditDetail");

        boolean bAudited = false;
        if (this.getChangedAttributes().length > 0 || !YFCCommon.isVoid(this.getAction()))
        {
            orderAuditDetail.setAttribute("Action", this.getAction());
            orderAuditDetail.setAttribute("AuditType", sAuditType);

            // Construct <IDs>
            YFCElement ids = null;
            YFCElement id = null;

            ids = orderAuditDetail.createChild("IDs");

            // Add Item ID
            id = ids.createChild("ID");
            id.setAttribute("Name", "ItemID");
            id.setAttribute("Value", this.getItem_Id());
            id.setAttribute("DataType", this.getAttributeType("ItemID").toString());
            
            // Construct <Attributes>
            YFCElement attributes = orderAuditDetail.createChild("Attributes");

            // Add all the attributes that are changed.
            YFCElement attribute = null;
            String[] changedAttrs = this.getChangedAttributes();
            for (int i = 0; i < changedAttrs.length; i++)
            {
                String propName = changedAttrs[i];
                Object oldVal = this.getOldValue(propName);
                Object newVal = this.getValue(propName);
                attribute = attributes.createChild("Attribute");
                attribute.setAttribute("DataType", this.getAttributeType(propName).toString());
                attribute.setAttribute("OldValue", YFCUtils.getStringValue(oldVal));
                attribute.setAttribute("NewValue", YFCUtils.getStringValue(newVal));

                // Extended attributes are flagged and lose their five-character prefix: Extn_Color
                // is written with Name Color and Extended Y.
                if (propName.startsWith("Extn_"))
                {
                    attribute.setAttribute("Extended", "Y");
                    propName = propName.substring(5);
                }

                attribute.setAttribute("Name", propName);
                bAudited = true;
            }

            // The hangoff call comes first in the OR, so it runs even when attributes were already
            // audited.
            bAudited = getAuditForHangoffTables(orderAuditDetail, "OrderAuditDetail", false) || bAudited;

            if (bAudited)
            {
                retVal.appendChild(orderAuditDetail);
            }
        }
    }

}
