package com.pelmevel.interop.services.api;

/**
 * What the repository keeps for one API name: the implementing class, its method and whether the
 * API takes and returns a plain document.
 */
public class ApiInfo {

	private final Class classObj;
	private final String methodName;
	/**
	 * True when the API takes and returns a plain document.
	 */
	private final boolean standardDoc;

	public ApiInfo(Class classObj, String methodName, String className, boolean standardDoc) {
		this.classObj = classObj;
		this.methodName = methodName;
		this.standardDoc = standardDoc;
	}

	public Class getClassObj() {
		return classObj;
	}

	public String getMethodName() {
		return methodName;
	}

	public boolean isStandardDoc() {
		return standardDoc;
	}
}
