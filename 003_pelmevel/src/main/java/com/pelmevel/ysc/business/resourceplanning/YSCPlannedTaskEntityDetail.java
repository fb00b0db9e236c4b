/*
 * Groups the planned tasks of one entity header that share a planned date type, a from-date and a
 * resource pool, keeping a running total of their required capacity. The context, entity name and
 * key, request and target date all come from the header. moveHours queues the whole group for
 * moving and records its total capacity as consumed. The sort order puts higher date-type
 * sequences first, with the sign of each sequence set by the direction of the move, and breaks
 * ties on capacity.
 */
package com.pelmevel.ysc.business.resourceplanning;

import com.pelmevel.shared.dbi.YFS_Planned_Task;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ysc.resourceplanning.YSCRPHelperFactory;
import com.pelmevel.shared.ysc.resourceplanning.YSCRPRequest;
import com.pelmevel.shared.ysc.resourceplanning.YSCRPRequestHelper;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCDate;
import com.pelmevel.yfc.util.YFCDateUtils;

import java.util.ArrayList;
import java.util.List;

public class YSCPlannedTaskEntityDetail implements Comparable {
	private static YFCLogCategory cat = YFCLogCategory.instance(YSCPlannedTaskEntityDetail.class);

	private YSCPlannedTaskEntityHeader plannedTaskEntityHeader = null;
	private String plannedDateType = null;
	private String resourcePoolKey = null;
	private YFCDate fromPlannedDate = null;
	/**
	 * This is the sum of getRequired_Capacity over every task passed to addPlannedTask.
	 */
	private double reqCapacity = 0;

	private double hoursConsumed = 0;

	private List plannedTasks = new ArrayList();

	private List plannedTasksToMove = new ArrayList();

	public YSCPlannedTaskEntityDetail(YSCPlannedTaskEntityHeader plannedTaskEntityHeader, String plannedDateType,
			YFCDate fromPlannedDate, String resourcePoolKey) {
		YFCObject.assertThat(plannedTaskEntityHeader != null, "Planned Task entity cannot be null");
		this.plannedTaskEntityHeader = plannedTaskEntityHeader;
		this.fromPlannedDate = fromPlannedDate;
		this.plannedDateType = plannedDateType;
		this.resourcePoolKey = resourcePoolKey;
	}

	/**
	 * Queues every task added so far and sets hoursConsumed to the summed capacity. Calling it
	 * twice adds the same tasks to the move list again.
	 */
	public void moveHours(double numHours) {
		plannedTasksToMove.addAll(getPlannedTasks());
		hoursConsumed = getRequiredCapacity();
		cat.debug("Moved " + hoursConsumed + " " + getPlannedDateType() + " Hours from: " + getFromPlannedDate()
				+ " to " + getToPlannedDate());
	}

	public List getPlannedTasksToMove() {
		return plannedTasksToMove;
	}

	public double hoursConsumed() {
		return hoursConsumed;
	}

	/**
	 * Signs the date-type sequence by the direction of the move. With sequence 3, a positive
	 * diffDays result gives 3, and zero or negative gives -3.
	 */
	private int getActivitySequence() {
		YSCRPRequestHelper helper = YSCRPHelperFactory.getInstance().getRequestHelper(getEntityName());
		int seqNum = helper.getDateTypeSequence(getContext(), getPlannedDateType());
		int shift = YFCDateUtils.diffDays(getFromPlannedDate(), getToPlannedDate());
		if (shift > 0)
			return seqNum;
		else
			return -seqNum;
	}

	public void addPlannedTask(YFS_Planned_Task plannedTask) {
		plannedTasks.add(plannedTask);
		reqCapacity += plannedTask.getRequired_Capacity();
	}

	public YSCPlannedTaskEntityHeader getPlannedTaskEntityHeader() {
		return plannedTaskEntityHeader;
	}

	public YFSContext getContext() {
		return getPlannedTaskEntityHeader().getContext();
	}

	public String getEntityName() {
		return getPlannedTaskEntityHeader().getEntityName();
	}

	public String getEntityKey() {
		return getPlannedTaskEntityHeader().getEntityKey();
	}

	public String getPlannedDateType() {
		return plannedDateType;
	}

	public YFCDate getFromPlannedDate() {
		return fromPlannedDate;
	}

	public String getResourcePoolKey() {
		return resourcePoolKey;
	}

	public YFCDate getToPlannedDate() {
		return getPlannedTaskEntityHeader().getToPlannedDate();
	}

	public List getPlannedTasks() {
		return plannedTasks;
	}

	public double getRequiredCapacity() {
		return reqCapacity;
	}

	public YSCRPRequest getRequest() {
		return getPlannedTaskEntityHeader().getRequest();
	}

	@Override
	public int compareTo(Object other) {
		return compareTo((YSCPlannedTaskEntityDetail) other);
	}

	/**
	 * Sorts the higher signed sequence first, so 3 comes before -3. On equal sequences, the
	 * smaller capacity comes first: 2 before 5.
	 */
	private int compareTo(YSCPlannedTaskEntityDetail other) {
		int thisActivitySequence = getActivitySequence();
		int otherActivitySequence = other.getActivitySequence();
		if (thisActivitySequence > otherActivitySequence)
			return -1;
		else if (thisActivitySequence < otherActivitySequence)
			return 1;
		else {
			if (getRequiredCapacity() < other.getRequiredCapacity())
				return -1;
			else if (getRequiredCapacity() > other.getRequiredCapacity())
				return 1;
			else
				return 0;
		}
	}

}
