/*
 * Abstract persistent class for container inner packs that adds nothing to its base.
 */
package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_Container_Inner_PackBase;

public abstract class YFS_Container_Inner_Pack extends YFS_Container_Inner_PackBase 
{
}
