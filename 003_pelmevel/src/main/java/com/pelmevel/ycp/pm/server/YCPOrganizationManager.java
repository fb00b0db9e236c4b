/*
 * Keeps one static list of organization extenders shared by every caller; addExtender appends to
 * it, and the copy-on-write list lets threads register without locking.
 */
package com.pelmevel.ycp.pm.server;

import com.pelmevel.shared.dbi.YFS_Organization;
import com.pelmevel.yfc.dblayer.YFCDBContext;
import com.pelmevel.yfc.dom.YFCElement;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The extenders that see an organization before it is created, modified or deleted.
 */
public class YCPOrganizationManager
{
	public interface OrgManagerExtender
	{
		public void preManageOrganization(YFCDBContext oCtx, YFS_Organization oOrg, YFCElement rootNode,
				String sOperation);
	}

	private static final List<OrgManagerExtender> extenders = new CopyOnWriteArrayList<OrgManagerExtender>();

	public static void addExtender(OrgManagerExtender extender)
	{
		// Duplicates are kept: adding one extender twice lists it twice.
		extenders.add(extender);
	}
}
