package edu.harvard.catalyst.cbmi.shrineSP.core;

import edu.harvard.catalyst.cbmi.shrineSP.util.MiscUtil;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/* 
 * CatalystRuntimeException
 * 
 * It's here to pull together some common utility logging/rethrowing stuff.
 * 
 * By "Runtime," in the Java sense, we mean that this is an exception you throw when you think 
 * that your current operation might be stuck from here on out, and that you can't really recover 
 * from it from here. 
 *  
 */
public final class CatalystRuntimeException extends RuntimeException {

	private static final long serialVersionUID = 1L;
	private static final Logger LOG = LogManager.getLogger(CatalystRuntimeException.class);

	/**
	 * Only the static helpers can attach a message, and they always log before any throw.
	 */
	private CatalystRuntimeException(String message, Exception cause) {super(message, cause);}
	public  CatalystRuntimeException() {super("");}
	public  CatalystRuntimeException(Throwable  cause) {super("", cause);}
	
	/**
	 * Logs a plain message at info level without creating or throwing an exception.
	 */
	public static void justLog(String message){
		LOG.info("=====> " + message);
	};
	
	/**
	 * Logs the message, with the cause's message appended when there is one, then the full stack
	 * trace of this exception and of the cause.
	 */
	void log() {
		String message = getMessage();
		Throwable cause = getCause();
		String logMessage = cause != null
		      ? message + " -- Cause: " + cause.getMessage()
		      : message;
	
		LOG.info("=====> " + logMessage);// just first line of message 
		LOG.info(MiscUtil.throwableToStackTraceString(this));
		if(cause != null) {LOG.info(MiscUtil.throwableToStackTraceString(cause));}
	}

	/**
	 * Always logs first, so a call with doThrow false still leaves the same log trail as one that
	 * throws.
	 */
	public static void logAndMaybeThrow(String message, boolean doThrow, Exception cause) {
		CatalystRuntimeException exception = new CatalystRuntimeException(message, cause);
		exception.log();
		if(doThrow) {throw exception;}
	}
	public static void logAndMaybeThrow(String message, boolean doThrow) {
		logAndMaybeThrow(message, doThrow, null);
	}
	public static void logDontThrow(String message, Exception cause) {
		logAndMaybeThrow(message, false, cause);
	}
	public static void logDontThrow(String message) {
		logAndMaybeThrow(message, false);
	}
	public static void logAndThrow(String message, Exception cause) {
		logAndMaybeThrow(message, true, cause);
	}
	public static void logAndThrow(String message) {
		logAndMaybeThrow(message, true);
	}
}
