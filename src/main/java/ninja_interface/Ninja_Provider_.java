/*
 * Keeps a static CLR system.Type: null at first, then set by InitJNI and returned by typeof.
 */
package ninja_interface;

import net.sf.jni4net.attributes.ClrTypeInfo;

@ClrTypeInfo
public final class Ninja_Provider_ {

    private static system.Type staticType = null;

    public static system.Type typeof() {
        return staticType;
    }

    private static void InitJNI(net.sf.jni4net.inj.INJEnv env, system.Type staticType) {
        Ninja_Provider_.staticType = staticType;
    }
}
