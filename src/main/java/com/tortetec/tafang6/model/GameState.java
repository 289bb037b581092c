package com.tortetec.tafang6.model;

/*****************************************************************
 * 类名: GameState
 * 包名：com.tortetec.tafang6.model
 * 描述：
 *      游戏状态
 *****************************************************************/
public enum GameState {
    READY,  //预备
    RUN,    //正在运行
    PAUSE,  //暂停
    STOP    //停止
}
