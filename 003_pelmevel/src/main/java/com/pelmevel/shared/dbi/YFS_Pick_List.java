/*
 * Abstract pick-list record that declares one accessor returning a raw key-data Map.
 */
package com.pelmevel.shared.dbi;

public abstract class YFS_Pick_List extends com.pelmevel.shared.dbclasses.YFS_Pick_ListBase
{
	public abstract java.util.Map getPickListKeyDataMap();
}
