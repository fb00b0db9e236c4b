/*
 * Builds the output XML for one order line: massageStandardGetXML takes a root element already
 * filled from a YFS_Order_Line and, guided by an optional template, adds derived attributes and
 * child elements such as association lists, status summaries, quantity totals, price totals,
 * charges and taxes, schedules, approval details, awards and return policy violations. A null
 * template makes the method add nearly everything; with a template, most additions happen only
 * when the template names that attribute or child element. Status-derived output reads the line's
 * status list, which is loaded lazily before use. An order-line attribute holding a release key
 * narrows status handling to that one release.
 */
package com.pelmevel.omp.customdbhelper;

import com.comergent.api.appservices.configuredItem.ConfiguredItemException;
import com.comergent.api.appservices.configuredItem.ILineItem;
import com.comergent.api.appservices.configuredItem.ILineItemContainer;
import com.comergent.api.appservices.rulesEngine.RuleEngineProperty;
import com.pelmevel.omp.business.YFSBusinessCommon;
import com.pelmevel.omp.business.YFSChargeUtils;
import com.pelmevel.omp.business.YFSInventoryManager;
import com.pelmevel.omp.business.YFSLinePriceSummaryInEntCurrency;
import com.pelmevel.omp.business.order.YFSQtyUomConversion;
import com.pelmevel.omp.business.order.approval.OMPApprovalUtils;
import com.pelmevel.omp.business.order.get.YFSOrderLineDetail;
import com.pelmevel.omp.business.order.holdtype.YFSOrderHoldTypeUtils;
import com.pelmevel.omp.business.order.returns.OMPReturnOrderUtils;
import com.pelmevel.omp.business.order.returns.policies.OMPReturnPolicyInput;
import com.pelmevel.omp.business.order.returns.policies.OMPReturnPolicyManager;
import com.pelmevel.omp.customdb.YFS_Order_LineImpl;
import com.pelmevel.shared.dbclasses.YFS_Res_Pool_Consmptn_DtlsDBHome;
import com.pelmevel.shared.dbi.YFS_Additional_Line_Price;
import com.pelmevel.shared.dbi.YFS_Common_Code;
import com.pelmevel.shared.dbi.YFS_Hold_Type;
import com.pelmevel.shared.dbi.YFS_Item;
import com.pelmevel.shared.dbi.YFS_Language_Description;
import com.pelmevel.shared.dbi.YFS_Order_Approval;
import com.pelmevel.shared.dbi.YFS_Order_Approval_Detail;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.dbi.YFS_Order_Line_Schedule;
import com.pelmevel.shared.dbi.YFS_Order_Prod_Ser_Assoc;
import com.pelmevel.shared.dbi.YFS_Order_Release_Status;
import com.pelmevel.shared.dbi.YFS_Order_Transaction_Info;
import com.pelmevel.shared.dbi.YFS_Promotion;
import com.pelmevel.shared.dbi.YFS_Promotion_Award;
import com.pelmevel.shared.dbi.YFS_Res_Pool_Consmptn_Dtls;
import com.pelmevel.shared.dbi.YFS_SCAC_And_Service;
import com.pelmevel.shared.dbi.YFS_Status;
import com.pelmevel.shared.dbi.YFS_Tax_Breakup;
import com.pelmevel.shared.dbi.YFS_Transaction_Violation;
import com.pelmevel.shared.inv.YFS_INVENTORY_MAIN_STRUCT;
import com.pelmevel.shared.omp.YFSLinePriceSummary;
import com.pelmevel.shared.ycp.YCPFactory;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ycp.YSharedAPILiterals;
import com.pelmevel.shared.yic.YICFactory;
import com.pelmevel.shared.yic.YICSharedUtils;
import com.pelmevel.shared.ysc.struct.YSCViolationStruct;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.ycp.holdtype.YCPHoldTypeModification;
import com.pelmevel.ycp.wf.server.YSCStatusModification;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.dom.YFCNode;
import com.pelmevel.yfc.dom.YFCNodeList;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDataBuf;
import com.pelmevel.yfc.util.YFCDate;
import com.pelmevel.yfc.util.YFCDateUtils;
import com.pelmevel.yfc.util.YFCDoubleUtils;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfc.util.YFCI18NUtils;
import com.pelmevel.yfs.common.YFSRuleManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.omg.CORBA.StringHolder;

/**
 * This helper class is mainly used for the extraction of the XMLs from
 * YFS_Order_Line objects
 */
public class YFSOrderLineGetXMLHelper implements YSharedAPILiterals {

	/**
	 * Get a category for logging
	 */
	private static YFCLogCategory cat = YFCLogCategory
			.instance(YFSOrderLineGetXMLHelper.class);

	/**
	 * Element name used both to look up the template's LanguageDescriptionList under Item and to
	 * name the element appended to the output Item.
	 */
	private static final String LANGUAGE_DESCRIPTION_LIST = "LanguageDescriptionList";

	private static final String LANGUAGE_DESCRIPTION = "LanguageDescription";

	/**
	 * Name of an order-line attribute; when it holds a non-void release key, open quantity,
	 * min/max status, status nodes, status quantity and allowed modifications consider only the
	 * statuses of that release.
	 */
	public static final String FILTER_LINE_FOR_RELEASE_KEY = "FilterReleaseKey";

	/**
	 * Modification types removed from a dependent line's AllowedModifications output when the
	 * line's dependency shipping rule is "01".
	 */
	private static Set preventedModsForDependency01 = null;

	/**
	 * Modification types removed from a dependent line's AllowedModifications output when the
	 * line's dependency shipping rule is "02".
	 */
	private static Set preventedModsForDependency02 = null;
	static {
		preventedModsForDependency01 = new HashSet();
		preventedModsForDependency01.add("SHIP_NODE");
		preventedModsForDependency01.add("REQ_SHIP_DATE");
		preventedModsForDependency02 = new HashSet();
		preventedModsForDependency02.add("SHIPTO");
		preventedModsForDependency02.add("REQ_SHIP_DATE");
		preventedModsForDependency02.add("RECEIVING_NODE");
	}

	/**
	 * This method is used to massage the standard Get XML.
	 */
	public static YFCElement massageStandardGetXML(YFS_Order_Line orderLine,
			YFCDocument doc, YFCElement root, YFCElement template) {
		// The timer started here is closed in the finally block, so the timing ends even when one
		// of the many nested lookups throws.
		cat.beginTimer("YFS_Order_Line.massageStandardGetXML");
		try {
			// The context comes from the line's own DB context and is passed to every helper below
			// that queries data or reads rules.
			YFSContext oEnv = (YFSContext) orderLine.getDBContext();
			// Replace date.HIGH with blank for ImportLicenseExpDate and
			// ReqCancelDate
			YFCDate tmpDate = root.getDateAttribute("ImportLicenseExpDate");
			// A null date attribute is left alone; only an attribute equal to the high date is
			// removed, so the output omits it rather than carrying that far-future value.
			if (tmpDate != null
					&& YFCDateUtils.EQ(tmpDate, YFCDate.HIGH_DATE, true)) {
				root.removeAttribute("ImportLicenseExpDate");
			}

			tmpDate = root.getDateAttribute("ReqCancelDate");
			if (tmpDate != null
					&& YFCDateUtils.EQ(tmpDate, YFCDate.HIGH_DATE, true)) {
				root.removeAttribute("ReqCancelDate");
			}

			// Append the ProductServiceAssociations if template says so.
			appendProdServAssocs(oEnv, orderLine, root, template);

			// Set the Action if the line has one
			if ((template == null || template.hasAttribute("Action"))
					&& !YFCCommon.isVoid(orderLine.getAction())) {
				root.setAttribute("Action", orderLine.getAction());
			}

			// Indicates whether line is flagged for Awaiting Delivery Request
			// or not.
			if (template == null
					|| template.hasAttribute("AwaitingDeliveryRequest")) {
				// AwaitingDeliveryRequest is Y only when all three hold: delivery method "DEL", no
				// delivery line associations (null and empty count alike), and no current work
				// order key. For example a "DEL" line with one delivery association, or one with a
				// work order key, gets N.
				if (YFCCommon.equals(orderLine.getDelivery_Method(), "DEL")
						&& (orderLine.getDeliveryLineAssociationList() == null || orderLine
								.getDeliveryLineAssociationList().size() == 0)
						&& YFCCommon.isVoid(orderLine
								.getCurrent_Work_Order_Key()))
					root.setAttribute("AwaitingDeliveryRequest",
							"Y");
				else
					root.setAttribute("AwaitingDeliveryRequest",
							"N");
			}

			// If this is delivery line and there are any service lines
			if (template == null || template.hasAttribute("HasServiceLines")) {
				// A null association list is treated the same as an empty one, so HasServiceLines
				// is N in both cases.
				if (orderLine.getServiceLineAssociationList() == null
						|| orderLine.getServiceLineAssociationList().size() == 0)
					root.setAttribute("HasServiceLines", "N");
				else
					root.setAttribute("HasServiceLines", "Y");
			}

			// If this is service line and there are any delivery lines
			if (template == null || template.hasAttribute("HasDeliveryLines")) {
				// Same rule as HasServiceLines, applied to the delivery association list.
				if (orderLine.getDeliveryLineAssociationList() == null
						|| orderLine.getDeliveryLineAssociationList().size() == 0)
					root.setAttribute("HasDeliveryLines", "N");
				else
					root.setAttribute("HasDeliveryLines", "Y");
			}

			// Generate Appointment Warning attribute, this is needed to display
			// warnings in the Appointment Window Interface.
			if ((template == null || template.hasAttribute("ApptWarning"))
					&& !YFCCommon.isVoid(orderLine
							.getCannot_Complete_Before_Date())
					&& !YFCCommon.isVoid(orderLine
							.getCannot_Complete_After_Date()))
				if (YFCDateUtils.LT(orderLine.getPromised_Appt_End_Date(),
						orderLine.getCannot_Complete_Before_Date(), true)
						&& YFCDateUtils.GT(orderLine
								.getPromised_Appt_Start_Date(), orderLine
								.getCannot_Complete_After_Date(), true))
					root.setAttribute("ApptWarning", "SEQUENCING_CONFLICT");

			// If number of work orders is requested set it.
			YFCElement eWorkOrdersTemp = null == template ? null : template
					.getChildElement("WorkOrders");
			// Unlike most attributes, NumberOfWorkOrders is requested through the WorkOrders child
			// of the template; the code then expects root to already contain a WorkOrders child to
			// write the count on.
			if (template == null
					|| (eWorkOrdersTemp != null && eWorkOrdersTemp
							.hasAttribute("NumberOfWorkOrders"))) {

				// A null work order list writes a count of 0 rather than leaving the attribute
				// out.
				List colWorkOrders = orderLine.getWorkOrderList();
				YFCElement eWorkOrders = root.getChildElement("WorkOrders");
				if (colWorkOrders != null)
					eWorkOrders.setAttribute("NumberOfWorkOrders", colWorkOrders
							.size());
				else
					eWorkOrders.setAttribute("NumberOfWorkOrders", 0L);
			}

			// If OverallStatus is requested, it is populated for all the entity
			// in OMP
			if (template == null || template.hasAttribute("OverallStatus")) {
				// OverallStatus is copied straight from the line; it is not recomputed from the
				// status list the way Status is further down.
				root.setAttribute("OverallStatus", orderLine.getOverall_Status());
			}

			// IsBundleParent is always written as an explicit Y or N whenever requested.
			if (template == null || template.hasAttribute("IsBundleParent")) {
				if (orderLine.isBundleParent())
					root.setAttribute("IsBundleParent", "Y");
				else
					root.setAttribute("IsBundleParent", "N");
			}

			if (template == null
					|| template.hasAttribute("AvailableQtyForStopDelivery")) {
				// The stop-delivery quantity uses the order header's override flag and is clamped
				// at zero, so a computed value of -2.0 is written as 0.0.
				root.setAttribute(
						"AvailableQtyForStopDelivery",
						Math
								.max(
										orderLine
												.getStopDeliveryAvailableQuantity(
														orderLine.getOrder()
																.getBooleanOverrideFlag(),
														true), 0.0));
			}

			YFS_Order_Header oOrderHeader = (YFS_Order_Header) orderLine
					.getOrder(); // This field is not always populated so all
			// methods using this field must check for NULLs
			if (template == null || template.hasAttribute("isHistory")) {
				// isHistory is written as the line's history flag; the same flag later suppresses
				// AllowedModifications.
				root.setAttribute("isHistory", orderLine.isHistory());
			}
			if (template == null || template.hasAttribute("HasChainedLines")) {
				// HasChainedLines is either "Y" or an empty string, never "N"; hasChainedLines
				// loads the status collection to decide.
				String sHasChainedLines = "";
				if (hasChainedLines(orderLine)) {
					sHasChainedLines = "Y";
				}
				root.setAttribute("HasChainedLines", sHasChainedLines);
			}
			if (template == null || template.hasAttribute("HasDerivedChild")) {
				// HasDerivedChild follows the same Y-or-empty convention, based on the derived
				// line list fetched with a false flag.
				String sHasDerivedLines = "";
				List derivedList = orderLine.getDerivedLineList(false);
				if (derivedList != null && derivedList.size() > 0) {
					sHasDerivedLines = "Y";
				}
				root.setAttribute("HasDerivedChild", sHasDerivedLines);

			}

			if (template == null
					|| template.hasAttribute("SubstituteItemID")) {
				// SubstituteItemID and SubstituteItemUOM stay empty unless the line used a
				// substitute, in which case they carry the fulfilled item's ID and UOM.
				String sSubstituteItemID = "";
				if (orderLine.isSubstituteUsed()) {
					sSubstituteItemID = orderLine.getFulfilledItemID();
				}
				root.setAttribute("SubstituteItemID",
						sSubstituteItemID);
			}
			if (template == null
					|| template.hasAttribute("SubstituteItemUOM")) {
				String sSubstituteItemUOM = "";
				if (orderLine.isSubstituteUsed()) {
					sSubstituteItemUOM = orderLine.getFulfilledItemUOM();
				}
				root.setAttribute("SubstituteItemUOM", sSubstituteItemUOM);
			}
			
			// IntentionalBackorder is defaulted to N only when root already carries the attribute
			// with a void value; if the attribute is absent from root it stays absent.
			if((template == null || template.hasAttribute("IntentionalBackorder")) && (root.hasAttribute("IntentionalBackorder") && YFCCommon.isVoid(root.getAttribute("IntentionalBackorder"))))
				root.setAttribute("IntentionalBackorder", "N");
			
			// Same defaulting rule for ReservationMandatory: only a present but void value becomes
			// N.
			if((template == null || template.hasAttribute("ReservationMandatory")) && (root.hasAttribute("ReservationMandatory") && YFCCommon.isVoid(root.getAttribute("ReservationMandatory"))))
				root.setAttribute("ReservationMandatory", "N");

			// With no template, all language descriptions are appended. Otherwise they are
			// appended only when the template asks for
			// Item/LanguageDescriptionList/LanguageDescription.
			if (template == null && root.getChildElement("Item") != null)
				appendItemLangDesc(oEnv, orderLine, root.getChildElement("Item"),
						null);
			else if (template != null && template.getChildElement("Item") != null
					&& root.getChildElement("Item") != null) {
				// Only this template path triggers the append; an Item template without
				// LanguageDescriptionList/LanguageDescription adds no language descriptions.
				YFCElement eLangDescList = template.getChildElement("Item")
						.getChildElement(LANGUAGE_DESCRIPTION_LIST);
				if (eLangDescList != null) {
					YFCElement eLangDesc = eLangDescList
							.getChildElement(LANGUAGE_DESCRIPTION);
					if (eLangDesc != null) {
						appendItemLangDesc(oEnv, orderLine, root
								.getChildElement("Item"), eLangDesc);
					}
				}
			}

			// Either of the two attributes triggers one SCAC and service lookup;
			// appendScacAndService then writes each attribute only if the template asks for it.
			if (template == null || template.hasAttribute("ScacAndServiceKey")
					|| template.hasAttribute("ScacAndService")) {
				appendScacAndService(oEnv, orderLine, root, template);
			}

			// This loads statuses lazily when a status-derived attribute is requested. A null
			// template also loads them.
			if (orderLine.getLineStatus() == null
					&& (template == null || (template.hasAttribute("OpenQty"))
							|| (template.hasAttribute("RemainingQty"))
							|| (template.hasAttribute("InvoicedQty"))
							|| (template.hasAttribute("Status"))
							|| (template.hasAttribute("MaxLineStatus"))
							|| (template.hasAttribute("MaxLineStatusDesc"))
							|| (template.hasAttribute("MinLineStatus")) || (template
							.hasAttribute("MinLineStatusDesc")))) {
				// The result is discarded; the call is made so that getLineStatus() holds the
				// statuses when the quantity and status blocks below read it.
				orderLine.getStatusCollection();
			}

			// The Schedules child from the base XML is always removed; it is rebuilt only when the
			// line has statuses and root had Schedules, so a line without statuses ends up with no
			// Schedules element.
			YFCElement scheduleNode = root.getChildElement("Schedules");
			if (scheduleNode != null)
				root.removeChild(scheduleNode);
			// OpenQty, RemainingQty, InvoicedQty and schedules are written only when the line has
			// at least one status; otherwise these attributes are left out even if the template
			// asks for them.
			if (orderLine.getLineStatus() != null
					&& orderLine.getLineStatus().size() > 0) {
				// Append open quantity
				if (template == null || template.hasAttribute("OpenQty")) {
					appendOpenQty(oEnv, orderLine, root, template);
				}

				if (template == null || template.hasAttribute("RemainingQty"))
					root.setQtyAttribute("RemainingQty", orderLine
							.getRemainingQty());

				if (template == null || template.hasAttribute("InvoicedQty"))
					root.setQtyAttribute("InvoicedQty", orderLine
							.getInvoicedQty());

				if (scheduleNode != null) {
					appendScheduleNode(orderLine, doc, root, template);
				}

			}

			// LineCharges is removed so that MakeLineChargesXML below can rebuild it; when a
			// template names neither LineCharge nor LineTax, it is not rebuilt and the output has
			// no LineCharges.
			YFCElement chargesNode = root.getChildElement("LineCharges");
			if (chargesNode != null)
				root.removeChild(chargesNode);

			// Appending counts for the number of instructions and additional
			// addresses.
			setLineInstruction(orderLine, root);
			// These four count setters only touch children that root already contains; each does
			// nothing when its element is missing.
			setNoOfAdditionalAddresses(orderLine, root);
			// Set the number of kit lines on the OrderLine.
			setNoOfKitLines(orderLine, root);
			// Set the number of line notes
			setLineNotes(orderLine, root);

			// With a template, LineOverallTotals is appended only when the template has that
			// child, which is then passed on as the attribute filter; without a template it is
			// always appended with every attribute.
			if (template != null) {
				YFCElement overallTotalsNode = template
						.getChildElement("LineOverallTotals");
				if (overallTotalsNode != null)

					appendOverallTotalsNode(oEnv, orderLine, root,
							overallTotalsNode, "LineOverallTotals");
			} else
				appendOverallTotalsNode(oEnv, orderLine, root, null,
						"LineOverallTotals");

			// LineInvoicedTotals takes no filter: when it is appended, every invoiced attribute is
			// written.
			if (template != null) {
				YFCElement invoicedTotalsNode = template
						.getChildElement("LineInvoicedTotals");
				if (invoicedTotalsNode != null)

					appendInvoicedTotals(oEnv, orderLine, root);
			} else
				appendInvoicedTotals(oEnv, orderLine, root);

			// LineRemainingTotals likewise writes all of its attributes whenever it is appended.
			if (template != null) {
				YFCElement remainingTotalsNode = template
						.getChildElement("LineRemainingTotals");
				if (remainingTotalsNode != null)

					appendRemainingTotalsNode(oEnv, orderLine, root);
			} else
				appendRemainingTotalsNode(oEnv, orderLine, root);

			// Append Price Info in Ent. Currency only if the summary is present.
			if (template != null && ((YFS_Order_LineImpl) orderLine).oLinePriceSummaryInEntCurrency != null) {
				// The cast assumes the line is a YFS_Order_LineImpl; enterprise-currency totals
				// are written only with a template and only when that summary has already been set
				// on the line.
				appendPriceInfoInEntCurrency(oEnv, orderLine, template, root);
			}

			// Taxes are fetched when the template names either LineTaxes or LineCharges, but the
			// charge XML is built only when a LineCharge or LineTax element is present below them.
			if (template != null) {
				YFCElement lineCharges = null;
				YFCElement lineCharge = null;
				lineCharges = template.getChildElement("LineCharges");
				if (lineCharges != null)
					lineCharge = lineCharges.getChildElement("LineCharge");

				YFCElement lineTaxes = null;
				YFCElement lineTax = null;
				lineTaxes = template.getChildElement("LineTaxes");
				boolean bAddSummary = false;

				if (lineTaxes != null || lineCharges != null) {
					List colTaxBreakup = orderLine.getTaxes(oEnv, false);
					YFS_Tax_Breakup oTaxBreakup = null;

					if (lineTaxes != null) {

						lineTax = lineTaxes.getChildElement("LineTax");

						// Requesting TaxableFlag sets AppendTaxableFlag to Y on each tax breakup
						// record before MakeLineChargesXML reads them; this changes the records
						// themselves, not a copy made here.
						if (lineTax != null
								&& lineTax.hasAttribute("TaxableFlag")
								&& !colTaxBreakup.isEmpty()) {
							for (int i = 0; i < colTaxBreakup.size(); i++) {
								oTaxBreakup = (YFS_Tax_Breakup) colTaxBreakup
										.get(i);
								oTaxBreakup.setAttribute("AppendTaxableFlag",
										"Y");
							}
						}

						// The tax summary is requested only when the template has the full path
						// LineTaxes/TaxSummary/TaxSummaryDetail; otherwise bAddSummary stays
						// false.
						YFCElement lineTaxSummary = lineTaxes
								.getChildElement("TaxSummary");
						if ((lineTaxSummary != null)) {
							YFCElement lineTaxSummaryDetail = lineTaxSummary
									.getChildElement("TaxSummaryDetail");

							if (lineTaxSummaryDetail != null) {
								bAddSummary = true;
							}
						}
					}

					if (!(lineTax == null && lineCharge == null))
						YFSChargeUtils.MakeLineChargesXML(oEnv, root, orderLine
								.getCharges(oEnv, false), colTaxBreakup,
								bAddSummary, true, lineCharge, lineTax);
				}

			} else {

				// Without a template, charges and taxes are always rendered with the summary
				// requested and null element templates.
				List colTaxBreakup = orderLine.getTaxes(oEnv, false);
				YFSChargeUtils.MakeLineChargesXML(oEnv, root, orderLine
						.getCharges(oEnv, false), colTaxBreakup, true, true,
						null, null);

			}

			// The whole status block is skipped when the header is not loaded; the header's
			// fulfillment process type is used to look up status descriptions.
			String sProcessType = null;
			if (oOrderHeader != null) {
				sProcessType = oOrderHeader.getFulfillmentProcessType(oEnv);
				YFCElement oTemplateOrderLineStatus = null;
				if (template != null) {
					YFCElement oTemplateOrderLineStatuses = template
							.getChildElement("OrderStatuses");
					if (oTemplateOrderLineStatuses != null) {
						oTemplateOrderLineStatus = oTemplateOrderLineStatuses
								.getChildElement("OrderStatus");
					}
					if (oTemplateOrderLineStatus != null) {
						appendOrderStatusNodes(oEnv, orderLine, root,
								oTemplateOrderLineStatus, sProcessType);
					}

					// StatusQuantity is also computed when only OrderLineTranQuantity is requested
					// in the template.
					if ((template.hasAttribute("StatusQuantity"))
							|| (template
									.getChildElement("OrderLineTranQuantity") != null))
						addStatusQuantity(orderLine, root);

					if ((template.hasAttribute("Status"))
							|| (template.hasAttribute("MaxLineStatus"))
							|| (template.hasAttribute("MaxLineStatusDesc"))
							|| (template.hasAttribute("MinLineStatus"))
							|| (template.hasAttribute("MinLineStatusDesc")))
						appendOrderStatus(oEnv, orderLine, template, root,
								sProcessType);

					// Allocation date and lead time come from an inventory structure built as for
					// order creation, using the line's ordered quantity; if no structure is
					// returned, neither attribute is set and only a debug message is logged.
					if ((template.hasAttribute("AllocationDate"))
							|| (template
									.hasAttribute("AllocationLeadTime"))) {
						YFS_INVENTORY_MAIN_STRUCT oInv = (YFS_INVENTORY_MAIN_STRUCT) YFSInventoryManager
								.fillMainStructForOrderCreate(oEnv,
										oOrderHeader, orderLine, null,
										orderLine.getOrdered_Qty());
						if (oInv != null) {
							if ((template.hasAttribute("AllocationDate")))
								root.setAttribute("AllocationDate",
										oInv.tAllocationDate);

							if ((template
									.hasAttribute("AllocationLeadTime")))
								root.setAttribute("AllocationLeadTime",
										oInv.iAllocationLeadTime);
						} else {
							cat
									.debug("Inventory main struct not found... not setting attributes (AllocationDate, AllocationLeadTime) in the output XML.");
						}
					}
				} else {
					// Without a template all three status outputs are added; the OrderStatus
					// template is null here, so every status node carries its StatusDescription.
					appendOrderStatusNodes(oEnv, orderLine, root,
							oTemplateOrderLineStatus, sProcessType);
					addStatusQuantity(orderLine, root);
					appendOrderStatus(oEnv, orderLine, template, root,
							sProcessType);
				}

			}

			// AllowedModifications is produced only when a template asks for it and never for
			// history lines.
			if (template != null
					&& template.getChildElement("AllowedModifications") != null) {
				if (!orderLine.isHistory()) {
					YFCElement aElm = getModificationsElement(orderLine, doc);
					if (aElm != null)
						root.appendChild(aElm);
				}
			}

			// append return reason desc
			setReturnReasonDesc(orderLine, template, root);

			// getChangedQty is called with an empty string argument.
			if (template == null
					|| (template.hasAttribute("ChangeInOrderedQty"))) {
				root.setQtyAttribute("ChangeInOrderedQty", orderLine
						.getChangedQty(""));
			}

			if (template != null) {
				YFCElement tPriceInfo = template
						.getChildElement("LinePriceInfo");
				if (tPriceInfo != null
						&& (tPriceInfo.hasAttribute("ChangeInLineTotal"))) {
					// ChangeInLineTotal is the current line total minus the old LineTotal value
					// recorded on the line; with 120.0 now and an old value of 100.0 it writes
					// 20.0, and without an old value it writes 0.0. This block expects root to
					// already contain LinePriceInfo.
					YFCElement eLinePriceInfo = root
							.getChildElement("LinePriceInfo");
					double lineTotal = orderLine.getLine_Total();
					double dChangeInLineTotal = 0.0;
					Double dOldValue = (Double) orderLine
							.getOldValue("LineTotal");
					if (dOldValue != null) {
						dChangeInLineTotal = lineTotal - dOldValue.doubleValue();
					}
					eLinePriceInfo.setAttribute("ChangeInLineTotal",
							dChangeInLineTotal);
				}
				if (tPriceInfo != null
						&& (tPriceInfo.hasAttribute("BundleTotal"))) {
					YFCElement eLinePriceInfo = root
							.getChildElement("LinePriceInfo");
					eLinePriceInfo.setAttribute("BundleTotal", orderLine
							.getBundleTotal());
				}

				if (tPriceInfo != null && tPriceInfo.hasAttribute("IsPriceLocked")) {
					YFCElement eLinePriceInfo = root
							.getChildElement("LinePriceInfo");
					// IsPriceLocked is defaulted to N only when the existing value is void; a
					// non-void value is kept.
					if (YFCCommon.isVoid(eLinePriceInfo
							.getAttribute("IsPriceLocked"))) {
						eLinePriceInfo.setAttribute("IsPriceLocked",
								"N");
					}
				}
				
				// For additional price
				if (tPriceInfo != null
						&& tPriceInfo.hasAttribute("AdditionalLinePriceTotal")) {
					YFCElement eLinePriceInfo = root
							.getChildElement("LinePriceInfo");
					eLinePriceInfo.setAttribute("AdditionalLinePriceTotal",
							orderLine.getAddnlLinePriceTotal());
				}

			}

			// A BundleOverallTotals template with no attributes copies every entry of the totals
			// map; otherwise only keys named as template attributes are written. For example, a
			// template carrying only LineTotal over a map with LineTotal and Tax writes just
			// LineTotal.
			YFCElement tmplOverallBundleTotal = template == null ? null : (YFCElement) template
					.getChildElement("BundleOverallTotals");
			if (orderLine.getBundleOverallTotalsMap() != null
					&& template != null && tmplOverallBundleTotal != null) {
				YFCElement elemBundleTotal = root
						.createChild("BundleOverallTotals");
				boolean bIncludeAll = (tmplOverallBundleTotal.hasAttributes() ? false
						: true);
				Map<String, Double> mapAttributes = (Map<String, Double>) orderLine
						.getBundleOverallTotalsMap();
				for (Map.Entry<String, Double> entry : mapAttributes.entrySet()) {
					String sAttr = entry.getKey();
					if (bIncludeAll || tmplOverallBundleTotal.hasAttribute(sAttr)) {
						elemBundleTotal.setAttribute(sAttr, entry.getValue());
					}
				}
			}

			// Get Computed Price
			YFCElement tmplComputedPrice = template == null ? null : template
					.getChildElement("ComputedPrice");
			// For a bundle parent with a void or empty totals map, the totals are calculated
			// first; if a map then exists it feeds ComputedPrice, otherwise ComputedPrice falls
			// back to the line's own overall totals.
			if (tmplComputedPrice != null) {
				if (orderLine.isBundleParent()
						&& (YFCCommon.isVoid(orderLine.getBundleOverallTotalsMap()) || orderLine
								.getBundleOverallTotalsMap().isEmpty())) {
					YFSGetXMLHelper
							.setBundleOverallTotalsForLineIfNecessary(orderLine);
				}
				if (orderLine.getBundleOverallTotalsMap() != null) {
					YFCElement elemComputedPrice = root
							.createChild("ComputedPrice");
					// tmplComputedPrice is non-null inside this block, so bIncludeAll depends only
					// on whether the ComputedPrice template has attributes.
					boolean bIncludeAll = (tmplComputedPrice == null || !tmplComputedPrice
							.hasAttributes());

					Map<String, Double> mapAttributes = orderLine
							.getBundleOverallTotalsMap();
					for (Iterator iterAttr = mapAttributes.entrySet().iterator(); iterAttr
							.hasNext();) {
						Map.Entry<String, Double> entry = (Map.Entry<String, Double>) iterAttr
								.next();
						if (bIncludeAll
								|| tmplComputedPrice.hasAttribute(entry.getKey())) {
							elemComputedPrice.setAttribute(entry.getKey(), entry
									.getValue());
						}
					}
				} else {
					// Passing "ComputedPrice" as the element name makes every attribute in
					// appendOverallTotalsNode follow the template, unlike LineOverallTotals.
					appendOverallTotalsNode(oEnv, orderLine, root,
							tmplComputedPrice, "ComputedPrice");
				}
			}

			// massage line price info for formatting
			massagePriceInfoForFormatting(root);

			// populate elements with respect to UOM.
			YFSQtyUomConversion oConv = new YFSQtyUomConversion();
			// UOM-converted quantities are populated after the quantity attributes above have been
			// written on root.
			oConv.populateOrderLineTranQtys(oEnv, orderLine, root, template);

			// Derived-from and chained-from lines are added only when the line has the matching
			// key and the template asks for them; bundle components need a template as well.
			appendDerivedFromOrderLine(oEnv, orderLine, root, template);
			appendChainedFromOrderLine(oEnv, orderLine, root, template);
			appendBundleComponents(oEnv, orderLine, root, template);

			// Capacity allocations are appended even without a template.
			appendCapacityAllocations(oEnv, orderLine, root, template);

			// The BOM container comes from the line in memory first and otherwise is loaded by the
			// BOM config key; a conversion failure is logged, BOMXML is omitted and processing
			// continues.
			if (template != null && template.hasAttribute("BOMXML")) {
				ILineItemContainer oItemContain = null;
				if (!YFCCommon.isVoid(orderLine.getLineItemContainer())) {
					oItemContain = (ILineItemContainer) orderLine
							.getLineItemContainer();
				} else if (!YFCCommon.isVoid(orderLine.getBom_Config_Key())) {
					oItemContain = (ILineItemContainer) YICFactory
							.getInstance().getBomPersistance().load(oEnv,
									orderLine.getBom_Config_Key());
				}

				if (!YFCCommon.isVoid(oItemContain)) {
					try {
						String sXML = YICFactory.getInstance()
								.getConfiguredItem(oEnv).toXMLElement(
										oItemContain);
						root.setAttribute("BOMXML", sXML);
					} catch (ConfiguredItemException e) {
						// Discard the exception and log
						cat.debug("Error creating BOM XML");
						e.printStackTrace();
					}
				}
			}

			YFCElement bomPropertiesTempl = template == null ? null : (YFCElement) template
					.getChildElement("BOMProperties");
			// BOM properties are read from the bundle root parent's container and matched by this
			// line's own order line key, so components and parents share one container.
			if (null != bomPropertiesTempl
					&& (orderLine.isBundleComponent() || orderLine
							.isBundleParent())) {

				YFS_Order_Line oBundleParentLine = orderLine
						.getBundleRootParent();
				ILineItemContainer oItemContain = null;
				if (!YFCCommon
						.isVoid(oBundleParentLine.getLineItemContainer())) {
					oItemContain = (ILineItemContainer) oBundleParentLine
							.getLineItemContainer();
				} else if (!YFCCommon.isVoid(oBundleParentLine
						.getBom_Config_Key())) {
					oItemContain = (ILineItemContainer) YICFactory
							.getInstance().getBomPersistance().load(oEnv,
									oBundleParentLine.getBom_Config_Key());
				}

				if (!YFCCommon.isVoid(oItemContain)) {
					ILineItem oLineItem = oItemContain
							.findLineItem(orderLine.getOrder_Line_Key());
					if (!YFCCommon.isVoid(oLineItem)) {
						List properties = oLineItem.getProperties();
						if (!YFCCommon.isVoid(properties)
								&& properties.size() > 0) {
							YFCElement propertiesElm = root
									.createChild("BOMProperties");
							YFCElement bomPropertyTempl = (YFCElement) bomPropertiesTempl
									.getChildElement("property");
							// A missing or attribute-less property template writes name, type and
							// value; otherwise only the named ones are written.
							boolean includeAll = (bomPropertyTempl == null || !bomPropertyTempl
									.hasAttributes());

							for (int i = 0; i < properties.size(); i++) {
								YFCElement propertyElm = propertiesElm
										.createChild("property");
								RuleEngineProperty property = (RuleEngineProperty) properties
										.get(i);
								if (includeAll
										|| bomPropertyTempl.hasAttribute("name")) {
									propertyElm.setAttribute("name",
											property.getName());
								}
								if (includeAll
										|| bomPropertyTempl.hasAttribute("type")) {
									// The property type is written as its description from
									// YICSharedUtils rather than as the raw type.
									propertyElm.setAttribute("type",
											YICSharedUtils
													.getPropertyTypeDesc(property
															.getType()));
								}
								if (includeAll
										|| bomPropertyTempl.hasAttribute("value")) {
									propertyElm.setAttribute(
											"value", property
													.getValue().toString());
								}
							}
						}
					}
				}
			}

	        // IsConfigured is true when either the BOM config key or the input BOM XML is
	        // non-void.
	        if(template != null && template.hasAttribute("IsConfigured")) {
	            root.setAttribute("IsConfigured", (!YFCCommon.isVoid(orderLine.getBom_Config_Key()) ||
	                    !YFCCommon.isVoid(orderLine.getInputBomXML())));
	        }
						
			// Approval details and awards are each gated by their own template checks inside the
			// called methods.
			handleCurrentUserOrderApprovalDetails(oEnv, orderLine, root,
					template);
			appendAddedNDeletedAwards(oEnv, orderLine, root, template);
			
			// Return Policy Violations under OrderLine
			if(template !=null && template.getChildElement("ReturnPolicyViolations")!=null) {
				
				//Get Return Order Doc Type
				String sReturnDocType =OMPReturnOrderUtils.getReturnOrderDocType(oEnv, orderLine.getOrder().getDocument_Type());
				// Return policies are run for this line alone against the return document type
				// derived from the order's document type, using the order's SelectMethod
				// attribute.
				OMPReturnPolicyInput input= new OMPReturnPolicyInput(oEnv, orderLine.getOrder(), orderLine, (String) orderLine.getOrder().getAttribute("SelectMethod"), sReturnDocType, false, true);
				ArrayList<YSCViolationStruct> output=OMPReturnPolicyManager.getInstance().runReturnPoliciesForLine(oEnv,input);
				
				YFCElement violationsTemplate=template.getChildElement("ReturnPolicyViolations");
				YFCElement applicableReturnPolicies=root.createChild("ReturnPolicyViolations");
				
				// Transaction infos are keyed by their ID so that one shared by several violations
				// or policies is passed on only once; a later entry with the same ID replaces the
				// earlier one.
				HashMap<String, YFS_Order_Transaction_Info> oTranInfoMap = new HashMap<String, YFS_Order_Transaction_Info>();
				for(YSCViolationStruct violationStruct : output) {					
					if(violationStruct.getTransactionViolations()!=null) {
						List<YFS_Transaction_Violation> violations= violationStruct.getTransactionViolations();
						for(YFS_Transaction_Violation violation :violations){
							oTranInfoMap.put(violation.getTransaction_Info().getTransaction_Info_ID(), (YFS_Order_Transaction_Info) (Object) violation.getTransaction_Info());
						}					
					}
				}
				List<YFS_Order_Transaction_Info> oTranInfoList = new ArrayList<YFS_Order_Transaction_Info>();				
				oTranInfoList.addAll(oTranInfoMap.values());
				
				Map<String, String> mapReferences = new HashMap<String, String>();
				// References carry only the order line key, generated if the line does not have
				// one yet.
				mapReferences.put("OrderLineKey", orderLine.getOrderLineKeyGenerateIfReq());

				orderLine.getOrder().appendViolationsFromTranInfo(oEnv, doc, applicableReturnPolicies, violationsTemplate, oTranInfoList,
						mapReferences);
			}
			
			//populate Returnable Qty for line
			if(template!=null && template.hasAttribute("ReturnableQty")) {
				// ReturnableQty uses the same derivation of the return document type as the
				// violations block.
				String sReturnDocType =OMPReturnOrderUtils.getReturnOrderDocType(oEnv, orderLine.getOrder().getDocument_Type());
				root.setAttribute("ReturnableQty", OMPReturnOrderUtils.getInstance().getReturnableQuantity(oEnv, orderLine, true, sReturnDocType));			
			}
						
			// The same root element passed in is returned, now enriched.
			return root;
		} finally {
			cat.endTimer("YFS_Order_Line.massageStandardGetXML");
		}
	}

	/**
	 * @param oEnv
	 * @param oLine
	 * @param root
	 * @param eTemplateLine
	 */
	public static void appendAddedNDeletedAwards(YFSContext oEnv,
			YFS_Order_Line oLine, YFCElement root, YFCElement eTemplateLine) {

		// With a null template both AddedAwards and RemovedAwards are created; with a template
		// each is created only when named. A container is created even when the award list is
		// null, and then carries no TotalNumberOfRecords.
		cat.beginTimer("YFS_Order_Line.appendAddedNDeletedAwards");
		// For AddedAwards
		if (eTemplateLine == null
				|| eTemplateLine.getChildElement("AddedAwards") != null) {
			// The Award child of the template, or null, controls how each award is rendered.
			YFCElement addedAwardTemplate = (eTemplateLine == null ? null
					: (eTemplateLine.getChildElement("AddedAwards"))
					.getChildElement("Award"));
			YFCElement addedAwards = root.createChild("AddedAwards");
			root.appendChild(addedAwards);
			if ((oLine.getAddedAwardList()) != null) {
				List<YFS_Promotion_Award> awardList = oLine.getAddedAwardList();
				if ((eTemplateLine == null)
						|| ((eTemplateLine.getChildElement("AddedAwards"))
								.hasAttribute("TotalNumberOfRecords"))) {
					// TotalNumberOfRecords is the full size of the award list, written before the
					// awards are appended.
					addedAwards.setAttribute("TotalNumberOfRecords", awardList.size());
				}
				if (cat.isDebugEnabled()) {
					cat.debug("YFS_Order_Line.AddedAwards.TotalNumberOfRecords = "
							+ awardList.size());
				}
				for (YFS_Promotion_Award oAward : awardList) {
					YFCElement eAward = oAward.getXML(root
							.getOwnerDocument(), addedAwardTemplate,
							"Award");
					addedAwards.appendChild(eAward);
				}
			}
		}

		// For RemovedAwards
		if (eTemplateLine == null
				|| eTemplateLine.getChildElement("RemovedAwards") != null) {
			// RemovedAwards follows exactly the same rules as AddedAwards, using the removed award
			// list.
			YFCElement removedAwardTemplate = (eTemplateLine == null ? null
					: (eTemplateLine.getChildElement("RemovedAwards"))
					.getChildElement("Award"));
			YFCElement removedAwards = root.createChild("RemovedAwards");
			root.appendChild(removedAwards);
			if ((oLine.getRemovedAwardList()) != null) {
				List<YFS_Promotion_Award> awardList = oLine
						.getRemovedAwardList();
				if ((eTemplateLine == null)
						|| ((eTemplateLine.getChildElement("RemovedAwards"))
								.hasAttribute("TotalNumberOfRecords"))) {
					removedAwards.setAttribute("TotalNumberOfRecords",
							awardList.size());
				}
				if (cat.isDebugEnabled()) {
					cat.debug("YFS_Order_Line.RemovedAwards.TotalNumberOfRecords = "
							+ awardList.size());
				}
				for (YFS_Promotion_Award oAward : awardList) {
					YFCElement eAward = oAward.getXML(root
							.getOwnerDocument(), removedAwardTemplate,
							"Award");
					removedAwards.appendChild(eAward);
				}
			}
		}

		cat.endTimer("YFS_Order_Line.appendAddedNDeletedAwards");
	}
	
	/**
	 * @param oEnv
	 * @param orderLine
	 * @param root
	 * @param template
	 * 
	 *            Populate current user order approval details
	 */
	private static void handleCurrentUserOrderApprovalDetails(YFSContext oEnv,
			YFS_Order_Line orderLine, YFCElement root, YFCElement template) {
		// Nothing is added unless the template has CurrentUserOrderApprovalDetails.
		cat
				.beginTimer("YFS_Order_Line.handleCurrentUserOrderApprovalDetails");
		// Approvals found for the current user are collected into the map first. Predecessor
		// details are then derived from that same map, so current-user processing must run first.
		YFCElement currUserOrdApprDtlsTemplate = template == null ? null : template
				.getChildElement("CurrentUserOrderApprovalDetails");
		if (currUserOrdApprDtlsTemplate != null) {

			// Map of approvals the current user can approve, keyed by approval key; filled while
			// collecting current details and then read to find predecessors.
			Map<String, YFS_Order_Approval> currentOrderApprovals = new HashMap<String, YFS_Order_Approval>();
			YFCElement currUserOrdApprDtlsElem = root
					.getChildElement("CurrentUserOrderApprovalDetails", true);
			YFCElement currOrdApprDtlTemplate = currUserOrdApprDtlsTemplate
					.getChildElement("CurrentOrderApprovalDetails");
			if (currOrdApprDtlTemplate != null) {
				YFCElement currOrdApprDtlsElem = currUserOrdApprDtlsElem
						.getChildElement("CurrentOrderApprovalDetails", true);
				YFCElement ordApprDtlTemplate = currOrdApprDtlTemplate
						.getChildElement("OrderApprovalDetail");
				List<YFS_Order_Approval_Detail> ordApprDtlList = new ArrayList<YFS_Order_Approval_Detail>();
				// Without an OrderApprovalDetail template the current list stays empty,
				// TotalNumberOfRecords becomes 0, and the map is not filled, so the predecessor
				// list below also comes out empty.
				if (ordApprDtlTemplate != null) {
					ordApprDtlList = getCurrentUserOrderApprovalDetails(oEnv,
							orderLine, currentOrderApprovals);
					for (YFS_Order_Approval_Detail ordApprDtl : ordApprDtlList) {
						YFCElement ordApprDtlXML = ordApprDtl.getXML(root
								.getOwnerDocument(), ordApprDtlTemplate);
						currOrdApprDtlsElem.appendChild(ordApprDtlXML);
					}
				}
				// TotalNumberOfRecords counts the details collected for this line, not all
				// approvals.
				if (currOrdApprDtlTemplate.hasAttribute("TotalNumberOfRecords")) {
					currOrdApprDtlsElem.setAttribute("TotalNumberOfRecords",
							ordApprDtlList.size());
				}
			}
			YFCElement predOrdApprDtlTemplate = currUserOrdApprDtlsTemplate
					.getChildElement("PredecessorOrderApprovalDetails");
			if (predOrdApprDtlTemplate != null) {
				YFCElement predOrdApprDtlsElem = currUserOrdApprDtlsElem
						.getChildElement("PredecessorOrderApprovalDetails", true);
				YFCElement ordApprDtlTemplate = predOrdApprDtlTemplate
						.getChildElement("OrderApprovalDetail");
				List<YFS_Order_Approval_Detail> ordApprDtlList = new ArrayList<YFS_Order_Approval_Detail>();
				// Predecessors are derived only from approvals placed in the map by the
				// current-user pass above.
				if (ordApprDtlTemplate != null) {
					ordApprDtlList = getPredecessorUserOrderApprovalDetails(
							orderLine, currentOrderApprovals);
					for (YFS_Order_Approval_Detail ordApprDtl : ordApprDtlList) {
						YFCElement ordApprDtlXML = ordApprDtl.getXML(root
								.getOwnerDocument(), ordApprDtlTemplate);
						predOrdApprDtlsElem.appendChild(ordApprDtlXML);
					}
				}
				if (predOrdApprDtlTemplate.hasAttribute("TotalNumberOfRecords")) {
					predOrdApprDtlsElem.setAttribute("TotalNumberOfRecords",
							ordApprDtlList.size());
				}
			}
		}

		cat.endTimer("YFS_Order_Line.handleCurrentUserOrderApprovalDetails");
	}

	/**
	 * @param orderLine
	 * @param currentOrderApprovals
	 * @return
	 * 
	 *         Get predecessor approval order approval details
	 */
	private static List<YFS_Order_Approval_Detail> getPredecessorUserOrderApprovalDetails(
			YFS_Order_Line orderLine,
			Map<String, YFS_Order_Approval> currentOrderApprovals) {
		orderLine.getOrder();
		List<YFS_Order_Approval_Detail> orderApprovalDetailList = new ArrayList<YFS_Order_Approval_Detail>();
		// The set prevents handling a predecessor twice; if approvals A and B both have
		// predecessor P, P's details for this line are added once.
		Set<String> predecessors = new HashSet<String>();
		for (String sOrderApprovalKey : currentOrderApprovals.keySet()) {
			YFS_Order_Approval currentOrderApproval = currentOrderApprovals
					.get(sOrderApprovalKey);
			for (YFS_Order_Approval predOrdAppr : currentOrderApproval
					.getPredecessorOrderApprovals()) {
				if (!predecessors.contains(predOrdAppr.getOrder_Approval_Key())) {
					predecessors.add(predOrdAppr.getOrder_Approval_Key());
					List<YFS_Order_Approval_Detail> ordApprDetails = predOrdAppr
							.getOrderApprovalDetailList();
					for (YFS_Order_Approval_Detail dtl : ordApprDetails) {
						// Only details whose order line key equals this line's key are returned.
						if (YFCObject.equals(dtl.getOrder_Line_Key(), orderLine
								.getOrder_Line_Key())) {
							orderApprovalDetailList.add(dtl);
						}
					}
				}
			}
		}
		return orderApprovalDetailList;
	}

	/**
	 * @param orderLine
	 * @param ordApprMap
	 * @return
	 * 
	 *         Get all order approval details for current approver for
	 *         corresponding order line.
	 */
	private static List<YFS_Order_Approval_Detail> getCurrentUserOrderApprovalDetails(
			YFSContext oEnv, YFS_Order_Line orderLine,
			Map<String, YFS_Order_Approval> ordApprMap) {
		// The approver comes from the ApproverUserID attribute on the order header; when it is
		// void the method returns an empty list and leaves the map untouched.
		YFS_Order_Header order = orderLine.getOrder();
		String sApproverUserID = (String) order
				.getAttribute("ApproverUserID");

		List<YFS_Order_Approval_Detail> orderApprovalDetailList = new ArrayList<YFS_Order_Approval_Detail>();
		if (!YFCObject.isVoid(sApproverUserID)) {
			YFS_Order_Approval orderApproval;
			for (Object o : order.getCurrentOrderApprovalList()) {
				orderApproval = (YFS_Order_Approval) o;

				// Only approvals not yet in the map and approvable by this user are handled;
				// putting them in the map both avoids duplicates and records them for the
				// predecessor lookup.
				if (!ordApprMap.containsKey(orderApproval
						.getOrder_Approval_Key())
						&& orderApproval.canUserApprove(sApproverUserID)) {
					ordApprMap.put(orderApproval.getOrder_Approval_Key(),
							orderApproval);

					List<YFS_Order_Approval_Detail> ordApprDtls = orderApproval
							.getOrderApprovalDetailList();
					for (YFS_Order_Approval_Detail dtl : ordApprDtls) {
						if (YFCObject.equals(dtl.getOrder_Line_Key(), orderLine
								.getOrder_Line_Key())) {
							orderApprovalDetailList.add(dtl);
						}
					}
				}
			}
			// Second pass: line details with no approval record are included when the approver is
			// the user who entered the order, or that user's delegate as given by
			// OMPApprovalUtils.
			List<YFS_Order_Approval_Detail> orderApprDtlsForLine = orderLine
					.getOrderApprovalDetailList();
			for (YFS_Order_Approval_Detail ordApprDtl : orderApprDtlsForLine) {
				orderApproval = ordApprDtl.getOrder_Approval();
				if (orderApproval == null) {
					if (YFCObject.equals(sApproverUserID, order
							.getEntered_By())
							|| YFCObject
									.equals(sApproverUserID, OMPApprovalUtils
											.getDelegate(oEnv, order
													.getEntered_By(), order))) {
						// Order Line level approver
						orderApprovalDetailList.add(ordApprDtl);
					}

				}
			}
		}
		return orderApprovalDetailList;
	}

	/**
	 * @param oEnv
	 * @param orderLine
	 * @param root
	 *            This method appends capacity allocations to the passed
	 *            in "root" element.
	 */
	private static void appendCapacityAllocations(YFSContext oEnv,
			YFS_Order_Line orderLine, YFCElement root, YFCElement template) {

		// Added with a null template or when the template has CapacityAllocations; its
		// CapacityAllocation child, if any, filters the rendered record.
		if (template == null
				|| template.getChildElement("CapacityAllocations") != null) {
			YFCElement oTemp = template == null ? null
					: template
							.getChildElement("CapacityAllocations")
							.getChildElement("CapacityAllocation");

			YFCElement eCapacityAllocaions = root
					.createChild("CapacityAllocations");
			root.appendChild(eCapacityAllocaions);

			// Reservation pool consumption is queried by this line's key; selectWithWhere returns
			// a single record, so at most one CapacityAllocation is appended and none when nothing
			// matches.
			PLTQueryBuilder qry = new PLTQueryBuilder();
			qry.appendString("ORDER_LINE_KEY", "=", orderLine.getOrder_Line_Key());

			YFS_Res_Pool_Consmptn_Dtls oRPCons = YFS_Res_Pool_Consmptn_DtlsDBHome
					.getInstance().selectWithWhere(oEnv, qry);
			if (oRPCons != null) {
				YFCElement eResPoolCons = oRPCons.getXML(root
						.getOwnerDocument(), oTemp, "CapacityAllocation");
				eCapacityAllocaions.appendChild(eResPoolCons);
			}

		}

	}

	/**
	 * Three analogous blocks build ServiceAssociations, ProductAssociations and
	 * DeliveryAssociations; each container is created whenever requested, even when its
	 * association list is null and so stays empty.
	 */
	private static void appendProdServAssocs(YFSContext oEnv,
			YFS_Order_Line orderLine, YFCElement root, YFCElement template) {
		if (template == null
				|| template.getChildElement("ServiceAssociations") != null) {
			YFCElement oTemp = template == null ? null
					: template.getChildElement("ServiceAssociations")
							.getChildElement("ServiceAssociation");

			YFCElement eProdServAssocs = root.createChild("ServiceAssociations");
			root.appendChild(eProdServAssocs);

			if (orderLine.getServiceLineAssociationList() != null) {
				Iterator i = orderLine.getServiceLineAssociationList()
						.iterator();

				while (i.hasNext()) {
					YFS_Order_Prod_Ser_Assoc oServAssoc = (YFS_Order_Prod_Ser_Assoc) i
							.next();
					YFCElement eProdServAssoc = oServAssoc.getXML(root
							.getOwnerDocument(), oTemp, "ServiceAssociation");
					eProdServAssocs.appendChild(eProdServAssoc);
				}
			}
		}

		if (template == null
				|| template.getChildElement("ProductAssociations") != null) {
			// Product associations use the same association type and rendering as service
			// associations, under a different element name.
			YFCElement oTemp = template == null ? null
					: template.getChildElement("ProductAssociations")
							.getChildElement("ProductAssociation");

			YFCElement eProdServAssocs = root.createChild("ProductAssociations");
			root.appendChild(eProdServAssocs);

			if (orderLine.getProductLineAssociationList() != null) {
				Iterator i = orderLine.getProductLineAssociationList()
						.iterator();

				while (i.hasNext()) {
					YFS_Order_Prod_Ser_Assoc oServAssoc = (YFS_Order_Prod_Ser_Assoc) i
							.next();
					YFCElement eProdServAssoc = oServAssoc.getXML(root
							.getOwnerDocument(), oTemp, "ProductAssociation");
					eProdServAssocs.appendChild(eProdServAssoc);
				}
			}
		}

		if (template == null
				|| template.getChildElement("DeliveryAssociations") != null) {
			// Delivery associations follow the same pattern with the DeliveryAssociation template.
			YFCElement oTemp = template == null ? null
					: template.getChildElement("DeliveryAssociations")
							.getChildElement("DeliveryAssociation");

			YFCElement eProdServAssocs = root
					.createChild("DeliveryAssociations");
			root.appendChild(eProdServAssocs);

			if (orderLine.getDeliveryLineAssociationList() != null) {
				Iterator i = orderLine.getDeliveryLineAssociationList()
						.iterator();

				while (i.hasNext()) {
					YFS_Order_Prod_Ser_Assoc oServAssoc = (YFS_Order_Prod_Ser_Assoc) i
							.next();
					YFCElement eProdServAssoc = oServAssoc.getXML(root
							.getOwnerDocument(), oTemp, "DeliveryAssociation");
					eProdServAssocs.appendChild(eProdServAssoc);
				}
			}
		}

	}

	
	/**
	 * Removes the list's items from the end until it reports zero length, so the loop ends only if
	 * removing a child also shrinks nodeList.
	 */
	private static void removeList(YFCElement ele, YFCNodeList nodeList) {
		int k = nodeList.getLength();
		while (nodeList.getLength() > 0) {
			k = nodeList.getLength() - 1;
			YFCNode ele1 = (YFCNode) nodeList.item(k);
			ele.removeChild(ele1);
		}
	}

	
	/**
	 * langDescTemplate is null when no template was given, and every language description is
	 * rendered in full.
	 */
	private static void appendItemLangDesc(YFSContext oEnv,
			YFS_Order_Line orderLine, YFCElement rootItem,
			YFCElement langDescTemplate) {
		YFS_Item itemObj;
		// If loading item details throws YFCException, a new item instance is used so the lookup
		// failure does not abort the whole output.
		try {
			itemObj = orderLine.getItemDetails(false);
		} catch (YFCException e) {
			itemObj = YFS_Item.newInstance(oEnv);
		}
		cat.debug("====== inside appendItemLangDesc");
		if (itemObj != null) {
			cat.debug("====== itemObj not null");
			List oLangDescList = itemObj.getLanguage_DescriptionList();
			YFCDocument outDoc = rootItem.getOwnerDocument();
			YFCElement eLangDescList = outDoc
					.createElement(LANGUAGE_DESCRIPTION_LIST);
			// The LanguageDescriptionList element is appended whenever an item object exists, even
			// if it has no language descriptions.
			rootItem.appendChild(eLangDescList);
			if (oLangDescList != null) {
				cat.debug("====== oLangDescList not null");
				Iterator i = oLangDescList.iterator();
				while (i.hasNext()) {
					YFS_Language_Description oLangDesc = (YFS_Language_Description) i
							.next();
					YFCElement eLangDesc = oLangDesc.getXML(outDoc,
							langDescTemplate);
					eLangDescList.appendChild(eLangDesc);
				}
			}
		}

	}

	/**
	 * Appends the ScacAndServiceKey and ScacAndService to the input element
	 * after finding the values.
	 */
	private static void appendScacAndService(YFSContext oEnv,
			YFS_Order_Line orderLine, YFCElement root, YFCElement template) {
		// The lookup uses the line's SCAC and carrier service code; when no record is found both
		// requested attributes are written as empty strings rather than omitted.
		String sScac = orderLine.getScac();
		String sServiceName = orderLine.getCarrier_Service_Code();

		YFS_SCAC_And_Service obj = YFSBusinessCommon.getScacAndServiceRecord(
				oEnv, sScac, sServiceName);

		if (obj != null) {
			if (template == null || template.hasAttribute("ScacAndServiceKey"))
				root.setAttribute("ScacAndServiceKey", obj.getScac_And_Service_Key());
			if (template == null || template.hasAttribute("ScacAndService"))
				root
						.setAttribute("ScacAndService", obj
								.getScac_And_Service());
		} else {
			if (template == null || template.hasAttribute("ScacAndServiceKey"))
				root.setAttribute("ScacAndServiceKey", "");
			if (template == null || template.hasAttribute("ScacAndService"))
				root.setAttribute("ScacAndService", "");
		}
	}

	/**
	 * Appends OpenQty
	 */
	private static void appendOpenQty(YFSContext oEnv,
			YFS_Order_Line orderLine, YFCElement root, YFCElement template) {
		// OpenQty is the cancellable quantity: getModificationQuantity with "CANCEL" and
		// throwError false, over release statuses when a release filter is set, otherwise over all
		// line statuses. For example, statuses 1100 (qty 3, void allow value) and 3700 (qty 2)
		// give OpenQty 3, since 3700 is skipped for cancel.
		String sLevel = null;
		double dOpenQty = 0;

		String sOrderReleaseKey = (String) orderLine
				.getAttribute(FILTER_LINE_FOR_RELEASE_KEY);

		if (!YFCUtils.isVoid(sOrderReleaseKey)) {
			sLevel = "ORDER_RELEASE_LINE";
			List colReleaseLineStatus = (List) orderLine
					.getReleaseLineStatusList(sOrderReleaseKey);
			dOpenQty = dOpenQty
					+ getModificationQuantity(oEnv, orderLine, "CANCEL", sLevel,
							colReleaseLineStatus, false);
		} else {
			sLevel = "ORDER_LINE";
			dOpenQty = dOpenQty
					+ getModificationQuantity(oEnv, orderLine, "CANCEL", sLevel,
							(List) orderLine.getLineStatus(), false);
		}
		root.setQtyAttribute("OpenQty", dOpenQty);
	}

	/**
	 * Appends RemainingTotals for Line
	 */
	private static void appendRemainingTotalsNode(YFSContext oEnv,
			YFS_Order_Line orderLine, YFCElement root) {
		// All remaining attributes are always written; PricingQty is actual minus invoiced pricing
		// quantity, so 10 actual and 4 invoiced give 6.
		YFCElement detailElement2 = root.getOwnerDocument().createElement(
				"LineRemainingTotals");
		detailElement2.setAttribute("UnitPrice", orderLine.getUnit_Price());
		detailElement2.setAttribute("ExtendedPrice", orderLine
				.getRemainingExtendedPrice());
		detailElement2.setAttribute("OptionPrice", orderLine
				.getRemainingOptionPrice());
		detailElement2.setAttribute("PricingQty",
				(orderLine.getActual_Pricing_Quantity() - orderLine
						.getInvoiced_Pricing_Quantity()));
		detailElement2.setAttribute("Discount", orderLine.getRemainingDiscount());
		detailElement2.setAttribute("Charges", orderLine
				.getRemainingOtherChargesNoDiscount());
		detailElement2.setAttribute("Tax", orderLine.getRemainingTax());
		detailElement2.setAttribute("LineTotal", orderLine
				.getRemainingLineTotal());

		// Add Additional Line Price Summary
		detailElement2.setAttribute("AdditionalLinePriceTotal", orderLine
				.getRemainingAddnlLinePriceTotal());

		root.appendChild(detailElement2);
	}

	/**
	 * Appends InvoicedTotals for line
	 */
	private static void appendInvoicedTotals(YFSContext oEnv,
			YFS_Order_Line orderLine, YFCElement root) {
        // UnitPrice here is the average invoiced unit price, and every invoiced attribute is
        // written unconditionally.
        YFCElement detailElement2 = root.getOwnerDocument().createElement("LineInvoicedTotals");
		detailElement2.setAttribute("UnitPrice", orderLine.getAverageInvoicedUnitPrice());
		detailElement2.setAttribute("ExtendedPrice", orderLine.getInvoicedExtendedPrice());
		detailElement2.setAttribute("OptionPrice", orderLine.getInvoicedOptionPrice());
		detailElement2.setAttribute("PricingQty",orderLine.getInvoiced_Pricing_Quantity());
		detailElement2.setAttribute("Discount", orderLine.getInvoicedDiscount());
        detailElement2.setAttribute("Charges",  orderLine.getInvoicedOtherChargesNoDiscount());
        detailElement2.setAttribute("Tax",  orderLine.getInvoicedTax());
        detailElement2.setAttribute("LineTotal", orderLine.getInvoicedLineTotal());

		// Add Invoiced Additional Line Price Summary
		detailElement2.setAttribute("AdditionalLinePriceTotal", orderLine.getInvoicedAddnlLinePriceTotal());

		root.appendChild(detailElement2);

	}

	/**
	 * Builds one totals element named sElementName; a null template or one without attributes
	 * includes every attribute.
	 */
	private static void appendOverallTotalsNode(YFSContext oEnv,
			YFS_Order_Line orderLine, YFCElement root,
			YFCElement template, String sElementName) {
		YFCElement detailElement2 = root.getOwnerDocument().createElement(
				sElementName);
		
		// For LineOverallTotals, bTemplateControlled is false, so the eight base attributes from
		// UnitPrice to LineTotal are always written and the later ones still follow the template;
		// for any other name, such as ComputedPrice, all attributes follow the template.
		boolean bIncludeAll = template == null || !template.hasAttributes();	
		// LineOverallTotals always gets the basic price attributes
		boolean bTemplateControlled = !(YFCCommon.equals(sElementName, "LineOverallTotals"));
		YFSLinePriceSummary oLineSummary=orderLine.getLinePriceData(oEnv, false); // if null, leave attrs set to 0.0
		
		// Example: a LineOverallTotals template with only ShippingTotal writes the eight base
		// attributes plus ShippingTotal; a ComputedPrice template with only Tax writes just Tax.
		if(!bTemplateControlled || bIncludeAll || template.hasAttribute("UnitPrice"))
			detailElement2.setAttribute("UnitPrice", 
				orderLine.getAverageUnitPrice());
		if(!bTemplateControlled || bIncludeAll || template.hasAttribute("ExtendedPrice"))
			detailElement2.setAttribute("ExtendedPrice",
				orderLine.getExtendedPrice());
		if(!bTemplateControlled || bIncludeAll || template.hasAttribute("OptionPrice"))
			detailElement2.setAttribute("OptionPrice", orderLine
				.getOptionPrice());
		if(!bTemplateControlled || bIncludeAll || template.hasAttribute("PricingQty"))
			detailElement2.setAttribute("PricingQty", orderLine
				.getActual_Pricing_Quantity());
		if(!bTemplateControlled || bIncludeAll || template.hasAttribute("Discount"))
			detailElement2.setAttribute("Discount", orderLine.getDiscount());
		if(!bTemplateControlled || bIncludeAll || template.hasAttribute("Charges"))
			detailElement2.setAttribute("Charges", orderLine
				.getOtherChargesNoDiscount());
		if(!bTemplateControlled || bIncludeAll || template.hasAttribute("Tax"))
			detailElement2.setAttribute("Tax", orderLine.getTax());
		if(!bTemplateControlled || bIncludeAll || template.hasAttribute("LineTotal"))
			detailElement2.setAttribute("LineTotal", orderLine
				.getLine_Total());
		// LineTotalWithoutTax is the rounded line total minus tax, so 110.0 and 10.0 give 100.0.
		if(bIncludeAll || template.hasAttribute("LineTotalWithoutTax"))
			detailElement2.setAttribute("LineTotalWithoutTax", YFCDoubleUtils.roundOff(orderLine.getLine_Total()-orderLine.getTax()));			
		if(bIncludeAll || template.hasAttribute("ManualDiscountPercentage"))
			detailElement2.setAttribute("ManualDiscountPercentage", orderLine.getManualDiscountPercentage());
		if(bIncludeAll || template.hasAttribute("PercentProfitMargin"))
			detailElement2.setAttribute("PercentProfitMargin", orderLine.getProfitMargin());
		if(bIncludeAll || template.hasAttribute("LineCost")) {
			// LineCost fetches the price data again through the line's own context and writes 0.0
			// when none exists.
			YFSLinePriceSummary oLinePriceSummary = orderLine.getLinePriceData((YFSContext)orderLine.getDBContext(),false);	
			detailElement2.setAttribute("LineCost", oLinePriceSummary != null ? YFCDoubleUtils.roundOff(oLinePriceSummary.dLineCost) : 0.0);
		}
		if(bIncludeAll || template.hasAttribute("ShippingCharges"))
			detailElement2.setAttribute("ShippingCharges", oLineSummary != null ? oLineSummary.dShippingCharges : 0.0);
		if(bIncludeAll || template.hasAttribute("ShippingDiscount"))
			detailElement2.setAttribute("ShippingDiscount", oLineSummary != null ? oLineSummary.dShippingDiscount : 0.0);
		if(bIncludeAll || template.hasAttribute("ShippingBaseCharge"))
			detailElement2.setAttribute("ShippingBaseCharge", oLineSummary != null ? oLineSummary.dShippingActualCharge : 0.0); 
		if(bIncludeAll || template.hasAttribute("ShippingTotal"))
			detailElement2.setAttribute("ShippingTotal", oLineSummary != null ? oLineSummary.dShippingTotal : 0.0);
		if(bIncludeAll || template.hasAttribute("ManualOverridePercentage"))
			detailElement2.setAttribute("ManualOverridePercentage", orderLine.getManualOverrideAndDiscPercentage());
		if(bIncludeAll || template.hasAttribute("AdditionalLinePriceTotal"))
			detailElement2.setAttribute("AdditionalLinePriceTotal", oLineSummary != null ? oLineSummary.dAddnlLinePriceExtendedPrice : 0.0); 
		
		root.appendChild(detailElement2);
	}

	/**
	 * Sums the quantities of statuses that allow the given modification at the given level; a
	 * blocking hold returns 0, and with throwError true a disallowed status raises YFS10137.
	 */
	public static double getModificationQuantity(YFSContext oEnv,
			YFS_Order_Line orderLine, String sModificationType,
			String sLevel, List colStatus, boolean throwError) {
		double dModificationQuantity = 0.0;

		// The result of this validation is not used; the loop below reads each status's allow
		// value after this call has run over colStatus.
		YSCStatusModification
				.isModificationValidForStatusListForApplicableGroupsByEnterprise(
						oEnv, sModificationType, sLevel, orderLine.getOrder()
								.getEnterprise_Key(), orderLine.getOrder()
								.getDocument_Type(), "ORDER_FULFILLMENT",
						colStatus, orderLine.getOrder()
								.getBooleanOverrideFlag(), orderLine.getOrder()
								.getEligibleGroupMapByEnterprise());
		// If any effective hold type blocks the modification, 0 is returned before any status is
		// examined, so no exception is thrown in that case even with throwError true.
		List holdTypeList = YFSOrderHoldTypeUtils.getEffectiveHoldTypeList(
				orderLine.getOrder(), orderLine);
		YFS_Hold_Type oHoldType = YCPHoldTypeModification.isModificationAllowed(oEnv, sModificationType, sLevel,
				orderLine.getOrder().getEnterprise_Key(), 
				orderLine.getOrder().getDocument_Type(), "ORDER_FULFILLMENT",
				holdTypeList);
		if (oHoldType != null)
			return dModificationQuantity;

		// Skip rule traced: for CANCEL, "3750" is at least "3700" and below "3780", so it is
		// skipped; "3780.5" falls in the 3780 range and is counted if allowed; "1400" is skipped
		// for any modification type; "3800" with another type is not skipped.
		for (int i = 0; i < colStatus.size(); i++) {
			YFS_Order_Release_Status oSts = (YFS_Order_Release_Status) colStatus
					.get(i);

			// Skip backordered statuses, and statuses from 3700 on for
			// cancellation, except the 3780 range
			if (((oSts.getStatus().compareTo("3700") >= 0 && YFCUtils
					.equals(sModificationType, "CANCEL")) || YFCUtils.equals(
					oSts.getStatus(), "1400"))
					&& (oSts.getStatus().compareTo("3780") < 0 || oSts
							.getStatus().compareTo("3781") >= 0)) {
				continue;
			}

			// An allow value of "01" adds the status quantity; sError is never set, so the check
			// always passes.
			if (YFCUtils.equals(oSts.getAllowValue(), "01")) {

				new YFCDataBuf();

				String sError = null;

				if (YFCUtils.isVoid(sError)) {
					dModificationQuantity = dModificationQuantity
							+ oSts.getStatus_Quantity();
				}
			} else if (throwError
					&& (YFCUtils.equals(oSts.getAllowValue(),
							"02") || YFCUtils.equals(oSts
							.getAllowValue(), "03"))) {

				// The exception carries order, line, level, type, document type and override so
				// the caller can report which status blocked the modification.
				YFCException ex = new YFCException("YFS10137");
				ex.setAttribute("OrderHeaderKey", orderLine.getOrder()
						.getOrder_Header_Key());
				ex.setAttribute("EnterpriseCode", orderLine.getOrder()
						.getEnterprise_Key());
				ex.setAttribute("OrderNo", orderLine.getOrder().getOrder_No());
				ex.setAttribute("OrderLineKey", orderLine.getOrder_Line_Key());
				ex.setAttribute("ModificationLevel", sLevel);
				ex.setAttribute("ModificationType", sModificationType);
				ex.setAttribute("DocumentType", orderLine.getOrder()
						.getDocument_Type());
				ex.setAttribute("Override", orderLine.getOrder()
						.getOverride());
				throw ex;

			} else if (YFCUtils.isVoid(oSts.getAllowValue())) {
				dModificationQuantity = dModificationQuantity
						+ oSts.getStatus_Quantity();
			}
		} // for loop

		return dModificationQuantity;
	}

	
	/**
	 * Returns the max status description, turned into a partial-status text by getPartialStatus
	 * when more than one status is present, or an empty string when the line has no statuses; it
	 * does not load statuses itself.
	 */
	public static String getOverallDerivedOrderStatus(YFSContext oEnv,
			YFS_Order_Line orderLine, String sProcessType) {
		if (orderLine.getLineStatus() != null
				&& orderLine.getLineStatus().size() > 0) {
			StringHolder sStatusPreFix = new StringHolder();
			StringHolder sMinStatus = new StringHolder();
			StringHolder sMaxStatus = new StringHolder();

			getMinMaxStatus(orderLine, sMinStatus, sMaxStatus, sStatusPreFix);

			StringHolder sMaxStatusDesc = new StringHolder();
			StringHolder sMinStatusDesc = new StringHolder();
			// When no status record exists for the process type, the raw status code stands in for
			// its description.
			YFS_Status objStatus = YCPFactory.getInstance().getStatus(oEnv,
					sProcessType, sMinStatus.value);

			if (objStatus != null) {
				sMinStatusDesc.value = objStatus.getDescription();
			} else {
				sMinStatusDesc.value = sMinStatus.value;
			}
			objStatus = YCPFactory.getInstance().getStatus(oEnv, sProcessType,
					sMaxStatus.value);

			if (objStatus != null) {
				sMaxStatusDesc.value = objStatus.getDescription();
			} else {
				sMaxStatusDesc.value = sMaxStatus.value;
			}

			String sStatus = sMaxStatusDesc.value;

			if (!YFCCommon.isVoid(sStatusPreFix.value)) {
				sStatus = YFSBusinessCommon.getPartialStatus(oEnv,
						sMaxStatusDesc);
			}
			return sStatus;
		}
		return "";
	}

	/**
	 * Set following attributes - Status - MultipleStatusesExist -
	 * MaxLineStatus - MaxLineStatusDesc - MinLineStatus - MinLineStatusDesc
	 * 
	 */
	private static void appendOrderStatus(YFSContext oEnv,
			YFS_Order_Line orderLine, YFCElement template, YFCElement root,
			String sProcessType) {
		// Same min/max derivation as getOverallDerivedOrderStatus, then each attribute is written
		// only when the template asks for it or there is no template.
		if (orderLine.getLineStatus() != null
				&& orderLine.getLineStatus().size() > 0) {
			StringHolder sStatusPreFix = new StringHolder();
			StringHolder sMinStatus = new StringHolder();
			StringHolder sMaxStatus = new StringHolder();

			getMinMaxStatus(orderLine, sMinStatus, sMaxStatus, sStatusPreFix);

			StringHolder sMaxStatusDesc = new StringHolder();
			StringHolder sMinStatusDesc = new StringHolder();
			YFS_Status objStatus = YCPFactory.getInstance().getStatus(oEnv,
					sProcessType, sMinStatus.value);

			if (objStatus != null) {
				sMinStatusDesc.value = objStatus.getDescription();
			} else {
				sMinStatusDesc.value = sMinStatus.value;
			}
			objStatus = YCPFactory.getInstance().getStatus(oEnv, sProcessType,
					sMaxStatus.value);

			if (objStatus != null) {
				sMaxStatusDesc.value = objStatus.getDescription();
			} else {
				sMaxStatusDesc.value = sMaxStatus.value;
			}
			// Status holds the max status description, or the getPartialStatus text when the
			// prefix from getMinMaxStatus is non-void.
			if (template == null || template.hasAttribute("Status")) {

				String sStatus = sMaxStatusDesc.value;

				if (!YFCCommon.isVoid(sStatusPreFix.value)) {
					sStatus = YFSBusinessCommon.getPartialStatus(oEnv,
							sMaxStatusDesc);
				}

				root.setAttribute("Status", sStatus);
			}

			if (template == null
					|| template.hasAttribute("MultipleStatusesExist")) {
				// MultipleStatusesExist is Y exactly when the prefix left by getMinMaxStatus is
				// non-void.
				if (!YFCCommon.isVoid(sStatusPreFix.value)) {
					root.setAttribute("MultipleStatusesExist",
							"Y");
				} else {
					root.setAttribute("MultipleStatusesExist", "N");
				}
			}

			if (template == null || template.hasAttribute("MaxLineStatus"))
				root.setAttribute("MaxLineStatus", sMaxStatus.value);

			if (template == null
					|| template.hasAttribute("MaxLineStatusDesc"))
				root.setAttribute("MaxLineStatusDesc", sMaxStatusDesc.value);

			if (template == null || template.hasAttribute("MinLineStatus"))
				root.setAttribute("MinLineStatus", sMinStatus.value);

			if (template == null || template.hasAttribute("MinLineStatusDesc"))
				root.setAttribute("MinLineStatusDesc", sMinStatusDesc.value);
		}
	}

	/*
	 * Set following three String attributes - sStatusPreFix - sMinStatus -
	 * sMaxStatus
	 */
	private static void getMinMaxStatus(YFS_Order_Line orderLine,
			StringHolder sMinStatus, StringHolder sMaxStatus,
			StringHolder sStatusPreFix) {
		// The start values make the first compared status become both max and min; the prefix
		// starts as a single space and becomes "Partially " or "" during the loop.
		sStatusPreFix.value = " ";
		sMaxStatus.value = "0";
		sMinStatus.value = "99999999999";

		YFS_Order_Release_Status oOrdStat = null;

		String sOrderReleaseKey = (String) orderLine
				.getAttribute(FILTER_LINE_FOR_RELEASE_KEY);
		if (orderLine.getLineStatus() != null
				&& orderLine.getLineStatus().size() > 0) {
			List aOrderSts = (List) orderLine.getLineStatus();
			if (aOrderSts.size() > 0) {
				String sInitialStatus = "";
				boolean bCancelledOrder = false;
				boolean bOtherThanCancelledOrder = false;
				boolean bReceivedAsComponents = false;
				boolean bBackOrderedOrder = false;
								
				// Trace with statuses 1100, 3200 and 9000 and no release filter: 9000 only sets
				// the cancelled flag, 1100 becomes the initial status, 3200 differs so the prefix
				// becomes "Partially ", and the result is min 1100, max 3200.
				for (int i = 0; i < aOrderSts.size(); i++) {
					oOrdStat = (YFS_Order_Release_Status) aOrderSts.get(i);
					// set the flag for back order (in case its the only
					// status)...
					if (YFCUtils.equals(oOrdStat.getStatus(),
							"1400"))
						bBackOrderedOrder = true;
					else if (YFCUtils.isVoid(sOrderReleaseKey)
							|| YFCUtils
									.equals(oOrdStat.getOrder_Release_Key(),
											sOrderReleaseKey)) {
						// Cancelled status is excluded from min/max
						if (YFCUtils.equals(oOrdStat.getStatus(),
								"9000"))
							bCancelledOrder = true;
						else {
							// A 9100 status still takes part in min and max and also sets
							// bOtherThanCancelledOrder.
							if (YFCUtils.equals(oOrdStat.getStatus(),
									"9100"))
								bReceivedAsComponents = true;

							if (!bOtherThanCancelledOrder) {
								sInitialStatus = oOrdStat.getStatus();
							}
							// set this to anything other than cancelled/back
							// order - booleans are initialised to false
							bOtherThanCancelledOrder = true;

							if (!YFCUtils.equals(oOrdStat.getStatus(),
									sInitialStatus)) {
								sStatusPreFix.value = "Partially ";
							}

							// For max, a 3700.7777 status does not replace a current 3700.01 or
							// 3700.02, and a 3700.01 or 3700.02 status replaces a current
							// 3700.7777 even though it is smaller.
							if (YFCUtils.compareStrings(oOrdStat.getStatus(),
									sMaxStatus.value) > 0) {
								// 3700.01 and 3700.02 statuses take precedence
								// over 3700.7777 statuses
								if (oOrdStat.getStatus().startsWith(
										"3700.7777")
										&& (sMaxStatus.value
												.startsWith("3700.01") || sMaxStatus.value
												.startsWith("3700.02"))) {
									// DO nothing
								} else {
									sMaxStatus.value = oOrdStat.getStatus();
								}
							} else if ((oOrdStat.getStatus().startsWith(
									"3700.01") || oOrdStat.getStatus()
									.startsWith("3700.02"))
									&& sMaxStatus.value
											.startsWith("3700.7777")) {
								sMaxStatus.value = oOrdStat.getStatus();
							}

							// For min the effect is reversed: a current 3700.7777 is kept against
							// a smaller 3700.01 or 3700.02, and a 3700.7777 replaces a current
							// 3700.01 or 3700.02.
							if (YFCUtils.compareStrings(oOrdStat.getStatus(),
									sMinStatus.value) < 0) {
								// 3700.01 and 3700.02 statuses take precedence
								// over 3700.7777 statuses
								if ((oOrdStat.getStatus().startsWith(
										"3700.01") || oOrdStat
										.getStatus().startsWith(
												"3700.02"))
										&& sMinStatus.value
												.startsWith("3700.7777")) {
									// Do nothing
								} else {
									sMinStatus.value = oOrdStat.getStatus();
								}
							} else if (oOrdStat.getStatus().startsWith(
									"3700.7777")
									&& (sMinStatus.value
											.startsWith("3700.01") || sMinStatus.value
											.startsWith("3700.02"))) {
								sMinStatus.value = oOrdStat.getStatus();
							}

						}
					}
				}	
				

				// if only status is cancelled then show cancelled...
				if (bCancelledOrder && !bOtherThanCancelledOrder
						&& !bReceivedAsComponents)
					sMaxStatus.value = "9000";
				// if only status is received as components then show the same...
				if(bReceivedAsComponents && !bOtherThanCancelledOrder && !bCancelledOrder)
					sMaxStatus.value = "9100";

				// if no non-cancelled status then show back order, if any
				// backorder status...
				if (YFCUtils.equals(sMinStatus.value, "99999999999"))
					if (bBackOrderedOrder
							&& YFCUtils.equals(sMaxStatus.value, "0")) {
						// When no status reached min, only backorders give 1400 for both;
						// otherwise min copies max. With only a 9000 status, max is 9000 and min
						// becomes 9000 too.
						sMinStatus.value = "1400";
						sMaxStatus.value = "1400";
					} else
						sMinStatus.value = sMaxStatus.value;

				// Equal min and max clear the prefix, so a single distinct status never reports
				// multiple statuses.
				if (YFCUtils.equals(sMinStatus.value, sMaxStatus.value)) {
					sStatusPreFix.value = "";
				}
				// a max status of 9100 is replaced by the min status
				if (YFCUtils.equals(sMaxStatus.value, "9100"))
					sMaxStatus.value = sMinStatus.value;
			}
		}

	}

	/**
	 * Statuses are loaded here if they are not loaded yet, unlike in appendOrderStatus.
	 */
	private static void appendOrderStatusNodes(YFSContext oEnv,
			YFS_Order_Line orderLine, YFCElement root,
			YFCElement oTemplateOrderLineStatus, String sProcessType) {
		String sOrderReleaseKey = (String) orderLine
				.getAttribute(FILTER_LINE_FOR_RELEASE_KEY);

		if (orderLine.getLineStatus() == null)
			orderLine.getStatusCollection();

		// OrderStatuses is appended whenever the line has statuses, even if the release filter
		// excludes every status and leaves it empty.
		if (orderLine.getLineStatus() != null
				&& orderLine.getLineStatus().size() > 0) {
			YFCElement eStatuses = root.getOwnerDocument().createElement(
					"OrderStatuses");

			for (int x = 0; x < orderLine.getLineStatus().size(); ++x) {

				YFS_Order_Release_Status oOrdLineStat = null;
				YFCElement tmpNode = null;
				oOrdLineStat = (YFS_Order_Release_Status) orderLine
						.getLineStatus().get(x);

				if (YFCUtils.isVoid(sOrderReleaseKey)
						|| YFCUtils.equals(oOrdLineStat.getOrder_Release_Key(),
								sOrderReleaseKey)) {
					tmpNode = oOrdLineStat.getXML(root.getOwnerDocument(),
							oTemplateOrderLineStatus);
					// StatusDescription is added when there is no OrderStatus template or it asks
					// for the attribute, and is looked up with the header's process type.
					if ((null == oTemplateOrderLineStatus)
							|| (oTemplateOrderLineStatus
									.hasAttribute("StatusDescription"))) {

						StringHolder sStatus = new StringHolder();
						sStatus.value = oOrdLineStat.getStatus();
						StringHolder sStatusDesc = new StringHolder();
						YFSBusinessCommon
								.getStatusDescFromStatus(oEnv, sStatus.value,
										sProcessType, sStatusDesc);
						tmpNode.setAttribute("StatusDescription", sStatusDesc.value);
					}
					eStatuses.appendChild(tmpNode);
				}
			}

			root.appendChild(eStatuses);
		}

	}

	/**
	 * Builds AllowedModifications at line level, or at release-line level over that release's
	 * statuses when a release filter is set, then removes types blocked by the line's dependency
	 * rule.
	 */
	private static YFCElement getModificationsElement(
			YFS_Order_Line orderLine, YFCDocument aDoc) {

		String level = null;

		List ordRuleList = null;
		List ordStsList = (List) orderLine.getLineStatus();
		YFSContext oEnv = (YFSContext)orderLine.getDBContext();
		// With a release key filter, look at order release lines instead of
		// order lines.
		String sOrderReleaseKey = (String) orderLine
				.getAttribute(FILTER_LINE_FOR_RELEASE_KEY);

		if (!YFCUtils.isVoid(sOrderReleaseKey)) {
			level = "ORDER_RELEASE_LINE";
			ordStsList = (List) orderLine
					.getReleaseLineStatusList(sOrderReleaseKey);
		} else {
			level = "ORDER_LINE";
		}

		YFCElement modElm = (YFCElement) YFSGetXMLHelper
				.getAllowedModificationTypesElement(oEnv, orderLine
								.getOrder(), orderLine, aDoc, level, orderLine
								.getOrder().getEnterprise_Key(), orderLine
								.getOrder().getDocument_Type(),
						"ORDER_FULFILLMENT", ordStsList);

		removeDependencyAttributesIfRequired(orderLine, modElm);

		return modElm;
	}

	/**
	 * Scans the RETURN_REASON common codes of the order's enterprise and copies the descriptions
	 * of the first code matching the line's return reason; with no match, neither attribute is
	 * set.
	 */
	private static void setReturnReasonDesc(YFS_Order_Line orderLine,
			YFCElement template, YFCElement root) {
		// check if the order is available or not
		if (orderLine.getOrder() == null)
			return;

		if (template == null || template.hasAttribute("ReturnReasonLongDesc")
				|| (template.hasAttribute("ReturnReasonShortDesc"))) {
			List colCommonCode = YFSRuleManager
					.getCommonCodeList((YFSContext) orderLine
									.getDBContext(), "RETURN_REASON",
							orderLine.getOrder().getEnterprise_Key());
			if (colCommonCode.size() > 0) {

				Iterator i = colCommonCode.iterator();
				while (i.hasNext()) {
					YFS_Common_Code oCommonCode = (YFS_Common_Code) i.next();

					if (YFCUtils.equals(oCommonCode.getCode_Value(), orderLine
							.getReturn_Reason())) {

						if (template == null
								|| template.hasAttribute("ReturnReasonLongDesc"))
							root.setAttribute("ReturnReasonLongDesc",
									oCommonCode.getCode_Long_Description());
						if (template == null
								|| template.hasAttribute("ReturnReasonShortDesc"))
							root.setAttribute("ReturnReasonShortDesc",
									oCommonCode.getCode_Short_Description());
						// If we have found the commoncode, we can just quit
						return;
					} else {
						cat.debug("CodeValue:" + oCommonCode.getCode_Value()
								+ ":DBValue:" + orderLine.getReturn_Reason());

					}
				}

			}
		}

	}

	/**
	 * This api will massage following price attributes for formatting
	 * 
	 * LinePriceInfo/@LineTotal -OUT LinePriceInfo/@SettledAmount -OUT
	 * LinePriceInfo/@InvoicedLineTotal -OUT
	 */
	private static void massagePriceInfoForFormatting(YFCElement root) {
		// Rounds the three attributes in place, each only if it is present; a missing
		// LinePriceInfo leaves root unchanged.
		YFCElement ePriceInfo = root.getChildElement("LinePriceInfo");
		if (ePriceInfo == null)
			return;

		if (ePriceInfo.hasAttribute("InvoicedLineTotal"))
			ePriceInfo.setAttribute("InvoicedLineTotal", YFCDoubleUtils
					.roundOff(ePriceInfo
							.getDoubleAttributeBlindly("InvoicedLineTotal")));
		if (ePriceInfo.hasAttribute("LineTotal"))
			ePriceInfo.setAttribute("LineTotal", YFCDoubleUtils
					.roundOff(ePriceInfo.getDoubleAttributeBlindly("LineTotal")));
		if (ePriceInfo.hasAttribute("SettledAmount"))
			ePriceInfo.setAttribute("SettledAmount", YFCDoubleUtils
					.roundOff(ePriceInfo
							.getDoubleAttributeBlindly("SettledAmount")));
	}

	/**
	 * This is just another type of getXML which should be performed on DERIVED
	 * Order Line
	 */
	private static void appendDerivedFromOrderLine(YFSContext oEnv,
			YFS_Order_Line oLine, YFCElement root, YFCElement template) {
		// Appended only when the line has a derived-from key and the template has
		// DerivedFromOrderLine; a missing derived-from order or line appends nothing.
		if (YFCCommon.isVoid(oLine.getDerived_From_Order_Line_Key()))
			return;

		YFCElement eDerFromOLTemplate = null;
		if (template != null)
			eDerFromOLTemplate = template
					.getChildElement("DerivedFromOrderLine");
		if (eDerFromOLTemplate != null) {
			YFS_Order_Line oDerFromLine = null;
			if (oLine.getDerivedFromOrder() != null)
				oDerFromLine = (YFS_Order_Line) oLine.getDerivedFromOrder()
						.getOrderLine(oEnv,
								oLine.getDerived_From_Order_Line_Key(), 0L, 0L);
			if (oDerFromLine != null) {
				// The related line is rendered through YFSOrderLineDetail using the nested
				// template, so its own template rules apply to it.
				YFCElement child = YFSOrderLineDetail.getOrderLineDetailXML(
						oEnv, oDerFromLine, root.getOwnerDocument(),
						eDerFromOLTemplate, "DerivedFromOrderLine");
				root.appendChild(child);
			}
		}
	}

	private static void appendChainedFromOrderLine(YFSContext oEnv,
			YFS_Order_Line oLine, YFCElement root, YFCElement template) {
		// Chained-from output needs both a chained-from key and a template with
		// ChainedFromOrderLine.
		if (!YFCCommon.isVoid(oLine.getChained_From_Order_Line_Key())
				&& template != null) {
			YFCElement eTmplChainedFromOrderLine = template
					.getChildElement("ChainedFromOrderLine");
			if (eTmplChainedFromOrderLine != null) {
				YFS_Order_Header oChainedFromOrder = oLine
						.getChainedFromOrder();
				YFS_Order_Line oChainedFromLine = (YFS_Order_Line) oChainedFromOrder
						.getOrderLine(oEnv, oLine
								.getChained_From_Order_Line_Key(), 0L, 0L);
				YFCElement eOutChainedFromOL = YFSOrderLineDetail
						.getOrderLineDetailXML(oEnv, oChainedFromLine, root
								.getOwnerDocument(),
								eTmplChainedFromOrderLine,
								"ChainedFromOrderLine");

				root.appendChild(eOutChainedFromOL);
			}
		}
	}

	private static void appendBundleComponents(YFSContext oEnv,
			YFS_Order_Line oLine, YFCElement root, YFCElement template) {
		// Requires a template with BundleComponents, a bundle parent line, and a BundleComponent
		// child below it; each component line is rendered with that child template.
		if (template == null
				|| template.getChildElement("BundleComponents") == null
				|| !oLine.isBundleParent()) {
			return;
		}

		YFCElement tBundleComponents = null;
		if (template != null) {
			tBundleComponents = template
					.getChildElement("BundleComponents");
		}

		if (tBundleComponents != null) {
			YFCElement tChild = tBundleComponents
					.getChildElement("BundleComponent");
			if (tChild != null) {
				YFCElement eComps = root.createChild("BundleComponents");
				Iterator itr = oLine.getBundleComponentLineList().iterator();
				while (itr.hasNext()) {
					YFS_Order_Line oBundleComp = (YFS_Order_Line) itr.next();
					YFCElement child = oBundleComp.getXML(root
							.getOwnerDocument(), tChild, "BundleComponent");
					eComps.appendChild(child);
				}
			}
		}

	}

	/**
	 * This method sets the number of line notes on the Notes Element.
	 */
	private static void setLineNotes(YFS_Order_Line line,
			YFCElement orderLineNode) {
		// NumberOfNotes is the size of the line's note list, written only on an existing Notes
		// child.
		YFCElement oNotes = orderLineNode.getChildElement("Notes");

		if (oNotes != null)
			oNotes.setAttribute("NumberOfNotes", line.getNoteList().size());
		return;
	}

	/**
	 * This method sets the number of orderline instructions on the
	 * Instructions Element.
	 */
	private static void setLineInstruction(YFS_Order_Line line,
			YFCElement orderLineNode) {

		// NumberOfInstructions counts the line's instruction list, written only on an existing
		// Instructions child.
		YFCElement oLineInstructions = orderLineNode
				.getChildElement("Instructions");

		if (oLineInstructions != null)
			oLineInstructions.setAttribute("NumberOfInstructions", line
					.getOrderLineInstructionList().size());
		return;
	}

	/**
	 * This method sets the number of additional addresses on the
	 * AdditionalAddresses Element.
	 */
	private static void setNoOfAdditionalAddresses(YFS_Order_Line line,
			YFCElement orderLineNode) {
		// NumberOfAdditionalAddresses counts the line's additional address list, written only on
		// an existing AdditionalAddresses child.
		YFCElement oLineAdditionalAddresses = orderLineNode
				.getChildElement("AdditionalAddresses");

		if (oLineAdditionalAddresses != null)
			oLineAdditionalAddresses.setAttribute("NumberOfAdditionalAddresses",
					line.getOrderLineAdditionalAddressList().size());
		return;
	}

	/**
	 * This method sets the number of kit lines on the KitLines Element.
	 */
	private static void setNoOfKitLines(YFS_Order_Line line,
			YFCElement orderLineNode) {
		// NumberOfKitLines counts the line's kit line list, written only on an existing KitLines
		// child.
		YFCElement oKitLines = orderLineNode.getChildElement("KitLines");

		if (oKitLines != null)
			oKitLines.setAttribute("NumberOfKitLines", line.getKitLineList()
					.size());
		return;
	}

	/**
	 * This method appends schedule Element to the orderline Element.
	 */
	private static void appendScheduleNode(YFS_Order_Line orderLine,
			YFCDocument doc,
			YFCElement root,
			YFCElement templateRoot) {
		// Nothing is rebuilt without a template containing Schedules; because the caller already
		// removed Schedules from root, a null template leaves the output with no Schedules.
		cat.beginTimer("appendScheduleNode");
		try {
			List colSchedules = orderLine.getScheduleList();
			YFCElement schedule;
			if (templateRoot != null)				
				if (!YFCElement.isVoid(templateRoot.getChildElement("Schedules"))) {
					YFCElement template1 = templateRoot.getChildElement("Schedules");
					YFCElement template = template1.getChildElement("Schedule");

					YFCElement eScheduleRoot = root.getOwnerDocument().createElement("Schedules");

					YFSContext oEnv = (YFSContext) orderLine.getDBContext();
					for (Iterator i = colSchedules.iterator(); i.hasNext();) {
						YFS_Order_Line_Schedule o = (YFS_Order_Line_Schedule) i.next();
						// A schedule with positive quantity or positive change in quantity is
						// rendered as stored.
						if (YFCDoubleUtils.greaterThan(o.getQuantity(), 0.0) 
								|| YFCDoubleUtils.greaterThan(o.getChange_In_Quantity(), 0.0)) {
							schedule = o.getXML(doc, template);
							eScheduleRoot.appendChild(schedule);
						} else {
							// Otherwise the line computes the schedule's quantity; if it is
							// positive, both Quantity and ChangeInQuantity are overwritten with
							// that value, else the schedule is skipped along with its UOM
							// conversion.
							if (validSchedule(orderLine, o)) {
								schedule = o.getXML(doc, template);
								if (null == template || template.hasAttribute("Quantity"))
									schedule.setQtyAttribute("Quantity", orderLine.getScheduleQuantity(o));

								if (null == template
										|| template.hasAttribute("ChangeInQuantity"))
									schedule.setQtyAttribute("ChangeInQuantity",
											orderLine.getScheduleQuantity(o));

								eScheduleRoot.appendChild(schedule);
							} else {
								// don't create these nodes
								continue;
							}
						}
						
						// UOM conversion runs on every schedule element that was appended.
						YFSQtyUomConversion oConv = new YFSQtyUomConversion();
						oConv.convertSchedule(oEnv, orderLine, o, schedule,
								template);
					}
					root.appendChild(eScheduleRoot);
				}
			return;
		} finally {
			cat.endTimer("appendScheduleNode");
		}
	}

	/**
	 * A schedule counts as valid only when the line's computed quantity for it is greater than
	 * 0.0.
	 */
	private static boolean validSchedule(YFS_Order_Line orderLine,
			YFS_Order_Line_Schedule o) {
		if (YFCDoubleUtils.greaterThan(orderLine.getScheduleQuantity(o), 0.0)) {
			return true;
		}
		return false;
	}

	/**
	 * Returns true as soon as any status carries a chained-to line key; the status collection is
	 * loaded by this call.
	 */
	public static boolean hasChainedLines(YFS_Order_Line orderLine) {
		List col = orderLine.getStatusCollection();
		for (Iterator i = col.iterator(); i.hasNext();) {
			YFS_Order_Release_Status oSts = (YFS_Order_Release_Status) i.next();
			if (!YFCUtils.isVoid(oSts.getChained_To_Order_Line_Key())) {
				return true;
			}

		}
		return false;
	}

	private static void removeDependencyAttributesIfRequired(
			YFS_Order_Line orderLine, YFCElement modElm) {
		// Only lines that depend on another line are affected; a dependency shipping rule other
		// than "01" or "02" leaves the modifications unchanged.
		if (YFCUtils.isVoid(orderLine.getDependent_On_Line_Key()))
			return;

		Set preventedSet = null;
		if (YFCUtils.equals(orderLine.getDependency_Shipping_Rule(), "01")) {
			preventedSet = preventedModsForDependency01;
		}
		if (YFCUtils.equals(orderLine.getDependency_Shipping_Rule(), "02")) {
			preventedSet = preventedModsForDependency02;
		}

		if (preventedSet == null) {
			cat.debug("Set is NULL no need to modify"); // nothing to do
			return;
		}
		if (cat.isDebugEnabled())

		{
			cat.debug("SET:" + preventedSet);
		}

		YFCNodeList eModsList = modElm.getElementsByTagName("Modification");
		if (eModsList == null)
			return;

		// For each prevented type, only the first Modification element with that ModificationType
		// is removed, because the inner loop stops after one removal.
		for (Iterator i = preventedSet.iterator(); i.hasNext();) {
			String sModType = (String) i.next();
			if (cat.isDebugEnabled())

			{
				cat.debug("WORKING ON:" + sModType);
			}

			for (int j = 0; j < eModsList.getLength(); ++j) {
				YFCElement eMod = (YFCElement) eModsList.item(j);
				if (cat.isDebugEnabled())

				{
					cat.debug("From Ele:" + eMod.getAttribute("ModificationType"));
				}

				if (YFCUtils.equals(eMod.getAttribute("ModificationType"),
						sModType)) {
					modElm.removeChild(eMod);
					break;
				}
			}

		}
	}

	private static void appendPriceInfoInEntCurrency(YFSContext oEnv,
			YFS_Order_Line orderLine, YFCElement template, YFCElement root) {

		// Each enterprise-currency element is added independently when its own template child is
		// present.
		if (template.getChildElement("LineOverallTotalsInEnterpriseCurrency") != null) {
			appendLineOverallTotalsInEntCurrency(oEnv, orderLine, root);		
		}

		if (template.getChildElement("LineRemainingTotalsInEnterpriseCurrency") != null) {
			appendLineRemainingTotalsInEntCurrency(oEnv, orderLine, root);
		}
	}

	private static void appendLineOverallTotalsInEntCurrency(YFSContext oEnv,
			YFS_Order_Line orderLine, YFCElement root) {
		YFCElement detailElement2 = root.getOwnerDocument().createElement(
				"LineOverallTotalsInEnterpriseCurrency");

		// Values are rounded first, UnitPrice with roundOffPrice and the rest with roundOff, then
		// formatted as locale strings; PricingQty is formatted without rounding.
		YFSLinePriceSummaryInEntCurrency oLinePriceSummaryInEntCurrency = ((YFS_Order_LineImpl)orderLine).oLinePriceSummaryInEntCurrency;
		// Values are formatted for the locale
		detailElement2.setAttribute("UnitPrice",YFCI18NUtils.getFormattedDouble(oEnv.getYFCLocale(),YFCDoubleUtils.roundOffPrice(oLinePriceSummaryInEntCurrency.dOverallUnitPrice)));
		detailElement2.setAttribute("ExtendedPrice", YFCI18NUtils.getFormattedDouble(oEnv.getYFCLocale(),YFCDoubleUtils.roundOff(oLinePriceSummaryInEntCurrency.dOverallExtendedPrice)));
		detailElement2.setAttribute("OptionPrice",  YFCI18NUtils.getFormattedDouble(oEnv.getYFCLocale(),YFCDoubleUtils.roundOff(oLinePriceSummaryInEntCurrency.dOverallLineOptionTotal)));
		// Overall pricing quantity is the full actual quantity.
		// Remaining totals below use actual minus invoiced instead.
		detailElement2.setAttribute("PricingQty",   YFCI18NUtils.getFormattedDouble(oEnv.getYFCLocale(),orderLine.getActual_Pricing_Quantity()));
		detailElement2.setAttribute("Discount",      YFCI18NUtils.getFormattedDouble(oEnv.getYFCLocale(),YFCDoubleUtils.roundOff(oLinePriceSummaryInEntCurrency.dOverallDiscount)));
		detailElement2.setAttribute("Charges",       YFCI18NUtils.getFormattedDouble(oEnv.getYFCLocale(),YFCDoubleUtils.roundOff(oLinePriceSummaryInEntCurrency.dOverallCharges)));
		detailElement2.setAttribute("Tax", 		   YFCI18NUtils.getFormattedDouble(oEnv.getYFCLocale(),YFCDoubleUtils.roundOff(oLinePriceSummaryInEntCurrency.dOverallTax)));
		detailElement2.setAttribute("LineTotal",    YFCI18NUtils.getFormattedDouble(oEnv.getYFCLocale(),YFCDoubleUtils.roundOff(oLinePriceSummaryInEntCurrency.dOverallLineTotal)));
		detailElement2.setAttribute("AdditionalLinePriceTotal", YFCI18NUtils.getFormattedDouble(oEnv.getYFCLocale(),YFCDoubleUtils.roundOff(oLinePriceSummaryInEntCurrency.dOverallAddnlLinePriceTotal)));

		root.appendChild(detailElement2);
	}

	private static void appendLineRemainingTotalsInEntCurrency(YFSContext oEnv,
			YFS_Order_Line orderLine, YFCElement root) {
		YFCElement detailElement2 = root.getOwnerDocument().createElement(
				"LineRemainingTotalsInEnterpriseCurrency");
		// Unlike the overall element, this one writes AddnlLinePriceTotal instead of
		// AdditionalLinePriceTotal and adds RecurringAddnlLinePriceTotal.
		YFSLinePriceSummaryInEntCurrency oLinePriceSummaryInEntCurrency = ((YFS_Order_LineImpl)orderLine).oLinePriceSummaryInEntCurrency;
		
		// Values are formatted for the locale
		detailElement2.setAttribute("UnitPrice",YFCI18NUtils.getFormattedDouble(oEnv.getYFCLocale(),YFCDoubleUtils.roundOffPrice(oLinePriceSummaryInEntCurrency.dRemainingUnitPrice)));
		detailElement2.setAttribute("ExtendedPrice",YFCI18NUtils.getFormattedDouble(oEnv.getYFCLocale(),YFCDoubleUtils.roundOff(oLinePriceSummaryInEntCurrency.dRemainingExtendedPrice)));  
		detailElement2.setAttribute("OptionPrice",YFCI18NUtils.getFormattedDouble(oEnv.getYFCLocale(),YFCDoubleUtils.roundOff(oLinePriceSummaryInEntCurrency.dRemainingLineOptionTotal)));   
		// Remaining pricing quantity here is actual minus invoiced.
		detailElement2.setAttribute("PricingQty",YFCI18NUtils.getFormattedDouble(oEnv.getYFCLocale(),(orderLine.getActual_Pricing_Quantity() - orderLine.getInvoiced_Pricing_Quantity())));
		detailElement2.setAttribute("Discount",YFCI18NUtils.getFormattedDouble(oEnv.getYFCLocale(),YFCDoubleUtils.roundOff(oLinePriceSummaryInEntCurrency.dRemainingDiscount)));                  
		detailElement2.setAttribute("Charges",YFCI18NUtils.getFormattedDouble(oEnv.getYFCLocale(),YFCDoubleUtils.roundOff(oLinePriceSummaryInEntCurrency.dRemainingCharges)));                     
		detailElement2.setAttribute("Tax",YFCI18NUtils.getFormattedDouble(oEnv.getYFCLocale(),YFCDoubleUtils.roundOff(oLinePriceSummaryInEntCurrency.dRemainingTax)));                      
		detailElement2.setAttribute("LineTotal",YFCI18NUtils.getFormattedDouble(oEnv.getYFCLocale(),YFCDoubleUtils.roundOff(oLinePriceSummaryInEntCurrency.dRemainingLineTotal)));                
		detailElement2.setAttribute("AddnlLinePriceTotal",YFCI18NUtils.getFormattedDouble(oEnv.getYFCLocale(),YFCDoubleUtils.roundOff(oLinePriceSummaryInEntCurrency.dRemainingAddnlLinePriceTotal)));
		detailElement2.setAttribute("RecurringAddnlLinePriceTotal",YFCI18NUtils.getFormattedDouble(oEnv.getYFCLocale(),YFCDoubleUtils.roundOff(oLinePriceSummaryInEntCurrency.dRemainingRecurringAddnlLinePriceTotal)));

		root.appendChild(detailElement2);
	}
	
	/**
	 * getStatusCollection is called first so the statuses are loaded before getLineStatus is read.
	 */
	private static void addStatusQuantity(YFS_Order_Line orderLine, YFCElement root) {
		if (orderLine.getStatusCollection() != null && orderLine.getLineStatus() != null
				&& orderLine.getLineStatus().size() > 0) {
			double dStatusQuantity = 0;
			YFS_Order_Release_Status oOrdStat = null;

			for (int i = 0; i < orderLine.getLineStatus().size(); ++i)

			{
				oOrdStat = (YFS_Order_Release_Status) orderLine.getLineStatus()
						.get(i);

				// StatusQuantity sums status quantities within the release filter, leaving out
				// 1400 and 9000; statuses 1100 (qty 5), 1400 (qty 2) and 9000 (qty 1) give 5.
				if ((YFCUtils.isVoid((String) orderLine
						.getAttribute(FILTER_LINE_FOR_RELEASE_KEY)) || YFCUtils
						.equals((String) orderLine
								.getAttribute(FILTER_LINE_FOR_RELEASE_KEY),
								oOrdStat.getOrder_Release_Key()))
						&& !YFCUtils.equals(oOrdStat.getStatus(),
								"1400")
						&& !YFCUtils.equals(oOrdStat.getStatus(),
								"9000")) {
					dStatusQuantity = dStatusQuantity
							+ oOrdStat.getStatus_Quantity();
				}
			}
			root.setQtyAttribute("StatusQuantity", dStatusQuantity);
		}

	}

	/**
	 * This api appends additional line prices elements. Additional line prices
	 * element may have two elements with them. Awards Element - This will
	 * contain the list of awards that the line item price majored in. Promotion
	 * Element - This will contain the list of promotions that the line item
	 * price majored in.
	 * 
	 * @param oEnv
	 * @param orderLine
	 * @param root
	 * @param template
	 */
	private static void appendAdditionalLinePrices(YFSContext oEnv,
			YFS_Order_Line orderLine, YFCElement root, YFCElement template) {

		// bIncludeAll is true only when no template is given, meaning every nested element is
		// wanted.
		boolean bIncludeAll = false;
		if (template == null) // Always included
			bIncludeAll = true;

		if (bIncludeAll
				|| null != template
						.getChildElement("AdditionalLinePrices")) {
			YFCElement tempAddnlLinePrices = template
					.getChildElement("AdditionalLinePrices");

			YFCElement elemAddnlLinePrices = root.getOwnerDocument()
					.createElement("AdditionalLinePrices");

			// include all addition line prices
			if (bIncludeAll
					|| null != tempAddnlLinePrices
							.getChildElement("AdditionalLinePrice")) {
				YFCElement tempAddnlLinePrice = tempAddnlLinePrices
						.getChildElement("AdditionalLinePrice");

				// additional line prices element may return two elements inside
				// additional line prices element.
				List<YFS_Additional_Line_Price> oAddnLinePriceList = orderLine
						.getAdditional_Line_PriceList();

				// Each additional line price is rendered with the AdditionalLinePrice template and
				// then gets its Awards and Promotions children.
				for (YFS_Additional_Line_Price oAddnlLinePrice : oAddnLinePriceList) {
					YFCElement elemAddnlLinePrice = oAddnlLinePrice.getXML(root
							.getOwnerDocument(), tempAddnlLinePrice);
					elemAddnlLinePrices.appendChild(elemAddnlLinePrice);

					// AWARDS
					if (bIncludeAll
							|| (null != tempAddnlLinePrice
									.getChildElement("Awards"))) {
						YFCElement tempAwards = tempAddnlLinePrice
								.getChildElement("Awards");
						YFCElement elemAwards = elemAddnlLinePrice
								.createChild("Awards");

						// AWARD
						if (bIncludeAll
								|| (null != tempAwards
										.getChildElement("Award"))) {
							YFCElement tempAward = tempAwards
									.getChildElement("Award");

							List<YFS_Promotion_Award> oAwardList = (List<YFS_Promotion_Award>) oAddnlLinePrice
									.getAwardList();
							for (YFS_Promotion_Award oAward : oAwardList) {
								YFCElement elemAward = oAward.getXML(root
										.getOwnerDocument(), tempAward);
								elemAwards.appendChild(elemAward);
							}
						}
						elemAddnlLinePrice.appendChild(elemAwards);

					}
					// PROMOTIONS
					if (!bIncludeAll
							&& null == tempAddnlLinePrice
									.getChildElement("Promotion")) {
						continue;
					}
					YFCElement tempPromotions = tempAddnlLinePrice
							.getChildElement("Promotions");
					YFCElement elemPromotions = elemAddnlLinePrice
							.createChild("Promotions");

					// PROMOTION
					if (bIncludeAll
							|| (null != tempPromotions
									.getChildElement("Promotion"))) {
						YFCElement tempPromotion = tempPromotions
								.getChildElement("Promotion");

						List<YFS_Promotion> oPromotionList = (List<YFS_Promotion>) oAddnlLinePrice
								.getPromotionList();
						for (YFS_Promotion oPromotion : oPromotionList) {
							YFCElement elemPromotion = oPromotion.getXML(root
									.getOwnerDocument(), tempPromotion);
							elemPromotions.appendChild(elemPromotion);
						}
					}

					elemAddnlLinePrice.appendChild(elemPromotions);
				}
			}

			// The AdditionalLinePrices container is appended once, after all of its prices have
			// been added.
			root.appendChild(elemAddnlLinePrices);
		}

	}
}
