package com.pelmevel.omp.customdb;

import com.pelmevel.omp.business.YFSBusinessCommon;
import com.pelmevel.omp.business.YFSHeaderPriceSummaryInEntCurrency;
import com.pelmevel.omp.business.order.YFSTransitTimeCalculationInterface;
import com.pelmevel.omp.business.payment.YFSRequestCollection;
import com.pelmevel.omp.util.OMPErrors;
import com.pelmevel.shared.dbi.YFS_Order_Approval;
import com.pelmevel.shared.dbi.YFS_Order_Approval_Detail;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Release_Status;
import com.pelmevel.shared.dbi.YFS_SCAC_And_Service;
import com.pelmevel.shared.omp.OMPConstants;
import com.pelmevel.shared.omp.OMPLiterals;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.util.YFCProcessTypes;
import com.pelmevel.ycp.wf.server.YCPAttrModHelper;
import com.pelmevel.ycp.wf.util.YCPWorkFlowConsts;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.dom.YFCNodeList;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCDoubleUtils;
import com.pelmevel.yfc.util.YFCI18NUtils;
import com.pelmevel.yfs.util.YFSAPILiterals;
import com.pelmevel.yfs.util.YFSConsts;
import com.pelmevel.yfs.util.YFSErrors;
import com.pelmevel.yfs.util.YFSRulesDefn;
import com.pelmevel.yfs.util.YFSStatusDefns;
import com.pelmevel.yfs.util.YFSTransactionEvents;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.omg.CORBA.StringHolder;

/*
 * Helpers that build parts of the order's XML output: approval details, price
 * summaries in enterprise currency, additional addresses, references, carrier
 * service data and order status nodes.
 */
public class YFS_Order_HeaderImpl extends YFS_Order_Header
		implements YFSAPILiterals, YFSConsts, YFSErrors, YFSRulesDefn,
		YFSStatusDefns, YFSTransactionEvents, YFCProcessTypes,
		YCPAttrModHelper, YFSTransitTimeCalculationInterface,
		YCPWorkFlowConsts, OMPLiterals, OMPConstants, OMPErrors {

	/**
	 * The category is keyed to YFS_Order_Header, so timers and logs from this subclass appear
	 * under the parent class. Each beginTimer name must match its endTimer name.
	 */
	private static YFCLogCategory cat = YFCLogCategory
			.instance(YFS_Order_Header.class);
	private List colHeaderStatus = null;
	/**
	 * Public and filled from outside. The enterprise-currency builders below depend on it being
	 * set.
	 */
	public YFSHeaderPriceSummaryInEntCurrency oHeaderPriceSummaryInEntCurrency = null;

	/**
	 * Order matters here. The current-user block fills currentOrderApprovals, and the predecessor
	 * block reads that map. If the template lacks CurrentOrderApprovalDetails or its
	 * OrderApprovalDetail child, the map stays empty and no predecessor details are listed.
	 */
	private void handleCurrentUserOrderApprovalDetails(YFCElement root,
			YFCElement template) {
		cat
				.beginTimer("YFS_Order_Header.handleCurrentUserOrderApprovalDetails");
		YFCElement currUserOrdApprDtlsTemplate = template
				.getChildElement("CurrentUserOrderApprovalDetails");
		if (currUserOrdApprDtlsTemplate != null) {
			Map<String, YFS_Order_Approval> currentOrderApprovals = new HashMap<String, YFS_Order_Approval>();
			YFCElement currUserOrdApprDtlsElem = root
					.getChildElement("CurrentUserOrderApprovalDetails",
							true);
			YFCElement currOrdApprDtlTemplate = currUserOrdApprDtlsTemplate
					.getChildElement("CurrentOrderApprovalDetails");
			if (currOrdApprDtlTemplate != null) {
				YFCElement currOrdApprDtlsElem = currUserOrdApprDtlsElem
						.getChildElement("CurrentOrderApprovalDetails",
								true);
				YFCElement ordApprDtlTemplate = currOrdApprDtlTemplate
						.getChildElement("OrderApprovalDetail");
				List<YFS_Order_Approval_Detail> ordApprDtlList = new ArrayList<YFS_Order_Approval_Detail>();
				if (ordApprDtlTemplate != null) {
					ordApprDtlList = getCurrentUserOrderApprovalDetails(currentOrderApprovals);
					for (YFS_Order_Approval_Detail ordApprDtl : ordApprDtlList) {
						YFCElement ordApprDtlXML = ordApprDtl.getXML(root
								.getOwnerDocument(), ordApprDtlTemplate);
						currOrdApprDtlsElem.appendChild(ordApprDtlXML);
					}
				}
				// TotalNumberOfRecords is the size of the list built above. It is 0 when the
				// template has no OrderApprovalDetail child, because the list then stays empty.
				if (currOrdApprDtlTemplate
						.hasAttribute("TotalNumberOfRecords"))
					currOrdApprDtlsElem.setAttribute(
							"TotalNumberOfRecords", ordApprDtlList
									.size());
			}
			YFCElement predOrdApprDtlTemplate = currUserOrdApprDtlsTemplate
					.getChildElement("PredecessorOrderApprovalDetails");
			if (predOrdApprDtlTemplate != null) {
				YFCElement predOrdApprDtlsElem = currUserOrdApprDtlsElem
						.getChildElement("PredecessorOrderApprovalDetails",
								true);
				YFCElement ordApprDtlTemplate = predOrdApprDtlTemplate
						.getChildElement("OrderApprovalDetail");
				List<YFS_Order_Approval_Detail> ordApprDtlList = new ArrayList<YFS_Order_Approval_Detail>();
				// This uses only the approvals that the current-user block put into
				// currentOrderApprovals, not every approval on the order.
				if (ordApprDtlTemplate != null) {
					ordApprDtlList = getPredecessorUserOrderApprovalDetails(currentOrderApprovals);
					for (YFS_Order_Approval_Detail ordApprDtl : ordApprDtlList) {
						YFCElement ordApprDtlXML = ordApprDtl.getXML(root
								.getOwnerDocument(), ordApprDtlTemplate);
						predOrdApprDtlsElem.appendChild(ordApprDtlXML);
					}
				}
				if (predOrdApprDtlTemplate
						.hasAttribute("TotalNumberOfRecords"))
					predOrdApprDtlsElem.setAttribute(
							"TotalNumberOfRecords", ordApprDtlList
									.size());
			}
		}
		cat
				.endTimer("YFS_Order_Header.handleCurrentUserOrderApprovalDetails");
	}

	/**
	 * A predecessor shared by several current approvals is added once, keyed on its
	 * Order_Approval_Key. An empty map gives an empty list.
	 */
	private List<YFS_Order_Approval_Detail> getPredecessorUserOrderApprovalDetails(
			Map<String, YFS_Order_Approval> currentOrderApprovals) {
		List<YFS_Order_Approval_Detail> orderApprovalDetailList = new ArrayList<YFS_Order_Approval_Detail>();
		Set<String> predecessors = new HashSet<String>();
		for (String sOrderApprovalKey : currentOrderApprovals.keySet()) {
			YFS_Order_Approval currentOrderApproval = currentOrderApprovals
					.get(sOrderApprovalKey);
			for (YFS_Order_Approval predOrdAppr : currentOrderApproval
					.getPredecessorOrderApprovals()) {
				if (!predecessors
						.contains(predOrdAppr.getOrder_Approval_Key())) {
					predecessors.add(predOrdAppr.getOrder_Approval_Key());
					List<YFS_Order_Approval_Detail> ordApprDetails = predOrdAppr
							.getOrderApprovalDetailList();
					orderApprovalDetailList.addAll(ordApprDetails);
				}
			}
		}
		return orderApprovalDetailList;
	}

	/**
	 * This fills ordApprMap as a side effect, and the caller relies on that for predecessors. A
	 * void ApproverUserID returns an empty list and leaves the map untouched.
	 */
	@SuppressWarnings("unchecked")
	private List<YFS_Order_Approval_Detail> getCurrentUserOrderApprovalDetails(
			Map<String, YFS_Order_Approval> ordApprMap) {
		String sApproverUserID = (String) getAttribute("ApproverUserID");
		List<YFS_Order_Approval_Detail> orderApprovalDetailList = new ArrayList<YFS_Order_Approval_Detail>();
		if (!YFCObject.isVoid(sApproverUserID)) {
			for (Object o : getCurrentOrderApprovalList()) {
				YFS_Order_Approval orderApproval = (YFS_Order_Approval) o;
				// The containsKey check keeps an approval already in the map from adding its
				// details twice.
				if ((!ordApprMap.containsKey(orderApproval
						.getOrder_Approval_Key()))
						&& orderApproval.canUserApprove(sApproverUserID)) {
					ordApprMap.put(orderApproval.getOrder_Approval_Key(),
							orderApproval);
					List<YFS_Order_Approval_Detail> ordApprDtls = orderApproval
							.getOrderApprovalDetailList();
					orderApprovalDetailList.addAll(ordApprDtls);
				}
			}
			for (Object o : getOrderApprovalDetailList()) {
				YFS_Order_Approval_Detail ordApprDtl = (YFS_Order_Approval_Detail) o;
				YFS_Order_Approval orderApproval = ordApprDtl
						.getOrder_Approval();
				// Details with no approval record go only to the user who entered the order.
				if (orderApproval == null
						&& YFCObject.equals(sApproverUserID, getEntered_By())) {
					orderApprovalDetailList.add(ordApprDtl);
				}
			}
		}
		return orderApprovalDetailList;
	}

	/**
	 * Appends an Old element holding the old (or, if unchanged, the current)
	 * values of the attributes asked for in the template's Old element.
	 * 
	 * @param root
	 * @param template
	 */
	private void appendOldXML(YFCElement root, YFCElement template) {
		// This handles only the order's own Old node. When a template attribute has no old value,
		// the current value is written instead. An Old element is created even when the template's
		// Old node has no attributes.
		if (template != null
				&& template.getChildElement("Old") != null) {

			YFCElement eOld = root.createChild("Old");

			Map templAttr = template.getChildElement(
					"Old").getAttributes();
			Map colAttributes = new HashMap();
			Iterator itr = templAttr.keySet().iterator();
			while (itr.hasNext()) {
				String sAttributeName = (String) itr.next();
				// currently only handling 1 level of Old nodes ie. order.old
				// and not orderline.old etc.
				if (getOldValue(sAttributeName) != null)
					colAttributes.put(sAttributeName,
							getOldValue(sAttributeName));
				else
					colAttributes.put(sAttributeName, getValue(sAttributeName));
			}

			if (colAttributes.size() > 0) {
				eOld.setAttributes(colAttributes);
			}
		}
	}

	private void appendOrderDetails(YFS_Order_Header oOrder,
			YFCElement template, YFCElement appendNode, String sNodeName) {
		// The element is built in appendNode's owner document so that it can be appended to
		// appendNode directly.
		YFCElement orderElement = oOrder.getXML(
				appendNode.getOwnerDocument(), template, sNodeName);
		appendNode.appendChild(orderElement);
	}

	/*
	 * 
	 * appendPriceInEnterpriseCurrency This api will call a set of private
	 * functions to append PriceInfoInEnterpriseCurrency, OverallTotals
	 * InEnterpriseCurrency, RemainingTotalsInEnterpriseCurrency
	 * 
	 * 
	 */

	private void appendPriceInEnterpriseCurrency(YFSContext oEnv,
			YFCElement template, YFCElement root) {
		if (template.getChildElement("PriceInfoInEnterpriseCurrency") != null)
			this.appendPriceInfoInEntCurrency(oEnv, root);

		if (template
				.getChildElement("OverallTotalsInEnterpriseCurrency") != null)
			this.appendOverallTotalsInEntCurrency(oEnv, root);

		if (template
				.getChildElement("RemainingTotalsInEnterpriseCurrency") != null)
			this.appendRemainingTotalsInEntCurrency(oEnv, root);

	}

	/**
	 * appendPriceInfoInEntCurrency This api will generate the
	 * PriceInfoInEnterpriseCurrency for the Order element from the values of
	 * the HeaderPriceSummaryInEntCurrency object.
	 * 
	 * @param oEnv
	 * @param root
	 */

	private void appendPriceInfoInEntCurrency(YFSContext oEnv, YFCElement root) {

		YFCElement priceElement;

		priceElement = root.getOwnerDocument().createElement(
				"PriceInfoInEnterpriseCurrency");

		priceElement.setAttribute("Currency",
				this.getCurrency());
		priceElement.setAttribute("EnterpriseCurrency",
				this.getEnterprise_Currency());

		priceElement
				.setAttribute(
						"ReportingConversionDate",
						this.oHeaderPriceSummaryInEntCurrency.ReportingConversionDate);

		// The conversion rate is formatted without roundOff, while every amount is rounded before
		// locale formatting.
		priceElement
				.setAttribute(
						"ReportingConversionRate",
						YFCI18NUtils.getFormattedDouble(oEnv.getYFCLocale(),
								this.oHeaderPriceSummaryInEntCurrency.dReportingConversionRate));
		priceElement.setAttribute("TotalAmount", YFCI18NUtils
				.getFormattedDouble(oEnv.getYFCLocale(), YFCDoubleUtils.roundOff(
						this.oHeaderPriceSummaryInEntCurrency.dTotalAmount)));
		root.appendChild(priceElement);

	}

	/**
	 * appendOverallTotalsInEntCurrency
	 * 
	 * This api will generate the OverallTotalsInEnterpriseCurrency for the
	 * YFS_Order_Header element from the values of the
	 * HeaderPriceSummaryInEntCurrency object.
	 * 
	 * @param oEnv
	 * @param root
	 */

	private void appendOverallTotalsInEntCurrency(YFSContext oEnv,
			YFCElement root) {

		YFCElement priceElement;
		priceElement = root.getOwnerDocument().createElement(
				"OverallTotalsInEnterpriseCurrency");

		priceElement.setAttribute(
				"HdrDiscount", YFCI18NUtils
						.getFormattedDouble(oEnv.getYFCLocale(), YFCDoubleUtils.roundOff(
								this.oHeaderPriceSummaryInEntCurrency.dOverallHdrDiscount)));

		priceElement.setAttribute(
				"HdrCharges", YFCI18NUtils
						.getFormattedDouble(oEnv.getYFCLocale(), YFCDoubleUtils.roundOff(
								this.oHeaderPriceSummaryInEntCurrency.dOverallHdrCharges)));

		priceElement.setAttribute("HdrTax",
				YFCI18NUtils.getFormattedDouble(oEnv.getYFCLocale(), YFCDoubleUtils.roundOff(
						this.oHeaderPriceSummaryInEntCurrency.dOverallHdrTax)));

		priceElement.setAttribute("HdrTotal",
				YFCI18NUtils.getFormattedDouble(oEnv.getYFCLocale(), YFCDoubleUtils.roundOff(
						this.oHeaderPriceSummaryInEntCurrency.dOverallHdrTotal)));

		priceElement.setAttribute(
				"GrandDiscount", YFCI18NUtils
						.getFormattedDouble(oEnv.getYFCLocale(), YFCDoubleUtils.roundOff(
								this.oHeaderPriceSummaryInEntCurrency.dOverallGrandDiscount)));

		priceElement
				.setAttribute(
						"GrandCharges",
						YFCI18NUtils
								.getFormattedDouble(
										oEnv.getYFCLocale(),
										YFCDoubleUtils
												.roundOff(this.oHeaderPriceSummaryInEntCurrency.dOverallGrandCharges)));

		priceElement.setAttribute(
				"GrandTax", YFCI18NUtils
						.getFormattedDouble(oEnv.getYFCLocale(), YFCDoubleUtils.roundOff(
								this.oHeaderPriceSummaryInEntCurrency.dOverallGrandTax)));

		priceElement.setAttribute(
				"GrandTotal", YFCI18NUtils
						.getFormattedDouble(oEnv.getYFCLocale(), YFCDoubleUtils.roundOff(
								this.oHeaderPriceSummaryInEntCurrency.dOverallGrandTotal)));

		priceElement.setAttribute(
				"LineSubTotal", YFCI18NUtils
						.getFormattedDouble(oEnv.getYFCLocale(), YFCDoubleUtils.roundOff(
								this.oHeaderPriceSummaryInEntCurrency.dOverallLineSubTotal)));

		root.appendChild(priceElement);

	}

	/**
	 * appendRemainingTotalsInEntCurrency
	 * 
	 * This api will generate the RemainingTotalsInEnterpriseCurrency for the
	 * YFS_Order_Header element from the values of the
	 * HeaderPriceSummaryInEntCurrency object.
	 * 
	 * 
	 * @param oEnv
	 * @param root
	 */

	private void appendRemainingTotalsInEntCurrency(YFSContext oEnv,
			YFCElement root) {

		YFCElement priceElement;

		priceElement = root.getOwnerDocument().createElement(
				"RemainingTotalsInEnterpriseCurrency");

		priceElement
				.setAttribute(
						"HdrDiscount",
						YFCI18NUtils
								.getFormattedDouble(
										oEnv.getYFCLocale(),
										YFCDoubleUtils
												.roundOff(this.oHeaderPriceSummaryInEntCurrency.dRemainingHdrDiscount)));

		priceElement.setAttribute(
				"HdrCharges", YFCI18NUtils
						.getFormattedDouble(oEnv.getYFCLocale(), YFCDoubleUtils.roundOff(
								this.oHeaderPriceSummaryInEntCurrency.dRemainingHdrCharges)));

		priceElement.setAttribute(
				"HdrTax", YFCI18NUtils
						.getFormattedDouble(oEnv.getYFCLocale(), YFCDoubleUtils.roundOff(
								this.oHeaderPriceSummaryInEntCurrency.dRemainingHdrTax)));

		priceElement.setAttribute(
				"HdrTotal", YFCI18NUtils
						.getFormattedDouble(oEnv.getYFCLocale(), YFCDoubleUtils.roundOff(
								this.oHeaderPriceSummaryInEntCurrency.dRemainingHdrTotal)));

		priceElement
				.setAttribute("GrandDiscount", YFCI18NUtils
						.getFormattedDouble(oEnv.getYFCLocale(), YFCDoubleUtils.roundOff(
								this.oHeaderPriceSummaryInEntCurrency.dRemainingGrandDiscount)));

		priceElement.setAttribute(
				"GrandCharges", YFCI18NUtils
						.getFormattedDouble(oEnv.getYFCLocale(), YFCDoubleUtils.roundOff(
								this.oHeaderPriceSummaryInEntCurrency.dRemainingGrandCharges)));

		priceElement.setAttribute(
				"GrandTax", YFCI18NUtils
						.getFormattedDouble(oEnv.getYFCLocale(), YFCDoubleUtils.roundOff(
								this.oHeaderPriceSummaryInEntCurrency.dRemainingGrandTax)));

		priceElement.setAttribute(
				"GrandTotal", YFCI18NUtils
						.getFormattedDouble(oEnv.getYFCLocale(), YFCDoubleUtils.roundOff(
								this.oHeaderPriceSummaryInEntCurrency.dRemainingGrandTotal)));

		priceElement.setAttribute(
				"LineSubTotal", YFCI18NUtils
						.getFormattedDouble(oEnv.getYFCLocale(), YFCDoubleUtils.roundOff(
								this.oHeaderPriceSummaryInEntCurrency.dRemainingLineSubTotal)));

		root.appendChild(priceElement);

	}

	/**
	 * @param orderNode order element holding the AdditionalAddresses element.
	 * @param eTemplate template element passed by client.
	 * 
	 *      Calculates Number of Additional Addresses and sets the value against
	 *      attribute NumberOfAdditionalAddresses
	 */
	private void setNoOfAdditionalAddresses(YFCElement orderNode,
			YFCElement eTemplate) {

		YFCElement oAdditionalAddresses = orderNode
				.getChildElement("AdditionalAddresses");

		if (oAdditionalAddresses != null
				&& eTemplate
						.hasAttribute("NumberOfAdditionalAddresses")) {

			int len = oAdditionalAddresses.getElementsByTagName(
					"AdditionalAddress").getLength();
			oAdditionalAddresses.setAttribute(
					"NumberOfAdditionalAddresses",
					len);
		}
	}

	/**
	 * This flattens each References element. Every child of its ReferenceList elements is copied
	 * up into References, and the ReferenceList elements are then passed to removeList.
	 * getElementsByTagName matches at any depth.
	 */
	private void transformReferenceForGetXML(YFCElement root,
			YFCElement template) {
		YFCNodeList refRoot = root
				.getElementsByTagName("References");
		for (int i = 0; i < refRoot.getLength(); i++) {
			YFCElement ele = (YFCElement) refRoot.item(i);
			YFCNodeList eTemp = ele
					.getElementsByTagName("ReferenceList");
			for (int k = 0; k < eTemp.getLength(); k++) {
				YFCElement obj = (YFCElement) eTemp.item(k);

				if (!(obj == null)) {// If information on the child nodes is
					// present
					YFCNodeList refChild = obj.getChildNodes();
					for (int j = 0; j < refChild.getLength(); j++) {
						// The cast assumes every child node of a ReferenceList is an element.
						YFCElement eRef = (YFCElement) refChild.item(j);
						// cloneNode(false) copies the reference element and its attributes only,
						// without its own children.
						ele.appendChild(eRef.cloneNode(false));
					}
				}
			}
			removeList(ele, eTemp);
		}

	}

	/**
	 * A null template means every ScacAndService attribute is written.
	 */
	private void appendScacAndService(YFSContext oEnv, YFCElement root,
			YFCElement template) {
		String sScac = getScac();
		String sServiceName = getCarrier_Service_Code();
		// append ScacAndService here.
		YFS_SCAC_And_Service obj = YFSBusinessCommon.getScacAndServiceRecord(
				oEnv, sScac, sServiceName);
		if (obj != null) {
			if ((template == null)
					|| (template
							.hasAttribute("ScacAndServiceKey")))
				root.setAttribute("ScacAndServiceKey",
						obj.getScac_And_Service_Key());

			if ((template == null)
					|| (template
							.hasAttribute("ScacAndService")))
				root
						.setAttribute("ScacAndService",
								obj.getScac_And_Service());

			if ((template == null)
					|| (template
							.hasAttribute("ScacAndServiceDesc")))
				root.setAttribute(
						"ScacAndServiceDesc", obj
								.getScac_And_Service_Desc());
		} else {
			// When no record matches the SCAC and carrier service code, the asked-for attributes
			// are still written, as empty strings.
			if ((template == null)
					|| (template
							.hasAttribute("ScacAndServiceKey")))
				root.setAttribute("ScacAndServiceKey",
						"");

			if ((template == null)
					|| (template
							.hasAttribute("ScacAndService")))
				root.setAttribute("ScacAndService", "");

			if ((template == null)
					|| (template
							.hasAttribute("ScacAndServiceDesc")))
				root.setAttribute(
						"ScacAndServiceDesc", "");
		}
	}

	/**
	 * @param oEnv
	 * @param root
	 * @param templateChargeTransactions
	 * 
	 *            Lets YFSRequestCollection modify the ChargeTransactionDetails
	 *            element of the output, if there is one.
	 */
	private void appendChargeTransactionDetails(YFSContext oEnv,
			YFCElement root, YFCElement templateChargeTransactions) {
		// Nothing is done unless the output already holds a ChargeTransactionDetails element.
		// YFSRequestCollection changes that element in place.
		YFCElement chargeTransactionsNode = root
				.getChildElement("ChargeTransactionDetails");
		if (chargeTransactionsNode != null) {
			YFSRequestCollection obj = new YFSRequestCollection();
			obj.modifyChargeTransactionDetailsElement(oEnv, this,
					chargeTransactionsNode, templateChargeTransactions);
		}
	}

	/**
	 * @param oEnv
	 * @param root
	 * @param oTemplateOrderLineStatus
	 * 
	 * Adds an OrderStatuses element to the Order Document, with one node for
	 * each order_release_status record held in colHeaderStatus.
	 */
	private void appendOrderStatusNodes(YFSContext oEnv, YFCElement root,
			YFCElement oTemplateOrderLineStatus) {
		cat.beginTimer("appendOrderStatusNodes");
		YFCElement eStatuses = root.getOwnerDocument().createElement(
				"OrderStatuses");

		if (colHeaderStatus != null) {
			// The process type is looked up once for the order and reused for every status
			// description.
			String sProcessType = getFulfillmentProcessType(oEnv);

			for (int x = 0; x < colHeaderStatus.size(); x++) {
				YFS_Order_Release_Status oOrdLineStat = null;
				YFCElement tmpNode = null;
				oOrdLineStat = (YFS_Order_Release_Status) colHeaderStatus
						.get(x);
				tmpNode = oOrdLineStat.getXML(root.getOwnerDocument(),
						oTemplateOrderLineStatus);

				// A null template means StatusDescription is always added.
				if ((oTemplateOrderLineStatus == null)
						|| (oTemplateOrderLineStatus
								.hasAttribute("StatusDescription"))) {

					// StringHolder serves as an out parameter; getStatusDescFromStatus writes the
					// description into sStatusDesc.value.
					StringHolder sStatus = new StringHolder();
					sStatus.value = oOrdLineStat.getStatus();
					StringHolder sStatusDesc = new StringHolder();
					YFSBusinessCommon.getStatusDescFromStatus(oEnv, sStatus.value,
							sProcessType, sStatusDesc);
					tmpNode.setAttribute("StatusDescription",
							sStatusDesc.value);
				}
				// appended the OrderRelease Status Information to the document
				// in the
				// form of OrderStatus
				eStatuses.appendChild(tmpNode);
			}// for
		}// if(colHeaderStatus != null)...

		root.appendChild(eStatuses);
		cat.endTimer("appendOrderStatusNodes");

	}

}
