/*
 * Holds the CLR type for IBookMapService: InitJNI stores it, and typeof returns null until then.
 */
package bookmap.nt.adapter;

@net.sf.jni4net.attributes.ClrTypeInfo
public final class IBookMapService_ {
	
    private static system.Type staticType;

    public static system.Type typeof(){
        return staticType;
    }

    private static void InitJNI(net.sf.jni4net.inj.INJEnv __env, system.Type __type)
    {
        staticType = __type;
    }
}
