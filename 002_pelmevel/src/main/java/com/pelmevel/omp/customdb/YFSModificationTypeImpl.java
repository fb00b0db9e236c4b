/*
 * Holds a modification type's level, name and pricing-impact value as passed to the constructor
 * and returns them unchanged through the YPMModificationType getters; no method here changes them
 * after construction.
 */
package com.pelmevel.omp.customdb;

import com.pelmevel.shared.ypm.priced.YPMModificationType;

/**
 * Implementation class for YPMModificationType
 */
public class YFSModificationTypeImpl implements YPMModificationType {

    String sLevel = null;
    String name = null;
    String impactsPricing = null;

    public YFSModificationTypeImpl(String sLevel, String name, String impactsPricing)
    {
        this.sLevel = sLevel;
        this.name = name;
        this.impactsPricing = impactsPricing;
    }
	
	public String getLevel() {			
		return sLevel;		 
	}
	
	public String getName() { 
		return name;
	}
	
	public String getImpactsPricing() {
		return impactsPricing;
	}

}
