/*
 * Declares no members; it is the type that YICFactory.getCache casts to.
 */
package com.pelmevel.shared.yic;

public interface YICTransactionCache {
}
