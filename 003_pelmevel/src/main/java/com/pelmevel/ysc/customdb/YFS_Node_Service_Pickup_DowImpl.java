package com.pelmevel.ysc.customdb;

import com.pelmevel.shared.dbclasses.YFS_Node_Service_Pickup_DowDBHome;
import com.pelmevel.shared.dbclasses.YFS_Node_Service_Pickup_OverrideDBHome;
import com.pelmevel.shared.dbi.YFS_Calendar;
import com.pelmevel.shared.dbi.YFS_Calendar_Day_Excp;
import com.pelmevel.shared.dbi.YFS_Calendar_Excp_Shift;
import com.pelmevel.shared.dbi.YFS_Calendar_Shift;
import com.pelmevel.shared.dbi.YFS_Calendar_Shift_Eff_Perd;
import com.pelmevel.shared.dbi.YFS_Node_Service_Pickup_Dow;
import com.pelmevel.shared.dbi.YFS_Node_Service_Pickup_Override;
import com.pelmevel.shared.ycp.YCPFactory;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ysc.YSCFactory;
import com.pelmevel.yfc.date.YDate;
import com.pelmevel.yfc.date.YTime;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDateUtils;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.ysc.business.YSCEffectivePeriodHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Day-of-week pickup times for a ship node and carrier service, turned into a calendar with one
 * shift per distinct time and day exceptions for dated overrides.
 */
public class YFS_Node_Service_Pickup_DowImpl extends YFS_Node_Service_Pickup_Dow
{
    private static YFCLogCategory _cat = YFCLogCategory
            .instance(YFS_Node_Service_Pickup_DowImpl.class);

    /**
     * Cached overrides; reloaded when the effective dates change on this instance.
     */
    List _OverrideList = null;

    /**
     * Selects overrides for the same node and service whose date lies inside this record's
     * effective range; a blank bound leaves that side open. At most 1000 rows are read.
     */
    private void loadOverrides() {
        PLTQueryBuilder oPLT = new PLTQueryBuilder();
        oPLT.appendWHERE().appendString(
                "SHIPNODE_KEY",
                "=", this.getShipnode_Key());

        //and service code equal to mine
        oPLT.appendAND().appendString(
                "CARRIER_SERVICE_CODE",
                "=",
                this.getCarrier_Service_Code());

        if (!YFCCommon.isVoid(this.getEffective_From_Date())) {
            oPLT
                    .appendAND()
                    .appendYDate(
                            "OVERRIDE_DATE",
                            ">=",
                            this.getEffective_From_Date());
        }

        if (!YFCCommon.isVoid(this.getEffective_To_Date())) {
            oPLT.appendAND().appendYDate(
                    "OVERRIDE_DATE",
                    "<=",
                    this.getEffective_To_Date());
        }

        _OverrideList = YFS_Node_Service_Pickup_OverrideDBHome.getInstance()
                .listWithWhere(getDBContext(), oPLT,
                        1000);
    }

    private List getOverrideList() {
        // The date range decides which overrides belong here, so a changed from-date or to-date
        // makes the cache stale.
        if (_OverrideList == null
                || this.hasAttributeChanged("", "EffectiveFromDate")
                || this.hasAttributeChanged("", "EffectiveToDate")) {
            loadOverrides();
        }
        return _OverrideList;
    }

    /**
     * Method to override default behavior in Data Access Layer.
     * This is to provide additional functionality to getXML
     * Adds the following derived attributes
     * <li>"HasDateOverrides" is a derived attribute. The value "Y" signifies that there are
     * dated overrides for this day of week.
     * </li>
     * If the calling template asks for associatedOverrides - they will be computed and returned
     */
    public YFCElement getXML(YFCDocument doc, YFCElement template,
            String elementName) {
        YFCElement elemReturn = super.getXML(doc, template, elementName);

        boolean bIncludeAll = template == null ? true : (template
                .getAttributes().size() == 0);

        // The override query runs only when the flag is requested or the template is empty or
        // null.
        if (bIncludeAll
                || template
                        .hasAttribute("HasDateOverrides")) {

            elemReturn.setAttribute(
                    "HasDateOverrides", (this
                            .getOverrideList().size() > 0) ? "Y" : "N");

        }

        //Add the override list
        String sOverrideListName = YFS_Node_Service_Pickup_OverrideDBHome.getInstance(
                ).getListXMLName() ;
        
        // Unlike the flag, the list needs an explicit child element in the template, so a null
        // template never gets it.
        if (template != null && 
        	template.getChildElement(sOverrideListName)!=null)
        {
	        YFCElement elemOverrideList = elemReturn.createChild(sOverrideListName);
	        YSCEffectivePeriodHelper.appendOverrideListXML(getOverrideList(),
                    elemOverrideList, template.getChildElement(sOverrideListName),
                    "NodeCarrierServicePickupOverride" );
        }
        
        return elemReturn;
    }

    private boolean _bCalendarGenerated = false;

    private YFS_Calendar _DynamicCalendar = null;

    /**
     * API to Get the calendar
     * @param sCalendarType -
     *            type of the calendar which has to be
     *            generated
     * @return Generated calendar object
     */
    public YFS_Calendar getDynamicCalendar(String sCalendarType) {
        // Only the first call builds the calendar; later calls return the same object whatever
        // sCalendarType is passed.
        if (!_bCalendarGenerated) {
            _cat.beginTimer("generateCalendar");
            generateCalendar(sCalendarType);
            _cat.endTimer("generateCalendar");
        }
        return _DynamicCalendar;
    }

    /**
     * API to generate calendar from the calendar definitions
     * @param sCalendarType -
     *            type of the calendar for which this is to be generated
     */
    private void generateCalendar(String sCalendarType) {
        // The flag is set before the build, so a build that throws is not retried and later calls
        // return the partly built calendar.
        _bCalendarGenerated = true;
        _DynamicCalendar = YFS_Calendar
                .newInstance(getDBContext());

        _DynamicCalendar
                .setCalendar_Key(this.getNode_Service_Pickup_Dow_Key());
        // The ship node key is stored in the organization code field, and the DOW key doubles as
        // the calendar key.
        _DynamicCalendar.setOrganization_Code(this.getShipnode_Key());

        generateCalendarEffectivePeriod();
    }

    /**
     * API to generate calendar effective periods
     * @return the generated effective period
     */
    private YFS_Calendar_Shift_Eff_Perd generateCalendarEffectivePeriod() {
        //Create a single effective period with low date to high date

        YFS_Calendar_Shift_Eff_Perd oPeriod = YFS_Calendar_Shift_Eff_Perd
                .newInstance(getDBContext());
        // A single period from the low date to the high date, because the date range is already
        // applied by the override query.
        oPeriod.setEffective_From_Date(YDate.getLowDate());
        oPeriod.setEffective_To_Date(YDate.getHighDate());
        oPeriod.setCalendar(_DynamicCalendar);
        _DynamicCalendar.addEffectivePeriod(oPeriod);

        _DynamicCalendar.hasCalendarDayException(getDBContext().getDBDate()
                .getYDate());

        // Keyed by pickup time, so days that share a time share one shift; for example Monday and
        // Friday at the same time give one shift valid on both days.
        Map mapShifts = new HashMap();

        //Create shifts
        if (!YFCCommon.isVoid(getSunday_Pickup_Time())) {
            YFS_Calendar_Shift oShift = getOrCreateShiftForTime(mapShifts,
                    getSunday_Pickup_Time());
            oShift.setSunday_Valid("Y");
        }
        if (!YFCCommon.isVoid(getMonday_Pickup_Time())) {
            YFS_Calendar_Shift oShift = getOrCreateShiftForTime(mapShifts,
                    getMonday_Pickup_Time());
            oShift.setMonday_Valid("Y");
        }
        if (!YFCCommon.isVoid(getTuesday_Pickup_Time())) {
            YFS_Calendar_Shift oShift = getOrCreateShiftForTime(mapShifts,
                    getTuesday_Pickup_Time());
            oShift.setTuesday_Valid("Y");
        }
        if (!YFCCommon.isVoid(getWednesday_Pickup_Time())) {
            YFS_Calendar_Shift oShift = getOrCreateShiftForTime(mapShifts,
                    getWednesday_Pickup_Time());
            oShift.setWednesday_Valid("Y");
        }
        if (!YFCCommon.isVoid(getThursday_Pickup_Time())) {
            YFS_Calendar_Shift oShift = getOrCreateShiftForTime(mapShifts,
                    getThursday_Pickup_Time());
            oShift.setThursday_Valid("Y");
        }
        if (!YFCCommon.isVoid(getFriday_Pickup_Time())) {
            YFS_Calendar_Shift oShift = getOrCreateShiftForTime(mapShifts,
                    getFriday_Pickup_Time());
            oShift.setFriday_Valid("Y");
        }
        if (!YFCCommon.isVoid(getSaturday_Pickup_Time())) {
            YFS_Calendar_Shift oShift = getOrCreateShiftForTime(mapShifts,
                    getSaturday_Pickup_Time());
            oShift.setSaturday_Valid("Y");
        }

        //create exceptions
        createExceptions(_DynamicCalendar, oPeriod, mapShifts);

        return oPeriod;
    }

    /**
     * API to create day exceptions for the calendar
     * @param oCalendar
     * @param oPeriod
     * @param mapShifts -
     *            a map of pickup date/time objects for this calendar
     */
    private void createExceptions(YFS_Calendar oCalendar,
            YFS_Calendar_Shift_Eff_Perd oPeriod, Map mapShifts) {
        // Override times are added to the shift map before the shift list is fixed, so every
        // exception shift points at a shift that belongs to the period.
        List listExceptionShifts = new ArrayList();
        List listDayExceptions = new ArrayList();

        List listOverrides = this.getOverrideList();

        Iterator iterOverrides = listOverrides.iterator();

        //check if we need more shifts - if we do - add
        while (iterOverrides.hasNext()) {
            YFS_Node_Service_Pickup_Override oOverride = (YFS_Node_Service_Pickup_Override) iterOverrides
                    .next();
            if (!YFCCommon.isVoid(oOverride.getPickup_Time())) {
                getOrCreateShiftForTime(mapShifts,
                        oOverride.getPickup_Time());
            }
        }

        // The list is a copy of the map values taken now; shifts created after this line would not
        // be in it.
        oPeriod.setShiftList(new ArrayList(mapShifts.values()));

        //in daylist - add an entry for each override - irrespective of whether he can
        //pickup or not
        Iterator iter = listOverrides.iterator();
        // Each override becomes one day exception, whether it allows a pickup or blocks it.
        while (iter.hasNext()) {
            YFS_Node_Service_Pickup_Override oOverride = (YFS_Node_Service_Pickup_Override) iter
                    .next();

            YFS_Calendar_Day_Excp oExcp = YFS_Calendar_Day_Excp
                    .newInstance(getDBContext());

            // The override key is reused as the exception key, so exceptions stay stable across
            // rebuilds.
            oExcp.setCalendar_Day_Excp_Key(oOverride
                    .getNode_Service_Pickup_Override_Key());
            oExcp.setCalendar_Key(oCalendar.getCalendar_Key());
            oExcp.setDate(oOverride.getOverride_Date());

            if (YFCCommon.equals(oOverride.getCan_Pickup(), "Y")) {
                //Individual shift exceptions
                oExcp.setException_Type("1");
                //For individual exception add only the override time as the exception shift

                if (!YFCCommon.isVoid(oOverride.getPickup_Time())) {
                    YFS_Calendar_Shift oShift = getOrCreateShiftForTime(mapShifts,
                            oOverride.getPickup_Time());
                    // The pickup time was already added in the first loop, so this lookup finds an
                    // existing shift when the time is set.
                    YFS_Calendar_Excp_Shift oExShift = createExceptionShift(
                            oOverride.getPrimaryKey(), oExcp, oShift);

                    listExceptionShifts.add(oExShift);
                }

            } else {
                //Entire day exception
                oExcp.setException_Type("0");

                //if there are existing shifts - delete
                Iterator iterShifts = mapShifts.values().iterator();
                // A no-pickup day lists every shift as an exception shift, including shifts taken
                // from other overrides' times.
                while (iterShifts.hasNext()) {
                    YFS_Calendar_Shift oShift = (YFS_Calendar_Shift) iterShifts
                            .next();
                    YFS_Calendar_Excp_Shift oExShift = createExceptionShift(
                            oOverride.getPrimaryKey(), oExcp, oShift);

                    listExceptionShifts.add(oExShift);
                }
            }

            listDayExceptions.add(oExcp);
            oExcp.setCalendar(oCalendar);

        }

        // The exceptions are attached before processing, so the calendar holds the days the
        // processing refers to.
        oCalendar.getCalendarDayExceptionList().addAll(listDayExceptions);

        processExceptionData(oCalendar, listDayExceptions, listExceptionShifts,
                null);
    }

    private YFS_Calendar_Excp_Shift createExceptionShift(String sPrimaryKey,
            YFS_Calendar_Day_Excp oExcp, YFS_Calendar_Shift oShift) {
        YFS_Calendar_Excp_Shift oExShift = YFS_Calendar_Excp_Shift
                .newInstance(getDBContext());
        // Exception shifts made for one override all get that override's key, so a whole-day
        // exception over several shifts repeats the same key.
        oExShift.setCalendar_Excp_Shift_Key(sPrimaryKey);
        oExShift.setCalendar_Day_Excp(oExcp);
        oExShift.setCalendar_Day_Excp_Key(oExcp.getCalendar_Day_Excp_Key());
        oExShift.setShift_Key(oShift.getShift_Key());
        oExShift.setCalendar_Shift(oShift);
        return oExShift;
    }

    /**
     * API that generates the calendar exceptions data
     * @param calendar -
     *            calendar for whom the data is to be generated
     * @param listExceptionDays -
     *            list of exception days
     * @param listExceptionShifts -
     *            list of shifts applicable to the exception days
     * @param listShiftsOfChildCalendar -
     *            <OL>
     *            <li>list of all shifts of child calendar
     *            </ol>
     *  
     */
    private void processExceptionData(YFS_Calendar calendar,
            List listExceptionDays, List listExceptionShifts,
            List listShiftsOfChildCalendar) {
        calendar.processExceptionData(listExceptionDays, listExceptionShifts,
                listShiftsOfChildCalendar);
    }

    /**
     * Returns the shift that has the specified time. Creates an entity
     * with the matching shift start and end times, if a record does not exist
     * @param mapShifts - the input map of shifts
     * @param oTime - matching time
     * @return the shift
     */
    private YFS_Calendar_Shift getOrCreateShiftForTime(Map mapShifts,
            YTime oTime) {
        YFS_Calendar_Shift oShift = null;

        // The map key is the YTime itself, so reuse of a shift relies on YTime equality.
        if (mapShifts.containsKey(oTime)) {
            oShift = (YFS_Calendar_Shift) mapShifts.get(oTime);
        } else {
            oShift = YFS_Calendar_Shift
                    .newInstance(getDBContext());
            // The time text is the shift key, so each distinct time gives one key.
            oShift.setShift_Key(oTime.toString());

            //the shift ends at the pickup time and starts just before it
            YTime oStartTime = YTime.newTime(oTime, -1);
            YTime oEndTime = oTime;
            oShift.setShift_Start_Time(oStartTime);
            oShift.setShift_End_Time(oEndTime);
            mapShifts.put(oTime, oShift);
        }
        return oShift;
    }
    
    /**
     * Method to override default behavior in Data Access Layer.
     * This is to provide validation of entity before being saved ro db
     */
    public void update()
    {
        // Checks run before the save, so an invalid record is never written.
        validateEntity();
		super.update();
    }

    /**
     * Method to override default behavior in Data Access Layer.
     * This is to provide validation of entity before being saved ro db
     */
    public void insertNoKeyGen()
    {
        validateEntity();
		super.insertNoKeyGen();
    }    
  
    /**
     * Performs a sanity validation on the input given.
     * Throws appropriate YFCException if validation fails.
     */
	private void validateEntity()
	{
	    //Validate if ship node exists for the ship node key specified
	    //If Ship node is not found, then throw back an exception
	    if ( !YFCCommon.isVoid(getShipnode_Key()) &&
	         !YFCCommon.isVoid(getCarrier_Service_Code()))
	    {
	        
	        // The ship node and carrier service are checked only when both keys are present;
	        // otherwise the else branch rejects the record.
	        if ( YCPFactory.getInstance().getShipNode(
	                (YFSContext)getDBContext(), getShipnode_Key() ) == null )
	        {
				//no ship node exists for the specified ship node key
				YFCException ex = new YFCException("YFS10048");
				ex.setAttribute("ShipnodeKey", getShipnode_Key());
				throw ex;
	        }
	        
	        //check the service code also 
            if (YSCFactory.getCache((YFSContext)getDBContext()).getCarrierService(
					(YFSContext)getDBContext(), getCarrier_Service_Code()) == null)
            {
        		YFCException ex = new YFCException("YCP0045");
        		ex.setAttribute("CarrierServiceCode", getCarrier_Service_Code());
        		throw ex;
            }
            
			// A null to-date is open ended; a set to-date must not come before the from-date.
			if (getEffective_To_Date() != null &&
				YFCDateUtils.LT(getEffective_To_Date(), getEffective_From_Date(), false) )
			{
	            YFCException eInvalidToDate = new YFCException("YSC81_0001");
	            String sFromDate = "";
	            if (getEffective_From_Date() != null)
	            	sFromDate = getEffective_From_Date().toString();
	            eInvalidToDate.setAttribute("NodeServicePickupDowKey", getNode_Service_Pickup_Dow_Key());
	            eInvalidToDate.setAttribute("ShipnodeKey", getShipnode_Key());
	            eInvalidToDate.setAttribute("CarrierServiceCode", getCarrier_Service_Code());
	            eInvalidToDate.setAttribute("EffectiveFromDate", sFromDate);
	            eInvalidToDate.setAttribute("EffectiveToDate", getEffective_To_Date().toString());
	            throw eInvalidToDate;
			}
			
			//Validate that there are no overlapping effectivity periods
			YFS_Node_Service_Pickup_Dow oOverlap = (YFS_Node_Service_Pickup_Dow)YSCEffectivePeriodHelper
					.getOverlappingEffectivePeriod(getPossibleOverlappingList(), this);
			if ( oOverlap != null )
			{
				//we have an overlapping effective period
				YFCException oEx = new YFCException("YSC81_0003");
				oEx.setAttribute("NodeServicePickupDowKey", getNode_Service_Pickup_Dow_Key());
				oEx.setAttribute("ShipnodeKey", getShipnode_Key());
				oEx.setAttribute("CarrierServiceCode", getCarrier_Service_Code());
				// Blank dates are shown as a single space here, while the other errors use "".
				String sFrom = " ";
				String sTo = " ";
				if ( getEffective_From_Date() != null )
					sFrom = getEffective_From_Date().toString();
				if ( getEffective_To_Date() != null )
					sTo = getEffective_To_Date().toString();
				oEx.setAttribute("EffectiveFromDate", sFrom);
				oEx.setAttribute("EffectiveToDate", sTo);
				oEx.setAttribute("MatchingNodeServicePickupDowKey",
						oOverlap.getNode_Service_Pickup_Dow_Key());
				throw oEx;
			}
	    }
	    else
	    {
		    //either ship node key or carrier service code is obtained as null.
		   	//integrity cannot be maintained by db. Need not check existence of record in db
		   	//throw YFC Exception indicating parent-child integrity cannot be validated.
		    YFCException ex = new YFCException("YFS10364");
			ex.setAttribute("NodeServicePickupDowKey", getNode_Service_Pickup_Dow_Key());
			ex.setAttribute("ShipnodeKey", getShipnode_Key());
			ex.setAttribute("CarrierServiceCode", getCarrier_Service_Code());
			String sEffectiveFrom = "";
			String sEffectiveTo = "";
			if (getEffective_From_Date() != null)
				sEffectiveFrom = getEffective_From_Date().toString();
			if (getEffective_To_Date() != null)
				sEffectiveTo = getEffective_To_Date().toString();
			ex.setAttribute("EffectiveFromDate", sEffectiveFrom);
			ex.setAttribute("EffectiveToDate", sEffectiveTo);
			throw ex;
	    }
	}
	
    /**
     * Get a list of entities that are overlapping or may possibly
     * overlap with the entity provided.
     * @return Returns a list of entities that have overlapping effective
     * periods
     */
	private List getPossibleOverlappingList() 
	{
        // Every row for the node and service is listed, at most 1000, and the helper works out the
        // overlap from the dates.
        PLTQueryBuilder oPLT = new PLTQueryBuilder();
    	oPLT.appendWHERE().appendString("SHIPNODE_KEY", 
    			"=", 
    			getShipnode_Key());
    	oPLT.appendAND().appendString("CARRIER_SERVICE_CODE", 
    			"=", 
    			getCarrier_Service_Code());
        return YFS_Node_Service_Pickup_DowDBHome.getInstance().listWithWhere(
				getDBContext(), 
				oPLT, 
				1000);
	}
     
}
