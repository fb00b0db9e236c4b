package com.pelmevel.ycp.core.ue;

import com.pelmevel.interop.japi.YIFClientFactory;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.japi.YFSEnvironment;
import com.pelmevel.yfs.japi.YFSUserExitException;
import com.sterlingcommerce.woodstock.util.frame.Manager;

import org.w3c.dom.Document;

import java.io.Reader;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Semaphore;

/**
 * The base of the user exit proxies: a proxy calls the implementation (actualInstance) or the
 * flow configured for the user exit, and around the call marks the context as being in the user
 * exit, limits how many calls of the exit run at once and turns the exit's failures into errors
 * of the caller (handleException).
 */
public class YCPUEDefaultImpl
{
	/**
	 * The implementation the proxy calls.
	 */
	protected Object actualInstance;

	/**
	 * Whether the configured flow (flowName) is run instead of the implementation.
	 */
	protected boolean useFlow;

	protected String flowName;

	/**
	 * Whether a failure of the exit is raised as an error with the default error code.
	 */
	protected boolean handleException;

	private String sDefaultErrorCode;

	/**
	 * One semaphore per exit name, shared by all proxies. Its size is fixed when it is first
	 * created.
	 */
	private static final Map<String, Semaphore> limits = new ConcurrentHashMap<String, Semaphore>();

	/**
	 * A stack per thread, so nested exits release their holds in reverse order.
	 */
	private static final ThreadLocal<Deque<Semaphore>> heldLimit = new ThreadLocal<Deque<Semaphore>>();

	/**
	 * The proxies of the modules; a user exit is called through the one that implements its
	 * interface.
	 */
	private static final String[] PROXY_CLASSES = { "com.pelmevel.omp.api.OMPUserExitProxy",
			"com.pelmevel.ysc.api.YSCUserExitProxy", "com.pelmevel.ypm.api.YPMUserExitProxy",
			"com.pelmevel.vas.api.VASUserExitProxy", "com.pelmevel.ycm.api.YCMUserExitProxy",
			"com.pelmevel.ydm.api.YDMUserExitProxy" };

	/**
	 * The user exit implementation inside the proxy of its module, or the implementation itself
	 * when no proxy implements any of its interfaces.
	 */
	public static Object getProxy(Object oImpl)
	{
		// When several proxies match, the order of PROXY_CLASSES decides. A proxy class that
		// cannot be loaded is skipped.
		for (String sProxy : PROXY_CLASSES) {
			Class<?> proxyClass;
			try {
				proxyClass = Class.forName(sProxy);
			} catch (ClassNotFoundException ex) {
				continue;
			}
			for (Class<?> c = oImpl.getClass(); c != null; c = c.getSuperclass()) {
				for (Class<?> ue : c.getInterfaces()) {
					// True when the proxy implements the exit's interface, found on the
					// implementation's class or any superclass.
					if (ue.isAssignableFrom(proxyClass)) {
						try {
							// The proxy needs a no-argument constructor; a reflection failure
							// becomes a YFCException.
							YCPUEDefaultImpl proxy = (YCPUEDefaultImpl) proxyClass.getDeclaredConstructor().newInstance();
							proxy.actualInstance = oImpl;
							return proxy;
						} catch (ReflectiveOperationException ex) {
							throw new YFCException(ex);
						}
					}
				}
			}
		}
		return oImpl;
	}

	public void setHandleException(boolean handleException)
	{
		this.handleException = handleException;
	}

	/**
	 * The error code a failure of the exit is reported with.
	 */
	public void setDefaultErrorCode(String sErrorCode)
	{
		this.sDefaultErrorCode = sErrorCode;
		// Setting a code also turns handling on.
		this.handleException = true;
	}

	/**
	 * Marks the context as running the user exit and returns what it was running before.
	 */
	protected Object preserveStatePreUE(YFSEnvironment env, String sUserExitName)
	{
		if (!(env instanceof YFSContext)) {
			return null;
		}
		YFSContext oCtx = (YFSContext) env;
		// The state is {call type, call name}; restoreStatePostUE expects exactly this shape.
		String[] state = new String[] { oCtx.getCallType(), oCtx.getCallName() };
		oCtx.setCallType("UE");
		oCtx.setCallName(sUserExitName);
		return state;
	}

	protected void restoreStatePostUE(YFSEnvironment env, Object state)
	{
		// A null state, returned for a plain YFSEnvironment, restores nothing.
		if (env instanceof YFSContext && state instanceof String[]) {
			((YFSContext) env).setCallType(((String[]) state)[0]);
			((YFSContext) env).setCallName(((String[]) state)[1]);
		}
	}

	/**
	 * Waits until fewer calls of the exit run than the property "NAME.maxConcurrentInvocations"
	 * allows (no limit when it is not set); releaseLock ends the wait's hold.
	 */
	protected void handleLimitedInvocation(YFSEnvironment env, String sUserExitName)
	{
		// The default 0, or a negative value, means no limit and no hold is pushed.
		int iMax = Manager.getIntProperty("yfs", sUserExitName + ".maxConcurrentInvocations", 0);
		if (iMax <= 0) {
			return;
		}
		// iMax is used only when the semaphore is first created; a later property change does not
		// resize it.
		Semaphore oLimit = limits.computeIfAbsent(sUserExitName, k -> new Semaphore(iMax));
		try {
			oLimit.acquire();
		} catch (InterruptedException ex) {
			// Restores the interrupt flag before failing.
			Thread.currentThread().interrupt();
			throw new YFCException(ex);
		}
		Deque<Semaphore> oHeld = heldLimit.get();
		if (oHeld == null) {
			oHeld = new ArrayDeque<Semaphore>();
			heldLimit.set(oHeld);
		}
		oHeld.push(oLimit);
	}

	protected void releaseLock(YFSEnvironment env)
	{
		// Pops this thread's most recent hold. Call it only after a handleLimitedInvocation that
		// pushed one.
		Deque<Semaphore> oHeld = heldLimit.get();
		if (oHeld != null) {
			Semaphore oLimit = oHeld.pop();
			if (oHeld.isEmpty()) {
				// The thread-local is removed once it is empty, so pooled threads keep no deque.
				heldLimit.remove();
			}
			oLimit.release();
		}
	}

	protected Document invokeFlow(YFSEnvironment env, Document inDoc)
	{
		try {
			return YIFClientFactory.getInstance().getLocalApi().executeFlow(env, flowName, inDoc);
		} catch (RuntimeException ex) {
			throw ex;
		} catch (Exception ex) {
			throw new YFCException(ex);
		}
	}

	/**
	 * The exit's failure as an error of the caller, with the default error code when one is set.
	 */
	protected YFCException getUserExitException(Exception e)
	{
		String sErrorCode = sDefaultErrorCode;
		// A default error code takes precedence over the exit's own code.
		if (sErrorCode == null && e instanceof YFSUserExitException) {
			sErrorCode = ((YFSUserExitException) e).getErrorCode();
		}
		YFCException ex = new YFCException(e, sErrorCode);
		if (actualInstance != null) {
			ex.setAttribute("UserExit", actualInstance.getClass().getName());
		}
		return ex;
	}

	/**
	 * The call for the trace: the exit's name with its arguments.
	 */
	protected String getString(String sName, String[] argTypes, Object[] args)
	{
		StringBuilder sb = new StringBuilder(sName).append('(');
		for (int i = 0; args != null && i < args.length; i++) {
			if (i > 0) {
				sb.append(", ");
			}
			// For example ("beforeX", {"env","doc"}, {e, d}) gives "beforeX(env=..., doc=<XML>)".
			// A missing type leaves the value alone.
			sb.append(argTypes != null && i < argTypes.length ? argTypes[i] + "=" : "").append(getString(args[i]));
		}
		return sb.append(')').toString();
	}

	/**
	 * A value for the trace: a document as its XML; a reader is left unread.
	 */
	protected String getString(Object o)
	{
		if (o instanceof Document) {
			return YFCDocument.getDocumentFor((Document) o).getString();
		}
		if (o instanceof Reader) {
			// Only the reader's class name is shown, so the trace does not consume the reader.
			return o.getClass().getName();
		}
		return String.valueOf(o);
	}
}
