/*
 * Models a tower with three levels. The constructor fills per-level power, detection radius and
 * sell tables, plus two upgrade prices, from HeroEnum, then adds a power bonus for every type. The
 * getters pick the entry for the current level: levels 1 and 2 map to their own entries and any
 * other level maps to the last. update raises level by one, and getUpdateNeedMoney returns 0 once
 * level is past 2.
 */
package com.tortetec.tafang6.model;

import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.opengl.Texture2D;

/*****************************************************************
 * 类名: Hero
 * 包名：com.tortetec.tafang6.model
 * 描述：
 *     塔（英雄）
 *****************************************************************/
public class Hero extends Sprite{
    //字段
    public int[] bulletPow;//不同级别的子弹威力
    public int[] bulletScope;//不同级别的子弹检测半径
    public int bulletInterval;//子弹发射间隔

    public Sprite starSprite;//星限
    public boolean canUpdate;//是否可以升级
    public int[] updateMoney;//不同级别的升级费用
    public Position position;//塔的位置

    public HeroEnum heroType;//塔的类型
    public int[] sellMoney;//出售金额
    public int buildMoney;//建造费用
    /**
     * Indexed in HeroEnum order from HERO1 to HERO5; it is static, so it can be read without an
     * instance.
     */
    public static int[] BULID_MONEY = new int[]{100, 120, 350, 280, 500}; 	//五个塔的建造费用
    public static int MAX_LEVEL = 3; //最高三级

    public int level;//塔的等级

    /**
     * hero初始化函数
     * @param heroType 塔的类型
     * @param tex 塔的贴图
     * @param position 塔建造的位置
     */
    public Hero(HeroEnum heroType, Texture2D tex, Position position) {
        super(tex);
        this.position = position;
        this.heroType = heroType;
        //初始化塔的等级
        level =1;
        bulletPow = new int[MAX_LEVEL];
        bulletScope = new int[MAX_LEVEL];
        // Holds only two upgrade prices: one for level 1 to 2 and one for level 2 to 3.
        updateMoney = new int[2];
        sellMoney = new int[MAX_LEVEL];
        //根据塔的类型为bulletInterval等赋不同的值
        switch (heroType) {
            case HERO1:
                buildMoney = BULID_MONEY[0];
                bulletInterval = 7;
                bulletScope[0] = 140;
                bulletScope[1] = 160;
                bulletScope[2] = 190;
                bulletPow[0] = 25;
                bulletPow[1] = 80;
                bulletPow[2] = 245;
                updateMoney[0] = 200;
                updateMoney[1] = 400;
                break;
            case HERO2:
                buildMoney = BULID_MONEY[1];
                bulletInterval = 8;
                bulletScope[0] = 140;
                bulletScope[1] = 160;
                bulletScope[2] = 190;
                bulletPow[0] = 20;
                bulletPow[1] = 65;
                bulletPow[2] = 200;
                updateMoney[0] = 190;
                updateMoney[1] = 380;
                break;
            case HERO3:
                buildMoney = BULID_MONEY[2];
                bulletInterval = 10;
                bulletScope[0] = 140;
                bulletScope[1] = 140;
                bulletScope[2] = 140;
                bulletPow[0] = 50;
                bulletPow[1] = 155;
                bulletPow[2] = 470;
                updateMoney[0] = 700;
                updateMoney[1] = 1200;
                break;
            case HERO4:
                buildMoney = BULID_MONEY[3];
                bulletInterval = 12;
                bulletScope[0] = 160;
                bulletScope[1] = 190;
                bulletScope[2] = 220;
                bulletPow[0] = 60;
                bulletPow[1] = 185;
                bulletPow[2] = 560;
                updateMoney[0] = 400;
                updateMoney[1] = 700;
                break;
            case HERO5:
                buildMoney = BULID_MONEY[4];
                bulletInterval = 15;
                bulletScope[0] = 260;
                bulletScope[1] = 310;
                bulletScope[2] = 360;
                bulletPow[0] = 100;
                bulletPow[1] = 305;
                bulletPow[2] = 920;
                updateMoney[0] = 650;
                updateMoney[1] = 1000;
                break;
        }
        // Added after the type switch for every tower; HERO1, for example, ends at 35, 110 and
        // 345.
        bulletPow[0] += 10;
        bulletPow[1] += 30;
        bulletPow[2] += 100;

        // Each entry refunds half of everything spent up to that level; for HERO1 that is 100/2 =
        // 50, (100 + 200)/2 = 150 and (100 + 200 + 400)/2 = 350, with integer division rounding
        // down.
        sellMoney[0] = buildMoney/2;
        sellMoney[1] = (buildMoney + updateMoney[0])/2;
        sellMoney[2] = (buildMoney + updateMoney[0] + updateMoney[1])/2;
    }

    /**
     * 从塔的三种级别中获取子弹的侦察范围
     * @return
     */
    public int getCurrentButtleScope() {
        //判断塔的等级
        return level == 1 ? bulletScope[0] : (level == 2 ? bulletScope[1] : bulletScope[2]);
    }

    /**
     * 从塔的三种级别中获取子弹的威力
     * @return
     */
    public int getCurrentButtlePower() {
        //同上
        return level == 1 ? bulletPow[0] : (level == 2 ? bulletPow[1] : bulletPow[2]);
    }

    /**
     * 获取子弹发射频率(射速)
     * @return 频率
     */
    public float getPinLv() {
        // Dividing by 20.0f turns HERO1's interval of 7 into 0.35 and HERO5's 15 into 0.75.
        return bulletInterval/20.0f;
    }

    /**
     * 获取当前塔升级所需的费用
     * @return 升级费用
     */
    public int getUpdateNeedMoney() {
        if(level == 1)			return updateMoney[0];
        else if(level == 2) 	return updateMoney[1];
        // Level 3 or above has no further upgrade, so 0 is returned.
        return 0;
    }

    /**
     * 获得当前塔可以出售的费用
     * @return 出售费用
     */
    public int getSellMoney(){
        // A level of 3 or more falls to sellMoney[2].
        return level == 1 ? sellMoney[0] : (level == 2 ?  sellMoney[1] : sellMoney[2]);
    }

    /**
     * 塔升一级
     */
    public void update() {
        // No cap here; above MAX_LEVEL the getters keep returning the last entries and
        // getUpdateNeedMoney returns 0.
        level++;
    }
}
