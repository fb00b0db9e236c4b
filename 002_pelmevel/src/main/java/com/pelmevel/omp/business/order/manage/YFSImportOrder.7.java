package com.pelmevel.omp.business.order.manage;
import com.pelmevel.omp.business.order.YFSSuperOrderManager;
import com.pelmevel.omp.business.pricing.OMPPricingUtil;
import com.pelmevel.omp.business.pricing.YFSPrice;
import com.pelmevel.shared.dbclasses.YFS_PipelineDBHome;
import com.pelmevel.shared.dbi.YFS_Additional_Line_Price;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.dbi.YFS_Order_Line_Option;
import com.pelmevel.shared.dbi.YFS_Order_Release;
import com.pelmevel.shared.dbi.YFS_Pipeline;
import com.pelmevel.shared.dbi.YFS_Promotion;
import com.pelmevel.shared.dbi.YFS_Promotion_Award;
import com.pelmevel.shared.omp.OMPErrorCodes;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.dom.YFCNodeList;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDate;
import com.pelmevel.yfc.util.YFCDoubleUtils;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.util.YFSAPILiterals;
import com.pelmevel.yfs.util.YFSConsts;
import com.pelmevel.yfs.util.YFSStatusDefns;
import java.util.ArrayList;
import java.util.List;

public class YFSImportOrder extends YFSOrderIterator implements YFSConsts,
		YFSAPILiterals, YFSStatusDefns, OMPErrorCodes {

	private static YFCLogCategory cat = YFCLogCategory
			.instance(YFSImportOrder.class);

	@Override
	protected Object startAdditionalLinePrices(YFSContext oEnv,
			Object oPassThrough, YFS_Order_Header oOrderHeader,
			YFS_Order_Line oOrderLine, Object retVal, YFCElement eALPList,
			boolean bStartListReads) {
		// Builds additional line prices, and under each its promotions and awards, from the input
		// element and attaches them to the order line.
		List oALPList = new ArrayList();

		YFCNodeList eALPNodeList = eALPList
				.getElementsByTagName("AdditionalLinePrice");
		if (eALPNodeList != null && eALPNodeList.getLength() > 0) {
			for (int i = 0; i < eALPNodeList.getLength(); i++) {
				YFCElement elemALP = (YFCElement) eALPNodeList.item(i);
				YFS_Additional_Line_Price oALP = null;
				// The header's History flag decides which kind of instance is created, and the
				// flag is copied to the child record so it matches its order.
				if ("Y".equals((String) oOrderHeader.getAttribute("History"))) {
					oALP = YFS_Additional_Line_Price.newInstance(oEnv, true);
					oALP.setAttribute("History", "Y");
					oALP.setOrder_Line(oOrderLine);
					oALP.setOrder_Header(oOrderHeader);
				} else {
					oALP = YFS_Additional_Line_Price.newInstance(oEnv, false);
					oALP.setAttribute("History", "N");
					oALP.setOrder_Line(oOrderLine);
					oALP.setOrder_Header(oOrderHeader);
				}

				// Header and line keys are copied explicitly so the child rows carry them even
				// before they are saved.
				oALP.setOrder_Header_Key(oOrderHeader.getOrder_Header_Key());
				oALP.setOrder_Line_Key(oOrderLine.getOrder_Line_Key());

				oALP.setAttributes(elemALP);

				oALPList.add(oALP);

				// Now process what's below it. PromotionList, Awards...

				// Promotion
				if (elemALP.getChildElement("Promotions") != null) {
					List oPromoList = new ArrayList();

					YFCNodeList ePromoList = elemALP.getChildElement(
							"Promotions").getElementsByTagName("Promotion");

					if (ePromoList != null && ePromoList.getLength() > 0) {
						for (int j = 0; j < ePromoList.getLength(); j++) {
							YFCElement elemPromo = (YFCElement) ePromoList
									.item(j);
							YFS_Promotion oPromo = null;

							// Checking to make sure the order's
							// history flag is preserved
							if ("Y"
									.equals((String) oOrderHeader
											.getAttribute("History"))) {
								oPromo = YFS_Promotion.newInstance(oEnv, true);

								oPromo.setAttribute("History", "Y");

								oPromo.setAdditional_Line_Price(oALP);
								oPromo.setOrderLine(oOrderLine);
								oPromo.setOrder(oOrderHeader);
							} else {
								oPromo = YFS_Promotion
										.newInstance(oEnv, false);

								oPromo.setAttribute("History", "N");

								oPromo.setAdditional_Line_Price(oALP);
								oPromo.setOrderLine(oOrderLine);
								oPromo.setOrder(oOrderHeader);
							}

							oPromo.setOrder_Header_Key(oOrderHeader
									.getOrder_Header_Key());
							oPromo.setOrder_Line_Key(oOrderLine
									.getOrder_Line_Key());

							// The promotion takes the parent price record's key as it stands at
							// this point, together with a reference to the record itself.
							oPromo.setAdditional_Line_Price_Key(oALP
									.getAdditional_Line_Price_Key());

							oPromo.setAttributes(elemPromo);

							oPromoList.add(oPromo);
						}
					}

					// An empty Promotions element leaves the existing promotion list untouched
					// instead of replacing it with an empty one.
					if (oPromoList.size() > 0) {
						oALP.setPromotionList(oPromoList);
					}
				}

				// Award
				if (elemALP.getChildElement("Awards") != null) {
					List oAwardList = new ArrayList();

					YFCNodeList eAwardList = elemALP
							.getChildElement("Awards").getElementsByTagName(
									"Award");
					if (eAwardList != null && eAwardList.getLength() > 0) {
						for (int j = 0; j < eAwardList.getLength(); j++) {
							YFCElement elemAward = (YFCElement) eAwardList
									.item(j);
							YFS_Promotion_Award oAward = null;

							// Checking to make sure the order's
							// history flag is preserved
							if ("Y"
									.equals((String) oOrderHeader
											.getAttribute("History"))) {
								oAward = YFS_Promotion_Award.newInstance(oEnv,
										true);

								oAward.setAttribute("History", "Y");

								oAward.setAdditional_Line_Price(oALP);
								oAward.setOrderLine(oOrderLine);
								oAward.setOrderHeader(oOrderHeader);
							} else {
								oAward = YFS_Promotion_Award.newInstance(oEnv,
										false);

								oAward.setAttribute("History", "N");

								oAward.setAdditional_Line_Price(oALP);
								oAward.setOrderLine(oOrderLine);
								oAward.setOrderHeader(oOrderHeader);
							}

							oAward.setOrder_Header_Key(oOrderHeader
									.getOrder_Header_Key());
							oAward.setOrder_Line_Key(oOrderLine
									.getOrder_Line_Key());

							oAward.setAdditional_Line_Price_Key(oALP
									.getAdditional_Line_Price_Key());

							oAward.setAttributes(elemAward);

							oAwardList.add(oAward);
						}
					}

					// An empty Awards element leaves the existing award list untouched instead of
					// replacing it with an empty one.
					if (oAwardList.size() > 0) {
						oALP.setAwardList(oAwardList);
					}
				}

			}
		}

		// The line's list is set only when at least one additional line price was read.
		if (oALPList.size() > 0) {
			oOrderLine.setAdditional_Line_PriceList(oALPList);
		}

		return null;
	}

	/**
	 * Void line numbers and requested dates are removed from the element so they are treated as
	 * absent rather than as empty values.
	 */
	private void fixLineAttributes(YFSContext oEnv, YFCElement eLine) {

		// ----------------- PrimeLineNo and SubLineNo ----------------------
		if (eLine.hasAttribute("PrimeLineNo")
				&& YFCUtils.isVoid(eLine.getAttribute("PrimeLineNo"))) {
			eLine.removeAttribute("PrimeLineNo");
		}

		if (eLine.hasAttribute("SubLineNo")
				&& YFCUtils.isVoid(eLine.getAttribute("SubLineNo"))) {
			eLine.removeAttribute("SubLineNo");
		}

		// ----------------- ReqShipDate and ReqDeliveryDate --------------------
		if (eLine.hasAttribute("ReqShipDate")
				&& YFCUtils.isVoid(eLine.getAttribute("ReqShipDate"))) {
			eLine.removeAttribute("ReqShipDate");
		}

		if (eLine.hasAttribute("ReqDeliveryDate")
				&& YFCUtils.isVoid(eLine.getAttribute("ReqDeliveryDate"))) {
			eLine.removeAttribute("ReqDeliveryDate");
		}
	}

	@Override
	protected Object doOrderLineActions(YFSContext oEnv, Object oPassThrough,
			YFS_Order_Header oOrderHeader, YFS_Order_Line oLine,
			Object parentRetVal, Object startRetVal, YFCElement eLine) {

		oLine.setOrder_Header_Key(oOrderHeader.getOrder_Header_Key());

		// Lines with no item group code are treated as product lines.
		if (YFCCommon.isVoid(oLine.getItem_Group_Code())) {
			oLine.setItem_Group_Code("PROD");
		}

		// The check reads the raw element, not the line object, since the object may hold a
		// default prime line number even when the input gave none.
		if (YFCUtils.isVoid(eLine.getAttribute("PrimeLineNo"))) {
			YFCException ex = new YFCException("YFS10460");

			ex.setAttribute("PrimeLineNo", String.valueOf(oLine
					.getPrime_Line_No()));
			ex.setAttribute("EnterpriseCode", oOrderHeader
					.getEnterprise_Key());
			ex.setAttribute("OrderNo", oOrderHeader.getOrder_No());

			throw ex;
		}

		// Now throw further exceptions and exit if there's bad input in
		// expected stuff...

		// ----------------- PrimeLineNo ------------------
		if (oLine.getPrime_Line_No() < 0L) {
			YFCException ex = new YFCException("YFS10322");

			ex.setAttribute("PrimeLineNo", String.valueOf(oLine
					.getPrime_Line_No()));
			ex.setAttribute("EnterpriseCode", oOrderHeader
					.getEnterprise_Key());
			ex.setAttribute("OrderNo", oOrderHeader.getOrder_No());

			throw ex;
		}

		// ----------------- OrderedQty ------------------
		if (YFCDoubleUtils.lessThan(oLine.getOrdered_Qty(), 0.0)) {
			YFCException ex = new YFCException("YFS10510");

			ex.setAttribute("EnterpriseCode", oOrderHeader
					.getEnterprise_Key());
			ex.setAttribute("OrderNo", oOrderHeader.getOrder_No());
			ex.setAttribute("PrimeLineNo", String.valueOf(oLine
					.getPrime_Line_No()));
			ex.setAttribute("SubLineNo", String.valueOf(oLine
					.getSub_Line_No()));
			ex.setAttribute("OrderedQty", String.valueOf(oLine
					.getOrdered_Qty()));

			throw ex;
		}

		// Set attribs that are required in further stages
		setOneTimeLineAttributes(oEnv, oOrderHeader, oLine);

		// Validate ItemID
		YFSOrderLineValidator.getInstance().validateItemId(oEnv, oOrderHeader,
				oLine);

		// Validate FillQuantity
		YFSOrderLineValidator.getInstance().validateFillQuantity(oEnv,
				oOrderHeader, oLine);

		// Validate KitCode
		validateKitCode(oEnv, oOrderHeader, oLine);

		// Validate DependencyShippingRule
		validateDependencyShippingRule(oEnv, oOrderHeader, oLine);

		// Set the shipping and delivery dates
		oLine.setEarliestShipDate();
		// Both earliest dates are set first and then synchronized, so the synchronization sees the
		// values derived from the requested dates.
		oLine.setEarliestDeliveryDate();

		// Synchronize the earliest ship and delivery dates
		YFSOrderLineValidator.getInstance().synchEarliestShipAndDeliveryDates(
				oEnv, oOrderHeader, oLine);

		// Set Req Cancel Date if not there
		if (oLine.getReq_Cancel_Date() == null) {
			// A line with no requested cancel date gets a far-future date, so it never falls due
			// for cancellation by date.
			oLine.setReq_Cancel_Date(new YFCDate("25000101000000"));
		}

		// DerivedFrom if present...
		YFCElement eDerivedFrom = eLine.getChildElement("DerivedFrom");
		if (eDerivedFrom != null) {
			populateDerivedFromInformation(oEnv, oOrderHeader, oLine,
					eDerivedFrom);
		}

		// Resolve the pipeline key if the line has none
		validatePipelineKey(oEnv, oOrderHeader, oLine, eLine);

		// Ordering UOM falls back to the line's UOM only when none was supplied.
		if (YFCCommon.isVoid(oLine.getOrdering_UOM())) {
			oLine.setOrdering_UOM(oLine.getUom());
		}

		return null;
	}

	@Override
	protected void doOrderLineOptionActions(YFSContext oEnv,
			Object oPassThrough, YFS_Order_Line oLine,
			YFS_Order_Line_Option oOrderLineOption, Object parentRetVal,
			Object startRetVal, YFCElement eOrderLineOptionTemplate) {

		cat
				.debug(" &&&&&&&&&&&&&&&&  entered doOrderLineOptionActions &&&&&&&&&&&&&&&&&&&&& ");
		

		YFS_Order_Header oOrderHeader = oLine.getOrder();

		// Set action and validate
		YFSOrderLineValidator.getInstance().validateandSetLineOptionAction(
				oEnv, oOrderHeader, oOrderLineOption);

		// Set and Validate Item ID
		YFSOrderLineValidator.getInstance().validateLineOptionItem(oEnv,
				oOrderHeader, oOrderLineOption);

		// set and validate ordering UOM
		YFSOrderLineValidator.getInstance().validateAndSetLineOptionUOM(oEnv,
				oOrderHeader, oOrderLineOption);

		// set and validate ordered quantity
		YFSOrderLineValidator.getInstance()
				.validateAndSetLineOptionQuantity(oEnv, oOrderHeader,
						oOrderLineOption);

		// set and validate description
		YFSOrderLineValidator.getInstance().validateAndSetOptionDescription(
				oEnv, oOrderHeader, oOrderLineOption);

		// Set attributes
		// set pricing UOM
		YFSOrderLineValidator.getInstance().setOptionPricingUOM(oEnv,
				oOrderHeader, oOrderLineOption);

		// set pricing quantity
		YFSOrderLineValidator.getInstance().setOptionPricingQuantity(oEnv,
				oOrderHeader, oOrderLineOption);

		// set unit price
		// set option price
		if (YFCDoubleUtils.equals(oOrderLineOption.getUnit_Price(), 0.0)) {

			boolean bActualPriceOrder = oOrderHeader.getDocument()
					.actualOrderPricingRequired();

			if (bActualPriceOrder
					&& OMPPricingUtil.isDeprecatedPricingEngineInUse(oEnv)) {

				YFSPrice.determinePriceForLineOption(oEnv, oOrderHeader,
						oOrderLineOption);
			}
		}

		// Option price is computed after the pricing quantity and unit price are settled, for
		// example quantity 4 at unit price 2.5 gives 10.0; a unit price still at zero yields an
		// option price of zero.
		oOrderLineOption.setOption_Price(oOrderLineOption.getPricing_Quantity()
				* oOrderLineOption.getUnit_Price());

		// set other keys

		oOrderLineOption.setOrder_Line_Key(oLine.getOrder_Line_Key());

		cat
				.debug(" &&&&&&&&&&&&& end doOrderLineOptionActions  &&&&&&&&&&&&&&&&&&&&&&&&&&&");
	}

	private void validatePipelineKey(YFSContext oEnv,
			YFS_Order_Header oOrderHeader, YFS_Order_Line oLine,
			YFCElement eLine) {

		String sPipelineKey = oLine.getPipeline_Key();

		// A key already on the line is kept as is; the id and owner are looked up only when it is
		// void.
		if (YFCUtils.isVoid(sPipelineKey)) {
			String sPipelineId = eLine.getAttribute("PipelineId");
			String sPipelineOwner = eLine.getAttribute("PipelineOwnerKey");

			// Both the pipeline id and the owner key are needed to look up a pipeline; if either
			// is void the line is rejected with the same error code used for a missing prime line
			// number.
			if (YFCUtils.isVoid(sPipelineId)
					|| YFCUtils.isVoid(sPipelineOwner)) {
				YFCException ex = new YFCException("YFS10460");

				ex.setAttribute("PipelineKey", sPipelineKey);
				ex.setAttribute("PipelineId", sPipelineId);
				ex.setAttribute("PipelineOwnerKey", sPipelineOwner);

				ex.setAttribute("EnterpriseCode", oOrderHeader
						.getEnterprise_Key());
				ex.setAttribute("OrderNo", oOrderHeader.getOrder_No());
				ex.setAttribute("PrimeLineNo", String.valueOf(oLine
						.getPrime_Line_No()));
				ex.setAttribute("SubLineNo", String.valueOf(oLine
						.getSub_Line_No()));

				throw ex;
			}

			// The pipeline is matched on id, owner and the header's fulfillment process type, so
			// the same id under another process type or owner is not accepted.
			PLTQueryBuilder qry = new PLTQueryBuilder();
			qry.appendString("PIPELINE_ID", "=", sPipelineId);
			qry.appendAND().appendString("PROCESS_TYPE_KEY", "=",
					oOrderHeader.getFulfillmentProcessType(oEnv));
			qry.appendAND().appendString("OWNER_KEY", "=", sPipelineOwner);

			YFS_Pipeline oPipeline = YFS_PipelineDBHome.getInstance()
					.selectWithWhere(oEnv, qry);

			// No matching pipeline row means the line cannot be placed in any pipeline, so the
			// import fails rather than leaving the key empty.
			if (oPipeline == null) {
				YFCException ex = new YFCException("YFS10001");

				ex.setAttribute("PipelineId", sPipelineId);
				ex.setAttribute("PipelineOwnerKey", sPipelineOwner);
				ex.setAttribute("EnterpriseCode", oOrderHeader
						.getEnterprise_Key());
				ex.setAttribute("OrderNo", oOrderHeader.getOrder_No());
				ex.setAttribute("PrimeLineNo", String.valueOf(oLine
						.getPrime_Line_No()));
				ex.setAttribute("SubLineNo", String.valueOf(oLine
						.getSub_Line_No()));

				throw ex;
			}

			oLine.setPipeline_Key(oPipeline.getPipeline_Key());
		}
	}

	private void populateDerivedFromInformation(YFSContext oEnv,
			YFS_Order_Header oOrderHeader, YFS_Order_Line oLine,
			YFCElement eDerivedFrom) {

		YFS_Order_Line oDerivedFromLine = null;
		YFS_Order_Release oDerivedFromRelease = null;

		String sOrderHeaderKey = eDerivedFrom.getAttribute("OrderHeaderKey");
		String sOrderPrimeLine = eDerivedFrom.getAttribute("PrimeLineNo");
		String sOrderSubLine = eDerivedFrom.getAttribute("SubLineNo");
		String sOrderLineKey = eDerivedFrom.getAttribute("OrderLineKey");
		String sEnterprise = eDerivedFrom.getAttribute("EnterpriseCode");
		String sOrderNo = eDerivedFrom.getAttribute("OrderNo");
		String sReleaseNo = eDerivedFrom.getAttribute("ReleaseNo");
		String sOrderReleaseKey = eDerivedFrom
				.getAttribute("OrderReleaseKey");

		// Resolve the derived-from order header key
		// when it is not given
		if (YFCUtils.isVoid(sOrderHeaderKey)) {
			// We're going by EnterpriseCode
			// and OrderNo

			YFS_Order_Header oDerivedFromOrder = null;

			try {
				oDerivedFromOrder = YFSSuperOrderManager.getOrderHeader(oEnv,
						sEnterprise, sOrderNo, "", "", eDerivedFrom
								.getAttribute("DocumentType"));
			} catch (YFCException ex) {
				// The element name is added to the lookup error so the caller can tell it came
				// from the DerivedFrom block.
				ex.setAttribute("Element", "DerivedFrom");
				throw ex;
			}

			if (oDerivedFromOrder != null) {
				sOrderHeaderKey = oDerivedFromOrder.getOrder_Header_Key();
			}
		}

		oLine.setDerived_From_Order_Header_Key(sOrderHeaderKey);

		// Resolve the derived-from line key, then the
		// derived-from release key, when they are not given
		if (YFCUtils.isVoid(sOrderLineKey)) {
			oDerivedFromLine = YFSSuperOrderManager.getOrderLine(oEnv,
					sOrderHeaderKey, sOrderPrimeLine, sOrderSubLine,
					sOrderLineKey, "");

			if (oDerivedFromLine == null) {
				YFCException ex = new YFCException("YFS10001");

				ex.setAttribute("Element", "DerivedFrom");
				ex.setAttribute("OrderHeaderKey", sOrderHeaderKey);
				ex.setAttribute("EnterpriseCode", sEnterprise);
				ex.setAttribute("OrderNo", sOrderNo);
				ex.setAttribute("OrderLineKey", sOrderLineKey);
				ex.setAttribute("PrimeLineNo", sOrderPrimeLine);
				ex.setAttribute("SubLineNo", sOrderSubLine);

				throw ex;
			}

			sOrderLineKey = oDerivedFromLine.getOrder_Line_Key();
		}

		oLine.setDerived_From_Order_Line_Key(sOrderLineKey);

		// A release is looked up only when no release key is given but a release number is; with
		// neither, the derived-from release key stays void.
		if (YFCUtils.isVoid(sOrderReleaseKey)) {
			if (!YFCUtils.isVoid(sReleaseNo)) {
				oDerivedFromRelease = YFSSuperOrderManager.getOrderRelease(
						oEnv, sOrderHeaderKey, sOrderReleaseKey, sReleaseNo,
						"");

				if (oDerivedFromRelease == null) {
					YFCException ex = new YFCException("YFS10001");

					ex.setAttribute("Element", "DerivedFrom");
					ex.setAttribute("OrderHeaderKey", sOrderHeaderKey);
					ex.setAttribute("EnterpriseCode", sEnterprise);
					ex.setAttribute("OrderNo", sOrderNo);
					ex.setAttribute("OrderReleaseKey", sOrderReleaseKey);
					ex.setAttribute("ReleaseNo", sReleaseNo);

					throw ex;
				}

				sOrderReleaseKey = oDerivedFromRelease
						.getOrder_Release_Key();
			}
		}

		oLine.setDerived_From_Order_Release_Key(sOrderReleaseKey);
	}

	private void validateDependencyShippingRule(YFSContext oEnv,
			YFS_Order_Header oOrder, YFS_Order_Line oLine) {

		String sDependencyShippingRule = oLine.getDependency_Shipping_Rule();
		// Only the two listed rule codes are accepted; a void rule is allowed.
		if (!YFCUtils.isVoid(sDependencyShippingRule)
				&& (!YFCUtils.equals(sDependencyShippingRule, "02"))
				&& (!YFCUtils.equals(sDependencyShippingRule, "01"))) {

			YFCException ex = new YFCException("YFS10450");

			ex.setAttribute("DependencyShippingRule",
					sDependencyShippingRule);
			ex.setAttribute("EnterpriseCode", oOrder.getEnterprise_Key());
			ex.setAttribute("OrderNo", oOrder.getOrder_No());
			ex.setAttribute("PrimeLineNo", String.valueOf(oLine
					.getPrime_Line_No()));
			ex.setAttribute("SubLineNo", String.valueOf(oLine
					.getSub_Line_No()));

			throw ex;
		}
	}

	private void validateKitCode(YFSContext oEnv, YFS_Order_Header oOrder,
			YFS_Order_Line oLine) {

		String sKitCode = oLine.getKit_Code();
		// Only the listed kit codes are accepted; a void kit code is allowed.
		if (!YFCUtils.isVoid(sKitCode)
				&& (!YFCUtils.equals(sKitCode, "LK"))
				&& (!YFCUtils.equals(sKitCode, "PK"))
				&& (!YFCUtils.equals(sKitCode, "BUNDLE"))) {

			YFCException ex = new YFCException("YFS10442");

			ex.setAttribute("KitCode", sKitCode);
			ex.setAttribute("EnterpriseCode", oOrder.getEnterprise_Key());
			ex.setAttribute("OrderNo", oOrder.getOrder_No());
			ex.setAttribute("PrimeLineNo", String.valueOf(oLine
					.getPrime_Line_No()));
			ex.setAttribute("SubLineNo", String.valueOf(oLine
					.getSub_Line_No()));

			throw ex;
		}
	}

	private void setOneTimeLineAttributes(YFSContext oEnv,
			YFS_Order_Header oOrderHeader, YFS_Order_Line oLine) {

		// Only a zero original quantity is backfilled, so a re-import that already carries an
		// original ordered quantity keeps it rather than taking the current ordered quantity.
		if (oLine.getOriginal_Ordered_Qty() == 0.0) {
			oLine.setOriginal_Ordered_Qty(oLine.getOrdered_Qty());
		}

		if (YFCUtils.isVoid(oLine.getOrder_Class())) {
			oLine.setOrder_Class("NEW");
		}

		long subLineNo = oLine.getSub_Line_No();
		if (subLineNo <= 0L) {
			oLine.setSub_Line_No(1l);
		}
		// Line sequence is built after the sub line default, so a line with prime 3 and sub 0 or
		// missing gets sequence "3.1", never "3.0".
		oLine.setLine_Seq_No(String.valueOf(oLine.getPrime_Line_No()) + "."
				+ String.valueOf(oLine.getSub_Line_No()));

		// Fill line flags
		YFSOrderLineValidator.getInstance().fillLineFlags(oEnv, oLine);

		if (YFCUtils.isVoid(oLine.getParent_Of_Dependent_Group())) {
			oLine.setParent_Of_Dependent_Group("N");
		}

		// Dependency ratio and maintain-ratio are reset on every imported line, overwriting any
		// values that came in on the input element.
		oLine.setDependency_Ratio(0.0);
		oLine.setMaintain_Ratio("N");

		// Fill pricing attributes
		YFSOrderLineValidator.getInstance().setPricingAttribs(oEnv,
				oOrderHeader, oLine);

	}

}
