/*
 * Turns an error-report XML document into a thrown exception, so that a failure described as data
 * becomes a failure in control flow. checkForErrors looks at the document root. When the root is
 * named Errors and holds an Error child, it builds a YFCException from that Error element and
 * throws it. The exception carries the element's code, its description, its other attributes, its
 * named Attribute children and a fixed marker. Any other document is returned unchanged. main is a
 * standalone driver: it parses a sample Errors document, feeds it to checkForErrors, and wraps
 * whatever is thrown in a further YFCException.
 */
package com.pelmevel.ypm.business.ue.impl;

import com.pelmevel.ycp.core.YCPContext;
import com.pelmevel.yfc.core.YFCIterable;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.japi.YFSEnvironment;

import java.util.Map;

import org.w3c.dom.Document;

/**
 * Declares no fields and keeps no state between calls, so one instance can be reused for any
 * number of documents, and separate instances behave identically.
 */
public class YPMSCWCIntegrationErrorCatcher {

	/**
	 * Runs checkForErrors once against a fixed sample whose root is Errors and whose first child
	 * is an Error element. The check therefore reaches its throw, the catch below wraps that
	 * exception, and main ends by throwing rather than returning.
	 */
	public static void main(String[] args) {
		YPMSCWCIntegrationErrorCatcher catcher = new YPMSCWCIntegrationErrorCatcher();
		
		try {
			// checkForErrors accepts a YFSEnvironment but never reads it, so any context that fits
			// the parameter type is enough to drive it here.
			YCPContext ctx = new YCPContext("admin", "JUnit"); 
			// The sample holds two Error elements. The first carries ErrorCode, ErrorDescription,
			// ErrorRelatedMoreInfo and ErrorUniqueExceptionId as XML attributes, plus seven
			// Attribute children and a Stack child. The second has an ErrorCode padded with spaces
			// and an empty ErrorRelatedMoreInfo. The pieces are joined with tabs but no newlines,
			// so each Stack body is a single long text line. getDocument hands back the W3C form
			// that checkForErrors expects.
			Document inXML = YFCDocument.parse(
					  "<Errors>"
					+ "\t    <Error ErrorCode=\"Carrier Integration failed\""
					+ "\t        ErrorDescription=\"The specified package was not found, but may be voided by visiting https://wwwapps.ups.com/voids/start\""
					+ "\t        ErrorRelatedMoreInfo=\"The specified package was not found, but may be voided by visiting https://wwwapps.ups.com/voids/start\""
					+ " ErrorUniqueExceptionId=\"127.0.0.112966780514050000000000300\">"
					+ "\t        <Attribute Name=\"ErrorCode\" Value=\" Carrier Integration failed \"/>"
					+ "\t        <Attribute Name=\"ErrorDescription\" Value=\"The specified package was not found, but may be voided by visiting https://wwwapps.ups.com/voids/start\"/>"
					+ "\t        <Attribute Name=\"ErrorRelatedMoreInfo\" Value=\"The specified package was not found, but may be voided by visiting https://wwwapps.ups.com/voids/start\"/>"
					+ "\t        <Attribute Name=\"IsCarrierServerError\" Value=\"Y\"/>" 
					+ "\t        <Attribute Name=\"ErrorUniqueExceptionId\" Value=\"127.0.0.112966780514050000000000300\"/>" 
					+ "\t        <Attribute Name=\"UserId\" Value=\"sampleuser\"/>" 
					+ "\t        <Attribute Name=\"ProgId\" Value=\"Console\"/>" 
					+ "\t        <Stack>com.pelmevel.yfc.util.YFCException"
					+ "\t\tat com.pelmevel.ycs.business.adaptor.PierbridgeAdaptor.handleErrors(PierbridgeAdaptor.java:1845)"
					+ "\t\tat com.pelmevel.ycs.business.adaptor.PierbridgeAdaptor.convertPierbridgeXMLToSterlingXMLForTransaction(PierbridgeAdaptor.java:995)"
					+ "\t\tat com.pelmevel.ycs.business.adaptor.PierbridgeAdaptor.removeContainerFromManifest(PierbridgeAdaptor.java:621)"
					+ "\t\tat com.pelmevel.ycs.business.CarrierAdaptorDispatcher.removeContainerFromManifest(CarrierAdaptorDispatcher.java:89)"
					+ "\t\tat com.pelmevel.ycs.business.extensions.ydm.YCSDeliveryAfterAPIInvokeCarrierAdaptorMethodEP.callDispatcherMethod(YCSDeliveryAfterAPIInvokeCarrierAdaptorMethodEP.java:54)"
					+ "\t\tat com.pelmevel.ycs.business.extensions.ydm.YCSDeliveryAfterAPIInvokeCarrierAdaptorMethodEP.contribute(YCSDeliveryAfterAPIInvokeCarrierAdaptorMethodEP.java:25)"
					+ "\t\tat com.pelmevel.ycp.core.YCPExtensionPointRegistry.invokeExtensions(YCPExtensionPointRegistry.java:67)"
					+ "\t\tat com.pelmevel.ydm.integration.ycs.business.YCSRemoveContainerFromManifest.YCSRemoveContainerFromManifest(YCSRemoveContainerFromManifest.java:65)"
					+ "\t\tat com.pelmevel.ydm.integration.ycs.business.YCSRemoveContainerFromManifest.YCSRemoveContainerFromManifest(YCSRemoveContainerFromManifest.java:42)"
					+ "\t\tat com.pelmevel.ydm.business.YDMAddContainerToManifest.validateManifestOpenFlag(YDMAddContainerToManifest.java:594)"
					+ "\t\tat com.pelmevel.ydm.business.YDMAddContainerToManifest.addContainerToManifest(YDMAddContainerToManifest.java:243)"
					+ "\t\tat com.pelmevel.ydm.api.YDMApiImpl.addContainerToManifest(YDMApiImpl.java:1181)"
					+ "\t\tat sun.reflect.NativeMethodAccessorImpl.invoke(NativeMethodAccessorImpl.java:39)"
					+ "\t\tat sun.reflect.DelegatingMethodAccessorImpl.invoke(DelegatingMethodAccessorImpl.java:25)"
					+ "\t\tat java.lang.reflect.Method.invoke(Method.java:597)"
					+ "\t\tat com.pelmevel.interop.services.api.ApiHelper.invoke(ApiHelper.java:550)"
					+ "\t\tat com.pelmevel.integration.adapter.DefaultIntegrationFlow.invoke(DefaultIntegrationFlow.java:214)"
					+ "\t\tat com.pelmevel.integration.adapter.DefaultIntegrationFlow.invoke(DefaultIntegrationFlow.java:93)"
					+ "\t\tat com.pelmevel.interop.services.api.ApiRequestDispatcher.invoke(ApiRequestDispatcher.java:79)"
					+ "\t\tat sun.reflect.GeneratedMethodAccessor1347.invoke(Unknown Source)"
					+ "\t\tat sun.reflect.DelegatingMethodAccessorImpl.invoke(DelegatingMethodAccessorImpl.java:25)"
					+ "\t\tat java.lang.reflect.Method.invoke(Method.java:597)"
					+ "\t\tat com.pelmevel.interop.client.InteropLocalClientAdapter.invoke(InteropLocalClientAdapter.java:29)"
					+ "\t\tat com.pelmevel.interop.client.ClientAPICallHandler.invoke(ClientAPICallHandler.java:62)"
					+ "\t\tat $Proxy80.invoke(Unknown Source)"
					+ "\t\tat com.pelmevel.ycp.ui.backend.YCPUIAPIManager.invokeAPI(YCPUIAPIManager.java:372)"
					+ "\t\tat com.pelmevel.ycp.ui.backend.YCPUIAPIManager.invokeAPI(YCPUIAPIManager.java:222)"
					+ "\t\tat com.pelmevel.yfc.ui.backend.servlets.BaseServlet.invokeAPI(BaseServlet.java:128)"
					+ "\t\tat com.pelmevel.yfc.ui.backend.servlets.BaseServlet.invokeAPI(BaseServlet.java:103)"
					+ "\t\tat com.pelmevel.yfc.ui.backend.taglib.CallAPITag.doEndTag(CallAPITag.java:157)"
					+ "\t\tat jsp_servlet._wms._wmsmanifest._detail.__addcontainertomanifest._jspService(__addcontainertomanifest.java:2429)"
					+ "\t\tat weblogic.servlet.jsp.JspBase.service(JspBase.java:34)"
					+ "\t\tat weblogic.servlet.internal.StubSecurityHelper$ServletServiceAction.run(StubSecurityHelper.java:227)"
					+ "\t\tat weblogic.servlet.internal.StubSecurityHelper.invokeServlet(StubSecurityHelper.java:125)"
					+ "\t\tat weblogic.servlet.internal.ServletStubImpl.execute(ServletStubImpl.java:292)"
					+ "\t\tat weblogic.servlet.internal.ServletStubImpl.execute(ServletStubImpl.java:175)"
					+ "\t\tat weblogic.servlet.internal.RequestDispatcherImpl.invokeServlet(RequestDispatcherImpl.java:502)"
					+ "\t\tat weblogic.servlet.internal.RequestDispatcherImpl.include(RequestDispatcherImpl.java:432)"
					+ "\t\tat jsp_servlet._yfc.__exui._jspService(__exui.java:1641)"
					+ "\t\tat weblogic.servlet.jsp.JspBase.service(JspBase.java:34)"
					+ "\t\tat weblogic.servlet.internal.StubSecurityHelper$ServletServiceAction.run(StubSecurityHelper.java:227)"
					+ "\t\tat weblogic.servlet.internal.StubSecurityHelper.invokeServlet(StubSecurityHelper.java:125)"
					+ "\t\tat weblogic.servlet.internal.ServletStubImpl.execute(ServletStubImpl.java:292)"
					+ "\t\tat weblogic.servlet.internal.ServletStubImpl.execute(ServletStubImpl.java:175)"
					+ "\t\tat weblogic.servlet.internal.RequestDispatcherImpl.invokeServlet(RequestDispatcherImpl.java:502)"
					+ "\t\tat weblogic.servlet.internal.RequestDispatcherImpl.include(RequestDispatcherImpl.java:432)"
					+ "\t\tat com.pelmevel.yfc.ui.backend.servlets.BaseServlet.callJSP(BaseServlet.java:215)"
					+ "\t\tat com.pelmevel.yfc.ui.backend.servlets.ConsoleServlet.processRequest(ConsoleServlet.java:278)"
					+ "\t\tat com.pelmevel.yfc.ui.backend.servlets.BaseServlet.doPost(BaseServlet.java:267)"
					+ "\t\tat javax.servlet.http.HttpServlet.service(HttpServlet.java:727)"
					+ "\t\tat javax.servlet.http.HttpServlet.service(HttpServlet.java:820)"
					+ "\t\tat weblogic.servlet.internal.StubSecurityHelper$ServletServiceAction.run(StubSecurityHelper.java:227)"
					+ "\t\tat weblogic.servlet.internal.StubSecurityHelper.invokeServlet(StubSecurityHelper.java:125)"
					+ "\t\tat weblogic.servlet.internal.ServletStubImpl.execute(ServletStubImpl.java:292)"
					+ "\t\tat weblogic.servlet.internal.TailFilter.doFilter(TailFilter.java:26)"
					+ "\t\tat weblogic.servlet.internal.FilterChainImpl.doFilter(FilterChainImpl.java:42)"
					+ "\t\tat com.sterlingcommerce.security.dv.web.SCUIRequestValidatorFilter.doFilter(SCUIRequestValidatorFilter.java:30)"
					+ "\t\tat weblogic.servlet.internal.FilterChainImpl.doFilter(FilterChainImpl.java:42)"
					+ "\t\tat com.sterlingcommerce.security.dv.web.SCUISafeRequestFilter.doFilter(SCUISafeRequestFilter.java:40)"
					+ "\t\tat weblogic.servlet.internal.FilterChainImpl.doFilter(FilterChainImpl.java:42)"
					+ "\t\tat com.sterlingcommerce.woodstock.security.UserAuthenticationFilter.doFilter(UserAuthenticationFilter.java:103)"
					+ "\t\tat weblogic.servlet.internal.FilterChainImpl.doFilter(FilterChainImpl.java:42)"
					+ "\t\tat weblogic.servlet.internal.WebAppServletContext$ServletInvocationAction.run(WebAppServletContext.java:3496)"
					+ "\t\tat weblogic.security.acl.internal.AuthenticatedSubject.doAs(AuthenticatedSubject.java:321)"
					+ "\t\tat weblogic.security.service.SecurityManager.runAs(Unknown Source)"
					+ "\t\tat weblogic.servlet.internal.WebAppServletContext.securedExecute(WebAppServletContext.java:2180)"
					+ "\t\tat weblogic.servlet.internal.WebAppServletContext.execute(WebAppServletContext.java:2086)"
					+ "\t\tat weblogic.servlet.internal.ServletRequestImpl.run(ServletRequestImpl.java:1406)"
					+ "\t\tat weblogic.work.ExecuteThread.execute(ExecuteThread.java:201)"
					+ "\t\tat weblogic.work.ExecuteThread.run(ExecuteThread.java:173)"
					+ "\t</Stack>"
					+ "\t    </Error>"
					+ "\t    <Error ErrorCode=\" Carrier Integration failed \""
					+ "\t        ErrorDescription=\"Error description not available\" ErrorRelatedMoreInfo=\"\">"
					+ "\t        <Attribute Name=\"ErrorCode\" Value=\" Carrier Integration failed \"/>"
					+ "\t        <Attribute Name=\"ErrorDescription\" Value=\"Error description not available\"/>"
					+ "\t        <Stack>com.pelmevel.yfc.util.YFCException"
					+ "\t\tat com.pelmevel.ydm.integration.ycs.business.YCSRemoveContainerFromManifest.YCSRemoveContainerFromManifest(YCSRemoveContainerFromManifest.java:74)"
					+ "\t\tat com.pelmevel.ydm.integration.ycs.business.YCSRemoveContainerFromManifest.YCSRemoveContainerFromManifest(YCSRemoveContainerFromManifest.java:42)"
					+ "\t\tat com.pelmevel.ydm.business.YDMAddContainerToManifest.validateManifestOpenFlag(YDMAddContainerToManifest.java:594)"
					+ "\t\tat com.pelmevel.ydm.business.YDMAddContainerToManifest.addContainerToManifest(YDMAddContainerToManifest.java:243)"
					+ "\t\tat com.pelmevel.ydm.api.YDMApiImpl.addContainerToManifest(YDMApiImpl.java:1181)"
					+ "\t\tat sun.reflect.NativeMethodAccessorImpl.invoke(NativeMethodAccessorImpl.java:39)"
					+ "\t\tat sun.reflect.DelegatingMethodAccessorImpl.invoke(DelegatingMethodAccessorImpl.java:25)"
					+ "\t\tat java.lang.reflect.Method.invoke(Method.java:597)"
					+ "\t\tat com.pelmevel.interop.services.api.ApiHelper.invoke(ApiHelper.java:550)"
					+ "\t\tat com.pelmevel.integration.adapter.DefaultIntegrationFlow.invoke(DefaultIntegrationFlow.java:214)"
					+ "\t\tat com.pelmevel.integration.adapter.DefaultIntegrationFlow.invoke(DefaultIntegrationFlow.java:93)"
					+ "\t\tat com.pelmevel.interop.services.api.ApiRequestDispatcher.invoke(ApiRequestDispatcher.java:79)"
					+ "\t\tat sun.reflect.GeneratedMethodAccessor1347.invoke(Unknown Source)"
					+ "\t\tat sun.reflect.DelegatingMethodAccessorImpl.invoke(DelegatingMethodAccessorImpl.java:25)"
					+ "\t\tat java.lang.reflect.Method.invoke(Method.java:597)"
					+ "\t\tat com.pelmevel.interop.client.InteropLocalClientAdapter.invoke(InteropLocalClientAdapter.java:29)"
					+ "\t\tat com.pelmevel.interop.client.ClientAPICallHandler.invoke(ClientAPICallHandler.java:62)"
					+ "\t\tat $Proxy80.invoke(Unknown Source)"
					+ "\t\tat com.pelmevel.ycp.ui.backend.YCPUIAPIManager.invokeAPI(YCPUIAPIManager.java:372)"
					+ "\t\tat com.pelmevel.ycp.ui.backend.YCPUIAPIManager.invokeAPI(YCPUIAPIManager.java:222)"
					+ "\t\tat com.pelmevel.yfc.ui.backend.servlets.BaseServlet.invokeAPI(BaseServlet.java:128)"
					+ "\t\tat com.pelmevel.yfc.ui.backend.servlets.BaseServlet.invokeAPI(BaseServlet.java:103)"
					+ "\t\tat com.pelmevel.yfc.ui.backend.taglib.CallAPITag.doEndTag(CallAPITag.java:157)"
					+ "\t\tat jsp_servlet._wms._wmsmanifest._detail.__addcontainertomanifest._jspService(__addcontainertomanifest.java:2429)"
					+ "\t\tat weblogic.servlet.jsp.JspBase.service(JspBase.java:34)"
					+ "\t\tat weblogic.servlet.internal.StubSecurityHelper$ServletServiceAction.run(StubSecurityHelper.java:227)"
					+ "\t\tat weblogic.servlet.internal.StubSecurityHelper.invokeServlet(StubSecurityHelper.java:125)"
					+ "\t\tat weblogic.servlet.internal.ServletStubImpl.execute(ServletStubImpl.java:292)"
					+ "\t\tat weblogic.servlet.internal.ServletStubImpl.execute(ServletStubImpl.java:175)"
					+ "\t\tat weblogic.servlet.internal.RequestDispatcherImpl.invokeServlet(RequestDispatcherImpl.java:502)"
					+ "\t\tat weblogic.servlet.internal.RequestDispatcherImpl.include(RequestDispatcherImpl.java:432)"
					+ "\t\tat jsp_servlet._yfc.__exui._jspService(__exui.java:1641)"
					+ "\t\tat weblogic.servlet.jsp.JspBase.service(JspBase.java:34)"
					+ "\t\tat weblogic.servlet.internal.StubSecurityHelper$ServletServiceAction.run(StubSecurityHelper.java:227)"
					+ "\t\tat weblogic.servlet.internal.StubSecurityHelper.invokeServlet(StubSecurityHelper.java:125)"
					+ "\t\tat weblogic.servlet.internal.ServletStubImpl.execute(ServletStubImpl.java:292)"
					+ "\t\tat weblogic.servlet.internal.ServletStubImpl.execute(ServletStubImpl.java:175)"
					+ "\t\tat weblogic.servlet.internal.RequestDispatcherImpl.invokeServlet(RequestDispatcherImpl.java:502)"
					+ "\t\tat weblogic.servlet.internal.RequestDispatcherImpl.include(RequestDispatcherImpl.java:432)"
					+ "\t\tat com.pelmevel.yfc.ui.backend.servlets.BaseServlet.callJSP(BaseServlet.java:215)"
					+ "\t\tat com.pelmevel.yfc.ui.backend.servlets.ConsoleServlet.processRequest(ConsoleServlet.java:278)"
					+ "\t\tat com.pelmevel.yfc.ui.backend.servlets.BaseServlet.doPost(BaseServlet.java:267)"
					+ "\t\tat javax.servlet.http.HttpServlet.service(HttpServlet.java:727)"
					+ "\t\tat javax.servlet.http.HttpServlet.service(HttpServlet.java:820)"
					+ "\t\tat weblogic.servlet.internal.StubSecurityHelper$ServletServiceAction.run(StubSecurityHelper.java:227)"
					+ "\t\tat weblogic.servlet.internal.StubSecurityHelper.invokeServlet(StubSecurityHelper.java:125)"
					+ "\t\tat weblogic.servlet.internal.ServletStubImpl.execute(ServletStubImpl.java:292)"
					+ "\t\tat weblogic.servlet.internal.TailFilter.doFilter(TailFilter.java:26)"
					+ "\t\tat weblogic.servlet.internal.FilterChainImpl.doFilter(FilterChainImpl.java:42)"
					+ "\t\tat com.sterlingcommerce.security.dv.web.SCUIRequestValidatorFilter.doFilter(SCUIRequestValidatorFilter.java:30)"
					+ "\t\tat weblogic.servlet.internal.FilterChainImpl.doFilter(FilterChainImpl.java:42)"
					+ "\t\tat com.sterlingcommerce.security.dv.web.SCUISafeRequestFilter.doFilter(SCUISafeRequestFilter.java:40)"
					+ "\t\tat weblogic.servlet.internal.FilterChainImpl.doFilter(FilterChainImpl.java:42)"
					+ "\t\tat com.sterlingcommerce.woodstock.security.UserAuthenticationFilter.doFilter(UserAuthenticationFilter.java:103)"
					+ "\t\tat weblogic.servlet.internal.FilterChainImpl.doFilter(FilterChainImpl.java:42)"
					+ "\t\tat weblogic.servlet.internal.WebAppServletContext$ServletInvocationAction.run(WebAppServletContext.java:3496)"
					+ "\t\tat weblogic.security.acl.internal.AuthenticatedSubject.doAs(AuthenticatedSubject.java:321)"
					+ "\t\tat weblogic.security.service.SecurityManager.runAs(Unknown Source)"
					+ "\t\tat weblogic.servlet.internal.WebAppServletContext.securedExecute(WebAppServletContext.java:2180)"
					+ "\t\tat weblogic.servlet.internal.WebAppServletContext.execute(WebAppServletContext.java:2086)"
					+ "\t\tat weblogic.servlet.internal.ServletRequestImpl.run(ServletRequestImpl.java:1406)"
					+ "\t\tat weblogic.work.ExecuteThread.execute(ExecuteThread.java:201)"
					+ "\t\tat weblogic.work.ExecuteThread.run(ExecuteThread.java:173)"
					+ "\t</Stack>"
					+ "\t    </Error>"
					+ "\t</Errors>\t"
					).getDocument();
			// The returned document is discarded; with this sample the call throws before
			// returning anyway.
			catcher.checkForErrors(ctx, inXML);
		} catch(Exception e) {
			// The caught exception, including the YFCException thrown by checkForErrors, becomes
			// the cause of a new unchecked YFCException, so main needs no throws clause and the
			// original detail stays reachable through the cause.
			throw new YFCException(e);
		}
	}
	
	/**
	 * The method has exactly two outcomes. If the root is not named Errors, or it has no Error
	 * child, it returns the same Document object it was given. Otherwise it throws a YFCException
	 * and never returns. Callers can pass any document and treat a normal return as meaning no
	 * error report was found. The env parameter plays no part in either outcome.
	 */
	public Document checkForErrors(YFSEnvironment env, Document inXML) {
		// Wraps the W3C document in the YFC DOM so the element helpers below (getChildElement,
		// getChildren, getAttributes) can be used to read it.
		YFCElement rootElement = YFCDocument.getDocumentFor(inXML)
				.getDocumentElement();
		// The match is on the exact string Errors. A root named errors or Error fails this test,
		// so that document falls through to the plain return as if it held no errors.
		if (YFCObject.equals(rootElement.getNodeName(), "Errors")) {
			// Only one Error element is read. With the sample document the second Error, whose
			// description is "Error description not available", never reaches the exception.
			YFCElement errorElement = rootElement.getChildElement("Error");
			// An Errors root with no Error child is not an error: control skips to the return and
			// the document passes through unchanged.
			if (!YFCCommon.isVoid(errorElement)) {
				// Read as-is with no trimming, so an ErrorCode with leading or trailing spaces,
				// like the second sample error's, keeps them in the exception's code.
				String errorCode = errorElement.getAttribute("ErrorCode");
				String description = errorElement.getAttribute("ErrorDescription");
				// The exception is built from the raw code before anything else is attached, and
				// every later step adds to this one object.
				YFCException yex = new YFCException(errorCode);
				// A missing or blank description leaves the exception's description unset rather
				// than storing an empty string. For example, a value of three spaces trims to
				// length 0 and is skipped, while the first sample's long description is stored.
				if (description != null && description.trim().length() > 0) {
					yex.setErrorDescription(description);
				}
				// Copies every XML attribute of the Error element onto the exception except the
				// two already used above. For the first sample error this adds
				// ErrorRelatedMoreInfo and ErrorUniqueExceptionId. ErrorCode and ErrorDescription
				// are skipped so they are not stored a second time as plain attributes.
				Map<String, String> errorElementAttrs = errorElement
						.getAttributes();
				for (Map.Entry<String, String> errorElementAttr : errorElementAttrs
						.entrySet()) {
					// The comparison is exact and case-sensitive, so an attribute named errorcode
					// would still be copied.
					if (!errorElementAttr.getKey().equals("ErrorCode")
							&& !errorElementAttr.getKey().equals(
									"ErrorDescription")) {
						yex.setAttribute(errorElementAttr.getKey(),
								errorElementAttr.getValue());
					}
				}
				// Attribute children are applied after the element's own attributes. Any child
				// whose Name matches an element attribute is therefore set second. These children
				// are not filtered by name: in the first sample, the child named ErrorCode, with
				// its value " Carrier Integration failed " padded with spaces, is set as an
				// ordinary attribute even though the code was already used to build the exception.
				// Other children, such as Stack, are never read, so stack text does not reach the
				// exception.
				YFCIterable<YFCElement> attributeChildren = errorElement
						.getChildren("Attribute");
				for (YFCElement attribute : attributeChildren) {
					// A child without a Name is skipped because there is no key to store it under.
					// A child with a Name but no Value is still passed on, with whatever
					// getAttribute returned for Value.
					if (attribute.getAttribute("Name") != null) {
						yex.setAttribute(attribute.getAttribute("Name"),
								attribute.getAttribute("Value"));
					}
				}
				// Set after both copy loops, so this fixed value is the last one applied under
				// this key, even if the input carries an attribute or child with the same name.
				// Every exception thrown here carries this marker, which lets catchers tell these
				// failures apart from others by the attribute rather than by the free-text code.
				yex.setAttribute("SC_ERROR_DESCRIPTION",
						"EXTERNAL_SYSTEM_INTEGRATION_FAILURE");		
				// Thrown unchecked from a method that declares no throws clause. Callers that need
				// to inspect the code, description or attributes must catch YFCException around
				// the call.
				throw yex;
			}
		}
		// Reached only when no error report was found. The original object comes back, not a
		// modified copy, so callers can chain the call without changing how they handle the
		// document.
		return inXML;
	}
}
