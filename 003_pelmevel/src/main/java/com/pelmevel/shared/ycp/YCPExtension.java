package com.pelmevel.shared.ycp;

/**
 * Code contributed at an extension point of the platform. The context is what the point hands
 * over: the entity being written, or a struct the extension may read and change.
 */
public interface YCPExtension
{
	/**
	 * The type of context depends on the extension point, so check it before casting.
	 */
	public void contribute(YFSContext oEnv, String extensionPoint, Object context);
}
