// Stand-in for org.jdesktop.animation.transitions.ScreenTransition of the Animated Transitions
// library (not served): start() lets the target rebuild the container, lays it out, and plays the
// APPEARING effects of the components that are new on the screen with the given Animator.
package org.jdesktop.animation.transitions;

import java.awt.Component;
import java.awt.Container;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Set;

import javax.swing.JComponent;

import org.jdesktop.animation.timing.Animator;

public class ScreenTransition {
    private final JComponent container;
    private final TransitionTarget target;
    private final Animator animator;

    public ScreenTransition(JComponent container, TransitionTarget target, Animator animator) {
        this.container = container;
        this.target = target;
        this.animator = animator;
    }

    /**
     * Only new components that have an APPEARING effect are animated here, while the library's
     * ScreenTransition also animates components that disappear or change bounds between the two
     * screens.
     */
    public void start() {
        if (animator.isRunning()) {
            animator.stop();
        }
        Set<Component> before = Collections.newSetFromMap(new IdentityHashMap<>());
        collect(container, before);
        target.setupNextScreen();
        container.validate();
        startAppearing(container, before);
        container.repaint();
        animator.start();
    }

    private static void collect(Container parent, Set<Component> into) {
        for (Component c : parent.getComponents()) {
            into.add(c);
            if (c instanceof Container) {
                collect((Container) c, into);
            }
        }
    }

    private void startAppearing(Container parent, Set<Component> before) {
        for (Component c : parent.getComponents()) {
            Effect effect = c instanceof JComponent && !before.contains(c)
                    ? EffectsManager.getEffect((JComponent) c, EffectsManager.TransitionType.APPEARING) : null;
            if (effect != null) {
                effect.setEnd((JComponent) c, c.getBounds());
                effect.init(animator, null);
            } else if (c instanceof Container) {
                startAppearing((Container) c, before);
            }
        }
    }
}
