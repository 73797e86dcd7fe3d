/*
 * Holds one event sink plus a map of agents keyed by symbol.
 */
package unnamed;

import java.util.HashMap;

public final class SessionHolder {

    public final EventSink sink;
    public HashMap agentsBySymbol = new HashMap();

    public SessionHolder(EventSink sink) {
        this.sink = sink;
    }
}
