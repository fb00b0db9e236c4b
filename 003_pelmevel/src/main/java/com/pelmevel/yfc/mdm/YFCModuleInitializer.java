package com.pelmevel.yfc.mdm;

/**
 * A module's start-up step: registers the module's entity APIs, extension points and the like.
 */
public interface YFCModuleInitializer {
	/**
	 * No checked exceptions are declared, so a failing step can only throw an unchecked one.
	 */
	public void initialize();
}
