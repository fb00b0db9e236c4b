package com.pelmevel.omp.business.promising;

import com.pelmevel.omp.business.promising.sourcingaudit.YFSSourcingAuditCacheManagerFactory;
import com.pelmevel.shared.dbclasses.YFS_Ship_NodeDBHome;
import com.pelmevel.shared.omp.promising.YFSPromiseHeaderProxy;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.ycp.solver.YCPSlvProblem;
import com.pelmevel.ycp.solver.YCPSlvVariable;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDoubleUtils;
import com.pelmevel.yfs.core.YFSSystem;
import com.pelmevel.yfs.japi.ue.OMPGetSourcingCorrectionsUE;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class YFSPromiseHeader extends YCPSlvProblem implements YFSPromiseHeaderProxy {

	private OMPPromiseCache cache = new OMPPromiseCache(this);

	private int optionNoCounter = 0;

	private YFSPromiseSolution bestSolution = null;

	private List solutionList = new ArrayList();

	public long initialCountOfChoices = 0;

	private long maxChoiceFailures = 1000;

	private Map promiseNodeMap = new HashMap();

	private YFCLogCategory cat = YFCLogCategory.instance(YFSPromiseHeader.class);

	private String isItemCostUsed = "";
	
	private Boolean bAnyNodesConfiguredToNotShipToAnyAddress = null;

	/**
	 * The result is cached per header, so the node table is queried at most once. Configuration
	 * changes made later in the same header are not seen.
	 */
	public boolean areAnyNodesConfiguredToNotShipToAnyAddress() {
		if (null == bAnyNodesConfiguredToNotShipToAnyAddress) {
			bAnyNodesConfiguredToNotShipToAnyAddress = YFS_Ship_NodeDBHome.getInstance().countWithWhere(getContext(),
					"WHERE CAN_SHIP_TO_OTHER_ADDRESSES <> 'Y'") > 0;
		}
		return bAnyNodesConfiguredToNotShipToAnyAddress;
	}
	
	private Boolean bAnyNodeConfiguredToNotShipToAllNodes = null;

	public boolean areAnyNodesConfiguredToNotShipToAllNodes() {
		if(null == bAnyNodeConfiguredToNotShipToAllNodes) {
			bAnyNodeConfiguredToNotShipToAllNodes = YFS_Ship_NodeDBHome.getInstance().countWithWhere(getContext(),
					"WHERE CAN_SHIP_TO_ALL_NODES <> 'Y'") > 0;
		}
		return bAnyNodeConfiguredToNotShipToAllNodes;

	}

	public OMPPromiseCache getCache() {
		return this.cache;
	}

	/**
	 * Returns false if no alternate options should be looked for.
	 */
	@Override
	public boolean isLookForMore() {
		// With the property unset, the limit is never applied and the superclass alone decides.
		String strChoiceFailures = YFSSystem.getProperty("yfs.solver.MaxChoiceFailures");
		if (YFCCommon.isVoid(strChoiceFailures)) {
			return super.isLookForMore();
		} else {
			cat.debug("isLookForMore :: " + getBestSolution() + " " + getManager().getCountOfChoicesMade() + "||"
					+ getInitialCountOfChoices() + "::" + (getManager().getCountOfChoicesMade() - getInitialCountOfChoices()));
			// Stops the search only once a best solution exists and more than the allowed number
			// of choices have been made since the initial count. Example: initial 200, made 1301,
			// limit 1000 gives 1101, so searching stops.
			if (getBestSolution() != null
					&& (getManager().getCountOfChoicesMade() - getInitialCountOfChoices()) > getMaxChoiceFailures()) {
				cat.debug("MaxchoiceFailures Reached not looking for more ");
				return false;
			}
			return super.isLookForMore();
		}

	}

	public long getMaxChoiceFailures() {
		// The property is read again on each call while the limit is 1000 or less, so a configured
		// value replaces the default. Long.parseLong throws on a non-numeric property value.
		if (YFCCommon.isVoid(maxChoiceFailures) || maxChoiceFailures <= 1000) {
			String strChoiceFailures = YFSSystem.getProperty("yfs.solver.MaxChoiceFailures");
			if (!YFCObject.isVoid(strChoiceFailures)) {
				this.maxChoiceFailures = Long.parseLong(strChoiceFailures);
				cat.debug("setting maxchoicefailures to " + this.maxChoiceFailures);
			}
		}
		cat.debug("returning maxchoicefailures " + this.maxChoiceFailures);
		return maxChoiceFailures;
	}

	public void setMaxChoiceFailures(long maxChoiceFailures) {
		this.maxChoiceFailures = maxChoiceFailures;
	}

	public long getInitialCountOfChoices() {
		return initialCountOfChoices;
	}

	public void setInitialCountOfChoices(long initialCountOfChoices) {
		this.initialCountOfChoices = initialCountOfChoices;
	}

	private Boolean bSourcingCorrectionsUEImplemented = null;

	public boolean isSourcingCorrectionsUEImplemented() {
		// The user exit lookup runs once. The enterprise code must be set as a UE parameter before
		// getUserExit is called.
		if (YFCCommon.isVoid(bSourcingCorrectionsUEImplemented)) {
			YFSContext oEnv = this.getContext();

			// Get enterprise code and set it to the context.
			oEnv.setUEParam("EnterpriseCode", getEnterpriseCode());

			if (null != (OMPGetSourcingCorrectionsUE)oEnv.getUserExit("yfs.ue.getSourcingCorrections.class"))
				// Get the sourcing UE.
				bSourcingCorrectionsUEImplemented = true;
			else
				bSourcingCorrectionsUEImplemented = false;

			if (cat.isDebugEnabled())
				cat.debug("bSourcingCorrectionsUEImplemented=" + bSourcingCorrectionsUEImplemented);
		}
		return bSourcingCorrectionsUEImplemented;
	}

	private List colLinesForSourcingCorrectionsUE = new ArrayList();

	public void setLinesForSourcingCorrectionsUE(List colList) {
		colLinesForSourcingCorrectionsUE = colList;
	}

	public List getLinesForSourcingCorrectionsUE() {
		return colLinesForSourcingCorrectionsUE;
	}

	private String sCostPerUnit = "";

	public boolean isCostPerUnit() {
		// The value is cached as "Y" or "N", so the rule manager is called only while it is still
		// empty.
		if (YFCCommon.isVoid(sCostPerUnit))
			sCostPerUnit = YFSPromiseRuleManager.isCostPerUnitForPromiseHeader(getContext(), getEnterpriseCode()) ? "Y"
					: "N";
		return YFCCommon.equalsIgnoreCase("Y", sCostPerUnit) ? true : false;
	}

	// hours of supply cost factor, negative until loaded from the promise rules
	private double hoursOfSupplyCostFactor = -1;

	public double getHoursOfSupplyCostFactor() {
		// A factor that is still negative causes a reload. A rule value that is itself negative is
		// fetched again on every call.
		if (YFCDoubleUtils.lessThan(hoursOfSupplyCostFactor, 0)) {
			hoursOfSupplyCostFactor = YFSPromiseRuleManager.getHoursOfSupplyCostFactor(getContext(), getEnterpriseCode());
			if (cat.isDebugEnabled())
				cat.debug("hoursOfSupplyCostFactor=" + hoursOfSupplyCostFactor);
		}
		return hoursOfSupplyCostFactor;
	}

	// shipment delay cost factor, negative until loaded from the promise rules
	private double shipmentDelayCostFactor = -1;

	public double getShipmentDelayCostFactor() {
		if (YFCDoubleUtils.lessThan(shipmentDelayCostFactor, 0)) {
			shipmentDelayCostFactor = YFSPromiseRuleManager.getShpDelayCostFactor(getContext(), getEnterpriseCode());
			if (cat.isDebugEnabled())
				cat.debug("shipmentDelayCostFactor=" + shipmentDelayCostFactor);
		}
		return shipmentDelayCostFactor;
	}

	private YFSPromiseEnterpriseNodeCost enterpriseNodeCost = null;

	/**
	 * @return the enterpriseNodeCost
	 */
	public YFSPromiseEnterpriseNodeCost getPromiseEnterpriseNodeCost() {
		// Creates an empty cost object on first use, so this getter never returns null.
		if (YFCCommon.isVoid(enterpriseNodeCost))
			enterpriseNodeCost = new YFSPromiseEnterpriseNodeCost();
		return enterpriseNodeCost;
	}


	public void setPromiseEnterpriseNodeCost(YFSPromiseEnterpriseNodeCost enterpriseNodeCost) {
		this.enterpriseNodeCost = enterpriseNodeCost;
	}

	private boolean bDoAppointmentBooking = false;

	public void setDoAppointmentBooking(boolean b) {
		bDoAppointmentBooking = b;

	}

	public boolean getDoAppointmentBooking() {
		return bDoAppointmentBooking;
	}

	private Boolean bItemCostOverridden = null;

	public boolean isUseItemCostOverridden() {

		if (YFCCommon.isVoid(bItemCostOverridden)) {
			// This compares two booleans. The override flag is true when the header setting
			// differs from the enterprise promise rule.
			if (isItemCostUsed() != YFSPromiseRuleManager.isItemCostUsedForPromiseHeader(getContext(), getEnterpriseCode())
					) {
				bItemCostOverridden = true;
			} else {
				bItemCostOverridden = false;

			}
			if (cat.isDebugEnabled())
				cat.debug("bItemCostOverridden=" + bItemCostOverridden);
		}
		return bItemCostOverridden;
	}

	/**
	 * Every promise node sorts and merges its relevant dates in place.
	 */
	public void syncReleventDateForPromiseNode() {
		Iterator i = this.promiseNodeMap.entrySet().iterator();
		while (i.hasNext()) {
			Map.Entry pair = (Map.Entry) i.next();
			YFSPromiseNode promiseNode = (YFSPromiseNode) pair.getValue();
			promiseNode.sortAndMergeRelevantDates();
		}

	}

	private boolean lookForMoreBeforeShadowSolve;
	private int minCountOfShipmentBeforeShadowSolve;
	private int optionNoCounterBeforeShadowSolve;
	private YFSPromiseSolution bestSolutionBeforeShadowSolve;
	private long initialChoiceCountBeforeShadowSolve;
	private int solutionNoBeforeShadowSolve;

	/**
	 * Saves the solver state that a shadow solve changes, so reset() can put it back.
	 */
	public void backup() {
		lookForMoreBeforeShadowSolve = this.isLookForMore();
		minCountOfShipmentBeforeShadowSolve = getPromiseTreeSelectionHelper().getMinShipments();
		optionNoCounterBeforeShadowSolve = this.getOptionNoCounter();
		// Keeps a reference to the best solution, not a copy, so later changes to that object are
		// not undone.
		bestSolutionBeforeShadowSolve = this.bestSolution;
		initialChoiceCountBeforeShadowSolve = this.getInitialCountOfChoices();
		solutionNoBeforeShadowSolve = this.getSolutionNo();
	}

	/**
	 * Undoes a shadow solve using the values taken by backup(). Call backup() first, or the fields
	 * restored here are still their defaults.
	 */
	public void reset() {
		this.setLookForMore(lookForMoreBeforeShadowSolve);
		// Clears the manager before the choice counter is restored. Until a new manager is set,
		// isLookForMore() must not be called, because it reads choices made from the manager.
		this.setManager(null);
		getPromiseTreeSelectionHelper().setMinShipments(minCountOfShipmentBeforeShadowSolve);
		this.setInitialCountOfChoices(initialChoiceCountBeforeShadowSolve);

		Iterator i = getColPromiseLine().iterator();
		while (i.hasNext()) {
			YFSPromiseLine oPromiseLine = (YFSPromiseLine) i.next();

			// Summary lines and lines without a line id are left untouched.
			if (!oPromiseLine.isSummaryLine() && !YFCCommon.isVoid(oPromiseLine.getLineId()))

			{
				if (oPromiseLine.isMerchandiseLine()) {
					if (oPromiseLine.possibleIterator() != null) {
						Iterator itr = oPromiseLine.possibleIterator();
						while (itr.hasNext()) {
							YFSPromiseProdLineChoice prodChoice = (YFSPromiseProdLineChoice) itr.next();
							if (!YFCCommon.isVoid(prodChoice.getNodeKey()))
								prodChoice.reset();
						}
					}
					// Only merchandise lines have sourcing audit entries to undo. Service lines
					// reset their choices but skip this step.
					YFSSourcingAuditCacheManagerFactory.getCacheManager().undoSourcingAuditOfAssignments(oPromiseLine);
				} else { // Service Line
					if (oPromiseLine.possibleIterator() != null) {
						Iterator itr = oPromiseLine.possibleIterator();
						while (itr.hasNext()) {
							YFSPromiseSrvcLineChoice srvcLineChoice = (YFSPromiseSrvcLineChoice) itr.next();
							if (!YFCCommon.isVoid(srvcLineChoice.getNodeKey()))
								srvcLineChoice.reset();
						}
					}
				}

				// Clears the conditional constraints gathered during the shadow solve so they are
				// not applied again in the next solve.
				Collection x = ((YCPSlvVariable) oPromiseLine).getWhenValueConstraint();
				if (x != null)
					x.clear();
				x = ((YCPSlvVariable) oPromiseLine).getWhenDomainConstraint();
				if (x != null)
					x.clear();
			}
		}

		i = getColSupportingPromiseLines().iterator();
		while (i.hasNext()) {
			YFSPromiseLine oPromiseLine = (YFSPromiseLine) i.next();
			if (oPromiseLine.possibleIterator() != null) {
				Iterator itr = oPromiseLine.possibleIterator();
				while (itr.hasNext()) {
					YFSPromiseProdLineChoice supportChoice = (YFSPromiseProdLineChoice) itr.next();
					if (!YFCCommon.isVoid(supportChoice.getNodeKey()))
						supportChoice.reset();
				}
			}
			Collection x = ((YCPSlvVariable) oPromiseLine).getWhenValueConstraint();
			if (x != null)
				x.clear();
			x = ((YCPSlvVariable) oPromiseLine).getWhenDomainConstraint();
			if (x != null)
				x.clear();
		}

		this.setOptionNoCounter(optionNoCounterBeforeShadowSolve);
		this.setSolutionNo(solutionNoBeforeShadowSolve);
		bestSolution = bestSolutionBeforeShadowSolve;

		// Drops every solution past the restored option counter, so the list is cut back to what
		// it held at backup. Example: counter 3 and five stored solutions leaves the first three.
		if (solutionList.size() > optionNoCounter) {
			int count = 0;
			Iterator i2 = solutionList.iterator();
			while (i2.hasNext()) {
				YFSPromiseSolution soln = (YFSPromiseSolution) i2.next();
				count++;

				if (count > optionNoCounter) {
					i2.remove();
				}
			}
		}

		// Shipments, solve variables and capacity consumption are cleared last, after all lines
		// and choices have been reset.
		this.clearPromiseShipments();
		this.initializeVariablesToSolve();
		this.getColInventoryCapacityConsumption().clear();
	}
}
