/* Stand-in for the WiEngine engine, which no registry serves: written from the game's calls, it draws nothing. */
package com.wiyun.engine.nodes;

import com.wiyun.engine.types.WYColor3B;

/** A line of text; fonts and colours are not drawn. */
public class Label extends Node {
    private String text;

    public static Label make(String text, float fontSize) {
        Label label = new Label();
        label.setText(text);
        return label;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

    public void setColor(WYColor3B color) {
    }
}
