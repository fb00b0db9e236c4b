package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_Capacity_Uom_TypeBase;

/**
 * Persistent class to hold the information for defining the mapping of UOM type to Capacity UOM.
 */
public abstract class YFS_Capacity_Uom_Type
extends YFS_Capacity_Uom_TypeBase
{
    /**
     * This method returns the XMLName that need to used while this object is expected to be printed in some XML format. 
     *
     * @param uomType
     * @return the appropriate XMLName 
     */
    public abstract String getResPoolConsmptnDtlXMLName(String uomType);
	
}
