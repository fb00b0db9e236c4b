/*
 * Abstract subclass of the special services base class that adds no members.
 */
package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_Special_ServicesBase;

public abstract class YFS_Special_Services extends YFS_Special_ServicesBase {}
