package com.pelmevel.shared.yic;

import com.sterlingcommerce.woodstock.util.frame.colony.PoolNameResolver;
import com.pelmevel.shared.dbclasses.YIC_BOM_HeaderDBHome;
import com.pelmevel.shared.dbi.YIC_BOM_Header;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.log.YFCLogCategory;

public class YICBOMSchemaHandler {

	private static YFCLogCategory cat = YFCLogCategory.instance(YICBOMSchemaHandler.class);
	
	/**
	 * Builds a new BOM key from the header table's unique key and overwrites two characters of it,
	 * at offsets 12 and 13, with the table type sequence of the matching BOM type. The key must be
	 * at least 14 characters long, or replace throws.
	 */
	public static String generateBomId (YFSContext env, String bomType) {
		String bomId = YIC_BOM_HeaderDBHome.getInstance().getUniqueKey(env, YIC_BOM_Header.getTableCode());
		
		YIC_BOM_TYPE BOM_TYPE = null;
		YIC_BOM_TYPE[] BOM_TYPES = YIC_BOM_TYPE.values();
		for (int i=0; i<BOM_TYPES.length; i++) {
			YIC_BOM_TYPE type = BOM_TYPES[i];
			// The match ignores case. A null bomType matches nothing and falls through to the
			// catch-all type.
			if (type.value().equalsIgnoreCase(bomType)) {
				BOM_TYPE = type;
				break;
			}
		}
		
		if (BOM_TYPE == null) {
			//No BOM Type registered for the given key, fall back to the catch-all type.
			BOM_TYPE = YIC_BOM_TYPE.CATCH_ALL;
		}
		
		StringBuilder builder = new StringBuilder(bomId);
		// The replacement string should be exactly two characters. Otherwise the key changes
		// length and addFact no longer reads the sequence at offsets 12 to 14.
		builder.replace(12,14,BOM_TYPE.tableTypeSequence());
		
		return builder.toString();
	}
	
	/**
	 * Resolves the BOM table type (master or transaction) from the table type
	 * sequence in the BOMId (PrimaryKey) and adds it as a fact to the pool resolver.
	 * 
	 * @return the pushed partition id, to be passed to resetFact
	 */
	public static String addFact (YFSContext env, String bomId) {
		
		// Every call pushes a partition. Callers must pass the returned id to resetFact, or the
		// facts stay on the resolver.
		PoolNameResolver poolResolver = env.getPoolResolver();
		String partitionId =
				poolResolver.pushPartition("YICBOMSchemaHandler", true);
		
		boolean isSchemaInfoResolved = false;
	
		// A key shorter than 14 characters cannot hold a sequence, so it falls to the transaction
		// default below.
		if (bomId.length() >= 14) {
			String tableTypeSequence = bomId.substring(12,14);
			if (cat.isDebugEnabled()) {
				cat.debug("BomId is " + bomId);
				cat.debug("TableType Sequence is "+ tableTypeSequence);
			}
			
			YIC_BOM_TABLE_TYPE[] tableTypes = YIC_BOM_TABLE_TYPE.values();
			
			for (int i=0; i<tableTypes.length; i++) {
				if (tableTypes[i].sequenceNo().equalsIgnoreCase(tableTypeSequence)) {
					isSchemaInfoResolved = true;
					// PrimaryKey is added only when the sequence matches. The default branch adds
					// TableType alone.
					poolResolver.addFact("PrimaryKey", bomId);
					poolResolver.addFact("TableType",tableTypes[i].value());
					if (cat.isDebugEnabled())
						cat.debug("Adding Fact: " + tableTypes[i].value());
					break;
				}
			}
		} 
			
		// An unknown sequence or a short key resolves as TRANSACTION.
		if (!isSchemaInfoResolved) {
			//Default Behaviour -> The Request is a Txn
			poolResolver.addFact("TableType",YIC_BOM_TABLE_TYPE.TRANSACTION.value());
		}
	
		return partitionId;
	}
	
	/**
	 * Pops the partition that addFact pushed. The id must be the one addFact returned.
	 */
	public static void resetFact (YFSContext env, String partitionId) {
		env.getPoolResolver().popPartition(partitionId);
	}
}
