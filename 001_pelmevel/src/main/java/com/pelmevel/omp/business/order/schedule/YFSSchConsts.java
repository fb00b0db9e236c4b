/*
 * Holds the string codes that scheduling uses as failure and dependency reasons, and builds three
 * shared lookup tables from them when the class loads. One map turns promising-layer reason codes
 * into broader scheduling categories. A second map gives each reason a three-digit priority
 * string, layered on top of the promising layer's own table. A set marks a subset of codes for
 * inquiry mode. The static blocks run in source order after the field initializers above them, so
 * the constants are already set when the tables read them.
 */
package com.pelmevel.omp.business.order.schedule;

import com.pelmevel.omp.business.promising.YFSPromiseConsts;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class YFSSchConsts {
	
	/**
	 * Reason codes for parent/child date dependencies, grouped as DONT_BEF, DONT_AFT and CANT;
	 * each value equals its name, and none of them is put into the maps or the set below.
	 */
	public static String YFS_SCH_DONT_BEF_RSN_PARENT_SCHEDULE = "YFS_SCH_DONT_BEF_RSN_PARENT_SCHEDULE";
	public static String YFS_SCH_DONT_BEF_RSN_PARENT_REQ_DD = "YFS_SCH_DONT_BEF_RSN_PARENT_REQ_DD";
	public static String YFS_SCH_DONT_BEF_RSN_PARENT_APPT = "YFS_SCH_DONT_BEF_RSN_PARENT_APPT";
	public static String YFS_SCH_DONT_BEF_RSN_PARENT_DATE_CONSTR = "YFS_SCH_DONT_BEF_RSN_PARENT_DATE_CONSTR";
	public static String YFS_SCH_DONT_BEF_RSN_CHILD_DATE_CONSTR = "YFS_SCH_DONT_BEF_RSN_CHILD_DATE_CONSTR";
	public static String YFS_SCH_DONT_AFT_RSN_CHILD_SCHEDULE = "YFS_SCH_DONT_AFT_RSN_CHILD_SCHEDULE";
	public static String YFS_SCH_DONT_AFT_RSN_CHILD_APPT = "YFS_SCH_DONT_AFT_RSN_CHILD_APPT";
	public static String YFS_SCH_DONT_AFT_RSN_CHILD_DATE_CONSTR = "YFS_SCH_DONT_AFT_RSN_CHILD_DATE_CONSTR";
	public static String YFS_SCH_DONT_AFT_RSN_CHILD_REQ_CANCEL = "YFS_SCH_DONT_AFT_RSN_CHILD_REQ_CANCEL";
	public static String YFS_SCH_CANT_RSN_PARENT_NOT_SCHEDULED = "YFS_SCH_CANT_RSN_PARENT_NOT_SCHEDULED";
	public static String YFS_SCH_CANT_RSN_CHILD_CANT_SCHEDULE = "YFS_SCH_CANT_RSN_CHILD_CANT_SCHEDULE";
	public static String YFS_SCH_CANT_RSN_PARENT_CANT_SCHEDULE = "YFS_SCH_CANT_RSN_PARENT_CANT_SCHEDULE";
	public static String YFS_SCH_CANT_RSN_PARENT_NOT_COMPLETE = "YFS_SCH_CANT_RSN_PARENT_NOT_COMPLETE";
	
	public static String ORDER_LEVEL_FAILURE_OF_DATES = "ORDER_LEVEL_FAILURE_OF_DATES";

	public static String DATE_BEYOND_MAX_SCHEDULE = "DATE_BEYOND_MAX_SCHEDULE";
	public static String FILL_QTY_NOT_REMAINING = "FILL_QTY_NOT_REMAINING";
	public static String FILL_QTY_NOT_AVAILABLE= "FILL_QTY_NOT_AVAILABLE";
	public static String NO_MORE_LEFT_TO_SCH= "NO_MORE_LEFT_TO_SCH";
	public static String WO_HAS_MULTI_APPT="WO_HAS_MULTI_APPT";
	public static String SERVICE_LINE_CANT_BE_SCHEDULED="SERVICE_LINE_CANT_BE_SCHEDULED";
	/**
	 * The value reads PART_OF_WORK_ORDER while the name leaves out OF; the priority map is keyed
	 * on the value, so callers must pass this constant, not a string built from its name.
	 */
	public static String PROD_DELIVERED_AS_PART_WORK_ORDER="PROD_DELIVERED_AS_PART_OF_WORK_ORDER";

	public static String UNAVAIL_FOR_SHIP_COMPLETE = "UNAVAIL_FOR_SHIP_COMPLETE";
	public static String SOME_QTY_NOT_AVAIL = "SOME_QTY_NOT_AVAIL";
	public static String QTY_NOT_AVL_FOR_SCH_YET = "QTY_NOT_AVL_FOR_SCH_YET";
	public static String APPT_BEFORE_CONSTRAINT_DATE = "APPT_BEFORE_CONSTRAINT_DATE";	
	public static String APPT_IN_THE_PAST = "APPT_IN_THE_PAST";
	public static String CANCEL_DATE_IN_THE_PAST = "CANCEL_DATE_IN_THE_PAST";
	public static String CONSTRAINTS_DONT_ALLOW_SCH = "CONSTRAINTS_DONT_ALLOW_SCH";	
	public static String USER_REQ_FILTER = "USER_REQ_FILTER";
	public static String NEEDS_AN_APPT_TO_SCH = "NEEDS_AN_APPT_TO_SCH";
	public static String NO_DEL_SRVC_ATTACHED = "NO_DEL_SRVC_ATTACHED";
	public static String NOT_PART_OF_WORK_ORDER =  "NOT_PART_OF_WORK_ORDER";
	public static String PARENT_LINE_NOT_READY_TO_SCH = "PARENT_LINE_NOT_READY_TO_SCH";
	public static String CONFLICTING_CONSTRAINTS = "CONFLICTING_CONSTRAINTS";	
	public static String CONFIRM_ASSIGNMENT_REJECTED = "CONFIRM_ASSIGNMENT_REJECTED";	

	public static String PARENT_NOT_COMPLETE = "PARENT_NOT_COMPLETE";
	public static String PARENT_NOT_SCHEDULED = "PARENT_NOT_SCHEDULED";
	public static String NO_PRODUCT_LINE_FOR_DEL = "NO_PRODUCT_LINE_FOR_DEL";
	public static String WILL_WAIT_FOR_PROCUREMENT = "WILL_WAIT_FOR_PROCUREMENT";	
	public static String UNMET_TRANSACTION_DEPENDENCY = "UNMET_TRANSACTION_DEPENDENCY";	

	/**
	 * Unlike the codes above, these four hold readable phrases; DEPENDENCY_CONSTRAINT and
	 * DATE_CONSTRAINT come back as categories from the failure-reason map, and all but
	 * DELIVERY_SERVICE_CONSTRAINT get a priority below.
	 */
	public static String DEPENDENCY_CONSTRAINT = "Dependent On Other Lines";
	public static String DELIVERY_SERVICE_CONSTRAINT= "Delivery service not available";
	public static String INVENTORY_CONSTRAINT = "Inventory Not Available";
	public static String DATE_CONSTRAINT= "Cannot Meet Dates Specified";	

	/**
	 * CAPACITY_NOT_AVAILABLE is code-like while OTHER_CONSTRAINT is a phrase; both serve as
	 * categories in the failure-reason map, where ORDER_LINE_HOLD_PREVENT_SCHEDULE maps to itself.
	 */
	public static String CAPACITY_NOT_AVAILABLE = "CAPACITY_NOT_AVAILABLE";
	public static String OTHER_CONSTRAINT= "Other Constraints";
	public static String ORDER_LINE_HOLD_PREVENT_SCHEDULE = "ORDER_LINE_HOLD_PREVENT_SCHEDULE";

	/**
	 * Raw-typed map from a promising-layer reason code to a scheduling category; several codes
	 * share one category, e.g. NO_DEL_SRVC_AVAIL, SEQ_CONSTRAINT and SHIP_TOGETHER_CONSTRAINT all
	 * yield DEPENDENCY_CONSTRAINT, and a code that is not listed gets null from get.
	 */
	public static Map mScheduleFailureReasonMap = new HashMap();
	/**
	 * Reason code to priority, stored as a three-digit string; every value set in this class has
	 * three digits, so comparing these values as strings gives the same order as comparing them as
	 * numbers.
	 */
	public static Map mPriorityMap;
	/**
	 * Reason codes flagged for inquiry mode; membership is by string equality on the code value.
	 */
	public static Set setIgnoreForInquiryMode;
	static {		
		mScheduleFailureReasonMap.put(YFSPromiseConsts.NO_DEL_SRVC_AVAIL, DEPENDENCY_CONSTRAINT);
		mScheduleFailureReasonMap.put(YFSPromiseConsts.SEQ_CONSTRAINT, DEPENDENCY_CONSTRAINT);
		mScheduleFailureReasonMap.put(YFSPromiseConsts.DATE_DOES_NOT_MEET_CONSTRAINT, DATE_CONSTRAINT);
		mScheduleFailureReasonMap.put(YFSPromiseConsts.SHIP_TOGETHER_CONSTRAINT, DEPENDENCY_CONSTRAINT);
		mScheduleFailureReasonMap.put(YFSPromiseConsts.OTHER_CONSTRAINTS, OTHER_CONSTRAINT);
		mScheduleFailureReasonMap.put(YFSPromiseConsts.NO_SRVC_CHOICES, CAPACITY_NOT_AVAILABLE);
		mScheduleFailureReasonMap.put(YFSPromiseConsts.SLOT_NOT_AVAIL, CAPACITY_NOT_AVAILABLE);
		mScheduleFailureReasonMap.put(YFSPromiseConsts.SHIP_COMPLETE_CONSTRAINT, OTHER_CONSTRAINT);
		mScheduleFailureReasonMap.put(YFSPromiseConsts.SHIP_SINGLE_NODE_CONSTRAINT, OTHER_CONSTRAINT);
		mScheduleFailureReasonMap.put(ORDER_LINE_HOLD_PREVENT_SCHEDULE, ORDER_LINE_HOLD_PREVENT_SCHEDULE);
		// Both inventory shortfall codes fold into NOT_ENOUGH_PRODUCT_CHOICES, a promising-layer
		// code rather than one of this class's categories.
		mScheduleFailureReasonMap.put(YFSPromiseConsts.INVENTORY_USED_BY_SOMEONE_ELSE, YFSPromiseConsts.NOT_ENOUGH_PRODUCT_CHOICES);		
		mScheduleFailureReasonMap.put(YFSPromiseConsts.INVENTORY_LESSER_THAN_MIN_ALLOWED, YFSPromiseConsts.NOT_ENOUGH_PRODUCT_CHOICES);		
	}

	static {
		mPriorityMap = new HashMap();
		// The promising table is copied first so that any key put below replaces its inherited
		// priority; moving this call after the puts would let the inherited values win instead.
		mPriorityMap.putAll(YFSPromiseConsts.reasonPriority);

		// go in order of real conditions - 800 series
		mPriorityMap.put(WILL_WAIT_FOR_PROCUREMENT, "803");			
		mPriorityMap.put(SERVICE_LINE_CANT_BE_SCHEDULED, "804");
		mPriorityMap.put(NO_PRODUCT_LINE_FOR_DEL, "805");
		mPriorityMap.put(WO_HAS_MULTI_APPT, "806");
		mPriorityMap.put(PROD_DELIVERED_AS_PART_WORK_ORDER, "807");
		mPriorityMap.put(APPT_BEFORE_CONSTRAINT_DATE, "809");
		mPriorityMap.put(DATE_BEYOND_MAX_SCHEDULE, "810");
		mPriorityMap.put(FILL_QTY_NOT_REMAINING, "820");
		mPriorityMap.put(FILL_QTY_NOT_AVAILABLE, "830");
		mPriorityMap.put(NO_MORE_LEFT_TO_SCH, "840");
		mPriorityMap.put(UNAVAIL_FOR_SHIP_COMPLETE, "850");
		mPriorityMap.put(SOME_QTY_NOT_AVAIL, "870");		
		// Put after 870 but ranked 860; in a HashMap only the value decides, not the order of the
		// puts.
		mPriorityMap.put(QTY_NOT_AVL_FOR_SCH_YET, "860");
		mPriorityMap.put(APPT_IN_THE_PAST, "890");
		// Shares 890 with APPT_IN_THE_PAST, so the two tie and this map gives no order between
		// them.
		mPriorityMap.put(CANCEL_DATE_IN_THE_PAST, "890");
		mPriorityMap.put(CONSTRAINTS_DONT_ALLOW_SCH, "895");
		mPriorityMap.put(USER_REQ_FILTER, "900");
		mPriorityMap.put(NO_DEL_SRVC_ATTACHED, "905");
		mPriorityMap.put(NOT_PART_OF_WORK_ORDER, "906");
		mPriorityMap.put(NEEDS_AN_APPT_TO_SCH, "910");
		mPriorityMap.put(PARENT_NOT_COMPLETE, "915");
		mPriorityMap.put(PARENT_NOT_SCHEDULED, "920");
		mPriorityMap.put(PARENT_LINE_NOT_READY_TO_SCH, "925");				
		mPriorityMap.put(CONFLICTING_CONSTRAINTS, "930");
		mPriorityMap.put(CONFIRM_ASSIGNMENT_REJECTED, "935");				
		mPriorityMap.put(INVENTORY_CONSTRAINT, "940");
		mPriorityMap.put(CAPACITY_NOT_AVAILABLE, "945");
		mPriorityMap.put(DEPENDENCY_CONSTRAINT, "950");
		mPriorityMap.put(DATE_CONSTRAINT, "955");
		mPriorityMap.put(ORDER_LINE_HOLD_PREVENT_SCHEDULE, "957");
		mPriorityMap.put(OTHER_CONSTRAINT, "960");		
		mPriorityMap.put(ORDER_LEVEL_FAILURE_OF_DATES, "965");
		mPriorityMap.put(UNMET_TRANSACTION_DEPENDENCY, "970");		
		// The last five priorities, 975 to 995, go to promising-layer codes, so
		// NOT_ENOUGH_PRODUCT_CHOICES ends up with the highest value set in this class.
		mPriorityMap.put(YFSPromiseConsts.NO_RESOURCE_POOL_FOUND, "975");
		mPriorityMap.put(YFSPromiseConsts.NO_ADDRESS_SPECIFIED, "980");
		mPriorityMap.put(YFSPromiseConsts.NO_SOURCING_RULE_DEFINED, "985");
		mPriorityMap.put(YFSPromiseConsts.NO_PRODUCT_AVAIL, "990");		
		mPriorityMap.put(YFSPromiseConsts.NOT_ENOUGH_PRODUCT_CHOICES, "995");
	}

	static {
		// Sixteen distinct codes, each of which also has a priority in mPriorityMap;
		// CANCEL_DATE_IN_THE_PAST shares a priority with APPT_IN_THE_PAST but is not in this set.
		setIgnoreForInquiryMode = new HashSet();
		setIgnoreForInquiryMode.add(DATE_BEYOND_MAX_SCHEDULE );
		setIgnoreForInquiryMode.add(FILL_QTY_NOT_REMAINING );
		setIgnoreForInquiryMode.add(FILL_QTY_NOT_AVAILABLE);
		setIgnoreForInquiryMode.add(UNAVAIL_FOR_SHIP_COMPLETE );
		setIgnoreForInquiryMode.add(SOME_QTY_NOT_AVAIL );
		setIgnoreForInquiryMode.add(QTY_NOT_AVL_FOR_SCH_YET );
		setIgnoreForInquiryMode.add(APPT_BEFORE_CONSTRAINT_DATE );
		setIgnoreForInquiryMode.add(APPT_IN_THE_PAST );
		setIgnoreForInquiryMode.add(CONSTRAINTS_DONT_ALLOW_SCH );
		setIgnoreForInquiryMode.add(USER_REQ_FILTER );
		setIgnoreForInquiryMode.add(NEEDS_AN_APPT_TO_SCH );
		setIgnoreForInquiryMode.add(PARENT_NOT_COMPLETE );
		setIgnoreForInquiryMode.add(PARENT_NOT_SCHEDULED );
		setIgnoreForInquiryMode.add(PARENT_LINE_NOT_READY_TO_SCH );
		setIgnoreForInquiryMode.add(SERVICE_LINE_CANT_BE_SCHEDULED );
		setIgnoreForInquiryMode.add(ORDER_LINE_HOLD_PREVENT_SCHEDULE);					
	}
}
