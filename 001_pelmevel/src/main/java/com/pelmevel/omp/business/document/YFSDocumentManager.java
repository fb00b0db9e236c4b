/*
 * Defines the contract for order document work. Each document operation takes a YFSContext and an
 * input DOM document and returns a DOM document, covering create, list, detail, status, change,
 * copy, reprice and send requests. The three is...Used methods instead answer whether stored rows
 * still refer to a pipeline, a status or a document type. YFSDocumentFactory loads the
 * implementing class by name from the yfs.document.class property, falling back to
 * YFSDocumentManagerImpl when the property is null.
 */
package com.pelmevel.omp.business.document;

import com.pelmevel.shared.ycp.YFSContext;

import org.w3c.dom.Document;

/**The Interface YFSDocumentManager defines the set of APIs provided to manipulate the
 * YFS_Order_Header, YFS_Order_Release and the YFS_Order_Line tables.
 */
public interface YFSDocumentManager
{
 public Document create(YFSContext env, Document inDoc) ;
 public Document getDocumentList(YFSContext env, Document inDoc) ;
 public Document getDocumentInvoiceList(YFSContext env, Document inDoc) ;
 public Document getDocumentLineList(YFSContext env, Document inDoc) ;
 public Document getDocumentLineDetail(YFSContext env, Document inDoc) ;
 public Document getDocumentReleaseDetail(YFSContext env, Document inDoc) ;
 public Document getDocumentReleaseList(YFSContext env, Document inDoc) ;
 public Document getDocumentStatus(YFSContext env, Document inDoc) ;
 public Document getDocumentDetail(YFSContext env, Document inDoc) ;
 /**
  * Returns true as soon as one stored row references the pipeline key. The default implementation
  * picks which table to search from the pipeline's base process type.
  */
 public boolean isPipelineUsed(YFSContext env, String sPipelineKey) ;
 public boolean isStatusUsed(YFSContext env, String sStatus, String sProcessTypeKey) ;
 public boolean isDocumentTypeUsed(YFSContext env, String documentType, String baseDocumentType) ;
 public Document getDocumentLineStatusList(YFSContext env, Document inDoc);
 public Document changeDocument(YFSContext env, Document inDoc) ;
 public Document changeDocumentRelease(YFSContext env, Document inDoc) ;
 public Document confirmDraftOrder(YFSContext env, Document inDoc) ;
 public Document copyOrder(YFSContext env, Document inXML) ;
 public Document createChainedOrder(YFSContext env, Document inXML) ;
 public Document createDerivedOrder(YFSContext env, Document inXML) ;
 public Document sendOrder(YFSContext env, Document inXML) ;
 public Document repriceOrder(YFSContext env, Document inDoc) ;
}
