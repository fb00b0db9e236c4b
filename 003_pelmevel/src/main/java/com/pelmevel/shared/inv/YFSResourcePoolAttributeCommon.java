/*
 * Lists the allowed values of a resource-pool attribute by reflecting on the nested enum named
 * after it, and narrows a pool collection to pools carrying any requested attribute value. The
 * filter changes the collection it is given and returns that same collection.
 */
package com.pelmevel.shared.inv;

import com.pelmevel.shared.dbi.YFS_Res_Pool;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class YFSResourcePoolAttributeCommon {
	
    public enum ValidResourcePoolAttribute{
    	DeliveryMethod
    }
    
    public enum ValidResourcePoolDeliveryMethod{
    	SHP,
    	PICK
    }
    
    public static List<String> getValidResourcePoolAttributeValues(String attribute){
    	List<String> list = new ArrayList<String>();
    	Class c;
		try {
			// The class name is built from the attribute. For example, "DeliveryMethod" resolves
			// to ValidResourcePoolDeliveryMethod and yields [SHP, PICK]. An unknown attribute
			// prints the stack trace and returns an empty list.
			c = Class.forName(YFSResourcePoolAttributeCommon.class.getName()+"$ValidResourcePool"+attribute);
			Field []flds = c.getDeclaredFields();  
			for(Field f:flds){  
				if(f.isEnumConstant()){
					list.add(f.getName());
				}
			}  
		} catch (ClassNotFoundException x) {
			x.printStackTrace();
		}
    	return list;
    }
    
	public static Collection<YFS_Res_Pool> filterResourcePoolsByAttribute(
			Collection<YFS_Res_Pool> resourcePool, String attribute,
			Collection<String> attributeValuesList) {
		List<YFS_Res_Pool> filteredPools = new ArrayList<YFS_Res_Pool>();
		for(YFS_Res_Pool oPool:resourcePool){
			boolean found = false;
			Collection<String> avList = oPool.getResourcePoolAttributeValuesList(attribute);
			for(String av:attributeValuesList){
				if(avList.contains(av)){
					found = true;
					break;
				}
			}
			if(!found){
				filteredPools.add(oPool);
			}
		}
		// This removes from the caller's collection. If attributeValuesList is empty, no pool is
		// found, so every pool is removed.
		resourcePool.removeAll(filteredPools);
		return resourcePool;
	}
}
