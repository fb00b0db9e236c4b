/*
 * Checks and numbers a work order note as it is read from XML. readXML lets the superclass fill
 * the fields, then gives a missing sequence number from the parent work order's notes. It throws a
 * work order exception for an action other than Create-Modify or Delete, or for empty note text.
 */
package com.pelmevel.vas.customdb;

import com.pelmevel.shared.dbi.YFS_Work_Order_Notes;
import com.pelmevel.shared.vas.VASLiterals;
import com.pelmevel.vas.business.workorder.VASWorkOrderCommon;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCException;

import java.util.Iterator;

public class YFS_Work_Order_NotesImpl extends YFS_Work_Order_Notes implements VASLiterals {

    public YFS_Work_Order_Notes readXML(YFCElement element) {
        YFS_Work_Order_Notes retval = super.readXML(element);
        // A zero sequence number counts as not supplied.
        if (getSequence_No() ==0) {
            setSequence_No(getNextSeqNo());
        }
        if ( !YFCCommon.isVoid(getAction()) && !YFCCommon.equals(getAction(),"Create-Modify") && !YFCCommon.equals(getAction(),"Delete") ) {
            YFCException ex = VASWorkOrderCommon.createWorkOrderException(getWork_Order(),"YFS10423");
            ex.setAttribute("Action",getAction());
            throw ex;
        }
        if ( YFCCommon.isVoid(getNote_Text()) ) {
            throw VASWorkOrderCommon.createWorkOrderException(getWork_Order(),"YFS10461");
        }
        return retval;
    }


    private long getNextSeqNo() {
        long iRetVal = 1;
        for ( Iterator i = getWork_Order().getWorkOrderNotesList().iterator(); i.hasNext(); ) {
            YFS_Work_Order_Notes oNotes = (YFS_Work_Order_Notes) i.next();
            // Takes one past the highest existing number, so notes 1, 2 and 5 give 6, and an empty
            // list gives 1.
            if (oNotes.getSequence_No() >= iRetVal) {
                iRetVal = oNotes.getSequence_No() + 1;
            }
        }
        return iRetVal;
    }

}
