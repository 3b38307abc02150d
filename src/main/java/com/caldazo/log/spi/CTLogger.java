/*
 * A logger over java.util.logging. Errors and warnings are numbered messages: each is logged as
 * its number followed by its arguments, for example "Message 1 [com.example.Missing]", with the
 * throwable attached. Debug level 1 maps to FINE and debug level 4 to FINEST.
 */
package com.caldazo.log.spi;

import java.util.Arrays;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Logs numbered messages and debug text for one class.
 */
public class CTLogger {

    private final Logger logger;

    public CTLogger(Logger logger) {
        this.logger = logger;
    }

    public void error(int number) {
        log(Level.SEVERE, number, null, null);
    }

    public void error(int number, Throwable t) {
        log(Level.SEVERE, number, null, t);
    }

    public void error(int number, Object[] args, Throwable t) {
        log(Level.SEVERE, number, args, t);
    }

    public void warn(int number, Object[] args, Throwable t) {
        log(Level.WARNING, number, args, t);
    }

    public boolean isDebug1On() {
        return logger.isLoggable(Level.FINE);
    }

    public boolean isDebug4On() {
        return logger.isLoggable(Level.FINEST);
    }

    public void debug4(String message) {
        logger.finest(message);
    }

    private void log(Level level, int number, Object[] args, Throwable t) {
        String text = "Message " + number; //$NON-NLS-1$
        if (args != null) {
            text = text + " " + Arrays.toString(args); //$NON-NLS-1$
        }
        logger.log(level, text, t);
    }
}
