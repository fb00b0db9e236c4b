/*
 * Collects the planned tasks of one entity, identified by an entity name and key, and groups them
 * into detail objects, one per combination of planned date type, planned date and resource pool.
 * addPlannedTask builds the groups and the running totals. moveHours then hands a number of hours
 * to the groups in their sorted order until the hours run out. Headers are Comparable, so a list
 * of them can be sorted by the days left between the target planned date and the request's
 * threshold date, then by required capacity, then by entity key; until setMoveToPlannedDate is
 * called the target date is HIGH_DATE.
 */
package com.pelmevel.ysc.business.resourceplanning;

import com.pelmevel.shared.dbi.YFS_Planned_Task;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ysc.resourceplanning.YSCRPHelperFactory;
import com.pelmevel.shared.ysc.resourceplanning.YSCRPRequest;
import com.pelmevel.shared.ysc.resourceplanning.YSCRPRequestHelper;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.date.YDate;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCDate;
import com.pelmevel.yfc.util.YFCDateUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class YSCPlannedTaskEntityHeader implements Comparable {
    private static YFCLogCategory cat = YFCLogCategory.instance(YSCPlannedTaskEntityHeader.class);

    public YSCPlannedTaskEntityHeader(YFSContext ctx, String entityName, String entityKey) {
        this.ctx = ctx;
        this.entityName = entityName;
        this.entityKey = entityKey;
    }

    public void setMoveToPlannedDate(YFCDate toPlannedDate) {
        this.toPlannedDate = toPlannedDate;
    }

    public YFCDate getToPlannedDate() {
        return this.toPlannedDate;
    }

    public void moveEntity() {
        // Moves the entity's whole required capacity, which is the sum built up by addPlannedTask.
        moveHours(getRequiredCapacity());
    }

    public void moveHours(double numHours) {
        // The live list is sorted in place, so after this call its order follows the detail
        // objects' own compareTo, and each later call sorts it again.
        List plannedTaskEntityDtls = getPlannedTaskEntityDtlList();
        Collections.sort(plannedTaskEntityDtls);
        YSCPlannedTaskEntityDetail plannedTaskEntityDtl = null;
        cat.debug("Consider Moving " + numHours + " Hours for Entity: " + getEntityName() + "|" + getEntityKey());
        for (int i = 0, numEntityDtls = plannedTaskEntityDtls.size(); i < numEntityDtls; i++) {
            // Stops once the remaining hours reach zero or below, and later groups are left
            // untouched.
            if (numHours <= 0)
                break; // DONE...
            plannedTaskEntityDtl = (YSCPlannedTaskEntityDetail) plannedTaskEntityDtls.get(i);
            plannedTaskEntityDtl.moveHours(numHours);
            // Each group reports what it took. That amount comes off the remainder and is added to
            // the header total, which nothing resets, so repeated calls keep adding to it. For
            // example, 10 hours with groups taking 6 and then 4 leaves 0, and the loop ends before
            // a third group.
            numHours = (numHours - plannedTaskEntityDtl.hoursConsumed());
            hoursConsumed = hoursConsumed + plannedTaskEntityDtl.hoursConsumed();
        }
        return;
    }

    public double hoursConsumed() {
        return hoursConsumed;
    }

    public void addPlannedTask(YFS_Planned_Task plannedTask) {
        String resourcePoolKey = plannedTask.getResource_Pool_Key();
        String plannedDateType = plannedTask.getPlanned_Date_Type();
        YFCDate fromPlannedDate = plannedTask.getPlanned_Date();
        // The key joins the date type, the planned date's string form and the pool key, and tasks
        // with the same key share one detail object. The planned date must not be null, because
        // toString is called on it.
        String key = plannedDateType + fromPlannedDate.toString() + resourcePoolKey;
        YSCPlannedTaskEntityDetail plannedTaskEntityDtl = (YSCPlannedTaskEntityDetail) keyPlannedTaskDtlsMap.get(key);
        if (YFCObject.isNull(plannedTaskEntityDtl)) {
            plannedTaskEntityDtl = new YSCPlannedTaskEntityDetail(this, plannedDateType, fromPlannedDate, resourcePoolKey);
            keyPlannedTaskDtlsMap.put(key, plannedTaskEntityDtl);
            // The map finds existing groups by key, while the list keeps them for sorting and
            // iteration; both hold the same objects.
            plannedTaskEntityDtlList.add(plannedTaskEntityDtl);
            // Only the first task of a new group can change the start date. It is replaced when
            // diffDays from the group's date to the current start date is positive.
            if (YFCDateUtils.diffDays(fromPlannedDate, startPlannedDate) > 0)
                startPlannedDate = fromPlannedDate;
        }
        plannedTaskEntityDtl.addPlannedTask(plannedTask);
        // Required capacity is summed for every task, including tasks that join an existing group.
        reqCapacity += plannedTask.getRequired_Capacity();
        return;
    }

    public List getPlannedTaskEntityDtlList() {
        return plannedTaskEntityDtlList;
    }

    public YFSContext getContext() {
        return ctx;
    }

    public String getEntityName() {
        return entityName;
    }

    public String getEntityKey() {
        return entityKey;
    }

    public double getRequiredCapacity() {
        return reqCapacity;
    }

    public YFCDate getStartDate() {
        return this.startPlannedDate;
    }

    public YSCRPRequest getRequest() {
        YSCRPHelperFactory helperFactory = YSCRPHelperFactory.getInstance();
        YSCRPRequestHelper helper = helperFactory.getRequestHelper(getEntityName());
        // A fresh lookup runs on every call, through the helper registered for the entity name;
        // nothing is cached here.
        return helper.findRequest(getContext(), getEntityKey());
    }

    public YFCDate getRequestedDeliveryDate() {
        final YFCDate t = getRequest().getRequestThresholdDate();
        // A null threshold date becomes HIGH_DATE, which makes the size of the delivery buffer
        // very large.
        return YFCObject.isNull(t) ? YDate.HIGH_DATE : t;
    }

    public int getDeliveryDaysBuffer() {
        int shift = YFCDateUtils.diffDays(getStartDate(), getToPlannedDate());
        int deliveryDaysBuffer = YFCDateUtils.diffDays(getToPlannedDate(), getRequestedDeliveryDate());
        // When the shift from the start date to the target date is positive, the buffer is
        // returned as is; otherwise it is negated. For example, shift 3 and buffer 5 give 5, while
        // shift 0 and buffer 5 give -5.
        return (shift > 0) ? deliveryDaysBuffer : -deliveryDaysBuffer;
    }

    @Override
    public int compareTo(Object o) {
        // The cast is unchecked, so comparing with an object of any other type throws
        // ClassCastException.
        return compareTo((YSCPlannedTaskEntityHeader) o);
    }

    private int compareTo(YSCPlannedTaskEntityHeader other) {
        // Each call recomputes both buffers, so every comparison during a sort looks up two
        // requests.
        int thisDeliveryDaysBuffer = getDeliveryDaysBuffer();
        int otherDeliveryDaysBuffer = other.getDeliveryDaysBuffer();

        if (cat.isDebugEnabled()) {
            cat.debug("getEntityKey()|other.getEntityKey(): " + getEntityKey() + "|" + other.getEntityKey());
            cat.debug("thisDeliveryDaysBuffer|otherDeliveryDaysBuffer: " + thisDeliveryDaysBuffer + "|"
                    + otherDeliveryDaysBuffer);
            cat.debug("getRequiredCapacity|other.getRequiredCapacity: " + getRequiredCapacity() + "|"
                    + other.getRequiredCapacity());
        }

        // A larger buffer sorts first. The order is descending by buffer, then ascending by
        // required capacity, then ascending by entity key.
        if (thisDeliveryDaysBuffer > otherDeliveryDaysBuffer)
            return -1;
        else if (thisDeliveryDaysBuffer < otherDeliveryDaysBuffer)
            return 1;
        // thisDeliveryDaysBuffer == otherDeliveryDaysBuffer...
        // The one with smaller required level should be putting out in
        // the "front"
        else if (getRequiredCapacity() < other.getRequiredCapacity())
            return -1;
        else if (getRequiredCapacity() > other.getRequiredCapacity())
            return 1;

        // getRequiredCapacity() == other.getRequiredCapacity()
        // Have it in ascending order of entity key.

        return getEntityKey().compareTo(other.getEntityKey());
    }

    private YFSContext ctx = null;

    private String entityName = null;

    private String entityKey = null;

    private double reqCapacity = 0;// hours

    private double hoursConsumed = 0;// hours

    /**
     * Target date for the move; it stays HIGH_DATE until setMoveToPlannedDate is called.
     */
    private YFCDate toPlannedDate = YFCDate.HIGH_DATE;

    private YFCDate startPlannedDate = YFCDate.HIGH_DATE;

    private List plannedTaskEntityDtlList = new ArrayList();

    private Map keyPlannedTaskDtlsMap = new HashMap();

}
