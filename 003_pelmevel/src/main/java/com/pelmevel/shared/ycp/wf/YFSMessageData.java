package com.pelmevel.shared.ycp.wf;

/**
 * A workflow message as a transaction's consumer receives it: the key of the entity it is about.
 * Each kind of entity adds what its consumers need.
 */
public class YFSMessageData
{
	/**
	 * Null until the message's producer sets it.
	 */
	private String sEntityKey = null;

	public String getEntityKey()
	{
		return sEntityKey;
	}

	public void setEntityKey(String sEntityKey)
	{
		this.sEntityKey = sEntityKey;
	}
}
