package com.badlogic.gdx.physics.box2d.a;

/**
 * Numbers start at zero and flags at false; the initializer sets the inherited a to
 * l.RevoluteJoint.
 */
public class n extends com.badlogic.gdx.physics.box2d.k{
	public final com.badlogic.gdx.a.b_2 e = new com.badlogic.gdx.a.b_2();
	public final com.badlogic.gdx.a.b_2 f = new com.badlogic.gdx.a.b_2();
	public float g = 0;
	public boolean h = false;
	public float i = 0;
	public float j = 0;
	public boolean k = false;
	public float l_3 = 0;
	public float m = 0;
    {
		a = com.badlogic.gdx.physics.box2d.l.RevoluteJoint;
	}
}
