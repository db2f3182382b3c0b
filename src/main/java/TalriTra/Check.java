/*
 * Static guards that throw IllegalStateException when a condition is false, with a fixed message
 * unless one is given.
 */
package TalriTra;

/**
 * Internal consistency checks.
 */
public final class Check {

    private Check() {
    }

    public static void isTrue(boolean condition) {
        isTrue(condition, "Internal check failed.");
    }

    public static void isTrue(boolean condition, String message) {
        if (!condition)
            throw new IllegalStateException(message);
    }
}
