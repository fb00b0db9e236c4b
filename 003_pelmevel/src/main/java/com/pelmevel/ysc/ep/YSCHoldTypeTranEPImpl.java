/*
 * Checks a hold type's transaction entry while it is read from XML. A Delete must carry both a
 * transaction ID and a purpose, and an ORDER-level hold type cannot prevent a transaction at
 * ORDER_LINE effect level. For ORDER_FULFILLMENT hold types, a blank effect level is set to ORDER
 * before the prevention-level check runs. Each failed rule throws a YFCException carrying the
 * offending values.
 */
package com.pelmevel.ysc.ep;

import com.pelmevel.shared.dbi.YFS_Hold_Type_Tran;
import com.pelmevel.shared.ycp.YCPExtension;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.dblayer.YFCEPReadXMLContent;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCException;

public class YSCHoldTypeTranEPImpl implements YCPExtension{

	public YSCHoldTypeTranEPImpl() {
	}

	/**
	 * The context must be a YFCEPReadXMLContent whose entity is a YFS_Hold_Type_Tran; its element
	 * supplies the requested Operation.
	 */
	public void contribute(YFSContext oEnv, String extensionPoint, Object context) {
		YFCEPReadXMLContent content = (YFCEPReadXMLContent) context;
		YFS_Hold_Type_Tran entity = (YFS_Hold_Type_Tran)content.entity;
		YFCElement element = content.element;
		if(YFCCommon.equals(element.getAttribute("Operation"), "Delete"))
		{
			validateForOperationDelete(entity);
		}
		
		if(YFCCommon.equals(entity.getHoldType().getHold_Level(), "ORDER") &&
			YFCCommon.equals(entity.getPurpose(), "PREVENT") &&
			YFCCommon.equals(entity.getHold_Effect_Level(), "ORDER_LINE"))
		{
			YFCException ex = new YFCException("YCP80_00010");
			ex.setAttribute("HoldEffectLevel", entity.getHold_Effect_Level());
			ex.setAttribute("HoldLevel", entity.getHoldType().getHold_Level());
			ex.setAttribute("TransactionId", entity.getTransaction_Id());
			throw ex;
		}
		
		// The default is applied before validateTransactionPreventionLevel, so a blank effect
		// level becomes ORDER and cannot match the ORDER_LINE condition there.
		if (YFCCommon.equals(entity.getHoldType().getBase_Process_Type_Key(), "ORDER_FULFILLMENT")&& 
				YFCCommon.isVoid(entity.getHold_Effect_Level())) {
			entity.setHold_Effect_Level("ORDER");
		}

		validateTransactionPreventionLevel(entity);

	}

	/**
	 * Fails only when all of these hold: ORDER_FULFILLMENT process type, PREVENT purpose,
	 * ORDER_LINE effect level, and a transaction prevention level of ORDER or blank. If the
	 * transaction prevents at any other level, line-level holds pass.
	 */
	private void validateTransactionPreventionLevel(YFS_Hold_Type_Tran entity) {
		if ((YFCCommon.equals(entity.getHoldType().getBase_Process_Type_Key(), "ORDER_FULFILLMENT"))&&
				YFCCommon.equals(entity.getPurpose(), "PREVENT") &&
				(YFCCommon.equals(entity.getTransaction().getHold_Prevention_Level(), "ORDER")
						|| YFCCommon.isVoid(entity.getTransaction().getHold_Prevention_Level()))&&
						YFCCommon.equals(entity.getHold_Effect_Level(), "ORDER_LINE"))
		{
			YFCException ex = new YFCException("YCP80_00015");
			ex.setAttribute("HoldType", entity.getHoldType().getHold_Type());
			ex.setAttribute("HoldEffectLevel", entity.getHold_Effect_Level());
			ex.setAttribute("Purpose", entity.getPurpose());
			ex.setAttribute("TransactionId", entity.getTransaction_Id());
			ex.setAttribute("HoldPreventionLevel", entity.getTransaction().getHold_Prevention_Level());
			throw ex;
		}
	}

	private void validateForOperationDelete(YFS_Hold_Type_Tran entity)
	{
		if(YFCCommon.isVoid(entity.getTransaction_Id()) ||
			YFCCommon.isVoid(entity.getPurpose()))
		{
			YFCException ex = new YFCException("YFS10364");
			ex.setAttribute("HoldTypeKey", entity.getHold_Type_Key());
			ex.setAttribute("Purpose", entity.getPurpose());
			ex.setAttribute("TransactionId", entity.getTransaction_Id());
			throw ex;
		}
	}
}
