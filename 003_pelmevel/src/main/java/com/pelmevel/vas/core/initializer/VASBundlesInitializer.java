/*
 * Does nothing at module startup, since its initialize method has an empty body.
 */
package com.pelmevel.vas.core.initializer;

import com.pelmevel.yfc.mdm.YFCModuleInitializer;

public class VASBundlesInitializer implements YFCModuleInitializer{

	public void initialize(){
	}
	
}
