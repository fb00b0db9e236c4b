package com.pelmevel.ycm.compatibility.ver50.userexits;

import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.ycm.japi.ue.YCMValidateItemModificationUE;
import com.pelmevel.ycp.bcsupport.YCPBCUETemplateWrapper;
import com.pelmevel.ycp.bcsupport.YCPDelegate;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfs.japi.YFSEnvironment;
import com.pelmevel.yfs.japi.YFSUserExitException;

import org.w3c.dom.Document;

/**
 * Acts as a pass-through item-modification user exit. The document goes unchanged to the delegate
 * stored by setDelegate, and convertTemplate returns its input as it is.
 */
public class YCMValidateItemModification50sp4To50sp2
							implements YCPDelegate, YCPBCUETemplateWrapper,
									YCMValidateItemModificationUE 
{
	/**
	 * Must be set through setDelegate before validateItemModification runs, and must implement
	 * YCMValidateItemModificationUE, or the cast there fails.
	 */
	Object oChildDelegate;
	
	@Override
	public void setDelegate(Object delegate) {
		oChildDelegate = delegate;		
	}


	@Override	
	public void validateItemModification(YFSEnvironment oEnv, Document inDoc) throws YFSUserExitException
	{
		((YCMValidateItemModificationUE)oChildDelegate)
			.validateItemModification(oEnv, inDoc);
	}
	
	public YFCDocument convertTemplate(YFSContext ctx, YFCDocument inDoc) {
		return inDoc;
	}
}
