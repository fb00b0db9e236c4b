package com.pelmevel.omp.business.order;

import com.pelmevel.shared.dbi.YFS_Person_Info;
import com.pelmevel.yfc.dom.YFCDocument;

/* Implemented by entities whose transit time is calculated by YFSTransitTimeCalculator.
 * */
public interface YFSTransitTimeCalculationInterface {
	public String getEnterpriseKey();
	public String getScacCode();
	public String getCarrierServiceCode();
	public YFS_Person_Info getShipFromAddress();
	public YFS_Person_Info getShipToAddress();
	/**
	 * A non-null result goes to the user exit unchanged, instead of a document built from the
	 * other getters.
	 */
	public YFCDocument getDeliveryLeadTimeUserExitInXML() ;

}
