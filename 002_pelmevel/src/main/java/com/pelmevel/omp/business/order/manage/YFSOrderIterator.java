package com.pelmevel.omp.business.order.manage;

import com.pelmevel.shared.dbi.YFS_Additional_Line_Price;
import com.pelmevel.shared.dbi.YFS_Charge_Transaction;
import com.pelmevel.shared.dbi.YFS_Entity_Address;
import com.pelmevel.shared.dbi.YFS_Header_Charges;
import com.pelmevel.shared.dbi.YFS_Instruction_Detail;
import com.pelmevel.shared.dbi.YFS_Line_Charges;
import com.pelmevel.shared.dbi.YFS_Notes;
import com.pelmevel.shared.dbi.YFS_Order_Audit;
import com.pelmevel.shared.dbi.YFS_Order_Date;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Hold_Type;
import com.pelmevel.shared.dbi.YFS_Order_Invoice;
import com.pelmevel.shared.dbi.YFS_Order_Kit_Line;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.dbi.YFS_Order_Line_Option;
import com.pelmevel.shared.dbi.YFS_Order_Line_Src_Cntrl;
import com.pelmevel.shared.dbi.YFS_Order_Release;
import com.pelmevel.shared.dbi.YFS_Order_Search_Condition;
import com.pelmevel.shared.dbi.YFS_Payment;
import com.pelmevel.shared.dbi.YFS_Promotion;
import com.pelmevel.shared.dbi.YFS_Promotion_Award;
import com.pelmevel.shared.dbi.YFS_Reference_Table;
import com.pelmevel.shared.dbi.YFS_Special_Service_Ref;
import com.pelmevel.shared.dbi.YFS_Tax_Breakup;
import com.pelmevel.shared.omp.OMPConstants;
import com.pelmevel.shared.ycp.YFSAnswerSet;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfs.core.YFSDatabaseTypes;
import com.pelmevel.yfs.util.YFSAPILiterals;
import com.pelmevel.yfs.util.YFSConsts;
import com.pelmevel.yfs.util.YFSErrors;
import com.pelmevel.yfs.util.YFSRulesDefn;
import com.pelmevel.yfs.util.YFSStatusDefns;
import com.pelmevel.yfs.util.YFSTransactionEvents;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * Walks an order header and lines and calls start, per-item, and end hooks for each child
 * collection. The constant interfaces are implemented only to bring their constants into scope.
 */
public class YFSOrderIterator implements YFSAPILiterals, YFSConsts,
		YFSErrors, YFSTransactionEvents, YFSRulesDefn, YFSStatusDefns,
		YFSDatabaseTypes, OMPConstants {

	private static YFCLogCategory cat = YFCLogCategory
			.instance(YFSOrderIterator.class);

	/**
	 * Entry point for walking an order header and its children through overridable hooks. With no
	 * template, every child section is visited in a fixed order. With a template, only the
	 * sections named by its child elements are visited, in template order. Quote data and the
	 * finishing hook run in both cases. bStartListReads forces most lists to be read even when
	 * they are not yet loaded.
	 */
	public void iteratorOrderHeader(YFSContext oEnv, Object oPassThrough,
			YFS_Order_Header oOrderHeader, YFCElement template,
			boolean bStartListReads) {

		cat.debug("<-------------- begin iteratorOrderHeader ------------->");
		// The header hook's return value becomes the parent value handed to every child section
		// below.
		Object retVal = doOrderHeaderActions(oEnv, oPassThrough, oOrderHeader,
				template);
		// With no template, each section hook is called with a null template, so hooks must handle
		// null.
		if (template == null) {
			//
			// Just do all the children since we have no template
			//

			doPersonInfoShipToActions(oEnv, oPassThrough, oOrderHeader, retVal,
					null);
			doPersonInfoBillToActions(oEnv, oPassThrough, oOrderHeader, retVal,
					null);
			doPersonInfoSoldToActions(oEnv, oPassThrough, oOrderHeader, retVal,
					null);
			doPersonInfoMarkForActions(oEnv, oPassThrough, oOrderHeader,
					retVal, null);
			doPersonInfoContactActions(oEnv, oPassThrough, oOrderHeader,
					retVal, null);

			doSellerOrganizationActions(oEnv, oPassThrough, oOrderHeader,
					retVal, null);
			doBuyerOrganizationActions(oEnv, oPassThrough, oOrderHeader,
					retVal, null);
			doEnterpriseOrganizationActions(oEnv, oPassThrough, oOrderHeader,
					retVal, null);
			doEnterpriseActions(oEnv, oPassThrough, oOrderHeader, retVal, null);

			doDocumentActions(oEnv, oPassThrough, oOrderHeader, retVal, null);

			doCustomAttributesActions(oEnv, oPassThrough, oOrderHeader, retVal,
					null);

			// The fixed order of these calls is the order in which subclasses see the sections
			// when no template is given.
			iteratorPaymentMethods(oEnv, oPassThrough, oOrderHeader, retVal,
					null, bStartListReads);

			iteratorPromotions(oEnv, oPassThrough, oOrderHeader, retVal, null,
					bStartListReads);

			iteratorPromotionAwards(oEnv, oPassThrough, oOrderHeader, retVal,
					null, bStartListReads);

			iteratorHoldTypes(oEnv, oPassThrough, oOrderHeader, retVal, null,
					bStartListReads);

			iteratorOrderReleases(oEnv, oPassThrough, oOrderHeader, retVal,
					null, bStartListReads);

			iteratorOrderLines(oEnv, oPassThrough, oOrderHeader, retVal, null,
					bStartListReads);

			iteratorReferences(oEnv, oPassThrough, oOrderHeader, retVal, null,
					bStartListReads);

			iteratorHeaderCharges(oEnv, oPassThrough, oOrderHeader, retVal,
					null, bStartListReads);

			iteratorHeaderTaxes(oEnv, oPassThrough, oOrderHeader, retVal, null,
					bStartListReads);

			iteratorInstructions(oEnv, oPassThrough, oOrderHeader, retVal,
					null, bStartListReads);

			iteratorOrderInvoiceList(oEnv, oPassThrough, oOrderHeader, retVal,
					null, bStartListReads);

			iteratorAdditionalAddresses(oEnv, oPassThrough, oOrderHeader,
					retVal, null, bStartListReads);

			iteratorChargeTransactionDetails(oEnv, oPassThrough, oOrderHeader,
					retVal, null, bStartListReads);

			iteratorOrderAuditList(oEnv, oPassThrough, oOrderHeader, retVal,
					null, bStartListReads);

			iteratorNoteList(oEnv, oPassThrough, oOrderHeader, retVal, null,
					bStartListReads);

			iteratorOrderDates(oEnv, oPassThrough, oOrderHeader, retVal, null,
					bStartListReads);

			iteratorSpecialServices(oEnv, oPassThrough, oOrderHeader, retVal,
					null, bStartListReads);

			iteratorAnswerSets(oEnv, oPassThrough, oOrderHeader, retVal, null,
					bStartListReads);

			iteratorOrderSearchConditions(oEnv, oPassThrough, oOrderHeader,
					retVal, null, bStartListReads);
		} else {
			//
			// We have a template and need to go through child elements in that
			// template
			//
			Iterator i = template.getChildren();
			// A tag that matches no case is ignored. Repeating a tag in the template runs that
			// section again.
			while (i.hasNext()) {
				YFCElement tmpNode = (YFCElement) i.next();
				switch (tmpNode.getTagName()) {
				case "PersonInfoShipTo":
					doPersonInfoShipToActions(oEnv, oPassThrough, oOrderHeader,
							retVal, tmpNode);
					break;

				case "PersonInfoBillTo":
					doPersonInfoBillToActions(oEnv, oPassThrough, oOrderHeader,
							retVal, tmpNode);
					break;

				case "PersonInfoSoldTo":
					doPersonInfoSoldToActions(oEnv, oPassThrough, oOrderHeader,
							retVal, tmpNode);
					break;

				case "PersonInfoMarkFor":
					doPersonInfoMarkForActions(oEnv, oPassThrough,
							oOrderHeader, retVal, tmpNode);
					break;
				case "PersonInfoContact":
					doPersonInfoContactActions(oEnv, oPassThrough,
							oOrderHeader, retVal, tmpNode);
					break;

				case "SellerOrganization":
					doSellerOrganizationActions(oEnv, oPassThrough,
							oOrderHeader, retVal, tmpNode);
					break;

				case "BuyerOrganization":
					doBuyerOrganizationActions(oEnv, oPassThrough, oOrderHeader,
							retVal, tmpNode);
					break;

				case "EnterpriseOrganization":
					doEnterpriseOrganizationActions(oEnv, oPassThrough,
							oOrderHeader, retVal, tmpNode);
					break;

				case "Enterprise":
					doEnterpriseActions(oEnv, oPassThrough, oOrderHeader,
							retVal, tmpNode);
					break;

				case "CustomAttributes":
					doCustomAttributesActions(oEnv, oPassThrough, oOrderHeader,
							retVal, tmpNode);
					break;

				case "PaymentMethods":
					iteratorPaymentMethods(oEnv, oPassThrough, oOrderHeader,
							retVal, tmpNode, bStartListReads);
					break;

				case "AnswerSets":
					iteratorAnswerSets(oEnv, oPassThrough, oOrderHeader,
							retVal, tmpNode, bStartListReads);
					break;

				case "OrderHoldTypes":
					iteratorHoldTypes(oEnv, oPassThrough, oOrderHeader, retVal,
							tmpNode, bStartListReads);
					break;

				case "OrderReleases":
					iteratorOrderReleases(oEnv, oPassThrough, oOrderHeader,
							retVal, tmpNode, bStartListReads);
					break;

				case "OrderLines":
					iteratorOrderLines(oEnv, oPassThrough, oOrderHeader,
							retVal, tmpNode, bStartListReads);
					break;

				case "References":
					iteratorReferences(oEnv, oPassThrough, oOrderHeader,
							retVal, tmpNode, bStartListReads);
					break;

				case "HeaderCharges":
					iteratorHeaderCharges(oEnv, oPassThrough, oOrderHeader,
							retVal, tmpNode, bStartListReads);
					break;

				case "HeaderTaxes":
					iteratorHeaderTaxes(oEnv, oPassThrough, oOrderHeader,
							retVal, tmpNode, bStartListReads);
					break;

				case "Instructions":
					iteratorInstructions(oEnv, oPassThrough, oOrderHeader,
							retVal, tmpNode, bStartListReads);
					break;

				case "OrderInvoiceList":
					iteratorOrderInvoiceList(oEnv, oPassThrough, oOrderHeader,
							retVal, tmpNode, bStartListReads);
					break;

				case "AdditionalAddresses":
					iteratorAdditionalAddresses(oEnv, oPassThrough,
							oOrderHeader, retVal, tmpNode, bStartListReads);
					break;

				case "ChargeTransactionDetails":
					iteratorChargeTransactionDetails(oEnv, oPassThrough,
							oOrderHeader, retVal, tmpNode, bStartListReads);
					break;

				case "OrderAudits":
					iteratorOrderAuditList(oEnv, oPassThrough, oOrderHeader,
							retVal, tmpNode, bStartListReads);
					break;

				case "Notes":
					iteratorNoteList(oEnv, oPassThrough, oOrderHeader, retVal,
							tmpNode, bStartListReads);
					break;

				case "OrderDates":
					iteratorOrderDates(oEnv, oPassThrough, oOrderHeader,
							retVal, tmpNode, bStartListReads);
					break;

				case "SpecialServices":
					iteratorSpecialServices(oEnv, oPassThrough, oOrderHeader,
							retVal, tmpNode, bStartListReads);
					break;

				case "Promotions":
					iteratorPromotions(oEnv, oPassThrough, oOrderHeader,
							retVal, tmpNode, bStartListReads);
					break;

				case "Awards":
					iteratorPromotionAwards(oEnv, oPassThrough, oOrderHeader,
							retVal, tmpNode, bStartListReads);
					break;

				case "OrderSearchConditions":
					iteratorOrderSearchConditions(oEnv, oPassThrough,
							oOrderHeader, retVal, tmpNode, bStartListReads);
					break;

				}// end switch

			}// end while

		}

		//
		// If the order is a Quote, iterate/excute the opportunity data actions
		//
		if (oOrderHeader.isQuote()) {
			// Opportunity hooks run only for quotes, and always with a null template, whatever the
			// template holds.
			doOpportunityActions(oEnv, oPassThrough, oOrderHeader, retVal, null);
		}

		//
		// Finally add any attributes to the output if needed
		//
		finishOrderHeaderActions(oEnv, oPassThrough, oOrderHeader, template);

		cat.debug("<-------------- end iteratorOrderHeader ------------->");

	}// end iteratorOrderHeader()

	/**
	 * 
	 * Iterator for Order Payment Methods
	 * 
	 */
	public void iteratorPaymentMethods(YFSContext oEnv, Object oPassThrough,
			YFS_Order_Header oOrderHeader, Object parentRetVal,
			YFCElement template, boolean bStartListReads) {
		//
		// Do the start processing
		//
		Object startRetVal = startPaymentMethods(oEnv, oPassThrough,
				oOrderHeader, parentRetVal, template, bStartListReads);

		//
		// Setup the template for the list iterator
		//
		YFCElement paymentMethodTemplate = template != null ? template
				.getChildElement("PaymentMethod", true) : null;

		//
		// Do the list iteration now if needed
		//
		if (oOrderHeader.isPaymentMethodListLoaded()) {
			// An explicit Iterator is used, not an index loop, because entries are removed from
			// this list during the walk.
			Iterator iter = oOrderHeader.getPaymentMethodList().iterator();
			while (iter.hasNext()) {
				YFS_Payment oPayment = (YFS_Payment) iter.next();
				doPaymentMethodActions(oEnv, oPassThrough, oOrderHeader,
						oPayment, parentRetVal, startRetVal,
						paymentMethodTemplate);

				// A payment whose action is REMOVE is moved to the header's deleted payment list
				// and dropped from the live list, so later steps never treat it as a new change.
				// The hook above still sees it before the move. Removal goes through the iterator
				// because removing from the list directly inside this loop would throw a
				// ConcurrentModificationException.
				if (YFCUtils.equals(oPayment.getAction(),
						YFSManageOrderUtils.YFS_ACTION_REMOVE)) {
					// Move the removed payment method to the deleted list.
					oOrderHeader.getDeletedPaymentMethodList().add(oPayment);
					// Removing this from the new list as we would not want to
					// process the new changes on the payment instance.
					iter.remove();
				}
			}
		}

		//
		// Do any end of payment methods handling
		//
		endPaymentMethods(oEnv, oPassThrough, oOrderHeader, parentRetVal,
				template);
	}

	/**
	 * Answer sets are iterated only when already loaded; bStartListReads is passed to the start
	 * hook but does not force the read.
	 */
	public void iteratorAnswerSets(YFSContext oEnv, Object oPassThrough,
			YFS_Order_Header oOrderHeader, Object parentRetVal,
			YFCElement template, boolean bStartListReads) {
		//
		// Do the start processing
		//
		Object startRetVal = startAnswerSets(oEnv, oPassThrough, oOrderHeader,
				parentRetVal, template, bStartListReads);

		//
		// Setup the template for the list iterator
		//
		YFCElement answerSetTemplate = template != null ? template
				.getChildElement("AnswerSet", true) : null;

		//
		// Do the list iteration now if needed
		//
		if (oOrderHeader.isAnswerSetListLoaded()) {
			List col = oOrderHeader.getAnswerSetList();
			for (int i = 0; i < col.size(); i++) {
				doAnswerSetActions(oEnv, oPassThrough, oOrderHeader,
						(YFSAnswerSet) col.get(i), parentRetVal, startRetVal,
						answerSetTemplate);
			}
		}

		//
		// Do any end of processing for answer sets
		//
		endAnswerSets(oEnv, oPassThrough, oOrderHeader, parentRetVal, template);

	}

	/**
	 * 
	 * Iterator for Order Invoices
	 * 
	 */
	private void iteratorOrderInvoiceList(YFSContext oEnv, Object oPassThrough,
			YFS_Order_Header oOrderHeader, Object parentRetVal,
			YFCElement template, boolean bStartListReads) {
		//
		// Do the start processing
		//
		Object startRetVal = startOrderInvoiceList(oEnv, oPassThrough,
				oOrderHeader, parentRetVal, template, bStartListReads);

		//
		// Setup the template for the list iterator
		//
		YFCElement invoiceTemplate = template != null ? template
				.getChildElement("Invoice", true) : null;

		//
		// Do the list iteration now if needed
		//
		if (oOrderHeader.isOrderInvoiceListLoaded() || bStartListReads) {
			// When bStartListReads is true, the list is fetched even if it was not flagged as
			// loaded.
			List col = oOrderHeader.getOrderInvoiceList();
			for (int i = 0; i < col.size(); i++) {
				doOrderInvoiceActions(oEnv, oPassThrough, oOrderHeader,
						(YFS_Order_Invoice) col.get(i), parentRetVal,
						startRetVal, invoiceTemplate);
			}
		}

		//
		// Do any end of order invoices handling
		//
		endOrderInvoiceList(oEnv, oPassThrough, oOrderHeader, parentRetVal,
				template);
	}// end iteratorOrderInvoiceList()

	/**
	 * 
	 * Iterator for Order Instructions
	 * 
	 * @param oEnv
	 * @param oPassThrough
	 * @param oOrderHeader
	 * @param parentRetVal
	 * @param template
	 */
	private void iteratorInstructions(YFSContext oEnv, Object oPassThrough,
			YFS_Order_Header oOrderHeader, Object parentRetVal,
			YFCElement template, boolean bStartListReads) {
		//
		// Do the start processing
		//
		Object startRetVal = startInstructions(oEnv, oPassThrough,
				oOrderHeader, parentRetVal, template, bStartListReads);

		//
		// Setup the template for the list iterator
		//
		YFCElement instructionTemplate = template != null ? template
				.getChildElement("Instruction", true) : null;

		//
		// Do the list iteration now if needed
		//
		if (oOrderHeader.isOrderInstructionListLoaded() || bStartListReads) {
			List col = oOrderHeader.getOrderInstructionList();
			for (int i = 0; i < col.size(); i++) {
				doInstructionActions(oEnv, oPassThrough, oOrderHeader,
						(YFS_Instruction_Detail) col.get(i), parentRetVal,
						startRetVal, instructionTemplate);
			}
		}

		//
		// Do any end of instructions handling
		//
		endInstructions(oEnv, oPassThrough, oOrderHeader, parentRetVal,
				template);
	}// end iteratorInstructions()

	/**
	 * 
	 * Iterator for Order Special Services
	 * 
	 * @param oEnv
	 * @param oPassThrough
	 * @param oOrderHeader
	 * @param parentRetVal
	 * @param template
	 */
	private void iteratorSpecialServices(YFSContext oEnv,
			Object oPassThrough, YFS_Order_Header oOrderHeader,
			Object parentRetVal, YFCElement template, boolean bStartListReads) {
		//
		// Do the start processing
		//
		Object startRetVal = startSpecialServices(oEnv, oPassThrough,
				oOrderHeader, parentRetVal, template, bStartListReads);

		//
		// Setup the template for the list iterator
		//
		YFCElement instructionTemplate = template != null ? template
				.getChildElement("SpecialService", true) : null;

		//
		// Do the list iteration now if needed
		//
		if (oOrderHeader.isSpecial_Service_RefListLoaded() || bStartListReads) {
			List col = oOrderHeader.getSpecial_Service_RefList();
			for (int i = 0; i < col.size(); i++) {
				doSpecialServiceActions(oEnv, oPassThrough, oOrderHeader,
						(YFS_Special_Service_Ref) col.get(i),
						parentRetVal, startRetVal, instructionTemplate);
			}
		}

		//
		// Do any end of special services handling
		//
		endSpecialServices(oEnv, oPassThrough, oOrderHeader,
				parentRetVal, template);
	}// end iteratorSpecialServices()

	/**
	 * Iterator for Order Notes
	 * 
	 * @param oEnv
	 * @param oPassThrough
	 * @param oOrderHeader
	 * @param parentRetVal
	 * @param template
	 */
	private void iteratorNoteList(YFSContext oEnv, Object oPassThrough,
			YFS_Order_Header oOrderHeader, Object parentRetVal,
			YFCElement template, boolean bStartListReads) {
		//
		// Do the start processing
		//
		Object startRetVal = startNoteList(oEnv, oPassThrough, oOrderHeader,
				parentRetVal, template, bStartListReads);

		//
		// Setup the template for the list iterator
		//
		YFCElement NoteTemplate = template != null ? template
				.getChildElement("Note", true) : null;

		//
		// Do the list iteration now if needed
		//
		if (oOrderHeader.isNoteListLoaded() || bStartListReads) {
			List col = oOrderHeader.getNoteList();
			for (int i = 0; i < col.size(); i++) {
				doNoteActions(oEnv, oPassThrough, oOrderHeader,
						(YFS_Notes) col.get(i), parentRetVal,
						startRetVal, NoteTemplate);
			}
		}

		// Any deleted note marks the header with the REMOVE_NOTE mod type. This check runs whether
		// or not the note list was loaded, so a removal is recorded even when no note is iterated.
		if (oOrderHeader.getDeletedNoteList().size() > 0) oOrderHeader
				.addModType("REMOVE_NOTE");

		//
		// Do any end of notes handling
		//
		endNoteList(oEnv, oPassThrough, oOrderHeader, parentRetVal, template);
	}// end iteratorNoteList()

	/**
	 * Iterator for Order Search Condition List
	 * 
	 * @param oEnv
	 * @param oPassThrough
	 * @param oOrderHeader
	 * @param parentRetVal
	 * @param template
	 */
	private void iteratorOrderSearchConditions(YFSContext oEnv,
			Object oPassThrough, YFS_Order_Header oOrderHeader,
			Object parentRetVal, YFCElement template, boolean bStartListReads) {
		//
		// Do the start processing
		//
		Object startRetVal = startOrderSearchConditionList(oEnv,
				oPassThrough, oOrderHeader, parentRetVal, template,
				bStartListReads);

		//
		// Setup the template for the list iterator
		//
		YFCElement searchTemplate = template != null ? template
				.getChildElement("OrderSearchCondition", true) : null;

		//
		// Do the list iteration now if needed
		//
		if (oOrderHeader.isOrderSearchConditionListLoaded()
				|| bStartListReads) {
			List col = oOrderHeader.getOrderSearchConditionList();
			for (int i = 0; i < col.size(); i++) {
				doOrderSearchConditions(oEnv, oPassThrough, oOrderHeader,
						(YFS_Order_Search_Condition) col.get(i),
						parentRetVal, startRetVal, searchTemplate);
			}
			// Deleted search conditions get the same hook as live ones, so a subclass must check
			// each instance's state to tell the two apart.
			col = oOrderHeader.getDeletedOrderSearchConditionList();
			for (int i = 0; i < col.size(); i++) {
				doOrderSearchConditions(oEnv, oPassThrough, oOrderHeader,
						(YFS_Order_Search_Condition) col.get(i),
						parentRetVal, startRetVal, searchTemplate);
			}
		}

		//
		// Do any end of order search conditions handling
		//
		endOrderSearchConditionsList(oEnv, oPassThrough, oOrderHeader,
				parentRetVal, template);
	}// end iteratorOrderSearchConditions()

	/**
	 * Iterator for Order Releases
	 * 
	 */
	public void iteratorOrderReleases(YFSContext oEnv, Object oPassThrough,
			YFS_Order_Header oOrderHeader, Object parentRetVal,
			YFCElement template, boolean bStartListReads) {
		//
		// Do the start processing
		//
		Object startRetVal = startOrderReleases(oEnv, oPassThrough,
				oOrderHeader, parentRetVal, template, bStartListReads);

		//
		// Setup the template for the list iterator
		//
		YFCElement orderReleaseTemplate = template != null ? template
				.getChildElement("OrderRelease", true) : null;

		//
		// Do the list iteration now if needed
		//
		if (oOrderHeader.isOrderReleaseListLoaded() || bStartListReads) {
			List col = oOrderHeader.getOrderReleaseList();
			for (int i = 0; i < col.size(); i++) {
				doOrderReleaseActions(oEnv, oPassThrough, oOrderHeader,
						(YFS_Order_Release) col.get(i), parentRetVal,
						startRetVal, orderReleaseTemplate);
			}
		}

		//
		// Do any end of order releases handling
		//
		endOrderReleases(oEnv, oPassThrough, oOrderHeader, parentRetVal,
				template);
	}

	/**
	 * 
	 * Iterator for Order Additional Addresses
	 * 
	 * @param oEnv
	 * @param oPassThrough
	 * @param oOrderHeader
	 * @param parentRetVal
	 * @param template
	 */
	private void iteratorAdditionalAddresses(YFSContext oEnv,
			Object oPassThrough, YFS_Order_Header oOrderHeader,
			Object parentRetVal, YFCElement template, boolean bStartListReads) {
		//
		// Do the start processing
		//
		Object startRetVal = startAdditionalAddresses(oEnv, oPassThrough,
				oOrderHeader, parentRetVal, template, bStartListReads);

		//
		// Setup the template for the list iterator
		//
		YFCElement additionalAddressTemplate = template != null ? template
				.getChildElement("AdditionalAddress", true)
				: null;

		//
		// Do the list iteration now if needed
		//
		if (oOrderHeader.isOrderAdditionalAddressListLoaded()
				|| bStartListReads) {
			List col = oOrderHeader.getOrderAdditionalAddressList();
			for (int i = 0; i < col.size(); i++) {
				doAdditionalAddressActions(oEnv, oPassThrough, oOrderHeader,
						(YFS_Entity_Address) col.get(i),
						parentRetVal, startRetVal, additionalAddressTemplate);
			}
		}

		//
		// Do any end of additional addresses handling
		//
		endAdditionalAddresses(oEnv, oPassThrough, oOrderHeader, parentRetVal,
				template);
	}// end iteratorAdditionalAddresses()

	/**
	 * 
	 * Iterator for Order Header Charges
	 * 
	 */
	protected void iteratorHeaderCharges(YFSContext oEnv, Object oPassThrough,
			YFS_Order_Header oOrderHeader, Object parentRetVal,
			YFCElement template, boolean bStartListReads) {

		cat.debug("<----------------- begin iteratorHeaderCharges -------------------------->");

		//
		// Do the start processing
		//
		Object startRetVal = startHeaderCharges(oEnv, oPassThrough,
				oOrderHeader, parentRetVal, template, bStartListReads);

		//
		// Setup the template for the list iterator
		//
		YFCElement headerChargeTemplate = template != null ? template
				.getChildElement("HeaderCharge", true) : null;

		//
		// Do the list iteration now if needed
		//
		cat.debug("oOrderHeader.isHeaderChargeListLoaded(): %s",
				oOrderHeader.isHeaderChargeListLoaded());

		// The loaded flag and the list size are logged for debugging only; the loop below is the
		// same as in the other sections.
		if (oOrderHeader.isHeaderChargeListLoaded() || bStartListReads) {
			List col = oOrderHeader.getHeaderChargeList();

			cat.debug("oOrderHeader.getHeaderChargeList().size(): %s",
					col.size());

			for (int i = 0; i < col.size(); i++) {
				doHeaderChargeActions(oEnv, oPassThrough, oOrderHeader,
						(YFS_Header_Charges) col.get(i), parentRetVal,
						startRetVal, headerChargeTemplate);
			}
		}

		//
		// Do any end of header charges handling
		//
		endHeaderCharges(oEnv, oPassThrough, oOrderHeader, parentRetVal,
				template);

		cat.debug("<----------------- end iteratorHeaderCharges -------------------------->");
	}// end iteratorHeaderCharges()

	/**
	 * 
	 * Iterator for Order Header Taxes
	 * 
	 */
	protected void iteratorHeaderTaxes(YFSContext oEnv, Object oPassThrough,
			YFS_Order_Header oOrderHeader, Object parentRetVal,
			YFCElement template, boolean bStartListReads) {
		cat.debug("<----------------- begin iteratorHeaderTaxes -------------------------->");
		//
		// Do the start processing
		//
		Object startRetVal = startHeaderTaxes(oEnv, oPassThrough, oOrderHeader,
				parentRetVal, template, bStartListReads);

		//
		// Setup the template for the list iterator
		//
		YFCElement headerChargeTemplate = template != null ? template
				.getChildElement("HeaderTax", true) : null;

		//
		// Do the list iteration now if needed
		//
		if (oOrderHeader.isHeaderTaxBreakupListLoaded() || bStartListReads) {
			List col = oOrderHeader.getHeaderTaxBreakupList();
			for (int i = 0; i < col.size(); i++) {
				doHeaderTaxActions(oEnv, oPassThrough, oOrderHeader,
						(YFS_Tax_Breakup) col.get(i), parentRetVal,
						startRetVal, headerChargeTemplate);
			}
		}

		//
		// Do any end of header taxes handling
		//
		endHeaderTaxes(oEnv, oPassThrough, oOrderHeader, parentRetVal,
				template);
		cat.debug("<----------------- end iteratorHeaderTaxes -------------------------->");
	}

	/**
	 * 
	 * Iterator for Order References
	 * 
	 */
	private void iteratorReferences(YFSContext oEnv, Object oPassThrough,
			YFS_Order_Header oOrderHeader, Object parentRetVal,
			YFCElement template, boolean bStartListReads) {
		//
		// Do the start processing
		//
		Object startRetVal = startReferences(oEnv, oPassThrough, oOrderHeader,
				parentRetVal, template, bStartListReads);

		//
		// Setup the template for the list iterator
		//
		YFCElement referenceTemplate = template != null ? template
				.getChildElement("Reference", true) : null;

		//
		// Do the list iteration now if needed
		//
		if (oOrderHeader.isOrderReferenceListLoaded() || bStartListReads) {
			List col = oOrderHeader.getOrderReferenceList();
			for (int i = 0; i < col.size(); i++) {
				doReferenceActions(oEnv, oPassThrough, oOrderHeader,
						(YFS_Reference_Table) col.get(i), parentRetVal,
						startRetVal, referenceTemplate);
			}
		}

		//
		// Do any end of order reference handling
		//
		endReferences(oEnv, oPassThrough, oOrderHeader, parentRetVal, template);
	}// end iteratorReferences()

	/**
	 * 
	 * Iterator for Order Charge Transaction Details
	 * 
	 */
	private void iteratorChargeTransactionDetails(YFSContext oEnv,
			Object oPassThrough, YFS_Order_Header oOrderHeader,
			Object parentRetVal, YFCElement template, boolean bStartListReads) {
		//
		// Do the start processing
		//
		startChargeTransactionDetails(oEnv, oPassThrough, oOrderHeader,
				parentRetVal, template, bStartListReads);

		//
		// Setup the template for the list iterator
		//
		YFCElement ctTemplate = template != null ? template
				.getChildElement("ChargeTran?", true) : null;

		//
		// Do any end of charge transaction details handling
		//
		endChargeTransactionDetails(oEnv, oPassThrough, oOrderHeader,
				parentRetVal, template);
	}// end iteratorChargeTransactionDetails()

	/**
	 * 
	 * Iterator for Order Audit records
	 * 
	 */
	private void iteratorOrderAuditList(YFSContext oEnv, Object oPassThrough,
			YFS_Order_Header oOrderHeader, Object parentRetVal,
			YFCElement template, boolean bStartListReads) {
		//
		// Do the start processing
		//
		Object startRetVal = startOrderAuditList(oEnv, oPassThrough,
				oOrderHeader, parentRetVal, template, bStartListReads);

		//
		// Setup the template for the list iterator
		//
		YFCElement ctTemplate = template != null ? template
				.getChildElement("OrderAudit", true) : null;

		//
		// Do the list iteration now if needed
		//
		if (oOrderHeader.isOrderAuditListLoaded() || bStartListReads) {
			List col = oOrderHeader.getOrderAuditList();
			for (int i = 0; i < col.size(); i++) {
				doOrderAuditActions(oEnv, oPassThrough, oOrderHeader,
						(YFS_Order_Audit) col.get(i), parentRetVal,
						startRetVal, ctTemplate);
			}
		}

		//
		// Do any end of order audit handling
		//
		endOrderAuditList(oEnv, oPassThrough, oOrderHeader, parentRetVal,
				template);
	}// end iteratorOrderAuditList()

	/**
	 * 
	 * Iterator for Order Lines
	 * 
	 */
	public void iteratorOrderLines(YFSContext oEnv, Object oPassThrough,
			YFS_Order_Header oOrderHeader, Object parentRetVal,
			YFCElement template, boolean bStartListReads) {
		//
		// Do the start processing
		//
		Object startRetVal = startOrderLines(oEnv, oPassThrough, oOrderHeader,
				parentRetVal, template, bStartListReads);

		//
		// Setup the template for the list iterator
		//
		YFCElement orderLineTemplate = template != null ? template
				.getChildElement("OrderLine", true) : null;

		//
		// Do the list iteration now if needed
		//

		if (oOrderHeader.isOrderLineListLoaded() || bStartListReads) {
			// Only lines the header reports as potentially modified are visited here, not every
			// line on the order.
			Collection<YFS_Order_Line> col = oOrderHeader.getPotentiallyModifiedLines();
			for (YFS_Order_Line oOrderLine : col) {
				iteratorOrderLine(oEnv, oPassThrough, oOrderHeader, oOrderLine,
						parentRetVal, startRetVal, orderLineTemplate,
						bStartListReads);
			}
		}

		//
		// Do any end of order lines handling
		//
		endOrderLines(oEnv, oPassThrough, oOrderHeader, parentRetVal, template);
	}// end iteratorOrderLines()

	/**
	 * 
	 * Iteratate an order line
	 * 
	 * @param oEnv
	 * @param oPassThrough
	 * @param oOrderHeader
	 * @param oOrderLine
	 * @param parentRetVal
	 * @param template
	 */
	public Object iteratorOrderLine(YFSContext oEnv, Object oPassThrough,
			YFS_Order_Header oOrderHeader, YFS_Order_Line oOrderLine,
			Object parentRetVal, Object startVal, YFCElement template,
			boolean bStartListReads) {
		/*
		 * If this order line is not changed, template is null, it is not a new
		 * line and no draft is being confirmed then call minimal actions
		 */
		if (template == null && !oOrderLine.hasOrderLineChanged()
				&& !oOrderLine.isNewRecord()
				&& !oOrderHeader.draftBeingConfirmed()) {
			// Fast path for a line nobody touched: no template, no line change, not a new record,
			// and no draft being confirmed. Only the minimal hook runs, the true flag asks it to
			// set the line's mod types, and no child collection of the line is visited.
			doMinimalOrderLineActions(oEnv, oPassThrough, oOrderHeader,
					oOrderLine, parentRetVal, startVal, template, true);
			// A header price attribute change can affect every line, so the finishing hook still
			// runs for unchanged lines in that case.
			if (oOrderHeader.priceAttrChanged()) {
				finishOrderLineActions(oEnv, oPassThrough, oOrderHeader,
						oOrderLine, parentRetVal, startVal, template);
			}
			// Returns null on the fast path, so a caller can tell that the full line actions did
			// not run.
			return null;
		}

		// The line hook's return value is the parent value for every child section of this line.
		Object retVal = doOrderLineActions(oEnv, oPassThrough, oOrderHeader,
				oOrderLine, parentRetVal, startVal, template);

		if (template == null) {
			//
			// Just do all the children since we have no template
			//

			doPersonInfoShipToActions(oEnv, oPassThrough, oOrderHeader,
					oOrderLine, retVal, null);
			doPersonInfoMarkForActions(oEnv, oPassThrough, oOrderHeader,
					oOrderLine, retVal, null);

			doShipnodeActions(oEnv, oPassThrough, oOrderHeader, oOrderLine,
					retVal, null);

			doReceiveShipnodeActions(oEnv, oPassThrough, oOrderHeader,
					oOrderLine, retVal, null);

			iteratorReferences(oEnv, oPassThrough, oOrderHeader, oOrderLine,
					retVal, null, bStartListReads);

			iteratorLineCharges(oEnv, oPassThrough, oOrderHeader, oOrderLine,
					retVal, null, bStartListReads);

			iteratorLineTaxes(oEnv, oPassThrough, oOrderHeader, oOrderLine,
					retVal, null, bStartListReads);

			iteratorInstructions(oEnv, oPassThrough, oOrderHeader, oOrderLine,
					retVal, null, bStartListReads);

			iteratorAdditionalAddresses(oEnv, oPassThrough, oOrderHeader,
					oOrderLine, retVal, null, bStartListReads);

			iteratorKitLines(oEnv, oPassThrough, oOrderHeader,
					oOrderLine, retVal, null, bStartListReads);

			iteratorOrderDates(oEnv, oPassThrough, oOrderHeader, oOrderLine,
					retVal, null, bStartListReads);

			doOrderLineInvAttRequestActions(oEnv, oPassThrough, oOrderHeader,
					oOrderLine, retVal, null);

			doCustomAttributesActions(oEnv, oPassThrough, oOrderHeader,
					oOrderLine, retVal, null);

			iteratorOrderLineOptions(oEnv, oPassThrough, oOrderHeader,
					oOrderLine, retVal, null, bStartListReads);

			iteratorOrderLineSrcCntrls(oEnv, oPassThrough, oOrderHeader,
					oOrderLine, retVal, null, bStartListReads);

			iteratorOrderLinePromotions(oEnv, oPassThrough, oOrderHeader,
					oOrderLine, retVal, null, bStartListReads);

			iteratorLineAwardActions(oEnv, oPassThrough, oOrderHeader,
					oOrderLine, retVal, null, bStartListReads);

			iteratorNoteList(oEnv, oPassThrough, oOrderHeader, oOrderLine,
					retVal, null, bStartListReads);

			iteratorHoldTypes(oEnv, oPassThrough, oOrderHeader, oOrderLine,
					retVal, null, bStartListReads);

			iteratorAdditionalLinePrices(oEnv, oPassThrough, oOrderHeader,
					oOrderLine, retVal, null, bStartListReads);

		} else {
			//
			// We have a template and need to go through child elements in that
			// template
			//
			Iterator i = template.getChildren();
			// Only tags listed in the cases are handled; others in the line template are skipped.
			while (i.hasNext()) {
				YFCElement tmpNode = (YFCElement) i.next();
				switch (tmpNode.getTagName()) {
				case "PersonInfoShipTo":
					doPersonInfoShipToActions(oEnv, oPassThrough, oOrderHeader,
							oOrderLine, retVal, tmpNode);
					break;
				case "PersonInfoMarkFor":
					doPersonInfoMarkForActions(oEnv, oPassThrough, oOrderHeader,
							oOrderLine, retVal, tmpNode);
					break;

				case "Shipnode":
					doShipnodeActions(oEnv, oPassThrough, oOrderHeader,
							oOrderLine, retVal, tmpNode);
					break;

				case "ReceiveShipnode":
					doReceiveShipnodeActions(oEnv, oPassThrough, oOrderHeader,
							oOrderLine, retVal, tmpNode);
					break;
				case "References":
					iteratorReferences(oEnv, oPassThrough, oOrderHeader,
							oOrderLine, retVal, tmpNode, bStartListReads);
					break;
				case "LineCharges":
					iteratorLineCharges(oEnv, oPassThrough, oOrderHeader,
							oOrderLine, retVal, tmpNode, bStartListReads);
					break;
				case "LineTaxes":
					iteratorLineTaxes(oEnv, oPassThrough, oOrderHeader,
							oOrderLine, retVal, tmpNode, bStartListReads);
					break;

				case "Instructions":
					iteratorInstructions(oEnv, oPassThrough, oOrderHeader,
							oOrderLine, retVal, tmpNode, bStartListReads);
					break;
				case "Notes":
					iteratorNoteList(oEnv, oPassThrough, oOrderHeader,
							oOrderLine, retVal, tmpNode, bStartListReads);
					break;
				case "KitLines":
					iteratorKitLines(oEnv, oPassThrough, oOrderHeader,
							oOrderLine, retVal, tmpNode, bStartListReads);
					break;
				case "AdditionalAddresses":
					iteratorAdditionalAddresses(oEnv, oPassThrough,
							oOrderHeader, oOrderLine, retVal, tmpNode,
							bStartListReads);
					break;
				case "OrderDates":
					iteratorOrderDates(oEnv, oPassThrough, oOrderHeader,
							oOrderLine, retVal, tmpNode, bStartListReads);
					break;

				case "OrderLineInvAttRequest":
					doOrderLineInvAttRequestActions(oEnv, oPassThrough,
							oOrderHeader, oOrderLine, retVal, tmpNode);
					break;
				case "CustomAttributes":
					doCustomAttributesActions(oEnv, oPassThrough, oOrderHeader,
							oOrderLine, retVal, tmpNode);
					break;

				case "OrderLineOptions":
					iteratorOrderLineOptions(oEnv, oPassThrough, oOrderHeader,
							oOrderLine, retVal, tmpNode, bStartListReads);
					break;

				case "OrderLineSourcingControls":
					iteratorOrderLineSrcCntrls(oEnv, oPassThrough,
							oOrderHeader, oOrderLine, retVal, tmpNode,
							bStartListReads);
					break;

				case "Awards":
					iteratorLineAwardActions(oEnv, oPassThrough, oOrderHeader,
							oOrderLine, retVal, tmpNode, bStartListReads);
					break;
				case "OrderHoldTypes":
					iteratorHoldTypes(oEnv, oPassThrough, oOrderHeader,
							oOrderLine, retVal, tmpNode, bStartListReads);
					break;

				case "Promotions":
					iteratorOrderLinePromotions(oEnv, oPassThrough,
							oOrderHeader, oOrderLine, retVal, tmpNode,
							bStartListReads);
					break;
				case "AdditionalLinePrices":
					iteratorAdditionalLinePrices(oEnv, oPassThrough,
							oOrderHeader, oOrderLine, retVal, tmpNode,
							bStartListReads);
					break;
				}// end switch

			}// end while

		}// end else

		//
		// Add any finishing attributes for the order line
		//
		finishOrderLineActions(oEnv, oPassThrough, oOrderHeader, oOrderLine,
				parentRetVal, startVal, template);

		// The caller receives the line hook's value, which it can use as a parent for its own
		// output.
		return retVal;
	}

	/**
	 * 
	 * Iterator for Order Line References
	 * 
	 */
	private void iteratorReferences(YFSContext oEnv, Object oPassThrough,
			YFS_Order_Header oOrderHeader, YFS_Order_Line oOrderLine,
			Object parentRetVal, YFCElement template, boolean bStartListReads) {
		//
		// Do the start processing
		//
		Object startRetVal = startReferences(oEnv, oPassThrough, oOrderHeader,
				oOrderLine, parentRetVal, template, bStartListReads);

		//
		// Setup the template for the list iterator
		//
		YFCElement referenceTemplate = template != null ? template
				.getChildElement("Reference", true) : null;

		//
		// Do the list iteration now if needed
		//
		if (oOrderLine.isOrderLineReferenceListLoaded() || bStartListReads) {
			List col = oOrderLine.getOrderLineReferenceList();
			for (int i = 0; i < col.size(); i++) {
				doReferenceActions(oEnv, oPassThrough, oOrderHeader,
						oOrderLine, (YFS_Reference_Table) col.get(i),
						parentRetVal, startRetVal, referenceTemplate);
			}
		}

		//
		// Do any end of order line references handling
		//
		endReferences(oEnv, oPassThrough, oOrderHeader, oOrderLine,
				parentRetVal, template);
	}

	/**
	 * 
	 * Iterator for Order Line Charges
	 * 
	 * 
	 * 
	 * @param oEnv
	 * @param oPassThrough
	 * @param oOrderHeader
	 * @param oOrderLine
	 * @param parentRetVal
	 * @param template
	 */
	protected void iteratorLineCharges(YFSContext oEnv, Object oPassThrough,
			YFS_Order_Header oOrderHeader, YFS_Order_Line oOrderLine,
			Object parentRetVal, YFCElement template, boolean bStartListReads) {
		//
		// Do the start processing
		//
		Object startRetVal = startLineCharges(oEnv, oPassThrough, oOrderHeader,
				oOrderLine, parentRetVal, template, bStartListReads);

		//
		// Setup the template for the list iterator
		//
		YFCElement lineChargeTemplate = template != null ? template
				.getChildElement("LineCharge", true) : null;

		//
		// Do the list iteration now if needed
		//
		if ((oOrderLine.isLineChargeListLoaded() || bStartListReads)) {
			List col = oOrderLine.getLineChargeList();
			for (int i = 0; i < col.size(); i++) {
				doLineChargeActions(oEnv, oPassThrough, oOrderHeader,
						oOrderLine, (YFS_Line_Charges) col.get(i),
						parentRetVal, startRetVal, lineChargeTemplate);
			}
		}

		//
		// Do any end of line charges handling
		//
		endLineCharges(oEnv, oPassThrough, oOrderHeader, oOrderLine,
				parentRetVal, template);

	}// end iteratorLineCharges()

	/**
	 * 
	 * Iterator for Order Line Taxes
	 * 
	 * 
	 * 
	 * @param oEnv
	 * @param oPassThrough
	 * @param oOrderHeader
	 * @param oOrderLine
	 * @param parentRetVal
	 * @param template
	 */
	protected void iteratorLineTaxes(YFSContext oEnv, Object oPassThrough,
			YFS_Order_Header oOrderHeader, YFS_Order_Line oOrderLine,
			Object parentRetVal, YFCElement template, boolean bStartListReads) {
		//
		// Do the start processing
		//
		Object startRetVal = startLineTaxes(oEnv, oPassThrough, oOrderHeader,
				oOrderLine, parentRetVal, template, bStartListReads);

		//
		// Setup the template for the list iterator
		//
		YFCElement lineChargeTemplate = template != null ? template
				.getChildElement("LineTax", true) : null;

		//
		// Do the list iteration now if needed
		//
		if (oOrderLine.isOrderLineTaxBreakupListLoaded() || bStartListReads) {
			List col = oOrderLine.getOrderLineTaxBreakupList();

			// This means that at least one order line tax exists, so set the
			// taxAttrChanged
			// flag of the order line to false
			if (col.size() > 0) {
				// At least one tax breakup exists for this line, so its tax-changed flag is
				// cleared before the per-tax hooks run. With an empty list the flag keeps its
				// current value.
				oOrderLine.setTaxAttrChanged(false);
			}

			for (int i = 0; i < col.size(); i++) {
				doLineTaxActions(oEnv, oPassThrough, oOrderHeader, oOrderLine,
						(YFS_Tax_Breakup) col.get(i), parentRetVal,
						startRetVal, lineChargeTemplate);
			}
		}

		//
		// Do any end of line taxes handling
		//
		endLineTaxes(oEnv, oPassThrough, oOrderHeader, oOrderLine,
				parentRetVal, template);
	}// end iteratorLineTaxes()

	/**
	 * 
	 * Iterator for Order Line Instructions
	 * 
	 * @param oEnv
	 * @param oPassThrough
	 * @param oOrderHeader
	 * @param oOrderLine
	 * @param parentRetVal
	 * @param template
	 */
	private void iteratorInstructions(YFSContext oEnv, Object oPassThrough,
			YFS_Order_Header oOrderHeader, YFS_Order_Line oOrderLine,
			Object parentRetVal, YFCElement template, boolean bStartListReads) {
		//
		// Do the start processing
		//
		Object startRetVal = startInstructions(oEnv, oPassThrough, oOrderHeader,
				oOrderLine, parentRetVal, template, bStartListReads);

		//
		// Setup the template for the list iterator
		//
		YFCElement additionalAddressTemplate = template != null ? template
				.getChildElement("Instruction", true) : null;

		//
		// Do the list iteration now if needed
		//
		if (oOrderLine.isOrderLineInstructionListLoaded() || bStartListReads) {
			List col = oOrderLine.getOrderLineInstructionList();
			for (int i = 0; i < col.size(); i++) {
				doInstructionActions(oEnv, oPassThrough, oOrderHeader,
						oOrderLine, (YFS_Instruction_Detail) col.get(i),
						parentRetVal, startRetVal, additionalAddressTemplate);
			}
		}

		//
		// Do any end of order line instructions handling
		//
		endInstructions(oEnv, oPassThrough, oOrderHeader, oOrderLine,
				parentRetVal, template);
	}

	/**
	 * 
	 * Iterator for Order Line Notes
	 * 
	 * @param oEnv
	 * @param oPassThrough
	 * @param oOrderHeader
	 * @param oOrderLine
	 * @param parentRetVal
	 * @param template
	 */
	private void iteratorNoteList(YFSContext oEnv, Object oPassThrough,
			YFS_Order_Header oOrderHeader, YFS_Order_Line oOrderLine,
			Object parentRetVal, YFCElement template, boolean bStartListReads) {
		//
		// Do the start processing
		//
		Object startRetVal = startNoteList(oEnv, oPassThrough, oOrderHeader,
				oOrderLine, parentRetVal, template, bStartListReads);

		//
		// Setup the template for the list iterator
		//
		YFCElement additionalNoteTemplate = template != null ? template
				.getChildElement("Note", true) : null;

		//
		// Do the list iteration now if needed
		//
		if (oOrderLine.isNoteListLoaded() || bStartListReads) {
			List col = oOrderLine.getNoteList();
			for (int i = 0; i < col.size(); i++) {
				doNoteActions(oEnv, oPassThrough, oOrderHeader, oOrderLine,
						(YFS_Notes) col.get(i), parentRetVal,
						startRetVal, additionalNoteTemplate);
			}
		}

		// Same rule as for header notes: any deleted line note adds REMOVE_NOTE to the line's mod
		// types, whether or not the note list was loaded.
		if (oOrderLine.getDeletedNoteList().size() > 0) oOrderLine
				.addModType("REMOVE_NOTE");

		//
		// Do any end of order line notes handling
		//
		endNoteList(oEnv, oPassThrough, oOrderHeader, oOrderLine, parentRetVal,
				template);

	}

	/**
	 * 
	 * Iterator for Order Line Order Search Condition
	 * 
	 * @param oEnv
	 * @param oPassThrough
	 * @param oOrderHeader
	 * @param oOrderLine
	 * @param parentRetVal
	 * @param template
	 */
	private void iteratorOrderSearchConditions(YFSContext oEnv,
			Object oPassThrough, YFS_Order_Header oOrderHeader,
			YFS_Order_Line oOrderLine, Object parentRetVal, YFCElement template,
			boolean bStartListReads) {
		//
		// Do the start processing
		//
		Object startRetVal = startOrderSearchConditionList(oEnv,
				oPassThrough, oOrderHeader, oOrderLine, parentRetVal,
				template, bStartListReads);

		//
		// Setup the template for the list iterator
		//
		YFCElement searchTemplate = template != null ? template
				.getChildElement("OrderSearchCondition", true) : null;

		//
		// Do the list iteration now if needed
		//
		if (oOrderHeader.isOrderSearchConditionListLoaded()
				|| bStartListReads) {
			List col = oOrderHeader.getOrderSearchConditionList();
			for (int i = 0; i < col.size(); i++) {
				YFS_Order_Search_Condition tmp = (YFS_Order_Search_Condition) col
						.get(i);
				doOrderSearchConditions(oEnv, oPassThrough, oOrderHeader,
						oOrderLine, (YFS_Order_Search_Condition) col.get(i),
						parentRetVal, startRetVal, searchTemplate);
			}
			col = oOrderHeader.getDeletedOrderSearchConditionList();
			for (int i = 0; i < col.size(); i++) {
				doOrderSearchConditions(oEnv, oPassThrough, oOrderHeader,
						oOrderLine, (YFS_Order_Search_Condition) col.get(i),
						parentRetVal, startRetVal, searchTemplate);
			}
		}

		//
		// Do any end of order search conditions handling
		//
		endOrderSearchConditionsList(oEnv, oPassThrough, oOrderHeader,
				oOrderLine, parentRetVal, template);

	}

	/**
	 * 
	 * Iterator for Order Line Dates
	 * 
	 * @param oEnv
	 * @param oPassThrough
	 * @param oOrderHeader
	 * @param oOrderLine
	 * @param parentRetVal
	 * @param template
	 */
	private void iteratorOrderDates(YFSContext oEnv, Object oPassThrough,
			YFS_Order_Header oOrderHeader, YFS_Order_Line oOrderLine,
			Object parentRetVal, YFCElement template, boolean bStartListReads) {
		//
		// Do the start processing
		//
		Object startRetVal = startOrderDates(oEnv, oPassThrough, oOrderHeader,
				oOrderLine, parentRetVal, template, bStartListReads);

		//
		// Setup the template for the list iterator
		//
		YFCElement orderDateTemplate = template != null ? template
				.getChildElement("OrderDate", true) : null;

		//
		// Do the list iteration now if needed
		//
		if (oOrderLine.isOrderDateListLoaded() || bStartListReads) {
			List col = oOrderLine.getOrderDateList();
			for (int i = 0; i < col.size(); i++) {
				doOrderDateActions(oEnv, oPassThrough, oOrderHeader,
						oOrderLine, (YFS_Order_Date) col.get(i),
						parentRetVal, startRetVal, orderDateTemplate);
			}
		}

		//
		// Do any end of order line dates handling
		//
		endOrderDates(oEnv, oPassThrough, oOrderHeader, oOrderLine,
				parentRetVal, template);

	}

	/**
	 * 
	 * Itetator for Order Line Additional Addresses
	 * 
	 * @param oEnv
	 * @param oPassThrough
	 * @param oOrderHeader
	 * @param oOrderLine
	 * @param parentRetVal
	 * @param template
	 */
	private void iteratorAdditionalAddresses(YFSContext oEnv,
			Object oPassThrough, YFS_Order_Header oOrderHeader,
			YFS_Order_Line oOrderLine, Object parentRetVal, YFCElement template,
			boolean bStartListReads) {
		//
		// Do the start processing
		//
		Object startRetVal = startAdditionalAddresses(oEnv, oPassThrough,
				oOrderHeader, oOrderLine, parentRetVal, template, bStartListReads);

		//
		// Setup the template for the list iterator
		//
		YFCElement additionalAddressTemplate = template != null ? template
				.getChildElement("AdditionalAddress", true)
				: null;

		//
		// Do the list iteration now if needed
		//
		if (oOrderLine.isOrderLineAdditionalAddressListLoaded()
				|| bStartListReads) {
			List col = oOrderLine.getOrderLineAdditionalAddressList();
			for (int i = 0; i < col.size(); i++) {
				doAdditionalAddressActions(oEnv, oPassThrough, oOrderHeader,
						oOrderLine, (YFS_Entity_Address) col.get(i),
						parentRetVal, startRetVal, additionalAddressTemplate);
			}
		}

		//
		// Do any end of order line additional addresses handling
		//
		endAdditionalAddresses(oEnv, oPassThrough, oOrderHeader, oOrderLine,
				parentRetVal, template);
	}

	/**
	 * 
	 * Itetator for Order Line Kits
	 * 
	 * @param oEnv
	 * @param oPassThrough
	 * @param oOrderHeader
	 * @param oOrderLine
	 * @param parentRetVal
	 * @param template
	 */
	private void iteratorKitLines(YFSContext oEnv, Object oPassThrough,
			YFS_Order_Header oOrderHeader, YFS_Order_Line oOrderLine,
			Object parentRetVal, YFCElement template, boolean bStartListReads) {
		//
		// Only iterator on Kit Items
		//

		if (YFCCommon.equals(oOrderLine.getItem_Group_Code(),
				"PROD")) {
			//
			// Do the start processing
			//
			Object startRetVal = startKitLines(oEnv, oPassThrough, oOrderHeader,
					oOrderLine, parentRetVal, template, bStartListReads);

			//
			// Setup the template for the list iterator
			//
			YFCElement kitLineTemplate = template != null ? template
					.getChildElement("KitLine", true) : null;

			//
			// Do the list iteration now if needed
			//
			if (oOrderLine.isKitLineListLoaded() || bStartListReads) {
				List col = oOrderLine.getKitLineList();
				for (int i = 0; i < col.size(); i++) {
					doKitLineActions(oEnv, oPassThrough, oOrderHeader,
							oOrderLine, (YFS_Order_Kit_Line) col.get(i),
							parentRetVal, startRetVal, kitLineTemplate);
				}
			}

			//
			// Do any end of kit lines handling
			//
			endKitLines(oEnv, oPassThrough, oOrderHeader, oOrderLine,
					parentRetVal, template);
		}
	}

	/**
	 * 
	 * Iterator for Order Dates
	 * 
	 * @param oEnv
	 * @param oPassThrough
	 * @param oOrderHeader
	 * @param parentRetVal
	 * @param template
	 */
	private void iteratorOrderDates(YFSContext oEnv, Object oPassThrough,
			YFS_Order_Header oOrderHeader, Object parentRetVal,
			YFCElement template, boolean bStartListReads) {
		//
		// Do the start processing
		//
		Object startRetVal = startOrderDates(oEnv, oPassThrough, oOrderHeader,
				parentRetVal, template, bStartListReads);

		//
		// Setup the template for the list iterator
		//
		YFCElement orderDateTemplate = template != null ? template
				.getChildElement("OrderDate", true) : null;

		//
		// Do the list iteration now if needed
		//
		if (oOrderHeader.isOrderDateListLoaded() || bStartListReads) {
			List col = oOrderHeader.getOrderDateList();
			for (int i = 0; i < col.size(); i++) {
				doOrderDateActions(oEnv, oPassThrough, oOrderHeader,
						(YFS_Order_Date) col.get(i), parentRetVal,
						startRetVal, orderDateTemplate);
			}
		}

		//
		// Do any end of order dates handling
		//
		endOrderDates(oEnv, oPassThrough, oOrderHeader, parentRetVal, template);
	}// end iteratorOrderDates()

	/**
	 * 
	 * Iterator for Order Promotions
	 * 
	 * @param oEnv
	 * @param oPassThrough
	 * @param oOrderHeader
	 * @param parentRetVal
	 * @param template
	 */
	private void iteratorPromotions(YFSContext oEnv, Object oPassThrough,
			YFS_Order_Header oOrderHeader, Object parentRetVal,
			YFCElement template, boolean bStartListReads) {
		//
		// Do the start processing
		//
		Object startRetVal = startPromotions(oEnv, oPassThrough, oOrderHeader,
				parentRetVal, template, bStartListReads);

		//
		// Setup the template for the list iterator
		//
		YFCElement promotionTemplate = template != null ? template
				.getChildElement("Promotion", true) : null;

		//
		// Do the list iteration now if needed
		//
		if (oOrderHeader.isPromotionListLoaded() || bStartListReads) {
			List col = oOrderHeader.getPromotionList();
			for (int i = 0; i < col.size(); i++) {
				doPromotionActions(oEnv, oPassThrough, oOrderHeader,
						(YFS_Promotion) col.get(i), parentRetVal,
						startRetVal, promotionTemplate);
			}
			// Deleted promotions go through the same hook after the live ones. Both lists are read
			// only when promotions are loaded or list reads are forced.
			col = oOrderHeader.getDeletedPromotionList();
			for (int i = 0; i < col.size(); i++) {
				doPromotionActions(oEnv, oPassThrough, oOrderHeader,
						(YFS_Promotion) col.get(i), parentRetVal,
						startRetVal, promotionTemplate);
			}
		}

		//
		// Do any end of order promotions handling
		//
		endPromotions(oEnv, oPassThrough, oOrderHeader, parentRetVal, template);
	}// end iteratorPromotions()

	/**
	 * 
	 * Iterator for Order Line Promotions
	 * 
	 * @param oEnv
	 * @param oPassThrough
	 * @param oOrderHeader
	 * @param oLine
	 * @param parentRetVal
	 * @param template
	 */
	private void iteratorOrderLinePromotions(YFSContext oEnv,
			Object oPassThrough, YFS_Order_Header oOrderHeader,
			YFS_Order_Line oLine, Object parentRetVal, YFCElement template,
			boolean bStartListReads) {

		//
		// Do the start processing
		//
		Object startRetVal = startOrderLinePromotions(oEnv, oPassThrough,
				oOrderHeader, oLine, parentRetVal, template, bStartListReads);

		//
		// Setup the template for the list iterator
		//
		YFCElement promotionTemplate = template != null ? template
				.getChildElement("Promotion", true) : null;

		//
		// Do the list iteration now if needed
		//
		if (oLine.isPromotionListLoaded() || bStartListReads) {
			List col = oLine.getPromotionList();
			for (int i = 0; i < col.size(); i++) {
				doOrderLinePromotionActions(oEnv, oPassThrough, oOrderHeader,
						oLine, (YFS_Promotion) col.get(i), parentRetVal,
						startRetVal, promotionTemplate);
			}
			// Deleted line promotions are passed to the same hook as live ones, after them.
			col = oLine.getDeletedPromotionList();
			for (int i = 0; i < col.size(); i++) {
				doOrderLinePromotionActions(oEnv, oPassThrough, oOrderHeader,
						oLine, (YFS_Promotion) col.get(i), parentRetVal,
						startRetVal, promotionTemplate);
			}
		}

		//
		// Do any end of order line promotion handling
		//
		endOrderLinePromotions(oEnv, oPassThrough, oOrderHeader, oLine,
				parentRetVal, template);
	}// end iteratorOrderLinePromotions()

	/**
	 * 
	 * Iterator for Order Promotion Awards
	 * 
	 * @param oEnv
	 * @param oPassThrough
	 * @param oOrderHeader
	 * @param parentRetVal
	 * @param template
	 */
	protected void iteratorPromotionAwards(YFSContext oEnv,
			Object oPassThrough, YFS_Order_Header oOrderHeader,
			Object parentRetVal, YFCElement template, boolean bStartListReads) {
		//
		// Do the start processing
		//
		Object startRetVal = startPromotionAwards(oEnv, oPassThrough,
				oOrderHeader, parentRetVal, template, bStartListReads);

		//
		// Setup the template for the list iterator
		//
		YFCElement promotionTemplate = template != null ? template
				.getChildElement("Award", true) : null;

		//
		// Do the list iteration now if needed
		//
		if (oOrderHeader.isAwardListLoaded() || bStartListReads) {
			List col = oOrderHeader.getAwardList();
			for (int i = 0; i < col.size(); i++) {
				doPromotionAwardActions(oEnv, oPassThrough, oOrderHeader,
						(YFS_Promotion_Award) col.get(i), parentRetVal,
						startRetVal, promotionTemplate);
			}
			// Deleted awards follow the live awards through the same hook.
			col = oOrderHeader.getDeletedAwardList();
			for (int i = 0; i < col.size(); i++) {
				doPromotionAwardActions(oEnv, oPassThrough, oOrderHeader,
						(YFS_Promotion_Award) col.get(i), parentRetVal,
						startRetVal, promotionTemplate);
			}
		}

		//
		// Do any end of promotion awards handling
		//
		endPromotionAwards(oEnv, oPassThrough, oOrderHeader, parentRetVal,
				template);
	}// end iteratorPromotionAwards()

	/**
	 * 
	 * Iterator for Order Line Options
	 * 
	 * @param oEnv
	 * @param oPassThrough
	 * @param oOrderHeader
	 * @param parentRetVal
	 * @param template
	 */
	private void iteratorOrderLineOptions(YFSContext oEnv, Object oPassThrough,
			YFS_Order_Header oOrderHeader, YFS_Order_Line oOrderLine,
			Object parentRetVal, YFCElement template, boolean bStartListReads) {
		//
		// Do the start processing
		//
		Object startRetVal = startOrderLineOptions(oEnv, oPassThrough,
				oOrderHeader, oOrderLine, parentRetVal, template, bStartListReads);

		//
		// Setup the template for the list iterator
		//
		YFCElement eOrderLineOptionTemplate = template != null ? template
				.getChildElement("OrderLineOption", true) : null;

		//
		// Do the list iteration now if needed
		//
		if (oOrderLine.isOrderLineOptionListLoaded() || bStartListReads) {
			List col = oOrderLine.getOrderLineOptionList();
			// Guards against the line returning no option list at all, even after it reports the
			// list as loaded or list reads are forced.
			if (col != null) {
				for (int i = 0; i < col.size(); i++) {
					doOrderLineOptionActions(oEnv, oPassThrough, oOrderLine,
							(YFS_Order_Line_Option) col.get(i),
							parentRetVal, startRetVal, eOrderLineOptionTemplate);
				}
			}
		}

		//
		// Do any end of order line options handling
		//
		endOrderLineOptions(oEnv, oPassThrough, oOrderHeader, oOrderLine,
				parentRetVal, template, bStartListReads);
	}// end iteratorOrderLineOptions()

	/**
	 * 
	 * Iterator for Additional Line Prices
	 * 
	 * @param oEnv
	 * @param oPassThrough
	 * @param oOrderHeader
	 * @param parentRetVal
	 * @param tmpNode
	 */
	private void iteratorAdditionalLinePrices(YFSContext oEnv,
			Object oPassThrough, YFS_Order_Header oOrderHeader,
			YFS_Order_Line oOrderLine, Object parentRetVal,
			YFCElement tmpNode, boolean bStartListReads) {
		//
		// Do the start processing
		//
		Object startRetVal = startAdditionalLinePrices(oEnv, oPassThrough,
				oOrderHeader, oOrderLine, parentRetVal, tmpNode,
				bStartListReads);

		//
		// Setup the template for the list iterator
		//
		YFCElement eALP = tmpNode != null ? tmpNode
				.getChildElement("AdditionalLinePrice", true)
				: null;

		//
		// Do the list iteration now if needed
		//
		if (oOrderLine.isAdditional_Line_PriceListLoaded() || bStartListReads) {
			List col = oOrderLine.getAdditional_Line_PriceList();
			// A null price list is skipped rather than iterated.
			if (col != null) {
				for (int i = 0; i < col.size(); i++) {
					doAdditionalLinePriceActions(oEnv, oPassThrough,
							oOrderLine,
							(YFS_Additional_Line_Price) col.get(i),
							parentRetVal, startRetVal, eALP);
				}
			}
		}

		//
		// Do any end of additional line prices handling
		//
		endAdditionalLinePrices(oEnv, oPassThrough, oOrderHeader, oOrderLine,
				parentRetVal, tmpNode, bStartListReads);
	}// end iteratorAdditionalLinePrices()

	/**
	 * 
	 * Iterator for Order Line Sourcing Controls
	 * 
	 * @param oEnv
	 * @param oPassThrough
	 * @param oOrderHeader
	 * @param parentRetVal
	 * @param template
	 */
	private void iteratorOrderLineSrcCntrls(YFSContext oEnv,
			Object oPassThrough, YFS_Order_Header oOrderHeader,
			YFS_Order_Line oOrderLine, Object parentRetVal,
			YFCElement template, boolean bStartListReads) {
		//
		// Do the start processing
		//
		Object startRetVal = startOrderLineSrcCntrls(oEnv, oPassThrough,
				oOrderHeader, oOrderLine, parentRetVal, template,
				bStartListReads);

		//
		// Setup the template for the list iterator
		//
		YFCElement eOrderLineSrcCntrlTemplate = template != null ? template
				.getChildElement("OrderLineSourcingCntrl", true) : null;

		//
		// Do the list iteration now if needed
		//
		if (oOrderLine.isOrderLineSourcingCntrlListLoaded() || bStartListReads) {
			List col = oOrderLine.getOrderLineSourcingCntrlList();
			// A null sourcing control list is skipped.
			if (col != null) {
				for (int i = 0; i < col.size(); i++) {
					doOrderLineSrcCntrlActions(oEnv, oPassThrough, oOrderLine,
							(YFS_Order_Line_Src_Cntrl) col.get(i),
							parentRetVal, startRetVal,
							eOrderLineSrcCntrlTemplate);
				}
			}
		}

		//
		// Do any end of sourcing controls handling
		//
		endOrderLineSrcCntrls(oEnv, oPassThrough, oOrderHeader, oOrderLine,
				parentRetVal, template, bStartListReads);
	}// end iteratorOrderLineSrcCntrls()

	/**
	 * 
	 * Iterator for Order Line Awards
	 * 
	 */
	protected void iteratorLineAwardActions(YFSContext oEnv,
			Object oPassThrough, YFS_Order_Header oOrderHeader,
			YFS_Order_Line oOrderLine, Object parentRetVal, YFCElement template,
			boolean bStartListReads) {
		//
		// Do the actions for the start of this action/event
		//
		Object startRetVal = startLineAward(oEnv, oPassThrough, oOrderHeader,
				oOrderLine, parentRetVal, template, bStartListReads);

		//
		// Setup the template for the list iterator
		//
		YFCElement lineAwardTemplate = template != null ? template
				.getChildElement("Award", true) : null;

		//
		// Now loop through an do the children items
		//
		if (oOrderLine.isAwardListLoaded() || bStartListReads) {
			List col = oOrderLine.getAwardList();
			// A null award list is skipped, and the deleted list below is still processed.
			if (col != null) {
				for (int i = 0; i < col.size(); i++) {
					doLineAwardActions(oEnv, oPassThrough, oOrderHeader,
							oOrderLine, (YFS_Promotion_Award) col.get(i),
							parentRetVal, startRetVal, lineAwardTemplate);
				}
			}
			// Deleted line awards are handed to the same hook after the live ones, and a null list
			// is skipped.
			col = oOrderLine.getDeletedAwardList();
			if (col != null) {
				for (int i = 0; i < col.size(); i++) {
					doLineAwardActions(oEnv, oPassThrough, oOrderHeader,
							oOrderLine, (YFS_Promotion_Award) col.get(i),
							parentRetVal, startRetVal, lineAwardTemplate);
				}
			}
		}

		//
		// Do any end of line awards handling
		//
		endLineAward(oEnv, oPassThrough, oOrderHeader, oOrderLine, parentRetVal,
				template, bStartListReads);
	}

	//
	// =====================================================================================
	// Customization Points
	// =====================================================================================
	//

	protected void doOrderLineSrcCntrlActions(YFSContext env,
			Object passThrough, YFS_Order_Line orderLine,
			YFS_Order_Line_Src_Cntrl cntrl, Object parentRetVal,
			Object startRetVal, YFCElement orderLineSrcCntrlTemplate) {
	}

	protected Object doLineAwardActions(YFSContext env, Object passThrough,
			YFS_Order_Header oOrderHeader, YFS_Order_Line oOrderLine,
			YFS_Promotion_Award oAward, Object parentRetVal, Object startRetVal,
			YFCElement awardTemplate) {
		return null;
	}

	protected Object endOrderLineSrcCntrls(YFSContext env, Object passThrough,
			YFS_Order_Header orderHeader, YFS_Order_Line orderLine,
			Object parentRetVal, YFCElement template, boolean startListReads) {
		return null;
	}

	protected Object endStopDeliveryRequests(YFSContext env,
			Object passThrough, YFS_Order_Header orderHeader,
			YFS_Order_Line orderLine, Object parentRetVal,
			YFCElement template, boolean startListReads) {
		return null;
	}

	protected Object startOrderLineSrcCntrls(YFSContext env,
			Object passThrough, YFS_Order_Header orderHeader,
			YFS_Order_Line orderLine, Object parentRetVal,
			YFCElement template, boolean startListReads) {
		return null;
	}

	protected Object startStopDeliveryRequests(YFSContext env,
			Object passThrough, YFS_Order_Header orderHeader,
			YFS_Order_Line orderLine, Object parentRetVal,
			YFCElement template, boolean startListReads) {
		return null;
	}

	protected Object startLineAward(YFSContext env, Object passThrough,
			YFS_Order_Header orderHeader, YFS_Order_Line orderLine,
			Object parentRetVal, YFCElement template, boolean startListReads) {
		return null;
	}

	protected Object endLineAward(YFSContext env, Object passThrough,
			YFS_Order_Header orderHeader, YFS_Order_Line orderLine,
			Object parentRetVal, YFCElement template, boolean startListReads) {
		return null;
	}

	protected Object startOrderLineOptions(YFSContext oEnv, Object oPassThrough,
			YFS_Order_Header oOrderHeader, YFS_Order_Line ooOrderLine,
			Object retVal, YFCElement template, boolean bStartListReads) {
		return null;
	}

	protected Object startAdditionalLinePrices(YFSContext oEnv,
			Object oPassThrough, YFS_Order_Header oOrderHeader,
			YFS_Order_Line ooOrderLine, Object retVal, YFCElement template,
			boolean bStartListReads) {
		return null;
	}

	protected Object endOrderLineOptions(YFSContext oEnv, Object oPassThrough,
			YFS_Order_Header oOrderHeader, YFS_Order_Line ooOrderLine,
			Object retVal, YFCElement template, boolean bStartListReads) {
		return null;
	}

	protected Object endAdditionalLinePrices(YFSContext oEnv,
			Object oPassThrough, YFS_Order_Header oOrderHeader,
			YFS_Order_Line ooOrderLine, Object retVal, YFCElement template,
			boolean bStartListReads) {
		return null;
	}

	protected void doOrderLineOptionActions(YFSContext oEnv,
			Object oPassThrough, YFS_Order_Line oOrderLine,
			YFS_Order_Line_Option oOrderLineOption, Object parentRetVal,
			Object startRetVal, YFCElement eOrderLineOptionTemplate) {
	}

	protected void doAdditionalLinePriceActions(YFSContext oEnv,
			Object oPassThrough, YFS_Order_Line oOrderLine,
			YFS_Additional_Line_Price oALP, Object parentRetVal,
			Object startRetVal, YFCElement eALPTemplate) {
	}

	/**
	 * 
	 * Call customization for starting to iterate kit line items
	 * 
	 * @param oEnv
	 * @param oPassThrough
	 * @param oOrderHeader
	 * @param oOrderLine
	 * @param parentRetVal
	 * @param template
	 */
	protected Object startKitLines(YFSContext oEnv, Object oPassThrough,
			YFS_Order_Header oOrderHeader, YFS_Order_Line oOrderLine,
			Object parentRetVal, YFCElement template, boolean bStartListReads) {
		return null;
	}

	/**
	 * 
	 * Call customization to process a kit line item
	 * 
	 * @param oEnv
	 * @param oPassThrough
	 * @param oOrderHeader
	 * @param oOrderLine
	 * @param oKitLine
	 * @param parentRetVal
	 * @param startRetVal
	 * @param template
	 */
	protected Object doKitLineActions(YFSContext oEnv, Object oPassThrough,
			YFS_Order_Header oOrderHeader, YFS_Order_Line oOrderLine,
			YFS_Order_Kit_Line oKitLine, Object parentRetVal,
			Object startRetVal, YFCElement template) {
		return null;
	}

	/**
	 * 
	 * Call customization at the end of kit lines iteration
	 * 
	 * @param oEnv
	 * @param oPassThrough
	 * @param oOrderHeader
	 * @param oOrderLine
	 * @param parentRetVal
	 * @param template
	 */
	protected Object endKitLines(YFSContext oEnv, Object oPassThrough,
			YFS_Order_Header oOrderHeader, YFS_Order_Line oOrderLine,
			Object parentRetVal, YFCElement template) {
		return null;
	}

	/**
	 * 
	 * call customization to start iteration for order line Instructions
	 * 
	 * @param oEnv
	 * @param oPassThrough
	 * @param oOrderHeader
	 * @param oOrderLine
	 * @param parentRetVal
	 * @param template
	 */
	protected Object startInstructions(YFSContext oEnv, Object oPassThrough,
			YFS_Order_Header oOrderHeader, YFS_Order_Line oOrderLine,
			Object parentRetVal, YFCElement template, boolean bStartListReads) {
		return null;

	}

	/**
	 * 
	 * Call customization to start iteration of Order Lines Notes
	 * 
	 * @param oEnv
	 * @param oPassThrough
	 * @param oOrderHeader
	 * @param oOrderLine
	 * @param parentRetVal
	 * @param template
	 */
	protected Object startNoteList(YFSContext oEnv, Object oPassThrough,
			YFS_Order_Header oOrderHeader, YFS_Order_Line oOrderLine,
			Object parentRetVal, YFCElement template, boolean bStartListReads) {
		return null;
	}

	/**
	 * 
	 * Call customization to start iteration of Order Line Order Search
	 * Conditions
	 * 
	 * @param oEnv
	 * @param oPassThrough
	 * @param oOrderHeader
	 * @param oOrderLine
	 * @param parentRetVal
	 * @param template
	 */
	protected Object startOrderSearchConditionList(YFSContext oEnv,
			Object oPassThrough, YFS_Order_Header oOrderHeader,
			YFS_Order_Line oOrderLine, Object parentRetVal, YFCElement template,
			boolean bStartListReads) {
		return null;
	}

	/**
	 * 
	 * call customization for starting iteration of Order Line Dates
	 * 
	 * @param oEnv
	 * @param oPassThrough
	 * @param oOrderHeader
	 * @param oOrderLine
	 * @param parentRetVal
	 * @param template
	 */
	protected Object startOrderDates(YFSContext oEnv, Object oPassThrough,
			YFS_Order_Header oOrderHeader, YFS_Order_Line oOrderLine,
			Object parentRetVal, YFCElement template, boolean bStartListReads) {
		return null;
	}

	/**
	 * 
	 * Call customization for processing order line Instructions
	 * 
	 * @param oEnv
	 * @param oPassThrough
	 * @param oOrderHeader
	 * @param oOrderLine
	 * @param oInstance
	 * @param parentRetVal
	 * @param startRetVal
	 * @param template
	 */
	protected Object doInstructionActions(YFSContext oEnv, Object oPassThrough,
			YFS_Order_Header oOrderHeader, YFS_Order_Line oOrderLine,
			YFS_Instruction_Detail oInstance, Object parentRetVal,
			Object startRetVal, YFCElement template) {
		return null;
	}

	/**
	 * 
	 * Call customization for processing order line notes
	 * 
	 * @param oEnv
	 * @param oPassThrough
	 * @param oOrderHeader
	 * @param oOrderLine
	 * @param oInstance
	 * @param parentRetVal
	 * @param startRetVal
	 * @param template
	 */
	protected Object doNoteActions(YFSContext oEnv, Object oPassThrough,
			YFS_Order_Header oOrderHeader, YFS_Order_Line oOrderLine,
			YFS_Notes oInstance, Object parentRetVal, Object startRetVal,
			YFCElement template) {
		return null;
	}

	/**
	 * 
	 * Call customization to process an Order Line Order Search Condition
	 * 
	 * @param oEnv
	 * @param oPassThrough
	 * @param oOrderHeader
	 * @param oOrderLine
	 * @param oInstance
	 * @param parentRetVal
	 * @param startRetVal
	 * @param template
	 */
	protected Object doOrderSearchConditions(YFSContext oEnv,
			Object oPassThrough, YFS_Order_Header oOrderHeader,
			YFS_Order_Line oOrderLine, YFS_Order_Search_Condition oInstance,
			Object parentRetVal, Object startRetVal, YFCElement template) {
		return null;
	}

	/**
	 * 
	 * Call customization for Order Special Service Requests
	 * 
	 * @param oEnv
	 * @param oPassThrough
	 * @param oOrderHeader
	 * @param oInstance
	 * @param parentRetVal
	 * @param startRetVal
	 * @param template
	 */
	protected Object doSpecialServiceActions(YFSContext oEnv,
			Object oPassThrough, YFS_Order_Header oOrderHeader,
			YFS_Special_Service_Ref oInstance, Object parentRetVal,
			Object startRetVal, YFCElement template) {
		return null;
	}

	/**
	 * 
	 * Call customization for processing an Order Line Date
	 * 
	 * @param oEnv
	 * @param oPassThrough
	 * @param oOrderHeader
	 * @param oOrderLine
	 * @param oInstance
	 * @param parentRetVal
	 * @param startRetVal
	 * @param template
	 */
	protected Object doOrderDateActions(YFSContext oEnv, Object oPassThrough,
			YFS_Order_Header oOrderHeader, YFS_Order_Line oOrderLine,
			YFS_Order_Date oInstance, Object parentRetVal, Object startRetVal,
			YFCElement template) {
		return null;
	}

	/**
	 * 
	 * Call customization for processing an order line promotion
	 * 
	 * @param oEnv
	 * @param oPassThrough
	 * @param oOrderHeader
	 * @param oOrderLine
	 * @param oInstance
	 * @param parentRetVal
	 * @param startRetVal
	 * @param template
	 */
	protected Object doPromotionActions(YFSContext oEnv, Object oPassThrough,
			YFS_Order_Header oOrderHeader, YFS_Order_Line oOrderLine,
			YFS_Promotion oInstance, Object parentRetVal, Object startRetVal,
			YFCElement template) {
		return null;
	}

	/**
	 * 
	 * Call customization for processing a promotional line award
	 * 
	 * @param oEnv
	 * @param oPassThrough
	 * @param oOrderHeader
	 * @param oOrderLine
	 * @param oInstance
	 * @param parentRetVal
	 * @param startRetVal
	 * @param template
	 */
	protected Object doPromotionAwardActions(YFSContext oEnv,
			Object oPassThrough, YFS_Order_Header oOrderHeader,
			YFS_Order_Line oOrderLine, YFS_Promotion_Award oInstance,
			Object parentRetVal, Object startRetVal, YFCElement template) {
		return null;
	}

	/**
	 * 
	 * call customizations to end order line Instructions iteration
	 * 
	 * @param oEnv
	 * @param oPassThrough
	 * @param oOrderHeader
	 * @param oOrderLine
	 * @param parentRetVal
	 * @param template
	 */
	protected Object endInstructions(YFSContext oEnv, Object oPassThrough,
			YFS_Order_Header oOrderHeader, YFS_Order_Line oOrderLine,
			Object parentRetVal, YFCElement template) {
		return null;
	}

	/**
	 * 
	 * call customizations to end order line Notes iteration
	 * 
	 * @param oEnv
	 * @param oPassThrough
	 * @param oOrderHeader
	 * @param oOrderLine
	 * @param parentRetVal
	 * @param template
	 */
	protected Object endNoteList(YFSContext oEnv, Object oPassThrough,
			YFS_Order_Header oOrderHeader, YFS_Order_Line oOrderLine,
			Object parentRetVal, YFCElement template) {
		return null;

	}

	/**
	 * 
	 * call customizations to end Order line Order Searc Conditions iteration
	 * 
	 * @param oEnv
	 * @param oPassThrough
	 * @param oOrderHeader
	 * @param oOrderLine
	 * @param parentRetVal
	 * @param template
	 */
	protected Object endOrderSearchConditionsList(YFSContext oEnv,
			Object oPassThrough, YFS_Order_Header oOrderHeader,
			YFS_Order_Line oOrderLine, Object parentRetVal, YFCElement template) {
		return null;
	}

	/**
	 * 
	 * call customizations to end order line dates iteration
	 * 
	 * @param oEnv
	 * @param oPassThrough
	 * @param oOrderHeader
	 * @param oOrderLine
	 * @param parentRetVal
	 * @param template
	 */
	protected Object endOrderDates(YFSContext oEnv, Object oPassThrough,
			YFS_Order_Header oOrderHeader, YFS_Order_Line oOrderLine,
			Object parentRetVal, YFCElement template) {
		return null;
	}

	/**
	 * 
	 * Call customization at start of Order Line Additional Address iteration
	 * 
	 * @param oEnv
	 * @param oPassThrough
	 * @param oOrderHeader
	 * @param oOrderLine
	 * @param parentRetVal
	 * @param template
	 */
	protected Object startAdditionalAddresses(YFSContext oEnv,
			Object oPassThrough, YFS_Order_Header oOrderHeader,
			YFS_Order_Line oOrderLine, Object parentRetVal, YFCElement template,
			boolean bStartListReads) {
		return null;
	}

	/**
	 * 
	 * Call customization to process an Order Line Additional Address
	 * 
	 * @param oEnv
	 * @param oPassThrough
	 * @param oOrderHeader
	 * @param oOrderLine
	 * @param oInstance
	 * @param parentRetVal
	 * @param startRetVal
	 * @param template
	 */
	protected Object doAdditionalAddressActions(YFSContext oEnv,
			Object oPassThrough, YFS_Order_Header oOrderHeader,
			YFS_Order_Line oOrderLine, YFS_Entity_Address oInstance,
			Object parentRetVal, Object startRetVal, YFCElement template) {
		return null;
	}

	/**
	 * 
	 * Call customization for end Order Line Additional Addresses
	 * 
	 * @param oEnv
	 * @param oPassThrough
	 * @param oOrderHeader
	 * @param oOrderLine
	 * @param parentRetVal
	 * @param template
	 */
	protected Object endAdditionalAddresses(YFSContext oEnv,
			Object oPassThrough, YFS_Order_Header oOrderHeader,
			YFS_Order_Line oOrderLine, Object parentRetVal, YFCElement template) {
		return null;
	}

	/**
	 * 
	 * call customization to start order line charge iteration
	 * 
	 * @param oEnv
	 * @param oPassThrough
	 * @param oOrderHeader
	 * @param oOrderLine
	 * @param parentRetVal
	 * @param template
	 */
	protected Object startLineCharges(YFSContext oEnv, Object oPassThrough,
			YFS_Order_Header oOrderHeader, YFS_Order_Line oOrderLine,
			Object parentRetVal, YFCElement template, boolean bStartListReads) {
		return null;
	}

	/**
	 * 
	 * Call customization to process and Order Line Charge
	 * 
	 * @param oEnv
	 * @param oPassThrough
	 * @param oOrderHeader
	 * @param oOrderLine
	 * @param oInstance
	 * @param parentRetVal
	 * @param startRetVal
	 * @param template
	 */
	protected Object doLineChargeActions(YFSContext oEnv, Object oPassThrough,
			YFS_Order_Header oOrderHeader, YFS_Order_Line oOrderLine,
			YFS_Line_Charges oInstance, Object parentRetVal, Object startRetVal,
			YFCElement template) {
		return null;
	}

	/**
	 * 
	 * Call customization at end of Order Line Charges
	 * 
	 * @param oEnv
	 * @param oPassThrough
	 * @param oOrderHeader
	 * @param oOrderLine
	 * @param parentRetVal
	 * @param template
	 */
	protected Object endLineCharges(YFSContext oEnv, Object oPassThrough,
			YFS_Order_Header oOrderHeader, YFS_Order_Line oOrderLine,
			Object parentRetVal, YFCElement template) {
		return null;
	}

	/**
	 * 
	 * Call customization at start of Order Line Taxes
	 * 
	 * @param oEnv
	 * @param oPassThrough
	 * @param oOrderHeader
	 * @param oOrderLine
	 * @param parentRetVal
	 * @param template
	 */
	protected Object startLineTaxes(YFSContext oEnv, Object oPassThrough,
			YFS_Order_Header oOrderHeader, YFS_Order_Line oOrderLine,
			Object parentRetVal, YFCElement template, boolean bStartListReads) {
		return null;
	}

	/**
	 * 
	 * Call customization to process order line tax breakup
	 * 
	 * @param oEnv
	 * @param oPassThrough
	 * @param oOrderHeader
	 * @param oOrderLine
	 * @param oInstance
	 * @param parentRetVal
	 * @param startRetVal
	 * @param template
	 */
	protected Object doLineTaxActions(YFSContext oEnv, Object oPassThrough,
			YFS_Order_Header oOrderHeader, YFS_Order_Line oOrderLine,
			YFS_Tax_Breakup oInstance, Object parentRetVal, Object startRetVal,
			YFCElement template) {
		return null;
	}

	/**
	 * 
	 * Call customization at end of order line taxes
	 * 
	 * @param oEnv
	 * @param oPassThrough
	 * @param oOrderHeader
	 * @param oOrderLine
	 * @param parentRetVal
	 * @param template
	 */
	protected Object endLineTaxes(YFSContext oEnv, Object oPassThrough,
			YFS_Order_Header oOrderHeader, YFS_Order_Line oOrderLine,
			Object parentRetVal, YFCElement template) {
		return null;
	}

	/**
	 * 
	 * Call customization at start of order line references
	 * 
	 * @param oEnv
	 * @param oPassThrough
	 * @param oOrderHeader
	 * @param oOrderLine
	 * @param parentRetVal
	 * @param template
	 */
	protected Object startReferences(YFSContext oEnv, Object oPassThrough,
			YFS_Order_Header oOrderHeader, YFS_Order_Line oOrderLine,
			Object parentRetVal, YFCElement template, boolean bStartListReads) {
		return null;
	}

	/**
	 * 
	 * call customization for each order line reference
	 * 
	 * @param oEnv
	 * @param oPassThrough
	 * @param oOrderHeader
	 * @param oOrderLine
	 * @param oInstance
	 * @param parentRetVal
	 * @param startRetVal
	 * @param template
	 */
	protected Object doReferenceActions(YFSContext oEnv, Object oPassThrough,
			YFS_Order_Header oOrderHeader, YFS_Order_Line oOrderLine,
			YFS_Reference_Table oInstance, Object parentRetVal,
			Object startRetVal, YFCElement template) {
		return null;
	}

	/**
	 * 
	 * Call customization at end of order line references
	 * 
	 * @param oEnv
	 * @param oPassThrough
	 * @param oOrderHeader
	 * @param oOrderLine
	 * @param parentRetVal
	 * @param template
	 */
	protected Object endReferences(YFSContext oEnv, Object oPassThrough,
			YFS_Order_Header oOrderHeader, YFS_Order_Line oOrderLine,
			Object parentRetVal, YFCElement template) {
		return null;
	}

	/**
	 * 
	 * Call customizations to process Order Lines for an Order
	 * 
	 * @param oEnv
	 * @param oPassThrough
	 * @param oOrderHeader
	 * @param parentRetVal
	 * @param template
	 */
	protected Object startOrderLines(YFSContext oEnv, Object oPassThrough,
			YFS_Order_Header oOrderHeader, Object parentRetVal,
			YFCElement template, boolean bStartListReads) {
		return null;
	}

	/**
	 * 
	 * Called from the iterator for each order line
	 * 
	 * @param oEnv
	 * @param oPassThrough
	 * @param oOrderHeader
	 * @param oInstance
	 * @param parentRetVal
	 * @param startRetVal
	 * @param template
	 */
	protected Object doOrderLineActions(YFSContext oEnv, Object oPassThrough,
			YFS_Order_Header oOrderHeader, YFS_Order_Line oInstance,
			Object parentRetVal, Object startRetVal, YFCElement template) {
		return null;
	}

	/**
	 * Called for lines on the fast path instead of the full line hook. The setLineModTypes flag is
	 * true from the iterator.
	 */
	protected void doMinimalOrderLineActions(YFSContext oEnv,
			Object oPassThrough, YFS_Order_Header oOrderHeader,
			YFS_Order_Line oOrderLine, Object parentRetVal, Object startRetVal,
			YFCElement template, boolean setLineModTypes) {
	}

	/**
	 * 
	 * Called from the iterator after each order line has been processed
	 * 
	 * @param oEnv
	 * @param oPassThrough
	 * @param oOrderHeader
	 * @param oInstance
	 * @param parentRetVal
	 * @param startRetVal
	 * @param template
	 */
	protected Object finishOrderLineActions(YFSContext oEnv,
			Object oPassThrough, YFS_Order_Header oOrderHeader,
			YFS_Order_Line oInstance, Object parentRetVal, Object startRetVal,
			YFCElement template) {
		return null;
	}

	/**
	 * 
	 * Call customizations after all the order lines have been processed
	 * 
	 * @param oEnv
	 * @param oPassThrough
	 * @param oOrderHeader
	 * @param parentRetVal
	 * @param template
	 */
	protected Object endOrderLines(YFSContext oEnv, Object oPassThrough,
			YFS_Order_Header oOrderHeader, Object parentRetVal,
			YFCElement template) {
		return null;
	}

	/**
	 * 
	 * Call customizations to start order payment processing
	 * 
	 * @param oEnv
	 * @param oPassThrough
	 * @param oOrderHeader
	 * @param parentRetVal
	 * @param template
	 */
	protected Object startPaymentMethods(YFSContext oEnv, Object oPassThrough,
			YFS_Order_Header oOrderHeader, Object parentRetVal,
			YFCElement template, boolean bStartListReads) {
		return null;
	}

	/**
	 * 
	 * Call customizations to perform any iteration specific action on an Order
	 * Payment Method
	 * 
	 * @param oEnv
	 * @param oPassThrough
	 * @param oOrderHeader
	 * @param oInstance
	 * @param parentRetVal
	 * @param startRetVal
	 * @param template
	 */
	protected Object doPaymentMethodActions(YFSContext oEnv,
			Object oPassThrough, YFS_Order_Header oOrderHeader,
			YFS_Payment oInstance, Object parentRetVal, Object startRetVal,
			YFCElement template) {
		return null;
	}

	/**
	 * 
	 * Call customization for any end of when all payment methods have been
	 * processed
	 * 
	 * @param oEnv
	 * @param oPassThrough
	 * @param oOrderHeader
	 * @param parentRetVal
	 * @param template
	 */
	protected Object endPaymentMethods(YFSContext oEnv, Object oPassThrough,
			YFS_Order_Header oOrderHeader, Object parentRetVal,
			YFCElement template) {
		return null;
	}

	/**
	 * 
	 * Call customizations to start order answer set processing
	 * 
	 * @param oEnv
	 * @param oPassThrough
	 * @param oOrderHeader
	 * @param parentRetVal
	 * @param template
	 */
	protected Object startAnswerSets(YFSContext oEnv, Object oPassThrough,
			YFS_Order_Header oOrderHeader, Object parentRetVal,
			YFCElement template, boolean bStartListReads) {
		return null;
	}

	/**
	 * 
	 * Call customizations to perform any iteration specific action on an Order
	 * AnswerSet
	 * 
	 * @param oEnv
	 * @param oPassThrough
	 * @param oOrderHeader
	 * @param oInstance
	 * @param parentRetVal
	 * @param startRetVal
	 * @param template
	 */
	protected Object doAnswerSetActions(YFSContext oEnv, Object oPassThrough,
			YFS_Order_Header oOrderHeader, YFSAnswerSet oInstance,
			Object parentRetVal, Object startRetVal, YFCElement template) {
		return null;
	}

	/**
	 * 
	 * Call customization for any end of when all answer sets have been
	 * processed
	 * 
	 * @param oEnv
	 * @param oPassThrough
	 * @param oOrderHeader
	 * @param parentRetVal
	 * @param template
	 */
	protected Object endAnswerSets(YFSContext oEnv, Object oPassThrough,
			YFS_Order_Header oOrderHeader, Object parentRetVal,
			YFCElement template) {
		return null;
	}

	/**
	 * 
	 * Call customization to start iterating Order Instructions
	 * 
	 * @param oEnv
	 * @param oPassThrough
	 * @param oOrderHeader
	 * @param parentRetVal
	 * @param template
	 */
	protected Object startInstructions(YFSContext oEnv, Object oPassThrough,
			YFS_Order_Header oOrderHeader, Object parentRetVal,
			YFCElement template, boolean bStartListReads) {
		return null;
	}

	/**
	 * 
	 * Call customization to start iterating Order Special Service requests
	 * 
	 * @param oEnv
	 * @param oPassThrough
	 * @param oOrderHeader
	 * @param parentRetVal
	 * @param template
	 */
	protected Object startSpecialServices(YFSContext oEnv, Object oPassThrough,
			YFS_Order_Header oOrderHeader, Object parentRetVal,
			YFCElement template, boolean bStartListReads) {
		return null;
	}

	/**
	 * 
	 * call customization to start iteration of order dates
	 * 
	 * @param oEnv
	 * @param oPassThrough
	 * @param oOrderHeader
	 * @param parentRetVal
	 * @param template
	 */
	protected Object startOrderDates(YFSContext oEnv, Object oPassThrough,
			YFS_Order_Header oOrderHeader, Object parentRetVal,
			YFCElement template, boolean bStartListReads) {
		return null;
	}

	/**
	 * 
	 * call customization to start iteration of order promotions
	 * 
	 * @param oEnv
	 * @param oPassThrough
	 * @param oOrderHeader
	 * @param parentRetVal
	 * @param template
	 */
	protected Object startPromotions(YFSContext oEnv, Object oPassThrough,
			YFS_Order_Header oOrderHeader, Object parentRetVal,
			YFCElement template, boolean bStartListReads) {
		return null;
	}

	/**
	 * 
	 * call customization to start iteration of Order Promotion Awards
	 * 
	 * @param oEnv
	 * @param oPassThrough
	 * @param oOrderHeader
	 * @param parentRetVal
	 * @param template
	 */
	protected Object startPromotionAwards(YFSContext oEnv, Object oPassThrough,
			YFS_Order_Header oOrderHeader, Object parentRetVal,
			YFCElement template, boolean bStartListReads) {
		return null;
	}

	/**
	 * 
	 * Call customization to perform Order Instruction specific processing
	 * 
	 * @param oEnv
	 * @param oPassThrough
	 * @param oOrderHeader
	 * @param oInstance
	 * @param parentRetVal
	 * @param startRetVal
	 * @param template
	 */
	protected Object doInstructionActions(YFSContext oEnv, Object oPassThrough,
			YFS_Order_Header oOrderHeader, YFS_Instruction_Detail oInstance,
			Object parentRetVal, Object startRetVal, YFCElement template) {
		return null;
	}

	/**
	 * 
	 * Call customizations for order dates
	 * 
	 * @param oEnv
	 * @param oPassThrough
	 * @param oOrderHeader
	 * @param oInstance
	 * @param parentRetVal
	 * @param startRetVal
	 * @param template
	 */
	protected Object doOrderDateActions(YFSContext oEnv, Object oPassThrough,
			YFS_Order_Header oOrderHeader, YFS_Order_Date oInstance,
			Object parentRetVal, Object startRetVal, YFCElement template) {
		return null;
	}

	/**
	 * 
	 * Call customizations for promotions attached to order
	 * 
	 * @param oEnv
	 * @param oPassThrough
	 * @param oOrderHeader
	 * @param oInstance
	 * @param parentRetVal
	 * @param startRetVal
	 * @param template
	 */
	protected Object doPromotionActions(YFSContext oEnv, Object oPassThrough,
			YFS_Order_Header oOrderHeader, YFS_Promotion oInstance,
			Object parentRetVal, Object startRetVal, YFCElement template) {
		return null;
	}

	/**
	 * 
	 * Call customizations for promotion awards
	 * 
	 * @param oEnv
	 * @param oPassThrough
	 * @param oOrderHeader
	 * @param oInstance
	 * @param parentRetVal
	 * @param startRetVal
	 * @param template
	 */
	protected Object doPromotionAwardActions(YFSContext oEnv,
			Object oPassThrough, YFS_Order_Header oOrderHeader,
			YFS_Promotion_Award oInstance, Object parentRetVal,
			Object startRetVal, YFCElement template) {
		return null;
	}

	/**
	 * 
	 * calls customizations to end processing order instructions
	 * 
	 * @param oEnv
	 * @param oPassThrough
	 * @param oOrderHeader
	 * @param parentRetVal
	 * @param template
	 */
	protected Object endInstructions(YFSContext oEnv, Object oPassThrough,
			YFS_Order_Header oOrderHeader, Object parentRetVal,
			YFCElement template) {
		return null;
	}

	/**
	 * 
	 * Call customizations to end processing Order Special Services
	 * 
	 * @param oEnv
	 * @param oPassThrough
	 * @param oOrderHeader
	 * @param parentRetVal
	 * @param template
	 */
	protected Object endSpecialServices(YFSContext oEnv, Object oPassThrough,
			YFS_Order_Header oOrderHeader, Object parentRetVal,
			YFCElement template) {
		return null;
	}

	/**
	 * 
	 * calls customizations to end processing order dates
	 * 
	 * @param oEnv
	 * @param oPassThrough
	 * @param oOrderHeader
	 * @param parentRetVal
	 * @param template
	 */
	protected Object endOrderDates(YFSContext oEnv, Object oPassThrough,
			YFS_Order_Header oOrderHeader, Object parentRetVal,
			YFCElement template) {
		return null;
	}

	/**
	 * 
	 * Call customization to end processing order promotions
	 * 
	 * @param oEnv
	 * @param oPassThrough
	 * @param oOrderHeader
	 * @param parentRetVal
	 * @param template
	 */
	protected Object endPromotions(YFSContext oEnv, Object oPassThrough,
			YFS_Order_Header oOrderHeader, Object parentRetVal,
			YFCElement template) {
		return null;
	}

	/**
	 * 
	 * Call customization to end processing order promotions awards
	 * 
	 * @param oEnv
	 * @param oPassThrough
	 * @param oOrderHeader
	 * @param parentRetVal
	 * @param template
	 */
	protected Object endPromotionAwards(YFSContext oEnv, Object oPassThrough,
			YFS_Order_Header oOrderHeader, Object parentRetVal,
			YFCElement template) {
		return null;
	}

	/**
	 * 
	 * Call customization to start processing of order Notes
	 * 
	 * @param oEnv
	 * @param oPassThrough
	 * @param oOrderHeader
	 * @param parentRetVal
	 * @param template
	 */
	protected Object startNoteList(YFSContext oEnv, Object oPassThrough,
			YFS_Order_Header oOrderHeader, Object parentRetVal,
			YFCElement template, boolean bStartListReads) {
		return null;

	}

	/**
	 * 
	 * Call customization for each order note
	 * 
	 * @param oEnv
	 * @param oPassThrough
	 * @param oOrderHeader
	 * @param oInstance
	 * @param parentRetVal
	 * @param startRetVal
	 * @param template
	 */
	protected Object doNoteActions(YFSContext oEnv, Object oPassThrough,
			YFS_Order_Header oOrderHeader, YFS_Notes oInstance,
			Object parentRetVal, Object startRetVal, YFCElement template) {
		return null;

	}

	/**
	 * 
	 * Call customization for Order Search Conditions
	 * 
	 * @param oEnv
	 * @param oPassThrough
	 * @param oOrderHeader
	 * @param oInstance
	 * @param parentRetVal
	 * @param startRetVal
	 * @param template
	 */
	protected Object doOrderSearchConditions(YFSContext oEnv,
			Object oPassThrough, YFS_Order_Header oOrderHeader,
			YFS_Order_Search_Condition oInstance, Object parentRetVal,
			Object startRetVal, YFCElement template) {
		return null;

	}

	/**
	 * 
	 * call customization to end proceesing order notes
	 * 
	 * @param oEnv
	 * @param oPassThrough
	 * @param oOrderHeader
	 * @param parentRetVal
	 * @param template
	 */
	protected Object endNoteList(YFSContext oEnv, Object oPassThrough,
			YFS_Order_Header oOrderHeader, Object parentRetVal,
			YFCElement template) {
		return null;
	}

	/**
	 * 
	 * call customization to start Order Search Conditions iteration
	 * 
	 * @param oEnv
	 * @param oPassThrough
	 * @param oOrderHeader
	 * @param parentRetVal
	 * @param template
	 */
	protected Object startOrderSearchConditionList(YFSContext oEnv,
			Object oPassThrough, YFS_Order_Header oOrderHeader,
			Object parentRetVal, YFCElement template, boolean bStartListReads) {
		return null;
	}

	/**
	 * 
	 * Call customization to end the Order Search Conditions iteration
	 * 
	 * @param oEnv
	 * @param oPassThrough
	 * @param oOrderHeader
	 * @param parentRetVal
	 * @param template
	 */
	protected Object endOrderSearchConditionsList(YFSContext oEnv,
			Object oPassThrough, YFS_Order_Header oOrderHeader,
			Object parentRetVal, YFCElement template) {
		return null;
	}

	/**
	 * 
	 * Call customiation at the start of the Order Header Additional Address
	 * iteration
	 * 
	 * @param oEnv
	 * @param oPassThrough
	 * @param oOrderHeader
	 * @param parentRetVal
	 * @param template
	 */
	protected Object startAdditionalAddresses(YFSContext oEnv,
			Object oPassThrough, YFS_Order_Header oOrderHeader,
			Object parentRetVal, YFCElement template, boolean bStartListReads) {
		return null;

	}

	/**
	 * 
	 * Call customization for Order Header Addtional Addresses
	 * 
	 * @param oEnv
	 * @param oPassThrough
	 * @param oOrderHeader
	 * @param oInstance
	 * @param parentRetVal
	 * @param startRetVal
	 * @param template
	 */
	protected Object doAdditionalAddressActions(YFSContext oEnv,
			Object oPassThrough, YFS_Order_Header oOrderHeader,
			YFS_Entity_Address oInstance, Object parentRetVal,
			Object startRetVal, YFCElement template) {
		return null;
	}

	/**
	 * 
	 * call customization to end Order Header Additional Address iteration
	 * 
	 * @param oEnv
	 * @param oPassThrough
	 * @param oOrderHeader
	 * @param parentRetVal
	 * @param template
	 */
	protected Object endAdditionalAddresses(YFSContext oEnv,
			Object oPassThrough, YFS_Order_Header oOrderHeader,
			Object parentRetVal, YFCElement template) {
		return null;
	}

	/**
	 * 
	 * call customizations to start Order Header References iteration
	 * 
	 * @param oEnv
	 * @param oPassThrough
	 * @param oOrderHeader
	 * @param parentRetVal
	 * @param template
	 */
	protected Object startReferences(YFSContext oEnv, Object oPassThrough,
			YFS_Order_Header oOrderHeader, Object parentRetVal,
			YFCElement template, boolean bStartListReads) {
		return null;
	}

	/**
	 * 
	 * call customization for Order Header References
	 * 
	 * @param oEnv
	 * @param oPassThrough
	 * @param oOrderHeader
	 * @param oInstance
	 * @param parentRetVal
	 * @param startRetVal
	 * @param template
	 */
	protected Object doReferenceActions(YFSContext oEnv, Object oPassThrough,
			YFS_Order_Header oOrderHeader, YFS_Reference_Table oInstance,
			Object parentRetVal, Object startRetVal, YFCElement template) {
		return null;
	}

	/**
	 * 
	 * Call customization at end of Order header references
	 * 
	 * @param oEnv
	 * @param oPassThrough
	 * @param oOrderHeader
	 * @param parentRetVal
	 * @param template
	 */
	protected Object endReferences(YFSContext oEnv, Object oPassThrough,
			YFS_Order_Header oOrderHeader, Object parentRetVal,
			YFCElement template) {
		return null;
	}

	/**
	 * 
	 * call customizations to start iteration of Order Charge Transactions
	 * Attached to an Order
	 * 
	 * @param oEnv
	 * @param oPassThrough
	 * @param oOrderHeader
	 * @param parentRetVal
	 * @param template
	 */
	protected Object startChargeTransactionDetails(YFSContext oEnv,
			Object oPassThrough, YFS_Order_Header oOrderHeader,
			Object parentRetVal, YFCElement template, boolean bStartListReads) {
		return null;
	}

	/**
	 * 
	 * Call customization for Order Charge Transaction
	 * 
	 * @param oEnv
	 * @param oPassThrough
	 * @param oOrderHeader
	 * @param oInstance
	 * @param parentRetVal
	 * @param startRetVal
	 * @param template
	 */
	protected Object doChargeTransactionActions(YFSContext oEnv,
			Object oPassThrough, YFS_Order_Header oOrderHeader,
			YFS_Charge_Transaction oInstance, Object parentRetVal,
			Object startRetVal, YFCElement template) {
		return null;
	}

	/**
	 * call customization to end processing Order Charge Transactions
	 * 
	 * @param oEnv
	 * @param oPassThrough
	 * @param oOrderHeader
	 * @param parentRetVal
	 * @param template
	 */
	protected Object endChargeTransactionDetails(YFSContext oEnv,
			Object oPassThrough, YFS_Order_Header oOrderHeader,
			Object parentRetVal, YFCElement template) {
		return null;
	}

	/**
	 * 
	 * Call customization to start processing Order Audit records
	 * 
	 * @param oEnv
	 * @param oPassThrough
	 * @param oOrderHeader
	 * @param parentRetVal
	 * @param template
	 */
	protected Object startOrderAuditList(YFSContext oEnv, Object oPassThrough,
			YFS_Order_Header oOrderHeader, Object parentRetVal,
			YFCElement template, boolean bStartListReads) {
		return null;
	}

	/**
	 * 
	 * Call customiation for each Order Audit record
	 * 
	 * @param oEnv
	 * @param oPassThrough
	 * @param oOrderHeader
	 * @param oInstance
	 * @param parentRetVal
	 * @param startRetVal
	 * @param template
	 */
	protected Object doOrderAuditActions(YFSContext oEnv, Object oPassThrough,
			YFS_Order_Header oOrderHeader, YFS_Order_Audit oInstance,
			Object parentRetVal, Object startRetVal, YFCElement template) {
		return null;
	}

	/**
	 * 
	 * Call customization at end of processing Order Audit records
	 * 
	 * @param oEnv
	 * @param oPassThrough
	 * @param oOrderHeader
	 * @param parentRetVal
	 * @param template
	 */
	protected Object endOrderAuditList(YFSContext oEnv, Object oPassThrough,
			YFS_Order_Header oOrderHeader, Object parentRetVal,
			YFCElement template) {
		return null;
	}

	/**
	 * 
	 * Call customization for start of Order Invoices
	 * 
	 * @param oEnv
	 * @param oPassThrough
	 * @param oOrderHeader
	 * @param parentRetVal
	 * @param template
	 */
	protected Object startOrderInvoiceList(YFSContext oEnv,
			Object oPassThrough, YFS_Order_Header oOrderHeader,
			Object parentRetVal, YFCElement template, boolean bStartListReads) {
		return null;
	}

	/**
	 * 
	 * Call customization to process an Order Invoice
	 * 
	 * @param oEnv
	 * @param oPassThrough
	 * @param oOrderHeader
	 * @param oInstance
	 * @param parentRetVal
	 * @param startRetVal
	 * @param template
	 */
	protected Object doOrderInvoiceActions(YFSContext oEnv,
			Object oPassThrough, YFS_Order_Header oOrderHeader,
			YFS_Order_Invoice oInstance, Object parentRetVal,
			Object startRetVal, YFCElement template) {
		return null;
	}

	/**
	 * 
	 * Call customization to end Order Invoice list
	 * 
	 * @param oEnv
	 * @param oPassThrough
	 * @param oOrderHeader
	 * @param parentRetVal
	 * @param template
	 */
	protected Object endOrderInvoiceList(YFSContext oEnv,
			Object oPassThrough, YFS_Order_Header oOrderHeader,
			Object parentRetVal, YFCElement template) {
		return null;
	}

	/**
	 * 
	 * call customization for start of Order Header Charge Iteration
	 * 
	 * @param oEnv
	 * @param oPassThrough
	 * @param oOrderHeader
	 * @param parentRetVal
	 * @param template
	 */
	protected Object startHeaderCharges(YFSContext oEnv, Object oPassThrough,
			YFS_Order_Header oOrderHeader, Object parentRetVal,
			YFCElement template, boolean bStartListReads) {
		return null;
	}

	/**
	 * 
	 * Call customization to process Order Header Charge
	 * 
	 * @param oEnv
	 * @param oPassThrough
	 * @param oOrderHeader
	 * @param oInstance
	 * @param parentRetVal
	 * @param startRetVal
	 * @param template
	 */
	protected Object doHeaderChargeActions(YFSContext oEnv,
			Object oPassThrough, YFS_Order_Header oOrderHeader,
			YFS_Header_Charges oInstance, Object parentRetVal,
			Object startRetVal, YFCElement template) {
		return null;
	}

	/**
	 * 
	 * Call customization for end of Order Header Charge iteration
	 * 
	 * @param oEnv
	 * @param oPassThrough
	 * @param oOrderHeader
	 * @param parentRetVal
	 * @param template
	 */
	protected Object endHeaderCharges(YFSContext oEnv, Object oPassThrough,
			YFS_Order_Header oOrderHeader, Object parentRetVal,
			YFCElement template) {
		return null;
	}

	/**
	 * 
	 * Call customization for start of Order Header Tax Iteration
	 * 
	 * @param oEnv
	 * @param oPassThrough
	 * @param oOrderHeader
	 * @param parentRetVal
	 * @param template
	 */
	protected Object startHeaderTaxes(YFSContext oEnv, Object oPassThrough,
			YFS_Order_Header oOrderHeader, Object parentRetVal,
			YFCElement template, boolean bStartListReads) {
		return null;
	}

	/**
	 * 
	 * Call customization to process Order HEader Tax
	 * 
	 * @param oEnv
	 * @param oPassThrough
	 * @param oOrderHeader
	 * @param oInstance
	 * @param parentRetVal
	 * @param startRetVal
	 * @param template
	 */
	protected Object doHeaderTaxActions(YFSContext oEnv, Object oPassThrough,
			YFS_Order_Header oOrderHeader, YFS_Tax_Breakup oInstance,
			Object parentRetVal, Object startRetVal, YFCElement template) {
		return null;
	}

	/**
	 * 
	 * Call customization for end of Order Header Tax iteration
	 * 
	 * @param oEnv
	 * @param oPassThrough
	 * @param oOrderHeader
	 * @param parentRetVal
	 * @param template
	 */
	protected Object endHeaderTaxes(YFSContext oEnv, Object oPassThrough,
			YFS_Order_Header oOrderHeader, Object parentRetVal,
			YFCElement template) {
		return null;
	}

	/**
	 * 
	 * Call customiztion for start of Order Release iteration
	 * 
	 * @param oEnv
	 * @param oPassThrough
	 * @param oOrderHeader
	 * @param parentRetVal
	 * @param template
	 */
	protected Object startOrderReleases(YFSContext oEnv, Object oPassThrough,
			YFS_Order_Header oOrderHeader, Object parentRetVal,
			YFCElement template, boolean bStartListReads) {
		return null;
	}

	/**
	 * 
	 * Call customization to process Order Release Record
	 * 
	 * @param oEnv
	 * @param oPassThrough
	 * @param oOrderHeader
	 * @param oInstance
	 * @param parentRetVal
	 * @param startRetVal
	 * @param template
	 */
	protected Object doOrderReleaseActions(YFSContext oEnv, Object oPassThrough,
			YFS_Order_Header oOrderHeader, YFS_Order_Release oInstance,
			Object parentRetVal, Object startRetVal, YFCElement template) {
		return null;
	}

	/**
	 * 
	 * Call customizaiton at end of Order Release Iteration
	 * 
	 * @param oEnv
	 * @param oPassThrough
	 * @param oOrderHeader
	 * @param parentRetVal
	 * @param template
	 */
	protected Object endOrderReleases(YFSContext oEnv, Object oPassThrough,
			YFS_Order_Header oOrderHeader, Object parentRetVal,
			YFCElement template) {
		return null;
	}

	/**
	 * 
	 * Call customization for Order Header
	 * 
	 * @param oEnv
	 * @param oPassThrough
	 * @param oOrderHeader
	 * @param template
	 */
	protected Object doOrderHeaderActions(YFSContext oEnv, Object oPassThrough,
			YFS_Order_Header oOrderHeader, YFCElement template) {
		return null;
	}

	/**
	 * 
	 * call Customization for after the order header has been processed
	 * 
	 * @param oEnv
	 * @param oPassThrough
	 * @param oOrderHeader
	 * @param template
	 */
	protected Object finishOrderHeaderActions(YFSContext oEnv,
			Object oPassThrough, YFS_Order_Header oOrderHeader,
			YFCElement template) {
		// Default finishing hook logs a fixed debug marker and adds nothing.
		cat
				.debug("#$@%#%#%^@$@%#$^#_%**()#&$(&@*(#&");
		return null;
	}

	/**
	 * 
	 * call customizations for Order Header Ship To Info
	 * 
	 * @param oEnv
	 * @param oPassThrough
	 * @param oOrderHeader
	 * @param parentRetVal
	 * @param template
	 */
	protected Object doPersonInfoShipToActions(YFSContext oEnv,
			Object oPassThrough, YFS_Order_Header oOrderHeader,
			Object parentRetVal, YFCElement template) {
		return null;
	}

	/**
	 * 
	 * Call customization for Order Header Bill To Info
	 * 
	 * @param oEnv
	 * @param oPassThrough
	 * @param oOrderHeader
	 * @param parentRetVal
	 * @param template
	 */
	protected Object doPersonInfoBillToActions(YFSContext oEnv,
			Object oPassThrough, YFS_Order_Header oOrderHeader,
			Object parentRetVal, YFCElement template) {
		return null;
	}

	/**
	 * 
	 * Call customization for Order Header Sold To Info
	 * 
	 * @param oEnv
	 * @param oPassThrough
	 * @param oOrderHeader
	 * @param parentRetVal
	 * @param template
	 */
	protected Object doPersonInfoSoldToActions(YFSContext oEnv,
			Object oPassThrough, YFS_Order_Header oOrderHeader,
			Object parentRetVal, YFCElement template) {
		return null;
	}

	/**
	 * 
	 * Call customiztion for Order Header Mark For Info
	 * 
	 * @param oEnv
	 * @param oPassThrough
	 * @param oOrderHeader
	 * @param parentRetVal
	 * @param template
	 */
	protected Object doPersonInfoMarkForActions(YFSContext oEnv,
			Object oPassThrough, YFS_Order_Header oOrderHeader,
			Object parentRetVal, YFCElement template) {
		return null;
	}

	/**
	 * 
	 * call customization of Order Header Contact Info
	 * 
	 * @param oEnv
	 * @param oPassThrough
	 * @param oOrderHeader
	 * @param parentRetVal
	 * @param template
	 */
	protected Object doPersonInfoContactActions(YFSContext oEnv,
			Object oPassThrough, YFS_Order_Header oOrderHeader,
			Object parentRetVal, YFCElement template) {
		return null;
	}

	/**
	 * 
	 * Call customization for Order Header Seller Org
	 * 
	 * @param oEnv
	 * @param oPassThrough
	 * @param oOrderHeader
	 * @param parentRetVal
	 * @param template
	 */
	protected Object doSellerOrganizationActions(YFSContext oEnv,
			Object oPassThrough, YFS_Order_Header oOrderHeader,
			Object parentRetVal, YFCElement template) {
		return null;
	}

	/**
	 * 
	 * Call customization for Order Header Buyer Org
	 * 
	 * @param oEnv
	 * @param oPassThrough
	 * @param oOrderHeader
	 * @param parentRetVal
	 * @param template
	 */
	protected Object doBuyerOrganizationActions(YFSContext oEnv,
			Object oPassThrough, YFS_Order_Header oOrderHeader,
			Object parentRetVal, YFCElement template) {
		return null;
	}

	/**
	 * 
	 * Call customization for Order Header Enterprise Org
	 * 
	 * @param oEnv
	 * @param oPassThrough
	 * @param oOrderHeader
	 * @param parentRetVal
	 * @param template
	 */
	protected Object doEnterpriseOrganizationActions(YFSContext oEnv,
			Object oPassThrough, YFS_Order_Header oOrderHeader,
			Object parentRetVal, YFCElement template) {
		return null;
	}

	/**
	 * 
	 * Call customization for Order Header Enterprise ORg
	 * 
	 * @param oEnv
	 * @param oPassThrough
	 * @param oOrderHeader
	 * @param parentRetVal
	 * @param template
	 */
	protected Object doEnterpriseActions(YFSContext oEnv, Object oPassThrough,
			YFS_Order_Header oOrderHeader, Object parentRetVal,
			YFCElement template) {
		return null;
	}

	/**
	 * 
	 * Call customization for Order Header Order Documents
	 * 
	 * @param oEnv
	 * @param oPassThrough
	 * @param oOrderHeader
	 * @param parentRetVal
	 * @param template
	 */
	protected Object doDocumentActions(YFSContext oEnv, Object oPassThrough,
			YFS_Order_Header oOrderHeader, Object parentRetVal,
			YFCElement template) {
		return null;
	}

	/**
	 * 
	 * Call customization for Order Header Quote Opportunity
	 * 
	 * @param oEnv
	 * @param oPassThrough
	 * @param oOrderHeader
	 * @param parentRetVal
	 * @param template
	 */
	protected Object doOpportunityActions(YFSContext oEnv,
			Object oPassThrough, YFS_Order_Header oOrderHeader,
			Object parentRetVal, YFCElement template) {
		return null;
	}

	/**
	 * 
	 * Call customization for Order Header Custom Attributes
	 * 
	 * @param oEnv
	 * @param oPassThrough
	 * @param oOrderHeader
	 * @param parentRetVal
	 * @param template
	 */
	protected Object doCustomAttributesActions(YFSContext oEnv,
			Object oPassThrough, YFS_Order_Header oOrderHeader,
			Object parentRetVal, YFCElement template) {
		return null;
	}

	/**
	 * 
	 * Call customization for Order Line Ship To Info
	 * 
	 * @param oEnv
	 * @param oPassThrough
	 * @param oOrderHeader
	 * @param oOrderLine
	 * @param parentRetVal
	 * @param template
	 */
	protected Object doPersonInfoShipToActions(YFSContext oEnv,
			Object oPassThrough, YFS_Order_Header oOrderHeader,
			YFS_Order_Line oOrderLine, Object parentRetVal, YFCElement template) {
		return null;
	}

	/**
	 * 
	 * Call customization for Order Line MArk For Info
	 * 
	 * @param oEnv
	 * @param oPassThrough
	 * @param oOrderHeader
	 * @param oOrderLine
	 * @param parentRetVal
	 * @param template
	 */
	protected Object doPersonInfoMarkForActions(YFSContext oEnv,
			Object oPassThrough, YFS_Order_Header oOrderHeader,
			YFS_Order_Line oOrderLine, Object parentRetVal, YFCElement template) {
		return null;
	}

	/**
	 * 
	 * Call customization for Order Line Ship Node
	 * 
	 * @param oEnv
	 * @param oPassThrough
	 * @param oOrderHeader
	 * @param oOrderLine
	 * @param parentRetVal
	 * @param template
	 */
	protected Object doShipnodeActions(YFSContext oEnv, Object oPassThrough,
			YFS_Order_Header oOrderHeader, YFS_Order_Line oOrderLine,
			Object parentRetVal, YFCElement template) {
		return null;
	}

	/**
	 * 
	 * Call customization for Order Line Receive Node
	 * 
	 * @param oEnv
	 * @param oPassThrough
	 * @param oOrderHeader
	 * @param oOrderLine
	 * @param parentRetVal
	 * @param template
	 */
	protected Object doReceiveShipnodeActions(YFSContext oEnv,
			Object oPassThrough, YFS_Order_Header oOrderHeader,
			YFS_Order_Line oOrderLine, Object parentRetVal, YFCElement template) {
		return null;

	}

	/**
	 * 
	 * call customization for Order Line Inventory Attribute Request
	 * 
	 * @param oEnv
	 * @param oPassThrough
	 * @param oOrderHeader
	 * @param oOrderLine
	 * @param parentRetVal
	 * @param template
	 */
	protected Object doOrderLineInvAttRequestActions(YFSContext oEnv,
			Object oPassThrough, YFS_Order_Header oOrderHeader,
			YFS_Order_Line oOrderLine, Object parentRetVal, YFCElement template) {
		return null;
	}

	/**
	 * 
	 * call Customization for Order Line Custom Attributes
	 * 
	 * @param oEnv
	 * @param oPassThrough
	 * @param oOrderHeader
	 * @param oOrderLine
	 * @param parentRetVal
	 * @param template
	 */
	protected Object doCustomAttributesActions(YFSContext oEnv,
			Object oPassThrough, YFS_Order_Header oOrderHeader,
			YFS_Order_Line oOrderLine, Object parentRetVal, YFCElement template) {
		return null;
	}

	/**
	 * 
	 * Iterator for Order Hold Types
	 * 
	 */
	public void iteratorHoldTypes(YFSContext oEnv, Object oPassThrough,
			YFS_Order_Header oOrderHeader, Object parentRetVal,
			YFCElement template, boolean bStartListReads) {
		//
		// Do the start processing
		//
		Object startRetVal = startHoldTypes(oEnv, oPassThrough, oOrderHeader,
				parentRetVal, template, bStartListReads);

		//
		// Setup the template for the list iterator
		//
		YFCElement holdTypeTemplate = template != null ? template
				.getChildElement("OrderHoldType", true) : null;

		//
		// Do the list iteration now if needed
		//
		if (oOrderHeader.isOrderHoldTypeListLoaded()) {
			// Hold types are read only when already loaded; bStartListReads is passed to the start
			// hook but does not force the read here.
			List col = oOrderHeader.getOrderHoldTypeList();
			for (int i = 0; i < col.size(); i++) {
				// Header-level holds pass a null line, so the shared hold hook must accept a null
				// order line.
				doHoldTypeActions(oEnv, oPassThrough, oOrderHeader,
						null, (YFS_Order_Hold_Type) col.get(i),
						parentRetVal, startRetVal, holdTypeTemplate);
			}
		}

		//
		// Do any end of order holds handling
		//
		endHoldTypes(oEnv, oPassThrough, oOrderHeader, parentRetVal, template);
	}// end iteratorHoldTypes()

	/**
	 * 
	 * Call customization to begin processing hold types attached to order
	 * header
	 * 
	 * @param oEnv
	 * @param oPassThrough
	 * @param oOrderHeader
	 * @param parentRetVal
	 * @param template
	 */
	protected Object startHoldTypes(YFSContext oEnv, Object oPassThrough,
			YFS_Order_Header oOrderHeader, Object parentRetVal,
			YFCElement template, boolean bStartListReads) {
		return null;
	}

	/**
	 * 
	 * Call customization to end processing hold types attached to order header
	 * 
	 * @param oEnv
	 * @param oPassThrough
	 * @param oOrderHeader
	 * @param parentRetVal
	 * @param template
	 */
	protected Object endHoldTypes(YFSContext oEnv, Object oPassThrough,
			YFS_Order_Header oOrderHeader, Object parentRetVal,
			YFCElement template) {
		return null;
	}

	/**
	 * 
	 * Call customization to end processing order line hold types
	 * 
	 * @param oEnv
	 * @param oPassThrough
	 * @param oOrderHeader
	 * @param oOrderLine
	 * @param parentRetVal
	 * @param template
	 */
	protected Object endHoldTypes(YFSContext oEnv, Object oPassThrough,
			YFS_Order_Header oOrderHeader, YFS_Order_Line oOrderLine,
			Object parentRetVal, YFCElement template) {
		return null;
	}

	/**
	 * 
	 * Call customization to start processing order line hold types
	 * 
	 * @param oEnv
	 * @param oPassThrough
	 * @param oOrderHeader
	 * @param oOrderLine
	 * @param parentRetVal
	 * @param template
	 */
	protected Object startHoldTypes(YFSContext oEnv, Object oPassThrough,
			YFS_Order_Header oOrderHeader, YFS_Order_Line oOrderLine,
			Object parentRetVal, YFCElement template, boolean bStartListReads) {
		return null;
	}

	/**
	 * 
	 * Iterator for Order Line Hold Types attached to Order Line
	 * 
	 */
	public void iteratorHoldTypes(YFSContext oEnv, Object oPassThrough,
			YFS_Order_Header oOrderHeader, YFS_Order_Line oOrderLine,
			Object parentRetVal, YFCElement template, boolean bStartListReads) {
		//
		// Do the start processing
		//
		Object startRetVal = startHoldTypes(oEnv, oPassThrough, oOrderHeader,
				oOrderLine, parentRetVal, template, bStartListReads);

		//
		// Setup the template for the list iterator
		//
		YFCElement holdTypeTemplate = template != null ? template
				.getChildElement("OrderHoldType", true) : null;

		//
		// Do the list iteration now if needed
		//
		if (oOrderLine.isOrderHoldTypeListLoaded()) {
			// Line holds, like header holds, are read only when loaded.
			List col = oOrderLine.getOrderHoldTypeList();
			for (int i = 0; i < col.size(); i++) {
				doHoldTypeActions(oEnv, oPassThrough, oOrderHeader,
						oOrderLine, (YFS_Order_Hold_Type) col.get(i),
						parentRetVal, startRetVal, holdTypeTemplate);
			}
		}

		//
		// Do any end of order line hold processing handling
		//
		endHoldTypes(oEnv, oPassThrough, oOrderHeader, oOrderLine,
				parentRetVal, template);
	}// end iteratorHoldTypes()

	/**
	 * 
	 * Call customization for processing order hold types
	 * 
	 * @param oEnv
	 * @param oPassThrough
	 * @param oOrderHeader
	 * @param oOrderLine
	 * @param oInstance
	 * @param parentRetVal
	 * @param startRetVal
	 * @param template
	 */
	protected Object doHoldTypeActions(YFSContext oEnv, Object oPassThrough,
			YFS_Order_Header oOrderHeader, YFS_Order_Line oOrderLine,
			YFS_Order_Hold_Type oInstance, Object parentRetVal,
			Object startRetVal, YFCElement template) {
		return null;
	}

	/**
	 * 
	 * call customization for tarting line promotions
	 * 
	 * @param oEnv
	 * @param oPassThrough
	 * @param oOrderHeader
	 * @param oLine
	 * @param parentRetVal
	 * @param template
	 * @param bStartListReads
	 */
	protected Object startOrderLinePromotions(YFSContext oEnv,
			Object oPassThrough, YFS_Order_Header oOrderHeader, YFS_Order_Line oLine,
			Object parentRetVal, YFCElement template, boolean bStartListReads) {
		return null;
	}

	/**
	 * 
	 * call customization for ending line promotions
	 * 
	 * @param oEnv
	 * @param oPassThrough
	 * @param oOrderHeader
	 * @param oLine
	 * @param parentRetVal
	 * @param template
	 */
	protected Object endOrderLinePromotions(YFSContext oEnv,
			Object oPassThrough, YFS_Order_Header oOrderHeader, YFS_Order_Line oLine,
			Object parentRetVal, YFCElement template) {
		return null;
	}

	/**
	 * 
	 * call customization for order line promotions attached to a line
	 * 
	 * @param oEnv
	 * @param oPassThrough
	 * @param oOrder
	 * @param oOrderLine
	 * @param oInstance
	 * @param parentRetVal
	 * @param startRetVal
	 * @param template
	 */
	protected Object doOrderLinePromotionActions(YFSContext oEnv,
			Object oPassThrough, YFS_Order_Header oOrder,
			YFS_Order_Line oOrderLine, YFS_Promotion oInstance, Object parentRetVal,
			Object startRetVal, YFCElement template) {
		return null;
	}
}
