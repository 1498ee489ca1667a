/*
 * Selects which view property PropertyAnimator writes; SCALEXY scales both axes.
 */
package cylezo.islamicsongs.islammusic.freeislamicringtone;

public enum ViewProperty {
    TRANSLATEX,
    TRANSLATEY,
    ROTATEX,
    ROTATEY,
    SCALEXY,
    SCALEX,
    SCALEY,
    ALPHA,
    ROTATION
}
