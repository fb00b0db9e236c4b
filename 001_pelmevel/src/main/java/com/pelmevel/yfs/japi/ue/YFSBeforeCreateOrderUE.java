package com.pelmevel.yfs.japi.ue;

import com.pelmevel.yfs.japi.YFSEnvironment;
import com.pelmevel.yfs.japi.YFSUserExitException;

import org.w3c.dom.Document;

/**
 * This is the Extension point For Beanshell Invocation<br>
 */

public interface YFSBeforeCreateOrderUE 
{

    /**
     * This is the String overload of the Document version below. An implementation must provide
     * both.
     */
    public String beforeCreateOrder(YFSEnvironment env, String inXML) throws YFSUserExitException;

	/** 
	 * This method can be overridden in the user-exit implementation in order
	 * to perform user specific custom operation just before order creation 
	 * happens using the input XML.
	 * <p>
     * The base implementation of this method returns the input Document object passed in.
	 * You need to override this method in order to perform custom logic as required.
	 * For performance reasons, it is recommended that clients make changes to the
	 * object that is passed in and then return that object. Alternatively, clients
	 * may create a totally new object and return that.
	 * <p>
	 *
	 * Note that the API's transaction would get committed after the execution of this
	 * user-exit. Any exception thrown by this method should indicate the that transaction
	 * for the API needs to be rolled back
	 */

    public Document beforeCreateOrder(YFSEnvironment env, Document inXML) throws YFSUserExitException;

}
