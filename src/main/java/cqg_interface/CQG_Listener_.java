/*
 * Caches a CLR system.Type in a static field: typeof returns null until InitJNI stores the type it
 * receives.
 */
package cqg_interface;

import net.sf.jni4net.attributes.ClrTypeInfo;

@ClrTypeInfo
public final class CQG_Listener_ {

    private static system.Type staticType = null;

    public static system.Type typeof() {
        return staticType;
    }

    private static void InitJNI(net.sf.jni4net.inj.INJEnv env, system.Type staticType) {
        CQG_Listener_.staticType = staticType;
    }
}
