/*
 * Removes condition records that an order tag determination no longer points to. When readXML
 * changes HeaderConditionKey or LineConditionKey, the condition named by the old value is deleted
 * recursively. delete removes both current conditions before the row itself.
 */
package com.pelmevel.ysc.customdb;

import com.pelmevel.shared.dbclasses.YFS_ConditionDBHome;
import com.pelmevel.shared.dbi.YFS_Condition;
import com.pelmevel.shared.dbi.YFS_Order_Tag_Detmn;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.util.YFCCommon;

public class YFS_Order_Tag_DetmnImpl extends YFS_Order_Tag_Detmn {

  
    public YFS_Order_Tag_Detmn readXML(YFCElement element){
        YFS_Order_Tag_Detmn old = super.readXML(element);
        // The old key is available only after super.readXML has recorded the change, so this check
        // must follow it.
        if (hasAttributeChanged("", "HeaderConditionKey")) {
            String oldConditionKey = (String) getOldValue("", "HeaderConditionKey");
            deleteCondition(oldConditionKey);
        }
        if (hasAttributeChanged("", "LineConditionKey")) {
            String oldConditionKey = (String) getOldValue("", "LineConditionKey");
            deleteCondition(oldConditionKey);
          }
        
        return old;
    }
    
    public void delete() {
        deleteCondition(getHeader_Condition_Key());
        deleteCondition(getLine_Condition_Key());
        super.delete();
    }
    
    /**
     * A void key is skipped, and a key whose condition row no longer exists is ignored without
     * error.
     */
    private void deleteCondition(String conditionKey) {
        if(!(YFCCommon.isVoid (conditionKey))) {
            YFS_Condition oldCondition = YFS_ConditionDBHome.getInstance().selectWithPK((YFSContext)getDBContext(), conditionKey);
            if(oldCondition != null)
                oldCondition.deleteRecursive();
        }
    }

}
