package com.badlogic.gdx.physics.box2d.a;

public class f extends com.badlogic.gdx.physics.box2d.k {
    /**
     * e and f start null; nothing in this class fills or checks them.
     */
    public com.badlogic.gdx.physics.box2d.j e = null;
    public com.badlogic.gdx.physics.box2d.j f = null;
    public float g = 1f;

    {
        a = com.badlogic.gdx.physics.box2d.l.GearJoint;
    }
}
