package com.pelmevel.yfs.japi.ue;

import com.pelmevel.yfs.japi.YFSEnvironment;
import com.pelmevel.yfs.japi.YFSUserExitException;

import org.w3c.dom.Document;

/**
 * This is the BeanShell wrapper of GetSurroundingNodeListUE<br>
 */
public interface OMPGetSurroundingNodeListUE 
{
	/**
	 *  Returns modified Node list.
	 * 
	 * @param env
	 * @param nodeListdoc		Input XML 
	 * @return modified input	Output XML
	 * @throws YFSUserExitException
	 */
	Document getSurroundingNodeList(YFSEnvironment env, Document nodeListdoc)
	throws YFSUserExitException;
}
