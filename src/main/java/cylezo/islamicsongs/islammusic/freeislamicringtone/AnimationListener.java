/*
 * Callbacks that PropertyAnimator fires when its spring starts and when it comes to rest.
 */
package cylezo.islamicsongs.islammusic.freeislamicringtone;

public interface AnimationListener {
    void onAnimationStart();

    void onAnimationEnd();
}
