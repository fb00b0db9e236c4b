/*
 * Holds the reason codes that scheduling can report, along with three static lookup tables that
 * are filled once when the class loads. A reason reported by the promising layer is turned into a
 * coarser internal code through mScheduleFailureReasonMap. mPriorityMap gives each code a priority
 * string, and setIgnoreForInquiryMode lists the codes set apart for inquiry mode. Static
 * initializers run in textual order, so each table reads constants declared above it, and
 * mPriorityMap starts from a copy of the entries in YFSPromiseConsts.reasonPriority. All of these
 * fields are public, static and non-final, so every caller shares one copy of each table.
 */
package com.pelmevel.omp.business.order.schedule;

import com.pelmevel.omp.business.promising.YFSPromiseConsts;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Most constants hold their own field name as their value. The exceptions are listed where they
 * are declared, so any match on stored text must use the value and not the field name.
 */
public class YFSSchConsts {
	
	//Reasons For setting Don't Schedule Before/After appointment

	public static String YFS_SCH_DONT_BEF_RSN_PARENT_SCHEDULE = "YFS_SCH_DONT_BEF_RSN_PARENT_SCHEDULE";
	public static String YFS_SCH_DONT_BEF_RSN_PARENT_REQ_DD = "YFS_SCH_DONT_BEF_RSN_PARENT_REQ_DD";
	public static String YFS_SCH_DONT_BEF_RSN_PARENT_APPT = "YFS_SCH_DONT_BEF_RSN_PARENT_APPT";
	public static String YFS_SCH_DONT_BEF_RSN_PARENT_DATE_CONSTR = "YFS_SCH_DONT_BEF_RSN_PARENT_DATE_CONSTR";
	public static String YFS_SCH_DONT_BEF_RSN_CHILD_DATE_CONSTR = "YFS_SCH_DONT_BEF_RSN_CHILD_DATE_CONSTR";

	/**
	 * None of the YFS_SCH_DONT_* codes, nor the YFS_SCH_CANT_* codes below, are put into any table
	 * in this class, so mPriorityMap has no priority for them.
	 */
	public static String YFS_SCH_DONT_AFT_RSN_CHILD_SCHEDULE = "YFS_SCH_DONT_AFT_RSN_CHILD_SCHEDULE";
	public static String YFS_SCH_DONT_AFT_RSN_CHILD_APPT = "YFS_SCH_DONT_AFT_RSN_CHILD_APPT";
	public static String YFS_SCH_DONT_AFT_RSN_CHILD_DATE_CONSTR = "YFS_SCH_DONT_AFT_RSN_CHILD_DATE_CONSTR";
	public static String YFS_SCH_DONT_AFT_RSN_CHILD_REQ_CANCEL = "YFS_SCH_DONT_AFT_RSN_CHILD_REQ_CANCEL";
	
	//Reasons for CantSchedule
	public static String YFS_SCH_CANT_RSN_PARENT_NOT_SCHEDULED = "YFS_SCH_CANT_RSN_PARENT_NOT_SCHEDULED";
	public static String YFS_SCH_CANT_RSN_CHILD_CANT_SCHEDULE = "YFS_SCH_CANT_RSN_CHILD_CANT_SCHEDULE";	
	public static String YFS_SCH_CANT_RSN_PARENT_CANT_SCHEDULE = "YFS_SCH_CANT_RSN_PARENT_CANT_SCHEDULE";
	public static String YFS_SCH_CANT_RSN_PARENT_NOT_COMPLETE = "YFS_SCH_CANT_RSN_PARENT_NOT_COMPLETE";
	
	// Internal Reasons
	public static String ORDER_LEVEL_FAILURE_OF_DATES = "ORDER_LEVEL_FAILURE_OF_DATES";
	
	//Reasons
	public static String DATE_BEYOND_MAX_SCHEDULE = "DATE_BEYOND_MAX_SCHEDULE";
	public static String FILL_QTY_NOT_REMAINING = "FILL_QTY_NOT_REMAINING";
	public static String FILL_QTY_NOT_AVAILABLE = "FILL_QTY_NOT_AVAILABLE";
	public static String NO_MORE_LEFT_TO_SCH = "NO_MORE_LEFT_TO_SCH";
	public static String WO_HAS_MULTI_APPT = "WO_HAS_MULTI_APPT";	
	public static String SERVICE_LINE_CANT_BE_SCHEDULED = "SERVICE_LINE_CANT_BE_SCHEDULED";
	/**
	 * The stored value reads PROD_DELIVERED_AS_PART_OF_WORK_ORDER, with OF, while the field name
	 * leaves it out.
	 */
	public static String PROD_DELIVERED_AS_PART_WORK_ORDER = "PROD_DELIVERED_AS_PART_OF_WORK_ORDER";

	public static String UNAVAIL_FOR_SHIP_COMPLETE = "UNAVAIL_FOR_SHIP_COMPLETE";
	public static String SOME_QTY_NOT_AVAIL = "SOME_QTY_NOT_AVAIL";
	public static String QTY_NOT_AVL_FOR_SCH_YET = "QTY_NOT_AVL_FOR_SCH_YET";

	public static String APPT_BEFORE_CONSTRAINT_DATE = "APPT_BEFORE_CONSTRAINT_DATE";

	public static String APPT_IN_THE_PAST = "APPT_IN_THE_PAST";
	/**
	 * This code shares priority 890 with APPT_IN_THE_PAST, but only APPT_IN_THE_PAST is placed in
	 * setIgnoreForInquiryMode.
	 */
	public static String CANCEL_DATE_IN_THE_PAST = "CANCEL_DATE_IN_THE_PAST";
	public static String CONSTRAINTS_DONT_ALLOW_SCH = "CONSTRAINTS_DONT_ALLOW_SCH";
	public static String USER_REQ_FILTER = "USER_REQ_FILTER";

	public static String NEEDS_AN_APPT_TO_SCH = "NEEDS_AN_APPT_TO_SCH";
	public static String NO_DEL_SRVC_ATTACHED = "NO_DEL_SRVC_ATTACHED";
	public static String NOT_PART_OF_WORK_ORDER = "NOT_PART_OF_WORK_ORDER";
	public static String PARENT_LINE_NOT_READY_TO_SCH = "PARENT_LINE_NOT_READY_TO_SCH";

    //Constraint related to selected appointment
    public static String CONFLICTING_CONSTRAINTS = "CONFLICTING_CONSTRAINTS";
    public static String CONFIRM_ASSIGNMENT_REJECTED = "CONFIRM_ASSIGNMENT_REJECTED";	
    
	public static String PARENT_NOT_COMPLETE = "PARENT_NOT_COMPLETE";
	public static String PARENT_NOT_SCHEDULED = "PARENT_NOT_SCHEDULED";

	//Higher Level Summary Constraints
	public static String NO_PRODUCT_LINE_FOR_DEL = "NO_PRODUCT_LINE_FOR_DEL";
	public static String WILL_WAIT_FOR_PROCUREMENT = "WILL_WAIT_FOR_PROCUREMENT";
	
	//This line is not yet ready to be scheduled because parent line has a dependency on another line
	//which is not yet scheduled.
	public static String UNMET_TRANSACTION_DEPENDENCY = "UNMET_TRANSACTION_DEPENDENCY";
    
    //Reasons returned in the result of DOCR are mapped to these internal reasons. There can be
    //many DOCR reasons which map to one of the reasons below.
    public static String DEPENDENCY_CONSTRAINT = "Dependent On Other Lines";
    /**
     * Like DEPENDENCY_CONSTRAINT above and OTHER_CONSTRAINT below, these hold readable phrases
     * instead of their field names, and those phrases are what the maps store.
     */
    public static String DELIVERY_SERVICE_CONSTRAINT = "Delivery service not available";
    /**
     * No entry in mScheduleFailureReasonMap produces this code. The two inventory reasons mapped
     * there produce NOT_ENOUGH_PRODUCT_CHOICES, so this class only gives INVENTORY_CONSTRAINT its
     * priority of 940.
     */
    public static String INVENTORY_CONSTRAINT = "Inventory Not Available";
    public static String DATE_CONSTRAINT = "Cannot Meet Dates Specified";
  
    //NO_SRVC_CHOICES/SLOT_NOT_AVAIL are mapped to this reason.
    public static String CAPACITY_NOT_AVAILABLE = "CAPACITY_NOT_AVAILABLE";
    
    //Other constraints, such as the ship_complete or ship_single_node constraints, are mapped to this reason.
    public static String OTHER_CONSTRAINT = "Other Constraints";

	/**
	 * This code maps to itself in mScheduleFailureReasonMap, has priority 957 and is in the
	 * inquiry-mode set, so it works as both an input reason and an internal one.
	 */
	public static String ORDER_LINE_HOLD_PREVENT_SCHEDULE = "ORDER_LINE_HOLD_PREVENT_SCHEDULE";

    
    //This hashmap has the reason as it comes from DOCR as the key and the internal
    //reason code as the value
    public static Map mScheduleFailureReasonMap = new HashMap();
    static {
    	// Several keys collapse onto one value; for example, NO_SRVC_CHOICES and SLOT_NOT_AVAIL
    	// both yield CAPACITY_NOT_AVAILABLE. A reason that is not a key makes get return null, and
    	// because the map is raw, callers must cast the value to String.
    	mScheduleFailureReasonMap.put(YFSPromiseConsts.NO_DEL_SRVC_AVAIL, DEPENDENCY_CONSTRAINT); 
    	mScheduleFailureReasonMap.put(YFSPromiseConsts.SEQ_CONSTRAINT, DEPENDENCY_CONSTRAINT);
    	mScheduleFailureReasonMap.put(YFSPromiseConsts.DATE_DOES_NOT_MEET_CONSTRAINT, DATE_CONSTRAINT);
    	mScheduleFailureReasonMap.put(YFSPromiseConsts.SHIP_TOGETHER_CONSTRAINT, DEPENDENCY_CONSTRAINT);
    	mScheduleFailureReasonMap.put(YFSPromiseConsts.OTHER_CONSTRAINTS, OTHER_CONSTRAINT);
    	mScheduleFailureReasonMap.put(YFSPromiseConsts.NO_SRVC_CHOICES, CAPACITY_NOT_AVAILABLE);
    	mScheduleFailureReasonMap.put(YFSPromiseConsts.SLOT_NOT_AVAIL, CAPACITY_NOT_AVAILABLE);
    	mScheduleFailureReasonMap.put(YFSPromiseConsts.SHIP_COMPLETE_CONSTRAINT, OTHER_CONSTRAINT);
    	mScheduleFailureReasonMap.put(YFSPromiseConsts.SHIP_SINGLE_NODE_CONSTRAINT, OTHER_CONSTRAINT);
		// The identity entry means a lookup of this code returns the same code, so it passes
		// through the translation unchanged.
		mScheduleFailureReasonMap.put(ORDER_LINE_HOLD_PREVENT_SCHEDULE, ORDER_LINE_HOLD_PREVENT_SCHEDULE);
		
		// These three entries yield codes from YFSPromiseConsts rather than internal codes from
		// this class; NO_SPECIAL_SKILLS_FOUND maps to itself.
		mScheduleFailureReasonMap.put(YFSPromiseConsts.INVENTORY_USED_BY_SOMEONE_ELSE,
			YFSPromiseConsts.NOT_ENOUGH_PRODUCT_CHOICES);
		mScheduleFailureReasonMap.put(YFSPromiseConsts.INVENTORY_LESSER_THAN_MIN_ALLOWED,
			YFSPromiseConsts.NOT_ENOUGH_PRODUCT_CHOICES);
		mScheduleFailureReasonMap.put(YFSPromiseConsts.NO_SPECIAL_SKILLS_FOUND,
			YFSPromiseConsts.NO_SPECIAL_SKILLS_FOUND);
		
    }

    /**
     * Values are priority strings, not numbers. Every put below runs after putAll, so for any key
     * that reasonPriority also holds, the value set here replaces the copied one.
     */
    public static Map mPriorityMap = new HashMap();
    static {
    	mPriorityMap.putAll(YFSPromiseConsts.reasonPriority);
    	
    	// Every value this class adds is a three-digit string between 803 and 995, so comparing
    	// them as text ranks them the same as comparing them as numbers.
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
    	// The order of the puts does not matter in a HashMap, so this 860 still ranks below the
    	// 870 put just before it.
    	mPriorityMap.put(QTY_NOT_AVL_FOR_SCH_YET, "860");
    	mPriorityMap.put(APPT_IN_THE_PAST, "890");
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
		
		// These keys come from YFSPromiseConsts. Because they are put after putAll,
		// NO_SPECIAL_SKILLS_FOUND ends up with 974 even if reasonPriority held another value for
		// it.
		mPriorityMap.put(YFSPromiseConsts.NO_RESOURCE_POOL_FOUND, "975");
		mPriorityMap.put(YFSPromiseConsts.NO_SPECIAL_SKILLS_FOUND, "974");
		mPriorityMap.put(YFSPromiseConsts.NO_ADDRESS_SPECIFIED, "980");
		mPriorityMap.put(YFSPromiseConsts.NO_SOURCING_RULE_DEFINED, "985");
		mPriorityMap.put(YFSPromiseConsts.NO_PRODUCT_AVAIL, "990");
		mPriorityMap.put(YFSPromiseConsts.NOT_ENOUGH_PRODUCT_CHOICES, "995");		
    	
    }
    
    /**
     * All 16 codes added here also have an entry in mPriorityMap. CANCEL_DATE_IN_THE_PAST,
     * NO_MORE_LEFT_TO_SCH and the translated constraint codes are left out.
     */
    public static Set setIgnoreForInquiryMode = new HashSet();
    static{
    	setIgnoreForInquiryMode.add(DATE_BEYOND_MAX_SCHEDULE);    
    	setIgnoreForInquiryMode.add(FILL_QTY_NOT_REMAINING);
    	setIgnoreForInquiryMode.add(FILL_QTY_NOT_AVAILABLE);
    	
    	setIgnoreForInquiryMode.add(UNAVAIL_FOR_SHIP_COMPLETE);
    	setIgnoreForInquiryMode.add(SOME_QTY_NOT_AVAIL);
    	setIgnoreForInquiryMode.add(QTY_NOT_AVL_FOR_SCH_YET);
    	
    	setIgnoreForInquiryMode.add(APPT_BEFORE_CONSTRAINT_DATE);
    	setIgnoreForInquiryMode.add(APPT_IN_THE_PAST);
    	setIgnoreForInquiryMode.add(CONSTRAINTS_DONT_ALLOW_SCH);
    	
    	setIgnoreForInquiryMode.add(USER_REQ_FILTER);
    	
    	setIgnoreForInquiryMode.add(NEEDS_AN_APPT_TO_SCH);
    	setIgnoreForInquiryMode.add(PARENT_NOT_COMPLETE);
    	setIgnoreForInquiryMode.add(PARENT_NOT_SCHEDULED);
    	setIgnoreForInquiryMode.add(PARENT_LINE_NOT_READY_TO_SCH);

    	setIgnoreForInquiryMode.add(SERVICE_LINE_CANT_BE_SCHEDULED);
		setIgnoreForInquiryMode.add(ORDER_LINE_HOLD_PREVENT_SCHEDULE); 
    }

}
