package com.pelvara.connect.ui.template.view;

import com.pelvara.connect.ui.base.BaseView;

/**
 * Reports the YouTube channel list as JSON text, or a failure with no code.
 */
public interface IYoutubeView extends BaseView {

    void onGetYoutubeChannelSucess(String channelListJson);

    void onGetYoutubeChannelFailed();

}
