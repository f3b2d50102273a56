/*
 * Central settings for the tblog4j client. A static table of defaults is filled when the class
 * loads, and a t4j.properties file found in one of three places may then overlay it. Typed getters
 * read a key through getProperty. That method checks JVM system properties first, then the
 * defaults or file values, then the system property named by a "<key>.fallback" entry. It then
 * expands "{name}" placeholders recursively. Integer and long getters return -1 when a value is
 * missing or cannot be parsed, and boolean getters return false.
 */
package com.lanvizo.fastdevelop.share.netease;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.AccessControlException;
import java.util.Properties;

public class Configuration {
    private static final String DEFAULT_PROPERTY_FILE = "t4j.properties";
    private static boolean DALVIK;

    static {
        // The static block runs before the defaultProperty declaration below. It works only
        // because that declaration has no initializer that would reset the table.
        init();
    }

    /**
     * Must stay without an initializer. Writing "= null" or "= new Properties()" here would wipe
     * out what init() just filled in.
     */
    private static Properties defaultProperty;

    static void init() {
        defaultProperty = new Properties();
        defaultProperty.setProperty("tblog4j.debug", "true");
        defaultProperty.setProperty("tblog4j.clientVersion", "");
        defaultProperty.setProperty("tblog4j.clientURL", "http://open.t.163.com");
        defaultProperty.setProperty("tblog4j.http.userAgent", "tblog4j http://open.t.163.com");
        defaultProperty.setProperty("tblog4j.http.useSSL", "false");
        // These entries name standard JVM proxy properties. When tblog4j.http.proxyHost or
        // proxyPort is not set, getProperty reads http.proxyHost or http.proxyPort instead.
        defaultProperty.setProperty("tblog4j.http.proxyHost.fallback", "http.proxyHost");
        defaultProperty.setProperty("tblog4j.http.proxyPort.fallback", "http.proxyPort");
        defaultProperty.setProperty("tblog4j.http.connectionTimeout", "20000");
        //默认是2分钟
        defaultProperty.setProperty("tblog4j.http.readTimeout", "120000");
        defaultProperty.setProperty("tblog4j.http.retryCount", "3");
        defaultProperty.setProperty("tblog4j.http.retryIntervalSecs", "10");
        defaultProperty.setProperty("tblog4j.async.numThreads", "3");
        // Replaces the empty clientVersion set above with the value from Version.
        defaultProperty.setProperty("tblog4j.clientVersion", Version.getVersion());
        try {
            // This class exists only on the Dalvik runtime, so whether the lookup succeeds decides
            // the tblog4j.dalvik flag.
            Class.forName("dalvik.system.VMRuntime");
            defaultProperty.setProperty("tblog4j.dalvik", "true");
        } catch (ClassNotFoundException cnfe) {
            defaultProperty.setProperty("tblog4j.dalvik", "false");
        }
        // Read once, before any file is loaded, so a tblog4j.dalvik entry in t4j.properties never
        // changes isDalvik().
        DALVIK = getBoolean("tblog4j.dalvik");
        // Tries the working-directory file first, then the two classpath resources, and stops at
        // the first that loads. Loaded keys overwrite defaults with the same name.
        boolean loaded = loadProperties(defaultProperty, "." + File.separatorChar + DEFAULT_PROPERTY_FILE);
        if (!loaded) {
            // getResourceAsStream returns null when the resource is absent. Properties.load(null)
            // then throws, and that exception is caught and reported as false.
            loaded = loadProperties(defaultProperty, Configuration.class.getResourceAsStream("/WEB-INF/" + DEFAULT_PROPERTY_FILE));
        }
        if (!loaded) {
            loaded = loadProperties(defaultProperty, Configuration.class.getResourceAsStream("/" + DEFAULT_PROPERTY_FILE));
        }
    }

    /**
     * Returns true only when the path is an existing regular file and its contents load without an
     * exception.
     */
    private static boolean loadProperties(Properties props, String path) {
        try {
            File file = new File(path);
            if (file.exists() && file.isFile()) {
                FileInputStream fis = new FileInputStream(file);
                props.load(fis);
                fis.close();
                return true;
            }
        } catch (Exception ignore) {
        }
        return false;
    }

    private static boolean loadProperties(Properties props, InputStream is) {
        boolean loaded = false;
        try {
            props.load(is);
            loaded = true;
        } catch (Exception ignore) {
        }
        return loaded;
    }

    /**
     * 是否运行在Dalvik虚拟机上
     *
     * @return boolean Dalvik虚拟机上返回true
     */
    public static boolean isDalvik() {
        return DALVIK;
    }

    public static String getCilentVersion() {
        return getProperty("tblog4j.clientVersion");
    }

    public static String getCilentVersion(String clientVersion) {
        return getProperty("tblog4j.clientVersion", clientVersion);
    }

    public static String getProxyHost() {
        return getProperty("tblog4j.http.proxyHost");
    }

    public static String getProxyHost(String proxyHost) {
        return getProperty("tblog4j.http.proxyHost", proxyHost);
    }

    public static String getProxyUser() {
        return getProperty("tblog4j.http.proxyUser");
    }

    public static String getProxyUser(String user) {
        return getProperty("tblog4j.http.proxyUser", user);
    }

    public static String getClientURL() {
        return getProperty("tblog4j.clientURL");
    }

    public static String getClientURL(String clientURL) {
        return getProperty("tblog4j.clientURL", clientURL);
    }

    public static String getProxyPassword() {
        return getProperty("tblog4j.http.proxyPassword");
    }

    public static String getProxyPassword(String password) {
        return getProperty("tblog4j.http.proxyPassword", password);
    }

    public static int getProxyPort() {
        return getIntProperty("tblog4j.http.proxyPort");
    }

    public static int getProxyPort(int port) {
        return getIntProperty("tblog4j.http.proxyPort", port);
    }

    public static int getConnectionTimeout() {
        return getIntProperty("tblog4j.http.connectionTimeout");
    }

    public static int getConnectionTimeout(int connectionTimeout) {
        return getIntProperty("tblog4j.http.connectionTimeout", connectionTimeout);
    }

    public static int getReadTimeout() {
        return getIntProperty("tblog4j.http.readTimeout");
    }

    public static int getReadTimeout(int readTimeout) {
        return getIntProperty("tblog4j.http.readTimeout", readTimeout);
    }

    public static int getRetryCount() {
        return getIntProperty("tblog4j.http.retryCount");
    }

    public static int getRetryCount(int retryCount) {
        return getIntProperty("tblog4j.http.retryCount", retryCount);
    }

    public static int getRetryIntervalSecs() {
        return getIntProperty("tblog4j.http.retryIntervalSecs");
    }

    public static int getRetryIntervalSecs(int retryIntervalSecs) {
        return getIntProperty("tblog4j.http.retryIntervalSecs", retryIntervalSecs);
    }

    public static String getUser() {
        return getProperty("tblog4j.user");
    }

    public static String getUser(String userId) {
        return getProperty("tblog4j.user", userId);
    }

    public static String getPassword() {
        return getProperty("tblog4j.password");
    }

    public static String getPassword(String password) {
        return getProperty("tblog4j.password", password);
    }

    public static String getUserAgent() {
        return getProperty("tblog4j.http.userAgent");
    }

    public static String getUserAgent(String userAgent) {
        return getProperty("tblog4j.http.userAgent", userAgent);
    }


    public static String getOAuthConsumerKey() {
        return getProperty("tblog4j.oauth.consumerKey");
    }

    public static String getOAuthConsumerKey(String consumerKey) {
        return getProperty("tblog4j.oauth.consumerKey", consumerKey);
    }

    public static String getOAuthConsumerSecret() {
        return getProperty("tblog4j.oauth.consumerSecret");
    }

    public static String getOAuthConsumerSecret(String consumerSecret) {
        return getProperty("tblog4j.oauth.consumerSecret", consumerSecret);
    }

    /**
     * Boolean.valueOf treats null or anything other than "true" (in any case) as false.
     */
    public static boolean getBoolean(final String name) {
        String value = getProperty(name);
        return Boolean.valueOf(value).booleanValue();
    }

    public static int getIntProperty(final String name) {
        String value = getProperty(name);
        // Integer.parseInt(null) also throws NumberFormatException, so a missing key and a value
        // such as "abc" both give -1.
        int retval = -1;
        try {
            retval = Integer.parseInt(value);
        } catch (NumberFormatException ignore) {
        }
        return retval;
    }

    public static int getIntProperty(final String name, final int fallbackValue) {
        // The fallback is never null here, so values from defaults and the file are skipped. For
        // example, getConnectionTimeout(5000) returns 5000 rather than the 20000 default unless
        // the system property is set.
        String value = getProperty(name, String.valueOf(fallbackValue));
        int retval = -1;
        try {
            retval = Integer.parseInt(value);
        } catch (NumberFormatException ignore) {
        }
        return retval;
    }

    public static long getLongProperty(String name) {
        String value = getProperty(name);
        // Gives -1 for a missing or non-numeric value, the same as the integer version.
        long retval = -1l;
        try {
            retval = Long.parseLong(value);
        } catch (NumberFormatException ignore) {
        }
        return retval;
    }

    public static String getProperty(String name) {
        return getProperty(name, null);
    }

    public static String getProperty(String name, String fallbackValue) {
        String value;
        try {
            // A non-null fallbackValue is returned whenever the system property is missing. The
            // default table and the .fallback lookup are then never reached.
            value = System.getProperty(name, fallbackValue);
            if (null == value) {
                value = defaultProperty.getProperty(name);
            }
            if (null == value) {
                // For example, when tblog4j.http.proxyHost is unset, this finds "http.proxyHost"
                // and returns that system property, or null.
                String fallback = defaultProperty.getProperty(name + ".fallback");
                if (null != fallback) {
                    value = System.getProperty(fallback);
                }
            }
        } catch (AccessControlException ace) {
            // When a security manager blocks reading system properties, only the caller's fallback
            // is used, and it may be null.
            value = fallbackValue;
        }
        return replace(value);
    }

    /**
     * Replaces the first "{name}" with getProperty(name), then runs again on the result until
     * nothing changes. For example, "{tblog4j.http.retryCount}x" becomes "3x". An unknown name is
     * inserted as the text "null", and a leading "{}" stops all expansion.
     */
    private static String replace(String value) {
        if (null == value) {
            return value;
        }
        String newValue = value;
        int openBrace = 0;
        openBrace = value.indexOf("{", openBrace);
        if (-1 != openBrace) {
            int closeBrace = value.indexOf("}", openBrace);
            if (closeBrace > openBrace + 1) {
                String name = value.substring(openBrace + 1, closeBrace);
                if (name.length() > 0) {
                    newValue = value.substring(0, openBrace) + getProperty(name)
                            + value.substring(closeBrace + 1);
                }
            }
        }
        if (newValue.equals(value)) {
            return value;
        } else {
            return replace(newValue);
        }
    }

    /**
     * Reads the thread count for asynchronous calls. It is 3 by default, or -1 if the value is not
     * a number.
     */
    public static int getNumberOfAsyncThreads() {
        return getIntProperty("tblog4j.async.numThreads");
    }


    /**
     * True by default, because the defaults set tblog4j.debug to "true".
     */
    public static boolean getDebug() {
        return getBoolean("tblog4j.debug");
    }

}
