/*
 * Reconfigures Logback at runtime from a file location or a URL, and stops it on shutdown. Both
 * initLogging overloads follow the same order: reset the live LoggerContext, let Joran parse the
 * new configuration into it, then start it again.
 */
package com.brabelor.framework.log.support;

import ch.qos.logback.classic.LoggerContext;
import ch.qos.logback.classic.joran.JoranConfigurator;

import java.net.URL;

import org.slf4j.ILoggerFactory;
import org.slf4j.LoggerFactory;

public class LogConfiguratorSupport {

    public static void initLogging(String location) throws Exception {
        try {
            ILoggerFactory factory = LoggerFactory.getILoggerFactory();
            // The cast requires Logback to be the bound SLF4J backend, otherwise it throws
            // ClassCastException.
            LoggerContext context = (LoggerContext) factory;
            // Resetting first drops the old loggers and appenders so the new file replaces the
            // previous setup instead of adding to it.
            context.reset();
            JoranConfigurator configurator = new JoranConfigurator();
            configurator.setContext(context);
            // A parse failure raises JoranException, which reaches the caller unchanged.
            configurator.doConfigure(location);
            context.start();
        } catch (Exception ex) {
            throw ex;
        }
    }

    public static void initLogging(URL url) throws Exception {
        try {
            ILoggerFactory factory = LoggerFactory.getILoggerFactory();
            LoggerContext context = (LoggerContext) factory;
            context.reset();
            JoranConfigurator configurator = new JoranConfigurator();
            configurator.setContext(context);
            configurator.doConfigure(url);
            context.start();
        } catch (Exception ex) {
            throw ex;
        }
    }

    /**
     * Stopping the context closes its appenders, so call this once logging is no longer needed.
     */
    public static void shutdownLogging() {
        ILoggerFactory factory = LoggerFactory.getILoggerFactory();
        LoggerContext context = (LoggerContext) factory;
        context.stop();
    }

}
