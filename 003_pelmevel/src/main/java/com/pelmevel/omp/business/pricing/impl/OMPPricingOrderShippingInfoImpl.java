/*
 * Supplies pricing with an order's carrier service code, carrier, shipping charge and
 * shipment-minimization flag, all read from the wrapped order header. Carrier service code and
 * carrier come from one shared scan of the order lines, and each result is cached in a field.
 * Either getter runs that scan when its own cache is null, so the first call fills both. The
 * shipping charge is loaded once from the header charges and cached the same way.
 */
package com.pelmevel.omp.business.pricing.impl;

import com.pelmevel.shared.dbi.YFS_Header_Charges;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ypm.pricing.YPMPricingShipInfo;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.util.YFCCommon;

import java.util.Iterator;

public class OMPPricingOrderShippingInfoImpl implements
		YPMPricingShipInfo {

	/**
	 * Order header every value is read from; set only by the public constructor.
	 */
	private YFS_Order_Header _oOrder = null;

	private OMPPricingOrderShippingInfoImpl() {

	}

	public OMPPricingOrderShippingInfoImpl(YFS_Order_Header oOrder) {
		_oOrder = oOrder;
	}

	/**
	 * Null means not yet loaded; after loadCarrierServiceCode it holds a code or "".
	 */
	String _sCarrierServiceCode = null;

	@Override
	public String getCarrier_Service_Code() {
		if (_sCarrierServiceCode == null)
			loadCarrierServiceCode();
		return _sCarrierServiceCode;
	}

	/**
	 * Only lines with item group "PROD" and delivery method "SHP" count, and a line's blank value
	 * falls back to the header's. A value is kept while every counted non-blank line agrees. Once
	 * two differ, it becomes "" and is locked by its flag. For example, lines "A","A" give "A",
	 * while "A","B" give "". Blank lines neither set nor break agreement.
	 */
	protected void loadCarrierServiceCode() {
		String sCarrierService = null;
		String sCarrier = null;
		boolean bCarrierServiceShouldBeBlank = false;
		boolean bCarrierShouldBeBlank = false;

		if (getOrder() != null) {
			Iterator<?> i = getOrder().getOrderLineList().iterator();
			while (i.hasNext()) {
				YFS_Order_Line oLine = (YFS_Order_Line) i.next();
				if (!YFCCommon.equals(oLine.getItem_Group_Code(),
						"PROD"))
					continue;
				if (!YFCCommon.equals(oLine.getDelivery_Method(), "SHP"))
					continue;
				String sLineCarrierService = oLine.getCarrier_Service_Code();
				String sLineCarrier = oLine.getScac();
				if (YFCCommon.isVoid(sLineCarrierService))
					sLineCarrierService = getOrder()
							.getCarrier_Service_Code();
				if (YFCCommon.isVoid(sLineCarrier))
					sLineCarrier = getOrder().getScac();

				// Turning null into "" makes a blank line fail both tests below without locking
				// the value.
				if (sLineCarrierService == null)
					sLineCarrierService = "";
				if (sLineCarrier == null)
					sLineCarrier = "";

				if (!bCarrierServiceShouldBeBlank) {
					if ((sCarrierService == null && !YFCObject
							.isVoid(sLineCarrierService))
							|| (YFCCommon.equals(sCarrierService,
									sLineCarrierService))) {
						sCarrierService = sLineCarrierService;
					} else {
						if (!YFCObject.isVoid(sLineCarrierService)) {
							sCarrierService = "";
							bCarrierServiceShouldBeBlank = true;
						}
					}
				}

				if (!bCarrierShouldBeBlank) {
					if ((sCarrier == null && !YFCObject.isVoid(sLineCarrier))
							|| (YFCCommon.equals(sCarrier, sLineCarrier))) {
						sCarrier = sLineCarrier;
					} else {
						if (!YFCObject.isVoid(sLineCarrier)) {
							sCarrier = "";
							bCarrierShouldBeBlank = true;
						}
					}
				}
			}

		}


		// No counted line gave a value: the header's code is used, even if blank. A conflict
		// leaves "" and ends as "".
		if (sCarrierService == null && getOrder() != null
				&& getOrder().getCarrier_Service_Code() != null)
			_sCarrierServiceCode = getOrder().getCarrier_Service_Code();
		else if (!YFCCommon.isVoid(sCarrierService))
			_sCarrierServiceCode = sCarrierService;
		else
			_sCarrierServiceCode = "";

		if (sCarrier == null && getOrder() != null
				&& getOrder().getScac() != null)
			scac = getOrder().getScac();
		else if (!YFCCommon.isVoid(sCarrier))
			scac = sCarrier;
		else
			scac = "";
	}

	/**
	 * The optimization type falls back in order: the order itself, the allocation rule when a rule
	 * id is set, the customer's scheduling preferences, then the allocation rule object. True only
	 * when the result is "03".
	 */
	public boolean isMinimizeNumberOfShipments() {

		String sOptimizationType = getOrder().getOptimization_Type();
		if (YFCCommon.isVoid(sOptimizationType)
				&& !YFCCommon.isVoid(getOrder().getAllocation_Rule_Id())) {
			sOptimizationType = getOrder().getAllocationRule()
					.getOptimization_Type();
		}

		if (YFCCommon.isVoid(sOptimizationType)
				&& getOrder().getCustomer() != null
				&& getOrder().getCustomer()
						.getCustomerSchedulingPreferences() != null
				&& !YFCCommon.isVoid(getOrder().getCustomer()
						.getCustomerSchedulingPreferences()
						.getOptimization_Type()))
			sOptimizationType = getOrder().getCustomer()
					.getCustomerSchedulingPreferences()
					.getOptimization_Type();

		if (YFCCommon.isVoid(sOptimizationType)
				&& getOrder().getAllocationRule() != null)
			sOptimizationType = getOrder().getAllocationRule()
					.getOptimization_Type();

		return YFCCommon.equals(sOptimizationType,
				"03");
	}

	Double dShippingCharge = null;

	@Override
	public Double getShipping_Charge() {
		if (dShippingCharge == null)
			loadShippingCharge();
		return dShippingCharge;
	}

	/**
	 * The first header charge flagged as shipping decides the result, negated when it is a
	 * discount, so a discount of 5 gives -5.0. With none, 0 is cached so later calls don't rescan.
	 */
	protected void loadShippingCharge() {

		Iterator i = getOrder()
				.getCharges(
						(YFSContext) getOrder()
								.getDBContext(), false).iterator();
		while (i.hasNext()) {
			YFS_Header_Charges oCharge = (YFS_Header_Charges) i
					.next();
			if (oCharge.isShippingCharge()) {
				if (oCharge.isDiscount())
					dShippingCharge = new Double(-oCharge.getCharge());
				else
					dShippingCharge = new Double(oCharge.getCharge());
				return;
			}
		}

		dShippingCharge = new Double(0);
	}

	String scac = null;

	/**
	 * Shares the scan with getCarrier_Service_Code; once the scan has run, scac is never null.
	 */
	public String getCarrier() {
		if (scac == null) {
			loadCarrierServiceCode();
		}
		return scac;
	}

	protected YFS_Order_Header getOrder() {
		return _oOrder;
	}

}
