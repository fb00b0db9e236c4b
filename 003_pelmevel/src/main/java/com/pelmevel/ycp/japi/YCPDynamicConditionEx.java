package com.pelmevel.ycp.japi;

import com.pelmevel.yfs.japi.YFSEnvironment;

import org.w3c.dom.Document;

import java.util.Map;

/**
 * A condition evaluated by custom code, configured with properties.
 */
public interface YCPDynamicConditionEx
{
	public void setProperties(Map props);

	/**
	 * True when the condition holds for the data and the input document.
	 */
	public boolean evaluateCondition(YFSEnvironment env, String name, Map mapData, Document inXML);
}
