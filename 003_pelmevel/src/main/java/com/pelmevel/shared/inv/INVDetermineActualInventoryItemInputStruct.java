/*
 * Carries the key of an inventory lookup (organization, node, item, UOM, product class, and an
 * optional demand type and date range), a requested quantity, and a per-key tally of consumed
 * quantity. Each public constructor calls the private one before filling its fields. equals and
 * hashCode use only organization, node, item, UOM, product class and start date, so instances can
 * key hash collections.
 */
package com.pelmevel.shared.inv;

import com.pelmevel.yfc.date.YDate;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDateUtils;

import java.util.HashMap;
import java.util.Map;

public class INVDetermineActualInventoryItemInputStruct{

	/**
	 * Reached only through this() from the public constructors. Until they assign fields, every
	 * reference field is null and dRequestedQuantity is 0.
	 */
	private INVDetermineActualInventoryItemInputStruct(){}

	public YFS_INVENTORY_MAIN_STRUCT		oInv					= null;

	public String							sShipNode				= null;

	public String							sItemId					= null;

	public String							sUnitOfMeasure			= null;

	public String							sProductClass			= null;

	public String							sInvOrgCode				= null;
	public String							sDemandType				= null;
	
	public YDate							dateStart				= null;

	public YDate							dateEnd					= null;

	public double							dRequestedQuantity		= 0;

	 /**
	  * Keeps a reference to the main struct and copies its organization, item, UOM and product
	  * class. Demand type and both dates stay null. A null oInvMainStruct throws
	  * NullPointerException on the first field read.
	  */
	 public INVDetermineActualInventoryItemInputStruct(YFS_INVENTORY_MAIN_STRUCT oInvMainStruct, String sNode){
		 this();
		 oInv	=  oInvMainStruct;
		 sInvOrgCode =  oInvMainStruct.sOrganizationCode;
		 sItemId =  oInvMainStruct.sItemId;
		 sUnitOfMeasure =  oInvMainStruct.sUOM;
		 sProductClass =  oInvMainStruct.sProductClass;
		 sShipNode =  sNode;
		 dRequestedQuantity = 0;
	 }


	 public INVDetermineActualInventoryItemInputStruct(
				String pInvOrgCode,
				String pItemId,
				String pUOM,
				String pProductClass,
				String pDemandType,
				String pStartNode,
				YDate pInputStartDate,
				YDate pInputEndDate
				) {

		this();
		sInvOrgCode =  pInvOrgCode;
		sItemId	=  pItemId;
		sUnitOfMeasure = pUOM;
		sProductClass =  pProductClass;
		sDemandType =  pDemandType;
		sShipNode =  pStartNode;
		dateStart = pInputStartDate;
		dateEnd = pInputEndDate;
	}

	 /**
	  * The Double quantity is unboxed when it is assigned, so passing null throws
	  * NullPointerException.
	  */
	 public INVDetermineActualInventoryItemInputStruct(
				String pInvOrgCode,
				String pItemId,
				String pUOM,
				String pProductClass,
				String pDemandType,
				String pStartNode,
				YDate pInputStartDate,
				YDate pInputEndDate,
				Double pQuantity
				) {

		this();
		sInvOrgCode =  pInvOrgCode;
		sItemId	=  pItemId;
		sUnitOfMeasure = pUOM;
		sProductClass =  pProductClass;
		sDemandType =  pDemandType;
		sShipNode =  pStartNode;
		dateStart = pInputStartDate;
		dateEnd = pInputEndDate;
		dRequestedQuantity = pQuantity;
	}

	private Map <String,Double>		mapConsumption			= new HashMap<String,Double>();
	
	/**
	 * Adds to any quantity already stored under the key. For example, adding 2 and then 3 to the
	 * same key leaves 5.
	 */
	public void addToConsumption(String sConsumptionKey, double dQty){
		double dQtyToUse=dQty;
		if(mapConsumption.containsKey(sConsumptionKey)){
			dQtyToUse+=mapConsumption.get(sConsumptionKey).doubleValue();
		}
		mapConsumption.put(sConsumptionKey, new Double(dQtyToUse));
	}
	
	/**
	 * An unknown key reads as 0, not null.
	 */
	public double amountConsumed(String sConsumptionKey){
		if(mapConsumption.containsKey(sConsumptionKey)){
			double dconsumed=mapConsumption.get(sConsumptionKey).doubleValue();
			return dconsumed;
		}else{
			return 0;
		}
	}
	
	/**
	 * Shares the map object instead of copying it, so later additions through either instance are
	 * visible to both.
	 */
	public void cloneConsumptionMap(INVDetermineActualInventoryItemInputStruct oBasedOn){
		mapConsumption= oBasedOn.mapConsumption;
	}
	
	/**
	 * A null field is concatenated as the text "null". Demand type, end date, quantity and
	 * consumption do not affect the hash.
	 */
	public int hashCode(){
		return (sInvOrgCode+
				sShipNode+
				sItemId+
				sUnitOfMeasure+
				sProductClass+
				dateStart).hashCode();
	}

	public boolean equals(Object o){
		if(o==null){
			return false;
		}
		if(o instanceof INVDetermineActualInventoryItemInputStruct){
			INVDetermineActualInventoryItemInputStruct oStruct=(INVDetermineActualInventoryItemInputStruct)o;
			if( YFCCommon.equals(	sInvOrgCode,oStruct.sInvOrgCode)&&
				YFCCommon.equals(	sShipNode,oStruct.sShipNode)	&&
				YFCCommon.equals(	sItemId,oStruct.sItemId)		&&
				YFCCommon.equals(	sUnitOfMeasure,oStruct.sUnitOfMeasure)&&
				YFCCommon.equals(	sProductClass,oStruct.sProductClass)&&
				YFCDateUtils.EQ(dateStart,oStruct.dateStart,false	)){
				return true;
			}else{
				return false;
			}
		}
		return false;
	}


}
