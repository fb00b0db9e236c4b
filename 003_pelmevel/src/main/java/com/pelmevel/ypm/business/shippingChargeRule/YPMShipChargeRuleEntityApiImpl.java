/*
 * Raises a MANAGE_SHIPPING_CHARGE_RULE ON_SUCCESS event after a manage operation on a shipping
 * charge rule succeeds, but only when that event is configured. manageOnSuccess first runs the
 * parent logic, then builds the event document from the rule, shaped by the event's template, and
 * hands it to the event manager.
 */
package com.pelmevel.ypm.business.shippingChargeRule;

import com.pelmevel.shared.dbi.YPM_Shipping_Charge_Rule;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.dblayer.YFCDBContext;
import com.pelmevel.yfc.dblayer.YFCEntity;
import com.pelmevel.yfc.dblayer.YFCEntityDBHome;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.entityapi.YFCEntityApiImpl;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfs.core.YFSEventManager;
import com.pelmevel.ypm.bridge.YPMPricingBrigeUtil;

import java.util.HashMap;

/**
 * Entity API implementation for shipping charge rules, which raises the
 * manage event after a successful manage operation.
 */
public class YPMShipChargeRuleEntityApiImpl extends YFCEntityApiImpl {

	/*
     * Initialize the YFCLogCategory
     */
	private static final YFCLogCategory cat = YFCLogCategory.instance(YPMShipChargeRuleEntityApiImpl.class);

	public YPMShipChargeRuleEntityApiImpl(YFCEntityDBHome home,
			@SuppressWarnings("rawtypes") Class entityClass) throws NoSuchMethodException {
		super(home, entityClass);
	}

	@Override
	protected void manageOnSuccess(YFCDBContext ctx,YFCEntity entity,YFCElement output,String operation) {

		// Parent success handling completes before the event is raised.
		super.manageOnSuccess(ctx,entity, output, operation);
		// The casts require that this API is used only with shipping charge rule entities and a
		// YFSContext; anything else fails with a ClassCastException.
		YPM_Shipping_Charge_Rule aRule = (YPM_Shipping_Charge_Rule)entity;
		YFSContext oCtx = (YFSContext)ctx;

		raiseManageEvent(oCtx,operation,aRule);
	}

	private void raiseManageEvent(YFSContext oCtx,String sOperation, YPM_Shipping_Charge_Rule aRule) {

		// The timer is closed in the finally block, so it ends even if building or raising the
		// event throws.
		cat.beginTimer("raiseManageEvent");
		try {
			YFSEventManager oEventMgr = new YFSEventManager();
			// Document building is skipped entirely when no event is required.
			if (oEventMgr.isRaiseEventReqd(oCtx,"MANAGE_SHIPPING_CHARGE_RULE",
					"ON_SUCCESS")) {

				YFCDocument templateDoc = YPMPricingBrigeUtil.getEventTemplate(oCtx,"MANAGE_SHIPPING_CHARGE_RULE","ON_SUCCESS");
				YFCDocument eventDoc =YFCDocument.createDocument();
				// getXML takes only what the template's root element asks for and produces the
				// event root element.
				YFCElement  eventElem = aRule.getXML(eventDoc,templateDoc.getDocumentElement());
				eventDoc.appendChild(eventElem);
				// Operation is added when the template requests it or when the template root has
				// no attributes; for example, a bare template element still yields
				// Operation="Manage" if that was the operation passed in.
				if (templateDoc.getDocumentElement().hasAttribute("Operation") ||templateDoc.getDocumentElement().getAttributes().size() <=0) {
					eventElem.setAttribute("Operation",sOperation); 
				}   
				oEventMgr.raiseEvent(
						oCtx,
						new HashMap<String, String>(),
						eventDoc, 
						"MANAGE_SHIPPING_CHARGE_RULE", 
						"ON_SUCCESS", null);  
			}
		}
		finally {
			cat.endTimer("raiseManageEvent");
		}
	}
}
