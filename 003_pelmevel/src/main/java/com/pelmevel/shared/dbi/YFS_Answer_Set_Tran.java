/*
 * Abstract subclass of its base that is also typed as a YFSAnswerSet.
 */
package com.pelmevel.shared.dbi;

import com.pelmevel.shared.ycp.YFSAnswerSet;

public abstract class YFS_Answer_Set_Tran extends com.pelmevel.shared.dbclasses.YFS_Answer_Set_TranBase implements YFSAnswerSet {

}
