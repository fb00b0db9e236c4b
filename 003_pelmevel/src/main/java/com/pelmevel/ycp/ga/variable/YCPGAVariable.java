package com.pelmevel.ycp.ga.variable;

/**
 * Genetic Algorithm Variable
 * <br/>
 * 
 */
public interface YCPGAVariable {
	
	/**
	 * @return value
	 */
	public Object getValue();

	/**
	 * @return YCPGAVariable
	 */
	public YCPGAVariable duplicate();
}
