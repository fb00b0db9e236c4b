/*
 * Companion to a routable that holds its routing settings and exposes the values used to match it:
 * the input document, flags for ignoring costing and for region matching by zip code, the routing
 * guide type and region schema, and ship-from and ship-to nodes. getAttributes returns a map, and
 * the two XML methods return elements built from a document, a parent element and a name.
 */
package com.pelmevel.shared.ydm;

import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;

public abstract interface YDMRoutableHelper
{
	public void setRoutable(YDMRoutable oRoutable);	
	public YDMRoutable getRoutable();	
	public java.util.Map getAttributes();	
	public void setInputDocument(YFCDocument inDoc);	
	public YFCDocument getDocument();
	public void setIgnoreCosting(boolean bFlag);
	public boolean ignoreCosting();
	public void setRoutingGuideType(String sRoutingGuideType);
	public String getRoutingGuideType();	
	public void setIsRegionMatchingByZipCode(boolean bFlag);
	public boolean isRegionMatchingByZipCode();
	
	//Getter methods for comparing
	public String getShip_From_Node();
	public com.pelmevel.shared.dbi.YFS_Person_Info getShip_From_Address();
	public String getShip_From_Country();
	public String getShip_From_State();
	public String getShip_From_City();
	public String getShip_From_Zip();
	public com.pelmevel.shared.dbi.YFS_Person_Info getShip_To_Address();
	public String getShip_To_Country();
	public String getShip_To_State();
	public String getShip_To_City();
	public String getShip_To_Zip();
	public String getIsCommercialAddress();
	public String getCompany();
	public String getShip_To_Node();
	public String getShip_To_Consol_Node();
	public String getShip_To_Store();
	public String getShip_To_Region();		
	public YFCElement getXML(YFCDocument oDoc, YFCElement oParent, String sName);
	public YFCElement getXMLForCarrierOption(YFCDocument oDoc, YFCElement oParent, String sName);

	public void setRegionSchemaForRouting(String sRegionSchema);
	public String getRegionSchemaForRouting();
}
