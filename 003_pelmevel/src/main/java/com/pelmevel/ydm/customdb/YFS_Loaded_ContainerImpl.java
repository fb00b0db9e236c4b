/*
 * Loaded container records; only adds a constructor that calls the parent's.
 */
package com.pelmevel.ydm.customdb;

import com.pelmevel.shared.dbi.YFS_Loaded_Container;

@SuppressWarnings("serial")
public class YFS_Loaded_ContainerImpl extends YFS_Loaded_Container {

	public YFS_Loaded_ContainerImpl() {
		super();
	}

}
