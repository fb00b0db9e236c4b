/*
 * Answers a monitor's questions about one order release status: its dates, milestones, condition
 * variables, calendar keys, hold-type state and whether the order still exists. All data comes
 * from the release status and hold type passed to the constructor. Two caches are filled lazily on
 * first use and never reset afterwards. The date map merges header, line and release date records,
 * with later sources overriding earlier ones. The condition buffer holds header, line and release
 * fields. conditionMatch builds a fresh Order XML document from a monitor template on every call
 * and checks the condition against that document and the buffer.
 */
package com.pelmevel.omp.business.order.monitor;

import com.pelmevel.omp.business.order.YFSSuperOrderManager;
import com.pelmevel.shared.dbclasses.YFS_Ship_NodeDBHome;
import com.pelmevel.shared.dbi.YFS_Monitor_Rule;
import com.pelmevel.shared.dbi.YFS_Order_Date;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Hold_Type;
import com.pelmevel.shared.dbi.YFS_Order_Line_Schedule;
import com.pelmevel.shared.dbi.YFS_Order_Release_Status;
import com.pelmevel.shared.dbi.YFS_Ship_Node;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.ycp.core.YCPTemplateManager;
import com.pelmevel.ycp.monitor.YCPMonitorDataProvider;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDataBuf;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.common.YFSCondition;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Implements YCPMonitorDataProvider for one release status; an instance caches its data, so each
 * release status needs its own instance.
 */
public class YFSOrderMonitorDataProvider implements YCPMonitorDataProvider{
    // Logger to log messages
    private static YFCLogCategory cat = YFCLogCategory.instance(YFSOrderMonitorDataProvider.class.getName());
    /**
     * Source of header, line, release, schedule and status data. Every method except the two
     * hold-type methods reads it, and only ifMonitoringSubAlive checks it for null.
     */
    private YFS_Order_Release_Status oSt = null;
    /**
     * Set once loadDateCollection has filled mDateMap; the map is keyed by date type id.
     */
    private boolean bDateCollectionLoaded = false;
    private Map  mDateMap = new HashMap();
    /**
     * Guards mConditionBuf so the header, line and release buffers are loaded at most once per
     * instance.
     */
    private boolean bConditionBufLoaded = false;
    private YFCDataBuf mConditionBuf = null;
    /**
     * Read by getLastHoldTypeDate and isHoldTypeStatusMatched without a null check, so those
     * methods need a non-null hold type.
     */
    private YFS_Order_Hold_Type oOrderHoldType = null;
    
    /**
     * Only stores the two references; no data is loaded until a getter first needs it.
     */
    public YFSOrderMonitorDataProvider(YFS_Order_Release_Status anObj,YFS_Order_Hold_Type anHoldObj) {
        oSt = anObj;
        this.oOrderHoldType = anHoldObj;

    }


    public YFS_Order_Release_Status getReleaseStatus() {
        return oSt;
    }

    /**
     * Chooses the source by date type id. ORDER and RETURN_DATE both return the header order date
     * whatever the subtype. NEXT_ITER_DATE and EXPIRATION_DATE are read from the header only with
     * subtype "03"; with any other subtype they fall through to the generic date-record lookup in
     * the final branch. Any unlisted type also goes to that lookup.
     */
    public YTimestamp getDate(YFSContext ctx, String sDateTypeId, String sDateSubType) {
        YTimestamp retDate = null;
        cat.beginTimer("getDate");
        if (cat.isDebugEnabled()) {
            cat.debug("sDateTypeId: " + sDateTypeId + "|| sDateSubType: " + sDateSubType);
        }
        if ("SHIPMENT".equals(sDateTypeId)) {
            retDate = getShipmentDate(sDateSubType);
        } else if("DELIVERY".equals(sDateTypeId)){
        	retDate = getDeliveryDate(sDateSubType);
        } else if("ORDER".equals(sDateTypeId) || "RETURN_DATE".equals(sDateTypeId)){
            retDate = oSt.getOrderHeader().getOrder_Date();
        } else if("APPTSTARTDATE".equals(sDateTypeId)){
        	retDate = oSt.getOrderLine().getPromised_Appt_Start_Date();
        	if(cat.isDebugEnabled())
        		cat.debug("APPTSTARTDATE: "+ (retDate != null ? retDate.getString() : "null"));
        } else if("APPTENDDATE".equals(sDateTypeId)){
        	retDate = oSt.getOrderLine().getPromised_Appt_End_Date();
        	if(cat.isDebugEnabled())
        		cat.debug("APPTENDDATE: " + (retDate != null ? retDate.getString() : "null"));	
        } else if("NEXT_ITER_DATE".equals(sDateTypeId)&&YFCCommon.equals(sDateSubType, "03")){
            retDate  = oSt.getOrderHeader().getNext_Iter_Date();

        } else if("EXPIRATION_DATE".equals(sDateTypeId)&&YFCCommon.equals(sDateSubType, "03")){
            retDate  = oSt.getOrderHeader().getExpirationDate(ctx);
        } else {
            // The subtype checks compare one string, so at most one of them assigns; an unknown
            // subtype leaves the result null.
            YFS_Order_Date oAddDate = getDateRecord(ctx, sDateTypeId);
            if(oAddDate != null) {
                // Subtype of 01 means Requested Date
                if("01".equals(sDateSubType)) {
                    retDate = oAddDate.getRequested_Date();
                } 
                if("02".equals(sDateSubType)) {
                    retDate = oAddDate.getExpected_Date();
                } 
                if("03".equals(sDateSubType)) {
                    retDate = oAddDate.getActual_Date();
                } 
                if("04".equals(sDateSubType)) {
                    retDate = oAddDate.getCommitted_Date();
                }
                // The high and low timestamps mark an unset date and are returned as null. For
                // example, a committed date equal to the high timestamp gives null rather than
                // that far-future value.
                if(retDate != null && 
                        (retDate.getTime() == YTimestamp.getHighTimestamp().getTime()||
                        retDate.getTime() == YTimestamp.getLowTimestamp().getTime())) {
                    retDate = null;
                }
            }
        }
        cat.endTimer("getDate");

        return retDate;
    }

    /**
     * Milestones read only the actual date of the merged date record. Unlike getDate, only the low
     * timestamp is cleared here, so a high-timestamp actual date is returned as it is.
     */
    public YTimestamp getMilestone(YFSContext ctx, String sDateTypeId) {
        YFS_Order_Date oAddDate = getDateRecord(ctx,sDateTypeId);
        YTimestamp retDate = null;
        if(oAddDate != null) {
            // Milestones could not have subtypes. Always use ACTUAL date
            retDate = oAddDate.getActual_Date();
        }
        if(retDate != null && retDate.getTime() == YTimestamp.getLowTimestamp().getTime()) { 
            retDate = null;
        }
        return retDate;
    }

    /**
     * Ignores sStatus and returns the status date of the wrapped release status.
     */
    public YTimestamp getLastStatusDate(YFSContext ctx, String sStatus) {
        return oSt.getStatus_Date();
    }

    /**
     * The buffer is loaded once, but the XML document is rebuilt on each call, so header changes
     * made after the first call show up in the document but not in the buffer.
     */
    public boolean conditionMatch(YFSContext ctx, String conditionKey, YFS_Monitor_Rule oMonitorRule) {
        // Value of the Condition variables must be set into the databuf
        loadConditionBuf(ctx);
        YFCElement eOrderTemplate = getOrderTemplate(ctx);
        YFCDocument oOrderDoc = YFCDocument.createDocument();
        // The header is serialized in the shape of the template, so only the attributes and
        // children the template asks for can be tested by the condition.
        YFCElement eOrderElem = oSt.getOrderHeader().getXML(oOrderDoc, eOrderTemplate);
        YFCElement eEvaluatingMonitorRule= getEvaluatingMonitorRuleElem(oOrderDoc, eOrderTemplate, oMonitorRule);
        // A null element means the template has no EvaluatingMonitorRule child, and the Order
        // element is left without one.
        if(eEvaluatingMonitorRule!=null)
        	eOrderElem.appendChild(eEvaluatingMonitorRule);//Here we append Entity EvaluatingRule to Order
        oOrderDoc.appendChild(eOrderElem);
        YFSCondition oCondition = new YFSCondition();
        // We always keep one level of indirection between variable and its value
        return oCondition.checkMatch(ctx, mConditionBuf, 1, oOrderDoc, conditionKey);
    }


	/**
	 * Tries the ORDER_MONITOR_EX_CONDITION template first, using the header's data. If it is
	 * missing, it falls back to ORDER_MONITOR_EX, whose root wraps the Order template. If both are
	 * missing, it throws YCP0048 carrying the transaction id, enterprise key and document type.
	 */
	private YFCElement getOrderTemplate(YFSContext ctx) {
		YFCDocument eTemplateDoc = YCPTemplateManager.getInstance().getMonitorTemplate(ctx,null,"ORDER_MONITOR_EX_CONDITION",oSt.getOrderHeader().getOrderHeaderBufNoReferences(ctx));
		YFCElement eOrderTemplate = null;
		if(eTemplateDoc!=null){
			eOrderTemplate = eTemplateDoc.getDocumentElement();			
		}else{
			eTemplateDoc = YCPTemplateManager.getInstance().getMonitorTemplate(ctx,"ORDER_MONITOR_EX",oSt.getOrderHeader().getOrderHeaderBufNoReferences(ctx));
			if(eTemplateDoc==null)
			{
				YFCException ex = new YFCException("YCP0048");
				ex.setAttribute("Tranid", "ORDER_MONITOR_EX");
				ex.setAttribute("EnterpriseCode", oSt.getOrderHeader().getEnterprise_Key());
				ex.setAttribute("DocumentType", oSt.getOrderHeader().getDocument_Type());
				throw ex;	
			}else{
			//The ORDER_MONITOR_EX template wraps the Order element, so extract the Order template from it
				YFCElement template=eTemplateDoc.getDocumentElement();
				eOrderTemplate=template.getChildElement("Order",true);
			}
		}
		return eOrderTemplate;
	}


	/**
	 * Has three outcomes. With no order template, the rule is serialized with a null template.
	 * With a template that lacks EvaluatingMonitorRule, it returns null. Otherwise the rule is
	 * serialized with that child as its template.
	 */
	private YFCElement getEvaluatingMonitorRuleElem(YFCDocument oOutDoc,	YFCElement eOrderTemplate,YFS_Monitor_Rule oMonitorRule) {
		YFCElement eEvaluatingMonitorRule=null,eEvaluatingMonitorRuleTemplate=null;
		if(eOrderTemplate==null){
			eEvaluatingMonitorRuleTemplate=null;//If there is no template, create EvaluatingRule with all attributes in there
		}else if(eOrderTemplate.getChildElement("EvaluatingMonitorRule")==null)
			return null;//If there is a template and EvaluatingMonitorRule is not there in it, return null
		else
			eEvaluatingMonitorRuleTemplate=eOrderTemplate.getChildElement("EvaluatingMonitorRule");
		eEvaluatingMonitorRule= oMonitorRule.getXML(oOutDoc, eEvaluatingMonitorRuleTemplate,"EvaluatingMonitorRule");
		// Set CalendarException if the template includes all attributes or asks for it
		boolean includeAll=false;
		// A missing template or one with no attributes counts as asking for every attribute.
		Map amap = eEvaluatingMonitorRuleTemplate==null?null:eEvaluatingMonitorRuleTemplate.getAttributes();
		if(amap==null||amap.size()==0)
			includeAll=true;
		if(includeAll||eEvaluatingMonitorRuleTemplate.hasAttribute("CalendarException"))
			eEvaluatingMonitorRule.setAttribute("CalendarException", !YFCCommon.equals("00", oMonitorRule.getAge_Type()));
		return eEvaluatingMonitorRule;
	}

    /**
     * Reads the variable straight from the shared condition buffer, loading the buffer on first
     * use.
     */
    public String getValue(YFSContext ctx, String XMLName) {
        // Value of the Condition variables must be set into the databuf
    	loadConditionBuf(ctx);
    	return (String) mConditionBuf.get(XMLName);
    }

    
    /**
     * This method is used to match the inStatus with the 
     * current status of the object.
     * @param ctx
     * @param inStatus
     * @return
     */
    public boolean isStatusMatched(YFSContext ctx,String inStatus) {        
        // Uses String.equals on the current status, so the match is exact and case-sensitive.
        return oSt.getStatus().equals(inStatus);
    }

    /**
     * Header, line and release write into the same buffer in that order; each source is skipped
     * when absent, so a header-only status still gives a buffer.
     */
    private void loadConditionBuf(YFSContext ctx){
    	//We use a bConditionBufLoaded flag so that we do expensive object interactions
        // only once. 
        if(!bConditionBufLoaded) {
            mConditionBuf = new YFCDataBuf();
            // Since we do not know which variables we will need, we load all
            // of OH, OR and OL.
            if(oSt.getOrderHeader() != null) {
                oSt.getOrderHeader().loadOrderHeaderBufNoReferences(ctx, mConditionBuf);
            }
            if(oSt.getOrderLine() != null) {
                oSt.getOrderLine().loadOrderLineBufNoReferences(ctx, mConditionBuf);
            }
            if(oSt.getOrderRelease()!=null){
            	oSt.getOrderRelease().getOrderReleaseBuf(ctx, mConditionBuf);
            }
            bConditionBufLoaded = true;        	
        }
    }
    
    /**
     * Loads the order date records keyed by date type.
     * The convention followed to load date collection is:
     *  1. Order line dates will take precedence over order dates
     *  2. Order release dates will take precedence over order line
     * @param ctx
     */  
    private  void loadDateCollection(YFSContext ctx) {
        // Precedence comes from the order of the put calls on one map. For example, if the header
        // and the line both have a record for the same date type id, the line's record replaces
        // the header's, and a release record for that type replaces both. The header and line
        // lists are read without null checks, while the release is optional.
        if (!bDateCollectionLoaded) {
            List colOrderDates = oSt.getOrderHeader().getOrderDateList();
            for(Iterator it = colOrderDates.iterator();it.hasNext();) {
                YFS_Order_Date oDt = (YFS_Order_Date)(it.next());
                mDateMap.put(oDt.getDate_Type_Id(),oDt);
            }
            List colOrderLineDates = oSt.getOrderLine().getOrderDateList();
            for(Iterator it = colOrderLineDates.iterator();it.hasNext();) {
                YFS_Order_Date oDt = (YFS_Order_Date)(it.next());
                // Since order line dates take precedence over order dates, 
                // override existing keyed entry, if any
                mDateMap.put(oDt.getDate_Type_Id(),oDt);
            }
            if(oSt.getOrderRelease()!=null){
            	List colOrderReleaseDates = oSt.getOrderRelease().getOrderDateList();
            	for(Iterator it = colOrderReleaseDates.iterator();it.hasNext();) {
            		YFS_Order_Date oDt = (YFS_Order_Date)(it.next());
            		// Since order release dates take precedence over order line dates, 
            		// override existing keyed entry, if any
            		mDateMap.put(oDt.getDate_Type_Id(),oDt);
            	}
            }

            bDateCollectionLoaded = true;
        }
    }

    
    /**
     * Returns null for a date type that none of the three date lists contains.
     */
    private YFS_Order_Date getDateRecord(YFSContext ctx, String sDateTypeId){
        if(!bDateCollectionLoaded) {
            loadDateCollection(ctx);
        }
        return (YFS_Order_Date) mDateMap.get(sDateTypeId);
    }

    /**
     * Subtype "01" reads the release's requested ship date, or the line's earliest ship date when
     * there is no release. Subtype "02" prefers the schedule's expected shipment date and falls
     * back to the release, then the line. Subtype "03" reads only the schedule. Any other subtype
     * returns null. Subtypes "02" and "03" need a non-null schedule.
     */
    private YTimestamp getShipmentDate(String sDateSubType) {
        YFS_Order_Line_Schedule oSch = null;
        
        YTimestamp shipDate = null;
        if("01".equals(sDateSubType)) {
            // If an order release exists, get from order release
            if(oSt.getOrderRelease() != null) {
                shipDate = oSt.getOrderRelease().getReq_Ship_Date();
                if (cat.isDebugEnabled()) {
                    cat.debug("shipDate set from order release" + shipDate);
                }

            } else {
                shipDate = oSt.getOrderLine().getEarliest_Ship_Date();
                if (cat.isDebugEnabled()) {
                    cat.debug("shipDate set from order line" + shipDate);
                }
            }
        } 
        else if("02".equals(sDateSubType)) {
            oSch = oSt.getSchedule();
            // Get expected ship date from order line schedule if set, else from order release if exists, else from order line
            if(!oSch.getExpected_Shipment_Date().equals(YTimestamp.getHighTimestamp())) {
                shipDate = oSch.getExpected_Shipment_Date();
                if (cat.isDebugEnabled()) {
                    cat.debug("shipDate set from schedule" + shipDate);
                }

            } else if (oSt.getOrderRelease() != null) {
               shipDate = oSt.getOrderRelease().getReq_Ship_Date();
                if (cat.isDebugEnabled()) {
                    cat.debug("shipDate set from order release" + shipDate);
                }
            } else {
                shipDate = oSt.getOrderLine().getEarliest_Ship_Date();
                if (cat.isDebugEnabled()) {
                    cat.debug("shipDate set from order line" + shipDate);
                }
            }
        } 
        else if("03".equals(sDateSubType)) {
            oSch = oSt.getSchedule();
            // Get expected ship date from order line schedule only if set
            if(!oSch.getExpected_Shipment_Date().equals(YTimestamp.getHighTimestamp())) {
               shipDate = oSch.getExpected_Shipment_Date();
                if (cat.isDebugEnabled()) {
                    cat.debug("shipDate set from schedule" + shipDate);
                }
            }
        }
        return shipDate;
    }
    
    /**
     * Follows the same subtype rules as getShipmentDate, but reads delivery dates from the
     * release, the line and the schedule.
     */
    private YTimestamp getDeliveryDate(String sDateSubType) {
        YFS_Order_Line_Schedule oSch = null;
        YTimestamp deliveryDate = null;
        if("01".equals(sDateSubType)) {
            // If an order release exists, get from order release
            if(oSt.getOrderRelease() != null) {
            	deliveryDate = oSt.getOrderRelease().getReq_Delivery_Date();
                if (cat.isDebugEnabled()) {
                    cat.debug("deliveryDate set from order release" + deliveryDate);
                }
            } else {
                deliveryDate = oSt.getOrderLine().getEarliest_Delivery_Date();
                if (cat.isDebugEnabled()) {
                    cat.debug("deliveryDate set from order line" + deliveryDate);
                }
            }
        }else if("02".equals(sDateSubType)) {
            oSch = oSt.getSchedule();
            // Get expected delivery date from order line schedule if set, else from order release if exists, else from order line
            if(!oSch.getExpected_Delivery_Date().equals(YTimestamp.getHighTimestamp())) {
            	deliveryDate = oSch.getExpected_Delivery_Date();
                if (cat.isDebugEnabled()) {
                    cat.debug("deliveryDate set from schedule" + deliveryDate);
                }

            } else if (oSt.getOrderRelease() != null) {
            	deliveryDate = oSt.getOrderRelease().getReq_Delivery_Date();
                if (cat.isDebugEnabled()) {
                    cat.debug("deliveryDate set from order release" + deliveryDate);
                }
            } else {
            	deliveryDate = oSt.getOrderLine().getEarliest_Delivery_Date();
                if (cat.isDebugEnabled()) {
                    cat.debug("deliveryDate set from order line" + deliveryDate);
                }
            }
        } 
        else if("03".equals(sDateSubType)) {
            oSch = oSt.getSchedule();
            // Get expected delivery date from order line schedule only if set
            if(!oSch.getExpected_Delivery_Date().equals(YTimestamp.getHighTimestamp())) {
            	deliveryDate = oSch.getExpected_Delivery_Date();
                if (cat.isDebugEnabled()) {
                    cat.debug("deliveryDate set from schedule" + deliveryDate);
                }
            }
        }
        return deliveryDate;
    }

	/**
	 * Returns the same header buffer that getOrderTemplate passes when it looks up a template.
	 */
	public Map getHeaderKeyData(YFSContext ctx) {
		return oSt.getOrderHeader().getOrderHeaderBufNoReferences(ctx);
	}


	/**
	 * Maps each calendar type code to an organization or node calendar. Type 01 reads the buyer
	 * organization's business calendar and type 02 the seller's; each gives null when that
	 * organization is absent. Type 03 reads the enterprise organization's calendar with no null
	 * check. Types 04 and 07 read a ship node's shipping calendar. Types 06 and 08 read a
	 * receiving node's receiving calendar. Any other code returns null.
	 */
	public String getCalendarKey(String calendarType) {
		if(YFCCommon.equals(calendarType, "01")){
			if(oSt.getOrderHeader().getBuyerOrganization() != null){
				return oSt.getOrderHeader().getBuyerOrganization().getBusiness_Calendar_Key();
			}else{
				return null;
			}
		}else if(YFCCommon.equals(calendarType, "03")){
			return oSt.getOrderHeader().getEnterpriseOrganization().getBusiness_Calendar_Key();
		}else if(YFCCommon.equals(calendarType, "02")){
			if(oSt.getOrderHeader().getSellerOrganization() != null){
				return oSt.getOrderHeader().getSellerOrganization().getBusiness_Calendar_Key();
			}else{
				return null;
			}
		}else if(YFCCommon.equals(calendarType, "07")){
			if(oSt.getOrderRelease()!=null){
				// With a release, the ship node comes from the release itself. Without one, the
				// line's ship node key is looked up by primary key, and a missing node gives null.
				return oSt.getOrderRelease().getShipNode(((YFSContext)oSt.getDBContext()),false).getShipping_Calendar_Key();
			}else{
				YFS_Ship_Node sn = getShipNode(oSt.getOrderLine().getShipnode_Key());
				if(sn != null){
					return sn.getShipping_Calendar_Key();
				}else{
					return null;
				}
			}
		}else if(YFCCommon.equals(calendarType, "08")){
			if(oSt.getOrderRelease()!=null){
				// The receiving node key is taken from the release when one exists, otherwise from
				// the line; an unknown key gives a null calendar key.
				YFS_Ship_Node sn = getShipNode(oSt.getOrderRelease().getReceiving_Node());
				if(sn != null){
					return sn.getReceiving_Calendar_Key();
				}else{
					return null;
				}
			}else{
				YFS_Ship_Node sn = getShipNode(oSt.getOrderLine().getReceiving_Node());
				if(sn != null){
					return sn.getReceiving_Calendar_Key();
				}else{
					return null;
				}
			}
		}else if(YFCCommon.equals(calendarType, "04")){
			if(oSt.getOrderRelease()!=null){
				return oSt.getOrderRelease().getShipNode(((YFSContext)oSt.getDBContext()),false).getShipping_Calendar_Key();
			}else{
				YFS_Ship_Node sn = getShipNode(oSt.getOrderLine().getShipnode_Key());
				if(sn != null){
					return sn.getShipping_Calendar_Key();
				}else{
					return null;
				}
			}
		}else if(YFCCommon.equals(calendarType, "06")){
			if(oSt.getOrderRelease()!=null){
				YFS_Ship_Node sn = getShipNode(oSt.getOrderRelease().getReceiving_Node());
				if(sn != null){
					return sn.getReceiving_Calendar_Key();
				}else{
					return null;
				}
			}else{
				YFS_Ship_Node sn = getShipNode(oSt.getOrderLine().getReceiving_Node());
				if(sn != null){
					return sn.getReceiving_Calendar_Key();
				}else{
					return null;
				}
			}
		}
		return null;
	}


	/**
	 * Primary-key select through the release status's database context; calendar lookups treat a
	 * null result as "no calendar".
	 */
	private YFS_Ship_Node getShipNode(String key) {
		return YFS_Ship_NodeDBHome.getInstance().selectWithPK(oSt.getDBContext(), key);
	}
	
    /**
     * This method retrieves the latest order and if order is "Removed"
     * or not found, it will return false, meaning that the monitoring sub is not
     * alive anymore.
     * @return
     */
    public boolean ifMonitoringSubAlive() {
        // Starts as true, so a null release status or header is reported as alive without any
        // lookup.
        boolean isAlive=true;
        if(oSt!=null&&oSt.getOrderHeader()!=null){
            try {
                //Always read the latest order so that follow on actions
            	//build on the latest transaction.
                YFS_Order_Header oOrder =YFSSuperOrderManager.getOrderHeader((YFSContext)oSt.getDBContext(),"","",
                                               oSt.getOrderHeader().getOrder_Header_Key(),"WAIT",
                                               null);
                // The order counts as gone when the fresh read returns null or has the action
                // REMOVE, in any letter case. Any exception during the read is also treated as not
                // alive.
                if(oOrder!=null&&oOrder.getAction()!=null&&"REMOVE".equalsIgnoreCase(oOrder.getAction()))
                    isAlive=false;
                if(oOrder==null)
                    isAlive=false;
            }catch(Exception e) {
                isAlive=false;
            }
        }
        return isAlive;
    }

    


	/**
	 * Returns the last hold-type date from the hold type given to the constructor.
	 */
	public YTimestamp getLastHoldTypeDate() {
		return oOrderHoldType.getLast_Hold_Type_Date();
	}


	/**
	 * Both the hold type key and the hold status must match; YFCCommon.equals compares each pair.
	 */
	public boolean isHoldTypeStatusMatched(String sHoldTypeKey,	String sHoldStatus) {
		return YFCCommon.equals(oOrderHoldType.getHoldType().getHold_Type_Key(),sHoldTypeKey)
		&& YFCCommon.equals(oOrderHoldType.getStatus(),sHoldStatus);
	}
	
}
