/*
 * Moves a runner character through run, jump, slide, fall, drop, win and dead states along a track
 * whose height comes from GameEngine.track.getHeightAt. initialize must run first: it builds the
 * shared path curve, loads every texture, and allocates the frame boxes and death arrays that
 * later methods index; reset then puts the runner on the ground at distance 1000. Each frame,
 * update advances time, speed, distance and height for the current state, handles ground contact
 * and state changes, the finish check, achievement counters and the flash countdown, and ends by
 * calling updateBounds to refresh the collision box. render then draws the texture chosen by state
 * and frameIndex at a screen position derived from the camera, while jump, slide and die are
 * called from outside to change state. Tests read static GameEngine fields such as yDown, mode,
 * running and rotated, so those values change both the physics and the drawing.
 */
package dormerix.game;

import dormerix.util.Keyframe;
import dormerix.platform.KeyEvent;
import dormerix.util.Timer;
import dormerix.render.Renderer;
import dormerix.render.Texture;
import dormerix.render.TextureCache;

/**
 * Runner character with a small state machine. States: 0 run, 1 jump, 2 slide in, 3 slide out, 4
 * fall, 5 drop, 6 win, 7 dead. States 0 to 6 index stateFrameCounts and the matching frame and
 * UvRect arrays. When GameEngine.yDown is true, y grows downward. Otherwise every vertical
 * test and offset is mirrored.
 */
public final class Mummy {
    /**
     * Starting speed set by reset, and also the threshold in advanceSpeed: below it speed recovers
     * at boostRate per second, above it speed creeps up at accelRate.
     */
    public static float baseSpeed = 580.0f;
    /**
     * Upper speed limit, applied only when GameEngine.mode is 0. At accelRate's 2 per second,
     * going from 580 to 700 takes 60 seconds of running.
     */
    private static float maxSpeed = 700.0f;
    private static float accelRate = 2.0f;
    private static float boostRate = 700.0f;
    /**
     * Copied into jumpGravity on each jump. With jumpVelocity 900 the apex comes after 900 / 3400
     * ≈ 0.265 s, at about 900² / (2·3400) ≈ 119 units above the take-off height.
     */
    private static float gravity = 3400.0f;
    private static float jumpVelocity = 900.0f;
    /**
     * Applied only in the dead state, where speed is floored at 0, so a runner dying at 580 stops
     * after about 0.97 s.
     */
    private static float deathDeceleration = -600.0f;
    /**
     * Applied only during slide-out, with a floor of 50. Over the 165 ms that slide-out lasts it
     * removes about 15 units per second of speed.
     */
    private static float slideBrakeRate = -90.0f;
    /**
     * Frame count for states 0 to 6, filled in initialize. Every frameIndex computed in update
     * stays below the count for its state, because updateBounds and render index the matching
     * arrays with it.
     */
    private int[] stateFrameCounts;
    /**
     * alphaCurrent eases toward alphaTarget at the end of update; the flash countdown sets both at
     * once.
     */
    private float alphaCurrent = 1.0f;
    private float alphaTarget = 1.0f;
    /**
     * Set to 1 when the slide key or tap is released; slide-in then turns into slide-out.
     */
    public int slideReleased;
    /**
     * Current animation frame. It is set freshly in each state branch of update, and render and
     * updateBounds force it to 0 for the single fly frame.
     */
    private int frameIndex;
    /**
     * Height from which the jump and fall parabolas are measured; jump and startFalling both set
     * it to the current posY.
     */
    private float jumpStartY;
    public int state;
    /**
     * Milliseconds since the current state was entered. Each state's frame index and parabola time
     * are derived from it.
     */
    private int stateTime;
    /**
     * Death arrays with three entries each. die seeds them, and render reads entry 2.
     */
    private float deadYs[];
    private float deadVelocities[];
    private float deadScales[];
    private float deadXs[];
    private float deadStartY;
    private float deadStartDistance;
    /**
     * Per-frame boxes given as fractions of the 110-unit sprite square; updateBounds multiplies
     * them by 110 to get world-space collision edges.
     */
    private UvRect fallRects[];
    private UvRect jumpRects[];
    private UvRect runRects[];
    private UvRect flyRects[];
    private UvRect slideInRects[];
    private UvRect slideOutRects[];
    private UvRect winRects[];
    private int deadFrameCount;
    private Texture deadFrames[];
    /**
     * Total milliseconds passed through advanceSpeed since reset.
     */
    private int elapsedTime;
    /**
     * World-space collision box, rewritten by updateBounds at the end of every update. The dead
     * state has no branch there, so it keeps the last box computed before death.
     */
    public float boundLeft;
    public float boundTop;
    public float boundRight;
    public float boundBottom;
    private Texture winFrames[];
    private Texture fallFrames[];
    private Texture runFrames[];
    private Texture flyFrames[];
    private Texture slideInFrames[];
    private Texture slideOutFrames[];
    private Texture jumpFrames[];
    /**
     * Static, so every initialize call rebuilds the curve shared by all instances.
     */
    private static KeyPoints pathCurve;
    /**
     * 0 on the ground, raised by each jump and cleared by resetState and slide. jump accepts only
     * 0 or 1, giving at most two jumps before landing.
     */
    public int jumpCount = 0;
    /**
     * -1 means no flash. A non-negative value counts down in update, blinks alpha below 4000, and
     * makes render draw only on alternate 200 ms windows while it is positive.
     */
    private int flashTimer;
    /**
     * Remembers the finish argument of the last effective die call, so that
     * GameEngine.triggerFinish runs only once.
     */
    private boolean finishTriggered;
    /**
     * Horizontal world position. It advances by speed × deltaMs / 1000 in every state except dead,
     * and in the drop state by 1.1 times that.
     */
    public float distance;
    /**
     * Distance at the start of the latest update, saved before any movement.
     */
    public float prevDistance;
    /**
     * Distance at the end of the previous update, used to detect milestone crossings and to
     * measure slide-in distance.
     */
    private float lastScoreDistance;
    /**
     * True while the latest jump step moved away from the ground. Hitting the ground while this is
     * true kills instead of landing.
     */
    private boolean rising;
    public float speed = 10.0f;
    /**
     * Vertical position in track-height units; it is compared directly with getHeightAt(distance).
     */
    private float posY;
    /**
     * Speed of the accelerating drop, zeroed when the drop state is entered and while diving.
     */
    private float fallSpeed;
    private float jumpGravity;
    private float jumpSpeed;
    /**
     * Chooses the drop-state branch. When true, posY moves a constant 150 units per second
     * (subtracted when yDown, added otherwise) instead of accelerating.
     */
    public boolean diving;
    /**
     * -1 when not blocked. A value of 0 or more makes a descending jump switch to the drop state
     * and makes render show the fly frame during a jump.
     */
    private int blockIndex;
    /**
     * Cleared by initialize and slide; nothing else here reads it.
     */
    private KeyEvent callback;
    /**
     * Flips between 0 and 1 in the run and win animation checks.
     */
    private int stepToggle = 0;

    /**
     * Must run before reset, update, die or render, because those index the arrays and textures
     * created here.
     */
    public final void initialize() {
        // Two end points at x 0 and 1 plus three inserted key points. The loop below turns each
        // neighbouring pair into a sampled cubic segment stored in samples.
        pathCurve = new KeyPoints();
        pathCurve.points.addElement(new Keyframe(0.0F, 0.0F));
        pathCurve.points.addElement(new Keyframe(1.0F, 0.0F));
        pathCurve.insertPoint(0.15F, 0.2F);
        pathCurve.insertPoint(0.5F, 0.8F);
        pathCurve.insertPoint(0.85F, 0.2F);
        KeyPoints curve;
        int count = (curve = pathCurve).points.size();
        // Samples are rebuilt from scratch, so a repeated initialize does not append to an old
        // list.
        curve.samples.removeAllElements();
        for (int k = 0; k < count - 1; k++) {
            float x0 = ((Keyframe) curve.points.elementAt(k)).x;
            float y0 = ((Keyframe) curve.points.elementAt(k)).y;
            float x1 = ((Keyframe) curve.points.elementAt(k + 1)).x;
            float y1 = ((Keyframe) curve.points.elementAt(k + 1)).y;
            float dx = x1 - x0;
            float dy = y1 - y0;
            float length = (float) Math.sqrt(dx * dx + dy * dy);
            // Control handle length is one eighth of the segment length, capped at the segment's x
            // extent. A segment of length 0.25 with dx 0.15 gets a handle of 0.03125.
            float handle = length / 8.0F;
            if (handle > dx) {
                handle = dx;
            }
            // Unit direction of this segment. Two equal neighbouring points give length 0, and the
            // divisions below then produce NaN coordinates.
            float dirX = ((Keyframe) curve.points.elementAt(k + 1)).x - ((Keyframe) curve.points.elementAt(k)).x;
            float dirY = ((Keyframe) curve.points.elementAt(k + 1)).y - ((Keyframe) curve.points.elementAt(k)).y;
            float dirLength = (float) Math.sqrt(dirX * dirX + dirY * dirY);
            dirX /= dirLength;
            dirY /= dirLength;
            float handleX = dirX * handle;
            float handleY = dirY * handle;
            float control0X;
            float control0Y;
            // The first segment's leading control point lies along its own direction; later
            // segments blend the previous segment's unit direction with this handle vector,
            // normalise the sum and rescale it to the handle length.
            if (k == 0) {
                control0X = x0 + handleX;
                control0Y = y0 + handleY;
            } else {
                float prevX = ((Keyframe) curve.points.elementAt(k)).x - ((Keyframe) curve.points.elementAt(k - 1)).x;
                float prevY = ((Keyframe) curve.points.elementAt(k)).y - ((Keyframe) curve.points.elementAt(k - 1)).y;
                float prevLength = (float) Math.sqrt(prevX * prevX + prevY * prevY);
                prevX /= prevLength;
                prevY /= prevLength;
                float sumX = prevX + handleX;
                float sumY = prevY + handleY;
                float sumLength = (float) Math.sqrt(sumX * sumX + sumY * sumY);
                sumX /= sumLength;
                sumY /= sumLength;
                sumX *= handle;
                sumY *= handle;
                control0X = x0 + sumX;
                control0Y = y0 + sumY;
            }
            float control1X;
            float control1Y;
            // The last segment's trailing control point mirrors the handle back from the end
            // point; otherwise it blends the direction back from the next point with the negated
            // handle.
            if (k + 1 == curve.points.size() - 1) {
                control1X = x1 - handleX;
                control1Y = y1 - handleY;
            } else {
                float nextX = ((Keyframe) curve.points.elementAt(k + 1)).x - ((Keyframe) curve.points.elementAt(k + 1 + 1)).x;
                float nextY = ((Keyframe) curve.points.elementAt(k + 1)).y - ((Keyframe) curve.points.elementAt(k + 1 + 1)).y;
                float nextLength = (float) Math.sqrt(nextX * nextX + nextY * nextY);
                nextX /= nextLength;
                nextY /= nextLength;
                float sumX = nextX + -handleX;
                float sumY = nextY + -handleY;
                float sumLength = (float) Math.sqrt(sumX * sumX + sumY * sumY);
                sumX /= sumLength;
                sumY /= sumLength;
                sumX *= handle;
                sumY *= handle;
                control1X = x1 + sumX;
                control1Y = y1 + sumY;
            }
            // Sample the cubic Bezier segment between the two points
            float step = 1.0F / (length / 0.125F);
            // step is 0.125 / length, so there are about length / 0.125 samples per segment. A
            // segment of length 0.25 gives step 0.5 and samples at t = 0 and t = 0.5; t = 1 is
            // never reached here.
            for (float t = 0.0F; t < 1.0F; t += step) {
                float t2 = t * t;
                float t3 = t * t2;
                float u;
                float u2 = (u = 1.0F - t) * u;
                float u3 = u * u2;
                Keyframe sample = new Keyframe(u3 * x0 + 3.0F * t * u2 * control0X + 3.0F * t2 * u * control1X + t3 * x1,
                        u3 * y0 + 3.0F * t * u2 * control0Y + 3.0F * t2 * u * control1Y + t3 * y1);
                curve.samples.addElement(sample);
            }
            // The final point is added once after the last segment, so the sample list ends
            // exactly on the curve's last key point.
            if (k + 1 == curve.points.size() - 1) {
                Keyframe lastSample = new Keyframe(x1, y1);
                curve.samples.addElement(lastSample);
            }
        }

        // Indexed by the state numbers 0 to 6; the dead state uses deadFrameCount instead.
        stateFrameCounts = new int[7];
        stateFrameCounts[0] = 4;
        stateFrameCounts[1] = 20;
        stateFrameCounts[2] = 5;
        stateFrameCounts[3] = 5;
        stateFrameCounts[4] = 9;
        stateFrameCounts[5] = 1;
        stateFrameCounts[6] = 9;

        deadFrameCount = 5;

        // Run frames
        runFrames = new Texture[stateFrameCounts[0]];
        for (int i = 0; i < stateFrameCounts[0]; i++) {
            runFrames[i] = TextureCache.loadByName("/gameplay/MUMMY/RUN/mummy_run_" + (i + 1) + ".png");
        }

        // jump frames
        jumpFrames = new Texture[stateFrameCounts[1]];
        // Twenty jump slots reuse four images: up to 4, back down to 1, then image 1 for the last
        // ten slots. At 40 ms per slot the animation spans 800 ms and then holds its last slot.
        int[] jumpOrder = {0, 1, 2, 3, 3, 3, 2, 2, 1, 1, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
        for (int i = 0; i < stateFrameCounts[1]; i++) {
            jumpFrames[i] = TextureCache.loadByName("/gameplay/MUMMY/JUMP/mummy_jump_" + (jumpOrder[i] + 1) + ".png");
        }

        // fall frames
        fallFrames = new Texture[stateFrameCounts[4]];
        // Nine fall slots from five images, with image 2 held for five slots. At 80 ms per slot
        // the animation spans 720 ms.
        int[] fallOrder = {0, 1, 1, 1, 1, 1, 2, 3, 4};
        for (int i = 0; i < stateFrameCounts[4]; i++) {
            fallFrames[i] = TextureCache.loadByName("/gameplay/MUMMY/FALL/mummy_fall_" + (fallOrder[i] + 1) + ".png");
        }

        // fly frames
        flyFrames = new Texture[stateFrameCounts[5]];
        // The fly state has exactly one frame, which is why render and updateBounds use index 0
        // for it.
        for (int i = 0; i < stateFrameCounts[5]; i++) {
            flyFrames[i] = TextureCache.loadByName("/gameplay/MUMMY/FLY/mummy_fly_" + (i + 1) + ".png");
        }

        // win frames
        winFrames = new Texture[stateFrameCounts[6]];
        for (int i = 0; i < stateFrameCounts[6]; i++) {
            winFrames[i] = TextureCache.loadByName("/gameplay/MUMMY/WIN/mummy_win_" + (i + 1) + ".png");
        }

        // slide frames
        slideInFrames = new Texture[stateFrameCounts[2]];
        for (int i = 0; i < stateFrameCounts[2]; i++) {
            slideInFrames[i] = TextureCache.loadByName("/gameplay/MUMMY/SLIDE_IN/mummy_slide_" + (i + 1) + ".png");
        }

        slideOutFrames = new Texture[stateFrameCounts[3]];
        for (int i = 0; i < stateFrameCounts[3]; i++) {
            slideOutFrames[i] = TextureCache.loadByName("/gameplay/MUMMY/SLIDE_OUT/mummy_slide_" + (i + 1) + ".png");
        }

        // Five death frames at 50 ms each. update holds the last one once 200 ms have passed.
        deadFrames = new Texture[deadFrameCount];
        for (int i = 0; i < deadFrameCount; i++) {
            deadFrames[i] = TextureCache.loadByName("/gameplay/MUMMY/DEAD/mummy_dead_3_" + (i + 1) + ".png");
        }

        // Three entries each, for the three death positions seeded in die.
        deadVelocities = new float[3];
        deadScales = new float[3];
        deadYs = new float[3];
        deadXs = new float[3];

        // One box per run frame, in the same order as runFrames. updateBounds indexes these by
        // frameIndex, so each rect array must be as long as its frame count.
        runRects = new UvRect[stateFrameCounts[0]];

        for (int i = 0; i < stateFrameCounts[0]; i++) {
            runRects[i] = new UvRect();
        }
        runRects[0].setUvRect(0.175F, 0.40625F, 0.7628125F, 0.9921875F);
        runRects[1].setUvRect(0.175F, 0.40625F, 0.755F, 0.9921875F);
        runRects[2].setUvRect(0.175F, 0.40625F, 0.7628125F, 0.9921875F);
        runRects[3].setUvRect(0.175F, 0.4140625F, 0.755F, 0.9921875F);

        slideInRects = new UvRect[stateFrameCounts[2]];

        for (int i = 0; i < stateFrameCounts[2]; i++) {
            slideInRects[i] = new UvRect();
        }

        slideInRects[0].setUvRect(0.175F, 0.50625F, 0.7628125F, 0.9921875F);
        slideInRects[1].setUvRect(0.175F, 0.5140625F, 0.7628125F, 0.9921875F);
        slideInRects[2].setUvRect(0.175F, 0.553125F, 0.7628125F, 0.9921875F);
        slideInRects[3].setUvRect(0.175F, 0.5921875F, 0.7628125F, 0.9921875F);
        slideInRects[4].setUvRect(0.175F, 0.5921875F, 0.7628125F, 0.9921875F);

        slideOutRects = new UvRect[stateFrameCounts[3]];

        for (int i = 0; i < stateFrameCounts[3]; i++) {
            slideOutRects[i] = new UvRect();
        }

        slideOutRects[0].setUvRect(0.175F, 0.4921875F, 0.7628125F, 0.9921875F);
        slideOutRects[1].setUvRect(0.175F, 0.4921875F, 0.7628125F, 0.9921875F);
        slideOutRects[2].setUvRect(0.175F, 0.453125F, 0.7628125F, 0.9921875F);
        slideOutRects[3].setUvRect(0.175F, 0.4140625F, 0.7628125F, 0.9921875F);
        slideOutRects[4].setUvRect(0.175F, 0.40625F, 0.7628125F, 0.9921875F);

        // One box per jump slot. The slots share values in the same pattern as jumpOrder, so slots
        // that show the same image have the same box.
        jumpRects = new UvRect[stateFrameCounts[1]];

        for (int i = 0; i < stateFrameCounts[1]; i++) {
            jumpRects[i] = new UvRect();
        }

        jumpRects[0].setUvRect(0.175F, 0.359375F, 0.7159375F, 0.903125F);
        jumpRects[1].setUvRect(0.175F, 0.3359375F, 0.7159375F, 0.903125F);
        jumpRects[2].setUvRect(0.159375F, 0.3203125F, 0.708125F, 0.8953125F);
        jumpRects[3].setUvRect(0.14375F, 0.296875F, 0.7003125F, 0.903125F);
        jumpRects[4].setUvRect(0.14375F, 0.296875F, 0.7003125F, 0.903125F);
        jumpRects[5].setUvRect(0.14375F, 0.296875F, 0.7003125F, 0.903125F);
        jumpRects[6].setUvRect(0.159375F, 0.3203125F, 0.708125F, 0.8953125F);
        jumpRects[7].setUvRect(0.159375F, 0.3203125F, 0.708125F, 0.8953125F);
        jumpRects[8].setUvRect(0.175F, 0.3359375F, 0.7159375F, 0.903125F);
        jumpRects[9].setUvRect(0.175F, 0.3359375F, 0.7159375F, 0.903125F);
        jumpRects[10].setUvRect(0.175F, 0.359375F, 0.7159375F, 0.903125F);
        jumpRects[11].setUvRect(0.175F, 0.359375F, 0.7159375F, 0.903125F);
        jumpRects[12].setUvRect(0.175F, 0.359375F, 0.7159375F, 0.903125F);
        jumpRects[13].setUvRect(0.175F, 0.359375F, 0.7159375F, 0.903125F);
        jumpRects[14].setUvRect(0.175F, 0.359375F, 0.7159375F, 0.903125F);
        jumpRects[15].setUvRect(0.175F, 0.359375F, 0.7159375F, 0.903125F);
        jumpRects[16].setUvRect(0.175F, 0.359375F, 0.7159375F, 0.903125F);
        jumpRects[17].setUvRect(0.175F, 0.359375F, 0.7159375F, 0.903125F);
        jumpRects[18].setUvRect(0.175F, 0.359375F, 0.7159375F, 0.903125F);
        jumpRects[19].setUvRect(0.175F, 0.359375F, 0.7159375F, 0.903125F);

        fallRects = new UvRect[stateFrameCounts[4]];

        for (int i = 0; i < stateFrameCounts[4]; i++) {
            fallRects[i] = new UvRect();
        }

        fallRects[0].setUvRect(0.1828125F, 0.3671875F, 0.72375F, 0.8953125F);
        fallRects[1].setUvRect(0.190625F, 0.3515625F, 0.72375F, 0.8953125F);
        fallRects[2].setUvRect(0.190625F, 0.3515625F, 0.72375F, 0.8953125F);
        fallRects[3].setUvRect(0.190625F, 0.3515625F, 0.72375F, 0.8953125F);
        fallRects[4].setUvRect(0.190625F, 0.3515625F, 0.72375F, 0.8953125F);
        fallRects[5].setUvRect(0.190625F, 0.3515625F, 0.72375F, 0.8953125F);
        fallRects[6].setUvRect(0.1828125F, 0.3671875F, 0.72375F, 0.8953125F);
        fallRects[7].setUvRect(0.175F, 0.390625F, 0.7159375F, 0.903125F);
        fallRects[8].setUvRect(0.175F, 0.3828125F, 0.72375F, 0.903125F);

        // A single box covering almost the whole 110-unit square, used during the drop state and
        // for a blocked jump.
        flyRects = new UvRect[stateFrameCounts[5]];

        for (int i = 0; i < stateFrameCounts[5]; i++) {
            flyRects[i] = new UvRect();
        }

        flyRects[0].setUvRect(0.03125F, 0.015625F, 0.984375F, 0.984375F);

        winRects = new UvRect[stateFrameCounts[6]];

        for (int i = 0; i < stateFrameCounts[6]; i++) {
            winRects[i] = new UvRect();
        }

        winRects[0].setUvRect(0.175F, 0.40625F, 0.7628125F, 0.9921875F);
        winRects[1].setUvRect(0.175F, 0.3515625F, 0.755F, 0.9921875F);
        winRects[2].setUvRect(0.159375F, 0.3359375F, 0.755F, 0.9921875F);
        winRects[3].setUvRect(0.14375F, 0.3046875F, 0.739375F, 0.9921875F);
        winRects[4].setUvRect(0.14375F, 0.3046875F, 0.739375F, 0.9921875F);
        winRects[5].setUvRect(0.14375F, 0.3046875F, 0.739375F, 0.9921875F);
        winRects[6].setUvRect(0.159375F, 0.3359375F, 0.755F, 0.9921875F);
        winRects[7].setUvRect(0.175F, 0.3515625F, 0.755F, 0.9921875F);
        winRects[8].setUvRect(0.175F, 0.40625F, 0.7628125F, 0.9921875F);

        callback = null;
    }

    /**
     * Places the runner at distance 1000 on the track surface there and clears the counters.
     * initialHeight is not read.
     */
    public final void reset(float initialHeight) {
        state = 0;
        stateTime = 0;
        distance = 1000.0F;
        posY = GameEngine.track.getHeightAt(distance);
        slideReleased = 0;
        jumpCount = 0;
        speed = baseSpeed;
        elapsedTime = 0;
        finishTriggered = false;
        alphaCurrent = 1.0F;
        alphaTarget = 1.0F;
        // -1 disables the flash countdown and makes isVisible return true.
        flashTimer = -1;
        blockIndex = -1;
        diving = false;
    }

    /**
     * True while blockIndex holds a block (0 or more); resetState and the win transition clear it
     * to -1.
     */
    public final boolean isBlocked() {
        if (blockIndex >= 0) {
            return true;
        }

        return false;
    }

    /**
     * Returns to running on the ground. Clearing jumpCount restores both jumps.
     */
    private void resetState() {
        // Unlike reset, this keeps speed, distance and posY as they are, so the runner continues
        // from its landing point.
        state = 0;
        stateTime = 0;
        frameIndex = 0;
        jumpCount = 0;
        blockIndex = -1;
        diving = false;
    }

    /**
     * Speed below baseSpeed climbs fast (700 per second), so a 20-unit shortfall is made up in
     * about 29 ms; at or above it, speed climbs only 2 per second.
     */
    private void advanceSpeed(int deltaMs) {
        elapsedTime += deltaMs;
        if (speed < baseSpeed) {
            speed += boostRate * deltaMs / 1000.0f;
        } else {
            speed += accelRate * deltaMs / 1000.0f;
        }
        // Only mode 0 caps speed; in other modes speed keeps growing by accelRate without limit.
        if (GameEngine.mode == 0 && speed > maxSpeed) {
            speed = maxSpeed;
        }
    }

    /**
     * Enters slide-in from whatever state is current. slideReleased is left unchanged, so if it is
     * still positive, slide-in turns into slide-out as soon as its five frames have played.
     */
    public final void slide() {
        state = 2;         // STATE_SLIDE_IN
        stateTime = 0;
        frameIndex = 0;
        jumpCount = 0;
        callback = null;
    }

    public final void jump() {
        // Only a first or second jump is taken, so a third tap in the air is ignored.
        if (jumpCount != 0 && jumpCount != 1) {
            return;
        }
        state = 1;
        stateTime = 0;
        frameIndex = 0;
        // The parabola restarts from the current height, so a second jump in the air rises from
        // where the first one had reached.
        jumpStartY = posY;
        rising = true;
        jumpGravity = gravity;
        jumpSpeed = jumpVelocity;
        jumpCount++;
    }

    /**
     * The fall parabola starts here with zero vertical speed; jumpCount is not cleared, so jumps
     * left from before remain available during the fall.
     */
    private void startFalling() {
        state = 4;         // STATE_FALL
        stateTime = 0;
        frameIndex = 0;
        jumpStartY = posY;
    }

    /**
     * First call switches to the dead state and seeds the three death positions. A later call
     * while dead only matters when finish is true and the previous call had finish false. In
     * that case the finish is triggered once.
     */
    public final void die(boolean finish) {
        // Prints on every call, including calls that change nothing.
        System.out.println("StartDead...");
        if (state != 7 || state == 7 && finish && !finishTriggered) {
            // Cleared by the first death and again by the one finish call that follows.
            Score.canUnlock = false;
            if (state != 7) {
                state = 7;
                stateTime = 0;
                frameIndex = 0;
                deadStartDistance = distance;
                deadStartY = posY;
                // All three death positions start at the point of death with zero velocity. Only
                // the scales differ.
                deadVelocities[0] = deadVelocities[1] = deadVelocities[2] = 0.0F;
                deadYs[0] = deadYs[1] = deadYs[2] = deadStartY;
                deadXs[0] = deadXs[1] = deadXs[2] = deadStartDistance;
                deadScales[0] = 1.0F;
                // Scale order is chosen at random: entries 1 and 2 get 1.2 and 1.4, or the
                // reverse, depending on whether Timer.randomInt(10) returns more than 5.
                if (Timer.randomInt(10) > 5) {
                    deadScales[1] = 1.2F;
                    deadScales[2] = 1.4F;
                } else {
                    deadScales[1] = 1.4F;
                    deadScales[2] = 1.2F;
                }
            }
            // Once finishTriggered is true, further die calls return without effect.
            finishTriggered = finish;
            // A death with finish false only records the death; the caller can later finish it by
            // calling die(true).
            if (finishTriggered) {
                GameEngine.triggerFinish(false);
            }
        }
    }

    /**
     * Advances the runner by deltaMs milliseconds. State logic runs first, then the finish,
     * achievement, flash and alpha steps, which all read the new distance and state, and the
     * collision box is refreshed last.
     */
    public final void update(int deltaMs) {
    // Saved before any state branch moves the runner, so it always holds the start-of-frame
    // distance.
    prevDistance = distance;
    switch (state) {
    case 0: // STATE_RUN
        stateTime += deltaMs;
        advanceSpeed(deltaMs);
        distance += speed * deltaMs / 1000.0F;
        // Ground test shared by run, slide-in, slide-out and win. With yDown, posY 300 over ground
        // 302 is above the ground and starts a fall; ground 298.5 puts the runner more than 1 unit
        // inside it and kills; ground 299.5 snaps posY to 299.5.
        float groundY = GameEngine.track.getHeightAt(distance);
        if (GameEngine.yDown) {
            if (posY < groundY) {
                startFalling();
                break;
            } else if (posY - 1.0F > groundY) {
                die(true);
                break;
            } else {
                posY = groundY;
            }
        } else if (posY > groundY) {
            startFalling();
            break;
        } else if (groundY > posY + 1.0F) {
            die(true);
            break;
        } else { posY = groundY; }
        {
            int prevFrame = frameIndex;
            // Four run frames of 33 ms each, looping every 132 ms.
            frameIndex = stateTime / 33 % stateFrameCounts[state];
            if (frameIndex >= 13 && prevFrame < 13 || frameIndex >= 28 && prevFrame < 28) {
                stepToggle = (stepToggle + 1) % 2;
            }
        }
        break;

    case 2: // STATE_SLIDE_IN
        stateTime += deltaMs;
        // Slide-in keeps normal acceleration; only slide-out brakes.
        advanceSpeed(deltaMs);
        distance += speed * deltaMs / 1000.0F;
        groundY = GameEngine.track.getHeightAt(distance);
        if (GameEngine.yDown) {
            if (posY < groundY) {
                startFalling();
                break;
            } else if (posY - 1.0F > groundY) {
                die(true);
                break;
            } else { posY = groundY; }
        } else if (posY > groundY) {
            startFalling();
            break;
        } else if (groundY > posY + 1.0F) {
            die(true);
            break;
        } else { posY = groundY; }
        // Slide-in plays once at 33 ms per frame, then holds the last frame. It leaves only when
        // slideReleased becomes positive.
        frameIndex = stateTime / 33;
        if (frameIndex >= stateFrameCounts[2]) {
            if (slideReleased > 0) {
                state = 3;   // STATE_SLIDE_OUT
                stateTime = 0;
                frameIndex = 0;
                jumpCount = 0;
            } else {
                frameIndex = stateFrameCounts[2] - 1;
            }
        }
        break;

    case 3: // STATE_SLIDE_OUT
        stateTime += deltaMs;
        // No advanceSpeed here, so speed only falls during slide-out, and the floor of 50 keeps
        // the runner moving.
        speed += slideBrakeRate * deltaMs / 1000.0F;
        if (speed < 50.0F) speed = 50.0F;
        distance += speed * deltaMs / 1000.0F;
        groundY = GameEngine.track.getHeightAt(distance);
        if (GameEngine.yDown) {
            if (posY < groundY) {
                startFalling();
                break;
            } else if (posY - 1.0F > groundY) {
                die(true);
                break;
            } else { posY = groundY; }
        } else if (posY > groundY) {
            startFalling();
            break;
        } else if (groundY > posY + 1.0F) {
            die(true);
            break;
        } else { posY = groundY; }
        // After five frames (165 ms) the runner returns to running, and resetState sets frameIndex
        // to 0 before updateBounds reads it.
        frameIndex = stateTime / 33;
        if (frameIndex >= stateFrameCounts[3]) {
            resetState();
        }
        break;

    case 1: // STATE_JUMP
        stateTime += deltaMs;
        // Time since take-off in seconds. The height is computed in closed form from this, not by
        // adding per-frame steps.
        float jt = stateTime / 1000.0F;
        advanceSpeed(deltaMs);
        distance += speed * deltaMs / 1000.0F;
        float jumpY;
        if (GameEngine.yDown) {
            // Height gain is v·t − g·t²/2. At t = 0.2 s that is 900·0.2 − 3400·0.04/2 = 180 − 68 =
            // 112 units above jumpStartY, subtracted when yDown because y grows downward.
            jumpY = jumpStartY - (jumpSpeed * jt - jumpGravity * jt * jt / 2.0F);
        } else {
            jumpY = jumpStartY + (jumpSpeed * jt - jumpGravity * jt * jt / 2.0F);
        }
        if (GameEngine.yDown) {
            // Compared with the previous posY before overwriting it; moving toward the ground side
            // clears rising.
            if (jumpY > posY) { rising = false; } else { rising = true; }
        } else {
            if (jumpY < posY) { rising = false; } else { rising = true; }
        }
        posY = jumpY;
        // 40 ms per jump slot, held at slot 19 after 800 ms.
        frameIndex = stateTime / 40;
        if (frameIndex >= stateFrameCounts[1]) {
            frameIndex = stateFrameCounts[1] - 1;
        }
        groundY = GameEngine.track.getHeightAt(distance);
        // Crossing into the ground while descending is a landing, snapped to the surface. Crossing
        // it while still rising means the ground rose into the runner, which kills.
        if (GameEngine.yDown) {
            if (posY > groundY) {
                if (!rising) {
                    posY = groundY;
                    resetState();
                } else {
                    die(true);
                }
            }
        } else {
            if (posY < groundY) {
                if (!rising) {
                    posY = groundY;
                    resetState();
                } else {
                    die(true);
                }
            }
        }
        // After a landing, resetState has already cleared blockIndex, so only a jump still in the
        // air switches to the drop state here.
        if (!rising && blockIndex >= 0) {
            state = 5;   // STATE_DROP
            stateTime = 0;
            frameIndex = 0;
            fallSpeed = 0.0F;
        }
        break;

    case 4: // STATE_FALL
        stateTime += deltaMs;
        // Fall height follows 2250·t²/2 with no initial speed: after 0.2 s the runner is 45 units
        // below jumpStartY.
        float ft = stateTime / 1000.0F;
        advanceSpeed(deltaMs);
        distance += speed * deltaMs / 1000.0F;
        if (GameEngine.yDown) {
            posY = jumpStartY - (0.0F * ft - 2250.0F * ft * ft / 2.0F);
        } else {
            posY = jumpStartY + (0.0F * ft - 2250.0F * ft * ft / 2.0F);
        }
        // 80 ms per fall slot, held at the last slot.
        frameIndex = stateTime / 80;
        if (frameIndex >= stateFrameCounts[4]) {
            frameIndex = stateFrameCounts[4] - 1;
        }
        groundY = GameEngine.track.getHeightAt(distance);
        if (GameEngine.yDown) {
            // A fall only ends by landing; unlike the run test, there is no death check for being
            // deep inside the ground.
            if (posY > groundY) {
                posY = groundY;
                resetState();
            }
        } else {
            if (posY < groundY) {
                posY = groundY;
                resetState();
            }
        }
        break;

    case 5: // STATE_DROP
        stateTime += deltaMs;
        // The drop state moves horizontally 10 percent faster than normal running.
        float dt = deltaMs / 1000.0F;
        advanceSpeed(deltaMs);
        distance += speed * 1.1F * deltaMs / 1000.0F;
        if (diving) {
            // 150 units per second; at 16 ms per frame that is 2.4 units.
            float diveSpeed = 150.0F * deltaMs / 1000.0F;
            if (GameEngine.yDown) {
                posY -= diveSpeed;
            } else {
                posY += diveSpeed;
            }
            groundY = GameEngine.track.getHeightAt(distance);
            if (GameEngine.yDown) {
                if (posY > groundY) {
                    posY = groundY - 1.0F;
                    resetState();
                } else if (posY - 110.0F < groundY - 270.0F) {
                    die(true);
                } else {
                    fallSpeed = 0.0F;
                }
            } else {
                if (posY < groundY) {
                    posY = groundY + 1.0F;
                    resetState();
                } else if (posY + 110.0F > groundY + 270.0F) {
                    die(true);
                } else {
                    fallSpeed = 0.0F;
                }
            }
        } else {
            // Downward acceleration grows by 2 per millisecond in the state and caps at 1100 after
            // 550 ms, so the drop starts gently.
            float accel = stateTime * 2.0F;
            if (accel > 1100.0F) { accel = 1100.0F; }
            fallSpeed += accel * dt;
            if (GameEngine.yDown) {
                posY += fallSpeed * dt;
            } else {
                posY -= fallSpeed * dt;
            }
            // Cycles 0 to 3 every 33 ms, but render and updateBounds force index 0 because the fly
            // arrays have one entry.
            frameIndex = stateTime / 33;
            frameIndex = frameIndex % 4;
            groundY = GameEngine.track.getHeightAt(distance);
            if (GameEngine.yDown) {
                if (posY > groundY) {
                    // The landing snaps to one unit short of the ground, unlike the other states,
                    // which snap onto it.
                    posY = groundY - 1.0F;
                    resetState();
                } else if (posY - 110.0F < groundY - 270.0F) {
                    die(true);
                }
            } else {
                if (posY < groundY) {
                    posY = groundY + 1.0F;
                    resetState();
                } else if (posY + 110.0F > groundY + 270.0F) {
                    die(true);
                }
            }
        }
        break;

    case 7: // STATE_DIE
        // In the dead state distance does not advance, so the runner stays put while speed decays.
        stateTime += deltaMs;
        speed += deathDeceleration * deltaMs / 1000.0F;
        if (speed < 0.0F) { speed = 0.0F; }
        // 50 ms per death frame, held at frame 4 after 200 ms.
        frameIndex = stateTime / 50;
        if (frameIndex >= deadFrameCount - 1) {
            frameIndex = deadFrameCount - 1;
        }
        break;

    case 6: // STATE_WIN
        stateTime += deltaMs;
        // The win state keeps accelerating and moving, so the runner keeps going after the finish
        // trigger.
        advanceSpeed(deltaMs);
        distance += speed * deltaMs / 1000.0F;
        groundY = GameEngine.track.getHeightAt(distance);
        // The same ground test as the run state, in either convention.
        if (GameEngine.yDown ? posY < groundY : posY > groundY) {
            startFalling();
        } else if (GameEngine.yDown ? posY - 1.0F > groundY : groundY > posY + 1.0F) {
            die(true);
        } else {
            posY = groundY;
            int prevFrame = frameIndex;
            // Nine win frames at 66 ms each, looping every 594 ms.
            frameIndex = stateTime / 66 % stateFrameCounts[state];
            if (frameIndex >= 4 && prevFrame < 4 || frameIndex >= 14 && prevFrame < 14) {
                stepToggle = (stepToggle + 1) % 2;
            }
        }
        break;
    }

    // Near-finish check
    if (GameEngine.mode == 0 && GameEngine.running) {
        // Only running or slide-in switch to win. With totalLength 50000, the switch happens once
        // distance passes 49000, so a runner in the air switches only after landing.
        if ((state == 0 || state == 2) && distance + 1000.0F > GameEngine.track.totalLength) {
            state = 6;   // STATE_WIN
            stateTime = 0;
            frameIndex = 0;
            jumpCount = 0;
            blockIndex = -1;
            diving = false;
        }
    }

    // Score milestones
    if (GameEngine.mode == 1) {
        // A milestone counts only in the frame where distance crosses it, since lastScoreDistance
        // holds the previous frame's value.
        if (lastScoreDistance < 40000.0F && distance >= 40000.0F) {
            Achievements.unlock(6);
        } else if (lastScoreDistance < 100000.0F && distance >= 100000.0F) {
            Achievements.unlock(7);
        }
    } else if (GameEngine.mode == 0) {
        if (state == 2) {  // STATE_SLIDE_IN
            // In mode 0, slideDistance grows by the distance covered only while sliding in.
            // lastScoreDistance is updated every frame, so distance covered in other states is
            // never counted.
            Achievements.slideDistance = (int) (Achievements.slideDistance + (distance - lastScoreDistance));
            if (Achievements.slideDistance > 50000.0F) {
                Achievements.unlock(0);
            }
        }
    }
    // Updated every frame, whatever the mode or state, so the next frame measures only its own
    // movement.
    lastScoreDistance = distance;

    // Flash/blink timer
    if (flashTimer >= 0) {
        flashTimer -= deltaMs;
        // Below 2000 ms alpha toggles every 250 ms: flashTimer 1700 gives 1700 % 500 = 200, so
        // alpha 0.4.
        if (flashTimer < 2000) {
            if (flashTimer % 500 > 250) {
                alphaTarget = 1.0F;
                alphaCurrent = 1.0F;
            } else {
                alphaTarget = 0.4F;
                alphaCurrent = 0.4F;
            }
        } else if (flashTimer < 4000) {
            // From 2000 to 3999 ms the toggle slows to every 500 ms: 3300 gives 300, so 0.4, and
            // 3700 gives 700, so 1.0. At 4000 or more alpha is left alone.
            if (flashTimer % 1000 > 500) {
                alphaTarget = 1.0F;
                alphaCurrent = 1.0F;
            } else {
                alphaTarget = 0.4F;
                alphaCurrent = 0.4F;
            }
        }
        // Once the countdown passes zero, alpha returns to full and the timer goes back to the
        // idle value -1.
        if (flashTimer < 0) {
            alphaTarget = 1.0F;
            alphaCurrent = 1.0F;
            flashTimer = -1;
        }
    }

    // Smooth alpha interpolation
    if (alphaCurrent < alphaTarget) {
        // Alpha rises at 0.5 per second and falls at 1.0 per second, clamped at the target, so
        // going from 0.4 to 1.0 takes 1.2 s.
        alphaCurrent += 0.5F * deltaMs / 1000.0F;
        if (alphaCurrent > alphaTarget) { alphaCurrent = alphaTarget; }
    } else if (alphaCurrent > alphaTarget) {
        alphaCurrent -= 1.0F * deltaMs / 1000.0F;
        if (alphaCurrent < alphaTarget) { alphaCurrent = alphaTarget; }
    }

    // Runs after every state change above, so the box always matches the final state and
    // frameIndex of this frame.
    updateBounds(0.0F);
}

    /**
     * Draws the current frame in screen space. The world offsets are shifted by the camera and
     * then mapped by GameEngine.offsetX, offsetY and scale.
     */
    public final void render() {
        if (state == 7) {   // STATE_DIE
            // The dead sprite is drawn from death position 2 rather than from distance and posY.
            float dx = deadXs[2] - 55.0F - GameEngine.cameraX;
            // World to screen: with deadYs[2] = 300 and cameraY = 250, dy = 300 − 110 + 35 − 250 +
            // 200 = 175.
            float dy = deadYs[2] - 110.0F + 35.0F - GameEngine.cameraY + 200.0F;
            float ds = 1.0F;
            if (GameEngine.rotated) {
                // In the rotated view, the screen x comes from the vertical offset measured
                // back from 480, and the screen y from the horizontal offset.
                float ldx = 480.0F - (deadYs[2] + 35.0F - GameEngine.cameraY + 200.0F);
                // The rotated view swaps axes. For the same numbers, ldx = 480 − (300 + 35 − 250 +
                // 200) = 195, and the horizontal offset becomes the screen y.
                float ldy = dx;
                float ox = GameEngine.offsetX + GameEngine.scale * ldx;
                float oy = GameEngine.offsetY + GameEngine.scale * ldy;
                Renderer.drawScaledRegion(deadFrames[frameIndex], ox, oy,
                        0.0F, 0.0F, ds, ds);
            } else {
                float ox = GameEngine.offsetX + GameEngine.scale * dx;
                float oy = GameEngine.offsetY + GameEngine.scale * dy;
                Renderer.drawScaledRegion(deadFrames[frameIndex], ox, oy,
                        0.0F, 0.0F, ds, ds);
            }
        } else {
            // States 0 to 6 each pick a texture below; the dead state was handled above.
            Texture frame = null;
            if (state == 0) {
                frame = runFrames[frameIndex];
            } else if (state == 2) {
                frame = slideInFrames[frameIndex];
            } else if (state == 3) {
                frame = slideOutFrames[frameIndex];
            } else if (state == 1) {
                // A blocked jump shows the single fly frame, forcing frameIndex to 0 so it stays
                // inside the one-element array.
                if (blockIndex < 0) {
                    frame = jumpFrames[frameIndex];
                } else {
                    frameIndex = 0;
                    frame = flyFrames[frameIndex];
                }
            } else if (state == 4) {
                frame = fallFrames[frameIndex];
            } else if (state == 5) {
                frameIndex = 0;
                frame = flyFrames[frameIndex];
            } else if (state == 6) {
                frame = winFrames[frameIndex];
            }
            // Same mapping as the dead sprite, but taken from the live distance and posY.
            float dx = distance - 55.0F - GameEngine.cameraX;
            float dy = posY - 110.0F + 35.0F - GameEngine.cameraY + 200.0F;
            float ds = 1.0F;
            float ox, oy;
            if (GameEngine.rotated) {
                float ldx = 480.0F - (posY + 35.0F - GameEngine.cameraY + 200.0F);
                float ldy = dx;
                // With flashTimer at 0 or below, the frame is always drawn. While it is positive,
                // the frame is drawn only when runTime % 400 is below 200, so the runner blinks in
                // 200 ms halves.
                if (flashTimer <= 0) {
                    ox = GameEngine.offsetX + GameEngine.scale * ldx;
                    oy = GameEngine.offsetY + GameEngine.scale * ldy;
                    Renderer.drawScaledRegion(frame, ox, oy,
                            0.0F, 0.0F, ds, ds);
                } else if (GameEngine.runTime % 400 < 200) {
                    ox = GameEngine.offsetX + GameEngine.scale * ldx;
                    oy = GameEngine.offsetY + GameEngine.scale * ldy;
                    Renderer.drawScaledRegion(frame, ox, oy,
                            0.0F, 0.0F, ds, ds);
                }
            } else {
                if (flashTimer <= 0) {
                    ox = GameEngine.offsetX + GameEngine.scale * dx;
                    oy = GameEngine.offsetY + GameEngine.scale * dy;
                    Renderer.drawScaledRegion(frame, ox, oy,
                            0.0F, 0.0F, ds, ds);
                } else if (GameEngine.runTime % 400 < 200) {
                    ox = GameEngine.offsetX + GameEngine.scale * dx;
                    oy = GameEngine.offsetY + GameEngine.scale * dy;
                    Renderer.drawScaledRegion(frame, ox, oy,
                            0.0F, 0.0F, ds, ds);
                }
            }
        }
    }

    /**
     * True only while flashTimer is negative, which is its idle value after reset.
     */
    public final boolean isVisible() {
        if (flashTimer < 0) { return true; }
        return false;
    }

    /**
     * Builds the collision box from the current state's frame box. The sprite is 110 units square
     * with its left edge 55 units behind distance + adj. Only the horizontal edges take adj;
     * update passes 0.
     */
    public final void updateBounds(float adj) {
        // With yDown the sprite spans posY − 110 to posY, so v fractions measure down from its
        // top. Otherwise the sprite spans posY to posY + 110 and the v fractions are subtracted
        // from its top.
        if (GameEngine.yDown) {
            if (state == 0) {
                // For example, a uMin of 0.175 puts the left edge at distance − 55 + 19.25 =
                // distance − 35.75.
                boundLeft = distance + adj - 55.0F + runRects[frameIndex].uMin * 110.0F;
                boundTop = posY - 110.0F + runRects[frameIndex].vMin * 110.0F;
                boundRight = distance + adj - 55.0F + runRects[frameIndex].uMax * 110.0F;
                boundBottom = posY - 110.0F + runRects[frameIndex].vMax * 110.0F;
            } else if (state == 2) {
                boundLeft = distance + adj - 55.0F + slideInRects[frameIndex].uMin * 110.0F;
                boundTop = posY - 110.0F + slideInRects[frameIndex].vMin * 110.0F;
                boundRight = distance + adj - 55.0F + slideInRects[frameIndex].uMax * 110.0F;
                boundBottom = posY - 110.0F + slideInRects[frameIndex].vMax * 110.0F;
            } else if (state == 3) {
                boundLeft = distance + adj - 55.0F + slideOutRects[frameIndex].uMin * 110.0F;
                boundTop = posY - 110.0F + slideOutRects[frameIndex].vMin * 110.0F;
                boundRight = distance + adj - 55.0F + slideOutRects[frameIndex].uMax * 110.0F;
                boundBottom = posY - 110.0F + slideOutRects[frameIndex].vMax * 110.0F;
            } else if (state == 1) {
                boundLeft = distance + adj - 55.0F + jumpRects[frameIndex].uMin * 110.0F;
                boundTop = posY - 110.0F + jumpRects[frameIndex].vMin * 110.0F;
                boundRight = distance + adj - 55.0F + jumpRects[frameIndex].uMax * 110.0F;
                // The jump box's bottom uses two thirds of vMax: 0.903125 gives 66.2 instead of
                // 99.3, so the bottom edge sits at posY − 43.8 and the box ends well above the
                // feet.
                boundBottom = posY - 110.0F + jumpRects[frameIndex].vMax * 2.0F * 110.0F / 3.0F;
            } else if (state == 4) {
                boundLeft = distance + adj - 55.0F + fallRects[frameIndex].uMin * 110.0F;
                boundTop = posY - 110.0F + fallRects[frameIndex].vMin * 110.0F;
                boundRight = distance + adj - 55.0F + fallRects[frameIndex].uMax * 110.0F;
                boundBottom = posY - 110.0F + fallRects[frameIndex].vMax * 110.0F;
            } else if (state == 5) {
                // Reset to 0 because the drop state's update leaves values from 0 to 3, while
                // flyRects has one entry.
                frameIndex = 0;
                boundLeft = distance + adj - 55.0F + flyRects[frameIndex].uMin * 110.0F;
                boundTop = posY - 110.0F + flyRects[frameIndex].vMin * 110.0F;
                boundRight = distance + adj - 55.0F + flyRects[frameIndex].uMax * 110.0F;
                boundBottom = posY - 110.0F + flyRects[frameIndex].vMax * 110.0F;
            } else if (state == 6) {
                boundLeft = distance + adj - 55.0F + winRects[frameIndex].uMin * 110.0F;
                boundTop = posY - 110.0F + winRects[frameIndex].vMin * 110.0F;
                boundRight = distance + adj - 55.0F + winRects[frameIndex].uMax * 110.0F;
                boundBottom = posY - 110.0F + winRects[frameIndex].vMax * 110.0F;
            }
        } else {
            if (state == 0) {
                boundLeft = distance + adj - 55.0F + runRects[frameIndex].uMin * 110.0F;
                // Mirrored for upward y: top = posY + 110 − vMin·110. A vMin of 0.40625 gives posY
                // + 65.3.
                boundTop = posY + 110.0F - runRects[frameIndex].vMin * 110.0F;
                boundRight = distance + adj - 55.0F + runRects[frameIndex].uMax * 110.0F;
                boundBottom = posY + 110.0F - runRects[frameIndex].vMax * 110.0F;
            } else if (state == 2) {
                boundLeft = distance + adj - 55.0F + slideInRects[frameIndex].uMin * 110.0F;
                boundTop = posY + 110.0F - slideInRects[frameIndex].vMin * 110.0F;
                boundRight = distance + adj - 55.0F + slideInRects[frameIndex].uMax * 110.0F;
                boundBottom = posY + 110.0F - slideInRects[frameIndex].vMax * 110.0F;
            } else if (state == 3) {
                boundLeft = distance + adj - 55.0F + slideOutRects[frameIndex].uMin * 110.0F;
                boundTop = posY + 110.0F - slideOutRects[frameIndex].vMin * 110.0F;
                boundRight = distance + adj - 55.0F + slideOutRects[frameIndex].uMax * 110.0F;
                boundBottom = posY + 110.0F - slideOutRects[frameIndex].vMax * 110.0F;
            } else if (state == 1) {
                boundLeft = distance + adj - 55.0F + jumpRects[frameIndex].uMin * 110.0F;
                boundTop = posY + 110.0F - jumpRects[frameIndex].vMin * 110.0F;
                boundRight = distance + adj - 55.0F + jumpRects[frameIndex].uMax * 110.0F;
                boundBottom = posY + 110.0F - jumpRects[frameIndex].vMax * 110.0F;
            } else if (state == 4) {
                boundLeft = distance + adj - 55.0F + fallRects[frameIndex].uMin * 110.0F;
                boundTop = posY + 110.0F - fallRects[frameIndex].vMin * 110.0F;
                boundRight = distance + adj - 55.0F + fallRects[frameIndex].uMax * 110.0F;
                boundBottom = posY + 110.0F - fallRects[frameIndex].vMax * 110.0F;
            } else if (state == 5) {
                frameIndex = 0;
                boundLeft = distance + adj - 55.0F + flyRects[frameIndex].uMin * 110.0F;
                boundTop = posY + 110.0F - flyRects[frameIndex].vMin * 110.0F;
                boundRight = distance + adj - 55.0F + flyRects[frameIndex].uMax * 110.0F;
                boundBottom = posY + 110.0F - flyRects[frameIndex].vMax * 110.0F;
            } else if (state == 6) {
                boundLeft = distance + adj - 55.0F + winRects[frameIndex].uMin * 110.0F;
                boundTop = posY + 110.0F - winRects[frameIndex].vMin * 110.0F;
                boundRight = distance + adj - 55.0F + winRects[frameIndex].uMax * 110.0F;
                boundBottom = posY + 110.0F - winRects[frameIndex].vMax * 110.0F;
            }
        }
    }
}
