package com.pelmevel.vas.business.workorder;

import com.pelmevel.shared.dbclasses.YFS_Work_OrderDBHome;
import com.pelmevel.shared.dbi.YFS_Monitor_Consolidation;
import com.pelmevel.shared.dbi.YFS_Monitor_Rule;
import com.pelmevel.shared.dbi.YFS_Work_Order;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.ycp.core.YCPTemplateManager;
import com.pelmevel.ycp.monitor.YCPMonitorEventXMLFormatter;
import com.pelmevel.ycp.monitor.YCPMonitorRuleEvaluator;
import com.pelmevel.ycp.monitor.YCPMonitorXMLFormatter;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.util.YFCException;

import java.util.Iterator;
import java.util.List;

/**
*
* Formatter for the Work Order Monitor Events.
* Each work order element holds the monitor rule elements raised for it.
*/
public class VASWorkOrderMonitorXMLProvider extends YCPMonitorEventXMLFormatter implements YCPMonitorXMLFormatter
{
	/**
	*  This method creates the monitor alert XML for the given alerts. The monitor event XML of the
	*  consolidation is the root; the work orders with their monitor rules are appended to it.
	* 
	* @param - YFSContext
	* @param - applicableAlerts - will have YCPMonitorRuleEvaluator objects in it.
	* @param - oConsol - the monitor consolidation
	*
	* @return - the root element of the monitor event XML, or null if there is none.
	*/
	public YFCElement createMonitorAlertXML(YFSContext ctx, List applicableAlerts, YFS_Monitor_Consolidation oConsol)
	{
		//define local variables
		YFCDocument	   oDoc 				= null;
		YCPMonitorRuleEvaluator oEval 	= null;
		YFS_Monitor_Rule 	      oMonitorRule 	= null;
		YFCElement	      		 template			= null;
		YFCElement	      		 workOrderTemplateElem 	= null;
		YFCElement			 workOrderElem		= null;
		YFCDocument		 templateDoc			= null;
		YFS_Work_Order oWorkOrder = null;
		
		
		/**
		* create document with the YCPMonitorEventXMLFormatter api.Basic data structure, monitor consolidation object and details are formed.
		*/
		YFCElement rootElement = this.getMonitorEventXML(ctx, oConsol, "WORK_ORDER_MONITOR").getDocumentElement();
		
		// With no root, nothing can be built and callers get null.
		if( rootElement == null )
			return null;

		java.util.Iterator it = applicableAlerts.iterator();
		while( it.hasNext() )
		{
			oEval = ( YCPMonitorRuleEvaluator )it.next();
			oMonitorRule = oEval.getMonitorRule();
			oWorkOrder = ( (VASWorkOrderMonitorDataProvider)
					 	oEval.getDataProvider() ).getWorkOrder();

		 	/**
			* retrieve the base template object here. Based on the monitor event xml, form the xml document that needs to get passed to the user exits.
		 	*/
			templateDoc = YCPTemplateManager.getInstance().getMonitorTemplate( ctx, 
			 		"WORK_ORDER_MONITOR", null );
			
			// A missing WORK_ORDER_MONITOR template is an error, not a fallback to untemplated
			// XML.
			if ( templateDoc == null )
			{
				YFCException ex = new YFCException("YCP0048");
				ex.setAttribute("Tranid", "WORK_ORDER_MONITOR" );
				throw ex;
			}
			
			template = templateDoc.getDocumentElement();
			workOrderTemplateElem = template.getChildElement( 
					YFS_Work_OrderDBHome.getInstance().getXMLName() );
				
			
		 	workOrderElem = doesWorkOrderAlreadyExist(rootElement, oWorkOrder.getWork_Order_Key());
		 			
			YFCElement monitorRuleTemplateElem = this.getMonitorRuleTemplate(ctx,"WORK_ORDER_MONITOR");
			// The rule element is built in the root's document so it can be appended without
			// importing.
			YFCElement monitorRuleElem = oMonitorRule.getXML( rootElement.getOwnerDocument(), monitorRuleTemplateElem);
			
			// calendar exception is set only if there is no template or the template contains it.
			if (monitorRuleElem != null && (monitorRuleTemplateElem == null || monitorRuleTemplateElem.hasAttribute("CalendarException")))
				monitorRuleElem.setAttribute("CalendarException", oEval.calendarException);
			// The first alert for a work order creates its element; later alerts with the same key
			// add their rule to it.
			if ( workOrderElem == null)
			{
				 workOrderElem = oWorkOrder.getXML( rootElement.getOwnerDocument(), workOrderTemplateElem );
			 	 rootElement.appendChild(workOrderElem);
				 workOrderElem.appendChild(monitorRuleElem);
			}
			else{
				 workOrderElem.appendChild(monitorRuleElem);
			}	
		
		}
		return rootElement;
	}


	/**
	* @return - the work order element under the root if it has the given work order key, otherwise null.
	*/ 
	
	private YFCElement doesWorkOrderAlreadyExist( YFCElement  rootElement, String sWorkOrderKey)
	{
		YFCElement workOrderElem           = null;
		String     		   sKey 	 		  = "";
		// Only the first work order child of the root is checked, so a match is found only when it
		// is that first element.
		workOrderElem = rootElement.getChildElement(
				YFS_Work_OrderDBHome.getInstance().getXMLName() );
		if(  workOrderElem!= null	)
		{
			sKey = workOrderElem
					.getAttribute( "WorkOrderKey" );
			// YFCObject.equals compares the two strings; with no WorkOrderKey attribute the
			// element is not reused.
			if( YFCObject.equals( sKey, sWorkOrderKey ))
				return workOrderElem;
		}
		return null;
	}
}
