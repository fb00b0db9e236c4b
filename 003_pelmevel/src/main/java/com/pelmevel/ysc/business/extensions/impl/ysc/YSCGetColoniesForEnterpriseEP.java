/*
 * Looks up the enterprise colony map rows that match the enterprise code and/or sharded
 * organization code carried in the struct, and records each row's colony id in that struct, keyed
 * by its sharded organization code. The two filters are joined with AND, and when both are void no
 * query is run and the struct is left unchanged.
 */
package com.pelmevel.ysc.business.extensions.impl.ysc;

import com.pelmevel.shared.dbclasses.YFS_Enterprise_Colony_MapDBHome;
import com.pelmevel.shared.dbi.YFS_Enterprise_Colony_Map;
import com.pelmevel.shared.ycp.YCPExtension;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ysc.struct.YSCEnterpriseColonyStruct;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class YSCGetColoniesForEnterpriseEP implements YCPExtension {
	private static final YFCLogCategory logger = YFCLogCategory.instance(YSCGetColoniesForEnterpriseEP.class);

	@Override
	public void contribute(YFSContext ctx, String extensionPoint, Object context) {
		
		// The context must be a YSCEnterpriseColonyStruct, or this cast throws ClassCastException.
		YSCEnterpriseColonyStruct struct = (YSCEnterpriseColonyStruct)context;
		getColoniesForEnterprise(ctx,struct);
		
	}

	/**
	 * Fills the struct with the colony id of each sharded organization mapped for the
	 * enterprise and/or sharded organization given in the struct.
	 * @param ctx
	 * @param struct
	 */
	private void getColoniesForEnterprise(YFSContext ctx, YSCEnterpriseColonyStruct struct) {
		YFS_Enterprise_Colony_MapDBHome dbhome = YFS_Enterprise_Colony_MapDBHome.getInstance();
		
		PLTQueryBuilder builder = new PLTQueryBuilder();
		
		if(!YFCCommon.isVoid(struct.getEnterpriseCode())) 
			builder.appendString(dbhome.getColumnName("EnterpriseCode"), "=", struct.getEnterpriseCode());
		
		if(!YFCCommon.isVoid(struct.getShardedOrganizationCode())) {
			// AND is added only after the enterprise filter, so a lone sharded organization filter
			// starts the clause cleanly.
			if(builder.hasQueryAdded())
					builder.appendAND();
			builder.appendString(dbhome.getColumnName("ShardedOrganizationCode"), "=", struct.getShardedOrganizationCode());
			
		}
		// Guards against an empty where clause, which would list every row of the table.
		if(builder.hasQueryAdded()) {
			Set<String> columns  = new HashSet<>();
			columns.add("ShardedOrganizationCode");
			columns.add("ColonyId");
			// Only the sharded organization code and colony id columns are fetched, since only
			// they are used below.
			List<YFS_Enterprise_Colony_Map> colonyMapList = dbhome.listWithWhere(ctx, builder, Integer.MAX_VALUE, columns);
			for(YFS_Enterprise_Colony_Map colonyMap: colonyMapList) {
				// A null sharded organization code is stored under the empty-string key, so put
				// never receives a null key.
				String key = colonyMap.getSharded_Organization_Code() == null ? "" :colonyMap.getSharded_Organization_Code();
				struct.put(key,colonyMap.getColony_Id()) ;
			}
		}
		
	}
	
	

}
