/*
 * Subclass of YFS_Cntr_Ret_Track that adds no members.
 */
package com.pelmevel.ydm.customdb;

import com.pelmevel.shared.dbi.YFS_Cntr_Ret_Track;

public class YFS_Cntr_Ret_TrackImpl extends	YFS_Cntr_Ret_Track {
	
}
