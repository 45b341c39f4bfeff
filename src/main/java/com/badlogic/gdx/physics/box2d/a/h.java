package com.badlogic.gdx.physics.box2d.a;

/**
 * The instance initializer sets the inherited type to JointType.MouseJoint for every new instance.
 */
public class h extends com.badlogic.gdx.physics.box2d.JointDef{
	public final com.badlogic.gdx.math.Vector2 e = new com.badlogic.gdx.math.Vector2();
	public float f = 0;
	public float g = 5.0f;
	public float h = 0.7f;
    {
		type = com.badlogic.gdx.physics.box2d.JointDef.JointType.MouseJoint;
	}
}
