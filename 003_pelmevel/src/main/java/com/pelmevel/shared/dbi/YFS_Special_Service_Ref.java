/*
 * Abstract subclass of the special service reference base class that adds no members.
 */
package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_Special_Service_RefBase;

public abstract class YFS_Special_Service_Ref extends YFS_Special_Service_RefBase {}
