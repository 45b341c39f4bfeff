package com.badlogic.gdx.physics.box2d.a;

public class r extends com.badlogic.gdx.physics.box2d.JointDef {
    public final com.badlogic.gdx.math.Vector2 e = new com.badlogic.gdx.math.Vector2();
    public final com.badlogic.gdx.math.Vector2 f = new com.badlogic.gdx.math.Vector2();
    public float g = 0;

    {
        type = com.badlogic.gdx.physics.box2d.JointDef.JointType.WeldJoint;
    }
}
