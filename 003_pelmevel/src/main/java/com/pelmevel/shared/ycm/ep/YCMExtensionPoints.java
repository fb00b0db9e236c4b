/*
 * Defines the string identifiers of the extension points raised before a category or an item is
 * deleted.
 */
package com.pelmevel.shared.ycm.ep;

public interface YCMExtensionPoints {
    public static final String YCM_BEFORE_DELETE_CATEGORY_EP =
        "com.pelmevel.ycm.ep.YFS_Category.beforeDelete";
    public static final String YCM_BEFORE_DELETE_ITEM_EP =
        "com.pelmevel.ycm.ep.beforeDeleteItem";
}
