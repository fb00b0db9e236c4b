/*
 * Abstract subclass of YCS_Process_ControlBase adding no members of its own.
 */
package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YCS_Process_ControlBase;

public abstract class YCS_Process_Control extends YCS_Process_ControlBase {
}
