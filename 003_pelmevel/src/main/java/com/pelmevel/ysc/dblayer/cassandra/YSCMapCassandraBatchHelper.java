package com.pelmevel.ysc.dblayer.cassandra;

import com.pelmevel.yfc.dblayer.BatchHelper;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Helper class to collect entities for batch inserts / updates in Cassandra
 *
 * @param <T>
 */
public class YSCMapCassandraBatchHelper<T> extends BatchHelper {


    /**
     * Inserts and updates share one list, so callers cannot tell them apart; the order they were
     * added is kept.
     */
    private Collection<T> colEntitiesToInsertOrUpdate = new ArrayList<T>();

    /**
     *  add an entity to be inserted in batch
     */
    public boolean addToBatchInsert(T entity) {
        return colEntitiesToInsertOrUpdate.add(entity);
    }

    /**
     *  add an entity to be updated in batch
     */
    public boolean addToBatchUpdate(T entity) {
        return colEntitiesToInsertOrUpdate.add(entity);
    }

    /**
     * Returns the live list, so caller changes affect size() and the batch.
     */
    public Collection<T> getEntities() {
        return colEntitiesToInsertOrUpdate;
    }

    public int size() {
        return colEntitiesToInsertOrUpdate.size();
    }


}
