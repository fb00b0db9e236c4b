/*
 * Checks that opening the node-types popup twice hands the second form exactly one NodeTypes list
 * and leaves the parameter's own value element without a NodeTypes child. A frame subclass records
 * each input passed to newForm and makes showDialog do nothing, so the test runs without showing a
 * dialog.
 */
package com.pelmevel.omp.ui.screens.sourcingtemplatetype;

import static org.junit.jupiter.api.Assertions.*;

import com.pelmevel.ycp.ui.screens.forms.YCPGenericList;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.ui.YFCFrame;
import com.pelmevel.yfc.ui.YFCPanel;
import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.Test;

/** The node-types popup of a sourcing template parameter, opened on the configurator's frame. */
class YOMPTemplateTypeParamGetterTest {

	@Test
	void reopeningTheNodeTypesPopupListsTheNodeTypesOnce() {
		List<YFCElement> inputs = new ArrayList<YFCElement>();
		YFCFrame frame = new YFCFrame("Configurator") {
			public YFCPanel newForm(String resourceId, Object input) {
				inputs.add((YFCElement) input);
				return new YCPGenericList();
			}

			public void showDialog(YFCPanel form) {
			}
		};
		frame.addNotify();
		try {
			YOMPTemplateTypeParamGetter getter = new YOMPTemplateTypeParamGetter(YFCDocument.getDocumentFor(
					"<MasterData><NodeTypes><NodeType NodeType=\"DC\"/><NodeType NodeType=\"Store\"/></NodeTypes></MasterData>")
					.getDocumentElement(), null);
			YOMPTemplateTypeParam param = new YOMPTemplateTypeParam();
			param.setName("NodeTypes");
			param.setValueElement(YFCDocument.getDocumentFor("<NodeTypes><NodeType NodeTypeValue=\"DC\"/></NodeTypes>")
					.getDocumentElement());
			getter.showRuleParameter(null, param, null);
			getter.showRuleParameter(null, param, null);
			// inputs holds the form inputs in call order, so index 1 is the input of the second
			// showRuleParameter call; a count above one means the node types were appended again
			// on reopening.
			assertEquals(1, inputs.get(1).getElementsByTagName("NodeTypes").getLength());
			assertNull(param.getValueElement().getChildElement("NodeTypes"));
		} finally {
			frame.dispose();
		}
	}
}
