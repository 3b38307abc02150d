/*
 * Shows and edits five general agent settings: the server name, the poll and file intervals, and
 * the agent and adapter time zones. The constructor builds the widgets and preselects the
 * time-zone combos from the configuration, and loadProperties then fills the three text fields.
 * updateProperties copies all five values into the shared ConfigFileWrapper, saves it, and reports
 * success as a boolean to the enclosing frame. When a save fails, the user sees a dialog and the
 * text fields are reset from the configuration.
 */
package com.caldazo.sm.agent.blackberry.installer.ui;

import com.caldazo.gui.control.text.CTFlexibleAlphaNumericDocument;
import com.caldazo.sm.agent.blackberry.generic.ConfigConsts;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.IOException;
import java.util.Arrays;
import java.util.TimeZone;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

@SuppressWarnings("serial")
public class MibAgentGeneralPanel extends JPanel {

	/** Configuration File */
	private ConfigFileWrapper configuration;

	/** BlackBerry Server Name property */
	private JPanel besnamePanel;
	private JLabel besnameLabel;
	private JTextField besnameField;

	/** Poll Interval property */
	private JPanel pollIntervalPanel;
	private JLabel pollIntervalLabel;
	private JTextField pollIntervalField;

	/** File Interval property */
	private JPanel fileIntervalPanel;
	private JLabel fileIntervalLabel;
	private JTextField fileIntervalField;

	/** Agent Timezone property */
	private JPanel agentTzPanel;
	private JLabel agentTzLabel;
	private JComboBox agentTzField;

	/** Adapter Timezone property */
	private JPanel adapterTzPanel;
	private JLabel adapterTzLabel;
	private JComboBox adapterTzField;

	/**
	 * Creates new form MibAgentGeneralPanel
	 */
	public MibAgentGeneralPanel() {
		// Leaves the configuration and all widgets null, so loadProperties and updateProperties
		// work only after the other constructor.
		super();
	}

	/**
	 * Constructor
	 */
	public MibAgentGeneralPanel(ConfigFileWrapper configuration) {
		super();
		this.configuration = configuration;
		// initComponents must come first, because it creates the fields that loadProperties writes
		// into and it already sets the time-zone selections.
		initComponents();
		loadProperties();
	}

	/**
	 * Load the configuration file properties in configuration panel.
	 */
	public void loadProperties() {

		// A missing key gives an empty field. The time-zone combos are not touched here, so they
		// keep whatever selection they already have.
		String besName = configuration.getProperty("besname", "");
		besnameField.setText(besName);
		pollIntervalField.setText(configuration.getProperty("pollInterval", ""));
		fileIntervalField.setText(configuration.getProperty("fileInterval", ""));
	}

	/**
	 * Update the configuration file properties with the panel input data.
	 */
	public boolean updateProperties() {

		try {
			// Text is stored exactly as typed, so an empty or non-numeric interval reaches the
			// configuration without any check.
			configuration.setProperty("besname", besnameField.getText());
			configuration.setProperty("pollInterval", pollIntervalField.getText());
			configuration.setProperty("fileInterval", fileIntervalField.getText());
			// Both combos are editable, so the selected item is either a listed ID or text the
			// user typed; the cast to String holds in both cases.
			configuration.setProperty("agentTimezone", (String) agentTzField.getSelectedItem());
			configuration.setProperty("adapterTimezone", (String) adapterTzField.getSelectedItem());
			configuration.save();
		} catch (IOException e) {
			// Reports the error and returns false, which stops the frame's OK chain before any
			// later panel saves.
			JOptionPane.showMessageDialog(this, "I/O Error:\r\n" + e.getMessage(),
					"Configuration Error", JOptionPane.ERROR_MESSAGE);
			// Only the three text fields are reloaded; the time-zone choices stay as the user left
			// them.
			loadProperties(); // Reload properties
			return false;
		}
		return true;
	}

	/**
	 * This method is called from within the constructor to initialize the form.
	 */
	private void initComponents() {

		besnamePanel = new JPanel();
		besnameLabel = new JLabel();
		besnameField = new JTextField();
		pollIntervalPanel = new JPanel();
		pollIntervalLabel = new JLabel();
		pollIntervalField = new JTextField();
		fileIntervalPanel = new JPanel();
		fileIntervalLabel = new JLabel();
		fileIntervalField = new JTextField();
		// Sorting gives an alphabetical list of every zone ID the JVM knows, and the same array
		// feeds both combos.
		String tzList[] = TimeZone.getAvailableIDs();
		Arrays.sort(tzList);
		agentTzPanel = new JPanel();
		agentTzLabel = new JLabel();
		agentTzField = new JComboBox(tzList);
		// Defaults to the JVM's default time zone when agentTimezone is not set.
		agentTzField.getModel().setSelectedItem(
				configuration.getProperty("agentTimezone", TimeZone.getDefault().getID()));
		adapterTzPanel = new JPanel();
		adapterTzLabel = new JLabel();
		adapterTzField = new JComboBox(tzList);
		// When adapterTimezone is not set, the empty string becomes the selection even though it
		// is not in the list, because the model's setSelectedItem accepts any object.
		adapterTzField.getModel().setSelectedItem(configuration.getProperty("adapterTimezone", ""));

		// Eight fixed rows with one column: five rows are filled, the rest stay empty, and every
		// row gets the same height.
		this.setLayout(new GridLayout(8, 0, 6, 6));

		/* BESNAME Conf. Property */
		besnamePanel.setLayout(new BorderLayout(1, 6));

		besnameLabel.setLabelFor(besnameField);
		besnameLabel.setText("BlackBerry Server Name: ");
		besnameLabel.setMaximumSize(null);
		besnameLabel.setMinimumSize(null);
		// This label is 150 pixels wide while the other labels are 120, so this row's field starts
		// further to the right.
		besnameLabel.setPreferredSize(new Dimension(150, 21));
		besnamePanel.add(besnameLabel, BorderLayout.WEST);

		// Adding a component that is already in this container moves it to the end, so the second
		// add after the field is set up still leaves one row for this panel.
		this.add(besnamePanel);

		// The document controls what the server name field accepts; setSizeConstraint gives it the
		// limit from ConfigConsts.BESNAME_MAXLENGTH.
		CTFlexibleAlphaNumericDocument besNameDoc = new CTFlexibleAlphaNumericDocument(2, 4, "");
		besNameDoc.setSizeConstraint(ConfigConsts.BESNAME_MAXLENGTH);
		besnameField.setDocument(besNameDoc);
		besnameField.setColumns(50);
		besnameField.setMaximumSize(null);
		besnameField.setMinimumSize(new Dimension(250, 21));
		besnameField.setPreferredSize(null);
		besnamePanel.add(besnameField, BorderLayout.CENTER);

		this.add(besnamePanel);

		/* POLLINTERVAL Conf. Property */
		pollIntervalPanel.setLayout(new BorderLayout(1, 6));

		pollIntervalLabel.setLabelFor(pollIntervalField);
		pollIntervalLabel.setText("Poll Interval:");
		pollIntervalLabel.setMaximumSize(null);
		pollIntervalLabel.setMinimumSize(null);
		pollIntervalLabel.setPreferredSize(new Dimension(120, 21));
		pollIntervalPanel.add(pollIntervalLabel, BorderLayout.WEST);

		this.add(pollIntervalPanel);

		pollIntervalField.setColumns(50);
		pollIntervalField.setMaximumSize(null);
		pollIntervalField.setMinimumSize(new Dimension(250, 21));
		pollIntervalField.setPreferredSize(null);
		pollIntervalPanel.add(pollIntervalField, BorderLayout.CENTER);

		this.add(pollIntervalPanel);

		/* FILEINTERVAL Conf. Property */
		fileIntervalPanel.setLayout(new BorderLayout(1, 6));

		fileIntervalLabel.setLabelFor(fileIntervalField);
		fileIntervalLabel.setText("File Interval:");
		fileIntervalLabel.setMaximumSize(null);
		fileIntervalLabel.setMinimumSize(null);
		fileIntervalLabel.setPreferredSize(new Dimension(120, 21));
		fileIntervalPanel.add(fileIntervalLabel, BorderLayout.WEST);

		this.add(fileIntervalPanel);

		fileIntervalField.setColumns(50);
		fileIntervalField.setMaximumSize(null);
		fileIntervalField.setMinimumSize(new Dimension(250, 21));
		fileIntervalField.setPreferredSize(null);
		fileIntervalPanel.add(fileIntervalField, BorderLayout.CENTER);

		this.add(fileIntervalPanel);

		/* AGENTTIMEZONE Conf. Property */
		agentTzPanel.setLayout(new BorderLayout(1, 6));

		agentTzLabel.setLabelFor(agentTzField);
		agentTzLabel.setText("Agent Timezone:");
		agentTzLabel.setMaximumSize(null);
		agentTzLabel.setMinimumSize(null);
		agentTzLabel.setPreferredSize(new Dimension(120, 21));
		agentTzPanel.add(agentTzLabel, BorderLayout.WEST);

		this.add(agentTzPanel);

		// The combo is editable so that a zone ID missing from the list can be typed in and saved.
		agentTzField.setEditable(true);
		agentTzField.addItemListener(new ItemListener() {

			public void itemStateChanged(ItemEvent evt) {
			}
		});

		agentTzPanel.add(agentTzField, BorderLayout.CENTER);

		this.add(agentTzPanel);

		/* ADAPTERTIMEZONE Conf. Property */
		adapterTzPanel.setLayout(new BorderLayout(1, 6));

		adapterTzLabel.setLabelFor(adapterTzField);
		adapterTzLabel.setText("Adapter Timezone:");
		adapterTzLabel.setMaximumSize(null);
		adapterTzLabel.setMinimumSize(null);
		adapterTzLabel.setPreferredSize(new Dimension(120, 21));
		adapterTzPanel.add(adapterTzLabel, BorderLayout.WEST);

		this.add(adapterTzPanel);

		adapterTzField.setEditable(true);
		adapterTzField.addItemListener(new ItemListener() {

			public void itemStateChanged(ItemEvent evt) {
			}
		});

		adapterTzPanel.add(adapterTzField, BorderLayout.CENTER);

		this.add(adapterTzPanel);

	}
}
