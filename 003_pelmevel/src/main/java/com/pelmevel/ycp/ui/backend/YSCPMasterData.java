/*
 * Serves query definitions to the UI: it builds query input XML and creates, modifies, reads and
 * deletes queries through YFSQueryExecutionManager, refreshing inherited master data on returned
 * documents. Create, modify and read first call setTableType, which on multi-schema setups pushes
 * a partition onto the context's pool resolver and may record a TableType fact. Each of these
 * methods pops that partition in a finally block. Create and modify then return getQueryDetails on
 * the same input, which pushes and pops its own partition after the first one is gone.
 */
package com.pelmevel.ycp.ui.backend;

import com.sterlingcommerce.woodstock.util.frame.colony.ColonyConfig;
import com.pelmevel.shared.dbclasses.YFS_QueryDBHome;
import com.pelmevel.shared.dbi.YFS_Sync_Profile;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ysc.util.YSCMultiSchemaHelper;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.log.YFCLogManager;
import com.pelmevel.yfc.log.YFCLogUtil;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfs.common.YFSQueryExecutionManager;
import com.pelmevel.yfs.common.YFSQueryInputManager;

import java.util.HashMap;
import java.util.Map;

public class YSCPMasterData extends YCPGenericMasterData {
	
	/**
	 * Shared logger for verbose parameter dumps, debug messages and the getQueryDetails timer.
	 */
	private static YFCLogCategory cat = YFCLogCategory.instance(YSCPMasterData.class);
	
	/**
	 * Returns the Document passed in after refreshing its master data and
	 * setting TotalNumberOfRecords from InitialTotalNumberOfRecords.
	 */
	public YFCDocument getDocumentWithMasterData(YFCDocument inXML) {
		refreshMasterData(inXML);
		// Runs after the refresh and copies InitialTotalNumberOfRecords over TotalNumberOfRecords,
		// so the returned document reports the initial count.
		inXML.getDocumentElement().setAttribute("TotalNumberOfRecords",inXML.getDocumentElement().getAttribute("InitialTotalNumberOfRecords"));
		return inXML;
	}
	
	/**
	 * This operation will return Document with input attributes required to
	 * render UI for createQuery/modifyQuery operation
	 */
	public YFCDocument getQueryInputXML(YFCDocument inDoc) {
		Map inMap = new HashMap();
		YFCElement inElem = inDoc.getDocumentElement();

		// The input's QueryType and CallingOrganizationCode are passed under the map keys
		// Query_Type and OrganizationCode.
		inMap.put("Query_Type", inElem.getAttribute("QueryType"));
		inMap.put("OrganizationCode", inElem
				.getAttribute("CallingOrganizationCode"));
		YFSQueryInputManager queryMngr = new YFSQueryInputManager();

		YFCDocument outDoc = queryMngr.getQueryInputXML(getContext(), inMap);

		return outDoc;
	}
	
	/**
	 * This operation will create a Query from input passed and returns with the
	 * Query details.
	 */
	public YFCDocument createQuery(YFCDocument queryDoc) {
		// Starts void so the finally block pops nothing when multi-schema is off or setTableType
		// throws before returning.
		String partitionId = "";
		YFSContext oEnv = getContext();
		try{
			partitionId = setTableType(oEnv); 
			(new YFSQueryExecutionManager()).createQuery(oEnv, queryDoc);
			if(YFCLogManager.verboseEnabled)
				cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":"
					+ YFCLogUtil.toString(queryDoc));
		} finally {
			if(YSCMultiSchemaHelper.isMultiSchemaEnabled(oEnv) && !YFCObject.isVoid(partitionId))
				oEnv.getPoolResolver().popPartition(partitionId);
		}
		// Runs after the partition is popped; the details come from a fresh getQueryDetails call
		// on queryDoc, looked up through its QueryKey when it has one.
		return getQueryDetails(queryDoc);
	}


	/**
	 * This operation will modify a Query from input passed and returns with the
	 * Query details.
	 */
	public YFCDocument modifyQuery(YFCDocument queryDoc) {
		YFSContext oEnv = getContext();
		String partitionId = "";
		try{
			partitionId = setTableType(oEnv); 
			(new YFSQueryExecutionManager()).modifyQuery(oEnv, queryDoc);
			if(YFCLogManager.verboseEnabled)
				cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":"
					+ YFCLogUtil.toString(queryDoc));
		} finally {
			if(YSCMultiSchemaHelper.isMultiSchemaEnabled(oEnv) && !YFCObject.isVoid(partitionId))
				oEnv.getPoolResolver().popPartition(partitionId);
		}
		return getQueryDetails(queryDoc);
	}


	/**
	 * This operation will retrieve details of a Query from the Query DB on the
	 * basis of the unique Query Key passed to this operation.
	 */
	public YFCDocument getQueryDetails(YFCDocument inDoc) {
		cat.beginTimer("getQueryDetails");
		String partitionId = "";
		YFSContext oEnv = getContext();
		if(YFCLogManager.verboseEnabled)
			cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":"
					+ inDoc);
		try{		
			partitionId = setTableType(oEnv); 
			// Without a QueryKey the input document itself is returned, refreshed in place when
			// ResourceIDForMasterData is present.
			YFCDocument outDoc = inDoc;
			if(!YFCCommon.isVoid(inDoc.getDocumentElement().getAttribute("QueryKey"))){
				outDoc = (new YFSQueryExecutionManager()).getQueryDetails(oEnv, inDoc.getDocumentElement().getAttribute("QueryKey"));
			}
			// Uses hasAttribute rather than a void check, so even an empty ResourceIDForMasterData
			// triggers the copy and the master data refresh on the output document.
			if(inDoc.getDocumentElement().hasAttribute("ResourceIDForMasterData")){
				outDoc.getDocumentElement().setAttribute("ResourceIDForMasterData", inDoc.getDocumentElement().getAttribute("ResourceIDForMasterData"));
				super.refreshMasterData(outDoc);
			}
			return outDoc;
		} finally {
			// Pops only when multi-schema is on and an id was returned; the timer also ends here,
			// so it stops even when the lookup throws.
			if(YSCMultiSchemaHelper.isMultiSchemaEnabled(oEnv) && !YFCObject.isVoid(partitionId))
				oEnv.getPoolResolver().popPartition(partitionId);
			cat.endTimer("getQueryDetails");
		}
		
	}

	/**
	 * Deletes a query.
	 */
	public void deleteQuery(YFSContext oEnv, String sQueryKey) {
		(new YFSQueryExecutionManager()).deleteQuery(oEnv, sQueryKey);
		if(YFCLogManager.verboseEnabled)
			cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":"
				+ sQueryKey);
	}
	
	private String setTableType(YFSContext oEnv){
		cat.debug("getting Table type for Query");
		String partitionId = "";
		boolean isValidTableType = false;
		// On single-schema setups nothing is pushed and the empty id tells callers to skip the
		// pop.
		if(YSCMultiSchemaHelper.isMultiSchemaEnabled(oEnv)){
			String sTableType = ColonyConfig.getInstance().getDefaultTableTypeForTable(YFS_Sync_Profile.getTableCode());
			// The partition is pushed before sTableType is checked, so callers pop it even when no
			// TableType fact is added.
			partitionId = oEnv.getPoolResolver().pushPartition(sTableType);
			if (!YFCObject.isVoid(sTableType)) {
				// Linear scan of the supported table types; the fact is added only on an exact,
				// case-sensitive match.
				for (String tableType : YFS_QueryDBHome.getInstance().getSupportedTableTypes()) {
					if (tableType.equals(sTableType)) {
						isValidTableType = true;
						break;
					}
				}
				if (isValidTableType){
					cat.debug("setting Table type for Query to " +sTableType);
					oEnv.getPoolResolver().addFact("TableType", sTableType);
				}
			}
		}
		return partitionId;
	}	
}
