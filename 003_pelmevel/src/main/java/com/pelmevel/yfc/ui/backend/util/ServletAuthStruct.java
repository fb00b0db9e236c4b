package com.pelmevel.yfc.ui.backend.util;

import java.util.HashSet;
import java.util.Set;

/**
 * What the servlet authorisation extensions contribute to: the ids of the resources the user may
 * reach.
 */
public class ServletAuthStruct {

	private final Set<String> resourceIdSet = new HashSet<String>();

	public Set<String> getResourceIdSet() {
		// This is the live set, not a copy: extensions add their ids to it directly.
		return resourceIdSet;
	}
}
