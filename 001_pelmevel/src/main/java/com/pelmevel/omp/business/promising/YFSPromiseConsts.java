/*
 * Shared constants for the promising code: fixed indexes for ship and delivery window bounds,
 * string codes for inventory modes, item class purposes, segment and support types and failure
 * reasons, and integer edge type codes. Many failure reason codes also serve as keys in a static
 * map that gives each one a zero-padded priority string. One reason code is also placed in a small
 * set of reasons for slot elimination. Static initializers fill both collections when the class
 * loads, so they are complete before any other code can read them.
 */
package com.pelmevel.omp.business.promising;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class YFSPromiseConsts {
  /**
   * The four index constants 0 to 3 address one four-slot array in the order ship start, ship end,
   * delivery start, delivery end, so an array of length 4 covers them all.
   */
  public static final int START_SHIP_TS_INDEX = 0;
  public static final int END_SHIP_TS_INDEX = 1;
  public static final int START_DELIVERY_TS_INDEX = 2;
  public static final int END_DELIVERY_TS_INDEX = 3;

  public static String UNPLANNED_INV_MODE_INQUIRY = "INQ";
  public static String UNPLANNED_INV_MODE_ALWAYS = "ALL";

  public static String ITEM_CLASS_PURPOSE_PROD_SOURCING = "CATALOG_PURPOSE_SOURCING";
  public static String ITEM_CLASS_PURPOSE_PROD_SOURCING2 = "CATALOG_PURPOSE_SOURCING2";
  public static String ITEM_CLASS_PURPOSE_PROD_SOURCING3 = "CATALOG_PURPOSE_SOURCING3";
  public static String ITEM_CLASS_PURPOSE_PROD_PROCURE = "CATALOG_PURPOSE_PROCURE";

  // Segment Type
  public static String SEG_TYPE_MTO = "MTO";
  public static String SEG_TYPE_MTC = "MTC";

  public static String YFS_SUPPORT_TYPE_REPLEN = "R";
  public static String YFS_SUPPORT_TYPE_SUBS = "S";
  public static String YFS_SUPPORT_TYPE_WO = "W";
  public static String YFS_SUPPORT_TYPE_SEG_CHANGE = "SC";

  public static String NO_PRODUCT_AVAIL = "NO_PRODUCT_AVAIL";
  public static String SLOT_NOT_AVAIL = "SLOT_NOT_AVAIL";
  public static String NO_DEL_SRVC_AVAIL = "NO_DEL_SRVC_AVAIL";
  public static String SEQ_CONSTRAINT = "SEQ_CONSTRAINT";
  public static String DATE_DOES_NOT_MEET_CONSTRAINT = "DATE_DOES_NOT_MEET_CONSTRAINT";
  public static String SHIP_TOGETHER_CONSTRAINT = "SHIP_TOGETHER_CONSTRAINT";
  public static String DELIVER_TOGETHER_CONSTRAINT = "DELIVER_TOGETHER_CONSTRAINT";
  public static String NOT_ENOUGH_PRODUCT_CHOICES = "NOT_ENOUGH_PRODUCT_CHOICES";
  public static String NO_SRVC_CHOICES = "NO_SRVC_CHOICES";
  public static String NO_RESOURCE_POOL_FOUND = "NO_RESOURCE_POOL_FOUND";
  public static String NO_ADDRESS_SPECIFIED = "NO_ADDRESS_SPECIFIED";
  public static String OTHER_CONSTRAINTS = "OTHER_CONSTRAINTS";
  public static String NO_SOURCING_RULE_DEFINED = "NO_SOURCING_RULE_DEFINED";

  public static String MISMATCHED_PRODUCT_DATE_RANGE = "MISMATCHED_PRODUCT_DATE_RANGE";

  public static String HARD_QTY = "HARD_QTY";
  public static String SOFT_QTY = "SOFT_QTY";
  public static String SHIP_COMPLETE_CONSTRAINT = "SHIP_COMPLETE_CONSTRAINT";
  public static String SHIP_SINGLE_NODE_CONSTRAINT = "SHIP_SINGLE_NODE_CONSTRAINT";

  /**
   * Unlike the other reason codes, these two values are readable sentences, and both map to the
   * same priority string "047" below.
   */
  public static String INVENTORY_USED_BY_SOMEONE_ELSE = "Inventory used by someone else";
  public static String INVENTORY_LESSER_THAN_MIN_ALLOWED = "Inventory lesser than minimum allowed";

  /**
   * Raw map from reason code to a three-digit, zero-padded string; the padding makes string
   * comparison agree with numeric comparison, so "047" sorts before "050" and "100" after "095".
   * Values repeat, for example "045" for both together constraints, so a priority does not
   * identify a single reason.
   */
  public static Map reasonPriority = new HashMap();
  static {
    reasonPriority.put(NO_PRODUCT_AVAIL, "060");
    reasonPriority.put(SLOT_NOT_AVAIL, "070");
    reasonPriority.put(NO_DEL_SRVC_AVAIL, "050");
    reasonPriority.put(SEQ_CONSTRAINT, "090");
    reasonPriority.put(DATE_DOES_NOT_MEET_CONSTRAINT, "080");
    reasonPriority.put(INVENTORY_USED_BY_SOMEONE_ELSE, "047");
    reasonPriority.put(INVENTORY_LESSER_THAN_MIN_ALLOWED, "047");
    reasonPriority.put(SHIP_TOGETHER_CONSTRAINT, "045");
    reasonPriority.put(DELIVER_TOGETHER_CONSTRAINT, "045");
    reasonPriority.put(SHIP_COMPLETE_CONSTRAINT, "042");
    reasonPriority.put(SHIP_SINGLE_NODE_CONSTRAINT, "043");
    reasonPriority.put(NOT_ENOUGH_PRODUCT_CHOICES, "040");
    reasonPriority.put(NO_SRVC_CHOICES, "030");
    reasonPriority.put(NO_RESOURCE_POOL_FOUND, "020");
    reasonPriority.put(NO_ADDRESS_SPECIFIED, "010");
    reasonPriority.put(OTHER_CONSTRAINTS, "100");
    reasonPriority.put(NO_SOURCING_RULE_DEFINED, "015");
    reasonPriority.put(MISMATCHED_PRODUCT_DATE_RANGE, "095");
  }
  
  /**
   * Filled once at class load with a single reason, MISMATCHED_PRODUCT_DATE_RANGE, which is also a
   * key in reasonPriority.
   */
  public static Set viableReasonsForSlotElimination = new HashSet();
  static {
    viableReasonsForSlotElimination.add(MISMATCHED_PRODUCT_DATE_RANGE);
  }

  // Edge Type
  public static final int EDGE_DEPENDENCY_LINES = 1;
  /**
   * Edge type codes run from 1 to 6 with no gaps and no zero, so each value names exactly one edge
   * kind.
   */
  public static final int EDGE_DELIVERY_SERVICE_ASSC = 2;
  public static final int EDGE_PROVIDED_SERVICE_ASSC = 3;
  public static final int EDGE_TYPE_SEQ_CONSTRAINT = 4;
  public static final int EDGE_BUNDLE_LINES = 5;
  public static final int EDGE_RELATIONSHIP = 6;
  
  public static String PURPOSE_PROCURE = "PROCURE";
  public static String PURPOSE_FORWARD = "FORWARD";
  public static String PURPOSE_REGULAR = "REGULAR";

	public static String CAPACITY_CONSTRAINT = "CAPACITY_CONSTRAINT";

	/**
	 * Set to -1, a negative value that no real percentage can take, so it cannot collide with an
	 * actual capacity percentage.
	 */
	public static double SRC_RULE_DTL_AVAILABLE_CAPACITY_PERCENTAGE_NOT_SET=-1;

	public static int DOUBLE_ROUND_OFF_PRECISION = 4;
}
