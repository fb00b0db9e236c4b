/*
 * Interface that gathers the shared OMP literals, consts, error codes, rule, status,
 * transaction-event, process-type and database-type constants under one name, and adds three
 * string names of its own.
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
 * If two of these parent interfaces declare a field with the same name, an unqualified use of it
 * here is ambiguous in Java.
 */
public interface OMPAPILiterals extends OMPLiterals,YFSConsts,OMPErrors, YFSRulesDefn,YFSStatusDefns,
YFSTransactionEvents, YFCProcessTypes, YFCDatabaseTypes {

    public static final String ENTERPRISE_KEY = "EnterpriseKey";

    public static final String OMP_VOID_ALL_OF_SHIPMENT = "VoidAllInvoicesOfShipment";

    public static final String OMP_GET_AVAILABLE_INVENTORY_API_NAME = "getAvailableInventory";
    
}
