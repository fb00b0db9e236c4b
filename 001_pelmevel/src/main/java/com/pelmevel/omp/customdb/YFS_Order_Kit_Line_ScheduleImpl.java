/*
 * Renders a kit line schedule as XML: getXML lets the base class build the element, then
 * massageStandardGetXML hands it with the template to YFSQtyUomConversion.convertKitLineSchedule
 * and returns that same element.
 */
package com.pelmevel.omp.customdb;

import com.pelmevel.omp.business.order.YFSQtyUomConversion;
import com.pelmevel.shared.dbi.YFS_Order_Kit_Line_Schedule;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;

public class YFS_Order_Kit_Line_ScheduleImpl extends YFS_Order_Kit_Line_Schedule {
    @Override
    public YFCElement getXML(YFCDocument doc, YFCElement template, String elementName) {
        YFCElement root = super.getXML(doc, template, elementName);

        return massageStandardGetXML(doc, root, template);
    }

    public YFCElement massageStandardGetXML(YFCDocument doc, YFCElement root, YFCElement template) {
        YFSContext oEnv = (YFSContext) getDBContext();

        YFSQtyUomConversion oConv = new YFSQtyUomConversion();
        oConv.convertKitLineSchedule(oEnv, this, root, template);

        return root;
    }
}
