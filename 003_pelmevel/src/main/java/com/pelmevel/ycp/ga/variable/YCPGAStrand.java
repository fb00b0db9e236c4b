/*
 * Holds one candidate as an ordered array of YCPGAVariable objects. Two candidates are compared
 * value by value, a copy duplicates each variable, and printing lists the values in braces.
 */
package com.pelmevel.ycp.ga.variable;

/**
 * Genetic Algorithm Strand
 * <br/>
 * 
 */
public class YCPGAStrand {
	
	private YCPGAVariable[] variableSet = null;
	
	public YCPGAStrand(YCPGAVariable[] variableSet) {
		this.variableSet = variableSet;
	}

	/**
	 * @return YCPGAVariable array, variableSet
	 */
	public YCPGAVariable[] getVariableSet() {
		return variableSet;
	}
	
	/**
	 * Equal only when both arrays have the same length and the values at each index are equal, so
	 * two empty arrays are equal.
	 */
	public boolean equals(Object other) {
		if (other == null) return false;
		YCPGAVariable[] otherVariableSet = ((YCPGAStrand) other).getVariableSet();
		if(otherVariableSet!=null && variableSet.length == otherVariableSet.length) {
			for(int i=0;i<variableSet.length;i++)
				if(!variableSet[i].getValue().equals(otherVariableSet[i].getValue()))
					return false;
		} else {
			return false;
		}
		return true;
	}

	/**
	 * The copy gets its own array, filled with each variable's duplicate().
	 */
	public YCPGAStrand duplicate() {
		YCPGAVariable[] varSet = new YCPGAVariable[variableSet.length];
		for(int i=0;i<varSet.length;i++)
			varSet[i] = variableSet[i].duplicate();
		return new YCPGAStrand(varSet);
	}

	/**
	 * For example, values 3 and 7 print as {3,7}.
	 */
	public String toString() {
		StringBuffer buff = new StringBuffer("{");
		for(int i=0;i<variableSet.length;i++) {
			if(i>0) buff.append(",");
			buff.append(variableSet[i].getValue());
		}
		buff.append("}");
		return buff.toString();
	}
}
