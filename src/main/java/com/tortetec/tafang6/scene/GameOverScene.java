/*
 * Builds the end-of-level screen: a full-screen touchable layer with a centred "Level N: Win" or
 * "Level N: Lose" label, and on a win a star sprite above it chosen from the gate points. Any
 * touch replaces the running scene with a new GameLayer at wave 1 of the next level or of the same
 * level.
 */
package com.tortetec.tafang6.scene;

import android.view.MotionEvent;

import com.tortetec.tafang6.R;
import com.tortetec.tafang6.layer.GameLayer;
import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.Label;
import com.wiyun.engine.nodes.Layer;
import com.wiyun.engine.nodes.Scene;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.types.WYSize;

/*****************************************************************
 * 类名: GameOverScene
 * 包名：com.tortetec.tafang6.scene
 * 描述：
 *       一关结束：显示输赢和星级,点击进入下一关（赢）或重玩本关
 *****************************************************************/
public class GameOverScene extends Scene {
    public GameOverScene(int id, boolean isWin, int gatePoint) {
        WYSize wySize = Director.getInstance().getWindowSize();
        //赢了第一、二关进入下一关,否则重玩本关
        final int nextId = isWin && id < 3 ? id + 1 : id;

        // The anonymous layer takes every touch anywhere on the screen. Returning true claims the
        // event, and nextId is final so that this listener can capture it.
        Layer layer = new Layer() {
            @Override
            public boolean wyTouchesBegan(MotionEvent event) {
                Scene scene = new Scene();
                scene.addChild(new GameLayer(nextId, 1));
                Director.getInstance().replaceScene(scene);
                return true;
            }
        };
        layer.setTouchEnabled(true);
        addChild(layer);

        Label label = (Label) Label.make("Level " + id + (isWin ? ": Win" : ": Lose"), 30f).autoRelease();
        label.setPosition(wySize.width / 2, wySize.height / 2);
        layer.addChild(label);

        //星级,和塔的星级用同样的贴图
        if (isWin) {
            // Any gatePoint other than GATE_POINT_1 or GATE_POINT_2 falls through to star3, so the
            // third texture is the default.
            int star = gatePoint == GameLayer.GATE_POINT_1 ? R.drawable.star1
                    : (gatePoint == GameLayer.GATE_POINT_2 ? R.drawable.star2 : R.drawable.star3);
            Sprite starSprite = (Sprite) Sprite.make(Texture2D.make(star)).autoRelease();
            starSprite.setPosition(wySize.width / 2, wySize.height / 2 + 80);
            layer.addChild(starSprite);
        }
    }
}
