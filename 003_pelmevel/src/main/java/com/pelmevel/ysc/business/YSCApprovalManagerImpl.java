/*
 * Implements the approval manager by passing the context and user straight to
 * YSCApprovalUtils.getParentTeamsForUser and returning whatever set it builds.
 */
package com.pelmevel.ysc.business;

import com.pelmevel.shared.dbi.YFS_User;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ysc.YSCApprovalManager;
import com.pelmevel.ysc.business.approval.YSCApprovalUtils;

import java.util.Set;

public class YSCApprovalManagerImpl implements YSCApprovalManager {

	public Set<String> getParentTeamsForUser(YFSContext yfscontext, YFS_User user) {
		return YSCApprovalUtils.getParentTeamsForUser(yfscontext, user);
	}

}
