/*
 * Runs one level of a tower-defense game. The constructor draws the HUD, builds the first wave's
 * enemy pool and the level's build spots, then schedules a timer that calls checkUpdate twenty
 * times a second. Each tick counts down to a wave, releases pooled enemies, lets heroes hit
 * enemies in range and charges a life for each escaped enemy; on whole seconds it starts the next
 * wave or ends the game. wyTouchesBegan handles pause, building, selling, upgrading and gold
 * pickup, sharing currentMoney and the selection sprites with the tick. Finished sprites are
 * queued in a matching del list and removed in a batch, so no list changes while it is walked.
 */
package com.tortetec.tafang6.layer;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Vibrator;
import android.view.MotionEvent;

import com.tortetec.tafang6.R;
import com.tortetec.tafang6.model.Enemy;
import com.tortetec.tafang6.model.EnemyEnum;
import com.tortetec.tafang6.model.Gold;
import com.tortetec.tafang6.model.Hero;
import com.tortetec.tafang6.model.HeroEnum;
import com.tortetec.tafang6.model.Icon;
import com.tortetec.tafang6.model.Position;
import com.tortetec.tafang6.scene.GameOverScene;
import com.tortetec.tafang6.util.SystemUtil;
import com.wiyun.engine.actions.Action;
import com.wiyun.engine.actions.Animate;
import com.wiyun.engine.actions.Hide;
import com.wiyun.engine.actions.MoveBy;
import com.wiyun.engine.actions.MoveTo;
import com.wiyun.engine.actions.ProgressTo;
import com.wiyun.engine.actions.RepeatForever;
import com.wiyun.engine.actions.Sequence;
import com.wiyun.engine.actions.Show;
import com.wiyun.engine.nodes.Animation;
import com.wiyun.engine.nodes.AtlasLabel;
import com.wiyun.engine.nodes.CharMap;
import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.INodeVirtualMethods;
import com.wiyun.engine.nodes.Label;
import com.wiyun.engine.nodes.Layer;
import com.wiyun.engine.nodes.ProgressTimer;
import com.wiyun.engine.nodes.Scheduler;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.nodes.TiledSprite;
import com.wiyun.engine.nodes.Timer;
import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.sound.AudioManager;
import com.wiyun.engine.types.WYColor3B;
import com.wiyun.engine.types.WYPoint;
import com.wiyun.engine.types.WYRect;
import com.wiyun.engine.types.WYSize;
import com.wiyun.engine.utils.ResolutionIndependent;
import com.wiyun.engine.utils.TargetSelector;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GameLayer extends Layer implements INodeVirtualMethods {
	/**
	 * The blast types are passed as the second argument of SystemUtil.frameAt in two places: when
	 * showBlast picks a sprite's first frame, and when blastNAnimation builds its frames. Type N
	 * and animation N therefore read the same strip of the one blast sheet, and showEnemyBlast
	 * chooses a type per enemy type.
	 */
	public static final int BLAST_TYPE_1 = 1;
	public static final int BLAST_TYPE_2 = 2;
	public static final int BLAST_TYPE_3 = 3;
	public static final int BLAST_TYPE_4 = 4;
	public static final int BLAST_TYPE_5 = 5;
	public static final int BLAST_TYPE_6 = 6;
	public static final int DAO_JU_FIRE = 3;
	public static final int DAO_JU_ICE = 2;
	public static final int DAO_JU_LIGHT = 1;
	/**
	 * Level scores handed to GameOverScene: 0 on a loss, and 1 to 3 on a win depending on the
	 * lives left when the last wave is cleared.
	 */
	public static final int GATE_POINT_0 = 0;
	public static final int GATE_POINT_1 = 1;
	public static final int GATE_POINT_2 = 2;
	public static final int GATE_POINT_3 = 3;
	public static final int LEFT = 1;
	public static final int NONE = 0;
	public static final int RIGHT = 2;
	public static final int[] DAOJU_TYPE = { 0, 1, 3 };
	/**
	 * Ticks per second of the game timer, which fires every 1 / timeInterval seconds. timeCount %
	 * timeInterval == 0 therefore marks whole seconds, and every countdown in this class is
	 * measured in ticks: six seconds is 6 * 20 = 120. The field is static and not final, so a
	 * change affects every layer created afterwards.
	 */
	public static int timeInterval = 20;

	static {
		NUM2_ITEM_WIDTH = ResolutionIndependent.resolveDp(59.75f);
		NUM2_ITEM_HEIGHT = ResolutionIndependent.resolveDp(62);
		BLAST_ITEM_WIDTH = ResolutionIndependent.resolveDp(100);
		BLAST_ITEM_HEIGHT = ResolutionIndependent.resolveDp(100);
	}

	/**
	 * Level number. It picks backTexture2D[id - 1], the set of build spots and the edge an enemy
	 * leaves by, so the constructor needs a value from 1 to 3 or the background lookup throws.
	 */
	private int id;
	/**
	 * Current wave number. It starts at the constructor's value and goes up by one each time a
	 * wave is cleared, up to totalEnemyBoNum.
	 */
	private int enemyBoNum;
	private SharedPreferences sharedPreferences;
	/**
	 * Ticks between two enemy releases; addEnemyByIdAndBoNum sets it for each wave.
	 */
	private int addEnemyInterval = 20;
	/**
	 * Enemies built for the current wave that have not been released yet. checkUpdate moves them
	 * one at a time into currentEnemyList.
	 */
	private List<Enemy> enemyList = new ArrayList<Enemy>();
	/**
	 * Enemies on screen. Killed and escaped enemies stay in this list until cleaDelEnemy drains
	 * delEnemyList; a killed one has life at or below zero in the meantime.
	 */
	private List<Enemy> currentEnemyList = new ArrayList<Enemy>();
	private List<Enemy> delEnemyList = new ArrayList<Enemy>();
	/**
	 * Projectile sprites. Each runs an action that ends in Hide, and clearButtle removes the ones
	 * that have become invisible; delButtleList is scratch space for that pass.
	 */
	private List<Sprite> buttleList = new ArrayList<Sprite>();
	private List<Sprite> delButtleList = new ArrayList<Sprite>();
	/**
	 * Dropped coins waiting to be tapped or to time out. delGoldList holds coins that are already
	 * collected or expired until cleaDelGold removes them at the start of the next tick.
	 */
	private List<Gold> goldList = new ArrayList<Gold>();
	private List<Gold> delGoldList = new ArrayList<Gold>();
	/**
	 * Ticks since the layer started, countdown ticks included; every periodic check in checkUpdate
	 * is a modulo on it.
	 */
	private int timeCount = 0;
	/**
	 * Hit and death effect sprites, removed by clearBlast once their Hide has run.
	 */
	private List<Sprite> blasts = new ArrayList<Sprite>();
	private List<Sprite> delBlasts = new ArrayList<Sprite>();
	/**
	 * Floating reward numbers from showEnemyMoney, removed by clearMoneyAtlasLabel once hidden.
	 */
	private List<AtlasLabel> moneyAtlasLabels = new ArrayList<AtlasLabel>();
	private List<AtlasLabel> delMoneyAtlasLabels = new ArrayList<AtlasLabel>();
	/**
	 * Build spots of this level, filled once by addPosition and tested in list order by the touch
	 * handler.
	 */
	private List<Position> positions = new ArrayList<Position>();
	/**
	 * Placed heroes. checkUpdate walks them every tick to fire, and the touch handler walks them
	 * to open a hero's info.
	 */
	private List<Hero> heros = new ArrayList<Hero>();
	/**
	 * Used as a set of the hero types that hit something during the current tick.
	 * playCurrentButtleSound then plays each type's sound once per tick, however many heroes of
	 * that type fired.
	 */
	private Map<HeroEnum, HeroEnum> currentPlaySoundHeroEnumMap = new HashMap<HeroEnum, HeroEnum>();
	/**
	 * Spot of the open build menu; a hero built from the menu is created for this spot.
	 */
	private Position currentPositon;
	/**
	 * Highlight over the selected spot. While it is non-null, the touch handler tests the five
	 * build icons before anything else.
	 */
	private Sprite currentPositonSprite;
	private Icon iconHero1;
	private Icon iconHero2;
	private Icon iconHero3;
	private Icon iconHero4;
	private Icon iconHero5;
	/**
	 * Ticks left in the countdown before a wave. While it is zero or more, checkUpdate does only
	 * the countdown. It starts at six seconds (120 ticks) and is reset to four seconds before each
	 * later wave.
	 */
	private int daoJIshiInterval = timeInterval * 6;
	/**
	 * Hero whose sell and upgrade icons are shown; the sell and upgrade taps act on this hero.
	 */
	private Hero currentHero;
	/**
	 * Range circle and sell/upgrade icons of the hero info overlay, built by showHeroInfo and
	 * removed by clearHeroInfo.
	 */
	public Sprite circleShowSprite, iconSellSprite, iconUpdateSprite;
	public AtlasLabel sellAtlasLabel, updateAtlasLabel;
	public int maxColIndex, maxRowIndex;
	private boolean canNotTouchEvent = false;
	private WYSize wySize;
	private Vibrator vibrator;

	private Timer timer;
	/**
	 * Most enemies allowed on screen at once; while currentEnemyList holds this many, releases
	 * wait.
	 */
	private int allowScreenMaxBugNum;
	/**
	 * Coins the player holds. They start at 220, go up with kills, collected gold, sales and the
	 * wave bonus, and go down with builds and upgrades.
	 */
	private int currentMoney;
	/**
	 * Lives. Each escaped enemy costs one, and the ratio life / totalLife drives the green bar and
	 * the win score.
	 */
	private int totalLife;
	private int life;
	/**
	 * Number of waves; clearing this wave with lives left wins the level.
	 */
	private int totalEnemyBoNum;

	private AtlasLabel currentMoneyAtlasLabel;
	private Sprite pauseSprirte;
	/**
	 * Green life bar drawn over the red one; its percentage is animated with ProgressTo whenever
	 * life drops.
	 */
	private ProgressTimer progressTimer;

	/**
	 * Shows the wave number and the seconds left before it starts.
	 */
	private Label daoJIshiLabel;

	/**
	 * initResource must run first because every sprite below is made from the static textures. The
	 * order at the end matters as well: addTaJI4Position walks the positions that addPosition
	 * creates, and the timer is scheduled last, once everything checkUpdate touches exists.
	 */
	public GameLayer(final int id, int enemyBoNum) {
		this.autoRelease(true);
		initResource();
		this.id = id;
		this.enemyBoNum = enemyBoNum;

		vibrator = (Vibrator) Director.getInstance().getContext()
				.getSystemService(Context.VIBRATOR_SERVICE);

		wySize = Director.getInstance().getWindowSize();

		// Registers this object for the j* callbacks at the end of the class, one of which,
		// jOnExit, unschedules the timer.
		this.setJavaVirtualMethods(this);
		this.setNoDraw(true);
		// Without this, wyTouchesBegan would receive no touches.
		this.setTouchEnabled(true);

		allowScreenMaxBugNum = 10;
		currentMoney = 220;
		totalLife = 20;
		life = totalLife;
		totalEnemyBoNum = 50;

		// Levels 1 to 3 use backgrounds 0 to 2. The sprite is stretched and added at z -1.
		final TiledSprite backTiledSprite = (TiledSprite) (TiledSprite.make(
				backTexture2D[id - 1]).autoRelease());
		backTiledSprite.setTileDirection(false, false);
		backTiledSprite.setStretch(true);
		this.addChild(backTiledSprite, -1);

		float currentMoneyScale = 0.4f;
		Sprite currentMoneySprite = (Sprite) Sprite.make(currentMoneyTexture2D)
				.autoRelease();
		currentMoneySprite.setScale(currentMoneyScale);
		// The money icon sits slightly left of center, at 29/30 of the screen height, in the same
		// row as the gate icon.
		currentMoneySprite.setPosition(wySize.width / 2 - 30, wySize.height / 30
				* 29);
		this.addChild(currentMoneySprite);

		// Anchored on its left edge so the number grows to the right. Its x is the icon's center
		// plus half the icon's scaled width plus a 15-unit gap.
		currentMoneyAtlasLabel = (AtlasLabel) AtlasLabel.make("0",
				numbertTexture2D, charMap).autoRelease();
		currentMoneyAtlasLabel.setAnchor(0, 0.5f);
		currentMoneyAtlasLabel
				.setPosition(currentMoneySprite.getPositionX()
						+ currentMoneySprite.getWidth() * currentMoneyScale / 2
						+ 15, currentMoneySprite.getPositionY());
		currentMoneyAtlasLabel.setScale(atlasLabekScale);
		this.addChild(currentMoneyAtlasLabel);

		daoJIshiLabel = (Label) Label.make("", 20f).autoRelease();
		daoJIshiLabel.setAnchor(0.5f, 0.5f);
		// Placed at a fixed y of 150 and at z 5, so it draws above the playfield sprites.
		daoJIshiLabel.setPosition(wySize.width / 2, 150);
		daoJIshiLabel.setColor(new WYColor3B(0, 0, 0));
		this.addChild(daoJIshiLabel, 5);

		float gateScale = 0.3f;
		Sprite gateSprite = (Sprite) Sprite.make(gateTexture2D).autoRelease();
		gateSprite.setAnchor(1, 0.5f);
		gateSprite.setPosition(wySize.width - 5, wySize.height / 30 * 29);
		gateSprite.setScale(gateScale);
		this.addChild(gateSprite);

		Label gateLabel = (Label) Label.make("" + id, 12f).autoRelease();
		// The gate sprite is anchored at its right edge, so subtracting half its scaled width
		// centers the level number on it.
		gateLabel.setPosition(gateSprite.getPositionX() - gateSprite.getWidth()
				* gateScale / 2,
				gateSprite.getPositionY() - 2);
		this.addChild(gateLabel);

		pauseSprirte = (Sprite) Sprite.make(pauseTexture2D).autoRelease();
		pauseSprirte.setAnchor(1, 0.5f);
		// Right-anchored just left of the gate icon: the gate's right edge, minus its full scaled
		// width, minus 20.
		pauseSprirte.setPosition(gateSprite.getPositionX()
				- gateSprite.getWidth() * gateScale - 20,
				gateSprite.getPositionY());
		pauseSprirte.setScale(0.5f);
		this.addChild(pauseSprirte);

		Sprite lifeProigessRedSprite = (Sprite) Sprite.make(
				lifeProgessRedTexture2D).autoRelease();
		// Anchored top-center, 10 units below the top edge. progressTimer copies its anchor,
		// position and scale, so the green bar covers the red one exactly.
		lifeProigessRedSprite.setAnchor(0.5f, 1);
		lifeProigessRedSprite.setPosition(10 + lifeProigessRedSprite.getWidth()
				* 0.8f, wySize.height - 10);
		lifeProigessRedSprite.setScale(0.8f);
		this.addChild(lifeProigessRedSprite);

		Sprite lifeProgessGreenSprite = (Sprite) Sprite.make(
				lifeProgessGreenTexture2D).autoRelease();
		progressTimer = (ProgressTimer) ProgressTimer.make(
				lifeProgessGreenSprite).autoRelease();
		progressTimer.setStyle(6);
		progressTimer.setAnchor(0.5f, 1);
		progressTimer.setPosition(lifeProigessRedSprite.getPositionX(),
				lifeProigessRedSprite.getPositionY());
		progressTimer.setScale(0.8f);
		this.addChild(progressTimer);
		// Animates the bar from 100 to 100 percent, which simply shows it full at the start.
		ProgressTo progressTo = (ProgressTo) ProgressTo.make(0.2f, 100, 100)
				.autoRelease();
		progressTimer.runAction(progressTo);

		addEnemyByIdAndBoNum(id, enemyBoNum);

		addPosition();

		addTaJI4Position();
		// The engine finds checkUpdate by this signature string, so renaming the method or
		// changing its parameter types breaks the call without a compile error. With timeInterval
		// at 20, the timer period is 0.05 seconds.
		TargetSelector targetSelector = new TargetSelector(this,
				"checkUpdate(float,int)", new Object[] { 0.0f, 1 });
		timer = (Timer) (new Timer(targetSelector, 1f / timeInterval))
				.autoRelease();
		Scheduler.getInstance().schedule(timer);
	}

	/**
	 * Static, so the textures and animations are shared by every GameLayer and loaded only once by
	 * initResource; nothing in this class releases them.
	 */
	private static Texture2D[] enemyTexture2D;
	private static Texture2D[] heroTexture2D;

	private static Texture2D buttle1Texture2D;
	private static Texture2D buttle2Texture2D;
	private static Texture2D buttle3Texture2D;
	private static Texture2D buttle4Texture2D;
	private static Texture2D buttle5Texture2D;

	private static Texture2D goldTexture2D;

	private static Texture2D zhangAiTexture2D;
	private static Texture2D tajiTexture2D;

	private static Texture2D[] backTexture2D;
	private static Texture2D pauseTexture2D;
	private static Texture2D gateTexture2D;
	private static Texture2D lifeProgessRedTexture2D;
	private static Texture2D lifeProgessGreenTexture2D;

	private static Texture2D blastAnimTexture2D;

	private static Texture2D currentMoneyTexture2D;
	private static Texture2D numbertTexture2D;
	private static Texture2D numbert2Texture2D;
	private static CharMap charMap;
	private static CharMap charMap2;
	private static Texture2D positionTexture2D;
	private static Texture2D positionStopTexture2D;
	private static Texture2D iconHero1Texture2D;
	private static Texture2D iconHero2Texture2D;
	private static Texture2D iconHero3Texture2D;
	private static Texture2D iconHero4Texture2D;
	private static Texture2D iconHero5Texture2D;
	private static Texture2D iconHero1BlackTexture2D;
	private static Texture2D iconHero2BlackTexture2D;
	private static Texture2D iconHero3BlackTexture2D;
	private static Texture2D iconHero4BlackTexture2D;
	private static Texture2D iconHero5BlackTexture2D;
	private static Texture2D hero1Texture2D;
	private static Texture2D hero2Texture2D;
	private static Texture2D hero3Texture2D;
	private static Texture2D hero4Texture2D;
	private static Texture2D hero5Texture2D;

	private static Texture2D circleTexture2D;
	private static Texture2D iconSellTexture2D;
	private static Texture2D iconUpdateTexture2D;
	private static Texture2D iconUpdateBlackTexture2D;
	private static Texture2D iconUpdateMaxTexture2D;

	private static Texture2D star1Texture2D;
	private static Texture2D star2Texture2D;
	private static Texture2D star3Texture2D;

	private static Animation buttle1BlastAnimation;
	private static Animation buttle3Animation;
	private static Animation buttle4BlastAnimation;
	private static Animation buttle5BlastAnimation;

	private static Animation blast1Animation;
	private static Animation blast2Animation;
	private static Animation blast3Animation;
	private static Animation blast4Animation;
	private static Animation blast5Animation;
	private static Animation blast6Animation;

	/**
	 * Each resource is created only while its field is still null, so calling this again, as every
	 * constructor does, reuses what already exists. heroTexture2D and hero1Texture2D to
	 * hero5Texture2D load the same drawables as separate textures; the touch handler builds heroes
	 * from the individual fields.
	 */
	public static void initResource() {
		if (enemyTexture2D == null) {
			enemyTexture2D = new Texture2D[8];
			enemyTexture2D[0] = Texture2D.make(R.drawable.enemy1_1);
			enemyTexture2D[1] = Texture2D.make(R.drawable.enemy2_1);
			enemyTexture2D[2] = Texture2D.make(R.drawable.enemy3_1);
			enemyTexture2D[3] = Texture2D.make(R.drawable.enemy4_1);
			enemyTexture2D[4] = Texture2D.make(R.drawable.enemy5_1);
			enemyTexture2D[5] = Texture2D.make(R.drawable.enemy6_1);
			enemyTexture2D[6] = Texture2D.make(R.drawable.enemy7_1);
			enemyTexture2D[7] = Texture2D.make(R.drawable.enemy8_1);
		}

		if (heroTexture2D == null) {
			heroTexture2D = new Texture2D[5];
			heroTexture2D[0] = Texture2D.make(R.drawable.hero1);
			heroTexture2D[1] = Texture2D.make(R.drawable.hero2);
			heroTexture2D[2] = Texture2D.make(R.drawable.hero3);
			heroTexture2D[3] = Texture2D.make(R.drawable.hero4);
			heroTexture2D[4] = Texture2D.make(R.drawable.hero5);
		}

		if (buttle1Texture2D == null) {
			buttle1Texture2D = Texture2D.make(R.drawable.buttle1);
		}

		if (buttle2Texture2D == null) {
			buttle2Texture2D = Texture2D.make(R.drawable.buttle2);
		}

		if (buttle3Texture2D == null) {
			buttle3Texture2D = Texture2D.make(R.drawable.buttle3anim1);
		}

		if (buttle4Texture2D == null) {
			buttle4Texture2D = Texture2D.make(R.drawable.buttle4);
		}

		if (buttle5Texture2D == null) {
			buttle5Texture2D = Texture2D.make(R.drawable.buttle5);
		}

		// HERO3's projectile is this animation played in place, and buttle3Texture2D is its first
		// frame, so the sprite starts on the frame the animation opens with.
		if (buttle3Animation == null) {
			buttle3Animation = new Animation(3, 0.05f,
					R.drawable.buttle3anim1, R.drawable.buttle3anim2,
					R.drawable.buttle3anim3, R.drawable.buttle3anim4,
					R.drawable.buttle3anim5, R.drawable.buttle3anim6,
					R.drawable.buttle3anim7, R.drawable.buttle3anim8,
					R.drawable.buttle3anim9);
		}

		if (buttle1BlastAnimation == null) {
			buttle1BlastAnimation = new Animation(3, 0.05f,
					R.drawable.buttle1_blast_anim1,
					R.drawable.buttle1_blast_anim2,
					R.drawable.buttle1_blast_anim3,
					R.drawable.buttle1_blast_anim4,
					R.drawable.buttle1_blast_anim5,
					R.drawable.buttle1_blast_anim6);
		}

		if (buttle4BlastAnimation == null) {
			buttle4BlastAnimation = new Animation(3, 0.04f,
					R.drawable.buttle4_blast_anim1,
					R.drawable.buttle4_blast_anim2,
					R.drawable.buttle4_blast_anim3,
					R.drawable.buttle4_blast_anim4,
					R.drawable.buttle4_blast_anim5,
					R.drawable.buttle4_blast_anim6,
					R.drawable.buttle4_blast_anim7);
		}
		if (buttle5BlastAnimation == null) {
			buttle5BlastAnimation = new Animation(3, 0.05f,
					R.drawable.buttle5_blast_anim1,
					R.drawable.buttle5_blast_anim2,
					R.drawable.buttle5_blast_anim3,
					R.drawable.buttle5_blast_anim4,
					R.drawable.buttle5_blast_anim5,
					R.drawable.buttle5_blast_anim6,
					R.drawable.buttle5_blast_anim7);
		}
		if (goldTexture2D == null) {
			goldTexture2D = Texture2D.make(R.drawable.jinbi);
		}

		if (zhangAiTexture2D == null) {
			zhangAiTexture2D = Texture2D.make(R.drawable.zhangai);
		}
		if (tajiTexture2D == null) {
			tajiTexture2D = Texture2D.make(R.drawable.taji);
		}

		if (backTexture2D == null) {
			backTexture2D = new Texture2D[3];
			backTexture2D[0] = Texture2D.make(R.drawable.bg_rungame1);
			backTexture2D[1] = Texture2D.make(R.drawable.bg_rungame2);
			backTexture2D[2] = Texture2D.make(R.drawable.bg_rungame3);
		}

		if (pauseTexture2D == null) {
			pauseTexture2D = Texture2D.make(R.drawable.game_pause);
		}

		if (gateTexture2D == null) {
			gateTexture2D = Texture2D.make(R.drawable.level_selection);
		}

		if (lifeProgessRedTexture2D == null) {
			lifeProgessRedTexture2D = Texture2D.make(R.drawable.life);
		}

		if (lifeProgessGreenTexture2D == null) {
			lifeProgessGreenTexture2D = Texture2D.make(R.drawable.life_green);
		}

		if (blastAnimTexture2D == null) {
			blastAnimTexture2D = Texture2D.make(R.drawable.blast);
		}

		// Each blast animation takes four frames from the one blast sheet: frameAt with a first
		// argument of 0 to 3 and the blast type as the second argument. This matches the first
		// frame that showBlast gives the sprite.
		if (blast1Animation == null) {
			blast1Animation = new Animation(1);
			blast1Animation.addFrame(.1f, SystemUtil.frameAt(0, 1,
					BLAST_ITEM_WIDTH, BLAST_ITEM_HEIGHT), SystemUtil.frameAt(
					1, 1, BLAST_ITEM_WIDTH, BLAST_ITEM_HEIGHT), SystemUtil
					.frameAt(2, 1, BLAST_ITEM_WIDTH, BLAST_ITEM_HEIGHT),
					SystemUtil.frameAt(3, 1, BLAST_ITEM_WIDTH, BLAST_ITEM_HEIGHT));
		}
		if (blast2Animation == null) {
			blast2Animation = new Animation(1);
			blast2Animation.addFrame(.1f, SystemUtil.frameAt(0, 2,
					BLAST_ITEM_WIDTH, BLAST_ITEM_HEIGHT), SystemUtil.frameAt(
					1, 2, BLAST_ITEM_WIDTH, BLAST_ITEM_HEIGHT), SystemUtil
					.frameAt(2, 2, BLAST_ITEM_WIDTH, BLAST_ITEM_HEIGHT),
					SystemUtil.frameAt(3, 2, BLAST_ITEM_WIDTH, BLAST_ITEM_HEIGHT));
		}

		if (blast3Animation == null) {
			blast3Animation = new Animation(1);
			blast3Animation.addFrame(.1f, SystemUtil.frameAt(0, 3,
					BLAST_ITEM_WIDTH, BLAST_ITEM_HEIGHT), SystemUtil.frameAt(
					1, 3, BLAST_ITEM_WIDTH, BLAST_ITEM_HEIGHT), SystemUtil
					.frameAt(2, 3, BLAST_ITEM_WIDTH, BLAST_ITEM_HEIGHT),
					SystemUtil.frameAt(3, 3, BLAST_ITEM_WIDTH, BLAST_ITEM_HEIGHT));
		}

		if (blast4Animation == null) {
			blast4Animation = new Animation(1);
			blast4Animation.addFrame(.1f, SystemUtil.frameAt(0, 4,
					BLAST_ITEM_WIDTH, BLAST_ITEM_HEIGHT), SystemUtil.frameAt(
					1, 4, BLAST_ITEM_WIDTH, BLAST_ITEM_HEIGHT), SystemUtil
					.frameAt(2, 4, BLAST_ITEM_WIDTH, BLAST_ITEM_HEIGHT),
					SystemUtil.frameAt(3, 4, BLAST_ITEM_WIDTH, BLAST_ITEM_HEIGHT));
		}

		if (blast5Animation == null) {
			blast5Animation = new Animation(1);
			blast5Animation.addFrame(.1f, SystemUtil.frameAt(0, 5,
					BLAST_ITEM_WIDTH, BLAST_ITEM_HEIGHT), SystemUtil.frameAt(
					1, 5, BLAST_ITEM_WIDTH, BLAST_ITEM_HEIGHT), SystemUtil
					.frameAt(2, 5, BLAST_ITEM_WIDTH, BLAST_ITEM_HEIGHT),
					SystemUtil.frameAt(3, 5, BLAST_ITEM_WIDTH, BLAST_ITEM_HEIGHT));
		}

		if (blast6Animation == null) {
			blast6Animation = new Animation(1);
			blast6Animation.addFrame(.1f, SystemUtil.frameAt(0, 6,
					BLAST_ITEM_WIDTH, BLAST_ITEM_HEIGHT), SystemUtil.frameAt(
					1, 6, BLAST_ITEM_WIDTH, BLAST_ITEM_HEIGHT), SystemUtil
					.frameAt(2, 6, BLAST_ITEM_WIDTH, BLAST_ITEM_HEIGHT),
					SystemUtil.frameAt(3, 6, BLAST_ITEM_WIDTH, BLAST_ITEM_HEIGHT));
		}

		if (currentMoneyTexture2D == null) {
			currentMoneyTexture2D = Texture2D.make(R.drawable.money);
		}

		if (numbertTexture2D == null) {
			numbertTexture2D = Texture2D.make(R.drawable.add_num);
		}

		// Digits 0 to 9 sit side by side in the add_num texture, each in a cell 33 by 38 dp. Digit
		// d starts at x = 33 * d dp, so '9' starts at 297 dp. Only digits are mapped.
		if (charMap == null) {
			charMap = CharMap.make();
			charMap.mapChar(
					WYRect.make(0, 0, DP(33), DP(38)),
					'0');
			charMap.mapChar(WYRect.make(DP(33), 0, DP(33), DP(38)),
					'1');
			charMap.mapChar(WYRect.make(DP(33 * 2), 0, DP(33),
					DP(38)), '2');
			charMap.mapChar(WYRect.make(DP(33 * 3), 0, DP(33),
					DP(38)), '3');
			charMap.mapChar(WYRect.make(DP(33 * 4), 0, DP(33),
					DP(38)), '4');
			charMap.mapChar(WYRect.make(DP(33 * 5), 0, DP(33),
					DP(38)), '5');
			charMap.mapChar(WYRect.make(DP(33 * 6), 0, DP(33),
					DP(38)), '6');
			charMap.mapChar(WYRect.make(DP(33 * 7), 0, DP(33),
					DP(38)), '7');
			charMap.mapChar(WYRect.make(DP(33 * 8), 0, DP(33),
					DP(38)), '8');
			charMap.mapChar(WYRect.make(DP(33 * 9), 0, DP(33),
					DP(38)), '9');
		}

		if (numbert2Texture2D == null) {
			numbert2Texture2D = Texture2D.make(R.drawable.num);
		}
		// The num texture holds the digits four to a group. The first frameAt argument runs from 0
		// to 3 and the second advances after every four digits, so '0' to '3' use 0, '4' to '7'
		// use 1, and '8' and '9' use 2.
		if (charMap2 == null) {
			charMap2 = CharMap.make();
			charMap2.mapChar(SystemUtil.frameAt(0, 0, NUM2_ITEM_WIDTH,
					NUM2_ITEM_HEIGHT), '0');
			charMap2.mapChar(SystemUtil.frameAt(1, 0, NUM2_ITEM_WIDTH,
					NUM2_ITEM_HEIGHT), '1');
			charMap2.mapChar(SystemUtil.frameAt(2, 0, NUM2_ITEM_WIDTH,
					NUM2_ITEM_HEIGHT), '2');
			charMap2.mapChar(SystemUtil.frameAt(3, 0, NUM2_ITEM_WIDTH,
					NUM2_ITEM_HEIGHT), '3');
			charMap2.mapChar(SystemUtil.frameAt(0, 1, NUM2_ITEM_WIDTH,
					NUM2_ITEM_HEIGHT), '4');
			charMap2.mapChar(SystemUtil.frameAt(1, 1, NUM2_ITEM_WIDTH,
					NUM2_ITEM_HEIGHT), '5');
			charMap2.mapChar(SystemUtil.frameAt(2, 1, NUM2_ITEM_WIDTH,
					NUM2_ITEM_HEIGHT), '6');
			charMap2.mapChar(SystemUtil.frameAt(3, 1, NUM2_ITEM_WIDTH,
					NUM2_ITEM_HEIGHT), '7');
			charMap2.mapChar(SystemUtil.frameAt(0, 2, NUM2_ITEM_WIDTH,
					NUM2_ITEM_HEIGHT), '8');
			charMap2.mapChar(SystemUtil.frameAt(1, 2, NUM2_ITEM_WIDTH,
					NUM2_ITEM_HEIGHT), '9');
		}

		if (positionTexture2D == null) {
			positionTexture2D = Texture2D.make(R.drawable.position);
		}

		if (positionStopTexture2D == null) {
			positionStopTexture2D = Texture2D.make(R.drawable.position_stop);
		}

		if (iconHero1Texture2D == null) {
			iconHero1Texture2D = Texture2D.make(R.drawable.icon_hero1);
		}

		if (iconHero2Texture2D == null) {
			iconHero2Texture2D = Texture2D.make(R.drawable.icon_hero2);
		}

		if (iconHero3Texture2D == null) {
			iconHero3Texture2D = Texture2D.make(R.drawable.icon_hero3);
		}

		if (iconHero4Texture2D == null) {
			iconHero4Texture2D = Texture2D.make(R.drawable.icon_hero4);
		}

		if (iconHero5Texture2D == null) {
			iconHero5Texture2D = Texture2D.make(R.drawable.icon_hero5);
		}

		if (iconHero1BlackTexture2D == null) {
			iconHero1BlackTexture2D = Texture2D
					.make(R.drawable.icon_hero1_black);
		}

		if (iconHero2BlackTexture2D == null) {
			iconHero2BlackTexture2D = Texture2D
					.make(R.drawable.icon_hero2_black);
		}

		if (iconHero3BlackTexture2D == null) {
			iconHero3BlackTexture2D = Texture2D
					.make(R.drawable.icon_hero3_black);
		}

		if (iconHero4BlackTexture2D == null) {
			iconHero4BlackTexture2D = Texture2D
					.make(R.drawable.icon_hero4_black);
		}

		if (iconHero5BlackTexture2D == null) {
			iconHero5BlackTexture2D = Texture2D
					.make(R.drawable.icon_hero5_black);
		}

		if (hero1Texture2D == null) {
			hero1Texture2D = Texture2D.make(R.drawable.hero1);
		}

		if (hero2Texture2D == null) {
			hero2Texture2D = Texture2D.make(R.drawable.hero2);
		}

		if (hero3Texture2D == null) {
			hero3Texture2D = Texture2D.make(R.drawable.hero3);
		}

		if (hero4Texture2D == null) {
			hero4Texture2D = Texture2D.make(R.drawable.hero4);
		}

		if (hero5Texture2D == null) {
			hero5Texture2D = Texture2D.make(R.drawable.hero5);
		}

		if (circleTexture2D == null) {
			circleTexture2D = Texture2D.make(R.drawable.circle);
		}

		if (iconSellTexture2D == null) {
			iconSellTexture2D = Texture2D.make(R.drawable.icon_sell);
		}

		if (iconUpdateTexture2D == null) {
			iconUpdateTexture2D = Texture2D.make(R.drawable.icon_update);
		}

		if (iconUpdateBlackTexture2D == null) {
			iconUpdateBlackTexture2D = Texture2D
					.make(R.drawable.icon_update_black);
		}

		if (iconUpdateMaxTexture2D == null) {
			iconUpdateMaxTexture2D = Texture2D.make(R.drawable.icon_update_max);
		}

		if (star1Texture2D == null) {
			star1Texture2D = Texture2D.make(R.drawable.star1);
		}

		if (star2Texture2D == null) {
			star2Texture2D = Texture2D.make(R.drawable.star2);
		}

		if (star3Texture2D == null) {
			star3Texture2D = Texture2D.make(R.drawable.star3);
		}
	}

	/**
	 * Cell sizes of the num and blast sheets, resolved from dp values by the static block.
	 */
	public static float NUM2_ITEM_WIDTH;
	public static float NUM2_ITEM_HEIGHT;
	public static float BLAST_ITEM_WIDTH;
	public static float BLAST_ITEM_HEIGHT;

	/**
	 * One game tick. The money label and the pending gold removal run on every tick, even during
	 * the countdown; everything after the countdown block runs only once it has finished. After
	 * the countdown, a tick does these steps in order: release an enemy, let heroes fire, remove
	 * hidden projectiles and killed enemies, charge lives for escapes, age coins, then run the
	 * wave and end checks. Killed enemies are removed before the escape scan, so an enemy killed
	 * this tick never also costs a life.
	 */
	public void checkUpdate(float dt, int times) {
		timeCount++;
		currentMoneyAtlasLabel.setText(": " + currentMoney);
		cleaDelGold();
		if (daoJIshiInterval >= 0) {
			if (!daoJIshiLabel.isVisible()) {
				Show show = (Show) Show.make().autoRelease();
				daoJIshiLabel.runAction(show);
			}
			// Integer division gives whole seconds left: at 120 ticks it shows 6, at 119 it shows
			// 5, and from 19 down to 0 it shows 0.
			daoJIshiLabel.setText("Next(" + enemyBoNum + "/" + totalEnemyBoNum
					+ ")：" + daoJIshiInterval / timeInterval);
			// The label is hidden on the tick that shows 0. The decrement below then makes the
			// interval -1, and the next tick runs the full game logic.
			if (daoJIshiInterval == 0) {
				if (daoJIshiLabel.isVisible()) {
					Hide hide = (Hide) Hide.make().autoRelease();
					daoJIshiLabel.runAction(hide);
				}
			}
			daoJIshiInterval--;
			return;
		}

		// Once per second, drop the reward numbers and blasts whose Hide has already run.
		if (timeCount % timeInterval == 0) {
			// 每一秒删除金币 爆炸效果
			clearMoneyAtlasLabel();
			clearBlast();
		}

		// With min at 0, the pick is nextInt(size), so any index of the pool can come up; for a
		// pool of 8 it is 0 to 7. The chosen enemy leaves the pool, joins the screen list, starts
		// along its path and is drawn at z -1.
		if (timeCount % addEnemyInterval == 0
				&& currentEnemyList.size() < allowScreenMaxBugNum
				&& enemyList.size() > 0) {
			// 添加怪物到当前屏幕
			int min = 0;
			int max = enemyList.size() - 1;
			int random = SystemUtil.RANDOM.nextInt(max - min + 1) + min;
			Enemy enemy = enemyList.get(random);

			enemyList.remove(enemy);
			currentEnemyList.add(enemy);
			enemy.moveByPath();
			this.addChild(enemy, -1);
		}

		// Cleared every tick, so only the types that hit during this tick make a sound.
		currentPlaySoundHeroEnumMap.clear();
		for (Hero hero : heros) {
			// A hero fires on ticks that are multiples of its bulletInterval; with 20 ticks a
			// second, an interval of 10 fires twice a second.
			if (timeCount % hero.bulletInterval == 0) {
				boolean isThisHeroFirstFire = true;

				for (Enemy enemy : currentEnemyList) {
					// Enemies killed earlier in this tick stay in the list until cleaDelEnemy
					// runs, so they are skipped here; otherwise they would be hit and rewarded
					// twice.
					if (enemy.life <= 0) {
						continue;
					}

					// r is half the hero's scope, scaled by height / 800 on screens taller than
					// 800. A scope of 200 gives r = 100 at a height of 800 or less, and r = 100 /
					// 800 * 1280 = 160 at a height of 1280. The test below is a square of side 2r
					// around the hero, not a circle.
					float r;
					if (wySize.height > 800) {
						r = hero.getCurrentButtleScope() / 2f / 800
								* wySize.height;
					} else {
						r = hero.getCurrentButtleScope() / 2;
					}
					if (enemy.getPositionX() >= hero.getPositionX() - r
							&& enemy.getPositionX() <= hero.getPositionX() + r
							&& enemy.getPositionY() >= hero.getPositionY() - r
							&& enemy.getPositionY() <= hero.getPositionY() + r) {
						// This only records that the type hit; the sound plays after every hero
						// has had its turn.
						if (currentPlaySoundHeroEnumMap.get(hero.heroType) == null) {
							currentPlaySoundHeroEnumMap.put(hero.heroType,
									hero.heroType);
						}
						letHeroRotationEnemy(hero, enemy);

						// Only the first hit of each firing draws a projectile, so HERO3 shows a
						// single effect even when it hits several enemies.
						if (isThisHeroFirstFire) {
							makeButtleEffect(hero, enemy);
							isThisHeroFirstFire = false;
						}
						heroHurtEnemy(hero, enemy);
						// Every other type hits only the first live enemy in range. That is the
						// earliest released, because released enemies are appended to the list.
						// HERO3 goes on and hits every enemy in range.
						if (hero.heroType != HeroEnum.HERO3) {
							break;
						}
					}
				}
			}
		}
		// Sounds play first; then hidden projectiles and the enemies killed above are removed, all
		// before the escape scan.
		playCurrentButtleSound();
		// 删除子弹
		clearButtle();
		cleaDelEnemy();
		// 检测怪物是否离开屏幕

		if (currentEnemyList.size() > 0) {
			// Escaped enemies only go into delEnemyList, so currentEnemyList is not changed while
			// this loop walks it; the second cleaDelEnemy call removes them.
			for (Enemy enemy : currentEnemyList) {
				if (isEnemyOut(enemy)) {
					if (SystemUtil.isSondOpen) {
						AudioManager.playEffect(R.raw.taopao);
					}
					vibrator.vibrate(50L);
					// Each escape costs one life and animates the bar over 0.2 s from the old to
					// the new percentage: with 20 lives, going from 20 to 19 runs from 100 to 95.
					// The bar's running actions are stopped first so that two animations do not
					// overlap when several enemies escape close together.
					int oldLife = life;
					life--;
					ProgressTo progressTo = (ProgressTo) ProgressTo
							.make(0.2f, (oldLife / (totalLife * 1.0f) * 100),
									life / (totalLife * 1.0f) * 100)
							.autoRelease();
					progressTimer.stopAllActions();
					progressTimer.runAction(progressTo);

					delEnemyList.add(enemy);
				}
			}
		}
		cleaDelEnemy();

		if (goldList.size() > 0) {
			for (Gold gold : goldList) {
				// Coins age by one per tick. An expired coin is queued here and removed by
				// cleaDelGold at the start of the next tick.
				gold.showInterval--;
				if (gold.showInterval <= 0) {
					delGoldList.add(gold);
				}
			}
		}

		// Wave and game end are checked only on whole-second ticks, in this order: start the next
		// wave, then win (only with lives left), then loss.
		if (timeCount % timeInterval == 0) {
			// 检测一波是否可以结束了
			if (enemyList.size() == 0 && currentEnemyList.size() == 0
					&& enemyBoNum < totalEnemyBoNum) {
				// Next wave: a four-second countdown (80 ticks), then the wave number goes up and
				// the bonus is based on the new number. Clearing wave 1 pays 2 * 2 + 50 = 54. The
				// return skips the rest of this tick.
				daoJIshiInterval = timeInterval * 4;
				enemyBoNum++;
				currentMoney += enemyBoNum * 2 + 50;
				addEnemyByIdAndBoNum(id, enemyBoNum);
				return;
			} else if (enemyList.size() == 0 && currentEnemyList.size() == 0
					&& totalEnemyBoNum == enemyBoNum && life > 0) {
				int gatePoint;
				// With 20 lives and integer division: 10 or more left scores 3, 6 to 9 scores 2
				// (20 / 3 is 6), and 1 to 5 scores 1.
				if (life >= totalLife / 2) {
					gatePoint = GATE_POINT_3;
				} else if (life >= totalLife / 3) {
					gatePoint = GATE_POINT_2;
				} else {
					gatePoint = GATE_POINT_1;
				}
				Director.getInstance().replaceScene(
						new GameOverScene(id, true, gatePoint));
				return;
			} else if (life <= 0) {
				// Lost; this is reached only when neither branch above applied.
				Director.getInstance().replaceScene(
						new GameOverScene(id, false, GATE_POINT_0));
				return;
			}
		}

	}

	/**
	 * Level 1 and 3 paths end above the top edge and level 2 past the left edge, each with a
	 * 10-unit margin beyond the screen. For any other id, no enemy ever counts as out.
	 */
	public boolean isEnemyOut(Enemy enemy) {
		boolean isOut = false;
		if (id == 1 || id == 3) {
			if (enemy.getPositionY() > wySize.height + 10) {
				isOut = true;
			}
		} else if (id == 2) {
			if (enemy.getPositionX() < -10) {
				isOut = true;
			}
		}
		return isOut;
	}

	/**
	 * Plays the animation once and then hides the sprite. Adding it to blasts lets clearBlast
	 * remove it on a later whole-second tick.
	 */
	public void showButtleBlast(Texture2D texture2D, Animation blastanim,
			float positionX, float positionY, float scale) {
		Sprite blastSprite = (Sprite) Sprite.make(texture2D).autoRelease();
		blastSprite.setPosition(positionX, positionY);
		blastSprite.setScale(scale);
		this.addChild(blastSprite);
		Animate animate = (Animate) Animate.make(blastanim).autoRelease();
		Hide hide = (Hide) Hide.make().autoRelease();
		Sequence sequence = (Sequence) Sequence.make(animate, hide)
				.autoRelease();
		blastSprite.runAction(sequence);
		blasts.add(blastSprite);
	}

	/**
	 * One sound per hero type that hit this tick. HashMap key order is not defined, so the order
	 * of the sounds is not fixed.
	 */
	public void playCurrentButtleSound() {
		for (HeroEnum heroEnum : currentPlaySoundHeroEnumMap.keySet()) {
			if (heroEnum == HeroEnum.HERO1) {
				newTheadToPlaySound(R.raw.buttle1);
			} else if (heroEnum == HeroEnum.HERO2) {
				newTheadToPlaySound(R.raw.buttle2);
			} else if (heroEnum == HeroEnum.HERO3) {
				newTheadToPlaySound(R.raw.buttle3);
			} else if (heroEnum == HeroEnum.HERO4) {
				newTheadToPlaySound(R.raw.buttle4);
			} else if (heroEnum == HeroEnum.HERO5) {
				newTheadToPlaySound(R.raw.buttle5);
			}
		}
	}

	/**
	 * Each sound starts its own thread, so the tick does not wait on AudioManager.playEffect;
	 * nothing happens when sound is turned off.
	 */
	public void newTheadToPlaySound(final int rawID) {
		if (SystemUtil.isSondOpen) {
			new Thread() {
				@Override
				public void run() {
					AudioManager.playEffect(rawID);
				}
			}.start();
		}
	}

	/**
	 * Type effects come before the damage. HERO1 and the final else branch show a blast at the hit
	 * point, HERO2 slows the enemy along its path, HERO3 adds nothing, and HERO4 shows a smaller
	 * blast and stops the enemy when nextInt(20) is 0, one hit in twenty on average. If the damage
	 * kills, the price is credited and floated, a death blast and a possible coin appear, and the
	 * enemy is queued for removal. It stays in currentEnemyList, with life at or below zero, until
	 * cleaDelEnemy runs.
	 */
	public void heroHurtEnemy(Hero hero, Enemy enemy) {
		if (hero.heroType == HeroEnum.HERO1) {
			showButtleBlast(buttle1Texture2D, buttle1BlastAnimation,
					enemy.getPositionX(), enemy.getPositionY(), 0.5f);
		} else if (hero.heroType == HeroEnum.HERO2) {
			enemy.moveByPathSlow();
		} else if (hero.heroType == HeroEnum.HERO3) {

		} else if (hero.heroType == HeroEnum.HERO4) {
			showButtleBlast(buttle4Texture2D, buttle4BlastAnimation,
					enemy.getPositionX(), enemy.getPositionY(), 0.3f);
			if (SystemUtil.RANDOM.nextInt(20) == 0) {
				enemy.stop();
			}
		} else {
			showButtleBlast(buttle5Texture2D, buttle5BlastAnimation,
					enemy.getPositionX(), enemy.getPositionY(), 0.5f);
		}

		enemy.hurtLife(hero.getCurrentButtlePower());
		if (enemy.life <= 0) {
			showEnemyMoney(enemy.getPositionX(), enemy.getPositionY(),
					enemy.price);
			showEnemyBlast(enemy.getPositionX(), enemy.getPositionY(),
					enemy.enemyType);
			makeGold(enemy);
			newTheadToPlaySound(R.raw.get2);
			delEnemyList.add(enemy);
		}
	}

	/**
	 * For every type except HERO3, rotates the hero toward the enemy. The angle from getAngle is
	 * negated into the range 0 to 360 and then shifted by 90. For example, 30 becomes 330 and a
	 * rotation of 420, which is the same as 60; -45 becomes 45 and a rotation of 135.
	 */
	public void letHeroRotationEnemy(Hero hero, Enemy enemy) {
		if (hero.heroType != HeroEnum.HERO3) {
			float angle = (float) SystemUtil.getAngle(hero.getPositionX(),
					hero.getPositionY(), enemy.getPositionX(),
					enemy.getPositionY());
			if (angle >= 0) {
				angle = 360 - angle;
			} else {
				angle = -angle;
			}
			hero.setRotation(90 + angle);
		}
	}

	/**
	 * Non-HERO3 projectiles are shrunk to 0.3 and fly in 0.1 s from the hero to where the enemy
	 * stands at the moment of firing; they do not follow it. HERO3's projectile stays on the hero
	 * and plays its animation at 0.8. Either way the last action is Hide, which is what
	 * clearButtle waits for.
	 */
	public void makeButtleEffect(Hero hero, Enemy enemy) {
		Sprite buttleSprite;
		Sequence sequence;
		if (hero.heroType == HeroEnum.HERO1) {
			buttleSprite = (Sprite) Sprite.make(buttle1Texture2D).autoRelease();
		} else if (hero.heroType == HeroEnum.HERO2) {
			buttleSprite = (Sprite) Sprite.make(buttle2Texture2D).autoRelease();
		} else if (hero.heroType == HeroEnum.HERO3) {
			buttleSprite = (Sprite) Sprite.make(buttle3Texture2D).autoRelease();
		} else if (hero.heroType == HeroEnum.HERO4) {
			buttleSprite = (Sprite) Sprite.make(buttle4Texture2D).autoRelease();
		} else {
			buttleSprite = (Sprite) Sprite.make(buttle5Texture2D).autoRelease();
		}

		if (hero.heroType != HeroEnum.HERO3) {
			MoveTo moveTo = (MoveTo) MoveTo.make(0.1f, hero.getPositionX(),
					hero.getPositionY(), enemy.getPositionX(),
					enemy.getPositionY()).autoRelease();
			moveTo.setPinPoint(enemy.getPositionX(), enemy.getPositionY());
			moveTo.setPinAngleDelta(90);
			Hide hide = (Hide) Hide.make().autoRelease();
			sequence = (Sequence) Sequence.make(moveTo, hide).autoRelease();
			buttleSprite.setScale(0.3f);
		} else {
			Animate animate = (Animate) Animate.make(buttle3Animation)
					.autoRelease();
			Hide hide = (Hide) Hide.make().autoRelease();
			sequence = (Sequence) Sequence.make(animate, hide).autoRelease();
			buttleSprite.setScale(0.8f);
		}

		buttleSprite.setPosition(hero.getPositionX(), hero.getPositionY());
		this.addChild(buttleSprite, -1);
		buttleSprite.runAction(sequence);

		buttleList.add(buttleSprite);
	}

	/**
	 * 通过关卡和怪兽回合创建怪兽
	 * 
	 * @param id
	 *            当前的关卡编号
	 * @param boNum
	 *            当前关卡的第几回合
	 */
	public void addEnemyByIdAndBoNum(int id, int boNum) {
		// Only the unreleased pool is cleared; enemies still on screen are in currentEnemyList and
		// are not touched.
		enemyList.clear();
		// Later waves release faster: every 20 ticks (1 s) up to wave 10, every 15 ticks (0.75 s)
		// up to wave 20, and every 10 ticks (0.5 s) after that.
		if (boNum <= 10) {
			this.addEnemyInterval = 20;
		} else if (boNum <= 20) {
			this.addEnemyInterval = 15;
		} else {
			this.addEnemyInterval = 10;
		}

		// Waves 1 to 8 each use one enemy type in a fixed count, from ENEMY1 to ENEMY8; wave 9 and
		// later are built by addRandomEnemy.
		if (boNum == 1) {
			addEnemy(8, EnemyEnum.ENEMY1, id, boNum);
		}

		else if (boNum == 2) {
			addEnemy(9, EnemyEnum.ENEMY2, id, boNum);
		}

		else if (boNum == 3) {
			addEnemy(10, EnemyEnum.ENEMY3, id, boNum);
		}

		else if (boNum == 4) {
			addEnemy(10, EnemyEnum.ENEMY4, id, boNum);
		}

		else if (boNum == 5) {
			addEnemy(11, EnemyEnum.ENEMY5, id, boNum);
		}

		else if (boNum == 6) {
			addEnemy(11, EnemyEnum.ENEMY6, id, boNum);
		}

		else if (boNum == 7) {
			addEnemy(8, EnemyEnum.ENEMY7, id, boNum);
		}

		else if (boNum == 8) {
			addEnemy(2, EnemyEnum.ENEMY8, id, boNum);
		}

		else {
			addRandomEnemy(id, boNum);
		}
	}

	public void addRandomEnemy(int id, int boNum) {
		// num = boNum / 2 + 10, so wave 13 gets 16 random enemies. Waves that are multiples of 10
		// instead get boNum / 10 + 1 of ENEMY8: 3 on wave 20 and 6 on wave 50.
		int num = boNum / 2 + 10;
		if (boNum % 10 == 0) {
			addEnemy(boNum / 10 + 1, EnemyEnum.ENEMY8, id, boNum);
		} else {
			for (int i = 0; i < num; i++) {
				// nextInt(length - 1) draws from every EnemyEnum constant except the last one
				// declared.
				int random = SystemUtil.RANDOM
						.nextInt(EnemyEnum.values().length - 1);
				addEnemy(1, EnemyEnum.values()[random], id, boNum);
			}
		}
	}

	/**
	 * Each enemy gets the texture for its type plus the level and wave numbers. Enemies are
	 * appended to the pool, from which checkUpdate releases them in random order.
	 */
	public void addEnemy(int num, EnemyEnum enemyEnum, int id, int boNum) {
		for (int i = 0; i < num; i++) {
			Enemy enemy = null;
			switch (enemyEnum) {
			case ENEMY1:
				enemy = (Enemy) new Enemy(EnemyEnum.ENEMY1, enemyTexture2D[0], id,
						boNum).autoRelease(true);
				break;
			case ENEMY2:
				enemy = (Enemy) new Enemy(EnemyEnum.ENEMY2, enemyTexture2D[1], id,
						boNum).autoRelease(true);
				break;
			case ENEMY3:
				enemy = (Enemy) new Enemy(EnemyEnum.ENEMY3, enemyTexture2D[2], id,
						boNum).autoRelease(true);
				break;
			case ENEMY4:
				enemy = (Enemy) new Enemy(EnemyEnum.ENEMY4, enemyTexture2D[3], id,
						boNum).autoRelease(true);
				break;
			case ENEMY5:
				enemy = (Enemy) new Enemy(EnemyEnum.ENEMY5, enemyTexture2D[4], id,
						boNum).autoRelease(true);
				break;
			case ENEMY6:
				enemy = (Enemy) new Enemy(EnemyEnum.ENEMY6, enemyTexture2D[5], id,
						boNum).autoRelease(true);
				break;
			case ENEMY7:
				enemy = (Enemy) new Enemy(EnemyEnum.ENEMY7, enemyTexture2D[6], id,
						boNum).autoRelease(true);
				break;
			case ENEMY8:
				enemy = (Enemy) new Enemy(EnemyEnum.ENEMY8, enemyTexture2D[7], id,
						boNum).autoRelease(true);
				break;
			}
			enemyList.add(enemy);
		}
	}

	/**
	 * 根据点的坐标创建哨兵 哨兵的大小和点自动匹配 哨兵不可以移动
	 * 
	 * @param centerX
	 *            创建点X坐标
	 * @param centerY
	 *            创建点Y坐标
	 * @param isNearRightPosition
	 *            是否靠近右边
	 */
	public Position makePositionByGY(float anchorPercentX, float anchorPercentY,
			float contextWidth, float contextHeight, float centerX,
			float centerY, boolean isNearRightPosition) {
		Position sprite = (Position) new Position(zhangAiTexture2D, isNearRightPosition)
				.autoRelease(true);
		sprite.setAnchor(anchorPercentX, anchorPercentY);
		// Layout coordinates are on a 480 by 800 grid with y measured from the top. They are
		// scaled to the window, and y is flipped because the engine's y grows upward. In a 720 by
		// 1280 window, center (228, 81) lands at (342, 1150.4), and a 50 by 50 spot becomes 75 by
		// 80. Spots are drawn at z -10.
		sprite.setContentSize(contextWidth / 480 * wySize.width,
				contextHeight / 800 * wySize.height);
		sprite.setAutoFit(true);
		sprite.setPosition(centerX / 480 * wySize.width, (800 - centerY) / 800
				* wySize.height);
		this.addChild(sprite, -10);
		return sprite;
	}

	/**
	 * Each level's spots are listed in the 480 by 800 layout grid; an id other than 1 to 3 gets no
	 * spots.
	 */
	public void addPosition() {
		positions.clear();
		int width = 50;
		int height = 50;
		if (id == 1) {
			// 第一关的哨兵
			Position sprite = makePositionByGY(0.5f, 0.5f, width, height, 228,
					81.0f, false);
			positions.add(sprite);

			sprite = makePositionByGY(0.5f, 0.5f, width, height, 350, 118.0f,
					false);
			positions.add(sprite);

			sprite = makePositionByGY(0.5f, 0.5f, width, height, 135, 198.0f,
					false);
			positions.add(sprite);

			sprite = makePositionByGY(0.5f, 0.5f, width, height, 217, 198.0f,
					false);
			positions.add(sprite);

			sprite = makePositionByGY(0.5f, 0.5f, width, height, 350, 198.0f,
					false);
			positions.add(sprite);

			sprite = makePositionByGY(0.5f, 0.5f, width, height, 100, 282.0f,
					false);
			positions.add(sprite);

			sprite = makePositionByGY(0.5f, 0.5f, width, height, 192, 282.0f,
					false);
			positions.add(sprite);

			sprite = makePositionByGY(0.5f, 0.5f, width, height, 271, 282.0f,
					false);
			positions.add(sprite);

			sprite = makePositionByGY(0.5f, 0.5f, width, height, 387, 282.0f,
					false);
			positions.add(sprite);

			sprite = makePositionByGY(0.5f, 0.5f, width, height, 334, 321.0f,
					false);
			positions.add(sprite);

			sprite = makePositionByGY(0.5f, 0.5f, width, height, 100, 371.0f,
					false);
			positions.add(sprite);

			sprite = makePositionByGY(0.5f, 0.5f, width, height, 226, 371.0f,
					false);
			positions.add(sprite);

			sprite = makePositionByGY(0.5f, 0.5f, width, height, 310, 410.0f,
					false);
			positions.add(sprite);

			sprite = makePositionByGY(0.5f, 0.5f, width, height, 364, 410.0f,
					false);
			positions.add(sprite);

			sprite = makePositionByGY(0.5f, 0.5f, width, height, 100, 449.0f,
					false);
			positions.add(sprite);

			sprite = makePositionByGY(0.5f, 0.5f, width, height, 182, 449.0f,
					false);
			positions.add(sprite);

			sprite = makePositionByGY(0.5f, 0.5f, width, height, 230, 449.0f,
					false);
			positions.add(sprite);

			sprite = makePositionByGY(0.5f, 0.5f, width, height, 310, 488.0f,
					false);
			positions.add(sprite);

			sprite = makePositionByGY(0.5f, 0.5f, width, height, 364, 488.0f,
					false);
			positions.add(sprite);

			sprite = makePositionByGY(0.5f, 0.5f, width, height, 156, 539.0f,
					false);
			positions.add(sprite);

			sprite = makePositionByGY(0.5f, 0.5f, width, height, 209, 539.0f,
					false);
			positions.add(sprite);

			sprite = makePositionByGY(0.5f, 0.5f, width, height, 134, 603.0f,
					false);
			positions.add(sprite);

			sprite = makePositionByGY(0.5f, 0.5f, width, height, 212, 603.0f,
					false);
			positions.add(sprite);

			sprite = makePositionByGY(0.5f, 0.5f, width, height, 286, 603.0f,
					false);
			positions.add(sprite);

			sprite = makePositionByGY(0.5f, 0.5f, width, height, 350, 603.0f,
					false);
			positions.add(sprite);

			sprite = makePositionByGY(0.5f, 0.5f, width, height, 55, 697.0f,
					false);
			positions.add(sprite);

			sprite = makePositionByGY(0.5f, 0.5f, width, height, 157, 697.0f,
					false);
			positions.add(sprite);

			sprite = makePositionByGY(0.5f, 0.5f, width, height, 275, 697.0f,
					false);
			positions.add(sprite);

			sprite = makePositionByGY(0.5f, 0.5f, width, height, 372, 697.0f,
					false);
			positions.add(sprite);

		} else if (id == 2) {
			// 第二关的哨兵
			Position sprite = makePositionByGY(0.5f, 0.5f, width, height, 114,
					71.0f, false);
			positions.add(sprite);

			sprite = makePositionByGY(0.5f, 0.5f, width, height, 193, 71.0f,
					false);
			positions.add(sprite);

			sprite = makePositionByGY(0.5f, 0.5f, width, height, 278, 108.0f,
					false);
			positions.add(sprite);

			sprite = makePositionByGY(0.5f, 0.5f, width, height, 79, 153.0f,
					false);
			positions.add(sprite);

			sprite = makePositionByGY(0.5f, 0.5f, width, height, 197, 153.0f,
					false);
			positions.add(sprite);

			sprite = makePositionByGY(0.5f, 0.5f, width, height, 278, 190.0f,
					false);
			positions.add(sprite);

			sprite = makePositionByGY(0.5f, 0.5f, width, height, 197, 230.0f,
					false);
			positions.add(sprite);

			sprite = makePositionByGY(0.5f, 0.5f, width, height, 94, 269.0f,
					false);
			positions.add(sprite);

			sprite = makePositionByGY(0.5f, 0.5f, width, height, 278, 269.0f,
					false);
			positions.add(sprite);

			sprite = makePositionByGY(0.5f, 0.5f, width, height, 185, 312.0f,
					false);
			positions.add(sprite);

			sprite = makePositionByGY(0.5f, 0.5f, width, height, 94, 360.0f,
					false);
			positions.add(sprite);

			sprite = makePositionByGY(0.5f, 0.5f, width, height, 278, 360.0f,
					false);
			positions.add(sprite);

			sprite = makePositionByGY(0.5f, 0.5f, width, height, 186, 394.0f,
					false);
			positions.add(sprite);

			sprite = makePositionByGY(0.5f, 0.5f, width, height, 376, 394.0f,
					false);
			positions.add(sprite);

			sprite = makePositionByGY(0.5f, 0.5f, width, height, 94, 440.0f,
					false);
			positions.add(sprite);

			sprite = makePositionByGY(0.5f, 0.5f, width, height, 284, 440.0f,
					false);
			positions.add(sprite);

			sprite = makePositionByGY(0.5f, 0.5f, width, height, 94, 492.0f,
					false);
			positions.add(sprite);

			sprite = makePositionByGY(0.5f, 0.5f, width, height, 186, 492.0f,
					false);
			positions.add(sprite);

			sprite = makePositionByGY(0.5f, 0.5f, width, height, 284, 492.0f,
					false);
			positions.add(sprite);

			sprite = makePositionByGY(0.5f, 0.5f, width, height, 376, 492.0f,
					false);
			positions.add(sprite);

			sprite = makePositionByGY(0.5f, 0.5f, width, height, 94, 547.0f,
					false);
			positions.add(sprite);

			sprite = makePositionByGY(0.5f, 0.5f, width, height, 186, 547.0f,
					false);
			positions.add(sprite);

			sprite = makePositionByGY(0.5f, 0.5f, width, height, 284, 547.0f,
					false);
			positions.add(sprite);

			sprite = makePositionByGY(0.5f, 0.5f, width, height, 376, 547.0f,
					false);
			positions.add(sprite);

			sprite = makePositionByGY(0.5f, 0.5f, width, height, 150, 635.0f,
					false);
			positions.add(sprite);

			sprite = makePositionByGY(0.5f, 0.5f, width, height, 237, 635.0f,
					false);
			positions.add(sprite);

			sprite = makePositionByGY(0.5f, 0.5f, width, height, 383, 635.0f,
					false);
			positions.add(sprite);

			sprite = makePositionByGY(0.5f, 0.5f, width, height, 287, 680.0f,
					false);
			positions.add(sprite);

		} else if (id == 3) {
			// 第三关的哨兵
			Position sprite = makePositionByGY(0.5f, 0.5f, width, height, 193,
					59.0f, false);
			positions.add(sprite);

			sprite = makePositionByGY(0.5f, 0.5f, width, height, 286, 98.0f,
					false);
			positions.add(sprite);

			sprite = makePositionByGY(0.5f, 0.5f, width, height, 349, 98.0f,
					false);
			positions.add(sprite);

			sprite = makePositionByGY(0.5f, 0.5f, width, height, 193, 137.0f,
					false);
			positions.add(sprite);

			sprite = makePositionByGY(0.5f, 0.5f, width, height, 410, 137.0f,
					false);
			positions.add(sprite);

			sprite = makePositionByGY(0.5f, 0.5f, width, height, 265, 181.0f,
					false);
			positions.add(sprite);

			sprite = makePositionByGY(0.5f, 0.5f, width, height, 325, 181.0f,
					false);
			positions.add(sprite);

			sprite = makePositionByGY(0.5f, 0.5f, width, height, 410, 241.0f,
					false);
			positions.add(sprite);

			sprite = makePositionByGY(0.5f, 0.5f, width, height, 152, 294.0f,
					false);
			positions.add(sprite);

			sprite = makePositionByGY(0.5f, 0.5f, width, height, 242, 294.0f,
					false);
			positions.add(sprite);

			sprite = makePositionByGY(0.5f, 0.5f, width, height, 325, 294.0f,
					false);
			positions.add(sprite);

			sprite = makePositionByGY(0.5f, 0.5f, width, height, 100, 330.0f,
					false);
			positions.add(sprite);

			sprite = makePositionByGY(0.5f, 0.5f, width, height, 410, 330.0f,
					false);
			positions.add(sprite);

			sprite = makePositionByGY(0.5f, 0.5f, width, height, 182, 372.0f,
					false);
			positions.add(sprite);

			sprite = makePositionByGY(0.5f, 0.5f, width, height, 260, 372.0f,
					false);
			positions.add(sprite);

			sprite = makePositionByGY(0.5f, 0.5f, width, height, 346, 372.0f,
					false);
			positions.add(sprite);

			sprite = makePositionByGY(0.5f, 0.5f, width, height, 182, 422.0f,
					false);
			positions.add(sprite);

			sprite = makePositionByGY(0.5f, 0.5f, width, height, 260, 422.0f,
					false);
			positions.add(sprite);

			sprite = makePositionByGY(0.5f, 0.5f, width, height, 346, 422.0f,
					false);
			positions.add(sprite);

			sprite = makePositionByGY(0.5f, 0.5f, width, height, 100, 458.0f,
					false);
			positions.add(sprite);

			sprite = makePositionByGY(0.5f, 0.5f, width, height, 410, 458.0f,
					false);
			positions.add(sprite);

			sprite = makePositionByGY(0.5f, 0.5f, width, height, 226, 502.0f,
					false);
			positions.add(sprite);

			sprite = makePositionByGY(0.5f, 0.5f, width, height, 317, 502.0f,
					false);
			positions.add(sprite);

			sprite = makePositionByGY(0.5f, 0.5f, width, height, 410, 557.0f,
					false);
			positions.add(sprite);

			sprite = makePositionByGY(0.5f, 0.5f, width, height, 317, 606.0f,
					false);
			positions.add(sprite);

			sprite = makePositionByGY(0.5f, 0.5f, width, height, 410, 606.0f,
					false);
			positions.add(sprite);

			sprite = makePositionByGY(0.5f, 0.5f, width, height, 198, 659.0f,
					false);
			positions.add(sprite);

			sprite = makePositionByGY(0.5f, 0.5f, width, height, 283, 692.0f,
					false);
			positions.add(sprite);
		}
	}

	/**
	 * 为所有的哨兵添加塔基
	 */
	public void addTaJI4Position() {
		// Puts a base sprite at half scale on every spot, at the default z, so it is drawn above
		// the spot sprites at z -10.
		for (Position position : positions) {
			Sprite sprite = (Sprite) Sprite.make(tajiTexture2D).autoRelease();
			sprite.setPosition(position.getPositionX(), position.getPositionY());
			sprite.setScale(0.5f);
			this.addChild(sprite);
		}
	}

	private static float atlasLabekScale = 0.3f;
	private static float heroScale = 0.7f;

	/**
	 * Converts a dp value to this device's units through the engine.
	 */
	public static float DP(float num) {
		return ResolutionIndependent.resolveDp(num);
	}

	/**
	 * Credits the money as well as showing it, so kills, coin pickups and sales all pay through
	 * this one call. The number rises 80 units over 1.2 s and then hides, after which
	 * clearMoneyAtlasLabel removes it.
	 */
	public void showEnemyMoney(float positionX, float positionY, int money) {
		currentMoney += money;
		AtlasLabel getBugAtlasLabel = (AtlasLabel) AtlasLabel.make("0",
				numbertTexture2D, charMap).autoRelease();
		getBugAtlasLabel.setPosition(positionX, positionY);
		getBugAtlasLabel.setScale(atlasLabekScale);
		getBugAtlasLabel.setText(String.valueOf(money));
		this.addChild(getBugAtlasLabel);

		MoveBy moveBy = (MoveBy) MoveBy.make(1.2f, 0, 80).autoRelease();
		Hide hide = (Hide) Hide.make().autoRelease();
		Sequence sequence = (Sequence) Sequence.make(moveBy, hide).autoRelease();
		getBugAtlasLabel.runAction(sequence);

		moneyAtlasLabels.add(getBugAtlasLabel);
	}

	/**
	 * Works in two passes: invisible labels are collected first, then removed from the list and
	 * the layer, so the list is never changed while it is walked.
	 */
	public void clearMoneyAtlasLabel() {
		if (moneyAtlasLabels.size() > 0) {
			for (AtlasLabel atlasLabel : moneyAtlasLabels) {
				if (!atlasLabel.isVisible()) {
					delMoneyAtlasLabels.add(atlasLabel);
				}
			}
		}

		if (delMoneyAtlasLabels.size() > 0) {
			moneyAtlasLabels.removeAll(delMoneyAtlasLabels);
			for (AtlasLabel atlasLabel : delMoneyAtlasLabels) {
				atlasLabel.stopAllActions();
				this.removeChild(atlasLabel, true);
			}
			delMoneyAtlasLabels.clear();
		}
	}

	/**
	 * Several enemy types share an effect: ENEMY2 and ENEMY4 use type 2, and ENEMY3 and ENEMY5 use
	 * type 4. Type 1 is also the starting value.
	 */
	public void showEnemyBlast(float positionX, float positionY,
			EnemyEnum enemyEnum) {
		int blastType = BLAST_TYPE_1;
		switch (enemyEnum) {
		case ENEMY1:
			blastType = BLAST_TYPE_1;
			break;
		case ENEMY2:
			blastType = BLAST_TYPE_2;
			break;
		case ENEMY3:
			blastType = BLAST_TYPE_4;
			break;
		case ENEMY4:
			blastType = BLAST_TYPE_2;
			break;
		case ENEMY5:
			blastType = BLAST_TYPE_4;
			break;
		case ENEMY6:
			blastType = BLAST_TYPE_3;
			break;
		case ENEMY7:
			blastType = BLAST_TYPE_5;
			break;
		case ENEMY8:
			blastType = BLAST_TYPE_6;
			break;
		}
		showBlast(positionX, positionY, blastType);

	}

	/**
	 * The sprite starts on frame 0 of the chosen strip, the same frame its animation begins with.
	 * It ends hidden, for clearBlast to collect.
	 */
	public void showBlast(float positionX, float positionY, int blastType) {
		float scale = 0.8f;
		Sprite blastSprite = (Sprite) Sprite.make(
				blastAnimTexture2D,
				SystemUtil.frameAt(0, blastType, BLAST_ITEM_WIDTH, BLAST_ITEM_HEIGHT))
				.autoRelease();
		blastSprite.setScale(scale);
		blastSprite.setPosition(positionX, positionY);
		this.addChild(blastSprite);

		Animate animate = null;
		switch (blastType) {
		case BLAST_TYPE_1:
			animate = (Animate) Animate.make(blast1Animation).autoRelease();
			break;
		case BLAST_TYPE_2:
			animate = (Animate) Animate.make(blast2Animation).autoRelease();
			break;
		case BLAST_TYPE_3:
			animate = (Animate) Animate.make(blast3Animation).autoRelease();
			break;
		case BLAST_TYPE_4:
			animate = (Animate) Animate.make(blast4Animation).autoRelease();
			break;
		case BLAST_TYPE_5:
			animate = (Animate) Animate.make(blast5Animation).autoRelease();
			break;
		case BLAST_TYPE_6:
			animate = (Animate) Animate.make(blast6Animation).autoRelease();
			break;
		}

		Hide hide = (Hide) Hide.make().autoRelease();
		Sequence sequence = (Sequence) Sequence.make(animate, hide)
				.autoRelease();
		blastSprite.runAction(sequence);

		blasts.add(blastSprite);
	}

	/**
	 * Called once per second from checkUpdate; uses the same two-pass removal as
	 * clearMoneyAtlasLabel.
	 */
	public void clearBlast() {
		if (blasts.size() > 0) {
			for (Sprite blast : blasts) {
				if (!blast.isVisible()) {
					delBlasts.add(blast);
				}
			}
		}

		if (delBlasts.size() > 0) {
			blasts.removeAll(delBlasts);
			for (Sprite blast : delBlasts) {
				blast.stopAllActions();
				this.removeChild(blast, true);
			}
			delBlasts.clear();
		}
	}

	/**
	 * Only enemies flagged hasGold drop a coin, worth goldNum. checkUpdate expires it through
	 * showInterval unless it is tapped first.
	 */
	public void makeGold(Enemy enemy) {
		if (enemy.hasGold) {
			Gold gold = (Gold) new Gold(goldTexture2D, enemy.goldNum).autoRelease();
			gold.setScale(0.5f);
			gold.setPosition(enemy.getPositionX(), enemy.getPositionY());
			this.addChild(gold);
			goldList.add(gold);
		}
	}

	/**
	 * Runs at the start of every tick, countdown included, so tapped or expired coins disappear on
	 * the following tick.
	 */
	public void cleaDelGold() {
		if (delGoldList.size() > 0) {
			goldList.removeAll(delGoldList);
			for (Gold gold : delGoldList) {
				this.removeChild(gold, true);
			}
			delGoldList.clear();
		}
	}

	/**
	 * Removes enemies from the screen list only; the pool never holds these enemies. Each one's
	 * actions are stopped before it leaves the layer.
	 */
	public void cleaDelEnemy() {
		if (delEnemyList.size() > 0) {
			currentEnemyList.removeAll(delEnemyList);
			for (Enemy bug : delEnemyList) {
				bug.stopAllActions();
				this.removeChild(bug, true);
			}
			delEnemyList.clear();
		}
	}

	/**
	 * Runs every tick after firing, with the same two-pass removal.
	 */
	public void clearButtle() {
		if (buttleList.size() > 0) {
			for (Sprite buttle : buttleList) {
				if (!buttle.isVisible()) {
					delButtleList.add(buttle);
				}
			}
		}
		if (delButtleList.size() > 0) {
			buttleList.removeAll(delButtleList);
			for (Sprite buttle : delButtleList) {
				buttle.stopAllActions();
				this.removeChild(buttle, true);
			}
			delButtleList.clear();
		}
	}

	/**
	 * Rebuilds the build menu for the given spot, replacing any open one. Affordability is judged
	 * once, here. Each icon gets the colored texture and enoughMoney true when currentMoney covers
	 * Hero.BULID_MONEY at that index, or the black texture and false otherwise. Money gained or
	 * spent while the menu stays open does not refresh these flags. With canBuild false, only the
	 * stop highlight appears.
	 */
	public void makeSelectHero(Position position, boolean canBuild) {
		currentPositon = position;
		removeLastSelect();

		if (canBuild) {
			currentPositonSprite = (Sprite) Sprite.make(positionTexture2D)
					.autoRelease();
		} else {
			currentPositonSprite = (Sprite) Sprite.make(positionStopTexture2D)
					.autoRelease();
		}

		// The highlight copies the spot's size, anchor and position so it covers the spot exactly,
		// and sits at z 3.
		currentPositonSprite.setContentSize(position.getWidth(),
				position.getHeight());
		currentPositonSprite.setAutoFit(true);
		currentPositonSprite.setAnchor(position.getAnchorX(),
				position.getAnchorY());
		currentPositonSprite.setPosition(position.getPositionX(),
				position.getPositionY());
		this.addChild(currentPositonSprite, 3);

		if (canBuild) {
			if (currentMoney >= Hero.BULID_MONEY[0]) {
				iconHero1 = (Icon) new Icon(HeroEnum.HERO1, iconHero1Texture2D,
						true).autoRelease();
			} else {
				iconHero1 = (Icon) new Icon(HeroEnum.HERO1,
						iconHero1BlackTexture2D, false).autoRelease();
			}
			iconHero1.setContentSize(position.getWidth(), position.getHeight());
			iconHero1.setAutoFit(true);
			// The icons are spot-sized and ring the spot: left, upper left, above, then upper
			// right and right. Near the right edge, the last two move to lower left and below
			// instead.
			iconHero1.setPosition(
					position.getPositionX() - position.getWidth(),
					position.getPositionY());
			this.addChild(iconHero1, 3);

			if (currentMoney >= Hero.BULID_MONEY[1]) {
				iconHero2 = (Icon) new Icon(HeroEnum.HERO2, iconHero2Texture2D,
						true).autoRelease();
			} else {
				iconHero2 = (Icon) new Icon(HeroEnum.HERO2,
						iconHero2BlackTexture2D, false).autoRelease();
			}
			iconHero2.setContentSize(position.getWidth(), position.getHeight());
			iconHero2.setAutoFit(true);
			iconHero2.setPosition(iconHero1.getPositionX(),
					iconHero1.getPositionY() + iconHero1.getHeight());
			this.addChild(iconHero2, 3);

			if (currentMoney >= Hero.BULID_MONEY[2]) {
				iconHero3 = (Icon) new Icon(HeroEnum.HERO3, iconHero3Texture2D,
						true).autoRelease();
			} else {
				iconHero3 = (Icon) new Icon(HeroEnum.HERO3,
						iconHero3BlackTexture2D, false).autoRelease();
			}
			iconHero3.setContentSize(position.getWidth(), position.getHeight());
			iconHero3.setAutoFit(true);
			iconHero3.setPosition(iconHero2.getPositionX()
					+ iconHero2.getWidth(), iconHero2.getPositionY());
			this.addChild(iconHero3, 3);

			if (currentMoney >= Hero.BULID_MONEY[3]) {
				iconHero4 = (Icon) new Icon(HeroEnum.HERO4, iconHero4Texture2D,
						true).autoRelease();
			} else {
				iconHero4 = (Icon) new Icon(HeroEnum.HERO4,
						iconHero4BlackTexture2D, false).autoRelease();
			}
			iconHero4.setContentSize(position.getWidth(), position.getHeight());
			iconHero4.setAutoFit(true);
			if (position.isNearRightPosition) {
				iconHero4.setPosition(iconHero1.getPositionX(),
						iconHero1.getPositionY() - iconHero1.getHeight());
			} else {
				iconHero4.setPosition(iconHero3.getPositionX()
						+ iconHero3.getWidth(), iconHero3.getPositionY());
			}
			this.addChild(iconHero4, 3);

			if (currentMoney >= Hero.BULID_MONEY[4]) {
				iconHero5 = (Icon) new Icon(HeroEnum.HERO5, iconHero5Texture2D,
						true).autoRelease();
			} else {
				iconHero5 = (Icon) new Icon(HeroEnum.HERO5,
						iconHero5BlackTexture2D, false).autoRelease();
			}
			iconHero5.setContentSize(position.getWidth(), position.getHeight());
			iconHero5.setAutoFit(true);
			if (position.isNearRightPosition) {
				iconHero5.setPosition(iconHero4.getPositionX()
						+ iconHero4.getWidth(), iconHero4.getPositionY());
			} else {
				iconHero5.setPosition(iconHero4.getPositionX(),
						iconHero4.getPositionY() - iconHero4.getHeight());
			}
			this.addChild(iconHero5, 3);
		}
	}

	/**
	 * Nulling the fields matters, because the touch handler tests the icons and the highlight only
	 * while they are non-null.
	 */
	public void removeLastSelect() {
		if (currentPositonSprite != null) {
			this.removeChild(currentPositonSprite, true);
			currentPositonSprite = null;
		}

		if (iconHero1 != null) {
			this.removeChild(iconHero1, true);
			iconHero1 = null;
		}

		if (iconHero2 != null) {
			this.removeChild(iconHero2, true);
			iconHero2 = null;
		}

		if (iconHero3 != null) {
			this.removeChild(iconHero3, true);
			iconHero3 = null;
		}

		if (iconHero4 != null) {
			this.removeChild(iconHero4, true);
			iconHero4 = null;
		}

		if (iconHero5 != null) {
			this.removeChild(iconHero5, true);
			iconHero5 = null;
		}
	}

	/**
	 * The star is kept on the Position, so it can be found and removed when the hero is sold or
	 * upgraded.
	 */
	public void clearStar4Position(Position position) {
		if (position.starSprite != null) {
			this.removeChild(position.starSprite, true);
			position.starSprite = null;
		}
	}

	/**
	 * Levels 1 and 2 have their own stars, and any other level gets the third. Spots are
	 * center-anchored, so the star's top-right anchor lands on the spot's top-right corner.
	 */
	public void buildStar4Position(Position position, int level) {
		clearStar4Position(position);
		Sprite starSprite;
		if (level == 1) {
			starSprite = (Sprite) Sprite.make(star1Texture2D).autoRelease();
		} else if (level == 2) {
			starSprite = (Sprite) Sprite.make(star2Texture2D).autoRelease();
		} else {
			starSprite = (Sprite) Sprite.make(star3Texture2D).autoRelease();
		}
		starSprite.setScale(0.2f);
		starSprite.setAnchor(1, 1);

		starSprite.setPosition(position.getPositionX() + position.getWidth()
				/ 2, position.getPositionY() + position.getHeight() / 2);
		this.addChild(starSprite);

		position.starSprite = starSprite;
	}

	/**
	 * Needs an open build menu, because the hero is sized and placed from currentPositonSprite;
	 * the touch handler calls this only from the build icons, which exist only while the menu is
	 * open. removeLastSelect must come after those reads because it nulls the sprite. The cost is
	 * taken without a fresh check, relying on the icon's enoughMoney flag.
	 */
	public void buildHero(Hero hero) {
		hero.setContentSize(currentPositonSprite.getWidth(),
				currentPositonSprite.getHeight());
		hero.setAutoFit(true);
		hero.setPosition(currentPositonSprite.getPositionX(),
				currentPositonSprite.getPositionY());
		this.addChild(hero);
		heros.add(hero);
		currentMoney -= hero.buildMoney;
		removeLastSelect();
		buildStar4Position(hero.position, hero.level);
	}

	/**
	 * Clears the hero info overlay; currentHero is left as it is.
	 */
	public void clearHeroInfo() {
		if (circleShowSprite != null) {
			this.removeChild(circleShowSprite, true);
			circleShowSprite = null;
		}

		if (iconSellSprite != null) {
			this.removeChild(iconSellSprite, true);
			iconSellSprite = null;
		}

		if (iconUpdateSprite != null) {
			this.removeChild(iconUpdateSprite, true);
			iconUpdateSprite = null;
		}

		if (sellAtlasLabel != null) {
			this.removeChild(sellAtlasLabel, true);
			sellAtlasLabel = null;
		}

		if (updateAtlasLabel != null) {
			this.removeChild(updateAtlasLabel, true);
			updateAtlasLabel = null;
		}
	}

	/**
	 * Upgrade is offered only below Hero.MAX_LEVEL and only when currentMoney covers the next
	 * upgrade.
	 */
	public void makeHeroInfo(Hero hero) {
		if (hero.level == Hero.MAX_LEVEL) {
			showHeroInfo(hero, false);
		} else {
			if (currentMoney < hero.getUpdateNeedMoney()) {
				showHeroInfo(hero, false);
			} else {
				showHeroInfo(hero, true);
			}
		}
	}

	/**
	 * The range circle's diameter is the hero's scope, scaled by height / 800 on tall screens like
	 * the firing range, so it matches the side of the square tested in checkUpdate. Sell sits left
	 * of the hero and upgrade right, each hero-sized with its price below. At max level, the
	 * upgrade icon uses the max texture and shows no price. canUpdate is stored on the hero for
	 * the upgrade tap.
	 */
	public void showHeroInfo(Hero hero, boolean canUpdate) {
		clearHeroInfo();

		currentHero = hero;
		hero.canUpdate = canUpdate;
		circleShowSprite = (Sprite) Sprite.make(circleTexture2D).autoRelease();
		circleShowSprite.setAnchor(0.5f, 0.5f);
		circleShowSprite.setPosition(hero.getPositionX(), hero.getPositionY());
		if (wySize.height > 800) {
			circleShowSprite.setContentSize(hero.getCurrentButtleScope() / 800f
					* wySize.height, hero.getCurrentButtleScope() / 800f
					* wySize.height);
		} else {
			circleShowSprite.setContentSize(hero.getCurrentButtleScope(),
					hero.getCurrentButtleScope());
		}
		circleShowSprite.setAutoFit(true);
		this.addChild(circleShowSprite);

		iconSellSprite = (Sprite) Sprite.make(iconSellTexture2D).autoRelease();
		iconSellSprite.setAnchor(1, 0.5f);
		iconSellSprite.setPosition(
				hero.getPositionX() - hero.getWidth() / 2 - 1,
				hero.getPositionY());
		iconSellSprite.setContentSize(hero.getWidth(), hero.getHeight());
		iconSellSprite.setAutoFit(true);
		this.addChild(iconSellSprite);

		if (Hero.MAX_LEVEL == hero.level) {
			iconUpdateSprite = (Sprite) Sprite
					.make(iconUpdateMaxTexture2D).autoRelease();
		} else {
			if (canUpdate) {
				iconUpdateSprite = (Sprite) Sprite.make(iconUpdateTexture2D)
						.autoRelease();
			} else {
				iconUpdateSprite = (Sprite) Sprite
						.make(iconUpdateBlackTexture2D).autoRelease();
			}
		}
		iconUpdateSprite.setAnchor(0, 0.5f);
		iconUpdateSprite.setPosition(
				hero.getPositionX() + hero.getWidth() / 2 + 1,
				hero.getPositionY());
		iconUpdateSprite.setContentSize(hero.getWidth(), hero.getHeight());
		iconUpdateSprite.setAutoFit(true);
		this.addChild(iconUpdateSprite);

		sellAtlasLabel = (AtlasLabel) AtlasLabel.make("0", numbert2Texture2D,
				charMap2).autoRelease();
		sellAtlasLabel.setAnchor(1, 0);
		sellAtlasLabel.setPosition(iconSellSprite.getPositionX(),
				iconSellSprite.getPositionY() - iconSellSprite.getHeight() / 2);
		sellAtlasLabel.setScale(0.15f);
		sellAtlasLabel.setText(String.valueOf(hero.getSellMoney()));
		this.addChild(sellAtlasLabel);

		if (Hero.MAX_LEVEL != hero.level) {
			updateAtlasLabel = (AtlasLabel) AtlasLabel.make("0",
					numbert2Texture2D, charMap2).autoRelease();
			updateAtlasLabel.setAnchor(0, 0);
			updateAtlasLabel.setPosition(iconUpdateSprite.getPositionX(),
					iconUpdateSprite.getPositionY()
							- iconUpdateSprite.getHeight() / 2);
			updateAtlasLabel.setScale(0.15f);
			updateAtlasLabel.setText(String
					.valueOf(hero.getUpdateNeedMoney()));
			this.addChild(updateAtlasLabel);
		}
	}

	/**
	 * Checks targets in a fixed order and stops at the first hit: pause button, build icons while
	 * a menu is open, sell and upgrade icons, heroes, coins, spots, then empty ground, which
	 * closes every menu. It always returns true, so every touch is consumed.
	 */
	@Override
	public boolean wyTouchesBegan(MotionEvent event) {
		if (canNotTouchEvent) {
			return true;
		}

		// Touch positions arrive in screen coordinates with y pointing down; convertToGL maps them
		// into the y-up space the bounding boxes use.
		WYPoint point = Director.getInstance().convertToGL(event.getX(),
				event.getY());

		// The same button pauses and resumes the Director's UI.
		if (pauseSprirte.getBoundingBoxRelativeToWorld().containsPoint(point)) {
			Director director = Director.getInstance();
			if (director.isUIPaused()) {
				director.resumeUI();
			} else {
				director.pauseUI();
			}
			if (SystemUtil.isSondOpen) {
				AudioManager.playEffect(R.raw.get1);
			}
			return true;
		} else {
			// The build icons are tested only while a build menu is open.
			if (currentPositonSprite != null) {
				if (iconHero1 != null
						&& iconHero1.getBoundingBoxRelativeToWorld()
								.containsPoint(point)) {
					// The flag was set when the menu opened; tapping a black icon only plays the
					// not-enough-money sound.
					if (iconHero1.enoughMoney) {
						Hero hero = (Hero) new Hero(HeroEnum.HERO1, hero1Texture2D,
								currentPositon).autoRelease(true);
						buildHero(hero);
						if (SystemUtil.isSondOpen) {
							AudioManager.playEffect(R.raw.get1);
						}
					} else {
						if (SystemUtil.isSondOpen) {
							AudioManager.playEffect(R.raw.not_enugh_money);
						}
					}
					return true;
				}

				if (iconHero2 != null
						&& iconHero2.getBoundingBoxRelativeToWorld()
								.containsPoint(point)) {
					if (iconHero2.enoughMoney) {
						Hero hero = (Hero) new Hero(HeroEnum.HERO2, hero2Texture2D,
								currentPositon).autoRelease(true);
						buildHero(hero);
						if (SystemUtil.isSondOpen) {
							AudioManager.playEffect(R.raw.get1);
						}
					} else {
						if (SystemUtil.isSondOpen) {
							AudioManager.playEffect(R.raw.not_enugh_money);
						}
					}
					return true;
				}

				if (iconHero3 != null
						&& iconHero3.getBoundingBoxRelativeToWorld()
								.containsPoint(point)) {
					if (iconHero3.enoughMoney) {
						Hero hero = (Hero) new Hero(HeroEnum.HERO3, hero3Texture2D,
								currentPositon).autoRelease(true);
						buildHero(hero);
						if (SystemUtil.isSondOpen) {
							AudioManager.playEffect(R.raw.get1);
						}
					} else {
						if (SystemUtil.isSondOpen) {
							AudioManager.playEffect(R.raw.not_enugh_money);
						}
					}
					return true;
				}

				if (iconHero4 != null
						&& iconHero4.getBoundingBoxRelativeToWorld()
								.containsPoint(point)) {
					if (iconHero4.enoughMoney) {
						Hero hero = (Hero) new Hero(HeroEnum.HERO4, hero4Texture2D,
								currentPositon).autoRelease(true);
						buildHero(hero);
						if (SystemUtil.isSondOpen) {
							AudioManager.playEffect(R.raw.get1);
						}
					} else {
						if (SystemUtil.isSondOpen) {
							AudioManager.playEffect(R.raw.not_enugh_money);
						}
					}
					return true;
				}

				if (iconHero5 != null
						&& iconHero5.getBoundingBoxRelativeToWorld()
								.containsPoint(point)) {
					if (iconHero5.enoughMoney) {
						Hero hero = (Hero) new Hero(HeroEnum.HERO5, hero5Texture2D,
								currentPositon).autoRelease(true);
						buildHero(hero);
						if (SystemUtil.isSondOpen) {
							AudioManager.playEffect(R.raw.get1);
						}
					} else {
						if (SystemUtil.isSondOpen) {
							AudioManager.playEffect(R.raw.not_enugh_money);
						}
					}
					return true;
				}
			}

			// Selling credits getSellMoney through showEnemyMoney, frees the spot and its star,
			// and removes the hero from both the fire list and the layer.
			if (iconSellSprite != null
					&& currentHero != null
					&& iconSellSprite.getBoundingBoxRelativeToWorld()
							.containsPoint(point)) {
				if (SystemUtil.isSondOpen) {
					AudioManager.playEffect(R.raw.getmoney);
				}
				showEnemyMoney(currentHero.getPositionX(),
						currentHero.getPositionY(), currentHero.getSellMoney());
				// With isUse false, tapping this spot opens the build menu again.
				currentHero.position.isUse = false;
				clearStar4Position(currentHero.position);
				this.heros.remove(currentHero);
				this.removeChild(currentHero, true);
				currentHero = null;
				clearHeroInfo();
				return true;
			}

			if (iconUpdateSprite != null
					&& currentHero != null
					&& iconUpdateSprite.getBoundingBoxRelativeToWorld()
							.containsPoint(point)) {
				// canUpdate was decided when the overlay was built. The cost is read before
				// update(), so the player pays the price shown for the current level. The overlay
				// is then rebuilt with the reduced money, and the star is redrawn for the new
				// level.
				if (currentHero.canUpdate) {
					if (SystemUtil.isSondOpen) {
						AudioManager.playEffect(R.raw.get2);
					}
					currentMoney -= currentHero.getUpdateNeedMoney();
					currentHero.update();
					clearHeroInfo();
					makeHeroInfo(currentHero);
					buildStar4Position(currentHero.position, currentHero.level);
				}
				return true;
			}

			// Tapping a placed hero closes any build menu and opens that hero's info.
			for (Hero hero : this.heros) {
				if (hero.getBoundingBoxRelativeToWorld().containsPoint(point)) {
					clearHeroInfo();
					removeLastSelect();
					makeHeroInfo(hero);
					if (SystemUtil.isSondOpen) {
						AudioManager.playEffect(R.raw.get2);
					}
					return true;
				}
			}

			if (goldList.size() > 0) {
				for (Gold gold : goldList) {
					if (!delGoldList.contains(gold)
							&& gold.getBoundingBoxRelativeToWorld().containsPoint(
							point)) {
						if (SystemUtil.isSondOpen) {
							AudioManager.playEffect(R.raw.getmoney);
						}
						showEnemyMoney(gold.getPositionX(),
								gold.getPositionY(), gold.goldNum);
						// Only queued here. The removal happens at the start of the next tick, so
						// goldList is not changed while this loop runs; a queued coin pays no more.
						delGoldList.add(gold);
						clearHeroInfo();
						removeLastSelect();
						return true;
					}
				}
			}

			if (positions.size() > 0) {
				// A free buildable spot opens the build menu with icons; a used or blocked spot
				// only shows the stop highlight.
				for (Position position : positions) {
					if (position.getBoundingBoxRelativeToWorld().containsPoint(
							point)) {
						if (position.canBuild && !position.isUse) {
							clearHeroInfo();
							makeSelectHero(position, true);
							if (SystemUtil.isSondOpen) {
								AudioManager.playEffect(R.raw.show_icon_menu);
							}
						} else {
							if (SystemUtil.isSondOpen) {
								AudioManager.playEffect(R.raw.nobuttle);
							}
							clearHeroInfo();
							makeSelectHero(position, false);
						}
						return true;
					}
				}
			}

			// The touch hit nothing, so both menus are closed.
			removeLastSelect();
			clearHeroInfo();
			if (SystemUtil.isSondOpen) {
				AudioManager.playEffect(R.raw.nobuttle);
			}
			return true;
		}
	}

	/**
	 * Touch-up is consumed as well; every action happens on touch-down.
	 */
	@Override
	public boolean wyTouchesEnded(MotionEvent event) {
		return true;
	}

	public void repeatForeverAnimation(Sprite sprite, Animation animation) {
		Animate animate = (Animate) Animate.make(animation).autoRelease();
		sprite.runAction((Action) RepeatForever.make(animate).autoRelease());
	}

	public void playOnceAnimation(Sprite sprite, Animation animation) {
		Animate animate = (Animate) Animate.make(animation).autoRelease();
		sprite.runAction(animate);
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

	/**
	 * Stops the tick once the layer leaves the stage, for example after replaceScene with
	 * GameOverScene. Without this, the Scheduler would keep calling checkUpdate on a detached
	 * layer.
	 */
	@Override
	public void jOnExit() {
		System.out.println("jOnExit()");
		Scheduler.getInstance().unschedule(timer);
	}

}
