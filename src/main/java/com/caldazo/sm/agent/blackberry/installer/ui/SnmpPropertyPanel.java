/*
 * A Swing panel for editing four SNMP settings (MIB host, port, community, request timeout) held
 * in a ConfigFileWrapper. The main constructor builds one labelled text field per setting and then
 * fills each field through loadProperties. updateProperties copies the field text back into the
 * same configuration object and saves it. If saving fails, it shows an error dialog and reloads
 * the fields.
 */
package com.caldazo.sm.agent.blackberry.installer.ui;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.io.IOException;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class SnmpPropertyPanel extends JPanel
{
    /**
     * Both loadProperties and updateProperties read and write this same object, and only the
     * one-argument constructor assigns it.
     */
    private ConfigFileWrapper configuration;
    
    /**
     * Builds no components and leaves configuration and all fields null, so loadProperties and
     * updateProperties rely on the other constructor.
     */
    public SnmpPropertyPanel() { }
    
    public SnmpPropertyPanel(ConfigFileWrapper configuration) {
        this.configuration = configuration;
        // initComponents must run first because loadProperties writes into the text fields it
        // creates.
        initComponents();
        loadProperties();
    }
    
    public void loadProperties() {
        // With the "" default, a missing key shows as a blank field. A later updateProperties then
        // stores that key as an empty string.
        mibHostField.setText( configuration.getProperty("mibHost", "") );
        snmpPortField.setText( configuration.getProperty("snmpPort", "") );
        communityField.setText( configuration.getProperty("community", "") );
        timeoutField.setText( configuration.getProperty("requestTimeout","") );
    }
    
    public boolean updateProperties() {
        try {
            // The field text is stored exactly as typed, and the numeric-looking port and timeout
            // are not checked.
            configuration.setProperty("mibHost", mibHostField.getText());
            configuration.setProperty("snmpPort", snmpPortField.getText());
            configuration.setProperty("community", communityField.getText());
            configuration.setProperty("requestTimeout", timeoutField.getText());
            // The method returns true only if save completes after all four values have been set.
            configuration.save();
            return true;
        } catch (IOException e) {
            JOptionPane.showMessageDialog(this, "I/O Error:\r\n" + e.getMessage(), "Configuration Error", JOptionPane.ERROR_MESSAGE);
            // After the dialog, the fields are refreshed from whatever the configuration now
            // holds, and false tells the caller the save failed.
            loadProperties();
            return false;
        }
    }
    
    
    /**
     * This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents()
    {
        mibHostPanel = new JPanel();
        mibhostLabel = new JLabel();
        mibHostField = new JTextField();
        snmpPortPanel = new JPanel();
        snmpPortLabel = new JLabel();
        snmpPortField = new JTextField();
        communityPanel = new JPanel();
        communityLabel = new JLabel();
        communityField = new JTextField();
        timeoutPanel = new JPanel();
        timeoutLabel = new JLabel();
        timeoutField = new JTextField();

        // With 8 rows and 0 columns, GridLayout derives the columns from the component count: 4
        // panels give (4+7)/8 = 1 column. The 4 panels fill the top half of 8 equal-height rows,
        // with 6-pixel gaps.
        setLayout(new GridLayout(8, 0, 6, 6));

        mibHostPanel.setLayout(new BorderLayout(1, 6));

        mibhostLabel.setLabelFor(mibHostField);
        mibhostLabel.setText("MIB Host IP Address:");
        mibhostLabel.setMaximumSize(null);
        mibhostLabel.setMinimumSize(null);
        // In BorderLayout.WEST, this preferred width fixes the label column at 120 pixels, and the
        // CENTER field takes the remaining width.
        mibhostLabel.setPreferredSize(new Dimension(120, 21));
        mibHostPanel.add(mibhostLabel, BorderLayout.WEST);

        add(mibHostPanel);

        // Because the preferred size is null, the field's preferred width comes from these 50
        // columns. The minimum stays at 250 by 21.
        mibHostField.setColumns(50);
        mibHostField.setMaximumSize(null);
        mibHostField.setMinimumSize(new Dimension(250, 21));
        mibHostField.setPreferredSize(null);
        mibHostPanel.add(mibHostField, BorderLayout.CENTER);

        // Adding a panel that is already a child first removes it, so each panel still appears
        // once in the grid.
        add(mibHostPanel);

        snmpPortPanel.setLayout(new BorderLayout(1, 6));

        snmpPortLabel.setLabelFor(snmpPortField);
        snmpPortLabel.setText("SNMP Port:");
        snmpPortLabel.setMaximumSize(null);
        snmpPortLabel.setMinimumSize(null);
        snmpPortLabel.setPreferredSize(new Dimension(120, 21));
        snmpPortPanel.add(snmpPortLabel, BorderLayout.WEST);

        add(snmpPortPanel);

        snmpPortField.setColumns(50);
        snmpPortField.setMaximumSize(null);
        snmpPortField.setMinimumSize(new Dimension(250, 21));
        snmpPortField.setPreferredSize(null);
        snmpPortPanel.add(snmpPortField, BorderLayout.CENTER);

        add(snmpPortPanel);

        communityPanel.setLayout(new BorderLayout(1, 6));

        communityLabel.setLabelFor(communityField);
        communityLabel.setText("Community:");
        communityLabel.setMaximumSize(null);
        communityLabel.setMinimumSize(null);
        communityLabel.setPreferredSize(new Dimension(120, 21));
        communityPanel.add(communityLabel, BorderLayout.WEST);

        add(communityPanel);

        communityField.setColumns(50);
        communityField.setMaximumSize(null);
        communityField.setMinimumSize(new Dimension(250, 21));
        communityField.setPreferredSize(null);
        communityPanel.add(communityField, BorderLayout.CENTER);

        add(communityPanel);

        timeoutPanel.setLayout(new BorderLayout(1, 6));

        timeoutLabel.setLabelFor(timeoutField);
        timeoutLabel.setText("Request Timeout:");
        timeoutLabel.setMaximumSize(null);
        timeoutLabel.setMinimumSize(null);
        timeoutLabel.setPreferredSize(new Dimension(120, 21));
        timeoutPanel.add(timeoutLabel, BorderLayout.WEST);

        add(timeoutPanel);

        timeoutField.setColumns(50);
        timeoutField.setMaximumSize(null);
        timeoutField.setMinimumSize(new Dimension(250, 21));
        timeoutField.setPreferredSize(null);
        timeoutPanel.add(timeoutField, BorderLayout.CENTER);

        add(timeoutPanel);

    }
    
    
    // Variables declaration
    private JPanel communityPanel;
    private JLabel communityLabel;
    private JTextField mibHostField;
    private JLabel snmpPortLabel;
    private JTextField snmpPortField;
    private JPanel timeoutPanel;
    private JPanel mibHostPanel;
    private JLabel mibhostLabel;
    private JTextField communityField;
    private JPanel snmpPortPanel;
    private JLabel timeoutLabel;
    private JTextField timeoutField;
    
    // End of variables declaration
    
}
