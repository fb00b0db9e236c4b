package com.pelmevel.omp.business.extensions.impl.omp;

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
 * This extension point is triggered after extracting the XML of an entity.
 *
 * If the entity is a YFS_Payment that has a payment restriction, it calls
 * YCPGDPRDataManager setRestrictedAttributesAsBlank() to set the restricted
 * attributes as blank on the resultant XML object.
 *
 */
public class OMPAfterGetXmlGDPRRestrictionEP implements YCPExtension {
	private static YFCLogCategory cat = YFCLogCategory.instance(OMPAfterGetXmlGDPRRestrictionEP.class);

	public OMPAfterGetXmlGDPRRestrictionEP() {
	}

	/**
	 * Overridden method of YCPExtension.
	 */
	public void contribute(YFSContext env, String extensionPoint, Object context) {
		// The cast is unchecked, so any other context type fails here with a ClassCastException;
		// this class assumes it is only registered for the after-get-XML point.
		YFCEPGetXMLContent obj = (YFCEPGetXMLContent) context;
		restrictPIAttributes(obj.entity, obj.retVal);
	}

	/**
	 * Method to call YCPGDPRDataManager: setRestrictedAttributesAsBlank().
	 *
	 * @param entityObj
	 * @param retVal
	 */
	private void restrictPIAttributes(YFCEntity entityObj, YFCElement retVal) {
		if (entityObj instanceof YFS_Payment) {
			// Blanking happens only when a restriction exists; unrestricted payments keep their
			// XML untouched.
			if (!YFCCommon.isVoid(((YFS_Payment) (entityObj)).getPaymentRestriction())) {
				YCPGDPRDataManager.setRestrictedAttributesAsBlank(entityObj, retVal);
			}
		}  
	}
}
