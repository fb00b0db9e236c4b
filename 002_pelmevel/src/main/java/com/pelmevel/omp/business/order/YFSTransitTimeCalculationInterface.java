package com.pelmevel.omp.business.order;

import com.pelmevel.shared.dbi.YFS_Person_Info;
import com.pelmevel.yfc.dom.YFCDocument;

/**
*  This Interface is implemented by objects whose transactions
*  want to calculate transit time.
*/


public interface YFSTransitTimeCalculationInterface
{
	/**
	* This function returns key for the enterprise
	* record.
	*/


	public String getEnterpriseKey();

	/**
	* This function returns SCAC code string.
	*/


	public String getScacCode();

	/**
	* This function returns Carrier Service Code
	* string.
	*/


	public String getCarrierServiceCode();

	/**
	* This function returns YFS_Person_Info for the ShipToAddress
	*/


	public YFS_Person_Info getShipToAddress();

	/**
	* This function returns YFS_Person_Info for the ShipFromAddress
	*/


	public YFS_Person_Info getShipFromAddress();

	/**
	* This function returns YFCDocument to be used for delivery
	* lead time user exit
	*/


	public YFCDocument getDeliveryLeadTimeUserExitInXML();

	/**
	* This function returns the seller organization code
	* passed to the delivery lead time user exit.
	*
	* @return String The seller organization Code
	*/



	public String getSeller_Organization_Code();

}
