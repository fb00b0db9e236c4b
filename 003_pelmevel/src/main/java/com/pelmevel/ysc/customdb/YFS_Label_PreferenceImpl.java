/*
 * Copies the input element's Action attribute onto the label preference, then lets the parent
 * readXML handle the rest.
 */
package com.pelmevel.ysc.customdb;

import com.pelmevel.shared.dbi.YFS_Label_Preference;
import com.pelmevel.yfc.dom.YFCElement;

public class YFS_Label_PreferenceImpl extends YFS_Label_Preference {

    @Override
    public YFS_Label_Preference readXML(YFCElement oInputElement) {
        setAttribute("Action", oInputElement.getAttribute("Action"));
        return super.readXML(oInputElement);
    }

}
