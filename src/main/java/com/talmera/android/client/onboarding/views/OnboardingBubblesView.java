package com.talmera.android.client.onboarding.views;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Typeface;
import android.os.Handler;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.OvershootInterpolator;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.GdxNativesLoader;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.BodyDef.BodyType;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.Joint;
import com.badlogic.gdx.physics.box2d.JointEdge;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.physics.box2d.joints.DistanceJointDef;
import com.talmera.android.client.R;
import com.talmera.android.client.common.model.ImageLoaderHelper;
import com.talmera.android.client.common.util.TypefaceCache;
import com.talmera.android.client.common.util.ViewUtils;
import com.talmera.android.client.image.CircleTransform;
import com.talmera.android.client.onboarding.flow.OnboardingFragment;
import com.talmera.android.client.onboarding.flow.OnboardingState;
import com.talmera.androidsdk.model.genres.Genre;
import com.talmera.androidsdk.model.onboarding.OnboardingArtistRef;
import com.talmera.androidsdk.toolbox.core.requestparams.OnboardingParams;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

/**
 * Custom view that displays bubbles for the Onboarding screen.
 */
public class OnboardingBubblesView extends View {
    private static final String LOG_TAG = OnboardingBubblesView.class.getCanonicalName();

    private float touchSlop;

    private boolean dragging;

    // Touch physics
    private float lastTouchX;
    private float lastTouchY;
    private float touchDownX, touchDownY;

    // Touch related
    long touchDownTime;

    // Helpers
    private Hashtable<String, BubbleBody> bodyInfos = new Hashtable<String, BubbleBody>();
    LinkedList<Bubble> bubbles = new LinkedList<Bubble>();
    LinkedList<Bubble> poppedBubbles = new LinkedList<Bubble>();
    // Maps genre IDs to bubble sizes.
    private HashMap<String, BubbleSize> genreSizeMap = new HashMap<String, BubbleSize>();
    private Bitmap placeholderBitmap;

    // Rendering
    Paint paint;

    // Lower distance bound for interpolating the joint strength.
    private int maxForce = 200;
    // Upper distance bound for interpolating the joint strength.
    private int maxSpeed = 2000;

    // Popping behavior
    private int artistCount;
    Handler handler;

    // Interpolators for tap and swipe to pop.
    Interpolator decelerateInterpolator;
    Interpolator overshootInterpolator;

    private long lastStepTime;

    // Physics
    private World world;
    private Body groundBody;
    private Vector2 gravity;

    // Text
    TextPaint labelPaint;
    TextPaint sizeLabelPaint;

    // Data binding
    private List<Genre> genres;
    private List<OnboardingArtistRef> artists;

    // Sizing
    float normalBubbleSize = getResources().getInteger(R.integer.onboarding_bubble_normal);
    float middleBubbleSize = getResources().getInteger(R.integer.onboarding_bubble_middle);
    float largeBubbleSize = getResources().getInteger(R.integer.onboarding_bubble_large);
    final float normalTextSize = getResources().getInteger(R.integer.onboarding_textsize_normal);
    final float smallTextSize = getResources().getInteger(R.integer.onboarding_textsize_small);

    // Factors for force/speed calculations.
    private static final float A = 1.1f;

    Runnable autoPopRunnable = new BubbleTickRunnable(this);

    private Runnable rebuildRunnable = new BubblesUpdateRunnable(this);

    OnboardingFragment fragment;

    Bubble pressedBubble;

    public OnboardingBubblesView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context);
    }

    public OnboardingBubblesView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initialize(context);
    }

    public OnboardingBubblesView(Context context) {
        super(context);
        initialize(context);
    }

    /**
     * Attempts to set each bubble in the map to its associated size.
     * @param genreSizeMap - Map of bubble sizes
     */
    public void setGenreSizeMap(HashMap<String, BubbleSize> genreSizeMap) {
        if (genreSizeMap == null || genreSizeMap.isEmpty()) return;

        this.genreSizeMap = genreSizeMap;
        for (String id : genreSizeMap.keySet()) {
            Bubble bubble = findBubble(id);
            if (bubble != null) setBubbleSize(bubble, genreSizeMap.get(id));
        }
    }

    /**
     * Constructs a map with the current bubble-to-size mappings and returns it
     * @return Map of bubbles to sizes
     */
    public HashMap<String, BubbleSize> getGenreSizeMap() {
        HashMap<String, BubbleSize> genreSizeMap = new HashMap<String, BubbleSize>();
        for (Bubble bubble : bubbles) {
            genreSizeMap.put(bubble.getID(), bubble.getSize());
        }

        return genreSizeMap;
    }

    public final void setGenres(List<Genre> genres) {
        this.genres = genres;
    }

    public final void setArtists(List<OnboardingArtistRef> artists) {
        this.artists = artists;
    }

    public final List<OnboardingArtistRef> getArtists() {
        return artists;
    }

    /**
     * Adds an artist to the map and adds a corresponding bubble.
     * @param artist - Artist to be added
     */
    public final void addArtist(OnboardingArtistRef artist) {
        artists.add(artist);
        Bubble bubble = createBubbleFor(artists.size() - 1, OnboardingState.ARTIST, false);
        attachBubble(bubble);
    }

    /**
     * Finds and removes an artist based on an id.
     * @param id - ID of the artist whose data should be removed
     */
    private final void removeArtistById(String id) {
        if (artists == null) return;
        for (OnboardingArtistRef artist : artists) {
            if (artist.getId().equals(id)) {
                artists.remove(artist);
                break;
            }
        }
    }

    /**
     * Determines whether the map of artists contains a particular artist.
     * @param artist - Artist to search for
     * @return true if the artist is in the map, false otherwise
     */
    public final boolean containsArtist(OnboardingArtistRef artist) {
        return artists.contains(artist);
    }

    /**
     * Resets all local data that might have been leftover, creates a new physics world,
     * sets the density, and initializes all text fonts and colors.
     * @param context - Context for the view
     */
    private void initialize(Context context) {
        normalBubbleSize *= ImageLoaderHelper.getDensity();
        middleBubbleSize *= ImageLoaderHelper.getDensity();
        largeBubbleSize *= ImageLoaderHelper.getDensity();

        initWorld();

        setWillNotDraw(false);

        overshootInterpolator = new OvershootInterpolator();
        decelerateInterpolator = new DecelerateInterpolator();

        final float density = ImageLoaderHelper.getDensity();
        // Touch slop is 15 density-independent pixels.
        touchSlop = density * 15;

        paint = new Paint();

        // Prevent reallocation on every step.
        gravity = new Vector2();

        labelPaint = new TextPaint();
        Typeface labelFont = TypefaceCache.getTypeface(context, "fonts/NeuzeitGrotesk.ttf");
        labelPaint.setTextSize(density * 14);
        labelPaint.setColor(Color.WHITE);
        labelPaint.setTypeface(labelFont);
        labelPaint.setAntiAlias(true);
        labelPaint.setTextAlign(Paint.Align.CENTER);

        sizeLabelPaint = new TextPaint();
        sizeLabelPaint.setTextSize(density * normalTextSize);
        sizeLabelPaint.setTypeface(labelFont);
        sizeLabelPaint.setAntiAlias(true);
        sizeLabelPaint.setTextAlign(Paint.Align.CENTER);

        int size = getResources().getDimensionPixelSize(R.dimen.onboarding_bubble_size);
        Bitmap original = BitmapFactory.decodeResource(getResources(), R.drawable.ob_genre_placeholder_lg);
        CircleTransform transform = new CircleTransform(size, 0, false);
        // The placeholder is cut to a circle once and shared by every genre bubble; the source
        // bitmap is then recycled.
        placeholderBitmap = transform.transform(original);
        original.recycle();

        handler = new Handler();
    }

    public void reset() {
        removeAllBubbles();
    }

    @Override
    protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Each measure pass rebuilds the top and bottom walls at the current measured size.
        createWallBodies();
    }

    /**
     * Creates the static physics bodies that collide with the top and bottom of the screen
     */
    public final void createWallBodies() {
            final float density = ImageLoaderHelper.getDensity();

            int width = getMeasuredWidth();
            int height = getMeasuredHeight();

            ViewUtils.isSmallLandscape();
            Resources res = getResources();
            // Both walls are centred horizontally; the bottom one sits below the view height by a
            // density-scaled offset.
            addCollisionCircle("top", width / 2, density * res.getInteger(R.integer.onboarding_collisiontop_y), (density * res.getInteger(R.integer.onboarding_collisiontop_radius)), 20);

            addCollisionCircle("bottom", width / 2, height + (density * res.getInteger(R.integer.onboarding_collisionbottom_y)), density * res.getInteger(R.integer.onboarding_collisionbottom_radius), 20);
    }

    public final void setFragment(OnboardingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected final void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    // BOX2D METHODS

    /**
     * Creates a bubble with the given label, type and a random color.
     * @param type - Type of the bubble
     * @param position - Index of the item in its list
     * @param id - ID of the item
     * @param label - Text shown on the bubble
     * @param bitmap - Image shown on the bubble
     * @param popped - Passed on to the bubble
     * @return A Bubble instance.
     */
    private Bubble createBubble(BubbleType type, int position, String id, String label, Bitmap bitmap, boolean popped) {
        return new Bubble(this,
                getContext(),
                type,
                id,
                label,
                getRandomColor(),
                null,
                bitmap,
                popped);
    }

    public final void addCollisionCircle(String key, float x, float y, float r, float h) {
        // Re-adding a key destroys the old static body first, so repeated measure passes do not
        // pile up wall bodies.
        if (bodyInfos.containsKey(key)) removeCollisionCircle(key);

        Body body = createStaticBody(x, y, r);
        BubbleBody bu = new BubbleBody(this);
        bu.posX = x;
        bu.posY = y;
        bu.body = body;
        bu.velY = h;
        // For collision circles velX holds the radius and velY holds the extra band width passed
        // as h; stepPhysics reads them in that sense, not as velocities.
        bu.velX = r;
        bodyInfos.put(key, bu);
    }

    public final void removeCollisionCircle(String key) {
        BubbleBody bb = bodyInfos.get(key);
        if (bb != null) {
            bodyInfos.remove(key);
            world.destroyBody(bb.body);
        }
    }

    private PointF getStartPosition(int index) {
        float x = index % 2 == 0 ? -largeBubbleSize : getMeasuredWidth() + largeBubbleSize;
        float y = Math.random() < .5 ? getHeight() * .45f : getHeight() * .55f;
        return new PointF(x, y);
    }

    final void initWorld() {
        GdxNativesLoader.load();

        Vector2 gravity = new Vector2();
        // Zero gravity leaves the joints toward the centre as the only steady force on the
        // bubbles.
        gravity.set(0f, -0f); // Zero out gravity to prevent repositioning.

        world = new World(gravity, false);
        world.setContinuousPhysics(false);

        BodyDef groundBodyDef = new BodyDef();
        groundBodyDef.position.set(0, 0);

        // No collisions for the ground body since it's just an anchor point for the joints.
        groundBody = world.createBody(groundBodyDef);
    }

    /**
     * Creates a static physics body - no moving, bouncing, etc.
     * @param x - X coordinate
     * @param y - Y coordinate
     * @param w - Radius
     * @return The newly constructed circle
     */
    private Body createStaticBody(float x, float y, float w) {
        BodyDef bodyDef = new BodyDef();
        bodyDef.type = BodyType.StaticBody;
        final int height = getMeasuredHeight();
        // Physics coordinates are pixels divided by 32 with Y flipped against the measured height;
        // for example x=320, y=100 in a 1000px-tall view becomes (10, 28.125).
        bodyDef.position.set(x / 32, (height - y) / 32f);
        Body body = world.createBody(bodyDef);

        CircleShape shape = new CircleShape();
        shape.setPosition(new Vector2());
        shape.setRadius(w / 32);
        FixtureDef fd = new FixtureDef();
        fd.shape = shape;
        fd.density = 1f;
        fd.friction = 0f;
        fd.restitution = 0.1f;
        body.setLinearDamping(0.2f);
        body.createFixture(fd);
        body.setType(BodyType.StaticBody);
        body.setAwake(true);
        return body;
    }
    
    /**
     * Creates a dynamic physics bubble with no friction, no restitution, 
     * and sufficiently small linear damping so that bubbles will bounce around 
     * but eventually slow down.
     * @param bubble - The bubble being constructed. Used to obtain its dimensions
     *  in order to unit-ify them (divide by 32).
     * @return The newly constructed circle
     */
    private Body createDynamicBody(Bubble bubble) {
        BodyDef bodyDef = new BodyDef();
        bodyDef.type = BodyType.DynamicBody;
        float centerX = bubble.x + bubble.width / 2f;
        float centerY = bubble.y + bubble.height / 2f;
        // The body is centred on the bubble, so half the width and height are added before
        // converting to the flipped, divide-by-32 physics space.
        bodyDef.position.set(centerX / 32, (getMeasuredHeight() - centerY) / 32f);
        Body body = world.createBody(bodyDef);
        body.setUserData(bubble);
        
        // Shape and fixture.
        CircleShape shape = new CircleShape();
        shape.setPosition(new Vector2());
        // The radius is half the width plus two density-scaled pixels, divided by 32; a 100px
        // bubble at density 2 gets (100 + 4) / 32 / 2 = 1.625.
        shape.setRadius((float) ((bubble.width + ImageLoaderHelper.getDensity() * 2) / 32f / 2.0));
        FixtureDef fd = new FixtureDef();
        fd.shape = shape;
        fd.density = densityFor(bubble.getSize());
        fd.friction = 0.0f; // No friction.
        fd.restitution = 0.0f;
        body.setLinearDamping(0.5f); // Only allow a tiny bit of linear damping so that bubbles will slow down but keep moving for a little while.
        body.createFixture(fd);
        body.setAwake(true);
        body.setType(BodyType.DynamicBody);
        
        return body;
    }

    private float densityFor(BubbleSize size) {
        switch (size) {
            case MEDIUM:
            case LARGE:
            case NORMAL:
            default:
                return .3f;
        }
    }
    
    /**
     * Creates a joint between the ground and the passed in body.  This acts like 
     * an anchor point that pulls the body towards the center of the screen.
     * @param body - The body with which the joint will be constructed.
     * @param bubble - The bubble of the body, used for the local anchor.
     * @param force - Strength of the joint.
     * @param speed - Damping of the joint.
     * @return The newly constructed joint
     */
    private Joint createJoint(Body body, Bubble bubble, float force, float speed) {
        DistanceJointDef md = new DistanceJointDef();
        md.bodyA = groundBody;
        md.bodyB = body;
        md.length = 0.0f;
        md.frequencyHz = force;
        md.dampingRatio = speed;
        // The anchor target is the horizontal centre at 46% of the measured height, in physics
        // units.
        md.localAnchorA.set(getMeasuredWidth() / 2 / 32f, (float)(getMeasuredHeight() * 0.46 / 32));
        md.localAnchorB.set(bubble.width / 2f / 32, bubble.height / 2f / 32);
        md.collideConnected = true;
        return world.createJoint(md);
    }

    private Joint createDefaultJoint(Body body, Bubble bubble) {
        return createJoint(body, bubble, .1f, 2f);
    }

    private void updateBubbleFixtures(Bubble bubble) {
        Body body = findBodyFor(bubble);
        if (body != null) {
            body.setAwake(true);
            Array<Fixture> fixtures = body.getFixtureList();
            for (Fixture f : fixtures) {
                // This recomputes the same padded radius used in createDynamicBody, so a resized
                // bubble keeps colliding at its new edge.
                f.getShape().setRadius((bubble.width + ImageLoaderHelper.getDensity() * 2f) / 32f / 2f);
                f.setDensity(densityFor(bubble.getSize()));
                // Mass data is recomputed after each fixture change so the new radius and density
                // affect motion.
                body.resetMassData();
            }
        }
    }

    final Body findBodyFor(Bubble bubble) {
        int bodyCount = world.getBodyCount();
        Array<Body> bodies = new Array<Body>(bodyCount);
        world.getBodies(bodies);

        for (Body b : bodies) {
            if (b.getUserData() == bubble) {
                return b;
            }
        }

        return null;
    }

    // This method draws the view on the screen.
    @Override
    public final void onDraw(Canvas canvas) {
        // Drawing, stepping physics and invalidating form a continuous animation loop for as long
        // as the bubble list exists.
        if (bubbles != null) {
            for (Bubble b : bubbles) {
                b.draw(canvas);
            }

            stepPhysics();

            invalidate();
        }
    }

    // Step Box2d physics world.
    final void stepPhysics() {

        // Update bubble positions and velocities.
        int bodyCount = world.getBodyCount();
        Array<Body> bodies = new Array<Body>(bodyCount);

        world.getBodies(bodies);

        // Store position of each bubble.
        for (Body body: bodies) {
            if (body.getUserData() != null) {
                Bubble bubble = (Bubble) body.getUserData();

                // Convert physics world coordinates to motion event coordinates.
                float x = body.getPosition().x * 32;
                // Flip the coordinates
                float y = getMeasuredHeight() - body.getPosition().y * 32;

                bubble.x = (int) x;
                bubble.y = (int) y;

                {
                    //---------------------------------------------------------------------------------------
                    // Get the distance from this bubble to the center of the screen.
                    // Then determine the appropriate bounce force/speed based on that distance.
                    //---------------------------------------------------------------------------------------
                    final float screenCenterX = getWidth() / 2;
                    final float screenCenterY = getHeight() / 2;
                    float xDistToCenter = (float) (screenCenterX - x);
                    float yDistToCenter = (float) (screenCenterY - body.getPosition().y * 32);
                    float distance = (float) Math.abs(Math.sqrt(xDistToCenter * xDistToCenter + yDistToCenter * yDistToCenter));
                    // The joint gets stronger with distance from the centre: at or below maxForce
                    // it is 0.1, at or above maxSpeed it is 2, and halfway between it is about
                    // 1.05.
                    final float force = (float) interpolate(distance, maxForce, maxSpeed, .1f, 2f);
                    // The joint is destroyed and rebuilt on every step so its strength follows the
                    // current distance; only the first joint edge is removed.
                    JointEdge joint = (JointEdge) body.getJointList().first();
                    if (joint != null) {
                        world.destroyJoint(joint.joint);
                    }
                    createJoint(body, bubble, force, 2f);
                }

                {
                    // Normal collision handling.
                    Enumeration<BubbleBody> all = bodyInfos.elements();
                    while (all.hasMoreElements()) {
                        BubbleBody bb2 = (BubbleBody) all.nextElement();
                        float diffY = y - bb2.posY;
                        float diffX = x - bb2.posX;
                        float dist = (float) Math.sqrt(diffY*diffY + diffX*diffX);
                        // The push applies while the bubble centre is within radius plus band of
                        // the collision circle plus half the bubble width.
                        if (dist - bb2.velX - bb2.velY - bubble.getWidth()/2f < 0) {
                            // Move the bubble in the opposite direction that was originally pushed.
                            float push = (dist - bubble.getWidth() / 2f);
                            float x3 = diffX / dist;
                            // The push fades linearly from 50 at the circle radius to 0 at radius
                            // plus band.
                            final float hypForce = interpolate(push, bb2.velX, bb2.velX + bb2.velY, 50f, 0f);
                            float y2 = hypForce * (-diffY / dist);
                            // Only a vertical impulse is applied; the horizontal component is
                            // computed but not used.
                            body.applyForceToCenter(0, y2, true);
                        }
                    }
                }
            }
        }

        long now = System.currentTimeMillis();
        float elapsed = lastStepTime == 0 ? 1 : now - lastStepTime;
        lastStepTime = now;
        // Box2D takes seconds, so milliseconds are divided by 1000; both iteration counts are 16.
        world.step(elapsed / 1000, 16, 16);
    }

    /**
     * Method holding the handlers for motion events that affect the Box2D world.
     */
    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        // Get the X and Y coordinates of the current motion event.
        float x = event.getX();
        float y = event.getY();

        Bubble bubble = bubbleAt(x, y);

        if (action == MotionEvent.ACTION_UP) {
            releasePressedBubble();

            // A touch that ends within 500 ms counts as a tap or short swipe; anything longer is
            // reported to the fragment as a swipe.
            if (System.currentTimeMillis() - touchDownTime < 500) {
                if (Math.abs(x - lastTouchX) < touchSlop
                        && Math.abs(y - touchDownY) < touchSlop
                        && bubble != null
                        && !bubble.removing) {
                    // The tapped bubble is moved to the end of the list so it is drawn last, on
                    // top, and bubbleAt finds it first.
                    bubbles.remove(bubble);
                    bubbles.addLast(bubble);
                    bubble.cycleSize();
                    updateBubbleFixtures(bubble);
                    notifyChanged();
                }
            } else {
                fragment.onBubbleSwipe();
            }

            updateBubbleSizes();
            // Wait for ACTION_UP before doing a toggle to determine whether we're doing a toggle, tap, or swipe.
        } else if (action == MotionEvent.ACTION_DOWN) {
            long now = System.currentTimeMillis();
            lastTouchX = x;
            touchDownX = x;
            touchDownY = y;
            lastTouchY = y;
            touchDownTime = now;
            dragging = false;
            pressedBubble = bubbleAt(x, y);

            // Simulate a timer - runs if the user keeps their finger down on a bubble for half a second.
            if (pressedBubble != null)
            handler.postDelayed(autoPopRunnable, 500);
        } else if (action == MotionEvent.ACTION_CANCEL) {
            releasePressedBubble();
        } else if (action == MotionEvent.ACTION_MOVE) {
            if (!dragging) {
                // Pushes use the change since the previous move event, not since touch-down,
                // because touchDownX and lastTouchY are advanced after each push.
                pushBubbles(x - touchDownX, y - lastTouchY, 0, 0);
                touchDownX = x;
                lastTouchY = y;
            }

            // User may have been starting to scroll, not tap on a bubble.
            // Cancel the timer if a swipe occurred.
            if (System.currentTimeMillis() - touchDownTime < 500 &&
                    (Math.abs(x - lastTouchX) > touchSlop
                    || Math.abs(y - touchDownY) > touchSlop)) {
                releasePressedBubble();
            }
        }

        return true;
    }

    final void releasePressedBubble() {
        handler.removeCallbacks(autoPopRunnable);
        fragment.onHoldReleased();
        if (pressedBubble != null) {
            pressedBubble.stopPulse();
            Body body = findBodyFor(pressedBubble);
            if (body != null) body.setType(BodyType.DynamicBody);
        }
        pressedBubble = null;

        updateBubbleSizes();
    }

    /**
     * Method to detect if user selected a bubble
     */
    private Bubble bubbleAt(float x, float y) {
        // The list is searched from the end, so the bubble drawn on top wins where bubbles
        // overlap.
        for (int i = bubbles.size() - 1; i >= 0; i--) {
            Bubble bubble = bubbles.get(i);
            double distBetweenCenter = Math.sqrt(
                    (x - bubble.x) * (x - bubble.x)
                            + (y - bubble.y) * (y - bubble.y));
            if (distBetweenCenter < bubble.width / 2f) {
                return bubble;
            }
        }

        return null;
    }

    final void pushBubbles(float pushX,
                                   float pushY,
                                   float x,
                                   float y) {
        y = getMeasuredHeight() - y;
        // Setup Box2D variables.
        int bodyCount = world.getBodyCount();
        Array<Body> bodies = new Array<Body>(bodyCount);
        world.getBodies(bodies);

        for (Bubble other : bubbles) {
            Body body = findBodyFor(other);

            if (body == groundBody || body == null) continue;

            float xB = ImageLoaderHelper.getDensity() * pushX * 10;
            float yB = ImageLoaderHelper.getDensity() * -pushY * 10;

            // What we need each body to do is consider the distance between themselves
            // and the location of the touch, then apply a force equivalent to the
            // distance they are away from the touch, multiplied by the actual difference
            final float factor = forceFor(x, y, other);
            gravity.x = xB * factor;
            gravity.y = yB * factor;
            body.applyForce(gravity, body.getWorldCenter(), true);
        }
    }

    float forceFor(float x, float y, Bubble other) {
        // Get the differences in X, Y between the touch and the item
        float xDist = x - other.getX();
        float yDist = y - (getHeight() - other.getY());
        // We use e^(a * -(kx^2 + ky^2)) to get the scale factor.
        // This makes a symmetric curve based on the distance as a function of X and Y.
        final float sizeFactor = (float) normalBubbleSize / other.getWidth();

        // a represents the persistence of the bubbles.
        // We don't need kx or ky in this equation, because the sizeFactor
        // will do this for us.
        final float a = 0.000000f;
        // Multiply C * (A * e^(-a * (xDist * xDist + yDist * yDist))) where C = scaleFactor
        return (float) (Math.exp(-a * (xDist * xDist + yDist * yDist) * sizeFactor * sizeFactor) * A) * scaleFor(other);
    }

    /**
     * Bubbles above normal size are pushed harder by the squared size ratio; for example a middle
     * size of 1.5 times normal gives 2.25.
     */
    float scaleFor(Bubble other) {
        // Scales with the square of the size ratio to a normal bubble.
        if (other.getWidth() <= normalBubbleSize) return 1;
        else if (other.getWidth() <= middleBubbleSize) {
            float scale = middleBubbleSize / normalBubbleSize;
            return scale * scale;
        } else {
            float scale = largeBubbleSize / normalBubbleSize;
            return scale * scale;
        }
    }

    /**
     * Linear mapping of val from [min, max] onto [retMin, retMax], clamped at both ends; min must
     * be less than max for values strictly inside the range.
     */
    static final float interpolate(float val, float min, float max, float retMin, float retMax) {
        if (val <= min) return retMin;
        else if (val >= max) return retMax;

        return retMin + ((val - min) / (max - min)) * (retMax - retMin);
    }

    // Data binding

    private void notifyChanged() {
        fragment.onBubblesChanged();
    }

    public final boolean hasEnoughBubbles(int number) {
        int selected = 0;

        if (bubbles != null) {
            for (Bubble bubble : bubbles) {
                // Only MEDIUM and LARGE bubbles that are not being removed count as selected; the
                // loop stops as soon as the target is reached.
                if (bubble.size == BubbleSize.NORMAL) continue;
                if (!bubble.removing) selected++;
                if (selected >= number) {
                    break;
                }
            }
        }

        return selected >= number;
    }

    public final int getNumberOfBubbles() {
        int count = 0;
        if (bubbles != null) {
            for (Bubble bubble : bubbles) {
                if (!bubble.removing) count++;
            }
        }

        return count;
    }

    public final List<Bubble> restoreBubbles() {
        List<Bubble> list = new ArrayList<Bubble>();

        for (int i = 0, I = poppedBubbles.size(); i < I; i++) {
            Bubble bubble = poppedBubbles.get(i);
            // Enabled popped bubbles come back at normal width with a fresh start position; a body
            // is attached only if none exists yet.
            if (bubble.isEnabled()) {
                bubble.removing = false;
                bubble.setAutoPopped(false);
                bubble.width = normalBubbleSize;
                bubbles.add(bubble);
                positionBubble(bubble, i);

                if (findBodyFor(bubble) == null) {
                    attachBubble(bubble);
                }
            }
        }

        poppedBubbles.clear();

        // Disabled bubbles are popped immediately without animation delay and returned to the
        // caller.
        for (Bubble bubble : bubbles) {
            if (!bubble.isEnabled()) {
                bubble.setIgnorePop(true);
                popBubble(bubble, 0);
                list.add(bubble);
            } else {
                setBubbleSize(bubble, BubbleSize.NORMAL);
            }
        }

        scheduleRebuild();

        return list;
    }

    public void setBubbleSize(Bubble bubble, BubbleSize size) {
        bubble.applySize(size, false);
        updateBubbleFixtures(bubble);
    }

    public final void removeAllBubbles() {
        handler.removeCallbacksAndMessages(null);
        if (bubbles != null) {
            for (Bubble bubble : bubbles) {
                Body body = findBodyFor(bubble);
                if (body != null) world.destroyBody(body);
            }
            bubbles.clear();
            poppedBubbles.clear();
            genreSizeMap.clear();
        }
    }

    public final void populate(OnboardingState stage) {
        removeAllBubbles();
        List list = stage == OnboardingState.ARTIST ? artists : genres;
            if (list == null || list.size() == 0) {
                artistCount = 0;
                return;
            }

        artistCount = list.size();
          for (int i = 0; i < artistCount; i++) {
            // Bubbles are created one at a time, 80 ms apart, so they enter in sequence;
            // removeAllBubbles cancels any that are still pending.
            DelayedBubbleRunnable delayedBubbleRunnable = new DelayedBubbleRunnable(this, i, stage);
            handler.postDelayed(delayedBubbleRunnable, i * 80);
        }

        scheduleRebuild();
    }

    Bubble createBubbleFor(int position, OnboardingState stage, boolean popped) {
        Bubble bubble;
        if (stage == OnboardingState.ARTIST) {
            OnboardingArtistRef artist = artists.get(position);
            bubble = createBubble(BubbleType.ARTIST, position, artist.getId(), artist.getDisplay().toUpperCase(Locale.getDefault()), null, popped);
        } else {
            Genre genre = genres.get(position);
            // Genre bubbles are always created as popped and reapply any stored size for their id.
            bubble = createBubble(BubbleType.GENRE, position, genre.getId(), genre.getName().toUpperCase(Locale.getDefault()), placeholderBitmap, true);
            BubbleSize size = genreSizeMap.get(genre.getId());
            if (size != null) setBubbleSize(bubble, size);
        }
        positionBubble(bubble, position);
        bubbles.add(bubble);
        return bubble;
    }

    private void positionBubble(Bubble bubble, int i) {
        // Set bubble's initial position.
        PointF point = getStartPosition(i);
        bubble.x = point.x;
        bubble.y = point.y;
    }

    /**
     * Sets bubbles up with default positions and motion physics.
     */
    public final boolean rebuildAllBodies() {
        if (bubbles == null || bubbles.size() < 1) {
            Log.w(LOG_TAG, "Tried to build bubbles before response arrived.");
            return false; 
        }

        scheduleRebuild();

        for (Bubble bubble : bubbles) {
            attachBubble(bubble);
        }
        
        return true;
    }

    public void setBubbles(LinkedList<Bubble> bubbles) {
        this.bubbles = bubbles;
    }

    public LinkedList<Bubble> getBubbles() {
        return bubbles;
    }

    /**
     * Sets the initial position of each bubble.
     */
    public void repositionBubbles() {
        if (bubbles != null) {
            for (int i = 0, I = bubbles.size(); i < I; i++) {
                Bubble bubble = bubbles.get(i);
                positionBubble(bubble, i);
            }
        }
    }

    private void attachBubble(Bubble bubble) {
        Body body = createDynamicBody(bubble);
        Joint joint = createDefaultJoint(body, bubble);
    }

    /**
     * Picks one of seven colors at random.
     * 
     * @return A random color
     */
    private static int getRandomColor() {
        switch ((int) (Math.random() * 7)) {
            case 0:
                return Color.parseColor("#E51937");
            case 1:
                return Color.parseColor("#D71A41");
            case 2:
                return Color.parseColor("#C61B4D");
            case 3:
                return Color.parseColor("#B51C59");
            case 4:
                return Color.parseColor("#A11D68");
            case 5:
                return Color.parseColor("#931D72");
            default:
                return Color.parseColor("#881E7A");
        }
    }

    public final void setBubbleImage(Bitmap bitmap, String id) {
        Bubble bubble = findBubble(id);
        if (bubble != null) bubble.bitmap = bitmap;
    }

    /*
     * Methods for saved state.
     */
    
    /**
     * Adds the state of each bubble to the specified parameters.
     * @param params - Parameters receiving the bubble states
     */
    public final void addBubbleAttributes(OnboardingParams params) {
        for (Bubble bubble : bubbles) {
            // Saved state codes: -1 for removing, 0 normal, 1 medium, 2 large.
            if (bubble.removing) {
                params.put(bubble.id, -1);
            } else if (bubble.size == BubbleSize.NORMAL) {
                params.put(bubble.id, 0);
            } else if (bubble.size == BubbleSize.MEDIUM) {
                params.put(bubble.id, 1);
            } else if (bubble.size == BubbleSize.LARGE) {
                params.put(bubble.id, 2);
            }
        }
    }

    public final List<Bubble> bubblesWithSize(BubbleSize size) {
        List<Bubble> list = new ArrayList<Bubble>();
        for (Bubble bubble : bubbles) {
            if (bubble.size == size) list.add(bubble);
        }

        return list;
    }

    public final void popNormalBubbles() {
        for (Bubble bubble : bubbles) {
            if (bubble.size == BubbleSize.NORMAL) {
                popBubble(bubble, 0);
            }
        }
    }

    public final String getContents() {
        StringBuilder builder = new StringBuilder();
        for (Bubble bubble : bubbles) {
            // Dont append comma at the beginning of the string
            if (bubbles.getFirst() != bubble) builder.append(',');
            builder.append(bubble.id);
            builder.append(',');
            if (bubble.size == BubbleSize.NORMAL) {
                builder.append(0);
            } else if (bubble.size == BubbleSize.MEDIUM) {
                builder.append(1);
            } else if (bubble.size == BubbleSize.LARGE) {
                builder.append(2);
            }
        }

        return builder.toString();
    }

    /**
     * Calculates the completion progress of the bubbles display.
     * @return One sixth for each selected artist bubble that is not being removed.
     */
    public final float getProgress() {
        if (bubbles != null) {
            float progress = 0;
            for (Bubble bubble : bubbles) {
                // Each selected artist bubble adds one sixth, so six selections reach 1.0 and more
                // go beyond it.
                progress += bubble.type == BubbleType.ARTIST && !bubble.removing && bubble.size != BubbleSize.NORMAL ? 1f / 6f : 0f;
            }
            return progress;
        } else {
            return 0;
        }
    }

    private List<Bubble> getSelectedBubbles() {
        List<Bubble> bubbles = new ArrayList<Bubble>();
        for (Bubble bubble : this.bubbles) {
            if ((bubble.size == BubbleSize.MEDIUM || bubble.size == BubbleSize.LARGE)
             && !bubble.removing) bubbles.add(bubble);
        }

        return bubbles;
    }

    public int getSelectedBubbleCount() {
        return getSelectedBubbles().size();
    }

    public final int autoPopNormalBubbles() {
        int delay = 0;
        for (Bubble bubble : bubbles) {
            if (bubble.size == BubbleSize.NORMAL) {
                bubble.setAutoPopped(true);
                final int lineInterval = 50;
                popBubble(bubble, delay);
                // Each auto-pop starts 50 ms after the previous one; the returned value is the
                // total stagger.
                delay += lineInterval;
            }
        }

        return delay;
    }

    public final void popBubble(Bubble bubble, int delay) {
        // Popping is idempotent; the physics body is destroyed before the shrink animation so the
        // bubble stops colliding.
        if (bubble.removing) return;
        Body normalBody = findBodyFor(bubble);
        if (normalBody != null) world.destroyBody(normalBody);
        bubble.removing = true;
        bubble.animateGrow(delay, 100L);
        updateBubbleSizes();
    }

    public final int popSelectedBubbles(float x, float y, int delay) {
        for (Bubble bubble : getSelectedBubbles()) {
            Body body = findBodyFor(bubble);
            if (body != null) world.destroyBody(body);

            if (bubble.getSize() != BubbleSize.NORMAL) {
                bubble.animateGrow(delay, 500L);
                bubble.animatePosition(x, y, decelerateInterpolator, delay, 500L);

                final int lineInterval = 50;
                delay += lineInterval;
            }
        }

        return delay;
    }


    public void updateBubbleSizes() {
        if (bubbles == null) return;

        float totalSizes = 0;
        for (Bubble bubble : bubbles) {
            totalSizes += bubble.getWidth();
        }

        // Square root of the average width.
        final double rms = Math.sqrt(totalSizes / bubbles.size());
        // The multiplier is at least 20; for example a mean width of 100 with 10 bubbles gives z =
        // 200, maxSpeed = 1144 and maxForce = 543.
        final double maxMultiplier = Math.max(20, bubbles.size());
        float z = (float) (maxMultiplier * rms);
        // Pixels squared.
        maxSpeed = (int) (4 * (z * z) * 0.00715);
        final int maxLandingForce = (int) (z * z * 1.9f * 0.00715);
        maxForce = maxLandingForce;
    }

    public void scheduleRebuild() {
        scheduleRebuildAfter(500);
    }

    public void scheduleRebuildAfter(int millis) {
        // Bounds return to their defaults until the delayed rebuild runs, and any earlier pending
        // rebuild is cancelled.
        maxSpeed = 2000;
        maxForce = 200;
        handler.removeCallbacks(rebuildRunnable);
        handler.postDelayed(rebuildRunnable, millis);
    }

    public Bubble findBubble(String id) {
        for (Bubble bubble : bubbles) {
            if (bubble.id.equals(id)) return bubble;
        }

        return null;
    }

    public void setPoppedBubbles(LinkedList<Bubble> popped) {
        poppedBubbles.clear();
        for (Bubble bubble : popped) {
            // Popped bubbles are stored as copies, so later changes to the caller's list do not
            // affect them.
            poppedBubbles.add(bubble.copy());
        }
    }
}
