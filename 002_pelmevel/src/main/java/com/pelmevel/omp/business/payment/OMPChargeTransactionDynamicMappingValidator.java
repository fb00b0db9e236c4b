/*
 * Decides which charge transactions, invoice groupings and payments an order's charge-transaction
 * mapping may use, and logs each verdict and its reason at verbose level. Transaction checks run
 * in a fixed order: voided, not an authorization or credit, blind charge, fully distributed
 * credit, then authorization-id use and expiry. The only state carried between calls is a
 * per-payment list of authorization ids judged used up. Once an id is on that list, later calls
 * for the same payment on this instance reject authorizations with that id without recomputing the
 * related-request totals.
 */
package com.pelmevel.omp.business.payment;

import com.pelmevel.shared.dbi.YFS_Charge_Transaction;
import com.pelmevel.shared.dbi.YFS_Invoice_Collection;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Invoice;
import com.pelmevel.shared.dbi.YFS_Payment;
import com.pelmevel.shared.omp.payment.IOMPChargeTransactionMappableGrouping;
import com.pelmevel.shared.omp.payment.IOMPChargeTransactionMappablePayment;
import com.pelmevel.shared.omp.payment.IOMPChargeTransactionMappingValidator;
import com.pelmevel.shared.omp.payment.IOMPPaymentConfiguration;
import com.pelmevel.shared.omp.payment.OMPChargeTransactionAuthIdStruct;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDateUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.naming.OperationNotSupportedException;

/**
 * Validator for Dynamic Mapping module
 */
public class OMPChargeTransactionDynamicMappingValidator implements IOMPChargeTransactionMappingValidator {

	private final static YFCLogCategory logger = YFCLogCategory.instance(OMPChargeTransactionDynamicMappingValidator.class);

	private YFSContext oCtx;

	private YFS_Order_Header oOrder;
	@SuppressWarnings("unused")
	private YFSChargeSummary chrgSummary;
	@SuppressWarnings("unused")
	private boolean createOnline;

	/**
	 * Keyed by payment. Entries are added and never removed, so findings build up over the life of
	 * the instance.
	 */
	private Map<YFS_Payment, List<String>> ignoreAuthIdMap;

	@SuppressWarnings("unused")
	private OMPChargeTransactionDynamicMappingValidator() throws OperationNotSupportedException {

		// Blocks construction without a context and order, which the public constructor requires.
		throw new OperationNotSupportedException("Don't Call This Constructor");
	}

	/**
	 * The context supplies the database date for the consolidation window and the payment-type
	 * check. The ignore map starts empty.
	 */
	public OMPChargeTransactionDynamicMappingValidator(YFSContext yfsContext, YFS_Order_Header oOrder, YFSChargeSummary summary, boolean createOnline) {

		super();

		this.oCtx = yfsContext;
		this.oOrder = oOrder;
		this.chrgSummary = summary;
		this.createOnline = createOnline;

		this.ignoreAuthIdMap = new HashMap<YFS_Payment, List<String>>();
	}

	public boolean isCompleteMapping(YFS_Charge_Transaction oCharge) {

		return OMPChargeTransactionHelper.isCompletelyDistributed(oCharge);
	}

	public boolean isCompleteMapping(IOMPChargeTransactionMappableGrouping oGrouping) {

		// Only invoices can count as complete. Any other grouping type gets false, so
		// isValidGroupingForMapping never rejects it as completely collected.
		if (oGrouping instanceof YFS_Order_Invoice) {
			YFS_Order_Invoice oInv = (YFS_Order_Invoice) oGrouping;
			if (YFSPaymentUtils.equals(oInv.getAmount_Collected(), oInv.getTotal_Amount())) {
				return true;
			}
		}
		return false;
	}

	@Override
	public List<YFS_Invoice_Collection> getValidInvoiceCollections(IOMPChargeTransactionMappableGrouping oGrouping) {

		// Non-invoice groupings get null rather than an empty list, so callers must check for
		// null.
		if (oGrouping instanceof YFS_Order_Invoice) {

			YFS_Order_Invoice inv = (YFS_Order_Invoice) oGrouping;

			List<YFS_Invoice_Collection> invoiceCollectionList = inv.getInvoiceCollectionList();

			List<YFS_Invoice_Collection> validCollectionList = new ArrayList<YFS_Invoice_Collection>();

			for (YFS_Invoice_Collection invCol : invoiceCollectionList) {
				// A negative collection is kept only when its charge transaction is an
				// authorization or credit. Zero and positive collections are always kept. For
				// example, -25.0 tied to a charge is dropped, while 40.0 is kept.
				if (YFSPaymentUtils.lessThan(invCol.getAmount_Collected(), 0.0)) {
					YFS_Charge_Transaction collectedChargeTran = invCol.getChargeTransaction();
					if (!isAuthOrCredit(collectedChargeTran)) {
						continue;
					}
				}
				validCollectionList.add(invCol);
			}

			return validCollectionList;

		}

		return null;
	}

	public boolean isTypeAuthOrCharge(YFS_Charge_Transaction oCharge) {

		return OMPChargeTransactionHelper.isAuthorization(oCharge) || OMPChargeTransactionHelper.isCharge(oCharge);
	}

	public boolean isAuthOrCredit(YFS_Charge_Transaction oCharge) {

		return OMPChargeTransactionHelper.isAuthorization(oCharge) || OMPChargeTransactionHelper.isCredit(oCharge);
	}

	@Override
	public boolean isValidTransactionForMapping(YFS_Charge_Transaction oCharge) {

		// Voided is tested first, so a voided credit is reported as voided even when it is also
		// fully distributed.
		if (OMPChargeTransactionHelper.isVoided(oCharge)) {
			return handleInvalidTransaction(oCharge, "Voided");
		} else if (!isAuthOrCredit(oCharge)) {
			return handleInvalidTransaction(oCharge, "Not an auth or a credit.  (Charge, Transfer, etc.)");
		} else if (OMPChargeTransactionHelper.isBlindCharge(oCharge)) {
			if (isCompleteMapping(oCharge)) {
				return handleInvalidTransaction(oCharge, "Completely Distributed Credit");
			}
			return handleValidTransaction(oCharge, "Credits without an authorization are always mappable.");
		} else if (OMPChargeTransactionHelper.isCredit(oCharge) && isCompleteMapping(oCharge)) {
			return handleInvalidTransaction(oCharge, "Completely Distributed Credit");
		} else {

			String authId = oCharge.getAuthorization_Id();
			OMPChargeTransactionAuthIdStruct authIdCollection = OMPChargeTransactionHelper.getRelatedChargeTransactionRequests(oCharge);
			// The list must exist before the lookups below; a void payment gets a list of its own
			// for this call only.
			if (!YFCCommon.isVoid(oCharge.getPayment()) && !ignoreAuthIdMap.containsKey(oCharge.getPayment())) {
				ignoreAuthIdMap.put(oCharge.getPayment(), new ArrayList<String>());
			}
			List<String> ignoreAuthIds = YFCCommon.isVoid(oCharge.getPayment()) ? new ArrayList<String>() : ignoreAuthIdMap.get(oCharge.getPayment());
			// Authorizations still before their collection date with charge consolidation allowed stay usable
			boolean chargeConsolidationWithinWindow = false;
			IOMPPaymentConfiguration pConf = OMPChargeTransactionHelper.getPaymentConfiguration(oCharge);
			if (!YFCCommon.isVoid(pConf) && YFCCommon.equals(pConf.getCharge_Consol_Allowed(), "Y") && YFCDateUtils.GT(oCharge.getCollection_Date(), oCtx.getDBDate(), true)
					&& OMPChargeTransactionHelper.isAuthorization(oCharge)) {
				chargeConsolidationWithinWindow = true;
			}
			// An authorization id shared by several transactions that nets to zero is used up
			if (!YFCCommon.isVoid(authIdCollection) && !ignoreAuthIds.contains(authId) && YFSPaymentUtils.greaterThan(authIdCollection.numChargeTrans(), 1.0)
					&& YFSPaymentUtils.equals(authIdCollection.getTotal(), 0.0) && !chargeConsolidationWithinWindow) {
				// Example: three transactions share an id and net to 0.0, so the id is added. A
				// lone transaction never qualifies because the count must exceed 1.
				ignoreAuthIds.add(authId);
			}
			// The used-up rejection applies only to authorizations. A credit carrying a listed id
			// still falls through to the default acceptance.
			if (ignoreAuthIds.contains(authId) && OMPChargeTransactionHelper.isAuthorization(oCharge)) {
				return handleInvalidTransaction(oCharge, "Authorization Id is completely used up already.");
			} else if (OMPChargeTransactionHelper.isAuthorization(oCharge) && !OMPChargeTransactionHelper.isOpen(oCharge) && oCharge.isExpired() && !chargeConsolidationWithinWindow) {
				return handleInvalidTransaction(oCharge, "Not Mapping expired authorization");
			}
			return handleValidTransaction(oCharge, "Can't find a reason to exclude - Default logic.");
		}
	}

	@Override
	public boolean isValidGroupingForMapping(IOMPChargeTransactionMappableGrouping oGrouping) {

		// Completion is checked before the zero-amount and invoice-specific tests, so a fully
		// collected invoice is always logged as completely collected.
		if (isCompleteMapping(oGrouping)) {
			return handleInvalidTransaction(oGrouping.getPrimaryKey(), "Completely Collected");
		} else if (YFSPaymentUtils.equals(oGrouping.getTotalRequiredChargeTranMapAmount(), 0.0)) {
			return handleInvalidTransaction(oGrouping.getPrimaryKey(), "0 grouping value");
		}
		else if (oGrouping instanceof YFS_Order_Invoice) {
			YFS_Order_Invoice inv = (YFS_Order_Invoice) oGrouping;
			// Pro forma invoices are never mapped, whatever their amounts.
			if (YFCCommon.equals(inv.getInvoice_Type(), "PRO_FORMA")) {
				return handleInvalidTransaction(inv.getPrimaryKey(), "Pro Forma Invoice");
			} else if (OMPChargeTransactionHelper.isVoided(OMPChargeTransactionHelper.getChargeTransactionForInvoice(inv))) {
				return handleInvalidTransaction(inv.getPrimaryKey(), "Voided Invoice");
			}
		}
		// Non-invoice groupings that pass the first two checks are accepted.
		return true;
	}

	private boolean handleValidTransaction(YFS_Charge_Transaction oCharge, String reason) {

		return handleValidTransaction(oCharge.getPrimaryKey(), reason);
	}

	private boolean handleValidTransaction(String primaryKey, String reason) {

		// The message is built only when verbose logging is on. The helper returns a constant so
		// callers can return its result directly.
		if (logger.isVerboseEnabled()) {
			logger.verbose("CT " + primaryKey + ":       Valid transaction for mapping: " + reason);
		}
		return true;
	}

	private boolean handleInvalidTransaction(YFS_Charge_Transaction oCharge, String reason) {

		return handleInvalidTransaction(oCharge.getPrimaryKey(), reason);
	}

	private boolean handleInvalidTransaction(String primaryKey, String reason) {

		// Grouping keys are logged with the same CT prefix as transaction keys.
		if (logger.isVerboseEnabled()) {
			logger.verbose("CT " + primaryKey + ": Not a valid transaction for mapping: " + reason);
		}
		return false;
	}

	@Override
	public boolean isValidPaymentForMapping(IOMPChargeTransactionMappablePayment oPayment) {

		// The cast requires the mappable payment to be a YFS_Payment. Any other implementation
		// fails with a ClassCastException.
		return YFSPaymentCommon.isValidPaymentTypeDetails(oCtx, (YFS_Payment) oPayment);
	}

}
