package com.pelmevel.ydm.agent.server.purge;

import com.pelmevel.shared.dbclasses.YFS_Delivery_PlanDBHome;
import com.pelmevel.shared.dbi.YFS_Delivery_Plan;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.ycp.agent.server.purge.YCPAbstractPurgeAgent;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.log.YFCLogManager;
import com.pelmevel.yfc.log.YFCLogUtil;
import com.pelmevel.yfc.statistics.YFCStatisticsContextFactory;
import com.pelmevel.yfc.util.YFCDate;
import com.pelmevel.yfs.japi.YFSEnvironment;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.w3c.dom.Document;

/**
 * Purge agent for closed delivery plans of one enterprise and document type whose Modifyts is
 * before the purge date.
 */
public class YDMDeliveryPlanPurgeAgent extends YCPAbstractPurgeAgent {
  public static final String NUM_DELIVERY_PLANS_PURGED = "NumDeliveryPlansPurged";
  private static String className = YDMDeliveryPlanPurgeAgent.class.getName();
  private static YFCLogCategory cat = YFCLogCategory
      .instance(className);

  /* This function gets, and purges, one job that was put on queue */
  public void purge(YFSEnvironment env, Document executionMessage) {
    cat.beginTimer("purge:" + getApiName());
    try {
      // Read the execution message to find the delivery plan to purge.
      YFCDocument docExecutionMessage = YFCDocument
          .getDocumentFor(executionMessage);
      YFCElement elemExecutionMessage = docExecutionMessage
          .getDocumentElement();

      YFS_Delivery_Plan oDeliveryPlan = YFS_Delivery_PlanDBHome
          .getInstance().selectWithKey((YFSContext) env, elemExecutionMessage);

      // The plan may already be gone, for example purged by an earlier run. The job then ends
      // quietly and is not counted.
      if (oDeliveryPlan == null) {
        return;
      }

      // The user exit is called before the delete, while the plan still exists.
      PrgCallUE((YFSContext) env, YFS_Delivery_Plan.getTableCode(),
          oDeliveryPlan.getDelivery_Plan_Key());

      purge(env, oDeliveryPlan);
      YFCStatisticsContextFactory.getContext().addToStatistic(
          NUM_DELIVERY_PLANS_PURGED, 1.0);
    } finally {
      cat.endTimer("purge:" + getApiName());
    }
  }

  /*
   * This function will query for records that have to be purged, and will
   * create jobs in the queue, so that these can be processed one by one.
   */
  public List getPurgeJobs(YFSEnvironment env, Document criteria,
      Document lastMessageCreated) {
    cat.beginTimer("getPurgeJobs:" + getApiName());
    try {
      List purgeMessages = null;

      YFCDocument docCriteria = YFCDocument.getDocumentFor(criteria);
      YFCElement elemCriteria = docCriteria.getDocumentElement();
      // get Records to Buffer from the "criteria" xml. If not present, buffer
      // 5000 (default).
      int iNumTasksToBuffer = elemCriteria.getIntAttribute(
          "NumRecordsToBuffer", 5000);

      /*
       * this the primary key of the Delivery Plan, This is assuming there is a Single column primary key in your table, This will
       * change if the Primary Key is a combination of multiple columns.
       */
      String sLastDeliveryPlanKey = " "; // variable to store
      // primarykey
      if (lastMessageCreated != null) {

        // in an incremental fashion
        sLastDeliveryPlanKey = YFCDocument.getDocumentFor(
            lastMessageCreated).getDocumentElement().getAttribute(
            "DeliveryPlanKey");
      }

      PLTQueryBuilder builder = getSpecificSQL(
          (YFSContext) env, sLastDeliveryPlanKey);

      List l = new ArrayList();

      // Ordering by key matches the GT key filter, so successive batches move forward without
      // repeats. At most NumRecordsToBuffer rows are read, 5000 by default.
      YFS_Delivery_PlanDBHome.getInstance().listWithWhere(
          (YFSContext) env, builder, " ORDER BY DELIVERY_PLAN_KEY ", l,
          iNumTasksToBuffer);

      // With no rows this returns null, not an empty list.
      if (l.size() == 0) {
        return purgeMessages;
      }
      // The template limits each message to DeliveryPlanKey, the same attribute read back as
      // lastMessageCreated.
      String sAPITemplate = "<Template DeliveryPlanKey=\"\"/>";

      YFCDocument docAPITemplate = YFCDocument
          .getDocumentFor(sAPITemplate);
      YFCElement template = docAPITemplate.getDocumentElement();

      purgeMessages = new ArrayList(l.size());
      Iterator i = l.iterator();
      while (i.hasNext()) {
        YFS_Delivery_Plan oDp = (YFS_Delivery_Plan) i.next();
        YFCDocument docOutMessage = YFCDocument.createDocument();
        YFCElement root = oDp.getXML(docOutMessage, template);
        docOutMessage.appendChild(root);
        purgeMessages.add(docOutMessage.getDocument());
      }
      return purgeMessages;
    } finally {
      cat.endTimer("getPurgeJobs:" + getApiName());
    }
  }

  /*
   * This function creates the PLT SQL that will be used to both calculate the
   * Pending Job Count, and the purging queue
   */
  private PLTQueryBuilder getSpecificSQL(YFSContext oEnv,
      String sTableKey) {
    cat.beginTimer("getSpecificSQL");
    if (YFCLogManager.verboseEnabled) {
      cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":"
          + sTableKey);
    }

    // Get purge date from the criteria
    YFCDate purgeRecordsPriorToDate = getPurgeUntilDate(oEnv);

    String sEnterpriseCode = getEnterpriseCode();
    String sDocType = getDocumentType();

    if (cat.isDebugEnabled()) {
      cat.debug("purgeRecordsPriorToDate: " + purgeRecordsPriorToDate);
    }

    PLTQueryBuilder builder = getDeliveryPlanWhereClause(sTableKey,
        purgeRecordsPriorToDate, sEnterpriseCode, sDocType);
    cat.debug(" DeliveryPlan purge whereclause is "
        + builder.getReadableWhereClause());
    cat.endTimer("getSpecificSQL");
    return builder;
  }

  /**
   * The filter is closed plans (flag Y) with Modifyts strictly before the purge date, for this
   * enterprise and document type. The key bound is added only when a key is given.
   */
  PLTQueryBuilder getDeliveryPlanWhereClause(String sTableKey,
      YFCDate purgeRecordsPriorToDate, String sEnterpriseCode,
      String sDocType) {
    YFCDocument deliveryPlanDoc = YFCDocument
        .createDocument("DeliveryPlan");
    deliveryPlanDoc.getDocumentElement().setAttribute("ModifytsQryType",
    "LT");
    deliveryPlanDoc.getDocumentElement().setAttribute("Modifyts",
        purgeRecordsPriorToDate);
    deliveryPlanDoc.getDocumentElement().setAttribute("DeliveryPlanClosedFlag",
    "Y");
    deliveryPlanDoc.getDocumentElement().setAttribute("EnterpriseCode",
        sEnterpriseCode);
    deliveryPlanDoc.getDocumentElement().setAttribute("DocumentType",
        sDocType);
    if (!YFCUtils.isVoid(sTableKey)) {
      deliveryPlanDoc.getDocumentElement().setAttribute(
      "DeliveryPlanKeyQryType", "GT");
      deliveryPlanDoc.getDocumentElement().setAttribute(
      "DeliveryPlanKey", sTableKey);
    }
    PLTQueryBuilder builder = YFS_Delivery_PlanDBHome.getInstance()
        .getWhereClausePS(deliveryPlanDoc.getDocumentElement());
    // Adds the builder's default where conditions on top of the attributes set above.
    builder.appendWhereByDefault();
    return builder;
  }

  @Override
  public boolean isPurgeForDocumentType() {
    return true;
  }

  @Override
  public long getPendingJobCount(YFSContext ctx, YFCElement elemCriteria) {
    cat.beginTimer("getPendingJobCount");
    long lRetVal = 0;
    // A null key means no key bound, so the count covers every plan still eligible for purge.
    PLTQueryBuilder builder = getSpecificSQL(ctx, null);
    lRetVal = YFS_Delivery_PlanDBHome.getInstance().countWithWhere(ctx, builder);
    cat.endTimer("getPendingJobCount");
    return lRetVal;
  }
}
