package com.pelmevel.api.ysc.resourceplanning;

/*
 * Get Planned Demand Summary 	/ get the planned effort base summary and Demand Details 
 */
public interface getPlannedDemandSummary 	{
	
	/**
	 * Returns the summary and the demand details together in one output document.
	 */
	public org.w3c.dom.Document getPlannedDemandSummary(com.pelmevel.yfs.japi.YFSEnvironment env,
			org.w3c.dom.Document inDocument) throws com.pelmevel.yfs.japi.YFSException, java.rmi.RemoteException;
}
