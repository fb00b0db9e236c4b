/*
 * Module initializer that, when shard indexing is on, starts IndexManager and a periodic batch
 * indexer for the order header and shipment indexes. It also registers database extensions on
 * those tables for index versions and for adding to or deleting from the index, plus a runtime
 * shutdown handler. Separately, when Utils.IsIndexCall() holds, it opens its own context and syncs
 * the available indexes. It then registers organization extensions for tracking enterprises and
 * marks indexes not in sync: all of them when indexing is off, otherwise only those flagged for
 * update. A failure in either block is rethrown as YFCException SSI921_0021.
 */
package com.pelmevel.ssi.core.initializer;

import com.pelmevel.shared.dbclasses.PLT_Index_ConfigDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_HeaderDBHome;
import com.pelmevel.shared.dbclasses.YFS_ShipmentDBHome;
import com.pelmevel.shared.dbi.PLT_Index_Config;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.ssi.IndexManager;
import com.pelmevel.ssi.core.DbIndexSyncManager;
import com.pelmevel.ssi.core.indexer.PeriodicBatchIndexer;
import com.pelmevel.ssi.ep.EnterpriseTrackerEP;
import com.pelmevel.ssi.ep.PopulateIndexVersionBeforeInsertEP;
import com.pelmevel.ssi.ep.SSIShutdownHandler;
import com.pelmevel.ssi.ep.SubmitEntityToIndexEP;
import com.pelmevel.ssi.ep.UpdateIndexVersionBeforeUpdateEP;
import com.pelmevel.ssi.utils.Utils;
import com.pelmevel.ycp.core.YCPContext;
import com.pelmevel.ycp.core.YCPExtensionPointRegistry;
import com.pelmevel.yfc.dblayer.PLTQueryBuilderHelper;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.mdm.YFCModuleInitializer;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCException;

public class SSIExtensionPointInitializer implements YFCModuleInitializer {

	private static YFCLogCategory cat = YFCLogCategory
			.instance(SSIExtensionPointInitializer.class);

	public void initialize() {
		cat.beginTimer("SSIExtensionPointInitializer.initialize");
		YCPExtensionPointRegistry registry = YCPExtensionPointRegistry
				.getInstance();

		if (Utils.useIndexForShard()) {
			cat.debug("Initializing Sterling Search Index...");
			try {
				// A failure here aborts initialization before any extension is registered.
				IndexManager.initialize();
			} catch (Exception e) {
				throw new YFCException(e,"SSI921_0021");
			}
			
			// The batch indexer covers the same two entities whose hooks follow, identified by
			// their XML names.
			PeriodicBatchIndexer.initialize(YFS_Order_HeaderDBHome.getInstance().getXMLName(),
					YFS_ShipmentDBHome.getInstance().getXMLName());
			
			cat.debug("Sterling Search Index initialized...");

			// register/create entity to be indexed
			registry.registerExtension("dbclasses.YFS_Order_Header.BEFORE_INSERT_NO_KEY_GEN",
					new PopulateIndexVersionBeforeInsertEP());
			registry.registerExtension("dbclasses.YFS_Order_Header.BEFORE_UPDATE",
					new UpdateIndexVersionBeforeUpdateEP());

			registry.registerExtension("dbclasses.YFS_Shipment.BEFORE_INSERT_NO_KEY_GEN",
					new PopulateIndexVersionBeforeInsertEP());
			registry.registerExtension("dbclasses.YFS_Shipment.BEFORE_UPDATE",
					new UpdateIndexVersionBeforeUpdateEP());

			// One SubmitEntityToIndexEP instance backs every inner-class extension below. Shipment
			// gets add hooks on insert and update, while order header is registered here only for
			// delete.
			SubmitEntityToIndexEP subEtI = new SubmitEntityToIndexEP();
			registry.registerExtension("dbclasses.YFS_Shipment.AFTER_INSERT_NO_KEY_GEN",
					subEtI.new AddToIndex());
			registry.registerExtension("dbclasses.YFS_Shipment.BEFORE_UPDATE", subEtI.new AddToIndex());

			registry.registerExtension("dbclasses.YFS_Order_Header.BEFORE_DELETE",
					subEtI.new DeleteFromIndex());
			registry.registerExtension("dbclasses.YFS_Shipment.BEFORE_DELETE",
					subEtI.new DeleteFromIndex());

			registry.registerExtension(
					"RuntimeShutdownEP",
					new SSIShutdownHandler());
		}
		

		// sync index state and track enterprise changes
		if (Utils.IsIndexCall()) {
			try {
				// A dedicated context for the sync work, committed once after every change and
				// closed in finally.
				YFSContext ctx = new YCPContext(SSIExtensionPointInitializer.class.getSimpleName(), SSIExtensionPointInitializer.class.getSimpleName());
				try {
					// Indexes are synced before the organization hooks are registered.
					DbIndexSyncManager.syncAvailableIndexes(ctx);

					registry.registerExtension(
							"dbclasses.YFS_Organization.AFTER_INSERT",
							new EnterpriseTrackerEP.Create());

					registry.registerExtension(
							"dbclasses.YFS_Organization.BEFORE_UPDATE",
							new EnterpriseTrackerEP.BeforeUpdate());

					registry.registerExtension(
							"dbclasses.YFS_Organization.BEFORE_DELETE",
							new EnterpriseTrackerEP.BeforeDelete());

					if(!Utils.useIndexForShard()){
						//entire SSI is also disabled
						DbIndexSyncManager.markNotInSync(ctx, true, "SSI_WARN_01");
					}
					else{
						//mark indexes flagged for update as not in sync and clear the flag
						for(PLT_Index_Config config: PLT_Index_ConfigDBHome.getInstance().listWithWhere(ctx, PLTQueryBuilderHelper.createPLTQueryBuilderWithoutWhere(), Integer.MAX_VALUE)){
							String updateReq = config.getIndex_Update_Required();
							
							// Only a value that, once trimmed, matches Y is acted on; null or void
							// values are skipped.
							if(!YFCCommon.isVoid(updateReq) && YFCCommon.equals(updateReq.trim(), "Y",true)){
								DbIndexSyncManager.markNotInSync(ctx, config.getIndex_Name(), true, "SSI_WARN_02");
								// Resetting the flag to N and updating the row stops the same
								// config from being marked again at the next start.
								config.setIndex_Update_Required("N");
								config.update();
							}
						}
					}
					ctx.commit();
				} finally {
					if (ctx != null) {
						ctx.close();
					}
				}
			} catch (Exception ex) {
				// Any failure in the sync block, including the commit, is wrapped with the same
				// code used for IndexManager start failures.
				throw new YFCException(ex,"SSI921_0021");
			}
		}
		cat.endTimer("SSIExtensionPointInitializer.initialize");
	}

}
