/*
 * Caches a CLR system.Type in a static field; typeof returns null until InitJNI has stored the
 * type passed to it.
 */
package tt_interface;

import net.sf.jni4net.attributes.ClrTypeInfo;

@ClrTypeInfo
public final class TT_Provider_ {
    private static system.Type staticType;

    public static system.Type typeof() {
        return tt_interface.TT_Provider_.staticType;
    }

    private static void InitJNI(net.sf.jni4net.inj.INJEnv env, system.Type staticType) {
        tt_interface.TT_Provider_.staticType = staticType;
    }
}
