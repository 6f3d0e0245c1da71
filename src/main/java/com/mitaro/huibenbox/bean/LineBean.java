/*
 * Groups one DrawLineView with an int position, a RadioButton and an ImageView, so they can be
 * passed around and looked up as a unit. The getters return the same view objects that were
 * stored.
 */
package com.mitaro.huibenbox.bean;

import android.widget.ImageView;
import android.widget.RadioButton;

import com.mitaro.huibenbox.view.DrawLineView;

/**
 * This class is not Serializable, and it keeps the four stored views reachable for as long as it
 * is itself reachable. Its only constructor requires all four values.
 */
public class LineBean {
   private DrawLineView drawLineView;
   private int position;
   private RadioButton radioButton;
   private ImageView imageView;

    public LineBean(DrawLineView drawLineView, int position, RadioButton radioButton, ImageView imageView) {
        this.drawLineView = drawLineView;
        this.position = position;
        this.radioButton = radioButton;
        this.imageView = imageView;
    }

    public ImageView getImageView() {
        return imageView;
    }

    public void setImageView(ImageView imageView) {
        this.imageView = imageView;
    }

    public DrawLineView getDrawLineView() {
        return drawLineView;
    }

    public void setDrawLineView(DrawLineView drawLineView) {
        this.drawLineView = drawLineView;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public RadioButton getRadioButton() {
        return radioButton;
    }

    public void setRadioButton(RadioButton radioButton) {
        this.radioButton = radioButton;
    }
}
