package com.pelmevel.ssi.ep;

import com.pelmevel.shared.dbi.YFS_Organization;
import com.pelmevel.shared.ycp.YCPExtension;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ysc.YSCFactory;
import com.pelmevel.ssi.core.DbIndexSyncManager;
import com.pelmevel.ssi.utils.Utils;
import com.pelmevel.ysc.util.YSCLogCategory;

/**
 * Extension points keeping the index sync manager's enterprise entries in step with organization
 * create, update and delete.
 */
public class EnterpriseTrackerEP {

	final static YSCLogCategory log = YSCLogCategory.instance(EnterpriseTrackerEP.class);

	/**
	 * Create : Purpose of this EP is to register the organization with the
	 * index sync manager if it is an enterprise.
	 */
	public static class Create implements YCPExtension {
		public void contribute(YFSContext ctx, String extensionPoint, Object obj) {
			YFS_Organization org = (YFS_Organization) obj;
			if (org.isEnterprise()) {
				log.verbose("The following enterprise was created: ", org.getOrganization_Code());
				insert(ctx, org);
			}
		}
	}

	/**
	 * BeforeUpdate: Check if an organization becomes an enterprise as part of
	 * an update, and register it. OR, check if an existing enterprise is
	 * converted to Non-Enterprise and remove it.
	 */
	public static class BeforeUpdate implements YCPExtension {
		public void contribute(YFSContext ctx, String extensionPoint, Object obj) {
			YFS_Organization org = (YFS_Organization) obj;
			// Compares against the stored organization so only a change in enterprise status adds
			// or removes an entry; an unchanged enterprise triggers nothing.
			YFS_Organization oldOrg =  YSCFactory.getInstance().getOrganization(ctx, org.getOrganization_Code(), false);
			if (org.isEnterprise() && !oldOrg.isEnterprise()) {
				log.verbose("Organization '", org.getOrganization_Code(), "' is now being marked an enterprise");
				insert(ctx, org);
			}

			if (!org.isEnterprise() && oldOrg.isEnterprise()) {
				log.verbose("Organization '", org.getOrganization_Code(), "' is NOT an enterprise anymore");
				remove(ctx, org);
			}
		}
	}

	/**
	 * BeforeDelete : Remove the entry corresponding to the enterprise being
	 * deleted.
	 */
	public static class BeforeDelete implements YCPExtension {
		public void contribute(YFSContext ctx, String extensionPoint, Object obj) {
			YFS_Organization org = (YFS_Organization) obj;
			if (org.isEnterprise()) {
				log.verbose("Enterprise '", org.getOrganization_Code(), "' is now being deleted");				
				remove(ctx, org);
			}

		}
	}

	/**
	 * Registers the organization code as a tenant; the in-sync flag is set from whether shard
	 * indexing is enabled at this moment.
	 */
	private final static void insert(YFSContext ctx, YFS_Organization org) {

		// insert the enterprise
		final String tenant = org.getOrganization_Code();
		
		// When indexing is off the entry is recorded as out of sync.
		boolean ssiEnabled = Utils.useIndexForShard();
		if (ssiEnabled) {
			log.debug("since ssi is enabled, marking the In_Sync to 'Y'");
		} else {
			log.debug("since ssi is disabled, marking the In_Sync to 'N'");
		}
		DbIndexSyncManager.insert(ctx, tenant, ssiEnabled);
	}

    /**
     * Removes the tenant entry keyed by organization code.
     */
    public final static void remove(YFSContext ctx, YFS_Organization org) {
		// remove the enterprise
		final String tenant = org.getOrganization_Code();
		DbIndexSyncManager.remove(ctx, tenant);
	}
	
}
