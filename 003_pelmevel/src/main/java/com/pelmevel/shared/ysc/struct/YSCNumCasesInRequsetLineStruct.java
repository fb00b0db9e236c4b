/*
 * Carries, as a mutable holder with no logic of its own, a resource-planning request, one of its
 * lines, a node key, a task quantity with its unit of measure and a case count, so these values
 * travel together between methods; each getter returns whatever its setter last stored, or 0 and
 * null before any set.
 */
package com.pelmevel.shared.ysc.struct;

import com.pelmevel.shared.dbi.YFS_Item_UOM;
import com.pelmevel.shared.ysc.resourceplanning.YSCRPRequest;
import com.pelmevel.shared.ysc.resourceplanning.YSCRPRequestLine;

public class YSCNumCasesInRequsetLineStruct {
	private YSCRPRequest request;
	private YSCRPRequestLine line;
	private double taskQuantity;
	private String nodeKey;
	/**
	 * Kept as a double, so a fractional case count is held as given; nothing here rounds it or
	 * ties it to taskQuantity or taskUOM.
	 */
	private double numCases;
	private YFS_Item_UOM taskUOM;
	public YSCRPRequestLine getLine() {
		return line;
	}
	public void setLine(YSCRPRequestLine line) {
		this.line = line;
	}
	public String getNodeKey() {
		return nodeKey;
	}
	public void setNodeKey(String nodeKey) {
		this.nodeKey = nodeKey;
	}
	public double getNumCases() {
		return numCases;
	}
	public void setNumCases(double numCases) {
		this.numCases = numCases;
	}
	public YSCRPRequest getRequest() {
		return request;
	}
	public void setRequest(YSCRPRequest request) {
		this.request = request;
	}
	public double getTaskQuantity() {
		return taskQuantity;
	}
	public void setTaskQuantity(double taskQuantity) {
		this.taskQuantity = taskQuantity;
	}
	public YFS_Item_UOM getTaskUOM() {
		return taskUOM;
	}
	public void setTaskUOM(YFS_Item_UOM taskUOM) {
		this.taskUOM = taskUOM;
	}
}
