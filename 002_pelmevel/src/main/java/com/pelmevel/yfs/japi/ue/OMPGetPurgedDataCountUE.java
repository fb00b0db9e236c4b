package com.pelmevel.yfs.japi.ue;

import com.pelmevel.yfs.japi.YFSEnvironment;
import com.pelmevel.yfs.japi.YFSUserExitException;

import org.w3c.dom.Document;

/**
 * This user exit returns the count of purged audit details for one order.
 */
public interface OMPGetPurgedDataCountUE {
	
	/**
	 * <p>
	 * This UE returns the purge audit details count for a specific order
	 * </p>
	 * @param envCtxt YFSEnvironment object
	 * @param outDoc Input xml
	 * @return output xml
	 * @throws YFSUserExitException Exception with error code and description
	 */
	public Document getPurgedDataCount(YFSEnvironment envCtxt, Document outDoc)throws YFSUserExitException;

}
