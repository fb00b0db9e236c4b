package com.pelmevel.shared.omp;

/**
 * The per-transaction cache of inventory alerts, their details and procurement relationships
 * that the availability monitor keeps in the transaction cache.
 */
public interface OMPInventoryAlertTransactionCache {

}
