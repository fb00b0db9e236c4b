package com.pelmevel.shared.ycp.task;

import com.pelmevel.yfc.util.YFCException;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Creates each registered class once per handler instance and reuses it for every later lookup.
 */
public class YCPInterfaceHandler  {
    /**
     * Synchronized map read outside the lock below; writes happen only inside synchronized (this).
     */
    private Map cacheMap = Collections.synchronizedMap(new HashMap());   

    /**
     * Returns a cached instance of the class registered for the entity name,
     * creating it on first use.
     */
    public Object getHandlerClass(String sEntityName, Map entityMap) {
        // Fast path: a key that is already cached is returned without taking the lock.
        if (cacheMap.containsKey(sEntityName)) {
            return cacheMap.get(sEntityName);
        }
        synchronized (this) {
            // Checked again under the lock so two threads racing past the first check create only
            // one instance.
            if (cacheMap.containsKey(sEntityName)) {
                return cacheMap.get(sEntityName);
            }
            try {
                // Needs a public no-argument constructor; a missing key in entityMap gives a null
                // class name and fails here.
                Object obj = Class
                        .forName((String) entityMap.get(sEntityName))
                        .newInstance();
                cacheMap.put(sEntityName, obj);
                return obj;
                
            } catch (Exception ex) {
                // Every failure, including a bad name or a failed constructor, is wrapped, and
                // nothing is cached, so the next call tries again.
                throw new YFCException(ex, "Could not create Object");
            }
        }
    }

}
