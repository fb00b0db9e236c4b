package com.pelmevel.yfc.ui;

import com.pelmevel.yfc.ui.YFCBehavior.EventHandler;
import com.pelmevel.yfc.util.YFCException;

import java.awt.Component;
import java.awt.Container;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.EventObject;

import javax.swing.JButton;

/**
 * Binds a behaviour's event handlers to the components of a form. The component is the form's
 * field of the handler's name, else a component of that name inside the form (not inside an inner
 * form it holds); an action handler whose component the form does not hold gets a button of that
 * name on the form's tool bar. The listener is the one the component adds for the handler's kind
 * ("action" adds an ActionListener), and its method of the handler's listener method name calls
 * the behaviour's method with the event, off the event thread (YFCFrame.runInTurn). A handler the
 * behaviour names but does not define binds nothing: its component is left without a listener.
 */
public class YFCBehaviorBinder {

	private final YFCPanel panel;

	public YFCBehaviorBinder(YFCPanel panel) {
		this.panel = panel;
	}

	void bindHandlers(YFCBehavior behavior) {
		for (EventHandler handler : behavior.getEventHandlers()) {
			bindHandler(behavior, handler);
		}
	}

	public void bindHandler(final Object behavior, final EventHandler handler) {
		// Looked up first: without the method nothing is bound and no error is raised.
		final Method target = findMethod(behavior.getClass(), handler.getMethodName());
		if (target == null) {
			return;
		}
		Component component = findComponent(handler.getComponentName());
		if (component == null) {
			// Only an action handler gets a tool-bar button; other kinds with no component bind
			// nothing.
			if (!"action".equals(handler.getListenerType())) {
				return;
			}
			component = panel.getActionButton(handler.getComponentName());
			if (component == null) {
				component = panel.addActionButton(handler.getComponentName());
			}
		}
		// Only a JButton can be the default button; for other components the flag is ignored.
		if (handler.isDefaultButton() && component instanceof JButton) {
			panel.setDefaultButton((JButton) component);
		}
		String type = handler.getListenerType();
		// "treeWillExpand" gives addTreeWillExpandListener: the kind is the listener name with a
		// lower-case first letter.
		String addName = "add" + Character.toUpperCase(type.charAt(0)) + type.substring(1) + "Listener";
		Method add = null;
		for (Method m : component.getClass().getMethods()) {
			// The first public add method of the name with one interface parameter is used.
			if (m.getName().equals(addName) && m.getParameterTypes().length == 1 && m.getParameterTypes()[0].isInterface()) {
				add = m;
				break;
			}
		}
		if (add == null) {
			// A kind the component cannot listen for throws, unlike a missing behaviour method.
			throw new YFCException("YFC0005", component.getClass().getName() + " has no " + addName);
		}
		Class listenerType = add.getParameterTypes()[0];
		Object listener = Proxy.newProxyInstance(listenerType.getClassLoader(), new Class[] { listenerType },
				new InvocationHandler() {
					public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
						// The proxy answers Object methods itself, with identity equals and hash
						// code, so the component can find it again to remove it.
						if (method.getDeclaringClass() == Object.class) {
							if ("equals".equals(method.getName())) {
								return proxy == args[0];
							}
							return "hashCode".equals(method.getName()) ? System.identityHashCode(proxy) : toString();
						}
						// the events of the form showing its model are not the user's
						if (method.getName().equals(handler.getListenerMethod()) && !panel.isPopulating()) {
							// The listener method's event, or null for a method with no arguments.
							final Object event = args == null || args.length == 0 ? null : args[0];
							// The behaviour runs through runInTurn, and the listener returns null
							// at once.
							YFCFrame.runInTurn(() -> call(behavior, target, event));
						}
						return null;
					}
				});
		try {
			// Each call adds a new listener, so binding the same handler twice calls the behaviour
			// twice per event.
			add.invoke(component, listener);
		} catch (Exception ex) {
			throw new YFCException(ex);
		}
	}

	private Component findComponent(String name) {
		try {
			Field f = panel.getClass().getField(name);
			// A public form field of the name wins; one not holding a component falls back to the
			// search by name.
			Object value = f.get(panel);
			if (value instanceof Component) {
				return (Component) value;
			}
		} catch (NoSuchFieldException ex) {
			// looked up by component name below
		} catch (IllegalAccessException ex) {
			throw new YFCException(ex);
		}
		return findByName(panel, name);
	}

	/**
	 * Depth first, in component order; the first match wins.
	 */
	private static Component findByName(Container container, String name) {
		for (Component c : container.getComponents()) {
			if (name.equals(c.getName())) {
				return c;
			}
			// the inner forms placed in the form (and their tool bars) bind their own handlers
			if (c instanceof Container && !(c instanceof YFCPanel) && !(c instanceof YFCPanelContainer)) {
				Component found = findByName((Container) c, name);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	private static Method findMethod(Class cls, String name) {
		for (Class c = cls; c != null; c = c.getSuperclass()) {
			for (Method m : c.getDeclaredMethods()) {
				// Subclass methods come before superclass ones. Within one class the order of
				// getDeclaredMethods is not fixed, so overloads of the name make the choice
				// uncertain. setAccessible lets private handlers run.
				if (m.getName().equals(name) && m.getParameterTypes().length <= 1) {
					m.setAccessible(true);
					return m;
				}
			}
		}
		return null;
	}

	private void call(Object behavior, Method target, Object event) {
		try {
			if (target.getParameterTypes().length == 0) {
				target.invoke(behavior);
			} else {
				// A one-parameter handler gets the event only when it is an EventObject; any other
				// argument is passed as null.
				target.invoke(behavior, event instanceof EventObject || event == null ? event : null);
			}
		} catch (InvocationTargetException ex) {
			Throwable cause = ex.getCause();
			// A handler's exception is shown on the form; an Error is wrapped and thrown.
			if (cause instanceof Exception) {
				panel.displayException((Exception) cause);
			} else {
				throw new YFCException(cause);
			}
		} catch (IllegalAccessException ex) {
			throw new YFCException(ex);
		}
	}
}
