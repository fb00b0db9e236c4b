/*
 * Validates changes to a shipment before they are saved. validateAttrModifications walks the
 * attributes changed since a checkpoint and rejects any outside the shipment's modifiable set. It
 * maps each remaining attribute to a modification type and passes that type to
 * validateModification. That method rejects closed shipments, some line and delete modifications
 * after invoicing completes, and modifications the status rules forbid. It then runs
 * doHoldTypesCheck against the shipment's effective holds and records the type with addModType;
 * each rejection is a YFCException carrying the shipment key and number.
 */
package com.pelmevel.ydm.business;

import com.pelmevel.shared.dbi.YFS_Hold_Type;
import com.pelmevel.ycp.holdtype.YCPHoldTypeModification;
import com.pelmevel.ycp.wf.server.YCPStatusModification;
import com.pelmevel.ycp.wf.server.YSCStatusModification;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public class YDMShipmentStatusModify
{
	private static YFCLogCategory cat = YFCLogCategory.instance(YDMShipmentStatusManager.class.getName());
	
	/**
	 * Attribute names skipped by validateAttrModifications, so changes to the action, lock and
	 * create/modify audit columns never raise a not-modifiable error or go through a
	 * modification-type check.
	 */
	private static List oModExcemptedAttrs = new ArrayList();
	static
	{
		oModExcemptedAttrs.add("Action");
		oModExcemptedAttrs.add("Lockid");
		oModExcemptedAttrs.add("Createts");
		oModExcemptedAttrs.add("Modifyts");
		oModExcemptedAttrs.add("Createprogid");
		oModExcemptedAttrs.add("Modifyprogid");
		oModExcemptedAttrs.add("Createuserid");
		oModExcemptedAttrs.add("Modifyuserid");
		

	}
	
	/**
	 * Modification types that validateModification refuses once InvoiceComplete is Y; any other
	 * type is still allowed after invoicing.
	 */
	private static List preventedModPostInvoicing = null;
	static{
				preventedModPostInvoicing = new ArrayList();
				preventedModPostInvoicing.add("SHIPMENT_REMOVE_LINE");
				preventedModPostInvoicing.add("SHIPMENT_ADD_LINE");
				preventedModPostInvoicing.add("SHIPMENT_DELETE");
				
		}
	/**
	 * Only attributes reported as changed since sCheckPointId are checked, and the first failing
	 * attribute throws, so later ones are not examined. An attribute with no mapped modification
	 * type passes without a status or hold check.
	 */
	public static void validateAttrModifications(com.pelmevel.shared.ycp.YFSContext oEnv, com.pelmevel.shared.dbi.YFS_Shipment oShipment, String sOverrideFlag, String sCheckPointId)
	{
		Collection oColChangeAttrs = oShipment.getChangedAttributes(sCheckPointId);
		Collection oModifiableAttrs = oShipment.getModifiableAttrSet();

		for(Iterator i = oColChangeAttrs.iterator(); i.hasNext(); )
		{
			String sChangedAttribute = (String)i.next();
			
			cat.debug("Attr:" + sChangedAttribute + ":New Value:" + oShipment.getValue(sChangedAttribute) + ":Old:" + oShipment.getOldValue(sChangedAttribute));
			if(oModExcemptedAttrs.contains(sChangedAttribute))
			{
				continue;
			}
			
			if(!oModifiableAttrs.contains(sChangedAttribute))
			{
				// The changed attribute is not modifiable on the shipment
				YFCException oEx = new YFCException("YFS10415");
				oEx.setAttribute("ShipmentKey", oShipment.getShipment_Key());
				oEx.setAttribute("ShipmentNo", oShipment.getShipment_No());
				oEx.setAttribute("Name", sChangedAttribute);
				throw oEx;
			}
			
			// The lookup uses the SHIPMENT level and the ORDER_DELIVERY process type with the
			// shipment's document type; a void result means no status rule governs this attribute.
			String sModType = YCPStatusModification.getModTypeForAttrName(oEnv, sChangedAttribute, "SHIPMENT", oShipment.getDocument_Type(), "ORDER_DELIVERY");
			if(!YFCObject.isVoid(sModType))
			{
				validateModification(oEnv, sModType, oShipment, sOverrideFlag);
			}
		}
	}
	
	/**
	 * Checks run in a fixed order: closed flag, post-invoice restriction, status rule, then holds,
	 * and addModType is reached only when none of them throws. The return value comes from the
	 * hold check alone and is false only when a hold blocks the type but ThrowErrorOnHold kept the
	 * exception from being thrown.
	 */
	public static boolean validateModification(com.pelmevel.shared.ycp.YFSContext oEnv, String sModType, com.pelmevel.shared.dbi.YFS_Shipment oShipment, String sOverrideFlag)
	{
		cat.debug("inside validateModification of shipment.......");
		if(YFCObject.equals(oShipment.getShipment_Closed_Flag(), "Y"))
		{
			YFCException ex = new YFCException("YDM00068");
			ex.setAttribute("ShipmentKey", oShipment.getShipment_Key());
			ex.setAttribute("ShipmentNo", oShipment.getShipment_No());
			throw ex;
		}
		
		if(oShipment.getInvoice_Complete()!=null && YFCCommon.equals(oShipment.getInvoice_Complete(),"Y") && preventedModPostInvoicing.contains(sModType)){
			YFCException ex = new YFCException("YDM77_00002");
			ex.setAttribute("ShipmentKey", oShipment.getShipment_Key());
			ex.setAttribute("ShipmentNo", oShipment.getShipment_No());
			throw ex;
		}
		
		// Only the exact value Y turns on override mode; null or any other flag means no override.
		boolean bIsOverrideMode = YFCObject.equals("Y", sOverrideFlag);
		cat.debug("inside validateModification of shipment......." + oShipment.getStatus());
		boolean bAllowed = YSCStatusModification.isModificationValidForStatus(oEnv, sModType, "SHIPMENT", oShipment.getEnterprise_Code(), oShipment.getDocument_Type(), "ORDER_DELIVERY", oShipment.getStatus(), bIsOverrideMode, oShipment);
		if(!bAllowed)
		{
			YFCException ex = new YFCException("YDM00025");
			ex.setAttribute("ShipmentKey", oShipment.getShipment_Key());
			ex.setAttribute("ShipmentNo", oShipment.getShipment_No());
			ex.setAttribute("ModificationType", sModType);
			ex.setAttribute("ModificationLevel", "SHIPMENT");

			// Screen names are added only when the modification type record is found, which gives
			// the error readable labels.
			com.pelmevel.shared.dbi.YFS_Status_Modification_Type oStatusModType = YCPStatusModification.getStatusModificationType(oEnv, sModType, "SHIPMENT", oShipment.getDocument_Type(), "ORDER_DELIVERY");
			if(!YFCObject.isVoid(oStatusModType))
			{
				ex.setAttribute("ModificationTypeScreenName", oStatusModType.getModification_Type_Screen_Name());
				ex.setAttribute("ModificationLevelScreenName", oStatusModType.getModification_Level_Screen_Name());
			}

			throw ex;
		}		
		
		// now do holdtype checks
		bAllowed = doHoldTypesCheck(oEnv, oShipment, sModType, "SHIPMENT", true);
		
		oShipment.addModType(sModType);
		
		return bAllowed;
	}
	
	
	/**
	 * Returns true when no effective hold prevents the modification. The shipment's
	 * ThrowErrorOnHold attribute narrows bThrowError: when it is absent or Y, a blocking hold
	 * still throws, while any other value, e.g. N, makes a blocking hold return false instead.
	 */
	public static boolean doHoldTypesCheck(com.pelmevel.shared.ycp.YFSContext oEnv, com.pelmevel.shared.dbi.YFS_Shipment oShipment, String sModType, String sModLevel, boolean bThrowError)
	{
		cat.debug("arguments passed to doHoldTypeCheck...");
		cat.debug("sModType = "+sModType);
		cat.debug("sModLevel = "+sModLevel);
		
		List holdTypeList = oShipment.getEffectiveHoldTypeList(oEnv);
		String sThrowHoldTypeError = (String)oShipment.getAttribute("ThrowErrorOnHold");
		boolean bThrowHoldTypeError = false;
		if (YFCObject.isVoid(sThrowHoldTypeError) || YFCObject.equals(sThrowHoldTypeError, "Y")) {
			bThrowHoldTypeError = true;
		}
		bThrowError = bThrowError && bThrowHoldTypeError;
		YFS_Hold_Type preventingHoldType = YCPHoldTypeModification.isModificationAllowed(oEnv,  sModType, sModLevel, oShipment.getEnterprise_Code(), oShipment.getDocument_Type(), "ORDER_DELIVERY", holdTypeList);

		if(preventingHoldType != null)
		{
			YFCException ex = new YFCException("YDM80_0008");
			ex.setAttribute("ShipmentKey", oShipment.getShipment_Key());
			ex.setAttribute("ShipmentNo", oShipment.getShipment_No());
			ex.setAttribute("ModificationType", sModType);
			ex.setAttribute("ModificationLevel", sModLevel);
			ex.setAttribute("HoldType", preventingHoldType.getHold_Type());
			ex.setAttribute("HoldTypeDescription", preventingHoldType.getHold_Type_Description());
			
			if(bThrowError)
			{
				throw ex;
			}
		}
		
		if(preventingHoldType == null)
		{
			return true;
		}

		return false;
	}
}
