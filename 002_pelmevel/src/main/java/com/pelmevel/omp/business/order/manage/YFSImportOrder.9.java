package com.pelmevel.omp.business.order.manage;

import com.pelmevel.shared.dbclasses.YFS_Order_Line_ScheduleDBHome;
import com.pelmevel.shared.dbi.YFS_Hold_Type;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Hold_Type;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.dbi.YFS_Order_Line_Schedule;
import com.pelmevel.shared.dbi.YFS_Order_Release;
import com.pelmevel.shared.dbi.YFS_Order_Release_Status;
import com.pelmevel.shared.dbi.YFS_Promotion;
import com.pelmevel.shared.dbi.YFS_Promotion_Award;
import com.pelmevel.shared.omp.OMPErrorCodes;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.dom.YFCNodeList;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDate;
import com.pelmevel.yfc.util.YFCDateUtils;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.util.YFSAPILiterals;
import com.pelmevel.yfs.util.YFSConsts;
import com.pelmevel.yfs.util.YFSStatusDefns;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class YFSImportOrder extends YFSOrderIterator
implements YFSConsts, YFSAPILiterals, YFSStatusDefns, OMPErrorCodes {
	private static YFCLogCategory cat = YFCLogCategory.instance(YFSImportOrder.class);

	private void modifySchedules(YFSContext oEnv, YFS_Order_Header oOrderHeader, YFS_Order_Line oLine){
		List scheduleList = oLine.getScheduleList();
		for(int i=0;i<scheduleList.size();i++){
			YFS_Order_Line_Schedule oSchedule = (YFS_Order_Line_Schedule)scheduleList.get(i) ;
			// Schedules are renumbered from 1 in list order, e.g. three schedules get 1, 2 and 3,
			// and each is tied to the header and line keys.
			oSchedule.setSchedule_No(i+1);
			oSchedule.setOrder_Header_Key(oOrderHeader.getOrder_Header_Key());
			oSchedule.setOrder_Line_Key(oLine.getOrder_Line_Key());
		}
	}

	/**
	  * This method will read the Order Release Statuses of the order line
	  * and process each of them
	  *
	  */
	private void iteratorOrderReleaseStatusList(YFSContext oEnv, 
			Object oPassThrough, YFS_Order_Header oOrderHeader, 
			YFS_Order_Line oOrderLine, Object parentRetVal, 
			YFCElement eStatuses) {
		
		Map releaseNoKeyMap = getReleaseNoKeyMap(oOrderHeader.getOrderReleaseList());
		List statusList = startLineStatuses(oEnv, oPassThrough, oOrderHeader, 
								oOrderLine, parentRetVal, eStatuses, releaseNoKeyMap);
		if(statusList != null && statusList.size() > 0 ) {
			for(int i=0; i<statusList.size(); i++) {
				doOrderReleaseStatusActions(oEnv, oPassThrough, oOrderHeader, 
								oOrderLine, (YFS_Order_Release_Status)statusList.get(i));
			}
		}
	}
	
	private Map getReleaseNoKeyMap(List colRelease) {
		
		Map releaseNoKeyMap = new HashMap();
		
		if( colRelease.size() > 0 ) {
			for(int i=0; i<colRelease.size(); i++) {
				YFS_Order_Release oRelease = (YFS_Order_Release)colRelease.get(i);
				// Release_No is numeric and is turned into a string key, e.g. release 2 is stored
				// under "2".
				releaseNoKeyMap.put(String.valueOf(oRelease.getRelease_No()) , oRelease.getOrder_Release_Key());
			}
		}
		
		return releaseNoKeyMap;
	}
	


	/**
	  * This method will retrieve the Order Release Status Input XML Element
	  * under Order Line Input XML
	  *
	  */
	private List startLineStatuses(YFSContext oEnv, 
			Object oPassThrough, YFS_Order_Header oOrderHeader, 
			YFS_Order_Line oOrderLine, Object parentRetVal, 
			YFCElement eStatuses, Map releaseNoKeyMap) {
			
		List statusList = new ArrayList();
		// Returns null rather than an empty list when there is no statuses element, and the line's
		// status list is left unchanged in that case.
		if(eStatuses == null) {
			return null;
		}
		
		YFCNodeList eStatusList = eStatuses.getElementsByTagName("OrderStatus");
		for(int i=0; i<eStatusList.getLength(); i++) {
			YFCElement eStatus = (YFCElement)eStatusList.item(i);

			YFS_Order_Release_Status oStatus = null;
			
			// Orders flagged History="Y" build their child records with the history variant of
			// newInstance; the same check repeats for schedules, awards, holds and promotions.
			if( "Y".equals( oOrderHeader.getAttribute("History") ) ) {
				oStatus = YFS_Order_Release_Status.newInstance(oEnv, true);
				oStatus.setOrderLine(oOrderLine);
				oStatus.setOrderHeader(oOrderHeader);
			} else {
				oStatus = YFS_Order_Release_Status.newInstance(oEnv);
				oStatus.setOrderLine(oOrderLine);
				oStatus.setOrderHeader(oOrderHeader);
			}
			
			oStatus.setAttributes(eStatus);
			// Set release key
			String sReleaseNo = eStatus.getAttribute("ReleaseNo");
			if( !YFCUtils.isVoid(sReleaseNo) ) {
				// Get release from Map; if not found throw exception
				String sReleaseKey = (String)releaseNoKeyMap.get(sReleaseNo);
				// A release number with no release on the order stops the whole import with
				// YFS10001.
				if( YFCUtils.isVoid(sReleaseKey) ) {
					// Throw exception
					YFCException ex = new YFCException("YFS10001");
					ex.setAttribute("Element", "OrderStatus");
					ex.setAttribute("ReleaseNo", sReleaseNo);
					ex.setAttribute("OrderNo", oOrderHeader.getOrder_No());
					ex.setAttribute("EnterpriseCode", oOrderHeader.getEnterprise_Key());
					throw ex;
				}
				oStatus.setOrder_Release_Key(sReleaseKey);
			}
			
			YFCElement eSchedule = eStatus.getChildElement("Schedule");
			// Every OrderStatus must carry a Schedule child; without it the import fails with
			// YFS10507.
			if(eSchedule == null) {
				YFCException ex = new YFCException("YFS10507");
				ex.setAttribute("Element", "Schedule");
				throw ex;
			}
			
			// The schedule is matched against or added to the line's schedule list here, so
			// statuses built earlier in this loop can share it.
			YFS_Order_Line_Schedule oSchedule = getSchedule(
								oEnv, oOrderHeader, oOrderLine, 
								eStatus.getChildElement("Schedule"));

			// Add schedule to status
			if( "Y".equals( oOrderHeader.getAttribute("History") ) ) {
				oStatus.setSchedule(oSchedule);
			} else {
				oStatus.setSchedule(oSchedule);
			}
			statusList.add(oStatus);
		}
		
		// Replaces the line's status list with exactly the statuses from the input.
		oOrderLine.setLineStatus(statusList);
		return statusList;
	}	
	
	
	private YFS_Order_Line_Schedule getSchedule(YFSContext oEnv, 
			YFS_Order_Header oOrderHeader, YFS_Order_Line oOrderLine, 
			YFCElement eSchedule) {
		YFS_Order_Line_Schedule oSchedule = null;
		if( "Y".equals( oOrderHeader.getAttribute("History") ) ) {
			oSchedule = YFS_Order_Line_Schedule.newInstance(oEnv, true);
	    } else {
	    	oSchedule = YFS_Order_Line_Schedule.newInstance(oEnv);
	    }
		oSchedule.setAttributes(eSchedule);
		
		// Missing expected dates fall back to the line's earliest ship and delivery dates before
		// matching, so a schedule that omits them matches one that carried the line defaults.
		if(oSchedule.getExpected_Shipment_Date() == null) {
			oSchedule.setExpected_Shipment_Date(oOrderLine.getEarliest_Ship_Date());
		}
		
		if(oSchedule.getExpected_Delivery_Date() == null) {
			oSchedule.setExpected_Delivery_Date(oOrderLine.getEarliest_Delivery_Date());
		}
		if(oSchedule.getShip_By_Date() == null) {
			// A missing ship-by date is filled with a fixed far-future value so the equality match
			// below can compare it against existing schedules.
			oSchedule.setShip_By_Date( new YFCDate( "25000101000000" ));
		}
		List lineScheduleList = oOrderLine.getScheduleList();
		boolean bFound = false;
		if( lineScheduleList != null && lineScheduleList.size() > 0 ) {
			for(int i=0; i<lineScheduleList.size(); i++) {
				YFS_Order_Line_Schedule temp = (YFS_Order_Line_Schedule)lineScheduleList.get(i);

				// A status reuses an existing schedule on the line only when every field matches;
				// two dates match when both are null or both are set and equal, so a null date
				// never matches a set one.
				if( YFCUtils.equals(temp.getDisposition_Code(), 
						oSchedule.getDisposition_Code()) && 
				((temp.getExpected_Delivery_Date() != null ||
				oSchedule.getExpected_Delivery_Date() == null) && 
				(temp.getExpected_Delivery_Date() == null || 
				oSchedule.getExpected_Delivery_Date() != null)) && 
				(temp.getExpected_Delivery_Date() == null || 
				oSchedule.getExpected_Delivery_Date() == null || 
				YFCDateUtils.EQ(temp.getExpected_Delivery_Date(), 
				oSchedule.getExpected_Delivery_Date(), true)) && 
				((temp.getExpected_Shipment_Date() != null || 
				oSchedule.getExpected_Shipment_Date() == null) && 
				(temp.getExpected_Shipment_Date() == null || 
				oSchedule.getExpected_Shipment_Date() != null)) && 
				(temp.getExpected_Shipment_Date() == null || 
				oSchedule.getExpected_Shipment_Date() == null || 
				YFCDateUtils.EQ(temp.getExpected_Shipment_Date(), 
				oSchedule.getExpected_Shipment_Date(), true)) && 
						YFCUtils.equals(temp.getTag_Number(), 
								oSchedule.getTag_Number()) && 
						YFCUtils.equals(temp.getOverride_Item_Id(), 
								oSchedule.getOverride_Item_Id()) && 
						YFCUtils.equals(temp.getOverride_UOM(), 
								oSchedule.getOverride_UOM()) && 
						YFCUtils.equals(temp.getOverride_Product_Class(), 
								oSchedule.getOverride_Product_Class()) && 
						YFCUtils.equals(temp.getReceiving_Node(), 
								oSchedule.getReceiving_Node()) && 
						YFCUtils.equals(temp.getMerge_Node(), 
								oSchedule.getMerge_Node()) && 
						YFCUtils.equals(temp.getProcure_From_Node(), 
								oSchedule.getProcure_From_Node()) &&
						(temp.getShip_By_Date() != null ||
						oSchedule.getShip_By_Date() == null) && 
						(temp.getShip_By_Date() == null || 
						oSchedule.getShip_By_Date() != null) && 
						(temp.getShip_By_Date() == null || 
						oSchedule.getShip_By_Date() == null || 
						YFCDateUtils.EQ(temp.getShip_By_Date(), 
						oSchedule.getShip_By_Date(), true)) && 
						YFCUtils.equals(temp.getShip_Node(), 
								oSchedule.getShip_Node()) ) {
									
					// On a match the freshly built object is dropped and the existing schedule is
					// returned, so several statuses with identical schedule data share one
					// schedule row.
					oSchedule = temp;
					bFound = true;
					break;
				}
			} 		
		} 
	
		// Only a new schedule gets a generated key and is added to the line; a reused one keeps
		// its key and is not added twice.
		if( !bFound ) {
			oSchedule.setOrderLine(oOrderLine);
			String sKey = YFS_Order_Line_ScheduleDBHome.getInstance().getKey(
							oEnv, YFS_Order_Line_Schedule.getTableCode());
			oSchedule.setOrder_Line_Schedule_Key(sKey);
			oSchedule.setOrderLine(oOrderLine);
			if( "Y".equals( oOrderHeader.getAttribute("History") ) ) {
				oOrderLine.addSchedule(oSchedule);
			} else {
				oOrderLine.addSchedule(oSchedule);
			}
		}
		return oSchedule;
	}


	@Override
	protected Object endOrderLines(YFSContext oEnv, Object oPassThrough, 
			YFS_Order_Header oOrderHeader, Object parentRetVal, 
			YFCElement template) {
		// Dependencies and duplicate ids are checked only when the line list was loaded, so
		// nothing is validated otherwise.
		if(oOrderHeader.isOrderLineListLoaded() ) {
			List colTransactionalLineId = new ArrayList();
			List col = oOrderHeader.getOrderLineList();
			for(int i=0; i<col.size(); i++) {
				YFS_Order_Line oLine = (YFS_Order_Line)col.get(i);
				long lDependentOnPrimeLineNo = oLine.getDependent_On_Prime_Line_No();
				long lDependentOnSubLineNo = oLine.getDependent_On_Sub_Line_No();
				String sDependentOnTransactionalLineId = oLine.getDependent_On_Transactional_Line_Id();

				// A dependency is resolved only when the prime line number is 0 or more and the
				// sub line number is 1 or more; otherwise the line is treated as independent.
				if(lDependentOnPrimeLineNo >= 0 && lDependentOnSubLineNo >= 1) {
					YFS_Order_Line oParentLine = oOrderHeader.getOrderLine(oEnv,"", lDependentOnPrimeLineNo, lDependentOnSubLineNo);
					// When no line matches the prime and sub line numbers, the parent is looked up
					// by the transactional line id instead; if both fail the import fails with
					// YFS10444.
					if(YFCCommon.isVoid(oParentLine)) {
						oParentLine = oOrderHeader.getOrderLineFromTransactionId(sDependentOnTransactionalLineId, oOrderHeader.getOrderLineList());
					}
					if(oParentLine == null) {
						YFCException ex = new YFCException("YFS10444");
						ex.setAttribute("OrderNo", oOrderHeader.getOrder_No());
						ex.setAttribute("EnterpriseCode",oOrderHeader.getEnterprise_Key());
						ex.setAttribute("PrimeLineNo", String.valueOf(oLine.getPrime_Line_No()));
						ex.setAttribute("SubLineNo", String.valueOf(oLine.getSub_Line_No()));
						ex.setAttribute("DependentOnPrimeLineNo", String.valueOf(lDependentOnPrimeLineNo));
						ex.setAttribute("DependentOnSubLineNo", String.valueOf(lDependentOnSubLineNo));
						ex.setAttribute("DependentOnTransactionalLineId", sDependentOnTransactionalLineId);
						throw ex;
					}
					oLine.setDependent_On_Line_Key(oParentLine.getOrder_Line_Key());
				}
				// Transactional line ids must be unique within the order; a repeat fails with
				// OMP10077. Lines without an id are not checked.
				if(oLine.getTransactional_Line_Id() != null) {
					if ( colTransactionalLineId.contains(oLine.getTransactional_Line_Id()) ) {
						YFCException ex = new YFCException("OMP10077");
						ex.setAttribute("TransactionalLineId", 
								oLine.getTransactional_Line_Id());
						ex.setAttribute("OrderLineKey", 
								oLine.getOrder_Line_Key() );
						ex.setAttribute("PrimeLineNo", 
								String.valueOf(oLine.getPrime_Line_No()) );
						ex.setAttribute("SubLineNo", 
								String.valueOf(oLine.getSub_Line_No()) );
						throw ex;
					}
					colTransactionalLineId.add(oLine.getTransactional_Line_Id());
				}
			}
		}
		return null;
	}

	/* *************************************************************************
	 *						Line Awards Specific Methods							*
	 * ************************************************************************* */


	/* *************************************************************************
	 * Method: startLineAward
	 *
	 * Description: Retrieves the award list for the given order line.
	 *
	 ****************************************************************************/
	@Override
	protected Object startLineAward(YFSContext oEnv, Object oPassThrough, 
			YFS_Order_Header oOrderHeader, YFS_Order_Line oOrderLine, 
			Object parentRetVal, YFCElement eAwards, boolean bStartListReads) {
				
		List awardList = new ArrayList();
		YFS_Promotion_Award oAward = null;
		YFCNodeList eAwardList = eAwards.getElementsByTagName("Award");
		if(eAwardList!=null&&eAwardList.getLength()>0) {
			for(int i=0;i<eAwardList.getLength();i++){
				YFCElement eAward = (YFCElement)eAwardList.item(i);
				if("Y".equals(oOrderHeader.getAttribute("History"))) {
					oAward = YFS_Promotion_Award.newInstance(oEnv, true);
				} else {
					oAward = YFS_Promotion_Award.newInstance(oEnv);
				}
				oAward.setOrderHeader(oOrderHeader);
				oAward.setOrderLine(oOrderLine);
				oAward.setAttributes(eAward);
				awardList.add(oAward);
			}
		}
		// The award list on the line is set only when at least one Award element exists, so an
		// empty input leaves any existing list untouched.
		if(awardList.size() > 0) {
			oOrderLine.setAwardList(awardList);
		}
		return null;
	}


	protected Object doListAwardActions(YFSContext oEnv, Object oPassThrough,
			YFS_Order_Header oOrderHeader, YFS_Order_Line oOrderLine, 
			YFS_Promotion_Award oInstance, Object parentRetVal, 
			Object startRetVal, YFCElement template) {

		// The award is validated before its keys are set from the header and line.
		YFSOrderValidator.getInstance().validatePromotionAward(oEnv,oOrderHeader,oInstance);

		oInstance.setOrder_Header_Key(oOrderHeader.getOrder_Header_Key());
		oInstance.setOrder_Line_Key(oOrderLine.getOrder_Line_Key());

		return null;
	}

	/* *************************************************************************
	 * 							Order Line Hold Type Methods					*
	 * ************************************************************************* */


	/* *************************************************************************
	 * Method: startHoldTypes
	 *
	 * Description: Builds the YFS_Order_Hold_Type objects for the given
	 *				order line from the input element.
	 *
	 ****************************************************************************/
	@Override
	protected Object startHoldTypes(YFSContext oEnv, Object oPassThrough, 
			YFS_Order_Header oOrderHeader, YFS_Order_Line oOrderLine,
			Object parentRetVal, YFCElement eOrderLineHolds, 
			boolean bStartListReads) {

		List orderLineHoldList = new ArrayList();
		YFS_Order_Hold_Type oOrderLineHold = null;
		YFCNodeList eOrderLineHoldList = eOrderLineHolds.getElementsByTagName("OrderHoldType");
		if(eOrderLineHoldList!=null&&eOrderLineHoldList.getLength()>0){
			for(int i=0;i<eOrderLineHoldList.getLength();i++) {
				YFCElement eOrderLineHold = (YFCElement)eOrderLineHoldList.item(i);

				if("Y".equals(oOrderHeader.getAttribute("History"))) {
					oOrderLineHold = YFS_Order_Hold_Type.newInstance(oEnv, true);
				} else {
					oOrderLineHold = YFS_Order_Hold_Type.newInstance(oEnv);
				}
				oOrderLineHold.setOrderLine(oOrderLine);
				oOrderLineHold.setOrderHeader(oOrderHeader);
				oOrderLineHold.setAttributes(eOrderLineHold);
				orderLineHoldList.add(oOrderLineHold);
			}
		}

		// As with awards, an input with no OrderHoldType elements leaves the line's hold list
		// unchanged.
		if(orderLineHoldList.size()>0) {
			oOrderLine.setOrderHoldTypeList(orderLineHoldList);
		}
		return null;
	}	
	
	/* *************************************************************************
	 * 							Order Hold Type Methods							*
	 * ************************************************************************* */


	/* *************************************************************************
	 * Method: startHoldTypes
	 *
	 * Description: Builds the YFS_Order_Hold_Type objects for the given
	 *				order from the input element.
	 *
	 ****************************************************************************/
	@Override
	protected Object startHoldTypes(YFSContext oEnv, Object oPassThrough, 
			YFS_Order_Header oOrderHeader, Object parentRetVal, 
			YFCElement eOrderHolds, boolean bStartListReads) {

		List orderHoldList = new ArrayList();
		YFS_Order_Hold_Type oOrderHold = null;
		YFCNodeList eOrderHoldList = eOrderHolds.getElementsByTagName("OrderHoldType");
		if(eOrderHoldList!=null&&eOrderHoldList.getLength()>0) {
			for(int i=0;i<eOrderHoldList.getLength();i++) {
				YFCElement eOrderHold = (YFCElement)eOrderHoldList.item(i);
				
				if("Y".equals(oOrderHeader.getAttribute("History"))) {
					oOrderHold = YFS_Order_Hold_Type.newInstance(oEnv, true);
				} else {
					oOrderHold = YFS_Order_Hold_Type.newInstance(oEnv);
				}
				oOrderHold.setOrderHeader(oOrderHeader);
				oOrderHold.setAttributes(eOrderHold);
				orderHoldList.add(oOrderHold);
			}
		}

		// An input with no OrderHoldType elements leaves the order's hold list unchanged.
		if(orderHoldList.size() > 0) {
			oOrderHeader.setOrderHoldTypeList(orderHoldList);
		}
		return null;
	}	
	

	/* *************************************************************************
	 * Method: doHoldTypeActions
	 *
	 * Description: Validates the hold type and sets the keys, the
	 *				Transaction_Id and the status.
	 *
	 ****************************************************************************/
	@Override
    protected Object doHoldTypeActions(YFSContext oEnv, Object oPassThrough, 
			YFS_Order_Header oOrderHeader, YFS_Order_Line oOrderLine, 
			YFS_Order_Hold_Type oInstance, Object parentRetVal, 
			Object startRetVal, YFCElement template) {
		
		cat.beginTimer("doHoldTypeActions");
		
		if( cat.isDebugEnabled() ) 
			cat.debug("oInstance.hasChanged(): " + oInstance.hasChanged());
		
		YFS_Hold_Type oHT = oInstance.getHoldType();
		
		// A hold whose hold type cannot be resolved fails the import with OMP11035.
		if(oHT==null){
			YFCException ex = new YFCException("OMP11035");
            ex.setAttribute("EnterpriseCode", oOrderHeader.getEnterprise_Key());
            ex.setAttribute("OrderNo", oOrderHeader.getOrder_No());
            ex.setAttribute("DocumentType", oOrderHeader.getDocument_Type());
            ex.setAttribute("HoldType", oInstance.getHold_Type());
            throw ex;
		}

		oInstance.setOrder_Header_Key(oOrderHeader.getOrder_Header_Key());
		// The line key is set only for line-level holds; order-level holds are called with a null
		// line.
		if(oOrderLine!=null){
			oInstance.setOrder_Line_Key(oOrderLine.getOrder_Line_Key());
		}
		oInstance.setTransaction_Id(oOrderHeader.getDocument().getFulfillmentTransactionId("IMPORT_ORDER"));
		// A status from the input is kept; only when it is blank is it derived from the action,
		// new holds and CREATE giving 1100 and REMOVE giving 1300.
		if(YFCCommon.isVoid(oInstance.getStatus())) {
			if(oInstance.isNewRecord()||YFCCommon.equals(oInstance.getAction(),"CREATE")) {
				oInstance.setStatus("1100");
			}
			if(YFCCommon.equals(oInstance.getAction(),"REMOVE")) {
				oInstance.setStatus("1300");
			}
		}
		
		
			// An ORDER level hold type may not appear on a line, and an ORDER_LINE level hold type
			// may not appear on the order; either mismatch fails with OMP80_0020.
			if((YFCCommon.equals(oInstance.getHoldType().getHold_Level(),"ORDER")&&oOrderLine!=null)||(YFCCommon.equals(oInstance.getHoldType().getHold_Level(),"ORDER_LINE")&&oOrderLine==null)){
				YFCException ex = new YFCException("OMP80_0020");
                ex.setAttribute("HoldType", oInstance.getHoldType().getHold_Type());
                ex.setAttribute("HoldLevel", oInstance.getHoldType().getHold_Level());
                if(oOrderLine!=null){
                	ex.setAttribute("OrderLineKey", oOrderLine.getOrder_Line_Key());
                	ex.setAttribute("PrimeLineNo", String.valueOf(oOrderLine.getPrime_Line_No()));
                	ex.setAttribute("SubLineNo", String.valueOf(oOrderLine.getSub_Line_No()));
                }
                throw ex;
			}
			
			// The timer is ended only on the normal path; the exceptions above leave it open.
			cat.endTimer("doHoldTypeActions");
		
		return null;
	}	
	
	/* *************************************************************************
	 * Method: startOrderLinePromotions
	 *
	 * Description: Builds the YFS_Promotion objects for the given order line
	 *				from the input element.
	 *
	 ****************************************************************************/
	@Override
	protected Object startOrderLinePromotions(YFSContext oEnv, 
			Object oPassThrough, YFS_Order_Header oOrderHeader, 
			YFS_Order_Line oLine, Object parentRetVal, YFCElement ePromos,
			boolean bStartListReads) {
			
		List promoList = new ArrayList();
		YFS_Promotion oPromo = null;
		YFCNodeList ePromoList = ePromos.getElementsByTagName("Promotion");

		if(ePromoList!=null&&ePromoList.getLength()>0){
			for(int i=0;i<ePromoList.getLength();i++) {
				YFCElement ePromo = (YFCElement)ePromoList.item(i);
				if("Y".equals(oOrderHeader.getAttribute("History"))) {
					oPromo = YFS_Promotion.newInstance(oEnv, true);
				} else {
					oPromo = YFS_Promotion.newInstance(oEnv);
				}
				// The line and header keys are set before setAttributes, so key values in the
				// input element can replace them.
				oPromo.setOrder_Line_Key(oLine.getOrder_Line_Key());
				oPromo.setOrder_Header_Key(oOrderHeader.getOrder_Header_Key());
				oPromo.setAttributes(ePromo);
				promoList.add(oPromo);
			}
		}
		// Promotions are added to the order's combined promotion list as well as set on the line,
		// but only when the input has at least one.
		if(promoList.size() > 0) {
			oLine.setPromotionList(promoList);
			oOrderHeader.getAllPromotionList().addAll(promoList);
		}
		
		return null;
	}	

	
}
