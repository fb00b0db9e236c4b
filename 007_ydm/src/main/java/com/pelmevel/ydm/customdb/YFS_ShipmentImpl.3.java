package com.pelmevel.ydm.customdb;
import com.pelmevel.shared.dbclasses.YFS_Charge_NameDBHome;
import com.pelmevel.shared.dbclasses.YFS_LoadDBHome;
import com.pelmevel.shared.dbclasses.YFS_StatusDBHome;
import com.pelmevel.shared.dbi.YFS_Charge_Name;
import com.pelmevel.shared.dbi.YFS_Load;
import com.pelmevel.shared.dbi.YFS_Shipment;
import com.pelmevel.shared.dbi.YFS_Shipment_Container;
import com.pelmevel.shared.dbi.YFS_Shipment_Hold_Type;
import com.pelmevel.shared.dbi.YFS_Shipment_Line;
import com.pelmevel.shared.dbi.YFS_Status;
import com.pelmevel.shared.dbi.YFS_Transaction;
import com.pelmevel.shared.ycp.YCPFactory;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ydm.struct.YDMShipmentDontMixAttributesStruct;
import com.pelmevel.util.YFCProcessTypes;
import com.pelmevel.ycp.core.YCPExtensionPointRegistry;
import com.pelmevel.ycp.wf.server.YCPAttrModHelper;
import com.pelmevel.ycp.wf.server.YCPStatusBase;
import com.pelmevel.ycp.wf.server.YFSWorkFlowManager;
import com.pelmevel.ydm.business.YDMDBDateUtils;
import com.pelmevel.ydm.business.pack.YDMPackConstraintProxy;
import com.pelmevel.ydm.business.shipment.invoice.YDMPackListPrice;
import com.pelmevel.ydm.common.YDMAPILiterals;
import com.pelmevel.yfc.core.YFCIterable;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dblayer.YFCQueryBuilder;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDoubleUtils;
import com.pelmevel.yfs.util.YFSAPILiterals;
import com.pelmevel.yfs.util.YFSConsts;
import com.pelmevel.yfs.util.YFSErrors;
import com.pelmevel.yfs.util.YFSRulesDefn;
import com.pelmevel.yfs.util.YFSStatusDefns;
import com.pelmevel.yfs.util.YFSTransactionEvents;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class YFS_ShipmentImpl
	extends 			YFS_Shipment
	implements 			YFSAPILiterals, 
						YDMAPILiterals,
						YFSConsts, 
						YFSErrors, 
						YFSRulesDefn,
						YFSStatusDefns, 						
						YFSTransactionEvents, 
						YFCProcessTypes,
						YCPAttrModHelper,
						YCPStatusBase {
	private boolean bIsToAddressKeySet = false;	
	
    public YFCElement massageStandardGetXML(YFCDocument doc, YFCElement root, YFCElement template) {
        YFSContext oEnv = (YFSContext) getDBContext();
        // A null template means every attribute and child handled here is included.
        if ((template == null) || template.hasAttribute("IsRoutingPending")) {
            root.setAttribute("IsRoutingPending", this.isRoutingPending());
        }
        if ((template == null) || template.hasAttribute("ExecutionStatus")) {
            root.setAttribute("ExecutionStatus", this.getExecution_Status());
        }
        if ((template == null) || template.hasAttribute("HasWorkOrders")) {
            root.setAttribute("HasWorkOrders", this.hasWorkOrders());
        }
        // The child template name is "Origin" followed by the Load XML name. The Destination block
        // below uses the same pattern with "Destination".
        if ((template == null) || (template.getChildElement("Origin" + YFS_LoadDBHome.getInstance().getXMLName()) != null)) {
            YFCElement originLoadTemplate = null;
            if (template != null) {
                originLoadTemplate = template.getChildElement("Origin" + YFS_LoadDBHome.getInstance().getXMLName());
            }
            YFS_Load originLoad = this.getOrigin_Load();
            if (originLoad != null) {
                root.appendChild(originLoad.getXML(doc, originLoadTemplate));
            }
        }
        if ((template == null) || (template.getChildElement("Destination" + YFS_LoadDBHome.getInstance().getXMLName()) != null)) {
            YFCElement destLoadTemplate = null;
            if (template != null) {
                destLoadTemplate = template.getChildElement("Destination" + YFS_LoadDBHome.getInstance().getXMLName());
            }
            YFS_Load destinationLoad = this.getDestination_Load();
            if (destinationLoad != null) {
                root.appendChild(destinationLoad.getXML(doc, destLoadTemplate));
            }
        }

        if ((template == null) || template.hasAttribute("ScacAndServiceKey") || template.hasAttribute("ScacAndService") || (template.getChildElement("ScacAndService") != null)) {
            this.appendScacAndService(oEnv, root, template);
        }

        if ((template == null) || ((template != null) && (template.getChildElement("AllowedModifications") != null))) {
            appendModificationsElement(oEnv, root, template);
        }

        if ((template == null) || ((template != null) && (template.getChildElement("Status") != null))) {
            appendStatusElement(oEnv, root, template);
        }
        
        if ((template == null) || ((template != null) && (template.getChildElement("ShipmentCharges") != null))) {        	
        	appendChargeNameKey(oEnv, root, template);
        }
        
        if ((template == null) || ((template != null) && (template.getChildElement("AllowedTransactions") != null))) {
			appendTransactions(oEnv, root, template);
        }
        
        if ((template == null) || ((template != null) && (template.getChildElement("PackListPriceInfo") != null))) {
        	new YDMPackListPrice().appendPackListPrice(oEnv, root, template, this);
        }
        
        // Let registered extensions adjust the root and template before the remaining attributes are set
        YCPExtensionPointRegistry epr = YCPExtensionPointRegistry.getInstance();
		YDMShipmentDontMixAttributesStruct oStruct = new YDMShipmentDontMixAttributesStruct();
		oStruct.setRoot(root);
		oStruct.setTemplate(template);
		oStruct.setShipment(this);
		// Extensions may replace both the template and the root. Every check below this point must
		// use the returned objects, not the originals.
		epr.invokeExtensions(oEnv, "com.pelmevel.ydm.ep.massageBeforeGetShipmentXml", oStruct);
		template = oStruct.getTemplate();
		root = oStruct.getRoot();
		
        if ((template == null) || ((template != null) && (template.hasAttribute("IsTagSerialRequested")))) {            
            root.setAttribute("IsTagSerialRequested", this.isTagSerialRequested() );
        }

        if ((template == null) || ((template != null) && (template.hasAttribute("InitiatedByOrder")))) {
            root.setAttribute("InitiatedByOrder", "N");
            // InitiatedByOrder defaults to "N" and becomes "Y" only when the attribute is exactly
            // "Y".
            if (YFCObject.equals((Object) this.getAttribute("InitiatedByOrder"), "Y")) {
                root.setAttribute("InitiatedByOrder", "Y");
            }
        }

        if ((template == null) || template.hasAttribute("ShipmentManifestComplete")) {
            root.setAttribute("ShipmentManifestComplete", "N");
            if (this.isShipmentManifestationComplete()) {
                root.setAttribute("ShipmentManifestComplete", "Y");
            }
        }

        // These attributes are written only when the template asks for them explicitly. A null
        // template, which otherwise means "include everything", leaves them out.
        if ((template != null) && template.hasAttribute("StationId")) {
            root.setAttribute("StationId", getStationId());
        }
        if ((template != null) && template.hasAttribute("StationType")) {
            root.setAttribute("StationType", getStationType());
        }
        // A template with no attributes at all still gets LocationId, the same as a null template.
        if ((template == null)
                || template.hasAttribute("LocationId")
                || template.getAttributes().size() == 0) {
            root.setAttribute("LocationId", getStationLocation());
        }
        if ((template == null) || template.hasAttribute("ShipmentQuantityChanged")) {
            root.setAttribute("ShipmentQuantityChanged", this.hasShipmentQuantityChanged());
        }
        if ((template != null)
                && template.hasAttribute("IsDomesticShipment")) {
            root.setAttribute("IsDomesticShipment", this.isDomesticShipment());
        }
        if ((template != null) && template.hasAttribute("CaptureITNNo")) {
            root.setAttribute("CaptureITNNo", this.isITNCaptureRequired());
        }
        if ((template != null) && template.hasAttribute("BreakBulkLoadKey")) {
            root.setAttribute("BreakBulkLoadKey", getBreakBulkLoadKey());
        }
        if ((template != null) && template.hasAttribute("IsShipmentLevelIntegration")) {
            root.setAttribute("IsShipmentLevelIntegration", isShipmentLevelIntegration());
        }
        if ((template != null) && template.hasAttribute("AllCntrsPrinted")) {
            root.setAttribute("AllCntrsPrinted", areAllContainersPrinted());
        }
        // Only a non-"Y" hold flag is rewritten, to "N". A "Y" value is left as whatever the
        // standard XML already holds.
        if ((template == null) || template.hasAttribute("HoldFlag")) {
            String sHold = getHold_Flag();
            if (!YFCObject.equals(sHold, "Y")) {
                root.setAttribute("HoldFlag", "N");
            }
        }

        // ToAddressKey is blanked only when the flag is set and the template requests that
        // attribute.
        if (bIsToAddressKeySet) {
            if ((template != null) && template.hasAttribute("ToAddressKey")) {
                root.setAttribute("ToAddressKey", "");
            }
        }
        if ((template != null) && template.hasAttribute("IsShipmentGoingToBBN")) {
            root.setAttribute("IsShipmentGoingToBBN", isShipmentGoingToBBN());
        }
        
		if (template != null && template.hasAttribute("ReasonCode")) {
		    root.setAttribute("ReasonCode", getReasonCode());
		}

		if (template != null && template.hasAttribute("ReasonText")) {
		    root.setAttribute("ReasonText", getReasonText());
		}

        // This runs last so that default dates are also stripped from anything the extensions or
        // the earlier steps wrote.
        removeDefaultDates(root);

        return root;

    }

    /**
     * This returns "Y" as soon as one line's original quantity differs from its actual quantity.
     * Otherwise it returns an empty string, not "N", including when there are no lines.
     */
    private String hasShipmentQuantityChanged() {

		String sHasShipmentQuantityChanged = "";
        List oShipmentLineList = getShipmentLineList();

        if (!YFCObject.isVoid(oShipmentLineList)) {
            Iterator i = oShipmentLineList.iterator();
            while (i.hasNext()) {
                YFS_Shipment_Line oShipmentLine = (YFS_Shipment_Line) i
                        .next();
                double dOriginalQuantity = oShipmentLine.getOriginal_Quantity();
                double dFinalQuantity = oShipmentLine
                        .getShipmentLineActualQuantity();
                if (!YFCObject.equals(dOriginalQuantity, dFinalQuantity)) {
                    sHasShipmentQuantityChanged = "Y";
                    return sHasShipmentQuantityChanged;
                }
            }
        }
        
        return sHasShipmentQuantityChanged;
    }

    /**
     * Removes the default date times in the XML
     * 
     * @param shipElem
     */
    private void removeDefaultDates(YFCElement shipElem) {

        YDMDBDateUtils.removeDefaultDate(shipElem, "RequestedShipmentDate");
        YDMDBDateUtils.removeDefaultDate(shipElem, "ExpectedShipmentDate");
        YDMDBDateUtils.removeDefaultDate(shipElem, "ActualShipmentDate");
        YDMDBDateUtils.removeDefaultDate(shipElem, "RequestedDeliveryDate");
        YDMDBDateUtils.removeDefaultDate(shipElem, "ExpectedDeliveryDate");
        YDMDBDateUtils.removeDefaultDate(shipElem, "ActualDeliveryDate");
        YDMDBDateUtils.removeDefaultDate(shipElem, "ShipDate");

    }

    public boolean isHistory() {
        return false;
    }

    private void appendTransactions(YFSContext oEnv, YFCElement root, YFCElement template) {
        YFCElement templAllowedTransactionsElm = template == null ? null : template.getChildElement("AllowedTransactions");
        YFCElement templAllowedTransactionElm = templAllowedTransactionsElm == null ? null : templAllowedTransactionsElm.getChildElement("Transaction");
        YFCElement allowedTransactionsElm = root.createChild("AllowedTransactions");
        // The AllowedTransactions element is always created. Without a Transaction child in the
        // template it stays empty, and no transactions are loaded.
        if (YFCObject.isVoid(templAllowedTransactionElm)) {
            return;
        }

        List colTransactions = getAllowedTransactions();
        YFS_Transaction obj;
		YFS_Shipment_Hold_Type oShipHoldType = null;
        

        Iterator it = colTransactions.iterator();
        while (it.hasNext()) {
            obj = (YFS_Transaction) it.next();
            oShipHoldType = null;
			// Skip transactions that a hold type on the shipment prevents
			List preventingHoldTypeList = checkHoldTypesForShipment(oEnv, obj.getTranid());
				if (preventingHoldTypeList != null && preventingHoldTypeList.size() > 0) {
		        	oShipHoldType = (YFS_Shipment_Hold_Type) preventingHoldTypeList.get(0);
		        	if (!YFCObject.isVoid(oShipHoldType)) {
		        		continue;
		        	}
		    }
            YFCElement retVal = obj.getXML(root.getOwnerDocument(), templAllowedTransactionElm);
            allowedTransactionsElm.appendChild(retVal);
        }

    }

    /**
     * This method will figure out the process type for the given shipment based
     * on the pipeline key and then lookup the Status and return the returned
     * Status XML.
     * 
     * @param oEnv
     * @param root
     * @param template
     */
    private void appendStatusElement(YFSContext oEnv, YFCElement root, YFCElement template) {
        YFCElement eStatusElem = null;
        // Status rows are keyed by process type plus status code. The process type is derived from
        // the pipeline first, because the status code alone is not enough to find the row.
        String sProcessType = YFSWorkFlowManager.getProcessTypeForPipeline(oEnv, getPipeline_Key());
        YFCDocument oDoc = YFCDocument.createDocument(YFS_Status.getTableCode());
        YFCElement oElem = oDoc.getDocumentElement();
        oElem.setAttribute("ProcessTypeKey", sProcessType);
        oElem.setAttribute("Status", this.getStatus());
        YFS_Status oStatus = YFS_StatusDBHome.getInstance().selectWithKey(oEnv, oElem);

        if (oStatus != null) {
            YFCElement oStatusTemplate = template == null ? null : template.getChildElement("Status");
            eStatusElem = oStatus.getXML(root.getOwnerDocument(), oStatusTemplate);
            if (eStatusElem != null) {
                root.appendChild(eStatusElem);
            }
        }

    }
    
	    /**
	     * This method is invoked to add ChargeNameKey attribute to the ShipmentCharge element.
	     * 
	     * @param oEnv, root, template
	     */
	    private void appendChargeNameKey(YFSContext oEnv, YFCElement root, YFCElement template) {

	    	String sEnterpriseCode = getEnterprise_Code();
	    	if(YFCCommon.isVoid(sEnterpriseCode)) {
	    		// When the shipment has no enterprise code, charge names are looked up under
	    		// "DEFAULT".
	    		sEnterpriseCode = "DEFAULT";
	    	}
	    	
	    	YFCElement oShipmentChargesTemplate = template == null ? null : template.getChildElement("ShipmentCharges");
	    	if(template == null || oShipmentChargesTemplate != null) {
				
		    	YFCElement oShipmentChargeTemplate = oShipmentChargesTemplate == null ? null : oShipmentChargesTemplate.getChildElement("ShipmentCharge");

				if(template == null || oShipmentChargeTemplate != null) {
					
			    	// This only fills ChargeNameKey on ShipmentCharge elements already under root.
			    	// If root has none, nothing is added. A charge with no matching charge name
			    	// keeps no key.
			    	YFCElement oShipmentChargesElem = root.getChildElement("ShipmentCharges");
			    	if(oShipmentChargesElem != null) {
			    		
			            YFCIterable i = oShipmentChargesElem.getChildren();
	
			            while (((Iterator) i).hasNext()) {
			            	
			            	YFCElement oShipmentChargeElem = (YFCElement) ((Iterator) i).next();

			            	
			    		    YFCDocument oDoc = YFCDocument.createDocument(YFS_Charge_Name.getTableCode());
			    		    YFCElement oElem = null;
			    		    oElem = oDoc.getDocumentElement();
			    		    
			    		    oElem.setAttribute("ChargeName", oShipmentChargeElem.getAttribute("ChargeName"));
			    		    oElem.setAttribute("ChargeCategory", oShipmentChargeElem.getAttribute("ChargeCategory"));
			    		    oElem.setAttribute("CallingOrganizationCode", sEnterpriseCode);
			    		    oElem.setAttribute("DocumentType", this.getDocument_Type());

			    		   
			    		    YFCQueryBuilder oQueryBuilder = new YFCQueryBuilder();
			    		    PLTQueryBuilder sQueryBuilderWhereClause = getQueryBuilderWhereClause(oEnv, oElem, oQueryBuilder);

			                YFS_Charge_Name oChargeName = YFS_Charge_NameDBHome.getInstance().selectWithWhere(oEnv, sQueryBuilderWhereClause);
			    		    
			            	if (oChargeName != null) {
			            		
			            		oShipmentChargeElem.setAttribute("ChargeNameKey", oChargeName.getCharge_Name_Key());
			            		
			            	}
			            }
			    	}
				}
	    	}
		}
		
		PLTQueryBuilder getQueryBuilderWhereClause(YFSContext oEnv, YFCElement oElem, YFCQueryBuilder oQueryBuilder) {
		    PLTQueryBuilder bldr = null;
		    PLTQueryBuilder resultBldr = new PLTQueryBuilder(false);

		    bldr = oQueryBuilder.getWhereClausePS(YFS_Charge_NameDBHome.getInstance().getWhereClauseNodePS(oEnv, oElem));

		    resultBldr = bldr;

		    return resultBldr;
		}   
		
		private boolean bActualFreightChargePassed = false;
		
		@Override
		public boolean hasActualChargePassed() {
			return bActualFreightChargePassed;
		}
		
		@Override
		public boolean isItemValidationRequired() {
			return YCPFactory.getInstance().getDocument((YFSContext) getDBContext(), getDocument_Type())
					.itemValidationRequired();
		}
		
	/**
	 * Update the Shipment_Containerized_Flag
	 */
	@Override
	public void setShipment_Containerized_Flag() {
		// The flag is "01" when nothing is containerized, "03" when everything is, and "02" for a
		// partial quantity. A shipment with zero total and zero containerized quantity gets "01",
		// because the first test wins.
		if (getContainerized_Quantity() == 0) {
			setShipment_Containerized_Flag("01");
		} else if (getContainerized_Quantity() == getTotal_Quantity()) {
			setShipment_Containerized_Flag("03");
		} else {
			setShipment_Containerized_Flag("02");
		}
	}
	/**
	 * Sets the Is_Pack_Process_Complete flag at shipment level
	 * by taking into account that all the containers are pack complete.
	 */
	@Override
	public void setIs_Pack_Process_Complete() {
		// Only an exact "Y" in OverrideModificationRules is passed on as an override. Any other
		// value means "N".
		String sOverrideModRule = "N";
		if(YFCObject.equals((Object) getAttribute("OverrideModificationRules"), "Y")){
			sOverrideModRule = "Y";
		}
		setIs_Pack_Process_Complete(sOverrideModRule, false);		
	}
		
	/**
	 * Sets the Is_Pack_Process_Complete flag at shipment level
	 * by taking into account that all the containers are pack complete.
	 * Additionally a flag is taken as input for contentless containers. By default it is false
	 * For contentless containers, we needn't worry about the product placing being complete or not
	 */
	@Override
	public void setIs_Pack_Process_Complete(String sOverrideModRules, boolean bForContentlessContainers) {		
		
		//Incase of contentless containers product placing status is not checked.
		
		if (YFCObject.equals("Y", getIs_Product_Placing_Complete()) || bForContentlessContainers) {
			// The first container that is not pack complete ends the check. The shipment is reset
			// to "N", with a status change, only if it was "Y", so repeated calls do not repeat
			// the status change.
			Iterator oIter = getContainerList().iterator();
			YFS_Shipment_Container oContainer;	
			while(oIter.hasNext()){
				oContainer = (YFS_Shipment_Container)oIter.next();
				if(!YFCObject.equals(oContainer.getIs_Pack_Process_Complete(), "Y")){
					if(YFCObject.equals(getIs_Pack_Process_Complete(), "Y")) {
						//If all containers are not updated with pack complete flag and shipment is already updated with pack complete flag
						//set shipment complete flag to N and update the status
						super.setIs_Pack_Process_Complete("N");
						doShipmentStatusChangeForPackProcess(false, sOverrideModRules);
					}
					return;
				}			
			}
			// A shipment with no containers passes the loop and is marked complete. The status
			// change fires only on the transition to "Y", never when the flag is already "Y".
			if(!YFCObject.equals(getIs_Pack_Process_Complete(), "Y")){
				// Set the Is_Pack_Process_Complete flag to Y only for the first time
				super.setIs_Pack_Process_Complete("Y");
				// set the status only when pack complete status changes
				doShipmentStatusChangeForPackProcess(true, sOverrideModRules);
			}
		} else {
			 
			// When product placing is incomplete, and the call is not for contentless containers,
			// a shipment already marked complete is reverted to "N" with a status change.
			if(YFCObject.equals(getIs_Pack_Process_Complete(), "Y")) {
				//If Product place info is not complete and shipment is already updated with pack complete flag
				//set shipment complete flag to N and update the status
				super.setIs_Pack_Process_Complete("N");
				doShipmentStatusChangeForPackProcess(false, sOverrideModRules);
			}
		}    	
	} 
	
    /**
     * Sets the product placing complete flag at the shipment level:
     * it is Y when the total quantity is positive and equal to the placed quantity.
     */
    @Override
    public void setIs_Product_Placing_Complete() {
    	setIs_Product_Placing_Complete("N");
    	// The total must be positive, so an empty shipment stays "N". For example, total 10 and
    	// placed 10 gives "Y", while total 0 and placed 0 gives "N".
    	if ((getTotal_Quantity() > 0) && YFCDoubleUtils.equals(getTotal_Quantity(), getPlaced_Quantity())) setIs_Product_Placing_Complete("Y");
    }
	
    private boolean bTotalWeightPassed = false;

    public boolean hasTotalWeightPassed()
    {
	    return bTotalWeightPassed;
    }
    
    private List ShipmentLineListForCreateWave = new ArrayList();

    public List getShipmentLineListForCreateWave() {
	return ShipmentLineListForCreateWave;
    }

    public void setShipmentLineListForCreateWave(List aList) {
	ShipmentLineListForCreateWave = aList;
    }

    private YDMPackConstraintProxy _constraintProxy = null;

    private YDMPackConstraintProxy getPackContraintProxy() {

	// The proxy is created once per shipment and reused for later constraint checks.
	if (_constraintProxy == null) {
	    _constraintProxy = new YDMPackConstraintProxy(this);
	}
	return _constraintProxy;
    }

    @Override
    public boolean isAppointmentRequired() {
	return getPackContraintProxy().isAppointmentRequired();
    }

	@Override
	public YFS_Shipment_Line getShipmentLine(String sShipmentLineKey) {
		List oShipmentLineList = getShipmentLineList();
		
		// Shipments with 20 or more lines are searched through a key map instead of a linear scan.
		// Below that, walking the list is kept, since building the map would cost more than it
		// saves.
		if (oShipmentLineList.size() >= constructMapForLineSize) {
			return getShipmentLineFromMap(sShipmentLineKey, 0, 0);
		}
		
		for (int i = 0; i < oShipmentLineList.size(); i++) {
			YFS_Shipment_Line oShipmentLine = (YFS_Shipment_Line) oShipmentLineList.get(i);
			if (YFCObject.equals(oShipmentLine.getShipment_Line_Key(),sShipmentLineKey)) {
				return oShipmentLine;
			}
		}
		return null;
	}

	private static int constructMapForLineSize = 20;
	private Map oShipmentLineKeyMap = null;
	private Map oShipmentLineNoMap = null;
	
	/**
	 * This method takes in shipmentlinekey or shipmentlineno sublineno and returns the shipmentline from the map
	 * @param sShipmentLineKey
	 * @param nShipmentLineNo
	 * @param nShipmentSubLineNo
	 * @return YFS_Shipment_Line object
	 */
	private YFS_Shipment_Line getShipmentLineFromMap(String sShipmentLineKey, long nShipmentLineNo, long nShipmentSubLineNo) {
		if (!YFCObject.isVoid(sShipmentLineKey)) {
			// The map is rebuilt whenever its size differs from the current line list, so lines
			// added after the last build are picked up. A lookup with a void key falls through to
			// the line-number branch.
			if (oShipmentLineKeyMap == null || oShipmentLineKeyMap.size() != getShipmentLineList().size()) {
				constructShipmentLineKeyMap();
			} 
			return (oShipmentLineKeyMap.containsKey(sShipmentLineKey)? (YFS_Shipment_Line) oShipmentLineKeyMap.get(sShipmentLineKey):null);
		} else if (!YFCObject.equals(nShipmentLineNo, 0L)) {
			if (oShipmentLineNoMap == null || oShipmentLineNoMap.size() != getShipmentLineList().size()) {
				constructShipmentLineNoMap();
			}
			// Lines are keyed as "lineNo:subLineNo". For example, line 3, sub-line 1 is stored and
			// looked up as "3:1", so both numbers must match.
			return (oShipmentLineNoMap.containsKey((nShipmentLineNo + ":" + nShipmentSubLineNo))? (YFS_Shipment_Line) oShipmentLineNoMap.get(nShipmentLineNo + ":" + nShipmentSubLineNo):null);
		} else {
			return null;
		}
	}
	
	private void constructShipmentLineKeyMap() {
		List oLineList = getShipmentLineList();
		oShipmentLineKeyMap = new HashMap();
		for(int i =0; i < oLineList.size(); i++) {
			YFS_Shipment_Line oShipmentLine = (YFS_Shipment_Line)oLineList.get(i);
			oShipmentLineKeyMap.put(oShipmentLine.getShipment_Line_Key(), oShipmentLine);
		}		
	}
	
	private YFS_Shipment_Line getShipmentLine(long nShipmentLineNo, long nShipmentSubLineNo) {		
		List oShipmentLineList = getShipmentLineList();
		
				// The map path applies only at the same 20-line threshold as the key lookup.
				// Smaller shipments match line and sub-line numbers by scanning.
				if (oShipmentLineList.size() >= constructMapForLineSize) {
					return getShipmentLineFromMap(null, nShipmentLineNo, nShipmentSubLineNo);
				}
		
		for (int i = 0; i < oShipmentLineList.size(); i++) {
			YFS_Shipment_Line oShipmentLine = (YFS_Shipment_Line) oShipmentLineList.get(i);
			if (YFCObject.equals(oShipmentLine.getShipment_Line_No(),nShipmentLineNo) && YFCObject.equals(oShipmentLine.getShipment_Sub_Line_No(),nShipmentSubLineNo)) {
				return oShipmentLine;
			}
		}
		return null;
	}
	
	/**
	 * This must build keys in the same "lineNo:subLineNo" form that getShipmentLineFromMap looks
	 * up.
	 */
	private void constructShipmentLineNoMap() {
		List oLineList = getShipmentLineList();
		oShipmentLineNoMap = new HashMap();
		for(int i =0; i < oLineList.size(); i++) {
			YFS_Shipment_Line oShipmentLine = (YFS_Shipment_Line)oLineList.get(i);
			oShipmentLineNoMap.put(oShipmentLine.getShipment_Line_No() + ":" + oShipmentLine.getShipment_Sub_Line_No(), oShipmentLine);
		}		
	}
	
	
}
