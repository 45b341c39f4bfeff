package com.badlogic.gdx.physics.box2d.a;

/**
 * The instance initializer sets the inherited a to l.FrictionJoint for every new instance.
 */
public class d_2 extends com.badlogic.gdx.physics.box2d.k{
	public final com.badlogic.gdx.a.b_2 e = new com.badlogic.gdx.a.b_2();
	public final com.badlogic.gdx.a.b_2 f = new com.badlogic.gdx.a.b_2();
	public float g = 0;
	public float h = 0;
    {
		a = com.badlogic.gdx.physics.box2d.l.FrictionJoint;
	}
}
