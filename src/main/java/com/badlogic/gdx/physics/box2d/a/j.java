/*
 * JointDef whose instance initializer sets the inherited type to PrismaticJoint; every number
 * starts at zero and both flags at false, while g starts as the vector (1, 0) rather than zero.
 */
package com.badlogic.gdx.physics.box2d.a;

public class j extends com.badlogic.gdx.physics.box2d.JointDef{
	public final com.badlogic.gdx.math.Vector2 e = new com.badlogic.gdx.math.Vector2();
	public final com.badlogic.gdx.math.Vector2 f = new com.badlogic.gdx.math.Vector2();
	public final com.badlogic.gdx.math.Vector2 g = new com.badlogic.gdx.math.Vector2(1, 0);
	public float h = 0;
	public boolean i = false;
	public float j = 0;
	public float k = 0;
	public boolean l_3 = false;
	public float m = 0;
	public float n = 0;
    {
		type = com.badlogic.gdx.physics.box2d.JointDef.JointType.PrismaticJoint;
	}
}
