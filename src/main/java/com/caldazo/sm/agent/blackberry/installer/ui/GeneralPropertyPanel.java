/*
 * Edits the general agent settings against a ConfigFileWrapper: the server name, the interval and
 * the agent and adapter time zones. loadProperties fills only the two text fields, while the two
 * time zone combos get their starting selection once, inside initComponents, from the stored
 * values. updateProperties writes all four keys and saves, reporting an I/O failure in a dialog
 * and through its boolean result. Because initComponents reads the time zone keys, the
 * configuration must be assigned before it runs.
 */
package com.caldazo.sm.agent.blackberry.installer.ui;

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

public class GeneralPropertyPanel extends JPanel {

  /**
   * Read during initComponents for the time zone selections and by loadProperties for the text
   * fields; the keys are besname, interval, agentTimezone and adapterTimezone.
   */
  private ConfigFileWrapper configuration;

  private JPanel            besnamePanel;
  private JLabel            besnameLabel;
  private JTextField        besnameField;

  private JPanel            intervalPanel;
  private JLabel            intervalLabel;
  private JTextField        intervalField;

  private JPanel            agentTzPanel;
  private JLabel            agentTzLabel;
  private JComboBox         agentTzField;

  private JPanel            adapterTzPanel;
  private JLabel            adapterTzLabel;
  private JComboBox         adapterTzField;

  /**
   * Creates new instance of GeneralPropertyPanel
   */
  public GeneralPropertyPanel() {
  }

  public GeneralPropertyPanel(ConfigFileWrapper configuration) {
    this.configuration = configuration;
    // configuration is assigned first because initComponents already reads the time zone keys from
    // it.
    initComponents();
    loadProperties();
  }

  /**
   * Refreshes only the two text fields; the combos are not reset here, so after a failed save they
   * keep whatever the user last picked or typed.
   */
  public void loadProperties() {
    String besName = configuration.getProperty("besname", "");
    besnameField.setText(besName);
    intervalField.setText(configuration.getProperty("interval", ""));
  }

  public boolean updateProperties() {
    try {
      configuration.setProperty("besname", besnameField.getText());
      configuration.setProperty("interval", intervalField.getText());
      // The cast holds because the list items are time zone ID strings, and text typed into the
      // editable combo comes back as a String.
      configuration.setProperty("agentTimezone", (String) agentTzField.getSelectedItem());
      configuration.setProperty("adapterTimezone", (String) adapterTzField.getSelectedItem());
      configuration.save();
    }
    catch (IOException e) {
      JOptionPane.showMessageDialog(
          this,
          "I/O Error:\r\n" + e.getMessage(),
          "Configuration Error",
          JOptionPane.ERROR_MESSAGE);
      // Restores the text fields from the configuration and returns false so the caller knows the
      // save failed.
      loadProperties();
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
    intervalPanel = new JPanel();
    intervalLabel = new JLabel();
    intervalField = new JTextField();

    // Every time zone ID the JVM knows, sorted by natural String order; the same sorted array
    // feeds both combos.
    String[] timezones = TimeZone.getAvailableIDs();
    Arrays.sort(timezones);

    agentTzPanel = new JPanel();
    agentTzLabel = new JLabel();
    agentTzField = new JComboBox(timezones);
    // With no stored agent timezone the JVM's default time zone is preselected; editable combos
    // accept a value missing from the list.
    agentTzField.getModel().setSelectedItem(
        configuration.getProperty("agentTimezone", TimeZone.getDefault().getID()));

    adapterTzPanel = new JPanel();
    adapterTzLabel = new JLabel();
    adapterTzField = new JComboBox(timezones);
    // With no stored adapter time zone the selection is the empty string, which updateProperties
    // saves back unchanged unless the user picks or types a zone.
    adapterTzField.getModel().setSelectedItem(configuration.getProperty("adapterTimezone", ""));


    // With only four row panels added, GridLayout(8, 0) computes (4 + 8 - 1) / 8 = 1 column and
    // still splits the height into eight equal rows, so the lower four stay empty.
    setLayout(new java.awt.GridLayout(8, 0, 6, 6));

    besnamePanel.setLayout(new java.awt.BorderLayout(1, 6));
    besnameLabel.setLabelFor(besnameField);
    besnameLabel.setText("BlackBerry Server Name: ");
    besnameLabel.setMaximumSize(null);
    besnameLabel.setMinimumSize(null);
    // BorderLayout uses only the width of a WEST component, so this label is 150 px wide against
    // 120 px on the other rows; the 100 px height gives way to the row height.
    besnameLabel.setPreferredSize(new java.awt.Dimension(150, 100));
    besnamePanel.add(besnameLabel, java.awt.BorderLayout.WEST);
    add(besnamePanel);

    besnameField.setColumns(50);
    besnameField.setMaximumSize(null);
    besnameField.setMinimumSize(new java.awt.Dimension(250, 21));
    besnameField.setPreferredSize(null);
    besnamePanel.add(besnameField, java.awt.BorderLayout.CENTER);
    add(besnamePanel);

    intervalPanel.setLayout(new java.awt.BorderLayout(1, 6));
    intervalLabel.setLabelFor(intervalField);
    intervalLabel.setText("Interval:");
    intervalLabel.setMaximumSize(null);
    intervalLabel.setMinimumSize(null);
    intervalLabel.setPreferredSize(new java.awt.Dimension(120, 21));
    intervalPanel.add(intervalLabel, java.awt.BorderLayout.WEST);
    add(intervalPanel);

    intervalField.setColumns(50);
    intervalField.setMaximumSize(null);
    intervalField.setMinimumSize(new java.awt.Dimension(250, 21));
    intervalField.setPreferredSize(null);
    intervalPanel.add(intervalField, java.awt.BorderLayout.CENTER);
    add(intervalPanel);

    agentTzPanel.setLayout(new java.awt.BorderLayout(1, 6));
    agentTzLabel.setLabelFor(agentTzField);
    agentTzLabel.setText("Agent Timezone:");
    agentTzLabel.setMaximumSize(null);
    agentTzLabel.setMinimumSize(null);
    agentTzLabel.setPreferredSize(new java.awt.Dimension(120, 21));
    agentTzPanel.add(agentTzLabel, java.awt.BorderLayout.WEST);
    add(agentTzPanel);

    // Editable so that a time zone ID not in the list can be typed; updateProperties stores
    // whatever ends up selected.
    agentTzField.setEditable(true);
    agentTzField.addItemListener(new ItemListener() {
      public void itemStateChanged(ItemEvent item) {

      }
    });
    agentTzPanel.add(agentTzField, java.awt.BorderLayout.CENTER);
    add(agentTzPanel);

    adapterTzPanel.setLayout(new java.awt.BorderLayout(1, 6));
    adapterTzLabel.setLabelFor(adapterTzField);
    adapterTzLabel.setText("Adapter Timezone:");
    adapterTzLabel.setMaximumSize(null);
    adapterTzLabel.setMinimumSize(null);
    adapterTzLabel.setPreferredSize(new java.awt.Dimension(120, 21));
    adapterTzPanel.add(adapterTzLabel, java.awt.BorderLayout.WEST);
    add(adapterTzPanel);

    adapterTzField.setEditable(true);
    adapterTzField.addItemListener(new ItemListener() {
      public void itemStateChanged(ItemEvent item) {

      }
    });
    adapterTzPanel.add(adapterTzField, java.awt.BorderLayout.CENTER);
    add(adapterTzPanel);

  }
}
