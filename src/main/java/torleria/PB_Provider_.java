/*
 * Keeps one CLR system.Type statically: InitJNI overwrites it with its argument, leaving env
 * unused, and typeof reads it, yielding null beforehand.
 */
package torleria;

import net.sf.jni4net.attributes.ClrTypeInfo;

@ClrTypeInfo
public final class PB_Provider_ {
    private static system.Type staticType;

    public static system.Type typeof() {
        return torleria.PB_Provider_.staticType;
    }

    private static void InitJNI(net.sf.jni4net.inj.INJEnv env, system.Type staticType) {
        torleria.PB_Provider_.staticType = staticType;
    }
}
