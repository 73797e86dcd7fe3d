/*
 * Caches a CLR system.Type in a static field; InitJNI stores the type it is passed, ignoring env,
 * and typeof returns it.
 */
package torleria;

import net.sf.jni4net.attributes.ClrTypeInfo;

@ClrTypeInfo
public final class PB_Listener_ {
    private static system.Type staticType;

    public static system.Type typeof() {
        return torleria.PB_Listener_.staticType;
    }

    private static void InitJNI(net.sf.jni4net.inj.INJEnv env, system.Type staticType) {
        torleria.PB_Listener_.staticType = staticType;
    }
}
