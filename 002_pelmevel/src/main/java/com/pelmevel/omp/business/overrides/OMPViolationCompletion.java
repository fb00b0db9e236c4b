package com.pelmevel.omp.business.overrides;

import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Transaction_Info;
import com.pelmevel.shared.dbi.YFS_Transaction_Info;
import com.pelmevel.shared.dbi.YFS_Transaction_Violation;
import com.pelmevel.shared.dbi.YFS_Validation;
import com.pelmevel.shared.omp.OMPFactory;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ysc.YSCFactory;
import com.pelmevel.shared.ysc.YSCTransactionCache;
import com.pelmevel.yfc.dblayer.YFCEntity;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.log.YFCLogRegistry;
import com.pelmevel.ysc.business.overrides.YSCViolationCompletion;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

/**
 * <p>This concrete class responsible for performing the cleanup actions for
 * violations, like
 * 	<ul>
 * 	<li>logging audit for violations being added, modified or deleted
 * 	</li>
 * 	<li>resolving holds
 * 	</li>
 * 	<li>handling exceptions
 * 	</li>
 * </ul> {@link #invoke(YFSContext)} method defined in the base class has been
 * overridden<br>
 * </p>
 */
public class OMPViolationCompletion extends YSCViolationCompletion {
	private static final YFCLogCategory cat = YFCLogCategory
			.instance(OMPViolationCompletion.class);

	/**
	 * Creates a new object
	 * 
	 * @param violations
	 * @param sColonyId
	 * @param refreshViolations
	 * @param holdViolations
	 */
	protected OMPViolationCompletion(List<YFS_Transaction_Violation> violations,
			String sColonyId,
			HashMap<String, YFS_Transaction_Violation> refreshViolations,
			HashSet<YFS_Transaction_Violation> holdViolations) {
		super(violations, sColonyId, refreshViolations, holdViolations);
	}

	/**
	 * Delegate functionality to base class
	 */
	@Override
	public void invoke(YFSContext oCtx) {
		super.invoke(oCtx);
	}

	/**
	 * Processes the pending violations of the transaction cache, unless the
	 * current API is validateItemForOrdering.
	 * 
	 * @param oCtx
	 * @param clearLists
	 * @param addAudit
	 */
	public static void completeViolations(YFSContext oCtx,
			boolean clearLists, boolean addAudit) {
		cat.beginTimer("completeViolations");

		try {
			YSCTransactionCache tc = YSCFactory
					.getCache(oCtx);

			// do a peek and see if anything needs to be updated
			List<YFS_Transaction_Violation> violations = tc.getTransactionViolations(oCtx, false);

			HashMap<String, YFS_Transaction_Violation> deletedViolations = tc.getDeletedViolations(false);

			HashSet<YFS_Transaction_Violation> holdViolations = tc.getViolationsToProcessHolds(false);

			HashMap<String, YFS_Transaction_Violation> refreshedViolations = tc.getRefreshedViolations(false);

			HashMap<YFS_Validation, HashSet<YFS_Transaction_Violation>> exceptionViolations = tc.getViolationExceptions(false);

			// For validateItemForOrdering nothing is audited, committed or resolved, yet manager
			// overrides are still cleared and the lists may still be emptied below.
			if (!YFCLogRegistry.getCurrentApi().startsWith(
					"validateItemForOrdering")) {
				// Auditing runs first, while the list still holds every pending and deleted
				// violation.
				logAudit(oCtx, violations, deletedViolations, addAudit);
				handleExceptions(oCtx, exceptionViolations);
				refreshViolations(oCtx, refreshedViolations, false);
				// Hang-offs of deleted violations are removed before the remaining violations are
				// committed.
				deleteViolationHangoffs(oCtx, deletedViolations, false);
				commitViolations(oCtx, violations, false);
				// Holds are resolved last, after the violations they depend on have been
				// committed.
				OMPFactory.getInstance().getViolationManager().resolveHolds(oCtx, holdViolations,
								false);
			}

			// Manager overrides are cleared on every call, whether or not the lists are cleared.
			tc.clearManagerOverrides();

			// The getters were called with false, so the cache still owns these collections;
			// clearing them empties the cached lists themselves.
			if (clearLists) {

				/*
				 * Clear the lists now to make them available for reuse.
				 */
				if (violations != null) {
					violations.clear();
				}

				if (deletedViolations != null) {
					deletedViolations.clear();
				}

				if (holdViolations != null) {
					holdViolations.clear();
				}

				if (refreshedViolations != null) {
					refreshedViolations.clear();
				}
			}
		}
		finally {
			cat.endTimer("completeViolations");
		}
	}

	/**
	 * This method is responsible for adding audit records to violations.
	 * 
	 * @param oCtx
	 * @param violations
	 * @param deletedViolations
	 * @param bAddAudit
	 */
	private static void logAudit(
			YFSContext oCtx,
			List<YFS_Transaction_Violation> violations,
			HashMap<String, YFS_Transaction_Violation> deletedViolations,
			boolean bAddAudit) {

		if (bAddAudit) {
			YFS_Transaction_Violation tv = null;

			// look at violations to find order header key for order
			// transaction info
			if (violations != null && violations.size() > 0) {
				// Only the first violation is checked; the order header found through it is
				// assumed to hold for the whole batch.
				tv = (YFS_Transaction_Violation) violations.get(0);
			}
			else if (deletedViolations != null && deletedViolations.size() > 0){
				// With no pending violations, any deleted one serves to find the transaction info.
				tv = (YFS_Transaction_Violation) deletedViolations.values().iterator().next();
			}
			else{
				return;
			}
			YFS_Transaction_Info ti = tv.getTransaction_Info();

			// The Object casts let the instanceof check and the cast compile even though the
			// declared types are not directly related.
			if (((Object) ti instanceof YFS_Order_Transaction_Info)) {
				YFS_Order_Transaction_Info oti = (YFS_Order_Transaction_Info) (Object) ti;

				// An order-level audit through the order manager is used when an order key exists;
				// otherwise each violation is audited on its own.
				if (oti.getOrder_Header_Key() != null) {
					YFS_Order_Header oOrder = OMPFactory.getInstance().getOrderHeader(
									oCtx, oti.getOrder_Header_Key(), null,
									null, null, null);

					OMPFactory.getInstance().getOrderManager().logAudit(oCtx, oOrder);
				}
				else {
					logGenericAudit(oCtx, violations, deletedViolations);
				}
			}
			else {
				logGenericAudit(oCtx, violations, deletedViolations);
			}
		}
	}

	/**
	 * This method will create Audit records for violations regardless of the
	 * type of transaction with which they may be associated.
	 * 
	 * @param oCtx
	 * @param violations
	 * @param deletedViolations
	 */
	private static void logGenericAudit(YFSContext oCtx, List<YFS_Transaction_Violation> violations, HashMap<String, YFS_Transaction_Violation> deletedViolations) {
		if (violations != null) {
			Iterator<YFS_Transaction_Violation> it = violations.iterator();

			while (it.hasNext()) {
				YFS_Transaction_Violation tv = (YFS_Transaction_Violation) it.next();

				OMPViolationAuditHandler vah = new OMPViolationAuditHandler();

				vah.createAuditRecord(oCtx, tv, YFS_Transaction_Violation.getTableCode());
			}
		}
		
		// Deleted violations are audited after the pending ones; each goes through
		// createAuditRecord, which picks the operation from its DB action.
		if (deletedViolations != null && deletedViolations.size() > 0) {
			Iterator<YFS_Transaction_Violation> i = deletedViolations.values().iterator();
			 while (i.hasNext()) {
				YFS_Transaction_Violation tv = (YFS_Transaction_Violation) i.next();

				OMPViolationAuditHandler vah = new OMPViolationAuditHandler();

				vah.createAuditRecord(oCtx, tv, YFS_Transaction_Violation.getTableCode());
			}
		}
	}
}
