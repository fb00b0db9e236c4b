package com.pelmevel.ycp.em.server;

import com.pelmevel.shared.dbclasses.YFS_Auto_User_ConstraintsDBHome;
import com.pelmevel.shared.dbclasses.YFS_TaskDBHome;
import com.pelmevel.shared.dbclasses.YFS_User_Tran_ConstraintsDBHome;
import com.pelmevel.shared.dbi.YFS_Auto_User_Constraints;
import com.pelmevel.shared.dbi.YFS_Task;
import com.pelmevel.shared.dbi.YFS_Task_Type;
import com.pelmevel.shared.dbi.YFS_User_Tran_Constraints;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ycp.task.YCPApplicationProxyInterface;
import com.pelmevel.shared.ycp.task.YCPTaskInterfaceHandler;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.date.YDate;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dblayer.PLTQueryBuilderHelper;
import com.pelmevel.yfc.dblayer.YFCEntity;
import com.pelmevel.yfc.dblayer.YFCEntityDBHome;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.dom.YFCNode;
import com.pelmevel.yfc.dom.YFCNodeList;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDate;

import java.sql.Timestamp;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * This class is used to make queries for the appropriate constraint cases. It defines the where clauses required.
 * E.g. Get Tasks based on Task / Scheduler constraints.
 * 
 */
public class YCPTaskSchedulerQueryMaker {
	/**
	 * Attribute names that are bookkeeping or assignment columns rather than user constraints;
	 * getValue returns null for them and appendManualConstraintClause skips them.
	 */
	static Map preventedFieldsMap = new HashMap();

	/**
	 * The struct supplies the input Task element, the user id, the application id and the order-by
	 * element used by the clause builders below.
	 */
	public YCPTaskSchedulerQueryMaker(YCP_Task_Schedule_Struct oDataStruct) {
		_oDataStruct = oDataStruct;
	}

	private YCP_Task_Schedule_Struct _oDataStruct = null;

	static {
		preventedFieldsMap.put("Createprogid", "Y");
		preventedFieldsMap.put("Createts", "Y");
		preventedFieldsMap.put("Createuserid", "Y");
		preventedFieldsMap.put("Lockid", "Y");
		preventedFieldsMap.put("Modifyprogid", "Y");
		preventedFieldsMap.put("Modifyts", "Y");
		preventedFieldsMap.put("Modifyuserid", "Y");
		preventedFieldsMap.put("UserTranConstraintsKey", "Y");
		preventedFieldsMap.put("AutoUserConstraintsKey", "Y");
		preventedFieldsMap.put("AssignedToUserId", "Y");
		preventedFieldsMap.put("ActiveFlag", "Y");

	}

	private static YFCLogCategory cat = YFCLogCategory.instance(YCPTaskSchedulerQueryMaker.class);

	/**
	 * Base filter shared by the constraint clauses: listed task types, the organization of the
	 * first type in the list, already startable, status 1100, not a summary task. The list must be
	 * non-empty, since get(0) is read.
	 */
	public PLTQueryBuilder getDefaultWhereClause(YFSContext oEnv, List taskTypeList) {
		PLTQueryBuilder defaultWhereClause = PLTQueryBuilderHelper
				.createPLTQueryBuilder();
		defaultWhereClause.appendStringForIN("TASK_TYPE", getTaskTypes(taskTypeList));
		defaultWhereClause.appendAND().appendString("ORGANIZATION_CODE", "=", ((YFS_Task_Type) taskTypeList.get(0)).getOrganization_Code());
		defaultWhereClause.appendAND().appendYTimestamp("START_NO_EARLIER_THAN", "<=", oEnv.getDBDate());
		defaultWhereClause.appendAND().appendString("TASK_STATUS", "=", "1100");
		defaultWhereClause.appendAND().appendString("IS_SUMMARY_TASK", "<>", "Y");

		// If any task is passed in the input to restrict the search only to it (like (Where = 'SOFTHYDRATE' and Action ='Hydrate') )
		// If set, then append that condition to select the tasks
		// here, the constraint is applied to task only.
		if (_oDataStruct.getTask() != null) {
			cat.debug(" Task not nulllllllllllllllllll*****************");
			YFCElement eTask = _oDataStruct.getInputElement().getChildElement(
							"Task");
			// Only attributes set on the input Task element become conditions; if none are set the
			// builder is empty and nothing is appended.
			PLTQueryBuilder taskWhere = YFS_TaskDBHome.getInstance().getWhereClausePS(eTask);
			cat.debug(" Task WHERE:" + taskWhere.getReadableWhereClause());
			if (taskWhere.hasQueryAdded()) {
				defaultWhereClause.appendAND().appendQueryBuilder(taskWhere);
			}
		}

		return defaultWhereClause;
	}

	/**
	 * Keeps list order; every element must be a YFS_Task_Type or the cast fails.
	 */
	public String [] getTaskTypes(List taskTypeList){
		String []sTaskTypes =  new String[taskTypeList.size()];
		int i =0;
		
		for(Iterator it = taskTypeList.iterator();it.hasNext();){
			sTaskTypes[i++] = ((YFS_Task_Type)it.next()).getTask_Type();
		}
		return sTaskTypes;
	}
	
	public PLTQueryBuilder getDefaultPreAssignedClause(YFSContext oEnv, List taskTypeList, int iterationNo, boolean bDoNotConsiderPreSuggestedTasks) {
		PLTQueryBuilder defaultPreassignedClause = PLTQueryBuilderHelper
		.createPLTQueryBuilder();
		defaultPreassignedClause.appendStringForIN("TASK_TYPE", getTaskTypes(taskTypeList));
		defaultPreassignedClause.appendAND().appendString("ORGANIZATION_CODE", "=", ((YFS_Task_Type) taskTypeList.get(0)).getOrganization_Code());
		defaultPreassignedClause.appendAND().appendYTimestamp("START_NO_EARLIER_THAN", "<=", oEnv.getDBDate());
		// Preassigned tasks having status 1100, and also 1200 unless pre-suggested tasks are excluded
		String [] allowedTaskStatuses = null;
		// The AND is appended before either branch, so each branch must add exactly one status
		// condition.
		defaultPreassignedClause.appendAND();
		if (!bDoNotConsiderPreSuggestedTasks){
			allowedTaskStatuses = new String []{"1100","1200"};
			defaultPreassignedClause.appendStringForIN("TASK_STATUS", allowedTaskStatuses);
		} else {
			defaultPreassignedClause.appendString("TASK_STATUS", "=", "1100");
		}

		// Assignment Status should be null (NULL or COMPLETE)
		String assignStatusCol = YFS_TaskDBHome.getInstance().getColumnName(
				"AssignmentStatus");
		// Builds NULLIF(col, NULLIF(col,'COMPLETE')) IS NULL. For 'COMPLETE' the inner NULLIF is
		// null, so the outer returns 'COMPLETE' and the row is excluded; for NULL the outer is
		// NULL and the row matches; any other value v gives NULLIF(v,v) = NULL and also matches.
		defaultPreassignedClause.appendAND().append("NULLIF").appendOpenParenthesis().append(assignStatusCol + ",").append("NULLIF").appendOpenParenthesis().append(assignStatusCol + ",'").append("COMPLETE").append("'").appendCloseParenthesis().appendCloseParenthesis().append(" IS NULL");
		defaultPreassignedClause.appendAND().appendString("IS_SUMMARY_TASK", "<>", "Y");
		// If any task is passed in the input to restrict the search only to it (like (Where = 'SOFTHYDRATE' and Action ='Hydrate') )
		// If set, then append that condition to select the tasks
		// here, the constraint is applied to task only.
		if (_oDataStruct.getTask() != null) {
			cat.debug(" Task not nullllllllllllllll*****************");
			YFCElement eTask = _oDataStruct.getInputElement().getChildElement(
							"Task");
			PLTQueryBuilder taskWhere = YFS_TaskDBHome.getInstance().getWhereClausePS(eTask);
			cat.debug(" Task WHERE:" + taskWhere.getReadableWhereClause());
			if (taskWhere.hasQueryAdded()) {
				defaultPreassignedClause.appendAND().appendQueryBuilder(taskWhere);
			}
		}
		// to append the AssignedUserId sent
		defaultPreassignedClause.appendAND()
				.appendString("ASSIGNED_TO_USER_ID", "=",
						_oDataStruct.getUserId());

		return defaultPreassignedClause;
	}

	public PLTQueryBuilder getDefaultSpecificUserConstraintClause(YFSContext oEnv, List taskTypeList, Set attributesNotPassed, List manualConstraintList){
		
		PLTQueryBuilder defaultSpecificUsrConstrntClause = getDefaultWhereClause(oEnv,taskTypeList);
		// A single blank marks an unassigned task. The trailing AND opens the parenthesis that
		// holds the constraint groups, so an empty manualConstraintList leaves it empty.
		defaultSpecificUsrConstrntClause.appendAND().appendString("ASSIGNED_TO_USER_ID","=", " ").appendAND().appendOpenParenthesis();
		
		/* An OR condition has to take care of all these sub list. Each element is a sub list of constraints.
		 * This subList (Iterator) is an OR query with attributes mapping sub list. This list is to be built for all the attributes specified in the attributesNotParssed.
		 * All these generated sub queries have to be eventually OR ed to make the manualconstraints sub query
		*/
		for (Iterator j = manualConstraintList.iterator(); j.hasNext();) {
			YFCEntity oEntity = (YFCEntity) j.next();
			
			// Each constraint entity becomes one parenthesised group of ANDed equalities; groups
			// are ORed inside one outer parenthesis, so the base filters apply to every group. A
			// constraint with no usable values yields "(1=1)" and so matches every task.
			defaultSpecificUsrConstrntClause.appendOpenParenthesis();
			/*Boolean value to flag the presence of new constraint added to query */
			boolean firstIter= true;
			
			for (Iterator i = attributesNotPassed.iterator(); i.hasNext();) {
				String s = (String) i.next();
				// Names that are not columns of the constraint table are ignored.
				if (YFS_User_Tran_ConstraintsDBHome.getInstance().getAttribute(s) == null)
					continue;
				String sColumnName = YFS_User_Tran_ConstraintsDBHome.getInstance().getAttribute(s).getColumnName();
				
				String valueStr = getValue(s, oEntity);
				
				if (!YFCCommon.isVoid(valueStr)) {
					
					if (!firstIter)
						defaultSpecificUsrConstrntClause.appendAND();
					defaultSpecificUsrConstrntClause.appendString(sColumnName,"=",valueStr);
					firstIter = false;
				}
			}

			// close this constraint's group and OR it with the next one
			if (firstIter)
				defaultSpecificUsrConstrntClause.append("1=1");
			defaultSpecificUsrConstrntClause.appendCloseParenthesis();
			if (j.hasNext())
				defaultSpecificUsrConstrntClause.appendOR();
		}
		defaultSpecificUsrConstrntClause.appendCloseParenthesis();

		cat.debug("getDefaultUserConstraintClause:"+defaultSpecificUsrConstrntClause.getReadableWhereClause());
		return defaultSpecificUsrConstrntClause;
	}

	public PLTQueryBuilder getDefaultAutoUserConstraintClause(YFSContext oEnv, List taskTypeList, Set attributesNotPassed, YFS_Auto_User_Constraints constraint) {
		
		PLTQueryBuilder defaultAutoUserConstrntClause = getDefaultWhereClause(oEnv,taskTypeList);
		
		// Every non-empty constraint value is ANDed directly onto the base filter.
		defaultAutoUserConstrntClause.appendAND().appendString("ASSIGNED_TO_USER_ID","=", " ");
		/*Boolean value to flag the presence of new constraint added to query */
		boolean firstIter= true;
		
		for (Iterator i = attributesNotPassed.iterator(); i.hasNext();) {
			String s = (String) i.next();
			if (YFS_Auto_User_ConstraintsDBHome.getInstance().getAttribute(s) == null)
				continue;
			String sColumnName = YFS_Auto_User_ConstraintsDBHome.getInstance().getAttribute(s).getColumnName();
			String valueStr = getValue(s, constraint);
			if (!YFCCommon.isVoid(valueStr))
			{
				defaultAutoUserConstrntClause.appendAND().appendString(sColumnName,"=",valueStr);
				// firstIter is set here but never read in this method.
				firstIter = false;
			}
		}

		cat.debug("getDefaultUserConstraintClause:"+defaultAutoUserConstrntClause.getReadableWhereClause());
		return defaultAutoUserConstrntClause;

	}

	public PLTQueryBuilder getDefaultGenericConstraintClause(YFSContext oEnv, List taskTypeList, YCP_Task_Schedule_Struct oDataStruct) {
		PLTQueryBuilder genericConstraintClause = getDefaultWhereClause(oEnv, taskTypeList);
		// Generic case: unassigned tasks not reserved for some other user by a manual constraint.
		genericConstraintClause.appendAND().appendString("ASSIGNED_TO_USER_ID","=", " ");
		appendManualConstraintClause(oEnv,  genericConstraintClause, taskTypeList, oDataStruct);
		return genericConstraintClause;
	}
	/**
	 * Appends a NOT EXISTS clause on YFS_User_Tran_Constraints of other users, matching each
	 * constraint attribute either to the task's column value or to blank.
	 * 
	 * @param oEnv
	 * @param genericConstraintClause
	 * @param taskTypeList
	 * @param oDataStruct 
	 */
	private void appendManualConstraintClause(YFSContext oEnv,
			PLTQueryBuilder genericConstraintClause, List taskTypeList, YCP_Task_Schedule_Struct oDataStruct) {
		// YFS_TASK in the subquery refers to the outer task row, so the base query must use that
		// table name unqualified by an alias.
		genericConstraintClause.appendAND().append(" NOT EXISTS( SELECT 'CONST' FROM YFS_USER_TRAN_CONSTRAINTS YFS_USER_TRAN_CONSTRAINTS ");
		// Constraints belonging to the calling user never exclude a task.
		genericConstraintClause.appendWHERE().appendString("YFS_USER_TRAN_CONSTRAINTS.ASSIGNED_TO_USER_ID","<>", oDataStruct.getUserId());
		
		Set DBAttributes=YFS_User_Tran_Constraints.getXMLAttributeNames();
		 for (Iterator i = DBAttributes.iterator(); i.hasNext();) {
		    String sDBAttribute = (String) i.next();
		    
		    //check if this thing needs to be excluded first
		    if (houseKeepingWord(sDBAttribute))
		    	continue;
	            
		    if (YFS_User_Tran_ConstraintsDBHome.getInstance().getAttribute(sDBAttribute)==null)
	        	 continue;
	       else 
	       {
	       		String sColName = YFS_User_Tran_ConstraintsDBHome.getInstance().getAttribute(sDBAttribute).getColumnName();
	       		// A constraint attribute matches when it equals the task's column or is a single
	       		// blank; a blank constraint column therefore acts as a wildcard.
	       		genericConstraintClause.appendAND().appendOpenParenthesis();
	       		genericConstraintClause.append("YFS_TASK."+sColName+"="+"YFS_USER_TRAN_CONSTRAINTS."+sColName);
	       		genericConstraintClause.appendOR().appendString("YFS_USER_TRAN_CONSTRAINTS."+sColName, "=" ," ");
	       		genericConstraintClause.appendCloseParenthesis();
	    	}
		 }
		 //close the not exists parent clause
		 genericConstraintClause.append(")");
		 
		 cat.debug("Clause after appendManualConstraintClause:"+genericConstraintClause.getReadableWhereClause());
		
	}
	
	public PLTQueryBuilder getApplicationClause(YFSContext oEnv, List taskTypeList, PLTQueryBuilder sDefaultWhere, int iterationNo, int queryType) {
		YCPTaskInterfaceHandler handler = new YCPTaskInterfaceHandler();
		YCPApplicationProxyInterface oApplicationProxy = handler.getApplicationProxyClass(_oDataStruct.getApplicationId());
		// All task types are expected to share one application and organization, so only the first
		// is passed to the proxy.
		YFS_Task_Type oTaskType = (YFS_Task_Type)taskTypeList.get(0);// the first task type in the list is used
		PLTQueryBuilder sWhere = oApplicationProxy.getApplicationClause(oEnv,
				oTaskType, sDefaultWhere, iterationNo, queryType, _oDataStruct.getInputElement());
		cat
				.debug("Application clause:"
						+ (!YFCObject.isVoid(sWhere) ? sWhere
								.getReadableWhereClause() : " is null"));
		return sWhere;
	}

	private String getValue(String XMLName, YFCEntity oEntity){

		String sValueStr="";
		
		// First check for housekeeping word
		if (houseKeepingWord(XMLName)){
			return null;
		}
		
		Class attrType = null;
		
		Object sValue = oEntity.getValue(XMLName);
		if (oEntity instanceof YFS_Auto_User_Constraints){
			YFS_Auto_User_Constraints constraints =(YFS_Auto_User_Constraints)oEntity;
			attrType= constraints.getAttributeType(XMLName);
			
		}
		if (oEntity instanceof YFS_User_Tran_Constraints){
			YFS_User_Tran_Constraints constraints =(YFS_User_Tran_Constraints)oEntity;
			attrType = constraints.getAttributeType(XMLName);
		}
		
		// missing or non-positive numbers and low dates are not constraints
		if (attrType == Double.class && (sValue==null || ((Double) sValue).doubleValue() <= 0)){
			return null;
		}
		if (attrType == Long.class && (sValue==null || ((Long) sValue).longValue() <= 0)){
			return null;
		}		
		if (attrType == YDate.class){
			cat.debug("ATTRIBUTE type is Ydate. Value:"+sValue);
			if (sValue==null || ((YFCDate)sValue).equals(YFCDate.LOW_DATE))
				return null;
		}
		
		cat.debug("Attribute type:"+attrType);
		if (!YFCCommon.isVoid(sValue)) {
			cat.debug("Value:"+sValue+":String:"+sValueStr);
			
			// sValueStr is always empty here, so no comma is added and the result is just the
			// value as text, or "" when the value is void.
			if (!YFCCommon.isVoid(sValueStr)) sValueStr += ",";
			sValueStr += "" + sValue + "";
		}
	
		return sValueStr;
	}
    public static boolean houseKeepingWord(String sName){        
        String val = (String)preventedFieldsMap.get(sName);
        if (YFCUtils.equals(val, "Y")){
        	return true;        	
        }
        return false;       
    }

    /**
     * Appends the order by clause and, when tasks were already found, a condition selecting
     * only the tasks that sort after the last one found.
     * @param oEnv
     * @param taskTypeList
     * @param sWhere
     * @param iteration
     * @param queryType
     * @param tasksFound
     * @return
     */
    public PLTQueryBuilder appendOrderBy(YFSContext oEnv, List taskTypeList, PLTQueryBuilder sWhere, int iteration, int queryType, List tasksFound){
        YFCElement orderByClauseElem = _oDataStruct.getOrderByClauseElement(taskTypeList);
        // Keyset paging after the last task already found. With order keys A, B, C the condition
        // is (A=a AND B=b AND C>c) OR (A=a AND B>b) OR (A>a), using < for a descending last key.
        if (tasksFound!=null && tasksFound.size()>0){
            YFS_Task oTask = (YFS_Task)tasksFound.get(tasksFound.size()-1);           
            YFCElement orderByElem = orderByClauseElem.getChildElement("OrderBy");//    One element under all.
            YFCNodeList<YFCNode> orderByAttributes = orderByElem.getChildNodes();//Collecting the attributes
            int size = orderByAttributes.getLength();
            cat.debug("Size of attrList is "+size);
                
            if(size>0)
                sWhere.appendAND().appendOpenParenthesis();
                
            while (size>0){
                // "1 = 1" lets every following column term begin with AND.
                sWhere.appendOpenParenthesis().append("  1 = 1 ") ;
                for (int i=0; i<size; i++){
                    YFCElement attrElem = (YFCElement)orderByAttributes.item(i);
                    String sXMLName = attrElem.getAttribute("Name").trim();
                    // Each order-by Name must be a YFS_Task attribute, otherwise getAttribute
                    // returns null here.
                    String sColName = YFS_TaskDBHome.getInstance().getAttribute(sXMLName).getColumnName();
                    String op = "=";
                    
                    // Only the last key of each group uses the strict comparison; earlier keys
                    // must match exactly.
                    if (i==size-1){
                        boolean isDescSort = attrElem.getBooleanAttribute("Desc",false);
                        op = isDescSort?"<":">";
                    }
                    Object objValue = oTask.getValue(sXMLName);
                    sWhere.appendQueryBuilder(getColumnAppender(objValue,op,sColName));
                }// endfor.each attribute
                
                sWhere.appendCloseParenthesis();
                
                if (--size>0)
                    sWhere.appendOR();
            }// endwhile
            sWhere.appendCloseParenthesis();
            sWhere.appendOrderBy(YFS_TaskDBHome.getInstance().getOrderByClause(orderByClauseElem));
            return sWhere;
        }
        sWhere.appendOrderBy(YFS_TaskDBHome.getInstance().getOrderByClause(orderByClauseElem));
        return sWhere;
    }

    private PLTQueryBuilder getColumnAppender(Object objValue, String op, String sColName) {
        PLTQueryBuilder sColumnAppender = PLTQueryBuilderHelper.createPLTQueryBuilderWithoutWhere();
        // For a null key, a strict ">" means "any non-null row"; "=" and "<" reduce to IS NULL.
        if (objValue==null) {
            cat.debug("Nullable Column : "+sColName+" with null value");
            //nullable Fields
            int indexOfEQ = op.indexOf("=");
            int indexOfGT = op.indexOf(">");
            if( (indexOfGT != -1) && (indexOfEQ == -1)){
                sColumnAppender.appendAND().append(sColName+" IS NOT NULL ") ;
            } else {
                sColumnAppender.appendAND().append(sColName+" IS NULL ") ;
            }
        } else if (objValue instanceof String){
            String value = (String) objValue;
            // Strings are escaped and inlined as a literal rather than bound.
            value = YFCEntityDBHome.fixDBString(value);
            sColumnAppender.append(" AND ").append(sColName+op).append("'"+value+"'") ;
        } else if (objValue instanceof Timestamp){
            sColumnAppender.appendAND().appendYTimestamp(sColName, op, (YTimestamp)objValue);
        } else if (objValue instanceof Double){
            sColumnAppender.appendAND().appendDouble(sColName, op, ((Double)objValue).doubleValue());
        } else if (objValue instanceof Long){
            sColumnAppender.appendAND().appendLong(sColName, op, ((Long)objValue).longValue());
        } else if (objValue instanceof Integer){
            sColumnAppender.appendAND().appendInteger(sColName, op, ((Integer)objValue).intValue());
        } else {
        sColumnAppender.appendAND().appendString(sColName, op, (String)objValue);
    }
        return sColumnAppender;
    }
}
