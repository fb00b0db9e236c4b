/*
 * Turns a click on a link in rule text shown in a JEditorPane into a request to show that rule
 * parameter. The pane must carry the rule object and the detail element as the client properties
 * "RuleObject" and "DetailElement", and the link's host names the parameter.
 */
package com.pelmevel.omp.ui.screens.sourcingtemplatetype;

import com.pelmevel.yfc.dom.YFCElement;

import javax.swing.JEditorPane;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

/**
 * Class to listen to href events on rule text.
 * 
 */
public class YOMPHrefListener implements HyperlinkListener
{
    /**
     * Handle the hyper link click event.
     * 
     * @param e
     *            the source event
     */
    @Override
    public void hyperlinkUpdate(HyperlinkEvent e)
    {
        if (e.getEventType() == HyperlinkEvent.EventType.ACTIVATED)
        {
            JEditorPane pane = (JEditorPane) e.getSource();
            String argId = e.getURL().getHost();

            YOMPTemplateType ruleObject = (YOMPTemplateType) pane.getClientProperty("RuleObject");
            YFCElement detailElement = (YFCElement) pane.getClientProperty("DetailElement");

            YOMPTemplateTypeParamGetter getter = ruleObject.getParamGetter();
            // With no param getter on the rule, the click does nothing.
            if (getter != null)
            {
                YOMPTemplateTypeParam param = ruleObject.getRuleParam(argId);

                getter.showRuleParameter(ruleObject, param, detailElement);
            }
        }
    }
}
