/*
 * Holds a Box2D body with position and velocity fields, tied to the view that owns it.
 */
package com.talmera.android.client.onboarding.views;

import com.badlogic.gdx.physics.box2d.Body;

class BubbleBody {
    final OnboardingBubblesView owner;
    public Body body;
    public float posX;
    public float posY;
    public float velX;
    public float velY;

    BubbleBody(OnboardingBubblesView owner) {
        this.owner = owner;
    }
}
