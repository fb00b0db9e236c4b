package com.pelmevel.yfc.ui;

import com.pelmevel.util.YFSServlet;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.ui.util.YFCUIUtils;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfc.util.YFCLocale;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.SecondaryLoop;
import java.awt.Toolkit;
import java.awt.event.MouseAdapter;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.function.BooleanSupplier;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

/**
 * The window the screens open in: forms are shown as tabs, docked beside them or in dialogs. It
 * creates forms from the screen registry (com/pelmevel/yfc/ui/YFCScreens.xml: the form and the
 * behaviour of each resource id) and runs the screens' calls to their back ends and APIs. A
 * screen's work (its opening and the handlers its behaviour binds) runs off the event thread, on
 * the screens' worker, one task at a time in the order the events came; the behaviours show their
 * dialogs on the event thread with SwingUtilities.invokeAndWait.
 */
public class YFCFrame extends JFrame {

	/** The screen registry, read once. */
	public static final String SCREENS = "com/pelmevel/yfc/ui/YFCScreens.xml";

	private static Map<String, YFCElement> screens;

	private final JTabbedPane tabs = new JTabbedPane();

	private final JPanel dock = new JPanel(new BorderLayout());

	private final JSplitPane split = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, tabs, dock);

	private final JLabel message = new JLabel(" ");

	private final JPanel sysTray = new JPanel(new FlowLayout(FlowLayout.RIGHT, 2, 0));

	private int blocked;

	/** The screens' work, in the order it came, and the thread that runs it. */
	private static final BlockingQueue<Runnable> work = new LinkedBlockingQueue<Runnable>();

	private static volatile Thread worker;

	/** How many tasks the worker is inside (a task that shows a dialog runs the next ones in it); 0 when idle. */
	private static volatile int working;

	public YFCFrame(String title) {
		super(title);
		setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		getContentPane().setLayout(new BorderLayout());
		dock.setVisible(false);
		// A resize weight of 1.0 gives all extra width to the tabs, so the docked form keeps its
		// width when the frame grows.
		split.setResizeWeight(1.0);
		getContentPane().add(split, BorderLayout.CENTER);
		JPanel status = new JPanel(new BorderLayout());
		status.add(message, BorderLayout.CENTER);
		status.add(sysTray, BorderLayout.EAST);
		getContentPane().add(status, BorderLayout.SOUTH);
		tabs.addChangeListener(e -> setDefaultButtonOf(tabs.getSelectedComponent()));
		// The glass pane needs a mouse listener to take the clicks while blockScreen shows it;
		// without one, clicks pass through to the components below.
		getGlassPane().addMouseListener(new MouseAdapter() {
		});
	}

	/** The configurator's frame (the first one open). */
	static YFCFrame getMainFrame() {
		for (Frame f : Frame.getFrames()) {
			if (f instanceof YFCFrame && f.isDisplayable()) {
				return (YFCFrame) f;
			}
		}
		return null;
	}

	/** The registry entry of a resource id, or null when it is not registered. */
	public static synchronized YFCElement getScreenDefinition(String resourceId) {
		// The registry is loaded on the first call, under the class lock. When no registry is
		// shipped, the map stays empty and every id is unregistered.
		if (screens == null) {
			screens = new HashMap<String, YFCElement>();
			InputStream in = YFCFrame.class.getClassLoader().getResourceAsStream(SCREENS);
			if (in != null) {
				try {
					YFCDocument doc = YFCDocument.parse(in);
					for (YFCElement screen : doc.getDocumentElement().getChildren("Screen")) {
						screens.put(screen.getAttribute("ResourceId"), screen);
					}
				} catch (Exception ex) {
					throw new YFCException(ex);
				} finally {
					try {
						in.close();
					} catch (java.io.IOException ex) {
						// nothing to release
					}
				}
			}
		}
		return resourceId == null ? null : screens.get(resourceId);
	}

	/**
	 * The behaviour of a form: the one its registry entry names, else the class named like the
	 * form with "Behavior" added in the package above its forms package, else a plain one.
	 */
	static YFCBehavior createBehavior(YFCPanel form) {
		YFCElement def = getScreenDefinition(form.getResourceId());
		String name = def == null ? null : def.getAttribute("Behavior");
		if (YFCObject.isVoid(name)) {
			String formClass = form.getClass().getName();
			int dot = formClass.lastIndexOf('.');
			// For example, a.b.forms.OrderForm gives a.b.OrderFormBehavior, and a.b.OrderForm
			// gives the same name.
			String pkg = formClass.substring(0, dot);
			if (pkg.endsWith(".forms")) {
				pkg = pkg.substring(0, pkg.length() - ".forms".length());
			}
			name = pkg + "." + formClass.substring(dot + 1) + "Behavior";
		}
		// Only a missing class falls back to the plain behaviour. A class that is there but cannot
		// be made, or is not a YFCBehavior, fails the call.
		try {
			return (YFCBehavior) Class.forName(name).getDeclaredConstructor().newInstance();
		} catch (ClassNotFoundException ex) {
			return new YFCBehavior();
		} catch (Exception ex) {
			throw new YFCException(ex);
		}
	}

	public static String getString(String key) {
		return YFCUIUtils.getString(key);
	}

	/** The icon at the class-path location given, or null when none is shipped there. */
	public ImageIcon getIcon(String path) {
		java.net.URL url = path == null ? null : YFCFrame.class.getClassLoader().getResource(path.startsWith("/") ? path.substring(1) : path);
		return url == null ? null : new ImageIcon(url);
	}

	public YFCLocale getYFCLocale() {
		return YFCLocale.getDefaultLocale();
	}

	/**
	 * Creates and initialises the form of a resource id (or of a form class name) with the input
	 * given.
	 */
	public YFCPanel newForm(String resourceId, Object input) {
		YFCElement def = getScreenDefinition(resourceId);
		// An id with no registry entry is taken as the form's class name.
		String formClass = def == null ? resourceId : def.getAttribute("Form");
		YFCPanel form;
		try {
			form = (YFCPanel) Class.forName(formClass).getDeclaredConstructor().newInstance();
		} catch (ClassNotFoundException ex) {
			throw new YFCException(ex, "YFC0006", "Screen " + resourceId + " is not registered");
		} catch (Exception ex) {
			throw new YFCException(ex);
		}
		form.setResourceId(resourceId);
		form.setFrame(this);
		// Only a behaviour the registry names is set here; otherwise init creates one by the
		// naming rule.
		if (def != null && !YFCObject.isVoid(def.getAttribute("Behavior"))) {
			form.setBehavior(createBehavior(form));
		}
		if (def != null && !YFCObject.isVoid(def.getAttribute("Title"))) {
			form.setTitle(getString(def.getAttribute("Title")));
		}
		form.init(input);
		return form;
	}

	/** Shows the form as a tab of the frame. */
	public void showForm(YFCPanel form) {
		String title = YFCObject.isVoid(form.getTitle()) ? getString(form.getResourceId()) : form.getTitle();
		tabs.addTab(title, form.getDisplayComponent());
		tabs.setSelectedIndex(tabs.getTabCount() - 1);
		setDefaultButtonOf(tabs.getSelectedComponent());
	}

	/** Shows the form docked beside the tabs. */
	public void dockForm(YFCPanel form) {
		dock.removeAll();
		dock.add(form.getDisplayComponent(), BorderLayout.CENTER);
		dock.setVisible(true);
		resetDockedWindow();
		dock.revalidate();
	}

	public void minimizeDockedWindow() {
		split.setDividerLocation(1.0);
	}

	public void resetDockedWindow() {
		// 0.6 gives the tabs 60% of the split's width and the docked form the rest;
		// minimizeDockedWindow's 1.0 gives the tabs all of it.
		split.setDividerLocation(0.6);
	}

	/** Shows the form in a modal dialog; returns when the dialog is closed. */
	public void showDialog(YFCPanel form) {
		JDialog dialog = new JDialog(this, form.getTitle(), true);
		dialog.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		dialog.getContentPane().add(form.getDisplayComponent());
		dialog.getRootPane().setDefaultButton(form.getDefaultButton());
		dialog.pack();
		dialog.setLocationRelativeTo(this);
		showModal(dialog);
	}

	/**
	 * Shows the modal dialog and returns once it is closed. On the worker, the event thread shows it
	 * and the worker goes on with the work that comes meanwhile, the dialog's own handlers among it.
	 */
	public static void showModal(final JDialog dialog) {
		if (Thread.currentThread() != worker) {
			dialog.setVisible(true);
			return;
		}
		final boolean[] closed = new boolean[1];
		SwingUtilities.invokeLater(() -> {
			try {
				dialog.setVisible(true);
			} finally {
				// The marker goes in even when showing fails, so the worker's inner loop always
				// ends. It is queued after any handlers the dialog queued, so those run first.
				work.add(() -> closed[0] = true);
			}
		});
		// The worker keeps running queued tasks while it waits. Waiting idle would hold back the
		// dialog's own handlers, which are queued behind this task.
		runWork(() -> closed[0]);
	}

	/**
	 * Runs a screen's task off the event thread: called on it, the task goes to the worker, after
	 * the tasks that came before it; called off it, the task runs at once.
	 */
	static void runInTurn(Runnable task) {
		if (!SwingUtilities.isEventDispatchThread()) {
			task.run();
			return;
		}
		synchronized (work) {
			if (worker == null) {
				// The worker is made with the first task, under the queue's lock so only one
				// starts. It never stops taking work, and as a daemon it does not keep the JVM
				// running.
				worker = new Thread(() -> runWork(() -> false), "YFCFrame-worker");
				worker.setDaemon(true);
				worker.start();
			}
		}
		work.add(task);
	}

	/**
	 * Runs a form's opening off the event thread and returns (or throws) as it does. Called on the
	 * event thread, the worker runs it (or, while the worker is busy, and so perhaps waiting for
	 * this very event, a thread of its own), and the event thread goes on painting and showing what
	 * the opening asks it to until it ends.
	 */
	static void runAndWait(final Runnable task) {
		if (!SwingUtilities.isEventDispatchThread()) {
			task.run();
			return;
		}
		// The secondary loop keeps the event thread dispatching while it waits, so the opening can
		// show dialogs and the frame keeps painting.
		final SecondaryLoop loop = Toolkit.getDefaultToolkit().getSystemEventQueue().createSecondaryLoop();
		final Throwable[] failure = new Throwable[1];
		Runnable run = () -> {
			try {
				task.run();
			} catch (RuntimeException | Error ex) {
				failure[0] = ex;
			} finally {
				SwingUtilities.invokeLater(loop::exit); // taken by the event thread once in the loop
			}
		};
		// While the worker is inside a task, that task may be waiting on this very event thread
		// (as with invokeAndWait). Queued behind it, the opening would never run, so it gets a
		// thread of its own.
		if (working > 0) {
			new Thread(run, "YFCFrame-opening").start();
		} else {
			runInTurn(run);
		}
		loop.enter();
		// The opening's failure is thrown again on the calling thread, as if it had run there;
		// checked exceptions cannot reach here.
		if (failure[0] instanceof Error) {
			throw (Error) failure[0];
		} else if (failure[0] != null) {
			throw (RuntimeException) failure[0];
		}
	}

	/** Runs the worker's tasks in turn until done holds; a task's failure is reported as the thread's own. */
	private static void runWork(BooleanSupplier done) {
		// done is checked before each take. In showModal the marker task sets it, and tasks queued
		// after the marker stay for the outer loop.
		while (!done.getAsBoolean()) {
			Runnable task;
			try {
				task = work.take();
			} catch (InterruptedException ex) {
				return;
			}
			// Only the worker thread changes the count, so ++ and -- do not race; volatile lets
			// the event thread read it.
			working++;
			try {
				task.run();
			} catch (RuntimeException | Error ex) {
				// The failure is reported, not thrown, so one failing task does not end the worker
				// and the tasks after it still run.
				Thread.currentThread().getUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), ex);
			} finally {
				working--;
			}
		}
	}

	/** Closes the form of the selected tab. */
	public void closeForm() {
		int i = tabs.getSelectedIndex();
		if (i >= 0) {
			tabs.removeTabAt(i);
		}
	}

	/** Whether the component shows the form itself (the form, or the panel of it and its tool bar). */
	private static boolean shows(Component c, YFCPanel form) {
		// A form with a tool bar is shown inside a wrapper panel, which is its parent. The null
		// check keeps a form with no parent from matching a null component.
		return c == form || (form.getParent() == c && c != null);
	}

	/** Closes the tab or the docked place that shows the form; false when it is in neither. */
	boolean closeForm(YFCPanel form) {
		for (int i = 0; i < tabs.getTabCount(); i++) {
			if (shows(tabs.getComponentAt(i), form)) {
				tabs.removeTabAt(i);
				return true;
			}
		}
		if (dock.getComponentCount() > 0 && shows(dock.getComponent(0), form)) {
			dock.removeAll();
			dock.setVisible(false);
			split.revalidate();
			return true;
		}
		return false;
	}

	/** Gives the tab that holds the form the title. */
	void retitle(YFCPanel form, String title) {
		for (int i = 0; i < tabs.getTabCount(); i++) {
			if (shows(tabs.getComponentAt(i), form)) {
				tabs.setTitleAt(i, title);
			}
		}
	}

	/** The open form of the unique key, or null. */
	public YFCPanel getForm(String uniqueKey) {
		YFCPanel found = findForm(tabs, uniqueKey);
		return found != null ? found : findForm(dock, uniqueKey);
	}

	private static YFCPanel findForm(Container c, String uniqueKey) {
		for (Component child : c.getComponents()) {
			if (child instanceof YFCPanel && uniqueKey != null && uniqueKey.equals(((YFCPanel) child).getUniqueKey())) {
				return (YFCPanel) child;
			}
			if (child instanceof Container) {
				YFCPanel found = findForm((Container) child, uniqueKey);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	private void setDefaultButtonOf(Component c) {
		YFCPanel form = c instanceof YFCPanel ? (YFCPanel) c : null;
		if (form == null && c instanceof Container) {
			for (Component child : ((Container) c).getComponents()) {
				if (child instanceof YFCPanel) {
					form = (YFCPanel) child;
				}
			}
		}
		getRootPane().setDefaultButton(form == null ? null : form.getDefaultButton());
	}

	/**
	 * Runs a back-end call: "/yantra/entities/&lt;Entity&gt;/&lt;action&gt;" runs that entity API, a back end
	 * class name (after the base URL) runs its method.
	 */
	public YFCDocument post(String url, String method, YFCDocument input) {
		return YFSServlet.invoke(url, method, input);
	}

	/** What the back ends' class names follow in the URLs the screens build: none, as they run here. */
	public String getBaseURL() {
		return "";
	}

	/** Shows the wait cursor and holds the input until releaseScreen. */
	public void blockScreen() {
		// A counter, so nested block and release pairs hold the screen until the outermost
		// release; releases beyond the blocks are ignored.
		if (blocked++ == 0) {
			getGlassPane().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			getGlassPane().setVisible(true);
		}
	}

	public void releaseScreen() {
		if (blocked > 0 && --blocked == 0) {
			getGlassPane().setVisible(false);
			getGlassPane().setCursor(Cursor.getDefaultCursor());
		}
	}

	/** Runs the task off the event thread with the screen held until it ends. */
	public void runInBackground(final Runnable task) {
		blockScreen();
		Thread t = new Thread(new Runnable() {
			public void run() {
				try {
					task.run();
				} finally {
					// The screen is released on the event thread, where the counter and the glass
					// pane are otherwise used.
					SwingUtilities.invokeLater(new Runnable() {
						public void run() {
							releaseScreen();
						}
					});
				}
			}
		}, "YFCFrame-background");
		t.setDaemon(true);
		t.start();
	}

	public void popupError(String text) {
		JOptionPane.showMessageDialog(this, text, getString("Error"), JOptionPane.ERROR_MESSAGE);
	}

	/** Shows the text in the status bar. */
	public void setMessage(String text) {
		// A single space keeps the label's height when there is no message.
		message.setText(YFCObject.isVoid(text) ? " " : text);
	}

	/** Adds the component to the right end of the status bar. */
	public void addToSysTray(JComponent component) {
		sysTray.add(component);
		sysTray.revalidate();
	}
}
