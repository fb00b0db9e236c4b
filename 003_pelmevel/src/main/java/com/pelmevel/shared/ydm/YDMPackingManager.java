/*
 * Contract for adding to and removing from containers, driven by input documents;
 * YDMFactory.getPackingManager creates a fresh implementation on each call.
 */
package com.pelmevel.shared.ydm;

import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.dom.YFCDocument;

public interface YDMPackingManager {
    public YFCDocument addToContainer(YFSContext oCtx, YFCDocument inDoc);
    public YFCDocument addToContainer(YFSContext oCtx, YFCDocument inDoc,boolean b1,boolean b2);
    public YFCDocument addToContainer(YFSContext oCtx, YFCDocument inDoc,boolean b1,boolean b2,boolean b3);
	public void removeFromContainer(YFSContext oCtx, YFCDocument inDoc);
}
