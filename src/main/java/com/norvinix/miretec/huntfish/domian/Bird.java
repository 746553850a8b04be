/*
 * Represents one flying target. It waits out a start delay, then plays its looping frame animation
 * while following a straight or cubic Bezier path built from a FlyWay, and it marks itself dead
 * when the path ends. Shots go through beHit, which rolls a kill chance from the constants tables
 * and scales that chance down as the player's money grows. A kill pauses flight, plays a death
 * animation and then reports to the GameLayer through hitBird. Owners read boolEnd and boolDead to
 * tell when the bird is dying or finished, and speedUp quickens only the flight.
 */
package com.norvinix.miretec.huntfish.domian;

import com.norvinix.miretec.huntfish.layers.GameLayer;
import com.norvinix.miretec.huntfish.untils.GameConstants;
import com.norvinix.miretec.huntfish.untils.UntilTools;
import com.wiyun.engine.actions.Action;
import com.wiyun.engine.actions.Animate;
import com.wiyun.engine.actions.Bezier;
import com.wiyun.engine.actions.DelayTime;
import com.wiyun.engine.actions.MoveByPath;
import com.wiyun.engine.actions.RepeatForever;
import com.wiyun.engine.actions.Sequence;
import com.wiyun.engine.actions.Speed;
import com.wiyun.engine.nodes.Animation;
import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.INodeVirtualMethods;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.types.WYBezierConfig;
import com.wiyun.engine.types.WYRect;
import com.wiyun.engine.types.WYSize;

import java.util.Random;

public class Bird extends Sprite implements Action.Callback, INodeVirtualMethods {
    private static Random rand = new Random();
    public boolean boolDead = false;
    public boolean boolEnd = false;
    public int value = 1;
    /**
     * Lets the anonymous callbacks below reach the bird, since this inside them refers to the
     * callback object.
     */
    private Bird bird = this;
    private final GameLayer gameLayer;
    private FlyWay flyWay;
    private Speed frameAction;
    private Speed flyAction;
    public int level;
    public float radius;

    public Bird(GameLayer gameLayer, Texture2D tex, WYRect wyrect, int level, RepeatForever foreverAction, FlyWay flyWay, float delayTime) {
        super(tex, wyrect);
        this.gameLayer = gameLayer;
        this.flyWay = flyWay;
        this.level = level;
        // level is 1-based: level 1 reads bird_value[0].
        this.value = GameConstants.bird_value[level - 1];
        float w = getWidth();
        float h = getHeight();
        // The hit radius is half the shorter side, so a 60x40 frame gives 20.
        radius = w > h ? h / 2 : w / 2;
        WYSize s = Director.getInstance().getWindowSize();
        // Parked off-screen first; getSequenceFromFlyWay then moves it to the path start.
        setPosition(-s.width / 2, -s.height / 2);
        // The frame loop is wrapped here but not started; the delay callback below starts it, so
        // animation and flight both begin after delayTime.
        frameAction = Speed.make(foreverAction, 1.0f);
        Sequence sequen = getSequenceFromFlyWay(flyWay, delayTime);
        sequen.autoRelease();
        flyAction = Speed.make(sequen, 1.0f);
        // Reaching the end of the path fires this bird's onStop, which marks it dead.
        flyAction.setCallback(this);
        runAction(flyAction);
        DelayTime dt = (DelayTime) DelayTime.make(delayTime).autoRelease();
        dt.setCallback(new Action.Callback() {
            @Override
            public void onUpdate(int actionId, float t) {

            }

            @Override
            public void onStop(int actionId) {
                bird.runAction(frameAction);
            }

            @Override
            public void onStart(int actionId) {

            }
        });
        runAction(dt);
    }

    private Sequence getSequenceFromFlyWay(FlyWay flyWay, float delayTime) {
        this.flyWay = flyWay;
        setPosition(flyWay.startX, flyWay.startY);
        Sequence sequen = null;
        // A straight path runs from start to end, with 20 on the end point, behind the same start
        // delay.
        if (flyWay.wayType == FlyWay.FLY_LINE || flyWay.wayType == FlyWay.FLY_PARALLEL) {
            MoveByPath move = MoveByPath.make();
            move.autoRelease();
            move.setAutoRotate(true, 180);
            move.addPoint(flyWay.startX,flyWay.startY,0);
            move.addPoint(flyWay.endX,flyWay.endY,20);
            DelayTime dt = (DelayTime) DelayTime.make(delayTime).autoRelease();
            sequen = Sequence.make(dt, move);
        } else if (flyWay.wayType == FlyWay.FLY_BEZIER) {
            // A Bezier way picks its direction at random. One branch runs from start to end
            // through cp1 then cp2, and the other runs from end to start with the control points
            // swapped; both take 20.
            boolean isReversed = rand.nextBoolean();
            WYBezierConfig m_config;
            if (isReversed) {
                m_config = WYBezierConfig.makeCubic(flyWay.startX, flyWay.startY, flyWay.endX, flyWay.endY,
                        flyWay.cp1X, flyWay.cp1Y, flyWay.cp2X, flyWay.cp2Y);
            } else {
                m_config = WYBezierConfig.makeCubic(flyWay.endX, flyWay.endY, flyWay.startX, flyWay.startY,
                        flyWay.cp2X, flyWay.cp2Y, flyWay.cp1X, flyWay.cp1Y);
            }
            Bezier bezier = (Bezier) Bezier.make(20.0f, m_config).autoRelease();
            bezier.setAutoRotate(true, 180);
            DelayTime dt = (DelayTime) DelayTime.make(delayTime).autoRelease();
            sequen = Sequence.make(dt, bezier);
        }
        // Any other wayType leaves this null.
        return sequen;
    }

    @Override
    public void onStart(int actionId) {

    }

    @Override
    public void onStop(int actionId) {
        // Only the flight action reports here, so this runs when the bird reaches the end of its
        // path, and stopping all actions also ends the frame loop.
        stopAllActions();
        boolDead = true;
    }

    @Override
    public void onUpdate(int actionId, float t) {

    }

    @Override
    public void jDraw() {

    }

    @Override
    public void jOnEnter() {

    }

    @Override
    public void jOnEnterTransitionDidFinish() {

    }

    @Override
    public void jOnExit() {
        // The two Speed wrappers were made without autoRelease and are handed back here, when the
        // node leaves the scene.
        frameAction.autoRelease();
        flyAction.autoRelease();
    }

    public void beHit(int net_type, int net_level) {
        // Net type 0 is gated by bird level: levels 5 to 11 need net level 3 or more, level 12 and
        // up needs 5 or more, and levels below 5 can always be hit. For example, type 0 at net
        // level 2 against a level 6 bird never gets a roll.
        if (net_type != 0 || ((net_level >= 3 || level < 5) && (net_level >= 5 || level <= 11))) {
            float rate = GameConstants.bird_rate[net_type][level - 1];
            // Worked case: a table rate of 0.1 at net level 3 gives 0.3, and with 30000 money it
            // is divided by 3 to 0.1, so about one hit in ten kills.
            rate = rate * net_level;
            if (gameLayer.currentMoney > 80000) {
                rate /= 10.0f;
            } else if (gameLayer.currentMoney > 50000) {
                rate /= 5.0f;
            } else if (gameLayer.currentMoney > 20000) {
                rate /= 3.0f;
            } else if (gameLayer.currentMoney > 5000) {
                rate /= 2.0f;
            }
            float randf = rand.nextFloat();
            if (randf <= rate) {
                beKilled();
            }
        }
    }

    public void beKilled() {
        // Pausing freezes the flight and the frame loop, so the bird stays where it was hit and
        // its path end cannot fire onStop.
        pauseAllActions();
        Animation anim = new Animation(level);
        anim.addFrame(0.2f, UntilTools.getRectsFromArr(GameConstants.bird_data[level - 1][0][0], GameConstants.bird_data[level - 1][2]));
        anim.autoRelease();
        Animate a = (Animate) Animate.make(anim).autoRelease();
        // Set before the death animation runs, so callers can skip a bird that is already dying.
        boolEnd = true;
        a.setCallback(new Action.Callback() {
            @Override
            public void onStart(int actionId) {

            }

            @Override
            public void onStop(int actionId) {
                boolDead = true;
                gameLayer.hitBird(bird);
            }

            @Override
            public void onUpdate(int actionId, float t) {

            }
        });
        runAction(a);
    }

    public void speedUp() {
        // Flight runs at six times its speed while the frame loop keeps its own pace.
        flyAction.setSpeed(6.0f);
    }
}
