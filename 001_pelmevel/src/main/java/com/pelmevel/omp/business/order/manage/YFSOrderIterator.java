/*
 * Drives a fixed, visitor-style walk over an order header, its order lines and the lists hanging
 * off each, calling protected hooks whose default bodies return null or do nothing beyond logging,
 * so a subclass supplies the real work. Every list follows one sequence: a start hook, then one
 * item hook per element that receives both the parent's value and the start hook's value, then an
 * end hook that receives only the parent's value. An optional template element limits the walk to
 * the sections it names, in its order; without one, every section runs in a set order. The context
 * and pass-through object reach every hook unchanged.
 */
package com.pelmevel.omp.business.order.manage;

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

import java.util.Iterator;
import java.util.List;

/*****************************************************************************
 * Walks an order header and its sub structures, calling overridable hooks
 * for every element visited.
 *******************************************************************************/
public class YFSOrderIterator implements
		YFSAPILiterals, YFSConsts, YFSErrors, YFSTransactionEvents, YFSRulesDefn,

		YFSStatusDefns, YFSDatabaseTypes, OMPConstants {

	/**
	 * Shared static logger for the debug markers written when the header, header charge and header
	 * tax walks begin and end, so every instance writes to the same category.
	 */
	private static YFCLogCategory cat = YFCLogCategory.instance(YFSOrderIterator.class);

	/**
	 * The class declares no instance fields, so everything a walk needs travels through the method
	 * arguments: the context, the pass-through object, the optional template and the parent values
	 * returned by hooks.
	 */
	public YFSOrderIterator() {
	}

	/*************************************************************************
	 * Iterate the OrderHeader and its sub structures
	 *************************************************************************/
	public void iteratorOrderHeader(final YFSContext oContext,
			Object oPassThrough, YFS_Order_Header oOrderHeader, YFCElement template,
			boolean bStartListReads) {
		cat.debug("<-------------- begin iteratorOrderHeader ------------->");
		// The header hook runs before any section so that whatever it returns can serve as the
		// parent value for every section below; with the default body this is null, so each child
		// hook then receives null as parentRetVal.
		Object retVal = doOrderHeaderActions(oContext, oPassThrough,
				oOrderHeader, template);
		// A null template selects the full walk. The ten single-element hooks for parties,
		// organizations, enterprise and document run first, then the lists in a fixed order.
		// Because every hook shares oPassThrough, a subclass that gathers state there sees, for
		// example, payment methods before order lines and order lines before header charges.
		if (template == null) {
			doPersonInfoShipToActions(oContext, oPassThrough, oOrderHeader,
					retVal, null);
			doPersonInfoBillToActions(oContext, oPassThrough, oOrderHeader,
					retVal, null);
			doPersonInfoSoldToActions(oContext, oPassThrough, oOrderHeader,
					retVal, null);
			doPersonInfoMarkForActions(oContext, oPassThrough, oOrderHeader,
					retVal, null);
			doPersonInfoContactActions(oContext, oPassThrough, oOrderHeader,
					retVal, null);
			doSellerOrganizationActions(oContext, oPassThrough, oOrderHeader,
					retVal, null);
			doBuyerOrganizationActions(oContext, oPassThrough, oOrderHeader,
					retVal, null);
			doEnterpriseOrganizationActions(oContext, oPassThrough,
					oOrderHeader, retVal, null);
			doEnterpriseActions(oContext, oPassThrough, oOrderHeader, retVal,
					null);
			doDocumentActions(oContext, oPassThrough, oOrderHeader, retVal,
					null);
			// Payment methods come first among the lists; this pass also moves payments whose
			// action is remove into the header's deleted list, so every later section sees the
			// payment list without them.
			iteratorPaymentMethods(oContext, oPassThrough, oOrderHeader, retVal,
					null, bStartListReads);
			iteratorPromotions(oContext, oPassThrough, oOrderHeader, retVal, null,
					bStartListReads);
			// In the full walk awards follow promotions; in template mode the two run in whatever
			// order the template lists its Promotions and Awards children.
			iteratorPromotionAwards(oContext, oPassThrough, oOrderHeader,
					retVal, null, bStartListReads);
			iteratorHoldTypes(oContext, oPassThrough, oOrderHeader, retVal, null,
					bStartListReads);
			iteratorOrderReleases(oContext, oPassThrough, oOrderHeader, retVal,
					null, bStartListReads);
			// Order lines come after releases and hold types; each line then runs its own nested
			// sections through iteratorOrderLine, so this call drives the line-level hooks for the
			// whole order.
			iteratorOrderLines(oContext, oPassThrough, oOrderHeader, retVal,
					null, bStartListReads);
			iteratorReferences(oContext, oPassThrough, oOrderHeader, retVal,
					null, bStartListReads);
			iteratorHeaderCharges(oContext, oPassThrough, oOrderHeader, retVal,
					null, bStartListReads);
			iteratorHeaderTaxes(oContext, oPassThrough, oOrderHeader, retVal,
					null, bStartListReads);
			iteratorInstructions(oContext, oPassThrough, oOrderHeader, retVal,
					null, bStartListReads);
			iteratorOrderInvoiceList(oContext, oPassThrough, oOrderHeader,
					retVal, null, bStartListReads);
			iteratorAdditionalAddresses(oContext, oPassThrough, oOrderHeader,
					retVal, null, bStartListReads);
			// Charge transactions only get their start and end hooks; no per-item hook runs for
			// them in either mode.
			iteratorChargeTransactionDetails(oContext, oPassThrough,
					oOrderHeader, retVal, null, bStartListReads);
			iteratorOrderAuditList(oContext, oPassThrough, oOrderHeader, retVal,
					null, bStartListReads);
			iteratorNoteList(oContext, oPassThrough, oOrderHeader, retVal, null,
					bStartListReads);
			iteratorOrderDates(oContext, oPassThrough, oOrderHeader, retVal,
					null, bStartListReads);
			iteratorSpecialServices(oContext, oPassThrough, oOrderHeader,
					retVal, null, bStartListReads);
			// Answer sets are last in the full walk; like payment methods and hold types they are
			// read only when their list is already flagged loaded, whatever bStartListReads says.
			iteratorAnswerSets(oContext, oPassThrough, oOrderHeader, retVal,
					null, bStartListReads);
		} else {
			// With a template, only its direct child elements decide which sections run, and each
			// child is passed as that section's own template. Sections run in template order; a
			// tag not matched below is ignored, and a tag given twice runs its section twice. For
			// example, a template whose children are OrderLines then Notes runs the line walk and
			// then the note walk, and skips payments, parties and every other section.
			Iterator i = template.getChildren();
			// only the child elements named in the template are processed
			while (i.hasNext()) {
				YFCElement tmpNode = (YFCElement) i.next();
				// Tag names are matched by exact, case-sensitive string equality, so a child named
				// orderlines would match nothing and be ignored.
				String tagName = tmpNode.getTagName();

				if ("PersonInfoShipTo".equals(tagName)) {
					doPersonInfoShipToActions(oContext, oPassThrough,
							oOrderHeader, retVal, tmpNode);
				} else if ("PersonInfoBillTo".equals(tagName)) {
					doPersonInfoBillToActions(oContext, oPassThrough,
							oOrderHeader, retVal, tmpNode);
				} else if ("PersonInfoSoldTo".equals(tagName)) {
					doPersonInfoSoldToActions(oContext, oPassThrough,
							oOrderHeader, retVal, tmpNode);
				} else if ("PersonInfoMarkFor".equals(tagName)) {
					doPersonInfoMarkForActions(oContext, oPassThrough,
							oOrderHeader, retVal, tmpNode);
				} else if ("PersonInfoContact".equals(tagName)) {
					doPersonInfoContactActions(oContext, oPassThrough,
							oOrderHeader, retVal, tmpNode);
				} else if ("SellerOrganization".equals(tagName)) {
					doSellerOrganizationActions(oContext, oPassThrough,
							oOrderHeader, retVal, tmpNode);
				} else if ("BuyerOrganization".equals(tagName)) {
					doBuyerOrganizationActions(oContext, oPassThrough,
							oOrderHeader, retVal, tmpNode);
				} else if ("EnterpriseOrganization"
						.equals(tagName)) {
					doEnterpriseOrganizationActions(oContext, oPassThrough,
							oOrderHeader, retVal, tmpNode);
				} else if ("Enterprise".equals(tagName)) {
					doEnterpriseActions(oContext, oPassThrough, oOrderHeader,
							retVal, tmpNode);
				} else if ("Document".equals(tagName)) {
					doDocumentActions(oContext, oPassThrough, oOrderHeader,
							retVal, tmpNode);
				} else if ("PaymentMethods".equals(tagName)) {
					// The PaymentMethods element is passed down as the list template; the payment
					// walk then uses its PaymentMethod child as the template for each payment.
					iteratorPaymentMethods(oContext, oPassThrough, oOrderHeader,
							retVal, tmpNode, bStartListReads);
				} else if ("AnswerSets".equals(tagName)) {
					iteratorAnswerSets(oContext, oPassThrough, oOrderHeader,
							retVal, tmpNode, bStartListReads);
				} else if ("OrderHoldTypes".equals(tagName)) {
					iteratorHoldTypes(oContext, oPassThrough, oOrderHeader,
							retVal, tmpNode, bStartListReads);
				} else if ("OrderReleases".equals(tagName)) {
					iteratorOrderReleases(oContext, oPassThrough, oOrderHeader,
							retVal, tmpNode, bStartListReads);
				} else if ("OrderLines".equals(tagName)) {
					// The OrderLines element becomes the list template; iteratorOrderLines takes
					// its OrderLine child as the per-line template, and that element's children in
					// turn choose which line sections run.
					iteratorOrderLines(oContext, oPassThrough, oOrderHeader,
							retVal, tmpNode, bStartListReads);
				} else if ("References".equals(tagName)) {
					iteratorReferences(oContext, oPassThrough, oOrderHeader,
							retVal, tmpNode, bStartListReads);
				} else if ("HeaderCharges".equals(tagName)) {
					iteratorHeaderCharges(oContext, oPassThrough, oOrderHeader,
							retVal, tmpNode, bStartListReads);
				} else if ("HeaderTaxes".equals(tagName)) {
					iteratorHeaderTaxes(oContext, oPassThrough, oOrderHeader,
							retVal, tmpNode, bStartListReads);
				} else if ("Instructions".equals(tagName)) {
					iteratorInstructions(oContext, oPassThrough, oOrderHeader,
							retVal, tmpNode, bStartListReads);
				} else if ("OrderInvoiceList".equals(tagName)) {
					iteratorOrderInvoiceList(oContext, oPassThrough,
							oOrderHeader, retVal, tmpNode, bStartListReads);
				} else if ("AdditionalAddresses"
						.equals(tagName)) {
					iteratorAdditionalAddresses(oContext, oPassThrough,
							oOrderHeader, retVal, tmpNode, bStartListReads);
				} else if ("ChargeTransactionDetails".equals(tagName)) {
					// Selecting ChargeTransactionDetails only triggers the start and end hooks,
					// the same as in the full walk.
					iteratorChargeTransactionDetails(oContext, oPassThrough,
							oOrderHeader, retVal, tmpNode, bStartListReads);
				} else if ("OrderAuditList".equals(tagName)) {
					iteratorOrderAuditList(oContext, oPassThrough,
							oOrderHeader, retVal, tmpNode, bStartListReads);
				} else if ("Notes".equals(tagName)) {
					iteratorNoteList(oContext, oPassThrough, oOrderHeader,
							retVal, tmpNode, bStartListReads);
				} else if ("OrderDates".equals(tagName)) {
					iteratorOrderDates(oContext, oPassThrough, oOrderHeader,
							retVal, tmpNode, bStartListReads);
				} else if ("SpecialServices".equals(tagName)) {
					iteratorSpecialServices(oContext, oPassThrough,
							oOrderHeader, retVal, tmpNode, bStartListReads);
				} else if ("Promotions".equals(tagName)) {
					iteratorPromotions(oContext, oPassThrough, oOrderHeader,
							retVal, tmpNode, bStartListReads);
				} else if ("Awards".equals(tagName)) {
					// At header level the tag Awards selects header promotion awards; the same tag
					// inside an order-line template selects line awards instead.
					iteratorPromotionAwards(oContext, oPassThrough,
							oOrderHeader, retVal, tmpNode, bStartListReads);
				}
			}
		}
		// Quote orders get the opportunity hook in both modes, after all sections and before the
		// finish hook; it always receives a null template because no template tag selects it.
		if (oOrderHeader.isQuote())
			doOpportunityActions(oContext, oPassThrough, oOrderHeader, retVal,
					null);
		// The finish hook receives the caller's template rather than the header hook's value, and
		// its return value is discarded; it is the last hook of a header walk and runs whether or
		// not any section ran.
		finishOrderHeaderActions(oContext, oPassThrough, oOrderHeader, template);
		cat.debug("<-------------- end iteratorOrderHeader ------------->");

	}

	/* **************************************************************************
	 * iteratorPaymentMethods
	 ******************************************************************************/
	public void iteratorPaymentMethods(final YFSContext oEnv,
									   Object oPassThrough, YFS_Order_Header oOrderHeader,
									   Object parentRetVal, YFCElement template,
									   boolean bStartListReads) {
		// The start hook runs before the loaded check, so start and end hooks are always paired
		// even when the list itself is skipped; the value it returns reaches each payment hook as
		// its startArg.
		Object startRetVal = startPaymentMethods(oEnv, oPassThrough,
				oOrderHeader, parentRetVal, template, bStartListReads);
		// The PaymentMethod child of the list template becomes the template for each payment; with
		// no list template every item hook gets null.
		YFCElement paymentMethodTemplate = template != null ? template
				.getChildElement("PaymentMethod", true) : null;

		// Only the loaded flag gates this list; bStartListReads is handed to the start hook but
		// does not by itself cause the payment list to be read here.
		if (oOrderHeader.isPaymentMethodListLoaded()) {
			YFS_Payment oPayment;
			// An explicit Iterator is used here, rather than the index loop the other lists use,
			// because payments may be removed while the walk is in progress.
			Iterator iter = oOrderHeader.getPaymentMethodList().iterator();
			for (; iter.hasNext();) {
				oPayment = (YFS_Payment) iter.next();
				// The hook runs before the remove check, so it sees every payment, including those
				// about to be dropped, and an action the hook sets on the payment is acted on by
				// the check that follows.
				doPaymentMethodActions(oEnv, oPassThrough, oOrderHeader,
						oPayment, parentRetVal, startRetVal,
						paymentMethodTemplate);
				// if this item was marked for deletion
				if (YFCUtils.equals(oPayment.getAction(), YFSManageOrderUtils.YFS_ACTION_REMOVE)) {
					// ...remove it from the Header's collection.
					oOrderHeader.getDeletedPaymentMethodList().add(oPayment);
					// Removing through the iterator keeps the walk valid. For payments A marked
					// remove and B unmarked, both reach the hook once, and afterwards the header
					// list holds only B while the deleted list holds A.
					iter.remove();
				}
			}
		}
		// The end hook runs after all removals, gets the parent value and the list template, but
		// not the start hook's value.
		endPaymentMethods(oEnv, oPassThrough, oOrderHeader, parentRetVal,
				template);
	}

	/* **************************************************************************
	 * iteratorAnswerSets
	 ******************************************************************************/
	public void iteratorAnswerSets(final YFSContext oEnv,
								   Object oPassThrough, YFS_Order_Header oOrderHeader,
								   Object parentRetVal, YFCElement template,
								   boolean bStartListReads) {
		// Same start, item, end shape as payment methods but without removal; answer sets are read
		// only when flagged loaded.
		Object startRetVal = startAnswerSets(oEnv, oPassThrough, oOrderHeader,
				parentRetVal, template, bStartListReads);
		YFCElement answerSetTemplate = template != null ? template
				.getChildElement("AnswerSet", true) : null;

		if (oOrderHeader.isAnswerSetListLoaded()) {
			YFSAnswerSet oInstance;
			List col = oOrderHeader.getAnswerSetList();
			// The index loop re-reads the size on each pass, so an item a hook appends to the list
			// is also visited: with two answer sets and one appended during the first call, the
			// hook runs three times.
			for(int k = 0; k < col.size(); k++)
			{
				oInstance = (YFSAnswerSet)col.get(k);
				doAnswerSetActions(oEnv, oPassThrough, oOrderHeader, oInstance,
						parentRetVal, startRetVal, answerSetTemplate);
			}
		}
		endAnswerSets(oEnv, oPassThrough, oOrderHeader, parentRetVal, template);
	}

	/* *****************************************************************************
	 * iteratorOrderInvoiceList
	 ******************************************************************************/
	private void iteratorOrderInvoiceList(final YFSContext oEnv,
										  Object oPassThrough, YFS_Order_Header oOrderHeader,
										  Object parentRetVal, YFCElement template,
										  boolean bStartListReads) {

		// Private, so a subclass changes invoice handling only through the start, item and end
		// hooks, not by replacing the walk itself.
		Object startRetVal = startOrderInvoiceList(oEnv, oPassThrough,
				oOrderHeader, parentRetVal, template, bStartListReads);
		YFCElement invoiceTemplate = template != null ? template
				.getChildElement("Invoice", true) : null;
		// bStartListReads makes the walk call the list getter even when the list is not flagged
		// loaded; when it is false and the list is not loaded, only the start and end hooks run.
		if (oOrderHeader.isOrderInvoiceListLoaded() || bStartListReads) {
			YFS_Order_Invoice oInstance;
			List col = oOrderHeader.getOrderInvoiceList();
			for(int k = 0; k < col.size(); k++)
			{
				oInstance = (YFS_Order_Invoice)col.get(k);
				// Each invoice hook receives the header, the parent value, the start hook's value
				// and the Invoice child of the list template.
				doOrderInvoiceActions(oEnv, oPassThrough, oOrderHeader,
						oInstance, parentRetVal, startRetVal, invoiceTemplate);
			}
		}
		endOrderInvoiceList(oEnv, oPassThrough, oOrderHeader, parentRetVal,
				template);

	}
	/**************************************************************************
	 * iteratorInstructions
	 *******************************************************************************/
	private void iteratorInstructions(final YFSContext oEnv,
									  Object oPassThrough, YFS_Order_Header oOrderHeader,
									  Object parentRetVal, YFCElement template,
									  boolean bStartListReads) {
		// Header-level instructions; the overload further down that takes a line reads that line's
		// own instruction list and calls the line variants of the hooks.
		Object startRetVal = startInstructions(oEnv, oPassThrough,
				oOrderHeader, parentRetVal, template, bStartListReads);
		YFCElement instructionTemplate = template != null ? template
				.getChildElement("Instruction", true) : null;

		// The gate is the loaded flag or bStartListReads, the rule shared by most list walks here.
		if (oOrderHeader.isOrderInstructionListLoaded() || bStartListReads) {
			YFS_Instruction_Detail oInstance;
			List col = oOrderHeader.getOrderInstructionList();
			for(int k = 0; k < col.size(); k++)
			{
				oInstance = (YFS_Instruction_Detail)col.get(k);
				doInstructionActions(oEnv, oPassThrough, oOrderHeader,
						oInstance, parentRetVal, startRetVal, instructionTemplate);
			}
		}
		endInstructions(oEnv, oPassThrough, oOrderHeader, parentRetVal, template);
	}

	/**************************************************************************
	 * iteratorSpecialServices
	 *******************************************************************************/
	private void iteratorSpecialServices(final YFSContext oEnv,
										 Object oPassThrough, YFS_Order_Header oOrderHeader,
										 Object parentRetVal, YFCElement template,
										 boolean bStartListReads)
	{
		// Special services are reached only at header level; the line walk has no special-service
		// section.
		Object startRetVal = startSpecialServices(oEnv, oPassThrough,
				oOrderHeader, parentRetVal, template, bStartListReads);
		// The per-item template is the SpecialService child of the list template, or null when no
		// template was given.
		YFCElement instructionTemplate = template != null ? template
				.getChildElement("SpecialService", true) : null;

		if (oOrderHeader.isSpecial_Service_RefListLoaded() ||
				bStartListReads)
		{
			YFS_Special_Service_Ref oInstance;
			List col = oOrderHeader.getSpecial_Service_RefList();
			for(int k = 0; k < col.size(); k++)
			{
				oInstance = (YFS_Special_Service_Ref)col.get(k);
				doSpecialServiceActions(oEnv, oPassThrough, oOrderHeader,
										oInstance, parentRetVal, startRetVal,
										instructionTemplate);
			}
		}
		endSpecialServices(oEnv, oPassThrough, oOrderHeader, parentRetVal,
						   template);
	}
	/***************************************************************************
	 * iteratorNoteList
	 *******************************************************************************/
	private void iteratorNoteList(final YFSContext oEnv, Object oPassThrough,
			YFS_Order_Header oOrderHeader, Object parentRetVal,
			YFCElement template, boolean bStartListReads) {
		// Header notes; the same Notes tag inside an order-line template selects the line's own
		// notes through the overload that takes a line.
		Object startRetVal = startNoteList(oEnv, oPassThrough, oOrderHeader,
				parentRetVal, template, bStartListReads);
		YFCElement NoteTemplate = template != null ? template.getChildElement(
				"Note", true) : null;

        // Either flag leads to the header's note list being read; the loop then calls the header
        // note hook once per note, in list order.
        if (oOrderHeader.isNoteListLoaded() || bStartListReads) {
			YFS_Notes oInstance;
			List col = oOrderHeader.getNoteList();
			for(int k = 0; k < col.size(); k++)
			{
				oInstance = (YFS_Notes)col.get(k);
				doNoteActions(oEnv, oPassThrough, oOrderHeader, oInstance,
						parentRetVal, startRetVal, NoteTemplate);
			}
		}
		endNoteList(oEnv, oPassThrough, oOrderHeader, parentRetVal, template);
	}

	/**************************************************************************
	 * iteratorOrderReleases
	 *******************************************************************************/
	public void iteratorOrderReleases(final YFSContext oEnv,
									  Object oPassThrough, YFS_Order_Header oOrderHeader,
									  Object parentRetVal, YFCElement template,
									  boolean bStartListReads) {
		// Public, so a caller can walk the releases of a header on its own; doing so does not run
		// the header hook or any other section first.
		Object startRetVal = startOrderReleases(oEnv, oPassThrough,
				oOrderHeader, parentRetVal, template, bStartListReads);
		YFCElement orderReleaseTemplate = template != null ? template
				.getChildElement("OrderRelease", true) : null;

		if (oOrderHeader.isOrderReleaseListLoaded() || bStartListReads) {
			YFS_Order_Release oInstance;
			List col = oOrderHeader.getOrderReleaseList();
			for(int k = 0; k < col.size(); k++)
			{
				oInstance = (YFS_Order_Release)col.get(k);
				// Each release hook gets the OrderRelease child of the list template along with
				// the parent and start values.
				doOrderReleaseActions(oEnv, oPassThrough, oOrderHeader,
						oInstance, parentRetVal, startRetVal,
						orderReleaseTemplate);
			}
		}
		endOrderReleases(oEnv, oPassThrough, oOrderHeader, parentRetVal,
				template);
	}

	/*****************************************************************************
	 * iteratorAdditionalAddresses
	 *******************************************************************************/
	private void iteratorAdditionalAddresses(final YFSContext oEnv,
											 Object oPassThrough, YFS_Order_Header oOrderHeader,
											 Object parentRetVal, YFCElement template,
											 boolean bStartListReads) {
		// Header addresses; the line overload reads the line's own additional address list and
		// calls the line variant of the address hook.
		Object startRetVal = startAdditionalAddresses(oEnv, oPassThrough,
				oOrderHeader, parentRetVal, template, bStartListReads);
		YFCElement additionalAddressTemplate = template != null ? template
				.getChildElement("AdditionalAddress", true) : null;

		if (oOrderHeader.isOrderAdditionalAddressListLoaded()
				|| bStartListReads) {
			YFS_Entity_Address oInstance;
			List col = oOrderHeader.getOrderAdditionalAddressList();
			for(int k = 0; k < col.size(); k++)
			{
				oInstance = (YFS_Entity_Address)col.get(k);
				doAdditionalAddressActions(oEnv, oPassThrough, oOrderHeader,
						oInstance, parentRetVal, startRetVal,
						additionalAddressTemplate);
			}
		}
		endAdditionalAddresses(oEnv, oPassThrough, oOrderHeader, parentRetVal,
				template);
	}

	/******************************************************************************
	 * iteratorHeaderCharges
	 *******************************************************************************/
	protected void iteratorHeaderCharges(final YFSContext oEnv,
			Object oPassThrough, YFS_Order_Header oOrderHeader,
			Object parentRetVal, YFCElement template, boolean bStartListReads) {
		// Protected, unlike most list walks, so a subclass may replace the whole header-charge
		// walk, including these debug markers.
		cat
				.debug("<----------------- begin iteratorHeaderCharges -------------------------->");
		Object startRetVal = startHeaderCharges(oEnv, oPassThrough,
				oOrderHeader, parentRetVal, template, bStartListReads);
		YFCElement headerChargeTemplate = template != null ? template
				.getChildElement("HeaderCharge", true)
				: null;
		// The loaded flag is logged before the gate, so the trace shows whether the list was
		// skipped or read.
		cat.debug("oOrderHeader.isHeaderChargeListLoaded(): "
				+ oOrderHeader.isHeaderChargeListLoaded());

		if (oOrderHeader.isHeaderChargeListLoaded() || bStartListReads) {
			YFS_Header_Charges oInstance;
			List col = oOrderHeader.getHeaderChargeList();
			// The list size is logged only when the list is actually read.
			cat.debug("oOrderHeader.getHeaderChargeList().size(): "
					+ col.size());
			for(int k = 0; k < col.size(); k++)
			{
				oInstance = (YFS_Header_Charges)col.get(k);
				// One hook call per header charge, in list order, each with the HeaderCharge child
				// template.
				doHeaderChargeActions(oEnv, oPassThrough, oOrderHeader,
						oInstance, parentRetVal, startRetVal,
						headerChargeTemplate);
			}
		}
		endHeaderCharges(oEnv, oPassThrough, oOrderHeader, parentRetVal,
				template);
		cat
				.debug("<----------------- end iteratorHeaderCharges -------------------------->");

	}

	/******************************************************************************
	 * iteratorHeaderTaxes
	 *******************************************************************************/
	protected void iteratorHeaderTaxes(final YFSContext oEnv,
			Object oPassThrough, YFS_Order_Header oOrderHeader,
			Object parentRetVal, YFCElement template, boolean bStartListReads) {
		cat
				.debug("<----------------- begin iteratorHeaderTaxes -------------------------->");
		// Header taxes come from the header's tax breakup list and are walked with the same start,
		// item, end shape as header charges.
		Object startRetVal = startHeaderTaxes(oEnv, oPassThrough, oOrderHeader,
				parentRetVal, template, bStartListReads);
		// The per-item template is the HeaderTax child of the list template.
		YFCElement headerChargeTemplate = template != null ? template
				.getChildElement("HeaderTax", true) : null;

		if (oOrderHeader.isHeaderTaxBreakupListLoaded() || bStartListReads) {
			YFS_Tax_Breakup oInstance;
			List col = oOrderHeader.getHeaderTaxBreakupList();
			for(int k = 0; k < col.size(); k++)
			{
				oInstance = (YFS_Tax_Breakup)col.get(k);
				doHeaderTaxActions(oEnv, oPassThrough, oOrderHeader,
						oInstance, parentRetVal, startRetVal,
						headerChargeTemplate);
			}
		}
		endHeaderTaxes(oEnv, oPassThrough, oOrderHeader, parentRetVal, template);
		cat
				.debug("<----------------- end iteratorHeaderTaxes -------------------------->");

	}

	/******************************************************************************
	 * iteratorReferences
	 *******************************************************************************/
	private void iteratorReferences(final YFSContext oEnv,
									Object oPassThrough, YFS_Order_Header oOrderHeader,
									Object parentRetVal, YFCElement template,
									boolean bStartListReads) {
		// Header references; an order-line template naming References reaches the line overload
		// instead, which reads the line's reference list.
		Object startRetVal = startReferences(oEnv, oPassThrough, oOrderHeader,
				parentRetVal, template, bStartListReads);
		YFCElement referenceTemplate = template != null ? template
				.getChildElement("Reference", true) : null;

		if (oOrderHeader.isOrderReferenceListLoaded() || bStartListReads) {
			YFS_Reference_Table oInstance;
			List col = oOrderHeader.getOrderReferenceList();
			for(int k = 0; k < col.size(); k++)
			{
				oInstance = (YFS_Reference_Table)col.get(k);
				doReferenceActions(oEnv, oPassThrough, oOrderHeader,
						oInstance, parentRetVal, startRetVal,
						referenceTemplate);
			}
		}
		endReferences(oEnv, oPassThrough, oOrderHeader, parentRetVal, template);
	}

	/******************************************************************************
	 * iteratorChargeTransactionDetails
	 * 
	 * Only the start and end hooks are called; no charge transactions are
	 * visited.
	 *******************************************************************************/
	private void iteratorChargeTransactionDetails(final YFSContext oEnv,
			Object oPassThrough, YFS_Order_Header oOrderHeader,
			Object parentRetVal, YFCElement template, boolean bStartListReads) {
		// The start hook's return value is not kept because no item hook follows; bStartListReads
		// is only passed on to it.
		startChargeTransactionDetails(oEnv, oPassThrough,
				oOrderHeader, parentRetVal, template, bStartListReads);
		YFCElement ctTemplate = template != null ? template.getChildElement(
				"ChargeTran?", true) : null;
		endChargeTransactionDetails(oEnv, oPassThrough, oOrderHeader,
				parentRetVal, template);
	}

	/******************************************************************************
	 * iteratorOrderAuditList
	 *******************************************************************************/
	private void iteratorOrderAuditList(final YFSContext oEnv,
										Object oPassThrough, YFS_Order_Header oOrderHeader,
										Object parentRetVal, YFCElement template,
										boolean bStartListReads) {
		// Audit entries are walked only at header level; each hook call receives the OrderAudit
		// child of the list template.
		Object startRetVal = startOrderAuditList(oEnv, oPassThrough,
				oOrderHeader, parentRetVal, template, bStartListReads);
		YFCElement ctTemplate = template != null ? template.getChildElement(
				"OrderAudit", true) : null;

		if (oOrderHeader.isOrderAuditListLoaded() || bStartListReads) {
			YFS_Order_Audit oInstance;
			List col = oOrderHeader.getOrderAuditList();
			for(int k = 0; k < col.size(); k++)
			{
				oInstance = (YFS_Order_Audit)col.get(k);
				doOrderAuditActions(oEnv, oPassThrough, oOrderHeader,
						oInstance, parentRetVal, startRetVal, ctTemplate);
			}
		}
		endOrderAuditList(oEnv, oPassThrough, oOrderHeader, parentRetVal,
				template);
	}

	/******************************************************************************
	 * iteratorOrderLines
	 *******************************************************************************/
	public void iteratorOrderLines(final YFSContext oEnv, Object oPassThrough,
								   YFS_Order_Header oOrderHeader, Object parentRetVal,
								   YFCElement template, boolean bStartListReads)
	{
		// Public entry for walking lines without the header sections; the start hook's value
		// reaches every line as startVal.
		Object startRetVal = startOrderLines(oEnv, oPassThrough, oOrderHeader,
											 parentRetVal, template, bStartListReads);

		// The OrderLine child of the list template is the per-line template; its own children
		// later choose the line sections.
		YFCElement orderLineTemplate = template != null ? template.getChildElement(
				"OrderLine", true) : null;

		if (oOrderHeader.isOrderLineListLoaded() || bStartListReads) {
			YFS_Order_Line oInstance;
			List col = oOrderHeader.getOrderLineList();
			for(int k = 0; k < col.size(); k++)
			{
				oInstance = (YFS_Order_Line)col.get(k);
				// Each line is handed to iteratorOrderLine with the header-level parent value and
				// the start hook's value; the value iteratorOrderLine returns is not used here.
				iteratorOrderLine(oEnv, oPassThrough, oOrderHeader,
						oInstance, parentRetVal, startRetVal, orderLineTemplate, bStartListReads);
			}
		}
		endOrderLines(oEnv, oPassThrough, oOrderHeader, parentRetVal, template);
	}

	/**************************************************************************
	 * iteratorOrderLine
	 * 
	 * Returns the value of doOrderLineActions, or null when the line is
	 * unchanged and only the minimal actions are run.
	 *******************************************************************************/
	public Object iteratorOrderLine(final YFSContext oEnv, Object oPassThrough,
			YFS_Order_Header oOrderHeader, YFS_Order_Line oOrderLine,
			Object parentRetVal, Object startVal, 
			YFCElement template, boolean bStartListReads) {
		// The fast track applies only when all three hold: the line has no changes, it is not new,
		// and the header is not confirming a draft. An existing, untouched line skips every line
		// section; a new line, a changed line, or any line during draft confirmation takes the
		// full path.
		if (!oOrderLine.hasOrderLineChanged() && !oOrderLine.isNewRecord()
				&& !oOrderHeader.draftBeingConfirmed()) {
			// We are fast tracking
			doMinimalOrderLineActions(oEnv, oPassThrough, oOrderHeader,
					oOrderLine, parentRetVal, startVal, template, true);
			// Even on the fast track, a price attribute change on the header still runs the finish
			// hook for the line; the line's own sections are still not walked.
			if (oOrderHeader.priceAttrChanged()) {
				finishOrderLineActions(oEnv, oPassThrough, oOrderHeader,
						oOrderLine, parentRetVal, startVal, template);
			}
			// Null is returned on the fast track whether or not the finish hook ran, so a caller
			// cannot tell those two cases apart from the return value.
			return null;
		}
		// On the full path the line hook's value becomes the parent value for every line section
		// below, just as the header hook's value feeds the header sections.
		Object retVal = doOrderLineActions(oEnv, oPassThrough, oOrderHeader,
				oOrderLine, parentRetVal, startVal, template);
		// Without a template all line sections run in this fixed order. Unlike the header walk
		// there are no bill-to, sold-to, contact or organization hooks here, and kit lines are
		// visited only for lines that pass the check in iteratorKitLines.
		if (template == null) {
			doPersonInfoShipToActions(oEnv, oPassThrough, oOrderHeader,
					oOrderLine, retVal, null);
			doPersonInfoMarkForActions(oEnv, oPassThrough, oOrderHeader,
					oOrderLine, retVal, null);
			doShipnodeActions(oEnv, oPassThrough, oOrderHeader,
					oOrderLine, retVal, null);
			doReceiveShipnodeActions(oEnv, oPassThrough, oOrderHeader,
					oOrderLine, retVal, null);
			// These overloads read lists held on the line rather than the header and call the hook
			// variants that take the line.
			iteratorReferences(oEnv, oPassThrough, oOrderHeader,
					oOrderLine, retVal, null, bStartListReads);
			iteratorLineCharges(oEnv, oPassThrough, oOrderHeader,
					oOrderLine, retVal, null, bStartListReads);
			iteratorLineTaxes(oEnv, oPassThrough, oOrderHeader,
					oOrderLine, retVal, null, bStartListReads);
			iteratorInstructions(oEnv, oPassThrough, oOrderHeader,
					oOrderLine, retVal, null, bStartListReads);
			iteratorAdditionalAddresses(oEnv, oPassThrough,
					oOrderHeader, oOrderLine, retVal, null, bStartListReads);
			iteratorKitLines(oEnv, oPassThrough, oOrderHeader,
					oOrderLine, retVal, null, bStartListReads);
			iteratorOrderDates(oEnv, oPassThrough, oOrderHeader,
					oOrderLine, retVal, null, bStartListReads);
			doOrderLineInvAttRequestActions(oEnv, oPassThrough,
					oOrderHeader, oOrderLine, retVal, null);
			iteratorOrderLineOptions(oEnv, oPassThrough, oOrderHeader,
					oOrderLine, retVal, null, bStartListReads);
			iteratorOrderLineSrcCntrls(oEnv, oPassThrough, oOrderHeader,
					oOrderLine, retVal, null, bStartListReads);
			iteratorOrderLinePromotions(oEnv, oPassThrough, oOrderHeader,
					oOrderLine, retVal, null, bStartListReads);
			iteratorLineAwardActions(oEnv, oPassThrough, oOrderHeader,
					oOrderLine, retVal, null, bStartListReads);
			iteratorNoteList(oEnv, oPassThrough, oOrderHeader,
					oOrderLine, retVal, null, bStartListReads);
			// Hold types come last; like the header hold types they are read only when the line's
			// list is flagged loaded.
			iteratorHoldTypes(oEnv, oPassThrough, oOrderHeader,
					oOrderLine, retVal, null, bStartListReads);
		} else {
			// Line template mode: each child element names one line section and is passed as that
			// section's template; unmatched tags are ignored and sections run in template order.
			Iterator i = template.getChildren();
			while (i.hasNext()) {
				// only the child elements named in the template are processed
				YFCElement tmpNode = (YFCElement) i.next();
				String tagName = tmpNode.getTagName();
				if ("PersonInfoShipTo".equals(tagName)) {
					doPersonInfoShipToActions(oEnv, oPassThrough, oOrderHeader,
							oOrderLine, retVal, tmpNode);
				} else if ("PersonInfoMarkFor".equals(tagName)) {
					doPersonInfoMarkForActions(oEnv, oPassThrough,
							oOrderHeader, oOrderLine, retVal, tmpNode);
				} else if ("Shipnode".equals(tagName)) {
					doShipnodeActions(oEnv, oPassThrough, oOrderHeader,
							oOrderLine, retVal, tmpNode);
				} else if ("ReceiveShipnode".equals(tagName)) {
					doReceiveShipnodeActions(oEnv, oPassThrough, oOrderHeader,
							oOrderLine, retVal, tmpNode);
				} else if ("References".equals(tagName)) {
					iteratorReferences(oEnv, oPassThrough, oOrderHeader,
							oOrderLine, retVal, tmpNode, bStartListReads);
				} else if ("LineCharges".equals(tagName)) {
					iteratorLineCharges(oEnv, oPassThrough, oOrderHeader,
							oOrderLine, retVal, tmpNode, bStartListReads);
				} else if ("LineTaxes".equals(tagName)) {
					iteratorLineTaxes(oEnv, oPassThrough, oOrderHeader,
							oOrderLine, retVal, tmpNode, bStartListReads);
				} else if ("Instructions".equals(tagName)) {
					iteratorInstructions(oEnv, oPassThrough,
							oOrderHeader, oOrderLine, retVal, tmpNode, bStartListReads);
				} else if ("Notes".equals(tagName)) {
					iteratorNoteList(oEnv, oPassThrough, oOrderHeader,
							oOrderLine, retVal, tmpNode, bStartListReads);
				} else if ("KitLines".equals(tagName)) {
					iteratorKitLines(oEnv, oPassThrough,
							oOrderHeader, oOrderLine, retVal, tmpNode, bStartListReads);
				} else if ("AdditionalAddresses".equals(tagName)) {
					iteratorAdditionalAddresses(oEnv, oPassThrough,
							oOrderHeader, oOrderLine, retVal, tmpNode, bStartListReads);
				} else if ("OrderDates".equals(tagName)) {
					iteratorOrderDates(oEnv, oPassThrough,
							oOrderHeader, oOrderLine, retVal, tmpNode, bStartListReads);
				} else if ("OrderLineInvAttRequest".equals(tagName)) {
					doOrderLineInvAttRequestActions(oEnv, oPassThrough,
							oOrderHeader, oOrderLine, retVal, tmpNode);
				} else if ("OrderLineOptions".equals(tagName)) {
					iteratorOrderLineOptions(oEnv, oPassThrough,
							oOrderHeader, oOrderLine, retVal, tmpNode, bStartListReads);
				} else if ("OrderLineSourcingControls".equals(tagName)) {
					iteratorOrderLineSrcCntrls(oEnv, oPassThrough,
							oOrderHeader, oOrderLine, retVal, tmpNode, bStartListReads);
				} else if ("Awards".equals(tagName)) {
					// Here the tag Awards selects line awards, handled by
					// iteratorLineAwardActions, not the header award walk.
					iteratorLineAwardActions(oEnv, oPassThrough,
							oOrderHeader, oOrderLine, retVal, tmpNode, bStartListReads);
				} else if ("OrderHoldTypes".equals(tagName)) {
					iteratorHoldTypes(oEnv, oPassThrough,
							oOrderHeader, oOrderLine, retVal, tmpNode, bStartListReads);
				} else if ("Promotions".equals(tagName)) {
					iteratorOrderLinePromotions(oEnv, oPassThrough,
							oOrderHeader, oOrderLine, retVal, tmpNode, bStartListReads);
				}
			}
		}
		// The finish hook runs here only on the full path and receives the values this method was
		// given, parentRetVal and startVal, not the line hook's retVal.
		finishOrderLineActions(oEnv, oPassThrough, oOrderHeader, oOrderLine,
				parentRetVal, startVal, template);
		// Returns the line hook's value, which is null unless a subclass overrides
		// doOrderLineActions.
		return retVal;
	}
	/**************************************************************************
	 * iteratorReferences for an order line
	 *******************************************************************************/
	private void iteratorReferences(final YFSContext oEnv,
									Object oPassThrough, YFS_Order_Header oOrderHeader,
									YFS_Order_Line oOrderLine, Object parentRetVal,
									YFCElement template, boolean bStartListReads) {
		// The line overload passes the line to its start, item and end hooks so overrides can tell
		// line references from header ones.
		Object startRetVal = startReferences(oEnv, oPassThrough, oOrderHeader,
				oOrderLine, parentRetVal, template, bStartListReads);
		YFCElement referenceTemplate = template != null ? template
				.getChildElement("Reference", true) : null;

		// The gate uses the line's own loaded flag, independent of whether the header's references
		// were loaded.
		if (oOrderLine.isOrderLineReferenceListLoaded() || bStartListReads) {
			YFS_Reference_Table oInstance;
			List col = oOrderLine.getOrderLineReferenceList();
			for(int k = 0; k < col.size(); k++)
			{
				oInstance = (YFS_Reference_Table)col.get(k);
				doReferenceActions(oEnv, oPassThrough, oOrderHeader,
						oOrderLine, oInstance, parentRetVal, startRetVal,
						referenceTemplate);
			}
		}
		endReferences(oEnv, oPassThrough, oOrderHeader, oOrderLine, parentRetVal,
				template);

	}

	/*****************************************************************************
	 * iteratorLineCharges
	 *******************************************************************************/
	protected void iteratorLineCharges(final YFSContext oEnv,
			Object oPassThrough, YFS_Order_Header oOrderHeader,
			YFS_Order_Line oOrderLine, Object parentRetVal, YFCElement template,
			boolean bStartListReads) {
		// Protected, so a subclass can replace the line-charge walk; charges come from the line's
		// own charge list.
		Object startRetVal = startLineCharges(oEnv, oPassThrough, oOrderHeader,
				oOrderLine, parentRetVal, template, bStartListReads);
		YFCElement lineChargeTemplate = template != null ? template
				.getChildElement("LineCharge", true) : null;
		if (oOrderLine.isLineChargeListLoaded() || bStartListReads) {
			YFS_Line_Charges oInstance;
			List col = oOrderLine.getLineChargeList();
			for(int k = 0; k < col.size(); k++)
			{
				oInstance = (YFS_Line_Charges)col.get(k);
				doLineChargeActions(oEnv, oPassThrough, oOrderHeader,
						oOrderLine, oInstance, parentRetVal, startRetVal,
						lineChargeTemplate);
			}
		}
		endLineCharges(oEnv, oPassThrough, oOrderHeader, oOrderLine,
				parentRetVal, template);
	}

	/******************************************************************************
	 * iteratorLineTaxes
	 *******************************************************************************/
	protected void iteratorLineTaxes(final YFSContext oEnv,
			Object oPassThrough, YFS_Order_Header oOrderHeader,
			YFS_Order_Line oOrderLine, Object parentRetVal, YFCElement template,
			boolean bStartListReads) {
		Object startRetVal = startLineTaxes(oEnv, oPassThrough, oOrderHeader,
				oOrderLine, parentRetVal, template, bStartListReads);
		// The per-item template is the LineTax child; taxes come from the line's tax breakup list.
		YFCElement lineChargeTemplate = template != null ? template
				.getChildElement("LineTax", true) : null;
		if (oOrderLine.isOrderLineTaxBreakupListLoaded() || bStartListReads) {
			YFS_Tax_Breakup oInstance;
			List col = oOrderLine.getOrderLineTaxBreakupList();
			for(int k = 0; k < col.size(); k++)
			{
				oInstance = (YFS_Tax_Breakup)col.get(k);
				doLineTaxActions(oEnv, oPassThrough, oOrderHeader, oOrderLine,
						oInstance, parentRetVal, startRetVal,
						lineChargeTemplate);
			}
		}
		endLineTaxes(oEnv, oPassThrough, oOrderHeader, oOrderLine,
				parentRetVal, template);
	}

	/******************************************************************************
	 * iteratorInstructions for an order line
	 *******************************************************************************/
	private void iteratorInstructions(final YFSContext oEnv,
			Object oPassThrough, YFS_Order_Header oOrderHeader,
			YFS_Order_Line oOrderLine, Object parentRetVal, YFCElement template,
			boolean bStartListReads) {
		Object startRetVal = startInstructions(oEnv, oPassThrough,
				oOrderHeader, oOrderLine, parentRetVal, template,
				bStartListReads);
		// Each line instruction hook gets the Instruction child of the list template.
		YFCElement additionalAddressTemplate = template != null ? template
				.getChildElement("Instruction", true) : null;

		if (oOrderLine.isOrderLineInstructionListLoaded() || bStartListReads) {
			YFS_Instruction_Detail oInstance;
			List col = oOrderLine.getOrderLineInstructionList();
			for(int k = 0; k < col.size(); k++)
			{
				oInstance = (YFS_Instruction_Detail)col.get(k);
				doInstructionActions(oEnv, oPassThrough, oOrderHeader,
						oOrderLine, oInstance, parentRetVal, startRetVal,
						additionalAddressTemplate);
			}
		}
		endInstructions(oEnv, oPassThrough, oOrderHeader, oOrderLine,
				parentRetVal, template);
	}

	/**************************************************************************
	 * iteratorNoteList for an order line
	 ******************************************************************************/
	private void iteratorNoteList(final YFSContext oEnv, Object oPassThrough,
			YFS_Order_Header oOrderHeader, YFS_Order_Line oOrderLine,
			Object parentRetVal, YFCElement template, boolean bStartListReads) {

		Object startRetVal = startNoteList(oEnv, oPassThrough, oOrderHeader,
				oOrderLine, parentRetVal, template, bStartListReads);
		YFCElement additionalNoteTemplate = template != null ? 
				template.getChildElement("Note", true) : null;

        // Either the line's note flag or bStartListReads leads to the line's note list being read.
        if (oOrderLine.isNoteListLoaded() || bStartListReads) {
			YFS_Notes oInstance;
			List col = oOrderLine.getNoteList();
			for(int k = 0; k < col.size(); k++)
			{
				oInstance = (YFS_Notes)col.get(k);
				doNoteActions(oEnv, oPassThrough, oOrderHeader,
						oOrderLine, oInstance, parentRetVal, startRetVal,
						additionalNoteTemplate);
			}
		}
		endNoteList(oEnv, oPassThrough, oOrderHeader, oOrderLine, parentRetVal,
				template);
	}

	/**************************************************************************
	 * iteratorOrderDates for an order line
	 *******************************************************************************/
	private void iteratorOrderDates(final YFSContext oEnv,
			Object oPassThrough, YFS_Order_Header oOrderHeader,
			YFS_Order_Line oOrderLine, Object parentRetVal, YFCElement template,
			boolean bStartListReads) {
		// Line dates read the line's own date list; the header overload below reads the header's
		// list.
		Object startRetVal = startOrderDates(oEnv, oPassThrough, oOrderHeader,
				oOrderLine, parentRetVal, template, bStartListReads);
		YFCElement orderDateTemplate = template != null ? template
				.getChildElement("OrderDate", true) : null;

		if (oOrderLine.isOrderDateListLoaded() || bStartListReads) {
			YFS_Order_Date oInstance;
			List col = oOrderLine.getOrderDateList();
			for(int k = 0; k < col.size(); k++)
			{
				oInstance = (YFS_Order_Date)col.get(k);
				doOrderDateActions(oEnv, oPassThrough, oOrderHeader,
						oOrderLine, oInstance, parentRetVal, startRetVal,
						orderDateTemplate);
			}
		}
		endOrderDates(oEnv, oPassThrough, oOrderHeader, oOrderLine,
				parentRetVal, template);
	}

	/*****************************************************************************
	 * iteratorAdditionalAddresses for an order line
	 *******************************************************************************/
	private void iteratorAdditionalAddresses(final YFSContext oEnv,
											 Object oPassThrough, YFS_Order_Header oOrderHeader,
											 YFS_Order_Line oOrderLine, Object parentRetVal,
											 YFCElement template, boolean bStartListReads) {
		Object startRetVal = startAdditionalAddresses(oEnv, oPassThrough,
				oOrderHeader, oOrderLine, parentRetVal, template,
				bStartListReads);
		YFCElement additionalAddressTemplate = template != null ? template
				.getChildElement("AdditionalAddress", true) : null;

		// The gate uses the line's additional address flag, not the header's.
		if (oOrderLine.isOrderLineAdditionalAddressListLoaded()
				|| bStartListReads) {
			YFS_Entity_Address oInstance;
			List col = oOrderLine.getOrderLineAdditionalAddressList();
			for(int k = 0; k < col.size(); k++)
			{
				oInstance = (YFS_Entity_Address)col.get(k);
				doAdditionalAddressActions(oEnv, oPassThrough, oOrderHeader,
						oOrderLine, oInstance, parentRetVal, startRetVal,
						additionalAddressTemplate);
			}
		}
		endAdditionalAddresses(oEnv, oPassThrough, oOrderHeader, oOrderLine,
				parentRetVal, template);
	}

	/*****************************************************************************
	 * iteratorKitLines
	 * 
	 * Kit lines are only iterated for lines whose item group code is PROD.
	 *******************************************************************************/
	private void iteratorKitLines(final YFSContext oEnv,
								  Object oPassThrough, YFS_Order_Header oOrderHeader,
								  YFS_Order_Line oOrderLine, Object parentRetVal,
								  YFCElement template, boolean bStartListReads) {
		// When the line's item group code is anything other than PROD, not even the start and end
		// kit hooks run, so a subclass sees no KitLines section at all for that line.
		if(YFCCommon.equals(oOrderLine.getItem_Group_Code(), "PROD"))
		{
			Object startRetVal = startKitLines(oEnv, oPassThrough,
					oOrderHeader, oOrderLine, parentRetVal, template,
					bStartListReads);
			YFCElement kitLineTemplate = template != null ? template
					.getChildElement("KitLine", true) : null;

			// Within a PROD line the usual gate applies: the line's kit list flag or
			// bStartListReads.
			if (oOrderLine.isKitLineListLoaded() || bStartListReads) {
				YFS_Order_Kit_Line oInstance;
				List col = oOrderLine.getKitLineList();
				for(int k = 0; k < col.size(); k++)
				{
					oInstance = (YFS_Order_Kit_Line)col.get(k);
					doKitLineActions(oEnv, oPassThrough, oOrderHeader,
							oOrderLine, oInstance, parentRetVal, startRetVal,
							kitLineTemplate);
				}
			}
			endKitLines(oEnv, oPassThrough, oOrderHeader, oOrderLine,
					parentRetVal, template);
		}
	}

	/**************************************************************************
	 * iteratorOrderDates
	 *******************************************************************************/
	private void iteratorOrderDates(final YFSContext oEnv,
			Object oPassThrough, YFS_Order_Header oOrderHeader,
			Object parentRetVal, YFCElement template, boolean bStartListReads) {
		// Header dates; the same OrderDates tag in a line template reaches the line overload
		// instead.
		Object startRetVal = startOrderDates(oEnv, oPassThrough, oOrderHeader,
				parentRetVal, template, bStartListReads);
		YFCElement orderDateTemplate = template != null ? template
				.getChildElement("OrderDate", true) : null;

		if (oOrderHeader.isOrderDateListLoaded() || bStartListReads) {

			YFS_Order_Date oInstance;
			List col = oOrderHeader.getOrderDateList();
			for(int k = 0; k < col.size(); k++)
			{
				oInstance = (YFS_Order_Date)col.get(k);
				doOrderDateActions(oEnv, oPassThrough, oOrderHeader,
						oInstance, parentRetVal, startRetVal,
						orderDateTemplate);
			}
		}
		endOrderDates(oEnv, oPassThrough, oOrderHeader, parentRetVal, template);
	}

	/* *****************************************************************************
	 * iteratorPromotions, including the deleted promotions
	 *******************************************************************************/
	private void iteratorPromotions(final YFSContext oEnv,
			Object oPassThrough, YFS_Order_Header oOrderHeader,
			Object parentRetVal, YFCElement template, boolean bStartListReads) {
		Object startRetVal = startPromotions(oEnv, oPassThrough, oOrderHeader,
				parentRetVal, template, bStartListReads);
		YFCElement promotionTemplate = template != null ? template
				.getChildElement("Promotion", true) : null;

		// Both loops sit inside one gate, so deleted promotions are visited only when live
		// promotions would be.
		if (oOrderHeader.isPromotionListLoaded() || bStartListReads) {
			YFS_Promotion oInstance;
			List col = oOrderHeader.getPromotionList();
			for(int k = 0; k < col.size(); k++)
			{
				oInstance = (YFS_Promotion)col.get(k);
				doPromotionActions(oEnv, oPassThrough, oOrderHeader,
						oInstance, parentRetVal, startRetVal,
						promotionTemplate);
			}

			// Deleted promotions follow the live ones through the same hook with the same start
			// value and template; with two live and one deleted promotion the hook runs three
			// times, and an override must inspect the instance to tell them apart.
			col = oOrderHeader.getDeletedPromotionList();
			for(int k = 0; k < col.size(); k++)
			{
				oInstance = (YFS_Promotion)col.get(k);
				doPromotionActions(oEnv, oPassThrough, oOrderHeader,
						oInstance, parentRetVal, startRetVal,
						promotionTemplate);
			}
		}
		endPromotions(oEnv, oPassThrough, oOrderHeader, parentRetVal, template);
	}

	/****************************************************************************
	 * iteratorPromotions for an order line, including the deleted promotions
	 *******************************************************************************/
	private void iteratorOrderLinePromotions(final YFSContext oEnv,
											 Object oPassThrough, YFS_Order_Header oOrderHeader,
											 YFS_Order_Line oLine, Object parentRetVal,
											 YFCElement template, boolean bStartListReads) {
		// Line promotions call doOrderLinePromotionActions, a hook separate from the header
		// promotion hook.
		Object startRetVal = startOrderLinePromotions(oEnv, oPassThrough,
				oOrderHeader, oLine, parentRetVal, template, bStartListReads);
		YFCElement promotionTemplate = template != null ? template
				.getChildElement("Promotion", true) : null;

		if (oLine.isPromotionListLoaded() || bStartListReads) {
			YFS_Promotion oInstance;
			List col = oLine.getPromotionList();
			for(int k = 0; k < col.size(); k++)
			{
				oInstance = (YFS_Promotion)col.get(k);
				doOrderLinePromotionActions(oEnv, oPassThrough, oOrderHeader,
						oLine, oInstance, parentRetVal, startRetVal,
						promotionTemplate);
			}

			// The line's deleted promotions follow its live ones through the same hook, in that
			// order.
			col = oLine.getDeletedPromotionList();
			for(int k = 0; k < col.size(); k++)
			{
				oInstance = (YFS_Promotion)col.get(k);
				doOrderLinePromotionActions(oEnv, oPassThrough, oOrderHeader,
						oLine, oInstance, parentRetVal, startRetVal,
						promotionTemplate);
			}
		}
		endOrderLinePromotions(oEnv, oPassThrough, oOrderHeader, oLine,
				parentRetVal, template);
	}

	/* *****************************************************************************
	 * iteratorPromotionAwards, including the deleted awards
	 *******************************************************************************/
	protected void iteratorPromotionAwards(final YFSContext oEnv,
										   Object oPassThrough, YFS_Order_Header oOrderHeader,
										   Object parentRetVal, YFCElement template,
										   boolean bStartListReads) {
		Object startRetVal = startPromotionAwards(oEnv, oPassThrough,
				oOrderHeader, parentRetVal, template, bStartListReads);
		YFCElement promotionTemplate = template != null ? template
				.getChildElement("Award", true) : null;

		// Header awards follow the same rule as promotions: live awards first, then deleted
		// awards, both within one gate.
		if (oOrderHeader.isAwardListLoaded() || bStartListReads) {
			YFS_Promotion_Award oInstance;
			List col = oOrderHeader.getAwardList();
			for(int k = 0; k < col.size(); k++)
			{
				oInstance = (YFS_Promotion_Award)col.get(k);
				doPromotionAwardActions(oEnv, oPassThrough, oOrderHeader,
						oInstance, parentRetVal, startRetVal,
						promotionTemplate);
			}

			// Deleted header awards reuse the live-award hook, start value and Award child
			// template.
			col = oOrderHeader.getDeletedAwardList();
			for(int k = 0; k < col.size(); k++)
			{
				oInstance = (YFS_Promotion_Award)col.get(k);
				doPromotionAwardActions(oEnv, oPassThrough, oOrderHeader,
						oInstance, parentRetVal, startRetVal,
						promotionTemplate);
			}
		}
		endPromotionAwards(oEnv, oPassThrough, oOrderHeader, parentRetVal,
				template);
	}

	/**************************************************************************
	 * iteratorOrderLineOptions
	 *******************************************************************************/
	private void iteratorOrderLineOptions(final YFSContext oEnv, Object oPassThrough,
										  YFS_Order_Header oOrderHeader, YFS_Order_Line oOrderLine,
										  Object parentRetVal, YFCElement template,
										  boolean bStartListReads)
	{
		Object startRetVal = startOrderLineOptions(oEnv, oPassThrough,
				oOrderHeader, oOrderLine, parentRetVal, template, bStartListReads);
		YFCElement eOrderLineOptionTemplate = template != null ? template
				.getChildElement("OrderLineOption", true) : null;

		// Unlike most walks, the option list is checked for null before the loop, so a missing
		// list just skips to the end hook.
		if (oOrderLine.isOrderLineOptionListLoaded() || bStartListReads)
		{
			YFS_Order_Line_Option oInstance;

			List col = oOrderLine.getOrderLineOptionList();

			if(col != null)
			{
				for(int k = 0; k < col.size(); k++)
				{
					oInstance = (YFS_Order_Line_Option)col.get(k);
					// The option hook receives the line but not the header, and it returns void,
					// so nothing is gathered from it.
					doOrderLineOptionActions(oEnv, oPassThrough, oOrderLine,
											 oInstance, parentRetVal, startRetVal,
											 eOrderLineOptionTemplate);
				}
			}
		}
		// The end hook for options, unlike most end hooks, also receives bStartListReads.
		endOrderLineOptions(oEnv, oPassThrough, oOrderHeader, oOrderLine,
							parentRetVal, template, bStartListReads);


	}
	/**************************************************************************
	 * iteratorOrderLineSrcCntrls
	 *******************************************************************************/
	private void iteratorOrderLineSrcCntrls(final YFSContext oEnv, Object oPassThrough,
											YFS_Order_Header oOrderHeader, YFS_Order_Line oOrderLine,
											Object parentRetVal, YFCElement template,
											boolean bStartListReads)
	{
		Object startRetVal = startOrderLineSrcCntrls(oEnv, oPassThrough,
				oOrderHeader, oOrderLine, parentRetVal, template, bStartListReads);
		// The per-item template is the OrderLineSourcingCntrl child, while the tag that selects
		// this section in a line template is OrderLineSourcingControls.
		YFCElement eOrderLineSrcCntrlTemplate = template != null ? template
				.getChildElement("OrderLineSourcingCntrl", true) : null;



		if (oOrderLine.isOrderLineSourcingCntrlListLoaded() || bStartListReads)
		{
			YFS_Order_Line_Src_Cntrl oInstance;
			List col = oOrderLine.getOrderLineSourcingCntrlList();


			// A null sourcing-control list is skipped without error; the end hook still runs.
			if(col != null)
			{
				for(int k = 0; k < col.size(); k++)
				{
					oInstance = (YFS_Order_Line_Src_Cntrl)col.get(k);
					// Like the option hook, this one receives the line but not the header and
					// returns void.
					doOrderLineSrcCntrlActions(oEnv, oPassThrough, oOrderLine,
											   oInstance, parentRetVal, startRetVal,
											   eOrderLineSrcCntrlTemplate);
				}
			}
		}
		endOrderLineSrcCntrls(oEnv, oPassThrough, oOrderHeader, oOrderLine,
							  parentRetVal, template, bStartListReads);


	}

	/*****************************************************************************
	 * iteratorLineAwardActions, including the deleted awards
	 *******************************************************************************/
	protected void iteratorLineAwardActions(final YFSContext oEnv,
											Object oPassThrough, YFS_Order_Header oOrderHeader,
											YFS_Order_Line oOrderLine, Object parentRetVal,
											YFCElement template, boolean bStartListReads) {
		Object startRetVal = startLineAward(oEnv, oPassThrough, oOrderHeader,
				oOrderLine, parentRetVal, template, bStartListReads);
		YFCElement lineAwardTemplate = template != null ? template
				.getChildElement("Award", true) : null;

		// Both the live and the deleted award lists are read under this one gate and each is
		// checked for null separately.
		if (oOrderLine.isAwardListLoaded() || bStartListReads) {

			// Get the list of awards and fire actions

			YFS_Promotion_Award oInstance;
			List col = oOrderLine.getAwardList();

			if(col != null)
			{
				for(int k = 0; k < col.size(); k++)
				{
					oInstance = (YFS_Promotion_Award)col.get(k);
					doLineAwardActions(oEnv, oPassThrough, oOrderHeader,
							oOrderLine, oInstance, parentRetVal, startRetVal,
							lineAwardTemplate);
				}
			}
			// Get the list of deleted awards and fire actions
			col = oOrderLine.getDeletedAwardList();

			// Deleted line awards follow the live ones through the same hook with the same start
			// value and template; a null deleted list is skipped.
			if(col != null)
			{
				for(int k = 0; k < col.size(); k++)
				{
					oInstance = (YFS_Promotion_Award)col.get(k);
					doLineAwardActions(oEnv, oPassThrough, oOrderHeader,
									   oOrderLine, oInstance, parentRetVal,
									   startRetVal, lineAwardTemplate);
				}
			}
		}
		// The end hook receives the list template and bStartListReads but not the start hook's
		// value.
		endLineAward(oEnv, oPassThrough, oOrderHeader, oOrderLine,
					 parentRetVal, template, bStartListReads);
	}

	/*****************************************************************************
	 * iteratorHoldTypes for the header
	 *******************************************************************************/
	public void iteratorHoldTypes(final YFSContext oEnv,
								  Object oPassThrough, YFS_Order_Header oOrderHeader,
								  Object parentRetVal, YFCElement template,
								  boolean bStartListReads)
	{
		Object startRetVal = startHoldTypes(oEnv, oPassThrough, oOrderHeader,
				parentRetVal, template, bStartListReads);
		YFCElement holdTypeTemplate = template != null ? template
				.getChildElement("OrderHoldType", true) : null;

		// Only the loaded flag gates header hold types; bStartListReads does not force the list to
		// be read.
		if (oOrderHeader.isOrderHoldTypeListLoaded())
		{
			YFS_Order_Hold_Type oInstance;
			List col = oOrderHeader.getOrderHoldTypeList();
			for(int k = 0; k < col.size(); k++)
			{
				oInstance = (YFS_Order_Hold_Type)col.get(k);
				// The header walk passes null as the line, so the shared hold-type hook serves
				// both levels and a null line marks a header hold.
				doHoldTypeActions(oEnv, oPassThrough, oOrderHeader, null,
						oInstance, parentRetVal, startRetVal,
						holdTypeTemplate);
			}
		}
		endHoldTypes(oEnv, oPassThrough, oOrderHeader, parentRetVal, template);

	}

	/*****************************************************************************
	 * iteratorHoldTypes for an order line
	 *******************************************************************************/
	public void iteratorHoldTypes(final YFSContext oEnv,
								  Object oPassThrough, YFS_Order_Header oOrderHeader,
								  YFS_Order_Line oOrderLine, Object parentRetVal,
								  YFCElement template, boolean bStartListReads) {
		Object startRetVal = startHoldTypes(oEnv, oPassThrough, oOrderHeader,
				oOrderLine, parentRetVal, template, bStartListReads);
		YFCElement holdTypeTemplate = template != null ? template
				.getChildElement("OrderHoldType", true) : null;

		// As at header level, the line's hold types are read only when the line's list is flagged
		// loaded.
		if (oOrderLine.isOrderHoldTypeListLoaded()) {
			YFS_Order_Hold_Type oInstance;
			List col = oOrderLine.getOrderHoldTypeList();
			for(int k = 0; k < col.size(); k++)
			{
				oInstance = (YFS_Order_Hold_Type)col.get(k);
				// Here the real line is passed, so the same hook tells line holds from header
				// holds by the line argument.
				doHoldTypeActions(oEnv, oPassThrough, oOrderHeader,
						oOrderLine, oInstance, parentRetVal, startRetVal,
						holdTypeTemplate);
			}
		}
		endHoldTypes(oEnv, oPassThrough, oOrderHeader, oOrderLine, parentRetVal,
				template);
	}

	/**************************************************************************
	 * do Order Header Start Actions
	 *******************************************************************************/
	protected Object doOrderHeaderActions(final YFSContext oEnv,
			Object oPassThrough, YFS_Order_Header oOrderHeader, YFCElement template) {
		// Whatever an override returns here is passed as parentRetVal to every header section and
		// to the quote hook; the default null leaves them all with null.
		return null;// subclassing can use it for something
	}

	/**************************************************************************
	 * finish Order Header Actions
	 *******************************************************************************/
	protected Object finishOrderHeaderActions(final YFSContext oEnv,
			Object oPassThrough, YFS_Order_Header oOrderHeader, YFCElement template) {
		// Runs last in iteratorOrderHeader; the default only writes a fixed debug marker and
		// returns null, which the walk discards.
		cat
				.debug("#$@%#%#%^@$@%#$^#_%**()#&$(&@*(#&");
		return null;
	}

	/***************************************************************************
	 * this method is in place so you can override it for special processing
	 *******************************************************************************/
	protected Object doPersonInfoShipToActions(final YFSContext oEnv,
											   Object oPassThrough, YFS_Order_Header oOrderHeader,
											   Object parentRetVal, YFCElement template) {
		// Header ship-to hook; it receives the PersonInfoShipTo element in template mode,
		// otherwise null, and the walk discards its return value.
		return null;
	}

	/*******************************************************************************
	 * do Person Info Bill To Actions process; this method is in place so you
	 * can override it for special processing
	 *******************************************************************************/
	protected Object doPersonInfoBillToActions(final YFSContext oEnv,
											   Object oPassThrough, YFS_Order_Header oOrderHeader,
											   Object parentRetVal, YFCElement template) {
		// Called only at header level; the line walk has no bill-to hook.
		return null;

	}

	/*******************************************************************************
	 * do Person Info Sold To Actions process; this method is in place so you
	 * can override it for special processing
	 *******************************************************************************/
	protected Object doPersonInfoSoldToActions(final YFSContext oEnv,
			Object oPassThrough, YFS_Order_Header oOrderHeader,
			Object parentRetVal, YFCElement template) {
		return null;
	}

	/*******************************************************************************
	 * do Person Info Mark For Actions process; this method is in place so you
	 * can override it for special processing
	 *******************************************************************************/
	protected Object doPersonInfoMarkForActions(final YFSContext oEnv,
			Object oPassThrough, YFS_Order_Header oOrderHeader,
			Object parentRetVal, YFCElement template) {
		// Header mark-for hook; order lines use the overload that also takes the line.
		return null;
	}

	/*******************************************************************************
	 * do Person Info Contact Actions process; this method is in place so you
	 * can override it for special processing
	 *******************************************************************************/
	protected Object doPersonInfoContactActions(final YFSContext oEnv,
			Object oPassThrough, YFS_Order_Header oOrderHeader,
			Object parentRetVal, YFCElement template) {
		return null;
	}

	/*******************************************************************************
	 * do Seller Organization Actions
	 *******************************************************************************/
	protected Object doSellerOrganizationActions(final YFSContext oEnv,
			Object oPassThrough, YFS_Order_Header oOrderHeader,
			Object parentRetVal, YFCElement template) {
		return null;
	}

	/*******************************************************************************
	 * do Buyer Organization Actions
	 *******************************************************************************/
	protected Object doBuyerOrganizationActions(final YFSContext oEnv,
			Object oPassThrough, YFS_Order_Header oOrderHeader,
			Object parentRetVal, YFCElement template) {
		return null;
	}

	/*******************************************************************************
	 * do EnterpriseOrganization process; this method is in place so you can
	 * override it for special processing
	 *******************************************************************************/
	protected Object doEnterpriseOrganizationActions(final YFSContext oEnv,
			Object oPassThrough, YFS_Order_Header oOrderHeader,
			Object parentRetVal, YFCElement template) {
		// Receives the EnterpriseOrganization element in template mode; Enterprise, a separate
		// tag, selects the next hook.
		return null;
	}
/*******************************************************************************
 * do Enterprise Actions
 *******************************************************************************/
	protected Object doEnterpriseActions(final YFSContext oEnv,
										 Object oPassThrough, YFS_Order_Header oOrderHeader,
										 Object parentRetVal, YFCElement template)
	{
		return null;
	}
/*******************************************************************************
 * do Document Actions
 *******************************************************************************/
	protected Object doDocumentActions(final YFSContext oEnv,
									   Object oPassThrough, YFS_Order_Header oOrderHeader,
									   Object parentRetVal, YFCElement template)
	{
		// Receives the Document element in template mode, or null in the full walk; its return
		// value is not used.
		return null;
	}

/*******************************************************************************
 * this method is in place so you can override it for special processing
 *******************************************************************************/
	protected Object doOpportunityActions(final YFSContext oEnv,
										  Object oPassThrough, YFS_Order_Header oOrderHeader,
										  Object parentRetVal, YFCElement template)
	{
		// Called only when the header is a quote, after all sections, always with a null template.
		return null;
	}

	/**
	 * Line ship-to hook, told apart from the header hook by the extra line parameter; an override
	 * must match this signature to run for lines.
	 */
	protected Object doPersonInfoShipToActions(final YFSContext oEnv,
			Object oPassThrough, YFS_Order_Header oOrderHeader,
			YFS_Order_Line oOrderLine, Object parentRetVal, YFCElement template) {
		return null;
	}

	/**
	 * Line mark-for hook, called from the line walk with the line hook's value as its parent
	 * value.
	 */
	protected Object doPersonInfoMarkForActions(final YFSContext oEnv,
			Object oPassThrough, YFS_Order_Header oOrderHeader,
			YFS_Order_Line oOrderLine, Object parentRetVal, YFCElement template) {
		return null;
	}

	/**
	 * Selected by the Shipnode tag in a line template or by the full line walk.
	 */
	protected Object doShipnodeActions(final YFSContext oEnv,
									   Object oPassThrough, YFS_Order_Header oOrderHeader,
									   YFS_Order_Line oOrderLine, Object parentRetVal,
									   YFCElement template) {
		return null;
	}

	/**
	 * Selected by the ReceiveShipnode tag or by the full line walk, right after the ship node
	 * hook.
	 */
	protected Object doReceiveShipnodeActions(final YFSContext oEnv,
			Object oPassThrough, YFS_Order_Header oOrderHeader,
			YFS_Order_Line oOrderLine, Object parentRetVal, YFCElement template) {
		return null;
	}

	/**
	 * Selected by the OrderLineInvAttRequest tag; in the full walk it runs after the line dates.
	 */
	protected Object doOrderLineInvAttRequestActions(final YFSContext oEnv,
			Object oPassThrough, YFS_Order_Header oOrderHeader,
			YFS_Order_Line oOrderLine, Object parentRetVal, YFCElement template) {
		return null;
	}

	/******************************************************************************
	 * doReferenceActions for an order line reference
	 *******************************************************************************/
	protected Object doReferenceActions(final YFSContext oEnv,
										Object oPassThrough, YFS_Order_Header oOrderHeader,
										YFS_Order_Line oOrderLine, YFS_Reference_Table oRef,
										Object parentRetVal, Object startRetVal, YFCElement template)
	{
		// Called once per line reference, with the line and the value from the line references
		// start hook.
		return null;
	}

	/**
	 * Full-path line hook; its return value becomes the parent value for the line's sections and
	 * is what iteratorOrderLine returns. Fast-tracked lines never reach it.
	 */
	protected Object doOrderLineActions(final YFSContext oEnv,
										Object oPassThrough, YFS_Order_Header oOrderHeader,
										YFS_Order_Line oLine, Object parentRetVal, Object startRetVal,
										YFCElement template) {
		return null;
	}

	/*****************************************************************************
	 * Called instead of the full order line processing for unchanged, existing
	 * lines.
	 *******************************************************************************/
	protected void doMinimalOrderLineActions(final YFSContext oEnv,
			Object oPassThrough, YFS_Order_Header oOrderHeader,
			YFS_Order_Line oLine, Object parentRetVal, Object startRetVal,
			YFCElement template, boolean setLineModTypes) {
		// iteratorOrderLine always passes true for setLineModTypes when it calls this for a
		// fast-tracked line.
		return;
		// no default processing, override if you need something here
	}

	/*********************************************************************
	 * Called after an order line and its children have been processed.
	 *********************************************************************/
	protected Object finishOrderLineActions(final YFSContext oEnv,
			Object oPassThrough, YFS_Order_Header oOrderHeader,
			YFS_Order_Line oInstance, Object parentRetVal, Object startRetVal,
			YFCElement template) {
		// Called after the line's sections on the full path, and on the fast track only when the
		// header reports a price attribute change; its return value is discarded.
		return null;
	}

	/******************************************************************************
	 * doInstructionActions for an order line instruction
	 *******************************************************************************/
	protected Object doInstructionActions(final YFSContext oEnv,
										  Object oPassThrough, YFS_Order_Header oOrderHeader,
										  YFS_Order_Line oOrderLine, YFS_Instruction_Detail instruction,
										  Object parentRetVal, Object startRetVal, YFCElement template)
	{
		// Line instruction hook, called once per entry of the line's instruction list.
		return null;
	}

	/***************************************************************************
	 * doNoteActions for an order line note
	 *******************************************************************************/
	protected Object doNoteActions(final YFSContext oEnv, Object oPassThrough,
			YFS_Order_Header oOrderHeader, YFS_Order_Line oOrderLine,
			YFS_Notes oInstance, Object parentRetVal, Object startRetVal,
			YFCElement template) {
		// Line note hook; the header overload without a line parameter handles header notes.
		return null;
	}

	/**************************************************************************
	 * doSpecialServiceActions
	 *******************************************************************************/
	protected Object doSpecialServiceActions(final YFSContext oEnv,
											 Object oPassThrough, YFS_Order_Header oOrderHeader,
											 YFS_Special_Service_Ref instruction, Object parentRetVal,
											 Object startRetVal, YFCElement template)
	{
		// Called once per special service of the header, with the SpecialService child template.
		return null;
	}

	/**************************************************************************
	 * do Order Date Actions for an order line date
	 *******************************************************************************/
	protected Object doOrderDateActions(final YFSContext oEnv,
										Object oPassThrough, YFS_Order_Header oOrderHeader,
										YFS_Order_Line oOrderLine, YFS_Order_Date orderDate,
										Object parentRetVal, Object startRetVal, YFCElement template)
	{
		// Line date hook; the overload without a line handles header dates.
		return null;
	}

	/*******************************************************************************
	 * doPromotionActions for an order line
	 *******************************************************************************/
	protected Object doPromotionActions(final YFSContext oEnv,
										Object oPassThrough, YFS_Order_Header oOrderHeader,
										YFS_Order_Line oOrderLine, YFS_Promotion instruction,
										Object parentRetVal, Object startRetVal, YFCElement template)
	{
		return null;
	}

	/*******************************************************************************
	 * doPromotionAwardActions for an order line
	 *******************************************************************************/
	protected Object doPromotionAwardActions(final YFSContext oEnv,
											 Object oPassThrough, YFS_Order_Header oOrderHeader,
											 YFS_Order_Line oOrderLine, YFS_Promotion_Award instruction,
											 Object parentRetVal, Object startRetVal, YFCElement template)
	{
		return null;
	}

	/************************************************************************
	 * doLineAwardActions
	 *******************************************************************************/
	protected Object doLineAwardActions(final YFSContext oEnv,
										Object oPassThrough, YFS_Order_Header oOrderHeader,
										YFS_Order_Line oOrderLine, YFS_Promotion_Award oAward,
										Object parentRetVal, Object startRetVal,
										YFCElement awardTemplate)
	{
		// Called for each live line award and then each deleted one, with the same start value and
		// Award child template.
		return null;
	}

	/**************************************************************************
	 * doAdditionalAddressActions for an order line address
	 *******************************************************************************/
	protected Object doAdditionalAddressActions(final YFSContext oEnv,
												Object oPassThrough, YFS_Order_Header oOrderHeader,
												YFS_Order_Line oOrderLine, YFS_Entity_Address oOAA,
												Object parentRetVal, Object startRetVal, YFCElement template)
	{
		// Line address hook, fed from the line's additional address list.
		return null;
	}

	/*******************************************************************************
	 * iteratorAnswerSets end
	 *******************************************************************************/
	protected Object endAnswerSets(final YFSContext oEnv, Object oPassThrough,
			YFS_Order_Header oOrderHeader, Object parentRetVal,
			YFCElement template) {
		// Closes the answer-set walk; it runs even when the list was not loaded.
		return null;
	}

	/**************************************************************************
	 * iteratorInstructions begin
	 *******************************************************************************/
	protected Object startInstructions(final YFSContext oEnv,
			Object oPassThrough, YFS_Order_Header oOrderHeader,
			Object parentRetVal, YFCElement template, boolean bStartListReads) {
		// Header instruction start hook; its return value reaches every header instruction hook as
		// startRetVal.
		return null;// subclassing can use it
	}

	/**************************************************************************
	 * iteratorInstructions begin for an order line
	 *******************************************************************************/
	protected Object startInstructions(final YFSContext oEnv,
			Object oPassThrough, YFS_Order_Header oOrderHeader,
			YFS_Order_Line oOrderLine, Object parentRetVal, YFCElement template,
			boolean bStartListReads) {
		// Line instruction start hook, called once per line that runs its instruction section.
		return null;
	}

	/*******************************************************************************
	 * iteratorSpecialServices begin
	 *******************************************************************************/
	protected Object startSpecialServices(final YFSContext oEnv,
										  Object oPassThrough, YFS_Order_Header oOrderHeader,
										  Object parentRetVal, YFCElement template,
										  boolean bStartListReads)
	{
		// Runs before the special-service gate, so it is called even when the list is not read.
		return null;// subclassing can use it
	}

	/******************************************************************************
	 * iteratorOrderDates begin
	 *******************************************************************************/
	protected Object startOrderDates(final YFSContext oEnv,
			Object oPassThrough, YFS_Order_Header oOrderHeader,
			Object parentRetVal, YFCElement template, boolean bStartListReads) {
		// Header date start hook; the line overload below adds the line parameter.
		return null;// subclassing can use it
	}

	/******************************************************************************
	 * iteratorOrderDates begin for an order line
	 *******************************************************************************/
	protected Object startOrderDates(final YFSContext oEnv,
			Object oPassThrough, YFS_Order_Header oOrderHeader,
			YFS_Order_Line oOrderLine, Object parentRetVal, YFCElement template,
			boolean bStartListReads) {
		return null;
	}

	/******************************************************************************
	 * iteratorPromotions begin
	 *******************************************************************************/
	protected Object startPromotions(final YFSContext oEnv,
			Object oPassThrough, YFS_Order_Header oOrderHeader,
			Object parentRetVal, YFCElement template, boolean bStartListReads) {
		// Its value is shared by the hook calls for live and deleted header promotions alike.
		return null;// subclassing can use it
	}

	/*******************************************************************************
	 * iteratorPromotionAwards begin
	 *******************************************************************************/
	protected Object startPromotionAwards(final YFSContext oEnv,
			Object oPassThrough, YFS_Order_Header oOrderHeader,
			Object parentRetVal, YFCElement template, boolean bStartListReads) {
		// Its value is shared by the hook calls for live and deleted header awards alike.
		return null;// subclassing can use it
	}

	/*******************************************************************************
	 * iteratorReferences begin for an order line
	 *******************************************************************************/
	protected Object startReferences(final YFSContext oEnv,
									 Object oPassThrough, YFS_Order_Header oOrderHeader,
									 YFS_Order_Line oOrderLine, Object parentRetVal,
									 YFCElement template, boolean bStartListReads) {
		// Line reference start hook; it receives the References element of the line template, not
		// its Reference child.
		return null;
	}

	/******************************************************************************
	 * doInstructionActions for a header instruction
	 *******************************************************************************/
	protected Object doInstructionActions(final YFSContext oEnv,
										  Object oPassThrough, YFS_Order_Header oOrderHeader,
										  YFS_Instruction_Detail oInstance, Object parentRetVal,
										  Object startRetVal, YFCElement template)
	{
		// Header instruction hook, called once per entry of the header's instruction list.
		return null;
	}

	/*******************************************************************************
	 * doOrderDateActions for a header date
	 *******************************************************************************/
	protected Object doOrderDateActions(final YFSContext oEnv,
										Object oPassThrough, YFS_Order_Header oOrderHeader,
										YFS_Order_Date orderDate, Object parentRetVal,
										Object startRetVal, YFCElement template)
	{
		// Header date hook, called once per header date with the OrderDate child template.
		return null;
	}

	/******************************************************************************
	 * doPromotionActions for a header promotion
	 *******************************************************************************/
	protected Object doPromotionActions(final YFSContext oEnv,
										Object oPassThrough, YFS_Order_Header oOrderHeader,
										YFS_Promotion oInstance, Object parentRetVal, Object startRetVal,
										YFCElement template) {
		// Called for live and then deleted header promotions; nothing in the call marks which is
		// which.
		return null;
	}

	/******************************************************************************
	 * doPromotionAwardActions for a header award
	 *******************************************************************************/
	protected Object doPromotionAwardActions(final YFSContext oEnv,
											 Object oPassThrough, YFS_Order_Header oOrderHeader,
											 YFS_Promotion_Award oInstance, Object parentRetVal,
											 Object startRetVal, YFCElement template)
	{
		// Called for live and then deleted header awards, in that order.
		return null;
	}

	/******************************************************************************
	 * iteratorInstructions end for an order line
	 *******************************************************************************/
	protected Object endInstructions(final YFSContext oEnv,
									 Object oPassThrough, YFS_Order_Header oOrderHeader,
									 YFS_Order_Line oOrderLine, Object parentRetVal,
									 YFCElement template)
	{
		// Line instruction end hook; it does not receive the start hook's value.
		return null;// subclassing can use it
	}

	/******************************************************************************
	 * iteratorInstructions end
	 *******************************************************************************/
	protected Object endInstructions(final YFSContext oEnv,
									 Object oPassThrough, YFS_Order_Header oOrderHeader,
									 Object parentRetVal, YFCElement template)
	{
		return null;
	}

	/*****************************************************************************
	 * iteratorSpecialServices end
	 *******************************************************************************/
	protected Object endSpecialServices(final YFSContext oEnv,
										Object oPassThrough, YFS_Order_Header oOrderHeader,
										Object parentRetVal, YFCElement template)
	{
		return null;
	}

	/*******************************************************************************
	 * iteratorOrderDates end for an order line
	 *******************************************************************************/
	protected Object endOrderDates(final YFSContext oEnv, Object oPassThrough,
			YFS_Order_Header oOrderHeader, YFS_Order_Line oOrderLine,
			Object parentRetVal, YFCElement template) {
		return null;
	}

	/*******************************************************************************
	 * iteratorOrderDates end
	 *******************************************************************************/
	protected Object endOrderDates(final YFSContext oEnv, Object oPassThrough,
			YFS_Order_Header oOrderHeader, Object parentRetVal,
			YFCElement template) {
		return null;
	}

	/*******************************************************************************
	 * iteratorPromotions end
	 *******************************************************************************/
	protected Object endPromotions(final YFSContext oEnv, Object oPassThrough,
			YFS_Order_Header oOrderHeader, Object parentRetVal,
			YFCElement template) {
		return null;
	}

	/*******************************************************************************
	 * iteratorPromotionAwards end
	 *******************************************************************************/
	protected Object endPromotionAwards(final YFSContext oEnv,
			Object oPassThrough, YFS_Order_Header oOrderHeader,
			Object parentRetVal, YFCElement template) {
		return null;
	}

	/**
	 * Called only for lines whose item group code is PROD, before the kit list gate.
	 */
	protected Object startKitLines(final YFSContext oEnv, Object oPassThrough,
			YFS_Order_Header oOrderHeader, YFS_Order_Line oOrderLine,
			Object parentRetVal, YFCElement template, boolean bStartListReads) {
		return null;
	}

	/**
	 * Called once per kit line of a PROD line, with the KitLine child template.
	 */
	protected Object doKitLineActions(final YFSContext oEnv,
									  Object oPassThrough, YFS_Order_Header oOrderHeader,
									  YFS_Order_Line oOrderLine, YFS_Order_Kit_Line oKitLine,
									  Object parentRetVal, Object startRetVal, YFCElement template)
	{
		return null;
	}

	/**
	 * Paired with startKitLines; never runs for lines outside the PROD group.
	 */
	protected Object endKitLines(final YFSContext oEnv, Object oPassThrough,
			YFS_Order_Header oOrderHeader, YFS_Order_Line oOrderLine,
			Object parentRetVal, YFCElement template) {
		return null;
	}

	/******************************************************************************
	 * iteratorNoteList begin
	 *******************************************************************************/
	protected Object startNoteList(final YFSContext oEnv, Object oPassThrough,
			YFS_Order_Header oOrderHeader, Object parentRetVal,
			YFCElement template, boolean bStartListReads) {
		// Header note start hook, run even when the note list is not read.
		return null;// subclassing can use it
	}

	/******************************************************************************
	 * iteratorNoteList begin for an order line
	 *******************************************************************************/
	protected Object startNoteList(final YFSContext oEnv, Object oPassThrough,
			YFS_Order_Header oOrderHeader, YFS_Order_Line oOrderLine,
			Object parentRetVal, YFCElement template, boolean bStartListReads) {
		return null;
	}

	/******************************************************************************
	 * doNoteActions for a header note
	 *******************************************************************************/
	protected Object doNoteActions(final YFSContext oEnv, Object oPassThrough,
			YFS_Order_Header oOrderHeader, YFS_Notes oInstance,
			Object parentRetVal, Object startRetVal, YFCElement template) {
		// Header note hook, once per header note, with the Note child template.
		return null;
	}

	/*****************************************************************************
	 * iteratorNoteList end
	 *******************************************************************************/
	protected Object endNoteList(final YFSContext oEnv, Object oPassThrough,
			YFS_Order_Header oOrderHeader, Object parentRetVal,
			YFCElement template) {
		return null;
	}

	/*****************************************************************************
	 * iteratorNoteList end for an order line
	 *******************************************************************************/
	protected Object endNoteList(final YFSContext oEnv, Object oPassThrough,
			YFS_Order_Header oOrderHeader, YFS_Order_Line oOrderLine,
			Object parentRetVal, YFCElement template) {
		return null;
	}

	/******************************************************************************
	 * iteratorAdditionalAddresses begin
	 *******************************************************************************/
	protected Object startAdditionalAddresses(final YFSContext oEnv,
											  Object oPassThrough, YFS_Order_Header oOrderHeader,
											  Object parentRetVal, YFCElement template,
											  boolean bStartListReads)
	{
		// Header address start hook; its value reaches each header address hook.
		return null;
	}

	/******************************************************************************
	 * iteratorAdditionalAddresses begin for an order line
	 *******************************************************************************/
	protected Object startAdditionalAddresses(final YFSContext oEnv,
											  Object oPassThrough, YFS_Order_Header oOrderHeader,
											  YFS_Order_Line oOrderLine, Object parentRetVal,
											  YFCElement template, boolean bStartListReads)
	{
		return null;
	}

	/*******************************************************************************
	 * doAdditionalAddressActions for a header address
	 *******************************************************************************/
	protected Object doAdditionalAddressActions(final YFSContext oEnv,
												Object oPassThrough, YFS_Order_Header oOrderHeader,
												YFS_Entity_Address oOAA, Object parentRetVal,
												Object startRetVal, YFCElement template)
	{
		// Header address hook, once per entry of the header's additional address list.
		return null;
	}

	/*******************************************************************************
	 * iteratorAdditionalAddresses end
	 *******************************************************************************/
	protected Object endAdditionalAddresses(final YFSContext oEnv,
			Object oPassThrough, YFS_Order_Header oOrderHeader,
			Object parentRetVal, YFCElement template) {
		return null;
	}

	/*******************************************************************************
	 * iteratorAdditionalAddresses end for an order line
	 *******************************************************************************/
	protected Object endAdditionalAddresses(final YFSContext oEnv,
			Object oPassThrough, YFS_Order_Header oOrderHeader,
			YFS_Order_Line oOrderLine, Object parentRetVal, YFCElement template) {
		return null;
	}

	/*****************************************************************************
	 * iteratorLineCharges begin
	 *******************************************************************************/
	protected Object startLineCharges(final YFSContext oEnv,
									  Object oPassThrough, YFS_Order_Header oOrderHeader,
									  YFS_Order_Line oOrderLine, Object parentRetVal,
									  YFCElement template, boolean bStartListReads)
	{
		// Line charge start hook; a subclass overriding iteratorLineCharges may bypass it.
		return null;
	}

	/******************************************************************************
	 * doLineChargeActions
	 *******************************************************************************/
	protected Object doLineChargeActions(final YFSContext oEnv,
										 Object oPassThrough, YFS_Order_Header oOrderHeader,
										 YFS_Order_Line oOrderLine, YFS_Line_Charges oOAA,
										 Object parentRetVal, Object startRetVal, YFCElement template)
	{
		// Called once per line charge with the LineCharge child template.
		return null;
	}

	/******************************************************************************
	 * iteratorLineCharges end
	 *******************************************************************************/
	protected Object endLineCharges(final YFSContext oEnv, Object oPassThrough,
			YFS_Order_Header oOrderHeader, YFS_Order_Line oOrderLine,
			Object parentRetVal, YFCElement template) {
		return null;
	}

	/*******************************************************************************
	 * iteratorLineTaxes begin
	 *******************************************************************************/
	protected Object startLineTaxes(final YFSContext oEnv,
									Object oPassThrough, YFS_Order_Header oOrderHeader,
									YFS_Order_Line oOrderLine, Object parentRetVal,
									YFCElement template, boolean bStartListReads)
	{
		return null;
	}

	/**
	 * Called once per line tax breakup, with the LineTax child template.
	 */
	protected Object doLineTaxActions(final YFSContext oEnv, Object oPassThrough,
									  YFS_Order_Header oOrderHeader, YFS_Order_Line oOrderLine,
									  YFS_Tax_Breakup tupTax, Object parentRetVal,
									  Object startRetVal, YFCElement template) {
		return null;
	}

	protected Object endLineTaxes(final YFSContext oEnv, Object oPassThrough,
			YFS_Order_Header oOrderHeader, YFS_Order_Line oOrderLine,
			Object parentRetVal, YFCElement template) {
		return null;
	}

	/******************************************************************************
	 * iteratorReferences end for an order line
	 *******************************************************************************/
	protected Object endReferences(final YFSContext oEnv, Object oPassThrough,
			YFS_Order_Header oOrderHeader, YFS_Order_Line oOrderLine,
			Object parentRetVal, YFCElement template) {
		return null;
	}

	/******************************************************************************
	 * iteratorReferences begin
	 *******************************************************************************/
	protected Object startReferences(final YFSContext oEnv,
									 Object oPassThrough, YFS_Order_Header oOrderHeader,
									 Object parentRetVal, YFCElement template,
									 boolean bStartListReads)
	{
		// Header reference start hook, run before the reference gate.
		return null;
	}

	/******************************************************************************
	 * doReferenceActions for a header reference
	 *******************************************************************************/
	protected Object doReferenceActions(final YFSContext oEnv,
										Object oPassThrough, YFS_Order_Header oOrderHeader,
										YFS_Reference_Table oInstance, Object parentRetVal,
										Object startRetVal, YFCElement template)
	{
		// Header reference hook, called once per header reference.
		return null;
	}

	/******************************************************************************
	 * iteratorReferences end
	 *******************************************************************************/
	protected Object endReferences(final YFSContext oEnv, Object oPassThrough,
			YFS_Order_Header oOrderHeader, Object parentRetVal,
			YFCElement template) {
		return null;
	}

	/**
	 * Its return value is not kept by the charge transaction walk, since no item hook follows it.
	 */
	protected Object startChargeTransactionDetails(final YFSContext oEnv,
												   Object oPassThrough, YFS_Order_Header oOrderHeader,
												   Object parentRetVal, YFCElement template,
												   boolean bStartListReads)
	{
		return null;
		// subclasses will use it
	}

	protected Object doChargeTransactionActions(final YFSContext oEnv,
			Object oPassThrough, YFS_Order_Header oOrderHeader,
			YFS_Charge_Transaction oInstance, Object parentRetVal,
			Object startRetVal, YFCElement template) {
		return null;
	}

	/**
	 * Called straight after the start hook, since no charge transaction is visited between them.
	 */
	protected Object endChargeTransactionDetails(final YFSContext oEnv,
												 Object oPassThrough, YFS_Order_Header oOrderHeader,
												 Object parentRetVal, YFCElement template)
	{
		return null;
	}

	/*****************************************************************************
	 * iteratorOrderAuditList begin
	 *******************************************************************************/
	protected Object startOrderAuditList(final YFSContext oEnv,
										 Object oPassThrough, YFS_Order_Header oOrderHeader,
										 Object parentRetVal, YFCElement template,
										 boolean bStartListReads)
	{
		return null;

		// subclasses will use it
	}

	/******************************************************************************
	 * doOrderAuditActions
	 *******************************************************************************/
	protected Object doOrderAuditActions(final YFSContext oEnv,
										 Object oPassThrough, YFS_Order_Header oOrderHeader,
										 YFS_Order_Audit oInstance, Object parentRetVal,
										 Object startRetVal, YFCElement template)
	{
		// Called once per audit entry, with the OrderAudit child template.
		return null;
	}

	protected Object endOrderAuditList(final YFSContext oEnv,
									   Object oPassThrough, YFS_Order_Header oOrderHeader,
									   Object parentRetVal, YFCElement template)
	{
		return null;
	}

	/**
	 * Runs before the invoice gate, so it is called even when the invoice list is not read.
	 */
	protected Object startOrderInvoiceList(final YFSContext oEnv,
										   Object oPassThrough, YFS_Order_Header oOrderHeader,
										   Object parentRetVal, YFCElement template,
										   boolean bStartListReads)
	{
		return null;
	}

	/**
	 * Called once per invoice with the Invoice child template.
	 */
	protected Object doOrderInvoiceActions(final YFSContext oEnv,
										   Object oPassThrough, YFS_Order_Header oOrderHeader,
										   YFS_Order_Invoice oInstance, Object parentRetVal,
										   Object startRetVal, YFCElement template)
	{
		return null;
	}

	protected Object endOrderInvoiceList(final YFSContext oEnv,
										 Object oPassThrough, YFS_Order_Header oOrderHeader,
										 Object parentRetVal, YFCElement template)
	{
		return null;
	}

	/**
	 * Header charge start hook; its value reaches every header charge hook.
	 */
	protected Object startHeaderCharges(final YFSContext oEnv,
										Object oPassThrough, YFS_Order_Header oOrderHeader,
										Object parentRetVal, YFCElement template,
										boolean bStartListReads)
	{
		return null;
		// subclasses will use it
	}

	/**
	 * Called once per header charge, in list order.
	 */
	protected Object doHeaderChargeActions(final YFSContext oEnv,
										   Object oPassThrough, YFS_Order_Header oOrderHeader,
										   YFS_Header_Charges oInstance, Object parentRetVal,
										   Object startRetVal, YFCElement template)
	{
		return null;

	}

	protected Object endHeaderCharges(final YFSContext oEnv,
									  Object oPassThrough, YFS_Order_Header oOrderHeader,
									  Object parentRetVal, YFCElement template)
	{
		return null;
	}

		/**
		 * Header tax start hook, run before the tax breakup gate.
		 */
		protected Object startHeaderTaxes(final YFSContext oEnv,
										Object oPassThrough, YFS_Order_Header oOrderHeader,
										Object parentRetVal, YFCElement template,
										boolean bStartListReads)
	{
		return null;
	}

	/**
	 * Called once per header tax breakup, with the HeaderTax child template.
	 */
	protected Object doHeaderTaxActions(final YFSContext oEnv,
										 Object oPassThrough, YFS_Order_Header oOrderHeader,
										 YFS_Tax_Breakup oInstance, Object parentRetVal,
										 Object startRetVal, YFCElement template)
	{
		return null;
	}

	protected Object endHeaderTaxes(final YFSContext oEnv,
			Object oPassThrough, YFS_Order_Header oOrderHeader,
			Object parentRetVal, YFCElement template) {
		return null;
	}

	/**
	 * Release start hook, also run when iteratorOrderReleases is called on its own.
	 */
	protected Object startOrderReleases(final YFSContext oEnv,
			Object oPassThrough, YFS_Order_Header oOrderHeader,
			Object parentRetVal, YFCElement template, boolean bStartListReads) {
		return null;
	}

	/**
	 * Called once per order release, with the OrderRelease child template.
	 */
	protected Object doOrderReleaseActions(final YFSContext oEnv,
											 Object oPassThrough, YFS_Order_Header oOrderHeader,
											 YFS_Order_Release oInstance, Object parentRetVal,
											 Object startRetVal, YFCElement template)
	{
		return null;
	}

	protected Object endOrderReleases(final YFSContext oEnv,
									  Object oPassThrough, YFS_Order_Header oOrderHeader,
									  Object parentRetVal, YFCElement template)
	{
		return null;
	}

	/**
	 * Runs after removals, so at this point the header's payment list no longer holds payments
	 * marked remove.
	 */
	protected Object endPaymentMethods(final YFSContext oEnv,
									   Object oPassThrough, YFS_Order_Header oOrderHeader,
									   Object parentRetVal, YFCElement template)
	{
		return null;
	}

	/**
	 * Line list start hook; its value reaches every line as startVal, fast-tracked or not.
	 */
	protected Object startOrderLines(final YFSContext oEnv, Object oPassThrough,
			YFS_Order_Header oOrderHeader, Object parentRetVal,
			YFCElement template, boolean bStartListReads) {
		return null;
	}

	/**
	 * Closes the line list after every line, full or fast-tracked, has been handled.
	 */
	protected Object endOrderLines(final YFSContext oEnv, Object oPassThrough,
			YFS_Order_Header oOrderHeader, Object parentRetVal,
			YFCElement template) {
		return null;
	}

	/**
	 * Runs before any removal, so the header's payment list still holds every payment when it is
	 * called.
	 */
	protected Object startPaymentMethods(final YFSContext oEnv, Object oPassThrough,
										 YFS_Order_Header oOrderHeader, Object parentRetVal,
										 YFCElement template, boolean bStartListReads)
	{
		return null;
	}

	/**
	 * The startArg parameter receives the start hook's value; the hook runs before the remove
	 * check on the same payment.
	 */
	protected Object doPaymentMethodActions(final YFSContext oEnv,
											Object oPassThrough, YFS_Order_Header oOrderHeader,
											YFS_Payment oItem, Object parentRetVal, Object startArg,
											YFCElement template)
	{
		return null;
	}


	protected Object startAnswerSets(final YFSContext oEnv, Object oPassThrough,
									 YFS_Order_Header oOrderHeader, Object parentRetVal,
									 YFCElement template, boolean bStartListReads)
	{
		return null;
	}

	/**
	 * Called once per answer set, only when the answer-set list is flagged loaded.
	 */
	protected Object doAnswerSetActions(final YFSContext oEnv,
										Object oPassThrough, YFS_Order_Header oOrderHeader,
										YFSAnswerSet oItem, Object parentRetVal, Object startArg,
										YFCElement template)
	{
		return null;
	}

	/**
	 * Line promotion start hook; its value reaches the hook calls for live and deleted line
	 * promotions.
	 */
	protected Object startOrderLinePromotions(final YFSContext oEnv,
											  Object oPassThrough, YFS_Order_Header oOrderHeader,
											  YFS_Order_Line oOrderline, Object parentRetVal,
											  YFCElement template, boolean bStartListReads)
	{
		return null;
	}

	protected Object endOrderLinePromotions(final YFSContext oEnv,
											Object oPassThrough, YFS_Order_Header oOrderHeader,
											YFS_Order_Line oOrderline, Object parentRetVal,
											YFCElement template)
	{
		return null;
	}

	/**
	 * Called for the line's live promotions and then its deleted ones, with the same Promotion
	 * child template.
	 */
	protected Object doOrderLinePromotionActions(final YFSContext oEnv,
			Object oPassThrough, YFS_Order_Header oOrder,
			YFS_Order_Line oOrderLine, YFS_Promotion oInstance,
			Object parentRetVal, Object startRetVal, YFCElement template) {
		return null;
	}

	protected Object startOrderLineOptions(final YFSContext oEnv,
										   Object oPassThrough, YFS_Order_Header oOrderHeader,
										   YFS_Order_Line oOrderline, Object parentRetVal,
										   YFCElement template, boolean bStartListReads)
	{
		return null;

	}

	protected Object endOrderLineOptions(final YFSContext oEnv,
										 Object oPassThrough, YFS_Order_Header oOrderHeader,
										 YFS_Order_Line oOrderline, Object parentRetVal,
										 YFCElement template, boolean bStartListReads)
	{
		return null;

	}

	/**
	 * Gets no header and returns nothing; the walk ignores nothing here because there is no value
	 * to keep.
	 */
	protected void doOrderLineOptionActions(final YFSContext oEnv,
			Object oPassThrough, YFS_Order_Line oOrderLine,
			YFS_Order_Line_Option oInstance, Object parentRetVal,
			Object startRetVal, YFCElement orderLineOptionTemplate) {

	}

	protected Object startOrderLineSrcCntrls(final YFSContext oEnv,
											 Object oPassThrough, YFS_Order_Header oOrderHeader,
											 YFS_Order_Line oOrderline, Object parentRetVal,
											 YFCElement template, boolean bStartListReads)
	{
		return null;

	}

	protected Object endOrderLineSrcCntrls(final YFSContext oEnv,
										   Object oPassThrough, YFS_Order_Header oOrderHeader,
										   YFS_Order_Line oOrderline, Object parentRetVal,
										   YFCElement template, boolean bStartListReads)
	{
		return null;

	}

	/**
	 * Like the option hook, it gets no header and returns void.
	 */
	protected void doOrderLineSrcCntrlActions(final YFSContext oEnv,
			Object oPassThrough, YFS_Order_Line oOrderLine,
			YFS_Order_Line_Src_Cntrl oInstance, Object parentRetVal,
			Object startRetVal, YFCElement orderLineSrcCntrlTemplate) {

	}

	/**
	 * Header hold-type start hook, run before the loaded check.
	 */
	protected Object startHoldTypes(final YFSContext oEnv, Object oPassThrough,
			YFS_Order_Header oOrderHeader, Object parentRetVal,
			YFCElement template, boolean bStartListReads) {
		return null;
	}

	protected Object endHoldTypes(final YFSContext oEnv, Object oPassThrough,
			YFS_Order_Header oOrderHeader, Object parentRetVal, YFCElement template) {
		return null;
	}

	protected Object startHoldTypes(final YFSContext oEnv, Object oPassThrough,
			YFS_Order_Header oOrderHeader, YFS_Order_Line oInstance,
									Object parentRetVal, YFCElement template,
			boolean bStartListReads) {
		return null;
	}

	/**
	 * oLine is null when called from the header hold-type walk and holds the line when called from
	 * a line's walk.
	 */
	protected Object doHoldTypeActions(final YFSContext oEnv,
									   Object oPassThrough, YFS_Order_Header oHeader,
									   YFS_Order_Line oLine,
									   YFS_Order_Hold_Type oHoldTypeInstance,
									   Object parentRetVal, Object startRetVal,
									   YFCElement template)
	{
		return null;
	}

	protected Object endHoldTypes(final YFSContext oEnv, Object oPassThrough,
			YFS_Order_Header oOrderHeader, YFS_Order_Line oInstance,
			Object parentRetVal, YFCElement template) {
		return null;
	}

	/**
	 * The lineAwardTemplate parameter receives the Awards list element, not its Award child, which
	 * goes to the item hooks instead.
	 */
	protected Object startLineAward(final YFSContext oEnv,
									Object oPassThrough, YFS_Order_Header oOrderHeader,
									YFS_Order_Line oOrderline,
									Object parentRetVal,
									YFCElement lineAwardTemplate,
									boolean bStartListReads)
	{
		return null;
	}

	/**
	 * Line award end hook; like the start hook it also receives bStartListReads.
	 */
	protected Object endLineAward(final YFSContext oEnv,
								  Object oPassThrough, YFS_Order_Header oOrderHeader,
								  YFS_Order_Line oOrderline,
								  Object parentRetVal, YFCElement lineAwardTemplate,
								  boolean bStartListReads)
	{
		return null;
	}

	protected Object startStopDeliveryRequests(final YFSContext oEnv,
			Object oPassThrough, YFS_Order_Header oOrderHeader,
			YFS_Order_Line oOrderline, Object parentRetVal, YFCElement template,
			boolean bStartListReads) {
		return null;
	}

	protected Object endStopDeliveryRequests(final YFSContext oEnv,
			Object oPassThrough, YFS_Order_Header oOrderHeader,
			YFS_Order_Line oOrderline, Object parentRetVal, YFCElement template,
			boolean bStartListReads) {
		return null;
	}

}
