package IxdaLor;

/** Random draws. */
public class ProbabilityUtils {
    /** True with the given chance (0..1). */
    public static boolean hit(double ratio) {
        // Math.random is in [0,1), so 0 never hits and 1 always does.
        return Math.random() < ratio;
    }
}
