package com.pelmevel.ssi.provider;

import com.pelmevel.shared.ycp.YFSContext;

import java.util.List;

/**
 * Interface that must be implemented by every provider of search engine provider integration with SCI
 *
 */
public interface SearchEngineClient {
  
  public Mapper getMapper();
  
  public Querier getQuerier();
  
  // primitives
  
  boolean index(YFSContext ctx, String index, String docType, Doc doc, DocVersion version) throws DocException, ClientException;
  
  List<SearchResultDoc> search(YFSContext ctx, String index, String docType, Doc query) throws DocException, ClientException;
  
  boolean delete(YFSContext ctx, String index, Doc docKey) throws DocException, ClientException;

  // Batch APIs
  
  void addToIndexBatch(YFSContext ctx, String index, String docType, DocRef docRef, Doc doc, DocVersion version) throws DocException, ClientException;
  
  /**
   * Overloads that take an Object batch work on a caller-held batch instead of the client's
   * default batch for the index.
   */
  void addToIndexBatch(YFSContext ctx, Object batch, String index, String docType, DocRef docRef, Doc doc, DocVersion version) throws DocException, ClientException;
  
  BatchResult batchIndex(YFSContext ctx, String index) throws BatchClientException;
  
  BatchResult batchIndex(YFSContext ctx, Object batch, String index) throws BatchClientException;
  
  /**
   * Drops the pending batch and returns the references that were dropped, so they can be retried
   * or reported.
   */
  List<DocRef> clearBatch(YFSContext ctx, String index);
  
  List<DocRef> clearBatch(YFSContext ctx, Object batch, String index);
  
  // close batch should make a best-effort attempt at clearing the memory occupied by the formed batch, including any other structs that might be created in that batch
  void closeBatch(Object batch, String indexType);
  
  /**
   * After shutdown, calls are expected to fail with ShutdownException.
   */
  void shutdown(YFSContext ctx) throws ClientException;
  
}
