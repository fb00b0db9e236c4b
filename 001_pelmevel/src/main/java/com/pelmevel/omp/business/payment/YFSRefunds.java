package com.pelmevel.omp.business.payment;

import com.pelmevel.omp.business.order.manage.YFSManageOrder;
import com.pelmevel.shared.dbclasses.YFS_Order_HeaderDBHome;
import com.pelmevel.shared.dbclasses.YFS_PaymentDBHome;
import com.pelmevel.shared.dbi.YFS_Charge_Transaction;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Payment;
import com.pelmevel.shared.dbi.YFS_Payment_Type;
import com.pelmevel.shared.omp.OMPConstants;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ycp.YSharedConsts;
import com.pelmevel.ycp.core.YCPContext;
import com.pelmevel.ycp.core.YCPTemplateManager;
import com.pelmevel.ycp.wf.util.YCPWorkFlowConsts;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDoubleUtils;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.core.YFSDatabaseTypes;
import com.pelmevel.yfs.japi.YFSUserExitException;
import com.pelmevel.yfs.japi.ue.OMPConfirmRefundDistributionUE;
import com.pelmevel.yfs.util.YFSAPILiterals;
import com.pelmevel.yfs.util.YFSConsts;
import com.pelmevel.yfs.util.YFSErrors;
import com.pelmevel.yfs.util.YFSRulesDefn;
import com.pelmevel.yfs.util.YFSStatusDefns;
import com.pelmevel.yfs.util.YFSTransactionEvents;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class YFSRefunds implements YFSAPILiterals, YFSConsts, YFSErrors,
		YCPWorkFlowConsts, YFSTransactionEvents, YFSRulesDefn,
		YFSStatusDefns, YFSDatabaseTypes, OMPConstants, YSharedConsts {
	private static YFCLogCategory cat = YFCLogCategory
			.instance(YFSRefunds.class);

	private Map oRefundBuckets = new HashMap();

	private YFS_Order_Header oOrder = null;

	private YFSChargeSummary chargeSummary = null;

	private Map mapPaymentsToRefundDirectly = new HashMap();

	// amount transferred out, reported to the user exit
	private double dAmountToTransferOut = 0;

	// refund amount assigned to payment methods in the user exit input
	private double dUEAmountWithAssignments = 0.0;

	// refund amount not assigned to any payment method in the user exit input
	private double dUEAmountWithoutAssignments = 0;

	public static void main(String[] args) throws Exception {
		YFSContext oEnv = new YCPContext("sas", "sdsd");
		YFS_Order_HeaderDBHome.getInstance().selectWithPK(oEnv, "FT-006");
	}

	/**
	 * Constructor. Instantiates internal data structures.
	 * 
	 * @param o
	 *            the order that contains the payments that are being refunded.
	 * @param c
	 *            object to keep track of amounts to be refunded, refunded etc.
	 */
	public YFSRefunds(YFS_Order_Header o, YFSChargeSummary c) {
		cat.debug("YFSRefunds");
		this.oOrder = o;
		this.chargeSummary = c;
	}

	/**
	 * Wrapper class to keep track of a payment against which we need to refund
	 * an amount and constraints related to this refund for this payment.
	 */
	private class RefundPayment {
		private YFS_Payment _oRefundPayment = null;

		private int _iSequenceNo = 0;

		private double _dAmountRefunded = 0.0;

		/**
		 * Constructor. Populates all fields for RefundPayment.
		 */
		RefundPayment(YFS_Payment pay, int iSeq, double dAmount) {
			this._oRefundPayment = pay;
			this._iSequenceNo = iSeq;
			this._dAmountRefunded = dAmount;
		}

		/**
		 * Populates an object of this payment in the document provided, using
		 * the template element.
		 * 
		 * @param doc
		 *            the streamed document to populate by streaming out
		 *            relevant fields of this payment
		 * @param template
		 *            the template to base the output of the streamed XML on
		 * @param sElementName
		 *            the name to use for the outputted element of this payment
		 * 
		 * @return the element corresponding to this payment populated by a call
		 *         to call YFS_Payment.getXML()
		 */
		public YFCElement getXML(YFCDocument doc, YFCElement template,
				String sElementName) {
			// output payment information
			YFCElement elemPayMethod = _oRefundPayment.getXML(doc, template,
					sElementName);
			boolean bAllPayMeth = (template.getAttributes().size() == 0);
			if (bAllPayMeth || template.hasAttribute("RefundAmount")) {
				elemPayMethod.setAttribute("RefundAmount", _dAmountRefunded);
			}

			// output fulfillment constraint
			if (YFCCommon.equals(_oRefundPayment.getPaymentType()
					.getRefund_Requires_Fulfillment(), "Y")) {
				YFCElement tmpRefFul = template
						.getChildElement("RefundFulfillmentDetails");
				if (tmpRefFul != null) {
					YFCElement elemRefFul = elemPayMethod
							.createChild("RefundFulfillmentDetails");
					// For each attribute check if it is required and bubble up
					boolean bAllRefFul = (tmpRefFul.getAttributes().size() == 0);
					if (bAllRefFul || tmpRefFul.hasAttribute("ItemID")) {
						elemRefFul.setAttribute("ItemID", _oRefundPayment
								.getPaymentType().getRefund_Item_Id());
					}
					if (bAllRefFul || tmpRefFul.hasAttribute("UnitOfMeasure")) {
						elemRefFul.setAttribute("UnitOfMeasure", _oRefundPayment
								.getPaymentType().getRefund_Item_Uom());
					}
				}
			}
			return elemPayMethod;
		}
	};

	/**
	 * Wrapper class to keep track of items that must be returned when fulfilled
	 * for a refund associated with the payment information above.
	 */
	private class RefundItem {
		/** Needed to keep track of whether this item_id was already processed. */
		private String sItemID = null;

		/** Needed to keep track of whether this uom was already processed. */
		private String sItemUOM = null;

		/** Needed to keep track of amount to be returned for this item-uom. */
		private double dAmount = 0.0;

		/**
		 * Constructor. Populates the item_id and uom for this RefundItem, but
		 * requires that the amount must be explicitly set via dAmount. Note
		 * that the same item_id and uom could have more than 1 payment
		 * associated with it, so the amount associated with this item-uom
		 * pertains to an aggregate of all associated payments.
		 */
		private RefundItem(String sItemID, String sItemUOM) {
			this.sItemID = sItemID;
			this.sItemUOM = sItemUOM;
		}
	}

	/**
	 * Wrapper class to keep track of refund information associated with a
	 * specific payment.
	 */
	private class Refund {
		private YFS_Payment oPayment = null;

		private double dAmount = 0.0;

		/** Constructor. Sets the payment associated with this refund. */
		private Refund(YFS_Payment o) {
			this.oPayment = o;
		}
	}

	/**
	 * Wrapper class to store the refund information for a given payment type.
	 * Also includes logic to identify good candidate refund buckets to move
	 * into an outgoing payment type.
	 */
	private class RefundBucket {
		/** Payment Type for the refunds being associated with this bucket. */
		private YFS_Payment_Type oPaymentType = null;

		/**
		 * Refunds in this bucket, keyed by payment key. The value
		 * corresponding to this hashmap is the Refund for that payment.
		 */
		private Map oRefunds = new HashMap();

		/** Total refund amount for this payment type. */
		private double dRefundAmount = 0.0;

		/** <sum of refund amounts associated with payment=null> */
		private double dRefundAmountWithoutPayments = 0.0;

		/**
		 * Amount that will be transferred out. This is set when an outgoing
		 * refund bucket is identified. It is used to roll back moves when the
		 * constraint in the outgoing refund bucket is violated.
		 */
		private double dOutgoingRefundAmount = 0.0;

		/**
		 * The next refund bucket into which the refunds in this bucket will be
		 * moved into.
		 */
		private RefundBucket oOutgoingRefundBucket = null;

		/**
		 * Constructor. Sets the payment type, initializes refund amount to 0.0,
		 * and sets outgoing refund bucket to null.
		 */
		private RefundBucket(YFS_Payment_Type oPT) {
			this.oPaymentType = oPT;
		}

		private void printBucket() {
			cat.debug("PRINT bucket type: " + oPaymentType.getPayment_Type()
					+ " / refundAmount: " + dRefundAmount + " / constraint: "
					+ oPaymentType.getRefund_Constraint_Operator() + " "
					+ oPaymentType.getRefund_Constraint_Value()
					+ " / outgoingRefundAmount: " + dOutgoingRefundAmount);
			cat.debug("alt bucket: "
					+ (oOutgoingRefundBucket == null ? "NONE"
							: oOutgoingRefundBucket.oPaymentType
									.getPayment_Type()));
			Iterator itr = oRefunds.keySet().iterator();
			while (itr.hasNext()) {
				Refund o = (Refund) oRefunds.get((String) itr.next());
				cat.debug("   Refund payment key: "
						+ o.oPayment.getPayment_Key() + " / "
						+ o.oPayment.getPayment_Type() + " / " + "amount: "
						+ o.dAmount);
			}
		}

		/**
		 * TRUE if this bucket has already moved its refunds to its outgoing
		 * refund bucket, otherwise false.
		 */
		private boolean hasMovedToOutgoingRefundBucket() {
			// A positive dOutgoingRefundAmount is the only marker of a completed move. Anything
			// that resets it to 0.0 also turns off rollback for that bucket.
			return (YFCDoubleUtils.greaterThan(this.dOutgoingRefundAmount, 0));
		}

		/**
		 * TRUE if this bucket can move all its refunds to its outgoing refund
		 * bucket without violating expression, otherwise FALSE.
		 */
		private boolean canMoveToOutgoingRefundBucket() {
			// Case 1: Nothing to refund
			if (YFCDoubleUtils.lessThanEqualTo(this.dRefundAmount, 0)) {
				return false;
			} else {
				boolean bCanMove = false;

				// Case 2: We have a few payments that match the refund, we will
				// check the expression against the bucket's total amount
				if (YFCCommon.isVoid(this.oOutgoingRefundBucket)) {
					// do nothing
				} else {
					// If the payment itself can adhere to expression
					bCanMove = bCanMove
							|| (this.oPaymentType
									.canMoveToRefundConstraintPaymentType(this.dRefundAmount
											+ this.oOutgoingRefundBucket.dRefundAmount));
					// If the payment, and all its parents can adhere to the
					// expression, as they all move together. We will also make
					// sure that cycles do not exist. We assume the
					// configuration is not incorrect.
					bCanMove = bCanMove
							|| (this.oPaymentType
									.canMoveToRefundConstraintPaymentType(this.dRefundAmount
											+ this.oOutgoingRefundBucket.dOutgoingRefundAmount) && !YFCCommon
									.equals(this.oPaymentType.getPayment_Type(),
											this.oOutgoingRefundBucket.oOutgoingRefundBucket.oPaymentType
													.getPayment_Type()));
				}

				// If by moving my refund into another refund, my outgoing
				// refund does not violate any constraints
				return this.oPaymentType
						.canMoveToRefundConstraintPaymentType(this.dRefundAmount)
						|| bCanMove;
			}
		}

		/**
		 * Adds a refund of amount for the given payment
		 * 
		 * @param oPayment -
		 *            the payment to associate the refund with
		 * @param dRefundAmount -
		 *            amount of refund
		 */
		private void addRefund(YFS_Payment oPayment, double dRefundAmount) {
			// A null payment means a refund amount with no owning payment. It counts toward the
			// bucket total but has no Refund entry.
			if (oPayment != null) {
				Refund oRefund = (Refund) this.oRefunds.get(oPayment
						.getPayment_Key());
				if (oRefund == null) {
					oRefund = new Refund(oPayment);
					this.oRefunds.put(oPayment.getPayment_Key(), oRefund);
				}
				oRefund.dAmount += dRefundAmount;
			} else {
				// Update amount for payment = null
				this.dRefundAmountWithoutPayments += dRefundAmount;
			}
			this.dRefundAmount += dRefundAmount;
		}

		/**
		 * Removes [optionally] a refund of amount for the given payment
		 * 
		 * @param oPayment -
		 *            the payment to associate the refund with
		 * @param dRefundAmount -
		 *            amount of refund
		 * @param bKeepRefundObject -
		 *            TRUE if payment object needs to be kept in the bucket,
		 *            FALSE if it needs to be removed from the bucket
		 */
		private void removeRefund(YFS_Payment oPayment, double dRefundAmount,
				boolean bKeepRefundObject) {
			// With bKeepRefundObject true the payment must already be in the map, because the
			// looked-up entry is used without a null check.
			if (oPayment != null) {
				Refund oRefund = (Refund) this.oRefunds.get(oPayment
						.getPayment_Key());
				if (bKeepRefundObject) {
					oRefund.dAmount -= dRefundAmount;
				} else {
					this.oRefunds.remove(oPayment.getPayment_Key());
					this.oRefunds.keySet().remove(oPayment.getPayment_Key());
				}
			} else {
				// Update amount for payment = null
				this.dRefundAmountWithoutPayments -= dRefundAmount;
			}
			// The bucket total is always reduced, whichever branch ran, so dRefundAmount stays
			// equal to the linked amounts plus dRefundAmountWithoutPayments.
			this.dRefundAmount -= dRefundAmount;
		}

		/**
		 * Moves all the refunds from this bucket into the outgoing refund
		 * bucket.
		 * <p>
		 * Loops through all the refund amounts and moves each one of them to
		 * the outgoing refund bucket. Note that the outgoing refund bucket
		 * could be the last bucket in the iteration of refund buckets.
		 * <p>
		 * For each move, record the remaining total to transfer out in
		 * dOutgoingRefundAmount.
		 */
		private void moveRefundsToOutgoingRefundBucket() {
			// Case 1: There is no outgoing refund bucket. This must be the last
			// bucket
			if (this.oOutgoingRefundBucket == null) {
				return;
			}

			// Case 2: There is an outgoing refund bucket, move all payments
			// with their corresponding amounts into it
			Iterator itr = this.oRefunds.keySet().iterator();
			while (itr.hasNext()) {
				Refund oRefund = (Refund) this.oRefunds.get((String) itr.next());

				// Add refund to outgoing bucket
				this.oOutgoingRefundBucket.addRefund(oRefund.oPayment,
						oRefund.dAmount);

				// Keep track of how much was transferred out for rollback
				// purposes
				// Do not forget to reset out refund amount after rollback
				// (different place than that where we populate it)
				this.dOutgoingRefundAmount += oRefund.dAmount;

				// Remove refund from this bucket, but keep payment information
				// in bucket
				this.removeRefund(oRefund.oPayment, oRefund.dAmount, true);
			}

			// Also take care of the payments with refund that were not linked
			// to payments
			if (YFCDoubleUtils.greaterThan(this.dRefundAmount, 0)) {
				this.oOutgoingRefundBucket.addRefund(null, this.dRefundAmount);
				this.dOutgoingRefundAmount += this.dRefundAmount;
				this.removeRefund(null, this.dRefundAmount, false);
			}
		}

		/**
		 * Moves all refunds recently moved from this bucket back into this
		 * bucket
		 * <p>
		 * This bucket may or may not be the last bucket that was processed.
		 * This bucket has already moved its refunds to its outgoing refund
		 * bucket. These refunds have now to be moved back into themselves.
		 */
		private void rollbackOutgoingRefundBucket() {
			// Case 1: Nothing has been moved to the outgoing bucket
			if (!this.hasMovedToOutgoingRefundBucket()) {
				return;
			}

			// Remove all refunds that withdrew money and give it back to their
			// respective owners
			Refund oRefundToMoveBack = null;
			Iterator itr = this.oRefunds.keySet().iterator();
			while (itr.hasNext()) {
				Refund oRefund = (Refund) this.oRefunds.get((String) itr.next());

				// Determine whether the bucket has a corresponding associated
				// refund in this bucket or we are rolling back a different one
				oRefundToMoveBack = (Refund) this.oOutgoingRefundBucket.oRefunds
						.get(oRefund.oPayment.getPayment_Key());
				// The key may be missing from the outgoing bucket when that bucket has already
				// been rolled back or has moved on. In that case this payment is skipped.
				if (oRefundToMoveBack != null) {
					this.oOutgoingRefundBucket.removeRefund(oRefund.oPayment,
							oRefund.dAmount, false);
					this.addRefund(oRefund.oPayment, oRefund.dAmount);

					// Subtract the corresponding refund amount
					this.dOutgoingRefundAmount -= oRefund.dAmount;
				}
			}

			// Also take care of payments with refund not linked to payments
			if (YFCDoubleUtils.greaterThan(this.dOutgoingRefundAmount, 0)) {
				this.oOutgoingRefundBucket.removeRefund(null,
						this.dOutgoingRefundAmount, false);
				this.addRefund(null, this.dOutgoingRefundAmount);
				// We no longer have a refund needing to be moved
				this.dOutgoingRefundAmount = 0.0;
			}
		}

		private void rollbackOutgoingRefundBucketRecursively() {
			// Unwinds the chain from the far end back toward this bucket. Each bucket's outgoing
			// bucket is rolled back before this one, so amounts return hop by hop in reverse order
			// of the moves.
			while (this.hasMovedToOutgoingRefundBucket()) {
				this.oOutgoingRefundBucket
						.rollbackOutgoingRefundBucketRecursively();
				this.rollbackOutgoingRefundBucket();
			}
		}

		// Specific Refund Item attributes for Refund fulfillment order
		// creation

		String sRefundItemId = null;

		public String getRefundItemId() {
			if (this.sRefundItemId != null) {
				return this.sRefundItemId;
			} else {
				return this.oPaymentType.getRefund_Item_Id();
			}
		}

		String sRefundItemUom = null;

		public String getRefundItemUom() {
			if (this.sRefundItemUom != null) {
				return this.sRefundItemUom;
			} else {
				return this.oPaymentType.getRefund_Item_Uom();
			}
		}

		Boolean bRefundFulfillmentRequired = null;

		public boolean isRefundFulfillmentRequired() {
			if (this.bRefundFulfillmentRequired != null) {
				return this.bRefundFulfillmentRequired.booleanValue();
			} else if (this.oPaymentType == null) {
				return false;
			}
			return (YFCCommon.equals("Y", this.oPaymentType
					.getRefund_Requires_Fulfillment()));
		}

		public void setRefundFulfillmentRequired(Boolean bRequired) {
			this.bRefundFulfillmentRequired = bRequired;
		}

		public Boolean getRefundFulfillmentRequired() {
			return this.bRefundFulfillmentRequired;
		}

		public void setRefundItemRequired(String sItemId, String sUom) {
			if (YFCCommon.isVoid(sItemId)) {
				this.bRefundFulfillmentRequired = null;
				this.sRefundItemId = null;
				this.sRefundItemUom = null;
			} else {
				this.bRefundFulfillmentRequired = new Boolean(true);
				this.sRefundItemId = sItemId;
				this.sRefundItemUom = sUom;
			}
		}
	}

	/**
	 * Adds a RefundBucket if one does not already exist for the given payment
	 * type argument. The method also adds the Refund amount to the refund
	 * bucket passed as input.
	 * 
	 * @param oPaymentType -
	 *            payment type object to create, uniquely identified by primary
	 *            key
	 * @param oPayment -
	 *            owner payment of the refund amount, may be null
	 * @param dRefundAmount -
	 *            amount of refund against payment to associate with refund
	 *            bucket
	 * 
	 * @return the RefundBucket associated with the argument payment type
	 */
	public RefundBucket createOrAddToRefundBuckets(
			YFS_Payment_Type oPaymentType, YFS_Payment oPayment,
			double dRefundAmount) {

		// Buckets are keyed by payment type, so all refunds of one type share a single bucket.
		RefundBucket oBucket = (RefundBucket) this.oRefundBuckets
				.get(oPaymentType.getPayment_Type());

		// Check whether a refund bucket already exists for this payment type
		if (oBucket != null) {
			oBucket.addRefund(oPayment, dRefundAmount);
			return oBucket;
		}

		// We need to create a refund bucket for this payment type object
		RefundBucket newBucket = new RefundBucket(oPaymentType);
		// The bucket is registered before the recursive call for its constraint type. If the
		// configured types form a cycle, the recursion then finds this existing bucket and stops
		// instead of recursing forever.
		this.oRefundBuckets.put(oPaymentType.getPayment_Type(), newBucket);

		// Add particular refund information
		newBucket.addRefund(oPayment, dRefundAmount);
		// Link the new bucket to the bucket of its refund constraint payment
		// type
		if (oPaymentType.hasRefundConstraintPaymentType()) {
			// The outgoing bucket is created with a zero amount if it does not exist yet. It is
			// only linked when this bucket is first created; the early-return path above never
			// relinks it.
			RefundBucket newBucketsOutgoingBucket = createOrAddToRefundBuckets(
					newBucket.oPaymentType.getRefundConstraintPaymentType(),
					null, 0.0);
			newBucket.oOutgoingRefundBucket = newBucketsOutgoingBucket;
		}

		return newBucket;
	}

	/**
	 * Records an amount to be refunded directly against the given payment. The
	 * same payment could have multiple refund amounts, each of which is
	 * processed as a separate charge transaction.
	 */
	public void addToPaymentsToRefundDirectly(YFS_Payment oPayment,
			double dAmount) {
		cat.beginTimer("addToPaymentsToRefundDirectly");
		ArrayList listAmounts = (ArrayList) this.mapPaymentsToRefundDirectly
				.get(oPayment);
		if (listAmounts == null) {
			listAmounts = new ArrayList();
			this.mapPaymentsToRefundDirectly.put(oPayment, listAmounts);
		}
		listAmounts.add(new Double(dAmount));
		cat.endTimer("addToPaymentsToRefundDirectly");
	}

	/**
	 * Processes all the Refund buckets so that constraints on payment types can
	 * be enforced. If no payment types are set up with constraints, then all
	 * refund buckets will be processed. If there are constraints, then those
	 * buckets that match the constraint and, recursively, their outgoing refund
	 * buckets (in which money is transferred, such as "gift card"), will not be
	 * processed, their balances being added to other buckets instead.
	 * 
	 * @param oEnv -
	 *            the Yantra environment variable
	 */
	public void processRefundBuckets(YFSContext oEnv) {
		cat.debug("begin processRefundBuckets");

		// Constraints are applied before the user exit, so the exit sees the distribution that
		// results after moves.
		applyRefundRulesToRefundBuckets(oEnv);

		confirmRefundDistribution(oEnv);

		// Process all payments that are to be refunded directly. They don't
		// even need to be processed by any payment buckets
		cat.beginTimer("processPaymentsToRefundDirectly");
		Iterator iterDirect = mapPaymentsToRefundDirectly.keySet().iterator();
		while (iterDirect.hasNext()) {
			YFS_Payment oPayment = (YFS_Payment) iterDirect.next();
			ArrayList listAmounts = (ArrayList) mapPaymentsToRefundDirectly
					.get(oPayment);
			Iterator iterAmounts = listAmounts.iterator();
			while (iterAmounts.hasNext()) {
				Double oAmount = (Double) iterAmounts.next();
				// Each recorded amount becomes its own refund, even when several amounts belong to
				// the same payment.
				YFSRefundManager.createRefund(oEnv, oOrder, oPayment,
						chargeSummary, oAmount.doubleValue());
			}
		}
		cat.endTimer("processPaymentsToRefundDirectly");

		// At this point, the buckets contain information regarding which items
		// to create refunds for. And we will create only 1 record in the list
		// for each item/uom combination. Amount: Total of payments that were
		// linked to that type.
		// List of refund items
		List cRefundItems = new ArrayList();
		// New payment - only 1 per payment type
		Iterator itr = this.oRefundBuckets.keySet().iterator();
		while (itr.hasNext()) {
			RefundBucket oBucket = (RefundBucket) this.oRefundBuckets
					.get((String) itr.next());

			// Only process this refund bucket if it has a refund
			double thisRefundAmount = oBucket.dRefundAmount;
			if (YFCDoubleUtils.greaterThan(thisRefundAmount, 0)) {
				cat.debug(oBucket.oPaymentType.getPayment_Type()
						+ " has refund for " + thisRefundAmount);
				// Refunds that require fulfillment are collected as refund
				// items
				if (oBucket.isRefundFulfillmentRequired()) {
					addToRefundItems(cRefundItems, thisRefundAmount, oBucket);

					// Adjust all refunds' alt refund amount and process all
					// outgoing refund buckets
					distributeAmountsToAltRefundAmount(oBucket);
				} else if (oBucket.oPaymentType
						.awaitPaymentInfoBeforeProcessingNewRefund()) {
					processRefundForPaymentAwaitingInfo(oEnv, oBucket);
				} else {
					YFS_Payment newPayment = createPaymentForRefund(oEnv,
							oOrder, oBucket.oPaymentType.getPayment_Type());
					YFS_Charge_Transaction newRefund = YFSPaymentCommon
							.getNewChargeTran(oEnv, oOrder, newPayment,
									chargeSummary, "CHARGE", "OPEN",
									"N");
					// Requested amount for a refund is negative
					newRefund.setRequest_Amount(-oBucket.dRefundAmount);
					// Adjust all refunds' alt refund amount and process all
					// outgoing refund buckets
					distributeAmountsToAltRefundAmount(oBucket);
				}
			}
		}
		// There should be a single refund fulfillment order
		if (cRefundItems.size() > 0) {
			createRefundFulfillmentOrder(oEnv, cRefundItems);
		}
		cat.debug("end processRefundBuckets");
	}

	/**
	 * Supports the method processRefundBuckets() by calling the user exit with
	 * all the information to confirm or alter refund bucket distribution
	 * information.
	 * 
	 * @param oEnv -
	 *            the Yantra environment variable
	 */
	private void confirmRefundDistribution(YFSContext oEnv) {
		oEnv.setUEParam("EnterpriseCode", oOrder.getEnterprise_Code());
		// Call the confirmRefundDistribution user exit if it has been defined
		cat.beginTimer("confirmRefundDistribution");
		OMPConfirmRefundDistributionUE ue = (OMPConfirmRefundDistributionUE) oEnv
				.getUserExit("yfs.ue.confirmRefundDistribution.class");
		if (ue != null) {
			// Create UE Input
			YFCDocument docInput = createConfirmRefundDistributionUEInputXML(oEnv);
			YFCDocument docOutput = null;
			try {
				docOutput = YFCDocument.getDocumentFor(ue
						.confirmRefundDistribution(oEnv.getEnvironment(),
								docInput.getDocument()));
			} catch (YFSUserExitException uee) {
				// A checked exit failure is wrapped so it propagates as an unchecked error and
				// stops the refund processing.
				throw new YFCException(uee);
			}

			// Read UE Output
			readConfirmRefundDistributionUEOutputXML(oEnv, docOutput);

			if (cat.isDebugEnabled()) {
				cat.debug("RefundBuckets after calling UE");
				printRefundBuckets();
			}
		}
		cat.endTimer("confirmRefundDistribution");
	}

	/**
	 * Supports the method confirmRefundDistribution() by constructing a
	 * collection of refund buckets based on amounts for refund and assignments
	 * from the xml string output doc paramter passed from the UE.
	 * 
	 * @param oEnv -
	 *            the Yantra environment variable
	 */
	private void readConfirmRefundDistributionUEOutputXML(YFSContext oEnv,
			YFCDocument docOutput) {
		cat.beginTimer("readConfirmRefundDistributionUEOutputXML");

		// A missing RefundPaymentMethods element in the exit output is rejected by the validation
		// below.
		YFCElement elemRoot = docOutput.getDocumentElement()
				.getChildElement("RefundPaymentMethods");

		// Validate UE output
		validateConfirmRefundUEOutputXML(elemRoot);

		// First clear existing buckets
		this.mapPaymentsToRefundDirectly = new HashMap();
		this.oRefundBuckets = new HashMap();

		// Recreate buckets and assignments
		double dTotalAssigned = 0.0;
		for (Iterator iterInputPayMeths = elemRoot.getChildren(); iterInputPayMeths
				.hasNext();) {
			YFCElement elemPayment = (YFCElement) iterInputPayMeths.next();
			double dRefundAmount = elemPayment
					.getDoubleAttribute("RefundAmount");

			// At this point we should not have refund amounts with negative
			// sign, but an extra check does not hurt
			if (!YFCDoubleUtils.greaterThan(dRefundAmount, 0)) {
				continue;
			}

			dTotalAssigned += dRefundAmount;

			boolean bPaymentMethodExistsOnOrder = false;
			YFS_Payment oPayment = YFS_Payment.newInstance(oEnv);
			oPayment.setOrder(oOrder);
			// Inform the payment which order it belongs to
			oPayment.setOrder_Header_Key(oOrder.getOrder_Header_Key());
			// Without a PaymentKey, the payment is built from the exit XML. Attributes in
			// getFieldsValidatedAtInput are removed first, so the exit cannot set them.
			if (YFCCommon.isVoid(elemPayment.getAttribute("PaymentKey"))) {
				// Fields validated at input are not taken from the user exit
				// output
				List<String> fieldsValidated = oPayment
						.getFieldsValidatedAtInput();
				for (String attrName : fieldsValidated) {
					elemPayment.removeAttribute(attrName);
				}
				oPayment.readXML(elemPayment);
			} else {
				oPayment.setPayment_Key(elemPayment
						.getAttribute("PaymentKey"));
			}

			// This lookup depends on YFS_Payment equality. When it matches, the order's own
			// instance replaces the freshly built one.
			if (oOrder.getPaymentMethodList().contains(oPayment)) {
				// The payment method already exists on the order, so it is
				// refunded directly
				if (cat.isDebugEnabled()) {
					cat.debug("RefundPayment (" + oPayment.getPayment_Key()
							+ ":" + oPayment.getPayment_Type()
							+ ") found in order.");
				}
				bPaymentMethodExistsOnOrder = true;
				// Reuse paymentmethod object from order
				oPayment = (YFS_Payment) oOrder.getPaymentMethodList().get(
						oOrder.getPaymentMethodList().indexOf(oPayment));

				addToPaymentsToRefundDirectly(oPayment, dRefundAmount);
			}

			// Iterate over the refund payment methods to create an entry
			// in the RefundBuckets map to defer telling the backend about
			// this refund until later
			YFCElement elemAssocRefundList = elemPayment
					.getChildElement("RefundForPaymentMethods");
			if (elemAssocRefundList != null) {
				if (cat.isDebugEnabled()) {
					cat.debug("RefundPayment (" + oPayment.getPayment_Key()
							+ ":" + oPayment.getPayment_Type()
							+ ") has refunds for the following payments:");
				}
				for (Iterator iterAssoc = elemAssocRefundList.getChildren(); iterAssoc
						.hasNext();) {
					YFCElement elemAssocRefund = (YFCElement) iterAssoc.next();
					String sPaymentKey = elemAssocRefund
							.getAttribute("PaymentKey");
					double dAssocRefund = elemAssocRefund
							.getDoubleAttribute("RefundAmount");
					YFS_Payment oAssocPayment = null;
					for (Iterator iterPayMethods = oOrder
							.getPaymentMethodList().iterator(); iterPayMethods
							.hasNext();) {
						YFS_Payment oCurPay = (YFS_Payment) iterPayMethods
								.next();
						if (YFCCommon.equals(sPaymentKey, oCurPay
								.getPayment_Key())) {
							oAssocPayment = oCurPay;
							break;
						}
					}

					// Every payment the exit names as a refund source must already be on the
					// order.
					if (oAssocPayment == null) {
						YFCException oException = new YFCException(
								"OMP80_0031");
						oException.setAttribute("RefundForPaymentMethod",
								sPaymentKey);
						throw oException;
					}
					if (cat.isDebugEnabled()) {
						cat.debug(" for Payment ("
								+ oAssocPayment.getPayment_Key() + ":"
								+ oAssocPayment.getPayment_Type()
								+ ") amount is " + dAssocRefund);
					}
					this.createOrAddToRefundBuckets(oPayment.getPaymentType(),
							oAssocPayment, dAssocRefund);
				}
			} else if (!bPaymentMethodExistsOnOrder) {
				// Fail validation if not found on order
				YFCException oException = new YFCException(
						"OMP80_0032");
				throw oException;
			}

			// Handle the refund fulfillment details for this payment method
			YFCElement elemRefFulfill = elemPayment
					.getChildElement("RefundFulfillmentDetails");
			if (elemRefFulfill != null) {
				String sItemID = elemRefFulfill.getAttribute("ItemID");
				String sUom = elemRefFulfill.getAttribute("UnitOfMeasure");

				// Do not process non-refund fulfillment information
				if (YFCCommon.isVoid(sItemID)) {
					continue;
				}
				if (cat.isDebugEnabled()) {
					cat.debug("RefundPayment ("
							+ oPayment.getPayment_Key()
							+ ":"
							+ oPayment.getPayment_Type()
							+ ") needs to be fulfilled with item ("
							+ sItemID
							+ ":"
							+ sUom
							+ ")");
				}
				RefundBucket oBucket = (RefundBucket) this.oRefundBuckets
						.get(oPayment.getPayment_Type());
				if (oBucket == null) {
					oBucket = new RefundBucket(oPayment.getPaymentType());
					this.oRefundBuckets.put(oPayment.getPayment_Type(),
							oBucket);
				}
				// For a payment already on the order, the direct refund entry is replaced by a
				// bucket entry carrying the full amount, so it is refunded only through
				// fulfillment.
				if (bPaymentMethodExistsOnOrder) {
					// Remove everything from the direct refund list for the
					// corresponding payment method attached to this payment
					// method
					this.mapPaymentsToRefundDirectly.remove(oPayment);
					Refund oRefund = new Refund(oPayment);
					oRefund.dAmount = dRefundAmount;
					oBucket.oRefunds.put(oPayment.getPayment_Key(), oRefund);
				} else {
					// For a payment not on the order, the part not covered by the linked refunds
					// is treated as unlinked. For example, 30 in total with 20 linked gives 10
					// unlinked.
					oBucket.dRefundAmountWithoutPayments = dRefundAmount
							- oBucket.dRefundAmount;
				}
				// This overwrites the total that the linked refunds accumulated with the amount
				// from the exit.
				oBucket.dRefundAmount = dRefundAmount;
				oBucket.setRefundItemRequired(sItemID, sUom);
			} else {
				RefundBucket oBucket = (RefundBucket) this.oRefundBuckets
						.get(oPayment.getPayment_Type());

				// Set this to false if it does not require fulfillment
				if ((oBucket != null)
						&& (oBucket.getRefundFulfillmentRequired() == null)) {
					oBucket.setRefundFulfillmentRequired(new Boolean(false));
				}
			}

		}

		// The remaining amount is the part of the total refund amount that
		// the user exit did not assign
		chargeSummary.setRemainingAmount(dUEAmountWithAssignments
				+ dUEAmountWithoutAssignments - dTotalAssigned);

		// Funds are insufficient if not everything was assigned
		if (YFCDoubleUtils.greaterThan(dUEAmountWithAssignments
				+ dUEAmountWithoutAssignments, dTotalAssigned)) {
			chargeSummary.setIsInsufficientFunds(true);
		} else {
			chargeSummary.setIsInsufficientFunds(false);
		}

		cat.endTimer("readConfirmRefundDistributionUEOutputXML");
	}

	/**
	 * Supports the method processRefundBuckets() by validating the xml string
	 * output doc paramter passed from the UE.
	 * 
	 * @param elemRoot -
	 *            the RefundPaymentMethods element of the UE output
	 */
	private void validateConfirmRefundUEOutputXML(YFCElement elemRoot) {
		if (elemRoot == null) {
			YFCException oException = new YFCException("YFS10363");
			throw oException;
		}

		double dUEOutputTotal = 0.0;
		for (Iterator iter = elemRoot.getChildren(); iter.hasNext();) {
			YFCElement elem = (YFCElement) iter.next();
			dUEOutputTotal += elem.getDoubleAttribute("RefundAmount");
		}

		// The exit may assign less than the total but never more. Any under-assignment shows up
		// later as insufficient funds.
		if (YFCDoubleUtils.greaterThan(dUEOutputTotal,
				dUEAmountWithAssignments + dUEAmountWithoutAssignments)) {
			YFCException oException = new YFCException(
					"OMP80_0030");
			oException.setAttribute("TotalAmountToBeRefunded Before UE",
					String.valueOf(dUEAmountWithAssignments
							+ dUEAmountWithoutAssignments));
			oException.setAttribute("TotalAmountToBeRefunded After UE",
					String.valueOf(dUEOutputTotal));
			throw oException;
		}
	}

	private YFCDocument createConfirmRefundDistributionUEInputXML(
			YFSContext oEnv) {
		cat.beginTimer("createConfirmRefundDistributionUEInputXML");
		try {
			// prepare the input for confirmRefundDistribution

			YFCDocument docInput = YFCDocument.createDocument();

			YFCDocument tmpOrder = YCPTemplateManager.getInstance()
					.getUserExitTemplate(oEnv, "yfs.ue.confirmRefundDistribution.class");

			YFCElement tmpRefundPaymentList = tmpOrder.getDocumentElement()
					.getChildElement("RefundPaymentMethods");

			YFCElement tmpRefundPayment = (tmpRefundPaymentList != null) ? tmpRefundPaymentList
					.getChildElement("RefundPaymentMethod")
					: null;

			// Get refund amounts for payment methods
			List listRefundPayments = new ArrayList();
			getPaymentMethodsAndAmountsForRefund(oEnv, listRefundPayments);

			YFCElement elemOrder = oOrder.getXML(docInput, tmpOrder
					.getDocumentElement());
			docInput.appendChild(elemOrder);

			// No need to record anything beyond this point
			if (tmpRefundPaymentList == null) {
				return docInput;
			}

			boolean bAllAttributes = (tmpRefundPaymentList.getAttributes()
					.size() == 0);
			YFCElement elemRefPaySeq = elemOrder
					.createChild("RefundPaymentMethods");
			// The running total starts from dAmountToTransferOut, and assigned refund amounts are
			// added to it.
			double dAmountWithAssignments = dAmountToTransferOut;
			for (Iterator iterPayments = listRefundPayments.iterator(); iterPayments
					.hasNext();) {
				// Get all payment info and output appropriate parts
				RefundPayment oRefPay = (RefundPayment) iterPayments.next();
				YFS_Payment oPayment = oRefPay._oRefundPayment;
				double dRefundAmount = oRefPay._dAmountRefunded;
				// keep track of sum of refund amounts to compute remaining
				// available amount
				dAmountWithAssignments += dRefundAmount;

				// Don't output anything for refund amounts that are zero
				if (YFCDoubleUtils.equals(dRefundAmount, 0)) {
					continue;
				}

				// No need to output anything if template has no payment refund
				if (tmpRefundPayment == null) {
					continue;
				}

				// create refund payment method
				YFCElement elemPayMethod = oRefPay.getXML(docInput,
						tmpRefundPayment, "RefundPaymentMethod");

				YFCElement tmpAssocRefundList = tmpRefundPayment
						.getChildElement("RefundForPaymentMethods");
				YFCElement tmpAssocRefund = (tmpAssocRefundList != null) ? tmpAssocRefundList
						.getChildElement("RefundForPaymentMethod")
						: null;
				boolean bAllAssocRefund = (tmpAssocRefund == null || tmpAssocRefund
						.getAttributes().size() == 0);

				// See if there are associations for the refund to record
				RefundBucket oBucket = (RefundBucket) this.oRefundBuckets
						.get(oPayment.getPayment_Type());
				if ((tmpAssocRefund != null) && (oBucket != null)) {
					YFCElement elemRefForPayList = elemPayMethod
							.createChild("RefundForPaymentMethods");
					for (Iterator iterRefunds = oBucket.oRefunds.keySet()
							.iterator(); iterRefunds.hasNext();) {
						String sPaymentKey = (String) iterRefunds.next();
						Refund oRefund = (Refund) oBucket.oRefunds
								.get(sPaymentKey);
						double dAmount = oRefund.dAmount;

						// Do not write anything if we have not assigned
						// anything
						if (!YFCDoubleUtils.greaterThan(dAmount, 0)) {
							continue;
						}

						YFCElement elemRefForPay = elemRefForPayList
								.createChild("RefundForPaymentMethod");
						if (bAllAssocRefund
								|| tmpAssocRefund
										.hasAttribute("PaymentKey")) {
							elemRefForPay.setAttribute("PaymentKey",
									sPaymentKey);
						}
						// When the template lists attributes but not RefundAmount, the element
						// keeps only its PaymentKey.
						if (!bAllAssocRefund
								&& !tmpAssocRefund
										.hasAttribute("RefundAmount")) {
							continue;
						}
						elemRefForPay.setAttribute("RefundAmount", dAmount);
					}
				} // end iterate of payment refund amounts to associated payment methods
				elemRefPaySeq.appendChild(elemPayMethod);
			} // end iterate list of payment refund amounts

			// Both totals are stored as absolute values. The output validation and the
			// remaining-amount calculation compare against them.
			dUEAmountWithAssignments = Math.abs(dAmountWithAssignments);
			dUEAmountWithoutAssignments = Math.abs(YFCDoubleUtils
					.roundOff(chargeSummary.getRemainingAmount()));

			if (bAllAttributes
					|| tmpRefundPaymentList
							.hasAttribute("RefundAmountWithAssignments")) {
				elemRefPaySeq.setAttribute(
						"RefundAmountWithAssignments",
						dUEAmountWithAssignments);
			}

			if (bAllAttributes
					|| tmpRefundPaymentList
							.hasAttribute("RefundAmountWithoutAssignments")) {
				elemRefPaySeq.setAttribute(
						"RefundAmountWithoutAssignments",
						dUEAmountWithoutAssignments);
			}
			if (bAllAttributes
					|| tmpRefundPaymentList
							.hasAttribute("TotalAmountToBeRefunded")) {
				elemRefPaySeq.setAttribute("TotalAmountToBeRefunded",
						dUEAmountWithAssignments + dUEAmountWithoutAssignments);
			}

			if (bAllAttributes
					|| tmpRefundPaymentList
							.hasAttribute("TotalTransferredOut")) {
				elemRefPaySeq.setAttribute("TotalTransferredOut",
						dAmountToTransferOut);
			}

			return docInput;
		} finally {
			cat.endTimer("createConfirmRefundDistributionUEInputXML");
		}
	}

	/**
	 * Supports createConfirmRefundDistributionUEInputXML by collecting the
	 * payment methods and corresponding refund amounts for refund in
	 * listPaymentMethods. The list may contain multiple repetitions of the same
	 * payment method.
	 * 
	 * @param listPaymentMethods
	 *            the list of payment methods containing RefundPayment objects
	 *            that is populated by this method
	 */
	private void getPaymentMethodsAndAmountsForRefund(YFSContext env,
			List listPaymentMethods) {
		int iSeq = 0;
		Iterator iterBuckets = this.oRefundBuckets.values().iterator();
		while (iterBuckets.hasNext()) {
			RefundBucket oBucket = (RefundBucket) iterBuckets.next();
			// We create one refund payment method (RPM) from each refund bucket
			YFS_Payment oNewPayment = createPaymentForRefundWithoutAddingToOrder(
					env, oOrder, oBucket.oPaymentType.getPayment_Type());
			// Each bucket becomes one new unsaved payment of its type. Its amount is the sum of
			// the linked refunds plus any positive unlinked amount.
			RefundPayment oRefPay = new RefundPayment(oNewPayment, iSeq++, 0);
			Iterator iterRefunds = oBucket.oRefunds.values().iterator();
			while (iterRefunds.hasNext()) {
				Refund oRefund = (Refund) iterRefunds.next();
				oRefPay._dAmountRefunded += oRefund.dAmount;
			}
			if (YFCDoubleUtils.greaterThan(oBucket.dRefundAmountWithoutPayments,
					0)) {
				oRefPay._dAmountRefunded += oBucket.dRefundAmountWithoutPayments;
			}
			// Entries are inserted at their own sequence number, which increases by one each time,
			// so this works like an append in sequence order.
			listPaymentMethods.add(oRefPay._iSequenceNo, oRefPay);
		}

		// Now add all RefundPayments that must be processed directly
		Iterator iterDirect = mapPaymentsToRefundDirectly.keySet().iterator();
		while (iterDirect.hasNext()) {
			// Get all payment info
			YFS_Payment oPayment = (YFS_Payment) iterDirect.next();
			ArrayList listAmounts = (ArrayList) mapPaymentsToRefundDirectly
					.get(oPayment);

			// Record all refunds associated with this particular payment (one
			// each).
			double dAmount = 0.0;
			Iterator iterAmounts = listAmounts.iterator();
			while (iterAmounts.hasNext()) {
				Double oAmount = (Double) iterAmounts.next();
				RefundPayment oRefPay = new RefundPayment(oPayment, iSeq++,
						oAmount.doubleValue());
				dAmount += oAmount.doubleValue();
				listPaymentMethods.add(oRefPay._iSequenceNo, oRefPay);
			}
		}
	}

	/**
	 * Reuses a payment of the bucket's type that has no charge transactions. If none exists, a
	 * placeholder payment is added without any charge.
	 */
	private void processRefundForPaymentAwaitingInfo(YFSContext oEnv,
			RefundBucket oBucket) {
		// If there's an unused payment of this type on the order, then use it
		// to process the refund.
		YFS_Payment newPayment = null;
		YFS_Charge_Transaction newRefund = null;
		for (Iterator itr = oOrder.getPaymentMethodList().iterator(); itr
				.hasNext();) {
			YFS_Payment aPayment = (YFS_Payment) itr.next();
			// If a payment of this type exists on an order but has not been
			// used, then use it instead of creating a new one.
			if (YFCCommon.equals(aPayment.getPayment_Type(), oBucket.oPaymentType
					.getPayment_Type())
					&& (aPayment.getChargeTransactionDetailList().size() <= 0)) {
				newPayment = aPayment;
				break;
			}
		}
		if (newPayment != null) {
			// A reused payment only gets a charge if its type details are valid and its charges
			// are not suspended with "B".
			if (YFSPaymentCommon.isValidPaymentTypeDetails(oEnv, newPayment)
					&& !YFCCommon.equals("B", newPayment
							.getSuspend_Any_More_Charges())) {
				newRefund = YFSPaymentCommon.getNewChargeTran(oEnv, oOrder,
						newPayment, chargeSummary, "CHARGE", "OPEN",
						"N");
				// Requested amount for a refund is negative
				newRefund.setRequest_Amount(-oBucket.dRefundAmount);
				// Adjust all refunds' alt refund amount and process all
				// outgoing refund buckets
				distributeAmountsToAltRefundAmount(oBucket);
			}
		} else {
			// Create a dummy payment so that we can await information.
			newPayment = createPaymentForRefund(oEnv, oOrder, oBucket.oPaymentType
					.getPayment_Type());
		}

		// If we couldn't process it, then reduce the amount remaining
		if (newRefund == null) {
			chargeSummary.setRemainingAmount(chargeSummary.getRemainingAmount()
					- oBucket.dRefundAmount);
			chargeSummary.setIsInsufficientFunds(true);
		}
	}

	private void addToRefundItems(List cRefundItems, double dAmount,
			RefundBucket oBucket) {
		String item = oBucket.getRefundItemId();
		String uom = oBucket.getRefundItemUom();
		RefundItem oNew, oNext = null;
		for (int i = 0, n = cRefundItems.size(); i < n; i++) {
			oNext = (RefundItem) cRefundItems.get(i);
			// Buckets that share item and UOM share one line. This bucket's amount is added to
			// the line's amount.
			if (YFCCommon.equals(oNext.sItemID, item)
					&& YFCCommon.equals(oNext.sItemUOM, uom)) {
				oNext.dAmount += oBucket.dRefundAmount;
				return;
			}
		}
		oNew = new RefundItem(item, uom);
		oNew.dAmount = oBucket.dRefundAmount;
		cRefundItems.add(oNew);
	}

	/**
	 * Adds each linked refund to its payment's running alt-refunded total. Unlinked amounts have
	 * no payment and are not recorded.
	 */
	private void distributeAmountsToAltRefundAmount(RefundBucket oBucket) {
		for (Iterator itr2 = oBucket.oRefunds.keySet().iterator(); itr2
				.hasNext();) {
			Refund oRefund = (Refund) oBucket.oRefunds
					.get((String) itr2.next());
			// Do not forget to update refund amount for this payment
			if (oRefund != null) {
				YFS_Payment oPayment = oRefund.oPayment;
				oPayment.setTotal_Alt_Refunded_Amount(oRefund.dAmount
						+ oPayment.getTotal_Alt_Refunded_Amount());
			}
		}
	}

	private void applyRefundRulesToRefundBuckets(YFSContext oEnv) {
		// Check payment rules
		cat.debug("Refund buckets picture at beginning of applyRefundRulesToRefundBuckets");
		printRefundBuckets();
		int counter = 0;
		boolean hasChanged = true;
		// Repeats full passes over all buckets until a pass moves nothing. A move in one bucket
		// can make an earlier bucket eligible, so a single pass is not enough.
		while (hasChanged) {
			hasChanged = false;
			cat.debug("Iteration # " + counter);
			Iterator itr = this.oRefundBuckets.keySet().iterator();

			while (itr.hasNext()) {
				RefundBucket thisRefundBucket = (RefundBucket) this.oRefundBuckets
						.get((String) itr.next());
				if (thisRefundBucket.canMoveToOutgoingRefundBucket()) {
					cat.debug(thisRefundBucket.oPaymentType.getPayment_Type()
							+ " can move");
					// We must rollback all payments before we process the
					// current bucket
					thisRefundBucket.oOutgoingRefundBucket
							.rollbackOutgoingRefundBucketRecursively();

					// Once the rollback is done, we can move our refund
					// amounts accordingly
					thisRefundBucket.moveRefundsToOutgoingRefundBucket();
					hasChanged = true;
				}
			}

			cat.debug("Refund buckets picture at end of Iteration");
			printRefundBuckets();

			// Cheap way to avoid infinite loops
			counter++;
			// Stops after more than twice the bucket count of passes even if moves are still
			// happening. With 3 buckets the loop ends once counter reaches 7, so a chain of
			// constraints that keeps flipping cannot loop forever.
			if (YFCDoubleUtils.greaterThan(counter,
					(2 * this.oRefundBuckets.keySet().size()))) {
				cat
						.debug("***** WARNING: NewRefund.processRefundBuckets exceeded expected number of loops *****");
				hasChanged = false;
			}
		}
	}

	private YFCDocument getDocumentForCreatingRefundFulfillmentOrder(
			YFSContext oEnv) {
		YFCDocument templateDoc = getTemplateForRefundFulfillmentOrder();
		YFCDocument retDoc = YFCDocument.createDocument();
		YFCElement retElem = retDoc.createElement("Order");

		// Step 1: Populate order element based on template
		if ((templateDoc != null) && (templateDoc.getDocumentElement() != null)) {
			YFCElement eTemplate = templateDoc.getDocumentElement();
			// EnterpriseCode is blanked in the template; it is set explicitly
			// below
			eTemplate.setAttribute("EnterpriseCode", "");
			retElem = oOrder.getXML(retDoc, eTemplate);
		}

		// Step 2: Append any additional information required by the system
		retElem.setAttribute("Action", "CREATE");
		retElem.setAttribute("EnterpriseCode", oOrder.getEnterprise_Key());
		retElem.setAttribute("SellerOrganizationCode", oOrder
				.getSeller_Organization_Code());
		retElem.setAttribute("BillToKey", oOrder.getBill_To_Key());
		// The ship-to is set to the bill-to key.
		retElem.setAttribute("ShipToKey", oOrder.getBill_To_Key());
		retElem.setAttribute("DocumentType",
				getRefundFulfillmentDocumentType(oEnv));
		retElem.setAttribute("PriceProgramKey",
				getPriceProgramKeyForRefundFulfillmentOrderCreation(oEnv,
						oOrder));
		retElem.setAttribute("OrderPurpose", "REFUND");
		// createOrder() needs the child element "OrderLines" to exist
		retElem.createChild("OrderLines");
		retDoc.appendChild(retElem);

		return retDoc;
	}

	private String getRefundFulfillmentDocumentType(YFSContext oEnv) {
		return oOrder.getDocument().getRefundFulfillmentDocType();
	}

	// Uses the order's price program, else the seller organization's
	private String getPriceProgramKeyForRefundFulfillmentOrderCreation(
			YFSContext oEnv, YFS_Order_Header oOrder) {
		if (!YFCCommon.isVoid(oOrder.getPrice_Program_Key())) {
			return oOrder.getPrice_Program_Key();
		} else if (!YFCCommon.isVoid(oOrder.getSellerOrganization())
				&& !YFCCommon.isVoid(oOrder.getSellerOrganization()
						.getPriceProgram())) {
			return oOrder.getSellerOrganization().getPriceProgram()
					.getPrice_Program_Key();
		} else {
			return null;
		}
	}

	private YFCDocument getTemplateForRefundFulfillmentOrder() {
		YFCDocument template = oOrder
				.getDocumentTemplate("RefundFulfillmentOrderTemplate");
		// A missing template stops creation of the fulfillment order with YFS10379.
		if (YFCCommon.isVoid(template)
				|| YFCCommon.isVoid(template.getDocumentElement())) {
			YFCException ex = new YFCException("YFS10379");
			ex.setAttribute("TemplateType",
					"RefundFulfillmentOrderTemplate");
			throw ex;
		}
		return template;
	}

	private void addOrderLineElementToFulfillmentOrder(YFCDocument oDoc,
			RefundItem oItem) {
		YFCElement orderLineElem = oDoc.getDocumentElement().getChildElement(
				"OrderLines").createChild("OrderLine");
		// Each line has quantity 1 and a locked unit price equal to the refund amount, so the line
		// total equals the amount refunded.
		orderLineElem.setAttribute("OrderedQty", 1L);
		orderLineElem.setAttribute("ItemGroupCode", "PROD");

		YFCElement itemElem = orderLineElem.createChild("Item");
		itemElem.setAttribute("ItemID", oItem.sItemID);
		itemElem.setAttribute("UnitOfMeasure", oItem.sItemUOM);

		YFCElement priceInfoElem = orderLineElem.createChild("LinePriceInfo");
		priceInfoElem.setAttribute("UnitPrice", oItem.dAmount);
		priceInfoElem.setAttribute("IsPriceLocked", "Y");
	}

	private void createRefundFulfillmentOrder(YFSContext oEnv, List cRefundItems) {
		YFCDocument oDoc = getDocumentForCreatingRefundFulfillmentOrder(oEnv);

		// add one set of order line information per item-uom
		double dTotal = 0.0;
		for (int i = 0, n = cRefundItems.size(); i < n; i++) {
			RefundItem oItem = (RefundItem) cRefundItems.get(i);
			addOrderLineElementToFulfillmentOrder(oDoc, oItem);
			dTotal += oItem.dAmount;
		}

		// create an order from the input document
		YFS_Order_Header oFulfillmentOrder = YFSManageOrder.createOrder(oEnv,
				oDoc, YFCDocument.createDocument());

		// Create a payment to offset this payment
		YFSPaymentCommon.createTransferInAndOutChargeTrans(oEnv, oOrder,
				oFulfillmentOrder, dTotal, chargeSummary);
	}

	/**
	 * Creates a payment for the requested type and adds it to the given order.
	 * The payment created will have values populated for the following fields:
	 * <li>PaymentType</li>
	 * <li>IncompletePaymentType</li>
	 * <li>OrderHeaderKey</li>
	 * <li>PaymentKey</li>
	 * <li>PaymentReference2</li>
	 * 
	 * @param oEnv -
	 *            environment object used for database interaction
	 * @param oOrderHeader -
	 *            order to which a payment is to be added and whose header key
	 *            is to be associated with the payment
	 * @param sPaymentType -
	 *            value to populate the payment type field in the new payment
	 *            object being created
	 * 
	 * @return a newly created payment object for the argument payment type
	 */
	private YFS_Payment createPaymentForRefund(YFSContext oEnv,
			YFS_Order_Header oOrderHeader, String sPaymentType) {
		YFS_Payment oPayment = createPaymentForRefundWithoutAddingToOrder(oEnv,
				oOrderHeader, sPaymentType);
		oPayment.setPayment_Key(YFS_PaymentDBHome.getInstance().getUniqueKey(
				oEnv, YFS_Payment.getTableCode()));
		// The placeholder reference gets the unique key appended only after the key is assigned.
		oPayment.setPayment_Reference2("AWAIT_INFO_" + oPayment.getPayment_Key());
		oOrderHeader.addPaymentMethod(oPayment);

		return oPayment;
	}

	private YFS_Payment createPaymentForRefundWithoutAddingToOrder(
			YFSContext oEnv, YFS_Order_Header oOrderHeader, String sPaymentType) {
		// Note that there is no reference payments here since no funds were
		// transferred
		YFS_Payment oPayment = YFS_Payment.newInstance(oEnv);
		oPayment.setPayment_Type(sPaymentType);
		oPayment.setOrder_Header_Key(oOrderHeader.getOrder_Header_Key());
		oPayment.setIncomplete_Payment_Type("Y");
		// Suspend any more charges until payment details are updated
		oPayment.setSuspend_Any_More_Charges("Y");
		oPayment.setUnlimited_Charges("N");
		// Marks the payment as awaiting payment information
		oPayment.setPayment_Reference2("AWAIT_INFO_");

		return oPayment;
	}

	private void printRefundBuckets() {
		for (Iterator itr = this.oRefundBuckets.keySet().iterator(); itr
				.hasNext();) {
			RefundBucket oBucket = (RefundBucket) this.oRefundBuckets
					.get((String) itr.next());
			oBucket.printBucket();
		}
	}

	public double getRefundAmountAllocatedToBuckets(YFS_Payment oPayment) {
		double dAmount = 0.0;
		// go through all payment buckets and see if this payment has refunds
		// associated with it
		for (Iterator itrBucket = this.oRefundBuckets.keySet().iterator(); itrBucket
				.hasNext();) {
			RefundBucket oBucket = (RefundBucket) this.oRefundBuckets
					.get((String) itrBucket.next());
			for (Iterator itrPayment = oBucket.oRefunds.keySet().iterator(); itrPayment
					.hasNext();) {
				Refund oRefund = (Refund) oBucket.oRefunds
						.get((String) itrPayment.next());
				// Adds every amount linked to this payment key across all buckets, since one
				// payment can be refunded through several payment types.
				if (YFCCommon.equals(oRefund.oPayment.getPayment_Key(), oPayment
						.getPayment_Key())) {
					dAmount += oRefund.dAmount;
				}
			}
		}
		return dAmount;
	}

	public double getPendingRefundAmountForDirectRefund(YFS_Payment oPayment) {
		List listAmounts = (List) this.mapPaymentsToRefundDirectly
				.get(oPayment);
		if (listAmounts == null) {
			return 0.0;
		}
		double dTotalPending = 0.0;
		Iterator iterAmounts = listAmounts.iterator();
		while (iterAmounts.hasNext()) {
			dTotalPending += ((Double) iterAmounts.next()).doubleValue();
		}
		return dTotalPending;
	}
}
