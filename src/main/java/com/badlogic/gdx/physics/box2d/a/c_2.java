/*
 * Joint subclass whose constructor just hands world and address to Joint.
 */
package com.badlogic.gdx.physics.box2d.a;

import com.badlogic.gdx.physics.box2d.World;

public class c_2 extends com.badlogic.gdx.physics.box2d.Joint{

	public c_2(World world, long addr) {
		super(world, addr);
	}
}
