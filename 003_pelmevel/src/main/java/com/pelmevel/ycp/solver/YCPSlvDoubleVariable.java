package com.pelmevel.ycp.solver;

/**
 * A number variable over the range [min, max], from 0 up without bound at first. The range only
 * narrows: a bound set outside it is ignored, one that would empty it fails. The variable is
 * bound, to its value, when min and max meet.
 */
public class YCPSlvDoubleVariable extends YCPSlvVariable
{
	private static final String PROPERTY_MIN = "Min";
	private static final String PROPERTY_MAX = "Max";
	/**
	 * Bounds off by no more than this (rounding) narrow the range to its end instead of failing.
	 */
	private static final double TOLERANCE = 1E-9;

	private double dMin = 0.0;
	/**
	 * The range starts as [0, Double.MAX_VALUE].
	 */
	private double dMax = Double.MAX_VALUE;

	public YCPSlvDoubleVariable(YCPSlvProblem oProblem)
	{
		super(oProblem);
	}

	/**
	 * Sets the range, wider or narrower than it was.
	 */
	public void setInitialRange(double dMinValue, double dMaxValue)
	{
		// Uses setMin and setMax directly: no narrowing checks and no domain change signalled. The
		// range can therefore widen.
		setMin(dMinValue);
		setMax(dMaxValue);
	}

	public double getMinValue()
	{
		return dMin;
	}

	public double getMaxValue()
	{
		return dMax;
	}

	/**
	 * The value the variable is bound to; while it is not bound, its min.
	 */
	public double getValue()
	{
		return dMin;
	}

	public boolean isBound()
	{
		// Exact equality. The tolerance clips bounds onto the other end, so they become exactly
		// equal.
		return dMin == dMax;
	}

	public void setMinValue(double dValue)
	{
		// The min only ever rises. Lower requests are ignored.
		if (dValue <= dMin) {
			return;
		}
		if (dValue > dMax) {
			// Example with max 10: a min of 10.0000000001 is clipped to 10 and binds the variable,
			// while 10.1 fails.
			if (dValue - dMax > TOLERANCE) {
				fail(getName() + ": min " + dValue + " above max " + dMax);
			}
			dValue = dMax;
		}
		setMin(dValue);
		domainChanged(isBound());
	}

	public void setMaxValue(double dValue)
	{
		if (dValue >= dMax) {
			return;
		}
		if (dValue < dMin) {
			if (dMin - dValue > TOLERANCE) {
				fail(getName() + ": max " + dValue + " below min " + dMin);
			}
			dValue = dMin;
		}
		setMax(dValue);
		domainChanged(isBound());
	}

	/**
	 * Binds the variable to a value of its range.
	 */
	public void setCurrentValue(double dValue)
	{
		// A value within the tolerance outside the range is stored as given, not clipped.
		if (dValue - dMax > TOLERANCE || dMin - dValue > TOLERANCE) {
			fail(getName() + ": value " + dValue + " out of [" + dMin + ", " + dMax + "]");
		}
		// Already bound to this value, so nothing is recorded or signalled.
		if (isBound() && dMin == dValue) {
			return;
		}
		setMin(dValue);
		setMax(dValue);
		domainChanged(true);
	}

	private void setMin(double dValue)
	{
		// An unchanged bound records nothing. The old value is boxed because resetProperty takes
		// an Object.
		if (dValue != dMin) {
			firePropertyChangeEvent(PROPERTY_MIN, new Double(dMin), new Double(dValue));
			dMin = dValue;
		}
	}

	private void setMax(double dValue)
	{
		if (dValue != dMax) {
			firePropertyChangeEvent(PROPERTY_MAX, new Double(dMax), new Double(dValue));
			dMax = dValue;
		}
	}

	public void resetProperty(String sPropertyName, Object oldValue)
	{
		if (PROPERTY_MIN.equals(sPropertyName)) {
			dMin = ((Double) oldValue).doubleValue();
		} else if (PROPERTY_MAX.equals(sPropertyName)) {
			dMax = ((Double) oldValue).doubleValue();
		}
	}

	public String toString()
	{
		return getName() + "[" + dMin + ", " + dMax + "]";
	}
}
