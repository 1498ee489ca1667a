/*
 * Animates one view property from fromValue to toValue with a Rebound spring. animate sets the
 * start value at once. After the optional delay it runs a spring from 0 toward 1, maps each step
 * linearly onto that range and writes the result to the chosen ViewProperty. The
 * AnimationListener, when present, is told when the spring activates and when it comes to rest.
 * setDelay must be called before animate to take effect.
 */
package cylezo.islamicsongs.islammusic.freeislamicringtone;

import android.view.View;

import com.facebook.rebound.SimpleSpringListener;
import com.facebook.rebound.Spring;
import com.facebook.rebound.SpringConfig;
import com.facebook.rebound.SpringSystem;
import com.facebook.rebound.SpringUtil;

public class PropertyAnimator {
    private double tension;
    private double friction;
    private float fromValue;
    private float toValue;
    private SpringSystem springSystem;
    private AnimationListener listener;
    private int delay = 0;
    private ViewProperty property;

    public PropertyAnimator(ViewProperty property, double tension, double friction, float fromValue, float toValue) {
        this.tension = tension;
        this.friction = friction;
        this.fromValue = fromValue;
        this.toValue = toValue;
        // Each animator owns its own spring system, so springs from different animators are
        // stepped separately.
        this.springSystem = SpringSystem.create();
        this.property = property;
    }

    /**
     * Applied before the delay, so the view sits at its start value rather than its current one
     * while it waits.
     */
    private void applyProperty(View view) {
        switch (property) {
            case TRANSLATEX:
                view.setTranslationX(fromValue);
                break;
            case TRANSLATEY:
                view.setTranslationY(fromValue);
                break;
            case ROTATEX:
                view.setRotationX(fromValue);
                break;
            case ROTATEY:
                view.setRotationY(fromValue);
                break;
            case ROTATION:
                view.setRotation(fromValue);
                break;
            case SCALEX:
                view.setScaleX(fromValue);
                break;
            // SCALEXY has no break: it sets X, then falls into SCALEY to set Y, so both axes scale
            // together.
            case SCALEXY:
                view.setScaleX(fromValue);
            case SCALEY:
                view.setScaleY(fromValue);
                break;
            case ALPHA:
                view.setAlpha(fromValue);
                break;
        }
    }

    public void setDelay(int delay) {
        this.delay = delay;
    }

    public void animate(final View view) {

        applyProperty(view);

        // The delay is read here, so calling setDelay after this has no effect on this run.
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                Spring spring = springSystem.createSpring();
                spring.setSpringConfig(SpringConfig.fromOrigamiTensionAndFriction(tension, friction));
                spring.addListener(new SimpleSpringListener() {
                    @Override
                    public void onSpringUpdate(Spring spring) {
                        // Set on every update, so a view hidden before the start appears once the
                        // spring begins to move.
                        view.setVisibility(View.VISIBLE);
                        double value = spring.getCurrentValue();
                        // The value from mapValueFromRangeToRange is computed from getCurrentValue() with fromValue and
                        // toValue, and goes to the same property applyProperty set.
                        float mappedValue = (float) SpringUtil.mapValueFromRangeToRange(value, 0, 1, fromValue, toValue);
                        // Example: with fromValue 0.5 and toValue 1.0, a spring value of 0.4 maps
                        // to 0.7, and an overshoot to 1.1 maps to 1.05, past toValue.
                        switch (property) {
                            case TRANSLATEX:
                                view.setTranslationX(mappedValue);
                                break;
                            case TRANSLATEY:
                                view.setTranslationY(mappedValue);
                                break;
                            case ROTATEX:
                                view.setRotationX(mappedValue);
                                break;
                            case ROTATEY:
                                view.setRotationY(mappedValue);
                                break;
                            case ROTATION:
                                view.setRotation(mappedValue);
                                break;
                            case SCALEX:
                                view.setScaleX(mappedValue);
                                break;
                            case SCALEXY:
                                view.setScaleX(mappedValue);
                            case SCALEY:
                                view.setScaleY(mappedValue);
                                break;
                            case ALPHA:
                                view.setAlpha(mappedValue);
                                break;
                        }
                    }

                    @Override
                    public void onSpringAtRest(Spring spring) {
                        // Fires once the spring settles at its end value, leaving the view at
                        // toValue.
                        if (listener != null) {
                            listener.onAnimationEnd();
                        }
                    }

                    @Override
                    public void onSpringActivate(Spring spring) {
                        if (listener != null) {
                            listener.onAnimationStart();
                        }
                    }
                });
                // A new spring starts at 0, so setting its end value to 1 starts the motion and
                // the updates above.
                spring.setEndValue(1.0);
            }
        }, delay);

    }
}
