package com.pelmevel.shared.inv;

/**
 * Interface for Transaction Singleton
 * 
 * This interface should be implemented by any objects that can be 
 * cached and at any point in time only one copy of the object can be
 * available in a client process.
 *
 */
public interface INVTransactionSingleton {
}
