/*
 * Reports whether a pipeline entity is still referenced by delivery records. isEntityUsed checks
 * live tables first and history tables only if nothing live matches. Each check runs per colony
 * for the context's version, or once with no partition when that list is empty or null. The
 * pipeline's base process type picks the table: LOAD_DELIVERY counts live loads, ORDER_DELIVERY
 * counts live or history shipments, and any other type reports unused. Every count filters on
 * PIPELINE_KEY and runs inside a pushed partition that finally pops again.
 */
package com.pelmevel.ydm.core.initializer.validator;

import com.sterlingcommerce.woodstock.util.frame.colony.Colony;
import com.pelmevel.shared.dbclasses.YFS_LoadDBHome;
import com.pelmevel.shared.dbclasses.YFS_ShipmentDBHome;
import com.pelmevel.shared.dbclasses.YFS_Shipment_HDBHome;
import com.pelmevel.shared.dbi.YFS_Pipeline;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ysc.util.YSCMultiSchemaHelper;
import com.pelmevel.ycp.business.YCPValidator;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dblayer.YFCEntity;
import com.pelmevel.yfc.log.YFCLogCategory;

import java.util.List;

public class YDMPipelineValidator implements YCPValidator {

	private static YFCLogCategory cat = YFCLogCategory
			.instance(YDMPipelineValidator.class);

	public boolean isDeleteValid(YFSContext oCtx, YFCEntity aEntity) {
		throw new UnsupportedOperationException();
	}

	public boolean isChangeValid(YFSContext oCtx, YFCEntity aEntity) {
		throw new UnsupportedOperationException();
	}

	public boolean isEntityUsed(YFSContext oCtx, YFCEntity aEntity) {

		cat.debug("Validating if pipe line is used in Delivery module");

		YFS_Pipeline oPipeline = null;
		// A null entity, or one of another type, reports unused.
		if ((aEntity != null) && aEntity instanceof YFS_Pipeline) {

			oPipeline = (YFS_Pipeline) aEntity;

			// The history query runs only when no live record matches, so a pipeline still in live
			// use is found without querying history.
			if (isPipelineUsed(oCtx, oPipeline, false)) {
				return true;
			}
			return isPipelineUsed(oCtx,oPipeline,true);
		}
		return false;
	}

	private boolean isPipelineUsed(YFSContext oCtx,YFS_Pipeline oPipeline,boolean history) {
		
		List<Colony> colonyList = YSCMultiSchemaHelper.getColonyListForVersion(oCtx);
		// The first colony with a matching record ends the loop; an empty or null list falls back
		// to a single unpartitioned count.
		if (colonyList != null && colonyList.size() > 0) {
			for (Colony colony : colonyList) {
				if (isPipelineUsed(oCtx,oPipeline,history,colony)) {
					return true;
				}
			}
			return false;
		} else {
			return isPipelineUsed(oCtx,oPipeline,history,null);
		}
	}

	private boolean isPipelineUsed(YFSContext ctx,YFS_Pipeline pipeline,boolean history,Colony colony) {
		String partitionID = null;
		try {
			if(null != colony) {
				// The partition ID is kept so finally pops only what was pushed, and the ColonyId
				// fact routes the count to this colony.
				partitionID = ctx.getPoolResolver().pushPartition("OMPPipelineValidator.isPipelineUsed");
				ctx.getPoolResolver().addFact("ColonyId", colony.getColonyId());
			}
			// For example, ORDER_DELIVERY with history true counts shipment history rows, while
			// LOAD_DELIVERY with history true returns false at once.
			String sBaseProcessType = pipeline.getProcessTypeForPipeline().getBase_Process_Type();
			if (YFCObject.equals(sBaseProcessType,"LOAD_DELIVERY")) {
				if(history) {
					// loads are not checked in history
					return false;
				}
				int noOfRecords=YFS_LoadDBHome.getInstance().countWithWhere(ctx,getIsPipelineUsedWhereClause(pipeline));
				if (noOfRecords > 0)
					return true;
			}
			else if (YFCObject.equals(sBaseProcessType,"ORDER_DELIVERY")) {
				int noOfRecords = 0;
				if(history) {				
					noOfRecords = YFS_Shipment_HDBHome.getInstance().countWithWhere(ctx,getIsPipelineUsedWhereClause(pipeline));
				}
					else
				{
					noOfRecords = YFS_ShipmentDBHome.getInstance().countWithWhere(ctx,getIsPipelineUsedWhereClause(pipeline));
				}
				if (noOfRecords > 0)
					return true;
			}
			return false;
		} finally {
			if(null != partitionID)
				ctx.getPoolResolver().popPartition(partitionID);
		}
	}
	/**
	 * Each call builds a new builder holding one condition, PIPELINE_KEY equal to the pipeline's
	 * key.
	 */
	PLTQueryBuilder getIsPipelineUsedWhereClause(YFS_Pipeline oPipeline) {
		PLTQueryBuilder builder = new PLTQueryBuilder();
		builder.appendString("PIPELINE_KEY", "=", oPipeline.getPipeline_Key());
		return builder;
	}
}
