package com.badlogic.gdx.physics.box2d.a;

/**
 * Numbers start at zero and flags at false; the initializer sets the inherited type to
 * JointType.RevoluteJoint.
 */
public class n extends com.badlogic.gdx.physics.box2d.JointDef{
	public final com.badlogic.gdx.math.Vector2 e = new com.badlogic.gdx.math.Vector2();
	public final com.badlogic.gdx.math.Vector2 f = new com.badlogic.gdx.math.Vector2();
	public float g = 0;
	public boolean h = false;
	public float i = 0;
	public float j = 0;
	public boolean k = false;
	public float l_3 = 0;
	public float m = 0;
    {
		type = com.badlogic.gdx.physics.box2d.JointDef.JointType.RevoluteJoint;
	}
}
