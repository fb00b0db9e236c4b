/*
 * Declares the work order operations that callers reach through a YFSContext: creating, modifying
 * and cancelling a YFS_Work_Order, validating a change, filling one from XML, choosing its node
 * and pipeline, and adjusting demand and supply by a quantity. Orders travel as YFS_Work_Order
 * objects and request data as YFCElement trees. The interface itself fixes no call order.
 */
package com.pelmevel.shared.vas;

import com.pelmevel.shared.dbi.YFS_Work_Order;
import com.pelmevel.shared.dbi.YFS_Work_Order_Activity;
import com.pelmevel.shared.dbi.YFS_Work_Order_Component;
import com.pelmevel.shared.omp.YFSSchHeaderProxy;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.dom.YFCElement;

public interface VASWorkOrderManager
{
	public double cancelWorkOrder(YFSContext ctx, YFS_Work_Order wo, double dQuantity);
	public YFS_Work_Order createWorkOrder(YFSContext ctx, YFS_Work_Order wo);
	public void modifyWorkOrder(YFSContext ctx, YFS_Work_Order wo, YFCElement eWorkOrder);
	public YFSSchHeaderProxy getScheduleHeaderForWorkOrderAppointmentOptions(YFSContext ctx, YFS_Work_Order wo, YFCElement eleWorkOrderOptions);
	/**
	 * This overload takes a planning-validation flag, while the next takes an activity instead;
	 * both return a boolean verdict for the given node and reason code.
	 */
	public boolean validateModification(YFSContext ctx, String sNodeKey, YFS_Work_Order wo, String sReasonCode, boolean validatePlanning);
	public boolean validateModification(YFSContext ctx, String sNodeKey, YFS_Work_Order wo, YFS_Work_Order_Activity woa, String sReasonCode);
	public void massageModifyWorkOrderXML(YFSContext ctx, YFCElement eWorkOrderOptions, YFS_Work_Order wo);
	public void massageCreateWorkOrderXML(YFSContext ctx, YFCElement eWorkOrderOptions);
	public boolean isItemGroupCodeSwitchAllowed(YFSContext ctx, YFS_Work_Order wo);
	public YFS_Work_Order readWorkOrderFromXML(YFSContext ctx, YFS_Work_Order wo, YFCElement eWorkOrder);
	public void determinePipelineForWorkOrder(YFSContext ctx, YFS_Work_Order wo);
	public String determineWorkOrderNode(YFSContext ctx, YFS_Work_Order wo);
	/**
	 * Demand and supply adjustments each come in forms with and without a component, and only the
	 * supply forms also receive the work order input XML element.
	 */
	public void adjustDemand(YFSContext ctx, YFS_Work_Order wo, double dQuantity, String sNodeKey);
	public void adjustDemand(YFSContext ctx, YFS_Work_Order wo, YFS_Work_Order_Component woc, double dQuantity, String sNodeKey);
	public void adjustSupply(YFSContext ctx, YFS_Work_Order wo, double dQuantity, String sNodeKey, YFCElement workOrderInputXml);
	public void adjustSupply(YFSContext ctx, YFS_Work_Order wo, YFS_Work_Order_Component woc, double dQuantity, String sNodeKey, YFCElement workOrderInputXml);
	public YFCElement getWorkOrderTagTemplate(YFSContext ctx);
}
