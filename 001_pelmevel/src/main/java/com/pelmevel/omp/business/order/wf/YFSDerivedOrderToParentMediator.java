/*
 * Turns the workflow message lines of derived orders into order message lines aimed at the parent
 * lines they were derived from. getMessageLines walks each incoming line, looks up its order by
 * the OrderHeaderKey in the line's key map, and drops lines whose order does not send to its
 * derived parent or whose from and drop status match. Each remaining line that has a
 * DerivedFromOrderLineKey becomes a new line carrying the parent's header, line and release keys,
 * and is passed to addLineToOrderMessage to build the map that is returned.
 */
package com.pelmevel.omp.business.order.wf;

import com.pelmevel.omp.business.order.YFSSuperOrderManager;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.omp.wf.YFSOrderMessageLine;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ycp.wf.YFSWorkFlowMessageData;
import com.pelmevel.shared.ycp.wf.YFSWorkFlowMessageLine;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.ycp.wf.server.YFSMessageMediator;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.log.YFCLogUtil;
import com.pelmevel.yfc.util.YFCCommon;

import java.util.HashMap;
import java.util.Map;

public class YFSDerivedOrderToParentMediator extends
		YFSOrderMessageMediator {

	private static YFCLogCategory cat = YFCLogCategory
			.instance(YFSDerivedOrderToParentMediator.class);

	/**
	 * One static instance is shared by every caller, and setInstance replaces it for all of them.
	 */
	private static YFSMessageMediator instance = new YFSDerivedOrderToParentMediator();

	public YFSMessageMediator getInstance() {
		return instance;
	}

	public void setInstance(YFSMessageMediator oObj) {
		instance = oObj;
	}

	@Override
	public Map getMessageLines(YFSContext oEnv,
			YFSWorkFlowMessageData oWFMessageData) {

		// Filled only through addLineToOrderMessage; if no line qualifies, an empty map is
		// returned.
		Map orderMap = new HashMap();
		String sOrderHeaderKey = null;
		YFSWorkFlowMessageLine oStruct = null;
		Map keyMap = null;

		/*
		 * Skips a line whose order does not send messages to its derived
		 * parent, or whose from status matches its drop status.
		 */
		for (int i = 0; i < oWFMessageData.getMessageLineList().size(); i++) {
			oStruct = (YFSWorkFlowMessageLine) oWFMessageData.getMessageLineList().get(i);

			keyMap = oStruct.getKeyMap();
			if (keyMap.containsKey("OrderHeaderKey")) {
				sOrderHeaderKey = (String) keyMap
						.get("OrderHeaderKey");
			} else {
				// The reset is needed because the variable lives outside the loop; without it, a
				// line with no key would be checked against the previous line's order.
				sOrderHeaderKey = null;
			}
			// Lines without an order header key skip this check and can still be sent to the
			// parent.
			if (!YFCUtils.isVoid(sOrderHeaderKey)) {
				YFS_Order_Header oOrder = (YFS_Order_Header) YFSSuperOrderManager
						.getOrderHeader(oEnv, "", "", sOrderHeaderKey, "",
								null);

				// If no order is found for the key, the skip check is bypassed and the line can
				// still be sent.
				if (oOrder != null) {
					if ((!oOrder.sendMessageToDerivedParent())
						|| (YFCCommon.equals(oStruct.getFromStatus(), oStruct
									.getDropStatus()))) {
						continue;
					}
				}
			}

			String sDerivedFromLineKey = (String) keyMap
					.get("DerivedFromOrderLineKey");
			// A line with no DerivedFromOrderLineKey adds nothing to the map.
			if (!YFCUtils.isVoid(sDerivedFromLineKey)) {

				YFSOrderMessageLine listeningOrderDetail = new YFSOrderMessageLine();
				String sDerivedFromHeaderKey = (String) keyMap
						.get("DerivedFromOrderHeaderKey");
				String sDerivedFromReleaseKey = (String) keyMap
						.get("DerivedFromOrderReleaseKey");
				listeningOrderDetail.setOrderHeaderKey(sDerivedFromHeaderKey);
				listeningOrderDetail.setOrderLineKey(sDerivedFromLineKey);
				listeningOrderDetail.setOrderReleaseKey(sDerivedFromReleaseKey);
				// The quantity is carried over unchanged, and the child's drop status becomes the
				// status the parent line listens to.
				listeningOrderDetail.setQuantity(oStruct.getQuantity());
				listeningOrderDetail.setListenedToStatus(oStruct.getDropStatus());
				listeningOrderDetail.setWorkFlowMessageLine(oStruct);
				addLineToOrderMessage(orderMap, listeningOrderDetail);
				listeningOrderDetail.setValidateChainedLine(false);
				
				/*
				 * The order release key is ignored when the derived from
				 * order release key is void.
				 */
				listeningOrderDetail
						.setIgnoreOrderReleaseKeyFlag(YFCCommon
								.isVoid(sDerivedFromReleaseKey));

				// The check keeps the long log string from being built when verbose logging is
				// off.
				if(YFCLogUtil.isVerboseEnabled() ) {
					cat.verbose("Adding DerivedToParent message For DerivedFromHeaderKey: "+sDerivedFromHeaderKey+" sDerivedFromLineKey :"+sDerivedFromLineKey+" sDerivedFromReleaseKey:"+sDerivedFromReleaseKey+" Quantity:"+oStruct.getQuantity()+" IgnoreOrderReleaseKeyFlag:"+listeningOrderDetail.getIgnoreOrderReleaseKeyFlag() );						
				}
				
			}

		}

		return orderMap;
	}
}
