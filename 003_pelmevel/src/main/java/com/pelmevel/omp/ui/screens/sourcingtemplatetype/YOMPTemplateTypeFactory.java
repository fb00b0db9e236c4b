/*
 * Builds one YOMPTemplateTypeRule for each SourcingTemplate element under the given list and
 * serves them by type. getRule turns a type into a new YOMPTemplateType whose formatters use that
 * type's HTML and text patterns and whose params are copies of the type's parameters.
 */
package com.pelmevel.omp.ui.screens.sourcingtemplatetype;

import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.dom.YFCNodeList;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCException;

public class YOMPTemplateTypeFactory
{
    /**
     * Kept in the same order as the SourcingTemplate elements; lookups return the first rule with
     * a matching type.
     */
    private YOMPTemplateTypeRule[] ruleTypes;

    public YOMPTemplateTypeFactory(YFCElement templateTypeList)
    {
        initTemplateTypes(templateTypeList);
    }

    private void initTemplateTypes(YFCElement templateTypeList)
    {
        YFCNodeList types = templateTypeList.getElementsByTagName("SourcingTemplate");
        int len = types.getLength();
        this.ruleTypes = new YOMPTemplateTypeRule[len];

        for (int i = 0; i < len; i++)
        {
            YOMPTemplateTypeRule rtype = new YOMPTemplateTypeRule((YFCElement) types.item(i));
            this.ruleTypes[i] = rtype;
        }
    }

    public YOMPTemplateTypeRule[] getRuleTypes()
    {
        return this.ruleTypes;
    }

    /**
     * Each call builds a new YOMPTemplateType, so its parameter objects are separate from the
     * stored rule type's.
     */
    public YOMPTemplateType getRule(String type)
    {
        return createRule(type);
    }

    public String getTemplateRule(String ruleType)
    {
        if (YFCCommon.isVoid(ruleType))
        {
            throw new YFCException("Rule Type cannot be null");
        }

        YOMPTemplateTypeRule rtype = getRuleType(ruleType);
        return rtype.getTemplate();
    }

    public String getLocalizeHtmlTemplateRule(String ruleType)
    {
        if (YFCCommon.isVoid(ruleType))
        {
            throw new YFCException("Rule Type cannot be null");
        }

        YOMPTemplateTypeRule rtype = getRuleType(ruleType);
        return rtype.getLocalizeHtmlTemplate();
    }

    /**
     * Throws YFCException for an undefined type. A null ruleType throws NullPointerException on
     * the first equals call, but with an empty array it reaches the YFCException as "Rule Type
     * null not defined".
     */
    public YOMPTemplateTypeRule getRuleType(String ruleType)
    {
        YOMPTemplateTypeRule rtype = null;
        for (int i = 0; i < this.ruleTypes.length; i++)
        {
            if (ruleType.equals(this.ruleTypes[i].getType()))
            {
                rtype = this.ruleTypes[i];
                break;
            }
        }

        if (rtype == null)
        {
            throw new YFCException("Rule Type " + ruleType + " not defined");
        }
        return rtype;
    }

    /**
     * Replaces only the first rule with the same type; a type that is not present is dropped,
     * since the array never grows.
     */
    public void setRuleType(YOMPTemplateTypeRule rtype)
    {
        for (int i = 0; i < ruleTypes.length; i++)
        {
            if (YFCCommon.equals(rtype.getType(), this.ruleTypes[i].getType()))
            {
                this.ruleTypes[i] = rtype;
                break;
            }
        }
    }

    private YOMPTemplateType createRule(String type)
    {
        YOMPTemplateType templateType = new YOMPTemplateType();
        YOMPTemplateTypeRule rtype = getRuleType(type);

        templateType.setTemplateType(rtype.getType());
        // Both template getters look the type up again; passing rtype.getType() keeps them on the
        // rule found above.
        templateType.setFormatters(getLocalizeHtmlTemplateRule(rtype.getType()), getTemplateRule(rtype.getType()));

        // A rule type without parameters leaves the new template's params null.
        if (rtype.getRuleParams() != null)
        {
            templateType.initRuleParams(rtype.getRuleParams());
        }

        return templateType;
    }
}
