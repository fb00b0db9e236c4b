package com.pelmevel.shared.ydm.struct;

import java.util.List;

/**
 * Holds a column name, a master key and an untyped list of activity demands. The list starts null
 * and is shared with the caller, not copied.
 */
public class YDMShipmentActivityDemandStruct {

    private String columnName;
    private String masterKey;
    private List activityDemandList;
    /**
     * @return Returns the columnName.
     */
    public String getColumnName() {
        return columnName;
    }
    /**
     * @param columnName The columnName to set.
     */
    public void setColumnName( String columnName ) {
        this.columnName = columnName;
    }
    /**
     * @return Returns the masterKey.
     */
    public String getMasterKey() {
        return masterKey;
    }
    /**
     * @param masterKey The masterKey to set.
     */
    public void setMasterKey( String masterKey ) {
        this.masterKey = masterKey;
    }
    /**
     * @return Returns the activityDemandList.
     */
    public List getActivityDemandList() {
        return activityDemandList;
    }
    /**
     * @param activityDemandList The activityDemandList to set.
     */
    public void setActivityDemandList( List activityDemandList ) {
        this.activityDemandList = activityDemandList;
    }
}
