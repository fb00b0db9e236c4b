package com.pelmevel.ysc.business.locale;

import com.pelmevel.shared.dbclasses.YFS_Install_DefaultsDBHome;
import com.pelmevel.shared.dbclasses.YFS_LocaleDBHome;
import com.pelmevel.shared.dbi.YFS_Customer;
import com.pelmevel.shared.dbi.YFS_Install_Defaults;
import com.pelmevel.shared.dbi.YFS_Locale;
import com.pelmevel.shared.ycp.YCPFactory;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;

public class YSCLocaleCodeUtil {
	//
	//defining this as YFCLogCategory so that logging can be done
	//
	private static YFCLogCategory LOG = YFCLogCategory.instance(YSCLocaleCodeUtil.class); 
	
	/**
	 * This method will return the Base Locale
	 * @param ctx The Context Object
	 */
	public static String getBaseLocaleCode(YFSContext ctx) {
		
		//instantiate the YFS_Install_Defaults object
		YFS_Install_Defaults oDefault = YFS_Install_DefaultsDBHome.getInstance().selectWithPK(ctx, "DEFAULT");
		//build Code based on Language, Country and Variant code
		String sLanguageCode = oDefault.getLanguage();	    
	    if (! YFCCommon.isVoid(oDefault.getCountry()) ) {
	    	// Builds codes like "en", "en_US" or "en_US_POSIX" and skips empty parts.
	    	sLanguageCode += "_" + oDefault.getCountry();
	    }
	    if (! YFCCommon.isVoid(oDefault.getVariant()) ) {
	    	sLanguageCode += "_" + oDefault.getVariant();
	    }
	    return sLanguageCode;	    
	}

	public static String getLocaleCode(YFSContext ctx, YSCLocaleCodeChecker oMatcher) {
		
		
		LOG.beginTimer("getLocaleCode");
		try{
	
			//get languageCode from the ctx
			String sLanguageCode = ctx.getDisplayLocalizedFieldInLocale();
			
			// With no display locale on the context, the install default is used without calling
			// the checker.
			if (YFCCommon.isVoid(sLanguageCode)) {
				// We don't really need to do anything else here
				// We can just do the getBaseLocaleCode() call and return the value
				// This is the fastest case
				LOG.debug("Using base locale");
				return getBaseLocaleCode(ctx);
			}
	
			//
			//Purpose here is to find an existing Locale. Check for the full locale first. If not found, 
			//check with only LANGUAGE_COUNTRY. If still not found then check for only the LANGUAGE. 
			//This way the best matching locale can be found.
			//For eg en_US_POSIX can be the Locale that a user logs in with,  but
			//locales can be defined only for en_US.
			//
			String[] arrCodes = sLanguageCode.split("_");
	
			//
			// At max, there can be 2 underscores in the Locale String. 
			// Making sure we check the locales that exist.
			//
			for (int i = 2; i >=0; --i) {
				sLanguageCode = arrCodes[0];
				
				for (int j = 1; j <= i && j < arrCodes.length; ++j) {
					sLanguageCode = sLanguageCode + "_" + arrCodes[j];
				}
				LOG.debug("Analyzing locale: " + sLanguageCode);
				//check if above locale exists
				if (oMatcher.doesLocaleExist(sLanguageCode) ) {
					LOG.debug("Using locale: " + sLanguageCode);
					return sLanguageCode;
				}
			}
			//no matching locale found, fall back to the base locale
			LOG.debug("Using base locale");
			// Reached when no prefix is known to the checker; the default is not checked against
			// it.
			return getBaseLocaleCode(ctx);
		}finally{
			//close timer
			LOG.endTimer("getLocaleCode");
		}
	}
	
	//resolve customer/organization/locale default currency
	public static String getDefaultCurrency(YFSContext ctx, String sOrganizationCode, YFS_Customer oCustomer)
	{
		String sCurrency = null;
		// A customer currency wins; without a customer or currency the organization's locale
		// currency is used, and null is returned if that locale is not found.
		if (oCustomer!=null && !YFCCommon.isVoid(oCustomer.getDefaultCurrency()))
			sCurrency = oCustomer.getDefaultCurrency();
	
    	if (!YFCCommon.isVoid(sCurrency)) return sCurrency; 
    	
    	//customer does not have any default currency so check organization locale for default currency
        String sLocaleCode = YCPFactory.getInstance().getOrganization(ctx, sOrganizationCode).getLocale_Code();
        YFS_Locale oLocale = YFS_LocaleDBHome.getInstance().selectWithLocaleCode(ctx, sLocaleCode);
        
        //return currency associated to locale
        if (oLocale != null)
        	sCurrency = oLocale.getCurrency();
        
        return sCurrency;
	}
	

}
