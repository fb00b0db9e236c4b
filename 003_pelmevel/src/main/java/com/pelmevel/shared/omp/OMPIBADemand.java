/*
 * Read-only view of one inventory demand used in IBA processing: it exposes the demand record, its
 * order keys, dates and procurement node, reports chained-order links, carries a settable sequence
 * number and renders itself as XML under a given root.
 */
package com.pelmevel.shared.omp;

import com.pelmevel.shared.dbi.YFS_Inventory_Demand;
import com.pelmevel.shared.dbi.YFS_Order_Line_Reservation;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;

public interface OMPIBADemand {
	/**
	 * Equals 2147483647, the largest int value, held as a long.
	 */
	public static final long MAXINT = 0x7FFFFFFFl;

	public YFS_Inventory_Demand getInvDemand();

	public YFS_Order_Line_Reservation getOrderLineReservation(
			OMPIBAItemNodeStruct oItemStruct);

	public boolean isOfChainedOrder();
	
	public boolean hasChainedOrder();

	public String getProcure_From_Node();

	public String getDocument_Type();

	public YTimestamp getReq_Ship_Date();

	public YTimestamp getEarliestShipDate();

	public String getOrder_Line_Key();
	
	public String getOrder_Header_Key();
	
	public void setIBASequenceNo(long lSequenceNo);
	
	public long getIBASequenceNo();
	
	public YFCElement getXML(YFCDocument oDoc, YFCElement elemRoot, String sDemandIBATriggerKey);
	
	public YTimestamp getPromised_Appt_Start_Date();
}
