/*
 * Builds an XML timesheet that lists, for each user and day in a date range, that user's tasks,
 * logins and the gaps in the organization calendar. getUserTimeSheet works out the range from the
 * input and validates it. It then loads tasks with a fixed status and login audit rows, groups
 * both by user id, and turns the gaps between calendar shifts into "UnavailableDueToCalendar"
 * activities. For each user with tasks, these three sources are merged into UserActivity objects
 * and sorted by start time. appendUserXML then writes one Activities element per day, with time
 * bounds and a utilization percentage. Tasks and shifts that cross midnight are split so that each
 * piece falls on a single date. The fields userMinStartTime and userMaxEndTime are shared by all
 * users and days of one call, so concurrent calls on one instance would share them.
 */
package com.pelmevel.ycp.business.get;

import com.pelmevel.shared.dbclasses.YFS_Base_Activity_GroupDBHome;
import com.pelmevel.shared.dbclasses.YFS_Ship_NodeDBHome;
import com.pelmevel.shared.dbclasses.YFS_TaskDBHome;
import com.pelmevel.shared.dbclasses.YFS_User_Act_AuditDBHome;
import com.pelmevel.shared.dbi.YFS_Base_Activity_Group;
import com.pelmevel.shared.dbi.YFS_Calendar;
import com.pelmevel.shared.dbi.YFS_Organization;
import com.pelmevel.shared.dbi.YFS_Productivity_Type;
import com.pelmevel.shared.dbi.YFS_Ship_Node;
import com.pelmevel.shared.dbi.YFS_Task;
import com.pelmevel.shared.dbi.YFS_Task_Type;
import com.pelmevel.shared.dbi.YFS_User_Act_Audit;
import com.pelmevel.shared.ycp.YCPFactory;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.ycp.business.calendar.YCPCalendarDayDetails;
import com.pelmevel.ycp.core.YCPTemplateManager;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.date.YDate;
import com.pelmevel.yfc.date.YTime;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCDate;
import com.pelmevel.yfc.util.YFCDateUtils;
import com.pelmevel.yfc.util.YFCException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class YCPUserTimeSheet {

   /**
    * Set once by the constructor. Supplies the database date, the locale and the database access
    * for every query in this class.
    */
   private YFSContext context = null;

   private static YFCLogCategory cat = YFCLogCategory.instance(YCPUserTimeSheet.class);
   
   YTimestamp usersMinStartTime = YTimestamp.getHighTimestamp();
   YTimestamp usersMaxEndTime = YTimestamp.getLowTimestamp();
   
   /**
    * Earliest time of day seen across all users and days of one call. It starts at the latest
    * possible time so that the first gte comparison in appendUserXML replaces it. getUserTimeSheet
    * resets it at the start of each call.
    */
   YTime userMinStartTime = YTime.getYTime("23:59:59");
   /**
    * Latest time of day seen across all users and days of one call. It starts at midnight so that
    * the first lte comparison replaces it, and it is reset with userMinStartTime.
    */
   YTime userMaxEndTime = YTime.getYTime("00:00:00");



   public YCPUserTimeSheet(YFSContext ctx) {
      setContext(ctx);

   }

   /**
    * @param ctx
    *           The context to set.
    */
   private void setContext(YFSContext ctx) {
      this.context = ctx;
   }

   /**
    * @return Returns the context.
    */
   private YFSContext getContext() {
      return context;
   }

   /**
    * Throws a YFCException in each of these cases: a null element, a root not named UserTimeSheet,
    * a start date after the end date, a missing start date with an end date before the database
    * date, or an empty OrganizationCode. It returns normally only when all checks pass.
    */
   private void validateInputDocument(YFCElement inpElem) {
      YFCException ex = null;

      if (inpElem == null) {
         ex = new YFCException("YCP0073");
         throw ex;
      }
      YTimestamp sStartDate = inpElem.getYTimestampAttribute("StartDate");
      YTimestamp sEndDate = inpElem.getYTimestampAttribute("EndDate");
      String sOrganizationCode = inpElem.getAttribute("OrganizationCode");

      if (!YFCObject.equals(inpElem.getNodeName(), "UserTimeSheet")) {
         ex = new YFCException("YCP0073");
         ex.setAttribute("expectedNode", "UserTimeSheet");
         throw ex;
      }

      // Checked only when both dates are given. Equal start and end dates pass, which gives a
      // one-day range.
      if (!YFCObject.isVoid(sStartDate) && !YFCObject.isVoid(sEndDate) && sStartDate.gt(sEndDate)) {
         ex = new YFCException("YCPPY0005");
         throw ex;
      }

      // With no start date, the range begins at the database date. An end date earlier than that
      // would invert the range, so it is rejected with the same code as an explicit inversion.
      if (YFCObject.isVoid(sStartDate) && (!YFCObject.isVoid(sEndDate)) && getContext().getDBDate().gt(sEndDate)) {
         ex = new YFCException("YCPPY0005");
         throw ex;
      }

      if (YFCObject.isVoid(sOrganizationCode)) {
         ex = new YFCException("YCP0154");

         throw ex;

      }

   }

   /**
    * One piece of a calendar shift, lying within a single date. A shift that crosses midnight
    * becomes two of these in getUserShiftMap.
    */
   private class UserShift {

      String ShiftKey = "";

      YTimestamp StartTime = YTimestamp.getNullTimestamp();

      YTimestamp EndTime = YTimestamp.getNullTimestamp();

      public YTimestamp getEndTime() {
         return EndTime;
      }

      public void setEndTime(YTimestamp endTime) {
         EndTime = endTime;
      }

      public String getShiftKey() {
         return ShiftKey;
      }

      public void setShiftKey(String shiftKey) {
         ShiftKey = shiftKey;
      }

      public YTimestamp getStartTime() {
         return StartTime;
      }

      public void setStartTime(YTimestamp startTime) {
         StartTime = startTime;
      }

   }

   /**
    * Common row form for tasks, logins and calendar gaps. The activity codes
    * "UnavailableDueToCalendar", "Login" and "Logout" decide how appendUserXML treats a row when
    * it computes bounds and utilization.
    */
   private class UserActivity {

      private String ActivityCode = "";
      private YTimestamp StartTime = YTimestamp.getNullTimestamp();
      private YTimestamp EndTime = YTimestamp.getNullTimestamp();
      private double AllowableIdleMinutes = 0;
      private String ProductivityType = "";
      private String ActivityGroupColor = "";

      public String getActivityCode() {
         return ActivityCode;
      }

      public void setActivityCode(String activityCode) {
         ActivityCode = activityCode;
      }

      public String getActivityGroupColor() {
         return ActivityGroupColor;
      }

      public void setActivityGroupColor(String activityGroupColor) {
         ActivityGroupColor = activityGroupColor;
      }

      public double getAllowableIdleMinutes() {
         return AllowableIdleMinutes;
      }

      public void setAllowableIdleMinutes(double allowableIdleMinutes) {
         AllowableIdleMinutes = allowableIdleMinutes;
      }

      public YTimestamp getEndTime() {
         return EndTime;
      }

      public void setEndTime(YTimestamp endTime) {
         EndTime = endTime;
      }

      public String getProductivityType() {
         return ProductivityType;
      }

      public void setProductivityType(String productivityType) {
         ProductivityType = productivityType;
      }

      public YTimestamp getStartTime() {
         return StartTime;
      }

      public void setStartTime(YTimestamp startTime) {
         StartTime = startTime;
      }

   }

   /**
    * Orders UserActivity objects by start timestamp, ascending. Used to sort each user's merged
    * list before it is written.
    */
   private class CompareTask implements Comparator {

      @Override
      public int compare(Object o1, Object o2) {
         return compare((UserActivity) o1, (UserActivity) o2);
      }

      public int compare(UserActivity o1, UserActivity o2) {
         cat.debug("act1 :: " + o1.getStartTime() + "::" + o2.getEndTime());
         YTimestamp t1 = o1.getStartTime();
         YTimestamp t2 = o2.getStartTime();
         return compare(t1, t2);
      }

      private int compare(YTimestamp t1, YTimestamp t2) {
         int ret = 0;
         ret = t1.compareTo(t2);
         return ret;
      }
   }

   /**
    * Resolves the range as follows. With a UserId, the start is StartDate or else the database
    * date, and the end is EndDate or else the start. Without a UserId, EndDate is ignored and the
    * range is the single day of StartDate, or of the database date. For example, with no UserId
    * and StartDate on day D, both timestamps become day D and one Activities element per user is
    * written.
    */
   public YFCDocument getUserTimeSheet(YFCDocument inDoc) {

      cat.beginTimer("getUserTimeSheet");

      YFCElement inpElem = inDoc.getDocumentElement();
      String sUserId = inpElem.getAttribute("UserId");
      String sOrganizationCode = inpElem.getAttribute("OrganizationCode");
      String startDate = "";
      String endDate = "";
      YTimestamp startDateTimeStamp = YTimestamp.getNullTimestamp();
      YTimestamp endDateTimeStamp = YTimestamp.getNullTimestamp();
      if (!YFCObject.isVoid(sUserId)) {
         cat.debug("userid ::::" + sUserId);
         if (!YFCObject.isVoid(inpElem.getAttribute("StartDate"))) {
            startDate = inpElem.getAttribute("StartDate");
            startDateTimeStamp = inpElem.getYTimestampAttribute("StartDate");
         } else {
            startDate = getContext().getDBDate().toString();
            startDateTimeStamp = getContext().getDBDate();
         }

         if (!YFCObject.isVoid(inpElem.getAttribute("EndDate"))) {
            endDate = inpElem.getAttribute("EndDate");
            endDateTimeStamp = inpElem.getYTimestampAttribute("EndDate");
         } else {
            endDate = startDate;
            endDateTimeStamp = startDateTimeStamp;
         }
      } else {
         cat.debug("userid not entered");

         if (YFCObject.isVoid(inpElem.getAttribute("StartDate"))) {
            startDate = getContext().getDBDate().toString();
            startDateTimeStamp = getContext().getDBDate();
            endDate = startDate;
            endDateTimeStamp = startDateTimeStamp;
         } else {
            startDate = inpElem.getAttribute("StartDate");
            startDateTimeStamp = inpElem.getYTimestampAttribute("StartDate");
            endDate = startDate;
            endDateTimeStamp = startDateTimeStamp;

         }
      }

      cat.debug("before validation");
      // Validation runs after the range is resolved, so its checks apply to the raw input
      // attributes, not to the defaults filled in above.
      validateInputDocument(inpElem);
      cat.debug("after validation");
      cat.debug("start date::" + startDate + "::" + endDate + "startts" + startDateTimeStamp + "::" + endDateTimeStamp);
      // Keyed by assigned user id. When no UserId is given, the task query is limited only by
      // organization, status and dates, so every assigned user of the organization appears.
      Map taskMap = getUserTaskMap(getContext(), sUserId, sOrganizationCode, startDateTimeStamp, endDateTimeStamp);

      // Login audit rows are filtered by user and login date only, not by organization.
      Map activityMap = getUserActivityMap(getContext(), sUserId, sOrganizationCode, startDateTimeStamp, endDateTimeStamp);
      cat.debug("activity map. size" + activityMap.keySet().size());

      // The template decides what is written. Unless it has a Users element containing a User
      // element, no user is written and the output holds only the root element.
      YFCDocument template = YCPTemplateManager.getInstance().getAPITemplate(getContext(), "getUserTimeSheet", null, null);
      YFCElement templateRoot = null;
      if (template != null)
         templateRoot = template.getDocumentElement();
      if (cat.isDebugEnabled()) {
         cat.debug(("Template Obtained : " + templateRoot.toString()));
      }

      YFCDocument outDoc = YFCDocument.createDocument("UserTimeSheet");
      YFCElement outDocElem = outDoc.getDocumentElement();
      YFCElement tempUsersElem = null;
      YFCElement usersElem = null;
      YFCElement tempUserElem = null;
      YFCElement userElem = null;
      // Resets the shared bounds so that values from an earlier call on the same instance do not
      // carry over into this result.
      userMinStartTime = YTime.getYTime("23:59:59");
      userMaxEndTime = YTime.getYTime("00:00:00");

      if (!YFCObject.isVoid(templateRoot)) {
         tempUsersElem = templateRoot.getChildElement("Users");
         usersElem = outDocElem.createChild("Users");

      }
      if (tempUsersElem != null) {
         tempUserElem = tempUsersElem.getChildElement("User");
      }
      cat.debug("Template Obtained for user: " + tempUserElem);
      if (!YFCObject.isVoid(tempUserElem)) {

         cat.debug("taskmap.keyset" + taskMap.keySet().size());
         // Iterates the task map, so only users with at least one task in the range get a User
         // element. Their logins are attached through activityMap.
         for (Iterator iter = taskMap.keySet().iterator(); iter.hasNext();) {
            String sUser = (String) iter.next();
            cat.debug("sUSER ::::" + sUser);
            List activityListByUser = new ArrayList();
            List taskListByUser = (List) taskMap.get(sUser);
            cat.debug("taskListByUser::::" + taskListByUser.size());
            if (!YFCObject.isVoid(activityMap.get(sUser))) {
               activityListByUser = (List) activityMap.get(sUser);
               cat.debug("activityListByUser::::" + activityListByUser.size());
            }

            // The calendar gaps depend only on the organization and the range. Every user
            // therefore gets the same unavailable slots, rebuilt on each pass of this loop.
            List unavailableSlots = getUserShiftMap(getContext(), inpElem, sOrganizationCode, startDateTimeStamp,
                  endDateTimeStamp);
            List activityList = buildActivityList(getContext(), taskListByUser, activityListByUser);
            cat.debug("unavailableSlots.size()******" + unavailableSlots.size());
            activityList.addAll(unavailableSlots);
            // Sorting after the merge makes each day's Activity elements come out in start-time
            // order, whatever their source.
            Collections.sort(activityList, new CompareTask());

            userElem = usersElem.createChild("User");
            appendUserXML(sUser, activityList, tempUserElem, userElem, startDateTimeStamp, endDateTimeStamp, startDate, endDate,
                  sOrganizationCode, inpElem);

         }
      }
   
      cat.debug("In crossover shift:final ::usersMinStartTime " + usersMinStartTime + "-----" + "usersMaxEndTime" + usersMaxEndTime);
      // Written once, after all users are processed. The values are times of day covering every
      // user and day written in this call, not full timestamps.
      if (usersElem != null) {
         usersElem.setAttribute("MinStartTime",userMinStartTime); 
         usersElem.setAttribute("MaxEndTime",userMaxEndTime); 
      }
      cat.endTimer("getUserTimeSheet");
      return outDoc;
   }

   /**
    * Reads the organization's business calendar for the range through YCPCalendarDayDetails. For
    * each date that has shifts, it sorts them and records each gap between consecutive shifts as
    * an UnavailableDueToCalendar activity with zero idle minutes. The returned list holds
    * UserActivity objects ready to merge with the task and login rows, not UserShift objects.
    */
   private List getUserShiftMap(YFSContext oCtx, YFCElement inpElem, String orgCode, YTimestamp startDateTS, YTimestamp endDateTimeStamp) {

      // Dates are formatted with the context locale because they go into the Calendar input
      // document as attribute strings.
      String startDate = startDateTS.getTimestampString(getContext().getYFCLocale());
      String endDate = endDateTimeStamp.getTimestampString(getContext().getYFCLocale());
      startDateTS.diffDays(endDateTimeStamp);

      cat.beginTimer("getUserShiftMap");
      List mapList = new ArrayList();
      YFS_Calendar oNodeCal = null;

      oNodeCal = getOrgCalendar(getContext(), inpElem.getAttribute("OrganizationCode"));
      // An organization without a business calendar key yields null here, and the whole timesheet
      // call fails with YFS10516.
      if (YFCObject.isVoid(oNodeCal)) {
         YFCException ex = new YFCException("YFS10516");
         throw ex;
      }

      cat.debug("in getusershiftmap" + oNodeCal.getCalendar_Id());
      YFCDocument calendarDoc = YFCDocument.createDocument("Calendar");
      YFCElement calendarElem = calendarDoc.getDocumentElement();
      calendarElem.setAttribute("CalendarId", oNodeCal.getCalendar_Id());
      calendarElem.setAttribute("FromDate", startDate);
      calendarElem.setAttribute("ToDate", endDate);
      calendarElem.setAttribute("OrganizationCode", orgCode);

      YCPCalendarDayDetails oCalDtls = new YCPCalendarDayDetails();

      YFCDocument outDoc = oCalDtls.getCalendarDayDetails(getContext(), calendarDoc);
      YFCElement calendarOutElem = outDoc.getDocumentElement();
      cat.debug("calendarOutElem" + calendarOutElem);
      YFCElement datesOutElem = calendarOutElem.getChildElement("Dates");

      // A mutable date, advanced one day per Dates child. Gap slots are stamped with this date
      // rather than the element's Date attribute, so they line up with their day only while the
      // Dates children run one per day from the range start.
      YDate currentDate = YDate.newMutableDate(startDateTS.getYDate(), 0);

      for (Iterator i = datesOutElem.getChildren(); i.hasNext();) {
         cat.debug("currentDate----" + currentDate);
         List shiftList1 = new ArrayList();
         YFCElement elemDate = (YFCElement) i.next();
         // A date without EarliestShiftStartTime contributes no shifts and therefore no gaps, but
         // currentDate still advances for it.
         if (!YFCObject.isVoid(elemDate.getTimeAttribute("EarliestShiftStartTime"))) {
            cat.debug("found a date*******" + elemDate.getAttribute("Date"));
            YFCElement shiftsOutElem = elemDate.getChildElement("Shifts");

            for (Iterator j = shiftsOutElem.getChildren(); j.hasNext();) {
               YFCElement elemShift = (YFCElement) j.next();
               cat.debug("found a shift*******" + elemShift.getAttribute("ShiftName"));
               

               
               cat.debug("ShiftStartTime::" + elemShift.getTimeAttribute("ShiftStartTime").getYTimestamp().getYTime());
               cat.debug("ShiftEndTime::" + elemShift.getTimeAttribute("ShiftEndTime").getYTimestamp().getYTime());
               
               // A start earlier than the end means the shift lies within one day. An equal start
               // and end falls into the crossover branch and is split like a midnight-crossing
               // shift.
               if (elemShift.getTimeAttribute("ShiftStartTime").getYTimestamp().getYTime().lt(
                     elemShift.getTimeAttribute("ShiftEndTime").getYTimestamp().getYTime())) {

                  UserShift oUserShift = new UserShift();
                  oUserShift.setShiftKey(elemShift.getAttribute("ShiftName"));
               
                  YTimestamp setStartTime = YTimestamp.newMutableTimestamp(elemDate.getDateAttribute("Date").getYDate(), elemShift
                        .getTimeAttribute("ShiftStartTime"));
                  cat.debug("********** setStartTime *****" + setStartTime);
                  oUserShift.setStartTime(setStartTime);

                  YTimestamp setEndTime = YTimestamp.newMutableTimestamp(elemDate.getDateAttribute("Date").getYDate().getYDate(),
                        elemShift.getTimeAttribute("ShiftEndTime"));
                  oUserShift.setEndTime(setEndTime);

                  cat.debug("setStartTime::::setEndTime" + setStartTime + "------" + setEndTime);
                  cat.debug("********** setEndTime *****" + setEndTime);
                  shiftList1.add(oUserShift);
               }
               else{
                  // shift crosses midnight: split it into an end-of-day part and a begin-of-day part
                  UserShift oUserShift = new UserShift();
                  oUserShift.setShiftKey(elemShift.getAttribute("ShiftName"));                  
                  // Example: a 22:00 to 06:00 shift on date D becomes two pieces. The first runs
                  // from 22:00 to the end of D. The second runs from the beginning of D to 06:00.
                  // Both pieces sit on D, and the morning piece stands for the tail of the shift
                  // that began the day before.
                  YTimestamp setStartTimeCrossOver = YTimestamp.newMutableTimestamp(elemDate.getDateAttribute("Date").getYDate(),
                        elemShift.getTimeAttribute("ShiftStartTime"));
                  
                  YTimestamp setEndTimeCrossOver = YTimestamp.newMutableTimestamp(elemDate.getDateAttribute("Date").getYDate(),
                        elemShift.getTimeAttribute("ShiftEndTime"));
                  cat.debug("setStartTimeCrossOver/setEndTimeCrossOver" + setStartTimeCrossOver+ "/" + setEndTimeCrossOver);
                  
                  YTime startTime = setStartTimeCrossOver.getYTime();
                  YTime endTime = setEndTimeCrossOver.getYTime();
                  
                  // Fresh timestamps are built from the times because setEndOfDay and
                  // setBeginOfDay below change setStartTimeCrossOver and setEndTimeCrossOver in
                  // place. These copies keep the original start and end times.
                  YTimestamp newStartTime = YTimestamp.newMutableTimestamp(elemDate.getDateAttribute("Date").getYDate(),startTime);
                  YTimestamp newEndTime = YTimestamp.newMutableTimestamp(elemDate.getDateAttribute("Date").getYDate(),endTime);
                  
                  oUserShift.setStartTime(newStartTime);
                  setStartTimeCrossOver.setEndOfDay();
                  cat.debug("setStartTimeCrossOver.setEndOfDay()"+setStartTimeCrossOver);
                  oUserShift.setEndTime(setStartTimeCrossOver);                 
                  
                  
                  cat.debug("in crossover first setStartTimeCrossOver::::setEndTimeCrossOver" + oUserShift.getStartTime() + "------" + oUserShift.getEndTime());
                  shiftList1.add(oUserShift);
                  
                  UserShift oUserShiftNew = new UserShift();
                  oUserShiftNew.setShiftKey(elemShift.getAttribute("ShiftName"));
                  oUserShiftNew.setEndTime(newEndTime);
                  setEndTimeCrossOver.setBeginOfDay();
                  cat.debug("setEndTimeCrossOver.setBeginOfDay()"+setEndTimeCrossOver);
                  oUserShiftNew.setStartTime(setEndTimeCrossOver);
                  cat.debug("in crossover second setStartTimeCrossOver::::setEndTimeCrossOver" + oUserShiftNew.getStartTime() + "------" + oUserShiftNew.getEndTime());
                  shiftList1.add(oUserShiftNew);
                  
                  
                 
              }
              


            }

         }

         // ShiftSorter orders the pieces by start time, so each gap is taken between neighbours in
         // time order. A crossover morning piece sorts ahead of the day's later shifts.
         Collections.sort(shiftList1, new ShiftSorter());

         for (Iterator iter = shiftList1.iterator(); iter.hasNext();) {
            UserShift oUserShift = (UserShift) iter.next();
            cat.debug("---------------->" + oUserShift.getShiftKey() + "--------" + oUserShift.getStartTime() + "-----" + oUserShift.getEndTime());
         }
         cat.debug("shiftList1.size()-------" + shiftList1.size());
         // gaps between consecutive shifts of the same day are unavailable slots
         for (int K = 0; K < shiftList1.size(); K++) {
            UserShift oShift = null;
            UserShift oNextShift = null;
            oShift = (UserShift) shiftList1.get(K);
            if (K == shiftList1.size() - 1) {
               break;
            }
            cat.debug("********************");
            oNextShift = (UserShift) shiftList1.get(K + 1);
            int diff = oNextShift.getEndTime().getYDate().getYTimestamp().diffDays(oShift.getEndTime().getYDate().getYTimestamp());

            cat.debug("^^^^---" + diff);
            cat.debug("oShift.getEndTime().getYTime()''''''''" + oShift.getEndTime().getYTime());
            // A gap is recorded only when both shifts end on the same date. Example: shifts
            // 00:00–06:00, 08:00–16:00 and 22:00 to end of day give the slots 06:00–08:00 and
            // 16:00–22:00.
            if (oNextShift.getEndTime().getYDate().equals(oShift.getEndTime().getYDate())) {

               cat.debug("shift start time------shift end time" + oShift.getStartTime().getYTime() + "-----" + oShift.getEndTime());
               cat.debug("shift start time------shift end time" + oNextShift.getStartTime().getYTime() + "-----" + oNextShift.getEndTime());

               YTimestamp newStartTime = YTimestamp.newMutableTimestamp(currentDate, oShift.getEndTime().getYTime());
               YTimestamp newEndTime = YTimestamp.newMutableTimestamp(currentDate, oNextShift.getStartTime().getYTime());

               // Back-to-back shifts, where one ends exactly as the next starts, produce no slot.
               if (!newStartTime.equals(newEndTime)) {
                  
                  UserActivity oUserActivity = new UserActivity();
                  // appendUserXML leaves slots with this code out of the day's utilization but
                  // still writes them. They also widen the day's StartTime and EndTime.
                  oUserActivity.setActivityCode("UnavailableDueToCalendar");
                  oUserActivity.setActivityGroupColor("Black");
                  oUserActivity.setAllowableIdleMinutes(0);
                  oUserActivity.setStartTime(newStartTime);
                  cat.debug("newStartTime----" + newStartTime);
                  cat.debug("newEndTime----" + newEndTime);
                  oUserActivity.setEndTime(newEndTime);
                  oUserActivity.setProductivityType("");
                  mapList.add(oUserActivity);
               }

            }

         }
         // Runs once per Dates child, including dates without shifts, which keeps currentDate in
         // step with the element being read.
         currentDate.changeDate(1);
      }

      cat.endTimer("getUserShiftMap");

      return mapList;

   }

   /**
    * Reads the organization and then its business calendar through the cache. It returns null when
    * the organization has no business calendar key. The finally block stops the timer on every
    * path, including exceptions.
    */
   private YFS_Calendar getOrgCalendar(YFSContext oCtx, String sOrgCode) {
      cat.beginTimer("getOrgCalendar");

      try {

         YFS_Organization org = YCPFactory.getCache(oCtx).getOrganization(oCtx, sOrgCode);
         if (YFCObject.isVoid(org.getBusiness_Calendar_Key())) {
            return null;
         }
         return YCPFactory.getCache(oCtx).getCalendar(oCtx, org.getBusiness_Calendar_Key());
      } finally {
         cat.endTimer("getOrgCalendar");
      }

   }

   /**
    * Reads login audit rows whose login time lies in the range, using a DATERANGE query on the
    * login time. A void end date falls back to the start, which limits the query to logins from
    * that start onward to the same timestamp.
    */
   private List getUserActivityList(YFSContext oEnv, String sUserId, YTimestamp startDate, YTimestamp endDate) {

      cat.beginTimer("getUserActivityList");
      List userActivityList = new ArrayList();

      cat.debug("start date and end date in user activity list:: " + startDate + "::" + endDate);
      if (YFCObject.isVoid(endDate)) {
         endDate = startDate;
      }
      
      
      
      cat.debug("start date and end date in user activity list :: " + startDate + "::" + endDate);
      YFCDocument inpUserActDoc = YFCDocument.createDocument("UserActAudit");
      YFCElement inpUserActElem = inpUserActDoc.getDocumentElement();
      if (!YFCObject.isVoid(sUserId)) {
         inpUserActElem.setAttribute("UserId", sUserId);
      }
      inpUserActElem.setAttribute("UserId", sUserId);
      inpUserActElem.setAttribute("LogintimeQryType", "DATERANGE");
      inpUserActElem.setAttribute("FromLogintime", startDate);
      inpUserActElem.setAttribute("ToLogintime", endDate);
      PLTQueryBuilder oPLT = new PLTQueryBuilder();
      oPLT.appendWHERE().appendOpenParenthesis().appendQueryBuilder(
            YFS_User_Act_AuditDBHome.getInstance().getWhereClausePS(inpUserActElem)).appendCloseParenthesis();
      cat.endTimer("getUserActivityList");

      // Integer.MAX_VALUE as the row limit means the list is not capped by count.
      userActivityList = YFS_User_Act_AuditDBHome.getInstance().listWithWhere(getContext(), oPLT, Integer.MAX_VALUE);

      return userActivityList;

   }

   /**
    * Selects non-summary tasks of the organization with one fixed status whose start timestamp or
    * end timestamp lies in the range. A task that starts before the range and ends after it
    * matches neither condition. Each task whose start and end dates differ is then split at
    * midnight into two pieces.
    */
   private List getTaskList(YFSContext oEnv, String sOrganizationCode, String sUserId, YTimestamp startDate, YTimestamp endDate) {
      cat.beginTimer("getTaskList");
      List taskList = new ArrayList();

      cat.debug("start date and end date :: " + startDate + "::" + endDate);
      if (YFCObject.isVoid(endDate)) {
         endDate = startDate;
      }
      YFCDocument inpUserTaskDoc = YFCDocument.createDocument("Task");
      YFCElement inpUserTaskElem = inpUserTaskDoc.getDocumentElement();
      if (!YFCObject.isVoid(sUserId)) {
         inpUserTaskElem.setAttribute("AssignedToUserId", sUserId);
      }
      inpUserTaskElem.setAttribute("OrganizationCode", sOrganizationCode);
      inpUserTaskElem.setAttribute("TaskStatus", "2000");
      inpUserTaskElem.setAttribute("FromStartTimeStamp", startDate);
      inpUserTaskElem.setAttribute("ToStartTimeStamp", endDate);
      inpUserTaskElem.setAttribute("StartTimeStampQryType", "DATERANGE");


      cat.debug("the whereclause before1 ::: ");

      YFCDocument inpUserTaskDoc2 = YFCDocument.createDocument("Task");
      YFCElement inpUserTaskElem2 = inpUserTaskDoc2.getDocumentElement();
      if (!YFCObject.isVoid(sUserId)) {
         inpUserTaskElem2.setAttribute("AssignedToUserId", sUserId);
      }
      inpUserTaskElem2.setAttribute("OrganizationCode", sOrganizationCode);
      inpUserTaskElem2.setAttribute("TaskStatus", "2000");
      inpUserTaskElem2.setAttribute("FromEndTimeStamp", startDate);
      inpUserTaskElem2.setAttribute("ToEndTimeStamp", endDate);
      inpUserTaskElem2.setAttribute("EndTimeStampQryType", "DATERANGE");
      cat.debug("the whereclause before ::: ");

      PLTQueryBuilder oPLT = new PLTQueryBuilder();
      // The clause is built as WHERE (start-in-range AND not summary) OR (end-in-range AND not
      // summary). The explicit parentheses keep each summary test bound to its own date condition.
      oPLT.appendWHERE().append("(");
      oPLT.appendOpenParenthesis().appendQueryBuilder(YFS_TaskDBHome.getInstance().getWhereClausePS(inpUserTaskElem)).appendCloseParenthesis();
      // Rows whose summary flag is blank or 'N' count as non-summary tasks, so both values must be
      // listed.
      oPLT.append(" AND IS_SUMMARY_TASK IN (' ','N')) OR (");
      oPLT.appendOpenParenthesis().appendQueryBuilder(YFS_TaskDBHome.getInstance().getWhereClausePS(inpUserTaskElem2)).appendCloseParenthesis();
      oPLT.append(" AND IS_SUMMARY_TASK IN (' ','N'))");
      cat.debug("the whereclause formed is ::: " + oPLT.getReadableWhereClause());

      taskList = YFS_TaskDBHome.getInstance().listWithWhere(getContext(), oPLT, Integer.MAX_VALUE);

      cat.debug("number of tasks retrieved is --------------------------->>>>>" + taskList.size());
      List clonedTaskList = new ArrayList();
      Iterator iter = taskList.iterator();
      while (iter.hasNext()) {
         YFS_Task oTask = (YFS_Task) iter.next();
         cat.debug("got a task :: " + oTask.getStart_Time_Stamp().getYDate() + "++++++++" + oTask.getEnd_Time_Stamp().getYDate());
         // task spanning two days: split it at midnight into the task and a clone
         if (!oTask.getStart_Time_Stamp().getYDate().equals(oTask.getEnd_Time_Stamp().getYDate())) {
            cat.debug("got a crossover task :: " + oTask.getStart_Time_Stamp() + "--------" + oTask.getEnd_Time_Stamp());
                        
            // The clone is taken before the end is shortened, so it keeps the task's original end.
            // Example: a task from D 22:00 to D+1 02:00 becomes two pieces. The original runs from
            // 22:00 to the end of D. The clone begins on D+1 at the null timestamp's time of day
            // and ends at 02:00.
            YFS_Task oTaskCloned = (YFS_Task) oTask.clone();
            YTimestamp startTaskTime = oTask.getStart_Time_Stamp();
            YTimestamp endTaskTime = oTask.getEnd_Time_Stamp();
            YTimestamp oNewEndTaskTimeTS = YTimestamp.getNullTimestamp();
            // Combines the start date with the time part of the null timestamp. setEndOfDay then
            // moves that to the end of the same date.
            YTimestamp newEndTaskTime = YTimestamp.newTimestamp(startTaskTime.getYDate(), YTimestamp.getNullTimestamp().getYTime());
            
            cat.debug("startTaskTime:: " + startTaskTime + "newendtime:: " +newEndTaskTime);
            YFCDate oNewEndTaskTime = new YFCDate(newEndTaskTime);
            oNewEndTaskTime.setEndOfDay();            
            oNewEndTaskTimeTS = oNewEndTaskTime.getYTimestamp();
            // This shortens the task in memory only; the database row is not changed.
            oTask.setEnd_Time_Stamp(oNewEndTaskTimeTS);
                        
            cat.debug("time for first half of the crossover task :: " + oTask.getStart_Time_Stamp() + "--------" + oTask.getEnd_Time_Stamp());
            
            YTimestamp newStartTaskTimeCloned = YTimestamp.newTimestamp(endTaskTime.getYDate(), YTimestamp.getNullTimestamp().getYTime());
            cat.debug("newstarttime:: " + newStartTaskTimeCloned + "old end time:: " + endTaskTime);
            oTaskCloned.setStart_Time_Stamp(newStartTaskTimeCloned);
            cat.debug("time for first half of the crossover task :: " + oTaskCloned.getStart_Time_Stamp() + "--------" + oTaskCloned.getEnd_Time_Stamp());
            clonedTaskList.add(oTaskCloned);
         }
      }
      // Clones are added after all originals. Their position does not matter because
      // getUserTimeSheet sorts the merged activities by start time.
      taskList.addAll(clonedTaskList);
      cat.endTimer("getTaskList");

      return taskList;
   }

   /**
    * Groups the task list by assigned user id. Each user's list keeps the order in which
    * getTaskList returned the tasks, with split clones after the originals.
    */
   private Map getUserTaskMap(YFSContext oCtx, String sUserId, String sOrganizationCode, YTimestamp startDateTimeStamp, YTimestamp endDateTimeStamp) {
      cat.beginTimer("getUserTaskMap");
      List colTaskList = getTaskList(getContext(), sOrganizationCode, sUserId, startDateTimeStamp, endDateTimeStamp);

      Map taskMap = new HashMap();
      Iterator i = colTaskList.iterator();

      while (i.hasNext()) {
         YFS_Task oTask = (YFS_Task) i.next();
         String assignedToUserId = oTask.getAssigned_To_User_Id();
         if (taskMap.containsKey(assignedToUserId)) {
            List tasks = (List) taskMap.get(assignedToUserId);
            tasks.add(oTask);
         } else {
            cat.debug("User Added" + oTask.getAssigned_To_User_Id());
            List tasks = new ArrayList();
            tasks.add(oTask);
            taskMap.put(assignedToUserId, tasks);
         }
      }
      cat.endTimer("getUserTaskMap");
      return taskMap;
   }

   /**
    * Groups the login audit rows by user id, in query order. getUserTimeSheet looks these lists up
    * only for users already present in the task map.
    */
   private Map getUserActivityMap(YFSContext oCtx, String sUserId, String sOrganizationCode, YTimestamp startDateTimeStamp,
         YTimestamp endDateTimeStamp) {
      cat.beginTimer("getUserActivityMap");
      Map activityMap = new HashMap();
      List colUserAct = getUserActivityList(getContext(), sUserId, startDateTimeStamp, endDateTimeStamp);
      cat.debug("colUserAct::" + colUserAct.size());
      Iterator i = colUserAct.iterator();

      while (i.hasNext()) {
         YFS_User_Act_Audit oAct = (YFS_User_Act_Audit) i.next();
         String userId = oAct.getUser_Id();
         if (activityMap.containsKey(userId)) {
            List tasks = (List) activityMap.get(userId);
            tasks.add(oAct);
         } else {
            cat.debug("User Added for activity" + oAct.getUser_Id());
            List tasks = new ArrayList();
            tasks.add(oAct);
            activityMap.put(userId, tasks);
         }
      }
      cat.endTimer("getUserActivityMap");

      return activityMap;

   }

   /**
    * Puts task rows first and login rows after them. The caller sorts the combined list, so this
    * order does not reach the output.
    */
   private List buildActivityList(YFSContext oCtx, List taskListByUser, List activityListByUser) {
      cat.beginTimer("buildActivityList");
      List activityList = new ArrayList();

      activityList.addAll(constructActivityFromTasks(taskListByUser));
      activityList.addAll(constructActivityFromUserActivities(activityListByUser));

      cat.endTimer("buildActivityList");
      return activityList;
   }

   /**
    * Each audit row becomes a zero-length Login activity at its login time, whatever its logout
    * type. Logout times are not read, and the Logout element in the output is added separately by
    * appendUserXML.
    */
   private List constructActivityFromUserActivities(List activityListByUser) {
      cat.beginTimer("constructActivityFromUserActivities");
      List activityList = new ArrayList();
      if (activityListByUser != null && activityListByUser.size() > 0) {

         for (Iterator i = activityListByUser.iterator(); i.hasNext();) {
            YFS_User_Act_Audit oActivity = (YFS_User_Act_Audit) i.next();
            UserActivity oUserActivity = new UserActivity();

            if (!"T".equals(oActivity.getLogout_Type()) && !"N".equals(oActivity.getLogout_Type())) {
               oUserActivity.setActivityCode("Login");
               oUserActivity.setAllowableIdleMinutes(0);
               oUserActivity.setProductivityType("");
               oUserActivity.setActivityGroupColor("");
               oUserActivity.setStartTime(oActivity.getLogin_Time().getYTimestamp());
               oUserActivity.setEndTime(oUserActivity.getStartTime());
               activityList.add(oUserActivity);
            } else {
               UserActivity oUserActivity2 = new UserActivity();
               oUserActivity2.setActivityCode("Login");
               oUserActivity2.setAllowableIdleMinutes(0);
               oUserActivity2.setProductivityType("");
               oUserActivity2.setActivityGroupColor("");
               oUserActivity2.setStartTime(oActivity.getLogin_Time().getYTimestamp());
               oUserActivity2.setEndTime(oUserActivity2.getStartTime());
               activityList.add(oUserActivity2);

            }

         }

      }
      cat.endTimer("constructActivityFromUserActivities");
      return activityList;

   }

   /**
    * Converts each task into an activity. The activity takes its code from the task type, keeps
    * the task's start and end, takes idle minutes and productivity type from the task type's
    * productivity type when present, and takes its colour from the base activity group. The group
    * lookup costs one database select per task.
    */
   private List constructActivityFromTasks(List taskListByUser) {
      cat.beginTimer("constructActivityFromTasks");
      List activityList = new ArrayList();
      cat.debug("taskListByUser.size():::" + taskListByUser.size());
      if (taskListByUser != null && taskListByUser.size() > 0) {

         for (Iterator iter1 = taskListByUser.iterator(); iter1.hasNext();) {

            YFS_Task oTask = (YFS_Task) iter1.next();
            UserActivity oUserActivity = new UserActivity();

            YFS_Task_Type oTaskType = oTask.getTaskType();
            cat.debug("tasktype in constructactivity from tasks--------->" + oTask.getTask_Type());
            oUserActivity.setActivityCode(oTaskType.getActivity_Code());
            oUserActivity.setStartTime(oTask.getStart_Time_Stamp().getYTimestamp());
            oUserActivity.setEndTime(oTask.getEnd_Time_Stamp().getYTimestamp());
            cat.debug("oUserActivity.setStartTime(oTask.getStart_Time_Stamp().getYTimestamp()) " + oTask.getStart_Time_Stamp().getYTimestamp());
            cat.debug("oUserActivity.setStartTime(oTask.getStart_Time_Stamp().getYTimestamp()); " + oTask.getStart_Time_Stamp().getYTimestamp());

            YFS_Productivity_Type oProdType = oTaskType.getProductivityType();
            // Without a productivity type, the activity keeps its defaults: zero idle minutes and
            // an empty type.
            if (!YFCObject.isVoid(oProdType)) {
               oUserActivity.setAllowableIdleMinutes(oProdType.getMax_Idle_Time_Between_Tasks());
               cat.debug("allowable idle minutes :: " + oProdType.getMax_Idle_Time_Between_Tasks());
               oUserActivity.setProductivityType(oProdType.getProductivity_Type());
            }

            PLTQueryBuilder oPLT = new PLTQueryBuilder();
            oPLT.appendWHERE().appendString("ACTIVITY_GROUP_ID", "=", oTaskType.getActivity_Group_Id());
            YFS_Base_Activity_Group oGroup = YFS_Base_Activity_GroupDBHome.getInstance().selectWithWhere(
                  getContext(), oPLT);

            oUserActivity.setActivityGroupColor(oGroup.getBase_Activity_Group_Color());
            activityList.add(oUserActivity);

         }
      }
      cat.endTimer("constructActivityFromTasks");
      return activityList;

   }

   /**
    * Writes one Activities element for each day from the range start. Each element holds every
    * activity whose start date is that day, followed by a synthetic Logout. It carries the day's
    * StartTime and EndTime and a UtilizationPercent, computed from task minutes against the ship
    * node's default person-day hours. The ship node is selected using the organization code as its
    * key. This method also widens the shared bounds userMinStartTime and userMaxEndTime.
    */
   private void appendUserXML(String sUser, List activityList, YFCElement tempUserElem, YFCElement userElem, YTimestamp startDateTimeStamp,
         YTimestamp endDateTimeStamp, String startDate, String endDate, String sOrganizationCode, YFCElement inpElem) {
      cat.beginTimer("appendUserXML");
      
      userElem.setAttribute("UserId", sUser);
      Map map = tempUserElem.getAttributes();
      // When the template User element has no attributes, every activity attribute is written.
      // Otherwise only the attributes present on the template Activity element are written.
      boolean includeAll = (map.size() == 0) ? true : false;
      YFCElement activitiesElem = null;
      YFCElement tempActivities = null;
      YFCElement tempActivity = null;
      if (tempUserElem != null) {
         tempActivities = tempUserElem.getChildElement("Activities");
      }

      if (tempActivities != null) {
         tempActivity = tempActivities.getChildElement("Activity");
      }
      double utilizationPercent = 0;

      PLTQueryBuilder oPLT = new PLTQueryBuilder();
      oPLT.appendWHERE().appendString("SHIP_NODE", "=", sOrganizationCode);
      YFS_Ship_Node oShipNode = YFS_Ship_NodeDBHome.getInstance().selectWithWhere(getContext(), oPLT);

      // The loop runs dayDiff + 1 times. When the start and end dates are the same, dayDiff is 0
      // and exactly one day is written.
      int dayDiff = startDateTimeStamp.diffDays(endDateTimeStamp);
      cat.debug("daydiff::::" + dayDiff);
      YTimestamp startDateTS = startDateTimeStamp;
      cat.debug("activitylist before getusershiftmap:::" + activityList.size());
      
      int counter = 0;

      for (int i = 0; i <= dayDiff; i++) {
         long totalTime = 0;
         utilizationPercent = 0;
         YTimestamp minStartTime = YTimestamp.getHighTimestamp();
         YTimestamp maxEndTime = YTimestamp.getLowTimestamp();

         // These begin at the extreme timestamps so that the day's first activity replaces them. A
         // day with no matching activity keeps the extremes: its Activities element gets no
         // StartTime or EndTime, and its Logout carries the low timestamp's time of day.
         YTimestamp startTime = YTimestamp.getHighTimestamp();
         YTimestamp endTime = YTimestamp.getLowTimestamp();
         activitiesElem = userElem.createChild("Activities");
         activitiesElem.setAttribute("Date", startDateTS.getYDate());
         counter++;
       
         

         if (YFCObject.isVoid(activityList) || activityList.size() < 0) {
            cat.debug("no activity found for this search");
            break;
         }

         cat.debug("activitylist.size" + activityList.size());

         for (Iterator iter = activityList.iterator(); iter.hasNext();) {
            cat.debug("startDateTS.getYTimestamp().getYDate()" + startDateTS.getYTimestamp().getYDate());
            cat.debug("total time at start of loop is ::" + totalTime);

            UserActivity oActivity = (UserActivity) iter.next();
                                    
            cat.debug("activity start time " + oActivity.getStartTime().getYTimestamp() + "-------" + startDateTS.getYTimestamp());
            // An activity belongs to the day of its start date only. Because tasks and shifts were
            // split at midnight, no piece is counted on two days.
            if (oActivity.getStartTime().getYTimestamp().getYDate().equals(startDateTS.getYTimestamp().getYDate())) {
               if (!oActivity.getActivityCode().equals("UnavailableDueToCalendar")) {

                  if (!oActivity.getActivityCode().equals("Logout") && minStartTime.gte(oActivity.getStartTime())) {
                     minStartTime = oActivity.getStartTime();
                  }
                  if (!oActivity.getActivityCode().equals("Login")) {
                     if (oActivity.getActivityCode().equals("Logout")) {
                        if (maxEndTime.lte(oActivity.getStartTime())) {
                           maxEndTime = oActivity.getStartTime();
                        }
                     } else {
                        if (maxEndTime.lte(oActivity.getStartTime())) {
                           maxEndTime = oActivity.getEndTime();
                        }
                     }
                  }
               }

               // Only real task activities add to totalTime. Calendar gaps, logins and logouts are
               // still written but do not count as worked minutes.
               if (!oActivity.getActivityCode().equals("UnavailableDueToCalendar") && !oActivity.getActivityCode().equals("Login")
                     && !oActivity.getActivityCode().equals("Logout")) {

                  YFCDate startTaskTime = new YFCDate(oActivity.getStartTime());
                  YFCDate endTaskTime = new YFCDate(oActivity.getEndTime());
                  YFCDateUtils.diffInMinutes(startTaskTime, endTaskTime);
                  totalTime = totalTime + YFCDateUtils.diffInMinutes(startTaskTime, endTaskTime);

               }
                             
               populateActivityElement(oActivity, activitiesElem, tempActivity, includeAll);
               // The day's span covers every written activity, calendar gaps and logins included.
               // The attributes are rewritten on each pass, so the last write holds the final
               // span.
               if (startTime.gte(oActivity.getStartTime())) {
                  startTime = oActivity.getStartTime();

               }
               if (endTime.lte(oActivity.getEndTime())) {
                  endTime = oActivity.getEndTime();
               }
               activitiesElem.setAttribute("StartTime", startTime.getYTime());
               activitiesElem.setAttribute("EndTime", endTime.getYTime());
               cat.debug("userMaxEndTime"+userMaxEndTime+"endTime.getYTime()"+endTime.getYTime()+userMaxEndTime.lte(endTime.getYTime()));
               cat.debug("counter----- userMaxEndTime ---- userMinStartTime" + counter+"!!!!!"+userMaxEndTime+"!!!!!!!!"+userMinStartTime);
               // The bounds shared by all users only widen, across days and users.
               {
            	   // Only the time of day is compared, so values taken on different days and for
            	   // different users can be ranked against each other.
            	   if(userMaxEndTime.lte(endTime.getYTime()))
            	   {
            		   cat.debug("userMaxEndTime"+userMaxEndTime+"endTime.getYTime()"+endTime.getYTime());
            		   userMaxEndTime = endTime.getYTime();
            		   
            	   }
     
            	   if(userMinStartTime.gte(startTime.getYTime()))
            	   {
            		   cat.debug("userMinStartTime"+userMinStartTime+"startTime.getYTime()"+startTime.getYTime());
            		   userMinStartTime = startTime.getYTime();
            		   
            	   }
            
               }
            }
         }
   

         // Appended after all of the day's activities. It is a zero-length Logout at the day's
         // latest end time, with empty productivity, idle and colour attributes, and it is written
         // whatever the template filter says.
         YFCElement lastActivityElem = activitiesElem.createChild("Activity");
         lastActivityElem.setAttribute("ActivityCode", "Logout");
         lastActivityElem.setAttribute("StartTime", endTime.getYTime());
         lastActivityElem.setAttribute("EndTime", endTime.getYTime());
         lastActivityElem.setAttribute("ProductivityType", "");
         lastActivityElem.setAttribute("AllowableIdleMinutes", "");
         lastActivityElem.setAttribute("ActivityGroupColor", "");

         // Moves to the next calendar day through a YFCDate copy. This is the date the next pass
         // matches activities against.
         YFCDate oDate = new YFCDate(startDateTS);
         oDate.changeDate(1);
         startDateTS = oDate.getYTimestamp();

         // utilization = totalTime * 100 / (hours * 60). The division is done in long integer
         // arithmetic before the cast, so the fraction is dropped. Example: 300 task minutes
         // against 8 hours gives 30000 / 480 = 62, not 62.5. With void or non-positive hours the
         // percentage stays 0.
         if (!YFCObject.isVoid(oShipNode.getDefault_Person_Day_Hours()) && oShipNode.getDefault_Person_Day_Hours() > 0) {
            Long totalWorkingHours = oShipNode.getDefault_Person_Day_Hours();
            utilizationPercent = utilizationPercent + (double) (totalTime * 100 / (totalWorkingHours * 60));
         }

         activitiesElem.setAttribute("UtilizationPercent", utilizationPercent);
      }
      
      
      cat.endTimer("appendUserXML");

   }

   /**
    * Adds one Activity child and copies each field when includeAll is set or the template Activity
    * has that attribute. Times are written as time of day only, and the date comes from the parent
    * Activities element.
    */
   private void populateActivityElement(UserActivity oActivity, YFCElement activitiesElem, 
         YFCElement tempActivity, boolean includeAll) {
      cat.beginTimer("populateActivityElement");
      YFCElement activityElem = activitiesElem.createChild("Activity");
    
      if (includeAll || tempActivity.hasAttribute("ActivityCode")) {
         activityElem.setAttribute("ActivityCode", oActivity.getActivityCode());
         cat.debug("setting activityCode");
      }
     
      
      if (includeAll || tempActivity.hasAttribute("StartTime")) {
         activityElem.setAttribute("StartTime", oActivity.getStartTime().getYTime());
      }
      if (includeAll || tempActivity.hasAttribute("EndTime")) {
         activityElem.setAttribute("EndTime", oActivity.getEndTime().getYTime());
      }

      if (includeAll || tempActivity.hasAttribute("ProductivityType")) {
         activityElem.setAttribute("ProductivityType", oActivity.getProductivityType());
      }
      if (includeAll || tempActivity.hasAttribute("AllowableIdleMinutes")) {
         activityElem.setAttribute("AllowableIdleMinutes", oActivity.getAllowableIdleMinutes());
      }
      if (includeAll || tempActivity.hasAttribute("ActivityGroupColor")) {
         activityElem.setAttribute("ActivityGroupColor", oActivity.getActivityGroupColor());
      }
      cat.endTimer("populateActivityElement");
   }

   /**
    * Orders UserActivity objects by start timestamp. A pair in which either object is not a
    * UserActivity compares as equal.
    */
   public class CompareTimeStamp implements Comparator {

      @Override
      public int compare(Object o1, Object o2) {
         if (o1 instanceof UserActivity && o2 instanceof UserActivity) {
            YTimestamp t1 = ((UserActivity) o1).getStartTime();
            YTimestamp t2 = ((UserActivity) o2).getStartTime();

            return compare(t1, t2);
         }
         return 0;
      }

      private int compare(YTimestamp t1, YTimestamp t2) {
         int ret = 0;
         ret = t1.compareTo(t2);
         return ret;
      }
   }

   /**
    * Orders UserShift objects by start timestamp. A null start is replaced by the null timestamp
    * first, so compareTo is never called on null.
    */
   public class ShiftSorter implements Comparator {

      @Override
      public int compare(Object o1, Object o2) {
         return compare((UserShift) o1, (UserShift) o2);
      }

      private int compare(UserShift shift1, UserShift shift2) {
         int ret = 0;
         YTimestamp ts1 = shift1.getStartTime();
         YTimestamp ts2 = shift2.getStartTime();

         if (YFCObject.isNull(ts1)) {
            ts1 = YTimestamp.getNullTimestamp();
         }
         if (YFCObject.isNull(ts2)) {
            ts2 = YTimestamp.getNullTimestamp();
         }

         ret = ts1.compareTo(ts2);
         return ret;
      }
   }

}
