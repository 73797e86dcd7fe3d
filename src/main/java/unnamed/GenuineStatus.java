/*
 * Lists the possible results of a genuineness check, each tied to a fixed integer code, and a
 * static block fills a map from every code to its constant.
 */
package unnamed;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

public enum GenuineStatus {	
	Genuine(0),

	GenuineFeaturesChanged(1),

	NotGenuine(2),

	NotGenuineInVM(3),

	InternetError(4);
	
	GenuineStatus(int code) { this.code = code; }

	private int code;

	// lookup of the constants by their code
	private static final Map BY_CODE = new HashMap();

	static {

		for(final GenuineStatus type : EnumSet.allOf(GenuineStatus.class))
		{
			BY_CODE.put(type.code, type);
		}
	}
	
}
