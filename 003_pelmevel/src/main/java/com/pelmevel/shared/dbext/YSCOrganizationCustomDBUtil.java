/*
 * Yes/no queries about an organization, asked of one implementation that is passed the
 * YFS_Organization on every call instead of holding it. Two of the queries also take a role
 * string, so their answer may depend on the role passed.
 */
package com.pelmevel.shared.dbext;

import com.pelmevel.shared.dbi.YFS_Organization;

/**
 * The organization rules that YCMFactory hands out, implemented by YSCOrganizationCustomDBUtilImpl.
 */
public interface YSCOrganizationCustomDBUtil {

	public boolean isSeller(YFS_Organization org);

	public boolean isBuyer(YFS_Organization org);

	public boolean isCarrier(YFS_Organization org);

	public boolean isTemplate(YFS_Organization org);

	public boolean isRoutingDynamic(YFS_Organization org, String sRole);

	public boolean isTagCaptureRequiredAtShipping(YFS_Organization org);

	public boolean isRoutingGuideMaintained(YFS_Organization org, String sRole);

	public boolean isSerialCaptureRequiredAtShipping(YFS_Organization org);

	public boolean isCustomerMaintainedExternally(YFS_Organization oCustomerOrg);
}
