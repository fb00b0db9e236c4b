package com.pelmevel.util;

import com.pelmevel.interop.japi.YIFClientFactory;
import com.pelmevel.interop.services.api.DefaultApiRepository;
import com.pelmevel.shared.dbclasses.YFS_OrganizationDBHome;
import com.pelmevel.shared.dbi.YFS_Organization;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.ycp.core.YCPContext;
import com.pelmevel.ycp.core.YCPEntityApi;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.log.YFCLogRegistry;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfc.util.YFCLocale;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.w3c.dom.Document;

/**
 * The base of the screens' back ends. A back end is a class whose public methods take the input
 * document and return the output document; it runs in a context opened for the call, reads and
 * writes through the APIs (invokeAPI) and has its work committed when the method returns.
 * <p>
 * Over HTTP a back end answers "POST &lt;its path&gt;?method=&lt;name&gt;" with the input XML as the body
 * and the output XML as the response, for the user the servlet container authenticated, else for
 * DEFAULT_USER; the plain YFSServlet mapped over a path answers for every back end, by the path
 * after it. In the configurator's own process the
 * frame calls {@link #invoke} with the same target it would post to: a back end's class name, or
 * "/yantra/entities/&lt;Entity&gt;/&lt;action&gt;", which runs the API "&lt;action&gt;&lt;Entity&gt;".
 */
public class YFSServlet extends HttpServlet {

	/** The user the calls run for when none is named: -Dpelmevel.userId, else "admin". */
	public static final String DEFAULT_USER = System.getProperty("pelmevel.userId", "admin");

	private static final String ENTITY_PATH = "/yantra/entities/";

	private static final ThreadLocal<YFSContext> contexts = new ThreadLocal<YFSContext>();

	/**
	 * Serves a call. This back end answers for itself; the plain YFSServlet, mapped over a whole
	 * path, answers for the back end its path names (as the frame's calls do).
	 */
	@Override
	protected void doPost(HttpServletRequest req, HttpServletResponse resp) throws ServletException, IOException {
		// The body is read before the parameters, which then come from the query string alone.
		YFCDocument input;
		InputStream in = req.getInputStream();
		try {
			String body = new String(in.readAllBytes(), "UTF-8");
			input = YFCObject.isVoid(body.trim()) ? YFCDocument.createDocument("Input") : YFCDocument.getDocumentFor(body);
		} finally {
			in.close();
		}
		String method = req.getParameter("method");
		String userId = req.getRemoteUser();
		if (YFCObject.isVoid(userId)) {
			userId = DEFAULT_USER;
		}
		YFCDocument output;
		try {
			if (getClass() == YFSServlet.class) {
				String path = req.getPathInfo() == null ? req.getServletPath() : req.getPathInfo();
				output = invoke(path, method, input, userId);
			} else {
				output = call(this, method, input, userId);
			}
			resp.setStatus(HttpServletResponse.SC_OK);
		} catch (YFCException ex) {
			output = ex.getXML();
			resp.setStatus(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
		}
		resp.setContentType("text/xml;charset=UTF-8");
		resp.getWriter().write(output == null ? "" : output.getString());
	}

	/**
	 * Runs a back-end method, or an entity API, in a context of its own for the default user.
	 */
	public static YFCDocument invoke(String target, String method, YFCDocument input) {
		return invoke(target, method, input, DEFAULT_USER);
	}

	private static YFCDocument invoke(String target, String method, YFCDocument input, String userId) {
		String path = target == null ? "" : target.trim();
		int entityPathStart = path.indexOf(ENTITY_PATH);
		if (entityPathStart >= 0) {
			// "/yantra/entities/Organization/get" runs getOrganization; doubled slashes are passed over.
			String[] steps = path.substring(entityPathStart + ENTITY_PATH.length()).replaceAll("/+", "/").split("/");
			if (steps.length < 2) {
				throw new YFCException("YFC0004", "No entity action in " + target);
			}
			return call(new YFSServlet(), steps[1] + steps[0], input, userId);
		}
		// A base URL in front of the class name (".../com.pelmevel...API") is passed over.
		String className = path.substring(path.lastIndexOf('/') + 1);
		Object backend;
		try {
			backend = Class.forName(className).getDeclaredConstructor().newInstance();
		} catch (Exception ex) {
			throw new YFCException(ex, "YFC0004", "No back end " + className);
		}
		return call(backend, method, input, userId);
	}

	/**
	 * Calls the method on the back end (or, when the back end is the plain servlet, the API of
	 * that name) in a new context, committed when it returns and rolled back when it fails.
	 */
	private static YFCDocument call(Object backend, String method, YFCDocument input, String userId) {
		YFSContext outer = contexts.get();
		YCPContext ctx = new YCPContext(userId, "YFSServlet");
		contexts.set(ctx);
		try {
			YFCDocument output;
			if (backend.getClass() == YFSServlet.class) {
				output = ((YFSServlet) backend).invokeAPI(method, input);
			} else {
				Method m = backend.getClass().getMethod(method, YFCDocument.class);
				YFCLogRegistry.add("API", method); // a back end's method is the API being called, as the local API registers it
				Object out;
				try {
					out = m.invoke(backend, input);
				} finally {
					YFCLogRegistry.remove("API", method);
				}
				output = out instanceof YFCDocument ? (YFCDocument) out : YFCDocument.createDocument(input.getDocumentElement().getNodeName());
			}
			ctx.commit();
			return output;
		} catch (InvocationTargetException ex) {
			ctx.rollback();
			Throwable cause = ex.getCause();
			throw cause instanceof YFCException ? (YFCException) cause : new YFCException(cause);
		} catch (NoSuchMethodException ex) {
			ctx.rollback();
			throw new YFCException(ex, "YFC0004", "No method " + method + " on " + backend.getClass().getName());
		} catch (IllegalAccessException ex) {
			ctx.rollback();
			throw new YFCException(ex);
		} catch (RuntimeException ex) {
			ctx.rollback();
			throw ex instanceof YFCException ? ex : new YFCException(ex);
		} finally {
			ctx.close();
			contexts.set(outer);
		}
	}

	/** The context of the call being served. */
	public YFSContext getContext() {
		return contexts.get();
	}

	public YFCLocale getLocale() {
		YFSContext ctx = getContext();
		YFCLocale locale = ctx == null ? null : ctx.getYFCLocale();
		return locale == null ? YFCLocale.getDefaultLocale() : locale;
	}

	/**
	 * Whether the user of the call belongs to the hub organization (the one flagged
	 * IS_HUB_ORGANIZATION); a user of no organization administers the installation and counts as
	 * the hub's.
	 */
	public boolean isHubUser() {
		YFSContext ctx = getContext();
		String orgCode = ctx == null ? null : ctx.getOrganizationCode();
		if (YFCObject.isVoid(orgCode)) {
			return true;
		}
		PLTQueryBuilder oPLT = new PLTQueryBuilder();
		oPLT.appendWHERE().appendString("IS_HUB_ORGANIZATION", "=", "Y");
		YFS_Organization hub = YFS_OrganizationDBHome.getInstance().selectWithWhere(ctx, oPLT);
		return hub != null && orgCode.equals(hub.getOrganization_Code());
	}

	/**
	 * Runs an API in the context of the call: a registered API through the local API, any other
	 * name (getOrganization, listRegion...) as an entity API.
	 */
	public YFCDocument invokeAPI(String apiName, YFCDocument input) {
		YFSContext ctx = getContext();
		try {
			if (DefaultApiRepository.getApiMap().containsKey(apiName)) {
				Document out = YIFClientFactory.getInstance().getLocalApi().invoke(ctx, apiName, input.getDocument());
				return out == null ? null : YFCDocument.getDocumentFor(out);
			}
			return YCPEntityApi.getInstance().invoke(ctx, apiName, input);
		} catch (YFCException ex) {
			throw ex;
		} catch (Exception ex) {
			throw new YFCException(ex);
		}
	}
}
