/*
 * Exposes order-management operations as methods that take a YFSEnvironment and a W3C Document and
 * return a Document. The operations cover return processing, orders available for return, return
 * policies, order approval, promotions, the availability cache and transactional relationships.
 * Most methods wrap the input as a YFCDocument, pass it with a YFSContext to a business class or
 * singleton, and unwrap the YFCDocument that comes back. A named timer is started on entry and
 * ended in a finally block in most methods, so it closes even when the business call throws. The
 * class keeps no instance state; the static log category is the only shared field.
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
import com.pelmevel.omp.business.telco.OMPTransactionalRelationshipManager;
import com.pelmevel.shared.omp.OMPFactory;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.ycp.core.YCPTemplateManager;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.log.YFCLogUtil;
import com.pelmevel.yfs.japi.YFSEnvironment;

import org.w3c.dom.Document;

public class OMPApiImpl {
    /**
     * Shared by every method for its timer and for verbose parameter logging; timer names match
     * the method names.
     */
    private static YFCLogCategory cat = YFCLogCategory.instance(OMPApiImpl.class);

    /**
     * Returns the environment itself when it is a YFSContext and null otherwise; callers pass the
     * result on without checking for null.
     */
    private YFSContext getContext(YFSEnvironment env) {
        if (env instanceof YFSContext)
            return (YFSContext)env;
        return null;
    }
    /**
     *  This API will be used to process a return order.
     */
    public Document processReturnOrder(YFSEnvironment env, Document inDoc) {
        // The timer starts before the try, so the finally block below can always end it.
        cat.beginTimer("processReturnOrder");
        if (cat.isVerboseEnabled() && cat.isVerboseEnabled())
            cat.verbose("Parameters:" + YFCLogUtil.toString(env) + ":" + YFCLogUtil.toString(inDoc));

        try {
            OMPProcessReturnOrder oMgr = new OMPProcessReturnOrder();
            // The manager works on YFCDocument, so the W3C input is wrapped here and the W3C
            // document underneath the result is returned.
            YFCDocument outDoc = oMgr.processReturnOrder(getContext(env), YFCDocument.getDocumentFor(inDoc));
            return(outDoc.getDocument());
        }
        finally {
            cat.endTimer("processReturnOrder");
        }
    }

    /**
     *  This API will be used to get the orders available for return.
     */
    public Document getOrdersForReturn(YFSEnvironment env, Document inDoc) {
        cat.beginTimer("getOrdersForReturn");
        if (cat.isVerboseEnabled() && cat.isVerboseEnabled())
            cat.verbose("Parameters:" + YFCLogUtil.toString(env) + ":" + YFCLogUtil.toString(inDoc));

        try {
            OMPGetOrdersForReturn getOrdersForReturn = new OMPGetOrdersForReturn();
            // Built the same way as processReturnOrder: a new manager for each call, with no state
            // kept between requests.
            YFCDocument outDoc = getOrdersForReturn.getOrdersForReturn(getContext(env), YFCDocument.getDocumentFor(inDoc));
            return(outDoc.getDocument());
        }
        finally {
            cat.endTimer("getOrdersForReturn");
        }
    }

    /**
     * Execute Return Policy on a Sales Order.
     * @param env -Context
     * @param inDoc Order
     * @return The order output built from the return policy result
     */
    public Document executeReturnPolicy(YFSEnvironment env, Document inDoc) {
        cat.beginTimer("executeReturnPolicy");
        try {
            // This method casts directly instead of calling getContext, so an environment that is
            // not a YFSContext fails here with ClassCastException rather than passing null onward.
            YFSContext ctx = (YFSContext)env;
            YFCDocument docInput = YFCDocument.getDocumentFor(inDoc);
            // The order header is looked up from the EnterpriseCode, OrderNo, OrderHeaderKey,
            // SelectMethod and DocumentType attributes of this root element. SelectMethod is also
            // passed separately into the policy input.
            YFCElement elemOrder = docInput.getDocumentElement();

            //get input order and its eligibility
            OMPReturnPolicyInput input = new OMPReturnPolicyInput(
                ctx,
                YFSSuperOrderManager.getOrderHeader(
                    ctx,
                    elemOrder.getAttribute("EnterpriseCode"),
                    elemOrder.getAttribute("OrderNo"),
                    elemOrder.getAttribute("OrderHeaderKey"),
                    elemOrder.getAttribute("SelectMethod"),
                    elemOrder.getAttribute("DocumentType")),
                elemOrder.getAttribute("SelectMethod"),
                false);

            //run return policies
            OMPReturnPolicyResult result = OMPReturnPolicyManager.getInstance().runAllReturnPolicies(ctx, input);

            //generate output
            YFCDocument outDoc = YFCDocument.createDocument();
            // The output template depends on the input document and on the rule map of the loaded
            // order, so the output shape can differ from order to order.
            YFCDocument docTemplate = YCPTemplateManager.getInstance().getAPITemplate(ctx, "executeReturnPolicy", docInput, input.getOrder().getRuleMap());
            // The result is rendered under an element named Order that follows the template's root
            // element. Appending it to the empty new document makes it that document's root.
            YFCElement elemOut = result.getXML(ctx, outDoc, docTemplate.getDocumentElement(), "Order");
            outDoc.appendChild(elemOut);

            return outDoc.getDocument();
        } finally {
            cat.endTimer("executeReturnPolicy");
        }
    }

    public Document sendOrderForApproval(YFSEnvironment oEnv, Document inDoc) {
        cat.beginTimer("sendOrderForApproval");
        if (cat.isVerboseEnabled())
            cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":" + YFCLogUtil.toString(inDoc));

        try {
            OMPOrderApprovalManager oMgr = new OMPOrderApprovalManager();
            YFCDocument outDoc = oMgr.sendOrderForApproval(getContext(oEnv), YFCDocument.getDocumentFor(inDoc));
            return(outDoc.getDocument());
        }
        finally {
            cat.endTimer("sendOrderForApproval");
        }
    }

    public Document recordOrderApproval(YFSEnvironment oEnv, Document inDoc) {
        cat.beginTimer("recordOrderApproval");
        if (cat.isVerboseEnabled())
            cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":" + YFCLogUtil.toString(inDoc));

        try {
            OMPOrderApprovalManager oMgr = new OMPOrderApprovalManager();
            YFCDocument outDoc = oMgr.recordOrderApproval(getContext(oEnv), YFCDocument.getDocumentFor(inDoc));
            return(outDoc.getDocument());
        }
        finally {
            cat.endTimer("recordOrderApproval");
        }
    }

    public Document getPromotionsForOrdering(YFSEnvironment oEnv, Document inDoc) {
        cat.beginTimer("getPromotionsForOrdering");
        if (cat.isVerboseEnabled())
            cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":" + YFCLogUtil.toString(inDoc));

        try {
            // The context is obtained but not otherwise checked here.
            YFSContext ctx = getContext(oEnv);
            OMPGetPromotionsForOrderingImpl promotionsForOrderingImpl= new OMPGetPromotionsForOrderingImpl();

            // Unlike the other methods, the raw W3C input is passed through and the promotions
            // class returns a W3C Document directly.
            return(promotionsForOrderingImpl.getPromotionsForOrdering(ctx, inDoc));
        }
        finally {
            cat.endTimer("getPromotionsForOrdering");
        }
    }

    /* availability cache */
    public Document importAvailabilityCache(YFSEnvironment env, Document inDoc){
        cat.beginTimer("importAvailabilityCache");

        try {
            YFSContext oCtx = getContext(env);
            YFCDocument root = YFCDocument.getDocumentFor(inDoc);

            // No rule map is supplied here, so only the API name and input select the template.
            YFCDocument docTemplate = YCPTemplateManager.getInstance().getAPITemplate(oCtx, "importAvailabilityCache", root, null);
            // Import goes through the manager singleton, whereas getAvailabilityCache below
            // reaches its manager through OMPFactory.
            YFCDocument outDoc=OMPAvailabilityCacheManagerImpl.getInstance().importAvailabilityCache(oCtx, root, docTemplate);

            return outDoc.getDocument();
        } finally {
            cat.endTimer("importAvailabilityCache");
        }
    }

    /**
     * There is no try/finally here, so the endTimer call at the end runs only when every call
     * before it returns normally.
     */
    public Document getAvailabilityCache(YFSEnvironment env, Document inDoc){
        cat.beginTimer("getAvailabilityCache");

        YFSContext ctx = getContext(env);
        YFCDocument docInput = YFCDocument.getDocumentFor(inDoc);
        YFCDocument docTemplate = YCPTemplateManager.getInstance().getAPITemplate(ctx, "getAvailabilityCache", docInput, null);

        // The output follows the template fetched just above for the getAvailabilityCache API.
        YFCDocument docOutput=OMPFactory.getInstance().getAvailabilityCacheManager().getAvailabilityCache(ctx, docInput, docTemplate);

        cat.endTimer("getAvailabilityCache");
        return docOutput.getDocument();
    }
    
    /**
     *  This API will be used to get the list of Transactional Relationships.
     */
    public Document getTransactionalRelationshipList(YFSEnvironment env, Document inDoc) {
        cat.beginTimer("getTransactionalRelationshipList");
        try {
        	// A new relationship manager is created for each call, as in the other wrappers.
        	OMPTransactionalRelationshipManager transactionalRelationMgr = new OMPTransactionalRelationshipManager();

        	// The relationship manager already returns a W3C Document, so no unwrapping is needed.
        	Document outDoc=transactionalRelationMgr.getTransactionalRelationshipList(getContext(env), YFCDocument.getDocumentFor(inDoc));
            return(outDoc);
            
        } finally {
            cat.endTimer("getTransactionalRelationshipList");
        }
    }
    /**
     *  This API will be used to manage Transactional Relationships.
     */
    public Document manageTransactionalRelationships(YFSEnvironment env, Document inDoc) {
        cat.beginTimer("manageTransactionalRelationships");
        try {
        	OMPTransactionalRelationshipManager transactionalRelationMgr = new OMPTransactionalRelationshipManager();
        	// Same pattern as getTransactionalRelationshipList, calling the manage operation
        	// instead of the list operation.
        	Document outDoc=transactionalRelationMgr.manageTransactionalRelationships(getContext(env), YFCDocument.getDocumentFor(inDoc));
            return(outDoc);
            
        } finally {
            cat.endTimer("manageTransactionalRelationships");
        }
    }
    
}
