package com.pelmevel.ydm.business;
import com.pelmevel.shared.dbclasses.YFS_Shipment_ContainerDBHome;
import com.pelmevel.shared.dbi.YFS_Container_Details;
import com.pelmevel.shared.dbi.YFS_Load;
import com.pelmevel.shared.dbi.YFS_Load_Shipment;
import com.pelmevel.shared.dbi.YFS_Manifest;
import com.pelmevel.shared.dbi.YFS_Shipment;
import com.pelmevel.shared.dbi.YFS_Shipment_Container;
import com.pelmevel.shared.dbi.YFS_Shipment_Line;
import com.pelmevel.shared.ycp.YCPConstants;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ycp.YSharedConsts;
import com.pelmevel.shared.ydm.YDMChangeShipment;
import com.pelmevel.shared.ydm.YDMFactory;
import com.pelmevel.ydm.business.pack.YDMContainerCommon;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.YFCQueryBuilder;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.log.YFCLogUtil;
import com.pelmevel.yfc.util.YFCException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class YDMChangeShipmentImpl implements YDMChangeShipment, YSharedConsts, YCPConstants {
    /**
     * Logger for this component.
     */
    private static YFCLogCategory _cat = YFCLogCategory.instance(YDMChangeShipmentImpl.class.getName());

    /**
     * Shared by all instances. setOrderFlag treats the value "N" as the single-order flag before
     * this change.
     */
    private static String _oldIsSingleOrder = "";
    
    /**
     * Fallback lookup for shipment lines when a container detail's line is not found on the
     * shipment.
     */
    private List                _oZeroQtyLineList   = new ArrayList();

    // Indicates whether changes have been done in the Container Details.
    private boolean _containerDetailChange = false;

    /**
     * Derives the hazmat flags of the shipment, its containers and, where they change, its load
     * and manifest from the shipment lines.
     */
    private void setHazmatFlag(YFSContext oEnv, YFS_Shipment oShipment, List oShipmentLineList) {
		if (YFCLogUtil.isTimerEnabled()) {
			_cat.beginTimer("setHazmatFlag");
		}
    	try {
			String sHazmatFlag = "N";
			String sIsHazmat = "N";
			String sContainerIsHazmat = "N";
			Map contHazmatMap = new HashMap();
			YFS_Container_Details oContDtls = null;
			
			// A container is hazmat if any of its shipment lines is hazmat.
			for (Iterator oIter = oShipmentLineList.iterator(); oIter.hasNext();) {
				YFS_Shipment_Line oShipmentLine = (YFS_Shipment_Line) oIter.next();
		
				if (oShipmentLine != null && YFCObject.equals(oShipmentLine.getIs_Hazmat(), "Y")) {
					sIsHazmat = oShipmentLine.getIs_Hazmat();
					// Containers of a hazmat line are flagged even when the line quantity is zero,
					// but the shipment flag needs a nonzero quantity. For example, a single hazmat
					// line of quantity 0 packed in one container leaves the shipment at "N" and
					// that container at "Y".
					if (oShipmentLine.getQuantity() != 0) {
						sHazmatFlag = "Y";
					}
					// find containers on shipment line
					for (Iterator oIter2 = oShipmentLine.getContainerDetailList().iterator(); oIter2.hasNext();) {
						oContDtls = (YFS_Container_Details)oIter2.next();
						// Only hazmat lines reach this point, so every value stored in the map is
						// "Y" and the first line to claim a container decides nothing different
						// from later ones.
						if (!contHazmatMap.containsKey(oContDtls.getShipment_Container_Key()))
						{
							contHazmatMap.put(oContDtls.getShipment_Container_Key(), sIsHazmat);	
						}
					}
		
				}
			}
		
			_cat.debug("hazmat flag is " + sHazmatFlag);
			oShipment.setHazardous_Material_Flag(sHazmatFlag);
		
			if (YFCObject.equals(sHazmatFlag, "Y"))
			{						
				//if a hazmat shipment is added to a load, then the load is flagged as hazmat
			    if (oShipment.doesShipmentBelongToLoad(oEnv))
				{
					_cat.debug("Does shipment belong to load : true");
					YFS_Load oLoadFromShipment = oShipment.getLoadFromLoadShipment();
					// The load is written only if it is not already hazmat. The change is made on
					// the load fetched from the factory cache by key.
					if (!YFCObject.isVoid(oLoadFromShipment) && !YFCObject.equals("Y", oLoadFromShipment.getHazardous_Material()))
					{
						String loadKey = oLoadFromShipment.getLoad_Key();
						_cat.debug("loadkey is " + loadKey);
						YFS_Load oLoad = YDMFactory.getCache(oEnv).getLoad(oEnv, loadKey, true);
						
						_cat.debug("getting hazmat flag of load " + oLoad.getHazardous_Material());
						_cat.debug("setting hazardous mat flag on load... ");
						oLoad.setHazardous_Material(sHazmatFlag);
						oLoad.update();
					}
				}					
			}
			
			// Every container of the shipment is reset here. Containers holding no hazmat line
			// become "N" even if they were "Y" before.
			for (Iterator oIter = oShipment.getContainerList().iterator(); oIter.hasNext();) 
			{
				YFS_Shipment_Container oContainer = (YFS_Shipment_Container) oIter.next();
				String sContainerHazmatFlag = oContainer.getIs_Hazmat();
				
				// determine how to handle flag for containers
				if (contHazmatMap.containsKey(oContainer.getShipment_Container_Key()))
				{
					String hold = (String) contHazmatMap.get(oContainer.getShipment_Container_Key());
					sContainerIsHazmat = hold;
				} 
								
				else 
				{
					sContainerIsHazmat = "N";
				}
			
				oContainer.setIs_Hazmat(sContainerIsHazmat);
		
				// The container is written and the parent is re-evaluated only when the flag
				// actually moved, so unchanged containers cause no update.
				if (!YFCObject.equals(sContainerHazmatFlag, oContainer.getIs_Hazmat())) {
					// if containers hazmat flag was modified, see if need to update parent containers too
					oContainer.update();
					YDMContainerCommon.getInstance().propagateHazmatToParentContainer(oContainer);
				}
			}
			
			// if shipment has is hazmat flag changed then set the hazmat flag on load and manifest
			if (oShipment.hasAttributeChanged(getCheckPointId(), "HazardousMaterialFlag")){
					propagateHazmatflag(oShipment);
				}
    	} finally {
    		if (YFCLogUtil.isTimerEnabled()) {
    			_cat.endTimer("setHazmatFlag");
    		}
    	}
	}

	/**
	 * Brings the load and manifest hazmat flags in line with the shipment flag after it changed.
	 */
	private void propagateHazmatflag(YFS_Shipment oShipment) {
		if (YFCLogUtil.isTimerEnabled()) {
			_cat.beginTimer("propagateHazmatflag");
		}
		try {
			YFS_Load oLoad = oShipment.getLoadFromLoadShipment();
			YFS_Manifest oManifest = oShipment.getManifest();
		   if(YFCObject.equals(oShipment.getHazardous_Material_Flag(), "Y")){
		   		if(oLoad != null){
		   			oLoad.setHazardous_Material("Y");
		   		}
		   		if(oManifest != null){
		   			oManifest.setIs_Hazmat("Y");
		   			oManifest.update();			   			
		   		}
	   		
		   }
		 else{//if shipment is changing from a hazmat shipment to non hazmat shipment
		 	//find out if load is not containing any hazmat shipments
		 	    	
	   		if (oLoad != null) 
			{
				String sHazmatFlag = "N"; //Assume load does not have any hazmat shipments
				
				// The shipment being changed is excluded, so the load stays hazmat only if some
				// other shipment on it is hazmat. The loop stops at the first one found.
				for (Iterator oIter = oLoad.getLoadShipmentList().iterator(); oIter.hasNext();) 
				{
					YFS_Load_Shipment oLoadShipment = (YFS_Load_Shipment) oIter.next();
					if (!(oLoadShipment.getShipment() == null)){
					
						YFS_Shipment oTempShipment = oLoadShipment.getShipment();
						if (oLoadShipment != null && YFCObject.equals(oTempShipment.getHazardous_Material_Flag(), "Y") &&
							   !oShipment.equals(oTempShipment))
						{
							sHazmatFlag = "Y"; //OK, there is another hazmat shipment
							break;
						}
					}
					
				}
		
				oLoad.setHazardous_Material(sHazmatFlag);
				oLoad.update();
			}
	   		
	   		if(oManifest != null){
		   			// The manifest is set to "Y" only when another hazmat shipment is on it. If
		   			// none is found, its flag is left as it was, yet it is still updated.
		   			for (Iterator oIter = oManifest.getShipmentList().iterator(); oIter.hasNext();) {
			   			YFS_Shipment oTempShipment = (YFS_Shipment) oIter.next();	   			
			   			if (oTempShipment != null && YFCObject.equals(oTempShipment.getHazardous_Material_Flag(), "Y") 
			   				&& !oShipment.equals(oTempShipment)){
							oManifest.setIs_Hazmat("Y");
							break;
			   			}
		   			}
		   		oManifest.update();	
		   	}
		 }
		} finally {
			if (YFCLogUtil.isTimerEnabled()) {
				_cat.endTimer("propagateHazmatflag");
			}
		}
	}

	/**
	 * Enforces the single-order rules on the shipment and its lines, or clears the order reference
	 * when the shipment is not single-order.
	 */
	private void setOrderFlag(YFSContext oEnv, YFS_Shipment oShipment, List oShipmentLineList) {
    	// raise error only if lines are entered/updated
    	if (YFCObject.equals(oShipment.getIs_Single_Order(), "Y")) 
    	{
            if (YFCObject.equals(oShipment.getLines_Entered(), "Y"))
            {   // if single order flag is changed then lines can not be modified in the same API call
                // A single-order shipment whose previous flag was "N" may not have lines entered
                // in the same call.
                if (YFCObject.equals(_oldIsSingleOrder, "N"))
                {
                    YFCException yex = new YFCException("YDM00126");
                    yex.setAttribute("Flag ", "IsSingleOrder");
                    yex.setAttribute("Old Value ", _oldIsSingleOrder);
                    yex.setAttribute("New Value ", oShipment.getIs_Single_Order());
                    yex.setAttribute("LinesEntered", "Y");
                    throw yex;
                }
            	String orderNo = oShipment.getOrder_No();
        		
        		// Every line must carry the shipment's order number, otherwise YDM00124 is raised
        		// on the first mismatch.
        		for (Iterator oIter = oShipmentLineList.iterator(); oIter.hasNext();) 
        		{
        			YFS_Shipment_Line oShipmentLine = (YFS_Shipment_Line) oIter.next();
        			
        			if (!YFCObject.equals(orderNo, oShipmentLine.getOrder_No())) 
        			{
        				YFCException yex = new YFCException("YDM00124");
        				yex.setAttribute("ShipmentOrderNo", oShipment.getOrder_No());
        				yex.setAttribute("ShipmentLineOrderNo", oShipmentLine.getOrder_No());
        				throw yex;
        			}
        		}
            }
    	} else {
    		// A shipment that is not single-order keeps no order reference, and the release number
    		// is reset to 0.
    		oShipment.setOrder_Header_Key(null);
    		oShipment.setOrder_No(null);
    		oShipment.setOrder_Release_Key(null);
    		oShipment.setRelease_No(0L);
    	}
	}

	private boolean _bWMSNode = false;

    /**
     * Creates, updates and deletes the shipment's containers as marked in the input. Deletes are
     * deferred until all other containers are processed.
     */
    private void updateShipmentContainers(YFSContext oEnv, YFS_Shipment oShipment) 
    {
		List oShipmentContainerList = oShipment.getContainerList();
		List oDeletedContainersList = new ArrayList();
		int count = 0;
		 
		if (!YFCObject.isVoid(getCurrNode()) && YDMContainerCommon.getInstance().isWMSNodeIntgrWithDCM(oEnv,getCurrNode())) {
			_bWMSNode = true;
		}

		// deletes are collected here and handled after the create/update loop
		for (Iterator oIter = oShipmentContainerList.iterator(); oIter.hasNext();) 
		{
			YFS_Shipment_Container oShipmentContainer = (YFS_Shipment_Container) oIter.next();
			count++;
			_cat.debug("no of containers = " + count );
			// containers can not be created, changed or deleted on a WMS node integrated with DCM
			if (_bWMSNode && (YFCObject.equals(oShipmentContainer.getAction(), "Delete") || oShipmentContainer.isNewRecord() || oShipmentContainer.hasChanged())) {
				Map oErrorDetails = new HashMap();
				oErrorDetails.put("TableName", YFS_Shipment_Container.getTableCode());
				oErrorDetails.put("Action", oShipmentContainer.getAction());
				throwErrorForShipmentContainer(oEnv, oShipmentContainer, "YDM00218", oErrorDetails);
			}
			
			if(YFCObject.equals(oShipmentContainer.getAction(), "Delete"))
			{
				// Validation runs inside the loop, so a rejected delete throws before any
				// container is unpacked.
				validateDeleteShipmentContainer(oEnv,oShipmentContainer);		
				oDeletedContainersList.add(oShipmentContainer);
			}
			else
			{
				if (oShipmentContainer.isNewRecord()) 
					{
						oShipmentContainer.setShipment_Key(oShipment.getShipment_Key());
						createShipmentContainer(oEnv, oShipmentContainer);
					}
					else if (oShipmentContainer.hasChanged()) 
					{
						updateShipmentContainer(oEnv,oShipmentContainer);
					}
					// The detail-change flag is raised whenever a detail list came in, even if no
					// detail differed.
					if (oShipmentContainer.isContainerDetailListLoaded()) 
					{
						updateContainerDetails(oEnv, oShipmentContainer);
						this._containerDetailChange = true;
					}
					// If there is a ContainerInnerPack list (even if empty) it was present in the
					// input document, so, if the input constitutes a confirm shipment, update the table
					// right away (otherwise, wait for the confirm shipment action to actually
					// update the inner packs in the database). 
					if (getConfirmShipAttr() && oShipmentContainer.isContainerInnerPackListLoaded()) 
					{
						updateInnerPacks(oEnv, oShipmentContainer);
					}
					
					if(oShipmentContainer.isContainerInstructionListLoaded())
					{
						updateShipmentContainerInstructions(oEnv, oShipmentContainer);
					}
			}
		}
	
		//	 The deleted containers are to be handled specially, so that
		//	 their container details which have been removed from the shipment lines
		//	 are removed from the database. 
		for (Iterator oIter = oDeletedContainersList.iterator(); oIter.hasNext();) 
		{
			YFS_Shipment_Container oShipmentContainer = (YFS_Shipment_Container) oIter.next();
			deleteContainerDetailOnShipmentLine(oEnv, oShipment, oShipmentContainer.getContainerDetailList());
			new YDMUnpackShipment().unpackContainer(oEnv,oShipment,oShipmentContainer);
		}
	}

	/**
	 * Detaches the given container details from the shipment lines that hold them.
	 */
	private void deleteContainerDetailOnShipmentLine(YFSContext oEnv, YFS_Shipment shipment,List oContainerDetailList) 
	{
		_cat.debug("Deleting Container Details from Shipment Lines.");		
		
		for (Iterator oIter = oContainerDetailList.iterator(); oIter.hasNext();) 
		{		
			YFS_Container_Details oContainerDetail = (YFS_Container_Details) oIter.next();
			
			YFS_Shipment_Line oShipmentLine = shipment.getShipmentLine(oContainerDetail.getShipment_Line_Key());
			
			// etree and one-to-many not in sync. so if line is not found in shipment
			// and there is some lines with zero qty, then find the line in zero qty list
			// through the etree route
			if (oShipmentLine == null && _oZeroQtyLineList.size() > 0)
			{
				// A detail whose line is found neither on the shipment nor in the zero-quantity
				// list is skipped without error.
				int index = _oZeroQtyLineList.indexOf(oContainerDetail.getShipmentLine());
				if (index != -1)
				{
					oShipmentLine = (YFS_Shipment_Line)_oZeroQtyLineList.get(index);
				}
			}
			
			if(oShipmentLine != null)
			{			
				List oShipmentLineContainerDetailList = oShipmentLine.getContainerDetailList();				
				int index = oShipmentLineContainerDetailList.indexOf(oContainerDetail);
				// The line was found, but the detail is not in its list, which is treated as an
				// error (YDM00123).
				if(index != -1)
				{
					oShipmentLineContainerDetailList.remove(index);
				}
				else
				{
					_cat.debug("Container Details not part of any Shipment Line: "+oContainerDetail.getContainer_Details_Key());
					YFCException yex = new YFCException("YDM00123");
					throw yex;
				}
			}
		}
	}

	private void validateDeleteShipmentContainer(YFSContext oEnv,YFS_Shipment_Container oShipmentContainer) 
	{
		YFS_Shipment oShipment = oShipmentContainer.getShipment();
		
		// A container that is not yet stored cannot be deleted.
		if (oShipmentContainer.isNewRecord()) 
		{
			throwErrorForShipmentContainer(oEnv, oShipmentContainer, "YDM00072", null);
		}
		YDMShipmentStatusModify.validateModification(oEnv, "SHIPMENT_MODIFY_CONTAINER", oShipment, getOverrideModificationRulesAttr());
	
		List oContainerDtlList = oShipmentContainer.getContainerDetailList();
		if (oContainerDtlList != null && oContainerDtlList.size() > 0) {
			validateDeleteContainerDetail(oEnv, (YFS_Container_Details)oContainerDtlList.get(0));
		}
	}

	private void createShipmentContainer(YFSContext oEnv,YFS_Shipment_Container oShipmentContainer) 
	{
		_cat.debug(" creating new shipment container ");
		validateCreateShipmentContainer(oEnv,oShipmentContainer);
	
		fillDefaultsForCreateShipmentContainer(oEnv,oShipmentContainer);
	
		oShipmentContainer.insert();
		
		// This runs after insert because the freight total and the parent link both build on the
		// stored container. For example, a shipment charge of 100 and a container charge of 15
		// give 115.
		YFS_Shipment oShipment = oShipmentContainer.getShipment();
		if (!oShipment.hasActualChargePassed()) 
		{
			oShipment.setActual_Freight_Charge(oShipment.getActual_Freight_Charge() + oShipmentContainer.getActual_Freight_Charge());
		}

		if(!YFCObject.isVoid(oShipmentContainer.getParent_Container_No())){
			updateParentContainer(oEnv, oShipmentContainer);
		}
	}

	private void fillDefaultsForCreateShipmentContainer(YFSContext oEnv,YFS_Shipment_Container oContainer) 
	{
		if (YFCObject.isVoid(oContainer.getContainer_No())) 
		{
			// A container number is generated only when none was supplied.
			oContainer.setContainer_No(String.valueOf(oEnv.getNextDBSeqNo("SEQ_YFS_CONTAINER_NO", 40)));	
		}
		
		YFS_Shipment oShipment = oContainer.getShipment();
		// Dimension units default to the ship node's item dimension unit and weight units to its
		// item weight unit. Only blank values are filled.
		if (YFCObject.isVoid(oContainer.getContainer_Length_Uom())) 
		{
			oContainer.setContainer_Length_Uom(oShipment.getShipNodeItemDimensionUom(oEnv));
		}
		_cat.debug("################Set Length UOM:"+oContainer.getContainer_Length_Uom());
		
		if (YFCObject.isVoid(oContainer.getContainer_Width_Uom())) 
		{
			oContainer.setContainer_Width_Uom(oShipment.getShipNodeItemDimensionUom(oEnv));
		}
		
		if (YFCObject.isVoid(oContainer.getContainer_Height_Uom())) 
		{
			oContainer.setContainer_Height_Uom(oShipment.getShipNodeItemDimensionUom(oEnv));
		}
		
		if (YFCObject.isVoid(oContainer.getContainer_Gross_Weight_Uom())) 
		{
			oContainer.setContainer_Gross_Weight_Uom(oShipment.getShipNodeItemWeightUom(oEnv));
		}
		
		if (YFCObject.isVoid(oContainer.getContainer_Net_Weight_Uom())) 
		{
			oContainer.setContainer_Net_Weight_Uom(oShipment.getShipNodeItemWeightUom(oEnv));
		}
	}

	private void validateCreateShipmentContainer(YFSContext oEnv,YFS_Shipment_Container oShipmentContainer) 
	{
		// A container may not name itself as its own parent.
		if(!YFCObject.isVoid(oShipmentContainer.getContainer_No()) && YFCObject.equals(oShipmentContainer.getContainer_No(),oShipmentContainer.getParent_Container_No())){
			YFCException yex = new YFCException("YDM91_0001");
			yex.setAttribute("ContainerNo", oShipmentContainer.getContainer_No());
			yex.setAttribute("ParentContainerNo", oShipmentContainer.getParent_Container_No());
			throw yex;
		}
		
		YFS_Shipment oShipment = oShipmentContainer.getShipment();
		// Modification rules are not applied while the shipment itself is being created.
		if (!YFCObject.equals(oShipment.getAction(), "Create")) 
		{
			YDMShipmentStatusModify.validateModification(oEnv, "SHIPMENT_MODIFY_CONTAINER", oShipment, getOverrideModificationRulesAttr());
		}
		if (!YFCObject.isVoid(oShipmentContainer.getContainer_Scm())) 
		{
			validateSCM(oEnv,oShipmentContainer);
		}
		
		Map oErrorDetails = new HashMap();
		oErrorDetails.put("ContainerNo", oShipmentContainer.getContainer_No());
		validateActionForCreate(oEnv, oShipmentContainer, "Container", oErrorDetails);
	}

	private void validateSCM(YFSContext oEnv,YFS_Shipment_Container oContainer) 
	{
		YFCDocument oTempDoc = YFCDocument.createDocument("Temp");
		YFCElement oTempElem = oTempDoc.getDocumentElement();
		oTempElem.setAttribute("ContainerScm", oContainer.getContainer_Scm());
		
		YFCElement eShipment = oTempElem.createChild("Shipment");
		eShipment.setAttribute("ShipNode", oContainer.getShipment().getShipnode_Key());
		eShipment.setAttribute("SellerOrganizationCode", oContainer.getShipment().getSeller_Organization_Code());
		
		// This finds containers with the same SCM at the same ship node and seller, with no row
		// limit. Any one of them on a shipment without confirm updates done rejects the SCM with
		// YDM00132.
		YFCQueryBuilder.EntityNode entity = YFS_Shipment_ContainerDBHome.getInstance().getWhereClauseNode(oEnv, oTempElem);
		List oContainerList = YFS_Shipment_ContainerDBHome.getInstance().listWithWhere(oEnv,
						new YFCQueryBuilder().getWhereClause(entity), Integer.MAX_VALUE);
	
		if (oContainerList != null)
		{
			for (Iterator oIter = oContainerList.iterator(); oIter.hasNext();)
			{
				YFS_Shipment_Container oShipmentContainer = (YFS_Shipment_Container) oIter.next();
				YFS_Shipment oShipment = oShipmentContainer.getShipment();
				if (!YFCObject.equals(oShipment.getShipment_Confirm_Updates_Done(), "Y")) 
				{
					throwErrorForShipmentContainer(oEnv, oContainer, "YDM00132", oTempElem.getAttributes());
				}
			}			
		}
	}

	private void updateParentContainer(YFSContext oEnv, YFS_Shipment_Container oShipmentContainer) 
	{
		YFS_Shipment oShipment = oShipmentContainer.getShipment();
		List oShipmentContainerList = oShipment.getContainerList(); 
		YFS_Shipment_Container oParentShipmentContainer = YFS_Shipment_Container.newInstance(oEnv);
		oParentShipmentContainer.setShipment_Key(oShipmentContainer.getShipment_Key());
		oParentShipmentContainer.setContainer_No(oShipmentContainer.getParent_Container_No());
		// The probe carries only the shipment key and the parent container number and is used to
		// find the parent in the shipment's own container list. A parent missing from that list
		// raises YDM00010.
		int iIndex = oShipmentContainerList.indexOf(oParentShipmentContainer);
		if (iIndex < 0) 
		{
			throwErrorForShipmentContainer(oEnv, oShipmentContainer, "YDM00010", null);
		}
		oParentShipmentContainer = (YFS_Shipment_Container)oShipmentContainerList.get(iIndex);
		oShipmentContainer.setParent_Container_Key(oParentShipmentContainer.getShipment_Container_Key());
		oShipmentContainer.update();
		// The parent is marked as holding other containers only once. Later children find "Y" and
		// write nothing.
		if (!YFCObject.equals(oParentShipmentContainer.getHas_Other_Containers(), "Y")) 
		{
			oParentShipmentContainer.setHas_Other_Containers("Y");
			// if it is a new record, it would have been already set while creation
			if (!oParentShipmentContainer.isNewRecord())
			{
				oParentShipmentContainer.update();
			}
		}
	}

	private void updateShipmentContainer(YFSContext oEnv,YFS_Shipment_Container oShipmentContainer) 
	{
		_cat.debug("updating container");
		validateUpdateShipmentContainer(oEnv,oShipmentContainer);
	
		oShipmentContainer.update();
		YFS_Shipment oShipment = oShipmentContainer.getShipment();
		if (!oShipment.hasActualChargePassed() && oShipmentContainer.getOldValue("ActualFreightCharge") != null) 
		{
			// The old container charge is replaced by the new one. For example, a shipment at 100
			// with a container going from 15 to 20 becomes 105. This is skipped when no old value
			// was recorded.
			oShipment.setActual_Freight_Charge(oShipment.getActual_Freight_Charge() - (Double) 
					oShipmentContainer.getOldValue("ActualFreightCharge") + oShipmentContainer.getActual_Freight_Charge());
		}

		if(!YFCObject.isVoid(oShipmentContainer.getParent_Container_No())){
			updateParentContainer(oEnv, oShipmentContainer);
		}

	}
    
	private void validateUpdateShipmentContainer(YFSContext oEnv,YFS_Shipment_Container oShipmentContainer) 
	{
		YFS_Shipment oShipment = oShipmentContainer.getShipment();
		
		YDMShipmentStatusModify.validateModification(oEnv, "SHIPMENT_MODIFY_CONTAINER", oShipment, getOverrideModificationRulesAttr());
		// if container SCM has changed
		if (!YFCObject.isVoid(oShipmentContainer.getContainer_Scm()))
		{
			// The SCM is rechecked only when it changed, so an unchanged SCM never collides with
			// its own stored row.
			boolean bChangedFlag = hasAttributeChanged(oShipmentContainer, "ContainerScm");
			if (bChangedFlag)
				validateSCM(oEnv,oShipmentContainer);
		}
		Map oErrorDetails = new HashMap();
		oErrorDetails.put("ContainerNo", oShipmentContainer.getContainer_No());
		validateActionForUpdate(oEnv, oShipmentContainer, "Container", oErrorDetails);
		_cat.debug("could validate update container");
	}
    
	/**
	 * Returns an empty string for null, otherwise the trimmed string.
	 * 
	 * @param sStr
	 *            the string to trim
	 * @return String after trimming.
	 */
	private static String getTrimmedString(String sStr) 
	{
		if (sStr == null) 
		{
			return "";
		} else 
		{
			return sStr.trim();
		}
	}
}
