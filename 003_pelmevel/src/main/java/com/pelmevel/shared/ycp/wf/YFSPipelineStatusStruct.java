package com.pelmevel.shared.ycp.wf;

/**
 * A status within a pipeline: a status a transaction picks up from, or one it drops into.
 */
public class YFSPipelineStatusStruct
{
	/**
	 * Both fields are public and null until the caller fills them.
	 */
	public String sPipelineKey = null;
	public String sDropStatus = null;
}
