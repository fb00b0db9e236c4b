/*
 * Summarises a batch write as counts of successes, plain failures, document exceptions and client
 * exceptions, tallied from per-document results or supplied directly, alongside the result list.
 */
package com.pelmevel.ssi.provider;

import java.util.List;

public class BatchResult {
  
  final int successCount;
  int failureCount;
  int docExceptionCount;
  int clientExceptionCount;
  List<ResultStruct> resultList;
  
  public BatchResult(List<ResultStruct> resultList) {
    int successCount = 0;
    int failureCount = 0;
    int docExceptionCount = 0;
    int clientExceptionCount = 0;
    // Each result lands in exactly one count, checked in order success, client exception, document
    // exception, plain failure; a false result carrying both exceptions counts only as a client
    // exception.
    for (ResultStruct res : resultList) {
      if (res.getResult()) {
      	successCount++;
      }
      else if (res.getClientException() != null) {
        clientExceptionCount++;
      } else if (res.getDocException() != null) {
      	docExceptionCount++;
      } else {
        failureCount++;
      }
    }
    this.successCount = successCount;
    this.failureCount = failureCount;
    this.clientExceptionCount = clientExceptionCount;
    this.docExceptionCount = docExceptionCount;
    this.resultList = resultList;
  }
  
  /**
   * Counts given here are stored as is, without checking them against resultList.
   */
  public BatchResult(int successCount, int failureCount, int docExceptionCount, int clientExceptionCount, List<ResultStruct> resultList) {
    this.successCount = successCount;
    this.failureCount = failureCount;
    this.docExceptionCount = docExceptionCount;
    this.clientExceptionCount = clientExceptionCount;
    this.resultList = resultList;
  }
  
  public int getSuccessCount() {
    return successCount;
  }

  public int getFailureCount() {
    return failureCount;
  }

  public int getDocExceptionCount() {
    return docExceptionCount;
  }

  public int getClientExceptionCount() {
    return clientExceptionCount;
  }
  
  public boolean hasExceptions() {
    return getCumulativeExceptionCount() > 0;
  }
    
  /**
   * True when any exception was counted or at least one result failed without one.
   */
  public boolean hasFailures() {
    return hasExceptions() || getFailureCount() > 0;
  }
  
  public int getCumulativeExceptionCount() {
    return getClientExceptionCount() + getDocExceptionCount();
  }
  
  public List<ResultStruct> getResultList() {
    return resultList;
  }
  
  
}
