package com.pelmevel.omp.business.rtam;

import com.pelmevel.omp.business.promising.YFSPromiseBundleLine;
import com.pelmevel.omp.business.promising.YFSPromiseHeaderFI;
import com.pelmevel.omp.business.promising.YFSPromiseLine;
import com.pelmevel.omp.business.promising.YFSPromiseProdLineChoice;
import com.pelmevel.shared.inv.INVFactory;
import com.pelmevel.shared.inv.INVSourcingStructCache;
import com.pelmevel.shared.inv.YFSSourcingStruct;
import com.pelmevel.shared.omp.YFSMonitorCriteriaStruct;
import com.pelmevel.shared.omp.promising.YFSPromiseSupply;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.date.YDate;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDoubleUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Builds real-time availability choices from promising results. Onhand comes from the supply on
 * each choice's node plus what bundle children can build, and each choice is reduced by the
 * quantities of choices already taken earlier in key order.
 */
public class OMPRealTimeAvailabilityMonitorUsingPromising extends
		OMPRealTimeAvailabilityMonitorUsingSolver {

	public static YFCLogCategory cat = YFCLogCategory
			.instance(OMPRealTimeAvailabilityMonitorUsingPromising.class);

	/**
	 * Helper to compare two {@link YFSPromiseProdLineChoice} objects.
	 * Two elements are compared by their keys.
	 */
	protected class OMPRealTimeProdChoiceComparator implements Comparator {
		/**
		 * @see Comparator#compare(Object, Object)
		 */
		public int compare(Object o1, Object o2) {
			// Sorting by choice key fixes the order in which choices consume quantity in
			// getRTAMChoices. Keys must be non-null or compareTo fails.
			return ((YFSPromiseProdLineChoice) o1).getKey()
					.compareTo(((YFSPromiseProdLineChoice) o2).getKey());
		}

	}

	/**
	 * One choice for the monitor. Quantities are computed lazily and cached: _OnhandQty and
	 * _FutureQty for plain lines, and a per-distribution-group map for deliver-together bundles.
	 */
	protected class OMPPromisingRealTimeChoice implements OMPRealTimeChoice {

		/* PRIVATE VARIABLES - CHOICE INFOMATION */

		private YFSPromiseProdLineChoice _Choice = null;

		/**
		 * Represents the onhand quantity in the promising choice.
		 */
		private Double _OnhandQty = null;

		/**
		 * Represents the future quantity in the promising choice.
		 */
		private Double _FutureQty = null;

		private Map<YFSPromiseBundleLine, Collection<OMPRealTimeChoice>> _ChildChoices = null;

		/**
		 * Represents the criteria that has been set for monitoring.
		 */
		private YFSMonitorCriteriaStruct _MonCriteria = null;

		/**
		 * Map (distribution group - onhand qty) is used to support the
		 * calculation of "onhand" for a single monitor for different
		 * distribution rules
		 */
		private Map<String, Double> _DeliverTogetherOnhandQty = null;

		/* CONSTRUCTOR */

		private OMPPromisingRealTimeChoice() {
			// HIDDEN CONSTRUCTOR
		}

		/**
		 * Constructor of OMPPromisingRealTimeChoice class. Primarily, it set all
		 * the variables with given values.
		 * 
		 * @param choice
		 *            represents the promising choice.
		 * @param dOnhandToRemove
		 *            represents the onhand quantity from this choice to be
		 *            removed
		 * @param dFutureToRemove
		 *            represents the future quantity from this choice to be
		 *            removed
		 * @param mapChildChoices
		 *            represents the child RTAM choices per bundle line from
		 *            which onhand quantities of the parent are derived.
		 * @param oMonCriteria
		 *            represents the monitor criteria.
		 * @param sDistRuleId
		 *            represents the distribution group id
		 * @param colDeliverTogetherOnhandQty
		 *            represents the shared deliver together onhand map
		 */
		public OMPPromisingRealTimeChoice(YFSPromiseProdLineChoice choice,
				double dOnhandToRemove, double dFutureToRemove,
				Map<YFSPromiseBundleLine, Collection<OMPRealTimeChoice>> mapChildChoices,
				YFSMonitorCriteriaStruct oMonCriteria,
				String sDistRuleId, Map<String, Double> colDeliverTogetherOnhandQty) {
			this();

			// store attribute values
			_ChildChoices = mapChildChoices;
			_MonCriteria = oMonCriteria;
			_Choice = choice;

			// _DeliverTogetherOnhandQty must be set before getOnhandQty(sDistRuleId) runs, because
			// that method picks its cache from whether the map is null.
			if (choice.getPromiseLine().isDeliverTogetherBundle()) {
				// compute deliver together onhand qty at the root level
				_DeliverTogetherOnhandQty = initDeliverTogetherOnhandQty(
						colDeliverTogetherOnhandQty, choice, sDistRuleId);
				// Both results are floored at zero so that removing earlier choices never leaves a
				// negative quantity.
				_OnhandQty = Math.max(0, getOnhandQty(sDistRuleId)
						- dOnhandToRemove);
				// Future comes from the maximum quantity minus onhand, and then the onhand and
				// future already consumed are also taken off.
				_FutureQty = Math.max(0, _Choice.getQuantityVar().getMaxValue()
						- _OnhandQty - dOnhandToRemove
						- dFutureToRemove);
			} else {
				// non deliver together scenario, compute always
				_OnhandQty = Math.max(0, getOnhandQty() - dOnhandToRemove);
				// _OnhandQty is already the reduced value here, so getFutureQty() works from it.
				// Example: max 10, raw onhand 6, remove onhand 2 and future 1, giving onhand 4 and
				// future 10-4-2-1=3.
				_FutureQty = Math.max(0, getFutureQty() - dOnhandToRemove
						- dFutureToRemove);
			}
		}

		/**
		 * Utility function to indicate if the choice is a deliver together
		 * bundle item segregated for promising standpoint.
		 * 
		 * @return true if the choice is a deliver together bundle item for
		 *         promise.
		 */
		public boolean isDeliverTogetherBundleForPromising() {
			return _Choice.getPromiseLine().isDeliverTogetherBundle();
		}

		/**
		 * Helper to initialize the onhand quantity for a given distribution
		 * group. The object comes with a distribution group and a blank
		 * (initialized) map. If the object already comes with calculated
		 * onhand quantities based on distribution group, these are kept.
		 * 
		 * @param mapOnhandQty
		 *            represents the external deliver together onhand map
		 *            calculated
		 * @param oChoice
		 *            represents the promising choice, whose node key is used
		 *            when no distribution group is given
		 * @param sDistRuleId
		 *            represents the distribution group
		 * @return the initialized map
		 */
		private Map<String, Double> initDeliverTogetherOnhandQty(
				Map<String, Double> mapOnhandQty,
				YFSPromiseProdLineChoice oChoice, String sDistRuleId) {
			// initialize map if required
			if (mapOnhandQty == null) {
				mapOnhandQty = new HashMap<String, Double>();
			}

			// initialize the entry
			if (YFCCommon.isVoid(sDistRuleId)) {
				// store it as the node key, this means distribution group is
				// not provided
				if (!mapOnhandQty.containsKey(oChoice.getNodeKey())) {
					// A null value means "not yet computed". getOnhandQty fills it on first use,
					// and toString still lists the key.
					mapOnhandQty.put(oChoice.getNodeKey(), null);
				}
			} else {
				// store it as the distribution group
				if (!mapOnhandQty.containsKey(sDistRuleId)) {
					mapOnhandQty.put(sDistRuleId, null);
				}
			}

			return mapOnhandQty;

		}

		/**
		 * Returns the "available" flag fetched directly off the choice. By
		 * definition, onhand choices are those nodes that have available
		 * quantity on the day the promising is done. Therefore, choices
		 * returned from promising that have available onhand quantity are
		 * guaranteed to have onhand quantity on the day of the promise.
		 * 
		 * @return true for onhand availability, false otherwise
		 */
		@Override
		public boolean isAvailableOnhand() {
			return _Choice.isAvailableOnhand();
		}

		/**
		 * Returns true if choice is a BO choice, false otherwise.
		 * 
		 * @return true if choice is a backorder.
		 */
		@Override
		public boolean isBackorder() {
			// A choice with no node key is treated as a backorder.
			return YFCCommon.isVoid(getNodeKey());
		}

		/**
		 * Returns the shipping node associated with this choice.
		 * 
		 * @return the node key for this choice.
		 */
		@Override
		public String getNodeKey() {
			return _Choice.getNodeKey();
		}

		/**
		 * Utility method to compute the onhand quantity for a given choice.
		 * 
		 * @param choice
		 *            represents the promise choice
		 * @param sDistributionRuleId
		 *            represents the distribution group, used only in deliver
		 *            together scenario.
		 * @return the onhandquantity of the choice.
		 */
		private double calculateOnhandQtyForChoice(
				YFSPromiseProdLineChoice choice, String sDistributionRuleId) {
			cat.beginTimer("calculateOnhandQtyForChoice");
			double dQty = 0.0;

			if (cat.isDebugEnabled()) {
				cat.debug("choice: " + choice.getPromiseLine().getItem_Id()
						+ " " + choice.getPromiseLine().getShipnode_Key());
				cat.debug("DG: " + sDistributionRuleId);
			}			
			// only supply that is onhand as of the promise time is counted
			YDate now = choice.getPromiseLine().getPromiseHeader().getNow()
					.getYDate();

			// First sum up the onhand quantities on this node
			if(choice.getItemNode() != null && choice.getItemNode().getColSupply() != null){
				for (YFSPromiseSupply supply : (
						List<YFSPromiseSupply>)choice.getItemNode().getColSupply()) {
					// Only supply on this choice's own node is counted, and only if it is onhand
					// as of the promise header's "now".
					if (YFCCommon.equals(choice.getNodeKey(), supply
							.getShipnode_Key())) {
						if (supply.isOnhandSupply(now)) {
							dQty += supply.getAvailableQty();
						}
					}
				}
			}
		

			// Now add what the bundle children can make up
			if (_ChildChoices != null) {												// do we have any children?

				// For deliver together bundles (of the root product),
				// child nodes may not necesarily be the same as the ones
				//in the choice as the choice node itself is not the right
				// node to consider. Rather some of the child nodes should be
				// considered as well. So we need the sourcing struct to find
				// out which nodes to consider while calculating the onhand /
				// future quantities of the root product.
				List<String> dgNodes = new ArrayList<String>();
				// With a distribution rule, every internal and external node sourced by that rule
				// may contribute child stock. Without one, only the choice's node counts.
				if (!YFCCommon.isVoid(sDistributionRuleId)) {
					INVSourcingStructCache ssCache = INVFactory.getInstance()
							.getSourcingStructCache();
					YFSSourcingStruct sourceStruct = ssCache
							.getSourcingStructForDistributionRuleForMonitoring(
									(YFSContext) _MonCriteria.oInvItem
											.getDBContext(),
									_MonCriteria.sSourcingConfigOrgCode,
									sDistributionRuleId,
									_MonCriteria.oInvItem.getItem_Id(),
									_MonCriteria.oInvItem.getUom(),
									_MonCriteria.oInvItem.getProduct_Class(),
									_MonCriteria.sInvOrgCode);

					// add internally sourced shipnode keys
					dgNodes.addAll(sourceStruct
							.getInternalSourcedShipNodeKeys());

					// add external sourced shipnode keys
					dgNodes.addAll(sourceStruct
							.getExternalSourcedShipNodeKeys());
				} else {
					// distribution rule id is not provided - consider
					// the choice node only
					dgNodes.add(choice.getNodeKey());
				}
				cat.debug("DG nodes to consider: " + dgNodes.toString());
				// Starts as a large sentinel so that the first bundle line sets the minimum.
				double dMaxParentQty = Integer.MAX_VALUE;
				for (Map.Entry<YFSPromiseBundleLine, Collection<OMPRealTimeChoice>> entry : _ChildChoices
						.entrySet()) {
					double dChildQty = 0.0;
					for (OMPRealTimeChoice childChoice : entry.getValue()) {
						// A deliver-together child counts if its node is among the rule's nodes.
						// Otherwise the child must be on the same node as the parent.
						if (choice.getPromiseLine().isDeliverTogetherBundle()) {
							if (cat.isDebugEnabled())
								cat.debug("childChoice: "
										+ childChoice.getNodeKey());
							if (dgNodes.contains(childChoice.getNodeKey())) {
								if (cat.isDebugEnabled())
									cat.debug("DG includes child node");
								dChildQty += childChoice.getOnhandQty();
							}
						} else {
							// For bundles that are not deliver together, only
							// children on the same node as the choice count.
							if (YFCCommon.equals(childChoice.getNodeKey(),
									choice.getNodeKey())) {
								dChildQty += childChoice.getOnhandQty();
							}
						}
					}
					// calculate how many parents can be saved due to
					// availability of children
					dMaxParentQty = Math
							.min(dMaxParentQty, (int) (dChildQty / entry
									.getKey().getKitQty()));
					cat.debug("Max parent qty: " + dMaxParentQty);
				}
				dQty += dMaxParentQty;
			}

			cat.debug("return " + dQty);
			cat.endTimer("calculateOnhandQtyForChoice");
			return dQty;
		}

		/**
		 * Returns the onhand quantity for this choice, or for a given supply
		 * group in case of deliver together product.
		 * 
		 * @return the onhand quantity of this choice.
		 */
		@Override
		public double getOnhandQty() {
			return getOnhandQty(_MonCriteria.sDefaultDistributionRule);
		}

		/**
		 * Returns the onhand quantity for this choice, or for a given supply
		 * group in case of deliver together product.
		 * 
		 * @param sDistributionRuleId
		 *            represents the distribution group id
		 * @return the onhand quantity of this choice.
		 */
		public double getOnhandQty(String sDistributionRuleId) {
			// Plain lines cache one value, and the distribution rule only matters on the first
			// call. Deliver-together lines cache one value per rule.
			if (_DeliverTogetherOnhandQty == null) {
				if (_OnhandQty == null) {
					// not a deliver together item
					_OnhandQty = calculateOnhandQtyForChoice(_Choice,
							sDistributionRuleId);
				}
				return _OnhandQty;
			} else {
				// This map is shared by every choice of the same promise line (see
				// getRTAMChoices). A value computed for a rule by one choice is reused unchanged
				// by later choices.
				if (_DeliverTogetherOnhandQty.get(sDistributionRuleId) == null) {
					_DeliverTogetherOnhandQty.put(sDistributionRuleId,
							calculateOnhandQtyForChoice(_Choice,
									sDistributionRuleId));
				}
				return _DeliverTogetherOnhandQty.get(sDistributionRuleId)
						.doubleValue();
			}
		}

		/**
		 * Returns the future quantity for this choice.
		 * 
		 * @return the future quantity of this choice.
		 */
		@Override
		public double getFutureQty() {
			return getFutureQty(_MonCriteria.sDefaultDistributionRule);
		}

		/**
		 * Returns the future quantity for this choice, or for a given
		 * distribution group in case of deliver together products.
		 * 
		 * @param sDistributionRuleId
		 *            represents the distribution group id
		 * @return the future quantity of this choice.
		 */
		public double getFutureQty(String sDistributionRuleId) {
			// This is cached on the first call whatever rule is passed, so later calls with
			// another rule return the same value.
			if (_FutureQty == null) {
				_FutureQty = _Choice.getQuantityVar().getMaxValue()
						- getOnhandQty(sDistributionRuleId);
			}
			return _FutureQty;
		}

		/**
		 * Returns the ship date for a given choice
		 * 
		 * @return the ship date of this choice.
		 */
		@Override
		public YTimestamp getShipDate() {
			return _Choice.getShipTSVar().getMinValue();
		}

		/**
		 * Returns the string representation of this object.
		 */
		@Override
		public String toString() {
			StringBuilder sb = new StringBuilder();
			// An empty or absent map prints a single entry. Otherwise there is one entry per
			// distribution group, and printing also fills any uncomputed groups.
			if (_DeliverTogetherOnhandQty == null
					|| _DeliverTogetherOnhandQty.isEmpty()) {
				sb.append(" RealTimeChoice[");
				sb.append("OnhandQty=").append(getOnhandQty()).append(',')
						.append("FutureQty=").append(getFutureQty()).append(
								",").append("ShipNode=").append(getNodeKey())
						.append(",").append("ShipDate=").append(
								getShipDate().getString()).append(']').append(
								"\n");
			} else {
				sb.append("{");
				for (String sDG : _DeliverTogetherOnhandQty.keySet()) {
					sb.append(sDG + " RealTimeChoice[");
					sb
							.append("OnhandQty=").append(getOnhandQty(sDG))
							.append(',').append("FutureQty=").append(
									getFutureQty(sDG)).append(",").append(
									"ShipNode=").append(getNodeKey()).append(
									",").append("ShipDate=").append(
									getShipDate().getString()).append(']')
							.append("\n");
				}
				sb.append("}");
			}
			return sb.toString();
		}
	}

	protected void populatePromiseHeader(YFSContext oEnv,
			YFSPromiseHeaderFI oPromiseHeader,
			YFSMonitorCriteriaStruct oMonCriteria) {

		super.populatePromiseHeader(oEnv, oPromiseHeader, oMonCriteria);

		// For monitoring, do not solve for the best solution.
		oPromiseHeader.setSolveForBestSolution(false);
	}

	/**
	 * Returns the non-zero choices for a promise line in key order. Each choice's quantities have
	 * the earlier choices in the same node, or the same distribution group, taken off. Bundle
	 * parents first recurse into their merchandise children so that the parent's onhand can be
	 * derived from them.
	 */
	protected Collection<OMPRealTimeChoice> getRTAMChoices(
			YFSPromiseHeaderFI oPromiseHeader, YFSPromiseLine promiseLine,
			YFSMonitorCriteriaStruct oMonCriteria) {
		cat.beginTimer("getRTAMChoices");
		cat.debug("promiseLine: " + promiseLine.getLineId() + " "
				+ promiseLine.getItem_Id() + " "
				+ promiseLine.getShipnode_Key());
		ArrayList<OMPRealTimeChoice> listRTAMChoices = new ArrayList<OMPRealTimeChoice>();

		// Copy the choices into a list so they can be sorted by key.
		List<YFSPromiseProdLineChoice> listChoices = new ArrayList<YFSPromiseProdLineChoice>();
		Collection<YFSPromiseProdLineChoice> choices = (Collection<YFSPromiseProdLineChoice>) promiseLine
				.getAllChoices();
		if (cat.isDebugEnabled()) {
			cat.debug("listChoices");
			for (YFSPromiseProdLineChoice aChoice : choices) {
				cat.debug(aChoice);
			}
		}

		listChoices.addAll(promiseLine.getAllChoices());
		// The accumulation below relies on this order, so it must happen before any choice is
		// built.
		Collections.sort(listChoices, new OMPRealTimeProdChoiceComparator());

		// Call this method recursively to obtain the child RTAM choices from
		// which the onhand quantity of the bundle parent is derived
		Map<YFSPromiseBundleLine, Collection<OMPRealTimeChoice>> mapChildRTAMChoices = null;
		if (promiseLine.isBundleParent()) {
			mapChildRTAMChoices = new HashMap<YFSPromiseBundleLine, Collection<OMPRealTimeChoice>>();

			for (YFSPromiseLine oChildLine : (Collection<YFSPromiseLine>) promiseLine
					.getSummaryLineChildren()) {
				// Only merchandise children contribute to the parent's buildable quantity.
				if (oChildLine.isMerchandiseLine()) {
					mapChildRTAMChoices
							.put(
									(YFSPromiseBundleLine) oChildLine,
									getRTAMChoices(oPromiseHeader, oChildLine,
											oMonCriteria));
				}
			}
		}
		double dAccumulatedOnhand = 0.0;
		double dAccumulatedFuture = 0.0;
		String sPrevNode = null;
		// if it's a deliver together bundle
		if (promiseLine.isDeliverTogetherBundle()) {
			cat.debug("Processing a deliver together bundle");
			List<String> colDistributionRules = getDGRules(promiseLine,
					oMonCriteria);
			// This map is created once per line and passed to every choice so that per-group
			// onhand is computed only once.
			Map<String, Double> colDeliverTogetherOnhandQty = new HashMap<String, Double>();
			Map<String, Double> mapDGAccumulatedOnhand = new HashMap<String, Double>();
			Map<String, Double> mapDGAccumulatedFuture = new HashMap<String, Double>();

			for (YFSPromiseProdLineChoice choice : listChoices) {
				// loop over all possible distribution rules
				for (String sDG : colDistributionRules) {
					// pick up the accumulations already consumed for this DG
					Double dDGOnhand = mapDGAccumulatedOnhand.get(sDG);
					Double dDGFuture = mapDGAccumulatedFuture.get(sDG);
					dAccumulatedOnhand = dDGOnhand == null ? 0 : dDGOnhand;
					dAccumulatedFuture = dDGFuture == null ? 0 : dDGFuture;
					// A choice with an empty node key is accepted for every group without a
					// sourcing check.
					Boolean found = choice.getNodeKey().equals("") ? true : false;

					// get the sources for the current DG
					// If the current node isn't in the sources for the DG then
					// skip this choice
					INVSourcingStructCache ssCache = INVFactory.getInstance()
							.getSourcingStructCache();
					YFSSourcingStruct sourceStruct = ssCache
							.getSourcingStructForDistributionRuleForMonitoring(
									(YFSContext) oMonCriteria.oInvItem
											.getDBContext(),
									oMonCriteria.sSourcingConfigOrgCode,
									sDG,
									oMonCriteria.oInvItem.getItem_Id(),
									oMonCriteria.oInvItem.getUom(),
									oMonCriteria.oInvItem.getProduct_Class(),
									oMonCriteria.sInvOrgCode);

					// A choice is kept for a group only if its node is among that group's sourced
					// keys, internal first and then external.
					Iterator iter = sourceStruct
							.getInternalSourcedShipNodeKeys().iterator();
					while (!found && iter.hasNext()) {
						String node = (String) iter.next();
						if (node.equals(choice.getNodeKey())) {
							found = true;
						}
					}
					if (!found) {
						iter = sourceStruct.getExternalSourcedShipNodeKeys()
								.iterator();
						while (!found && iter.hasNext()) {
							String node = (String) iter.next();
							if (node.equals(choice.getNodeKey())) {
								found = true;
							}
						}
					}

					if (found) {
						// Create a RTAM Choice taking off all the lower
						// priority choices already consumed
						OMPPromisingRealTimeChoice rtamChoice = new OMPPromisingRealTimeChoice(
								choice, dAccumulatedOnhand,
								dAccumulatedFuture, mapChildRTAMChoices,
								oMonCriteria, sDG,
								colDeliverTogetherOnhandQty);
						// only add it to the list if its non-zero
						if (cat.isDebugEnabled())
							cat.debug("DG: " + sDG + " choice: "
									+ rtamChoice.toString());

						// Choices with no onhand and no future quantity are dropped and do not add
						// to the totals.
						if (YFCDoubleUtils.greaterThan(rtamChoice
								.getOnhandQty(sDG), 0.0)
								|| YFCDoubleUtils.greaterThan(rtamChoice
										.getFutureQty(sDG), 0.0)) {
							// add the choice to list
							listRTAMChoices.add(rtamChoice);
							cat.debug("added choice");

							// add onhand, future qty to accumulated values
							dAccumulatedOnhand += rtamChoice.getOnhandQty(sDG);
							dAccumulatedFuture += rtamChoice.getFutureQty(sDG);
							mapDGAccumulatedOnhand.put(sDG, dAccumulatedOnhand);
							mapDGAccumulatedFuture.put(sDG, dAccumulatedFuture);
						}
					}
				}
			}
		} else {
			cat.debug("Not a deliver together bundle");
			// all these choices are for non deliver together bundles
			for (YFSPromiseProdLineChoice choice : listChoices) {

				// Filter out only non-BO choices
				if (!YFCCommon.isVoid(choice.getKey())) {
					// reset accumulations for this node
					if (!YFCCommon.equals(sPrevNode, choice.getNodeKey())) {
						dAccumulatedOnhand = 0;
						dAccumulatedFuture = 0;
					}
					// Create a RTAM Choice taking off all the lower priority
					// choices already consumed
					OMPPromisingRealTimeChoice rtamChoice = new OMPPromisingRealTimeChoice(
							choice, dAccumulatedOnhand, dAccumulatedFuture,
							mapChildRTAMChoices, oMonCriteria, null, null);
					// only add it to the list if its non-zero
					if (cat.isDebugEnabled())
						cat.debug("choice: " + rtamChoice.toString());

					if (YFCDoubleUtils.greaterThan(rtamChoice.getOnhandQty(),
							0.0)
							|| YFCDoubleUtils.greaterThan(rtamChoice
									.getFutureQty(), 0.0)) {
						// add the choice to list
						listRTAMChoices.add(rtamChoice);
						cat.debug("added choice");

						// add onhand, future qty to accumulated values
						dAccumulatedOnhand += rtamChoice.getOnhandQty();
						dAccumulatedFuture += rtamChoice.getFutureQty();
						sPrevNode = rtamChoice.getNodeKey();
					}
				}
			}
		}
		cat.endTimer("getRTAMChoices");
		return listRTAMChoices;
	}

	/**
	 * Picks distribution rules in order of precedence, stopping at the first level that yields
	 * any: enterprise override, then DG-level groups, then node-level override, then node-level
	 * groups, and finally the default rule. The result is never empty, and it may contain
	 * duplicates.
	 */
	private List<String> getDGRules(YFSPromiseLine promiseLine,
			YFSMonitorCriteriaStruct oMonCriteria) {
		ArrayList<String> colDGRules = new ArrayList<String>();

		// if enterprise level DR is overridden
		if (oMonCriteria.bEnterpriseDGOverridden) {
			colDGRules.add(oMonCriteria.overriddenDistributionRuleId);
		}

		// if no DR (if enterprise level DR is not overridden)
		if (colDGRules.isEmpty()) {
			// add DGs at dg level
			if (!oMonCriteria.distributionGroupForDGLevel.isEmpty()) {
				for (String key : oMonCriteria.distributionGroupForDGLevel
						.keySet()) {

					for (String sDG : (Set<String>) (Set) oMonCriteria.distributionGroupForDGLevel
							.get(key)) {
						if (!YFCCommon.isVoid(sDG)) {
							colDGRules.add(sDG);
						}
					}
				}
			}
		}

		// if no DR (if enterprise level DR is not overridden and DR at DG level
		// is not present)
		if (colDGRules.isEmpty()) {
			// if node level DR is overridden then add it
			if (oMonCriteria.bNodeLvlDGOverridden) {
				colDGRules.add(oMonCriteria.sOverriddenNodeLevelDistributionRuleId);
			}

		}

		// if no DR at any level (if enterprise level DR is not overridden , DR
		// at DG level and node level is not present)
		if (colDGRules.isEmpty()) {
			if (!oMonCriteria.distributionGroupsForNodeLevel.isEmpty()) {
				for (String key : oMonCriteria.distributionGroupsForNodeLevel
						.keySet()) {

					for (String sDG : (Set<String>) (Set) oMonCriteria.distributionGroupsForNodeLevel
							.get(key)) {
						if (!YFCCommon.isVoid(sDG)) {
							colDGRules.add(sDG);
						}
					}
				}
			}
		}

		// at this point if no distribution rule is found, the default
		// distribution rule is used
		if (colDGRules.isEmpty()) {
			colDGRules.add(oMonCriteria.sDefaultDistributionRule);
		}
		return colDGRules;
	}

}
