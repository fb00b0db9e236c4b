package com.pelmevel.shared.omp.promising;

/**
 * Interface to return the distance from a source ship node to a destination
 * given by latitude and longitude.
 */
public interface YFSPromiseSrcNodeDistance {

	/**
	 * Returns the ship node that distances are measured from.
	 */
	public String getShipNode();

	/**
	 * The latitude and longitude are boxed Doubles, so callers can pass null.
	 */
	public double getDistance(Double pDlatDest, Double pDlongDest);
	
}
