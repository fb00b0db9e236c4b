package com.pelmevel.omp.business.order.manage;
import com.pelmevel.omp.customdb.YFS_Order_HeaderImpl;
import com.pelmevel.shared.dbclasses.YFS_Order_Kit_LineDBHome;
import com.pelmevel.shared.dbclasses.YFS_Person_InfoDBHome;
import com.pelmevel.shared.dbi.YFS_Entity_Address;
import com.pelmevel.shared.dbi.YFS_Instruction_Detail;
import com.pelmevel.shared.dbi.YFS_Notes;
import com.pelmevel.shared.dbi.YFS_Order_Date;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Kit_Line;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.dbi.YFS_Order_Line_Extension;
import com.pelmevel.shared.dbi.YFS_Order_Search_Condition;
import com.pelmevel.shared.dbi.YFS_Person_Info;
import com.pelmevel.shared.dbi.YFS_Reference_Table;
import com.pelmevel.shared.dbi.YFS_Special_Service_Ref;
import com.pelmevel.shared.omp.OMPConstants;
import com.pelmevel.shared.omp.OMPErrorCodes;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDoubleUtils;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.util.YFSAPILiterals;
import com.pelmevel.yfs.util.YFSConsts;
import java.util.List;

public class YFSOrderValidationIterator extends YFSOrderIterator implements
		YFSConsts, YFSAPILiterals, OMPErrorCodes, OMPConstants {

	private static YFCLogCategory cat = YFCLogCategory.instance(YFSOrderValidationIterator.class);
	
	/**
	 * Adds header modification types for the changed attributes of an existing,
	 * non-draft-confirming order and checks changes of the buyer and seller
	 * organizations.
	 */
	private void setHeaderModTypes(YFSContext oEnv, YFS_Order_Header oOrderHeader) {
		// New orders have no old values to compare, so no modification types are recorded for
		// them.
		if ( oOrderHeader.isNewRecord() ) {
			return;
		}
		// A draft being confirmed is skipped too, so its changed attributes add no modification
		// types here.
		if ( oOrderHeader.draftBeingConfirmed()) {
			return;
		}
		String[] changedAttrs = oOrderHeader.getChangedAttributes();
		String name;
		String modTypeName = "";
		for ( int i=0; i < changedAttrs.length; i++ ) {
			name = changedAttrs[i];
			//Buyer and seller organization changes are checked only for non-draft orders.
			if (!YFCUtils.equals(oOrderHeader.getDraft_Order_Flag(), "Y")) {
				if ( YFCUtils.equals(name, "SellerOrganizationCode")) {
					boolean bSellerInventoryUpdateRequired = oOrderHeader.getDocument().sellerInventoryUpdateRequried();
					if (cat.isDebugEnabled()) {
						cat.debug("DocumentType : " + oOrderHeader.getDocument_Type() + " bSellerInventoryUpdateRequired : " + bSellerInventoryUpdateRequired);
					}
					if(bSellerInventoryUpdateRequired) {
						// The old seller is checked before the new one, so an old seller that
						// needs inventory updates is reported with its old value, even if the new
						// seller is fine.
						boolean bUpdatesRequiredForOldSeller = inventoryUpdatesRequired(oEnv, (String)oOrderHeader.getOldValue(name));
						if (bUpdatesRequiredForOldSeller) {
							YFCException ex= new YFCException(
									"YFS10369");
							ex.setAttribute("More Info", "Seller organization should not require inventory updates.");
							ex.setAttribute("Name", name);  
							ex.setAttribute("ModificationLevel", "ORDER");
							ex.setAttribute(name, (String)oOrderHeader.getOldValue(name));
							throw ex;
						}
						
						// both new and old seller org should not require inventory updates
						String sNewSellerOrg = (String)oOrderHeader.getValue(name);
						boolean bUpdatesRequiredForNewSeller = inventoryUpdatesRequired(oEnv, sNewSellerOrg);
						
						// new seller org must also be given
						if ( bUpdatesRequiredForNewSeller || YFCUtils.isVoid(sNewSellerOrg)) {
							YFCException ex= new YFCException(
									"YFS10369");
							ex.setAttribute("More Info", "Seller organization should not require inventory updates.");
							ex.setAttribute("Name", name); 
							ex.setAttribute("ModificationLevel", "ORDER");
							ex.setAttribute(name, sNewSellerOrg);
							throw ex;
						}
					}
					// Reached only when the seller change passed its checks, or when the document
					// type needs no seller inventory update.
					oOrderHeader.setDefault_Template("N");
				}
				
				// check Buyer Organization
				if ( YFCUtils.equals(name, "BuyerOrganizationCode")) {
					// Unlike the seller check, the buyer check does not depend on the document
					// type. Every non-draft buyer change is checked.
					boolean bUpdatesRequiredForOldBuyer = inventoryUpdatesRequired(oEnv, (String)oOrderHeader.getOldValue(name));
					if (bUpdatesRequiredForOldBuyer) {
						YFCException ex= new YFCException(
								"YFS10368");
						ex.setAttribute("More Info", "Buyer organization should not require inventory updates."); 
						ex.setAttribute("Name", name); 
						ex.setAttribute("ModificationLevel", "ORDER");
						ex.setAttribute(name, (String)oOrderHeader.getOldValue(name));
						throw ex;
					}
					
					// both new and old buyer org should not require inventory updates
					String sNewBuyerOrg = (String)oOrderHeader.getValue(name);
					boolean bUpdatesRequiredForNewBuyer = inventoryUpdatesRequired(oEnv, sNewBuyerOrg);
					
					// new buyer org must also be given
					if ( bUpdatesRequiredForNewBuyer || YFCUtils.isVoid(sNewBuyerOrg)) {
						YFCException ex= new YFCException(
								"YFS10368");
						ex.setAttribute("More Info", "Buyer organization should not require inventory updates."); 
						ex.setAttribute("Name", name); 
						ex.setAttribute("ModificationLevel", "ORDER");
						ex.setAttribute(name, sNewBuyerOrg);
						throw ex;
					}
					// Reached only when both the old and the new buyer passed.
					oOrderHeader.setDefault_Template("N");
				}
			}
			
			// Skip virtual attributes and those whose modification type
			// the validator cannot determine.
			if ( !YFS_Order_HeaderImpl.isVirtual(name) &&
					YFSOrderValidator.getInstance().
						canModificationTypeBeDetermined(oEnv, 
							oOrderHeader, name)) {
			
				// Assigned again on every pass. A blank name adds nothing, so a value left over
				// from the previous attribute is never reused.
				modTypeName = oOrderHeader.getModTypeName(name);
				if ( !YFCCommon.isVoid(modTypeName) ) {
					oOrderHeader.addModType(modTypeName);
				}			
			}
		
		}//iterator
		// For removal, cancellation or shorting, load the order lines.
		if ( YFCUtils.equals(oOrderHeader.getAction(), YFSManageOrderUtils.YFS_ACTION_REMOVE) )
		{
			// Called only to load the order lines. The returned list is not used here.
			oOrderHeader.getOrderLineList();
		}
		else if ( YFCUtils.equals(oOrderHeader.getAction(), YFSManageOrderUtils.YFS_ACTION_CANCEL) )
		{
			oOrderHeader.getOrderLineList();
		}			
		else if ( YFCUtils.equals(oOrderHeader.getAction(), YFSManageOrderUtils.YFS_ACTION_SHORT) )
		{
			
			oOrderHeader.getOrderLineList();			

		}			
	}

	protected Object doKitLineActions(YFSContext oEnv,
		Object oPassThrough, YFS_Order_Header oOrderHeader, 
		YFS_Order_Line oOrderLine, YFS_Order_Kit_Line oKit,
		Object parentRetVal, Object startRetVal, YFCElement template) {

		// A key is generated only for a new kit line that has none yet. A key already given on
		// input is kept.
		if ( oKit.isNewRecord() && YFCUtils.isVoid(oKit.getOrder_Kit_Line_Key())){
			String sKey = YFS_Order_Kit_LineDBHome.getInstance().getUniqueKey(oEnv, YFS_Order_Kit_Line.getTableCode());
        	oKit.setOrder_Kit_Line_Key(sKey);
        	// The line and header keys are always taken from the parent line, whatever the input
        	// carried.
        	oKit.setOrder_Line_Key(oOrderLine.getOrder_Line_Key());
        	oKit.setOrder_Header_Key(oOrderLine.getOrder_Header_Key());
		}
		//Validate kit line
        YFSOrderLineValidator.getInstance().validateKitLine(oEnv, oOrderHeader, oOrderLine, oKit);
        //fill attributes
        YFSOrderLineValidator.getInstance().fillKitLineAttr(oEnv, oOrderLine, oKit);
		
		//see what modifications were done
		setKitLineModTypes(oEnv, oOrderHeader, oOrderLine, oKit);

		return null; 
	}
	protected Object doInstructionActions(YFSContext oEnv, Object oPassThrough,
            YFS_Order_Header oOrderHeader, YFS_Order_Line oOrderLine,
            YFS_Instruction_Detail oInstance, Object parentRetVal,
            Object startRetVal, YFCElement template) {
        if ( oInstance.isNewRecord() )
        {
            if ( !oOrderLine.isNewRecord() )
            {
                // Modification types are recorded only for existing lines. A new line is an
                // addition as a whole.
                oOrderLine.addModType("ADD_INSTRUCTION");
            }
            
            YFSOrderValidator.getInstance().validateInstruction(oEnv, oInstance, "OrderLine");
        } else if ( oInstance.hasChanged() )
        {
            if ( !oOrderLine.isNewRecord() )
            {
                oOrderLine.addModType("CHANGE_INSTRUCTION");
            }
            
            YFSOrderValidator.getInstance().validateInstruction(oEnv, oInstance, "OrderLine");
        }
        return null;
    }
	
	protected Object doNoteActions(YFSContext oEnv, Object oPassThrough,
            YFS_Order_Header oOrderHeader, YFS_Order_Line oOrderLine,
            YFS_Notes oInstance, Object parentRetVal, Object startRetVal,
            YFCElement template) {
        if ( oInstance.isNewRecord() )
        {
            if ( !oOrderLine.isNewRecord() )
            {
                oOrderLine.addModType("ADD_NOTE");
            }
            
            // The transaction id is stamped only on new notes. Changed notes keep the id they
            // already have.
            oInstance.setTranid(YFSManageOrderUtils.getTransactionId(oEnv, oOrderHeader));
            
            YFSOrderValidator.getInstance().validateNote(oEnv, oInstance, "OrderLine");
        } else if ( oInstance.hasChanged() )
        {
            // Unlike an added note, a changed note records its modification type whether or not
            // the line is new.
            oOrderLine.addModType("CHANGE_NOTE");
            YFSOrderValidator.getInstance().validateNote(oEnv, oInstance, "OrderLine");
        }
        else if(YFCUtils.equals(oInstance.getDBAction(), YFSManageOrderUtils.YFS_ACTION_REMOVE)) {
        	oOrderLine.addModType("REMOVE_NOTE");
        }
        return null;
    }
	protected Object doOrderSearchConditions(YFSContext oEnv, Object oPassThrough,
			YFS_Order_Header oOrderHeader, YFS_Order_Line oOrderLine,
			YFS_Order_Search_Condition oInstance, Object parentRetVal,
			Object startRetVal, YFCElement template) {
		// New and changed conditions both record CHANGE_OSC. The delete check below is separate,
		// so one condition can add both types.
		if ( oInstance.isNewRecord() ) {
			oOrderHeader.addModType("CHANGE_OSC");
			YFSOrderValidator.getInstance().validateOrderSearchCondition(oEnv, oInstance, "OrderLine");
		}  
		else if (oInstance.hasChanged()) {
			oOrderHeader.addModType("CHANGE_OSC");
			YFSOrderValidator.getInstance().validateOrderSearchCondition(oEnv, oInstance, "OrderLine");
		}
		 
		if ( YFCUtils.equals(oInstance.getDBAction(), "Delete")) {
			oOrderHeader.addModType("DELETE_OSC");
		} 
		
		return null;
	}
	 
	 /**
     * Fills the sequence numbers on the loaded line instruction list.
     */
    protected Object startInstructions(YFSContext oEnv, Object oPassThrough,
            YFS_Order_Header oOrderHeader, YFS_Order_Line oOrderLine,
            Object parentRetVal, YFCElement template, boolean bStartListReads) {
        // Sequence numbers are filled only for a list that is already loaded. No read is triggered
        // just to number an empty input.
        if ( oOrderLine.isOrderLineInstructionListLoaded() )
        { 
            List colInstr = oOrderLine.getOrderLineInstructionList();
            YFSOrderValidator.getInstance().fillInstructionSeqNo(oEnv, colInstr);
        }
        return null;
    }

	protected Object startInstructions(YFSContext oEnv, Object oPassThrough,
			YFS_Order_Header oOrderHeader, Object parentRetVal,
			YFCElement template, boolean bStartListReads) {
		if ( oOrderHeader.isOrderInstructionListLoaded() )
		{ 
			List colInstr = oOrderHeader.getOrderInstructionList();
			YFSOrderValidator.getInstance().fillInstructionSeqNo(oEnv, colInstr);
		}
		return null;
	}
	
    /**
     * Fills the sequence numbers on the loaded line note list.
     */
    protected Object startNoteList(YFSContext oEnv, Object oPassThrough,
            YFS_Order_Header oOrderHeader, YFS_Order_Line oOrderLine,
            Object parentRetVal, YFCElement template, boolean bStartListReads) {
        if ( oOrderLine.isNoteListLoaded() )
        { 
            List colInstr = oOrderLine.getNoteList();
            YFSOrderValidator.getInstance().fillNoteSeqNo(oEnv, colInstr);
        }
        return null;
    }
    protected Object startNoteList(YFSContext oEnv, Object oPassThrough,
			YFS_Order_Header oOrderHeader, Object parentRetVal,
			YFCElement template, boolean bStartListReads) {
		if ( oOrderHeader.isNoteListLoaded() )
		{
			List colInstr = oOrderHeader.getNoteList();
			YFSOrderValidator.getInstance().fillNoteSeqNo(oEnv, colInstr);
		}
		return null;
	}
	
protected Object doSpecialServiceActions(YFSContext oEnv,
			Object oPassThrough, YFS_Order_Header oOrderHeader,
			YFS_Special_Service_Ref oInstance, Object parentRetVal,
			Object startRetVal, YFCElement template) {
		//check the action attribute on the input document
		if ( oInstance.isNewRecord() ) {
			
			// A new special service is always validated. The modification type is added only when
			// the order already exists.
			if ( !oOrderHeader.isNewRecord() ) 
				oOrderHeader.addModType("SPECIAL_SERVICE");
			YFSOrderValidator.getInstance().
					validateSpecialService(oEnv, oOrderHeader, oInstance);	
		}
		else if ( YFCCommon.equals(
				oInstance.getAttribute("Action"),
				YFSManageOrderUtils.YFS_ACTION_REMOVE)) {
			// A removal records the modification type even on a new order.
			oOrderHeader.addModType("SPECIAL_SERVICE");
		}		
		return null;
	}
	
	protected Object doOrderDateActions(YFSContext oEnv,
			Object oPassThrough, YFS_Order_Header oOrderHeader,
			YFS_Order_Line oOrderLine, YFS_Order_Date oInstance,
			Object parentRetVal, Object startRetVal, YFCElement template) {

		// Added or changed dates record the modification type even on a new line, unlike
		// instructions and addresses.
		if ( oInstance.isNewRecord() ||
				oInstance.hasChanged() ) {
			oOrderLine.addModType("CHANGE_ORDER_DATE");
		}
		return null;		
	}
	
	protected Object doAdditionalAddressActions(YFSContext oEnv,
			Object oPassThrough, YFS_Order_Header oOrderHeader,
			YFS_Order_Line oOrderLine, YFS_Entity_Address oInstance,
			Object parentRetVal, Object startRetVal, YFCElement template) {
		if ( oInstance.isNewRecord() ||
				oInstance.hasChanged() ) {
			
			// Validation still runs for a new line. Only the modification type is limited to
			// existing lines.
			if ( !oOrderLine.isNewRecord() )
				oOrderLine.addModType("ADDITIONADDR");
			YFSOrderValidator.getInstance().
					validateAdditionalAddress(oEnv, oInstance, "OrderLine");
		}

		return null;		
	}
	
	/**
	 * Marks an existing line as modified when a reference is added or changed.
	 */
	protected Object doReferenceActions(YFSContext oEnv,
			Object oPassThrough, YFS_Order_Header oOrderHeader,
			YFS_Order_Line oOrderLine, YFS_Reference_Table oInstance,
			Object parentRetVal, Object startRetVal, YFCElement template) {
		if ( 
			(oInstance.isNewRecord() ||
				oInstance.hasChanged() ) &&
			!oOrderLine.isNewRecord()
		   ){
			oOrderLine.addModType("REFERENCES");
		}
		return null;		
	}
	
	protected Object doCustomAttributesActions(YFSContext oEnv,
			Object oPassThrough, YFS_Order_Header oOrderHeader,
			YFS_Order_Line oOrderLine, Object parentRetVal,
			YFCElement template) {
		cat.beginTimer("doCustomAttributesActions-Line");
		try{
			// This return runs inside the try block, so the timer is still closed by the finally
			// block.
			if(!oOrderLine.isCustomAttributesLoaded()){
				return null;
			}
			
			YFS_Order_Line_Extension oCustomAttributes = oOrderLine.getCustomAttributes();
			if (oCustomAttributes != null) {
				if(cat.isDebugEnabled()){
					cat.debug("oCustomAttributes.hasChanged()" + oCustomAttributes.hasChanged());
				}
				// Only changes made since the last checkpoint count. Unchanged custom attributes
				// are neither validated nor flagged.
				if ( oCustomAttributes.hasAttributeSinceCheckPoint("") ) {
					oOrderLine.addModType("CHANGE_CUSTOM_ATTRIBUTES");
					// The first argument is passed as null, and the line's extension is validated
					// against its header and line.
					YFSOrderValidator.getInstance().
					validateCustomAttributes(oEnv, null, oOrderHeader, oCustomAttributes, oOrderLine);
				} 
			}
			return (null);
		}finally{
			cat.endTimer("doCustomAttributesActions-Line");
		}
	}
	/**
	 * Validates the ship-to address of a non-draft order line and, when the
	 * ship-to person info has changed, saves it and updates the line.
	 */
	protected Object doPersonInfoShipToActions(YFSContext oEnv,
			Object oPassThrough, YFS_Order_Header oOrderHeader,
			YFS_Order_Line oOrderLine, Object parentRetVal,
			YFCElement template) {	
		//if its a draft order, no validation required
		if("Y".equalsIgnoreCase(oOrderHeader.getDraft_Order_Flag())) {
			return null;
		}
		// The ship-to address is validated before the loaded check, so it runs even when the
		// line's person info was never loaded.
		YFSOrderLineValidator.getInstance().validateLineShipToAddress(oEnv, oOrderHeader, oOrderLine);
		if  ( oOrderLine.isPersonInfoShipToLoaded() ) {
			YFS_Person_Info oPI = oOrderLine.getPersonInfoShipTo();
			if ( oPI == null ) {
				//no ship-to person info on the line; nothing to check
				return null;
			}
			// The person info is checked for being blank before any change is saved.
			YFSOrderValidator.getInstance().
				validateIfBlankPersonInfo(oEnv, oOrderHeader, oOrderLine, oPI, "PersonInfoShipTo");
			if (oPI.hasAttributeSinceCheckPoint("")) {
				oOrderLine.addModType("SHIPTO");
				//save the changed address and force the ship to id update
				YFS_Person_InfoDBHome.getInstance().update(oEnv, oPI);
				oOrderLine.setShip_To_Key(oPI.getPerson_Info_Key());
				// The ship-to id is reset only on existing lines that lack a receiving node or a
				// ship-to id. New lines keep whatever they were given.
				if( !oOrderLine.isNewRecord() &&
					(YFCCommon.isVoid(oOrderLine.getReceiving_Node()) || YFCCommon.isVoid(oOrderLine.getShip_To_Id()) )) {
					oOrderLine.setShip_To_Id();
				}
			}
		}
		return null;	
	}
	
	protected Object doPersonInfoMarkForActions(YFSContext oEnv,
			Object oPassThrough, YFS_Order_Header oOrderHeader,
			YFS_Order_Line oOrderLine, Object parentRetVal,
			YFCElement template) {
		if  ( oOrderLine.isPersonInfoMarkForLoaded() ) {
			YFS_Person_Info oPI = oOrderLine.getPersonInfoMarkFor();
			if ( oPI == null ) {
				//no mark-for person info on the line; nothing to check
				return null;
			}
			YFSOrderValidator.getInstance().
				validateIfBlankPersonInfo(oEnv, oOrderHeader, oOrderLine, oPI, "PersonInfoMarkFor");
			// Unlike ship-to, a mark-for change is saved only for existing lines. A new line's
			// mark-for person info is validated but neither saved nor linked here.
			if ( oPI.hasAttributeSinceCheckPoint("") 
					&& !oOrderLine.isNewRecord()
			   ) {
				oOrderLine.addModType("MARKFOR");
				//save the changed address and force the mark for key update
				YFS_Person_InfoDBHome.getInstance().update(oEnv, oPI);
				oOrderLine.setMark_For_Key(oPI.getPerson_Info_Key());
			}
		}	
		return null;	
	}
	
	/**
	 * Loads the line charges and taxes if the ordered quantity is zero.
	 */
	 protected Object startLineCharges(
			YFSContext oEnv,
			Object oPassThrough,
			YFS_Order_Header oOrderHeader,
			YFS_Order_Line oOrderLine,
			Object parentRetVal,
			YFCElement template,
			boolean bStartListReads) {
		// Called only for their loading effect, so zero-quantity lines have their charges and
		// taxes read. Lines with any other quantity are left unloaded.
		if ( YFCDoubleUtils.equals(oOrderLine.getOrdered_Qty(), 0d) ) {
			oOrderLine.getLineChargeList();
			oOrderLine.getOrderLineTaxBreakupList();
		}
		return (null);	
	}
	 
	 

}
