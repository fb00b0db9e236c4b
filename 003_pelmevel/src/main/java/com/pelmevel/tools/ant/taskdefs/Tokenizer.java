/*
 * An Ant task that splits string at delimiter, trims each token and stores it in the project
 * property tokennameprefix followed by its 1-based position, plus tokennameprefix + "numtokens".
 * When identifier is set, it also builds the property "stringprefix" from the tokens not equal to
 * identifier, joined by delimiter. Example: "/a/b/c", delimiter "/", identifier "c", prefix "t"
 * gives t1=a, t2=b, t3=c, tnumtokens=3 and stringprefix "/a/b".
 */
package com.pelmevel.tools.ant.taskdefs;

import com.ibm.icu.util.StringTokenizer;
import com.pelmevel.yfc.core.YFCObject;

import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.Project;
import org.apache.tools.ant.Task;

public class Tokenizer extends Task {

	private String delimiter;

	private String string;

	private String tokennameprefix;
	
	private String identifier = "";

	public void execute() throws BuildException {
		String stringprefix="";
		StringTokenizer tokenizer = new StringTokenizer(string, delimiter);
		int i = 0;
		String token;
		if (tokennameprefix == null) {
			throw new BuildException("Attribute tokennameprefix not passed", getLocation());
		}
		// A leading delimiter in string is kept at the front of stringprefix, which produces the
		// "/" at the start of "/a/b".
		if (!YFCObject.isVoid(identifier) && string.startsWith(delimiter)) {
			stringprefix+=delimiter;
		}
			
		while (tokenizer.hasMoreTokens()) {
			i++;
			token = tokenizer.nextToken();
			if(token != null) {
				token = token.trim(); 
			}
			log(tokennameprefix + i + "=" + token, Project.MSG_VERBOSE);
			this.getProject().setProperty(tokennameprefix + i, token);
			if (!YFCObject.isVoid(identifier)) {
				if (!YFCObject.equals(identifier, token)) {
					// The separator is added only from the second token onward, so the first kept
					// token follows the optional leading delimiter directly.
					if (i>1) {
						stringprefix+=delimiter;
					}
					stringprefix+=token;
				}
			}
		}
		log(tokennameprefix + "numtokens=" + i, Project.MSG_VERBOSE);
		// Set even when there are no tokens, giving "0".
		this.getProject().setProperty(tokennameprefix + "numtokens", String.valueOf(i));
		if (!YFCObject.isVoid(identifier)) {
			log("stringprefix=" + stringprefix, Project.MSG_VERBOSE);
			this.getProject().setProperty("stringprefix",stringprefix);
		}
	}

	public String getDelimiter() {
		return delimiter;
	}

	public void setDelimiter(String delimiter) {
		this.delimiter = delimiter;
	}

	public String getString() {
		return string;
	}

	public void setString(String string) {
		this.string = string;
	}

	public String getTokennameprefix() {
		return tokennameprefix;
	}

	public void setTokennameprefix(String tokennameprefix) {
		this.tokennameprefix = tokennameprefix;
	}

	public String getIdentifier() {
		return identifier;
	}

	public void setIdentifier(String identifier) {
		this.identifier = identifier;
	}
	
	
}
