/*
 * Builds the agent setup window: a logo at the top, a tabbed pane with five configuration pages in
 * the middle, and OK, Cancel and Help buttons at the bottom. Each page panel receives the same
 * propsConf object and fills its fields from it when it is constructed. Pressing OK asks each
 * panel in turn to write its fields back and save, and the process exits only when all five report
 * success. The constructor builds nothing, so initComponents must be called, with propsConf
 * already set, before the frame is shown.
 */
package com.caldazo.sm.agent.blackberry.installer.ui;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;

@SuppressWarnings("serial")
public class BESMibAgentSetupFrame extends SetupFrame {

    /**
     * LogoPanel
     */
    private LogoPanel logoPanel;
    
    /**
     * JButton OK
     */
    private JButton okButton;
    
    /**
     * JButton Help
     */
    private JButton helpButton;
    
    /**
     * MibAgentGeneralPanel
     */
    private MibAgentGeneralPanel generalPanel;
    
    /**
     * SnmpPropertyPanel
     */
    private SnmpPropertyPanel snmpPanel;
    
    /**
     * MibInfoPropertyPanel
     */
    private MibInfoPropertyPanel mibPanel;
    
    /**
     * FtpPropertyPanel
     */
    private FtpPropertyPanel ftpPanel;
    
    /**
     * FilterPanel
     */
    private FilterPanel filterPanel;
    
    /**
     * JButton Cancel
     */
    private JButton cancelButton;
    
    /**
     * JPanel para los botones
     */
    private JPanel buttonPanel;
    
    /**
     * JPanel para las pestannas
     */
    private JPanel generalPage;
    
    /**
     * JPanel para las pestannas
     */
    private JPanel snmpPage;
    
    /**
     * JPanel para las pestannas
     */
    private JPanel mibPage;
    
    /**
     * JPanel para las pestannas
     */
    private JPanel ftpPage;
    
    /**
     * JPanel para las pestannas
     */
    private JPanel filterPage;

    /**
     * Creates new form BESMibAgentSetupFrame
     */
    public BESMibAgentSetupFrame() {
        super();

        System.out.println("Created BESMibAgentSetupFrame");
    }

    /** 
    * Builds the components of the form.
    */
    public void initComponents() {

    	JTabbedPane tabbedPane = new JTabbedPane();
    	logoPanel = new LogoPanel();
    	buttonPanel = new JPanel();
    	okButton = new JButton();
    	helpButton = new JButton();
    	cancelButton = new JButton();
    	generalPage = new JPanel();
    	// Each panel constructor reads propsConf at once to fill its fields, so propsConf must be
    	// non-null by the time this method runs.
    	generalPanel = new MibAgentGeneralPanel(propsConf);
    	snmpPage = new JPanel();
    	snmpPanel = new SnmpPropertyPanel(propsConf);
    	mibPage = new JPanel();
    	mibPanel = new MibInfoPropertyPanel(propsConf);
    	ftpPage = new JPanel();
    	ftpPanel = new FtpPropertyPanel(propsConf);
    	filterPage = new JPanel();
    	filterPanel = new FilterPanel(propsConf);


        // DISPOSE_ON_CLOSE releases the frame, and the window listener below also hands the
        // closing event to exitForm.
        setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);

        setTitle("Configuring BlackBerry MIB Agent Service");
        setFont(new Font("Tahoma", Font.PLAIN, 11));
        setName("mainFrame");
        // The frame cannot be resized, so the size that pack sets at the end is the final one.
        setResizable(false);

        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent evt) {
                exitForm(evt);
            }
        });

        getContentPane().add(logoPanel, BorderLayout.NORTH);

        // One row with as many columns as there are buttons and a 5-pixel gap, so the three
        // buttons share equal widths.
        buttonPanel.setLayout(new GridLayout(1, 0, 5, 0));

        okButton.setText("OK");
        okButton.setMargin(new Insets(1, 15, 1, 15));
        okButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                okButtonActionPerformed(evt);
            }
        });

        buttonPanel.add(okButton);

        cancelButton.setText("Cancel");
        cancelButton.setMargin(new Insets(1, 15, 1, 15));
        cancelButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                cancelButtonActionPerformed(evt);
            }
        });

        buttonPanel.add(cancelButton);

        helpButton.setText("Help");
        helpButton.setMargin(new Insets(1, 15, 1, 15));
        helpButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
            	helpButtonActionPerformed(evt);
            }
        });

        buttonPanel.add(helpButton);

        getContentPane().add(buttonPanel, BorderLayout.SOUTH);

        /* Tabbed pane */
        generalPage.setLayout(new GridBagLayout());
        // A 6-pixel empty margin outside an etched line frames the page; all five pages get the
        // same border.
        generalPage.setBorder(new CompoundBorder(new EmptyBorder(new Insets(6, 6, 6, 6)),
                new EtchedBorder()));
        // GridBagLayout with default constraints keeps the panel at its preferred size and centres
        // it in the page.
        generalPage.add(generalPanel, new GridBagConstraints());
        // Tabs appear in the order they are added (General, SNMP, FTP, MIB, then Group), which is
        // not the order of the fields above.
        tabbedPane.add(generalPage, "General Configuration");

        snmpPage.setLayout(new GridBagLayout());
        snmpPage.setBorder(new CompoundBorder(new EmptyBorder(new Insets(6, 6, 6, 6)),
                new EtchedBorder()));
        snmpPage.add(snmpPanel, new GridBagConstraints());
        tabbedPane.add(snmpPage, "SNMP Configuration");
        
        ftpPage.setLayout(new GridBagLayout());
        ftpPage.setBorder(new CompoundBorder(new EmptyBorder(new Insets(6, 6, 6, 6)),
                new EtchedBorder()));
        ftpPage.add(ftpPanel, new GridBagConstraints());
        tabbedPane.add(ftpPage, "FTP Configuration");
        
        mibPage.setLayout(new GridBagLayout());
        mibPage.setBorder(new CompoundBorder(new EmptyBorder(new Insets(6, 6, 6, 6)),
                new EtchedBorder()));
        mibPage.add(mibPanel, new GridBagConstraints());
        tabbedPane.add(mibPage, "MIB Configuration");
        
        /* FOR FILTER PANEL TO CENTER ON PAGES REGARDLESS TO OTHER SETTINGS TYPE OF PANEL = BORDER LAYOUT */
        filterPage.setLayout(new BorderLayout());
        filterPage.setBorder(new CompoundBorder(new EmptyBorder(new Insets(6, 6, 6, 6)),
        		new EtchedBorder()));
        // BorderLayout.CENTER stretches the filter panel over the whole page, instead of keeping
        // its preferred size as the GridBag pages do.
        filterPage.add(filterPanel , BorderLayout.CENTER);
        tabbedPane.add(filterPage, "Group Configuration");
        
        tabbedPane.setBorder(new EmptyBorder(5, 9, 5, 9));
        getContentPane().add(tabbedPane, BorderLayout.CENTER);

        // pack sizes the frame to the preferred sizes of the logo, tabs and buttons, so it has to
        // run after every component has been added.
        pack();

    }

    /**
     * Clicked in OK button event
     * @param evt ActionEvent
     */
    public void okButtonActionPerformed(ActionEvent evt) {

    	// The && chain runs from left to right and stops at the first panel that returns false, so
    	// the panels after it neither store their values nor save. Each panel that does run saves
    	// the configuration on its own, so one click can trigger several saves.
    	if (generalPanel.updateProperties() && snmpPanel.updateProperties() &&
    			mibPanel.updateProperties() && ftpPanel.updateProperties() 
    			&& filterPanel.updateProperties()) {
            // The process exits only after all five panels have succeeded; on a failure the frame
            // stays open and the failing panel's fields are reloaded.
            System.exit(0);
        }

    }

}
