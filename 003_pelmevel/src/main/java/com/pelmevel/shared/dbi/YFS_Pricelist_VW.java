/*
 * Abstract price-list view record that extends its base class and adds no members.
 */
package com.pelmevel.shared.dbi;

public abstract class YFS_Pricelist_VW extends com.pelmevel.shared.dbclasses.YFS_Pricelist_VWBase{
}
