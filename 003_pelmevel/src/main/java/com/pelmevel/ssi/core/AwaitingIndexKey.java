/*
 * Wraps a single key string as a DocRef; get and toString both return it exactly as given.
 */
package com.pelmevel.ssi.core;

import com.pelmevel.ssi.provider.DocRef;

public class AwaitingIndexKey implements DocRef {

	final String awaitingIndexKey;

	public AwaitingIndexKey(String awaitingIndexKey) {
		this.awaitingIndexKey = awaitingIndexKey;

	}

	public String get() {
		return awaitingIndexKey;
	}

	@Override
	public String toString() {
		return get();
	}
}
