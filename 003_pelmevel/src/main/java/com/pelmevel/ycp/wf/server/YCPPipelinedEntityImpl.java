package com.pelmevel.ycp.wf.server;

import com.pelmevel.shared.dbclasses.YFS_Hold_Type_TranDBHome;
import com.pelmevel.shared.dbi.YFS_Activity;
import com.pelmevel.shared.dbi.YFS_Transaction;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ycp.wf.YCPEntityHoldType;
import com.pelmevel.shared.ycp.wf.YCPPipelinedEntity;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dblayer.YFCDBContext;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Implementation class for YCPPipelinedEntity interface. This wraps an entity and exposes its Current Holds and Status,
 * and the transactions and activities allowed for it by the WorkFlow Services
 */
public class YCPPipelinedEntityImpl implements YCPPipelinedEntity {

  private YCPPipelinedEntity _anEntity;

  public YCPPipelinedEntityImpl(YCPPipelinedEntity oEntity) {
    _anEntity = oEntity;
  }


  /**
   * @return DBContext
   */
  public YFCDBContext getDBContext() {
    return _anEntity.getDBContext();
  } // getDBContext


  /**
   * @return pipeline key
   */
  public String getPipeline_Key() {
    return _anEntity.getPipeline_Key();
  } // getPipeline_Key


  /**
   * @return collection of YCPEntityHoldType objects currently applied to the entity.
   */
  public List getCurrentHolds() {
    return _anEntity.getCurrentHolds();
  }

  /**
   * @return entity status
   */
  public String getStatus() {
    return _anEntity.getStatus();
  } // getStatus


  /**
   * @return List of YFS_Transaction objects not prevented by the holds on the entity
   */
  public List getAllowedTransactions() {
    // The returned list is filtered in place, so it must be a mutable list that supports
    // Iterator.remove.
    List allowedTransactionList = YFSWorkFlowManager.getAllowedTransactions((YFSContext) getDBContext(), getPipeline_Key(),
        getStatus());
    filterAllowedTransactionsBasedOnHolds(allowedTransactionList);
    return allowedTransactionList;
  } // getAllowedTransactions


  /**
   * <br>
   * Processing Note: If there is no perfomable activities, returns an empty list, never null. <br>
   * 
   * @return List of YFS_Activity objects
   */
  public List getPerformableActivities() {
    // Transactions with no activity are skipped, so the result can be shorter than the allowed
    // transaction list.
    List  colAllowedTransactions = getAllowedTransactions();
    List  colActivities  = new ArrayList();
    Iterator    i       = colAllowedTransactions.iterator();

    while (i.hasNext()) {
      YFS_Transaction   oTran       = (YFS_Transaction)i.next();
      YFS_Activity      oActivity   = oTran.getActivity();
      if (oActivity != null) {
        colActivities.add(oActivity);
      }
    }
    return colActivities;
  }


  /**
   * Filters the given list of allowed transactions based on the hold configuration i.e if a hold TYPE applied to the entity prevents a transaction then that particular trasaction has be removed from the allowed transaction list.
   */
  private void filterAllowedTransactionsBasedOnHolds(List tranList) {
    Iterator  i = tranList.iterator();
    while (i.hasNext()) {
      YFS_Transaction oTran = (YFS_Transaction)i.next();
      if (isTransactionPreventedByHold(oTran)) { // that means transaction is present in the prevent table. It has to be removed from allowed transaction list
        // Removing through the iterator avoids a ConcurrentModificationException from modifying
        // the list during the loop.
        i.remove();
      }
    }
  }


  /**
   * Checks if hold(s) applied to this entity prevents the given transaction
   */
  private boolean isTransactionPreventedByHold(YFS_Transaction oTran) {
    // With no holds the IN list below would be empty, so the query is skipped entirely.
    if (getCurrentHolds() == null || getCurrentHolds().size() == 0) {
      return false; // if there are no holds then it's easy, the transaction is allowed.
    }
    // Runs one count query per transaction, and re-reads the current holds each time.
    int iNumOfHoldsPreventing = YFS_Hold_Type_TranDBHome.getInstance().countWithWhere((YFSContext) getDBContext(), getWhereClauseForHoldTypeTran(oTran.getTranid()));
    if (iNumOfHoldsPreventing > 0) {
      return true;
    } else {
      return false;
    }
  }


  /**
   * Creates a PLTQuery Builder with the where clause for selecting the prevent rows from the YFS_HOLD_TYPE_TRAN
   */
  private PLTQueryBuilder getWhereClauseForHoldTypeTran(String sTranID) {
    List  holdTypeList = getHoldTypesInClause();
    // The builder starts from YFS_HOLD_TYPE_TRAN; the extra table is joined by appending to the
    // FROM part before the WHERE is opened, so this append must come before appendWHERE.
    PLTQueryBuilder oPLT = new PLTQueryBuilder(YFS_Hold_Type_TranDBHome.getInstance(), false); //get the where clause from the YFS_HOLD_TYPE_TRAN
    oPLT.append(",YFS_HOLD_TYPE "); //join YFS_HOLD_TYPE before appending the where
    oPLT.appendWHERE().appendString("YFS_HOLD_TYPE_TRAN.TRANSACTION_ID", "=", sTranID);
    // Only PREVENT rows count; other purposes on the same transaction do not block it.
    oPLT.append(" AND YFS_HOLD_TYPE_TRAN.PURPOSE='" + "PREVENT" + "' ");
    oPLT.append(" AND YFS_HOLD_TYPE.HOLD_TYPE_KEY = YFS_HOLD_TYPE_TRAN.HOLD_TYPE_KEY ");
    // Matches any of the entity's current hold types; one matching hold is enough to block the
    // transaction.
    oPLT.appendAND().appendStringForIN("YFS_HOLD_TYPE.HOLD_TYPE", (String[]) holdTypeList.toArray(new String[holdTypeList.size()]));
    return oPLT;
  }


  /**
   * Returns the hold types of the holds currently applied to the entity
   */
  private List getHoldTypesInClause() {
    // Assumes getCurrentHolds is non-null here; the caller checks this before building the query.
    List  holdsList = getCurrentHolds();
    List  holdTypeList = new ArrayList();
    Iterator    i         = holdsList.iterator();
    while (i.hasNext()) {
      YCPEntityHoldType oEntityHold = (YCPEntityHoldType)i.next();
      String sHoldType = oEntityHold.getHold_Type();
      // Duplicate hold types are kept as they come; they only repeat values in the IN list.
      holdTypeList.add(sHoldType);
    }
    return holdTypeList;
  }

} // YCPPipelinedEntityImpl
