/*
 * Adds nothing to YFS_BarCode_Translation beyond a no-argument constructor calling super.
 */
package com.pelmevel.ysc.customdb;

import com.pelmevel.shared.dbi.YFS_BarCode_Translation;

public class YFS_BarCode_TranslationImpl extends YFS_BarCode_Translation {

	public YFS_BarCode_TranslationImpl(){
		super();
	}

}
