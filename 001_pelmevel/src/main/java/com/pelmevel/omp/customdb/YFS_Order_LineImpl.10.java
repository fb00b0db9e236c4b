package com.pelmevel.omp.customdb;
import com.pelmevel.shared.dbi.YFS_Item;
import com.pelmevel.shared.dbi.YFS_Order_Date;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.dbi.YFS_Order_Release_Status;
import com.pelmevel.shared.ycp.YCPAttributeModificationSupport;
import com.pelmevel.shared.ycp.YCPTransitCalculationInterface;
import com.pelmevel.shared.ycp.YSharedAPILiterals;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.ycp.wf.server.YCPAttrModHelper;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.date.YDate;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDateUtils;
import com.pelmevel.yfc.util.YFCDoubleUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class YFS_Order_LineImpl extends YFS_Order_Line implements YCPAttributeModificationSupport, YCPAttrModHelper, YCPTransitCalculationInterface, YSharedAPILiterals {

	// Keeps only statuses with a positive quantity that are not in the 9000, 9020 or 1400 status series.
	private List filterOutOrderReleaseStatus(List colOrderReleaseStatus){
    	List colOrderReleaseStatusNew = new ArrayList();
    	YFS_Order_Release_Status oStatus;
    	for(Iterator i  = colOrderReleaseStatus.iterator(); i.hasNext();){
    		oStatus = (YFS_Order_Release_Status)i.next();

			if(YFCDoubleUtils.greaterThan(oStatus.getStatus_Quantity(), 0.0) &&
			   !oStatus.getStatus().startsWith("9000") &&
    		   !oStatus.getStatus().startsWith("9020") && 
    		   !oStatus.getStatus().startsWith("1400")){
				colOrderReleaseStatusNew.add(oStatus);
			}
		}

		return colOrderReleaseStatusNew;
	}

	private void updateExpectedDateIfRequired(List orderDates){
		if (orderDates.size() > 0) {
			Iterator i = orderDates.iterator();
			YFS_Order_Date oOrderDate;
			while (i.hasNext()) {
				oOrderDate = (YFS_Order_Date)i.next();
				// Records without a key have not been stored yet, so they are skipped here even if
				// their expected date changed.
				if((oOrderDate.getOrder_Date_Key() != null) && oOrderDate.hasAttributeChanged("", "ExpectedDate")){
					oOrderDate.update();
				}
			}
		}
	}

	private void synchDateAtOrderDate(List orderDates, YTimestamp maxShipDate, YTimestamp minShipDate, YTimestamp maxDeliveryDate, YTimestamp minDeliveryDate) {

        Iterator i = orderDates.iterator();
        YFS_Order_Date oOrderDate ;


        while (i.hasNext()) {
            oOrderDate = (YFS_Order_Date)i.next();
            if (minShipDate != null && YFCUtils.equals(oOrderDate.getDate_Type_Id(), "MIN_SHIPMENT"))	{
            	// A date is written only when it is not the null date and differs from the current
            	// expected date. Unchanged values are not set again, so the hasAttributeChanged
            	// check in updateExpectedDateIfRequired sees only real changes.
            	if (!YFCCommon.equals(minShipDate, YDate.getNullDate()) && !YFCCommon.equals(minShipDate, oOrderDate.getExpected_Date()) ){
					oOrderDate.setExpected_Date(minShipDate);
				}
			}
            if (maxShipDate != null && YFCUtils.equals(oOrderDate.getDate_Type_Id(), "MAX_SHIPMENT")) {
            	if (!YFCCommon.equals(maxShipDate, YDate.getNullDate()) && !YFCCommon.equals(maxShipDate, oOrderDate.getExpected_Date()) ) {
					oOrderDate.setExpected_Date(maxShipDate);
				}
			}
            if (minDeliveryDate != null && YFCUtils.equals(oOrderDate.getDate_Type_Id(), "MIN_DELIVERY")) {
            	if (!YFCCommon.equals(minDeliveryDate, YDate.getNullDate()) && !YFCCommon.equals(minDeliveryDate, oOrderDate.getExpected_Date()) ){
					oOrderDate.setExpected_Date(minDeliveryDate);
				}
			}
            if (maxDeliveryDate != null && YFCUtils.equals(oOrderDate.getDate_Type_Id(), "MAX_DELIVERY")) {
            	if (!YFCCommon.equals(maxDeliveryDate, YDate.getNullDate()) && !YFCCommon.equals(maxDeliveryDate, oOrderDate.getExpected_Date()) ){
					oOrderDate.setExpected_Date(maxDeliveryDate);
				}
			}
        }
    }
	private YTimestamp maximumOfDate(List expectedDate){
		YTimestamp date = null;
		if (expectedDate.size() > 0) {
			YTimestamp temp = (YTimestamp)expectedDate.get(0);
			Iterator i = expectedDate.iterator();
			while(i.hasNext()){
				date = (YTimestamp)i.next();
				// GTE lets a later equal date replace the current one, so on ties the last equal
				// element is returned. The first element is also compared with itself, which is
				// harmless. For example, dates 3, 7, 5 return 7. An empty list returns null.
				temp = YFCDateUtils.GTE(date,temp,true)?date:temp;
			}
			return temp;
		}
		return null;
	}
	private YTimestamp minimumOfDate(List expectedDate){
		YTimestamp date = null;
		if (expectedDate.size() > 0) {
			YTimestamp temp = (YTimestamp)expectedDate.get(0);
			Iterator i = expectedDate.iterator();
			while(i.hasNext()){
				date = (YTimestamp)i.next();
				// Uses LTE, so ties also resolve to the last equal element. For example, dates 3,
				// 7, 5 return 3. An empty list returns null.
				temp = YFCDateUtils.LTE(date,temp,true)?date:temp;
			}
			return temp;
		}
		return null;
	}

	private void synchRequestedDate(){

		List orderDates = getOrderDateList();
		List oDateTypeList = getDateTypeIdList(orderDates);
		String sDateTypeId = null;
		Iterator i = orderDates.iterator();
		YFS_Order_Date oOrderDate ;
		while (i.hasNext()) {
			oOrderDate = (YFS_Order_Date)i.next();
			sDateTypeId = oOrderDate.getDate_Type_Id();

			// Low-timestamp requested dates are treated as not requested and do not fill empty
			// line dates. Line fields that are already set are kept.
			if ((getReq_Ship_Date() == null && YFCUtils.equals(sDateTypeId, "MIN_SHIPMENT")) && 
				!YFCDateUtils.EQ(oOrderDate.getRequested_Date(),YTimestamp.getLowTimestamp(),true)){
					super.setReq_Ship_Date(oOrderDate.getRequested_Date());
			}
			if (getReq_Delivery_Date() == null && YFCUtils.equals(sDateTypeId, "MIN_DELIVERY") && 
				!YFCDateUtils.EQ(oOrderDate.getRequested_Date(),YTimestamp.getLowTimestamp(),true)){
					super.setReq_Delivery_Date(oOrderDate.getRequested_Date());
			}
			// Only MAX_DELIVERY fills the cancel date, and only while it is unset or still the
			// high timestamp; a real cancel date already on the line is never overwritten here,
			// and MAX_SHIPMENT never feeds it.
			if ((getReq_Cancel_Date() != null && !YFCDateUtils.EQ(getReq_Cancel_Date(),YTimestamp.getHighTimestamp(), true) ) ||
				!(YFCUtils.equals(sDateTypeId, "MAX_DELIVERY")) ){
				continue;
			}
			if (!YFCCommon.isVoid(oOrderDate.getRequested_Date()) && !YFCDateUtils.EQ(oOrderDate.getRequested_Date(),YTimestamp.getLowTimestamp(),true)) {
				super.setReq_Cancel_Date(oOrderDate.getRequested_Date());
			} else {
				// A void or low MAX_DELIVERY requested date means no cancel date, so the line gets
				// the high timestamp rather than null. The two "none" markers differ: low on a
				// date record, high on the line.
				super.setReq_Cancel_Date(YTimestamp.getHighTimestamp());
			}

		}
		// The date types in oDateTypeList are read before either call adds records, so both calls
		// see only the original types. Their null checks on the line fields are complementary, so
		// each missing type is created at most once.
		synchRequestedOrderDateIfOrderdateIsnotPassed(oDateTypeList,orderDates);
		createOrderDatesIfBothAreNotPassed(oDateTypeList,orderDates);
	}
	private void createOrderDatesIfBothAreNotPassed(List oDateTypeList, List orderDates){
		// These are blank placeholder records for types that exist neither as a date record nor as
		// a line field, all with the low timestamp.
		if (!oDateTypeList.contains("MIN_SHIPMENT") && getReq_Ship_Date() == null)
			createDateObjectForDateType(orderDates, "MIN_SHIPMENT",YTimestamp.getLowTimestamp());

		if (!oDateTypeList.contains("MAX_SHIPMENT") && getReq_Cancel_Date() == null)
			createDateObjectForDateType(orderDates, "MAX_SHIPMENT",YTimestamp.getLowTimestamp());

		if (!oDateTypeList.contains("MAX_DELIVERY") && getReq_Cancel_Date() == null)
			createDateObjectForDateType(orderDates, "MAX_DELIVERY",YTimestamp.getLowTimestamp());

		if (!oDateTypeList.contains("MIN_DELIVERY") && getReq_Delivery_Date() == null)
			createDateObjectForDateType(orderDates, "MIN_DELIVERY",YTimestamp.getLowTimestamp());

	}
	/**
	 * The record is only added to the passed list and is not saved by this method. A null
	 * requested date falls back to the low timestamp, and the actual, expected and committed dates
	 * all start at the low timestamp.
	 */
	private void createDateObjectForDateType(List orderDates, String sDateTypeId, YTimestamp oRequestedDate){

		YFS_Order_Date orderDate = com.pelmevel.shared.dbi.YFS_Order_Date.newInstance(getDBContext());
		orderDate.setOrder_Header_Key(getOrder_Header_Key());
		orderDate.setOrder_Line_Key(getOrder_Line_Key());
		// The release key is a single space rather than null.
		orderDate.setOrder_Release_Key(" ");
		orderDate.setDate_Type_Id(sDateTypeId);

		if( oRequestedDate != null)
			orderDate.setRequested_Date(oRequestedDate);
		else
			orderDate.setRequested_Date(YTimestamp.getLowTimestamp());

		orderDate.setActual_Date(YTimestamp.getLowTimestamp());
		orderDate.setExpected_Date(YTimestamp.getLowTimestamp());
		orderDate.setCommitted_Date(YTimestamp.getLowTimestamp());

		orderDates.add(orderDate);

	}

	private void synchRequestedOrderDateIfOrderdateIsnotPassed(List oDateTypeList, List orderDates){
		if (!oDateTypeList.contains("MIN_SHIPMENT") && getReq_Ship_Date() != null)
			createDateObjectForDateType(orderDates, "MIN_SHIPMENT",getReq_Ship_Date());

		if (!oDateTypeList.contains("MAX_SHIPMENT") && getReq_Cancel_Date() != null) {
		    // A high-timestamp cancel date is stored as the low timestamp on the new record. For
		    // example, a cancel date equal to YTimestamp.getHighTimestamp() yields MAX_SHIPMENT
		    // and MAX_DELIVERY records whose requested date is the low timestamp.
		    if(YFCDateUtils.EQ(getReq_Cancel_Date(),YTimestamp.getHighTimestamp(),true))
				createDateObjectForDateType(orderDates, "MAX_SHIPMENT",YTimestamp.getLowTimestamp());
			else
				createDateObjectForDateType(orderDates, "MAX_SHIPMENT",getReq_Cancel_Date());
		}
		if (!oDateTypeList.contains("MAX_DELIVERY") && getReq_Cancel_Date() != null){
			if(YFCDateUtils.EQ(getReq_Cancel_Date(),YTimestamp.getHighTimestamp(),true))
				createDateObjectForDateType(orderDates, "MAX_DELIVERY",YTimestamp.getLowTimestamp());
			else
				createDateObjectForDateType(orderDates, "MAX_DELIVERY",getReq_Cancel_Date());
		}
		if (!oDateTypeList.contains("MIN_DELIVERY") && getReq_Delivery_Date() != null)
			createDateObjectForDateType(orderDates, "MIN_DELIVERY",getReq_Delivery_Date());

	}
	private void synchRequestedDateForExistingRecord (){

		List orderDates = getOrderDateList();

		YFS_Order_Date oMinShipOrderDate = null;
		YFS_Order_Date oMaxShipOrderDate = null;
		YFS_Order_Date oMinDeliveryOrderDate = null;
		YFS_Order_Date oMaxDeliveryOrderDate = null;

		Iterator i = orderDates.iterator();
		YFS_Order_Date oOrderDate;
		String sDateTypeId;
		while (i.hasNext()) {
			oOrderDate = (YFS_Order_Date)i.next();
			sDateTypeId = oOrderDate.getDate_Type_Id();

			// If several records share a date type, the last one in the list is the one
			// synchronised.
			if (YFCUtils.equals(sDateTypeId, "MIN_SHIPMENT"))  {
				oMinShipOrderDate = oOrderDate;
			}
			if (YFCUtils.equals(sDateTypeId, "MAX_SHIPMENT")) {
				oMaxShipOrderDate = oOrderDate;
				}
			if (YFCUtils.equals(sDateTypeId, "MAX_DELIVERY")) {
				oMaxDeliveryOrderDate = oOrderDate;
				}
			if (YFCUtils.equals(sDateTypeId, "MIN_DELIVERY")) {
				oMinDeliveryOrderDate = oOrderDate;
				}
		}
			// The sync goes both ways. If only the line field changed, it is pushed to the date
			// record. If only the record's RequestedDate changed, it is pulled onto the line. If
			// both changed, neither side is overwritten.
			if (oMinShipOrderDate != null) {
				if (hasAttributeChanged("", "ReqShipDate") && !oMinShipOrderDate.hasAttributeChanged("", "RequestedDate"))
					if (getReq_Ship_Date() != null)
						oMinShipOrderDate.setRequested_Date(getReq_Ship_Date());
					else
						oMinShipOrderDate.setRequested_Date(YTimestamp.getLowTimestamp());
				if (!hasAttributeChanged("", "ReqShipDate") && oMinShipOrderDate.hasAttributeChanged("", "RequestedDate")){
						if(!YFCCommon.isVoid(oMinShipOrderDate.getRequested_Date()) && !YFCDateUtils.EQ(oMinShipOrderDate.getRequested_Date(),YTimestamp.getLowTimestamp(),true) )
							super.setReq_Ship_Date(oMinShipOrderDate.getRequested_Date());
						else
							setReq_Ship_Date(null);
				}
			}else{
				// When no MIN_SHIPMENT record exists, a changed ship date creates one. A null ship
				// date becomes the low timestamp inside createDateObjectForDateType.
				if (hasAttributeChanged("","ReqShipDate")){
					createDateObjectForDateType(orderDates, "MIN_SHIPMENT", getReq_Ship_Date());
				}
			}
			// New MAX_SHIPMENT and MAX_DELIVERY records are created only when both are missing. If
			// just one exists, the else branch updates it and the absent type is not created.
			if (oMaxShipOrderDate == null && oMaxDeliveryOrderDate == null) {
				if (hasAttributeChanged("","ReqCancelDate") && (oMaxShipOrderDate == null || oMaxDeliveryOrderDate == null)) {
					if (oMaxShipOrderDate == null)						
						if(YFCDateUtils.EQ(getReq_Cancel_Date(),YTimestamp.getHighTimestamp(),true))
				createDateObjectForDateType(orderDates, "MAX_SHIPMENT",YTimestamp.getLowTimestamp());
			else
				createDateObjectForDateType(orderDates, "MAX_SHIPMENT",getReq_Cancel_Date());						
					if (oMaxDeliveryOrderDate == null)							
						if(YFCDateUtils.EQ(getReq_Cancel_Date(),YTimestamp.getHighTimestamp(),true))
				createDateObjectForDateType(orderDates, "MAX_DELIVERY",YTimestamp.getLowTimestamp());
			else
				createDateObjectForDateType(orderDates, "MAX_DELIVERY",getReq_Cancel_Date());														
				}
			}
			else {
				if (oMaxShipOrderDate != null && hasAttributeChanged("","ReqCancelDate") && !oMaxShipOrderDate.hasAttributeChanged("", "RequestedDate")){
					if(YFCDateUtils.EQ(getReq_Cancel_Date(),YTimestamp.getHighTimestamp(),true))
						oMaxShipOrderDate.setRequested_Date(YTimestamp.getLowTimestamp());
					else
						oMaxShipOrderDate.setRequested_Date(getReq_Cancel_Date());
				}

				if (oMaxDeliveryOrderDate != null && hasAttributeChanged("","ReqCancelDate") && !oMaxDeliveryOrderDate.hasAttributeChanged("", "RequestedDate")){
					if(YFCDateUtils.EQ(getReq_Cancel_Date(),YTimestamp.getHighTimestamp(),true))
						oMaxDeliveryOrderDate.setRequested_Date(YTimestamp.getLowTimestamp());
					else
						oMaxDeliveryOrderDate.setRequested_Date(getReq_Cancel_Date());
				}

				// Only a changed MAX_DELIVERY record flows back to the cancel date; a changed
				// MAX_SHIPMENT record leaves the line untouched.
				if (oMaxDeliveryOrderDate != null &&
				!hasAttributeChanged("","ReqCancelDate") && oMaxDeliveryOrderDate.hasAttributeChanged("","RequestedDate")){
					if(!YFCCommon.isVoid(oMaxDeliveryOrderDate.getRequested_Date()) && !YFCDateUtils.EQ(oMaxDeliveryOrderDate.getRequested_Date(),YTimestamp.getLowTimestamp(),true))
						setReq_Cancel_Date(oMaxDeliveryOrderDate.getRequested_Date());
					else
						setReq_Cancel_Date(YTimestamp.getHighTimestamp());
				}
			}

			if (oMinDeliveryOrderDate != null) {
				if (hasAttributeChanged("", "ReqDeliveryDate")&& !oMinDeliveryOrderDate.hasAttributeChanged("", "RequestedDate")){
					if (getReq_Delivery_Date() != null )
						oMinDeliveryOrderDate.setRequested_Date(getReq_Delivery_Date());
					else
						oMinDeliveryOrderDate.setRequested_Date(YTimestamp.getLowTimestamp());
				}
				if (!hasAttributeChanged("", "ReqDeliveryDate") 
						&& oMinDeliveryOrderDate.hasAttributeChanged("", "RequestedDate"))
					if(!YFCCommon.isVoid(oMinDeliveryOrderDate.getRequested_Date()) && !YFCDateUtils.EQ(oMinDeliveryOrderDate.getRequested_Date(),YTimestamp.getLowTimestamp(),true) )
							super.setReq_Delivery_Date(oMinDeliveryOrderDate.getRequested_Date());
						else
							setReq_Delivery_Date(null);
				 
			}else {
				// When no MIN_DELIVERY record exists, a changed delivery date creates one, with
				// null mapped to the low timestamp.
				if (hasAttributeChanged("", "ReqDeliveryDate")){
					createDateObjectForDateType(orderDates, "MIN_DELIVERY", getReq_Delivery_Date());
					}
			}

	}
	
  @Override
  public YFS_Order_Line getBundleRootParent()  {  	 
	     // Lines that are neither bundle parent nor component have no root and return null.
	     if (!(isBundleComponent() || isBundleParent())){
	    	 return null;
	     }
	     YFS_Order_Line parent = null;
	     if(isBundleParent() && (!isBundleComponent())){
	    	 return this;
	     } else if(isBundleComponent()){
	    	 parent = getBundleParentLine();
	    	 parent = parent.getBundleRootParent();
	     }
	     return parent;		
	}
 /**
  * Returns the requested date of the first MIN_SHIPMENT record, or null when there is none. The
  * getters below follow the same pattern: the Req variants return requested dates and the Comm
  * variants return committed dates.
  */
 public YTimestamp getReqStartShipDate(){
	 List colOrderDate = getOrderDateList();	 
	 Iterator iter = colOrderDate.iterator();
	 YFS_Order_Date oOrderDate;
	 while(iter.hasNext()){
		 oOrderDate = (YFS_Order_Date)iter.next();
		 if(YFCCommon.equals(oOrderDate.getDate_Type_Id(),"MIN_SHIPMENT"))
			 return oOrderDate.getRequested_Date(); 
	 } 
	 
	 return null;
 }
public YTimestamp getReqEndShipDate(){
	 List colOrderDate = getOrderDateList();
	 
	 Iterator iter = colOrderDate.iterator();
	 YFS_Order_Date oOrderDate;
	 while(iter.hasNext()){
		 oOrderDate = (YFS_Order_Date)iter.next();
		 if(YFCCommon.equals(oOrderDate.getDate_Type_Id(),"MAX_SHIPMENT"))
			 return oOrderDate.getRequested_Date();
	 }
	  
	return null;
}
public YTimestamp getCommStartShipDate(){
	 List colOrderDate = getOrderDateList();
	 
	 Iterator iter = colOrderDate.iterator();
	 YFS_Order_Date oOrderDate;
	 while(iter.hasNext()){
		 oOrderDate = (YFS_Order_Date)iter.next();
		 if(YFCCommon.equals(oOrderDate.getDate_Type_Id(),"MIN_SHIPMENT"))
			 return oOrderDate.getCommitted_Date();
	 }
	  
	return null;
}
public YTimestamp getCommEndShipDate(){
	 List colOrderDate = getOrderDateList();
	 
	 Iterator iter = colOrderDate.iterator();
	 YFS_Order_Date oOrderDate;
	 while(iter.hasNext()){
		 oOrderDate = (YFS_Order_Date)iter.next();
		 if(YFCCommon.equals(oOrderDate.getDate_Type_Id(),"MAX_SHIPMENT"))
			 return oOrderDate.getCommitted_Date();
	 }
	  
	return null;
}
public YTimestamp getReqStartDeliveryDate(){
	 List colOrderDate = getOrderDateList();
	 
	 Iterator iter = colOrderDate.iterator();
	 YFS_Order_Date oOrderDate;
	 while(iter.hasNext()){
		 oOrderDate = (YFS_Order_Date)iter.next();
		 if(YFCCommon.equals(oOrderDate.getDate_Type_Id(),"MIN_DELIVERY"))
			 return oOrderDate.getRequested_Date();
	 }
	  
	return null;
}
public YTimestamp getReqEndDeliveryDate(){
	 List colOrderDate = getOrderDateList();
	 
	 Iterator iter = colOrderDate.iterator();
	 YFS_Order_Date oOrderDate;
	 while(iter.hasNext()){
		 oOrderDate = (YFS_Order_Date)iter.next();
		 if(YFCCommon.equals(oOrderDate.getDate_Type_Id(),"MAX_DELIVERY"))
			 return oOrderDate.getRequested_Date();
	 }
	  
	return null;
}
public YTimestamp getCommStartDeliveryDate(){
	 List colOrderDate = getOrderDateList();
	 
	 Iterator iter = colOrderDate.iterator();
	 YFS_Order_Date oOrderDate;
	 while(iter.hasNext()){
		 oOrderDate = (YFS_Order_Date)iter.next();
		 if(YFCCommon.equals(oOrderDate.getDate_Type_Id(),"MIN_DELIVERY"))
			 return oOrderDate.getCommitted_Date();
	 }
	  
	return null;
}
public YTimestamp getCommEndDeliveryDate(){
	 List colOrderDate = getOrderDateList();
	 
	 Iterator iter = colOrderDate.iterator();
	 YFS_Order_Date oOrderDate;
	 while(iter.hasNext()){
		 oOrderDate = (YFS_Order_Date)iter.next();
		 if(YFCCommon.equals(oOrderDate.getDate_Type_Id(),"MAX_DELIVERY"))
			 return oOrderDate.getCommitted_Date();
	 }
	  
	return null;
}
   
  private void setCustomerItemAndDescription(YFCElement root) {	  
      YFCElement eItemElem = root.getChildElement("Item");
	  YFS_Item oItem = null;
	  
	  if (!YFCObject.isVoid(eItemElem)) {
		  
		  // CustomerItem is filled from the buyer catalog only when it is void both on the line
		  // and in the input. The value is written into the input element, not onto the line.
		  if (YFCObject.isVoid(getCustomer_Item()) && YFCObject.isVoid(eItemElem.getAttribute("CustomerItem"))) {
			  oItem= getCustomerItemFromBuyerCatalog(root, eItemElem);
			  if (!YFCObject.isVoid(oItem)) {
				  String sCustomerItem = oItem.getItem_Id();
				  if (!YFCObject.isVoid(sCustomerItem)) {
					  eItemElem.setAttribute("CustomerItem", sCustomerItem);                    	  
				  }
			  }
		  }  
          if (YFCObject.isVoid(getCustomer_Item_Description()) && YFCObject.isVoid(eItemElem.getAttribute("CustomerItemDesc"))) {
              // The catalog item found for CustomerItem is reused here, so a lookup is repeated
              // only when none was done or it returned nothing.
              if (YFCObject.isVoid(oItem)) {
                  oItem = getCustomerItemFromBuyerCatalog(root, eItemElem);
              } 
              if (!YFCObject.isVoid(oItem)) {
                  String sCustomerItemDescription = oItem.getDescription();
                  if (!YFCObject.isVoid(sCustomerItemDescription)) {
                      eItemElem.setAttribute("CustomerItemDesc", sCustomerItemDescription);                    	  
                  } 
              }
          }
      }                                                                  

  }

}
