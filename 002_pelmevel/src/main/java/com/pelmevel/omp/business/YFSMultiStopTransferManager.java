/*
 * Finds a route of transfer stops between two nodes of a YCPGraph for one enterprise code. execute
 * first looks for a direct transfer schedule, then for paths cached under a
 * "source:destination:enterpriseCode" key, and otherwise runs a depth-first search over child
 * nodes. Every route found becomes a YSCPath with a distance weight and is collected in
 * completePathList, which is sorted so the first path's stops can be returned. When caching is
 * enabled, searched routes and their sub-routes are written back to the shared cache, so later
 * searches can join them in instead of descending further.
 */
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

public class YFSMultiStopTransferManager {
	
	/**
	 * Collects every path built by savePath and populatePathFromCache; nothing in this class
	 * clears it, so paths from earlier execute calls on the same instance stay in it and take part
	 * in the next sort.
	 */
	private List<YSCPath> completePathList = new ArrayList<YSCPath>();
	
	private YCPGraph grph;
	private String enterpriseCode;
	
	private static YFCLogCategory cat = YFCLogCategory.instance(YFSMultiStopTransferManager.class);

	public YFSMultiStopTransferManager(YCPGraph graph, String sEnterpriseCode)
	{
		grph = graph;
		enterpriseCode = sEnterpriseCode;
	}
	
	/**
	 * Returns the names of all nodes reachable from sFinalNode through child edges, at any depth;
	 * sFinalNode itself appears only if some path leads back to it, and an unknown node yields an
	 * empty set.
	 */
	public Collection<String> getNodesThatFulfillSpecifiedNode(YFSContext ctx, String sFinalNode)
	{
		Set<String> listNodes = new HashSet<String>();
		
		addNodesThatFulfillRecursively(sFinalNode, listNodes, grph);
		
		return listNodes;
	}
	
	private void addNodesThatFulfillRecursively(String sNode, Set<String> listNodes, YCPGraph oGraph)
	{
		YCPGraphNode oNode = oGraph.getNode(sNode);

		// Stops at nodes missing from the graph or without child edges, which ends the recursion
		// at leaves.
		if (YFCObject.isVoid(oNode) || YFCObject.isVoid(oNode.getChildEdges()))
			return;

		Iterator i = oNode.getChildEdges().iterator();
		while (i.hasNext())
		{
			YCPGraphEdge edge = (YCPGraphEdge) i.next();
			// Checking the set before adding means each node is expanded once, so cycles
			// terminate: with edges A->B and B->A, starting from A adds B, then A, then stops.
			if (!listNodes.contains(edge.getChildNode().getName()))
			{
				listNodes.add(edge.getChildNode().getName());
				addNodesThatFulfillRecursively(edge.getChildNode().getName(), listNodes, oGraph);
			}
		}
	}	
	
	/**
	 * Returns the stop names of the first path after sorting, or null when no path was found.
	 */
	public LinkedList<String> execute(YFSContext oEnv, YCPGraphNode source, YCPGraphNode destination, 
		YCPAddressData oAddressData) {

		LinkedList<YCPGraphNode> visited = new LinkedList<YCPGraphNode>();
		
		// visited holds the current path from source; each helper extends from its last element.
		visited.add(source);
		// A direct transfer schedule short-circuits the search: only the two-stop path is saved,
		// and neither the cache nor the graph walk runs.
		if (!directPathFromSourceToDestinationExists(oEnv, visited, destination))
		{
			//See if the paths are already there in the maparray
			//as populated from pathmap cache
			if (sourceDestinationPathInCache(oEnv, visited, destination))
			{
				if (cat.isDebugEnabled()) cat.debug("Found it key :: " + visited.getLast().getName() + ":" + destination.getName() + ":" + enterpriseCode);
				// An empty prefix is passed because cached paths already start at the source.
				populatePathFromCache(oEnv, new LinkedList<String>(), visited.getLast().getName(), destination.getName());
			}
			else
				depthFirstSearchForGraph(oEnv, visited, destination);
		}
		
		if (cat.isDebugEnabled())
		{
			cat.debug("before sorting...");
			for (int i = 0; i < completePathList.size(); i++)
			{
				cat.debug(((YSCPath)completePathList.get(i)).getPath());
			}
		}
		
		// The order comes from YSCPath's own compareTo, so that ordering decides which path is
		// returned.
		Collections.sort(completePathList);
		
		if (cat.isDebugEnabled())
		{
			cat.debug("after sorting...");
			for (int i = 0; i < completePathList.size(); i++)
			{
				cat.debug(((YSCPath)completePathList.get(i)).getPath());
			}
		}
		
		if ( (completePathList != null) && (completePathList.size() != 0) ){

			return completePathList.get(0).getPath();
		}
		else //No paths available
			return null;
		
	}

	 private boolean sourceDestinationPathInCache(YFSContext oEnv, LinkedList<YCPGraphNode> visited, YCPGraphNode destination) {
		// Same key format the cache writers use, e.g. source N1, destination N2 and enterprise E
		// give "N1:N2:E".
		String sKey = visited.getLast().getName() + ":" + destination.getName() + ":" + enterpriseCode;
		if(YSCMultiStopTransferCacheManager.getInstance().isCachingEnabled() && YSCMultiStopTransferCacheManager.getInstance().containsKey(sKey))
			return true;
		else
			return false;
	}

	private boolean directPathFromSourceToDestinationExists(YFSContext oEnv, LinkedList<YCPGraphNode> visited, YCPGraphNode destination) {
		
		YCPGraphNode last = visited.getLast();
		
		if(!YFCCommon.isVoid(last.getName()) && !YFCCommon.isVoid(destination.getName()))
		{	
			// The schedule is looked up with the destination name first and the current node
			// second.
			YFS_Node_Transfer_Schedule transfer = 
				YSCFactory.getCache(oEnv).getTransferSchedule(oEnv, destination.getName(), last.getName());
		
			if (!YFCCommon.isVoid(transfer))	 { 
				// destination is appended only for savePath and removed right after, leaving
				// visited as it came in; true lets savePath price a leg that has no graph edge.
				visited.add(destination);
				savePath(oEnv, visited, grph, true);
				visited.removeLast();
				return true;
			}
		}
		return false;
		
	}

	/**
     * Recursively descend through the graph of facilities. The JVM will simply
     * return to root when it cannot descend any further. 
     */
    private void depthFirstSearchForGraph(YFSContext oEnv, LinkedList<YCPGraphNode> visited, YCPGraphNode destination) {
    	
        YCPGraphNode no = visited.getLast();
        Collection childNodes = no.getChildNodes();
       
        LinkedList<YCPGraphNode> nodes = new LinkedList<YCPGraphNode>(childNodes);
 
        cat.debug(" ######## Max Stops for Multi-Stop Transfer " + YSCMultiStopGraphManager.getInstance().getMaxNoOfStopsForPath(oEnv, enterpriseCode));
        
        for (YCPGraphNode node : nodes) {

        	// Skipping nodes already on the current path prevents cycles, so each saved path has
        	// distinct stops.
        	if (visited.contains(node)) {
                continue;
            }
        	if (cat.isDebugEnabled()) cat.debug("Path so far: " + visited);
            // Reaching the destination saves the path without descending through it, so in this
            // search the destination is always the last stop.
            if (node.getName().equals(destination.getName())) {
                visited.add(node);
                savePath(oEnv, visited, grph, false);
                visited.removeLast();
                continue;
            }
            else if(YSCMultiStopTransferCacheManager.getInstance().isCachingEnabled())
            {
            	// When cached paths from this child to the destination exist, they are joined to
            	// the current path and the child is not descended into; e.g. visited A,B plus a
            	// cached path C,X,D gives A,B,C,X,D.
            	String sKey = node.getName() + ":" + destination.getName() + ":" + enterpriseCode;
            	if(YSCMultiStopTransferCacheManager.getInstance().containsKey(sKey))
            	{
            		//populate paths
            		LinkedList<String> tempLst = new LinkedList<String>();
            		Iterator<YCPGraphNode> it = visited.iterator();
            		while(it.hasNext())
            		{
            			tempLst.add(it.next().getName());
            		}
            		populatePathFromCache(oEnv, tempLst, node.getName(), destination.getName());
            		continue;
            	}
            }
        
            //Skip descending further once the configured maximum number of stops
            //(if any) has been exceeded.
            if(YSCMultiStopGraphManager.getInstance().getMaxNoOfStopsForPath(oEnv, enterpriseCode) > 0 && 
            		visited.size() > YSCMultiStopGraphManager.getInstance().getMaxNoOfStopsForPath(oEnv, enterpriseCode))
            {
            	cat.debug(" Stops Visited " + visited.size() + " > Max Stops for Multi-hop. Path rejected");
            	continue;
            }
            
            // Add, recurse, remove keeps visited equal to this frame's path for the next sibling.
            visited.addLast(node);
            depthFirstSearchForGraph(oEnv, visited, destination);
            visited.removeLast();
        }
    }

    /**
     * Builds a YSCPath from the visited nodes, weighted by the distance of
     * each leg, and adds it to the list of complete paths.
     */
    private void savePath(YFSContext oEnv, LinkedList<YCPGraphNode> visited, YCPGraph grph, boolean bDirectPath) {

        YCPGraphNode oldNode = null;
        String sPath = "";
        String sEdge = "";
        
        YSCPath path = new YSCPath(enterpriseCode);
        String sRelationShipType = 
        	YSCMultiStopGraphManager.getInstance().getRelationshipTypeForMultiHop(oEnv, enterpriseCode);
        
        for (YCPGraphNode node : visited) {
            if (!YFCObject.isVoid(oldNode))
            {
            	sEdge = oldNode.getName() + ":" + node.getName() + ":" + sRelationShipType;
            	YCPGraphEdge oEdge = grph.getEdge(sEdge);
            	if(oEdge!=null)
            	{
            		double distanceBtwOneLeg = oEdge.getDistance();
            		// A negative edge distance is computed from the two nodes' address data and
            		// stored back on the edge, so later paths reuse it.
            		if(YFCDoubleUtils.lessThan(distanceBtwOneLeg, 0))
            		{
                    	YCPAddressData oData = YFSTransitTimeAndDateCalculator
                  			.getAddressDataFromCacheForTwoNodes(oEnv, null, enterpriseCode,node.getName(), oldNode.getName());
                    
                    	distanceBtwOneLeg = YFSTransitTimeAndDateCalculator.getDistance(oEnv, oData);
                    	oEdge.setDistance(distanceBtwOneLeg);
            		}
                	path.addWeight(distanceBtwOneLeg);
            	}
            	else if(bDirectPath)
            	{
                	YCPAddressData oData = YFSTransitTimeAndDateCalculator
              			.getAddressDataFromCacheForTwoNodes(oEnv, null, enterpriseCode,node.getName(), oldNode.getName());
                
                	double distanceBtwSrcDest = YFSTransitTimeAndDateCalculator.getDistance(oEnv, oData);
                	path.addWeight(distanceBtwSrcDest);
            	}
            }
            oldNode = node;
            
            if (YFCObject.isVoid(sPath))
            	sPath = node.getName();
            else
            	sPath = sPath + ":" + node.getName();
            path.addStopToPath(node.getName());
        }

        completePathList.add(path);
        if (cat.isDebugEnabled()) cat.debug("Saved path: " + path);

        // Only searched paths are cached; direct paths are not.
        if(YSCMultiStopTransferCacheManager.getInstance().isCachingEnabled() && !bDirectPath)
        	addPathToAllPathMap(path, oEnv);
        
    }
    
    /**
     * Rebuilds each stop list returned by getAllPathsInPath into a new YSCPath, with its weight
     * recomputed from the graph, and stores it under its own first and last stop.
     */
    private void addPathToAllPathMap(YSCPath path, YFSContext oEnv)
    {
    	//Get all combinations for this list
    	ArrayList<LinkedList<String>> lstAllPath = path.getAllPathsInPath();
    	
    	for(int i=0;i<lstAllPath.size();i++)
    	{
    		LinkedList<String> ll = lstAllPath.get(i);
    		YSCPath oPath = createPathObject(oEnv, ll);
    		populateAllPathCache(oPath);
    	}
    }
    
    private void populateAllPathCache(YSCPath path)
    {
    	String sAllPathMapKey = (String) path.getPath().getFirst() + 
    						":" + (String) path.getPath().getLast()+
    						":" + enterpriseCode;

    	// Reads the list for first:last:enterpriseCode; when none exists, a new one-path list is
    	// passed with true, otherwise the path is appended to the returned list with no further
    	// action call, unless an equal path is already there.
    	ArrayList<YSCPath> al = (ArrayList<YSCPath>)YSCMultiStopTransferCacheManager.getInstance().action(sAllPathMapKey, null, false);
                	
		if (YFCObject.isVoid(al)) {
				
			al = new ArrayList<YSCPath>();
    		al.add(path);			
    		if (cat.isDebugEnabled()) cat.debug("Adding to cache (" + sAllPathMapKey + "): " + path);
    			
    		YSCMultiStopTransferCacheManager.getInstance().action(sAllPathMapKey, al, true);
		}
		else
		{
			if (!containsPath(al, path))
			{
        		if (cat.isDebugEnabled()) cat.debug("Adding to cache (" + sAllPathMapKey + "): " + path);
				al.add(path);
			}
		}
    }
    
    /**
     * Linear scan using YSCPath.equals; an empty list gives false.
     */
    private boolean containsPath(ArrayList<YSCPath> al, YSCPath path)
    {
    	int i = 0;
    	YSCPath p;
    	for(i=0;i<al.size();i++)
    	{
    		p = (YSCPath)al.get(i);
    		if (path.equals(p))
    		{
    			return true;
    		}
    	}
    	return false;
    }
    
    /**
     * Each cached path is prefixed with lstPath, weighted, added to completePathList and then has
     * its own sub-paths cached; nothing happens when the key has no list.
     */
    private void populatePathFromCache(YFSContext oEnv, LinkedList<String> lstPath, String source, String destination)
    {
    	if(cat.isDebugEnabled()) cat.debug("populating path from pathmap cache... " + source + " to " + destination);
    	
    	String key = source + ":" + destination + ":" + enterpriseCode;

    	ArrayList<YSCPath> al = (ArrayList<YSCPath>)YSCMultiStopTransferCacheManager.getInstance().action(key, null, false);
                	
		if (!YFCObject.isVoid(al)) {
			for(int i=0;i<al.size();i++)
			{
				LinkedList<String> tempLst = new LinkedList<String>();
				tempLst.addAll(lstPath);
				tempLst.addAll(al.get(i).getPath());
				
				if (cat.isDebugEnabled())
				{
					cat.debug("Saving path from cache starting from " + lstPath);
					cat.debug("Saving path from cache using list " + tempLst);
				}
				
				YSCPath oPath = createPathObject(oEnv, tempLst);
				
				completePathList.add(oPath);

				if (cat.isDebugEnabled())
					cat.debug("Saving path from cache to be " + oPath);
				
				addPathToAllPathMap(oPath, oEnv);
			}
		}
    }
    
    private YSCPath createPathObject(YFSContext oEnv, LinkedList<String> lstPath)
    {
    	YSCPath oPath = new YSCPath(enterpriseCode);
    	oPath.setPath(lstPath);
    	oPath.setWeight(getDistaneForPath(oEnv,lstPath));
    	return oPath;
    }
    
    /**
     * Sums the distance of each leg; a list of zero or one stop gives 0.0. Each consecutive pair
     * must have an edge in grph under s1:s2:relType, and negative edge distances are computed and
     * stored as in savePath.
     */
    private double getDistaneForPath(YFSContext oEnv, LinkedList<String> lst)
    {
    	String relType = 
        	YSCMultiStopGraphManager.getInstance().getRelationshipTypeForMultiHop(oEnv, enterpriseCode);
    	String sEdge = null;
    	double pathDistance = 0.0;
    	
    	for(int j=0;j<lst.size()-1;j++)
    	{
    		
    		String s1 = lst.get(j);
    		String s2 = lst.get(j+1);
    		
            	sEdge = s1 + ":" + s2 + ":" + relType;
            	YCPGraphEdge oEdge = grph.getEdge(sEdge);
            	double distanceBtwOneLeg = oEdge.getDistance();
            	if(YFCDoubleUtils.lessThan(distanceBtwOneLeg, 0))
            	{
                	YCPAddressData oData = YFSTransitTimeAndDateCalculator
              			.getAddressDataFromCacheForTwoNodes(oEnv, null, enterpriseCode,s1, s2);
                
                	distanceBtwOneLeg = YFSTransitTimeAndDateCalculator.getDistance(oEnv, oData);
                	oEdge.setDistance(distanceBtwOneLeg);
            	}
            	pathDistance += distanceBtwOneLeg;
    	}
        
        	
    	return pathDistance;
    }

	public List<YSCPath> getComplePathList() {
		return completePathList;
	}

}
