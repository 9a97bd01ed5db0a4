/*
 * Reports the loader target as a fixed string, returning "fabric" on every call.
 */
package architectury_inject_ambihorror_common_01a2c90bb13c497c97c10512b1cb4770_15ff6503d6d3074ae39c918099bc806ff20ef62b841d4499dac28ff24a11330dambihorrorcommon100devjar;

public final class PlatformMethods {
    public static String getCurrentTarget() {
        return "fabric";
    }
}
