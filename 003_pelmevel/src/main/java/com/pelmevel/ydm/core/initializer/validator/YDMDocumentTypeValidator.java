/*
 * Reports whether a document-parameter entity is still referenced by delivery loads. isEntityUsed
 * only checks entities whose base document type is "1001" and hands them to the two-argument
 * helper. That helper runs the count once per colony returned for the context's version. For each
 * colony it pushes a partition, adds the ColonyId fact and counts load rows with a matching
 * DOCUMENT_TYPE. The partition is popped in finally, so resolver state is restored even if the
 * count throws, and the first positive count in any colony ends the scan.
 */
package com.pelmevel.ydm.core.initializer.validator;

import com.sterlingcommerce.woodstock.util.frame.colony.Colony;
import com.pelmevel.shared.dbclasses.YFS_LoadDBHome;
import com.pelmevel.shared.dbclasses.YFS_Load_HDBHome;
import com.pelmevel.shared.dbi.YFS_Document_Params;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ysc.util.YSCMultiSchemaHelper;
import com.pelmevel.ycp.business.YCPValidator;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dblayer.YFCEntity;
import com.pelmevel.yfc.log.YFCLogCategory;

import java.util.List;

public class YDMDocumentTypeValidator implements YCPValidator {
	private static YFCLogCategory cat = YFCLogCategory.instance(YDMDocumentTypeValidator.class);

	public boolean isDeleteValid(YFSContext oCtx, YFCEntity aEntity) {

		throw new UnsupportedOperationException();
	}

	public boolean isChangeValid(YFSContext oCtx, YFCEntity aEntity) {
		throw new UnsupportedOperationException();
	}

	public boolean isEntityUsed(YFSContext oCtx, YFCEntity aEntity) {

		cat.debug("Validating if document type is used in delivery module");

		YFS_Document_Params oDocParam = null;
		// A null entity, or one of another type, is reported as unused rather than raising an
		// error.
		if ((aEntity != null) && aEntity instanceof YFS_Document_Params) {

			oDocParam = (YFS_Document_Params) aEntity;

			// Any other base document type is never counted against loads and reports unused.
			if (!YFCObject.equals("1001", oDocParam.getBase_Document_Type())) {
				return false;
			} else {

				// only live loads are checked
				boolean retVal = isDocumentTypeUsed(oCtx, oDocParam, false);
				if (retVal) {
					return true;
				}
				return false;
			}
		}
		return false;
	}

	private boolean isDocumentTypeUsed(YFSContext oCtx, YFS_Document_Params oDocParam, boolean history) {

		List<Colony> colonyList = YSCMultiSchemaHelper.getColonyListForVersion(oCtx);
		// With a null or empty colony list, the count runs once with no partition pushed.
		if (colonyList != null && colonyList.size() > 0) {
			for (Colony colony : colonyList) {
				if (isDocumentTypeUsed(oCtx, oDocParam, history, colony)) {
					return true;
				}
			}
			return false;
		} else {
			return isDocumentTypeUsed(oCtx, oDocParam, history, null);
		}
	}

	private boolean isDocumentTypeUsed(YFSContext ctx, YFS_Document_Params docParam, boolean history, Colony colony) {
		String sDocType = docParam.getDocument_Type();
		String partitionID = null;
		try {
			// if the environment supports sharding, we will get passed the colony object
			if (null != colony) {
				// The returned partition ID is kept so finally pops exactly the partition pushed
				// here; the ColonyId fact then routes the count to that colony.
				partitionID = ctx.getPoolResolver()
						.pushPartition("YDMDocumentTypeValidator.isDocumentTypeUsed");
				ctx.getPoolResolver()
						.addFact("ColonyId", colony.getColonyId());

			}
			int loads = getTotalLoadLiveOrHistory(ctx, history, sDocType);
			// Zero means no load row matches; for example, 3 loads with this document type give
			// true.
			if (loads <= 0)
				return false;
			return true;
		} finally {
			if (null != partitionID) {
				ctx.getPoolResolver()
						.popPartition(partitionID);
			}
		}
	}

	/**
	 * Builds a WHERE DOCUMENT_TYPE = sDocType clause and counts rows; history selects the load
	 * history home instead of the live load home.
	 */
	int getTotalLoadLiveOrHistory(YFSContext oCtx, boolean history, String sDocType) {
		PLTQueryBuilder builder = new PLTQueryBuilder();
		builder.appendString("DOCUMENT_TYPE", "=", sDocType);
		if (history)
			return YFS_Load_HDBHome.getInstance().countWithWhere(oCtx, builder);
		else
			return YFS_LoadDBHome.getInstance().countWithWhere(oCtx, builder);
	}
}
