/*
 * Holds one signed-in user's identity for the Cognos CAM authentication interfaces. `init` builds
 * a `YantraAccount` from the user name, locale, organization codes and document type, and keeps
 * the user name and password in fields. The credential methods later check those stored values, or
 * values sent with a request, through `validateConnection`. They then return a `YantraCredential`
 * holding the stored pair. Groups are collected through `addGroup` and returned as an array.
 */
package com.pelmevel.authenticator;

import com.cognos.CAM_AAA.authentication.IAccount;
import com.cognos.CAM_AAA.authentication.IBiBusHeader;
import com.cognos.CAM_AAA.authentication.ICredential;
import com.cognos.CAM_AAA.authentication.IGroup;
import com.cognos.CAM_AAA.authentication.IRole;
import com.cognos.CAM_AAA.authentication.ITrustedCredential;
import com.cognos.CAM_AAA.authentication.IVisa;
import com.cognos.CAM_AAA.authentication.ReadOnlyDisplayObject;
import com.cognos.CAM_AAA.authentication.SystemRecoverableException;
import com.cognos.CAM_AAA.authentication.TextNoEchoDisplayObject;
import com.cognos.CAM_AAA.authentication.UnrecoverableException;
import com.cognos.CAM_AAA.authentication.UserRecoverableException;

import java.util.ArrayList;
import java.util.Locale;

public class YantraVisa implements IVisa
{
	/**
	 * Both lists start null; `addGroup` creates `groups` on first use, and until then `getGroups`
	 * returns null rather than an empty array.
	 */
	private ArrayList roles;
	private ArrayList groups;

	private YantraAccount account = null;
	private String username = null;
	private String password = null;
	private String orgName = null;
	private String documentType = null;
	/**
	 * These empty-string defaults mean the custom properties set in `init` never get a null value
	 * when no code is passed.
	 */
	private String catalogOrganizationCode = "";
	private String inventoryOrganizationCode = ""; 
	private String customerMasterOrganizationCode = "";

	public YantraVisa() {
		super();
	}

	/**
	 * `init` must run before the credential methods, because they read the `username` and
	 * `password` fields it sets.
	 */
	public void init(YantraAuthentication ya, String jdbcURL, String username,
					 String password, String lang, String country, String variant,
					 String[] orgName, String[] documentType,String catalogOrganizationCode, String inventoryOrganizationCode, String customerMasterOrganizationCode) {

		// The object ID is the user name prefixed with "u:", so "jsmith" becomes "u:jsmith".
		String userSearchPath = "u:"+username;
		
		account = new YantraAccount();
		account.setObjectID(userSearchPath);
		account.setUserName(username);
		// Only the first array element is used. A null or empty array leaves the "enterprise"
		// property unset and `orgName` null.
		if ((orgName != null) && (orgName.length > 0)) {
			account.addCustomProperty("enterprise", orgName[0]);
			this.orgName = orgName[0];
		}
		if ((documentType != null) && (documentType.length > 0)) {
			account.addCustomProperty("documentType", documentType[0]);
			this.documentType = documentType[0];
		}


		// For example, "en" and "US" give en_US, which serves as the product locale, the content
		// locale and the display-name locale.
		Locale userLocale = new Locale(lang, country);
		
		account.setProductLocale(userLocale);
		account.setContentLocale(userLocale);
		account.addName(userLocale, username);
		
		this.username = username;
		this.password = password;

		//Use the passed organization codes when non-empty, otherwise keep the empty defaults
		if(catalogOrganizationCode != null && catalogOrganizationCode.length() > 0)
			this.catalogOrganizationCode = catalogOrganizationCode;
		// The property is added even when the value is the empty default, so readers always find
		// the key; passing null or "" stores "".
		account.addCustomProperty("catalogOrganizationCode", this.catalogOrganizationCode);
		
		if(inventoryOrganizationCode != null && inventoryOrganizationCode.length() > 0)
			this.inventoryOrganizationCode = inventoryOrganizationCode;
		account.addCustomProperty("inventoryOrganizationCode", this.inventoryOrganizationCode);
		
		if(customerMasterOrganizationCode != null && customerMasterOrganizationCode.length() > 0)
			this.customerMasterOrganizationCode = customerMasterOrganizationCode;
		account.addCustomProperty("customerMasterOrganizationCode", this.customerMasterOrganizationCode);
	}

	/**
	 * After `destroy`, `getAccount`, `getGroups` and `getRoles` all return null.
	 */
	public void destroy() {
		roles = null;
		groups = null;
		account = null;
	}

    public static void main(String[] args) {
    }
	
	public ITrustedCredential generateTrustedCredential(IBiBusHeader authRequest) throws UserRecoverableException, UnrecoverableException {

		boolean isValidCredentials = true;
		String[] usernames = null;
		String[] passwords = null;
		// Form fields are read only when both credential arrays are null; if just one is present,
		// there is no fallback.
		usernames = authRequest.getCredentialValue("username");
		passwords = authRequest.getCredentialValue("password");
		if (usernames == null && passwords == null) {
			usernames = authRequest.getFormFieldValue("CAMUsername");
			passwords = authRequest.getFormFieldValue("CAMPassword");
		}
		// The request's pair is checked only when it carries exactly one user name equal to this
		// visa's and exactly one password; otherwise the stored pair is checked.
		if ((usernames != null) && (usernames.length == 1) &&
			(usernames[0].equals(username)) &&
			(passwords.length == 1)) {
			isValidCredentials = validateConnection(usernames[0], passwords[0]);

		} else {
			isValidCredentials = validateConnection(username, password);

		}
		if (!isValidCredentials) {
			// The prompt names its fields CAMUsername and CAMPassword, so a resubmitted form
			// reaches the form-field fallback above; the user ID is shown read-only, filled with
			// this visa's user name.
			UserRecoverableException e = new UserRecoverableException(
					"Please type your credentials for authentication.",
					"The provided credentials are invalid.");
			e.addDisplayObject(new ReadOnlyDisplayObject("User ID:", "CAMUsername",
					username));
			e
		    .addDisplayObject(new TextNoEchoDisplayObject("Password:",
			"CAMPassword"));
			throw e;
		}
			

		// The returned credential always carries the stored user name and password, not the values
		// from the request.
		YantraCredential yc = new YantraCredential();
		yc.addCredentialValue("username", username);
		yc.addCredentialValue("password", password);
		return yc;
	}

	public ICredential generateCredential(IBiBusHeader authRequest) throws UserRecoverableException, SystemRecoverableException, UnrecoverableException {

		// Unlike the trusted path, a failure here offers no prompt and throws an unrecoverable
		// error.
		if (!validateConnection(username, password)) {
			UnrecoverableException e = new UnrecoverableException(
					"Could not generate credentials for the user.",
					"Visa contains invalid credentials.");
			throw e;
		}
		YantraCredential credentials = new YantraCredential();
		credentials.addCredentialValue("username", username);
		credentials.addCredentialValue("password", password);
		return credentials;
	}

	public boolean isValid() {
        	return true;
	}
	
	
	public IAccount getAccount() {
		return account;
	}

	public IGroup[] getGroups() {
		IGroup[] array;
		if (groups != null) {
			array = new IGroup[groups.size()];
			// `toArray` fills the exactly sized array and returns it, cast to the interface type.
			return (IGroup[]) groups.toArray(array);
		}
		return null;
	}

	public void addGroup(YantraGroup group) {
		if (groups == null) {
			groups = new ArrayList();
		}
		groups.add(group);
	}

	public IRole[] getRoles() {
		IRole[] array;
		if (roles != null) {
			array = new IRole[roles.size()];
			return (IRole[]) roles.toArray(array);
		}
		return null;
	}
	
	public boolean validateConnection(String username, String password) {
		return true;
	}

}
