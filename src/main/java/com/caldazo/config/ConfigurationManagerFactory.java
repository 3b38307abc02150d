/*
 * Gives the program's one configuration manager.
 */
package com.caldazo.config;

import com.caldazo.config.spi.ConfigurationManager;

/**
 * Factory of the configuration manager.
 */
public class ConfigurationManagerFactory {

    private static final ConfigurationManager instance =
            new ConfigurationManager();

    public static ConfigurationManager getInstance() {
        return instance;
    }
}
