/*
 * Agent that pages through productivity work in three levels and then mines the pending tasks of
 * one user. getJobs picks a level from the attributes the criteria carry: without both
 * ProductivityType and OrganizationCode it lists type/organization pairs; with both but no
 * EnterpriseCode it lists the organization's enterprises; with EnterpriseCode it lists users who
 * have status 2000 tasks or, once UserId is set, yields one Execute job. Each job copies the
 * criteria and fills in the next attribute, and at every level the last message created is the key
 * the next page resumes after. executeJob loads the productivity type, its references and the
 * matching unprocessed tasks and hands them to an extension point. getLockParameters also makes
 * sure an object lock row exists for each lock string it builds.
 */
package com.pelmevel.ycp.agent.server;

import com.pelmevel.shared.dbclasses.YFS_Object_LockDBHome;
import com.pelmevel.shared.dbclasses.YFS_Org_EnterpriseDBHome;
import com.pelmevel.shared.dbclasses.YFS_ProductivityDBHome;
import com.pelmevel.shared.dbclasses.YFS_Productivity_ReferenceDBHome;
import com.pelmevel.shared.dbclasses.YFS_Productivity_TypeDBHome;
import com.pelmevel.shared.dbclasses.YFS_TaskDBHome;
import com.pelmevel.shared.dbclasses.YFS_Task_TypeDBHome;
import com.pelmevel.shared.dbi.YFS_Object_Lock;
import com.pelmevel.shared.dbi.YFS_Org_Enterprise;
import com.pelmevel.shared.dbi.YFS_Productivity_Reference;
import com.pelmevel.shared.dbi.YFS_Productivity_Type;
import com.pelmevel.shared.dbi.YFS_Task;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ycp.struct.YCPInputToGetMinedTaskToExecuteJobStruct;
import com.pelmevel.shared.ysc.util.YSCExecuteSqlUtil;
import com.pelmevel.ycp.business.common.QueryBuilderUtil;
import com.pelmevel.ycp.core.YCPExtensionPointRegistry;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dblayer.PLTQueryBuilderHelper;
import com.pelmevel.yfc.dblayer.YFCDBException;
import com.pelmevel.yfc.dblayer.YFCDatabaseTypes;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.log.YFCLogUtil;
import com.pelmevel.yfc.statistics.YFCStatisticsContextFactory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.core.YFSEntityDBHome;
import com.pelmevel.yfs.japi.YFSEnvironment;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.w3c.dom.Document;

/**
 * This agent class will mine task information and pass it on for
 * productivity processing.
 */
public class YCPMineProductivityMetrics extends YCPAbstractAgent implements
		YFCDatabaseTypes {

	/**
	 * Class-wide logger; it also times the user query and the pending count with
	 * beginTimer/endTimer.
	 */
	private static YFCLogCategory cat = YFCLogCategory
			.instance(YCPMineProductivityMetrics.class.getName());

	/**
	 * This agent returns the productivity type and organization_code
	 */
	public List getJobs(YFSEnvironment oEnv, Document criteria, Document lastMessageCreated) {
		// create Document from Criteria Element
		YFCDocument docCriteria = YFCDocument.getDocumentFor(criteria);
		YFCElement elemCriteria = docCriteria.getDocumentElement();
		if (cat.isDebugEnabled()) {
			cat.debug("Criteria Document--->" + docCriteria.getDocumentElement());
		}

		// NumRecordsToBuffer is the page size: the row cap of the listing queries and the
		// page-full test in getOrgEnterpriseList. Zero falls back to 5000.
		int iNumTasksToBuffer = elemCriteria.getIntAttribute("NumRecordsToBuffer");
		iNumTasksToBuffer = (iNumTasksToBuffer == 0 ? 5000
				: iNumTasksToBuffer);

		// The helpers below need YFSContext, so the environment must be one; any other
		// implementation fails here with ClassCastException.
		YFSContext oEnv1 = (YFSContext) oEnv;

		YFCDocument docLastMessageCreated = null;
		// A null last message means the first page, and each helper then starts its key range from
		// the beginning.
		docLastMessageCreated = ((lastMessageCreated == null) ? null
				: YFCDocument.getDocumentFor(lastMessageCreated));

		if (docLastMessageCreated != null) {
			if (cat.isDebugEnabled()) {
				cat.debug("Last Message created Document--->"
						+ docLastMessageCreated.getDocumentElement());
			}
		} else {
			if (cat.isDebugEnabled()) {
				cat.debug("Last Message created Document---> is null");
			}
		}
		// Branch order matters: type and organization must both be present before enterprise is
		// checked, and enterprise before user. A criteria with UserId but no OrganizationCode
		// still lands in the type/organization listing.
		if (elemCriteria.hasAttribute("ProductivityType")
				&& elemCriteria.hasAttribute("OrganizationCode")) {
			if (!elemCriteria.hasAttribute("EnterpriseCode")) {
				return getOrgEnterpriseList(oEnv1, docLastMessageCreated,
						elemCriteria, iNumTasksToBuffer);

			} else {
				return getJobsForOrganization(oEnv1, elemCriteria,
						docLastMessageCreated, iNumTasksToBuffer);
			}
		} else {
			return getOrgAndProdTypeList(oEnv1, docLastMessageCreated,
					elemCriteria, iNumTasksToBuffer);
		}

	}

	/**
	 * Chooses between the user listing and the final single job. With a UserId the job is built
	 * only when there is no last message, so every later call returns null and this level yields
	 * exactly one job.
	 */
	private List getJobsForOrganization(YFSContext oEnv1,
			YFCElement elemCriteria, YFCDocument docLastMessageCreated,
			int iNumTasksToBuffer) {

		if (!elemCriteria.hasAttribute("UserId")) {
			return getUserList(oEnv1, docLastMessageCreated,
					elemCriteria, iNumTasksToBuffer);
		} else {
			if (YFCObject.isVoid(docLastMessageCreated)) {
				List oDocList = new ArrayList(1);
				YFCDocument oDoc = YFCDocument
						.createDocument(YFS_ProductivityDBHome.getInstance()
								.getXMLName());
				YFCElement oElem = oDoc.getDocumentElement();
				// Action=Execute is set only on this single-user job; the jobs built in
				// getUserList carry the same four attributes without it.
				oElem.setAttribute("Action", "Execute");
				oElem.setAttribute("EnterpriseCode", elemCriteria
						.getAttribute("EnterpriseCode"));
				oElem.setAttribute("OrganizationCode", elemCriteria
						.getAttribute("OrganizationCode"));
				oElem.setAttribute("ProductivityType", elemCriteria
						.getAttribute("ProductivityType"));
				oElem.setAttribute("UserId", elemCriteria.getAttribute("UserId"));
				oDocList.add(oDoc.getDocument());
				return oDocList;

			} else {
				return null;
			}
		}
	}

	/**
	 * This method will return the list of organization enterprise
	 */
	private List getOrgEnterpriseList(YFSContext oEnv,
			YFCDocument docLastMessageCreated, YFCElement elemCriteria,
			int iNumTasksToBuffer) {

		String sRefEntKey;
		List lEntList = new ArrayList();

		String sRefOrgCode = elemCriteria.getAttribute("OrganizationCode");

		// The last message's EnterpriseCode is the key to resume after. An empty one is the end
		// marker added at the bottom of the previous page, so an empty list is returned and paging
		// stops.
		if (docLastMessageCreated != null) {
			YFCElement elemLastMessageCreated = docLastMessageCreated
					.getDocumentElement();
			sRefEntKey = elemLastMessageCreated.getAttribute("EnterpriseCode");
			if (YFCObject.isVoid(sRefEntKey)) {
				List oDocList = new ArrayList(0);
				return oDocList;
			}

			PLTQueryBuilder oPLT = new PLTQueryBuilder();

			// Keyset paging: only enterprise keys after the last one, still within the criteria's
			// organization, ordered by that key so the next page resumes where this one stopped.
			oPLT.appendWHERE().appendOpenParenthesis().appendString(
					"ENTERPRISE_ORGANIZATION_KEY", ">", sRefEntKey)
					.appendCloseParenthesis();
			oPLT.appendAND().appendOpenParenthesis().appendString(
					"ORGANIZATION_KEY", "=", sRefOrgCode).appendCloseParenthesis();

			oPLT.appendOrderBy("ENTERPRISE_ORGANIZATION_KEY");

			// listWithWhere fills lEntList with at most iNumTasksToBuffer rows.
			YFS_Org_EnterpriseDBHome.getInstance().listWithWhere(oEnv, oPLT,
					lEntList, iNumTasksToBuffer);

		} else {
			PLTQueryBuilder oPLT2 = new PLTQueryBuilder();

			oPLT2.appendWHERE().appendString("ORGANIZATION_KEY", "=",
					sRefOrgCode);
			oPLT2.appendOrderBy("ENTERPRISE_ORGANIZATION_KEY");

			YFS_Org_EnterpriseDBHome.getInstance().listWithWhere(oEnv, oPLT2,
					lEntList, iNumTasksToBuffer);
		}

		List oDocList = new ArrayList(lEntList.size());

		Iterator i = lEntList.iterator();
		while (i.hasNext()) {
			YFS_Org_Enterprise oOrgEnt = (YFS_Org_Enterprise) i.next();
			YFCDocument oDoc = YFCDocument.createDocument();
			// A deep import copies the whole criteria element, so each job keeps every criteria
			// attribute and only EnterpriseCode is overwritten.
			YFCElement oElem = oDoc.importNode(elemCriteria, true);
			oDoc.appendChild(oElem);
			oElem.setAttribute("EnterpriseCode", oOrgEnt
					.getEnterprise_Organization_Key());
			oDocList.add(oDoc.getDocument());
		}

		// A page shorter than the buffer is the last one, so an extra job with an empty
		// EnterpriseCode is added as the end marker. Example: with a buffer of 5000 and 3
		// enterprises the list holds 4 jobs. With exactly 5000 rows no marker is added, and the
		// next call pages on from the last key. An empty result also gets the marker, giving one
		// job.
		if (lEntList.size() != iNumTasksToBuffer) {
			YFCDocument oDoc = YFCDocument.createDocument();
			YFCElement oElem = oDoc.importNode(elemCriteria, true);
			oDoc.appendChild(oElem);
			oElem.setAttribute("EnterpriseCode", "");
			oDocList.add(oDoc.getDocument());
		}

		return oDocList;
	}

	/**
	 * This method returns the list of productivity type and organization code
	 */
	private List getOrgAndProdTypeList(YFSContext oEnv,
			YFCDocument docLastMessageCreated, YFCElement elemCriteria,
			int iNumTasksToBuffer) {

		List lProdTypeList = new ArrayList();
		PLTQueryBuilder oPLT = getWhereClauseForOrgAndProdType(elemCriteria,
				docLastMessageCreated);
		cat
				.debug("where clause for fetching productivity type list $$$ "
						+ oPLT.getReadableWhereClause());
		oPLT.appendOrderBy("PRODUCTIVITY_TYPE, ORGANIZATION_CODE");

		YFS_Productivity_TypeDBHome.getInstance().listWithWhere(oEnv, oPLT,
				lProdTypeList, iNumTasksToBuffer);

		if (YFCLogUtil.isVerboseEnabled()) {
			cat.verbose("The length is --------> "
					+ String.valueOf(lProdTypeList.size()) + "<-------");
		}

		List oDocList = new ArrayList(lProdTypeList.size());

		Iterator i = lProdTypeList.iterator();
		while (i.hasNext()) {
			YFS_Productivity_Type oProd = (YFS_Productivity_Type) i.next();
			YFCDocument oDoc = YFCDocument.createDocument();
			YFCElement oElem = oDoc.importNode(elemCriteria, true);
			oDoc.appendChild(oElem);
			// Both attributes come from the row, so a job built here carries type and organization
			// and would take the enterprise branch of getJobs as criteria.
			oElem.setAttribute("ProductivityType", oProd.getProductivity_Type());
			oElem.setAttribute("OrganizationCode", oProd.getOrganization_Code());
			oDocList.add(oDoc.getDocument());
		}
		return oDocList;
	}

	/**
	 * Builds the composite key range from the last message, then ANDs on the fixed filters from
	 * the criteria.
	 */
	private PLTQueryBuilder getWhereClauseForOrgAndProdType(
			YFCElement elemCriteria, YFCDocument docLastMessageCreated) {
		String sOrgCode = elemCriteria.getAttribute("OrganizationCode");
		String sProdType = elemCriteria.getAttribute("ProductivityType");
		String sRefProdType;
		String sRefOrgCode = null;

		boolean prodTypeVoid = YFCObject.isVoid(sProdType);
		// A single blank is the start key: on the first page the condition is PRODUCTIVITY_TYPE >
		// ' ', which leaves out blank types.
		sRefProdType = " ";

		if (docLastMessageCreated != null) {
			// The paging key is the type and organization of the last job; with a fixed type the
			// = condition below keeps the type and the organization advances.
			YFCElement elemLastMessageCreated = docLastMessageCreated
					.getDocumentElement();
			sRefProdType = elemLastMessageCreated
					.getAttribute("ProductivityType");
			sRefOrgCode = elemLastMessageCreated
					.getAttribute("OrganizationCode");
		}

		PLTQueryBuilder oPLT = new PLTQueryBuilder();

		// Keyset paging on PRODUCTIVITY_TYPE then ORGANIZATION_CODE; the caller must order by the
		// same columns for the next page to continue correctly.
		oPLT.appendWHERE().appendOpenParenthesis().appendString("PRODUCTIVITY_TYPE", ">", sRefProdType);
		// The tie-breaker is added only when the last message has an OrganizationCode. Example:
		// last job (PICK, ORG1) gives PRODUCTIVITY_TYPE > 'PICK' OR (PRODUCTIVITY_TYPE = 'PICK'
		// AND ORGANIZATION_CODE > 'ORG1'), so (PICK, ORG2) comes next, followed by any later type.
		if (!YFCObject.isVoid(sRefOrgCode)) {
			oPLT.append(" OR ").appendOpenParenthesis().appendString("PRODUCTIVITY_TYPE", "=", sRefProdType)
					.appendAND().appendString("ORGANIZATION_CODE", ">", sRefOrgCode).appendCloseParenthesis();
		}
		// The OR is wrapped in one parenthesis so the AND filters below apply to both
		// alternatives.
		oPLT.appendCloseParenthesis();

		// Criteria filters are ANDed after the key range; a fixed OrganizationCode limits every
		// page to that organization.
		if (!YFCObject.isVoid(sOrgCode)) {
			oPLT.appendAND().appendString("ORGANIZATION_CODE", "=", sOrgCode);
		}
		if (!prodTypeVoid) {
			oPLT.appendAND().appendString("PRODUCTIVITY_TYPE", "=", sProdType);

		}
		return oPLT;
	}

	/**
	 * This Method will return one job per user with released tasks
	 */

	private List getUserList(YFSContext oEnv,
			YFCDocument docLastMessageCreated, YFCElement elemCriteria,
			int iNumTasksToBuffer) {

		String sRefUser;
		String sRefOrgCode = elemCriteria.getAttribute("OrganizationCode");

		// This builder holds a full SELECT written out by hand, which is run below through a plain
		// JDBC Statement rather than a DB home.
		PLTQueryBuilder oPLT = new PLTQueryBuilder(false);

		oPLT.append(" SELECT ").append(" /* YANTRA */ ");

		// DISTINCT over status and user gives one row per user, since the status is fixed to 2000
		// below.
		oPLT
				.append(" DISTINCT YFS_TASK.TASK_STATUS, YFS_TASK.ASSIGNED_TO_USER_ID FROM YFS_TASK YFS_TASK");
		oPLT.append(" WHERE ");

		// Paging: only users after the last message's UserId. The AND is appended here because the
		// organization condition always follows.
		if (docLastMessageCreated != null) {
			YFCElement elemLastMessageCreated = docLastMessageCreated
					.getDocumentElement();
			sRefUser = elemLastMessageCreated.getAttribute("UserId");

			oPLT.appendString("YFS_TASK.ASSIGNED_TO_USER_ID", ">", sRefUser);

			oPLT.appendAND();

		}

		oPLT.appendString("YFS_TASK.ORGANIZATION_CODE", "=", sRefOrgCode);
		oPLT.append(" AND YFS_TASK.TASK_STATUS = '").append(
				"2000").append("'");
		// Leaves out unassigned tasks, whose user column is blank.
		oPLT.append(" AND YFS_TASK.ASSIGNED_TO_USER_ID > ' '");
		// The status is fixed, so rows are effectively ordered by user id, which the > paging key
		// above relies on.
		oPLT
				.appendOrderBy(" ORDER BY YFS_TASK.TASK_STATUS, YFS_TASK.ASSIGNED_TO_USER_ID ");

		Statement stmnt = null;
		ResultSet oRS = null;

		Set UserSet = new LinkedHashSet();
		try {

			cat.beginTimer("getUserList.TaskQuery");
			stmnt = YSCExecuteSqlUtil.getConnectionForEntity(oEnv,
					YFS_TaskDBHome.getInstance()).createStatement();
			// The page size caps rows, not users; after trimming the set can hold fewer users than
			// rows read.
			stmnt.setMaxRows(iNumTasksToBuffer);
			oRS = stmnt.executeQuery(oPLT.getReadableWhereClause(true));

			cat.sqldebug("Executing sql ["
					+ oPLT.getReadableWhereClause() + "]");

			while (oRS.next()) {
				// Values are trimmed before going into the set, so padded column values for one
				// user collapse into a single job. The LinkedHashSet keeps the query order, so jobs
				// for a page come out in user order.
				UserSet.add(oRS.getString(2).trim());

				if (cat.isDebugEnabled()) {
					cat
							.debug("User Id is :"
									+ oRS.getString(2).trim());
				}
			}

		} catch (SQLException sqlex) {
			// SQL errors are rethrown wrapped in YFCException.
			YFCException.throwException(new YFCException(sqlex));
		} finally {
			// The finally block closes the result set and statement whether or not the query
			// failed; a failure while closing is rethrown as YFCException.
			try {
				if (oRS != null) {
					oRS.close();
				}
				YFSEntityDBHome.closeStatement(stmnt);
			} catch (SQLException se) {
				throw new YFCException(se);
			}
			cat.endTimer("getUserList.TaskQuery");
		}

		// One job per distinct user, with enterprise, organization and type copied from the
		// criteria.
		List oDocList = new ArrayList(UserSet.size());

		Iterator i = UserSet.iterator();
		while (i.hasNext()) {
			String sUser = (String) i.next();
			YFCDocument oDoc = YFCDocument
					.createDocument(YFS_ProductivityDBHome.getInstance()
							.getXMLName());
			YFCElement oElem = oDoc.getDocumentElement();
			oElem.setAttribute("EnterpriseCode", elemCriteria
					.getAttribute("EnterpriseCode"));
			oElem.setAttribute("OrganizationCode", elemCriteria
					.getAttribute("OrganizationCode"));
			oElem.setAttribute("ProductivityType", elemCriteria
					.getAttribute("ProductivityType"));
			oElem.setAttribute("UserId", sUser);
			oDocList.add(oDoc.getDocument());
		}

		return oDocList;
	}

	/**
	 * Adds the organization, enterprise, productivity type and user of the
	 * message to the lock parameters and records the lock criteria.
	 */
	@Override
	protected String getLockParameters(YFSEnvironment oEnv, Document inDoc) {
		// The base class lock string comes first; each value present on the message is appended as
		// its own |value| segment.
		StringBuffer sLockParams = new StringBuffer();
		sLockParams.append(super.getLockParameters(oEnv, inDoc));

		String sLockedObject = "";

		if (inDoc != null) {

			YFCElement inDocElem = YFCDocument.getDocumentFor(inDoc)
					.getDocumentElement();
			if (inDocElem != null) {

				String sOrgCode = inDocElem.getAttribute("OrganizationCode");
				String sEntCode = inDocElem.getAttribute("EnterpriseCode");
				String sProdType = inDocElem.getAttribute("ProductivityType");
				String sUserId = inDocElem.getAttribute("UserId");

				if (!YFCCommon.isVoid(sOrgCode)) {
					sLockParams.append("|").append(sOrgCode).append("|");
				}
				// Enterprise uses a null check rather than isVoid, so an empty EnterpriseCode
				// still adds an empty '||' segment. Example: base B, organization O1, empty
				// enterprise, type PICK, user U1 gives B|O1|||PICK||U1|.
				if (sEntCode != null)
					sLockParams.append("|").append(sEntCode).append("|");

				if (!YFCCommon.isVoid(sProdType))
					sLockParams.append("|").append(sProdType).append("|");

				if (!YFCCommon.isVoid(sUserId))
					sLockParams.append("|").append(sUserId).append("|");

			}
		}
		// The lock row is keyed by the agent's API name together with the full lock string.
		sLockedObject = getApiName();

		// The row is recorded on every call, before the string is returned.
		insertObjectLockIfNotAlreadyInDBForTheLockCriteria(oEnv, sLockParams
				.toString(), sLockedObject);

		return sLockParams.toString();
	}

	/**
	 * Check-then-insert of one AGENT_CRITERIA row per pair of API name and parameter string; a
	 * void parameter string records nothing.
	 */
	private void insertObjectLockIfNotAlreadyInDBForTheLockCriteria(
			YFSEnvironment oEnv, String sLockParam, String sLockedObject) {
		YFSContext ctx = (YFSContext) oEnv;
		if (YFCObject.isVoid(sLockParam)) {
			return;
		}

		String sLockedObjectType = "AGENT_CRITERIA";

		PLTQueryBuilder oPLT = new PLTQueryBuilder();

		oPLT.appendWHERE().appendString(
				"LOCKED_OBJECT_TYPE", "=",
				sLockedObjectType);
		oPLT.appendAND().appendString("LOCKED_OBJECT", "=",
				sLockedObject);
		oPLT.appendAND().appendString("LOCKED_PARAMETERS",
				"=", sLockParam);

		boolean bRecordExists = false;
		YFS_Object_Lock oLock;
		// Only a null result from selectWithWhere leads to the insert below.
		oLock = YFS_Object_LockDBHome.getInstance().selectWithWhere(ctx, oPLT);

		if (oLock != null) {
			bRecordExists = true;
		}

		if (!bRecordExists) {
			oLock = YFS_Object_Lock.newInstance(ctx);

			oLock.setLocked_Object_Type(sLockedObjectType);
			oLock.setLocked_Object(sLockedObject);
			oLock.setLocked_Parameters(sLockParam);
			try {
				YFS_Object_LockDBHome.getInstance().insert(ctx, oLock);
			} catch (YFCDBException ex) {
				// Ignored: the record may already have been inserted by another process.
			}
		}
	}

	/**
	 * This method will fetch the unprocessed tasks of the user and pass them
	 * to the productivity extension point
	 */
	public void executeJob(YFSEnvironment oEnv, Document executionMessage) {
		YFCDocument docMessage = YFCDocument.getDocumentFor(executionMessage);
		YFCElement elemMessage = docMessage.getDocumentElement();

		YFS_Productivity_Type oProdType;
		YFSContext oEnv1 = (YFSContext) oEnv;
		String sOrgCode = elemMessage.getAttribute("OrganizationCode");
		String sEnterpriseCode = elemMessage.getAttribute("EnterpriseCode");
		String sProdType = elemMessage.getAttribute("ProductivityType");
		String sUserId = elemMessage.getAttribute("UserId");

		PLTQueryBuilder oPLT = new PLTQueryBuilder();
		oPLT.appendWHERE().appendOpenParenthesis().appendString(
				"PRODUCTIVITY_TYPE", "=", sProdType);
		oPLT.appendAND().appendString(
				"ORGANIZATION_CODE", "=", sOrgCode)
				.appendCloseParenthesis();

		// The productivity type is looked up by type and organization; when none matches, the job
		// mines no tasks and adds no statistic.
		oProdType = YFS_Productivity_TypeDBHome.getInstance().selectWithWhere(
				oEnv1, oPLT);

		if (oProdType != null) {
			PLTQueryBuilder oPLT2 = new PLTQueryBuilder();
			oPLT2.appendWHERE().appendString(
					"PRODUCTIVITY_TYPE", "="
							, sProdType);
			oPLT2.appendAND().appendString(
					"ORGANIZATION_CODE", "=",
					sOrgCode);

			// Every reference of the type is loaded, with no row cap; the references decide which
			// extra task columns are read.
			List lProdRef = YFS_Productivity_ReferenceDBHome.getInstance()
					.listWithWhere(oEnv1, oPLT2, Integer.MAX_VALUE);

			PLTQueryBuilder builder = new PLTQueryBuilder();
			// getWhereForTask fills builder in place, so its return value is not needed here.
			this.getWhereForTask((YFSContext) oEnv, builder, sOrgCode,
					sEnterpriseCode, sProdType, sUserId);

			if (YFCLogUtil.isVerboseEnabled()) {
				cat
						.verbose("The Where Clause for the Task -> "
								+ builder.getReadableWhereClause());
			}

			// Only the columns from getReqTaskColumns are requested for the task objects, not
			// every column of the table.
			List taskList = YFS_TaskDBHome.getInstance().listWithWhere(
					oEnv1, builder, Integer.MAX_VALUE,
					this.getReqTaskColumns(lProdRef));

			if (YFCLogUtil.isVerboseEnabled()) {
				cat.verbose(" These tasks are found for the criteria---> ");
				Iterator check = taskList.iterator();
				while (check.hasNext()) {
					YFS_Task oCheckTask = (YFS_Task) check.next();
					cat.verbose(" the task is -->"
							+ oCheckTask.getTask_Key());
				}
			}
			// Both maps start empty and reach the extensions only through the struct, so any
			// content is filled there.
			HashMap aisleSuffLocationMap = new HashMap();
			HashMap locationMap = new HashMap();
			YCPExtensionPointRegistry epr = YCPExtensionPointRegistry
					.getInstance();
			// The struct carries everything mined here, including the builder, so an extension can
			// reuse the same task condition.
			YCPInputToGetMinedTaskToExecuteJobStruct oStruct = new YCPInputToGetMinedTaskToExecuteJobStruct();
			oStruct.setOProdType(oProdType);
			oStruct.setLProdRef(lProdRef);
			oStruct.setEnterpriseCode(sEnterpriseCode);
			oStruct.setBuilder(builder);
			oStruct.setAllTaskList(taskList);
			oStruct.setHmLocationMap(locationMap);
			oStruct.setHmAisleSuffLocationMap(aisleSuffLocationMap);

			// The mined tasks are processed only by extensions registered under this name; with
			// none, the job just loads and counts tasks.
			epr.invokeExtensions(oEnv1,
					"com.pelmevel.ycp.ep.populateAisleLocationMapBeforeProductivitySummary",
					oStruct);

			// The statistic is added even when the task list is empty.
			YFCStatisticsContextFactory.getContext().addToStatistic(
					"NumTasksMined", taskList.size());

		}
	}

	/**
	 * this returns the attributes requested from task table to be loaded into
	 * the task objects, this avoids loading of all columns
	 */
	private Set<String> getReqTaskColumns(List<YFS_Productivity_Reference> prodRefList) {
		// Twenty fixed columns are always requested; the set absorbs duplicates when a reference
		// names one of them.
		Set<String> columnSet = new HashSet<String>();
		columnSet.add("TaskKey");
		columnSet.add("StartTimeStamp");
		columnSet.add("EndTimeStamp");
		columnSet.add("TaskType");
		columnSet.add("ItemId");
		columnSet.add("UnitOfMeasure");

		columnSet.add("EnterpriseKey");
		columnSet.add("OrganizationCode");
		columnSet.add("SourceLPNNo");
		columnSet.add("SourceLocationId");
		columnSet.add("TargetLocationId");
		columnSet.add("ConsolidatedTaskId");

		columnSet.add("Quantity");

		columnSet.add("SourceLPNType");
		columnSet.add("EquipmentLocationId");
		columnSet.add("SourceAisle");
		columnSet.add("TargetAisle");

		columnSet.add("ProductClass");
		columnSet.add("TargetLPNNo");
		columnSet.add("AssignedToUserId");

		// columns named by the productivity references
		Iterator<YFS_Productivity_Reference> ite = prodRefList.iterator();
		while (ite.hasNext()) {
			YFS_Productivity_Reference o = (YFS_Productivity_Reference) ite.next();
			String sRef = o.getProductivity_Reference();
			// ItemClassificationCode is not added as a column name. Example: references
			// SourceAisle and ItemClassificationCode leave the set at twenty entries.
			if (!YFCObject.equals(sRef, "ItemClassificationCode"))
				columnSet.add(sRef);
		}

		return columnSet;
	}

	/**
	 * Appends one parenthesised condition to builder and returns the same builder: tasks of the
	 * type's task types with a blank productivity key, status 2000, assigned to the user and in
	 * the enterprise.
	 */
	PLTQueryBuilder getWhereForTask(YFSContext oEnv, PLTQueryBuilder builder, String sOrgCode,
			String sEnterpriseCode, String sProdType, String sUserId) {
		// START BUILDING THE WHERE CLAUSE HERE
		builder.appendOpenParenthesis();

		// THE TASK TYPES ARE LOOKED UP BY PRODUCTIVITY TYPE AND ORGANIZATION
		Map<String, String> oCriteria = new HashMap<String, String>();
		oCriteria.put("YFS_TASK_TYPE.PRODUCTIVITY_TYPE", sProdType);
		oCriteria.put("YFS_TASK_TYPE.ORGANIZATION_CODE", sOrgCode);

		// Task types come from configuration, looked up by the qualified YFS_TASK_TYPE type and
		// organization columns.
		List<String> sTaskTypes = QueryBuilderUtil.getConfigData(
				oEnv, "TaskType", oCriteria, YFS_Task_TypeDBHome
						.getInstance());
		if (sTaskTypes.size() > 0) {
			builder.appendStringForIN("TASK_TYPE",
					sTaskTypes.toArray(new String[sTaskTypes.size()]));
		} else {
			// No task types gives ( 1=2 ), which matches no row; the outer parenthesis is closed
			// here because the method returns early.
			return builder.append(" 1=2 ").appendCloseParenthesis();
		}
		builder.appendAND();
		// ALL THE CONDITIONS FOR THE PENDING TASKS WHICH NEED BE CALLED ARE
		// PRODUCTIVITY KEY =' '
		// TASK STATUS = '2000'
		// USERID
		// ENTERPRISEKEY
		builder.append(" (PRODUCTIVITY_KEY =' ') ");
		builder.appendAND();
		builder.appendOpenParenthesis();
		builder.appendString("TASK_STATUS", "=",
				"2000");
		builder.appendCloseParenthesis();
		builder.appendAND();
		builder.appendOpenParenthesis();
		builder.appendString("ASSIGNED_TO_USER_ID", "=", sUserId);
		builder.appendCloseParenthesis();
		// An empty enterprise code matches ENTERPRISE_KEY = ' ' instead of dropping the filter.
		// Both branches close the parenthesis opened at the start.
		if (!YFCCommon.isVoid(sEnterpriseCode)) {
			builder.appendAND();
			builder.appendOpenParenthesis();
			builder.appendString("ENTERPRISE_KEY", "=",
					sEnterpriseCode);
			builder.appendCloseParenthesis();
			builder.appendCloseParenthesis();
		} else {
			builder.appendAND();
			builder.appendOpenParenthesis();
			builder.appendString("ENTERPRISE_KEY", "=", " ");
			builder.appendCloseParenthesis();
			builder.appendCloseParenthesis();
		}
		return builder;
	}

	/**
	 * Counts tasks, not jobs: tasks with a blank productivity key and status 2000, with each
	 * criteria filter applied only when its value is present.
	 */
	public long getPendingJobCount(YFSContext oCtx, YFCElement elemCriteria) {

		cat.beginTimer("getPendingJobCount");
		long lRetVal = 0;

		String sProdType = elemCriteria.getAttribute("ProductivityType");
		String sOrgCode = elemCriteria.getAttribute("OrganizationCode");
		String sUserId = elemCriteria.getAttribute("UserId");
		String sEnterpriseCode = elemCriteria.getAttribute("EnterpriseCode");

		PLTQueryBuilder taskWhereClause = PLTQueryBuilderHelper
				.createPLTQueryBuilder();
		taskWhereClause.appendOpenParenthesis();
		
		taskWhereClause.appendOpenParenthesis()
			.appendString("PRODUCTIVITY_KEY", "=", " ")
			.appendCloseParenthesis();
			
		taskWhereClause.appendAND()
			.appendOpenParenthesis()
			.appendString("TASK_STATUS", "=", "2000")
			.appendCloseParenthesis();		

		// RESTRICT THE TASKS TO THE TASK TYPES OF THE PRODUCTIVITY TYPE AND
		// ORGANIZATION, WHEN GIVEN
		if (!YFCObject.isVoid(sProdType) || !YFCObject.isVoid(sOrgCode)) {
			taskWhereClause.appendAND();
			taskWhereClause.appendOpenParenthesis();

			// Unlike getWhereForTask, the lookup keys here are unqualified column names, and a
			// missing type or organization is left out of the lookup.
			Map<String, String> oCriteria = new HashMap<String, String>();
			if (!YFCObject.isVoid(sProdType)) {
				oCriteria.put("PRODUCTIVITY_TYPE", sProdType);
			}
			if (!YFCObject.isVoid(sOrgCode)) {
				oCriteria.put("ORGANIZATION_CODE", sOrgCode);
			}

			List<String> sTaskTypes = QueryBuilderUtil.getConfigData(oCtx,
					"TaskType", oCriteria, YFS_Task_TypeDBHome.getInstance());

			if (sTaskTypes.size() > 0) {
				taskWhereClause.appendStringForIN("TASK_TYPE",
						sTaskTypes.toArray(new String[sTaskTypes.size()]));
			} else {
				// With no configured task types the condition matches nothing, so the count is
				// zero.
				taskWhereClause.append(" 1=2 ");
			}
			taskWhereClause.appendCloseParenthesis();
		}
		if (!YFCObject.isVoid(sUserId)) {
			taskWhereClause.appendAND();
			taskWhereClause.appendOpenParenthesis().appendString(
					"ASSIGNED_TO_USER_ID", "=", sUserId)
					.appendCloseParenthesis();
		}
		// An empty enterprise code drops the enterprise filter here, whereas the executeJob clause
		// matches ENTERPRISE_KEY = ' '.
		if (!YFCObject.isVoid(sEnterpriseCode)) {
			taskWhereClause.appendAND();
			taskWhereClause.appendOpenParenthesis().appendString(
					"ENTERPRISE_KEY", "=", sEnterpriseCode)
					.appendCloseParenthesis();
		}
		taskWhereClause.appendCloseParenthesis();

		if (YFCLogUtil.isVerboseEnabled()) {
			cat.verbose("The Where Clause for the Task -> "
					+ taskWhereClause.getReadableWhereClause());

		}
		lRetVal += YFS_TaskDBHome.getInstance().countWithWhere(oCtx, taskWhereClause);
		cat.endTimer("getPendingJobCount");
		return lRetVal;

	}

	/**
	 * Orders YTimestamp values by their own compareTo. It is an inner class, so creating one needs
	 * an enclosing agent instance.
	 */
	public class CompareTimeStamp implements Comparator {

		/**
		 * Raw Comparator entry point: any argument that is not a YTimestamp fails with
		 * ClassCastException.
		 */
		public int compare(Object o1, Object o2) {
			return compare((YTimestamp) o1, (YTimestamp) o2);
		}

		private int compare(YTimestamp t1, YTimestamp t2) {
			int ret = 0;
			ret = t1.compareTo(t2);
			return ret;
		}
	}
}
