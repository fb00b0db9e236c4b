/*
 * Adds no behaviour to the base entity class; everything is inherited.
 */
package com.pelmevel.ycm.customdb;

import com.pelmevel.shared.dbi.YFS_Asset;

public class YFS_AssetImpl extends YFS_Asset 
{
}
