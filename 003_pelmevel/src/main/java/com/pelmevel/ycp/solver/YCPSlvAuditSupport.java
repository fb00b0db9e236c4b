package com.pelmevel.ycp.solver;

/**
 * An object whose changes during the search are undone on backtracking: it reports each change
 * (as a property change to the problem) and restores a property to its old value here.
 */
public interface YCPSlvAuditSupport
{
	/**
	 * Receives the old value that was reported when the property changed.
	 */
	public void resetProperty(String sPropertyName, Object oldValue);
}
