/*
 * Abstract subclass of YPM_Category_Item_VwBase that declares no members of its own.
 */
package com.pelmevel.shared.dbi;

public abstract class YPM_Category_Item_Vw extends com.pelmevel.shared.dbclasses.YPM_Category_Item_VwBase{

}
