// Stand-in for the persistence framework that CounterDO was written against: a missing or bad setting.
package com.lutris.util;

public class ConfigException extends Exception {
    public ConfigException(String message) {
        super(message);
    }
}
