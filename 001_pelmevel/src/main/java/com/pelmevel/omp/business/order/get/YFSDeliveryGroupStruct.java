/*
 * Plain holder for one delivery group: its receiving, merge and ship nodes, requested ship and
 * delivery dates, a ship-to person info, and the order lines in the group. Public fields sit
 * beside matching getters and setters.
 */
package com.pelmevel.omp.business.order.get;

import com.pelmevel.shared.dbi.YFS_Person_Info;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.log.YFCLogCategory;

import java.util.List;

public class YFSDeliveryGroupStruct {
	private static YFCLogCategory cat = YFCLogCategory
			.instance(YFSDeliveryGroupStruct.class);
	public String sReceivingNode;
	public String sMergeNode;
	public String sShipNode;
	public YTimestamp ReqShipDate;
	public YTimestamp ReqDeliveryDate;
	public YFS_Person_Info oPersonInfo;
	/**
	 * A raw List, so the element type of the lines is not fixed here.
	 */
	public List lOrderLineList;

	public String getReceivingNode() {
		return sReceivingNode;
	}

	public String getMergeNode() {
		return sMergeNode;
	}

	public String getShipNode() {
		return sShipNode;
	}

	public YTimestamp getReqShipDate() {
		return ReqShipDate;
	}

	public YTimestamp getReqDeliveryDate() {
		return ReqDeliveryDate;
	}

	public List getOrderLineList() {
		return lOrderLineList;
	}

	public void setOrderLineList(List l) {
		lOrderLineList = l;
	}

	public void setReceivingNode(String s) {
		sReceivingNode = s;
	}

	public void setMergeNode(String s) {
		sMergeNode = s;
	}

	public void setShipNode(String s) {
		sShipNode = s;
	}

	public void setReqShipDate(YTimestamp t) {
		ReqShipDate = t;
	}

	public void setReqDeliveryDate(YTimestamp t) {
		ReqDeliveryDate = t;
	}

	/**
	 * The ship-to accessors read and write the field named oPersonInfo.
	 */
	public YFS_Person_Info getPersonInfoShipTo() {
		return oPersonInfo;
	}

	public void setPersonInfoShipTo(YFS_Person_Info oPI) {
		oPersonInfo = oPI;
	}


}
