/*
 * Supplies the INTRO_02 screen's image, title, description and circle drawables, with a "start"
 * button label.
 */
package com.pelvara.connect.model.intro;

import com.pelvara.connect.R;

public class IntroPage02 extends IntroPage {

    /**
     * Sets INTRO_02 so that getPageType does not return null for this page.
     */
    public IntroPage02() {
        pageType = PageType.INTRO_02;
    }

    @Override
    public int getImageResourceId() {
        return R.drawable.img_intro_02;
    }

    @Override
    public int getTitleStrId() {
        return R.string.intro_title_02;
    }

    @Override
    public int getDescriptionStrId() {
        return R.string.intro_description_02;
    }

    /**
     * White on the left and light blue on the right, the reverse of IntroPage01.
     */
    @Override
    public int getLeftCircleBackgroundId() {
        return R.drawable.shape_white_circle;
    }

    @Override
    public int getRightCircleBackgroundId() {
        return R.drawable.shape_light_blue_circle;
    }

    @Override
    public int getActionButtonStrId() {
        return R.string.start;
    }
}
