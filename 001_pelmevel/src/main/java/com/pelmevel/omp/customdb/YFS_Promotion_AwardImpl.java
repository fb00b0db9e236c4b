package com.pelmevel.omp.customdb;

import com.pelmevel.omp.business.order.manage.YFSManageOrderUtils;
import com.pelmevel.omp.util.OMPAPILiterals;
import com.pelmevel.shared.dbi.YFS_Promotion_Award;
import com.pelmevel.shared.dbi.YPM_Pricing_Rule;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ypm.YPMFactory;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.util.YFCCommon;

public class YFS_Promotion_AwardImpl extends YFS_Promotion_Award implements OMPAPILiterals {

	public YFS_Promotion_AwardImpl() {
		super();
	}

	/**
	 * An OrderAuditDetail is appended only when this record or one of its hang-off tables has
	 * changed.
	 */
	public void getAuditXML(YFCElement retVal, String sAuditType) {
		YFCDocument doc = retVal.getOwnerDocument();

		YFCElement orderAuditDetail = getMyAudit(doc, "OrderAuditDetail", null, false);
		boolean bAudited = false;

		if (getChangedAttributes().length > 0) {
			bAudited = true;
		}

		bAudited = getAuditForHangoffTables(orderAuditDetail, "OrderAuditDetail", false) || bAudited;

		if (bAudited) {
			retVal.appendChild(orderAuditDetail);
		}
	}

	public YFCElement getXML(YFCDocument doc, YFCElement template, String elemName) {

		// With no template, or one with no attributes, both derived flags are always output.
		boolean bIncludeAll = (template == null || template.getAttributes().size() == 0);
		YFCElement elem = super.getXML(doc, template, elemName);

		if (bIncludeAll || template.hasAttribute("IsPromotionOnOrder")) {
			boolean bIsOnOrder = false;
			if (getOrderHeader() != null) {
				// The flag is true when the order header or order line holds a promotion with the
				// same promotion id. With no header or line it stays false.
				bIsOnOrder = (getOrderHeader().getPromotion((YFSContext) getDBContext(), null, getPromotion_Id()) != null);
			}
			elem.setAttribute("IsPromotionOnOrder", bIsOnOrder);
		}

		if (bIncludeAll || template.hasAttribute("IsPromotionOnOrderLine")) {
			boolean bIsOnLine = false;
			if (getOrderLine() != null) {
				bIsOnLine = (getOrderLine().getPromotion(null, getPromotion_Id()) != null);
			}
			elem.setAttribute("IsPromotionOnOrderLine", bIsOnLine);
		}

		if (template != null && template.getChildElement("PricingRule") != null) {
			YFSContext ctx = (YFSContext) getDBContext();

			// The pricing rule is looked up by award id under the header's seller organization, so
			// this path needs an order header.
			YPM_Pricing_Rule oPR = YPMFactory.getInstance().getCache(ctx).getPricingRule(ctx, null,
					getOrderHeader().getSeller_Organization_Code(), getAward_Id());
			if (oPR != null) {
				YFCElement elemPR = oPR.getXML(doc, template.getChildElement("PricingRule"), "PricingRule");
				elem.appendChild(elemPR);
			}
		}

		return elem;

	}

	public YFS_Promotion_Award readXML(YFCElement element) {

		// Call super

		YFS_Promotion_Award old = super.readXML(element);

		// Defaults Action to CREATE on new records whose element gives none.
		if (isNewRecord() && YFCCommon.isVoid(element.getAttribute("Action"))) {

			element.setAttribute("Action", YFSManageOrderUtils.YFS_ACTION_CREATE);
		}

		return old;

	}
}
