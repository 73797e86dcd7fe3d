// Stand-in for org.jdesktop.animation.transitions.TransitionTarget of the Animated Transitions
// library (not served): the object that rebuilds the screen when a transition starts.
package org.jdesktop.animation.transitions;

public interface TransitionTarget {
    void setupNextScreen();
}
