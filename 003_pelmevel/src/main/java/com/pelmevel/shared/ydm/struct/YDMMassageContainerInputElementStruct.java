/*
 * Declares nothing of its own, relying wholly on YCPGenericInputStruct.
 */
package com.pelmevel.shared.ydm.struct;

import com.pelmevel.shared.ycp.struct.YCPGenericInputStruct;

public class YDMMassageContainerInputElementStruct extends YCPGenericInputStruct {
}
