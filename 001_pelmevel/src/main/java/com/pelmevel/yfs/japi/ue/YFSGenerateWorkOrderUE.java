package com.pelmevel.yfs.japi.ue;

import com.pelmevel.yfs.japi.YFSEnvironment;
import com.pelmevel.yfs.japi.YFSUserExitException;

import org.w3c.dom.Document;

public interface YFSGenerateWorkOrderUE{

	/**
	 * This is the user exit method for the generateWorkOrders method in ShipToStore. <br>
	 * If required, this method will be called at the beginning of the xapi.<br>
	 * OOB provides access to the input and output structures.
	 * 
	 * @param env YFSEnvironment
	 * @param inXML generateWorkOrders input<br>
	 * @return outXML generateWorkOrders output (can be modified pre or post processing)- <br>
	 * @throws YFSUserExitException
	 */
	
	
public Document generateWorkOrders(YFSEnvironment env, Document inXML) throws YFSUserExitException;

}
