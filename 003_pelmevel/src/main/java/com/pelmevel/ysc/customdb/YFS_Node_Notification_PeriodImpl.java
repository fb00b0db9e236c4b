package com.pelmevel.ysc.customdb;

import com.pelmevel.shared.dbi.YFS_Calendar;
import com.pelmevel.shared.dbi.YFS_Node_Notification;
import com.pelmevel.shared.dbi.YFS_Node_Notification_Period;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDateUtils;
import com.pelmevel.yfc.util.YFCException;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Entity for a node notification period; checks organization, ship node and date order before
 * insert or update, and caches calendars and notifications per instance.
 */
public class YFS_Node_Notification_PeriodImpl  extends com.pelmevel.shared.dbi.YFS_Node_Notification_Period 
{
    
    /**
     * Method to override default behavior in Data Access Layer.
     * This is to provide validation of entity before being saved ro db
     */
    public void insertNoKeyGen()
    {
        // Validation runs before the insert so a failing entity never reaches the database.
        validateEntity();
        
		super.insertNoKeyGen();
    }
    
    /**
     * Method to override default behavior in Data Access Layer.
     * This is to provide validation of entity before being saved ro db
     */
    public void update()
    {
        // Same checks as on insert, so an update cannot bring in a blank organization or reversed
        // dates.
        validateEntity();
        
		super.update();
    }
    
    
    /**
     * Performs a sanity validation on the input given.
     * Throws appropriate YFCException if validation fails.
     */
	private void validateEntity()
	{
		//Validate if the Node Notification Period is associated with a org
		if (YFCCommon.isVoid(getOrganization_Code()))
		{
			// A blank organization is reported with the period key and both dates, so the failing
			// record can be found; null dates are passed on as null.
			YFCException ex = new YFCException("YFS10364");
			ex.setAttribute("OrganizationCode", getOrganization_Code());
			String sEffectiveFrom = null;
			String sEffectiveTo = null;
			if (getEffective_From_Date() != null)
				sEffectiveFrom = getEffective_From_Date().toString();
			if (getEffective_To_Date() != null)
				sEffectiveTo = getEffective_To_Date().toString();
			ex.setAttribute("EffectiveFromDate", sEffectiveFrom);
			ex.setAttribute("EffectiveToDate", sEffectiveTo);
			ex.setAttribute("NodeNotificationPeriodKey", getNode_Notification_Perd_Key());
			throw ex;			
		}
		//If the org code of the entity is marked to be validation then
		//check if a ship node exists for that org code in db.
		else if ( !YFCCommon.equals(getAttribute("ValidateOrg"), "N") &&
				  getShip_Node() == null )
		{
			//no org exists for the specified organization code
			YFCException ex = new YFCException("YFS10048");
			ex.setAttribute("OrganizationCode", getOrganization_Code());
			throw ex;
		}
		
		// A null to-date is open ended and passes; when it is set it must not be earlier than the
		// from-date.
		if (getEffective_To_Date() != null  && 
			YFCDateUtils.LT(getEffective_To_Date(), getEffective_From_Date(), false) )
				{
		        	YFCException eInvalidToDate = new YFCException("YSC81_0001");
		        	String sFromDate = "";
		        	if (getEffective_From_Date() != null)
		        		 sFromDate = getEffective_From_Date().toString();
		        	eInvalidToDate.setAttribute("NodeNotificationPeriodKey", getNode_Notification_Perd_Key());
		        	eInvalidToDate.setAttribute("OrganizationCode", getOrganization_Code());
		        	eInvalidToDate.setAttribute("EffectiveFromDate", sFromDate);
		        	eInvalidToDate.setAttribute("EffectiveToDate", getEffective_To_Date().toString());
		        	throw eInvalidToDate;
				}
	}

	/**
     * Method to override default behavior in Data Access Layer.
     * This is to provide additional functionality to getXML
     * Adds the following derived attributes
     * <li>"IsCurrentlyInEffect" is a derived attribute. The value "Y" signifies 
     * that the current entity is in effect as on the current date.
     * </li>
     */
	public YFCElement getXML(YFCDocument arg0, YFCElement template, String elementName) {
		// The base XML is built first and the derived flag is added to it.
		YFCElement elemReturn = super.getXML(arg0, template, elementName);
		
		//Fn to process and add "IsCurrentlyInEffect".
		boolean includeAll = false;
		// An empty template means "include everything", so the derived flag is added then too; a
		// null template counts the same way.
		if ( template != null )
			includeAll = ( template.getAttributes().size() == 0 );
		else 
			includeAll = true;
		if ( includeAll ||
			 template.hasAttribute("IsCurrentlyInEffect") )
		{
			//Get the currently effective period entity
			YFS_Node_Notification_Period oCurrent =
				getShip_Node().getNodeNotificationPeriod((YFSContext) getDBContext(), getDBContext().getDBDate().getYDate());
			
			// Compared against the single period the ship node reports as in effect on the
			// database date, not on the local clock.
			if ( oCurrent.equals(this) )
			{
				//This entity is currently in effect
				elemReturn.setAttribute("IsCurrentlyInEffect", "Y");
			}
			else
			{
				elemReturn.setAttribute("IsCurrentlyInEffect", "N");
			}
		}
		
		return elemReturn;
	}
	
	/**
	 * Map to hold the calendars created for each notification
	 */
	Map<String,YFS_Calendar> _mapTypeCalendars = null ;
	/**
	 * If the data for a given sNotificationType is loaded - then the map
	 * (_mapLoadedCalendar) will have a value for the key sNotificationType.
	 * Hence can determine if the load of data for given type is done
	 * already or not.
	 */
	Map<String,Boolean> _mapLoadedCalendars = null ;
	
	/**
	 * API to Get the calendar 
	 * @param sNotificationType - type of the notification for which
	 * this calendar has to be generated 
	 * @return Generated calendar object
	 */
	public YFS_Calendar getDynamicCalendar( String sNotificationType )
	{
		//Load the eligible notifications and fetch the calendar data for
		//appropriate notification with the specified sNotificationType
		
		//Processing to check if the data for the sNotificationType is
		//already being loaded and if yes - return the same from map
		if (YFCCommon.isVoid(sNotificationType))
			sNotificationType = "";
		
		// Both maps are created lazily and together, so a non-null loaded map means the calendar
		// map also exists.
		if (_mapLoadedCalendars == null)
		{
			_mapLoadedCalendars = new HashMap<String,Boolean>();
			_mapTypeCalendars = new HashMap<String,YFS_Calendar>();
		}
		
		YFS_Calendar oDynamicCalendar = null;
		
		//Check if the data for given sNotificationType - has already been loaded
		if (_mapLoadedCalendars.get(sNotificationType) != null &&
			_mapLoadedCalendars.get(sNotificationType).booleanValue())
		{
			//Data is already loaded - so just fetch it from the map
			oDynamicCalendar = _mapTypeCalendars.get(sNotificationType);
		}
		else
		{
			// A missing or false entry means the calendar has not been built yet for this type; a
			// null or blank type shares the key "".
			oDynamicCalendar = generateDynamicCalendar( sNotificationType );
			//add this calendar to the Map for future references
			_mapLoadedCalendars.put(sNotificationType, new Boolean(true));
			_mapTypeCalendars.put(sNotificationType, oDynamicCalendar);
		}
		
		return oDynamicCalendar;
	}
	
	/**
	 * API to generate calendar from the notification period
	 * @param sNotificationType - type of the notification for which
	 * this calendar has to be generated 
	 * @return Generated calendar object
	 */
	private YFS_Calendar generateDynamicCalendar( String sNotificationType)
	{
		// The notification type is used as the level of service; the default notification is
		// returned when nothing matches.
		return getNodeNotification(sNotificationType).getDynamicCalendar();
	}
	
	/**
	 * For the given notification period - there can be multiple notifications.
	 * One for each level of service.
	 * In case if there are notifications configured for different level of service
	 * but none for the given one - then "_DefaultNotification" is returned
	 * determined by "level_of_service" being void
	 */
	private boolean bDefaultNotificationLoaded = false;
	/**
	 * Either the configured notification with a blank level of service or a fresh unsaved one; set
	 * only once per instance.
	 */
	private YFS_Node_Notification _DefaultNotification = null;
	
	/**
	 * API to get the node notification for the given level of service
	 * If no notification matches the level of service - then the default
	 * notification is returned, creating an empty one if none is configured.
	 * @param sLevelOfService
	 * @return Notification for the "level of service" . 
	 */
	public YFS_Node_Notification getNodeNotification(String sLevelOfService)
	{
		// Null and blank levels are both turned into "", so they match a notification whose level
		// is also "".
		if (YFCCommon.isVoid(sLevelOfService))
			sLevelOfService = "";
		
		// This scan may set _DefaultNotification as a side effect, so the checks below read the
		// flag only after it.
		YFS_Node_Notification oNotification = getNotificationForLevelOfService(sLevelOfService);
		if ( oNotification == null && bDefaultNotificationLoaded)
		{
			//If a notification exists for a different service level code and
			//we have not requested for default - then return an object with default notification
			
			oNotification = _DefaultNotification;
		}
		else if ( oNotification == null)
		{
			// No blank-level notification is configured, so an empty in-memory instance stands in
			// as the default and is reused on later calls.
			_DefaultNotification = YFS_Node_Notification.newInstance(getDBContext());
			_DefaultNotification.setLevel_Of_Service("");
			bDefaultNotificationLoaded = true;
			oNotification = _DefaultNotification;
		}
		return oNotification;
	}

	/**
	 * Function that returns node notification matching the specified level of service.
	 * @param sLevelOfService - the level of service
	 * @return node notification - if there exists a match. Returns null otherwise
	 */
	private YFS_Node_Notification getNotificationForLevelOfService(String sLevelOfService) 
	{
		YFS_Node_Notification oCurrent = null;
		// The scan stops at the first match, so a blank-level row that comes after the match is
		// not recorded as the default in this pass.
		for (Iterator iter = getNode_NotificationList().iterator(); iter.hasNext();) 
		{
			oCurrent = (YFS_Node_Notification) iter.next();
			if (YFCCommon.equals(oCurrent.getLevel_Of_Service(),sLevelOfService))
			{
				return oCurrent;
			}
			else if ( !bDefaultNotificationLoaded &&
					   YFCCommon.isVoid(oCurrent.getLevel_Of_Service()) )
			{
				// The first blank-level notification seen becomes the default; any later ones are
				// ignored.
				_DefaultNotification = oCurrent;
				bDefaultNotificationLoaded = true;
			}
		}
		return null;
	}
	
	/**
	 * Method to override default behaviour in Data Access Layer.
	 * @return String 
	 *  - printable string of an entity
	 */
	public String toString()
	{
		StringBuilder sb = new StringBuilder("NodeNotificationPeriod");
		sb.append('[')
		  .append("NodeNotificationPeriodKey").append('=').append(getNode_Notification_Perd_Key())
		  .append(',')
		  .append("OrganizationCode").append('=').append(getOrganization_Code())
		  .append(',')
		  .append("EffectiveFromDate").append('=').append(getEffective_From_Date())
		  .append(',')
		  .append("EffectiveToDate").append('=').append(getEffective_To_Date())
		  .append(']');
		return sb.toString();
	}    
}
