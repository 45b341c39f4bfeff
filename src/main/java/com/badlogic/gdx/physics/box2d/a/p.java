package com.badlogic.gdx.physics.box2d.a;

/**
 * The instance initializer sets the inherited type to JointType.RopeJoint for every new instance.
 */
public class p extends com.badlogic.gdx.physics.box2d.JointDef {
    public final com.badlogic.gdx.math.Vector2 e = new com.badlogic.gdx.math.Vector2(-1, 0);
    public final com.badlogic.gdx.math.Vector2 f = new com.badlogic.gdx.math.Vector2(1, 0);
    public float g = 0;

    {
        type = com.badlogic.gdx.physics.box2d.JointDef.JointType.RopeJoint;
    }
}
