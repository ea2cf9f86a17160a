/*
 * Defines one intro screen as a set of Android resource ids; each subclass sets pageType in its
 * constructor and returns its own ids.
 */
package com.pelvara.connect.model.intro;

public abstract class IntroPage {

    protected PageType pageType;

    public PageType getPageType() {
        return pageType;
    }

    public abstract int getImageResourceId();

    public abstract int getTitleStrId();

    public abstract int getDescriptionStrId();

    public abstract int getLeftCircleBackgroundId();

    public abstract int getRightCircleBackgroundId();

    public abstract int getActionButtonStrId();

    public enum PageType {
        INTRO_01,
        INTRO_02
    }
}
