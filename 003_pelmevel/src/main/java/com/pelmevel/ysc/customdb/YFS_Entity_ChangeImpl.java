/*
 * Adds behaviour to entity change records. validateLocking asks the change data utilities whether
 * the record's change project and request may proceed. throwException builds an error from the
 * record's fields and the current context's project, request and colony. getActualEntity resolves
 * the DB home from the Entity name and reads the row by EntityKey; when colonies are enabled it
 * first pushes a partition with a TableType fact, then pops it in finally. printDebugInfo logs the
 * record's fields.
 */
package com.pelmevel.ysc.customdb;

import com.sterlingcommerce.woodstock.util.frame.colony.ColonyUtil;
import com.pelmevel.shared.dbi.YFS_Entity_Change;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ysc.changedata.YSCChangeDataUtils;
import com.pelmevel.shared.ysc.changedata.YSCContextUtils;
import com.pelmevel.shared.ysc.util.YSCMultiSchemaHelper;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.YFCEntity;
import com.pelmevel.yfc.dblayer.YFCEntityDBHome;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCException;

/**
  * This class is for YFS_Entity_Change.
  */ 


public class YFS_Entity_ChangeImpl extends YFS_Entity_Change
{
  /**
   * Static logger shared by every instance; printDebugInfo writes to it without checking whether
   * debug is enabled.
   */
  private static YFCLogCategory cat = YFCLogCategory.instance(YFS_Entity_ChangeImpl.class);
  
  public void validateLocking() {
    // Records with no change project skip the check; a refusal from the utility throws
    // YSC91A_0007.
    if(!YFCObject.isVoid(getChange_Project_Key())) {
      boolean allowed = YSCChangeDataUtils.validateLocking((YFSContext) getDBContext(), 
          getChange_Project_Key(), getChange_Request_Key());
      if(!allowed) {
        throwException("YSC91A_0007");
      }
    }    
  }
  
  /**
   * Always throws; the exception carries the record's locking fields next to the current context's
   * values, so the two can be compared.
   */
  public void throwException(String errorCode) {
    YFCException ex = new YFCException(errorCode);
    ex.setAttribute("EntityChangeKey",getEntity_Change_Key());
    ex.setAttribute("ColonyId",getColony_Id());
    ex.setAttribute("TableType",getTable_Type());
    ex.setAttribute("ChangeProjectKey",getChange_Project_Key());
    ex.setAttribute("ChangeRequestKey",getChange_Request_Key());    
    ex.setAttribute("LockingEntity",getLocking_Entity());
    ex.setAttribute("LockingEntityKey",getLocking_Entity_Key());
    ex.setAttribute("Entity",getEntity());
    ex.setAttribute("EntityKey",getEntity_Key());
    ex.setAttribute("OrganizationCode",getOrganization_Code());

    // These three values come from the DB context, not from the record.
    ex.setAttribute("CurrentChangeProjectKey", YSCContextUtils.getChangeProjectKey((YFSContext) getDBContext()));
    ex.setAttribute("CurrentChangeRequestKey",YSCContextUtils.getChangeRequestKey((YFSContext) getDBContext()));
    ex.setAttribute("CurrentColonyId",YSCMultiSchemaHelper.getColonyID((YFSContext) getDBContext()));

    //Attributes with info about the object locking current entity
    if(getChangeProject() != null) {
      // LockingLevel is added only when a change project exists, as ChangeProject or ChangeRequest
      // according to the project's lock level.
      if(getChangeProject().isLockLevelChangeProject()) {
        ex.setAttribute("LockingLevel","ChangeProject");
      } else {
        ex.setAttribute("LockingLevel","ChangeRequest");
      }
    }
    
    throw ex;
  }
  
  public YFCEntity getActualEntity() {
    String partitionID = null;
    try  {
      if(ColonyUtil.isEnabled()) {
        // The returned partition ID is kept so that the same partition can be popped later.
        partitionID = getDBContext().getPoolResolver().pushPartition("getActualEntity");      
        getDBContext().getPoolResolver().addFact("TableType",getTable_Type());
      } 
    
      // The DB home is looked up by the entity name, and the row is read with EntityKey as its
      // primary key.
      YFCEntityDBHome dbHome = YFCEntityDBHome.lookupDBHome(getEntity());        
      YFCEntity entity = dbHome.selectEntityWithPK(getDBContext(), getEntity_Key());
      return entity;
    }finally {
      //Pop the partition pushed above
      if(ColonyUtil.isEnabled() &&!YFCObject.isVoid(partitionID)) {
        // Popped in finally so the partition is removed even when the lookup throws; skipped when
        // colonies are off or no ID came back.
        getDBContext().getPoolResolver().popPartition(partitionID);
      }
    }
  }
  
  public void printDebugInfo() {
    cat.debug("EntityChangeKey:" + getEntity_Change_Key() + "|");
    cat.debug("ColonyID:" + getColony_Id() + "|");
    cat.debug("TableType:" + getTable_Type() + "|");
    cat.debug("LockingEntity:" + getLocking_Entity() + "|");
    cat.debug("LockingEntityKey:" + getLocking_Entity_Key() + "|");        
    cat.debug("Entity:" + getEntity() + "|");
    cat.debug("EntityKey:" + getEntity_Key() + "|");
    cat.debug("DBOperation:" + getDB_Operation() + "|");    
    cat.debug("CreateUserID:" + getCreateuserid() + "|");
    cat.debug("ModifyUserID" + getModifyuserid() + "|");
    cat.debug("CreateProgID:" + getCreateprogid() + "|");
    cat.debug("ModifyProgID:" + getModifyprogid() + "|");
    cat.debug("OrganizationCode:" + getOrganization_Code() + "|");
    // A final blank line separates one record's output from the next.
    cat.debug(" ");
  }
}
