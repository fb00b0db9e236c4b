package com.pelmevel.ycp.solver;

import com.pelmevel.yfc.date.YTimestamp;

/**
 * A timestamp variable over the range [min, max], from the low to the high timestamp at first.
 * The range only narrows: a bound set outside it is ignored, one that would empty it fails.
 */
public class YCPSlvTimestampVar extends YCPSlvVariable
{
	private static final String PROPERTY_MIN = "Min";
	private static final String PROPERTY_MAX = "Max";

	/**
	 * Unbounded at first, from the low to the high timestamp, so any first bound narrows the
	 * range.
	 */
	private YTimestamp tsMin = YTimestamp.getLowTimestamp();
	private YTimestamp tsMax = YTimestamp.getHighTimestamp();

	public YCPSlvTimestampVar(YCPSlvProblem oProblem)
	{
		super(oProblem);
	}

	/**
	 * Sets the range, wider or narrower than it was.
	 */
	public void setInitialRange(YTimestamp tsMinValue, YTimestamp tsMaxValue)
	{
		// The private setters skip the checks of setMinValue and setMaxValue and schedule no
		// constraint. The change is still recorded for undo.
		setMin(tsMinValue);
		setMax(tsMaxValue);
	}

	public YTimestamp getMinValue()
	{
		return tsMin;
	}

	public YTimestamp getMaxValue()
	{
		return tsMax;
	}

	public boolean isBound()
	{
		return tsMin.equals(tsMax);
	}

	public void setMinValue(YTimestamp tsValue)
	{
		// A null bound, or one not after the current min, changes nothing and records nothing.
		if (tsValue == null || !tsValue.after(tsMin)) {
			return;
		}
		// A min equal to max is allowed and binds the variable. fail throws, so setMin is not
		// reached.
		if (tsValue.after(tsMax)) {
			fail(getName() + ": min " + tsValue + " after max " + tsMax);
		}
		setMin(tsValue);
		// The value counts as changed only when the range is now one timestamp.
		domainChanged(isBound());
	}

	public void setMaxValue(YTimestamp tsValue)
	{
		// A null bound, or one not before the current max, changes nothing and records nothing.
		if (tsValue == null || !tsValue.before(tsMax)) {
			return;
		}
		if (tsValue.before(tsMin)) {
			fail(getName() + ": max " + tsValue + " before min " + tsMin);
		}
		setMax(tsValue);
		domainChanged(isBound());
	}

	/**
	 * Binds the variable to a timestamp of its range.
	 */
	public void setCurrentValue(YTimestamp tsValue)
	{
		// The bounds are inclusive; fail throws before the range changes.
		if (tsValue.before(tsMin) || tsValue.after(tsMax)) {
			fail(getName() + ": value " + tsValue + " out of [" + tsMin + ", " + tsMax + "]");
		}
		// Binding again to the bound value records and schedules nothing.
		if (isBound() && tsMin.equals(tsValue)) {
			return;
		}
		setMin(tsValue);
		setMax(tsValue);
		domainChanged(true);
	}

	private void setMin(YTimestamp tsValue)
	{
		// The event is fired before the field changes, so its old value is the current bound.
		firePropertyChangeEvent(PROPERTY_MIN, tsMin, tsValue);
		tsMin = tsValue;
	}

	private void setMax(YTimestamp tsValue)
	{
		firePropertyChangeEvent(PROPERTY_MAX, tsMax, tsValue);
		tsMax = tsValue;
	}

	public void resetProperty(String sPropertyName, Object oldValue)
	{
		if (PROPERTY_MIN.equals(sPropertyName)) {
			// Sets the field without firing an event, so an undo records no further undo.
			tsMin = (YTimestamp) oldValue;
		} else if (PROPERTY_MAX.equals(sPropertyName)) {
			tsMax = (YTimestamp) oldValue;
		}
	}

	public String toString()
	{
		return getName() + "[" + tsMin + ", " + tsMax + "]";
	}
}
