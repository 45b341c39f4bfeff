package com.badlogic.gdx.physics.box2d.a;

public class l extends com.badlogic.gdx.physics.box2d.JointDef{
	public final com.badlogic.gdx.math.Vector2 e = new com.badlogic.gdx.math.Vector2(-1, 1);
	public final com.badlogic.gdx.math.Vector2 f = new com.badlogic.gdx.math.Vector2(1, 1);
	public final com.badlogic.gdx.math.Vector2 g = new com.badlogic.gdx.math.Vector2(-1,0);
	public final com.badlogic.gdx.math.Vector2 h = new com.badlogic.gdx.math.Vector2(1,0);
	public float i = 0;
	public float j = 0;
	public float k = 1;
    {
		// Unlike the other definitions shown, this initializer also sets the inherited collideConnected to true.
		type = com.badlogic.gdx.physics.box2d.JointDef.JointType.PulleyJoint;
		collideConnected = true;
	}
}
