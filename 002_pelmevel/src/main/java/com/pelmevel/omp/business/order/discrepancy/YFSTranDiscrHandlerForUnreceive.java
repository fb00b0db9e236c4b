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

import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class YFSTranDiscrHandlerForUnreceive implements YFSAPILiterals, YFSConsts, YFSErrors, YFSStatusDefns, OMPConstants {
	
	private static YFCLogCategory _cat = YFCLogCategory.instance(YFSTranDiscrHandlerForUnreceive.class);
	
	private static YFSTranDiscrHandlerForUnreceive _instance = new YFSTranDiscrHandlerForUnreceive();
	
	//Transaction type for the discrepancy which is added to the internal message table
	public static final String DISCREPANCY_TRAN_TYPE_SHIPMENT = "01";
	public static final String DISCREPANCY_TRAN_TYPE_RECEIVE = "02";
	
	
	private YFSTranDiscrHandlerForUnreceive() {
	}
	
	public static YFSTranDiscrHandlerForUnreceive getInstance() {
		return _instance;
	}

	//handle discrepancy, and arrive at the set of messages to be added and deleted from the internal message table respectively
	public void handleTranDiscrepancy(YFSContext oEnv, YFSOrderMessageData oOrderMessageData, Map oOrdersToUpdate, List delMessageLineList, List addMessageLineList) {
		_cat.beginTimer("handleTranDiscrepancy");
		List oOrderMessageLineList = oOrderMessageData.getMessageLineList();
		Iterator i = oOrderMessageLineList.iterator();
		while(i.hasNext()){
			YFSOrderMessageLine oOrderMessageLine = (YFSOrderMessageLine)i.next();
			String sOrderLineKey = oOrderMessageLine.getOrderLineKey();
			String sOrderHeaderKey = oOrderMessageLine.getOrderHeaderKey();
			YFS_Order_Line oOrderLine = YFSConsumerUtils.getInstance().getOrderLine(oEnv, sOrderLineKey, sOrderHeaderKey, oOrdersToUpdate);
			analyzeMessageLineForDiscr(oEnv, oOrderMessageLine, oOrderLine, delMessageLineList, addMessageLineList);
		}
		//for each line reset reduced discrepancy quantity
		Iterator i1 = oOrderMessageLineList.iterator();
		while(i1.hasNext()){
			YFSOrderMessageLine oOrderMessageLine = (YFSOrderMessageLine)i1.next();
			String sOrderLineKey = oOrderMessageLine.getOrderLineKey();
			String sOrderHeaderKey = oOrderMessageLine.getOrderHeaderKey();
			YFS_Order_Line oOrderLine = YFSConsumerUtils.getInstance().getOrderLine(oEnv, sOrderLineKey, sOrderHeaderKey, oOrdersToUpdate);
			//Reset reduced discrepancy quantity field
			oOrderLine.setAttribute("ReducedTranDiscrQty", new Double(0.0));
		}
		
		oOrderMessageData.getEntityKey();
		_cat.endTimer("handleTranDiscrepancy");
	}
	
	//analyze the message line and arrive at a set of messages to be deleted and a set of messages to be added
	private void analyzeMessageLineForDiscr(YFSContext oCtx, YFSOrderMessageLine oOrderMessageLine, YFS_Order_Line oOrderLine, List delMessageLineList, List addMessageLineList) {
		
		String sOrderReleaseKey = oOrderMessageLine.getOrderReleaseKey();
		YFS_Order_Release oOrderRelease = null;
		if (!YFCObject.isVoid(sOrderReleaseKey)){
			// Passes 0L, the same as every other call in this class.
			oOrderRelease = oOrderLine.getOrder().getOrderRelease(oCtx, sOrderReleaseKey,0L);
		}
				
		double dDelQuantity = 0.0;
		double dAddQuantity = 0.0;
		double dQuantity = oOrderMessageLine.getQuantity();
		double dReducableTranDiscrQty = 0.0;
		
		// The reducible quantity is the over-receipt: received minus the larger of ordered and
		// shipped, floored at 0. E.g. ordered 10, shipped 12, received 15 gives 3; ordered 10,
		// shipped 8, received 15 gives 5.
		if(oOrderLine.getShipped_Quantity()>0){

			// When shipped exceeds ordered, the shipped quantity is the baseline for over-receipt.
			if(oOrderLine.getOrdered_Qty()<oOrderLine.getShipped_Quantity()){

				if(oOrderLine.getShipped_Quantity()<oOrderLine.getReceived_Quantity()){
					dReducableTranDiscrQty = oOrderLine.getReceived_Quantity() - oOrderLine.getShipped_Quantity();
				}
				if(oOrderLine.getShipped_Quantity()>oOrderLine.getReceived_Quantity()){
					dReducableTranDiscrQty = 0.0;
				}
				if(oOrderLine.getShipped_Quantity()==oOrderLine.getReceived_Quantity()){
					dReducableTranDiscrQty = 0.0;
				}

			}
			// When ordered exceeds shipped, the ordered quantity is the baseline.
			if(oOrderLine.getOrdered_Qty()>oOrderLine.getShipped_Quantity()){

				if(oOrderLine.getOrdered_Qty()<oOrderLine.getReceived_Quantity()){
					dReducableTranDiscrQty = oOrderLine.getReceived_Quantity() - oOrderLine.getOrdered_Qty();
				}
				if(oOrderLine.getOrdered_Qty()>oOrderLine.getReceived_Quantity()){
					dReducableTranDiscrQty = 0.0;
				}
				if(oOrderLine.getOrdered_Qty()==oOrderLine.getReceived_Quantity()){
					dReducableTranDiscrQty = 0.0;
				}

			}
			if(oOrderLine.getOrdered_Qty()==oOrderLine.getShipped_Quantity()){

				if(oOrderLine.getOrdered_Qty()<oOrderLine.getReceived_Quantity()){
					dReducableTranDiscrQty = oOrderLine.getReceived_Quantity() - oOrderLine.getOrdered_Qty();
				}
				if(oOrderLine.getOrdered_Qty()>oOrderLine.getReceived_Quantity()){
					dReducableTranDiscrQty = 0.0;
				}
				if(oOrderLine.getOrdered_Qty()==oOrderLine.getReceived_Quantity()){
					dReducableTranDiscrQty = 0.0;
				}

			}
		}else{ //In case nothing has been shipped, then maximum reducable qty will be taken from Received qty

			if(oOrderLine.getOrdered_Qty()<oOrderLine.getReceived_Quantity()){
				dReducableTranDiscrQty = oOrderLine.getReceived_Quantity() - oOrderLine.getOrdered_Qty();
			}
			if(oOrderLine.getOrdered_Qty()>oOrderLine.getReceived_Quantity()){
				dReducableTranDiscrQty = 0.0;
			}
			if(oOrderLine.getOrdered_Qty()==oOrderLine.getReceived_Quantity()){
				dReducableTranDiscrQty = 0.0;
			}

		}

		
		//For each message line the reduced over receipt qty will have to be taken into account, i.e. if the reduced over receipt
		//is already same as the discrepancy qty, no more over-receipt can be reduced
		Double dd1 = (Double)oOrderLine.getAttribute("ReducedTranDiscrQty");
		double dd = 0.0;
		if (dd1!=null)
			dd = ((Double)dd1).doubleValue();
		else
			dd = 0.0;
		
		// Earlier message lines for the same order line have already used part of the
		// over-receipt. E.g. reducible 5 with 3 already reduced leaves 2 for this line.
		dReducableTranDiscrQty = dReducableTranDiscrQty - dd;
		
		// The whole unreceived quantity fits inside the remaining over-receipt, so all of it
		// becomes a delete and nothing is added.
		if((dQuantity <= dReducableTranDiscrQty)) {
			dDelQuantity = dQuantity;
			//reduce the discrepancy quantity
			if(_cat.isDebugEnabled()) {
				_cat.debug("Order Line: " + oOrderLine.getOrder_Line_Key());
				_cat.debug("Tran Discrepancy Qty Before Update: " + oOrderLine.getTran_Discrepancy_Quantity());
			}
			// Tran discrepancy quantity drops by the full unreceived quantity.
			oOrderLine.setTran_Discrepancy_Quantity(oOrderLine.getTran_Discrepancy_Quantity() - dQuantity);
			if(_cat.isDebugEnabled()) {
				_cat.debug("Tran Discrepancy Qty After Update: " + oOrderLine.getTran_Discrepancy_Quantity());
			}
			// Actual pricing quantity follows the discrepancy only when the line is not invoiced
			// on actuals.
			if(!YFCCommon.equals(oOrderLine.getInvoice_Based_On_Actuals(), "Y")) {
				if(_cat.isDebugEnabled())
					_cat.debug("Actual Pricing Quantity Before Update: " + oOrderLine.getActual_Pricing_Quantity());
				oOrderLine.setActual_Pricing_Quantity(oOrderLine.getActual_Pricing_Quantity() - dQuantity);
				if(_cat.isDebugEnabled())
					_cat.debug("Actual Pricing Quantity After Update: " + oOrderLine.getActual_Pricing_Quantity());
			}
		} else {
			if(_cat.isDebugEnabled()) {
				_cat.debug("Over receipt Quantity: " + oOrderLine.getOver_Receipt_Quantity());
				_cat.debug("Discrepancy qty: " + oOrderLine.getTran_Discrepancy_Quantity());
				_cat.debug("dUnrcvngQty: " + dQuantity);
			}
			// Split: the part that fits the over-receipt is deleted and the rest is added. E.g.
			// unreceiving 4 with 2 reducible gives delete 2 and add 2.
			dDelQuantity = dReducableTranDiscrQty;
			dAddQuantity = dQuantity - dReducableTranDiscrQty;
			//Reduce the discrepancy quantity by the reducable quantity
			if(_cat.isDebugEnabled())
				_cat.debug("Tran Discrepancy Qty Before Update: " + oOrderLine.getTran_Discrepancy_Quantity());
			// Only the reducible part is taken off the discrepancy, since the remainder is passed
			// on as an add message.
			oOrderLine.setTran_Discrepancy_Quantity(oOrderLine.getTran_Discrepancy_Quantity() - dReducableTranDiscrQty);
			if(_cat.isDebugEnabled())
				_cat.debug("Tran Discrepancy Qty After Update: " + oOrderLine.getTran_Discrepancy_Quantity());
			if(!YFCCommon.equals(oOrderLine.getInvoice_Based_On_Actuals(), "Y")) {
				if(_cat.isDebugEnabled())
					_cat.debug("Actual Pricing Quantity Before Update: " + oOrderLine.getActual_Pricing_Quantity());
				oOrderLine.setActual_Pricing_Quantity(oOrderLine.getActual_Pricing_Quantity() - dReducableTranDiscrQty);
				if(_cat.isDebugEnabled())
					_cat.debug("Actual Pricing Quantity After Update: " + oOrderLine.getActual_Pricing_Quantity());
			}
		}
		
		//accumulate the reduced quantity of the line with the delQuantity - needed for multiple message lines against the same line
		dd = dd + dDelQuantity;
		// Stored on the line so the next message line for the same order line sees what was
		// already reduced. handleTranDiscrepancy resets it to 0 once every message line has been
		// analyzed.
		oOrderLine.setAttribute("ReducedTranDiscrQty", new Double(dd));
		
		if(_cat.isDebugEnabled()) {
			_cat.debug("Del Qty: " + dDelQuantity);
			_cat.debug("Add Qty: " + dAddQuantity);
			_cat.debug("DiscrepancyQty: " + dReducableTranDiscrQty);
		}
		
		//One message could map to 2 internal messages: one for the quantity to be deleted and one for the quantity to be added
		if(YFCDoubleUtils.greaterThan(dDelQuantity,0.0)) {
			//Message for the qty to be deleted, with the base_drop_status of 3780
			YFSOrderMessageLine oDelMessageLine = (YFSOrderMessageLine)oOrderMessageLine.clone();
			oDelMessageLine.setQuantity(dDelQuantity);
			oDelMessageLine.setBaseDropStatus("3780");
			// The delete message does not ask for a to-status update. The add message leaves that
			// flag as cloned.
			oDelMessageLine.setToStatusUpdateRequiredFlag(false);
			delMessageLineList.add(oDelMessageLine);
		}
		if(YFCDoubleUtils.greaterThan(dAddQuantity,0.0)) {
			YFSOrderMessageLine oAddMessageLine = (YFSOrderMessageLine)oOrderMessageLine.clone();
			oAddMessageLine.setQuantity(dAddQuantity);
			oAddMessageLine.setBaseDropStatus("3780");
			addMessageLineList.add(oAddMessageLine);
		}
		
	}

}
