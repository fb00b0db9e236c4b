package com.pelmevel.ssi.provider;

import com.pelmevel.yfc.dblayer.YFCEntity;

/**
 * Interface that must be implemented in all providers of the search engine client.
 * Provides two functions:
 * 1. To determine how to map a business entity to the corresponding search document 
 * 2. To retrieve the search document Id, given the type of the document and the doc key.
 */
public interface Mapper {
  
  // Retrieve the document xml corresponding to the bizEntity. Throws a map exception, if the document xml cannot be generated from this entity
  Doc getDoc(String docType, YFCEntity yfcEntity) throws MapperException;  
  
  // Get the keyVal doc corresponding to this key and index
  Doc getKeyDoc(String index, String key) throws MapperException;
     
  // Get doc for delete from the key. This is useful when a delete message comes in. We cannot retrieve information from persistent storage at that point of the lifecycle
  public Doc getDocForDelete(String docType, String key) throws MapperException;

  /**
   * Turns a raw comparable version into the provider's own DocVersion, which is passed into index
   * calls.
   */
  public DocVersion getDocVersion(Comparable<?> version);
  
}
