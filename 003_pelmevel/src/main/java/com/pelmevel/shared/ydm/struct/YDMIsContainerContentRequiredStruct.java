package com.pelmevel.shared.ydm.struct;

import com.pelmevel.yfc.dblayer.YFCEntity;

/**
 * Carries an entity and a flag saying whether container contents are required. The flag defaults
 * to false.
 */
public class YDMIsContainerContentRequiredStruct {

    private boolean bContainerContentsRequired = false;
    private YFCEntity entity = null;
    /**
     * @return Returns the containerContentsRequired.
     */
    public boolean isContainerContentsRequired() {
        return bContainerContentsRequired;
    }
    /**
     * @param containerContentsRequired The containerContentsRequired to set.
     */
    public void setContainerContentsRequired( boolean containerContentsRequired ) {
        // The field keeps its b prefix while the accessors drop it.
        bContainerContentsRequired = containerContentsRequired;
    }
    /**
     * @return Returns the entity.
     */
    public YFCEntity getEntity() {
        return entity;
    }
    /**
     * @param entity The entity to set.
     */
    public void setEntity( YFCEntity entity ) {
        this.entity = entity;
    }
}
