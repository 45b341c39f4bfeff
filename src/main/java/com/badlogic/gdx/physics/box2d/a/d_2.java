package com.badlogic.gdx.physics.box2d.a;

/**
 * The instance initializer sets the inherited type to JointType.FrictionJoint for every new instance.
 */
public class d_2 extends com.badlogic.gdx.physics.box2d.JointDef{
	public final com.badlogic.gdx.math.Vector2 e = new com.badlogic.gdx.math.Vector2();
	public final com.badlogic.gdx.math.Vector2 f = new com.badlogic.gdx.math.Vector2();
	public float g = 0;
	public float h = 0;
    {
		type = com.badlogic.gdx.physics.box2d.JointDef.JointType.FrictionJoint;
	}
}
