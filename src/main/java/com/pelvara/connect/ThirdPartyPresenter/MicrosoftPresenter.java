/*
 * Refreshes the Microsoft session from the refresh token stored in AppContext. One service call
 * returns the profile, and its name is stored. A missing token, a missing service or a failed call
 * clears the access token, the refresh token and the profile name.
 */
package com.pelvara.connect.ThirdPartyPresenter;

import android.text.TextUtils;

import com.pelvara.connect.common.AppContext;
import com.pelvara.connect.model.microsoft.Profile;
import com.pelvara.connect.service.MicrosoftService;
import com.pelvara.connect.service.common.ResponseListener;
import com.pelvara.connect.utils.Logger;

public class MicrosoftPresenter {
    /**
     * Cleared values are empty strings, which the TextUtils.isEmpty guard treats as absent.
     */
    private void clearMicrosoftInfo() {
        AppContext.setMicrosoftAccessToken("");
        AppContext.setMicrosoftRefreshToken("");
        AppContext.setMicrosoftProfileName("");
        Logger.e("clearMicrosoftInfo");
    }

    public void refreshMicrosoftToken(MicrosoftService mMicrosoftService) {
        Logger.d("refreshMicrosoftToken, the refresh token : " + (TextUtils.isEmpty(AppContext.getMicrosoftRefreshToken()) ? "<empty>" : "<hidden>"));
        if (TextUtils.isEmpty(AppContext.getMicrosoftRefreshToken()) || mMicrosoftService == null) {
            clearMicrosoftInfo();
            return;
        }

        mMicrosoftService.getNewAccessTokenAndProfile(new ResponseListener<Profile>() {
            @Override
            public void onResponse(Profile profile) {
                Logger.e("refreshMicrosoftToken success, displayName : " + profile.getDisplayName() + ",principalName : " + profile.getUserPrincipalName());
                // The display name is preferred, and the principal name is used only when the
                // display name is null. An empty display name is still stored as it is.
                AppContext.setMicrosoftProfileName(profile.getDisplayName() != null ? profile.getDisplayName() : profile.getUserPrincipalName());
            }

            @Override
            public void onError() {
                Logger.e("refreshMicrosoftToken error");
                clearMicrosoftInfo();
            }
        }, AppContext.getMicrosoftRefreshToken());
    }
}
