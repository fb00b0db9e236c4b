/*
 * Groups audited assignment records for one promise, promise line and sequence under a single
 * captured data type, and renders them as one XML document. createAssignment picks the record
 * subtype from the captured data type and exclusion level, updateAssignmentMap stamps that type
 * onto a record and keys it by assignment reference, and getAudit builds a root element chosen by
 * the same type and imports each stored record's own audit under it. canMerge tells whether two
 * groups describe the same line and step. A static map turns known exclusion reason codes into
 * readable descriptions for excluded audits.
 */
package com.pelmevel.omp.business.promising.sourcingaudit;

import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public class YFSSourcingAuditAssignments
{
	/*****************************************************************
	 * 
	 * Member Variables
	 * 
	 ******************************************************************/
	private String sPromiseAuditReference = "";
	/**
	 * The three references default to empty strings; canMerge calls equals on them, so they must
	 * not be set to null.
	 */
	private String sPromiseLineAuditReference = "";
	private String sSequenceReference = "";
	/**
	 * Must not be null: createAssignment, getAudit and canMerge all call equals on it.
	 */
	private String sCapturedDataType = "";
	/**
	 * Must not be null when the captured data type is ExcludedLocations, since
	 * getExclusionLevelSequence and canMerge call equals on it.
	 */
	private String sExclusionLevel = "";
	/**
	 * Returned by getExclusionLevelSequence only when the exclusion level is none of the five
	 * ranked levels.
	 */
	private String sExclusionLevelSequence = "";
	private String sExclusionReason = "";
	private double dSolutionCost = 0.0;
	/**
	 * Only read by getAudit for the Options type, where it adds an IsBestSolution attribute to the
	 * Option root.
	 */
	private boolean isBestSolution = false;
	/*****************************************************************
	 * 
	 * Captured Data Name Constants
	 * 
	 ******************************************************************/
	public static final String EVALUATED_ASSIGNMENTS = "EvaluatedAssignments";	
	/**
	 * The value serves both as a captured data type and as the root element name that getAudit
	 * gives that type.
	 */
	public static final String ELIGIBLE_ASSIGNMENTS = "EligibleLocations";
	public static final String EXCLUDED_ASSIGNMENTS = "ExcludedLocations";
	/**
	 * OPTIONS and FINAL_OPTIONS are captured data types, while OPTION and FINAL_OPTION are the
	 * root element names getAudit uses for them.
	 */
	public static final String OPTIONS = "Options";
	public static final String OPTION = "Option";
	public static final String FINAL_OPTIONS = "FinalOptions";
	public static final String FINAL_OPTION = "FinalOption";
	public static final String ASSIGNMENTS = "Assignments";
	/**
	 * These three names are used by getAudit both as the excluded root element name and as its
	 * attribute names.
	 */
	public static final String EXCLUSION_LEVEL = "ExclusionLevel";
	public static final String EXCLUSION_LEVEL_SEQUENCE = "ExclusionLevelSequence";
	public static final String EXCLUSION_REASON = "ExclusionReason";
	/*****************************************************************
	 * 
	 * Exclusion Level Constants
	 * 
	 ******************************************************************/
	public static final String INVENTORY_READ ="INVENTORY_READ";
	/**
	 * Of the levels here, only SOURCING_RULE_READ, INVENTORY_READ, ITEM_NODE_COLLECTION,
	 * ASSIGNMENT_CREATION and SOLVER get a fixed rank in getExclusionLevelSequence.
	 */
	public static final String SOURCING_RULE_READ = "SOURCING_RULE_READ";		
	public static final String ITEM_NODE_COLLECTION = "ITEM_NODE_COLLECTION";		
	public static final String INVENTORY_CONSTRAINT = "INVENTORY_CONSTRAINT";	
	/**
	 * These constraint codes also serve as exclusion reasons; only inventory constraints 1 to 5
	 * and capacity constraints 1 to 3 have a description in errorReasonDescriptionMap, so capacity
	 * constraints 4 to 8 appear in the audit as the raw code.
	 */
	public static final String ASSIGNMENT_INVENTORY_CONSTRAINT_1 = "ASSIGNMENT_INVENTORY_CONSTRAINT_1";
	public static final String ASSIGNMENT_INVENTORY_CONSTRAINT_2 = "ASSIGNMENT_INVENTORY_CONSTRAINT_2";
	public static final String ASSIGNMENT_INVENTORY_CONSTRAINT_3 = "ASSIGNMENT_INVENTORY_CONSTRAINT_3";
	public static final String ASSIGNMENT_INVENTORY_CONSTRAINT_4 = "ASSIGNMENT_INVENTORY_CONSTRAINT_4";
	public static final String ASSIGNMENT_INVENTORY_CONSTRAINT_5 = "ASSIGNMENT_INVENTORY_CONSTRAINT_5";
	public static final String ASSIGNMENT_CAPACITY_CONSTRAINT_1 = "ASSIGNMENT_CAPACITY_CONSTRAINT_1";
	public static final String ASSIGNMENT_CAPACITY_CONSTRAINT_2 = "ASSIGNMENT_CAPACITY_CONSTRAINT_2";
	public static final String ASSIGNMENT_CAPACITY_CONSTRAINT_3 = "ASSIGNMENT_CAPACITY_CONSTRAINT_3";
	public static final String ASSIGNMENT_CAPACITY_CONSTRAINT_4 = "ASSIGNMENT_CAPACITY_CONSTRAINT_4";
	public static final String ASSIGNMENT_CAPACITY_CONSTRAINT_5 = "ASSIGNMENT_CAPACITY_CONSTRAINT_5";
	public static final String ASSIGNMENT_CAPACITY_CONSTRAINT_6 = "ASSIGNMENT_CAPACITY_CONSTRAINT_6";
	public static final String ASSIGNMENT_CAPACITY_CONSTRAINT_7 = "ASSIGNMENT_CAPACITY_CONSTRAINT_7";
	public static final String ASSIGNMENT_CAPACITY_CONSTRAINT_8 = "ASSIGNMENT_CAPACITY_CONSTRAINT_8";
	public static final String ASSIGNMENT_CREATION = "ASSIGNMENT_CREATION";		
	public static final String SOLVER = "SOLVER";	
	/*****************************************************************
	 * 
	 * Exclusion Reason Code Constants
	 * 
	 ******************************************************************/
	public static final String EXCLUSION_REASON_NODE_PRIORITY = "NODE_PRIORITY_COMPARISON";
    /**
     * Each reason code declared in this group has an entry in errorReasonDescriptionMap, so
     * getAudit writes its description instead of the code.
     */
    public static final String EXCLUSION_REASON_LANDED_COST = "LANDED_COST_COMPARISON";
    public static final String EXCLUSION_REASON_DISTANCE = "DISTANCE_COMPARISON";
    public static final String EXCLUSION_REASON_DELIVERY_DATE = "DELIVERY_DATE_COMPARISON";
    public static final String EXCLUSION_REASON_MAX_QUANTITY = "MAX_QUANTITY_COMPARISON";
    public static final String EXCLUSION_REASON_CURRENT_STATE = "CURRENT_STATE_COMPARISON";
    public static final String EXCLUSION_REASON_SOURCING_WINDOW = "SOURCING_WINDOW_COMPARISON";
	public static final String EXCLUSION_REASON_IDLE_ASSET = "IDLE_ASSET";
	public static final String EXCLUSION_REASON_RADIUS= "SURROUNDING_NODES";
	public static final String EXCLUSION_REASON_SMART_SOURCING= "SMART_SOURCING";
	public static final String EXCLUSION_REASON_NODE_CAPACITY = "NODE_CAPACITY";
	public static final String EXCLUSION_REASON_SOURCING_CORRECTION_UE = "SOURCING_CORRECTION_UE";	
	public static final String EXCLUSION_REASON_CANNOT_SOURCE_FROM_SHIPNODE = "CANNOT_SOURCE_FROM_SHIPNODE";
	public static final String EXCLUSION_REASON_SHIPNODE_DOESNOT_MATCH_WITH_ORDERLINE_SHIPNODE = "SHIPNODE_DOESNOT_MATCH_WITH_ORDERLINE_SHIPNODE";
	public static final String EXCLUSION_REASON_SHIPNODE_SAME_AS_RECEIVING_NODE= "SHIPNODE_SAME_AS_RECEIVING_NODE";
	public static final String EXCLUSION_REASON_SOURCE_FROM_ORGANIZATION = "SOURCE_FROM_ORGANIZATION";
	public static final String EXCLUSION_REASON_NODE_DOES_NOT_ALLOW_WORKORDER_CREATION = "NODE_DOES_NOT_ALLOW_WORKORDER_CREATION";
	/*****************************************************************
	 * 
	 * Error Code Constants and their internal value
	 * 
	 ******************************************************************/	
	
	public final static Map<String, String> errorReasonDescriptionMap;
	static
	{
		errorReasonDescriptionMap = new HashMap<String, String>();
		errorReasonDescriptionMap.put(EXCLUSION_REASON_IDLE_ASSET, "Exclusion due to existing Inventory Node Control with type Idle Asset for the Location.");
		errorReasonDescriptionMap.put(EXCLUSION_REASON_RADIUS, "Exclusion on the basis of proximity.");
		errorReasonDescriptionMap.put(EXCLUSION_REASON_SMART_SOURCING, "Exclusion due to smart sourcing.");
		errorReasonDescriptionMap.put(EXCLUSION_REASON_NODE_CAPACITY, "Exclusion due to not enough capacity available at node.");
		errorReasonDescriptionMap.put(EXCLUSION_REASON_SOURCING_CORRECTION_UE, "Exclusion based on sourcing correction UE implementation.");
		
		errorReasonDescriptionMap.put(INVENTORY_CONSTRAINT, "Exclusion based on inventory unavailability.");
		errorReasonDescriptionMap.put(EXCLUSION_REASON_CANNOT_SOURCE_FROM_SHIPNODE, "Cannot ship from Ship node.");
		errorReasonDescriptionMap.put(EXCLUSION_REASON_SHIPNODE_DOESNOT_MATCH_WITH_ORDERLINE_SHIPNODE, "Exclusion as the ship node(s) doesn't match the order line's ship node.");
		errorReasonDescriptionMap.put(EXCLUSION_REASON_SHIPNODE_SAME_AS_RECEIVING_NODE, "Exclusion as the ship node is same as receiving node");
		errorReasonDescriptionMap.put(EXCLUSION_REASON_SOURCE_FROM_ORGANIZATION, "Exclusion as the ship node(s) doesn't belong to the configured source from organization.");
		errorReasonDescriptionMap.put(EXCLUSION_REASON_NODE_DOES_NOT_ALLOW_WORKORDER_CREATION, "Exclusion as the ship node doesn't allow work order creation.");
		
		errorReasonDescriptionMap.put(ASSIGNMENT_CAPACITY_CONSTRAINT_1, "Skipping assignment creation on the date and the ship node due to not enough capacity based on sourcing rule.");
		errorReasonDescriptionMap.put(ASSIGNMENT_CAPACITY_CONSTRAINT_2, "Skipping assignment creation on the date and the ship node as the capacity is not available.");
		errorReasonDescriptionMap.put(ASSIGNMENT_CAPACITY_CONSTRAINT_3, "skipping choice creation as minimum shipDate for the assignment is outside of the sourcing capacity window. ");
		
		errorReasonDescriptionMap.put(ASSIGNMENT_INVENTORY_CONSTRAINT_1, "Skipping assignment creation on the date and the ship node as the shipdate is high or low date.");
		errorReasonDescriptionMap.put(ASSIGNMENT_INVENTORY_CONSTRAINT_2, "Skipping assignment creation on the date and the ship node as the shipdate is before the earliest possible ship date.");
		errorReasonDescriptionMap.put(ASSIGNMENT_INVENTORY_CONSTRAINT_3, "Skipping assignment creation on the date and the ship node as the shipdate is earlier than the requested ship date for the order line.");
		errorReasonDescriptionMap.put(ASSIGNMENT_INVENTORY_CONSTRAINT_4, "Skipping assignment creation on the date and the ship node as the shipdate is after the maximum allowed ship date. Product may be available by increasing the shipping/delivery window.");
		errorReasonDescriptionMap.put(ASSIGNMENT_INVENTORY_CONSTRAINT_5, "Skipping assignment creation on the date and the ship node as the quantity available is less than minimum fill quantity required per assignment.");
		
		errorReasonDescriptionMap.put(EXCLUSION_REASON_NODE_PRIORITY, "Exclusion of the assignment during node priority comparison.");
		errorReasonDescriptionMap.put(EXCLUSION_REASON_LANDED_COST, "Exclusion of the assignment during landed cost comparison.");
		errorReasonDescriptionMap.put(EXCLUSION_REASON_DISTANCE, "Exclusion of the assignment during distance comparison.");
		errorReasonDescriptionMap.put(EXCLUSION_REASON_DELIVERY_DATE, "Exclusion of the assignment during delivery date comparison.");
		errorReasonDescriptionMap.put(EXCLUSION_REASON_MAX_QUANTITY, "Exclusion of the assignment as the chosen assignment assigns more quantity.");
		errorReasonDescriptionMap.put(EXCLUSION_REASON_CURRENT_STATE, "Exclusion of the assignment as the chosen assignment is for a ship node which can possibly fulfill more lines/quantity.");
		errorReasonDescriptionMap.put(EXCLUSION_REASON_SOURCING_WINDOW, "Exclusion of the assignment as the chosen assignment has less chances of delaying the shipment.");
		
		// These four keys have no constant in this class, so a reason must match the literal
		// exactly to receive its description.
		errorReasonDescriptionMap.put("SHIP_TOGETHER_CONSTRAINT", "Exclusion due to all the order lines order cannot be shipped together from the same node and at the same time.");
		errorReasonDescriptionMap.put("SHIP_SINGLE_NODE_CONSTRAINT", "Exclusion due to all the order lines order cannot be from a single location on a single date.");
		errorReasonDescriptionMap.put("SHIP_COMPLETE_CONSTRAINT", "Exclusion due to all the order lines cannot be shipped completely. However, lines could be sourced from different shipping locations.");
		errorReasonDescriptionMap.put("DELIVER_TOGETHER_CONSTRAINT", "Exclusion due to all the order lines order cannot be delivered together.");
	}

	 public boolean isBestSolution() {
		return isBestSolution;
	}
	public void setBestSolution(boolean isBestSolution) {
		this.isBestSolution = isBestSolution;
		
	}
	public double getSolutionCost() {
		return dSolutionCost;
	}

	public void setSolutionCost(double dSolutionCost){
		this.dSolutionCost = dSolutionCost;		
	}

	public String getCapturedDataType() {
		return sCapturedDataType;
	}

	/**
	 * The type decides both which subtype createAssignment builds and which root getAudit writes;
	 * records already stored keep the type stamped on them when they were added.
	 */
	public void setCapturedDataType(String sCapturedDataType) {
		this.sCapturedDataType = sCapturedDataType;
	}

	public String getExclusionLevel() {
		return sExclusionLevel;
	}

	public void setExclusionLevel(String sExclusionLevel) {
		this.sExclusionLevel = sExclusionLevel;
	}

	/**
	 * Ranks the five pipeline levels as "1" to "5" by a fixed check order; for example SOLVER
	 * gives "5" and ITEM_NODE_COLLECTION gives "3", while INVENTORY_CONSTRAINT falls through to
	 * the stored sequence field.
	 */
	public String getExclusionLevelSequence() {
		
		if(sExclusionLevel.equals(SOURCING_RULE_READ))
			return "1";

		if(sExclusionLevel.equals(INVENTORY_READ))
			return "2";

		if(sExclusionLevel.equals(ITEM_NODE_COLLECTION))
			return "3";

		if(sExclusionLevel.equals(ASSIGNMENT_CREATION))
			return "4";

		if(sExclusionLevel.equals(SOLVER))
			return "5";			
		
		return sExclusionLevelSequence;		
	}

	public String getExclusionReason() {
		return sExclusionReason;
	}

	public void setExclusionReason(String sExclusionReason) {
		this.sExclusionReason = sExclusionReason;
	}

	/**
	 * Returns the backing map itself, so changes made through it show up in the next getAudit.
	 */
	public Map<String, YFSSourcingAuditAssignment> getAssignmentMap() {
		return assignmentMap;
	}

	/**
	 * The type is stamped before storing so each record carries its group's type; a record whose
	 * assignment reference is already present replaces the earlier one, leaving one entry per
	 * reference.
	 */
	public void updateAssignmentMap(YFSSourcingAuditAssignment assignmentAuditStruct) {		
		assignmentAuditStruct.setCapturedDataType(this.getCapturedDataType());
		assignmentMap.put(assignmentAuditStruct.getPromiseAssignmentReference(), assignmentAuditStruct);
	}

	/**
	 * Initialised with the other field initialisers when the object is constructed, before any
	 * method can use it.
	 */
	private Map<String, YFSSourcingAuditAssignment> assignmentMap = new HashMap<String, YFSSourcingAuditAssignment>();

	public String getSequenceReference() {
		return sSequenceReference;
	}

	public void setSequenceReference(String sSequenceReference) {
		this.sSequenceReference = sSequenceReference;
	}

	public String getPromiseAuditReference() {
		return sPromiseAuditReference;
	}

	public void setPromiseAuditReference(String sPromiseAuditReference) {
		this.sPromiseAuditReference = sPromiseAuditReference;
	}

	public String getPromiseLineAuditReference() {
		return sPromiseLineAuditReference;
	}

	public void setPromiseLineAuditReference(String sPromiseLineAuditReference) {
		this.sPromiseLineAuditReference = sPromiseLineAuditReference;
	}
	
	
	/**
	 * Only builds the record and does not store it; the caller has to pass it to
	 * updateAssignmentMap for it to appear in the audit. For example, ExcludedLocations with level
	 * SOLVER yields a solver record, with level INVENTORY_READ an excluded record, and an unknown
	 * type falls back to a solver record.
	 */
	public YFSSourcingAuditAssignment createAssignment()
	{
		if(getCapturedDataType().equals(ELIGIBLE_ASSIGNMENTS))
		{
			return new YFSSourcingAuditEligibleAssignment();
		}
		else if(getCapturedDataType().equals(EXCLUDED_ASSIGNMENTS))
		{
			// Only excluded records at the SOLVER level use the solver subtype; every other
			// excluded level uses the excluded subtype.
			if(getExclusionLevel().equals(SOLVER))
				return new YFSSourcingAuditSolverAssignment();
			else
				return new YFSSourcingAuditExcludedAssignment();
		}
		else if(getCapturedDataType().equals(EVALUATED_ASSIGNMENTS))
		{
			return new YFSSourcingAuditSolverAssignment();
		}
		else if(getCapturedDataType().equals(OPTIONS) || getCapturedDataType().equals(FINAL_OPTIONS))
		{
			return new YFSSourcingAuditOptionAssignment();
		} 
		else
		{
			return new YFSSourcingAuditSolverAssignment();
		}
	}
	
	/**
	 * Builds a new document on every call, with a root and attributes chosen by the captured data
	 * type. For example, an excluded group at level ITEM_NODE_COLLECTION with reason NODE_CAPACITY
	 * gives an ExclusionLevel root whose ExclusionLevelSequence is "3" and whose ExclusionReason
	 * is the node capacity description, followed by one child per stored record.
	 */
	public YFCDocument getAudit()
	{
		YFCElement capturedDataElem = null;
		if (getCapturedDataType().equals(ELIGIBLE_ASSIGNMENTS)) 
		{			
			capturedDataElem = YFCDocument.createDocument(ELIGIBLE_ASSIGNMENTS).getDocumentElement();
			populateAssignmentAudit(capturedDataElem);							
		}
		else if (getCapturedDataType().equals(EXCLUDED_ASSIGNMENTS)) 
		{
			// The excluded root shares its name with its ExclusionLevel attribute and is the only
			// branch that carries exclusion attributes.
			capturedDataElem = YFCDocument.createDocument(EXCLUSION_LEVEL).getDocumentElement();
			capturedDataElem.setAttribute(EXCLUSION_LEVEL, getExclusionLevel());
			capturedDataElem.setAttribute(EXCLUSION_LEVEL_SEQUENCE, getExclusionLevelSequence());
			
			//Use the mapped description for a known reason code, otherwise the reason as given.
			if(errorReasonDescriptionMap.containsKey(this.getExclusionReason()))
				capturedDataElem.setAttribute(EXCLUSION_REASON, errorReasonDescriptionMap.get(this.getExclusionReason()));
			else
				capturedDataElem.setAttribute(EXCLUSION_REASON, this.getExclusionReason());
			
			populateAssignmentAudit(capturedDataElem);										
		}	
		else if (getCapturedDataType().equals(EVALUATED_ASSIGNMENTS)) 
		{
			capturedDataElem = YFCDocument.createDocument(EVALUATED_ASSIGNMENTS).getDocumentElement();
			populateAssignmentAudit(capturedDataElem);					
		}	
		else if (getCapturedDataType().equals(OPTIONS)) 
		{
			// Each options group renders as a single Option root, so the best solution flag
			// belongs to the whole group rather than to one record.
			capturedDataElem = YFCDocument.createDocument(OPTION).getDocumentElement();
			if(isBestSolution())
			{
				capturedDataElem.setAttribute("IsBestSolution", true);
			}
			populateAssignmentAudit(capturedDataElem);					
		}	
		else if (getCapturedDataType().equals(FINAL_OPTIONS)) 
		{
			capturedDataElem = YFCDocument.createDocument(FINAL_OPTION).getDocumentElement();
			populateAssignmentAudit(capturedDataElem);					
		}		
		else
		{
			// Any type outside the known ones renders under an Assignments root, matching the
			// solver default in createAssignment.
			capturedDataElem = YFCDocument.createDocument(ASSIGNMENTS).getDocumentElement();
			populateAssignmentAudit(capturedDataElem);
		}
		
		// The root was made by createDocument, so its owner document holds exactly that root and
		// the imported records.
		return capturedDataElem.getOwnerDocument();
	}
	
	/**
	 * Children follow the HashMap iteration order of the stored records, which need not match the
	 * order in which they were added.
	 */
	private void populateAssignmentAudit(YFCElement assignmentsElem)
	{
		Collection<YFSSourcingAuditAssignment> assignments = getAssignmentMap().values();
		for (YFSSourcingAuditAssignment assignmentStruct : assignments) 
		{					
			// Each record builds its own separate document, so its root has to be imported to
			// become a child of this element.
			assignmentsElem.importNode(assignmentStruct.getAudit().getDocumentElement());
		}		
	}
	
	
	/**
	 * Two groups can merge when their promise, line and sequence references match; for
	 * non-excluded types that alone is enough, while excluded groups must also agree on level,
	 * level sequence and raw reason code. Only this group's captured data type is checked, not the
	 * other's.
	 */
	public boolean canMerge(YFSSourcingAuditAssignments assignments)
	{
		if (getPromiseAuditReference().equals(assignments.getPromiseAuditReference())
				&& getPromiseLineAuditReference().equals(assignments.getPromiseLineAuditReference())
				&& getSequenceReference().equals(assignments.getSequenceReference()))
		{	
			if(!getCapturedDataType().equals(EXCLUDED_ASSIGNMENTS))
				return true;

			if(getExclusionLevel().equals(assignments.getExclusionLevel())
				&& getExclusionLevelSequence().equals(assignments.getExclusionLevelSequence())
				&& getExclusionReason().equals(assignments.getExclusionReason())
			)
				return true;			
		}
		
		return false;
	}
	
	/**
	 * Renders the whole audit document on every call, so its cost grows with the number of stored
	 * records.
	 */
	@Override
	public String toString()
	{
		return getAudit().toString();
	}
	
		
	
}
