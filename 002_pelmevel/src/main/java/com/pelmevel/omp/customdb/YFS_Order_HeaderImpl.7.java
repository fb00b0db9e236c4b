package com.pelmevel.omp.customdb;
import com.pelmevel.omp.business.order.YFSTransitTimeCalculationInterface;
import com.pelmevel.omp.util.OMPErrors;
import com.pelmevel.shared.dbclasses.YFS_Order_Transaction_InfoDBHome;
import com.pelmevel.shared.dbclasses.YFS_Transaction_InfoDBHome;
import com.pelmevel.shared.dbi.YFS_Additional_Line_Price;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.dbi.YFS_Order_Transaction_Info;
import com.pelmevel.shared.dbi.YFS_Promotion_Award;
import com.pelmevel.shared.dbi.YFS_Transaction_Approver;
import com.pelmevel.shared.dbi.YFS_Transaction_Info;
import com.pelmevel.shared.dbi.YFS_Transaction_Violation;
import com.pelmevel.shared.dbi.YFS_Transaction_Violation_Reference;
import com.pelmevel.shared.omp.OMPConstants;
import com.pelmevel.shared.omp.OMPLiterals;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.util.YFCProcessTypes;
import com.pelmevel.ycp.wf.server.YCPAttrModHelper;
import com.pelmevel.ycp.wf.util.YCPWorkFlowConsts;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfs.util.YFSAPILiterals;
import com.pelmevel.yfs.util.YFSConsts;
import com.pelmevel.yfs.util.YFSErrors;
import com.pelmevel.yfs.util.YFSRulesDefn;
import com.pelmevel.yfs.util.YFSStatusDefns;
import com.pelmevel.yfs.util.YFSTransactionEvents;
import com.pelmevel.ysc.business.overrides.YSCViolationCompletion;
import com.pelmevel.ysc.business.overrides.YSCViolationManager;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Order header that adds line price summaries, manager override approvals and violations, and
 * promotion award changes to the order output XML.
 */
public class YFS_Order_HeaderImpl extends YFS_Order_Header implements YFSAPILiterals, YFSConsts, YFSErrors,
		YFSRulesDefn, YFSStatusDefns, YFSTransactionEvents, YFCProcessTypes, YCPAttrModHelper,
		YFSTransitTimeCalculationInterface, YCPWorkFlowConsts,OMPLiterals, OMPConstants, OMPErrors{

	/**
	 * Logs under the YFS_Order_Header category, so logging settings for that class also govern
	 * this one.
	 */
	private static YFCLogCategory cat = YFCLogCategory.instance(YFS_Order_Header.class);


	/**
	 * The summary is always computed, but output is written only for the levels and attributes the
	 * template names. Without an AdditionalLinePriceSummary child in the template, nothing is
	 * appended.
	 */
	public void appendLinePriceSummary(YFSContext oEnv, YFCDocument doc, YFCElement root, YFCElement template,List<YFS_Order_Line> colLineList) {
		 cat.beginTimer("appendLinePriceSummary");
		 Map<String, Map<String,Double>> oFrequencyMap = processLinePriceSummary(colLineList);
		 if (template != null && template.getChildElement("AdditionalLinePriceSummary") != null) {
			YFCElement tempAddnlLinePriceSummary = template.getChildElement("AdditionalLinePriceSummary");
			YFCElement eAddnlLinePriceSummary = doc.createElement("AdditionalLinePriceSummary");

			if(tempAddnlLinePriceSummary != null && tempAddnlLinePriceSummary.getChildElement("LinePriceFrequencyList") != null){
                                  YFCElement tempLinePriceSummaryList = tempAddnlLinePriceSummary.getChildElement("LinePriceFrequencyList");
                                  YFCElement eLinePriceSummaryList = eAddnlLinePriceSummary.createChild("LinePriceFrequencyList");

                                  if(tempLinePriceSummaryList != null && tempLinePriceSummaryList.getChildElement("LinePriceFrequency") != null){
                                                  YFCElement tempLinePriceSummary = tempLinePriceSummaryList.getChildElement("LinePriceFrequency");

                                                  // HashMap iteration order is unspecified, so
                                                  // LinePriceFrequency elements come out in no fixed
                                                  // order.
                                                  Iterator i = oFrequencyMap.entrySet().iterator();
                                                  while(i.hasNext()){
                                                                  Map.Entry<String,Map<String,Double>> oFrequencyEntry = (Map.Entry) i.next();
                                                                  Map<String,Double> oPriceTypeMap = oFrequencyEntry.getValue();
                                                                  String sRecurringType = oFrequencyEntry.getKey();
                                                                  Double dTotal = getRecurringTypeTotal(oPriceTypeMap);

                                                                  // One LinePriceFrequency is written per recurring
                                                                  // type even when the template asks for none of its
                                                                  // attributes.
                                                                  YFCElement eLinePriceSummary = eLinePriceSummaryList.createChild("LinePriceFrequency");
                                                                  if(tempLinePriceSummary != null && tempLinePriceSummary.hasAttribute("RecurringType")){
                                                                                  eLinePriceSummary.setAttribute("RecurringType",sRecurringType);
                                                                  }
                                                                  if(tempLinePriceSummary != null && tempLinePriceSummary.hasAttribute("Total")){
                                                                                  eLinePriceSummary.setAttribute("Total",dTotal);
                                                                  }
                                                                  if(tempLinePriceSummary != null && tempLinePriceSummary.getChildElement("PriceTypeSummaryList") != null){

                                                                                  YFCElement tempPriceTypeSummaryList = tempLinePriceSummary.getChildElement("PriceTypeSummaryList");
                                                                                  YFCElement ePriceTypeSummaryList = eLinePriceSummary.createChild("PriceTypeSummaryList");

                                                                                  if(tempPriceTypeSummaryList != null && tempPriceTypeSummaryList.getChildElement("PriceTypeSummary") != null){
                                                                                                  YFCElement tempPriceTypeSummary = tempPriceTypeSummaryList.getChildElement("PriceTypeSummary");


                                                                                                  Iterator j = oPriceTypeMap.entrySet().iterator();
                                                                                                  while(j.hasNext()){
                                                                                                                  Map.Entry<String,Double> oPriceTypeEntry = (Map.Entry) j.next();
                                                                                                                  YFCElement ePriceTypeSummary = ePriceTypeSummaryList.createChild("PriceTypeSummary");

                                                                                                                  if(tempPriceTypeSummary != null && tempPriceTypeSummary.hasAttribute("PriceTypeName")){
                                                                                                                                  ePriceTypeSummary.setAttribute("PriceTypeName", oPriceTypeEntry.getKey());
                                                                                                                  }
                                                                                                                  if(tempPriceTypeSummary != null && tempPriceTypeSummary.hasAttribute("Total")){
                                                                                                                                  ePriceTypeSummary.setAttribute("Total", oPriceTypeEntry.getValue());
                                                                                                                  }
                                                                                                  }
                                                                                  }
                                                                  }
                                                  }
                                  }
                   }
		   root.appendChild(eAddnlLinePriceSummary);
		 }
		 cat.endTimer("appendLinePriceSummary");
	}

	/**
	 * Sums the price type totals of one recurring type, e.g. {Setup: 10.0, Fee: 5.5} gives 15.5.
	 * An empty map gives 0.0.
	 */
	private Double getRecurringTypeTotal(Map<String,Double> oPriceTypeMap) {
		 cat.beginTimer("getRecurringTypeTotal");

		Double dTotal = 0.0;
		Iterator i = oPriceTypeMap.entrySet().iterator();
		   while(i.hasNext()){
		                   Map.Entry<String, Double> oEntry = (Map.Entry) i.next();
		                   dTotal = dTotal + oEntry.getValue();
		 }
		 cat.endTimer("getRecurringTypeTotal");
		return dTotal;
	}

	/**
	 * Groups every additional line price of the given lines by recurring type, then by price type
	 * name, summing the line amounts. An empty line list gives an empty map.
	 */
	private Map<String, Map<String,Double>> processLinePriceSummary(List<YFS_Order_Line> colLineList) {
		cat.beginTimer("appendLinePriceSummary");
		Map<String, Map<String,Double>> oFrequencyMap = new HashMap();
		for (YFS_Order_Line oLine : colLineList) {
		List<YFS_Additional_Line_Price> oALPList = oLine.getAdditional_Line_PriceList();
		for (YFS_Additional_Line_Price oALP : oALPList){
			Map<String,Double> oPriceTypeMap = null;
		        String sRecurringType = oALP.getRecurring_Type();
			String sPriceTypeName = oALP.getPrice_Type_Name();
			Double dPrice = 0d;
			if(!YFCCommon.isVoid(oALP.getPrice()) && !YFCCommon.isVoid(Double.valueOf(oLine.getActual_Pricing_Quantity()))){
				// The line amount is the unit price times the actual pricing quantity, e.g. 12.5 *
				// 4 = 50.0. A void price keeps 0.0, and the price type still gets an entry.
				dPrice = oALP.getPrice() * oLine.getActual_Pricing_Quantity();
			}
			
			if(YFCCommon.isVoid(sRecurringType)){
				// A blank recurring type is grouped under "NON-RECURRING", so one-time charges
				// form a single bucket.
				sRecurringType = "NON-RECURRING";
			}
			if (oFrequencyMap.containsKey(sRecurringType)) {
				oPriceTypeMap = oFrequencyMap.get(sRecurringType);
			}else{
				oPriceTypeMap = new HashMap();
			}
			// Repeated price type names within a recurring type add up, e.g. 50.0 from one line
			// and 20.0 from another give 70.0. A null name is a valid HashMap key and is summed
			// like any other.
			if (oPriceTypeMap.containsKey(sPriceTypeName)) {
				Double dSubTotal = oPriceTypeMap.get(sPriceTypeName);
				oPriceTypeMap.put(sPriceTypeName, dSubTotal + dPrice);
			}else{
				oPriceTypeMap.put(sPriceTypeName, dPrice);
			}
		// Putting the map back is needed for a newly created map. For an existing one it stores
		// the same instance again.
		oFrequencyMap.put(sRecurringType, oPriceTypeMap);
		}
	}
	cat.endTimer("appendLinePriceSummary");
	return oFrequencyMap;
	}

  /**
 * Appends the approval and non-approval violations of the given transaction infos
 * to the output XML, as requested by the template.
 *
 * @param oEnv Yantra Environment Object
 * @param doc Object for owner document
 * @param root Root of this object 
 * @param template Template requested for this object
 * @param oTranInfoList List of transaction infos to be parsed
 * @param mapReferences References to help with filtering violations or approvals as applicable.
 */
@Override
public void appendViolationsFromTranInfo(YFSContext oEnv, YFCDocument doc, YFCElement root,
      YFCElement template, List<YFS_Order_Transaction_Info> oTranInfoList, Map<String, String> mapReferences) {
    
      // Approver and non-approval violation lists are built independently, each only if the
      // template asks for it.
      if (template != null && template.getChildElement("TransactionApproverList") != null) {
        YFCElement TranAppListTemp = template.getChildElement("TransactionApproverList");
        YFCElement mgrOverridesAppsXML = getMgrOverridesApprovalViolationsXML(oEnv, doc, TranAppListTemp, oTranInfoList,mapReferences);
        if(mgrOverridesAppsXML != null)
        	root.appendChild(mgrOverridesAppsXML);
      }
      
      // Non Approval Transactions
      if (template != null && template.getChildElement("NonApprovalTransactionViolationList") != null) {
        YFCElement eTransVioListTemp = template.getChildElement("NonApprovalTransactionViolationList");        
        YFCElement mgrOverridesNonAppViosXML = getMgrOverridesNonApprovalViolationsXML(oEnv, doc, eTransVioListTemp, oTranInfoList, mapReferences);
        
        if(mgrOverridesNonAppViosXML !=null)
          root.appendChild(mgrOverridesNonAppViosXML);
      }
}

/**
 * Synchronizes the given list with the violation cache
 * for violations of this order.
 */
private void addCachedTranInfoToList(List<YFS_Order_Transaction_Info> oTranInfoList)
{
  cat.beginTimer("addCachedTranInfoToList");
  try
  {
   
    // The list is changed in place.
    List<YFS_Transaction_Violation> oViolationList = 
        YSCViolationManager.getCachedViolations(getContext(), false);
    
    if(oViolationList!=null)
    {
      if(cat.isDebugEnabled())
        cat.debug("Checking " + oViolationList.size() + "Violations from the cache for output.");
      
      for(YFS_Transaction_Violation tv : oViolationList)
      {
        YSCViolationCompletion.printObjectInstanceInfo(tv);
        if(tv.getTransaction_Info() == null)
          continue;
        
        if(YFCCommon.equals(
            tv.getTransaction_Info().getAttrForXMLName("OrderHeaderKey"),this.getOrder_Header_Key()))
        {
          
          if(cat.isDebugEnabled())
            cat.debug("Violation's OrderHeaderKey ," + this.getOrder_Header_Key() +
                ", matches. Syncing or adding TranscationInfo record to List.");
          
          // A matching cached violation's transaction info is added only when syncList does not
          // report it as already present in the list.
          if(!YSCViolationManager.syncList(oTranInfoList, tv.getTransaction_Info()))
            oTranInfoList.add((YFS_Order_Transaction_Info) (Object) tv.getTransaction_Info());
        }
      }
    }
    
    HashMap<String, YFS_Transaction_Violation> oRefreshedViolations = 
        YSCViolationManager.getRefreshedViolations(getContext(), false);
    if(oRefreshedViolations!=null)
    {
      Iterator<Map.Entry<String, YFS_Transaction_Violation>> iter =
          oRefreshedViolations.entrySet().iterator();
      
      while(iter.hasNext())
      {
        Map.Entry<String, YFS_Transaction_Violation> entry = iter.next();
        
        if(entry.getValue().getTransaction_Info() == null)
          continue;
        
        if(YFCCommon.equals(
            entry.getValue().getTransaction_Info().getAttrForXMLName("OrderHeaderKey"),this.getOrder_Header_Key()))
        {
          if(cat.isDebugEnabled())
            cat.debug("Refreshed Violation's OrderHeaderKey ," + this.getOrder_Header_Key() +
                ", matches. Syncing TranscationInfo record to List.");
          
          // Refreshed violations only sync entries already in the list. They are never added.
          YSCViolationManager.syncList(oTranInfoList, entry.getValue().getTransaction_Info());
        }
      }
    }
    
    HashMap<String, YFS_Transaction_Violation> oDeletedViolations = 
        YSCViolationManager.getDeletedViolations(getContext(), false);
    if(oDeletedViolations!=null)
    {
      Iterator<Map.Entry<String, YFS_Transaction_Violation>> iter =
          oDeletedViolations.entrySet().iterator();
      
      while(iter.hasNext())
      {
        Map.Entry<String, YFS_Transaction_Violation> entry = iter.next();
        
        if(entry.getValue().getTransaction_Info() == null)
          continue;
        
        if(YFCCommon.equals(
            entry.getValue().getTransaction_Info().getAttrForXMLName("OrderHeaderKey"),this.getOrder_Header_Key()))
        {
          if(cat.isDebugEnabled())
            cat.debug("Deleted Violation's OrderHeaderKey ," + this.getOrder_Header_Key() +
                ", matches. Syncing TranscationInfo record to List.");
          
          // Deleted violations likewise only sync existing entries. Nothing is added or removed
          // here.
          YSCViolationManager.syncList(oTranInfoList, entry.getValue().getTransaction_Info());
        }          
      }
    }
  }
  finally
  {
    cat.endTimer("addCachedTranInfoToList");
  }
}

/**
 * Builds the TransactionApproverList output from the approvers
 * of the given transaction infos.
 */
private static YFCElement getMgrOverridesApprovalViolationsXML(YFSContext oEnv,
    YFCDocument doc, YFCElement tranAppListTemp, List<YFS_Order_Transaction_Info> oTranInfoList,Map<String,String> mapReferences){	
	
	cat.beginTimer("getMgrOverridesApprovalViolationsXML");
	try
	{
		 YFCElement eTranAppListOut = doc.createElement("TransactionApproverList");
		 YFCElement tranAppTemp = tranAppListTemp.getChildElement("TransactionApprover"); 
		 boolean bApproverTempNull = YFCCommon.isVoid(tranAppTemp);
	
		 int count = 0;
		
    if( cat.isDebugEnabled() )
      cat.debug("Parsing "+oTranInfoList.size() + " Transaction Info records for output."); 
    
	 // The double cast reinterprets the list's element type without a check. A wrong element type
	 // surfaces only inside the loop.
	 for(YFS_Transaction_Info oTranInfo:(List<YFS_Transaction_Info>) (List) oTranInfoList)
	 {
	  // The approver count is logged before the template check, so it is reported even when no
	  // approvers are written.
	  if( cat.isDebugEnabled() )
        cat.debug("Adding potentially " + 
        oTranInfo.getTransaction_ApproverList().size() + 
        " Approver records to output from TransactionInfoID: " + 
        oTranInfo.getTransaction_Info_ID()+"."); 
	  
	  // Without a TransactionApprover template, no approvers are written and TotalNumberOfRecords
	  // stays 0.
	  if( bApproverTempNull)
		  continue;
	  
	  
      for(YFS_Transaction_Approver ta : oTranInfo.getTransaction_ApproverList())
      {
        
        // A null element means the approver does not apply to the given references. It is neither
        // appended nor counted.
        YFCElement elem = ta.getXMLForReference(doc, tranAppTemp, 
            "TransactionApprover", mapReferences );
        
        if(elem!=null)
        {
          count++;
          eTranAppListOut.appendChild(elem);
        }
        else
        {
          if( cat.isDebugEnabled() )
            cat.debug("Approver not added as not applicable for References " +
                mapReferences );
        }
      }		  
		 
	 }
 	
	// TotalNumberOfRecords is set only when the template carries it, and counts only appended
	// approvers.
	if(tranAppListTemp.hasAttribute("TotalNumberOfRecords"))
		 eTranAppListOut.setAttribute("TotalNumberOfRecords", count); 
	 
	 return eTranAppListOut; 
 }
 finally
 {
   cat.endTimer("getMgrOverridesApprovalViolationsXML");
 }
}

/**
 * Builds the non-approval violation list, leaving out violations tied to deleted order lines and
 * those not applicable for the references.
 */
private YFCElement getMgrOverridesNonApprovalViolationsXML(YFSContext oEnv,YFCDocument doc, 
  YFCElement eTransVioListTemp,List<YFS_Order_Transaction_Info> oTranInfoList,Map<String,String> mapReferences ){
  
  cat.beginTimer("getMgrOverridesNonApprovalViolationsXML");
  try {
    
    YFCElement eTransVioListOut = doc.createElement("NonApprovalTransactionViolationList");
    YFCElement eTransVioTemp = eTransVioListTemp.getChildElement("TransactionViolation");
    boolean bViolationTempNull = YFCCommon.isVoid(eTransVioTemp);
    
    int count = 0;
    
	// Stays null when the order has no deleted lines, which makes isViolationFromDeletedLine
	// return false for every violation.
	HashSet<String> oDeletedLines = null;

	if (getDeletedOrderLines().size()> 0) {
		oDeletedLines = new HashSet<String>();
		for (YFS_Order_Line ol: (List<YFS_Order_Line>) getDeletedOrderLines()) {
			oDeletedLines.add(ol.getOrder_Line_Key());
		}
	}


	if(cat.isDebugEnabled())
        cat.debug("Parsing "+oTranInfoList.size() + 
          " Transaction Info records for output.");
    
	for (YFS_Transaction_Info oTranInfo : (List<YFS_Transaction_Info>) (List) oTranInfoList) {
        for (YFS_Transaction_Violation tv :oTranInfo.getTransaction_ViolationList()) {
        	if (isViolationFromDeletedLine(tv, oDeletedLines)) {
				if (cat.isDebugEnabled()) {
					cat.debug("Violation: " + tv.getTransaction_Violation_Key() + " is from a deleted line. Skipping for output.");

				}				
				continue;  // Don't show the violations related to deleted lines.
			}
          
          // When approval statuses are loaded, a violation is non-approval only if it has none.
          // Otherwise it is non-approval unless its approval rule's Is_Override is "X".
          boolean isNonApp = tv.isTransaction_Approval_StatusListLoaded()?
          		tv.getTransaction_Approval_StatusList().size()==0:
          		!	YFCCommon.equals("X", tv.getOrder_Approval_Rule().getIs_Override());
              
              if(isNonApp)
                {
                  YFCElement elem = tv.getXMLForReference(doc, eTransVioTemp, 
                    "TransactionViolation", mapReferences );
                  
                  if(elem!=null)
                  {
                    // The count includes violations that are not appended because the template has
                    // no TransactionViolation child, so TotalNumberOfRecords can be above zero
                    // while the list is empty.
                    count++;
                    
                          if( !bViolationTempNull)
                        {
                          eTransVioListOut.appendChild(elem);
                        }

                  }
                  else
                  {
          if(cat.isDebugEnabled())
                      cat.debug("Violation not added as not applicable for References " +
              mapReferences);
          
                  }
                }
            }
         
          }
        
       
     if(eTransVioListTemp.hasAttribute("TotalNumberOfRecords"))
          eTransVioListOut.setAttribute("TotalNumberOfRecords",count);
        
        return(eTransVioListOut);
        
      } 
      finally
      {
        cat.endTimer("getMgrOverridesNonApprovalViolationsXML");
      }
      
  }


/**
 * True only when the violation's first OrderLineKey reference names a deleted line. A null set or
 * no OrderLineKey reference gives false.
 */
private boolean isViolationFromDeletedLine(YFS_Transaction_Violation tv,
		HashSet<String> oDeletedLines) {
	
	if (null == oDeletedLines) {
		return false;
	}
	
	// iterate through the TranactionViolationReferenceList
	for (YFS_Transaction_Violation_Reference tvr: tv.getTransaction_Violation_ReferenceList()) {
		if (! YFCCommon.equals(tvr.getReference_Name(), "OrderLineKey")) continue;
		
		if (oDeletedLines.contains(tvr.getReference_Value())) {
			return true;
		}
		
		// Only the first OrderLineKey reference is checked. If it is not a deleted line, later
		// OrderLineKey references are ignored.
		break; // The OrderLineKey has been found; so do not continue to iterate any more records.
	} 
	
	return false;
}

/**
 * Reads the transaction infos stored for this order by its primary key.
 */
private List<YFS_Order_Transaction_Info> getTransactionInfoList() {
     cat.beginTimer("getTransactionInfoList");
     try {
       PLTQueryBuilder query = new PLTQueryBuilder(
           YFS_Order_Transaction_InfoDBHome.getInstance());
    
       query.appendString(
           YFS_Order_Transaction_InfoDBHome.getInstance().getColumnName("OrderHeaderKey"), 
           "=", this.getPrimaryKey());
    
       // The filter is built against the order transaction info home but run through the
       // transaction info home. At most 500 rows are returned, and more are not fetched.
       query.setCurrentDBHome(YFS_Transaction_InfoDBHome.getInstance());
    
       List<YFS_Order_Transaction_Info>  ret = YFS_Transaction_InfoDBHome.getInstance()
       .listWithWhere(getDBContext(), query, 500);
    
       return(ret);
         
     } finally  {
       cat.endTimer("getTransactionInfoList");
     }
  }  
  /**
	 * Appends the added and removed promotion awards to root,
	 * as requested by the template.
	 */
  	private void appendAddedNDeletedAwards(YFCElement root, YFCElement template) {
		cat.beginTimer("YFS_Order_Header.appendAddedNDeletedAwards");
		if (cat.isDebugEnabled()) {
			cat.debug("orderheader.getchangexml : ");
			cat.debug(this.getChangeXML());
		}

		// A null template writes both sections in full, with TotalNumberOfRecords. With a
		// template, only the sections it names are written.
		if (template == null || template.getChildElement("AddedAwards") !=null) {
			// When template is non-null, the enclosing check guarantees the AddedAwards child
			// exists. The Award child may still be null.
			YFCElement addedAwardTemplate = template == null ? null : template.getChildElement("AddedAwards").getChildElement("Award");
			YFCElement addedAwards = root.createChild("AddedAwards");
			root.appendChild(addedAwards);

			// With no added award list, an empty AddedAwards element is left without
			// TotalNumberOfRecords.
			if (this.getAddedAwardList() != null) {
				List<YFS_Promotion_Award> awardList = this.getAddedAwardList();
				if (template == null  || template.getChildElement("AddedAwards").hasAttribute("TotalNumberOfRecords")) {
					addedAwards.setAttribute("TotalNumberOfRecords", awardList.size());
				}

				for (YFS_Promotion_Award oAward : awardList) {		
					YFCElement eAward = oAward.getXML(root.getOwnerDocument(), addedAwardTemplate, "Award");
					addedAwards.appendChild(eAward);
				}
			}
		}

		if (template == null || template.getChildElement("RemovedAwards") !=null) {
			// When template is non-null, the enclosing check guarantees the RemovedAwards child
			// exists. The Award child may still be null.
			YFCElement removedAwardTemplate = template == null ? null : template.getChildElement("RemovedAwards").getChildElement("Award");
			YFCElement removedAwards = root.createChild("RemovedAwards");
			root.appendChild(removedAwards);

			// With no removed award list, an empty RemovedAwards element is left without
			// TotalNumberOfRecords.
			if (this.getRemovedAwardList() != null) {
				List<YFS_Promotion_Award> awardList = this.getRemovedAwardList();
				if (template == null ||  template.getChildElement("RemovedAwards").hasAttribute("TotalNumberOfRecords")) {
					removedAwards.setAttribute("TotalNumberOfRecords", awardList.size());
				}

				for (YFS_Promotion_Award oAward : awardList) {		

					YFCElement eAward = oAward.getXML(root.getOwnerDocument(), removedAwardTemplate, "Award");
					removedAwards.appendChild(eAward);
				}
			}
		}

		cat.endTimer("YFS_Order_Header.appendAddedNDeletedAwards");
	}	 

}
