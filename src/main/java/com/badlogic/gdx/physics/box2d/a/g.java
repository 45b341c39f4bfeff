/*
 * Joint subclass holding a two-float array and a private Vector2, each allocated once per
 * instance; its constructor only forwards world and address.
 */
package com.badlogic.gdx.physics.box2d.a;

import com.badlogic.gdx.physics.box2d.World;

public class g extends com.badlogic.gdx.physics.box2d.Joint {

    final float[] d = new float[2];
    private final com.badlogic.gdx.math.Vector2 e = new com.badlogic.gdx.math.Vector2();

    public g(World world, long address) {
        super(world, address);
    }
}
