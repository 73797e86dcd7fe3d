/*
 * Callback interface that receives a changed data list or a request to refresh.
 */
package unnamed;

import java.util.ArrayList;

public abstract interface DataListener {
	public abstract void dataChanged(ArrayList data);

	public abstract void refresh();
}
