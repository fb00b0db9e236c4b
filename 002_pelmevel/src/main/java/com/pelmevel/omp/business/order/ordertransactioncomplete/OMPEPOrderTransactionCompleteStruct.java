/*
 * Carries an order header and an in-person flag into the extension point for extra completion
 * impediments. It also collects the impediments that extension code reports, as type-to-value
 * pairs.
 */
package com.pelmevel.omp.business.order.ordertransactioncomplete;

import com.pelmevel.shared.dbi.YFS_Order_Header;

import java.util.HashMap;
import java.util.Map;

public class OMPEPOrderTransactionCompleteStruct {
	private YFS_Order_Header oOrderHdr =null;
	private String sInPerson;
	private Map<String,String> completionImpediments = new HashMap<String,String>();

    public void setOrder(YFS_Order_Header order) {
        this.oOrderHdr = order;
    }

    public YFS_Order_Header getOrder() {
        return this.oOrderHdr;
    }
    
    public void setIn_Person (String inPerson)
    {
    	this.sInPerson = inPerson;
    }
    
    public String getIn_Person ()
    {
    	return this.sInPerson;
    }
    
    public void addCompletionImpediments(String sImpedimentType, String sImpedimentValue)
    {
    	// A repeated impediment type overwrites its earlier value, so each type keeps only one
    	// value.
    	this.completionImpediments.put(sImpedimentType, sImpedimentValue);
    }
    
    public Map<String,String> getCompletionImpediments()
    {
    	// The live map is returned, not a copy, so the caller sees every entry added through this
    	// struct.
    	return this.completionImpediments;
    }
}
