/*
 * Builds a summary of loads grouped by SCAC, ship mode, status and a pack-complete flag.
 * getLoadSummary reads matching loads from the live table, the history table or both, as the
 * ReadFromHistory input attribute selects. getSummary then attaches each load's load-shipment rows
 * and their shipments, because the pack flag and the shipment counts come from them. Loads are
 * merged into one clone per group, and the clone's extra attributes build up the load, shipment,
 * weight and volume totals. Each group becomes one Load element under the list root, and the
 * element is then stripped of child elements other than Status and of attributes not named in the
 * getLoadSummary API template.
 */
package com.pelmevel.ydm.business;

import com.pelmevel.shared.dbclasses.YFS_LoadDBHome;
import com.pelmevel.shared.dbclasses.YFS_Load_HDBHome;
import com.pelmevel.shared.dbclasses.YFS_Load_ShipmentDBHome;
import com.pelmevel.shared.dbclasses.YFS_Load_Shipment_HDBHome;
import com.pelmevel.shared.dbclasses.YFS_ShipmentDBHome;
import com.pelmevel.shared.dbclasses.YFS_Shipment_HDBHome;
import com.pelmevel.shared.dbi.YFS_Load;
import com.pelmevel.shared.dbi.YFS_Load_Shipment;
import com.pelmevel.shared.dbi.YFS_Shipment;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.ycp.business.common.QueryBuilderUtil;
import com.pelmevel.ycp.core.YCPTemplateManager;
import com.pelmevel.yfc.core.YFCIterable;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dblayer.YFCQueryBuilder;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.log.YFCLogManager;
import com.pelmevel.yfc.log.YFCLogUtil;
import com.pelmevel.yfc.util.YFCCommon;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/*
 * Service implementation for YDMGetLoadSummary
 *
 */

public class YDMGetLoadSummary {
	private static YFCLogCategory cat = YFCLogCategory
			.instance(YDMGetLoadSummary.class.getName());

	/**
	 * The input root's attributes serve as the load filter criteria and also carry the
	 * ReadFromHistory switch; the output has one Load child per group and has no children when no
	 * load matches.
	 */
	public YFCDocument getLoadSummary(YFSContext oEnv, YFCDocument inDoc) {
		cat.beginTimer("getLoadSummary");
		if (YFCLogManager.verboseEnabled) {
			cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":"
					+ inDoc.getString());
		}

		YFCElement einDocRootElem = inDoc.getDocumentElement();

		// read loads
		List loadList = getLoadList(oEnv, einDocRootElem);

		// validate loads and get load summary
		YFCDocument outDoc = getSummary(loadList, oEnv);

		cat.endTimer("getLoadSummary");
		return outDoc;
	}

	private List getLoadList(YFSContext oCtx, YFCElement rootElement) {
		// first read the data from both live and history table
		// then consolidate the data based upon load and set it to the loadlist

		List listLoad = new ArrayList();
		List listHistoryLoad = new ArrayList();

		// "Y" reads only the history table and "B" reads both tables. Any other value, including a
		// blank one, reads only the live table.
		String readFromHistory = rootElement.getAttribute("ReadFromHistory");

		//read from history if enabled.
		if (YFCObject.equals(readFromHistory, "Y")
				|| YFCCommon.equals(readFromHistory, "B")) {
			PLTQueryBuilder builder = getLoadHistoryWhereClause(oCtx,
					rootElement);
			// Passing Integer.MAX_VALUE as the record limit means the read has no practical cap on
			// rows.
			YFS_Load_HDBHome
					.getInstance()
					.listWithWhere(oCtx, builder, " ", listHistoryLoad,
							Integer.MAX_VALUE);
		}

		if (!YFCObject.equals(readFromHistory, "Y")) {
			PLTQueryBuilder builder = getLoadWhereClause(oCtx, rootElement);
			YFS_LoadDBHome.getInstance()
					.listWithWhere(oCtx, builder, " ", listLoad,
							Integer.MAX_VALUE);
		}

		// Appending the history loads after the live ones keeps every live load ahead of every
		// history load, and getHistoryAndLiveWhereClauseSimultaneously depends on that order.
		listLoad.addAll(listHistoryLoad);

		listHistoryLoad.clear();
		return listLoad;
	}

	/**
	 * The home turns the root element's attributes into a where-clause node. When none of them
	 * yields a condition, 1=1 is appended so the statement still has a valid where clause and
	 * matches every history load.
	 */
	PLTQueryBuilder getLoadHistoryWhereClause(YFSContext ctx,
			YFCElement rootElement) {

		YFCQueryBuilder.EntityNode loadEntity = YFS_Load_HDBHome.getInstance()
				.getWhereClauseNodePS(ctx, rootElement);
		
		PLTQueryBuilder builder = new YFCQueryBuilder().getWhereClausePS(loadEntity);

		if (!builder.hasQueryAdded()) {
			builder.append("1=1");
		}

		return builder;
	}

	/**
	 * Works the same way as the history version but against the live load table, so an input with
	 * no criteria returns every live load.
	 */
	PLTQueryBuilder getLoadWhereClause(YFSContext ctx, YFCElement rootElement) {

		YFCQueryBuilder.EntityNode loadEntity = YFS_LoadDBHome.getInstance()
				.getWhereClauseNodePS(ctx, rootElement);
		
		PLTQueryBuilder oQueryBuilder = new YFCQueryBuilder().getWhereClausePS(loadEntity);

		if (!oQueryBuilder.hasQueryAdded()) {
			oQueryBuilder.append("1=1");
		}

		return oQueryBuilder;
	}
	/**
	 * Fetches the load-shipment rows for all loads with one query per table, then fetches their
	 * shipments, and sets each load's rows on it with setLoadShipmentList. A load with no rows
	 * gets null from the map, not an empty list.
	 */
	private void readLoadShipments(List loadList, YFSContext oCtx) {
		
		if (loadList == null || loadList.size() <= 0) {
			return;
		}
		
		PLTQueryBuilder builderLive = new PLTQueryBuilder();
		PLTQueryBuilder builderHistory = new PLTQueryBuilder();
		
		getHistoryAndLiveWhereClauseSimultaneously(loadList, builderLive, builderHistory);
		
		List loadShipmentList = new ArrayList();
		// With no live loads, builderLive stays without a query and loadShipmentList stays the
		// fresh ArrayList, so history rows can still be appended to it.
		if (builderLive.hasQueryAdded()) {
			loadShipmentList = YFS_Load_ShipmentDBHome.getInstance().listWithWhereUnCommited(oCtx, builderLive, Integer.MAX_VALUE);
		}
		if (builderHistory.hasQueryAdded()) {
			loadShipmentList.addAll(YFS_Load_Shipment_HDBHome.getInstance().listWithWhereUnCommited(oCtx, builderHistory, Integer.MAX_VALUE));
		}
		
		//read shipments
		readShipments(loadShipmentList, oCtx);
		
		// Groups the rows by Load_Key. For example, rows (L1,S1), (L1,S2) and (L2,S3) give L1
		// mapped to the first two rows and L2 mapped to the third.
		Map tempMap = new HashMap();
		YFS_Load_Shipment oLoadShipment = null;
		List l = null;
		Iterator iter = loadShipmentList.iterator();
		while(iter.hasNext()) {
			oLoadShipment = (YFS_Load_Shipment)iter.next();
			if (tempMap.containsKey(oLoadShipment.getLoad_Key())) {
				l = (List)tempMap.get(oLoadShipment.getLoad_Key());
			}else{
				l = new ArrayList();
				tempMap.put(oLoadShipment.getLoad_Key(), l);
			}
			l.add(oLoadShipment);
		}
		
		iter = loadList.iterator();
		while(iter.hasNext()) {
			YFS_Load oLoad = (YFS_Load)iter.next();
			l = (List)tempMap.get(oLoad.getLoad_Key());
			oLoad.setLoadShipmentList(l);
		}
		return;
	}
	/**
	 * Splits the load keys into a live group and a history group by isHistory, and fills a builder
	 * with a LOAD_KEY IN clause only when its group is non-empty. The flag flips at the first
	 * history load, after which non-history loads are no longer collected, so this relies on live
	 * loads coming first. For example, live A and B followed by history C give live [A,B] and
	 * history [C].
	 */
	void getHistoryAndLiveWhereClauseSimultaneously(List loadList, PLTQueryBuilder builderLive,
			PLTQueryBuilder builderHistory) {
		List liveLoads;
		List historyLoads;
		
		YFS_Load oLoad = null;
		boolean bProcessingHistoryLoads = false;
		liveLoads = new ArrayList();
		historyLoads = new ArrayList();

		Iterator iter = loadList.iterator();
		while (iter.hasNext()) {
			oLoad = (YFS_Load)iter.next();
			
			if (!bProcessingHistoryLoads && !oLoad.isHistory()) {
				liveLoads.add(oLoad.getLoad_Key());
			}
			if(!bProcessingHistoryLoads && oLoad.isHistory()) {
				bProcessingHistoryLoads = true;
			}
			if(bProcessingHistoryLoads && oLoad.isHistory()) {
				historyLoads.add(oLoad.getLoad_Key());
			}
		}
		if (liveLoads.size() > 0){
			getLoadShipmentWhereClause(liveLoads, builderLive);
		}
		if (historyLoads.size() > 0) {
			getLoadShipmentWhereClause(historyLoads, builderHistory);
		}
		return;
	}
	/**
	 * Writes the IN clause over the given keys and orders by LOAD_KEY; both the live builder and
	 * the history builder are filled here.
	 */
	private void getLoadShipmentWhereClause(List Loads, PLTQueryBuilder builder) {
		
		QueryBuilderUtil.getInClauseConsideringSizeLimit("LOAD_KEY", builder, Loads);
		builder.appendOrderBy("LOAD_KEY");
	}
	/**
	 * Collects the shipment key of every load-shipment row, fetches the matching shipments from
	 * both the live and the history shipment tables, and attaches each one with setShipment. A row
	 * whose key matches no shipment gets null.
	 */
	private void readShipments(List loadShipmentList, YFSContext oCtx) {
		
		if (loadShipmentList == null || loadShipmentList.size() <= 0) {
			return;
		}
		
		YFS_Load_Shipment oLoadShipment = null;
		// A key repeats when one shipment sits on several loads, and the keys go into the IN
		// clause as they are.
		List shipmentKeys = new ArrayList();
		Iterator iter = loadShipmentList.iterator();
		while (iter.hasNext()) {
			oLoadShipment = (YFS_Load_Shipment)iter.next();
			shipmentKeys.add(oLoadShipment.getShipment_Key());
		}
		
		PLTQueryBuilder builder = new PLTQueryBuilder();
		
		getShipmentWhereClause(shipmentKeys, builder);
		
		List shipmentList = YFS_ShipmentDBHome.getInstance().listWithWhereUnCommited(oCtx, builder, Integer.MAX_VALUE);
		// The same builder is run against both shipment tables, so each row's shipment is looked
		// for in live and history data alike.
		shipmentList.addAll(YFS_Shipment_HDBHome.getInstance().listWithWhereUnCommited(oCtx, builder, Integer.MAX_VALUE));

		//create a tempMap
		Map tempMap = new HashMap();
		YFS_Shipment oShipment = null;
		iter = shipmentList.iterator();
		while(iter.hasNext()) {
			oShipment = (YFS_Shipment)iter.next();
			// Live results come first in shipmentList, so when a key appears in both tables the
			// live row is kept and the history row is ignored.
			if (tempMap.containsKey(oShipment.getShipment_Key())) {
				continue;
			}else{
				tempMap.put(oShipment.getShipment_Key(), oShipment);
			}
		}
		
		iter = loadShipmentList.iterator();
		while(iter.hasNext()) {
			oLoadShipment = (YFS_Load_Shipment)iter.next();
			oShipment = (YFS_Shipment)tempMap.get(oLoadShipment.getShipment_Key());
			oLoadShipment.setShipment(oShipment);
		}
		
		return;
	}
	PLTQueryBuilder getShipmentWhereClause( List shipmentKeys, PLTQueryBuilder builder) {
		QueryBuilderUtil.getInClauseConsideringSizeLimit("SHIPMENT_KEY", builder, shipmentKeys);
		builder.appendOrderBy("SHIPMENT_KEY");
		return builder;
	}
	private YFCDocument getSummary(List loadList, YFSContext oCtx) {

		YFCDocument outDoc = YFCDocument.createDocument(YFS_LoadDBHome
				.getInstance().getListXMLName());
		YFCElement rootElement = outDoc.getDocumentElement();
		// With no loads the root stays empty, but removeChilds and handleTemplate still run on it.
		if (loadList.size() > 0) {
			try {
				cat.beginTimer("Reading load shipments and shipments");
				readLoadShipments(loadList, oCtx);
			} finally {
				cat.endTimer("Reading load shipments and shipments");
			}
			// This must come after readLoadShipments, because getPackCompleteFlag and
			// consolidateToSummary read the lists set there.
			Map loadSummaryMap = getConsolidatedLoadSummary(loadList);

			// Build output element from template information
			// Eliminate all shipment or LoadShipment elements under Load

			YFCElement loadTemplate = getLoadTemplate();
			YFCElement eleNewLoadOut = null;
			int totalShipments = 0;
			int totalLoads = 0;
			YFS_Load oSummaryLoad = null;
			// The map is a HashMap, so the order of the output Load elements does not follow the
			// order of the input loads.
			Iterator iter = loadSummaryMap.values().iterator();
			while (iter.hasNext()) {
				// At this point, oSummaryLoad will contain the attributes of
				// only
				// those fields required to be populated like ShipMode, Status,
				// Scac,
				// TotalWeight, TotalShipments, TotalVolume
				oSummaryLoad = (YFS_Load) iter.next();
				totalShipments = ((Integer) oSummaryLoad
						.getAttribute("TotalShipments")).intValue();
				totalLoads = ((Integer) oSummaryLoad
						.getAttribute("TotalLoads")).intValue();

				// construct appropriate shipment output as per template
				eleNewLoadOut = oSummaryLoad.getXML(outDoc, loadTemplate);
				// Setting the totals after getXML replaces any value written under these names, so
				// the group sums are what appear in the output.
				eleNewLoadOut.setIntAttribute("TotalShipments", totalShipments);
				eleNewLoadOut.setIntAttribute("TotalLoads", totalLoads);
				eleNewLoadOut.setAttribute("IsPackProcessComplete",
						(String) oSummaryLoad
								.getAttribute("IsPackProcessComplete"));
				eleNewLoadOut.setDoubleAttribute("TotalWeight",
						((Double) oSummaryLoad.getAttribute("TotalWeight"))
								.doubleValue());
				eleNewLoadOut.setDoubleAttribute("TotalVolume",
						((Double) oSummaryLoad.getAttribute("TotalVolume"))
								.doubleValue());
				rootElement.appendChild(eleNewLoadOut);
			}
		}
		removeChilds(rootElement);
		handleTemplate(rootElement, oCtx);
		if (cat.isDebugEnabled()) {
			cat.debug("Load Summary Output: " + rootElement.toString());
		}
		return outDoc;
	}

	/**
	 * Keys are built from plain string concatenation, so a null field shows up as "null". For
	 * example, SCAC "ABC", mode "TL", status "S1" and flag "Y" give "ABC|TL|S1|Y", and every load
	 * with that key folds into one clone of the first such load. That clone supplies the group's
	 * own fields and gets the flag set once.
	 */
	private Map getConsolidatedLoadSummary(List loadList) {
		Map summaryLoadMap = new HashMap();
		String sKey = "";
		YFS_Load oLoad = null;
		YFS_Load oSummaryLoad = null;
		Iterator iter = loadList.iterator();
		while (iter.hasNext()) {
			oLoad = (YFS_Load) iter.next();
			String sPackCompleteFlag = getPackCompleteFlag(oLoad);
			sKey = oLoad.getScac() + "|" + oLoad.getShip_Mode() + "|"
					+ oLoad.getStatus() + "|" + sPackCompleteFlag;
			if (summaryLoadMap.containsKey(sKey)) {
				// consolidate to summary load with key "sKey"
				oSummaryLoad = (YFS_Load) summaryLoadMap.get(sKey);
			} else {
				// create summary load and add to summaryLoadMap
				oSummaryLoad = (YFS_Load) oLoad.clone();
				oSummaryLoad.setAttribute("IsPackProcessComplete",
						sPackCompleteFlag);
			}
			consolidateToSummary(oSummaryLoad, oLoad);
			summaryLoadMap.put(sKey, oSummaryLoad);
		}
		return summaryLoadMap;
	}

	/**
	 * A missing total on the summary counts as zero, which is the case on the first call for a new
	 * clone. For example, a summary at 3 shipments, 1 load and weight 10.5, plus a load with 2
	 * rows and weight 4.5, becomes 5 shipments, 2 loads and weight 15.0. A load whose row list is
	 * null adds no shipments.
	 */
	private void consolidateToSummary(YFS_Load oSummaryLoad, YFS_Load oLoad) {
		// read the shipments and total them up

		// actions to perform here:
		// 1. compute number of loads (1 per load)
		// 2. sum up number of shipments
		// 3. sum up weight
		// 4. sum up volume

		int totalShipments = 0;
		if (!YFCObject.isVoid(oLoad.getLoadShipmentList())) {
			totalShipments = oLoad.getLoadShipmentList().size();
		}
		if (oSummaryLoad.getAttribute("TotalShipments") != null) {
			totalShipments += ((Integer) oSummaryLoad
					.getAttribute("TotalShipments")).intValue();
		}

		int totalLoads = 1;
		if (oSummaryLoad.getAttribute("TotalLoads") != null) {
			totalLoads += ((Integer) oSummaryLoad.getAttribute("TotalLoads"))
					.intValue();
		}

		double totalVolume = oLoad.getTotal_Volume();
		if (oSummaryLoad.getAttribute("TotalVolume") != null) {
			totalVolume += ((Double) oSummaryLoad.getAttribute("TotalVolume"))
					.doubleValue();
		}

		double totalWeight = oLoad.getTotal_Weight();
		if (oSummaryLoad.getAttribute("TotalWeight") != null) {
			totalWeight += ((Double) oSummaryLoad.getAttribute("TotalWeight"))
					.doubleValue();
		}

		oSummaryLoad.setAttribute("TotalShipments", new Integer(totalShipments));
		oSummaryLoad.setAttribute("TotalLoads", new Integer(totalLoads));
		oSummaryLoad.setAttribute("TotalVolume", new Double(totalVolume));
		oSummaryLoad.setAttribute("TotalWeight", new Double(totalWeight));

	}

	/**
	 * The attribute names, with empty values, plus the Status child are passed to getXML in
	 * getSummary as the output template for each group.
	 */
	public YFCElement getLoadTemplate() {
		YFCElement rootElem = YFCDocument.createDocument(
				YFS_LoadDBHome.getInstance().getXMLName())
				.getDocumentElement();
		rootElem.setAttribute("ShipMode", "");
		rootElem.setAttribute("Status", "");
		rootElem.setAttribute("Scac", "");
		rootElem.setAttribute("TotalWeight", "");
		rootElem.setAttribute("TotalWeightUOM", "");
		rootElem.setAttribute("TotalVolume", "");
		rootElem.setAttribute("TotalVolumeUOM", "");

		YFCElement statusElem = rootElem.createChild("Status");
		statusElem.setAttribute("StatusKey", "");
		statusElem.setAttribute("StatusName", "");
		statusElem.setAttribute("Description", "");
		statusElem.setAttribute("Status", "");

		return rootElem;
	}

	/**
	 * Removes every child element of each Load element except Status elements.
	 */
	private void removeChilds(YFCElement rootElement) {

		YFCElement loadElem;
		YFCElement loadChildElem;
		YFCIterable children = rootElement.getChildren();
		while (((Iterator) children).hasNext()) {
			loadElem = (YFCElement) ((Iterator) children).next();
			loadElem.getChildNodes();
			YFCIterable children1 = loadElem.getChildren();
			while (((Iterator) children1).hasNext()) {
				loadChildElem = (YFCElement) ((Iterator) children1).next();
				if (!loadChildElem.getNodeName().equals("Status"))
					loadElem.removeChild(loadChildElem);
			}
		}

	}

	/**
	 * Fetches the configured getLoadSummary template into a fresh list document and reads the
	 * attribute names on its Template, Loads and Load-element path. It then removes from each
	 * output Load element every attribute not named there; child elements are left alone. For
	 * example, a template naming only Scac and TotalLoads drops TotalWeight.
	 */
	private void handleTemplate(YFCElement rootElement, YFSContext oCtx) {
		YFCDocument tempDoc = YFCDocument.createDocument(YFS_LoadDBHome
				.getInstance().getListXMLName());
		YCPTemplateManager.getInstance().appendTemplate(oCtx,
				"getLoadSummary", tempDoc);
		YFCElement tempElem = tempDoc.getDocumentElement().getChildElement(
				"Template");

		Map tempAttrMap = tempElem.getChildElement("Loads").getChildElement(
				YFS_LoadDBHome.getInstance().getXMLName()).getAttributes();

		YFCIterable children = rootElement.getChildren();

		while (((Iterator) children).hasNext()) {
			YFCElement loadElem = (YFCElement) ((Iterator) children).next();
			Map attrMap = loadElem.getAttributes();
			String attr, tempAttr;
			boolean attrPresentInTemplate;
			Iterator j = attrMap.keySet().iterator();
			while (j.hasNext()) {
				attr = (String) j.next();
				attrPresentInTemplate = false;
				Iterator k = tempAttrMap.keySet().iterator();
				while (k.hasNext()) {
					tempAttr = (String) k.next();
					if (attr.equals(tempAttr)) {
						attrPresentInTemplate = true;
					}
				}
				if (!(attrPresentInTemplate)) {
					loadElem.removeAttribute(attr);
				}
			}
		}
	}

	/**
	 * A null or empty list gives "N", and the first shipment not marked "Y" stops the loop with
	 * "N". Rows whose shipment is null are skipped, so a load whose rows all lack a shipment gets
	 * "Y".
	 */
	private String getPackCompleteFlag(YFS_Load oLoad) {
		// returns Y only if the load has shipments and every attached
		// shipment has IsPackProcessComplete set to Y, else N

		boolean isLoadPacked = false;
		List loadShipments = oLoad.getLoadShipmentList();
		if (loadShipments != null && loadShipments.size() > 0) {
			isLoadPacked = true;
			Iterator i = loadShipments.iterator();
			while (i.hasNext()) {
				YFS_Load_Shipment oLoadShipment = (YFS_Load_Shipment) i.next();
				if (oLoadShipment.getShipment() != null) {
					YFS_Shipment oShipment = oLoadShipment.getShipment();
					if (!YFCObject.equals(oShipment
							.getIs_Pack_Process_Complete(), "Y")) {
						isLoadPacked = false;
						break;
					}
				}
			}
		}
		if (isLoadPacked)
			return "Y";
		return "N";
	}
}
