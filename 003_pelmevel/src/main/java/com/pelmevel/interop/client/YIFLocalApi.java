package com.pelmevel.interop.client;

import com.pelmevel.interop.japi.YIFApi;
import com.pelmevel.interop.japi.YIFCustomApi;
import com.pelmevel.interop.services.api.ApiRepository;
import com.pelmevel.interop.services.api.DefaultApiRepository;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.ycp.core.YCPContext;
import com.pelmevel.yfc.dblayer.YFCEntityDBHome;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.log.YFCLogRegistry;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.japi.YFSEnvironment;
import com.pelmevel.yfs.japi.YFSException;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Properties;

import org.w3c.dom.Document;

/**
 * The API client of this process. An API name resolves through the API repository to a class
 * and a method taking (YFSEnvironment, Document), called on a new instance of the class. The
 * call runs in the caller's environment and transaction: committing is the caller's part.
 * <p>
 * A flow (service) is a row of YFS_FLOW; its CONFIG_XML lists the steps, run in order, each one
 * taking the output of the one before (or the same input when a step returns nothing):
 * <pre>
 * &lt;Flow&gt;
 *   &lt;Step ApiName="getOrderDetails"/&gt;
 *   &lt;Step ClassName="..." MethodName="..."&gt;&lt;Property Name="" Value=""/&gt;&lt;/Step&gt;
 * &lt;/Flow&gt;
 * </pre>
 * A step class that is a YIFCustomApi gets the step's properties before it is called.
 */
public class YIFLocalApi implements YIFApi {

	private static YFCLogCategory cat = YFCLogCategory.instance(YIFLocalApi.class);

	private final ApiRepository repository = new DefaultApiRepository();

	public YFSEnvironment createEnvironment(Document environmentDoc) throws YFSException {
		YFCElement root = YFCDocument.getDocumentFor(environmentDoc).getDocumentElement();
		return new YCPContext(root.getAttribute("userId"), root.getAttribute("progId"));
	}

	public Document invoke(YFSEnvironment env, String apiName, Document input) throws YFSException {
		Class apiClass = repository.resolveClassName(apiName);
		String methodName = repository.resolveMethodName(apiName);
		// The outermost call names the API and its input on the context for the code it runs, and
		// takes a Template child off the input as the API's template.
		YFSContext ctx = env instanceof YFSContext ? (YFSContext) env : null;
		// Outermost means a YFSContext with no APIInfoHolder yet; a nested invoke finds one set
		// and leaves the template and API info alone.
		boolean outermost = ctx != null && ctx.getAPIInfoHolder() == null;
		YFCElement template = outermost ? YFCDocument.getDocumentFor(input).getDocumentElement().getChildElement("Template") : null;
		// Kept so a template already set for this API comes back once this call ends.
		Document previousTemplate = template != null ? ctx.getApiTemplate(apiName) : null;
		if (template != null) {
			// Removed even when empty, so the API never sees it; only the first child element
			// becomes the template, so <Template><Order/></Template> sets Order.
			template.getParentNode().removeChild(template);
			if (template.getFirstChildElement() != null) {
				YFCDocument templateDoc = YFCDocument.createDocument();
				templateDoc.appendChild(templateDoc.importNode(template.getFirstChildElement(), true));
				ctx.setApiTemplate(apiName, templateDoc.getDocument());
			}
		}
		if (outermost) {
			ctx.setAPIInfoHolder(new YFSContext.APIInfoHolder(apiName, YFCDocument.getDocumentFor(input)));
			ctx.setCallName(apiName);
		}
		// The timer and log entry are undone in finally, on failure as well.
		cat.beginTimer(apiName);
		YFCLogRegistry.add("API", apiName);
		try {
			return call(apiClass, methodName, env, input, null);
		} finally {
			YFCLogRegistry.remove("API", apiName);
			cat.endTimer(apiName);
			// Clears, then restores any earlier template, so this call's template never outlives
			// it.
			if (template != null) {
				ctx.clearApiTemplate(apiName);
				if (previousTemplate != null) {
					ctx.setApiTemplate(apiName, previousTemplate);
				}
			}
			if (outermost) {
				// Cleared so the next call on this context counts as outermost again.
				ctx.setAPIInfoHolder(null);
				ctx.setCallName(null);
			}
		}
	}

	public Document executeFlow(YFSEnvironment env, String flowName, Document input) throws YFSException {
		// An environment that is not a YFSContext fails here with ClassCastException.
		YFCElement flow = getFlowConfig((YFSContext) env, flowName);
		Document doc = input;
		for (YFCElement step : flow.getChildren("Step")) {
			Document out;
			// ApiName wins when a step has both ApiName and ClassName.
			if (!YFCCommon.isVoid(step.getAttribute("ApiName"))) {
				out = invoke(env, step.getAttribute("ApiName"), doc);
			} else {
				Properties properties = new Properties();
				for (YFCElement property : step.getChildren("Property")) {
					// A Property without Value gets an empty string; a repeated Name keeps the
					// last.
					properties.setProperty(property.getAttribute("Name"), property.getAttribute("Value", ""));
				}
				try {
					// Class steps call straight through, skipping invoke's template, timer and log
					// handling.
					out = call(Class.forName(step.getAttribute("ClassName")), step.getAttribute("MethodName"), env, doc, properties);
				} catch (ClassNotFoundException ex) {
					throw toYFSException(ex);
				}
			}
			// A null output hands the step's own input to the next step; with no steps the input
			// comes back unchanged.
			if (out != null) {
				doc = out;
			}
		}
		return doc;
	}

	public Document getTransactionList(YFSEnvironment env, Document input) throws YFSException {
		return invoke(env, "getTransactionList", input);
	}

	public Document getShipNodeList(YFSEnvironment env, Document input) throws YFSException {
		return invoke(env, "getShipNodeList", input);
	}

	private Document call(Class cls, String methodName, YFSEnvironment env, Document input, Properties properties) throws YFSException {
		try {
			// A new instance per call, so the class needs an accessible no-argument constructor.
			Object target = cls.getDeclaredConstructor().newInstance();
			// Properties reach only a YIFCustomApi, before its method runs; invoke passes none.
			if (properties != null && target instanceof YIFCustomApi) {
				((YIFCustomApi) target).setProperties(properties);
			}
			// getMethod: the method must be public and take exactly (YFSEnvironment, Document).
			Method method = cls.getMethod(methodName, YFSEnvironment.class, Document.class);
			return (Document) method.invoke(target, env, input);
		} catch (NoSuchMethodException ex) {
			// A registered name whose class has no such method is refused as an unknown API.
			throw toYFSException(new YFCException("YCP0229", methodName));
		} catch (InvocationTargetException ex) {
			// Unwrapped so the API's own exception, not the reflection wrapper, is reported.
			throw toYFSException(ex.getCause());
		} catch (Exception ex) {
			throw toYFSException(ex);
		}
	}

	/**
	 * The definition of the flow, from the CONFIG_XML of its YFS_FLOW row.
	 */
	private YFCElement getFlowConfig(YFSContext ctx, String flowName) throws YFSException {
		String configXml = null;
		try {
			PreparedStatement ps = ctx.getConnectionForTable("YFS_FLOW").prepareStatement("SELECT CONFIG_XML FROM YFS_FLOW WHERE FLOW_NAME = ?");
			try {
				ps.setString(1, flowName);
				ResultSet rs = ps.executeQuery();
				// Only the first matching row is read.
				if (rs.next()) {
					configXml = rs.getString(1);
				}
			} finally {
				YFCEntityDBHome.closeStatement(ps);
			}
		} catch (SQLException ex) {
			throw toYFSException(YFCEntityDBHome.getYFCException(ctx, ex, ctx.getDBType(), null));
		}
		// No row and an empty CONFIG_XML both end in YIF10001 with the flow name.
		if (YFCCommon.isVoid(configXml)) {
			YFCException ex = new YFCException("YIF10001", "Flow not found");
			ex.setAttribute("FlowName", flowName);
			throw toYFSException(ex);
		}
		return YFCDocument.getDocumentFor(configXml).getDocumentElement();
	}

	private static YFSException toYFSException(Throwable t) {
		// A YFSException passes through unchanged; anything else is wrapped with its error XML,
		// keeping the original as cause.
		if (t instanceof YFSException) {
			return (YFSException) t;
		}
		YFCException ex = t instanceof YFCException ? (YFCException) t : new YFCException(t);
		YFSException yfsEx = new YFSException(ex.getXMLErrorBuf());
		yfsEx.initCause(t);
		return yfsEx;
	}
}
