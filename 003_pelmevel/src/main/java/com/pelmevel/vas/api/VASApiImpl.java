/*
 * Exposes the work order operations as methods that take a DOM Document plus an environment and
 * return a DOM Document. Most public methods follow the same sequence: start a timer, log the
 * parameters, resolve a YFSContext, reject input that has no root element, optionally run a
 * "before" extension point, hand off to a business class or to the generic entity API, then unwrap
 * the result. getWorkOrderList is the exception: it builds its own SQL where clauses for the live
 * work order table and the history table and can merge both reads into one output. The class keeps
 * no instance state, only a static logger and level constants.
 */
package com.pelmevel.vas.api;

import com.pelmevel.shared.dbclasses.YFS_Work_OrderDBHome;
import com.pelmevel.shared.dbclasses.YFS_Work_Order_HDBHome;
import com.pelmevel.shared.dbi.YFS_Work_Order;
import com.pelmevel.shared.vas.VASFactory;
import com.pelmevel.shared.vas.VASTransactionCache;
import com.pelmevel.shared.vas.struct.VASDocumentStruct;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ycp.struct.YCPGenericInputStruct;
import com.pelmevel.vas.business.VASDataFilter;
import com.pelmevel.vas.business.holdtype.VASWorkOrderHoldTypeManager;
import com.pelmevel.vas.business.workorder.VASAllocateWorkOrder;
import com.pelmevel.vas.business.workorder.VASCancelWorkOrder;
import com.pelmevel.vas.business.workorder.VASConfirmWorkOrder;
import com.pelmevel.vas.business.workorder.VASConfirmWorkOrderActivity;
import com.pelmevel.vas.business.workorder.VASCreateWorkOrder;
import com.pelmevel.vas.business.workorder.VASModifyWorkOrder;
import com.pelmevel.vas.business.workorder.VASReleaseWorkOrder;
import com.pelmevel.vas.business.workorder.VASWorkOrderStatusManager;
import com.pelmevel.vas.customdb.history.impl.YFS_Work_Order_HImpl;
import com.pelmevel.ycp.core.YCPContext;
import com.pelmevel.ycp.core.YCPEntityApi;
import com.pelmevel.ycp.core.YCPExtensionPointRegistry;
import com.pelmevel.ycp.core.YCPTemplateManager;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.entityapi.YFCEntityApiImpl;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.log.YFCLogManager;
import com.pelmevel.yfc.log.YFCLogUtil;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.japi.YFSEnvironment;
import com.pelmevel.yfs.japi.util.YFSInitializer;

import java.util.HashMap;

import org.w3c.dom.Document;

public class VASApiImpl{

	/**
	 * Shared by all instances. Timers are started and stopped on it under the method name, so
	 * begin and end must use exactly the same string.
	 */
	private static YFCLogCategory _cat = YFCLogCategory.instance(VASApiImpl.class);
	/**
	 * Values accepted in the AllocatedLevel and ReleasedLevel input attributes. They are compared
	 * with equals, so the match is case-sensitive and any other value adds no condition.
	 */
	private static final String LEVEL_NONE = "NONE";
    private static final String LEVEL_PARTIAL = "PARTIAL";
	private static final String LEVEL_FULL = "FULL";
	private static final String LEVEL_ANY = "ANY";

	/**
	 * Method getContext.
	 * @param env
	 * @return YFSContext
	 */
	private YFSContext getContext(YFSEnvironment env) {

		// A context passed in is reused as is; otherwise a new YCPContext is built from the
		// environment's user id and program id.
		if (env instanceof YFSContext) {
			return (YFSContext) env;
		}

		// If building the context throws, the exception is swallowed and null is returned. Callers
		// pass that null straight on to the business layer without checking it.
		try {
			return new YCPContext(env.getUserId(), env.getProgId());
		} catch (Exception e) {
		}

		return null;
	}
	  /**
	   * Method changeWorkOrderStatus.
	   * @param env
	   * @param inDoc
	   */
	  public Document changeWorkOrderStatus(YFSEnvironment env, Document inDoc){
		// The timer is started only when timers are enabled. The finally block ends it under the
		// same test, so both happen or neither does.
		if (YFCLogUtil.isTimerEnabled())
			_cat.beginTimer("changeWorkOrderStatus");
		if (YFCLogManager.verboseEnabled)
			_cat.verbose("Parameters:" + YFCLogUtil.toString(env) + ":" + YFCLogUtil.toString(inDoc));
		try {
			YFSContext oEnv = getContext(env);
			YFCDocument inpDoc    = YFCDocument.getDocumentFor(inDoc);
			YFCElement inpDocElem = null ;
			if( inpDoc != null ) {
				inpDocElem = inpDoc.getDocumentElement();
			}
			if( inpDoc == null || inpDocElem == null ) {
				// YFS10363 covers both an input that yields no document and a document with no
				// root element. It is thrown inside the try, so the finally block still ends the
				// timer.
				throw new YFCException("YFS10363");
			}
			// Sets a flag on the input root before handing off, so the status manager receives a
			// document marked as coming through this API method.
			inpDoc.getDocumentElement().setAttribute("changeWorkOrderStatusAPIInvoke",true);

			// The status change is done by a new VASWorkOrderStatusManager. A null result is
			// passed back as null rather than as an empty document.
			YFCDocument outDoc    = new VASWorkOrderStatusManager().changeWorkOrderStatus(oEnv,inpDoc);
			if( outDoc == null ) {
				return null;
			}
			return outDoc.getDocument();
		} finally {
			if (YFCLogUtil.isTimerEnabled()) {
				_cat.endTimer("changeWorkOrderStatus");
			}
		}
	  }

	  /**
	   * Method createWorkOrder.
	   * @param env
	   * @param inDoc
	   */
	  public Document createWorkOrder(YFSEnvironment env, Document inDoc) {
		if (YFCLogUtil.isTimerEnabled())
			_cat.beginTimer("createWorkOrder");
		if (YFCLogManager.verboseEnabled)
			_cat.verbose("Parameters:" + YFCLogUtil.toString(env) + ":" + YFCLogUtil.toString(inDoc));
		try {
			YFSContext oEnv = getContext(env);
			YFCDocument inpDoc    = YFCDocument.getDocumentFor(inDoc);
			YFCElement inpDocElem = null ;
			if( inpDoc != null ) {
				inpDocElem = inpDoc.getDocumentElement();
			}
			if( inpDoc == null || inpDocElem == null ) {
				throw new YFCException("YFS10363");
			}

			// Creation is handed to a fresh VASCreateWorkOrder for each call; this method only
			// validates the input and unwraps the result.
			YFCDocument outDoc    = new VASCreateWorkOrder().createWorkOrder(oEnv,inpDoc);

			if( outDoc == null ) {
				return null;
			}
			return outDoc.getDocument();
		} finally {
			if (YFCLogUtil.isTimerEnabled()) {
				_cat.endTimer("createWorkOrder");
			}
		}
	  }

	  /**
	   * Method modifyWorkOrder.
	   * @param env
	   * @param inDoc
	   */
	  public Document modifyWorkOrder(YFSEnvironment env, Document inDoc) {
		if (YFCLogUtil.isTimerEnabled())
			_cat.beginTimer("modifyWorkOrder");
		if (YFCLogManager.verboseEnabled)
			_cat.verbose("Parameters:" + YFCLogUtil.toString(env) + ":" + YFCLogUtil.toString(inDoc));
		try {
			YFSContext oEnv = getContext(env);
			YFCDocument inpDoc    = YFCDocument.getDocumentFor(inDoc);
			YFCElement inpDocElem = null ;
			if( inpDoc != null ) {
				inpDocElem = inpDoc.getDocumentElement();
			}
			if( inpDoc == null || inpDocElem == null ) {
				throw new YFCException("YFS10363");
			}

			// Modification is handed to a fresh VASModifyWorkOrder with the same context and
			// wrapped input.
			YFCDocument outDoc    = new VASModifyWorkOrder().modifyWorkOrder(oEnv,inpDoc);

			if( outDoc == null ) {
				return null;
			}
			return outDoc.getDocument();
		} finally {
			if (YFCLogUtil.isTimerEnabled()) {
				_cat.endTimer("modifyWorkOrder");
			}
		}
	  }

	  /**
	   * Method getWorkOrderDetails.
	   * @param env
	   * @param inDoc
	   */
	  public Document getWorkOrderDetails(YFSEnvironment env, Document inDoc) {
		if (YFCLogUtil.isTimerEnabled())
			_cat.beginTimer("getWorkOrderDetails");
		if (YFCLogManager.verboseEnabled)
			_cat.verbose("Parameters:" + YFCLogUtil.toString(env) + ":" + YFCLogUtil.toString(inDoc));
		try {
			YFSContext oEnv = getContext(env);
			YFCDocument inpDoc    = YFCDocument.getDocumentFor(inDoc);
			YFCElement inpDocElem = null ;
			if( inpDoc != null ) {
				inpDocElem = inpDoc.getDocumentElement();
			}
			if( inpDoc == null || inpDocElem == null ) {
				throw new YFCException("YFS10363");
			}

			// Looks up the output template configured for getWorkOrderDetails. If none is found,
			// YCP0048 is raised naming the API.
			YFCDocument sInTemplateXML = YCPTemplateManager.getInstance().getAPITemplate(oEnv, "getWorkOrderDetails", inpDoc,new HashMap());
			if (sInTemplateXML == null)
				throw new YFCException("YCP0048", "getWorkOrderDetails");
			YFCElement templateRootNode = sInTemplateXML.getDocumentElement();

			// The work order is read through the per-context VAS transaction cache, using the
			// input root element as the lookup. The "" and true arguments are passed as they
			// stand.
			VASTransactionCache oVASCache = VASFactory.getInstance().getCache(oEnv);
			YFS_Work_Order oWO = oVASCache.getWorkOrder(oEnv, inpDocElem, "", true);
			YFCDocument outDoc    = YFCDocument.createDocument();
			// getXML builds the work order element shaped by the template root. A null element
			// makes the method return null instead of an empty document.
			YFCElement workOrderNode = oWO.getXML(outDoc, templateRootNode);

			if ((workOrderNode != null)) {
				outDoc.appendChild(workOrderNode);
			} else {
				return null;
			}
			return outDoc.getDocument();
		} finally {
			if (YFCLogUtil.isTimerEnabled()) {
				_cat.endTimer("getWorkOrderDetails");
			}
		}
	  }

	  /**
	   * Method getWorkOrderList.
	   * @param env
	   * @param inDoc
	   */
	  public Document getWorkOrderList(YFSEnvironment env, Document inDoc) {
		if (YFCLogUtil.isTimerEnabled())
			_cat.beginTimer("getWorkOrderList");
		if (YFCLogManager.verboseEnabled)
			_cat.verbose("Parameters:" + YFCLogUtil.toString(env) + ":" + YFCLogUtil.toString(inDoc));
		try {
			YFSContext oEnv = getContext(env);
			YFCDocument inpDoc    = YFCDocument.getDocumentFor(inDoc);
			YFCElement inpDocElem = null ;
			if( inpDoc != null ) {
				inpDocElem = inpDoc.getDocumentElement();
			}
			if( inpDoc == null || inpDocElem == null ) {
				throw new YFCException("YFS10363");
			}

			// Extensions registered under the before-list point get the input root element, set
			// before the data filter and where clauses are applied. The error flag starts as
			// false.
			YCPExtensionPointRegistry epr = YCPExtensionPointRegistry.getInstance();
			YCPGenericInputStruct struct = new YCPGenericInputStruct();
			struct.setInputElement(inpDoc.getDocumentElement());
			struct.setError(false);
			epr.invokeExtensions(oEnv,"com.pelmevel.vas.ep.beforeGetWorkOrderList",struct);

			// The filter returns the element to use from here on. It replaces inpDocElem, so the
			// where clauses, the ReadFromHistory check and the list calls all read the filtered
			// element.
			inpDocElem = VASDataFilter.addFilter(getContext(env),inpDocElem,"getWorkOrderList") ;

			PLTQueryBuilder builder = new PLTQueryBuilder(false);
	        // The level clauses are appended before the clone below, so both the live and the
	        // history queries carry them.
	        addAllocationLevelWhereClause(inpDocElem, builder);
	        addReleaseLevelWhereClause(inpDocElem, builder);

	        // "ReadFromHistory": "Y" reads the history table only, "B" reads both tables
	        String sReadFromWoHistory = (inpDocElem.hasAttribute("ReadFromHistory"))?inpDocElem.getAttribute("ReadFromHistory"):"N";
	        _cat.verbose("ReadFromHistoryTable: " + sReadFromWoHistory);
			// Parallel where clause for the history table, built from a clone

			PLTQueryBuilder builderForHistory = builder.clone();
			YFCElement oOrder = inpDocElem.getChildElement("Order") ;
	        // Applies only when an Order child has a non-empty Status. It keeps work orders whose
	        // order has at least one release status row with that status and a quantity above
	        // zero.
	        if (oOrder != null && !YFCCommon.isVoid(oOrder.getAttribute("Status"))) {
	            builder.appendAND() .append("EXISTS (SELECT 'CONST' FROM YFS_ORDER_RELEASE_STATUS");
	            builder.appendWHERE().appendString("YFS_ORDER_RELEASE_STATUS.STATUS","=",oOrder.getAttribute("Status"));
	            builder.appendAND().append("YFS_ORDER_RELEASE_STATUS.ORDER_HEADER_KEY = YFS_WORK_ORDER.ORDER_HEADER_KEY");
	            builder.appendAND().appendInteger("YFS_ORDER_RELEASE_STATUS.STATUS_QUANTITY",">",0).appendCloseParenthesis();

	            // Same condition against the release status history table
	            builderForHistory.appendAND() .append("EXISTS (SELECT 'CONST' FROM YFS_ORDER_RELEASE_STATUS_H");
	            builderForHistory.appendWHERE().appendString("YFS_ORDER_RELEASE_STATUS_H.STATUS","=",oOrder.getAttribute("Status"));
	            builderForHistory.appendAND().append("YFS_ORDER_RELEASE_STATUS_H.ORDER_HEADER_KEY=YFS_WORK_ORDER_H.ORDER_HEADER_KEY");
	            builderForHistory.appendAND().appendInteger("YFS_ORDER_RELEASE_STATUS_H.STATUS_QUANTITY",">",0).appendCloseParenthesis();
	        }

	        // The template is fetched once and shared by every list call below, so live and
	        // history rows come out in the same shape.
	        YFCDocument templateDoc = YCPTemplateManager.getInstance().getAPITemplate(oEnv,"getWorkOrderList",inpDoc,new HashMap());
	        YFCDocument outDoc    = YFCDocument.createDocument();
	        // Chooses the source: "Y" reads history only, "B" reads live then history into the
	        // same document, and anything else (default "N") reads live only. The test ignores
	        // case, so "y" and "b" behave the same.
	        if (sReadFromWoHistory.equalsIgnoreCase("Y")) {
		        // Manual invocation of the list api for the history entity
	        	YFCEntityApiImpl  oYFCEntityApiImpl =  new YFCEntityApiImpl(YFS_Work_Order_HDBHome.getInstance(), YFS_Work_Order_HImpl.class);
	        	oYFCEntityApiImpl.list(oEnv, inpDocElem,templateDoc.getDocumentElement(), outDoc,builderForHistory.getReadableWhereClause(true));
	        } else if (sReadFromWoHistory.equalsIgnoreCase("B")) {
	            // The live read runs first and fills outDoc; the history read below appends to
	            // that same document.
	            YCPEntityApi.getInstance().getEntityApi(YFS_Work_OrderDBHome.getInstance().getXMLName()).list(oEnv,inpDocElem,templateDoc.getDocumentElement(),outDoc,builder.getReadableWhereClause(true));
	            // Now the second part: read from the history table
	            if (inpDocElem.hasAttribute("MaximumRecords") && !YFCCommon.isVoid(inpDocElem.getAttribute("MaximumRecords"))) {
		            int iInputMaxRecords = inpDocElem.getIntAttribute("MaximumRecords");
		            int iHistoryRecords =0;
		            // In this branch iHistoryRecords stays 0, so the test below skips the history
		            // read.
		            if (YFCCommon.isVoid(outDoc))
		            {
		            	inpDocElem.setAttribute("MaximumRecords", iInputMaxRecords) ;
		            } else if ( (outDoc.getDocumentElement()).hasAttribute("TotalNumberOfRecords") ) {
		            	// When the live result carries TotalNumberOfRecords, the remainder is
		            	// taken from that attribute rather than from counting WorkOrder elements.
		            	iHistoryRecords = iInputMaxRecords - outDoc.getDocumentElement().getIntAttribute("TotalNumberOfRecords");
			            inpDocElem.setAttribute("MaximumRecords", iHistoryRecords) ;
			        } else {
			        	iHistoryRecords = iInputMaxRecords - outDoc.getDocumentElement().getElementsByTagName("WorkOrder").getLength() ;
			        	// Set the maximum records expected in the second read
			            inpDocElem.setAttribute("MaximumRecords", iHistoryRecords) ;
			        }
		            // The history read runs only while the quota is positive.
		            if (iHistoryRecords > 0) {
	        	        YFCEntityApiImpl  oYFCEntityApiImpl =  new YFCEntityApiImpl(YFS_Work_Order_HDBHome.getInstance(), YFS_Work_Order_HImpl.class);
	        	        oYFCEntityApiImpl.list(oEnv, inpDocElem,templateDoc.getDocumentElement(), outDoc,builderForHistory.getReadableWhereClause(true));
	        	        // Recount the total number of records
			            if ( (outDoc.getDocumentElement()).hasAttribute("TotalNumberOfRecords") ) {
			            	// After the merge, TotalNumberOfRecords is reset to the count of all
			            	// WorkOrder elements from both reads, for example 7 live plus 3
			            	// history gives 10. This happens only if the attribute was already
			            	// present.
			            	outDoc.getDocumentElement().setAttribute("TotalNumberOfRecords", outDoc.getDocumentElement().getElementsByTagName("WorkOrder").getLength()) ;
			            }
		            }
	            } else {
	            	// No maximum record limit so just add all from the second table read
	            	YFCEntityApiImpl  oYFCEntityApiImpl =  new YFCEntityApiImpl(YFS_Work_Order_HDBHome.getInstance(), YFS_Work_Order_HImpl.class);
	            	// Without a limit, every matching history row is appended after the live rows.
	            	oYFCEntityApiImpl.list(oEnv, inpDocElem,templateDoc.getDocumentElement(), outDoc,builderForHistory.getReadableWhereClause(true));
        	        // Recount the total number of records
		            if ( (outDoc.getDocumentElement()).hasAttribute("TotalNumberOfRecords") ) {
		            	outDoc.getDocumentElement().setAttribute("TotalNumberOfRecords", outDoc.getDocumentElement().getElementsByTagName("WorkOrder").getLength()) ;
		            }
	            }
	        } else {
	            // Default path: only the live table is read, through the entity API registered
	            // under the work order XML name.
	            YCPEntityApi.getInstance().getEntityApi(YFS_Work_OrderDBHome.getInstance().getXMLName()).list(oEnv, inpDocElem,templateDoc.getDocumentElement(), outDoc, builder.getReadableWhereClause(true));
	        }
			if( outDoc == null ) {
				return null;
			}
			return outDoc.getDocument();
		} catch (NoSuchMethodException ex) {
			throw new YFCException(ex);
		} finally {
			if (YFCLogUtil.isTimerEnabled()) {
				_cat.endTimer("getWorkOrderList");
			}
		}
	  }

	/**
	 * Adds the AllocatedLevel restriction, if that attribute is present, to the given builder.
	 */
	private void addAllocationLevelWhereClause(YFCElement inpElement, PLTQueryBuilder sWhereClause) {
	        addLevelWhereClauseForAttribute("AllocatedLevel", inpElement, sWhereClause);
	    }

	    /**
	     * Adds the ReleasedLevel restriction, if that attribute is present, to the given builder.
	     */
	    private void addReleaseLevelWhereClause(YFCElement inpElement, PLTQueryBuilder sWhereClause)
	    {
	            addLevelWhereClauseForAttribute("ReleasedLevel", inpElement, sWhereClause);
	    }

	    // Restricts on the quantity column named by the level attribute (e.g. AllocatedLevel -> QuantityAllocated)
	    private void addLevelWhereClauseForAttribute(String attribute, YFCElement inpElement, PLTQueryBuilder sWhereClause)
	    {
	        // Derives the quantity attribute by cutting "Level" off the end and prefixing
	        // "Quantity". For example, "AllocatedLevel" becomes "QuantityAllocated" and
	        // "ReleasedLevel" becomes "QuantityReleased". The column name is then resolved through
	        // the work order home.
	        String actualAttribute = "Quantity" + attribute.substring(0, attribute.length() - "Level".length());
	        // A missing attribute adds no condition. An attribute that is present but empty
	        // matches none of the levels and also adds nothing.
	        if(!inpElement.hasAttribute(attribute))
	        {
	            return;
	        }
	        String level = inpElement.getAttribute(attribute);
	        // NONE requires the quantity column to equal 0. The else links only to the ANY test,
	        // so the PARTIAL and FULL tests below still run but cannot match.
	        if(LEVEL_NONE.equals(level))
	        {
	        	sWhereClause.appendAND().appendInteger(YFS_Work_OrderDBHome.getInstance().getColumnName(actualAttribute), "=", 0);

	        } else
	        if(LEVEL_ANY.equals(level))
	        {
	            return;
	        }
	        // PARTIAL requires more than zero but less than the requested quantity. With 10
	        // requested, an allocated quantity of 4 matches, while 0 or 10 does not.
	        if(LEVEL_PARTIAL.equals(level))
	        {
	        	sWhereClause.appendAND().appendInteger(YFS_Work_OrderDBHome.getInstance().getColumnName(actualAttribute), ">", 0);
	        	// This condition compares two columns, so it is appended as raw text rather than
	        	// through the typed appendInteger.
	        	sWhereClause.appendAND().append(YFS_Work_OrderDBHome.getInstance().getColumnName(actualAttribute)+ " < "+ YFS_Work_OrderDBHome.getInstance().getColumnName("QuantityRequested"));
	        } else
	        if(LEVEL_FULL.equals(level))
	        {
	        	// FULL requires the quantity column to be at least the requested quantity, also as
	        	// a column-to-column text comparison.
	        	sWhereClause.appendAND().append(YFS_Work_OrderDBHome.getInstance().getColumnName(actualAttribute)+ " >=  "+ YFS_Work_OrderDBHome.getInstance().getColumnName("QuantityRequested"));
	        }
	    }

	  /**
	   * Method getWorkOrderAppointmentList.
	   * @param env
	   * @param inDoc
	   */
	  public Document getWorkOrderAppointmentList(YFSEnvironment env, Document inDoc) {
		if (YFCLogUtil.isTimerEnabled())
			_cat.beginTimer("GetWorkOrderAppointmentList");
		if (YFCLogManager.verboseEnabled)
			_cat.verbose("Parameters:" + YFCLogUtil.toString(env) + ":" + YFCLogUtil.toString(inDoc));
		try {
			YFSContext oEnv = getContext(env);
			YFCDocument inpDoc    = YFCDocument.getDocumentFor(inDoc);
			YFCElement inpDocElem = null ;
			if( inpDoc != null ) {
				inpDocElem = inpDoc.getDocumentElement();
			}
			if( inpDoc == null || inpDocElem == null ) {
				throw new YFCException("YFS10363");
			}

			YCPExtensionPointRegistry epr = YCPExtensionPointRegistry.getInstance();
			YCPGenericInputStruct struct = new YCPGenericInputStruct();
			struct.setInputElement(inpDoc.getDocumentElement());
			struct.setError(false);
			epr.invokeExtensions(oEnv,"com.pelmevel.vas.ep.beforeGetWorkOrderAppointmentList",struct);

			// The API's template is registered under the listWorkOrderAppointment entity name
			// before invoke, so the invoke that follows uses it. Swapping the two calls would
			// invoke without that template in place.
			YCPTemplateManager.getInstance().setEntityTemplate(oEnv,"getWorkOrderAppointmentList",inpDoc,"listWorkOrderAppointment") ;
			YFCDocument outDoc    = YCPEntityApi.getInstance().invoke(oEnv,"listWorkOrderAppointment",inpDoc) ;
			if( outDoc == null ) {
				return null;
			}
			return outDoc.getDocument();
		} finally {
			if (YFCLogUtil.isTimerEnabled()) {
				_cat.endTimer("GetWorkOrderAppointmentList");
			}
		}
	  }

	  /**
	   * Method getWorkOrderAllocConsList.
	   * @param env
	   * @param inDoc
	   */
	  public Document getWorkOrderAllocConsList(YFSEnvironment env, Document inDoc) {
		if (YFCLogUtil.isTimerEnabled())
			_cat.beginTimer("getWorkOrderAllocConsList");
		if (YFCLogManager.verboseEnabled)
			_cat.verbose("Parameters:" + YFCLogUtil.toString(env) + ":" + YFCLogUtil.toString(inDoc));
		try {
			YFSContext oEnv = getContext(env);
			YFCDocument inpDoc    = YFCDocument.getDocumentFor(inDoc);
			YFCElement inpDocElem = null ;
			if( inpDoc != null ) {
				inpDocElem = inpDoc.getDocumentElement();
			}
			if( inpDoc == null || inpDocElem == null ) {
				throw new YFCException("YFS10363");
			}

			YCPExtensionPointRegistry epr = YCPExtensionPointRegistry.getInstance();
			YCPGenericInputStruct struct = new YCPGenericInputStruct();
			struct.setInputElement(inpDoc.getDocumentElement());
			struct.setError(false);
			epr.invokeExtensions(oEnv,"com.pelmevel.vas.ep.beforeGetWorkOrderAllocationConsiderationList",struct);

			// As with the appointment list, the template is set under listWorkOrderAllocCons
			// before invoking that entity list.
			YCPTemplateManager.getInstance().setEntityTemplate(oEnv,"getWorkOrderAllocConsList",inpDoc,"listWorkOrderAllocCons") ;
			YFCDocument outDoc    = YCPEntityApi.getInstance().invoke(oEnv,"listWorkOrderAllocCons",inpDoc) ;
			if( outDoc == null ) {
				return null;
			}
			return outDoc.getDocument();
		} finally {
			if (YFCLogUtil.isTimerEnabled()) {
				_cat.endTimer("getWorkOrderAllocConsList");
			}
		}
	  }

	  /**
	   * Method confirmWorkOrder.
	   * @param env
	   * @param inDoc
	   */
	  public Document confirmWorkOrder(YFSEnvironment env, Document inDoc) {
		if (YFCLogUtil.isTimerEnabled())
			_cat.beginTimer("confirmWorkOrder");
		if (YFCLogManager.verboseEnabled)
			_cat.verbose("Parameters:" + YFCLogUtil.toString(env) + ":" + YFCLogUtil.toString(inDoc));
		try {
			YFSContext oEnv = getContext(env);
			YFCDocument inpDoc    = YFCDocument.getDocumentFor(inDoc);
			YFCElement inpDocElem = null ;
			if( inpDoc != null ) {
				inpDocElem = inpDoc.getDocumentElement();
			}
			if( inpDoc == null || inpDocElem == null ) {
				throw new YFCException("YFS10363");
			}

	        // Confirmation is handed to a fresh VASConfirmWorkOrder; only the null-input check and
	        // result unwrapping happen here.
	        YFCDocument outDoc    = new VASConfirmWorkOrder().confirmWorkOrder(oEnv,inpDoc);

			if( outDoc == null ) {
				return null;
			}
			return outDoc.getDocument();
		} finally {
			if (YFCLogUtil.isTimerEnabled()) {
				_cat.endTimer("confirmWorkOrder");
			}
		}
	  }

	  /**
	   * Method confirmWorkOrderActivity.
	   * @param env
	   * @param inDoc
	   */
	  public Document confirmWorkOrderActivity(YFSEnvironment env, Document inDoc) {

		  // The physical count validation runs before the timer starts and before the null-input
		  // check. The struct is built from the wrapped input, and extensions decide whether the
		  // call may proceed.
		  VASDocumentStruct docStruct = new VASDocumentStruct(YFCDocument.getDocumentFor(inDoc));
		  YCPExtensionPointRegistry epr = YCPExtensionPointRegistry.getInstance();
          epr.invokeExtensions(getContext(env),"com.pelmevel.vas.ep.validateForPhysicalCountBeforeConfirmWorkOrderActivity",docStruct);
		  // When an extension blocks the call, VAS80_002 is thrown carrying the struct's
		  // ActivityGroupId and EnterpriseCode. Because this is outside the try, there is no timer
		  // to end.
		  if(!docStruct.isCanProceed()){
			  YFCException e = new YFCException("VAS80_002");
			  e.setAttribute("ActivityGroupId", docStruct.getActivityGroupId());
			  e.setAttribute("EnterpriseCode", docStruct.getEnterpriseCode());
			  throw e;
		  }

		  if (YFCLogUtil.isTimerEnabled())
			_cat.beginTimer("confirmWorkOrderActivity");
		if (YFCLogManager.verboseEnabled)
			_cat.verbose("Parameters:" + YFCLogUtil.toString(env) + ":" + YFCLogUtil.toString(inDoc));
		try {
			  YFSContext oEnv = getContext(env);
			YFCDocument inpDoc    = YFCDocument.getDocumentFor(inDoc);
			YFCElement inpDocElem = null ;
			if( inpDoc != null ) {
				inpDocElem = inpDoc.getDocumentElement();
			}
			if( inpDoc == null || inpDocElem == null ) {
				throw new YFCException("YFS10363");
			}

	        YFCDocument outDoc    = new VASConfirmWorkOrderActivity().confirmWorkOrderActivity(oEnv,inpDoc);
			if( outDoc == null ) {
				return null;
			}
			return outDoc.getDocument();
		} finally {
			if (YFCLogUtil.isTimerEnabled()) {
				_cat.endTimer("confirmWorkOrderActivity");
			}
		}
	  }

	  /**
	   * Method cancelWorkOrder.
	   * @param env
	   * @param inDoc
	   */
	  public Document cancelWorkOrder(YFSEnvironment env, Document inDoc) {
		if (YFCLogUtil.isTimerEnabled())
			_cat.beginTimer("cancelWorkOrder");
		if (YFCLogManager.verboseEnabled)
			_cat.verbose("Parameters:" + YFCLogUtil.toString(env) + ":" + YFCLogUtil.toString(inDoc));
		try {
			YFSContext oEnv = getContext(env);
			YFCDocument inpDoc    = YFCDocument.getDocumentFor(inDoc);
			YFCElement inpDocElem = null ;
			if( inpDoc != null ) {
				inpDocElem = inpDoc.getDocumentElement();
			}
			if( inpDoc == null || inpDocElem == null ) {
				throw new YFCException("YFS10363");
			}

	        // Cancellation is handed to a fresh VASCancelWorkOrder after the input is validated.
	        YFCDocument outDoc    = new VASCancelWorkOrder().cancelWorkOrder(oEnv,inpDoc);

			if( outDoc == null ) {
				return null;
			}
			return outDoc.getDocument();
		} finally {
			if (YFCLogUtil.isTimerEnabled()) {
				_cat.endTimer("cancelWorkOrder");
			}
		}
	  }

	 /**
	  * Runs the before-release extension point on the input root element, then hands the release
	  * to VASReleaseWorkOrder.
	  */
	 public Document releaseWorkOrder(YFSEnvironment env, Document inDoc) {
		if (YFCLogUtil.isTimerEnabled())
			_cat.beginTimer("releaseWorkOrder");
		if (YFCLogManager.verboseEnabled)
			_cat.verbose("Parameters:" + YFCLogUtil.toString(env) + ":" + YFCLogUtil.toString(inDoc));
		try {
			YFSContext oEnv = getContext(env);
			YFCDocument inpDoc    = YFCDocument.getDocumentFor(inDoc);
			YFCElement inpDocElem = null ;
			if( inpDoc != null ) {
				inpDocElem = inpDoc.getDocumentElement();
			}
			if( inpDoc == null || inpDocElem == null ) {
				throw new YFCException("YFS10363");
			}

			YCPExtensionPointRegistry epr = YCPExtensionPointRegistry.getInstance();
			YCPGenericInputStruct struct = new YCPGenericInputStruct();
			struct.setInputElement(inpDoc.getDocumentElement());
			struct.setError(false);
			epr.invokeExtensions(oEnv,"com.pelmevel.vas.ep.beforeReleaseWorkOrder",struct);

	        YFCDocument outDoc    = new VASReleaseWorkOrder().releaseWorkOrder(oEnv,inpDoc);

			if( outDoc == null ) {
				return null;
			}
			return outDoc.getDocument();
			} finally {
				if (YFCLogUtil.isTimerEnabled()) {
					_cat.endTimer("releaseWorkOrder");
				}
			}
	  }

	  /**
	   * Method allocateWorkOrder.
	   * @param env
	   * @param inDoc
	   */
	  public Document allocateWorkOrder(YFSEnvironment env, Document inDoc) {
		if (YFCLogUtil.isTimerEnabled())
			_cat.beginTimer("allocateWorkOrder");
		if (YFCLogManager.verboseEnabled)
			_cat.verbose("Parameters:" + YFCLogUtil.toString(env) + ":" + YFCLogUtil.toString(inDoc));
		try {
			YFSContext oEnv = getContext(env);
			YFCDocument inpDoc    = YFCDocument.getDocumentFor(inDoc);
			YFCElement inpDocElem = null ;
			if( inpDoc != null ) {
				inpDocElem = inpDoc.getDocumentElement();
			}
			if( inpDoc == null || inpDocElem == null ) {
				throw new YFCException("YFS10363");
			}

			YCPExtensionPointRegistry epr = YCPExtensionPointRegistry.getInstance();
			YCPGenericInputStruct struct = new YCPGenericInputStruct();
			struct.setInputElement(inpDoc.getDocumentElement());
			struct.setError(false);
			epr.invokeExtensions(oEnv,"com.pelmevel.vas.ep.beforeAllocateWorkOrder",struct);

	        // Allocation uses the shared VASAllocateWorkOrder instance from getInstance, unlike
	        // the other business classes, which are created per call.
	        YFCDocument outDoc    = VASAllocateWorkOrder.getInstance().allocateWorkOrder(oEnv,inpDoc);

			if( outDoc == null ) {
				return null;
			}
			return outDoc.getDocument();
		} finally {
			if (YFCLogUtil.isTimerEnabled()) {
				_cat.endTimer("allocateWorkOrder");
			}
		}
	  }

	  /**
	   * Method getWorkOrderStatusAuditList.
	   * @param env
	   * @param inDoc
	   */
	  public Document getWorkOrderStatusAuditList(YFSEnvironment env, Document inDoc) {
		if (YFCLogUtil.isTimerEnabled())
			_cat.beginTimer("getWorkOrderStatusAuditList");
		if (YFCLogManager.verboseEnabled)
			_cat.verbose("Parameters:" + YFCLogUtil.toString(env) + ":" + YFCLogUtil.toString(inDoc));
		try {
			YFSContext oEnv = getContext(env);
			YFCDocument inpDoc    = YFCDocument.getDocumentFor(inDoc);
			YFCElement inpDocElem = null ;
			if( inpDoc != null ) {
				inpDocElem = inpDoc.getDocumentElement();
			}
			if( inpDoc == null || inpDocElem == null ) {
				throw new YFCException("YFS10363");
			}
			YCPExtensionPointRegistry epr = YCPExtensionPointRegistry.getInstance();
			YCPGenericInputStruct struct = new YCPGenericInputStruct();
			struct.setInputElement(inpDoc.getDocumentElement());
			struct.setError(false);
			epr.invokeExtensions(oEnv,"com.pelmevel.vas.ep.beforeGetWorkOrderStatusAuditList",struct);

			// The status audit list follows the same pattern: set the template under
			// listWorkOrderStatusAudit, then invoke that entity list.
			YCPTemplateManager.getInstance().setEntityTemplate(oEnv,"getWorkOrderStatusAuditList",inpDoc,"listWorkOrderStatusAudit") ;
			YFCDocument outDoc    = YCPEntityApi.getInstance().invoke(oEnv,"listWorkOrderStatusAudit",inpDoc) ;
			if( outDoc == null ) {
				return null;
			}
			return outDoc.getDocument();
		} finally {
			if (YFCLogUtil.isTimerEnabled()) {
				_cat.endTimer("getWorkOrderStatusAuditList");
			}
		}
	  }

	  /**
	   * Method getWorkOrderAppointmentOptions.
	   * @param env
	   * @param inDoc
	   */
	  public Document getWorkOrderAppointmentOptions(YFSEnvironment env, Document inDoc) {
		if (YFCLogUtil.isTimerEnabled())
			_cat.beginTimer("getWorkOrderAppointmentOptions");
		if (YFCLogManager.verboseEnabled)
			_cat.verbose("Parameters:" + YFCLogUtil.toString(env) + ":" + YFCLogUtil.toString(inDoc));
		try {
			YFSContext oEnv = getContext(env);
			YFCDocument inpDoc    = YFCDocument.getDocumentFor(inDoc);
			YFCElement inpDocElem = null ;
			if( inpDoc != null ) {
				inpDocElem = inpDoc.getDocumentElement();
			}
			if( inpDoc == null || inpDocElem == null ) {
				throw new YFCException("YFS10363");
			}

			YCPExtensionPointRegistry epr = YCPExtensionPointRegistry.getInstance();
			YCPGenericInputStruct struct = new YCPGenericInputStruct();
			struct.setInputElement(inpDoc.getDocumentElement());
			struct.setError(false);
			epr.invokeExtensions(oEnv,"com.pelmevel.vas.ep.beforeGetWorkOrderAppointmentOptions",struct);
	        // Appointment options are computed by the same shared VASAllocateWorkOrder instance
	        // that handles allocation.
	        YFCDocument outDoc    = VASAllocateWorkOrder.getInstance().getWorkOrderAppointmentOptions(oEnv, inpDoc);
			if( outDoc == null ) {
				return null;
			}
			return outDoc.getDocument();
		} finally {
			if (YFCLogUtil.isTimerEnabled()) {
				_cat.endTimer("getWorkOrderAppointmentOptions");
			}
		}
	  }


	/**
	 * Standalone driver: initializes the runtime, builds a context from fixed user and program
	 * strings, runs the status audit list for one hard-coded work order key and prints the input
	 * and output XML. Any exception is printed rather than propagated.
	 */
	public static void main(String[]  args) throws Exception {
		YFSContext oEnv = null;
		YFSInitializer.initialize();
		oEnv = new YCPContext("sas", "sdsd");

		YFCDocument doc = YFCDocument.parse("<WorkOrder WorkOrderKey=\"2006121515000153309\"/>");
		System.out.println(doc.getDocumentElement().toString());
		try {
			Document outdoc = new VASApiImpl().getWorkOrderStatusAuditList(oEnv.getEnvironment(),doc.getDocument()) ;
			System.out.println("OutDoc:" + YFCDocument.getDocumentFor(outdoc).getString()) ;
		  } catch (Exception e) {
			e.printStackTrace();
		}

	}

	   /**
	   * Method checkHoldTypesForWorkOrder.
	   * @param env
	   * @param inDoc
	   */
	  public Document checkHoldTypesForWorkOrder(YFSEnvironment env, Document inDoc) {
		  // Unlike the other methods, the timer is started and ended without checking
		  // isTimerEnabled. The input is not checked for a root element and goes straight to the
		  // static hold type manager.
		  _cat.beginTimer("checkHoldTypesForWorkOrder");
		  if( YFCLogManager.verboseEnabled ) {
			  _cat.verbose("Parameters:" + YFCLogUtil.toString(env) + ":" + YFCLogUtil.toString(inDoc));
		  }
		  try {
			  YFSContext ctx = getContext(env) ;
			  YFCDocument inpDoc    = YFCDocument.getDocumentFor(inDoc);
			  YFCDocument outDoc    = VASWorkOrderHoldTypeManager.checkHoldTypesForWorkOrder(ctx,inpDoc) ;
			  if( outDoc == null ) {
				  return null;
			  }
			  return outDoc.getDocument();
		  } finally {
			  _cat.endTimer("checkHoldTypesForWorkOrder");
		  }
	}

}
