/*
 * Gives callers a BI entity lookup without a compile-time dependency on the BI module. The install
 * flag and the SBIFactory instance with its entityLookup method are resolved once, cached in
 * static fields, and reused through reflection on later calls. The customer overload only builds a
 * CustomerGrade query document and routes it through the document overload, so both fail the same
 * way when BI is absent.
 */
package com.pelmevel.shared.ysc.sterlingBI;

import com.sterlingcommerce.woodstock.util.frame.Manager;
import com.pelmevel.shared.dbi.YFS_Customer;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.util.YFCException;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class YSCSterlingBIBridge {
	
	/**
	 * Null means not yet read; after the first call it holds the parsed si_config value for the
	 * life of the class.
	 */
	private static Boolean bIsBIInstalled = null;
	
	public static boolean isBIInstalled() {
		if(bIsBIInstalled == null) {
			String isBIInstalled = Manager.getProperty("si_config", "IsBIInstalled");
			// Boolean's string constructor yields true only for "true" in any letter case, so a
			// missing property or any other text counts as not installed.
			bIsBIInstalled = new Boolean(isBIInstalled);
		}
		return bIsBIInstalled;
	}
	
	private static Object oSBIFactory = null;
	
	//Cached reflective handle to SBIFactory.entityLookup.
	private static Method mEntityLookup = null;
	
	public static YFCDocument entityLookup(YFSContext ctx, YFCDocument inDoc) {
		YFCDocument outDocFromBI = null;
		if (isBIInstalled()) {
			try {
				if(oSBIFactory == null) {
					String className = "com.sterlingcommerce.shared.sbi.SBIFactory";
					Class<?> cSBIFactory = Class.forName(className);
					Method mGetInstance = cSBIFactory.getDeclaredMethod("getInstance");
					oSBIFactory = mGetInstance.invoke(cSBIFactory);
					mEntityLookup = cSBIFactory.getDeclaredMethod("entityLookup", YFSContext.class, YFCDocument.class);
				}
				// Exceptions thrown inside entityLookup itself arrive as InvocationTargetException
				// and are rewrapped below like the lookup failures.
				outDocFromBI = (YFCDocument)mEntityLookup.invoke(oSBIFactory, ctx, inDoc);
				return outDocFromBI;
			} catch (ClassNotFoundException e) {
				throw new YFCException(e, "YSC91_0004");
			} catch (SecurityException e) {
				throw new YFCException(e, "YSC91_0004");
			} catch (NoSuchMethodException e) {
				throw new YFCException(e, "YSC91_0004");
			} catch (InvocationTargetException e) {
				throw new YFCException(e, "YSC91_0004");
			} catch (IllegalAccessException e) {
				throw new YFCException(e, "YSC91_0004");
			}			
		}
		else
		{
			YFCException ex = new YFCException("YSC91_0006");
			throw ex;
		}

	}
	
	public static YFCDocument entityLookup(YFSContext ctx, YFS_Customer oCustomer) {
		YFCElement customerQryElem =  YFCDocument.createDocument("Query").getDocumentElement();
		customerQryElem.setAttribute("id", "CustomerGrade");
		YFCElement criteriaList = customerQryElem.getChildElement("CriteriaList", true);
		YFCElement customerOrgCriteria = criteriaList.createChild("Criteria");
		customerOrgCriteria.setAttribute("name", "CustomerOrgCode");
		customerOrgCriteria.setAttribute("value", oCustomer.getOrganization_Code());
		YFCElement customerIDCriteria = criteriaList.createChild("Criteria");
		customerIDCriteria.setAttribute("name", "CustomerId");
		customerIDCriteria.setAttribute("value", oCustomer.getCustomer_ID());
		// The owner document of a criterion is the Query document built above, so the whole query
		// is sent.
		return entityLookup(ctx, customerIDCriteria.getOwnerDocument());		
	}
}
