package com.pelmevel.ycm.ui.screens;

import com.pelmevel.ycp.ui.screens.YCPGenericListUIChangeBehavior;
import com.pelmevel.ycp.ui.screens.util.YCPUIChangeEvent;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;

import java.util.HashMap;
import java.util.Iterator;

/**
 * YCMInstructionTypeListBehavior - Behavior for showing Item Instruction Type in a list.
 * This behavior extends the YCPGenericListUIChangeBehavior. The CodeShortDescription of each
 * instruction type is not part of the list elements, so this behavior sets it up explicitly
 * as the Description attribute.
 */
public class YCMInstructionTypeListBehavior extends YCPGenericListUIChangeBehavior{
	
	/* Variable which will contain the instruction type description with the instruction type id*/
	private HashMap instructionTypeDescMap = new HashMap();	
	
	/**
	 * massageDataFetchedFromGetData - called before the list document is sent to the list control.
	 * Adds the instruction type description to the list document.
	 * @param listData - list of items as fetched from API call.
	 */
	protected void massageDataFetchedFromGetData( YFCDocument listData ){
		// The map must be filled before descriptions are applied, since setupInstructionTypeDesc
		// reads it for every row.
		makeItemInstructionTypeMap( listData );
		setupInstructionTypeDesc( listData );		
	}
	
	/**
	 * makeItemInstructionTypeMap - Creates a map with instruction type as key and its short description as value.
	 */
	private void makeItemInstructionTypeMap( YFCDocument listData ){
		YFCElement listElem = listData.getDocumentElement();
		// Passing true to getChildElement means a list without MasterData yields an empty map
		// rather than a null dereference.
		YFCElement masterDataElem = (YFCElement)listElem.getChildElement( "MasterData", true );
		YFCElement instructionTypesElem = (YFCElement)masterDataElem.getChildElement( "ItemInstructionTypes", true );
		Iterator it = instructionTypesElem.getChildren();
		YFCElement tElem = null;
		while( it.hasNext() == true ){
			tElem = (YFCElement)it.next();
			// A repeated CodeValue keeps the description of the last entry; entries are never
			// removed, so codes from earlier fetches stay in the map.
			instructionTypeDescMap.put( tElem.getAttribute( "CodeValue" ), tElem.getAttribute( "CodeShortDescription" ) );
		}
	}
	
	/**
	 * setupInstructionTypeDesc - Sets the description attribute on all instruction types on this page.
	 * @param listDoc Document showing list of instructiontypes.
	 */
	private void setupInstructionTypeDesc( YFCDocument listDoc ){
		YFCElement listElem = listDoc.getDocumentElement();
		// Every child of the list root is treated as a row, including the MasterData element
		// itself.
		Iterator it = listElem.getChildren();
		YFCElement childElem = null;
		while( it.hasNext() == true ){
			childElem = (YFCElement)it.next();
			updateDescription(childElem);
		}
	}

	/**
	 * updateDescription - read and update the description element.
	 * @param elem - element to setup description. element must have InstructionType attribute. 
	 */
	private void updateDescription(YFCElement elem) {
		String instructionType = elem.getAttribute( "InstructionType" );
		// An instruction type absent from the map gives a null description.
		String desc = (String)instructionTypeDescMap.get(instructionType);				
		elem.setAttribute( "Description", desc );
	}
	
	public void handleChange( YCPUIChangeEvent evt ){
		// Rows edited or created after the fetch get their description from the same map before
		// the superclass processes the change.
		updateDescription( evt.getElement() );
		super.handleChange(evt);
	}
	
	public void handleCreate( YCPUIChangeEvent evt ){
		updateDescription(evt.getElement());
		super.handleCreate(evt);
	}
}
