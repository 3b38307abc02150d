/*
 * The branding of the about box: its title from the resource bundle
 * resources/gui/util/Branding, and the product logo and the Java compatibility logo from the
 * images beside it.
 */
package com.caldazo.gui.util;

import java.util.ResourceBundle;

import javax.swing.ImageIcon;

/**
 * Branding texts and images.
 */
public class CTBrandingHelper {

    private static final String PATH = "/resources/gui/util/"; //$NON-NLS-1$

    public static String getAboutDialogTitle() {
        return ResourceBundle.getBundle("resources/gui/util/Branding") //$NON-NLS-1$
                .getString("about.title"); //$NON-NLS-1$
    }

    public static ImageIcon getAboutProductLogo() {
        return new ImageIcon(CTBrandingHelper.class.getResource(PATH + "product_logo.png")); //$NON-NLS-1$
    }

    public static ImageIcon getJavaCompatibilityLogo() {
        return new ImageIcon(CTBrandingHelper.class.getResource(PATH + "java_logo.png")); //$NON-NLS-1$
    }
}
