/*
 * Splits each order line's quantity into high-date, low-date and future-date buckets for dummy
 * authorization calculations, keyed by Order_Line_Key in a shared map.
 * processKitQuantityInfoOnComponents fills the buckets of non-parent lines from their potential
 * dummy auths and derives per-kit counts. populateBundleParentQuantityInfo then walks the order
 * graph and rolls component kit counts up to bundle parents, existing-release first and high-date
 * second. getHighDummyAuthorizationForParentBundle finally turns each parent's high-date quantity
 * into a dummy auth at the high timestamp.
 */
package com.pelmevel.omp.business.payment.struct;

import com.pelmevel.omp.business.order.graph.YFSOrderGraph;
import com.pelmevel.omp.business.order.graph.YFSOrderGraphEdge;
import com.pelmevel.omp.business.order.graph.YFSOrderGraphNode;
import com.pelmevel.omp.business.order.graph.YFSOrderGraphUtil;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDateUtils;
import com.pelmevel.yfc.util.YFCDoubleUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class YFSDummyOrderLineQuantityStruct  {

	private static YFCLogCategory _cat =  YFCLogCategory
		.instance(YFSDummyOrderLineQuantityStruct.class);

	/**
	 * Fixed at the line's actual pricing quantity; only totalRemainingQuantity shrinks as buckets
	 * are filled.
	 */
	private double totalOrderQuantity;
	/**
	 * Every add*Quantity method caps its amount at this value and subtracts it, so the three
	 * buckets together never exceed totalOrderQuantity.
	 */
	private double totalRemainingQuantity;
	private YFS_Order_Line orderLine = null;
	private double highDateQuantity;
	private double lowDateQuantity;
	private double futureDateQuantity;
	/**
	 * Bucket quantities divided by kitQuantity; high and low round up, future rounds down in
	 * processKitQuantityInfoOnComponents.
	 */
	private double highDateKitQuantity;
	private double lowDateKitQuantity;
	private double futureDateKitQuantity;
	/**
	 * Never below 1.0, so the divisions that derive the kit quantities cannot divide by zero.
	 */
	private double kitQuantity;
	private List<YFSDummyAuthorizationCalculationStruct> potentialDummyAuthsList = null;
	boolean isBundleComponent;
	boolean isBundleParent;
	/**
	 * Shared high timestamp; an expiration at or beyond it marks a high-date auth.
	 */
	private static YTimestamp HIGHTS = YTimestamp.getHighTimestamp();

	/**
	 * Logging related information
	 */
    @Override
	public String toString() {
		return ("LineQuantityStruct") + ": OLK: " + orderLine.getOrder_Line_Key() + " | " + "isBundleParent: "
				+ isBundleParent + " | "  + "isBundleComponent: " + isBundleComponent
				+ " | " + "hQuantity: " + highDateQuantity + " | " + "lQuantity: "
        + lowDateQuantity + " | " + "fQuantity: " + futureDateQuantity + " | " + "potentialDummyAuthsList : "
        + potentialDummyAuthsList;
	}

  /**
   * Selects which bucket a bundle roll-up reads from the components and writes into the parent.
   */
  public enum PropagateFlow {
    HIGH_DATE,EXISTING_RELEASE
  }

  /**
	 * @param structLine
	 */
	public YFSDummyOrderLineQuantityStruct(YFS_Order_Line structLine ) {
		orderLine = structLine;
		// Remaining starts equal to the total, because no bucket has taken any quantity yet.
		totalOrderQuantity = structLine.getActual_Pricing_Quantity();
		totalRemainingQuantity = structLine.getActual_Pricing_Quantity();
		isBundleComponent = structLine.isBundleComponent();
		isBundleParent = structLine.isBundleParent();
		// A missing or fractional kit quantity becomes 1.0; for example 3 stays 3, while 0.5 or an
		// empty value becomes 1.0.
		kitQuantity = YFCCommon.isVoid(structLine.getKit_Qty()) || structLine.getKit_Qty().doubleValue() <= 1.0 ? 1.0 : structLine.getKit_Qty().doubleValue();
		potentialDummyAuthsList = new ArrayList<YFSDummyAuthorizationCalculationStruct>();
	}

	public void addPotentialDummyAuths ( YFSDummyAuthorizationCalculationStruct obj) {
		potentialDummyAuthsList.add(obj);
	}

	public static HashMap<String, YFSDummyOrderLineQuantityStruct> processKitQuantityInfoOnComponents (HashMap<String, YFSDummyOrderLineQuantityStruct> mOrderLineKitQuantityStruct) {
		for ( String orderLineKey : (mOrderLineKitQuantityStruct).keySet()) {
			YFSDummyOrderLineQuantityStruct ordLineStruct = mOrderLineKitQuantityStruct.get(orderLineKey);
			// Bundle parents get their quantities only from the graph roll-up, not from their own
			// auths.
			if (ordLineStruct.isBundleParent)
				continue;
			for (YFSDummyAuthorizationCalculationStruct dummy: ordLineStruct.potentialDummyAuthsList) {
				// Auths at or past the high timestamp count as high-date, those from now up to it
				// as future-date, and already expired ones add nothing.
				if (YFCDateUtils.GTE(dummy.getExpirationDate(),HIGHTS, true))
					ordLineStruct.addHighDateQuantity(dummy.getQuantity());
				else if(YFCDateUtils.GTE(dummy.getExpirationDate(), YTimestamp
						.newTimestamp(), true)
						&& YFCDateUtils.LTE(dummy.getExpirationDate(), HIGHTS, true))
					ordLineStruct.addFutureDateQuantity(dummy.getQuantity());
			}

			// Example: highDateQuantity 5 with kitQuantity 2 gives ceil(2.5) = 3 kits, while
			// futureDateQuantity 5 gives floor(2.5) = 2 kits.
			ordLineStruct.highDateKitQuantity = Math.ceil(ordLineStruct.highDateQuantity / ordLineStruct.kitQuantity);
			ordLineStruct.lowDateKitQuantity = Math.ceil(ordLineStruct.lowDateQuantity / ordLineStruct.kitQuantity);
			ordLineStruct.futureDateKitQuantity = Math.floor(ordLineStruct.futureDateQuantity / ordLineStruct.kitQuantity);
		}
		return mOrderLineKitQuantityStruct;
	}

  public static HashMap<String, YFSDummyOrderLineQuantityStruct> populateBundleParentQuantityInfo ( YFSContext oCtx, YFS_Order_Header oOrder, HashMap<String, YFSDummyOrderLineQuantityStruct> mOrderLineKitQuantityStruct) {
    //get order graph
    // propagate existing release quantity and high date quantity to bundle parent, order by below
    // initiate all low dates
    // initiate all high dates
    YFSOrderGraph oGraph =  YFSOrderGraphUtil.getOrderGraph(oCtx, oOrder.getOrderLineList(), oOrder, new YFSOrderGraph(), null, false);
    // The order matters because each pass draws on the same remaining quantity: with a total of
    // 10, an existing release of 4 leaves 6, so a later high-date request of 8 is capped to 6.
    populateBundleParentQuantity ( oCtx, oOrder,mOrderLineKitQuantityStruct, oGraph, PropagateFlow.EXISTING_RELEASE );
    populateBundleParentQuantity ( oCtx, oOrder,mOrderLineKitQuantityStruct, oGraph, PropagateFlow.HIGH_DATE );
    return mOrderLineKitQuantityStruct;
  }


  /**
   * @param oCtx
   * @param oOrder
   * @param mOrderLineKitQuantityStruct
   * @param oGraph
   * @return HashMap<Order_Line_Key, YFSDummyOrderLineQuantityStruct>
   */

  public static HashMap<String, YFSDummyOrderLineQuantityStruct> populateBundleParentQuantity ( YFSContext oCtx, YFS_Order_Header oOrder,HashMap<String, YFSDummyOrderLineQuantityStruct> mOrderLineKitQuantityStruct, YFSOrderGraph oGraph, PropagateFlow flow ) {

	// Iterate through nodes
	for (Iterator i = oGraph.getNodes().iterator(); i.hasNext();) {
		YFSOrderGraphNode oNode = (YFSOrderGraphNode) i.next();
		YFS_Order_Line oLine = oNode.getOrderLine();
		// Only top-level bundle parents start a roll-up; nested parents are reached by the
		// recursion inside propagateComponentQtyToBundleParent.
		if (oLine.isBundleParent()) {
			if (oLine.isBundleComponent() ){
				continue;
			} else {
				propagateComponentQtyToBundleParent(oCtx,oNode, mOrderLineKitQuantityStruct, flow);
			}
		}
	}
	 return mOrderLineKitQuantityStruct;
  }


/**
 * Computes the parent's kit quantity for one flow and adds it to the parent's struct. For
 * HIGH_DATE it takes the maximum of the components' highDateKitQuantity, and for EXISTING_RELEASE
 * the minimum of their lowDateKitQuantity, so a parent is released only as far as its scarcest
 * component. Components without a map entry count as 0.
 */
private static void propagateComponentQtyToBundleParent(YFSContext oCtx, YFSOrderGraphNode oNode, HashMap<String, YFSDummyOrderLineQuantityStruct> mOrderLineKitQuantityStruct, PropagateFlow flow){
	_cat.debug("propagateComponentQtyToBundleParent : qty for bundle parent  : " + flow);
	YFS_Order_Line oLine = oNode.getOrderLine();
	Collection oChildEdges = oNode.getChildEdges();
	double dFlowKitQuantity =0.0;
	// Seeding the minimum with MAX_VALUE lets the first component set it; a parent with no
	// matching edge keeps MAX_VALUE, which addExistingReleaseQuantity then caps to the parent's
	// remaining quantity.
	if (flow.equals(PropagateFlow.EXISTING_RELEASE))
		dFlowKitQuantity = java.lang.Double.MAX_VALUE;
	for (Iterator itr = oChildEdges.iterator(); itr.hasNext();) {
		YFSOrderGraphEdge oGraphEdge = (YFSOrderGraphEdge) itr.next();
		// Only bundle component edges contribute quantity
		if (YFCCommon.equals(oGraphEdge.getEdgeType(),
				5L)) {
			YFSOrderGraphNode oChildNode = (YFSOrderGraphNode) oGraphEdge
					.getChildNode();
			// A component that is itself a bundle is resolved first, so its kit quantity is filled
			// in before this parent reads it from the map.
			YFS_Order_Line oCompLine = oChildNode.getOrderLine();
			// if this is also a bundle parent, propagate component qty to
			// its bundle parent
			if (YFCCommon.equals(oCompLine.getKit_Code(),
					"BUNDLE")){
				//Invoke recursion
				propagateComponentQtyToBundleParent(oCtx, oChildNode, mOrderLineKitQuantityStruct, flow);
			}

			// get line from map
		double dParentKitQuantity =0.0;
		// Example: components with high-date kit quantities 3 and 1 give the parent 3.
		if (flow.equals(PropagateFlow.HIGH_DATE)) {
			dParentKitQuantity = mOrderLineKitQuantityStruct.containsKey(oCompLine.getOrder_Line_Key()) ?
					mOrderLineKitQuantityStruct.get(oCompLine
					.getOrder_Line_Key()).highDateKitQuantity : 0.0;
			// get highDateKitQty from the child struct line which is the
			// parent
			dFlowKitQuantity = YFCDoubleUtils.max(dParentKitQuantity,dFlowKitQuantity);

		} else {
			// Example: components with low-date kit quantities 3 and 1 give the parent 1.
			dParentKitQuantity = mOrderLineKitQuantityStruct.containsKey(oCompLine.getOrder_Line_Key()) ?
					mOrderLineKitQuantityStruct.get(oCompLine
					.getOrder_Line_Key()).lowDateKitQuantity : 0.0;
			// get lowDateKitQuantity from the child struct line which is the
			// parent
	      dFlowKitQuantity = YFCDoubleUtils.min(dParentKitQuantity,dFlowKitQuantity);

		}
		}
	}

		// find out if this line exists in the map; if not create a new dummy struct
	  if (!mOrderLineKitQuantityStruct.containsKey(oLine.getOrder_Line_Key()) ){
		  	// Parents usually have no struct yet, because processKitQuantityInfoOnComponents reads
		  	// only the entries already in the map; the new struct starts with the full pricing
		  	// quantity remaining.
		  	YFSDummyOrderLineQuantityStruct line = new YFSDummyOrderLineQuantityStruct(oLine);
			mOrderLineKitQuantityStruct.put(oLine.getOrder_Line_Key(),line);
	  }
	  // parent line
	  	 YFSDummyOrderLineQuantityStruct parentStruct = mOrderLineKitQuantityStruct.get(oLine.getOrder_Line_Key());
	    // The amount added is still capped at the parent's remaining quantity.
	    if(flow.equals(PropagateFlow.HIGH_DATE)) {
	    	parentStruct.addHighDateQuantity(dFlowKitQuantity);
	    }
	    else {
	    	parentStruct.addExistingReleaseQuantity(dFlowKitQuantity);
	    }

	  	// A nested parent must turn its new total into kits here, because its own parent reads
	  	// that kit quantity as soon as this recursive call returns.
	  	if (parentStruct.isBundleComponent) {
	  		if (flow.equals(PropagateFlow.HIGH_DATE))
	  				parentStruct.highDateKitQuantity =
	  					Math.ceil(parentStruct.highDateQuantity / parentStruct.kitQuantity);
	  		else
	  			parentStruct.lowDateKitQuantity =
	  				Math.floor(parentStruct.lowDateQuantity / parentStruct.kitQuantity);
	  	}

}



	public static List<YFSDummyAuthorizationCalculationStruct> getHighDummyAuthorizationForParentBundle ( HashMap<String, YFSDummyOrderLineQuantityStruct> mOrderLineKitQuantityStruct) {
		// Each qualifying parent also keeps the new auth in its own potential list, so the same
		// struct holds both the bucket total and the auth built from it.
		List<YFSDummyAuthorizationCalculationStruct> dummyAuthList = new ArrayList<YFSDummyAuthorizationCalculationStruct>();
		for (String orderLineKey :  mOrderLineKitQuantityStruct.keySet()) {

			YFSDummyOrderLineQuantityStruct ordLineStruct = mOrderLineKitQuantityStruct.get(orderLineKey);
			// Parents with less than one unit of high-date quantity produce no auth.
			if (ordLineStruct.isBundleParent  &&  ordLineStruct.highDateQuantity >= 1.0) {
				YFSDummyAuthorizationCalculationStruct dummyAuth =
					new YFSDummyAuthorizationCalculationStruct(ordLineStruct.orderLine, YTimestamp.getHighTimestamp(), ordLineStruct.highDateQuantity, null , null ) ;
				ordLineStruct.addPotentialDummyAuths(dummyAuth);
				dummyAuthList.add(dummyAuth);
			}
		}
		return  dummyAuthList;
	}


	/**
	 * Fills the low-date bucket; the debug line reports when the request was cut back to the
	 * remaining quantity.
	 */
	public double addExistingReleaseQuantity(Double quantity) {
		double qty = YFCDoubleUtils.min(quantity, totalRemainingQuantity);

		if( _cat.isDebugEnabled() && quantity.doubleValue() != qty){
			_cat.debug("Adding existing release quantity. Requested :" + quantity +
					" : Max available : " + qty);
		}
		lowDateQuantity += qty;
		trackRemainingQuantity (qty);
		return qty;
	}

	/**
	 * Fills the future-date bucket with the amount capped at the remaining quantity, and returns
	 * what was actually applied.
	 */
	public double addFutureDateQuantity(double quantity) {

		double qty = YFCDoubleUtils.min(quantity, totalRemainingQuantity);

		if( _cat.isDebugEnabled() && quantity != qty){
			_cat.debug("Potential over auth creation, capping the dummy future date auth quantity. Requested :" + quantity +
					" : Max available : " + qty);
		}

		futureDateQuantity += qty;
		trackRemainingQuantity (qty);
		return qty;
	}

	/**
	 * Fills the high-date bucket with the amount capped at the remaining quantity, and returns
	 * what was actually applied.
	 */
	public double addHighDateQuantity(double quantity) {
		double qty = YFCDoubleUtils.min(quantity, totalRemainingQuantity);
		if( _cat.isDebugEnabled() && quantity != qty){
			_cat.debug("Potential over auth creation, capping the dummy high date auth quantity. Requested :" + quantity +
					" : Max available : " + qty);
		}
		highDateQuantity  += qty;
		trackRemainingQuantity (qty);
		return qty;
	}



	/**
	 * @param quantity
	 */
	private void trackRemainingQuantity(double quantity) {
		// Can reach zero but not go below it, because every caller passes an amount already capped
		// at this value.
		totalRemainingQuantity -= quantity;
	}

	/**
	 * @return the futureDateQuantity
	 */
	public double getFutureDateQuantity() {
		return futureDateQuantity;
	}

	/**
	 * @return the totalOrderQuantity
	 */
	public double getTotalOrderQuantity() {
		return totalOrderQuantity;
	}

	/**
	 * @return the totalRemainingQuantity
	 */
	public double getTotalRemainingQuantity() {
		return totalRemainingQuantity;
	}

	/**
	 * @return the orderLine
	 */
	public YFS_Order_Line getOrderLine() {
		return orderLine;
	}

	/**
	 * @return the highDateQuantity
	 */
	public double getHighDateQuantity() {
		return highDateQuantity;
	}

	/**
	 * @return the lowDateQuantity
	 */
	public double getLowDateQuantity() {
		return lowDateQuantity;
	}

	/**
	 * @return highDateKitQuantity
	 */
	public double getHighDateKitQuantity() {
		return highDateKitQuantity;
	}

	/**
	 * @return lowDateKitQuantity
	 */
	public double getLowDateKitQuantity() {
		return lowDateKitQuantity;
	}

	/**
	 * @return futureDateKitQuantity
	 */
	public double getFutureDateKitQuantity(){
		return futureDateKitQuantity;
	}

	/**
	 * @return kitQuantity
	 */
	public double getKitQuantity() {
		return kitQuantity;
	}

	/**
	 * @return potentialDummyAuthsList
	 */
	public List<YFSDummyAuthorizationCalculationStruct> getPotentialDummyAuthsList() {
		// Returns the list object that addPotentialDummyAuths appends to, so the getter and the
		// add calls share the same list.
		return potentialDummyAuthsList;
	}

	/**
	 * @return isBundleComponent
	 */
	public boolean isBundleComponent() {
		return isBundleComponent;
	}
	/**
	 * @return isBundleParent
	 */
	public boolean isBundleParent() {
		return isBundleParent;
	}

}
