/*
 * Exposes receipt operations as methods that take a YFSEnvironment and a W3C DOM Document and
 * return a Document, forming a thin entry layer over the receipt handler classes. Each method
 * wraps the DOM input in a YFCDocument and turns the environment into a YFSContext through
 * getContext. It then passes both to one handler or to the generic entity API and unwraps the
 * YFCDocument result back to DOM. Every call is bracketed by a timer named after the method on the
 * shared static log category. A few methods adjust the input first by forcing an action, adding a
 * data filter, checking lookup keys or forcing a flag.
 */
package com.pelmevel.omp.api;

import com.pelmevel.omp.business.receipts.YFSChangeReceipt;
import com.pelmevel.omp.business.receipts.YFSCloseReceipt;
import com.pelmevel.omp.business.receipts.YFSFindReceipt;
import com.pelmevel.omp.business.receipts.YFSFindShipment;
import com.pelmevel.omp.business.receipts.YFSGetLinesToReceive;
import com.pelmevel.omp.business.receipts.YFSGetReceiptDetail;
import com.pelmevel.omp.business.receipts.YFSGetReceiptLineList;
import com.pelmevel.omp.business.receipts.YFSGetReceiptLinesForTransaction;
import com.pelmevel.omp.business.receipts.YFSGetReceiptList;
import com.pelmevel.omp.business.receipts.YFSGetReceivingPreference;
import com.pelmevel.omp.business.receipts.YFSInspectOrder;
import com.pelmevel.omp.business.receipts.YFSPreReceiveReceipt;
import com.pelmevel.omp.business.receipts.YFSReceiptStatusManager;
import com.pelmevel.omp.business.receipts.YFSReceiveOrder;
import com.pelmevel.omp.business.receipts.YFSUnreceiveReceipt;
import com.pelmevel.omp.business.receipts.YFSVerifyReceipt;
import com.pelmevel.omp.business.receipts.discrepancy.YFSMarkReceivingDiscrComplete;
import com.pelmevel.omp.business.receipts.discrepancy.YFSRecordReceivingDiscrepancy;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.ycp.core.YCPEntityApi;
import com.pelmevel.ycp.core.YCPTemplateManager;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.japi.YFSEnvironment;

import org.w3c.dom.Document;

public class YFSReceiptApiImpl
{
	/**
	 * Static, so one category serves every instance and thread; each method opens and closes a
	 * timer under its own name here, and the try/finally blocks make the end call run even when a
	 * handler throws.
	 */
	private static YFCLogCategory cat =  YFCLogCategory.instance(YFSReceiptApiImpl.class.getName());    

	/**
	 * Creates a receipt by reusing the change-receipt handler with the root's Action set to
	 * CREATE, which replaces any Action the caller supplied; the handler's result is unwrapped
	 * directly, with no null branch.
	 */
	public Document startReceipt(YFSEnvironment env, Document inDoc) 
	{
		cat.beginTimer("startReceipt");
		try
		{		

			YFSChangeReceipt oHndlr = YFSChangeReceipt.getInstance();
			YFSContext oCtx = getContext(env);
			
			YFCDocument inputDoc = YFCDocument.getDocumentFor(inDoc);
			// Sets the attribute only when the wrapped document and its root both exist; otherwise
			// the input reaches the handler unchanged.
			if(inputDoc!=null && inputDoc.getDocumentElement()!=null)
				inputDoc.getDocumentElement().setAttribute("Action","CREATE");
			
			YFCDocument outputDoc = oHndlr.changeReceipt(oCtx, inputDoc);

			return outputDoc.getDocument();			
		}
		finally
		{
			cat.endTimer("startReceipt");
		}
	}

	/**
	 * Same handler as startReceipt, but the caller's document is passed through as is, so whatever
	 * Action the caller set is what the handler sees.
	 */
	public Document changeReceipt(YFSEnvironment env, Document inDoc) 
	{
		cat.beginTimer("changeReceipt");
		try
		{		

			YFSChangeReceipt oHndlr = YFSChangeReceipt.getInstance();
			YFSContext oCtx = getContext(env);
			YFCDocument inputDoc = YFCDocument.getDocumentFor(inDoc);

			YFCDocument outputDoc = oHndlr.changeReceipt(oCtx, inputDoc);

			return outputDoc.getDocument();			
		}
		finally
		{
			cat.endTimer("changeReceipt");
		}
	}

	public Document closeReceipt(YFSEnvironment env, Document inDoc) 
	{
		cat.beginTimer("closeReceipt");
		try
		{		

			YFSCloseReceipt oHndlr = YFSCloseReceipt.getInstance();
			YFSContext oCtx = getContext(env);
			YFCDocument inputDoc = YFCDocument.getDocumentFor(inDoc);

			YFCDocument outputDoc = oHndlr.closeReceipt(oCtx, inputDoc);

			// A null handler result becomes a null response rather than an exception; most of the
			// methods below follow the same pattern.
			if(outputDoc==null) return null;
			return outputDoc.getDocument();			
		}
		finally
		{
			cat.endTimer("closeReceipt");
		}
	}

	public Document getReceiptList(YFSEnvironment env, Document inDoc) 
	{
		cat.beginTimer("getReceiptList");
		try
		{		

			YFSGetReceiptList oHndlr = YFSGetReceiptList.getInstance();
			YFSContext oCtx = getContext(env);
			YFCDocument inputDoc = YFCDocument.getDocumentFor(inDoc);
			// Hands the root to OMPDataFilter under the API name getReceiptList before the handler
			// runs, so whatever the filter adds to the input is in place for the query; this step
			// needs the input to have a root element.
			OMPDataFilter.addFilter(oCtx, inputDoc.getDocumentElement(), "getReceiptList");
			YFCDocument outputDoc = oHndlr.getReceiptList(oCtx, inputDoc);

			if(outputDoc==null) return null;
			return outputDoc.getDocument();			
		}
		finally
		{
			cat.endTimer("getReceiptList");
		}
	}

	public Document getReceiptLineList(YFSEnvironment env, Document inDoc) 
	{
		cat.beginTimer("getReceiptLineList");
		try
		{		

			YFSGetReceiptLineList oHndlr = YFSGetReceiptLineList.getInstance();
			YFSContext oCtx = getContext(env);
			YFCDocument inputDoc = YFCDocument.getDocumentFor(inDoc);

			YFCDocument outputDoc = oHndlr.getReceiptLineList(oCtx, inputDoc);

			if(outputDoc==null) return null;
			return outputDoc.getDocument();			
		}
		finally
		{
			cat.endTimer("getReceiptLineList");
		}
	}

	public Document getReceiptDetails(YFSEnvironment env, Document inDoc) 
	{
		cat.beginTimer("getReceiptDetails");
		try
		{		

			YFSGetReceiptDetail oHndlr = YFSGetReceiptDetail.getInstance();
			YFSContext oCtx = getContext(env);
			YFCDocument inputDoc = YFCDocument.getDocumentFor(inDoc);

			YFCElement rootElem = inputDoc.getDocumentElement();
			// Accepts either a ReceiptHeaderKey or all three of ReceiptNo, ShipmentKey and
			// ReceivingNode. For example, ReceiptNo R1 and ReceivingNode N1 with no ShipmentKey
			// and no header key makes the inner OR true and the whole test true, so OMP10043 is
			// thrown; adding any ReceiptHeaderKey alone makes the test false.
			if(YFCObject.isVoid(rootElem.getAttribute("ReceiptHeaderKey")) && 
					(YFCObject.isVoid(rootElem.getAttribute("ReceiptNo")) ||
							YFCObject.isVoid(rootElem.getAttribute("ShipmentKey")) ||
							YFCObject.isVoid(rootElem.getAttribute("ReceivingNode")) ) )
			{
				// The exception carries all four lookup values, including the empty ones, so the
				// failing combination can be seen from the error.
				YFCException e = new YFCException("OMP10043");
				e.setAttribute("ReceiptHeaderKey", rootElem.getAttribute("ReceiptHeaderKey"));
				e.setAttribute("ReceiptNo", rootElem.getAttribute("ReceiptNo"));
				e.setAttribute("ShipmentKey", rootElem.getAttribute("ShipmentKey"));
				e.setAttribute("ReceivingNode", rootElem.getAttribute("ReceivingNode"));
				throw e;
			}			

			// Binds the caller's output template for getReceiptDetails to the getReceipt entity
			// call; it has to run before invoke for the template to shape the result.
			YCPTemplateManager.getInstance().setEntityTemplate(oCtx, "getReceiptDetails", inputDoc, "getReceipt");

			YFCDocument outDoc = YCPEntityApi.getInstance().invoke(oCtx, "getReceipt", inputDoc);
			// When no receipt matches, this method raises YFS10466 with the same four lookup
			// values instead of returning null as the handler-backed methods do.
			if(outDoc==null)
			{
				YFCException e = new YFCException("YFS10466");
				e.setAttribute("ReceiptHeaderKey", rootElem.getAttribute("ReceiptHeaderKey"));
				e.setAttribute("ReceiptNo", rootElem.getAttribute("ReceiptNo"));
				e.setAttribute("ShipmentKey", rootElem.getAttribute("ShipmentKey"));
				e.setAttribute("ReceivingNode", rootElem.getAttribute("ReceivingNode"));
				throw e;
			}
			return outDoc.getDocument();			
		}
		finally
		{
			cat.endTimer("getReceiptDetails");
		}
	}

	public Document receiveOrder(YFSEnvironment env, Document inDoc) 
	{
		cat.beginTimer("receiveOrder");
		try
		{		

			YFSReceiveOrder oHndlr = YFSReceiveOrder.getInstance();
			YFSContext oCtx = getContext(env);
			YFCDocument inputDoc = YFCDocument.getDocumentFor(inDoc);

			YFCDocument outputDoc = oHndlr.receiveOrder(oCtx, inputDoc);
			
			if(outputDoc==null) return null;
			return outputDoc.getDocument();			
		}
		finally
		{
			cat.endTimer("receiveOrder");
		}
	}

	public Document inspectReceipt(YFSEnvironment env, Document inDoc) 
	{
		cat.beginTimer("inspectReceipt");
		try
		{		

			YFSInspectOrder oHndlr = YFSInspectOrder.getInstance();
			YFSContext oCtx = getContext(env);
			YFCDocument inputDoc = YFCDocument.getDocumentFor(inDoc);

			YFCDocument outputDoc = oHndlr.inspectOrder(oCtx, inputDoc);

			if(outputDoc==null) return null;
			return outputDoc.getDocument();			
		}
		finally
		{
			cat.endTimer("inspectReceipt");
		}
	}

	public Document getReceiptLinesForTransaction(YFSEnvironment env, Document inDoc) 
	{
		cat.beginTimer("getReceiptLinesForTransaction");
		try
		{		

			YFSGetReceiptLinesForTransaction oHndlr = YFSGetReceiptLinesForTransaction.getInstance();
			YFSContext oCtx = getContext(env);
			YFCDocument inputDoc = YFCDocument.getDocumentFor(inDoc);			

			YFCDocument outputDoc = oHndlr.getReceiptLinesForTransaction(oCtx, inputDoc);

			if(outputDoc==null) return null;
			return outputDoc.getDocument();			
		}
		finally
		{
			cat.endTimer("getReceiptLinesForTransaction");
		}
	}

	public Document findShipment(YFSEnvironment env, Document inDoc) 
	{
		cat.beginTimer("findShipment");
		try
		{		
			YFSFindShipment oHndlr = YFSFindShipment.getInstance();
			YFSContext oCtx = getContext(env);
			YFCDocument inputDoc = YFCDocument.getDocumentFor(inDoc);			

			YFCDocument outputDoc = oHndlr.findShipment(oCtx, inputDoc);

			if(outputDoc==null) return null;
			return outputDoc.getDocument();			
		}
		finally
		{
			cat.endTimer("findShipment");
		}
	}

	public Document findReceipt(YFSEnvironment env, Document inDoc) 
	{
		cat.beginTimer("findReceipt");
		try
		{	
			YFSFindReceipt oHndlr = YFSFindReceipt.getInstance();
			YFSContext oCtx = getContext(env);
			YFCDocument inputDoc = YFCDocument.getDocumentFor(inDoc);			

			YFCDocument outputDoc = oHndlr.findReceipt(oCtx, inputDoc);

			if(outputDoc==null) return null;
			return outputDoc.getDocument();			
		}
		finally
		{
			cat.endTimer("findReceipt");
		}
	}

	/**
	 * Delegates to a new YFSReceiptStatusManager built for each call, rather than to a shared
	 * getInstance handler as most other methods do.
	 */
	public Document changeReceiptStatus(YFSEnvironment env, Document inDoc)
	{
		cat.beginTimer("changeReceiptStatus");
		try
		{
			YFSContext oEnv = getContext(env);

			YFCDocument inputDoc = YFCDocument.getDocumentFor(inDoc);

			YFCElement inputDocElem = inputDoc.getDocumentElement();

			if(inputDoc==null || inputDocElem==null)
				throw new YFCException("YFS10363");

			if(YFCObject.isVoid("TaskQKey"))
			{
				String rootElem = inputDocElem.getTagName();
				if(rootElem.equals("Receipt"))
					throw new YFCException("YFS10363");				            
			}			            

			YFSReceiptStatusManager api = new YFSReceiptStatusManager();
			YFCDocument outDoc = api.changeReceiptStatus(oEnv,inputDoc);

			if(outDoc!=null)
				return outDoc.getDocument();
			else
				return null;
		}
		finally
		{
			cat.endTimer("changeReceiptStatus");
		}
		
	}

	/**
	 * Rejects input with YCP0073 when the document or its root element is missing, then forwards
	 * the request to a new YFSGetLinesToReceive instance.
	 */
	public Document getLinesToReceive(YFSEnvironment env, Document inDoc)
	{
		cat.beginTimer("getLinesToReceive");
		try
		{
			YFSContext oEnv = getContext(env);

			YFCDocument inpDoc = null;
			YFCElement inpDocElem = null;

			inpDoc = YFCDocument.getDocumentFor(inDoc);

			if(inpDoc==null){
				throw new YFCException("YCP0073");
			}

			inpDocElem = inpDoc.getDocumentElement();

			if(inpDocElem==null)
				throw new YFCException("YCP0073");
			 

			YFSGetLinesToReceive api = new YFSGetLinesToReceive();
			// Overwrites any GetReceiptDiscrepancy value from the caller, so this API always sends
			// N to the handler.
			inpDoc.getDocumentElement().setAttribute("GetReceiptDiscrepancy", "N");
			YFCDocument outDoc = api.getLinesToReceive(oEnv,inpDoc);

			if(outDoc!=null)
				return outDoc.getDocument();
			else
				return null;
		}
		finally
		{
			cat.endTimer("getLinesToReceive");
		}
	}

	/**
	 * Reverses a receipt through the unreceive handler's unreceiveOrder; a null result is returned
	 * as null.
	 */
	public Document unreceiveOrder(YFSEnvironment env, Document inDoc) 
	{
		cat.beginTimer("unreceiveOrder");
		try
		{		

			YFSUnreceiveReceipt oHndlr = YFSUnreceiveReceipt.getInstance();
			YFSContext oCtx = getContext(env);
			YFCDocument inputDoc = YFCDocument.getDocumentFor(inDoc);
			YFCDocument outputDoc = oHndlr.unreceiveOrder(oCtx, inputDoc);

			if(outputDoc==null) return null;

			return outputDoc.getDocument();			
		}
		finally
		{
			cat.endTimer("unreceiveOrder");
		}
	}

	/**
	 * Routes to the pre-receive handler's preReceiveOrder method, and a null result comes back as
	 * null.
	 */
	public Document preReceiveLPN(YFSEnvironment env, Document inDoc) 
	{
		cat.beginTimer("preReceiveLPN");
		try
		{		

			YFSPreReceiveReceipt oHndlr = YFSPreReceiveReceipt.getInstance();
			YFSContext oCtx = getContext(env);
			YFCDocument inputDoc = YFCDocument.getDocumentFor(inDoc);
			YFCDocument outputDoc = oHndlr.preReceiveOrder(oCtx, inputDoc);

			if(outputDoc==null) return null;
			return outputDoc.getDocument();			
		}
		finally
		{
			cat.endTimer("preReceiveLPN");
		}
	}

	/**
	 * The handler method is invoked statically on the class with the context and wrapped input.
	 */
	public Document recordReceivingDiscrepancy(YFSEnvironment env, Document inDoc)
	{
		cat.beginTimer("recordReceivingDiscrepancy");
		try
		{
			YFSRecordReceivingDiscrepancy api = new YFSRecordReceivingDiscrepancy();
			YFSContext oCtx = getContext(env);
			YFCDocument inputDoc = YFCDocument.getDocumentFor(inDoc);
			YFCDocument outputDoc = YFSRecordReceivingDiscrepancy.recordReceivingDiscrepancy(oCtx, inputDoc); 

			if(outputDoc==null) return null;

			return outputDoc.getDocument();
		}
		finally
		{
			cat.endTimer("recordReceivingDiscrepancy");
		}
	}

	/**
	 * Like recordReceivingDiscrepancy, calls the handler's static method with the context and
	 * wrapped input.
	 */
	public Document markReceivingDiscrComplete(YFSEnvironment env, Document inDoc)
	{
		cat.beginTimer("markReceivingDiscrComplete");
		try
		{
			YFSMarkReceivingDiscrComplete api = new YFSMarkReceivingDiscrComplete();
			YFSContext oCtx = getContext(env);
			YFCDocument inputDoc = YFCDocument.getDocumentFor(inDoc);
			YFCDocument outputDoc= YFSMarkReceivingDiscrComplete.markReceivingDiscrComplete(oCtx, inputDoc);

			if(outputDoc==null) return null;

			return outputDoc.getDocument();
		}
		finally
		{
			cat.endTimer("markReceivingDiscrComplete");
		}
	}

	/**
	 * Lists discrepancies straight through the generic entity API. The caller's template for
	 * getReceivingDiscrepancyList is bound to the listReceivingDiscrepancy call before invoke, so
	 * the output follows that template.
	 */
	public Document getReceivingDiscrepancyList(YFSEnvironment env, Document inDoc)
	{
		cat.beginTimer("getReceivingDiscrepancyList");

		YFSContext ctx = getContext(env);
		YFCDocument inpDoc = YFCDocument.getDocumentFor(inDoc);

		YCPTemplateManager.getInstance().setEntityTemplate(ctx, "getReceivingDiscrepancyList", inpDoc, "listReceivingDiscrepancy");

		YFCDocument outDoc = YCPEntityApi.getInstance().invoke(ctx, "listReceivingDiscrepancy", inpDoc);
		cat.endTimer("getReceivingDiscrepancyList");
		return outDoc.getDocument();
	}

	/**
	 * Same template-then-invoke sequence as getReceivingDiscrepancyList, applied to the
	 * listReceivingDiscrReason entity call.
	 */
	public Document getReceivingDiscrReasonList(YFSEnvironment env, Document inDoc)
	{
		cat.beginTimer("getReceivingDiscrReasonList");
		
		YFSContext ctx = getContext(env);
		YFCDocument inpDoc = YFCDocument.getDocumentFor(inDoc);

		YCPTemplateManager.getInstance().setEntityTemplate(ctx, "getReceivingDiscrReasonList", inpDoc, "listReceivingDiscrReason");

		YFCDocument outDoc = YCPEntityApi.getInstance().invoke(ctx, "listReceivingDiscrReason", inpDoc);
		cat.endTimer("getReceivingDiscrReasonList");
		return outDoc.getDocument();
	}
	
	/**
	 * Fetches preferences through the shared YFSGetReceivingPreference instance; a null result
	 * becomes a null response.
	 */
	public Document getReceivingPreference(YFSEnvironment oEnv, Document inDoc)
	{
		cat.beginTimer("getReceivingPreference");
		try
		{	
			YFSContext oCtx = getContext(oEnv);
			YFCDocument inpDoc = YFCDocument.getDocumentFor(inDoc);
			YFCDocument outputDoc = YFSGetReceivingPreference.getInstance().getReceivingPreference(oCtx, inpDoc); 
	
			if(outputDoc==null) return null;
	
			return outputDoc.getDocument();
		}
		finally
		{
			cat.endTimer("getReceivingPreference");
		}

	}
	
	/**
	 * Builds a new YFSVerifyReceipt for each call and returns null when it produces no document.
	 */
	public Document verifyReceipt(YFSEnvironment oEnv, Document inDoc)
	{
		cat.beginTimer("verifyReceipt");
		try
		{	
			YFSContext oCtx = getContext(oEnv);
			YFCDocument inputDoc = YFCDocument.getDocumentFor(inDoc);
			YFSVerifyReceipt oVerifyReceipt = new YFSVerifyReceipt();
			
			YFCDocument outputDoc = oVerifyReceipt.verifyReceipt(oCtx, inputDoc);
	
			if(outputDoc==null) return null;
	
			return outputDoc.getDocument();
		}
		finally
		{
			cat.endTimer("verifyReceipt");
		}

	}
	
    /**
     * Returns the environment itself when it implements YFSContext and null for any other
     * implementation. That null is not checked here and goes straight to the handlers, so every
     * method depends on callers passing a YFSContext.
     */
    private YFSContext getContext(YFSEnvironment env) 
    {
		if(env instanceof YFSContext)
			return (YFSContext)env;
		else
			return null;
    }

}
