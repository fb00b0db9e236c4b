/*
 * Adds nothing to YCPGenericMasterData; other handlers in this package extend it.
 */
package com.pelmevel.omp.uibackend;

import com.pelmevel.ycp.ui.backend.YCPGenericMasterData;

public class OMPMasterData extends YCPGenericMasterData {

}
