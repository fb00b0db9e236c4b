/*
 * Declares one hook, runCustomPricingRule, which takes the transaction environment and an XML
 * document, returns a document, and may throw YFSUserExitException.
 */
package com.pelmevel.ypm.japi.ue;

import com.pelmevel.yfs.japi.YFSEnvironment;
import com.pelmevel.yfs.japi.YFSUserExitException;

import org.w3c.dom.Document;

public interface YPMRunCustomPricingRuleUE {
    /**
     * This method is invoked by YPMRunCustomPricingRule
     */
    public Document runCustomPricingRule(YFSEnvironment env, Document inputDocument) throws YFSUserExitException;
}
