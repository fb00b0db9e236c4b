/*
 * Wraps one order approval record with what approval workflows need. It lazily loads the owning
 * order, finds the approvals that must finish before this one and those that wait on it, and
 * decides whether a given user may act on it. Predecessors are stored as a comma list of sequence
 * numbers, each wrapped in S and C. That wrapping is stripped for lookup and output but matched as
 * stored when searching for successors. Approvals come from the order's current approval list when
 * this approval is in the order's active cycle, and otherwise from the full list filtered to this
 * approval's cycle; getXML adds these derived values only when the template asks for them.
 */
package com.pelmevel.omp.customdb;

import com.pelmevel.omp.business.order.approval.OMPApprovalConstants;
import com.pelmevel.omp.business.order.approval.OMPApprovalUtils;
import com.pelmevel.shared.dbi.YFS_Data_Security_Group;
import com.pelmevel.shared.dbi.YFS_Order_Approval;
import com.pelmevel.shared.dbi.YFS_Order_Approval_Detail;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_User;
import com.pelmevel.shared.omp.OMPFactory;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ysc.YSCFactory;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class YFS_Order_ApprovalImpl extends YFS_Order_Approval {
	private static YFCLogCategory _cat = YFCLogCategory
			.instance(YFS_Order_ApprovalImpl.class);

	/**
	 * Matches each S and C character; the stored predecessor string wraps every sequence number in
	 * these two letters.
	 */
	private static final Pattern _seqPattern = Pattern.compile("[SC]");

	private YFSContext getContext() {
		return (YFSContext) getDBContext();
	}

	/**
	 * Strips every S and C from the predecessor string, so "S1C,S3C" becomes "1,3"; a void value
	 * yields an empty string rather than null.
	 */
	private String getDeformattedPredecessorSeq() {
		String sPredApprPlanSeq = getPredecessor_Order_Appr_Seq();
		if (!YFCObject.isVoid(sPredApprPlanSeq)) {
			Matcher m = _seqPattern.matcher(sPredApprPlanSeq);
			sPredApprPlanSeq = m.replaceAll("");
			return sPredApprPlanSeq;
		}
		return "";
	}

	/**
	 * Resolves each listed predecessor sequence to approval records of the same order, returning
	 * an empty list when there is no order or no predecessor string.
	 */
	public List<YFS_Order_Approval> getPredecessorOrderApprovals() {
		_cat.beginTimer("getPredecessorOrderApprovals");
		List<YFS_Order_Approval> predOrdAppr = new ArrayList<YFS_Order_Approval>();
		if (getOrder() == null
				|| YFCObject.isVoid(getPredecessor_Order_Appr_Seq())) {
			_cat.endTimer("getPredecessorOrderApprovals");
			return predOrdAppr;
		}

		String sPredApprPlanSeq = getDeformattedPredecessorSeq();
		// After deformatting, each comma-separated piece is a bare sequence number, compared
		// against String.valueOf of each approval's sequence.
		String[] sSequences = sPredApprPlanSeq.split(",");
		for (String seq : sSequences) {
			// The cycle test sits inside the per-sequence loop but does not depend on seq, so
			// every sequence takes the same branch; the current list is used when this approval is
			// in the order's active cycle.
			if (YFCObject.equals(getApproval_Cycle(), getOrder()
					.getApproval_Cycle())) {
				for (YFS_Order_Approval appr : (List<YFS_Order_Approval>) getOrder()
						.getCurrentOrderApprovalList()) {
					if (YFCObject.equals(seq, String.valueOf(appr
							.getSequence()))) {
						predOrdAppr.add(appr);
					}
				}
			} else {
				// only approvals belonging to this approval's cycle
				for (YFS_Order_Approval appr : (List<YFS_Order_Approval>) getOrder()
						.getOrderApprovalList()) {
					// The full list may hold approvals from several cycles, so both the sequence
					// and the cycle must match.
					if (YFCObject.equals(seq, String.valueOf(appr
							.getSequence()))
							&& YFCObject.equals(getApproval_Cycle(), appr
									.getApproval_Cycle())) {
						predOrdAppr.add(appr);
					}
				}
			}
		}
		_cat.endTimer("getPredecessorOrderApprovals");
		return predOrdAppr;
	}

	/**
	 * Finds approvals whose predecessor string names this approval's sequence, the reverse
	 * direction of getPredecessorOrderApprovals.
	 */
	public List<YFS_Order_Approval> getSuccessorOrderApprovals() {
		_cat.beginTimer("getSuccessorOrderApprovals");
		List<YFS_Order_Approval> succOrdAppr = new ArrayList<YFS_Order_Approval>();
		if (getOrder() == null) {
			_cat.endTimer("getSuccessorOrderApprovals");
			return succOrdAppr;
		}

		int sequence = getSequence().intValue();
		// Searching for the wrapped form keeps sequence 1 ("S1C") from matching a list that only
		// contains "S11C" or "S21C", which a plain substring test on "1" would match.
		String sSequence = "S" + String.valueOf(sequence) + "C";

		// Same cycle rule as for predecessors: the active cycle reads the current list, while an
		// older cycle reads the full list and keeps only its own cycle's entries.
		if (YFCObject.equals(getApproval_Cycle(), getOrder()
				.getApproval_Cycle())) {
			for (YFS_Order_Approval appr : (List<YFS_Order_Approval>) getOrder()
					.getCurrentOrderApprovalList()) {
				if (!YFCObject.isVoid(appr.getPredecessor_Order_Appr_Seq())
						&& appr.getPredecessor_Order_Appr_Seq().contains(
								sSequence)) {
					succOrdAppr.add(appr);
				}
			}
		} else {
			// only approvals belonging to this approval's cycle
			for (YFS_Order_Approval appr : (List<YFS_Order_Approval>) getOrder()
					.getOrderApprovalList()) {
				if (!YFCObject.isVoid(appr.getPredecessor_Order_Appr_Seq())
						&& appr.getPredecessor_Order_Appr_Seq().contains(
								sSequence)
						&& YFCObject.equals(getApproval_Cycle(), appr
								.getApproval_Cycle())) {
					succOrdAppr.add(appr);
				}
			}
		}

		_cat.endTimer("getSuccessorOrderApprovals");
		return succOrdAppr;
	}

	/**
	 * Uses "OrderApproval" as the element name, the same name the nested predecessor template is
	 * read from below.
	 */
	public YFCElement getXML(YFCDocument doc, YFCElement template) {
		return getXML(doc, template, "OrderApproval");
	}

	public YFCElement getXML(YFCDocument doc, YFCElement template,
			String elementName) {
		YFCElement orderApprovalXML = super
				.getXML(doc, template, elementName);
		// The raw stored value is replaced with the stripped form, so callers see "1,3" rather
		// than "S1C,S3C".
		if (template.hasAttribute("PredecessorOrderApprSeq")) {
			orderApprovalXML.setAttribute("PredecessorOrderApprSeq",
					getDeformattedPredecessorSeq());
		}
		// Predecessors are only looked up when the template contains this child, so output without
		// it does no extra lookups.
		if (template.getChildElement("PredecessorOrderApprovals") != null) {
			YFCElement predOrderApprElem = orderApprovalXML
					.getChildElement("PredecessorOrderApprovals", true);
			List<YFS_Order_Approval> predOrderApprList = getPredecessorOrderApprovals();
			if (template.getChildElement("PredecessorOrderApprovals")
					.hasAttribute("TotalNumberOfRecords")) {
				predOrderApprElem.setAttribute("TotalNumberOfRecords",
						predOrderApprList.size());
			}

			// Without a nested OrderApproval template the container still appears, carrying only
			// the count if requested. With one, each predecessor is rendered through its own
			// getXML, which may in turn expand that approval's predecessors.
			YFCElement approvalTemplate = template.getChildElement(
					"PredecessorOrderApprovals").getChildElement(
					"OrderApproval");
			if (approvalTemplate != null) {
				for (YFS_Order_Approval orderApproval : predOrderApprList) {
					YFCElement xml = orderApproval.getXML(orderApprovalXML
							.getOwnerDocument(), approvalTemplate);
					predOrderApprElem.appendChild(xml);
				}
			}
		}
		if (template.hasAttribute("OldStatus")) {
			// The status held before the current change, read from the record's old values.
			orderApprovalXML.setAttribute("OldStatus", (Long) getOldValue("Status"));
		}
		if (template.hasAttribute("IsForCurrentUser")) {
			YFS_Order_Header order = getOrder();
			// The order's ApproverUserID attribute selects whose rights are checked; when it is
			// void, canUserApprove falls back to the context's user.
			String sApproverUserID = (String) order.getAttribute("ApproverUserID");
			orderApprovalXML.setAttribute("IsForCurrentUser", canUserApprove(sApproverUserID));
		}

		return orderApprovalXML;
	}

	public boolean isPendingApproval() {
		return YFCObject.equals(
				OMPApprovalConstants.OMP_ORDER_APPROVAL_PENDING_APPROVAL,
				getStatus());
	}

	public boolean isPendingImmediateApproval() {
		return YFCObject.equals(
				OMPApprovalConstants.OMP_ORDER_APPROVAL_PENDING_IMMEDIATE_APPROVAL,
				getStatus());
	}

	public boolean isApproved() {
		return YFCObject.equals(
				OMPApprovalConstants.OMP_ORDER_APPROVAL_APPROVED, getStatus());
	}

	public boolean isRejected() {
		return YFCObject.equals(
				OMPApprovalConstants.OMP_ORDER_APPROVAL_REJECTED, getStatus());
	}

	/**
	 * Decides whether the given user, or the context user when none is given, may act on this
	 * approval. The answer is never yes once the approval is approved or rejected, yes when the
	 * user's login id equals the approval's user id, and otherwise only through group and team
	 * membership. The finally block ends the timer on every return path.
	 */
	public boolean canUserApprove(String sUserID) {
		_cat.beginTimer("canUserApprove");
		try {
			if (isApproved() || isRejected()) {
				return false;
			} else {
				if (YFCObject.isVoid(sUserID)) {
					sUserID = getContext().getUserID();
				}

				YFS_User oUser = YSCFactory.getInstance().getUser(
						getContext(), sUserID, false);
				// A user id that finds no user leads to false after debug logging.
				if (oUser != null) {
					if (_cat.isDebugEnabled()) {
						_cat.debug("Can " + oUser.getLoginid()
								+ " approve Order Approval "
								+ getOrder_Approval_Key() + "?");
					}

					if (YFCObject.equals(this.getUser_ID(),
							oUser.getLoginid())) {
						if (_cat.isDebugEnabled()) {
							_cat.debug("Yes. UserID matches for "
									+ this.getOrder_Approval_Key());
						}
						return true;
					} else {
						// Group route: the user's primary group must equal the approval's group,
						// the user must belong to a team, and the approval's team code must be in
						// the set of parent teams returned for the user.
						String primaryUserGroupID = OMPApprovalUtils
								.getPrimaryUserGroup(getContext(), oUser);

						if (YFCObject.equals(primaryUserGroupID,
								this.getUser_Group_ID())) {
							YFS_Data_Security_Group userTeam = OMPApprovalUtils
									.getUsersTeam(getContext(), oUser);

							if (userTeam != null) {
								Set<String> parentTeams = OMPApprovalUtils
										.getParentTeamsForUser(getContext(),
												oUser);
								if (parentTeams.contains(this.getTeam_Code())) {
									if (_cat.isDebugEnabled()) {
										_cat.debug("Yes. UserGroup matches."
												+ " TeamCode in Parent Hierarchy Match For User: "
												+ oUser.getLoginid()
												+ " for "
												+ this
														.getOrder_Approval_Key());
									}
									return true;
								}
							}
						}
					}
					if (_cat.isDebugEnabled()) {
						_cat.debug("Nope. User: " + oUser.getLoginid()
								+ " cannot approve for Team: "
								+ this.getTeam_Code() + " UserGroup: "
								+ this.getUser_Group_ID() + " UserID: "
								+ this.getUser_ID());
					}
				} else {
					if (_cat.isDebugEnabled()) {
						_cat.debug("Nope. User not found for: " + sUserID);
					}
				}
				return false;
			}
		} finally {
			_cat.endTimer("canUserApprove");
		}
	}

	/**
	 * On first use, filters the order's full detail list down to entries carrying this approval's
	 * key and stores the result through the setter. The returned value always comes from the
	 * superclass getter.
	 */
	public List<YFS_Order_Approval_Detail> getOrderApprovalDetailList() {
		List<YFS_Order_Approval_Detail> orderApprDtlList = new ArrayList<YFS_Order_Approval_Detail>();
		if (!isOrderApprovalDetailListLoaded()) {
			for (Iterator i = getOrder().getOrderApprovalDetailList()
					.iterator(); i.hasNext();) {
				YFS_Order_Approval_Detail ordApprDtl = (YFS_Order_Approval_Detail) i
						.next();
				if (YFCObject.equals(this.getOrder_Approval_Key(), ordApprDtl
						.getOrder_Approval_Key())) {
					orderApprDtlList.add(ordApprDtl);
				}
			}
			setOrderApprovalDetailList(orderApprDtlList);
		}

		return super.getOrderApprovalDetailList();
	}

	/**
	 * @see com.pelmevel.shared.dbi.YFS_Order_Approval#getOrder()
	 */
	public YFS_Order_Header getOrder() {
		YFS_Order_Header order = null;
		// Loads the order from its header key only when none is loaded yet; with a void key
		// nothing is loaded, and whatever the superclass holds is returned.
		if (!isOrderLoaded()) {
			if (!YFCObject.isVoid(this.getOrder_Header_Key())) {
				order = OMPFactory.getInstance().getOrderHeader(getContext(),
						this.getOrder_Header_Key(), null, null, null, null,
						true);
				setOrder(order);
			}
		}
		return super.getOrder();
	}

	/**
	 * @see com.pelmevel.shared.dbi.YFS_Order_Approval#getCurrentOrder()
	 */
	public YFS_Order_Header getCurrentOrder() {
		YFS_Order_Header order = null;
		// Same lazy load as getOrder, but stored in the current-order slot, so the two are loaded
		// independently.
		if (!isCurrentOrderLoaded()) {
			if (!YFCObject.isVoid(this.getOrder_Header_Key())) {
				order = OMPFactory.getInstance().getOrderHeader(getContext(),
						this.getOrder_Header_Key(), null, null, null, null,
						true);
				setCurrentOrder(order);
			}
		}
		return super.getCurrentOrder();
	}
}
