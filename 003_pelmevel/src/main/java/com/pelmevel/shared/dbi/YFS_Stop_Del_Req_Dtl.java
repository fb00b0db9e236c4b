/*
 * Abstract subclass of the stop delivery request detail base class that adds no members.
 */
package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_Stop_Del_Req_DtlBase;

public abstract class YFS_Stop_Del_Req_Dtl extends YFS_Stop_Del_Req_DtlBase {}
