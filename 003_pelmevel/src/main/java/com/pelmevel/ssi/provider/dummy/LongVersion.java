/*
 * Immutable DocVersion wrapping a long; toString gives the decimal form that DummyDoc.setVersion
 * parses back.
 */
package com.pelmevel.ssi.provider.dummy;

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

    public long get() {
        return version;
    }

}
