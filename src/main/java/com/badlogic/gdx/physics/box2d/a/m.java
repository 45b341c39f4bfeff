/*
 * Joint subclass with a private two-float array and two private Vector2 objects created once per
 * instance; its constructor just passes world and address up to Joint.
 */
package com.badlogic.gdx.physics.box2d.a;

import com.badlogic.gdx.physics.box2d.World;

public class m extends com.badlogic.gdx.physics.box2d.Joint {

    private final float[] d = new float[2];
    private final com.badlogic.gdx.math.Vector2 e = new com.badlogic.gdx.math.Vector2();
    private final com.badlogic.gdx.math.Vector2 f = new com.badlogic.gdx.math.Vector2();

    public m(World world, long address) {
        super(world, address);
    }

}
