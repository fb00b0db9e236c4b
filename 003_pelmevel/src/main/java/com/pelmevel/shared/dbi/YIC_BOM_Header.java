/*
 * Abstract subclass of YIC_BOM_HeaderBase that declares object updates needing a YFSContext, XML
 * output, an error check and per-line property lookup.
 */
package com.pelmevel.shared.dbi;

import com.pelmevel.yfc.dom.YFCElement;

import java.util.ArrayList;

public abstract class YIC_BOM_Header extends com.pelmevel.shared.dbclasses.YIC_BOM_HeaderBase{

    public abstract void updateAllObjects(com.pelmevel.shared.ycp.YFSContext ycpContext, boolean updatePersist);

    public abstract YFCElement getBOMXml(YFCElement bomInputXml);

    public abstract boolean hasErrors();

    /**
     * Returns a raw ArrayList, so callers must cast its elements.
     */
    public abstract ArrayList getBOMPropertiesForALine( String bomLineId );
}
