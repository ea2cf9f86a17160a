/*
 * Fetches the user's Google task lists for ITaskView and turns the service response into a plain
 * list of items. Each call first checks both stored Google tokens. It then passes the access token
 * and page size to GoogleService and reports through the view held by BasePresenter, skipping the
 * report when no view is set.
 */
package com.pelvara.connect.ui.template;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pelvara.connect.common.AppContext;
import com.pelvara.connect.common.core.observer.CommonErrorListener;
import com.pelvara.connect.model.google.TasklistNew;
import com.pelvara.connect.service.GoogleService;
import com.pelvara.connect.service.common.ResponseListener;
import com.pelvara.connect.ui.base.BasePresenter;
import com.pelvara.connect.ui.template.view.ITaskView;
import com.pelvara.connect.utils.ErrUtil;
import com.pelvara.connect.utils.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * Presenter
 */

public class TaskPresenterImpl extends BasePresenter<ITaskView> {

    Context context;
    CommonErrorListener errorListener;
    GoogleService googleService;
    public TaskPresenterImpl(Context context, CommonErrorListener mErrorCallback, GoogleService googleService) {
        this.context = context;
        this.errorListener = mErrorCallback;
        this.googleService = googleService;
    }

    /**
     * Returns early, without calling the service or either view callback, when the stored access
     * token or refresh token is empty.
     */
    public void getGoogleTaskListNew(int maxResultCount) {

        if (TextUtils.isEmpty(AppContext.getGoogleAccessToken()) || TextUtils.isEmpty(AppContext.getGoogleRefreshToken())) {

            Logger.w("doGetGoogleTaskListParameterLost");
            return;
        }

        googleService.getTaskList(new ResponseListener<TasklistNew>() {
            @Override
            public void onError() {
                if (view != null) {
                    view.onGetGoogleTaskListNewFailed();
                }
            }

            @Override
            public void onResponse(TasklistNew response) {

                List<TasklistNew.Items> bodyTask = null;

                try {

                    // Round-trips the items through JSON to obtain them as an ArrayList of
                    // TasklistNew.Items. On any exception, bodyTask stays null and success is
                    // still reported, with null.
                    Gson gson = new Gson();
                    String s = gson.toJson(response.getItems());
                    bodyTask = gson.fromJson(s, new TypeToken<ArrayList<TasklistNew.Items>>() {
                    }.getType());

                } catch (Exception ex) {
                    ex.printStackTrace();
                    ErrUtil.exceptionWhistleBlower(ex);
                    Logger.e("doCheckGoogleTokenExpiredError : " + ex.toString());
                }

                if (view != null) {
                    view.onGetGoogleTaskListNewSuccess(bodyTask);
                }
            }
        }, AppContext.getGoogleAccessToken(), maxResultCount);
    }

}
