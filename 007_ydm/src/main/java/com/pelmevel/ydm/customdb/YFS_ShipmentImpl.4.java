package com.pelmevel.ydm.customdb;

import com.pelmevel.shared.dbclasses.YFS_Audit_HeaderDBHome;
import com.pelmevel.shared.dbclasses.YFS_Module_Document_TypeDBHome;
import com.pelmevel.shared.dbclasses.YFS_Shipment_Status_AuditDBHome;
import com.pelmevel.shared.dbi.YFS_Load;
import com.pelmevel.shared.dbi.YFS_Load_Shipment;
import com.pelmevel.shared.dbi.YFS_Load_Stop;
import com.pelmevel.shared.dbi.YFS_Person_Info;
import com.pelmevel.shared.dbi.YFS_Ship_Node;
import com.pelmevel.shared.dbi.YFS_Shipment;
import com.pelmevel.shared.dbi.YFS_Shipment_Container;
import com.pelmevel.shared.dbi.YFS_Shipment_Line;
import com.pelmevel.shared.dbi.YFS_Shipment_Status_Audit;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ysc.YSCFactory;
import com.pelmevel.util.YFCProcessTypes;
import com.pelmevel.ycp.api.YCPApiImpl;
import com.pelmevel.ycp.wf.server.YCPAttrModHelper;
import com.pelmevel.ycp.wf.server.YCPStatusBase;
import com.pelmevel.ycp.wf.server.YFSWorkFlowManager;
import com.pelmevel.ydm.api.YDMUserExitProxy;
import com.pelmevel.ydm.business.YDMShipmentMoveStatusStruct;
import com.pelmevel.ydm.business.YDMShipmentStatusManager;
import com.pelmevel.ydm.business.YDMShipmentStatusModify;
import com.pelmevel.ydm.common.YDMAPILiterals;
import com.pelmevel.ydm.japi.ue.YDMCanShipmentBeProcessedUE;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCDoubleUtils;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.common.YFSUserExitHelper;
import com.pelmevel.yfs.japi.YFSUserExitException;
import com.pelmevel.yfs.util.YFSAPILiterals;
import com.pelmevel.yfs.util.YFSConsts;
import com.pelmevel.yfs.util.YFSErrors;
import com.pelmevel.yfs.util.YFSRulesDefn;
import com.pelmevel.yfs.util.YFSStatusDefns;
import com.pelmevel.yfs.util.YFSTransactionEvents;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.w3c.dom.Document;

/**
 * Shipment behaviour layered on the entity: lookups of containers, loads and addresses, pack
 * complete status moves, kit ratio checks, and validation before a shipment is processed.
 */
public class YFS_ShipmentImpl extends YFS_Shipment implements YFSAPILiterals, YDMAPILiterals,
	YFSConsts, YFSErrors, YFSRulesDefn, YFSStatusDefns, YFSTransactionEvents, YFCProcessTypes,
	YCPAttrModHelper, YCPStatusBase {

	/**
	 * Gets the Shipment Container.
	 */
	public YFS_Shipment_Container getShipmentContainer(
		String sShipmentContainerKey) {
		// The probe carries only the key. indexOf finds the loaded container through equals, and
		// null is returned when none matches.
		YFS_Shipment_Container oContainer = YFS_Shipment_Container
			.newInstance(getDBContext());
		oContainer.setShipment_Container_Key(sShipmentContainerKey);
		List oShipmentContainerList = getContainerList();
		int iIndex = oShipmentContainerList.indexOf(oContainer);
		if (iIndex < 0) {
			return null;
		}
		oContainer = (YFS_Shipment_Container) oShipmentContainerList.get(iIndex);
		return oContainer;
	}

	/**
	 * Returns whether serial numbers are requested for any line in this
	 * shipment.
	 */
	public boolean isSerialRequested() {
		boolean bIsSerialRequested = false;
		List oShipmentLineList = getShipmentLineList();
		// Stops at the first line with a requested serial number. An empty line list gives false.
		for (int i = 0; i < oShipmentLineList.size(); i++) {
			YFS_Shipment_Line oShipmentLine = (YFS_Shipment_Line) oShipmentLineList
				.get(i);
			if (!YFCObject.isVoid(oShipmentLine.getRequested_Serial_No())) {
				bIsSerialRequested = true;
				break;
			}
		}
		return bIsSerialRequested;
	}

	/**
	 * Returns whether serial numbers or tag numbers are requested for any line
	 * in this shipment.
	 */
	public boolean isTagSerialRequested() {
		boolean bIsTagSerialRequested = false;
		List oShipmentLineList = getShipmentLineList();
		// A line counts if it requests either a serial or a tag number. An empty line list gives
		// false.
		for (int i = 0; i < oShipmentLineList.size(); i++) {
			YFS_Shipment_Line oShipmentLine = (YFS_Shipment_Line) oShipmentLineList
				.get(i);
			if (!YFCObject.isVoid(oShipmentLine.getRequested_Serial_No())
				|| !YFCObject.isVoid(oShipmentLine.getRequested_Tag_No())) {
				bIsTagSerialRequested = true;
				break;
			}
		}
		return bIsTagSerialRequested;
	}

	private YFS_Ship_Node _oReceivingNode = null;

	@Override
	public YFS_Load getOrigin_Load() {
		List loadShipments = getLoadShipmentList();
		Iterator i = loadShipments.iterator();
		while (i.hasNext()) {
			YFS_Load_Shipment oLoadShipment = (YFS_Load_Shipment) i.next();
			YFS_Load_Stop oLoadStop = oLoadShipment.getPickup_Stop();
			String sStopNode = oLoadStop.getStop_Node();
			// The first load whose pickup stop is at this shipment's ship node wins. Returns null
			// when none matches.
			if (YFCObject.equals(sStopNode, getShipnode_Key()))
				return oLoadShipment.getLoad();
		}
		return null;
	}

	public YFS_Load getDestination_Load() {
		List loadShipments = getLoadShipmentList();
		Iterator i = loadShipments.iterator();
		while (i.hasNext()) {
			YFS_Load_Shipment oLoadShipment = (YFS_Load_Shipment) i.next();
			YFS_Load_Stop oLoadStop = oLoadShipment.getDropoff_Stop();
			String sStopNode = oLoadStop.getStop_Node();
			// The first load whose dropoff stop is at the receiving node wins. Returns null when
			// none matches.
			if (YFCObject.equals(sStopNode, getReceiving_Node()))
				return oLoadShipment.getLoad();
		}
		return null;
	}

	public String getDockLocation(String sNode) {
		Iterator oIter = getLoadShipmentList().iterator();
		while (oIter.hasNext()) {
			YFS_Load_Shipment oLoadShipment = (YFS_Load_Shipment) oIter.next();
			if (YFCObject.equals(oLoadShipment.getPickup_Stop().getStop_Node(), sNode)) {
				return oLoadShipment.getPickup_Stop().getDock_Location_Id();
			}
		}
		// Returns an empty string, not null, when no pickup stop is at the node.
		return "";
	}
	
	  private static YFCLogCategory cat = YFCLogCategory.instance(com.pelmevel.ydm.customdb.YFS_ShipmentImpl.class);

	 private void doShipmentStatusChangeForPackProcess(boolean bPackProcessComplete, String sOverrideModRules) {
	        YFSContext oCtx = (YFSContext) getDBContext();
	        String sTransactionId = null;
	        YDMShipmentMoveStatusStruct oMoveStatusStruct;
	        if (bPackProcessComplete) {
	            sTransactionId = YFSWorkFlowManager.getTransactionIdForDocumentType(oCtx, getDocument_Type(),
	                                                      "ORDER_DELIVERY", "PACK_SHIPMENT_COMPLETE", false);

	            canShipmentBeProcessedForHoldType( (YFSContext) getDBContext(),sTransactionId );
	            performHoldTypeUpdates( (YFSContext) getDBContext(), sTransactionId );

	            // The hold checks above run before this test, so they run even when no transaction
	            // id is found. The undo branch tests for the transaction first.
	            if (YFCObject.isVoid(sTransactionId)) { // No Pack Complete Transaction defined for this document type
	                cat.debug("do nothing 0");
	                return;
	            }
	            // Pack complete moves toward base status 1300 with pickup status validation on.
	            oMoveStatusStruct = fillMoveStatusStruct(false, sTransactionId, "1300");
	        } else { //undo Pack Complete
	            // Validate for Undo Pack Complete PROCESS modification rules
	            YDMShipmentStatusModify.validateModification(oCtx, "UNDO_PACK_SHIPMENT_COMPLETE", this, sOverrideModRules);
	            sTransactionId =  YFSWorkFlowManager.getTransactionIdForDocumentType(oCtx, getDocument_Type(),
	                                                       "ORDER_DELIVERY", "UNDO_PACK_SHMT_COMPLETE", false);
	            if (YFCObject.isVoid(sTransactionId)) {
	                // No Undo Pack Complete Transaction defined for this document type
	                cat.debug("do nothing 1");

	                return;
	            }

	            canShipmentBeProcessedForHoldType( (YFSContext) getDBContext(),sTransactionId );
	            performHoldTypeUpdates( (YFSContext) getDBContext(), sTransactionId );

	            //	          Find the last known status of the shipment
	            String sBaseDropStatus = getLastKnownBaseStatusToDrop();

	            // Undo drops to the last known pre-pack status with pickup status validation off.
	            // sDropStatus is set to the same value, because fillMoveStatusStruct fills only
	            // the base drop status.
	            oMoveStatusStruct = fillMoveStatusStruct(true, sTransactionId, sBaseDropStatus);

	            oMoveStatusStruct.sDropStatus = sBaseDropStatus;
	        }

	        // fillMoveStatusStruct set flags that tell the manager to skip the shipment database
	        // update and raise no events here.
	        new YDMShipmentStatusManager().changeShipmentStatus(oCtx, oMoveStatusStruct,
	                                                              false);
	        // Reached only after a status move. The early returns skip hold registration, the
	        // audit key and clearing of the modification types.
	        registerHoldTypeChanges( (YFSContext) getDBContext() );
	        //Now call setAuditKeyOnHoldTypes to set AuditKey Attribute on the hold types.
	        String sAuditKey = YFS_Audit_HeaderDBHome.getInstance().getUniqueKey(getDBContext());
	        setAuditKeyOnHoldTypes(( YFSContext )getDBContext(),sAuditKey);
	        setModTypeSet(null);
	    }
	 	private YDMShipmentMoveStatusStruct fillMoveStatusStruct(boolean bDontValidatePickupStatus,
	                                                                   String sTransactionId,
	                                                                   String sBaseDropStatus) {
	        YDMShipmentMoveStatusStruct oMoveStatus = new YDMShipmentMoveStatusStruct();

	        //No database updates for the Shipment
	        oMoveStatus.bDontExecuteShipmentDBUpdate = true;

	        //Do not raise events at this point
	        oMoveStatus.bDontRaiseEvents = true;

	        oMoveStatus.oShipment = this;
	        oMoveStatus.bDontValidatePickupStatus = bDontValidatePickupStatus;
	        oMoveStatus.sBaseDropStatus = sBaseDropStatus;
	        oMoveStatus.sTransactionId = sTransactionId;
	        return oMoveStatus;
	    }
	 	
		/**
		 * Walks this shipment's status audits from the highest audit key down and returns the
		 * status that undoing pack complete should drop to. The first match wins. A record with no
		 * old status yields its new status. A record that moved into base 1300 from a base other
		 * than 1400, with old and new differing, yields its old status: old "1100.10" and new
		 * "1300" gives "1100.10". If nothing matches, the current status is returned.
		 */
		private String getLastKnownBaseStatusToDrop() {
		        YFSContext oCtx = (YFSContext) getDBContext();
		        YFCElement queryElem = YFCDocument.createDocument(YFS_Shipment_Status_AuditDBHome.getInstance().getXMLName()).getDocumentElement();
		        queryElem.setAttribute("ShipmentKey",getShipment_Key());
		        PLTQueryBuilder sWhereClause = getWhereClauseForShipmentStatusAuditList(queryElem);
		        
		        List oShipmentStatusAuditList = new ArrayList();
		        // Integer.MAX_VALUE means every audit row of the shipment is read.
		        YFS_Shipment_Status_AuditDBHome.getInstance().listWithWhere(
		                oCtx, sWhereClause, " ORDER BY SHIPMENT_STATUS_AUDIT_KEY DESC ",
		                oShipmentStatusAuditList, Integer.MAX_VALUE);

		        for (int i = 0; i < oShipmentStatusAuditList.size(); i++) {
		          YFS_Shipment_Status_Audit oStatusAudit = (YFS_Shipment_Status_Audit)
		                                                   oShipmentStatusAuditList.get(i);

		          //Old status can be null when the shipment was created with a default status
		          if (YFCObject.isVoid(oStatusAudit.getOld_Status())) {
		            return oStatusAudit.getNew_Status();
		          }

		          //Return the first OldStatus that is not 14xx where NewStatus is 13xx and differs from OldStatus

		          if (YFCObject.equals(getBaseStatus(oStatusAudit.getNew_Status()),
		                                   "1300") &&
		              !YFCObject.equals(getBaseStatus(oStatusAudit.getOld_Status()),
		                                "1400") && !YFCObject.equals(oStatusAudit.getNew_Status(),
                                                                                   oStatusAudit.getOld_Status())) {
		            return oStatusAudit.getOld_Status();
		          }
		        }

		        return getStatus(); //No matching audit record found.
		      }
		PLTQueryBuilder getWhereClauseForShipmentStatusAuditList(YFCElement queryElem){
		        PLTQueryBuilder bldr = new PLTQueryBuilder(false);
		        bldr = YFS_Shipment_Status_AuditDBHome.getInstance().getWhereClausePS(queryElem);
		        bldr.appendWhereByDefault();
		        return bldr;
		      }

		private String getBaseStatus(String sStatus) {
		        // Takes the first four characters as the base status, so "1300.10" gives "1300". A
		        // null status throws NullPointerException, and one shorter than four characters
		        // throws StringIndexOutOfBoundsException.
		        return sStatus.substring(0, 4);
		      }

	  @Override
	  public void validateProcessShipment(String sOperation) {
		      // UNCONFIRM skips both stop checks. PACK runs only the STOP_SHIPMENT check. The user
		      // exit is consulted for every operation.
		      if (!YFCObject.equals(sOperation,"UNCONFIRM")) {
		        doDefaultValidation();
		        if(!YFCObject.equals(sOperation,"PACK"))
		        	isShippingAllowed();
		      }
		      try {
		        YFSContext oEnv = (YFSContext) getDBContext();
		        YFCDocument oInDoc = getInDocForUE(sOperation);
		        String eCode = getEnterprise_Code();
		        YFCElement shipmentElem = oInDoc.getDocumentElement();
		        cat.debug("YDMCanShipmentBeProcessedUE: Shipment Element:"
		      		    + shipmentElem);
		        YDMCanShipmentBeProcessedUE oUe = (YDMCanShipmentBeProcessedUE)
		            YFSUserExitHelper.getUserExit(oEnv, eCode,
		                                          "ydm.ue.canShipmentBeProcessed.class");
		        // A null user exit means none is configured for the enterprise, and the shipment
		        // passes.
		        if (oUe != null) {
		          YDMUserExitProxy proxy = (YDMUserExitProxy) oUe;
		          // YDM00212 is set as the proxy's default error code before the call.
		          proxy.setDefaultErrorCode("YDM00212");
		          //Call the UE only if there exists at least one implementation.
		          oUe.canShipmentBeProcessed(oEnv.getEnvironment(), oInDoc.getDocument());
		        }
		       } catch (YFSUserExitException e) {
		        // A user exit failure is rethrown as YFCException, tagged with the user exit name.
		        YFCException ex = new YFCException(e, e.getMessage());
		        ex.setAttribute("UserExit", "ydm.ue.canShipmentBeProcessed.class");
		        throw ex;
		      }
		    }

		    private YFCDocument getInDocForUE(String sOperation) {
		        YFCDocument oInDoc = YFCDocument.createDocument("Shipment");
		        YFCElement oShipmentElem = oInDoc.getDocumentElement();
		        oShipmentElem.setAttribute("ShipmentKey", getShipment_Key());
		        oShipmentElem.setAttribute("Operation", sOperation);
		        return oInDoc;
		    }

		    /**
		     * Throws YDM00213 when the shipment has any active STOP_SHIPMENT exception. The error
		     * carries the query attributes ShipmentKey, ActiveFlag and ExceptionType.
		     */
		    private void doDefaultValidation() {
		        YFCDocument oApiInDoc = YFCDocument.createDocument("Inbox");
		        YFCElement oInboxElem = oApiInDoc.getDocumentElement();
		        oInboxElem.setAttribute("ShipmentKey", getShipment_Key());
		        oInboxElem.setAttribute("ActiveFlag", "Y");
		        oInboxElem.setAttribute("ExceptionType", "STOP_SHIPMENT");
		        createTemplateForGetAlertList(oInboxElem);
		        Document oApiOutDoc = new YCPApiImpl().getExceptionList( ( (YFSContext) getDBContext()).getEnvironment(),
		            oApiInDoc.getDocument());

		        if ( (oApiInDoc == null) || (oApiInDoc.getDocumentElement() == null)) {
		          return;
		        } else {
		          YFCElement oInboxListElem = YFCDocument.getDocumentFor(oApiOutDoc).getDocumentElement();
		          // A missing count is read as 0, so the shipment passes.
		          if (oInboxListElem.getIntAttribute("TotalNumberOfRecords", 0) > 0) {
		            YFCException yex = new YFCException("YDM00213");
		            yex.setAttributes(oInboxElem.getAttributes());
		            throw yex;
		          }
		        }
		    }

		    /**
		     * Same as doDefaultValidation, but for active STOP_SHIPPING exceptions, with the same
		     * YDM00213 error.
		     */
		    private void isShippingAllowed() {
		        YFCDocument oApiInDoc = YFCDocument.createDocument("Inbox");
		        YFCElement oInboxElem = oApiInDoc.getDocumentElement();
		        oInboxElem.setAttribute("ShipmentKey", getShipment_Key());
		        oInboxElem.setAttribute("ActiveFlag", "Y");
		        oInboxElem.setAttribute("ExceptionType", "STOP_SHIPPING");
		        createTemplateForGetAlertList(oInboxElem);
		        Document oApiOutDoc = new YCPApiImpl().getExceptionList( ( (YFSContext) getDBContext()).getEnvironment(),
		            oApiInDoc.getDocument());
		        if ( (oApiInDoc == null) || (oApiInDoc.getDocumentElement() == null)) {
		          return;
		        } else {
		          YFCElement oInboxListElem = YFCDocument.getDocumentFor(oApiOutDoc).getDocumentElement();
		          if (oInboxListElem.getIntAttribute("TotalNumberOfRecords", 0) > 0) {
		            YFCException yex = new YFCException("YDM00213");
		            yex.setAttributes(oInboxElem.getAttributes());
		            throw yex;
		          }
		        }
		    }

		    /**
		     * The template asks only for TotalNumberOfRecords on InboxList, the one value the
		     * checks read.
		     */
		    private void createTemplateForGetAlertList(YFCElement oInboxElem) {
		        YFCElement oTemplateElem = oInboxElem.createChild("Template");
		        YFCElement oInboxListElem = oTemplateElem.createChild("InboxList");
		        oInboxListElem.setAttribute("TotalNumberOfRecords", "");
		    }

	
	/**
	 * Validates that component quantities match the kit ratio of their parent lines.
	 */
	@Override
	public void checkKitsRatio() {
		Iterator oIter = getShipmentLineList().iterator();
		while (oIter.hasNext()) {
			YFS_Shipment_Line oShipmentLine = (YFS_Shipment_Line) oIter.next();
			// Only non-bundle parent lines are validated
			if (!oShipmentLine.isParentLine() || (oShipmentLine.isParentLine() && oShipmentLine.isBundleParentLine())) {
				continue;
			}
			Iterator oIter2 = oShipmentLine.getComponentShipmentLineList().iterator();
			while (oIter2.hasNext()) {
				YFS_Shipment_Line oComponentShipmentLine = (YFS_Shipment_Line) oIter2.next();
				// A parent and component that both have zero actual quantity are consistent and
				// skipped.
				if ((YFCDoubleUtils.equals(oShipmentLine.getShipmentLineActualQuantity(), 0)) &&
					(YFCDoubleUtils.equals(oComponentShipmentLine.getShipmentLineActualQuantity(), 0))) {
					continue;
				} else if ((!YFCDoubleUtils.equals(oShipmentLine.getShipmentLineActualQuantity(), 0.00)) &&
					YFCDoubleUtils.equals(((double)oComponentShipmentLine.getShipmentLineActualQuantity()) /
							((double)oShipmentLine.getShipmentLineActualQuantity()), oComponentShipmentLine
							.getKit_Qty())) {
					// Over-ship quantities follow the same rule: either both are zero, or the
					// parent is non-zero and the ratio matches the kit quantity. A zero parent
					// over-ship with a non-zero component over-ship fails.
					if (((YFCDoubleUtils.equals(oShipmentLine.getOver_Ship_Quantity(), 0)) &&
						(YFCDoubleUtils.equals(oComponentShipmentLine.getOver_Ship_Quantity(), 0))) ||
						(!YFCDoubleUtils.equals(oShipmentLine.getOver_Ship_Quantity(), 0.00)) &&
						(YFCDoubleUtils.equals(((double)oComponentShipmentLine.getOver_Ship_Quantity()) /
								((double)oShipmentLine.getOver_Ship_Quantity()), oComponentShipmentLine.getKit_Qty()))) {
						continue;
					}
					else {
						// The error reports the getQuantity values, not the actual quantities the
						// ratio used.
						YFCException yex = new YFCException("YDM00203");
						yex.setAttribute("ShipmentLineNo", Long.toString(oShipmentLine.getShipment_Line_No()));
						yex.setAttribute("Quantity", (Double.toString(oShipmentLine.getQuantity())));
						
						yex.setAttribute("OverShipQuantity", (Double.toString(oShipmentLine.getOver_Ship_Quantity())));
						yex.setAttribute("ShipmentSubLineNo", Long.toString(oComponentShipmentLine.getShipment_Sub_Line_No()));
						yex.setAttribute("Component Quantity", (Double.toString(oComponentShipmentLine.getQuantity())));
						yex.setAttribute("Component OverShipQuantity", (Double.toString(oComponentShipmentLine.getOver_Ship_Quantity())));
						yex.setAttribute("KitQty", (Double.toString(oComponentShipmentLine.getKit_Qty())));
						
						throw yex;
					}
				} else {
					YFCException yex = new YFCException("YDM00203");
					yex.setAttribute("ShipmentLineNo", Long.toString(oShipmentLine.getShipment_Line_No()));
					yex.setAttribute("Quantity", (Double.toString(oShipmentLine.getQuantity())));
					
					yex.setAttribute("OverShipQuantity", (Double.toString(oShipmentLine.getOver_Ship_Quantity())));
					yex.setAttribute("ShipmentSubLineNo", Long.toString(oComponentShipmentLine.getShipment_Sub_Line_No()));
					yex.setAttribute("Component Quantity", (Double.toString(oComponentShipmentLine.getQuantity())));
					yex.setAttribute("Component OverShipQuantity", (Double.toString(oComponentShipmentLine.getOver_Ship_Quantity())));
					yex.setAttribute("KitQty", (Double.toString(oComponentShipmentLine.getKit_Qty())));
					
					throw yex;
				}
			}
		}
	}
	/* ToAddressKey */
	@Override
	public YFS_Person_Info getToAddress() {
		// Loads the address once. Its key may come from the receiving node fallback in
		// getTo_Address_Key.
		if (!isToAddressLoaded()) {
			YFSContext oEnv = (YFSContext) getDBContext();
			YFS_Person_Info oObj = YSCFactory.getInstance().getPersonInfo(oEnv,
				getTo_Address_Key(), getTableCode());

			this.setToAddress(oObj);
		}
		return super.getToAddress();
	}
	private boolean bIsToAddressKeySet = false;
	@Override
	public String getTo_Address_Key() {
		String key = "";
		key = super.getTo_Address_Key();
		// When the shipment holds no to-address key, this falls back to the receiving node's
		// person info, passed through getUpdatedPersonInfo for this table. The found key is
		// returned and bIsToAddressKeySet is set, but the key is not stored on the shipment. With
		// no node or no person info, the stored void value is returned.
		if (YFCObject.isVoid(key)) {
			YFSContext oEnv = (YFSContext) getDBContext();
			readReceivingNode(oEnv,true);
			if (! YFCObject.isNull(_oReceivingNode)) {
				YFS_Person_Info personInfo = _oReceivingNode.getShipNodePersonInfo();
				if (! YFCObject.isNull(personInfo)) {
					YFS_Person_Info piForShipment = YSCFactory.getInstance()
						.getUpdatedPersonInfo(oEnv, personInfo, getTableName());
					if (piForShipment != null) {
						key = piForShipment.getPerson_Info_Key();
						bIsToAddressKeySet = true;
					}
				}
			}
		}
		return key;
	}
	/**
	 * Gets the billToAddress attribute of the YFS_Shipment object
	 *
	 * @return The billToAddress value
	 */
	 @Override
	 public YFS_Person_Info getBillToAddress() {
			// Loads the bill-to address once, keyed by the stored bill-to address key.
			if (!isBillToAddressLoaded()) {
				YFSContext oEnv = (YFSContext) getDBContext();
				YFS_Person_Info oObj = YSCFactory.getInstance().getPersonInfo(oEnv,
					getBill_To_Address_Key(), getTableCode());

				this.setBillToAddress(oObj);
			}
			return super.getBillToAddress();
		}
	  @Override
	  public boolean isOutbound(){
		    // Outbound when the document type is registered under application code "omd". At most
		    // one row is fetched.
		    PLTQueryBuilder sWhereClause = getWhereClauseforOutbound();

		    //No need to sort the list here. Just check if there is at least one record.
		    List oModuleDocList = YFS_Module_Document_TypeDBHome.getInstance().listWithWhere(
		        getDBContext(), sWhereClause,  1);
		    return (oModuleDocList.size() > 0);
		  }
	  PLTQueryBuilder getWhereClauseforOutbound(){
			    PLTQueryBuilder bldr = new PLTQueryBuilder();
			    bldr.appendString("DOCUMENT_TYPE", "=", getDocument_Type());
			    bldr.appendAND();
			    bldr.appendString("APPLICATION_CODE", "=", "omd");
			    return bldr;
			  }
	  @Override
	  public boolean isInbound(){
		    // Inbound when the document type is registered under "oms" or "omr". At most one row
		    // is fetched.
		    PLTQueryBuilder sWhereClause = getWhereClauseForInbound();

		    //No need to sort the list here. Just check if there is at least one record.
		    List oModuleDocList = YFS_Module_Document_TypeDBHome.getInstance().listWithWhere(
		        getDBContext(), sWhereClause, 1);
		    return (oModuleDocList.size() > 0);
		  }
	  PLTQueryBuilder getWhereClauseForInbound() {
			    PLTQueryBuilder bldr = new PLTQueryBuilder();
			    bldr.appendString("DOCUMENT_TYPE", "=", getDocument_Type());
			    bldr.appendAND();
			    String[] sCode = new String[] {"oms", "omr"};
			    bldr.appendStringForIN("APPLICATION_CODE", sCode);
			    return bldr;
			  }
}
