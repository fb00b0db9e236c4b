package com.pelmevel.ycp.solver;

/**
 * A choice of a set variable, known by its key.
 */
public interface YCPSlvKeyObject
{
	/**
	 * Keys are compared with equals and hashCode, because the set variable stores them in hash
	 * maps and sets.
	 */
	public Object getObjectKey();
}
