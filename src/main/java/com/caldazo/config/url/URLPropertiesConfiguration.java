/*
 * A configuration read once from a properties file at a URL.
 */
package com.caldazo.config.url;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Properties;

/**
 * Properties loaded from a URL.
 */
public class URLPropertiesConfiguration {

    private final Properties properties = new Properties();

    public URLPropertiesConfiguration(URL url) throws IOException {
        try (InputStream in = url.openStream()) {
            properties.load(in);
        }
    }

    public String getProperty(String key, String defaultValue) {
        return properties.getProperty(key, defaultValue);
    }
}
