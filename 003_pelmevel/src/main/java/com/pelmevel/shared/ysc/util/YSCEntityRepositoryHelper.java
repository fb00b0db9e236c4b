/*
 * Answers column metadata questions by table name from the entity repository: whether a column is
 * nullable, which column name an XML attribute name maps to, and what set value to use for a
 * column that may be null. Entities are cached by table name and attributes by a table code and
 * column key, both in static maps. While the repository instance is absent, every public method
 * returns a fallback: false, a single space, or null. Metadata that is missing or that raises a
 * NullPointerException is treated as not nullable.
 */
package com.pelmevel.shared.ysc.util;

import com.pelmevel.tools.entityguru.generator.Attribute;
import com.pelmevel.tools.entityguru.generator.Entity;
import com.pelmevel.tools.entityguru.generator.EntityRepository;
import com.pelmevel.yfc.dblayer.dbi.YFCEntityRepositoryImpl;
import com.pelmevel.yfc.log.YFCLogCategory;

import java.util.HashMap;
import java.util.Iterator;

public final class YSCEntityRepositoryHelper {
    
    private static YFCLogCategory _cat = YFCLogCategory.instance(YSCEntityRepositoryHelper.class);
    /**
     * Plain HashMaps, accessed only while synchronized on the map itself. A null lookup is stored
     * too, but a stored null reads as missing, so a missing entity or attribute is looked up again.
     */
    private static HashMap<String,Entity> _EntityMap = new HashMap<String, Entity>();
    /**
     * Keyed by the table code and column name string from getColumnCode.
     */
    private static HashMap<String,Attribute> _AttributeMap = new HashMap<String, Attribute>();
    
    private YSCEntityRepositoryHelper() {}
    
    public static boolean isColumnNullable(String sTableName, String sColumnName) {
        return isColumnNullable(getEntity(sTableName), sColumnName);
    }
    
    /**
     * Returns null only when the entity and attribute are both found, the attribute has no virtual
     * default value, and the column is nullable; in every other case it returns a single space.
     * For example, a nullable column without a virtual default yields null, and a NOT NULL column
     * yields " ".
     */
    public static String getSetValueForMaybeNullColumn(String sTableName, String sColumnName) {
        final String _Space = " ";
        if(isAwaitingInitialization()) {
            return _Space;
        }
        Entity entity = getEntity(sTableName);
        boolean nullable;
        try {
            if (entity == null) {
                // With a null entity, the logged code reads as "null.<column>".
                _cat.debug("Entity Attribute not found, assuming not null: "+getColumnCode(entity, sColumnName));
                return _Space;
            }
            nullable = isColumnNullable(entity, sColumnName);
            Attribute attribute = getAttribute(entity,sColumnName);
            if (attribute == null || attribute.getVirtualDefaultValue()!=null) {
                return _Space;
            }
        }
        catch (NullPointerException ex) {
            _cat.debug("Entity Attribute not found, assuming not null: "+getColumnCode(entity, sColumnName));
            return _Space;
        }
        return nullable ? null : _Space;
    }
        
    /**
     * A missing entity or attribute leads to a NullPointerException, either in getAttribute or at
     * isNullable, and the answer falls back to false.
     */
    private static boolean isColumnNullable(Entity oTableEntity, String sColumnName) {
        if(isAwaitingInitialization()) {
            return false;
        }
        try {
            Attribute targetColumn = getAttribute(oTableEntity, sColumnName);
            return targetColumn.isNullable();
        }
        catch (NullPointerException ex) {
            _cat.debug("Entity Attribute not found, assuming not null: "+getColumnCode(oTableEntity, sColumnName));
            return false;
        }
    }
    
    /**
     * The lookup and the store happen under the map's lock, so concurrent callers for a column are
     * handled one at a time.
     */
    private static Attribute getAttribute(Entity oTableEntity, String sColumnName) {
        Attribute targetColumn;
        String columnCode = getColumnCode(oTableEntity, sColumnName);
        synchronized (_AttributeMap) {
            targetColumn =  _AttributeMap.get(columnCode); 
            if(targetColumn == null) {
                targetColumn = oTableEntity.getAttribute(sColumnName);
                _AttributeMap.put(columnCode,targetColumn);
            }
        }
        return targetColumn;
    }
    
    /**
     * Builds the cache key; table code ORD and column Status give "ORD.Status", and a null entity
     * gives "null.Status".
     */
    private static String getColumnCode(Entity tableEntity, String columnName) {
        StringBuilder retVal =
            new StringBuilder()
            .append(tableEntity==null?"null":tableEntity.getTableCode())
            ;
        retVal = retVal.append('.').append(columnName);
        return retVal.toString();
    }

    public static String getColumnName(String sTableName, String sXmlColumnName) {
       return  getColumnName(getEntity(sTableName), sXmlColumnName);
    }
    
    /**
     * Matches the XML name case-insensitively against each attribute first, then looks the name up
     * directly as an attribute. Returns null while uninitialized or when no entity is found.
     */
    private static String getColumnName( Entity oTableEntity,String sXmlColumnName ) {
        if(!isAwaitingInitialization() && oTableEntity != null ) {
            // Match on the XML name first, then fall back to a direct attribute lookup
            Iterator itr = oTableEntity.attributeIterator();
            while( itr.hasNext() ) {
                Attribute attr = (Attribute)itr.next();
                if( attr.getXMLName().equalsIgnoreCase(sXmlColumnName) ) {
                    return attr.getColumnName() ;
                }
            }
            return oTableEntity.getAttribute(sXmlColumnName).getColumnName();
        } 
        return null;
    }

    /**
     * Returns null while uninitialized; otherwise resolves the table's main entity once and reuses
     * it from the cache.
     */
    private static Entity getEntity(String tableName) {
        if(isAwaitingInitialization()) {
            return null;
        }
        Entity thisEntity;
        synchronized (_EntityMap) {
            thisEntity = _EntityMap.get(tableName);
            if(thisEntity == null) {
                // The cast through Object compiles whatever type getInstance declares; at run time
                // the instance must implement EntityRepository, or a ClassCastException follows.
                thisEntity = ((EntityRepository) (Object) YFCEntityRepositoryImpl.getInstance()).getMainEntityByTableName(tableName);
                _EntityMap.put(tableName, thisEntity);
            }
        }
        return thisEntity;
    }
    
    /**
     * Checked on every call, so the helper starts answering as soon as the repository instance
     * exists.
     */
    private static boolean isAwaitingInitialization() {
        return YFCEntityRepositoryImpl.getInstance() == null;
    }
    
}
