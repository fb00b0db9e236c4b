/*
 * Adds nothing to YCPGenericMasterData and exposes its behaviour under this name.
 */
package com.pelmevel.ycm.ui.backend;

import com.pelmevel.ycp.ui.backend.YCPGenericMasterData;

public class YCMMasterData extends
        YCPGenericMasterData {

    
}
