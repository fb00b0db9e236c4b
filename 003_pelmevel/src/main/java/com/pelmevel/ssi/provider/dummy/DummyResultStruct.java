/*
 * Result of one batch entry, stored as a triplet of reference, success flag and exception; each
 * exception accessor returns the stored exception only when its runtime type matches.
 */
package com.pelmevel.ssi.provider.dummy;

import com.pelmevel.ssi.provider.ClientException;
import com.pelmevel.ssi.provider.DocException;
import com.pelmevel.ssi.provider.DocRef;
import com.pelmevel.ssi.provider.GenericClientException;
import com.pelmevel.ssi.provider.ResultStruct;
import com.pelmevel.ssi.utils.Triplet;

public class DummyResultStruct extends Triplet<DocRef, Boolean, GenericClientException> implements ResultStruct {

    public DummyResultStruct(DocRef id, Boolean result, GenericClientException ex) {
        super(id, result, ex);
    }

    @Override
    public DocRef getRef() {
        return getFirst();
    }

    @Override
    public boolean getResult() {
        // Unboxes the flag, so a null second element throws NullPointerException.
        return getSecond().booleanValue();
    }

    @Override
    public ClientException getClientException() {
        // Null when the stored exception is null or not a ClientException; getDocException applies
        // the same test for DocException.
        return getThird() instanceof ClientException ? ((ClientException) getThird()) : null;
    }

    @Override
    public DocException getDocException() {
        return getThird() instanceof DocException ? ((DocException) getThird()) : null;
    }
}
