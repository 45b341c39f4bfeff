package com.badlogic.gdx.physics.box2d.a;

/**
 * The initializer sets the inherited type to JointType.WheelJoint; g starts at (1, 0), not at zero.
 */
public class t extends com.badlogic.gdx.physics.box2d.JointDef {
    public final com.badlogic.gdx.math.Vector2 e = new com.badlogic.gdx.math.Vector2();
    public final com.badlogic.gdx.math.Vector2 f = new com.badlogic.gdx.math.Vector2();
    public final com.badlogic.gdx.math.Vector2 g = new com.badlogic.gdx.math.Vector2(1, 0);
    public boolean h = false;
    public float i = 0;
    public float j = 0;
    public float k = 2;
    public float l_3 = 0.7f;

    {
        type = com.badlogic.gdx.physics.box2d.JointDef.JointType.WheelJoint;
    }
}
