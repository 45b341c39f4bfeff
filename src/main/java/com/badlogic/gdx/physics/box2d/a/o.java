/*
 * Joint subclass with no members beyond a constructor that forwards world and address.
 */
package com.badlogic.gdx.physics.box2d.a;

import com.badlogic.gdx.physics.box2d.World;

public class o extends com.badlogic.gdx.physics.box2d.Joint {

    public o(World world, long address) {
        super(world, address);
    }
}
