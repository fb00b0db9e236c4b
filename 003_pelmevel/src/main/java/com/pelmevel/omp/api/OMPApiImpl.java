/*
 * Exposes the OMP order APIs as Document-in, Document-out entry points. Each public method starts
 * a timer named after the API on the shared log category, wraps the incoming org.w3c Document as a
 * YFCDocument where the delegate needs one, and calls a business-package class. It then returns
 * the underlying Document of the delegate's result. The environment is narrowed to YFSContext
 * through getContext, except in executeReturnPolicy, which casts it directly. No state is kept
 * between calls apart from the static logger.
 */
package com.pelmevel.omp.api;

import com.pelmevel.omp.business.order.YFSSuperOrderManager;
import com.pelmevel.omp.business.order.approval.OMPOrderApprovalManager;
import com.pelmevel.omp.business.order.get.OMPGetOrdersForReturn;
import com.pelmevel.omp.business.order.returns.OMPProcessReturnOrder;
import com.pelmevel.omp.business.order.returns.policies.OMPReturnPolicyInput;
import com.pelmevel.omp.business.order.returns.policies.OMPReturnPolicyManager;
import com.pelmevel.omp.business.order.returns.policies.OMPReturnPolicyResult;
import com.pelmevel.omp.business.pricing.OMPGetPromotionsForOrderingImpl;
import com.pelmevel.omp.business.promising.availabilityCache.OMPAvailabilityCacheManagerImpl;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.ycp.core.YCPTemplateManager;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.log.YFCLogManager;
import com.pelmevel.yfc.log.YFCLogUtil;
import com.pelmevel.yfs.japi.YFSEnvironment;

import org.w3c.dom.Document;

/**
 * This class implements the API's of the OMP interface.
 *
 * Each method times its call and delegates to the implementation class in the
 * business package that implements the API.
 */
public class OMPApiImpl
{               
    /**
     * Shared by every instance and every call; each method pairs beginTimer and endTimer under its
     * own API name.
     */
    private static com.pelmevel.yfc.log.YFCLogCategory cat = com.pelmevel.yfc.log.YFCLogCategory.instance(OMPApiImpl.class);
    
    /**
     * Returns the environment as a YFSContext when it is one and null otherwise, so an environment
     * of another type is not rejected here but reaches the delegate as a null context.
     */
    private com.pelmevel.shared.ycp.YFSContext getContext(com.pelmevel.yfs.japi.YFSEnvironment oEnv){
        if (oEnv instanceof com.pelmevel.shared.ycp.YFSContext ){
            return (com.pelmevel.shared.ycp.YFSContext ) oEnv;
        }
        return null;
    }

    public Document processReturnOrder(com.pelmevel.yfs.japi.YFSEnvironment oEnv, Document inDoc)
    {      
        cat.beginTimer("processReturnOrder");
        // The parameter string is built only when verbose logging is on, so the two toString calls
        // cost nothing otherwise.
        if (YFCLogManager.verboseEnabled)
        {
            cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":" + YFCLogUtil.toString(inDoc));
        }
        try{
            OMPProcessReturnOrder oMgr = new OMPProcessReturnOrder();
            // The raw Document is wrapped as a YFCDocument for the manager, and the manager's
            // YFCDocument result is unwrapped again on return.
            YFCDocument outDoc = oMgr.processReturnOrder(getContext(oEnv), YFCDocument.getDocumentFor(inDoc));
            return outDoc.getDocument();
        }
        finally{
        	cat.endTimer("processReturnOrder");
        }
    } 

	public Document getOrdersForReturn(com.pelmevel.yfs.japi.YFSEnvironment oEnv, Document inDoc)
	{
        cat.beginTimer("getOrdersForReturn");
        if (YFCLogManager.verboseEnabled)
        {
            cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":" + YFCLogUtil.toString(inDoc));
        }
        try{
            // This builds a fresh instance and calls the document-based overload, while
            // OMPOrderManagerImpl uses OMPGetOrdersForReturn.getInstance() with the header-based
            // one.
            OMPGetOrdersForReturn getOrdersForReturn = new OMPGetOrdersForReturn();
            YFCDocument outDoc = getOrdersForReturn.getOrdersForReturn(getContext(oEnv), YFCDocument.getDocumentFor(inDoc));
            return outDoc.getDocument();
        }
        finally{
        	cat.endTimer("getOrdersForReturn");
        }
	} 
    
    public Document executeReturnPolicy(com.pelmevel.yfs.japi.YFSEnvironment oEnv, Document inDoc){
    	cat.beginTimer("executeReturnPolicy");
        try{  
        	// Cast rather than getContext, so an environment that is not a YFSContext throws
        	// ClassCastException here instead of passing null on.
        	YFSContext ctx = (YFSContext)oEnv;
        	//Convert input Document to YFCDocument
        	YFCDocument docInput = YFCDocument.getDocumentFor(inDoc);
        	// The order is looked up from root attributes in the order EnterpriseCode, OrderNo,
        	// OrderHeaderKey, SelectMethod, DocumentType. SelectMethod is read twice, once for the
        	// lookup and once for the policy input, which also gets the flag false.
        	YFCElement elemOrder = docInput.getDocumentElement();
        	//Fetch the order header from XML 
        	OMPReturnPolicyInput input = new OMPReturnPolicyInput(	ctx,
																	YFSSuperOrderManager.getOrderHeader(ctx,
						    												elemOrder.getAttribute("EnterpriseCode"),
						    												elemOrder.getAttribute("OrderNo"),
						    												elemOrder.getAttribute("OrderHeaderKey"),
						    												elemOrder.getAttribute("SelectMethod"),
						    												elemOrder.getAttribute("DocumentType")),
						    												elemOrder.getAttribute("SelectMethod"),false);
        	//Run all policies
        	OMPReturnPolicyResult result = OMPReturnPolicyManager.getInstance().runAllReturnPolicies(ctx, input);
        	// The result is built into a new empty document, not into the input document.
        	YFCDocument outDoc = YFCDocument.createDocument();
            // The output template depends on the loaded order's rule map, so it can only be
            // fetched after the header lookup above.
            YFCDocument docTemplate = YCPTemplateManager.getInstance().getAPITemplate(ctx, "executeReturnPolicy", docInput, input.getOrder().getRuleMap());
            // The policy result renders itself as an element named Order, shaped by the template
            // root; appending it makes it the root of the output document.
            YFCElement elemOut = result.getXML(ctx,outDoc,docTemplate.getDocumentElement(),"Order");
            outDoc.appendChild(elemOut);
            return outDoc.getDocument();
        }
        finally{
        	cat.endTimer("executeReturnPolicy");
        }
    }   
    
	public Document sendOrderForApproval(com.pelmevel.yfs.japi.YFSEnvironment oEnv, Document inDoc)
	{
        cat.beginTimer("sendOrderForApproval");
        if (YFCLogManager.verboseEnabled)
        {
            cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":" + YFCLogUtil.toString(inDoc));
        }
        try{
            // Sending and recording approval use the same manager class, but each call gets its
            // own instance.
            OMPOrderApprovalManager oMgr = new OMPOrderApprovalManager();
            YFCDocument outDoc = oMgr.sendOrderForApproval(getContext(oEnv), YFCDocument.getDocumentFor(inDoc));
            return outDoc.getDocument();
        }
        finally{
        	cat.endTimer("sendOrderForApproval");
        }
	}
    
    public Document recordOrderApproval(com.pelmevel.yfs.japi.YFSEnvironment oEnv, Document inDoc)
    {
        cat.beginTimer("recordOrderApproval");
        if (YFCLogManager.verboseEnabled)
        {
            cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":" + YFCLogUtil.toString(inDoc));
        }
        try{
            //No need to create a new context.
            OMPOrderApprovalManager oMgr = new OMPOrderApprovalManager();
            YFCDocument outDoc = oMgr.recordOrderApproval(getContext(oEnv), YFCDocument.getDocumentFor(inDoc));
            return outDoc.getDocument();
        }
        finally{
        	cat.endTimer("recordOrderApproval");
        }
    }
    
    
    
    public Document getPromotionsForOrdering(com.pelmevel.yfs.japi.YFSEnvironment oEnv, Document inDoc)
    {        
        cat.beginTimer("getPromotionsForOrdering");
        if (YFCLogManager.verboseEnabled)
        {
            cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":" + YFCLogUtil.toString(inDoc));
        }
        try{
        	// Only this delegate takes the raw Document and returns a Document, so no YFCDocument
        	// conversion happens on either side.
        	YFSContext ctx = getContext(oEnv);
        	OMPGetPromotionsForOrderingImpl  promotionsForOrderingImpl=  new OMPGetPromotionsForOrderingImpl();
        	return promotionsForOrderingImpl.getPromotionsForOrdering(ctx,inDoc);
        	
        }
        finally{
        	cat.endTimer("getPromotionsForOrdering");
        }
        
    }

	public Document importAvailabilityCache(YFSEnvironment env, Document inDoc) {
		cat.beginTimer("importAvailabilityCache");
		try{
			
			YFSContext oCtx = getContext(env);
	        YFCDocument root = YFCDocument.getDocumentFor(inDoc);
	        // The rule map is passed as null, unlike in executeReturnPolicy, as no order is loaded
	        // here.
	        YFCDocument docTemplate = YCPTemplateManager.getInstance().getAPITemplate(oCtx,"importAvailabilityCache" , root, null);
	        // The cache manager is a shared singleton, unlike the per-call managers above.
	        YFCDocument outDoc = OMPAvailabilityCacheManagerImpl.getInstance().importAvailabilityCache(oCtx, root, docTemplate);
	        return outDoc.getDocument();	

		} finally {
			cat.endTimer("importAvailabilityCache");
		}
		
	}

	public Document getAvailabilityCache(YFSEnvironment env, Document inDoc) {
		
		// There is no verbose parameter logging and no try/finally here, so endTimer runs only
		// when the template lookup and the cache fetch both return normally.
		cat.beginTimer("getAvailabilityCache");  
		YFSContext ctx = getContext(env);
		YFCDocument docInput = YFCDocument.getDocumentFor(inDoc);
        YFCDocument docTemplate = YCPTemplateManager.getInstance().getAPITemplate(ctx, "getAvailabilityCache", docInput, null);
        YFCDocument docOutput = OMPAvailabilityCacheManagerImpl.getInstance().getAvailabilityCache(ctx, docInput, docTemplate);
        cat.endTimer("getAvailabilityCache");
        return docOutput.getDocument();
	}
      
}
