package com.pelmevel.omp.business.promising;

import com.pelmevel.util.YFCUtils;
import com.pelmevel.ycp.solver.YCPSlvBacktrackedObject;
import com.pelmevel.ycp.solver.YCPSlvDoubleVariable;
import com.pelmevel.ycp.solver.YCPSlvKeyObject;
import com.pelmevel.ycp.solver.YCPSlvProblem;
import com.pelmevel.yfc.util.YFCCommon;

/**
 * <b>Description: </b><br>
 * This is the base class for accommodating the Choice descriptors in Promising. <br>
 * This class contains:
 * <ul>
 * <li>Eliminate method that eliminates a choice
 * <li>Constraint variable
 * <li>PromiseLine
 * </ul>
 */

public abstract class YFSPromiseLineChoice extends YCPSlvBacktrackedObject
    implements
      YCPSlvKeyObject {
	public YFSPromiseLineChoice(YCPSlvProblem oProb) {
		super(oProb);
	}

	/**
	 * Starts empty rather than null, so a choice whose node is never set is skipped by
	 * setMaxParentValue.
	 */
	private String nodeKey = "";
	private String organization_Code = "";
	/**
	 * Built from getProblem() during field initialization, which runs after the super(oProb) call,
	 * so the problem is already set here.
	 */
	private YCPSlvDoubleVariable quantity = new YCPSlvDoubleVariable(
	    getProblem());
	private double priority = 0;
	/**
	 * Stays null until setKey is called, so getObjectKey, getName and the promise line key lookups
	 * see a null key before that.
	 */
	private String sKey = null;

	private YFSPromiseLine promiseLine;
	private double consumedQty = 0;
	/**
	 * Starts at -1 and is changed only by the two-argument eliminate; the old value is recorded
	 * first so a backtrack can restore it.
	 */
	private int eliminationLevel = -1;
	private double reservationSupportedQty = 0.0;
	private double reservationConsumedQty = 0.0;

	/**
	 * Sets the key that will identify this object in a set/list.
	 *
	 * @param key
	 *            Key that will identify this object in a set/list
	 */
	protected void setKey(String key) {
		this.sKey = key;
	}

	/**
	 * Obtains the key that has been set to identify this object in a list/set.
	 *
	 * @return Key or identifier of this object
	 */
	public String getKey() {
		return sKey;
	}
	// BEGIN - YCPSlvKeyObject methods

	/**
	 * Obtains this Solver Key Object's assigned key.
	 *
	 * @return This class's assigned key.
	 */
	public Object getObjectKey() {
		return getKey();
	}

	// END - YCPSlvKeyObject methods

	public String getNodeKey() {
		return this.nodeKey;
	}

	public void setNodeKey(String node) {
		this.nodeKey = node;
	}

	public double getPriority() {
		return this.priority;
	}

	public void setPriority(double priority) {
		this.priority = priority;
	}

	/**
	 * Prints the values of this assignment.
	 *
	 * @return the string representation.
	 */
	@Override
	public String toString() {
		String x = " \n Assignment - Node: " + this.nodeKey + " ;Priority: "
		    + this.priority;
		x = x + "\n ----------------------------------------------";
		x = x + "\n    Min Value: " + this.quantity.getMinValue()
		    + "; Max Value: " + this.quantity.getMaxValue();
		return x;
	}

	public abstract void reset();

	/**
	 * Get Promise Line
	 */
	public YFSPromiseLine getPromiseLine() {
		return this.promiseLine;
	}

	/**
	 * Set Promise Line for this assignment
	 */
	public void setPromiseLine(YFSPromiseLine newPromiseLine) {
		this.promiseLine = newPromiseLine;
	}

	/**
	 * Returns the consumed qty of this choice.
	 *
	 * @return The consumed qty value that the solver used to satisfy the
	 *         constraints.
	 */
	public double getConsumedQty() {
		return this.consumedQty;
	}

	/**
	 * Adds (increments) the consumed Qty of this choice.
	 *
	 * @param qty
	 *            Consumed Qty to add to the already consumed qty on this
	 *            assigned object.
	 */
	public void addConsumedQty(double qty) {
		// A zero increment fires no event, so nothing is recorded for a backtrack that would have
		// nothing to undo.
		if (qty != 0) {
			// Fire the event on how much the old qty was
			firePropertyChangeEvent("ConsumedQty", new Double(consumedQty),
			    null);

			// The event above carries the value before the increment, because resetProperty
			// restores that value directly rather than subtracting qty.
			consumedQty = consumedQty + qty;
		}
	}

	/**
	 * Sets the consumedQty of this choice.
	 *
	 * @param qty
	 *            Consumed Qty to set.
	 */
	public void setConsumedQty(double qty) {
		// Fires only on a real change, so repeated sets of the same value add no undo entries.
		if (this.consumedQty != qty) {
			// Fire the event on how much the old qty was
			firePropertyChangeEvent("ConsumedQty", new Double(consumedQty),
			    null);

			this.consumedQty = qty;
		}
	}

	/**
	 * Restores the previous value of a property when backtracking.
	 *
	 * @param propName
	 *            Indicates the name of the property
	 * @param oldValue
	 *            Indicates the previous value
	 */
	public void resetProperty(String propName, Object oldValue) {
		// The property names must match the strings passed to firePropertyChangeEvent exactly; an
		// unmatched name is ignored. The casts assume Double for the quantities and Integer for
		// the elimination level.
		if (YFCUtils.equals(propName, "ConsumedQty")) {
			consumedQty = ((Double) oldValue).doubleValue();
		} else if (YFCUtils.equals(propName,
		    "ReservationConsumedQty")) {
			reservationConsumedQty = ((Double) oldValue).doubleValue();
		} else if (YFCUtils.equals(propName,
		    "ReservationSupportedQty")) {
			reservationSupportedQty = ((Double) oldValue).doubleValue();
		} else if (YFCUtils.equals(propName, "EliminateLevel")) {
			eliminationLevel = ((Integer) oldValue).intValue();
		}
	}

	/**
	 * Ratio used to scale the quantity of this choice into parent-line
	 * denominations.
	 */
	private double getRatioToParent() {
		// Valid only when the promise line is a YFSPromiseProdLine; any other line type throws
		// ClassCastException here and in every parent-value method.
		return ((YFSPromiseProdLine) promiseLine).getRatioToParent();
	}

	/**
	 * Gets the min value of this choice's quantity variable in parent lines
	 * value (By default its in components choice's value).
	 */
	public double getMinParentValue() {
		// Dividing by the ratio and casting to long truncates toward zero. For example, a min of 7
		// with a ratio of 2 gives 3, not 3.5.
		return (long) (quantity.getMinValue() / getRatioToParent());
	}

	/**
	 * Gets the max value of this choice's quantity variable in parent lines
	 * value (Defaults to components choice's value).
	 */
	public double getMaxParentValue() {
		return (long) (quantity.getMaxValue() / getRatioToParent());
	}

	/**
	 * Gets the value of this choice's quantity variable in parent line's value
	 * (Current default value is the components of that line).
	 */
	public double getParentValue() {
		return (long) (quantity.getValue() / getRatioToParent());
	}

	/**
	 * Sets the min value of this choice's quantity variable in parent line's
	 * value (Value is translated to the components of that line).
	 */
	public void setMinParentValue(double min) {
		// Multiplies without rounding, so a parent value of 3 with a ratio of 2 sets a component
		// minimum of 6.
		double q = min * getRatioToParent();
		quantity.setMinValue(q);
	}

	/**
	 * Sets the max value of this choice's quantity variable in parent line's
	 * value (Value is translated to the components of that line currently).
	 * Choices without a node key are left unchanged.
	 *
	 * @param max
	 *            The new max value to set.
	 */
	public void setMaxParentValue(double max) {
		double q = max * getRatioToParent();
		// Returns after the multiplication, so a choice with no node key keeps its current
		// maximum.
		if (YFCCommon.isVoid(this.nodeKey)) {
			return;
		}
		quantity.setMaxValue(q);
	}

	/**
	 * Sets the value of this choice's quantity variable in parent line's value
	 * (Value is translated to the components of that line currently).
	 *
	 * @param val
	 *            The new desired value to set.
	 */
	public void setParentValue(double val) {
		double q = val * getRatioToParent();
		quantity.setCurrentValue(q);
	}

	public String getName() {
		// Throws NullPointerException if no promise line has been set.
		return promiseLine.getLineId() + ":::" + this.getKey();
	}

	public String getOrganization_Code() {
		return this.organization_Code;
	}

	/**
	 * Set the Organization Code
	 */
	public void setOrganization_Code(String newExternal_Org) {
		this.organization_Code = newExternal_Org;
	}

	/**
	 * Gets the quantity variable that has been tracked by the solver for this
	 * assignment.
	 *
	 * @return The quantity variable from the constraint solving algorithm.
	 */
	public YCPSlvDoubleVariable getQuantityVar() {
		return this.quantity;
	}

	public boolean isRequired() {
		return promiseLine.isKeyRequired(this.getObjectKey());
	}

	public boolean isPossible() {
		return promiseLine.isKeyPossible(this.getObjectKey());
	}

	/**
	 * returns true if there are methods possible AFTER the given method
	 */
	public boolean isRemainingPossible() {
		return promiseLine.isKeyRemainingPossible(this.getObjectKey());

	}

	/**
	 * Eliminate this choice, at the given group level
	 *
	 * @param keyRejectedReason
	 *            Description as to why this choice was rejected.
	 * @param iEliminationLevel
	 *            Level of elimination for the method
	 */
	public boolean eliminate(String keyRejectedReason, int iEliminationLevel) {
		// The old level is recorded before it is overwritten so a backtrack can restore it. The
		// one-argument overload below changes no level and records nothing.
		firePropertyChangeEvent("EliminateLevel", new Integer(
		    eliminationLevel), null);
		this.eliminationLevel = iEliminationLevel;
		return promiseLine.eliminateKey(this.getObjectKey(),
		    keyRejectedReason);
	}

	/**
	 * Eliminate this choice from the line it is part of.
	 *
	 * @param reason
	 *            Description as to why this choice was rejected.
	 */
	public boolean eliminate(String reason) {
		return promiseLine.eliminateKey(this.getObjectKey(), reason);
	}

	/**
	 * Select this assignment. This assignment will be the only possible value for
	 * the line.
	 */
	public boolean select() {
		return promiseLine.selectKey(this.getObjectKey());
	}

	public double getReservationConsumedQty() {
		return reservationConsumedQty;
	}

	public void setReservationConsumedQty(double qty) {
		if (reservationConsumedQty != qty) {
			// Fire the event on how much the old qty was
			firePropertyChangeEvent("ReservationConsumedQty", new Double(
			    reservationConsumedQty), null);

			reservationConsumedQty = qty;
		}
	}

	public double getReservationSupportedQty() {
		return reservationSupportedQty;
	}

	public void setReservationSupportedQty(double qty) {
		if (reservationSupportedQty != qty) {
			// Fire the event on how much the old qty was
			firePropertyChangeEvent("ReservationSupportedQty", new Double(
			    reservationSupportedQty), null);

			reservationSupportedQty = qty;
		}
	}
}
