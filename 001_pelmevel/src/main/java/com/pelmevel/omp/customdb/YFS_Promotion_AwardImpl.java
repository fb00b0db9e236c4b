/*
 * Adds order-specific behaviour to the promotion award record. Audit output uses the same
 * changed-or-hang-off rule as promotions. getXML adds computed flags showing whether the award's
 * promotion id is present on the order header or line, and can append a pricing rule looked up by
 * award id. readXML defaults a missing Action to create for new records. getReferenceList gathers
 * unique references through the award-reference mappings, and the award key is generated lazily.
 */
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
import com.pelmevel.shared.dbclasses.YFS_Promotion_AwardDBHome;
import com.pelmevel.shared.dbi.YFS_Promotion_Award_Reference_Mapping;
import com.pelmevel.shared.dbi.YFS_Promotion_Reference;
import com.pelmevel.shared.ypm.pricing.YPMPricingCouponLineReference;
import com.pelmevel.util.YFCUtils;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class YFS_Promotion_AwardImpl extends YFS_Promotion_Award implements OMPAPILiterals {

	public YFS_Promotion_AwardImpl() {
		super();
	}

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

		// A null template, or one with no attributes, counts as asking for everything, so both
		// computed flags are written.
		boolean bIncludeAll = (template == null || template.getAttributes().size() == 0);
		YFCElement elem = super.getXML(doc, template, elemName);

		if (bIncludeAll || template.hasAttribute("IsPromotionOnOrder")) {
			boolean bIsOnOrder = false;
			// Without an order header, the flag stays false instead of failing.
			if (getOrderHeader() != null) {
				bIsOnOrder = (getOrderHeader().getPromotion((YFSContext) getDBContext(), null, getPromotion_Id()) != null);
			}
			elem.setAttribute("IsPromotionOnOrder", bIsOnOrder);
		}

		if (bIncludeAll || template.hasAttribute("IsPromotionOnOrderLine")) {
			boolean bIsOnLine = false;
			// The line check uses the line's own promotion lookup with the same promotion id; with
			// no line, the flag is false.
			if (getOrderLine() != null) {
				bIsOnLine = (getOrderLine().getPromotion(null, getPromotion_Id()) != null);
			}
			elem.setAttribute("IsPromotionOnOrderLine", bIsOnLine);
		}

		// The lookup uses the award id, not the promotion id, and needs getOrderHeader() for the
		// seller organization. A null result adds nothing.
		if (template != null && template.getChildElement("PricingRule") != null) {
			YFSContext ctx = (YFSContext) getDBContext();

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

		// The Action default is written into the input element itself, so later processing of that
		// element sees it.
		if (isNewRecord() && YFCCommon.isVoid(element.getAttribute("Action"))) {

			element.setAttribute("Action", YFSManageOrderUtils.YFS_ACTION_CREATE);
		}

		return old;

	}


  /**
   * Returns the unique promotion references of this award.
   *
   * @return list of unique promotion references.
   */
  @Override
  public List<YPMPricingCouponLineReference> getReferenceList() {
    // While referenceListLoaded is false, the list is rebuilt from the mappings and keeps each
    // referenced record whose Is_Unique is exactly Y.
    if (!referenceListLoaded) {

      referenceList = new ArrayList<YPMPricingCouponLineReference>();

      Iterator iter = this.getPromotionAwardReferenceMappingList().iterator();
      while (iter.hasNext()) {
        YFS_Promotion_Award_Reference_Mapping oMapping = (YFS_Promotion_Award_Reference_Mapping)
            iter.next();
        // Each mapping is expected to resolve to its promotion reference before the uniqueness
        // test.
        YFS_Promotion_Reference promoRef = oMapping.getPromotion_Reference();

        if (YFCCommon.equals(promoRef.getIs_Unique(), "Y")) {
          referenceList.add(promoRef);
        }
      }
    }

    return referenceList;
  }

  @Override
  public Double getAdjustment() {
    // For an award, the adjustment reported to pricing is the award amount.
    return this.getAward_Amount();
  }

  @Override
  public String getCoupon_Id() {
    return this.getPromotion_Id();
  }

  /**
   * Generates the Primary Key if it is not set yet.
   *
   * @return Order Promotion Award Key .
   */
  @Override
  public String getPromotionAwardKeyGenerateIfReq() {
    // The key is created only when empty, so repeated calls keep the first generated value.
    if (YFCUtils.isVoid(getPromotion_Award_Key())) {
      String sKey =
          YFS_Promotion_AwardDBHome.getInstance()
              .getUniqueKey((YFSContext) this.getDBContext(),
                  YFS_Promotion_Award.getTableCode());
      this.setPromotion_Award_Key(sKey);
    }
    return this.getPromotion_Award_Key();
  }


  boolean referenceListLoaded = false;
  List<YPMPricingCouponLineReference> referenceList = null;
}
