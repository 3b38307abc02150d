/*
 * Edits the MIB settings: the path of the MIB definition file, the minimum and maximum
 * last-interaction thresholds, and the MIB date format. The constructor builds the widgets, and
 * loadProperties fills them from the shared ConfigFileWrapper. updateProperties writes all four
 * values back and saves; if saving fails, it shows an error and returns false. A Browse button
 * opens a file chooser limited by the nested MibFileFilter and puts the chosen file's absolute
 * path into the path field.
 */
package com.caldazo.sm.agent.blackberry.installer.ui;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.filechooser.FileFilter;

@SuppressWarnings("serial")
public class MibInfoPropertyPanel extends JPanel {

	/** Configuration File */
	private ConfigFileWrapper configuration;

	/** LAST INTERACTION T1 Conf. Property */
	private JPanel lastInterT1Panel;
	private JLabel lastInterT1Label;
	private JTextField lastInterT1Field;

	/** LAST INTERACTION T2 Conf. Property */
	private JPanel lastInterT2Panel;
	private JLabel lastInterT2Label;
	private JTextField lastInterT2Field;

	/** MIB DATE FORMAT Conf. Property */
	private JPanel mibDateFormatPanel;
	private JLabel mibDateFormatLabel;
	private JTextField mibDateFormatField;

	/** MIB FILE Conf. Property */
	private JPanel mibFilePanel;
	private JLabel mibFileLabel;
	private JTextField mibFileField;
	private JButton mibFileChooserButton ;
	
	private JFileChooser mibFileChooser;

	/**
	 * Creates new form MibInfoPropertyPanel
	 */
	public MibInfoPropertyPanel() {
		// Leaves the configuration and the widgets null; only the other constructor makes the
		// panel usable.
		super();

	}

	/**
	 * Constructor
	 */
	public MibInfoPropertyPanel(ConfigFileWrapper configuration) {
		super();
		this.configuration = configuration;
		initComponents();
		// This call must follow initComponents, which creates the text fields that loadProperties
		// fills.
		loadProperties();
	}

	/**
	 * Load the configuration file properties in configuration panel.
	 */
	public void loadProperties() {

		// An absent key shows as an empty field.
		lastInterT1Field.setText(configuration.getProperty("lastInteractionThreshold1", ""));
		lastInterT2Field.setText(configuration.getProperty("lastInteractionThreshold2", ""));
		mibDateFormatField.setText(configuration.getProperty("mibDateFormat", ""));
		mibFileField.setText(configuration.getProperty("mibFile", ""));
	}

	/**
	 * Update the configuration file properties with the panel input data.
	 */
	public boolean updateProperties() {

		try {
			// Values go into the configuration as typed; nothing checks that the thresholds are
			// numbers or that the date format parses.
			configuration.setProperty("lastInteractionThreshold1", lastInterT1Field.getText());
			configuration.setProperty("lastInteractionThreshold2", lastInterT2Field.getText());
			configuration.setProperty("mibDateFormat", mibDateFormatField.getText());
			configuration.setProperty("mibFile", mibFileField.getText());
			configuration.save();
		} catch (IOException e) {
			// Shows the I/O message, then restores the fields from the configuration and returns
			// false, so the frame does not exit.
			JOptionPane.showMessageDialog(this, "I/O Error:\r\n" + e.getMessage(),
					"Configuration Error", JOptionPane.ERROR_MESSAGE);
			loadProperties(); // Reload properties
			return false;
		}

		return true;
	}

	/**
	 * This method is called from within the constructor to initialize the form.
	 */
	private void initComponents() {

		mibFilePanel = new JPanel();
		mibFileLabel = new JLabel();
		mibFileField = new JTextField();
		lastInterT1Panel = new JPanel();
		lastInterT1Label = new JLabel();
		lastInterT1Field = new JTextField();
		lastInterT2Panel = new JPanel();
		lastInterT2Label = new JLabel();
		lastInterT2Field = new JTextField();
		mibDateFormatPanel = new JPanel();
		mibDateFormatLabel = new JLabel();
		mibDateFormatField = new JTextField();
		mibFileChooserButton = new JButton("Browse");
		
		// Eight equal-height rows in a single column, of which only four are filled.
		this.setLayout(new GridLayout(8, 0, 6, 6));

		/* MIBFILE Conf. Property */
		mibFilePanel.setLayout(new BorderLayout(1, 6));

		mibFileLabel.setLabelFor(mibFileField);
		mibFileLabel.setText("MIB Definition File:");
		mibFileLabel.setMaximumSize(null);
		mibFileLabel.setMinimumSize(null);
		mibFileLabel.setPreferredSize(new Dimension(100, 21));
		mibFilePanel.add(mibFileLabel, BorderLayout.WEST);

		// The panel is added again below, after the button is attached. Re-adding a child that is
		// already present moves it to the end, so the panel still takes up a single row.
		this.add(mibFilePanel);

		mibFileField.setColumns(50);
		mibFileField.setMaximumSize(null);
		mibFileField.setMinimumSize(new Dimension(250, 21));
		mibFileField.setPreferredSize(null);

		mibFilePanel.add(mibFileField, BorderLayout.CENTER);

		mibFileChooserButton.addActionListener(new ActionListener() {
			
			public void actionPerformed(ActionEvent event) {

				// A new chooser is created on each click, so it opens in its default directory
				// every time rather than where the last browse ended.
				mibFileChooser = new JFileChooser();
				MibFileFilter filter = new MibFileFilter();
				
				mibFileChooser.setFileFilter(filter);
				
				int returnVal = mibFileChooser.showOpenDialog(mibFilePanel);
				
                File file = mibFileChooser.getSelectedFile();

                // Cancelling or closing the dialog returns a value other than APPROVE_OPTION and
                // leaves the field unchanged; only an approved, non-null selection replaces it.
                if ((file != null) && (returnVal == JFileChooser.APPROVE_OPTION)) {
                    mibFileField.setText(
                    		mibFileChooser.getSelectedFile().getAbsolutePath()
                            );
                } 
			}
		
		});

		mibFilePanel.add(mibFileChooserButton,BorderLayout.EAST);
		
		this.add(mibFilePanel);

		/* LAST INTERACTION T1 Conf. Property */
		lastInterT1Panel.setLayout(new BorderLayout(1, 6));

		lastInterT1Label.setLabelFor(lastInterT1Field);
		lastInterT1Label.setText("Last Interaction With Device Minimum Threshold:");
		lastInterT1Label.setMaximumSize(null);
		lastInterT1Label.setMinimumSize(null);
		lastInterT1Label.setPreferredSize(new Dimension(170, 21));
		// The label in CENTER takes the leftover width and the field in EAST gets only its
		// preferred width, the reverse of the path and date-format rows.
		lastInterT1Panel.add(lastInterT1Label, BorderLayout.CENTER);

		lastInterT1Field.setColumns(10);
		lastInterT1Field.setMaximumSize(new Dimension(1, 21));
		lastInterT1Field.setMinimumSize(new Dimension(1, 21));
		lastInterT1Field.setPreferredSize(new Dimension(1, 21));

		lastInterT1Panel.add(lastInterT1Field, BorderLayout.EAST);

		this.add(lastInterT1Panel);

		/* LAST INTERACTION T2 Conf. Property */
		lastInterT2Panel.setLayout(new BorderLayout(1, 6));

		lastInterT2Label.setLabelFor(lastInterT2Field);
		lastInterT2Label.setText("Last Interaction With Device Maximum Threshold:");
		lastInterT2Label.setMaximumSize(null);
		lastInterT2Label.setMinimumSize(null);
		lastInterT2Label.setPreferredSize(new Dimension(170, 21));
		lastInterT2Panel.add(lastInterT2Label, BorderLayout.CENTER);

		lastInterT2Field.setColumns(10);
		lastInterT2Field.setMaximumSize(new Dimension(10, 21));
		lastInterT2Field.setMinimumSize(new Dimension(10, 21));
		lastInterT2Field.setPreferredSize(new Dimension(10, 21));

		lastInterT2Panel.add(lastInterT2Field, BorderLayout.EAST);

		this.add(lastInterT2Panel);

		/* MIB DATE FORMAT Conf. Property */
		mibDateFormatPanel.setLayout(new BorderLayout(1, 6));

		mibDateFormatLabel.setLabelFor(mibDateFormatField);
		mibDateFormatLabel.setText("MIB Date Format:");
		mibDateFormatLabel.setMaximumSize(null);
		mibDateFormatLabel.setMinimumSize(null);
		mibDateFormatLabel.setPreferredSize(new Dimension(170, 21));
		mibDateFormatPanel.add(mibDateFormatLabel, BorderLayout.WEST);

		mibDateFormatField.setColumns(50);
		mibDateFormatField.setMaximumSize(null);
		mibDateFormatField.setMinimumSize(new Dimension(250, 21));
		mibDateFormatField.setPreferredSize(null);

		mibDateFormatPanel.add(mibDateFormatField, BorderLayout.CENTER);

		this.add(mibDateFormatPanel);

	}
	
	/**
	 * Shows directories so the user can navigate, and among plain files accepts only the one named
	 * exactly BlackBerryServer.mib.
	 */
	public class MibFileFilter extends FileFilter{
		
		@Override
		public boolean accept(File file) {
			
			if (file == null)
				return false;
			if (file.isDirectory())
				return true;
			
			String filename = file.getName();
			
			// String.equals is case-sensitive, so names such as blackberryserver.mib or Other.mib
			// are hidden; only the exact name passes.
			if (!filename.equals("BlackBerryServer.mib"))
					return false;		
			return true;
		}
		
		@Override
		public String getDescription() {
			
			// This is the text shown in the chooser's filter list, although files are matched by
			// their full name and not by extension.
			return ".mib";
		}
	}
	
}
