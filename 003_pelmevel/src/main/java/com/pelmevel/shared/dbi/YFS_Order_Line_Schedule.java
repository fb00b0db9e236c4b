/*
 * Declares the abstract contract for an order line schedule record that extends
 * YFS_Order_Line_ScheduleBase and can be used wherever a YSCBestPathLine is expected. Every member
 * here is abstract, so a concrete subclass supplies all behaviour. The declared members cover XML
 * shaping, copying, buffer output, chained-line keys keyed by supply type, effective and old
 * promised dates, ship-from and ship-to details, reserved quantity, and a list of override
 * extension attribute names.
 */
package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_Order_Line_ScheduleBase;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ysc.util.YSCBestPathLine;
import com.pelmevel.yfc.date.YDate;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.util.YFCDataBuf;

import java.util.ArrayList;
import java.util.List;

/**
 * Manages YFS_ORDER_LINE_SCHEDULE items.
 */
public abstract class YFS_Order_Line_Schedule extends
		YFS_Order_Line_ScheduleBase implements YSCBestPathLine {
	
	  public abstract YFCElement massageStandardGetXML(YFCDocument doc, YFCElement elem, YFCElement setters);
	  public abstract YFS_Order_Line_Schedule copyObject();
	  
	  /**
	   * This method returns void and receives the buffer from the caller, so any result can only
	   * reach the caller through that YFCDataBuf or through object state.
	   */
	  public abstract void getOrderLineScheduleBuf(YFSContext ctx, YFCDataBuf orderLineBuffer);

	public abstract void appendChainedToLineKey(String chainedToLineKey,String defaultSupplyType) ;

	public abstract String getChainedToLineKey(
			String defaultSupplyType) ;

	public abstract YTimestamp getEffPromised_Start_Date() ;

	public abstract YTimestamp getEffPromised_End_Date() ;

	public abstract String getScacCode() ;

	public abstract String getCarrierServiceCode();

	public abstract YFS_Person_Info getShipFromAddress();

	public abstract YFS_Person_Info getShipToAddress();

	public abstract String getToNodeKey();

	public abstract String getFromNodeKey();

	public abstract YFCDocument getDeliveryLeadTimeUserExitInXML();
	
	public abstract void setIsOfChainedOrder(boolean isChained) ;
	
	public abstract boolean isOfChainedOrder() ;
	
	public abstract void populateKitLineScheduleFromHeader(YFSContext ctx,
			List allPosOrderLines, boolean bProcessKit) ;

	public abstract boolean areAllAttributesEmpty() ;
	
	public abstract YTimestamp getOldEffectivePromisedApptStartDate() ;
	
	public abstract YTimestamp getOldEffectivePromisedApptEndDate() ;
	

	public abstract void addReservedQty(double reservedQty);

	public abstract double getReservedQty();
	
	public abstract double getQuantityInReservedStatus();
	
	public abstract void setProdAvailabilityDate(YDate prodAvailabilityDate);

	public abstract YDate getProdAvailabilityDate();
	
	public abstract ArrayList getListOverrideExtnAttrs();
	/**
	 * setListOverrideExtnAttrs is overloaded on two unrelated types, a raw ArrayList and a
	 * YFCElement. A bare null argument is therefore ambiguous and must be cast to pick one form.
	 */
	public abstract void setListOverrideExtnAttrs(
			ArrayList listOverrideExtnAttrs);
	public abstract void addAttributeToListOvereride(String attributeName);
	public abstract void setListOverrideExtnAttrs(YFCElement scheduleLineListOverrideExtnElem);
}
