/*
 * Stand-in for com.melnero.util.LocaleStringManager, a library no registry serves. The strings
 * named name are the java.util.ResourceBundle of that base name, loaded through the owner's class
 * loader: package "a.b" reads a/b.properties (or a/b_en_US.properties and the like), and
 * "iwxmllocale" reads iwxmllocale.properties at the root of the class path.
 */
package com.melnero.util;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class LocaleStringManager {

    private final ResourceBundle bundle;
    private final Locale locale;

    private LocaleStringManager(ResourceBundle bundle, Locale locale) {
        this.bundle = bundle;
        this.locale = locale;
    }

    /**
     * @throws MissingResourceException when there are no such strings
     */
    public static LocaleStringManager getManager(Object owner, String name, Locale locale) {
        return new LocaleStringManager(
                ResourceBundle.getBundle(name, locale, owner.getClass().getClassLoader()), locale);
    }

    /** The string for key, or a text starting "Cannot find message associated" when there is none. */
    public String getString(String key) {
        try {
            return bundle.getString(key);
        } catch (MissingResourceException e) {
            return "Cannot find message associated with key '" + key + "'.";
        }
    }

    public Locale getLocate() {
        return locale;
    }
}
