package com.pelmevel.shared.omp;

/** 
* An interface representing an object that is added to and later retrieved from the transaction cache.
* @see OMPTransactionCache 
*/

public interface OMPTransactionSingleton {
  
}
