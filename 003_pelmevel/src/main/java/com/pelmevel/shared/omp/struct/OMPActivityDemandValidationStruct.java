package com.pelmevel.shared.omp.struct;

import com.pelmevel.shared.dbi.YFS_Receipt_Header;

/**
*<h3>Class Description:</h3>This class is the value object which will be passed between methods validateActivityDemand and validateTrailerDemand. 
*
*<h3>Import Summary:</h3> 
* <pre class="code">
* com.pelmevel.shared.dbi.YFS_Receipt_Header
* </pre>
* 

*<h3>Class Summary:</h3>
* <pre class="code">
* It implements the setters , getters
*          
* </pre>
*/

public class OMPActivityDemandValidationStruct 
{ 
	/**
	 * The receipt that the activity demand is checked against.
	 */
	private YFS_Receipt_Header oReceipt;

	/**
	 * The LPN number and type are given together, and both are needed to identify the LPN.
	 */
	private String sLpnNo;
	private String sLpnType;
	
	/**get the receipt
	 * @return YFS_Receipt_Header
	 */
	public YFS_Receipt_Header getReceipt() {
		return oReceipt;
	}

	/**Set the receipt
	 * @param oReceipt
	 */
	public void setReceipt(YFS_Receipt_Header oReceipt) {
		this.oReceipt = oReceipt;
	}

 	
	/**get the Lpn No
	 * @return String
	 */
	public String getLpnNo() {
		return sLpnNo;
	}
    /**Set the Lpn No
	 * @param sLpnNo
	 */
	public void setLpnNo(String sLpnNo) {
		this.sLpnNo = sLpnNo;
	}

	/**get the Lpn Type
	 * @return String
	 */
	public String getLpnType() {
		return sLpnType;
	}

	/**Set the LpnType
	 * @param sLpnType
	 */
	public void setLpnType(String sLpnType) {
		this.sLpnType = sLpnType;
	}

}
