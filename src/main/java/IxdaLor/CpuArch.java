/*
 * Asks VMRuntime for the current instruction set through reflection, and maps the device's first
 * supported ABI when that call fails for any reason.
 */
package IxdaLor;

import android.os.Build;

/**
 * The instruction set the runtime compiles for ("arm64", "arm", "x86_64", ...).
 */
public class CpuArch {

    public static String getVmInstructionSet() throws Exception {
        try {
            return (String) ReflectUtils.invokeMethod(Class.forName("dalvik.system.VMRuntime"), null, "getCurrentInstructionSet", new Object[0]);
        } catch (Throwable t) {
            // An empty SUPPORTED_ABIS falls back to CPU_ABI; arm64-v8a maps to arm64, armeabi-v7a
            // to arm, and x86_64 passes through unchanged.
            String abi = Build.SUPPORTED_ABIS != null && Build.SUPPORTED_ABIS.length > 0 ? Build.SUPPORTED_ABIS[0] : Build.CPU_ABI;
            if (abi == null) {
                throw new IllegalStateException("no abi");
            }
            if (abi.startsWith("arm64")) {
                return "arm64";
            }
            if (abi.startsWith("armeabi")) {
                return "arm";
            }
            return abi;
        }
    }
}
