/*
 * Holds the header values and the receivable line list for receiving, and registers a tag name for
 * each field and for the class itself with the parent struct; the constructor flag only changes
 * the tag paired with this class.
 */
package com.pelmevel.omp.business.receipts;

import com.pelmevel.yfc.util.YFCStruct;

import java.util.List;

public class YFSGetLinesToRecvStruct extends YFCStruct
{
	public String DocumentType;
	public String EnterpriseCode;
	public String OrderNo;
	public String ShipmentNo;
	public String OrderHeaderKey;
	public String ShipmentKey;
	public List linesToRecv;
	public String canAddLines;

	public YFSGetLinesToRecvStruct(){
initializeTags(false);
	}
	public YFSGetLinesToRecvStruct(boolean bGetReceiptDiscrepancy){
initializeTags(bGetReceiptDiscrepancy);
	}
	private void initializeTags(boolean bGetReceiptDiscrepancy){
// True pairs this class with GetReceiptDiscrepancy; the no-argument constructor passes false,
// which gives GetLinesToReceive.
if(bGetReceiptDiscrepancy){
registerTag("com.pelmevel.omp.business.receipts.YFSGetLinesToRecvStruct","GetReceiptDiscrepancy");
}else
registerTag("com.pelmevel.omp.business.receipts.YFSGetLinesToRecvStruct","GetLinesToReceive");
registerTag("DocumentType","DocumentType");
registerTag("OrderNo","OrderNo");
registerTag("EnterpriseCode","EnterpriseCode");
registerTag("OrderHeaderKey","OrderHeaderKey");
registerTag("ShipmentNo","ShipmentNo");
registerTag("ShipmentKey","ShipmentKey");
// The list field and the class of its entries get separate tags: ReceivableLineList for
// linesToRecv and ReceivableLine for YFSLineToRecvStruct.
registerTag("linesToRecv","ReceivableLineList");
registerTag("canAddLines","CanAddLines");
registerTag("com.pelmevel.shared.omp.YFSLineToRecvStruct","ReceivableLine");
	}
}
