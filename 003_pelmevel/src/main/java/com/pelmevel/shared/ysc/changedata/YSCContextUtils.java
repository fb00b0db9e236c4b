package com.pelmevel.shared.ysc.changedata;

import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.core.YFCObject;

import java.util.HashMap;
import java.util.Map;

/**
 * This class has various utility functions used by other classes for Change Project and Change Request keys
 */
public class YSCContextUtils {
    /*
     * This function will get the ChangeProjectKey in the passed in environment context.
     * If the key is not provided, it will default to "DEFAULT"
     */
    public static String getChangeProjectKey(YFSContext ctx) {
        Map<String, String> appCtxInfo = ctx.getAppContextInfoMap();
        // Absent or void keys read as "DEFAULT", never null.
        return YFCObject.isVoid(appCtxInfo.get("ChangeProjectKey")) ?  "DEFAULT" : appCtxInfo.get("ChangeProjectKey");
    }

    /*
     * This function will get the ChangeRequestKey in the passed in environment context.
     * If the key is not provided, it will default to "DEFAULT"
     */
    public static String getChangeRequestKey(YFSContext ctx) {
        Map<String, String> appCtxInfo = ctx.getAppContextInfoMap();
        return YFCObject.isVoid(appCtxInfo.get("ChangeRequestKey")) ? "DEFAULT" : appCtxInfo.get("ChangeRequestKey");
    }

    /*
     * This function will set the provided Change Project and Change Request keys in the environment context.
     * If the keys are not provided, it will default to "DEFAULT".
     * The return value will be a Map<String, String> holding the previous Change Project and Change Request keys on the environment context.
     */
    public static Map<String, String> setAppContextKeysOnContext(YFSContext oEnv, String sChangeProjectKey, String sChangeRequestKey) {
        // Void inputs are stored as "DEFAULT", so reading them back yields the same value as an
        // unset key.
        sChangeProjectKey = YFCObject.isVoid(sChangeProjectKey) ? "DEFAULT" : sChangeProjectKey;
        sChangeRequestKey = YFCObject.isVoid(sChangeRequestKey) ? "DEFAULT" : sChangeRequestKey;
        Map<String, String> appCtxInfo = oEnv.getAppContextInfoMap();
        Map<String, String> oldKeys = new HashMap<String, String>();

        String oldChangeProjectKey = appCtxInfo.get("ChangeProjectKey");
        String oldChangeRequestKey = appCtxInfo.get("ChangeRequestKey");

    	// The previous raw values are returned, possibly null, so a caller can restore the context
    	// exactly by passing them back; null restores as "DEFAULT".
    	oldKeys.put("ChangeProjectKey", oldChangeProjectKey);
    	oldKeys.put("ChangeRequestKey", oldChangeRequestKey);


        appCtxInfo.put("ChangeProjectKey", sChangeProjectKey);
        appCtxInfo.put("ChangeRequestKey", sChangeRequestKey);

        return oldKeys;
    }
}
