/*
 * Abstract item node definition type that adds no members to its superclass.
 */
package com.pelmevel.shared.dbi;

public abstract class YFS_Item_Node_Defn extends com.pelmevel.shared.dbclasses.YFS_Item_Node_DefnBase {

}
