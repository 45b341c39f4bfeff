package com.badlogic.gdx.physics.box2d.a;

/**
 * The instance initializer sets the inherited a to l.DistanceJoint for every new instance.
 */
public class b_2 extends com.badlogic.gdx.physics.box2d.k{
	public final com.badlogic.gdx.a.b_2 e = new com.badlogic.gdx.a.b_2();
	public final com.badlogic.gdx.a.b_2 f = new com.badlogic.gdx.a.b_2();
	public float g = 1.0f;
	public float h = 0.0f;
	public float i = 0.0f;
    {
		a = com.badlogic.gdx.physics.box2d.l.DistanceJoint;
	}
}
