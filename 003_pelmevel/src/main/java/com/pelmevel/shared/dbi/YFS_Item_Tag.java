package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_Item_TagBase;

import java.util.Set;

/**
 * The class YFS_Item_Tag represents record of YFS_Item_Tag table.
 */
public abstract class YFS_Item_Tag extends YFS_Item_TagBase {

	/**
	 * This method returns the Excluded Tag attributes as a set
	 * 
	 * @return id_set
	 */
	public abstract Set getExcludedAttributes() ;

	/**
	 * This method returns the Tag identifiers as a set.
	 * 
	 * @return tag_set
	 */
	public abstract Set getTagIdentifiers() ;

	/**
	 * This method returns the Tag attributes as a set.
	 * 
	 * @return tag_set
	 */
	public abstract Set getTagAttributes() ;

	/**
	 * This method returns the Extended Tag identifiers as a set.
	 * 
	 * @return tag_set
	 */
	public abstract Set getExtendedTagIdentifiers() ;

	/**
	 * This method returns the Extended Tag attributes as a set.
	 * 
	 * @return tag_set
	 */
	public abstract Set getExtendedTagAttributes() ;
	
	
}
