package com.pelmevel.shared.ycs;

import com.pelmevel.yfc.util.YFCTransactionCache;

/*******************************************************************
 * Transaction cache of the YCS component.
 *******************************************************************/
public interface YCSTransactionCache extends YFCTransactionCache {
}
