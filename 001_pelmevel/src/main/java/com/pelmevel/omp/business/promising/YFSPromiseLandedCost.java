/*
 * Computes the landed-cost parts of a promise: handling cost at shipping and receiving nodes,
 * transfer cost between nodes, and final-leg transportation cost, each as a double in the
 * enterprise currency. The public entry points first check a flag on the promise header and return
 * 0 when that cost is not in use. They then choose between a user-exit path and an internal
 * calculation. The internal path adds up results from overloads that take either a shipment or a
 * product line choice. It prices by node type or transfer schedule and converts units of measure
 * and currency through YFSPromiseUtil. All members are static, and the logger is the only state.
 */
package com.pelmevel.omp.business.promising;

import com.pelmevel.shared.dbi.YFS_Node_Transfer_Schedule;
import com.pelmevel.shared.dbi.YFS_Ship_Node;
import com.pelmevel.shared.omp.OMPLiterals;
import com.pelmevel.shared.ycp.YCPAddressData;
import com.pelmevel.shared.ycp.YCPFactory;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ydm.YDMFactory;
import com.pelmevel.shared.ysc.YSCFactory;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.dom.YFCNodeList;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDoubleUtils;
import com.pelmevel.yfs.util.YFSConsts;
import com.pelmevel.yfs.util.YFSErrors;
import com.pelmevel.yfs.util.YFSUserExistConsts;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import com.pelmevel.yfs.core.YFSSystem;

public class YFSPromiseLandedCost implements OMPLiterals, YFSConsts, YFSErrors,
	YFSUserExistConsts {
	private static YFCLogCategory cat = YFCLogCategory
			.instance(YFSPromiseLandedCost.class);

	/**
	 * Sums handling cost over the given shipments. The header's handling-cost flag is checked
	 * first, so no node lookups happen when handling cost is off.
	 */
	public static double getHandlingCost(YFSPromiseHeader oPromiseHeader,
			Set colShipments) {
		double totalCost = 0;
		if (! oPromiseHeader.isHandlingCostUsed())
			return 0;

		// The choice between the user exit and the internal calculation is made from the header's
		// context and enterprise code.
		if (isHandlingCostUEImplemented(oPromiseHeader.getContext(),
				oPromiseHeader.getEnterpriseCode())) {
			totalCost = computeHandlingCostExternally(oPromiseHeader,
					colShipments);
		} else {
			totalCost = computeHandlingCostInternally(oPromiseHeader,
					colShipments);
		}

		cat.debug("TotalHandlingCost for Shipments:" + totalCost);

		return totalCost;
	}

	/**
	 * Sums transfer cost over the shipments. It is gated by the header's transportation-cost flag,
	 * the same switch that computeFinalLegCost checks.
	 */
	public static double getTransferCost(YFSPromiseHeader oPromiseHeader,
			Set colShipments) {
		double totalCost = 0;

		if (! oPromiseHeader.isTransportationCostUsed())
			return 0;

		if (isTransferCostUEImplemented(oPromiseHeader.getContext(),
				oPromiseHeader.getEnterpriseCode())) {
			totalCost = computeTransferCostExternally(oPromiseHeader,
					colShipments);
		} else {
			totalCost = computeTransferCostInternally(oPromiseHeader,
					colShipments);
		}
		cat.debug("TotalTransferCost for Shipments:" + totalCost);

		return totalCost;
	}

	/**
	 * Totals the last-leg transportation cost of the shipments. Costs already set on a shipment
	 * are reused, and the rest are priced in a single batch call.
	 */
	public static double computeFinalLegCost(YFSPromiseHeader oPromiseHeader,
			Set colShipments) {
		double totalCost = 0;

		if (! oPromiseHeader.isTransportationCostUsed())
			return 0;

		List colShipmentsForCostingUE = new ArrayList();

		Iterator itr = colShipments.iterator();
		while (itr.hasNext()) {
			YFSPromiseShipment oShipment = (YFSPromiseShipment) itr.next();
			// Shipments with no optimal carrier service, and delivery shipments, add nothing to
			// the final-leg total.
			if (YFCCommon.isVoid(oShipment.getOptimalCarrierService())
					|| (oShipment.isDelivery()))
				continue;
			// A cost already set on the shipment is used as is, so that shipment is kept out of
			// the batch sent to the user exit.
			if (oShipment.isLastLegTransportationCostSet()) {
				totalCost += oShipment.getLastLegTransportationCost();
				continue;
			}
			colShipmentsForCostingUE.add(oShipment);
		}
		// Every shipment that still needs a price goes to the transportation cost user exit in one
		// call, made only when there is at least one such shipment.
		if (colShipmentsForCostingUE.size() > 0) {
			YDMFactory
					.getInstance()
					.getRoutingUtils()
					.invokeGetTransportationCostUE(
							oPromiseHeader.getContext(),
							colShipmentsForCostingUE);
		}

		// This second pass reads back the last-leg cost of each shipment sent to the exit call, so
		// the sum relies on that call having set it.
		Iterator itr1 = colShipmentsForCostingUE.iterator();
		while (itr1.hasNext()) {
			YFSPromiseShipment oShipment = (YFSPromiseShipment) itr1.next();
			totalCost += oShipment.getLastLegTransportationCost();
		}

		cat.debug("TotalFinalLegCost for Shipments:" + totalCost);

		return totalCost;
	}

	// private methods
	private static double computeHandlingCostInternally(
			YFSPromiseHeader promiseHeader, Set colShipments) {
		// Adds up per-shipment handling cost. A null or empty set gives 0.
		String sEnterpriseCode = promiseHeader.getEnterpriseCode();
		YFSContext env = promiseHeader.getContext();
		double dTotalCost = 0;
		if (colShipments != null && colShipments.size() > 0) {

			Iterator itr = colShipments.iterator();
			while (itr.hasNext()) {
				YFSPromiseShipment oShipment = (YFSPromiseShipment) itr.next();
				double dUnitWeight = 0;
				// Unit weight is the shipment's average: for example, a total weight of 30 over 12
				// units gives 2.5. With zero units it stays 0, which avoids dividing by zero and
				// drops the weight charge.
				if (YFCDoubleUtils.greaterThan(oShipment.getTotalUnits(), 0)) {
					dUnitWeight = oShipment.getTotal_Weight() / oShipment.getTotalUnits();
				}
				// Each shipment counts as exactly one shipment for the per-shipment charge, with
				// its own line and unit totals.
				dTotalCost += computeHandlingCostInternally( promiseHeader,
						oShipment.getShip_From_Node(), oShipment.getReceivingNode(), 1,
						oShipment.getTotalLines(), oShipment.getTotalUnits(), dUnitWeight,
						oShipment.getTotal_Weight_Uom() );
			}
		}
		return dTotalCost;
	}

	// Handling Cost for Product Line Choice
	public static double computeHandlingCostInternally( YFSPromiseHeader promiseHeader,
			YFSPromiseProdLineChoice oChoice ) {
		// Weight and its UOM come from the choice's item. Without an item they stay 0 and empty,
		// so only the per-line and per-unit charges apply.
		String sWeightUom = "";
		double dUnitWeight = 0;
		if (oChoice.getPromiseLine().getItemObject() != null) {
			sWeightUom = oChoice.getPromiseLine().getItemObject().getUnit_Weight_Uom();
			dUnitWeight = oChoice.getPromiseLine().getItemObject().getUnit_Weight();
		}
		
		// A choice is priced as zero shipments and one line, so the per-shipment charge never
		// applies here. Units are the inventory variable's current value, and the receiving node
		// comes from the choice's address data.
		return computeHandlingCostInternally(promiseHeader,
			oChoice.getNodeKey(), oChoice.getAddressData().getRecvNode(), 
			0, 1, oChoice.getInvQtyVar().getValue(), dUnitWeight, sWeightUom );
	}

	/**
	 * Shared formula for both overloads, applied to each side. Cost is shipments times the
	 * per-shipment rate, plus lines times the per-line rate, plus units times the per-unit rate,
	 * plus units times unit weight (in the node type's weight UOM) times the per-weight rate.
	 * Every rate is looked up on the header by the node's type.
	 */
	private static double computeHandlingCostInternally(
			YFSPromiseHeader promiseHeader, String sFromNode, String sToNode, long lTotalShipments,
			long lTotalLines, double dTotalUnits, double dUnitWeight, String sWeightUom) {

		double dOutboundCost = 0;
		double dInboundCost = 0;
		double dTotalCost = 0;

		// *********************************
		// Calculate Outbound Handling Cost
		// *********************************
		YFS_Ship_Node oShipNode =
				YCPFactory.getInstance().getShipNode( promiseHeader.getContext(), sFromNode );
		// The ship-from node must resolve to a ship node, and its type selects every outbound
		// rate. For example, with 1 shipment, 2 lines, 10 units weighing 1.5 each in the handling
		// UOM, and rates 5, 1, 0.5 and 0.2, outbound cost is 5 + 2 + 5 + 3 = 15 before currency
		// conversion.
		dOutboundCost += promiseHeader.getOutboundHandlingShipmentCost(oShipNode.getNode_Type())
			* lTotalShipments;
		dOutboundCost += lTotalLines
			* promiseHeader.getOutboundHandlingShipmentLineCost( oShipNode.getNode_Type() );
		dOutboundCost += dTotalUnits
			* promiseHeader.getOutboundHandlingShipmentUnitCost( oShipNode.getNode_Type() );
		// Unit weight is first converted from the item or shipment UOM into the UOM that the node
		// type's weight rate uses.
		dOutboundCost += dTotalUnits
			* YFSPromiseUtil.getQuantityInNewUOM( promiseHeader, dUnitWeight, sWeightUom,
				promiseHeader.getOutboundHandlingWeightUOM(oShipNode.getNode_Type()) )
			* promiseHeader.getOutboundHandlingShipmentUnitWeightCost( oShipNode.getNode_Type() );
		
		// Outbound cost is converted from the shipping node type's currency before it is added to
		// inbound cost, which may be kept in a different node type's currency.
		dOutboundCost = YFSPromiseUtil.getCostInEnterpriseCurrency( promiseHeader, 
			dOutboundCost, promiseHeader.getNodeTypeCurrency(oShipNode.getNode_Type()));

		// *********************************
		// Calculate Inbound Handling Cost
		// *********************************
		if( !YFCCommon.isVoid( sToNode ) )
		{
			// Inbound handling applies only when there is a receiving node; otherwise the total is
			// outbound cost alone. All inbound rates come from the receiving node's type.
			YFS_Ship_Node oReceivingNode = 
				YCPFactory.getInstance().getShipNode( promiseHeader.getContext(), sToNode );
			dInboundCost += promiseHeader.getInboundHandlingShipmentCost( oReceivingNode.getNode_Type() )
				* lTotalShipments;
			dInboundCost += lTotalLines
				* promiseHeader.getInboundHandlingShipmentLineCost( oReceivingNode.getNode_Type() );
			dInboundCost += dTotalUnits
				* promiseHeader.getInboundHandlingShipmentUnitCost( oReceivingNode.getNode_Type() );
			dInboundCost += dTotalUnits
				* YFSPromiseUtil.getQuantityInNewUOM( promiseHeader, dUnitWeight, sWeightUom,
					promiseHeader.getInboundHandlingWeightUOM( oReceivingNode.getNode_Type() ) )
				* promiseHeader.getInboundHandlingShipmentUnitWeightCost( oReceivingNode.getNode_Type() );
			
			// Converted separately, from the receiving node type's currency.
			dInboundCost = YFSPromiseUtil.getCostInEnterpriseCurrency( promiseHeader, 
					dInboundCost, promiseHeader.getNodeTypeCurrency(oReceivingNode.getNode_Type()));
		}

		// *********************************
		// Total Handling Cost
		// *********************************
		dTotalCost += dOutboundCost + dInboundCost;
		return dTotalCost;

	}

	// private methods
	private static double computeHandlingCostExternally(
			YFSPromiseHeader promiseHeader, Set colShipments) {
		return 0;
	}

	private static void getShipmentsXMLForHandlingUE(YFCDocument inDoc, Set colShipments) {
		YFCElement root = inDoc.getDocumentElement();

		if (colShipments != null && colShipments.size() > 0) {
			Iterator itr = colShipments.iterator();
			while (itr.hasNext()) {
				YFSPromiseShipment oShipment = (YFSPromiseShipment) itr.next();

				YFCElement eShipment = inDoc.createElement("Shipment");

				eShipment.setAttribute("TotalWeight",
						oShipment.getTotal_Weight());
				eShipment.setAttribute("TotalWeightUOM",
						oShipment.getTotal_Weight_Uom());

				eShipment.setAttribute("TotalVolume",
						oShipment.getTotal_Volume());
				eShipment.setAttribute("TotalVolumeUOM",
						oShipment.getTotal_Volume_Uom());

				eShipment.setAttribute("EnterpriseCode", oShipment
						.getEnterprise_Code());

				eShipment.setAttribute("OrderHeaderKey", oShipment
						.getOrderReference());
				eShipment.setAttribute("ShipNode", oShipment
						.getShip_From_Node());
				eShipment.setAttribute("ReceivingNode", oShipment
						.getReceivingNode());
				eShipment.setAttribute("TotalQuantity", oShipment.getTotalUnits());
				eShipment.setAttribute("TotalLines", oShipment.getTotalLines());
				eShipment.setAttribute("ShipmentID", oShipment.getShipmentID());

				root.appendChild(eShipment);
			}// of while
		}
	}

	private static double processHandlingCostUEOutXML(YFCElement eOutXML,
			Set colShipments) {
		double dCost = 0;
		if (eOutXML != null && colShipments != null && colShipments.size() != 0) {

			YFCNodeList colCosts = eOutXML
					.getElementsByTagName("Shipment");
			String sCurrency = "";
			double dHandlingCost = 0;

			Iterator itr = colShipments.iterator();
			while (itr.hasNext()) {
				YFSPromiseShipment oShipment = (YFSPromiseShipment) itr.next();
				for (int i = 0; i < colCosts.getLength(); i++) {
					YFCElement eCost = (YFCElement) colCosts.item(i);
					if (YFCCommon.equals(oShipment.getShipmentID(), eCost
							.getIntAttribute("ShipmentID"))) {
						sCurrency = eCost.getAttribute("Currency");
						dHandlingCost = eCost
								.getDoubleAttribute("HandlingCost");
						dHandlingCost = YFSPromiseUtil
								.getCostInEnterpriseCurrency(oShipment
										.getPromiseHeader(), dHandlingCost,
										sCurrency);

						dCost += dHandlingCost;
						break;
					}
				}
			}
			return dCost;
		}

		return dCost;
	}

	// private methods
	private static double computeTransferCostInternally(
			YFSPromiseHeader promiseHeader, Set colShipments) {
		// Each shipment is priced from its own distance, weight and address data, with no product
		// choice passed in.
		double dCost = 0;
		if (colShipments != null && colShipments.size() > 0) {

			Iterator itr = colShipments.iterator();
			while (itr.hasNext()) {
				YFSPromiseShipment oShipment = (YFSPromiseShipment) itr.next();
				dCost += computeTransferCostInternally( 
						promiseHeader.getContext(), promiseHeader,
						oShipment.getDistance(), 
						oShipment.getDistanceUOM(),
						oShipment.getTotal_Weight(), 
						oShipment.getTotal_Weight_Uom(),
								oShipment.getAddressData(),
						oShipment, null);
			}
		}
		return dCost;
	}

	/**
	 * Prices one transfer, for either a shipment or a product line choice. A transfer schedule's
	 * per-unit cost is used when the address data asks for the standard schedule and the schedule
	 * has one. Otherwise the cost is a cost factor times distance times weight, with each quantity
	 * converted into the factor's UOMs. A non-void oChoice takes precedence, and oShipment is read
	 * only when oChoice is void.
	 */
	public static double computeTransferCostInternally( YFSContext env,
		YFSPromiseHeader oHeader,
		double dCurrentDistance, String sCurrentDistanceUom,
		double dCurrentWeight, String sCurrentWeightUom,
		YCPAddressData data, YFSPromiseShipment oShipment,
		YFSPromiseProdLineChoice oChoice)
	{
		double costFactor = 0;
		String sDistanceUom = "";
		String sWeightUom = "";
		// The factor-based cost is always converted from this header currency, whichever factor
		// set is chosen. Per-unit schedule prices use the schedule's own currency instead.
		String sCurrency = oHeader.getCostFactorCurrency();
		
		// The standard transfer schedule is looked up through the context's cache, by the address
		// data's ship node and receiving node.
		if( data.isUseStdTransferSch() )
		{
			Double costPerUnit = null;
			// get transfer schedule
			YFS_Node_Transfer_Schedule oTransfer = YSCFactory.getCache(env).
				getTransferSchedule( env, data.getShipNode(),
					data.getRecvNode() );

			if( !YFCCommon.isVoid(oTransfer) )
			{
				costPerUnit = oTransfer.getTran_Sch_Cost_Per_Unit();
				// With a per-unit cost, a choice is priced on the maximum of its quantity variable
				// and a shipment on its total units. A shipment with zero units falls through to
				// the factor formula rather than returning 0.
				if( !YFCCommon.isVoid(costPerUnit) )
				{
					// cost per unit provided
					if( !YFCCommon.isVoid(oChoice) ) // invoked for a product choice object
						return YFSPromiseUtil.getCostInEnterpriseCurrency(oHeader, 
								(costPerUnit * oChoice.getQuantityVar().getMaxValue()),
								oTransfer.getCost_Factor_Currency());
					else if( !YFCDoubleUtils.equals( oShipment.getTotalUnits(), 0.0 ) )
						// invoked for a shipment and the units are not void
						return YFSPromiseUtil.getCostInEnterpriseCurrency(oHeader, 
								(costPerUnit * oShipment.getTotalUnits()),
								oTransfer.getCost_Factor_Currency());						
				}
			}

			// cost per unit not applicable, use transfer schedule cost factors

			costFactor = oHeader.getTranSchCostFactor();
			// Reached when there is no schedule, no per-unit cost, or a zero-unit shipment; the
			// header's schedule cost factor and its distance and weight UOMs apply.
			sDistanceUom = oHeader.getTranSchCFDistUOM();
			sWeightUom = oHeader.getTranSchCFWeightUOM();
		}
		else  // Use carrier service cost factors
		{
			// Without the standard schedule, the header's carrier service cost factor and its UOMs
			// are used.
			costFactor = oHeader.getCarrierSrvcCostFactor();
			sDistanceUom = oHeader.getCarrierSrvcCFDistUOM();
			sWeightUom = oHeader.getCarrierSrvcCFWeightUOM();
		}

		// For example, a factor of 0.01 with 200 in the distance UOM and 50 in the weight UOM
		// gives 0.01 × 200 × 50 = 100 in the cost factor currency. A zero distance or weight gives
		// 0.
		double dCost = costFactor
			* YFSPromiseUtil.getQuantityInNewUOM(
				oHeader, dCurrentDistance, sCurrentDistanceUom, sDistanceUom)
			* YFSPromiseUtil.getQuantityInNewUOM(
				oHeader, dCurrentWeight, sCurrentWeightUom, sWeightUom);

		dCost = YFSPromiseUtil.getCostInEnterpriseCurrency(oHeader, dCost, sCurrency);

		return dCost;
	}

	private static double computeTransferCostExternally(
			YFSPromiseHeader promiseHeader, Set colShipments) {
		return 0;
	}

	private static double processTransferCostUEOutXML(YFCElement eOutXML,
			Set colShipments) {
		double dCost = 0;
		if (eOutXML != null && colShipments != null && colShipments.size() != 0) {

			YFCNodeList colCosts = eOutXML
					.getElementsByTagName("Shipment");
			String sCurrency = "";
			double dTransferCost = 0;

			Iterator itr = colShipments.iterator();
			while (itr.hasNext()) {
				YFSPromiseShipment oShipment = (YFSPromiseShipment) itr.next();
				for (int i = 0; i < colCosts.getLength(); i++) {
					YFCElement eCost = (YFCElement) colCosts.item(i);
					if (YFCCommon.equals(oShipment.getShipmentID(), eCost
							.getIntAttribute("ShipmentID"))) {
						sCurrency = eCost.getAttribute("Currency");
						dTransferCost = eCost
								.getDoubleAttribute("TransferCost");
						dTransferCost = YFSPromiseUtil
								.getCostInEnterpriseCurrency(oShipment
										.getPromiseHeader(), dTransferCost,
										sCurrency);

						dCost += dTransferCost;
						break;
					}
				}
			}
			return dCost;
		}

		return dCost;
	}

	private static void getShipmentsXMLForTransferUE( YFSContext env, YFCDocument inDoc, Set colShipments) {
		YFCElement root = inDoc.getDocumentElement();

		if (colShipments != null && colShipments.size() > 0) {
			YFS_Node_Transfer_Schedule transfer;
			
			Iterator itr = colShipments.iterator();
			while (itr.hasNext()) {
				
				YFSPromiseShipment oShipment = (YFSPromiseShipment) itr.next();

				YFCElement eShipment = inDoc.createElement("Shipment");

				eShipment.setAttribute("TotalWeight",
						oShipment.getTotal_Weight());
				eShipment.setAttribute("TotalWeightUOM",
						oShipment.getTotal_Weight_Uom());

				eShipment.setAttribute("TotalVolume",
						oShipment.getTotal_Volume());
				eShipment.setAttribute("TotalVolumeUOM",
						oShipment.getTotal_Volume_Uom());

				eShipment.setAttribute("EnterpriseCode", oShipment
						.getEnterprise_Code());
				eShipment.setAttribute("BuyerOrganizationCode", oShipment
						.getBuyer_Organization_Code());
				eShipment.setAttribute("SellerOrganizationCode", oShipment
						.getSeller_Organization_Code());
				eShipment.setAttribute("OrderHeaderKey", oShipment
						.getOrderReference());
				eShipment.setAttribute("ShipNode", oShipment.getShip_From_Node());
				eShipment.setAttribute("ReceivingNode", oShipment.getReceivingNode());
				
				eShipment.setAttribute( "Distance", oShipment.getDistance() );
				eShipment.setAttribute( "DistanceUOM", oShipment.getDistanceUOM() );

				eShipment.setAttribute("ShipmentID", oShipment.getShipmentID());

				// check if transfer schedule valid
				transfer = YSCFactory.getCache(env).
					getTransferSchedule(env, 
						oShipment.getShip_From_Node(), 
						oShipment.getReceivingNode());
				
				if( transfer != null )
				{
					eShipment.setAttribute( "HasTransferSchedule", true );
					eShipment.setAttribute( "NodeTransferScheduleKey", 
						transfer.getNode_Transfer_Schedule_Key() );
				}
				else
				{
					eShipment.setAttribute( "HasTransferSchedule", false );
					eShipment.setAttribute( "CarrierServiceCode", 
						oShipment.getOptimalCarrierService() );					
				}
				
				eShipment.setAttribute( "ExpectedTransferCost", 
					String.valueOf( computeTransferCostInternally(
						env, 
						oShipment.getPromiseHeader(),
						oShipment.getDistance(), 
						oShipment.getDistanceUOM(),
						oShipment.getTotal_Weight(), 
						oShipment.getTotal_Weight_Uom(),
						oShipment.getAddressData(),
						oShipment, null) ) );

				root.appendChild(eShipment);
			}// of while
		}// of if
	}

	private static boolean isTransferCostUEImplemented(YFSContext oEnv,
			String sEnterpriseCode) {
		return false;
	}

	private static boolean isHandlingCostUEImplemented(YFSContext oEnv,
			String sEnterpriseCode) {
		return false;
	}

	/**
	 * Reads from a system property the hours of supply to use when current supply is zero. It
	 * falls back to 0.01 when the property is void, and a non-numeric value makes
	 * Double.parseDouble throw NumberFormatException.
	 */
	public static double getHoursOfSupplyForZeroCurrentSupply() 
	{
		String sHrsOfSupplyForZeroSupply = YFSSystem.getProperty("yfs.promising.HoursOfSupplyForZeroAvailableSupply");
		return (!YFCCommon.isVoid(sHrsOfSupplyForZeroSupply)) ? Double.parseDouble(sHrsOfSupplyForZeroSupply) : 0.01;	
	}
}
