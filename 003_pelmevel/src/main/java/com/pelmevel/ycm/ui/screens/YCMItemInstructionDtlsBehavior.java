/*
 * Drives an item-instruction details form where the user either picks an existing instruction code
 * or types instruction text, chosen with two radio buttons. setData caches the model root in
 * modelElement, which every helper reads and writes. MasterData/ItemInstructionCodes holds all
 * codes, and CurrentItemInstructionCodes is rebuilt with the codes matching the current
 * InstructionType. Listeners are created and attached on the first setData. The loading flag lets
 * them skip clearing values and the sequence lookup while setData simulates clicks.
 * SelectInstructionCode records the chosen mode, and hasError validates against it.
 */
package com.pelmevel.ycm.ui.screens;

import com.pelmevel.ycm.ui.screens.forms.YCMItemInstructionDtls;
import com.pelmevel.ycp.ui.screens.YCPDetailsBehavior;
import com.pelmevel.ycp.ui.screens.util.YCPUIChangeEvent;
import com.pelmevel.ycp.ui.screens.util.YCPUIChangeListener;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.util.YFCCommon;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;

/**
 * Title:         YCMItemInstructionDtlsBehavior 
 * 
 * Description:   This class handles Item Details Instruction Call.
 */

public class YCMItemInstructionDtlsBehavior extends YCPDetailsBehavior implements
        YCPUIChangeListener{

  /**
   * Assigned in setData; the listeners use it to reach the radio buttons and lookups.
   */
  private YCMItemInstructionDtls myForm = null;

  /**
   * Created lazily; a non-null value means it is already attached, which stops repeated setData
   * calls from adding duplicate listeners.
   */
  ActionListener grpItemInstructionGroupListener = null;

  ActionListener lkpItemInstructionTypeListener = null;

  ActionListener lkpItemInstructionCodeListener = null;
  
  /**
   * Cached at the start of setData, so the helpers must not run before setData.
   */
  private YFCElement modelElement;
  /**
   * True only while setData runs, so listeners fired by its doClick calls do not blank the loaded
   * values.
   */
  private boolean loading = false;

  public YCMItemInstructionDtlsBehavior() {
    super();
  }

 /**
  * Method used to set the Data in ItemInstruction DetailsPage.
  */
  public void setData() {

	// Set first so that every listener triggered below sees the load in progress.
	loading = true;
	modelElement = getDetailModelDocument().getDocumentElement();
	// Rebuilt before super.setData so the current-codes list matches the loaded InstructionType.
	// Passing false keeps InstructionCode and InstructionText.
	setCurrentItemInstructionTypes(false);
	
    super.setData();

    myForm = (YCMItemInstructionDtls) getForm();
    
    setupRadioButtons();
    // Attached only once, however often setData is called.
    if (YFCObject.isNull(lkpItemInstructionTypeListener)) {
	  setItemInstructionTypeListener();
	  myForm.lkpItemInstructionType.addActionListener(lkpItemInstructionTypeListener);
    }
    if (YFCObject.isNull(lkpItemInstructionCodeListener)) {
	  setItemInstructionCodeListener();
	  myForm.lkpItemInstructionCode.addActionListener(lkpItemInstructionCodeListener);
    } 
	
	String itemInstructionKey = modelElement.getAttribute("ItemInstructionKey");
	String instructionCode = modelElement.getAttribute("InstructionCode");
	// When a code is loaded, its text is filled from the current-codes list.
	if (!YFCObject.isVoid(instructionCode)) {
		setItemInstructionText();
	}
	// Picks the mode. A new instruction (no key) uses a code; an existing instruction without a
	// code uses typed text; any other case uses a code. doClick fires the group listener, which
	// records SelectInstructionCode and sets the enabled state of the controls.
	if (YFCObject.isVoid(itemInstructionKey)) {
		myForm.radUseItemInstructionCode.doClick();				
	}
	else if (YFCObject.isVoid(instructionCode)) {
		myForm.radCreateItemInstruction.doClick();				
	}
	else {
		myForm.radUseItemInstructionCode.doClick();		
	}
	// Codes are filtered by type, so the code lookup stays disabled until an InstructionType is
	// set.
	if (!YFCCommon.isVoid(getDetailModelElement().getAttribute("InstructionType"))) {
	} else {
		myForm.lkpItemInstructionCode.setEnabled(false);
	}
	
	// Cleared so that later user events do blank the code and text.
	loading = false;
	
  }
  
    /**
     * On a type change, rebuilds the current codes (clearing code and text outside a load) and
     * reapplies the stored mode. Outside a load, it also computes the next SeqNo and pushes the
     * model back to the form.
     */
    public void setItemInstructionTypeListener() {

		lkpItemInstructionTypeListener = new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				
				setCurrentItemInstructionTypes(true);
				setSelectionForInstType();
				if (loading) return;
				setSeqNo();
				setModel(getDetailModelElement());
			}
		};
	}

	
	/**
	 * Reapplies the mode stored in SelectInstructionCode, which recomputes the code lookup's
	 * enabled state for the new type.
	 */
	public void setSelectionForInstType() {
		
		boolean isSelect = true;
		
		if (!modelElement.getBooleanAttribute("SelectInstructionCode")) {
			isSelect = false;
		}
		setSelectionRadioButtons(isSelect);
	}
	
	
	/**
	 * Only for new instructions (no ItemInstructionKey). It lists existing instructions for the
	 * same item and type, takes the highest SeqNo and stores that plus one. For example, existing
	 * 1, 4 and 2 sort to 4, 2, 1 and give 5; no existing instruction gives 1.
	 */
	private void setSeqNo() {
		String itemInstructionKey = modelElement.getAttribute("ItemInstructionKey");
		int seqNo = 0;
		String instructionType = "";
		if (YFCObject.isVoid(itemInstructionKey)) {
			String itemKey = modelElement.getAttribute("ItemKey");
			instructionType = modelElement.getAttribute("InstructionType");
		
			YFCDocument itemInstructionListInDoc = YFCDocument.createDocument("ItemInstruction");
			YFCElement itemInstructionListInElem = itemInstructionListInDoc.getDocumentElement();
			itemInstructionListInElem.setAttribute("ItemKey", itemKey);
			itemInstructionListInElem.setAttribute("InstructionType", instructionType);
			
			YFCDocument itemInstructionListOutDoc = getForm().getFrame().post("/yantra/entities/ItemInstruction/list", "", itemInstructionListInDoc);
			YFCElement itemInstructionListOutElem = itemInstructionListOutDoc.getDocumentElement();
			if (itemInstructionListOutElem != null) {
				// descending sort, so the first child has the highest SeqNo
				itemInstructionListOutElem.sortNumericChildren(new String[] {"SeqNo"}, false);
				YFCElement itemInstructionElem = itemInstructionListOutElem.getChildElement("ItemInstruction");
				if (itemInstructionElem != null) {
					seqNo = itemInstructionElem.getIntAttribute("SeqNo");
				}				
			}
			seqNo++;
			modelElement.setAttribute("SeqNo", seqNo);
		}
	}
	
	
	/**
	 * Writes the mode to the model so that validation sees it. The use-code branch enables the
	 * lookup only through setItemInstructionCodeEnabled, which still requires a type.
	 */
	private void setSelectionRadioButtons(boolean isSelected) {
		
		modelElement.setAttribute("SelectInstructionCode", isSelected);
		trace("setSelectionRadioButtons:isSelected:" + isSelected);
		if (isSelected) {
			myForm.radUseItemInstructionCode.setSelected(true);
			setItemInstructionCodeEnabled(true);
		} else {
			myForm.radCreateItemInstruction.setSelected(true);
		}
		
	}
	
	/**
	 * The lookup is enabled only when enabling is requested and an InstructionType is set.
	 */
	private void setItemInstructionCodeEnabled(boolean setEnabled) {
		
		if (!YFCCommon.isVoid(getDetailModelElement().getAttribute("InstructionType")) &&
				setEnabled) {
				myForm.lkpItemInstructionCode.setEnabled(true);
		} else {
			myForm.lkpItemInstructionCode.setEnabled(false);
		}
	}
	
	
	
	/**
	 * Removes any old CurrentItemInstructionCodes and creates an empty one. It then appends
	 * shallow clones (cloneNode(false)) of the ItemInstructionCodes children whose InstructionType
	 * equals the model's. Without MasterData, nothing is built.
	 */
	private void setCurrentItemInstructionTypes(boolean isFromListener) {
		String instructionType = "";
		
		instructionType = modelElement.getAttribute("InstructionType");
		
		YFCElement masterDataElem = modelElement.getChildElement("MasterData");
		YFCElement currItemInstructionCodesElem = masterDataElem != null ? masterDataElem.getChildElement("CurrentItemInstructionCodes") : null;
		if (currItemInstructionCodesElem != null) {
			masterDataElem.removeChild(currItemInstructionCodesElem);
		} 
		if (masterDataElem != null) {
			currItemInstructionCodesElem = masterDataElem.createChild("CurrentItemInstructionCodes");
			YFCElement itemInstructionCodesElem = masterDataElem.getChildElement("ItemInstructionCodes");
			if (itemInstructionCodesElem != null) {
				Iterator i = itemInstructionCodesElem.getChildren();
				while (i.hasNext()) {
					YFCElement instructionCodeElem = (YFCElement) i.next();
					String masterInstructionType = instructionCodeElem.getAttribute("InstructionType");
					if (YFCObject.equals(instructionType, masterInstructionType)) {
						YFCElement clonedInstructionCodeElem = (YFCElement) instructionCodeElem.cloneNode(false);
						currItemInstructionCodesElem.appendChild(clonedInstructionCodeElem);
					}
				}
			}
		}
		// Only a user-driven type change outside a load clears the code and text, setting both to
		// a single space.
		if (!loading && isFromListener == true) {
			modelElement.setAttribute("InstructionCode", " ");
			modelElement.setAttribute("InstructionText", " ");
		}
	}
	
	
	/**
	 * A code selection outside a load fills the matching instruction text.
	 */
	public void setItemInstructionCodeListener() {
		
		lkpItemInstructionCodeListener = new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (loading) return;
				
				setItemInstructionText();
				
			}
		};
	}
	
	/**
	 * Looks the model's InstructionCode up in CurrentItemInstructionCodes; the last match wins,
	 * and no match sets the text to a single space. A void code, or missing MasterData or current
	 * list, leaves the text untouched.
	 */
	private void setItemInstructionText() {
		String instructionCode = "";
		
		instructionCode = modelElement.getAttribute("InstructionCode");
		if (!YFCObject.isVoid(instructionCode)) {
			YFCElement masterDataElem = modelElement.getChildElement("MasterData");
			if (masterDataElem != null) {
				YFCElement itemInstructionCodesElem = masterDataElem.getChildElement("CurrentItemInstructionCodes");
				if (itemInstructionCodesElem != null) {
					boolean foundMatch = false;
					Iterator i = itemInstructionCodesElem.getChildren();
					while (i.hasNext()) {
						YFCElement instructionCodeElem = (YFCElement) i.next();
						String masterInstructionCode = instructionCodeElem.getAttribute("InstructionCode");
						if (YFCObject.equals(instructionCode, masterInstructionCode)) {
							foundMatch = true;
							String instructionText = instructionCodeElem.getAttribute("InstructionText");
							modelElement.setAttribute("InstructionText", instructionText);
						}
					}
					if ( !foundMatch ) {
						modelElement.setAttribute("InstructionText", " ");
					}
				}
			}
		}
	}

	
  /**
   * The one group listener is attached to both radios, once.
   */
  private void setupRadioButtons() {
    //create the buttonListener

    if (YFCObject.isNull(grpItemInstructionGroupListener)) {
      createListeners();
      myForm.radUseItemInstructionCode.addActionListener(grpItemInstructionGroupListener);
      myForm.radCreateItemInstruction.addActionListener(grpItemInstructionGroupListener);
    }  

  }

	/**
	 * Use-code mode enables the lookup and disables the text field. Create mode does the reverse
	 * and clears the code. InstructionText is blanked only outside a load. If neither radio is
	 * selected, isSelected stays true.
	 */
	public void createListeners() {

		grpItemInstructionGroupListener = new ActionListener() {

			public void actionPerformed(ActionEvent e) {

				boolean isSelected = true;
				
				if (myForm.radUseItemInstructionCode.isSelected()) {
					myForm.lkpItemInstructionCode.setEnabled(true);
					myForm.txtItemInstructionText.setEnabled(false);
					if (!loading) modelElement.setAttribute("InstructionText", " ");
					isSelected = true;
				} else if (myForm.radCreateItemInstruction.isSelected()) {
					myForm.txtItemInstructionText.setEnabled(true);
					myForm.lkpItemInstructionCode.setEnabled(false);
					modelElement.setAttribute("InstructionCode", " ");
					if (!loading) modelElement.setAttribute("InstructionText", " ");
					isSelected = false;
				}
				
				setSelectionRadioButtons(isSelected);
			}
		};
	}
  
    /**
     * When a code is present, the text is set to a single space, so the save carries the code and
     * no typed text.
     */
    public void beforeSaveActions(YFCElement modelDoc) {

		// Blank out InstructionText if an InstructionCode exists
		String instructionCode = modelDoc.getAttribute("InstructionCode");
		if (!YFCObject.isVoid(instructionCode)) {
			modelDoc.setAttribute("InstructionText", " ");
		}
    }  


  /**
   * Changes need no handling here.
   */
  public void handleChange(YCPUIChangeEvent event) {  
  }
  
  /**
   * Adds a newly created code to MasterData/ItemInstructionCodes unless one with the same code,
   * type and organization already exists; a void code is ignored. CurrentItemInstructionCodes is
   * only rebuilt on setData or a type change, so the new code reaches the lookup then.
   */
  public void handleCreate(YCPUIChangeEvent event) {
    
	  YFCElement newElement = event.getElement();
	  
	  String instructionCode = newElement.getAttribute("InstructionCode");
	  String instructionType = newElement.getAttribute("InstructionType");
	  String orgCode = newElement.getAttribute("OrganizationCode");
	  
	  if (YFCObject.isVoid(instructionCode)) {
		  return;
	  }
	  YFCElement masterDataElem = modelElement.getChildElement("MasterData");
	  if (masterDataElem != null) {
		  YFCElement itemInstructionCodesElem = masterDataElem.getChildElement("ItemInstructionCodes");
		  if (itemInstructionCodesElem != null) {
			  boolean foundMatch = false;
			  
			  Iterator i = itemInstructionCodesElem.getChildren();
			  while (i.hasNext()) {
				  YFCElement instructionCodeElem = (YFCElement) i.next();
				  String masterInstructionCode = instructionCodeElem.getAttribute("InstructionCode");
				  String masterInstructionType = instructionCodeElem.getAttribute("InstructionType");
				  String masterOrgCode = instructionCodeElem.getAttribute("OrganizationCode");
				  if (YFCObject.equals(instructionCode, masterInstructionCode) &&
						  YFCObject.equals(instructionType,masterInstructionType) &&
						  YFCObject.equals(orgCode,masterOrgCode)) {
					  foundMatch = true;
					  break;
				  }
			  }
			  
			  if (!foundMatch) {
				  // importNode is needed because the event element belongs to another document.
				  itemInstructionCodesElem.appendChild(modelElement.importNode(newElement));
			  }			  
		  }
	  }

	  
  }
  
  public void handleDelete(YCPUIChangeEvent event) {
  }
  
  /**
   * Base checks run first; the instruction check runs only if they pass, so at most one popup
   * comes from here.
   */
  public boolean hasError() {

    boolean hasError = false;
	
    hasError = super.hasError();

    if ( !hasError ) {
		hasError = validateItemInstruction();
    }
    return hasError;
  }

  /**
   * In code mode a code is required, and in text mode text is required. A failure shows an error
   * popup and returns true.
   */
  private boolean validateItemInstruction() {	  

    boolean hasError = false;
    
    if ( (modelElement.getBooleanAttribute("SelectInstructionCode")) && 
    		(YFCCommon.isVoid(modelElement.getAttribute("InstructionCode"))) ) {
    			getForm().getFrame().popupError(getString("Item_Instruction_Code_must_be_specified"));
    			hasError = true;
    }
    else if ( !modelElement.getBooleanAttribute("SelectInstructionCode") && 
    		(YFCCommon.isVoid(modelElement.getAttribute("InstructionText"))) ) {
    	getForm().getFrame().popupError(getString("Item_Instruction_Text_must_be_specified"));
    	hasError = true;
    }
    
    return hasError;	  
  }
}
