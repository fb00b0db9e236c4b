package com.pelmevel.ssi.provider;

// This is what will be returned by individual reads/writes to the search engine
// or can be overall success/failure if conjunctive
public interface ResultStruct {
  
  DocRef getRef();
  
  /**
   * True means success. When false, the two exception getters tell why; both may be null.
   */
  boolean getResult();
  
  DocException getDocException();
  
  ClientException getClientException();
  
}
