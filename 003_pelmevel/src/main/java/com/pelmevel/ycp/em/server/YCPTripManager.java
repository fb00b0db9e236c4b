package com.pelmevel.ycp.em.server;

import com.pelmevel.shared.dbi.YFS_Productivity_Reference;
import com.pelmevel.shared.dbi.YFS_Productivity_Type;
import com.pelmevel.shared.dbi.YFS_Task;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ysc.YSCFactory;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.log.YFCLogUtil;
import com.pelmevel.yfs.core.YFSObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

public abstract class YCPTripManager {
	private static YFCLogCategory cat = YFCLogCategory.instance(YCPTripManager.class);
	/** The YFSContext instance. */
	private YFSContext context;

	/** The productivity references used by the task comparators while sorting. */
	private Vector prodRefList = new Vector();

	/**
	 * Instantiates a new YCPTrip manager.
	 */
	public YCPTripManager() {
		this(null);
	}

	/**
	 * Instantiates a new YCPTrip manager.
	 * 
	 * @param oEnv the YFSContext
	 */
	public YCPTripManager(YFSContext oEnv) {
		setContext(oEnv);
	}

	/**
	 * Gets the YFSContext instance.
	 * 
	 * @return the YFSContext instance
	 */
	public YFSContext getContext() {
		return context;
	}

	/**
	 * Sets the YFSContext.
	 * 
	 * @param context the new YFSContext instance
	 */
	public void setContext(YFSContext context) {
		this.context = context;
	}

	/**
	 * Gets the trips.
	 * 
	 * @param inDoc the input YFCDocument instance
	 * 
	 * @return the list of trips
	 */
	public List getTrips(YFCDocument inDoc) {
		// Forward search with no limit on the number of trips.
		return getTrips(inDoc, true, Integer.MAX_VALUE);
	}

	/**
	 * Gets the trips.
	 * 
	 * @param inDoc the YFCDoc
	 * @param searchForward The forward seearch is applicable or not
	 * @param maxNumTrips The Max numer of trips
	 * 
	 * @return the trips
	 */
	public List getTrips(YFCDocument inDoc, boolean searchForward, int maxNumTrips) {
		List oColTasks = YSCFactory.getInstance().getTaskManagerImpl().getTaskList(getContext(), inDoc);
		return getTrips(oColTasks, searchForward, maxNumTrips);
	}

	/**
	 * Gets the trips.
	 * 
	 * @param oColTasks the list of YFS_Task instances
	 * @param searchForward Is forward search applicable
	 * @param maxNumTrips The number of maximum trips
	 * 
	 * @return the trips
	 */
	public List getTrips(List oColTasks, boolean searchForward, int maxNumTrips) {

		if (searchForward) {
			// Sorts the caller's list in place.
			Collections.sort(oColTasks, forwardTaskSorter);
		} else {
			Collections.sort(oColTasks, reverseTaskSorter);
		}

		List colTrips = new ArrayList();

		Iterator i = oColTasks.iterator();
		while (i.hasNext()) {
			YFS_Task oTask = (YFS_Task) i.next();

			//Get reference to the last Trip if it exists.
			Trip trip = null;

			if (colTrips.size() > 0)
				trip = (Trip) colTrips.get(colTrips.size() - 1);

			// Null times are replaced here the same way Trip does it, so the overlap test below
			// compares like with like.
			YTimestamp taskStartTime = YFCObject.isNull(oTask.getStart_Time_Stamp()) ? YTimestamp.getNullTimestamp() : oTask.getStart_Time_Stamp();
			YTimestamp taskEndTime = YFCObject.isNull(oTask.getEnd_Time_Stamp()) ? YTimestamp.getNullTimestamp() : oTask.getEnd_Time_Stamp();

			//Check whether the task can be part of the last trip.
			if (trip == null || trip.getEnd().before(taskStartTime) || trip.getStart().after(taskEndTime)) {
				//The task is not part of the last trip. If we have found less than the expected 
				//number of trips for the user, then the current task is the start of a new trip.
				if (colTrips.size() < maxNumTrips) {
					// When maxNumTrips is 1 and the sort is reverse, the only trip built starts at
					// the task that ends last. getLastTrip relies on this.
					trip = new Trip(oTask);
					colTrips.add(trip);
				} else {
					// The trip limit is reached. A task that does not overlap may still join the
					// last trip, but only if it shares a non-empty batch number with that trip's
					// last task. The first task that fails this ends the whole scan.
					Trip oTrip = (Trip) colTrips.get(colTrips.size() - 1);

					//If the current task and the last task in the last trip are part of the same batch.
					if (oTrip.getLastTask() != null && !YFCObject.isVoid(oTask.getBatch_No()) && !YFCObject.isVoid(oTrip.getLastTask().getBatch_No()) && YFCObject.equals(oTask.getBatch_No(), oTrip.getLastTask().getBatch_No())) {
						//These need to be part of the same trip, though the task may 
						//have an end time before the trip start time.
						oTrip.add(oTask);
					} else {
						//Stop here since we have as many trips as we need.
						break;
					}
				}
			} else {
				//The current task can be part of the previous trip.
				trip.add(oTask);
			}
		}

		return colTrips;

	}

	/**
	 * Gets the last trip.
	 * 
	 * @param inDoc the input YFCDocument instance
	 * 
	 * @return the last trip, or null if there is none
	 */
	public Trip getLastTrip(YFCDocument inDoc) {
		// A reverse search with a limit of one returns at most the trip holding the latest-ending
		// task.
		List trips = getTrips(inDoc, false, 1);
		if (trips == null || trips.size() == 0) {
			return null;
		}
		return (Trip) trips.get(0);
	}

	/**
	 * Gets the last trip of the given tasks.
	 * 
	 * @param oColTasks the list of YFS_Task instances
	 * @return the last trip, or null if there is none
	 */
	public Trip getLastTrip(List oColTasks) {
		// Same as getLastTrip(YFCDocument), but the caller supplies the tasks. The list is sorted
		// in place.
		List trips = getTrips(oColTasks, false, 1);
		if (trips == null || trips.size() == 0) {
			return null;
		}
		return (Trip) trips.get(0);
	}

	/**
	 * Compute the task productivity.
	 * 
	 * @param ctx Context.
	 * @param oProdType Productivity Type.
	 * @param lTasks Collection of task to compute the effort for.
	 * @param podlocate Flag to control if the constant time should be added.
	 * @return the computed effort.
	 */
	public long computeEffort(YFSContext ctx, YFS_Productivity_Type oProdType, List lTasks, boolean podlocate) {
		long l = 0;

		// With no productivity type there is no effort to compute, so the result is 0.
		if (oProdType == null) {
			return l;
		}

		// computeEffort needs the subclass to put every key read below into the metrics map, with
		// the right boxed type: Long for counts and Double for distances and weight. A missing key
		// throws when it is unboxed.
		Map metrics = getMetrics(lTasks, oProdType, null, null);

		if (YFCObject.equals("Y", oProdType.getIs_Allowed_Mins_Per_Case_Appl())) {
			// Each applicable rate is multiplied by its metric and added. For example, 2 minutes
			// per case times 10 cases adds 20.
			l += oProdType.getAllowed_Mins_Per_Case() * ((Long) metrics.get("NofOfCases")).longValue();
		}

		if (YFCObject.equals("Y", oProdType.getIs_Allowed_Mins_Per_Item_Appl())) {
			l += oProdType.getAllowed_Mins_Per_Item() * ((Long) metrics.get("NoOfItems")).longValue();
		}

		if (YFCObject.equals("Y", oProdType.getIs_Allowed_Mins_Per_Pallet_Appl())) {
			l += oProdType.getAllowed_Mins_Per_Pallet() * ((Long) metrics.get("NoOfPallets")).longValue();
		}

		if (YFCObject.equals("Y", oProdType.getIs_Allowed_Mins_Per_Task_Appl())) {
			l += oProdType.getAllowed_Mins_Per_Task() * ((Long) metrics.get("NoOfTasks")).longValue();
		}

		if (YFCObject.equals("Y", oProdType.getIs_Allowed_Mins_Per_Unit_Appl())) {
			l += oProdType.getAllowed_Mins_Per_Unit() * ((Long) metrics.get("NoOfUnits")).longValue();
		}
		if (YFCObject.equals("Y", oProdType.getIs_Allowed_Mins_Per_Source_Aisle_Appl())) {
			l += oProdType.getAllowed_Mins_Per_Source_Aisle() * ((Long) metrics.get("NoOfSourceAislesVisited")).longValue();
		}

		if (YFCObject.equals("Y", oProdType.getIs_Allowed_Mins_Per_Source_Level_Appl())) {
			l += oProdType.getAllowed_Mins_Per_Source_Level() * ((Long) metrics.get("NumSourceLevelsVisited")).longValue();
		}

		if (YFCObject.equals("Y", oProdType.getIs_Allowed_Mins_Per_Source_Locn_Appl())) {
			l += oProdType.getAllowed_Mins_Per_Source_Locn() * ((Long) metrics.get("NoOfSourceLocationsVisited")).longValue();
		}

		if (YFCObject.equals("Y", oProdType.getIs_Allowed_Mins_Per_Target_Aisle_Appl())) {
			l += oProdType.getAllowed_Mins_Per_Target_Aisle() * ((Long) metrics.get("NoOfTargetAislesVisited")).longValue();
		}

		if (YFCObject.equals("Y", oProdType.getIs_Allowed_Mins_Per_Target_Level_Appl())) {
			l += oProdType.getAllowed_Mins_Per_Target_Level() * ((Long) metrics.get("NumTargetLevelsVisited")).longValue();
		}

		if (YFCObject.equals("Y", oProdType.getIs_Allowed_Mins_Per_Target_Locn_Appl())) {
			l += oProdType.getAllowed_Mins_Per_Target_Locn() * ((Long) metrics.get("NoOfTargetLocationsVisited")).longValue();
		}

		if (YFCObject.equals("Y", oProdType.getIs_Allowed_Mins_Per_Unit_Horizontal_Distance_Appl())) {
			// The product is a double. The compound assignment casts it back to long, so any
			// fraction is dropped each time.
			l += oProdType.getAllowed_Mins_Per_Unit_Horizontal_Distance() * ((Double) metrics.get("HorizontalDistance")).doubleValue();
		}

		if (YFCObject.equals("Y", oProdType.getIs_Allowed_Mins_Per_Unit_Vertical_Distance_Appl())) {
			l += oProdType.getAllowed_Mins_Per_Unit_Vertical_Distance() * ((Double) metrics.get("VerticalDistance")).doubleValue();
		}

		if (YFCObject.equals("Y", oProdType.getIs_Allowed_Mins_Per_Unit_Weight_Appl())) {
			l += oProdType.getAllowed_Mins_Per_Unit_Weight() * ((Double) metrics.get("TotalWeight")).doubleValue();
		}

		// The constant is added once per call, not once per task, and only when podlocate is set.
		if ((podlocate) && (YFCObject.equals("Y", oProdType.getIs_Allowed_Mins_Constant_Appl()))) {
			l += oProdType.getAllowed_Mins_Constant();
		}

		return l;
	}

	/**
	 * Gets the list of metrics for the specified list of tasks.
	 * 
	 * @param taskList the list of tasks
	 * 
	 * @return the metrics
	 */
	public HashMap getMetrics(List taskList) {
		return getMetrics(taskList, null, null, null);
	}

	public List getTrips(YFSContext oEnv, List taskList, YFS_Productivity_Type oProdType, List lProdRef) {
		cat.beginTimer("getTrips");
		try {
			List tripList = new ArrayList();
			// The comparators read prodRefList, so the references are added only around this sort.
			// Every other sort in this class sees an empty list and orders tasks by time alone.
			prodRefList.addAll(lProdRef);
			Collections.sort(taskList, forwardTaskSorter);
			// Removing the same references again leaves prodRefList empty for later time-only
			// sorts such as the one in the other getTrips.
			prodRefList.removeAll(lProdRef);

			YFS_Task currentTask = null;

			YFS_Task previousTask = null;
			Trip trip = null;

			YTimestamp taskStartTime = null;
			YTimestamp previousEnd = null;
			YTimestamp currentEnd = null;

			Iterator i = taskList.iterator();
			while (i.hasNext()) {

				currentTask = (YFS_Task) i.next();
				previousTask = null;

				String sSrcLPNNo = currentTask.getSource_LPN_No();
				if (!YFCObject.isNull(sSrcLPNNo)) {
					// A task with a source LPN is passed to the subclass together with the whole
					// list before it is grouped.
					checkTasks(currentTask, taskList);
				}

				// Get reference to the last Trip if it exists.
				trip = null;
				int tripListSize = tripList.size();

				if (tripListSize > 0) {
					trip = (Trip) tripList.get(tripListSize - 1);
					previousTask = trip.getLastTask();
				} // else this is the first task

				if (trip == null) { // if current task is first transaction in trip list.
					trip = new Trip(currentTask);
					tripList.add(trip);
				} else { // if current task is not first task in trip

					// compare current and previous tasks
					if (compareTasks(previousTask, currentTask, lProdRef)) {

						// oProdType must not be null once a second task is reached.
						boolean tripLevelMetrics = YFCObject.equals("Y", oProdType.getCapture_Trip_Level_Metrics());

						if (tripLevelMetrics) {
							taskStartTime = currentTask.getStart_Time_Stamp();
							if (YFCObject.isNull(taskStartTime)) {
								taskStartTime = YTimestamp.getNullTimestamp();
							}
							// With trip-level metrics, a task that starts after the current trip
							// has ended starts a new trip. If it overlaps, it extends the trip.
							if (trip.end.before(taskStartTime)) {
								// If the current task to be considered is not a continuous work or trip,
								// (detected when the old trip has ended and the task to be considered has started after that)
								// then start a new trip.
								if (cat.isDebugEnabled()) {
									cat.verbose("The task does not belong to this trip.");
								}
								trip = new Trip(currentTask);
								tripList.add(trip);
							} else {
								if (YFCLogUtil.isVerboseEnabled()) {
									cat.verbose("The task belongs to this trip.");
								}
								trip.add(currentTask);
							}

						} else {
							if (YFCLogUtil.isVerboseEnabled()) {
								cat.verbose("This is not trip tracked hence checking for the completion of tasks on the same day");
							}

							// Without trip-level metrics, tasks are grouped by the calendar day of
							// their end times in the context locale. Both end times must be
							// non-null here.
							previousEnd = previousTask.getEnd_Time_Stamp();
							currentEnd = currentTask.getEnd_Time_Stamp();

							if (YFSObject.equals(previousEnd.getDateString(oEnv.getYFCLocale()), currentEnd.getDateString(oEnv.getYFCLocale()))) {
								if (YFCLogUtil.isVerboseEnabled()) {
									cat.verbose("The tasks completed on the same day.");
								}
								trip.add(currentTask);
							} else {
								if (YFCLogUtil.isVerboseEnabled()) {
									cat.verbose("The tasks did not complete on the same day.");
								}
								trip = new Trip(currentTask);
								tripList.add(trip);
							}
						}

					} else { // If the two tasks in comparison are not same as per productivity reference,
								// create a new trip and add current task to it.
						trip = new Trip(currentTask);
						tripList.add(trip);
					}
				}
			}

			return tripList;
		} finally {
			cat.endTimer("getTrips");
		}
	}

	/**
	 * The Trip class.
	 */
	public static class Trip {

		/** The start date. */
		private YTimestamp start;

		/** The end date. */
		private YTimestamp end;

		/** The list of Tasks. */
		private List tasks;

		/**
		 * Instantiates a new trip.
		 * 
		 * @param oFirstTask the YFS_Task instance
		 */
		public Trip(YFS_Task oFirstTask) {
			start = oFirstTask.getStart_Time_Stamp();
			end = oFirstTask.getEnd_Time_Stamp();

			if (YFCObject.isNull(start)) {
				start = YTimestamp.getNullTimestamp();
			}
			if (YFCObject.isNull(end)) {
				end = YTimestamp.getNullTimestamp();
			}

			tasks = new ArrayList();
			// The first task's times set the trip bounds, so adding it again changes neither
			// bound.
			add(oFirstTask);
		}

		/**
		 * Adds a task to the current trip.
		 * 
		 * @param oTask the YFS_Task instance
		 * 
		 */
		public void add(YFS_Task oTask) {

			YTimestamp taskStartTime = YFCObject.isNull(oTask.getStart_Time_Stamp()) ? YTimestamp.getNullTimestamp() : oTask.getStart_Time_Stamp();
			YTimestamp taskEndTime = YFCObject.isNull(oTask.getEnd_Time_Stamp()) ? YTimestamp.getNullTimestamp() : oTask.getEnd_Time_Stamp();

			//Update the end of the task if needed.
			if (end.before(taskEndTime))
				end = taskEndTime;
			//If the task start before the trip start then a reorder has happened, so update the start.
			else if (taskEndTime.after(start) && taskStartTime.before(start))
				start = taskStartTime;

			tasks.add(oTask);
		}

		/**
		 * Gets the list of tasks.
		 * 
		 * @return the list of tasks
		 */
		public List getTasks() {
			return tasks;
		}

		/**
		 * Gets the start date of the trip.
		 * 
		 * @return start date
		 */
		public YTimestamp getStart() {
			return start;
		}

		/**
		 * Gets the end date of the trip.
		 * 
		 * @return end date
		 */
		public YTimestamp getEnd() {
			return end;
		}

		/**
		 * Gets the last YFS_Task instance of the trip.
		 * 
		 * @return the last YFS_Task instance of the trip
		 */
		public YFS_Task getLastTask() {
			// Returns null only for an empty trip. The constructor always adds a task, so this
			// does not happen through it.
			if (tasks.size() == 0)
				return null;

			return (YFS_Task) tasks.get(tasks.size() - 1);
		}
	}

	/**
	 * The TaskComparator class implements the Comparator interface.
	 */
	public class TaskComparator implements Comparator {

		boolean sortForward = true;

		public TaskComparator(boolean forward) {
			sortForward = forward;
		}

		/**
		 * {@inheritDoc}
		 */
		public int compare(Object o1, Object o2) {
			return compare((YFS_Task) o1, (YFS_Task) o2);
		}

		/**
		 * Compares two tasks.
		 * 
		 * @param t1 the first YFS_Task instance
		 * @param t2 the second YFS_Task instance
		 * 
		 * @return 0 - if both are equal 1 - if the first task gravitates towards the second task -1 - if the second task gravitates towards the first task
		 */
		private int compare(YFS_Task t1, YFS_Task t2) {
			int ret = 0;
			Iterator i = prodRefList.iterator();

			// References are tried in list order, and the first one that differs decides the
			// order. Later references only break ties.
			while (i.hasNext() && ret == 0) {
				YFS_Productivity_Reference oProdRef = (YFS_Productivity_Reference) i.next();
				String sRef = oProdRef.getProductivity_Reference();
				// ItemClassificationCode is not read as a task attribute. It comes from the
				// subclass through getItemClassificationCode.
				if (!YFCObject.equals(sRef, "ItemClassificationCode")) {
					cat.debug("The Reference compared is :" + sRef);
					Object o1 = t1.getAttrForXMLName(sRef);
					Object o2 = t2.getAttrForXMLName(sRef);

					// The type of the first task's value picks the comparison. A value of any
					// other type leaves ret at 0, so that reference counts as equal.
					if (o1 instanceof String) {
						String s1 = (String) o1;
						String s2 = (String) o2;

						ret = s1.compareTo(s2);
					} else if (o1 instanceof Long) {
						Long l1 = (Long) o1;
						Long l2 = (Long) o2;

						ret = l1.compareTo(l2);
					} else if (o1 instanceof Double) {
						Double d1 = (Double) o1;
						Double d2 = (Double) o2;

						ret = d1.compareTo(d2);
					}
				} else {
					String i1 = getItemClassificationCode(getContext(), t1);
					String i2 = getItemClassificationCode(getContext(), t2);

					ret = i1.compareTo(i2);
				}

			}

			/* If the references are equal, order the tasks
			 * by their start and end times.
			 */
			if (ret == 0) {
				// Null times become the null timestamp, so tasks without times still sort in a
				// fixed place and do not throw.
				YTimestamp ts1 = t1.getStart_Time_Stamp();
				YTimestamp ts2 = t2.getStart_Time_Stamp();

				YTimestamp te1 = t1.getEnd_Time_Stamp();
				YTimestamp te2 = t2.getEnd_Time_Stamp();

				//ts1,ts2,te1,te2 can be null, so to avoid null pointer exception
				//invoke the compareTO() only if they are not null.
				ts1 = (ts1 == null ? YTimestamp.getNullTimestamp() : ts1);
				ts2 = (ts2 == null ? YTimestamp.getNullTimestamp() : ts2);
				te1 = (te1 == null ? YTimestamp.getNullTimestamp() : te1);
				te2 = (te2 == null ? YTimestamp.getNullTimestamp() : te2);

				if (sortForward) {
					ret = ts1.compareTo(ts2);

					if (ret == 0)
						ret = te1.compareTo(te2);

				} else {
					// Reverse order puts the latest end first, with ties broken by the latest
					// start. This is not the forward order turned around.
					ret = te2.compareTo(te1);
					if (ret == 0)
						ret = ts2.compareTo(ts1);
				}
			}

			return ret;
		}
	}

	protected boolean compareTasks(YFS_Task group, YFS_Task nextTask, List lProdRef) {
		cat.beginTimer("compareTasks");
		try {
			// With no references, any two tasks match.
			if (lProdRef.size() == 0)
				return true;
			boolean retVal = true;
			if (YFCLogUtil.isVerboseEnabled()) {
				cat.verbose("The 2 task key's are ---->" + group.getTask_Key() + " " + nextTask.getTask_Key());
			}
			YFS_Productivity_Reference oProdRef = null;
			String reference = null;
			Iterator i = lProdRef.iterator();
			while (i.hasNext()) {
				oProdRef = (YFS_Productivity_Reference) i.next();
				reference = oProdRef.getProductivity_Reference();

				if (!YFSObject.equals(reference, "ItemClassificationCode")) {
					// Matches only when the values are equal. Any difference at any reference ends
					// the check with false.
					if (YFCObject.equals((Object) group.getAttrForXMLName(reference), (Object) nextTask.getAttrForXMLName(reference))) {
						continue;
					} else {
						if (YFCLogUtil.isVerboseEnabled()) {
							cat.verbose("The tasks are not same at ---> " + reference);
						}
						retVal = false;
						break;
					}
				} else {
					if (YFSObject.equals(getItemClassificationCode(getContext(), group), getItemClassificationCode(getContext(), nextTask))) {
						continue;
					} else {
						if (YFCLogUtil.isVerboseEnabled()) {
							cat.verbose("The tasks are not same at ---> " + reference);
						}
						retVal = false;
						break;
					}
				}
			}
			return retVal;
		} finally {
			cat.endTimer("compareTasks");
		}
	}

	public abstract String getItemClassificationCode(YFSContext ctx, YFS_Task task);

	/**
	 * Called for each task that has a source LPN, with the full list that is being iterated.
	 */
	protected abstract void checkTasks(YFS_Task trans, List taskList);

	public abstract HashMap getMetrics(List taskList, YFS_Productivity_Type prodType, HashMap metrics, HashMap cityHsAisles);

	public class CompareTimeStamp implements Comparator {

		/**
		 * {@inheritDoc}
		 */
		public int compare(Object o1, Object o2) {
			// Mixed argument types fall through to the String cast.
			if (o1 instanceof YTimestamp && o2 instanceof YTimestamp)
				return compare((YTimestamp) o1, (YTimestamp) o2);
			else
				return compare((String) o1, (String) o2);
		}

		private int compare(YTimestamp t1, YTimestamp t2) {
			int ret = 0;

			ret = t1.compareTo(t2);

			return ret;
		}

		// Compares the two strings as integer values.
		private int compare(String t1, String t2) {

			// The strings must parse as ints, or a NumberFormatException is thrown.
			if (Integer.parseInt(t1) > Integer.parseInt(t2)) {
				return 1;
			} else {
				if (Integer.parseInt(t1) < Integer.parseInt(t2)) {
					return -1;
				}
			}
			return 0;
		}
	}

	/**
	 * These comparators are inner instances, so each manager has its own, bound to that manager's
	 * prodRefList and context.
	 */
	public Comparator forwardTaskSorter = new TaskComparator(true);
	public Comparator reverseTaskSorter = new TaskComparator(false);

}
