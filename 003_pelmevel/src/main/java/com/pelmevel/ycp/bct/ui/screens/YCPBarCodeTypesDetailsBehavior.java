/*
 * Drives the bar code type details screen by keeping the alias type and validation service fields
 * in step with the model's BarCodeTranslationSource, toggling the position and length fields from
 * the variable length checkbox, and validating the model before save. init applies the source
 * rules once to the input element. setDefaults then registers this object as a DOM listener on the
 * model root, so handleEvent reapplies the same rules on each source change, and it rebuilds the
 * item alias master data. The myForm field is shared by all these methods.
 */
package com.pelmevel.ycp.bct.ui.screens;

import com.pelmevel.ycp.bct.ui.screens.forms.YCPBarCodeTypesDetailsDtl;
import com.pelmevel.ycp.ui.screens.YCPDetailsBehavior;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.dom.YFCNodeList;
import com.pelmevel.yfc.ui.YFCBehavior;

import java.awt.event.ItemEvent;
import java.util.HashMap;
import java.util.Iterator;

import org.w3c.dom.events.Event;
import org.w3c.dom.events.EventListener;
import org.w3c.dom.events.MutationEvent;

public class YCPBarCodeTypesDetailsBehavior extends YCPDetailsBehavior implements EventListener {
	
	/**
	 * Set in init and reassigned by setAliasType, setValidationService and hasError; handleEvent
	 * reads it without refreshing, so init must run before any mutation event arrives.
	 */
	private YCPBarCodeTypesDetailsDtl myForm = null;

	/**
	 * Refreshed from the detail model on every mutation event handled.
	 */
	private YFCElement rootElem = null;
	
	public void init(Object obj) {
		// The instanceof check guards only the trace; the cast below needs obj to be a YFCElement
		// either way.
		if (obj instanceof YFCElement) {
			trace("Input = "+((YFCElement)obj).getString());
		}
		super.init(obj);
		YFCElement oModelElem = (YFCElement)obj;
		myForm = (YCPBarCodeTypesDetailsDtl) getForm();

		String sBarCodeTranslationSource = oModelElem.getAttribute("BarCodeTranslationSource");

		// An empty source disables both dependent fields; otherwise each field is judged
		// separately. For example, ItemAlias with ModifyFlag true makes the alias combo mandatory
		// and enabled, while the validation service is disabled and its FlowKey is overwritten.
		if (!YFCObject.isVoid(sBarCodeTranslationSource)){
			
			if(sBarCodeTranslationSource.equals("ItemAlias")) {
					
				// With ModifyFlag false the alias combo keeps whatever state the form gave it,
				// neither enabled nor cleared.
				if(oModelElem.getBooleanAttribute("ModifyFlag")) {
	
					myForm.cmbAliasType.putClientProperty("YFCXMLBinding.isMandatory", "true");

					setAliasType(true);
				}
				
			}

			else {
				
				myForm.cmbAliasType.putClientProperty("YFCXMLBinding.isMandatory", "false");

				setAliasType(false);
			}

			if(sBarCodeTranslationSource.equals("ExternalSource")) {
				
				if(oModelElem.getBooleanAttribute("ModifyFlag")) {

					myForm.lkpValidationService.putClientProperty("YFCXMLBinding.isMandatory", "true");


					setValidationService(true);
				}

			}
			else {

				setValidationService(false);

				myForm.lkpValidationService.putClientProperty("YFCXMLBinding.isMandatory", "false");

			}
		}
		else {
			setValidationService(false);

			setAliasType(false);

		}
		myForm.txtDescription.requestFocus();
		
	}

	public EventHandler [] getEventHandlers(){
		// The fifth argument, true, is passed only for the save button handler.
		return new EventHandler [] {
			new EventHandler("btnSave", "btnSaveActionPerformed", "action", "actionPerformed", true),
			new EventHandler("chkVariableLengthCode", "onStateChangedForVariableLengthCode", "item", "itemStateChanged")
		};
	}
	
	
	public void setDefaults() {
		
		// Listen for attribute changes on the model so the translation source can toggle dependent fields
		getDetailModelDocument().getDocumentElement().addEventListener(
			"DOMAttrModified", this, false);

		removeNonUniqueItemAlias();
	}
	
	/**
	 * Checked forces start, end and length to "0" in the model and makes their fields disabled and
	 * optional. Unchecked re-enables the fields and makes them mandatory, but leaves the model
	 * values at 0. The locals shadow the fields of the same name.
	 */
	public void onStateChangedForVariableLengthCode(ItemEvent eve) {
		YCPBarCodeTypesDetailsDtl myForm = (YCPBarCodeTypesDetailsDtl)getForm();
		YFCElement rootElem = getDetailModelDocument().getDocumentElement();

		if(myForm.chkVariableLengthCode.isSelected()) {
			rootElem.setAttribute("BarCodeStartPosition", "0");
			myForm.txtBarCodeStartPos.setEnabled(false);
			myForm.txtBarCodeStartPos.putClientProperty("YFCXMLBinding.isMandatory", "false");
			
			rootElem.setAttribute("BarCodeEndPosition", "0");
			myForm.txtBarCodeEndPos.setEnabled(false);
			myForm.txtBarCodeEndPos.putClientProperty("YFCXMLBinding.isMandatory", "false");
			
			rootElem.setAttribute("BarCodeLength", "0");
			myForm.txtBarCodeLength.setEnabled(false);
			myForm.txtBarCodeLength.putClientProperty("YFCXMLBinding.isMandatory", "false");
			
		}
		else
		{
			myForm.txtBarCodeStartPos.setEnabled(true);
			myForm.txtBarCodeEndPos.setEnabled(true);
			myForm.txtBarCodeLength.setEnabled(true);

			myForm.txtBarCodeStartPos.putClientProperty("YFCXMLBinding.isMandatory", "true");
			myForm.txtBarCodeEndPos.putClientProperty("YFCXMLBinding.isMandatory", "true");
			myForm.txtBarCodeLength.putClientProperty("YFCXMLBinding.isMandatory", "true");
		}
		
	}
	
	public void handleEvent(Event event) {
		if (!(event instanceof MutationEvent))
			return;

		MutationEvent me = (MutationEvent) event;
		rootElem = getDetailModelDocument().getDocumentElement();
		
		// Repeats the init rules, but with no separate empty-source branch: an empty value fails
		// both equals tests, so it clears and disables the alias combo and the validation service.
		if (me.getAttrName().equals("BarCodeTranslationSource")) {
			
			String sBarCodeTranslationSource = rootElem.getAttribute("BarCodeTranslationSource");
			
			if(sBarCodeTranslationSource.equals("ItemAlias")) {
					
				if(rootElem.getBooleanAttribute("ModifyFlag")) {
	
					myForm.cmbAliasType.putClientProperty("YFCXMLBinding.isMandatory", "true");

					setAliasType(true);
				}
			}

			else {
				
				myForm.cmbAliasType.putClientProperty("YFCXMLBinding.isMandatory", "false");

				setAliasType(false);
			}

			if(sBarCodeTranslationSource.equals("ExternalSource")) {
				
				if(rootElem.getBooleanAttribute("ModifyFlag")) {

					myForm.lkpValidationService.putClientProperty("YFCXMLBinding.isMandatory", "true");


					setValidationService(true);
				}

			}
			else {

				setValidationService(false);

				myForm.lkpValidationService.putClientProperty("YFCXMLBinding.isMandatory", "false");

			}

		}
	}	

	private void setAliasType(boolean bState){
		
		myForm = (YCPBarCodeTypesDetailsDtl)getForm();
		
		// Disabling resets the combo to index 0 first; enabling keeps the current selection.
		if( !bState ) {
			myForm.cmbAliasType.setSelectedIndex(0);			
		}
		myForm.cmbAliasType.setEnabled(bState);
	}
	
	private void setValidationService(boolean bState){
		myForm = (YCPBarCodeTypesDetailsDtl)getForm();
		
		// Disabling writes a single space into FlowKey. The final setEnabled covers both states.
		if( !bState ) {
			YFCElement rootElem = getDetailModelDocument().getDocumentElement();		
			rootElem.setAttribute("FlowKey", " ");
			
			((YCPBarCodeTypesDetailsDtl)getForm()).lkpValidationService.setEnabled(false);						
		}
		myForm.lkpValidationService.setEnabled(bState);
	}
	
	// Rebuilds the ItemAliass master data so it holds only one CommonCode per CodeValue
	private void removeNonUniqueItemAlias( )
	{
		// Keyed by CodeValue, so a later CommonCode with the same value replaces an earlier one.
		// For codes A, B, A, two entries remain: B and the second A. The rebuilt order follows the
		// HashMap's iteration, not the document order.
		HashMap	oItemAliasMap = new HashMap();

		YFCElement actionData = getDetailModelElement();

		if (actionData != null) {
						
			YFCElement oMasterData = (YFCElement)actionData.getChildElement("MasterData");
			
				if( oMasterData != null)
				{
					YFCElement itemAliasElem = oMasterData.getChildElement("ItemAliass");
					
					if( itemAliasElem != null)
					{
						YFCNodeList oCommonCodeList = itemAliasElem.getElementsByTagName("CommonCode");
						
						for( int i = 0; i < oCommonCodeList.getLength(); ++i)
						{
							YFCElement nodeElem = (YFCElement)oCommonCodeList.item(i);
							
							String sCodeValue = nodeElem.getAttribute("CodeValue");
																	
							oItemAliasMap.put( sCodeValue, nodeElem);																			
						}
					}
										
					oMasterData.removeChild( itemAliasElem);										
			}
				
				// MasterData is looked up again and a fresh ItemAliass child is created; each kept
				// CommonCode is imported into it.
				oMasterData = actionData.getChildElement("MasterData");
				
				if( oMasterData != null)
				{
					YFCElement newItemAlias = oMasterData.createChild("ItemAliass");
					
					Iterator mapItr = oItemAliasMap.keySet().iterator();
					
					while( mapItr.hasNext()){
						
						String key = (String) mapItr.next();
						YFCElement ccElem = (YFCElement)oItemAliasMap.get( key);
						
						newItemAlias.importNode( ccElem);
					}
				
				}
		}						
		
	}
	
	
	/**
	 * Runs super.hasError first and returns true on the first failed check. Any exception also
	 * gives true with no message, for example Integer.parseInt on a blank or non-numeric position.
	 */
	public boolean hasError(){
		try{

			myForm = (YCPBarCodeTypesDetailsDtl) getForm();
			YFCElement rootElem = getDetailModelDocument().getDocumentElement();
	
			boolean sVariableLengthFlag = rootElem.getBooleanAttribute("VariableLengthFlag", false);
	
			String sBarCodeValidationSource = rootElem.getAttribute("BarCodeTranslationSource");
	
			boolean hasError = super.hasError();
			if( hasError )
				return hasError;
			
			if( myForm == null ) {
				return false;
			}
			
			// Fixed-length codes need TranslationSequence above 0, start below end, and end no
			// greater than length. Start 3, end 3 fails; start 2, end 10, length 8 fails; start 2,
			// end 8, length 8 passes. These values come from the form's model, while the flag
			// comes from the detail model document.
			if( !sVariableLengthFlag )
			{
			
				String sStartPos = getForm().getModel().getAttribute("BarCodeStartPosition");			
				int iStartPos = Integer.parseInt(sStartPos);
			
				String sEndPos = getForm().getModel().getAttribute("BarCodeEndPosition");			
				int iEndPos = Integer.parseInt(sEndPos);
			
				String sBarCodeLength = getForm().getModel().getAttribute("BarCodeLength");			
				int iCodeLength = Integer.parseInt(sBarCodeLength);
			
				String sTranslationSeq = getForm().getModel().getAttribute("TranslationSequence");			
				int iTranslationSeq = Integer.parseInt(sTranslationSeq);

				if(iTranslationSeq <= 0){
					// This message goes through the frame's popupError rather than showError.
					getForm().getFrame().popupError(getString("Translation Sequence should be greater than zero"));
					return true;
				}
			
				if( iStartPos >= iEndPos )
				{ 				 		
					showError(myForm, getString("Start Position should be less than End Position"));
					return true;
				}

				if( iEndPos > iCodeLength ) {			
					showError(myForm, getString("End Position should be less than Code Length"));
					return true;
				}				
			}

			// Checked for both fixed and variable length codes; fails when YFCObject.isVoid
			// reports FlowKey as void.
			if( sBarCodeValidationSource.equals("ExternalSource") ) {
				if( YFCObject.isVoid(rootElem.getAttribute("FlowKey"))) { 
					showError(myForm, getString("Validation Service field has to be filled"));
					return true;
				}
			}									
		}
		catch (Exception ee) {
			return true;
		}

		return false;
	}	

}
