package com.pelmevel.omp.business;

import com.pelmevel.omp.business.order.YFSTransitTimeAndDateCalculator;
import com.pelmevel.shared.dbi.YFS_Node_Transfer_Schedule;
import com.pelmevel.shared.ycp.YCPAddressData;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ysc.YSCFactory;
import com.pelmevel.ycp.solver.YCPGraph;
import com.pelmevel.ycp.solver.YCPGraphEdge;
import com.pelmevel.ycp.solver.YCPGraphNode;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDoubleUtils;
import com.pelmevel.ysc.business.path.YSCMultiStopGraphManager;
import com.pelmevel.ysc.business.path.YSCMultiStopTransferCacheManager;
import com.pelmevel.ysc.business.path.YSCPath;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

/**
 * Finds ranked multi-stop transfer paths between two graph nodes. An instance keeps the paths it
 * finds in completePathList, so it serves one search; a second execute call would also rank the
 * first call's paths.
 */
public class YFSMultiStopTransferManager {

	private List<YSCPath> completePathList = new ArrayList<YSCPath>();
	private YCPGraph grph = null;
	private String enterpriseCode = "";
	private static YFCLogCategory cat =  YFCLogCategory.instance(YFSMultiStopTransferManager.class);
	
	public YFSMultiStopTransferManager(YCPGraph graph, String sEnterpriseCode){
		grph = graph;
		enterpriseCode = sEnterpriseCode;
	}
	
	/**
	 * This method returns all the nodes that can fulfill the specified final
	 * node. Iterates through the graph to find all the nodes and return it.
	 * 
	 * @param ctx
	 * 
	 * @param sFinalNode
	 * 
	 * @return
	 */
	public Collection<String> getNodesThatFulfillSpecifiedNode(YFSContext ctx, String sFinalNode) {
		Set<String> listNodes = new HashSet<String>();
		// The start node is never added to the set unless a cycle leads back to it.
		addNodesThatFulfillRecursively(sFinalNode, listNodes, grph);
		return listNodes;
	}

	/**
	 * Add the nodes that can fulfill the specified node by recursively
	 * iterating the graph.
	 * 
	 * @param sNode
	 * 
	 * @param listNodes
	 * 
	 * @param oGraph
	 */
	private void addNodesThatFulfillRecursively(String sNode, Set<String> listNodes, YCPGraph oGraph) {
		YCPGraphNode oNode = oGraph.getNode(sNode);

		// No such node or it has no child edges
		if (YFCObject.isVoid(oNode) || YFCObject.isVoid(oNode.getChildEdges()))
			return;
		Iterator i = oNode.getChildEdges().iterator();
		while (i.hasNext()) {
			YCPGraphEdge edge = (YCPGraphEdge) i.next();
			// If it's been added to the list, we don't have to consider it...
			if (!listNodes.contains(edge.getChildNode().getName())) {
				listNodes.add(edge.getChildNode().getName());
				addNodesThatFulfillRecursively(edge.getChildNode().getName(), listNodes, oGraph);
			}
		}
		return;
	}

	/**
	 * Returns the stops of the lowest-ranked path, or null when no path was found. A transfer
	 * schedule straight from source to destination ends the search, and that single-leg path is
	 * the only candidate.
	 */
	public LinkedList<String> execute(YFSContext oEnv, YCPGraphNode source, YCPGraphNode destination, YCPAddressData oAddressData) {
		LinkedList<YCPGraphNode> visited = new LinkedList<YCPGraphNode>();
		visited.add(source);
		//check if the direct path from source to destination exists.
		if (!directPathFromSourceToDestinationExists(oEnv, visited, destination)) {
			// The whole source destination path exists in cache
			if(sourceDestinationPathInCache(oEnv, visited, destination)){
				cat.debug("Found it key :: " + visited.getLast().getName() + 
						":" + destination.getName()+ ":" + enterpriseCode);
				// The cached paths already begin with the source node, so the prefix passed here
				// is empty to keep the source from appearing twice.
				populatePathFromCache(oEnv, new LinkedList<String>(), visited.getLast().getName(), destination.getName());
			}else{
				// find the path from source to destination if it does not exist in the cache
				depthFirstSearchForGraph(oEnv, visited, destination);
			}
		}

		if (cat.isDebugEnabled()) {
			cat.debug("before sorting...");
			for (int i = 0; i < completePathList.size(); i++) {
				cat.debug(completePathList.get(i).getPath());
			}
		}
		// The first element after sorting is returned, so the ordering defined by YSCPath decides
		// which path wins.
		Collections.sort(completePathList);
		if (cat.isDebugEnabled()) {
			cat.debug("after sorting...");
			for (int i = 0; i < completePathList.size(); i++) {
				cat.debug(completePathList.get(i).getPath());
			}
		}
		if(completePathList != null && completePathList.size()!=0){
			return completePathList.get(0).getPath();
		}else{
			return null;
		}
	}

	/**
	 * If any of the paths starting from source and ending at destination exists in the cache
	 * this method will return true else false
	 * 
	 * @param oEnv
	 * @param visited
	 * @param destination
	 * @return
	 */
	private boolean sourceDestinationPathInCache(YFSContext oEnv, LinkedList<YCPGraphNode> visited, 
			YCPGraphNode destination){
		// The key has the form source:destination:enterprise, matching the keys written by
		// populateAllPathCache.
		String sKey = visited.getLast().getName() + ":" + destination.getName()+ ":" + enterpriseCode;
		if(YSCMultiStopTransferCacheManager.getInstance().isCachingEnabled()
				&& YSCMultiStopTransferCacheManager.getInstance().containsKey(sKey)){
			return true;
		}
		return false;
	}
	
	/**
	 * If the direct path from source to destination exists then this returns true else false
	 * 
	 * @param oEnv
	 * @param visited
	 * @param destination
	 * @return
	 */
	private boolean directPathFromSourceToDestinationExists(YFSContext oEnv, LinkedList<YCPGraphNode> visited, 
			YCPGraphNode destination){
		YCPGraphNode last = visited.getLast();
		if(!YFCCommon.isVoid(last.getName()) && !YFCCommon.isVoid(destination.getName())){
			YFS_Node_Transfer_Schedule transfer = YSCFactory.getCache(oEnv)
												.getTransferSchedule(oEnv, destination.getName(), last.getName());
			if (!YFCCommon.isVoid(transfer)) {
				// The destination is appended only for the save and then removed, so the caller's
				// visited list comes back unchanged.
				visited.add(destination);
				savePath(oEnv, visited, grph, true);
				visited.removeLast();
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Recursive search that records every cycle-free path from the last visited node to the
	 * destination. visited holds the current path and is restored after each child, so siblings
	 * see the same prefix.
	 */
	private void depthFirstSearchForGraph(YFSContext oEnv, LinkedList<YCPGraphNode> visited, YCPGraphNode destination) {

		YCPGraphNode currentNode = visited.getLast();
		// get the child nodes for the current node
		Collection childNodes = currentNode.getChildNodes();
		// Loop thru the all child nodes
		LinkedList<YCPGraphNode> nodes = new LinkedList<YCPGraphNode>(childNodes);
		for (YCPGraphNode node : nodes) {
			// Skipping nodes already on the current path keeps the search from looping.
			if (visited.contains(node)) {
				continue;
			}
			cat.debug("Path so far: " + visited);
			// Nodes are matched by name, not by reference.
			if (node.getName().equals(destination.getName())) {
				visited.add(node);
				savePath(oEnv, visited, grph, false);
				visited.removeLast();
				continue;
			}else{
				// if the node which is visited has path to the destination node 
				// in the cache then save the path and move on to the next child.
				if(YSCMultiStopTransferCacheManager.getInstance().isCachingEnabled()){
					String sKey = node.getName() + ":" + destination.getName()+ ":" + enterpriseCode;
					if(YSCMultiStopTransferCacheManager.getInstance().containsKey(sKey)){
						LinkedList<String> tempLst = new LinkedList<String>();
						Iterator it = visited.iterator();
						while (it.hasNext()) {
							tempLst.add(((YCPGraphNode)it.next()).getName());
						}
						// A cached tail from this child to the destination is joined to the
						// current prefix, and the child is not expanded further.
						populatePathFromCache(oEnv, tempLst, node.getName(),destination.getName());
						continue;
					}
				}
				// if path that is generated is greater than no of nodes defined in dynamic property
				// skip that.
				if(YSCMultiStopGraphManager.getInstance().getMaxNoOfStopsForPath(oEnv, enterpriseCode)>0){
					if(visited.size()>YSCMultiStopGraphManager.getInstance().getMaxNoOfStopsForPath(oEnv, enterpriseCode)){
						continue;
					}
				}
			}
			visited.addLast(node);
			depthFirstSearchForGraph(oEnv, visited, destination);
			visited.removeLast();
		}
	}

	/**
	 * Builds a YSCPath from the visited nodes, summing leg distances as its weight, and adds it to
	 * completePathList. Paths from the search are also cached; a direct path is not.
	 */
	private void savePath(YFSContext oEnv, LinkedList<YCPGraphNode> visited, YCPGraph grph, boolean bDirectPath) {
		YCPGraphNode oldNode = null;
		String sPath = "";
		String sEdge = "";

		YSCPath path = new YSCPath(enterpriseCode);
		String sRelationShipType = YSCMultiStopGraphManager.getInstance().
									getRelationshipTypeForMultiHop(oEnv, enterpriseCode);
		for (YCPGraphNode node : visited) {
			if (!YFCObject.isVoid(oldNode)) {
				// The edge key is parent:child:relationshipType, so only edges of the multi-hop
				// relationship type count.
				sEdge = oldNode.getName() + ":" + node.getName() + ":" + sRelationShipType;
				YCPGraphEdge oEdge = grph.getEdge(sEdge);
				if(oEdge != null){
					double distanceBtwOneLeg = oEdge.getDistance();
					// A negative distance is treated as not yet known. It is computed from the two
					// nodes' addresses and stored on the edge, so later paths reuse it.
					if(YFCDoubleUtils.lessThan(distanceBtwOneLeg, 0)){
						YCPAddressData oData = YFSTransitTimeAndDateCalculator.getAddressDataFromCacheForTwoNodes(oEnv, null, 
								enterpriseCode, node.getName(), oldNode.getName());
						distanceBtwOneLeg = YFSTransitTimeAndDateCalculator.getDistance(oEnv, oData);
						oEdge.setDistance(distanceBtwOneLeg);
					}
					path.addWeight(distanceBtwOneLeg);
				}else if(bDirectPath){
					// This path exist between source and destination
					YCPAddressData oData = YFSTransitTimeAndDateCalculator.getAddressDataFromCacheForTwoNodes(oEnv, null, 
							enterpriseCode, node.getName(), oldNode.getName());
					double distanceBtwSrcDest = YFSTransitTimeAndDateCalculator.getDistance(oEnv, oData);
					path.addWeight(distanceBtwSrcDest);
				}	
			}
			oldNode = node;
			if (YFCObject.isVoid(sPath)) {
				sPath = node.getName();
			} else {
				sPath = sPath + ":" + node.getName();
			}
			path.addStopToPath(node.getName());
		}
		completePathList.add(path);
		if (cat.isDebugEnabled()) {
			cat.debug("Saved path: " + path);
		}
		if (YSCMultiStopTransferCacheManager.getInstance().isCachingEnabled()) {
			// caching enabled
			if(!bDirectPath){
				// direct path is not added to the cache
				addPathToAllPathMap(path, oEnv);
			}
		}

	}

	/**
	 * This method populates the all path cache.
	 * 
	 * @param path
	 * @param oEnv
	 */
	private void addPathToAllPathMap(YSCPath path, YFSContext oEnv) {
		// Every sub-path of the saved path is cached under its own first:last key, as the example
		// on populateAllPathCache shows.
		ArrayList<LinkedList<String>> lstAllPath = path.getAllPathsInPath();
		for (int i = 0; i < lstAllPath.size(); i++) {
			LinkedList<String> pathList = (LinkedList<String>) lstAllPath.get(i);
			YSCPath oPath = createPathObject(oEnv, pathList);
			populateAllPathCache(oPath);
		}
	}

	/**
	 * The key is a combination of 
	 *  source node:destination node:enterprisecode
	 *  
	 *  For example the following routes exists.
	 *  
	 *  NodeA->NodeB->NodeC->NodeD->NodeE
	 *  NodeA->NodeB->NodeC->NodeE
	 *  NodeF->NodeD->NodeC
	 *  
	 *  The key and object in the cache looks like below.
	 *  
	 *  NodeA:NodeE:ENT -> [NodeA->NodeB->NodeC->NodeD->NodeE
	 *  					NodeA->NodeB->NodeC->NodeE]
	 *  NodeA:NodeD:ENT -> [NodeA->NodeB->NodeC->NodeD]
	 *  NodeA:NodeC:ENT -> [NodeA->NodeB->NodeC]
	 *  NodeA:NodeB:ENT -> [NodeA->NodeB]
	 *  
	 *  NodeF:NodeC:ENT -> [NodeF:NodeD:NodeC]
	 *  
	 * @param path
	 */
	private void populateAllPathCache(YSCPath path){
		String sAllPathMapKey = (String) path.getPath().getFirst() + ":" + 
								(String) path.getPath().getLast() + ":" + enterpriseCode;		
		ArrayList<YSCPath> al = YSCMultiStopTransferCacheManager.getInstance().action(sAllPathMapKey, null, false);
		if (YFCObject.isVoid(al)) {
			al = new ArrayList<YSCPath>();
			al.add(path);
			cat.debug("Adding to cache (" + sAllPathMapKey + "): " + path);
			// The list is stored only when it is new. An existing list returned by the cache is
			// appended to in place without being written back, so this relies on the cache handing
			// back its own list.
			YSCMultiStopTransferCacheManager.getInstance().action(sAllPathMapKey, al, true);
		} else {
			// Duplicates are detected with YSCPath.equals, so the same route is not stored twice
			// under one key.
			if (!containsPath(al, path)) {
				cat.debug("Adding to cache (" + sAllPathMapKey + "): " + path);
				al.add(path);
			}
		}		
	}
	
	private boolean containsPath(ArrayList<YSCPath> al, YSCPath path) {
		for (int i = 0; i < al.size(); i++) {
			YSCPath p = (YSCPath) al.get(i);
			if (path.equals(p)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Builds complete paths by joining the given starting list with each cached
	 * path from source to destination. Also adds the newly formed path to the
	 * all path map for later population of path.
	 * 
	 * @param oEnv
	 * @param lstPath
	 * @param source
	 * @param destination
	 */
	private void populatePathFromCache(YFSContext oEnv, LinkedList<String> lstPath,
										String source, String destination) {
		cat.debug("populating path from pathmap cache... "+source + " to " + destination);
		String key = source + ":" + destination + ":" + enterpriseCode;
		ArrayList<YSCPath> al = YSCMultiStopTransferCacheManager.getInstance().action(key, null, false);
		if (!YFCObject.isVoid(al)) {
			for (int i = 0; i < al.size(); i++) {
				if (!Collections.disjoint(lstPath, al.get(i).getPath())) {
					continue;
				}
				LinkedList<String> tempLst = new LinkedList<String>();
				tempLst.addAll(lstPath);
				// lstPath holds the prefix up to, but not including, the cached path's first node,
				// so joining the two gives a full path with no repeated stop.
				tempLst.addAll(((YSCPath) al.get(i)).getPath());
				cat.debug("Saving path from cache starting from "+ lstPath);
				cat.debug("Saving path from cache using list "+ tempLst);				
				YSCPath oPath = createPathObject(oEnv, tempLst);
				completePathList.add(oPath);
				if (cat.isDebugEnabled()) {
					cat.debug("Saving path from cache to be " + oPath);
				}
				addPathToAllPathMap(oPath, oEnv);
			}
		}
	}

	/**
	 * Constructs the YSCPath object for the list.
	 * 
	 * @param oEnv
	 * @param lstPath
	 * @return
	 */
	private YSCPath createPathObject(YFSContext oEnv,LinkedList<String> lstPath) {
		YSCPath oPath = new YSCPath(enterpriseCode);
		oPath.setPath(lstPath);
		// The weight is recalculated from the graph edges, not copied from the cached path.
		oPath.setWeight(getDistaneForPath(oEnv, lstPath));
		return oPath;
	}

	/**
	 * return the total distance for the list of nodes. The nodes are retrieved 
	 * from the map.
	 * 
	 * @param oEnv
	 * @param lst
	 * @return
	 */
	private double getDistaneForPath(YFSContext oEnv, LinkedList<String> lst) {
		String relType = YSCMultiStopGraphManager.getInstance().getRelationshipTypeForMultiHop(oEnv, enterpriseCode);
		double pathDistance = 0;
		// A list of n stops has n-1 legs; one or no stop gives 0.
		for (int j = 0; j < lst.size()-1; j++) {
			String s1 = (String) lst.get(j);
			String s2 = (String) lst.get(j + 1);
			String sEdge = s1 + ":" + s2 + ":" + relType;
			// Every consecutive pair must have an edge of the multi-hop type here; a missing edge
			// makes getDistance throw NullPointerException.
			YCPGraphEdge oEdge = grph.getEdge(sEdge);
			double distanceBtwOneLeg = oEdge.getDistance();
			if(YFCDoubleUtils.lessThan(distanceBtwOneLeg, 0)){
				YCPAddressData oData = YFSTransitTimeAndDateCalculator.getAddressDataFromCacheForTwoNodes(oEnv, null, 
						enterpriseCode, s1, s2);
				distanceBtwOneLeg = YFSTransitTimeAndDateCalculator.getDistance(oEnv, oData);
				oEdge.setDistance(distanceBtwOneLeg);
			}
			pathDistance += distanceBtwOneLeg;
		}
		return pathDistance;
	}
	/**
	 * @return Returns the completePathList.
	 */
	public List<YSCPath> getComplePathList() {
		return completePathList;
	}
}
