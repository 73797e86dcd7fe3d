/*
 * Keeps one static CLR system.Type; typeof yields null before InitJNI has run and that type
 * afterwards.
 */
package zalvedor;

import net.sf.jni4net.attributes.ClrTypeInfo;

@ClrTypeInfo
public final class ZalveDor_ {

    private static system.Type staticType = null;

    public static system.Type typeof() {
        return staticType;
    }

    private static void InitJNI(net.sf.jni4net.inj.INJEnv env, system.Type staticType) {
        ZalveDor_.staticType = staticType;
    }
}
