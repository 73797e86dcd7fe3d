/*
 * Stores a CLR system.Type statically; typeof returns null until InitJNI copies in the type passed
 * to it.
 */
package ninja_interface;

import net.sf.jni4net.attributes.ClrTypeInfo;

@ClrTypeInfo
public final class Ninja_Listener_ {

    private static system.Type staticType = null;

    public static system.Type typeof() {
        return staticType;
    }

    private static void InitJNI(net.sf.jni4net.inj.INJEnv env, system.Type staticType) {
        Ninja_Listener_.staticType = staticType;
    }
}
