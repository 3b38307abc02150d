/*
 * Presents the FTP push settings as a Swing form bound to a ConfigFileWrapper: loadProperties
 * copies stored values into the widgets, and updateProperties writes them back and saves. A radio
 * button decides whether the FTP rows can be used; updateFtpState enables or disables them, and it
 * runs both after loading and on each user click of the button. The local directory row stays
 * editable either way and can be filled from a directory-only file chooser. Both property methods
 * need a configuration and the widgets built by initComponents, so only the one-argument
 * constructor leaves the panel ready for them.
 */
package com.caldazo.sm.agent.blackberry.installer.ui;

import java.io.File;
import java.io.IOException;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.filechooser.FileFilter;

public class FtpPropertyPanel extends JPanel {
  /**
   * Source and target of every value shown here, read with getProperty(key, default) and written
   * with setProperty; the keys used are pushFiles, ftpPort, ftpProtocol, ftpHost, ftpUserName,
   * ftpPassword, localDir and remoteDir.
   */
  private ConfigFileWrapper configuration;

  private JPanel             pushFilesPanel;
  private JRadioButton       pushFilesButton;

  private JPanel             ftpPortPanel;
  private JLabel             ftpPortLabel;
  private JTextField         ftpPortField;

  private JPanel             ftpProtocolPanel;
  private JLabel             ftpProtocolLabel;
  private JTextField         ftpProtocolField;

  private JPanel             ftpHostPanel;
  private JLabel             ftpHostLabel;
  private JTextField         ftpHostField;

  private JPanel             ftpUsernamePanel;
  private JLabel             ftpUsernameLabel;
  private JTextField         ftpUsernameField;

  private JPanel             ftpPasswordPanel;
  private JLabel             ftpPasswordLabel;
  private JPasswordField     ftpPasswordField;

  private JPanel             remoteDirPanel;
  private JLabel             remoteDirLabel;
  private JTextField         remoteDirField;

  private JPanel             localDirPanel;
  private JLabel             localDirLabel;
  private JTextField         localDirField;
  private JButton            localDirChooserButton;
  /**
   * Created anew on each Browse click, so no chosen directory or filter carries over from one
   * dialog to the next.
   */
  private JFileChooser       localDirChooser;

  /**
   * Creates new instance of FtpPropertyPanel
   */
  public FtpPropertyPanel() {
  }

  public FtpPropertyPanel(ConfigFileWrapper configuration) {
    this.configuration = configuration;
    // Order matters: loadProperties dereferences the widgets, which exist only after
    // initComponents has run.
    initComponents();
    loadProperties();
  }


  public void loadProperties() {
    // Boolean.valueOf yields true only for "true" in any letter case; a missing key falls back to
    // "false", and any other text also reads as false.
    pushFilesButton.setSelected(Boolean.valueOf(configuration.getProperty(
        "pushFiles",
        "false")));
    // setSelected does not fire the button's ActionListener, so the enabled state is synced here
    // by hand; without this call the FTP rows would keep their initial enabled look whatever the
    // stored flag says.
    updateFtpState();
    ftpPortField.setText(configuration.getProperty("ftpPort", ""));
    ftpProtocolField.setText(configuration.getProperty("ftpProtocol", ""));
    ftpHostField.setText(configuration.getProperty("ftpHost", ""));
    ftpUsernameField.setText(configuration.getProperty("ftpUserName", ""));
    ftpPasswordField.setText(configuration.getProperty("ftpPassword", ""));
    localDirField.setText(configuration.getProperty("localDir", ""));
    remoteDirField.setText(configuration.getProperty("remoteDir", ""));
  }

  public boolean updateProperties() {
    try {
      // Every field is written whether or not pushing is on, so values in the disabled FTP rows
      // are kept, not cleared; the flag is stored as "true" or "false".
      configuration.setProperty("pushFiles", Boolean.toString(pushFilesButton.isSelected()));
      configuration.setProperty("ftpPort", ftpPortField.getText());
      configuration.setProperty("ftpProtocol", ftpProtocolField.getText());
      configuration.setProperty("ftpHost", ftpHostField.getText());
      configuration.setProperty("ftpUserName", ftpUsernameField.getText());
      // getPassword returns a char array, which is turned into a String because the configuration
      // takes string values.
      configuration.setProperty("ftpPassword", new String(ftpPasswordField.getPassword()));
      configuration.setProperty("localDir", localDirField.getText());
      configuration.setProperty("remoteDir", remoteDirField.getText());
      // Saving comes after all values are set; an IOException from any call in this block jumps
      // straight to the error dialog.
      configuration.save();
    }
    catch (IOException e) {
      JOptionPane.showMessageDialog(
          this,
          "I/O Error:\r\n" + e.getMessage(),
          "Configuration Error",
          JOptionPane.ERROR_MESSAGE);
      // After the error dialog the widgets are refilled from whatever the configuration now
      // returns, and false tells the caller that saving did not succeed.
      loadProperties();
      return false;
    }
    // Reached only when save returned without an IOException.
    return true;
  }

  /**
   * Switches the six FTP fields and their labels together with the push flag; the local directory
   * field and its Browse button are never touched, so local settings stay editable when pushing is
   * off.
   */
  private void updateFtpState() {
    if (pushFilesButton.isSelected()) {
      ftpProtocolField.setEnabled(true);
      ftpHostField.setEnabled(true);
      ftpPortField.setEnabled(true);
      ftpUsernameField.setEnabled(true);
      ftpPasswordField.setEnabled(true);
      remoteDirField.setEnabled(true);

      ftpProtocolLabel.setEnabled(true);
      ftpHostLabel.setEnabled(true);
      ftpPortLabel.setEnabled(true);
      ftpUsernameLabel.setEnabled(true);
      ftpPasswordLabel.setEnabled(true);
      remoteDirLabel.setEnabled(true);
    }
    else {
      ftpProtocolField.setEnabled(false);
      ftpHostField.setEnabled(false);
      ftpPortField.setEnabled(false);
      ftpUsernameField.setEnabled(false);
      ftpPasswordField.setEnabled(false);
      remoteDirField.setEnabled(false);

      ftpProtocolLabel.setEnabled(false);
      ftpHostLabel.setEnabled(false);
      ftpPortLabel.setEnabled(false);
      ftpUsernameLabel.setEnabled(false);
      ftpPasswordLabel.setEnabled(false);
      remoteDirLabel.setEnabled(false);
    }

  }

  /**
   * This method is called from within the constructor to initialize the form.
   */
  private void initComponents() {
    pushFilesPanel = new JPanel();
    pushFilesButton = new JRadioButton("Push files to adapter host ?");
    // Fires on user clicks, keeping the FTP rows in step with the button while the panel is shown.
    pushFilesButton.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        updateFtpState();
      }
    });
    ftpPortPanel = new JPanel();
    ftpPortLabel = new JLabel();
    ftpPortField = new JTextField();
    ftpProtocolPanel = new JPanel();
    ftpProtocolLabel = new JLabel();
    ftpProtocolField = new JTextField();
    ftpHostPanel = new JPanel();
    ftpHostLabel = new JLabel();
    ftpHostField = new JTextField();
    ftpUsernamePanel = new JPanel();
    ftpUsernameLabel = new JLabel();
    ftpUsernameField = new JTextField();
    ftpPasswordPanel = new JPanel();
    ftpPasswordLabel = new JLabel();
    ftpPasswordField = new JPasswordField();
    localDirPanel = new JPanel();
    localDirLabel = new JLabel();
    localDirField = new JTextField();
    localDirChooserButton = new JButton("Browse");
    remoteDirPanel = new JPanel();
    remoteDirLabel = new JLabel();
    remoteDirField = new JTextField();

    // Eight rows and zero columns make GridLayout derive the column count: with the eight row
    // panels added below, (8 + 8 - 1) / 8 = 1 column, so each setting gets its own equal-height
    // row.
    setLayout(new java.awt.GridLayout(8, 0, 6, 6));

    // Each row panel puts its label WEST and its field CENTER; BorderLayout honours only the
    // preferred width of the WEST label (120 px here), and the field takes the rest of the row.
    localDirPanel.setLayout(new java.awt.BorderLayout(1, 6));
    localDirLabel.setLabelFor(localDirField);
    localDirLabel.setText("Local Directory:");
    localDirLabel.setMaximumSize(null);
    localDirLabel.setMinimumSize(null);
    localDirLabel.setPreferredSize(new java.awt.Dimension(120, 21));
    localDirPanel.add(localDirLabel, java.awt.BorderLayout.WEST);

    localDirChooserButton.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(final java.awt.event.ActionEvent evt) {
        // Shows a modal directory picker anchored on the row panel; the field changes only when
        // the user approves and a directory was chosen, so Cancel or closing the dialog leaves the
        // current text.
        localDirChooser = new JFileChooser();
        localDirChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        LocalDirFilter filter = new LocalDirFilter();
        localDirChooser.setFileFilter(filter);
        int returnVal = localDirChooser.showOpenDialog(localDirPanel);
        File file = localDirChooser.getSelectedFile();
        if ((file != null) && (returnVal == JFileChooser.APPROVE_OPTION)) {
          // getAbsolutePath makes the stored local directory an absolute path even if the chooser
          // reports a relative one.
          localDirField.setText(localDirChooser.getSelectedFile().getAbsolutePath());
        }
      }
    });
    localDirPanel.add(localDirChooserButton, java.awt.BorderLayout.EAST);
    add(localDirPanel);

    localDirField.setColumns(50);
    localDirField.setMaximumSize(null);
    // The field's minimum is 250 x 21 px, and clearing the preferred size lets the 50-column
    // setting decide its preferred width.
    localDirField.setMinimumSize(new java.awt.Dimension(250, 21));
    localDirField.setPreferredSize(null);
    localDirPanel.add(localDirField, java.awt.BorderLayout.CENTER);
    // Adding a component that is already in this container moves it to the end rather than
    // duplicating it; nothing was added in between, so the local directory panel stays in the
    // first row.
    add(localDirPanel);

    pushFilesPanel.setLayout(new java.awt.BorderLayout(1, 6));
    pushFilesPanel.add(pushFilesButton, java.awt.BorderLayout.CENTER);
    add(pushFilesPanel);

    ftpPortPanel.setLayout(new java.awt.BorderLayout(1, 6));
    ftpPortLabel.setLabelFor(ftpPortField);
    ftpPortLabel.setText("FTP Port:");
    ftpPortLabel.setMaximumSize(null);
    ftpPortLabel.setMinimumSize(null);
    ftpPortLabel.setPreferredSize(new java.awt.Dimension(120, 21));
    ftpPortPanel.add(ftpPortLabel, java.awt.BorderLayout.WEST);
    add(ftpPortPanel);

    ftpPortField.setColumns(50);
    ftpPortField.setMaximumSize(null);
    ftpPortField.setMinimumSize(new java.awt.Dimension(250, 21));
    ftpPortField.setPreferredSize(null);
    ftpPortPanel.add(ftpPortField, java.awt.BorderLayout.CENTER);
    add(ftpPortPanel);

    ftpProtocolPanel.setLayout(new java.awt.BorderLayout(1, 6));

    ftpProtocolLabel.setLabelFor(ftpProtocolField);
    ftpProtocolLabel.setText("FTP Protocol:");
    ftpProtocolLabel.setMaximumSize(null);
    ftpProtocolLabel.setMinimumSize(null);
    ftpProtocolLabel.setPreferredSize(new java.awt.Dimension(120, 21));
    ftpProtocolPanel.add(ftpProtocolLabel, java.awt.BorderLayout.WEST);
    add(ftpProtocolPanel);

    ftpProtocolField.setColumns(50);
    ftpProtocolField.setMaximumSize(null);
    ftpProtocolField.setMinimumSize(new java.awt.Dimension(250, 21));
    ftpProtocolField.setPreferredSize(null);
    ftpProtocolPanel.add(ftpProtocolField, java.awt.BorderLayout.CENTER);
    add(ftpProtocolPanel);

    ftpHostPanel.setLayout(new java.awt.BorderLayout(1, 6));

    ftpHostLabel.setLabelFor(ftpHostField);
    ftpHostLabel.setText("FTP Host:");
    ftpHostLabel.setMaximumSize(null);
    ftpHostLabel.setMinimumSize(null);
    ftpHostLabel.setPreferredSize(new java.awt.Dimension(120, 21));
    ftpHostPanel.add(ftpHostLabel, java.awt.BorderLayout.WEST);

    ftpHostField.setColumns(50);
    ftpHostField.setMaximumSize(null);
    ftpHostField.setMinimumSize(new java.awt.Dimension(250, 21));
    ftpHostField.setPreferredSize(null);
    ftpHostPanel.add(ftpHostField, java.awt.BorderLayout.CENTER);
    // The host panel is added only once, after its field; by the order of adds it still lands in
    // the fifth row, after local directory, push flag, port and protocol.
    add(ftpHostPanel);

    ftpUsernamePanel.setLayout(new java.awt.BorderLayout(1, 6));

    ftpUsernameLabel.setLabelFor(ftpUsernameField);
    ftpUsernameLabel.setText("FTP Username:");
    ftpUsernameLabel.setMaximumSize(null);
    ftpUsernameLabel.setMinimumSize(null);
    ftpUsernameLabel.setPreferredSize(new java.awt.Dimension(120, 21));
    ftpUsernamePanel.add(ftpUsernameLabel, java.awt.BorderLayout.WEST);
    add(ftpUsernamePanel);

    ftpUsernameField.setColumns(50);
    ftpUsernameField.setMaximumSize(null);
    ftpUsernameField.setMinimumSize(new java.awt.Dimension(250, 21));
    ftpUsernameField.setPreferredSize(null);
    ftpUsernamePanel.add(ftpUsernameField, java.awt.BorderLayout.CENTER);
    add(ftpUsernamePanel);

    ftpPasswordPanel.setLayout(new java.awt.BorderLayout(1, 6));

    ftpPasswordLabel.setLabelFor(ftpPasswordField);
    ftpPasswordLabel.setText("FTP Password:");
    ftpPasswordLabel.setMaximumSize(null);
    ftpPasswordLabel.setMinimumSize(null);
    ftpPasswordLabel.setPreferredSize(new java.awt.Dimension(120, 21));
    ftpPasswordPanel.add(ftpPasswordLabel, java.awt.BorderLayout.WEST);
    add(ftpPasswordPanel);

    ftpPasswordField.setColumns(50);
    ftpPasswordField.setMaximumSize(null);
    ftpPasswordField.setMinimumSize(new java.awt.Dimension(250, 21));
    ftpPasswordField.setPreferredSize(null);
    ftpPasswordPanel.add(ftpPasswordField, java.awt.BorderLayout.CENTER);
    add(ftpPasswordPanel);

    remoteDirPanel.setLayout(new java.awt.BorderLayout(1, 6));

    remoteDirLabel.setLabelFor(remoteDirField);
    remoteDirLabel.setText("Remote directory:");
    remoteDirLabel.setMaximumSize(null);
    remoteDirLabel.setMinimumSize(null);
    remoteDirLabel.setPreferredSize(new java.awt.Dimension(120, 21));
    remoteDirPanel.add(remoteDirLabel, java.awt.BorderLayout.WEST);
    add(remoteDirPanel);

    remoteDirField.setColumns(50);
    remoteDirField.setMaximumSize(null);
    remoteDirField.setMinimumSize(new java.awt.Dimension(250, 21));
    remoteDirField.setPreferredSize(null);
    remoteDirPanel.add(remoteDirField, java.awt.BorderLayout.CENTER);
    add(remoteDirPanel);
  }

  /**
   * Filter for the Browse chooser: accept returns true for a non-null File that is a directory and
   * false otherwise, null included; getDescription supplies no text.
   */
  public class LocalDirFilter extends FileFilter {
    @Override
    public boolean accept(File file) {
      if (file == null) {
        return false;
      }
      else if (file.isDirectory()) {
        return true;
      }
      return false;
    }

    @Override
    public String getDescription() {
      return null;
    }
  }
}
