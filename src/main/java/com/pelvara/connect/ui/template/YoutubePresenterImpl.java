/*
 * Fetches the channel list through the cloud function service and passes either the raw JSON
 * string or a failure to the view that is bound when the reply arrives.
 */
package com.pelvara.connect.ui.template;

import com.pelvara.connect.service.GoogleCloudFuncService;
import com.pelvara.connect.service.common.ResponseListener;
import com.pelvara.connect.ui.base.BasePresenter;
import com.pelvara.connect.ui.template.view.IYoutubeView;

public class YoutubePresenterImpl extends BasePresenter<IYoutubeView> {

        GoogleCloudFuncService cloudFuncService;

    public YoutubePresenterImpl(GoogleCloudFuncService cloudFuncService) {
        this.cloudFuncService = cloudFuncService;
    }


    public void doGetYoutubeChannel() {
        cloudFuncService.getYoutubeChannel(new ResponseListener<String>() {
            @Override
            public void onResponse(String response) {
                // The null check drops a reply when no view is bound, for example after the
                // fragment has paused.
                if (view != null) view.onGetYoutubeChannelSucess(response);
            }

            @Override
            public void onError() {
                if (view != null) view.onGetYoutubeChannelFailed();
            }
        });
    }

}
