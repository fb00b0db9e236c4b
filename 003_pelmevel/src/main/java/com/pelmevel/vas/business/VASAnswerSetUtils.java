/*
 * When a work order's service location address has changed, the order is flagged to retain answer
 * sets and it has an order header, asks the work order manager to carry the answer sets from the
 * old service location key over to the new one; handleAnswerSets is the public entry and passes
 * straight to the private check.
 */
package com.pelmevel.vas.business;

import com.pelmevel.shared.dbi.YFS_Work_Order;
import com.pelmevel.shared.omp.OMPFactory;
import com.pelmevel.shared.vas.VASErrorCodes;
import com.pelmevel.shared.ycp.YCPConstants;
import com.pelmevel.shared.ycp.YCPErrorCodes;
import com.pelmevel.shared.ycp.YCPLiterals;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ycp.YSharedAPILiterals;
import com.pelmevel.yfc.util.YFCCommon;

public class VASAnswerSetUtils implements YCPLiterals, YCPConstants, YSharedAPILiterals, YCPErrorCodes, VASErrorCodes{

	public static void handleAnswerSets(YFSContext oEnv, YFS_Work_Order oWorkOrder ) {
		retainAnswerSets(oEnv, oWorkOrder);
	}

	private static void retainAnswerSets(YFSContext oEnv, YFS_Work_Order oWorkOrder ){
		// All three conditions must hold; the header check keeps the manager call from running
		// with no order to attach the answer sets to.
		if (oWorkOrder.hasAttributeChanged("", "ServiceLocationAddressKey") &&
			YFCCommon.equals("Y", oWorkOrder.getRetain_Answer_Sets()) &&  oWorkOrder.getOrderHeader() != null ){
			OMPFactory.getInstance().getOMPWorkOrderManager().retainAnswerSetsForShipTo(oEnv, oWorkOrder.getOrderHeader(), oWorkOrder.getOldServiceLocationKey(),
					oWorkOrder.getService_Location_Address_Key());
		}
	}
}
