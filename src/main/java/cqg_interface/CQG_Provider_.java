/*
 * Holds one static CLR system.Type; typeof yields null before InitJNI runs, and afterwards the
 * type InitJNI was given.
 */
package cqg_interface;

import net.sf.jni4net.attributes.ClrTypeInfo;

@ClrTypeInfo
public final class CQG_Provider_ {

    private static system.Type staticType = null;

    public static system.Type typeof() {
        return staticType;
    }

    private static void InitJNI(net.sf.jni4net.inj.INJEnv env, system.Type staticType) {
        CQG_Provider_.staticType = staticType;
    }
}
