/*
 * Read-only description of something to be routed: the organisations involved, expected ship and
 * delivery dates, shipment and load numbers, origin and destination nodes and addresses, freight
 * terms, and flags for hazmat, freezer, air and parcel shipping. Its helper carries routing
 * settings and the address parts used for comparing, and YDMRoutableCarrier and YDMRoutingResult
 * pair it with carrier and routing options.
 */
package com.pelmevel.shared.ydm;

import com.pelmevel.shared.dbi.YFS_Person_Info;
import com.pelmevel.yfc.date.YDate;

import java.util.List;

public interface YDMRoutable
{
	//All the getter methods
		public String getBuyer_Organization_Code();
		public String getEnterprise_Code();
		public String getSeller_Organization_Code();
		public YDate getExpected_Ship_Date();
		public YDate getExpected_Del_Date();
		public String getLoad_No();
		public String getShipment_No();
		public String getDepartment_Code();
		public String getItem_Classification();
		public String getFreight_Terms();
		public String getShip_From_Node();
		public YFS_Person_Info getShip_From_Address();
		public YFS_Person_Info getShip_To_Address();
		public String getShip_To_Node();
		public String getShip_To_Consol_Node();
		public String getShip_To_Store();
		public String getShip_To_Region();
		/**
		 * Totals are plain doubles; their units come separately from getTotal_Volume_Uom and
		 * getTotal_Weight_Uom.
		 */
		public double getTotal_Volume();
		public double getTotal_Weight();
		public double getHandling_Units();
		public String getTotal_Volume_Uom();
		public String getTotal_Weight_Uom();
		public String getShipment_Type();
		public String getInput_Carrier_Service_Code();
		public String getRoutableReferenceId();
		
		public boolean isAirShippingAllowed();
		public boolean isParcelShippingAllowed();
		public boolean isHazmat();
		public boolean isFreezerRequired();
		public List getRoutableItemList(); 
		public YDMRoutableHelper getRoutableHelper();
}
