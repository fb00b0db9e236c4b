/*
 * Exception callback that finishes violation bookkeeping once invoked: it writes pending violation
 * records to the database, refreshes violations held for reference updates and asks the violation
 * manager to resolve holds. The constructor stores three collections on the instance and puts the
 * colony id into a static per-thread holder, which the static commitViolations reads to choose a
 * database partition. The static helpers are also meant to be called directly: handleExceptions
 * builds an XML list of blocking validations with addValidationToExceptionOutput and throws, while
 * deleteViolationHangoffs removes transaction info records whose violations are all gone.
 */
package com.pelmevel.ysc.business.overrides;

import com.sterlingcommerce.woodstock.util.frame.colony.ColonyUtil;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.dbi.YFS_Transaction_Approval_Status;
import com.pelmevel.shared.dbi.YFS_Transaction_Approver;
import com.pelmevel.shared.dbi.YFS_Transaction_Violation;
import com.pelmevel.shared.dbi.YFS_Validation;
import com.pelmevel.shared.omp.OMPFactory;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.ycp.core.YCPTemplateManager;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.core.ExceptionCallback;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Exception callback that commits pending violations, refreshes violation
 * references and resolves holds once invoked.
 */
public class YSCViolationCompletion implements ExceptionCallback
{
	/**
	 * Shared by every instance and loaded on first use by addValidationToExceptionOutput; it fixes
	 * which attributes of validations and violations go into the exception XML.
	 */
	private static YFCDocument exceptionViolationTemplate = null;
	/**
	 * Violations still to be written; commitViolations removes entries from this list as they are
	 * committed, so it is changed in place.
	 */
	private List<YFS_Transaction_Violation> violations;
	/**
	 * Violations keyed by a string whose references must be rewritten; refreshViolations removes
	 * each one it updates.
	 */
	private HashMap<String, YFS_Transaction_Violation> refreshViolations;
	/**
	 * Violations passed to the violation manager's resolveHolds at the end of invoke.
	 */
	private HashSet<YFS_Transaction_Violation> holdViolations;
	
	//the colony id is kept per thread rather than per instance
    private static ThreadLocal<String> sColonyId = new ThreadLocal<String>();

	
	/**
	 * Kept private so every instance is built with its collections and colony id through the
	 * protected constructor.
	 */
	@SuppressWarnings("unused")
	private YSCViolationCompletion()
	{}
	
	/**
	 * Setting the colony id writes the static ThreadLocal, so it is visible only to the thread
	 * that built this instance and replaces any earlier value on that thread.
	 */
	protected YSCViolationCompletion(List<YFS_Transaction_Violation> violations, 
					String sColonyId, 
					HashMap<String, YFS_Transaction_Violation> refreshViolations,
					HashSet<YFS_Transaction_Violation> holdViolations)
	{
		setViolations(violations);
		setColonyId(sColonyId);
		setRefreshViolations(refreshViolations);
		setHoldViolations(holdViolations);
	}
	
	/**
	 * Static so the static helpers below can log and time themselves.
	 */
	private final static YFCLogCategory cat = YFCLogCategory.instance(YSCViolationCompletion.class);
	
	/**
	 * Order matters: violations are committed first, then references are refreshed, then holds are
	 * resolved; passing true makes each step bind the records to the supplied context before
	 * writing.
	 */
	public void invoke(YFSContext oCtx)
	{
		commitViolations(oCtx, violations, true);
		refreshViolations(oCtx, refreshViolations, true);
		OMPFactory.getInstance().getViolationManager().resolveHolds(oCtx, getHoldViolations(), true);
	}
	
	/**
	 * Returns at once on a null or empty list; otherwise every violation without pending changes
	 * on itself or its transaction info is removed from the caller's list, so after the call the
	 * list holds only violations that still wait.
	 */
	protected static void commitViolations(YFSContext oCtx, List<YFS_Transaction_Violation> violations, boolean setContext)
	{
		cat.beginTimer("commitViolations");
		try
		{
			if(violations == null || violations.size() == 0)
			{
				return;
			}
			else
			{
			  String oldPart = null;
			  // The partition is switched only when colonies are on and this thread has a
			  // non-blank colony id; otherwise the writes go to whatever partition the context
			  // already uses.
			  if (ColonyUtil.isEnabled()  && sColonyId != null && !YFCCommon.isVoid(sColonyId.get())) {
			    if (cat.isDebugEnabled()) {
			      cat.debug("Pushing ColonyId: " + sColonyId.get() + " onto Stack for ExceptionCallback.");
			    }
			    // The returned previous partition is kept so the finally block can restore it even
			    // if an update throws.
			    oldPart = oCtx.getPoolResolver().pushPartition("commitViolations");
			    oCtx.getPoolResolver().addFact("ColonyId", sColonyId.get());
			  }
			  try {
                // Several violations can share one transaction info; since updateRecursive writes
                // the whole info, it is done once per info id.
                HashSet<String> processedTIs = new HashSet<String>();
                for(Iterator<YFS_Transaction_Violation> itr = violations.iterator(); itr.hasNext();)
                {
                    YFS_Transaction_Violation tv = itr.next();
                    if (cat.isDebugEnabled()) {
                      cat.debug("TransactionViolationKey: " + tv.getTransaction_Violation_Key() + 
                          "TransactionInfoID: " + tv.getTransaction_Info_ID());
                    }
                    if (setContext){
                        if (cat.isDebugEnabled()) {
                        	cat.debug("Setting New Context Recursively.");
                        }
                        //Set context deep
                        tv.setDBContextRecursive(oCtx);
                    }
                    
                    //check if we already processed a violation from the same TransactionInfo to avoid duplicates.
                    boolean bAlreadyProcessed = processedTIs.contains(tv.getTransaction_Info_ID());
     
    				if (cat.isDebugEnabled()) {
    					cat.debug("Already processed TransactionInfo record: "
    							+ bAlreadyProcessed);
    					cat
    							.debug("PendingChange: "
    									+ (tv.getPendingChanges() || tv
    											.getTransaction_Info()
    											.getPendingChanges()));
                        printObjectInstanceInfo(tv);
    				}
    				
                    // Example: violations V1 and V2 share info id A, V3 has info id B, none
                    // pending; A is updated for V1, skipped for V2, B is updated for V3, and all
                    // three leave the list at the check below.
                    if (!tv.getPendingChanges() && !tv.getTransaction_Info().getPendingChanges() && !bAlreadyProcessed)
                    {
                    	cat.debug("Updating TransactionInfo Recursively.");
                        //Commit to database
                        tv.getTransaction_Info().updateRecursive();
                        processedTIs.add(tv.getTransaction_Info_ID());
                    }
         
                    // This check omits the processed flag, so a violation skipped only because its
                    // info was already written is still removed.
                    if (!tv.getPendingChanges() && !tv.getTransaction_Info().getPendingChanges())
                    {
                        //After update, this violation might have a reference
                        //to a parent.  We do not need to save this reference
                        //going forward and can free up the resources.
                        itr.remove();
                    }
                }

              }
              finally {
                // Pops only when a partition was pushed above, keeping pushes and pops paired.
                if (ColonyUtil.isEnabled() && !YFCCommon.isVoid(oldPart)) {
                  oCtx.getPoolResolver().popPartition(oldPart);
                }
              }
			}
		}
		finally
		{
			cat.endTimer("commitViolations");
		}
	}
	
	/**
	 * Throws whenever at least one validation has a non-empty violation set; the map is cleared
	 * only when no entry had violations.
	 */
	protected static void handleExceptions(YFSContext oCtx, 
			HashMap<YFS_Validation, HashSet<YFS_Transaction_Violation>> exceptionMap)
	{
		if(exceptionMap != null && exceptionMap.size() > 0)
		{
			YFCElement eValidationListOut = null;
			String errorCode = null;
			int count = 0;
			// We reached the end of this Business Transaction and we have to
			// throw some exception. If we are here, this means we still
			// have some blocking validations that are marked as exception. We
			// cannot handle those at this point and we need
			// to see to it that we return these validation keys and other
			// related information to the user so that the user can come back
			// and tell us what to do with the violation.
			for (Map.Entry<YFS_Validation, HashSet<YFS_Transaction_Violation>> entry : exceptionMap.entrySet())
			{
				YFS_Validation oValidation = entry.getKey();
				HashSet<YFS_Transaction_Violation> oViolationSet = entry.getValue();
				// Validations with a null or empty set add nothing to the output and do not count.
				if (oViolationSet != null && oViolationSet.size() > 0)
				{
					eValidationListOut = addValidationToExceptionOutput(oCtx,
							oValidation, oViolationSet, eValidationListOut);
					errorCode = oValidation.getError_Code();
					count++;
				}
			}
			
			//This throws exception if there is exceptions and does not throw exception otherwise
			if (count > 1)
			{
				// With more than one validation, the generic code OMP921_MO100 is thrown; e.g. two
				// validations with violations give this code and TotalNumberOfRecords="2" on the
				// ValidationList.
				YFCException ex = new YFCException("OMP921_MO100");
				eValidationListOut.setAttribute("TotalNumberOfRecords", count);
				// The full ValidationList XML travels on the exception under the MGR_OVER
				// attribute so the caller receives every blocking validation and its violations.
				ex.setAttribute("MGR_OVER", eValidationListOut.getString());

				// Return quantities are reset before throwing, since control does not come back
				// here afterwards.
				restoreOrdersForReturn(oCtx); 
				
				throw ex;
			}
			else if (count > 0)
			{
				// With exactly one validation, errorCode holds that validation's own error code
				// and is thrown in place of the generic one.
				YFCException ex = new YFCException(errorCode);
				eValidationListOut.setAttribute("TotalNumberOfRecords", count);
				ex.setAttribute("MGR_OVER", eValidationListOut.getString());
				restoreOrdersForReturn(oCtx); 
				throw ex;
			}
			exceptionMap.clear();
		}
		else
		{
			return;
		}
	}
	
	/**
	 * Reads the transaction object stored under OrdersForReturn, expected to be a map of order
	 * header lists; does nothing when it is void.
	 */
	private static void restoreOrdersForReturn(YFSContext oCtx) {
		cat.debug("Restoring OrdersForReturn");
		Object txnObject = oCtx.getTxnObject("OrdersForReturn");
		if(!YFCCommon.isVoid(txnObject)) {
			
			//restore return qtys if order is external
			HashMap<String,  List<YFS_Order_Header>> ordersForReturn = (HashMap) txnObject;
			for(Iterator<List<YFS_Order_Header>> iter = ordersForReturn.values().iterator(); iter.hasNext();) {
				List<YFS_Order_Header> soList = iter.next();
				for(Iterator<YFS_Order_Header> it = soList.iterator(); it.hasNext(); ) {
					YFS_Order_Header so = it.next();
					// Only orders marked external have their line quantities reset; each line of
					// such an order gets a returnable quantity of -1.
					if(so.isExternalObject()) {
						for (Iterator i = so.getOrderLineList().iterator() ; i.hasNext() ; )
				        {
				            YFS_Order_Line ol = (YFS_Order_Line) i.next();
				            ol.setReturnableQuantity(-1);
				        }
					}
				}
			}
		}
	}
	
    /**
     * Appends one Validation element, with its violations under TransactionViolationList, to the
     * given list and returns the list; pass null the first time and a new ValidationList document
     * is created, then feed the returned element back for further validations.
     */
    public static YFCElement addValidationToExceptionOutput(YFSContext oCtx, 
                                YFS_Validation oValidation, 
                                HashSet<YFS_Transaction_Violation> oViolationSet, 
                                YFCElement eValidationListOut)
    {
        // The template is fetched once per class and reused on later calls.
        if(null == exceptionViolationTemplate)
        {
            //Initialize the internal template to determine the structure of the return XML
            exceptionViolationTemplate = YCPTemplateManager.getInstance().getResourceTemplate(oCtx, "mgrOverridesException", null, null);
        }
        if(null == eValidationListOut)
        {
            YFCDocument doc = YFCDocument.createDocument();
            eValidationListOut = doc.createElement("ValidationList");
        }
        // Building the child in the list's own document lets it be appended below without
        // importing nodes.
        YFCElement eValidationOut = 
            oValidation.getXML(eValidationListOut.getOwnerDocument(), 
                               exceptionViolationTemplate.getDocumentElement());
        YFCElement eViolationListOut = 
            eValidationOut.createChild("TransactionViolationList");
        int count = 0;
        for (YFS_Transaction_Violation tv : oViolationSet)
        {
            eViolationListOut.appendChild(
                tv.getXML(eValidationListOut.getOwnerDocument(), 
                          exceptionViolationTemplate.getDocumentElement().getChildElement("TransactionViolation")));
            count++;
        }
        // Counts only the violations in this set, separate from the validation total set by
        // handleExceptions.
        eViolationListOut.setAttribute("TotalNumberOfRecords", count);
        eValidationListOut.appendChild(eValidationOut);
        return eValidationListOut;
    }

	/**
	 * Writes each violation that has no pending changes and removes it from the map; violations
	 * with pending changes stay for a later call.
	 */
	protected static void refreshViolations(YFSContext oCtx, 
			HashMap<String, YFS_Transaction_Violation> refreshViolations,
			boolean setContext)
	{
		cat.beginTimer("refreshViolations");
		try
		{
			if(refreshViolations != null && refreshViolations.size() > 0)
			{
				for(Iterator<YFS_Transaction_Violation> itr = refreshViolations.values().iterator(); itr.hasNext(); )
				{
					YFS_Transaction_Violation tv = itr.next();
					if(!tv.getPendingChanges())
					{
					    if (setContext)
					    {
					        tv.setDBContextRecursive(oCtx);
					    }
				        if(cat.isDebugEnabled())
				        {
				            cat.debug("Refreshing Informational References of Violation with ViolationKey=\"" + tv.getTransaction_Violation_Key() + "\".");
				        }
						tv.updateRecursive();
						itr.remove();
					}
				}
			}
		}
		finally
		{
			cat.endTimer("refreshViolations");
		}
	}

	/**
	 * For each violation in the map, either deletes its transaction info when no violations remain
	 * on it, or lets the violation manager decide which approvers to delete, sharing one map of
	 * approvers already deleted in this context.
	 */
	protected static void deleteViolationHangoffs(YFSContext oCtx, 
			HashMap<String, YFS_Transaction_Violation> deletedViolations,
			boolean setContext)
	{
		cat.beginTimer("deleteViolations");
		try
		{
		    if (null != deletedViolations && deletedViolations.size() > 0)
			{
				// Fetched once before the loop so every violation checks against, and adds to, the
				// same record of deleted approvers.
				HashMap<String, YFS_Transaction_Approver> alreadyDeletedApprovers = 
				    YSCViolationManager.getDeletedApprovers(oCtx, true);
		
				for(Iterator<YFS_Transaction_Violation> itr = deletedViolations.values().iterator(); itr.hasNext(); )
				{
					YFS_Transaction_Violation tv = itr.next();
					if(cat.isDebugEnabled())
					{
						cat.debug("Checking/Deleting Hangoffs of Violation with ViolationKey=\"" + tv.getTransaction_Violation_Key() + "\".");
					}
					// An empty violation list means no violations remain on this transaction info,
					// so the whole info with its hangoffs can go.
					if (tv.getTransaction_Info().getTransaction_ViolationList().size() == 0)
					{
						if (!tv.getPendingChanges() && !tv.getTransaction_Info().getPendingChanges())
						{
						    if (setContext)
						    {
						        tv.setDBContextRecursive(oCtx);
						    }
							// Deletion runs only when neither record has pending changes;
							// otherwise the entry stays in the map.
							tv.getTransaction_Info().deleteRecursive();
							itr.remove();
						}
						//Possible improvement:  Instead of deleting and relying on the database to ON DELETE CASCADE from the violation down, we
						// could do a mass delete of TransactionAppStatus records related to the Violation and a mass delete of Approver for the TI instead.
						// However, we would still need to take into account approvals that are being simultaneously removed (through removeApproval), but
						// we could list for those instead.
						tv.getTransaction_Info().getTransaction_ApproverList().clear();
						// The in-memory approver and violation lists are cleared whether or not
						// the delete ran.
						tv.getTransaction_Info().getTransaction_ViolationList().clear();
					}
					else
					{
						YSCViolationManager.checkAndDeleteTransactionApprover(oCtx,
								tv, deletedViolations, alreadyDeletedApprovers);
					}
				}
			}
		}
		finally
		{
			cat.endTimer("deleteViolations");
		}
	}
	
	protected void setViolations(List<YFS_Transaction_Violation> violations)
	{
		this.violations = violations;
	}

	public List<YFS_Transaction_Violation> getViolations()
	{
		return this.violations;
	}

	//Compulsory override of the equals method due to overriding of the hashCode method.
	public int hashCode()
	{
		return -1;
	}
	
	public boolean equals(Object that)
	{
		if(that == null)
		{
			return false;
		}
		if(that == this)
		{
			return true;
		}
		if(!(that instanceof YSCViolationCompletion))
		{
			return false;
		}
		else
		{
			return true;
		}
	}

  /**
   * Returns the value for the calling thread, which may differ from the one given to this
   * instance's constructor if another thread invokes it.
   */
  public String getColonyId() {
    return sColonyId.get();
  }

  public void setColonyId(String sColonyId) {
    YSCViolationCompletion.sColonyId.set(sColonyId);
  }

  public HashMap<String, YFS_Transaction_Violation> getRefreshViolations() {
    return refreshViolations;
  }

  public void setRefreshViolations(
      HashMap<String, YFS_Transaction_Violation> refreshViolations) {
    this.refreshViolations = refreshViolations;
  }

  public HashSet<YFS_Transaction_Violation> getHoldViolations() {
    return holdViolations;
  }

  public void setHoldViolations(HashSet<YFS_Transaction_Violation> holdViolations) {
    this.holdViolations = holdViolations;
  }

  /**
   * Logs only when debug is enabled; walks from the violation through transaction info, approvers
   * and approval statuses in both directions, checking each relation's loaded flag before
   * following it, and prints identity hashes so log lines can show whether two references are the
   * same object in memory.
   */
  public static void printObjectInstanceInfo(YFS_Transaction_Violation oViolation)
  {
  	cat.beginTimer("printObjectInstanceInfo");
  	try {		  
  		if (cat.isDebugEnabled() && null != oViolation)
  		{
  			cat.debug("******* Starting Printing of Violation: " + oViolation.getTransaction_Violation_Key() + " *******");
  			cat.debug("Violation: " + Integer.toHexString(System.identityHashCode(oViolation)));
  			if (oViolation.isTransaction_InfoLoaded())
  			{
  				cat.debug("Violation -> Transaction Info");
  				oViolation.printTransactionInfoInstanceInfo();
  				if (oViolation.getTransaction_Info() != null && oViolation.getTransaction_Info().isTransaction_ApproverListLoaded())
  				{
  					cat.debug("Violation -> Transaction Info -> Approver");
  					oViolation.getTransaction_Info().printApproverInstanceInfo();
  					for (YFS_Transaction_Approver ta : oViolation.getTransaction_Info().getTransaction_ApproverList())
  					{
  						if (ta.isTransaction_Approval_StatusListLoaded())
  						{
  							cat.debug("Violation -> Transaction Info -> Approver -> Approval Status");
  							ta.printApprovalStatusInstanceInfo();
  							for (YFS_Transaction_Approval_Status tas : ta.getTransaction_Approval_StatusList())
  							{
  								if (tas.isTransaction_ViolationLoaded())
  								{
  									cat.debug("Violation -> Transaction Info -> Approver -> Approval Status -> Violation");
  									tas.printTransactionViolationInstanceInfo();
  									if (tas.getTransaction_Violation() != null && tas.getTransaction_Violation().isTransaction_InfoLoaded())
  									{
  										cat.debug("Violation -> Transaction Info -> Approver -> Approval Status -> Violation -> Transaction Info");
  										tas.getTransaction_Violation().printTransactionInfoInstanceInfo();
  									}
  								}
  							}
  						}
  					}
  				}
  			}
  			// Second walk starts from the violation's own approval statuses and reaches back to
  			// violations through approver and transaction info.
  			if (oViolation.isTransaction_Approval_StatusListLoaded())
  			{
  				cat.debug("Violation -> Approval Status");
  				oViolation.printApprovalStatusInstanceInfo();
  				for (YFS_Transaction_Approval_Status tas : oViolation.getTransaction_Approval_StatusList())
  				{
  					if (tas.isTransaction_ApproverLoaded())
  					{
  						cat.debug("Violation -> Approval Status -> Approver");
  						tas.printApproverInstanceInfo();
  						if (tas.getTransaction_Approver() != null && tas.getTransaction_Approver().isTransaction_InfoLoaded())
  						{
  							cat.debug("Violation -> Approval Status -> Approver -> Transaction Info");
  							tas.getTransaction_Approver().printTransactionInfoInstanceInfo();
  							if (tas.getTransaction_Approver().getTransaction_Info() != null 
  									&& tas.getTransaction_Approver().getTransaction_Info().isTransaction_ViolationListLoaded())
  							{
  								cat.debug("Violation -> Approval Status -> Approver -> Transaction Info -> Violation");
  								tas.getTransaction_Approver().getTransaction_Info().printTransactionViolationInstanceInfo();
  								for (YFS_Transaction_Violation tv : tas.getTransaction_Approver().getTransaction_Info().getTransaction_ViolationList())
  								{
  									if (tv.isTransaction_InfoLoaded())
  									{
  										cat.debug("Violation -> Approval Status -> Approver -> Transaction Info -> Violation -> Transaction Info");
  										tv.printTransactionInfoInstanceInfo();
  									}
  								}
  							}
  						}
  					}
  				}
  			}
  			cat.debug("******* End Printing of Violation: " + oViolation.getTransaction_Violation_Key() + " *******");
  		}
  	}
  	finally {
  		cat.endTimer("printObjectInstanceInfo");
  	}
  }

}
