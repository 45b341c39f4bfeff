/*
 * Joint subclass; its constructor only passes world and address up to Joint.
 */
package com.badlogic.gdx.physics.box2d.a;

import com.badlogic.gdx.physics.box2d.World;

public class e extends com.badlogic.gdx.physics.box2d.Joint{

	public e(World world, long addr) {
		super(world, addr);
	}
}
