package com.pelmevel.ycp.common;

import com.pelmevel.shared.dbi.YFS_Organization;

import java.util.ArrayList;
import java.util.List;

/**
 * The organizations whose configuration of a table applies to an organization, in the order
 * they are consulted.
 */
public class YCPOrgConfiguration
{
	/**
	 * Consulted in the order added; addOrg keeps each organization code once.
	 */
	private final List<YFS_Organization> colOrgs = new ArrayList<YFS_Organization>();
	private final String sTableName;
	private final String sOrgColumnName;
	private String sInheritable = "Y";
	private boolean bExtendedMode = false;
	/**
	 * Defaults: inheritable, not extended, and the first organization that owns configuration
	 * overrides the rest (01).
	 */
	private String sOverrideMode = "01";

	public YCPOrgConfiguration(String sTableName, String sOrgColumnName)
	{
		this.sTableName = sTableName;
		this.sOrgColumnName = sOrgColumnName;
	}

	/**
	 * Adds the organization unless it is null or in the list already.
	 */
	public void addOrg(YFS_Organization oOrg)
	{
		if (oOrg == null) {
			return;
		}
		for (YFS_Organization o : colOrgs) {
			// Duplicates are found by organization code, not by object identity.
			if (o.getOrganization_Code().equals(oOrg.getOrganization_Code())) {
				return;
			}
		}
		colOrgs.add(oOrg);
	}

	public List<YFS_Organization> getOrgList()
	{
		// This is the live list, so a caller's changes change this configuration.
		return colOrgs;
	}

	public String getTableName()
	{
		return sTableName;
	}

	public String getOrgColumnName()
	{
		return sOrgColumnName;
	}

	/**
	 * Y when an organization inherits the configuration it does not own.
	 */
	public String getInheritable()
	{
		return sInheritable;
	}

	/**
	 * Whether the hub's (DEFAULT) configuration is consulted last.
	 */
	public boolean getExtendedMode()
	{
		return bExtendedMode;
	}

	/**
	 * 01: the first organization that owns configuration overrides the rest; 02: every
	 * organization consulted adds its configuration.
	 */
	public String getOverrideMode()
	{
		return sOverrideMode;
	}
}
