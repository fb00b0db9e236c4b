package com.pelmevel.ysc.business.fopprints;

import com.pelmevel.yfc.date.YDate;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCI18NUtils;
import com.pelmevel.yfc.util.YFCLocale;
import com.pelmevel.yfs.japi.YFSEnvironment;

import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.w3c.dom.Document;

public class YSCPrintExtensibilityUtils 
{
	public static final String COPYRIGHT = "Copyright IBM Corporation 2011.";
	private static YFCLogCategory cat = YFCLogCategory.instance(YSCPrintExtensibilityUtils.class.getName());
	
	/**
	 * Rewrites the XSL text so formatDate and formatNumber calls go to this class's static methods
	 * through a namespace prefix. Returns null only if an exception escapes, since outDoc is
	 * assigned last.
	 */
	public static YFCDocument applySecurityFixesToXsl(YFSEnvironment env, Document inDoc){
		final Pattern pNamespace = Pattern.compile("<\\s*xsl:stylesheet\\s*(.*?)>");		
		final Pattern pDateFormat = Pattern.compile("formatDate\\s*\\((.*?)\\)");
		final Pattern pNumberFormat = Pattern.compile("formatNumber\\s*\\((.*?)\\)");
		
		cat.beginTimer("applySecurityFixesToXsl");
		Random random = new Random();
		YFCDocument outDoc = null;
		try{
			YFCElement inElem = YFCDocument.getDocumentFor(inDoc).getDocumentElement();
			// Newlines are flattened first so the non-greedy patterns can match a stylesheet tag
			// or a call written across several lines.
			String strXSL = inElem.getString().replace('\n', ' ').replaceAll("\\s+",		//remove all \n and extra spaces 
					" ");
			// The prefix changes on every call, e.g. "NS-12345", so it will not match a prefix the
			// stylesheet already declares. Integer.toString may produce a minus sign, which is
			// still valid in an XML name after "NS".
			String randomNumber = "NS" + Integer.toString(random.nextInt());		//imitating UUID
			//
			// Replaces the xsl:stylesheet opening tag with a fixed one that declares
			// a namespace prefix bound to this class
			//
			
			Matcher mNamespace = pNamespace.matcher(strXSL);		
            // Every attribute of the original stylesheet tag is dropped, so any other namespace it
            // declared is lost in the output.
            strXSL = mNamespace.replaceAll("<xsl:stylesheet version=\"1.0\" " + 
		                                   "xmlns:xsl=\"http://www.w3.org/1999/XSL/Transform\" " + 
		                                   "xmlns:fo=\"http://www.w3.org/1999/XSL/Format\" " + 
		                                   "xmlns:" + randomNumber + "=\"com.pelmevel.ysc.business.fopprints.YSCPrintExtensibilityUtils\">");
			//date formatter
			
			Matcher mDateFormat = pDateFormat.matcher(strXSL);			
			// The argument list is copied as captured up to the first ")", so a nested call such
			// as formatDate(a, f(b)) is cut short at the inner parenthesis.
			strXSL = mDateFormat.replaceAll(randomNumber + ":getFormattedDate($1)");
			
			//number formatter
			Matcher mNumberFormat = pNumberFormat.matcher(strXSL);
			strXSL = mNumberFormat.replaceAll(randomNumber + ":getFormattedNumber($1)");
	
			outDoc = YFCDocument.getDocumentFor(strXSL);
		}finally{			
			cat.endTimer("applySecurityFixesToXsl");		
		}
		return outDoc;	
	}
	
	/**This method invoked from the XSLT and formats the xml date type to locale specific date format
	 * it takes 'locale' and xml date : {2010-06-29T17:53:52} as input, parses the xml date and format it locale specific format
	 * 
	 * @param sLocaleCode e.g. en_US for locale based format / en for language based date format 
	 * @param sXmlDate the date in xml date format 
	 * @return the date in text form, localized based on the input locale code
	 */
	public static String getFormattedDate(final String sLocaleCode, final String sXmlDate){		
		// The input must be exactly yyyy-MM-ddTHH:mm:ss, e.g. 2010-06-29T17:53:52; a zone suffix
		// or fractional seconds are not part of the pattern.
		YDate o = new YDate(sXmlDate, "yyyy-MM-dd'T'HH:mm:ss", false);
		YFCLocale locObj = YFCLocale.getYFCLocale(sLocaleCode);
		String localeFormat = locObj.getDateFormat();
		String formatedDate = o.getString(localeFormat, YFCLocale.getYFCLocale(sLocaleCode).getLocale());
		return formatedDate;
	}

	/**This method invoked from the XSLT and formats the number to locale specific number format.
	 * it takes 'locale' and the number e.g 10.225 as input and returns it in the localized format
	 * 
	 * @param sLocaleCode e.g. en_US for locale based format / en for language based number format 
	 * @param doubleNumber the number e.g 10.45
	 * @return String number (depending on the locale)
	 */
	public static String getFormattedNumber(final String sLocaleCode, final String doubleNumber){
		// The number arrives as the raw string passed from the stylesheet and is formatted by the
		// locale's rules.
		YFCLocale locObj = YFCLocale.getYFCLocale(sLocaleCode);
		String formatedNumber = YFCI18NUtils.getFormattedDouble(locObj, doubleNumber);
		return formatedNumber;		
	}	
			
}
