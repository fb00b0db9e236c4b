package com.pelmevel.shared.omp.struct;

import com.pelmevel.shared.dbi.YFS_Receipt_Header;

/**
 * Carries a receipt and an activity group between the receiving steps.
 */
public class OMPDocumentStruct {
	/**
	 * This starts true, so processing goes on unless a step sets it to false. The field is public
	 * as well as having accessors.
	 */
	public boolean canProceed = true;

	private YFS_Receipt_Header oReceipt;

	private String strActivityGroupId;

	private String strEnterpriseCode;

	/** get the receipt */
	public YFS_Receipt_Header getReceipt() {
		return oReceipt;
	}

	/** set the receipt */
	public void setReceipt(YFS_Receipt_Header oReceipt) {
		this.oReceipt = oReceipt;
	}

	/** gets the boolean flag */
	public boolean isCanProceed() {
		return canProceed;
	}

	/** sets the boolean flag */
	public void setCanProceed(boolean canProceed) {
		this.canProceed = canProceed;
	}

	/** get the Activity group ID */
	public String getActivityGroupId() {
		return strActivityGroupId;
	}

	/** set the Activity group ID */
	public void setActivityGroupId(String strActivityGroupId) {
		this.strActivityGroupId = strActivityGroupId;
	}

	/** get the enterprise code */
	public String getEnterpriseCode() {
		return strEnterpriseCode;
	}

	/** set the enterprise code */
	public void setEnterpriseCode(String strEnterpriseCode) {
		this.strEnterpriseCode = strEnterpriseCode;
	}
}
