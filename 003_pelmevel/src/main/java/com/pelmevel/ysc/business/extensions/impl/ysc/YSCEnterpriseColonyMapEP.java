package com.pelmevel.ysc.business.extensions.impl.ysc;

import com.sterlingcommerce.woodstock.util.frame.colony.ColonyUtil;
import com.pelmevel.shared.dbclasses.YFS_Enterprise_Colony_MapDBHome;
import com.pelmevel.shared.dbi.YFS_Enterprise_Colony_Map;
import com.pelmevel.shared.dbi.YFS_Organization;
import com.pelmevel.shared.ycp.YCPExtension;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ysc.YSCFactory;
import com.pelmevel.shared.ysc.util.YSCMultiColonyHelper;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Extension that keeps the enterprise colony map table in step with organization inserts, updates
 * and deletes, so that sellers whose assigned colony differs from their enterprise's colony have a
 * mapping row.
 */
public class YSCEnterpriseColonyMapEP implements YCPExtension {

	private static final YFCLogCategory logger = YFCLogCategory.instance(YSCEnterpriseColonyMapEP.class);

	/**
	 * Read once at class load; when multi schema is off, contribute does nothing at all.
	 */
	private static boolean _bIsMultiSchemaEnabled = ColonyUtil.isEnabled();

	private static YFS_Enterprise_Colony_MapDBHome dbhome = YFS_Enterprise_Colony_MapDBHome.getInstance();

	/**
	 * Instance state shared between contribute and the helpers it calls; these values carry over
	 * between calls on the same instance.
	 */
	private YFS_Organization enterpriseOrg = null;
	private YFS_Organization oldOrg = null;

	@Override
	public void contribute(YFSContext env, String extensionPoint, Object context) {

		if (_bIsMultiSchemaEnabled) {

			YFS_Organization org = (YFS_Organization) context;

			if (logger.isVerboseEnabled()) {
				logger.verbose(
						"Inside YSCEnterpriseColonyMapEP :: extensionPoint: " + extensionPoint + " Org: " + org.getOrganization_Code());
			}
			
			// Resolved before dispatch because insertForSellerOrg compares the seller's colony
			// against this enterprise; for an org that is neither seller nor enterprise the value
			// from an earlier call is kept.
			if(org.isSeller() && !org.isEnterprise()) {
				enterpriseOrg = YSCFactory.getCache(env).getOrganization(env, org.getPrimary_Enterprise_Key(), true);
			}
			else if (org.isEnterprise()) {
				enterpriseOrg = org;
			}

			if (YFCObject.equals("dbclasses.YFS_Organization.AFTER_INSERT", extensionPoint)) {
				populateEnterpriseColonyMap(env, org);
			} else if (YFCObject.equals("dbclasses.YFS_Organization.BEFORE_DELETE", extensionPoint)) {
				deleteEnterpriseColonyMap(env, org);
			} else if (YFCObject.equals("dbclasses.YFS_Organization.BEFORE_UPDATE", extensionPoint)) {
				// The stored row is read before the update is applied, so oldOrg holds the values
				// being replaced and can be compared with the incoming org.
				this.oldOrg = YSCFactory.getInstance().getOrganization(env, org.getOrganization_Code(), false);
				updateEnterpriseColonyMap(env, org);
			}
		}

	}

	/**
	 * Only sellers that are not themselves enterprises get a mapping row.
	 */
	private void populateEnterpriseColonyMap(YFSContext env, YFS_Organization org) {
		if(org.isSeller() && !org.isEnterprise()) 
			insertForSellerOrg(env, org);
	}

	/**
	 * Compares the stored org with the incoming one: dropping the enterprise or seller role
	 * deletes rows, gaining the seller role inserts, a changed enterprise deletes the old rows,
	 * and a changed colony inserts a new row beside the rows of the seller's earlier colonies.
	 */
	private void updateEnterpriseColonyMap(YFSContext env, YFS_Organization org) {
		if (logger.isVerboseEnabled()) {
			logger.verbose("Inside updateEnterpriseColonyMap");
			logger.verbose("oldOrg.getPrimary_Enterprise_Key() : "
					+ oldOrg.getPrimary_Enterprise_Key());
		}

		PLTQueryBuilder builder = new PLTQueryBuilder();

		//if the org is enterprise code 
		if (this.oldOrg.isEnterprise() && !org.isEnterprise()) {
			builder.appendString(dbhome.getColumnName("EnterpriseCode"), "=", oldOrg.getPrimary_Enterprise_Key());
			executeDelete(env, builder, "enterprisecode", org.getOrganization_Code());
		}

		if (this.oldOrg.isSeller() && !org.isSeller()) {
			executeDelete(env, getPLTQueryForColonyMapList(env, oldOrg), "sellerorg", org.getOrganization_Code());
		}
		// if not a seller then add for the first time
		else if (!this.oldOrg.isSeller() && org.isSeller()) {
			populateEnterpriseColonyMap(env, org);
		}
		// if there is an update
		else if (org.isSeller() && !org.isEnterprise()) {
			// A row is keyed by enterprise and seller, so a new enterprise makes the old row stale
			// and it is removed before any insert.
			if(!YFCCommon.equals(org.getPrimary_Enterprise_Key(),this.oldOrg.getPrimary_Enterprise_Key())){
				executeDelete(env, getPLTQueryForColonyMapList(env, oldOrg), "sellerorg", org.getOrganization_Code());
			}
			if (logger.isVerboseEnabled()) {
				logger.verbose("Seller ColonyId before "+this.oldOrg.getAssigned_Colony_Id() +
						" Seller ColonyId now " +  org.getAssigned_Colony_Id() );
			}
			// if the colony is not same then change it
			if(!YFCCommon.equals(org.getAssigned_Colony_Id(), this.oldOrg.getAssigned_Colony_Id())){	
				insertForSellerOrg(env, org);
			}
			// if there is no entry for enterprise colony map 
			else {
				// fetch from DB
				builder = getPLTQueryForColonyMapList(env , org);
				List<YFS_Enterprise_Colony_Map> entColList = dbhome.listWithWhere(env, builder, Integer.MAX_VALUE);
				if(YFCCommon.isVoid(entColList) || entColList.size() < 1) 
					insertForSellerOrg(env,org);
			}
		}

	}

	/**
	 *  This method is to make sure if the seller is added and the colony id is different from enterprise 
	 *  then add in the enterprise colony mapping table
	 * @param env
	 * @param org
	 */
	private void insertForSellerOrg(YFSContext env, YFS_Organization org) {
		
		if (logger.isVerboseEnabled()) {
			logger.verbose("Enterprise ColonyId " + enterpriseOrg.getAssigned_Colony_Id() +
					" Seller ColonyId " +  org.getAssigned_Colony_Id() );
		}

		// if new seller and is part of different colony
		
		if( !YFCCommon.equals(enterpriseOrg.getAssigned_Colony_Id(), org.getAssigned_Colony_Id())){

			if (logger.isVerboseEnabled()) {
				logger.verbose("Inserting for sellerorg  " +  org.getOrganization_Code() );
			}

			YFS_Enterprise_Colony_Map entCol = YFS_Enterprise_Colony_Map.newInstance(env);

			entCol.setEnterprise_Code(org.getPrimary_Enterprise_Key());
			entCol.setSharded_Organization_Code(org.getOrganization_Code());
			entCol.setColony_Id(org.getAssigned_Colony_Id());
			// Sequence is the lowest unused value for this enterprise and seller pair.
			entCol.setSequence(getNextEnterpriseColonyMapSequence(env, org.getPrimary_Enterprise_Key(), org.getOrganization_Code()));
			entCol.insert();
			// Once a new organization is added clear the cache
			YSCMultiColonyHelper.clearColonyMapForEnterprise(org.getPrimary_Enterprise_Key());
		}
	}

	/**
	 * Builds the where clause matching one row pair: the org's primary enterprise and the org
	 * itself as sharded organization.
	 */
	private PLTQueryBuilder getPLTQueryForColonyMapList(YFSContext env, YFS_Organization org) {

		PLTQueryBuilder builder = new PLTQueryBuilder();
		builder.appendString(dbhome.getColumnName("EnterpriseCode"), "=", org.getPrimary_Enterprise_Key());
		builder.appendAND().appendString(dbhome.getColumnName("ShardedOrganizationCode"),"=", org.getOrganization_Code());
		return builder;
	}

	private void deleteEnterpriseColonyMap(YFSContext env, YFS_Organization org) {
		if (logger.isVerboseEnabled()) {
			logger.verbose("Inside deleteEnterpriseColonyMap");
		}

		PLTQueryBuilder builder = new PLTQueryBuilder();

		// Deleting an enterprise removes every row under it, across all of its sellers.
		if (org.isEnterprise()) {
			builder.appendString(dbhome.getColumnName("EnterpriseCode"), "=", org.getPrimary_Enterprise_Key());
			executeDelete(env, builder, "enterprisecode", org.getOrganization_Code());
		}
		else if (org.isSeller()) {
			builder.appendString(dbhome.getColumnName("EnterpriseCode"), "=", org.getPrimary_Enterprise_Key());
			builder.appendAND().appendString(dbhome.getColumnName("ShardedOrganizationCode"),"=", org.getOrganization_Code());
			executeDelete(env, builder, "sellerorg", org.getOrganization_Code());
		}
	}

	/**
	 * Deletes every enterprise colony map row matching the given query and clears the colony map cache
	 * of the affected enterprises.
	 * @param env
	 * @param builder
	 * @param type
	 * @param org
	 */
	private void executeDelete(YFSContext env, PLTQueryBuilder builder, String type, String org) {
		// Each listed row is re-selected for update to lock it; rows already gone by then are
		// skipped.
		List<YFS_Enterprise_Colony_Map> entColList = dbhome.listWithWhere(env, builder, Integer.MAX_VALUE);

		for (YFS_Enterprise_Colony_Map entCol : entColList) {
			YFS_Enterprise_Colony_Map entColUpd = dbhome.selectWithPKForUpd(env, entCol.getEnterprise_Colony_Map_Key());
			if (!YFCCommon.isVoid(entColUpd)) {

				if (logger.isVerboseEnabled()) {
					logger.verbose("Deleting for " + type + " : " + org);
				}

				// Once the org is deleted clear the cache
				YSCMultiColonyHelper.clearColonyMapForEnterprise(entCol.getEnterprise_Code());
				// The listed row is deleted, not the locked copy; both share the same key.
				entCol.delete();
			}
		}
	}

	/**
	 * This method gets the next avaialable sequence to use for a particular enterprise organization code
	 * @param env
	 * @param sEnterprise
	 * @param sShardedOrg
	 * @return
	 */
	private long getNextEnterpriseColonyMapSequence(YFSContext env, String sEnterprise,String sShardedOrg) {		
		logger.beginTimer("getNextEnterpriseColonyMapSequence");
		YFS_Enterprise_Colony_MapDBHome oECMHome = YFS_Enterprise_Colony_MapDBHome.getInstance();
		
		PLTQueryBuilder qry = new PLTQueryBuilder(oECMHome);		 	 	 
		qry.appendString(oECMHome.getColumnName("EnterpriseCode"), "=", sEnterprise);
		qry.appendAND();
		qry.appendString(oECMHome.getColumnName("ShardedOrganizationCode"), "=", sShardedOrg);
				 	 	 	
		if (logger.isDebugEnabled()) {
			logger.debug("Getting Next Higher Sequence: " + qry.getReadableWhereClause());
		}
	 	 
	 	// Every row already held by this enterprise and seller pair; an empty list yields sequence
	 	// 1.
	 	List<YFS_Enterprise_Colony_Map> lstECM = oECMHome.listWithWhere(env, qry, Integer.MAX_VALUE); 
	 	//collect the sequence numbers already in use
	 	
	 	Set<Integer> seqSet = new HashSet<Integer>();
	 	for(YFS_Enterprise_Colony_Map oECM : lstECM) {  	 		
	 		int curSeq = oECM.getSequence().intValue();
	 		seqSet.add(curSeq);
	 	}
	 	// Lowest positive integer not in use, so gaps are refilled: with 1, 2 and 4 taken the
	 	// result is 3.
	 	int iNextSeqToUse = 1;	 	 	
	 	for(int i=iNextSeqToUse;i<Integer.MAX_VALUE;i++) {
	 		Integer seq = new Integer(i) ;
	 		if(!seqSet.contains(seq) ) {
	 			iNextSeqToUse = seq;
	 			break;
	 		}
	 	}
	 	logger.endTimer("getNextEnterpriseColonyMapSequence");
	 	return iNextSeqToUse;

	}

}
