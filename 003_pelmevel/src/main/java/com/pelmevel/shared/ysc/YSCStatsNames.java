package com.pelmevel.shared.ysc;

/**
 * This class holds the external statistics names for monitoring.
 */
public interface YSCStatsNames {

    //Stat string for getting number of purge tasks
    public static final String NUM_TASKS_PURGED                             = "NumTasksPurged";

    //Stat string for getting number of purged batches    
    public static final String NUM_BATCHES_PURGED                           = "NumBatchesPurged";

    //Stat string for getting number of tasks mined
    public static final String NUM_TASKS_MINED                              = "NumTasksMined";
    
    //Stat string for getting the count of base productivity records purged during a purge op
    public static final String NUM_PRODUCTIVITY_PURGED                      = "NumProductivityRecordsPurged";
    
    //Stat string for getting the count of item audit records purged during a purge op
    public static final String NUM_ITEM_AUDIT_PURGED                        = "NumItemAuditRecordsPurged";
    
    //Stat string for getting the count of history tasks purged during an operation
    public static final String NUM_H_TASKS_PURGED                           = "NumHistoryTasksPurged";
    
    //Stat string for getting the count of history batches purged during an operation
    public static final String NUM_H_BATCHES_PURGED                         = "NumHistoryBatchesPurged";
}
