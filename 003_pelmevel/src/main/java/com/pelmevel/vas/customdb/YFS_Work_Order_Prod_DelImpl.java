/*
 * Extends a work order's product-delivery line with several kinds of behaviour: extra output
 * attributes, input checks and line numbering, lookup of the service line it is delivered for, and
 * item dimensions for capacity calculation. Most methods reach the owning work order through
 * getWork_Order(). Order line access goes through getOrderLine(), which picks a cache-backed or
 * database-backed load from work order flags. The weight and volume getters try that order line
 * first and a lazily fetched item record second.
 */
package com.pelmevel.vas.customdb;

import com.pelmevel.shared.dbi.YFS_Item;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.dbi.YFS_Order_Prod_Ser_Assoc;
import com.pelmevel.shared.dbi.YFS_Work_Order_Prod_Del;
import com.pelmevel.shared.dbi.YFS_Work_Order_Service_Line;
import com.pelmevel.shared.omp.OMPFactory;
import com.pelmevel.shared.vas.VASLiterals;
import com.pelmevel.shared.ycm.YCMCapcityCalcProdLine;
import com.pelmevel.shared.ycm.YCMFactory;
import com.pelmevel.shared.ycm.YCMItemFactory;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.vas.business.workorder.VASWorkOrderCommon;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCException;

import java.util.Iterator;
import java.util.List;

public class YFS_Work_Order_Prod_DelImpl extends YFS_Work_Order_Prod_Del implements  YCMCapcityCalcProdLine, VASLiterals {

    /**
     * Item record filled by getItemObject. It stays null until a lookup finds an item with a
     * non-void item ID, so a failed lookup is retried on the next call.
     */
    private YFS_Item oItemObject = null;

    public YFCElement getXML(YFCDocument oDoc, YFCElement oTemplate, String sName) {
        YFCElement outElem = super.getXML(oDoc,oTemplate,sName);
        YFSContext oEnv = (YFSContext) getDBContext();

        // Extra attributes are added only when a template is passed and names them; with a null
        // template the superclass output is returned unchanged.
        if (oTemplate != null) {
            if (oTemplate.hasAttribute("ItemDescription")) {
                String sD = "";
                YFS_Order_Line oLine = getOrderLine();
                if (oLine != null) {
                    sD = oLine.getItem_Description();
                }
                outElem.setAttribute("ItemDescription",sD);
            }
            if (oTemplate.hasAttribute("ItemShortDescription")) {
                String sD = "";
                YFS_Order_Line oLine = getOrderLine();
                if (oLine != null) {
                    sD = oLine.getItem_Short_Description();
                }
                outElem.setAttribute("ItemShortDescription",sD);
            }
            
            if(oTemplate.hasAttribute("QuantityBeingDelivered")){
            	double dQtyBeingDel=0;
				// Read as a string from the generic attribute store rather than a typed field; a
				// void value is written as 0.
				String sQtyBeingDel = (String)getAttribute("QuantityBeingDelivered");
                if(!YFCCommon.isVoid(sQtyBeingDel))
                	dQtyBeingDel = Double.parseDouble(sQtyBeingDel);
                outElem.setAttribute("QuantityBeingDelivered",dQtyBeingDel);
            }
            
            // Y when the work order holds a new audit key for this line's order line key,
            // otherwise N; skipped when there is no order line.
            if ( (oTemplate.hasAttribute("HasChangedByThisTransaction")) &&
                 !YFCCommon.isVoid(getOrderLine()) ) {
                if (getWork_Order().hasNewAuditKeyOnWorkOrder(getOrderLine().getOrder_Line_Key())) {
                    outElem.setAttribute("HasChangedByThisTransaction","Y");
                }
                else {
                    outElem.setAttribute("HasChangedByThisTransaction","N");
                }
            }
        }
        return(outElem);

    }

	/**
	 * Finds the service line this product line is delivered for. It first checks order-level
	 * product/service associations that name this line's order line key. If none match, it checks
	 * item-level associations between each service line's item and this line's item.
	 */
	public YFS_Work_Order_Service_Line getServiceLineForDelivery(YFSContext oEnv) {

        YFS_Work_Order_Service_Line oServiceLine = null;
        List colServLine = this.getWork_Order().getWorkOrderServiceLineList();

        YFS_Item oProdItem = this.getOrderLine().getItemDetails(false);

        for (Iterator oServItr = colServLine.iterator(); oServItr.hasNext(); )
        {
            YFS_Work_Order_Service_Line oServLine = (YFS_Work_Order_Service_Line)oServItr.next();

            List colAssociations = oServLine.getOrderLine().getProductLineAssociationList();
            if (colAssociations != null && colAssociations.size() > 0)
            {
                // The break leaves only this association loop; the outer loop keeps scanning, so a
                // later service line with a matching association replaces an earlier one.
                for (Iterator itrAssoc = colAssociations.iterator(); itrAssoc.hasNext();)
                {
                    YFS_Order_Prod_Ser_Assoc oAssoc = (YFS_Order_Prod_Ser_Assoc) itrAssoc.next();
                    if (YFCCommon.equals(oAssoc.getProduct_Line_Key(), this.getOrder_Line_Key()) )
                    {
                        oServiceLine = oServLine;
                        break;
                    }
                }
            }
        }
        // fall back to item level product/service associations
        if ( (oServiceLine == null) && (oProdItem!=null) && !YFCCommon.isVoid(oProdItem.getItem_Id())) {
            for (Iterator oServItr = colServLine.iterator(); oServItr.hasNext(); )
            {
                YFS_Work_Order_Service_Line oServLine = (YFS_Work_Order_Service_Line)oServItr.next();

                YCMItemFactory oItemMgr = YCMFactory.getInstance().getItemFactory();
                YFS_Item oSrvcItem = oItemMgr.getItemDetails(oEnv,getWork_Order().getEnterprise_Code(),
                    oServLine.getOrderLine().getItem_Id(),
                    oServLine.getOrderLine().getProduct_Class(),
                    oServLine.getOrderLine().getUom());

                // In this fallback the first service line whose item is associated with the
                // product item wins.
                if (oSrvcItem != null && oSrvcItem.getProdServiceAssoc(oEnv,oProdItem) != null) {
                    oServiceLine = oServLine;
                    break;
                }
            }
        }
        return(oServiceLine);

	}

    public String getItem_Id() {
        return(getItem_ID());
    }

	/**
	 * For capacity calculation the ordered quantity is the quantity required; association capacity
	 * is never overridden, so associationCapacity returns 0.0.
	 */
	public double getOrderedQtyForCapacityCalc() {
        return(getQuantity_Required());
    }

	public boolean isAssociationCapacityOverriden() {
        return(false);
    }

    public double associationCapacity() {
        return(0.0);
    }
    
    /**
     * After the superclass reads the element, a zero line number is replaced by the next free one.
     * Actions other than Create or Delete are rejected with YFS10423, and an existing line may not
     * change its OrderLineKey.
     */
    public YFS_Work_Order_Prod_Del readXML(YFCElement element) {
        YFS_Work_Order_Prod_Del retval = super.readXML(element);
        if (getLine_No() == 0) {
            setLine_No(getNextLineNo());
        }
        if (!YFCCommon.isVoid(getAction()) && !YFCCommon.equals(getAction(), "Create") && !YFCCommon.equals(getAction(),"Delete")) {
            YFCException ex = VASWorkOrderCommon.createWorkOrderException(getWork_Order(), "YFS10423");
            ex.setAttribute("Action", getAction());
            throw ex;
        }
        
        if (!isNewRecord()) {
        	if(hasAttributeChanged("","OrderLineKey")) {
        		YFCException ex = VASWorkOrderCommon.createWorkOrderException(getWork_Order(), "VAS75_00002");
        		ex.setAttribute("Old OrderLineKey: ",(String)getOldValue("","OrderLineKey"));
        		ex.setAttribute("New OrderLineKey: ",this.getOrder_Line_Key());        		        		
        		throw ex;        		
        	}        		        	
        }
        
        // A Delete also drops this order line's product/service line association, but only when
        // the work order's rules call for it.
        if(getWork_Order().removeProdDelServiceAssociationBasedOnRules()){
        	if (YFCCommon.equals(getAction(),"Delete") ) {
        		this.getWork_Order().removeProdDelServiceLineAssociation(getOrder_Line_Key(),false);
        	}
        }
        return retval;
    }

     private long getNextLineNo() {
        long iRetVal = 1;
        for ( Iterator i = getWork_Order().getWorkOrderProdDelList().iterator(); i.hasNext(); ) {
            YFS_Work_Order_Prod_Del oProdLine = (YFS_Work_Order_Prod_Del) i.next();
            if (oProdLine.getLine_No() >= iRetVal) {
                iRetVal = oProdLine.getLine_No() + 1;
            }
        }
        return iRetVal;
    }
     
    public void setGeneratedLineNo() {
        setLine_No(getNextLineNo());
     }
    
    /**
     * New work orders, and work orders flagged Y for LoadWoFromCache or IsLoadedFromCache, load
     * the order line through the order manager; all others use the database path.
     */
    public YFS_Order_Line getOrderLine() {
       
        if (getWork_Order().isNewRecord() || YFCObject.equals((Object)getWork_Order().getAttribute("LoadWoFromCache"),"Y")
        		|| YFCObject.equals((Object)getWork_Order().getAttribute("IsLoadedFromCache"),"Y"))
        	return getOrderLineFromCache();
        
        else
        	return getOrderLineFromDB();
    }
    
    public YFS_Order_Line getOrderLineFromCache() {
		if(!YFCObject.isVoid(getOrder_Line_Key())) 
		{
			// Fetches once through the order manager and stores the result with setOrderLine, so
			// later calls reuse it; a void order line key gives null.
			if(!isOrderLineLoaded()) 
			{
				YFS_Order_Line oLine = OMPFactory.getInstance().getOrderManager().getOrderLine((YFSContext)getDBContext(), null, null, null, getOrder_Line_Key(), "NONE");
				super.setOrderLine(oLine);
			}
			return super.getOrderLine();
		}
		return null;
	}
    
    public YFS_Order_Line getOrderLineFromDB() {

    	if (!isOrderLineLoaded()) 
    		loadorderLine();

		// Points a database-loaded line at the work order's own header object when both share an
		// order header key, so the line and the work order see the same order.
		if (orderLine != null && YFCCommon.equals(orderLine.getOrder_Header_Key(), getWork_Order().getOrder_Header_Key())) {
			orderLine.setOrder(getWork_Order().getOrderHeader());
		}
		return orderLine;
    }

    
    /**
     * Each dimension getter prefers the order line's item details. It falls back to the item
     * looked up by item ID, product class and UOM, and otherwise returns 0 or null.
     */
    public double getItem_Weight() {
		if (!YFCObject.isVoid(getOrderLine())) {
			return getOrderLine().getItemDetails(false).getUnit_Weight();
		} else if (!YFCObject.isVoid(getItemObject())) {
			return getItemObject().getUnit_Weight();
		}
		return 0;
	}

	public double getItem_Volume() {
		if (!YFCObject.isVoid(getOrderLine())) {
			return getOrderLine().getItemDetails(false).getUnit_Volume();
		} else if (!YFCObject.isVoid(getItemObject())) {
			return getItemObject().getUnit_Volume();
		}
		return 0;
	}

	public String getItem_Weight_Uom() {
		if (!YFCObject.isVoid(getOrderLine())) {
			return getOrderLine().getItemDetails(false).getUnit_Weight_Uom();
		} else if (!YFCObject.isVoid(getItemObject())) {
			return getItemObject().getUnit_Weight_Uom();
		}
		return null;
	}

	public String getItem_Volume_Uom() {
		if (!YFCObject.isVoid(getOrderLine())) {
			return getOrderLine().getItemDetails(false).getUnit_Volume_Uom();
		} else if (!YFCObject.isVoid(getItemObject())) {
			return getItemObject().getUnit_Volume_Uom();
		}
		return null;
	}
    
	public YFS_Item getItemObject() {
		if (this.oItemObject == null) {
			YCMItemFactory oItemMgr = YCMFactory.getInstance()
					.getItemFactory();
			YFSContext oEnv = (YFSContext) this.getDBContext();
			YFS_Item oItem = oItemMgr.getItemDetails(oEnv, getWork_Order()
					.getEnterprise_Code(), getItem_Id(), getProduct_Class(),
					getUom());

			// cache the item only if it was found
			if ((oItem != null) && !YFCCommon.isVoid(oItem.getItem_Id())) {
				this.oItemObject = oItem;
			}
		}

		return this.oItemObject;
	}
	
	/**
	 * Falls back to the work order's header key when this line has none, and returns an empty
	 * string if both are void.
	 */
	public String getOrder_Header_Key() {
        if (!YFCCommon.isVoid(super.getOrder_Header_Key()))
        	return super.getOrder_Header_Key();
        else if(!YFCCommon.isVoid(getWork_Order().getOrder_Header_Key()))
        	return getWork_Order().getOrder_Header_Key();
        
        return "";            
    }
	
	/**
	 * Checks only this line's stored key, so it can be true while getOrder_Header_Key returns the
	 * work order's key.
	 */
	public boolean isOrderHeaderKeyVoid(){
		return(YFCCommon.isVoid(super.getOrder_Header_Key())) ;
	}
}
