/*
 * Adds one pool-resolver fact when called for a servlet whose class name contains
 * "YantraAuthenticationServlet" or "YCRNServlet". contribute passes the environment and context to
 * addFactsToServlet. That method reads the servlet request and adds "OrganizationCode" from the
 * orgToFetchColony parameter or, failing that, "Loginid" from the UserID parameter.
 */
package com.pelmevel.ycp.servlets.extensions.impl.ycp;

import com.sterlingcommerce.woodstock.util.frame.colony.ServletFactContext;
import com.pelmevel.shared.ycp.YCPExtension;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.log.YFCLogCategory;

import javax.servlet.http.HttpServletRequest;

/**
 * Contributes a fact called "OrganizationCode" or "Loginid".
 */
@SuppressWarnings({"rawtypes"})
public class YCPAddFactsCognosServletEP implements YCPExtension
{
    public static YFCLogCategory cat = YFCLogCategory.instance(YCPAddFactsCognosServletEP.class);
    /**
     * Constructor
     */
    public YCPAddFactsCognosServletEP()
    {
        super();
    }

    @Override
	public void contribute(YFSContext env, String extensionPoint, Object context)
    {
        addFactsToServlet(env, context);

    }

    /**
     * For the authentication and YCRN servlets, adds the organization code from the
     * request as a pool resolver fact, or the user id when no organization code was given.
     */
    private void addFactsToServlet(YFSContext env, Object context) {

        // The context must be a ServletFactContext, or this cast throws ClassCastException.
        ServletFactContext cont = (ServletFactContext)context;
        cat.debug(cont.servlet.getClass().getName());
        // This is a substring match on the fully qualified class name, so any servlet class whose
        // name contains either text also gets the fact.
        if(cont.servlet.getClass().getName().contains("YantraAuthenticationServlet") || cont.servlet.getClass().getName().contains("YCRNServlet"))
        {
            HttpServletRequest reqtoFectchFact = cont.request;
            String orgToFetchColony = reqtoFectchFact.getParameter("orgToFetchColony");
            if(!YFCObject.isNull(orgToFetchColony)) {
                cat.debug("Org to Fetch the Colony is: "+ orgToFetchColony);
                env.getPoolResolver().addFact("OrganizationCode", orgToFetchColony);
            }
            else {
                // getParameter returns null when UserID is absent, and that null is passed on as
                // the Loginid fact value.
                String loginID = reqtoFectchFact.getParameter("UserID");
                cat.debug("User Id to Fetch the Colony is: " + loginID);
                env.getPoolResolver().addFact("Loginid", loginID);
            }
        }        
    }
}
