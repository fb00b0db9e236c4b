package com.pelmevel.ycp.business.cache;

import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.util.YFCDataBuf;
import com.pelmevel.yfs.common.YFSRuleManager;

/**
 *  This class helps to retrieve system rule values through YFSRuleManager
 */
public class YSCRuleCacheManager {

	/**
	 * The instance is created lazily without synchronization, so two threads calling getInstance
	 * at once may each build one; the constructor holds no state, so either copy behaves the same.
	 */
	private static YSCRuleCacheManager instance = null;
	
	public static YSCRuleCacheManager getInstance() {
		if (instance == null) {
			instance = new YSCRuleCacheManager();
		}
		return instance;
	}
	
	protected YSCRuleCacheManager() {
	}
	
    /**
     * This method is used to get a system rule value.
     *
     * @param oEnv : Context
     * @param oDataBuf : Data Buffer
     * @param sGroupName : Rule group name
     * @param sRuleName : Rule name
     * @return : String - the rule value
     * Should Use YFSRuleManager.getSystemRules() instead
     */
	@Deprecated
    public String getRuleValue(YFSContext oEnv, YFCDataBuf oDataBuf, String sGroupName, String sRuleName) {
        // Only delegates; the rule value comes straight from YFSRuleManager and nothing is cached
        // in this class.
        return YFSRuleManager.getSystemRules(oEnv, oDataBuf, sGroupName, sRuleName);
    }		
 }
