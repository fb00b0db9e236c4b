package com.pelmevel.ycp.ui.screens;

import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;

import java.util.Iterator;

public class YCPAnswerOptionListBehavior extends YCPGenericListUIChangeBehavior {
	
	/**
	 * Placeholders are dropped before sorting, so only complete options get ordered.
	 */
	protected void massageDataFetchedFromGetData(YFCDocument listData) {
		removePlaceHolderAnswerOptions(listData.getDocumentElement());
		sortBySequenceNumber(listData.getDocumentElement());
	}

	private void removePlaceHolderAnswerOptions(YFCElement root) {
	
		// Remove any answer options whose value or description is empty.
		// This can happen as a result of the framework creating placeholder elements.
		// Otherwise, an answer option is created with "" and "" as the answer option value and description, respectively;
		// and an empty line appears in the answer option list.
		Iterator i = root.getChildren();
		// Removes children while walking them; an option missing either value or description is
		// discarded.
		while( i.hasNext() ) {
			YFCElement answerOption = (YFCElement) i.next();
			String value = answerOption.getAttribute( "AnswerOptionValue" );
			String desc = answerOption.getAttribute( "Description" );
			if( YFCObject.isVoid( value ) || YFCObject.isVoid( desc ) ) {
				root.removeChild( answerOption );
			}			
		}
	}
	
	/**
	 * Sort the child nodes of the answerOptionList element based on SequenceNo attribute.
	 * @param answerOptionList - the parent element of the answer option elements.
	 */
	private void sortBySequenceNumber(YFCElement answerOptionList) {
		// Sorts numerically, so a SequenceNo of 10 comes after 9 rather than after 1.
		answerOptionList.sortNumericChildren(new String[]{"SequenceNo"});
	}
}
