package com.pelmevel.shared.omp.struct;

import com.pelmevel.shared.dbi.YFS_Receipt_Header;
import com.pelmevel.shared.dbi.YFS_Shipment;

/**
*<h3>Class Description:</h3>This class is the value object which will be passed between methods isHardMatchingEnabled and recordDispositionAndUpdateInventory.

*<h3>Import Summary:</h3> 
* <pre class="code">
* com.pelmevel.shared.dbi.YFS_Receipt_Header
* com.pelmevel.shared.dbi.YFS_Shipment
* </pre>
*/

public class OMPInspectReceiptStruct 
{

	/**
	 * The shipment that belongs to the receipt being inspected.
	 */
	private YFS_Shipment shipment;
	private YFS_Receipt_Header oReceipt;
	/**
	 * This starts false, unlike the flag in OMPDocumentStruct, so callers must set it to true
	 * before going on.
	 */
	private boolean canProceed;

	/**get the isCan proceed value
	 * @return boolean
	*/
	public boolean isCanProceed() {
		return canProceed;
	}
	/**
	 * set the value for canProceed
	 * @param canProceed
	 */
	public void setCanProceed(boolean canProceed) {
		this.canProceed = canProceed;
	}
	/**get the receipt
	 * @return YFS_Receipt_Header
	 */
	public YFS_Receipt_Header getOReceipt() {
		return oReceipt;
	}
	/**set the receipt
	 * @param oReceipt
	 */
	public void setOReceipt(YFS_Receipt_Header oReceipt) {
		this.oReceipt = oReceipt;
	}
	/**get the shipment
	 * @return YFS_Shipment
	 */
	public YFS_Shipment getShipment() {
		return shipment;
	}
	/**set the shipment
	 * @param shipment
	 */
	public void setShipment(YFS_Shipment shipment) {
		this.shipment = shipment;
	}
	
}
