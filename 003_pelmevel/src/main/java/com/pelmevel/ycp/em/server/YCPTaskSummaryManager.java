/*
 * Builds a TaskSummary XML response for one node, counting open, completed and past-due tasks,
 * open batches, skilled and logged-in users and zone traffic per task type, and projecting when
 * the open work should finish. getTaskSummary validates the input and checks node access, then an
 * aggregate query over YFS_TASK is read into instance maps keyed by trimmed task type.
 * User-constraint, batch and zone lookups fill more maps, and only after that is the output
 * written from those maps under the getTaskSummary API template. The maps and counters are
 * instance state filled in that order, and apart from byZoneElementMap they are never cleared, so
 * one instance serves one call. The summary, task-type, batch and zone queries all take their
 * task-type filter from the input's EligibleTaskTypeList or, failing that, from the task types
 * found in the wave.
 */
package com.pelmevel.ycp.em.server;

import com.pelmevel.shared.dbclasses.YFS_BatchDBHome;
import com.pelmevel.shared.dbclasses.YFS_OrganizationDBHome;
import com.pelmevel.shared.dbclasses.YFS_TaskDBHome;
import com.pelmevel.shared.dbclasses.YFS_Task_TypeDBHome;
import com.pelmevel.shared.dbi.YFS_Data_Access_Policy_Rules;
import com.pelmevel.shared.dbi.YFS_Organization;
import com.pelmevel.shared.dbi.YFS_Task_Type;
import com.pelmevel.shared.dbi.YFS_User;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ysc.util.YSCExecuteSqlUtil;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.ycp.business.common.YCPUserAccesibleShipNodesFilter;
import com.pelmevel.ycp.core.YCPContext;
import com.pelmevel.ycp.core.YCPDataFilter;
import com.pelmevel.ycp.core.YCPTemplateManager;
import com.pelmevel.ycp.customdb.YFS_Ship_NodeCustomDBHome;
import com.pelmevel.ycp.sm.server.YCPDataSecurityManager;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dblayer.YFCEntityDBHome;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.dom.YFCNodeList;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDateUtils;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.core.YFSEntityDBHome;
import com.pelmevel.ysc.core.accesspolicy.YSCDataAccessPolicyUtil;

import java.io.File;
import java.io.FileReader;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;

/**
 * This class implements business logic to get a summary of open/completed tasks and
 * batches for a specific task type, for a given node, after considering if the user has data security 
 * permission, for the node.
 * 
 * getTaskSummary
 */
public class YCPTaskSummaryManager {

	// Stores the total number of users who have no constraints
	int iNumberOfNoConstraintUsers	= 0;
	/**
	 * Counts User elements whose LoginStatus is Y in the user-constraint result;
	 * getCountOfNoConstraintUsers increments it and prepareTaskSummaryOutputXML writes it as
	 * NumberOfUsersLoggedIn.
	 */
	int iTotalUserLoggedIn			= 0;

	/**
	 * Task type to an Integer total for status 2000 rows, where the total is a task count or, for
	 * standard rate UOM "02", a quantity, as chosen in updateDataMap.
	 */
	HashMap completedTasks			= new HashMap();
	/**
	 * Task type to the total of open rows (status 1100 to 1400) whose FinishNoLaterThan is already
	 * earlier than the time the rows were read.
	 */
	HashMap pastDueTasks			= new HashMap();

	// stores a combination of 'Task Type' and 'Start No Earlier Than' and 'Finish No Later Than' to get open tasks
	HashMap openTasks				= new HashMap();
	/**
	 * Task type to the number of users with specific constraints whose UserTaskTypeList names it;
	 * UsersWithSkillSet adds iNumberOfNoConstraintUsers on top of this.
	 */
	HashMap masterUserList  		= new HashMap();
	/**
	 * Task type to the number of logged-in users whose most recent task was of that type;
	 * createOpenTasksNode uses it as the head count for person hours available.
	 */
	HashMap loggedInUserList		= new HashMap();
	/**
	 * Task type to the count of YFS_BATCH rows in status 1100, filled only when the template asks
	 * for NumberOfOpenBatches.
	 */
	HashMap openBatches				= new HashMap();

	/**
	 * Trimmed task type to its YFS_Task_Type record; its key set decides which ByTaskType elements
	 * appear, and populateTaskDataBuckets needs every queried task type to be present here.
	 */
	HashMap taskTypeMap				= new HashMap();

	// stores Source Zone related details
	HashMap sourceZoneMap			= new HashMap();

	// stores Target Zone related details
	HashMap targetZoneMap			= new HashMap();

	// stores reference to By Zone Elements
	HashMap byZoneElementMap		= new HashMap();

    private static YFCLogCategory cat =
        YFCLogCategory.instance(YCPTaskSummaryManager.class);
    
    /**
     * empty constructor
     */
    public YCPTaskSummaryManager() {
    }
    /**
     * Runs getTaskSummary from the command line: builds a context, parses the input XML from a
     * fixed file and prints input and output; any exception is printed, not rethrown.
     */
    public static void main(String[] args) {
    	YFSContext oEnv = null;
    	try {
    		oEnv = new YCPContext("YFS", "YFS");
    		File x = new File("C:/Aquila/XMLs/getTaskSummary.xml");
    		FileReader xml = new FileReader(x);
    		YFCDocument indoc = YFCDocument.parse(xml);
    		YCPTaskSummaryManager o = new YCPTaskSummaryManager();
    		YFCDocument outDoc = o.getTaskSummary(oEnv, indoc);
    		System.out.println("inDoc:"+indoc.getString());
    		System.out.println("OutDoc:"+outDoc.getString());
    	} catch(Exception ex) {
    		ex.printStackTrace();
    	}
    	
    }
    /**
     * Gets the details of the summary of various attributes for each task type for which 
     * open and completed tasks exist for a given node.
     * 
     * @param oEnv
     * @param inDoc
     * @return
     */
    public YFCDocument getTaskSummary(YFSContext oEnv, YFCDocument inDoc) {
		// Validation runs before anything else, so a missing Node or a missing task-type source
		// fails with a YFCException before any query is issued.
		validateInputXML(inDoc);
    	YFCDocument outDoc	= YFCDocument.createDocument("TaskSummary");
    	// The node check applies when a data filter is required, or when the data security
    	// extension is on and the newer access-policy handling is in use; otherwise the requested
    	// node is summarized without a check.
    	if(YCPDataFilter.filterRequired(oEnv)
			|| (!oEnv.isDataSecurityExtensionDisabled() && 
			!YSCDataAccessPolicyUtil.getInstance(oEnv).useOldDataAccessFunctionality(oEnv))) {
			YFS_Data_Access_Policy_Rules oAccessPolicy = 
				YSCDataAccessPolicyUtil.getInstance(oEnv).getDataAccessPolicyRules(oEnv);
			List lstAccessibleNodes = 
				YCPUserAccesibleShipNodesFilter.getDataSecurityNodeList(oEnv, oAccessPolicy.getNode_Access_Mode());
			String sNode = inDoc.getDocumentElement().getAttribute("Node");
			
			// A null node list means no restriction; a node outside a non-null list yields a bare
			// TaskSummary root with no attributes or children instead of an error.
			if(lstAccessibleNodes != null && !lstAccessibleNodes.contains(sNode)) {
				cat.debug(" Node is inaccessible to the user ");
				return outDoc;	
			}
    	}
		// processGetTaskSummary fills outDoc in place, so the document returned below is the one
		// it wrote into.
		processGetTaskSummary(oEnv, inDoc, outDoc);
    	return outDoc;
    }
    /**
     * The input to this method <code>getTaskSummary</code> is validated here.
     * The following attributes are mandatory.
     * <UL>
     * <li>Node</li>
     * </UL>
     * 
     * @param inDoc The input to API <code>getTaskSummary</code> API
     */
    private void validateInputXML(YFCDocument inDoc) {
    	cat.beginTimer("validateInputXML ");
		boolean bFound						= false;
		YFCElement eTaskTypeList			= null;
		YFCElement eTaskType				= null;

    	// A null document or root is rejected first so the attribute reads below cannot fail on
    	// null.
    	if(inDoc == null || inDoc.getDocumentElement() == null) {
    		throw new YFCException("YCP0042");
    	}
    	
		YFCElement root				= inDoc.getDocumentElement();
		String sNode				= root.getAttribute("Node");    	
		String sWaveNo				= root.getAttribute("WaveNo");
    	
		if(YFCUtils.isVoid(sNode)) {
			YFCException ex	= new YFCException("YFS10049");
			throw ex;
		}

		// At least one EligibleTaskType child with a non-void TaskType, or a WaveNo, is required;
		// either one is enough for appendTaskTypesToWhereClause to build a task-type filter later.
		eTaskTypeList	= root.getChildElement("EligibleTaskTypeList");
		
		if(eTaskTypeList != null) {
			// Only children named EligibleTaskType count here, and the loop stops at the first one
			// carrying a TaskType.
			for(Iterator i=eTaskTypeList.getChildren(); i.hasNext();) {
				eTaskType	= (YFCElement)i.next();
				if(YFCUtils.equals(eTaskType.getNodeName(), "EligibleTaskType") &&
						!YFCUtils.isVoid(eTaskType.getAttribute("TaskType"))) {
					bFound	= true;
					break;
				}
			}
		}

		// Example: a Node with no EligibleTaskTypeList and no WaveNo throws YCP0157, while adding
		// only a WaveNo lets the request through.
		if(!bFound && YFCUtils.isVoid(sWaveNo)) {
			YFCException ex	= new YFCException("YCP0157");
			throw ex;
		}
    	cat.endTimer("validateInputXML ");
    }
    /**
     * Runs the task summary query for the node and builds the response document.
     * 
     * @param oEnv
     * @param inDoc
     * @param outDoc
     */
    private void processGetTaskSummary(YFSContext oEnv, YFCDocument inDoc, YFCDocument outDoc) {
		cat.beginTimer("processGetTaskSummary ");
		YFCElement inElem							= inDoc.getDocumentElement();
		Statement Stmnt								= null;
		ResultSet oRS								= null;

		// populateTaskTypeMap must run before the summary rows are read, because
		// populateTaskDataBuckets looks up each row's task type in taskTypeMap and reads its
		// standard rate UOM.
		populateTaskTypeMap(oEnv, inElem);

		PLTQueryBuilder oPLT = new PLTQueryBuilder();
		// The fresh builder above is replaced by the returned one, which already carries the full
		// SELECT, filters and GROUP BY.
		oPLT = getTaskSummaryWhereClause(oEnv, inElem);
        
		try {
			// The current isolation level is kept so the finally block can put it back after the
			// read.
			int level = YSCExecuteSqlUtil.getConnectionForEntity(oEnv, YFS_TaskDBHome.getInstance()).getTransactionIsolation();
            try
            {
                if(! YFCObject.equals(java.sql.Connection.TRANSACTION_READ_UNCOMMITTED,oEnv.getDBType())) 
				{
                    // Under read-uncommitted the aggregate may count rows that other transactions
                    // have not yet committed.
                    YSCExecuteSqlUtil.getConnectionForEntity(oEnv, YFS_TaskDBHome.getInstance()).setTransactionIsolation(java.sql.Connection.TRANSACTION_READ_UNCOMMITTED); 
				}

                Stmnt = YSCExecuteSqlUtil.getConnectionForEntity(oEnv, YFS_TaskDBHome.getInstance()).createStatement();

				// The builder text is the whole statement, since getTaskSummaryWhereClause starts
				// it with the SELECT list and FROM YFS_TASK.
				oRS = Stmnt.executeQuery(oPLT.getReadableWhereClause(true));

				// The result set is consumed inside makeTaskSummaryOutput, which also runs the
				// user, batch and zone lookups before writing outDoc.
				makeTaskSummaryOutput(oEnv, oRS, inElem, outDoc);

				Stmnt.close();
				oRS.close();
            }
            catch(SQLException sqlex)
            {
                // SQL failures during the read are rethrown wrapped in a YFCException, after the
                // finally block below has run.
                YFCException.throwException(new YFCException(sqlex));
            }
            finally
            {
            try {
                // If the original level was already read-uncommitted there is nothing to restore;
                // any other level is put back.
                if(level != java.sql.Connection.TRANSACTION_READ_UNCOMMITTED)
                    YFCEntityDBHome.resetIsolationLevel(oEnv, level);
            } catch(YFCException ex)  {
				throw new YFCException(ex);
			}
        }
		}
		catch(SQLException ex) {
			// Reached when getting the connection or reading its isolation level fails.
			throw new YFCException(ex);
		}
		cat.endTimer("processGetTaskSummary ");
    }
    /**
     * Used to populate all the TaskTypes for a given <code>Node</code>.
     * 
     * @param oEnv
     * @param inElem
     */
    private void populateTaskTypeMap(YFSContext oEnv, YFCElement inElem) {
    	cat.beginTimer("populateTaskTypeMap ");
		YFS_Task_Type oTaskType			= null;
        List taskList                = null;
		PLTQueryBuilder oPLT = new PLTQueryBuilder();
        // The task-type filter is built first so the organization condition below is joined with
        // AND, or opens the WHERE itself when no task-type filter was added.
        oPLT = appendTaskTypesToWhereClause(oEnv, inElem, oPLT);
        String sNode = inElem.getAttribute("Node");
        // The node is mapped to its organization; when that lookup returns a void code no
        // organization condition is added, so task types from any organization that pass the
        // task-type filter are loaded.
        String organizationCode = YFS_Ship_NodeCustomDBHome.getOrganizationFromNode(oEnv, sNode);

        if (!YFCCommon.isVoid(organizationCode)) {
            if (oPLT.hasQueryAdded()) {
                oPLT.appendAND().appendString("ORGANIZATION_CODE","=",organizationCode.trim());
            } else
                oPLT.appendWHERE().appendString("ORGANIZATION_CODE","=",organizationCode.trim());
        }
        cat.debug("populateTaskTypeMap - sWhereClause : " + oPLT.getReadableWhereClause());
        // Integer.MAX_VALUE as the row limit lets every matching task type through.
        taskList = YFS_Task_TypeDBHome.getInstance().listWithWhere(oEnv, oPLT, Integer.MAX_VALUE);
        for(int ctr=0; ctr < taskList.size(); ctr++){
            oTaskType = (YFS_Task_Type)taskList.get(ctr);
            // Keys are trimmed so that lookups with trimmed result-set values match values padded
            // in the database.
            taskTypeMap.put(oTaskType.getTask_Type().trim(), oTaskType);
        }        
		cat.debug("populateTaskTypeMap - No of Task Types : " + taskTypeMap.size());
		cat.endTimer("populateTaskTypeMap ");
    }
    String sDSG						= "";
    /**
     * 
     * @param ctx
     * @param sEntCode
     * @return
     */
    private static String getInventoryOrganizationCode(YFSContext ctx, String sEntCode)
    {
    	// Falls back to the given code when no organization row matches, so callers always get a
    	// value to place in the IN list.
    	String sInvOrgCode = sEntCode;
    	PLTQueryBuilder oPLT = new PLTQueryBuilder();
    	oPLT.appendWHERE().appendString("ORGANIZATION_CODE","=",sEntCode);
        YFS_Organization oOrg = YFS_OrganizationDBHome.getInstance().selectWithWhere(ctx, oPLT);
        if (oOrg != null)
        {
        	sInvOrgCode = oOrg.getInventory_Organization_Code();
        }
    	return sInvOrgCode;
    }
	/**
	 * This method is used to prepare the where clause for fetching the list of 
	 * Eligible Task Type details for the data security Ents for the logged in user.
	 * @param ctx the environment variable
	 * @return the <code>PLTQueryBuilder</code> object built for the query
	 */
	private PLTQueryBuilder getDataSecurityGroups(YFSContext ctx)
	{
		// The builder starts empty, and an empty builder (hasQueryAdded false) tells
		// getTaskSummaryWhereClause to add no enterprise restriction.
		PLTQueryBuilder oPLTDSG = new PLTQueryBuilder(false);
		// No restriction is built when no organization filter is required, when there is no user,
		// or for a hub user.
		if (!YCPDataFilter.requiresOrganizationFilter(ctx)) return oPLTDSG;
		YCPDataFilter.getFilterOrganizationCode(ctx);
		String listEnterprise = null;
		YFS_User oUser = YCPDataFilter.getUser(ctx);
		if (oUser == null) return oPLTDSG;
		if (oUser.isHubUser()) return oPLTDSG; // dont filter for hub-user
		if (oUser.isEnterpriseUser())
		{
			String sEnterpriseKey = oUser.getOrganization_Key();
			// Enterprise user: e.g. key E1 with inventory organization I1 gives " IN ( 'E1','I1','
			// ')"; the blank entry also admits tasks whose ENTERPRISE_KEY is a single space.
			oPLTDSG.append(" IN ( '" + sEnterpriseKey + "','" + getInventoryOrganizationCode(ctx, sEnterpriseKey) + "',' ')");
		} 
		else if (oUser.isNodeUser()) 
		{
			// Node user: the enterprises this user's data security allows; an empty list leaves
			// the builder empty, so no enterprise restriction is added at all.
			List oList = YCPDataSecurityManager.getInstance().getDataSecurityEnterprises(ctx, ctx.getUserId());
			if (oList.size() > 0)
			{
				oPLTDSG.append(" IN ( ");
				// A blank entry is appended so tasks with a blank enterprise key stay visible; it
				// goes through the same loop as the real enterprises.
				oList.add(" ");
				for (int i=0; i < oList.size(); i++)
				{
					listEnterprise = (String)oList.get(i);
					String sInvOrg = getInventoryOrganizationCode(ctx,listEnterprise);
					// The first entry has no leading comma, and each inventory organization
					// follows its enterprise only when it differs. Example: E1 (inventory I1), E2
					// (inventory E2) and the blank, with no organization row for the blank, give "
					// IN ( 'E1','I1','E2',' ' )".
					if (i == 0)
					{
						oPLTDSG.append("'"+ listEnterprise + "'");
						if (!YFCCommon.equals(listEnterprise,sInvOrg))
						{
							oPLTDSG.append(",'"+ sInvOrg + "'");
						}
					} else
					{
						oPLTDSG.append(",'"+ listEnterprise + "'");
						if (!YFCCommon.equals(listEnterprise,sInvOrg))
						{
							oPLTDSG.append(",'"+ sInvOrg + "'");
						}
					}
				}
				oPLTDSG.append(" )");
			}
		}
		return oPLTDSG;
	}//end of method getDataSecurityGroups
    /**
     * Used to prepare the where clause to get the summary of completed and open tasks for
     * a specified node.
     * 
     * @param oEnv
     * @param inElem
     * @return PLT Object for task summary where clause
     */
    protected PLTQueryBuilder getTaskSummaryWhereClause(YFSContext oEnv, YFCElement inElem) {
		cat.beginTimer("getTaskSummaryWhereClause ");
		String sNode							= inElem.getAttribute("Node");
		String sWaveNo							= inElem.getAttribute("WaveNo");
		String sEnterpriseKey        			= inElem.getAttribute("EnterpriseCode");
		YTimestamp sFromStartNoEarlierThan		= inElem.getYTimestampAttribute("FromStartNoEarlierThan");
		YTimestamp sToStartNoEarlierThan		= inElem.getYTimestampAttribute("ToStartNoEarlierThan");
        // The node's organization limits YFS_TASK rows; when it is void, the WHERE runs straight
        // into the IS_SUMMARY_TASK condition.
        String organizationCode = YFS_Ship_NodeCustomDBHome.getOrganizationFromNode(oEnv, sNode);

    	PLTQueryBuilder oPLTRetVal = new PLTQueryBuilder(false);
		// One row per task type, time window and status, with a row count and a quantity sum; e.g.
		// 12 PICK tasks in status 1100 sharing one window, with quantities adding to 40, come back
		// as one row with TASK_COUNT 12 and TASK_QUANTITY 40.
		oPLTRetVal.append("SELECT "+ YFSEntityDBHome.YANTRA_IDENTIFIER + " TASK_TYPE,START_NO_EARLIER_THAN,FINISH_NO_LATER_THAN,TASK_STATUS,COUNT(*) AS TASK_COUNT,SUM(QUANTITY) AS TASK_QUANTITY"
				+ " FROM YFS_TASK  ");		
        oPLTRetVal.appendWHERE();
        if (!YFCCommon.isVoid(organizationCode)) {
            oPLTRetVal.appendString("ORGANIZATION_CODE","=",organizationCode.trim());
            // The AND is appended only when an organization condition was written before it.
            oPLTRetVal.append(" AND ");
        }

		// Only non-summary tasks in these five statuses are read; populateTaskDataBuckets treats
		// 2000 as completed and 1100, 1200, 1300 and 1400 as open.
		oPLTRetVal.append(" IS_SUMMARY_TASK='N' AND TASK_STATUS IN (");

		oPLTRetVal.append(" '1100', ");
		oPLTRetVal.append(" '1400', ");
		oPLTRetVal.append(" '1300', ");
		oPLTRetVal.append(" '1200', ");
		oPLTRetVal.append(" '2000' ) ");

		// get the list of eligible task-types, based on the attributes of the root-element, get the required where-clause portion
		oPLTRetVal = appendTaskTypesToWhereClause(oEnv, inElem, oPLTRetVal);

		// WaveNo is an optional attribute
		if(!YFCUtils.isVoid(sWaveNo)) {
			// WAVE_NO narrows the rows on top of the task-type filter, which may itself have been
			// derived from the same wave.
			oPLTRetVal.appendAND().appendString("WAVE_NO", "=", sWaveNo);
		}

		if ( !YFCUtils.isVoid(sEnterpriseKey) ) {
			// ENTERPRISE_KEY comes from the input's EnterpriseCode; the data security list below
			// may add a second ENTERPRISE_KEY condition, and a row must meet both.
			oPLTRetVal.appendAND().appendString("ENTERPRISE_KEY","=",sEnterpriseKey);
		}

		PLTQueryBuilder oPLTDSG = new PLTQueryBuilder(false);
		oPLTDSG = getDataSecurityGroups(oEnv);
		// The fragment from getDataSecurityGroups starts with " IN (", so " AND ENTERPRISE_KEY "
		// is written first to complete the condition.
		if (oPLTDSG.hasQueryAdded())
		{
			oPLTRetVal.append(" AND ENTERPRISE_KEY ");
			oPLTRetVal.appendQueryBuilder(oPLTDSG);
		}

		// The From and To bounds compare START_NO_EARLIER_THAN inclusively, and either one can be
		// given alone.
		if(sFromStartNoEarlierThan != null) {
			oPLTRetVal.appendAND().appendYDate("START_NO_EARLIER_THAN", ">=", sFromStartNoEarlierThan);
		}
		
		if(sToStartNoEarlierThan != null) {
			oPLTRetVal.appendAND().appendYDate("START_NO_EARLIER_THAN", "<=", sToStartNoEarlierThan);
		}

		// Grouping matches the selected non-aggregate columns, so each result row becomes one
		// bucket entry in populateTaskDataBuckets.
		oPLTRetVal.appendGroupBy("TASK_TYPE,START_NO_EARLIER_THAN,FINISH_NO_LATER_THAN,TASK_STATUS ");

		cat.debug("getTaskSummaryWhereClause : "+ oPLTRetVal.getReadableWhereClause());
		cat.endTimer("getTaskSummaryWhereClause ");
		return oPLTRetVal;
    }
    
    /**
     * This method is used to append the Eligible Task Type portion to the where clause,
     * based on the attributes of the root-element [passed in as an argument] 
     * 
     * @param oEnv	the environment variable
     * @param inElem the instance of the root-element
     * @param oPLT	the <code>PLTQueryBuilder</code> to which the Eligible Task Type portion is being appended
     * @return	the where clause with the Eligible Task Type portion appended to the existing clause
     */
    private PLTQueryBuilder appendTaskTypesToWhereClause(YFSContext oEnv, YFCElement inElem, PLTQueryBuilder oPLT) {
		cat.beginTimer("appendTaskTypesToWhereClause ");
		boolean bGetTaskTypeFromWave		= false;
		Set TaskTypeSet			= new HashSet();
		String sTaskType			= "";
		YFCElement oTaskType			= null;
        YFCElement oTaskTypeList	= inElem.getChildElement("EligibleTaskTypeList");
        YFCNodeList oTaskTypes		= null;
        
        // The explicit list is used only when it has at least one EligibleTaskType element; a
        // missing list, or one without such elements, falls back to the wave.
        if(oTaskTypeList != null) {
			oTaskTypes	= oTaskTypeList.getElementsByTagName("EligibleTaskType");
        	if(oTaskTypes.getLength() > 0) {
				// Iterates every child of the list, not just EligibleTaskType elements, and keeps
				// the non-void TaskType values; the set removes duplicates.
				for(Iterator i=oTaskTypeList.getChildren(); i.hasNext(); ) {
					oTaskType	= (YFCElement)i.next();
					sTaskType	= oTaskType.getAttribute("TaskType");
					
					if(!YFCUtils.isVoid(sTaskType)) {
						TaskTypeSet.add(sTaskType);
					}
				}

				// If EligibleTaskType elements exist but none carries a TaskType, no task-type
				// condition is added and the wave is not consulted, so task type is left
				// unrestricted.
				if(TaskTypeSet.size() > 0) {
	        		// WHERE opens the clause when the builder is still empty; otherwise the IN
	        		// list is joined to earlier conditions with AND.
	        		if(!oPLT.hasQueryAdded()) {
	        			oPLT.appendWHERE();
	        		} else {
	        			oPLT.appendAND();
	        		}
        			oPLT.appendStringForIN("TASK_TYPE", (String[])TaskTypeSet.toArray(new String[TaskTypeSet.size()]));
				}
        	} else {
        		bGetTaskTypeFromWave	= true;
        	}
        } else {
        	bGetTaskTypeFromWave	= true;
        }

		// TaskTypeList was not given, so get the task-types from the wave
        if(bGetTaskTypeFromWave) {
			// fetchTaskTypesInWave also merges listed types, but this branch runs only when the
			// list has no EligibleTaskType element, so here the result holds only types found in
			// YFS_TASK for the wave and node.
			List oTaskList = fetchTaskTypesInWave(oEnv, inElem);
			
			// An empty wave result adds no condition, leaving task type unrestricted.
			if(oTaskList.size() > 0) {
        		if(!oPLT.hasQueryAdded()) {
        			oPLT.appendWHERE();
        		} else {
        			oPLT.appendAND();
        		}
    			oPLT.appendStringForIN("TASK_TYPE", (String[])oTaskList.toArray(new String[oTaskList.size()]));
			}
        }
		cat.debug("appendTaskTypesToWhereClause : "+ oPLT.getReadableWhereClause());
		cat.endTimer("appendTaskTypesToWhereClause ");
		
		return oPLT;
		
    }    
    /**
     * This method is used to append the Eligible Task Type portion to the where clause,
     * based on the attributes of the root-element [passed in as an argument] 
     * 
     * @param oEnv	the environment variable
     * @param inElem the instance of the root-element
     * @param sRetVal	the where clause to which the Eligible Task Type portion is being appended
     * @return	the where clause with the Eligible Task Type portion appended to the existing clause
     */
    private String appendTaskTypesToWhereClause(YFSContext oEnv, YFCElement inElem, String sRetVal) {
		cat.beginTimer("appendTaskTypesToWhereClause ");
		boolean bGetTaskTypeFromWave		= false;
		Set TaskTypeSet			= new HashSet();
		String sTaskType			= "";
		YFCElement oTaskType			= null;
        YFCElement oTaskTypeList	= inElem.getChildElement("EligibleTaskTypeList");
        YFCNodeList oTaskTypes		= null;
        
        // Chooses the task-type source in the same way as the builder overload, but writes the
        // condition into a plain string.
        if(oTaskTypeList != null) {
			oTaskTypes	= oTaskTypeList.getElementsByTagName("EligibleTaskType");
        	if(oTaskTypes.getLength() > 0) {
				for(Iterator i=oTaskTypeList.getChildren(); i.hasNext(); ) {
					oTaskType	= (YFCElement)i.next();
					sTaskType	= oTaskType.getAttribute("TaskType");
					
					if(!YFCUtils.isVoid(sTaskType)) {
						TaskTypeSet.add(sTaskType);
					}
				}

				if(TaskTypeSet.size() > 0) {
        			// A void input string starts the clause with WHERE, otherwise with AND; e.g.
        			// an empty start and types PICK and PUT give WHERE TASK_TYPE IN ( 'PICK',
        			// 'PUT' ) with extra spaces, in set iteration order.
        			if(YFCUtils.isVoid(sRetVal))
        				sRetVal	= sRetVal + " WHERE TASK_TYPE IN ( ";
        			else
        				sRetVal	= sRetVal + " AND TASK_TYPE IN ( ";
        			
        			for(Iterator j=TaskTypeSet.iterator(); j.hasNext(); ) {
        				String sUniqueTaskType = (String)j.next();
        				
        				// The comma is left off after the last value by checking whether the
        				// iterator has more.
        				if(j.hasNext()) {
        					sRetVal = sRetVal + " '" + sUniqueTaskType.trim() + "', ";
        				} else {
        					sRetVal = sRetVal + " '" + sUniqueTaskType.trim() + "' ";
        				}
					}
        			sRetVal	= sRetVal + " ) ";
				}
        	} else {
        		bGetTaskTypeFromWave	= true;
        	}
        } else {
        	bGetTaskTypeFromWave	= true;
        }

		// TaskTypeList was not given, so get the task-types from the wave
        if(bGetTaskTypeFromWave) {
			List oTaskList = fetchTaskTypesInWave(oEnv, inElem);
			
			if(oTaskList.size() > 0) {
        		if(YFCUtils.isVoid(sRetVal))
        			sRetVal	= sRetVal + " WHERE TASK_TYPE IN ( ";
        		else
        			sRetVal	= sRetVal + " AND TASK_TYPE IN ( ";

				// Values are trimmed and quoted, void entries are skipped, and the last index gets
				// no trailing comma.
				for(int j = 0; j < oTaskList.size(); j++) {
        			sTaskType = (String)oTaskList.get(j);
					
        			if(!YFCUtils.isVoid(sTaskType)) {
        				if(j < oTaskList.size()-1) {
        					sRetVal = sRetVal + " '" + sTaskType.trim() + "', ";
        				} else {
        					sRetVal = sRetVal + " '" + sTaskType.trim() + "' ";
        				}
        			}
				}
        			sRetVal	= sRetVal + " ) ";
			}
        }
		cat.debug("appendTaskTypesToWhereClause : "+ sRetVal);
		cat.endTimer("appendTaskTypesToWhereClause ");
		
    	return sRetVal;
		
    }    
    /**
     * Used to prepare the response XML of the summary of completed and open tasks for
     * a specified node.
     * 
     * @param oEnv
     * @param oRS
     * @param inElem
     * @param outDoc
     */
    private void makeTaskSummaryOutput(YFSContext oEnv, ResultSet oRS, YFCElement inElem, YFCDocument outDoc) {
		cat.beginTimer("makeTaskSummaryOutput ");
		// The getTaskSummary API template decides which attributes and child elements are written;
		// without a template the call fails with YCP0048.
		YFCDocument oInTemplateXML	= YCPTemplateManager.getInstance()
										.getAPITemplate(oEnv, "getTaskSummary", null, null);

		if(oInTemplateXML == null)
			throw new YFCException("YCP0048");
		
		// Order matters: the task buckets are read from the open result set first, then users,
		// batches and zones are loaded, and only then is the output built from the filled fields.
		populateTaskDataBuckets(oEnv, oInTemplateXML.getDocumentElement(), oRS);
		populateUserList(oEnv, inElem);
		populateOpenBatchesForTaskTypes(oEnv, inElem, oInTemplateXML.getDocumentElement());
		populateByZoneMap(oEnv, inElem, oInTemplateXML.getDocumentElement());
		prepareTaskSummaryOutputXML(oEnv, inElem, outDoc, oInTemplateXML.getDocumentElement());
		cat.endTimer("makeTaskSummaryOutput ");
    }
    /**
     * Used to prepare the response XML of the summary of completed, open and 
     * past due tasks for a specified node.
     * 
     * @param oEnv
     * @param inElem
     * @param outDoc
     * @param templateRoot
     */
    private void prepareTaskSummaryOutputXML(YFSContext oEnv, YFCElement inElem, 
									YFCDocument outDoc, YFCElement templateRoot) {
		cat.beginTimer("prepareTaskSummaryOutputXML ");

		try {
		YFS_Task_Type oTaskType				= null;
		YFCElement outRoot						= null;
		YFCElement templateByTaskTypeList	= null;
		YFCElement templateByTaskType		= null;
		YFCElement outByTaskTypeList		= null;

		// Both timestamps are taken once, so CurrentTime and EndOfDay refer to the same moment for
		// the whole response.
		YTimestamp tNow						= YTimestamp.newTimestamp();
		YTimestamp tEndOfDay				= YTimestamp.newTimestamp();
		tEndOfDay.setEndOfDay();

		outRoot	= outDoc.getDocumentElement();

		if(outRoot == null) return;
		
		// Each root attribute is written when the template root has no attributes at all or names
		// it; e.g. a template root carrying only Node gets Node and none of the other three.
		if(templateRoot != null && 
				(templateRoot.getAttributes().size() == 0 || 
						templateRoot.hasAttribute("CurrentTime")))
			outRoot.setDateTimeAttribute("CurrentTime", tNow);

		if(templateRoot != null && 
				(templateRoot.getAttributes().size() == 0 || 
						templateRoot.hasAttribute("NumberOfUsersLoggedIn")))
			outRoot.setIntAttribute("NumberOfUsersLoggedIn", iTotalUserLoggedIn);

		if(templateRoot != null && 
				(templateRoot.getAttributes().size() == 0 || 
						templateRoot.hasAttribute("EndOfDay")))			
			outRoot.setDateTimeAttribute("EndOfDay", tEndOfDay);

		if(templateRoot != null && 
				(templateRoot.getAttributes().size() == 0 || 
						templateRoot.hasAttribute("Node")))			
			outRoot.setAttribute("Node", inElem.getAttribute("Node"));				
		
		// templateRoot is read here without a null test; makeTaskSummaryOutput passes the root of
		// a template it has already checked for null.
		templateByTaskTypeList	= templateRoot.getChildElement("ByTaskTypeList");
		
		// Without ByTaskTypeList or ByTaskType in the template, the response stops after the root
		// attributes.
		if(templateByTaskTypeList == null) return;

		outByTaskTypeList	= outRoot.createChild("ByTaskTypeList");

		templateByTaskType	= templateByTaskTypeList.getChildElement("ByTaskType");
		
		if(templateByTaskType == null) return;
		
		// One ByTaskType is written for each task type loaded by populateTaskTypeMap, including
		// types with no tasks, whose counts default to zero; HashMap iteration order decides the
		// element order.
		Set taskTypeKeySet	= taskTypeMap.keySet();
		
		if(!taskTypeKeySet.isEmpty()) {
			for(Iterator i=taskTypeKeySet.iterator(); i.hasNext();) {
				oTaskType	= (YFS_Task_Type)taskTypeMap.get(i.next());
				createByTaskTypeChildNode(oEnv, oTaskType, outByTaskTypeList, templateByTaskType, templateRoot);
			}
		}
	} finally {
		cat.endTimer("prepareTaskSummaryOutputXML ");
	}	
    }
    /**
     * This method is used to create the corresponding elements under <code>ByTaskType</code>
     * for the attributes that are described as attributes in the API Input Template XML.
     * 
     * @param oEnv			The environment variable
     * @param oTaskType		Instance of the Task Type for which the data is to be populated
     * @param outByTaskTypeList	Instance of the BY TASK TYPE LIST element under the output xml
     * @param templateRoot	This references to the root-element of the Template XML
     */
    private void createByTaskTypeChildNode(YFSContext oEnv, YFS_Task_Type oTaskType, 
									YFCElement outByTaskTypeList, YFCElement templateByTaskType, 
									YFCElement templateRoot) {
		cat.beginTimer("createByTaskTypeChildNode ");
		// isZoneInfoReqd walks the template again for each task type, and the answer is the same
		// every time.
		boolean bByZoneNeeded	= isZoneInfoReqd(oEnv, templateRoot);
		String sTaskType	= oTaskType.getTask_Type().trim();
		YFCElement outByTaskType = outByTaskTypeList.createChild("ByTaskType");
		
		// Same template rule as the root: a ByTaskType template without attributes means every
		// attribute is written.
		if(templateByTaskType.getAttributes().size() == 0 || 
				templateByTaskType.hasAttribute("TaskType")) {
			outByTaskType.setAttribute("TaskType", oTaskType.getTask_Type());
        }
		if(templateByTaskType.getAttributes().size() == 0 || 
				templateByTaskType.hasAttribute("TaskTypeName")) {
				outByTaskType.setAttribute("TaskTypeName", oTaskType.getTask_Type_Name());
        }
		if(templateByTaskType.getAttributes().size() == 0 || 
				templateByTaskType.hasAttribute("ActivityGroupId")) {
				outByTaskType.setAttribute("ActivityGroupId", oTaskType.getActivity_Group_Id());
        }
		if(templateByTaskType.getAttributes().size() == 0 || 
				templateByTaskType.hasAttribute("StandardRate")) {
				outByTaskType.setAttribute("StandardRate", oTaskType.getStandard_Rate());
        }
		if(templateByTaskType.getAttributes().size() == 0 || 
				templateByTaskType.hasAttribute("StandardRateUom")) {
				outByTaskType.setAttribute("StandardRateUom", oTaskType.getStandard_Rate_Uom());
        }

		if(templateByTaskType.getAttributes().size() == 0 || 
				templateByTaskType.hasAttribute("UsersLoggedInWithSkillSet")) {
        	// A task type with no logged-in users gets 0; the two branches use different setters
        	// but both write the stored count or zero.
        	if(loggedInUserList.containsKey(sTaskType))
        		outByTaskType.setIntAttribute("UsersLoggedInWithSkillSet", 
        				((Integer)loggedInUserList.get(sTaskType)).intValue());
        	else
        		outByTaskType.setAttribute("UsersLoggedInWithSkillSet", 0L);
        }
		
		if(templateByTaskType.getAttributes().size() == 0 || 
				templateByTaskType.hasAttribute("UsersWithSkillSet")) {
        	// Example: 3 constrained users listing PICK plus 2 users with no constraints give
        	// UsersWithSkillSet 5 for PICK, and a type nobody lists still gets 2.
        	if(masterUserList.containsKey(sTaskType))
        		outByTaskType.setIntAttribute("UsersWithSkillSet", 
        				((Integer)masterUserList.get(sTaskType)).intValue()+iNumberOfNoConstraintUsers);
        	else
        		outByTaskType.setIntAttribute("UsersWithSkillSet", iNumberOfNoConstraintUsers);
        }

		if(templateByTaskType.getAttributes().size() == 0 || 
				templateByTaskType.hasAttribute("NumberOfCompletedTasks")) {
        	// Totals are counts or quantities depending on the type's standard rate UOM, as summed
        	// in updateDataMap.
        	if(completedTasks.containsKey(sTaskType))
        		outByTaskType.setIntAttribute("NumberOfCompletedTasks", 
        				((Integer)(completedTasks.get(sTaskType))).intValue());
        	else
        		outByTaskType.setIntAttribute("NumberOfCompletedTasks", 0);
        }

		if(templateByTaskType.getAttributes().size() == 0 || 
				templateByTaskType.hasAttribute("NumberOfOpenTasksPastDue")) {
        	// Past-due tasks are also inside the open totals, since populateTaskDataBuckets adds
        	// every open row to openTasks as well.
        	if(pastDueTasks.containsKey(sTaskType)) {
        		outByTaskType.setIntAttribute("NumberOfOpenTasksPastDue", 
        				((Integer)pastDueTasks.get(sTaskType)).intValue());
        	} else {
        		outByTaskType.setIntAttribute("NumberOfOpenTasksPastDue", 0);
        	}
        }

		if(templateByTaskType.getAttributes().size() == 0 || 
				templateByTaskType.hasAttribute("NumberOfOpenBatches")) {
        	if(openBatches.containsKey(sTaskType)) {
        		outByTaskType.setIntAttribute("NumberOfOpenBatches", 
        				((Integer)openBatches.get(sTaskType)).intValue());
        	} else {
        		outByTaskType.setIntAttribute("NumberOfOpenBatches", 0);
        	}
        }

		if(templateByTaskType.getAttributes().size() == 0 || 
				templateByTaskType.hasAttribute("NumberOfOpenTasks")) {
        	// Once called, createOpenTasksNode writes NumberOfOpenTasks unconditionally, and
        	// PersonHoursReqd and NumberOfTasksExpectedToBePastDue subject to the template.
        	createOpenTasksNode(oTaskType, outByTaskType, templateByTaskType);
        }

        // ByZoneList is written only when the template has the full ByTaskTypeList, ByTaskType,
        // ByZoneList, ByZone chain.
        if(bByZoneNeeded) {
    		createByZoneNode(oTaskType, outByTaskType, templateByTaskType);
        }		
		cat.endTimer("createByTaskTypeChildNode ");
    }
    /**
     * This method is used to create the corresponding elements under <code>OpenTasks</code>
     * to arrive at the <code>ExpectedStartNoEarlierThan</code> and <code>ExpectedFinishNoLaterThan</code>
     * 
     * @param oTaskType
     * @param outByTaskType
     * @param templateByTaskType
     */
    private void createOpenTasksNode(YFS_Task_Type oTaskType, YFCElement outByTaskType, YFCElement templateByTaskType) {
		cat.beginTimer("createOpenTasksNode ");
		boolean bRaiseAlert					= false;
		YFCElement eLastOpenTaskNode			= null;
		YTimestamp startDate				= null;
		YTimestamp endDate					= null;
		YTimestamp previousEndDate			= null;
		String sKey							= "";
		// Used only when a key lacks a second caret; keys built in populateTaskDataBuckets have
		// the form type^start^finish, so both parts are normally read from the key.
		String sStartNoEarlierThan			= YTimestamp.getLowTimestamp().toString();
		String sFinishNoLaterThan			= YTimestamp.getHighTimestamp().toString();
		String sTaskType					= oTaskType.getTask_Type().trim();
		// In the arithmetic below the standard rate acts as tasks per hour for one user: effort in
		// hours is the task count divided by it.
		long iStandardRate					= oTaskType.getStandard_Rate();
		double dEffortReqd					= 0.0D;
		double dHoursAvailable				= 0.0D;
		double dExtraHoursReqd				= 0.0D;
		int numUsersLoggedIn				= 0;
		int openTaskCount					= 0;
		int expectedBacklogCount			= 0;
		int iStartIndex						= 0;
		int iEndIndex						= 0;
		int iTotalTaskCnt					= 0;
		int iTotalExpectedBacklog			= 0;
		double dTotalPersonHrsReqd			= 0.0D;
		int iCtr							= 1;
		YFCElement openTaskElem				= null;
		YFCElement openTasksElem				= outByTaskType.createChild("OpenTasks");

		// The head count for available hours is the logged-in users whose most recent task was
		// this type; zero users means zero available hours for every window.
		if(loggedInUserList.containsKey(sTaskType)) {
			numUsersLoggedIn	= ((Integer)loggedInUserList.get(sTaskType)).intValue();
		}

		// Keys are sorted as strings, so SeqNo follows the order of type, then start text, then
		// finish text.
		SortedSet openTaskKeySet	= new TreeSet(openTasks.keySet());

		for(Iterator i=openTaskKeySet.iterator(); i.hasNext();) {
			YTimestamp tNow = YTimestamp.newTimestamp(); 
			sKey	= (String)i.next();
			cat.debug("key="+sKey);

			openTaskCount	= ((Integer)openTasks.get(sKey)).intValue();
			iStartIndex		= sKey.indexOf("^");
			
			// Only keys whose text before the first caret equals this task type are used; keys of
			// other types are skipped without taking a SeqNo.
			if(iStartIndex != -1 && YFCUtils.equals(sKey.substring(0, iStartIndex), sTaskType)) {
				openTaskElem	= openTasksElem.createChild("OpenTask");
				iEndIndex		= sKey.indexOf("^", iStartIndex+1);
				
				if(iEndIndex != -1) {
					sStartNoEarlierThan	= sKey.substring(iStartIndex+1, iEndIndex);
					sFinishNoLaterThan	= sKey.substring(iEndIndex+1);
				}
				
				startDate	= YTimestamp.newTimestamp(sStartNoEarlierThan);
				endDate		= YTimestamp.newTimestamp(sFinishNoLaterThan);
				// Window length in hours; e.g. 08:00 to 12:00 gives 4.0.
				dHoursAvailable		= (endDate.getTime() - startDate.getTime()) / (1000 * 60 * 60.0);

				// Example: 120 open tasks at rate 20 need 6.0 hours; a rate of zero or less gives
				// zero effort.
				if(iStandardRate > 0)
					dEffortReqd			= (double)openTaskCount/iStandardRate;
		        else
		        	dEffortReqd			= 0.0;
				
				iTotalTaskCnt		+= openTaskCount;
				dTotalPersonHrsReqd	+= dEffortReqd;
				
				// Backlog is what the window's capacity cannot absorb: 120 tasks, 4 hours, 1 user
				// and rate 20 give (int)(120 - 80) = 40; negative results are clamped to 0.
				expectedBacklogCount	= (int)(openTaskCount - dHoursAvailable * numUsersLoggedIn * iStandardRate);
				expectedBacklogCount	= (expectedBacklogCount > 0) ? expectedBacklogCount : 0;
				iTotalExpectedBacklog	+= expectedBacklogCount;
				
				openTaskElem.setDateTimeAttribute("StartNoEarlierThan", startDate);

                if (YFCDateUtils.GTE(endDate,YTimestamp.getHighTimestamp(),false) ||
                        YFCDateUtils.LTE(endDate,YTimestamp.getLowTimestamp(),false))
                    openTaskElem.setAttribute("FinishNoLaterThan", " ");
                else openTaskElem.setDateTimeAttribute("FinishNoLaterThan", endDate);
				openTaskElem.setAttribute("TaskCount", openTaskCount);
				openTaskElem.setAttribute("ExpectedBacklogTaskCount", expectedBacklogCount);
				
				openTaskElem.setDoubleAttribute("PersonHoursReqd", dEffortReqd);
				openTaskElem.setDoubleAttribute("PersonHoursAvailable", dHoursAvailable * numUsersLoggedIn);
		        openTaskElem.setAttribute("PersonHoursReqdInTimeFormat",
		        			getDoubleInTimeFormat(dEffortReqd));
					
				// Extra hours are the shortfall of capacity against effort: 6.0 needed and 4.0
				// available give 2.0, otherwise 0.
				if (dHoursAvailable * numUsersLoggedIn < dEffortReqd) {
					dExtraHoursReqd = dEffortReqd - dHoursAvailable * numUsersLoggedIn;
				} else {
					dExtraHoursReqd = 0.0;
				}
				
				// From the second OpenTask on, the schedule chains from the previous row's
				// ExpectedFinishNoLaterThan, found by SeqNo.
				if(iCtr > 1) {						
					eLastOpenTaskNode	= getLastOpenTaskNode(openTasksElem, iCtr-1);
					previousEndDate		= eLastOpenTaskNode.getYTimestampAttribute("ExpectedFinishNoLaterThan");
					
					if (previousEndDate != null) {
                            // When the previous finish is at or after this start, this row begins
                            // where the previous one ends and runs for the available plus extra
                            // hours, or for the effort hours when there is no shortfall.
                            if (previousEndDate.gte(startDate,false)) {

						openTaskElem.setDateTimeAttribute("ExpectedStartNoEarlierThan", previousEndDate);

                                // With a shortfall but an open-ended window (finish at or past the
                                // high timestamp) neither branch fires, no
                                // ExpectedFinishNoLaterThan is written, and the next row then
                                // takes the branch for a null previous finish.
                                if (dExtraHoursReqd > 0.0 && (!endDate.gte(YTimestamp.getHighTimestamp(),false))) {
									YFCDateUtils.addSeconds(previousEndDate,
												(int)((dHoursAvailable * numUsersLoggedIn + dExtraHoursReqd) * 60 * 60));
							openTaskElem.setDateTimeAttribute("ExpectedFinishNoLaterThan", previousEndDate);
						} else if (dExtraHoursReqd <= 0) {
							YFCDateUtils.addSeconds(previousEndDate, (int)(dEffortReqd * 60 * 60));
							openTaskElem.setDateTimeAttribute("ExpectedFinishNoLaterThan", previousEndDate);
						}
					} else {
						
                                // Previous finish is before this start: the row starts at its own
                                // start, moved up to now if that is already past, and a shortfall
                                // extends the window end by the extra hours.
                                if (YFCDateUtils.LT(startDate, tNow,true)) startDate = tNow;
						openTaskElem.setDateTimeAttribute("ExpectedStartNoEarlierThan", startDate);

                                if (dExtraHoursReqd > 0.0 && (!endDate.gte(YTimestamp.getHighTimestamp(),false))) {
									YFCDateUtils.addSeconds(endDate,(int)(dExtraHoursReqd * 60 * 60));
							openTaskElem.setDateTimeAttribute("ExpectedFinishNoLaterThan", endDate);
						} else if (dExtraHoursReqd <= 0) {
							YFCDateUtils.addSeconds(startDate,(int)(dEffortReqd * 60 * 60));
							openTaskElem.setDateTimeAttribute("ExpectedFinishNoLaterThan", startDate);
						}
					}
					}
					else {
                            // No previous expected finish: the start is clamped to now and the
                            // finish is written as a single space.
                            if (YFCDateUtils.LT(startDate, tNow,true)) startDate = tNow;
							openTaskElem.setAttribute("ExpectedStartNoEarlierThan", startDate);
							openTaskElem.setAttribute("ExpectedFinishNoLaterThan", " ");

                    } 
					openTaskElem.setIntAttribute("SeqNo", iCtr);
				} else {
                        // First row: the start is clamped to now; e.g. a 08:00 to 12:00 window
                        // with a 2.0 hour shortfall gets an expected finish of 14:00, and with no
                        // shortfall and 3.0 effort hours the finish is the start plus 3 hours.
                        if (YFCDateUtils.LT(startDate, tNow,true)) startDate = tNow;
					openTaskElem.setIntAttribute("SeqNo", iCtr);
					openTaskElem.setDateTimeAttribute("ExpectedStartNoEarlierThan", startDate);

                        if (dExtraHoursReqd > 0.0 && (!endDate.gte(YTimestamp.getHighTimestamp(),false))) {
								YFCDateUtils.addSeconds(endDate,(int)(dExtraHoursReqd * 60 * 60));
						openTaskElem.setDateTimeAttribute("ExpectedFinishNoLaterThan", endDate);
					} else if (dExtraHoursReqd <= 0) {
						YFCDateUtils.addSeconds(startDate,(int)(dEffortReqd * 60 * 60));
						openTaskElem.setDateTimeAttribute("ExpectedFinishNoLaterThan", startDate);
					}
				}
				// SeqNo is set in every branch before this increment, so getLastOpenTaskNode finds
				// iCtr-1 on the next matching key.
				iCtr++;

				// Same test as the shortfall: effort above capacity flags the row and, through
				// bRaiseAlert, the ByTaskType element.
				if(dEffortReqd > dHoursAvailable * numUsersLoggedIn) {
	                openTaskElem.setAttribute("RaiseAlert", "Y");
	                if(!bRaiseAlert) bRaiseAlert = true;
				} else {
					openTaskElem.setAttribute("RaiseAlert", "N");
				}
			}
	    }

		if(bRaiseAlert) {
			outByTaskType.setAttribute("RaiseAlert", "Y");
		}

		if(templateByTaskType.getAttributes().size() == 0 || 
				templateByTaskType.hasAttribute("PersonHoursReqd")) {
        	outByTaskType.setAttribute("PersonHoursReqd", dTotalPersonHrsReqd);
        }
        // Unlike the other totals, the hh:mm form is written only when the template names it; a
        // template without attributes does not get it.
        if (templateByTaskType.hasAttribute("PersonHoursReqdInTimeFormat"))
        {
        outByTaskType.setAttribute("PersonHoursReqdInTimeFormat", 
        			getDoubleInTimeFormat(dTotalPersonHrsReqd));
        }
		if(templateByTaskType.getAttributes().size() == 0 || 
				templateByTaskType.hasAttribute("NumberOfTasksExpectedToBePastDue")) {
        	outByTaskType.setAttribute("NumberOfTasksExpectedToBePastDue", iTotalExpectedBacklog);
        }
		// Sum of TaskCount over this type's OpenTask rows, written regardless of the template.
		outByTaskType.setAttribute("NumberOfOpenTasks", iTotalTaskCnt);
		cat.endTimer("createOpenTasksNode ");
    }
    /**
     * Used to update the data-map with pre-populated Completed and Open Tasks data.
     * 
     * @param oEnv			The environment variable
     * @param oMap			HashMap in which the data is to be populated
     * @param sMapKey		The key under which the data is accumulated
     * @param iTaskCnt		The task count, added unless the standard rate UOM is "02"
     * @param iTaskQty		The task quantity, added when the standard rate UOM is "02"
     * @param sStandardRateUom	The standard rate UOM of the task type
     */
    private void updateDataMap(YFSContext oEnv, HashMap oMap, String sMapKey, int iTaskCnt, int iTaskQty, String sStandardRateUom) {
		cat.beginTimer("updateDataMap ");
    	Integer iExistingVal	= null;
    	int iValToBeAdded = 0;
    	
    	// Example: UOM "02" with count 3 and quantity 25 adds 25; any other UOM adds 3.
    	if(YFCUtils.equals(sStandardRateUom,"02")) {
    		iValToBeAdded = iTaskQty;
    	} else {
    		iValToBeAdded = iTaskCnt;
    	}

    	// Keys are trimmed on both lookup and store; an existing 10 plus 3 becomes 13.
    	if(oMap.containsKey(sMapKey.trim())) {
    		iExistingVal	= (Integer)oMap.get(sMapKey.trim());
    		oMap.put(sMapKey.trim(), new Integer(iExistingVal.intValue() + iValToBeAdded));
		} else {
			oMap.put(sMapKey.trim(), new Integer(iValToBeAdded));
		}
		cat.endTimer("updateDataMap ");
    }
    /**
     * Used to populate data-sets like <code>CompletedTasks</code>,
     * <code>OpenTasks</code> etc.
     * 
     * @param oEnv
     * @param templateElem
     * @param oRS
     */
    private void populateTaskDataBuckets(YFSContext oEnv, YFCElement templateElem, ResultSet oRS) {
		cat.beginTimer("populateTaskDataBuckets ");
		String sTaskStatus							= "";
		String sTaskType							= "";
    	String sStandardRateUOM = "";
		YTimestamp FinishNoLaterThan				= null;
		YTimestamp StartNoEarlierThan				= null;
		YTimestamp currentDate						= YTimestamp.newTimestamp();
		int iTaskCnt								= 0;
		int iTaskQty								= 0;
		YFS_Task_Type oTaskType						= null;

		try {
		while(oRS.next()) {
			// Each row is one (type, start, finish, status) group from the summary query.
			sTaskStatus			= oRS.getString("TASK_STATUS").trim();
			sTaskType			= oRS.getString("TASK_TYPE").trim();
			iTaskCnt			= oRS.getInt("TASK_COUNT");
			iTaskQty			= oRS.getInt("TASK_QUANTITY");

			StartNoEarlierThan	=	YTimestamp.newTimestamp(
									oRS.getTimestamp("START_NO_EARLIER_THAN").getTime());
			FinishNoLaterThan	=	YTimestamp.newTimestamp(
									oRS.getTimestamp("FINISH_NO_LATER_THAN").getTime());
			
			// The type must be present in taskTypeMap; its standard rate UOM decides count or
			// quantity for every bucket below.
			oTaskType		=(YFS_Task_Type)taskTypeMap.get(sTaskType.trim());
			sStandardRateUOM = oTaskType.getStandard_Rate_Uom().trim();
			
			if(YFCUtils.equals(sTaskStatus, "2000")) {
				updateDataMap(oEnv, completedTasks, sTaskType, iTaskCnt, iTaskQty, sStandardRateUOM);
			} else if(YFCUtils.equals(sTaskStatus, "1100")||
						YFCUtils.equals(sTaskStatus, "1200")||
						YFCUtils.equals(sTaskStatus, "1300") ||
						YFCUtils.equals(sTaskStatus, "1400")) {
				// Open rows whose finish has passed go to pastDueTasks and still go to openTasks
				// below.
				if(currentDate.gt(FinishNoLaterThan, false)) {
					updateDataMap(oEnv, pastDueTasks, sTaskType, iTaskCnt, iTaskQty, sStandardRateUOM);
				}
				
				// Open rows with the same type and window but different statuses share one key, so
				// updateDataMap sums them; e.g. 5 in 1100 and 7 in 1200 give 12.
				updateDataMap(oEnv, openTasks, sTaskType + "^" + StartNoEarlierThan.getString() + "^" + FinishNoLaterThan.getString(), 
						iTaskCnt, iTaskQty, sStandardRateUOM);
			}
		}
		}
		catch(SQLException sqlex) {
			// SQL errors while reading rows are rethrown wrapped in a YFCException.
			YFCException.throwException(new YFCException(sqlex));
		}
		cat.endTimer("populateTaskDataBuckets ");
    }
    /**
     * Used to populate data corresponding to Open Batches.
     * 
     * @param oEnv
     * @param inElem
     * @param templateRoot
     */
    private void populateOpenBatchesForTaskTypes(YFSContext oEnv, YFCElement inElem, 
							YFCElement templateRoot) {
		cat.beginTimer("populateOpenBatchesForTaskTypes ");
		try {
		Statement Stmnt						= null;
		ResultSet oRS						= null;
		// Skips the batch query when the template does not ask for NumberOfOpenBatches.
		boolean bBatchInfoReqd				= isBatchInfoReqd(oEnv, templateRoot);
		
		if(!bBatchInfoReqd)	return;
		
		String sNode						= inElem.getAttribute("Node").trim();
		String sWaveNo						= inElem.getAttribute("WaveNo");
		String sSqlStmnt					= "";
        String organizationCode = YFS_Ship_NodeCustomDBHome.getOrganizationFromNode(oEnv, sNode);
		sSqlStmnt	= " SELECT "+ YFSEntityDBHome.YANTRA_IDENTIFIER+" COUNT(*) AS COUNT,TASK_TYPE FROM YFS_BATCH ";
		PLTQueryBuilder builder = new PLTQueryBuilder();
		// Each optional condition carries its own trailing AND, so the chain always ends with
		// STATUS = 1100 and the task-type filter below joins it with AND.
		if(!YFCCommon.isVoid(organizationCode)) {
            builder.appendString("ORGANIZATION_CODE","=",organizationCode.trim()).appendAND();
        }

		if(!YFCCommon.isVoid(sWaveNo)) {
            builder.appendString("WAVE_NO","=",sWaveNo).appendAND();
        }

        builder.appendString("STATUS","=","1100");
		// Uses the same task-type source as the summary query.
		builder = appendTaskTypesToWhereClause(oEnv, inElem, builder);
		builder.appendGroupBy("TASK_TYPE");
        
        sSqlStmnt = sSqlStmnt + builder.getReadableWhereClause(true);
		cat.debug("populateOpenBatchesForTaskTypes - sWhereClause : "+ sSqlStmnt);
		
		try {
                Stmnt = YSCExecuteSqlUtil.getConnectionForEntity(oEnv, YFS_BatchDBHome.getInstance()).createStatement();

				oRS = Stmnt.executeQuery(sSqlStmnt);

				// One row per task type because of the GROUP BY; COUNT is read as text and parsed
				// into an Integer.
				while(oRS.next()) {
					openBatches.put(oRS.getString("TASK_TYPE").trim(), 
											new Integer(oRS.getString("COUNT")));
				}
				
				Stmnt.close();
				oRS.close();
		}
		catch(SQLException sqlex) {
			YFCException.throwException(new YFCException(sqlex));
		}
	} finally {
		cat.endTimer("populateOpenBatchesForTaskTypes ");
	}
    }
    /**
     * Used to populate the <code>LoggedInUserList</code> and <code>MasterUserList</code>
     * 
     * @param oEnv
     * @param inElem
     */
    private void populateUserList(YFSContext oEnv, YFCElement inElem) {
		String sLoginStatus							= "";
		YFCElement eMostRecentTask					= null;
		YFCElement eligibleTaskTypeList				= null;
		YFCElement eUser							= null;
		YFCElement eUserTaskTypeList				= null;
		YFCElement eligibleTaskType					= null;

		// The constraint request copies every attribute of the input root, including Node and
		// WaveNo, onto a User element.
		YFCDocument oUserContraintListInputDoc		= YFCDocument.createDocument("User");
		YFCElement oUserRoot						= oUserContraintListInputDoc.getDocumentElement();

		oUserRoot.setAttributes(inElem.getAttributes());
		eligibleTaskTypeList						= oUserRoot.createChild("EligibleTaskTypeList");

		// The eligible types sent are the wave's task types plus any listed explicitly, as merged
		// by fetchTaskTypesInWave.
		List taskTypeList					= fetchTaskTypesInWave(oEnv, inElem);

		for(int i=0; i<taskTypeList.size(); i++) {
			eligibleTaskType	= eligibleTaskTypeList.createChild("EligibleTaskType");
			eligibleTaskType.setAttribute("TaskType", (String)taskTypeList.get(i));
		}
		
		YCPUserConstraints oUserConstaints	= new YCPUserConstraints();
		YFCDocument doc							= oUserConstaints.getUserConstraintList(oEnv, oUserContraintListInputDoc);
		YFCElement root							= doc.getDocumentElement();
		
		// Counted before the per-user loop; it also fills iTotalUserLoggedIn as a side effect.
		iNumberOfNoConstraintUsers	= getCountOfNoConstraintUsers(root);
		
		for(Iterator i=root.getChildren(); i.hasNext();) {
			eUser			= (YFCElement)i.next();
			
			if(YFCUtils.equals(eUser.getNodeName(), "User")) {
				sLoginStatus				= eUser.getAttribute("LoginStatus");
				eMostRecentTask			= eUser.getChildElement("MostRecentTask");
				eUserTaskTypeList			= eUser.getChildElement("UserTaskTypeList");
		
				// Only elements named User are passed on; other children of the result root are
				// ignored.
				addUserToList(oEnv, eMostRecentTask, eUserTaskTypeList, sLoginStatus, 
						eUser.getAttribute("HasSpecificConstraints"));
			}
		}
	}
	/**
	 * This method is used to increment the count of each task-type
	 * in <code>masterUserList</code> or <code>loggedInUserList</code>.
	 * 
	 * @param oEnv	The environment variable
	 * @param eMostRecentTask	The <code>MostRecentTask</code> element
	 * @param eUserTaskTypeList	The <code>UserTaskTypeList</code> element corresponding to a particular user
	 * @param sLoginStatus	Boolean string to indicate whether the user is logged in or not
	 * @param sHasSpecificConstraints	Value is "Y" if the user has specific constraints
	 */
	private void addUserToList(YFSContext oEnv, YFCElement eMostRecentTask,  YFCElement eUserTaskTypeList,
							String sLoginStatus, String sHasSpecificConstraints) {
		cat.beginTimer("addUserToList ");
		int iCurrentVal							= 0;
		String sTaskType						= "";
		String sLastPerformedTaskType			= "";
		YFCElement eUserTaskType					= null;
		
        // A user without MostRecentTask keeps an empty last task type and is not counted as logged
        // in for any type.
        if (eMostRecentTask != null)
			sLastPerformedTaskType	= eMostRecentTask.getAttribute("TaskType");
		
        // Only users flagged Y that have a UserTaskTypeList add to masterUserList, one per listed
        // type.
        if(YFCUtils.equals(sHasSpecificConstraints, "Y") && eUserTaskTypeList != null) {
        	for(Iterator i = eUserTaskTypeList.getChildren(); i.hasNext();) {
	        	eUserTaskType	= (YFCElement)i.next();
	        	sTaskType	= eUserTaskType.getAttribute("TaskType");
	        	
	        	// Example: two constrained users both listing PICK leave PICK at 2 in
	        	// masterUserList.
	        	if(!YFCUtils.isVoid(sTaskType) && masterUserList.containsKey(sTaskType)) {
	                iCurrentVal	= ((Integer)masterUserList.get(sTaskType)).intValue();
	                masterUserList.put(sTaskType, new Integer(iCurrentVal+1));
	            } else {
	                masterUserList.put(sTaskType, new Integer(1));
	            }
	        }
        }
		
        // A logged-in user adds one only to the type of the most recent task, so each logged-in
        // user counts toward at most one type.
        if(YFCUtils.equals(sLoginStatus, "Y") &&
        		!YFCUtils.isVoid(sLastPerformedTaskType)) {
            if(loggedInUserList.containsKey(sLastPerformedTaskType)) {
                iCurrentVal	= ((Integer)loggedInUserList.get(sLastPerformedTaskType)).intValue();
                loggedInUserList.put(sLastPerformedTaskType, new Integer(iCurrentVal+1));
            } else {
                loggedInUserList.put(sLastPerformedTaskType, new Integer(1));
            }
        }
		cat.endTimer("addUserToList ");
    }
    /**
     * Used to get the number of users for whom no constraints have been defined.
     * 
     * @param root
     * @return
     */
    private int getCountOfNoConstraintUsers(YFCElement root) {
		cat.beginTimer("getCountOfNoConstraintUsers ");
		int iRetVal					= 0;
		YFCElement eUser			= null;

		for(Iterator i=root.getChildren(); i.hasNext();) {
			eUser			= (YFCElement)i.next();
			
			if(YFCUtils.equals(eUser.getNodeName(), "User")) {
				// Increments the field rather than a local, so calling this twice on one instance
				// counts logged-in users twice.
				if(YFCUtils.equals(eUser.getAttribute("LoginStatus"), "Y")) {
					iTotalUserLoggedIn++;
				}
				// Only an explicit N counts; a user without HasSpecificConstraints counts neither
				// here nor in masterUserList.
				if(YFCUtils.equals(eUser.getAttribute("HasSpecificConstraints"), "N")) {
					iRetVal++;
				}
			}
		}
		cat.endTimer("getCountOfNoConstraintUsers ");
		return iRetVal;
	}
    /**
     * Used to get the last node for an OPEN TASK for a particular TASK TYPE.
     * 
     * @param openTasksElem
     * @param iPreviousSeqNo
     * @return
     */
	private YFCElement getLastOpenTaskNode(YFCElement openTasksElem, int iPreviousSeqNo) {
		cat.beginTimer("getLastOpenTaskNode ");
		try {
		int iCurrSeqNo							= 0;
		YFCElement eRetVal						= null;
		YFCElement eOpenTask					= null;

		// Linear scan over the OpenTasks children; returns null when no child has the requested
		// SeqNo.
		for(Iterator i=openTasksElem.getChildren(); i.hasNext();) {
			eOpenTask	= (YFCElement)i.next();
			iCurrSeqNo	= eOpenTask.getIntAttribute("SeqNo");
				
			if(iCurrSeqNo == iPreviousSeqNo) {
				return eOpenTask;
			}
		}	
		return eRetVal;
	} finally {
		cat.endTimer("getLastOpenTaskNode ");
	}
	}
    /**
     * Used to determine if By Zone related details are need to be populated in the response XML.
     * 
     * @param oEnv
     * @param templateRoot	The root-element of the TEMPLATE XML
     * @return	<code>True</code> if By Zone related details are needed and <code>False</code> if not
     */
    private boolean isZoneInfoReqd(YFSContext oEnv, YFCElement templateRoot) {
		cat.beginTimer("isZoneInfoReqd ");
		try {
		boolean bRetVal						= false;
		YFCElement templateByTaskType		= null;
		YFCElement templateByZone			= null;
		YFCElement templateByZoneList		= null;

		// Each level of the chain must exist, and the first missing one returns false.
		YFCElement templateByTaskTypeList	= templateRoot.getChildElement("ByTaskTypeList");
		
		if(templateByTaskTypeList == null) return bRetVal;
			
		templateByTaskType		= templateByTaskTypeList.getChildElement("ByTaskType");
		
		if(templateByTaskType == null) return bRetVal;

		templateByZoneList	= templateByTaskType.getChildElement("ByZoneList");
		
		if(templateByZoneList == null) return bRetVal;

		templateByZone		= templateByZoneList.getChildElement("ByZone");
		
		if(templateByZone == null) return bRetVal;

		return true;
	} finally {
		cat.endTimer("isZoneInfoReqd ");
	}
    }
    /**
     * Used to populate the By Zone Map.
     * 
     * @param oEnv	The environment variable
     * @param inElem	The <code>getTaskSummary</code> API Input's root-element
     * @param templateRoot	The template used to get the TaskSummary
     */
    private void populateByZoneMap(YFSContext oEnv, YFCElement inElem, 
							YFCElement templateRoot) {
		cat.beginTimer("populateByZoneMap ");
		try {
		Statement Stmnt							= null;
		ResultSet oRS							= null;
		int iCount								= 0;
		String sTaskType						= "";
		String sSourceZone						= "";
		String sTargetZone						= "";
		String sWaveNo							= inElem.getAttribute("WaveNo");
		String sSqlStmnt						= "";
		String sEnterpriseKey        			= inElem.getAttribute("EnterpriseCode");
		String sNode                            = inElem.getAttribute("Node");
        String organizationCode = YFS_Ship_NodeCustomDBHome.getOrganizationFromNode(oEnv, sNode);
		YTimestamp fromStartNoEarlierThan		= inElem.getYTimestampAttribute("FromStartNoEarlierThan");
		YTimestamp toStartNoEarlierThan			= inElem.getYTimestampAttribute("ToStartNoEarlierThan");
		
		// Skips the zone query entirely when the template does not ask for zones.
		boolean bByZoneNeeded	= isZoneInfoReqd(oEnv, templateRoot);
		
		if(!bByZoneNeeded)	return;
		
		sSqlStmnt	= " SELECT "+ YFSEntityDBHome.YANTRA_IDENTIFIER+ " TASK_TYPE,SOURCE_ZONE_ID,TARGET_ZONE_ID,COUNT(SOURCE_ZONE_ID) AS COUNT FROM YFS_TASK ";
		PLTQueryBuilder builder = new PLTQueryBuilder();

        if(!YFCCommon.isVoid(organizationCode)) {
            builder.appendString("ORGANIZATION_CODE","=",organizationCode.trim()).appendAND();
        }

        // Keeps rows where either zone differs from a single space, so rows with both zones equal
        // to a single space are excluded.
        builder.append("(").appendString("SOURCE_ZONE_ID","<>"," ").appendOR();
        builder.appendString("TARGET_ZONE_ID","<>"," ").append(")");
        // Open statuses only, the same four that populateTaskDataBuckets treats as open.
        builder.appendAND().appendStringForIN("TASK_STATUS",new String[] {"1100","1400","1300","1200"});

		builder = appendTaskTypesToWhereClause(oEnv, inElem, builder);
		
		if(!YFCUtils.isVoid(sEnterpriseKey)) {
            builder.appendAND().appendString("ENTERPRISE_KEY","=",sEnterpriseKey.trim());
        }

		if(!YFCUtils.isVoid(sWaveNo)) {
            builder.appendAND().appendString("WAVE_NO","=",sWaveNo.trim());
        }
		
		if(fromStartNoEarlierThan != null) {
            builder.appendAND().appendYTimestamp("START_NO_EARLIER_THAN",">=",fromStartNoEarlierThan);
        }
		
		if(toStartNoEarlierThan != null) {
            builder.appendAND().appendYTimestamp("START_NO_EARLIER_THAN","<=",toStartNoEarlierThan);
        }

		// One row per task type and source/target pair, with its task count.
		builder.appendGroupBy("TASK_TYPE,SOURCE_ZONE_ID,TARGET_ZONE_ID");
        
        sSqlStmnt = sSqlStmnt + builder.getReadableWhereClause(true);
		cat.debug("populateByZoneMap - sWhereClause : "+ sSqlStmnt);
		
		try {
			int level = YSCExecuteSqlUtil.getConnectionForEntity(oEnv, YFS_TaskDBHome.getInstance()).getTransactionIsolation();
            try
            {
                if(! YFCObject.equals(java.sql.Connection.TRANSACTION_READ_UNCOMMITTED,oEnv.getDBType())) 
				{
                    YSCExecuteSqlUtil.getConnectionForEntity(oEnv, YFS_TaskDBHome.getInstance()).setTransactionIsolation(java.sql.Connection.TRANSACTION_READ_UNCOMMITTED); 
				}

                Stmnt = YSCExecuteSqlUtil.getConnectionForEntity(oEnv, YFS_TaskDBHome.getInstance()).createStatement();

				oRS = Stmnt.executeQuery(sSqlStmnt);

				while(oRS.next()) {
					sTaskType	= oRS.getString("TASK_TYPE").trim();
					sSourceZone	= oRS.getString("SOURCE_ZONE_ID").trim();
					sTargetZone	= oRS.getString("TARGET_ZONE_ID").trim();
					iCount		= oRS.getInt("COUNT");

					// Example: a row PICK, Z1, Z2, 5 adds 5 under PICK and Z1 in sourceZoneMap and
					// 5 under PICK and Z2 in targetZoneMap; a side that is void after trimming is
					// skipped.
					if(!YFCUtils.isVoid(sSourceZone))
						populateZoneMap(oEnv, sTaskType, sSourceZone, iCount, sourceZoneMap);
					if(!YFCUtils.isVoid(sTargetZone))
						populateZoneMap(oEnv, sTaskType, sTargetZone, iCount, targetZoneMap);
				}

				Stmnt.close();
				oRS.close();
            }
            catch(SQLException sqlex)
            {
                YFCException.throwException(new YFCException(sqlex));
            }
            finally
            {
            try {
                if(level != java.sql.Connection.TRANSACTION_READ_UNCOMMITTED)
                    YFCEntityDBHome.resetIsolationLevel(oEnv, level);
            } catch(YFCException ex)  {
				throw new YFCException(ex);
			}
        }
		}
		catch(SQLException ex) {
			throw new YFCException(ex);
		}
	} finally {
		cat.endTimer("populateByZoneMap ");
	}
    }
    /**
     * Used to populate the Source and Target Zone Map.
     * 
     * @param oEnv		The environment variable
     * @param sTaskType	The Task Type parameter
     * @param sVal		Value can be either Source Zone or Target Zone based on the argument used for <code>oZoneMap</code>
     * @param iCount	The number of tasks corresponding to <code>sTaskType</code> belonging to <code>sVal</code>
     * @param oZoneMap	The map to be populated
     */
    private void populateZoneMap(YFSContext oEnv, String sTaskType, String sVal, 
											int iCount, HashMap oZoneMap) {
		cat.beginTimer("populateZoneMap ");
		HashMap oMap	= null;
		int iCurrentCount	= 0;

		// Two-level map from task type to a map of zone to Integer count; a repeated zone adds up,
		// e.g. 5 then 3 give 8.
		if(oZoneMap.containsKey(sTaskType)) {
			oMap	= (HashMap)oZoneMap.get(sTaskType);

			if(oMap.containsKey(sVal)) {
				iCurrentCount	= ((Integer)oMap.get(sVal)).intValue();
				oMap.put(sVal, new Integer(iCurrentCount+iCount));
				oZoneMap.put(sTaskType, oMap);
			} else {
				oMap.put(sVal, new Integer(iCount));
				oZoneMap.put(sTaskType, oMap);
			}
		} else {
			oMap	= new HashMap();
			oMap.put(sVal, new Integer(iCount));
			oZoneMap.put(sTaskType, oMap);
		}
		cat.endTimer("populateZoneMap ");
    }
    /**
     * Used to create elements under By Zone.
     * 
     * @param oTaskType
     * @param outByTaskType
     * @param templateByTaskType
     */
    private void createByZoneNode(YFS_Task_Type oTaskType, YFCElement outByTaskType, 
							YFCElement templateByTaskType) {
		cat.beginTimer("createByZoneNode ");
		int iTasksOriginatingCnt		= 0;
		int iTasksTerminatingCnt		= 0;
		HashMap oSrcMap			= null;
		HashMap oTrgMap			= null;
		String sSourceKey			= "";
		String sTargetKey			= "";
		String sTaskType			= oTaskType.getTask_Type().trim();
		YFCElement byZone					= null;
		YFCElement byZoneList			= outByTaskType.createChild("ByZoneList");

		// zone elements are only reused within the same task type's list
		byZoneElementMap.clear();

		// Source zones are written first so the target loop can reuse their elements.
		if(sourceZoneMap.containsKey(sTaskType) || targetZoneMap.containsKey(sTaskType)) {
			if(sourceZoneMap.containsKey(sTaskType)) {
				oSrcMap	= (HashMap)sourceZoneMap.get(sTaskType);
				Set sourceZoneSet	= oSrcMap.keySet();
				if(!sourceZoneSet.isEmpty()) {
					for(Iterator i=sourceZoneSet.iterator(); i.hasNext();) {
						sSourceKey	= (String)i.next();
						byZone			= byZoneList.createChild("ByZone");
						byZone.setAttribute("Zone", sSourceKey);
						byZoneElementMap.put(sSourceKey, byZone);
						iTasksOriginatingCnt	= ((Integer)oSrcMap.get(sSourceKey)).intValue();
						byZone.setIntAttribute("TotalOriginatingTasks", iTasksOriginatingCnt);
						// iTasksTerminatingCnt is still 0 here, since it is first assigned in the
						// target loop; that loop overwrites the value for zones that also
						// terminate tasks.
						byZone.setIntAttribute("TotalTerminatingTasks", iTasksTerminatingCnt);
					}
				}
			}

			if(targetZoneMap.containsKey(sTaskType)) {
				oTrgMap		= (HashMap)targetZoneMap.get(sTaskType);
				Set targetZoneSet	= oTrgMap.keySet();
				
				if(!targetZoneSet.isEmpty()) {
					for(Iterator j=targetZoneSet.iterator(); j.hasNext();) {
						sTargetKey	= (String)j.next();
						// Example: sources {Z1:5} and targets {Z1:2, Z2:3} give Z1 with 5
						// originating and 2 terminating, and Z2 with 0 originating and 3
						// terminating.
						if(byZoneElementMap.containsKey(sTargetKey)) {
							byZone				= (YFCElement)(byZoneElementMap.get(sTargetKey));
						} else {
							byZone				= byZoneList.createChild("ByZone");
							byZone.setAttribute("Zone", sTargetKey);
							byZone.setIntAttribute("TotalOriginatingTasks", 0);
						}
						iTasksTerminatingCnt	= ((Integer)oTrgMap.get(sTargetKey)).intValue();
						byZone.setIntAttribute("TotalTerminatingTasks", iTasksTerminatingCnt);
					}
				}
			}
		}
		cat.endTimer("createByZoneNode ");
    }
    /**
     * Determines if data corresponding to Open Batches are required to be populated.
     * 
     * @param oEnv
     * @param templateRoot
     * @return	<code>True</code>	If data corresponding to Open Batches are required
     * 			<code>False</code>	If data corresponding to Open Batches are not required
     */
    private boolean isBatchInfoReqd(YFSContext oEnv, YFCElement templateRoot) {
		cat.beginTimer("isBatchInfoReqd ");
		boolean bRetVal				= false;
		YFCElement templateByTaskTypeList	= null;
		YFCElement templateByTaskType		= null;

		templateByTaskTypeList	= templateRoot.getChildElement("ByTaskTypeList");

		if(templateByTaskTypeList != null) {
			templateByTaskType	=	templateByTaskTypeList.getChildElement("ByTaskType");
			if(templateByTaskType != null) {
				// Same template rule as the output: a ByTaskType without attributes, or one naming
				// NumberOfOpenBatches, means the batch count is needed.
				if(templateByTaskType.getAttributes().size() == 0 || 
						templateByTaskType.hasAttribute("NumberOfOpenBatches")) {
					bRetVal = true;
				}
			}
		}
		cat.endTimer("isBatchInfoReqd ");
		return bRetVal;
    }
    /*
     * getting the task types associated with a wave
     */
    private List fetchTaskTypesInWave(YFSContext oEnv, YFCElement inElem) {
		cat.beginTimer("fetchTaskTypesInWave");
		YFCElement eligibleTaskTypeList	= null;
		YFCElement eTaskType				= null;
		Statement Stmnt						= null;
		ResultSet oRS						= null;
		List oList				= new ArrayList();
		String sWaveNo						= inElem.getAttribute("WaveNo");
	    String sNode						= inElem.getAttribute("Node");
        
        // Node is compared with ORGANIZATION_CODE directly, not through getOrganizationFromNode;
        // TASK_TYPE > ' ' drops blank types, and both literals pass through escapeSqlLiteral.
        String sWhereClause				= "SELECT DISTINCT(TASK_TYPE) FROM YFS_TASK WHERE WAVE_NO='"+escapeSqlLiteral(sWaveNo)+"' AND "+
                                            "ORGANIZATION_CODE='"+ escapeSqlLiteral(sNode) + "' AND TASK_TYPE > ' ' ";

		cat.debug("Where Clause : " + sWhereClause);
		try {
			int level = YSCExecuteSqlUtil.getConnectionForEntity(oEnv, YFS_TaskDBHome.getInstance()).getTransactionIsolation();
            try
            {
                if(! YFCObject.equals(java.sql.Connection.TRANSACTION_READ_UNCOMMITTED,oEnv.getDBType())) 
				{
                    YSCExecuteSqlUtil.getConnectionForEntity(oEnv, YFS_TaskDBHome.getInstance()).setTransactionIsolation(java.sql.Connection.TRANSACTION_READ_UNCOMMITTED); 
				}

                Stmnt = YSCExecuteSqlUtil.getConnectionForEntity(oEnv, YFS_TaskDBHome.getInstance()).createStatement();

				oRS = Stmnt.executeQuery(sWhereClause);

				while(oRS.next()) {
					// DISTINCT makes each type appear once; the values are trimmed before being
					// stored.
					oList.add(oRS.getString("TASK_TYPE").trim());
                }
				
				Stmnt.close();
				oRS.close();
            }
            catch(SQLException sqlex)
            {
                YFCException.throwException(new YFCException(sqlex));
            }
            finally
            {
            try {
                if(level != java.sql.Connection.TRANSACTION_READ_UNCOMMITTED)
                    YFCEntityDBHome.resetIsolationLevel(oEnv, level);
            } catch(YFCException ex)  {
				throw new YFCException(ex);
			}
        }
		}
		catch(SQLException ex) {
			throw new YFCException(ex);
		}
        
        // NOTE: get the task-types from the Eligible Task Type List [if it is specified] and add it to the list
        eligibleTaskTypeList	= inElem.getChildElement("EligibleTaskTypeList");
        if(eligibleTaskTypeList != null) {
			for(Iterator i=eligibleTaskTypeList.getChildren(); i.hasNext();) {
				eTaskType	= (YFCElement)i.next();
				
				if(YFCUtils.equals(eTaskType.getNodeName(), "EligibleTaskType") &&
						!YFCUtils.isVoid(eTaskType.getAttribute("TaskType"))) {
		            // Listed types not already found are appended, so the result is the wave's
		            // types followed by any extra listed ones, without repeats.
		            if(!oList.contains(eTaskType.getAttribute("TaskType"))) {
		            	oList.add(eTaskType.getAttribute("TaskType"));
		            }
				}
			}
        }
        
		cat.endTimer("fetchTaskTypesInWave");
        return oList;
    }	
    /**
     * Doubles single quotes so the value can be placed inside a quoted SQL literal.
     */
    private static String escapeSqlLiteral(String sValue) {
        // Example: W'1 becomes W''1; null passes through as null.
        return sValue == null ? null : sValue.replace("'", "''");
    }
    /**
     * This method is used to prepare the Time Format String
     * 
     * @param x
     * @return String of the form hh:mm
     */
    private String getDoubleInTimeFormat(double x) { 
    	// Takes the fractional hours, rounds them to at most two decimals with a
    	// locale-independent pattern, and turns them into whole minutes.
    	double y = x-Math.floor(x);
        NumberFormat nf = new DecimalFormat("0.##", new DecimalFormatSymbols(Locale.ROOT)); 
        String y1  = nf.format(y);
        // The rounded text is parsed back so minutes come from the two-decimal value; e.g. 2.05
        // gives 0.05 and then 3 minutes.
        double d1 = new Double(y1).doubleValue();
        cat.debug("in:" + x);
        int minute = (int)(d1 * 60);

        String rStr = null;
        // Fractions up to 0.165 give 0 to 9 minutes at two decimals (0.16 times 60 is 9.6,
        // truncated to 9), so a leading zero is added; 0.17 gives 10.
        if (d1 <= .165) {
        	rStr = String.valueOf("0" + minute);
        } else {
        	rStr = String.valueOf(minute);
        }
        
        // Whole hours are x truncated to an int: 2.05 gives "2:03" and 1.5 gives "1:30".
        rStr = ((int)x) + ":" + rStr;

        cat.debug(rStr);
        return rStr;
    }
}
