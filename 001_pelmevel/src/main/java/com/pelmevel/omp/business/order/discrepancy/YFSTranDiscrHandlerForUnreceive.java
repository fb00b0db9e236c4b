/*
 * Lowers the transaction discrepancy quantity of order lines for an unreceive message, and splits
 * each message line into a part that the discrepancy absorbs and a remainder. The public entry
 * fetches each message line's order line through YFSConsumerUtils with the shared oOrdersToUpdate
 * map. It passes both to the private analysis, which edits the order line and appends clones of
 * the message line to the caller's delete and add lists. A transient ReducedTranDiscrQty attribute
 * on each order line carries the amount that earlier message lines in the same call already
 * absorbed, and it is zeroed at the end.
 */
package com.pelmevel.omp.business.order.discrepancy;

import com.pelmevel.omp.business.order.wf.YFSConsumerUtils;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.dbi.YFS_Order_Release;
import com.pelmevel.shared.omp.OMPConstants;
import com.pelmevel.shared.omp.wf.YFSOrderMessageData;
import com.pelmevel.shared.omp.wf.YFSOrderMessageLine;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDoubleUtils;
import com.pelmevel.yfs.util.YFSAPILiterals;
import com.pelmevel.yfs.util.YFSConsts;
import com.pelmevel.yfs.util.YFSErrors;
import com.pelmevel.yfs.util.YFSStatusDefns;

import java.util.List;
import java.util.Map;

/**
 * @customizable
 * @classtype Scenario
 * @category Order Management-Discrepancies
 *
 * This class is responsible for handling the unreceive transaction on an order 
 * line(s) which has Transaction Discrepancy quantity.
 *
 */
public class YFSTranDiscrHandlerForUnreceive 
	implements 
		YFSAPILiterals,
		YFSConsts,
		YFSErrors,
		YFSStatusDefns,
		OMPConstants
{
	//	logger
	private static YFCLogCategory _cat = YFCLogCategory.instance(YFSTranDiscrHandlerForUnreceive.class);
	
	//	singleton instance
	private static YFSTranDiscrHandlerForUnreceive _instance = new YFSTranDiscrHandlerForUnreceive();
	
	/* tran types */
	public static final String DISCREPANCY_TRAN_TYPE_SHIPMENT = "01";
	public static final String DISCREPANCY_TRAN_TYPE_RECEIVE = "02";
	
	/**
	 * Constructor
	 */
	private YFSTranDiscrHandlerForUnreceive() {}
	
	/**
	 * Returns singleton instance
	 */
	public static YFSTranDiscrHandlerForUnreceive getInstance()
	{
		// The instance is built eagerly when the class loads and has no instance fields, so one
		// object serves every caller; all per-call data lives on the order lines and on the lists
		// passed in.
		return _instance;
	}
	
	/**
	 * Handler Discrepancy.
	 * If the quantity for the message line is less than or equal Transaction
	 * Discrepancy quantity, then these messages have to be adjusted against the
	 * Transaction Discrepancy quantity. Based on this adjustment, additional
	 * messages will be generated.
	 */
	public void handleTranDiscrepancy(
			YFSContext oEnv, 
			YFSOrderMessageData oOrderMessageData, 
			Map oOrdersToUpdate,
			List delMessageLineList,
			List addMessageLineList)
	{
		_cat.beginTimer("handleTranDiscrepancy");
		int index = 0;
		List oOrderMessageLineList = oOrderMessageData.getMessageLineList();
		// Message lines are handled in list order, which matters when several target the same
		// order line: the earlier ones use up the reducible quantity first.
		for(index = 0; index < oOrderMessageLineList.size(); index++){
			YFSOrderMessageLine oOrderMessageLine = 
				(YFSOrderMessageLine)oOrderMessageLineList.get(index);
			String sOrderLineKey = oOrderMessageLine.getOrderLineKey();
			String sOrderHeaderKey = oOrderMessageLine.getOrderHeaderKey();
			// The ReducedTranDiscrQty running total depends on repeated keys resolving, through
			// oOrdersToUpdate, to the same order line object on each lookup.
			YFS_Order_Line oOrderLine = 
				YFSConsumerUtils.getInstance().getOrderLine(
						oEnv, sOrderLineKey, sOrderHeaderKey, oOrdersToUpdate);
			analyzeMessageLineForDiscr(oEnv, oOrderMessageLine, oOrderLine, 
					delMessageLineList, addMessageLineList);
				
		}
		
//		reset reduceTranDiscr quantity
		for(index = 0; index < oOrderMessageLineList.size(); index++){
			YFSOrderMessageLine oOrderMessageLine = 
				(YFSOrderMessageLine)oOrderMessageLineList.get(index);
			String sOrderLineKey = oOrderMessageLine.getOrderLineKey();
			String sOrderHeaderKey = oOrderMessageLine.getOrderHeaderKey();
			YFS_Order_Line oOrderLine = 
				YFSConsumerUtils.getInstance().getOrderLine(
						oEnv, sOrderLineKey, sOrderHeaderKey, oOrdersToUpdate);
			// Zeroing has to wait until every message line has been analyzed; clearing it inside
			// the first loop would let a second message line on the same order line reduce the
			// same discrepancy again.
			oOrderLine.setAttribute("ReducedTranDiscrQty", new Double(0.0));
		}
		oOrderMessageData.getEntityKey();	
		
		_cat.endTimer("handleTranDiscrepancy");
	}
	
//	analyze message line to check if Transaction Discrepancy quantity can 
//	be reduced in OM and works on additional requirements
	private void analyzeMessageLineForDiscr(
			YFSContext oCtx, YFSOrderMessageLine oOrderMessageLine, 
			YFS_Order_Line oOrderLine,
			List delMessageLineList,
			List addMessageLineList){
		String sOrderReleaseKey = oOrderMessageLine.getOrderReleaseKey();
		YFS_Order_Release oOrderRelease = null;
		if(!YFCObject.isVoid(sOrderReleaseKey))
			oOrderRelease = oOrderLine.getOrder().getOrderRelease(
				oCtx, sOrderReleaseKey, 0L);
		
		double dDelQuantity = 0.0;
		double dAddQuantity = 0.0;
		double dQuantity = oOrderMessageLine.getQuantity();		
		// The reducible quantity is the received quantity above a baseline. The baseline is the
		// larger of ordered and shipped once anything has shipped, and ordered otherwise. The
		// result is 0 when received does not exceed the baseline or when no comparison below
		// holds.
		double dReducableTranDiscrQty = 0.0;
		
		// Example: ordered 10, shipped 12, received 15 gives 15 - 12 = 3. With shipped 0 the same
		// line gives 15 - 10 = 5. With shipped 0 and received 9 the result is 0.
		if (oOrderLine.getShipped_Quantity() > 0.0)
		{
		
			if (oOrderLine.getOrdered_Qty() < oOrderLine
					.getShipped_Quantity())
			{
				if (oOrderLine.getShipped_Quantity() < oOrderLine
						.getReceived_Quantity())
				{
					dReducableTranDiscrQty = oOrderLine
							.getReceived_Quantity()
							- oOrderLine.getShipped_Quantity();
				}
				if (oOrderLine.getShipped_Quantity() > oOrderLine
						.getReceived_Quantity())
				{
					dReducableTranDiscrQty = 0.0;
				}
				if (oOrderLine.getShipped_Quantity() == oOrderLine
						.getReceived_Quantity())
				{
					dReducableTranDiscrQty = 0.0;
				}
			}
			if (oOrderLine.getOrdered_Qty() > oOrderLine
					.getShipped_Quantity())
			{
				if (oOrderLine.getOrdered_Qty() < oOrderLine
						.getReceived_Quantity())
				{
					dReducableTranDiscrQty = oOrderLine
							.getReceived_Quantity()
							- oOrderLine.getOrdered_Qty();
				}
				if (oOrderLine.getOrdered_Qty() > oOrderLine
						.getReceived_Quantity())
				{
					dReducableTranDiscrQty = 0.0;
				}
				if (oOrderLine.getOrdered_Qty() == oOrderLine
						.getReceived_Quantity())
				{
					dReducableTranDiscrQty = 0.0;
				}
			}
			if (oOrderLine.getOrdered_Qty() == oOrderLine
					.getShipped_Quantity())
			{
				if (oOrderLine.getOrdered_Qty() < oOrderLine
						.getReceived_Quantity())
				{
					dReducableTranDiscrQty = oOrderLine
							.getReceived_Quantity()
							- oOrderLine.getOrdered_Qty();
				}
				if (oOrderLine.getOrdered_Qty() > oOrderLine
						.getReceived_Quantity())
				{
					dReducableTranDiscrQty = 0.0;
				}
				if (oOrderLine.getOrdered_Qty() == oOrderLine
						.getReceived_Quantity())
				{
					dReducableTranDiscrQty = 0.0;
				}
			}
		} else
		{
			if (oOrderLine.getOrdered_Qty() < oOrderLine
					.getReceived_Quantity())
			{
				dReducableTranDiscrQty = oOrderLine
						.getReceived_Quantity()
						- oOrderLine.getOrdered_Qty();
			}
			if (oOrderLine.getOrdered_Qty() > oOrderLine
					.getReceived_Quantity())
			{
				dReducableTranDiscrQty = 0.0;
			}
			if (oOrderLine.getOrdered_Qty() == oOrderLine
					.getReceived_Quantity())
			{
				dReducableTranDiscrQty = 0.0;
			}
		}
		// The attribute is absent on the first message line for an order line, so null counts as
		// 0.
		Double dd1 = (Double)oOrderLine.getAttribute("ReducedTranDiscrQty");
		double dd = 0.0;
		if(dd1 != null)
			dd = dd1.doubleValue();
		else
			dd = 0.0;
		// Subtracting what earlier message lines already absorbed keeps the total absorbed across
		// this call within the received-over-baseline amount.
		dReducableTranDiscrQty = dReducableTranDiscrQty - dd;
		
		// The whole message quantity fits, so all of it goes to the delete part and nothing to the
		// add part.
		if(dQuantity <= dReducableTranDiscrQty){
			dDelQuantity = dQuantity;
			_cat.debug("Order Line: "+oOrderLine.getOrder_Line_Key());
			_cat.debug("Tran Discrepancy Qty Before Update: "+oOrderLine.getTran_Discrepancy_Quantity());
			oOrderLine.setTran_Discrepancy_Quantity(
					oOrderLine.getTran_Discrepancy_Quantity()-dQuantity);
			_cat.debug("Tran Discrepancy Qty After Update: "+oOrderLine.getTran_Discrepancy_Quantity());
			
			// The actual pricing quantity follows the discrepancy only when the invoice-on-actuals
			// flag is anything other than Y.
			if(!YFCCommon.equals(oOrderLine
					.getInvoice_Based_On_Actuals(), "Y")){
				_cat.debug("Actual Pricing Quantity Before Update: "+oOrderLine.getActual_Pricing_Quantity());
				oOrderLine.setActual_Pricing_Quantity(
					oOrderLine.getActual_Pricing_Quantity()-dQuantity);
				_cat.debug("Actual Pricing Quantity After Update: "+oOrderLine.getActual_Pricing_Quantity());
			}
		} else{
			_cat.debug("Over receipt Quantity: "+oOrderLine.getOver_Receipt_Quantity());
			_cat.debug("Discrepancy qty: "+oOrderLine.getTran_Discrepancy_Quantity());
			_cat.debug("dUnrcvngQty: "+dQuantity);
			// Example: reducible 3 and message quantity 5 give a delete part of 3 and an add part
			// of 2, and the discrepancy drops by 3.
			dDelQuantity = dReducableTranDiscrQty;
			dAddQuantity = dQuantity - dReducableTranDiscrQty;
			_cat.debug("Tran Discrepancy Qty Before Update: "+oOrderLine.getTran_Discrepancy_Quantity());
			oOrderLine.setTran_Discrepancy_Quantity(
					oOrderLine.getTran_Discrepancy_Quantity()-dReducableTranDiscrQty);
			_cat.debug("Tran Discrepancy Qty After Update: "+oOrderLine.getTran_Discrepancy_Quantity());
			
			if(!YFCCommon.equals(oOrderLine
					.getInvoice_Based_On_Actuals(), "Y")){
				_cat.debug("Actual Pricing Quantity Before Update: "+oOrderLine.getActual_Pricing_Quantity());
				oOrderLine.setActual_Pricing_Quantity(
						oOrderLine.getActual_Pricing_Quantity()-dReducableTranDiscrQty);
		
				_cat.debug("Actual Pricing Quantity After Update: "+oOrderLine.getActual_Pricing_Quantity());
			}
		}
		// The running total grows only by the absorbed part. A second message line of quantity 4
		// on the same order line after the example above would see 3 - 3 = 0 reducible and go
		// wholly to the add list.
		dd = dd + dDelQuantity;
		oOrderLine.setAttribute("ReducedTranDiscrQty", new Double(dd));
		_cat.debug("Del Qty: "+dDelQuantity);
		_cat.debug("Add Qty: "+dAddQuantity);
		_cat.debug("DiscrepancyQty: "+dReducableTranDiscrQty);
		// Zero parts are skipped, so a fully absorbed message line yields no add entry and one
		// with nothing reducible yields no delete entry.
		if(YFCDoubleUtils.greaterThan(dDelQuantity, 0.0)){
			YFSOrderMessageLine oDelMessageLine = (YFSOrderMessageLine)oOrderMessageLine.clone();
			oDelMessageLine.setQuantity(dDelQuantity);
			oDelMessageLine.setBaseDropStatus("3780");
			// Only the delete clone sets this flag to false; the add clone leaves it as clone()
			// produced it.
			oDelMessageLine.setToStatusUpdateRequiredFlag(false);
			delMessageLineList.add(oDelMessageLine);
		}
		if(YFCDoubleUtils.greaterThan(dAddQuantity, 0.0)){
			YFSOrderMessageLine oAddMessageLine = (YFSOrderMessageLine)oOrderMessageLine.clone();
			oAddMessageLine.setQuantity(dAddQuantity);
			oAddMessageLine.setBaseDropStatus("3780");
			addMessageLineList.add(oAddMessageLine);
		}
	}
}
