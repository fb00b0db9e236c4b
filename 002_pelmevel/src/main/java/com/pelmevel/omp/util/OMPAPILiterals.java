/*
 * Gathers constants under one name: the interface extends eight other constant interfaces, so code
 * that implements it sees all of their members, and it adds a few string literals of its own,
 * mostly API names.
 */
package com.pelmevel.omp.util;

import com.pelmevel.shared.omp.OMPLiterals;
import com.pelmevel.util.YFCProcessTypes;
import com.pelmevel.yfc.dblayer.YFCDatabaseTypes;
import com.pelmevel.yfs.util.YFSConsts;
import com.pelmevel.yfs.util.YFSRulesDefn;
import com.pelmevel.yfs.util.YFSStatusDefns;
import com.pelmevel.yfs.util.YFSTransactionEvents;

/**
 * This interface lists out Java API related constants
 */
public interface OMPAPILiterals extends OMPLiterals, YFSConsts, OMPErrors, YFSRulesDefn, YFSStatusDefns,
    YFSTransactionEvents, YFCProcessTypes, YFCDatabaseTypes {

  // common
  String ENTERPRISE_KEY = "EnterpriseKey";
  
  // void invoice of shipment
  String OMP_VOID_ALL_OF_SHIPMENT = "VoidAllInvoicesOfShipment";
  
  /* OMP extension for getAvailableInventory */
  String OMP_GET_AVAILABLE_INVENTORY_API_NAME = "getAvailableInventory";
  
  /**
   * Interface fields are implicitly public static final, so these string constants are inlined
   * into calling classes, and changing a value means recompiling those callers.
   */
  String OMP_API_GET_APPLICABLE_PRICING_RULES_FOR_ORDER = "getApplicablePricingRulesForOrder";
  
  String OMP_API_PROCESS_RETURN_ORDER = "processReturnOrder";
}
