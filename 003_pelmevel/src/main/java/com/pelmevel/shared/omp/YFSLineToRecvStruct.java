/*
 * Holds one line's data as public fields, plus kit-component bookkeeping kept private behind
 * accessors. The constructor passes pairs of field name and tag name to the inherited registerTag,
 * and registers the class name itself under "ReceivableLine". ContainerLineQty, sequenceNo and the
 * private fields are not passed to registerTag. A line can be flagged as a component, linked to a
 * parent line and given a separate quantity; the class never checks these three values against one
 * another.
 */
package com.pelmevel.shared.omp;

import com.pelmevel.yfc.util.YFCStruct;

import java.util.List;

public class YFSLineToRecvStruct extends YFCStruct {
	public String DocumentType;
	public String OrderNo;
	public String EnterpriseCode;
	public long ReleaseNo;
	public long PrimeLineNo;
	public long SubLineNo;
	public String OrderHeaderKey;
	public String OrderReleaseKey;
	public String OrderLineKey;
	public long ShipmentLineNo;
	public long ShipmentSubLineNo;
	public String KitCode;
	public double KitQty;
	public String ShipmentLineKey;
	public String RequestedTagNo;
	public String RequestedSerialNo;
	public String ItemID;
	public String UnitOfMeasure;
	public String ProductClass;
	public String SuggestedDispositionCode;
	public String Segment;
	public String SegmentType;
	public String LineType;
	public double ExpectedQuantity;
	public double TotalQuantity;
	public double ReceivedQuantity;
	public double AvailableToReceiveQuantity;
	public double ContainerLineQty;
	/**
	 * Private, unlike the neighbouring quantities, and not registered as a tag. It is read and
	 * written only through setQtyRcvdAsComponents and getQtyRcvdAsComponents and starts at 0.
	 */
	private double QtyReceivedAsComponents;
	public String RequiresDetailAttributes;
	/**
	 * A raw List with no element type, registered under the tag KitLines, so the element type is
	 * set by whatever code fills it.
	 */
	public List KitLines;
	/**
	 * Not registered as a tag; the constructor sets it to 0 and callers assign it from then on.
	 */
	public int sequenceNo;
	
	private boolean bIsComponent;
	/**
	 * Null until setParentReceivableLine is called, and setComponentFlag(false) does not clear it.
	 */
	private YFSLineToRecvStruct oParentStruct;

	public YFSLineToRecvStruct() {
		// The fully qualified class name is registered with the tag ReceivableLine, ahead of the
		// per-field pairs that follow.
		registerTag("com.pelmevel.shared.omp.YFSLineToRecvStruct", "ReceivableLine");
		registerTag("DocumentType", "DocumentType");
		registerTag("OrderNo", "OrderNo");
		registerTag("EnterpriseCode", "EnterpriseCode");
		registerTag("ReleaseNo", "ReleaseNo");
		registerTag("PrimeLineNo", "PrimeLineNo");
		registerTag("SubLineNo", "SubLineNo");
		registerTag("OrderHeaderKey", "OrderHeaderKey");
		registerTag("OrderReleaseKey", "OrderReleaseKey");
		registerTag("OrderLineKey", "OrderLineKey");
		registerTag("ShipmentLineNo", "ShipmentLineNo");
		registerTag("ShipmentLineKey", "ShipmentLineKey");
		registerTag("RequestedTagNo", "RequestedTagNo");
		registerTag("ItemID", "ItemID");
		registerTag("UnitOfMeasure", "UnitOfMeasure");
		registerTag("ProductClass", "ProductClass");
		registerTag("SuggestedDispositionCode", "SuggestedDispositionCode");
		registerTag("Segment", "Segment");
		registerTag("SegmentType", "SegmentType");
		registerTag("LineType", "LineType");
		// ExpectedQuantity is paired with the tag TotalQuantity, the same tag the next line
		// registers for the TotalQuantity field.
		registerTag("ExpectedQuantity", "TotalQuantity");
		registerTag("TotalQuantity", "TotalQuantity");
		registerTag("ReceivedQuantity", "ReceivedQuantity");
		registerTag("AvailableToReceiveQuantity", "AvailableToReceiveQuantity");
		registerTag("RequiresDetailAttributes", "RequiresDetailAttributes");
		registerTag("ShipmentSubLineNo", "ShipmentSubLineNo");
		registerTag("KitCode", "KitCode");
		registerTag("KitQty", "KitQty");
		registerTag("RequestedSerialNo", "RequestedSerialNo");
        registerTag("KitLines", "KitLines");

		// These explicit resets match the Java defaults for the same fields.
		bIsComponent = false;
		QtyReceivedAsComponents = 0;
		sequenceNo = 0;
	}
	
	public boolean isKitComponent() {
		return bIsComponent;
	}
	
	public void setComponentFlag( boolean flag ) {
		bIsComponent = flag;
	}
	
	/**
	 * Stores the reference as given, with no null check and no link set back on the parent.
	 */
	public void setParentReceivableLine( YFSLineToRecvStruct oLineStruct ) {
		oParentStruct = oLineStruct;
	}
	
	public YFSLineToRecvStruct getParentReceivableLine() {
		return oParentStruct;
	}
	
	public void setQtyRcvdAsComponents( double dQty ) {
		QtyReceivedAsComponents = dQty;
	}
	
	public double getQtyRcvdAsComponents() {
		return QtyReceivedAsComponents;
	}
}
