/*
 * Exposes a flat set of XML document-in, document-out operations for devices, printing,
 * productivity, regions, tasks and batches, customers and vendors, attributes and resource
 * planning. Most of them convert the DOM input to a YFCDocument and the environment to a
 * YFSContext before handing off. They then take one of two routes: attach an output template with
 * YCPTemplateManager and run a named entity API through YCPEntityApi, or build a business helper,
 * pass it the context and document, and unwrap the YFCDocument it returns. Many methods start a
 * named timer on the shared static log category and end it in a finally block, and they log their
 * parameters only when verbose logging is on. Task operations first work out an enterprise code
 * from the task key or id so a configured user exit can inspect or replace the input, and several
 * operations run registered extension points beforehand.
 */
package com.pelmevel.ysc.api;

import com.pelmevel.shared.dbclasses.YFS_AttributeDBHome;
import com.pelmevel.shared.dbclasses.YFS_Attribute_DomainDBHome;
import com.pelmevel.shared.dbclasses.YFS_Attribute_GroupDBHome;
import com.pelmevel.shared.dbclasses.YFS_CustomerDBHome;
import com.pelmevel.shared.dbclasses.YFS_Entity_Attribute_DomainDBHome;
import com.pelmevel.shared.dbclasses.YFS_Node_Notification_PeriodDBHome;
import com.pelmevel.shared.dbclasses.YFS_ProductivityDBHome;
import com.pelmevel.shared.dbclasses.YFS_Productivity_TypeDBHome;
import com.pelmevel.shared.dbclasses.YFS_TaskDBHome;
import com.pelmevel.shared.dbclasses.YFS_Task_TypeDBHome;
import com.pelmevel.shared.dbclasses.YFS_User_Tran_ConstraintsDBHome;
import com.pelmevel.shared.dbi.YFS_Attribute;
import com.pelmevel.shared.dbi.YFS_Attribute_Group;
import com.pelmevel.shared.dbi.YFS_Customer;
import com.pelmevel.shared.dbi.YFS_Organization;
import com.pelmevel.shared.dbi.YFS_Productivity;
import com.pelmevel.shared.dbi.YFS_Productivity_Type;
import com.pelmevel.shared.dbi.YFS_Task;
import com.pelmevel.shared.ycp.YCPFactory;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ycp.task.YCPActivityGroupProxyInterface;
import com.pelmevel.shared.ycp.task.YCPApplicationProxyInterface;
import com.pelmevel.shared.ycp.task.YCPTaskInterfaceHandler;
import com.pelmevel.shared.ysc.struct.YSCDocumentStruct;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.ycp.business.YCPEntityAttributeManager;
import com.pelmevel.ycp.business.barcode.YCPTranslateBarCode;
import com.pelmevel.ycp.business.device.YCPManageDevice;
import com.pelmevel.ycp.business.get.YCPUserTimeSheet;
import com.pelmevel.ycp.business.participant.YCPCustomerAssignmentLookup;
import com.pelmevel.ycp.business.participant.YCPCustomerAssignmentManager;
import com.pelmevel.ycp.business.participant.YCPCustomerManager;
import com.pelmevel.ycp.business.prints.YCPManageLabelPreference;
import com.pelmevel.ycp.business.prints.YCPPrintDocumentSet;
import com.pelmevel.ycp.business.prints.YCPPrinterUtil;
import com.pelmevel.ycp.business.productivity.YCPComputeSAM;
import com.pelmevel.ycp.business.productivity.YCPProductivitySummary;
import com.pelmevel.ycp.business.region.YCPGetRegionDetails;
import com.pelmevel.ycp.business.region.YCPGetRegionList;
import com.pelmevel.ycp.business.region.YCPGetRegionSchemaList;
import com.pelmevel.ycp.business.region.YCPGetRegionUsageDetails;
import com.pelmevel.ycp.business.region.YCPManageRegion;
import com.pelmevel.ycp.common.YCPConfigurationManager;
import com.pelmevel.ycp.core.YCPContext;
import com.pelmevel.ycp.core.YCPDataFilter;
import com.pelmevel.ycp.core.YCPEntityApi;
import com.pelmevel.ycp.core.YCPExtensionPointRegistry;
import com.pelmevel.ycp.core.YCPTemplateManager;
import com.pelmevel.ycp.customdb.YFS_Ship_NodeCustomDBHome;
import com.pelmevel.ycp.customdb.YFS_User_ActivityCustomDBHome;
import com.pelmevel.ycp.em.server.YCPBatchCreator;
import com.pelmevel.ycp.em.server.YCPBatchManager;
import com.pelmevel.ycp.em.server.YCPCreateAndCompleteTask;
import com.pelmevel.ycp.em.server.YCPGetTaskList;
import com.pelmevel.ycp.em.server.YCPLockTask;
import com.pelmevel.ycp.em.server.YCPTaskManagerImpl;
import com.pelmevel.ycp.em.server.YCPTaskScheduler;
import com.pelmevel.ycp.em.server.YCPTaskSummaryManager;
import com.pelmevel.ycp.em.server.YCPUserConstraints;
import com.pelmevel.ycp.japi.ue.YCPBeforeCancelTaskUE;
import com.pelmevel.ycp.japi.ue.YCPBeforeChangeTaskUE;
import com.pelmevel.ycp.japi.ue.YCPBeforeCreateTaskUE;
import com.pelmevel.ycp.japi.ue.YCPBeforeTaskCompletionUE;
import com.pelmevel.ycp.japi.ue.YCPGetCustomerContactListUE;
import com.pelmevel.ycp.japi.ue.YCPGetCustomerListUE;
import com.pelmevel.ycp.question.YCPQuestionTypeAddress;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dblayer.YFCQueryBuilder;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.log.YFCLogManager;
import com.pelmevel.yfc.log.YFCLogUtil;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDataBuf;
import com.pelmevel.yfc.util.YFCErrorDetails;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.common.YFSUserExitHelper;
import com.pelmevel.yfs.japi.YFSEnvironment;
import com.pelmevel.yfs.japi.YFSException;
import com.pelmevel.yfs.japi.YFSUserExitException;
import com.pelmevel.yfs.japi.util.YFSInitializer;
import com.pelmevel.ysc.business.attribute.YSCAttributeManager;
import com.pelmevel.ysc.business.attribute.YSCCustomAttributeManager;
import com.pelmevel.ysc.business.changeproject.YSCGetChangeProjectList;
import com.pelmevel.ysc.business.customer.YSCManageCustomerHierarchyImpl;
import com.pelmevel.ysc.business.customer.YSCReceiveCustomerChanges;
import com.pelmevel.ysc.business.fopprints.YSCGetTransformationData;
import com.pelmevel.ysc.business.fopprints.YSCTranformationDataManager;
import com.pelmevel.ysc.business.resourceplanning.YSCDemandPlanner;
import com.pelmevel.ysc.business.resourceplanning.YSCManagePlannedTasks;
import com.pelmevel.ysc.business.resourceplanning.YSCResourcePlanner;
import com.pelmevel.ysc.business.resourceplanning.YSCResourcePlanningManager;
import com.pelmevel.ysc.common.offline.YSCServiceCaller;
import com.pelmevel.ysc.core.YSCDataFilter;
import com.pelmevel.ysc.customdb.YFS_TaskCustomDBHome;

import java.io.File;
import java.io.FileReader;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.w3c.dom.Document;

/**
 * Exposed APIs by YSC
 *
 */

public class YSCApiImpl {

	/**
	 * The only field. It is static, so all instances share this one logger for begin/end timers,
	 * verbose parameter dumps and debug lines; the class has no per-instance state.
	 */
	private static YFCLogCategory cat = YFCLogCategory.instance(YSCApiImpl.class);

	/**
	 * Returns the environment as a YFSContext, or null if it is not one.
	 * 
	 * @param env
	 */
	private YFSContext getContext(YFSEnvironment env) {
		// Most public methods route their env through here. An environment that is not a
		// YFSContext is handed on to the helpers as null rather than being rejected at this point.
		if(env instanceof YFSContext)
		{
			return (YFSContext)env;
		}
		return null;
	}

	/**
	 * Template-then-invoke pattern: the getDeviceList output template is attached to inpDoc for
	 * entity API listDevice, and invoke then runs listDevice on that same document, so the
	 * template is in place when the call runs.
	 */
	public Document getDeviceList(YFSEnvironment env, Document inDoc) {
		YFSContext ctx = getContext(env);
		YFCDocument inpDoc = YFCDocument.getDocumentFor(inDoc);
		//attach the template
		YCPTemplateManager.getInstance().setEntityTemplate(ctx,
				"getDeviceList", inpDoc, "listDevice");

		//make the API call
		YFCDocument outDoc = YCPEntityApi.getInstance().invoke(ctx, "listDevice",
				inpDoc);

		// The entity API result is unwrapped directly; nothing here turns an empty result into an
		// error.
		return outDoc.getDocument();
	}

	/**
	 * This API returns the label format for the appropriate printer.
	 * 
	 * @param env
	 * @param inDoc
	 */
	public Document getLabelFormat(YFSEnvironment env, Document inDoc) {
		// The timer starts outside the try so the finally block ends it on a normal return, a null
		// return or an exception.
		cat.beginTimer("getLabelFormat");
		// The parameter string is built only when verbose logging is on, so the cost of rendering
		// env and inDoc is paid only then.
		if ( YFCLogManager.verboseEnabled ) {
			cat.verbose("Parameters:" + YFCLogUtil.toString(env) + ":"
					+ YFCLogUtil.toString(inDoc));
		}

		try {
			YFSContext ctx = getContext(env);
			YFCDocument inpDoc = YFCDocument.getDocumentFor(inDoc);
			// YCPPrinterUtil is a singleton helper; the label format is chosen there from the
			// context and the input document.
			YFCDocument outDoc = YCPPrinterUtil.getInstance().getLabelFormat(
					ctx, inpDoc);
			// A null from the helper is passed back to the caller as a null Document rather than
			// raised as an error.
			if (outDoc == null ) {
				return null;
			}
			return outDoc.getDocument();
		} catch (Exception e) {
			// The catch covers every Exception, including a YFCException thrown by the helper, so
			// any failure leaves wrapped in a new YFCException.
			throw new YFCException(e);
		} finally {
			cat.endTimer("getLabelFormat");
		}

	}

	/**
	 * This Method will get a List of Label Preference
	 * 
	 * @param oEnv
	 * @param inXMLDoc
	 * @return
	 */
	public Document getLabelPreferenceList(YFSEnvironment oEnv,
			Document inXMLDoc) {
		// Same template-then-invoke route as getDeviceList, but with no catch block: exceptions
		// from the template manager or entity API propagate unwrapped, and only the timer is
		// closed in the finally.
		cat.beginTimer("getLabelPreferenceList");
		if ( YFCLogManager.verboseEnabled ) {
			cat.verbose("getLabelPreferenceList:" + YFCLogUtil.toString(oEnv)
					+ ":" + YFCLogUtil.toString(inXMLDoc));
		}

		try {
			YFSContext ctx = getContext(oEnv);
			YFCDocument inpDoc = YFCDocument.getDocumentFor(inXMLDoc);

			//attach template
			YCPTemplateManager.getInstance().setEntityTemplate(ctx,
					"listLabelPreference", inpDoc, "listLabelPreference");

			//call the api
			YFCDocument outDoc = YCPEntityApi.getInstance().invoke(ctx,
					"listLabelPreference", inpDoc);

			return outDoc.getDocument();} finally {
				
				cat.endTimer("getLabelPreferenceList");
			}
	}

	/**
	 * This api gets a PrintDocument List
	 * 
	 * @param env
	 * @param inDoc
	 * @return
	 */

	public Document getPrintDocumentList(YFSEnvironment env, Document inDoc) {
		// The template is registered under the public name getPrintDocumentList, while the entity
		// API actually run is listPrintDocument.
		YFSContext ctx = getContext(env);
		YFCDocument inpDoc = YFCDocument.getDocumentFor(inDoc);
		//attach the template
		YCPTemplateManager.getInstance().setEntityTemplate(ctx,
				"getPrintDocumentList", inpDoc, "listPrintDocument");

		//make the API call
		YFCDocument outDoc = YCPEntityApi.getInstance().invoke(ctx,
				"listPrintDocument", inpDoc);

		return outDoc.getDocument();
	}

	/**
	 * This method returns the printer
	 * 
	 * @param env
	 * @param inDoc
	 */

	public Document getPrinter(YFSEnvironment env, Document inDoc) {
		// Mirrors getLabelFormat: a singleton printer helper resolves the printer, null output is
		// returned as null, and any exception is rewrapped as a YFCException.
		cat.beginTimer("getPrinter");
		if ( YFCLogManager.verboseEnabled ) {
			cat.verbose("Parameters:" + YFCLogUtil.toString(env) + ":"
					+ YFCLogUtil.toString(inDoc));
		}

		try {
			YFSContext ctx = getContext(env);
			YFCDocument inpDoc = YFCDocument.getDocumentFor(inDoc);

			YFCDocument outDoc = YCPPrinterUtil.getInstance().getPrinter(ctx,
					inpDoc);
			if (outDoc == null ) {
				return null;
			}
			return outDoc.getDocument();
		} catch (Exception e) {
			throw new YFCException(e);
		} finally {
			cat.endTimer("getPrinter");
		}
	}

	/**
	 * This API manages Label Preference
	 * 
	 * @param oEnv
	 * @param inXMLDoc
	 * @return
	 */

	public Document manageLabelPreference(YFSEnvironment oEnv, Document inXMLDoc) {
		// A fresh YCPManageLabelPreference is built per call, and the context is obtained inline
		// when calling it; a null result becomes a null Document.
		cat.beginTimer("manageLabelPreference");
		if ( YFCLogManager.verboseEnabled ) {
			cat.verbose("manageLabelPreference:" + YFCLogUtil.toString(oEnv)
					+ ":" + YFCLogUtil.toString(inXMLDoc));
		}

		try {
			YFCDocument inpDoc = YFCDocument.getDocumentFor(inXMLDoc);
			YCPManageLabelPreference oMLP = new YCPManageLabelPreference();
			YFCDocument oDoc = oMLP
					.manageLabelPreference(getContext(oEnv), inpDoc);
			if ( oDoc == null )
				return null;
			return oDoc.getDocument();
		} catch (Exception e) {
			// Like the other wrapping methods, a YFCException from the helper is itself wrapped
			// again.
			throw new YFCException(e);
		} finally {
			cat.endTimer("manageLabelPreference");
		}

	}

	/**
	 * This API prints the document set for the given Task
	 * 
	 * @param env
	 * @param inDoc
	 */

	public Document printDocumentSet(YFSEnvironment env, Document inDoc) {
		// Uses the YCPPrintDocumentSet singleton rather than a new instance; null output is
		// returned as null.
		cat.beginTimer("printDocumentSet");
		if ( YFCLogManager.verboseEnabled ) {
			cat.verbose("Parameters:" + YFCLogUtil.toString(env) + ":"
					+ YFCLogUtil.toString(inDoc));
		}

		try {
			YFSContext ctx = getContext(env);
			YFCDocument inpDoc = YFCDocument.getDocumentFor(inDoc);
			YFCDocument outDoc = YCPPrintDocumentSet.getInstance()
					.printDocumentSet(ctx, inpDoc);
			if ( outDoc == null ) {
				return null;
			}
			return outDoc.getDocument();
		} catch (Exception e) {
			throw new YFCException(e);
		} finally {
			cat.endTimer("printDocumentSet");
		}

	} //end printDocumentSet


	/**
	 * This API translate bar code to id and type
	 * 
	 * @param env
	 * @param inDoc
	 */
	public Document translateBarCode(YFSEnvironment env, Document inDoc) {
		// A new YCPTranslateBarCode is created for each call; its translateBarcode result is
		// returned as is, or null when it produces nothing.
		cat.beginTimer("translateBarCode");
		if ( YFCLogManager.verboseEnabled ) {
			cat.verbose("Parameters:" + YFCLogUtil.toString(env) + ":"
					+ YFCLogUtil.toString(inDoc));
		}
		try {
			YFSContext ctx = getContext(env);
			YFCDocument inpDoc = YFCDocument.getDocumentFor(inDoc);
			//Make the API call
			YCPTranslateBarCode oTranslator = new YCPTranslateBarCode();
			YFCDocument outDoc = oTranslator.translateBarcode(ctx, inpDoc);
			if ( outDoc == null ) {
				return null;
			}
			return outDoc.getDocument();
		} catch (Exception e) {
			throw new YFCException(e);
		} finally {
			cat.endTimer("translateBarCode");
		}
	}


	/**
	 * This API computes SAM for the given input
	 * 
	 * @param env
	 * @param inDoc
	 */

	public Document computeSAM(YFSEnvironment env, Document inDoc) {
		// The SAM helper takes the context in its constructor, so computeSAM receives only the
		// input document.
		cat.beginTimer("computeSAM");
		if ( YFCLogManager.verboseEnabled ) {
			cat.verbose("Parameters:" + YFCLogUtil.toString(env) + ":"
					+ YFCLogUtil.toString(inDoc));
		}

		try {
			YFSContext ctx = getContext(env);
			YFCDocument inpDoc = YFCDocument.getDocumentFor(inDoc);
			//Make the API call
			YCPComputeSAM oComSAM = new YCPComputeSAM(ctx);
			// No null check follows, so the helper is expected to return a document; only the
			// timer is handled in the finally.
			YFCDocument outDoc = oComSAM.computeSAM(inpDoc);
			return outDoc.getDocument();
		} finally {
			
			cat.endTimer("computeSAM");
		}

	}


	/**
	 * Creates a record in the YFS_Productivity table
	 * 
	 * @param env
	 * @param inDoc
	 * @return Document
	 */
	public Document createProductivity(YFSEnvironment env, Document inDoc) {
		// Inserts the productivity record through the createProductivity entity API, then reuses
		// the same input root to create and complete a linked task in the same context.
		YFSContext ctx = getContext(env);
		YFCDocument inpDoc = YFCDocument.getDocumentFor(inDoc);

		//attach the template
		YCPTemplateManager.getInstance().setEntityTemplate(ctx,
				"createProductivity", inpDoc, "createProductivity");

		//Make the API call
		YFCDocument outDoc = YCPEntityApi.getInstance().invoke(ctx,
				"createProductivity", inpDoc);

		// The generated ProductivityKey is copied from the output root onto the input root so the
		// task helper, which only sees inpElem, can link the task to the new record.
		YFCElement inpElem = inpDoc.getDocumentElement();
		inpElem.setAttribute("ProductivityKey", outDoc.getDocumentElement()
				.getAttribute("ProductivityKey"));

		//run the complete task functionality.
		YCPCreateAndCompleteTask oCreateAndCompleteTask = new YCPCreateAndCompleteTask(
				ctx);
		// Runs after the insert so the key exists; the document returned to the caller is the
		// createProductivity output, not anything from the task helper.
		oCreateAndCompleteTask
				.createAndCompleteTaskForLogProductivity(inpElem);

		return outDoc.getDocument();

	}

	/**
	 * Deletes a record from the YFS_Productivity table
	 * 
	 * @param env
	 * @param inDoc
	 * @return
	 */
	public Document deleteProductivity(YFSEnvironment env, Document inDoc) {
		YFSContext ctx = getContext(env);
		YFCDocument inpDoc = YFCDocument.getDocumentFor(inDoc);

		// The key is checked before any template or entity call, so a request without
		// ProductivityKey fails fast with YCP0046, carrying the (void) value it found.
		YFCElement inpEle = inpDoc.getDocumentElement();
		String sProductivityKey = inpEle.getAttribute("ProductivityKey");
		if (YFCObject.isVoid(sProductivityKey)) {
			YFCException e = new YFCException("YCP0046");
			e.setAttribute("ProductivityKey", sProductivityKey);
			throw e;
		}

		//attach the template
		YCPTemplateManager.getInstance().setEntityTemplate(ctx,
				"deleteProductivity", inpDoc, "deleteProductivity");
		//Make the API call
		YCPEntityApi.getInstance().invoke(ctx, "deleteProductivity", inpDoc);

		// Deletion produces no output; the method returns null on success and only signals
		// problems by throwing.
		return null;
	}

	/**
	 * Checks the input shape before reading: the root tag must equal the XML name of the
	 * productivity table, and ProductivityKey must be present, before getProductivity is run.
	 */
	public Document getProductivityDetails(YFSEnvironment env, Document inDoc) {
		YFSContext ctx = getContext(env);
		YFCDocument inpDoc = YFCDocument.getDocumentFor(inDoc);
		YFCElement inpEle = inpDoc.getDocumentElement();
		// Any root element other than the productivity entity's XML name is refused with YCP0042
		// before the key is even looked at.
		if (!inpEle.getTagName().equals(
				YFS_ProductivityDBHome.getInstance().getXMLName())) {
			YFCException e = new YFCException("YCP0042");
			throw e;
		}
		String sProductivityKey = inpEle.getAttribute("ProductivityKey");
		if (YFCObject.isVoid(sProductivityKey)) {
			YFCException e = new YFCException("YCP0046");
			e.setAttribute("ProductivityKey", sProductivityKey);
			throw e;
		}

		//attach the template
		YCPTemplateManager.getInstance().setEntityTemplate(ctx,
				"getProductivityDetails", inpDoc, "getProductivity");

		//Make the API call
		YFCDocument outDoc = YCPEntityApi.getInstance().invoke(ctx,
				"getProductivity", inpDoc);

		// A missing record surfaces as null from the entity API; it is turned into YCP0045 naming
		// the productivity table rather than returned as null.
		if (outDoc != null) {
			return outDoc.getDocument();
		} else {
			YFCException e = new YFCException("YCP0045");
			e.setAttribute("TableName", YFS_ProductivityDBHome.getInstance()
					.getTableName());
			throw e;
		}
	}

	/**
	 * Plain list route: template getProductivityList on entity API listProductivity, output
	 * returned without a null check.
	 */
	public Document getProductivityList(YFSEnvironment env, Document inDoc) {
		YFSContext ctx = getContext(env);
		YFCDocument inpDoc = YFCDocument.getDocumentFor(inDoc);

		//attach the template
		YCPTemplateManager.getInstance().setEntityTemplate(ctx,
				"getProductivityList", inpDoc, "listProductivity");

		//Make the API call
		YFCDocument outDoc = YCPEntityApi.getInstance().invoke(ctx,
				"listProductivity", inpDoc);

		return outDoc.getDocument();
	}

	/**
	 * Get the productivity reference list
	 * 
	 * @param env
	 * @param inDoc
	 * @return Document
	 */
	public Document getProductivityReferenceList(YFSEnvironment env,
			Document inDoc) {
		// Template getProductivityReferenceList is attached for entity API
		// listProductivityReference, whose output is returned unchanged.
		YFSContext ctx = getContext(env);
		YFCDocument inpDoc = YFCDocument.getDocumentFor(inDoc);

		//attach the template
		YCPTemplateManager.getInstance().setEntityTemplate(ctx,
				"getProductivityReferenceList", inpDoc,
				"listProductivityReference");

		//Make the API call
		YFCDocument outDoc = YCPEntityApi.getInstance().invoke(ctx,
				"listProductivityReference", inpDoc);

		return outDoc.getDocument();
	}

	/**
	 * This api helps to get the productivity summary for individual users or
	 * equipment for a day or set of days
	 * 
	 * @param env
	 * @param inDoc
	 */
	public Document getProductivitySummary(YFSEnvironment env, Document inDoc) {
		// The summary helper receives the context in its constructor; the input document alone
		// drives which users, equipment and days are summarised.
		cat.beginTimer("getProductivitySummary");
		if ( YFCLogManager.verboseEnabled ) {
			cat.verbose("Parameters:" + YFCLogUtil.toString(env) + ":"
					+ YFCLogUtil.toString(inDoc));
		}

		try {
			YFSContext ctx = getContext(env);

			YFCDocument inpDoc = YFCDocument.getDocumentFor(inDoc);

			//Make the API call
			YCPProductivitySummary oProdSummary = new YCPProductivitySummary(
					ctx);
			YFCDocument outDoc = oProdSummary.getProductivitySummary(inpDoc);
			return outDoc.getDocument();
		} finally {
			
			cat.endTimer("getProductivitySummary");
		}
	}

	/**
	 * This API will get a list of productivity types
	 * 
	 * @param env
	 * @param inDoc
	 * @return XML
	 */
	public Document getProductivityTypeList(YFSEnvironment env, Document inDoc) {
		// Returns productivity types either through the generic listProductivityType entity API
		// or, when ConsiderProductivityOrTask is Y, through a hand-built query filtered by task
		// types and existing productivity rows.
		YFSContext ctx = getContext(env);
		YFCDocument inpDoc = YFCDocument.getDocumentFor(inDoc);
		// Guards against a null document before the root element is read below.
		if (inpDoc == null) {
			throw new YFCException("YCP0042");
		}

		YFCElement inpElem = inpDoc.getDocumentElement();

		String sNode = inpElem.getAttribute("Node");
		String sOrganizationCode = inpElem.getAttribute("OrganizationCode");
		cat.debug("Node:" + sNode + ":Org:" + sOrganizationCode);
		if (!YFCCommon.isVoid(sOrganizationCode)) {
			// The organization is looked up only when a code was supplied; the returned object is
			// not kept.
			YCPFactory.getInstance().getOrganization(ctx,
					sOrganizationCode);
		}

		//if we have a node, override the organizationCode
		if (!YFCCommon.isVoid(sNode)) {
			// A Node always wins over any OrganizationCode in the input: e.g. OrganizationCode=A
			// with Node=N1 owned by B runs the query with OrganizationCode=B.
			String sOrgCode = YFS_Ship_NodeCustomDBHome
					.getOrganizationFromNode(ctx, sNode);
			inpElem.setAttribute("OrganizationCode", sOrgCode);
			cat.debug("Organization after setting:" + sOrgCode);
		}

		//attach the template
		YCPTemplateManager.getInstance().setEntityTemplate(ctx,
				"getProductivityTypeList", inpDoc, "listProductivityType");

		YFCDocument outDoc = null;

		// The custom path is taken only for the exact value Y; any other value, or none, uses the
		// entity API.
		if (YFCObject.equals(inpElem.getAttribute("ConsiderProductivityOrTask"),
				"Y")) {
			// EquipmentTypes is stripped before the custom path, which builds its base filter from
			// the attributes and children still left on the root.
			if (inpElem.getChildElement("EquipmentTypes") != null) {
				inpElem.removeChild(inpElem.getChildElement("EquipmentTypes"));
			}
			outDoc = getProductivityTypeListOutput(ctx, inpDoc);
		} else {
			//Make the API call
			outDoc = YCPEntityApi.getInstance().invoke(ctx,
					"listProductivityType", inpDoc);
		}

		return outDoc.getDocument();
	}

	/**
	 * Builds a where clause for YFS_PRODUCTIVITY_TYPE from the root's remaining filters, adds an
	 * AND group of EXISTS subqueries for the TaskTypes and ProductivityList filters, lists the
	 * matching types and renders them through the getProductivityTypeList template.
	 */
	private YFCDocument getProductivityTypeListOutput(YFSContext ctx,
			YFCDocument inpDoc) {
		YFCElement inpElem = inpDoc.getDocumentElement();
		String sTaskTypeWhereClause = null;
		String sProductivityWhereClause = null;

		// Only the first TaskType under TaskTypes contributes a filter; the whole TaskTypes child
		// is removed afterwards, with or without a TaskType, so it never feeds the base filter.
		YFCElement taskTypesElem = inpElem.getChildElement("TaskTypes");
		if (taskTypesElem != null) {
			YFCElement taskTypeElem = taskTypesElem.getChildElement("TaskType");
			if (taskTypeElem != null) {
				YFCQueryBuilder.EntityNode node = YFS_Task_TypeDBHome.getInstance()
						.getWhereClauseNode(ctx, taskTypeElem);
				YFCQueryBuilder qb = new YFCQueryBuilder();
				sTaskTypeWhereClause = qb.getWhereClause(node);
			}
			inpElem.removeChild(taskTypesElem);
		}

		// Starts empty so that, with no Productivity filter, later checks see a size of zero
		// instead of null.
		List<YFS_Productivity> productivityList = new ArrayList<YFS_Productivity>();
		YFCElement productivityListElem = inpElem
				.getChildElement("ProductivityList");
		if (productivityListElem != null) {
			YFCElement productivityElem = productivityListElem
					.getChildElement("Productivity");
			if (productivityElem != null) {
				YFCQueryBuilder.EntityNode node = YFS_ProductivityDBHome.getInstance()
						.getWhereClauseNode(ctx, productivityElem);
				YFCQueryBuilder qb = new YFCQueryBuilder();
				sProductivityWhereClause = qb.getWhereClause(node);

				// Only these two columns are read back, which is all the EXISTS clause below needs
				// from each productivity row.
				Set<String> productivityColSet = new HashSet<String>();
				productivityColSet.add("OrganizationCode");
				productivityColSet.add("ProductivityType");

				// The productivity rows are fetched with no practical row limit
				// (Integer.MAX_VALUE), and each one becomes its own OR term below.
				productivityList = YFS_ProductivityDBHome.getInstance()
						.listWithWhere(ctx, sProductivityWhereClause,
								Integer.MAX_VALUE, productivityColSet);
			}
			// ProductivityList is removed whether or not it held a Productivity, again keeping it
			// out of the base filter.
			inpElem.removeChild(productivityListElem);
		}

		// By now the root holds only plain productivity-type filters, because TaskTypes,
		// ProductivityList and EquipmentTypes have been removed.
		YFCQueryBuilder.EntityNode node = YFS_Productivity_TypeDBHome.getInstance()
				.getWhereClauseNode(ctx, inpElem, true);
		YFCQueryBuilder qb = new YFCQueryBuilder();
		PLTQueryBuilder productivityTypeBuilder = qb.getWhereClausePS(node);

		// The extra group is added only when at least one sub-filter exists; otherwise the base
		// filter stands alone.
		if (sTaskTypeWhereClause != null || sProductivityWhereClause != null) {

			// Opens the outer group closed at the end of this block, so the two EXISTS tests are
			// ANDed with the base filter as one unit.
			productivityTypeBuilder.appendAND().appendOpenParenthesis();

			if (sTaskTypeWhereClause != null) {
				// A correlated EXISTS: a productivity type passes if some task type matches the
				// task-type filter and shares its organization code and productivity type.
				productivityTypeBuilder
						.append(" EXISTS ( SELECT 'CONST' FROM YFS_TASK_TYPE ");
				productivityTypeBuilder.append(sTaskTypeWhereClause);
				productivityTypeBuilder
						.append(" AND YFS_TASK_TYPE.ORGANIZATION_CODE=YFS_PRODUCTIVITY_TYPE.ORGANIZATION_CODE ");
				productivityTypeBuilder
						.append(" AND YFS_TASK_TYPE.PRODUCTIVITY_TYPE=YFS_PRODUCTIVITY_TYPE.PRODUCTIVITY_TYPE ");

				// Closes the task-type EXISTS parenthesis opened by the literal text above.
				productivityTypeBuilder.appendCloseParenthesis();
			}

			if (sProductivityWhereClause != null) {
				// OR joins the two EXISTS tests, so a type passes if either the task-type or the
				// productivity filter matches it.
				if (sTaskTypeWhereClause != null) {
					productivityTypeBuilder.appendOR();
				}

				// Opens both the EXISTS and the WHERE parenthesis; both are closed further down,
				// on either branch.
				productivityTypeBuilder
						.append(" EXISTS ( SELECT 'CONST' FROM YFS_PRODUCTIVITY_TYPE PROD_TYPE WHERE ( ");
				// Each productivity row becomes one term. Two rows (P1,O1) and (P2,O2) give
				// ((type=P1 AND org=O1) OR (type=P2 AND org=O2)).
				if (productivityList.size() > 0) {

					Iterator itr = productivityList.iterator();
					while (itr.hasNext()) {
						YFS_Productivity oProductivity = (YFS_Productivity) itr
								.next();
						productivityTypeBuilder.appendOpenParenthesis();
						productivityTypeBuilder.appendString(
								"PROD_TYPE.PRODUCTIVITY_TYPE", "=",
								oProductivity.getProductivity_Type());
						productivityTypeBuilder.appendAND();
						productivityTypeBuilder.appendString(
								"PROD_TYPE.ORGANIZATION_CODE", "=",
								oProductivity.getOrganization_Code());
						productivityTypeBuilder.appendCloseParenthesis();
						// OR is appended only when another row follows, so no dangling OR ends the
						// list.
						if (itr.hasNext()) {
							productivityTypeBuilder.appendOR();
						}
					}

					// Closes the WHERE parenthesis opened with the EXISTS text.
					productivityTypeBuilder.appendCloseParenthesis();

					// Correlates the PROD_TYPE alias with the outer table so only the outer row
					// itself can satisfy the subquery.
					productivityTypeBuilder
							.append(" AND PROD_TYPE.ORGANIZATION_CODE=YFS_PRODUCTIVITY_TYPE.ORGANIZATION_CODE ");
					productivityTypeBuilder
							.append(" AND PROD_TYPE.PRODUCTIVITY_TYPE=YFS_PRODUCTIVITY_TYPE.PRODUCTIVITY_TYPE ");
				} else {
					// With a productivity filter that matched no rows, 1 = 2 makes this EXISTS
					// false. Only the task-type EXISTS, if present, can then admit types, and with
					// no task-type filter the result is empty.
					productivityTypeBuilder.append(" 1 = 2 ");
					productivityTypeBuilder.appendCloseParenthesis();
				}
				// Closes the EXISTS parenthesis on both branches.
				productivityTypeBuilder.appendCloseParenthesis();
			}

			// Closes the outer group opened with appendAND. Parentheses balance as group, EXISTS,
			// WHERE, each row's pair, then WHERE, EXISTS and group closed in reverse.
			productivityTypeBuilder.appendCloseParenthesis();
		}

		cat.debug("productivityType whereClause : "
				+ productivityTypeBuilder.getReadableWhereClause());

		// All matching productivity types are loaded, again without a practical row limit.
		List<YFS_Productivity_Type> productivityTypeList = YFS_Productivity_TypeDBHome.getInstance()
				.listWithWhere(ctx, productivityTypeBuilder, Integer.MAX_VALUE);

		// The output template is appended into inpDoc as a Template child; if none is attached,
		// the request is refused with YCP0048.
		YCPTemplateManager.getInstance().appendTemplate(ctx,
				"getProductivityTypeList", inpDoc);

		if (inpDoc.getDocumentElement().getChildElement("Template") == null) {
			throw new YFCException("YCP0048");
		}

		YFCElement tplElem = inpDoc.getDocumentElement()
				.getChildElement("Template").getFirstChildElement();

		if (cat.isDebugEnabled()) {
			cat.verbose("Template Obtained: " + tplElem);
		}

		// A Template with no child element, or a template without ProductivityType, leaves this
		// null.
		YFCElement productivityTypeTemplate = tplElem == null ? null : tplElem
				.getChildElement("ProductivityType", true);

		YFCDocument outDoc = YFCDocument.createDocument("ProductivityTypeList");
		// When no ProductivityType template is found, the method returns an empty
		// ProductivityTypeList root instead of failing.
		if (productivityTypeTemplate != null) {
			YFCElement outElem = outDoc.getDocumentElement();

			for (Iterator i = productivityTypeList.iterator(); i.hasNext();) {
				YFS_Productivity_Type oProdType = (YFS_Productivity_Type) i
						.next();
				// Each row is rendered through the same template element and appended under the
				// list root in query order.
				YFCElement elem = oProdType.getXML(outDoc,
						productivityTypeTemplate);
				outElem.appendChild(elem);
			}
		}

		return outDoc;
	}

	/**
	 * This api helps to get the various records of timesheet entered by
	 * specified user or all users for a set of days
	 * 
	 * @param env
	 * @param inDoc
	 */
	public Document getUserTimeSheet(YFSEnvironment env, Document inDoc) {
		cat.beginTimer("getUserTimeSheet");
		if ( YFCLogManager.verboseEnabled ) {
			cat.verbose("Parameters:" + YFCLogUtil.toString(env) + ":"
					+ YFCLogUtil.toString(inDoc));
		}

		try {
			YFSContext ctx = getContext(env);
			YFCDocument inpDoc = YFCDocument.getDocumentFor(inDoc);
			// The timesheet helper takes the context in its constructor; the records, users and
			// days it returns come from the input document.
			YCPUserTimeSheet oUserTimeSheet = new YCPUserTimeSheet(ctx);
			YFCDocument outDoc = oUserTimeSheet.getUserTimeSheet(inpDoc);
			return outDoc.getDocument();
		} finally {
			cat.endTimer("getUserTimeSheet");
		}
	}


	/**
	 * Update the record in the YFS_Productivity table
	 * 
	 * @param env
	 * @param inDoc
	 * @return Document
	 */
	public Document modifyProductivity(YFSEnvironment env, Document inDoc) {

		// Updates the productivity record, then reassigns the task linked to that productivity to
		// the input UserId, if both exist.
		YFSContext ctx = getContext(env);
		YFCDocument inpDoc = YFCDocument.getDocumentFor(inDoc);

		YFCElement inpEle = inpDoc.getDocumentElement();
		String sProductivityKey = inpEle.getAttribute("ProductivityKey");
		// The key is required up front; it is needed both for the entity update and for finding
		// the linked task.
		if (YFCObject.isVoid(sProductivityKey)) {
			YFCException e = new YFCException("YCP0046");
			e.setAttribute("ProductivityKey", sProductivityKey);
			throw e;
		}

		//attach the template
		YCPTemplateManager.getInstance().setEntityTemplate(ctx,
				"modifyProductivity", inpDoc, "modifyProductivity");

		//Make the API call
		YFCDocument outDoc = YCPEntityApi.getInstance().invoke(ctx,
				"modifyProductivity", inpDoc);
		//update the assignment of the task linked to this productivity
		cat.debug("Productivity key of the task:::" + sProductivityKey);
		YFS_Task oTask = null;
		// Looks up the task by its PRODUCTIVITY_KEY column, so the task that createProductivity
		// linked to this record is the one reassigned.
		PLTQueryBuilder oPLT = new PLTQueryBuilder();
		oPLT.appendWHERE().appendString("PRODUCTIVITY_KEY", "=",
				sProductivityKey);
		oTask = YFS_TaskDBHome.getInstance().selectWithWhere(ctx, oPLT);

		// Without a linked task or a UserId in the input, only the productivity record changes.
		if (!YFCObject.isVoid(oTask)
				&& !YFCObject.isVoid(inpEle.getAttribute("UserId"))) {
			oTask.setAssigned_To_User_Id(inpEle.getAttribute("UserId"));
			// The task update runs after the productivity update, in the same context.
			YFS_TaskDBHome.getInstance().update(ctx, oTask);
		}
		return outDoc.getDocument();
	}

	/**
	 * Time values in the input are first converted by the summary helper, then the modified type
	 * is written through the entity API with the template element passed in explicitly.
	 */
	public Document modifyProductivityType(YFSEnvironment env, Document inDoc) {
		YFSContext ctx = getContext(env);
		YFCDocument inpDoc = YFCDocument.getDocumentFor(inDoc);

		//Handle input in the local time of the user
		YCPProductivitySummary oProdSumm = new YCPProductivitySummary(
				getContext(env));
		// The conversion works on the input root in place, so the entity API below sees the
		// converted values.
		oProdSumm.handleInputInTimeFormat(inpDoc.getDocumentElement());

		//attach the template
		YFCElement templateElem = YCPTemplateManager.getInstance()
				.setEntityTemplate(ctx, "modifyProductivityType", inpDoc,
						"modifyProductivityType");

		//Make the API call
		YFCDocument outDoc = YCPEntityApi.getInstance().invoke(ctx, "modifyProductivityType",
				inpDoc, templateElem);
		return outDoc.getDocument();
	}

	public Document getQuestionHierarchyWithAnswerSet(YFSEnvironment oEnv,
			Document inXMLDoc) {
		cat.beginTimer("getQuestionHierarchyWithAnswerSet");
		if ( YFCLogManager.verboseEnabled ) {
			cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":"
					+ YFCLogUtil.toString(inXMLDoc));
		}

		try {
			YFSContext ctx = getContext(oEnv);
			YFCDocument inpDoc = YFCDocument.getDocumentFor(inXMLDoc);
			// The question helper is given the context and input both when built and when asked
			// for output.
			YCPQuestionTypeAddress questionImpl = new YCPQuestionTypeAddress(
					ctx, inpDoc);
			YFCDocument oDoc = questionImpl.getOutputDocument(ctx, inpDoc);
			return oDoc.getDocument();
		} finally {
			cat.endTimer("getQuestionHierarchyWithAnswerSet");
		}

	}

	/**
	 * Routes on the Action attribute: the exact value DELETE deletes the region and returns null,
	 * and anything else updates it and returns the helper's document.
	 */
	public Document changeRegion(YFSEnvironment env, Document inDoc) {
		cat.beginTimer("changeRegion");
		if ( YFCLogManager.verboseEnabled ) {
			cat.verbose("Parameters:" + YFCLogUtil.toString(env) + ":"
					+ YFCLogUtil.toString(inDoc));
		}

		try {
			YFSContext ctx = getContext(env);
			YFCDocument inpDoc = YFCDocument.getDocumentFor(inDoc);
			YFCElement oTest = inpDoc.getDocumentElement();
			YCPManageRegion ManageRegion = new YCPManageRegion();
			// The comparison is on the literal DELETE, so any other value, including a missing
			// Action, takes the change branch.
			if (YFCObject.equals(oTest.getAttribute("Action"), "DELETE")) {
				ManageRegion.deleteRegion(ctx, inpDoc);
				return null;
			} else {
				YFCDocument outDoc = ManageRegion.changeRegion(ctx, inpDoc);
				return outDoc.getDocument();
			}
		} finally {
			cat.endTimer("changeRegion");
		}
	}

	/**
	 * Each region call builds a new YCPManageRegion; creation returns the helper's output document
	 * without a null check.
	 */
	public Document createRegion(YFSEnvironment env, Document inDoc) {
		cat.beginTimer("createRegion");
		if ( YFCLogManager.verboseEnabled ) {
			cat.verbose("Parameters:" + YFCLogUtil.toString(env) + ":"
					+ YFCLogUtil.toString(inDoc));
		}

		try {
			YFSContext ctx = getContext(env);
			YFCDocument inpDoc = YFCDocument.getDocumentFor(inDoc);
			YCPManageRegion ManageRegion = new YCPManageRegion();
			YFCDocument outDoc = ManageRegion.createRegion(ctx, inpDoc);
			return outDoc.getDocument();
		} finally {
			cat.endTimer("createRegion");
		}
	}

	/**
	 * Delegates to a fresh YCPGetRegionDetails; the timer is closed in the finally whatever the
	 * outcome.
	 */
	public Document getRegionDetails(YFSEnvironment env, Document inDoc) {
		cat.beginTimer("getRegionDetails");
		if ( YFCLogManager.verboseEnabled ) {
			cat.verbose("Parameters:" + YFCLogUtil.toString(env) + ":"
					+ YFCLogUtil.toString(inDoc));
		}

		try {
			YFSContext ctx = getContext(env);
			YFCDocument inpDoc = YFCDocument.getDocumentFor(inDoc);
			YCPGetRegionDetails RegionDetails = new YCPGetRegionDetails();
			YFCDocument outDoc = RegionDetails.getRegionDetails(ctx, inpDoc);
			return outDoc.getDocument();
		} finally {
			cat.endTimer("getRegionDetails");
		}
	}

	/**
	 * Delegates to a fresh YCPGetRegionList and unwraps its result.
	 */
	public Document getRegionList(YFSEnvironment env, Document inDoc) {
		cat.beginTimer("getRegionList");
		if ( YFCLogManager.verboseEnabled ) {
			cat.verbose("Parameters:" + YFCLogUtil.toString(env) + ":"
					+ YFCLogUtil.toString(inDoc));
		}

		try {
			YFSContext ctx = getContext(env);
			YFCDocument inpDoc = YFCDocument.getDocumentFor(inDoc);
			YCPGetRegionList RegionList = new YCPGetRegionList();
			YFCDocument outDoc = RegionList.getRegionList(ctx, inpDoc);
			return outDoc.getDocument();
		} finally {
			cat.endTimer("getRegionList");
		}
	}

	/**
	 * This API will fetch list of regions and region attributes
	 * 
	 * @param env
	 * @param inDoc
	 * @return
	 */

	public Document getRegionSchemaList(YFSEnvironment env, Document inDoc) {
		// The schema list (regions and their attributes) comes from a fresh
		// YCPGetRegionSchemaList.
		cat.beginTimer("getRegionSchemaList");
		if ( YFCLogManager.verboseEnabled ) {
			cat.verbose("Parameters:" + YFCLogUtil.toString(env) + ":"
					+ YFCLogUtil.toString(inDoc));
		}

		try {
			YFSContext ctx = getContext(env);
			YFCDocument inpDoc = YFCDocument.getDocumentFor(inDoc);
			YCPGetRegionSchemaList RegionSchemaList = new YCPGetRegionSchemaList();
			YFCDocument outDoc = RegionSchemaList.getRegionSchemaList(ctx,
					inpDoc);
			return outDoc.getDocument();
		} finally {
			cat.endTimer("getRegionSchemaList");
		}
	}
	
	
	/**
	 * Usage details come from YCPGetRegionUsageDetails; the method only converts the documents and
	 * times the call.
	 */
	public Document getRegionUsageDetails(YFSEnvironment env,
			Document inXmlDoc) {
		cat.beginTimer("getRegionUsageDetails");
		if ( YFCLogManager.verboseEnabled ) {
			cat.verbose("Parameters:" + YFCLogUtil.toString(env) + ":"
					+ YFCLogUtil.toString(inXmlDoc));
		}
		try {
			
			YFSContext ctx = getContext(env);
			YFCDocument inpDoc = YFCDocument.getDocumentFor(inXmlDoc);
			YCPGetRegionUsageDetails oMgr = new YCPGetRegionUsageDetails();
			YFCDocument outDoc = oMgr.getRegionUsageDetails(ctx, inpDoc);
			return outDoc.getDocument();

		} finally {
			cat.endTimer("getRegionUsageDetails");
		}
	}

	/**
	 * Extensions registered under beforeAcceptTasksEP run first with a struct built from the
	 * input; unlike the completion and in-progress paths, the struct's canProceed flag is not
	 * consulted here.
	 */
	public Document acceptTasks(YFSEnvironment env, Document inDoc) {
		cat.beginTimer("acceptTasks");
		
		YSCDocumentStruct docStruct = new YSCDocumentStruct(
				YFCDocument.getDocumentFor(inDoc));
		YCPExtensionPointRegistry epr = YCPExtensionPointRegistry.getInstance();
		epr.invokeExtensions(getContext(env),
				"com.pelmevel.ysc.ep.beforeAcceptTasksEP", docStruct);		
		
		if ( YFCLogManager.verboseEnabled ) {
			cat.verbose("Parameters:" + YFCLogUtil.toString(env) + ":"
					+ YFCLogUtil.toString(inDoc));
		}

		try {
			YFSContext oEnv = getContext(env);
			YFCDocument inpDoc = YFCDocument.getDocumentFor(inDoc);
			//Lock the tasks selected
			YCPLockTask oLockTask = new YCPLockTask();
			// YCPLockTask locks the selected tasks for the caller; its output is unwrapped without
			// a null check.
			YFCDocument outDoc = oLockTask.acceptTasks(oEnv, inpDoc);
			return outDoc.getDocument();
		} finally {
			cat.endTimer("acceptTasks");
		}
	}

	/**
	 * Finds the task's enterprise, lets a beforeCancelTask user exit for that enterprise replace
	 * the input, refuses summary tasks, then applies the input to the task and cancels it.
	 */
	public Document cancelTask(YFSEnvironment env, Document inDoc) {
		cat.beginTimer("cancelTask");
		if ( YFCLogManager.verboseEnabled ) {
			cat.verbose("Parameters:" + YFCLogUtil.toString(env) + ":"
					+ YFCLogUtil.toString(inDoc));
		}

		try {
			YFSContext oEnv = getContext(env);
			// Stays empty when the input has neither a usable TaskKey nor TaskId, or the task is
			// not found; the user exit is then looked up with an empty enterprise code.
			String eCode = "";
			YFCDocument inpDoc = YFCDocument.getDocumentFor(inDoc);
			YFCElement taskElement = inpDoc.getDocumentElement();
			cat.debug("YCPBeforeCancelTaskUE: task Element" + taskElement);
			// TaskKey takes precedence: TaskId is used only when TaskKey is absent or null.
			if (taskElement.hasAttribute("TaskKey")
					&& !YFCObject.isNull(taskElement
							.getAttribute("TaskKey"))) {
				YFS_Task eTask = YFS_TaskDBHome.getInstance().selectWithPK(
						oEnv,
						taskElement
								.getAttribute("TaskKey"));
				// A missing task yields an empty code rather than an error here; the lookup
				// further down may still fail.
				eCode = YFCObject.isNull(eTask) ? "" : eTask.getEnterprise_Key();
			} else if (taskElement.hasAttribute("TaskId")
					&& !YFCObject.isNull(taskElement
							.getAttribute("TaskId"))) {
				PLTQueryBuilder oPLT = new PLTQueryBuilder();
				// Looks the task up by its TASK_ID column.
				oPLT.appendWHERE().appendString(
						"TASK_ID", "=",
						taskElement
								.getAttribute("TaskId"));
				YFS_Task eTask = YFS_TaskDBHome.getInstance().selectWithWhere(
						oEnv,
						oPLT);
				eCode = YFCObject.isNull(eTask) ? "" : eTask.getEnterprise_Key();
			}
			cat.debug("YCPBeforeCancelTaskUE: Enterprise Code" + eCode);
			try {
				YCPBeforeCancelTaskUE ue = (YCPBeforeCancelTaskUE) YFSUserExitHelper
						.getUserExit(oEnv, eCode, "ycp.ue.beforeCancelTask.class");
				// A null exit means none is configured, so inpDoc remains the parsed caller input.
				if (ue != null) {
					//change the default error code
					YSCUserExitProxy proxy = (YSCUserExitProxy)ue;
					proxy.setDefaultErrorCode("YCP0053");
					// The exit receives the caller's original inDoc, and whatever document it
					// returns replaces inpDoc for the rest of the cancel.
					Document temp = ue.beforeCancelTask(oEnv.getEnvironment(),
							inDoc);
					inpDoc = YFCDocument.getDocumentFor(temp);
				}
			} catch (YFSUserExitException e) {
				// A failing exit is rewrapped with an added YCP0053 detail naming
				// beforeCancelTask.
				YFCException ex = new YFCException(e);

				YFCErrorDetails oError = new YFCErrorDetails("YCP0053",
						"beforeCancelTask");
				throw ex.addError(oError);
			}

			YFCElement root = inpDoc.getDocumentElement();
			// SelectMethod=WAIT is written onto the root that getTaskObject receives, so it
			// travels with the task lookup.
			root.setAttribute("SelectMethod", "WAIT");

			YFS_Task oTask = YFS_TaskCustomDBHome.getInstance().getTaskObject(oEnv,
					root);
			//summary tasks cannot be cancelled
			if (YFCUtils.equals(oTask.getIs_Summary_Task(), "Y")) {
				// The refusal carries the task's key, id and type so the caller can tell which
				// task was summary-only.
				YFCException ex = new YFCException("YCP0213");
				ex.setAttribute("TaskKey", oTask.getTask_Key());
				ex.setAttribute("TaskId", oTask.getTask_Id());
				ex.setAttribute("TaskType", oTask.getTask_Type());
				throw ex;
			}
			
			// Input attributes are read onto the loaded task before cancelling, so values in the
			// request overlay the stored ones.
			oTask.readXML(root);
			oTask.cancelTaskWithProxy();
			// Details are fetched under the name cancelTask; a null result is returned as null.
			YFCDocument outDoc = oTask.getTaskDetails("cancelTask");
			if (outDoc == null) {
				return null;
			}
			return outDoc.getDocument();
		}

		finally {
			cat.endTimer("cancelTask");
		}
	}

	public Document changeBatch(YFSEnvironment env, Document inDoc) {
		cat.beginTimer("changeBatch");
		if ( YFCLogManager.verboseEnabled ) {
			cat.verbose("Parameters:" + YFCLogUtil.toString(env) + ":"
					+ YFCLogUtil.toString(inDoc));
		}

		// changeBatch, createBatch, registerBatchCompletion and undoBatch cast env straight to
		// YFSContext instead of going through getContext, so a different environment type fails
		// with ClassCastException.
		try {
			YFCDocument inpDoc = YFCDocument.getDocumentFor(inDoc);
			YCPBatchManager oImpl = new YCPBatchManager();
			YFCElement inRoot = inpDoc.getDocumentElement();
			// A document with no root element is refused with a plain null element message before
			// the batch manager is called.
			if (inRoot == null) {
				throw new YFCException("null element");
			}
			YFCDocument outDoc = oImpl.changeBatch((YFSContext) env, inpDoc);
			return outDoc.getDocument();
		} finally {
			cat.endTimer("changeBatch");
		}
	}

	/**
	 * Resolves the enterprise and runs the beforeChangeTask exit like cancelTask, loads the task,
	 * validates holds and parent, applies the change through an activity-group proxy or directly,
	 * then marks tasks available when the new status is 1100.
	 */
	public Document changeTask(YFSEnvironment env, Document inDoc) {

		cat.beginTimer("changeTask");
		if ( YFCLogManager.verboseEnabled ) {
			cat.verbose("Parameters:" + YFCLogUtil.toString(env) + ":"
					+ YFCLogUtil.toString(inDoc));
		}

		try {
			YFSContext oEnv = getContext(env);
			YFCDocument inpDoc = YFCDocument.getDocumentFor(inDoc);
			String eCode = "";
			YFCElement taskElement = inpDoc.getDocumentElement();
			cat.debug("YCPBeforeChangeTaskUE: task element:" + taskElement);
			//Get the Task Object
			if (taskElement.hasAttribute("TaskKey")
					&& !YFCObject.isNull(taskElement
							.getAttribute("TaskKey"))) {
				// Same enterprise lookup as cancelTask: TaskKey first, TaskId second, empty code
				// otherwise.
				YFS_Task eTask = YFS_TaskDBHome.getInstance().selectWithPK(
						oEnv,
						taskElement
								.getAttribute("TaskKey"));
				eCode = YFCObject.isNull(eTask) ? "" : eTask.getEnterprise_Key();
			} else if (taskElement.hasAttribute("TaskId")
					&& !YFCObject.isNull(taskElement
							.getAttribute("TaskId"))) {
				PLTQueryBuilder oPLT = new PLTQueryBuilder();
				oPLT.appendWHERE().appendString(
						"TASK_ID", "=",
						taskElement
								.getAttribute("TaskId"));
				YFS_Task eTask = YFS_TaskDBHome.getInstance().selectWithWhere(
						oEnv,
						oPLT);
				eCode = YFCObject.isNull(eTask) ? "" : eTask.getEnterprise_Key();
			}
			cat.debug("YCPBeforeChangeTaskUE: Enterprise Code:" + eCode);
			try {
				YCPBeforeChangeTaskUE ue = (YCPBeforeChangeTaskUE) YFSUserExitHelper
						.getUserExit(oEnv, eCode, "ycp.ue.beforeChangeTask.class");
				if (ue != null) {
					//change the default error code
					YSCUserExitProxy proxy = (YSCUserExitProxy)ue;
					// Sets YCP0053 as the default error code for this exit call, matching the
					// YCP0053 detail added when the exit throws.
					proxy.setDefaultErrorCode("YCP0053");
					Document temp = ue.beforeChangeTask(oEnv.getEnvironment(),
							inDoc);
					// The exit's return value becomes the working document; without an exit inpDoc
					// remains the parsed input.
					inpDoc = YFCDocument.getDocumentFor(temp);
				}
			} catch (YFSUserExitException e) {
				YFCException ex = new YFCException(e);

				YFCErrorDetails oError = new YFCErrorDetails("YCP0053",
						"beforeChangeTask");
				throw ex.addError(oError);
			}

			YFCElement root = inpDoc.getDocumentElement();
			root.setAttribute("SelectMethod", "WAIT");
			// The task is located from the root as it now stands, including any exit changes and
			// SelectMethod=WAIT.
			YFS_Task oTask = YFS_TaskCustomDBHome.getInstance().getTaskObject(oEnv,
					inpDoc.getDocumentElement());
			//The PK fields could be null
			root.setAttribute("TaskKey", oTask.getTask_Key());
			root.setAttribute("TaskId", oTask.getTask_Id());
			// Holds and the parent task are checked against the input before anything is applied
			// to the task.
			oTask.validateHoldsForTask(inpDoc.getDocumentElement());
			oTask.validateParentTask(inpDoc.getDocumentElement());
			//Accept the InternalApp from the API input.
			
			String sIntenalApp = root.getAttribute("InternalApp", "N");

			// InternalApp defaults to N when absent. Right after, AssignedToUserId is copied as
			// the manually assigned user only if the attribute is present, so an empty value still
			// clears it.
			oTask.setInternal_App(sIntenalApp);

			//Set the manually assigned user id for this transaction
			if (root.hasAttribute("AssignedToUserId"))
				oTask.setManually_Assigned_User_Id(root.getAttribute(
						"AssignedToUserId", ""));

			// The proxy is chosen by the task's activity group id; groups without one use the
			// default route.
			YCPTaskInterfaceHandler handler = new YCPTaskInterfaceHandler();
			YCPActivityGroupProxyInterface o = handler
					.getActivityGroupProxyClass(oTask.getActivity_Group_Id());
			if (o != null) {
				//Call the proxy method
				cat.debug("Calling proxy method for change task");
				// The proxy's returned task replaces oTask, so status, organization and assignee
				// below are read from that object.
				oTask = o.changeTaskProxy(oEnv, oTask, inpDoc);
			} else {
				//Call the normal route.
				cat.debug("Calling default implementation for change task");
				// Default route: the input is read onto the task, then changeTask runs.
				oTask.readXML(inpDoc.getDocumentElement());
				oTask.changeTask();
			}

			String orgCode = oTask.getOrganization_Code();
			String asgnUID = oTask.getAssigned_To_User_Id();
			// Only a task whose status is exactly 1100 after the change triggers the availability
			// flag; the assigned user takes precedence over the organization.
			if (YFCObject.equals(oTask.getTask_Status(), "1100")) {
				if (!YFCObject.isVoid(asgnUID)) {
					YFS_User_ActivityCustomDBHome.getInstance().setTaskAvailabilityForUser(oEnv,
							asgnUID, true);
				} else if (!YFCObject.isVoid(orgCode)) {
					YFS_User_ActivityCustomDBHome.getInstance()
							.setTaskAvailabilityForOrganization(oEnv, orgCode, true);
				}
			}

			// Details are returned under the name changeTask, or null when none are produced.
			YFCDocument outDoc = oTask.getTaskDetails("changeTask");
			if (outDoc == null) {
				return null;
			}
			return outDoc.getDocument();
		} finally {
			cat.endTimer("changeTask");
		}
	}

	public Document createBatch(YFSEnvironment env, Document inDoc) {
		cat.beginTimer("createBatch");
		if ( YFCLogManager.verboseEnabled ) {
			cat.verbose("Parameters:" + YFCLogUtil.toString(env) + ":"
					+ YFCLogUtil.toString(inDoc));
		}

		try {
			YFCDocument inpDoc = YFCDocument.getDocumentFor(inDoc);
			YCPBatchManager oImpl = new YCPBatchManager();
			YFCElement inRoot = inpDoc.getDocumentElement();
			if (inRoot == null) {
				throw new YFCException("null element");
			}
			// The batch is created first; availability is then set for the OrganizationCode from
			// the input root, not from the created batch.
			YFCDocument outDoc = oImpl.createBatch((YFSContext) env, inpDoc);
			YFS_User_ActivityCustomDBHome.getInstance().setTaskAvailabilityForOrganization(
					(YFSContext) env,
					inpDoc.getDocumentElement().getAttribute("OrganizationCode"),
					true);
			return outDoc.getDocument();
		} finally {
			cat.endTimer("createBatch");
		}
	}

	/**
	 * Like createBatch, but the batch is built from references by YCPBatchCreator; the input
	 * organization is then marked as having tasks available.
	 */
	public Document createBatchForReferences(YFSEnvironment env, Document inDoc) {
		cat.beginTimer("createBatchForReferences");
		if ( YFCLogManager.verboseEnabled ) {
			cat.verbose("Parameters:" + YFCLogUtil.toString(env) + ":"
					+ YFCLogUtil.toString(inDoc));
		}

		try {
			YFCDocument inpDoc = YFCDocument.getDocumentFor(inDoc);
			YFCElement inRoot = inpDoc.getDocumentElement();
			if (inRoot == null) {
				throw new YFCException("null element");
			}
			YCPBatchCreator o = new YCPBatchCreator();
			YFCDocument outDoc = o.createBatchForReferences((YFSContext) env,
					inpDoc);

			YFS_User_ActivityCustomDBHome.getInstance().setTaskAvailabilityForOrganization(
					(YFSContext) env,
					inpDoc.getDocumentElement().getAttribute("OrganizationCode"),
					true);

			return outDoc.getDocument();

		} finally {
			cat.endTimer("createBatchForReferences");
		}
	}

	/**
	 * Takes the enterprise code straight from EnterpriseKey, runs the beforeCreateTask exit,
	 * builds the task from the input, and either creates and completes it in one step or validates
	 * and creates it and flags availability.
	 */
	public Document createTask(YFSEnvironment env, Document inDoc) {
		cat.beginTimer("createTask");
		if ( YFCLogManager.verboseEnabled ) {
			cat.verbose("Parameters:" + YFCLogUtil.toString(env) + ":"
					+ YFCLogUtil.toString(inDoc));
		}

		try {
			YFSContext oEnv = getContext(env);
			YFCDocument inpDoc = YFCDocument.getDocumentFor(inDoc);
			YFCElement taskElement = inpDoc.getDocumentElement();
			String eCode = "";
			//Determine the enterprise for the user exit
			cat.debug("YCPBeforeCreateTaskUE: Task Element" + taskElement);
			// No task lookup is possible before creation, so the enterprise comes only from the
			// input; without EnterpriseKey the exit is looked up with an empty code.
			if (taskElement.hasAttribute("EnterpriseKey")) {
				eCode = taskElement.getAttribute("EnterpriseKey");
			}
			cat.debug("YCPBeforeCreateTaskUE: Enterprise Code" + eCode);

			cat.debug("Enterprise Code For the YCPBeforeCreateTaskUE is :"
					+ eCode);
			try {
				YCPBeforeCreateTaskUE ue = (YCPBeforeCreateTaskUE) YFSUserExitHelper
						.getUserExit(oEnv, eCode, "ycp.ue.beforeCreateTask.class");
				if (ue != null) {
					//change the default error code put on the exception
					//thrown
					YSCUserExitProxy proxy = (YSCUserExitProxy)ue;
					proxy.setDefaultErrorCode("YCP0053");
					Document temp = ue.beforeCreateTask(oEnv.getEnvironment(),
							inDoc);
					// The exit's returned document replaces inpDoc, and the new task is read from
					// it below.
					inpDoc = YFCDocument.getDocumentFor(temp);
				}
			} catch (YFSUserExitException e) {
				YFCException ex = new YFCException(e);

				YFCErrorDetails oError = new YFCErrorDetails("YCP0053",
						"beforeCreateTask");
				throw ex.addError(oError);
			}

			// A new task object is filled from the possibly exit-modified root.
			YFS_Task oTask = YFS_Task.newInstance(oEnv);
			YFCElement inpElem = inpDoc.getDocumentElement();
			oTask.readXML(inpElem);

			// When CompleteTask is set, the helper creates and completes the task in this same
			// transaction.
			if (inpElem.getBooleanAttribute("CompleteTask")) {
				//if task needs to be completed in the same transaction.
				YCPCreateAndCompleteTask oTaskCompleteHelper = new YCPCreateAndCompleteTask(
						oEnv);
				oTaskCompleteHelper.createAndCompleteTask(inpElem, oTask);
			}

			//if the task got completed in the API, return its details
			if (YFCObject.equals("Y", inpElem.getAttribute("CompleteTask"))) {
				YFCDocument oDoc = oTask.getTaskDetails("createTask");
				return oDoc != null ? oDoc.getDocument() : null;
			}

			// Validation runs after readXML because it needs the task's activity group and type.
			validateTaskType(oEnv, oTask);

			oTask.createTask();
			String orgCode = oTask.getOrganization_Code();
			String asgnUID = oTask.getAssigned_To_User_Id();

			// After creation, the assigned user is marked as having tasks available; with no
			// assignee, the task's organization is marked instead; with neither, nothing is
			// marked.
			if (!YFCObject.isVoid(asgnUID)) {
				YFS_User_ActivityCustomDBHome.getInstance().setTaskAvailabilityForUser(oEnv,
						asgnUID, true);
			} else if (!YFCObject.isVoid(orgCode)) {
				YFS_User_ActivityCustomDBHome.getInstance().setTaskAvailabilityForOrganization(
						oEnv, orgCode,
						true);
			}

			YFCDocument outDoc = oTask.getTaskDetails("createTask");
			if (outDoc == null) {
				return null;
			}
			return outDoc.getDocument();
		} finally {
			cat.endTimer("createTask");
		}

	}

	/**
	 * Validates the user and defaults the active flag before creating a user transaction
	 * constraint through the entity API.
	 */
	public Document createUserTranConstraint(YFSEnvironment env, Document inDoc) {
		YFSContext ctx = getContext(env);
		YFCDocument inpDoc = YFCDocument.getDocumentFor(inDoc);
		YFCElement eRoot = inpDoc.getDocumentElement();
		String active = eRoot.getAttribute("ActiveFlag");
		// An absent or empty ActiveFlag is stored as Y, so new constraints are active unless the
		// input says otherwise.
		if (YFCCommon.isVoid(active)) {
			eRoot.setAttribute("ActiveFlag", "Y");
		}
		String sUser = eRoot.getAttribute("AssignedToUserId");
		// AssignedToUserId is mandatory (YFS10364). When present, the user lookup validates it,
		// and a YFCException from the lookup is rethrown with the id attached.
		if (YFCCommon.isVoid(sUser)) {
			YFCException ye = new YFCException("YFS10364", "AssignedToUserId");
			throw ye;
		} else {
			try {
				YCPFactory.getInstance().getUser(ctx, sUser, null);
			} catch (YFCException ye) {
				ye.setAttribute("AssignedToUserId", sUser);
				throw ye;
			}
		}
		//attach the template
		YCPTemplateManager.getInstance().setEntityTemplate(ctx,
				"createUserTranConstraint", inpDoc, "createUserTranConstraint");

		//Make the API call
		YFCDocument outDoc = YCPEntityApi.getInstance().invoke(ctx,
				"createUserTranConstraint", inpDoc);

		return outDoc.getDocument();
	}

	public Document deleteUserTranConstraint(YFSEnvironment env, Document inDoc)
			throws YFSException, RemoteException {
		YFSContext ctx = getContext(env);
		YFCDocument inpDoc = YFCDocument.getDocumentFor(inDoc);
		// Deletion runs the entity API without attaching a template and returns null.
		YCPEntityApi.getInstance().invoke(ctx, "deleteUserTranConstraint", inpDoc);
		return null;
	}

	/**
	 * Lists base activity groups; a null entity result becomes YCP0045 carrying the full input
	 * XML.
	 */
	public Document getActivityGroupList(YFSEnvironment env, Document inDoc) {
		YFSContext ctx = getContext(env);
		YFCDocument inpDoc = YFCDocument.getDocumentFor(inDoc);

		//add template
		YCPTemplateManager.getInstance().setEntityTemplate(ctx,
				"getActivityGroupList", inpDoc, "listBaseActivityGroup");

		//make the API call
		YFCDocument outDoc = YCPEntityApi.getInstance().invoke(ctx,
				"listBaseActivityGroup", inpDoc);

		if (outDoc == null) {
			YFCException ex = new YFCException("YCP0045");
			ex.setAttribute("Input XML", inpDoc.getString());
			throw ex;
		}
		return outDoc.getDocument();
	}

	/**
	 * Plain list route for activities: template getActivityList on entity API listActivity.
	 */
	public Document getActivityList(YFSEnvironment env, Document inDoc) {
		YFSContext ctx = getContext(env);

		YFCDocument inpDoc = YFCDocument.getDocumentFor(inDoc);

		//add template
		YCPTemplateManager.getInstance().setEntityTemplate(ctx,
				"getActivityList", inpDoc, "listActivity");

		//make the API call
		YFCDocument outDoc = YCPEntityApi.getInstance().invoke(ctx,
				"listActivity", inpDoc);

		return outDoc.getDocument();

	}

	/**
	 * Reads a batch, first from the live batch entity and, if nothing comes back, from the history
	 * entity; when both return null it throws YCP0045 with the input XML.
	 */
	public Document getBatchDetails(YFSEnvironment env, Document inDoc) {
		YFSContext ctx = getContext(env);
		YFCDocument inpDoc = YFCDocument.getDocumentFor(inDoc);
		YFCElement rootElem = inpDoc.getDocumentElement();

		//add template
		YCPTemplateManager.getInstance().setEntityTemplate(ctx,
				"getBatchDetails", inpDoc, "getBatch");
		// A Node overrides OrganizationCode with the node's organization; this happens after the
		// template is attached but before either invoke.
		if (!YFCCommon.isVoid(rootElem.getAttribute("Node"))) {
			String sOrgCode = YFS_Ship_NodeCustomDBHome
					.getOrganizationFromNode(ctx,
							rootElem.getAttribute("Node"));
			rootElem.setAttribute("OrganizationCode", sOrgCode);

			if (cat.isDebugEnabled()) {
				cat.debug("input Element after setting Organization :"
						+ rootElem.toString());
			}
		}
		
		YFCDocument outDoc = YCPEntityApi.getInstance().invoke(ctx, "getBatch",
				inpDoc);

		// Null from getBatch triggers a second attempt: a getBatchH template is attached and
		// getBatchH runs on the same input.
		if (outDoc == null) {
			//if outDoc is null, try YFS_Batch_H
			YCPTemplateManager.getInstance().setEntityTemplate(ctx,
					"getBatchDetails", inpDoc, "getBatchH");
			outDoc = YCPEntityApi.getInstance().invoke(ctx, "getBatchH", inpDoc);
		}

		if (outDoc == null) {
			YFCException ex = new YFCException("YCP0045");
			ex.setAttribute("Input XML", inpDoc.getString());
			throw ex;
		}
		return outDoc.getDocument();
	}

	public Document getBatchList(YFSEnvironment env, Document inDoc) {
		YFSContext ctx = getContext(env);
		YFCDocument inpDoc = YFCDocument.getDocumentFor(inDoc);
		YFCElement rootElem = inpDoc.getDocumentElement();
		// The data filter for getBatchList is applied to the root element before the Node override
		// and the list query.
		rootElem = YSCDataFilter.addFilter(ctx, rootElem, "getBatchList");

		if (inpDoc == null) {
			YFCException ex = new YFCException("YFS10363");
			ex.setAttribute("Input XML", "");
			throw ex;
		}

		if (!YFCCommon.isVoid(rootElem.getAttribute("Node"))) {
			String sOrgCode = YFS_Ship_NodeCustomDBHome
					.getOrganizationFromNode(ctx,
							rootElem.getAttribute("Node"));
			rootElem.setAttribute("OrganizationCode", sOrgCode);

			if (cat.isDebugEnabled()) {
				cat.debug("input Element after setting Organization :"
						+ rootElem.toString());
			}
		}

		YFCDocument outDoc = null;
		// isHistory=true searches the history entity through listBatchH; otherwise listBatch
		// searches the live one.
		if (inpDoc.getDocumentElement().getBooleanAttribute("isHistory")) {
			// search YFS_Batch_H
			YCPTemplateManager.getInstance().setEntityTemplate(ctx,
					"getBatchList", inpDoc, "listBatchH");
			outDoc = YCPEntityApi.getInstance().invoke(ctx, "listBatchH", inpDoc);
		} else {
			// otherwise search YFS_Batch
			YCPTemplateManager.getInstance().setEntityTemplate(ctx,
					"getBatchList", inpDoc, "listBatch");
			outDoc = YCPEntityApi.getInstance().invoke(ctx, "listBatch", inpDoc);
		}

		// A null list result is refused with YCP0045 carrying the input XML.
		if (outDoc == null) {
			YFCException ex = new YFCException("YCP0045");
			ex.setAttribute("Input XML", inpDoc.getString());
			throw ex;
		}
		return outDoc.getDocument();
	}

	public Document getNextTask(YFSEnvironment env, Document inDoc) {
		cat.beginTimer("getNextTask");

		if ( YFCLogManager.verboseEnabled ) {
			cat.verbose("Parameters:" + YFCLogUtil.toString(env) + ":"
					+ YFCLogUtil.toString(inDoc));
		}

		try {
			YFSContext oEnv = getContext(env);
			YFCDocument inpDoc = YFCDocument.getDocumentFor(inDoc);
			//Compute the next task
			YCPTaskScheduler oTaskScheduler = new YCPTaskScheduler();
			// The scheduler decides which task to return; this method only converts, delegates and
			// times.
			YFCDocument outDoc = oTaskScheduler.getNextTask(oEnv, inpDoc);
			return outDoc.getDocument();

		} finally {
			cat.endTimer("getNextTask");
		}
	}

	public Document getTaskDetails(YFSEnvironment env, Document inDoc) {
		cat.beginTimer("getTaskDetails");

		if ( YFCLogManager.verboseEnabled ) {
			cat.verbose("Parameters:" + YFCLogUtil.toString(env) + ":"
					+ YFCLogUtil.toString(inDoc));
		}

		try {

			YFSContext ctx = getContext(env);

			YFCDocument inpDoc = YFCDocument.getDocumentFor(inDoc);
			YCPTaskManagerImpl oImpl = new YCPTaskManagerImpl();
			YFCElement inRoot = inpDoc.getDocumentElement();
			if (inRoot == null) {
				throw new YFCException("null element");
			}
			// The task manager receives the root element and the name getTaskDetails, which it
			// uses alongside the input to build the details.
			YFCDocument outDoc = oImpl.getTaskDetails(ctx, inRoot,
					"getTaskDetails");

			return outDoc.getDocument();
		} finally {
			cat.endTimer("getTaskDetails");
		}
	}

	public Document getTaskList(YFSEnvironment env, Document inDoc) {
		cat.beginTimer("getTaskList");

		if ( YFCLogManager.verboseEnabled ) {
			cat.verbose("Parameters:" + YFCLogUtil.toString(env) + ":"
					+ YFCLogUtil.toString(inDoc));
		}

		try {
			YFSContext ctx = getContext(env);

			YFCDocument inpDoc = YFCDocument.getDocumentFor(inDoc);
			YFCElement rootElem = inpDoc.getDocumentElement();
			// The getTaskList data filter is applied to the root before YCPGetTaskList runs the
			// query.
			rootElem = YSCDataFilter.addFilter(ctx, rootElem, "getTaskList");

			YCPGetTaskList oImpl = new YCPGetTaskList();

			YFCDocument outDoc = oImpl.getTaskList(ctx, inpDoc);
			return outDoc.getDocument();
		} finally {
			cat.endTimer("getTaskList");
		}
	}

	/**
	 * Lists task references through listTaskReference; null output becomes YCP0045 with the input
	 * XML.
	 */
	public Document getTaskReferenceList(YFSEnvironment env, Document inDoc) {
		YFSContext ctx = getContext(env);
		YFCDocument inpDoc = YFCDocument.getDocumentFor(inDoc);
		// added template and make the API call
		YCPTemplateManager.getInstance().setEntityTemplate(ctx,
				"getTaskReferenceList", inpDoc, "listTaskReference");
		YFCDocument outDoc = YCPEntityApi.getInstance().invoke(ctx,
				"listTaskReference", inpDoc);

		if (outDoc == null) {
			YFCException ex = new YFCException("YCP0045");
			ex.setAttribute("Input XML", inpDoc.getString());
			throw ex;
		}
		return outDoc.getDocument();
	}

	public Document getTaskSummary(YFSEnvironment env, Document inDoc) {
		cat.beginTimer("getTaskSummary");
		if ( YFCLogManager.verboseEnabled ) {
			cat.verbose("Parameters:" + YFCLogUtil.toString(env) + ":"
					+ YFCLogUtil.toString(inDoc));
		}

		try {
			YFSContext ctx = getContext(env);
			YFCDocument inpDoc = YFCDocument.getDocumentFor(inDoc);
			YCPTaskSummaryManager oTaskSummaryMgr = new YCPTaskSummaryManager();
			YFCElement inRoot = inpDoc.getDocumentElement();
			// An input with no root element is refused before the summary manager runs.
			if (inRoot == null) {
				throw new YFCException("null element");
			}
			YFCDocument outDoc = oTaskSummaryMgr.getTaskSummary(ctx, inpDoc);
			return outDoc.getDocument();
		} finally {
			cat.endTimer("getTaskSummary");
		}

	}

	/**
	 * Reads one task type. At least one of TaskTypeKey, Node or OrganizationCode is required; a
	 * Node replaces OrganizationCode with its own organization before getTaskType runs.
	 */
	public Document getTaskTypeDetails(YFSEnvironment env, Document inDoc) {
		YFSContext oEnv = getContext(env);

		YFCDocument inpDoc = YFCDocument.getDocumentFor(inDoc);
		YFCElement root = inpDoc.getDocumentElement();
		String sNode = root.getAttribute("Node");
		String sOrganizationCode = root.getAttribute("OrganizationCode");
		String sTaskTypeKey = root.getAttribute("TaskTypeKey");
		// With all three empty the call fails with YCP0097; supplying any single one is enough to
		// proceed.
		if (YFCCommon.isVoid(sTaskTypeKey) && YFCCommon.isVoid(sNode)
				&& YFCCommon.isVoid(sOrganizationCode)) {
			YFCException ex = new YFCException("YCP0097");
			ex.setAttribute("OrganizationCode", sOrganizationCode);
			ex.setAttribute("Node", sNode);
			throw ex;
		}

		if (!YFCCommon.isVoid(sOrganizationCode)) {
			YCPFactory.getInstance().getOrganization(oEnv, sOrganizationCode);
		}
		if (!YFCCommon.isVoid(sNode)) {
			// The ship node is looked up before its organization is read and written over the
			// input's OrganizationCode.
			YCPFactory.getInstance().getShipNode(oEnv, sNode);
			//if we have a node, override the organizationCode
			String sOrgCode = YFS_Ship_NodeCustomDBHome
					.getOrganizationFromNode(oEnv, sNode);
			root.setAttribute("OrganizationCode", sOrgCode);
			cat.debug("Organization after setting:" + sOrgCode);
		}

		//added template and make the API call
		YCPTemplateManager.getInstance().setEntityTemplate(oEnv,
				"getTaskTypeDetails", inpDoc, "getTaskType");

		YFCDocument outDoc = YCPEntityApi.getInstance().invoke(oEnv, "getTaskType",
				inpDoc);

		if (outDoc == null) {
			YFCException ex = new YFCException("YCP0045");
			ex.setAttribute("Input XML", inpDoc.getString());
			throw ex;
		}
		return outDoc.getDocument();
	}

	/**
	 * Same organization and node handling as getTaskTypeDetails, but without the required-field
	 * check, then listTaskType.
	 */
	public Document getTaskTypeList(YFSEnvironment env, Document inDoc) {
		cat.debug("**************************************************************************");
		cat.debug("Inside getTaskTypeList");
		YFSContext ctx = getContext(env);

		YFCDocument inpDoc = YFCDocument.getDocumentFor(inDoc);
		YFCElement root = inpDoc.getDocumentElement();
		String sNode = root.getAttribute("Node");
		String sOrganizationCode = root.getAttribute("OrganizationCode");

		cat.debug("Node:" + sNode + ":Org:" + sOrganizationCode);
		if (!YFCCommon.isVoid(sOrganizationCode)) {
			YCPFactory.getInstance().getOrganization(ctx, sOrganizationCode);
		}
		if (!YFCCommon.isVoid(sNode)) {
			YCPFactory.getInstance().getShipNode(ctx, sNode);
			//if we have a node, override the orgainzation
			String sOrgCode = YFS_Ship_NodeCustomDBHome
					.getOrganizationFromNode(ctx, sNode);
			root.setAttribute("OrganizationCode", sOrgCode);
			cat.debug("Organization after setting:" + sOrgCode);
		}

		//add template and make the API call
		YCPTemplateManager.getInstance().setEntityTemplate(ctx,
				"getTaskTypeList", inpDoc, "listTaskType");

		YFCDocument outDoc = YCPEntityApi.getInstance().invoke(ctx, "listTaskType",
				inpDoc);

		if (outDoc == null) {
			YFCException ex = new YFCException("YCP0045");
			ex.setAttribute("Input XML", inpDoc.getString());
			throw ex;
		}

		return outDoc.getDocument();
	}

	/**
	 * Gives details of the user constraints for a specific user for a day or
	 * set of days
	 * 
	 * @param env
	 * @param inDoc
	 */
	public Document getUserConstraintDetails(YFSEnvironment env, Document inDoc) {
		cat.beginTimer("getUserConstraintDetails");
		if ( YFCLogManager.verboseEnabled ) {
			cat.verbose("Parameters:" + YFCLogUtil.toString(env) + ":"
					+ YFCLogUtil.toString(inDoc));
		}

		try {
			YFCDocument inpDoc = YFCDocument.getDocumentFor(inDoc);
			YCPUserConstraints oUserConstraints = new YCPUserConstraints();
			// The constraints helper gets env cast directly to YFSContext, so a non-YFSContext
			// environment fails with ClassCastException here.
			YFCDocument outDoc = oUserConstraints
					.getUserConstraintDetails((YFSContext) env, inpDoc);
			return outDoc.getDocument();
		} finally {
			cat.endTimer("getUserConstraintDetails");
		}
	}

	/**
	 * This api is usefull get the various records of User Constraint added user
	 * or all user for a set of days
	 * 
	 * @param env
	 * @param inDoc
	 */
	public Document getUserConstraintList(YFSEnvironment env, Document inDoc) {
		cat.beginTimer("getUserConstraintList");
		if ( YFCLogManager.verboseEnabled ) {
			cat.verbose("Parameters:" + YFCLogUtil.toString(env) + ":"
					+ YFCLogUtil.toString(inDoc));
		}

		try {
			YFCDocument inpDoc = YFCDocument.getDocumentFor(inDoc);
			YCPUserConstraints oUserConstraints = new YCPUserConstraints();
			// Same direct cast as getUserConstraintDetails; the list is built by
			// YCPUserConstraints.
			YFCDocument outDoc = oUserConstraints
					.getUserConstraintList((YFSContext) env, inpDoc);
			return outDoc.getDocument();
		} finally {
			cat.endTimer("getUserConstraintList");
		}
	}

	public Document getUserTranConstraintDetails(YFSEnvironment env,
			Document inDoc) {
		YFSContext ctx = getContext(env);
		YFCDocument inpDoc = YFCDocument.getDocumentFor(inDoc);
		//add template

		YCPTemplateManager.getInstance().setEntityTemplate(ctx,
				"getUserTranConstraintDetails", inpDoc, "getUserTranConstraint");
		//make the API call
		YFCDocument outDoc = YCPEntityApi.getInstance().invoke(ctx,
				"getUserTranConstraint", inpDoc);
		// A missing constraint record is reported as YCP0045 naming the user transaction
		// constraints table.
		if (outDoc != null) {
			return outDoc.getDocument();
		} else {
			YFCException e = new YFCException("YCP0045");
			e.setAttribute("TableName", YFS_User_Tran_ConstraintsDBHome
					.getInstance().getTableName());
			throw e;
		}
	}

	/**
	 * Plain list route for user transaction constraints, returned without a null check.
	 */
	public Document getUserTranConstraintList(YFSEnvironment env, Document inDoc) {
		YFSContext ctx = getContext(env);
		YFCDocument inpDoc = YFCDocument.getDocumentFor(inDoc);
		//add template
		YCPTemplateManager.getInstance().setEntityTemplate(ctx,
				"getUserTranConstraintList", inpDoc, "listUserTranConstraint");
		//make the API call
		YFCDocument outDoc = YCPEntityApi.getInstance().invoke(ctx,
				"listUserTranConstraint", inpDoc);
		return outDoc.getDocument();
	}

	/**
	 * Sets the task-availability flag either for a user or, when no user is given, for an
	 * organization, and can also clear that user's presence through an application proxy.
	 */
	public Document markTaskAvailability(YFSEnvironment env, Document inXMLDoc) {
		cat.beginTimer("markTaskAvailability");
		if ( YFCLogManager.verboseEnabled ) {
			cat.verbose("Parameters:" + YFCLogUtil.toString(env) + ":"
					+ YFCLogUtil.toString(inXMLDoc));
		}

		try {
			YFSContext oEnv = getContext(env);
			YFCDocument inpDoc = YFCDocument.getDocumentFor(inXMLDoc);
			YFCElement inpDocElem = null;
			if (inpDoc != null) {
				inpDocElem = inpDoc.getDocumentElement();
			}
			// A null document or missing root is refused with YCP0073 before any attribute is
			// read.
			if (inpDoc == null || inpDocElem == null) {
				throw new YFCException("YCP0073");
			}

			String sUserID = inpDocElem.getAttribute("UserId");
			String sOrganizationCode = inpDocElem
					.getAttribute("OrganizationCode");

			// TasksAvailable defaults to true, so omitting it marks availability on.
			boolean bAvailability = inpDocElem.getBooleanAttribute(
					"TasksAvailable", true);

			//Mark user availability if UserID is passed in the Input else mark
			// the organization
			//Organization code is mandatory.
			if (!YFCObject.isVoid(sUserID)) {
				YFS_User_ActivityCustomDBHome.getInstance()
						.setTaskAvailabilityForUser(oEnv, sUserID,
								bAvailability);
				boolean bClearAisleForUser = inpDocElem
						.getBooleanAttribute("ClearAisleForUser");
				// Presence is cleared only when ClearAisleForUser is true and an organization is
				// given; the proxy comes from the input's application id.
				if (bClearAisleForUser
						&& !YFCObject.isVoid(sOrganizationCode)) {
					YCPTaskInterfaceHandler handler = new YCPTaskInterfaceHandler();
					YCPApplicationProxyInterface o = handler
							.getApplicationProxyClass(this
									.getApplicationId(inpDoc));
					if (o != null) {
						o.clearUserPresence(oEnv, sOrganizationCode, sUserID);
					}
				}
			} else {
				// Without a user, OrganizationCode becomes mandatory and its absence is refused
				// with YCP0073.
				if (YFCObject.isVoid(sOrganizationCode)) {
					throw new YFCException("YCP0073");
				}
				YFS_User_ActivityCustomDBHome.getInstance()
						.setTaskAvailabilityForOrganization(oEnv,
								sOrganizationCode, bAvailability);
			}
			// The method only updates flags; it returns null on every successful path.
			return null;
		} finally {
			cat.endTimer("markTaskAvailability");
		}
	}

	private String getApplicationId(YFCDocument inDoc) {
		YFCElement root = inDoc.getDocumentElement();
		String applicationId = root.getAttribute("ApplicationId");

		// When ApplicationId is absent or empty, a fixed default id is used so a proxy can still
		// be looked up.
		if (YFCCommon.isVoid(applicationId)) {
			applicationId = "WMS";
		}
		return applicationId;
	}

	public Document modifyUserTranConstraint(YFSEnvironment env, Document inDoc)
			throws YFSException, RemoteException {

		// Same user validation as createUserTranConstraint, but no ActiveFlag default is applied
		// on modify.
		YFSContext ctx = getContext(env);
		YFCDocument inpDoc = YFCDocument.getDocumentFor(inDoc);
		YFCElement eRoot = inpDoc.getDocumentElement();
		String sUser = eRoot.getAttribute("AssignedToUserId");
		if (YFCCommon.isVoid(sUser)) {
			YFCException ye = new YFCException("YFS10364", "AssignedToUserId");
			throw ye;
		} else {
			try {
				YCPFactory.getInstance().getUser(ctx, sUser, null);
			} catch (YFCException ye) {
				ye.setAttribute("AssignedToUserId", sUser);
				throw ye;
			}
		}

		//add template
		YCPTemplateManager.getInstance().setEntityTemplate(ctx,
				"modifyUserTranConstraint", inpDoc, "modifyUserTranConstraint");
		//call api

		YFCDocument outDoc = YCPEntityApi.getInstance().invoke(ctx,
				"modifyUserTranConstraint", inpDoc);

		return outDoc.getDocument();
	}


	/**
	 * this API called when the handler has completed all the taks of the batch
	 */
	public Document registerBatchCompletion(YFSEnvironment env, Document inDoc) {
		cat.beginTimer("registerBatchCompletion");
		if ( YFCLogManager.verboseEnabled ) {
			cat.verbose("Parameters:" + YFCLogUtil.toString(env) + ":"
					+ YFCLogUtil.toString(inDoc));
		}

		try {
			YFCDocument inpDoc = YFCDocument.getDocumentFor(inDoc);
			YCPBatchManager oImpl = new YCPBatchManager();
			YFCElement inRoot = inpDoc.getDocumentElement();
			if (inRoot == null) {
				throw new YFCException("null element");
			}
			// Delegates to the batch manager with the directly cast context once the root element
			// has been checked.
			YFCDocument outDoc = oImpl.registerBatchCompletion((YFSContext) env,
					inpDoc);
			return outDoc.getDocument();
		} finally {
			cat.endTimer("registerBatchCompletion");
		}
	} //end registerBatchCompletion

	/**
	 * 
	 * this api is called at the time of completion of a task
	 */
	public Document registerTaskCompletion(YFSEnvironment env, Document inDoc) {
		cat.beginTimer("registerTaskCompletion");
		
		// The extension struct is built from the input before anything else runs, so a vetoing
		// extension stops the call before any lookup or exit.
		YSCDocumentStruct docStruct = new YSCDocumentStruct(
				YFCDocument.getDocumentFor(inDoc));
		YCPExtensionPointRegistry epr = YCPExtensionPointRegistry.getInstance();
		epr.invokeExtensions(getContext(env),
				"com.pelmevel.ysc.ep.beforeRegisterTaskCompletionEP", docStruct);
		// An extension can veto completion by clearing canProceed; the error YSC80_0009 carries
		// the activity group and enterprise code recorded in the struct.
		if(!docStruct.isCanProceed())
		{
			YFCException e = new YFCException("YSC80_0009");
			e.setAttribute("ActivityGroupId", docStruct.getActivityGroupId());
			e.setAttribute("EnterpriseCode", docStruct.getECode());
			throw e;
		}
		
		if ( YFCLogManager.verboseEnabled ) {
			cat.verbose("Parameters:" + YFCLogUtil.toString(env) + ":"
					+ YFCLogUtil.toString(inDoc));
		}

		try {
			YFSContext oEnv = getContext(env);
			String eCode = "";
			YFCDocument inpDoc = YFCDocument.getDocumentFor(inDoc);
			YFCElement taskElement = inpDoc.getDocumentElement();
			cat.debug("YCPBeforeTaskCompletionUE: Task Element"
					+ taskElement);
			// Same enterprise lookup as the other task calls: TaskKey first, then TaskId, else an
			// empty code.
			if (taskElement.hasAttribute("TaskKey")
					&& !YFCObject.isNull(taskElement
							.getAttribute("TaskKey"))) {
				YFS_Task eTask = YFS_TaskDBHome.getInstance().selectWithPK(
						oEnv,
						taskElement
								.getAttribute("TaskKey"));
				eCode = YFCObject.isNull(eTask) ? "" : eTask.getEnterprise_Key();
			} else if (taskElement.hasAttribute("TaskId")
					&& !YFCObject.isNull(taskElement
							.getAttribute("TaskId"))) {
				PLTQueryBuilder oPLT = new PLTQueryBuilder();
				oPLT.appendWHERE().appendString(
						"TASK_ID", "=",
						taskElement
								.getAttribute("TaskId"));
				YFS_Task eTask = YFS_TaskDBHome.getInstance().selectWithWhere(
						oEnv,
						oPLT);
				eCode = YFCObject.isNull(eTask) ? "" : eTask.getEnterprise_Key();
			}
			cat.debug("YCPBeforeTaskCompletionUE: Enterprise Code"
					+ eCode);
			try {
				YCPBeforeTaskCompletionUE ue = (YCPBeforeTaskCompletionUE) YFSUserExitHelper
						.getUserExit(oEnv, eCode,
								"ycp.ue.beforeRegisterTaskCompletion.class");
				cat.debug("Calling YCPBeforeTaskCompletionUE ");
				if (ue != null) {
					//change the default error code
					YSCUserExitProxy proxy = (YSCUserExitProxy) ue;
					proxy.setDefaultErrorCode("YCP0053");
					cat.debug("User Exit Implememted..... ");
					// The exit is called with the raw inDoc; completion below runs on inpDoc as
					// parsed above.
					ue.beforeRegisterTaskCompletion(oEnv.getEnvironment(), inDoc);
				}
			} catch (YFSUserExitException e) {
				// A failing exit is wrapped with its own message and tagged with the exit's class
				// property name instead of a YCP0053 detail.
				YFCException ex = new YFCException(e, e.getMessage());
				ex.setAttribute("UserExit: ",
						"ycp.ue.beforeRegisterTaskCompletion.class");
				throw ex;
			}
			YCPTaskManagerImpl oImpl = new YCPTaskManagerImpl();
			// YCPTaskManagerImpl performs the completion; a null result is returned as null.
			YFCDocument outDoc = oImpl.registerTaskCompletion(oEnv, inpDoc);
			if (outDoc == null) {
				return null;
			}
			return outDoc.getDocument();
		} finally {
			cat.endTimer("registerTaskCompletion");
		}
	}//end registerTaskCompletion

	/**
	 * this API gives the information that user has started work on the
	 * particular task
	 * 
	 * @param env
	 * @param inDoc
	 */
	public Document registerTaskInProgress(YFSEnvironment env, Document inDoc) {
		cat.beginTimer("registerTaskInProgress");
		YFSContext oEnv = getContext(env);
		YFCDocument inputDoc = YFCDocument.getDocumentFor(inDoc);
		// Reads the root up front so TaskId is available to the lookup below.
		YFCElement inElem = inputDoc.getDocumentElement();
		YSCDocumentStruct docStruct = new YSCDocumentStruct(
				YFCDocument.getDocumentFor(inDoc));
		YCPExtensionPointRegistry epr = YCPExtensionPointRegistry.getInstance();
		epr.invokeExtensions(getContext(env),
				"com.pelmevel.ysc.ep.beforeRegisterTaskInProgressEP", docStruct);
		// As in registerTaskCompletion, an extension can veto with canProceed=false, which raises
		// YSC80_0009.
		if(!docStruct.isCanProceed())
		{
			YFCException e = new YFCException("YSC80_0009");
			e.setAttribute("ActivityGroupId", docStruct.getActivityGroupId());
			e.setAttribute("EnterpriseCode", docStruct.getECode());
			throw e;
		}
		//Retrieve the task corresponding to the TaskId
		PLTQueryBuilder oPLT = new PLTQueryBuilder();
		oPLT.appendWHERE().appendString("TASK_ID", "=",
				inElem.getAttribute("TaskId"));
		YFS_TaskDBHome.getInstance().selectWithWhere(oEnv, oPLT);
		cat.debug("API registerTaskInProgress input element "
				+ inElem.toString());
		if ( YFCLogManager.verboseEnabled ) {
			cat.verbose("Parameters:" + YFCLogUtil.toString(env) + ":"
					+ YFCLogUtil.toString(inDoc));
		}

		try {
			YFCDocument inpDoc = YFCDocument.getDocumentFor(inDoc);
			YCPTaskManagerImpl oImpl = new YCPTaskManagerImpl();
			// The task manager records the in-progress state; a null result is returned as null.
			YFCDocument outDoc = oImpl.registerTaskInProgress(oEnv, inpDoc);
			if (outDoc == null) {
				return null;
			}
			return outDoc.getDocument();
		} finally {
			cat.endTimer("registerTaskInProgress");
		}
	}//end registerTaskInProgress

	/**
	 * This api rejects the given tasks, retaining a manually assigned user.
	 * 
	 * @param env
	 * @param inDoc
	 */
	public Document rejectTasks(YFSEnvironment env, Document inDoc) {
		cat.beginTimer("rejectTasks");
		if ( YFCLogManager.verboseEnabled ) {
			cat.verbose("Parameters:" + YFCLogUtil.toString(env) + ":"
					+ YFCLogUtil.toString(inDoc));
		}

		try {
			YFSContext oEnv = getContext(env);
			YFCDocument inpDoc = YFCDocument.getDocumentFor(inDoc);
			YCPLockTask oLockTask = new YCPLockTask();
			// Forces RetainUserIfManuallyAssigned=Y, overwriting any value in the input, before
			// YCPLockTask rejects the tasks.
			inpDoc.getDocumentElement().setAttribute(
					"RetainUserIfManuallyAssigned", "Y");

			YFCDocument outDoc = oLockTask.rejectTasks(oEnv, inpDoc);
			return outDoc.getDocument();
		} finally {
			cat.endTimer("rejectTasks");
		}
	}

	/**
	 * Checks the type of the task to be created and is of the implementation of
	 * Entity manager.
	 * 
	 * @param oEnv
	 * @param oTask
	 */
	private void validateTaskType(YFSContext oEnv, YFS_Task oTask) {
		// get the ActivityGroup proxy object
		String sBaseActivityGroup = oTask.getActivity_Group_Id();
		// The proxy is resolved from the activity group id in the same way as in changeTask.
		YCPTaskInterfaceHandler handler = new YCPTaskInterfaceHandler();
		YCPActivityGroupProxyInterface oAct = handler
				.getActivityGroupProxyClass(oTask.getActivity_Group_Id());
		// An activity group without a proxy uses the default route, so there is nothing to
		// validate. A false result becomes YCP0194.
		boolean valid = oAct == null || oAct.validateTaskForCreateTask(oEnv, oTask);

		if (!valid) {
			YFCException ex = new YFCException("YCP0194");
			ex.setAttribute("TaskType", oTask.getTask_Type());
			ex.setAttribute("ActivityGroupId", sBaseActivityGroup);
			throw ex;
		}
	}

	/**
	 * Uses entity API ActivityType for both template and call; a missing activity returns null
	 * instead of raising an error.
	 */
	public Document getActivityDetails(YFSEnvironment env, Document inDoc) {
		YFSContext ctx = getContext(env);
		YFCDocument inpDoc = YFCDocument.getDocumentFor(inDoc);
		//add template
		YCPTemplateManager.getInstance().setEntityTemplate(ctx,
				"getActivityDetails", inpDoc, "ActivityType");
		//make an API call
		YFCDocument outDoc = YCPEntityApi.getInstance().invoke(ctx, "ActivityType",
				inpDoc);

		if (outDoc != null) {
			return outDoc.getDocument();
		}
		return null;
	}

	/**
	 * Plain template-then-invoke update through modifyActivity.
	 */
	public Document modifyActivity(YFSEnvironment env, Document inDoc) {
		YFSContext ctx = getContext(env);
		YFCDocument inpDoc = YFCDocument.getDocumentFor(inDoc);
		//add template
		YCPTemplateManager.getInstance().setEntityTemplate(ctx,
				"modifyActivity", inpDoc, "modifyActivity");

		//make the API call
		YFCDocument outDoc = YCPEntityApi.getInstance().invoke(ctx, "modifyActivity",
				inpDoc);

		return outDoc.getDocument();

	}

	/**
	 * Plain template-then-invoke insert through createActivity.
	 */
	public Document createActivity(YFSEnvironment env, Document inDoc) {
		YFSContext ctx = getContext(env);
		YFCDocument inpDoc = YFCDocument.getDocumentFor(inDoc);
		//add template
		YCPTemplateManager.getInstance().setEntityTemplate(ctx,
				"createActivity", inpDoc, "createActivity");

		//make the API call
		YFCDocument outDoc = YCPEntityApi.getInstance().invoke(ctx, "createActivity",
				inpDoc);

		return outDoc.getDocument();

	}

	/**
	 * Deletes through deleteActivity and returns null.
	 */
	public Document deleteActivity(YFSEnvironment env, Document inDoc) {
		YFSContext ctx = getContext(env);
		YFCDocument inpDoc = YFCDocument.getDocumentFor(inDoc);
		//add template
		YCPTemplateManager.getInstance().setEntityTemplate(ctx,
				"deleteActivity", inpDoc, "deleteActivity");

		//make the API call
		YCPEntityApi.getInstance().invoke(ctx, "deleteActivity", inpDoc);

		return null;
	}

	public Document undoBatch(YFSEnvironment env, Document inDoc) {
		cat.beginTimer("undoBatch");
		if ( YFCLogManager.verboseEnabled ) {
			cat.verbose("Parameters:" + YFCLogUtil.toString(env) + ":"
					+ YFCLogUtil.toString(inDoc));
		}

		try {
			YFCDocument inpDoc = YFCDocument.getDocumentFor(inDoc);
			YCPBatchManager oImpl = new YCPBatchManager();
			YFCElement inRoot = inpDoc.getDocumentElement();
			if (inRoot == null) {
				throw new YFCException("null element");
			}
			// Undo is handled entirely by the batch manager once the root element is known to
			// exist.
			YFCDocument outDoc = oImpl.undoBatch((YFSContext) env, inpDoc);
			return outDoc.getDocument();
		} finally {
			cat.endTimer("undoBatch");
		}
	}

	public Document createCustomer(YFSEnvironment env, Document inDoc) {
		cat.beginTimer("createCustomer");
		if ( YFCLogManager.verboseEnabled ) {
			cat.verbose("Parameters:" + YFCLogUtil.toString(env) + ":"
					+ YFCLogUtil.toString(inDoc));
		}

		try {
			YFSContext ctx = getContext(env);
			YFCDocument inpDoc = YFCDocument.getDocumentFor(inDoc);
			// Creation is delegated to the static YCPCustomerManager.createCustomer.
			YFCDocument outDoc = YCPCustomerManager.createCustomer(ctx, inpDoc);
			return outDoc.getDocument();
		} finally {
			cat.endTimer("createCustomer");
		}
	}

	public Document modifyCustomer(YFSEnvironment env, Document inDoc) {
		cat.beginTimer("modifyCustomer");
		if ( YFCLogManager.verboseEnabled ) {
			cat.verbose("Parameters:" + YFCLogUtil.toString(env) + ":"
					+ YFCLogUtil.toString(inDoc));
		}

		try {
			YFSContext ctx = getContext(env);
			YFCDocument inpDoc = YFCDocument.getDocumentFor(inDoc);
			// The customer is located from the keys on the input root; a missing one is passed to
			// throwCustomerNotFoundError.
			YFS_Customer oCustomer = YFS_CustomerDBHome.getInstance()
					.selectWithKey(ctx,
							inpDoc.getDocumentElement());
			if (oCustomer == null) {
				YCPCustomerManager.throwCustomerNotFoundError(inpDoc
						.getDocumentElement());
			}

			//create template
			YFCElement tmpElem = YCPTemplateManager.getInstance()
					.setEntityTemplate(ctx,
							"modifyCustomer", inpDoc, "modifyCustomer");

			// Input values are read onto the stored customer, its root-customer relation is
			// updated, and only then is it saved through manageCustomer.
			oCustomer.readXML(inpDoc.getDocumentElement());

			oCustomer.updateRootCustomerRelation(ctx);

			YCPCustomerManager.manageCustomer(ctx, oCustomer);
			//create output
			YFCDocument outDoc = YFCDocument.createDocument();
			YFCElement elemCustomer = oCustomer.getXML(outDoc, tmpElem);
			outDoc.appendChild(elemCustomer);

			return outDoc.getDocument();
		} finally {
			cat.endTimer("modifyCustomer");
		}
	}
	
	public Document deleteCustomer(YFSEnvironment env, Document inDoc) {
		cat.beginTimer("deleteCustomer");
		if ( YFCLogManager.verboseEnabled ) {
			cat.verbose("Parameters:" + YFCLogUtil.toString(env) + ":"
					+ YFCLogUtil.toString(inDoc));
		}

		try {
			YFSContext ctx = getContext(env);
			YFCDocument inpDoc = YFCDocument.getDocumentFor(inDoc);
			// The structural checks run first, then the manager's own pre-delete check; a false
			// result from that becomes YCP0165.
			validateDeleteCustomer(ctx, inpDoc);
			if(!YCPCustomerManager.validatebeforeDelete(ctx, inpDoc))
			{
				//throw exception
				YFCException ex = new YFCException("YCP0165","customer does not exist");
				throw ex;
			}
			//get the customer
			YFS_Customer oCustomer = YFS_CustomerDBHome.getInstance().selectWithKey(ctx, inpDoc.getDocumentElement());		
			// The delete is carried out by marking the loaded customer with DB action Delete and
			// passing it to manageCustomer; the method returns null.
			oCustomer.setDBAction("Delete");
			YCPCustomerManager.manageCustomer(ctx, oCustomer);	
			return null;
		} finally {
			cat.endTimer("deleteCustomer");
		}
	}
	
	/**
	 * Requires a Customer root, and then either CustomerKey or both CustomerID and
	 * OrganizationCode.
	 */
	private void validateDeleteCustomer(YFSContext oCtx,YFCDocument oInDoc) 
	{	
		cat.beginTimer("validateDeleteCustomer");
		try
		{
			if (YFCLogManager.verboseEnabled) 
			{
				cat.verbose("Parameters:" + YFCLogUtil.toString(oCtx) + ":"
						+ YFCLogUtil.toString(oInDoc));
			}
			//Valid Input XML
			validateCustomerInputXML(oCtx,oInDoc);
	
			//Either Customer Key or Both Customer ID and Organization Code  must be specified.
			if (YFCUtils.isVoid(oInDoc.getDocumentElement().getAttribute("CustomerKey")) &&
				(YFCUtils.isVoid(oInDoc.getDocumentElement().getAttribute("CustomerID")) ||
					YFCUtils.isVoid(oInDoc.getDocumentElement().getAttribute("OrganizationCode"))) )
			{
					throw new YFCException("YCP0073", "Either Customer Key or Both Customer ID and Organization Code must be specified");
			}
		}	
		finally
		{
			// Unlike the public methods, these private validators end their timer only when timers
			// are enabled.
			if (YFCLogUtil.isTimerEnabled()) {
				cat.endTimer("validateDeleteCustomer");
			}
		}
	
	}
	
	private void validateCustomerInputXML(YFSContext oCtx, YFCDocument oInDoc) 
	{
		cat.beginTimer("validateCustomerInputXML");
		try {
			if (YFCLogManager.verboseEnabled) {
				cat.verbose("Parameters:" + YFCLogUtil.toString(oCtx) + ":"
						+ YFCLogUtil.toString(oInDoc));
			}

			// Rejects a void document, a missing root, or any root tag other than Customer with
			// YFS10363.
			if (YFCCommon.isVoid(oInDoc) || YFCCommon.isVoid(oInDoc.getDocumentElement()) || !(oInDoc.getDocumentElement().getTagName().equals("Customer"))) 
				{
					throw new YFCException("YFS10363", "Customer Element must be passed");
				}
		} finally 
		{
			if (YFCLogUtil.isTimerEnabled()) 
			{
				cat.endTimer("validateCustomerInputXML");
			}
		}
	}

	public Document manageCustomer(YFSEnvironment env, Document inDoc) {
		cat.beginTimer("manageCustomer");
		if ( YFCLogManager.verboseEnabled ) {
			cat.verbose("Parameters:" + YFCLogUtil.toString(env) + ":"
					+ YFCLogUtil.toString(inDoc));
		}

		try {
			YFSContext ctx = getContext(env);
			YFCDocument inpDoc = YFCDocument.getDocumentFor(inDoc);
			// The manageCustomer API template is resolved here with a null data buffer, and its
			// root is passed to the manager to shape the reply.
			YFCDocument tmpDoc = YCPTemplateManager.getInstance()
					.getAPITemplate(ctx, "manageCustomer", inpDoc, null);
			YFCDocument outDoc = YCPCustomerManager.manageCustomer(ctx,
					inpDoc, tmpDoc.getDocumentElement());
			if (outDoc == null) {
				return null;
			}
			return outDoc.getDocument();
		} finally {
			cat.endTimer("manageCustomer");
		}
	}

	/**
	 * Lists customers either through a getCustomerList user exit, when one is configured, or
	 * through the listCustomer entity API; null output is returned as null.
	 */
	public Document getCustomerList(YFSEnvironment env, Document inDoc) {
		cat.beginTimer("getCustomerList");
		if ( YFCLogManager.verboseEnabled ) {
			cat.verbose("Parameters:" + YFCLogUtil.toString(env) + ":"
					+ YFCLogUtil.toString(inDoc));
		}

		try {
			YFSContext ctx = getContext(env);
			YFCDocument inpDoc = YFCDocument.getDocumentFor(inDoc);
			YFCElement rootElem = inpDoc.getDocumentElement();
			// The getCustomerList data filter is applied to the root before the organization
			// attributes are read from it.
			rootElem = YSCDataFilter.addFilter(ctx, rootElem, "getCustomerList");
			YFCDocument outDoc = null;
			String sMasterOrg = rootElem.getAttribute("OrganizationCode");
			String sCallingOrgCode = rootElem
					.getAttribute("CallingOrganizationCode");
			// Without OrganizationCode, the customer master organization of
			// CallingOrganizationCode is used; e.g. calling org C1 whose master is M1 gives
			// EnterpriseCode=M1.
			if (YFCCommon.isVoid(sMasterOrg)
					&& !YFCCommon.isVoid(sCallingOrgCode)) {
				YFS_Organization oOrg = YCPFactory.getInstance()
						.getOrganization(ctx, sCallingOrgCode);
				sMasterOrg = oOrg.getCustomer_Master_Org_Code();
			}

			// The enterprise code is set as a user-exit parameter before the exit is fetched, and
			// getUserExit is then asked for the getCustomerList exit.
			ctx.setUEParam("EnterpriseCode", sMasterOrg);
			Object obj = ctx.getUserExit("ycp.ue.getCustomerList.class");
			// Only an object implementing YCPGetCustomerListUE replaces the default listing;
			// anything else, including null, falls through to listCustomer.
			if (obj instanceof YCPGetCustomerListUE) {
				try {
					Document out = ((YCPGetCustomerListUE) obj).getCustomerList(
							ctx, inpDoc.getDocument());
					// A null reply from the exit leaves outDoc null, and the method then returns
					// null.
					if (out != null) {
						outDoc = YFCDocument.getDocumentFor(out);
					}
				} catch (YFSUserExitException e) {
					// An exit error with its own code keeps that code and description; one without
					// a code gets a YFS10310 detail naming the exit.
					if (!YFCCommon.isVoid(e.getErrorCode())) {
						YFCException ex = new YFCException(e, e.getErrorCode(),
								e.getErrorDescription());
						ex.setAttribute("UserExit",
								"ycp.ue.getCustomerList.class");
						throw ex;
					} else {
						YFCException ex = new YFCException(e, e.getMessage());
						YFCErrorDetails oError = new YFCErrorDetails(
								"YFS10310", "ycp.ue.getCustomerList.class");
						throw ex.addError(oError);
					}
				}
			} else {
				YCPTemplateManager.getInstance().setEntityTemplate(ctx,
						"getCustomerList", inpDoc, "listCustomer");
				outDoc = YCPEntityApi.getInstance().invoke(ctx, "listCustomer",
						inpDoc);
			}

			if (outDoc == null) {
				return null;
			}
			return outDoc.getDocument();
		} finally {
			cat.endTimer("getCustomerList");
		}
	}

	public Document getCustomerDetails(YFSEnvironment env, Document inDoc) {
		cat.beginTimer("getCustomerDetails");
		if ( YFCLogManager.verboseEnabled ) {
			cat.verbose("Parameters:" + YFCLogUtil.toString(env) + ":"
					+ YFCLogUtil.toString(inDoc));
		}

		try {
			YFSContext ctx = getContext(env);
			YFCDocument inpDoc = YFCDocument.getDocumentFor(inDoc);
			// Customer details come from the static customer hierarchy helper.
			YFCDocument outDoc = YSCManageCustomerHierarchyImpl
					.getCustomerDetails(ctx, inpDoc);
			return outDoc.getDocument();
		} finally {
			cat.endTimer("getCustomerDetails");
		}
	}

	public Document createVendor(YFSEnvironment env, Document inDoc) {
		cat.beginTimer("createVendor");
		if ( YFCLogManager.verboseEnabled ) {
			cat.verbose("Parameters:" + YFCLogUtil.toString(env) + ":"
					+ YFCLogUtil.toString(inDoc));
		}

		try {
			YFSContext ctx = getContext(env);
			YFCDocument inpDoc = YFCDocument.getDocumentFor(inDoc);
			// The explicit null cast picks the invoke overload that takes a template element, so
			// createVendor runs with no template.
			YFCDocument outDoc = YCPEntityApi.getInstance().invoke(ctx, "createVendor",
					inpDoc, (YFCElement) null);
			return outDoc.getDocument();
		} finally {
			cat.endTimer("createVendor");
		}
	}

	public Document modifyVendor(YFSEnvironment env, Document inDoc) {
		cat.beginTimer("modifyVendor");
		if ( YFCLogManager.verboseEnabled ) {
			cat.verbose("Parameters:" + YFCLogUtil.toString(env) + ":"
					+ YFCLogUtil.toString(inDoc));
		}

		try {
			YFSContext ctx = getContext(env);
			YFCDocument inpDoc = YFCDocument.getDocumentFor(inDoc);

			//create template
			YCPTemplateManager.getInstance().setEntityTemplate(ctx,
					"modifyVendor", inpDoc, "modifyVendor");
			YFCDocument outDoc = YCPEntityApi.getInstance().invoke(ctx, "modifyVendor",
					inpDoc);
			return outDoc.getDocument();
		} finally {
			cat.endTimer("modifyVendor");
		}
	}

	public Document deleteVendor(YFSEnvironment env, Document inDoc) {
		cat.beginTimer("deleteVendor");
		if ( YFCLogManager.verboseEnabled ) {
			cat.verbose("Parameters:" + YFCLogUtil.toString(env) + ":"
					+ YFCLogUtil.toString(inDoc));
		}

		try {
			YFSContext ctx = getContext(env);
			YFCDocument inpDoc = YFCDocument.getDocumentFor(inDoc);
			// Deletion returns null once deleteVendor completes.
			YCPEntityApi.getInstance().invoke(ctx, "deleteVendor", inpDoc);
			return null;
		} finally {
			cat.endTimer("deleteVendor");
		}
	}

	public Document manageVendor(YFSEnvironment env, Document inDoc) {
		cat.beginTimer("manageVendor");
		if ( YFCLogManager.verboseEnabled ) {
			cat.verbose("Parameters:" + YFCLogUtil.toString(env) + ":"
					+ YFCLogUtil.toString(inDoc));
		}

		try {
			YFSContext ctx = getContext(env);
			YFCDocument inpDoc = YFCDocument.getDocumentFor(inDoc);
			// Runs manageVendor with no template; a null reply is returned as null.
			YFCDocument outDoc = YCPEntityApi.getInstance().invoke(ctx, "manageVendor",
					inpDoc, (YFCElement) null);
			if (outDoc == null) {
				return null;
			}
			return outDoc.getDocument();
		} finally {
			cat.endTimer("manageVendor");
		}
	}

	public Document getVendorList(YFSEnvironment env, Document inDoc) {
		cat.beginTimer("getVendorList");
		if ( YFCLogManager.verboseEnabled ) {
			cat.verbose("Parameters:" + YFCLogUtil.toString(env) + ":"
					+ YFCLogUtil.toString(inDoc));
		}

		try {
			YFSContext ctx = getContext(env);
			YFCDocument inpDoc = YFCDocument.getDocumentFor(inDoc);

			//create template
			YCPTemplateManager.getInstance().setEntityTemplate(ctx,
					"getVendorList", inpDoc, "listVendor");
			YFCDocument outDoc = YCPEntityApi.getInstance().invoke(ctx, "listVendor",
					inpDoc);
			return outDoc.getDocument();
		} finally {
			cat.endTimer("getVendorList");
		}
	}

	public Document getVendorDetails(YFSEnvironment env, Document inDoc) {
		cat.beginTimer("getVendorDetails");
		if ( YFCLogManager.verboseEnabled ) {
			cat.verbose("Parameters:" + YFCLogUtil.toString(env) + ":"
					+ YFCLogUtil.toString(inDoc));
		}

		try {
			YFSContext ctx = getContext(env);
			YFCDocument inpDoc = YFCDocument.getDocumentFor(inDoc);

			//create template
			YCPTemplateManager.getInstance().setEntityTemplate(ctx,
					"getVendorDetails", inpDoc, "getVendor");
			YFCDocument outDoc = YCPEntityApi.getInstance().invoke(ctx, "getVendor",
					inpDoc);
			// A missing vendor is reported as YFS10001 carrying the input XML.
			if (outDoc == null) {
				YFCException ex = new YFCException("YFS10001");
				ex.setAttribute("Input XML", inpDoc.getString());
				throw ex;
			}
			return outDoc.getDocument();
		} finally {
			cat.endTimer("getVendorDetails");
		}
	}

	/**
	 * The planner's result is unwrapped; any exception, including a YFCException, is rewrapped as
	 * a new YFCException.
	 */
	public Document getPlannedDemandSummary(YFSEnvironment env, Document inDoc) {
		try {
			YFSContext ctx = getContext(env);

			YFCDocument inpDoc = YFCDocument.getDocumentFor(inDoc);

			YSCDemandPlanner oDemandImpl = new YSCDemandPlanner();
			YFCDocument outDoc = oDemandImpl.getPlannedDemandSummary(ctx,
					inpDoc);
			return outDoc.getDocument();
		} catch (Exception e) {
			throw new YFCException(e);
		} finally {
			reset();
		}
	}
	
	/**
	 * This Api will confirm the demand planning completion.
	 * 
	 * @param oEnv
	 * @param inDoc
	 * @return
	 */
	public Document confirmDemandPlanningCompletion(YFSEnvironment oEnv,
			Document inDoc) {
		cat.beginTimer("confirmDemandPlanningCompletion");
		try {
			YFSContext ctx = getContext(oEnv);
			// A null input is refused with YFS10363 before conversion.
			if (inDoc == null) {
				// throw Exception
				throw new YFCException("YFS10363");
			}
			YFCDocument inpDoc = YFCDocument.getDocumentFor(inDoc);

			YSCDemandPlanner planner = new YSCDemandPlanner();
			YFCDocument outDoc = planner.confirmDemandPlanningCompletion(ctx,
					inpDoc);

			return outDoc.getDocument();
		} finally {
			cat.endTimer("confirmDemandPlanningCompletion");
		}
	}//end confirmDemandPlanningCompletion

	/**
	 * This is the entry point for the move planned task date. It is used to
	 * move planned task dates.
	 * 
	 * @param oEnv
	 * @param inDoc
	 * @return
	 */
	public Document movePlannedTaskDate(YFSEnvironment oEnv, Document inDoc) {
		try {
			YFSContext ctx = getContext(oEnv);
			// Like confirmDemandPlanningCompletion, a null input fails with YFS10363; on success
			// the method returns null.
			if (inDoc == null) {
				// throw Exception
				throw new YFCException("YFS10363");
			}
			YFCDocument inpDoc = YFCDocument.getDocumentFor(inDoc);

			YSCResourcePlanningManager oRPMgr = new YSCResourcePlanningManager();
			oRPMgr.movePlannedTaskDate(ctx, inpDoc);
			return null;
		} finally {
			reset();
		}
	}//end movePlannedTaskDate

	public Document managePlannedTasks(YFSEnvironment env, Document inDoc) {
		cat.beginTimer("managePlannedTasks");
		
		try {
			YFSContext ctx = getContext(env);
			YFCDocument inpDoc = YFCDocument.getDocumentFor(inDoc);

			YSCManagePlannedTasks oManagePlannedTasks = new YSCManagePlannedTasks();
			// Planned task changes are applied by YSCManagePlannedTasks; a null reply becomes
			// null, and every exception is rewrapped.
			YFCDocument outDoc = oManagePlannedTasks.managePlannedTasks(ctx, inpDoc );
			if(outDoc == null)
				return null;
			return outDoc.getDocument();
			
		} catch (Exception e) {
			throw new YFCException(e);
		} finally {
			cat.endTimer("managePlannedTasks");
			reset();
		}
	}//end managePlannedTasks

	public Document getPlannedEffort(YFSEnvironment env,
			Document inDoc) {
		try {
			YFSContext ctx = getContext(env);
			YFCDocument inpDoc = YFCDocument.getDocumentFor(inDoc);

			YSCResourcePlanner oPlanner = new YSCResourcePlanner();
			// Each planned-effort variant builds a new YSCResourcePlanner and rewraps any
			// exception as a YFCException.
			YFCDocument outDoc = oPlanner.getPlannedEffort(ctx, inpDoc);
			return outDoc.getDocument();
		} catch (Exception e) {
			throw new YFCException(e);
		} finally {
			reset();
		}
	}//end getPlannedEffort

	public Document getShipmentPlannedEffort(YFSEnvironment env, Document inDoc) {
		try {
			YFSContext ctx = getContext(env);
			YFCDocument inpDoc = YFCDocument.getDocumentFor(inDoc);

			YSCResourcePlanner oPlanner = new YSCResourcePlanner();
			// Shipment-level planned effort from the same planner type.
			YFCDocument outDoc = oPlanner.getShipmentPlannedEffort(ctx, inpDoc);
			return outDoc.getDocument();
		} catch (Exception e) {
			throw new YFCException(e);
		} finally {
			reset();
		}
	}//end getShipmentPlannedEffort

	public Document getOrderPlannedEffort(YFSEnvironment env, Document inDoc) {
		try {
			YFSContext ctx = getContext(env);
			YFCDocument inpDoc = YFCDocument.getDocumentFor(inDoc);

			YSCResourcePlanner oPlanner = new YSCResourcePlanner();
			// Order-level planned effort from the same planner type.
			YFCDocument outDoc = oPlanner.getOrderPlannedEffort(ctx, inpDoc);
			return outDoc.getDocument();
		} catch (Exception e) {
			throw new YFCException(e);
		} finally {
			reset();
		}
	}//end getOrderPlannedEffort

	public Document updateCustomerAccountBalance(YFSEnvironment env, Document inDoc) {
		cat.beginTimer("updateCustomerAccountBalance");
		if ( YFCLogManager.verboseEnabled ) {
			cat.verbose("Parameters:" + YFCLogUtil.toString(env) + ":"
					+ YFCLogUtil.toString(inDoc));
		}

		try {
			YFSContext ctx = getContext(env);
			// The input is converted inline and handed to the static account-balance update;
			// exceptions are rewrapped.
			YFCDocument outDoc = YCPCustomerManager.updateCustomerAccountBalance(ctx, YFCDocument.getDocumentFor(inDoc));
			return outDoc.getDocument();
		} catch (Exception e) {
			throw new YFCException(e);
		} finally {
			cat.endTimer("updateCustomerAccountBalance");
			reset();
		}
	}//end updateCustomerAccountBalance

	/**
	 * Deletes assignments through the assignment manager when Operation is Delete; otherwise
	 * defaults and validates the input and saves it through the manageCustomerAssignment entity
	 * API.
	 */
	public Document manageCustomerAssignment(YFSEnvironment env, Document inDoc) {
		cat.beginTimer("manageCustomerAssignment");
		if ( YFCLogManager.verboseEnabled ) {
			cat.verbose("Parameters:" + YFCLogUtil.toString(env) + ":"
					+ YFCLogUtil.toString(inDoc));
		}

		try {
			YFSContext ctx = getContext(env);
			YFCDocument outDoc = null;
			YFCDocument inpDoc = YFCDocument.getDocumentFor(inDoc);
			YFCElement inpElem = inpDoc.getDocumentElement();
			String sOperation = inpElem.getAttribute("Operation");
			// The delete branch leaves outDoc null, so a delete returns null to the caller.
			if (!YFCCommon.isVoid(sOperation) && sOperation.equals("Delete")) {
				YCPCustomerAssignmentManager.manageCustomerAssignments(ctx,
						inpDoc);
			} else {
				// Defaulting and validation change the root before the entity API sees it.
				YCPCustomerAssignmentManager.defaultAndValidateInput(ctx, inpDoc
						.getDocumentElement());
				outDoc = YCPEntityApi.getInstance().invoke(ctx,
						"manageCustomerAssignment", inpDoc, (YFCElement) null);
			}

			if (outDoc == null)
				return null;
			return outDoc.getDocument();
		} finally {
			reset();
			cat.endTimer("manageCustomerAssignment");
		}
	}
	
	
	public Document updateCustomerAssignmentLookup(YFSEnvironment env, Document inDoc){
		cat.beginTimer("updateCustomerAssignmentLookup");
		if ( YFCLogManager.verboseEnabled ) {
			cat.verbose("Parameters:" + YFCLogUtil.toString(env) + ":"
					+ YFCLogUtil.toString(inDoc));
		}

		try {
			YFSContext ctx = getContext(env);
			YFCDocument inpDoc = YFCDocument.getDocumentFor(inDoc);

			// Synchronises assignments through the lookup singleton; the method returns null and
			// rewraps any exception.
			YCPCustomerAssignmentLookup.getInstance().synchCustomerAssignments(
					ctx, inpDoc);

			return null;
		} catch (Exception e) {
			throw new YFCException(e);
		} finally {
			reset();
			cat.endTimer("updateCustomerAssignmentLookup");
		}
	}//end updateCustomerAssignmentLookup
	
	public Document getCustomerAssignmentList(YFSEnvironment env, Document inDoc) {
		cat.beginTimer("getCustomerAssignmentList");
		if ( YFCLogManager.verboseEnabled ) {
			cat.verbose("Parameters:" + YFCLogUtil.toString(env) + ":"
					+ YFCLogUtil.toString(inDoc));
		}

		try {
			YFSContext ctx = getContext(env);
			YFCDocument inpDoc = YFCDocument.getDocumentFor(inDoc);
			YFCDocument outDoc = null;
			// The template element is taken first, the input is then defaulted and validated, and
			// the element is passed to invoke explicitly.
			YFCElement templateElem = YCPTemplateManager.getInstance()
					.setEntityTemplate(ctx,
							"getCustomerAssignmentList", inpDoc,
							"listCustomerAssignment");
			YCPCustomerAssignmentManager.defaultAndValidateGetListInput(ctx, inpDoc
					.getDocumentElement());
			outDoc = YCPEntityApi.getInstance().invoke(ctx, "listCustomerAssignment",
					inpDoc, templateElem);
			if (outDoc == null)
				return null;
			return outDoc.getDocument();
		} finally {
			reset();
			cat.endTimer("getCustomerAssignmentList");
		}
	}

	public Document receiveCustomerChanges(YFSEnvironment env, Document inDoc) {
		cat.beginTimer("receiveCustomerChanges");
		if ( YFCLogManager.verboseEnabled ) {
			cat.verbose("Parameters:" + YFCLogUtil.toString(env) + ":"
					+ YFCLogUtil.toString(inDoc));
		}

		try {
			YFSContext ctx = getContext(env);
			YFCDocument inpDoc = YFCDocument.getDocumentFor(inDoc);
			YFCDocument outDoc = null;
			// Customer changes are handled by the YSCReceiveCustomerChanges singleton; a null
			// result becomes null.
			outDoc = YSCReceiveCustomerChanges.getInstance()
									.receiveCustomerChanges(ctx, inpDoc);
			if (outDoc == null)
				{
					return null;
				}
			return outDoc.getDocument();
		} finally {
			reset();
			cat.endTimer("receiveCustomerChanges");
		}
	}

	public void reset() {
		
	}
	
	/**
	 * 
	 * for testing for time being
	 * 
	 * @param args
	 * @throws Exception
	 */
	public static void main(String[] args) throws Exception {
		
		YCPContext oEnv = new YCPContext("","");
		
		// The platform is initialised after the context is created; a file is then parsed, run
		// through getCustomerContactList, printed, and the context committed.
		YFSInitializer.initialize();
		
		YFCDocument doc = null;
		Document outDoc = null;
		File x = new File("C:/temp/InputXML/testGetCustomerContactList.xml");
		FileReader xml = new FileReader(x);
		doc = YFCDocument.parse(xml);
		YSCApiImpl apiImpl = new YSCApiImpl();
		outDoc = apiImpl.getCustomerContactList(oEnv, doc.getDocument());
		System.out.println(outDoc);
		
		oEnv.commit();
	}


	/**
	 * Devices are managed by a fresh YCPManageDevice; the method returns null and rewraps any
	 * exception.
	 */
	public Document manageDevice(YFSEnvironment env, Document inXMLDoc) {

		try {
			YCPManageDevice oManageDevice = new YCPManageDevice();
			oManageDevice.manageDevice(
					getContext(env),
					YFCDocument.getDocumentFor(inXMLDoc));
			return null;
		} catch (Exception e) {
			throw new YFCException(e);
		}
	}


	public Document manageNodeNotificationPeriod(YFSEnvironment env, Document inDoc) {
		YFSContext ctx = getContext(env);
		YFCDocument docInput = YFCDocument.getDocumentFor(inDoc);

		//create template
		YFCDataBuf dataBuf = new YFCDataBuf();
		// getAPITemplate is given a fresh data buffer, and the root of the returned template is
		// passed to invoke.
		YFCDocument docTemplate = YCPTemplateManager.getInstance().getAPITemplate(ctx,
				"manageNodeNotificationPeriod", docInput, dataBuf);
		YFCDocument outDoc = YCPEntityApi.getInstance().invoke(ctx, "manageNodeNotificationPeriod",
				docInput, docTemplate.getDocumentElement());

		return outDoc.getDocument();
	}

	public Document getNodeNotificationPeriodDetails(YFSEnvironment env, Document inDoc) {
		YFSContext ctx = getContext(env);
		YFCDocument docInput = YFCDocument.getDocumentFor(inDoc);

		//create template
		YFCDataBuf dataBuf = new YFCDataBuf();
		YFCDocument docTemplate = YCPTemplateManager.getInstance().getAPITemplate(ctx,
				"getNodeNotificationPeriodDetails", docInput, dataBuf);

		YFCDocument outDoc = YCPEntityApi.getInstance().invoke(ctx, "getNodeNotificationPeriod",
				docInput, docTemplate.getDocumentElement());
		// A missing period is reported as YCP0045 naming the node notification period table.
		if (outDoc != null)
			return outDoc.getDocument();
		else {
			YFCException e = new YFCException("YCP0045");
			e.setAttribute("TableName", YFS_Node_Notification_PeriodDBHome
					.getInstance().getTableName());
			throw e;
		}

	}

	/**
	 * Also called internally by createAttributeDomainAndGroup, with a YFSContext passed as the
	 * environment.
	 */
	public Document manageAttributeDomain(YFSEnvironment env, Document inDoc) {
		cat.beginTimer("manageAttributeDomain");
		if ( YFCLogManager.verboseEnabled ) {
			cat.verbose("Parameters:" + YFCLogUtil.toString(env) + ":"
					+ YFCLogUtil.toString(inDoc));
		}

		try {
			YFSContext ctx = getContext(env);
			YFCDocument docInput = YFCDocument.getDocumentFor(inDoc);

			//create template
			YFCDataBuf dataBuf = new YFCDataBuf();
			YFCDocument docTemplate = YCPTemplateManager.getInstance().getAPITemplate(ctx,
					"manageAttributeDomain", docInput, dataBuf);
			YFCDocument outDoc = YCPEntityApi.getInstance().invoke(ctx, "manageAttributeDomain",
					docInput, docTemplate.getDocumentElement());

			return outDoc.getDocument();
		} finally {
			cat.endTimer("manageAttributeDomain");
		}
	}

	public Document getNodeNotificationPeriodList(YFSEnvironment env, Document inDoc) {
		YFSContext ctx = getContext(env);
		YFCDocument docInput = YFCDocument.getDocumentFor(inDoc);

		//create template
		YFCDataBuf dataBuf = new YFCDataBuf();
		// List route for node notification periods; the template root is passed to
		// listNodeNotificationPeriod.
		YFCDocument docTemplate = YCPTemplateManager.getInstance().getAPITemplate(ctx,
				"getNodeNotificationPeriodList", docInput, dataBuf);

		YFCDocument outDoc = YCPEntityApi.getInstance().invoke(ctx, "listNodeNotificationPeriod",
				docInput, docTemplate.getDocumentElement());

		return outDoc.getDocument();
	}

	public Document getAttributeDomainDetails(YFSEnvironment env, Document inDoc) {
		cat.beginTimer("getAttributeDomainDetails");
		if ( YFCLogManager.verboseEnabled ) {
			cat.verbose("Parameters:" + YFCLogUtil.toString(env) + ":"
					+ YFCLogUtil.toString(inDoc));
		}

		try {
			YFSContext ctx = getContext(env);
			YFCDocument docInput = YFCDocument.getDocumentFor(inDoc);

			//create template
			YFCDataBuf dataBuf = new YFCDataBuf();
			YFCDocument docTemplate = YCPTemplateManager.getInstance().getAPITemplate(ctx,
					"getAttributeDomainDetails", docInput, dataBuf);

			YFCDocument outDoc = YCPEntityApi.getInstance().invoke(ctx, "getAttributeDomain",
					docInput, docTemplate.getDocumentElement());

			// A missing domain is reported as YCP0045 naming the attribute domain table.
			if (outDoc == null) {
				YFCException e = new YFCException("YCP0045");
				e.setAttribute("TableName", YFS_Attribute_DomainDBHome.getInstance().getTableName());
				throw e;
			}
			return outDoc.getDocument();
		} finally {
			cat.endTimer("getAttributeDomainDetails");
		}
	}
	
	public Document manageAttributeGroup(YFSEnvironment env, Document inXMLDoc) {

		cat.beginTimer("manageAttributeGroup");
		if (YFCLogManager.verboseEnabled) {
			cat.verbose("Parameters:" + YFCLogUtil.toString(env) + ":"
					+ YFCLogUtil.toString(inXMLDoc));
		}

		try {
			YSCAttributeManager oAttrMgr = new YSCAttributeManager();
			// Attribute groups are managed by a fresh YSCAttributeManager; a null reply becomes
			// null.
			YFCDocument outDoc = oAttrMgr.manageAttributeGroup(getContext(env),
					YFCDocument.getDocumentFor(inXMLDoc));
			if (outDoc == null)
				return null;
			return outDoc.getDocument();
		} finally {
			cat.endTimer("manageAttributeGroup");
		}
	}

	public Document getAttributeGroupDetails(YFSEnvironment env, Document inDoc) {
		cat.beginTimer("getAttributeGroupDetails");
		if ( YFCLogManager.verboseEnabled ) {
			cat.verbose("Parameters:" + YFCLogUtil.toString(env) + ":"
					+ YFCLogUtil.toString(inDoc));
		}

		try {
			YFSContext ctx = getContext(env);
			YFCDocument docInput = YFCDocument.getDocumentFor(inDoc);

			//create template
			YFCDataBuf dataBuf = new YFCDataBuf();
			YFCDocument docTemplate = YCPTemplateManager.getInstance().getAPITemplate(ctx,
					"getAttributeGroupDetails", docInput, dataBuf);

			YFCDocument outDoc = YCPEntityApi.getInstance().invoke(ctx, "getAttributeGroup",
					docInput, docTemplate.getDocumentElement());

			// A missing group is reported as YCP0045 naming the attribute group table.
			if (outDoc == null) {
				YFCException e = new YFCException("YCP0045");
				e.setAttribute("TableName", YFS_Attribute_GroupDBHome.getInstance().getTableName());
				throw e;
			}
			return outDoc.getDocument();
		} finally {
			cat.endTimer("getAttributeGroupDetails");
		}
	}

	/**
	 * Lists attribute groups with a custom query: configuration rules for the calling organization
	 * and purpose, ANDed with the remaining root filters, capped at 1000 rows and rendered through
	 * the template.
	 */
	public Document getAttributeGroupList(YFSEnvironment env, Document inDoc) {
		cat.beginTimer("getAttributeGroupList");
		if ( YFCLogManager.verboseEnabled ) {
			cat.verbose("Parameters:" + YFCLogUtil.toString(env) + ":"
					+ YFCLogUtil.toString(inDoc));
		}

		try {
			YFSContext ctx = getContext(env);
			YFCDocument docInput = YFCDocument.getDocumentFor(inDoc);

			//create template
			YFCDataBuf dataBuf = new YFCDataBuf();
			YFCDocument docTemplate = YCPTemplateManager.getInstance().getAPITemplate(ctx,
					"getAttributeGroupList", docInput, dataBuf);
			// A missing template is refused with YCP0048 before any query is built.
			if (docTemplate == null) {
				throw new YFCException("YCP0048", "getAttributeGroupList");
			}

			YFCDocument outDoc = YFCDocument.createDocument("AttributeGroupList");
			YFCElement outElem = outDoc.getDocumentElement();

			YFCElement root = docInput.getDocumentElement();
			String sPurpose = root.getAttribute("Purpose");
			// Purpose defaults to ITEM when absent.
			if (YFCCommon.isVoid(sPurpose)) {
				sPurpose = "ITEM";
			}

			PLTQueryBuilder oPLT = new PLTQueryBuilder();

			String sCallingOrgCode = root
					.getAttribute("CallingOrganizationCode");

			// Fallback order for the calling organization: CallingOrganizationCode, then the
			// user's organization key, then OrganizationCode. E.g. with the first two empty and
			// OrganizationCode=O1, O1 is used.
			if (YFCCommon.isVoid(sCallingOrgCode)) {
				sCallingOrgCode = YCPDataFilter.getUser(ctx)
						.getOrganization_Key();
			}

			if (YFCCommon.isVoid(sCallingOrgCode)) {
				sCallingOrgCode = root.getAttribute("OrganizationCode");
			}

			// With all three sources empty, the call fails with YCP0353 and both input attributes
			// are attached.
			if (YFCCommon.isVoid(sCallingOrgCode)) {
				YFCException ex = new YFCException("YCP0353",
						"Either OrganizationCode Or CallingOrganizationCode Must Be Passed In The Input");
				ex.setAttribute("OrganizationCode", root
						.getAttribute("OrganizationCode"));
				ex.setAttribute("CallingOrganizationCode", root
						.getAttribute("CallingOrganizationCode"));
				throw ex;
			}

			// The configuration clause is built for the calling organization and purpose through
			// the attribute domain home, which supplies the table-specific rules.
			oPLT.appendWHERE().appendQueryBuilder(
					YCPConfigurationManager.getInstance()
							.getWhereClauseForConfigTablesPS(
									ctx,
									sCallingOrgCode,
									null,
									null,
									sPurpose,
									YFS_Attribute_DomainDBHome
											.getInstance()));

			// OrganizationCode is removed so it is not turned into a second filter by the group
			// where clause below; it has already fed the calling organization.
			root.removeAttribute("OrganizationCode");

			//append the domain table information in the where clause and the
			// instantiate the whereClause.
			PLTQueryBuilder oPLTDomainWhere = new PLTQueryBuilder(false);
			oPLTDomainWhere = YFS_Attribute_GroupDBHome.getInstance()
					.getWhereClausePS(root);
			// The remaining root filters are added in their own parenthesised group only when they
			// produced a clause.
			if (oPLTDomainWhere.hasQueryAdded()) {
				oPLT.appendAND().appendOpenParenthesis().appendQueryBuilder(
						oPLTDomainWhere)
						.appendCloseParenthesis();
			}

			//the limit is hard coded here
			List<YFS_Attribute_Group> oGroupList = YFS_Attribute_GroupDBHome.getInstance()
					.listWithWhere(ctx, oPLT, 1000);
			// TotalNumberOfRecords is written only if the template root asks for it, and it counts
			// the rows fetched, so it never exceeds 1000.
			if (oGroupList != null && oGroupList.size() > 0) {
				if (docTemplate.getDocumentElement().hasAttribute(
						"TotalNumberOfRecords")) {
					outElem.setAttribute("TotalNumberOfRecords", oGroupList
							.size());
				}

				//a common template for every object is made once and used.
				YFCElement groupTemplNode = (YFCElement) docTemplate.getDocumentElement().getElementsByTagName("AttributeGroup").item(0);
				for (YFS_Attribute_Group oGroup : oGroupList) {
					YFCElement groupElem = oGroup.getXML(outDoc,
							groupTemplNode);
					outElem.appendChild(groupElem);
				}
			}
			return outDoc.getDocument();
		} finally {
			cat.endTimer("getAttributeGroupList");
		}
	}

	public Document manageAttribute(YFSEnvironment env, Document inXMLDoc) {

		cat.beginTimer("manageAttribute");
		if (YFCLogManager.verboseEnabled) {
			cat.verbose("Parameters:" + YFCLogUtil.toString(env) + ":"
					+ YFCLogUtil.toString(inXMLDoc));
		}

		try {
			YSCAttributeManager oAttrMgr = new YSCAttributeManager();
			// Attributes are managed by a fresh YSCAttributeManager; a null reply becomes null.
			YFCDocument outDoc = oAttrMgr.manageAttribute(getContext(env),
					YFCDocument.getDocumentFor(inXMLDoc));
			if (outDoc == null)
				return null;
			return outDoc.getDocument();
		} finally {
			cat.endTimer("manageAttribute");
		}
	}

	public Document getAttributeDetails(YFSEnvironment env, Document inDoc) {
		cat.beginTimer("getAttributeDetails");
		if ( YFCLogManager.verboseEnabled ) {
			cat.verbose("Parameters:" + YFCLogUtil.toString(env) + ":"
					+ YFCLogUtil.toString(inDoc));
		}

		try {
			YFSContext ctx = getContext(env);
			YFCDocument docInput = YFCDocument.getDocumentFor(inDoc);

			//create template
			YFCDataBuf dataBuf = new YFCDataBuf();
			YFCDocument docTemplate = YCPTemplateManager.getInstance().getAPITemplate(ctx,
					"getAttributeDetails", docInput, dataBuf);

			YFCDocument outDoc = YCPEntityApi.getInstance().invoke(ctx, "getAttribute",
					docInput, docTemplate.getDocumentElement());

			// A missing attribute is reported as YCP0045 naming the attribute table.
			if (outDoc == null) {
				YFCException e = new YFCException("YCP0045");
				e.setAttribute("TableName", YFS_AttributeDBHome.getInstance().getTableName());
				throw e;
			}
			return outDoc.getDocument();
		} finally {
			cat.endTimer("getAttributeDetails");
		}
	}

	/**
	 * Same flow as getAttributeGroupList, but the where clause is assembled as a string: " WHERE "
	 * plus the configuration clause, then " AND " plus the attribute filters if any.
	 */
	public Document getAttributeList(YFSEnvironment env, Document inDoc) {
		cat.beginTimer("getAttributeList");
		if ( YFCLogManager.verboseEnabled ) {
			cat.verbose("Parameters:" + YFCLogUtil.toString(env) + ":"
					+ YFCLogUtil.toString(inDoc));
		}

		try {
			YFSContext ctx = getContext(env);
			YFCDocument docInput = YFCDocument.getDocumentFor(inDoc);

			//create template
			YFCDataBuf dataBuf = new YFCDataBuf();
			YFCDocument docTemplate = YCPTemplateManager.getInstance().getAPITemplate(ctx,
					"getAttributeList", docInput, dataBuf);

			if (docTemplate == null) {
				throw new YFCException("YCP0048", "getAttributeList");
			}

			YFCDocument outDoc = YFCDocument.createDocument("AttributeList");
			YFCElement outElem = outDoc.getDocumentElement();

			YFCElement root = docInput.getDocumentElement();
			StringBuffer sbWhereClause = new StringBuffer();

			String sPurpose = root.getAttribute("Purpose");
			if (YFCCommon.isVoid(sPurpose)) {
				sPurpose = "ITEM";
			}

			sbWhereClause.append(" WHERE ");
			String sCallingOrgCode = root
					.getAttribute("CallingOrganizationCode");

			// Same calling-organization fallback chain as getAttributeGroupList, ending in YCP0353
			// when none is found.
			if (YFCCommon.isVoid(sCallingOrgCode)) {
				sCallingOrgCode = YCPDataFilter.getUser(ctx)
						.getOrganization_Key();
			}

			if (YFCCommon.isVoid(sCallingOrgCode)) {
				sCallingOrgCode = root.getAttribute("OrganizationCode");
			}

			if (YFCCommon.isVoid(sCallingOrgCode)) {
				YFCException ex = new YFCException("YCP0353",
						"Either OrganizationCode Or CallingOrganizationCode Must Be Passed In The Input");
				ex.setAttribute("OrganizationCode", root
						.getAttribute("OrganizationCode"));
				ex.setAttribute("CallingOrganizationCode", root
						.getAttribute("CallingOrganizationCode"));
				throw ex;
			}

			sbWhereClause.append(YCPConfigurationManager.getInstance().getWhereClauseForConfigTables(
					ctx,
					sCallingOrgCode,
					null,
					null,
					sPurpose,
					YFS_Attribute_DomainDBHome.getInstance()));

			// Removed so the attribute where clause does not filter on OrganizationCode a second
			// time.
			root.removeAttribute("OrganizationCode");

			//append the domain table information in the where clause and the
			// instantiate the whereClause.
			String sDomainWhere = YFS_AttributeDBHome.getInstance().getWhereClause(root);

			// A void attribute filter adds nothing, leaving only the configuration clause.
			if (!YFCCommon.isVoid(sDomainWhere)) {
				sbWhereClause.append(" AND ").append(sDomainWhere);
			}

			//the limit is hard coded here
			List<YFS_Attribute> oAttrList = YFS_AttributeDBHome.getInstance().listWithWhere(ctx,
					sbWhereClause.toString(), 1000);
			// The count and template handling match getAttributeGroupList, using the first
			// Attribute template element for every row.
			if (oAttrList != null && oAttrList.size() > 0) {
				if (docTemplate.getDocumentElement().hasAttribute("TotalNumberOfRecords")) {
					outElem.setAttribute("TotalNumberOfRecords", oAttrList.size());
				}
				//a common template for every object is made once and used.
				YFCElement attrTemplNode = (YFCElement) docTemplate.getDocumentElement().getElementsByTagName("Attribute").item(0);
				for (YFS_Attribute oAttr : oAttrList) {
					YFCElement attrElem = oAttr.getXML(outDoc, attrTemplNode);
					outElem.appendChild(attrElem);
				}
			}
			return outDoc.getDocument();
		} finally {
			cat.endTimer("getAttributeList");
		}
	}

	/**
	 *  This API will create an asynchronous request
	 * 
	 * @param env
	 * @param inDoc
	 * @return API will not return the output document
	 */
	public Document createAsyncRequest(YFSEnvironment env, Document inDoc) {
		try {
			YFSContext ctx = getContext(env);
			YFCDocument docInput = YFCDocument.getDocumentFor(inDoc);

			// The service caller is obtained for this context and queues the request; the method
			// returns null and rewraps any exception.
			YSCServiceCaller oServiceCaller = YSCServiceCaller.getInstance(ctx);
			oServiceCaller.createAsyncRequest(ctx, docInput);
			return null;
		} catch (Exception e) {
			throw new YFCException(e);
		}
	}
	
	public Document getAsyncRequestList(YFSEnvironment env, Document inDoc) {
		YFSContext ctx = getContext(env);
		YFCDocument inpDoc = YFCDocument.getDocumentFor(inDoc);
		// List route for asynchronous requests through the listAsyncronousRequest entity API.
		YCPTemplateManager.getInstance().setEntityTemplate(ctx,
				"getAsyncRequestList", inpDoc, "listAsyncronousRequest");
		YFCDocument outDoc = YCPEntityApi.getInstance().invoke(ctx,
				"listAsyncronousRequest", inpDoc);
		return outDoc.getDocument();
	}

	/**
	 * Same user-exit-or-entity-API route as getCustomerList, except the organization attributes
	 * are read from a Customer child of the root when one exists.
	 */
	public Document getCustomerContactList(YFSEnvironment env, Document inDoc) {
		cat.beginTimer("getCustomerContactList");
		if ( YFCLogManager.verboseEnabled ) {
			cat.verbose("Parameters:" + YFCLogUtil.toString(env) + ":"
					+ YFCLogUtil.toString(inDoc));
		}

		try {
			YFSContext ctx = getContext(env);
			YFCDocument inpDoc = YFCDocument.getDocumentFor(inDoc);
			YFCElement rootElem = inpDoc.getDocumentElement();
			rootElem = YSCDataFilter.addFilter(ctx, rootElem, "getCustomerContactList");
			YFCDocument outDoc = null;
			
			// Scans the children and keeps the last Customer element; with none, the filtered root
			// itself supplies OrganizationCode and CallingOrganizationCode.
			for(Iterator i = rootElem.getChildren(); i.hasNext();){
				YFCElement tmpElem = (YFCElement)i.next();
				if(YFCCommon.equals(tmpElem.getTagName(), "Customer")){
					rootElem = tmpElem;
				}
			}
			String sMasterOrg = rootElem
					.getAttribute("OrganizationCode");
			String sCallingOrgCode = rootElem
					.getAttribute("CallingOrganizationCode");
			if (YFCCommon.isVoid(sMasterOrg)
					&& !YFCCommon.isVoid(sCallingOrgCode)) {
				YFS_Organization oOrg = YCPFactory.getInstance()
						.getOrganization(ctx, sCallingOrgCode);
				sMasterOrg = oOrg.getCustomer_Master_Org_Code();
			}
			
			// The master organization becomes the exit's EnterpriseCode; the exit and the fallback
			// still receive the whole input document, not just the Customer child.
			ctx.setUEParam("EnterpriseCode",sMasterOrg);
			Object obj = ctx.getUserExit("ycp.ue.getCustomerContactList.class");
			if (obj instanceof YCPGetCustomerContactListUE) {
				try {
					Document out = ((YCPGetCustomerContactListUE) obj)
							.getCustomerContactList(ctx, inpDoc.getDocument());
					if (out != null) {
						outDoc = YFCDocument.getDocumentFor(out);
					}
				} catch (YFSUserExitException e) {
					// Exit errors are mapped as in getCustomerList: their own code and description
					// if present, otherwise a YFS10310 detail naming the exit.
					if (!YFCCommon.isVoid(e.getErrorCode())) {
						YFCException ex = new YFCException(e, e.getErrorCode(),
								e.getErrorDescription());
						ex.setAttribute("UserExit",
								"ycp.ue.getCustomerContactList.class");
						throw ex;
					} else {
						YFCException ex = new YFCException(e, e.getMessage());
						YFCErrorDetails oError = new YFCErrorDetails(
								"YFS10310", "ycp.ue.getCustomerContactList.class");
						throw ex.addError(oError);
					}
				}
			} else {
				YCPTemplateManager.getInstance().setEntityTemplate(ctx,
						"getCustomerContactList", inpDoc, "listCustomerContact");
				outDoc = YCPEntityApi.getInstance().invoke(ctx, "listCustomerContact",
						inpDoc);
			}

			if (outDoc == null) {
				return null;
			}
			return outDoc.getDocument();
		} finally {
			cat.endTimer("getCustomerContactList");
		}
	}
	public Document getEntityAttributeList(YFSEnvironment env, Document inDoc) {
		cat.beginTimer("getEntityAttributeList");
		if ( YFCLogManager.verboseEnabled ) {
			cat.verbose("Parameters:" + YFCLogUtil.toString(env) + ":"
					+ YFCLogUtil.toString(inDoc));
		}

		try {
			YFSContext ctx = getContext(env);
			YCPEntityAttributeManager oEntityAttributeManager = new YCPEntityAttributeManager();
			// Entity attributes come from YCPEntityAttributeManager; a null reply becomes null.
			YFCDocument outDoc = oEntityAttributeManager.getEntityAttributeList(ctx,
					YFCDocument.getDocumentFor(inDoc));
			if (outDoc == null)
				return null;
			return outDoc.getDocument();
		} finally {
			cat.endTimer("getEntityAttributeList");
		}
	}

	public Document getAttributeAllowedValueList(YFSEnvironment env, Document inDoc) {
		cat.beginTimer("getAttributeAllowedValueList");
		if ( YFCLogManager.verboseEnabled ) {
			cat.verbose("Parameters:" + YFCLogUtil.toString(env) + ":"
					+ YFCLogUtil.toString(inDoc));
		}

		try {
			YFSContext ctx = getContext(env);
			YFCDocument docInput = YFCDocument.getDocumentFor(inDoc);

			//create template
			YFCDataBuf dataBuf = new YFCDataBuf();
			YFCDocument docTemplate = YCPTemplateManager.getInstance().getAPITemplate(ctx,
					"getAttributeAllowedValueList", docInput, dataBuf);

			YFCDocument outDoc = YCPEntityApi.getInstance().invoke(ctx, "listAttributeAllowedValue",
					docInput, docTemplate.getDocumentElement());

			// An empty result is reported as YCP0045 naming the attribute table.
			if (outDoc == null) {
				YFCException e = new YFCException("YCP0045");
				e.setAttribute("TableName", YFS_AttributeDBHome.getInstance().getTableName());
				throw e;
			}
			return outDoc.getDocument();
		} finally {
			cat.endTimer("getAttributeAllowedValueList");
		}
	}

	public Document getNoteList(YFSEnvironment env, Document inDoc) {
		cat.beginTimer("getNoteList");
		if ( YFCLogManager.verboseEnabled ) {
			cat.verbose("Parameters:" + YFCLogUtil.toString(env) + ":"
					+ YFCLogUtil.toString(inDoc));
		}

		try {
			YFSContext ctx = getContext(env);
			YFCDocument docInput = YFCDocument.getDocumentFor(inDoc);

			//create template
			YFCDataBuf dataBuf = new YFCDataBuf();
			YFCDocument docTemplate = YCPTemplateManager.getInstance().getAPITemplate(ctx,
					"getNoteList", docInput, dataBuf);

			// Notes are listed through listNote with the resolved template; a null result returns
			// null instead of raising an error.
			YFCDocument outDoc = YCPEntityApi.getInstance().invoke(ctx, "listNote",
					docInput, docTemplate.getDocumentElement());

			if (outDoc == null) 
				return null;
			
			return outDoc.getDocument();
			
		} finally {
			cat.endTimer("getNoteList");
		}
		
	}

	public Document getParticipantNoteList(YFSEnvironment env, Document inDoc) {
		cat.beginTimer("getParticipantNoteList");
		if ( YFCLogManager.verboseEnabled ) {
			cat.verbose("Parameters:" + YFCLogUtil.toString(env) + ":"
					+ YFCLogUtil.toString(inDoc));
		}

		try {
			YFSContext ctx = getContext(env);
			YFCDocument docInput = YFCDocument.getDocumentFor(inDoc);

			//create template
			YFCDataBuf dataBuf = new YFCDataBuf();
			YFCDocument docTemplate = YCPTemplateManager.getInstance().getAPITemplate(ctx,
					"getParticipantNoteList", docInput, dataBuf);

			// Participant notes follow the same pattern through listParticipantNote.
			YFCDocument outDoc = YCPEntityApi.getInstance().invoke(ctx, "listParticipantNote",
					docInput, docTemplate.getDocumentElement());

			if (outDoc == null) 
				return null;
			
			return outDoc.getDocument();
			
		} finally {
			cat.endTimer("getParticipantNoteList");
		}
		
	}

	public Document manageEntityCustomAttribute(YFSEnvironment env, Document inDoc) {
		cat.beginTimer("manageEntityCustomAttribute");
		if ( YFCLogManager.verboseEnabled ) {
			cat.verbose("Parameters:" + YFCLogUtil.toString(env) + ":"
					+ YFCLogUtil.toString(inDoc));
		}

		try {
			YSCCustomAttributeManager oCustomAttrMgr = new YSCCustomAttributeManager();
			// Custom attribute changes are handled by a fresh YSCCustomAttributeManager; a null
			// reply becomes null.
			YFCDocument outDoc = oCustomAttrMgr.manageEntityCustomAttribute(getContext(env), YFCDocument.getDocumentFor(inDoc));
			if(outDoc == null)
			{
				return null;
			}
			
			return outDoc.getDocument();
		} finally {
			cat.endTimer("manageEntityCustomAttribute");
		}
	
	
	}

	
	
	public Document getEntityCustomAttributeList(YFSEnvironment env, Document inDoc) {
		cat.beginTimer("getEntityCustomAttributeList");
		if ( YFCLogManager.verboseEnabled ) {
			cat.verbose("Parameters:" + YFCLogUtil.toString(env) + ":"
					+ YFCLogUtil.toString(inDoc));
		}

		try {
			YSCCustomAttributeManager oCustomAttrMgr = new YSCCustomAttributeManager();
			// The custom attribute list comes from the same manager type; a null reply becomes
			// null.
			YFCDocument outDoc = oCustomAttrMgr.getEntityCustomAttributeList(getContext(env), YFCDocument.getDocumentFor(inDoc));
			if(outDoc == null)
			{
				return null;
			}
			return outDoc.getDocument();
		} finally {
			cat.endTimer("getEntityCustomAttributeList");
		}
	
	
	}
	
	public Document getTransformationData(YFSEnvironment env, Document inDoc)
	{
		cat.beginTimer("Begin API- getTransformationData");
		try
		{
			YSCGetTransformationData tranDataObj = new YSCGetTransformationData();
			// A void input is refused with YFS10198. The helper receives the raw environment and
			// DOM document, and its Document is returned unchanged.
			if(YFCObject.isVoid(inDoc))
			{
				throw new YFCException("YFS10198");
			}
			return tranDataObj.getTransformationData(env, inDoc);
		}
		finally
		{
			cat.endTimer("End API- getTransformationData");
		}
	}
		
	
	
	public Document manageTransformationData(YFSEnvironment env, Document inDoc)
	{
		cat.beginTimer("Begin API- manageTransformationHeader");
		try
		{
			YSCTranformationDataManager dataManager = new YSCTranformationDataManager();
			if(YFCObject.isVoid(inDoc))
			{
				throw new YFCException("YFS10198");
			}
			YFCDocument outDoc = dataManager.manageTransformationData(env, inDoc);
			// A void result from the data manager is returned as null; otherwise it is unwrapped.
			if(YFCObject.isVoid(outDoc))
			{
				return null; 
			}
			
			return outDoc.getDocument();
		}
		finally
		{
			cat.endTimer("End API- manageTransformationData");
		}
	}
		
	
	
	/**
	 * Defaults AttributeDomainID, creates or updates the matching attribute domain and group
	 * unless the operation is Delete, then saves the entity attribute domain through its entity
	 * API.
	 */
	public Document manageEntityAttributeDomain(YFSEnvironment env, Document inDoc) {
		cat.beginTimer("manageEntityAttributeDomain");
		if ( YFCLogManager.verboseEnabled ) {
			cat.verbose("Parameters:" + YFCLogUtil.toString(env) + ":"
					+ YFCLogUtil.toString(inDoc));
		}

		try {
			YFSContext ctx = getContext(env);
			YFCDocument entityAttrDomDoc = YFCDocument.getDocumentFor(inDoc);
			YFCElement entityAttrDomElem = entityAttrDomDoc.getDocumentElement();
			// An absent AttributeDomainID is set to EntityAttribute, so the domain and group
			// created below share that id.
			if(YFCCommon.isVoid(entityAttrDomElem.getAttribute("AttributeDomainID"))){
				entityAttrDomElem.setAttribute("AttributeDomainID", "EntityAttribute");
			}
			// Only non-delete operations create the domain and group first; a Delete goes straight
			// to the entity API.
			if(!YFCCommon.equals(entityAttrDomElem.getAttribute("Operation"),"Delete")){
				createAttributeDomainAndGroup(ctx,entityAttrDomElem);
			}

			//create template
			YFCDataBuf dataBuf = new YFCDataBuf();
			YFCDocument docTemplate = YCPTemplateManager.getInstance().getAPITemplate(ctx,
					"manageEntityAttributeDomain", entityAttrDomDoc, dataBuf);
			YFCDocument outDoc = YCPEntityApi.getInstance().invoke(ctx, "manageEntityAttributeDomain",
					entityAttrDomDoc, docTemplate.getDocumentElement());
			return outDoc.getDocument();
		} finally {
			cat.endTimer("manageEntityAttributeDomain");
		}
	}
	
	/**
	 * Builds an AttributeDomain from every attribute of the entity domain root, forcing
	 * Operation=Manage and Purpose=ENTITY_EXTN, saves it, then creates an attribute group with the
	 * same attributes whose AttributeGroupID equals the domain id.
	 */
	private void createAttributeDomainAndGroup(YFSContext ctx, YFCElement entityAttrDomElem) {
		YFCDocument attrDomDoc = YFCDocument.createDocument();
		YFCElement attrDomElem = attrDomDoc.createElement("AttributeDomain");
		attrDomElem.setAttributes(entityAttrDomElem.getAttributes());
		attrDomElem.setAttribute("Operation","Manage");
		attrDomElem.setAttribute("Purpose","ENTITY_EXTN");
		attrDomDoc.appendChild(attrDomElem);
		// This goes through this class's public manageAttributeDomain, so the domain save is timed
		// and uses the manageAttributeDomain template.
		manageAttributeDomain(ctx,attrDomDoc.getDocument());
		YFCDocument attrGroupDoc = YFCDocument.createDocument();
		YFCElement attrGroupListElem = attrGroupDoc.createElement("AttributeGroupList");
		YFCElement attrGroupElem = attrGroupListElem.createChild("AttributeGroup");
		// The group copies the domain element's attributes, including the forced Operation and
		// Purpose. E.g. domain id EntityAttribute yields group id EntityAttribute.
		attrGroupElem.setAttributes(attrDomElem.getAttributes());
		attrGroupElem.setAttribute("AttributeGroupID", attrDomElem.getAttribute("AttributeDomainID"));
		attrGroupDoc.appendChild( attrGroupListElem );
		YSCAttributeManager oAttributeManager = new YSCAttributeManager();
		// The group is saved through YSCAttributeManager directly, not through this class's
		// manageAttributeGroup.
		oAttributeManager.manageAttributeGroup(ctx,attrGroupDoc);

	}

	public Document getEntityAttributeDomainDetails(YFSEnvironment env, Document inDoc) {
		cat.beginTimer("getEntityAttributeDomainDetails");
		if ( YFCLogManager.verboseEnabled ) {
			cat.verbose("Parameters:" + YFCLogUtil.toString(env) + ":"
					+ YFCLogUtil.toString(inDoc));
		}

		try {
			YFSContext ctx = getContext(env);
			YFCDocument docInput = YFCDocument.getDocumentFor(inDoc);

			//create template
			YFCDataBuf dataBuf = new YFCDataBuf();
			YFCDocument docTemplate = YCPTemplateManager.getInstance().getAPITemplate(ctx,
					"getEntityAttributeDomainDetails", docInput, dataBuf);

			YFCDocument outDoc = YCPEntityApi.getInstance().invoke(ctx, "getEntityAttributeDomain",
					docInput, docTemplate.getDocumentElement());

			// A missing record is reported as YCP0045 naming the entity attribute domain table.
			if (outDoc == null) {
				YFCException e = new YFCException("YCP0045");
				e.setAttribute("TableName", YFS_Entity_Attribute_DomainDBHome.getInstance().getTableName());
				throw e;
			}
			return outDoc.getDocument();
		} finally {
			cat.endTimer("getEntityAttributeDomainDetails");
		}
	}
	
	/** 
	 * This method gets the change project list
	 * @param oEnv
	 * @param docInput
	 * @return 
	 */
	
	public Document getChangeProjectList(YFSEnvironment oEnv, Document docInput)
	{
		// Unlike most methods here, the helper already returns a DOM Document, which is passed
		// back unchanged.
		cat.beginTimer("getChangeProjectList");
		if ( YFCLogManager.verboseEnabled ) {
			cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":"
					+ YFCLogUtil.toString(docInput));
		}
		
		try
		{
			YFSContext ctx = getContext(oEnv);
			YFCDocument inDoc = YFCDocument.getDocumentFor(docInput);
			YSCGetChangeProjectList oApi = new YSCGetChangeProjectList();
			return oApi.getChangeProjectList(ctx, inDoc);
		}
		finally
		{
			cat.endTimer("getChangeProjectList");
		}
	}
}
