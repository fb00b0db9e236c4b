/*
 * Declares an abstract subclass of YFS_Item_Ship_NodeBase that adds no members.
 */
package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_Item_Ship_NodeBase;

public abstract class YFS_Item_Ship_Node extends YFS_Item_Ship_NodeBase{
	
}
