/*
 * Keeps a static slot for the bound CLR type: the jni4net bridge fills it through InitJNI at
 * registration, and typeof reads it back afterward.
 */
package ninja_interface;

import net.sf.jni4net.attributes.ClrTypeInfo;

@ClrTypeInfo
public final class Constants_ {

    private static system.Type staticType = null;

    /**
     * Null until InitJNI stores the registered CLR type.
     */
    public static system.Type typeof() {
        return staticType;
    }

    private static void InitJNI(net.sf.jni4net.inj.INJEnv env, system.Type staticType) {
        Constants_.staticType = staticType;
    }
}
