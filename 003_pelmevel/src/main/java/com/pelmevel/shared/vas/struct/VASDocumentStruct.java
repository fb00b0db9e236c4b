/*
 * Wraps an input document with a proceed flag plus an optional activity group and enterprise code,
 * so a handler can both read the input and signal whether processing should continue.
 */
package com.pelmevel.shared.vas.struct;

import com.pelmevel.yfc.dom.YFCDocument;

public class VASDocumentStruct
{
	YFCDocument inDocument;
	/**
	 * Public as well as exposed through isCanProceed; it reads false until set.
	 */
	public boolean canProceed;
	private String strActivityGroupId;
	private String strEnterpriseCode;
	/**
	 * The only constructor, so every instance starts with a document; the group id and enterprise
	 * code stay null until their setters run.
	 */
	public VASDocumentStruct(YFCDocument inDoc)
	{
		this.inDocument = inDoc;
	}
	public boolean isCanProceed()
	{
		return canProceed;
	}
	public void setCanProceed(boolean canProceed)
	{
		this.canProceed = canProceed;
	}
	public YFCDocument getInDocument()
	{
		return inDocument;
	}
	public void setInDocument(YFCDocument inDocument)
	{
		this.inDocument = inDocument;
	}
	public String getActivityGroupId()
	{
		return strActivityGroupId;
	}
	public void setActivityGroupId(String strActivityGroupId)
	{
		this.strActivityGroupId = strActivityGroupId;
	}
	public String getEnterpriseCode()
	{
		return strEnterpriseCode;
	}
	public void setEnterpriseCode(String strEnterpriseCode)
	{
		this.strEnterpriseCode = strEnterpriseCode;
	}
}
