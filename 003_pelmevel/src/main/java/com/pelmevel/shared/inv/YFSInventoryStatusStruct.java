/*
 * Carries one inventory status change as mutable public fields: the order header and line, a
 * quantity, shipment, receipt, invoice and transaction keys, move item attributes, and paired
 * from/to statuses, dates, nodes, schedules and lots. setOrderLine and getOrderLineKey together
 * keep an order line key readable after the line object is cleared. copyFrom transfers a subset of
 * the fields by reference from another instance. compareTo orders instances by the padded item id,
 * product class and unit of measure of their order lines.
 */
package com.pelmevel.shared.inv;

import com.pelmevel.shared.dbi.YFS_Inventory_Tag;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Kit_Line;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.dbi.YFS_Order_Line_Schedule;
import com.pelmevel.yfc.date.YDate;

import java.util.List;

// Holds data to pass into inventory manager
public class YFSInventoryStatusStruct implements Comparable
{

	/**
	 * These column widths set how far compareTo pads each part before joining the parts, so the
	 * boundary between parts falls at a fixed position.
	 */
	static final int SIZE_OF_YFS_ITEM_ID 			= 40;
	static final int SIZE_OF_YFS_PRODUCT_CLASS 		= 10;
	static final int SIZE_OF_YFS_UNIT_OF_MEASURE 	= 40;
	static final int SIZE_OF_YFS_KEY 		  	 	= 24;

 	public YFS_Order_Header 					oOrderHeader;
 	public YFS_Order_Line   					oOrderLine;
 	public double   							dQty;

 	public String   							sShipmentHeaderKey;
 	public String   							sShipmentLineKey;

 	public String   							sReceiptHeaderKey;
	public String   							sReceiptLineKey;

 	public String   							sOrderInvoiceKey;
 	public String   							sTranKey;

 	/* Move attributes */
 	public String   							sMoveToItemId;
 	public String   							sMoveFromItemId;
 	public String   							sMoveToUOM;
 	public String   							sMoveFromUOM;
 	public String   							sMoveToProductClass;
 	public String   							sMoveFromProductClass;

 	/* From attributes */
 	public String   							sFromOrderStatus;
 	public String   							sFromOrderReleaseKey;
 	public YDate   								tFromShipDate;
 	public YDate   								tFromDeliveryDate;
 	public String   							sFromShipNode;
 	public String   							sFromReceiveNode;
 	public String   							sFromProcureFromNode;
 	public YDate   								tFromProdAvailDate;
	public String   							sFromChainedToLinedKey;
 	public YFS_Order_Line_Schedule   			oFromSchedule;
	public String   							sFromLotNumber;
 	public YDate   								tFromShipByDate;

 	/* To attributes */
	public String   							sToOrderStatus;
 	public String   							sToOrderReleaseKey;
 	public YDate   								tToShipDate;
 	public YDate   								tToDeliveryDate;
 	public String   							sToShipNode;
 	public String   							sToReceiveNode;
 	public String   							sToProcureFromNode;
 	public YDate   								tToProdAvailDate;
 	public String   							sToChainedToLinedKey;
 	public YFS_Order_Line_Schedule   			oToSchedule;
 	public String   							sToLotNumber;
 	public YDate   								tToShipByDate;

	/**
	 * This is a raw List. copyFrom assigns the same list object rather than a copy, so a change
	 * made through one struct shows in the other.
	 */
	public List							colKitLines;
	public boolean 						bKitsPassed;
	public String						sAdjustmentType;

	// Source of the inventory update
	public String						sFromSource;

	public YFS_Inventory_Tag     oTagCriteriaHolder;

	// Key of the order line, kept when the line itself is dropped
	public String						sOrderLineKey;




 	/**
 	 * Every instance field except sOrderLineKey is assigned explicitly here. All of them,
 	 * sOrderLineKey included, start as null, 0 or false, which is the Java default anyway.
 	 */
 	public YFSInventoryStatusStruct()
	{
 		oOrderHeader                   = null;

 		oOrderLine                       = null;
 		dQty 						   = 0;
 		sOrderInvoiceKey               = null;
 		sTranKey                       = null;

 		sShipmentHeaderKey				= null;
 		sShipmentLineKey					= null;
 		sReceiptHeaderKey					= null;
 		sReceiptLineKey					= null;

	  	sMoveToItemId                    = null;
		sMoveFromItemId                  = null;
   		sMoveToUOM                       = null;
   		sMoveFromUOM                     = null;
   		sMoveToProductClass              = null;
   		sMoveFromProductClass            = null;
   		sFromOrderStatus                 = null;
   		sFromOrderReleaseKey                  = null;
   		tFromShipDate             = null;
   		tFromDeliveryDate         = null;
   		sFromShipNode                    = null;
   		sFromReceiveNode                    = null;
   		sFromProcureFromNode                = null;
   		tFromProdAvailDate = null;
   		sFromChainedToLinedKey       = null;
   		oFromSchedule                    = null;
   		sFromLotNumber                   = null;
   		tFromShipByDate                 = null;

   		sToOrderStatus                   = null;
   		sToOrderReleaseKey                = null;
   		tToShipDate         = null;
   		tToDeliveryDate         = null;
   		sToShipNode                  = null;
   		sToReceiveNode                  = null;
   		sToProcureFromNode              = null;
   		tToProdAvailDate = null;
   		sToChainedToLinedKey               = null;
   		oToSchedule                      = null;
   		sToLotNumber                         = null;
   		tToShipByDate                 = null;

   		colKitLines 	= null;
   		bKitsPassed		= false;
   		sAdjustmentType	= null;

   		sFromSource		= null;

 		oTagCriteriaHolder = null;
 	}

  	public void setOrder(YFS_Order_Header oOrderHeader) {
  		this.oOrderHeader = oOrderHeader;
  	}

  	public void setOrderLine(YFS_Order_Line oOrderLine) {
  		// the key of a line that is dropped stays readable through getOrderLineKey
  		if (oOrderLine == null && this.oOrderLine != null)
  			sOrderLineKey = this.oOrderLine.getOrder_Line_Key();
  		// The assignment comes after the key is saved because the saving step reads the old line
  		// through this.oOrderLine. Reversing the two steps would lose the key.
  		this.oOrderLine = oOrderLine;
  	}

  	public String getOrderLineKey() {
  		// The live line takes precedence over the saved key. For example, setOrderLine(line K1)
  		// and then setOrderLine(null) leaves sOrderLineKey at K1, and this returns K1. A later
  		// setOrderLine(line K2) makes this return K2, while sOrderLineKey still holds K1.
  		return oOrderLine != null ? oOrderLine.getOrder_Line_Key() : sOrderLineKey;
  	}

  	public void setOrderLineKey(String sOrderLineKey) {
  		this.sOrderLineKey = sOrderLineKey;
  	}

  	public void setKitLines(List colKitLines) {
  		this.colKitLines = colKitLines;
  	}

  	/**
  	 * A kit line of the order line, as set by setKitLines.
  	 */
  	public class YFSInventoryKitLine {
  		public YFS_Order_Kit_Line oKitLine;

  		/**
  		 * As a non-static inner class, it can only be created through an enclosing instance, as in
  		 * status.new YFSInventoryKitLine(kitLine), and it keeps a reference to that instance.
  		 */
  		public YFSInventoryKitLine(YFS_Order_Kit_Line oKitLine) {
  			this.oKitLine = oKitLine;
  		}
  	}

  	/**
  	 * Copies by plain assignment, so orders, dates, schedules and lists end up shared with
  	 * oStatus. The shipment and receipt keys, release keys, procure-from nodes, product
  	 * availability dates, chained keys and schedules are not assigned, so they keep this struct's
  	 * own values. A null oStatus throws a NullPointerException at the first read.
  	 */
  	public void copyFrom(YFSInventoryStatusStruct oStatus) {

  		 dQty						  = oStatus.dQty;
 		oOrderHeader                   = oStatus.oOrderHeader;

 		oOrderLine                       = oStatus.oOrderLine;
 		sOrderLineKey                    = oStatus.sOrderLineKey;
 		sOrderInvoiceKey               = oStatus.sOrderInvoiceKey;
 		sTranKey                       = oStatus.sTranKey;

	  	sMoveToItemId                    = oStatus.sMoveToItemId;
   		sMoveToUOM                       = oStatus.sMoveToUOM;
   		sMoveToProductClass              = oStatus.sMoveToProductClass;
   		sMoveFromItemId                  = oStatus.sMoveFromItemId;
   		sMoveFromUOM                     = oStatus.sMoveFromUOM;
   		sMoveFromProductClass            = oStatus.sMoveFromProductClass;

   		sFromOrderStatus                 = oStatus.sFromOrderStatus;
   		tFromShipDate             = oStatus.tFromShipDate;
   		tFromDeliveryDate         = oStatus.tFromDeliveryDate;
   		sFromShipNode                    = oStatus.sFromShipNode;
   		sFromReceiveNode                    = oStatus.sFromReceiveNode;
   		sFromLotNumber                         = oStatus.sFromLotNumber;
   		tFromShipByDate                 = oStatus.tFromShipByDate;

   		sToOrderStatus                   = oStatus.sToOrderStatus;
   		tToShipDate         = oStatus.tToShipDate;
   		tToDeliveryDate         = oStatus.tToDeliveryDate;
   		sToShipNode                  = oStatus.sToShipNode;
   		sToReceiveNode                  = oStatus.sToReceiveNode;
   		sToLotNumber                         = oStatus.sToLotNumber;
   		tToShipByDate                 = oStatus.tToShipByDate;

   		colKitLines 	= oStatus.colKitLines;
   		bKitsPassed		= oStatus.bKitsPassed;
   		sAdjustmentType	= oStatus.sAdjustmentType;

		sFromSource		= oStatus.sFromSource;

		oTagCriteriaHolder = oStatus.oTagCriteriaHolder;

 	}

  	/*
  	 *  Compares the item id, product class and unit of measure of the order lines,
  	 *  each padded to its column width. Quantities are not compared.
  	 *  Returns 0 if the comparison fails.
  	 */
  	@Override
  	public int compareTo(Object oObject)
    {
  		// A ClassCastException for another type, or a NullPointerException when either struct has
  		// no order line, lands in the catch below. Such pairs then compare as equal.
  		try {
 	     YFSInventoryStatusStruct oStatus2 = (YFSInventoryStatusStruct)oObject;
 	     YFS_Order_Line oOrderLine1 = this.oOrderLine;
 	     YFS_Order_Line oOrderLine2 = oStatus2.oOrderLine;

	     String sToItem = oOrderLine1.getItem_Id();
	     if (sToItem == null) sToItem = "";
	     // Padding keeps each part at a fixed position. Unpadded, item "A" with class "BC" and
	     // item "AB" with class "C" would both read "ABC". Padded, the first has a space at index
	     // 1 and the second has 'B', so the first sorts earlier. A part longer than its width is
	     // left unpadded, which shifts the parts after it.
	     sToItem = RPAD( sToItem, SIZE_OF_YFS_ITEM_ID);
	     String sToPC = oOrderLine1.getProduct_Class();
	     if (sToPC == null) sToPC = "";
	     sToPC = RPAD( sToPC, SIZE_OF_YFS_PRODUCT_CLASS);
	     String sToUOM = oOrderLine1.getUom();
	     if (sToUOM == null) sToUOM = "";
	     sToUOM = RPAD( sToUOM, SIZE_OF_YFS_UNIT_OF_MEASURE);
	     String sTo = sToItem + sToPC + sToUOM;

	     String sFromItem = oOrderLine2.getItem_Id();
	     if (sFromItem == null) sFromItem = "";
	     sFromItem = RPAD( sFromItem, SIZE_OF_YFS_ITEM_ID);
	     String sFromPC = oOrderLine2.getProduct_Class();
	     if (sFromPC == null) sFromPC = "";
	     sFromPC = RPAD( sFromPC, SIZE_OF_YFS_PRODUCT_CLASS);
	     String sFromUOM = oOrderLine2.getUom();
	     if (sFromUOM == null) sFromUOM = "";
	     sFromUOM = RPAD( sFromUOM, SIZE_OF_YFS_UNIT_OF_MEASURE);
	     String sFrom = sFromItem + sFromPC + sFromUOM;

		 // String.compareTo returns the difference of the first differing characters, or of the
		 // lengths, rather than -1, 0 or 1, so callers should test only the sign.
		 return  sTo.compareTo(sFrom);
  		}
  		catch (Exception e) {
 	     return 0;
  		}
    }

	/**
	 * Appends spaces until instr reaches length. A string already that long or longer comes back
	 * unchanged, and null returns null. For example, RPAD("EA", 4) gives "EA" followed by two
	 * spaces.
	 */
	private static String RPAD(String instr, int length)
	{
		String retstr = instr;

		if(instr == null)
			return (String)null;

		else if (length <= instr.length())
			return retstr;

		else
		{
			int len = instr.length();
			for(int i = len; i < length; i++)
				retstr += " ";
		}

		return retstr;
	}


}
