package com.pelmevel.omp.business.promising;

import com.pelmevel.omp.business.order.YFSTransitTimeAndDateCalculator;
import com.pelmevel.shared.dbclasses.YFS_Node_Transfer_ScheduleDBHome;
import com.pelmevel.shared.dbi.YFS_Node_Transfer_Schedule;
import com.pelmevel.shared.dbi.YFS_Ship_Node;
import com.pelmevel.shared.ycp.YCPAddressData;
import com.pelmevel.shared.ycp.YCPFactory;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.yfc.date.YDate;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDataBuf;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.common.YFSRuleManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

//Represents a supply node in the context of promising
public class YFSPromiseNode {
	//Node and organization form the key

	private YFS_Ship_Node nodeObject = null;
	/**
	 * Shared by the lazy lookups below; getNodeObject and the notification-time methods read its
	 * context, enterprise, order reference and current time, so it has to be set before any of
	 * them is called.
	 */
	private YFSPromiseHeader promiseHeader = null;
	private String node = null;
	private String organization = null;
	private long minNotificationTime = 0;
	/**
	 * Rush code to minimum notification time. The blank key holds the default entry, and the
	 * rush-code lookups fall back to it.
	 */
	private Map<String, Long> mapMinNotificationTime = new HashMap<String, Long>();
	/**
	 * Set after the first load, so the map is read once per instance. Even an empty result counts
	 * as loaded and is never fetched again.
	 */
	private boolean minTimeSet = false;;
	/**
	 * Address data whose transit time was computed for the node; lines without a predefined
	 * transit time search this list when multi-hop is off.
	 */
	private List toAddressDataList = new ArrayList();
	/**
	 * One address data per line, keyed by the line itself, whether or not its transit time was
	 * predefined.
	 */
	private Map toLineAddressDataMap = new HashMap();
	/**
	 * Per-line address data searched when multi-hop is allowed. Lines with a predefined transit
	 * time are never added here.
	 */
	private Map<YFSPromiseLine, Collection<YCPAddressData>> mapLineToAddressDatas = new HashMap<YFSPromiseLine, Collection<YCPAddressData>>();
	private Set relevantShipDateSet = new HashSet();
	/**
	 * Sorted view of relevantShipDateSet, built lazily. It is set back to null whenever a date is
	 * added or the node is reset, so it never goes stale.
	 */
	private List sortedDateList = null;
	private List promiseItemList = new ArrayList();

	private double outboundHandlingCost = -1.0;
	private double inboundHandlingCost = -1.0;

	/**
	 * Cache of transfer schedules keyed by the untrimmed receiving node. A null result is cached
	 * too, so a missing schedule is queried only once.
	 */
	Map transferMap = new HashMap();

	private static YFCLogCategory cat = YFCLogCategory.instance(YFSPromiseNode.class);

	public String getNode() {
		return node;
	}
	public YFS_Ship_Node getNodeObject() {
		// Loaded on first use through the factory instance, using the header's context.
		if (this.nodeObject == null) {
			nodeObject = YCPFactory.getInstance().getShipNode(promiseHeader.getContext(), node);
		}
		return nodeObject;
	}
	public Map getMinNotificationTimeMap(YFSContext oEnv) {
		if (!minTimeSet) {
			mapMinNotificationTime = getNodeObject().getMinNotificationTimeMap(oEnv,
					this.promiseHeader.getEnterprise().getOrganization_Code(), this.promiseHeader.getOrderReference(),
					this.promiseHeader.getNow().getYDate());
			this.minTimeSet = true;
		}
		return this.mapMinNotificationTime;
	}
	/**
	 * The declared type is a boxed Long, but the result is never null; an absent entry gives 0.
	 */
	public Long getMinNotificationTime(YFSContext oEnv, String sRushCode) {
		// fall back to the default (blank) rush code when none or an unknown one is given
		if (YFCCommon.isVoid(sRushCode)) {
			sRushCode = "";
		}
		// A rush code with no entry of its own uses the blank default. If that is missing as well,
		// the result is 0.
		if (!this.getMinNotificationTimeMap(oEnv).containsKey(sRushCode)) {
			sRushCode = "";
		}
		Long lValue = (Long) this.getMinNotificationTimeMap(oEnv).get(sRushCode);
		if (lValue != null) {
			return lValue.longValue();
		} else {
			return new Long(0);
		}
	}

	/*
	 * This method returns 0 if there is no notification time defined against nodes ship node record
	 */
	public long getMinNotificationTime(YFSContext oEnv  ) {
		String sRushCode = "";
		Long lValue = (Long) this.getMinNotificationTimeMap(oEnv).get(sRushCode);
		if (lValue != null) {
			return lValue.longValue();
		} else {
			return 0;
		}

	}

	/*
	 * This method returns 0 if there is no notification time defined against nodes ship node record
	 */
	public long getSmallestMinNotificationTime(YFSContext oEnv  ) {
		// -1 means nothing seen yet. Every real value replaces it, so an empty map returns 0.
		long lSmallest = -1;
		Iterator iter = this.getMinNotificationTimeMap(oEnv).keySet().iterator();
		while (iter.hasNext()) {
			// Unboxed without a null check, so a null value in the map throws here.
			long lCurrent = ((Long) this.getMinNotificationTimeMap(oEnv).get(iter.next())).longValue();
			if ((lSmallest == -1) || (lCurrent < lSmallest)) {
				lSmallest = lCurrent;
			}

		}
		if (lSmallest == -1) {
			return 0;
		} else {
			return lSmallest;
		}

	}

	public String getNodeType() {
		return getNodeObject().getNode_Type();
	}

	public String getOrganization() {
		return organization;
	}
	public void setNode(String string) {
		node = string;
	}
	public void setOrganization(String string) {
		organization = string;
	}

	//returns appropriate YCPAddressData for this inventory position
	public YCPAddressData getAddressData(YFSContext oEnv, YFSPromiseHeader oPromiseHeader,
			YFSPromiseProdLine oPromiseLine) {
		YCPAddressData oDataForLine = getFromStoredAddress(oPromiseLine);
		if (oDataForLine == null) {
			oDataForLine = createDataForLine(oEnv, oPromiseHeader, oPromiseLine);
		}
		return oDataForLine;
	}

	private YCPAddressData createDataForLine(YFSContext oEnv, YFSPromiseHeader oPromiseHeader,
			YFSPromiseProdLine oPromiseLine) {
		YCPAddressData oDataForLine = new YCPAddressData();
		oDataForLine.setCarrier_Service_Code(oPromiseLine.getCarrier_Service_Code());
		oDataForLine.setCarrier(oPromiseLine.getScac());
		oDataForLine.setShipToPersonInfo(oPromiseLine.getShipToPersonInfo());
		oDataForLine.setRecvNode(oPromiseLine.getReceiving_Node());

		// ship from this supply node
		oDataForLine.setShipNode(node);
		oDataForLine.setEnterpriseKey(oPromiseHeader.getEnterpriseCode());

		// Unlike getNodeObject, this fills the node object from the context's cache rather than
		// the factory instance.
		if (this.nodeObject == null) {
			nodeObject = YCPFactory.getCache(oEnv).getShipNode(oEnv, getNode());
		}
		oDataForLine.setShipFromPersonInfo(nodeObject.getShipNodePersonInfo());

		// a line with its own carrier service (other than replenishment) does not use the standard transfer schedule
		if (!YFCUtils.isVoid(oPromiseLine.getCarrier_Service_Code())
				&& !YFCCommon.equals(YFSPromiseConsts.YFS_SUPPORT_TYPE_REPLEN, oPromiseLine.getSupportType())) {
			oDataForLine.setUseStdTransferSch(false);
		}

		// Replenishment lines with no transfer schedule to the receiving node take the carrier
		// service from the system rule. If the rule lookup throws, the service is set to blank and
		// the standard-transfer flag is left as it was.
		if (YFCCommon.equals(YFSPromiseConsts.YFS_SUPPORT_TYPE_REPLEN, oPromiseLine.getSupportType())
				&& this.getTransferSchedule(oEnv, oPromiseLine.getReceiving_Node()) == null) {
			// no transfer schedule: use the DEFAULT_CARRIER_SERVICE_FOR_TRANSFER rule
			String sCarrierService;
			YFCDataBuf oDataBuf = new YFCDataBuf();
			oDataBuf.append("EnterpriseCode", oPromiseHeader.getEnterpriseCode());
			try {
				sCarrierService = YFSRuleManager.getSystemRules(oEnv, oDataBuf, "ORDER",
						"DEFAULT_CARRIER_SERVICE_FOR_TRANSFER");
				oDataForLine.setUseStdTransferSch(false);
			} catch (YFCException ex) {
				sCarrierService = "";
			}
			oDataForLine.setCarrier_Service_Code(sCarrierService);
		}

		YFSTransitTimeAndDateCalculator.getDistance(oEnv, oDataForLine);
		// A predefined transit time is in days and is stored in hours. For example, 2.5 days
		// becomes (int) 60.0, which is 60 hours. Such entries stay out of the shared list and the
		// per-line map so that other lines cannot reuse them.
		if (oPromiseLine.getTransitTime() > -1) {
			oDataForLine.setTransitTime((int) (oPromiseLine.getTransitTime() * 24));
			oDataForLine.setTransitTimeCalculated(true);
			this.toLineAddressDataMap.put(oPromiseLine, oDataForLine);
		} else {
			YFSTransitTimeAndDateCalculator.getTransitTime(oEnv, oDataForLine, null);
			this.toAddressDataList.add(oDataForLine);
			this.toLineAddressDataMap.put(oPromiseLine, oDataForLine);
			Collection colAddresses = (Collection) this.mapLineToAddressDatas.get(oPromiseLine);
			if (colAddresses == null) {
				colAddresses = new ArrayList();
				this.mapLineToAddressDatas.put(oPromiseLine, colAddresses);
			}
			colAddresses.add(oDataForLine);
		}

		return oDataForLine;
	}

	private YCPAddressData getFromStoredAddress(YFSPromiseProdLine oPromiseLine) {
		YCPAddressData oDataForLine = null;
		List addressList = null;

		// The branch order has to match where createDataForLine stored the entry: per-line map
		// first, then the per-line collection for multi-hop, otherwise the shared list.
		if (oPromiseLine.getTransitTime() > -1) {
			// lines with a predefined transit time are stored per line
			if (this.toLineAddressDataMap.containsKey(oPromiseLine)) {
				return (YCPAddressData) this.toLineAddressDataMap.get(oPromiseLine);
			} else {
				return null;
			}
		}

		if (oPromiseLine.getPromiseHeader().isMultiHopAllowed()) {
			if (this.mapLineToAddressDatas.containsKey(oPromiseLine)) {
				return getAddressDataFromIterator(oPromiseLine,
						((Collection) this.mapLineToAddressDatas.get(oPromiseLine)).iterator());
			} else {
				return null;
			}

		} else {
			return getAddressDataFromIterator(oPromiseLine, this.toAddressDataList.iterator());

		}
	}

	private YCPAddressData getAddressDataFromIterator(YFSPromiseProdLine oPromiseLine, Iterator itr) {

		YCPAddressData oDataForLine = null;

		while (itr.hasNext()) {
			oDataForLine = (YCPAddressData) itr.next();
			// without ship-to info on either side, match on carrier, service and receiving node only
			if ((oDataForLine.getShipToPersonInfo() == null) || (oPromiseLine.getShipToPersonInfo() == null)) {
				if ((oDataForLine.getShipToPersonInfo() != null) || (oPromiseLine.getShipToPersonInfo() != null)) {
					return null;
				} else {
					if (YFCUtils.equals(oDataForLine.getCarrier_Service_Code(), oPromiseLine.getCarrier_Service_Code())
							&& YFCUtils.equals(oDataForLine.getCarrier(), oPromiseLine.getScac())
							&& YFCUtils.equals(oDataForLine.getRecvNode(), oPromiseLine.getReceiving_Node())
							&& ((YFCUtils.isVoid(oPromiseLine.getCarrier_Service_Code()) == oDataForLine
									.isUseStdTransferSch()) || oPromiseLine.getPromiseHeader()
									.isMultiHopAllowed())) {
						return oDataForLine;

					}
				}
			}

			// perfect comparison with carrier service code and carrier code.
			if (YFCUtils.equals(oDataForLine.getCarrier_Service_Code(), oPromiseLine.getCarrier_Service_Code())
					&& YFCUtils.equals(oDataForLine.getCarrier(), oPromiseLine.getScac())
					&& ( (oDataForLine.getShipToPersonInfo() != null) && (oPromiseLine.getShipToPersonInfo() != null))
					&& YFCUtils.equals(oDataForLine.getShipToPersonInfo().getZip_Code(), oPromiseLine.getShipToPersonInfo()
							.getZip_Code())
					&& YFCUtils.equals(oDataForLine.getShipToPersonInfo().getCountry(), oPromiseLine.getShipToPersonInfo()
							.getCountry())
					&& YFCUtils.equals(oDataForLine.getRecvNode(), oPromiseLine.getReceiving_Node())
					&& ((YFCUtils.isVoid(oPromiseLine.getCarrier_Service_Code()) == oDataForLine.isUseStdTransferSch()) || oPromiseLine
							.getPromiseHeader().isMultiHopAllowed())) {

				return oDataForLine;
			}
		}

		return null;
	}

	public YFSPromiseHeader getPromiseHeader() {
		return promiseHeader;
	}
	public void setPromiseHeader(YFSPromiseHeader header) {
		promiseHeader = header;
	}

	public List getPromiseItem() {
		return this.promiseItemList;
	}
	public void addPromiseItem(YFSPromiseItem oPromiseItem) {
		promiseItemList.add(oPromiseItem);
	}

	public void addRelevantDate(YDate oDate) {
		if (cat.isDebugEnabled()) {
			cat.debug("Adding date:" + oDate.toString() + " :Get time" + oDate.getTime() + ":: HashCode "
					+ oDate.hashCode());
		}
		relevantShipDateSet.add(oDate);
		// The cached sorted list is invalidated, so the next getRelevantDateSortedList call sorts
		// again with the new date included.
		sortedDateList = null;
	}

	/**
	 * Node and organization are trimmed and each is followed by "::". For example, (" N1 ", null)
	 * gives "N1::::". When both are void the key is "".
	 */
	public static String getKeyString(String node, String Organization) {
		String sKey = "";
		if (YFCUtils.isVoid(node) && YFCUtils.isVoid(Organization))
			sKey = "";
		else {
			if (!YFCUtils.isVoid(node)) {
				sKey = node.trim() + "::";
			} else {
				sKey = "::";
			}
			if (!YFCUtils.isVoid(Organization)) {
				sKey += Organization.trim() + "::";
			} else {
				sKey += "::";
			}
		}
		return sKey;
	}

	public List getRelevantDateSortedList() {
		if (sortedDateList == null) {
			this.sortedDateList = new ArrayList(this.relevantShipDateSet);
			Collections.sort(sortedDateList);
		}
		return this.sortedDateList;
	}

	public YFS_Node_Transfer_Schedule getTransferSchedule(YFSContext oEnv, String toNode) {
		if (YFCUtils.isVoid(toNode)) {
			return null;
		}
		if (transferMap.containsKey(toNode)) {
			return (YFS_Node_Transfer_Schedule) transferMap.get(toNode);
		}
		PLTQueryBuilder qry = new PLTQueryBuilder();
		// node is trimmed here without a null check, so it must be set before a schedule is looked
		// up.
		qry.appendString("FROM_NODE", "=", node.trim());
		qry.appendAND().appendString("TO_NODE", "=", toNode.trim());
		YFS_Node_Transfer_Schedule transfer = YFS_Node_Transfer_ScheduleDBHome.getInstance().selectWithWhere(oEnv,
				qry);
		transferMap.put(toNode, transfer);
		return transfer;

	}

	/**
	 * Clears the per-run dates and items. The address data, notification times and transfer
	 * schedules stay cached for the next run.
	 */
	public void getReadyForNextRun() {
		relevantShipDateSet.clear();
		sortedDateList = null;
		promiseItemList.clear();
	}

}
