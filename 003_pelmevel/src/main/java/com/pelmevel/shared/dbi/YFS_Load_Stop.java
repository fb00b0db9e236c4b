/*
 * Abstract entity type that adds no members to YFS_Load_StopBase.
 */
package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_Load_StopBase;

@SuppressWarnings("unchecked")
public abstract class YFS_Load_Stop extends YFS_Load_StopBase {
}
