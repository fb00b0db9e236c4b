package com.pelmevel.shared.omp.promising;

import com.pelmevel.shared.dbi.YFS_Person_Info;
import com.pelmevel.yfc.date.YTimestamp;

import java.util.Set;

/**
 * This interface making sure that the required methods should be implemented in the external promise line object.
 */

public interface YFSExternalPromiseLineInterface
{

	/**
	 * Implementations return the address that the line is to be delivered to, which promising uses
	 * to locate the delivery.
	 */
	YFS_Person_Info getShipToPersonInfo();

	/**
	 * The set is a raw type, so element types are not checked at compile time.
	 */
	Set  getSkillSetList();

	double  getTotalRequiredQty();

	double getPrereservedQty();

	YTimestamp getDeliveryStartTS();

	YTimestamp getDeliveryEndTS();

	YTimestamp getReservationStartDate();

	YTimestamp getReservationEndDate();

	String getShipnode_Key();

	String getCapacityReference();

	String getReservationResourcePoolKey();
}
