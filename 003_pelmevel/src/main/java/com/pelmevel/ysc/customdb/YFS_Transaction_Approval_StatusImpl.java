/*
 * Extends the approval status record with a predecessor lookup and with custom loaders for its
 * violation and approver. getPredecessorApprovalStatuses strips S and C characters from the
 * previous approver sequence through getDeformattedPredecessorSeq. It then matches the remaining
 * comma-separated values against sibling statuses of the same violation. The two load overrides
 * first search the other relation's already loaded transaction info for a matching key, and call
 * the inherited loader only when nothing matches.
 */
package com.pelmevel.ysc.customdb;

import com.pelmevel.shared.dbi.YFS_Transaction_Approval_Status;
import com.pelmevel.shared.dbi.YFS_Transaction_Approver;
import com.pelmevel.shared.dbi.YFS_Transaction_Violation;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class YFS_Transaction_Approval_StatusImpl extends YFS_Transaction_Approval_Status {

    /**
     * One category is shared by all instances and is named after the parent class, so both loaders
     * log under it.
     */
    private static final YFCLogCategory cat = YFCLogCategory.instance(YFS_Transaction_Approval_Status.class);
    /**
     * Character class matching a single S or C; replaceAll removes every occurrence anywhere in
     * the string, not only leading ones.
     */
    private static final String REGEX = "[SC]";

    /**
     * Returns the previous approver sequence with every S and C removed, so "S1,C2" becomes "1,2";
     * a void sequence gives an empty string.
     */
    public String getDeformattedPredecessorSeq() {

        String sPredApprPlanSeq = this.getPrevious_Approver_Sequence();
        if (!YFCObject.isVoid(sPredApprPlanSeq)) {
            Pattern p = Pattern.compile(REGEX);
            Matcher m = p.matcher(sPredApprPlanSeq);
            sPredApprPlanSeq = m.replaceAll("");
            return sPredApprPlanSeq;
        } else {
            return "";
        }

    }
    
    /**
     * Collects statuses of this status's violation whose approver has the same group key as this
     * one and whose approver sequence is in the deformatted predecessor list. Returns an empty
     * list when no previous sequence is set.
     */
    public List<YFS_Transaction_Approval_Status> getPredecessorApprovalStatuses() {
        
        List<YFS_Transaction_Approval_Status> ret = new ArrayList<>();
        
        if (! YFCObject.isVoid(this.getPrevious_Approver_Sequence()) ) {
            String sPredApprPlanSeq = getDeformattedPredecessorSeq();
            // Entries are compared as exact strings, so "1,2" matches approver sequences 1 and 2.
            List<String> sSequences = Arrays.asList(sPredApprPlanSeq.split(","));
            
            List<YFS_Transaction_Approval_Status> allTASForVio = getTransaction_Violation().getTransaction_Approval_StatusList();

            for (YFS_Transaction_Approval_Status tas : allTASForVio) {
                if (tas.getTransaction_Approver().getApprover_Group_Key().equals(this.getTransaction_Approver().getApprover_Group_Key()) 
                        && sSequences.contains(tas.getApprover_Sequence().toString())) {

                    ret.add(tas);
                }
            }
        }
            
        return ret;
    } 

    
    /**
     * Tries to resolve the violation without the inherited load. A void key clears the relation;
     * otherwise the approver's loaded transaction info is searched by violation key.
     */
    @Override
    protected void loadtransaction_Violation() {		    	
        cat.beginTimer("customloadTransactionViolation");
        // Look up the violation in the approver's already loaded transaction info before falling back to the DB
        try {
            if (YFCCommon.isVoid(getTransaction_Violation_Key())) {
        				cat.debug("Transaction Violation Key is null, skipping loading.");      					
        				setTransaction_Violation(null);
            } else {
        				cat.debug("Trying to load the Transaction Violation through the Approver's Transaction Info.");
        				boolean found = false;
        				// The search runs only when both the approver and its transaction info
        				// report loaded; otherwise found stays false.
        				if (isTransaction_ApproverLoaded() && getTransaction_Approver().isTransaction_InfoLoaded()) {
        						Iterator iterator = getTransaction_Approver().getTransaction_Info().getTransaction_ViolationList().iterator();
        						while (iterator.hasNext()) {
        							YFS_Transaction_Violation tv = (YFS_Transaction_Violation)iterator.next();
        							if (YFCCommon.equals(tv.getTransaction_Violation_Key(), getTransaction_Violation_Key())) {
        								setTransaction_Violation(tv);
        								found = true;
						
        								cat.debug("Found Transaction Violation through Approver's Transaction Info");
        								break;
        							} 
        						} 
        				} else {
        						cat.debug("Approver or Approver's Transaction Info not already loaded.  Need to load Transaction Violation through DB.");
        				}
            
        				if (!found) {
        					cat.debug("Loading Transaction Violation through DB.");
        					super.loadtransaction_Violation();
        				}
            }
        } finally {
            // Placed in finally so the timer is closed even when the inherited load throws.
            cat.endTimer("customloadTransactionViolation");
        }
    }
	    
	/**
	 * Same steps as loadtransaction_Violation with the roles swapped: the violation's loaded
	 * transaction info is searched for a matching approver key before the inherited loader is
	 * called.
	 */
	@Override
	protected void loadtransaction_Approver() 
	{
        cat.beginTimer("customLoadTransactionApprover");
			try
			{
        if (com.pelmevel.yfc.util.YFCCommon.isVoid(getTransaction_Approver_Key())) {
				cat.debug("Transaction Approver Key is null, skipping loading.");
				setTransaction_Approver(null);
			} else {
				// Look up the approver in the violation's already loaded transaction info before falling back to the DB
				cat.debug("Trying to load the Transaction Approver through the Violation's Transaction Info.");
				boolean found = false;
				if (isTransaction_ViolationLoaded() && getTransaction_Violation().isTransaction_InfoLoaded()) {
						Iterator iterator = getTransaction_Violation().getTransaction_Info().getTransaction_ApproverList().iterator();
						while (iterator.hasNext()) {
							YFS_Transaction_Approver ta = (YFS_Transaction_Approver)iterator.next();
							if (YFCCommon.equals(ta.getTransaction_Approver_Key(), getTransaction_Approver_Key())) {
								setTransaction_Approver(ta);
								found = true;
								cat.debug("Found Transaction Approver through Violation's Transaction Info");
								break;
							} 
						} 
				} else {
						cat.debug("Violation or Violation's Transaction Info not already loaded.  Need to load Transaction Approver through DB.");
				}
            
				// Reached both when the search found no match and when the search was skipped.
				if (!found) {
					cat.debug("Loading Transaction Approver through DB.");
					super.loadtransaction_Approver();
				}
			}
			}
			finally
			{
				cat.endTimer("customLoadTransactionApprover");
			}
		}
}
