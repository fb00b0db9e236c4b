/*
 * Abstract subclass of YFS_Event_AuditorBase that adds no members of its own.
 */
package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_Event_AuditorBase;

public abstract class YFS_Event_Auditor
		extends YFS_Event_AuditorBase {

}
