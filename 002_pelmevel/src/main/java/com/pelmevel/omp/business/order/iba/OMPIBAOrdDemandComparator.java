package com.pelmevel.omp.business.order.iba;

import com.pelmevel.shared.dbi.YFS_Inventory_Demand;
import com.pelmevel.shared.omp.OMPIBADemand;
import com.pelmevel.yfc.date.YTimestamp;

import java.util.Comparator;

/**
 * Intended for use with a PseudoEntities of OMPIBAOrderDemand
 */
public class OMPIBAOrdDemandComparator implements Comparator
{
	/**
	 * This field can be set by the creator of this class and determines
	 * if appointment dates should be considered in this class.
	 */
	private boolean bConsiderAppptDates = false;
	
	/**
	 * Default Constructor
	 */
	public OMPIBAOrdDemandComparator()
	{
	}
	
	/**
	 * Overloaded Constructor that takes a flag indicating whether or not
	 * to consider Appointment dates.
	 */
	public OMPIBAOrdDemandComparator(boolean ConsiderAppointmentDates)
	{
		bConsiderAppptDates = ConsiderAppointmentDates;
	}
	
	/**
	 * Compares the arguments using OMPIBADemand.getEarliestShipDate() or the Appointment
	 * dates depending upon what bConsiderAppptDates is set to.
	 */
	public int compare(Object arg1, Object arg2)
	{
		OMPIBADemand oDemand1;
		if(arg1 instanceof YFS_Inventory_Demand)
			oDemand1 = ((YFS_Inventory_Demand) arg1).getIBADemand();
		else
			oDemand1 = (OMPIBADemand) arg1;
		
		OMPIBADemand oDemand2;
		if(arg2 instanceof YFS_Inventory_Demand)
			oDemand2 = ((YFS_Inventory_Demand) arg2).getIBADemand();
		else
			oDemand2 = (OMPIBADemand) arg2;
		
		// Both arguments may be inventory demands or IBA demands, mixed freely; any other type
		// fails the cast.
		YTimestamp date1 = oDemand1.getEarliestShipDate();
		YTimestamp date2 = oDemand2.getEarliestShipDate();
		
		//If we need to consider appointment dates, a demand's appointment start date
		//replaces its earliest ship date when it is present.
		if(bConsiderAppptDates)
		{
			// Only a demand that has an appointment start date uses it; the other keeps its
			// earliest ship date, so the two dates compared can be of different kinds.
			if(oDemand1.getPromised_Appt_Start_Date() != null)
				date1 = oDemand1.getPromised_Appt_Start_Date();
				
			if(oDemand2.getPromised_Appt_Start_Date() != null)
				date2 = oDemand2.getPromised_Appt_Start_Date();
		}
		// A null earliest ship date on the first demand, with no appointment date used, fails
		// here; demands sort by ascending date.
		return date1.compareTo(date2);
	}
}
