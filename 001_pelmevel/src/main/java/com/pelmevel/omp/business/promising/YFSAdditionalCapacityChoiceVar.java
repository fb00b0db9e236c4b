package com.pelmevel.omp.business.promising;

import com.pelmevel.ycp.solver.YCPSlvDouble;

/**
 * 
 * YFSAdditionalCapacityChoiceVar represents the consumed capacity for the 
 * promiseline.
 *
 */
public class YFSAdditionalCapacityChoiceVar {
    private String sCapacityUom = "";
	private YCPSlvDouble dCapacity = null;
    /**
     * Constructor.
     * 
     * @param sCapUom
     *            the capacity unit of measure
     * @param oPromiseLine
     *            the promise line whose promise header backs the value
     */
    public YFSAdditionalCapacityChoiceVar(String sCapUom,
                YFSPromiseLine oPromiseLine) {
        this.sCapacityUom = sCapUom;
		// The value is held in a solver double bound to the line's promise header, so it follows
		// that header's solver state instead of being a plain field.
		this.dCapacity = new YCPSlvDouble(oPromiseLine.getPromiseHeader());
    }

    public void setConsumedQty(double dQty) {
		dCapacity.setValue(dQty);
    }
    
    /**
     * Adds the given quantity to the consumed quantity.
     * 
     * @param dQty
     */
    public void addConsumedQty(double dQty) {
		// Reads and writes through the solver value, so the addition builds on its current value.
		dCapacity.setValue(dCapacity.getValue() + dQty);
    }
	public double getConsumedQty() {
		return dCapacity.getValue();
	}
    
    /**
     * get the capacity uom
     * @return the capacity unit of measure
     */
    public String getCapacityUom() {
        return (this.sCapacityUom);
        
    }

}
