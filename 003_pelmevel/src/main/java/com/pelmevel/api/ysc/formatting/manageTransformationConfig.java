package com.pelmevel.api.ysc.formatting;

/*
 * Adds, modifies, removes and deletes TransformationConfig mappings 
 */
public interface manageTransformationConfig 	{

	/**
	 * One call serves every change kind, so the input document decides which operation runs.
	 */
	public org.w3c.dom.Document manageTransformationConfig(com.pelmevel.yfs.japi.YFSEnvironment env,
			org.w3c.dom.Document inDocument) throws com.pelmevel.yfs.japi.YFSException, java.rmi.RemoteException;
}
