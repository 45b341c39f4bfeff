package com.badlogic.gdx.physics.box2d.a;

public class l extends com.badlogic.gdx.physics.box2d.k{
	public final com.badlogic.gdx.a.b_2 e = new com.badlogic.gdx.a.b_2(-1, 1);
	public final com.badlogic.gdx.a.b_2 f = new com.badlogic.gdx.a.b_2(1, 1);
	public final com.badlogic.gdx.a.b_2 g = new com.badlogic.gdx.a.b_2(-1,0);
	public final com.badlogic.gdx.a.b_2 h = new com.badlogic.gdx.a.b_2(1,0);
	public float i = 0;
	public float j = 0;
	public float k = 1;
    {
		// Unlike the other definitions shown, this initializer also sets the inherited d to true.
		a = com.badlogic.gdx.physics.box2d.l.PulleyJoint;
		d = true;
	}
}
