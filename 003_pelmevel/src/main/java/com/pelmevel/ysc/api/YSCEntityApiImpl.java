/*
 * Wraps named entity operations behind document-in, document-out methods: each wraps the DOM input
 * as a YFCDocument, registers an entity template with YCPTemplateManager under a public API name
 * and an entity method name, then invokes YCPEntityApi with that method. Template registration
 * comes before the invoke in every path that calls invoke. The static callEntityAPI holds the
 * shared timed path; the thin delegates use it, while other methods repeat its steps inline and
 * differ in timing, logging, validation and how they handle an empty result. Some methods check
 * their input first: getPlannedTasks checks the root tag, and getTransformationConfigList checks
 * the organization attributes.
 */
package com.pelmevel.ysc.api;

import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.ycp.core.YCPEntityApi;
import com.pelmevel.ycp.core.YCPTemplateManager;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.log.YFCLogManager;
import com.pelmevel.yfc.log.YFCLogUtil;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.core.YFSSystem;
import com.pelmevel.yfs.japi.YFSEnvironment;
import com.pelmevel.ysc.business.changeproject.YSCChangeProjectManager;

import org.w3c.dom.Document;

/**
 * callEntityAPI is static and needs no instance state, so both the instance delegates and outside
 * code can use it; the only field is the shared logger.
 */
@SuppressWarnings({"unchecked"})
public class YSCEntityApiImpl
{
    //Logger
    private static YFCLogCategory cat = YFCLogCategory.instance(YSCEntityApiImpl.class);

    // Returns null when env is not a YFSContext, and callers pass that null straight on to the
    // template manager and entity API instead of failing here.
    private YFSContext getContext(YFSEnvironment env) {
        if(env instanceof YFSContext)
            return (YFSContext)env;
        return null;
    }

    // The api argument names the template and the method argument names the entity operation; for
    // example, getChangeRequestList passes "getChangeRequestList" and "listChangeRequest".
    public static Document callEntityAPI(YFSEnvironment env, Document docInput, String api, String method) {
        // The timer starts before the try block, and the finally block ends it even when the cast,
        // the template setup or the invoke throws.
        cat.beginTimer(api);
        // The check skips building the two toString results unless verbose logging is on.
        if(YFCLogManager.verboseEnabled) {
            cat.verbose("Parameters:" + YFCLogUtil.toString(env) + ":" + YFCLogUtil.toString(docInput));
        }
        try {
            // A direct cast, unlike getContext, so an environment that is not a YFSContext raises
            // ClassCastException here.
            YFSContext ctx = (YFSContext)env;
            YFCDocument inDoc = YFCDocument.getDocumentFor(docInput);
	    YCPTemplateManager.getInstance().setEntityTemplate(ctx, api, inDoc, method);
            // A null template element is passed; manageUploadJob and manageUploadJobRecord pass
            // the element that setEntityTemplate returns instead.
            YFCDocument outDoc = YCPEntityApi.getInstance().invoke(ctx, method, inDoc, (YFCElement)null);
        // A void output becomes null, not an empty document.
        return (YFCObject.isVoid(outDoc))? null : outDoc.getDocument();
        }
        finally {
            cat.endTimer(api);
        }    
    }

    // These are the same steps as callEntityAPI but with no timer and no verbose log, and the
    // output is returned without a void check.
    public Document getScacAndServiceList(YFSEnvironment env, Document inDoc)
    {
        YFSContext ctx = getContext(env);
        YFCDocument inpDoc = YFCDocument.getDocumentFor(inDoc);
        YCPTemplateManager.getInstance().setEntityTemplate(ctx, "getScacAndServiceList", inpDoc, "listScacAndService");
        YFCDocument outDoc = YCPEntityApi.getInstance().invoke(ctx, "listScacAndService", inpDoc, (YFCElement)null);
        return outDoc.getDocument();
    }

    public Document getScacList(YFSEnvironment env, Document inDoc)
    {
        YFSContext ctx = getContext(env);
        YFCDocument inpDoc = YFCDocument.getDocumentFor(inDoc);
        YCPTemplateManager.getInstance().setEntityTemplate(ctx, "getScacList", inpDoc, "listScac");
        YFCDocument outDoc = YCPEntityApi.getInstance().invoke(ctx, "listScac", inpDoc, (YFCElement)null);
        return outDoc.getDocument();
    }

    public Document getPlannedTasks(YFSEnvironment env, Document inDoc)
    {
		YFSContext ctx = getContext(env);
		// A null document or a missing root element skips this block and reaches the bare YFS10363
		// throw at the end.
		if (inDoc != null && inDoc.getDocumentElement() != null) {
			// A wrong root tag throws YFS10363 with two attributes whose keys are localized
			// strings; a root "Task" gives Expected_Node "PlannedTask" and Found_Node "Task".
			if (!YFCObject.equals(inDoc.getDocumentElement().getTagName(), "PlannedTask")) {
				YFCException ex = new YFCException("YFS10363");
				ex.setAttribute(YFSSystem.getString(getContext(env), "Expected_Node"), "PlannedTask");
				ex.setAttribute(YFSSystem.getString(getContext(env), "Found_Node"), inDoc.getDocumentElement().getTagName());
				throw ex;

			}
			YFCDocument inpDoc = YFCDocument.getDocumentFor(inDoc);
			YCPTemplateManager.getInstance().setEntityTemplate(ctx, "getPlannedTasks", inpDoc, "listPlannedTask");
			YFCDocument outDoc = YCPEntityApi.getInstance().invoke(ctx, "listPlannedTask", inpDoc, (YFCElement)null);
			// A null output is returned as null.
			if (outDoc == null) {
			return null;
		} else
	        return outDoc.getDocument(); 
		}
	throw new YFCException("YFS10363");

    }

	/**
	 * method to call YCP to manage customer grades
	 */
	public Document manageCustomerGrade(YFSEnvironment env, Document inDoc) {
		// The template name and the entity method are both "manageCustomerGrade", and the timer
		// wraps only the work inside the try block.
		cat.beginTimer("manageCustomerGrade");
		if(YFCLogManager.verboseEnabled)
			cat.verbose("Parameters:" + YFCLogUtil.toString(env) + ":" + YFCLogUtil.toString(inDoc));

		try {
	        YFSContext ctx = getContext(env);	
	        YFCDocument inpDoc = YFCDocument.getDocumentFor(inDoc);
	        YCPTemplateManager.getInstance().setEntityTemplate(ctx, "manageCustomerGrade", inpDoc, "manageCustomerGrade");
	        YFCDocument outDoc = YCPEntityApi.getInstance().invoke(ctx, "manageCustomerGrade", inpDoc, (YFCElement)null);
	        return outDoc.getDocument();
		}
		finally {
			cat.endTimer("manageCustomerGrade");
		}
	}


	/**
	 * method to call YCP to get the list of Customer Grades
	 */
	public Document getCustomerGradeList(YFSEnvironment env, Document inDoc) {
		// The public name "getCustomerGradeList" maps to the entity method "listCustomerGrade".
		cat.beginTimer("getCustomerGradeList");
		if(YFCLogManager.verboseEnabled)
			cat.verbose("Parameters:" + YFCLogUtil.toString(env) + ":" + YFCLogUtil.toString(inDoc));

		try {
	        	YFSContext ctx = getContext(env);	
		        YFCDocument inpDoc = YFCDocument.getDocumentFor(inDoc);
		        YCPTemplateManager.getInstance().setEntityTemplate(ctx, "getCustomerGradeList", inpDoc, "listCustomerGrade");
		        YFCDocument outDoc = YCPEntityApi.getInstance().invoke(ctx, "listCustomerGrade", inpDoc, (YFCElement)null);
		        return outDoc.getDocument();
		}
		finally {
			cat.endTimer("getCustomerGradeList");
		}
	}

    	public Document manageChangeProject(YFSEnvironment oEnv, Document docInput) {
        	cat.beginTimer("manageChangeProject");
        	if(YFCLogManager.verboseEnabled) {
            		cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":" + YFCLogUtil.toString(docInput));
        	}

				//Validate and default the input doc
				YSCChangeProjectManager.validateAndDefaultManageChangeProjectInput(getContext(oEnv), docInput);

       		// YSCChangeProjectManager checks the input just above, before this try block and
       		// before the input is wrapped at 370, so its result decides whether the template and
       		// invoke run.
       		try {
            		YFSContext ctx = (YFSContext)oEnv;
            		YFCDocument inDoc = YFCDocument.getDocumentFor(docInput);
            		YCPTemplateManager.getInstance().setEntityTemplate(ctx, "manageChangeProject", inDoc, "manageChangeProject");
            		YFCDocument outDoc = YCPEntityApi.getInstance().invoke(ctx, "manageChangeProject", inDoc, (YFCElement)null);
            		// Like callEntityAPI, a void output is returned as null.
            		return (YFCObject.isVoid(outDoc))? null : outDoc.getDocument();
       		} finally {
           		cat.endTimer("manageChangeProject");
       		}
	}	

	// Each delegate below only pairs a public name with an entity method, such as
	// "getBaseConfigTaskList" with "listBaseConfigTask".
	public Document getChangeRequestList(YFSEnvironment oEnv, Document docInput) {
        	return callEntityAPI(oEnv, docInput, "getChangeRequestList","listChangeRequest");
	}

	public Document manageChangeRequestUser(YFSEnvironment oEnv, Document docInput) {
        	return callEntityAPI(oEnv, docInput, "manageChangeRequestUser","manageChangeRequestUser");
	}

	public Document getChangeRequestUserList(YFSEnvironment oEnv, Document docInput) {
        	return callEntityAPI(oEnv, docInput, "getChangeRequestUserList","listChangeRequestUser");
	}

	public Document getBaseConfigTaskList(YFSEnvironment oEnv, Document docInput) {
        	return callEntityAPI(oEnv, docInput, "getBaseConfigTaskList","listBaseConfigTask");
	}

	/**
	 * Wrapper method to get the list of Transformation Headers. This API is a wrapper of the YCP API
	 */
    public Document getTransformationHeaderList(YFSEnvironment env, Document inDoc)
    {
    	// On a void output, this returns a "TransformationHeader" root with
    	// TotalNumberOfRecords="0" instead of null, so callers can read a count of zero.
    	cat.beginTimer("getTransformationHeaderList");
     	try {
	        YFSContext ctx = getContext(env);
	        YFCDocument inpDoc = YFCDocument.getDocumentFor(inDoc);
	        YCPTemplateManager.getInstance().setEntityTemplate(ctx, "getTransformationHeaderList", inpDoc, "listTransformationHeader");
	        YFCDocument outDoc = YCPEntityApi.getInstance().invoke(ctx, "listTransformationHeader", inpDoc, (YFCElement)null);
			if (YFCObject.isVoid(outDoc)) {
				cat.debug("getTransformationHeaderList API output is NULL.");
				outDoc = YFCDocument.createDocument("TransformationHeader");
				outDoc.getDocumentElement().setAttribute("TotalNumberOfRecords", "0");
				return outDoc.getDocument();
			}
	        return outDoc.getDocument();
   		} finally {
       		cat.endTimer("getTransformationHeaderList");
   		}
	} // End of method getTransformationHeaderList

	/**
	 * Wrapper method to get the list of Upload Job. This API is a wrapper of the YCP API
	 */
    public Document getUploadJobList(YFSEnvironment env, Document inDoc)
    {
    	// Same pattern as getTransformationHeaderList, with "listUploadJob"; a void output becomes
    	// an "UploadJob" root with TotalNumberOfRecords="0".
    	cat.beginTimer("getUploadJobList");
     	try {
	        YFSContext ctx = getContext(env);
	        YFCDocument inpDoc = YFCDocument.getDocumentFor(inDoc);
	        YCPTemplateManager.getInstance().setEntityTemplate(ctx, "getUploadJobList", inpDoc, "listUploadJob");
	        YFCDocument outDoc = YCPEntityApi.getInstance().invoke(ctx, "listUploadJob", inpDoc, (YFCElement)null);
			if (YFCObject.isVoid(outDoc)) {
				cat.debug("getUploadJobList API output is NULL.");
				outDoc = YFCDocument.createDocument("UploadJob");
				outDoc.getDocumentElement().setAttribute("TotalNumberOfRecords", "0");
				return outDoc.getDocument();
			}
	        return outDoc.getDocument();
   		} finally {
       		cat.endTimer("getUploadJobList");
   		}
	} // End of method getUploadJobList

	/**
	 * Wrapper method to Manage Upload Job. This API is a wrapper of the YCP API
	 */
    public Document manageUploadJob(YFSEnvironment env, Document inDoc)
    {
    	// This method keeps the element that setEntityTemplate returns and passes it to invoke as
    	// the template, unlike the list wrappers, which pass null.
    	cat.beginTimer("manageUploadJob");
     	try {
	        YFSContext ctx = getContext(env);
	        YFCDocument inpDoc = YFCDocument.getDocumentFor(inDoc);

		//Set the Service Template for the YCP API
		YFCElement template = YCPTemplateManager.getInstance().setEntityTemplate(ctx, "manageUploadJob", inpDoc, "manageUploadJob");

		//Invoke the YCP API
	        YFCDocument outDoc = YCPEntityApi.getInstance().invoke(ctx, "manageUploadJob", inpDoc, template);
			// A void output becomes an empty "UploadJob" root with no count attribute, since this
			// is a manage call and not a list.
			if (YFCObject.isVoid(outDoc)) {
				outDoc = YFCDocument.createDocument("UploadJob");
				return outDoc.getDocument();
			}
	        return outDoc.getDocument();
   		} finally {
       		cat.endTimer("manageUploadJob");
   		}
	} // End of method manageUploadJob

	/**
	 * Wrapper method to Manage Upload Job Record. This API is a wrapper of the YCP API
	 */
    public Document manageUploadJobRecord(YFSEnvironment env, Document inDoc)
    {
    	// Same pattern as manageUploadJob: the returned template element is passed to invoke.
    	cat.beginTimer("manageUploadJobRecord");
     	try {
	        YFSContext ctx = getContext(env);
	        YFCDocument inpDoc = YFCDocument.getDocumentFor(inDoc);

		//Set the Service Template for the YCP API
		YFCElement template = YCPTemplateManager.getInstance().setEntityTemplate(ctx, "manageUploadJobRecord", inpDoc, "manageUploadJobRecord");

		//Invoke the YCP API
	        YFCDocument outDoc = YCPEntityApi.getInstance().invoke(ctx, "manageUploadJobRecord", inpDoc, template);
			// A void output becomes an empty "UploadJobRecord" root.
			if (YFCObject.isVoid(outDoc)) {
				outDoc = YFCDocument.createDocument("UploadJobRecord");
				return outDoc.getDocument();
			}
	        return outDoc.getDocument();
   		} finally {
       		cat.endTimer("manageUploadJobRecord");
   		}
	} // End of method manageUploadJobRecord

	/**
	 * This method validates the input and gets the Transformation Config Details. 
	 *
	 */
    public Document getTransformationConfigList(YFSEnvironment oEnv, Document docInput) {

		//Input Document
		YFCDocument inputDoc = YFCDocument.getDocumentFor(docInput);

		//***************************** Validation Logic : Begin *********************************
		//Validate the Input.
		validateTransformationConfigInput(inputDoc.getDocumentElement());

		//***************************** Validation Logic : End *********************************

		//Call the API.
       	return callEntityAPI(oEnv, docInput, "getTransformationConfigList","listTransformationConfig");

	} // End of method getTransformationConfigList

	/**
	 * This method manages the Transformation Config Details. 
	 *
	 */
    public Document manageTransformationConfig(YFSEnvironment oEnv, Document docInput) {
		// No input check here, unlike getTransformationConfigList, which calls
		// validateTransformationConfigInput before callEntityAPI.
		return callEntityAPI(oEnv, docInput, "manageTransformationConfig","manageTransformationConfig");
	} // End of method manageTransformationConfig

	/**
	 * Method to validate the Transformation Config Input at the header level.
	 * Throws an exception if neither the Calling Organization Code nor the
	 * Organization Code is passed.
	 */
	private void validateTransformationConfigInput(YFCElement root) {

		// CallingOrganizationCode is read first, and OrganizationCode is used only when it is
		// void; CallingOrganizationCode="" with OrganizationCode="ORG1" passes the check.
		String sCallingOrgCode = root.getAttribute("CallingOrganizationCode");

		if (YFCCommon.isVoid(sCallingOrgCode)) {
			sCallingOrgCode = root.getAttribute("OrganizationCode");
		}
		// The check fails only when both attributes are void, and then it throws YSC91A_006.
		if (YFCCommon.isVoid(sCallingOrgCode)) {
			YFCException ex = new YFCException("YSC91A_006");
			// Both raw attribute values go on the exception, not the fallback variable, so the
			// caller sees exactly what was passed.
			ex.setAttribute("OrganizationCode", root.getAttribute("OrganizationCode"));
			ex.setAttribute("CallingOrganizationCode", root.getAttribute("CallingOrganizationCode"));
			throw ex;
		}
		return;
	} // End of method validateTransformationConfigInput
}
