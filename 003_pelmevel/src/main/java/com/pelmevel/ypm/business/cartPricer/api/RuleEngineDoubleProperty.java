/*
 * Holds a named Double rule-engine property and can keep its arithmetic rounded to a fixed
 * precision. Constructors may round the starting value. add and multiply then change the held
 * value in place and return this, so calls can be chained.
 */
package com.pelmevel.ypm.business.cartPricer.api;

import com.comergent.api.appservices.rulesEngine.RuleEngineProperty;
import com.pelmevel.yfc.util.YFCDoubleUtils;
import com.pelmevel.ysc.util.YSCDoubleUtils;

public class RuleEngineDoubleProperty extends RuleEngineProperty {

	// -1 means no rounding is applied
	private int nPrecision = -1;

	public RuleEngineDoubleProperty(String sName, Double oValue) {
		super(sName, oValue, 1);
	}

	public RuleEngineDoubleProperty(String sName, Double oValue, int nPrecision) {
		super(sName, oValue, 1);
		this.nPrecision = nPrecision;
		double dValue = YFCDoubleUtils.roundOff(oValue.doubleValue(), nPrecision);
		super.setValue(new Double(dValue));
	}

	public RuleEngineDoubleProperty(String sName, Double oValue, int nPrecision, String sRoundingType) {
		super(sName, oValue, 1);
		this.nPrecision = nPrecision;
		// Later add and multiply round with YFCDoubleUtils.roundOff only, so this rounding type
		// shapes just the starting value.
		double dValue = YSCDoubleUtils.roundOffPrice(oValue.doubleValue(), nPrecision, sRoundingType);
		super.setValue(new Double(dValue));
	}

	public RuleEngineDoubleProperty add(Double dValue) {
		Double oOldVal = (Double) super.getValue();
		// A null held value counts as 0, so adding 2.5 to an empty property stores 2.5.
		double dOldVal = oOldVal != null ? oOldVal.doubleValue() : 0;
		double dNewVal = dOldVal + dValue.doubleValue();

		if (nPrecision > -1) {
			dNewVal = YFCDoubleUtils.roundOff(dNewVal, nPrecision);
		}

		super.setValue(new Double(dNewVal));
		return this;
	}

	public RuleEngineDoubleProperty add(RuleEngineDoubleProperty obj) {
		add((Double)obj.getValue());
		return this;
	}
	
	public RuleEngineDoubleProperty multiply(Double dValue) {
		Double oOldVal = (Double) super.getValue();
		// Unlike add, there is no null guard here, so a null held value throws
		// NullPointerException.
		double dNewVal = oOldVal.doubleValue() * dValue.doubleValue();

		if (nPrecision > -1) {
			dNewVal = YFCDoubleUtils.roundOff(dNewVal, nPrecision);
		}

		super.setValue(new Double(dNewVal));
		return this;
	}
	public RuleEngineDoubleProperty multiply(RuleEngineDoubleProperty obj) {
		return multiply((Double)obj.getValue());
	}
	
	/**
	 * The copy keeps the name and precision and starts at 0. It does not carry a rounding type.
	 */
	public RuleEngineDoubleProperty getBaseCopy() {
		RuleEngineDoubleProperty obj = new RuleEngineDoubleProperty(this.getName(),
				new Double(0), this.nPrecision);
		return obj;
	}

	public int getPricision() {
		return nPrecision;
	}
	
}
