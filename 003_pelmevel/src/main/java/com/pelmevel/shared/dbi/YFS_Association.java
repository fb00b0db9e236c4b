package com.pelmevel.shared.dbi;

public abstract class YFS_Association extends
		com.pelmevel.shared.dbclasses.YFS_AssociationBase {

  /**
  * This method returns the associated item ID
  * @return java.lang.String
  */
  public abstract java.lang.String getAssociatedItemID() ;
  /**
   * Returns the unit of measure for the associated item, paired with getAssociatedItemID.
   */
  public abstract java.lang.String getAssociatedUom();
}
