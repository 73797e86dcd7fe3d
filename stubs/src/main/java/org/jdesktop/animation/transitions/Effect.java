// Stand-in for org.jdesktop.animation.transitions.Effect of the Animated Transitions library
// (not served): animates one component of a screen transition towards its laid-out end state.
package org.jdesktop.animation.transitions;

import java.awt.Point;
import java.awt.Rectangle;

import javax.swing.JComponent;

import org.jdesktop.animation.timing.Animator;

public abstract class Effect {
    private JComponent component;
    private Rectangle end = new Rectangle();

    /** The component this effect moves and the bounds it ends at; set before init. */
    public void setEnd(JComponent component, Rectangle end) {
        this.component = component;
        this.end = end;
    }

    public Rectangle getEnd() {
        return end;
    }

    /** Subclasses add their timing targets to the animator; the parent is an enclosing effect. */
    public void init(Animator animator, Effect parentEffect) {
    }

    /** The "location" property that PropertySetter animates. */
    public void setLocation(Point location) {
        if (component != null) {
            component.setLocation(location);
        }
    }
}
