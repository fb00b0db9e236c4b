/*
 * Defines what an external service promise line must provide: the ship-to person, skill set, item
 * and UOM, service request id, required and prereserved quantities, delivery and reservation
 * windows, ship node and capacity reference. It also declares setters so promising code can update
 * the line.
 */
package com.pelmevel.shared.omp.promising;

import com.pelmevel.shared.dbi.YFS_Person_Info;
import com.pelmevel.yfc.date.YTimestamp;

import java.util.Set;

/**
 * This interface making sure that the required methods should be implemented
 * in the external promise service line object.
 */

public interface YFSExternalSrvcPromiseLineInterface {

	YFS_Person_Info getShipToPersonInfo();

	Set getSkillSetList();

	String getItem_Id();

	String getUom();

	String getServiceRequestId();

	double getTotalRequiredQty();

	double getPrereservedQty();

	YTimestamp getDeliveryStartTS();

	YTimestamp getDeliveryEndTS();

	YTimestamp getReservationStartDate();

	YTimestamp getReservationEndDate();

	String getShipnode_Key();

	String getCapacityReference();

	/**
	 * Open quantity is the only quantity with a setter; required and prereserved quantities can
	 * only be read through this contract.
	 */
	void setLineOpenQty(double dblOpenQty);

	void addSkillSetList(Set setSkillSet);

	void setShipToPersonInfo(YFS_Person_Info oShipToPersonInfo);

	void setItem_Id( String sItem_Id);

	void setUom(String sUom);

	void setRequiresAdditionToSelectionStack(
			boolean bRequiresAdditionToSelectionStack);

}
