/*
 * Adds order-specific behaviour to the promotion record. readXML defaults a missing Action for new
 * records and rejects any promotion group other than COUPON or MANUAL; a promotion on an order
 * line must be MANUAL. getXML can append the matching coupon or pricing rule, fetched from the
 * pricing cache by the order's seller organization and the promotion id. Several getters expose
 * promotion columns under coupon-style names. getPromotion_Group derives a group when none is
 * stored, and both the validation and getXML depend on that value.
 */
package com.pelmevel.omp.customdb;

import com.pelmevel.omp.business.order.manage.YFSManageOrderUtils;
import com.pelmevel.omp.util.OMPAPILiterals;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.dbi.YFS_Promotion;
import com.pelmevel.shared.dbi.YFS_Promotion_Award;
import com.pelmevel.shared.dbi.YPM_Coupon;
import com.pelmevel.shared.dbi.YPM_Pricing_Rule;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ypm.YPMFactory;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.shared.dbclasses.YFS_PromotionDBHome;
import com.pelmevel.shared.dbi.YFS_Promotion_Reference;
import com.pelmevel.shared.ypm.pricing.YPMPricingCouponLineReference;
import com.pelmevel.util.YFCUtils;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class YFS_PromotionImpl extends YFS_Promotion implements OMPAPILiterals {

	private static YFCLogCategory cat = YFCLogCategory.instance(YFS_Promotion.class);

	public YFS_PromotionImpl() {
		super();
	}

	/**
	 * Two records match when their promotion ids are equal; no other field is compared.
	 */
	public boolean matchPromotionCode(YFS_Promotion_Award promoAward)

	{
		return YFCCommon.equals(getPromotion_Id(), promoAward.getPromotion_Id());
	}

	/**
	 * The detail element is appended only when this record has changed attributes or a hang-off
	 * table added audit data. The hang-off call sits on the left of the ||, so it runs even when
	 * attributes already changed.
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

	/*Start of APIs to implement the interfaces*/

	public String getCoupon_Id() {
		return getPromotion_Id();
	}

	/**
	 * The base readXML runs first, so the checks below see the merged values from the element.
	 */
	public YFS_Promotion readXML(YFCElement element) {

		YFS_Promotion old = super.readXML(element);

		if (isNewRecord() && YFCCommon.isVoid(element.getAttribute("Action"))) {
			element.setAttribute("Action", YFSManageOrderUtils.YFS_ACTION_CREATE);
		}

		// Line-level promotions must be MANUAL. For example, an OrderLineKey with stored group
		// COUPON fails with OMP90_0006 and the line details. With no stored group,
		// getPromotion_Group returns MANUAL, so the record passes.
		if (!YFCCommon.isVoid(getOrder_Line_Key()) && !YFCCommon.isVoid(getPromotion_Group())
				&& !YFCCommon.equals(getPromotion_Group(), "MANUAL")) {
			YFCException ex = new YFCException("OMP90_0006");
			ex.setAttribute("PromotionGroup", getPromotion_Group());
			setExceptionAttributesForPromotion(ex, getOrder(), getOrderLine());

			throw ex;
		}
		// At any level, a group such as SHIPPING fails with OMP90_0005. Only order attributes are
		// attached, because the line argument is null.
		if (!YFCCommon.isVoid(getPromotion_Group()) && !YFCCommon.equals(getPromotion_Group(), "COUPON")
				&& !YFCCommon.equals(getPromotion_Group(), "MANUAL")) {
			YFCException ex = new YFCException("OMP90_0005");
			ex.setAttribute("PromotionGroup", getPromotion_Group());
			setExceptionAttributesForPromotion(ex, getOrder(), null);
			throw ex;
		}

		return old;

	}

	/**
	 * Adds identifying attributes to the exception. A null order or line skips its block, so
	 * callers may pass either as null.
	 */
	private void setExceptionAttributesForPromotion(YFCException ex, YFS_Order_Header oOrder, YFS_Order_Line oLine) {
		ex.setAttribute("PromotionId", getPromotion_Id());
		ex.setAttribute("PromotionKey", getPromotion_Key());
		if (oLine != null) {
			ex.setAttribute("OrderLineKey", oLine.getOrder_Line_Key());
			ex.setAttribute("PrimeLineNo", String.valueOf(oLine.getPrime_Line_No()));
			ex.setAttribute("SubLineNo", String.valueOf(oLine.getSub_Line_No()));
		}
		if (oOrder != null) {
			ex.setAttribute("OrderHeaderKey", oOrder.getOrder_Header_Key());
			ex.setAttribute("EnterpriseCode", oOrder.getEnterprise_Code());
			ex.setAttribute("DocumentType", oOrder.getDocument_Type());
			ex.setAttribute("OrderNo", oOrder.getOrder_No());
		}

	}

	/**
	 * A stored group always wins. Otherwise an order line key makes it MANUAL, and its absence
	 * makes it COUPON.
	 */
	public String getPromotion_Group() {
		if (YFCCommon.isVoid(super.getPromotion_Group())) {
			if (!YFCCommon.isVoid(getOrder_Line_Key())) {
				return "MANUAL";
			}
			return "COUPON";
		} else {
			return super.getPromotion_Group();
		}

	}

	public Double getAdjustment() {

		return getOverride_Adjustment_Value();
	}

	/**
	 * Promotions carry no pricing rule key, so this is always null.
	 */
	public String getPricing_Rule_Key() {
		return null;
	}

	public String getPricing_Rule_Name() {
		return getPromotion_Id();
	}

	/**
	 * A Coupon child in the template is used only for the COUPON group, and a PricingRule child
	 * only for MANUAL. The cache lookup needs getOrder() for the seller organization. When the
	 * cache returns null, nothing is appended.
	 */
	public YFCElement getXML(YFCDocument doc, YFCElement template, String sElemName) {

		YFCElement elemPromo = super.getXML(doc, template, sElemName);
		if (template != null && template.getChildElement("Coupon") != null
				&& YFCCommon.equals(getPromotion_Group(), "COUPON")) {
			YFSContext ctx = (YFSContext) getDBContext();

			YPM_Coupon oCoupon = YPMFactory.getInstance().getCache(ctx).getCoupon(ctx, null,
					getOrder().getSeller_Organization_Code(), getPromotion_Id());
			if (oCoupon != null) {
				YFCElement elemPR = oCoupon.getXML(doc, template.getChildElement("Coupon"), "Coupon");
				elemPromo.appendChild(elemPR);
			}
		} else if (template != null && template.getChildElement("PricingRule") != null
				&& YFCCommon.equals(getPromotion_Group(), "MANUAL")) {
			YFSContext ctx = (YFSContext) getDBContext();

			YPM_Pricing_Rule oPR = YPMFactory.getInstance().getCache(ctx).getPricingRule(ctx, null,
					getOrder().getSeller_Organization_Code(), getPromotion_Id());
			if (oPR != null) {
				YFCElement elemPR = oPR.getXML(doc, template.getChildElement("PricingRule"), "PricingRule");
				elemPromo.appendChild(elemPR);
			}
		}
		return elemPromo;
	}

	/*End of APIs to implement the interfaces*/



	public String getPromotionKeyGenerateIfReq() {
		// The key is created once, on the first call with an empty key; later calls return the
		// same stored key.
		if (YFCUtils.isVoid(getPromotion_Key())) {
			String sKey = YFS_PromotionDBHome.getInstance().getUniqueKey((YFSContext) getDBContext(),
					YFS_Promotion.getTableCode());
			setPromotion_Key(sKey);
		}
		return getPromotion_Key();
	}

	public void setCoupon_Id(String value) {
		setPromotion_Id(value);
	}

	public String getCoupon_Category() {
		return getPromotion_Category();
	}

	/**
	 * On the first call, keeps only references whose Is_Unique is exactly Y. Later calls return
	 * this cached list even if the underlying reference list changes. The raw List cast lets
	 * YFS_Promotion_Reference objects go into the typed list.
	 */
	public List<YPMPricingCouponLineReference> getReferenceList() {
		if (referenceListLoaded == false) {
			referenceList = new ArrayList();
			Iterator<YFS_Promotion_Reference> iter = this.getPromotionReferenceList().iterator();
			while (iter.hasNext()) {
                YFS_Promotion_Reference oRef = iter.next();
				if (YFCCommon.equals(oRef.getIs_Unique(), "Y"))
					((List) referenceList).add(oRef);
			}
			referenceListLoaded = true;
		}
		return referenceList;
	}
	
	public Double getOverride_Adjustment(){
		return getOverride_Adjustment_Value();
	}
	
	public Double getOverride_Max_Absolute_Adjustment(){
		return getOverride_Max_Adjustment();
	}
	
	/**
	 * Only the exact value Y gives true; null or any other value gives false.
	 */
	public boolean getIs_External_Coupon(){
		if(YFCCommon.equals(getIs_External(),"Y")){
			return true;
		}
		return false;
	}
	

	/**
	 * Unlike getIs_External_Coupon, this check ignores case, so y also counts.
	 */
	public boolean getValidate_References() {		
		return "Y".equalsIgnoreCase(this.getValidate_References_Value());
	}


	/**
	 * Together with referenceList, this flag forms the cache used by getReferenceList.
	 */
	boolean referenceListLoaded = false;
	List<YPMPricingCouponLineReference> referenceList = null;
}
