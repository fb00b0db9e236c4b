/*
 * Abstract subclass of the store batch config base class that adds no members.
 */
package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_Store_Batch_ConfigBase;

public abstract class YFS_Store_Batch_Config extends YFS_Store_Batch_ConfigBase {}
