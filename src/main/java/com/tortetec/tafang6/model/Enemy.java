/*
 * Models one enemy that walks a waypoint path. Textures and walk animations are shared by all
 * enemies and loaded once. Each constructor picks stats by EnemyEnum, scales health by wave,
 * places the enemy on the first waypoint and attaches a red and green health bar. Movement is not
 * started by the constructor; moveByPath starts it, and onPositionChanged then advances
 * nextPointIndex as waypoints are reached. moveByPathSlow uses that index to rebuild the rest of
 * the route at a third of the speed, hurtLife lowers life and animates the bar, and stop freezes
 * movement while keeping the walk loop. The waypoint array is static, so every instance reads the
 * path built by the latest constructor call.
 */
package com.tortetec.tafang6.model;

import com.tortetec.tafang6.R;
import com.tortetec.tafang6.util.SystemUtil;
import com.wiyun.engine.actions.Animate;
import com.wiyun.engine.actions.MoveByPath;
import com.wiyun.engine.actions.ProgressTo;
import com.wiyun.engine.actions.RepeatForever;
import com.wiyun.engine.nodes.Animation;
import com.wiyun.engine.nodes.Node;
import com.wiyun.engine.nodes.ProgressTimer;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.opengl.Texture2D;

/*****************************************************************
 * 类名: Enemy
 * 包名：com.tortetec.tafang6.model
 * 描述：
 *        敌人
 *****************************************************************/
public class Enemy extends BaseSprite{
    //静态字段
    private static Animation[] enemyWalkAnimation;   //敌人行走动画
    /**
     * Both bar textures are shared by every enemy; each instance only makes its own sprites from
     * them in addLifeProgess.
     */
    private static Texture2D lifeProgessRedTexture2D;   //敌人头顶的生命条（红）
    private static Texture2D lifeProgessGreenTexture2D; //敌人头顶的生命条（绿）
    /**
     * Loaded once and reused for every slow overlay that addSlowSprite2Enemy creates.
     */
    private static Texture2D enemySlowTexture2D;    //减速贴图

    /**
     * Static, so each iniPoint call replaces the waypoints read by every Enemy, including ones
     * already walking; index 0 is the entry and the last element is the exit.
     */
    private static Point[] points;//路径

    /**
     * Non-null only while the slow overlay is attached; clearSlowSprite4Enemy sets it back to
     * null.
     */
    public Sprite enemySlowSprite;//减速贴图

    //*********************************************************************
    //和属性有关
    private MoveByPath moveByPath;//路径动作
    /**
     * Green bar whose percentage hurtLife animates; it is created in addLifeProgess, so it stays
     * null until the constructor reaches that step.
     */
    private ProgressTimer progressTimer;//进度条
    /**
     * Index of the waypoint the enemy is heading for; it equals points.length once the last
     * waypoint has been reached.
     */
    private int nextPointIndex;//下一个路径
    public EnemyEnum enemyType;//敌人类型
    /**
     * life can drop below zero because hurtLife subtracts without a floor; totalLife stays fixed
     * and marks 100 percent on the bar.
     */
    public int life;//当前生命
    public int totalLife;//总生命
    public int x, y;//位置
    /**
     * Inclusive bounds for goldNum; for example, ENEMY1 draws from 5 to 10.
     */
    public int goldMin;//min
    public int goldMax;//max
    /**
     * Set only when hasGold is true; otherwise it keeps its default of 0.
     */
    public int goldNum;//金钱数
    public boolean hasGold;//有无金币
    public int price;//敌人本身金币价值
    //是否减速
    public boolean isSlowing;//是否正在减速
    public boolean isStoping; //是否暂停
    //*********************************************************************

    //静态初始化块
    static {
        // Runs when the class is first initialised, so the shared animations and textures exist
        // before any constructor indexes enemyWalkAnimation.
        initResource();
    }

    /**
     * 构造方法
     * @param enemyType 敌人类型
     * @param tex 贴图
     * @param pathId 路径id
     * @param rouNum 第几波
     */
    public Enemy(EnemyEnum enemyType, Texture2D tex, int pathId, int rouNum) {
        super(tex);

        //确定路径上的所有点
        iniPoint(pathId);

        //设置缩放比（0.1至1）
        scale = 0.45f;

        this.enemyType = enemyType;
        // Each case sets the reward, health, base speed and gold range, then starts its walk loop;
        // ENEMY3 and ENEMY7 override scale to 0.3, ENEMY7 doubles the wave health and ENEMY8
        // quadruples it.
        switch (enemyType) {
            case ENEMY1:
                price = 3;
                // For example, wave 7 gives 7 * 55 = 385 life for this type, 770 for ENEMY7 and
                // 1540 for ENEMY8.
                life = totalLife = caluateEnemyLife(rouNum);
                speedX = 30;
                goldMin = 5;
                goldMax = 10;
                repeatForeverAnimation(enemyWalkAnimation[0]);
                break;
            case ENEMY2:
                price = 4;
                life = totalLife = caluateEnemyLife(rouNum);
                speedX = 35;
                goldMin = 6;
                goldMax = 11;
                repeatForeverAnimation(enemyWalkAnimation[1]);
                break;
            case ENEMY3:
                scale = 0.3f;
                price = 5;
                life = totalLife = caluateEnemyLife(rouNum);
                speedX = 40;
                goldMin = 7;
                goldMax = 12;
                repeatForeverAnimation(enemyWalkAnimation[2]);
                break;
            case ENEMY4:
                price = 6;
                life = totalLife = caluateEnemyLife(rouNum);
                speedX = 45;
                goldMin = 8;
                goldMax = 13;
                repeatForeverAnimation(enemyWalkAnimation[3]);
                break;
            case ENEMY5:
                price = 7;
                life = totalLife = caluateEnemyLife(rouNum);
                speedX = 50;
                goldMin = 9;
                goldMax = 14;
                repeatForeverAnimation(enemyWalkAnimation[4]);
                break;
            case ENEMY6:
                price = 8;
                life = totalLife = caluateEnemyLife(rouNum);
                speedX = 55;
                goldMin = 10;
                goldMax = 15;
                repeatForeverAnimation(enemyWalkAnimation[5]);
                break;
            case ENEMY7:
                scale = 0.3f;
                price = 9;
                life = totalLife = 2 * caluateEnemyLife(rouNum);
                speedX = 40;
                goldMin = 15;
                goldMax = 20;
                repeatForeverAnimation(enemyWalkAnimation[6]);
                break;
            case ENEMY8:
                price = 50;
                life = totalLife = 4 * caluateEnemyLife(rouNum);
                speedX = 80;
                goldMin = 80;
                goldMax = 120;
                repeatForeverAnimation(enemyWalkAnimation[7]);
                break;
        }

        //校正移动速度（以游戏画面为基准）
        speedX = SystemUtil.calSpeed(wySize.height, speedX);

        //设置位置,0为入口点
        setPosition(points[0].x, points[0].y);
        //设置缩放比例
        setScale(scale);
        //给敌人添加位置改变的监听
        setPositionListener(this);

        //给敌人（自身）添加进度条
        addLifeProgess();

        // One chance in ten of carrying gold: nextInt(10) returns 0 to 9 and only 0 qualifies.
        hasGold = SystemUtil.RANDOM.nextInt(10) == 0;
        if (hasGold) { //如果有金币
            // Adding goldMin to nextInt(goldMax - goldMin + 1) makes both ends inclusive; for
            // ENEMY8 this is nextInt(41) + 80, which gives 80 to 120.
            goldNum = SystemUtil.RANDOM.nextInt(goldMax - goldMin + 1) + goldMin;
        }
    }

    /**
     * 重新计算怪物血量
     * @param rouNum 当前第几波
     * @return 血量
     */
    public static int caluateEnemyLife(int rouNum) {
        // Waves fall in bands of five with a rising multiplier: wave 5 gives 225, wave 6 gives
        // 330, and anything past 45 uses 310 per wave, so wave 50 gives 15500. A wave of 0 or less
        // yields 0 or negative life.
        if(rouNum <= 5) return rouNum * 45;
        if(rouNum <= 10) return rouNum * 55;
        if(rouNum <= 15) return rouNum * 70;
        if(rouNum <= 20) return rouNum * 85;
        if(rouNum <= 25) return rouNum * 110;
        if(rouNum <= 30) return rouNum * 140;
        if(rouNum <= 35) return rouNum * 175;
        if(rouNum <= 40) return rouNum * 215;
        if(rouNum <= 45) return rouNum * 260;
        return rouNum * 310;
    }
    /**
     * 静态初始化资源
     */
    public static void initResource() {
        // Each resource is built only while it is still null, so a call after the static block
        // loads nothing again.
        if(enemyWalkAnimation == null) {
            //初始化八种动画资源
            enemyWalkAnimation = new Animation[8];
            enemyWalkAnimation[0] = new Animation(1, 0.3f, new int[]{R.drawable.enemy1_1, R.drawable.enemy1_2,
                    R.drawable.enemy1_3, R.drawable.enemy1_4});
            enemyWalkAnimation[1] = new Animation(1, 0.3f, new int[]{R.drawable.enemy2_1, R.drawable.enemy2_2,
                    R.drawable.enemy2_3, R.drawable.enemy2_4});
            enemyWalkAnimation[2] = new Animation(1, 0.3f, new int[]{R.drawable.enemy3_1, R.drawable.enemy3_2,
                    R.drawable.enemy3_3, R.drawable.enemy3_4});
            enemyWalkAnimation[3] = new Animation(1, 0.3f, new int[]{R.drawable.enemy4_1, R.drawable.enemy4_2,
                    R.drawable.enemy4_3, R.drawable.enemy4_4});
            enemyWalkAnimation[4] = new Animation(1, 0.3f, new int[]{R.drawable.enemy5_1, R.drawable.enemy5_2,
                    R.drawable.enemy5_3, R.drawable.enemy5_4});
            enemyWalkAnimation[5] = new Animation(1, 0.3f, new int[]{R.drawable.enemy6_1, R.drawable.enemy6_2,
                    R.drawable.enemy6_3, R.drawable.enemy6_4});
            enemyWalkAnimation[6] = new Animation(1, 0.3f, new int[]{R.drawable.enemy7_1, R.drawable.enemy7_2,
                    R.drawable.enemy7_3, R.drawable.enemy7_4});
            // Unlike the other seven loops, the ENEMY8 loop has six frames.
            enemyWalkAnimation[7] = new Animation(1, 0.3f, new int[]{R.drawable.enemy8_1, R.drawable.enemy8_2,
                    R.drawable.enemy8_3, R.drawable.enemy8_4, R.drawable.enemy8_5, R.drawable.enemy8_6});
        }

        if(lifeProgessRedTexture2D == null) {
            //敌人头顶进度条（红）
            lifeProgessRedTexture2D = Texture2D.make(R.drawable.progress_red);
        }

        if(lifeProgessGreenTexture2D == null) {
            //敌人头顶进度条（绿）
            lifeProgessGreenTexture2D = Texture2D.make(R.drawable.progress_green);
        }

        if(enemySlowTexture2D == null) {
            //减速贴图
            enemySlowTexture2D = Texture2D.make(R.drawable.slow_enemy);
        }
    }

    /**
     * 行走动画
     */
    public void runAnim(){
        // Uses the same type-to-animation mapping as the constructor; stop calls it to restart the
        // walk loop after stopAllActions has cleared it.
        switch (enemyType) {
            case ENEMY1: repeatForeverAnimation(enemyWalkAnimation[0]); break;
            case ENEMY2: repeatForeverAnimation(enemyWalkAnimation[1]); break;
            case ENEMY3: repeatForeverAnimation(enemyWalkAnimation[2]); break;
            case ENEMY4: repeatForeverAnimation(enemyWalkAnimation[3]); break;
            case ENEMY5: repeatForeverAnimation(enemyWalkAnimation[4]); break;
            case ENEMY6: repeatForeverAnimation(enemyWalkAnimation[5]); break;
            case ENEMY7: repeatForeverAnimation(enemyWalkAnimation[6]); break;
            case ENEMY8: repeatForeverAnimation(enemyWalkAnimation[7]); break;
        }
    }

    /**
     * 进度条
     */
    public void addLifeProgess() {
        //创建进度条对象
        Sprite lifeProigessRedSprite = (Sprite) Sprite.make(lifeProgessRedTexture2D).autoRelease();
        // The red sprite sits on the top edge, near the horizontal centre, as the background the
        // green bar covers.
        lifeProigessRedSprite.setAnchor(0.5f, 0.5f);
        lifeProigessRedSprite.setPosition((getWidth()/10)*5, getHeight());
        lifeProigessRedSprite.setScale(0.2f);
        //将对象添加到自身
        addChild(lifeProigessRedSprite);

        Sprite lifeProgessGreenSprite = (Sprite) Sprite.make(lifeProgessGreenTexture2D).autoRelease();
        //生命条
        progressTimer = (ProgressTimer) ProgressTimer.make(lifeProgessGreenSprite).autoRelease();
        //进度条样式
        progressTimer.setStyle(3);
        progressTimer.setAnchor(0.5f, 0.5f);
        // Given the same position and scale as the red sprite so the green fill lines up over it.
        progressTimer.setPosition(lifeProigessRedSprite.getPositionX(), lifeProigessRedSprite.getPositionY() );
        progressTimer.setScale(0.2f);
        //把生命条添加到自身
        addChild(progressTimer);

        //进度变化
        ProgressTo progressTo = (ProgressTo) ProgressTo.make(0.2f,100 , 100).autoRelease();
        // Runs the bar to 100 percent, so a new enemy shows full health.
        progressTimer.runAction(progressTo);
    }

    /**
     * 设置生命
     * @param hurtLife
     */
    public void hurtLife(int hurtLife) {
        // Example: with totalLife 450, life 450 and hurtLife 90, the bar animates from 100 to 80;
        // the 1.0f factor keeps the ratio from truncating to 0 under integer division.
        int oldLife = life;
        //生命-炮弹伤害
        life = life - hurtLife;
        //重新设置进度条
        ProgressTo progressTo = (ProgressTo) ProgressTo.make(0.1f,
                ((oldLife/(totalLife*1.0f))*100),
                ((life/(totalLife*1.0f))*100) )
                .autoRelease();
        // Cancels any bar animation left from an earlier hit so that two animations never drive
        // the same timer.
        progressTimer.stopAllActions();
        progressTimer.runAction(progressTo);
    }

    /**
     * 在当前节点上添加无限次执行的动作
     * @param animation 动画
     */
    public void repeatForeverAnimation(Animation animation) {
        // Animate plays the frames once, and RepeatForever restarts it on this node until the
        // node's actions are stopped.
        Animate animate = (Animate) Animate.make(animation).autoRelease();
        RepeatForever repeatForever = (RepeatForever) RepeatForever.make(animate).autoRelease();
        runAction(repeatForever);
    }

    /**
     * 确定路径上的所有点
     * @param id
     */
    public void iniPoint(int id) {
        //入口点在屏幕外10像素处,出口点在屏幕外200像素处
        if(id == 1) {
            // Path 1 has 12 waypoints, entering at y = -10 and leaving at height + 200.
            points = new Point[12];
            points[0] = new Point(wySize.width * 0.231250f, -10);
            points[1] = new Point(wySize.width * 0.231250f, wySize.height * 0.180f);
            points[2] = new Point(wySize.width * 0.82916665f, wySize.height * 0.180f);
            points[3] = new Point(wySize.width * 0.82916665f, wySize.height * 0.54375f);
            points[4] = new Point(wySize.width * 0.56041664f, wySize.height * 0.54375f);
            points[5] = new Point(wySize.width * 0.56041664f, wySize.height * 0.38125f);
            points[6] = new Point(wySize.width * 0.293750f, wySize.height * 0.38125f);
            points[7] = new Point(wySize.width * 0.293750f, wySize.height * 0.69875f);
            points[8] = new Point(wySize.width * 0.82916665f, wySize.height * 0.69875f);
            points[9] = new Point(wySize.width * 0.82916665f, wySize.height * 0.90125f);
            points[10] = new Point(wySize.width * 0.56458336f, wySize.height * 0.90125f);
            points[11] = new Point(wySize.width * 0.56458336f, wySize.height+200);
        } else if (id == 2) {
            // Path 2 enters past the right edge at width + 10 and leaves at x = -200.
            points = new Point[10];
            points[0] = new Point(wySize.width + 10, wySize.height * 0.14f);
            points[1] = new Point(wySize.width * 0.6958333f, wySize.height * 0.14f);
            points[2] = new Point(wySize.width * 0.6958333f, wySize.height * 0.5f);
            points[3] = new Point(wySize.width * 0.49583334f, wySize.height * 0.5f);
            points[4] = new Point(wySize.width * 0.49583334f, wySize.height * 0.26125f);
            points[5] = new Point(wySize.width * 0.29583332f, wySize.height * 0.26125f);
            points[6] = new Point(wySize.width * 0.29583332f, wySize.height * 0.65625f);
            points[7] = new Point(wySize.width * 0.49791667f, wySize.height * 0.65625f);
            points[8] = new Point(wySize.width * 0.49791667f, wySize.height * 0.8575f);
            points[9] = new Point(-200, wySize.height * 0.8575f);
        } else if (id == 3) {
            // Path 3 has 10 waypoints and the same entry and exit pattern as path 1.
            points = new Point[10];
            points[0] = new Point(wySize.width * 0.49583334f, -10);
            points[1] = new Point(wySize.width * 0.49583334f, wySize.height * 0.1775f);
            points[2] = new Point(wySize.width * 0.7625f, wySize.height * 0.1775f);
            points[3] = new Point(wySize.width * 0.7625f, wySize.height * 0.41875f);
            points[4] = new Point(wySize.width * 0.29375f, wySize.height * 0.41875f);
            points[5] = new Point(wySize.width * 0.29375f, wySize.height * 0.5825f);
            points[6] = new Point(wySize.width * 0.76666665f, wySize.height * 0.5825f);
            points[7] = new Point(wySize.width * 0.76666665f, wySize.height * 0.82f);
            points[8] = new Point(wySize.width * 0.49375f, wySize.height * 0.82f);
            points[9] = new Point(wySize.width * 0.49375f, wySize.height+200);
        }

        // Reset to 1 because the enemy starts on point 0. This runs for any id, but an id other
        // than 1, 2 or 3 leaves points as an earlier call set it, or null if there was none.
        nextPointIndex = 1;
    }

    /**
     * 按照逻辑坐标路径动画
     */
    public void moveByPath() {
        moveByPath = MoveByPath.make();
        moveByPath.autoRelease();

        moveByPath.setAutoRotate(true, 90);
        // Point 0 gets 0 because the enemy already stands there; each later point gets its segment
        // length divided by speedX, so a longer segment or a lower speed gives a larger value.
        moveByPath.addPoint(points[0].x, points[0].y, 0);
        for (int i = 1; i < points.length; i++) {
            moveByPath.addPoint(points[i].x, points[i].y, SystemUtil.distance(points[i].x, points[i].y, points[i - 1].x, points[i - 1].y)/speedX);
        }
        // The action is kept in the moveByPath field so moveByPathSlow can stop exactly this one
        // later.
        runAction(moveByPath);
    }

    /**
     * 慢速
     */
    public void moveByPathSlow() {
        //如果正在减速或暂停就忽略
        if( isSlowing || isStoping) {
            // The guard keeps repeated slow hits from stacking overlays or rebuilding the path,
            // and it keeps a stopped enemy still.
            return;
        }

        //添加减速贴图
        addSlowSprite2Enemy();

        // Set before the index check, so it is true even when no waypoint remains ahead.
        isSlowing = true;
        // Rebuilds only while a waypoint remains ahead; once nextPointIndex reaches points.length,
        // the running path is left alone.
        if(nextPointIndex < points.length) {
            //停止全速路径
            stopAction(moveByPath);
            moveByPath = null;
            moveByPath = MoveByPath.make();
            moveByPath.autoRelease();

            moveByPath.setAutoRotate(true, 90);
            //从当前位置开始
            moveByPath.addPoint(getPositionX(), getPositionY(), 0);
            // Dividing speedX by 3 triples each segment value: 90 units at speedX 30 gives 3 at
            // full speed but 9 when slowed.
            moveByPath.addPoint(points[nextPointIndex].x,points[nextPointIndex].y,
                    SystemUtil.distance(points[nextPointIndex].x,points[nextPointIndex].y, getPositionX(), getPositionY())/(speedX / 3));

            // Appends the remaining segments from the target waypoint to the exit, each at the
            // reduced speed.
            for (int i = nextPointIndex; i < points.length - 1; i++) {
                moveByPath.addPoint(points[i + 1].x, points[i + 1].y, SystemUtil.distance(points[i + 1].x, points[i + 1].y, points[i].x, points[i].y)/(speedX/3));
            }
            //running action..
            runAction(moveByPath);
        }
    }

    /**
     * 暂停
     */
    public void stop() {
        // The flag makes repeat calls do nothing and also stops moveByPathSlow from restarting
        // movement.
        if(!isStoping) {
            stopAllActions();
            isStoping = true;
            // stopAllActions removed the walk loop too, so restarting it lets the enemy animate in
            // place without moving.
            runAnim(); //设置当前动画,不动
        }
    }

    /**
     * 添加减速贴图
     */
    public void addSlowSprite2Enemy() {
        // Each call makes a new overlay and overwrites enemySlowSprite; only the guard in
        // moveByPathSlow limits it to one.
        enemySlowSprite = (Sprite) Sprite.make(enemySlowTexture2D).autoRelease();
        enemySlowSprite.setAnchor(0.5f, 0.5f);
        // Centred on the enemy and added with z order 5, while the health bars are added with no z
        // order given.
        enemySlowSprite.setPosition(getWidth()/2, getHeight()/2);
        enemySlowSprite.setScale(0.9f);
        addChild(enemySlowSprite, 5);
    }

    /**
     * 清除减速贴图
     */
    public void clearSlowSprite4Enemy() {
        // The null check and the reset to null make repeated calls harmless.
        if( enemySlowSprite != null) {
            removeChild(enemySlowSprite, true);
            enemySlowSprite = null;
        }
    }

    @Override
    public void onPositionChanged(int nodePointer) {
        // The bound keeps the index from passing points.length, so the array reads below stay in
        // range.
        if (nextPointIndex < points.length) {
            // Turns the engine's node pointer back into a Node to read its current position.
            Node node = Node.from(nodePointer);
            float dinstanceX = Math.abs(node.getPositionX() - points[nextPointIndex].x);
            float dinstanceY = Math.abs(node.getPositionY() - points[nextPointIndex].y);

            // A waypoint counts as reached within 10 units on both axes, since the moving node
            // seldom lands on it exactly; this keeps nextPointIndex current for moveByPathSlow.
            if (dinstanceX <= 10 && dinstanceY <= 10) {
                nextPointIndex++;
            }
        }
    }
}
