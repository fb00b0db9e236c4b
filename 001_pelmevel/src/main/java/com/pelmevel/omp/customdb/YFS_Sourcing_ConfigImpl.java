/*
 * Sourcing configuration record subclass that declares nothing beyond a no-argument constructor.
 */
package com.pelmevel.omp.customdb;

import com.pelmevel.shared.dbi.YFS_Sourcing_Config;

public class YFS_Sourcing_ConfigImpl extends YFS_Sourcing_Config {


	public YFS_Sourcing_ConfigImpl() {
	}

}
