/*
 * Checks that the answer option's two-argument getXMLHierarchy yields a node named AnswerOption
 * when given a new document and an AnswerOption element.
 */
package com.pelmevel.ysc.customdb;

import static org.junit.jupiter.api.Assertions.*;

import com.pelmevel.yfc.dom.YFCDocument;
import org.junit.jupiter.api.Test;

class YFS_Answer_OptionImplTest {

	@Test
	void theTwoArgumentHierarchyIsRootedInAnAnswerOption() {
		YFCDocument doc = YFCDocument.createDocument();
		YFS_Answer_OptionImpl option = new YFS_Answer_OptionImpl();
		assertEquals("AnswerOption", option.getXMLHierarchy(doc, doc.createElement("AnswerOption")).getNodeName());
	}
}
