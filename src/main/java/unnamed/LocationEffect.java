/*
 * Animation effect that slides a component from a fixed start point to its final laid-out position
 * during a screen transition.
 */
package unnamed;

import java.awt.Point;

import org.jdesktop.animation.timing.Animator;
import org.jdesktop.animation.timing.interpolation.PropertySetter;
import org.jdesktop.animation.transitions.Effect;

/**
 * Moves the component from the given start point to its end location during the transition.
 */
final class LocationEffect extends Effect {

    private Point startLocation = new Point();

    @SuppressWarnings({"UnusedDeclaration"})
    public LocationEffect(GettingStartedDialog dialog, int x, int y) {
        startLocation.x = x;
        startLocation.y = y;
    }

    @Override
    public final void init(Animator animator, Effect effect) {
        Effect target = effect == null ? this : effect;
        // When a parent composite effect is passed in, that effect is the one moved. The end point
        // is the end state's position, e.g. from (400, 0) to (0, 0).
        animator.addTarget(new PropertySetter(target, "location", startLocation, new Point((int) getEnd().getX(), (int) getEnd().getY())));
        super.init(animator, effect);
    }
}
