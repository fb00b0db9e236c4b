/*
 * Wraps any exception raised while mapping an entity or key into an elasticsearch document.
 */
package com.pelmevel.ssi.provider.elasticsearch;

import com.pelmevel.ssi.provider.MapperException;

public class ESMapperException extends MapperException {
    
    private static final long serialVersionUID = 7672936432043578508L;

    public ESMapperException(Exception e) {
        super(e);
    }
}
