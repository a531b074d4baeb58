// Stand-in for the persistence framework that CounterDO was written against: the settings file,
// one "key = value" a line; blank lines and lines that start with '#' are skipped.
package com.lutris.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;
import java.util.LinkedHashMap;
import java.util.Map;

public class Config {
    private final Map<String, String> values;

    public Config(Map<String, String> values) {
        this.values = values;
    }

    public static Config load(Reader in) throws IOException {
        Map<String, String> values = new LinkedHashMap<>();
        BufferedReader reader = new BufferedReader(in);
        for (String line; (line = reader.readLine()) != null; ) {
            line = line.trim();
            int eq = line.indexOf('=');
            if (!line.isEmpty() && !line.startsWith("#") && eq > 0) {
                values.put(line.substring(0, eq).trim(), line.substring(eq + 1).trim());
            }
        }
        return new Config(values);
    }

    /** The settings under "prefix.", with that prefix taken off their keys. */
    public Config getSection(String prefix) throws ConfigException {
        Map<String, String> section = new LinkedHashMap<>();
        values.forEach((key, value) -> {
            if (key.startsWith(prefix + ".")) section.put(key.substring(prefix.length() + 1), value);
        });
        if (section.isEmpty()) throw new ConfigException("No settings under " + prefix);
        return new Config(section);
    }

    public String getString(String key, String defaultValue) {
        String value = values.get(key);
        return value == null || value.isEmpty() ? defaultValue : value;
    }

    public int getInt(String key, int defaultValue) throws ConfigException {
        String value = getString(key, null);
        try {
            return value == null ? defaultValue : Integer.parseInt(value);
        } catch (NumberFormatException e) {
            throw new ConfigException(key + " is no number: " + value);
        }
    }

    public boolean getBoolean(String key, boolean defaultValue) throws ConfigException {
        String value = getString(key, null);
        if (value == null) return defaultValue;
        if (!value.equalsIgnoreCase("true") && !value.equalsIgnoreCase("false")) {
            throw new ConfigException(key + " is neither true nor false: " + value);
        }
        return Boolean.parseBoolean(value);
    }
}
