/*
 * Registers extra regex whitelist rules with the application's SCValidator once, when the servlet
 * is initialized. init resolves the validator from the servlet context's application ID and passes
 * it to addCustomRules. addCustomRules registers, in this order: name-keyed value rules from the
 * map that getJSPParams builds, a catch-all value rule for ssdcsCssUrl, URI-scoped catch-all value
 * rules for two JSPs, and a single default rule for parameter names that replaces the existing
 * defaults. The class defines no request handlers, so all its work happens during init.
 */
package com.pelmevel.yfc.ui.backend.security;

import com.sterlingcommerce.security.dv.ISCValidationRule;
import com.sterlingcommerce.security.dv.SCRegexValidationRule;
import com.sterlingcommerce.security.dv.SCValidator;
import com.sterlingcommerce.security.dv.web.SCUIURIContextValidationRuleKey;
import com.sterlingcommerce.security.dv.web.SCUIWebValidationUtils;
import com.pelmevel.yfc.log.YFCLogCategory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;

public class YSCDataValidationInitServlet extends HttpServlet {

    private static final long serialVersionUID = 1L;

    private static YFCLogCategory cat = YFCLogCategory.instance(YSCDataValidationInitServlet.class.getName());

    public YSCDataValidationInitServlet() {
        super();

    }

    /**
     * super.init(config) runs first so the servlet keeps its config and context; the rules are
     * then added to the validator of this servlet context's application.
     */
    public void init(ServletConfig config) throws ServletException {

        super.init(config);
        SCValidator validator = SCValidator.getInstanceFor(SCUIWebValidationUtils.getApplicationID(config
                .getServletContext()));
        addCustomRules(validator);
    }

    private void addCustomRules(SCValidator validator) {
        Map<String, String> oJSPParams = getJSPParams();
        // Each map entry becomes a rule named after the parameter, with the entry's regex as its
        // only whitelist pattern and null allowed, registered under HTTPParameterValue.
        for (String paramName : oJSPParams.keySet()) {
            String paramWhiteList = oJSPParams.get(paramName);
            SCRegexValidationRule rule = new SCRegexValidationRule();
            rule.setName(paramName);
            rule.addWhitelistPattern(paramWhiteList);
            rule.setAllowNull(true);
            if (cat.isVerboseEnabled()) {
                cat.verbose("Registering custom validaiton rule (Pattern: " + paramWhiteList
                        + ") for validating value of parmeter with name as " + paramName);
            }
            validator.addRule(rule, "HTTPParameterValue");
        }

        // ^.*$ accepts any value without an inner line break, including an empty one, because .
        // does not match line terminators without the (?s) flag; a value like a line break between
        // two letters does not match.
        SCRegexValidationRule rule = new SCRegexValidationRule();
        rule.setName("ssdcsCssUrl");
        rule.addWhitelistPattern("^.*$");
        rule.setAllowNull(true);
        if (cat.isVerboseEnabled()) {
            cat.verbose("Registering custom validaiton rule (Pattern: " + "^.*$"
                    + ") for validating value of parmeter with name as " + "URL");
        }
        validator.addRule(rule, "HTTPParameterValue");

        
        // These two rules are keyed by URI plus _global_ instead of by a parameter name, and (?s)
        // lets . match line terminators, so any value, multi-line text included, passes for
        // parameters sent to these two JSPs.
        String uri = "/yfsjspcommon/ycrn_utils.jsp";
        SCUIURIContextValidationRuleKey key = new SCUIURIContextValidationRuleKey(uri, "_global_");
        rule = new SCRegexValidationRule();
        rule.addWhitelistPattern("(?s).*");
        rule.setAllowNull(true);
        validator.addRule(key, rule, "HTTPParameterValue");
        
        uri = "/yfsjspcommon/ycrn_view.jsp";
        key = new SCUIURIContextValidationRuleKey(uri, "_global_");
        rule = new SCRegexValidationRule();
        rule.addWhitelistPattern("(?s).*");
        rule.setAllowNull(true);
        validator.addRule(key, rule, "HTTPParameterValue");
        
        // Parameter names may hold only letters, digits, space and . , ! - / + = _ ? & ' : @; for
        // example xml:/Order/@OrderNo matches, while a name containing < or ; does not.
        rule = new SCRegexValidationRule();
        rule.setName("_default_");
        rule.addWhitelistPattern("^[a-zA-Z0-9.,!\\-\\/+=_ \\?\\&\\':@]*$");
        rule.setAllowNull(true);
        
        // The list getDefaultRules returns for HTTPParameterName is emptied when it is non-null,
        // and then this rule is added as the default for parameter names.
        ArrayList<ISCValidationRule> existingRules = validator
                .getDefaultRules("HTTPParameterName");
        
        if (existingRules != null) {
            existingRules.clear();
        }
        
        validator.addDefaultRule(rule, "HTTPParameterName");

    }

    /**
     * Because addParamToMap never overwrites, the first helper to add a name decides its regex, so
     * the call order here sets precedence if a name is added twice.
     */
    private Map<String, String> getJSPParams() {
        Map<String, String> oJSPParams = new HashMap<String, String>();
        addXPathsToAttributes(oJSPParams);
        addXPathsToMap(oJSPParams);
        addPanelTitlesToMap(oJSPParams);
        addReportParamsToMap(oJSPParams);
        addNonDatatypeTimeAttributesToMap(oJSPParams);
        return oJSPParams;
    }

    private void addPanelTitlesToMap(Map<String, String> oJSPParams) {
        String regex = "^[a-zA-Z0-9.,!\\-\\/+=_ :]*$";
        addParamToMap(oJSPParams, "TitleQty", regex);
    }

    private void addReportParamsToMap(Map<String, String> oJSPParams) {
        // This set adds @, ' and square brackets to the path characters, so a value like
        // Order[@Key='1'] passes; every pattern ends in *, so an empty value matches as well.
        String regex = "^[a-zA-Z0-9.,!\\-\\/+=_ @\\'\\[\\]]*$";
        addParamToMap(oJSPParams, "ui.object", regex);
    }

    private void addXPathsToAttributes(Map<String, String> oJSPParams) {
        // Unlike the regex in addXPathsToMap, this one also allows @, so attribute paths such as
        // xml:/Order/@OrderNo pass.
        String regex = "^[a-zA-Z0-9.,!\\-\\/+=_ :@]*$";
        addParamToMap(oJSPParams, "AnswerSetOptionsBinding", regex);
        addParamToMap(oJSPParams, "CapacityOrganizationCodeBinding", regex);
        addParamToMap(oJSPParams, "DefaultEnterpriseBinding", regex);
        addParamToMap(oJSPParams, "DocumentTypeBinding", regex);
        addParamToMap(oJSPParams, "EnterpriseCodeBinding", regex);
        addParamToMap(oJSPParams, "node", regex);
        addParamToMap(oJSPParams, "NodeBinding", regex);
        addParamToMap(oJSPParams, "PaymentTypeBinding", regex);
        addParamToMap(oJSPParams, "RelatedFromBinding", regex);
        addParamToMap(oJSPParams, "ShipmentGroupId", regex);
        addParamToMap(oJSPParams, "xml:yfcSearchCriteria:/NodeInventory/@Mode", regex);
        addParamToMap(oJSPParams, "xml:yfcSearchCriteria:/LocationInventory/@ReceiptNo", regex);
    }
    
    private void addNonDatatypeTimeAttributesToMap(Map<String, String> oJSPParams) {
        String regex = "^[a-zA-Z0-9.,!\\-\\/+=_ :]*$";
        addParamToMap(oJSPParams, "Time", regex);
        addParamToMap(oJSPParams, "xml:/ProductivityType/@ComputedSamDate", regex);
    }

    private void addXPathsToMap(Map<String, String> oJSPParams) {
        String regex = "^[a-zA-Z0-9.,!\\-\\/+=_ :]*$";
        addParamToMap(oJSPParams, "AddressTypePath", regex);
        addParamToMap(oJSPParams, "allowedBinding", regex);
        addParamToMap(oJSPParams, "Binding", regex);
        addParamToMap(oJSPParams, "BindingNode", regex);
        addParamToMap(oJSPParams, "BindingPrefix", regex);
        addParamToMap(oJSPParams, "getBinding", regex);
        addParamToMap(oJSPParams, "OutputPath", regex);
        addParamToMap(oJSPParams, "Path", regex);
        addParamToMap(oJSPParams, "paymentpath", regex);
        addParamToMap(oJSPParams, "saveBinding", regex);
        addParamToMap(oJSPParams, "style", regex);
        addParamToMap(oJSPParams, "TotalBinding", regex);
        addParamToMap(oJSPParams, "xml:/Container/@DataElementPath", regex);
        addParamToMap(oJSPParams, "xml:/Manifest/@DataElementPath", regex);
        addParamToMap(oJSPParams, "xml:/Load/@DataElementPath", regex);
        addParamToMap(oJSPParams, "xml:/Shipment/@DataElementPath", regex);
    }

    /**
     * A name that is already present keeps its first regex; a later call with the same name has no
     * effect.
     */
    private void addParamToMap(Map<String, String> oJSPParams, String paramName, String paramWhiteList) {
        if (!oJSPParams.containsKey(paramName)) {
            oJSPParams.put(paramName, paramWhiteList);
        }
    }

}
