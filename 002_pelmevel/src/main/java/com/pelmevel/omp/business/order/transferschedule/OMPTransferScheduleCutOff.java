package com.pelmevel.omp.business.order.transferschedule;

import com.pelmevel.yfc.date.YTime;

/**
 * Used in calculation of transfer schedules, this wraps a paired object of double (transit hours) and cut off time
 */
public class OMPTransferScheduleCutOff
{
	/**
	 * The two values are fixed at construction and have no setters.
	 */
	private YTime cutoff = null;
	private double dTransitHours = 0.0;
	
	public OMPTransferScheduleCutOff (YTime timeCutOff, double dTransitTimeInHours)
	{
		cutoff = timeCutOff;
		// Transit time is in hours, measured from leaving at the cutoff time.
		dTransitHours = dTransitTimeInHours;
	}
	
	/**
	 * Gets the time of the day when a resource needs to leave a source location to arrive at the destination in
	 * the transit hours.
	 */
	public YTime getCutOffTime ()
	{
		return cutoff;
	}
	
	/**
	 * Gets the transit hours in which a resource that leaves this location at the cutoff time will arrive
	 * at the destination.
	 */
	public double getTransitTimeHours ()
	{
		return dTransitHours;
	}
}
