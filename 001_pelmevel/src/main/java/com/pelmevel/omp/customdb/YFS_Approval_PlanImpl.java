/*
 * Loads, renders and walks approval plans whose predecessors are stored as a comma list of
 * sequence numbers, each wrapped as "S<n>C". readXML adds the wrappers to the plain list it
 * receives, and getDeformattedPredecessorSeq removes them for queries and XML output. Predecessors
 * are fetched by matching their SEQUENCE within the same organization. Successors are fetched with
 * a LIKE on the wrapped token, and the wrappers keep one number from matching inside another. The
 * hierarchy methods repeat these single-level lookups recursively, collecting plans by key so each
 * is visited once.
 */
package com.pelmevel.omp.customdb;

import com.pelmevel.shared.dbclasses.YFS_Approval_PlanDBHome;
import com.pelmevel.shared.dbi.YFS_Approval_Plan;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class YFS_Approval_PlanImpl extends YFS_Approval_Plan
{
	
	private static YFCLogCategory cat = YFCLogCategory.instance(YFS_Approval_Plan.class);
    
    /**
     * A character class matching either marker letter, so replacing every match with "" strips all
     * S and C wrappers.
     */
    private static final String REGEX = "[SC]";
    
    /**
     * The context is cast because the DB home's listWithWhere call takes a YFSContext.
     */
    private YFSContext getContext()
    {
        return (YFSContext)getDBContext();
    }
	
	/**
	 * This method parses the predecessor sequence 
	 * and fetches the details of records by referring
	 * to those sequence numbers.
	 */
	public List<YFS_Approval_Plan> getPredecessorApprovalPlans()
	{
		// With no predecessors no query runs and a new empty list is returned, so callers never
		// receive null.
		if(!YFCObject.isVoid(this.getPredecessor_Seq()))
		{
			String sPredApprPlanSeq = getDeformattedPredecessorSeq();
			// For example, "1,2" splits into the two values "1" and "2" for the IN clause.
			String[] sSequences = sPredApprPlanSeq.split(",");
			
			PLTQueryBuilder query = new PLTQueryBuilder(getDBHomeInstance());
			query.appendString("ORGANIZATION_CODE", "=", getOrganization_Code());
			query.appendAND();
			// Builds SEQUENCE IN (...) from the split values, typed as double, alongside the
			// organization filter.
			query.appendDatatypeForIN(getDBHomeInstance(), "SEQUENCE", 
					sSequences, "double", false);
			
			if(cat.isDebugEnabled()){
                cat.debug("Getting Predecessor Sequences :" +
                		query.getReadableWhereClause());
	        }
			
			List<YFS_Approval_Plan> approvalPlans = new ArrayList<YFS_Approval_Plan>();
			YFS_Approval_PlanDBHome.getInstance().listWithWhere(getContext(), query,
					null, approvalPlans, Integer.MAX_VALUE, null);
			
			return approvalPlans;
		}
		return new ArrayList<YFS_Approval_Plan>();
	}
	
	/**
	 * This method fetches the records of all
	 * records having self reference of the current
	 * record in their predecessor sequence 
	 */
	public List<YFS_Approval_Plan> getSuccessorApprovalPlans()
	{
		// The sequence is converted to an int before becoming text, so 3 becomes "3" and lines up
		// with the stored "S3C" token; a null sequence throws here.
		int sequence = getSequence().intValue();
		String sSequence = String.valueOf(sequence);
		
		PLTQueryBuilder query = new PLTQueryBuilder(getDBHomeInstance());
		query.appendString("ORGANIZATION_CODE", "=", getOrganization_Code());
		query.appendAND();
		// With sequence 3 the pattern is "%S3C%": it matches "S1C,S3C" but not "S13C", because the
		// S and C delimit the number.
		query.appendString("PREDECESSOR_SEQ", "LIKE", "%S" + sSequence + "C%");
		
		
		if(cat.isDebugEnabled()){
            cat.debug("Getting Successor Sequences :" +
            		query.getReadableWhereClause());
        }
		
		List<YFS_Approval_Plan> approvalPlans = new ArrayList<YFS_Approval_Plan>();
		YFS_Approval_PlanDBHome.getInstance().listWithWhere(getContext(), query,
				null, approvalPlans, Integer.MAX_VALUE, null);
		
		return approvalPlans;
	}
	
	
	/**
	 * A plan with no predecessor sequence counts as a parent.
	 */
	public boolean isParent() {
        return YFCObject.isVoid(getPredecessor_Seq());
    }
	
	
	public YFCElement getXML(YFCDocument doc, YFCElement template) 
	{
		return getXML(doc,template,"ApprovalPlan");
	}
	
	public YFCElement getXML(YFCDocument doc, YFCElement template, String elementName) 
	{
		YFCElement approvalPlanXML = super.getXML(doc, template, elementName);
		
		// Without a template only the base class output is returned.
		if (template != null) 
		{
			//Handling of predecessor sequence
			if (template.hasAttribute("PredecessorSeq")) 
			{
				// Callers see the plain list, such as "1,2", instead of the stored "S1C,S2C".
				approvalPlanXML.setAttribute("PredecessorSeq", getDeformattedPredecessorSeq());
			}
			
			//Handling of <PredecessorApprovalPlans>
			if (template.getChildElement("PredecessorApprovalPlans") != null) 
			{
				YFCElement predApprovalPlans = approvalPlanXML.getChildElement("PredecessorApprovalPlans", true);
				List<YFS_Approval_Plan> predPlans = this.getPredecessorApprovalPlans();
				
				if(template.getChildElement("PredecessorApprovalPlans").hasAttribute("TotalNumberOfRecords"))
				{
					// The count is written even when the template has no nested ApprovalPlan
					// element.
					predApprovalPlans.setAttribute("TotalNumberOfRecords", predPlans.size());
				}
				
				// Handling of <ApprovalPlan> xml inside <PredecessorApprovalPlans>
				YFCElement approvalTemplate = template.getChildElement("PredecessorApprovalPlans").getChildElement("ApprovalPlan");
				if (approvalTemplate != null)
				{
					for (YFS_Approval_Plan predecessorPlan : predPlans)
					{
						// Each predecessor is rendered into the same owner document so it can be
						// appended here, and a deeper nested template makes it render its own
						// predecessors in turn.
						YFCElement xml = predecessorPlan.getXML(approvalPlanXML.getOwnerDocument(), approvalTemplate);
						predApprovalPlans.appendChild(xml);
					}
				}
			}
			
		}
		return approvalPlanXML;
	}
	
	public YFS_Approval_Plan readXML(YFCElement element) 
	{
		YFS_Approval_Plan approvalPlan = super.readXML(element);
		
		// When the attribute is void the setter is skipped and the value read by the base class
		// stays as is.
		if(!YFCObject.isVoid(element.getAttribute("PredecessorSeq")))
		{
			String sPredSeq = element.getAttribute("PredecessorSeq");
			Pattern p = Pattern.compile(",");
			Matcher m = p.matcher(sPredSeq);
			
			// Example: "1,2" becomes "S" + "1C,S2" + "C", which gives "S1C,S2C".
			sPredSeq = "S" + m.replaceAll("C,S") + "C";
			
			this.setPredecessor_Seq(sPredSeq);
		}
		
		return approvalPlan;
	}
	
	public String getDeformattedPredecessorSeq()
	{
		String sPredApprPlanSeq = getPredecessor_Seq();
		if(!YFCObject.isVoid(sPredApprPlanSeq))
        {
			Pattern p = Pattern.compile(REGEX);
			Matcher m = p.matcher(sPredApprPlanSeq);
			// Example: "S1C,S2C" becomes "1,2".
			sPredApprPlanSeq = m.replaceAll("");
			
			return sPredApprPlanSeq;
        }
		return "";
	}
	
	public boolean isMandatory() 
	{
		// Only the exact value "Y" counts as mandatory; null or any other value gives false.
		return YFCObject.equals(this.getIs_Mandatory(),"Y");
	}
	
	public List<YFS_Approval_Plan> getPredecessorApprovalPlanHierarchy()
	{
		Map<String,YFS_Approval_Plan> predPlanMap =
			new HashMap<String,YFS_Approval_Plan>();
		
		// The map is keyed by Approval_Plan_Key, so a plan reached along several paths appears
		// once and a cycle stops instead of recursing forever. The result follows HashMap order,
		// and this plan itself is absent unless a cycle leads back to it.
		addPredecessorPlans(this, predPlanMap);
		
		return new ArrayList<YFS_Approval_Plan>(predPlanMap.values());	
	}
	
	private void addPredecessorPlans(
			YFS_Approval_Plan currentPlan, 
			Map<String, YFS_Approval_Plan> predPlanMap) 
	{
		for(YFS_Approval_Plan plan : currentPlan.getPredecessorApprovalPlans())
        {
            // The key is checked before the put, so a plan already collected is neither added
            // again nor walked again.
            if (predPlanMap.get(plan.getApproval_Plan_Key()) == null)
            {
            	predPlanMap.put(plan.getApproval_Plan_Key(), plan);
            	// Recursion continues only for plans not yet in the map.
            	addPredecessorPlans(plan, predPlanMap);
            }
        }
	}
	
	public List<YFS_Approval_Plan> getSuccessorApprovalPlanHierarchy()
	{
		Map<String,YFS_Approval_Plan> succPlanMap =
			new HashMap<String,YFS_Approval_Plan>();
		
		// Works like the predecessor walk: one entry per key, each walked once.
		addSucessorPlans(this, succPlanMap);
		
		return new ArrayList<YFS_Approval_Plan>(succPlanMap.values());	
	}
	
	private void addSucessorPlans(
			YFS_Approval_Plan currentPlan, 
			Map<String, YFS_Approval_Plan> succPlanMap) 
	{
		// Each plan visited costs one successor query, so a deep chain issues one query per level.
		for(YFS_Approval_Plan plan : currentPlan.getSuccessorApprovalPlans())
        {
            if (succPlanMap.get(plan.getApproval_Plan_Key()) == null)
            {
            	succPlanMap.put(plan.getApproval_Plan_Key(), plan);
            	addSucessorPlans(plan, succPlanMap);
            }
        }
	}
	
	
}
