package com.pelmevel.omp.business.promising;

import com.pelmevel.shared.dbi.YFS_Item;
import com.pelmevel.shared.dbi.YFS_Person_Info;
import com.pelmevel.shared.dbi.YFS_Service_Skill;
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
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDoubleUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * <p>
 * The promise line is a set variable that contains all the possible backward
 * schedules suitable for the items and qty in this promise line. MOM further
 * filters these schedules based on constraints and a selected order attribute.
 * This selected list is then passed on to the solver which picks up the first
 * solution found on this list.
 * </p>
 * 
 * <p>
 * Please refer to {@link YFSPromiseGraphNode} for a description of how the
 * various goals pertaining to a promise line are arranged in the graph node.
 * </p>
 * 
 * <p>
 * Promise line is also the Adapter class, that contains all the different views
 * of the promise line such as merchandise line and DS or Installation lines.
 * 
 */
public abstract class YFSPromiseLineBaseImpl extends YCPSlvAnySetVar
		implements YFSPromiseLine {

	/**
	 * The logger object for this class.
	 */
	private static YFCLogCategory cat = YFCLogCategory.instance(YFSPromiseLineBaseImpl.class);

	/**
	 * The promise header to which this line belongs.
	 */
	private YFSPromiseHeader promiseHeader = null;

	/**
	 * Handles availability constraints.
	 */
	private YFSPromiseLineAssignmentGenerator assignmentGenerator = null;

	/**
	 * A collection of the line ids that represent the summary lines of this
	 * line.
	 */
	private Collection summaryLineChildren = null;

	/**
	 * Minimum supply qty to be represented by each choice. The line will be
	 * complete only when its required qty is atleast this much.
	 */
	private double minimumQuantityPerAssignment = 0.0;

	/**
	 * Nodes on this list should not be considered for sourcing this order line.
	 */
	private Collection excludedShipNodeSet = null;

	/**
	 * Nodes excluded for capacity on this line.
	 */
	private Collection excludedCapacityNodeSet = null;

	/**
	 * Nodes on which procure is not allowed. This is stored in the promise line
	 * context.
	 */
	private Collection excludedProcureNodeCollection = null;

	/**
	 * If the key is a zero inventory node, then any choice (incl. virtual
	 * choices) on this node will be considered as eliminated for this line.
	 */
	private Collection zeroInvNodeSet = null;

	/**
	 * Nodes treated as having infinite inventory for this line.
	 */
	private Collection infInvNodeSet = null;

	/**
	 * Optimization. The nodes on this list typically includes all nodes
	 * (including DropShip nodes) on which the item might be available to be
	 * sourced from.
	 */
	private Set shipNodeKeySet = null;

	/**
	 * Line can be added to the selection stack A line can miss being added to
	 * selection stack, if the line group itself is not chosen.
	 */
	private boolean requiresAdditionToSelectionStack = true;

	/**
	 * A name used by the ecommerce application to keep a collection of lines
	 * together.
	 */
	private String lineGroupId = "";

	/**
	 * The element used to create this object.
	 */
	private YFCElement elementLine = null;

	/**
	 * The filter used by the item group code to be used to retrieve this item
	 * for the first time.
	 */
	private YFCElement elemItemFilter = null;

	/**
	 * A selector object.
	 */
	private YFSPromiseLineSelector promiseLineSelector = null;

	/**
	 * The start and end ship date of this line.
	 */
	private YCPSlvTimestampVar shipTS = null;

	/**
	 * The start and end delivery date for this line.
	 */
	private YCPSlvTimestampVar deliveryTS = null;

	/**
	 * Indicates if this line is a summary line.
	 */
	private boolean summaryLine = false;

	/**
	 * This holds the goal node to which this line corresponds to.
	 */
	private YFSPromiseGraphNode graphNode = null;

	/**
	 * This determines if a DCI can be called for this line to manufacture this
	 * item.
	 */
	private boolean workOrderCreationAllowed = false;

	/**
	 * Indicates if segment change is allowed
	 */
	private boolean segmentChangeAllowed = false;

	/**
	 * Indicates if substitution is allowed
	 */
	private boolean substitutionAllowed = false;

	/**
	 * Indicates the transit time specified in the distribution rule used to
	 * route this line.
	 */
	private double transitTime = -1;

	/**
	 * The support type allowed for this line in the distribution Rule
	 */
	private String supportType = "";

	/**
	 * The Reservation start date, which to be used while reserving capacity for
	 * this line
	 */
	private YTimestamp reservationStartDate = null;

	/**
	 * The Reservation end date, which to be used while reserving capacity for
	 * this line
	 */
	private YTimestamp reservationEndDate = null;

	/**
	 * The Capacity Reference needed to reserve capacity for this line
	 */
	private String capacityReference = "";

	/**
	 * The Resource Pool Id for which capacity should be reserved
	 */
	private String resourcePoolKey = "";

	/**
	 * Item objects attached to this line. The list is created on the first add.
	 */
	private List colProductItems = null;

	/**
	 * Contains list of skills available for an item.
	 */
	private Set colSkillSets = null;

	/**
	 * Contains list of {@link YFSPromiseLineOption} for the {@link YFSPromiseLine}.
	 */
	private List<YFSPromiseLineOption> colPromiseLineOptions = null;

	/**
	 * Total service processing time summed over the promise line options. It grows only while
	 * getSpecialServiceSkillMap builds the skill map.
	 */
	private long lSPLServiceProcessingHours = 0L;

	/**
	 * If this promise line did not have possible assignments, do this line for
	 * sourcing.
	 */
	private YFSPromiseLine proxyLineForSourcing = null;

	/**
	 * This contains all Agent criteria details to be used for the line.
	 */
	private YFSPromiseLineExtension promiseLineExtension = null;

	/**
	 * Whether node capacity is checked for this line. It is on unless turned off.
	 */
	private boolean bCheckNodeCapacity = true;

	/**
	 * Constructor
	 * 
	 * @param oProblem
	 */
	public YFSPromiseLineBaseImpl(YCPSlvProblem oProblem) {
		super(oProblem);
		// The solver problem is assumed to be the promise header. Any other problem type fails
		// this cast.
		promiseHeader = (YFSPromiseHeader) oProblem;
		// Every line starts with its own extension, which points back to the line. generateChoices
		// depends on it never being null unless it is later replaced with null.
		promiseLineExtension = new YFSPromiseLineExtension();
		promiseLineExtension.setPromiseLine(this);
	}

	/**
	 * {@inheritDoc}
	 */
	public double getMinimumQuantityPerAssignment() {
		return minimumQuantityPerAssignment;
	}

	/**
	 * Sets the minimum quantity per assignment. Protects against 0.
	 * 
	 * @param d
	 */
	public void setMinimumQuantityPerAssignment(double d) {
		// Zero is replaced by 1.0, so the minimum per assignment is never zero. Negative values
		// are stored as given.
		if (d == 0) {
			d = 1.0;
		}
		minimumQuantityPerAssignment = d;
	}

	/**
	 * Retrieves the line ID.
	 */
	public String getLineId() {
		return getName();
	}

	/**
	 * Sets the line ID. Both summary and detail lines of a solution must have
	 * different ids.
	 * 
	 * @param lineId
	 */
	public void setLineId(String lineId) {
		// The line id is the solver variable's name, so summary and detail lines need distinct ids
		// to stay apart.
		setName(lineId);
	}

	/**
	 * Returns true, if this line was added as a dummy line to a promise header
	 * having one or more aggregate order lines. Summary lines acts as place
	 * holders for summary choices. The detail lines are associated with the
	 * primary order line key.
	 */
	public boolean isSummaryLine() {
		return summaryLine;
	}

	public void setSummaryLine(boolean summaryLine) {
		this.summaryLine = summaryLine;
	}

	/**
	 * Lines associated to this service line. The getter returns this live set, so callers change
	 * it directly.
	 */
	Set colLinesAssociatedToSrvc = new HashSet();

	public Set getLinesAssociatedToSrvc() {
		return colLinesAssociatedToSrvc;
	}

	/**
	 * If the promise line need not be added to the selection stack, return
	 * false.
	 * 
	 * Lines whose graph node is not generated are never added; otherwise the
	 * configured flag decides.
	 */
	public boolean requiresAdditionToSelectionStack() {

		// A line whose graph node exists but is not generated is kept off the selection stack
		// whatever the flag says. With no graph node the flag alone decides.
		if (getGraphNode() != null && !getGraphNode().isGenerate())
			return false;

		return requiresAdditionToSelectionStack;
	}

	public void setRequiresAdditionToSelectionStack(boolean adding) {
		requiresAdditionToSelectionStack = adding;
	}

	/**
	 * {@inheritDoc} If specified, it is used to determine the choices for this
	 * object. Else, Availability constraints are evaluated.
	 */
	public YFSPromiseLineAssignmentGenerator getAssignmentGenerator() {
		return assignmentGenerator;
	}

	/**
	 * {@inheritDoc} If specified, it is used to determine the choices for this
	 * object. Else, Availability constraints are evaluated.
	 */
	public void setAssignmentGenerator(YFSPromiseLineAssignmentGenerator o) {
		assignmentGenerator = o;
	}

	/**
	 * A collection of the line ids that represent the summary lines of this
	 * line.
	 */
	public Collection getSummaryLineChildren() {
		return summaryLineChildren;
	}

	/**
	 * Sets the Summary line children
	 */
	public void setSummaryLineChildren(Collection summaryLineChildren) {
		this.summaryLineChildren = summaryLineChildren;
	}

	/**
	 * {@inheritDoc}
	 */
	public YFCElement getXML(YFCDocument doc, YFCElement template) {
		return getXML(doc, template, "PromiseLine");
	}

	/**
	 * Adds the ShipToAddress element to the document, if the template asks for
	 * it and the line has a ship-to address.
	 */
	public void getShipToAddrXML(YFCDocument doc, YFCElement retVal,
			YFCElement template) {

		// Nothing is added when there is no template or the template does not ask for
		// ShipToAddress. A void ship-to address is also skipped.
		if (template == null
				|| template.getChildElement("ShipToAddress") == null) {
			return;
		}
		YFS_Person_Info oShipTo = getShipToPersonInfo();
		if (!YFCCommon.isVoid(oShipTo)) {
			YFCElement eTemp = template.getChildElement("ShipToAddress");
			YFCElement eShipTo = oShipTo.getXML(doc, eTemp, "ShipToAddress");
			retVal.appendChild(eShipTo);
		}
	}

	/**
	 * Retrieves the header object to which this line belongs.
	 */
	public YFSPromiseHeader getPromiseHeader() {
		return promiseHeader;
	}

	/**
	 * Sets the promise header to which this line belongs.
	 */
	public void setPromiseHeader(YFSPromiseHeader oPromiseHeader) {
		promiseHeader = oPromiseHeader;
	}

	/**
	 * Retrieves the element
	 */
	public YFCElement getElementLine() {
		return elementLine;
	}

	public void setElementLine(YFCElement elementLine) {
		this.elementLine = elementLine;
	}

	/**
	 * Returns the promise line selector. If not specified, it uses the default
	 * selector based on the promise line type.
	 */
	public Object getPromiseLineSelector() {
		// An explicitly set selector wins. Otherwise the shared product or service selector is
		// chosen by item group on every call. A line that is not PROD, including DS and PS, gets
		// the service selector.
		if (promiseLineSelector != null) {
			return promiseLineSelector;
		} else if (isMerchandiseLine()) {
			return YFSPromiseProdLineChoiceSelector.getInstance();
		} else {
			return YFSPromiseSrvcLineChoiceSelector.getInstance();
		}
	}

	public void setPromiseLineSelector(YFSPromiseLineSelector selector) {
		promiseLineSelector = selector;
	}

	/**
	 * {@inheritDoc}
	 */
	public boolean isMerchandiseLine() {
		// getItemGroupCode must not be null here, or equals throws.
		if (getItemGroupCode().equals("PROD")) {
			return true;
		} else
			return false;
	}

	/**
	 * {@inheritDoc}
	 */
	public boolean isDeliveryServiceLine() {
		if (getItemGroupCode().equals("DS"))
			return true;
		else
			return false;
	}

	/**
	 * {@inheritDoc}
	 */
	public boolean isProvidedServiceLine() {
		if (getItemGroupCode().equals("PS"))
			return true;
		else
			return false;
	}

	/**
	 * Calls the Assignment analyser to identify all valid assignments, if any.
	 * Else, default to standard assignment generation.
	 */
	public void generateChoices(YFSContext oEnv) {

		cat.beginTimer("generateChoices");
		try {

			// Choices are generated at most once per extension. A repeat call returns early, so
			// regeneration needs the flag cleared first or a new extension.
			if (getPromiseLineExtension().isChoicesGenerated()) {
				return;
			}

			// A configured generator takes priority over the standard generators. Without one, the
			// item group decides. Merchandise lines must be YFSPromiseProdLine and all other lines
			// YFSPromiseSrvcLine, or the cast fails.
			if (getAssignmentGenerator() != null) {
				getAssignmentGenerator().createPromiseLineChoices(oEnv,
						getPromiseHeader(), this);

			} else if (isMerchandiseLine()) {
				YFSPromiseAssignmentGeneratorStd.createPromiseLineChoices(oEnv,
						getPromiseHeader(), (YFSPromiseProdLine) this);
			} else {
				YFSPromiseSrvcAssignmentGeneratorStd.createPromiseLineChoices(
						oEnv, promiseHeader, (YFSPromiseSrvcLine) this);
			}
			// The flag is set only after generation completes. If the generator throws, the
			// finally still ends the timer but the flag stays unset, so a later call retries.
			getPromiseLineExtension().setChoicesGenerated(true);
		} finally {

			cat.endTimer("generateChoices");
		}
	}

	/**
	 * Calls the selector methods to pre-select a choice for this line.
	 */
	public boolean hasMoreAssignments(YCPSlvTreeNode oParentNode,
			YCPSlvTreeNode oLastNode) {

		// The selector is cast back to YFSPromiseLineSelector, so getPromiseLineSelector must only
		// ever return that type.
		return ((YFSPromiseLineSelector) getPromiseLineSelector())
				.hasMoreAssignments(this, oParentNode, oLastNode);
	}

	/**
	 * Calls the selector methods to pre-select a choice for this line.
	 */
	public Object setAssignment(YCPSlvTreeNode oParentNode,
			YCPSlvTreeNode oLastNode) {

		return ((YFSPromiseLineSelector) getPromiseLineSelector())
				.setAssignment(this, oParentNode, oLastNode);
	}

	/**
	 * Calls the selector methods to ease a choice for this line.
	 */
	public void removeLastAssignment(YCPSlvTreeNode oParentNode,
			YCPSlvTreeNode oLastNode) {

		((YFSPromiseLineSelector) getPromiseLineSelector())
				.removeLastAssignment(this, oParentNode, oLastNode);
	}

	/**
	 * Calls the standard solver routine to clear choices.
	 */
	public void clearChoices(YFSContext oEnv) {
		super.clearChoices();
	}

	/**
	 * Selects the key through {@link YCPSlvAnySetVar}. For merchandise lines,
	 * also assigns the remaining quantity to the choice and selects the option
	 * on the header.
	 */
	public boolean selectKey(Object key) {

		if (cat.isDebugEnabled()) {
			cat.debug("**************** Attempting to select: " + key
					+ " for LineId=" + getLineId());
		}

		// For detail and summary service lines we rely on the service planner
		// to make choices
		if (!isMerchandiseLine()) {
			// Non-merchandise lines take the plain set selection, with no quantity bookkeeping and
			// no header option selection.
			return super.selectKey(key);
		}

		// FIRST, compute the diff qty requirement of this line
		double dRemainingQty = getTotalRequiredQty()
				- YFSPromiseUtil.getMaxAssignedQty(this);

		// NOW actually perform the selection
		if (super.selectKey(key)) {

			// set the member variable on the choice and keep track of the
			// unallocated quantity that is remaining
			YFSPromiseUtil.setQtyVariable(this,
					(YFSPromiseProdLineChoice) getChoiceForKey(key),
					dRemainingQty);

			// Recomputed after the assignment, because setQtyVariable changes the maximum assigned
			// quantity. The pre-selection value is only the amount offered to the new choice.
			dRemainingQty = getTotalRequiredQty()
					- YFSPromiseUtil.getMaxAssignedQty(this);

			// Rounding before the comparison keeps floating point residue from leaving the line
			// open. For example, 5.0 - 4.9999999999 would otherwise count as still outstanding.
			dRemainingQty = YFCDoubleUtils.roundOff(dRemainingQty,
					YFSPromiseConsts.DOUBLE_ROUND_OFF_PRECISION);

			// WE will set the selection complete variable only if the diff qty
			// is not present

			if (YFCDoubleUtils.lessThanEqualTo(dRemainingQty, 0.0)) {
				// The set is marked complete only once the assigned quantity covers the total
				// required quantity. Until then the line can take further choices to make up the
				// shortfall.
				markSetSelectionComplete();
			}
			// The header's option selection follows the line-level selection and runs only when
			// super.selectKey succeeded. A rejected key never reaches the header.
			getPromiseHeader().selectOption(
					(YFSPromiseProdLineChoice) getChoiceForKey(key));

			return true;
		} else {
			return false;
		}
	}

	/**
	 * Selects the key, assigning at most the specified quantity to the choice.
	 */
	public boolean selectKeyWithSpecifiedQty(Object key, double dQtyToAssign) {
		// FIRST, compute the diff qty requirement of this line
		double dRemainingQty = getTotalRequiredQty()
				- YFSPromiseUtil.getMaxAssignedQty(this);
		// The assigned quantity is the smaller of what remains and what the caller asked for. For
		// example, 10 required with 4 assigned and 8 requested gives 6. Unlike selectKey, this
		// never marks the selection complete, even when it fills the line.
		dRemainingQty = (dRemainingQty > dQtyToAssign) ? dQtyToAssign
				: dRemainingQty;

		// NOW actually perform the selection
		if (super.selectKey(key)) {

			// set the member variable on the choice and keep track of the
			// unallocated quantity that is remaining
			YFSPromiseUtil.setQtyVariable(this,
					(YFSPromiseProdLineChoice) getChoiceForKey(key),
					dRemainingQty);
			getPromiseHeader().selectOption(
					(YFSPromiseProdLineChoice) getChoiceForKey(key));

			return true;
		} else {
			return false;
		}
	}

	public YTimestamp getDeliveryEndTS() {
		// The getters return null until a setter has created the range. They also return null
		// again after resetDates.
		if (deliveryTS == null) {
			return null;
		}
		return deliveryTS.getMaxValue();
	}

	public YTimestamp getDeliveryStartTS() {
		if (deliveryTS == null) {
			return null;
		}
		return deliveryTS.getMinValue();
	}

	public YTimestamp getShipEndTS() {
		if (shipTS == null) {
			return null;
		}
		return shipTS.getMaxValue();
	}

	public YTimestamp getShipStartTS() {
		if (shipTS == null) {
			return null;
		}
		return shipTS.getMinValue();
	}

	public void setDeliveryEndTS(YTimestamp timestamp) {
		if (timestamp == null) {
			return;
		}
		// The first bound given creates the range, with the other end open at the lowest or
		// highest timestamp. Later calls only narrow the existing range's matching end. A null
		// timestamp leaves the range unchanged.
		if (deliveryTS == null) {
			deliveryTS = new YCPSlvTimestampVar(getProblem());
			deliveryTS.setInitialRange(YTimestamp.getLowTimestamp(), timestamp);
		} else {
			deliveryTS.setMaxValue(timestamp);
		}
	}

	public void setDeliveryStartTS(YTimestamp timestamp) {
		if (timestamp == null) {
			return;
		}

		if (deliveryTS == null) {
			deliveryTS = new YCPSlvTimestampVar(getProblem());
			deliveryTS.setInitialRange(timestamp, YTimestamp.getHighTimestamp());
		} else {
			deliveryTS.setMinValue(timestamp);
		}
	}

	public void setShipEndTS(YTimestamp timestamp) {
		if (timestamp == null) {
			return;
		}
		if (shipTS == null) {
			shipTS = new YCPSlvTimestampVar(getProblem());
			shipTS.setInitialRange(YTimestamp.getLowTimestamp(), timestamp);
		} else {
			shipTS.setMaxValue(timestamp);
		}
	}

	public void setShipStartTS(YTimestamp timestamp) {
		if (timestamp == null) {
			return;
		}

		if (shipTS == null) {
			shipTS = new YCPSlvTimestampVar(getProblem());
			shipTS.setInitialRange(timestamp, YTimestamp.getHighTimestamp());
		} else {
			shipTS.setMinValue(timestamp);
		}
	}

	/**
	 * Resets the ship and delivery date ranges.
	 */
	public void resetDates() {
		// Dropping both variables lets the next setters start a fresh range instead of narrowing
		// the old one.
		shipTS = null;
		deliveryTS = null;
	}

	/**
	 * Returns the Line Id for troubleshooting purposes..
	 */
	public String getTroubleShootingKeyIdentifier() {
		return getLineId();
	}

	/**
	 * Generates a string that can be used to walk through the possible
	 * assignments for this line, for a solution run.
	 */
	public String toString() {
		String x = " \n Line ID : " + getLineId() + " Item: " + getItem_Id()
				+ "(Total choices : " + domainSize() + ")";
		x += "\n-----------------------------------------------------";
		x += "\n Receiving Node: " + getReceiving_Node() + "; ShipTo: "
				+ (getShipToPersonInfo() != null ? getShipToPersonInfo()
						.getPerson_Info_Key() : null);
		x += "\n ShipNode: " + getShipnode_Key() + ";Distr Rule:"
				+ getDistributionRuleId();
		x += "\n Min Qty per assignment : " + getMinimumQuantityPerAssignment()
				+ " Req Qty: " + getTotalRequiredQty();
		x += "\n Del Start Date :" + getDeliveryStartTS() + "; Del End Date: "
				+ getDeliveryEndTS();
		x += "\n Ship Start Date :" + getShipStartTS() + "; Ship End Date: "
				+ getShipEndTS();

		// Only the remaining possible choices are listed, not choices already eliminated.
		if (getAllChoices() != null && getAllChoices().size() > 0) {
			Iterator i = remainingPossibleIterator();
			while (i.hasNext()) {
				YFSPromiseLineChoice oAssignment = (YFSPromiseLineChoice) i
						.next();
				x += "\n" + oAssignment.toString();
			}
		}
		return x;
	}

	/**
	 * Returns the goal node to which this line corresponds.
	 */
	public YFSPromiseGraphNode getGraphNode() {
		return graphNode;
	}

	/**
	 * Sets the goal node to which this line corresponds to.
	 */
	public void setGraphNode(YFSPromiseGraphNode node) {
		graphNode = node;
	}

	/**
	 * Returns true, if segment change allowed
	 */
	public boolean isSegmentChangeAllowed() {
		return segmentChangeAllowed;
	}

	/**
	 * Returns true, if substitution allowed
	 */
	public boolean isSubstitutionAllowed() {
		return substitutionAllowed;
	}

	/**
	 * Returns true, if work order allowed
	 */
	public boolean isWorkOrderCreationAllowed() {
		return workOrderCreationAllowed;
	}

	/**
	 * Sets the flag indicating if segment change allowed
	 */
	public void setSegmentChangeAllowed(boolean b) {
		segmentChangeAllowed = b;
	}

	/**
	 * Sets the flag indicating if substitution allowed
	 */
	public void setSubstitutionAllowed(boolean b) {
		substitutionAllowed = b;
	}

	/**
	 * Sets the flag indicating if work order allowed
	 */
	public void setWorkOrderCreationAllowed(boolean b) {
		workOrderCreationAllowed = b;
	}

	/**
	 * {@inheritDoc}
	 */
	public Set getShipnodeKeySet() {
		return shipNodeKeySet;
	}

	/**
	 * Sets the ship node key set for the line.
	 */
	public void setShipNodeKeySet(Set set) {
		shipNodeKeySet = set;
	}

	public boolean requiresDynamicWorkOrder() {
		return false;
	}

	/**
	 * Set the value of the reservation start date
	 * 
	 * @param startDate
	 */
	public void setReservationStartDate(YTimestamp startDate) {
		reservationStartDate = startDate;
	}

	/**
	 * Return the reservation start date
	 * 
	 */
	public YTimestamp getReservationStartDate() {
		return reservationStartDate;
	}

	/**
	 * Set the value of the reservation end date
	 * 
	 * @param endDate
	 */
	public void setReservationEndDate(YTimestamp endDate) {
		reservationEndDate = endDate;
	}

	/**
	 * Return the reservation end date
	 * 
	 */
	public YTimestamp getReservationEndDate() {
		return reservationEndDate;
	}

	/**
	 * Set the value of the capacity reference
	 * 
	 * @param ref
	 */
	public void setCapacityReference(String ref) {
		capacityReference = ref;
	}

	/**
	 * Return the capacity reference
	 * 
	 */
	public String getCapacityReference() {
		return capacityReference;
	}

	/**
	 * Set the value of the reservation resource pool id
	 * 
	 * @param resPool
	 */
	public void setReservationResourcePoolKey(String resPool) {
		resourcePoolKey = resPool;
	}

	/**
	 * Return the resource pool id
	 * 
	 */
	public String getReservationResourcePoolKey() {
		return resourcePoolKey;
	}

	public void addItemObject(YFS_Item item) {
		// The list is created lazily, so getItemObjectList returns null until the first add.
		if (colProductItems == null) {
			colProductItems = new ArrayList();
			colProductItems.add(item);
		} else {
			colProductItems.add(item);
		}
	}

	public void removeItemObject(YFS_Item item) {
		// This assumes an item was added first, because the list is still null before any add.
		colProductItems.remove(item);

	}

	public List getItemObjectList() {
		return colProductItems;
	}

	public void addItemObjectList(List itemList) {
		if (colProductItems == null) {
			colProductItems = new ArrayList();
			colProductItems.addAll(itemList);
		} else {
			colProductItems.addAll(itemList);
		}
	}
	
	public Set getSkillSetList() {
		return colSkillSets;
	}
	
	public void addSkillSetList(Set colSkills) {
		// Skills are kept in a set, so duplicates added again are dropped. The getter returns null
		// until the first add.
		if (colSkillSets == null) {
			colSkillSets = new HashSet();
			colSkillSets.addAll(colSkills);
		} else {
			colSkillSets.addAll(colSkills);
		}
	}

	public List<YFSPromiseLineOption> getColPromiseLineOption() {
		// The options list is created on first access, so callers never see null here.
		if(colPromiseLineOptions == null){
			colPromiseLineOptions = new ArrayList<YFSPromiseLineOption>();
		}
		return colPromiseLineOptions;
	}
	
	private Map<String, YFS_Service_Skill> serviceSkillMap = null;
	private boolean serviveSkillMapLoaded = false;
	
	public Map<String, YFS_Service_Skill> getSpecialServiceSkillMap() {
		// The map starts empty. It is filled once, and only for merchandise lines that already
		// have options. Options added after loading are not reflected, because the loaded flag
		// stays set.
		if(serviceSkillMap == null){
			serviceSkillMap = new HashMap();
		}
		if(!serviveSkillMapLoaded
				  && isMerchandiseLine()
				  && getColPromiseLineOption().size() > 0){
			serviceSkillMap = new HashMap();
			Iterator i = getColPromiseLineOption().iterator();
			while (i.hasNext()) {
				YFSPromiseLineOption oLineOption = (YFSPromiseLineOption) i
						.next();
				// Each option's processing time is added to the running total when the map is
				// built. getTotalSplSrvcProcessingTime reports 0 until this method has loaded the
				// map.
				lSPLServiceProcessingHours += oLineOption.getProcessingTime();
				Set skills = oLineOption.getSkillSet();
				if(skills != null){
					Iterator j = skills.iterator();
					while(j.hasNext()){
						YFS_Service_Skill oSkill = (YFS_Service_Skill)j.next();
						// The first skill seen for an id is kept. Later skills with the same id
						// are ignored.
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
	
	public void addPromiseLineOptions(List<YFSPromiseLineOption> promiseLineOptionList) {
		if(colPromiseLineOptions == null){
			colPromiseLineOptions = new ArrayList<YFSPromiseLineOption>();
		}
		colPromiseLineOptions.addAll(promiseLineOptionList);
		
	}
	
	public void addPromiseLineOptions(YFSPromiseLineOption oPromiseLineOption) {
		if(colPromiseLineOptions == null){
			colPromiseLineOptions = new ArrayList<YFSPromiseLineOption>();
		}
		colPromiseLineOptions.add(oPromiseLineOption);	
	}

	public void removeSkillSet(YFS_Service_Skill skill) {
		if (colSkillSets != null) {
			colSkillSets.remove(skill);
		}
	}
	
	public YFSPromiseResourcePoolAvail getAssignedResourcePoolAvail() {
		YFSPromiseHeader hdr = this.getPromiseHeader();
		// A resource pool is reported only once a best solution exists that holds saved choices
		// for this line. Only the first saved choice is used, and it is cast to a service choice.
		YFSPromiseSolution sol = hdr.getBestSolution();
		if (sol == null) {
			return null;
		}
		// The solution line map is keyed by the line object itself, not by its line id.
		Collection holderList = (Collection) sol.getSolutionLineMap().get(this);
		YFSPromiseSavedSrvcChoice oSavedSrvcChoice = null;
		if (holderList != null && holderList.size() > 0) {
			oSavedSrvcChoice = (YFSPromiseSavedSrvcChoice)holderList.iterator().next();
		}
		if (oSavedSrvcChoice == null) {
			return null;
		}
		return oSavedSrvcChoice.getPromiseLineChoice().getResourcePoolAvail();
	}

	/**
	 * Retrieves the excluded nodes for the line, derived from scheduling options.
	 * Typically contains nodes that are passed to be excluded from sourcing,
	 * as well as nodes that are known to be handling other order lines of the
	 * order.
	 */
	public Collection getExcludedShipNodeCollection() {
		return excludedShipNodeSet;
	}
	
	/**
	 * Sets the excluded nodes for the line.
	 * Typically contains nodes that are passed to be excluded from sourcing,
	 * as well as nodes that are known to be handling other order lines of the
	 * order.
	 */
	public void setExcludedShipNodeCollection(Collection excludedShipNodeSet) {
		this.excludedShipNodeSet = excludedShipNodeSet;
	}
	
	/**
	 * Retrieves the nodes excluded for capacity for the line.
	 */
	public Collection getExcludedCapacityNodeCollection() {
		return excludedCapacityNodeSet;
	}
	
	/**
	 * Sets the nodes excluded for capacity for the line.
	 */
	public void setExcludedCapacityNodeCollection(Collection excludedCapacityNodeSet) {
		this.excludedCapacityNodeSet = excludedCapacityNodeSet;
	}
	
	/**
	 * Returns the line group id to which this belongs.
	 */
	public String getLineGroupId() {
		return lineGroupId;
	}
	
	/**
	 * Set the line group id to which this belongs.
	 */
	public void setLineGroupId(String lineGroupId) {
		this.lineGroupId = lineGroupId;
	}
	
	/**
	 * Retrieves the excluded nodes for procurement.
	 */
	public Collection getExcludedProcureNodeCollection() {
		return excludedProcureNodeCollection;
	}
	
	/**
	 * Sets the excluded nodes for procurement.
	 */
	public void setExcludedProcureNodeCollection(Set excludedProcureNodeCollection) {
		this.excludedProcureNodeCollection = excludedProcureNodeCollection;
	}
	
	/**
	 * If this promise line did not have possible assignments, do this line for
	 * sourcing.
	 */
	public YFSPromiseLine getProxyPromiseLineForSourcing() {
		return proxyLineForSourcing;
	}
	
	/**
	 * If this promise line did not have possible assignments, do this line for
	 * sourcing.
	 */
	public void setProxyPromiseLineForSourcing(YFSPromiseLine proxyLineForSourcing) {
		this.proxyLineForSourcing = proxyLineForSourcing;
	}
	
	
	/**
	 * Returns true, if a proxy line for sourcing has been set.
	 */
	public boolean hasProxyPromiseLineForSourcing() {
		// True whenever a proxy is set, whether or not this line itself has assignments.
		if (proxyLineForSourcing == null) {
			return false;
		}
		return true;
	}
	
	/**
	 * Eliminates the choice for the specified key and reason.
	 * 
	 * This calls super.eliminateKey.
	 */
	
	public boolean eliminateKey(Object key, String reason) {
		// Elimination is passed straight to the solver set, which returns whether the key was
		// eliminated.
		boolean b = super.eliminateKey(key, reason);
		return b;
	}
	
	public String getSupportType() {
		return supportType;
	}
	
	public void setSupportType(String s) {
		supportType = s;
	}
	
	/**
	 * @return The Agent Criteria extension of the promise line.
	 */
	public YFSPromiseLineExtension getPromiseLineExtension() {
		return promiseLineExtension;
	}
	
	/**
	 * @param inPromiseLineExtension The Agent Criteria extension of the promise line.
	 */
	public void setPromiseLineExtension(
			YFSPromiseLineExtension inPromiseLineExtension) {
		this.promiseLineExtension = inPromiseLineExtension;
	}
	
	/**
	 * Adds the choice to this line's possible list.
	 * 
	 * @param oChoice
	 */
	public void addPossible(YFSPromiseLineChoice oChoice) {
		super.addPossible(oChoice);
	}
	
	/**
	 * Retrieves the computed transit time.
	 */
	public double getTransitTime() {
		return transitTime;
	}
	
	/**
	 * Sets the computed transit time.
	 */
	public void setTransitTime(double time) {
		// A value of -1 means no transit time has been set from a distribution rule.
		transitTime = time;
	}
	
	/**
	 * If the key is an infinite inventory node, then any choice (such as a
	 * virtual choice) on this node, should be checked against more than just one
	 * occurence.
	 */
	public Collection getInfInvNodeSet() {
		return infInvNodeSet;
	}
	
	/**
	 * If the key is an infinite inventory node, then any choice (such as a
	 * virtual choice) on this node, should be checked against more than just one
	 * occurence.
	 */
	public void setInfInvNodeSet(Collection infInvNodeSet) {
		this.infInvNodeSet = infInvNodeSet;
	}
	
	/**
	 * If the key is a zero inventory node, then only virtual choices may use
	 * this node.
	 */
	public Collection getZeroInvNodeSet() {
		return zeroInvNodeSet;
	}
	
	/**
	 * If the key is a zero inventory node, then only virtual choices may use
	 * this node.
	 */
	public void setZeroInvNodeSet(Collection zeroInvNodeSet) {
		this.zeroInvNodeSet = zeroInvNodeSet;
	}
	
	public boolean isExpandAllSourcingRules() {
		return getPromiseHeader().isExpandAllSourcingRules();
	}
	
	/**
	 * The filter used by the item group code to be used to retrieve this item
	 * for the first time.
	 * 
	 * @return
	 */
	public YFCElement getItemFilter() {
		return elemItemFilter;
	}
	
	/**
	 * The filter used by the item group code to be used to retrieve this item
	 * for the first time.
	 * 
	 * @param o
	 */
	protected void setItemFilter(YFCElement o) {
		elemItemFilter = o;
	}
	
	/**
	 * Retrieves the total SPL service processing duration.
	 */
	public long getTotalSplSrvcProcessingTime() {
		return lSPLServiceProcessingHours;
	}
	
	/**
	 * Appends a PossibleAssignments element with the possible choices that have
	 * a node, if the template asks for it.
	 */
	public void getPossibleAssignmentsXML(YFCElement retVal, YFCElement template) {
		// Both levels of the template are looked up defensively. The PossibleAssignments element
		// is added only when the template asks for it, even if no choice qualifies.
		YFCElement assignmentsTemplate = template != null ? template.getChildElement("PossibleAssignments") : null;
		YFCElement assignmentTemplate = assignmentsTemplate != null ? assignmentsTemplate.getChildElement("Assignment") : null;
		if(assignmentsTemplate != null) {
			YFCElement eAssignments = retVal.createChild("PossibleAssignments");
			retVal.appendChild(eAssignments);
			if (possibleIterator() != null
					&& (template == null || assignmentTemplate != null)) {
				Iterator j = possibleIterator();
				while (j.hasNext()) {
					// Every possible choice is cast to a product line choice, so this output is
					// only suited to merchandise lines.
					YFSPromiseProdLineChoice oChoice = (YFSPromiseProdLineChoice) j
							.next();
					// Choices without a node key are left out of the output.
					if (!YFCCommon.isVoid(oChoice.getNodeKey())) {
						// The node processing date is computed only when the template requests it,
						// because it is computed on demand for each choice.
						if (assignmentTemplate != null&&assignmentTemplate.hasAttribute("NodeProcessingDate")) {
							oChoice.computeNodeProcessingDate(null);
						}
						YFCElement assignmentElement = oChoice.getXML(eAssignments
								.getOwnerDocument(), assignmentTemplate,
								"Assignment");
						eAssignments.appendChild(assignmentElement);
					}
				}
			}

		}
	}
	public boolean isCheckNodeCapacity(){
		return this.bCheckNodeCapacity;
	}
	public void setCheckNodeCapacity(boolean bCheckNodeCapacity){
		this.bCheckNodeCapacity = bCheckNodeCapacity;
	}
}
