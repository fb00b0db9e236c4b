package com.pelmevel.app.config;

import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.ui.YFCFrame;
import com.pelmevel.yfc.ui.YFCPanel;
import com.pelmevel.yfc.ui.util.YFCConfigInitializer;
import com.pelmevel.yfc.ui.util.YFCUIUtils;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.japi.util.YFSInitializer;

import java.awt.Dimension;
import java.io.File;
import java.io.InputStream;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.ServiceLoader;

import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

/**
 * The configurator: the frame the screens open in. Started with a screen (a resource id of the
 * screen registry, or a form class name) and the XML file of the input to open it on:
 * <pre>
 * java com.pelmevel.app.config.YantraConfigMain [-pca &lt;module code&gt;] &lt;screen&gt; [&lt;input.xml&gt;]
 * </pre>
 * The modules' config initializers (META-INF/services/com.pelmevel.yfc.ui.util.YFCConfigInitializer)
 * run once the frame is up, before the screen opens. The application menu is what the registry lists as &lt;Menu Description="" ResourceKey=""/&gt;.
 */
public class YantraConfigMain extends YFCFrame {

	private final String pcaModuleCode;

	private final Map<String, YFCElement> applicationMenu = new LinkedHashMap<String, YFCElement>();

	public YantraConfigMain(String pcaModuleCode) {
		super(YFCUIUtils.getString("Configurator"));
		this.pcaModuleCode = pcaModuleCode;
		setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);
		setPreferredSize(new Dimension(1024, 720));
		// A missing screens resource leaves the menu empty; one that fails to parse stops
		// construction with a YFCException.
		InputStream in = YantraConfigMain.class.getClassLoader().getResourceAsStream(SCREENS);
		if (in != null) {
			try {
				// Insertion-ordered, so the menu keeps the registry's order; a second Menu with
				// the same Description replaces the first's element but keeps its place.
				for (YFCElement menu : YFCDocument.parse(in).getDocumentElement().getChildren("Menu")) {
					applicationMenu.put(menu.getAttribute("Description"), menu);
				}
			} catch (Exception ex) {
				throw new YFCException(ex);
			}
		}
	}

	/** The application menu: each entry's description and its element (ResourceKey: the screen it opens). */
	public Map getApplicationMenuComponents() {
		return applicationMenu;
	}

	/** The module of the configuration accelerator the configurator was started for, or null. */
	public String getPCAModuleCode() {
		return pcaModuleCode;
	}

	/** Opens the screen on the input and shows it. */
	public YFCPanel open(String screen, YFCElement input) {
		YFCPanel form = newForm(screen, input);
		if (YFCObject.isVoid(form.getTitle())) {
			// An untitled form takes the text after the last dot of the screen name, so
			// a.b.OrderForm looks up OrderForm; a name with no dot is used whole.
			form.setTitle(getString(screen.substring(screen.lastIndexOf('.') + 1)));
		}
		showForm(form);
		return form;
	}

	/**
	 * Opens the screen on the input; when it cannot open (the error of its call, a refusal of a
	 * library it needs, a fault of its code), shows why and closes the frame. False when it did
	 * not open.
	 */
	public boolean openOrExplain(String screen, YFCElement input) {
		try {
			open(screen, input);
			return true;
		} catch (YFCException ex) {
			// With a description the popup shows "code: description", otherwise just the
			// exception's message.
			String description = ex.getAttribute("ErrorDescription");
			popupError(YFCObject.isVoid(description) ? ex.getMessage() : ex.getLastErrorCode() + ": " + description);
		} catch (RuntimeException | Error ex) {
			// Walks to the innermost cause, stopping at a cause that is its own cause so the loop
			// ends.
			Throwable cause = ex;
			while (cause.getCause() != null && cause.getCause() != cause) {
				cause = cause.getCause();
			}
			// A cause without a message shows its class and toString instead.
			popupError(cause.getMessage() == null ? cause.toString() : cause.getMessage());
		}
		// Every failure closes the frame; main then exits with status 1.
		dispose();
		return false;
	}

	public static void main(String[] args) throws Exception {
		String pca = null;
		int i = 0;
		// -pca is only taken as a flag when its value follows it; the screen is then the third
		// argument.
		if (args.length > 1 && "-pca".equals(args[0])) {
			pca = args[1];
			i = 2;
		}
		// No screen given: usage, exit status 2.
		if (args.length <= i) {
			System.err.println("usage: YantraConfigMain [-pca <module code>] <screen> [<input.xml>]");
			System.exit(2);
		}
		final String screen = args[i];
		// Without an input file the screen opens on an empty Input element.
		final YFCElement input = args.length > i + 1 ? YFCDocument.getDocumentFor(new File(args[i + 1])).getDocumentElement()
				: YFCDocument.createDocument("Input").getDocumentElement();
		final String pcaModuleCode = pca;
		// One-element array so the Swing-thread runnable can hand back its result; it is read only
		// after invokeAndWait returns.
		final boolean[] opened = new boolean[1];
		// Initialized before any frame exists.
		YFSInitializer.initialize();
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				YantraConfigMain frame = new YantraConfigMain(pcaModuleCode);
				frame.pack();
				frame.setLocationRelativeTo(null);
				frame.setVisible(true);
				// Initializers run after the frame is visible and before the screen opens; a
				// YFCException from one is shown and the rest still run, while any other exception
				// escapes invokeAndWait and ends main.
				for (YFCConfigInitializer initializer : ServiceLoader.load(YFCConfigInitializer.class)) {
					try {
						initializer.initialize();
					} catch (YFCException ex) {
						frame.popupError(ex.getMessage());
					}
				}
				opened[0] = frame.openOrExplain(screen, input);
			}
		});
		if (!opened[0]) {
			System.exit(1);
		}
	}
}
