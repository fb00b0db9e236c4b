/*
 * Keeps a fixed table from each task status to the statuses it may move to, built once in the
 * static block and read by isStatusTransitionAllowed to decide whether a status change is
 * permitted. A void current status always passes, and a status missing from the table never does.
 */
package com.pelmevel.ycp.em.server;

import com.pelmevel.yfc.core.YFCObject;

import java.util.HashMap;
import java.util.Map;

/**This class defines the status change possibilities for task when it is in different statuses
 * 
 */
public class YCPTaskStatusTransition {


	/**
	 * Keys are current status codes and values are the allowed targets; an empty array, as for
	 * "9000" and "2000", allows no further move.
	 */
	private static Map taskTransitionMap = null;
	

	static {
		taskTransitionMap = new HashMap();
		taskTransitionMap.put("1050",new String[]{"1100", "1400", "9000"});
		taskTransitionMap.put("1100",new String[]{"1100", "1200", "1400", "9000", "1300","2000"});
		taskTransitionMap.put("1400",new String[]{"1100","1400", "9000", "1300","2000"});
		taskTransitionMap.put("1200",new String[]{"1100", "1200", "1400", "9000", "1300","2000"});
		taskTransitionMap.put("1300",new String[]{"2000"});
		taskTransitionMap.put("9000",new String[]{});
		taskTransitionMap.put("2000",new String[]{});
		
	}

	public static Map getTaskTransitionMap()
	{
		// Hands out the shared map itself, so any change a caller makes affects every later check.
		return taskTransitionMap;
	}


    public static boolean isStatusTransitionAllowed(String sCurrentStatus, String sTargetStatus) {
        // no current status (e.g. a totally new task): any transition is allowed
        if (YFCObject.isVoid(sCurrentStatus)) return true;                              
        boolean retVal=false;
        Map oMap = getTaskTransitionMap();
        if (oMap.containsKey(sCurrentStatus)){
            String[] allowedStatus = (String[]) oMap.get(sCurrentStatus);
            for (int i=0; i<allowedStatus.length;i++){
                String sStatus = allowedStatus[i];
                // For example, "1300" to "2000" matches and stops the loop with true, while "1300"
                // to "1100" finds no match and returns false.
                retVal = YFCObject.equals(sStatus, sTargetStatus);
                if (retVal) break;
            }
        }
        return retVal;
    }

	
}
