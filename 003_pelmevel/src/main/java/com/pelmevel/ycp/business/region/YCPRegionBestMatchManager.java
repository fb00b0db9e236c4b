package com.pelmevel.ycp.business.region;

import com.pelmevel.shared.dbclasses.YFS_Common_CodeDBHome;
import com.pelmevel.shared.dbclasses.YFS_Common_Code_AttributeDBHome;
import com.pelmevel.shared.dbclasses.YFS_Region_Best_MatchDBHome;
import com.pelmevel.shared.dbclasses.YFS_Region_SchemaDBHome;
import com.pelmevel.shared.dbclasses.YFS_Region_UsageDBHome;
import com.pelmevel.shared.dbi.YFS_Common_Code;
import com.pelmevel.shared.dbi.YFS_Common_Code_Attribute;
import com.pelmevel.shared.dbi.YFS_Person_Info;
import com.pelmevel.shared.dbi.YFS_Region;
import com.pelmevel.shared.dbi.YFS_Region_Best_Match;
import com.pelmevel.shared.dbi.YFS_Region_Match_Pref;
import com.pelmevel.shared.dbi.YFS_Region_Schema;
import com.pelmevel.shared.dbi.YFS_Region_Usage;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.ycp.core.YCPContext;
import com.pelmevel.ycp.japi.ue.YCPGetShortZipCodeUE;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.japi.YFSUserExitException;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.w3c.dom.Document;

public class YCPRegionBestMatchManager {

	private static YFCLogCategory _cat = YFCLogCategory
			.instance(YCPRegionBestMatchManager.class);

	private static final int iMaxRecords = 1;
	/**
	 * Name of the common code attribute whose value holds a country's zip code regex.
	 */
	private static String ZIP_CODE_REGEX = "ZIPCODEREGEX";
	/**
	 * Common code type under which country codes, and so their regex attributes, are stored.
	 */
	private static String COUNTRY = "COUNTRY";

	/**
	 * Shared by all callers in this JVM so that the lookup of existing best match records and the
	 * insert of new ones cannot interleave between threads.
	 */
	private static Object lock = new Object();


	public static void manageRegionBestMatchForPersonInfoRecd(YFSContext oEnv,
			YFS_Person_Info oPersonInfo) {
		_cat.beginTimer("manageRegionBestMatchForPersonInfoRecd");
		try {
			// Computes the short zip code, then makes sure region best match records exist for the
			// address of the person info record, using the region schema configured for analytics.
			// If the schema matches multiple regions and the match preference is by zip code, one record
			// is created per lowest level matching region; otherwise a single record is created and
			// committed in a separate context.
			if(YFCCommon.isVoid(oPersonInfo)) {
				// A void person info is an error, but a record without a country is skipped
				// quietly below, since every lookup and the regex selection depend on the country.
				YFCException ex = new YFCException("YFS10364");
				ex.setErrorDescription("Person info data is not passed");
				ex.setAttribute("PersonInfo", null);
				throw ex;
			}
			if(YFCCommon.isVoid(oPersonInfo.getCountry()) ) {
				_cat.verbose("No country defined on the Person Info record.");
				return;
			}
			// Must run before any lookup because both the queries and the inserted records use the
			// short zip code, which may be empty until it is computed here.
			manageShortZipCodeForPersonInfo(oEnv, oPersonInfo);
			// When no analytics usage row exists for the DEFAULT organization the key is void and
			// nothing is written.
			String sRegionSchemaKey = getRegionSchemaKeyForAnalytics(oEnv);
			if(!YFCCommon.isVoid(sRegionSchemaKey)) {
				_cat.debug("Entering synchronized block to handle region best match table record..");
				synchronized(lock) {
					YFS_Region_Schema oRegionSchema = YFS_Region_SchemaDBHome.getInstance().selectWithPK(oEnv,sRegionSchemaKey);
					// If region configuration allows multiple match then
					if(YFCCommon.equals(oRegionSchema.getMatch_Multiple_Regions(), "Y")) {
						YFS_Region_Match_Pref oMatchPref = YCPRegionManager.getRegionMatchPreference(oEnv, oPersonInfo);
						if(YCPRegionManager.isMatchingByZipCode(oMatchPref)) {
							// If any record already exists for this address, nothing is created
							// and the method returns; records are only built when the table has
							// none.
							List colRBM = getRegionBestMatchList(oEnv,oPersonInfo);
							if(YFCCommon.isVoid(colRBM) || colRBM.size() == 0) {
								// Passing true fetches up to 500 candidate regions and keeps only
								// the lowest level ones, so nested regions yield one record per
								// innermost region.
								List colMatchedRegions = getListOfRegions(oEnv,oPersonInfo,sRegionSchemaKey,true);
								if(!YFCCommon.isVoid(colMatchedRegions) && colMatchedRegions.size() > 0) {
									Iterator i = colMatchedRegions.iterator();
									while(i.hasNext()) {
										YFS_Region_Best_Match oRBM = YFS_Region_Best_Match.newInstance(oEnv);
										// These records are created in the caller's context,
										// unlike the single-match path, so they are committed or
										// rolled back with the caller's own transaction.
										setRegionBestMatch(oRBM,(YFS_Region)i.next(),oPersonInfo);
									}
								} else {
									//create record with null region
									YFS_Region_Best_Match oRBM = YFS_Region_Best_Match.newInstance(oEnv);
									// A record with a null region still marks the address as
									// examined, so the next call finds it and does not search the
									// regions again.
									setRegionBestMatch(oRBM,null,oPersonInfo);
								}
							}
							// Returning here keeps the zip code path from also running the
							// single-match logic below.
							return;
						}
					}
					// Else (if match to single region)
					YFS_Region_Best_Match oRBM = getRegionBestMatchObj(oEnv,oPersonInfo);
					if(YFCCommon.isVoid(oRBM)) {
						_cat.debug("No matching record in region best match table");
						// May be null when no region matches; the record is then stored with a
						// null region key.
						YFS_Region oRegion = getRegionObj(oEnv, oPersonInfo, sRegionSchemaKey);
						_cat.debug("creating temporary context to commit the region best match table record.");
						YFSContext oTempEnv = null;
						try {
							// Create a matching region best match record for this address
							oTempEnv = new YCPContext(oEnv.getUserId(), oEnv.getProgId());
							oRBM = YFS_Region_Best_Match.newInstance(oTempEnv);
							setRegionBestMatch(oRBM,oRegion,oPersonInfo);
							oTempEnv.commit();
							_cat.debug("committed the region best match table record.");
						} catch (Exception ex) {
							// Any failure, including a failed commit, is rethrown as a
							// YFCException after the finally block closes the temporary context;
							// errors from close are swallowed so they cannot replace the original
							// exception.
							throw new YFCException(ex);
						} finally {
							try {
								if (oTempEnv != null) {
									oTempEnv.close();
								}
							} catch (Exception exp) {
								//ignore
							}
						}
					}
				}
			}
		} finally {
			_cat.endTimer("manageRegionBestMatchForPersonInfoRecd");
		}
	}


	/**
	 * Copies the five address values that form the lookup key, links the region and record to each
	 * other when a region is given, then inserts a new record or updates an existing one according
	 * to isNewRecord.
	 */
	public static void setRegionBestMatch(YFS_Region_Best_Match oRBM,YFS_Region oRegion, YFS_Person_Info oPersonInfo)
	{
		oRBM.setAddress_Line6(oPersonInfo.getAddress_Line6());
		oRBM.setCity(oPersonInfo.getCity());
		oRBM.setState(oPersonInfo.getState());
		oRBM.setShort_Zip_Code(oPersonInfo.getShort_Zip_Code());
		oRBM.setCountry(oPersonInfo.getCountry());
		if (YFCCommon.isVoid(oRegion))
			oRBM.setRegion_Key(null);
		else {
			oRBM.setRegion_Key(oRegion.getRegion_Key());
			oRegion.setRegionBestMatch(oRBM);
		}
		oRBM.setRegion(oRegion);
		oRBM.setPersonInfo(oPersonInfo);
		if(oRBM.isNewRecord()) {
			oRBM.insert();
		} else {
			oRBM.update();
		}
	}

	/**
	 * Builds an equality match on all five address columns and returns the single record the query
	 * yields; callers treat a void result as no existing record.
	 */
	public static YFS_Region_Best_Match getRegionBestMatchObj(YFSContext oEnv,YFS_Person_Info oPersonInfo) {
		_cat.beginTimer("getRegionBestMatchObj");
		PLTQueryBuilder qry = new PLTQueryBuilder();
		YFS_Region_Best_Match oRBM = null;

		YFS_Region_Best_MatchDBHome oDBRBM = YFS_Region_Best_MatchDBHome.getInstance();
		qry.appendString(oDBRBM.getColumnName("AddressLine6"), "=", oPersonInfo.getAddress_Line6());
		qry.appendAND();
		qry.appendString(oDBRBM.getColumnName("City"), "=", oPersonInfo.getCity());
		qry.appendAND();
		qry.appendString(oDBRBM.getColumnName("State"), "=", oPersonInfo.getState());
		qry.appendAND();
		qry.appendString(oDBRBM.getColumnName("ShortZipCode"), "=", oPersonInfo.getShort_Zip_Code());
		qry.appendAND();
		qry.appendString(oDBRBM.getColumnName("Country"), "=", oPersonInfo.getCountry());
		if (_cat.isDebugEnabled()) {
			_cat.debug(qry.getReadableWhereClause());
		}
		oRBM = oDBRBM.selectWithWhere(oEnv,qry);
		_cat.endTimer("getRegionBestMatchObj");
		return oRBM;
	}
	/**
	 * Uses the same five-column match as getRegionBestMatchObj but returns up to 500 records; an
	 * empty list comes back when the person info is void.
	 */
	public static List getRegionBestMatchList(YFSContext oEnv,YFS_Person_Info oPersonInfo) {
		_cat.beginTimer("getRegionBestMatchList");
		PLTQueryBuilder qry = new PLTQueryBuilder();
		List colRBM = new ArrayList();
		if (!YFCCommon.isVoid(oPersonInfo)) {
			YFS_Region_Best_Match oRBM = null;
			YFS_Region_Best_MatchDBHome oDBRBM = YFS_Region_Best_MatchDBHome.getInstance();

			qry.appendString(oDBRBM.getColumnName("AddressLine6"), "=", oPersonInfo.getAddress_Line6());
			qry.appendAND();
			qry.appendString(oDBRBM.getColumnName("City"), "=", oPersonInfo.getCity());
			qry.appendAND();
			qry.appendString(oDBRBM.getColumnName("State"), "=", oPersonInfo.getState());
			qry.appendAND();
			qry.appendString(oDBRBM.getColumnName("ShortZipCode"), "=", oPersonInfo.getShort_Zip_Code());
			qry.appendAND();
			qry.appendString(oDBRBM.getColumnName("Country"), "=", oPersonInfo.getCountry());
			if (_cat.isDebugEnabled()) {
				_cat.debug(qry.getReadableWhereClause());
			}
			colRBM = oDBRBM.listWithWhere(oEnv,qry,500);
			_cat.endTimer("getRegionBestMatchList");
		}
		return colRBM;
	}


	/**
	 * Uses the single-region path, so only the first region returned for the address is
	 * considered, or null when the list is empty.
	 */
	public static YFS_Region getRegionObj(YFSContext oEnv,YFS_Person_Info oPersonInfo, String sRegionSchemaKey) {
		//verify if match exists by re-initializing the region determination criteria.
		List colRegion = getListOfRegions(oEnv,oPersonInfo,sRegionSchemaKey,false);
		if(!YFCCommon.isVoid(colRegion) && !colRegion.isEmpty()) {
			return (YFS_Region)colRegion.get(0);
		}
		return null;
	}

	/**
	 * With the flag set, up to 500 regions are fetched and filtered to the lowest level; without
	 * it, only the first of at most one region is kept. An empty list is returned when the schema
	 * key or person info is void.
	 */
	public static List getListOfRegions(YFSContext oEnv,YFS_Person_Info oPersonInfo, String sRegionSchemaKey,boolean bProcessMultipleRegionsForZipCode) {
		List colRegion = new ArrayList();
		YFS_Region oRegion = null;
		YCPRegionManager oRMgr = new YCPRegionManager();
		List<YFS_Region> regionList = null;
		if(!YFCCommon.isVoid(sRegionSchemaKey) && !YFCCommon.isVoid(oPersonInfo)) {
			if(bProcessMultipleRegionsForZipCode) {
				regionList = oRMgr.getRegionListWithAddress(oEnv,oPersonInfo,sRegionSchemaKey,500);
				getLowestLevelRegions(regionList,colRegion);
			} else {
				regionList = oRMgr.getRegionListWithAddress(oEnv,oPersonInfo,sRegionSchemaKey,1);
				if(!YFCCommon.isVoid(regionList) && !regionList.isEmpty()) {
					colRegion.add(regionList.get(0));
				}
			}
		}
		return colRegion;
	}

	// Adds to colRegion the regions that are not the parent of another region in the list
	private static void getLowestLevelRegions(List<YFS_Region> regionList, List colRegion) {
		if(!YFCCommon.isVoid(regionList) && regionList.size() > 0) {
			Set colParentRegionKeys = new HashSet();
			YFS_Region oReg = null;
			for(int i=0;i<regionList.size();i++) {
				oReg = regionList.get(i);
				if(!YFCCommon.isVoid(oReg.getParent_Region_Key())) {
					colParentRegionKeys.add(oReg.getParent_Region_Key());
				}
			}
			// For example, with A having no parent, B under A and C under B, the parent set is {A,
			// B}, so only C is added.
			for(int i=0;i<regionList.size();i++) {
				oReg = regionList.get(i);
				if(!colParentRegionKeys.contains(oReg.getRegion_Key())) {
					colRegion.add(oReg);
				}
			}
		}
	}
	/**
	 * Reads the region usage row whose purpose is ANALYTICS for the DEFAULT organization only, and
	 * returns null when there is none.
	 */
	public static String getRegionSchemaKeyForAnalytics(YFSContext oEnv) {
		YFS_Region_Usage oRU = null;
		PLTQueryBuilder qryRegionUsage = new PLTQueryBuilder();
		YFS_Region_UsageDBHome oRUDB = YFS_Region_UsageDBHome.getInstance();
		String sRegionSchemaKey = null;
		String sOrgCode = "DEFAULT";
		qryRegionUsage.appendString(
				oRUDB.getColumnName("Purpose"),
				"=",
				"ANALYTICS");
		qryRegionUsage.appendAND().appendString(
				oRUDB.getColumnName("OrganizationCode"),
				"=",
				sOrgCode);
		oRU = oRUDB.selectWithWhere(oEnv,qryRegionUsage);
		if(!YFCCommon.isVoid(oRU)) {
			sRegionSchemaKey = oRU.getRegion_Schema_Key();
		}
		return sRegionSchemaKey;
	}
	/**
	 * Does nothing when a short zip code is already set, or when zip code or country is missing; a
	 * void result from the regex or user exit leaves the record unchanged.
	 */
	private static void manageShortZipCodeForPersonInfo(YFSContext oEnv,YFS_Person_Info oPersonInfo) {
		//Short zip code - compute from zip code if not passed in
		String sShortZipCode = null;
		if(YFCCommon.isVoid(oPersonInfo.getShort_Zip_Code())
				&& !YFCCommon.isVoid(oPersonInfo.getZip_Code())
				&& !YFCCommon.isVoid(oPersonInfo.getCountry())) {
			// A country that has a regex never reaches the user exit, even when its regex finds no
			// match.
			Pattern regexpPattern = getCountryCodeRegExp(oEnv, oPersonInfo);
			if(!YFCCommon.isVoid(regexpPattern)) {
				sShortZipCode = getShortZipCodeWithREGEX(oEnv, regexpPattern, oPersonInfo);
			} else {
				sShortZipCode = invokeGetShortZipCodeUE(oEnv, oPersonInfo);
			}
			if(!YFCCommon.isVoid(sShortZipCode)) {
				oPersonInfo.setShort_Zip_Code(sShortZipCode);
			}
		}

	}
	/**
	 * find searches anywhere in the zip code rather than requiring the whole value to match. For
	 * example, the pattern ^(\d{5}) on 12345-6789 gives group 1, 12345; a pattern without groups
	 * gives the whole matched text. No match returns null.
	 */
	private static String getShortZipCodeWithREGEX(YFSContext oEnv,Pattern zipPattern,YFS_Person_Info oPersonInfo) {
		String sShortZipCode = null;
		String sZipCode = oPersonInfo.getZip_Code();
		if(!YFCCommon.isVoid(sZipCode)) {
			Matcher zipMatcher = zipPattern.matcher(sZipCode);
			if(zipMatcher.find()) {
				//pick captured elements
				//if more than 1 captured elements, pick the first one
				if(zipMatcher.groupCount() > 0){
					sShortZipCode = zipMatcher.group(1);
				} else {
					sShortZipCode = zipMatcher.group();
				}
			}
		}
		return sShortZipCode;
	}
	private static String invokeGetShortZipCodeUE(YFSContext oEnv,YFS_Person_Info oPersonInfo) {
		String sShortZipCode = null;
		// The user exit is looked up by this property name; when none is configured the method
		// returns null and the record keeps no short zip code.
		YCPGetShortZipCodeUE oGetShortZipCodeUE = (YCPGetShortZipCodeUE)oEnv.getUserExit("ycp.ue.getShortZipCode.class");
		if(!YFCCommon.isVoid(oGetShortZipCodeUE)) {
			try {
				// The exit receives an Address element carrying ZipCode and Country and is read
				// back through the ShortZipCode attribute of its output root element.
				YFCDocument inDoc = YFCDocument.createDocument("Address");
				YFCElement inElm = inDoc.getDocumentElement();
				inElm.setAttribute("ZipCode", oPersonInfo.getZip_Code());
				inElm.setAttribute("Country", oPersonInfo.getCountry());
				Document Doc =  oGetShortZipCodeUE.getShortZipCode(oEnv,inDoc.getDocument());
				YFCDocument outDoc = YFCDocument.getDocumentFor(Doc);
				if (!YFCCommon.isVoid(outDoc)) {
					YFCElement outElm = outDoc.getDocumentElement();
					sShortZipCode = outElm.getAttribute("ShortZipCode");
				}
			}catch (YFSUserExitException ex) {
				// A user exit failure surfaces as error YFS10310.
				YFCException e = new YFCException("YFS10310");
				throw e;
			}

		} else {
			_cat.debug("YCPGetShortZipCodeUE not implemented");
		}
		return sShortZipCode;
	}
	private static Pattern getCountryCodeRegExp(YFSContext oEnv,YFS_Person_Info oPersonInfo) {
		Pattern regExp = null;
		// A cached pattern for the country avoids the database query below.
		if(YCPRegionManager.hasRegexpPattern(oPersonInfo)) {
			regExp = YCPRegionManager.getRegexpPattern(oPersonInfo);
		} else {
			YFS_Common_CodeDBHome oCommonDB = YFS_Common_CodeDBHome.getInstance();
			YFS_Common_Code_AttributeDBHome oCommonAttrDB = YFS_Common_Code_AttributeDBHome.getInstance();
			PLTQueryBuilder qryCommonCode = new PLTQueryBuilder(oCommonDB,false);
			// Inner query selecting the key of the COUNTRY common code whose value is this person
			// info's country, used as an IN subquery on the attribute table.
			qryCommonCode.append(" SELECT "+oCommonDB.getColumnName("CommonCodeKey")+" FROM YFS_COMMON_CODE WHERE ");
			qryCommonCode.appendString(oCommonDB.getColumnName("CodeType"), "=", COUNTRY);
			qryCommonCode.appendAND();
			qryCommonCode.appendString(oCommonDB.getColumnName("CodeValue"), "=",oPersonInfo.getCountry());
			PLTQueryBuilder qryCommonCodeAttr = new PLTQueryBuilder(oCommonAttrDB);
			qryCommonCodeAttr.append(oCommonDB.getColumnName("CommonCodeKey")+" IN ");
			qryCommonCodeAttr.appendOpenParenthesis();
			qryCommonCodeAttr.appendQueryBuilder(qryCommonCode);
			qryCommonCodeAttr.appendCloseParenthesis();
			qryCommonCodeAttr.appendAND().appendString(oCommonAttrDB.getColumnName("Name"), "=", ZIP_CODE_REGEX);
			Set<String> colSet = new HashSet<String>();
			colSet.add("Value");
			// Only the Value column is fetched, since the regex text is all that is needed.
			YFS_Common_Code_Attribute oCCA = oCommonAttrDB.selectWithWhere(oEnv, qryCommonCodeAttr, colSet);
			if(!YFCCommon.isVoid(oCCA)) {
				String sRegExp = oCCA.getValue();
				if(!YFCCommon.isVoid(sRegExp)) {
					try {
						regExp = Pattern.compile(sRegExp);
						// Cached so later records for the same country reuse the compiled pattern;
						// a regex that fails to compile raises YSC85_0001 carrying the regex text.
						YCPRegionManager.addRegexpPattern(oPersonInfo, regExp);
					} catch(Exception e) {
						YFCException ex = new YFCException("YSC85_0001");
						ex.setAttribute("REGEX", sRegExp);
						ex.setStackTrace(e.getStackTrace());
						throw ex;
					}
				}
			}

		}

		return regExp;
	}
	/**
	 * Acts only on ZIPCODEREGEX attributes of COUNTRY common codes, keyed by the code value, so
	 * the cache follows edits and deletes of a country's regex; a void value on update leaves the
	 * cache as it was.
	 */
	public static void updateRegexpPatternMap(YFSContext oEnv,YFS_Common_Code_Attribute oCCA, boolean isDelete) {
		if(!YFCCommon.equals(ZIP_CODE_REGEX, oCCA.getName())) {
			return;
		}
		YFS_Common_Code oCC = oCCA.getCommon_Code();
		if(!YFCCommon.isVoid(oCC) && YFCCommon.equals(COUNTRY, oCC.getCode_Type())) {
			// A delete removes the cached entry if there is one and never caches the pattern.
			if(isDelete) {
				YCPRegionManager.removeRegexpPattern(oCC.getCode_Value());
			} else {
				String sRegExp = oCCA.getValue();
				if(!YFCCommon.isVoid(sRegExp)) {
					try {
						Pattern pat = Pattern.compile(sRegExp);
						YCPRegionManager.addRegexpPattern(oCC.getCode_Value(),pat);
					} catch(Exception e) {
						YFCException ex = new YFCException("YSC85_0001");
						ex.setAttribute("REGEX", sRegExp);
						ex.setStackTrace(e.getStackTrace());
						throw ex;
					}
				}
			}
		}
	}
	/**
	 * Joins the five address values with pipes in a fixed order, for example
	 * L6|Springfield|IL|US|62701; a null value appears as the text null, as StringBuffer does.
	 */
	public static String getRegionBestMatchPersonInfoUID(String sAddressLine6, String sCity,String sState, String sCountry, String sShortZipCode) {
		StringBuffer uid = new StringBuffer(1000);
		uid.append(sAddressLine6).append("|").append(sCity).append("|").append(sState).append("|")
			.append(sCountry).append("|").append(sShortZipCode);
		return uid.toString();
	}

	/**
	 * An instance method because the data map is a non-static inner class and needs an enclosing
	 * manager instance.
	 */
	public YCPPersonInfoDataMap getNewPersonInfoDataMap(String sAddressLine6, String sCity,String sState, String sCountry, String sShortZipCode){
		String uid = getRegionBestMatchPersonInfoUID(sAddressLine6,sCity,sState,sCountry,sShortZipCode);
		return new YCPPersonInfoDataMap(sAddressLine6,sCity,sState,sCountry,sShortZipCode,uid);
	}
	/**
	 * Holds the five address values with their pipe-joined key; the setters do not recompute the
	 * key, so a caller that changes values must also call setUID.
	 */
	public class YCPPersonInfoDataMap{
		private String ADDRESS_LINE_6 = null;
		private String CITY = null;
		private String STATE = null;
		private String COUNTRY = null;
		private String SHORT_ZIP_CODE = null;
		private String UID = null;
		public YCPPersonInfoDataMap(String sAddressLine6, String sCity,String sState, String sCountry, String sShortZipCode, String sUID){
			ADDRESS_LINE_6 = sAddressLine6;
			CITY = sCity;
			STATE = sState;
			COUNTRY = sCountry;
			SHORT_ZIP_CODE = sShortZipCode;
			UID = sUID;
		}
		public YCPPersonInfoDataMap(){
		}
		public void setAddressLine6(String sAddressLine6){
			ADDRESS_LINE_6 = sAddressLine6;
		}
		public void setCity(String sCity){
			CITY = sCity;
		}
		public void setState(String sState){
			STATE = sState;
		}
		public void setCountry(String sCountry){
			COUNTRY = sCountry;
		}
		public void setShortZipCode(String sShortZipCode){
			SHORT_ZIP_CODE = sShortZipCode;
		}
		/**
		 * Builds the key from the given values, not from the fields already stored in this map.
		 */
		public void setUID(String sAddressLine6, String sCity,String sState, String sCountry, String sShortZipCode){
			UID = getRegionBestMatchPersonInfoUID(sAddressLine6, sCity,sState,sCountry,sShortZipCode);
		}
		public void setUID(String sUID){
			UID = sUID;
		}
		public String getAddressLine6(){
			return ADDRESS_LINE_6;
		}
		public String getCity(){
			return CITY;
		}
		public String getState(){
			return STATE;
		}
		public String getCountry(){
			return COUNTRY;
		}
		public String getShortZipCode(){
			return SHORT_ZIP_CODE;
		}
		public String getUID(){
			return UID;
		}
	}
}
