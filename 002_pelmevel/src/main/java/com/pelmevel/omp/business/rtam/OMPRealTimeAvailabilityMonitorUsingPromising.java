/*
 * Turns the choices a promising run produces for a monitored item into availability choices that
 * the real-time monitor can read, building on the solver-based monitor it extends.
 * populatePromiseHeader and addPromiseLine shape the promise request. getRTAMChoices then sorts
 * each line's choices by key and, for bundle parents, builds the child choices first. It wraps
 * each choice with onhand and future quantities, minus what earlier kept choices at the same node
 * already claimed. Deliver-together bundles instead get one onhand and one future choice per
 * distribution group, derived from their child choices. Wrapped choices cache their quantities and
 * their per-delivery-method safety amounts, which later calls read and subtract.
 */
package com.pelmevel.omp.business.rtam;

import com.pelmevel.omp.business.promising.YFSPromiseBundleLine;
import com.pelmevel.omp.business.promising.YFSPromiseHeaderFI;
import com.pelmevel.omp.business.promising.YFSPromiseLine;
import com.pelmevel.omp.business.promising.YFSPromiseProdLine;
import com.pelmevel.omp.business.promising.YFSPromiseProdLineChoice;
import com.pelmevel.shared.dbi.YFS_Inventory_Supply;
import com.pelmevel.shared.inv.INVFactory;
import com.pelmevel.shared.inv.INVSourcingStructCache;
import com.pelmevel.shared.inv.YFSSourcingStruct;
import com.pelmevel.shared.omp.promising.YFSPromiseSupply;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.date.YDate;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDateUtils;
import com.pelmevel.yfc.util.YFCDoubleUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class OMPRealTimeAvailabilityMonitorUsingPromising extends
		OMPRealTimeAvailabilityMonitorUsingSolver {
	/**
	 * Shared logger whose beginTimer/endTimer pairs time the calculations below.
	 */
	public static YFCLogCategory cat = YFCLogCategory
			.instance(OMPRealTimeAvailabilityMonitorUsingPromising.class);

	/*
	 * This class is used to wrap a Promising choice in an RTAM interface
	 */
	protected class OMPPromisingRealTimeChoice implements OMPRealTimeChoice {
		/**
		 * The wrapped promising choice. It is null in the deliver-together subclass, whose
		 * overrides and precomputed quantities keep it from being read.
		 */
		private YFSPromiseProdLineChoice _Choice = null;

		/**
		 * Cached quantities, null until first computed. After that, getOnhandQty and getFutureQty
		 * return them unchanged whatever distribution group is passed.
		 */
		protected Double _OnhandQty = null, _FutureQty = null;

		/**
		 * Child choices per bundle component line, built before this parent. It is null for lines
		 * that are not bundle parents, and calculateOnhandQtyForChoice tests this to decide
		 * whether to add kit-limited child quantity.
		 */
		private Map<YFSPromiseBundleLine, Collection<OMPRealTimeChoice>> _ChildChoices = null;

		protected YFSMonitorCriteriaStruct _MonCriteria = null;

		/**
		 * Distribution group used by the no-argument quantity getters. It falls back to the
		 * criteria's default rule when none is given.
		 */
		protected String distributionGroup = null;

		public OMPPromisingRealTimeChoice(YFSPromiseProdLineChoice choice,
				double dOnhandToRemove, double dFutureToRemove,
				Map<YFSPromiseBundleLine, Collection<OMPRealTimeChoice>> mapChildChoices, YFSMonitorCriteriaStruct oMonCriteria) {
			this(choice,dOnhandToRemove, dFutureToRemove,mapChildChoices, oMonCriteria,null);
		}

		public OMPPromisingRealTimeChoice(YFSPromiseProdLineChoice choice,
				double dOnhandToRemove, double dFutureToRemove,
				Map<YFSPromiseBundleLine, Collection<OMPRealTimeChoice>> mapChildChoices,
				 YFSMonitorCriteriaStruct oMonCriteria,String sDistRuleId) {
			_ChildChoices = mapChildChoices;
			_MonCriteria = oMonCriteria;
			_Choice = choice;
			this.distributionGroup = sDistRuleId;
			if (YFCCommon.isVoid(distributionGroup))
				this.distributionGroup = _MonCriteria.sDefaultDistributionRule;
			// Runs last because it reaches _Choice, _ChildChoices and _MonCriteria through the
			// quantity getters. The deliver-together subclass overrides it with an empty body,
			// since its _Choice is null.
			calculateDataForChoice(dOnhandToRemove, dFutureToRemove);
		}

		/**
		 * Nets out what earlier choices at the same node already claimed. Onhand is set first, so
		 * the lazy future calculation (max quantity minus onhand) sees the already reduced onhand.
		 * Example: max 10, raw onhand 6, onhandToRemove 2 and futureToRemove 1 give onhand max(0,
		 * 6-2)=4 and future max(0, (10-4)-2-1)=3.
		 */
		protected void calculateDataForChoice(double dOnhandToRemove,
				double dFutureToRemove) {
			_OnhandQty = new Double(Math.max(0.0, getOnhandQty()
					- dOnhandToRemove));
			_FutureQty = new Double(Math.max(0.0, getFutureQty()
					- dOnhandToRemove - dFutureToRemove));
		}

		public boolean isDeliverTogetherBundleForPromising() {
			return false;
		}
		public YDate getFirstShipDate() {
			return _Choice.getFirstShipDate();
		}

		public boolean isAvailableOnhand() {
			return _Choice.isAvailableOnhand();
		}

		public boolean isBundleParent() {
			return _Choice.getPromiseLine().isBundleParent();
		}

		public boolean isBackorder() {
			// A choice without a node counts as backorder.
			return YFCCommon.isVoid(getNodeKey());
		}

		public String getNodeKey() {
			return _Choice.getNodeKey();
		}

		/**
		 * Takes only the maximum quantity from the passed choice. The onhand part comes from this
		 * object's cache, so once that is filled, a different choice or group does not change it.
		 */
		protected double calculateFutureQtyForChoice(
				YFSPromiseProdLineChoice choice, String sDistributionRuleId) {
			return choice.getQuantityVar().getMaxValue()
					- getOnhandQty(sDistributionRuleId);
		}

		/**
		 * Sums the available quantity of item-node supplies at this choice's node that count as
		 * onhand at the header's current time. For bundle parents it then adds how many whole kits
		 * the child choices can form.
		 */
		protected double calculateOnhandQtyForChoice(
				YFSPromiseProdLineChoice choice, String sDistributionRuleId) {
			cat.beginTimer("calculateOnhandQtyForChoice");
			double dQty = 0.0;
			if (cat.isDebugEnabled()){
				cat.debug("choice: "+choice.getPromiseLine().getItem_Id() +" "+ choice.getPromiseLine().getShipnode_Key());
				cat.debug("DG: "+ sDistributionRuleId);
			}
			// Add onhand supply at this node
			YDate now = ((choice == null)) ? null
					: choice.getPromiseLine().getPromiseHeader()
							.getNow().getYDate();

			if (null != now && choice.getItemNode() != null && choice.getItemNode().getColSupply() != null)
				for (YFSPromiseSupply supply : (List<YFSPromiseSupply>)choice.getItemNode().getColSupply())
					if (YFCCommon.equals(choice.getNodeKey(), supply.getShipnode_Key())
							&& supply.isOnhandSupply(now))
						dQty = dQty + supply.getAvailableQty();

			if (null != _ChildChoices) {
				List<String> dgNodes = new ArrayList<String>();
				// Without a distribution group only the parent's own node counts; otherwise every
				// internal and external ship node in the group's sourcing structure counts.
				// dgNodes is only consulted for deliver-together bundles; other bundles match
				// children by the parent's node.
				if (YFCCommon.isVoid(sDistributionRuleId))
					dgNodes.add(choice.getNodeKey());
				else {
					INVSourcingStructCache ssCache =  INVFactory.getInstance().getSourcingStructCache();
					YFSSourcingStruct sourceStruct = ssCache.getSourcingStructForDistributionRuleForMonitoring(
							(YFSContext)_MonCriteria.oInvItem.getDBContext(),
							_MonCriteria.sSourcingConfigOrgCode, 
							sDistributionRuleId, 
							_MonCriteria.oInvItem.getItem_Id(), 
							_MonCriteria.oInvItem.getUom(), 
							_MonCriteria.oInvItem.getProduct_Class(), 
							_MonCriteria.sInvOrgCode);

					dgNodes.addAll(sourceStruct.getInternalSourcedShipNodeKeys());
					dgNodes.addAll(sourceStruct.getExternalSourcedShipNodeKeys());
				}
				cat.debug("DG nodes to consider: %s",dgNodes, null);

				// Starts at Integer.MAX_VALUE so that Math.min replaces it with the first child
				// line's kit count.
				double dMaxParentQty = Integer.MAX_VALUE;

				for (Map.Entry<YFSPromiseBundleLine, Collection<OMPRealTimeChoice>> entry : _ChildChoices
						.entrySet()) {
					double dChildQty = 0.0;

					for (OMPRealTimeChoice childChoice : entry.getValue()) {
						if (choice.getPromiseLine().isDeliverTogetherBundle()) {
							if (cat.isDebugEnabled())
								cat.debug("childChoice: "+childChoice.getNodeKey());
							if (dgNodes.contains(childChoice.getNodeKey())) {
								if (cat.isDebugEnabled())
									cat.debug("DG includes child node");
								dChildQty += childChoice.getOnhandQty();
							}
						} else if (YFCCommon.equals(
								childChoice.getNodeKey(), choice.getNodeKey()))
							dChildQty += childChoice.getOnhandQty();
					}
					// Whole kits per component are the child total divided by the kit quantity,
					// truncated by the int cast. Example: child A with 7 onhand at kit qty 2 gives
					// 3, child B with 5 at kit qty 1 gives 5, so the parent adds 3.
					dMaxParentQty = Math.min(dMaxParentQty,
							(int) (dChildQty / entry.getKey().getKitQty()));
					if (cat.isDebugEnabled())
						cat.debug("Max parent qty: "+dMaxParentQty);
				}

				dQty = dQty + dMaxParentQty;
			}
			if (cat.isDebugEnabled())
				cat.debug("return "+dQty);
			cat.endTimer("calculateOnhandQtyForChoice");
			return dQty;
		}

		public double getOnhandQty() {
			return getOnhandQty(distributionGroup);
		}

		/**
		 * The group argument only matters on the first call, because the result is then cached in
		 * _OnhandQty.
		 */
		public double getOnhandQty(String sDistributionRuleId) {
			if (_OnhandQty == null) {
				_OnhandQty = new Double(calculateOnhandQtyForChoice(_Choice,
						sDistributionRuleId));
			}

			return _OnhandQty.doubleValue();
		}

		public double getFutureQty() {
			return getFutureQty(distributionGroup);
		}

		/**
		 * Future is the choice's maximum quantity minus its onhand. It is cached like onhand, and
		 * calculateDataForChoice normally fills it first.
		 */
		public double getFutureQty(String sDistributionRuleId) {
			if (_FutureQty == null) {
				_FutureQty = new Double(
						_Choice.getQuantityVar().getMaxValue()
								- getOnhandQty(sDistributionRuleId));
			}

			return _FutureQty.doubleValue();
		}

		/**
		 * The delivery method is ignored; every method gets the choice's earliest ship timestamp.
		 */
		public YTimestamp getShipDate(String deliveryMethod) {
			return _Choice.getShipTSVar().getMinValue();
		}

		public YTimestamp getLastShipDate() {
			return _Choice.getMaxShipTS();
		}

		/**
		 * Matches on this choice's node alone; the rule id is ignored here, unlike in the
		 * deliver-together subclass.
		 */
		public boolean isValidForDG(Collection<String> colNodesInDistLevelDistrRule,
				String sDistrRuleID) {
			return colNodesInDistLevelDistrRule.contains(this.getNodeKey());
		}

		public String toString() {
			StringBuilder sb = new StringBuilder();
			sb
					.append(" RealTimeChoice[")
					.append("OnhandQty=").append(getOnhandQty()).append(',')
					.append("FutureQty=").append(getFutureQty()).append(",")
					.append("ShipNode=").append(getNodeKey()).append(",");
			// A closing bracket follows each delivery method's ship date.
			for (String deliveryMethod : _MonCriteria.allDeliveryMethodsToMonitor){
				sb
				.append("ShipDate for Delivery method ").append(deliveryMethod)
				.append("=").append(getShipDate(deliveryMethod).getString())
				.append(']');
			}

			return sb.toString();
		}

		/**
		 * Fills the per-delivery-method onhand and future safety amounts once per choice. Later
		 * calls return at the guard, and the finally block still ends the timer.
		 */
		@Override
		public void calculateSafetyQuantitiesForDeliveryMethods(
				YFSContext ctx, YFSMonitorCriteriaStruct monCriteria) {
			try{
				cat.beginTimer("calculateSafetyQuantitiesForDeliveryMethods");
				if (safetyQuantitiesCalculationDone)
					return;
				// For a bundle parent, each child line gives a candidate parent quantity per
				// delivery method: the summed child quantity minus the children's safety amount,
				// divided by the kit ratio. The child line with the smallest candidate decides the
				// parent's safety amount, stored as that child's safety divided by the ratio.
				if (this.isBundleParent()){
					Map<String,Double> parentOnhandQty = new HashMap<String,Double>();
					Map<String,Double> parentFutureQty = new HashMap<String,Double>();
					for (YFSPromiseBundleLine childLine : _ChildChoices.keySet()){
						Map<String,Double> onhandSafetyQuantitiesFromCurrentChild = new HashMap<String, Double>();
						Map<String,Double> futureSafetyQuantitiesFromCurrentChild = new HashMap<String, Double>();
						double onhandChildQty = 0;
						double futureChildQty = 0;
						// Stays 1.0 when no child choice matches; otherwise it becomes the last
						// matching child's ratio to the parent.
						double kitQty = 1.0;
						for (OMPRealTimeChoice childChoice : _ChildChoices.get(childLine)){
							OMPPromisingRealTimeChoice promiseChildChoice = (OMPPromisingRealTimeChoice) childChoice;
							// Only child choices with the same first ship date and node as this
							// parent count. Their own safety amounts are computed first,
							// recursively, so they can be gathered here.
							if (YFCDateUtils.EQ(this.getFirstShipDate(), promiseChildChoice.getFirstShipDate(), true) && YFCObject.equals(promiseChildChoice.getNodeKey(), this.getNodeKey())){
								kitQty =((YFSPromiseProdLine)promiseChildChoice._Choice.getPromiseLine()).getRatioToParent();
								onhandChildQty += promiseChildChoice.getOnhandQty();
								futureChildQty += promiseChildChoice.getFutureQty();
								promiseChildChoice.calculateSafetyQuantitiesForDeliveryMethods(ctx, monCriteria);
								aggregateMaps(promiseChildChoice.getSafetyQuantitiesToBeApplied(true), onhandSafetyQuantitiesFromCurrentChild);
								aggregateMaps(promiseChildChoice.getSafetyQuantitiesToBeApplied(false), futureSafetyQuantitiesFromCurrentChild);
							}
						}
						for (String deliveryMethod : monCriteria.allDeliveryMethodsToMonitor){
							double safetyQty = onhandSafetyQuantitiesFromCurrentChild.containsKey(deliveryMethod) ? onhandSafetyQuantitiesFromCurrentChild.get(deliveryMethod) : 0.0;
							double tempParentOnhandQty = (onhandChildQty - safetyQty) / kitQty;
							// Keeps the smallest candidate. Example: child A with onhand 10,
							// safety 2 and ratio 2 gives 4; child B with onhand 6, safety 0 and
							// ratio 1 gives 6. A limits the parent, so the onhand safety for the
							// method becomes 2/2 = 1.
							if (!parentOnhandQty.containsKey(deliveryMethod) || tempParentOnhandQty < parentOnhandQty.get(deliveryMethod)){
								parentOnhandQty.put(deliveryMethod, tempParentOnhandQty);
								totalOnhandSafetyQuantity.put(deliveryMethod, safetyQty/kitQty);
							}
							
							safetyQty = futureSafetyQuantitiesFromCurrentChild.containsKey(deliveryMethod) ? futureSafetyQuantitiesFromCurrentChild.get(deliveryMethod) : 0.0;
							double tempParentFutureQty = (futureChildQty - safetyQty) / kitQty;
							if (!parentFutureQty.containsKey(deliveryMethod) || tempParentFutureQty < parentFutureQty.get(deliveryMethod)){
								parentFutureQty.put(deliveryMethod, tempParentFutureQty);
								totalFutureSafetyQuantity.put(deliveryMethod, safetyQty/kitQty);
							}
						}
					}
				}else
					calculateSafetyQuantities(ctx, this, totalOnhandSafetyQuantity, totalFutureSafetyQuantity, monCriteria);
				// Set only after the calculation completes. An exception leaves the flag false, so
				// a later call computes again.
				safetyQuantitiesCalculationDone = true;
			}finally{
				cat.endTimer("calculateSafetyQuantitiesForDeliveryMethods");
			}
		}

		/**
		 * Safety amounts keyed by delivery method. A missing method means no safety is subtracted
		 * in the ForDeliveryMethod getters.
		 */
		private Map<String,Double> totalOnhandSafetyQuantity = new HashMap<String, Double>();
		private Map<String,Double> totalFutureSafetyQuantity = new HashMap<String, Double>();
		private boolean safetyQuantitiesCalculationDone = false;

		@Override
		public List<YFS_Inventory_Supply> getInventorySuppliesConsideredForThisChoice() {
			try{
				cat.beginTimer("getInventorySuppliesConsideredForThisChoice");
				List<YFS_Inventory_Supply> invSuppliesConsideredForThisChoice = new ArrayList<YFS_Inventory_Supply>();
				// Keeps the item node's inventory supplies whose first ship date equals the
				// choice's and whose last ship date is on or after it. Other supply kinds are
				// skipped, and an empty list comes back when the choice, item node or supply list
				// is absent.
				if (this._Choice != null && this._Choice.getItemNode() != null && this._Choice.getItemNode().getColSupply() != null){
					for (YFSPromiseSupply supply : (List<YFSPromiseSupply>) _Choice.getItemNode().getColSupply()){
						if (supply instanceof YFS_Inventory_Supply){
							YFS_Inventory_Supply invSupply = (YFS_Inventory_Supply) supply;
							if (YFCDateUtils.EQ(invSupply.getFirstShipDate(), this._Choice.getFirstShipDate(), true) &&
									YFCDateUtils.GTE(invSupply.getLastShipDate(), this._Choice.getFirstShipDate(), true))
								invSuppliesConsideredForThisChoice.add(invSupply);
						}
					}
				}
				return invSuppliesConsideredForThisChoice;
			}finally{
				cat.endTimer("getInventorySuppliesConsideredForThisChoice");
			}
		}

		/**
		 * Returns the field itself, so a caller's changes to the map show up in this choice's
		 * later per-method results.
		 */
		@Override
		public Map<String,Double> getSafetyQuantitiesToBeApplied(boolean onhand) {
			if (onhand)
				return totalOnhandSafetyQuantity;
			else
				return totalFutureSafetyQuantity;
		}

		@Override
		public double getOnhandQtyForDeliveryMethod(String deliveryMethod, String distributionGroup) {
			// Onhand minus the method's safety amount. Bundle parents are cut to whole kits by the
			// int cast, which truncates toward zero: 4.7 - 1 = 3.7 gives 3.
			double safetyQty = totalOnhandSafetyQuantity.containsKey(deliveryMethod) ? totalOnhandSafetyQuantity.get(deliveryMethod):0.0;
			double retValue = getOnhandQty(distributionGroup) - safetyQty;
			if (this.isBundleParent())
				retValue = (int)retValue;
			
			return retValue;
		}

		@Override
		public double getFutureQtyForDeliveryMethod(String deliveryMethod, String distributionGroup) {
			// Same as the onhand variant but with the future quantity and the future safety map.
			double safetyQty = totalFutureSafetyQuantity.containsKey(deliveryMethod) ? totalFutureSafetyQuantity.get(deliveryMethod):0.0;
			double retValue = getFutureQty(distributionGroup) - safetyQty;
			if (this.isBundleParent())
				retValue = (int) retValue;
			return retValue;
		}

		@Override
		public Double getAvailableCapacity(String sDeliveryMethod, YTimestamp tsShipDate) {
			//In promising case we ignore capacity
			return 1.0;
		}

	}

	/*
	 * This class is used to wrap a deliver together bundle in an RTAM interface
	 */
	protected class OMPPromisingDeliverTogetherRealtimeChoice extends
			OMPPromisingRealTimeChoice {
		/**
		 * These dates are set in calculateDeliverTogetherData. Field initializers run after the
		 * super constructor, so that data must be computed in this constructor's body and not from
		 * the super constructor's calculateDataForChoice call.
		 */
		private YDate _FirstShipDate = null;

		private YTimestamp _ShipDate = null;

		private YTimestamp _LastShipDate = null;

		
		
		public OMPPromisingDeliverTogetherRealtimeChoice(double dOnhandToRemove,double dFutureToRemove,
				Map<YFSPromiseBundleLine, Collection<OMPRealTimeChoice>> mapChildChoices,
				 YFSMonitorCriteriaStruct oMonCriteria, 
				 String sDistRuleId, double dAccumulatedOnhand,
				 double dAccumulatedFuture, boolean bOnhandMode) {
			// The remove amounts given here go unused, because calculateDataForChoice has an empty
			// body. The accumulated amounts given to calculateDeliverTogetherData are what get
			// subtracted.
			super(null, dOnhandToRemove, dFutureToRemove,mapChildChoices, oMonCriteria,sDistRuleId);
			
			calculateDeliverTogetherData(oMonCriteria, sDistRuleId,
					mapChildChoices, dAccumulatedOnhand, dAccumulatedFuture,
					bOnhandMode);
		}

		public YDate getFirstShipDate() {
			return _FirstShipDate;
		}

		public YTimestamp getShipDate(String deliveryMethod) {
			return _ShipDate;
		}

		public YTimestamp getLastShipDate() {
			return _LastShipDate;
		}

		/**
		 * A fixed placeholder instead of a ship node, so isValidForDG matches by distribution
		 * group rather than by node.
		 */
		public String getNodeKey() {
			return " ";
		}

		/**
		 * Derived from the computed onhand quantity, since there is no single choice to ask.
		 */
		public boolean isAvailableOnhand() {
			return YFCDoubleUtils.greaterThan(getOnhandQty(), 0.0);
		}

		public boolean isDeliverTogetherBundleForPromising() {
			return true;
		}
		
		public boolean isBundleParent() {
			return true;
		}

		/**
		 * Never reported as backorder, even though getNodeKey is only a placeholder.
		 */
		public boolean isBackorder() {
			return false;
		}

		/**
		 * Empty because the super constructor calls this while _Choice is null, and the inherited
		 * version would compute quantities from it.
		 */
		protected void calculateDataForChoice(double dOnhandToRemove,
				double dFutureToRemove) {
		}

		public boolean isValidForDG(Collection<String> colNodesInDistLevelDistrRule,
				String sDistrRuleID) {
			return YFCCommon.equals(sDistrRuleID, getDistributionRuleId());
		}

		private String getDistributionRuleId() {
			return this.distributionGroup;
		}
		
		public String toString() {
			StringBuilder sb = new StringBuilder();
			sb
					.append("{")
					.append(getDistributionRuleId()).append(" RealTimeChoice[")
					.append("OnhandQty=").append(getOnhandQty()).append(',')
					.append("FutureQty=").append(getFutureQty()).append(",")
					.append("ShipNode=").append(getNodeKey()).append(",");
			
			for (String deliveryMethod : _MonCriteria.allDeliveryMethodsToMonitor)
				sb
				.append("ShipDate for Delivery method ").append(deliveryMethod)
				.append("=").append(getShipDate(deliveryMethod).getString())
				.append(']');
			
			sb
					.append("}");
			return sb.toString();
		}

		
		/**
		 * Builds one bundle-parent choice for a distribution group from child choices at the
		 * group's nodes. It takes only children whose onhand availability matches bOnhandMode.
		 * Parent quantities are the smallest whole-kit counts across child lines. The parent's
		 * first ship date is the latest of the child lines' earliest dates, and its last ship date
		 * is the latest of their latest dates.
		 */
		private void calculateDeliverTogetherData(YFSMonitorCriteriaStruct oMonCriteria,
				String sDistributionRuleId,
				Map<YFSPromiseBundleLine, Collection<OMPRealTimeChoice>> mapChildChoices,
				double dOnhandQtyRemove, double dFutureQtyToRemove, boolean bOnhandMode) {

			cat.beginTimer("calculateDeliverTogetherData");
			if (cat.isDebugEnabled()){
				cat.debug("DG: "+ sDistributionRuleId);
			}
			List<String> dgNodes = new ArrayList<String>();
			// With no group, dgNodes stays empty and no child qualifies, so with at least one
			// child line both parent quantities end at zero.
			if (!YFCCommon.isVoid(sDistributionRuleId)) {
				INVSourcingStructCache ssCache =  INVFactory.getInstance().getSourcingStructCache();
				YFSSourcingStruct sourceStruct = ssCache.getSourcingStructForDistributionRuleForMonitoring(
								(YFSContext)oMonCriteria.oInvItem.getDBContext(),
								oMonCriteria.sSourcingConfigOrgCode, 
								sDistributionRuleId, 
								oMonCriteria.oInvItem.getItem_Id(), 
								oMonCriteria.oInvItem.getUom(), 
								oMonCriteria.oInvItem.getProduct_Class(), 
								oMonCriteria.sInvOrgCode);

				dgNodes.addAll(sourceStruct.getInternalSourcedShipNodeKeys());
				dgNodes.addAll(sourceStruct.getExternalSourcedShipNodeKeys());
			}
			cat.debug("DG nodes to consider: %s", dgNodes, null);

			double dMaxParentOnhandQty = Integer.MAX_VALUE,  dMaxParentTotalQty = Integer.MAX_VALUE;

			YTimestamp tsParentFirstDate = null;
			YTimestamp tsParentLastShipDate = null;

			for (Map.Entry<YFSPromiseBundleLine, Collection<OMPRealTimeChoice>> entry : mapChildChoices
					.entrySet()) {
				double dChildOnhandQty = 0.0, dChildTotalQty = 0.0;
				YTimestamp tsChildFirstDate = null, tsChildLastDate = null;

				for (OMPRealTimeChoice childChoice : entry.getValue()) {
					if (dgNodes.contains(childChoice.getNodeKey()) && bOnhandMode == childChoice.isAvailableOnhand() ) {
						if (cat.isDebugEnabled()){
							cat.debug("childChoice: "+childChoice.getNodeKey());
							cat.debug("DG includes child node");
						}
						dChildOnhandQty += childChoice.getOnhandQty();
						dChildTotalQty += childChoice.getOnhandQty()
								+ childChoice.getFutureQty();

						YTimestamp tsShipDate = childChoice.getShipDate(null);

						// Tracks the earliest and latest ship timestamp among this child line's
						// qualifying choices.
						if (null == tsChildFirstDate
								|| YFCDateUtils.LT(tsShipDate,
										tsChildFirstDate, true))
							tsChildFirstDate = tsShipDate;

						if (null == tsChildLastDate
								|| YFCDateUtils.GT(tsShipDate, tsChildLastDate, true))
							tsChildLastDate = tsShipDate;
					}
				}

				// Example: child A with onhand 5, future 3 and kit 2 gives onhand 2 and total 4
				// kits; child B with onhand 9, future 0 and kit 3 gives 3 and 3. The parent keeps
				// onhand 2 and total 3.
				dMaxParentOnhandQty = Math.min(dMaxParentOnhandQty,
						(int) (dChildOnhandQty / entry.getKey().getKitQty()));
				dMaxParentTotalQty = Math.min(dMaxParentTotalQty,
						(int) (dChildTotalQty / entry.getKey().getKitQty()));

				// The parent's first date takes the latest of the child lines' earliest dates,
				// since all components ship together.
				if (null == tsParentFirstDate
						|| YFCDateUtils.GT(tsChildFirstDate, tsParentFirstDate, true))
					tsParentFirstDate = tsChildFirstDate;

				if (null == tsParentLastShipDate
						|| YFCDateUtils.GT(tsChildLastDate,
								tsParentLastShipDate, true))
					tsParentLastShipDate = tsChildLastDate;
				if (cat.isDebugEnabled()){
					cat.debug("For child line %s",entry.getKey(), null);
					cat.debug("Onhand Parent Quantity: %s",dMaxParentOnhandQty, null);
					cat.debug("Total Parent Quantity: %s",dMaxParentTotalQty, null);
					cat.debug("FirstShipDate=%s, ShipDate=%s, LastShipDate=%s",tsParentFirstDate, tsParentLastShipDate);
				}
			}
			// Amounts accumulated by earlier choices for the same group come off here. Future is
			// total kits minus onhand kits minus the future already claimed. With the example
			// above and nothing accumulated: onhand 2 and future 3-2 = 1.
			_OnhandQty = new Double(Math.max(0.0, dMaxParentOnhandQty - dOnhandQtyRemove));
			_FutureQty = new Double(Math.max(0.0, dMaxParentTotalQty - dMaxParentOnhandQty - dFutureQtyToRemove));

			// When no child date qualified, the choice gets the high date and the high timestamp.
			_FirstShipDate = null == tsParentFirstDate ? YDate.getHighDate()
					: tsParentFirstDate.getYDate();
			_ShipDate = null == tsParentFirstDate ? YTimestamp
					.getHighTimestamp() : tsParentFirstDate;
			_LastShipDate = null == tsParentLastShipDate ? YTimestamp
					.getHighTimestamp() : tsParentLastShipDate;
			if (cat.isDebugEnabled()){
				cat.debug("Final data for bunlde parent");
				cat.debug("Onhand Parent Quantity: %s",_OnhandQty, null);
				cat.debug("Future Quantity: %s",_FutureQty, null);
				cat.debug("FirstShipDate=%s, ShipDate=%s, LastShipDate=%s",_FirstShipDate, _ShipDate, _LastShipDate);
			}
			cat.endTimer("calculateDeliverTogetherData");
		}

		
	}

	
	/**
	 * Initialize the promise header
	 */
	protected void populatePromiseHeader(YFSContext oEnv,
			YFSPromiseHeaderFI oPromiseHeader, YFSMonitorCriteriaStruct oMonCriteria) {
		// Turns off best-solution solving and both safety factors on the header, so quantities
		// read back from choices carry no safety reduction. The wrapped choices subtract safety
		// amounts per delivery method instead.
		super.populatePromiseHeader(oEnv, oPromiseHeader, oMonCriteria);
		oPromiseHeader.setSolveForBestSolution(false);
		oPromiseHeader.setApplyOnhandSafetyFactor("N");
		oPromiseHeader.setApplyFutureSafetyFactor("N");
	}

	protected YFSPromiseLine addPromiseLine(YFSContext oEnv,
			YFSPromiseHeaderFI oPromiseHeader,
			YFSMonitorCriteriaStruct oMonCriteria, Set colProcureFromNodes,
			boolean bForProcurement) {
		YFSPromiseLine newLine = super.addPromiseLine(oEnv, oPromiseHeader, oMonCriteria,
				colProcureFromNodes, bForProcurement);
		// A deliver-together bundle line changes both safety factor flags on the whole header from
		// N to null.
		if (newLine.isDeliverTogetherBundle()){
			oPromiseHeader.setApplyOnhandSafetyFactor(null);
			oPromiseHeader.setApplyFutureSafetyFactor(null);
		}
		return newLine;
	}

	
	
	/**
	 * Sorts the choices by key. For a bundle parent, the child lines' choices are built first by
	 * recursion and keyed by bundle line, so parent quantities can be derived from them; only
	 * merchandise child lines are included.
	 */
	protected Collection<OMPRealTimeChoice> getRTAMChoices(
			YFSPromiseHeaderFI oPromiseHeader, YFSPromiseLine promiseLine,
			YFSMonitorCriteriaStruct oMonCriteria) {
		cat.beginTimer("getRTAMChoices");
		cat.debug("promiseLine: %s %s %s",promiseLine.getLineId(),promiseLine.getItem_Id(),promiseLine.getShipnode_Key());
		ArrayList<OMPRealTimeChoice> listRTAMChoices = new ArrayList<OMPRealTimeChoice>();
		// Loop through all the choices for this item using the returned data
		// structure.
		List<YFSPromiseProdLineChoice> listChoices = new ArrayList<YFSPromiseProdLineChoice>();
		Collection<YFSPromiseProdLineChoice> choices = promiseLine.getAllChoices();
		if (cat.isDebugEnabled()){
			cat.debug("listChoices");
			for (YFSPromiseProdLineChoice aChoice : choices)
				cat.debug(aChoice);
				
		}

		listChoices.addAll(promiseLine.getAllChoices());

		Collections.sort(listChoices, new OMPRealTimeProdChoiceComparator());
		
		Map<YFSPromiseBundleLine, Collection<OMPRealTimeChoice>> mapChildRTAMChoices = null;
		if (promiseLine.isBundleParent()) {
			mapChildRTAMChoices = new HashMap<YFSPromiseBundleLine, Collection<OMPRealTimeChoice>>();

			for (YFSPromiseLine oChildLine : (Collection<YFSPromiseLine>) promiseLine
					.getSummaryLineChildren()) {
				if (oChildLine.isMerchandiseLine())
					mapChildRTAMChoices.put((YFSPromiseBundleLine) oChildLine,
							getRTAMChoices(oPromiseHeader, oChildLine, oMonCriteria));
			}
		}

		double dAccumulatedOnhand = 0.0;
		double dAccumulatedFuture = 0.0;
		String sPrevNode = null;

		if (promiseLine.isDeliverTogetherBundle()){
			createRTAMChoicesForDeliveryTogetherBundles(promiseLine,
					oMonCriteria, listRTAMChoices, listChoices,
					mapChildRTAMChoices);
		}
		else{
			cat.debug("Not a deliver together bundle");
			for (YFSPromiseProdLineChoice choice : listChoices) {
				// Choices with a void key are skipped.
				if (!YFCCommon.isVoid(choice.getKey())) {
	
					// Accumulation carries over only between consecutive kept choices at the same
					// node. The key order from the sort decides which choices are consecutive, and
					// sPrevNode changes only when a choice is kept.
					if (!YFCCommon.equals(sPrevNode, choice.getNodeKey())) {
						dAccumulatedOnhand = 0.0;
						dAccumulatedFuture = 0.0;
					}
	
					OMPPromisingRealTimeChoice rtamChoice = new OMPPromisingRealTimeChoice(
							choice, dAccumulatedOnhand, dAccumulatedFuture,
							mapChildRTAMChoices, oMonCriteria);
					if (cat.isDebugEnabled())
						cat.debug("choice: "+rtamChoice.toString());
					// A choice is kept when either quantity is positive. Example: if the first
					// choice at a node keeps onhand 5 and future 2, the next choice there has 5
					// onhand and 2 future removed from its own values.
					if ((YFCDoubleUtils.greaterThan(rtamChoice.getOnhandQty(), 0.0))
							|| (YFCDoubleUtils.greaterThan(rtamChoice.getFutureQty(), 0.0))) {
						listRTAMChoices.add(rtamChoice);
						cat.debug("added choice");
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
	 * For each distribution group, builds an onhand-mode choice and then a future-mode choice. The
	 * onhand choice's kept amounts are passed to the future choice as amounts to remove, and the
	 * totals restart for the next group.
	 */
	private void createRTAMChoicesForDeliveryTogetherBundles(
			YFSPromiseLine promiseLine, YFSMonitorCriteriaStruct oMonCriteria,
			ArrayList<OMPRealTimeChoice> listRTAMChoices,
			List<YFSPromiseProdLineChoice> listChoices,
			Map<YFSPromiseBundleLine, Collection<OMPRealTimeChoice>> mapChildRTAMChoices) {

		cat.beginTimer("createRTAMChoicesForDeliveryTogetherBundles");

		List<String> colDistributionRules = getDGRules(promiseLine, oMonCriteria);
		for (String sDG : colDistributionRules) { // Loop through each DG for the
			// Bundle parent
			double dAccumulatedOnhandQty = 0.0;
			double dAccumulatedFutureQty = 0.0;
			// create two chocies for the dg one for onhand and one for future
			for (int iOnhandMode = 0; iOnhandMode < 2; iOnhandMode++) {
				OMPPromisingRealTimeChoice rtamChoice = new OMPPromisingDeliverTogetherRealtimeChoice(
						0.0, 0.0, mapChildRTAMChoices, oMonCriteria, sDG,
						dAccumulatedOnhandQty, dAccumulatedFutureQty,
						0 == iOnhandMode);
				
				if (cat.isDebugEnabled()){
					cat.debug("DG: %s, Onhand=%s, choice: %s",
							sDG, iOnhandMode, rtamChoice);
				}

				if (YFCDoubleUtils.greaterThan(rtamChoice.getOnhandQty(), 0.0) || YFCDoubleUtils.greaterThan(rtamChoice.getFutureQty(), 0.0)) {
					listRTAMChoices.add(rtamChoice);

					// The group argument has no effect here, since both quantities are already
					// cached.
					dAccumulatedOnhandQty += rtamChoice.getOnhandQty(sDG);
					dAccumulatedFutureQty += rtamChoice.getFutureQty(sDG);
					cat.debug("added choice");
				}
			}
		}
		cat.endTimer("createRTAMChoicesForDeliveryTogetherBundles");
	}

	/**
	 * Picks distribution groups by precedence, stopping at the first source that yields any. The
	 * order is the enterprise override, then every non-void group in the DG-level map, then the
	 * node-level override, then every non-void node-level group, and last the default rule. Map
	 * values come in iteration order, and a group listed under several keys is added once per key.
	 */
	private List<String> getDGRules(YFSPromiseLine promiseLine,
			YFSMonitorCriteriaStruct oMonCriteria) {

		ArrayList<String> colDGRules = new ArrayList<String>();

		if (oMonCriteria.bEnterpriseDGOverridden)
			colDGRules.add(oMonCriteria.overriddenDistributionRuleId);

		if (colDGRules.isEmpty()
				&& !oMonCriteria.distributionGroupForDGLevel.isEmpty()) {
			for(String key : oMonCriteria.distributionGroupForDGLevel.keySet()) {
				for (String sDG : oMonCriteria.distributionGroupForDGLevel.get(key) ){
					if (!YFCCommon.isVoid(sDG))
						colDGRules.add(sDG);
				}
			}
		}

		if (colDGRules.isEmpty() && oMonCriteria.bNodeLvlDGOverridden)
			colDGRules.add(oMonCriteria.sOverriddenNodeLevelDistributionRuleId);

		if (colDGRules.isEmpty()
				&& !oMonCriteria.distributionGroupsForNodeLevel.isEmpty()) {
			for (String key : oMonCriteria.distributionGroupsForNodeLevel.keySet()) {
				for (String sDG : oMonCriteria.distributionGroupsForNodeLevel.get(key)) {
					if (!YFCCommon.isVoid(sDG))
						colDGRules.add(sDG);
				}
			}
		}

		if (colDGRules.isEmpty())
			colDGRules.add(oMonCriteria.sDefaultDistributionRule);

		return colDGRules;
	}

	/**
	 * Orders promising choices by the natural order of their keys, which fixes the order in which
	 * getRTAMChoices accumulates quantities.
	 */
	protected class OMPRealTimeProdChoiceComparator implements Comparator {
		public int compare(Object o1, Object o2) {
			return ((YFSPromiseProdLineChoice) o1).getKey().compareTo(
					((YFSPromiseProdLineChoice) o2).getKey());
		}
	}

}
