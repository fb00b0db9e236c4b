package com.pelmevel.ydm.customdb;
import com.pelmevel.shared.dbclasses.YFS_Shipment_LineDBHome;
import com.pelmevel.shared.dbclasses.YFS_Shipment_Tag_SerialDBHome;
import com.pelmevel.shared.dbclasses.YFS_TaskDBHome;
import com.pelmevel.shared.dbclasses.YFS_Task_TypeDBHome;
import com.pelmevel.shared.dbi.YFS_Person_Info;
import com.pelmevel.shared.dbi.YFS_Shipment;
import com.pelmevel.shared.dbi.YFS_Shipment_Line;
import com.pelmevel.shared.dbi.YFS_Task_Type;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ydm.YDMCarrierOption;
import com.pelmevel.shared.ydm.YDMRoutableHelper;
import com.pelmevel.shared.ydm.YDMRoutingOption;
import com.pelmevel.shared.ydm.YDMRoutingResult;
import com.pelmevel.util.YFCProcessTypes;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.ycp.wf.server.YCPAttrModHelper;
import com.pelmevel.ycp.wf.server.YCPStatusBase;
import com.pelmevel.ydm.business.routing.YDMRoutableHelperImpl;
import com.pelmevel.ydm.business.routing.YDMRoutingGuideManager;
import com.pelmevel.ydm.business.routing.YDMRoutingUtils;
import com.pelmevel.ydm.common.YDMAPILiterals;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.date.YDate;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfs.util.YFSAPILiterals;
import com.pelmevel.yfs.util.YFSConsts;
import com.pelmevel.yfs.util.YFSErrors;
import com.pelmevel.yfs.util.YFSRulesDefn;
import com.pelmevel.yfs.util.YFSStatusDefns;
import com.pelmevel.yfs.util.YFSTransactionEvents;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Shipment as seen by routing: maps shipment fields onto routable attributes, stamps the chosen
 * carrier back onto the shipment, and answers task-based questions about picking.
 */
public class YFS_ShipmentImpl  extends YFS_Shipment
implements YFSAPILiterals, YDMAPILiterals, YFSConsts, YFSErrors,
		YFSRulesDefn, YFSStatusDefns, YFSTransactionEvents,
		YFCProcessTypes, YCPAttrModHelper, YCPStatusBase
{

	/**
	 * Default to empty strings and are only changed through the setters below.
	 */
	private String sReasonCode = "";
	private String sReasonText = "";
	private static YFCLogCategory cat = YFCLogCategory.instance(YFS_ShipmentImpl.class);


	YDMRoutingUtils 	oRtUtils = new YDMRoutingUtils();
	YDMRoutableHelper 	oRtHelper = new YDMRoutableHelperImpl(this);

	YDMRoutingGuideManager oRoutingManager = new YDMRoutingGuideManager();


	@Override
	public void performRoutingForShipment(YFSContext oEnv)
	{
		cat.beginTimer("performRoutingForShipment");

		// Get all the needed attributes for shipment
		String sRoutingSource = getRouting_Source();
		String sShipmentType = "";
		String sScac = getScac();
		String sCarrierServiceCode = getCarrier_Service_Code();

		// Shipment attributes for break bulk node if any
		String sBreakBulkNode = "";
		double dBBNMinWeight = 0;
		double dBBNMinVolume = 0;

		cat.debug("Initial RoutingSource is " + sRoutingSource);
		cat.debug("Initial Scac is " + sScac);
		cat.debug("Initial CarrierServiceCode is " + sCarrierServiceCode);

		// Carrier Type and Ship Mode are set here only if they have not been set already
		sShipmentType = oRtUtils.determineShipmentType(oEnv, sScac, sCarrierServiceCode);
		String sShipMode= oRtUtils.determineShipMode(oEnv, sScac, sCarrierServiceCode);
		// Both lookups run regardless, but carrier type and ship mode are written only when Scac
		// and service code are both present and the field is still empty, so existing values are
		// never overwritten here.
		if(!YFCUtils.isVoid(sScac) && !YFCUtils.isVoid(sCarrierServiceCode) && YFCUtils.isVoid(getCarrier_Type())){
			setCarrier_Type(sShipmentType);
		}

		if(!YFCUtils.isVoid(sScac) && !YFCUtils.isVoid(sCarrierServiceCode) && YFCUtils.isVoid(getShip_Mode())){
			setShip_Mode(sShipMode);
		}

		// Invoke the routing API only when the routing source is empty or "01"
		// and a routing guide is maintained
		if((YFCUtils.isVoid(sRoutingSource) || YFCUtils.equals(sRoutingSource,"01"))
				&& YFCUtils.equals(getRouting_Guide_Maintained(),"01"))
		{
			// Put all Shipments into a list to pass to the API
			if ( cat.isDebugEnabled() ){
				cat.debug("Preparing input to determineRouting API");
			}
			
			List oStructList = new ArrayList();
			oStructList.add(this);

			// The API takes a list; here it is always a single-element list holding this shipment,
			// so only the first result is read below.
			List oResultList = oRoutingManager.determineRouting(oEnv, oStructList, getRoutableHelper().ignoreCosting());
			cat.debug("Output determineRouting API :" + oResultList);

			YDMRoutingResult oResult	=    null;
			YDMRoutingOption  option	=    null;
			List oCarrList		=    null;
			
			// An empty result list leaves every carrier field untouched.
			if(oResultList.size() > 0){
				oResult = (YDMRoutingResult)oResultList.get(0);
				if(oResult != null){
					option = oResult.getRoutingOption();
					cat.debug("option :" + option);
					if(option!= null){
						oCarrList = option.getCarrierOptions();
					}
					cat.debug("oCarrList :" + oCarrList);
					// Go through the list and stamp Car,Mode,Scac,ServiceCode on shipments
					// if carrier list is empty, then clear Scac,Mode,Service,Carrier
					// otherwise check for consolidation and if not possible get right carriers
					if (oCarrList != null && oCarrList.size() > 0) {

						cat.debug("Carrier list is not null");
						
						for (int i = 0; i < oCarrList.size(); i++) {
							YDMCarrierOption oCarr = (YDMCarrierOption) oCarrList.get(i);
							sScac = oCarr.getScacCode();
							sCarrierServiceCode = oCarr.getCarrierServiceCode();
							sShipmentType = oCarr.getShipmentType(oEnv, sScac,sCarrierServiceCode);
							sShipMode = oCarr.getShipMode(oEnv, sScac,sCarrierServiceCode);
							sBreakBulkNode = oCarr.getBreakBulkNodeId();
							dBBNMinWeight = oCarr.getBreakBulkNodeMinWeight();
							dBBNMinVolume = oCarr.getBreakBulkNodeMinVolume();

							cat.debug("canShipmentConsolidateToLoad() is " +canShipmentConsolidateToLoad());
							cat.debug("routing source after carrier list is " + getRouting_Source());
							
							// Options are tried in list order and the first acceptable one wins.
							// If the shipment can consolidate to a load, the first option is taken
							// whatever its type. Otherwise LTL and TL options are skipped. If
							// every option is LTL/TL, nothing is stamped and the previous carrier
							// fields stay as they were.
							if (canShipmentConsolidateToLoad()) {
								// If shipment can be shipped on a load, there is no need to check
								// the shipment type
								setCarrier_Type(sShipmentType);
								setShip_Mode(sShipMode);
								setScac(sScac);
								setCarrier_Service_Code(sCarrierServiceCode);
								setBreak_Bulk_Node(sBreakBulkNode);
								setBBN_Min_Weight(dBBNMinWeight);
								setBBN_Min_Volume(dBBNMinVolume);
								
								break; // break out of for loop
							} else { // can't consolidate to load, we need to check shipment type
								if ( sShipmentType.equalsIgnoreCase("LTL") || sShipmentType.equalsIgnoreCase("TL")) {
									cat.debug("Not stamping a LTL/TL carrier as we do not want a load");
								} else {
									setCarrier_Type(sShipmentType);
									setShip_Mode(sShipMode);
									setScac(sScac);
									setCarrier_Service_Code(sCarrierServiceCode);
									setBreak_Bulk_Node(sBreakBulkNode);
									setBBN_Min_Weight(dBBNMinWeight);
									setBBN_Min_Volume(dBBNMinVolume);
									break; // break out of for loop
								}
							}
						}// End of for (int i = 0; i < oCarrList.size(); i++)
						
						// option cannot be null here, because the carrier list came from it.
						if(!YFCUtils.isVoid(option.getFreight_Terms_Override())){
							setFreight_Terms(option.getFreight_Terms_Override());
						}
					}
					else {
						// Empty Scac, mode, service & carrier type
						// so that they do not show up from a previous time
						setScac("");
						setShip_Mode("");
						setCarrier_Service_Code("");
						setCarrier_Type("");
					}
					
					if(option!= null){
						// Only the exact value "Y" counts as revised.
						boolean bHasShipToBeenRevised = "Y".equals(option.getShip_To_Has_Been_Revised())? true:false;
						cat.debug("bHasShipToBeenRevised is " + bHasShipToBeenRevised);
						if ( bHasShipToBeenRevised )
						{
							updateWithRevisedShipTo(oEnv, option);
						}
					}
				}
			}
		}

		String scac = getScac();
		String carrier = getCarrier_Service_Code();
		String carriertype = getCarrier_Type();

		// Routing counts as failed when any of Scac, service code or carrier type is empty after
		// the steps above, including when routing was not invoked at all.
		if ( YFCUtils.isVoid(scac) || YFCUtils.isVoid(carrier) ||YFCUtils.isVoid(carriertype))
		{
			setRouting_Error_Code("01");
		}
		else
		{
			// Success is marked with a single space, not an empty string. The routing source is
			// defaulted to "01" only on success, which still allows routing on a later call.
			setRouting_Error_Code(" ");
			
			if(YFCUtils.isVoid(getRouting_Source())){
				setRouting_Source("01");
			}
				
		}
		
		cat.endTimer("performRoutingForShipment");
	}
	
	/**
	 * Always clears the to-address key. A second-pass consolidation node takes precedence and goes
	 * to the merge node without marking the shipment revised. Otherwise the second-pass ship node
	 * is preferred over the revised ship-to node as receiving node, and Is_Revised is set to "Y".
	 */
	private void updateWithRevisedShipTo(YFSContext oEnv, YDMRoutingOption option) {
		String receivingNode = "";
		if(option != null){
			
			setTo_Address_Key("");
			cat.debug("option is " + option);
			if(!YFCUtils.isVoid(option.getSecondPassShipConsolNode()))
			{
				setMerge_Node(option.getSecondPassShipConsolNode());
			}
			else if(!YFCUtils.isVoid(option.getSecondPassShipNode()) ||
					!YFCUtils.isVoid(option.getRevised_Ship_To_Node()))
			{
				cat.debug("Inside setting receiving node");
				if(!YFCUtils.isVoid(option.getSecondPassShipNode())){
					receivingNode = option.getSecondPassShipNode();
				}
				else if(!YFCUtils.isVoid(option.getRevised_Ship_To_Node())){
					receivingNode = option.getRevised_Ship_To_Node();
				}
				cat.debug("receiving node is " + receivingNode);
				// An empty node is stored as null rather than as "".
				setReceiving_Node("".equals(receivingNode) ? null : receivingNode);
				setIs_Revised("Y");
			}
		}
	}

	@Override
	public YDate getExpected_Ship_Date()
	{
		// The high date marks an unset ship date; in that case the expected shipment date is used
		// instead.
		YDate oShipDate = getShip_Date().getYDate();
		if ( YFCObject.equals(oShipDate, YDate.getHighDate()) )
		{
			oShipDate = getExpected_Shipment_Date().getYDate();
		}
		return oShipDate;
	}

	@Override
	public YDate getExpected_Del_Date()
	{
		// The high date marks an unset delivery timestamp; in that case the expected delivery date
		// is used.
		YDate oShipDate = getDelivery_Ts().getYDate();
		if ( YFCObject.equals(oShipDate, YDate.getHighDate()) )
		{
			oShipDate = getExpected_Delivery_Date().getYDate();
		}
		return oShipDate;
	}

	@Override
	public String getLoad_No()
	{
		// Always a single space, never null.
		return " ";
	}

	@Override
	public YFS_Person_Info getShip_From_Address()
	{
		YFS_Person_Info oOriginAddr = getFromAddress();
		return (oOriginAddr != null) ? oOriginAddr
				: null;
	}

	@Override
	public String getShip_From_Node()
	{
		return getShipnode_Key();
	}

	@Override
	public String getShip_To_Node()
	{
		return getReceiving_Node();
	}

	@Override
	public String getShip_To_Consol_Node()
	{
		// Always a single space, never null.
		return " ";
	}

	@Override
	public String getShip_To_Store()
	{
		return getMark_For_Key();
	}

	@Override
	public YFS_Person_Info getShip_To_Address()
	{
		YFS_Person_Info oDestAddr = getToAddress();
		return (oDestAddr != null) ? oDestAddr
				: null;
	}

	@Override
	public double getHandling_Units()
	{
		return getNum_Of_Cartons();
	}

	@Override
	public String getShip_To_Region()
	{
		// Always null; there is no region for a shipment destination.
		return null;
	}

	@Override
	public String getRoutableReferenceId(){
		return getShipment_No();
	}

	public List getRoutableItemList(){
		// Always null.
		return null;
	}

	@Override
	public boolean isAirShippingAllowed(){

		List lineList = getShipmentLineList();

		// If shipment has no lines , we go with the default.. which is return true.
		// Otherwise this method returns true only when all lines have
		// IsAirShippingAllowed = Y
		if (lineList.size() > 0)	{

			Iterator iter = lineList.iterator();
			while (iter.hasNext())	{

				YFS_Shipment_Line oShipmentLine = (YFS_Shipment_Line)iter.next();
				if (!oShipmentLine.isAirShippingAllowed())
					return false;
			}
		}
		return true;
	}

	@Override
	public boolean isParcelShippingAllowed()
	{

		List lineList = getShipmentLineList();

		// If shipment has no lines , we go with the default.. which is return true.
		// Otherwise this method returns true only when all lines have
		// IsParcelShippingAllowed = Y
		if (lineList.size() > 0)
		{

			Iterator iter = lineList.iterator();
			while (iter.hasNext())
			{

				YFS_Shipment_Line oShipmentLine = (YFS_Shipment_Line)iter.next();
				if (!oShipmentLine.isParcelShippingAllowed())
					return false;
			}
		}
		return true;
	}

	@Override
	public boolean isHazmat()
	{
		// True as soon as any line has Is_Hazmat "Y"; a shipment with no lines is not hazmat.
		List lineList = getShipmentLineList();
		if (lineList.size() > 0)
		{
			Iterator iter = lineList.iterator();
			while (iter.hasNext())
			{
				YFS_Shipment_Line oShipmentLine = (YFS_Shipment_Line)iter.next();
				if ( YFCObject.equals(oShipmentLine.getIs_Hazmat(), "Y") )
					return true;
			}
		}
		return false;
	}

	@Override
	public boolean isFreezerRequired()
	{
		// True if any line needs a freezer; no lines gives false.
		List lineList = getShipmentLineList();
		if (lineList.size() > 0)
		{

			Iterator iter = lineList.iterator();
			while (iter.hasNext())
			{
				YFS_Shipment_Line oShipmentLine = (YFS_Shipment_Line)iter.next();
				if (oShipmentLine.isFreezerRequired())
					return true;
			}
		}
		return false;
	}
	
	@Override
	public List getShipmentLineListFromTagSerialDetails(YFCElement eShipTagSerial) 
	{
		List oShipmentLineList = new ArrayList();
		
		// This mutates the caller's element, so quantity never becomes part of the tag/serial
		// filter.
		eShipTagSerial.removeAttribute("Quantity");
		
			PLTQueryBuilder sWhere = getWhereClauseForShipmentLineList(eShipTagSerial);

			// No row limit; every matching line is loaded.
			YFS_Shipment_LineDBHome.getInstance().listWithWhere(
					getDBContext(), sWhere, "", oShipmentLineList,
					Integer.MAX_VALUE);
			
			if(!YFCObject.isVoid(oShipmentLineList))
			{
				Iterator i = oShipmentLineList.iterator();
				while (i.hasNext()) 
				{
					YFS_Shipment_Line o = (YFS_Shipment_Line) i.next();
					// Each loaded line is linked back to this shipment instance.
					o.setShipment(this);
				}
			}
			else
				oShipmentLineList = new ArrayList();

		return oShipmentLineList;
		
	}
	
	/**
	 * Without a tag/serial element this selects all lines of the shipment. With one, it keeps only
	 * lines that have a matching tag/serial row.
	 */
	PLTQueryBuilder getWhereClauseForShipmentLineList(YFCElement eShipTagSerial) 	
	{
		PLTQueryBuilder bldr = new PLTQueryBuilder();
		
		bldr.appendString("YFS_SHIPMENT_LINE.SHIPMENT_KEY", "=",
				getShipment_Key());

		if (!YFCObject.isVoid(eShipTagSerial)) 
		{
			bldr.appendAND();
			bldr.append(" SHIPMENT_LINE_KEY IN (SELECT SHIPMENT_LINE_KEY FROM YFS_SHIPMENT_TAG_SERIAL WHERE ");
			bldr.appendQueryBuilder(YFS_Shipment_Tag_SerialDBHome.getInstance().getWhereClausePS(eShipTagSerial));

			// Closes the subquery opened by "IN (" above.
			bldr.appendCloseParenthesis();
		}

		return bldr;
	}
	
	@Override
	public YDMRoutableHelper getRoutableHelper() {
		return oRtHelper;
	}

	@Override
	public String getInput_Carrier_Service_Code()
	{
		// Send the requested service code to the routing API only when it is set and
		// either no Scac or no break bulk node is stamped yet, or the ship node is the break bulk node
		if ( !YFCUtils.isVoid(getRequested_Carrier_Service_Code()) ){
			
			// && binds tighter than ||, so the last three conditions form one group: Scac set,
			// ship node set and equal to the break bulk node.
			if (YFCUtils.isVoid(getScac()) ||
				YFCUtils.isVoid(getBreak_Bulk_Node()) ||
				!YFCUtils.isVoid(getScac()) && !YFCUtils.isVoid(getShipnode_Key()) && 
				YFCUtils.equals(getShipnode_Key(), getBreak_Bulk_Node()) )
			{
				return getRequested_Carrier_Service_Code();
			} else{
				return "";
			}
		}
		
		return "";
	}

	public void setReasonCode(String sCode)
	{
		sReasonCode = sCode;
	}

	public void setReasonText(String sText)
	{
		sReasonText = sText;
	}

	@Override
	public String getReasonCode()
	{
		return sReasonCode;
	}

	@Override
	public String getReasonText()
	{
		return sReasonText;
	}
	
	
 /**
  * gives boolean value on whether shipment is picked or not
  * @return boolean
  */

 public boolean isShipmentPicked(){
 	
 	// True only when the shipment has no non-summary task below status 2000 and at least one task,
 	// summary or not, at exactly 2000.
 	boolean bIsShipmentPicked = false;
   
    String sShipmentKey = this.getShipment_Key();
    PLTQueryBuilder sWhereClause = getWhereClauseForTask(sShipmentKey);

    int count = YFS_TaskDBHome.getInstance().countWithWhere(this.getDBContext(),sWhereClause);

    // Any open non-summary task (status below 2000) means not picked, and the second query is
    // skipped.
    if ( count <= 0)
    {
      PLTQueryBuilder sWhere = getWhereClauseForTaskCount(sShipmentKey);
      count = YFS_TaskDBHome.getInstance().countWithWhere(this.getDBContext(),sWhere);

      if ( count > 0)
          bIsShipmentPicked = true;
    }

    return bIsShipmentPicked;
 }

    PLTQueryBuilder getWhereClauseForTaskCount(String sShipmentKey){

        PLTQueryBuilder bldr = new PLTQueryBuilder();

        // Preparing the Where string
        bldr.appendString("SHIPMENT_KEY","=", sShipmentKey);
        bldr.appendAND();
        bldr.appendString("TASK_STATUS","=","2000");
        return bldr;

    }

    PLTQueryBuilder getWhereClauseForTask(String sShipmentKey) {

        PLTQueryBuilder bldr = new PLTQueryBuilder();

        // Preparing the Where string
        bldr.appendString("SHIPMENT_KEY","=", sShipmentKey);
        bldr.appendAND();
        bldr.appendString("IS_SUMMARY_TASK","<>", "Y");
        bldr.appendAND();
        bldr.appendString("TASK_STATUS", "<", "2000");

        return bldr;
    }

    /**
     * Returns false without querying tasks when the ship node has no picking or retrieval task
     * types.
     */
    public boolean doesOpenPickingOrRetreivalTasksExistForShipment()
    {
    	boolean bTasksExist = false;

    	PLTQueryBuilder sWhereClause = getWhereClauseForOpenPickTasks();

    	if (sWhereClause != null) {
    		sWhereClause.appendWhereByDefault();

	    	int count = YFS_TaskDBHome.getInstance()
	    							  .countWithWhere(this.getDBContext(), sWhereClause);
	    	
	    	cat.debug("No of Open Pick/Retreival tasks :" + count);
	
	    	if (count > 0)
	    	{
	    		bTasksExist = true;
	    	}
    	}
    	
        return bTasksExist;
    }

    /**
     * Returns null when the node has no task types in the OUTBOUND_PICKING or RETRIEVAL activity
     * groups; callers must check for null.
     */
    PLTQueryBuilder getWhereClauseForOpenPickTasks() {

    	String[] taskTypes;
    	
        PLTQueryBuilder taskTypeQB = new PLTQueryBuilder();

        taskTypeQB.appendString("YFS_TASK_TYPE.ORGANIZATION_CODE","=", this.getShipnode_Key());
        taskTypeQB.appendAND();
        // The parentheses keep the OR inside the organization-code condition; without them any
        // node's RETRIEVAL types would match.
        taskTypeQB.appendOpenParenthesis();
        taskTypeQB.appendString("YFS_TASK_TYPE.ACTIVITY_GROUP_ID","=", "OUTBOUND_PICKING");
        taskTypeQB.appendOR();
        taskTypeQB.appendString("YFS_TASK_TYPE.ACTIVITY_GROUP_ID","=", "RETRIEVAL");
        taskTypeQB.appendCloseParenthesis();

        taskTypes = getTaskTypes(taskTypeQB); // get the ship node's task types
        // in the picking or retrieval activity groups

        if ( taskTypes == null || taskTypes.length == 0 )
            return null;

        PLTQueryBuilder bldr = new PLTQueryBuilder( false );

        bldr.appendString("ORGANIZATION_CODE","=", this.getShipnode_Key());
        bldr.appendAND();

        // Where String for Shipment Key
        bldr.appendString(YFS_TaskDBHome.getInstance().getColumnName( "ShipmentKey" ),"=", this.getShipment_Key());
        bldr.appendAND();
        bldr.appendString("IS_SUMMARY_TASK","=", "N");
        bldr.appendAND();

        // Where String for Task Status - if TS = 1050, 1100, 1400, 1300, 1200
        String[] sTaskStatus = {"1050","1100","1400","1300","1200"};
        bldr.appendStringForIN("TASK_STATUS",sTaskStatus);
        bldr.appendAND();

        bldr.appendStringForIN("TASK_TYPE",taskTypes);

        return( bldr );

    }

    /** Get the task types matching the given query */
    private String[] getTaskTypes(PLTQueryBuilder taskTypeQB)
    {

        // Only the TaskType column is fetched.
        Set<String> columnSet = new HashSet<String>();
        columnSet.add("TaskType");

        List<YFS_Task_Type> taskTypeList = YFS_Task_TypeDBHome.getInstance().listWithWhere( this.getDBContext(), taskTypeQB, Integer.MAX_VALUE, columnSet );
        List<String> taskTypes = new ArrayList<String>();

        for( YFS_Task_Type oTT : taskTypeList )
        {
            taskTypes.add( oTT.getTask_Type() );
        }

        // Returns an empty array, not null, when nothing matches.
        return taskTypes.toArray( new String[ taskTypes.size() ] );
    }
    


}
