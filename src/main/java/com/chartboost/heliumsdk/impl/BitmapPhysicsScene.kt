/*
 * Runs a JBox2D world where each bitmap element is a dynamic body bouncing inside static walls
 * around the GL surface, and reports each body's position and angle to the renderer. Bodies live
 * in a map keyed by element, where a null value marks an element added before the world exists.
 * onSurfaceChanged creates the world and walls once, then fills those gaps. onDrawFrame advances
 * the world one sixtieth of a second per frame. The callback, attached only while resumed, pushes
 * the bodies and tilts gravity. Map reads and writes and world steps all hold the map's lock.
 */
package com.chartboost.heliumsdk.impl

import androidx.collection.ArrayMap
import com.wallo.jbox2d.model.BitmapElement
import org.jbox2d.collision.shapes.CircleShape
import org.jbox2d.collision.shapes.PolygonShape
import org.jbox2d.collision.shapes.Shape
import org.jbox2d.common.Vec2
import org.jbox2d.dynamics.Body
import org.jbox2d.dynamics.BodyDef
import org.jbox2d.dynamics.BodyType
import org.jbox2d.dynamics.FixtureDef
import org.jbox2d.dynamics.World
import javax.microedition.khronos.opengles.GL10

internal class BitmapPhysicsScene @JvmOverloads constructor(
    private var callback: Callback? = null
) : BaseScene() {

    /**
     * Null values are placeholders for elements added while world is null; createMissingBodies
     * replaces them once the world exists.
     */
    private val bodies = ArrayMap<BitmapElement, Body?>()

    /**
     * Created lazily by ensureWorld and set back to null by release, so a later ensureWorld builds
     * a fresh world.
     */
    private var world: World? = null

    /**
     * Callback listener. It points gravity 10 units along the sign of each sum, with zero counting
     * as negative. It then pushes every body by (xSum, ySum) at its origin, which is the centre of
     * these symmetric shapes, so the push adds no spin. Nothing happens while the world is null.
     */
    private fun impulse(xSum: Float, ySum: Float) {
        world?.gravity?.apply {
            x = if (xSum > 0) 10f else -10f
            y = if (ySum > 0) 10f else -10f
        } ?: return
        val vec = Vec2(xSum, ySum)
        synchronized(bodies) {
            bodies.entries.forEach { entry ->
                entry.value?.applyLinearImpulse(vec, entry.value!!.position)
            }
        }
    }

    /**
     * New bodies start at the surface centre with a random initial velocity. Pixel sizes go
     * through PhysicsUnits.toWorld with the factor 50 used throughout the scene.
     */
    private fun createBody(world: World, element: BitmapElement): Body {
        val bodyDef = BodyDef()
        bodyDef.type = BodyType.DYNAMIC
        bodyDef.position.set(
            PhysicsUnits.toWorld(width / 2f, 50f),
            PhysicsUnits.toWorld(height / 2f, 50f)
        )

        val shape =
            if (element.circle) createCircleShape(element) else createBoxShape(element)

        val fixtureDef = FixtureDef()
        fixtureDef.shape = shape
        fixtureDef.friction = 0.3f
        fixtureDef.restitution = 0.3f
        fixtureDef.density = element.density

        val body = world.createBody(bodyDef)
        body.createFixture(fixtureDef)
        body.setLinearVelocity(
            with(RandomVelocity.generator) {
                Vec2(nextFloat(), nextFloat())
            }
        )
        return body
    }

    /**
     * setAsBox takes half extents, hence the halving of the element's pixel size.
     */
    private fun createBoxShape(element: BitmapElement): Shape {
        val shape = PolygonShape()
        shape.setAsBox(
            PhysicsUnits.toWorld(element.width / 2f, 50f),
            PhysicsUnits.toWorld(element.height / 2f, 50f)
        )
        return shape
    }

    private fun createCircleShape(element: BitmapElement): Shape {
        val shape: Shape = CircleShape()
        // The radius comes from the element width only; its height is ignored.
        shape.radius = PhysicsUnits.toWorld(element.width / 2f, 50f)
        return shape
    }

    /**
     * Places two static boxes, 50 px half-thick, just outside the left and right edges. The left
     * one is centred at minus the half-thickness, so its inner face is at x = 0. Each spans twice
     * the surface height, so both cover the surface despite different vertical centres. The local
     * width and height shadow the scene's size, which is read through this.
     */
    private fun createSideWalls(world: World) {
        // Create our body definition
        var width = PhysicsUnits.toWorld(50f, 50f)
        var height =
            PhysicsUnits.toWorld(this.height.toFloat(), 50f)
        val groundBodyDef = BodyDef()
        groundBodyDef.type = BodyType.STATIC

        // Make the ground shape
        val groundBox = PolygonShape()
        groundBox.setAsBox(width, height)

        // Create our fixture and attach it to the body
        val groundFixtureDef = FixtureDef()
        groundFixtureDef.shape = groundBox
        groundFixtureDef.density = 0.5f
        groundFixtureDef.friction = 0.3f
        groundFixtureDef.restitution = 0.5f
        groundBodyDef.position.set(-width, height)
        //left
        val body = world.createBody(groundBodyDef)
        body.createFixture(groundFixtureDef)
        //right
        groundBodyDef.position.set(
            PhysicsUnits.toWorld(
                this.width.toFloat(),
                50f
            ) + width, 0f
        )
        val body2 = world.createBody(groundBodyDef)
        body2.createFixture(groundFixtureDef)
    }

    /**
     * Mirrors createSideWalls for the floor and ceiling. Each half-width equals the full surface
     * width and is centred at x = 0, so the span 0..width is covered. The floor's upper face sits
     * at y = 0 and the ceiling's lower face at the surface height.
     */
    private fun createTopBottomWalls(world: World) {
        // Create our body definition
        val groundBodyDef = BodyDef()
        groundBodyDef.type = BodyType.STATIC

        // Make the ground shape
        val shape = PolygonShape()
        val width =
            PhysicsUnits.toWorld(this.width.toFloat(), 50f)
        val height = PhysicsUnits.toWorld(50f, 50f)
        shape.setAsBox(width, height)

        // Create our fixture and attach it to the body
        val groundFixtureDef = FixtureDef()
        groundFixtureDef.shape = shape
        groundFixtureDef.density = 0.5f
        groundFixtureDef.friction = 0.3f
        groundFixtureDef.restitution = 0.5f

        //bottom
        groundBodyDef.position.set(0f, -height)
        val body = world.createBody(groundBodyDef)
        body.createFixture(groundFixtureDef)

        //top
        groundBodyDef.position.set(
            0f,
            PhysicsUnits.toWorld(this.height.toFloat(), 50f) + height
        )
        val body2 = world.createBody(groundBodyDef)
        body2.createFixture(groundFixtureDef)
    }

    /**
     * An element that already has a body is left alone, so re-adding it creates no duplicate.
     * Without a world, the entry is stored as null for createMissingBodies.
     */
    private fun addBody(element: BitmapElement) {
        synchronized(bodies) {
            if (bodies[element] == null) {
                world.let {
                    bodies[element] = if (it != null) {
                        createBody(it, element)
                    } else null
                }
            }
        }
    }

    private fun createMissingBodies() {
        synchronized(bodies) {
            bodies.entries.forEach { entry ->
                val element = entry.key
                val current = entry.value
                if (current == null) {
                    world.let {
                        bodies[element] = if (it != null) {
                            createBody(it, element)
                        } else null
                    }
                }
            }
        }
    }

    /**
     * Gravity starts at (0, 10). Walls use the surface size at the first call; later size changes
     * keep the existing world and walls.
     */
    private fun ensureWorld() {
        if (world == null) {
            world = World(Vec2(0f, 10f))
            world?.let {
                createTopBottomWalls(it)
                createSideWalls(it)
            }
        }
    }

    override fun onDrawFrame(unused: GL10) {
        // one 60 fps frame per step
        synchronized(bodies) {
            // Steps with 3 velocity and 10 position iterations. It holds the lock, so impulses and
            // body changes never land mid-step.
            world?.step(1f / 60f, 3, 10)
        }
        super.onDrawFrame(unused)
    }

    override fun onSurfaceChanged(gl: GL10, width: Int, height: Int) {
        // A repeated call with an unchanged size skips both the base call and the world setup.
        if (this.width != width || this.height != height) {
            super.onSurfaceChanged(gl, width, height)

            ensureWorld()
            createMissingBodies()
        }
    }

    override fun addElements(elements: List<BitmapElement>) {
        super.addElements(elements)

        for (element in elements) {
            addBody(element)
        }
    }

    /**
     * Destroys every body and empties the map but keeps the world and its walls, unlike release.
     */
    override fun reset() {
        super.reset()
        synchronized(bodies) {
            world.let { w ->
                w?.run {
                    bodies.entries.forEach { entry ->
                        entry.value?.let { destroyBody(it) }
                    }
                }
            }
            bodies.clear()
        }
    }

    /**
     * Maps the body centre from pixels to GL coordinates in -1..1, flipping y. With width 1000 and
     * element width 100, x = 50 (touching the left wall) gives 2*(0/900)-1 = -1 and x = 950 gives
     * +1. Angle is in degrees modulo 360. An element without a body reports (0, 0, 0).
     */
    @Suppress("MagicNumber")
    override fun getElementState(element: BitmapElement): ElementState {
        synchronized(bodies) {
            val body = bodies[element]
            if (body != null) {
                val x = PhysicsUnits.toPixels(body.position.x, 50f)
                val y = PhysicsUnits.toPixels(body.position.y, 50f)
                return ElementState(
                    2 * ((x - element.width / 2f) / (width - element.width)) - 1f,
                    -2 * ((y - element.height / 2f) / (height - element.height)) + 1f,
                    PhysicsUnits.toDegrees(body.angle) % 360
                )
            }
        }
        return ElementState(0.0f, 0.0f, 0.0f)
    }

    /**
     * Unhooks the callback, destroys all bodies and drops the world; a later ensureWorld would
     * then build a new one.
     */
    override fun release() {
        super.release()

        callback?.cancel()
        callback?.setListener(null)

        synchronized(bodies) {
            world.let { w ->
                w?.run {
                    bodies.entries.forEach { entry ->
                        entry.value?.let { destroyBody(it) }
                    }
                }
            }
            bodies.clear()
        }

        world = null
    }

    override fun pause() {
        super.pause()
        callback?.cancel()
        callback?.setListener(null)
    }

    /**
     * Impulses reach impulse only between resume and pause, since pause unhooks the listener.
     */
    override fun resume() {
        super.resume()
        callback?.setListener(::impulse)
        callback?.start()
    }

    private companion object
}
