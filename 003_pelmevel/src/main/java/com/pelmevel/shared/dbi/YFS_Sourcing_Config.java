/*
 * Abstract subclass of the sourcing config base class that adds no members.
 */
package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_Sourcing_ConfigBase;

public abstract class YFS_Sourcing_Config extends YFS_Sourcing_ConfigBase {}
