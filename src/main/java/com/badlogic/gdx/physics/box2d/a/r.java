package com.badlogic.gdx.physics.box2d.a;

public class r extends com.badlogic.gdx.physics.box2d.k {
    public final com.badlogic.gdx.a.b_2 e = new com.badlogic.gdx.a.b_2();
    public final com.badlogic.gdx.a.b_2 f = new com.badlogic.gdx.a.b_2();
    public float g = 0;

    {
        a = com.badlogic.gdx.physics.box2d.l.WeldJoint;
    }
}
