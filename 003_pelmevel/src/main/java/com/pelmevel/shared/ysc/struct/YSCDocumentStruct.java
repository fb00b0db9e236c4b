/*
 * Wraps an input document with a proceed flag, an enterprise code and an activity group ID; those
 * last three fields are public, so callers may bypass the accessors.
 */
package com.pelmevel.shared.ysc.struct;

import com.pelmevel.yfc.dom.YFCDocument;

public class YSCDocumentStruct {
	
    YFCDocument inDocument;
    public boolean canProceed = false;
    public String eCode;
    public String activityGroupId;
	
	/**
	 * Only the document is set here; the proceed flag stays false until it is set.
	 */
	public YSCDocumentStruct(YFCDocument inDoc){
    	inDocument = inDoc;
    }
	
	public boolean isCanProceed() {
		return canProceed;
	}
	public void setCanProceed(boolean canProceed) {
		this.canProceed = canProceed;
	}
	
	public YFCDocument getInDocument() {
		return inDocument;
	}

	public void setInDocument(YFCDocument inDocument) {
	this.inDocument = inDocument;
	}
	
	public String getECode() {
		return eCode;
	}
	public void setECode(String code) {
		this.eCode = code;
	}
	
	public String getActivityGroupId() {
		return activityGroupId;
	}
	public void setActivityGroupId(String activityGroupId) {
		this.activityGroupId = activityGroupId;
	}
}
