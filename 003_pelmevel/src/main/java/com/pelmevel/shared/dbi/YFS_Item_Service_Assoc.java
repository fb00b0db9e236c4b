/*
 * Re-declares getService_Item as abstract, returning the dbi YFS_Item type, so subclasses must
 * implement it.
 */
package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_Item_Service_AssocBase;

public abstract class YFS_Item_Service_Assoc extends YFS_Item_Service_AssocBase {

	@Override
	public abstract com.pelmevel.shared.dbi.YFS_Item getService_Item();
}
