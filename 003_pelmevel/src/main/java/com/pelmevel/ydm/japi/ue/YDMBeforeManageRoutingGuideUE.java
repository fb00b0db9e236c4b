package com.pelmevel.ydm.japi.ue;

import com.pelmevel.yfs.japi.YFSEnvironment;
import com.pelmevel.yfs.japi.YFSUserExitException;

import org.w3c.dom.Document;

/**
 * Hook ahead of routing guide management; an implementation may return an edited input or throw to
 * reject it.
 */
public interface YDMBeforeManageRoutingGuideUE {

	/**
	 * User Exit invoked before starting to process ManageRoutingGuide
	 * 
	 * @param env
	 *            the environment context
	 * @param inputDoc
	 *            input Xml for the service call
	 * @throws {@code
	 * YFSUserExitException}
	 */
	public Document beforeManageRoutingGuide(YFSEnvironment env, Document inputDoc)
			throws YFSUserExitException;

}
