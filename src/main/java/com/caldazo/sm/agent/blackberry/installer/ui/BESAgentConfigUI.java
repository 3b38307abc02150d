/*
 * Starts a configuration window for an agent. main reads a class name from the first argument,
 * creates that class through its public no-argument constructor as a SetupFrame, and passes it to
 * the constructor, which reads the config file path from the "agentconfigfile" system property.
 * startApplication sets the look and feel and then runs run() on the Swing event thread. run
 * checks that the file exists, wraps it in a ConfigFileWrapper, initialises the frame from it and
 * shows it. Every failure on this path shows an error dialog and ends the process with exit code
 * -1.
 */
package com.caldazo.sm.agent.blackberry.installer.ui;

import java.awt.Font;
import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

import javax.swing.JOptionPane;
import javax.swing.LookAndFeel;
import javax.swing.SwingUtilities;
import javax.swing.UIDefaults;
import javax.swing.UIManager;

/**
 * Implements Runnable so that startApplication can hand the whole start-up to
 * SwingUtilities.invokeAndWait.
 */
public class BESAgentConfigUI implements Runnable {
	
	/**
	 * Set only from the system property. Because a missing or empty property ends the process,
	 * this is non-empty once the constructor returns.
	 */
	private String propertyFileName = null;
	SetupFrame setupFrame = null;
	
	public BESAgentConfigUI(SetupFrame setupFrame) {
		// The value comes from a -Dagentconfigfile=... JVM option, not from the command-line
		// arguments that main receives.
		String propertyFileStr = System.getProperty("agentconfigfile");
		if ((propertyFileStr == null) || (propertyFileStr.length() == 0)) {
			System.out.println("no properties found");
			// showMessageDialog takes (parent, message, title, type), so the longer explanation
			// here appears as the dialog title and the short text appears as the message.
			javax.swing.JOptionPane.showMessageDialog(null, "no properties found"+":\r\n", "System parameter 'agentconfigfile' must be set.", javax.swing.JOptionPane.ERROR_MESSAGE);
        	System.exit(-1);
		}
		else
			propertyFileName = propertyFileStr;

		this.setupFrame = setupFrame;
	}
	
    /**
     * args[0] must be the fully qualified name of a SetupFrame class with a public no-argument
     * constructor. Any extra arguments are ignored.
     */
    public static void main(String args[]) {
        System.out.println("starting....");
        
        if (args.length < 1)
        {
			System.out.println("Invalid args length");
			javax.swing.JOptionPane.showMessageDialog(null, "Invalid args length"+":\r\n", "Agent-specific frame definition must be provided.", javax.swing.JOptionPane.ERROR_MESSAGE);
			System.exit(-1);
        }        
        
    	Class clazz = null;
        try
        {
        	// Class.forName loads and initialises the class, using the class loader that loaded
        	// this class.
        	clazz = Class.forName(args[0]);
        }
        catch (ClassNotFoundException exception)
        {
			exception.printStackTrace();
        	javax.swing.JOptionPane.showMessageDialog(null, "ClassNotFoundException"+":\r\n", "Agent-specific frame definition not found.", javax.swing.JOptionPane.ERROR_MESSAGE);
        	System.exit(-1);
        }
        
		SetupFrame setupFrame = null;
        try
        {
			Object[] pars = new Object[0];
			Class[] parameterTypes = new Class[0];
			// An empty parameter-type array matches only a public no-argument constructor. If the
			// class is not a SetupFrame, the cast throws a ClassCastException, which none of the
			// catch blocks below handle.
			Constructor ctr = clazz.getConstructor(parameterTypes);
			setupFrame = (SetupFrame)ctr.newInstance(pars);
        }
        catch (NoSuchMethodException nsmException)
        {
			nsmException.printStackTrace();
	    	javax.swing.JOptionPane.showMessageDialog(null, "nsmException"+":\r\n", "Agent-specific frame definition not found.", javax.swing.JOptionPane.ERROR_MESSAGE);
	    	System.exit(-1);
        }
        catch (InstantiationException iException)
        {
			iException.printStackTrace();
	    	javax.swing.JOptionPane.showMessageDialog(null, "iException"+":\r\n", "Agent-specific frame definition not found.", javax.swing.JOptionPane.ERROR_MESSAGE);
	    	System.exit(-1);
        }
        catch (InvocationTargetException itException)
        {
			itException.printStackTrace();
	    	javax.swing.JOptionPane.showMessageDialog(null, "itException"+":\r\n", "Agent-specific frame definition not found.", javax.swing.JOptionPane.ERROR_MESSAGE);
	    	System.exit(-1);
        }
        catch (IllegalAccessException iaException)
        {
			iaException.printStackTrace();
	    	javax.swing.JOptionPane.showMessageDialog(null, "iaException"+":\r\n", "Agent-specific frame definition not found.", javax.swing.JOptionPane.ERROR_MESSAGE);
	    	System.exit(-1);
        }
        
        // Runs on the main thread before any look and feel is set, so a missing property is
        // reported with the platform's default look.
        BESAgentConfigUI ui = new BESAgentConfigUI(setupFrame);
        startApplication(ui);
    }
    
    /**
     * Runs on the event dispatch thread through startApplication. The file is checked here rather
     * than in the constructor, so the error dialog uses the look and feel already installed.
     */
    public void run() {
        File propertyFile = new File(propertyFileName);
        if (!propertyFile.exists())
        {
        	System.out.println("No property file");
        	javax.swing.JOptionPane.showMessageDialog(null, "No property file"+": "+"The property file "+propertyFileName+" does not exist."
        	                                          ,"Configuration Error", javax.swing.JOptionPane.ERROR_MESSAGE);
        	System.exit(-1);
        }

        // init must come before show so that the frame is filled from the configuration before it
        // becomes visible.
        setupFrame.init(new ConfigFileWrapper(propertyFile));
		setupFrame.show();
    }

    /**
     * The look and feel is set before invokeAndWait so that components created in run pick up the
     * new defaults. invokeAndWait blocks until run returns. An exception thrown in run arrives
     * wrapped in an InvocationTargetException, and an interrupt arrives as an
     * InterruptedException; both are caught below.
     */
    public static void startApplication(Runnable runnable) {
    	
    	setDefaultLookAndFeel();
    	
        try {         
        	SwingUtilities.invokeAndWait(runnable);
        } catch (Exception e) {
        	javax.swing.JOptionPane.showMessageDialog(null, "Exception"+":\r\n", "Failed to start the Configuration UI."+e.getMessage(), javax.swing.JOptionPane.ERROR_MESSAGE);
			e.printStackTrace(System.err);
			e.printStackTrace();
			System.exit(-1);
        }        
    }    
    
    /**
     * Tries the Windows look and feel with 11-point Tahoma fonts and falls back to the
     * cross-platform look and feel with 11-point SansSerif. If both fail, it returns without
     * changing any defaults.
     */
    public static void setDefaultLookAndFeel() {
    	Font defaultFont = null;
    	Font defaultBoldFont = null;
    	Font defaultFixedFont = null;
    	
    	LookAndFeel lf = UIManager.getLookAndFeel();
    	UIDefaults defaults = lf.getDefaults();

    	try {        		
    		// setLookAndFeel throws when the class cannot be loaded or is not supported on the
    		// running platform, for example off Windows, and control then passes to the fallback.
    		UIManager.setLookAndFeel("com.sun.java.swing.plaf.windows.WindowsLookAndFeel");
    		defaultFont = new Font("Tahoma", Font.PLAIN, 11);
    		defaultBoldFont = new Font("Tahoma", Font.BOLD, 11);
    		defaultFixedFont = new Font("MonoSpaced", Font.PLAIN, 11);
    	}catch(Exception e) {
    		try {
    			UIManager.setLookAndFeel(UIManager.getCrossPlatformLookAndFeelClassName());
    			defaultFont = new Font("SansSerif", Font.PLAIN, 11);
    			defaultBoldFont = new Font("SansSerif", Font.BOLD, 11);
    			defaultFixedFont = new Font("MonoSpaced", Font.PLAIN, 11);
    		}catch(Exception ex) {
    			return;
    		}
    	}
		
		// Re-read after the switch because the defaults taken before belong to the previous look
		// and feel. The puts below override the installed values for the rest of the process.
		defaults = UIManager.getDefaults();
		// Inactive text fields take the label background colour.
		defaults.put("TextField.inactiveBackground", defaults.get("Label.background"));
		defaults.put("Application.useSystemFontSettings", Boolean.FALSE);
		defaults.put("Tree.changeSelectionWithFocus", Boolean.TRUE);
		defaults.put("Tree.rowHeight", new Integer(18));
		defaults.put("Tree.drawsFocusBorderAroundIcon", Boolean.FALSE);
		defaults.put("SplitPane.dividerSize", new Integer(4));
		
		// Both branches that reach this point assign all three fonts, so each of these blocks
		// runs.
		if (defaultBoldFont != null)
			defaults.put("InternalFrame.titleFont", defaultBoldFont);
		
		// One plain font replaces the look and feel's font for each listed component key.
		if (defaultFont != null) {
			defaults.put("CheckBox.font", defaultFont);        		
			defaults.put("Tree.font", defaultFont);        		
			defaults.put("Viewport.font", defaultFont);        		
			defaults.put("ProgressBar.font", defaultFont);        		
			defaults.put("RadioButtonMenuItem.font", defaultFont);        		
			defaults.put("ToolBar.font", defaultFont);        		
			defaults.put("ColorChooser.font", defaultFont);        		
			defaults.put("ToggleButton.font", defaultFont);        		
			defaults.put("MenuItem.acceleratorFont", defaultFont);        		
			defaults.put("Panel.font", defaultFont);        		
			defaults.put("Menu.font", defaultFont);        		
			defaults.put("RadioButtonMenuItem.acceleratorFont", defaultFont);        		
			defaults.put("Menu.acceleratorFont", defaultFont);
			defaults.put("CheckBoxMenuItem.acceleratorFont", defaultFont);
			defaults.put("TableHeader.font", defaultFont);
			defaults.put("OptionPane.font", defaultFont);
			defaults.put("MenuBar.font", defaultFont);
			defaults.put("Button.font", defaultFont);
			defaults.put("Label.font", defaultFont);
			defaults.put("InternalFrame.titleFont", defaultFont);
			defaults.put("ScrollPane.font", defaultFont);
			defaults.put("MenuItem.font", defaultFont);
			defaults.put("ToolTip.font", defaultFont);
			defaults.put("List.font", defaultFont);
			defaults.put("Table.font", defaultFont);
			defaults.put("TabbedPane.font", defaultFont);
			defaults.put("RadioButton.font", defaultFont);
			defaults.put("CheckBoxMenuItem.font", defaultFont);
			defaults.put("PopupMenu.font", defaultFont);
			defaults.put("TitledBorder.font", defaultFont);
			defaults.put("TextField.font", defaultFont);
			defaults.put("EditorPane.font", defaultFont);
			defaults.put("ComboBox.font", defaultFont);
			defaults.put("TextPane.font", defaultFont);
			defaults.put("FormattedTextField.font", defaultFont);
		}
		
		// Password fields and spinners get the monospaced font.
		if (defaultFixedFont != null) {
			defaults.put("TextArea.font", defaultFont);        		
			defaults.put("PasswordField.font", defaultFixedFont);        		
			defaults.put("Spinner.font", defaultFixedFont);        		
		}
    }
}
