/*
 * Records rule violations and approver responses against a validation, and keeps the
 * per-transaction YSC cache in step with them. On the violation path, the Validation input is
 * checked, each TransactionViolation element becomes a loaded, new or to-be-deleted violation, and
 * the internal recordViolations applies deletes, queues new or expiring violations in the cache,
 * raises events, collects exceptions for non-postponable validations and places a hold. The
 * approval path is parallel: it checks the ApproverResponse input and the calling user, matches
 * the user to transaction approvers and marks approval statuses, cascading approvals to
 * predecessors. It then recomputes violation and transaction info statuses and places or queues
 * holds. Two thread-local flags, pendingChanges and raiseHoldEvent, carry the mode of the current
 * call and are reset to FALSE in finally blocks.
 */
package com.pelmevel.ysc.business.overrides;

import com.pelmevel.shared.dbclasses.YFS_Transaction_ViolationDBHome;
import com.pelmevel.shared.dbclasses.YFS_UserDBHome;
import com.pelmevel.shared.dbi.YFS_Hold_Type;
import com.pelmevel.shared.dbi.YFS_Order_Approval_Rule;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Hold_Type;
import com.pelmevel.shared.dbi.YFS_Transaction_Approval_Status;
import com.pelmevel.shared.dbi.YFS_Transaction_Approver;
import com.pelmevel.shared.dbi.YFS_Transaction_Info;
import com.pelmevel.shared.dbi.YFS_Transaction_Violation;
import com.pelmevel.shared.dbi.YFS_Transaction_Violation_Reference;
import com.pelmevel.shared.dbi.YFS_User;
import com.pelmevel.shared.dbi.YFS_User_Group_List;
import com.pelmevel.shared.dbi.YFS_Validation;
import com.pelmevel.shared.dbi.YFS_Validation_Domain;
import com.pelmevel.shared.omp.OMPFactory;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ysc.YSCConstants;
import com.pelmevel.shared.ysc.YSCFactory;
import com.pelmevel.shared.ysc.YSCTransactionCache;
import com.pelmevel.shared.ysc.struct.YSCApprovalStruct;
import com.pelmevel.shared.ysc.struct.YSCPrimaryVioRefMap;
import com.pelmevel.shared.ysc.struct.YSCViolationStruct;
import com.pelmevel.ycp.core.YCPTemplateManager;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.dom.YFCNodeList;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDataBuf;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.common.YFSRuleManager;
import com.pelmevel.ysc.customdb.YFS_Transaction_Approval_StatusImpl;
import com.pelmevel.ysc.customdb.YFS_Transaction_ViolationImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.w3c.dom.Document;

/**
 * All members are static, so no state is kept per instance; shared state lives in the YSC
 * transaction cache reached through the context and in the two thread-local flags below.
 */
public class YSCViolationManager {

	/**
	 * Logger used for debug output and for named timers; the timers begun in this class are ended
	 * in finally blocks so they close even when a YFCException is thrown.
	 */
	private static YFCLogCategory cat = YFCLogCategory.instance(YSCViolationManager.class);

	/**
	 * Per-thread pending-changes mode, FALSE until set. The internal recordViolations sets it from
	 * its argument and resets it to FALSE on exit. When TRUE, violations and their transaction
	 * infos are marked pending instead of being deleted at once, and recordApprovals marks each
	 * violation it caches as pending.
	 */
	protected static ThreadLocal<Boolean> pendingChanges = new ThreadLocal<Boolean>() {
		@Override
		protected Boolean initialValue() {
			return Boolean.FALSE;
		}
	};
	/**
	 * Per-thread flag, FALSE by default, set by the internal recordViolations from its raiseEvent
	 * argument and cleared again in its finally block and in the document-level recordViolations.
	 */
	protected static ThreadLocal<Boolean> raiseHoldEvent = new ThreadLocal<Boolean>() {
		@Override
		protected Boolean initialValue() {
			return Boolean.FALSE;
		}
	};

	/**
	 * Document entry point for recording violations. It validates the Validation root, builds the
	 * struct, records it and returns output shaped by the recordViolations API template. The
	 * finally block clears raiseHoldEvent, so an exception thrown mid-way does not leave the flag
	 * TRUE for the next call on this thread.
	 */
	public static Document recordViolations(YFSContext oCtx, YFCDocument inDoc) throws YFCException {
		cat.beginTimer("recordViolations");
		try {
			YFCElement root = inDoc.getDocumentElement();
			// Passing false makes validateMandatoryParams check every TransactionViolation element
			// in detail, including its approvers and, for refresh requests, its references.
			YFCNodeList<YFCElement> eTransVios = validateMandatoryParams(root, false);
			// Reference keys are assigned while the struct is built, so they exist before the
			// records are saved and can be returned in the output.
			YSCViolationStruct violations = createYSCViolationStruct(oCtx, root, eTransVios);
			raiseHoldEvent.set(Boolean.TRUE);
			recordViolations(oCtx, violations, Boolean.FALSE);
			// Output is built after recording, so statuses and keys set during recording appear in
			// it; OrganizationCode is passed to the template lookup.
			YFCDocument outDoc = getOutputXML(oCtx, violations, inDoc, root.getAttribute("OrganizationCode"));
			return outDoc.getDocument();
		} finally {
			raiseHoldEvent.set(Boolean.FALSE);
			cat.endTimer("recordViolations");
		}
	}

	/**
	 * Adds a YSCViolationCompletion exception callback only when the cache's
	 * setIsExceptionCallbackAdded call returns false. The callback is given the cache's violation
	 * list, refresh map and hold set (each created if absent) plus the colony id, so it works on
	 * the same collections this class fills during the call.
	 */
	private static void setupCallbacks(YFSContext oCtx) {
		if (!setIsExceptionCallbackAdded(oCtx)) {
			oCtx.addExceptionCallback(
					new YSCViolationCompletion(getCachedViolations(oCtx, true), oCtx.getPoolResolver().getColonyId(),
							getRefreshedViolations(oCtx, true), getHoldViolations(oCtx, true)));
		}
	}

	// Builds a violation struct directly from a Validation element.
	public static YSCViolationStruct createYSCViolationStructFromXML(YFSContext oCtx, YFCElement eValidation) {
		// getElementsByTagName searches all descendants, so TransactionViolation elements at any
		// depth under the Validation element are taken.
		YFCNodeList<YFCElement> eTransVios = eValidation
				.getElementsByTagName("TransactionViolation");
		// getValidation throws OMP921_MO03 if no validation matches, so the struct is never built
		// without one.
		YFS_Validation oValidation = getValidation(oCtx, eValidation);
		// NumberOfRulesEvaluated defaults to -1 when the attribute is absent; for example "7"
		// yields 7. The TransactionViolationList child is read without a null check, and a present
		// but non-numeric value makes parseInt throw NumberFormatException.
		int numRulesEvaluated = eValidation
				.getChildElement("TransactionViolationList").hasAttribute(
						"NumberOfRulesEvaluated")
				? Integer.parseInt(eValidation.getChildElement("TransactionViolationList")
						.getAttribute("NumberOfRulesEvaluated"))
				: -1;
		return buildYSCViolationStruct(oCtx, oValidation, eTransVios, numRulesEvaluated);
	}

	// This is called when a new YSCApprovalStruct is present.
	private static void checkPostpone(YFSContext oCtx, List<YSCApprovalStruct> violations) throws YFCException {
		// Runs the per-violation check for each approval struct with isApproval true, so on this
		// path only pending violations are collected, never rejected ones.
		cat.beginTimer("checkPostpone_Outer");
		try {
			for (YSCApprovalStruct yas : violations) {
				checkPostpone(oCtx, yas, true);
			}
		} finally {
			cat.endTimer("checkPostpone_Outer");
		}
	}

	// This is called when a new YSCViolationStruct is present OR it is being
	// called in the recordApprovals method after the YSCApprovalStruct has been
	// processed.
	private static void checkPostpone(YFSContext oCtx, YSCViolationStruct violations, boolean isApproval)
			throws YFCException {
		// Violations are collected only for validations whose Can_Approval_Be_Postponed is "N";
		// for any other value this method does nothing.
		cat.beginTimer("checkPostpone_Inner");
		try {
			if (YFCCommon.equals(violations.getValidation().getCan_Approval_Be_Postponed(), "N", false)) {
				for (YFS_Transaction_Violation tv : violations.getTransactionViolations()) {
					boolean isPending = YSCConstants.YSC_TRANS_PENDAPPROVAL.equals(tv.getStatus());
					boolean isRejected = YSCConstants.YSC_TRANS_REJECTED.equals(tv.getStatus())
							|| YSCConstants.YSC_TRANS_SYSREJECTED.equals(tv.getStatus());
					boolean isExpired = YSCConstants.YSC_TRANS_EXPIRED.equals(tv.getStatus());
					// Expired violations are never collected. Pending ones always are, while
					// rejected or system-rejected ones are collected only on the recordViolations
					// path. For example, a rejected violation seen with isApproval true is
					// skipped.
					if (!isExpired && (isPending || (isRejected && !isApproval))) {
						if (cat.isDebugEnabled()) {
							cat.debug("Exception Collected for TransactionViolationKey: "
									+ tv.getTransaction_Violation_Key() + ".");
						}
						if (cat.isDebugEnabled()) {
							cat.debug("Status: " + tv.getStatus() + ". " + "isNewRecord: " + tv.isNewRecord() + ". "
									+ "RecordApprovalsCall: " + isApproval + ".");
						}
						// Collected violations go into the cache's exception map grouped by
						// validation, which the surrounding transaction handling can read later.
						addViolationToExceptionList(oCtx, tv, violations.getValidation());
					}
				}
			}
		} finally {
			cat.endTimer("checkPostpone_Inner");
		}

	}

	private static void addViolationToExceptionList(YFSContext oCtx, YFS_Transaction_Violation tv,
			YFS_Validation oValidation) {
		// The map is created in the cache if absent; each validation gets its own set on first
		// use.
		HashMap<YFS_Validation, HashSet<YFS_Transaction_Violation>> exceptionMap = YSCFactory.getCache(oCtx)
				.getViolationExceptions(true);
		HashSet<YFS_Transaction_Violation> exceptionList = exceptionMap.get(oValidation);
		if (null == exceptionList) {
			exceptionList = new HashSet<YFS_Transaction_Violation>();
			exceptionMap.put(oValidation, exceptionList);
		}
		// Because the list is a HashSet, adding a violation equal to one already collected leaves
		// a single entry.
		exceptionList.add(tv);
	}

	/**
	 * Checks the shape of a Validation element and returns its TransactionViolation elements.
	 * isApproval false also checks each element's details; the approval path does its own
	 * per-violation checks.
	 */
	private static YFCNodeList<YFCElement> validateMandatoryParams(YFCElement root, boolean isApproval)
			throws YFCException {
		cat.beginTimer("validateMandatoryParams");
		try {
			// A missing root or a tag other than Validation is rejected with YFS10363.
			if (YFCCommon.isVoid(root) || !root.getTagName().equals("Validation")) {
				YFCException ex = new YFCException("YFS10363");
				throw ex;
			}
			// Either ValidationKey alone, or all three of ValidationID, Domain and
			// OrganizationCode, must be present. For example, ValidationID and Domain without
			// OrganizationCode and without a key fail with YFS10364, and the exception carries all
			// four values.
			if (YFCCommon.isVoid(root.getAttribute("ValidationKey"))
					&& (YFCCommon.isVoid(root.getAttribute("ValidationID"))
							|| YFCCommon.isVoid(root.getAttribute("Domain"))
							|| YFCCommon.isVoid(root.getAttribute("OrganizationCode")))) {
				YFCException ex = new YFCException("YFS10364");
				ex.setAttribute("ValidationKey", root.getAttribute("ValidationKey"));
				ex.setAttribute("ValidationID", root.getAttribute("ValidationID"));
				ex.setAttribute("Domain", root.getAttribute("Domain"));
				ex.setAttribute("OrganizationCode", root.getAttribute("OrganizationCode"));
				throw ex;
			}
			YFCElement eVioList = root.getChildElement("TransactionViolationList");
			YFCNodeList<YFCElement> eTransVioElems = null;
			if (!YFCCommon.isVoid(eVioList)) {
				eTransVioElems = eVioList.getElementsByTagName("TransactionViolation");
			}
			// A missing TransactionViolationList, or one with no TransactionViolation descendants,
			// fails with YFS10363, so callers always receive at least one element.
			if (YFCCommon.isVoid(eTransVioElems) || 0 == eTransVioElems.getLength()) {
				YFCException ex = new YFCException("YFS10363");
				throw ex;
			}
			// Violation details are only checked here for non-approval input.
			if (!isApproval) {
				for (YFCElement eTransVioElem : eTransVioElems) {
					validateViolation(eTransVioElem, isApproval);
				}
			}
			return eTransVioElems;
		} finally {
			cat.endTimer("validateMandatoryParams");
		}
	}

	/**
	 * Checks one TransactionViolation element and throws YFS10364 naming the missing attributes.
	 */
	private static void validateViolation(YFCElement eTransVioElem, boolean isApproval) {
		// ApprovalRuleID, OrganizationCode and DocumentType are required only for an element that
		// creates or updates a violation. An element with Operation Delete, an expired Status or
		// RefreshReferences "Y" addresses an existing violation and skips this check.
		if (!YFCCommon.equals(eTransVioElem.getAttribute("Operation"), "Delete")
				&& !YFCCommon.equals(eTransVioElem.getAttribute("Status"),
						Long.toString(YSCConstants.YSC_TRANS_EXPIRED))
				&& !YFCCommon.equals(eTransVioElem.getAttribute("RefreshReferences"), "Y")
				&& (YFCCommon.isVoid(eTransVioElem.getAttribute("ApprovalRuleID"))
						|| YFCCommon.isVoid(eTransVioElem.getAttribute("OrganizationCode"))
						|| YFCCommon.isVoid(eTransVioElem.getAttribute("DocumentType")))) {
			YFCException ex = new YFCException("YFS10364");
			ex.setAttribute("ApprovalRuleID", eTransVioElem.getAttribute("ApprovalRuleID"));
			ex.setAttribute("OrganizationCode", eTransVioElem.getAttribute("OrganizationCode"));
			ex.setAttribute("DocumentType", eTransVioElem.getAttribute("DocumentType"));
			throw ex;
		}
		if (!isApproval && (YFCCommon.isVoid(eTransVioElem.getAttribute("TransactionInfoID"))
				|| YFCCommon.isVoid(eTransVioElem.getAttribute("SequenceNumber")))
				&& (YFCCommon.equals(eTransVioElem.getAttribute("Operation"), "Delete")
						|| YFCCommon.equals(eTransVioElem.getAttribute("Status"),
								Long.toString(YSCConstants.YSC_TRANS_EXPIRED)))) {
			YFCException ex = new YFCException("YFS10364");
			ex.setAttribute("Operation", eTransVioElem.getAttribute("Operation"));
			ex.setAttribute("Status", eTransVioElem.getAttribute("Status"));
			ex.setAttribute("TransactionInfoID",
					eTransVioElem.getAttribute("TransactionInfoID"));
			ex.setAttribute("SequenceNumber", eTransVioElem.getAttribute("SequenceNumber"));
		}
		// When an approver list is present, each TransactionApprover under the violation must
		// carry IsMandatory, ApproverSequence and ApproverGroupKey; the first one lacking any of
		// these fails.
		YFCElement eApproverList = eTransVioElem.getChildElement("TransactionApproverList");
		if (!YFCCommon.isVoid(eApproverList)) {
			YFCNodeList<YFCElement> eApprovers = eTransVioElem
					.getElementsByTagName("TransactionApprover");
			for (YFCElement eApprover : eApprovers) {
				if (YFCCommon.isVoid(eApprover.getAttribute("IsMandatory"))
						|| YFCCommon.isVoid(eApprover.getAttribute("ApproverSequence"))
						|| YFCCommon.isVoid(eApprover.getAttribute("ApproverGroupKey"))) {
					YFCException ex = new YFCException("YFS10364");
					ex.setAttribute("IsMandatory", eApprover.getAttribute("IsMandatory"));
					ex.setAttribute("ApproverSequence",
							eApprover.getAttribute("ApproverSequence"));
					ex.setAttribute("ApproverGroupKey",
							eApprover.getAttribute("ApproverGroupKey"));
					throw ex;
				}
			}
		}
		// Reference operations are checked only for refresh requests on the violation path;
		// approval input never reaches this check.
		if (!isApproval && (YFCCommon.equals(eTransVioElem.getAttribute("RefreshReferences"), "Y"))) {
			validateViolationReferences(eTransVioElem);
		}
	}

	/**
	 * Only Modify and Delete references need TransactionViolationReferenceKey; any other
	 * operation, including a missing one, passes. A keyless Modify or Delete fails with YFS10364
	 * and RefreshReferences "Y".
	 */
	private static void validateViolationReferences(YFCElement eTransVioElem) {
		YFCElement eReferenceList = eTransVioElem.getChildElement("TransactionViolationReferenceList");
		if (!YFCCommon.isVoid(eReferenceList)) {
			YFCNodeList<YFCElement> eReferences = eTransVioElem
					.getElementsByTagName("TransactionViolationReference");
			for (YFCElement eReference : eReferences) {
				// Modify and Delete need the reference key.
				if ((YFCCommon.equals(eReference.getAttribute("Operation"), "Modify")
						|| YFCCommon.equals(eReference.getAttribute("Operation"), "Delete"))
						&& YFCCommon.isVoid(eReference.getAttribute("TransactionViolationReferenceKey"))) {
					YFCException ex = new YFCException("YFS10364");
					ex.setAttribute("RefreshReferences",
							"Y");
					ex.setAttribute("Operation",
							eReference.getAttribute("Operation"));
					ex.setAttribute("TransactionViolationReferenceKey",
							eReference.getAttribute("TransactionViolationReferenceKey"));
					throw ex;
				}
			}
		}
	}

	/**
	 * Resolves the validation from the root, builds the struct and assigns keys to new references.
	 * Unlike createYSCViolationStructFromXML, an empty NumberOfRulesEvaluated here counts as void
	 * and also yields -1.
	 */
	private static YSCViolationStruct createYSCViolationStruct(YFSContext oCtx, YFCElement root,
			YFCNodeList<YFCElement> eTransViolations) {
		cat.beginTimer("createYSCViolationStructList");
		try {
			YFS_Validation oValidation = getValidation(oCtx, root);
			YSCViolationStruct ret = buildYSCViolationStruct(oCtx, oValidation, eTransViolations,
					YFCCommon.isVoid(root.getChildElement("TransactionViolationList")
							.getAttribute("NumberOfRulesEvaluated"))
									? -1
									: Integer.parseInt(root
											.getChildElement("TransactionViolationList")
											.getAttribute("NumberOfRulesEvaluated")));
			// Must run after the struct is built, because only then do the references created by
			// readXML exist on the violations.
			setReferenceKeysForOutput(ret);
			return ret;
		} finally {
			cat.endTimer("createYSCViolationStructList");
		}
	}

	/**
	 * Gives each reference whose DBAction is Create and whose key is still empty a key from its DB
	 * home. This way getOutputXML can serialize the key, and references that already have a key
	 * keep it.
	 */
	private static void setReferenceKeysForOutput(YSCViolationStruct ret) {
		for (YFS_Transaction_Violation tv : ret.getTransactionViolations()) {
			for (YFS_Transaction_Violation_Reference tvr : tv.getTransaction_Violation_ReferenceList()) {
				if (YFCCommon.equals(tvr.getDBAction(), "Create")
						&& YFCCommon.isVoid(tvr.getTransaction_Violation_Reference_Key())) {
					tvr.setTransaction_Violation_Reference_Key(tvr.getDBHomeInstance().getKey(
							tvr.getDBContext(), tvr.getTableName()));
				}
			}
		}
	}

	/**
	 * Called for new violations that arrive without TransactionInfoID; the id from the YSC
	 * transaction cache is written onto the element before readXML reads it.
	 */
	public static String getOrCreateTranInfoID(YFSContext oCtx) {
		return ((YSCTransactionCache) oCtx.getTransactionCache("YSC")).getOrCreateTransactionInfoID(oCtx);
	}

	/**
	 * Splits the elements into violations to record and violations to delete, loading or creating
	 * a record for each, and wraps both lists with the validation and rule count in a
	 * YSCViolationStruct. Any failing element throws, so no struct is returned for partly valid
	 * input.
	 */
	private static YSCViolationStruct buildYSCViolationStruct(YFSContext oCtx, YFS_Validation oValidation,
			YFCNodeList<YFCElement> eTransViolations, int numRulesEvaluated) {
		cat.beginTimer("buildYSCViolationStruct");
		try {
			List<YFS_Transaction_Violation> violations = new ArrayList<YFS_Transaction_Violation>();
			List<YFS_Transaction_Violation> delViolations = new ArrayList<YFS_Transaction_Violation>();
			for (YFCElement eTransVio : eTransViolations) {
				if (!YFCCommon.equals(eTransVio.getAttribute("Operation"), "Delete")) {
					// selectWithKey looks the violation up from the element's identifying
					// attributes; a miss returns a void value rather than throwing.
					YFS_Transaction_Violation oTransVio = YFS_Transaction_ViolationDBHome.getInstance()
							.selectWithKey(oCtx, eTransVio);
					// A refresh request may change only references. The violation must already
					// exist in the DB (OMP921_MO09 otherwise), and if readXML changes any
					// attribute after the RefreshRefs checkpoint, OMP921_MO005 is thrown.
					if (YFCCommon.equals(eTransVio.getAttribute("RefreshReferences"), "Y")) {
						if (YFCCommon.isVoid(oTransVio)) {
							cat.debug("Violation not found in DB with RefreshReferences=Y, throwing exception.");
							YFCException ex = new YFCException("OMP921_MO09");
							ex.setAttribute("TransactionViolationKey",
									eTransVio.getAttribute("TransactionViolationKey"));
							ex.setAttribute("TransactionInfoID",
									eTransVio.getAttribute("TransactionInfoID"));
							ex.setAttribute("SequenceNumber",
									eTransVio.getAttribute("SequenceNumber"));
							throw ex;
						}
						// Setting the flag before the checkpoint keeps this assignment from
						// counting as a change made by readXML.
						oTransVio.setRefresh_References("Y");
						oTransVio.createCheckPoint("RefreshRefs");
						oTransVio.readXML(eTransVio);
						if (oTransVio.hasAttributeSinceCheckPoint("RefreshRefs")) {
							YFCException ex = new YFCException("OMP921_MO005");
							ex.setAttribute("TransactionViolationKey",
									oTransVio.getTransaction_Violation_Key());
							ex.setAttribute("TransactionInfoID", oTransVio.getTransaction_Info_ID());
							ex.setAttribute("SequenceNumber", oTransVio.getSequence_Number().toString());
							throw ex;
						}
						// Set again after readXML so the record still carries "Y" whatever readXML
						// wrote, which is how the internal recordViolations routes it to the
						// refresh cache.
						oTransVio.setRefresh_References("Y");
					} else if (YFCCommon.isVoid(oTransVio)) {
						// A generated TransactionInfoID is written onto the element so readXML
						// picks it up like a supplied one.
						if (YFCCommon.isVoid(eTransVio.getAttribute("TransactionInfoID"))) {
							if (cat.isDebugEnabled()) {
								cat.debug("TransactionInfoID not passed on the violation. Need to generate.");
							}
							eTransVio.setAttribute("TransactionInfoID", getOrCreateTranInfoID(oCtx));
						}

						// When a key or sequence number is given but the DB has no row, the
						// violation may belong to a transaction info held only in the cache. If
						// found there, the cached object is reused and told to use its super
						// methods for the readXML below.
						if (eTransVio.hasAttribute("TransactionViolationKey")
								|| eTransVio.hasAttribute("SequenceNumber")) {
							if (cat.isDebugEnabled()) {
								cat.debug(
										"Violation not found in DB, checking possibly cached TransactionInfo record.  TransactionInfoID: "
												+ eTransVio.getAttribute("TransactionInfoID")
												+ " ViolationKey: "
												+ eTransVio.getAttribute("TransactionViolationKey")
												+ " SequenceNo: "
												+ eTransVio.getAttribute("SequenceNumber"));
							}
							oTransVio = getViolationFromTransactionInfo(oCtx, eTransVio,
									oValidation.getViolation_Entity());
							if (oTransVio != null) {
								cat.debug("Violation found in cached TransactionInfo record.  Using super readXML.");
								oTransVio.setUseSuperMethods(true);
							}
						}
						// An expiry must target an existing violation, so an expired Status with
						// no DB or cached match fails with OMP921_MO09; any other status creates a
						// fresh violation.
						if (YFCCommon.isVoid(oTransVio)) {
							if (YFCCommon.equals(eTransVio.getAttribute("Status"),
									Long.toString(YSCConstants.YSC_TRANS_EXPIRED))) {
								YFCException ex = new YFCException("OMP921_MO09");
								ex.setAttribute("Status", Long.toString(YSCConstants.YSC_TRANS_EXPIRED));
								ex.setAttribute("TransactionViolationKey",
										eTransVio.getAttribute("TransactionViolationKey"));
								ex.setAttribute("TransactionInfoID", eTransVio.getAttribute("TransactionInfoID"));
								ex.setAttribute("SequenceNumber", eTransVio.getAttribute("SequenceNumber"));
								throw ex;

							}
							if (cat.isDebugEnabled()) {
								cat.debug(
										"Violation not found in possibly cached TransactionInfo record, creating new Violation.  TransactionInfoID: "
												+ eTransVio.getAttribute("TransactionInfoID"));
							}
							oTransVio = YFS_Transaction_Violation.newInstance(oCtx);
						}

						// The approval rule is checked only for violations not loaded from the DB.
						// It must exist and belong to this validation before the element's values
						// are read in.
						validateApprovalRule(oCtx, eTransVio, oValidation);
						oTransVio.readXML(eTransVio);
						// Validation ID and domain come from the resolved validation, not from the
						// element, so they always match the validation the struct is built for.
						oTransVio.setValidation_ID(oValidation.getValidation_ID());
						oTransVio.setDomain(oValidation.getDomain());
					}
					// For a violation loaded from the DB without a refresh, the element is not
					// read at all; only an expired Status is applied to it here.
					if (YFCCommon.equals(eTransVio.getAttribute("Status"),
							Long.toString(YSCConstants.YSC_TRANS_EXPIRED))) {
						oTransVio.setStatus(YSCConstants.YSC_TRANS_EXPIRED);
					}
					violations.add(oTransVio);
				} else {
					// Deletes must name an existing violation (OMP921_MO09 otherwise) whose
					// approval rule belongs to this validation (OMP921_MO02 otherwise).
					YFS_Transaction_Violation oTransVio = YFS_Transaction_ViolationDBHome.getInstance()
							.selectWithKey(oCtx, eTransVio);
					if (YFCCommon.isVoid(oTransVio)) {
						if (cat.isDebugEnabled()) {
							cat.debug("Violation not found in DB, throwing exception.");
						}
						YFCException ex = new YFCException("OMP921_MO09");
						ex.setAttribute("TransactionViolationKey",
								eTransVio.getAttribute("TransactionViolationKey"));
						ex.setAttribute("TransactionInfoID",
								eTransVio.getAttribute("TransactionInfoID"));
						ex.setAttribute("SequenceNumber",
								eTransVio.getAttribute("SequenceNumber"));
						throw ex;
					}

					if (!YFCCommon.equals(oTransVio.getOrder_Approval_Rule().getValidation_Key(),
							oValidation.getPrimaryKey())) {
						YFCException ex = new YFCException("OMP921_MO02");
						ex.setAttribute("ApprovalRuleID", oTransVio.getApproval_Rule_ID());
						ex.setAttribute("OrganizationCode", oTransVio.getOrganization_Code());
						ex.setAttribute("DocumentType", oTransVio.getDocument_Type());
						ex.setAttribute("ValidationKey", oValidation.getValidation_Key());
						throw ex;
					}
					delViolations.add(oTransVio);
				}
			}
			// numRulesEvaluated is passed through unchanged, including the -1 default.
			YSCViolationStruct ret = new YSCViolationStruct(oValidation, violations, delViolations, numRulesEvaluated);
			return ret;
		} finally {
			cat.endTimer("buildYSCViolationStruct");
		}
	}

	/**
	 * Looks for the violation inside the cached transaction info for the element's
	 * TransactionInfoID and the validation's violation entity. The first violation whose key
	 * equals the given key, or whose sequence number equals the given one, is returned; for
	 * example SequenceNumber "3" matches the violation with sequence 3 even when no key is given.
	 */
	private static YFS_Transaction_Violation getViolationFromTransactionInfo(YFSContext oCtx, YFCElement eTransVio,
			String sViolationEntity) {
		YFS_Transaction_Info oTransInfo = YSCFactory.getCache(oCtx)
				.getTransactionInfo(oCtx, eTransVio.getAttribute("TransactionInfoID"), sViolationEntity);
		String sViolationKey = eTransVio.getAttribute("TransactionViolationKey");
		String sSequenceNo = eTransVio.getAttribute("SequenceNumber");
		for (YFS_Transaction_Violation tv : oTransInfo.getTransaction_ViolationList()) {
			if (YFCCommon.equals(sViolationKey, tv.getTransaction_Violation_Key())
					|| YFCCommon.equals(sSequenceNo, tv.getSequence_Number().toString())) {
				return tv;
			}
		}
		// If no violation found, it is an add.
		return null;
	}

	/**
	 * Throws OMP921_MO03 with the input's ValidationID and Domain when no validation was found.
	 */
	private static void validateValidation(YFS_Validation oValidation, YFCElement root) {
		if (YFCCommon.isVoid(oValidation)) {
			YFCException ex = new YFCException("OMP921_MO03");
			ex.setAttribute("ValidationID", root.getAttribute("ValidationID"));
			ex.setAttribute("Domain", root.getAttribute("Domain"));
			throw ex;
		}
	}

	/**
	 * A ValidationKey, when given, is used on its own; otherwise the validation is looked up by ID
	 * and domain for the calling OrganizationCode. Both lookups go through the YSC cache, and a
	 * miss throws OMP921_MO03.
	 */
	private static YFS_Validation getValidation(YFSContext oCtx, YFCElement root) {
		String sValidationKey = root.getAttribute("ValidationKey");
		YFS_Validation oValidation;
		if (!YFCCommon.isVoid(sValidationKey)) {
			oValidation = YSCFactory.getCache(oCtx).getValidation(oCtx, sValidationKey, null, null, null);
		} else {
			oValidation = YSCFactory.getCache(oCtx).getValidationWithCallingOrg(oCtx,
					root.getAttribute("ValidationID"), root.getAttribute("Domain"),
					root.getAttribute("OrganizationCode"));
		}
		validateValidation(oValidation, root);
		return oValidation;
	}

	/**
	 * Records with pending-changes mode off and no hold event.
	 */
	public static void recordViolations(YFSContext oCtx, YSCViolationStruct violations) throws YFCException {
		recordViolations(oCtx, violations, Boolean.FALSE);
	}

	/**
	 * Delegates with raiseEvent FALSE.
	 */
	public static void recordViolations(YFSContext oCtx, YSCViolationStruct violations, Boolean pendingChangesMode)
			throws YFCException {
		recordViolations(oCtx, violations, pendingChangesMode, Boolean.FALSE);
	}

	/**
	 * Core recording step. Deletes are applied first, then each remaining violation is routed to
	 * the refresh cache, skipped as already stored, or queued for persistence with events raised.
	 * Touched transaction infos then get their statuses recomputed, non-postponable exceptions are
	 * collected, and at most one hold is placed. Both flags are reset in finally, even on
	 * exceptions.
	 */
	public static void recordViolations(YFSContext oCtx, YSCViolationStruct violations, Boolean pendingChangesMode,
			Boolean raiseEvent) throws YFCException {
		cat.beginTimer("recordViolations_Internal");
		try {
			pendingChanges.set(pendingChangesMode);
			raiseHoldEvent.set(raiseEvent);
			// Collects transaction infos whose status must be recomputed; both removals and
			// system-decided violations add to it.
			HashSet<YFS_Transaction_Info> updatedTIs = new HashSet<YFS_Transaction_Info>();
			// Deletes run before the empty check, so a struct with only deletes still removes them
			// and updates the affected transaction infos.
			removeInvalidViolations(oCtx, violations, updatedTIs);
			if (violations == null || violations.getTransactionViolations() == null
					|| violations.getTransactionViolations().size() == 0) {
				if (cat.isDebugEnabled()) {
					cat.debug(
							"Struct null or size of violationList is 0. Updating TransactionInfo Statuses and Returning.");
				}
				updateTransactionStatuses(updatedTIs);
				return;
			}
			// Callbacks are registered only when there are violations to record; a delete-only
			// call returns before this.
			setupCallbacks(oCtx);
			// Only the first qualifying transaction info gets a hold placed, even when the struct
			// spans several.
			YFS_Transaction_Info oHoldTranInfo = null;

			for (YFS_Transaction_Violation tv : violations.getTransactionViolations()) {
				if (pendingChanges.get()) {
					tv.setPendingChanges(true);
				}
				// Violations refreshing their references only go to the refresh cache.
				if (YFCCommon.equals(tv.getRefresh_References(), "Y")) {
					// The refresh map is keyed by violation key, so refreshing the same violation
					// twice in one transaction keeps only the latest object, and syncList puts
					// that object into its transaction info's list.
					getRefreshedViolations(oCtx, true).put(tv.getTransaction_Violation_Key(), tv);
					syncList(tv.getTransaction_Info().getTransaction_ViolationList(), tv);
				} else if (!tv.isNewRecord() && (!tv.hasAttributeChanged("RECORD_VIOLATIONS", "Status")
						|| !YSCConstants.YSC_TRANS_EXPIRED.equals(tv.getStatus()))) {
					// An existing violation is left alone unless its Status changed since the
					// RECORD_VIOLATIONS checkpoint and is now expired; for example, a loaded
					// violation with an unchanged pending status is skipped.
					if (cat.isDebugEnabled()) {
						cat.debug("Violation with ViolationKey=\"" + tv.getTransaction_Violation_Key()
								+ "\" is existing violation, NOT adding to cached list of violations to persist.");
					}
				} else {
					// The checkpoint marks the current state, so a later call in the same
					// transaction skips this violation unless its status changes again.
					tv.createCheckPoint("RECORD_VIOLATIONS");
					if (cat.isDebugEnabled()) {
						cat.debug("Violation with ViolationKey=\"" + tv.getTransaction_Violation_Key()
								+ "\" is " + (tv.isNewRecord() ? "newRecord" : "Expiring")
								+ ", adding to cached list of violations to persist.");
					}
					if (!tv.isTransaction_InfoLoaded()) {
						// We call load transaction Info so we can properly handle holds.
						((YFS_Transaction_ViolationImpl) tv).loadtransaction_Info();
					}
					// System-approved or system-rejected violations are decided already, so their
					// transaction info must be re-evaluated.
					if (YSCConstants.YSC_TRANS_SYSAPPROVED.equals(tv.getStatus())
							|| YSCConstants.YSC_TRANS_SYSREJECTED.equals(tv.getStatus())) {
						updatedTIs.add(tv.getTransaction_Info());
					}
					// Queued in the cache's list and in the existing-violation cache so later
					// lookups in this transaction see the violation before it is saved.
					getCachedViolations(oCtx, true).add(tv);
					updateExistingViolationCache(tv, false);
					// We set HoldTranInfo to the first transaction encountered with appropriate status.
					if (null == oHoldTranInfo
							&& YFCCommon.equals(violations.getValidation().getCan_Approval_Be_Postponed(),
									"Y")
							&& !YSCConstants.YSC_TRANS_SYSAPPROVED.equals(tv.getStatus())
							&& !YSCConstants.YSC_TRANS_EXPIRED.equals(tv.getStatus())) {
						// Holds are placed only for postponable validations and only for
						// violations not system-approved or expired.
						oHoldTranInfo = tv.getTransaction_Info();
					}
					// We don't want to re-raise onViolation event for expired or refreshed violations.
					if (!YSCConstants.YSC_TRANS_EXPIRED.equals(tv.getStatus())) {
						tv.handleRaiseEvent(oCtx, "MGR_OVERRIDES", "ON_VIOLATION");
					} else {
						// Expired violations replace their copy in the transaction info list and
						// go to hold processing, which may release a hold they caused.
						syncList(tv.getTransaction_Info().getTransaction_ViolationList(), tv);
						addViolationToProcessHolds(oCtx, tv);
					}
				}
			}

			// Statuses are recomputed after the loop so each transaction info is evaluated once,
			// with all of this call's changes applied.
			updateTransactionStatuses(updatedTIs);
			// isApproval false here, so rejected violations are collected along with pending ones
			// for non-postponable validations.
			checkPostpone(oCtx, violations, false);
			if (oHoldTranInfo != null) {
				OMPFactory.getInstance().getViolationManager().placeHold(oCtx, oHoldTranInfo,
						violations.getValidation().getDomain());
			}
		} finally {
			pendingChanges.set(Boolean.FALSE);
			raiseHoldEvent.set(Boolean.FALSE);
			cat.endTimer("recordViolations_Internal");
		}
	}

	/**
	 * Keeps the cache of existing violations in step. The cache is nested as violation entity and
	 * transaction-info map, then validation key, then primary reference map, then a list of
	 * violations. Deletes remove the violation, new records are appended, and expired existing
	 * ones replace their equal entry or are appended; other cases only ensure the nested map and
	 * list exist.
	 */
	private static void updateExistingViolationCache(YFS_Transaction_Violation tv, boolean isDelete) {
		cat.beginTimer("updateExistingViolationCache");
		try {
			// Without both maps the violation cannot be placed in the nested cache, so it is
			// skipped with a debug message.
			if (null == tv.getProperTransInfoMap() || null == tv.getPrimaryVioRefMap()) {
				cat.debug("Can't update existing violation cache for Violation " + tv.getTransaction_Violation_Key()
						+ ". No ProperTransInfoMap and/or PrimaryVioRefMap found.");
				return;
			}
			Map<String, Map<YSCPrimaryVioRefMap, List<YFS_Transaction_Violation>>> validationToPrimaryRefsMap = YSCFactory
					.getCache((YFSContext) tv.getDBContext()).getExistingViolations((YFSContext) tv.getDBContext(),
							tv.getOrder_Approval_Rule().getValidation().getViolation_Entity(),
							tv.getProperTransInfoMap());
			Map<YSCPrimaryVioRefMap, List<YFS_Transaction_Violation>> primaryRefsToViolationsMap = validationToPrimaryRefsMap
					.get(tv.getOrder_Approval_Rule().getValidation_Key());
			if (null == primaryRefsToViolationsMap) {
				primaryRefsToViolationsMap = new HashMap<YSCPrimaryVioRefMap, List<YFS_Transaction_Violation>>();
				validationToPrimaryRefsMap.put(tv.getOrder_Approval_Rule().getValidation_Key(),
						primaryRefsToViolationsMap);
			}
			List<YFS_Transaction_Violation> list = primaryRefsToViolationsMap.get(tv.getPrimaryVioRefMap());
			if (null == list) {
				list = new ArrayList<YFS_Transaction_Violation>();
				primaryRefsToViolationsMap.put(tv.getPrimaryVioRefMap(), list);
			}
			if (isDelete) {
				// List.remove uses equals, so an equal violation object is removed even if it is a
				// different instance.
				boolean modified = list.remove(tv);
				cat.debug("Violation " + tv.getTransaction_Violation_Key() + (modified ? "was" : "was not")
						+ " removed from existing violation cache.");
			} else if (tv.isNewRecord()) {
				list.add(tv);
				cat.debug("Violation " + tv.getTransaction_Violation_Key() + " was added to existing violation cache.");
			} else if (YSCConstants.YSC_TRANS_EXPIRED.equals(tv.getStatus())) {
				// syncList returns false when no equal entry exists, in which case the expired
				// violation is added as new.
				boolean modified = syncList(list, tv);
				if (!modified) {
					list.add(tv);
				}
				cat.debug("Violation " + tv.getTransaction_Violation_Key()
						+ " was updated in or added to existing violation cache.");
			}

		} finally {
			cat.endTimer("updateExistingViolationCache");
		}
	}

	/**
	 * Applies the struct's delete list. Each violation is recorded in the deleted map and taken
	 * out of its transaction info list, the cached list and the refresh map. Existing records are
	 * then deleted with their children, or marked pending. Its transaction info is queued for
	 * status recompute, the violation is queued for hold processing, and it is removed from the
	 * existing-violation cache.
	 */
	private static void removeInvalidViolations(YFSContext oCtx, YSCViolationStruct violations,
			HashSet<YFS_Transaction_Info> updatedTIs) throws YFCException {
		cat.beginTimer("removeInvalidViolations");
		try {
			// Returns without touching the cache when there is nothing to delete.
			if (violations == null || violations.getDeleteViolations() == null
					|| violations.getDeleteViolations().size() == 0) {
				if (cat.isDebugEnabled()) {
					cat.debug("Struct null or size of deleteList is 0. Returning.");
				}
				return;
			}
			HashMap<String, YFS_Transaction_Violation> deletedViolations = getDeletedViolations(oCtx, true);
			List<YFS_Transaction_Violation> cachedViolations = getCachedViolations(oCtx, true);
			HashMap<String, YFS_Transaction_Violation> refreshViolations = getRefreshedViolations(oCtx, true);
			for (YFS_Transaction_Violation tv : violations.getDeleteViolations()) {
				deletedViolations.put(tv.getTransaction_Violation_Key(), tv);
				if (cat.isDebugEnabled()) {
					cat.debug("Deleting Violation with ViolationKey=\"" + tv.getTransaction_Violation_Key() + "\".");
				}
				tv.getTransaction_Info().getTransaction_ViolationList().remove(tv);
				cachedViolations.remove(tv);
				refreshViolations.remove(tv.getTransaction_Violation_Key());
				// Existing records are deleted right away unless in pending changes mode;
				// otherwise the changes are only marked as pending.
				if (!pendingChanges.get() && !tv.isNewRecord()) {
					tv.deleteRecursive();
				} else {
					tv.getTransaction_Info().setPendingChanges(true);
					// Marking the approvers pending keeps them in step with the pending
					// transaction info.
					for (YFS_Transaction_Approval_Status tas : tv.getTransaction_Approval_StatusList()) {
						tas.getTransaction_Approver().setPendingChanges(true);
					}
				}
				// Recomputed later, so a transaction info whose last unapproved violation was
				// deleted can become APPLIED.
				updatedTIs.add(tv.getTransaction_Info());
				addViolationToProcessHolds(oCtx, tv);
				updateExistingViolationCache(tv, true);
			}
		} finally {
			cat.endTimer("removeInvalidViolations");
		}
	}

	/**
	 * Deletes the approvers of a non-pending violation that no surviving violation still uses. An
	 * approver is deleted only when each of its other approval statuses points to a violation in
	 * deletedViolations. For example, an approver shared with a violation not being deleted is
	 * kept. alreadyDeletedApprovers stops the same approver being handled twice.
	 */
	public static void checkAndDeleteTransactionApprover(YFSContext oCtx, YFS_Transaction_Violation tv,
			HashMap<String, YFS_Transaction_Violation> deletedViolations,
			HashMap<String, YFS_Transaction_Approver> alreadyDeletedApprovers) {
		cat.beginTimer("checkAndDeleteTransactionApprover");
		try {
			if (!tv.getPendingChanges()) {
				for (YFS_Transaction_Approval_Status tas : tv.getTransaction_Approval_StatusList()) {
					boolean bDeleteParent = true;
					if (!alreadyDeletedApprovers.containsKey(tas.getTransaction_Approver_Key())) {
						for (YFS_Transaction_Approval_Status parentTAS : tas.getTransaction_Approver()
								.getTransaction_Approval_StatusList()) {
							// Check for if there is another reference to the approver that is not deleted.
							if (!parentTAS.getTransaction_Violation_Key().equals(tas.getTransaction_Violation_Key())
									&& !deletedViolations.containsKey(parentTAS.getTransaction_Violation_Key())) {
								bDeleteParent = false;
								break;
							}
						}
						if (bDeleteParent) {
							alreadyDeletedApprovers.put(tas.getTransaction_Approver_Key(),
									tas.getTransaction_Approver());
							// The approver leaves its transaction info's list even when pending,
							// but delete() is called only for an approver not in pending changes.
							tv.getTransaction_Info().getTransaction_ApproverList()
									.remove(tas.getTransaction_Approver());
							if (!tas.getTransaction_Approver().getPendingChanges()) {
								tas.getTransaction_Approver().delete();
							}
						}
					}
				}
			}
		} finally {
			cat.endTimer("checkAndDeleteTransactionApprover");
		}
	}

	/**
	 * Queues the violation in the cache's hold set, marking it pending first in pending-changes
	 * mode; the set keeps one entry per equal violation.
	 */
	private static void addViolationToProcessHolds(YFSContext oCtx, YFS_Transaction_Violation tv) {
		if (pendingChanges.get()) {
			tv.setPendingChanges(true);
		}
		getHoldViolations(oCtx, true).add(tv);
	}

	/**
	 * Builds the response from the recordViolations API template: the validation is serialized
	 * with its template element, and when the template has a TransactionViolationList, each
	 * recorded violation is serialized under it. A template without a root element yields an empty
	 * document.
	 */
	private static YFCDocument getOutputXML(YFSContext oCtx, YSCViolationStruct violations, YFCDocument inDoc,
			String sOrganizationCode) {
		cat.beginTimer("getOutputXML");
		try {
			YFCDocument out = YFCDocument.createDocument();
			YFCDataBuf oBuf = new YFCDataBuf();
			oBuf.append("OrganizationCode", sOrganizationCode);
			YFCDocument template = YCPTemplateManager.getInstance().getAPITemplate(oCtx, "recordViolations", inDoc, oBuf);
			YFCElement validationTemp = template.getDocumentElement();
			YFCElement transVioListTemp = null;
			if (!YFCCommon.isVoid(validationTemp)) {
				YFCElement validationOut = violations.getValidation().getXML(out, validationTemp);
				transVioListTemp = validationTemp
						.getChildElement("TransactionViolationList");
				YFCElement transVioTemp = null;
				if (!YFCCommon.isVoid(transVioListTemp)) {
					YFCElement transViosOut = validationOut
							.createChild("TransactionViolationList");
					// The count includes deletes though they are not serialized; for example 3
					// recorded and 1 deleted give TotalNumberOfRecords 4 with 3
					// TransactionViolation children.
					if (transVioListTemp.hasAttribute("TotalNumberOfRecords")) {
						int count = (violations.getTransactionViolations() != null
								? violations.getTransactionViolations().size()
								: 0) + (violations.getDeleteViolations() != null
										? violations.getDeleteViolations().size()
										: 0);
						transViosOut.setAttribute("TotalNumberOfRecords", count);
					}
					transVioTemp = transVioListTemp.getChildElement("TransactionViolation");
					if (!YFCCommon.isVoid(transVioTemp) && violations.getTransactionViolations() != null) {
						for (YFS_Transaction_Violation tv : violations.getTransactionViolations()) {
							YFCElement transVioOut = tv.getXML(out, transVioTemp);
							transViosOut.appendChild(transVioOut);
						}
					}
				}
				out.appendChild(validationOut);
			}
			return out;
		} finally {
			cat.endTimer("getOutputXML");
		}
	}

	/**
	 * Document entry point for approver responses: builds one approval struct per Validation,
	 * records the approvals for ApproverUserID and returns output shaped by the recordApprovals
	 * API template.
	 */
	public static Document recordApprovals(YFSContext oCtx, YFCDocument inDoc) throws YFCException {
		cat.beginTimer("recordApprovals");
		try {
			YFCElement root = inDoc.getDocumentElement();
			List<YSCApprovalStruct> violations = createYSCApprovalStructList(oCtx, root);
			String appUserID = root.getAttribute("ApproverUserID");
			recordApprovals(oCtx, violations, appUserID);
			YFCDocument outDoc = getApprovalOutputXML(oCtx, violations, inDoc,
					root.getAttribute("OrganizationCode"), root.getAttribute("ApproverUserID"));
			return outDoc.getDocument();
		} finally {
			cat.endTimer("recordApprovals");
		}
	}

	/**
	 * Builds the ApproverResponse output. A template element with no attributes means all
	 * attributes are written, both on the root and on TransactionViolation, where Approved and
	 * ApproverComments come from the struct's maps keyed by TransactionInfoID:SequenceNumber.
	 */
	private static YFCDocument getApprovalOutputXML(YFSContext oCtx, List<YSCApprovalStruct> violations,
			YFCDocument inDoc, String sOrganizationCode, String appUserID) {
		cat.beginTimer("getApprovalOutputXML");
		try {
			YFCDocument out = YFCDocument.createDocument();
			YFCDataBuf oBuf = new YFCDataBuf();
			oBuf.append("OrganizationCode", sOrganizationCode);
			YFCDocument template = YCPTemplateManager.getInstance().getAPITemplate(oCtx, "recordApprovals", inDoc,
					oBuf);
			YFCElement appResponseTemp = template.getDocumentElement();
			if (!YFCCommon.isVoid(appResponseTemp)) {
				YFCElement appResOut = out.createElement("ApproverResponse");
				boolean includeAllRes = (appResponseTemp.getAttributes().size() == 0);
				if (includeAllRes || appResponseTemp.hasAttribute("ApproverUserID")) {
					appResOut.setAttribute("ApproverUserID", appUserID);
				}
				if (includeAllRes || appResponseTemp.hasAttribute("OrganizationCode")) {
					appResOut.setAttribute("OrganizationCode", sOrganizationCode);
				}
				YFCElement validationListTemp = appResponseTemp.getChildElement("ValidationList");
				if (!YFCCommon.isVoid(validationListTemp)) {
					YFCElement validationListOut = appResOut.createChild("ValidationList");
					if (validationListTemp.hasAttribute("TotalNumberOfRecords")) {
						// Counts validations, one struct per Validation element in the input.
						validationListOut.setAttribute("TotalNumberOfRecords", violations.size());
					}
					YFCElement validationTemp = validationListTemp.getChildElement("Validation");
					YFCElement transVioListTemp = null;
					YFCElement transVioTemp = null;
					if (!YFCCommon.isVoid(validationTemp)) {
						transVioListTemp = validationTemp
								.getChildElement("TransactionViolationList");
						if (!YFCCommon.isVoid(transVioListTemp)) {
							transVioTemp = transVioListTemp
									.getChildElement("TransactionViolation");
						}
						for (YSCApprovalStruct yas : violations) {
							YFCElement validationOut = yas.getValidation().getXML(out, validationTemp);
							if (!YFCCommon.isVoid(transVioListTemp)) {
								YFCElement transVioListOut = validationOut
										.createChild("TransactionViolationList");
								if (transVioListTemp.hasAttribute("TotalNumberOfRecords")) {
									transVioListOut.setAttribute("TotalNumberOfRecords",
											yas.getTransactionViolations().size());
								}
								if (!YFCCommon.isVoid(transVioTemp)) {
									boolean includeAllVio = transVioTemp.getAttributes().size() == 0;
									for (YFS_Transaction_Violation tv : yas.getTransactionViolations()) {
										YFCElement transVioOut = tv.getXML(out, transVioTemp);
										if (includeAllVio || transVioTemp.hasAttribute("Approved")) {
											// The key must match the one used in
											// createYSCApprovalStructList, for example "TI1:2" for
											// TransactionInfoID TI1 and sequence 2.
											transVioOut.setAttribute("Approved",
													((Boolean) yas.getResponses().get(tv.getTransaction_Info_ID() + ":"
															+ tv.getSequence_Number())).booleanValue());
										}
										if (includeAllVio
												|| transVioTemp.hasAttribute("ApproverComments")) {
											transVioOut.setAttribute("ApproverComments",
													(String) yas.getComments().get(tv.getTransaction_Info_ID() + ":"
															+ tv.getSequence_Number()));
										}
										transVioListOut.appendChild(transVioOut);
									}
								}
							}
							validationListOut.appendChild(validationOut);
						}
					}
				}
				out.appendChild(appResOut);
			}
			return out;
		} finally {
			cat.endTimer("getApprovalOutputXML");
		}
	}

	/**
	 * Validates the ApproverResponse, checks the calling user, then for each Validation loads each
	 * violation or creates it from the element, and records its Approved flag and comments under
	 * the TransactionInfoID:SequenceNumber key.
	 */
	private static List<YSCApprovalStruct> createYSCApprovalStructList(YFSContext oCtx, YFCElement root)
			throws YFCException {
		cat.beginTimer("createYSCApprovalStructList");
		try {
			YFCNodeList<YFCElement> eValidations = validateMandatoryApprovalParams(root);
			validateUser(oCtx, root);
			List<YSCApprovalStruct> ret = new ArrayList<YSCApprovalStruct>();
			String appUserID = root.getAttribute("ApproverUserID");
			for (YFCElement eValidation : eValidations) {
				YFS_Validation oValidation = getValidation(oCtx, eValidation);
				YFCNodeList<YFCElement> eViolations = eValidation
						.getElementsByTagName("TransactionViolation");
				List<YFS_Transaction_Violation> violations = new ArrayList<YFS_Transaction_Violation>();
				Map<String, Boolean> responses = new HashMap<String, Boolean>();
				Map<String, String> comments = new HashMap<String, String>();
				for (YFCElement eViolation : eViolations) {
					YFS_Transaction_Violation oTransVio = YFS_Transaction_ViolationDBHome.getInstance()
							.selectWithKey(oCtx, eViolation);
					if (YFCCommon.isVoid(oTransVio)) {
						if (cat.isDebugEnabled()) {
							cat.debug("Violation not found in DB, creating new Violation.");
						}
						// New violations get the lighter approval checks, then the rule must
						// belong to this validation.
						validateViolation(eViolation, true);
						validateApprovalRule(oCtx, eViolation, oValidation);
						if (YFCCommon.isVoid(eViolation.getAttribute("TransactionInfoID"))) {
							if (cat.isDebugEnabled()) {
								cat.debug("TransactionInfoID not passed on the violation. Need to generate.");
							}
							eViolation.setAttribute("TransactionInfoID", getOrCreateTranInfoID(oCtx));
						}
						oTransVio = YFS_Transaction_Violation.newInstance(oCtx);
						oTransVio.readXML(eViolation);
						oTransVio.setValidation_ID(oValidation.getValidation_ID());
						oTransVio.setDomain(oValidation.getDomain());
					}
					violations.add(oTransVio);
					// Defaults to true, though validateMandatoryApprovalParams has already
					// required the attribute.
					boolean bApproved = eViolation.getBooleanAttribute("Approved", true);
					// The key is taken from the violation object, so a generated TransactionInfoID
					// is the one used; the same key later retrieves the response and comment.
					responses.put(oTransVio.getTransaction_Info_ID() + ":" + oTransVio.getSequence_Number(), bApproved);
					comments.put(oTransVio.getTransaction_Info_ID() + ":" + oTransVio.getSequence_Number(),
							eViolation.getAttribute("ApproverComments"));
				}
				YSCApprovalStruct approval = new YSCApprovalStruct(appUserID, oValidation, violations, responses,
						comments);
				ret.add(approval);
			}
			return ret;
		} finally {
			cat.endTimer("createYSCApprovalStructList");
		}
	}

	/**
	 * Requires ApprovalRuleID, OrganizationCode and DocumentType (YFS10364), looks the rule up in
	 * the YSC transaction cache (OMP921_MO01 if missing) and requires its validation key to equal
	 * the given validation's (OMP921_MO02). On success the validation object is attached to the
	 * rule.
	 */
	private static void validateApprovalRule(YFSContext oCtx, YFCElement eTransViolation,
			YFS_Validation oValidation) {
		cat.beginTimer("validateApprovalRule");
		try {
			YSCTransactionCache tc = (YSCTransactionCache) oCtx.getTransactionCache("YSC");
			String sApprovalRuleID = eTransViolation.getAttribute("ApprovalRuleID");
			String sOrgCode = eTransViolation.getAttribute("OrganizationCode");
			String sDocType = eTransViolation.getAttribute("DocumentType");
			if (YFCCommon.isVoid(sApprovalRuleID) || YFCCommon.isVoid(sOrgCode) || YFCCommon.isVoid(sDocType)) {
				YFCException ex = new YFCException("YFS10364");
				ex.setAttribute("ApprovalRuleID", sApprovalRuleID);
				ex.setAttribute("OrganizationCode", sOrgCode);
				ex.setAttribute("DocumentType", sDocType);
				throw ex;
			}
			YFS_Order_Approval_Rule oApprovalRule = tc.getApprovalRule(oCtx, sApprovalRuleID, sOrgCode, sDocType);
			if (YFCCommon.isVoid(oApprovalRule)) {
				YFCException ex = new YFCException("OMP921_MO01");
				ex.setAttribute("ApprovalRuleID", sApprovalRuleID);
				ex.setAttribute("OrganizationCode", sOrgCode);
				ex.setAttribute("DocumentType", sDocType);
				throw ex;
			}
			if (!YFCCommon.equals(oApprovalRule.getValidation_Key(), oValidation.getValidation_Key())) {
				YFCException ex = new YFCException("OMP921_MO02");
				ex.setAttribute("ApprovalRuleID", sApprovalRuleID);
				ex.setAttribute("OrganizationCode", sOrgCode);
				ex.setAttribute("DocumentType", sDocType);
				ex.setAttribute("ValidationKey", oApprovalRule.getValidation_Key());
				throw ex;
			}
			oApprovalRule.setValidation(oValidation);
		} finally {
			cat.endTimer("validateApprovalRule");
		}
	}

	/**
	 * ApproverUserID must equal either the OverrideUserID in the context's app info map or the
	 * context's user id; otherwise OMP921_MO00 is thrown, carrying OverrideUserID only when one is
	 * set.
	 */
	private static void validateUser(YFSContext oCtx, YFCElement root) {
		if (!YFCCommon.equals(root.getAttribute("ApproverUserID"),
				oCtx.getAppContextInfoMap().get("OverrideUserID"))
				&& !YFCCommon.equals(root.getAttribute("ApproverUserID"), oCtx.getUserId())) {
			YFCException ex = new YFCException("OMP921_MO00");
			ex.setAttribute("ApproverUserID", root.getAttribute("ApproverUserID"));
			if (!YFCCommon.isVoid((Object) oCtx.getAppContextInfoMap().get("OverrideUserID"))) {
				ex.setAttribute("OverrideUserID", (String) oCtx.getAppContextInfoMap().get("OverrideUserID"));
			}
			ex.setAttribute("UserId", oCtx.getUserId());
			throw ex;
		}
	}

	/**
	 * Checks that the root is ApproverResponse with an ApproverUserID and at least one Validation
	 * under ValidationList. Each Validation is checked with isApproval true, so per-violation
	 * details are left to createYSCApprovalStructList. Each violation must carry Approved, else
	 * YFS10364.
	 */
	private static YFCNodeList<YFCElement> validateMandatoryApprovalParams(YFCElement root) throws YFCException {
		cat.beginTimer("validateMandatoryApprovalParams");
		try {
			if (YFCCommon.isVoid(root) || !root.getTagName().equals("ApproverResponse")) {
				YFCException ex = new YFCException("YFS10363");
				throw ex;
			}
			if (YFCCommon.isVoid(root.getAttribute("ApproverUserID"))) {
				YFCException ex = new YFCException("YFS10364");
				ex.setAttribute("ApproverUserID", root.getAttribute("ApproverUserID"));
				throw ex;
			}
			YFCElement eValidationList = root.getChildElement("ValidationList");
			YFCNodeList<YFCElement> eValidations = null;
			if (!YFCCommon.isVoid(eValidationList)) {
				eValidations = eValidationList.getElementsByTagName("Validation");
			}
			if (YFCCommon.isVoid(eValidations) || eValidations.getLength() == 0) {
				YFCException ex = new YFCException("YFS10363");
				throw ex;
			}
			for (YFCElement eValidation : eValidations) {
				YFCNodeList<YFCElement> eTransVioElems = validateMandatoryParams(eValidation, true);
				for (YFCElement eTransVioElem : eTransVioElems) {
					if (YFCCommon.isVoid(eTransVioElem.getAttribute("Approved"))) {
						YFCException ex = new YFCException("YFS10364");
						ex.setAttribute("Approved", "");
						throw ex;
					}
				}
			}
			return eValidations;
		} finally {
			cat.endTimer("validateMandatoryApprovalParams");
		}
	}

	/**
	 * Applies the responses. For each violation, the user's matching approvers are found and their
	 * statuses for that violation are set to approved (cascading to predecessors) or rejected, and
	 * then the violation's own status is recomputed. After all structs, transaction info statuses
	 * are updated, violations are cached, events raised, exceptions collected, holds placed and
	 * resolved violations queued.
	 */
	private static void recordApprovals(YFSContext oCtx, List<YSCApprovalStruct> violations, String appUserID)
			throws YFCException {
		cat.beginTimer("recordApprovals_Internal");
		try {
			if (violations == null || violations.size() == 0) {
				if (cat.isDebugEnabled()) {
					cat.debug("YSCApprovalStruct list null or size 0. Returning.");
				}
				return;
			}
			setupCallbacks(oCtx);
			HashSet<YFS_Transaction_Info> updatedTIs = new HashSet<YFS_Transaction_Info>();
			List<YFS_Transaction_Violation> toBeResolved = new ArrayList<YFS_Transaction_Violation>();
			for (YSCApprovalStruct yas : violations) {

				for (YFS_Transaction_Violation tv : yas.getTransactionViolations()) {
					if (cat.isDebugEnabled()) {
						cat.debug("Fetching approval response for Violation: TransactionInfoID=\""
								+ tv.getTransaction_Info_ID() + "\" SequenceNumber=\"" + tv.getSequence_Number()
								+ "\"");
					}
					// The Boolean is unboxed at the if below; the key matches the one stored when
					// the struct was built.
					Boolean approved = (Boolean) yas.getResponses()
							.get(tv.getTransaction_Info_ID() + ":" + tv.getSequence_Number());
					if (cat.isDebugEnabled()) {
						cat.debug("Fetching comment for Violation: TransactionInfoID=\""
								+ tv.getTransaction_Info_ID() + "\" SequenceNumber=\"" + tv.getSequence_Number()
								+ "\"");
					}
					String comment = (String) yas.getComments()
							.get(tv.getTransaction_Info_ID() + ":" + tv.getSequence_Number());
					List<YFS_Transaction_Approver> list = getApproverList(oCtx, appUserID,
							tv.getTransaction_Info().getTransaction_ApproverList());
					// A user who matches no approver on the transaction info cannot respond, so
					// OMP921_MO05 stops the whole call.
					if (list.size() == 0) {
						YFCException ex = new YFCException("OMP921_MO05");
						ex.setAttribute("ApproverUserID", appUserID);
						ex.setAttribute("TransactionViolationKey", tv.getTransaction_Violation_Key());
						throw ex;
					}
					for (YFS_Transaction_Approver ta : list) {
						for (YFS_Transaction_Approval_Status tas : ta.getTransaction_Approval_StatusList()) {
							// An approver can have statuses for several violations; only the one
							// for the current violation is changed.
							if (tas.getTransaction_Violation().equals(tv)) {
								// Keep the violation's copy of this approval status in sync.
								syncList(tv.getTransaction_Approval_StatusList(), tas);
								// Rebinding makes the status refer to the same violation instance
								// whose status is recomputed below.
								tas.setTransaction_Violation(tv);
								tas.setApprover_User_ID(appUserID);
								tas.setApprover_Comments(comment);
								if (approved) {
									tas.setStatus(YSCConstants.YSC_TRANS_APPROVED);
									try {
										cat.beginTimer("cascadeStatusDown");
										// Approving also approves the predecessors in the approver
										// chain, so a later approver implies the earlier ones.
										cascadeStatusDown(tas, tv);
									} finally {
										cat.endTimer("cascadeStatusDown");
									}
								} else {
									if (cat.isDebugEnabled()) {
										cat.debug("User " + appUserID + " has rejected violation "
												+ tv.getTransaction_Violation_Key()
												+ ". Updating status for approval record and violation.");
									}
									tas.setStatus(YSCConstants.YSC_TRANS_REJECTED);
									// A single rejection rejects the violation directly, and its
									// transaction info is queued so it can go to PENDING.
									tv.setStatus(YSCConstants.YSC_TRANS_REJECTED);
									updatedTIs.add(tv.getTransaction_Info());
								}
							}
						}
					}
					// True only when this call turned the violation approved; such violations are
					// queued for hold processing after holds are placed.
					if (updateViolationStatus(oCtx, tv, updatedTIs)) {
						toBeResolved.add(tv);
					}
				}
			}
			updateTransactionStatuses(updatedTIs);
			// Maps each transaction info to the domain of its first qualifying violation, so a
			// hold is placed once per transaction info.
			HashMap<YFS_Transaction_Info, String> holdTIs = new HashMap<YFS_Transaction_Info, String>();
			for (YSCApprovalStruct yas : violations) {
				for (YFS_Transaction_Violation tv : yas.getTransactionViolations()) {
					if (pendingChanges.get()) {
						tv.setPendingChanges(true);
					}
					getCachedViolations(oCtx, true).add(tv);
					updateExistingViolationCache(tv, false);
					// Only new violations raise ON_VIOLATION and can lead to a hold; existing ones
					// are only cached.
					if (tv.isNewRecord()) {
						if (!holdTIs.containsKey(tv.getTransaction_Info())
								&& YFCCommon.equals(yas.getValidation().getCan_Approval_Be_Postponed(),
										"Y")
								&& !YSCConstants.YSC_TRANS_SYSAPPROVED.equals(tv.getStatus())) {
							if (cat.isDebugEnabled()) {
								cat.debug("TransactionInfoID: " + tv.getTransaction_Info().getTransaction_Info_ID()
										+ "Domain: " + yas.getValidation().getDomain()
										+ " added to list of hold TransactionInfos.");
							}
							holdTIs.put(tv.getTransaction_Info(), tv.getDomain());
						}
						tv.handleRaiseEvent(oCtx, "MGR_OVERRIDES", "ON_VIOLATION");
					}
				}
			}
			checkPostpone(oCtx, violations);
			for (Map.Entry<YFS_Transaction_Info, String> entry : holdTIs.entrySet()) {
				// A transaction info already APPLIED has all its violations approved or expired,
				// so no hold is placed for it.
				if (!"APPLIED".equals(entry.getKey().getStatus())) {
					OMPFactory.getInstance().getViolationManager().placeHold(oCtx, entry.getKey(), entry.getValue());
				}
			}
			// Resolved violations get their holds processed after all holds are placed.
			for (YFS_Transaction_Violation tv : toBeResolved) {
				addViolationToProcessHolds(oCtx, tv);
			}
		} finally {
			cat.endTimer("recordApprovals_Internal");
		}
	}

	// Replaces the equal element in the list with obj; returns false if the list doesn't contain it.
	public static boolean syncList(List list, Object obj) {
		cat.beginTimer("syncList");
		try {
			// indexOf uses equals, so obj replaces the first equal element even when it is another
			// instance; for example syncing a freshly loaded violation into a list holding an
			// older copy swaps in the new object.
			int index = list.indexOf(obj);
			if (index < 0) {
				return false;
			}
			list.set(index, obj);
			return true;
		} finally {
			cat.endTimer("syncList");
		}
	}

	// Marks the predecessor approval statuses as approved, recursively.
	private static void cascadeStatusDown(YFS_Transaction_Approval_Status origTAS, YFS_Transaction_Violation tv)
			throws YFCException {
		if (cat.isDebugEnabled()) {
			cat.debug("Cascading Approval down for ApproverUserID " + origTAS.getApprover_User_ID());
		}
		// A status with no previous approver sequence is the start of the chain, which ends the
		// recursion.
		if (YFCCommon.isVoid(origTAS.getPrevious_Approver_Sequence())) {
			if (cat.isDebugEnabled()) {
				cat.debug("Approver has no previous Approvers.  Ending Recursion.");
			}
			return;
		}
		String appGrpKey = origTAS.getTransaction_Approver().getApprover_Group_Key();
		List<YFS_Transaction_Approval_Status> prevTASes = ((YFS_Transaction_Approval_StatusImpl) origTAS)
				.getPredecessorApprovalStatuses();
		// A previous sequence with no matching predecessor status is inconsistent data and fails
		// with OMP921_MO06.
		if (YFCCommon.isVoid(prevTASes) || prevTASes.size() == 0) {
			YFCException ex = new YFCException("OMP921_MO06");
			ex.setAttribute("ApproverSequence", origTAS.getApprover_Sequence().toString());
			ex.setAttribute("PreviousApproverSequence",
					origTAS.getPrevious_Approver_Sequence().toString());
			ex.setAttribute("ApproverGroupKey", appGrpKey);
			ex.setAttribute("TransactionInfoID",
					origTAS.getTransaction_Approver().getTransaction_Info_ID());
			throw ex;

		} else {
			if (cat.isDebugEnabled()) {
				cat.debug("Recursing for the " + prevTASes.size() + " direct predecessors of ApproverUserID "
						+ origTAS.getApprover_User_ID());
			}
			for (YFS_Transaction_Approval_Status prevTAS : prevTASes) {
				// If an approver has already been approved for that violation, do not recurse.
				if (!YSCConstants.YSC_TRANS_APPROVED.equals(prevTAS.getStatus())) {
					// The original approver's user and comments are copied down the chain.
					// Predecessors already approved are neither changed nor revisited, which keeps
					// the recursion from repeating work.
					prevTAS.setStatus(YSCConstants.YSC_TRANS_APPROVED);
					prevTAS.setApprover_User_ID(origTAS.getApprover_User_ID());
					prevTAS.setApprover_Comments(origTAS.getApprover_Comments());
					syncList(tv.getTransaction_Approval_StatusList(), prevTAS);
					cascadeStatusDown(prevTAS, tv);
				}
			}
		}
	}

	// Sets the Transaction Info to APPLIED when all its violations are approved or expired,
	// otherwise to PENDING.
	public static void updateTransactionStatus(YFS_Transaction_Info ti) {
		cat.beginTimer("updateTransactionStatus");
		try {
			// A transaction info with no violations keeps allApproved true and becomes APPLIED.
			boolean allApproved = true;
			for (YFS_Transaction_Violation tv : ti.getTransaction_ViolationList()) {
				if (YSCConstants.YSC_TRANS_APPROVED.equals(tv.getStatus())
						|| YSCConstants.YSC_TRANS_SYSAPPROVED.equals(tv.getStatus())
						|| YSCConstants.YSC_TRANS_EXPIRED.equals(tv.getStatus())) {
					continue;
				}
				allApproved = false;
				if (cat.isDebugEnabled()) {
					cat.debug("Transaction Info with ID " + ti.getTransaction_Info_ID() + " cannot be switched to "
							+ "APPLIED" + ". " + "Violation with key " + tv.getTransaction_Violation_Key()
							+ " is not " + "Approved" + ".");
				}
				if (cat.isDebugEnabled()) {
					cat.debug("Transaction Info with ID " + ti.getTransaction_Info_ID() + " switched to "
							+ "PENDING" + ". " + "NOT all "
							+ ti.getTransaction_ViolationList().size() + " violations " + "Approved"
							+ ".");
				}
				// The first violation not approved, system-approved or expired decides PENDING and
				// ends the scan.
				ti.setStatus("PENDING");
				break;
			}
			if (allApproved) {
				if (cat.isDebugEnabled()) {
					cat.debug("Transaction Info with ID " + ti.getTransaction_Info_ID() + " switched to "
							+ "APPLIED" + ". " + "All " + ti.getTransaction_ViolationList().size()
							+ " violations " + "Approved" + ".");
				}
				ti.setStatus("APPLIED");
			}
		} finally {
			cat.endTimer("updateTransactionStatus");
		}
	}

	/**
	 * Recomputes the status of each collected transaction info; an empty set does nothing.
	 */
	public static void updateTransactionStatuses(HashSet<YFS_Transaction_Info> updatedTIs) {
		cat.beginTimer("updateTransactionStatuses");
		try {
			if (cat.isDebugEnabled()) {
				cat.debug("Checking " + updatedTIs.size() + " Transaction Info records for status updates.");
			}
			for (YFS_Transaction_Info ti : updatedTIs) {
				updateTransactionStatus(ti);
			}
		} finally {
			cat.endTimer("updateTransactionStatuses");
		}
	}

	/**
	 * Recomputes a pending violation's status from its approval statuses and returns true only
	 * when this call moved it to approved. Violations already system-approved, system-rejected or
	 * expired only queue their transaction info, and any non-null status other than pending
	 * returns false.
	 */
	private static boolean updateViolationStatus(YFSContext oCtx, YFS_Transaction_Violation tv,
			HashSet<YFS_Transaction_Info> updatedTIs) {
		cat.beginTimer("updateViolationStatus");
		try {
			boolean ret = false;
			if (cat.isDebugEnabled()) {
				cat.debug("Checking Violation with key " + tv.getTransaction_Violation_Key() + "for status updates.");
			}
			if (tv.getStatus() != null
					&& (YSCConstants.YSC_TRANS_SYSAPPROVED.equals(tv.getStatus())
							|| YSCConstants.YSC_TRANS_SYSREJECTED.equals(tv.getStatus())
							|| YSCConstants.YSC_TRANS_EXPIRED.equals(tv.getStatus()))) {
				updatedTIs.add(tv.getTransaction_Info());
				syncList(tv.getTransaction_Info().getTransaction_ViolationList(), tv);
			}
			// A null status is treated like pending and evaluated.
			if (tv.getStatus() != null && !YSCConstants.YSC_TRANS_PENDAPPROVAL.equals(tv.getStatus())) {
				if (cat.isDebugEnabled()) {
					cat.debug("Violation Status is already in a final state. No need to update.");
				}
				return false;
			}
			// A group counts as approved once any of its approvers has approved.
			HashSet<String> anyAppGroups = new HashSet<String>();
			HashSet<String> anyNotAppGroups = new HashSet<String>();
			// Any mandatory status not approved returns false at once. Otherwise an approval group
			// counts as approved if any of its statuses is approved. For example, in group G1 a
			// pending B followed by an approved A puts G1 into the not-approved set and then
			// removes it, so the violation becomes approved either way round.
			for (YFS_Transaction_Approval_Status tas : tv.getTransaction_Approval_StatusList()) {
				if (YFCCommon.equals(tas.getIs_Mandatory(), "Y") && !YSCConstants.YSC_TRANS_APPROVED.equals(tas.getStatus())
						&& !YSCConstants.YSC_TRANS_SYSAPPROVED.equals(tas.getStatus())) {
					if (cat.isDebugEnabled()) {
						cat.debug("Mandatory approver with UserGroup "
								+ tas.getTransaction_Approver().getApprover_User_Group_ID() + " and UserTeam "
								+ tas.getTransaction_Approver().getApprover_User_Team() + " from ApprovalGroup "
								+ tas.getTransaction_Approver().getApprover_Group_Key()
								+ " is mandatory and has not approved.");
					}
					return false;
				}
				else if (YSCConstants.YSC_TRANS_APPROVED.equals(tas.getStatus())
						|| YSCConstants.YSC_TRANS_SYSAPPROVED.equals(tas.getStatus())) {
					anyAppGroups.add(tas.getTransaction_Approver().getApprover_Group_Key());
					anyNotAppGroups.remove(tas.getTransaction_Approver().getApprover_Group_Key());
				} else {
					if (!anyAppGroups.contains(tas.getTransaction_Approver().getApprover_Group_Key())) {
						anyNotAppGroups.add(tas.getTransaction_Approver().getApprover_Group_Key());
					}
				}
			}
			if (anyNotAppGroups.size() == 0) {
				if (cat.isDebugEnabled()) {
					cat.debug("All necessary approvals have been recorded.  Changing status of violation to 1200(approved).");
				}
				tv.setStatus(YSCConstants.YSC_TRANS_APPROVED);
				syncList(tv.getTransaction_Info().getTransaction_ViolationList(), tv);
				// The event fires only when Status changed since the ON_VIOLATION_STATUS_CHANGE
				// checkpoint, and the new checkpoint keeps it from firing twice for the same
				// change.
				if (tv.hasAttributeChanged("ON_VIOLATION_STATUS_CHANGE", "Status")) {
					tv.createCheckPoint("ON_VIOLATION_STATUS_CHANGE");
					ret = true;
					tv.handleRaiseEvent(oCtx, "MGR_OVERRIDES",
							"ON_VIOLATION_STATUS_CHANGE");
				}
				// Queued so the transaction info can move to APPLIED once all its violations are
				// approved.
				updatedTIs.add(tv.getTransaction_Info());
				return ret;
			} else {
				if (cat.isDebugEnabled()) {
					cat.debug("There are still " + anyNotAppGroups.size()
							+ " Approver Groups that have not approved. Cannot change status of violation to approved.");
				}
			}
			return ret;
		} finally {
			cat.endTimer("updateViolationStatus");
		}
	}

	/**
	 * Finds the order for the violation's transaction info and the hold type configured for its
	 * validation domain, then delegates to the violation manager to resolve that hold. Returns
	 * null when the transaction info has no OrderHeaderKey, the order is not found, the hold type
	 * and order pair was already handled, or no matching open hold exists.
	 */
	public static YFS_Order_Header checkAndResolveHold(YFSContext oCtx, YFS_Transaction_Violation tv,
			HashSet<String> alreadyResolved) {
		cat.beginTimer("checkAndResolveHold_Outer");
		try {
			String sOHK = (String) tv.getTransaction_Info().getAttrForXMLName("OrderHeaderKey");
			if (sOHK == null) {
				return null;
			}
			YFS_Order_Header oOrderHeader = OMPFactory.getInstance().getOrderHeader(oCtx, sOHK, null, null, null, null,
					false);
			if (oOrderHeader == null) {
				return null;
			}
			cat.debug("OrderHeader found.");
			YFS_Validation_Domain oValidationDomain = YFS_Validation_Domain.getValidationDomainWithCallingOrg(oCtx,
					oOrderHeader.getDocument_Type(), tv.getDomain(), oOrderHeader.getEnterprise_Code());
			String sHoldType = oValidationDomain.getHold_Type();
			// The hold type and order key are joined with a separator character, for example hold
			// type H and key K give one entry, so each pair is handled once per alreadyResolved
			// set even across several violations.
			if (alreadyResolved.contains(sHoldType + "\u241f" + sOHK)) {
				return null;
			} else {
				alreadyResolved.add(sHoldType + "\u241f" + sOHK);
			}
			YFS_Order_Hold_Type oOrderHold = getOrderHold(oCtx, oOrderHeader, sHoldType);
			if (oOrderHold == null) {
				return null;
			}
			cat.debug("Hold exists.");
			return OMPFactory.getInstance().getViolationManager().checkAndResolveHold(oCtx, oOrderHeader, oOrderHold,
					tv.getTransaction_Info(), tv.getPendingChanges());
		} finally {
			cat.endTimer("checkAndResolveHold_Outer");
		}
	}

	/**
	 * Returns the first hold of the given type whose status is not "1300", or null when none
	 * matches.
	 */
	protected static YFS_Order_Hold_Type getOrderHold(YFSContext oCtx, YFS_Order_Header oOrderHeader,
			String sHoldType) {
		for (YFS_Order_Hold_Type oht : oOrderHeader.getOrderHoldTypeList()) {
			if (YFCCommon.equals(oht.getHold_Type(), sHoldType)
					&& !YFCCommon.equals(oht.getStatus(), "1300")) {
				if (cat.isDebugEnabled()) {
					cat.debug("Hold exists for holdtype:" + sHoldType + " and is not in status 1300. Returning it.");
				}
				return oht;
			}
		}
		cat.debug("No matching holds in status other than 1300 were found.");
		return null;
	}

	/**
	 * Looks the hold type up by reason, enterprise key and document type for ORDER_FULFILLMENT,
	 * throwing HOLD_TYPE_NOT_SETUP with the order details when it is not configured.
	 */
	protected static YFS_Hold_Type getHoldType(YFSContext oEnv, YFS_Order_Header oOrderHeader, String sHoldReason) {
		cat.beginTimer("getHoldType");
		try {
			YFS_Hold_Type oHoldType = YFSRuleManager.getHoldType(oEnv, sHoldReason,
					oOrderHeader.getEnterprise_Key(), oOrderHeader.getDocument_Type(),
					"ORDER_FULFILLMENT");
			if (oHoldType == null) {
				YFCException ex = new YFCException("HOLD_TYPE_NOT_SETUP");
				ex.setAttribute("EnterpriseCode", oOrderHeader.getEnterprise_Key());
				ex.setAttribute("OrderNo", oOrderHeader.getOrder_No());
				ex.setAttribute("DocumentType", oOrderHeader.getDocument_Type());
				ex.setAttribute("HoldType", sHoldReason);
				throw ex;
			}
			return oHoldType;
		} finally {
			cat.endTimer("getHoldType");
		}
	}

	/**
	 * Returns the approvers in fullList the user may answer for: those naming the user as user or
	 * delegate, or whose team and group the user belongs to. The user must exist by login id, else
	 * OMP921_MO07; an empty result is handled by the caller.
	 */
	private static List<YFS_Transaction_Approver> getApproverList(YFSContext oCtx, String appUserID,
			List<YFS_Transaction_Approver> fullList) {
		cat.beginTimer("getApproverList");
		try {
			List<YFS_Transaction_Approver> list = new ArrayList<YFS_Transaction_Approver>();
			YFS_User user = YFS_UserDBHome.getInstance().selectWithLoginID(oCtx, appUserID);
			if (YFCCommon.isVoid(user)) {
				YFCException ex = new YFCException("OMP921_MO07");
				ex.setAttribute("Loginid", appUserID);
				throw ex;
			}
			// Parent teams are fetched once for the user and reused for every approver checked.
			Set<String> userTeams = YSCFactory.getInstance().getApprovalManager().getParentTeamsForUser(oCtx, user);
			if (cat.isDebugEnabled()) {
				cat.debug("Found " + userTeams.size() + " teams for User" + appUserID);
			}
			List<YFS_User_Group_List> userGroups = user.getUser_Group_ListList();
			if (cat.isDebugEnabled()) {
				cat.debug("Found " + userGroups.size() + " UserGroups for User" + appUserID);
			}
			for (YFS_Transaction_Approver ta : fullList) {
				if ((!YFCCommon.isVoid(ta.getUser_ID()) && appUserID.equals(ta.getUser_ID()))
						|| (!YFCCommon.isVoid(ta.getDelegate_User_ID()) && appUserID.equals(ta.getDelegate_User_ID()))
						|| userIsApprover(appUserID, ta, userTeams, userGroups)) {
					if (cat.isDebugEnabled()) {
						cat.debug("Adding approver with UserTeam: " + ta.getApprover_User_Team() + "and UserGroupID:"
								+ ta.getApprover_User_Group_ID() + " to list of approvers for User:" + appUserID);
					}
					list.add(ta);
				}
			}
			return list;
		} finally {
			cat.endTimer("getApproverList");
		}
	}

	/**
	 * An approver matches when its team is empty or among the user's teams, and also its group is
	 * empty or equals the id of one of the user's groups. For example, an approver with team T and
	 * no group matches any user in T, while one with team T and group G also needs membership of
	 * G.
	 */
	private static boolean userIsApprover(String appUserID, YFS_Transaction_Approver ta, Set<String> userTeams,
			List<YFS_User_Group_List> userGroups) {
		cat.beginTimer("userIsApprover");
		try {
			if ((YFCCommon.isVoid(ta.getApprover_User_Team()))
					|| (!YFCCommon.isVoid(userTeams) && userTeams.contains(ta.getApprover_User_Team()))) {
				if (YFCCommon.isVoid(ta.getApprover_User_Group_ID())) {
					return true;
				} else if (!YFCCommon.isVoid(userGroups)) {
					for (YFS_User_Group_List ugl : userGroups) {
						if (!YFCCommon.isVoid(ugl)
								&& ugl.getUserGroup().getUsergroup_Id().equals(ta.getApprover_User_Group_ID())) {
							if (cat.isDebugEnabled()) {
								cat.debug("User " + appUserID + " is in both Team " + ta.getApprover_User_Team()
										+ " and UserGroup " + ta.getApprover_User_Group_ID()
										+ ". User matches approver.");
							}
							return true;
						}
					}
				}
			}
			if (cat.isDebugEnabled()) {
				cat.debug("User " + appUserID + " is NOT in both Team " + ta.getApprover_User_Team() + " and UserGroup "
						+ ta.getApprover_User_Group_ID() + ". User does NOT match approver.");
			}
			return false;
		} finally {
			cat.endTimer("userIsApprover");
		}
	}

	/**
	 * Thin accessors for collections held in the YSC transaction cache; create asks the cache to
	 * make the collection when absent, which the callers in this class always request.
	 */
	public static List<YFS_Transaction_Violation> getCachedViolations(YFSContext oCtx, boolean create) {
		YSCTransactionCache tc = (YSCTransactionCache) ((YSCTransactionCache) oCtx.getTransactionCache("YSC"));
		List<YFS_Transaction_Violation> violations = tc.getTransactionViolations(oCtx, create);
		return violations;
	}

	public static HashMap<String, YFS_Transaction_Violation> getDeletedViolations(YFSContext oCtx, boolean create) {
		YSCTransactionCache tc = (YSCTransactionCache) ((YSCTransactionCache) oCtx.getTransactionCache("YSC"));
		HashMap<String, YFS_Transaction_Violation> violations = tc.getDeletedViolations(create);
		return violations;
	}

	public static HashMap<String, YFS_Transaction_Violation> getRefreshedViolations(YFSContext oCtx, boolean create) {
		YSCTransactionCache tc = (YSCTransactionCache) ((YSCTransactionCache) oCtx.getTransactionCache("YSC"));
		HashMap<String, YFS_Transaction_Violation> violations = tc.getRefreshedViolations(create);
		return violations;
	}

	public static HashSet<YFS_Transaction_Violation> getHoldViolations(YFSContext oCtx, boolean create) {
		YSCTransactionCache tc = (YSCTransactionCache) ((YSCTransactionCache) oCtx.getTransactionCache("YSC"));
		HashSet<YFS_Transaction_Violation> violations = tc.getViolationsToProcessHolds(create);
		return violations;
	}

	public static HashMap<String, YFS_Transaction_Approver> getDeletedApprovers(YFSContext oCtx, boolean create) {
		YSCTransactionCache tc = (YSCTransactionCache) ((YSCTransactionCache) oCtx.getTransactionCache("YSC"));
		HashMap<String, YFS_Transaction_Approver> violations = tc.getDeletedApprovers(create);
		return violations;
	}

	/**
	 * Delegates to the cache, whose return value setupCallbacks uses to register the exception
	 * callback only once.
	 */
	public static boolean setIsExceptionCallbackAdded(YFSContext oCtx) {
		YSCTransactionCache tc = YSCFactory.getCache(oCtx);
		return tc.setIsExceptionCallbackAdded();
	}
}
