/*
 * Applies data security rules to entity writes and to queries by handing each call to one of two
 * access-policy implementations. The insert, update and delete entity hooks use the before-update
 * implementation and return its boolean result. The read hooks come in two forms, one taking a
 * PLTQueryBuilder and one taking a StringBuffer where clause, and each passes the query and its
 * table name to the before-read implementation. A new implementation object is made for every
 * call, so no state is shared between calls.
 */
package com.pelmevel.ysc.ep;

import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.ycp.datasecurity.IEntityDSQueryBuilderCompositeExtension;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dblayer.YFCDBContext;
import com.pelmevel.yfc.dblayer.YFCEntity;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.ysc.core.accesspolicy.YSCDataAccessBeforeDBReadImpl;
import com.pelmevel.ysc.core.accesspolicy.YSCDataAccessBeforeDBUpdateImpl;

public class YSCDataSecurityEPImpl implements
    IEntityDSQueryBuilderCompositeExtension {

  public boolean applyDSBeforeInsert(YFSContext oEnv, YFCEntity oEntityObject)
      throws YFCException {

    YSCDataAccessBeforeDBUpdateImpl DSInsert = new YSCDataAccessBeforeDBUpdateImpl();
    // The operation string, here INSERT, tells the shared before-update implementation which kind
    // of write it is checking.
    return DSInsert.applyDSBeforeDBUpdate(oEnv, oEntityObject, "INSERT");

  }

  public boolean applyDSBeforeUpdate(YFSContext oEnv, YFCEntity oEntityObject)
      throws YFCException {

    YSCDataAccessBeforeDBUpdateImpl DSUpdate = new YSCDataAccessBeforeDBUpdateImpl();
    return DSUpdate.applyDSBeforeDBUpdate(oEnv, oEntityObject, "UPDATE");
  }

  public boolean applyDSBeforeDelete(YFSContext oEnv, YFCEntity oEntityObject)
      throws YFCException {

    YSCDataAccessBeforeDBUpdateImpl DSDelete = new YSCDataAccessBeforeDBUpdateImpl();
    return DSDelete.applyDSBeforeDBUpdate(oEnv, oEntityObject, "DELETE");
  }

  public boolean applyDSBeforeQBCount(YFCDBContext oCtx,
      PLTQueryBuilder oPLTQry, String tableName) {
    // The query builder is handed over with the table name and COUNT; whatever the delegate does,
    // this hook returns true.
    YSCDataAccessBeforeDBReadImpl DSCount = new YSCDataAccessBeforeDBReadImpl();
    DSCount.applyDSBeforeDBRead(oCtx, oPLTQry, tableName, "COUNT");

    return true;
  }

  public boolean applyDSBeforeQBSelect(YFCDBContext oCtx,
      PLTQueryBuilder oPLTQry, String tableName) {
    YSCDataAccessBeforeDBReadImpl DSSelect = new YSCDataAccessBeforeDBReadImpl();
    DSSelect.applyDSBeforeDBRead(oCtx, oPLTQry, tableName, "SELECT");

    return true;
  }

  public boolean applyDSBeforeQBList(YFCDBContext oCtx,
      PLTQueryBuilder oPLTQry, String tableName) {
    YSCDataAccessBeforeDBReadImpl DSList = new YSCDataAccessBeforeDBReadImpl();
    DSList.applyDSBeforeDBRead(oCtx, oPLTQry, tableName, "LIST");

    return true;

  }

  public boolean applyDSBeforeQBDeleteWithWhere(YFCDBContext oCtx,
      PLTQueryBuilder oPLTQry, String tableName) {
    YSCDataAccessBeforeDBReadImpl DSDeleteWithWhere = new YSCDataAccessBeforeDBReadImpl();
    // Bulk deletes and updates by where clause go through the before-read implementation, labeled
    // DELETE and UPDATE, not through the before-update one used for entity writes.
    DSDeleteWithWhere.applyDSBeforeDBRead(oCtx, oPLTQry, tableName, "DELETE");

    return true;

  }

  public boolean applyDSBeforeQBUpdateWithWhere(YFCDBContext oCtx,
      PLTQueryBuilder oPLTQry, String tableName) {
    YSCDataAccessBeforeDBReadImpl DSUpdateWithWhere = new YSCDataAccessBeforeDBReadImpl();
    DSUpdateWithWhere.applyDSBeforeDBRead(oCtx, oPLTQry, tableName, "UPDATE");

    return true;

  }

  public boolean applyDSBeforeWCCount(YFCDBContext oCtx,
      StringBuffer WhereClause, String tableName) {
    YSCDataAccessBeforeDBReadImpl DSCount = new YSCDataAccessBeforeDBReadImpl();
    // The StringBuffer variants mirror the query-builder hooks with the same operation labels, and
    // they also return true in every case.
    DSCount.applyDSBeforeDBRead(oCtx, WhereClause, tableName, "COUNT");
   
    return true;

  }

  public boolean applyDSBeforeWCSelect(YFCDBContext oCtx,
      StringBuffer WhereClause, String tableName) {
    YSCDataAccessBeforeDBReadImpl DSCount = new YSCDataAccessBeforeDBReadImpl();
    DSCount.applyDSBeforeDBRead(oCtx, WhereClause, tableName, "SELECT");
    
    return true;
  }

  public boolean applyDSBeforeWCList(YFCDBContext oCtx,
      StringBuffer WhereClause, String tableName) {
    YSCDataAccessBeforeDBReadImpl DSCount = new YSCDataAccessBeforeDBReadImpl();
    DSCount.applyDSBeforeDBRead(oCtx, WhereClause, tableName, "LIST");

    return true;
    
  }

  public boolean applyDSBeforeWCDeleteWithWhere(YFCDBContext oCtx,
      StringBuffer WhereClause, String tableName) {
    YSCDataAccessBeforeDBReadImpl DSCount = new YSCDataAccessBeforeDBReadImpl();
    DSCount.applyDSBeforeDBRead(oCtx, WhereClause, tableName, "DELETE");

    return true;
    
  }

  public boolean applyDSBeforeWCUpdateWithWhere(YFCDBContext oCtx,
      StringBuffer WhereClause, String tableName) {
    YSCDataAccessBeforeDBReadImpl DSCount = new YSCDataAccessBeforeDBReadImpl();
    DSCount.applyDSBeforeDBRead(oCtx, WhereClause, tableName, "UPDATE");

    return true;
    
  }

}
