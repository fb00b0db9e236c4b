package com.pelmevel.ssi.provider;

/**
 * The caller's reference to a document added to a batch, handed back with its result so that a
 * failure can be traced to the record it came from.
 */
public interface DocRef {

}
