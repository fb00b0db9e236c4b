package com.pelmevel.shared.omp.struct;

/**
 * One shortage reason of an order line, as the shortage reason event carries it.
 */
public class OMPShortageReasonStruct {

	/**
	 * Public fields. buildShortageReasonEventData leaves the keys null for an absent order line,
	 * shipment or shipment line.
	 */
	public String sOrderHeaderKey;
	public String sOrderLineKey;
	public String sShipmentKey;
	public String sShipmentLineKey;
	public String sReasonCode;
	public String sAuditTransactionId;
	public String sReasonText;
}
