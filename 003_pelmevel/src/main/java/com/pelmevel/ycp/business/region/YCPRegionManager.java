/*
 * Resolves regions for an address or for region attribute filters, reading region, region detail,
 * schema and match preference rows through the DB home singletons and PLTQueryBuilder where
 * clauses. getRegionList validates the Region root element and resolves a schema key. If a person
 * info child element is present it matches by address; otherwise it filters regions by their
 * attributes. Address matching goes through getRegionMapFromCache, which serves per-schema lists
 * from YCPRegionMapCacheManager when enabled and otherwise picks zip range matching or
 * address-alias matching from the country's match preference. The lists it returns hold matched
 * regions followed by their ancestors, and a static country-to-Pattern map holds registered street
 * address expressions for all callers.
 */
package com.pelmevel.ycp.business.region;

import com.ibm.icu.lang.UCharacter;
import com.pelmevel.shared.dbclasses.YFS_Person_InfoDBHome;
import com.pelmevel.shared.dbclasses.YFS_RegionDBHome;
import com.pelmevel.shared.dbclasses.YFS_Region_DetailDBHome;
import com.pelmevel.shared.dbclasses.YFS_Region_Match_PrefDBHome;
import com.pelmevel.shared.dbclasses.YFS_Region_SchemaDBHome;
import com.pelmevel.shared.dbi.YFS_Person_Info;
import com.pelmevel.shared.dbi.YFS_Region;
import com.pelmevel.shared.dbi.YFS_Region_Detail;
import com.pelmevel.shared.dbi.YFS_Region_Level;
import com.pelmevel.shared.dbi.YFS_Region_Match_Pref;
import com.pelmevel.shared.dbi.YFS_Region_Schema;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.ycp.business.cache.YSCRuleCacheManager;
import com.pelmevel.ycp.common.YCPAPILiterals;
import com.pelmevel.ycp.common.YCPConfigurationManager;
import com.pelmevel.ycp.common.YCPConsts;
import com.pelmevel.ycp.common.YCPErrors;
import com.pelmevel.ycp.core.YCPContext;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dblayer.YFCEntityDBHome;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCConfigurator;
import com.pelmevel.yfc.util.YFCDataBuf;
import com.pelmevel.yfc.util.YFCException;

import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * Implements the constant interfaces so their literals and error codes can be used unqualified. It
 * has no instance fields, so every instance behaves the same and only the static regexp map holds
 * state.
 */
public class YCPRegionManager
implements YCPConsts, YCPAPILiterals, YCPErrors {
    
    private static YFCLogCategory cat = YFCLogCategory.instance(YCPRegionManager.class);
    /**
     * Plain static HashMap from country code to compiled Pattern. Entries live as long as the
     * class is loaded and are seen by every caller of the static regexp methods below.
     */
    private static HashMap<String, Pattern> mapRegexPattern = new HashMap<String, Pattern>();

    /**
     * This is a testing method that has not been made so generic that it
     * can be used for quick sample from any API. If you make changes please
     * understand that this is only for testing.
     */
    public static void main(String args[]) throws Exception
    {
        YFSContext oEnv = null;
        oEnv = new YCPContext( "testuser", "testuser" );
        YFCDocument doc = null;
        // Reads the request XML from a fixed local file path, so the run fails with
        // FileNotFoundException when that file is absent.
        File x = new File( "c:/Aquila/Platform/XMLs/getRegionList.xml");
        FileReader xml = new FileReader( x );
        doc = YFCDocument.parse( xml );
        YCPGetRegionList xx = new YCPGetRegionList();
        // Hands the parsed document to YCPGetRegionList rather than to this class, then commits
        // the context before printing the output XML.
        YFCDocument outDoc = xx.getRegionList( oEnv, doc );
        oEnv.commit();
        System.out.println( "outDoc is "+outDoc.getString() );
    }


    public YCPRegionManager()
    {
        cat.debug("YCPRegionManager");
    }

   /*
    * Returns the regions matching the input, either by address or by region attributes.
    */
   public List getRegionList( YFSContext oEnv, YFCElement oRoot )
   {
       // Validation runs before any attribute is read, so a root element not tagged Region raises
       // YCP0042 before any query is built.
       cat.debug("  ----------  entered getRegionList --------------------");
       //Input validation
       validateInput( oEnv , oRoot );

       String sRegionKey = oRoot.getAttribute( "RegionKey" );
       String sRegionName = oRoot.getAttribute( "RegionName" );
       String sRegionLevelName = oRoot.getAttribute( "RegionLevelName" );
       String sParentRegionKey = oRoot.getAttribute( "ParentRegionKey" );
       String sRegionSchemaName = oRoot.getAttribute( "RegionSchemaName" );
       String sOrganizationCode = oRoot.getAttribute( "OrganizationCode" );
       // Takes the RegionSchemaKey attribute when it is set, otherwise looks the key up by schema
       // name and organization; the key stays void when neither yields one.
       String sRegionSchemaKey = this.getRegionSchemaKey( oEnv, oRoot , sRegionSchemaName, sOrganizationCode );

       // The default cap is 500 and MaximumRecords overrides it. getRegionListWithAddress treats a
       // cap of exactly 500 as no trimming at all.
       int iMaxRecords = 500;
       if(oRoot.hasAttribute( "MaximumRecords" ) )
       {
           iMaxRecords = (int) oRoot.getIntAttribute( "MaximumRecords" );
       }
       //match by address when a person info element is passed
       YFS_Person_Info oPI = this.getPersonInfoFromXML( oRoot );
       boolean bMatchRegionsByAddressAttr = false;
       // A person info child selects address matching, and in that branch the region attribute
       // filters read above are ignored; only the schema key and the record cap are used.
       if(oPI != null )
       {
           bMatchRegionsByAddressAttr = true;
       }

       if(bMatchRegionsByAddressAttr)
           return this.getRegionListWithAddress( oEnv, oPI, sRegionSchemaKey, iMaxRecords );
       else
           return this.getRegionListWithRegionAttr( oEnv, sRegionKey, sRegionName, sRegionLevelName,sParentRegionKey,
                                                    sRegionSchemaKey, sRegionSchemaName, sOrganizationCode, oRoot,
                                                    iMaxRecords );
   }
   /*
    * Compute the region schema key if its not passed in the Input XML.
    */
   private String getRegionSchemaKey( YFSContext oEnv, YFCElement oRoot , String sRegionSchemaName, String sOrganizationCode)
   {
       // An explicit RegionSchemaKey attribute wins, and the lookup below runs only when it is
       // void.
       String sRegionSchemaKey = oRoot.getAttribute( "RegionSchemaKey" );
       if ( YFCUtils.isVoid( sRegionSchemaKey ) )
       {
           YFS_Region_Schema oRegionSchema = null;
           PLTQueryBuilder oPLT = new PLTQueryBuilder();
           // Starts from the configuration manager's where clause for schema rows visible to the
           // organization, then ANDs a parenthesised schema name condition.
           PLTQueryBuilder sConfigMrgWhereClause = YCPConfigurationManager.getInstance().getWhereClauseForConfigTablesPS( oEnv, sOrganizationCode, null, null, null, YFS_Region_SchemaDBHome.getInstance() );
           oPLT.appendQueryBuilder( sConfigMrgWhereClause );

           oPLT.appendAND().appendOpenParenthesis().appendString( "YFS_REGION_SCHEMA.REGION_SCHEMA_NAME", "=", sRegionSchemaName ).appendCloseParenthesis();

           // selectWithWhere yields one schema row or null. On null the void key read from the
           // attribute is returned unchanged.
           oRegionSchema = (YFS_Region_Schema)YFS_Region_SchemaDBHome.getInstance().selectWithWhere( oEnv, oPLT );

           if (oRegionSchema != null )
           {
               sRegionSchemaKey = oRegionSchema.getRegion_Schema_Key();
           }
       }
       return sRegionSchemaKey;
   }
   // To retrieve person info element from the input xml
   private YFS_Person_Info getPersonInfoFromXML( YFCElement root )
   {

       YFS_Person_Info oPI = null;
       if (root != null)
       {
           // Looks for a child tagged with the person info entity's XML name. When it is absent
           // null is returned, which getRegionList reads as attribute filtering.
           YFCElement ePersonInfo = root.getChildElement( (String) YFS_Person_InfoDBHome.getInstance().getXMLName() );
           if (ePersonInfo != null)
           {
               oPI = YFS_Person_Info.newInstance();
               oPI.readXML( ePersonInfo );
           }
       }
       return oPI;
   }

   /*
    * This is the method used when region attr are used for filtering.
    */
   private List getRegionListWithRegionAttr( YFSContext oEnv, String sRegionKey, String sRegionName, String sRegionLevelName, String sParentRegionKey,
                                             String sRegionSchemaKey, String sRegionSchemaName, String sOrganizationCode, YFCElement oRoot, int iMaxRecords )
   {

       PLTQueryBuilder oPLT = new PLTQueryBuilder();
       YFS_RegionDBHome oRDBhome = YFS_RegionDBHome.getInstance();

       // Builds the from/where clause from the attribute filters and the root element, then lists
       // regions capped at iMaxRecords.
       oPLT = this.getWhereClauseWithRegionAttr( oEnv, sRegionKey, sRegionName, sRegionLevelName, sParentRegionKey,
                                                sRegionSchemaKey, sRegionSchemaName, sOrganizationCode, oRoot, oRDBhome );
       List colRegions =  oRDBhome.listWithWhere( oEnv, oPLT, iMaxRecords );
       return colRegions;
   }
   /*
    * Gives a map with the map key as the region schema key and the
    * value as the list of region objects corresponding to that schema
    */
   public Map getRegionMap( YFSContext oEnv, YFS_Person_Info oPI, List lRegionSchemaList)
   {
       // This form always routes through the cache-aware path, which also validates the person
       // info before anything else.
       return this.getRegionMapFromCache( oEnv, oPI, lRegionSchemaList);
   }

   /**
    * Picks the matching strategy from the preference: a null preference or a ZipCode alias selects
    * zip ranges, and any other alias selects address-alias matching. Either way the returned map
    * is keyed by region schema key.
    */
   public Map getRegionMap( YFSContext oEnv, YFS_Person_Info oPI, List lRegionSchemaList,
                            YFS_Region_Match_Pref oMatchPref)
   {
       cat.debug("  ----------  entered getRegionMap --------------------");
       Map colRegionsMap = new HashMap();
       if(this.isMatchingByZipCode( oMatchPref ))
       {
           cat.debug("  ----------  getRegionMap: matching by Zip --------------------");
           // Only the zip code and country of the person info are used in this branch; other
           // address fields do not affect the result.
           colRegionsMap = this.getRegionListWithZipCode( oEnv, oPI.getZip_Code() , oPI.getCountry(),lRegionSchemaList);
       }
       else
       {
           cat.debug("  ----------  getRegionMap: matching by Address Alias--------------------");
           colRegionsMap = this.getRegionMapByAddressAlias( oEnv, oPI, oMatchPref, lRegionSchemaList );
       }
       return colRegionsMap;
   }

   /**
    * Serves per-schema region lists from YCPRegionMapCacheManager, keyed by address fields, and
    * queries only the schemas missing from the cache. The returned map is keyed by schema key.
    */
   public Map getRegionMapFromCache( YFSContext oEnv, YFS_Person_Info oPI, List lRegionSchemaList )
   {
       cat.debug("  ----------  entered getRegionMapFromCache --------------------");
       Map colRegionsMap = null;
       // Throws YCP0129 for a null person info or one without a country, before any cache access
       // or query.
       this.validatePersonInfo( oPI );
       YFS_Region_Match_Pref oMatchPref = null;

       // An empty or null schema list, or a disabled cache, bypasses the cache. Cache keys are
       // built per schema key, so with no schemas there is nothing to look up, and the queries
       // then cover whatever schemas match.
       if(lRegionSchemaList == null ||lRegionSchemaList.size() == 0 || !YCPRegionMapCacheManager.getInstance().isCacheEnabled())
       {
           oMatchPref = this.getRegionMatchPreference( oEnv, oPI );
           return this.getRegionMap( oEnv, oPI, lRegionSchemaList,oMatchPref);
       }

       Map outputMap = new HashMap();
       List notInCacheList = new ArrayList();
       Iterator i = lRegionSchemaList.iterator();
       while(i.hasNext())
       {
           String schemaKey = (String) i.next();
           String key = getKeyForRegionMapCache( oPI, schemaKey );
           // A null list is a miss. An empty cached list counts as a hit and is returned as is.
           List regionList = YCPRegionMapCacheManager.getInstance().getRegionList( key );
           if(regionList != null)
           {
               //uses cloning to avoid modification to the object in cache.
               List outputList = (List)YFCEntityDBHome.clone( regionList, oEnv );
               outputMap.put(schemaKey, outputList);
           }
           else
           {
               notInCacheList.add( schemaKey );
           }
       }

       // All missed schemas are resolved together with one preference lookup. Each schema the
       // queries return is then cached and copied into the output.
       if(notInCacheList.size()>0)
       {
           oMatchPref = this.getRegionMatchPreference( oEnv, oPI );
           //get region list in the best schema map
           Map schemaWiseMap = this.getRegionMap( oEnv, oPI, notInCacheList, oMatchPref );
           // Schemas that produced no regions get neither a cache entry nor an output entry, so
           // they are queried again on the next call.
           Iterator i1 = schemaWiseMap.keySet().iterator();
           while(i1.hasNext())
           {
               String schemaKey = (String)i1.next();
               List regionList = (List)schemaWiseMap.get( schemaKey );
               String mapKey = getKeyForRegionMapCache( oPI, schemaKey );
               //uses cloning to avoid modification to the object in cache.
               List outputList = (List)YFCEntityDBHome.clone( regionList, oEnv );
               YCPRegionMapCacheManager.getInstance().putRegionList( mapKey, regionList );
               outputMap.put(schemaKey, outputList);
           }

       }

       return outputMap;
   }
   private void validatePersonInfo( YFS_Person_Info oPI )
   {
       if(oPI == null || YFCCommon.isVoid(oPI.getCountry()))
       {
           YFCException ex = new YFCException("YCP0129");
           throw ex;
       }
   }
   /**
    * Reads the match preference row for the address's country and returns null when none exists,
    * which isMatchingByZipCode treats as zip matching. oPI must be non-null.
    */
   public static YFS_Region_Match_Pref getRegionMatchPreference( YFSContext oEnv, YFS_Person_Info oPI )
   {
       //Check if matching by Address Look up
       PLTQueryBuilder oPLT = new PLTQueryBuilder();
       oPLT.appendWHERE().appendString( "COUNTRY", "=", oPI.getCountry());

       return (YFS_Region_Match_Pref)YFS_Region_Match_PrefDBHome.getInstance().selectWithWhere( oEnv, oPLT );
   }

   /**
    * Example: a null preference or alias ZipCode gives true, and any other alias value gives
    * false.
    */
   public static boolean isMatchingByZipCode( YFS_Region_Match_Pref oPref)
   {
       boolean bZip = false;
       if(oPref == null)
           bZip = true;
       else if(YFCCommon.equals("ZipCode", oPref.getAddress_Field_Alias()))
           bZip = true;

       return bZip;
   }
   /*
    * This is the method used in case of filtering using address aliases.
    */
   private Map getRegionMapByAddressAlias( YFSContext oEnv, YFS_Person_Info oPI, YFS_Region_Match_Pref oMatchPref, List lRegionSchemaList )
   {
       // Lists candidate regions whose name equals the address value for the preferred alias and
       // groups them by schema. For each schema it keeps the candidate whose hierarchy agrees with
       // the most address fields, plus that candidate's ancestors.
       Map lRegionsMap = new HashMap();
       List lRegions = this.getRegionsBasedOnMatchPref( oEnv, oPI, oMatchPref, lRegionSchemaList);
       Map colRegionsBySchema = this.getRegionsBySchema( lRegions );

       Iterator itr = colRegionsBySchema.keySet().iterator();
       while(itr.hasNext())
       {
           String sRegionSchemaKey = (String)itr.next();
           List tempColRegions = (List)colRegionsBySchema.get(sRegionSchemaKey);
           // A schema whose candidates all conflict with the address maps to an empty list rather
           // than being left out of the map.
           List bestRegionMatchAndParents = this.getBestMatchBasedOnAddressAlias( oEnv, oPI, tempColRegions );
           lRegionsMap.put(sRegionSchemaKey, bestRegionMatchAndParents);
       }
       return lRegionsMap;

   }
   

   private List getRegionsBasedOnMatchPref ( YFSContext oEnv, YFS_Person_Info oPI, YFS_Region_Match_Pref oMatchPref, List lRegionSchemaList )
   {
       PLTQueryBuilder oPLT = new PLTQueryBuilder();
       YFS_RegionDBHome oRDBhome = YFS_RegionDBHome.getInstance();

       oPLT = this.getWhereClauseForRegionsBasedOnMatchPref( oEnv, oPI, oMatchPref, lRegionSchemaList, oRDBhome );
       cat.debug("<<<<< getRegionsBasedOnMatchPref.whereClause: " + oPLT.getReadableWhereClause() + " >>>>>");
       // Candidates are capped at 500 rows whatever MaximumRecords the caller gave.
       List col =  oRDBhome.listWithWhere( oEnv, oPLT, 500 );

       if(col != null)
           cat.debug("<<<<< getRegionsBasedOnMatchPref.colSize: " + col.size() + " >>>>>");

       return col;
   }

   private PLTQueryBuilder getWhereClauseForRegionsBasedOnMatchPref( YFSContext oEnv, YFS_Person_Info oPI, YFS_Region_Match_Pref oMatchPref,
                                                          List lRegionSchemaList, YFCEntityDBHome oRDBhome )
   {
       PLTQueryBuilder oPLT = new PLTQueryBuilder();

       // Requires a non-null preference. Its alias names the person info XML attribute whose value
       // must equal the region name.
       String sAttrToMatchRegionBy = oMatchPref.getAddress_Field_Alias();
       String sMatchValue = (String)oPI.getAttrForXMLName( sAttrToMatchRegionBy );

       // A void address value becomes an empty string so the name comparison below still has a
       // literal to compare with.
       if(YFCCommon.isVoid(sMatchValue))
           sMatchValue = "";

       //Special join in for region level
       oPLT.append( " WHERE EXISTS (SELECT '1' FROM YFS_REGION_LEVEL " );
       // The EXISTS subquery keeps only regions whose level uses the preferred alias, correlating
       // on the region level name.
       oPLT.appendWHERE().appendString( "YFS_REGION_LEVEL.ADDRESS_FIELD_ALIAS", "=", YFCEntityDBHome.fixDBString(sAttrToMatchRegionBy) );
       oPLT.append( " AND YFS_REGION_LEVEL.REGION_LEVEL_NAME = YFS_REGION.REGION_LEVEL_NAME ) " );
       //AND REGION_NAME = <value entered to match region by>
        if (oEnv.getDBType( oRDBhome )==1
                || oEnv.getDBType( oRDBhome )==8) {
            // For DB types 1 and 8 both sides are upper-cased, using ICU UCharacter in Java and
            // UPPER in SQL, so the name matches regardless of case. Other types compare exactly.
            String sUpperMatchValue = UCharacter.toUpperCase(sMatchValue);
            oPLT.append( " AND (UPPER(YFS_REGION.REGION_NAME)='" )
            .append(YFCEntityDBHome.fixDBString(sUpperMatchValue))
            .append( "' ) " );
        } else {
            oPLT.appendAND().appendString( "YFS_REGION.REGION_NAME", "=", YFCEntityDBHome.fixDBString(sMatchValue) );
        }
       
       // An empty schema list leaves the schema unrestricted, so candidates may come from any
       // schema.
       if(lRegionSchemaList.size()>0)
       {
           oPLT.appendAND().appendStringForIN( "YFS_REGION.REGION_SCHEMA_KEY", (String[])lRegionSchemaList.toArray( new String[lRegionSchemaList.size()] ));
       }
       return oPLT;
   }

   private StringBuffer getCommaSeparatedListOfRegionSchemaKeys( List lRegionSchemaList )
   {
       StringBuffer sb = new StringBuffer();
       if(lRegionSchemaList.size()>0)
       {
           Iterator n = lRegionSchemaList.iterator();
           while( n.hasNext() )
           {
               String sRegionSchemaKey = (String)n.next();
               sb.append( "'" ).append( sRegionSchemaKey ).append( "' " );
               if(n.hasNext())
                   sb.append( "," );
           }
       }
       return sb;
   }

   /**
    * Groups regions by schema key and keeps query order within each list; a schema gets a list
    * only if at least one region has that key.
    */
   private Map getRegionsBySchema( List colRegions )
   {
       //first arrange all the regions based on the schema
       Map colRegionsBySchema = new HashMap();
       Iterator itr = colRegions.iterator();
       while(itr.hasNext())
       {
           YFS_Region oRegion = (YFS_Region)itr.next();
           List tempList = null;
           if(colRegionsBySchema.containsKey( oRegion.getRegion_Schema_Key() ))
           {
               tempList = (List)colRegionsBySchema.get( oRegion.getRegion_Schema_Key() );
           }
           else
           {
               tempList = new ArrayList();
               colRegionsBySchema.put( oRegion.getRegion_Schema_Key(), tempList );
           }
           tempList.add( oRegion );
       }

       return colRegionsBySchema;
   }

   private List getBestMatchBasedOnAddressAlias( YFSContext oEnv, YFS_Person_Info oPI, List lRegionList )
   {
       YFS_Region oBestMatchedRegion = null;
       // The best count starts at 0 and must be beaten strictly. Ties keep the earliest candidate,
       // and candidates scoring 0 or -1 are never chosen, leaving the list empty.
       int iBestNumberOfRegionLevelMatchSoFar = 0;
       Iterator itr = lRegionList.iterator();
       while(itr.hasNext())
       {
           YFS_Region oRegion = (YFS_Region)itr.next();
           cat.debug("<<<<< getBestMatchBasedOnAddressAlias.processing: " + oRegion.getRegion_Key() + " / " + oRegion.getRegion_Name() + " >>>>>");
           int iThisRegionsNumberOfMatches = this.getNumberOfRegionLevelMatches( oEnv, oRegion, oPI, 0);

           cat.debug("<<<<< getBestMatchBasedOnAddressAlias.matched: " + oRegion.getRegion_Key() + " >>>>>");
           if(iThisRegionsNumberOfMatches > iBestNumberOfRegionLevelMatchSoFar)
           {
               oBestMatchedRegion = oRegion;
               iBestNumberOfRegionLevelMatchSoFar = iThisRegionsNumberOfMatches;
           }
       }

       List finalRegionList = new ArrayList();
       if(oBestMatchedRegion != null)
       {
           finalRegionList.add( oBestMatchedRegion );
           // Ancestors are appended by primary key lookups, giving the order best, parent,
           // grandparent and so on up to the root.
           if(!YFCUtils.isVoid(oBestMatchedRegion.getParent_Region_Key()))
           {
               finalRegionList = getParentRegionListRecursively(oEnv, oBestMatchedRegion, finalRegionList, false);
           }
       }
       return finalRegionList;
   }

   /**
    * Walks from the region up through getParent_Region, counting the levels whose alias value on
    * the address equals the region name, ignoring case. Levels without an alias, or whose address
    * value is void, neither count nor fail. Example: Springfield at alias City under Illinois at
    * alias State, with address City Springfield and State Ohio, gives -1; with State Illinois it
    * gives 2.
    */
   private int getNumberOfRegionLevelMatches( YFSContext oEnv, YFS_Region oRegion, YFS_Person_Info oPI,
                                              int iNumOfMatchesSoFar )
   {
       cat.debug(" in validateRegionMatchBasedOnAddressAliasPrefRecursively ");
       cat.debug(oRegion.getRegion_Name() + " / " +iNumOfMatchesSoFar );
       YFS_Region_Level oRegionLevel = oRegion.getRegionLevel();

       if(oRegionLevel != null)
       {
           if(!YFCCommon.isVoid(oRegionLevel.getAddress_Field_Alias() ))
           {
               cat.debug(" region level address field alias: " + oRegionLevel.getAddress_Field_Alias() );
               String sRegionName = oRegion.getRegion_Name();

               //chk if the address field attr has value attr for this region
               String sPIAddressFieldValue = (String)oPI.getAttrForXMLName( oRegionLevel.getAddress_Field_Alias() );
               cat.debug(" region name: " + sRegionName );
               cat.debug(" person info address field value: "+ sPIAddressFieldValue );

               // A void address value skips the check for this level rather than disqualifying the
               // region.
               if(!YFCCommon.isVoid( sPIAddressFieldValue ))
               {
                   if(!YFCCommon.equalsIgnoreCase( sRegionName, sPIAddressFieldValue ))
                   {
                       //no need to process hierarchy any further
                       return -1;
                   }
                   else
                   {
                       iNumOfMatchesSoFar++;
                   }
               }
           }
       }

       // Recursion ends at a region with no parent, and the running count is passed down the chain
       // so the root returns the total.
       YFS_Region oParentRegion = oRegion.getParent_Region();
       if(oParentRegion == null)
           return iNumOfMatchesSoFar;
       else
           return getNumberOfRegionLevelMatches(oEnv, oParentRegion, oPI, iNumOfMatchesSoFar);
   }

   private Map getRegionListWithZipCode( YFSContext oEnv, String sServicedZipCode , String sServicedCountry,List lRegionSchemaList )
   {
       cat.debug("  ----------  entered getRegionListWithZipCode --------------------");
       Map colRegionsMap = new HashMap();
       // Exact zip length matching is on when the regionlist.match.zipcode.length property is true
       // or, failing that, when the INSTALLATION rule USE_EXACT_ZIP_CODE_MATCH is Y.
       boolean bMatchZipCodeLength = YFCConfigurator.getInstance().getBooleanProperty( "regionlist.match.zipcode.length", false );
       cat.debug("regionlist.match.zipcode.length : " + bMatchZipCodeLength + "::sServicedZipCode : "+sServicedZipCode + ":: sServicedCountry:"+sServicedCountry);
       if(sServicedZipCode == null)
           sServicedZipCode="";
       if(!bMatchZipCodeLength)
       {
           YFCDataBuf oDataBuf= new YFCDataBuf();
           oDataBuf.append( "DEFAULT" );
           // equalsIgnoreCase is called on the returned value, so the rule value must be non-null
           // here.
           String sMatchZipCodeLength =  YSCRuleCacheManager.getInstance().getRuleValue(oEnv, oDataBuf, "INSTALLATION", "USE_EXACT_ZIP_CODE_MATCH");
           if(sMatchZipCodeLength.equalsIgnoreCase( "Y" ))
           {
               bMatchZipCodeLength= true;
           }


       }
       // handle an empty serviced zip code
       if (sServicedZipCode.trim().length() ==0 ){
           // A blank zip turns exact length matching off, so the length-agnostic clauses stay in
           // the query.
           bMatchZipCodeLength= false;
       }
       PLTQueryBuilder oPLT = new PLTQueryBuilder();
       oPLT = this.getWhereClauseWithZipCode( oEnv, sServicedZipCode, sServicedCountry,lRegionSchemaList,bMatchZipCodeLength);

       // Region detail rows are capped at 500 before the in-memory sort and range filtering.
       List  colRegionDetails = YFS_Region_DetailDBHome.getInstance().listWithWhere( oEnv, oPLT, 500 );
       // Returns regions in best-match order, with one region per schema unless the schema matches
       // multiple regions.
       List colRegions = this.regionSortByZipCode( oEnv, colRegionDetails, sServicedZipCode,bMatchZipCodeLength );
       Iterator o = colRegions.iterator();
       while(o.hasNext())
       {
           YFS_Region oBestMatchedRegion = (YFS_Region)o.next();
           // For a schema whose Match_Multiple_Regions is Y, every matched region and its
           // ancestors build up in one shared list, and ancestors already present are not
           // repeated. Any other schema gets a new list holding its single region plus ancestors.
           if(YFCCommon.equals(oBestMatchedRegion.getRegionSchema().getMatch_Multiple_Regions(), "Y"))
           {
               if(!colRegionsMap.keySet().contains(oBestMatchedRegion.getRegion_Schema_Key()))
               {
                   colRegionsMap.put( oBestMatchedRegion.getRegion_Schema_Key(), new ArrayList() );
               }
               List colRegionsAdded = (List)colRegionsMap.get( oBestMatchedRegion.getRegion_Schema_Key() );
               colRegionsAdded.add( oBestMatchedRegion );
               if(!YFCUtils.isVoid(oBestMatchedRegion.getParent_Region_Key()))
               {
                   this.getParentRegionListRecursively(oEnv, oBestMatchedRegion, colRegionsAdded, true);
               }
           }
           else
           {
               List initialRegionList = new ArrayList();
               List finalListOfRegions = new ArrayList();
               initialRegionList.add( oBestMatchedRegion );
               if(cat.isDebugEnabled())
                   cat.debug(" Best matched region for schema "+ oBestMatchedRegion.getRegion_Schema_Key() + " is region "+oBestMatchedRegion.getRegion_Name());
               if(!YFCUtils.isVoid(oBestMatchedRegion.getParent_Region_Key()))
               {
                   finalListOfRegions = this.getParentRegionListRecursively(oEnv, oBestMatchedRegion, initialRegionList, false);
                   colRegionsMap.put( oBestMatchedRegion.getRegion_Schema_Key(), finalListOfRegions );

               }
               else
               {
                   colRegionsMap.put( oBestMatchedRegion.getRegion_Schema_Key(), initialRegionList );
               }
           }
       }
       return colRegionsMap;
   }
   /**
    * Appends the ancestor chain using primary key selects and recurses until a region has a void
    * parent key. Callers check that the starting parent key is non-void. When
    * bMatchMultipleRegionsForZipCode is true, an ancestor already in the list by region key is not
    * added again, but the walk still continues upward. The list passed in is changed and returned.
    */
   private List getParentRegionListRecursively( YFSContext oEnv, YFS_Region oRegion,
                                           List initialRegionList,boolean bMatchMultipleRegionsForZipCode)
   {
       cat.debug(" ----------- entered getParentRegionListRecursively -------------------");
       YFS_Region oParentRegion=YFS_RegionDBHome.getInstance().selectWithPK( oEnv, oRegion.getParent_Region_Key() );
       if ( bMatchMultipleRegionsForZipCode )
       {
           // add the parent only if it is not in the list yet
           boolean found = false;
           Iterator i = initialRegionList.iterator();
           while ( i.hasNext() )
           {
               if ( YFCCommon.equals( ( (YFS_Region) i.next()).getRegion_Key(), oParentRegion.getRegion_Key() ) )
               {
                   found = true;
                   break;
               }
           }
           if ( !found )
           {
               initialRegionList.add( oParentRegion );
           }

       }
       else
       {
           initialRegionList.add( oParentRegion );
       }
       if(!YFCUtils.isVoid(oParentRegion.getParent_Region_Key()))
       {
           initialRegionList = this.getParentRegionListRecursively(oEnv, oParentRegion, initialRegionList,bMatchMultipleRegionsForZipCode);
       }
       return initialRegionList;
   }

   private List regionSortByZipCode( YFSContext oEnv, List colRegionDetails, String sServicedZipCode,boolean matchZipCodeLength )
   {
       cat.debug(" ----------- entered regionSortByZipCode -------------------");
       List colNewRegions = new ArrayList ();
       List colUniqueRegionKeys = new ArrayList();
       Map colRegionDetailsMap = new HashMap();
       YFS_Region_Detail oRegionDetail = null;
       // Sorts the details with the comparator set to the serviced zip. The order it produces
       // decides which detail, and so which region, wins below.
       YCPRegionDetailZipCodeComparator oZipCodeComparator = new YCPRegionDetailZipCodeComparator();
       oZipCodeComparator.setZipCode(sServicedZipCode);
       Collections.sort( colRegionDetails , oZipCodeComparator);
       String sPrevRegionKey = "";
       Iterator k = colRegionDetails.iterator();
       while(k.hasNext())
       {
           oRegionDetail = (YFS_Region_Detail)k.next();

           // A detail is dropped only when its from zip has the same length as the serviced zip
           // and the range excludes the zip, or when the lengths differ and exact length matching
           // is on.
           if (YFCCommon.isVoid(oRegionDetail.getFrom_Zip()) || YFCCommon.isVoid(oRegionDetail.getTo_Zip()))
           {
               // region details with an empty from or to zip are always kept
           }
           else if (oRegionDetail.getFrom_Zip().length() == sServicedZipCode.length())
           {


               // Example: zip 12345 with range 12000 to 12999 passes because both case-insensitive
               // comparisons hold, while range 13000 to 13999 is skipped.
               if(!(oRegionDetail.getFrom_Zip().compareToIgnoreCase(sServicedZipCode) <= 0
                       && oRegionDetail.getTo_Zip().compareToIgnoreCase(sServicedZipCode) >= 0))
               {
                   continue;



               }
           }
           else if (matchZipCodeLength)
           {
               cat.debug("Filtering out the region detail :"+oRegionDetail.getRegion_Detail_Key()+", due to length mismatch. from_zip:"+oRegionDetail.getFrom_Zip());
               continue;
           }

           // Only the first surviving detail per region key, in sorted order, is kept, so each
           // region appears once, ordered by its best detail.
           if(!colRegionDetailsMap.containsKey( oRegionDetail.getRegion_Key() )){
               colRegionDetailsMap.put(oRegionDetail.getRegion_Key(), oRegionDetail);
               colUniqueRegionKeys.add(oRegionDetail.getRegion_Key());                
           }
       }
       
       Iterator l = colUniqueRegionKeys.iterator();
       while(l.hasNext())
       {
   		    String regionKey = (String)l.next();
            // Each unique region is loaded with its own primary key select.
            YFS_Region oNewRegion=YFS_RegionDBHome.getInstance().selectWithPK( oEnv, regionKey );
            colNewRegions.add(oNewRegion);

       }
       // Builds the returned list. A schema that does not match multiple regions contributes only
       // the first region seen for it, while a schema that does match multiple regions contributes
       // all of its regions.
       List colSchemaRegionList = new ArrayList();
       Map colSchemaRegionMap = new HashMap();
       Iterator m = colNewRegions.iterator();
       while(m.hasNext())
       {
           YFS_Region oNewSchemaRegion = (YFS_Region)m.next();
           if(YFCCommon.equals(oNewSchemaRegion.getRegionSchema().getMatch_Multiple_Regions(), "Y"))
           {
               if ( !colSchemaRegionMap.containsKey( oNewSchemaRegion.getRegion_Schema_Key() ) )
               {
                   colSchemaRegionMap.put( oNewSchemaRegion.getRegion_Schema_Key(), colSchemaRegionList );
               }
               colSchemaRegionList.add(oNewSchemaRegion);
           }
           else
           {
               if(!colSchemaRegionMap.containsKey( oNewSchemaRegion.getRegion_Schema_Key()))
               {
                   colSchemaRegionMap.put( oNewSchemaRegion.getRegion_Schema_Key(), oNewSchemaRegion );
                   colSchemaRegionList.add(oNewSchemaRegion);
               }
           }

       }

       return colSchemaRegionList;
   }
   //YFS_RegionDBHome and add zip join
   private PLTQueryBuilder getWhereClauseWithZipCode( YFSContext oEnv, String sServicedZipCode ,
                                          String sServicedCountry,List lRegionSchemaList,boolean matchZipCodeLength)
   {
       // Produces a clause over YFS_REGION_DETAIL. With schemas given it joins YFS_REGION,
       // restricts the schema keys and ANDs the zip clause; with no schemas the zip clause follows
       // a bare WHERE.
       cat.debug(" ----------- entered  getWhereClauseWithZipCode  ----------------  ");
       PLTQueryBuilder oPLTWhereClause = new PLTQueryBuilder(false);
       PLTQueryBuilder oPLTZipCodeWhereClause = new PLTQueryBuilder(false);
       PLTQueryBuilder oPLTRegionSchemaWhereClause = new PLTQueryBuilder(false);

       if(lRegionSchemaList.size()>0){
           oPLTRegionSchemaWhereClause.append( ", YFS_REGION YFS_REGION WHERE (YFS_REGION.REGION_KEY=YFS_REGION_DETAIL.REGION_KEY) " );
           oPLTRegionSchemaWhereClause.appendAND().appendStringForIN( "YFS_REGION.REGION_SCHEMA_KEY", (String[])lRegionSchemaList.toArray( new String[lRegionSchemaList.size()] ) );
       }

       getZipCodeWhereClause(oEnv, sServicedZipCode, sServicedCountry, oPLTZipCodeWhereClause, matchZipCodeLength);

       if(oPLTRegionSchemaWhereClause.hasQueryAdded()){
           oPLTWhereClause.appendQueryBuilder( oPLTRegionSchemaWhereClause ).appendAND().appendQueryBuilder( oPLTZipCodeWhereClause );
       } else {
           oPLTWhereClause.appendWHERE().appendQueryBuilder( oPLTZipCodeWhereClause );
       }   
       return oPLTWhereClause;

   }

   private PLTQueryBuilder getWhereClauseWithRegionAttr( YFSContext oEnv, String sRegionKey, String sRegionName, String sRegionLevelName, String sParentRegionKey,
                                             String sRegionSchemaKey, String sRegionSchemaName,
                                             String sOrganizationCode, YFCElement oRoot, YFCEntityDBHome oRDBhome )
   {
       cat.debug(" ----------- entered  getWhereClauseWithRegionAttr  ----------------  ");
       PLTQueryBuilder oPLT = new PLTQueryBuilder(false);
       // A schema name adds a join to YFS_REGION_SCHEMA plus a name condition. An organization
       // code adds that join if it is not already there, plus an organization condition.
       if (!YFCUtils.isVoid(sRegionSchemaName))
       {
           oPLT.append( ", YFS_REGION_SCHEMA YFS_REGION_SCHEMA WHERE (YFS_REGION.REGION_SCHEMA_KEY=YFS_REGION_SCHEMA.REGION_SCHEMA_KEY) " );
           oPLT.appendAND().appendOpenParenthesis().appendString( "YFS_REGION_SCHEMA.REGION_SCHEMA_NAME", "=", sRegionSchemaName).appendCloseParenthesis();
       }
       if(!YFCUtils.isVoid( sOrganizationCode ))
       {
           // The organization code is mapped through the configuration manager before comparison,
           // so the compared code can differ from the input.
           String sNewOrgCode = YCPConfigurationManager.getInstance().getCallingOrgCodeWithEntity(oEnv , sOrganizationCode , "" ,YFS_Region_SchemaDBHome.getInstance());
           // hasQueryAdded here means the name branch already added the schema join, so only the
           // organization condition is ANDed.
           if (oPLT.hasQueryAdded())
           {
               oPLT.appendAND().appendOpenParenthesis().appendString( "YFS_REGION_SCHEMA.ORGANIZATION_CODE", "=", sNewOrgCode ).appendCloseParenthesis();
           }
           else
           {
               oPLT.append( ", YFS_REGION_SCHEMA YFS_REGION_SCHEMA WHERE (YFS_REGION.REGION_SCHEMA_KEY=YFS_REGION_SCHEMA.REGION_SCHEMA_KEY) AND (YFS_REGION_SCHEMA.ORGANIZATION_CODE='" ).append( YFCEntityDBHome.fixDBString(sNewOrgCode) ).append( "' ) " );
           }
       }

       // With no root element the explicit arguments are applied one by one. With a root element
       // the region entity builds the conditions from its attributes, and only the schema name and
       // organization arguments above take part.
       if(oRoot == null)
       {
           if (!oPLT.hasQueryAdded())
           {
               // An always-true condition opens the WHERE so every later condition can start with
               // AND.
               oPLT.append( " WHERE 'A' = 'A'" );
           }
           if (!YFCUtils.isVoid( sRegionSchemaKey ))
           {
               oPLT.appendAND().appendOpenParenthesis().appendString( "YFS_REGION.REGION_SCHEMA_KEY", "=", sRegionSchemaKey ).appendCloseParenthesis();
           }
           if(!YFCUtils.isVoid( sRegionKey ))
           {
               oPLT.appendAND().appendOpenParenthesis().appendString( "YFS_REGION.REGION_KEY", "=", sRegionKey ).appendCloseParenthesis();
           }
        // Only DB type 1 compares region and level names case-insensitively here; other types
        // compare them exactly.
        if ( oEnv.getDBType( oRDBhome )==1 )
        {
               if(!YFCUtils.isVoid( sRegionName ))
               {
                   String sUpperRegionName = UCharacter.toUpperCase(sRegionName);
                   oPLT.append( " AND (UPPER(YFS_REGION.REGION_NAME)='" )
                       .append( YFCEntityDBHome.fixDBString(sUpperRegionName) )
                      .append( "' ) " );
               }
               if(!YFCUtils.isVoid( sRegionLevelName ))
               {
                   String sUpperRegionLevelName = UCharacter.toUpperCase(sRegionLevelName);
                   oPLT.append( " AND (UPPER(YFS_REGION.REGION_LEVEL_NAME)='" )
                       .append( YFCEntityDBHome.fixDBString(sUpperRegionLevelName) )
                      .append( "' ) " );
               }
        }
        else
        {
            if(!YFCUtils.isVoid( sRegionName ))
            {
                oPLT.appendAND().appendOpenParenthesis().appendString( "YFS_REGION.REGION_NAME", "=", YFCEntityDBHome.fixDBString(sRegionName) ).appendCloseParenthesis();
            }
            if(!YFCUtils.isVoid( sRegionLevelName ))
            {
                oPLT.appendAND().appendOpenParenthesis().appendString( "YFS_REGION.REGION_LEVEL_NAME", "=", YFCEntityDBHome.fixDBString(sRegionLevelName) ).appendCloseParenthesis();
            }
        }
           if(!YFCUtils.isVoid( sParentRegionKey ))
           {
               oPLT.appendAND().appendOpenParenthesis().appendString( "YFS_REGION.PARENT_REGION_KEY", "=", sParentRegionKey ).appendCloseParenthesis();
           }
       }
       else
       {
           PLTQueryBuilder oPLTRegionBuffer = new PLTQueryBuilder();
           // The conditions derived from the root element's attributes are ANDed after a schema
           // join, or follow WHERE when nothing comes before them.
           oPLTRegionBuffer = YFS_RegionDBHome.getInstance().getWhereClausePS( oRoot );
           if (oPLTRegionBuffer.hasQueryAdded())
           {
               if (oPLT.hasQueryAdded())
               {
                   oPLT.appendAND().appendQueryBuilder(oPLTRegionBuffer);
               }
               else
               {
                   oPLT.appendWHERE().appendQueryBuilder(oPLTRegionBuffer);
               }
           }
       }
       // Orders results by schema key so the regions of each schema come out together.
       oPLT.appendOrderBy( "YFS_REGION.REGION_SCHEMA_KEY" );
       return oPLT;
   }

   /**
    * Appends one parenthesised OR group, every branch limited to the country. It covers an exact
    * from zip whose to zip is a single space and a range containing the zip. Unless exact length
    * matching is on, it also covers rows whose range spans a single space and ranges containing
    * each shorter prefix of the zip.
    */
   private void getZipCodeWhereClause(YFSContext oEnv, String sServicedZipCode, String sServicedCountry,
                             PLTQueryBuilder oPLTZipCodeWhereClause, boolean matchZipCodeLength)
   {
       oPLTZipCodeWhereClause.appendOpenParenthesis().appendOpenParenthesis().appendString( "YFS_REGION_DETAIL.FROM_ZIP", "=", sServicedZipCode );
       oPLTZipCodeWhereClause.appendAND().appendString( "YFS_REGION_DETAIL.TO_ZIP", "=", " " );
       oPLTZipCodeWhereClause.appendAND().appendString( "YFS_REGION_DETAIL.COUNTRY", "=", sServicedCountry );
       oPLTZipCodeWhereClause.appendCloseParenthesis();

       oPLTZipCodeWhereClause.appendOR().appendOpenParenthesis();
       oPLTZipCodeWhereClause.appendString( "YFS_REGION_DETAIL.FROM_ZIP", "<=", sServicedZipCode );
       oPLTZipCodeWhereClause.appendAND().appendString( "YFS_REGION_DETAIL.TO_ZIP", ">=", sServicedZipCode );
       oPLTZipCodeWhereClause.appendAND().appendString( "YFS_REGION_DETAIL.COUNTRY", "=", sServicedCountry );
       oPLTZipCodeWhereClause.appendCloseParenthesis();
       if(!matchZipCodeLength)
       {
           oPLTZipCodeWhereClause.appendOR().appendOpenParenthesis();
           oPLTZipCodeWhereClause.appendString( "YFS_REGION_DETAIL.FROM_ZIP", "<="," ");
           // consider the To_zip also
           oPLTZipCodeWhereClause.appendAND().appendString( "YFS_REGION_DETAIL.TO_ZIP", ">="," " );
           oPLTZipCodeWhereClause.appendAND().appendString( "YFS_REGION_DETAIL.COUNTRY", "=", sServicedCountry );
           oPLTZipCodeWhereClause.appendCloseParenthesis();
           if(!YFCUtils.isVoid( sServicedZipCode ))
           {
               // Example: zip 12345 adds prefix ranges for 1234, 123, 12 and 1, longest first; the
               // full zip is already covered above.
               for(int i = sServicedZipCode.length()-1; i>0; i--)
               {

                   oPLTZipCodeWhereClause.appendOR().appendOpenParenthesis();
                   oPLTZipCodeWhereClause.appendString( "YFS_REGION_DETAIL.FROM_ZIP", "<=", sServicedZipCode.substring( 0, i ) );
                   oPLTZipCodeWhereClause.appendAND().appendString( "YFS_REGION_DETAIL.TO_ZIP", ">=", sServicedZipCode.substring( 0, i ) );
                   oPLTZipCodeWhereClause.appendAND().appendString( "YFS_REGION_DETAIL.COUNTRY", "=", sServicedCountry );
                   oPLTZipCodeWhereClause.appendCloseParenthesis();
               }
           }
       }
       // Closes the outer parenthesis opened at the start, so the OR group binds as one condition
       // when it is ANDed after the schema join.
       oPLTZipCodeWhereClause.appendCloseParenthesis();
   }

   public void validateInput(YFSContext oEnv, YFCElement oRoot) {
       // Node type 1 is the DOM element node type. The root must be an element tagged Region, or
       // YCP0042 is thrown carrying the expected and received tag names.
       if (oRoot.getNodeType() == 1 && YFCUtils.equals(oRoot.getTagName(), "Region"))
       {

       }
       else
       {
           YFCException ex = new YFCException("YCP0042");
           ex.setAttribute("Expected Root Node", "Region");
           ex.setAttribute("Received Root Node", oRoot.getTagName());
           throw ex;
       }

       String sRegionSchemaKey = oRoot.getAttribute("RegionSchemaKey");
       String sRegionSchemaName = oRoot.getAttribute("RegionSchemaName");
       String sOrganizationCode = oRoot.getAttribute("OrganizationCode");

       if (YFCUtils.isVoid(sRegionSchemaKey) && ( YFCUtils.isVoid(sRegionSchemaName) || YFCUtils.isVoid(sOrganizationCode)))
       {
           YFCException ex = new YFCException("YCP0109", sRegionSchemaKey);
           ex.setAttribute("RegionSchemaKey", sRegionSchemaKey);
           ex.setAttribute("RegionSchemaName", sRegionSchemaName);
           ex.setAttribute("OrganizationCode", sOrganizationCode);
       }
   }

   /**
    * Compares the first lZipLength characters, capped at the zip's length, against the start and
    * end zips character by character. A void zip, or both range ends void, returns true without
    * comparing.
    */
   public boolean doesZipCodeFallWithinRange(YFSContext oEnv, String sZipCode, String sStartZip,
           String sEndZip, long lZipLength)
   {
       //Nothing to compare when the zip is empty or both range ends are empty
       if(YFCCommon.isVoid( sZipCode ) ||
               (YFCCommon.isVoid( sStartZip ) && YFCCommon.isVoid( sEndZip )))
       {
           return true;
       }

       // Example: zip 123 with lZipLength 5 compares only three characters.
       if(sZipCode.length()<lZipLength)
           lZipLength = sZipCode.length();

       boolean bRetVal = true;

       //compare character by character, only up to lZipLength characters.
       for (int length = 0; length < lZipLength; length++)
       {
           // The first differing character decides the lower bound: a larger start character
           // rejects, a smaller one ends the check with the bound met. Example: start 12000, zip
           // 12345 and length 5 agree on 1 and 2, then 0 is less than 3, so the bound is met.
           char startZipChar = sStartZip.charAt(length);
           char inputZipChar = sZipCode.charAt(length);
           if(startZipChar > inputZipChar)
           {
               bRetVal = false;
               break;
           }
           if(startZipChar < inputZipChar)
               break;
       }

       // The upper bound mirrors the lower one. Example: end 12999 against zip 12345 first differs
       // at 9 versus 3, so the zip is within range, and equal prefixes count as inside.
       if(bRetVal)
       {
           for (int length = 0; length < lZipLength; length++)
           {
               char endZipChar = sEndZip.charAt(length);
               char inputZipChar = sZipCode.charAt(length);

               if(endZipChar < inputZipChar)
               {
                   bRetVal = false;
                   break;
               }
               if(endZipChar > inputZipChar)
                   break;
           }
       }

       return bRetVal;
   }

   private String getKeyForRegionMapCache( YFS_Person_Info oPI , String schemaKey )
   {
       StringBuilder sbKey = new StringBuilder();
       sbKey.append( oPI.getCountry() ).append( ":" + schemaKey.trim() ).append( ":" );
       if (!YFCCommon.isVoid( oPI.getZip_Code() ))
       {
           sbKey.append( oPI.getZip_Code().trim() ).append( ":" );
       }
       else
           sbKey.append( ":" );
       if (!YFCCommon.isVoid( oPI.getAddress_Line6() ))
       {
           sbKey.append( oPI.getAddress_Line6().trim() ).append( ":" );
       }
       else
           sbKey.append( ":" );
       if (!YFCCommon.isVoid( oPI.getCity() ))
       {
           sbKey.append( oPI.getCity().trim() ).append( ":" );
       }
       else
           sbKey.append( ":" );
       if (!YFCCommon.isVoid( oPI.getState() ))
       {
           sbKey.append( oPI.getState().trim() );
       }
       return sbKey.toString();
   }

   public List getRegionListWithAddress( YFSContext oEnv, YFS_Person_Info oPI, String sRegionSchemaKey, int iMaxRecords )
   {

       //add Region Schema Key to a new list and pass it to the getRegionMap call below

       List lRegionSchemaList = new ArrayList();
       // A void schema key leaves the list empty, which bypasses the cache and matches across all
       // schemas. The result is then read from the map under that same void key.
       if(!YFCCommon.isVoid( sRegionSchemaKey ))
       {lRegionSchemaList.add( sRegionSchemaKey );}
       Map colRegionsMap =  this.getRegionMap( oEnv, oPI, lRegionSchemaList );
       // Null when no region matched for the schema, and that null is returned to the caller.
       List colRegions =  (List)colRegionsMap.get( sRegionSchemaKey );
       if(colRegions != null)
       {
           // A cap of exactly 500 returns the whole list; otherwise the list is trimmed. Example:
           // a cap of 2 with three regions returns a subList view of the first two, which for a
           // single-match schema are the best region and its parent.
           if(iMaxRecords == 500 || colRegions.size()<= iMaxRecords)
           {
               return colRegions;
           }
           else
           {
               return ( colRegions.subList(0, iMaxRecords));
           }
       }
       else
           return null;
   }
   /**
    * Checks if there is a regular expression pattern registered for the
    * country code of the given address.
    *
    * @param oPI {@link YFS_Person_Info}
    * @return <code>true</code> if a pattern is registered for the country of
    * the given address
    */
   public static boolean hasRegexpPattern(YFS_Person_Info oPI)
   {
       // oPI must be non-null. The lookup uses its country value as is, including null, which
       // HashMap accepts as a key.
       return YCPRegionManager.hasRegexpPattern( oPI.getCountry() );
   }

   /**
    * Checks if there is a regular expression specified for the country code of
    * some street address.
    *
    * @param sCountry country code
    * @return <code>true</code> if a pattern is registered for the specified
    * country
    * @see #hasRegexpPattern(YFS_Person_Info)
    */
   public static boolean hasRegexpPattern(String sCountry)
   {
       return YCPRegionManager.mapRegexPattern.containsKey( sCountry );
   }

   /**
    * Adds a regular expression specified for the country code of
    * some street address.
    *
    * @param oPI {@link YFS_Person_Info}
    * @param pat regular expression
    * @see #hasRegexpPattern(YFS_Person_Info)
    * @see #hasRegexpPattern(String)
    */
   public static void addRegexpPattern(YFS_Person_Info oPI, Pattern pat)
   {
       YCPRegionManager.addRegexpPattern( oPI.getCountry(), pat );
   }

   /**
    * Adds a regular expression specified for the country code of
    * some street address.
    *
    * @param sCountry country code
    * @param pat regular expression
    * @see #hasRegexpPattern(YFS_Person_Info)
    * @see #hasRegexpPattern(String)
    */
   public static void addRegexpPattern(String sCountry, Pattern pat)
   {
       // A later pattern for the same country replaces the earlier one. Since the map is static, a
       // registration affects every caller.
       YCPRegionManager.mapRegexPattern.put( sCountry, pat );
   }

   /**
    * Returns the regular expression or <code>null</code>, whatever has been given with {@link #addRegexpPattern(String, Pattern)}, for the given street address.
    *
    * @param oPI {@link YFS_Person_Info}
    * @return regular expression or <code>null</code>
    */
   public static Pattern getRegexpPattern(YFS_Person_Info oPI)
   {
       // Lookup uses the country only, so addresses in the same country share one pattern whatever
       // their other fields hold.
       return YCPRegionManager.mapRegexPattern.get(oPI.getCountry() );
   }

   /**
    * Removes a regular expression specified for the country code of
    * some street address.
    *
    * @param sCountry country code
    * @see #hasRegexpPattern(YFS_Person_Info)
    * @see #hasRegexpPattern(String)
    */
   public static void removeRegexpPattern(String sCountry)
   {
       // Removing a country that has no registered pattern leaves the map unchanged.
       YCPRegionManager.mapRegexPattern.remove( sCountry );
   }
}
