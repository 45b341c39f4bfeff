package com.badlogic.gdx.physics.box2d.a;

/**
 * The instance initializer sets the inherited type to JointType.DistanceJoint for every new instance.
 */
public class b_2 extends com.badlogic.gdx.physics.box2d.JointDef{
	public final com.badlogic.gdx.math.Vector2 e = new com.badlogic.gdx.math.Vector2();
	public final com.badlogic.gdx.math.Vector2 f = new com.badlogic.gdx.math.Vector2();
	public float g = 1.0f;
	public float h = 0.0f;
	public float i = 0.0f;
    {
		type = com.badlogic.gdx.physics.box2d.JointDef.JointType.DistanceJoint;
	}
}
