/*
 * Turns entities and entity keys into elasticsearch documents, all filed under the fixed "details"
 * type. A full document takes the entity's primary key as id and the entity's JSON object keyed by
 * the index name as body. A key document carries only the key, and a delete document is a key
 * document with its delete flag set. Failures while building are rewrapped as ESMapperException.
 */
package com.pelmevel.ssi.provider.elasticsearch;

import com.pelmevel.ssi.provider.Doc;
import com.pelmevel.ssi.provider.DocVersion;
import com.pelmevel.ssi.provider.Mapper;
import com.pelmevel.ssi.provider.MapperException;
import com.pelmevel.ssi.utils.JSONUtils;
import com.pelmevel.yfc.dblayer.YFCEntity;

public class ESMapper implements Mapper {
    
    @Override
    public Doc getDoc(String index, YFCEntity entity) throws ESMapperException {
    	if (entity == null) {
    		throw new NullPointerException("entity passed was 'null'");
    	}
    	ESDoc io = null;
    	try {
    		io = new ESDoc(index, Consts._elasticsearchIndexTypeName, entity.getPrimaryKey(), JSONUtils.getJSON(entity).getJSONObject(index));
    	} catch (Exception e) {
    		throw new ESMapperException(e);
    	}
        return io;
    }

    @Override
	public DocVersion getDocVersion(Comparable<?> versionCue) {
		if (versionCue instanceof String) {
			// A string cue such as "42" becomes the long 42; a non-numeric string throws
			// NumberFormatException uncaught, and a null cue fails both checks and falls to the
			// else branch.
			return new LongVersion(Long.valueOf((String) versionCue));
		} else if (versionCue instanceof Long) {
			return new LongVersion((Long) versionCue);
		} else {
			throw new UnsupportedOperationException("Only 'String' and "
					+ "'Long' values are allowed for version");
		}
	}

	@Override
	public Doc getKeyDoc(String index, String entityKey) throws MapperException {
        if (entityKey == null) {
            throw new NullPointerException("entityKey passed was 'null'");
        }
        ESDoc io = null;
        try {
        		io = new ESDoc(index, Consts._elasticsearchIndexTypeName, entityKey);
        } catch (Exception e) {
        	throw new ESMapperException(e);
        }
        return io;
	}

	@Override
	public Doc getDocForDelete(String index, String entityKey) throws MapperException {
		ESDoc io = null;
		try {
			// A null key makes getKeyDoc throw NullPointerException before its own try, but this
			// catch still turns it into ESMapperException.
			io = (ESDoc) getKeyDoc(index, entityKey); 
			io.setForDelete(true); 
		} catch (Exception e) {
			throw new ESMapperException(e);
		}
		return io;
	}
}
