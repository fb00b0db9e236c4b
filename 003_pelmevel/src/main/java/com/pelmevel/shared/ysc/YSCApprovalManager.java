/*
 * Declares one method that returns a user's parent teams as a set of strings.
 */
package com.pelmevel.shared.ysc;

import com.pelmevel.shared.dbi.YFS_User;
import com.pelmevel.shared.ycp.YFSContext;

import java.util.Set;

public interface YSCApprovalManager {

	public Set<String> getParentTeamsForUser(YFSContext envProxy, YFS_User userEO);
	
}
