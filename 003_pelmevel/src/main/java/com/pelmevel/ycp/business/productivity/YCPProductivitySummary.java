package com.pelmevel.ycp.business.productivity;

import com.pelmevel.shared.dbclasses.YFS_Productivity_ReferenceDBHome;
import com.pelmevel.shared.dbclasses.YFS_Productivity_TypeDBHome;
import com.pelmevel.shared.dbi.YFS_Productivity;
import com.pelmevel.shared.dbi.YFS_Productivity_Type;
import com.pelmevel.shared.dbi.YFS_Ship_Node;
import com.pelmevel.shared.dbi.YFS_Task;
import com.pelmevel.shared.ycp.YCPFactory;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ycp.struct.YCPProductivitySummaryForProductivityTypeStruct;
import com.pelmevel.shared.ycp.struct.YCPTaskListAndCacheLocationForProdSummaryStruct;
import com.pelmevel.ycp.core.YCPExtensionPointRegistry;
import com.pelmevel.ycp.core.YCPTemplateManager;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.date.YTime;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCException;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Description : This class has a method for Productivity Summary.
 *
 */
public class YCPProductivitySummary
{
	private YFSContext context = null;

	private static YFCLogCategory cat = YFCLogCategory
			.instance(YCPProductivitySummary.class);

	/**
	 * constructor to initialize this object
	 * 
	 * @param ctx
	 */
	public YCPProductivitySummary(YFSContext ctx)
	{
		super();
		// All database and extension calls made by this object run in this context.
		setContext(ctx);
	}

	/**
	 * sets context
	 * 
	 * @param ctx
	 */
	private void setContext(YFSContext ctx)
	{
		this.context = ctx;
	}

	/**
	 * @return the context
	 */
	private YFSContext getContext()
	{
		return context;
	}

	/**
	 * returns <ProductivitySummary> doc based on the search criteria provided in
	 * <ProductivitySummary> doc
	 * 
	 * @param inDoc -
	 *            <ProductivitySummary> doc
	 * @return <Productivity summary> doc
	 */
	public YFCDocument getProductivitySummary(YFCDocument inDoc)
	{
		// The timer is closed in the finally block, so it ends even when validation or a lookup
		// throws.
		cat.beginTimer("getProductivitySummary");
		try
		{
			YFCElement inpElem = inDoc.getDocumentElement();
			if (inpElem == null)
			{
				// create and throw new exception
				YFCException ex = new YFCException("YCP0073");
				throw ex;
			}
			
			if (cat.isDebugEnabled())
			{
				cat.debug("Input to getProductivitySummary: "
						+ inpElem.toString());
			}

			// validate input
			validateInputDocument(inpElem);

			YFCElement prodTypeInputElem = inpElem
					.getChildElement("ProductivityType");

			// Get Productivity Type from YFS_Productivity_Type for input
			// document
			YFS_Productivity_Type oProdType = YFS_Productivity_TypeDBHome
					.getInstance().selectWithKey(getContext(),
							prodTypeInputElem);
			// selectWithKey uses the key attributes of the input ProductivityType element. An
			// unknown type or organization ends the call here.
			if (oProdType == null)
			{
				// prodtype not found
				throw new YFCException("YCPPY0001");
			}

			// Next get YFS_Productivity_Reference for this
			// YFS_Productivity_Type
			PLTQueryBuilder oPLT = new PLTQueryBuilder();
			// Reference rows must match both the productivity type and its organization.
			// Integer.MAX_VALUE places no cap on the number of rows returned.
			oPLT.appendWHERE().appendString("PRODUCTIVITY_TYPE", "=",
					oProdType.getProductivity_Type());
			oPLT.appendAND().appendString("ORGANIZATION_CODE", "=",
					oProdType.getOrganization_Code());

			List lProdRef = YFS_Productivity_ReferenceDBHome.getInstance()
					.listWithWhere(getContext(), oPLT, Integer.MAX_VALUE);

			// get the template
			YCPTemplateManager.getInstance().appendTemplate(getContext(),
					"getProductivitySummary", inDoc);
			// appendTemplate attaches the template under the input root as a Template child. If no
			// template is registered for getProductivitySummary, that child is absent and the call
			// fails here.
			if (inDoc.getDocumentElement().getChildElement("Template") == null)
			{
				// no template
				throw new YFCException("YCP0048");
			}
			// get Productivity Summary element to be processed.
			YFCElement tempProdSummaryElem = inDoc.getDocumentElement()
					.getChildElement("Template").getChildElement(
							"ProductivitySummary");

			if (cat.isDebugEnabled())
			{
				cat.debug("Template Obtained : "
						+ tempProdSummaryElem);
			}

			
			YFCElement tempProdTypeELem = null;
			// The template may omit ProductivitySummary. In that case tempProdTypeELem stays null,
			// no ProductivityType is written to the output, and the dates are not set on it.
			if(tempProdSummaryElem != null)
			{
				tempProdTypeELem = tempProdSummaryElem
				.getChildElement("ProductivityType");
			}
			
			// create output document
			YFCDocument outDoc = YFCDocument.createDocument("ProductivitySummary");
			YFCElement outElem = outDoc.getDocumentElement();
	
						
			// add the start date and end date to input productivity type, to
			// facilitate the getProductivityType call
			prodTypeInputElem.setAttribute("StartDate", inpElem.getAttribute("StartDate"));
			prodTypeInputElem.setAttribute("EndDate", inpElem.getAttribute("EndDate"));
			
			// Following maps will keep track of locations which have already been processed
//			for aisle-suffix
			HashMap aisleSuffLocMap = new HashMap();
//			  for specific location
			HashMap locMap = new HashMap();
			
			// To get the list of Tasks and Cache Locations to be used in the method YFSUE_YCPBeforeGetProductivitySummary-GetTaskListAndCacheLocation 
            // Invoking YFSUE_YCPBeforeGetProductivitySummary
			YCPExtensionPointRegistry epr = YCPExtensionPointRegistry.getInstance();
		    // The extension fills in the task list and productivity list on this struct. The two
		    // location maps are shared with it, so locations already processed by aisle-suffix or
		    // exact location are not fetched again.
		    YCPTaskListAndCacheLocationForProdSummaryStruct oStruct = new YCPTaskListAndCacheLocationForProdSummaryStruct();
		    oStruct.setAisleSuffLocMap(aisleSuffLocMap);
		    oStruct.setLocMap(locMap);
		    oStruct.setProdRef(lProdRef);
		    oStruct.setProdType(oProdType);
		    oStruct.setProdTypeInputElem(prodTypeInputElem);
		    epr.invokeExtensions(getContext(), "com.pelmevel.ycp.ep.cacheLocationBeforeGetProductivitySummary", oStruct);
		    
		    // get the list of tasks to be processed for productivity 
		    // and get the list of productivity. 
			List taskList = oStruct.getTaskList();
			List productivityList = oStruct.getProductivityList();
			// remove out the added attributes
			prodTypeInputElem.removeAttribute("StartDate");
			prodTypeInputElem.removeAttribute("EndDate");

			// These sizes are read from lists set by the extension above.
			cat.debug("Size of Task List: " + taskList.size());
			cat.debug("Size of Productivity List: " + productivityList.size());
					
			// get the summary for this
			getProductivitySummaryForProductivityType(oProdType, lProdRef,
					taskList, productivityList, outElem, prodTypeInputElem,
					tempProdTypeELem, locMap, aisleSuffLocMap);

			// Set the start date and end date on the output
			// Template was not null, then only write this to stream
			if (tempProdSummaryElem != null)
			{
				String sStartDate = inpElem.getAttribute("StartDate");
				String sEndDate = inpElem.getAttribute("EndDate");
				Map map = tempProdSummaryElem.getAttributes();
				// A template ProductivitySummary element with no attributes means every attribute
				// is wanted, so both dates are written. Otherwise only the dates named in the
				// template are written.
				boolean includeAll = map.size() == 0;
				if (includeAll || tempProdSummaryElem.hasAttribute("StartDate"))
				{
					outElem.setAttribute("StartDate", sStartDate);
				}
				if (includeAll || tempProdSummaryElem.hasAttribute("EndDate"))
				{
					outElem.setAttribute("EndDate", sEndDate);
				}
				
			}
			if (cat.isDebugEnabled())
			{
				cat.debug("Output : " + outDoc.getDocumentElement());
			}
			return outDoc;
		}
		finally
		{
			cat.endTimer("getProductivitySummary");
		}
	}


	/**
	 * validates <Productivity summary> document. <The following fields are
	 * required: StartDate, EndDate, ProductivityType/OrganizationCode
	 * ProductivityType/ProductivityType>
	 * 
	 * @param inpElem -
	 *            input <Productivity summary> doc
	 */
	private void validateInputDocument(YFCElement inpElem)
	{
		YFCException ex = null;

		String sStartDate = inpElem.getAttribute("StartDate");
		String sEndDate = inpElem.getAttribute("EndDate");
		YFCElement prodTypeElem = inpElem.getChildElement("ProductivityType");

		// check if the name of the root element is ProductivitySummary
		if (!YFCObject.equals(inpElem.getNodeName(), "ProductivitySummary"))
		{
			ex = new YFCException("YCP0073");
			ex.setAttribute("expectedNode", "ProductivitySummary");
			throw ex;
		}

		// validate StartDate and EndDate
		if (YFCObject.isVoid(sStartDate) || YFCObject.isVoid(sEndDate))
		{
			// throw exception regarding StartDate and EndDate
			ex = new YFCException("YCP73_00024");
			throw ex;
		}

		// validate productivity type
		if (YFCObject.isVoid(prodTypeElem))
		{
			// throw exception
			ex = new YFCException("YCPPY0006");
			throw ex;
		}

		// check for OrganizationCode and Productivity type
		String sOrganizationCode = prodTypeElem.getAttribute("OrganizationCode");
		String sProductivityType = prodTypeElem.getAttribute("ProductivityType");

		if (YFCObject.isVoid(sOrganizationCode)
				|| YFCObject.isVoid(sProductivityType)
		)
		{
			// throw exception
			ex = new YFCException("YCPPY0006");
			throw ex;
		}

		// check for existence of YFS_Ship_Node for this productivity and tasks
		YFS_Ship_Node oNode = YCPFactory.getInstance().getShipNode(getContext(),
				sOrganizationCode);
		// The OrganizationCode of the productivity type must name an existing ship node, or the
		// request is rejected with that code attached.
		if (oNode == null)
		{
			ex = new YFCException("YCP0098");
			ex.setAttribute("ShipNode",sOrganizationCode);
			throw ex;
			}
	}


	/**
	 * calculates Productivity Summary for one YFS_Productivity_Type.
	 * 
	 * @param oProdType -
	 *            YFS_Productivity_Type for which summary is to be calculated
	 * @param lProdRef -
	 *            List of YFS_Productivity_Reference for above YFS_Productivity_Type
	 * @param taskList -
	 *            List of YFS_Task for which summary is to be calculated
	 * @param productivityList -
	 *            List of YFS_Productivity for which summary is to be calculated
	 * @param outElem -
	 *            output Productivity Summary element
	 * @param prodTypeInputElem -
	 *            input <ProductivityType> element
	 * @param tempProdTypeELem -
	 *            <ProductivityType> template element 
	 * @param aisleSuffLocMap -
	 *            Map of aisle-suffix (key) and YFS_Locaton (value)
	 * @param locMap -
	 *            Map of location (key) and YFS_Locaton (value)
	 */
	private void getProductivitySummaryForProductivityType(
			YFS_Productivity_Type oProdType, List lProdRef, List taskList,
			List productivityList, YFCElement outElem,
			YFCElement prodTypeInputElem, YFCElement tempProdTypeELem, 
			HashMap locMap, HashMap aisleSuffLocMap)
	{
		
		// find out if user level calculation is reqd
		YFCElement tempUserListELem = null;
		YFCElement tempUserELem = null;
		
		// if tempProdTypeELem not void, then get the user list tag
		if(tempProdTypeELem != null)
		{
			tempUserListELem = tempProdTypeELem.getChildElement("UserList");
			if(tempUserListELem != null)
			{
				tempUserELem = tempUserListELem.getChildElement("User");
			}
		}
		
		// first copy all attributes from the template element.
		// if template does not have <ProductivitySummary><ProductivityType> then
		// user level break up is not reqd
		YFCElement userListOutElem = null;
		
		//if Template not void then copy all attributes from the template element
		if(tempProdTypeELem != null)
		{
			// The ProductivityType output element is built from oProdType, shaped by the template
			// element, and imported under the output root. It exists only when the template asks
			// for it.
			YFCElement productivityTypeOutELem = (YFCElement) outElem
					.importNode(oProdType.getXML(YFCDocument.createDocument(),
							tempProdTypeELem));
			
			// if there is user list element in template, create a user list
			// in output
			if(tempUserListELem != null)
			{
				// A UserList is created only when the template has one. Otherwise userListOutElem
				// stays null, which tells the extension that no per-user breakdown is wanted.
				userListOutElem = productivityTypeOutELem.createChild("UserList");
			}
		}
		
		// get user specific productivity values
		// first check if estimated SAM exists in input
		YFCElement estimatedSAMElem = prodTypeInputElem.getChildElement("EstimatedSAM");
		YFS_Productivity_Type oProdTypeClone = null;
		// Overrides apply only when EstimatedSAM carries at least one attribute. An empty
		// EstimatedSAM element leaves oProdTypeClone null, so the extension sees no overriding
		// values.
		if (estimatedSAMElem != null && estimatedSAMElem.getAttributes(true).size() > 0)
		{
			// has given some input, so please use it while calculating
			// while calculating productitity
			// as 8:00 may come as 8.00
			// need to do conversion if in time format comes
			handleInputInTimeFormat(estimatedSAMElem);			
			// The input values are read into a clone rather than into oProdType, so the loaded
			// productivity type is not changed by the caller's estimates. handleInputInTimeFormat
			// must run first so that time-formatted values reach readXML as minutes.
			oProdTypeClone = (YFS_Productivity_Type) oProdType.clone();
			oProdTypeClone.readXML(estimatedSAMElem);
		}

		// Map of user as key and Map of TaskList and ProductivityList (referencing
		// individual Maps) as value
		HashMap userMap = getUserMap(taskList, productivityList);

		// Invoking YFSUE_YCPBeforeGetProductivitySummary-BeforeGetUserEfficiency
		YCPExtensionPointRegistry epr = YCPExtensionPointRegistry.getInstance();
	    // The same locMap and aisleSuffLocMap instances created by the caller are passed on, so
	    // cache entries from the earlier extension are reused here.
	    YCPProductivitySummaryForProductivityTypeStruct oStruct = new YCPProductivitySummaryForProductivityTypeStruct();
	    oStruct.setAisleSuffLocMap(aisleSuffLocMap);
	    oStruct.setLocMap(locMap);
	    oStruct.setProdRef(lProdRef);
	    oStruct.setProdType(oProdType);
	    oStruct.setProdTypeClone(oProdTypeClone);
	    oStruct.setTempUserELem(tempUserELem);
	    oStruct.setUserListOutElem(userListOutElem);
	    oStruct.setUserMap(userMap);
	    // This method writes only the ProductivityType and UserList shells. The per-user content
	    // is left to the extension that receives the struct.
	    epr.invokeExtensions(getContext(), "com.pelmevel.ycp.ep.beforeGetProductivitySummaryGetUserEfficiencyEP", oStruct);
	    	}

	
	/**
	 * Groups the given tasks and productivities by user.
	 * 
	 * @param taskList
	 * @param productivityList
	 * @return HashMap with user id as key and a map holding "TaskList" and
	 *         "ProductivityList" for that user as value
	 */
	public HashMap getUserMap(List taskList, List productivityList) {
		// Each user id maps to a map holding "TaskList" and "ProductivityList". Both lists always
		// exist, so a user found only among productivity records gets an empty TaskList, and the
		// reverse holds too.
		HashMap userMap = new HashMap();
		// go through the task List, and based on the assigned to user id, put
		// them into separate maps
		Iterator ite = taskList.iterator();
		while (ite.hasNext()) 
		{
			// get the Task
			YFS_Task oTask = (YFS_Task) ite.next();
			// get the assigned user id, as that is the key
			String sUser = oTask.getAssigned_To_User_Id();
			// check if it already exists
			if (userMap.containsKey(sUser)) {
				// get this map and insert this into the list
				HashMap aMap = (HashMap) userMap.get(sUser);
				// get the task list from this
				List tasks = (List) aMap.get("TaskList");
				// add this task to this
				tasks.add(oTask);
			} 
			else {
				// a new entry
				// create AMap
				HashMap aMap = new HashMap();
				// create Task and productivity list
				List tasks = new ArrayList();
				List productivities = new ArrayList();
				tasks.add(oTask);
				// put this TaskList into the Map
				aMap.put("TaskList", tasks);
				aMap.put("ProductivityList", productivities);

				// put this into userMap
				userMap.put(sUser, aMap);
			}
		}

		// next go through productivity list and put the productivity
		Iterator i = productivityList.iterator();
		while (i.hasNext()) {
			// get the productivity
			YFS_Productivity oProductivity = (YFS_Productivity) i.next();

			// get the user
			String sUser = oProductivity.getUser_Id();
			// check if it already exists
			if (userMap.containsKey(sUser)) {
				// get this map and insert this into the list
				HashMap aMap = (HashMap) userMap.get(sUser);
				// get the task list from this
				List productivities = (List) aMap.get("ProductivityList");
				// add this task to this
				productivities.add(oProductivity);
			}
			else 
			{
				// a new entry
				// create AMap
				HashMap aMap = new HashMap();
				// create Task and productivity list
				List tasks = new ArrayList();
				List productivities = new ArrayList();
				productivities.add(oProductivity);
				// put this TaskList into the Map
				aMap.put("TaskList", tasks);
				aMap.put("ProductivityList", productivities);

				// put this into userMap
				userMap.put(sUser, aMap);
			}
		}
		return userMap;
	}

	
	
	/**
	 * This method returns a hash map(allots values) of user and list of tasks
	 * for that user.
	 * 
	 * @param taskList -
	 *            List of YFS_Task
	 * @return HashMap(allots values) containing user id as key and list of
	 *         YFS_Task for that user as value
	 */
	public HashMap getTaskMapBasedOnAssignToUserId(List taskList)
	{
		// The value for each user is the task list itself, not a nested map as in getUserMap.
		// Tasks keep the order in which they appear in taskList.
		HashMap aMap = new HashMap();
		// go through the task List, and based on the assigned to user id, put
		// it into the map
		Iterator i = taskList.iterator();
		while (i.hasNext())
		{
			// get the Task
			YFS_Task oTask = (YFS_Task) i.next();

			// get the assgined user id, as that is the key
			String sUser = oTask.getAssigned_To_User_Id();

			// check if it already exists
			if (aMap.containsKey(sUser))
			{
				// get this list
				List tasks = (List) aMap.get(sUser);
				// add this task to this
				tasks.add(oTask);
			}
			else
			{
				// a new entry
				// create Task List
				List tasks = new ArrayList();
				tasks.add(oTask);

				// put this into aMap
				aMap.put(sUser, tasks);
			}
		}
		return aMap;
	}


	
	/**
	 * This method converts the given time to minutes. Hours and seconds are also taken 
	 * in consideration
	 * @param sTime YTime
	 * @return String containing minutes
	 */
	private String getMinutes(YTime sTime)
	{
		// Only the time-of-day fields are read, so any date part is ignored and the result stays
		// below 1440 minutes.
		Calendar oCal = Calendar.getInstance();
		oCal.setTime(sTime);
		double hours = oCal.get(Calendar.HOUR_OF_DAY);
		double minutes = oCal.get(Calendar.MINUTE);
		double seconds = oCal.get(Calendar.SECOND);
		
		// Seconds become a fraction of a minute. For example, 1:30:15 gives 60 + 30 + 0.25 = 90.25
		// minutes, returned as "90.25".
		double totalMinutes = (hours*60) + minutes + (seconds/60);
		// The result is the text form of a double, so whole values carry a decimal, as in "5.0"
		// for 0:05:00.
		return totalMinutes+"";
		
	}
	
	/**
	 * Input value can come up in the format 0:05:00, so convert
	 * that into minutes
	 * 
	 * @param inpElem
	 */
	public void handleInputInTimeFormat(YFCElement inpElem)
	{
		// Each attribute is left as it is when it already parses as a number. Only when the
		// numeric read throws is it read as a time and overwritten with minutes, so the element is
		// changed in place.
		if (inpElem.hasAttribute("AllowedMinsConstant"))
		{
			// get the value
			// check if numeric
			try
			{
				// convert this to double
				inpElem.getDoubleAttribute("AllowedMinsConstant");
			}
			catch (YFCException e)
			{
				// must be date , please convert this into double
				YTime sTime = inpElem
						.getTimeAttribute("AllowedMinsConstant");
				// convert this into minutes
				inpElem.setAttribute("AllowedMinsConstant", getMinutes(sTime));
			}
		}
		if (inpElem.hasAttribute("AllowedMinsPerCase"))
		{
			// get the value
			// check if numeric
			try
			{
				// convert this to double
				inpElem.getDoubleAttribute("AllowedMinsPerCase");
			}
			catch (YFCException e)
			{
				// must be date , please convert this into double
				YTime sTime = inpElem
						.getTimeAttribute("AllowedMinsPerCase");
				inpElem.setAttribute("AllowedMinsPerCase", getMinutes(sTime));

			}
		}
		if (inpElem.hasAttribute("AllowedMinsPerItem"))
		{
			// get the value
			// check if numeric
			try
			{
				// convert this to double
				inpElem.getDoubleAttribute("AllowedMinsPerItem");
			}
			catch (YFCException e)
			{
				// must be date , please convert this into double
				YTime sTime = inpElem
						.getTimeAttribute("AllowedMinsPerItem");
				inpElem.setAttribute("AllowedMinsPerItem", getMinutes(sTime));

			}
		}
		if (inpElem.hasAttribute("AllowedMinsPerPallet"))
		{
			// get the value
			// check if numeric
			try
			{
				// convert this to double
				inpElem.getDoubleAttribute("AllowedMinsPerPallet");
			}
			catch (YFCException e)
			{
				// must be date , please convert this into double
				YTime sTime = inpElem
						.getTimeAttribute("AllowedMinsPerPallet");
				inpElem
						.setAttribute("AllowedMinsPerPallet", getMinutes(sTime));

			}
		}

		if (inpElem.hasAttribute("AllowedMinsPerSourceAisle"))
		{
			// get the value
			// check if numeric
			try
			{
				// convert this to double
				inpElem.getDoubleAttribute("AllowedMinsPerSourceAisle");
			}
			catch (YFCException e)
			{
				// must be date , please convert this into double
				YTime sTime = inpElem
						.getTimeAttribute("AllowedMinsPerSourceAisle");
				inpElem.setAttribute("AllowedMinsPerSourceAisle", getMinutes(sTime));

			}
		}
		if (inpElem.hasAttribute("AllowedMinsPerSourceLevel"))
		{
			// get the value
			// check if numeric
			try
			{
				// convert this to double
				inpElem.getDoubleAttribute("AllowedMinsPerSourceLevel");
			}
			catch (YFCException e)
			{
				// must be date , please convert this into double
				YTime sTime = inpElem
						.getTimeAttribute("AllowedMinsPerSourceLevel");
				inpElem
						.setAttribute("AllowedMinsPerSourceLevel", getMinutes(sTime));

			}
		}
		if (inpElem.hasAttribute("AllowedMinsPerSourceLocn"))
		{
			// get the value
			// check if numeric
			try
			{
				// convert this to double
				inpElem.getDoubleAttribute("AllowedMinsPerSourceLocn");
			}
			catch (YFCException e)
			{
				// must be date , please convert this into double
				YTime sTime = inpElem
						.getTimeAttribute("AllowedMinsPerSourceLocn");
				inpElem.setAttribute("AllowedMinsPerSourceLocn", getMinutes(sTime));

			}
		}
		if (inpElem.hasAttribute("AllowedMinsPerTargetAisle"))
		{
			// get the value
			// check if numeric
			try
			{
				// convert this to double
				inpElem.getDoubleAttribute("AllowedMinsPerTargetAisle");
			}
			catch (YFCException e)
			{
				// must be date , please convert this into double
				YTime sTime = inpElem
						.getTimeAttribute("AllowedMinsPerTargetAisle");
				inpElem
						.setAttribute("AllowedMinsPerTargetAisle", getMinutes(sTime));

			}
		}
		if (inpElem.hasAttribute("AllowedMinsPerTargetLevel"))
		{
			// get the value
			// check if numeric
			try
			{
				// convert this to double
				inpElem.getDoubleAttribute("AllowedMinsPerTargetLevel");
			}
			catch (YFCException e)
			{
				// must be date , please convert this into double
				YTime sTime = inpElem
						.getTimeAttribute("AllowedMinsPerTargetLevel");
				inpElem
						.setAttribute("AllowedMinsPerTargetLevel", getMinutes(sTime));

			}
		}
		if (inpElem.hasAttribute("AllowedMinsPerTargetLocn"))
		{
			// get the value
			// check if numeric
			try
			{
				// convert this to double
				inpElem.getDoubleAttribute("AllowedMinsPerTargetLocn");
			}
			catch (YFCException e)
			{
				// must be date , please convert this into double
				YTime sTime = inpElem
						.getTimeAttribute("AllowedMinsPerTargetLocn");
				inpElem.setAttribute("AllowedMinsPerTargetLocn", getMinutes(sTime));

			}
		}
		if (inpElem.hasAttribute("AllowedMinsPerTask"))
		{
			// get the value
			// check if numeric
			try
			{
				// convert this to double
				inpElem.getDoubleAttribute("AllowedMinsPerTask");
			}
			catch (YFCException e)
			{
				// must be date , please convert this into double
				YTime sTime = inpElem
						.getTimeAttribute("AllowedMinsPerTask");
				inpElem.setAttribute("AllowedMinsPerTask", getMinutes(sTime));

			}
		}
		if (inpElem.hasAttribute("AllowedMinsPerUnit"))
		{
			// get the value
			// check if numeric
			try
			{
				// convert this to double
				inpElem.getDoubleAttribute("AllowedMinsPerUnit");
			}
			catch (YFCException e)
			{
				// must be date , please convert this into double
				YTime sTime = inpElem
						.getTimeAttribute("AllowedMinsPerUnit");
				inpElem.setAttribute("AllowedMinsPerUnit", getMinutes(sTime));

			}
		}
		if (inpElem.hasAttribute("AllowedMinsPerUnitHorizontalDistance"))
		{
			// get the value
			// check if numeric
			try
			{
				// convert this to double
				inpElem.getDoubleAttribute("AllowedMinsPerUnitHorizontalDistance");
			}
			catch (YFCException e)
			{
				// must be date , please convert this into double
				YTime sTime = inpElem
						.getTimeAttribute("AllowedMinsPerUnitHorizontalDistance");
				inpElem.setAttribute("AllowedMinsPerUnitHorizontalDistance", getMinutes(sTime));

			}
		}
		if (inpElem.hasAttribute("AllowedMinsPerUnitVerticalDistance"))
		{
			// get the value
			// check if numeric
			try
			{
				// convert this to double
				inpElem.getDoubleAttribute("AllowedMinsPerUnitVerticalDistance");
			}
			catch (YFCException e)
			{
				// must be date , please convert this into double
				YTime sTime = inpElem
						.getTimeAttribute("AllowedMinsPerUnitVerticalDistance");
				inpElem.setAttribute("AllowedMinsPerUnitVerticalDistance", getMinutes(sTime));

			}
		}
		if (inpElem.hasAttribute("AllowedMinsPerUnitWeight"))
		{
			// get the value
			// check if numeric
			try
			{
				// convert this to double
				inpElem.getDoubleAttribute("AllowedMinsPerUnitWeight");
			}
			catch (YFCException e)
			{
				// must be date , please convert this into double
				YTime sTime = inpElem
						.getTimeAttribute("AllowedMinsPerUnitWeight");
				inpElem.setAttribute("AllowedMinsPerUnitWeight", getMinutes(sTime));

			}
		}
		// The Planned attributes follow the same rule as the Allowed ones: numeric values are kept
		// and time values are converted to minutes.
		if (inpElem.hasAttribute("PlannedMinsPerBatch"))
		{
			// get the value
			// check if numeric
			try
			{
				// convert this to double
				inpElem.getDoubleAttribute("PlannedMinsPerBatch");
			}
			catch (YFCException e)
			{
				// must be date , please convert this into double
				YTime sTime = inpElem
						.getTimeAttribute("PlannedMinsPerBatch");
				inpElem.setAttribute("PlannedMinsPerBatch", getMinutes(sTime));

			}
		}
		if (inpElem.hasAttribute("PlannedMinsPerCase"))
		{
			// get the value
			// check if numeric
			try
			{
				// convert this to double
				inpElem.getDoubleAttribute("PlannedMinsPerCase");
			}
			catch (YFCException e)
			{
				// must be date , please convert this into double
				YTime sTime = inpElem
						.getTimeAttribute("PlannedMinsPerCase");
				inpElem.setAttribute("PlannedMinsPerCase", getMinutes(sTime));

			}
		}
		if (inpElem.hasAttribute("PlannedMinsPerItem"))
		{
			// get the value
			// check if numeric
			try
			{
				// convert this to double
				inpElem.getDoubleAttribute("PlannedMinsPerItem");
			}
			catch (YFCException e)
			{
				// must be date , please convert this into double
				YTime sTime = inpElem
						.getTimeAttribute("PlannedMinsPerItem");
				inpElem.setAttribute("PlannedMinsPerItem", getMinutes(sTime));

			}
		}
		if (inpElem.hasAttribute("PlannedMinsPerPallet"))
		{
			// get the value
			// check if numeric
			try
			{
				// convert this to double
				inpElem.getDoubleAttribute("PlannedMinsPerPallet");
			}
			catch (YFCException e)
			{
				// must be date , please convert this into double
				YTime sTime = inpElem
						.getTimeAttribute("PlannedMinsPerPallet");
				inpElem.setAttribute("PlannedMinsPerPallet", getMinutes(sTime));

			}
		}
		if (inpElem.hasAttribute("PlannedMinsPerTask"))
		{
			// get the value
			// check if numeric
			try
			{
				// convert this to double
				inpElem.getDoubleAttribute("PlannedMinsPerTask");
			}
			catch (YFCException e)
			{
				// must be date , please convert this into double
				YTime sTime = inpElem
						.getTimeAttribute("PlannedMinsPerTask");
				inpElem.setAttribute("PlannedMinsPerTask", getMinutes(sTime));

			}
		}
		if (inpElem.hasAttribute("PlannedMinsPerUnit"))
		{
			// get the value
			// check if numeric
			try
			{
				// convert this to double
				inpElem.getDoubleAttribute("PlannedMinsPerUnit");
			}
			catch (YFCException e)
			{
				// must be date , please convert this into double
				YTime sTime = inpElem
						.getTimeAttribute("PlannedMinsPerUnit");
				inpElem.setAttribute("PlannedMinsPerUnit", getMinutes(sTime));

			}
		}
		if (inpElem.hasAttribute("PlannedMinsPerUnitWt"))
		{
			// get the value
			// check if numeric
			try
			{
				// convert this to double
				inpElem.getDoubleAttribute("PlannedMinsPerUnitWt");
			}
			catch (YFCException e)
			{
				// must be date , please convert this into double
				YTime sTime = inpElem
						.getTimeAttribute("PlannedMinsPerUnitWt");
				inpElem.setAttribute("PlannedMinsPerUnitWt", getMinutes(sTime));

			}
		}
	}

	}
