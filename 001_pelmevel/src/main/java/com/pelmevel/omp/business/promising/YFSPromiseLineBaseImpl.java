/*
 * Represents one line of a promising problem as a solver set variable whose domain holds that
 * line's candidate choices, along with the line's inputs: date windows, node restrictions, items,
 * skills and options. The header is the same object as the solver problem passed to the
 * constructor and is shared with the generators and selectors this class calls. generateChoices
 * fills the domain once per line, using either a custom generator or the standard product or
 * service generator chosen by item group code. The solver then drives selection through
 * hasMoreAssignments, setAssignment and removeLastAssignment, which are forwarded to a selector.
 * On merchandise lines selectKey also records an assigned quantity and reports each chosen option
 * to the header.
 */
package com.pelmevel.omp.business.promising;

import com.pelmevel.shared.dbi.YFS_Item;
import com.pelmevel.shared.dbi.YFS_Service_Skill;
import com.pelmevel.shared.omp.promising.YFSExternalPromiseLineInterface;
import com.pelmevel.shared.omp.promising.YFSPromiseResourcePoolAvail;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.ycp.solver.YCPSlvAnySetVar;
import com.pelmevel.ycp.solver.YCPSlvProblem;
import com.pelmevel.ycp.solver.YCPSlvTimestampVar;
import com.pelmevel.ycp.solver.YCPSlvTreeNode;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.HashMap;
import java.util.Map;

/**
 * This is the base Implementation for PromiseLine
 */
public abstract class YFSPromiseLineBaseImpl extends YCPSlvAnySetVar implements YFSPromiseLine, YFSExternalPromiseLineInterface {
    /**
     * Shared by all instances; used to time generateChoices and to log each selectKey attempt at
     * debug level.
     */
    private static YFCLogCategory cat = YFCLogCategory.instance(YFSPromiseLineBaseImpl.class);

    /**
     * The problem must be a YFSPromiseHeader, or the cast below throws ClassCastException. Each
     * line gets its own extension, linked back to this line.
     */
    public YFSPromiseLineBaseImpl(YCPSlvProblem problem) {
        super(problem);
        promiseHeader = (YFSPromiseHeader) problem;
        promiseLineExtension = new YFSPromiseLineExtension();
        // The back reference lets the extension reach the line it belongs to.
        promiseLineExtension.setPromiseLine(this);
    }

    /**
     * Although declared after the constructor, these initializers run right after super(problem)
     * returns and before the constructor body. The header and extension set in the constructor are
     * therefore not overwritten by these nulls.
     */
    private YFSPromiseHeader promiseHeader = null;
    private YFSPromiseLineAssignmentGenerator assignmentGenerator = null;
    /**
     * Stays null for lines that are not summary lines.
     */
    private Collection summaryLineChildren = null;

    /**
     * Stays 0.0 until the setter runs, and the setter never stores 0.0.
     */
    private double minimumQuantityPerAssignment = 0.0;

    /**
     * If a line must be excluded from certain shipping locations, use this to make that happen
     */
    private Collection excludedShipNodeSet = null;
    private Collection excludedProcureNodeCollection = null;
    private Collection zeroInvNodeSet = null;

    private Collection infInvNodeSet = null;

    /**
     * if set for a line, it is passed on to the smarts engine to restrict it to work with only the shipnodes specified here.
     */
    private Set shipNodeKeySet = null;

    /**
     * Defaults to true, but requiresAdditionToSelectionStack returns false regardless whenever a
     * graph node is attached and is not generating.
     */
    private boolean requiresAdditionToSelectionStack = true;
    private String lineGroupId = "";
    private YFCElement elementLine = null;
    private YFCElement elemItemFilter = null;

    private YFSPromiseLineSelector promiseLineSelector = null;
    /**
     * Both windows are created lazily by their setters; null means no window was given, and the
     * getters then return null.
     */
    private YCPSlvTimestampVar shipTS = null;
    private YCPSlvTimestampVar deliveryTS = null;
    private boolean summaryLine = false;
    private YFSPromiseGraphNode graphNode = null;
    private boolean workOrderCreationAllowed = false;
    private boolean segmentChangeAllowed = false;
    private boolean substitutionAllowed = false;
    /**
     * -1 marks a transit time that was never set.
     */
    private double transitTime = -1;
    private String supportType = "";

    private YTimestamp reservationStartDate = null;
    private YTimestamp reservationEndDate = null;
    private String capacityReference = "";
    private String resourcePoolKey = "";

    private List colProductItems = null;

    //For ProvidedService
    private Set colSkillSets = null;
    /**
     * Null means the line has no proxy, which is what hasProxyPromiseLineForSourcing checks.
     */
    private YFSPromiseLine proxyLineForSourcing = null;

    /**
     * See YFSPromiseLineExtension for details
     */
    private YFSPromiseLineExtension promiseLineExtension = null;

    /**
     * Returns the minimum quantity per assignment for this line.
     *
     * @return the minimum quantity per assigned line
     */
    @Override
    public double getMinimumQuantityPerAssignment() {
        return this.minimumQuantityPerAssignment;
    }

    /**
     * Sets the minimum qty per line. If this qty is 0, then it will be set to 1.
     *
     * @param quantity The minimum qty for this line.
     */
    public void setMinimumQuantityPerAssignment(double quantity) {
        // Only an exact zero is replaced, so 0 becomes 1 while 2.5 or a negative value is stored
        // unchanged.
        if (quantity == 0.0) {
            quantity = 1;
        }

        this.minimumQuantityPerAssignment = quantity;

    }

    /**
     * The working var name is the promise line id.
     *
     * @return the promise line id
     */
    @Override
    public String getLineId() {
        // The line id is kept as the solver variable's name, so setLineId and getLineId both go
        // through the parent's name.
        return getName();
    }

    /**
     * Sets the promise line id.
     *
     * @param sLineId the promise line id
     */
    public void setLineId(String sLineId) {
        setName(sLineId);
    }

    @Override
    public boolean isSummaryLine() {
        return summaryLine;
    }

    public void setSummaryLine(boolean summaryLine) {
        this.summaryLine = summaryLine;
    }

    @Override
    public boolean requiresAdditionToSelectionStack() {
        // A graph node that is attached but not generating overrides the stored flag.
        if (getGraphNode() != null && !getGraphNode().isGenerate())
            return false;

        return requiresAdditionToSelectionStack;
    }

    public void setRequiresAdditionToSelectionStack(boolean requiresAdditionToSelectionStack) {
        this.requiresAdditionToSelectionStack = requiresAdditionToSelectionStack;
    }

    /**
     * Returns the assignment generator if defined, otherwise null will be returned
     *
     * @return the assignment generator
     */
    @Override
    public YFSPromiseLineAssignmentGenerator getAssignmentGenerator() {
        return assignmentGenerator;
    }

    /**
     * Sets the assignment generator for this problem. If an assignment generator is provided, the solver will use the assignment
     * generator to create the choices for the promising problem.
     *
     * @param generator
     */
    @Override
    public void setAssignmentGenerator(YFSPromiseLineAssignmentGenerator generator) {
        this.assignmentGenerator = generator;
    }

    /**
     * If this object represents a summary object, then the summary children will be returned. If this object does not represent a
     * summary object, then the returned object will be null.
     *
     * @return summary children
     */
    @Override
    public Collection getSummaryLineChildren() {
        return summaryLineChildren;
    }

    /**
     * Use this method to specify the summary line children. Set <B>summaryLine</B> property of the object to true if you specify this
     * property.
     *
     * @param summaryLineChildren - if multiple elements, pass in an array list
     */
    public void setSummaryLineChildren(Collection summaryLineChildren) {
        this.summaryLineChildren = summaryLineChildren;
    }

    public YFCElement getXML(YFCDocument doc, YFCElement template) {
        return getXML(doc, template, "PromiseLine");
    }

    @Override
    public YFSPromiseHeader getPromiseHeader() {
        return promiseHeader;
    }

    @Override
    public void setPromiseHeader(YFSPromiseHeader oPromiseHeader)  {
         promiseHeader = oPromiseHeader;
    }

    public YFCElement getElementLine() {
        return elementLine;
    }

    public void setElementLine(YFCElement elementLine) {
        this.elementLine = elementLine;
    }

    @Override
    public Object getPromiseLineSelector() {
        // An explicitly set selector wins. Otherwise a shared selector instance is picked by item
        // group: "PROD" gets the product selector, and every other code, including "DS" and "PS",
        // gets the service selector.
        if (promiseLineSelector != null) {
            return promiseLineSelector;
        } else {
            if (isMerchandiseLine()) {
                return YFSPromiseProdLineChoiceSelector.getInstance();
            }
            return YFSPromiseSrvcLineChoiceSelector.getInstance();
        }
    }

    public void setPromiseLineSelector(YFSPromiseLineSelector selector) {
        promiseLineSelector = selector;
    }

    @Override
    public boolean isMerchandiseLine() {
        // getItemGroupCode must not return null, since equals is called on its result. The same
        // holds for the two checks below.
        if (getItemGroupCode().equals("PROD")) {
            return true;
        }
        return false;
    }

    @Override
    public boolean isDeliveryServiceLine() {
        if (getItemGroupCode().equals("DS")) {
            return true;
        }
        return false;
    }

    public boolean isProvidedServiceLine() {
        if (getItemGroupCode().equals("PS")) {
            return true;
        }
        return false;
    }


    @Override
    public void generateChoices(YFSContext oEnv) {
        // The timer is closed in the finally block, so it ends even on the early return or when a
        // generator throws.
        cat.beginTimer("generateChoices");
        try {
            // Generation runs once per line. The flag is set only after a generator returns
            // normally, so a call that throws leaves the flag unset and a later call tries again.
            if (getPromiseLineExtension().isChoicesGenerated())
                return;

            //if there is an assignment generator available, just use it.
            if (getAssignmentGenerator() != null) {
                // A custom generator replaces both standard generators and receives the header and
                // this line.
                getAssignmentGenerator().createPromiseLineChoices(oEnv, getPromiseHeader(), (YFSPromiseLine) this);
            } else {
                if (isMerchandiseLine()) {
                    // The casts require the concrete subclass to implement YFSPromiseProdLine for
                    // "PROD" lines and YFSPromiseSrvcLine for all others; otherwise
                    // ClassCastException is thrown.
                    YFSPromiseAssignmentGeneratorStd.createPromiseLineChoices(oEnv, getPromiseHeader(), (YFSPromiseProdLine) this);
                } else {
                    YFSPromiseSrvcAssignmentGeneratorStd.createPromiseLineChoices(oEnv, promiseHeader, (YFSPromiseSrvcLine) this);
                }
            }
            getPromiseLineExtension().setChoicesGenerated(true);
        } finally {
            cat.endTimer("generateChoices");
        }
    }

    /**
     * Returns the selector's answer unchanged. This and the next two methods forward to whatever
     * getPromiseLineSelector returns, passing this line and the two tree nodes, so the selector
     * must implement YFSPromiseLineSelector.
     */
    public boolean hasMoreAssignments(YCPSlvTreeNode oParentNode, YCPSlvTreeNode oLastNode) {
        return ((YFSPromiseLineSelector) getPromiseLineSelector()).hasMoreAssignments(this, oParentNode, oLastNode);
    }

    public Object setAssignment(YCPSlvTreeNode oParentNode, YCPSlvTreeNode oLastNode) {
        return ((YFSPromiseLineSelector) getPromiseLineSelector()).setAssignment(this, oParentNode, oLastNode);
    }

    public void removeLastAssignment(YCPSlvTreeNode oParentNode, YCPSlvTreeNode oLastNode) {
        ((YFSPromiseLineSelector) getPromiseLineSelector()).removeLastAssignment(this, oParentNode, oLastNode);
    }


    /**
     * The context is not used. The extension's choices-generated flag is left untouched, so a
     * later generateChoices call still returns early.
     */
    public void clearChoices(YFSContext oEnv) {
        super.clearChoices();
    }


    @Override
    public boolean selectKey(Object key) {
        cat.debug("****************Attempting to select: " + key);
        if (isMerchandiseLine()) {
            // The open quantity is measured before selecting, so the chosen option receives what
            // was still missing. For example, a required quantity of 10 with 6 already assigned
            // passes 4.
            double dRemainingQty = getTotalRequiredQty() - YFSPromiseUtil.getMaxAssignedQty(this);

            boolean result = super.selectKey(key);
            if (result == true) {
                YFSPromiseUtil.setQtyVariable(this, (YFSPromiseProdLineChoice) getChoiceForKey(key), dRemainingQty);
                // The open quantity is measured again after the choice's quantity is set. Once it
                // reaches zero or below, the set is marked complete so no further keys are needed.
                dRemainingQty = getTotalRequiredQty() - YFSPromiseUtil.getMaxAssignedQty(this);
                if (dRemainingQty <= 0) {
                    markSetSelectionComplete();
                }
                ((YFSPromiseHeader) getPromiseHeader()).selectOption((YFSPromiseProdLineChoice) getChoiceForKey(key));
                return true;
            } else {
                return false;
            }

        }
        // Lines that are not merchandise lines use plain set selection, with no quantity
        // bookkeeping and no header notification.
        return super.selectKey(key);
    }

    @Override
    public boolean selectKeyWithSpecifiedQty(Object key, double dQtyToAssign) {
        // The assigned quantity is the smaller of the open quantity and the requested one. With 10
        // required and 6 assigned, a request of 3 gives 3 and a request of 5 gives 4.
        double dRemainingQty = getTotalRequiredQty() - YFSPromiseUtil.getMaxAssignedQty(this);
        dRemainingQty = (dRemainingQty > dQtyToAssign) ? dQtyToAssign : dRemainingQty;
        // Unlike selectKey, this method does not check the item group: it always casts the choice
        // to a product choice and never marks the selection complete.
        boolean result = super.selectKey(key);
        if (result == true) {
            YFSPromiseUtil.setQtyVariable(this, (YFSPromiseProdLineChoice) getChoiceForKey(key), dRemainingQty);
            ((YFSPromiseHeader) getPromiseHeader()).selectOption((YFSPromiseProdLineChoice) getChoiceForKey(key));
            return true;
        } else {
            return false;
        }
    }


    /**
     * Returns the upper bound of the delivery range.
     *
     * @return the delivery end timestamp, or null if no delivery range is set
     */
    @Override
    public YTimestamp getDeliveryEndTS() {
        // The window's upper bound; the start getter and the two ship getters work the same way on
        // their own variable.
        if (deliveryTS == null) return null;
        return deliveryTS.getMaxValue();
    }

    /**
     * Returns the lower bound of the delivery range.
     *
     * @return the delivery start timestamp, or null if no delivery range is set
     */
    @Override
    public YTimestamp getDeliveryStartTS() {
        if (deliveryTS == null) return null;

        return deliveryTS.getMinValue();
    }

    public YTimestamp getShipEndTS() {
        if (shipTS == null) return null;
        return shipTS.getMaxValue();
    }

    public YTimestamp getShipStartTS() {
        if (shipTS == null) return null;
        return shipTS.getMinValue();
    }


    @Override
    public void setDeliveryEndTS(YTimestamp timestamp) {
        // A null bound is ignored and leaves any existing window as it is.
        if (timestamp == null) {
            return;
        }
        // The first bound set creates the variable, with the other side left open at the low or
        // high timestamp. Later calls move only their own bound. For example, setDeliveryEndTS(E)
        // followed by setDeliveryStartTS(S) gives [low, E] and then min S.
        if (deliveryTS == null) {
            deliveryTS = new YCPSlvTimestampVar(this.getProblem());
            deliveryTS.setInitialRange((YTimestamp) YTimestamp.getLowTimestamp(), timestamp);
        } else {
            deliveryTS.setMaxValue(timestamp);
        }
    }


    @Override
    public void setDeliveryStartTS(YTimestamp timestamp) {
        if (timestamp == null) {
            return;
        }
        // Same pattern as the end setter, mirrored: the first call opens the range up to the high
        // timestamp.
        if (deliveryTS == null) {
            deliveryTS = new YCPSlvTimestampVar(this.getProblem());
            deliveryTS.setInitialRange(timestamp, (YTimestamp) YTimestamp.getHighTimestamp());
        } else {
            deliveryTS.setMinValue(timestamp);
        }
    }

    public void setShipEndTS(YTimestamp timestamp) {
        if (timestamp == null) {
            return;
        }
        // Ship bounds follow the same rules as delivery bounds but use a separate variable.
        if (shipTS == null) {
            shipTS = new YCPSlvTimestampVar(this.getProblem());
            shipTS.setInitialRange((YTimestamp) YTimestamp.getLowTimestamp(), timestamp);
        } else {
            shipTS.setMaxValue(timestamp);
        }
    }

    public void setShipStartTS(YTimestamp timestamp) {
        if (timestamp == null) {
            return;
        }
        if (shipTS == null) {
            shipTS = new YCPSlvTimestampVar(this.getProblem());
            shipTS.setInitialRange(timestamp, (YTimestamp) YTimestamp.getHighTimestamp());
        } else {
            shipTS.setMinValue(timestamp);
        }
    }

    @Override
    public void resetDates() {
        // Drops both windows, so the next setter call starts a new range instead of narrowing the
        // old one.
        shipTS = null;
        deliveryTS = null;
    }


    @Override
    public String getTroubleShootingKeyIdentifier() {
        return getLineId();
    }


    @Override
    public String toString() {
        // Builds a multi-line text dump of the line's id, item, domain size, node, quantities and
        // both windows.
        String x = " \n Line ID : " + getLineId() + " Item: " + getItem_Id() + "(Total choices : " + domainSize() + ")";

        x = x + "\n-----------------------------------------------------";
        x = x + "\n ShipNode: " + getShipnode_Key() + ";Distr Rule:" + getDistributionRuleId();
        x = x + "\n Min Qty per assignment : " + getMinimumQuantityPerAssignment() + " Req Qty: " + getTotalRequiredQty();
        x = x + "\n Del Start Date :" + getDeliveryStartTS() + "; Del End Date: " + getDeliveryEndTS();
        x = x + "\n Ship Start Date :" + getShipStartTS() + "; Ship End Date: " + getShipEndTS();

        // Only the choices still possible in the domain are listed, not every choice ever added.
        if (getAllChoices() != null && getAllChoices().size() > 0) {
            Iterator i = remainingPossibleIterator();

            while (i.hasNext()) {
                YFSPromiseLineChoice oAssignment = (YFSPromiseLineChoice) i.next();
                x = x + "\n" + oAssignment.toString();
            }

        }
        return x;
    }

    @Override
    public YFSPromiseGraphNode getGraphNode() {
        return graphNode;
    }


    public void setGraphNode(YFSPromiseGraphNode node) {
        this.graphNode = node;
    }

    public boolean isSegmentChangeAllowed() {
        return segmentChangeAllowed;
    }

    public boolean isSubstitutionAllowed() {
        return substitutionAllowed;
    }

    public boolean isWorkOrderCreationAllowed() {
        return workOrderCreationAllowed;
    }

    public void setSegmentChangeAllowed(boolean allowed) {
        segmentChangeAllowed = allowed;
    }

    public void setSubstitutionAllowed(boolean allowed) {
        substitutionAllowed = allowed;
    }

    public void setWorkOrderCreationAllowed(boolean allowed) {
        workOrderCreationAllowed = allowed;
    }

    @Override
    public Set getShipnodeKeySet() {
        return shipNodeKeySet;
    }

    public void setShipNodeKeySet(Set set) {
        shipNodeKeySet = set;
    }

    @Override
    public boolean requiresDynamicWorkOrder() {
        // Always false in this class.
        return false;
    }

    @Override
    public void setReservationStartDate(YTimestamp startDate) {
        this.reservationStartDate = startDate;
    }

    @Override
    public YTimestamp getReservationStartDate() {
        return this.reservationStartDate;
    }

    @Override
    public void setReservationEndDate(YTimestamp endDate) {
        this.reservationEndDate = endDate;
    }

    @Override
    public YTimestamp getReservationEndDate() {
        return this.reservationEndDate;
    }

    @Override
    public void setCapacityReference(String ref) {
        this.capacityReference = ref;
    }

    @Override
    public String getCapacityReference() {
        return this.capacityReference;
    }

    @Override
    public void setReservationResourcePoolKey(String resPool) {
        this.resourcePoolKey = resPool;
    }

    @Override
    public String getReservationResourcePoolKey() {
        return this.resourcePoolKey;
    }

    @Override
    public void addItemObject(YFS_Item item) {
        // The list is created on first add. removeItemObject expects at least one add beforehand,
        // since it calls remove on the list directly.
        if (colProductItems == null) {
            colProductItems = new ArrayList();
            colProductItems.add(item);
        } else {
            colProductItems.add(item);
        }
    }

    @Override
    public void removeItemObject(YFS_Item item) {
        colProductItems.remove(item);
    }

    @Override
    public List getItemObjectList() {
        // Returns null if no item was ever added.
        return colProductItems;
    }

    @Override
    public void addItemObjectList(List itemList) {
        if (colProductItems == null) {
            colProductItems = new ArrayList();
            colProductItems.addAll(itemList);
        } else {
            colProductItems.addAll(itemList);
        }
    }

    @Override
    public Set getSkillSetList() {
        return colSkillSets;
    }

    @Override
    public void addSkillSetList(Set colSkills) {
        // Skills are kept in a HashSet, so adding the same skill twice stores it once. The set is
        // created on the first call.
        if (colSkillSets == null) {
            colSkillSets = new HashSet();
            colSkillSets.addAll(colSkills);
        } else {
            colSkillSets.addAll(colSkills);
        }
    }

    @Override
    public void removeSkillSet(YFS_Service_Skill skill) {
        // Does nothing when no skills were ever added.
        if (colSkillSets != null) {
            colSkillSets.remove(skill);
        }
    }

    /**
     * Returns the resource pool availability of the first saved service choice of this line in the best solution.
     *
     * @return the assigned resource pool availability, or null if there is none
     */
    public YFSPromiseResourcePoolAvail getAssignedResourcePoolAvail() {
        // Looks up this line in the best solution's line map and takes the first saved service
        // choice from its collection. Which element comes first depends on the collection the
        // solution stores. Returns null when there is no best solution, no entry for the line, or
        // an empty entry.
        YFSPromiseHeader hdr = getPromiseHeader();
        YFSPromiseSolution sol = (YFSPromiseSolution) hdr.getBestSolution();
        if (sol == null)
            return null;
        Collection holderList = (Collection) sol.getSolutionLineMap().get(this);
        YFSPromiseSavedSrvcChoice oSavedSrvcChoice = null;
        if (holderList != null && holderList.size() > 0)
            oSavedSrvcChoice = (YFSPromiseSavedSrvcChoice) holderList.iterator().next();
        if (oSavedSrvcChoice == null)
            return null;
        else
            return oSavedSrvcChoice.getPromiseLineChoice().getResourcePoolAvail();
    }

    @Override
    public Collection getExcludedShipNodeCollection() {
        return this.excludedShipNodeSet;
    }

    public void setExcludedShipNodeCollection(Collection excludedShipNodeSet) {
        this.excludedShipNodeSet = excludedShipNodeSet;
    }

    @Override
    public String getLineGroupId() {
        return this.lineGroupId;
    }

    public void setLineGroupId(String lineGroupId) {
        this.lineGroupId = lineGroupId;
    }

    @Override
    public Collection getExcludedProcureNodeCollection() {
        return this.excludedProcureNodeCollection;
    }

    /**
     * The setter takes a Set, while the getter returns it as a plain Collection.
     */
    public void setExcludedProcureNodeCollection(Set excludedProcureNodeCollection) {
        this.excludedProcureNodeCollection = excludedProcureNodeCollection;
    }

    @Override
    public YFSPromiseLine getProxyPromiseLineForSourcing() {
        return this.proxyLineForSourcing;
    }

    @Override
    public void setProxyPromiseLineForSourcing(YFSPromiseLine proxyLineForSourcing) {
        this.proxyLineForSourcing = proxyLineForSourcing;
    }

    @Override
    public boolean hasProxyPromiseLineForSourcing() {
        // True exactly when a proxy line has been set.
        if (this.proxyLineForSourcing == null)
            return false;
        return true;
    }

    @Override
    public boolean eliminateKey(final Object key, final String failureReason) {
        // Only forwards to the parent and returns its result.
        boolean eliminated = super.eliminateKey(key, failureReason);
        return eliminated;
    }

    @Override
    public String getSupportType() {
        return this.supportType;
    }

    @Override
    public void setSupportType(String type) {
        this.supportType = type;
    }

    @Override
    public YFSPromiseLineExtension getPromiseLineExtension() {
        return promiseLineExtension;
    }

    public void setPromiseLineExtension(YFSPromiseLineExtension inPromiseLineExtension) {
        promiseLineExtension = inPromiseLineExtension;
    }

    @Override
    public void addPossible(YFSPromiseLineChoice oChoice) {
        super.addPossible(oChoice);
    }

    @Override
    public double getTransitTime() {
        return this.transitTime;
    }

    @Override
    public void setTransitTime(double time) {
        transitTime = time;
    }

    @Override
    public Collection getInfInvNodeSet() {
        return this.infInvNodeSet;
    }

    public void setInfInvNodeSet(Collection invNodeCollection) {
        this.infInvNodeSet = invNodeCollection;
    }

    @Override
    public Collection getZeroInvNodeSet() {
        return this.zeroInvNodeSet;
    }

    public void setZeroInvNodeSet(Collection zeroInvNodeCollection) {
        this.zeroInvNodeSet = zeroInvNodeCollection;
    }

    /**
     * The value comes from the header, so every line of one header reports the same setting.
     */
    @Override
    public boolean isExpandAllSourcingRules() {
        return getPromiseHeader().isExpandAllSourcingRules();
    }

    @Override
    public YFCElement getItemFilter() {
        return elemItemFilter;
    }

    protected void setItemFilter(YFCElement itemFilter) {
        elemItemFilter = itemFilter;
    }

	/**
	 * Builds the map only for merchandise lines that have options, and only once. The loaded flag
	 * is set only after a build, so a call made while no options exist returns an empty map and a
	 * later call can still build it. Options added after the build are not reflected.
	 */
	public Map<String, YFS_Service_Skill> getSpecialServiceSkillMap() {
		if(serviceSkillMap == null){
			serviceSkillMap = new HashMap();
		}
		if(!serviveSkillMapLoaded
				  && isMerchandiseLine()
				  && getColPromiseLineOption().size() > 0){
			// A fresh map replaces whatever the lazy creation above produced.
			serviceSkillMap = new HashMap();
			Iterator i = getColPromiseLineOption().iterator();
			while (i.hasNext()) {
				YFSPromiseLineOption oLineOption = (YFSPromiseLineOption) i
						.next();
				// Processing time is added only during this build, so
				// getTotalSplSrvcProcessingTime stays 0 until this method has run for a
				// merchandise line with options.
				lSPLServiceProcessingHours += oLineOption.getProcessingTime();
				Set skills = oLineOption.getSkillSet();
				if(skills != null){
					Iterator j = skills.iterator();
					while(j.hasNext()){
						YFS_Service_Skill oSkill = (YFS_Service_Skill)j.next();
						// Skills are keyed by skill id, and the first skill seen for an id is
						// kept. For example, two options both carrying skill id A store only the
						// first option's skill.
						if(!serviceSkillMap.containsKey(oSkill.getService_Skill_Id())) {
							serviceSkillMap.put(oSkill.getService_Skill_Id(), oSkill);
						}
					}
				}
			}
			serviveSkillMapLoaded = true;
		}
			
		return serviceSkillMap;
	}

	/**
	 * Running sum filled only by getSpecialServiceSkillMap.
	 */
	private long lSPLServiceProcessingHours = 0L;

	/**
	 * Appends to any options already present, keeping duplicates. A null list argument would make
	 * addAll throw.
	 */
	public void addPromiseLineOptions(List<YFSPromiseLineOption> promiseLineOptionList) {
		if(colPromiseLineOptions == null){
			colPromiseLineOptions = new ArrayList<YFSPromiseLineOption>();
		}
		colPromiseLineOptions.addAll(promiseLineOptionList);
		
	}

	/**
	 * Never returns null: an empty list is created and kept on first access. Callers receive the
	 * stored list itself.
	 */
	public List<YFSPromiseLineOption> getColPromiseLineOption() {
		if(colPromiseLineOptions == null){
			colPromiseLineOptions = new ArrayList<YFSPromiseLineOption>();
		}
		return colPromiseLineOptions;
	}

	private Map<String, YFS_Service_Skill> serviceSkillMap = null;

	private boolean serviveSkillMapLoaded = false;

	/**
	 * Contains list of {@link YFSPromiseLineOption} for the {@link YFSPromiseLine}.
	 */
	private List<YFSPromiseLineOption> colPromiseLineOptions = null;

	private Collection excludedCapacityNodeSet = null;

	/**
	 * Retrieves the nodes excluded for capacity for the line.
	 */
	public Collection getExcludedCapacityNodeCollection() {
		return excludedCapacityNodeSet;
	}

	/**
	 * Returns the field itself, which starts as an empty HashSet.
	 */
	public Set getLinesAssociatedToSrvc() {
		return colLinesAssociatedToSrvc;
	}

	/**
	 * Retrieves the total SPL service processing duration.
	 */
	public long getTotalSplSrvcProcessingTime() {
		// Holds the sum of option processing times collected when the special service skill map
		// was built, and 0 before that.
		return lSPLServiceProcessingHours;
	}

	public boolean isCheckNodeCapacity(){
		return this.bCheckNodeCapacity;
	}

	private boolean bCheckNodeCapacity = true;

	Set colLinesAssociatedToSrvc = new HashSet();
}
