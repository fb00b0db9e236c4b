/*
 * Document holding an entity name and key fixed at construction, plus a tenant and a long version
 * set afterwards; toString prints all four as (tenant:name:key:version).
 */
package com.pelmevel.ssi.provider.dummy;

import com.pelmevel.ssi.provider.Doc;

public class DummyDoc implements Doc {

    final String ename;
    final String ekey;
    LongVersion  version;
    String       tenant;

    /**
     * Throws NumberFormatException when the string is not a decimal long.
     */
    public void setVersion(String str) {
        this.version = new LongVersion(Long.parseLong(str));
    }

    public LongVersion getVersion() {
        return this.version;
    }

    public void setTenant(String tenant) {
        this.tenant = tenant;
    }

    public String getTenant() {
        return this.tenant;
    }
    public DummyDoc(String name, String key) {
        this.ename = name;
        this.ekey = key;
    }
    @Override
    public String toString() {
        return "(" + tenant + ":" + ename + ":" + ekey + ":" +version + ")";
    }
}
