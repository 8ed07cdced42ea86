package com.elbelio.hscs.focus.rip.fw.base;

/**
 * Internal consistency check of the framework.
 * <p>
 * A failed check is a program error, not a business error: it is thrown as this Error so that
 * "catch (Exception e)" blocks do not swallow it. Every factory method throws; the return type
 * only lets callers write "throw Assert.fail()" where the compiler needs a throw statement.
 * </p>
 */
@SuppressWarnings("serial")
public final class Assert extends Error {

	/**
	 * The constructor is private, so only the factory methods below create this error.
	 */
	private Assert(String message, Throwable cause) {
		// Being an Error, this passes catch (Exception e) but not catch (Throwable t).
		// CloseUtil.closeAll, for one, collects it.
		super(message, cause);
	}

	/**
	 * Checks a condition.
	 *
	 * @param condition condition that must hold
	 * @throws Assert when the condition is false
	 */
	public static void check(boolean condition) {
		if (!condition) {
			// fail throws by itself. The outer throw never runs and is there only for the
			// compiler.
			throw fail("Assertion failed.");
		}
	}

	/**
	 * Checks a condition.
	 *
	 * @param condition condition that must hold
	 * @param message message of the error when the condition is false
	 * @throws Assert when the condition is false
	 */
	public static void check(boolean condition, String message) {
		if (!condition) {
			throw fail(message);
		}
	}

	/**
	 * Fails unconditionally.
	 *
	 * @return never returns
	 */
	public static Assert fail() {
		throw new Assert("Assertion failed.", null);
	}

	/**
	 * Fails unconditionally.
	 *
	 * @param message message of the error
	 * @return never returns
	 */
	public static Assert fail(String message) {
		throw new Assert(message, null);
	}

	/**
	 * Fails unconditionally, keeping the cause.
	 *
	 * @param cause exception that must not happen
	 * @return never returns
	 */
	public static Assert fail(Throwable cause) {
		// The message carries cause.toString(), and the cause stays chained for the stack trace.
		throw new Assert("Assertion failed: " + cause, cause);
	}

	/**
	 * Fails because the case is not supported.
	 *
	 * @return never returns
	 */
	public static Assert unsupported() {
		throw new Assert("Unsupported.", null);
	}

	/**
	 * Fails because the case is not supported.
	 *
	 * @param target name of the unsupported case
	 * @return never returns
	 */
	public static Assert unsupported(String target) {
		throw new Assert("Unsupported: " + target, null);
	}
}
