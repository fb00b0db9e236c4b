/*
 * Organization list with its own delete confirmation text, a delete rule based on owner and
 * creator organization, and a list reload after each delete.
 */
package com.pelmevel.ycp.ui.screens;

import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCException;

import javax.swing.SwingUtilities;

public class YCPOrganizationListBehavior extends YCPGenericListBehavior {
	/**
     * Displays a yes/no dialog to the user asking for confirmation of deletion action.
     */
    public boolean confirmDeleteAction(){
    	String sMessageString = "This_action_will_delete_the_organization_definition_and_other_associated_configurations_Are_you_sure";
    	return confirmDeleteAction(sMessageString);
    }

	public boolean  canElementBeDeleted  (YFCElement inElement) {
		String ownerOrg=this.getListData().getDocumentElement().getAttribute("OwnerOrganizationCode");
		String creatorOrg=inElement != null ? inElement.getAttribute("CreatorOrganizationKey") : null;		
		// The row must exist and not be permanent. It can then be deleted if the list's owner org
		// or the row's creator is blank, or if the row's OrganizationCode differs from the owner
		// while its creator equals the owner. For example, with owner "A" and creator "A", row "B"
		// gives true and row "A" gives false.
		if(null != inElement && !scrnMgr.isRecordPermanent(inElement)
				) {
			if(YFCCommon.isVoid(ownerOrg)||YFCCommon.isVoid(creatorOrg)||(!YFCCommon.equals(ownerOrg, inElement.getAttribute("OrganizationCode"))
					&&YFCCommon.equals(ownerOrg, inElement.getAttribute("CreatorOrganizationKey"))))
				return true;
			else
				return false;
		}
		else
			return false;
	}

    
    
    public void performDeleteFromTemplate(){
    	
    	performActionFromTemplate("Delete");
    	
    	// Reload the list after the deletion
    	YFCDocument inDoc	=	getListInputDoc();
    	callGetMethod(inDoc);
    }
    
    private void callGetMethod(YFCDocument inputDoc) {
		
		getData(inputDoc);
		
		try{
			// getData runs on the calling thread, while setData is queued onto the Swing event
			// thread.
			SwingUtilities.invokeLater(
				new Runnable(){
					public void run(){
						setData(true);
					return ;
					
					}
				}
			);
		}
		catch(Exception ex)	{
			// Any exception from queuing is rethrown as a YFCException.
			throw new YFCException(ex);
		}
	}
	}
