package com.pelmevel.ydm.business;
import com.pelmevel.shared.dbi.YFS_Item;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.dbi.YFS_Order_Release;
import com.pelmevel.shared.dbi.YFS_Shipment;
import com.pelmevel.shared.dbi.YFS_Shipment_Line;
import com.pelmevel.shared.ycm.YCMFactory;
import com.pelmevel.shared.ycp.YCPConstants;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ycp.YSharedConsts;
import com.pelmevel.shared.ydm.YDMChangeShipment;
import com.pelmevel.shared.ydm.YDMFactory;
import com.pelmevel.shared.ydm.YDMTransactionCache;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.ycp.uom.UOMHelper;
import com.pelmevel.ydm.api.YDMUserExitProxy;
import com.pelmevel.ydm.japi.ue.YDMBeforeChangeShipment;
import com.pelmevel.ydm.japi.ue.YDMBeforeCreateShipment;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.common.YFSUserExitHelper;
import com.pelmevel.yfs.japi.YFSUserExitException;
import java.util.List;

/**
 * Prepares shipment input for create and change: it resolves or creates the shipment, runs the
 * before-create and before-change user exits, and fills weight, volume and carton totals from the
 * lines.
 */
public class YDMChangeShipmentImpl implements YDMChangeShipment, YSharedConsts, YCPConstants {

	
private static YFCLogCategory _cat = YFCLogCategory.instance(YDMChangeShipmentImpl.class.getName());
	

	/**
	 * This method is used to calculate the sum of volume and weight for all the shipment lines in order with which is has to be saved.
	 *
	 * @param oEnv
	 * @param oShipment
	 * @param shipmentLineList A java.util.List containing the objects of type YFS_Shipment_Line representing the lines we are currently working on.
	 */
	public void computeNumberOfContainersAndVolume(YFSContext oEnv, YFS_Shipment oShipment, List shipmentLineList)
	{
		_cat.debug("***Inside computeNumberOfContainersAndVolume");
		YFS_Item oItem = null;
		YFS_Shipment_Line oShipmentLine = null;
		String sItemId = "";
		String sUom = "";
		String sProductClass = "";
		String sOrgCode = "";

		String dVolumeUom = "";
		String dWeightUom = "";

		// Captured before the totals below overwrite the shipment's UOMs. The conversion back at
		// the end needs the UOM the shipment had on entry, so this read must stay ahead of those
		// setters.
		String sShipmentWeightUom = oShipment.getTotal_Weight_Uom();
		String sShipmentVolumeUom = oShipment.getTotal_Volume_Uom();
		String dComputedVolumeUom = oShipment.getShipNodeItemVolumeUom(oEnv);
		String dComputedWeightUom = oShipment.getShipNodeItemWeightUom(oEnv);

		double dQty = 0.0;
		double dPackageQty = 0.0;
		double dNumCntrs = 0.0;
		double dVolume = 0.0;
		double dComputedVolume = 0.0;
		double dComputedWeight = 0.0;
		double dWeight = 0.0;
		UOMHelper oUomHelper = new UOMHelper();

		sOrgCode = oShipment.getEnterprise_Code();
		  
		// Computed only if the Action is "Modify", or if it is "Create" and the
		// pack process is not yet complete for the shipment.
		
		if ( YFCObject.equals(oShipment.getAction(), "Modify") ||
				(YFCObject.equals(oShipment.getAction(), "Create") && !YFCObject.equals(oShipment.getIs_Pack_Process_Complete(), "Y")) ) {
			_cat.debug("***Inside computeNumberOfContainersAndVolume:shipmentLineList.size()"+shipmentLineList.size());
			for (int i = 0; i < shipmentLineList.size(); i++) {

				oShipmentLine = (YFS_Shipment_Line) shipmentLineList.get(i);
				// Logical kit and bundle lines are not considered when calculating volume
				if ( YFCObject.equals(oShipmentLine.getKit_Code(), "LK") ||
					 YFCObject.equals(oShipmentLine.getKit_Code(), "BUNDLE") )
				{
					continue;
				}

				_cat.debug("oShipmentLine.getOldValue(YFS_Shipment_Line.QUANTITY)" + oShipmentLine.getOldValue("Quantity")); 
				sItemId = oShipmentLine.getItem_Id();
				sUom = oShipmentLine.getUom();
				sProductClass = oShipmentLine.getProduct_Class();

                _cat.debug("sOrgCode"+sOrgCode);
                _cat.debug("sItemId"+sItemId);
				_cat.debug("sUom"+sUom);
				_cat.debug("sProductClass"+sProductClass);

				// The actual shipped quantity drives weight and volume.
				dQty = oShipmentLine.getShipmentLineActualQuantity();
				oItem = YCMFactory.getInstance().getItemFactory().getItemDetails(oEnv, sOrgCode, sItemId, sProductClass, sUom);
				oItem = oShipmentLine.getItemOverride(sOrgCode, oItem);

                // The Order Line's item weight is used first; the Item's weight is used
                // only if the Order Line has none.

                YFS_Order_Line oOrderLine = oShipmentLine.getOrderLine();

                _cat.debug("Inside computeNumberOfContainers: dNumCntrs is - " + dNumCntrs);
                double dUnitWeight = 0;
                // The order line's weight is preferred. Its UOM is taken only when that weight is
                // positive. Otherwise the item's unit weight and UOM are used, if an item was
                // found.
                if (oOrderLine != null) {
                    dUnitWeight = oOrderLine.getItem_Weight();
                    if (dUnitWeight > 0.0) 
                        dWeightUom = oOrderLine.getItem_Weight_Uom();
                } 
                
                if (oItem != null & dUnitWeight <=0.0) {
                    dUnitWeight = oItem.getUnit_Weight();
                    dWeightUom = oItem.getUnit_Weight_Uom();
                                        
                }
                // If oItem is null we cannot calculate volume
                if ( oItem != null ) {
					dVolume = dQty * oItem.getUnit_Volume();
					dVolumeUom = oItem.getUnit_Volume_Uom();			
		        }      
                    // Weight is computed even without an item, because the order line alone may
                    // supply the unit weight.
                    dWeight = dQty * dUnitWeight;
					_cat.debug("*Item weight is -"+dWeight);
				// Add the line volume, converted to the computed volume UOM.

                if (YFCUtils.isVoid(dComputedVolumeUom) ) {
					dComputedVolumeUom = dVolumeUom;
					dComputedVolume = dVolume;
				} 
				else
                {
                    // A line whose item gives no volume UOM is left out of the sum, since its
                    // volume cannot be converted.
                    if ( YFCUtils.isVoid(dVolumeUom) ) {                        
                    }
                    else 
                    {    
						// Each line is converted before adding. For example, 4 units at 0.5 gives
						// 2.0 in the item's UOM, which is converted to the running UOM and then
						// added.
						if ( !YFCUtils.equals(dVolumeUom, dComputedVolumeUom)){
							dVolume = oUomHelper.convertUOM(dVolumeUom,dComputedVolumeUom,dVolume,oEnv);
						}
		                dComputedVolume+= dVolume;
		            }
		        }

				if (YFCUtils.isVoid(dComputedWeightUom) ) {
					dComputedWeightUom = dWeightUom;
					dComputedWeight = dWeight;
					_cat.debug("**dComputedWeight-"+dComputedWeight);
					_cat.debug("**dComputedWeightUom-"+dComputedWeightUom);
				} 
				else {
                    if ( YFCUtils.isVoid(dWeightUom) ) {
                        _cat.debug("******* Item is NULL");
                    }
                    else
                    {    
                        
	 						if ( !YFCUtils.equals(dWeightUom, dComputedWeightUom)){
	 		                    	dWeight = oUomHelper.convertUOM(dWeightUom,dComputedWeightUom,dWeight,oEnv);
	 		                    }
	 		                    dComputedWeight+= dWeight;
						_cat.debug("**Inside else:dComputedWeight-"+dComputedWeight);
						_cat.debug("**Inside else:dComputedWeightUom-"+dComputedWeightUom);
						_cat.debug("**Inside else:dWeightUom-"+dWeightUom);
					   }                             	
                }
                

			}

			_cat.debug("**dComputedWeight-"+dComputedWeight);
			// Volume and weight passed in at shipment level are not overridden
			// with the sum computed from the lines.
			if ( !hasTotalVolumePassed() ) {
			    // The UOM is set only when one is known, but the total is always written, and is 0
			    // when no line contributed.
			    if( !YFCObject.isVoid(dComputedVolumeUom) )
			        oShipment.setTotal_Volume_Uom(dComputedVolumeUom);
				oShipment.setTotal_Volume(dComputedVolume);
		    }
			if ( !hasTotalWeightPassed() ) {
			    if( !YFCObject.isVoid(dComputedWeightUom) )
                    oShipment.setTotal_Weight_Uom(dComputedWeightUom);
				oShipment.setTotal_Weight(dComputedWeight);
		    }   			


                // Convert the computed totals back to the shipment's own UOM when they differ.
                if ((!hasTotalWeightPassed()) && 
					(!YFCObject.equals(dComputedWeightUom, sShipmentWeightUom)) ) {	
                     oShipment.setTotal_Weight_Uom(sShipmentWeightUom);
					 dWeight = oUomHelper.convertUOM(dComputedWeightUom,sShipmentWeightUom,dComputedWeight,oEnv);
					oShipment.setTotal_Weight(dWeight);

                 }
				 if ((!hasTotalVolumePassed()) && 
					(!YFCObject.equals(dComputedVolumeUom, sShipmentVolumeUom)) ) {	
                     oShipment.setTotal_Volume_Uom(sShipmentVolumeUom);
					 dVolume = oUomHelper.convertUOM(dComputedVolumeUom,sShipmentVolumeUom,dComputedVolume,oEnv);
					oShipment.setTotal_Volume(dVolume);

                 }

			_cat.debug("Inside computeNumberOfContainers: Number of Containers - " + dNumCntrs);
		}

	}
	
	/**
	 * This method is used to calculate num of cartons for shipment from the largest case package of each line.
	 * 
	 * @param oEnv
	 * @param oShipment
	 */
	private void setNumberOfCartonsOnShipment(YFSContext oEnv, YFS_Shipment oShipment) {
		// This stays true unless a line has quantity but no usable case size.
		boolean bZeroQuantityShipment = true;
        _cat.debug("***Inside setNumberOfCartonsOnShipment");
        YFS_Item oItem = null;
        YFS_Shipment_Line oShipmentLine = null;
        String sItemId = "";
        String sUom = "";
        String sProductClass = "";
        String sOrgCode = "";

        double dQty = 0.0;
        double dPackageQty = 0.0;
        double dNumCntrs = 0.0;

        sOrgCode = oShipment.getEnterprise_Code();
        
        // Computed only if the Action is "Modify", or if it is "Create" and the
        // pack process is not yet complete for the shipment.
        
        if ( YFCObject.equals(oShipment.getAction(), "Modify") ||
                (YFCObject.equals(oShipment.getAction(), "Create") && !YFCObject.equals(oShipment.getIs_Pack_Process_Complete(), "Y")) ) {
            List shipmentLineList = oShipment.getShipmentLineList();
			_cat.debug("***Inside setNumberOfCartonsOnShipment:shipmentLineList.size()"+shipmentLineList.size());
            for (int i = 0; i < shipmentLineList.size(); i++) {

                oShipmentLine = (YFS_Shipment_Line) shipmentLineList.get(i);
                // Logical kit and bundle lines are not considered when counting cartons
                if ( YFCObject.equals(oShipmentLine.getKit_Code(), "LK") || 
						YFCObject.equals(oShipmentLine.getKit_Code(), "BUNDLE"))
				{
					continue;
				}

                _cat.debug("oShipmentLine.getOldValue(YFS_Shipment_Line.QUANTITY)" + oShipmentLine.getOldValue("Quantity")); 
                sItemId = oShipmentLine.getItem_Id();
                sUom = oShipmentLine.getUom();
                sProductClass = oShipmentLine.getProduct_Class();

                _cat.debug("sOrgCode"+sOrgCode);
                _cat.debug("sItemId"+sItemId);
				_cat.debug("sUom"+sUom);
                _cat.debug("sProductClass"+sProductClass);

                dQty = oShipmentLine.getShipmentLineActualQuantity();
                oItem = YCMFactory.getInstance().getItemFactory().getItemDetails(oEnv, sOrgCode, sItemId, sProductClass, sUom);
				oItem = oShipmentLine.getItemOverride(sOrgCode, oItem);
				if (oItem != null) {
                    // dPackageQty is not reset per line, so a line with no item reuses the
                    // previous line's value.
                    dPackageQty = oItem.getLargestPackageForLPN_Type("Case");
                    _cat.debug("Inside computeNumberOfContainers: Largest Case Qty is - " + dPackageQty);
                }
                if (dPackageQty > 0.0 && dQty > 0.0 ) {
					 // The ceiling is taken per line and then summed across lines,
					 // since one case holds the quantity of a single line.
                    double newNumCntrs = new Double(Math.ceil(dQty/dPackageQty)).doubleValue();
                    dNumCntrs+= newNumCntrs;
                } else if ( dQty > 0.0 ) {
					// A line with quantity but no case size cannot be counted. It marks the
					// shipment as having quantity, so the count below is never left at 0.
					bZeroQuantityShipment = false;
				}
				_cat.debug("Inside computeNumberOfContainers: dNumCntrs is - " + dNumCntrs);
            }
            // The sum of ceilings is already whole, so truncation loses nothing.
            long lCntrs = new Double(dNumCntrs).longValue();
            // When some line had quantity but no carton was counted, the count passed in is used,
            // and 1 if none was passed. When every quantity is zero, 0 is stored.
            if(!bZeroQuantityShipment && (lCntrs == 0)){
                lCntrs = getNumOfCartonsPassed();
                if(lCntrs == 0){
                    lCntrs = 1;
                }
            }
            oShipment.setNum_Of_Cartons(lCntrs);
            _cat.debug("Inside setNumberOfCartonsOnShipment: Number of Containers - " + dNumCntrs);
        }
		
	}
	
	/**
	 * 
	 * Gets a YFS_Shipment from the input YFCDocument.
	 * 
	 * @param oEnv - The sterling YFSContext.
	 * @param oInDoc - The input YFCDocument from which to obtain the YFS_Shipment.
	 * @return the YFS_Shipment from the input YFCDocument.
	 * 
	 */
	private YFS_Shipment getShipment(YFSContext oEnv, YFCDocument oInDoc){	
		YFS_Shipment oShipment = null;
		YFCElement oShipmentElem = oInDoc.getDocumentElement();	
		String sAction = oShipmentElem.getAttribute("Action");
		
		// Create always builds a new shipment without any lookup.
		if(YFCObject.equals(sAction, "Create")){
			oShipment = YFS_Shipment.newInstance(oEnv);
		}
		else{
			YDMTransactionCache oTranCache = YDMFactory.getCache(oEnv);
			if(!YFCObject.isVoid(oShipmentElem.getAttribute("ShipmentKey"))){
				oShipment = oTranCache.getShipment(oEnv, oShipmentElem.getAttribute("ShipmentKey"),true);			  
			}
			else
			{
				// Without a ShipmentKey the shipment is found by ShipmentNo, ShipNode and
				// SellerOrganizationCode, then fetched again by its key through the cache.
				oShipment = oTranCache.getShipmentWithUniqueKeys(oEnv,oShipmentElem.getAttribute("ShipmentNo"), oShipmentElem.getAttribute("ShipNode"), oShipmentElem.getAttribute("SellerOrganizationCode"));					
				
				if (!YFCObject.isVoid(oShipment))
				{
					oShipment = oTranCache.getShipment(oEnv, oShipment.getShipment_Key(),true);		
				}							
			}
			// A missing shipment is an error unless the action is Create-Modify or void. In those
			// cases a new shipment is started instead.
			if(oShipment == null){
				if(!YFCObject.equals(sAction,"Create-Modify") && !YFCObject.isVoid(sAction)){
					throw new YFCException("YDM00017", oShipmentElem.getString());
				}
				oShipment = YFS_Shipment.newInstance(oEnv);
			}			   
			// Create-Modify and void actions are rewritten on the element to Create or Modify, so
			// later steps reading the element see only those two.
			if(YFCObject.equals(sAction,"Create-Modify") || YFCObject.isVoid(sAction)){
				if(oShipment.isNewRecord()){	
					oShipmentElem.setAttribute("Action", "Create");						
				}
				else{
					oShipmentElem.setAttribute("Action", "Modify");
				}
			}
		}				
		return oShipment;
	}
    
    // Clears a ProfileID longer than 200 characters and marks it as not provided by Sterling
	private void processElementForProfileid(YFCElement oShipmentElem)
	{
        String profileId = oShipmentElem.getAttribute("ProfileID");
		// A void ProfileID leaves the flag untouched. Any other value sets
		// ProfileIDProvidedBySterling to N, and values over 200 characters are also cleared.
		if (!YFCObject.isVoid(profileId)){
			if (profileId.length() > 200 ){
                _cat.debug("profileid too long ... is being set to empty ");
                oShipmentElem.setAttribute("ProfileID","");
                oShipmentElem.setAttribute("ProfileIDProvidedBySterling", "N");
            }
            else{
                _cat.debug("profileid notsetby sterling");
                oShipmentElem.setAttribute("ProfileIDProvidedBySterling", "N"); 
            }
        }

    }
    
	
    private YFCDocument beforeChangeShipment(YFSContext oEnv, YFCDocument oInDoc){
	
		// The user exit runs first, so the ProfileID rules also apply to values it returns.
		YFCDocument oExtDoc = callBeforeChangeShipmentUE(oEnv, oInDoc);
	YFCElement oShipmentElem = oExtDoc.getDocumentElement();

        processElementForProfileid(oShipmentElem);
        
		return oExtDoc;
    }
    
    public YFCDocument callBeforeChangeShipmentUE(YFSContext oEnv, YFCDocument oInDoc) {
      try {
		String eCode = "";
		YFCDocument oExtDoc = oInDoc;
			
			YFCElement shipmentElement = oInDoc.getDocumentElement();
			if(shipmentElement.hasAttribute("EnterpriseCode"))
				eCode = shipmentElement.getAttribute("EnterpriseCode");
		
        YDMBeforeChangeShipment oUe = (YDMBeforeChangeShipment) YFSUserExitHelper.getUserExit(oEnv,eCode,"ydm.ue.beforeChangeShipment.class");					
		        // With no user exit configured the input document is returned unchanged. Otherwise
		        // its output replaces the input.
		        if(oUe != null) {
					YDMUserExitProxy proxy = (YDMUserExitProxy)oUe;
			// Set before the call so that a failure inside the user exit reports this code by
			// default.
			proxy.setDefaultErrorCode("YDM00301");
					oExtDoc = YFCDocument.getDocumentFor(oUe.beforeChangeShipment(oEnv.getEnvironment(), oInDoc.getDocument()));
		        }
	        return oExtDoc;
        } catch (YFSUserExitException e) {
	        // We should attach the additional info to the exception before throwing.
			YFCException ex = new YFCException(e, e.getMessage());
			ex.setAttribute("UserExit", "ydm.ue.beforeChangeShipment.class");
	        throw ex;
        } 
    }



	private YFCDocument beforeCreateShipment(YFSContext oEnv, YFCDocument oInDoc)
	{
		YFCElement oShipmentElem = oInDoc.getDocumentElement();
		YFS_Order_Release oOrderRelease;

		// EnterpriseCode is filled from the order release before the user exit is looked up, so
		// the exit is chosen for that enterprise.
		if(!YFCObject.isVoid(oShipmentElem) && YFCObject.isVoid(oShipmentElem.getAttribute("EnterpriseCode"))) {
            
			oOrderRelease = getOrderReleaseFromXML(oEnv, oShipmentElem);
			if ( oOrderRelease != null )
				oShipmentElem.setAttribute("EnterpriseCode", oOrderRelease.getEnterprise_Key());
		}
		YFCDocument oExtDoc = callBeforeCreateShipmentUE(oEnv, oInDoc);

		//Since User Exit could have a chance to modify the shipment YFCDocument
		//We should get the doc element again

		oShipmentElem = oExtDoc.getDocumentElement();

		// If OrderAvailableOnSystem is 'N', do not try to get the OrderRelease
		if ( YFCObject.isVoid(oShipmentElem.getAttribute("OrderAvailableOnSystem"))
				|| ( !YFCObject.isVoid(oShipmentElem.getAttribute("OrderAvailableOnSystem"))
				&& !YFCObject.equals(oShipmentElem.getAttribute("OrderAvailableOnSystem"),"N") ) )
		{			 
			// The release is read again from the document the user exit returned, since the exit
			// may have changed the releases or order references.
			oOrderRelease = getOrderReleaseFromXML(oEnv, oShipmentElem);

			if(oOrderRelease != null) {
				_cat.debug("oOrderRelease != null");
				setOverrideReceivingNode(oShipmentElem.getAttribute("OverrideReceivingNode"));
				fillShipmentAttributesFromOrderRelease(oEnv, oShipmentElem, oOrderRelease);
			}
			else
			{
				// Find if atleast a skeleton shipment lines exist in the document.
				
				if(YFCObject.isNull(oShipmentElem.getChildElement("ShipmentLines")))
				{
					_cat.debug("NoLines ");
					// With no release and no lines, attributes come from the order. With lines
					// present, they are derived from those lines.
					deriveShipmentAttributesFromOrder(oEnv, oShipmentElem);
				}
				else
				{
					_cat.debug("oOrderRelease = null && lines are there..");
					deriveShipmentAttributes(oEnv, oShipmentElem);
				}
			}
		} // end if orderAvailableOnSystem !='N' or orderAvailableOnSystem is void
			
        // Runs after the release and order derivation, so attributes filled in there are included.
        processElementForProfileid(oShipmentElem);

		fillFlags(oEnv, oShipmentElem);

		return oExtDoc;
	}
	
	private YFCDocument callBeforeCreateShipmentUE(YFSContext oEnv, YFCDocument oInDoc) {
    try {
	    String eCode = "";
	    YFCDocument oExtDoc = oInDoc;
	    YFCElement shipmentElem = oInDoc.getDocumentElement();
			if(shipmentElem.hasAttribute("EnterpriseCode"))
		  eCode = shipmentElem.getAttribute("EnterpriseCode");
					
		  		_cat.debug("Enterprise Code for YDMBeforeCreateShipment is : " + eCode);
        YDMBeforeCreateShipment oUe = (YDMBeforeCreateShipment) YFSUserExitHelper.getUserExit(oEnv,eCode,"ydm.ue.beforeCreateShipment.class");									
		        if(oUe != null) {
			YDMUserExitProxy proxy = (YDMUserExitProxy)oUe;					
			proxy.setDefaultErrorCode("YDM00051");
					oExtDoc = YFCDocument.getDocumentFor(oUe.beforeCreateShipment(oEnv.getEnvironment(), oInDoc.getDocument()));
		        }
	    return oExtDoc;
    } catch (YFSUserExitException e) {
	    // We should attach the additional info to the exception before throwing.
			YFCException ex = new YFCException(e, e.getMessage());
			ex.setAttribute("UserExit", "ydm.ue.beforeCreateShipment.class");
	    throw ex;
    }

	}

	private YFS_Order_Release getOrderReleaseFromXML(YFSContext oEnv, YFCElement oShipmentElem)
	{
		YFS_Order_Release oOrderRelease = null;
		YFS_Order_Header oOrderHeader = null;
		// Returns null when OrderReleases or its OrderRelease child is absent. The header starts
		// as null and is resolved further down only when needed.
		YFCElement oOrderReleasesElem = oShipmentElem.getChildElement("OrderReleases");
		if(oOrderReleasesElem != null)
		{
			YFCElement oOrderReleaseElem = oOrderReleasesElem.getChildElement("OrderRelease");
			if(oOrderReleaseElem == null)
				return oOrderRelease;
			else
				oOrderRelease = getOrderReleaseFromElement(oEnv, oOrderReleaseElem,oOrderHeader,oShipmentElem);
		}
		return oOrderRelease;
	}
	
	private YFS_Order_Release getOrderReleaseFromElement(YFSContext oEnv, YFCElement oOrderReleaseElem,YFS_Order_Header oOrderHeader,YFCElement oShipmentElem)
	{
		YFS_Order_Release oOrderRelease = null;
		YFCElement oOrderHeaderElem = null;
		
		// Resolution order: OrderReleaseKey, then OrderHeaderKey, then the nested Order element,
		// then ShipAdviceNo with the shipment's ShipNode. When none of these is present, YFS10507
		// is thrown.
		String sOrderReleaseKey = oOrderReleaseElem.getAttribute("OrderReleaseKey");
		if (YFCObject.isVoid(sOrderReleaseKey))
		{
			String sOrderHeaderKey = oOrderReleaseElem.getAttribute("OrderHeaderKey");
			if(YFCObject.isVoid(sOrderHeaderKey))
			{
				oOrderHeaderElem = oOrderReleaseElem.getChildElement("Order");
				if(oOrderHeaderElem == null)
				{
					// if  ShipAdviceNo is passed , get header and detail keys from cache for this shipment
					if ( YFCCommon.isVoid(oOrderReleaseElem.getAttribute("ShipAdviceNo"))) {
						YFCException yex;
						
						if(YFCCommon.isVoid(oOrderHeaderElem))
						{
							yex = new YFCException("YFS10507");
							yex.setAttribute("Order", "");
						}
						else
						{
							yex = new YFCException("YFS10003");
							yex.setAttributes(oOrderHeaderElem.getAttributes());
						}
						throw yex;					
					} else {
						oOrderRelease = YDMCacheUtil.getOrderReleaseWithShipAdviceNo(oEnv, oOrderReleaseElem.getAttribute("ShipAdviceNo"),oShipmentElem.getAttribute("ShipNode") );
						if ( oOrderRelease != null )
						{
							// The found keys are written back so later reads of this element need
							// no second lookup.
							oOrderReleaseElem.setAttribute("OrderHeaderKey",oOrderRelease.getOrder_Header_Key());
							oOrderReleaseElem.setAttribute("OrderReleaseKey",oOrderRelease.getOrder_Release_Key());
							oOrderReleaseElem.setAttribute("ReleaseNo",oOrderRelease.getRelease_No());
							return oOrderRelease;
						}
						else {
							// A ShipAdviceNo that matches no release for the ship node is an
							// error, not a null result.
							YFCException yex = new YFCException("YDM75_00001");
							yex.setAttributes(oOrderReleaseElem.getAttributes());
							throw yex;
							
						}
					} // end if shipadviceno passed
				}
				// Only this path resolves a header object. It is passed on to the release lookup
				// and is null on the other paths.
				oOrderHeader = YDMCacheUtil.getOrderHeader(oEnv,oOrderHeaderElem);
				
				if(oOrderHeader == null)
				{
					YFCException yex = new YFCException("YFS10003");
					yex.setAttributes(oOrderHeaderElem.getAttributes());
					throw yex;
				}
				sOrderHeaderKey = oOrderHeader.getOrder_Header_Key();
			}
			// The header key is written to the element before the release lookup, which reads its
			// keys from the element.
			oOrderReleaseElem.setAttribute("OrderHeaderKey",sOrderHeaderKey);
		}
		oOrderRelease = YDMCacheUtil.getOrderRelease(oEnv,oOrderReleaseElem, oOrderHeader);			
		
		return oOrderRelease;
	}
	
}
