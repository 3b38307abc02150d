/*
 * Looks up configurations in the configuration folder named by the system property
 * com.caldazo.config.dir: the configuration "name" of "category" is the properties file
 * <folder>/<category>/<name>.properties. The property is read at each lookup; an unset property,
 * a missing file or an unreadable one gives a CTException.
 */
package com.caldazo.config.spi;

import com.caldazo.config.url.URLPropertiesConfiguration;
import com.caldazo.lang.CTException;

import java.io.File;
import java.io.IOException;

/**
 * Finds configurations by category and name.
 */
public class ConfigurationManager {

    public static final String CONFIG_DIR_PROPERTY = "com.caldazo.config.dir"; //$NON-NLS-1$

    public Object lookup(String category, String name) throws CTException {
        final String folder = System.getProperty(CONFIG_DIR_PROPERTY);
        if (folder == null) {
            throw new CTException("System property " + CONFIG_DIR_PROPERTY //$NON-NLS-1$
                    + " is not set", null); //$NON-NLS-1$
        }
        final File file = new File(new File(folder, category), name + ".properties"); //$NON-NLS-1$
        if (!file.isFile()) {
            throw new CTException("No configuration " + file, null); //$NON-NLS-1$
        }
        try {
            return new URLPropertiesConfiguration(file.toURI().toURL());
        } catch (IOException e) {
            throw new CTException("Cannot read configuration " + file, e); //$NON-NLS-1$
        }
    }
}
