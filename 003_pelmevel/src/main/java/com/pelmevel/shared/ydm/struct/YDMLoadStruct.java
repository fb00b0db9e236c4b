package com.pelmevel.shared.ydm.struct;

import com.pelmevel.shared.dbi.YFS_Load;

/**
 * Wraps one load reference, null until set.
 */
public class YDMLoadStruct {

    private YFS_Load load = null;

    /**
     * @return Returns the load.
     */
    public YFS_Load getLoad() {
        return load;
    }
    /**
     * @param load The load to set.
     */
    public void setLoad( YFS_Load load ) {
        this.load = load;
    }
}
