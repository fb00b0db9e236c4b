package com.pelmevel.shared.ysc.struct;

import com.pelmevel.shared.dbi.YFS_Transaction_Violation;
import com.pelmevel.shared.dbi.YFS_Validation;

import java.util.List;
import java.util.Map;

/**
 * An approver's answer to the violations of one validation: for each violation, keyed
 * "TransactionInfoID:SequenceNumber", whether it is approved and the approver's comment.
 */
public class YSCApprovalStruct extends YSCViolationStruct
{
	private String approverUserID;
	/**
	 * Each map is keyed by "TransactionInfoID:SequenceNumber"; for example, TransactionInfoID 100
	 * with SequenceNumber 2 is under "100:2". Both maps are kept as passed, not copied.
	 */
	private Map<String, Boolean> responses;
	private Map<String, String> comments;

	/**
	 * No violations are deleted and no rule count is known (-1) for an approval.
	 */
	public YSCApprovalStruct(String approverUserID, YFS_Validation validation,
			List<YFS_Transaction_Violation> transactionViolations, Map<String, Boolean> responses,
			Map<String, String> comments)
	{
		super(validation, transactionViolations, null, -1);
		this.approverUserID = approverUserID;
		this.responses = responses;
		this.comments = comments;
	}

	public Map<String, Boolean> getResponses()
	{
		return responses;
	}

	public Map<String, String> getComments()
	{
		return comments;
	}
}
