package com.pelmevel.omp.business.promising;

import com.pelmevel.omp.business.YFSMultiStopTransferManager;
import com.pelmevel.shared.ycp.YCPAddressData;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ysc.util.YSCBestPathLine;
import com.pelmevel.ycp.solver.YCPGraph;
import com.pelmevel.ycp.solver.YCPGraphNode;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.dom.YFCNodeList;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.japi.YFSUserExitException;
import com.pelmevel.yfs.japi.ue.OMPDetermineBestMultiStopTransferUE;
import com.pelmevel.ysc.business.path.YSCPath;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Document;

/**
 * @see YFSMultiStopTransferManager 
 */ 
public class YFSPromiseMultiStopTransferManager {

	private static YFSPromiseMultiStopTransferManager _instance = null;
	private static YFCLogCategory cat = YFCLogCategory.instance(YFSPromiseMultiStopTransferManager.class);
	
	private YFSPromiseMultiStopTransferManager() {}

	/**
	 * Lazy creation without synchronization, so concurrent first calls may each build an instance;
	 * the class holds no state, so any of them behaves the same.
	 */
	public static YFSPromiseMultiStopTransferManager getInstance() {
		if(_instance == null) {
			_instance = new YFSPromiseMultiStopTransferManager();
		}
		return _instance;
	}

	/**
     *  Generates the unique key from the path specified in the passed in add-
     * ressData object and the first date of shipment.
     *
     * @param oEnv the YFSContext Object.
     * @param oAddressData the YCPAddressData object.
     * @param tsFirstShipDate the first date of shipment.
     */
    public static String generateMultiStopTransferKey(YFSContext oEnv, YCPAddressData oAddressData, YTimestamp tsFirstShipDate)  {
		StringBuffer sBuffer = new StringBuffer();
		// The key is the ship date followed by each node of the best path, each ending in ":",
		// e.g. "T:A:B:". Throws if the address data has no best path.
		sBuffer.append(tsFirstShipDate).append(":");
		for (int i = 0; i < oAddressData.getBestPath().size(); i++)
		{
			String sNode = (String)oAddressData.getBestPath().get(i);
		    sBuffer.append(sNode).append(":");
		}
		return sBuffer.toString();
    }    
    
    /**
	 * Processes the graph for promising purpose and returns the path for
	 * the passed in address data.
	 * 
	 * @param oEnv the YFSContext object.
	 * @param oGraph the YCPGraph Object.
	 * @param oAddressData the YCPAddressData object.
	 * @param oProcMgr the YFSMultiStopTransferManager object.
	 */
	private LinkedList<String> calculateShortestPathForPromising(YFSContext oEnv, YCPGraph oGraph, YCPAddressData oAddressData, YFSMultiStopTransferManager oProcMgr) { 
		cat.beginTimer("calculateShortestPathForPromising");
		try {
			YCPGraphNode source = oGraph.getNode(oAddressData.getShipNode());
			YCPGraphNode destination = oGraph.getNode(oAddressData.getRecvNode());
			// A ship or receiving node absent from the graph yields a null path rather than an
			// error.
			if(YFCObject.isNull(source) || YFCObject.isNull(destination)) {
				return null;
			}
			cat.debug("calculating shortest path for source: " + source.getName() + " and destination: " + destination.getName());
			// Destination is passed before source, so the returned path runs from the receiving
			// node back to the ship node.
			return oProcMgr.execute(oEnv, destination, source, oAddressData);
		} 
		finally {
			cat.endTimer("calculateShortestPathForPromising");
		}
	}
    
	/**
	 * Sets the best path information on the address data held in oMap.
	 * 
	 * @param oEnv the YFSContext object.
	 * @param oGraph the YCPGraph object.
	 * @param sEnterpriseCode a String value containing the enterprise code.
	 * @param oMap the Map Object.
	 */
	public void populateBestPath(YFSContext oEnv, YCPGraph oGraph, String sEnterpriseCode, Map<YSCBestPathLine, List<YCPAddressData>> oMap) {

		cat.beginTimer("populateBestPath");
		Map<String, YCPAddressData> addressMap = new HashMap<String, YCPAddressData>();

		// This early return skips endTimer, so the timer begun above is left open.
		if (YFCObject.isVoid(oGraph)) {
			cat.debug("Graph is empty, so returning from here...");
			return;
		}

		oEnv.setUEParam("EnterpriseCode", sEnterpriseCode);
		OMPDetermineBestMultiStopTransferUE ue = (OMPDetermineBestMultiStopTransferUE) oEnv.getUserExit("yfs.ue.determineBestMultiStopTransferRoute.class");
		boolean bCallUE = !YFCObject.isNull(ue);
		YFCDocument inDoc = null;
		YFCElement inElem = null;
		YFCElement elLines = null;

		if (bCallUE) {
			inDoc = YFCDocument.createDocument("Order");
			inElem = inDoc.getDocumentElement();
			elLines = inElem.createChild("Lines");
			// Counts every path line in the map, including those later skipped for having nothing
			// to load.
			elLines.setAttribute("TotalNumberOfRecords", oMap.size());
		}

		Iterator it = oMap.keySet().iterator();
		while (it.hasNext()) {
			YSCBestPathLine oPathLine = (YSCBestPathLine) it.next();
			List<YCPAddressData> addressList = getAddressDataNeedingLoading(oMap, oPathLine);
			if (addressList.size() == 0)
				continue;
			YFCElement elLine = null;
			YFCElement elProcRoutes = null;
			if (bCallUE) {
				elLine = elLines.createChild("Line");
				elLine.setAttribute("ItemID", oPathLine.getItem_Id());
				elLine.setAttribute("LineId", oPathLine.getLineId());
				elLine.setAttribute("UnitOfMeasure", oPathLine.getUom());
				elLine.setAttribute("ProductClass", oPathLine.getProduct_Class());
				elProcRoutes = elLine.createChild("MultiStopTransfers");
				elProcRoutes.setAttribute("TotalNumberOfRecords", addressList.size());
			}
			for (int i = 0; i < addressList.size(); i++) {
				cat.debug("executing address data number: " + i);
				YCPAddressData oAddressData = (YCPAddressData) addressList.get(i);
				// Must be built the same way as the key in processUEOutput, line id, receiving
				// node, ship node and enterprise code, or the user exit's answer is not applied.
				String key = oPathLine.getLineId() + ":" + oAddressData.getRecvNode() + ":" + oAddressData.getShipNode() + ":" + sEnterpriseCode;
				addressMap.put(key, oAddressData);
				// A fresh manager per address so its complete path list, read by adjustUEInput,
				// holds only this address's paths.
				YFSMultiStopTransferManager oMultiHopProcMgr = new YFSMultiStopTransferManager(oGraph, sEnterpriseCode);
				// The computed shortest path is set first; the user exit output later overwrites
				// it only for entries it returns.
				setPathOnAddressData(oEnv, oGraph, oAddressData, oMultiHopProcMgr);
				if (bCallUE) {
					adjustUEInput(elProcRoutes, oPathLine, oAddressData, oMultiHopProcMgr);
				}
			}
		}
		try {
			// The user exit is called only if at least one line had addresses to load.
			if (bCallUE && elLines.hasChildNodes()) {
				if (cat.isDebugEnabled()) {
					cat.debug("Input to OMPDetermineBestMultiStopTransferUE is: " + inDoc.toString());
				}
				Document outDoc = ue.determineBestMultiStopTransferRoute(oEnv.getEnvironment(), inDoc.getDocument());
				if (cat.isDebugEnabled()) {
					cat.debug("Output from OMPDetermineBestMultiStopTransferUE is: " + YFCDocument.getDocumentFor(outDoc).toString());
				}
				processUEOutput(oEnv, addressMap, outDoc, sEnterpriseCode);
			}
		} catch (YFSUserExitException ueEx) {
			// Any user exit failure is rethrown as a YFCException, and endTimer is not reached.
			YFCException ex = new YFCException(ueEx, ueEx.getMessage());
			ex.setAttribute("UserExit", "GetBestPathForMultiHopProcurement");
			throw ex;
		}
		cat.endTimer("populateBestPath");
	}    
	
    /**
	 * @param oMap a Map Object.
	 * @param oPathLine the YSCBestPathLine object.
	 * @return a List object containing the YCPAddressData objects which needs
	 * path to be set. 
	 */
	private List<YCPAddressData> getAddressDataNeedingLoading(Map<YSCBestPathLine, List<YCPAddressData>> oMap, YSCBestPathLine oPathLine) {
		List listData = new ArrayList<YCPAddressData>();
		Iterator i = oMap.get(oPathLine).iterator();
		while (i.hasNext()) {
			YCPAddressData data = (YCPAddressData) i.next();
			// Only addresses not yet loaded and with both nodes set get a path; every other
			// address has its best path cleared.
			if ((!data.isMultiHopLoaded()) && (!YFCCommon.isVoid(data.getRecvNode())) && (!YFCCommon.isVoid(data.getShipNode()))) {
				listData.add(data);
			} else {
				data.setBestPath(null);
			}
		}
		return listData;
	}    

	/**
	 * Sets the best path information from the shortest path algorithm
	 * on the passed in address data object.
	 * 
	 * @param oEnv the YFSContext object.
	 * @param oGraph the YCPGraph object.
	 * @param oAddressData the YCPAddressData object.
	 * @see YFSPromiseMultiStopTransferManager#calculateShortestPathForPromising(YFSContext, YCPGraph, YCPAddressData, YFSMultiStopTransferManager)
	 */
	private void setPathOnAddressData(YFSContext oEnv, YCPGraph oGraph, YCPAddressData oAddressData, YFSMultiStopTransferManager oProcMgr) {
		oAddressData.setBestPath(calculateShortestPathForPromising(oEnv, oGraph, oAddressData, oProcMgr));
	}

	/**
	 * Appends the data defined by the passed in Address data and the paths of
	 * the passed in manager into the elProcRoutes element.
	 * 
	 * @param elProcRoutes the YFCElement Object.
	 * @param oPromiseLine the YSCBestPathLine object.
	 * @param oAddressData the YCPAddressData object.
	 */
	private void adjustUEInput(YFCElement elProcRoutes, YSCBestPathLine oPromiseLine, YCPAddressData oAddressData, YFSMultiStopTransferManager oProcMgr) {
		YFCElement elProcRoute = elProcRoutes.createChild("MultiStopTransfer");
		elProcRoute.setAttribute("DestinationNode", oAddressData.getRecvNode());
		elProcRoute.setAttribute("OriginNode", oAddressData.getShipNode());
		YFCElement elRoutes = elProcRoute.createChild("MultiStopTransferOptions");
		List<YSCPath> completeLst = oProcMgr.getComplePathList();
		elRoutes.setAttribute("TotalNumberOfRecords", completeLst.size());
		// This counter is incremented but not written to the output.
		int j = 1;
		for (int i = 0; i < completeLst.size(); i++) {
			YSCPath path = completeLst.get(i);
			LinkedList<String> lst = path.getPath();
			if (!YFCObject.isNull(lst)) {
				YFCElement elRoute = elRoutes.createChild("MultiStopTransferOption");
				YFCElement elLegs = elRoute.createChild("Stops");
				// The count excludes the two end nodes, e.g. a path of 4 nodes yields 2 stops.
				elLegs.setAttribute("TotalNumberOfRecords", lst.size()-2);
				// Only the intermediate stops, without the two end nodes
				for (int k = lst.size() - 2; k > 0 ; k--) {
					YFCElement elChild = elLegs.createChild("Stop");
					elChild.setAttribute("Node", lst.get(k));
				}
			}
			j++;
		}
	}

	/**
	 * Populates the passed in addressMap with the best path decided in UE.
	 * 
	 * @param oEnv the YFSContext object.
	 * @param addressMap a Map object.
	 * @param outDoc the output document of the user exit.
	 * @param sEnterpriseCode a String value containing the enterprise code.
	 */
	private void processUEOutput(YFSContext oEnv, Map<String, YCPAddressData> addressMap, Document outDoc, String sEnterpriseCode) {
		if (YFCObject.isVoid(outDoc)) {
			cat.debug("Output from OMPDetermineBestMultiStopTransferUE is null, hence no need to process the output...");
			return;
		}

		YFCDocument   yfcDoc  = YFCDocument.getDocumentFor(outDoc);
		YFCElement outElem = yfcDoc.getDocumentElement();
		YFCNodeList nl = outElem.getElementsByTagName("MultiStopTransfer");
		for (int i = 0; i < nl.getLength(); i++) {
			YFCElement el = (YFCElement)nl.item(i);
			String sDestination = el.getAttribute("DestinationNode");
			String sSource = el.getAttribute("OriginNode");
			LinkedList<String> listBestPath = getBestPathFromUE(el, sSource, sDestination);
			// The MultiStopTransfer is expected two levels below its Line, as built in
			// adjustUEInput, to recover the LineId.
			String key = el.getParentElement().getParentElement().getAttribute("LineId") + ":" + sDestination + ":" + sSource + ":" + sEnterpriseCode;
			YCPAddressData oAdderssData = (YCPAddressData) addressMap.get(key);
			// Entries the user exit adds or whose key no longer matches are ignored.
			if (!YFCObject.isNull(oAdderssData)) {
				oAdderssData.setBestPath(listBestPath);
			}
		}
	}

	/**
	 * Builds and returns the List data from the specified XML element.
	 * 
	 * @param el the YFCElement object.
	 * @param source a String value containing the source node
	 * @param destination a String value containing the destination node.
	 * @return the best path defined in the YFCElement.
	 */
	private LinkedList<String> getBestPathFromUE(YFCElement el, String source, String destination) {

		YFCElement elLegs = (YFCElement) el.getElementsByTagName("Stops").item(0);
		if (!YFCObject.isVoid(elLegs)) {
			LinkedList<String> lst = new LinkedList<String>();
			// Rebuilt in the same destination-first order as the computed path, so reversing the
			// origin-first stop list restores it.
			lst.add(destination);
			YFCNodeList nl = elLegs.getElementsByTagName("Stop");
			for (int i = nl.getLength() - 1; i >= 0; i--) {
				YFCElement elLeg = (YFCElement) nl.item(i);
				lst.add(elLeg.getAttribute("Node"));
			}
			lst.add(source);
			return lst;
		}
		// Without a Stops element the best path becomes null, replacing the computed path.
		return null;
	}


	/**
	 * Builds and returns the YFCDocument object from the passed in Map and 
	 * Collection objects.
	 * 
	 * @param oMap a Map.
	 * @param oCol a Collection.
	 * @return the YFCDocument object containing the input to user exit.
	 */
	private YFCDocument prepareInputForUE(Map<String, LinkedList<String>> oMap, Collection oCol) {
		YFCDocument inDoc = YFCDocument.createDocument("ProcurementRoutes");
		YFCElement elProcRoutes = inDoc.getDocumentElement();
		elProcRoutes.setAttribute("TotalNumberOfRecords", Integer.toString(oMap.size()));

		Map<String, YCPAddressData> m = new HashMap<String, YCPAddressData>();
		Iterator it = m.entrySet().iterator();
		while (it.hasNext()) {
			YCPAddressData oAddressData = (YCPAddressData) it.next();
			YFCElement elProcRoute = elProcRoutes.createChild("ProcurementRoute");
			elProcRoute.setAttribute("FinalShipNode", oAddressData.getRecvNode());
			elProcRoute.setAttribute("ProcureFromNode", oAddressData.getShipNode());
			YFCElement elRoutes = elProcRoute.createChild("Routes");
			elRoutes.setAttribute("TotalNumberOfRecords", Integer.toString(oMap.size()));
			Iterator itr = oMap.keySet().iterator();
			int j = 1;
			while (itr.hasNext()) {
				String sKey = (String) itr.next();
				LinkedList<String> lst = (LinkedList<String>) oMap.get(sKey);

				YFCElement elRoute = elRoutes.createChild("Route");
				elRoute.setAttribute("RouteNo", Integer.toString(j));
				j++;
				int k = 1;
				YFCElement elLegs = elRoute.createChild("ProcurementLegs");
				elLegs.setAttribute("TotalNumberOfRecords", Integer.toString(lst.size()));
				for (int i = lst.size() - 1; i > 0; i--) {
					YFCElement elChild = elLegs.createChild("ProcurementLeg");
					elChild.setAttribute("ShipNode", lst.get(i));
					elChild.setAttribute("ReceivingNode", lst.get(i - 1));
					elChild.setAttribute("LegNo", Integer.toString(k));
					k++;
				}
			}
		}
		return inDoc;
	}
}
