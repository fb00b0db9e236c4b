package com.pelmevel.ydm.customdb;
import com.pelmevel.shared.dbclasses.YFS_Confirm_Demand_PlanDBHome;
import com.pelmevel.shared.dbclasses.YFS_Planned_TaskDBHome;
import com.pelmevel.shared.dbclasses.YFS_Shipment_Status_AuditDBHome;
import com.pelmevel.shared.dbi.YFS_Hold_Type;
import com.pelmevel.shared.dbi.YFS_Planned_Task;
import com.pelmevel.shared.dbi.YFS_Shipment;
import com.pelmevel.shared.dbi.YFS_Shipment_Hold_Type;
import com.pelmevel.shared.dbi.YFS_Shipment_Status_Audit;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ysc.util.YSCExecuteSqlUtil;
import com.pelmevel.util.YFCProcessTypes;
import com.pelmevel.ycp.core.YCPTemplateManager;
import com.pelmevel.ycp.holdtype.YCPHoldTypeUtils;
import com.pelmevel.ycp.wf.server.YCPAttrModHelper;
import com.pelmevel.ycp.wf.server.YCPStatusBase;
import com.pelmevel.ycp.wf.server.YFSWorkFlowManager;
import com.pelmevel.ydm.business.YDMShipmentStatusModify;
import com.pelmevel.ydm.business.holdtypes.YDMShipmentHoldTypeUtils;
import com.pelmevel.ydm.common.YDMAPILiterals;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDataBuf;
import com.pelmevel.yfc.util.YFCDate;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.core.YFSEntityDBHome;
import com.pelmevel.yfs.util.YFSAPILiterals;
import com.pelmevel.yfs.util.YFSConsts;
import com.pelmevel.yfs.util.YFSErrors;
import com.pelmevel.yfs.util.YFSRulesDefn;
import com.pelmevel.yfs.util.YFSStatusDefns;
import com.pelmevel.yfs.util.YFSTransactionEvents;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class YFS_ShipmentImpl extends YFS_Shipment implements YFSAPILiterals, YDMAPILiterals,
    YFSConsts, YFSErrors, YFSRulesDefn, YFSStatusDefns, YFSTransactionEvents, YFCProcessTypes,
    YCPAttrModHelper, YCPStatusBase {
  private static YFCLogCategory cat = YFCLogCategory.instance(YFS_ShipmentImpl.class);

  private YFCDocument loadConditionDocument(YFSContext oEnv, YFCDocument conditionDoc) {
    String apiName = "SHIPMENT_HOLD_CONDITION";
    YFCDocument conditionTemplate = YCPTemplateManager.getInstance().getAPITemplate(oEnv, apiName,
        null, new HashMap());
    // Registers the template on the context only the first time, so a template the context already
    // holds is kept.
    if (oEnv.getApiTemplate(apiName) == null) {
      oEnv.setApiTemplate(apiName, conditionTemplate.getDocument());
    }

    // A document holds only one root element, so any root left from an earlier call is removed
    // before the new one is appended.
    if (conditionDoc.hasChildNodes()) {
      conditionDoc.removeChild(conditionDoc.getDocumentElement());
    }
    YFCElement conditionElement =
        getXML(conditionDoc, conditionTemplate.getDocumentElement());
    conditionDoc.appendChild(conditionElement);
    return conditionDoc;
  }

  private void setHoldTypeListForModificationType(YFSContext oEnv, Set modTypeSet,
      String level, String transactionId, YFCDocument conditionDoc) {
    // A null or empty set of modification types raises no holds.
    if (modTypeSet == null || modTypeSet.size() <= 0)
      return;
    List systemHoldTypeList =
        YCPHoldTypeUtils.getHoldTypeListForModification(oEnv, getDocument_Type(),
            getEnterprise_Code(), "ORDER_DELIVERY", modTypeSet, level, conditionDoc,
            null);
    List manualList = getShipmentHoldTypeList();
    Iterator itr = systemHoldTypeList.iterator();
    while (itr.hasNext()) {
      YFS_Hold_Type holdType = (YFS_Hold_Type) itr.next();
      YFS_Shipment_Hold_Type existingShipmentHoldType =
          YDMShipmentHoldTypeUtils.getCorrespondingShipmentHoldType(holdType, manualList);
      // When no shipment hold matches the system hold, a new one is added with the transaction id
      // and the database date.
      if (existingShipmentHoldType == null) {
        YFS_Shipment_Hold_Type loadHoldType =
            YDMShipmentHoldTypeUtils.convertHoldToShipmentHold(oEnv, this, holdType);
        loadHoldType.setTransaction_Id(transactionId);
        loadHoldType.setLast_Hold_Type_Date(oEnv.getDBDate());
        getShipmentHoldTypeList().add(loadHoldType);
        addShipmentHoldEvent(transactionId);

      } else {
        existingShipmentHoldType.setLast_Hold_Type_Date(oEnv.getDBDate());
        // A hold in status 1300 that is raised again goes back to 1100 and fires a hold event.
        if (YFCCommon.equals(existingShipmentHoldType.getStatus(), "1300")) {
          existingShipmentHoldType.setStatus("1100");
          addShipmentHoldEvent(transactionId);
        }
        // This is true both for the reopened hold above and for any status change made earlier in
        // this session, and it stamps the current transaction on the hold.
        if (existingShipmentHoldType.hasAttributeChanged("", "Status")) {
          existingShipmentHoldType.setTransaction_Id(transactionId);
          addShipmentHoldEvent(transactionId);
        }
      }
    }
  }

  public void setHoldTypeListForModificationType(YFSContext oEnv, Set modTypeSet, String level,
      String transactionId) {
    setHoldTypeListForModificationType(oEnv, modTypeSet, level, transactionId,
        YFCDocument.createDocument());
  }

  public void setHoldTypeListOnHoldTypeResolve(YFSContext oEnv, String transactionId) {
    setHoldTypeListOnHoldTypeResolve(oEnv, transactionId, YFCDocument.createDocument());
  }

  private void setHoldTypeListOnHoldTypeResolve(YFSContext oEnv, String transactionId,
      YFCDocument conditionDoc) {
    List resolvedHoldTypeList = getResolvedHoldTypeList(oEnv);
    List systemHoldTypeList =
        YCPHoldTypeUtils.getHoldTypeListOnHoldTypeResolve(oEnv, getDocument_Type(),
            getEnterprise_Code(), resolvedHoldTypeList, conditionDoc, null);
    List manualList = getShipmentHoldTypeList();
    Iterator itr = systemHoldTypeList.iterator();
    while (itr.hasNext()) {
      YFS_Hold_Type holdType = (YFS_Hold_Type) itr.next();
      YFS_Shipment_Hold_Type existingShipHoldType =
          YDMShipmentHoldTypeUtils.getCorrespondingShipmentHoldType(holdType, manualList);
      if (existingShipHoldType == null) {
        YFS_Shipment_Hold_Type shipHoldType =
            YDMShipmentHoldTypeUtils.convertHoldToShipmentHold(oEnv, this, holdType);
        shipHoldType.setTransaction_Id(transactionId);
        shipHoldType.setLast_Hold_Type_Date(oEnv.getDBDate());
        getShipmentHoldTypeList().add(shipHoldType);
        addShipmentHoldEvent(transactionId);
      } else {
        existingShipHoldType.setLast_Hold_Type_Date(oEnv.getDBDate());
        // A hold in status 1300 that is raised again goes back to 1100 and fires a hold event.
        if (YFCCommon.equals(existingShipHoldType.getStatus(), "1300")) {
          existingShipHoldType.setStatus("1100");
          addShipmentHoldEvent(transactionId);
        }
        if (existingShipHoldType.hasAttributeChanged("", "Status")) {
          existingShipHoldType.setTransaction_Id(transactionId);
          addShipmentHoldEvent(transactionId);
        }
      }

    }

  }

  private List getResolvedHoldTypeList(YFSContext oEnv) {
    List resolvedHoldTypeList = new ArrayList();
    List holdTypeList = getShipmentHoldTypeList();
    Iterator itr = holdTypeList.iterator();
    while (itr.hasNext()) {
      YFS_Shipment_Hold_Type oShipmentHoldType = (YFS_Shipment_Hold_Type) itr.next();
      // A hold counts as resolved here only if its status is 1300 and that status was set in this
      // session; holds already at 1300 when loaded are left out.
      if (YFCCommon.equals(oShipmentHoldType.getStatus(), "1300")
          && oShipmentHoldType.hasAttributeChanged("", "Status"))
        resolvedHoldTypeList.add(oShipmentHoldType.getHoldType());
    }
    return resolvedHoldTypeList;
  }

  @Override
  public void canShipmentBeProcessedForHoldType(YFSContext oEnv, String transactionId) {
    cat.debug("Inside canShipmentBeProcessedForHoldType  ");
    List holdTypeList = checkHoldTypesForShipment(oEnv, transactionId);
    YFS_Shipment_Hold_Type holdType = null;
    // Only the first hold returned is reported in the exception.
    if (holdTypeList != null && holdTypeList.size() > 0) {
      holdType = (YFS_Shipment_Hold_Type) holdTypeList.get(0);
    }
    if (holdType != null) {
      YFCException ex = new YFCException("YDM80_0009");
      ex.setAttribute("ShipmentKey", getShipment_Key());
      ex.setAttribute("ShipmentNo", getShipment_No());
      ex.setAttribute("ShipNode", getShipnode_Key());
      ex.setAttribute("OrderNo", getOrder_No());
      ex.setAttribute("EnterpriseCode", getEnterprise_Code());
      ex.setAttribute("TransactionId", transactionId);
      ex.setAttribute("HoldType", holdType.getHold_Type());
      throw ex;
    }
  }

  public List getEffectiveShipmentHoldTypeList(YFSContext oEnv) {
    List effHoldTypeList = new ArrayList();
    List holdTypeList = new ArrayList();
    holdTypeList = getShipmentHoldTypeList();
    Iterator oIter = holdTypeList.iterator();
    YFS_Shipment_Hold_Type oShipHoldType = null;
    while (oIter.hasNext()) {
      oShipHoldType = (YFS_Shipment_Hold_Type) (oIter.next());
      // Holds in status 1300 are left out; all others count as effective.
      if (YFCObject.equals(oShipHoldType.getStatus(), "1300"))
        continue;
      effHoldTypeList.add(oShipHoldType);
    }
    return effHoldTypeList;
  }

  @Override
  public void performHoldTypeUpdates(YFSContext oEnv, String sTransactionId) {
    performHoldTypeUpdates(oEnv, sTransactionId, YFCDocument.createDocument());
  }

  public void performHoldTypeUpdates(YFSContext oEnv, String sTransactionId,
      YFCDocument conditionDoc) {
    // The pipeline must be known before the hold rules are evaluated, so it is filled in first
    // when it is missing.
    if (YFCObject.isVoid(getPipeline_Key())) {
      determinePipelineForShipment(oEnv);
    }
    // Fills conditionDoc, which is then passed to both hold type lookups below.
    loadConditionDocument(oEnv, conditionDoc);
    // Transaction-driven holds are applied only when a transaction id is given;
    // modification-driven holds are always evaluated.
    if (!YFCObject.isVoid(sTransactionId)) {
      setHoldTypesForTransaction(oEnv, sTransactionId, conditionDoc);
    }
    setHoldTypesForModifications(oEnv, sTransactionId, conditionDoc);
    cat.debug("Before setting hold on shipment....");
    setHoldFlag(oEnv);
    if (doShipmentHoldTypeUpdates(oEnv, sTransactionId)) {
      // Set only when doShipmentHoldTypeUpdates reports true; the value is the fixed timestamp
      // 1900-01-01 00:00:00.
      setNext_Alert_Ts(new YFCDate("19000101000000"));
    }
  }

  public void determinePipelineForShipment(YFSContext oEnv) {
    if (!YFCObject.isVoid(getPipeline_Key())) {
      return;
    }
    if (YFCObject.isVoid(getDocument_Type())) {
      // The process type is looked up by document type, so a missing document type defaults to
      // "0001" first.
      setDocument_Type("0001");
    }
    Map oShipMap = getShipmentKeyDataMap();
    String sProcessTypeKey = YFSWorkFlowManager.getProcessTypeForDocumentType(oEnv,
        getDocument_Type(), "ORDER_DELIVERY");
    YFCDataBuf oBuf = new YFCDataBuf(oShipMap);
    String sPipelineKey = YFSWorkFlowManager.determinePipeline(oEnv, sProcessTypeKey, oBuf);
    setPipeline_Key(sPipelineKey);
  }

  @Override
  public void validateHoldTypeChanges(YFSContext oEnv) {
    validateHoldTypesForBeingConfigured(oEnv);
    List colHoldTypes = getShipmentHoldTypeList();
    Iterator iter = colHoldTypes.iterator();
    while (iter.hasNext()) {
      YFS_Shipment_Hold_Type oHoldType = (YFS_Shipment_Hold_Type) iter.next();
      // The modification rules are checked once if any hold is new or changed; the break avoids
      // checking them again for each later hold.
      if (oHoldType.isNewRecord() || oHoldType.hasChanged()) {
        YDMShipmentStatusModify.validateModification(oEnv, "HOLD_TYPE", this,
            (String) getAttribute("OverrideModificationRules"));
        break;
      }
    }
  }

  public void validateHoldTypesForBeingConfigured(YFSContext oEnv) {
    List list = getShipmentHoldTypeList();
    Iterator itr = list.iterator();
    while (itr.hasNext()) {
      YFS_Shipment_Hold_Type oHoldType = (YFS_Shipment_Hold_Type) itr.next();
      // Only new or changed holds are checked; holds loaded without change are skipped.
      if (!oHoldType.isNewRecord() && !oHoldType.hasChanged())
        continue;
      YFS_Hold_Type oHT = oHoldType.getHoldType();
      // A hold whose hold type cannot be resolved raises YDM00166 and stops the whole save.
      if (oHT == null) {
        YFCException ex = new YFCException("YDM00166");
        ex.setAttribute("EnterpriseCode", getEnterprise_Code());
        ex.setAttribute("ShipmentKey", getShipment_Key());
        ex.setAttribute("ShipNode", getShipnode_Key());
        ex.setAttribute("ShipmentNo", getShipment_No());
        ex.setAttribute("DocumentType", getDocument_Type());
        ex.setAttribute("HoldType", oHoldType.getHold_Type());
        throw ex;

      }
    }
  }

  public void logAudit(YFSContext ctx, String reasonText, String auditKey) {
    YFS_Shipment_Status_Audit oStatusAudit = YFS_Shipment_Status_Audit.newInstance(ctx);
    oStatusAudit.setDBContext(ctx);
    oStatusAudit.setShipment_Key(getShipment_Key());
    // Old and new status are the same, so this audit records an event without a status change.
    oStatusAudit.setOld_Status(getStatus());
    oStatusAudit.setNew_Status(getStatus());
    oStatusAudit.setOld_Status_Date(getStatus_Date());
    oStatusAudit.setNew_Status_Date(getStatus_Date());
    oStatusAudit.setShipment_Status_Audit_Key(auditKey);
    if (reasonText != null)
      oStatusAudit.setReason_Text(reasonText);
    YFS_Shipment_Status_Audit oShipAuditNew =
        YFS_Shipment_Status_AuditDBHome.getInstance().selectWithPK(ctx, auditKey);
    // only insert when no audit with this key exists yet
    if (YFCObject.isVoid(oShipAuditNew)) {
      oStatusAudit.insert();
    }
  }

  public List getRequestLines() {
    return getShipmentLineList();
  }

  @Override
  public void completePlannedTasksForShipment() {
    YFSContext ctx = (YFSContext) getDBContext();
    YFCElement PlannedTaskElem =
        YFCDocument.createDocument("PlannedTask").getDocumentElement();
    // Selects open PICK tasks for this shipment at its expected pick date.
    PlannedTaskElem.setAttribute("EntityName", YFS_Shipment.getTableCode());
    PlannedTaskElem.setAttribute("EntityKey", getShipment_Key());
    PlannedTaskElem.setAttribute("PlannedDateType", "PICK");
    PlannedTaskElem.setAttribute("PlannedDate", getExpected_Pick_Date());
    PlannedTaskElem.setAttribute("Completed", "N");
    PLTQueryBuilder sWhereClause = getWhereClauseForPlannedTasks(PlannedTaskElem);
    List oPlannedTaskList =
        YFS_Planned_TaskDBHome.getInstance().listWithWhere(ctx, sWhereClause,
            Integer.MAX_VALUE);
    if (!YFCObject.isVoid(oPlannedTaskList) && oPlannedTaskList.size() > 0) {
      Iterator i = oPlannedTaskList.iterator();
      while (i.hasNext()) {
        YFS_Planned_Task oPlannedTask = (YFS_Planned_Task) i.next();
        // Each task is updated on its own, one write per task.
        oPlannedTask.setCompleted("Y");
        oPlannedTask.update();
      }
    }
  }

  PLTQueryBuilder getWhereClauseForPlannedTasks(YFCElement PlannedTaskElem) {
    PLTQueryBuilder bldr = new PLTQueryBuilder(false);
    bldr = YFS_Planned_TaskDBHome.getInstance().getWhereClausePS(PlannedTaskElem);
    bldr.appendWhereByDefault();
    return bldr;
  }

  public boolean isPlanned() {
    YFSContext ctx = (YFSContext) getDBContext();
    YTimestamp minPlannedDate = getMinimumPlannedDateForShipment(ctx);
    cat.debug("minPlannedDate : " + minPlannedDate);
    // A shipment with no open planned task is never planned.
    if (YFCObject.isVoid(minPlannedDate)) {
      return false;
    }
    PLTQueryBuilder sWhere = getWhereClauseForConfirmedDemandPlans(ctx, minPlannedDate);
    // Planned when any confirmed demand plan matches the node, date and creation conditions.
    return (YFS_Confirm_Demand_PlanDBHome.getInstance().countWithWhere(ctx, sWhere) > 0);
  }

  PLTQueryBuilder getWhereClauseForConfirmedDemandPlans(YFSContext ctx, YTimestamp minPlannedDate) {
    PLTQueryBuilder bldr = new PLTQueryBuilder();
    // The node condition is added only when the shipment has a ship node, and its AND joins it to
    // the date conditions that follow.
    if (!YFCObject.isVoid(getShipnode_Key())) {
      bldr.appendString(YFS_Confirm_Demand_PlanDBHome.getInstance().getColumnName(
          "OrganizationCode"), "=", getShipnode_Key());
      bldr.appendAND();
    }
    bldr.appendYTimestamp(YFS_Confirm_Demand_PlanDBHome.getInstance().getColumnName(
        "PlannedForDate"), ">=", minPlannedDate);
    bldr.appendAND();
    // Only plans made at or after the shipment's creation time are counted.
    bldr.appendYTimestamp(YFS_Confirm_Demand_PlanDBHome.getInstance().getColumnName(
        "PlannedOnTimestamp"), ">=", getCreatets());
    return bldr;
  }

  private YTimestamp getMinimumPlannedDateForShipment(YFSContext ctx) {
    PLTQueryBuilder query = getWhereClauseForPlannedDate();
    YTimestamp minPlannedDate = null;
    Statement Stmnt = null;
    ResultSet oRS = null;
    try {
      Stmnt =
          YSCExecuteSqlUtil.getConnectionForEntity(ctx,
              YFS_Planned_TaskDBHome.getInstance()).createStatement();
      // MIN returns a single row, with a null value when no open task exists, which leaves the
      // result null.
      oRS = Stmnt.executeQuery(query.getReadableWhereClause(true));
      cat.verbose("Executing sql [" + query.getReadableWhereClause() + "]");
      if (oRS != null) {
        if (oRS.next()) {
          if (!YFCObject.isVoid(oRS.getString("MIN_PLANNED_DATE"))) {
            // The text is trimmed before it is parsed as a timestamp.
            minPlannedDate = YTimestamp.newTimestamp(oRS.getString("MIN_PLANNED_DATE").trim());
          }
        }
      }
    } catch (SQLException sqlex) {
      YFCException.throwException(new YFCException(sqlex));
    } finally {
      // The result set is closed before the statement.
      try {
        if (oRS != null)
          oRS.close();
      } catch (SQLException se) {
        throw new YFCException(se);
      }
      YFSEntityDBHome.closeStatement(Stmnt);
    }
    return minPlannedDate;
  }

  PLTQueryBuilder getWhereClauseForPlannedDate() {
    PLTQueryBuilder bldr = new PLTQueryBuilder(false);
    // Open means COMPLETED differs from "Y"; tasks are matched by entity key only.
    bldr.append("SELECT MIN(PLANNED_DATE) AS MIN_PLANNED_DATE FROM YFS_PLANNED_TASK");
    bldr.appendWHERE();
    bldr.appendString("ENTITY_KEY", "=", getShipment_Key());
    bldr.appendAND();
    bldr.appendString("COMPLETED", "<>", "Y");
    return bldr;
  }

  public long getPlannedPickingMinutes() {
    YFSContext ctx = (YFSContext) getDBContext();

    PLTQueryBuilder sWhere = getWhereClauseForPlannedTasks();
    List plannedTasks = YFS_Planned_TaskDBHome.getInstance().listWithWhere(ctx, sWhere,
        Integer.MAX_VALUE);
    double remainingHours = 0D;
    YFS_Planned_Task plannedTask = null;
    for (Iterator iter = plannedTasks.iterator(); iter.hasNext();) {
      plannedTask = (YFS_Planned_Task) iter.next();
      remainingHours = remainingHours + plannedTask.getRequired_Capacity();
    }
    // Required capacity is summed as hours and truncated only once, on the total: 1.25 + 0.5 =
    // 1.75 hours gives 105 minutes.
    return (long) (remainingHours * 60L);
  }

  PLTQueryBuilder getWhereClauseForPlannedTasks() {
    PLTQueryBuilder bldr = new PLTQueryBuilder();
    // Open PICK tasks whose entity is this shipment's table and key.
    bldr.appendString("COMPLETED", "<>", "Y");
    bldr.appendAND();
    bldr.appendString("ENTITY_NAME", "=", getTableCode());
    bldr.appendAND();
    bldr.appendString("ENTITY_KEY", "=", getPrimaryKey());
    bldr.appendAND();
    bldr.appendString("PLANNED_DATE_TYPE", "=", "PICK");
    return bldr;
  }

  public YFCDate getRequestThresholdDate() {
    return getRequested_Delivery_Date();
  }

  public Map getPlannedMinutes(String resourcePoolKey) {

    // Without an expected pick date the result is always empty and nothing is cached.
    if (getExpected_Pick_Date() == null) {
      return new HashMap();
    }

    // The map is cached on the shipment under "PlannedMinutes", so once it is built, later calls
    // return it whatever resourcePoolKey they pass.
    Map plannedMinutesByResourcePool = (Map) getAttribute("PlannedMinutes");

    if (plannedMinutesByResourcePool != null) {
      return plannedMinutesByResourcePool;
    } else {
      plannedMinutesByResourcePool = new HashMap();
    }

    YFSContext ctx = (YFSContext) getDBContext();

    PLTQueryBuilder sWhere = getWhereClauseForPTasks(resourcePoolKey);
    List plannedTasks = YFS_Planned_TaskDBHome.getInstance().listWithWhere(ctx, sWhere,
        Integer.MAX_VALUE);

    Long RPMinutes = null;
    long plannedMinutes = 0;
    YFS_Planned_Task plannedTask = null;
    for (Iterator iter = plannedTasks.iterator(); iter.hasNext();) {
      plannedTask = (YFS_Planned_Task) iter.next();
      RPMinutes = ((Long) (plannedMinutesByResourcePool.get(plannedTask.getResource_Pool_Key())));
      if (RPMinutes == null) {
        plannedMinutes = 0;
      } else {
        plannedMinutes = RPMinutes.longValue();
      }
      // Each task is converted to minutes and truncated on its own before being added, so two
      // tasks of 0.51 hours each give 30 + 30 = 60 minutes, not 61.
      plannedMinutes = plannedMinutes + (long) (plannedTask.getRequired_Capacity() * 60D);
      plannedMinutesByResourcePool.put(plannedTask.getResource_Pool_Key(), new Long(
          plannedMinutes));
    }

    setAttribute("PlannedMinutes", plannedMinutesByResourcePool);

    return plannedMinutesByResourcePool;
  }
}
