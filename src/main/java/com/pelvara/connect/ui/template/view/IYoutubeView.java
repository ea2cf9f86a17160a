package com.pelvara.connect.ui.template.view;

import com.pelvara.connect.ui.base.BaseView;

/**
 * Reports the resolved YouTube channel id, or a failure with no code.
 */
public interface IYoutubeView extends BaseView {

    void onGetYoutubeChannelSucess(String channelId);

    void onGetYoutubeChannelFailed();

}
