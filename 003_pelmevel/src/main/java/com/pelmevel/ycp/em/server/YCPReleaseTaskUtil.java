package com.pelmevel.ycp.em.server;

import com.pelmevel.shared.dbi.YFS_Task;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.core.YFCObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Task release helpers for the batch manager.
 */
public class YCPReleaseTaskUtil {

	/**
	 * Holds every task of the list for inventory shortage when another task with the same task
	 * references (the attributes of the TaskReferences group) is held for it.
	 */
	public static void propogateInvShortageToTasksWithSameReference(YFSContext oEnv, List taskList) {
		// Two tasks belong together when their reference values are equal. The key joins the
		// values in the set's order, e.g. A and B give "A|B|", and a null value gives "null".
		Set refAttributes = YFS_Task.getXMLAttributeNames("TaskReferences");
		// With no tasks or no reference attributes nothing changes.
		if (taskList == null || refAttributes == null || refAttributes.isEmpty()) {
			return;
		}
		Map tasksByReference = new HashMap();
		for (Iterator i = taskList.iterator(); i.hasNext();) {
			YFS_Task oTask = (YFS_Task) i.next();
			StringBuffer key = new StringBuffer();
			for (Iterator j = refAttributes.iterator(); j.hasNext();) {
				key.append(oTask.getAttrForXMLName((String) j.next())).append('|');
			}
			List sameReference = (List) tasksByReference.get(key.toString());
			if (sameReference == null) {
				sameReference = new ArrayList();
				tasksByReference.put(key.toString(), sameReference);
			}
			sameReference.add(oTask);
		}
		for (Iterator i = tasksByReference.values().iterator(); i.hasNext();) {
			List sameReference = (List) i.next();
			boolean bShortage = false;
			// Stops at the first held task.
			for (Iterator j = sameReference.iterator(); j.hasNext() && !bShortage;) {
				bShortage = YFCObject.equals(((YFS_Task) j.next()).getHeld_For_Inventory_Shortage(), "Y");
			}
			// Only the tasks in memory are changed. Nothing is saved here.
			if (bShortage) {
				for (Iterator j = sameReference.iterator(); j.hasNext();) {
					((YFS_Task) j.next()).setHeld_For_Inventory_Shortage("Y");
				}
			}
		}
	}
}
