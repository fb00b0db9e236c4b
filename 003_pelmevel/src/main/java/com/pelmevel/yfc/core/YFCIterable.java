package com.pelmevel.yfc.core;

/**
 * A sequence that can be walked directly with hasNext()/next() or used in a for-each loop.
 */
public interface YFCIterable<T> extends Iterable<T>, java.util.Iterator<T> {
}
