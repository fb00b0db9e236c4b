/*
 * An abstract subclass of YFS_Upload_JobBase that adds no members.
 */
package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_Upload_JobBase;

public abstract class YFS_Upload_Job extends YFS_Upload_JobBase {

}
