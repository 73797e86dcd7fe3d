// Stand-in for org.jdesktop.animation.transitions.effects.FadeIn of the Animated Transitions
// library (not served). Swing cannot make a live component translucent without the library's
// image rendering, so this stand-in shows the appearing component at full opacity at once.
package org.jdesktop.animation.transitions.effects;

import org.jdesktop.animation.transitions.Effect;

public class FadeIn extends Effect {
}
