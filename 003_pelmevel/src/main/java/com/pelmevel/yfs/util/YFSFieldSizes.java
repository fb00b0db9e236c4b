/*
 * Fixed integer sizes, one per named field kind; nothing in this interface enforces them.
 */
package com.pelmevel.yfs.util;

public interface YFSFieldSizes {
  
  public static final int SIZE_OF_YFS_ITEM_ID = 40;
  public static final int SIZE_OF_YFS_PRODUCT_CLASS = 10;
  public static final int SIZE_OF_YFS_UNIT_OF_MEASURE = 40;
  public static final int SIZE_OF_YFS_KEY = 24;
}
