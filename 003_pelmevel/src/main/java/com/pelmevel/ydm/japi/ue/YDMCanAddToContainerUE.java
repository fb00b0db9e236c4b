package com.pelmevel.ydm.japi.ue;

import com.pelmevel.yfs.japi.YFSEnvironment;
import com.pelmevel.yfs.japi.YFSUserExitException;

import org.w3c.dom.Document;

/**
 * Validation hook; an implementation can reject an item by throwing YFSUserExitException.
 */
public interface YDMCanAddToContainerUE {

	/**
	 * Can be used to have any validations before adding the item to container
	 * 
	 * @param env
	 * @param inso
	 * @return
	 * @throws YFSUserExitException
	 */
	public Document canAddToContainer(YFSEnvironment env, Document inso)
			throws YFSUserExitException;

}
