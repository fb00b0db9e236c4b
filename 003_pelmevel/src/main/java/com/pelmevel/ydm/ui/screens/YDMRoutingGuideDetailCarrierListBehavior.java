/*
 * Prepares the routing-guide carrier list for display. On init, and after a create or change
 * event, it marks each RoutingGuideDetailCarrier element with ContactSpecified Y or N, sorts the
 * children by Priority, and sets the result as the form model. Create and change events re-fetch
 * the list from the server with the list input document. Delete events leave the shown list as it
 * is.
 */
package com.pelmevel.ydm.ui.screens;

import com.pelmevel.ycp.ui.screens.YCPGenericListBehavior;
import com.pelmevel.ycp.ui.screens.util.YCPUIChangeEvent;
import com.pelmevel.ycp.ui.screens.util.YCPUISystem;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.dom.YFCNodeList;
import com.pelmevel.yfc.util.YFCException;

public class YDMRoutingGuideDetailCarrierListBehavior extends
		YCPGenericListBehavior 
{
	boolean classLoaded=false;
	private YFCElement rootElem = null;
	private String[] attr = new String[1];
	
    public void init(Object obj) 
    	throws YFCException {
	    super.init(obj);
	    // An element passed in is used directly; otherwise the list data held by the base class is
	    // used.
	    if ( obj instanceof YFCElement ) {
			setContactSpecified((YFCElement)obj);
			doSort((YFCElement)obj);
	    }
	    else {
	        YFCDocument inDoc = getListData();
	        YFCElement elem = inDoc.getDocumentElement();
	        setContactSpecified(elem);
	        doSort(elem);
	    }
	}

	/**
	 * Derives the Y/N flag from whether ContactKey is void. For example, a carrier with no
	 * ContactKey gets N, and one with a key gets Y.
	 */
	private void setContactSpecified(YFCElement rootElem) {
	    System.out.println("Calling setContactSpecified :" + rootElem);
	    YFCNodeList list = rootElem.getElementsByTagName("RoutingGuideDetailCarrier");
	    for ( int j = 0; j < list.getLength(); j++ ) {
	        YFCElement eCarr = (YFCElement)list.item(j);
	        
	        String contactKey = eCarr.getAttribute("ContactKey");
	        if ( !YFCObject.isVoid(contactKey) ) {
	        	eCarr.setAttribute("ContactSpecified", "Y");
	        }
	        else {
	        	eCarr.setAttribute("ContactSpecified", "N");
	        }
	    }
	}

	/**
	 * The single-entry attr array is reused across calls and holds the sort key for
	 * sortNumericChildren.
	 */
	public void doSort(YFCElement rootElem) {
	    attr[0] = "Priority";
	    rootElem.sortNumericChildren(attr, true);
	    getForm().setModel(rootElem);
	}
	
	/* (non-Javadoc)
	 * @see com.pelmevel.ycp.ui.screens.YCPGenericListBehavior#handleChange(com.pelmevel.ycp.ui.screens.util.YCPUIChangeEvent)
	 */
	public void handleChange(YCPUIChangeEvent event) {		
		doResetTheModel();
	}

	/* (non-Javadoc)
	 * @see com.pelmevel.ycp.ui.screens.YCPGenericListBehavior#handleDelete(com.pelmevel.ycp.ui.screens.util.YCPUIChangeEvent)
	 */
	public void handleDelete(YCPUIChangeEvent event) {		
	}

	/* (non-Javadoc)
	 * @see com.pelmevel.ycp.ui.screens.YCPGenericListBehavior#handleCreate(com.pelmevel.ycp.ui.screens.util.YCPUIChangeEvent)
	 */
	public void handleCreate(YCPUIChangeEvent event) {
		doResetTheModel();
	}

	private void doResetTheModel() {
		YFCDocument outDoc = 
            YCPUISystem.getFrame().post( "/yantra/entities/RoutingGuideDetailCarrier/list", "",
							 getListInputDoc());
		// A null response leaves the current model in place.
		if ( outDoc != null ) {
			setContactSpecified(outDoc.getDocumentElement());
			doSort(outDoc.getDocumentElement());
		}
	}    
}
