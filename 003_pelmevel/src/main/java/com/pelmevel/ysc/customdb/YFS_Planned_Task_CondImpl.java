/*
 * Deleting a planned task condition also deletes its linked condition, but only when no other
 * planned task condition row has the same condition key; the check queries every row with that key
 * and looks for one whose own key differs.
 */
package com.pelmevel.ysc.customdb;

import com.pelmevel.shared.dbclasses.YFS_Planned_Task_CondDBHome;
import com.pelmevel.shared.dbi.YFS_Condition;
import com.pelmevel.shared.dbi.YFS_Planned_Task_Cond;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;

import java.util.Iterator;
import java.util.List;

public class YFS_Planned_Task_CondImpl extends YFS_Planned_Task_Cond {
    /**
     * Deletes this planned task condition, and its condition as well
     * when no other planned task condition refers to it.
     */
    public void delete(  ){
    		YFS_Condition oCond = getCondition();
	    	// Without a condition, only this row is deleted.
	    	if( ! YFCObject.isVoid( oCond ) ) {
	    		boolean bOtherChildrenExistToCondition = false;
	    		PLTQueryBuilder where = new PLTQueryBuilder();
	    		where.appendString( "CONDITION_KEY", "=", oCond.getCondition_Key() );
	    		// The result includes this row too, so this row alone never counts as sharing the
	    		// condition.
	    		List<YFS_Planned_Task_Cond> plannedTaskCondList = YFS_Planned_Task_CondDBHome.getInstance().listWithWhere( getDBContext(), where, Integer.MAX_VALUE );
	    		Iterator<YFS_Planned_Task_Cond> i = plannedTaskCondList.iterator();
	    		while( i.hasNext() ) {
	    			YFS_Planned_Task_Cond oPlannedCond = i.next();
	    			if( !YFCObject.equals( getPlanned_Task_Cond_Key(), oPlannedCond.getPlanned_Task_Cond_Key() )) {
	    				bOtherChildrenExistToCondition = true;
	    				break;
	    			}
	    		}
	    		if( !bOtherChildrenExistToCondition ){
	    			getCondition().delete();
	    		}
	    	}
	    	// Runs whether or not the condition was removed.
	    	super.delete();
    	
    }
}
