/*
 * Declares a user exit that takes an environment and an input document and returns a document
 * deciding whether an access policy applies on updates.
 */
package com.pelmevel.ysc.japi.ue;

import com.pelmevel.yfs.japi.YFSEnvironment;
import com.pelmevel.yfs.japi.YFSUserExitException;

import org.w3c.dom.Document;

public interface YSCShouldAccessPolicyBeAppliedOnUpdateUE
{
	public Document shouldAccessPolicyBeAppliedOnUpdate(YFSEnvironment env, Document inputDoc) throws YFSUserExitException;

}
