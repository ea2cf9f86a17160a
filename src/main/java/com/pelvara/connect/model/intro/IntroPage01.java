/*
 * Supplies the INTRO_01 screen's image, title, description and circle drawables, with a "next"
 * button label.
 */
package com.pelvara.connect.model.intro;

import com.pelvara.connect.R;

public class IntroPage01 extends IntroPage {

    /**
     * Sets the type that the base getter reports; without this, getPageType would return null.
     */
    public IntroPage01() {
        pageType = PageType.INTRO_01;
    }

    @Override
    public int getImageResourceId() {
        return R.drawable.img_intro_01;
    }

    @Override
    public int getTitleStrId() {
        return R.string.intro_title_01;
    }

    @Override
    public int getDescriptionStrId() {
        return R.string.intro_description_01;
    }

    /**
     * Light blue on the left and white on the right; IntroPage02 swaps these two drawables.
     */
    @Override
    public int getLeftCircleBackgroundId() {
        return R.drawable.shape_light_blue_circle;
    }

    @Override
    public int getRightCircleBackgroundId() {
        return R.drawable.shape_white_circle;
    }

    @Override
    public int getActionButtonStrId() {
        return R.string.next;
    }
}
