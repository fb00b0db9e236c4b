package com.pelmevel.ycm.customdb;

import com.pelmevel.shared.dbclasses.YFS_Item_Attr_GroupBase;
import com.pelmevel.shared.dbi.YFS_Item_Attr;
import com.pelmevel.shared.dbi.YFS_Item_Attr_Group;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.util.YFCCommon;

import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

/**
 * 
 * YFS_Item_Attr_GroupImpl
 */
public class YFS_Item_Attr_GroupImpl extends
        YFS_Item_Attr_Group {

    /**
     * readXML
     */
    public YFS_Item_Attr_Group readXML(YFCElement element) {

        YFS_Item_Attr_Group retVal = super.readXML(element);
        // Sequence numbers are filled in only when the attribute list is already loaded and not
        // empty.
        if (isItem_AttrListLoaded() && (getItem_AttrList().size() > 0)) {
            validateSequenceForItemAttr();
            isItemAttrSorted = false;
        }
        return retVal;
    }

    /**
     * The list is sorted once. This flag is reset whenever a new list is set, so the next get
     * sorts that list.
     */
    boolean isItemAttrSorted = false;

    public void setItem_AttrList(List aList) {
        super.setItem_AttrList(aList);
        isItemAttrSorted = false;
    }

    /**
     * getItem_AttrList
     */
    public List getItem_AttrList() {
        List list = super.getItem_AttrList();

        // The list is sorted in place. Attributes added to the returned list later are not
        // re-sorted until setItem_AttrList is called again.
        if (!isItemAttrSorted) {
            Collections.sort(list, new Comparator() {
                public int compare(Object o1, Object o2) {
                    YFS_Item_Attr obj1 = ((YFS_Item_Attr) o1);
                    YFS_Item_Attr obj2 = ((YFS_Item_Attr) o2);

                    // An attribute with no sequence number is placed before one that has one.
                    if (YFCCommon.isVoid(obj1.getSequence_No())) {
                        return YFCCommon.isVoid(obj2.getSequence_No()) ? 0 : -1;
                    }
                    if (YFCCommon.isVoid(obj2.getSequence_No())) {
                        return 1;
                    }

                    if (obj1.getSequence_No() < obj2.getSequence_No()) {
                        return -1;
                    }
                    if (obj1.getSequence_No() > obj2.getSequence_No()) {
                        return 1;
                    }

                    return 0;
                }

            });
            isItemAttrSorted = true;
        }

        return list;
    }

    /**
     * readItemAttributeListXML
     */
    protected void readItemAttributeListXML(YFCElement element,
            YFS_Item_Attr_GroupBase retVal) {

        YFCElement Item_AttrListElement = element
                .getChildElement("ItemAttributeList");
        
        // Stamp each item attribute with the type of this attribute group.
        if (Item_AttrListElement != null) {
            
        	// The type is set on the child elements before the base class reads them, so the
        	// attribute records are built with it.
        	for (Iterator<YFCElement> i = Item_AttrListElement.getChildren("ItemAttribute"); i
                    .hasNext();) {
        		YFCElement Item_AttrElement  = i.next();
        		Item_AttrElement.setAttribute("ItemAttributeGroupType", getItem_Attr_Group_Type());
        	}
        }
        
        super.readItemAttributeListXML(element, retVal);
    }

    /**
     * Assigns sequence numbers to new item attributes that have none.
     * 
     */
    private void validateSequenceForItemAttr() {
        // Example: stored sequences 0, 3 and 5 plus two new attributes at 0 give lMaxSeq 5. Zero
        // is already taken, so the new ones become 6 and 7. With no stored 0, the first new zero
        // keeps 0 and the second becomes 6.
        long lMaxSeq = 0;

        // Find the highest sequence and whether an existing attribute
        // already has sequence zero
        boolean bHaveZero = false; // Is there "0" sequenced attribute
        Iterator itrItemAttr = getItem_AttrList().iterator();
        while (itrItemAttr.hasNext()) {
            YFS_Item_Attr oSpecAttr = (YFS_Item_Attr) itrItemAttr.next();
            if ((oSpecAttr.getSequence_No() == 0)
                    && (!oSpecAttr.isNewRecord())) {
                bHaveZero = true;
                continue;
            }

            if (oSpecAttr.getSequence_No() > lMaxSeq) {
                lMaxSeq = oSpecAttr.getSequence_No();
            }
        }

        // Give new attributes without a sequence the next numbers;
        // sequence "0" appears only once.
        Iterator itrItemAttr1 = getItem_AttrList().iterator();
        while (itrItemAttr1.hasNext()) {
            YFS_Item_Attr oSpecAttr = (YFS_Item_Attr) itrItemAttr1.next();

            // Stored attributes are never renumbered. New attributes with a nonzero sequence keep
            // it.
            if (!oSpecAttr.isNewRecord()) {
                continue;
            }

            if (oSpecAttr.getSequence_No() == 0) {
                if (!bHaveZero) {
                    bHaveZero = true; // Sequence Zero goes to One of these
                    continue;
                }

                oSpecAttr.setSequence_No(++lMaxSeq);
            }
        }
    }

    /*************************************************************************
     * sequenceNumberPath - long[] containing the full path of sequence numbers
     * of all the parents right upto the root.
     * 
     * e.g. /A/B/C[/S] where A, B & C are attribute groups here 'C' is this
     * attribute group and 'S' is it's sequence
     * 
     * then sequenceNumberPath would look = { A-seq, B-seq, S }
     */
    long[] sequenceNumberPath = null;

    /**
     * The array itself is stored, so later changes made through the caller's reference show here.
     */
    public void setPathOfSequenceNumbers(long[] sequenceNumberPath) {
        this.sequenceNumberPath = sequenceNumberPath;
    }

    public long[] getPathOfSequenceNumbers() {
        return sequenceNumberPath;
    }

    public YFCElement getXML(YFCDocument doc, YFCElement template,
            String elementName) {
        YFCElement retVal = super.getXML(doc, template, elementName);

        // Each flag is written only when the template names it. A null template adds none.
        if (template != null) {
            if (template.hasAttribute("IsInherited")) {
                retVal.setAttribute("IsInherited", isInherited());
            }

            if (template.hasAttribute("IsOverridden")) {
                retVal.setAttribute("IsOverridden", isOverridden());
            }
            
            if (template.hasAttribute("IsIncluded")) {
                retVal.setAttribute("IsIncluded", isIncluded());
            }
        }
        return retVal;
    }

    private String _normalizedGroupID = null;

    /**
     * Computed once and then cached, so a later change to the group ID is not reflected. Example:
     * " ab c" becomes "ABC".
     */
    public String getNormalizedGroupID() {
        if (_normalizedGroupID == null) {
            String sGroupID = getItem_Attr_Group_ID();
            char[] arry = sGroupID.toCharArray();
            char[] tmp = new char[arry.length];
            int cur = 0;
            for (int i = 0; i < arry.length; i++) {
                // All whitespace is removed, including inside the ID, not only at the ends.
                if (!Character.isWhitespace(arry[i])) {
                    tmp[cur++] = Character.toUpperCase(arry[i]);
                }
            }
            _normalizedGroupID = String.valueOf(tmp, 0, cur);
        }
        return _normalizedGroupID;
    }

    /*************************************************************************
     * sequenceNo - it is the sequence number of this attribute group
     * 
     * note: should not clash with getSequence_No()
     */
    long sequenceNo;

    public long getSequenceNo() {
        return sequenceNo;
    }

    public void setSequenceNo(long sequenceNo) {
        this.sequenceNo = sequenceNo;
    }

    /*************************************************************************
     * isInherited - gives whether this attribute is inherited from parent
     * 
     */
    boolean isInherited;

    public boolean isInherited() {
        return isInherited;
    }

    public void setInherited(boolean isInherited) {
        this.isInherited = isInherited;
    }

    /*************************************************************************
     * isOverridden - gives whether this attribute is overridden from parent
     * 
     */
    boolean isOverridden;

    public boolean isOverridden() {
        return isOverridden;
    }

    public void setOverridden(boolean isOverridden) {
        this.isOverridden = isOverridden;
    }

    /*************************************************************************
     * isIncluded - gives whether this attribute is inclded from parent
     * 
     */
    boolean isIncluded;

    public boolean isIncluded() {
        return isIncluded;
    }

    public void setIncluded(boolean isIncluded) {
        this.isIncluded = isIncluded;
    }
}
