/*
 * Writes a status audit row for a task that is new or has a recorded old status, through one
 * lazily created shared instance. The row records the new status, the old status when one was
 * recorded, a reason code and text, and the acting user.
 */
package com.pelmevel.ysc.customdb;

import com.pelmevel.shared.dbi.YFS_Task;
import com.pelmevel.shared.dbi.YFS_Task_Status_Audit;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.log.YFCLogCategory;

public class YFS_Task_StatusCustomDBHome
    extends YFCObject
{

  private static YFCLogCategory cat = YFCLogCategory
                                        .instance(YFS_Task_StatusCustomDBHome.class);

  private static YFS_Task_StatusCustomDBHome _instance = null;

  /**
   * Creates the instance on the first call and returns that same instance afterwards.
   */
  public static YFS_Task_StatusCustomDBHome getInstance()
  {
    if (_instance == null)
      _instance = new YFS_Task_StatusCustomDBHome();
    return _instance;
  }

  private YFS_Task_StatusCustomDBHome()
  {
  }

  /**
   * Returns null without writing when the task is an existing record with no old TaskStatus value.
   * A new task is always audited, and gets no old status when none was recorded.
   */
  public YFS_Task_Status_Audit insertTaskStatusAudit(YFSContext oEnv, YFS_Task oTask)
  {
    if (!oTask.isNewRecord() && oTask.getOldValue("", "TaskStatus") == null)
      return null;
    YFS_Task_Status_Audit oTaskStatusAudit = YFS_Task_Status_Audit.newInstance(oEnv);

    oTaskStatusAudit.setTask_Key(oTask.getTask_Key());
    oTaskStatusAudit.setNew_Status(oTask.getTask_Status());
    if (oTask.getOldValue("", "TaskStatus") != null)
      oTaskStatusAudit.setOld_Status((String) oTask.getOldValue("",
          "TaskStatus"));

    // The hold reason fields are used only when ExceptionHold changed and the task is now held for
    // exception; otherwise the task's own reason fields are copied.
    if (oTask.hasAttributeChanged("", "ExceptionHold")
        && oTask.isTaskHeldForException()) {
      oTaskStatusAudit.setReason_Code(oTask.getHold_Reason_Code());
      oTaskStatusAudit.setReason_Text(oTask.getHold_Reason_Text());
    }
    else {
      oTaskStatusAudit.setReason_Code(oTask.getReason_Code());
      oTaskStatusAudit.setReason_Text(oTask.getReason_Text());
    }
    oTaskStatusAudit.setTask(oTask);
    // The auditing user comes from the environment rather than from the task.
    oTaskStatusAudit.setUser_Id(oEnv.getUserId());
    oTaskStatusAudit.insert();
    return oTaskStatusAudit;
  }

}
