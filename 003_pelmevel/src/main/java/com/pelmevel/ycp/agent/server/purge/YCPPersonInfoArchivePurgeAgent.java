/*
 * Purges archived person-info rows from the history table that are older than the purge-until
 * date. When colonies are enabled, the work runs inside the partition named by TableType.
 * getPurgeJobs sets the ReadFromHistory user object and pages history rows in PERSON_INFO_KEY
 * order after the key in the last message. It emits one message per row with PersonInfoKey and
 * TableType. purge pushes the partition named in the message, reloads the row for update, checks
 * the cutoff again, calls PrgCallUE, hands the row to the inherited purge and counts it as a live
 * or test purge. Both methods pop any partition they pushed in finally. main starts the agent
 * through YCPRunAgent with the PERSONINFOHISTPRG criteria.
 */
package com.pelmevel.ycp.agent.server.purge;

import com.sterlingcommerce.woodstock.util.frame.colony.ColonyConfig;
import com.sterlingcommerce.woodstock.util.frame.colony.ColonyUtil;
import com.pelmevel.shared.dbclasses.YFS_Person_InfoDBHome;
import com.pelmevel.shared.dbclasses.YFS_Person_Info_HDBHome;
import com.pelmevel.shared.dbi.YFS_Person_Info;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.ycp.agent.YCPAgentLiterals;
import com.pelmevel.ycp.agent.server.YCPRunAgent;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.statistics.YFCStatisticsContext;
import com.pelmevel.yfc.statistics.YFCStatisticsContextFactory;
import com.pelmevel.yfc.util.YFCDate;
import com.pelmevel.yfc.util.YFCDateUtils;
import com.pelmevel.yfs.japi.YFSEnvironment;
import com.pelmevel.yfs.japi.util.YFSInitializer;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class YCPPersonInfoArchivePurgeAgent extends YCPAbstractPurgeAgent
	implements YCPAgentLiterals {
  private static YFCLogCategory cat = YFCLogCategory
					.instance(YCPPersonInfoArchivePurgeAgent.class);

  /**
   * This entry point initializes the environment and then runs this class through YCPRunAgent with
   * a fixed criteria id.
   */
  public static void main(String[] args) throws Exception {
    YFSInitializer.initialize();
    String[] pargs = new String[] { "-criteriaId", "PERSONINFOHISTPRG",
					"-className",
					"com.pelmevel.ycp.agent.server.purge.YCPPersonInfoArchivePurgeAgent" };
    System.out.println("go purge");
    // then run purge
    YCPRunAgent.main(pargs);
  }

  public void purge(YFSEnvironment env, org.w3c.dom.Document executionMessage) {
    cat.beginTimer("purge:" + this.getApiName());
    // An empty id means no partition was pushed, and finally pops only a non-void id.
    String partitionID = "";

    YFSContext oEnv = (YFSContext) env;
    try {

      YFCDocument doc = YFCDocument.getDocumentFor(executionMessage);
      YFCElement elem = doc.getDocumentElement();
      String sTableType = elem.getAttribute("TableType");
      if (!YFCObject.isVoid(sTableType)) {
        // The returned id is kept so that finally can pop exactly this partition.
        partitionID = oEnv.getPoolResolver().pushPartition(sTableType);
        oEnv.getPoolResolver().addFact("TableType", sTableType);
      }

      // The history-read flag is set on the context before the person-info row is selected.
      oEnv.setUserObject("stercomm.PersonInfo.ReadFromHistory", "Y");

      String sPIArchiveKey = elem.getAttribute("PersonInfoKey");

      YFS_Person_Info oPIArchive = YFS_Person_Info_HDBHome
					.getInstance().selectWithPKForUpd(oEnv,
					sPIArchiveKey);
      // if the record has been purged in the meanwhile, return
      if (oPIArchive == null) {
        return;
      }
      // The row was matched against the cutoff only when the job was listed, so the date is
      // checked again here. A row that fails the check is skipped without calling the user exit.
      YFCDate purgetillDate = this.getPurgeUntilDate(oEnv);
      if (!YFCDateUtils.LT(oPIArchive.getModifyts(), purgetillDate, true)) {
        return;
      }

      cat.debug(sPIArchiveKey);
      PrgCallUE((YFSContext) env, YFS_Person_Info.getTableCode(),
					sPIArchiveKey);

      purge(oEnv, oPIArchive);

      YFCStatisticsContext oCtx = YFCStatisticsContextFactory.getContext();
      if (oCtx != null) {
        // isLiveMode chooses which of the two counters gets the row.
        if (this.isLiveMode()) {
          oCtx.addToStatistic("NumberPersonInfoPurged_Live", 1);
        } else {
          oCtx.addToStatistic("NumberPersonInfoPurged_Test", 1);
        }
      }
    } finally {
      if (!YFCObject.isVoid(partitionID)) {
        oEnv.getPoolResolver().popPartition(partitionID);
      }

      cat.endTimer("purge:" + this.getApiName());

    }

  }

  public boolean isPurgeForNetMarket() {
    return true;
  }

  public List getPurgeJobs(YFSEnvironment env, org.w3c.dom.Document criteria,
					org.w3c.dom.Document lastMessageCreated) {
    cat.beginTimer("createPurgeMessages:" + this.getApiName());
    String partitionID = "";
    YFSContext oEnv = (YFSContext) env;
    try {
      List purgeMessages = null;

      YFCDocument docCriteria = YFCDocument.getDocumentFor(criteria);
      YFCElement elemCriteria = docCriteria.getDocumentElement();

      String sTableType = "";
      // A partition is used only when colonies are enabled. Otherwise sTableType stays empty and
      // no partition is pushed.
      if (ColonyUtil.isEnabled()) {
        sTableType = elemCriteria.getAttribute(
							"TableType");

        // If the criteria have no TableType, the default table type configured for the person-info
        // table name is used.
        if (YFCObject.isVoid(sTableType)) {
          sTableType = ColonyConfig.getInstance()
								.getDefaultTableTypeForTable(
								YFS_Person_InfoDBHome
								.getInstance().getTableName());
        }

        partitionID = ((YFSContext) env).getPoolResolver().pushPartition(
							sTableType);
        ((YFSContext) env).getPoolResolver().addFact(
							"TableType", sTableType);
      }

      int iNumTasksToBuffer = elemCriteria.getIntAttribute(
					"NumRecordsToBuffer",
					5000);

      YFS_Person_Info oLastPI = null;

      // The flag is set before the last-key lookup and the page query.
      oEnv.setUserObject("stercomm.PersonInfo.ReadFromHistory", "Y");

      if (lastMessageCreated != null) {
        String sPIArchiveKey = YFCDocument.getDocumentFor(
								lastMessageCreated).getDocumentElement()
								.getAttribute("PersonInfoKey");

        // The last key is reloaded from the history table. If this yields null, getArchiveRecs
        // adds no key bound and paging starts again from the lowest key.
        oLastPI = YFS_Person_Info_HDBHome
								.getInstance().selectWithPK(oEnv,
								sPIArchiveKey);
      }
      List l = getArchiveRecs(oEnv, oLastPI, iNumTasksToBuffer);
      cat.debug("Purge record count ==" + l.size());

      if (l.size() == 0) {
        return purgeMessages;
      } else {
        purgeMessages = new ArrayList(l.size());
      }

      for (Iterator i = l.iterator(); i.hasNext();) {
        YFS_Person_Info oPIArchive = (YFS_Person_Info) i.next();
        // The root element is named after the API name, and purge reads only its attributes.
        YFCDocument docOutMessage = YFCDocument.createDocument(this
								.getApiName());
        YFCElement elemOutMessage = docOutMessage.getDocumentElement();
        elemOutMessage.setAttribute("PersonInfoKey", oPIArchive
								.getPerson_Info_Key());

        // When colonies are disabled this is empty, so purge finds a void TableType and pushes no
        // partition.
        elemOutMessage.setAttribute("TableType",
								sTableType);

        purgeMessages.add(docOutMessage.getDocument());
      }
      return purgeMessages;

    } finally {
      if (!YFCObject.isVoid(partitionID)) {
        oEnv.getPoolResolver().popPartition(partitionID);
      }
      cat.endTimer("createPurgeMessages:" + this.getApiName());
    }
  }

  private List getArchiveRecs(YFSContext oEnv, YFS_Person_Info oLastPI,
					int iNumTasksToBuffer) {

    // Jobs and pending counts use the same purge-until date as the cutoff.
    YFCDate purgetillDate = this.getPurgeUntilDate(oEnv);

    PLTQueryBuilder oPLT = new PLTQueryBuilder();
    oPLT.appendWHERE().appendOpenParenthesis()
					.appendYDate("MODIFYTS", "<", purgetillDate)
					.appendCloseParenthesis();

    // The first page, with no last row, lists from the lowest key.
    if (oLastPI != null) {
      oPLT.appendAND().appendString("PERSON_INFO_KEY", ">",
						oLastPI.getPerson_Info_Key());
    }

    // Key order lets the "greater than last key" bound page through the table without gaps or
    // repeats.
    oPLT.appendOrderBy("PERSON_INFO_KEY");

    cat.debug("getArchiveRecs: sWhereClause: "
						+ oPLT.getReadableWhereClause());

    return YFS_Person_Info_HDBHome.getInstance()
						.listWithWhere(oEnv, oPLT, iNumTasksToBuffer);
  }

  /**
   * The count filters only on the date. It ignores elemCriteria, pushes no partition and sets no
   * history flag.
   */
  public long getPendingJobCount(YFSContext ctx, YFCElement elemCriteria) {
    cat.beginTimer("getPendingJobCount");
    long lRetVal = 0;

    YFCDate purgetillDate = this.getPurgeUntilDate(ctx);

    PLTQueryBuilder oPLT = new PLTQueryBuilder();
    oPLT.appendWHERE().appendYDate("MODIFYTS", "<", purgetillDate);

    lRetVal = YFS_Person_Info_HDBHome.getInstance()
					.countWithWhere(ctx, oPLT);

    cat.endTimer("getPendingJobCount");
    return lRetVal;
  }

}
