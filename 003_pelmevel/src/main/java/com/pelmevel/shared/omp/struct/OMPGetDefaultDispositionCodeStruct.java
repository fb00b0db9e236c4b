package com.pelmevel.shared.omp.struct;

import com.pelmevel.shared.dbi.YFS_Receipt_Header;
import com.pelmevel.shared.dbi.YFS_Receiving_Preference;

/**
*<h3>Class Description:</h3>This class is the value object which holds the receipt, receiving preference and default disposition code.

*<h3>Import Summary:</h3> 
* <pre class="code">
* com.pelmevel.shared.dbi.YFS_Receipt_Header
* com.pelmevel.shared.dbi.YFS_Receiving_Preference
* </pre>
* 

*<h3>Class Summary:</h3>
* <pre class="code">
* It implements the setters , getters
*          
* </pre>
*/

public class OMPGetDefaultDispositionCodeStruct 
{
	/**
	 * These fields carry a receipt and its receiving preference into the default disposition
	 * lookup.
	 */
	private YFS_Receipt_Header oReceipt;
	private YFS_Receiving_Preference oRcvngPref;
	/**
	 * Holds the disposition code that was chosen. It is null until set.
	 */
	private String sDispositionCode;

	/**
	
	Get the receipt
	* @return YFS_Receipt_Header
	*/
	public YFS_Receipt_Header getReceipt() {
		return oReceipt;
	}

	/**
	* Set the receipt
	* @param oReceipt
	*/

	public void setReceipt(YFS_Receipt_Header oReceipt) {
		this.oReceipt = oReceipt;
	}

	/**
	* get Receiving preference
	* @return YFS_Receiving_Preference
	*/
	public YFS_Receiving_Preference getReceivingPreference() {
		return oRcvngPref;
	}

	/**
	* set the Receiving preference
	* @param oRcvngPref
	*/

	public void setReceivingPreference(YFS_Receiving_Preference oRcvngPref) {
		this.oRcvngPref = oRcvngPref;
	}

	/**
	* get Disposition code
	* @return String Disposition code
	*/
	public String getDispositionCode() {
		return sDispositionCode;
	}
	/**
	* set Disposition code
	* @param sDispositionCode
	*/

	public void setDispositionCode(String sDispositionCode) {
		this.sDispositionCode = sDispositionCode;
	}

}
