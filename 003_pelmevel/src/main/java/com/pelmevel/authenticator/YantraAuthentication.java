/*
 * Acts as a CAM_AAA namespace provider that checks users against a remote HTTP service and then
 * answers searches from the visas it built. logon gathers a user name, password, organization and
 * document type from trusted credentials, plain credentials or the logon form, and hands them to
 * validateUser. validateUser sends them to the URL read from analytics.properties and parses the
 * XML reply. The reply fills shared instance fields (locale parts, group IDs, organization codes),
 * which logon then copies into a new YantraVisa and its YantraGroup objects, so validation must
 * run before the visa is built. search and matchesFilter later resolve queries for the namespace,
 * the caller's own account and the groups held by the visa.
 */
package com.pelmevel.authenticator;

import com.cognos.CAM_AAA.authentication.IBaseClass;
import com.cognos.CAM_AAA.authentication.IBiBusHeader;
import com.cognos.CAM_AAA.authentication.IBiBusHeader2;
import com.cognos.CAM_AAA.authentication.IGroup;
import com.cognos.CAM_AAA.authentication.INamespace;
import com.cognos.CAM_AAA.authentication.INamespaceAuthenticationProvider2;
import com.cognos.CAM_AAA.authentication.INamespaceConfiguration;
import com.cognos.CAM_AAA.authentication.IQuery;
import com.cognos.CAM_AAA.authentication.IQueryResult;
import com.cognos.CAM_AAA.authentication.ISearchExpression;
import com.cognos.CAM_AAA.authentication.ISearchFilter;
import com.cognos.CAM_AAA.authentication.ISearchFilterConditionalExpression;
import com.cognos.CAM_AAA.authentication.ISearchFilterFunctionCall;
import com.cognos.CAM_AAA.authentication.ISearchFilterRelationExpression;
import com.cognos.CAM_AAA.authentication.ISearchStep;
import com.cognos.CAM_AAA.authentication.IVisa;
import com.cognos.CAM_AAA.authentication.QueryResult;
import com.cognos.CAM_AAA.authentication.SystemRecoverableException;
import com.cognos.CAM_AAA.authentication.TextDisplayObject;
import com.cognos.CAM_AAA.authentication.TextNoEchoDisplayObject;
import com.cognos.CAM_AAA.authentication.UnrecoverableException;
import com.cognos.CAM_AAA.authentication.UserRecoverableException;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Properties;
import java.util.Set;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.axis.utils.ClassUtils;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class YantraAuthentication implements INamespace, INamespaceAuthenticationProvider2 {

	private String nameSpaceFormat = null;
	private String[] capabilities = null;
	private String objectID = null;
	/**
	 * Maps Locale to display name; init puts in exactly one entry, keyed by the server locale, so
	 * getName returns null for every other locale.
	 */
	private HashMap names;
	private String jdbcURL = null;
	/**
	 * Defaults hold only until the first validateUser call, which overwrites language, country and
	 * variant with the reply's Language, Country and Variant attributes; an absent attribute
	 * yields an empty string, not the default.
	 */
	private String language = "en";
	private String country = "US";
	private String variant = "";
	private String yantraAppURL;
	/**
	 * Group IDs from the most recent validateUser reply, cleared and refilled on each call and
	 * read by setUserGroups when logon builds the visa.
	 */
	private List<String> userGroupList = new ArrayList<String>();
	/**
	 * Organization codes taken from the reply's ContextOrgList elements, reset to null on each
	 * validation and passed to the visa by logon.
	 */
	private String catalogOrganizationCode;
	private String inventoryOrganizationCode;
	private String customerMasterOrganizationCode;
	
	
	/**
	 * initialization of settings from the namespace configuration
	 */
	public void init(INamespaceConfiguration theNamespaceConfiguration) {
		// Only one capability is declared, so the namespace advertises case sensitivity and
		// nothing else.
		capabilities = new String[1];
		capabilities[0] = "caseSensitive";

		nameSpaceFormat = "http://developer.cognos.com/schemas/CAM/AAANamespaceFormat/2/";
		objectID = theNamespaceConfiguration.getID();			
		names = new HashMap();
		// The single entry keyed by the server locale is what getName and getAvailableNameLocales
		// later expose, giving a one-element locale array.
		names.put(theNamespaceConfiguration.getServerLocale(),theNamespaceConfiguration.getDisplayName());
	}

	public void destroy() {
		capabilities = null;
		nameSpaceFormat = null;
		objectID = null;
	}

	public String getNamespaceFormat() {
		return nameSpaceFormat;
	}

	public void setNamespaceFormat(String namespaceFormat) {
		nameSpaceFormat = namespaceFormat;
	}

	public String[] getCapabilities() {
		return capabilities;
	}

	/**
	 * No description, description locales or ancestors are provided; callers receive null.
	 */
	public String getDescription(Locale locale) {
		return null;
	}

	public Locale[] getAvailableDescriptionLocales() {
		return null;
	}

	public IBaseClass[] getAncestors() {
		return null;
	}

	/**
	 * Reports that children can be searched for, which search serves from the visa's account and
	 * groups.
	 */
	public boolean getHasChildren() {
		return true;
	}

	public String getName(Locale theLocale) {
		// Lookup is by exact Locale key, so a locale that differs from the server locale only in
		// variant gets null.
		if (names != null)
			return (String) names.get(theLocale);
		else
			return null;
	}

	public Locale[] getAvailableNameLocales() {
		if (null != names) {
			Set keySet = names.keySet();
			Locale[] array = new Locale[keySet.size()];
			return (Locale[]) (Locale[]) keySet.toArray(array);
		} else {
			return null;
		}
	}

	public String getObjectID() {
		return objectID;
	}

	public static void main(String[] args) {
	}

	
	/**
	 *  This method takes necessary user credentials values through GUI(say logon screen). 
	 */
	public synchronized IVisa logon(IBiBusHeader2 theAuthRequest) throws UserRecoverableException, SystemRecoverableException, UnrecoverableException {

		// Each source below is tried only while both username and password are still null; if one
		// source supplies just one of the two, the later sources are skipped and the request ends
		// in the prompt branch.
		YantraVisa visa = null;
		String lusername[] = null;
		String lpassword[] = null;
		String lOrgName[] = null;
		String lDocumentType[] = null;

		
		// Trying to get the values from server
		lusername = theAuthRequest.getTrustedCredentialValue("username");
		lpassword = theAuthRequest.getTrustedCredentialValue("password");
		lOrgName = theAuthRequest.getTrustedCredentialValue("organization");
		lDocumentType = theAuthRequest.getTrustedCredentialValue("documentType");
		
		// If values are null then try to get them from browser
		if (lusername == null && lpassword == null) {
			lusername = theAuthRequest.getCredentialValue("username");
			lpassword = theAuthRequest.getCredentialValue("password");
			lOrgName = theAuthRequest.getCredentialValue("organization");
			lDocumentType = theAuthRequest.getCredentialValue("documentType");
		}
		
		// If values are null then try to get them from the logon screen
		if (lusername == null && lpassword == null) {
			lusername = theAuthRequest.getCredentialValue("CAMUsername");
			lpassword = theAuthRequest.getCredentialValue("CAMPassword");
			lOrgName = theAuthRequest.getCredentialValue("CAMOrganization");
			lDocumentType = theAuthRequest.getCredentialValue("CAMDocumentType");
		}
		
		// The last fallback reads raw form fields with the same names as the prompt fields added
		// below, so a user answering the prompt is picked up on the next call.
		if (lusername == null && lpassword == null) {
			lusername = theAuthRequest.getFormFieldValue("CAMUsername");
			lpassword = theAuthRequest.getFormFieldValue("CAMPassword");
			lOrgName = theAuthRequest.getFormFieldValue("CAMOrganization");
			lDocumentType = theAuthRequest.getFormFieldValue("CAMDocumentType");
		}

		// Only the first user and password values are used; the organization and document type
		// arrays go to validateUser whole, which also reads only their first element.
		if (lusername != null && lpassword != null) {
			boolean validUser =false;
			// Besides the result, this call refreshes the shared language, group and organization
			// fields that the following visa init and setUserGroups read; logon being synchronized
			// keeps one caller's validation and visa building from interleaving with another's.
			validUser = validateUser(lusername[0], lpassword[0], lOrgName, lDocumentType); // Validate user against the application
			if( validUser)
			{
				visa = new YantraVisa();
				visa.init(this, jdbcURL, lusername[0], lpassword[0],getLanguage(),
						getCountry(), getVariant(),lOrgName, lDocumentType, catalogOrganizationCode,inventoryOrganizationCode, customerMasterOrganizationCode);
				// Groups are added after visa init so that they are built around the new visa's
				// account.
				setUserGroups(lusername[0],(YantraAccount)visa.getAccount(),visa);
				return visa;
			}
			// Credentials were present but rejected; the exception asks for the same four fields
			// again, named as the credential keys read on the retry.
			UserRecoverableException e = new UserRecoverableException("The provided credentials are invalid. Please type your credentials for authentication.","");
			e.addDisplayObject(new TextDisplayObject("User ID:","CAMUsername"));
			e.addDisplayObject(new TextNoEchoDisplayObject("Password:","CAMPassword"));
			e.addDisplayObject(new TextDisplayObject("Enterprise Code:","CAMOrganization"));
			e.addDisplayObject(new TextDisplayObject("Document Type:","CAMDocumentType"));
			throw e;
		} else {
			// No user and password pair was found, which covers a first request that carries none;
			// the prompt fields match the rejection case, and only the message text differs.
			UserRecoverableException e = new UserRecoverableException("Please type your credentials for authentication.","The provided credentials are invalid.");
			e.addDisplayObject(new TextDisplayObject("User ID:","CAMUsername"));
			e.addDisplayObject(new TextNoEchoDisplayObject("Password:","CAMPassword"));
			e.addDisplayObject(new TextDisplayObject("Enterprise Code:","CAMOrganization"));
			e.addDisplayObject(new TextDisplayObject("Document Type:","CAMDocumentType"));
			throw e;
		}
		
	}

	/**
	 * Caches the result in yantraAppURL: the first successful call reads sscap.app.url from
	 * analytics.properties, loaded through ClassUtils using this class, and later calls return the
	 * cached value. On an IOException it returns null and leaves the cache empty, so the next call
	 * reads the file again; a missing property also yields null, which validateUser turns into its
	 * internal-error message.
	 */
	String getYantraAppURL() 
	{
		if( yantraAppURL != null)
			return yantraAppURL;
		
		Properties oProps;
		InputStream inStream;
		try
		{
			oProps = new Properties();
			inStream = ClassUtils.getResourceAsStream(YantraAuthentication.class, "analytics.properties");
			oProps.load(inStream);
			yantraAppURL = oProps.getProperty("sscap.app.url");
			return yantraAppURL;
		} catch (IOException e) {			
			e.printStackTrace();
		} 
		return null;
	}
	
	/**
	 * Wraps every ID in userGroupList as a YantraGroup, whose object ID becomes "g:" plus the ID,
	 * and adds it to the visa; an exception part-way leaves the groups added so far in place and
	 * is only printed.
	 */
	public void setUserGroups(String userID, YantraAccount account, YantraVisa visa )
	{		
			try{
					for(int i=0; i<this.userGroupList.size(); i++)
					{
						String groupID = this.userGroupList.get(i);
						YantraGroup  group = new YantraGroup (account,groupID);
						visa.addGroup(group);						
					}
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
	}

	// URL-encodes a query parameter value; null stays null
	private static String encodeParam(String value) throws UnsupportedEncodingException {
		return value == null ? null : URLEncoder.encode(value, "UTF-8");
	}

	/**
	 * Returns the reply's Authenticated attribute as a boolean. As side effects it overwrites
	 * language, country, variant, userGroupList and the three organization codes, which logon
	 * relies on right after the call.
	 */
	public boolean validateUser(String userID, String password, String[] orgName, String[] documentType) throws UserRecoverableException, UnrecoverableException {
			
			boolean validUser = false;				
			try{					
					String yantraAppURL = getYantraAppURL();
					if( null == yantraAppURL )
						throw new UserRecoverableException("Internal Error: Could not locate the file analytics.properties in COGNOS_HOME\\c8\\webapps\\p2pd\\WEB-INF\\classes.","");
					
					// Example with user "a b", password "p&q" and no organization or document
					// type: "<base>/auth.auth?UserID=a+b&Password=p%26q&Action=Authenticate"; the
					// encoding keeps spaces and ampersands inside values from breaking the query.
					String urlString = yantraAppURL + "/auth.auth?UserID=" + encodeParam(userID) + "&Password=" + encodeParam(password) + "&Action=Authenticate";
					// Only the first element is sent; a null or empty array leaves the parameter
					// out entirely.
					if (orgName != null && orgName.length > 0) {
						urlString = urlString + "&EnterpriseCode=";
						urlString = urlString + encodeParam(orgName[0]);
					}
					if (documentType != null && documentType.length > 0) {
						urlString = urlString + "&DocumentType=";
						urlString = urlString + encodeParam(documentType[0]);
					}
					URL url = new URL(urlString);
					URLConnection connection = url.openConnection(); 
					// The request is a POST with output enabled, but no body is written; every
					// value travels in the URL query.
					connection.setDoOutput(true);
					connection.setDoInput(true);
					connection.setRequestProperty("Content-Type", "text/yfc" );											
					if (connection instanceof HttpURLConnection) 
					{
						((HttpURLConnection)connection).setRequestMethod("POST");
					}
					// Opening the input stream sends the request; a connection failure or an HTTP
					// error status throws here and lands in the generic catch below.
					InputStream inputStream = connection.getInputStream();
					// The reply is decoded as UTF-8 whatever charset the server declares.
					BufferedReader bfr = new BufferedReader(new InputStreamReader(inputStream,"UTF-8"));
					Document outDoc =  null;
				    DocumentBuilder builder = null;										
					InputSource source = new InputSource(bfr);
					
		            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		            // Turning off external general and parameter entities stops the parser from
		            // loading or expanding entities that the reply declares outside itself.
		            factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
		            factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		            builder = factory.newDocumentBuilder();
		            outDoc = builder.parse(source);
		            Element root = outDoc.getDocumentElement();
		            // getAttribute returns an empty string for a missing attribute, so an absent
		            // Authenticated reads as false, and absent Language, Country or Variant
		            // replace the defaults with empty strings.
		            String auth = root.getAttribute("Authenticated");
		            language = root.getAttribute("Language");
		            country = root.getAttribute("Country");
		            variant = root.getAttribute("Variant");
		            // Parsing gives true only for "true" in any letter case; "yes" or "1" count as
		            // failure.
		            validUser = new Boolean(auth).booleanValue();
					// getElementsByTagName matches Group elements at any depth below the root, in
					// document order.
					NodeList list = root.getElementsByTagName("Group");
					
					// Clearing first stops groups from a previous user's reply from being carried
					// into this user's visa.
					userGroupList.clear();
					for(int i=0; i<list.getLength(); i++)
					{
			            Element groupElem = (Element) list.item(i);
			            // An element without GroupID adds an empty string, which later becomes a
			            // group whose object ID is just "g:".
			            String groupID = groupElem.getAttribute("GroupID");
			            userGroupList.add(groupID);
					}
		            
		            list = root.getElementsByTagName("ContextOrgList");
		            // Reset so that codes from an earlier reply do not survive when this reply has
		            // no ContextOrgList.
		            catalogOrganizationCode = null;
		            inventoryOrganizationCode = null;
		            customerMasterOrganizationCode = null;
		            if( list != null)
		            {
		            	// With several ContextOrgList elements only the last one's attributes
		            	// remain; missing attributes become empty strings rather than null.
		            	for(int i=0; i<list.getLength(); i++)
						{
				            Element elem = (Element) list.item(i);
				            catalogOrganizationCode = elem.getAttribute("CatalogOrganizationCode");
				            inventoryOrganizationCode = elem.getAttribute("InventoryOrganizationCode");
				            customerMasterOrganizationCode = elem.getAttribute("CustomerMasterOrganizationCode");				            				            
						}
		            }												
				}
				catch(UserRecoverableException e)
				{
					// Rethrown as it is so the missing-URL message is not replaced by the generic
					// one below.
					throw e;
				}
				catch(Exception e)
				{
					// Every other failure (reading properties, building the URL, connecting, HTTP
					// status, XML parsing) becomes one user-recoverable error with a fixed
					// message, and the original cause is not attached.
					UserRecoverableException ue = new UserRecoverableException("Either the file analytics.properties could not be located or unable to connect to the url specified in analytics.properties. Please contact system administrator.", "");
					throw ue;
				}
		return validUser;

	}

	/**
	 * Method that is invoked when a user logs off. Release any resources the visa
	 * has referenced
	 *
	 */
	public void logoff(IVisa visa, IBiBusHeader authRequest) {
		// The cast expects a visa created by logon in this class; destroy on it releases what the
		// visa holds.
		YantraVisa yVisa = (YantraVisa) visa;
		yVisa.destroy();
	}

	
	/** 
	* This method receives an object and perform one of three functions
	* 1. return the namespace 
	* 2. return the user account 
	* 3. return a list of groups
	* 
	* @param query the search parameters 
	* 
	* @return IQueryResult the result of the search 
	*/
	public IQueryResult search(IVisa iVisa, IQuery query) {
		YantraVisa visa = (YantraVisa) iVisa;
		QueryResult result = new QueryResult();
		boolean searchingForGroups = false;
		// This local shadows the namespace's own objectID field; it names the object being
		// searched from, and null stands for the namespace itself.
		String objectID = null;
		StringBuffer sqlCondition = new StringBuffer();

		try {
			ISearchExpression expression = query.getSearchExpression();
			objectID = expression.getObjectID();

			ISearchStep[] steps = expression.getSteps();
			// The exception thrown here is caught by the Throwable handler below;
			// searchingForGroups is still false at that point, so the call returns an empty
			// result.
			if (steps.length != 1)
				throw new UnrecoverableException("Internal Error", "Invalid search expression. Multiple steps is not supported for this namespace.");

			// Axis values 5 and 7 both take the namespace, account and group branches; any other
			// value only builds a condition string and returns the empty result.
			int searchType = steps[0].getAxis(); 

			if (objectID == null) {
				// null objectID means we are searching for groups
				searchingForGroups = true;
			} 

			ISearchFilter filter = steps[0].getPredicate();

			switch (searchType) {
			case 5:
				// falls through to the children search
			case 7:
				if (objectID == null) {
					// search for children of namespace: add the namespace itself if the filter matches
					if (filter == null || matchesFilter(filter)) {
						result.addObject(this);
					}
					// With axis 7 only the namespace itself can appear, so the method returns
					// before groups are considered; axis 5 goes on, and because objectID is null,
					// it also lists every visa group.
					if (searchType == 7)
						return result;

					// create an sql condition string
					sqlCondition.append(getSqlCondition(filter));
				} else if (objectID.startsWith("u:") && objectID.equals(visa.getAccount().getObjectID())) {
					// the object passed in is the current user's account
					if (filter == null || matchesFilter(filter)) {
						// The current account is returned directly, and no group lookup follows.
						result.addObject(visa.getAccount());
					}
					return result;
				} else if (objectID.startsWith("u:") || objectID.startsWith("r:")) {
					// the object passed in is another account or a role
					String sqlID = objectID.substring(2);
					// An account or role other than the current user only contributes a condition
					// string; searchingForGroups stays false, so such a query returns an empty
					// result.
					sqlCondition.append(getSqlCondition(filter));
					if (sqlCondition.length() > 0)
						sqlCondition.append(" AND ");
					// Example: objectID "u:42" with no filter gives "user_id = 42"; with a
					// relation filter it gives " 1 = 1  AND user_id = 42".
					sqlCondition.append("user_id" + " = " + sqlID);
				} else if (objectID.startsWith("g:")) {
					// search for a single group
					searchingForGroups = true;
				}
				break;
			default:
				// create an sql condition string
				sqlCondition.append(getSqlCondition(filter));
			} // switch
		} // try

		catch (Throwable t) {
			// Any failure in the block is printed, and the method carries on with whatever result
			// and flags were set before it.
			t.printStackTrace();
		}

		// now search through all groups in visa,  adding them to result if they meet the search parameters
		if (searchingForGroups) {
			// No filter is applied to groups here; every group in the visa is returned.
			if (objectID == null) { // add all groups
				IGroup[] groups = visa.getGroups();
				// A visa with no groups yields a fresh empty QueryResult.
				if( groups == null)
					return new QueryResult();
				for (int i = 0; i < groups.length; i++) {
					IGroup group = groups[i];
					result.addObject(group);
				}
			} else { // object id is specified - only add the group we're interested in
				IGroup[] groups = visa.getGroups();					
				if( groups == null)
					return new QueryResult();
				for (int i = 0; i < groups.length; i++) {
					IGroup group = groups[i];
					// The match is exact on the full ID, such as "g:sales" for a group built from
					// ID "sales"; plain "sales" matches nothing.
					if (group.getObjectID().equals(objectID)) {
						result.addObject(group);
					}
				}
			}
		}
		return result;
	}


	  public boolean matchesFilter(ISearchFilter theFilter)
	  {
	    if (theFilter == null) {
	      return true;
	    }

	    boolean flag = false;

	    switch (theFilter.getSearchFilterType())
	    {
	    case 1:
	      ISearchFilterRelationExpression item = (ISearchFilterRelationExpression)theFilter;
	      String propertyName = item.getPropertyName();
	      String constraint = item.getConstraint();
	      String operator = item.getOperator();
	      // Only "@objectClass = namespace" matches by class; any other class constraint or
	      // operator leaves flag false.
	      if (propertyName.equals("@objectClass")) {
	        if (constraint.equals("namespace")) {
	          if (operator.equals("=")) {
	            flag = true;
	          }
	        }
	      }
	      if ((propertyName.equals("@defaultName")) || 
	        (propertyName.equals("@name"))) {
	        // "=" matches when any locale's name equals the constraint exactly, with case counted.
	        if (operator.equals("="))
	        {
	          Locale[] locales = getAvailableNameLocales();
	          if (locales != null)
	            for (int i = 0; i < locales.length; i++)
	            {
	              if (getName(locales[i]).compareTo(constraint) == 0) {
	                flag = true;
	                break;
	              }
	            }
	        }
	        else if (operator.equals("!="))
	        {
	          // "!=" matches when any locale's name differs; with the single locale set up by
	          // init, that is simply the name not equalling the constraint.
	          Locale[] locales = getAvailableNameLocales();
	          if (locales != null)
	            for (int i = 0; i < locales.length; i++)
	            {
	              if (getName(locales[i]).compareTo(constraint) != 0) {
	                flag = true;
	                break;
	              }
	            }
	        }
	      }
	      break;
	    case 2:
	      ISearchFilterFunctionCall fItem = (ISearchFilterFunctionCall)theFilter;
	      String functionName = fItem.getFunctionName();

	      if (functionName.equals("contains")) {
	        String[] parameter = fItem.getParameters();
	        // Expects at least two parameters, the property first and the value second; fewer
	        // raise an ArrayIndexOutOfBoundsException out of this method.
	        propertyName = parameter[0];
	        String value = parameter[1];
	        if (propertyName.compareTo("@objectClass") == 0) {
	          int index = "namespace".indexOf(value);
	          if (index > 0) {
	            flag = true;
	          }
	        }
	        else if ((propertyName.equals("@defaultName")) || (propertyName.equals("@name"))) {
	          Locale[] locales = getAvailableNameLocales();
	          if (locales != null)
	            for (int i = 0; i < locales.length; i++)
	            {
	              // A substring test: a name "Sales Namespace" matches the value "Name", found at
	              // index 6.
	              int index = getName(locales[i]).indexOf(value);
	              if (index != -1)
	              {
	                flag = true;
	                break;
	              }
	            }
	        }
	      }
	      else if (functionName.compareTo("starts-with") == 0) {
	        String[] parameter = fItem.getParameters();
	        propertyName = parameter[0];
	        String value = parameter[1];
	        if (propertyName.compareTo("@objectClass") == 0) {
	          // Values such as "", "n" or "name" all match, since "namespace" starts with each of
	          // them.
	          if ("namespace".startsWith(value)) {
	            flag = true;
	          }
	        }
	        else if ((propertyName.compareTo("@defaultName") == 0) || (propertyName.compareTo("@name") == 0)) {
	          Locale[] locales = getAvailableNameLocales();
	          if (locales != null)
	            for (int i = 0; i < locales.length; i++)
	            {
	              if (getName(locales[i]).startsWith(value))
	              {
	                flag = true;
	                break;
	              }
	            }
	        }
	      }
	      else if (functionName.compareTo("ends-with") == 0) {
	        String[] parameter = fItem.getParameters();
	        propertyName = parameter[0];
	        String value = parameter[1];
	        if (propertyName.compareTo("@objectClass") == 0) {
	          // Values such as "space" or "e" match, since "namespace" ends with each of them.
	          if ("namespace".endsWith(value)) {
	            flag = true;
	          }
	        }
	        else if ((propertyName.compareTo("@defaultName") == 0) || (propertyName.compareTo("@name") == 0)) {
	          Locale[] locales = getAvailableNameLocales();
	          if (locales != null)
	            for (int i = 0; i < locales.length; i++)
	            {
	              if (getName(locales[i]).endsWith(value))
	              {
	                flag = true;
	                break;
	              }
	            }
	        }
	      }
	      break;
	    case 3:
	      ISearchFilterConditionalExpression cItem = (ISearchFilterConditionalExpression)theFilter;
	      operator = cItem.getOperator();
	      ISearchFilter[] filters = cItem.getFilters();
	      // An empty child list leaves flag false, so an empty "and" or "or" does not match.
	      if (filters.length > 0) {
	        flag = false;
	        for (int i = 0; i < filters.length; i++) {
	          flag = matchesFilter(filters[i]);
	          // Example: "and" over children evaluating to [true, false] stops at the second and
	          // returns false; "or" over [false, true] stops at the second and returns true.
	          if (operator.equals("and")) {
	            if (!flag)
	            {
	              flag = false;
	              break;
	            }
	          } else if (operator.equals("or")) {
	            if (flag)
	              break;
	          } else
	          {
	            // Any operator other than "and" or "or" makes the whole expression fail after its
	            // first child is evaluated.
	            flag = false;
	            break;
	          }
	        }
	      }
	    }

	    return flag;
	  }

	  /**
	   * Builds a condition string in which every relation and function-call filter becomes " 1 = 1
	   * " regardless of its content, and only conditional filters add structure; a null filter or
	   * an unknown type gives "".
	   */
	  public static String getSqlCondition(ISearchFilter theSearchFilter)
	  {
	    StringBuffer sqlCondition = new StringBuffer();
	    if (theSearchFilter != null) {
	      switch (theSearchFilter.getSearchFilterType()) {
	      case 1:
	        sqlCondition.append(" 1 = 1 ");
	        break;
	      case 2:
	        ISearchFilterFunctionCall item = (ISearchFilterFunctionCall)theSearchFilter;
	        String functionName = item.getFunctionName();

	        if (functionName.equals("contains")) {
	          sqlCondition.append(" 1 = 1 ");
	        }
	        else if (functionName.compareTo("starts-with") == 0) {
	          sqlCondition.append(" 1 = 1 ");
	        }
	        else if (functionName.compareTo("ends-with") == 0) {
	          sqlCondition.append(" 1 = 1 ");
	        }
	        else
	        {
	          sqlCondition.append(" 1 = 1 ");
	        }

	        break;
	      case 3:
	        ISearchFilterConditionalExpression cItem = (ISearchFilterConditionalExpression)theSearchFilter;

	        String operator = cItem.getOperator();
	        ISearchFilter[] filters = cItem.getFilters();
	        // Example: "or" over two function calls gives "(  1 = 1  or  1 = 1  )"; an empty child
	        // list adds nothing at all, not "()".
	        if (filters.length > 0) {
	          sqlCondition.append("( ");
	          sqlCondition.append(getSqlCondition(filters[0]));
	          for (int i = 1; i < filters.length; i++)
	          {
	            sqlCondition.append(' ');
	            // The operator text is copied verbatim between children, so "and" or "or" reaches
	            // the output exactly as the filter states it.
	            sqlCondition.append(operator);
	            sqlCondition.append(' ');

	            sqlCondition.append(getSqlCondition(filters[i]));
	          }
	          sqlCondition.append(" )");
	        }
	      }
	    }

	    return sqlCondition.toString();
	  }

	/**
	 * Returns the value last stored by validateUser, or the default before any validation has run.
	 */
	public String getLanguage() {
		return language;
	}
	
	public String getCountry() {
		return country;
	}
	
	public String getVariant() {
		return variant;
	}
	
}
