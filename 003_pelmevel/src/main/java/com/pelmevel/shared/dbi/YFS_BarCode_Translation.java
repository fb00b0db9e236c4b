/*
 * Abstract subclass of YFS_BarCode_TranslationBase adding no members of its own.
 */
package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_BarCode_TranslationBase;

public abstract class YFS_BarCode_Translation extends YFS_BarCode_TranslationBase {

}
