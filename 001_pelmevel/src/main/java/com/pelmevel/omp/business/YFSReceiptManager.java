/*
 * Loads the order releases that have container details on a given shipment into a caller-supplied
 * list. It times the call and wraps any database error with the shipment and query for context.
 */
package com.pelmevel.omp.business;

import com.pelmevel.shared.dbclasses.YFS_Order_ReleaseDBHome;
import com.pelmevel.shared.dbi.YFS_Shipment;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.util.YFSConsts;
import com.pelmevel.yfs.util.YFSErrors;
import com.pelmevel.yfs.util.YFSStatusDefns;

import java.util.List;

/*  
 * This class contains methods used when receiving a shipment. 
 */

public class YFSReceiptManager implements YFSConsts, YFSErrors, YFSStatusDefns {
	
	private static YFCLogCategory cat = YFCLogCategory
			.instance(YFSReceiptManager.class);
		
		/** 
		 * Method to get Order Release for a given shipment.
		 * 
		 * @param oEnv - Context.
		 * @param oShipment - Shipment.
		 * @param colOrderRelease - List for storing Order Release's from the database.
		 */
	public void getOrderReleaseForShipment(YFSContext oEnv,
			YFS_Shipment oShipment, List colOrderRelease) {
		// The timer is ended in the finally block, so it closes even when the load throws.
		cat.beginTimer("getOrderReleaseForShipment");
		try {
			String sFunctionName = "getOrderReleaseForShipment";
			PLTQueryBuilder qry = new PLTQueryBuilder();
			// Selecting releases by key IN a subquery yields each release once, however many
			// container detail rows point to it.
			qry
					.append(" ORDER_RELEASE_KEY IN (  SELECT DISTINCT YFS_CONTAINER_DETAILS.ORDER_RELEASE_KEY ");
			qry
					.append(" FROM YFS_CONTAINER_DETAILS  WHERE YFS_CONTAINER_DETAILS.SHIPMENT_KEY = '");
			qry.append(oShipment.getShipment_Key()).append("' )");

			try {
				// Integer.MAX_VALUE leaves the row count effectively unbounded.
				YFS_Order_ReleaseDBHome.getInstance().listWithWhere(oEnv, qry,
						colOrderRelease, Integer.MAX_VALUE);
			} catch (YFCException ex) {
				// The rethrown error carries code YFS10051 plus the table name, shipment key and
				// readable where-clause.
				YFCException yex = new YFCException(ex,
						"YFS10051");
				yex.setAttribute("TableName", "YFS_Order_Release");
				yex.setAttribute("ShipmentKey", oShipment.getShipment_Key());
				yex
						.setAttribute("sWhereClause", qry
								.getReadableWhereClause());
				throw yex;
			}
		} finally {
			cat.endTimer("getOrderReleaseForShipment");
		}
	}
	
}
