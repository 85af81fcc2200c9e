/*
 * Holds build metadata as public, non-final static string fields.
 */
package mod.workling;

public class WorklingBuildInfo {

    public static String VERSION = "0.2.26+mc26.3";
    public static String GIT_COMMIT = "77f3dbe79aa34b51c3159f52912f67424fec5511-modified";
}
