package com.pelmevel.shared.inv;

import com.pelmevel.shared.dbi.YFS_Organization;

// Item cross-reference between a source organization and an xref organization
public class YFSItemXrefStruct
{

	// organization, item, productclass, uom of source organization
	public String                               sOrganizationCode;
	public String                               sItemId;
	public String                               sProductClass;
	public String                               sUOM;
	/**
	 * Organization object matching sOrganizationCode. Keep the code and the object in step.
	 */
	public YFS_Organization oOrganization;

	// organization, item, productclass, uom of xref organization
	public String                               sXrefOrganizationCode;
	public String                               sXrefItemId;
	public String                               sXrefProductClass;
	public String                               sXrefUOM;
	/**
	 * Organization object matching sXrefOrganizationCode.
	 */
	public YFS_Organization oXrefOrganization;

}
