package com.pelmevel.ycp.pm.server;

import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.dom.YFCElement;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * What the organization list reads: the input flag of each organization role, and the extenders
 * adding conditions for other input flags.
 */
public class YCPGetOrganizationListManager
{
	/**
	 * Adds conditions to the organization list query for flags of the input; each starts with AND.
	 */
	public interface OrgListExtender
	{
		public String getExtraWhereClause(YFSContext oEnv, YFCElement input);
	}

	/**
	 * The single instance for all callers, so roles and extenders registered on it are seen by
	 * every user of getInstance.
	 */
	private static final YCPGetOrganizationListManager instance = new YCPGetOrganizationListManager();

	private final Map<String, String> orgRoles = new ConcurrentHashMap<String, String>();
	private final List<OrgListExtender> extenders = new CopyOnWriteArrayList<OrgListExtender>();

	public static YCPGetOrganizationListManager getInstance()
	{
		return instance;
	}

	/**
	 * The role (BUYER ...) and the boolean attribute of the input asking for organizations of it.
	 */
	public void registerOrgRole(String sRole, String sAttributeName)
	{
		// Registering a role again replaces its attribute name; a null role or name throws, as
		// ConcurrentHashMap takes no nulls.
		orgRoles.put(sRole, sAttributeName);
	}

	public void addExtender(OrgListExtender extender)
	{
		// Add order is kept, and the same extender added twice is held twice.
		extenders.add(extender);
	}
}
