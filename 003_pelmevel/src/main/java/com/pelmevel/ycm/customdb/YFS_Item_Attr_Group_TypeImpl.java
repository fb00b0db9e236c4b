/*
 * Orders item attribute groups so each parent comes before its descendants and siblings follow
 * their sequence numbers. The list is first sorted by path depth. Each group then gets an array of
 * sequence numbers along its path, with ancestor numbers taken from groups already seen at a
 * shallower depth. Finally the list is sorted lexicographically on those arrays.
 */
package com.pelmevel.ycm.customdb;

import com.pelmevel.shared.dbi.YFS_Item_Attr_Group;
import com.pelmevel.shared.dbi.YFS_Item_Attr_Group_Type;

import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class YFS_Item_Attr_Group_TypeImpl extends
        YFS_Item_Attr_Group_Type {

    public List getItem_Attr_GroupList() {
        List list = super.getItem_Attr_GroupList();
        
        // The depth sort must run first, because prepareListForSequenceSort takes an ancestor's
        // sequence only if that ancestor appeared earlier in the list.
        Collections.sort(list, new AttributeGroupPathComparator());
        
        prepareListForSequenceSort(list);
        
        Collections.sort(list, new AttributeGroupComparator());
        
        return list;
    }

    /*************************************************************************
     *
     * AttributeGroupPathComparator
     */
    static class AttributeGroupPathComparator implements Comparator {

        public int compare(Object o1, Object o2) {

            if ((!(o1 instanceof YFS_Item_Attr_Group)) && (o2 instanceof YFS_Item_Attr_Group)) {
                return -1;
            }

            YFS_Item_Attr_Group oGroup1 = (YFS_Item_Attr_Group) ((YFS_Item_Attr_Group) o1);
            YFS_Item_Attr_Group oGroup2 = (YFS_Item_Attr_Group) ((YFS_Item_Attr_Group) o2);
            String path1 = oGroup1.getItem_Attribute_Group_Path();
            String path2 = oGroup2.getItem_Attribute_Group_Path();
            // Depth is the number of pieces from split("/"), which keeps the leading empty string
            // and drops trailing ones; "/A/B" gives 3 and "/A" gives 2, so "/A" sorts first.
            int numberOfParentGroups1 = path1.split("/").length;
            int numberOfParentGroups2 = path2.split("/").length;
            if (numberOfParentGroups1 < numberOfParentGroups2) {
                return -1;
            } else if (numberOfParentGroups2 < numberOfParentGroups1) {
                return 1;
            }
            return 0;
        }

    }

    private void prepareListForSequenceSort(List list) {
    	Map<String, YFS_Item_Attr_Group> sequenceMap = new HashMap<String, YFS_Item_Attr_Group>();
    	for ( Object obj : list ) {
    		YFS_Item_Attr_Group group = (YFS_Item_Attr_Group)obj;
    		String path = group.getItem_Attribute_Group_Path();
    		String[] pathArray = path.split("/");
    		// There is one slot per path segment after the leading empty string, so "/A/B" gives
    		// two slots; prefix keys are built as "//A", "//A/B" because currentPath starts from
    		// that empty piece.
    		long[] sequenceNos = new long[pathArray.length - 1];
    		/* in below I am using 0 index, we can use root node name as well */
    		String currentPath = "/" + pathArray[0];
    		for (int i = 0; i < pathArray.length-1; i++) {
    			currentPath = currentPath + "/" +pathArray[i + 1];
    			// For each path prefix, the first group seen claims it, and later groups under
    			// that prefix copy the claimant's sequence. A null sequence becomes
    			// Long.MAX_VALUE, so unsequenced groups sort last. Example: "/A" with sequence 2
    			// gives {2}, and "/A/B" with sequence 5 then gets {2, 5}.
    			if (sequenceMap.containsKey(currentPath)) {
    				YFS_Item_Attr_Group mapObj = sequenceMap.get(currentPath);
    				sequenceNos[i] = mapObj.getSequence_No() == null ? Long.MAX_VALUE : mapObj.getSequence_No().longValue();
    			} else {
    				sequenceNos[i] = group.getSequence_No() == null ? Long.MAX_VALUE : group.getSequence_No().longValue();
    				group.setPathOfSequenceNumbers(sequenceNos);
    				sequenceMap.put(currentPath, group);
    			}
    		}
    		group.setPathOfSequenceNumbers(sequenceNos);
    	}
    }
    
    /*************************************************************************
     * 
     * AttributeGroupComparator
     */
    static class AttributeGroupComparator implements Comparator {

        public int compare(Object o1, Object o2) {

            if ((!(o1 instanceof YFS_Item_Attr_Group)) && (o2 instanceof YFS_Item_Attr_Group)) {
                return -1;
            }

            YFS_Item_Attr_Group oGroup1 = (YFS_Item_Attr_Group) ((YFS_Item_Attr_Group) o1);
            YFS_Item_Attr_Group oGroup2 = (YFS_Item_Attr_Group) ((YFS_Item_Attr_Group) o2);
            long[] sequenceNos1 = oGroup1.getPathOfSequenceNumbers();
            long[] sequenceNos2 = oGroup2.getPathOfSequenceNumbers();

            int iResult = 0;
            int index = 0;

            if ((null == sequenceNos2) || (0 == sequenceNos2.length)) {
                // should only hit for root element
                // iResult "0"
            } else {
                // Compares the arrays element by element up to the shorter length, and the first
                // differing number decides the order.
                do {
                    if (index >= sequenceNos1.length) {
                        break;
                    }
                    if (sequenceNos1[index] < sequenceNos2[index]) {
                        iResult = -1;
                        break;
                    }
                    if (sequenceNos1[index] > sequenceNos2[index]) {
                        iResult = 1;
                        break;
                    }

                }while (sequenceNos2.length-1 >= ++index);
            }
            
            // When one array is a prefix of the other, the shorter, shallower path sorts first, so
            // {2} precedes {2, 5}.
            if ((iResult == 0) && (sequenceNos1.length < sequenceNos2.length)) {
                iResult = -1;
            }  else if ((iResult == 0) && (sequenceNos1.length > sequenceNos2.length)) {
                iResult = 1;
            }

            return iResult;
        }

    }
}
