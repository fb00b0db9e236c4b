/*
 * Holds one sourcing template rule: copies of its parameters plus a plain-text and an HTML
 * MessageFormat pattern whose placeholders are filled from those parameters' display values. The
 * factory creates it, sets both formatters and copies in the parameters; setRuleParams then loads
 * values from an XML rule element through updateRuleParam and the param getter. The HTML message
 * wraps some values in links that YOMPHrefListener maps back to parameters. Methods that walk
 * params need initRuleParams to have run first.
 */
package com.pelmevel.omp.ui.screens.sourcingtemplatetype;

import com.ibm.icu.text.MessageFormat;
import com.pelmevel.ycp.ui.screens.util.YCPFontManager;
import com.pelmevel.ycp.ui.screens.util.YCPScreenUtils;
import com.pelmevel.ycp.ui.screens.util.YCPUISystem;
import com.pelmevel.yfc.core.YFCIterable;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.ui.YFCFrame;
import com.pelmevel.yfc.util.YFCCommon;

import java.awt.Font;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class YOMPTemplateType
{
    /**
     * Maps a fixed set of ArgIDs to link targets; filled once by the constructor and read by
     * getParamValuesForLocalization.
     */
    private final Map linkMap = new HashMap();

    private String templateType;

    /**
     * Entry i fills placeholder {i} in both formatters, so order matters.
     */
    YOMPTemplateTypeParam[] params;

    MessageFormat textFormatter;
    MessageFormat htmlFormatter;

    /**
     * Must be set before updateRuleParam runs, because that method calls it without a null check.
     */
    YOMPTemplateTypeParamGetter paramGetter;

    private YFCElement ruleElement;

    private Map clientProps = new HashMap();

    Set ruleChangeListeners = new HashSet();

    public YOMPTemplateType()
    {
        loadLinkMap();
    }

    public String getTemplateType()
    {
        return templateType;
    }

    public void setTemplateType(String templateType)
    {
        this.templateType = templateType;
    }

    public void setFormatters(String htmlTemplateType, String templateType)
    {
        this.htmlFormatter = new MessageFormat(htmlTemplateType);
        this.textFormatter = new MessageFormat(templateType);
    }

    /**
     * Replaces any earlier params; the copy constructor copies field references, so the value
     * element and attribute value objects stay shared with the source parameter.
     */
    public void initRuleParams(YOMPTemplateTypeParam[] params)
    {
        this.params = new YOMPTemplateTypeParam[params.length];

        // Copy each parameter instead of sharing the given instances
        for (int i = 0; i < params.length; i++)
        {
            this.params[i] = new YOMPTemplateTypeParam(params[i]);
        }
    }

    public YOMPTemplateTypeParam[] getRuleParams()
    {
        return this.params;
    }

    /**
     * Linear search by ArgID that returns the first match, or null when argId is void per
     * YFCObject.isVoid or no parameter matches.
     */
    public YOMPTemplateTypeParam getRuleParam(String argId)
    {
        if (YFCObject.isVoid(argId))
        {
            return null;
        }

        for (int i = 0; i < params.length; i++)
        {
            if (YFCObject.equals(argId, params[i].getArgId()))
            {
                return params[i];
            }
        }
        return null;
    }

    /**
     * Replaces every entry whose ArgID equals the given one, not just the first, and stores the
     * given instance itself; a void ArgID or one that matches nothing changes nothing.
     */
    public void setRuleParam(YOMPTemplateTypeParam param)
    {
        String argId = param.getArgId();
        if (YFCObject.isVoid(argId))
        {
            return;
        }

        for (int i = 0; i < params.length; i++)
        {
            if (argId.equals(params[i].getArgId()))
            {
                params[i] = param;
            }
        }
    }

    /**
     * Walks the direct children of the rule element: an AdditionalData child goes to
     * setAdditionalParameters, and each other child is one parameter keyed by its ArgID attribute
     * and loaded with initialize set to true.
     */
    public void setRuleParams(YFCElement ruleEle)
    {
        YFCIterable children = ruleEle.getChildren();
        while (((Iterator) children).hasNext())
        {
            YFCElement paramEle = (YFCElement) ((Iterator) children).next();

            if(YFCCommon.equals(paramEle.getNodeName(),"AdditionalData"))
            {
            	setAdditionalParameters(paramEle);
            	// keep looping through the remaining children
            	continue;
            }
            
            String argId = paramEle.getAttribute("ArgID");
            // updateRuleParam returns the params entry itself, so setRuleParam stores that same
            // object back into its matching slot.
            YOMPTemplateTypeParam newParam = updateRuleParam(argId, paramEle, true);
            setRuleParam(newParam);
        }
    }
    
    /**
     * Matches each attribute name of the AdditionalData element against parameter names, not
     * ArgIDs; the first parameter with that name is then updated from the whole element, so its
     * Direction and value attributes come from AdditionalData. Attributes that name no parameter
     * are ignored.
     */
    private void setAdditionalParameters(YFCElement ele)
    {    
    	Iterator i = ele.getAttributes().keySet().iterator();
    	
    	while(i.hasNext())
    	{
    		String sKey = (String)i.next();
    		YOMPTemplateTypeParam param = null;
    		
    		for (int p=0;p<params.length && param==null;p++)
    		{
    			if (YFCCommon.equals(params[p].getName(),sKey))
    				param = params[p];
    		}
    		
    		if (param != null)
    		{
    			YOMPTemplateTypeParam newParam = updateRuleParam(param.getArgId(), ele, true);
    			setRuleParam(newParam);
    		}
    	}
    }

    /**
     * Sets each display description back to its default, so the messages show the localized
     * default text again.
     */
    public void resetRuleParams(YFCElement ruleEle)
    {
        for (int i = 0; i < params.length; i++)
        {
            params[i].setDisplayDescription(params[i].getDefaultValue());
        }
    }

    /**
     * Throws NullPointerException if setFormatters has not been called.
     */
    public String getTextMessage()
    {
        return this.textFormatter.format(getParamValues());
    }

    public String getLocalizedHtmlMessage()
    {
        return this.htmlFormatter.format(getParamValuesForLocalization());
    }

    public String[] getParamValuesForLocalization()
    {
        String[] vals = new String[params.length];
        for (int i = 0; i < params.length; i++)
        {
            String argId = this.params[i].getArgId();
            this.params[i].getName();
            String displayDesc = this.params[i].getDisplayDescription();
            String defVal = this.params[i].getDefaultValue();

            // A void description, or one equal to the default, shows YFCFrame.getString(default);
            // any other description is shown as it is.
            vals[i] = YFCObject.isVoid(displayDesc) || displayDesc.equals(defVal) ? YFCFrame.getString(defVal) : displayDesc;

            String sLink = null;
            if (!this.params[i].isAdditionalAttribute())
            {
                sLink = (String) this.linkMap.get(argId);
            }
            else
            {
                // Additional attributes link by their own ArgID even without a linkMap entry, so
                // YOMPHrefListener can find them from the URL host.
                sLink = "http://" + argId;
            }

            if (!YFCObject.isVoid(sLink))
            {
                vals[i] = "<a href=" + sLink + " >" + vals[i] + "</a>";
            }
        }
        return vals;
    }

    /**
     * Plain-text counterpart used by getTextMessage, with no links.
     */
    private String[] getParamValues()
    {
        String[] vals = new String[params.length];
        for (int i = 0; i < params.length; i++)
        {
            String displayDesc = this.params[i].getDisplayDescription();
            String defVal = this.params[i].getDefaultValue();

            vals[i] = YFCObject.isVoid(displayDesc) || displayDesc.equals(defVal) ? YFCFrame.getString(defVal) : displayDesc;
        }
        return vals;
    }

    public void setParamGetter(YOMPTemplateTypeParamGetter getter)
    {
        this.paramGetter = getter;
    }

    public YOMPTemplateTypeParamGetter getParamGetter()
    {
        return this.paramGetter;
    }

    public YFCElement getRuleElement()
    {
        return this.ruleElement;
    }

    public void setRuleElement(YFCElement ruleElement)
    {
        this.ruleElement = ruleElement;
    }

    public void putClientProperty(Object key, Object value)
    {
        this.clientProps.put(key, value);
    }

    public Object getClientProperty(Object key)
    {
        return this.clientProps.get(key);
    }

    /**
     * Adds the current locale's font as an inline style to <td tags in the rule HTML; for example
     * "<td>" becomes "<td style='...' >".
     */
    public String processRuleForFont(String rule)
    {
        String newPattern = "<td " + getCurrentFontTag() + " ";
        return YCPScreenUtils.replaceSubString(rule, "<td", newPattern);
    }

    /**
     * font-style carries the int from Font.getStyle, for example 0 for Font.PLAIN, and font-size
     * is the point size with no unit.
     */
    public String getCurrentFontTag()
    {
        Font font = YCPFontManager.getFont(YCPUISystem.getFrame().getYFCLocale().getLocaleCode(), false);
        String fontString = "style='font-family:" + font.getFontName() + ";" + "font-size:" + font.getSize() + ";" + "font-style:" + font.getStyle() + "'";
        return fontString;
    }

    private void loadLinkMap()
    {
        this.linkMap.put("NODE_TYPE_1", "http://NODE_TYPE_1");
        this.linkMap.put("ORG_REL_1", "http://ORG_REL_1");
        this.linkMap.put("ORG_REL_2", "http://ORG_REL_2");
        this.linkMap.put("NODE_1", "http://NODE_1");
        this.linkMap.put("DISTRIBUTION_GROUP_1", "http://DISTRIBUTION_GROUP_1");
    }

    /**
     * Overload that reads the RelationshipTypeID, ShipNode and DistributionRuleId attributes.
     */
    public YOMPTemplateTypeParam updateRuleParam(String argId, YFCElement paramEle)
    {
        return updateRuleParam(argId, paramEle, false);
    }

    /**
     * Copies Direction from paramEle into the matching param, writes the param's DirectionFilter
     * back onto paramEle, loads the three values from the ...Value attributes when initialize is
     * true or from RelationshipTypeID, ShipNode and DistributionRuleId otherwise, and then passes
     * both to the param getter. An unknown ArgID leaves param null and throws
     * NullPointerException.
     */
    public YOMPTemplateTypeParam updateRuleParam(String argId, YFCElement paramEle, boolean initialize)
    {
        YOMPTemplateTypeParam param = null;
        for (int i = 0; i < params.length; i++)
        {
            if (argId.equals(params[i].getArgId()))
            {
                param = params[i];
                break;
            }
        }

        param.setDirection(paramEle.getAttribute("Direction"));
        paramEle.setAttribute("DirectionFilter", param.getDirectionFilter());
        if(initialize)
        {
            param.setRelationshipTypeValue(paramEle.getAttribute("RelationshipTypeValue"));
            param.setNodeValue(paramEle.getAttribute("NodeValue"));
            param.setDistributionGroupValue(paramEle.getAttribute("DistributionGroupValue"));
        }
        else
        {
            param.setRelationshipTypeValue(paramEle.getAttribute("RelationshipTypeID"));
            param.setNodeValue(paramEle.getAttribute("ShipNode"));
            param.setDistributionGroupValue(paramEle.getAttribute("DistributionRuleId"));
        }
        
        this.getParamGetter().setRuleParameterForElement(paramEle, param);

        return param;
    }
    
    @Override
    public String toString()
    {
        // Appends each parameter's own toString block between this rule's header and its End
        // marker.
        StringBuffer buf = new StringBuffer();
        buf.append("Template Type Rule:###########\n");
        buf.append("TemplateType :" + getTemplateType() + ":\n");
        buf.append("RuleElement :" + getRuleElement() + ":\n");
        for (int i = 0; i < params.length; i++)
        {
            buf.append(params[i].toString());
        }
        buf.append("End:###########\n");
        return buf.toString();
    }
}
