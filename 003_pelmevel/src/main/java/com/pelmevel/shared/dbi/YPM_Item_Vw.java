/*
 * Abstract subclass of YPM_Item_VwBase that declares no members of its own.
 */
package com.pelmevel.shared.dbi;

public abstract class YPM_Item_Vw extends com.pelmevel.shared.dbclasses.YPM_Item_VwBase{

}
