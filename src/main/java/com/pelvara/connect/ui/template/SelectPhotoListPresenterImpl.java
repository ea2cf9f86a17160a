/*
 * Presenter for the photo-source list that adds nothing to BasePresenter; it only forwards the
 * error listener to the base constructor.
 */
package com.pelvara.connect.ui.template;

import com.pelvara.connect.common.core.observer.CommonErrorListener;
import com.pelvara.connect.ui.base.BasePresenter;
import com.pelvara.connect.ui.template.view.ISelectPhotoListView;

public class SelectPhotoListPresenterImpl extends BasePresenter<ISelectPhotoListView> {

    public SelectPhotoListPresenterImpl(CommonErrorListener resourceErrorListener) {
        super(resourceErrorListener);
    }
}
