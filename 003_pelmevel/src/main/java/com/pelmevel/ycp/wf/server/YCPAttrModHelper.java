package com.pelmevel.ycp.wf.server;

import com.pelmevel.shared.ycp.YCPAttributeModificationSupport;

/**
 * An entity the status modification rules classify attribute changes of (see
 * YCPStatusModification.getAttrModTypeMap).
 */
public interface YCPAttrModHelper extends YCPAttributeModificationSupport
{
}
