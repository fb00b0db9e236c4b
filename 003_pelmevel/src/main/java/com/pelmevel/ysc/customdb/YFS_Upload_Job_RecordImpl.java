/*
 * Subclasses the upload job record without adding any members or overrides.
 */
package com.pelmevel.ysc.customdb;

import com.pelmevel.shared.dbi.YFS_Upload_Job_Record;

public class YFS_Upload_Job_RecordImpl extends YFS_Upload_Job_Record
{
}
