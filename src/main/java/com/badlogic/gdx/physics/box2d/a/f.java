/*
 * JointDef typed as GearJoint by its initializer; Joint references e and f start null, and g
 * starts at 1.
 */
package com.badlogic.gdx.physics.box2d.a;

public class f extends com.badlogic.gdx.physics.box2d.JointDef {
    public com.badlogic.gdx.physics.box2d.Joint e = null;
    public com.badlogic.gdx.physics.box2d.Joint f = null;
    public float g = 1f;

    {
        type = com.badlogic.gdx.physics.box2d.JointDef.JointType.GearJoint;
    }
}
