/*
 * Mutable value holder for an LPN's number and type, its parent LPN's number and type, and a
 * location to update.
 */
package com.pelmevel.shared.omp.struct;

/**
 *<h3>Class Description:</h3>This class is the value object which will be passed in the method verifyLPNAndGetParent. 
*/

public class LPNStruct
{
	/**
	 * All five fields are public, so code can read or write them directly without the accessors;
	 * each starts as null.
	 */
	public String   sLPNNo;
	public String   sLPNType;
	public String   sParentLPNNo;
	public String   sParentLPNType;
	public String   sLocationToUpd;

	public String getLocationToUpd( ){
		return sLocationToUpd;
	}
	
	public void setLocationToUpd( String sLocationToUpd ){
		this.sLocationToUpd = sLocationToUpd;
	}
	public String getLPNNo(){
		return sLPNNo;
	}
	public void setLPNNo( String sNo ){
		sLPNNo = sNo;
	}
	
	public String getLPNType(){
		return sLPNType;
	}
	public void setLPNType( String sType ){
		sLPNType = sType;
	}
	
	public String getParentLPNNo(){
		return sParentLPNNo;
	}
	public void setParentLPNNo( String pParentLPNNo ){
		sParentLPNNo = pParentLPNNo;
	}

	public String getParentLPNType(){
		return sParentLPNType;
	}
	public void setParentLPNType( String sType ){
		sParentLPNType = sType;
	}
}
