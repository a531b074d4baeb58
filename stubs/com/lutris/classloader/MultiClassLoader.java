// Stand-in for the persistence framework that CounterDO was written against: loads classes from a
// class path of jars and folders (separated as the platform separates paths). Without a parent it
// falls back on the loader of the framework itself.
package com.lutris.classloader;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;

public class MultiClassLoader extends ClassLoader {
    private URLClassLoader loader;

    public MultiClassLoader(ClassLoader parent) {
        super(parent != null ? parent : MultiClassLoader.class.getClassLoader());
    }

    public void setClassPath(String path) throws MalformedURLException {
        String[] entries = path.split(File.pathSeparator);
        URL[] urls = new URL[entries.length];
        for (int i = 0; i < entries.length; i++) urls[i] = new File(entries[i]).toURI().toURL();
        loader = new URLClassLoader(urls, getParent());
    }

    public Class<?> loadClass(String name) throws ClassNotFoundException {
        return loader == null ? super.loadClass(name) : loader.loadClass(name);
    }
}
