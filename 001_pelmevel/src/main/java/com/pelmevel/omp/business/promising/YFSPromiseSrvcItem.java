/*
 * Tracks a service item across the promise lines that request it, keeping a working time window,
 * the resource pools found for it, and which pools, nodes and provider organizations have been
 * inquired. updatePromiseLineInfo is called per line and widens the window to cover that line's
 * delivery dates, also recording the pool the line wants inquired. addResourcePool then registers
 * a pool and clips the pool's dates to the window in the pool's own time zone, so the window must
 * be set first.
 */
package com.pelmevel.omp.business.promising;

import com.pelmevel.shared.dbi.YFS_Person_Info;
import com.pelmevel.yfc.date.YDate;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCTimeZone;

import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class YFSPromiseSrvcItem extends YFSPromiseItem{

	/**
	 * Grows only through addAll; the getters return the set itself, so callers see and can change
	 * it directly.
	 */
	private Set alreadyInquiredProviderOrgSet = new HashSet();
	private Set alreadyInquiredNodeKeySet  = new HashSet();
	private YFS_Person_Info serviceLocation = null;
	private Set colResourcePools = new HashSet();
	/**
	 * Pool ids to inquire, one entry per distinct value; the empty string stands for lines with no
	 * pre-assigned pool.
	 */
	private Set toInquireResourcePools = new HashSet();

	private String capacityUOM = "";

	private YTimestamp workingStartTS = null;
	private YTimestamp workingEndTS = null;

	public YFSPromiseSrvcItem(){
		super();
	}


	public void addResourcePoolList(List col)
	{
		if (col == null)
			return;

		for (int i=0; i < col.size(); ++i)
		{
			YFSPromiseResourcePool rp = (YFSPromiseResourcePool) col.get(i);
			addResourcePool(rp);
		}
	}

	public void addResourcePool(YFSPromiseResourcePool oResPool)
	{
		// Set semantics drop a pool equal to one already added, but its dates are still adjusted
		// below.
		colResourcePools.add(oResPool);
        // Adjust the start and end date based on the time zone
        String rpTimeZone = oResPool.getResourcePool().getTimezone();
        // Working timestamps are shifted into the pool's time zone before the date is taken, so
        // the pool gets the local day in its own zone.
        oResPool.adjustStartDate(YFCTimeZone.getTimeZoneTimestamp(getWorkingStartTS(), rpTimeZone).getYDate());
        oResPool.adjustEndDate(YFCTimeZone.getTimeZoneTimestamp(getWorkingEndTS(), rpTimeZone).getYDate());
	}

	public Collection getColResourcePools(){
		return colResourcePools;
	}
	public YFS_Person_Info getServiceLocation(){
		return serviceLocation;
	}

	public void setServiceLocation(YFS_Person_Info sl){
		serviceLocation = sl;
	}

	public String toString(){
		String x = super.toString();
		x = x + "\n" + "Service Locatgion: " + serviceLocation.toString();
		Iterator i = colResourcePools.iterator();
		while(i.hasNext()){
			String a = ((YFSPromiseResourcePool)i.next()).toString();
			x = x + "\n" + "   " + a;
		}
		return x;
	}

	public Collection getAlreadyInquiredNodeKeySet() {
		return alreadyInquiredNodeKeySet;
	}

	public Collection getAlreadyInquiredProviderOrgSet() {
		return alreadyInquiredProviderOrgSet;
	}

	public void addToAlreadyInquiredNodeKeySet(Collection x){
		alreadyInquiredNodeKeySet.addAll(x);
	}

	public void addToAlreadyInquiredProviderOrgSet(Collection x){
		alreadyInquiredProviderOrgSet.addAll(x);
	}

	public void updatePromiseLineInfo(YFSPromiseSrvcLine oPromiseLine)
	{
		YTimestamp today = oPromiseLine.getPromiseHeader().getContext().getDBDate();

		YTimestamp deliveryStartTS = oPromiseLine.getDeliveryStartTS();
		YTimestamp deliveryEndTS = oPromiseLine.getDeliveryEndTS();

		// A line without a delivery start resets the working start to the database date, whatever
		// start earlier lines set.
		if (deliveryStartTS == null)
		{
			setWorkingStartDate(today.getYDate());
			setWorkingStartTS(today);
		}
		else if ( (getWorkingStartDate() == null) || getWorkingStartDate().after(deliveryStartTS) )	{
			setWorkingStartDate(deliveryStartTS.getYDate());
			setWorkingStartTS(deliveryStartTS);
		}

		// With no delivery end, the end is widened to the working start plus the service search
		// window, cast to int. A window of 7.9 therefore adds 7.
		if (deliveryEndTS == null)
		{
			YTimestamp windowEndTS = YTimestamp.newTimestamp(getWorkingStartTS(),
					   (int) oPromiseLine.getPromiseHeader().getServiceSearchWindow() );
			if ( (getWorkingEndDate() == null) || getWorkingEndDate().before(windowEndTS) )
			{
				setWorkingEndDate(YDate.newDate(getWorkingStartDate(),
						   (int) oPromiseLine.getPromiseHeader().getServiceSearchWindow() ));
				setWorkingEndTS(windowEndTS);
			}
		}
		else if ( (getWorkingEndDate() == null) || getWorkingEndDate().before(deliveryEndTS) )
		{
			// The end only moves later, ending at the latest delivery end among the lines seen.
			setWorkingEndDate(deliveryEndTS.getYDate());
			setWorkingEndTS(deliveryEndTS);
		}

        // A void pre-assigned pool maps to the empty string, so all lines without one share a
        // single entry in the set.
        if (YFCCommon.isVoid(oPromiseLine.getPreAssignedResourcePool()))
        {
            toInquireResourcePools.add("");
        }
        else
        {
            toInquireResourcePools.add(oPromiseLine.getPreAssignedResourcePool());
        }
        // The base class update runs after this class's window and pool bookkeeping.
        super.updatePromiseLineInfo(oPromiseLine);
	}


	public Set getToInquireResourcePools() {
		return toInquireResourcePools;
    }

	public String getCapacityUOM() {
		return capacityUOM;
	}


	public void setCapacityUOM(String capacityUOM) {
		this.capacityUOM = capacityUOM;
	}

	public void setWorkingStartTS(YTimestamp t) {
		this.workingStartTS = t;
	}

	public void setWorkingEndTS(YTimestamp t) {
		this.workingEndTS = t;
	}

	public YTimestamp getWorkingStartTS(){
		return this.workingStartTS;
	}

	public YTimestamp getWorkingEndTS(){
		return this.workingEndTS;
	}
}
