/*
 * Exposes approval rule, approval plan, approval group and order approval operations as DOM
 * Document APIs that take a YFSEnvironment. Each public method starts a timer named after itself
 * and, with verbose logging on, logs its parameters. It then wraps the input as a YFCDocument,
 * passes it with the environment narrowed to YFSContext to a backend, and unwraps the result,
 * ending the timer in finally. Rule and plan calls go through YCPTemplateManager and then
 * YCPEntityApi, group calls use static OMPApprovalGroupManager methods, and order approval calls
 * use a new OMPOrderApprovalManager.
 */
package com.pelmevel.omp.api;

import com.pelmevel.omp.business.order.approval.OMPApprovalGroupManager;
import com.pelmevel.omp.business.order.approval.OMPOrderApprovalManager;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.ycp.core.YCPEntityApi;
import com.pelmevel.ycp.core.YCPTemplateManager;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.log.YFCLogManager;
import com.pelmevel.yfc.log.YFCLogUtil;
import com.pelmevel.yfs.japi.YFSEnvironment;

import org.w3c.dom.Document;

/**
 * API Impl for approval rule and related APIs 
 */
public class OMPApiImpl {
	
	/**
	 * Static and shared by every instance; each public method uses it for its timer and verbose
	 * parameter logging.
	 */
	private  	static	YFCLogCategory    cat = YFCLogCategory.instance( OMPApiImpl.class );

	
	/**
	 * Narrows the environment to the YFSContext the backends take; any other implementation yields
	 * null, which callers pass on without checking.
	 */
	private YFSContext getContext(YFSEnvironment env) {
		if (env instanceof YFSContext)
			return (YFSContext) env;
		else
			return null;
	}
	
	public Document manageOrderApprovalRule(YFSEnvironment env, Document inDoc) {
		// Begins before the try, so the endTimer in finally, with the same name, always has a
		// matching begin even when the backend throws.
		cat.beginTimer("manageOrderApprovalRule");
		// The guard keeps both documents from being turned into strings when verbose logging is
		// off.
		if (YFCLogManager.verboseEnabled) {
			cat.verbose("Parameters:" + YFCLogUtil.toString(env) + ":" + YFCLogUtil.toString(inDoc));
		}
	    try {
	    		YFSContext ctx = getContext(env);
			YFCDocument inpDoc = YFCDocument.getDocumentFor(inDoc);
			// The template is set for the public API name before invoke runs on the same context
			// and document; here both names are manageOrderApprovalRule.
			YCPTemplateManager.getInstance().setEntityTemplate(ctx, "manageOrderApprovalRule", inpDoc, "manageOrderApprovalRule");
			// The cast gives the null argument the YFCElement type; invoke's YFCDocument result is
			// unwrapped to a DOM Document for the caller.
			YFCDocument outDoc = YCPEntityApi.getInstance().invoke(ctx, "manageOrderApprovalRule", inpDoc, (YFCElement) null);
	        return outDoc.getDocument();
	    } 
	    finally { cat.endTimer("manageOrderApprovalRule"); }
	}

	public Document getOrderApprovalRuleList(YFSEnvironment env, Document inDoc) {
		cat.beginTimer("getOrderApprovalRuleList");
		if (YFCLogManager.verboseEnabled) {
			cat.verbose("Parameters:" + YFCLogUtil.toString(env) + ":" + YFCLogUtil.toString(inDoc));
		}
	    try {
	    		YFSContext ctx = getContext(env);
			YFCDocument inpDoc = YFCDocument.getDocumentFor(inDoc);
			// Here the two names differ: the template is keyed on the public API name
			// getOrderApprovalRuleList, while invoke runs the entity operation
			// listOrderApprovalRule.
			YCPTemplateManager.getInstance().setEntityTemplate(ctx, "getOrderApprovalRuleList", inpDoc, "listOrderApprovalRule");
			YFCDocument outDoc = YCPEntityApi.getInstance().invoke(ctx, "listOrderApprovalRule", inpDoc, (YFCElement) null);
	        return outDoc.getDocument();
	    } 
	    finally { cat.endTimer("getOrderApprovalRuleList"); }
	}
	
	public Document manageApprovalPlan(YFSEnvironment env, Document inDoc) {
		cat.beginTimer("manageApprovalPlan");
		if (YFCLogManager.verboseEnabled) {
			cat.verbose("Parameters:" + YFCLogUtil.toString(env) + ":" + YFCLogUtil.toString(inDoc));
		}
	    try {
	    		YFSContext ctx = getContext(env);
			YFCDocument inpDoc = YFCDocument.getDocumentFor(inDoc);
			YCPTemplateManager.getInstance().setEntityTemplate(ctx, "manageApprovalPlan", inpDoc, "manageApprovalPlan");
			YFCDocument outDoc = YCPEntityApi.getInstance().invoke(ctx, "manageApprovalPlan", inpDoc, (YFCElement) null);
	        return outDoc.getDocument();
	    } 
	    finally { cat.endTimer("manageApprovalPlan"); }
	}

	public Document getApprovalPlanList(YFSEnvironment env, Document inDoc) {
		cat.beginTimer("getApprovalPlanList");
		if (YFCLogManager.verboseEnabled) {
			cat.verbose("Parameters:" + YFCLogUtil.toString(env) + ":" + YFCLogUtil.toString(inDoc));
		}
	    try {
	    		YFSContext ctx = getContext(env);
			YFCDocument inpDoc = YFCDocument.getDocumentFor(inDoc);
			// Same split as the rule list: the template is keyed on getApprovalPlanList and the
			// entity operation is listApprovalPlan.
			YCPTemplateManager.getInstance().setEntityTemplate(ctx, "getApprovalPlanList", inpDoc, "listApprovalPlan");
			YFCDocument outDoc = YCPEntityApi.getInstance().invoke(ctx, "listApprovalPlan", inpDoc, (YFCElement) null);
	        return outDoc.getDocument();
	    } 
	    finally { cat.endTimer("getApprovalPlanList"); }
	}


	public Document manageApprovalGroup(YFSEnvironment env, Document inDoc) {
		cat.beginTimer("manageApprovalGroup");
		if (YFCLogManager.verboseEnabled) {
			cat.verbose("Parameters:" + YFCLogUtil.toString(env) + ":" + YFCLogUtil.toString(inDoc));
		}
	    try {
			// Group APIs skip the template and entity layer and call static
			// OMPApprovalGroupManager methods directly with the context and wrapped input.
			YFCDocument outDoc = OMPApprovalGroupManager.manageApprovalGroup(getContext(env), YFCDocument.getDocumentFor(inDoc));
	        return outDoc.getDocument();
	    } 
	    finally { cat.endTimer("manageApprovalGroup"); }
	}

	public Document getApprovalGroupList(YFSEnvironment env, Document inDoc) {
		cat.beginTimer("getApprovalGroupList");
		if (YFCLogManager.verboseEnabled) {
			cat.verbose("Parameters:" + YFCLogUtil.toString(env) + ":" + YFCLogUtil.toString(inDoc));
		}
	    try {
			YFCDocument outDoc = OMPApprovalGroupManager.getApprovalGroupList(getContext(env), YFCDocument.getDocumentFor(inDoc));
	        return outDoc.getDocument();
	    } 
	    finally { cat.endTimer("getApprovalGroupList"); }
	}

	
	// Service API to initiate order approval process
	public Document sendOrderForApproval(YFSEnvironment oEnv, Document inDoc) {
		cat.beginTimer("sendOrderForApproval");
		if (YFCLogManager.verboseEnabled) {
			cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":" + YFCLogUtil.toString(inDoc));
		}
	    try {
	        // A new manager is built for each call, so no manager state carries between requests
	        // through this class.
	        OMPOrderApprovalManager oMgr = new OMPOrderApprovalManager();
            	YFCDocument outDoc = oMgr.sendOrderForApproval(getContext(oEnv),
                	YFCDocument.getDocumentFor(inDoc));
            	return outDoc.getDocument();
	    } 
	    finally { cat.endTimer("sendOrderForApproval"); }
	}

	// API to record order approval 
	public Document recordOrderApproval(YFSEnvironment oEnv, Document inDoc) {
		cat.beginTimer("recordOrderApproval");
		if (YFCLogManager.verboseEnabled) {
			cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":" + YFCLogUtil.toString(inDoc));
		}
	    try {
	        OMPOrderApprovalManager oMgr = new OMPOrderApprovalManager();
            // Same pattern as sendOrderForApproval: a per-call manager, the context from
            // getContext, and the wrapped input document.
            YFCDocument outDoc = oMgr.recordOrderApproval(getContext(oEnv),
                YFCDocument.getDocumentFor(inDoc));
            return outDoc.getDocument();
	    } 
	    finally { cat.endTimer("recordOrderApproval"); }
	}

}
