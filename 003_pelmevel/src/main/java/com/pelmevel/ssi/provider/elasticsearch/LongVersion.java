/*
 * Wraps a long document version that the Elasticsearch client stamps onto indexed documents;
 * toString prints the number.
 */
package com.pelmevel.ssi.provider.elasticsearch;

import com.pelmevel.ssi.provider.DocVersion;

public class LongVersion implements DocVersion {

	final long version;

	public LongVersion(long version) {
		this.version = version;
	}
	
	@Override
	public String toString() {
		return Long.toString(version);
	}
	
	public long get()
	{
		return version;
	}
	
}
