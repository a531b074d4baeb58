// Stand-in for the persistence framework that CounterDO was written against: the log channel.
// Messages of a level up to the configured one (3 errors, 4 warnings, 6 information, 7 debug)
// reach standard error.
package org.enhydra.dods;

import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.Writer;

public class LogChannel {
    private final int level;

    public LogChannel(int level) {
        this.level = level;
    }

    public boolean isEnabled(int messageLevel) {
        return messageLevel <= level;
    }

    public void write(int messageLevel, String message) {
        write(messageLevel, message, null);
    }

    public void write(int messageLevel, String message, Throwable error) {
        if (isEnabled(messageLevel)) {
            System.err.println("[" + messageLevel + "] " + message);
            if (error != null) error.printStackTrace();
        }
    }

    public PrintWriter getLogWriter(int messageLevel) {
        return new PrintWriter(isEnabled(messageLevel) ? new OutputStreamWriter(System.err) : Writer.nullWriter(), true);
    }
}
