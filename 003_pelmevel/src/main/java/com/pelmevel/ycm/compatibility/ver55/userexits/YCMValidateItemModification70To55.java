/*
 * Stands between the caller and a YCMValidateItemModificationUE delegate. Item modification checks
 * go to that delegate, and templates are returned unchanged.
 */
package com.pelmevel.ycm.compatibility.ver55.userexits;

import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.ycm.japi.ue.YCMValidateItemModificationUE;
import com.pelmevel.ycp.bcsupport.YCPBCUETemplateWrapper;
import com.pelmevel.ycp.bcsupport.YCPDelegate;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfs.japi.YFSEnvironment;
import com.pelmevel.yfs.japi.YFSUserExitException;

import org.w3c.dom.Document;

/**
 * Passes item modification validation on to the delegate and leaves templates unchanged.
 */
public class YCMValidateItemModification70To55 implements YCPDelegate, YCPBCUETemplateWrapper, YCMValidateItemModificationUE {

	/**
	 * Holds the delegate set through setDelegate. Modification checks fail until it is assigned.
	 */
	Object oChildDelegate;

	@Override
	public void setDelegate(Object obj) {
		oChildDelegate = obj;
	}

	/**
	 * Every call casts the delegate to YCMValidateItemModificationUE. A missing delegate gives
	 * NullPointerException and a delegate of the wrong type gives ClassCastException; the
	 * delegate's own YFSUserExitException reaches the caller unchanged.
	 */
	@Override
	public void validateItemModification(YFSEnvironment env, Document eleItem) throws YFSUserExitException {
		((YCMValidateItemModificationUE) oChildDelegate).validateItemModification(env, eleItem);
	}

	@Override
	public YFCDocument convertTemplate(YFSContext env, YFCDocument inTemplate) {
		return inTemplate;
	}

}
