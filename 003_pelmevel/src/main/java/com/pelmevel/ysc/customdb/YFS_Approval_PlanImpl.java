package com.pelmevel.ysc.customdb;

import com.pelmevel.shared.dbclasses.YFS_Approval_PlanDBHome;
import com.pelmevel.shared.dbclasses.YFS_Data_Security_GroupDBHome;
import com.pelmevel.shared.dbi.YFS_Approval_Group;
import com.pelmevel.shared.dbi.YFS_Approval_Plan;
import com.pelmevel.shared.dbi.YFS_Data_Security_Group;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dblayer.YFCAttrType;
import com.pelmevel.yfc.dblayer.YFCEntityDBHome;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Custom approval plan entity; predecessors are stored as "S<seq>C" tokens, e.g. "1,3" is kept as
 * "S1C,S3C".
 */
public class YFS_Approval_PlanImpl extends YFS_Approval_Plan {  
    
	private static YFCLogCategory cat = YFCLogCategory.instance(YFS_Approval_Plan.class);
	/**
	 * This is a utility method to return YFC Context
	 */
	private YFSContext getContext() {
		return (YFSContext) getDBContext();
	}
	
	/**
	 * This method returns the immediate parent approval plans for this approval plan
	 * If approval plan is the root in hierarchy (it has no parents) then this method returns a zero
	 * element arraylist
	 * @return List of parent approval plans.
	 */	
	public List<YFS_Approval_Plan> getPredecessorApprovalPlans() {
		
		// A root plan has no predecessor sequence and gets an empty list without a query.
		if(!(YFCObject.isVoid(getPredecessor_Seq()))){
			String sPredApprPlanSeq = getDeformattedPredecessorSeq();

			// After deformatting, "S1C,S3C" becomes "1,3" and is split into "1" and "3" for the IN
			// clause.
			String[] sSequences = sPredApprPlanSeq.split(",");
			
			//prepare query
			PLTQueryBuilder query =  new PLTQueryBuilder(getDBHomeInstance());
			query.appendString("ORGANIZATION_CODE", "=", getOrganization_Code());
			query.appendAND();
			query.appendString("APPROVAL_GROUP_KEY", "=", getApproval_Group_Key());
			query.appendAND();
			
			// Sequences are bound as doubles so they match the numeric SEQUENCE column.
			query.appendDatatypeForIN(getDBHomeInstance(), "SEQUENCE", sSequences, "double", false);
			
			if (cat.isDebugEnabled()) {
				cat.debug("Getting Predecessor Sequences :" + query.getReadableWhereClause());
			}
			
			List<YFS_Approval_Plan> approvalPlans = new ArrayList<YFS_Approval_Plan>();
			
			YFS_Approval_PlanDBHome.getInstance().listWithWhere(getContext(), query, null, approvalPlans, Integer.MAX_VALUE, null);
			
			return approvalPlans;
			
		}
		return new ArrayList<YFS_Approval_Plan>();
	}
	
	/**
	 * This method returns the immediate successor approval plans of this approval plan
	 * If this approval plan is a leaf in the hierarchy (it has no successors) then this method returns a zero
	 * element arraylist
	 * @return List of successor approval plans.
	 */	
	public List<YFS_Approval_Plan> getSuccessorApprovalPlans()  {
		
		// The fractional part of the sequence is dropped, so 2.5 is searched as "2".
		int sequence = getSequence().intValue();
		String sSequence = String.valueOf(sequence);
		
		//prepare query
		PLTQueryBuilder query =  new PLTQueryBuilder(getDBHomeInstance());
		query.appendString("ORGANIZATION_CODE", "=", getOrganization_Code());
		query.appendAND();
		query.appendString("APPROVAL_GROUP_KEY", "=", getApproval_Group_Key());
		query.appendAND();
		// The S and C markers keep the LIKE exact: "%S1C%" finds "S1C,S3C" but not "S11C".
		query.appendString("PREDECESSOR_SEQ", "LIKE", "%S"+sSequence+"C%");
		
		if (cat.isDebugEnabled()) {
			cat.debug("Getting Successor Sequences :" + query.getReadableWhereClause());
		}
		
		List<YFS_Approval_Plan> approvalPlans = new ArrayList<YFS_Approval_Plan>();
		
		YFS_Approval_PlanDBHome.getInstance().listWithWhere(getContext(), query, null, approvalPlans, Integer.MAX_VALUE, null);
		
		return approvalPlans;
	}
	
	/**
	 * This method checks if the plan is the first plan in hierarchy or not.
	 * @return true is the plan is parent else false
	 */	

	public boolean isParent() {
		// A plan with no predecessor sequence is the first in its hierarchy.
		if(YFCObject.isVoid(getPredecessor_Seq())){
			return true;
		}
		return false;
	}
	
	/**  
	 * The overriden implementation of this method is to return a YFCElement 
	 * containing all the contents of this object, for the attrbutes mentioned
	 * in the provided template.
	 *
	 * @param 		YFCDocument outputDoc 
	 * @param 		YFCElement 	inputTemplateElement
	 * @return 		YFCElement
	 */
	public YFCElement getXML(final YFCDocument outputDoc, YFCElement inputTemplateElement) {
		return getXML(outputDoc, inputTemplateElement, "ApprovalPlan");
	}

	/**
	 * This methods handles the nested PredecessorApprovalPlans element of the template,
	 * whose ApprovalPlan child is used as the template for each predecessor plan.
	 */
	public YFCElement getXML(final YFCDocument outputDoc, YFCElement inputTemplateElement, String sElementName) {
		YFCElement approvalPlanXML = super.getXML(outputDoc, inputTemplateElement, sElementName);
		if(inputTemplateElement != null){
			// The stored "S1C,S3C" form is replaced by the plain "1,3" form in output.
			if(inputTemplateElement.hasAttribute("PredecessorSeq")){
				approvalPlanXML.setAttribute("PredecessorSeq", getDeformattedPredecessorSeq());
			}
			if(inputTemplateElement.getChildElement("PredecessorApprovalPlans")!=null) {
				YFCElement predApprovalPlans = approvalPlanXML.getChildElement("PredecessorApprovalPlans", true);
				List<YFS_Approval_Plan> predPlans = getPredecessorApprovalPlans();
				// TotalNumberOfRecords is the count of immediate predecessors only, not the whole
				// hierarchy.
				if(inputTemplateElement.getChildElement("PredecessorApprovalPlans").hasAttribute("TotalNumberOfRecords")){
					predApprovalPlans.setAttribute("TotalNumberOfRecords", predPlans.size());
				}
				YFCElement approvalTemplate=inputTemplateElement.getChildElement("PredecessorApprovalPlans").getChildElement("ApprovalPlan");
				// Without an ApprovalPlan child template, the element holds just the count, with
				// no plan entries.
				if(approvalTemplate != null){
					for(YFS_Approval_Plan predecessorPlan : predPlans){
						YFCElement xml = predecessorPlan.getXML(approvalPlanXML.getOwnerDocument(), approvalTemplate);
						predApprovalPlans.appendChild(xml);
					}
				}
			}
		}
		return approvalPlanXML;
	}	
	
	@Override
	public YFS_Approval_Plan readXML(YFCElement sourceElement) {
		YFS_Approval_Plan approvalPlan = super.readXML(sourceElement);
		if(!YFCObject.isVoid(sourceElement.getAttribute("PredecessorSeq"))){
			//Store each predecessor sequence wrapped as S<seq>C in the Predecessor Seq field
			String sPredSeq = sourceElement.getAttribute("PredecessorSeq");
			// The comma is treated as a regex here; "1,3" becomes "S1C,S3C".
			Pattern p = Pattern.compile(",");
			Matcher m = p.matcher(sPredSeq);
			sPredSeq = "S"+m.replaceAll("C,S")+"C";
			setPredecessor_Seq(sPredSeq);
		}
		return approvalPlan;
	}
	
	private final static String REGEX="[SC]";
	/**
	 * This method return de-formatted predecessor sequences
	 */
	public String getDeformattedPredecessorSeq() {
		String sPredApprPlanSeq = getPredecessor_Seq();
		if(!(YFCObject.isVoid(sPredApprPlanSeq))){
			// Strips every S and C, turning "S1C,S3C" back into "1,3".
			Pattern p = Pattern.compile(REGEX);
			Matcher m = p.matcher(sPredApprPlanSeq);
			sPredApprPlanSeq = m.replaceAll("");
			return sPredApprPlanSeq;
		}
		// An empty string, not null, is returned for a root plan.
		return "";
	}
	
	/**
	 * This method checks whether a approval plan is mandatory or not
	 * @return true if approval plan is mandatory
	 */
	public boolean isMandatory(){
		return YFCObject.equals(getIs_Mandatory(), "Y");
	}
	
	/**
	 * This method returns the entire predecessor hierarchy for this approval plan
	 * @return List of all parents till root.
	 */	
	public List<YFS_Approval_Plan> getPredecessorApprovalPlanHierarchy()  {
		// Keyed by plan key so a plan reached through several paths is listed once.
		Map<String, YFS_Approval_Plan> predPlanMap = new HashMap<String, YFS_Approval_Plan>();
		addPredecessorPlans(this,predPlanMap);
		return new ArrayList<YFS_Approval_Plan>(predPlanMap.values());
	}
	
	/**
	 * This is helper method uses recursion to get the required details
	 * @param currentPlan
	 * @param predPlanMap
	 */
	private void addPredecessorPlans(YFS_Approval_Plan currentPlan, Map<String, YFS_Approval_Plan> predPlanMap) {
		for(YFS_Approval_Plan plan : currentPlan.getPredecessorApprovalPlans()){
			if(predPlanMap.get(plan.getApproval_Plan_Key()) == null){
				predPlanMap.put(plan.getApproval_Plan_Key(), plan);
				// Recursion continues only for plans not yet in the map, so shared ancestors
				// are walked once and a cycle in sequences ends.
				addPredecessorPlans(plan, predPlanMap);
			}
		}
	}
	
	/**
	 * This method returns the entire successor hierarchy for this approval plan
	 * @return List of all successors.
	 */
	public List<YFS_Approval_Plan> getSuccessorApprovalPlanHierarchy() {
		Map<String, YFS_Approval_Plan> succPlanMap = new HashMap<String, YFS_Approval_Plan>();
	    addSucessorPlans(this,succPlanMap);
		return new ArrayList<YFS_Approval_Plan>(succPlanMap.values());
	}
	
	/**
	 * This is helper method uses recursion to get the required details
	 * @param currentPlan
	 * @param succPlanMap
	 */
	private void addSucessorPlans(YFS_Approval_Plan currentPlan, Map<String, YFS_Approval_Plan> succPlanMap) {
		for(YFS_Approval_Plan plan : currentPlan.getSuccessorApprovalPlans()){
			if(succPlanMap.get(plan.getApproval_Plan_Key()) == null){
				succPlanMap.put(plan.getApproval_Plan_Key(), plan);
				// As with predecessors, plans already seen are not walked again, and a cycle
				// ends.
				addSucessorPlans(plan, succPlanMap);
			}
		}
	}
	
	
	/**
     * This method uses the Organization_Code from Approval Group, when present, together with
     * the TEAM_CODE to load the Data_Security_Group
     */
    protected void loaddata_Security_Group() {
        String sOrgCode = getOrganization_Code();
        YFS_Approval_Group oApprovalGroup = getApprovalGroup();
        // The group's organization code, when a group is present, wins over the plan's own.
        if (!YFCCommon.isVoid(oApprovalGroup)) {
            sOrgCode = oApprovalGroup.getOrganization_Code();
        }
        // With neither team code nor organization code there is nothing to look up, so the group
        // is cleared.
        if (YFCCommon.isVoid(getTeam_Code()) && YFCCommon.isVoid(sOrgCode)) {
            setData_Security_Group(null);

        }
        else {
            // Bind the values through a prepared statement
            String whereClause = getData_Security_GroupWhereClausePS();
            // Values go in as bound parameters in the order the prepared where clause expects.
            Object[] arr = {new YFCAttrType("DataSecurityGroupId", YFCEntityDBHome.fixDBStringForPS(getTeam_Code()), "String"),
                    new YFCAttrType("OrganizationCode", YFCEntityDBHome.fixDBStringForPS(sOrgCode), "String"),};
            setData_Security_Group((YFS_Data_Security_Group) YFS_Data_Security_GroupDBHome.getInstance().selectEntityWithWhereClausePS(getDBContext(), whereClause, false, false, null, arr));
        }

    }
}
