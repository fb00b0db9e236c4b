package com.pelmevel.ycp.ga.variable;

import com.pelmevel.ycp.ga.util.YCPRandomizer;

/**
 * Genetic Algorithm Long Variable 
 * <br/>
 * 
 */
public class YCPGALongVariable implements YCPGAVariable {
	
	private int min = 0;
	private int max = 0;
	private Long value = null;
	
	public YCPGALongVariable(int min, int max) {
		this.min = min;
		this.max = max;
		this.value = new Long(this.getRandomValue());
	}
	
	/**
	 * The given value is copied, so a null value fails here with a NullPointerException.
	 */
	public YCPGALongVariable(int min, int max, Long value) {
		this.min = min;
		this.max = max;
		// Do not just use the same object
		this.value = new Long(value.longValue());
	}

	/**
	 * @return Long value
	 */
	public long getRandomValue() {		
		// Returns a value from the randomizer over the int range given at construction; the result
		// is boxed as a Long by the caller.
		return YCPRandomizer.getRandomNumber(min, max);
	}

	/* (non-Javadoc)
	 * @see com.pelmevel.ycp.ga.variable.YCPGAVariable#getValue()
	 */
	public Object getValue() {
		return value;
	}

	/* (non-Javadoc)
	 * @see com.pelmevel.ycp.ga.variable.YCPGAVariable#duplicate()
	 */
	public YCPGAVariable duplicate() {
		try {
			// A null value surfaces here wrapped in a RuntimeException.
			return new YCPGALongVariable(min, max, value);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

}
