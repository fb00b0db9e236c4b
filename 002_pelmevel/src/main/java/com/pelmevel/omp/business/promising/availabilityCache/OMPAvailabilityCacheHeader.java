/*
 * Holds the header of an availability-cache request. It parses request XML into a calling
 * organization, a distance limit with its unit, a closest-node count, a ship-to address and a map
 * of uniquely identified lines, and writes these back out as XML shaped by an output template.
 * Each line is built with a reference to this header. On the first call to either getDistance or
 * to getTopNodes, distances from ship nodes to each line's ship-to address are computed in one
 * pass over all lines and then reused, together with each address's closest nodes when a node
 * count is given. getShipNodes combines these results with the distance limit into a node set that
 * is also computed only once.
 */
package com.pelmevel.omp.business.promising.availabilityCache;

import com.pelmevel.omp.business.participant.OMPGetSurroundingNodeList;
import com.pelmevel.omp.business.promising.YFSPromiseUtil;
import com.pelmevel.shared.dbclasses.YFS_OrganizationBase;
import com.pelmevel.shared.dbclasses.YFS_Ship_NodeDBHome;
import com.pelmevel.shared.dbi.YFS_Inventory_Alerts;
import com.pelmevel.shared.dbi.YFS_Organization;
import com.pelmevel.shared.dbi.YFS_Person_Info;
import com.pelmevel.shared.dbi.YFS_Ship_Node;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ysc.YSCFactory;
import com.pelmevel.util.YFCUOMUtils;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDataBuf;
import com.pelmevel.yfc.util.YFCDoubleUtils;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfc.util.YFCMultiLevelMap;
import com.pelmevel.yfs.common.YFSRuleManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public class OMPAvailabilityCacheHeader {
	private static YFCLogCategory cat = YFCLogCategory.instance(OMPAvailabilityCacheHeader.class);
	public static final String	CALLING_ORGANIZATION_CODE			= "CallingOrganizationCode";
	public static final String	DISTANCE_UOM_TO_CONSIDER			= "DistanceUOMToConsider";
	public static final String	DISTANCE_TO_CONSIDER				= "DistanceToConsider";
	public static final String	NUMBER_OF_CLOSEST_NODES_TO_CONSIDER	= "NumberOfClosestNodesToConsider";
	public static final String	ONLY_CONSIDER_AVAILABLE_CACHE		= "OnlyConsiderAvailableCache";
	public static final String AVAILABILITY_CACHE_HEADER_XMLNAME	= "Availability";
	public static final String AVAILABILITY_CACHE_LINE_LIST_XMLNAME	= "Lines";
	public static final String SHIP_TO_ADDRESS_XMLNAME				= "ShipToAddress";
	
	public static final String DISTRIBUTION_RULE_ID	= "DistributionRuleId";



	
	/**
	 * Context passed to every line created in readLines and used for the database and rule lookups
	 * below.
	 */
	private YFSContext											ctx							= null;
	private YFS_Organization									oCallingOrganizationCode	= null;
	private Double												dDistanceToConsider			= null;
	private String												sDistanceUOMToConsider		= null;
	/**
	 * Memo for getDistanceToConsiderInMiles; it stays null while no distance limit was read.
	 */
	private Double												dDistanceToConsiderInMiles	= null;
	private Integer												iNumberOfClosestNodesToConsider	= null;

	private YFS_Person_Info										oShipToAddress				= null;
	/**
	 * Lines keyed by line id; addLine keeps ids unique, and iteration order is HashMap order, so
	 * XML output and loops have no fixed line order.
	 */
	private Map<String, OMPAvailabilityCacheLine>				mapLines					= new HashMap<String, OMPAvailabilityCacheLine>();
	/**
	 * readXML overwrites this with false unless the input attribute says otherwise.
	 */
	private boolean												bOnlyConsiderAvailableAlerts = true;

	/**
	 * Two-level map keyed first by ship node, then by ship-to address, holding distances in miles;
	 * null means the distance cache has not been loaded yet.
	 */
	private YFCMultiLevelMap									mapCachedDistances			= null;
	/**
	 * Closest nodes per ship-to address, filled by loadDistanceCache only when a node count is
	 * set; null until that load runs.
	 */
	private Map<YFS_Person_Info, Collection<String>>			mapAddressToTopNodes		= null;
	
	private String												inDistributionRuleId = null;
	

	/**
	 * Only the context-taking constructor is public, so every header built outside this class
	 * carries the context that lines and lookups need.
	 */
	private OMPAvailabilityCacheHeader() {
	}

	public OMPAvailabilityCacheHeader(YFSContext oEnv) {
		ctx = oEnv;
	}

	public void readXML(YFSContext appContext, YFCElement elemInput) {
		// The calling organization must be resolved first, because the enterprise code used for
		// UOM conversion and distance calls is read from it later.
		oCallingOrganizationCode = YSCFactory.getInstance().getOrganization(appContext, elemInput.getAttribute(CALLING_ORGANIZATION_CODE), true);

		if (elemInput.hasAttribute(DISTANCE_TO_CONSIDER)) {
			dDistanceToConsider = elemInput.getDoubleAttribute(DISTANCE_TO_CONSIDER);
		}

		// The unit defaults to MILE when the attribute is absent, and an unknown unit fails the
		// whole read with error YCP77_00005 before any lines are parsed.
		sDistanceUOMToConsider = elemInput.getAttribute(DISTANCE_UOM_TO_CONSIDER, "MILE");
		if (!new YFCUOMUtils().isValidUOM(appContext, sDistanceUOMToConsider)) {
			YFCException ex = new YFCException("YCP77_00005");
			ex.setAttribute(DISTANCE_UOM_TO_CONSIDER, sDistanceUOMToConsider);
			throw ex;
		}
		if (elemInput.hasAttribute(NUMBER_OF_CLOSEST_NODES_TO_CONSIDER)) {
			iNumberOfClosestNodesToConsider = elemInput.getIntAttribute(NUMBER_OF_CLOSEST_NODES_TO_CONSIDER);
		}

		bOnlyConsiderAvailableAlerts = elemInput.getBooleanAttribute(ONLY_CONSIDER_AVAILABLE_CACHE, false);
		
		if(elemInput.hasAttribute(DISTRIBUTION_RULE_ID))
		inDistributionRuleId = elemInput.getAttribute(DISTRIBUTION_RULE_ID);

		// Only ShipToAddress and Lines children are read; any other child element is silently
		// ignored.
		for (Iterator<YFCElement> iter = elemInput.getChildren(); iter.hasNext();) {
			YFCElement elemChild = iter.next();
			switch (elemChild.getTagName()) {

				case SHIP_TO_ADDRESS_XMLNAME:
					readShipToAddress(appContext, elemChild);
					break;

				case AVAILABILITY_CACHE_LINE_LIST_XMLNAME:
					readLines(appContext, elemChild);
					break;

			}
		}
	}

	protected void readShipToAddress(YFSContext appContext, YFCElement elem) {
		oShipToAddress = YFS_Person_Info.newInstance(appContext);
		oShipToAddress.readXML(elem);
	}

	protected void readLines(YFSContext appContext, YFCElement elem) {
		for (Iterator<YFCElement> iter = elem.getChildren(); iter.hasNext();) {
			YFCElement elemLine = iter.next();
			// Each line gets this header as its parent before it reads its own XML.
			OMPAvailabilityCacheLine oLine = new OMPAvailabilityCacheLine(getContext(),this);
			oLine.readXML(appContext, elemLine);

			addLine(oLine);
		}
	}

	private void addLine(OMPAvailabilityCacheLine oLine) {
		// A repeated line id aborts the read with OMP940_002 naming that id; lines added before it
		// stay in the map.
		if (mapLines.containsKey(oLine.getLine_Id())) {
			YFCException ex = new YFCException("OMP940_002");
			ex.setAttribute("LineID", oLine.getLine_Id());
			throw ex;
		}

		mapLines.put(oLine.getLine_Id(), oLine);
	}

	protected YFS_Person_Info getShipToAddress() {
		return oShipToAddress;
	}

	/**
	 * Returns null when there is no template; otherwise only the attributes and children named in
	 * the template are produced.
	 */
	public YFCElement getXML(YFCDocument docOutput, YFCElement elemTemplate) {
		if (elemTemplate != null) {

			YFCElement elemMyXML = docOutput.createElement(AVAILABILITY_CACHE_HEADER_XMLNAME);
			getMyXML(elemMyXML, elemTemplate);

			for (Iterator<YFCElement> iter = elemTemplate.getChildren(); iter.hasNext();) {
				YFCElement elemChildTemplate = iter.next();

				switch (elemChildTemplate.getTagName()) {

					case SHIP_TO_ADDRESS_XMLNAME:
						appendShipToAddressXML(elemMyXML, elemChildTemplate);
						break;
					case AVAILABILITY_CACHE_LINE_LIST_XMLNAME:
						appendLinesXML(elemMyXML, elemChildTemplate);
						break;
					default:
						break;

				}
			}
			return elemMyXML;
		} else
			return null;
	}

	protected void appendLinesXML(YFCElement elemParent, YFCElement elemTemplate) {
		YFCElement elemLineList = elemParent.createChild(AVAILABILITY_CACHE_LINE_LIST_XMLNAME);

		// The count is the number of distinct line ids held, written only when the template asks
		// for it.
		if (elemTemplate.hasAttribute("TotalNumberOfRecords")) {
			elemLineList.setAttribute("TotalNumberOfRecords", mapLines.size());
		}

		// Without a Line child in the template the Lines element is still emitted, just empty.
		YFCElement templateLine = elemTemplate.getChildElement("Line");
		if (templateLine != null) {
			for (OMPAvailabilityCacheLine oLine : mapLines.values()) {
				YFCElement elemLine = oLine.getXML(elemParent.getOwnerDocument(), templateLine, "Line");
				elemLineList.appendChild(elemLine);
			}
		}

	}

	protected void appendShipToAddressXML(YFCElement elemParentXML, YFCElement elemTemplate) {
		// No ShipToAddress element is written when no address was read.
		if (getShipToAddress() != null) {
			YFCElement elemShipTo = getShipToAddress().getXML(elemParentXML.getOwnerDocument(), elemTemplate, OMPAvailabilityCacheHeader.SHIP_TO_ADDRESS_XMLNAME);
			elemParentXML.appendChild(elemShipTo);
		}
	}

	private void getMyXML(YFCElement elemMyXML, YFCElement elemTemplate) {
		// Output attributes follow the template's attribute names; names not handled here are
		// skipped, and the distance and node count are left out when they were never given.
		Set<String> setProperties = elemTemplate.getAttributes().keySet();

		for (String sAttr : setProperties) {

			switch (sAttr) {
				case CALLING_ORGANIZATION_CODE:
					elemMyXML.setAttribute(CALLING_ORGANIZATION_CODE, getCallingOrganization().getOrganization_Code());
					break;
				case DISTANCE_TO_CONSIDER:
					if (getDistanceToConsider() != null) {
						elemMyXML.setAttribute(DISTANCE_TO_CONSIDER, getDistanceToConsider());
					}
					break;
				case DISTANCE_UOM_TO_CONSIDER:
					elemMyXML.setAttribute(DISTANCE_UOM_TO_CONSIDER, getDistanceToConsiderUnitOfMeasure());
					break;
				case ONLY_CONSIDER_AVAILABLE_CACHE:
					elemMyXML.setAttribute(ONLY_CONSIDER_AVAILABLE_CACHE, considerOnlyAvailableAlerts());
					break;
				case NUMBER_OF_CLOSEST_NODES_TO_CONSIDER:
					if(getNumberOfClosestNodesToConsider()!=null)
						elemMyXML.setAttribute(NUMBER_OF_CLOSEST_NODES_TO_CONSIDER, getNumberOfClosestNodesToConsider().intValue());
					break;
			}
		}
	}

	public Double getDistanceToConsider() {
		return dDistanceToConsider;
	}

	public YFS_OrganizationBase getCallingOrganization() {
		return oCallingOrganizationCode;
	}

	public String getDistanceToConsiderUnitOfMeasure() {
		return sDistanceUOMToConsider;
	}

	public Integer getNumberOfClosestNodesToConsider() {
		return iNumberOfClosestNodesToConsider;
	}

	public Collection<OMPAvailabilityCacheLine> getLines() {
		return mapLines.values();
	}

	public YFSContext getContext() {
		return ctx;
	}

	
	
	
	public String getInventoryOrganizationCode() {
		return getCallingOrganization().getInventory_Organization_Code();
	}


	public String getEnterpriseCode(){
		return getCallingOrganization().getPrimary_Enterprise_Key();
	}

	/**
	 * Returns null when the alert's node and this address were never computed, for example for a
	 * node not among any line's alerts.
	 */
	public Double getDistance(YFS_Inventory_Alerts oFromAlert, YFS_Person_Info oTo) {
		if (mapCachedDistances == null) {
			loadDistanceCache();
		}
		// The cast holds because loadDistanceCache only stores Double values.
		return (Double) mapCachedDistances.get(oFromAlert.getShip_Node(), oTo);
	}

	private void loadDistanceCache() {
		cat.beginTimer("loadDistanceCache");
		// Both maps are created before the loop, so a failure inside still leaves the header
		// marked as loaded with a partial cache.
		mapCachedDistances = new YFCMultiLevelMap(2);
		mapAddressToTopNodes = new HashMap<>();

		Map<YFS_Person_Info, TreeMap<Double, Collection<String>>> mapAddressToDistanceToNodes = new HashMap<>();
		OMPGetSurroundingNodeList mgr = new OMPGetSurroundingNodeList();

		// Distances are grouped by value only when a closest-node count was given, since that
		// grouping exists solely to pick top nodes.
		boolean bConsiderSortingDistances = (getNumberOfClosestNodesToConsider() != null);

		for (OMPAvailabilityCacheLine oLine : getLines()) {
			YFS_Person_Info oLineShipTo = oLine.getShipToAddress();

			Map<String, OMPGetSurroundingNodeList.OMPSurroundingNodeInputStruct> mapRemainingStructs = new HashMap<>();
			// In all-nodes mode every ship node from the database is measured against each line's
			// address instead of only the nodes on the line's alerts.
			if(considerAllNodes){
				List<YFS_Ship_Node> listNodes = YFS_Ship_NodeDBHome.getInstance().listWithWhere(ctx, new PLTQueryBuilder(false), Integer.MAX_VALUE);
				for (YFS_Ship_Node shipNode : listNodes) {
					// Pairs already cached from an earlier line with the same node and address are
					// not recomputed.
					if(mapCachedDistances.get(shipNode.getShip_Node(), oLineShipTo)==null){
						mapRemainingStructs.put(shipNode.getShip_Node(),
								mgr.new OMPSurroundingNodeInputStruct(shipNode.getShip_Node(), shipNode.getLatitude(), shipNode.getLongitude()));
					}
				}
			}else{
				for (YFS_Inventory_Alerts oAlert : oLine.getShipNodeAlerts()) {
					if (mapCachedDistances.get(oAlert.getShip_Node(), oLineShipTo) == null) {
						// not in cache, need to calc
						mapRemainingStructs.put(oAlert.getShip_Node(),
								mgr.new OMPSurroundingNodeInputStruct(oAlert.getShip_Node(), oAlert.getLatitude(), oAlert.getLongitude()));
					}
				}
			}
			if (mapRemainingStructs.size() > 0) {
				// We have things to calculate
				mgr.getSurroundingNodesForStructs(getContext(), mapRemainingStructs, new ArrayList<String>(),oLineShipTo, Double.MAX_VALUE, "MILE", getEnterpriseCode());
				for (Map.Entry<String, OMPGetSurroundingNodeList.OMPSurroundingNodeInputStruct> entry : mapRemainingStructs.entrySet()) {
					// cache
					mapCachedDistances.put(entry.getKey(), oLineShipTo, Double.valueOf(entry.getValue().getCalculatedDistance()));
					if(bConsiderSortingDistances){
						// The TreeMap sorts distances ascending and nodes at equal distance share
						// one set; for example A at 5, B at 2 and C at 5 give {2=[B], 5=[A, C]}.
						TreeMap<Double, Collection<String>> mapDistanceToNodes = mapAddressToDistanceToNodes.get(oLineShipTo);
						if(mapDistanceToNodes==null){
							mapDistanceToNodes = new TreeMap<>();
							mapAddressToDistanceToNodes.put(oLineShipTo, mapDistanceToNodes);
						}
						
						Collection<String> colNodes = mapDistanceToNodes.get(entry.getValue().getCalculatedDistance());
						if(colNodes==null){
							colNodes = new HashSet<>();
							mapDistanceToNodes.put(entry.getValue().getCalculatedDistance(), colNodes);
						}
						colNodes.add(entry.getKey());
					}
				}
			}
			
		} // end of loop
		if(!mapAddressToDistanceToNodes.isEmpty()){
			// We calculated some addresses - now slim down to top N nodes
			cat.beginTimer("calculateTopNodesPerAddress");
			if(cat.isDebugEnabled()){
				cat.debug("Number of addresses: "+mapAddressToDistanceToNodes.size());
			}
			for (Map.Entry<YFS_Person_Info, TreeMap<Double, Collection<String>>> entry : mapAddressToDistanceToNodes.entrySet()) {
				// The sorted node sets for each address are reduced to the configured number of
				// closest nodes by the shared promise utility.
				Collection<String> colNodes = YFSPromiseUtil.getTopNodesFromSortedMap(getNumberOfClosestNodesToConsider(), entry.getValue().values());
				mapAddressToTopNodes.put(entry.getKey(), colNodes);
			}
			cat.endTimer("calculateTopNodesPerAddress");
		}
		
		cat.endTimer("loadDistanceCache");

	}

	public Double getDistanceToConsiderInMiles() {
		// Converted once and memoized; a null limit always yields null.
		if ((dDistanceToConsider != null) && (dDistanceToConsiderInMiles == null)) {
			dDistanceToConsiderInMiles = dDistanceToConsider;
			// For any unit other than MILE, the conversion rate comes from the rule manager for
			// the calling enterprise; a returned rate of 0.5 would turn a limit of 10 into 5.0
			// miles.
			if (!YFCCommon.equals("MILE", getDistanceToConsiderUnitOfMeasure())) {
				// Need to do UOM conv
				YFCDataBuf oDataBuf = new YFCDataBuf();
				oDataBuf.append("EnterpriseCode", this.getEnterpriseCode());
				double dConvFactor = YFSRuleManager.getUOMConversionRate(getContext(), oDataBuf, this.getDistanceToConsiderUnitOfMeasure(),
						"MILE");
				dDistanceToConsiderInMiles = (dConvFactor * dDistanceToConsider);
			}
		}
		return dDistanceToConsiderInMiles;
	}

	public boolean considerOnlyAvailableAlerts() {
		return bOnlyConsiderAvailableAlerts;
	}

	/**
	 * Returns null for an address with no entry, which is always the case when no closest-node
	 * count was given.
	 */
	public Collection<String> getTopNodes(YFS_Person_Info shipToAddress) {
		if(mapAddressToTopNodes==null){
			// Top nodes are calculated together with the distance cache
			loadDistanceCache();
		}
		return mapAddressToTopNodes.get(shipToAddress);
	}

	@Override
	public String toString() {
		// Relies on a resolved calling organization, so it should only be used after readXML.
		StringBuilder sb = new StringBuilder(AVAILABILITY_CACHE_HEADER_XMLNAME);
		sb.append('[').append(CALLING_ORGANIZATION_CODE).append('=').append(getCallingOrganization().getOrganization_Code()).append(',');
		sb.append(DISTANCE_TO_CONSIDER).append('=').append(getDistanceToConsider()).append(',');
		sb.append(DISTANCE_UOM_TO_CONSIDER).append('=').append(getDistanceToConsiderUnitOfMeasure()).append(',');
		sb.append(ONLY_CONSIDER_AVAILABLE_CACHE).append('=').append(considerOnlyAvailableAlerts()).append(',');
		sb.append(NUMBER_OF_CLOSEST_NODES_TO_CONSIDER).append('=').append(getNumberOfClosestNodesToConsider()).append(',');
		sb.append(AVAILABILITY_CACHE_LINE_LIST_XMLNAME).append(".size=").append(getLines().size());
		sb.append(']');
		return sb.toString();
	}

	public Set<String> getValidDeliveryMethodsForAllLines() {
		// Collects each line's delivery method once; lines sharing a method add nothing new.
		HashSet<String> allDeliveryMethods = new HashSet<>();
		for (OMPAvailabilityCacheLine oLine : getLines()) {
			allDeliveryMethods.add(oLine.getDelivery_Method());
		}
		return allDeliveryMethods;
	}
	
	public String getDG(){
		return this.getCallingOrganization().getDefault_Distribution_Rule_Id();
	}
	
	
	private Set<String> colAllNodes = null;
	
	/**
	 * The node list is loaded on the first call and kept; the context argument only matters on
	 * that call.
	 */
	public Set<String> getAllNodes(YFSContext ctx){
		if(colAllNodes == null)
		{
			colAllNodes = new HashSet<String>();
			YFS_Ship_NodeDBHome homeInstance = YFS_Ship_NodeDBHome.getInstance();
			List<YFS_Ship_Node> shipnodes = homeInstance.listWithWhere(ctx,new PLTQueryBuilder(false),Integer.MAX_VALUE);
			for (YFS_Ship_Node node : shipnodes)
			{
				// Stores ship node keys, not ship node codes.
				colAllNodes.add(node.getShipnode_Key());
			}
		
		}
		return this.colAllNodes;
	}
	
	
	
	private Collection<String> colNodes = null;
	/**
	 * With no distance limit, returns all nodes or, when a count is set, the top nodes of the
	 * header's ship-to address; with a limit, builds and caches a filtered set once, so later
	 * calls ignore changes to settings or context.
	 */
	public Collection<String> getShipNodes(YFSContext ctx){
		
		if(getDistanceToConsider()==null){
			if(getNumberOfClosestNodesToConsider() == null){
				return getAllNodes(ctx);
			}else{
				return getTopNodes(getShipToAddress());
			}
		}else{
			
			if(this.colNodes == null)
			{
				this.colNodes = new HashSet<String>();
				this.colNodes.addAll(getAllNodes(ctx));
				
				Iterator<String> itr = this.colNodes.iterator();
				
				while(itr.hasNext())
				{
					String shipNode = itr.next();
					// A node is dropped only when its cached distance exceeds the limit converted
					// to miles; a distance equal to the limit keeps it.
					if (YFCDoubleUtils.greaterThan(this.getDistance(shipNode, this.getShipToAddress()),
							this.getDistanceToConsiderInMiles()))
					{
						itr.remove();
					}
				}
				// When a node count is also set, the distance-filtered set is further cut to nodes
				// that are among the ship-to address's top nodes.
				if (this.getNumberOfClosestNodesToConsider() != null)
				{
					Collection<String> topNodes = this.getTopNodes(this.getShipToAddress());
					Iterator<String> iter = this.colNodes.iterator();
					while(iter.hasNext()){
						String shipNode  = iter.next();
						if(!topNodes.contains(shipNode)){
							//its not a top node so dont process for this line.
							iter.remove();
						}
					}
				}
			}
			return this.colNodes;
		}
	}
	
	// this flag is used to load distance only for all nodes and its distance from all available customers.
	private boolean considerAllNodes = false;
	/**
	 * Must be called before the first getDistance or getTopNodes call, because the distance cache
	 * is built only once and this flag is read only while building it.
	 */
	public void considerAllNodesForDistanceCache(){
		considerAllNodes = true;
	}

	/**
	 * Returns null for an id that no line in the request uses.
	 */
	public OMPAvailabilityCacheLine getLine(String id){
		return mapLines.get(id);
	}
	
	/**
	 * Returns distance in miles
	 */
	public Double getDistance(String shipNode, YFS_Person_Info oTo) {
		// Shares the lazy load with the alert-based overload, so either call triggers one full
		// pass over all lines.
		if (mapCachedDistances == null) {
			loadDistanceCache();
		}
		return (Double) mapCachedDistances.get(shipNode, oTo);
	}

}
