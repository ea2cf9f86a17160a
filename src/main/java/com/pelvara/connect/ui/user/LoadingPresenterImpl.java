/*
 * Sends three cloud-function requests for a Bugfender switch through GoogleCloudFuncService and
 * passes each result or failure to the bound ILoadingView. Each request gets its own anonymous
 * ResponseListener whose callbacks check the inherited view field first, so a reply that arrives
 * while no view is bound is dropped. Only doGetBugfenderSwitchV2 takes request parameters.
 */
package com.pelvara.connect.ui.user;

import com.pelvara.connect.model.bugfender.Bugfender;
import com.pelvara.connect.service.GoogleCloudFuncService;
import com.pelvara.connect.service.common.ResponseListener;
import com.pelvara.connect.ui.base.BasePresenter;

import java.util.Map;

public class LoadingPresenterImpl extends BasePresenter<ILoadingView> {
    /**
     * Supplied by the activity at construction, and every request goes through it.
     */
    GoogleCloudFuncService cloudFuncService;
    public LoadingPresenterImpl(GoogleCloudFuncService cloudFuncService) {
        this.cloudFuncService = cloudFuncService;
    }

    public void doGetBugfenderSwitch() {
        cloudFuncService.getBugfenderSwitch( new ResponseListener<String>() {
            @Override
            public void onError() {
                // view can be null when no ILoadingView is bound, so a late reply is discarded
                // instead of reaching the activity.
                if(view != null)
                    view.onGetBugfenderSwitchError();
            }

            @Override
            public void onResponse(String s) {
                if(view != null)
                    view.onGetBugfenderSwitchSucess(s);
            }
        });
    }

    public void doGetBugfenderSwitchV1() {
        cloudFuncService.getBugfenderSwitchV1( new ResponseListener<Bugfender>() {
            @Override
            public void onError() {
                if(view != null)
                    view.onGetBugfenderSwitchV1Error();
            }

            @Override
            public void onResponse(Bugfender bugfender) {
                if(view != null)
                    view.onGetBugfenderSwitchV1Sucess(bugfender);
            }
        });
    }

    public void doGetBugfenderSwitchV2(Map<String, String> options) {
        cloudFuncService.getBugfenderSwitchV2( new ResponseListener<String>() {
            @Override
            public void onError() {
                if(view != null)
                    view.onGetBugfenderSwitchV2Error();
            }

            @Override
            public void onResponse(String s) {
                if(view != null)
                    view.onGetBugfenderSwitchV2Sucess(s);
            }
        }, options);
    }
}
