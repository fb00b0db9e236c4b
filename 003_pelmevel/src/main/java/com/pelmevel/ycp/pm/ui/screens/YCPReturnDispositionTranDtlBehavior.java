/*
 * Runs the return disposition detail screen, which embeds a list of disposition transitions and
 * guards the final and damaged flags against them. init stores the model, caches the form and
 * loads the transition list panel. The two checkbox handlers ask the server for transitions of the
 * current DispositionKey, because a disposition that has any transition may be neither final nor
 * damaged. Ticking final hides the list panel, and unticking it shows and reloads the panel.
 * beforeSaveActions copies the panel's rows into the saved element for dispositions that are not
 * final.
 */
package com.pelmevel.ycp.pm.ui.screens;

import com.pelmevel.ycp.pm.ui.screens.forms.YCPReturnDispositionTranDtl;
import com.pelmevel.ycp.ui.screens.YCPDetailsBehavior;
import com.pelmevel.ycp.ui.screens.util.YCPScreenUtils;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.ui.YFCBehavior;
import com.pelmevel.yfc.ui.YFCPanel;
import com.pelmevel.yfc.util.YFCException;

import java.awt.event.ItemEvent;

public class YCPReturnDispositionTranDtlBehavior extends YCPDetailsBehavior {	

	public YCPReturnDispositionTranDtl myForm = null;
	
	/**
	 * Most methods refresh this from the detail model document through getCurrentModel before they
	 * read it, so it reflects edits made since init.
	 */
	public YFCElement rootElem = null;
	
	public YFCPanel pnlDispositionTran = null;
	
	public YCPReturnDispositionTranDtlBehavior() {
		super();
	}
	
	public void init(Object obj) throws YFCException {
		rootElem = (YFCElement)obj;
		// super.init must run before getForm and loadListScreen, which use the form and its
		// pnlReturnDispTran panel.
		super.init(obj);		
		myForm = (YCPReturnDispositionTranDtl)getForm();
		loadListScreen();
	}	
	
	public YFCBehavior.EventHandler[] getEventHandlers() {
		YFCBehavior.EventHandler[]	handlers = new YFCBehavior.EventHandler[3];
			handlers[0] = new YFCBehavior.EventHandler("ckhIsFinalDisposition","isFinalDisposition", "item", "itemStateChanged");
			handlers[1] = new YFCBehavior.EventHandler("ckhIsDamaged","isDamaged", "item", "itemStateChanged");
			handlers[2] = new YFCBehavior.EventHandler("btnSave", "btnSaveActionPerformed", "action", "actionPerformed", true);
	    return handlers;
	}
	
	public void isDamaged(ItemEvent ev){
		myForm = (YCPReturnDispositionTranDtl)getForm();		
		getCurrentModel();
		if(myForm.ckhIsDamaged.isSelected()){
			// Check if dispositioncode has any transitions
			// if yes, show the message and dont allow user to select any of the check boxes
			// otherwise, select the isFinalDisposition, make it disable and dont allow user to unselect it
			if(hasNextDispositionCode()){
				rootElem.setAttribute("IsFinalDisposition","N");
				rootElem.setAttribute("IsDamaged","N");
				showErrorMessage(getString(getString("_has_transition_so_it_cannot_be_final_disposition")));				
			}else{
				myForm.ckhIsFinalDisposition.setSelected(true);		
				myForm.ckhIsFinalDisposition.setEnabled(false);	
				rootElem.setAttribute("IsFinalDisposition","Y");				
			}
		}else{			
			// Unticking damaged unlocks the final box but leaves its value as it was.
			myForm.ckhIsFinalDisposition.setEnabled(true);	
		}
	}
	
	public void isFinalDisposition(ItemEvent ev){
		getCurrentModel();
		myForm = (YCPReturnDispositionTranDtl)getForm();		
		// Ticking final first checks for transitions through validate, and unticking it brings the
		// transition list back, reloaded from the current model.
		if(myForm.ckhIsFinalDisposition.isSelected()){
			validate();
		}else{
			showOrHideListScreen(true);
		}		
	}
	
	private String getDispositionKey(){
		String sDispositionKey = "";
		getCurrentModel();
		sDispositionKey = rootElem.getAttribute("DispositionKey");
		return sDispositionKey;
	}
	
	private void validate(){		
		if(hasNextDispositionCode()){
			doNotAllowToSelectChechBoxes();
			showErrorMessage(getString(getString("_has_transition_so_it_cannot_be_final_disposition")));				
		}else{
			showOrHideListScreen(false);			
		}
	}
	
	private boolean hasNextDispositionCode(){
		boolean bHasNextDispositionCode = false;
		YFCDocument _oDoc = getDispositionTranList();
		// A null reply, which getDispositionTranList returns for an empty DispositionKey, counts
		// as no transitions, so a disposition without a key can be made final.
		if(_oDoc != null){
			if(_oDoc.getDocumentElement().getChildElement("DispositionTransition") != null){
				bHasNextDispositionCode = true;
			}
		}
		return bHasNextDispositionCode;
	}
	
	private YFCDocument getDispositionTranList(){		
		YFCDocument outDoc = null;
		if(!YFCObject.isVoid(getDispositionKey())){
			YFCDocument inDoc = YFCDocument.createDocument("DispositionTransition");
			inDoc.getDocumentElement().setAttributes(rootElem.getAttributes());
			inDoc.getDocumentElement().setAttribute("DispositionKey", getDispositionKey());
			outDoc = getForm().getFrame().post("/yantra/entities/DispositionTransition/list", "", inDoc);
		}
		
		return outDoc;
	}
	
	private void getCurrentModel(){
		rootElem = getDetailModelDocument().getDocumentElement();
	}
	
	private void doNotAllowToSelectChechBoxes(){
		getCurrentModel();
		rootElem.setAttribute("IsFinalDisposition","N");
		rootElem.setAttribute("IsDamaged","N");
	}
	
	private void showErrorMessage(String sMessage){
		// The message is prefixed with the disposition code and a space, so a code of A1 yields
		// "A1 " followed by the text.
		myForm.getFrame().popupError(rootElem.getAttribute("DispositionCode")+" "+sMessage);
	}

	// bShowScreen - if true, shows the disposition transition list panel and reloads it
	// if false, hides the panel
	public void showOrHideListScreen(boolean bShowScreen){
		myForm = (YCPReturnDispositionTranDtl)getForm();
		if(bShowScreen){
			myForm.pnlReturnDispTran.setVisible(true);			
			loadListScreen();
		}else{
			myForm.pnlReturnDispTran.setVisible(false);				
		}
	}
	
	private void loadListScreen(){
		getCurrentModel();
		YFCDocument oInDoc = YFCDocument.createDocument("DispositionTransition");
		oInDoc.getDocumentElement().setAttributes(rootElem.getAttributes());
		String _sDispKey = getDispositionKey();
		if(!YFCObject.isVoid(_sDispKey)){
			oInDoc.getDocumentElement().setAttribute("DispositionKey", _sDispKey);
		}else{
			oInDoc.getDocumentElement().setAttribute("DispositionKey", "VOID");
		}
		// The returned panel is kept because beforeSaveActions reads its model, so it must be set
		// before any save.
		pnlDispositionTran = YCPScreenUtils.addInnerPanelListToForm("OMP018", myForm.pnlReturnDispTran, getForm(), oInDoc);
	}

	public void beforeSaveActions(YFCElement elem) {
		// A final disposition keeps its element untouched. Otherwise an existing
		// DispositionTransitionList is removed only when the panel has a model, and that model is
		// imported in its place, so the saved transitions come from the panel.
		if(!elem.getBooleanAttribute("IsFinalDisposition")){
			YFCElement dispositionTranList = elem.getChildElement("DispositionTransitionList");
			if(dispositionTranList != null){
				if(pnlDispositionTran.getModel() != null){
					elem.removeChild(dispositionTranList);
				}
			}
			if(pnlDispositionTran.getModel() != null){
				elem.importNode(pnlDispositionTran.getModel());
			}
		}
	}
}
