/*
 * Exposes one shared lookup for organizations, either the installation's hub or one found by code.
 * The implementation is loaded by class name when this interface is first initialized.
 */
package com.pelmevel.shared.dbi;

import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.util.YFCClassUtil;

public interface YFS_OrganizationCustomDBHome {

    static final String implementingClass =
                        "com.pelmevel.ycp.customdb.YFS_OrganizationCustomDBHomeImpl";

    /**
     * YFCClassUtil.newInstance builds this from implementingClass, so that class must be on the
     * classpath before any caller touches this interface.
     */
    public final static YFS_OrganizationCustomDBHome instance =
                        (YFS_OrganizationCustomDBHome)
                                YFCClassUtil.newInstance(implementingClass);

    /**
     * The organization marked as the hub of the installation.
     */
    public abstract YFS_Organization getHubOrg(YFSContext ctx);

    public abstract YFS_Organization getOrganization(YFSContext ctx, String sOrganizationCode);
}
