package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_Item_UOMBase;
import com.pelmevel.shared.ycm.YCMPackage;

/**
 * Unit of measure for an item, also used as a YCMPackage with its own volume and LPN type.
 */
public abstract class YFS_Item_UOM extends YFS_Item_UOMBase implements YCMPackage{

	/**
	 * getVolume() returns volume associated with unit of measure for the item.
	 * @return
	 */
	@Override
	public abstract double getVolume() ;

	/**
	 * getLPN_Type() returns LPN_Type for the UOM.
	 * 
	 * @return
	 */
	public abstract String getLPN_Type() ;

	/**
	 * getVolume_Uom() returns unit of measure associated with 'volume' of the UOM.
	 * 
	 * @return
	 */
	public abstract String getVolume_Uom() ;
	
}
