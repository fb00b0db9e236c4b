/*
 * Builds a Swing question form from a QuestionList XML element and keeps an AnswerSet XML model
 * that the generated components are bound to. The constructor walks the question tree. Each
 * Question becomes a titled group panel, a checkbox, a combo box, radio buttons, a text area or a
 * text field, placed on a GridBagLayout grid with a label column and two control columns. An
 * answer option that carries its own QuestionList gets a hidden child panel, built by the same
 * recursion. One shared ItemListener shows that panel when its owner is selected and seeds initial
 * answers, or hides it and blanks its answers in the model. Components carry their binding path
 * and extra data as client properties, which the listener reads back.
 */
package com.pelmevel.ycp.sharedui.questionseditor;

import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.ui.util.YFCUIUtils;
import com.pelmevel.yfc.util.YFCCommon;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

/**
 * One instance holds the answer model, the shared listener and the root panel for one form, and
 * all building happens inside the constructor.
 */
public class YCPQuestionEditorUtils {

	public static final String XML_INPUT_ROOT = "XMLInputRoot";
	public static final String SCREEN_TITLE = "ScreenTitle";

	private YFCElement currentAnswersElement = YFCDocument.createDocument("AnswerSet").getDocumentElement(); 
	
	/**
	 * A single instance is attached to every checkbox, combo box and radio button that owns a
	 * dependent panel. It finds the panel through client properties on the event source.
	 */
	private ItemListener dependentQuestionListener; // shows/hides the panels of dependent questions
	/**
	 * Cleared only when a displayQuestionList call returns, so nested lists built during the first
	 * top-level call still see it set. It only chooses the starting insets, and each question
	 * branch sets its own insets before adding anything.
	 */
	private boolean isFirstLevel = true;
	/**
	 * Receives the top-level questions. They are added with GridBagConstraints, so the panel needs
	 * a GridBagLayout for the positions to take effect.
	 */
	private JPanel rootPanel = null;
	
	public YCPQuestionEditorUtils(YFCElement inputRootElem, JPanel inputRootPanel) {
		super();
		// The listener must exist before building starts, because the create methods attach it to
		// components as they make them.
		if (null == dependentQuestionListener) {
			dependentQuestionListener = createDependentQuestionsListener();
		}
		// Set before createUIComponents, which adds the top-level questions to this panel.
		rootPanel = inputRootPanel;
		createUIComponents(inputRootElem);
	}

	/**
	 * Returns the field itself, so answers written later by the listener appear in the element the
	 * caller already holds.
	 */
	public YFCElement getCurrentAnswersElement() {
		return currentAnswersElement;
	}
	
	// ----------------------------
	// -- QUESTIONS AND ANSWERS -- 
	// ----------------------------
	
	private void createUIComponents(YFCElement inputElem) {
	
		// ------------------------------------
		// -- Question List (Required, 0..1) --
		// ------------------------------------

		YFCElement questionListElem = inputElem.getChildElement("QuestionList");
		// When the QuestionList is missing or has no child nodes, nothing is built and the root
		// panel is left untouched.
		if ((null != questionListElem) && (questionListElem.hasChildNodes())) {
			displayQuestionList(questionListElem, rootPanel, false);
		}

	}
	
	/**
	 * Places each Question child of the list on its own rows of addToPanel and skips other node
	 * names. Each call uses a fresh GridBagConstraints, so a nested panel counts its rows on its
	 * own. The create methods move this call's gridy forward for any extra rows they add, so the
	 * next question's gridy++ lands below them. isDependentQuestions only changes insets.
	 */
	private void displayQuestionList(YFCElement questionListElem, JPanel addToPanel, boolean isDependentQuestions) {
		
		GridBagConstraints gbcComponent = new GridBagConstraints(); // re-used to position the components
		gbcComponent.gridx = 0;
		// gridy is incremented before each question is placed, so the first question sits on row
		// 1.
		gbcComponent.gridy = 0;
		gbcComponent.gridwidth = 1;
		gbcComponent.fill = GridBagConstraints.BOTH;
		gbcComponent.weightx = 1.0;
		gbcComponent.weighty = 0.0;
		if (isFirstLevel) {
			gbcComponent.insets = new Insets(5,5,0,5);
		}
		Iterator i = questionListElem.getChildren();
		while (i.hasNext()) {
			// -------------------------------
			// -- Question (Required, 0..n) --
			// -------------------------------
			YFCElement singleQuestionElem = (YFCElement) i.next();
			// only handle QUESTION
			if (YFCObject.equals("Question", singleQuestionElem.getNodeName())) {
				if (singleQuestionElem.getBooleanAttribute("IsGroup")) {
					// -----------------------
					// -- Question is Group --
					// -----------------------
					gbcComponent.gridx = 0;
					gbcComponent.gridy++;
					// A group spans all three columns: the label column plus the two control
					// columns.
					gbcComponent.gridwidth = 3;
					gbcComponent.fill = GridBagConstraints.BOTH;
					gbcComponent.weightx = 1.0;
					gbcComponent.weighty = 0.0;
					gbcComponent.insets = new Insets(5,5,0,5);
					// The group panel recurses with isDependentQuestions false, so its questions
					// keep the regular indents.
					displayQuestionGroup(singleQuestionElem, addToPanel, gbcComponent);
				} else {
					// ---------------------------
					// -- Question is a Regular --
					// ---------------------------
					gbcComponent.gridx = 0;
					gbcComponent.gridy++;
					gbcComponent.weighty = 0.0;
					// Dependent questions already sit inside an indented panel, so they drop the
					// left and right insets.
					if (! isDependentQuestions) {
						gbcComponent.insets = new Insets(5,5,0,5);
					} else {
						gbcComponent.insets = new Insets(5,0,0,0);
					}
					// Any value other than the four names handled below, including a missing
					// attribute, falls through to a text field.
					String answerType = singleQuestionElem.getAttribute("DisplayControlType");
					if (YFCObject.equals("CHECKBOX", answerType)) {
						// A checkbox shows the question text itself, so it takes the full width
						// instead of a label plus a control.
						gbcComponent.gridwidth = 3;
						gbcComponent.fill = GridBagConstraints.BOTH;
						gbcComponent.weightx = 1.0;
						createCheckBox(singleQuestionElem, gbcComponent, addToPanel);
					} else if (YFCObject.equals("DROPDOWN", answerType)) {
						// createLabel resets gridwidth to 1 and the insets to the label insets.
						// The combo box then takes columns 1 and 2.
						createLabel(singleQuestionElem, gbcComponent, addToPanel, isDependentQuestions);
						gbcComponent.gridx++;
						gbcComponent.gridwidth = 2;
						gbcComponent.fill = GridBagConstraints.BOTH;
						gbcComponent.weightx = 1.0;
						createComboBox(singleQuestionElem, gbcComponent, addToPanel);
					} else if (YFCObject.equals("RADIO_BUTTON", answerType)) {
						createLabel(singleQuestionElem, gbcComponent, addToPanel, isDependentQuestions);
						// No gridx++ here, because createRadioButtons starts from the label's
						// gridx of 0 and advances it itself.
						createRadioButtons(addToPanel, gbcComponent, singleQuestionElem);
					} else if (YFCObject.equals("TEXT_AREA", answerType)) {
						JLabel newLabel = createLabel(singleQuestionElem, gbcComponent, addToPanel, isDependentQuestions);
						// createTextArea advances gridx and places the scroll pane in columns 1
						// and 2 itself.
						createTextArea(singleQuestionElem, newLabel, gbcComponent, addToPanel);
					} else {
						/* for anything other than TEXT_AREA, CHECKBOX, RADIO_BUTTON, DROPDOWN add a text box */
						JLabel newLabel = createLabel(singleQuestionElem, gbcComponent, addToPanel, isDependentQuestions);
						gbcComponent.gridx++;
						gbcComponent.gridwidth = 2;
						// HORIZONTAL fill keeps the text field at its preferred height inside the
						// row.
						gbcComponent.fill = GridBagConstraints.HORIZONTAL;
						gbcComponent.weightx = 1.0;
						JTextField newTextField = createTextField(singleQuestionElem, newLabel);
						// The text field is added here because createTextField only builds and
						// binds it and does not place it.
						addToPanel.add(newTextField, gbcComponent);
					}
				}
			}
		}
		isFirstLevel = false;

	}
	
	/**
	 * Adds a titled panel with its own GridBagLayout at the caller's constraints, then builds the
	 * group's questions inside it by recursion.
	 */
	private void displayQuestionGroup(YFCElement questionGroupElem, JPanel addToPanel, GridBagConstraints gridBagConst) {

		// ---------------------------------------
		// -- Question is a group - label/title --
		// ---------------------------------------
		JPanel pnlGroup = new JPanel();
		// QuestionText goes through getString before it becomes the border title, just as label
		// and checkbox texts do.
		pnlGroup.setBorder(new TitledBorder(getString(questionGroupElem.getAttribute("QuestionText"))));
		pnlGroup.setLayout(new GridBagLayout());
		addToPanel.add(pnlGroup, gridBagConst);

		// -----------------------------------------
		// -- Question List (Required, 0..1) in QuestionGroup --
		// -----------------------------------------
		YFCElement questionListElem = questionGroupElem.getChildElement("QuestionList");
		if ((null != questionListElem) && (questionListElem.hasChildNodes())) {
			displayQuestionList(questionListElem, pnlGroup, false); // recursively display questions in Group
		}

	}

	// ---------------------
	// -- Binding Methods --
	// ---------------------

	private String getQuestionElementBinding(YFCElement questionElem) { // using questionKey
		// For QuestionKey 42 this gives q_42. Two questions with the same key get the same binding
		// name.
		return "q_"+questionElem.getAttribute("QuestionKey");
	}

	/**
	 * Names the component with the full XML path and keeps the short binding for
	 * blankOutDependentAnswers. It then fills the matching model element and returns it for the
	 * caller to extend.
	 */
	private YFCElement bindComponent(JComponent componentToBind, YFCElement questionElem) {
		String questionBinding = getQuestionElementBinding(questionElem);
		// For q_42 this gives xml:/AnswerSet/q_42/@Answer. bindComboBox later cuts this name at
		// /@Answer, so the suffix must stay as it is.
		String fullBinding = "xml:/AnswerSet/"+questionBinding+"/@Answer";
		componentToBind.setName(fullBinding);
		componentToBind.putClientProperty("YCPQuestionBinding", questionBinding);
		// -----------------
		/* bind to model */
		YFCElement modelQuestionElem = currentAnswersElement.getChildElement(questionBinding, true);
		// A given AnswerValue always wins. Otherwise only a checkbox without a
		// ParentAnswerOptionKey is preset to N. Dependent checkboxes get N later, through
		// YCPQuestionInitialValue, when their panel is shown.
		if (! YFCObject.isVoid(questionElem.getAttribute("AnswerValue"))) { // if answer value set, set it in model
			modelQuestionElem.setAttribute("Answer", questionElem.getAttribute("AnswerValue"));
		} else if ((componentToBind instanceof JCheckBox) && (YFCCommon.isVoid(questionElem.getAttribute("ParentAnswerOptionKey")))) { 
			modelQuestionElem.setAttribute("Answer", "N"); // use N as default for a checkbox without a parent answer option
		}
		// -----------------
		modelQuestionElem.setAttribute("QuestionID", questionElem.getAttribute("QuestionID"));
		return modelQuestionElem;
	}

	private void bindComboBox(JComboBox comboToBind, YFCElement questionElem) {
		YFCElement modelQuestionElem = bindComponent(comboToBind, questionElem);
		String comboBinding = comboToBind.getName();
		// For the name xml:/AnswerSet/q_42/@Answer the prefix is xml:/AnswerSet/q_42, so listName
		// becomes xml:/AnswerSet/q_42/AnswerOptionList@AnswerOption.
		String bindingPrefix = comboBinding.substring(0, comboBinding.indexOf("/@Answer"));
		// -------------------------------------------------------------
		/* get AnswerOptionList model element if it is available, then */
		/* put in the combo box element it's binding */
		String listName = bindingPrefix+"/AnswerOptionList@AnswerOption";
		comboToBind.putClientProperty("YFCXMLBinding.listName", listName);
		// Names the attributes holding each option's value and display text. getComboValue reads
		// the selection back through the same code attribute.
		comboToBind.putClientProperty("YFCXMLBinding.codeAttribute", "AnswerOptionValue");
		comboToBind.putClientProperty("YFCXMLBinding.descriptionAttribute", "Description");
		YFCElement answerOptionList = questionElem.getChildElement("AnswerOptionList", true);
		// Imports the question's AnswerOptionList under the model question element, which is the
		// location listName points at.
		modelQuestionElem.importNode(answerOptionList);
		// -------------------------------------------------------------
	}
	
	/**
	 * Every radio of one question binds to the same model element. radioValue holds the answer
	 * value that selecting this radio stands for.
	 */
	private void bindRadioButton(JRadioButton radioToBind, YFCElement questionElem, YFCElement answerElem) {
		bindComponent(radioToBind, questionElem);
		radioToBind.putClientProperty("YFCXMLBinding.radioValue", answerElem.getAttribute("AnswerOptionValue"));
		// The group name is the shared binding path, so all radios of one question carry the same
		// group name.
		radioToBind.putClientProperty("YFCXMLBinding.radioGroup", radioToBind.getName());
	}

	// -------------------------------------
	// -- General UI Component Generators --
	// -------------------------------------

	private JLabel createLabel(YFCElement questionElem, GridBagConstraints gbcComponent, JPanel addToPanel, boolean isDependentQuestions) {
		// Places the label in the caller's column with no horizontal weight, so spare width goes
		// to the controls beside it.
		JLabel newLabel = new JLabel();
		newLabel.setText(getString(questionElem.getAttribute("QuestionText")));
		Color oldColor = newLabel.getForeground(); // save original color to restore it when an error is cleared
		// clearError reads this property back to restore the label's color.
		newLabel.putClientProperty("YCPQuestionsOriginalColor", oldColor);
		gbcComponent.gridwidth = 1;
		gbcComponent.fill = GridBagConstraints.BOTH;
		gbcComponent.weightx = 0.0;
		gbcComponent.insets = getLabelInsets(isDependentQuestions);
		addToPanel.add(newLabel, gbcComponent);
		return newLabel;
	}
	
	Insets regularLabelInsets = new Insets(5,5,0,5);
	/**
	 * Shared Insets instances: getLabelInsets returns one of these two objects for every label.
	 */
	Insets dependentQuestionLabelInsets = new Insets(5,0,0,5); // dependent questions get no left indent
	
	private Insets getLabelInsets (boolean isDependentQuestions) {
		if (isDependentQuestions) {
			return dependentQuestionLabelInsets;
		} else {
			return regularLabelInsets;
		}
	}
	
	/**
	 * Builds and binds a text field but leaves placing it to the caller. The DataType attribute is
	 * mapped to a binding data type name.
	 */
	private JTextField createTextField(YFCElement questionElem, JLabel associatedLabel) {

		JTextField newField = new JTextField();
		String dataType = questionElem.getAttribute("DataType");
		// Only DECIMAL and INTEGER get their own names. Any other or missing DataType falls back
		// to Text-100.
		if (YFCObject.equals(dataType, "DECIMAL")) {
			dataType = "PriorityWithDecimal";
		} else if (YFCObject.equals(dataType, "INTEGER")) {
			dataType = "Priority";
		} else {
			dataType = "Text-100";
		}
		newField.putClientProperty("YFCXMLBinding.dataType", dataType);
		if (null != associatedLabel) {
			// clearError can only reset a label stored here. Among the controls built in this
			// class, only text fields store one.
			newField.putClientProperty("YFCXMLBinding.associatedLabel", associatedLabel);
		}
		bindComponent(newField, questionElem);
		return newField;

	}
	
	private JCheckBox createCheckBox(YFCElement questionElem, GridBagConstraints gbcComponent, JPanel addToPanel) {

		JCheckBox newCheckBox = new JCheckBox(getString(questionElem.getAttribute("QuestionText")));
		// LEADING puts the question text before the box.
		newCheckBox.setHorizontalTextPosition(AbstractButton.LEADING);
		bindComponent(newCheckBox, questionElem);
		// When this checkbox sits in a dependent panel that is being shown, this N is written to
		// the model if no answer is there yet.
		newCheckBox.putClientProperty("YCPQuestionInitialValue", "N");
		addToPanel.add(newCheckBox, gbcComponent);
		
		// Each option with a non-empty QuestionList gets a hidden panel on a new row below the
		// checkbox, in columns 1 and 2.
		YFCElement answerOptionListElem = questionElem.getChildElement("AnswerOptionList", true);
		Iterator i = answerOptionListElem.getChildren();
		while (i.hasNext()) {
			// ----------------------------------------
			// -- AnswerOption (Required, 0..1) --
			// ----------------------------------------
			YFCElement singleAnswerElem = (YFCElement) i.next();
			// only handle ANSWER OPTION 
			if (YFCObject.equals("AnswerOption", singleAnswerElem.getNodeName())) {
				// -----------------------------------------
				// -- Question List (Required, 0..1) in AnswerOption --
				// -----------------------------------------
				YFCElement questionListElem = singleAnswerElem.getChildElement("QuestionList");
				if ((null != questionListElem) && (questionListElem.hasChildNodes())) {
					// if question list elem exists, add a hidden panel shown by the checkbox
					JPanel pnlChildQuestions = new JPanel();
					gbcComponent.gridy++;
					gbcComponent.gridx = 1;
					gbcComponent.gridwidth = 2;
					gbcComponent.fill = GridBagConstraints.BOTH;
					gbcComponent.weightx = 1.0;
					addToPanel.add(pnlChildQuestions, gbcComponent);
					pnlChildQuestions.setLayout(new GridBagLayout());
					pnlChildQuestions.setVisible(false);
					// The checkbox keeps one panel under this key, and the listener shows that
					// panel while the box is checked.
					newCheckBox.putClientProperty("QuestionEditorPanelToShow", pnlChildQuestions);
					newCheckBox.addItemListener(dependentQuestionListener);
					// -------------------------------------------------------------------
					/* recurse to display the answer's list of questions */
					displayQuestionList(questionListElem, pnlChildQuestions, true); // recursively display questions of the Answer
				}
			}

		}
		
		return newCheckBox;

	}
		
	private JComboBox createComboBox(YFCElement questionElem, GridBagConstraints gbcComponent, JPanel addToPanel) {

		// Keyed by AnswerOptionValue. A repeated value keeps only the panel put last.
		Map valueToPanelMap = new HashMap(); // to be added in Combo
		JComboBox newComboBox = new JComboBox();
		bindComboBox(newComboBox, questionElem);
		// The combo box is added at the caller's constraints before any dependent rows, so it
		// stays on the same row as its label.
		addToPanel.add(newComboBox, gbcComponent);
		
		// -------------------------------------
		// -- AnswerOptionList (Required, 0..1) --
		// -------------------------------------
		YFCElement answerOptionListElem = questionElem.getChildElement("AnswerOptionList", true);
		Iterator i = answerOptionListElem.getChildren();
		while (i.hasNext()) {
			// ----------------------------------------
			// -- AnswerOption (Required, 0..n) --
			// ----------------------------------------
			YFCElement singleAnswerElem = (YFCElement) i.next();
			if (YFCObject.equals("AnswerOption", singleAnswerElem.getNodeName())) {
				// -----------------------------------------
				// -- Question List (Required, 0..1) in AnswerOption --
				// -----------------------------------------
				YFCElement questionListElem = singleAnswerElem.getChildElement("QuestionList");
				if ((null != questionListElem) && (questionListElem.hasChildNodes())) {
					// if question list elem exists, put in collection
					JPanel pnlChildQuestions = new JPanel();
					// Each option's panel gets its own row below the combo box, spanning columns 1
					// and 2.
					gbcComponent.gridy++;
					gbcComponent.gridx = 1;
					gbcComponent.gridwidth = 2;
					gbcComponent.fill = GridBagConstraints.BOTH;
					gbcComponent.weightx = 1.0;
					addToPanel.add(pnlChildQuestions, gbcComponent);
					pnlChildQuestions.setLayout(new GridBagLayout());
					pnlChildQuestions.setVisible(false);
					valueToPanelMap.put(singleAnswerElem.getAttribute("AnswerOptionValue"), pnlChildQuestions);
					// -------------------------------------------------------------------
					/* a new panel for each answer option */
					/* recurse to display the answer's list of questions */
					displayQuestionList(questionListElem, pnlChildQuestions, true); // recursively display questions of the Answer
				}
			}

		}
		
		// Stored after the loop, once every panel exists. The listener does nothing for a combo
		// box without this map.
		newComboBox.putClientProperty("QuestionEditorPanelMap", valueToPanelMap);
		newComboBox.addItemListener(dependentQuestionListener);
		
		return newComboBox;

	}
		
	/**
	 * Lays radios out two per row in columns 1 and 2, to the right of the label. It collects the
	 * dependent panels and adds them only after the last radio.
	 */
	private void createRadioButtons(JPanel addToPanel, GridBagConstraints gbcComponent, YFCElement questionElem) {
		
		ArrayList dependentPanels = new ArrayList();
		// While isVoid reports this value as empty, the next option's AnswerOptionValue is taken.
		// From then on, every later radio gets that value as its initial value.
		String firstAnswerOption = "";
		
		// -------------------------------------
		// -- AnswerOptionList (Required, 0..1) --
		// -------------------------------------
		YFCElement answerOptionListElem = questionElem.getChildElement("AnswerOptionList", true);
		Iterator i = answerOptionListElem.getChildren();
		while (i.hasNext()) {
			// ----------------------------------------
			// -- AnswerOption (Required, 0..n) --
			// ----------------------------------------
			YFCElement singleAnswerElem = (YFCElement) i.next();
			if (YFCObject.equals("AnswerOption", singleAnswerElem.getNodeName())) {
				if (YFCObject.isVoid(firstAnswerOption)) {
					firstAnswerOption = singleAnswerElem.getAttribute("AnswerOptionValue");
				}
				JRadioButton newRadio = new JRadioButton(getString(singleAnswerElem.getAttribute("Description")));
				bindRadioButton(newRadio, questionElem, singleAnswerElem);
				// All radios of the question carry the first option's value.
				// blankOutDependentAnswers writes it into an empty answer when the enclosing
				// dependent panel is shown.
				newRadio.putClientProperty("YCPQuestionInitialValue", firstAnswerOption);
				gbcComponent.gridx++;
				// Example: the label is at gridx 0. The first radio goes to 1 and the second to 2.
				// The third would land on 3, so it wraps to the next row at column 1.
				if (gbcComponent.gridx == 3) {
					gbcComponent.gridy++;
					gbcComponent.gridx = 1;
				}
				gbcComponent.gridwidth = 1;
				gbcComponent.fill = GridBagConstraints.BOTH;
				gbcComponent.weightx = 1.0;
				addToPanel.add(newRadio, gbcComponent);
				
				// -----------------------------------------
				// -- Question List (Required, 0..1) in AnswerOption --
				// -----------------------------------------
				YFCElement questionListElem = singleAnswerElem.getChildElement("QuestionList");
				if ((null != questionListElem) && (questionListElem.hasChildNodes())) {
					// if question list elem exists, put in collection
					JPanel pnlChildQuestions = new JPanel();
					pnlChildQuestions.setLayout(new GridBagLayout());
					pnlChildQuestions.setVisible(false);
					// Panels are only collected here so the radios stay on consecutive rows. They
					// are placed after the loop.
					dependentPanels.add(pnlChildQuestions);
					newRadio.putClientProperty("QuestionEditorPanelToShow", pnlChildQuestions);
					// Only radios that own a panel get the listener.
					newRadio.addItemListener(dependentQuestionListener);
					// -------------------------------------------------------------------
					/* a new panel for each answer option */
					/* recurse to display the answer's list of questions */
					displayQuestionList(questionListElem, pnlChildQuestions, true); // recursively display questions of the Answer
				}
			}

		}
		
		// -- end of getting each of the answer options
		Iterator i1 = dependentPanels.iterator();
		while (i1.hasNext()) {
			JPanel singlePanel = (JPanel) i1.next();
			// Each collected panel gets its own row under the radios, in option order.
			gbcComponent.gridy++;
			gbcComponent.gridx = 1;
			gbcComponent.gridwidth = 2;
			gbcComponent.fill = GridBagConstraints.BOTH;
			gbcComponent.weightx = 1.0;
			addToPanel.add(singlePanel, gbcComponent);
		}
	}

	/**
	 * Wraps a three-row text area in a scroll pane and places the pane in columns 1 and 2, next to
	 * the label. It returns the area itself.
	 */
	private JTextArea createTextArea(YFCElement questionElem, JLabel associatedLabel, GridBagConstraints gbcComponent, JPanel addToPanel) {

		JTextArea newField = new JTextArea();
		JScrollPane spArea = new JScrollPane();
		newField.setWrapStyleWord(true);
		newField.setRows(3);
		spArea.setViewportView(newField);
		// The text area is bound, not the scroll pane. blankOutDependentAnswers still reaches it
		// by recursing through the scroll pane's children.
		bindComponent(newField, questionElem);
		gbcComponent.gridx++;
		gbcComponent.gridwidth = 2;
		// gridheight is set explicitly so the pane takes exactly one row.
		gbcComponent.gridheight = 1;
		gbcComponent.fill = GridBagConstraints.BOTH;
		gbcComponent.weightx = 1.0;
		addToPanel.add(spArea, gbcComponent);
		return newField;

	}

	// ---------------------------------------
	// -- Listener for Inner Question Panel --
	// ---------------------------------------

	/**
	 * When a radio button, checkbox or combo value that owns a dependent question panel is selected, show that panel.
	 * When it is deselected, hide the panel and blank out its answers.
	 * @return the listener toggling the dependent question panels
	 */
	public ItemListener createDependentQuestionsListener() {
		ItemListener questionsListener = new ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent e) {
				Object actionComponent = e.getSource();
				if (actionComponent instanceof JRadioButton) {
					JRadioButton actionRadio = (JRadioButton) actionComponent;
					JPanel dependentPanel = (JPanel) actionRadio.getClientProperty("QuestionEditorPanelToShow");
					// On selection the panel is shown, and empty answers inside it get their
					// initial values. Answers already given are kept.
					if (actionRadio.isSelected() && null != dependentPanel) {
						dependentPanel.setVisible(true);
						blankOutDependentAnswers(dependentPanel, true);
					} else {
						// A radio without a dependent panel is ignored in both branches.
						if (null != dependentPanel) {
							dependentPanel.setVisible(false);
							blankOutDependentAnswers(dependentPanel, false);
						}
					}
				} else if (actionComponent instanceof JComboBox) {
					JComboBox actionCombo = (JComboBox) actionComponent;
					Map valueToPanelMap = (Map) actionCombo.getClientProperty("QuestionEditorPanelMap");
					// Swing fires one item event for the deselected item and another for the newly
					// selected one. Both runs read the current selection, so they leave the same
					// result.
					if (null != valueToPanelMap) {
						// figure out the current value selected
						String currentSelection = getComboValue(actionCombo);
						Iterator i = valueToPanelMap.keySet().iterator();
						while (i.hasNext()) {
							String singleKey = (String) i.next();
							JPanel singlePanel = (JPanel) valueToPanelMap.get(singleKey);
							if (null != singlePanel) {
								// Example: with keys A and B and B selected, panel A is hidden and
								// blanked while panel B is shown and seeded. A selection that
								// matches no key hides every panel.
								if (YFCObject.equals(singleKey, currentSelection)) {
									singlePanel.setVisible(true);
									blankOutDependentAnswers(singlePanel, true);
								} else {
									singlePanel.setVisible(false);
									blankOutDependentAnswers(singlePanel, false);
								}
							}
						}
					}
				} else if (actionComponent instanceof JCheckBox) {
					JCheckBox actionCheckBox = (JCheckBox) actionComponent;
					JPanel dependentPanel = (JPanel) actionCheckBox.getClientProperty("QuestionEditorPanelToShow");
					// Same handling as for a radio button: checked shows and seeds the panel,
					// unchecked hides and blanks it.
					if (actionCheckBox.isSelected() && null != dependentPanel) {
						dependentPanel.setVisible(true);
						blankOutDependentAnswers(dependentPanel, true);
					} else {
						if (null != dependentPanel) {
							dependentPanel.setVisible(false);
							blankOutDependentAnswers(dependentPanel, false);
						}
					}
				}
			}
		};
		return questionsListener;
	}	
	/**
	 * Walks every descendant of the container. Only components with a YCPQuestionBinding, set by
	 * bindComponent, touch the model. Labels and panels are just passed through.
	 */
	private void blankOutDependentAnswers(Container comp, boolean setInitialValue) { // recurse to find all components and blank them out
		Component[] comps = comp.getComponents();
		JComponent oneComp = null;
		for (int i = 0; i < comps.length; i++) {
			if (comps[i] instanceof JComponent) {
				// ------
				oneComp = (JComponent) comps[i];
				String questionBinding = (String) oneComp.getClientProperty("YCPQuestionBinding");
				if (! YFCObject.isVoid(questionBinding)) {
					if (setInitialValue) {
						// if initial value is defined, set in model
						String initialValue = (String) oneComp.getClientProperty("YCPQuestionInitialValue");
						// Components without an initial value are left alone. In this class only
						// checkboxes and radios set one.
						if (! YFCObject.isVoid(initialValue)) {
							YFCElement currentElem = getCurrentAnswersElement();
							if (null != currentElem) {
								YFCElement questElem = currentElem.getChildElement(questionBinding);
								if (null != questElem) {
									// set this in model ONLY if not already defined
									if (YFCObject.isVoid(questElem.getAttribute("Answer"))) {
										questElem.setAttribute("Answer", initialValue);
									}
								}
							}
						}
					} else {
						// when hiding, clear error and blank out all answers so no value goes in
						clearError((JLabel) oneComp.getClientProperty("YFCXMLBinding.associatedLabel"), oneComp);
						YFCElement currentElem = getCurrentAnswersElement();
						if (null != currentElem) {
							YFCElement questElem = currentElem.getChildElement(questionBinding);
							if (null != questElem) {
								// The element stays in the model with an empty Answer; it is not
								// removed.
								questElem.setAttribute("Answer", ""); // set it to blank, then nothing is set
							}
						}
					}
				}
			}
			// JComponent extends Container, so the walk also enters nested dependent panels and
			// scroll panes. Hiding a panel blanks answers at every depth, and showing one also
			// seeds questions inside nested panels that stay hidden.
			if (comps[i] instanceof Container) {
				blankOutDependentAnswers((Container) comps[i], setInitialValue);
			}
		}
	}
	
    private void clearError(JLabel label, JComponent textComponent) {
        // Acts only for a text field whose label is known. It restores the color saved by
        // createLabel and drops both error properties.
        if ((label != null) && (textComponent instanceof JTextField)) {
            Color oldColor = (Color) label.getClientProperty("YCPQuestionsOriginalColor");
            label.setForeground(oldColor);
            // -- clear for text field --
            textComponent.putClientProperty("YFC.HasError", null);
            textComponent.putClientProperty("YFC.MandatoryError", null);
        }
    }

	private String getComboValue(JComboBox cmbObject) {
		// The combo box's items must be YFCElement instances, or this cast fails.
		YFCElement selectedElem = (YFCElement) cmbObject.getSelectedItem();
		if (! YFCObject.isNull(selectedElem)) {
			// Returns the selected option's attribute named by the code attribute,
			// AnswerOptionValue, or an empty string when no selection is found.
			return selectedElem.getAttribute((String) cmbObject.getClientProperty("YFCXMLBinding.codeAttribute"));
		}
		return "";
	}

	private String getString(String bundleKey) {
		// Every question text, group title and option description passes through here before it is
		// shown.
		return YFCUIUtils.getString(bundleKey);
	}
	
}
