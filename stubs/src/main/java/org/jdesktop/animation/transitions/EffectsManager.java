// Stand-in for org.jdesktop.animation.transitions.EffectsManager of the Animated Transitions
// library (not served): keeps the effect registered for a component and a kind of transition.
package org.jdesktop.animation.transitions;

import java.util.Map;
import java.util.WeakHashMap;

import javax.swing.JComponent;

public class EffectsManager {
    public enum TransitionType { APPEARING }

    private static final Map<JComponent, Effect> appearing = new WeakHashMap<>();

    public static void setEffect(JComponent component, Effect effect, TransitionType type) {
        appearing.put(component, effect);
    }

    static Effect getEffect(JComponent component, TransitionType type) {
        return appearing.get(component);
    }
}
