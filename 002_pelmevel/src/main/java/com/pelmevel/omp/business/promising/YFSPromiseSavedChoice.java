/*
 * A saved promise choice that adds an organization code and an assignment key to the proxy
 * contract.
 */
package com.pelmevel.omp.business.promising;

import com.pelmevel.shared.omp.promising.YFSPromiseSavedChoiceProxy;

public interface YFSPromiseSavedChoice extends YFSPromiseSavedChoiceProxy{

	public String getOrganizationCode();

	public String getAssignmentKey();
}
