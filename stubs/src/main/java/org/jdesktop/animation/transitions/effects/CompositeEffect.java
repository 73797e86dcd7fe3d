// Stand-in for org.jdesktop.animation.transitions.effects.CompositeEffect of the Animated
// Transitions library (not served): runs several effects on one component; they animate through it.
package org.jdesktop.animation.transitions.effects;

import java.awt.Rectangle;
import java.util.ArrayList;

import javax.swing.JComponent;

import org.jdesktop.animation.timing.Animator;
import org.jdesktop.animation.transitions.Effect;

public class CompositeEffect extends Effect {
    private final ArrayList<Effect> effects = new ArrayList<>();

    public CompositeEffect(Effect effect) {
        effects.add(effect);
    }

    public void addEffect(Effect effect) {
        effects.add(effect);
    }

    @Override
    public void setEnd(JComponent component, Rectangle end) {
        super.setEnd(component, end);
        for (Effect effect : effects) {
            effect.setEnd(component, end);
        }
    }

    @Override
    public void init(Animator animator, Effect parentEffect) {
        for (Effect effect : effects) {
            effect.init(animator, this);
        }
        super.init(animator, parentEffect);
    }
}
