/*
 * An abstract subclass of YFS_Upload_Job_RecordBase that adds no members.
 */
package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_Upload_Job_RecordBase;

public abstract class YFS_Upload_Job_Record extends YFS_Upload_Job_RecordBase {

}
