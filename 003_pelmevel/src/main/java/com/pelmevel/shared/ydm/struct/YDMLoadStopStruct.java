package com.pelmevel.shared.ydm.struct;

import com.pelmevel.shared.dbi.YFS_Load_Stop;

/**
 * Wraps one load stop reference, null until set.
 */
public class YDMLoadStopStruct {

    private YFS_Load_Stop loadStop = null;
    /**
     * @return Returns the loadStop.
     */
    public YFS_Load_Stop getLoadStop() {
        return loadStop;
    }
    /**
     * @param loadStop The loadStop to set.
     */
    public void setLoadStop( YFS_Load_Stop loadStop ) {
        this.loadStop = loadStop;
    }
}
