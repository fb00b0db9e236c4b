/*
 * Adds abstract access to a raw key Map, a task lookup by batch number and locale code, and a raw
 * List of uncommitted tasks.
 */
package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_BatchBase;

import java.util.List;
import java.util.Map;

public abstract class YFS_Batch extends YFS_BatchBase {

    public abstract Map getKeyBuf();

    public abstract YFS_Task getTaskObject(String batchNo, String localeCode);

    public abstract List getTaskListUnCommited();

}
