/*
 * Represents one approval step on an order and answers questions about it using the order's own
 * approval data. Predecessor and successor steps are found by matching sequence numbers against
 * each step's predecessor string. The search uses the order's current approval list when this step
 * is in the order's current cycle, and otherwise the full list filtered to this step's cycle.
 * getXML adds computed attributes and nested predecessors on top of the superclass output, and
 * canUserApprove decides whether a given user, or the context user, may act on this step. The
 * order and the detail list are loaded on first access and cached through the superclass setters.
 */
package com.pelmevel.omp.customdb;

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
import com.pelmevel.ysc.business.approval.YSCApprovalConstants;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class YFS_Order_ApprovalImpl extends YFS_Order_Approval {

	private static YFCLogCategory _cat = YFCLogCategory.instance(YFS_Order_ApprovalImpl.class);
    /**
     * Predecessor strings wrap each sequence as S<n>C, so removing every S and C turns "S1C,S3C"
     * into "1,3".
     */
    private static final Pattern _seqPattern = Pattern.compile("[SC]");

	
	private YFSContext getContext() {
		return (YFSContext)getDBContext();
	}

    
    /**
     * Returns the Predecessor Order Approval Sequence removing all formatting
     */
	private String getDeformattedPredecessorSeq()
	{
		String sPredApprPlanSeq = getPredecessor_Order_Appr_Seq();
		if(!YFCObject.isVoid(sPredApprPlanSeq))
		{
			Matcher m = _seqPattern.matcher(sPredApprPlanSeq);
			sPredApprPlanSeq = m.replaceAll("");
			return sPredApprPlanSeq;
		}
		else
		{
			// A void predecessor value yields an empty string rather than null, so callers can
			// split or print it directly.
			return "";
		}
	}
	
	/**
	 * Returns the Predecessor Order Approval for this. It searches through the order approvals in the order
	 * for the ones having sequence number matching the ones specified in the Predecessor Order Approval Codes
	 */
	public List<YFS_Order_Approval> getPredecessorOrderApprovals()
	{
		_cat.beginTimer("getPredecessorOrderApprovals");
	
		List<YFS_Order_Approval> predOrdAppr = new ArrayList<YFS_Order_Approval>();
		
		// With no order, or no predecessor value, the result is an empty list.
		if (getOrder() != null && !YFCObject.isVoid(getPredecessor_Order_Appr_Seq()))
		{
			String sPredApprPlanSeq = getDeformattedPredecessorSeq();
			// For example "S1C,S3C" deformats to "1,3" and splits into "1" and "3". Each part is
			// then matched as an exact string against the approvals' sequence numbers, so "3"
			// matches sequence 3.
			String[] sSequences = sPredApprPlanSeq.split(",");
			
			for (String seq : sSequences) {
				
				// This cycle test does not depend on seq, so every part takes the same branch. A
				// sequence listed twice adds the matching approval twice.
				if (YFCObject.equals(this.getApproval_Cycle(), this.getOrder().getApproval_Cycle())) {
					for (Object o : this.getOrder().getCurrentOrderApprovalList()) {
						YFS_Order_Approval appr = (YFS_Order_Approval) o;
						if (YFCObject.equals(seq, String.valueOf(appr.getSequence()))) {
							predOrdAppr.add(appr);
						}
					}

				} else {

					for (Object o : this.getOrder().getOrderApprovalList()) {
						YFS_Order_Approval appr = (YFS_Order_Approval) o;
						if (YFCObject.equals(seq, String.valueOf(appr.getSequence()))) {
							// Only approvals from this approval's own cycle are added.
							if (YFCObject.equals(this.getApproval_Cycle(), appr.getApproval_Cycle())) {
								predOrdAppr.add(appr);
							}
						}
					}

				}
			}
				
		}
				
		_cat.endTimer("getPredecessorOrderApprovals");
		
		return predOrdAppr;
	}
	
	public List<YFS_Order_Approval> getSuccessorOrderApprovals()
	{
		_cat.beginTimer("getSuccessorOrderApprovals");
		
		List<YFS_Order_Approval> succOrdAppr = new ArrayList<YFS_Order_Approval>();
		
		if (getOrder() != null)	{
			
			int sequence = getSequence().intValue();
			// Wrapping the number keeps sequence 1 from matching inside another number. "S1C" is
			// found in "S1C,S3C" but not in "S11C".
			String sSequence = "S" + String.valueOf(sequence) + "C";
			
			// The branches mirror getPredecessorOrderApprovals: the current list for the order's
			// current cycle, or the full list restricted to this approval's cycle.
			if (YFCObject.equals(this.getApproval_Cycle(), this.getOrder().getApproval_Cycle())) {
				
				for (Object o : this.getOrder().getCurrentOrderApprovalList()) {
					YFS_Order_Approval appr = (YFS_Order_Approval) o;
					if (!YFCObject.isVoid(appr.getPredecessor_Order_Appr_Seq())) {
						if(appr.getPredecessor_Order_Appr_Seq().contains(sSequence)) {
							succOrdAppr.add(appr);
						}
					}
				
				}
				
				
			} else {
				for (Object o : this.getOrder().getOrderApprovalList()) {
					YFS_Order_Approval appr = (YFS_Order_Approval) o;
					if (!YFCObject.isVoid(appr.getPredecessor_Order_Appr_Seq())) {
						if (appr.getPredecessor_Order_Appr_Seq().contains(sSequence)) {
							// As with predecessors, only approvals from this approval's own cycle are added.
							if (YFCObject.equals(this.getApproval_Cycle(), appr.getApproval_Cycle())) {
								succOrdAppr.add(appr);
							}
						}
					}

				}

			}
			
			

			
				
		}
				
		_cat.endTimer("getSuccessorOrderApprovals");
		
		return succOrdAppr;
	}
	
	
	/**
	 * Returns the Order Approval XML using the default element name
	 */
	public YFCElement getXML(YFCDocument doc, YFCElement template) {
		// Delegates to the three-argument form with "OrderApproval" as the element name.
		return getXML(doc, template, "OrderApproval");
	}

	public YFCElement getXML(YFCDocument doc, YFCElement template,
			String elementName) {
		YFCElement orderApprovalXML = super.getXML(doc, template, elementName);

		if (template.hasAttribute("PredecessorOrderApprSeq"))
		{
			// The raw stored value keeps its S/C markers, so the output replaces it with the plain
			// comma list, for example "1,3".
			orderApprovalXML.setAttribute("PredecessorOrderApprSeq", getDeformattedPredecessorSeq());
		}

		if (template.getChildElement("PredecessorOrderApprovals") != null) {
			// The container element is created whenever the template asks for it, even when no
			// predecessors are found.
			YFCElement predOrderApprElem = orderApprovalXML.getChildElement("PredecessorOrderApprovals", true);
			List<YFS_Order_Approval> predOrderApprList = getPredecessorOrderApprovals();
			if (template.getChildElement("PredecessorOrderApprovals").hasAttribute("TotalNumberOfRecords"))
			{
				predOrderApprElem.setAttribute("TotalNumberOfRecords", predOrderApprList.size());
			}
			
			YFCElement approvalTemplate = template.getChildElement("PredecessorOrderApprovals").getChildElement("OrderApproval");

			if (approvalTemplate != null)
				for (Iterator<YFS_Order_Approval> iter = predOrderApprList.iterator(); iter
						.hasNext();) {
					YFS_Order_Approval orderApproval = iter
							.next();
					// Each predecessor is rendered with the nested template. If that template
					// again contains PredecessorOrderApprovals, the walk continues up the chain.
					YFCElement xml = orderApproval.getXML(orderApprovalXML
							.getOwnerDocument(), approvalTemplate);
					predOrderApprElem.appendChild(xml);

				}
		}

		if (template.hasAttribute("OldStatus"))
		{
			// The status value from before the current change is read and written as a Long.
			orderApprovalXML.setAttribute("OldStatus", (Long) getOldValue("Status"));
		}

		if (template.hasAttribute("IsForCurrentUser"))
		{
			YFS_Order_Header order = getOrder();
			
			// When the order carries no ApproverUserID, canUserApprove falls back to the context
			// user.
			String sApproverUserID = (String)order.getAttribute("ApproverUserID");
			orderApprovalXML.setAttribute("IsForCurrentUser", canUserApprove(sApproverUserID));
		}

		return orderApprovalXML;
	}
	
	public boolean isPendingApproval() {
		return YFCObject.equals(YSCApprovalConstants.YSC_ORDER_APPROVAL_PENDING_APPROVAL, getStatus());
	}

	public boolean isPendingImmediateApproval() {
		return YFCObject.equals(YSCApprovalConstants.YSC_ORDER_APPROVAL_PENDING_IMMEDIATE_APPROVAL, getStatus());
	}

	public boolean isApproved() {
		return YFCObject.equals(YSCApprovalConstants.YSC_ORDER_APPROVAL_APPROVED, getStatus());
	}

	public boolean isRejected() {
		return YFCObject.equals(YSCApprovalConstants.YSC_ORDER_APPROVAL_REJECTED, getStatus());
	}

	/**
	 * Checks run in a fixed order: an approved or rejected step always returns false, then a
	 * direct user match, then a delegate match, then a user-group match combined with a team found
	 * in the user's parent team set. The finally block ends the timer on every return path.
	 */
	public boolean canUserApprove(String sUserID) {
		_cat.beginTimer("canUserApprove");
		
		try
		{
			if(isApproved() || isRejected())
			{
				return false;
			}

			if (YFCObject.isVoid(sUserID))
				sUserID = getContext().getUserID();

			// If the user cannot be found, the method logs this and returns false.
			YFS_User oUser = YSCFactory.getInstance().getUser(getContext(), sUserID, false);
			if (oUser != null) {
				if (_cat.isDebugEnabled()) {
					_cat.debug("Can "
							+ oUser.getLoginid()
							+ " approve Order Approval "
							+ this.getOrder_Approval_Key() + "?");
				}
				if (YFCObject.equals(getUser_ID(), oUser.getLoginid())) {
					if (_cat.isDebugEnabled()) {
						_cat.debug("Yes. UserID matches for "
								+ this.getOrder_Approval_Key());
					}
					return true;
				} 
				else if (YFCObject.equals(this.getDelegate_User_ID(),oUser.getLoginid())) 
				{
					if (_cat.isDebugEnabled()) 
					{
						_cat.debug("Yes. DelegateUserID matches for "+ this.getOrder_Approval_Key());
					}
					return true;
				} 
				else {

					String primaryUserGroupID = OMPApprovalUtils.getPrimaryUserGroup(getContext(), oUser);

					// Group membership alone is not enough. The user must also have a team, and
					// this step's team code must appear among the user's parent teams.
					if (YFCObject.equals(primaryUserGroupID,getUser_Group_ID())) {

						YFS_Data_Security_Group userTeam= OMPApprovalUtils.getUsersTeam(getContext(), oUser);

						if (userTeam != null) {
							Set<String> parentTeams=OMPApprovalUtils.getParentTeamsForUser(getContext(), oUser);
							
							if(parentTeams.contains(getTeam_Code())){
								if (_cat.isDebugEnabled())
									_cat.debug("Yes. UserGroup matches. TeamCode in Parent Hierarchy Match For User: "+ oUser.getLoginid() 
											+ " for "+getOrder_Approval_Key());								
								return true;
							}

						}
					}
					if (_cat.isDebugEnabled()) {
						_cat
								.debug("Nope. User: "
										+ oUser.getLoginid()
										+ " cannot approve for Team: "
										+ getTeam_Code()
										+ " UserGroup: "
										+ getUser_Group_ID()
										+ " UserID: "
										+ getUser_ID());
					}

				}
			} else {
				if (_cat.isDebugEnabled()) {
					_cat.debug("Nope. User not found for: " + sUserID);
				}
			}

			return false;
		}
		finally
		{
			_cat.endTimer("canUserApprove");
		}
	}

	/*
	 * Used to get the order approval detail lists linked to the approval
	 */
	public List<YFS_Order_Approval_Detail> getOrderApprovalDetailList()
	{
		List<YFS_Order_Approval_Detail> orderApprDtlList = new ArrayList<YFS_Order_Approval_Detail>();

		// Details are collected only on first access, by keeping the order's details whose
		// approval key equals this one. The setter caches them, so later calls return the stored
		// list from the superclass.
		if(!isOrderApprovalDetailListLoaded())
		{
			for (Object o : this.getOrder().getOrderApprovalDetailList()) {
				YFS_Order_Approval_Detail ordApprDtl = (YFS_Order_Approval_Detail) o;
				if (YFCObject.equals(getOrder_Approval_Key(), ordApprDtl.getOrder_Approval_Key())) {
					orderApprDtlList.add(ordApprDtl);
				}
			}
			
			setOrderApprovalDetailList(orderApprDtlList);
		}
		
		return super.getOrderApprovalDetailList();
	}

	public YFS_Order_Header getOrder() {
		YFS_Order_Header order = null;
		// The order is fetched once, and only when a header key is present. Otherwise the
		// superclass value is returned as it stands.
		if(!isOrderLoaded() && !YFCObject.isVoid(getOrder_Header_Key()))
		{
			order = OMPFactory.getInstance().getOrderHeader(getContext(), getOrder_Header_Key(), null, null, null, null, true);
			setOrder(order);
		}
		
		return super.getOrder();
	}
	
	public YFS_Order_Header getCurrentOrder() {
		YFS_Order_Header order = null;
		// This uses the same fetch as getOrder but is cached under a separate loaded flag, so the
		// two properties load independently.
		if(!isCurrentOrderLoaded() && !YFCObject.isVoid(getOrder_Header_Key()))
		{
			order = OMPFactory.getInstance().getOrderHeader(getContext(), getOrder_Header_Key(), null, null, null, null, true);
			setCurrentOrder(order);
		}
		
		return super.getCurrentOrder();
	}
}
