/*
 * Shows an about dialog built from the branding logo, with the version text and a scaled
 * compatibility logo placed over it at fixed pixel positions. Every constructor builds the content
 * first and centers afterwards, since centering needs the size that pack sets. Closing the window
 * or pressing Escape hides and disposes the dialog.
 */
package com.caldazo.gui.dialog;

import com.caldazo.gui.control.CTLabel;
import com.caldazo.gui.util.CTBrandingHelper;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ResourceBundle;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JRootPane;
import javax.swing.KeyStroke;

public class CTAboutBox extends javax.swing.JDialog {

    public CTAboutBox() {
        super();

        initComponent();

        this.center();
    }

    public CTAboutBox(boolean modal) {

        super();
        this.setModal(modal);
        initComponent();

        this.center();
    }

    public CTAboutBox(Frame frame, boolean modal) {
        super(frame, modal);

        initComponent();

        this.center();
    }

    public CTAboutBox(Dialog parent, boolean modal) {
        super(parent, modal);

        initComponent();

        this.center();
    }

    private void initComponent() {
        setTitle(CTBrandingHelper.getAboutDialogTitle());

        final CTLabel brandingLabel = new CTLabel();
        brandingLabel.setIcon(CTBrandingHelper.getAboutProductLogo());

        getContentPane().setLayout(new BorderLayout(0, 4));
        getContentPane().add(brandingLabel, BorderLayout.NORTH);

        final JLabel versionLabel = new JLabel(getVersion());
        // A null layout on the logo label lets the version and compatibility labels be placed with
        // explicit bounds inside the image.
        brandingLabel.setLayout(null);
        versionLabel.setBounds(73,70,100,20);
        brandingLabel.add(versionLabel);



        getContentPane().setBackground(Color.white);

        this.addWindowListener(new WindowAdapter() {

            public void windowClosing(WindowEvent evt) {

                closeDialog(evt);

            }

        });

        ImageIcon ii = CTBrandingHelper.getJavaCompatibilityLogo();

        // instead to set size i create a derivative ImageIcon because ii can
        // share his image with another
        ii = new ImageIcon(ii.getImage().getScaledInstance(39, 69, Image.SCALE_AREA_AVERAGING));


        final CTLabel cl = new CTLabel();

        cl.setIcon(ii);



        brandingLabel.add(cl);
        // Size and location are in the branding label's coordinates, placing the scaled logo over
        // the branding image.
        cl.setSize(70, 110);
        cl.setLocation(308, 34);



        // Sets the size that center reads, so it must stay the last step of building the content.
        pack();

    }

    /**
     * From resource bundle get the version.
     *
     * @return
     */
    public String getVersion() {
        final String versionBundle =
                "resources/gui/dialog/Version"; //$NON-NLS-1$
        // getBundle and getString throw if the bundle or its version key is missing, which aborts
        // construction of the dialog.
        final ResourceBundle rb = ResourceBundle.getBundle(versionBundle);
        final String version =  rb.getString("version"); //$NON-NLS-1$
        return "Version " + version;
    }



    public void center() {
        final Toolkit toolkit = Toolkit.getDefaultToolkit();
        final Dimension screenSize = toolkit.getScreenSize();

        // getSize returns a copy, so clamping it only affects the position math: a dialog larger
        // than the screen is placed at the top-left corner rather than at a negative offset.
        // Example: 400 by 300 on a 1280 by 1024 screen lands at 440, 362.
        Dimension frameSize = getSize();

        if (frameSize.height > screenSize.height) {
            frameSize.height = screenSize.height;
        }
        if (frameSize.width > screenSize.width) {

            frameSize.width = screenSize.width;
        }

        setLocation((screenSize.width - frameSize.width) / 2,
                ((screenSize.height - frameSize.height) / 2));

    }

    protected void closeDialog(WindowEvent evt) {
        this.closeDialog();
    }

    public void closeDialog() {
        setVisible(false);
        dispose();
    }

    /**
     * JDialog's constructor calls this to create its root pane, so the Escape binding exists
     * before initComponent runs; WHEN_IN_FOCUSED_WINDOW makes it fire whichever child has focus.
     */
    protected JRootPane createRootPane() {

        final ActionListener actionListener = new ActionListener() {

            public void actionPerformed(ActionEvent actionEvent) {
                closeDialog();
            }

        };

        final JRootPane rootPane = new JRootPane();

        final KeyStroke stroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);

        rootPane.registerKeyboardAction(actionListener, stroke,
                JComponent.WHEN_IN_FOCUSED_WINDOW);

        return rootPane;

    }

    public static void main(String[] args) {
        new CTAboutBox().show();
    }

}
