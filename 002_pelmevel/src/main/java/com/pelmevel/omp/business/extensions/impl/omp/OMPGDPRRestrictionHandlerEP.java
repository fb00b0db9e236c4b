package com.pelmevel.omp.business.extensions.impl.omp;

import com.pelmevel.shared.dbi.YFS_Opportunity;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Payment;
import com.pelmevel.shared.ycp.YCPExtension;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.ycp.gdpr.YCPGDPRDataManager;
import com.pelmevel.yfc.dblayer.YFCEPGetXMLContent;
import com.pelmevel.yfc.dblayer.YFCEntity;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;

/**
 * This extension point is triggered after extracting the XML Payment/Order/Opportunity 
 * and before deleting a Payment/Order/Opportunity.
 * 
 * After the XML is extracted : if the entity has a restriction, call YCPGDPRDataManager 
 * setRestrictedAttributesAsBlank() to set the restricted attributes as blank on the 
 * resultant XML object.
 * Before the entity is deleted : if the entity has a restriction, delete it.
 */
public class OMPGDPRRestrictionHandlerEP implements YCPExtension {
	private static YFCLogCategory cat = YFCLogCategory.instance(OMPGDPRRestrictionHandlerEP.class);

	/**
	 * Empty constructor.
	 */
	public OMPGDPRRestrictionHandlerEP() {
	}

	/**
	 * Overridden method of YCPExtension.
	 */
	public void contribute(YFSContext env, String extensionPoint, Object context) {
		// Both the context type and the exact extension point name must match; an unlisted point
		// or a mismatched context does nothing.
		if ((context instanceof YFCEPGetXMLContent && 
				(extensionPoint.equals("dbclasses.YFS_Payment.AFTER_GET_XML") ||
				 extensionPoint.equals("dbclasses.YFS_Order_Header.AFTER_GET_XML") ||
				 extensionPoint.equals("dbclasses.YFS_Opportunity.AFTER_GET_XML")))) {
			YFCEPGetXMLContent obj = (YFCEPGetXMLContent) context;
			restrictPIAttributes(obj.entity, obj.retVal);
		} else if (context instanceof YFCEntity && 
				(extensionPoint.equals("dbclasses.YFS_PaymentDBHome.BEFORE_DB_DELETE") ||
				 extensionPoint.equals("dbclasses.YFS_Order_HeaderDBHome.BEFORE_DB_DELETE") ||
				 extensionPoint.equals("dbclasses.YFS_OpportunityDBHome.BEFORE_DB_DELETE"))) {
				// Runs before the row is deleted, so the restriction can still be reached through
				// the entity and removed with it.
				deleteGDPRRestriction((YFCEntity)context);
		}
	}

	/**
	 * Deletes the GDPR Restriction Table rows.
	 * 
	 * @param entityObj
	 */
	private void deleteGDPRRestriction(YFCEntity<?> entityObj) {
		// Only these three entity types carry a restriction; any other entity passes through
		// without effect.
		if (entityObj instanceof YFS_Payment) {
			if (!YFCCommon.isVoid(((YFS_Payment) (entityObj)).getPaymentRestriction())) {
				((YFS_Payment) (entityObj)).getPaymentRestriction().delete();
			}
		} else if (entityObj instanceof YFS_Order_Header) {
			if (!YFCCommon.isVoid(((YFS_Order_Header) (entityObj)).getOrderRestriction())) {
				((YFS_Order_Header) (entityObj)).getOrderRestriction().delete();
			}
		} else if (entityObj instanceof YFS_Opportunity) {
			if (!YFCCommon.isVoid(((YFS_Opportunity) (entityObj)).getOpportunityRestriction())) {
				((YFS_Opportunity) (entityObj)).getOpportunityRestriction().delete();
			}
		} 
	}

	/**
	 * Method to call YCPGDPRDataManager: setRestrictedAttributesAsBlank().
	 *
	 * @param entityObj
	 * @param retVal
	 */
	private void restrictPIAttributes(YFCEntity<?> entityObj, YFCElement retVal) {
		// Each type is checked through its own restriction getter, but all three share one
		// blanking call that works on the entity and XML element it is given.
		if (entityObj instanceof YFS_Payment) {
			if (!YFCCommon.isVoid(((YFS_Payment) (entityObj)).getPaymentRestriction())) {
				YCPGDPRDataManager.setRestrictedAttributesAsBlank(entityObj, retVal);
			}
		} else if (entityObj instanceof YFS_Order_Header) {
			if (!YFCCommon.isVoid(((YFS_Order_Header) (entityObj)).getOrderRestriction())) {
				YCPGDPRDataManager.setRestrictedAttributesAsBlank(entityObj, retVal);
			}
		} else if (entityObj instanceof YFS_Opportunity) {
			if (!YFCCommon.isVoid(((YFS_Opportunity) (entityObj)).getOpportunityRestriction())) {
				YCPGDPRDataManager.setRestrictedAttributesAsBlank(entityObj, retVal);
			}
		} 
	}
}
