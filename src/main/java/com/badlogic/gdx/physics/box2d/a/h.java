package com.badlogic.gdx.physics.box2d.a;

/**
 * The instance initializer sets the inherited a to l.MouseJoint for every new instance.
 */
public class h extends com.badlogic.gdx.physics.box2d.k{
	public final com.badlogic.gdx.a.b_2 e = new com.badlogic.gdx.a.b_2();
	public float f = 0;
	public float g = 5.0f;
	public float h = 0.7f;
    {
		a = com.badlogic.gdx.physics.box2d.l.MouseJoint;
	}
}
