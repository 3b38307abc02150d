/*
 * Hands out the library's loggers: one CTLogger per class, over the java.util.logging logger
 * named after that class.
 */
package com.caldazo.log.manager;

import com.caldazo.log.spi.CTLogger;

import java.util.logging.Logger;

/**
 * Entry point for logging.
 */
public class LoggingManager {

    public static CTLogger getLogger(Class cls) {
        return new CTLogger(Logger.getLogger(cls.getName()));
    }
}
