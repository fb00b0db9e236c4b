/*
 * Declares read-only accessors for the inputs a transit calculation draws on: a database context,
 * enterprise and seller codes, carrier codes, origin and destination, a boolean flag, a user-exit
 * input document and a best-path line.
 */
package com.pelmevel.shared.ycp;

import com.pelmevel.shared.dbi.YFS_Person_Info;
import com.pelmevel.shared.ysc.util.YSCBestPathLine;
import com.pelmevel.yfc.dblayer.YFCDBContext;
import com.pelmevel.yfc.dom.YFCDocument;

public interface YCPTransitCalculationInterface {

	public YFCDBContext getDBContext();

	public String getEnterpriseKey();

	public String getScacCode();

	public String getCarrierServiceCode();

	/**
	 * The origin is offered both as an address and as a node key, and nothing here says which one
	 * an implementation should prefer.
	 */
	public YFS_Person_Info getShipFromAddress();

	public String getFromNodeKey();

	public YFS_Person_Info getShipToAddress();

	public String getToNodeKey();

	public boolean isUseTransferSch();

	public YFCDocument getDeliveryLeadTimeUserExitInXML();

	public YSCBestPathLine getBestPathLine();

	public String getSellerOrganizationCode();

}
