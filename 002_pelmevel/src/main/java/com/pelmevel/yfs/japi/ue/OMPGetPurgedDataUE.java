package com.pelmevel.yfs.japi.ue;

import com.pelmevel.yfs.japi.YFSEnvironment;
import com.pelmevel.yfs.japi.YFSUserExitException;

import org.w3c.dom.Document;

/**
 * This user exit returns the purged audit detail records for one order.
 */
public interface OMPGetPurgedDataUE {
	
	/**
	 * <p>
	 * This UE returns the purge audit details for a specific order.
	 * </p>
	 * @param envCtxt YFSEnvironment object
	 * @param outDoc Input xml
	 * @return output xml
	 * @throws YFSUserExitException Exception with error code and description
	 */
	public Document getPurgedData(YFSEnvironment envCtxt, Document outDoc)throws YFSUserExitException;
}
